/*
 * Builds a Swing property pane that edits the spam-screening and virus-outbreak settings held in a
 * POP3 proxy action object. The constructor reads two compatibility flags and a helper's
 * outbreak-detection switch, lays out up to three tabs (actions, sender exceptions, outbreak
 * detection), then calls guiComponentsState. setArg then binds a Pop3ProxyActionObj, copies its
 * values into the controls and uses the license status to decide whether the enable box can be
 * used. syncValuesFromUI checks the tag fields and writes every control back into that same
 * object, returning false without writing anything when a tag is missing or too long. The
 * exception table model, the add, edit, remove and move handlers, and import/export all work
 * directly on the bound object's exception rule list, so setArg must run before any of them is
 * used.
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
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.spamscreen.ImportExportPop3Exceptions;
import com.oblato.vpm.ui.spamscreen.Pop3ExceptionRuleDialog;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class CategoryPropPanePop3Spamscreen extends JPanel
       implements ICategoryPropPane {

  /**
   * Shared by every instance. The static block and each handler's catch clause report exceptions
   * through it.
   */
  static Logger logger = Logger.getLogger(CategoryPropPanePop3Spamscreen.class);

  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  /**
   * Stays null if loading the bundle throws. initLocalization is then not reached and the built-in
   * defaults remain.
   */
  static ResourceBundle res = null;
  static {
  try {
    // Defaults are assigned before the bundle is loaded, so each label has text even when loading
    // or a key lookup fails. The catch below only logs, which leaves those defaults in place.
    resourceDefaults();
    res = WgResourceBundleLoader.getBundle(resourceFile);
    initLocalization();
  } catch (Throwable e) {
    logger.error(e.getMessage(), e);
  }
}// static initializer

/**
 * These static fields are declared after the static block but have no initializer. The values the
 * block assigned therefore survive and are not reset to null when these declarations are reached.
 */
