/*
 * Builds a Swing settings pane for SMTP spam screening with three tabs: per-category actions for
 * confirmed spam, bulk and suspect mail, a table of sender/recipient exception rules, and actions
 * for virus outbreak detection. The constructor clones the caller's MailSpamscreenSettingsObj, and
 * the widgets read from and write to that clone. Only ok() writes back: it validates, moves the
 * widget values into the clone, and copies the clone onto the caller's object. The combo boxes
 * show display strings that map to stored action constants by index, through parallel static
 * arrays. guiComponentsState keeps widget enablement, tag-field visibility and the row buttons in
 * step with the enable checkbox and the table selection, and most listeners rerun it. Texts come
 * from a resource bundle loaded once in a static block, with built-in defaults for any key it
 * lacks.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Static members initialise in textual order, so the static block below runs before every static
 * field initialiser that follows it. Fields such as DESCR1_WIDTH, notScoredActionOptions,
 * avScanOptions and columnNames therefore capture values that are already localised.
 */
public class SmtpSpamSettingsPane extends AbstractPropPane {
  
  static Logger logger = Logger.getLogger(SmtpSpamSettingsPane.class);

  // Localization resources: -------------------------------------------------------------

  static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
  /**
   * Stays null if the bundle cannot be loaded. In that case getBundle throws inside the try below,
   * initLocalization is skipped, and only the built-in defaults apply.
   */
  static ResourceBundle res = null;
    
  static {                                             
    // The defaults must be written first, so that every text and size holds a usable value even
    // when the bundle is missing or lacks a key. initLocalization only overwrites values it
    // actually finds.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) { logger.error(t.getMessage(), t); }
  }

  /**
   * Title passed to every error and confirmation dialog this pane opens.
   */
  private static String PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;
  /**
   * These statics have no initialisers and are declared after the static block. Adding one, even
   * "= null", would run after resourceDefaults and initLocalization and wipe out the values they
   * set.
   */
  private static int rootPaneHeightPad;
  private static int descrWidth;
  private static int descrHeight;
  private static String ckbLogException;
  private static String allowed;
  private static String emailTraffic;
  private static String ckbLogNonSpam;
  private static String notScored;
  private static String ckbquarantineEmail;
  private static String ckbdropConnection;
  private static String ckbdropConnectionAndAutoBlock;
  private static String actionlbl;
  private static String recipient;
  private static String configureQServer;
  private static String denied;
  private static String ckballowEmail;
  private static String ckblookMsgContent;
  private static String ckbremoveMsgParts;
  private static String sender;
  private static String virusDetected;
  private static String alarm;
  private static String logAction;
  private static String scanErrorOccurs;
  private static String importlbl;
  private static String export;
  private static String add;
  private static String remove;
  private static String edit;
  private static String bulk;
  private static String ckbSendLogMsg;
  private static String confirmSpam;
  private static String suspect;
  private static String up;
  private static String down;
  private static String enableSpamBlocker;
  private static String selectAction;
  private static String action;
  private static String exception;
  private static String virusDetection;
  private static String enterTagName;
  private static String enterTagNameForBulk;
  private static String enterTagMsgSuspect;
  private static String sureToRemove;
  private static String invalidMsgTagLenForSpamMsg;
  private static String invalidMsgTagLenForBulkMsg;
  private static String invalidMsgTagLenForSuspectMsg;
  private static String messageTagTooltip;
  private static String tmpltLicenseInfoLbl;

  // Built-in texts and sizes, used when the bundle has no value: ------------------------

  private static void resourceDefaults() {
    // Default sizes: 30 extra pixels for the pane height, and a 360 by 45 pixel box for the
    // exception-tab description label.
    rootPaneHeightPad = 30;
    descrWidth = 360;
    descrHeight = 45;
    ckbLogException = "Send log message for each email that matches one of the above exceptions";
    allowed = "Allowed";
    emailTraffic = "<html>Email traffic that matches any of the following sender and recipient rules will bypass spamBlocker. Other proxy related rules will be applied as configured.</html>";
    ckbLogNonSpam = "Send a log message for each email classified as not spam";
    notScored = "When the spamBlocker server is unavailable, access to SMTP email is";
    ckbquarantineEmail = "<html><b>Quarantine:</b> quarantine the email";
    ckbdropConnection = "<html><b>Drop:</b> drop the connection immediately";
    ckbdropConnectionAndAutoBlock = "<html><b>Block:</b> drop the connection and auto-block the source";
    actionlbl = "Action";
    recipient = "Recipient";
    // In MessageFormat a doubled single quote prints one quote, so {0} appears inside quotes. The
    // \n breaks the question onto a second line of the dialog.
    configureQServer = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
    denied = "Denied";
    ckballowEmail = "<html><b>Allow:</b> allow the email";
    ckblookMsgContent = "<html><b>Lock:</b> lock message content";
    ckbremoveMsgParts = "<html><b>Remove:</b> remove message parts";
    sender = "Sender";
    virusDetected = "When a virus is detected:";
    alarm = "Alarm";
    logAction = "Log this action";
    scanErrorOccurs = "When a scan error occurs:";
    importlbl = "Import...";
    export = "Export...";
    add = "Add...";
    remove = "Remove";
    edit = "Edit...";
    bulk = "Bulk:";
    ckbSendLogMsg = "Send log message";
    confirmSpam = "Confirmed Spam:";
    suspect = "Suspect:";
    up = "Up";
    down = "Down";
    enableSpamBlocker = "Enable spamBlocker";
    selectAction = "Select an action for each spam category.";
    action = "Actions";
    exception = "Exceptions";
    virusDetection = "Virus Outbreak Detection";
    enterTagName = "Please enter the tag message for Spam.";
    enterTagNameForBulk = "Please enter the tag message for Bulk.";
    enterTagMsgSuspect = "Please enter the tag message for Suspect.";
    // {0} is filled with the rule object itself, so the prompt shows that rule's string form.
    sureToRemove = "Are you sure you want to remove {0}?";
    invalidMsgTagLenForSpamMsg = "The tag message for Spam cannot exceed {0} characters.";
    invalidMsgTagLenForBulkMsg = "The tag message for Bulk cannot exceed {0} characters.";
    invalidMsgTagLenForSuspectMsg = "The tag message for Suspect cannot exceed {0} characters.";
    // Filled with the minimum and maximum tag lengths, 1 and 30, in createActionsUI. The 30 must
    // match the length check in validateValues.
    messageTagTooltip = "Must be between {0} and {1} characters";
    // Formatted with Feature.FEATURE_S_SPAMBLOCKER, and only shown when the property manager is in
    // template mode.
    tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
  }

  // Overrides the defaults with the values found in the bundle: -------------------------