private static String virusFoundLbl;
private static String errLbl; // When a scan error occurs:
private static String logRangeReq;
private static String chkBoxAlarm;
private static String noLicenseMsg;
private static String enterTagMsgForSpamMsg;
private static String enterTagMsgForBulkMsg;
private static String notScoredLbl;
private static String enterTagMsg;
private static String wantToRemoveRuleMsg;
private static String upBtn;
private static String editBtn;
private static String addBtn;
private static String downBtn;
private static String chkBoxNonSpamLog;
private static String removeBtn;
private static String importBtn;
private static String exportBtn;
private static String chkBoxSendLog;
private static String actionInfoLbl;
private static String chkBoxExceptionLog;
private static String messageTagTooltip;
private static String suspectLbl;
private static String spamLbl;
private static String bulkLbl;
private static String chkBoxEnableSpamscreen;
private static String colAction;
private static String colSender;
private static String allowEmail;
private static String lockMessageContent;
private static String removeMsgParts;
private static String exceptDesc;
private static String actionsTabLbl;
private static String exceptionsTabLbl;
private static String virusOutbreakDetectionTabLbl;
private static String invalidMsgTagLenForSpamMsg;
private static String invalidMsgTagLenForBulkMsg;
private static String invalidMsgTagLenForSuspectMsg;
private static String allowedChkBoxDisplayStr;
private static String deniedChkBoxDisplayStr;
private static String tmpltLicenseInfoLbl;
private static String generlSettingsCloudmarkVersionTxt;
private static String vodSettingsCloudmarkVersionTxt;



  /**
   * Gives every label field its built-in English text. A key that is missing from the bundle then
   * still leaves readable text in the pane.
   */
  private static void resourceDefaults() {
    allowedChkBoxDisplayStr = "Allowed";
    deniedChkBoxDisplayStr = "Denied";
    actionsTabLbl = "Actions";
    exceptionsTabLbl = "Exceptions";
    virusOutbreakDetectionTabLbl = "Virus Outbreak Detection";
    chkBoxAlarm = "Alarm";
    logRangeReq = "Log this action";
    errLbl = "When a scan error occurs:";
    virusFoundLbl = "When a virus is detected:";
    // Placeholders such as {0} in these strings are filled by MessageFormat, either with the
    // feature name from Feature or with the tag length limit.
    noLicenseMsg = "No {0} license";
    enterTagMsgForSpamMsg = "Please enter the tag message for Spam.";
    enterTagMsgForBulkMsg = "Please enter the tag message for Bulk.";
    enterTagMsg = "Please enter the tag message for Suspect.";
    wantToRemoveRuleMsg = "Are you sure you want to remove {0}?";
    upBtn = "Up";
    editBtn = "Edit...";
    addBtn = "Add...";
    downBtn = "Down";
    removeBtn = "Remove";
    importBtn = "Import...";
    exportBtn = "Export...";
    chkBoxSendLog = "Send log message";
    actionInfoLbl = "Select an action for each spam category.";
    suspectLbl = "Suspect:";
    spamLbl = "Confirmed Spam:";
    bulkLbl = "Bulk:";
    chkBoxEnableSpamscreen = "Enable spamBlocker";
    colAction = "Action";
    colSender = "Sender";
    allowEmail = "<html><b>Allow:</b> allow the email";
    lockMessageContent = "<html><b>Lock:</b> lock message content";
    removeMsgParts = "<html><b>Remove:</b> remove message parts";
    exceptDesc =
      "<html>Email traffic that matches any of the following sender rules will bypass spamBlocker. Other proxy related rules will be applied as configured.</html>";
    notScoredLbl = "When the spamBlocker server is unavailable, access to POP3 email is";
    chkBoxExceptionLog = "Send log message for each email that matches one of the above exceptions";
    chkBoxNonSpamLog = "Send a log message for each email classified as not spam";
    invalidMsgTagLenForSpamMsg = "The tag message for Spam cannot exceed {0} characters.";
    invalidMsgTagLenForBulkMsg = "The tag message for Bulk cannot exceed {0} characters.";
    invalidMsgTagLenForSuspectMsg = "The tag message for Suspect cannot exceed {0} characters.";
    // createActionsUI fills this with 1 and 30, and 30 is the same upper bound that
    // syncValuesFromUI enforces on trimmed tag text.
    messageTagTooltip = "Must be between {0} and {1} characters";
    tmpltLicenseInfoLbl =  "{0} license will be required for activation of this feature on the device.";
    generlSettingsCloudmarkVersionTxt = "<html>Bulk and Suspect categories are supported in Fireware v12.1.3 and lower,"
        + "<br>and Fireware v12.2.x - v12.5.3.</html>";
    vodSettingsCloudmarkVersionTxt = "<html>Virus Outbreak Detection is supported in Fireware v12.1.3 and lower,"
        + "<br>and Fireware v12.2.x - v12.5.3.</html>";
  }

  /**
   * Each default is overridden only when the bundle returns a non-null string for its key, so an
   * absent key keeps the default. If a lookup throws part way through, the remaining keys are
   * skipped, but every value already set is kept.
   */
  private static void initLocalization() {
    try {
      String localizedStr;
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm")) != null) {
        chkBoxAlarm = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl")) != null) {
        tmpltLicenseInfoLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.messageTagTooltip")) != null) {
        messageTagTooltip = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.allowedChkBoxDisplayStr")) != null) {
        allowedChkBoxDisplayStr = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.deniedChkBoxDisplayStr")) != null) {
        deniedChkBoxDisplayStr = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.logRangeReq")) != null) {
        logRangeReq = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.virusFoundColonLbl")) != null) {
        virusFoundLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.errLbl")) != null) {
        errLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.noLicense")) != null) {
        noLicenseMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.enterTagMsgForSpam")) != null) {
        enterTagMsgForSpamMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.enterTagMsgForBulk")) != null) {
        enterTagMsgForBulkMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.enterTagMsg")) != null) {
        enterTagMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSpam")) != null) {
        invalidMsgTagLenForSpamMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForBulk")) != null) {
        invalidMsgTagLenForBulkMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSuspect")) != null) {
        invalidMsgTagLenForSuspectMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "msg.wantToRemoveRule")) != null) {
        wantToRemoveRuleMsg = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "CategoryPropPanePop3Spamscreen.ui.notScoredLbl")) != null) {
        notScoredLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.upBtn")) != null) {
        upBtn = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.editBtn")) != null) {
        editBtn = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.addBtn")) != null) {
        addBtn = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.downBtn")) != null) {
        downBtn = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.removeBtn")) != null) {
        removeBtn = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.importBtn")) != null) {
        importBtn = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.exportBtn")) != null) {
        exportBtn = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.chkBoxSendLog")) != null) {
        chkBoxSendLog = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.actionInfoLbl")) != null) {
        actionInfoLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.suspectLbl")) != null) {
        suspectLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.spamLbl")) != null) {
        spamLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.bulkLbl")) != null) {
        bulkLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.chkBoxEnableSpamscreen")) != null) {
        chkBoxEnableSpamscreen = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.colAction")) != null) {
        colAction = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.colSender")) != null) {
        colSender = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.exceptDesc")) != null) {
        exceptDesc = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.allowEmail")) != null) {
        allowEmail = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.lockMessageContent")) != null) {
        lockMessageContent = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.removeMsgParts")) != null) {
        removeMsgParts = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.chkBoxExceptionLog")) != null) {
        chkBoxExceptionLog = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.chkBoxNonSpamLog")) != null) {
        chkBoxNonSpamLog = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.actionsTabLbl")) != null) {
        actionsTabLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.exceptionsTabLbl")) != null) {
        exceptionsTabLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.virusOutbreakDetectionTabLbl")) != null) {
        virusOutbreakDetectionTabLbl = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.generlSettingsCloudmarkVersionTxt.1")) != null) {
        generlSettingsCloudmarkVersionTxt = localizedStr;
      }
      if ((localizedStr = LocalizeUtils.getResStr(res, "ui.vodSettingsCloudmarkVersionTxt.1")) != null) {
        vodSettingsCloudmarkVersionTxt = localizedStr;
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

// constants
  private String ACTION_TAG_LABEL = ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG;
  /**
   * These instance copies of static strings are read when each pane is built. The static block has
   * already run by then, so they hold the localized text.
   */
  private String PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;
  final String EXCEPTIONS_DESCR = exceptDesc;
  final String LOG_NON_SPAM = chkBoxNonSpamLog;
  final String LOG_EXCEPTION = chkBoxExceptionLog;
  final String NOT_SCORED = notScoredLbl;

  /**
   * Display strings for the spam, bulk and suspect combos. Positions match actionOptionsInternal:
   * index 0 is allow, and index 1 is the subject-tag choice, which is stored as the replace
   * action.
   */
  private String[] actionOptions = {
    ConfigConst.PROXY_RULE_ACTION_ALLOW,
    ACTION_TAG_LABEL
  };
  /**
   * Internal action values, indexed in step with actionOptions. actionToIndex and indexToAction
   * translate between the two arrays.
   */
  private String[] actionOptionsInternal = {
    ConfigConst.PROXY_RULE_ACTION_ALLOW,
    ConfigConst.PROXY_RULE_ACTION_REPLACE
  };

  /**
   * Display strings for the not-scored combo. Index 0 is allow and index 1 is deny, matching
   * notScoredActionOptionsInternal.
   */
  private String[] notScoredActionOptions = {
    allowedChkBoxDisplayStr,
    deniedChkBoxDisplayStr
  };

  private String[] notScoredActionOptionsInternal = {
    ConfigConst.PROXY_RULE_ACTION_ALLOW,
    ConfigConst.PROXY_RULE_ACTION_DENY
  };

  /**
   * The three antivirus outcomes shown in both outbreak combos. Positions line up with
   * avScanOptionsInternal: allow, lock, strip.
   */
  private String[] avScanOptions = {
    allowEmail,
    lockMessageContent,
    removeMsgParts
  };
  private String[] avScanOptionsInternal = {
    ConfigConst.PROXY_RULE_ACTION_ALLOW,
    ConfigConst.PROXY_RULE_ACTION_LOCK,
    ConfigConst.PROXY_RULE_ACTION_STRIP
  };

  /**
   * The column headers also act as the identifiers that initialize passes to getColumn when it
   * installs the renderers, so a header and its lookup must stay equal.
   */
  private String COLUMN_ACTION = colAction;
  private String COLUMN_SENDER = colSender;
  private String[] columnNames = {
    COLUMN_ACTION,
    COLUMN_SENDER
  };

  /**
   * Preferred widths in pixels for the action and sender columns. initialize applies them by
   * index, so the array must not be longer than the model's column count.
   */
  private int[] columnWidths = {
    60,
    280,
  };

  // data
  private VPMPropertyManager propManager;
  /**
   * Null until setArg binds it. The table model, guiComponentsState, the rule handlers and
   * import/export read it, and syncValuesFromUI writes into it.
   */
  private Pop3ProxyActionObj pop3ProxyActionObj; // reference
  /**
   * The three-argument constructor sets this false while it runs setTitle and setArg, and true
   * once both have finished.
   */
  private boolean doneInit = false;

  /**
   * Read once from the "ctspam" proxy helper. When the helper is absent or reports false,
   * guiComponentsState disables every outbreak-detection control.
   */
  private boolean globalVODEnabled;
  /**
   * Compatibility flags filled in by the constructor. The 12.6-and-later mode drops the bulk and
   * suspect rows and the outbreak tab; the 12.0-and-later mode adds the version notes.
   */
  private boolean os12PlusMode = true;
  private boolean os12_6_PlusMode = true;

  // components
  private ImportExportPop3Exceptions importExportEngine;

  private JLabel lblTitle = new JLabel("");

  /**
   * jbInit replaces this panel with a BorderLayout one. setDescription and the constructor act on
   * that replacement.
   */
  private JPanel pnlRootCenter = new JPanel();
  private JLabel lblDescription = new JLabel("");
  private JCheckBox ckbEnableSpamscreen = new JCheckBox(chkBoxEnableSpamscreen);
  /**
   * Starts as a single space. setArg later sets its text and visibility from the license state.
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
   * The spam, bulk and suspect combos each show actionOptions. guiComponentsState compares the
   * selected item with ACTION_TAG_LABEL to decide whether the matching tag field is shown.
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
  /**
   * Each tag field is visible only while its combo holds the tag choice. syncValuesFromUI trims
   * the text and checks its length before storing it.
   */
  private JTextField txtSuspectTag = new JTextField();
  private JTextField txtBulkTag = new JTextField();
  private JTextField txtSpamTag = new JTextField();
  private JCheckBox ckbNonSpamLog = new JCheckBox(LOG_NON_SPAM);
  private JCheckBox ckbExceptionLog = new JCheckBox(LOG_EXCEPTION);
  private JLabel lblNotScored = new JLabel(NOT_SCORED);

  /**
   * Chooses what happens to mail when scoring is unavailable. The index maps through
   * notScoredActionOptionsInternal.
   */
  private JComboBox cbxNotScored = new JComboBox(notScoredActionOptions);
  private JButton importButton = new JButton(importBtn);
  private JButton exportButton = new JButton(exportBtn);



  // tabs
  private JTabbedPane tbpCont = new JTabbedPane();

  // pnlVOD
  private JLabel lblVirusFound = new JLabel(virusFoundLbl);
  /**
   * The outbreak combos are enabled only when globalVODEnabled is true. Their index maps through
   * avScanOptionsInternal.
   */
  private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
  private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
  private JCheckBox ckbVirusFoundLog = new JCheckBox(logRangeReq);

  private JLabel lblError = new JLabel(errLbl);
  private JComboBox cbxErrorAction = new JComboBox(avScanOptions);
  private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
  private JCheckBox ckbErrorLog = new JCheckBox(logRangeReq);

// ctor
  public CategoryPropPanePop3Spamscreen(IPropertyManager manager) {
    try {
      // The cast ties the pane to VPMPropertyManager. Any other IPropertyManager throws
      // ClassCastException, which the catch below only logs, so the pane is left unbuilt.
      propManager = (VPMPropertyManager)manager;

      // Both flags must be read before jbInit, because the layout methods decide from them which
      // rows, tabs and notes to add.
      os12PlusMode = ConfigUtils.isOSCompat_12_0_plus(manager);
      os12_6_PlusMode = ConfigUtils.isOSCompat_12_6_plus(manager);

      // Stays false when the helper lookup returns null, which greys out the outbreak controls.
      globalVODEnabled = false;
      CtSpamPHelperObj ctSpamPHelperObj =
        (CtSpamPHelperObj)propManager.getProp("proxy-helper", "ctspam");
      if (ctSpamPHelperObj != null) {
        globalVODEnabled = ctSpamPHelperObj.getVodActivated();
      }
      // Order matters here: jbInit builds the components, initialize installs the table model, and
      // guiComponentsState sets their state. The enable box is still unselected at that point, so
      // guiComponentsState hides the tabs and returns before it reads the unbound action object.
      jbInit();
      initialize();
      // init GUI by enable/disable comps
      guiComponentsState();

      // description is hidden until one is set
      pnlRootCenter.remove(lblDescription);

    } catch(Throwable e) {
      // Any failure while building is only printed and logged, so the caller still receives a pane
      // object.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }// end of ctor

// ctor
  public CategoryPropPanePop3Spamscreen(IPropertyManager manager, String title, Object arg) {
    // Runs the full build first; title and data are applied only after that.
    this(manager);
    doneInit = false;
    setTitle(title);
    setArg(arg);
    doneInit = true;
  }// end of ctor

  /**
   * The flag is passed straight to setEnabled: true enables every listed editable control and
   * false disables it. A later guiComponentsState call resets the rule buttons from the table
   * selection and the outbreak controls from globalVODEnabled, so it can override what this method
   * set.
   */
  public void setUIViewOnly(boolean flag)
  {
    ckbEnableSpamscreen.setEnabled(flag);
    cbxBulk.setEnabled(flag);
    cbxSuspect.setEnabled(flag);
    cbxSpam.setEnabled(flag);
    txtSuspectTag.setEnabled(flag);
    txtBulkTag.setEnabled(flag);
    txtSpamTag.setEnabled(flag);
    ckbSpamLog.setEnabled(flag);
    ckbBulkLog.setEnabled(flag);
    ckbSuspectLog.setEnabled(flag);
    cbxNotScored.setEnabled(flag);
    ckbNonSpamLog.setEnabled(flag);
    tblExceptions.setEnabled(flag);
    btnAdd.setEnabled(flag);
    btnEdit.setEnabled(flag);
    btnRemove.setEnabled(flag);
    btnUp.setEnabled(flag);
    btnDown.setEnabled(flag);
    importButton.setEnabled(flag);
    exportButton.setEnabled(flag);
    ckbExceptionLog.setEnabled(flag);
    ckbVirusFoundAlarm.setEnabled(flag);
    ckbVirusFoundLog.setEnabled(flag);
    cbxVirusFoundAction.setEnabled(flag);
    ckbErrorAlarm.setEnabled(flag);
    ckbErrorLog.setEnabled(flag);
    cbxErrorAction.setEnabled(flag);
  }

  // validate obj before setArg(), if returns false do not call setArg().
  public boolean validateArg(Object data) {
    if (data == null) {
      return false;
    }
    if (!(data instanceof Pop3ProxyActionObj)) {
      return false;
    }
    return true;
  }// end of validateArg

  /**
   * Binds the action object and loads every control from it. Call validateArg first, because the
   * Assert here rejects anything that is not a non-null Pop3ProxyActionObj.
   */
  public void setArg(Object obj) {
    Assert.isTrue(validateArg(obj));
    // The object is stored before any control is changed. setSelected on the enable box and
    // setSelectedIndex on the combos fire listeners that run guiComponentsState, which reads this
    // object.
    pop3ProxyActionObj = (Pop3ProxyActionObj)obj;


// enable and licence information
    boolean haveLicense = false;

    // A missing manager or an exception from the status query both leave haveLicense false, which
    // the branches below treat as unlicensed.
    ILicenseManager licenseManager = propManager.getLicenseManager();
    if (licenseManager == null) {
      logger.error("The license manager is not available");
    }
    else {
    try {
      int status
        = licenseManager.getFeatureStatus(Feature.FEATURE_V_SPAMBLOCKER);
      // Any non-negative status counts as licensed. The exact meaning of each status value is not
      // interpreted here.
      if (status >= 0) {
        haveLicense = true;
      }
    }
    catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    }

    if (haveLicense) {
      lblLicenseInfo.setText("");
      lblLicenseInfo.setVisible(false);
      ckbEnableSpamscreen.setSelected(pop3ProxyActionObj.getMailSpamSettings().isEnabled());
      ckbEnableSpamscreen.setEnabled(true);
    }
    else {
      // In template mode the stored enable state stays editable. The label only notes that the
      // device will need the license to activate the feature.
      if (propManager.isTemplateMode()) {
        lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, 
          new Object[] {Feature.FEATURE_S_SPAMBLOCKER}));
        lblLicenseInfo.setVisible(true);
        ckbEnableSpamscreen.setSelected(pop3ProxyActionObj.getMailSpamSettings().isEnabled());
        ckbEnableSpamscreen.setEnabled(true);
      }
      else {
        String noLicenseText = noLicenseMsg;
        noLicenseText = MessageFormat.format(noLicenseText, new
          Object[] {Feature.FEATURE_S_SPAMBLOCKER});
        lblLicenseInfo.setText(noLicenseText);
        lblLicenseInfo.setVisible(true);
        // Without a license outside template mode, the box is cleared and locked. The
        // guiComponentsState call at the end then hides the tabs.
        ckbEnableSpamscreen.setSelected(false);
        ckbEnableSpamscreen.setEnabled(false);
      }
    }

// settings

int index;
    // spam
index = actionToIndex(pop3ProxyActionObj.getMailSpamSettings().getSpam().getAction());
// Each combo is set before its tag field. The combo's listener may put a default tag into an empty
// field, and the setText call that follows then replaces it with the stored value. An unknown
// stored action maps to index 0 (allow).
cbxSpam.setSelectedIndex(index);
txtSpamTag.setText(pop3ProxyActionObj.getMailSpamSettings().getSpam().getActionVal());
ckbSpamLog.setSelected(pop3ProxyActionObj.getMailSpamSettings().getSpam().isLog());
    // bulk
index = actionToIndex(pop3ProxyActionObj.getMailSpamSettings().getBulk().getAction());
cbxBulk.setSelectedIndex(index);
txtBulkTag.setText(pop3ProxyActionObj.getMailSpamSettings().getBulk().getActionVal());
ckbBulkLog.setSelected(pop3ProxyActionObj.getMailSpamSettings().getBulk().isLog());

// suspect
index = actionToIndex(pop3ProxyActionObj.getMailSpamSettings().getSuspect().getAction());
cbxSuspect.setSelectedIndex(index);
txtSuspectTag.setText(pop3ProxyActionObj.getMailSpamSettings().getSuspect().getActionVal());
ckbSuspectLog.setSelected(pop3ProxyActionObj.getMailSpamSettings().getSuspect().isLog());

// not scored
index = actionToIndexNotScored(pop3ProxyActionObj.getMailSpamSettings().getNotScored().getAction());
// An unrecognised not-scored action falls back to index 1, so the combo shows deny.
cbxNotScored.setSelectedIndex(index);

// non-spam
ckbNonSpamLog.setSelected(pop3ProxyActionObj.getMailSpamSettings().getNonSpam().isLog());
// exceptions
ckbExceptionLog.setSelected(pop3ProxyActionObj.getMailSpamSettings().getExceptionLog().isLog());

// VOD
index = avScanActionToIndex(pop3ProxyActionObj.getVirusFound().getAction());
// An unrecognised antivirus action falls back to index 2 (strip). These controls are loaded even
// when the outbreak tab is not added.
cbxVirusFoundAction.setSelectedIndex(index);
ckbVirusFoundAlarm.setSelected(pop3ProxyActionObj.getVirusFound().isAlarm());
ckbVirusFoundLog.setSelected(pop3ProxyActionObj.getVirusFound().isLog());
index = avScanActionToIndex(pop3ProxyActionObj.getAvError().getAction());
cbxErrorAction.setSelectedIndex(index);
ckbErrorAlarm.setSelected(pop3ProxyActionObj.getAvError().isAlarm());
ckbErrorLog.setSelected(pop3ProxyActionObj.getAvError().isLog());

// GUI state
// tblExceptions
// btnAdd, btnEdit, btnRemove, btnUp, btnDown
    guiComponentsState();

  }// end of setArg

  public void setTitle(String title) {
    // A null title keeps whatever text the label already has.
    if (title == null) {
      return;
    }
    lblTitle.setText(title);
  }// end of setTitle

  /**
   * Returns false after showing an error, switching to the actions tab and focusing the faulty
   * field. All three tag checks run before anything is written, so a false return leaves the bound
   * object unchanged.
   */
  public boolean syncValuesFromUI() {
    // Index 1 is the tag choice. Only then is a non-empty tag required.
    if (cbxSpam.getSelectedIndex() == 1) { //spam tag
      String t = txtSpamTag.getText().trim();
      if (t.equals("")) {
        String message = enterTagMsgForSpamMsg;
        UtilDialog.error(getTopLevelAncestor(),
          message, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSpamTag.requestFocusInWindow();
        return false;
      }
      // The limit applies after trimming. For example, "  [SPAM] " becomes "[SPAM]", which is 6
      // characters and passes, while an all-blank entry is already caught by the empty check
      // above. selectAll lets the user retype the whole value.
      if (t.trim().length() > 30) {
        String message = MessageFormat.format(invalidMsgTagLenForSpamMsg, new
          Object[]{new Integer(30)});
        UtilDialog.error(getTopLevelAncestor(),
          message, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSpamTag.selectAll();
        txtSpamTag.requestFocusInWindow();
        return false;
      }
    }

    // Same two checks as for spam, using the bulk messages and field. They run from the combo's
    // index whether or not the bulk row is laid out.
    if (cbxBulk.getSelectedIndex() == 1) { //bulk tag
      String t = txtBulkTag.getText().trim();
      if (t.equals("")) {
        String message = enterTagMsgForBulkMsg;
        UtilDialog.error(getTopLevelAncestor(),
          message, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtBulkTag.requestFocusInWindow();
        return false;
      }
      if (t.trim().length() > 30) {
        String message = MessageFormat.format(invalidMsgTagLenForBulkMsg, new
          Object[]{new Integer(30)});
        UtilDialog.error(getTopLevelAncestor(),
          message, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtBulkTag.selectAll();
        txtBulkTag.requestFocusInWindow();
        return false;
      }
    }

    // Same checks again for the suspect category, reported with the suspect messages.
    if (cbxSuspect.getSelectedIndex() == 1) { //suspect tag
      String t = txtSuspectTag.getText().trim();
      if (t.equals("")) {
        String message = enterTagMsg;
        UtilDialog.error(getTopLevelAncestor(),
          message, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSuspectTag.requestFocusInWindow();
        return false;
      }
      if (t.trim().length() > 30) {
        String message = MessageFormat.format(invalidMsgTagLenForSuspectMsg, new
          Object[]{new Integer(30)});
        UtilDialog.error(getTopLevelAncestor(),
          message, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSuspectTag.selectAll();
        txtSuspectTag.requestFocusInWindow();
        return false;
      }
    }
    // Writing starts only after every check has passed.
    pop3ProxyActionObj.getMailSpamSettings().setEnabled(ckbEnableSpamscreen.isSelected());

    pop3ProxyActionObj.getMailSpamSettings().getSpam().setLog(ckbSpamLog.isSelected());
    String action = indexToAction(cbxSpam.getSelectedIndex());
    // Only the replace action keeps a tag. Every other action stores an empty actionVal, so no
    // earlier tag text remains.
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      pop3ProxyActionObj.getMailSpamSettings().getSpam().setAction(action);
      String s = txtSpamTag.getText().trim();
      pop3ProxyActionObj.getMailSpamSettings().getSpam().setActionVal(s);
    }
    else {
      pop3ProxyActionObj.getMailSpamSettings().getSpam().setAction(action);
      pop3ProxyActionObj.getMailSpamSettings().getSpam().setActionVal("");
    }

    pop3ProxyActionObj.getMailSpamSettings().getBulk().setLog(ckbBulkLog.isSelected());
    action = indexToAction(cbxBulk.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      pop3ProxyActionObj.getMailSpamSettings().getBulk().setAction(action);
      String s = txtBulkTag.getText().trim();
      pop3ProxyActionObj.getMailSpamSettings().getBulk().setActionVal(s);
    }
    else {
      pop3ProxyActionObj.getMailSpamSettings().getBulk().setAction(action);
      pop3ProxyActionObj.getMailSpamSettings().getBulk().setActionVal("");
    }

    pop3ProxyActionObj.getMailSpamSettings().getSuspect().setLog(ckbSuspectLog.isSelected());
    action = indexToAction(cbxSuspect.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      pop3ProxyActionObj.getMailSpamSettings().getSuspect().setAction(action);
      String s = txtSuspectTag.getText().trim();
      pop3ProxyActionObj.getMailSpamSettings().getSuspect().setActionVal(s);
    }
    else {
      pop3ProxyActionObj.getMailSpamSettings().getSuspect().setAction(action);
      pop3ProxyActionObj.getMailSpamSettings().getSuspect().setActionVal("");
    }

// not scored

    action = indexToActionNotScored(cbxNotScored.getSelectedIndex());
    pop3ProxyActionObj.getMailSpamSettings().getNotScored().setAction(action);

// non-spam
    pop3ProxyActionObj.getMailSpamSettings().getNonSpam().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    pop3ProxyActionObj.getMailSpamSettings().getNonSpam().setLog(ckbNonSpamLog.isSelected());

// exceptions
pop3ProxyActionObj.getMailSpamSettings().getExceptionLog().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
pop3ProxyActionObj.getMailSpamSettings().getExceptionLog().setLog(ckbExceptionLog.isSelected());

// VOD
String strOut = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
pop3ProxyActionObj.getVirusFound().setAction(strOut);
pop3ProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
pop3ProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
strOut = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
pop3ProxyActionObj.getAvError().setAction(strOut);
pop3ProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
pop3ProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());

return true;
  }

  public void setDescription(String description) {
    // A null description is ignored. A first non-null one adds the label to the top of the centre
    // panel, which is when it becomes visible.
    if(description == null) {
      return;
    }
    lblDescription.setText(description);
    pnlRootCenter.add(lblDescription,BorderLayout.NORTH);
}

// jbInit
  private void jbInit() throws Exception {
    // The import/export helper receives this pane and the exception table. The buttons below pass
    // it the bound settings.
    importExportEngine = new ImportExportPop3Exceptions(this, tblExceptions);
    lblLicenseInfo.setForeground(Color.red);
    lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

    // The title goes north and the centre panel holds the license area, the enable box and the
    // tabs.
    this.setLayout(new BorderLayout(0, 2));
    this.add(lblTitle,BorderLayout.NORTH);

    // This replaces the panel created by the field initializer, so everything added later,
    // including the description label, goes into this instance.
    pnlRootCenter = new JPanel(new BorderLayout(0, 2));
    this.add(pnlRootCenter,BorderLayout.CENTER);

    JPanel pnlParms = new JPanel();
    pnlRootCenter.add(pnlParms,BorderLayout.CENTER);

    VerticalFlowLayout vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(5);
    pnlParms.setLayout(vfl);
    // A small top inset separates the license block from the title.
    pnlParms.setBorder(new EmptyBorder(3, 0, 0, 0));

    VerticalFlowLayout vfl2 = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(1);
    JPanel pnlLicencePart = new JPanel(vfl2);
    pnlParms.add(pnlLicencePart);
    // The red license label sits above the enable box, so its text appears directly over the
    // control it affects.
    pnlLicencePart.setBorder(new EmptyBorder(5, 0, 2, 0));
    pnlLicencePart.add(lblLicenseInfo);
    pnlLicencePart.add(Box.createVerticalStrut(3));
    pnlLicencePart.add(ckbEnableSpamscreen);

    JPanel pnlXxx = new JPanel(new BorderLayout());
    pnlParms.add(pnlXxx);

    pnlXxx.add(tbpCont,BorderLayout.CENTER);

    // The tab order is actions, then exceptions, then outbreak detection. The outbreak tab is
    // added only before 12.6 mode, but the panel is built either way.
    pnlActions = createActionsUI();
    tbpCont.add(pnlActions, actionsTabLbl);

    pnlException = createExcetpionUI();
    tbpCont.add(pnlException, exceptionsTabLbl);

    pnlVOD = createVodUI();
    if (!os12_6_PlusMode)
    tbpCont.add(pnlVOD, virusOutbreakDetectionTabLbl);


    // listeners
    ckbEnableSpamscreen.addItemListener(new CategoryPropPanePop3Spamscreen_ckbEnableSpamscreen_itemAdapter(this));
    btnAdd.addActionListener(new CategoryPropPanePop3Spamscreen_btnAdd_actionAdapter(this));
    btnRemove.addActionListener(new CategoryPropPanePop3Spamscreen_btnRemove_actionAdapter(this));
    btnEdit.addActionListener(new CategoryPropPanePop3Spamscreen_btnEdit_actionAdapter(this));
    cbxSpam.addItemListener(new CategoryPropPanePop3Spamscreen_cbxSpam_itemAdapter(this));
    btnUp.addActionListener(new CategoryPropPanePop3Spamscreen_btnUp_actionAdapter(this));
    btnDown.addActionListener(new CategoryPropPanePop3Spamscreen_btnDown_actionAdapter(this));
    cbxSuspect.addItemListener(new CategoryPropPanePop3Spamscreen_cbxSuspect_itemAdapter(this));
    cbxBulk.addItemListener(new CategoryPropPanePop3Spamscreen_cbxBulk_itemAdapter(this));

    // Import and export both read pop3ProxyActionObj at click time, so they require setArg to have
    // bound an object first.
    importButton.addActionListener(new
      ActionListener () {
        public void actionPerformed(ActionEvent e) {
          importExportEngine.importRules(pop3ProxyActionObj.getMailSpamSettings());
        }
      }
    );

    exportButton.addActionListener(new
      ActionListener () {
        public void actionPerformed(ActionEvent e) {
          importExportEngine.exportRules(pop3ProxyActionObj.getMailSpamSettings());
        }
      }
    );
  }//end of jbInit

  /**
   * Builds the actions tab: a grid of category rows, the not-scored combo, the non-spam log box
   * and, in some modes, a version note.
   */
  private JPanel createActionsUI() {
    JPanel pnlActions = new JPanel(new BorderLayout());
    pnlActions.setBorder(new EmptyBorder(0, 12, 11, 11));

    VerticalFlowLayout vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(3);
    JPanel pnlAction2 = new JPanel(vfl);
    pnlActions.add(pnlAction2, BorderLayout.NORTH);
    pnlAction2.setBorder(new EmptyBorder(12, 12, 11, 11));
    pnlAction2.add(lblActionInfo);

    pnlAction2.add(Box.createVerticalStrut(5));

    JPanel pnlTip = new JPanel(new SpringLayout());
    pnlAction2.add(pnlTip);

    // Each tooltip shows the 1 to 30 character range that syncValuesFromUI enforces.
    txtSpamTag.setToolTipText(MessageFormat.format(messageTagTooltip,
                                                   new Object[] {new Integer(1),
                                                                 new Integer(30) }));
    txtBulkTag.setToolTipText(MessageFormat.format(messageTagTooltip,
                                                   new Object[] {new Integer(1),
                                                                 new Integer(30) }));
    txtSuspectTag.setToolTipText(MessageFormat.format(messageTagTooltip,
                                                      new Object[] {new Integer(1),
                                                                    new Integer(30) }));

    // makeCompactGrid needs rows times columns to equal the number of children. Each category row
    // adds five children (label, combo, tag field, log box, glue), so three rows give 15, and 12.6
    // mode, with only the spam row, gives 1 × 5 = 5.
    int rowCount = 3;
    int columnCount = 5;

    if(os12_6_PlusMode) {
      rowCount = 1;
    }

// spam
    pnlTip.add(lblSpam);
    pnlTip.add(cbxSpam);
    pnlTip.add(txtSpamTag);
    pnlTip.add(ckbSpamLog);
        pnlTip.add(Box.createHorizontalGlue());
    if(!os12_6_PlusMode) {
// bulk
    pnlTip.add(lblBulk);
    pnlTip.add(cbxBulk);
    pnlTip.add(txtBulkTag);
    pnlTip.add(ckbBulkLog);
        pnlTip.add(Box.createHorizontalGlue());
// suspect
    pnlTip.add(lblSuspect);
    pnlTip.add(cbxSuspect);
    pnlTip.add(txtSuspectTag);
    pnlTip.add(ckbSuspectLog);
        pnlTip.add(Box.createHorizontalGlue());
    }

    // All three fields get a width of 138 pixels while keeping their own height, including the
    // bulk and suspect fields when their rows are not added.
    JTextField[] tagFields = {
    txtSpamTag, txtBulkTag, txtSuspectTag
    };
    for (int i = 0; i < tagFields.length; i++) {
      Dimension d = tagFields[i].getPreferredSize();
      tagFields[i].setPreferredSize(new Dimension(138, d.height));
    }
    // Arguments are the panel, the rows, the columns, a 0,0 start offset, 5 pixels of horizontal
    // padding and 3 of vertical padding. The column widths shrink to fit their widest cell.
    SpringUtilities.makeCompactGrid(pnlTip, rowCount, columnCount, 0, 0, 5, 3);//rows, columns

// pnlNontSpam
    pnlAction2.add(Box.createVerticalStrut(5));
    JPanel pnlNontSpam = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlAction2.add(pnlNontSpam);
    pnlNontSpam.add(lblNotScored);
    pnlNontSpam.add(Box.createHorizontalStrut(15));
    pnlNontSpam.add(cbxNotScored);
    // The not-scored combo is held at 80 pixels wide through both its preferred and maximum size,
    // keeping its current height.
    Dimension d = cbxNotScored.getPreferredSize();
    cbxNotScored.setPreferredSize(new Dimension(80, d.height));
    cbxNotScored.setMaximumSize(new Dimension(80, d.height));

// pnlLog
    pnlAction2.add(Box.createVerticalStrut(15));
    pnlAction2.add(ckbNonSpamLog);

    // This general version note appears only in 12.0-and-later mode before 12.6, which is also
    // when the bulk and suspect rows are present.
    if (os12PlusMode && !os12_6_PlusMode) {
      JPanel pnlXXX = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      JLabel explanationLbl = new JLabel(generlSettingsCloudmarkVersionTxt);
      JLabel infoLbl = new JLabel();
      infoLbl.setIcon(VpmUIManager.getIcon("info.icon"));
      infoLbl.setText("");
      pnlXXX.add(infoLbl);
      pnlXXX.add(Box.createHorizontalStrut(5));
      pnlXXX.add(explanationLbl);
      pnlActions.add(pnlXXX, BorderLayout.SOUTH);
    }
    return pnlActions;
  }

// pnlExceptions
  private JPanel createExcetpionUI() {
    JPanel pnlExceptions = new JPanel(new BorderLayout(5, 7));
    pnlExceptions.setBorder(new EmptyBorder(12, 12, 11, 11));
    pnlExceptions.add(lblExceptionsDescr, BorderLayout.NORTH);
    pnlExceptions.add(scpExceptions, BorderLayout.CENTER);
    scpExceptions.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scpExceptions.getViewport().add(tblExceptions, null);
    // The small preferred size keeps the table from enlarging the panel's preferred size. The
    // BorderLayout centre still stretches the scroll pane over the free space.
    scpExceptions.setPreferredSize(new Dimension(50, 50));
    // buttons
    JPanel pnlIt = new JPanel();
    pnlExceptions.add(pnlIt, BorderLayout.EAST);
    VerticalFlowLayout vfl6 = new VerticalFlowLayout();
    vfl6.setVgap(3);
    vfl6.setHgap(0);
    vfl6.setVerticalFill(false);
    pnlIt.setLayout(vfl6);
    pnlIt.add(btnAdd, null);
    pnlIt.add(btnEdit, null);
    pnlIt.add(btnRemove, null);
    pnlIt.add(Box.createVerticalStrut(3), null);
    pnlIt.add(btnUp, null);
    pnlIt.add(btnDown, null);
    pnlIt.add(importButton, null);
    pnlIt.add(exportButton, null);
    // small buttons
    JButton[] btna = {
    btnAdd, btnEdit, btnRemove, btnUp, btnDown, importButton, exportButton
    };
    // Every rule button gets the same compact styling through UIUtils.
    for (int i = 0; i < btna.length; i++) {
      UIUtils.smallButton(btna[i]);
    }

// log rule match at last
    JPanel pnlBottom = new JPanel(new BorderLayout());
    pnlExceptions.add(pnlBottom, BorderLayout.SOUTH);
    pnlBottom.setBorder(new EmptyBorder(5, 0, 0, 0));

    // The log box sits under the table and sets the exception-log flag that syncValuesFromUI
    // writes.
    pnlBottom.add(ckbExceptionLog, BorderLayout.NORTH);
    return pnlExceptions;
  }

/**
 * Gives both outbreak combos the same width, the wider preferred width plus 10. For example,
 * widths of 150 and 170 become 180 for both, so the alarm and log boxes line up in the two rows.
 */
private JPanel createVodUI() {
  Dimension vfaSize = cbxVirusFoundAction.getPreferredSize();
  Dimension eaSize =  cbxErrorAction.getPreferredSize();
  int w = Math.max(vfaSize.width, eaSize.width) + 10;
  cbxVirusFoundAction.setPreferredSize(new Dimension(w, vfaSize.height));
  cbxErrorAction.setPreferredSize(new Dimension(w, eaSize.height));

  JPanel pnlVod = new JPanel(new BorderLayout());
  pnlVod.setBorder(new EmptyBorder(0, 12, 11, 11));

  VerticalFlowLayout vfl1 = new VerticalFlowLayout();
  vfl1.setHgap(0);
  vfl1.setVgap(3);
  JPanel pnlVod1 = new JPanel(vfl1);
  pnlVod.add(pnlVod1, BorderLayout.NORTH);
  pnlVod1.setBorder(new EmptyBorder(12, 12, 11, 11));

  // virus found
  pnlVod1.add(lblVirusFound);
  JPanel pnlLine = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
  pnlVod1.add(pnlLine);

  pnlLine.add(cbxVirusFoundAction);
  pnlLine.add(Box.createHorizontalStrut(11));
  pnlLine.add(ckbVirusFoundAlarm);
  pnlLine.add(Box.createHorizontalStrut(7));
  pnlLine.add(ckbVirusFoundLog);

  // error
  pnlVod1.add(Box.createVerticalStrut(3));
  pnlVod1.add(lblError);

  JPanel pnlLine1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
  pnlVod1.add(pnlLine1);

  pnlLine1.add(cbxErrorAction);
  pnlLine1.add(Box.createHorizontalStrut(11));
  pnlLine1.add(ckbErrorAlarm);
  pnlLine1.add(Box.createHorizontalStrut(7));
  pnlLine1.add(ckbErrorLog);

 // version note shown for v12.0 and later
  if (os12PlusMode) {
     JPanel pnlXXX = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
     JLabel explanationLbl = new JLabel(vodSettingsCloudmarkVersionTxt);
     JLabel infoLbl = new JLabel();
     infoLbl.setIcon(VpmUIManager.getIcon("info.icon"));
     infoLbl.setText("");
     pnlXXX.add(infoLbl);
     pnlXXX.add(Box.createHorizontalStrut(5));
     pnlXXX.add(explanationLbl);
     pnlVod.add(pnlXXX, BorderLayout.SOUTH);
  }

  return pnlVod;
}


  /**
   * Styles the title and the table, installs the model, renderers and column widths, and wires the
   * mouse and keyboard handling for the table.
   */
  private void  initialize() {
    Font f = lblTitle.getFont();
    lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
    scpExceptions.getViewport().setBackground(Color.white);

    tblExceptions.setShowGrid(false);
    tblExceptions.setRowSelectionAllowed(true);
    // Single selection matches the handlers, which each act on the one row returned by
    // getSelectedRow.
    tblExceptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Dimension d = tblExceptions.getIntercellSpacing();
    // Removing horizontal cell spacing while keeping the vertical spacing lets the rows read as
    // continuous lines.
    tblExceptions.setIntercellSpacing(new Dimension(0, d.height));
    // The model reads the bound rule list live, so the table shows nothing useful until setArg has
    // run.
    tblExceptions.setModel(new MyTableModel());

    JLabel hr = (JLabel)tblExceptions.getTableHeader().getDefaultRenderer();
    // This casts the header's default renderer to JLabel, then sets the header height to one row
    // height plus 2 pixels.
    hr.setPreferredSize(new Dimension(0, tblExceptions.getRowHeight() + 2));

    for (int i = 0; i < columnWidths.length; i++) {
      tblExceptions.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }

    // The columns are found by header text, so these lookups depend on COLUMN_ACTION and
    // COLUMN_SENDER matching columnNames.
    tblExceptions.getColumn(COLUMN_ACTION).setCellRenderer(
      new NoFocusCellRenderer());
    tblExceptions.getColumn(COLUMN_SENDER).setCellRenderer(
      new NoFocusCellRenderer());

    tblExceptions.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        try {
          // A double-click opens the editor for the selected row and repaints only when the dialog
          // returns OK. Any other click count just refreshes the button state.
          if(me.getClickCount() == 2) {
            int row = tblExceptions.getSelectedRow();
            if(row != -1) {
              int ret = handleEdit(row);
              if(ret != -1) {
                tblExceptions.repaint();
              }
            }
          }
          else {
            guiComponentsState();
          }
        }
        catch(Throwable e) {
          e.printStackTrace();
          logger.error(e.getMessage(), e);
        }
      }// end of mouseClicked

      // Refreshing on release as well covers selection changes made by dragging.
      public void mouseReleased(MouseEvent me) {
        guiComponentsState();
      }
    });


    tblExceptions.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        try {
          int keyCode = e.getKeyCode();
          if (keyCode == KeyEvent.VK_DELETE) {
            // The Delete key runs the same removal as the Remove button, including the
            // confirmation prompt. The null event is not read by that handler.
            btnRemove_actionPerformed(null);
          }
        }
        catch(Throwable ee) {
          ee.printStackTrace();
          logger.error(ee.getMessage(), ee);
        }
      }

      public void keyReleased(KeyEvent e) {
        // Refreshing on key release keeps the buttons in step when arrow keys move the selection.
        guiComponentsState();
      }

    });
  }//initialize

  /**
   * Recomputes visibility and enabled state from the current controls and the bound rule list.
   * Most actions in the pane call it after they change something.
   */
  protected void guiComponentsState() {
// tabs
    boolean b = ckbEnableSpamscreen.isSelected();
    tbpCont.setVisible(b);
    // When spam screening is off, the tabs are hidden and nothing below runs, so the rule buttons
    // and outbreak controls keep their previous state. This early return also keeps it from
    // reading an unbound action object.
    if (!b) {
      return;
    }
// "set tag"
    String action = (String)cbxSpam.getSelectedItem();
    b = false;
    // The comparison uses the display string, not the index; only the tag choice shows the field.
    if (action.equals(ACTION_TAG_LABEL)) {
      b = true;
    }
    final boolean b1 = b;
    // The visibility change is queued on the event thread, so it takes effect after the current
    // event has been handled.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        txtSpamTag.setVisible(b1);
      }
    });

    action = (String)cbxBulk.getSelectedItem();
    b = false;
    if (action.equals(ACTION_TAG_LABEL)) {
      b = true;
    }
    final boolean b2 = b;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        txtBulkTag.setVisible(b2);
      }
    });

    action = (String)cbxSuspect.getSelectedItem();
    b = false;
    if (action.equals(ACTION_TAG_LABEL)) {
      b = true;
    }
    final boolean b3 = b;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        txtSuspectTag.setVisible(b3);
      }
    });

// rule buttons
    int row = tblExceptions.getSelectedRow();
    // With no selection, edit, remove and both move buttons are disabled.
    if(row == -1) {
      btnEdit.setEnabled(false);
      btnRemove.setEnabled(false);
      btnUp.setEnabled(false);
      btnDown.setEnabled(false);
    }
    else {
      b = false;
      // Edit and remove need the selected row to exist in the rule list, which guards against a
      // selection left beyond its end.
      if (    row >= 0
           && row < pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().size()) {
        b = true;
      }
      btnEdit.setEnabled(b);
      btnRemove.setEnabled(b);
      b = true;
      // For example, with three rules, row 0 disables Up, row 2 disables Down and row 1 enables
      // both. With a single rule at row 0, both are disabled.
      if(row == 0) {
        b = false;
      }
      btnUp.setEnabled(b);
      b = true;
      if(row == pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().size() - 1) {
        b = false;
      }
      btnDown.setEnabled(b);
    }
// VOD
    lblVirusFound.setEnabled(globalVODEnabled);
    ckbVirusFoundAlarm.setEnabled(globalVODEnabled);
    ckbVirusFoundLog.setEnabled(globalVODEnabled);
    cbxVirusFoundAction.setEnabled(globalVODEnabled);
    lblError.setEnabled(globalVODEnabled);
    ckbErrorAlarm.setEnabled(globalVODEnabled);
    ckbErrorLog.setEnabled(globalVODEnabled);
    cbxErrorAction.setEnabled(globalVODEnabled);
  }// end of guiComponentsState

  /**
   * Any change to the enable box re-evaluates the whole pane, which shows or hides the tabs.
   */
  void ckbEnableSpamscreen_itemStateChanged(ItemEvent e) {
    try {
      guiComponentsState();
    }
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
    }
  }

  void btnAdd_actionPerformed(ActionEvent e) {
    try {
      SpamExceptionRule  rule = null;
      Container c = getTopLevelAncestor();
      Pop3ExceptionRuleDialog dialog = null;
      // The editor is owned by the pane's top-level Dialog or Frame, so it stays modal over the
      // right window. It receives the current rule list along with the owner.
      if(c instanceof Dialog) {
        dialog = new Pop3ExceptionRuleDialog((Dialog)c,
                             propManager,
                             pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList(),
                             true
        );
      }
      else {
        dialog = new Pop3ExceptionRuleDialog((Frame)c,
                             propManager,
                             pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList(),
                             true
        );
      }
      // The dialog is centred over the owner before it is shown. The return code is read only
      // after setVisible returns.
      dialog.snapToCenter(c);
      dialog.setVisible(true);
      int ret = dialog.getReturnCode();
      // A rule is appended only when the user confirms and the dialog supplies a non-null rule.
      // Cancel leaves the list untouched.
      if (ret == JOptionPane.OK_OPTION) {
        rule = (SpamExceptionRule)dialog.getUserObject();
        if (rule != null) {
          pop3ProxyActionObj.getMailSpamSettings().addExceptionRule(rule);
          tblExceptions.repaint();
          // revalidate is needed as well as repaint because the row count has changed.
          tblExceptions.revalidate();
        }//if valid rule
        guiComponentsState();
      }//if ok
    }// try
    catch(Throwable ee) {
      // Unlike the edit and move handlers, add failures are also shown to the user in an error
      // dialog.
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
    }
  }//



  void btnEdit_actionPerformed(ActionEvent e) {
    try {
      int row = tblExceptions.getSelectedRow();
      // Without a selected row there is nothing to edit.
      if(row == -1) {
        return;
      }
      int ret = handleEdit(row);
      if(ret != -1) {
        tblExceptions.repaint();
      }
    }// try
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
    }
  }//


  /**
   * Opens the editor on the rule at the given row and returns 0 when the user confirms, or -1 on
   * cancel or for a null rule. The pane copies nothing back itself; it only repaints when the
   * result is 0. The row must be within the list, since get throws otherwise.
   */
  private int handleEdit(int row) {
    SpamExceptionRule rule =
      (SpamExceptionRule)pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(row);
    if(rule == null) {
      return -1;
    }
    int ret = -1;
    Container c = getTopLevelAncestor();
    Pop3ExceptionRuleDialog dialog = null;
    // The owner window is chosen the same way as in btnAdd_actionPerformed. Here the dialog also
    // receives the rule being edited.
    if (c instanceof Dialog) {
      dialog = new Pop3ExceptionRuleDialog((Dialog)c,
          propManager,
          pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList(),
          rule,
          true
          );
    }
    else {
      dialog = new Pop3ExceptionRuleDialog((Frame)c,
          propManager,
          pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList(),
          rule,
          true
          );
    }
    dialog.snapToCenter(c);
    dialog.setVisible(true);

    int rc = dialog.getReturnCode();
    if (rc == JOptionPane.OK_OPTION) {
      ret = 0;
    }
    return ret;
  }// end of handleEdit

  void btnRemove_actionPerformed(ActionEvent e) {
    try {
      int row = tblExceptions.getSelectedRow();
      // Both the button and the Delete key arrive here, and both need a selected row.
      if(row == -1) {
        return;
      }

      SpamExceptionRule rule =
        (SpamExceptionRule)pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(row);
      if(rule == null) {
        return;
      }

      String message = wantToRemoveRuleMsg;
      // The rule object fills {0} in the confirmation text through its string form.
      Object[] parms = {
        rule
      };
      message = MessageFormat.format(message, parms);
      int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, PROMPT_TITLE_DIALOG);
      // Any answer other than Yes cancels the removal.
      if (response != JOptionPane.YES_OPTION) {
        return;
      }

      pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().remove(row);
      // Clearing the selection once the list is empty leaves no stale selected row, so
      // guiComponentsState disables the row buttons.
      if (pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().size() == 0) {
        tblExceptions.clearSelection();
      }
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    }
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
    }
  }//end of btnRemove_actionPerformed


  /**
   * Runs on spam combo changes. When the tag choice is picked, it fills an empty tag field with
   * the default spam tag and moves focus to it.
   */
  void cbxSpam_itemStateChanged(ItemEvent e) {
    try {
      // A combo fires a DESELECTED event for the old item and a SELECTED event for the new one, so
      // only the latter is handled to avoid running twice.
      if (e.getStateChange() != ItemEvent.SELECTED) {
        return;
      }
    guiComponentsState();
    String action = indexToAction(cbxSpam.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
        if(  txtSpamTag.getText().trim().length()
           == 0) {
          // The default is used only when the field is blank after trimming; text the user typed
          // earlier is kept.
          txtSpamTag.setText(  MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SPAM);
        }
        // Focus is requested later on the event thread, after the visibility change that
        // guiComponentsState queued.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            txtSpamTag.requestFocusInWindow();
          }
        });
      }
    }// try
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
    }
  }//