  private static void initLocalization() {
    try {
      // getResInt yields null for an absent key, which keeps the default. For example, a bundle
      // without the heightPad key leaves rootPaneHeightPad at 30.
      Integer n = LocalizeUtils.getResInt(res, "SmtpSpamSettingsPane.ui.rootPane.heightPad");
      if (n != null) rootPaneHeightPad = n;
      n = LocalizeUtils.getResInt(res, "SmtpSpamSettingsPane.ui.descr.width");
      if (n != null) descrWidth = n;
      n = LocalizeUtils.getResInt(res, "SmtpSpamSettingsPane.ui.descr.height");
      if (n != null) descrHeight = n;

      // Same pattern for every text: a non-null bundle value replaces the default, and null leaves
      // it.
      String s = LocalizeUtils.getResStr(res, "ui.logException");
      if (s != null) ckbLogException = s;
      s = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
      if (s != null) tmpltLicenseInfoLbl = s;
      s = LocalizeUtils.getResStr(res, "ui.messageTagTooltip");
      if (s != null) messageTagTooltip = s;
      s = LocalizeUtils.getResStr(res, "ui.allowed");
      if (s != null) allowed = s;
      s = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.emailTraffic");
      if (s != null) emailTraffic = s;
      s = LocalizeUtils.getResStr(res, "ui.logNonSpam");
      if (s != null) ckbLogNonSpam = s;
      s = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.notScored");
      if (s != null) notScored = s;
      s = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.ckb.quarantineEmail");
      if (s != null) ckbquarantineEmail = s;
      s = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.ckb.dropConnection");
      if (s != null) ckbdropConnection = s;
      s = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.ckb.dropConnectionAndAutoBlock");
      if (s != null) ckbdropConnectionAndAutoBlock = s;
      // actionlbl, the table's first column header, and action, the first tab title, are both read
      // from "ui.action", so one bundle value sets both.
      s = LocalizeUtils.getResStr(res, "ui.action");
      if (s != null) actionlbl = s;
      s = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.ui.recipient");
      if (s != null) recipient = s;
      s = LocalizeUtils.getResStr(res, "SmtpSpamSettingsPane.msg.configureQServer");
      if (s != null) configureQServer = s;
      s = LocalizeUtils.getResStr(res, "ui.denied");
      if (s != null) denied = s;
      s = LocalizeUtils.getResStr(res, "ui.allowEmail");
      if (s != null) ckballowEmail = s;
      s = LocalizeUtils.getResStr(res, "ui.lockMsgContent");
      if (s != null) ckblookMsgContent = s;
      s = LocalizeUtils.getResStr(res, "ui.removeMsgParts");
      if (s != null) ckbremoveMsgParts = s;
      s = LocalizeUtils.getResStr(res, "ui.sender");
      if (s != null) sender = s;
      s = LocalizeUtils.getResStr(res, "ui.virusDetected");
      if (s != null) virusDetected = s;
      s = LocalizeUtils.getResStr(res, "ui.alarm");
      if (s != null) alarm = s;
      s = LocalizeUtils.getResStr(res, "ui.logAction");
      if (s != null) logAction = s;
      s = LocalizeUtils.getResStr(res, "ui.scanErrOccurs");
      if (s != null) scanErrorOccurs = s;
      s = LocalizeUtils.getResStr(res, "ui.import");
      if (s != null) importlbl = s;
      s = LocalizeUtils.getResStr(res, "ui.export");
      if (s != null) export = s;
      s = LocalizeUtils.getResStr(res, "ui.add");
      if (s != null) add = s;
      s = LocalizeUtils.getResStr(res, "ui.remove");
      if (s != null) remove = s;
      s = LocalizeUtils.getResStr(res, "ui.edit");
      if (s != null) edit = s;
      s = LocalizeUtils.getResStr(res, "ui.bulk");
      if (s != null) bulk = s;
      s = LocalizeUtils.getResStr(res, "ui.sendLogMsg");
      if (s != null) ckbSendLogMsg = s;
      s = LocalizeUtils.getResStr(res, "ui.confirmedSpam");
      if (s != null) confirmSpam = s;
      s = LocalizeUtils.getResStr(res, "ui.suspect");
      if (s != null) suspect = s;
      s = LocalizeUtils.getResStr(res, "ui.up");
      if (s != null) up = s;
      s = LocalizeUtils.getResStr(res, "ui.down");
      if (s != null) down = s;
      s = LocalizeUtils.getResStr(res, "ui.enableSpamBlocker");
      if (s != null) enableSpamBlocker = s;
      s = LocalizeUtils.getResStr(res, "ui.selectAction");
      if (s != null) selectAction = s;
      // Second read of "ui.action", this time for the Actions tab title.
      s = LocalizeUtils.getResStr(res, "ui.action");
      if (s != null) action = s;
      s = LocalizeUtils.getResStr(res, "ui.exception");
      if (s != null) exception = s;
      s = LocalizeUtils.getResStr(res, "ui.virusDetection");
      if (s != null) virusDetection = s;
      s = LocalizeUtils.getResStr(res, "msg.enterTagName");
      if (s != null) enterTagName = s;
      s = LocalizeUtils.getResStr(res, "msg.enterTagNameForBulkMsg");
      if (s != null) enterTagNameForBulk = s;
      s = LocalizeUtils.getResStr(res, "msg.enterTagMsgSuspect");
      if (s != null) enterTagMsgSuspect = s;
      s = LocalizeUtils.getResStr(res, "msg.confRemove");
      if (s != null) sureToRemove = s;
      s = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSpam");
      if (s != null) invalidMsgTagLenForSpamMsg = s;
      s = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForBulk");
      if (s != null) invalidMsgTagLenForBulkMsg = s;
      s = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSuspect");
      if (s != null) invalidMsgTagLenForSuspectMsg = s;
    }
    catch (Throwable t) { 
      // A failure partway through leaves the keys read so far localised and the rest at their
      // defaults.
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }

  // UI information: ---------------------------------------------------------------------

  private static final int HEIGHT_PAD = rootPaneHeightPad;

  /**
   * Copied once at class initialisation and used as the fixed preferred size of lblDescr1.
   */
  private static final int DESCR1_WIDTH = descrWidth;
  private static final int DESCR1_HEIGHT = descrHeight;
  /**
   * Instance copies of the localised static texts, taken when each pane is constructed.
   */
  private final String DESCR1 = SmtpSpamSettingsPane.emailTraffic;
  private final String LOG_NON_SPAM = SmtpSpamSettingsPane.ckbLogNonSpam;
  private final String LOG_EXCEPTION = SmtpSpamSettingsPane.ckbLogException;
  private final String NOT_SCORED = SmtpSpamSettingsPane.notScored;

  /**
   * Display items for the spam, bulk and suspect combos. They are index-parallel with
   * actionOptionsInternal, so both arrays must keep the same length and order. Only index 1
   * differs between them: the add-subject-tag label is shown, and the replace action is stored.
   */
  private static String[] actionOptions = {ConfigConst.PROXY_RULE_ACTION_ALLOW,
                                           ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG,
                                           ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
                                           ConfigConst.PROXY_RULE_ACTION_DENY,
                                           ConfigConst.PROXY_RULE_ACTION_DROP};

  /**
   * Stored action for each combo index. actionToIndex and indexToAction translate between the two
   * arrays.
   */
  private static String[] actionOptionsInternal = {ConfigConst.PROXY_RULE_ACTION_ALLOW,
                                                   ConfigConst.PROXY_RULE_ACTION_REPLACE,
                                                   ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
                                                   ConfigConst.PROXY_RULE_ACTION_DENY,
                                                   ConfigConst.PROXY_RULE_ACTION_DROP};

  /**
   * Localised "Allowed"/"Denied" labels, parallel with notScoredActionOptionsInternal.
   */
  private static String[] notScoredActionOptions = {allowed,
                                                    denied};

  private static String[] notScoredActionOptionsInternal = {ConfigConst.PROXY_RULE_ACTION_ALLOW,
                                                            ConfigConst.PROXY_RULE_ACTION_DENY};

  /**
   * Localised display labels for the two virus-scan combos. Each trailing comment names the stored
   * action at the same index in avScanOptionsInternal.
   */
  private static String[] avScanOptions = {ckballowEmail, // allow
                                           ckblookMsgContent, // lock
                                           ckbremoveMsgParts, // strip
                                           ckbquarantineEmail, // quarantine
                                           ckbdropConnection, // drop
                                           ckbdropConnectionAndAutoBlock // block
  };

  /**
   * Stored virus-scan actions, used by avScanActionToIndex and indexToAvScanAction.
   */
  private static String[] avScanOptionsInternal = {ConfigConst.PROXY_RULE_ACTION_ALLOW, 
                                                   ConfigConst.PROXY_RULE_ACTION_LOCK,
                                                   ConfigConst.PROXY_RULE_ACTION_STRIP, 
                                                   ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
                                                   ConfigConst.PROXY_RULE_ACTION_DROP,
                                                   ConfigConst.PROXY_RULE_ACTION_BLOCK,};

  /**
   * The header texts also serve as column identifiers for getColumn in initialize, so the three
   * localised names must differ from each other.
   */
  private static String COLUMN_ACTION = actionlbl;
  private static String COLUMN_SENDER = sender;
  private static String COLUMN_RECIPIENT = recipient;
  private static String[] columnNames = {COLUMN_ACTION, COLUMN_SENDER, COLUMN_RECIPIENT};
  /**
   * Preferred widths in pixels, matched to columnNames by index.
   */
  private static int[] columnWidths = {60, 140, 140};

  // Actual data: ------------------------------------------------------------------------

  private VPMPropertyManager propManager;
  private MailSpamscreenSettingsObj mailSpamSettings; // given
  private MailSpamscreenSettingsObj clonedMailSpamSettings; // We work with this one
  /**
   * Stays false until the constructor has finished. ckbEnable_itemStateChanged checks it, so the
   * setSelected call in populateValues does not add default exceptions. It remains false if
   * construction throws.
   */
  private boolean doneInit = false;

  // Construct: --------------------------------------------------------------------------

  public SmtpSpamSettingsPane(IPropertyManager propManager, MailSpamscreenSettingsObj mailSpamSettings) {

    // Both arguments are required to be non-null before anything is built.
    Assert.isTrue(propManager != null);
    Assert.isTrue(mailSpamSettings != null);

    // The manager must really be a VPMPropertyManager; isTemplateMode and getProp are called on
    // this field. Any other IPropertyManager fails this cast outside the try below.
    this.propManager = (VPMPropertyManager)propManager;
    this.mailSpamSettings = mailSpamSettings;

    // The order matters. The clone must exist before populateValues reads it. jbInit creates
    // importButton, which guiComponentsState needs. Values are loaded before initializeState so
    // the first enablement pass reflects them. Any throwable is logged and swallowed, leaving a
    // partly built pane with doneInit still false.
    try {
      doneInit = false;
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();

      // Compute actual pref size: -------------------------------
      
      Dimension d = getPreferredSize();
      // The preferred size is measured after all three tabs are filled, then padded. For example,
      // a measured height of 400 with the default pad becomes 430.
      setPreferredSize(new Dimension(d.width, d.height + HEIGHT_PAD));
      doneInit = true;
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }

  @Override
  public void setGUIEnabled(boolean enabled) {
    ckbEnable.setEnabled(enabled);
    ckbSpamLog.setEnabled(enabled);
    ckbBulkLog.setEnabled(enabled);
    ckbSuspectLog.setEnabled(enabled);
    cbxBulk.setEnabled(enabled);
    cbxSpam.setEnabled(enabled);
    cbxSuspect.setEnabled(enabled);
    txtBulkTag.setEnabled(enabled);
    txtSpamTag.setEnabled(enabled);
    txtSuspectTag.setEnabled(enabled);
    cbxNotScored.setEnabled(enabled);
    ckbNonSpamLog.setEnabled(enabled);
    btnAdd.setEnabled(enabled);
    btnDown.setEnabled(enabled);
    btnEdit.setEnabled(enabled);
    btnRemove.setEnabled(enabled);
    btnUp.setEnabled(enabled);
    importButton.setEnabled(enabled);
    exportButton.setEnabled(enabled);
    ckbExceptionLog.setEnabled(enabled);
    tblExceptions.setEnabled(enabled);
    cbxVirusFoundAction.setEnabled(enabled);
    ckbVirusFoundLog.setEnabled(enabled);
    ckbVirusFoundAlarm.setEnabled(enabled);
    cbxUnableToScanAction.setEnabled(enabled);
    ckbUnableToScanAlarm.setEnabled(enabled);
    ckbUnableToScanLog.setEnabled(enabled);
    // While view-only, guiComponentsState does nothing, so later selection or checkbox changes
    // do not switch any widget.
    isViewOnlyMode = !enabled;
    // Re-enabling does not leave everything on: guiComponentsState reapplies the checkbox and row
    // rules. For example, Edit and Remove go back to disabled when no row is selected.
    if (enabled) guiComponentsState();
  }

  private void initData(){
    // All later reads and writes in this pane go to this copy; mailSpamSettings is written again
    // only by ok().
    clonedMailSpamSettings = (MailSpamscreenSettingsObj)mailSpamSettings.clone();
  }

  // UI layout: --------------------------------------------------------------------------

  private void jbInit() throws Exception {
    // The pane's own layout: an optional licence label at NORTH, and at CENTER a vertical stack
    // holding the enable row and the tab pane.
    this.setLayout(new BorderLayout());

    JPanel cont = new JPanel();
    VerticalFlowLayout vfl_cont = new VerticalFlowLayout();
    cont.setLayout(vfl_cont);
    vfl_cont.setHgap(0);
    vfl_cont.setVgap(5);
    vfl_cont.setVerticalFill(false);

    createActionsUI();
    // Tabs appear in the order they are added: actions, exceptions, then virus outbreak detection.
    tbpCont.add(pnlActions, action);

    createExceptionUI();
    tbpCont.add(pnlException, exception);
    
    createVodUI();
    tbpCont.add(pnlVOD, virusDetection);

    // "Enable spamBlocker": -----------------------------------------

    JPanel pnlEnable = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
    ckbEnable.setMargin(new Insets(0, 0, 0, 0));
    ckbEnable.setText(enableSpamBlocker);
    ckbEnable.setBorderPaintedFlat(false);
    // Attached before populateValues runs, so loading a stored enabled state fires this listener
    // while doneInit is still false.
    ckbEnable.addItemListener(new SmtpSpamSettingsPane_ckbEnable_itemAdapter(this));
    pnlEnable.add(ckbEnable);

    // Only in template mode is the licence notice formatted with the spamBlocker feature, coloured
    // red and placed above everything else.
    if (propManager.isTemplateMode()) {
        lblLicenseInfo.setForeground(Color.RED);
        lblLicenseInfo.setText(MessageFormat.format(SmtpSpamSettingsPane.tmpltLicenseInfoLbl, Feature.FEATURE_S_SPAMBLOCKER));
        this.add(lblLicenseInfo, BorderLayout.NORTH);
    }

    // Add them all: -------------------------------------------------

    this.add(cont, BorderLayout.CENTER);
    // Vertical stack: the enable-checkbox row, a 5-pixel gap, then the tabs.
    cont.add(pnlEnable, null);
    cont.add(Box.createVerticalStrut(5));
    cont.add(tbpCont, null);

  } // jbInit().

  /**
   * Built with the unformatted template text. jbInit replaces the text and adds the label only in
   * template mode; otherwise it is never shown.
   */
  private JLabel lblLicenseInfo = new JLabel(SmtpSpamSettingsPane.tmpltLicenseInfoLbl);

  private void createActionsUI(){
    pnlActions.setLayout(new BorderLayout());
    pnlActions.setBorder(new EmptyBorder(0, 12, 11, 11));
    VerticalFlowLayout vfl_pnl_actions = new VerticalFlowLayout();
    vfl_pnl_actions.setHgap(0);
    vfl_pnl_actions.setVgap(10);
    vfl_pnl_actions.setVerticalFill(false);
    
    // The inner list panel sits at NORTH of a BorderLayout, so the rows keep their natural height
    // instead of stretching.
    JPanel pnlList = new JPanel(vfl_pnl_actions);
    pnlActions.add(pnlList, BorderLayout.NORTH);
    pnlList.setBorder(new EmptyBorder(6, 12, 11, 11));
    
    // "Select an action for each spam category:": ------------------
    
    lblActionInfo.setText(selectAction);
    pnlList.add(lblActionInfo);
        
    JPanel scoredPanel = new JPanel(new BorderLayout(0, 10));
    scoredPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    scoredPanel.setBorder(BorderFactory.createEmptyBorder(0,0,2,0));
    
    lblBulk.setText(bulk);
    ckbSpamLog.setMargin(new Insets(0, 0, 0, 0));
    ckbSpamLog.setSelectedIcon(null);
    ckbSpamLog.setText(ckbSendLogMsg);
    ckbSuspectLog.setMargin(new Insets(0, 0, 0, 0));
    ckbSuspectLog.setSelectedIcon(null);
    ckbSuspectLog.setText(ckbSendLogMsg);
    // The category combo listeners are attached here, before populateValues. A stored action that
    // changes the selection therefore triggers them during construction.
    cbxSpam.addItemListener(new SmtpSpamSettingsPane_cbxSpam_itemAdapter(this));
    lblSpam.setText(confirmSpam);
    lblSuspect.setText(suspect);
    ckbBulkLog.setText(ckbSendLogMsg);
    ckbBulkLog.setMargin(new Insets(0, 0, 0, 0));
    cbxSuspect.addItemListener(new SmtpSpamSettingsPane_cbxSuspect_itemAdapter(this));
    txtSpamTag.setText("");
    txtBulkTag.setText("");
    txtSuspectTag.setText("");
    
    cbxBulk.addItemListener(new SmtpSpamSettingsPane_cbxBulk_itemAdapter(this));
        
    // Gives all three tag fields the same 145-pixel preferred width so they line up in the grid.
    txtSpamTag.setPreferredSize(new java.awt.Dimension(145, txtSpamTag.getHeight()));
    txtBulkTag.setPreferredSize(new java.awt.Dimension(145, txtSpamTag.getHeight()));
    txtSuspectTag.setPreferredSize(new java.awt.Dimension(145, txtSpamTag.getHeight()));
    // The tooltip reports the same 1 to 30 character bounds that validateValues enforces for each
    // tag.
    txtSpamTag.setToolTipText(MessageFormat.format(SmtpSpamSettingsPane.messageTagTooltip, 1, 30));
    txtBulkTag.setToolTipText(MessageFormat.format(SmtpSpamSettingsPane.messageTagTooltip, 1, 30));
    txtSuspectTag.setToolTipText(MessageFormat.format(SmtpSpamSettingsPane.messageTagTooltip, 1, 30));
    
    // makeCompactGrid below lays out 3 rows by 4 columns. The 12 children must be added row by row
    // in this order: label, action combo, tag field, log checkbox.
    JPanel scoredActionsPanel = new JPanel(new SpringLayout());
    scoredActionsPanel.add(lblSpam);
    scoredActionsPanel.add(cbxSpam);
    scoredActionsPanel.add(txtSpamTag);
    scoredActionsPanel.add(ckbSpamLog);
    
    scoredActionsPanel.add(lblBulk);
    scoredActionsPanel.add(cbxBulk);
    scoredActionsPanel.add(txtBulkTag);
    scoredActionsPanel.add(ckbBulkLog);
    
    scoredActionsPanel.add(lblSuspect);
    scoredActionsPanel.add(cbxSuspect);
    scoredActionsPanel.add(txtSuspectTag);
    scoredActionsPanel.add(ckbSuspectLog);        
    // Arguments: 3 rows, 4 columns, initial x and y of 0, 6 pixels between columns and 5 between
    // rows.
    SpringUtilities.makeCompactGrid(scoredActionsPanel, 3, 4, 0, 0, 6, 5);
        
    scoredPanel.add(scoredActionsPanel, BorderLayout.NORTH);
    
    // "When the spamBlocker... ": ---------------------------------
    
    lblNotScored.setText(notScored);
    // The not-scored label and combo sit side by side, 10 pixels apart, below the category grid.
    JPanel notScoredPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    notScoredPanel.add(lblNotScored);
    notScoredPanel.add(Box.createHorizontalStrut(10));
    notScoredPanel.add(cbxNotScored);
    scoredPanel.add(notScoredPanel, BorderLayout.CENTER);
    
    
    pnlList.add(scoredPanel);
    ckbNonSpamLog.setText(LOG_NON_SPAM);
    
    // The non-spam log checkbox comes last in the actions tab, outside the scored panel.
    pnlList.add(ckbNonSpamLog);
  }

  private void createExceptionUI(){
    // Exceptions tab: description at NORTH, rule table at CENTER, buttons at EAST and the
    // exception-log checkbox at SOUTH.
    pnlException.setBorder(new EmptyBorder(6, 12, 11, 11));
    pnlException.setLayout(new BorderLayout(9, 9));
    
    // "Sender" and "Recipient" table: -------------------------------
    
    scpExceptions.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // An effectively unbounded maximum, so the scroll pane can grow with the dialog while keeping
    // a 360 by 129 minimum.
    scpExceptions.setMaximumSize(new Dimension(32767, 32767));
    scpExceptions.setPreferredSize(new Dimension(360, 129));
    scpExceptions.setMinimumSize(new Dimension(360, 129));
    
    scpExceptions.getViewport().add(tblExceptions, null);
    
    // "Add, Remove, ..." buttons: ----------------------------------
    
    JPanel pnlButtons = new JPanel();
    VerticalFlowLayout vfl_exception_btns = new VerticalFlowLayout();
    vfl_exception_btns.setHgap(0);
    vfl_exception_btns.setVgap(3);
    // Horizontal fill stretches every button to the width of the widest one in the column.
    vfl_exception_btns.setHorizontalFill(true);
    pnlButtons.setLayout(vfl_exception_btns);
    
    btnAdd.setMargin(new Insets(1, 12, 1, 12));
    btnAdd.setText(add);
    btnAdd.addActionListener(new SmtpSpamSettingsPane_btnAdd_actionAdapter(this));
    
    btnRemove.setText(remove);
    btnRemove.addActionListener(new SmtpSpamSettingsPane_btnRemove_actionAdapter(this));
    btnRemove.setMargin(new Insets(1, 12, 1, 12));
    btnEdit.setMargin(new Insets(1, 12, 1, 12));
    btnEdit.setText(edit);
    btnEdit.addActionListener(new SmtpSpamSettingsPane_btnEdit_actionAdapter(this));
    btnUp.setMargin(new Insets(1, 12, 1, 12));
    btnUp.setText(up);
    btnUp.addActionListener(new SmtpSpamSettingsPane_btnUp_actionAdapter(this));
    btnDown.setMargin(new Insets(1, 12, 1, 12));
    btnDown.setText(down);
    btnDown.addActionListener(new SmtpSpamSettingsPane_btnDown_actionAdapter(this));

    //create filter import / export widgets.
    importExportEngine = new ImportExportSmtpExceptions(this, tblExceptions);
    importButton = new JButton(importlbl);
    importButton.addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent evt){
          importExportEngine.importRules(clonedMailSpamSettings);
        }
    });
    exportButton = new JButton(export);
    exportButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
              importExportEngine.exportRules(clonedMailSpamSettings);
            }
        });
    
    // Description label: -------------------------------------------
    
    JPanel pnlDescr = new JPanel();
    pnlDescr.setLayout(new BorderLayout());
    // A fixed preferred size gives the HTML description a box in which it can wrap.
    lblDescr1.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
    pnlDescr.add(lblDescr1, BorderLayout.NORTH);
    
    // Button column: Add, Edit, Remove, a 5-pixel gap, Up, Down, then Import and Export.
    pnlButtons.add(btnAdd, null);
    pnlButtons.add(btnEdit, null);
    pnlButtons.add(btnRemove, null);
    pnlButtons.add(Box.createVerticalStrut(5), null);
    pnlButtons.add(btnUp, null);
    pnlButtons.add(btnDown, null);
    pnlButtons.add(importButton);
    pnlButtons.add(exportButton);
    
    pnlException.add(pnlDescr, BorderLayout.NORTH);
    pnlException.add(scpExceptions, BorderLayout.CENTER);
    pnlException.add(pnlButtons, BorderLayout.EAST);
    
    // "Send log...": ----------------------------------------------
    
    ckbExceptionLog.setText(LOG_EXCEPTION);
    pnlException.add(ckbExceptionLog, BorderLayout.SOUTH);    
  }

  private void createVodUI(){
    // Virus outbreak detection tab: two stacked blocks, one for a detected virus and one for a
    // scan error, each with an action combo plus alarm and log checkboxes.
    pnlVOD.setLayout(new BorderLayout());
    pnlVOD.setBorder(new EmptyBorder(0, 12, 11, 11));
    
    // Info panel: --------------------------------------------------
    
    VerticalFlowLayout vfl_pnl_info = new VerticalFlowLayout();
    vfl_pnl_info.setVerticalFill(false);
    vfl_pnl_info.setAlignment(FlowLayout.LEFT);
    vfl_pnl_info.setHgap(0);
    vfl_pnl_info.setVgap(5);
    JPanel pnlInfo = new JPanel(vfl_pnl_info);
    pnlVOD.add(pnlInfo, BorderLayout.NORTH);
    pnlInfo.setBorder(new EmptyBorder(6, 5, 11, 11));
    
    JPanel pnlVirus = new JPanel(new VerticalFlowLayout());
    pnlVirus.add(lblVirusFound);
    JPanel pnlVirusAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

    Dimension dVirus = cbxVirusFoundAction.getPreferredSize();
    Dimension dUnableToScan = cbxUnableToScanAction.getPreferredSize();
    // Both combos are widened to the larger preferred width plus 10 so their checkboxes line up.
    // For example, widths of 180 and 200 both become 210.
    int width = Math.max(dVirus.width, dUnableToScan.width) + 10;
    
    cbxVirusFoundAction.setPreferredSize(new Dimension(width, dVirus.height));
    cbxUnableToScanAction.setPreferredSize(new Dimension(width, dUnableToScan.height));
    
    pnlVirusAction.add(cbxVirusFoundAction);
    pnlVirusAction.add(Box.createHorizontalStrut(5));
    pnlVirusAction.add(ckbVirusFoundAlarm);
    pnlVirusAction.add(Box.createHorizontalStrut(5));
    pnlVirusAction.add(ckbVirusFoundLog);
    pnlVirus.add(pnlVirusAction);
    pnlInfo.add(pnlVirus);
    
    JPanel pnlCheckError = new JPanel(new VerticalFlowLayout());
    pnlCheckError.add(lblUnableToScan);
    
    JPanel pnlCheckErrorAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlCheckErrorAction.add(cbxUnableToScanAction);
    pnlCheckErrorAction.add(Box.createHorizontalStrut(5));
    pnlCheckErrorAction.add(ckbUnableToScanAlarm);
    pnlCheckErrorAction.add(Box.createHorizontalStrut(5));
    pnlCheckErrorAction.add(ckbUnableToScanLog);
    pnlCheckError.add(pnlCheckErrorAction);
    pnlInfo.add(pnlCheckError);
  }

  // One-time initialization: ------------------------------------------------------------
    
  private void initialize() {
    // One-time table setup. It must run after jbInit has placed the table in its scroll pane.
    scpExceptions.getViewport().setBackground(Color.white);
    tblExceptions.setShowGrid(false);
    tblExceptions.setRowSelectionAllowed(true);
    // Single selection, because Edit, Remove, Up and Down all act only on getSelectedRow.
    tblExceptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    // Take out horz spacing: ----------------------------- 
    
    Dimension d = tblExceptions.getIntercellSpacing();
    // Removes only the horizontal gap between cells and keeps the table's vertical spacing.
    tblExceptions.setIntercellSpacing(new Dimension(0, d.height));
    
    // TableModel: --------------------------------------- 
    
    tblExceptions.setModel(new MyTableModel());
    
    // Header: -------------------------------------------
    
    JLabel lbl = (JLabel)tblExceptions.getTableHeader().getDefaultRenderer();
    // The default header renderer is a JLabel, which is why this cast works. Its preferred height
    // becomes the row height plus 2, for example 16 plus 2 gives 18; the width of 0 is left to the
    // column model.
    lbl.setPreferredSize(new Dimension(0, tblExceptions.getRowHeight() + 2));
    
    // Width: --------------------------------------------
    
    for (int i=0; i<columnWidths.length; i++) {
      // Widths are applied after setModel because the table rebuilds its columns from the new
      // model when it is set.
      tblExceptions.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
    }
    
    // Renderers: ----------------------------------------
    
    tblExceptions.getColumn(COLUMN_ACTION).setCellRenderer(new NoFocusCellRenderer());
    // Each column gets its own NoFocusCellRenderer, looked up by its header text as the column
    // identifier.
    tblExceptions.getColumn(COLUMN_SENDER).setCellRenderer(new NoFocusCellRenderer());
    tblExceptions.getColumn(COLUMN_RECIPIENT).setCellRenderer(new NoFocusCellRenderer());
    
    // Listeners: ----------------------------------------
    
    tblExceptions.addMouseListener(new MouseAdapter() {
      // A double click opens the editor for the selected rule. Any other click only refreshes the
      // button states.
      public void mouseClicked(MouseEvent evt) {
        try {
          // A double click also delivers an earlier single-click event, so the button states are
          // already refreshed before the editor opens.
          if (evt.getClickCount() == 2) {
            int selectedRow = tblExceptions.getSelectedRow();
            if (selectedRow != -1) {
              int retCode = handleEdit(selectedRow);
              // Repaints only when the editor returned 0, that is, when the user confirmed.
              if (retCode != -1) tblExceptions.repaint();
            }
          }
          else {
            guiComponentsState();
          }
        }
        catch (Throwable t) { 
          t.printStackTrace(); 
          logger.error(t.getMessage(), t); 
        }
      }
      public void mouseReleased(MouseEvent evt) {
        // Also refreshes on release, because the selection is set on press and can move while
        // dragging.
        guiComponentsState();
      }
    });
    
    tblExceptions.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        try{
          // The Delete key takes the same path as the Remove button, including its confirmation.
          // The null event is never read there.
          if(e.getKeyCode()==KeyEvent.VK_DELETE) {
            btnRemove_actionPerformed(null);
          }
        }catch (Throwable t) {
          t.printStackTrace(); 
          logger.error(t.getMessage(), t); 
        }
      }    
      public void keyReleased(KeyEvent e){
        // Refreshes after arrow keys move the selection.
        guiComponentsState();
      }
    });
  }

  private void initializeState() {
    // Applies the initial enablement, then reports the content state to the AbstractPropPane
    // machinery.
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  // A state must be in sync with "enabled" checkbox: ------------------------------------
  
  private boolean isViewOnlyMode = false;
  private void guiComponentsState() {
      // In view-only mode it does nothing, so setGUIEnabled(false) stays in force until
      // setGUIEnabled(true) clears the flag.
      if(!isViewOnlyMode) {
        boolean state = ckbEnable.isSelected();
        
        // Not affected by a row selection: -------------------------
        
        tbpCont.setEnabled(state);
        // These widgets follow the enable checkbox alone. The row buttons are switched on here and
        // then narrowed by the selection rules below.
        lblActionInfo.setEnabled(state);
        lblSpam.setEnabled(state);
        lblBulk.setEnabled(state);
        lblSuspect.setEnabled(state);
        lblNotScored.setEnabled(state);
        UIUtils.setLabelState(lblDescr1, state);
        lblVirusFound.setEnabled(state);
        lblUnableToScan.setEnabled(state);
   
        cbxSpam.setEnabled(state);
        txtSpamTag.setEnabled(state);
        ckbSpamLog.setEnabled(state);
        cbxBulk.setEnabled(state);
        txtBulkTag.setEnabled(state);
        ckbBulkLog.setEnabled(state);
        cbxSuspect.setEnabled(state);
        txtSuspectTag.setEnabled(state);
        ckbSuspectLog.setEnabled(state);
        cbxNotScored.setEnabled(state);
        ckbNonSpamLog.setEnabled(state);
        tblExceptions.setEnabled(state);
    
        btnAdd.setEnabled(state);
        btnEdit.setEnabled(state);
        btnRemove.setEnabled(state);
        btnUp.setEnabled(state);
        btnDown.setEnabled(state);
        importButton.setEnabled(state);
        exportButton.setEnabled(state);
        ckbExceptionLog.setEnabled(state);
        cbxVirusFoundAction.setEnabled(state);
        ckbVirusFoundAlarm.setEnabled(state);
        ckbVirusFoundLog.setEnabled(state);
        cbxUnableToScanAction.setEnabled(state);
        ckbUnableToScanAlarm.setEnabled(state);
        ckbUnableToScanLog.setEnabled(state);
       
        // Shows a tag field only when its combo displays the add-subject-tag label. The check
        // compares display items, not the stored replace action.
        String selectedItem = (String)cbxSpam.getSelectedItem();
        final boolean b1;
        if (selectedItem.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG)) {
          b1 = true;
        }
        else {
          b1 = false;
        }
        // The visibility change runs later on the event thread, so the fields keep their old
        // visibility until the current event has been handled.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
          txtSpamTag.setVisible(b1);
        }});
    
        //bulk b1
        selectedItem = (String)cbxBulk.getSelectedItem();
        final boolean b1b;
        if (selectedItem.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG)) {
          b1b = true;
        }
        else {
          b1b = false;
        }
        SwingUtilities.invokeLater(new Runnable() { public void run() {
          txtBulkTag.setVisible(b1b);
        }});
    
        //suspect b1
        selectedItem = (String)cbxSuspect.getSelectedItem();
        final boolean b1s;
        if (selectedItem.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG)) {
          b1s = true;
        }
        else {
          b1s = false;
        }
        SwingUtilities.invokeLater(new Runnable() { public void run() {
          txtSuspectTag.setVisible(b1s);
        }});
        
        // With the feature off, every button is already disabled above, so the selection rules are
        // skipped.
        if (state == false) {
          // A GUI component's state does not need to be synced with a row selection
          // if feature is disabled (GUI state is fully disabled):
          return;
        }
    
        // Selection dependent: -------------------------------------
    
        int rowSelected = tblExceptions.getSelectedRow();
        // With no selected row, none of the row buttons apply.
        if (rowSelected == -1) {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
        }
        else {
            boolean b_edit_rm = true;
            // The bounds check against the clone's rule list covers a selection index left past
            // the end of the list. When it fails, Edit and Remove stay disabled.
            if (rowSelected < 0 || rowSelected >= clonedMailSpamSettings.getExceptionRuleList().size()) {
              b_edit_rm = false;
            }
            btnEdit.setEnabled(b_edit_rm);
            btnRemove.setEnabled(b_edit_rm);
    
            boolean b_up = true;
            // For example, with 3 rules: row 0 disables Up, row 2 disables Down, and row 1 enables
            // both.
            if (rowSelected == 0) {
              b_up = false;
            }
            btnUp.setEnabled(b_up);
            
            boolean b_down = true;
            if (rowSelected == clonedMailSpamSettings.getExceptionRuleList().size()-1) {
              b_down = false;
            }
            btnDown.setEnabled(b_down);
        }
      }
  }

  // Content state: ----------------------------------------------------------------------

  public boolean getContentState() {
    // Always reports valid content; the actual checks happen in validateValues when ok() is
    // called.
    return true;
  }

  // Data >>> GUI: -----------------------------------------------------------------------

  private void populateValues() {
    // While populateValues runs, doneInit is false, so any item event this fires only refreshes
    // states.
    ckbEnable.setSelected(clonedMailSpamSettings.isEnabled());

    // Spam message: --------------------------------------
    
    int idx = actionToIndex(clonedMailSpamSettings.getSpam().getAction()); 
    // The combo is set before the tag text. If the combo listener fills in a default tag, the
    // stored value overwrites it on the next line.
    cbxSpam.setSelectedIndex(idx); 
    txtSpamTag.setText(clonedMailSpamSettings.getSpam().getActionVal()); 
    ckbSpamLog.setSelected(clonedMailSpamSettings.getSpam().isLog());
    
    // Bulk message: -----------------------------
    
    idx = actionToIndex(clonedMailSpamSettings.getBulk().getAction()); 
    cbxBulk.setSelectedIndex(idx); 
    txtBulkTag.setText(clonedMailSpamSettings.getBulk().getActionVal()); 
    ckbBulkLog.setSelected(clonedMailSpamSettings.getBulk().isLog());
      
    // Suspect message: -------------------------------
    
    idx = actionToIndex(clonedMailSpamSettings.getSuspect().getAction()); 
    cbxSuspect.setSelectedIndex(idx);
    txtSuspectTag.setText(clonedMailSpamSettings.getSuspect().getActionVal()); 
    ckbSuspectLog.setSelected(clonedMailSpamSettings.getSuspect().isLog());    
    
    // Not scored: ----------------------------------------
    
    int val = actionToIndexNotScored(clonedMailSpamSettings.getNotScored().getAction());
    // An unrecognised stored not-scored action maps to index 1, Denied.
    cbxNotScored.setSelectedIndex(val);
    ckbNonSpamLog.setSelected(clonedMailSpamSettings.getNonSpam().isLog());
      
    // Only the log flag of the exception-log entry is editable; its action is fixed in syncValues.
    ckbExceptionLog.setSelected(clonedMailSpamSettings.getExceptionLog().isLog());
    
    // Virus found / scan error: --------------------------
    
    val = avScanActionToIndex(clonedMailSpamSettings.getVirusFound().getAction());
    // An unrecognised stored virus action maps to index 2, strip, through avScanActionToIndex.
    cbxVirusFoundAction.setSelectedIndex(val);
    ckbVirusFoundAlarm.setSelected(clonedMailSpamSettings.getVirusFound().isAlarm());
    ckbVirusFoundLog.setSelected(clonedMailSpamSettings.getVirusFound().isLog());
  
    val = avScanActionToIndex(clonedMailSpamSettings.getAvError().getAction());
    cbxUnableToScanAction.setSelectedIndex(val);
    ckbUnableToScanAlarm.setSelected(clonedMailSpamSettings.getAvError().isAlarm());
    ckbUnableToScanLog.setSelected(clonedMailSpamSettings.getAvError().isLog());
  }

  // GUI >>> Data: -----------------------------------------------------------------------

  private void syncValues(){
    // Copies every widget value into the clone. It runs only after validateValues succeeds.
    clonedMailSpamSettings.setEnabled(ckbEnable.isSelected());
    
    // Spam message: --------------------------------------
    
    clonedMailSpamSettings.getSpam().setLog(ckbSpamLog.isSelected());
        
    // If no item is selected, the index is -1, which indexToAction turns into the deny action.
    String actionVal = indexToAction(cbxSpam.getSelectedIndex());
    // Only the replace action keeps its tag, stored trimmed. Every other action stores an empty
    // tag value, so a leftover tag is discarded.
    if (actionVal.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      clonedMailSpamSettings.getSpam().setAction(actionVal);
      String s = txtSpamTag.getText().trim();
      clonedMailSpamSettings.getSpam().setActionVal(s);
    }
    else {
      clonedMailSpamSettings.getSpam().setAction(actionVal);
      clonedMailSpamSettings.getSpam().setActionVal("");
    }

    // Bulk message: --------------------------------------

    clonedMailSpamSettings.getBulk().setLog(ckbBulkLog.isSelected());
    
    String actionValbulk = indexToAction(cbxBulk.getSelectedIndex());
    if (actionValbulk.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      clonedMailSpamSettings.getBulk().setAction(actionValbulk);
      String s1 = txtBulkTag.getText().trim();
      clonedMailSpamSettings.getBulk().setActionVal(s1);
    }
    else {
      clonedMailSpamSettings.getBulk().setAction(actionValbulk);
      clonedMailSpamSettings.getBulk().setActionVal("");
    }
    
    // Suspect message: -----------------------------------

    clonedMailSpamSettings.getSuspect().setLog(ckbSuspectLog.isSelected());
    
    String actionValSuspect = indexToAction(cbxSuspect.getSelectedIndex());
    if (actionValSuspect.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      clonedMailSpamSettings.getSuspect().setAction(actionValSuspect);
      String s2 = txtSuspectTag.getText().trim();
      clonedMailSpamSettings.getSuspect().setActionVal(s2);
    }
    else {
      clonedMailSpamSettings.getSuspect().setAction(actionValSuspect);
      clonedMailSpamSettings.getSuspect().setActionVal("");
    }
    
    // Not scored: ------------------------------------------------
    
    String notScored = indexToActionNotScored(cbxNotScored.getSelectedIndex());
    clonedMailSpamSettings.getNotScored().setAction(notScored);
    // The actions for non-spam and exception-log are always stored as allow; only their log flags
    // come from the UI.
    clonedMailSpamSettings.getNonSpam().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    clonedMailSpamSettings.getNonSpam().setLog(ckbNonSpamLog.isSelected());
    clonedMailSpamSettings.getExceptionLog().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    clonedMailSpamSettings.getExceptionLog().setLog(ckbExceptionLog.isSelected());
    
    // Virus found / scan error: ----------------------------------
    
    String val = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
    // Virus-found and scan-error settings each store an action, an alarm flag and a log flag.
    clonedMailSpamSettings.getVirusFound().setAction(val);
    clonedMailSpamSettings.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
    clonedMailSpamSettings.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
  
    val = indexToAvScanAction(cbxUnableToScanAction.getSelectedIndex());
    clonedMailSpamSettings.getAvError().setAction(val);
    clonedMailSpamSettings.getAvError().setAlarm(ckbUnableToScanAlarm.isSelected());
    clonedMailSpamSettings.getAvError().setLog(ckbUnableToScanLog.isSelected());
  }

  public int ok() {
    // Returns 0 on success and 1 on failure. Validation runs before syncValues, so a failed check
    // changes neither the clone's category settings nor the caller's object.
    try {
      if (!validateValues()) {
        return 1;
      }
      syncValues();
      // The caller's object receives the clone's content, including exception rules already added,
      // edited, removed or reordered on the clone.
      clonedMailSpamSettings.copyContentTo(this.mailSpamSettings);
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
      // Any throwable from validation, syncing or copying is shown to the user and reported as a
      // failure.
      CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
      return 1;
    }
    return 0;
  }
  
  /**
   * On the first failure, shows a message, switches to the Actions tab, focuses the faulty field
   * and returns false. The tag checks run even when spamBlocker is disabled.
   */
  private boolean validateValues() {
    // Find if Quarantine Server is needed: ----------------------
    boolean b_quarantine_found = false;
    // Records whether any category action is quarantine while checking the tags, so the server
    // check below can skip scanning the exception rules.
    String val = indexToAction(cbxSpam.getSelectedIndex());
    if (val.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
      b_quarantine_found = true;
    }
    
    if (val.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)){ 
        String t = txtSpamTag.getText();
        t=t.trim();
        // The tag is trimmed first, so a tag of only spaces counts as empty. For example, "   "
        // becomes "" and fails.
        if (t.equals("")) { 
          String s1 = enterTagName;
          UtilDialog.error(this.getTopLevelAncestor(), s1, PROMPT_TITLE_DIALOG);
          tbpCont.setSelectedComponent(pnlActions);
          txtSpamTag.requestFocusInWindow();
          return false;      
       }
       // The limit applies to the trimmed length: 30 characters pass, 31 fail, and the field's
       // text is selected for correction.
       if (t.trim().length() > 30) {
         String s1 = MessageFormat.format(invalidMsgTagLenForSpamMsg, 30);
         UtilDialog.error(this.getTopLevelAncestor(), s1, PROMPT_TITLE_DIALOG);
         tbpCont.setSelectedComponent(pnlActions);
         txtSpamTag.selectAll();
         txtSpamTag.requestFocusInWindow();
         return false;
       }
    }
    
    String valBulk = indexToAction(cbxBulk.getSelectedIndex());
    if (valBulk.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
      b_quarantine_found = true;
    }
    if (valBulk.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)){ 

        String tBulk = txtBulkTag.getText();
        tBulk=tBulk.trim();
        if (tBulk.equals("")) { 
          String s1b = enterTagNameForBulk;
          UtilDialog.error(this.getTopLevelAncestor(), s1b, PROMPT_TITLE_DIALOG);
          tbpCont.setSelectedComponent(pnlActions);
          txtBulkTag.requestFocusInWindow();
          return false;      
       }
       if (tBulk.trim().length() > 30) {
         String s1b = MessageFormat.format(invalidMsgTagLenForBulkMsg, 30);
         UtilDialog.error(this.getTopLevelAncestor(), s1b, PROMPT_TITLE_DIALOG);
         tbpCont.setSelectedComponent(pnlActions);
         txtBulkTag.selectAll();
         txtBulkTag.requestFocusInWindow();
         return false;
       }
    }
    
    String valSuspect = indexToAction(cbxSuspect.getSelectedIndex());
    if (valSuspect.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
      b_quarantine_found = true;
    }
    if (valSuspect.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)){ 
        String tSuspect = txtSuspectTag.getText();
        tSuspect=tSuspect.trim();
        if (tSuspect.equals("")) { 
          String s2c = enterTagMsgSuspect;
          UtilDialog.error(this.getTopLevelAncestor(), s2c, PROMPT_TITLE_DIALOG);
          tbpCont.setSelectedComponent(pnlActions);
          txtSuspectTag.requestFocusInWindow();
          return false;      
       }
       if (tSuspect.trim().length() > 30) {
         String s2c = MessageFormat.format(invalidMsgTagLenForSuspectMsg, 30);
         UtilDialog.error(this.getTopLevelAncestor(), s2c, PROMPT_TITLE_DIALOG);
         tbpCont.setSelectedComponent(pnlActions);
         txtSuspectTag.selectAll();
         txtSuspectTag.requestFocusInWindow();
         return false;
       }
    }
    
    boolean b_need_q_server = false;
    // The quarantine server matters only while spamBlocker is enabled; when it is disabled,
    // b_need_q_server stays false.
    if (ckbEnable.isSelected()) {      
      // Check if "Action w/Quarantine" is chosen: --------------------------------------------------
      if (!b_quarantine_found) {
        // Check Exception tables: -----------------------------------------------------------------
        boolean b_found = false;
          // Scans the exception rules in list order and stops at the first rule whose action is
          // quarantine.
          for (int i=0, size=clonedMailSpamSettings.getExceptionRuleList().size(); i<size; i++) {
            SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(i);
            if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
              b_found = true;
              break;
            }
          }
          if (b_found) {
            b_need_q_server = true;
          }
          if (!b_need_q_server) {
            // Check virus found / avScan error: ---------------------------------------------------
            val = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
            if (val.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
              b_need_q_server = true;
            }
          }
          if (!b_need_q_server) {
            val = indexToAvScanAction(cbxUnableToScanAction.getSelectedIndex());
            if (val.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
              b_need_q_server = true;
            }
          }           
      }
      else {
        b_need_q_server = true;
      }
    }    
    if (b_need_q_server) {
      String secName = "proxy-helper";
      String helperName = "QuarantineHelper";
      // The helper is looked up by section and name. If it is not found, nothing is checked and
      // validation passes.
      QuarantinePHelperObj helper = (QuarantinePHelperObj)propManager.getProp(secName, helperName);
      if (helper != null) {
        if (!helper.isConfigured()) {
          String s = MessageFormat.format(configureQServer, ConfigConst.PROXY_RULE_ACTION_QUARANTINE);
          // Return 0 is Yes. Any other answer, including cancel, makes validation fail.
          int ret = UtilDialog.confirm_yes_no_cancel(
                    this.getTopLevelAncestor(),
                    s, PROMPT_TITLE_DIALOG);
          if (ret == 0) { // "Yes"
              boolean wizardMode = true;
              
              CommonPropDialog dlg = null;
              Container c = this.getTopLevelAncestor();
              // The wizard dialog is parented to the pane's top-level container. Anything that is
              // not a Dialog is cast to Frame.
              if (c instanceof java.awt.Dialog) {
                  dlg = new QuarantineServerDialog((java.awt.Dialog)c, propManager, wizardMode);
              }
              else {
                  dlg = new QuarantineServerDialog((java.awt.Frame)c, propManager, wizardMode);
              }
              dlg.snapToCenter(c);
              dlg.setVisible(true);
              // The helper is read again once setVisible returns, to see whether the wizard
              // configured it.
              helper = (QuarantinePHelperObj)propManager.getProp(secName, helperName);
              if (helper != null) {
                if (!helper.isConfigured()) {
                  // If it is still unconfigured, ok() returns 1.
                  return false; // Do not allow user to continue
                }
              }
          } // if the Dialog popped up.
          else {
            return false; // User did not confirm configuring the server
          }
        } // => Quarantine is not configured.
      } // => QuarantinePHelperObj exists.
    } // => need_q_server.
    // Reached when nothing needs quarantine, when the helper is absent or already configured, or
    // when the wizard configured it.
    return true;
  }

  // Actions: ---------------------------------
  
  void btnAdd_actionPerformed(ActionEvent e) {
    // Opens the rule dialog on the clone's rule list. A return code of 0 appends the dialog's user
    // object through addExceptionRule, which becomes the last table row.
    try {      
        SmtpExceptionRuleDialog dlg = null;
        Container c = this.getTopLevelAncestor();
        
        // The dialog's owner is the top-level container: a Dialog when it is one, otherwise it is
        // cast to Frame.
        if (c instanceof java.awt.Dialog) {
            dlg = new SmtpExceptionRuleDialog((java.awt.Dialog)c, propManager, clonedMailSpamSettings.getExceptionRuleList(), true);
        }
        else {
            dlg = new SmtpExceptionRuleDialog((java.awt.Frame)c, propManager, clonedMailSpamSettings.getExceptionRuleList(), true);
        }
        dlg.snapToCenter(c);
        dlg.setVisible(true);
        
        // The button states and content status are refreshed after any confirmed dialog, even if
        // it produced no rule.
        if (dlg.getReturnCode() == 0) {
          SpamExceptionRule rule = (SpamExceptionRule)dlg.getUserObject();
          if (rule != null) {
              clonedMailSpamSettings.addExceptionRule(rule);
              tblExceptions.repaint();
              tblExceptions.revalidate();              
          }
          // Need to update the state...
          guiComponentsState();
          fireContentStatus(getContentState());
        }
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
      CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
    }
  }
  
  /**
   * Returns 0 when the edit dialog was confirmed and -1 otherwise, including for a null entry.
   * Callers repaint only on 0.
   */
  private int handleEdit(int selectedRow) {
    // get throws for a row outside the list; callers pass the table's selected row.
    SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(selectedRow);
    if (rule == null) return -1;
    
    int retCode = -1;
       
    SmtpExceptionRuleDialog dlg = null;
    Container c = this.getTopLevelAncestor();
    
    if (c instanceof java.awt.Dialog) {
        // The existing rule object is passed to the dialog together with the list; this method
        // changes nothing itself beyond reporting the return code.
        dlg = new SmtpExceptionRuleDialog((java.awt.Dialog)c, propManager, clonedMailSpamSettings.getExceptionRuleList(), rule, true);
    }
    else {
        dlg = new SmtpExceptionRuleDialog((java.awt.Frame)c, propManager, clonedMailSpamSettings.getExceptionRuleList(), rule, true);
    }
    dlg.snapToCenter(c);
    dlg.setVisible(true);
    
    if (dlg.getReturnCode() == 0) {
      retCode = 0;
    }
    
    return retCode;
  }
  
  void btnEdit_actionPerformed(ActionEvent e) {
    // Same path as a double click in the table. The row count does not change, so a repaint is
    // enough.
    try {
        int selectedRow = tblExceptions.getSelectedRow();
        if (selectedRow != -1) {
            int retCode = handleEdit(selectedRow);
            if (retCode != -1) {
              tblExceptions.repaint();
            }
        }
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }

  void btnRemove_actionPerformed(ActionEvent e) {
    // Removes the selected rule after a yes/no confirmation, then refreshes the table and buttons.
    try {
      // Sanity checks: -------------------------------------
      int selectedRow = tblExceptions.getSelectedRow();
      if (selectedRow == -1) return;
      SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(selectedRow);
      if (rule == null) return;
      
      // Confirmation dialog: -------------------------------
      Object[] args = {rule};
      // The rule itself fills {0}, so the prompt shows its string form.
      String s = MessageFormat.format(sureToRemove, args);      
      int ret = UtilDialog.confirm_yes_no(
              this.getTopLevelAncestor(),
              s, PROMPT_TITLE_DIALOG);
      // Only return 0, Yes, goes on to remove the rule.
      if (ret != 0) return;
      
      // Remove rule: ---------------------------------------
      clonedMailSpamSettings.getExceptionRuleList().remove(selectedRow);      
      // Emptying the list clears the selection, so guiComponentsState sees -1 and disables the row
      // buttons.
      if (clonedMailSpamSettings.getExceptionRuleList().size() == 0) {      
          tblExceptions.clearSelection();
      }
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
      CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
    }
  }
  
  void btnUp_actionPerformed(ActionEvent e) {
    // Moves the selected rule one place earlier. For example, with [A, B, C] and row 2 selected, C
    // is removed and reinserted at 1, giving [A, C, B] with row 1 selected.
    try {
      int selectedRow = tblExceptions.getSelectedRow();
      if (selectedRow == -1) return;
      if (selectedRow == 0) return;
      SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(selectedRow);
      int count = selectedRow - 1;
      ArrayList myArrayList = clonedMailSpamSettings.getExceptionRuleList();
      // The remove and reinsert happen while holding the list's lock, so code synchronising on the
      // same list never sees the rule missing.
      synchronized(myArrayList) {
        Object object = myArrayList.get(selectedRow);
        myArrayList.remove(selectedRow);
        myArrayList.add(count, object);
      }
      // The selection moves with the rule, so repeated clicks keep moving the same rule.
      tblExceptions.setRowSelectionInterval(count, count);
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }
  
  void btnDown_actionPerformed(ActionEvent e) {
    // Moves the selected rule one place later. For example, with [A, B, C] and row 0 selected, A
    // is removed, leaving [B, C], and inserted at 1, giving [B, A, C] with row 1 selected.
    try {
      int selectedRow = tblExceptions.getSelectedRow();
      if (selectedRow == -1) return;
      // The last row cannot move down. Row 0 is still allowed here.
      if (selectedRow == clonedMailSpamSettings.getExceptionRuleList().size()-1) return;
      int count = selectedRow+1;
      ArrayList myArrayList = clonedMailSpamSettings.getExceptionRuleList();
      synchronized(myArrayList) {
        Object object = myArrayList.get(selectedRow);
        myArrayList.remove(selectedRow);
        myArrayList.add(count, object);
      }
      tblExceptions.setRowSelectionInterval(count, count);
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }

  void ckbEnable_itemStateChanged(ItemEvent e) {
    try {
        // Default exceptions are added only when the user ticks the box after construction, not
        // when the stored state is loaded.
        if (ckbEnable.isSelected() && doneInit) {
          // On-the-fly: add default exceptions
          ConfigUtils.addDefaultSpamBlockerExceptions(clonedMailSpamSettings);
          // The repaint is needed because the table model's row count jumps from 0 to the list
          // size once the box is ticked.
          tblExceptions.repaint();
          tblExceptions.revalidate();
        }        
        // Every widget's enablement follows the checkbox, so states are refreshed on both ticking
        // and unticking.
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }

  void cbxSpam_itemStateChanged(ItemEvent e) {
    try {
       // JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new one;
       // filtering on SELECTED runs this once per change.
       if(e.getStateChange()==ItemEvent.SELECTED){
           guiComponentsState();
           fireContentStatus(getContentState());
           String actionSpam = SmtpSpamSettingsPane.this.indexToAction(cbxSpam.getSelectedIndex());
            if (actionSpam.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)){ 
              // A default tag is filled in only when the field is empty, so text the user typed
              // survives switching away and back.
              if (txtSpamTag.getText().trim().length() == 0) {
                txtSpamTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SPAM);
              }
              // Focus is requested after the current event, once the tag field has been made
              // visible.
              SwingUtilities.invokeLater(new Runnable() { public void run() {
                txtSpamTag.requestFocusInWindow();
              }});
            }      
       }
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }

  void cbxBulk_itemStateChanged(ItemEvent e) {
    // Same flow as the spam combo, using the bulk tag field and the bulk default tag.
    try {
       if(e.getStateChange()==ItemEvent.SELECTED){
           guiComponentsState();
           fireContentStatus(getContentState());
           String actionBulk = SmtpSpamSettingsPane.this.indexToAction(cbxBulk.getSelectedIndex());
            if (actionBulk.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)){ 
              if (txtBulkTag.getText().trim().length() == 0) {
                txtBulkTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_BULK);
              }
              SwingUtilities.invokeLater(new Runnable() { public void run() {
                txtBulkTag.requestFocusInWindow();
              }});
            }      
       }
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }
  }

  void cbxSuspect_itemStateChanged(ItemEvent e) {
    // Same flow as the spam combo, using the suspect tag field and the suspect default tag.
    try {
       if(e.getStateChange()==ItemEvent.SELECTED){
          guiComponentsState();
          fireContentStatus(getContentState());
          String actionSuspect = SmtpSpamSettingsPane.this.indexToAction(cbxSuspect.getSelectedIndex());
            if (actionSuspect.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)){ 
              if (txtSuspectTag.getText().trim().length() == 0) {
                txtSuspectTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SUSPECT);
              }
              SwingUtilities.invokeLater(new Runnable() { public void run() {
                txtSuspectTag.requestFocusInWindow();
              }});
            }      
       }
    }
    catch (Throwable t) { 
      t.printStackTrace(); 
      logger.error(t.getMessage(), t); 
    }                                
  }

  /**
   * Returns the combo index of a stored action. For example, the quarantine action returns 2.
   */
  private static int actionToIndex(String action) {
    for (int i=0; i<actionOptionsInternal.length; i++) {
      if (actionOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    // Any unrecognised action, including null, falls back to index 3, the deny entry.
    return 3;
  }

  /**
   * Out-of-range indexes, such as -1 when nothing is selected, fall back to the deny action.
   */
  private static String indexToAction(int index) {
    try {
      return actionOptionsInternal[index]; 
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return ConfigConst.PROXY_RULE_ACTION_DENY;
    }
  }

  /**
   * Maps the allow action to 0 and the deny action to 1.
   */
  private static int actionToIndexNotScored(String action) {
    for (int i=0; i<notScoredActionOptionsInternal.length; i++) {
      if (notScoredActionOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    // Unrecognised actions fall back to index 1, the deny entry.
    return 1; 
  }

  private static String indexToActionNotScored(int index) {
    try {
      // An out-of-range index also yields the deny action.
      return notScoredActionOptionsInternal[index]; 
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return ConfigConst.PROXY_RULE_ACTION_DENY;
    }
  }

  // Virus scan actions: -----------------------------------------------------------------

  private static int avScanActionToIndex(String action) {
    // Returns the index of a stored virus-scan action in avScanOptionsInternal.
    for (int i=0; i<avScanOptionsInternal.length; i++) {
      if (avScanOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    // Unrecognised actions fall back to index 2, the strip entry.
    return 2;
  }

  private static String indexToAvScanAction(int index) {
    try {
      // An out-of-range index yields the strip action, matching the fallback above.
      return avScanOptionsInternal[index]; 
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return ConfigConst.PROXY_RULE_ACTION_STRIP;
    }
  }

  // -------------------------------------------------------------------------------------

  private JLabel lblActionInfo = new JLabel();
  /**
   * Instance field initialisers run before the constructor body, so all of these widgets exist
   * when jbInit starts.
   */
  private JCheckBox ckbEnable = new JCheckBox();
  private JPanel pnlException = new JPanel();

  private JPanel pnlActions = new JPanel();
  private JCheckBox ckbNonSpamLog = new JCheckBox();
  /**
   * Built from the localised allowed/denied labels, in the same order as
   * notScoredActionOptionsInternal.
   */
  private JComboBox cbxNotScored = new JComboBox(notScoredActionOptions);
  private JLabel lblNotScored = new JLabel();
  private JLabel lblBulk = new JLabel();
  /**
   * The three category combos share the actionOptions display array; their indexes map through
   * actionOptionsInternal.
   */
  private JComboBox cbxBulk = new JComboBox(actionOptions);
  private JCheckBox ckbSpamLog = new JCheckBox();
  private JCheckBox ckbSuspectLog = new JCheckBox();
  private JComboBox cbxSpam = new JComboBox(actionOptions);
  private JLabel lblSpam = new JLabel();
  private JLabel lblSuspect = new JLabel();
  private JComboBox cbxSuspect = new JComboBox(actionOptions);
  private JCheckBox ckbBulkLog = new JCheckBox();

  private JLabel lblDescr1 = new JLabel(DESCR1);
  private JButton btnAdd = new JButton();
  private JButton btnRemove = new JButton();
  private JButton btnEdit = new JButton();
  private JButton btnUp = new JButton();
  private JButton btnDown = new JButton();
  /**
   * importButton and exportButton stay null until createExceptionUI runs. setGUIEnabled and
   * guiComponentsState use them, so they must not be called before jbInit.
   */
  private JButton importButton;
  private JButton exportButton;
  private ImportExportSmtpExceptions importExportEngine;
  private JCheckBox ckbExceptionLog = new JCheckBox();
  private JScrollPane scpExceptions = new JScrollPane();
  private JTable tblExceptions = new JTable();

  /**
   * Reads the clone's rule list on every call and fires no change events itself, which is why the
   * handlers above call repaint and revalidate after changing the list.
   */
  private class MyTableModel extends AbstractTableModel {
    public String getColumnName(int column) {
      return columnNames[column];
    }
    public int getRowCount() { 
        // While spamBlocker is unticked the table shows no rows, but the rules stay in the list.
        if(!ckbEnable.isSelected())
            return 0;
        return clonedMailSpamSettings.getExceptionRuleList().size();
    }
    public int getColumnCount() { return columnNames.length; }
    public synchronized Object getValueAt(int row, int column) {
      // A row past the end of the list yields an empty cell instead of an exception.
      if (row >= clonedMailSpamSettings.getExceptionRuleList().size()) return null;
      
      SpamExceptionRule rule = (SpamExceptionRule)clonedMailSpamSettings.getExceptionRuleList().get(row);
      if (rule == null) return null;
      
      if (column == 0) {
        String val = rule.getAction();
        if (val != null && val.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
          // The replace action is displayed with this fixed text, which does not come from the
          // bundle.
          return "Add subject tag";
        }
        else {
          return val;
        }
      }
      if (column == 1) return rule.getSender();
      if (column == 2) return rule.getRecipient();
      
      return null;
    }
    
    /**
     * Cells cannot be edited in place; rules change only through the add and edit dialogs.
     */
    public boolean isCellEditable(int row, int column) { return false; }
  }

  private JPanel pnlVOD = new JPanel();
  /**
   * These labels and checkboxes take their localised texts at construction, from the statics set
   * in the static block.
   */
  private JLabel lblVirusFound = new JLabel(virusDetected);
  /**
   * Both virus-scan combos use the same display array, so the same index means the same action in
   * either combo.
   */
  private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
  private JCheckBox ckbVirusFoundAlarm = new JCheckBox(alarm);
  private JCheckBox ckbVirusFoundLog = new JCheckBox(logAction);
  private JLabel lblUnableToScan = new JLabel(scanErrorOccurs);
  private JComboBox cbxUnableToScanAction = new JComboBox(avScanOptions);
  private JCheckBox ckbUnableToScanAlarm = new JCheckBox(alarm);
  private JCheckBox ckbUnableToScanLog = new JCheckBox(logAction);
  private JTextField txtSuspectTag = new JTextField();
  private JTextField txtBulkTag = new JTextField();
  private JTextField txtSpamTag = new JTextField();
  /**
   * Holds the three tabs. guiComponentsState switches the whole tab pane with the enable checkbox.
   */
  private JTabbedPane tbpCont = new JTabbedPane();
}

/**
 * Forwards item events from the enable checkbox to the pane's package-private handler, which is
 * why the handler is not private.
 */
class SmtpSpamSettingsPane_ckbEnable_itemAdapter implements java.awt.event.ItemListener {
  SmtpSpamSettingsPane adaptee;
  
  SmtpSpamSettingsPane_ckbEnable_itemAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void itemStateChanged(ItemEvent e) {
    adaptee.ckbEnable_itemStateChanged(e);
  }
}

/**
 * Forwards item events from the spam combo to cbxSpam_itemStateChanged.
 */
class SmtpSpamSettingsPane_cbxSpam_itemAdapter implements java.awt.event.ItemListener {
  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_cbxSpam_itemAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxSpam_itemStateChanged(e);
  }
}   

/**
 * Forwards item events from the bulk combo to cbxBulk_itemStateChanged.
 */
class SmtpSpamSettingsPane_cbxBulk_itemAdapter implements java.awt.event.ItemListener {
  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_cbxBulk_itemAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxBulk_itemStateChanged(e);
  }
}     

/**
 * Forwards item events from the suspect combo to cbxSuspect_itemStateChanged.
 */
class SmtpSpamSettingsPane_cbxSuspect_itemAdapter implements java.awt.event.ItemListener {
  SmtpSpamSettingsPane adaptee;

  SmtpSpamSettingsPane_cbxSuspect_itemAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxSuspect_itemStateChanged(e);
  }
}   

/**
 * Forwards clicks on Add to btnAdd_actionPerformed.
 */
class SmtpSpamSettingsPane_btnAdd_actionAdapter implements java.awt.event.ActionListener {
  SmtpSpamSettingsPane adaptee;
  
  SmtpSpamSettingsPane_btnAdd_actionAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) {
    adaptee.btnAdd_actionPerformed(e);
  }
}

/**
 * Forwards clicks on Remove to btnRemove_actionPerformed; the Delete key reaches the same handler
 * directly.
 */
class SmtpSpamSettingsPane_btnRemove_actionAdapter implements java.awt.event.ActionListener {
  SmtpSpamSettingsPane adaptee;
  
  SmtpSpamSettingsPane_btnRemove_actionAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRemove_actionPerformed(e);
  }
}

/**
 * Forwards clicks on Edit to btnEdit_actionPerformed.
 */
class SmtpSpamSettingsPane_btnEdit_actionAdapter implements java.awt.event.ActionListener {
  SmtpSpamSettingsPane adaptee;
  
  SmtpSpamSettingsPane_btnEdit_actionAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) {
    adaptee.btnEdit_actionPerformed(e);
  }
}

/**
 * Forwards clicks on Up to btnUp_actionPerformed.
 */
class SmtpSpamSettingsPane_btnUp_actionAdapter implements java.awt.event.ActionListener {
  SmtpSpamSettingsPane adaptee;
  
  SmtpSpamSettingsPane_btnUp_actionAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) {
    adaptee.btnUp_actionPerformed(e);
  }
}

/**
 * Forwards clicks on Down to btnDown_actionPerformed.
 */
class SmtpSpamSettingsPane_btnDown_actionAdapter implements java.awt.event.ActionListener {
  SmtpSpamSettingsPane adaptee;
  
  SmtpSpamSettingsPane_btnDown_actionAdapter(SmtpSpamSettingsPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDown_actionPerformed(e);
  }
}