/**
 * Same handling as the spam combo, using the bulk field and the default bulk tag.
 */
void cbxBulk_itemStateChanged(ItemEvent e) {
    try {
      if (e.getStateChange() != ItemEvent.SELECTED) {
        return;
      }
    guiComponentsState();
    String action = indexToAction(cbxBulk.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
        if(  txtBulkTag.getText().trim().length()
           == 0) {
          txtBulkTag.setText(  MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_BULK);
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            txtBulkTag.requestFocusInWindow();
          }
        });
      }
    }// try
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
    }
  }//
/**
 * Same handling as the spam combo, using the suspect field and the default suspect tag.
 */
void cbxSuspect_itemStateChanged(ItemEvent e) {
    try {
      if (e.getStateChange() != ItemEvent.SELECTED) {
        return;
      }
    guiComponentsState();
    String action = indexToAction(cbxSuspect.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
        if(  txtSuspectTag.getText().trim().length()
           == 0) {
          txtSuspectTag.setText(  MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SUSPECT);
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            txtSuspectTag.requestFocusInWindow();
          }
        });
      }
    }// try
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
    }
  }//


  void btnUp_actionPerformed(ActionEvent e) {
    try {
      int row = tblExceptions.getSelectedRow();
      if(row == -1) {
        return;
      }
      // The first rule cannot move further up.
      if(row == 0) {
        return;
      }
      int newRow = row - 1;
      // The move is a remove followed by an insert. For example, selecting row 2 removes that rule
      // and inserts it at index 1, shifting the old row 1 down to 2.
      ArrayList list = pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList();
      synchronized (list) {
        Object elem = list.get(row);
        list.remove(row);
        list.add(newRow, elem);
      }
      // The moved rule is reselected so that repeated clicks keep moving the same rule and the
      // button state follows it.
      tblExceptions.setRowSelectionInterval(newRow, newRow);
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    }
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
    }
  }// end of btnUp_actionPerformed

  void btnDown_actionPerformed(ActionEvent e) {
    try {
      int row = tblExceptions.getSelectedRow();
      if(row == -1) {
        return;
      }
      // The last rule cannot move further down.
      if(row == pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().size() - 1) {
        return;
      }

      // Moving down removes the rule and inserts it one place later. After the removal the list is
      // one shorter, so index row + 1 lands it just after its former neighbour.
      int newRow = row + 1;
      ArrayList list = pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList();
      synchronized (list) {
        Object elem = list.get(row);
        list.remove(row);
        list.add(newRow, elem);
      }
      tblExceptions.setRowSelectionInterval(newRow, newRow);
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    }
    catch(Throwable ee) {
      ee.printStackTrace();
      logger.error(ee.getMessage(), ee);
    }
  }// end of btnDown_actionPerformed

  /**
   * Writes only the virus-found and scan-error settings from the outbreak controls, without the
   * tag checks that syncValuesFromUI performs.
   */
  public void syncGavEntry() {
    String strOut = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
    pop3ProxyActionObj.getVirusFound().setAction(strOut);
    pop3ProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
    pop3ProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
    strOut = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
    pop3ProxyActionObj.getAvError().setAction(strOut);
    pop3ProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
    pop3ProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
  }

  /**
   * Reloads only the outbreak controls from the bound object, using the same mapping and fallback
   * as setArg.
   */
  public void populateGavEntry() {
    int index = avScanActionToIndex(pop3ProxyActionObj.getVirusFound().getAction());
    cbxVirusFoundAction.setSelectedIndex(index);
    ckbVirusFoundAlarm.setSelected(pop3ProxyActionObj.getVirusFound().isAlarm());
    ckbVirusFoundLog.setSelected(pop3ProxyActionObj.getVirusFound().isLog());
    index = avScanActionToIndex(pop3ProxyActionObj.getAvError().getAction());
    cbxErrorAction.setSelectedIndex(index);
    ckbErrorAlarm.setSelected(pop3ProxyActionObj.getAvError().isAlarm());
    ckbErrorLog.setSelected(pop3ProxyActionObj.getAvError().isLog());
  }

  /**
   * Returns the position of the action in actionOptionsInternal. A null or unknown action matches
   * nothing and falls back to 0, which is allow.
   */
  private int actionToIndex(String action) {
    for (int i = 0; i < actionOptionsInternal.length; i++) {
      if (actionOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    return 0;
  }// end of actionToIndex

  /**
   * An index outside the array, such as -1 when nothing is selected, is caught and mapped to
   * allow.
   */
  private String indexToAction(int index) {
    String action;
    try {
      action = actionOptionsInternal[index];
    }
    catch(ArrayIndexOutOfBoundsException e) {
      action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
    }
    return action;
  }// end of indexToAction

  /**
   * Same lookup for the not-scored options. A null or unknown action falls back to index 1, which
   * is deny.
   */
  private int actionToIndexNotScored(String action) {
    for (int i = 0; i < notScoredActionOptionsInternal.length; i++) {
      if (notScoredActionOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    return 1;
  }// end of actionToIndexNotScored

  /**
   * Here an index outside the array maps to deny rather than allow.
   */
  private String indexToActionNotScored(int index) {
    String action;
    try {
      action = notScoredActionOptionsInternal[index];
    }
    catch(ArrayIndexOutOfBoundsException e) {
      action = ConfigConst.PROXY_RULE_ACTION_DENY;
    }
    return action;
  }// end of indexToActionNotScored



  /**
   * A null or unknown antivirus action falls back to index 2, which is strip.
   */
  private int avScanActionToIndex(String action) {
    for (int i = 0; i < avScanOptionsInternal.length; i++) {
      if (avScanOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    return 2;
  }

  /**
   * An index outside the array maps to strip, matching the fallback of avScanActionToIndex.
   */
  private String indexToAvScanAction(int index) {
    String action;
    try {
      action = avScanOptionsInternal[index];
    }
    catch(ArrayIndexOutOfBoundsException e) {
      action = ConfigConst.PROXY_RULE_ACTION_STRIP;
    }
    return action;
  }

// table model
  private class MyTableModel extends AbstractTableModel {
// Returns the name of the column at columnIndex.
    public String getColumnName(int columnIndex) {
      // The header text comes from columnNames, which initialize also uses to look columns up.
      return columnNames[columnIndex];
    }

    public int getRowCount() {
      // The row count is recomputed from the live list on each call.
      return pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * This locks the model instance, while the move handlers lock the list itself.
     */
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
      // A row index past the end of the list returns null instead of throwing.
      if (rowIndex >= pop3ProxyActionObj.getMailSpamSettings().getExceptionRuleList().size()) {
        return null;
      }
      SpamExceptionRule rule =(SpamExceptionRule)pop3ProxyActionObj
                                   .getMailSpamSettings().getExceptionRuleList().get(rowIndex);
      if (rule == null) {
        return null;
      }

      if(columnIndex == 0) {
        // The action column shows the tag label for the replace action and the raw action string
        // otherwise. A null action is returned as null.
        String action = rule.getAction();
        if (action != null
            && action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            return ACTION_TAG_LABEL;
        }
        return action;
      }

      if (columnIndex == 1) {
        // The sender column shows the rule's sender as stored.
        return rule.getSender();
      }
      return null;
    }// end of getValueAt

// Returns false regardless of parameter values.
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }
  }// end inner class MyTableModel

}// end of CategoryPropPanePop3Spamscreen
