/*
 * Builds a Swing property pane for the IMAP proxy's spam filtering settings. It has an Actions tab
 * for the per-category action, subject tag and logging, and an Exceptions tab listing sender
 * exception rules. A third tab for virus outbreak handling is added unless the 12.6-plus
 * compatibility flag is set. setArg checks the license and copies an ImapProxyActionObj into the
 * controls; syncValuesFromUI validates the tag fields and writes the controls back into that same
 * object. Combo boxes show display strings while the object stores internal action constants, and
 * parallel arrays with index-mapping helpers translate between the two. The exception table model
 * and the add, edit, remove and reorder handlers all work on the rule list held inside the object,
 * and guiComponentsState recomputes visibility and enablement after each change.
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
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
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

/**
 * Callers construct the pane, then call setArg (or use the three-argument constructor) before any
 * handler or syncValuesFromUI runs, because those read imapProxyActionObj, which stays null until
 * setArg assigns it.
 */
public class CategoryPropPaneImapSpamscreen extends JPanel implements ICategoryPropPane {
  /**
   * Constructor: CategoryPropPaneImapSpamscreen
   * 
   * @param manager
   */
  public CategoryPropPaneImapSpamscreen(IPropertyManager manager) {
    // Any Throwable during construction is printed and logged rather than rethrown, so a failure
    // leaves a partly built panel on screen instead of aborting the caller.
    try {
      propManager = (VPMPropertyManager) manager;

      // Both flags are read once here and steer which rows and tabs jbInit builds; changing them
      // later has no effect on the layout already created.
      os12PlusMode = ConfigUtils.isOSCompat_12_0_plus(manager);
      os12_6_PlusMode = ConfigUtils.isOSCompat_12_6_plus(manager);
    
      // Get the global VOD activation status
      globalVODEnabled = false;
      // The VOD activation state comes from the "ctspam" proxy-helper object and stays false when
      // that object is absent; guiComponentsState uses it to enable or grey out every
      // virus-related control.
      CtSpamPHelperObj ctSpamObj = (CtSpamPHelperObj) propManager.getProp(
          "proxy-helper", "ctspam");
      if (ctSpamObj != null) {
        globalVODEnabled = ctSpamObj.getVodActivated();
      }

      // The order matters: jbInit creates the layout and listeners, initialize installs the table
      // model, and guiComponentsState then sets the first visible state. Because the enable
      // checkbox starts unselected, that first call only hides the tabs and returns before it
      // reads the still-null imapProxyActionObj.
      jbInit();
      initialize();
      guiComponentsState();
      
      // The description label is never attached by jbInit, so this removal leaves it absent until
      // setDescription adds it with real text.
      pnlRootCenter.remove(lblDescription);

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
  
  /**
   * Convenience constructor that also sets the title and loads the settings object. doneInit is
   * held false while setTitle and setArg run and set to true afterwards.
   */
  public CategoryPropPaneImapSpamscreen(IPropertyManager manager,
      String title, Object arg) {
    this(manager);

    doneInit = false;
    setTitle(title);
    setArg(arg);
    doneInit = true;
  }
  
  /**
   * Enables or disables every editable control with one flag; true means editable.
   * guiComponentsState recomputes the edit, remove, up, down and VOD controls from the table
   * selection and globalVODEnabled, so a later call to it can change what this method set.
   */
  public void setUIViewOnly(boolean enabled) {
    ckbEnableSpamscreen.setEnabled(enabled);
    cbxBulk.setEnabled(enabled);
    cbxSuspect.setEnabled(enabled);
    cbxSpam.setEnabled(enabled);
    txtSuspectTag.setEnabled(enabled);
    txtBulkTag.setEnabled(enabled);
    txtSpamTag.setEnabled(enabled);
    ckbSpamLog.setEnabled(enabled);
    ckbBulkLog.setEnabled(enabled);
    ckbSuspectLog.setEnabled(enabled);
    cbxNotScored.setEnabled(enabled);
    ckbNonSpamLog.setEnabled(enabled);

    tblExceptions.setEnabled(enabled);
    
    btnAdd.setEnabled(enabled);
    btnEdit.setEnabled(enabled);
    btnRemove.setEnabled(enabled);
    btnUp.setEnabled(enabled);
    btnDown.setEnabled(enabled);

    importButton.setEnabled(enabled);
    exportButton.setEnabled(enabled);
    
    ckbExceptionLog.setEnabled(enabled);
    
    ckbVirusFoundAlarm.setEnabled(enabled);
    ckbVirusFoundLog.setEnabled(enabled);
    cbxVirusFoundAction.setEnabled(enabled);

    ckbErrorAlarm.setEnabled(enabled);
    ckbErrorLog.setEnabled(enabled);
    cbxErrorAction.setEnabled(enabled);

  }

  /**
   * Accepts only a non-null ImapProxyActionObj; setArg asserts this before casting, so any other
   * argument type fails the assertion rather than reaching a ClassCastException.
   */
  public boolean validateArg(Object arg) {
    if (arg == null) {
      return false;
    }

    if (arg instanceof ImapProxyActionObj) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Stores the settings object by reference, so syncValuesFromUI and the rule handlers later
   * modify this same instance rather than a copy.
   */
  public void setArg(Object arg) {
    Assert.isTrue(validateArg(arg));
    imapProxyActionObj = (ImapProxyActionObj) arg;

    // 
    // Check license and copy values to GUI
    //
    boolean licensed = false;
    // A missing license manager, or an exception from the status query, leaves licensed false, so
    // the pane then falls into the template-mode or no-license branch below.
    ILicenseManager licenseMgr = propManager.getLicenseManager();
    if (licenseMgr == null) {
      logger.error("The license manager is not available");
    } else {
      try {
        // Any status value of zero or above counts as licensed; only negative values mean no
        // license.
        if (licenseMgr.getFeatureStatus(Feature.FEATURE_V_SPAMBLOCKER) >= 0) {
          licensed = true;
        }
      } catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
      }
    }

    if (licensed) {
      lblLicenseInfo.setText("");
      lblLicenseInfo.setVisible(false);
      ckbEnableSpamscreen.setSelected(imapProxyActionObj.getMailSpamSettings().isEnabled());
      ckbEnableSpamscreen.setEnabled(true);
    } else if (propManager.isTemplateMode()) {
      lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl,
          Feature.FEATURE_S_SPAMBLOCKER));
      lblLicenseInfo.setVisible(true);
      ckbEnableSpamscreen.setSelected(imapProxyActionObj.getMailSpamSettings().isEnabled());
      ckbEnableSpamscreen.setEnabled(true);
    } else {
      // Without a license and outside template mode, the enable box is forced off and locked. Its
      // item listener then hides the tabs, whatever the stored setting says.
      String msg = MessageFormat
          .format(noLicenseMsg, Feature.FEATURE_S_SPAMBLOCKER);
      lblLicenseInfo.setText(msg);
      lblLicenseInfo.setVisible(true);
      ckbEnableSpamscreen.setSelected(false);
      ckbEnableSpamscreen.setEnabled(false);
    }

    // Spam
    int selected = actionToIndex(imapProxyActionObj.getMailSpamSettings().getSpam().getAction());
    // Setting the index fires cbxSpam_itemStateChanged, which may fill a default tag into an empty
    // field; the stored tag is written on the next line, so the saved value replaces any default.
    cbxSpam.setSelectedIndex(selected);
    txtSpamTag.setText(imapProxyActionObj.getMailSpamSettings().getSpam().getActionVal());
    ckbSpamLog.setSelected(imapProxyActionObj.getMailSpamSettings().getSpam().isLog());

    // Bulk
    selected = actionToIndex(imapProxyActionObj.getMailSpamSettings().getBulk().getAction());
    cbxBulk.setSelectedIndex(selected);
    txtBulkTag.setText(imapProxyActionObj.getMailSpamSettings().getBulk().getActionVal());
    ckbBulkLog.setSelected(imapProxyActionObj.getMailSpamSettings().getBulk().isLog());

    // Suspect
    selected = actionToIndex(imapProxyActionObj.getMailSpamSettings().getSuspect().getAction());
    cbxSuspect.setSelectedIndex(selected);
    txtSuspectTag.setText(imapProxyActionObj.getMailSpamSettings().getSuspect().getActionVal());
    ckbSuspectLog.setSelected(imapProxyActionObj.getMailSpamSettings().getSuspect().isLog());

    // Not scored
    selected = actionToIndexNotScored(imapProxyActionObj.getMailSpamSettings().getNotScored().getAction());
    cbxNotScored.setSelectedIndex(selected);
    // The combo reflects the NotScored entry while the log checkbox reflects the separate NonSpam
    // entry; syncValuesFromUI writes them back to the same two entries.
    ckbNonSpamLog.setSelected(imapProxyActionObj.getMailSpamSettings().getNonSpam().isLog());
    
    // Exception and log
    ckbExceptionLog.setSelected(imapProxyActionObj.getMailSpamSettings().getExceptionLog().isLog());
    
    //
    // GAV
    //
    
    int virusFound = avScanActionToIndex(imapProxyActionObj.getVirusFound().getAction());
    // avScanActionToIndex maps unknown or null stored actions to index 2 (strip), so an
    // unrecognised value shows as the remove option.
    cbxVirusFoundAction.setSelectedIndex(virusFound);
    ckbVirusFoundAlarm.setSelected(imapProxyActionObj.getVirusFound().isAlarm());
    ckbVirusFoundLog.setSelected(imapProxyActionObj.getVirusFound().isLog());
    
    int error = avScanActionToIndex(imapProxyActionObj.getAvError().getAction());
    cbxErrorAction.setSelectedIndex(error);
    ckbErrorAlarm.setSelected(imapProxyActionObj.getAvError().isAlarm());
    ckbErrorLog.setSelected(imapProxyActionObj.getAvError().isLog());

    // Runs after all values are loaded so tag field visibility and button states match the newly
    // loaded object.
    guiComponentsState();
  }

  public void setTitle(String title) {
    if (title == null) {
      return;
    }
    lblTitle.setText(title);
  }

  /**
   * Validation runs before anything is written, so a false return leaves the settings object
   * exactly as it was. Only categories whose combo is on index 1 (the add-subject-tag choice) need
   * a tag.
   */
  public boolean syncValuesFromUI() {
    // ------------- Error checking --------------

    // Spam
    if (cbxSpam.getSelectedIndex() == 1) {
      // The tag is checked after trimming, so a field holding only spaces counts as empty.
      String msg = txtSpamTag.getText().trim();

      if (msg.equals("")) {
        String err = enterTagMsgForSpamMsg;
        UtilDialog.error(getTopLevelAncestor(), err, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSpamTag.requestFocusInWindow();
        return false;
      }

      // Example: "  [SPAM] " trims to "[SPAM]", 6 characters, and passes; a 31-character tag
      // fails, the Actions tab is reselected and the text is selected for retyping.
      if (msg.trim().length() > 30) { // check for invalid message tag length for Spam
        String err = MessageFormat.format(invalidMsgTagLenForSpamMsg, 30);
        UtilDialog.error(getTopLevelAncestor(), err, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSpamTag.selectAll();
        txtSpamTag.requestFocusInWindow();
        return false;
      }
    }
    // Bulk
    if (cbxBulk.getSelectedIndex() == 1) {
      String msg = txtBulkTag.getText().trim();

      if (msg.equals("")) {
        String err = enterTagMsgForBulkMsg;
        UtilDialog.error(getTopLevelAncestor(), err, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtBulkTag.requestFocusInWindow();
        return false;
      }

      if (msg.trim().length() > 30) { // check for invalid message tag length for Bulk
        String err = MessageFormat.format(invalidMsgTagLenForBulkMsg, 30);
        UtilDialog.error(getTopLevelAncestor(), err, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtBulkTag.selectAll();
        txtBulkTag.requestFocusInWindow();
        return false;
      }
    }
    // Suspect
    if (cbxSuspect.getSelectedIndex() == 1) {
      String msg = txtSuspectTag.getText().trim();

      if (msg.equals("")) {
        String err = enterTagMsg;
        UtilDialog.error(getTopLevelAncestor(), err, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSuspectTag.requestFocusInWindow();
        return false;
      }

      if (msg.trim().length() > 30) { // check for invalid message tag length for Suspect
        String err = MessageFormat.format(invalidMsgTagLenForSuspectMsg, 30);
        UtilDialog.error(getTopLevelAncestor(), err, PROMPT_TITLE_DIALOG);
        tbpCont.setSelectedComponent(pnlActions);
        txtSuspectTag.selectAll();
        txtSuspectTag.requestFocusInWindow();
        return false;
      }
    }
    // ------------ Update object ----------------
    imapProxyActionObj.getMailSpamSettings().setEnabled(ckbEnableSpamscreen.isSelected());
    
    // Spam
    imapProxyActionObj.getMailSpamSettings().getSpam().setLog(ckbSpamLog.isSelected());
    // Index 0 maps to allow and index 1 to the replace action used for subject tagging; only
    // replace keeps the trimmed tag text.
    String action = indexToAction(cbxSpam.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      imapProxyActionObj.getMailSpamSettings().getSpam().setAction(action);
      String val = txtSpamTag.getText().trim();
      imapProxyActionObj.getMailSpamSettings().getSpam().setActionVal(val);
    } else {
      imapProxyActionObj.getMailSpamSettings().getSpam().setAction(action);
      // Non-tag actions store an empty tag value so an old tag does not linger in the object.
      imapProxyActionObj.getMailSpamSettings().getSpam().setActionVal("");
    }
    // Bulk
    imapProxyActionObj.getMailSpamSettings().getBulk().setLog(ckbBulkLog.isSelected());
    action = indexToAction(cbxBulk.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      imapProxyActionObj.getMailSpamSettings().getBulk().setAction(action);
      String val = txtBulkTag.getText().trim();
      imapProxyActionObj.getMailSpamSettings().getBulk().setActionVal(val);
    } else {
      imapProxyActionObj.getMailSpamSettings().getBulk().setAction(action);
      imapProxyActionObj.getMailSpamSettings().getBulk().setActionVal("");
    }
    // Suspect
    imapProxyActionObj.getMailSpamSettings().getSuspect().setLog(ckbSuspectLog.isSelected());
    action = indexToAction(cbxSuspect.getSelectedIndex());
    if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
      imapProxyActionObj.getMailSpamSettings().getSuspect().setAction(action);
      String val = txtSuspectTag.getText().trim();
      imapProxyActionObj.getMailSpamSettings().getSuspect().setActionVal(val);
    } else {
      imapProxyActionObj.getMailSpamSettings().getSuspect().setAction(action);
      imapProxyActionObj.getMailSpamSettings().getSuspect().setActionVal("");
    }
    // Not scored
    action = indexToActionNotScored(cbxNotScored.getSelectedIndex());
    // Not-scored uses its own option arrays, where index 0 is allow and index 1 is deny.
    imapProxyActionObj.getMailSpamSettings().getNotScored().setAction(action);

    // The not-spam entry always gets the allow action; the user controls only whether it is
    // logged.
    imapProxyActionObj.getMailSpamSettings().getNonSpam().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    imapProxyActionObj.getMailSpamSettings().getNonSpam().setLog(ckbNonSpamLog.isSelected());

    // exception log
    imapProxyActionObj.getMailSpamSettings().getExceptionLog().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
    // The exception-log entry likewise always gets allow, with only its log flag taken from the
    // checkbox.
    imapProxyActionObj.getMailSpamSettings().getExceptionLog().setLog(ckbExceptionLog.isSelected());
    //
    // GAV 
    //
    
    action = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
    // The virus and scan-error settings are written even when the VOD tab is not shown, so they
    // keep whatever the hidden controls hold from setArg.
    imapProxyActionObj.getVirusFound().setAction(action);
    imapProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
    imapProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
    
    action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
    imapProxyActionObj.getAvError().setAction(action);
    imapProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
    imapProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
    
    // Reached only after all three tag checks pass and every control has been copied into the
    // object.
    return true;
  }

  /**
   * A null description is ignored. Swing's add moves a component that is already in a container,
   * so repeated calls keep one label at the top of pnlRootCenter with the latest text.
   */
  public void setDescription(String description) {
    if (description == null) {
      return;
    }
    lblDescription.setText(description);
    pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
  }

  // ------------------------------ GUI -----------------------------------------

  private void jbInit() throws Exception {
    // The import/export helper gets the exception table, which already exists because field
    // initializers run before the constructor body.
    importExportEngine = new ImportExportPop3Exceptions(this, tblExceptions);

    lblLicenseInfo.setForeground(Color.red);
    lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

    // The title sits at the top; pnlRootCenter holds the optional description above the main
    // content.
    this.setLayout(new BorderLayout(0, 2));
    this.add(lblTitle, BorderLayout.NORTH);

    // pnlCenter
    pnlRootCenter = new JPanel(new BorderLayout(0, 2));
    this.add(pnlRootCenter, BorderLayout.CENTER);

    // pnlContainer
    JPanel pnlContainer = new JPanel();
    pnlRootCenter.add(pnlContainer, BorderLayout.CENTER);

    VerticalFlowLayout pnlContLyt = new VerticalFlowLayout();
    pnlContLyt.setHgap(0);
    pnlContLyt.setVgap(5);
    pnlContainer.setLayout(pnlContLyt);
    pnlContainer.setBorder(new EmptyBorder(3, 0, 0, 0));

      // pnlTopPanel
      VerticalFlowLayout pnlTopPanelLyt = new VerticalFlowLayout();
      pnlContLyt.setHgap(0);
      pnlContLyt.setVgap(1);
      JPanel pnlTopPanel = new JPanel(pnlTopPanelLyt);
      pnlContainer.add(pnlTopPanel);
      pnlTopPanel.setBorder(new EmptyBorder(5, 0, 2, 0)); 
      
        pnlTopPanel.add(lblLicenseInfo);
        pnlTopPanel.add(Box.createVerticalStrut(3));
        pnlTopPanel.add(ckbEnableSpamscreen);

      // pnlBottomPanel
      JPanel pnlBottomPanel = new JPanel(new BorderLayout());
      pnlContainer.add(pnlBottomPanel);
      
        pnlBottomPanel.add(tbpCont, BorderLayout.CENTER);

        // The tab panels are built into fields so other methods can select them, as
        // syncValuesFromUI does when a tag check fails.
        pnlActions = createActionsUI();
        tbpCont.add(pnlActions, actionsTabLbl);

        pnlException = createExcetpionUI();
        tbpCont.add(pnlException, exceptionsTabLbl);
        
        // The VOD panel is always built, so its controls exist for setArg and syncValuesFromUI,
        // but it is added as a tab only when the 12.6-plus flag is off.
        pnlVOD = createVodUI();
        if(!os12_6_PlusMode) {
          tbpCont.add(pnlVOD, virusOutbreakDetectionTabLbl);
        }
        
        
    // Add listeners
    ckbEnableSpamscreen.addItemListener(new java.awt.event.ItemListener() {
      // Toggling the enable box reruns guiComponentsState, which shows or hides the whole tab
      // area.
      public void itemStateChanged(ItemEvent e) {
        guiComponentsState();
      }
    });

    // *Exception*
    
    btnAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd_actionPerformed(e);
      }
    });
    btnRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnRemove_actionPerformed(e);
      }
    });
    btnEdit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnEdit_actionPerformed(e);
      }
    });

    // *General Settings*
    
    cbxSpam.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cbxSpam_itemStateChanged(e);
      }
    });

    btnUp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnUp_actionPerformed(e);
      }
    });
    btnDown.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnDown_actionPerformed(e);
      }
    });

    cbxBulk.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cbxBulk_itemStateChanged(e);
      }
    });

    cbxSuspect.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cbxSuspect_itemStateChanged(e);
      }
    });
    
    importButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Import and export read imapProxyActionObj at click time, so they act on the settings
        // loaded by the most recent setArg.
        importExportEngine.importRules(imapProxyActionObj.getMailSpamSettings());
      }
    });
    
    exportButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        importExportEngine.exportRules(imapProxyActionObj.getMailSpamSettings());
      }
    });
  }
  
  /**
   * Lays out the Actions tab: a grid of category rows, the not-scored combo, the not-spam log box
   * and an optional version note at the bottom.
   */
  private JPanel createActionsUI() {
    // General Setting Panel
    JPanel pnl = new JPanel(new BorderLayout());
    pnl.setBorder(new EmptyBorder(0, 12, 11, 11));
    
      // Category panel
      VerticalFlowLayout pnlCatLyt = new VerticalFlowLayout();
      pnlCatLyt.setHgap(0);
      pnlCatLyt.setVgap(3);
      JPanel pnlCategory = new JPanel(pnlCatLyt);
      pnl.add(pnlCategory, BorderLayout.NORTH);
      pnlCategory.setBorder(new EmptyBorder(12, 12, 11, 11));
      pnlCategory.add(lblActionInfo);
      pnlCategory.add(Box.createVerticalStrut(5));      

        JPanel pnlCatSettings = new JPanel(new SpringLayout());
        pnlCategory.add(pnlCatSettings);
        
        // Set tooltip
        txtSpamTag.setToolTipText(MessageFormat.format(messageTagTooltip, 1, 30));
        txtBulkTag.setToolTipText(MessageFormat.format(messageTagTooltip, 1, 30));
        txtSuspectTag.setToolTipText(MessageFormat.format(messageTagTooltip, 1, 30));
        
        // adjust Cat rows and cols based on the version
        // if os level >= 12.6 => spam row only
        int rows = 3;
        // Each grid row has five cells: label, action combo, tag field, log checkbox and a glue
        // filler.
        int cols = 5;
        
        
        
        // In 12.6-plus mode only the spam row is added, so the row count must drop to 1 to match
        // the 5 components given to makeCompactGrid instead of 15.
        if (os12_6_PlusMode) {
          rows = 1;
        } 
        
        pnlCatSettings.add(lblSpam);
        pnlCatSettings.add(cbxSpam);
        pnlCatSettings.add(txtSpamTag);
        pnlCatSettings.add(ckbSpamLog);
        pnlCatSettings.add(Box.createHorizontalGlue());
        

        if(!os12_6_PlusMode) {
          pnlCatSettings.add(lblBulk);
          pnlCatSettings.add(cbxBulk);
          pnlCatSettings.add(txtBulkTag);
          pnlCatSettings.add(ckbBulkLog);
          pnlCatSettings.add(Box.createHorizontalGlue());
          
          pnlCatSettings.add(lblSuspect);
          pnlCatSettings.add(cbxSuspect);
          pnlCatSettings.add(txtSuspectTag);
          pnlCatSettings.add(ckbSuspectLog);
          pnlCatSettings.add(Box.createHorizontalGlue());
        }
        
        // Make Spam/Bulk/Suspect tag fields the same lengths
        JTextField[] mainCatFields = {
          txtSpamTag, 
          txtBulkTag, 
          txtSuspectTag};

        for (int i = 0; i < mainCatFields.length; i++) {
          Dimension dim = mainCatFields[i].getPreferredSize();
          // All three tag fields get a fixed preferred width of 138 pixels while keeping their own
          // preferred height, so the columns line up even when a field is hidden.
          mainCatFields[i].setPreferredSize(new Dimension(138, dim.height));
        }

        // The grid packs the components in the order added, with 5-pixel horizontal and 3-pixel
        // vertical padding, so rows and cols must match the number of components added above.
        SpringUtilities.makeCompactGrid(pnlCatSettings, rows, cols, 0, 0, 5, 3);
        
        pnlCategory.add(Box.createVerticalStrut(5));

        // pnlNotScored
        JPanel pnlNotScored = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlCategory.add(pnlNotScored);
        pnlNotScored.add(lblNotScored);
        pnlNotScored.add(Box.createHorizontalStrut(15));
        pnlNotScored.add(cbxNotScored);

        Dimension dim = cbxNotScored.getPreferredSize();
        // The not-scored combo gets a fixed 80-pixel preferred and maximum width at its natural
        // height.
        cbxNotScored.setPreferredSize(new Dimension(80, dim.height));
        cbxNotScored.setMaximumSize(new Dimension(80, dim.height));
        pnlCategory.add(Box.createVerticalStrut(15));

        pnlCategory.add(ckbNonSpamLog);
        
        // Add Cloudmark version note
        if(os12PlusMode && !os12_6_PlusMode) {
          // The note is shown only for the 12-plus mode without the 12.6-plus flag, which is the
          // case where bulk and suspect rows are present.
          JPanel pnlCVN = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));      
          JLabel lblCloudmarkVersionTxt = new JLabel(generlSettingsCloudmarkVersionTxt);
          JLabel infoLbl = new JLabel();
          infoLbl.setIcon(VpmUIManager.getIcon("info.icon"));
          infoLbl.setText("");
          pnlCVN.add(infoLbl);
          pnlCVN.add(Box.createHorizontalStrut(5));
          pnlCVN.add(lblCloudmarkVersionTxt);
          pnl.add(pnlCVN, BorderLayout.SOUTH);
        }
    
    return pnl;
  }
  
  /**
   * Lays out the Exceptions tab: description on top, the rule table in the centre, the button
   * column on the right and the exception-log checkbox below.
   */
  private JPanel createExcetpionUI() {
    
    JPanel pnlException = new JPanel(new BorderLayout(5, 7));
    pnlException.setBorder(new EmptyBorder(12, 12, 11, 11));
    pnlException.add(lblExceptionsDescr, BorderLayout.NORTH);
    pnlException.add(scpExceptions, BorderLayout.CENTER);

      scpExceptions.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scpExceptions.getViewport().add(tblExceptions, null);
      // The small preferred size lets the BorderLayout centre stretch the table to the space
      // available instead of forcing the tab to grow to fit the table.
      scpExceptions.setPreferredSize(new Dimension(50, 50));
      
      JPanel pnlButton = new JPanel();
      pnlException.add(pnlButton, BorderLayout.EAST);
      
        VerticalFlowLayout pnlButtonLyt = new VerticalFlowLayout();
        pnlButtonLyt.setVgap(3);
        pnlButtonLyt.setHgap(0);
        pnlButtonLyt.setVerticalFill(false);
        pnlButton.setLayout(pnlButtonLyt);
        pnlButton.add(btnAdd, null);
        pnlButton.add(btnEdit, null);
        pnlButton.add(btnRemove, null);
        // The strut separates the add, edit and remove buttons from the reordering and
        // import/export buttons.
        pnlButton.add(Box.createVerticalStrut(3), null);
        pnlButton.add(btnUp, null);
        pnlButton.add(btnDown, null);
        pnlButton.add(importButton, null);
        pnlButton.add(exportButton, null);
    
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnRemove);
        UIUtils.smallButton(btnUp);
        UIUtils.smallButton(btnDown);
        UIUtils.smallButton(importButton);
        UIUtils.smallButton(exportButton);

      JPanel pnlLog = new JPanel(new BorderLayout());
      pnlException.add(pnlLog, BorderLayout.SOUTH);
      pnlLog.setBorder(new EmptyBorder(5, 0, 0, 0)); 
      
        pnlLog.add(ckbExceptionLog, BorderLayout.NORTH);

    return pnlException;
  }

  
  /**
   * Lays out the VOD tab with two rows, one for a detected virus and one for a scan error, each an
   * action combo plus alarm and log checkboxes.
   */
  private JPanel createVodUI() {
    // Set the length of the virus/error combo boxes the same
    Dimension dim1 = cbxVirusFoundAction.getPreferredSize();
    Dimension dim2 = cbxErrorAction.getPreferredSize();
    // Example: preferred widths of 150 and 170 pixels give both combos 180, so the two rows align.
    int newWidth = Math.max(dim1.width, dim2.width) + 10;
    cbxVirusFoundAction.setPreferredSize(new Dimension(newWidth, dim1.height));
    cbxErrorAction.setPreferredSize(new Dimension(newWidth, dim2.height));

    // pnlVOD
    JPanel pnl = new JPanel(new BorderLayout());
    pnl.setBorder(new EmptyBorder(0, 12, 11, 11));
    //---------------------------------------------------------------------------------------------------  
      
      // pnlVodInfo
      VerticalFlowLayout pnlVodInfoLyt = new VerticalFlowLayout();
      pnlVodInfoLyt.setHgap(0);
      pnlVodInfoLyt.setVgap(3);
      
        JPanel pnlVodInfo = new JPanel(pnlVodInfoLyt);
        pnl.add(pnlVodInfo, BorderLayout.NORTH);
        pnlVodInfo.setBorder(new EmptyBorder(12, 12, 11, 11));
        pnlVodInfo.add(lblVirusFound);
        
          JPanel pnlChkFound = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
          pnlVodInfo.add(pnlChkFound);
          pnlChkFound.add(cbxVirusFoundAction);
          pnlChkFound.add(Box.createHorizontalStrut(11));
          pnlChkFound.add(ckbVirusFoundAlarm);
          pnlChkFound.add(Box.createHorizontalStrut(7));
          pnlChkFound.add(ckbVirusFoundLog);
          
        pnlVodInfo.add(Box.createVerticalStrut(3));
        pnlVodInfo.add(lblError);

          JPanel pnlChkError = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
          pnlVodInfo.add(pnlChkError);
          pnlChkError.add(cbxErrorAction);
          pnlChkError.add(Box.createHorizontalStrut(11));
          pnlChkError.add(ckbErrorAlarm);
          pnlChkError.add(Box.createHorizontalStrut(7));
          pnlChkError.add(ckbErrorLog);
        
    //---------------------------------------------------------------------------------------------------
    // Add Cloudmark version note
    if(os12PlusMode) {
      // The version note is added whenever 12-plus mode is on; with the 12.6-plus flag the tab
      // holding it is not shown.
      JPanel pnlCVN = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));      
      JLabel lblCloudmarkVersionTxt = new JLabel(vodSettingsCloudmarkVersionTxt);
      JLabel infoLbl = new JLabel();
      infoLbl.setIcon(VpmUIManager.getIcon("info.icon"));
      infoLbl.setText("");
      pnlCVN.add(infoLbl);
      pnlCVN.add(Box.createHorizontalStrut(5));
      pnlCVN.add(lblCloudmarkVersionTxt);
      pnl.add(pnlCVN, BorderLayout.SOUTH);
    }
    
    return pnl;
  }
    
  // --------------------------- end GUI ----------------------------------------

  private void initialize() {

    // Makes the title bold while keeping its font family and size.
    Font f = lblTitle.getFont();
    lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

    scpExceptions.getViewport().setBackground(Color.white);

    tblExceptions.setShowGrid(false);
    tblExceptions.setRowSelectionAllowed(true);
    // Single selection keeps the up, down, edit and remove logic working on one row index.
    tblExceptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Dimension dim = tblExceptions.getIntercellSpacing();
    tblExceptions.setIntercellSpacing(new Dimension(0, dim.height));

    // The model reads the rule list live, so the handlers only need to revalidate and repaint
    // after changing the list.
    tblExceptions.setModel(new MyTableModel());

    // Set table header height
    JLabel renderer = (JLabel) tblExceptions.getTableHeader().getDefaultRenderer();
    // The header height is set to the row height plus 2 pixels; the cast relies on Swing's default
    // header renderer being a JLabel.
    renderer.setPreferredSize(new Dimension(0, tblExceptions.getRowHeight()+2));

    // columnWidths is parallel to columnNames: 60 pixels for Action and 280 for Sender.
    for (int i = 0; i < columnWidths.length; i++) {
      tblExceptions.getColumnModel().getColumn(i).setPreferredWidth(
          columnWidths[i]);
    }

    // getColumn looks columns up by identifier, which here is the header text from the model, so
    // these names must match columnNames.
    tblExceptions.getColumn(COLUMN_ACTION).setCellRenderer(
        new NoFocusCellRenderer());
    tblExceptions.getColumn(COLUMN_SENDER).setCellRenderer(
        new NoFocusCellRenderer());

    tblExceptions.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        try {
          // A double click opens the editor on the selected row and repaints only if it returns
          // OK; single clicks just refresh the button states.
          if (e.getClickCount() == 2) {
            int i = tblExceptions.getSelectedRow();
            if (i == -1) {
              return;
            }
            if (handleEdit(i) != -1) {
              tblExceptions.repaint();
            }
          } else {
            guiComponentsState();
          }
        } catch (Throwable err) {
          err.printStackTrace();
          logger.error(err.getMessage(), err);
        }
      }

      // mouseReleased also refreshes, so the buttons follow a selection made by dragging.
      public void mouseReleased(MouseEvent e) {
        guiComponentsState();
      }
    });

    tblExceptions.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        try {
          // Delete goes through the same remove handler, including its confirmation; the null
          // event is not used there.
          if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            btnRemove_actionPerformed(null);
          }
        } catch (Throwable err) {
          err.printStackTrace();
          logger.error(err.getMessage(), err);
        }
      }

      // Refreshing on key release keeps the buttons in step when the selection moves with the
      // arrow keys.
      public void keyReleased(KeyEvent e) {
        guiComponentsState();
      }
    });
  }

  /**
   * Recomputes derived UI state from the current controls and the rule list; event handlers and
   * setArg call it after every change that could affect it.
   */
  protected void guiComponentsState() {

    boolean bSpamscreen = ckbEnableSpamscreen.isSelected();

    // Hide the tabs while spamBlocker is disabled and leave the rest untouched
    tbpCont.setVisible(bSpamscreen);
    
    // While disabled, only the tabs are hidden; the tag fields, buttons and VOD controls keep
    // their last state.
    if (!bSpamscreen) {
      return;
    }

    // Set visibility of tag text area
    boolean bVisible = false;
    String selected = (String) cbxSpam.getSelectedItem();
    // Visibility is decided by comparing the shown item with ACTION_TAG_LABEL, the same string
    // placed in actionOptions at index 1.
    if (selected.equals(ACTION_TAG_LABEL)) {
      bVisible = true;
    }
    final boolean bVisibleFinal = bVisible;  // save above var value as final var
    // The visibility change is posted to run after the current event finishes, so the captured
    // final copy holds the value computed here.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        txtSpamTag.setVisible(bVisibleFinal);
      }
    });
    
    // Set visibility of tag text area
    bVisible = false;
    selected = (String) cbxBulk.getSelectedItem();
    if (selected.equals(ACTION_TAG_LABEL)) {
      bVisible = true;
    }
    final boolean bVisibleFinal1 = bVisible;  // save above var value as final var
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        txtBulkTag.setVisible(bVisibleFinal1);
      }
    });
    
    // Set visibility of tag text area
    bVisible = false;
    selected = (String) cbxSuspect.getSelectedItem();
    if (selected.equals(ACTION_TAG_LABEL)) {
      bVisible = true;
    }
    
    final boolean bVisibleFinal2 = bVisible;  // save above var value as final var
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        txtSuspectTag.setVisible(bVisibleFinal2);
      }
    });

    // update remove/edit/up/down buttons
    int i = tblExceptions.getSelectedRow();
    // With no selection, edit, remove, up and down are all disabled.
    if (i == -1) {
      btnEdit.setEnabled(false);
      btnRemove.setEnabled(false);
      btnUp.setEnabled(false);
      btnDown.setEnabled(false);
    } else {
      boolean enabl = false;
      // Edit and remove need a row that still exists in the rule list.
      if (i >= 0
          && i < imapProxyActionObj.getMailSpamSettings()
              .getExceptionRuleList().size()) {
        enabl = true;
      }
      btnEdit.setEnabled(enabl);
      btnRemove.setEnabled(enabl);

      enabl = true;
      // Up is disabled on the first row and down on the last. Example: with 3 rules and row 2
      // selected, up is enabled and down is disabled.
      if (i == 0) {
        enabl = false;
      }
      btnUp.setEnabled(enabl);

      enabl = true;
      if (i == imapProxyActionObj.getMailSpamSettings().getExceptionRuleList()
          .size() - 1) {
        enabl = false;
      }
      btnDown.setEnabled(enabl);
    }

    // VOD controls are enabled only while VOD is activated
    lblVirusFound.setEnabled(globalVODEnabled);
    // Each virus-related control follows globalVODEnabled, which is read once in the constructor.
    ckbVirusFoundAlarm.setEnabled(globalVODEnabled);
    ckbVirusFoundLog.setEnabled(globalVODEnabled);
    cbxVirusFoundAction.setEnabled(globalVODEnabled);
    lblError.setEnabled(globalVODEnabled);
    ckbErrorAlarm.setEnabled(globalVODEnabled);
    ckbErrorLog.setEnabled(globalVODEnabled);
    cbxErrorAction.setEnabled(globalVODEnabled);
  }

  // -------------- Events -----------------

  void cbxSpam_itemStateChanged(ItemEvent e) {
    // Errors inside the handler are logged rather than thrown, so a failure does not escape into
    // the event dispatch thread.
    try {
      // JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new one;
      // only the SELECTED event is handled.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        guiComponentsState();

        int i = cbxSpam.getSelectedIndex();

        String action = indexToAction(i);

        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
          // When tagging is chosen with an empty field, the spam default tag is filled in so the
          // pane does not start out failing validation.
          if (txtSpamTag.getText().trim().length() == 0) {
            txtSpamTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SPAM);
          }
          // Focus is requested after the current event, once the tag field has been made visible
          // by the deferred call in guiComponentsState.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              txtSpamTag.requestFocusInWindow();
            }
          });
        }
      }
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
    }
  }

  /**
   * Same handling as the spam combo, using the bulk tag field and its default tag.
   */
  void cbxBulk_itemStateChanged(ItemEvent e) {
    try {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        guiComponentsState();

        int i = cbxBulk.getSelectedIndex();

        String action = indexToAction(i);

        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
          if (txtBulkTag.getText().trim().length() == 0) {
            txtBulkTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_BULK);
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              txtBulkTag.requestFocusInWindow();
            }
          });
        }
      }
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
    }
  }

  /**
   * Same handling as the spam combo, using the suspect tag field and its default tag.
   */
  void cbxSuspect_itemStateChanged(ItemEvent e) {
    try {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        guiComponentsState();

        int i = cbxSuspect.getSelectedIndex();

        String action = indexToAction(i);

        if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
          if (txtSuspectTag.getText().trim().length() == 0) {
            txtSuspectTag.setText(MailSpamscreenSettingsObj.DEFAULT_TAG_SUBJ_VAL_SUSPECT);
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              txtSuspectTag.requestFocusInWindow();
            }
          });
        }
      }
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
    }
  }

  // ------------------ button click events ------------------
  void btnAdd_actionPerformed(ActionEvent e) {
    // Opens the rule dialog in add mode, passing the current rule list, and appends the returned
    // rule only on OK with a non-null result.
    try {
      SpamExceptionRule rule = null;

      // Create a new dialog and show it.
      Pop3ExceptionRuleDialog dlg = null;
      Container owner = getTopLevelAncestor();
      // The dialog needs a Dialog or Frame owner, so the top-level ancestor decides which
      // constructor is used.
      if (owner instanceof Dialog) {
        dlg = new Pop3ExceptionRuleDialog((Dialog) owner, propManager, imapProxyActionObj.getMailSpamSettings().getExceptionRuleList(), true);
      } else {
        dlg = new Pop3ExceptionRuleDialog((Frame) owner, propManager, imapProxyActionObj.getMailSpamSettings().getExceptionRuleList(), true);
      }
      dlg.snapToCenter(owner);
      dlg.setVisible(true);
      if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
        rule = (SpamExceptionRule) dlg.getUserObject();
        if (rule != null) {
          // addExceptionRule places the new rule; revalidate and repaint let the live table model
          // show the extra row.
          imapProxyActionObj.getMailSpamSettings().addExceptionRule(rule);
          tblExceptions.repaint();
          tblExceptions.revalidate();
        }
        guiComponentsState();
      }
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), err);
    }
  }

  /**
   * Does nothing without a selection; otherwise delegates to handleEdit and repaints on OK.
   */
  void btnEdit_actionPerformed(ActionEvent e) {
    try {
      int row = tblExceptions.getSelectedRow();
      if (row == -1) {
        return;
      }
      if (handleEdit(row) != -1) {
        tblExceptions.repaint();
      }
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
    }
  }

  /**
   * Opens the dialog on the rule at the given row and returns 0 for OK, or -1 for cancel or a null
   * entry. The pane writes nothing back itself; the table shows whatever the rule list holds after
   * the dialog closes.
   */
  private int handleEdit(int row) {
    
    SpamExceptionRule rule = (SpamExceptionRule) imapProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(row);
    if (rule == null) {
      return -1;
    }
    int ret = -1;

    // Create a new dialog and show it.
    Pop3ExceptionRuleDialog dlg = null;
    Container owner = getTopLevelAncestor();
    if (owner instanceof Dialog) {
      dlg = new Pop3ExceptionRuleDialog((Dialog) owner, propManager, imapProxyActionObj.getMailSpamSettings().getExceptionRuleList(), rule, true);
    } else {
      dlg = new Pop3ExceptionRuleDialog((Frame) owner, propManager, imapProxyActionObj.getMailSpamSettings().getExceptionRuleList(), rule, true);
    }
    dlg.snapToCenter(owner);
    dlg.setVisible(true);
    if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
      ret = 0;
    }
    return ret;
  }

  /**
   * Removes the selected rule after a yes/no confirmation; any other answer leaves the list
   * unchanged.
   */
  void btnRemove_actionPerformed(ActionEvent e) {

    try {
      int row = tblExceptions.getSelectedRow();
      if (row == -1) {
        return;
      }

      SpamExceptionRule rule = (SpamExceptionRule) imapProxyActionObj.getMailSpamSettings().getExceptionRuleList().get(row);
      if (rule == null) {
        return;
      }

      // The rule object fills the {0} slot, so the prompt shows its string form.
      String msg = MessageFormat.format(wantToRemoveRuleMsg, rule);

      if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
          PROMPT_TITLE_DIALOG) != JOptionPane.YES_OPTION) {
        return;
      }

      // The rule is removed from the settings object's own list, so the change is already in the
      // object before syncValuesFromUI runs.
      imapProxyActionObj.getMailSpamSettings().getExceptionRuleList().remove(
          row);

      // Clearing the selection when the list empties keeps guiComponentsState from seeing a stale
      // row index.
      if (imapProxyActionObj.getMailSpamSettings().getExceptionRuleList()
          .size() == 0) {
        tblExceptions.clearSelection();
      }

      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), err);
    }
  }

  /**
   * Moves the selected rule one place earlier; the first row cannot move up.
   */
  void btnUp_actionPerformed(ActionEvent e) {
    try {
      int row = tblExceptions.getSelectedRow();
      if (row == -1) {
        return;
      }
      if (row == 0) {
        return;
      }
      int destRow = row - 1;

      ArrayList pRules = imapProxyActionObj.getMailSpamSettings()
          .getExceptionRuleList();

      // The swap is a remove followed by an insert one index earlier. Example: rule at row 2 is
      // removed and reinserted at 1, pushing the old row 1 to 2.
      synchronized (pRules) {

        Object obj = pRules.get(row);
        pRules.remove(row);
        pRules.add(destRow, obj);

      }
      // The selection moves with the rule, so repeated clicks keep moving the same entry.
      tblExceptions.setRowSelectionInterval(destRow, destRow);
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
    }
  }

  /**
   * Moves the selected rule one place later; the last row cannot move down.
   */
  void btnDown_actionPerformed(ActionEvent e) {
    try {
      int row = tblExceptions.getSelectedRow();
      if (row == -1) {
        return;
      }
      // Stopping at size minus 1 keeps destRow inside the list for the insert below.
      if (row == imapProxyActionObj.getMailSpamSettings().getExceptionRuleList()
          .size() - 1) {
        return;
      }
      int destRow = row + 1;

      ArrayList pRules = imapProxyActionObj.getMailSpamSettings().getExceptionRuleList();

      synchronized (pRules) {

        Object obj = pRules.get(row);
        pRules.remove(row);
        pRules.add(destRow, obj);

      }

      tblExceptions.setRowSelectionInterval(destRow, destRow);
      tblExceptions.revalidate();
      tblExceptions.repaint();
      guiComponentsState();
    } catch (Throwable err) {
      err.printStackTrace();
      logger.error(err.getMessage(), err);
    }
  }
  
  /**
   * Writes only the virus-found and scan-error controls into the object, the same steps
   * syncValuesFromUI performs at its end, with no validation.
   */
  public void syncGavEntry() {
    String action = indexToAvScanAction(cbxVirusFoundAction.getSelectedIndex());
    imapProxyActionObj.getVirusFound().setAction(action);
    imapProxyActionObj.getVirusFound().setAlarm(ckbVirusFoundAlarm.isSelected());
    imapProxyActionObj.getVirusFound().setLog(ckbVirusFoundLog.isSelected());
    
    action = indexToAvScanAction(cbxErrorAction.getSelectedIndex());
    imapProxyActionObj.getAvError().setAction(action);
    imapProxyActionObj.getAvError().setAlarm(ckbErrorAlarm.isSelected());
    imapProxyActionObj.getAvError().setLog(ckbErrorLog.isSelected());
  }
  
  /**
   * Loads only the virus-found and scan-error settings into the controls, the same steps setArg
   * performs, for callers that change those two entries separately.
   */
  public void populateGavEntry() {
    int virusFound = avScanActionToIndex(imapProxyActionObj.getVirusFound().getAction());
    cbxVirusFoundAction.setSelectedIndex(virusFound);
    ckbVirusFoundAlarm.setSelected(imapProxyActionObj.getVirusFound().isAlarm());
    ckbVirusFoundLog.setSelected(imapProxyActionObj.getVirusFound().isLog());
    
    int error = avScanActionToIndex(imapProxyActionObj.getAvError().getAction());
    cbxErrorAction.setSelectedIndex(error);
    ckbErrorAlarm.setSelected(imapProxyActionObj.getAvError().isAlarm());
    ckbErrorLog.setSelected(imapProxyActionObj.getAvError().isLog());
  }
  
  // ---------------------- private methods --------------------------------

  private int actionToIndex(String action) {
    // Finds the display index of a stored action by position in actionOptionsInternal.
    for (int i = 0; i < actionOptionsInternal.length; i++) {
      if (actionOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    // Unknown or null actions fall back to index 0, so they show as allow.
    return 0;
  }

  /**
   * Out-of-range indexes, including -1 for no selection, fall back to allow.
   */
  private String indexToAction(int index) {
    try {
      return actionOptionsInternal[index];
    } catch (ArrayIndexOutOfBoundsException ex) {
      return ConfigConst.PROXY_RULE_ACTION_ALLOW;
    }

  }

  /**
   * Not-scored lookup works the same way on its own option array.
   */
  private int actionToIndexNotScored(String action) {
    for (int i = 0; i < notScoredActionOptionsInternal.length; i++) {
      if (notScoredActionOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    // Unknown not-scored actions show as index 1, deny.
    return 1;
  }

  /**
   * Out-of-range not-scored indexes also fall back to deny.
   */
  private String indexToActionNotScored(int index) {
    try {
      return notScoredActionOptionsInternal[index];
    } catch (ArrayIndexOutOfBoundsException ex) {
      return ConfigConst.PROXY_RULE_ACTION_DENY;
    }
  }

  /**
   * Antivirus lookup over allow, lock and strip.
   */
  private int avScanActionToIndex(String action) {
    for (int i = 0; i < avScanOptionsInternal.length; i++) {
      if (avScanOptionsInternal[i].equals(action)) {
        return i;
      }
    }
    // Unknown antivirus actions show as index 2, the strip option.
    return 2;
  }

  /**
   * Out-of-range antivirus indexes fall back to strip, matching the lookup default above.
   */
  private String indexToAvScanAction(int index) {
    try {
      return avScanOptionsInternal[index];
    } catch (ArrayIndexOutOfBoundsException ex) {
      return ConfigConst.PROXY_RULE_ACTION_STRIP;
    }
  }

  /**
   * Table model backed directly by the settings object's exception rule list. It keeps no copy, so
   * every call reflects the list as it is at that moment.
   */
  private class MyTableModel extends AbstractTableModel {
    public String getColumnName(int col) {
      return columnNames[col];
    }

    /**
     * The row count is the live list size, so removals and moves show after a revalidate and
     * repaint.
     */
    public int getRowCount() {
      return imapProxyActionObj.getMailSpamSettings().getExceptionRuleList()
          .size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public synchronized Object getValueAt(int row, int col) {
      // Rows past the end return null, which covers a repaint that comes after the list has
      // shrunk.
      if (row >= imapProxyActionObj.getMailSpamSettings().getExceptionRuleList()
          .size())
        return null;

      SpamExceptionRule er = (SpamExceptionRule) imapProxyActionObj
          .getMailSpamSettings().getExceptionRuleList().get(row);
      if (er == null)
        return null;
      if (col == 0) {
        String act = er.getAction();
        // Column 0 shows the tag label for the replace action and the raw action string otherwise;
        // column 1 shows the sender.
        if (act != null && act.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
          return ACTION_TAG_LABEL;
        }
        return act;
      } else if (col == 1) {
        return er.getSender();
      } else {
        return null;
      }
    }

    /**
     * Cells are read-only; rules change only through the dialog and the buttons.
     */
    public boolean isCellEditable(int row, int col) {
      return false;
    }
  }

  // -------------------- variable declarations --------------------------------

  static Logger logger = Logger.getLogger(CategoryPropPaneImapSpamscreen.class);

  /**
   * Base name of the resource bundle that initLocalization reads its overrides from.
   */
  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

  /**
   * This initializer comes before the static block, so its null is set first and the block's
   * assignment stays.
   */
  static ResourceBundle res = null;

  /**
   * Used as the tag choice in the action combos, as the visibility test in guiComponentsState and
   * as the table text for replace actions.
   */
  private String ACTION_TAG_LABEL = ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG;

  private String PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;

  /**
   * These instance strings copy the static labels when each pane is created, after the static
   * block has already applied any overrides.
   */
  final String EXCEPTIONS_DESCR = exceptDesc;

  final String LOG_NON_SPAM = chkBoxNonSpamLog;

  final String LOG_EXCEPTION = chkBoxExceptionLog;

  final String NOT_SCORED = notScoredLbl;

  private VPMPropertyManager propManager;

  private ImapProxyActionObj imapProxyActionObj;
    
  private boolean doneInit = false;
  
  private boolean globalVODEnabled;
  
  /**
   * Both default to true but are always overwritten in the constructor before jbInit reads them.
   */
  private boolean os12PlusMode = true;
  private boolean os12_6_PlusMode = true;
  private ImportExportPop3Exceptions importExportEngine;

  static {
    // Built-in defaults are set first, then the bundle is loaded and may override them. A failure
    // is logged and leaves the defaults in place.
    try {
      resourceDefaults();

      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();

    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private JLabel lblTitle = new JLabel("");

  private JPanel pnlRootCenter = new JPanel();

  private JLabel lblDescription = new JLabel("");

  private JCheckBox ckbEnableSpamscreen = new JCheckBox(chkBoxEnableSpamscreen);

  private JLabel lblLicenseInfo = new JLabel(" ");

  private JPanel pnlActions = new JPanel();
  private JPanel pnlException = new JPanel();
  private JPanel pnlVOD = new JPanel();

  /**
   * actionOptions and actionOptionsInternal are parallel: the display string at index i matches
   * the stored action at index i, and the mapping helpers rely on that order.
   */
  private String[] actionOptions = { ConfigConst.PROXY_RULE_ACTION_ALLOW,
      ACTION_TAG_LABEL };
  
  private String[] actionOptionsInternal = {
      ConfigConst.PROXY_RULE_ACTION_ALLOW,
      ConfigConst.PROXY_RULE_ACTION_REPLACE };
  
  private String[] notScoredActionOptions = { allowedChkBoxDisplayStr, 
                                              deniedChkBoxDisplayStr };
  
  /**
   * Parallel to notScoredActionOptions: allowed at 0, denied at 1.
   */
  private String[] notScoredActionOptionsInternal = {
      ConfigConst.PROXY_RULE_ACTION_ALLOW,
      ConfigConst.PROXY_RULE_ACTION_DENY };
    
  // Antivirus
  private String[] avScanOptions = { allowEmail,
                                     lockMessageContent,
                                     removeMsgParts};
  
  /**
   * Parallel to avScanOptions: allow, lock and strip at indexes 0, 1 and 2.
   */
  private String[] avScanOptionsInternal = { ConfigConst.PROXY_RULE_ACTION_ALLOW,
                                             ConfigConst.PROXY_RULE_ACTION_LOCK,
                                             ConfigConst.PROXY_RULE_ACTION_STRIP };
  
  private JButton btnAdd = new JButton(addBtn);

  private JButton btnRemove = new JButton(removeBtn);

  private JButton btnEdit = new JButton(editBtn);

  private JCheckBox ckbExceptionLog = new JCheckBox(LOG_EXCEPTION);
  
  private JScrollPane scpExceptions = new JScrollPane();

  private JLabel lblExceptionsDescr = new JLabel(EXCEPTIONS_DESCR);

  private String COLUMN_ACTION = colAction;

  private String COLUMN_SENDER = colSender;

  // Exception table columns: Action, Sender
  private String[] columnNames = { COLUMN_ACTION, COLUMN_SENDER };

  /**
   * One width per entry in columnNames; initialize applies them by index.
   */
  private int[] columnWidths = { 60, 280 };

  // general settings (actions)
  private JLabel lblBulk = new JLabel(bulkLbl);

  /**
   * The spam, bulk and suspect combos are all built from actionOptions, so they share one index
   * layout with the mapping helpers.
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

  private JLabel lblNotScored = new JLabel(NOT_SCORED);

  private JComboBox cbxNotScored = new JComboBox(notScoredActionOptions);

  private JButton importButton = new JButton(importBtn);
  private JButton exportButton = new JButton(exportBtn);

  /**
   * Holds the Actions, Exceptions and optional VOD tabs; guiComponentsState hides the whole pane
   * while filtering is disabled.
   */
  private JTabbedPane tbpCont = new JTabbedPane();
  
  // GAV 
  private JLabel lblVirusFound = new JLabel(virusFoundLbl);
  
  private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
  
  private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
  
  private JCheckBox ckbVirusFoundLog = new JCheckBox(logRangeReq);
  
  private JLabel lblError = new JLabel(errLbl);
  
  private JComboBox cbxErrorAction = new JComboBox(avScanOptions);
  
  private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
  
  private JCheckBox ckbErrorLog = new JCheckBox(logRangeReq);
  
  
  /**
   * These statics have no initializers, so the values assigned by the earlier static block are
   * kept. Adding "= null" here would wipe them, since static initializers run in textual order.
   */
  private static String allowedChkBoxDisplayStr;
  private static String deniedChkBoxDisplayStr;
  private static String actionsTabLbl;
  private static String exceptionsTabLbl;
  private static String virusOutbreakDetectionTabLbl;
  private static String chkBoxAlarm;
  private static String logRangeReq;
  private static String errLbl;
  private static String virusFoundLbl;
  private static String noLicenseMsg;
  private static String enterTagMsgForSpamMsg;
  private static String enterTagMsgForBulkMsg;
  private static String enterTagMsg;
  private static String wantToRemoveRuleMsg;
  private static String upBtn;
  private static String editBtn;
  private static String addBtn;
  private static String downBtn;
  private static String removeBtn;
  private static String importBtn;
  private static String exportBtn;
  private static String chkBoxSendLog;
  private static String actionInfoLbl;
  private static String suspectLbl;
  private static String spamLbl;
  private static String bulkLbl;
  private static String chkBoxEnableSpamscreen;
  private static String colAction;
  private static String colSender;
  //avscan
  private static String allowEmail;
  private static String lockMessageContent;
  private static String removeMsgParts;
  
  private static String exceptDesc;
  
  private static String notScoredLbl;
  private static String chkBoxExceptionLog;
  private static String chkBoxNonSpamLog;
  
  private static String invalidMsgTagLenForSpamMsg;
  private static String invalidMsgTagLenForBulkMsg;
  private static String invalidMsgTagLenForSuspectMsg;
  
  private static String messageTagTooltip;
  
  private static String tmpltLicenseInfoLbl;
  
  private static String generlSettingsCloudmarkVersionTxt;
  private static String vodSettingsCloudmarkVersionTxt;
  
  /**
   * Sets the English text used whenever the bundle lacks a key or fails to load.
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
    // Strings starting with <html> are rendered as HTML by Swing labels and combo items, which
    // gives the bold prefix.
    allowEmail = "<html><b>Allow:</b> allow the email";
    lockMessageContent = "<html><b>Lock:</b> lock message content";
    removeMsgParts = "<html><b>Remove:</b> remove message parts";
    // Wrapped in HTML so the long description can wrap inside the label.
    exceptDesc = "<html>Email traffic that matches any of the following sender rules will bypass spamBlocker. Other proxy related rules will be applied as configured.</html>";
    notScoredLbl = "When the spamBlocker server is unavailable, access to IMAP email is";
    chkBoxExceptionLog = "Send log message for each email that matches one of the above exceptions";
    chkBoxNonSpamLog = "Send a log message for each email classified as not spam";
    invalidMsgTagLenForSpamMsg = "The tag message for Spam cannot exceed {0} characters.";
    invalidMsgTagLenForBulkMsg = "The tag message for Bulk cannot exceed {0} characters.";
    invalidMsgTagLenForSuspectMsg = "The tag message for Suspect cannot exceed {0} characters.";
    // {0} and {1} receive the minimum and maximum length. Example: formatted with 1 and 30 it
    // reads "Must be between 1 and 30 characters".
    messageTagTooltip = "Must be between {0} and {1} characters";
    tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
    generlSettingsCloudmarkVersionTxt = "<html>Bulk and Suspect categories are supported in Fireware v12.1.3 and lower,<br>and Fireware v12.2.x - v12.5.3.</html>";
    vodSettingsCloudmarkVersionTxt = "<html>Virus Outbreak Detection is supported in Fireware v12.1.3 and lower,<br>and Fireware v12.2.x - v12.5.3.</html>";
  }

  /**
   * Each key replaces its default only when the lookup returns non-null, so a partial bundle
   * leaves the missing labels in English.
   */
  private static void initLocalization() {
    try {
      String str = null;
      
      str = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
      if (str != null)
        chkBoxAlarm = str;
      
      str = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
      if (str != null)
        tmpltLicenseInfoLbl = str;
      
      str = LocalizeUtils.getResStr(res, "ui.messageTagTooltip");
      if (str != null)
        messageTagTooltip = str;
      
      str = LocalizeUtils.getResStr(res, "ui.allowedChkBoxDisplayStr");
      if (str != null)
        allowedChkBoxDisplayStr = str;
      
      str = LocalizeUtils.getResStr(res, "ui.deniedChkBoxDisplayStr");
      if (str != null)
        deniedChkBoxDisplayStr = str;
      
      str = LocalizeUtils.getResStr(res, "ui.logRangeReq");
      if (str != null)
        logRangeReq = str;
      
      str = LocalizeUtils.getResStr(res, "ui.virusFoundColonLbl");
      if (str != null)
        virusFoundLbl = str;
      
      str = LocalizeUtils.getResStr(res, "ui.errLbl");
      if (str != null)
        errLbl = str;
    
      str = LocalizeUtils.getResStr(res, "msg.noLicense");
      if (str != null)
        noLicenseMsg = str;
  
      str = LocalizeUtils.getResStr(res, "msg.enterTagMsgForSpam");
      if (str != null)
        enterTagMsgForSpamMsg = str;
  
      str = LocalizeUtils.getResStr(res, "msg.enterTagMsgForBulk");
      if (str != null)
        enterTagMsgForBulkMsg = str;
  
      str = LocalizeUtils.getResStr(res, "msg.enterTagMsg");
      if (str != null)
        enterTagMsg = str;
  
      str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSpam");
      if (str != null)
        invalidMsgTagLenForSpamMsg = str;
  
      str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForBulk");
      if (str != null)
        invalidMsgTagLenForBulkMsg = str;
  
      str = LocalizeUtils.getResStr(res, "msg.invalidMsgTagLenForSuspect");
      if (str != null)
        invalidMsgTagLenForSuspectMsg = str;

      str = LocalizeUtils.getResStr(res, "msg.wantToRemoveRule");
      if (str != null)
        wantToRemoveRuleMsg = str;
      
      // This key carries the class name as a prefix, unlike the others, which use plain ui. or
      // msg. prefixes.
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneImapSpamscreen.ui.notScoredLbl");
      if (str != null)
        notScoredLbl = str;
      
      str = LocalizeUtils.getResStr(res, "ui.upBtn");
      if (str != null)
        upBtn = str;
  
      str = LocalizeUtils.getResStr(res, "ui.editBtn");
      if (str != null)
        editBtn = str;
  
      str = LocalizeUtils.getResStr(res, "ui.addBtn");
      if (str != null)
        addBtn = str;
  
      str = LocalizeUtils.getResStr(res, "ui.downBtn");
      if (str != null)
        downBtn = str;
  
      str = LocalizeUtils.getResStr(res, "ui.removeBtn");
      if (str != null)
        removeBtn = str;
  
      str = LocalizeUtils.getResStr(res, "ui.importBtn");
      if (str != null)
        importBtn = str;
  
      str = LocalizeUtils.getResStr(res, "ui.exportBtn");
      if (str != null)
        exportBtn = str;

      str = LocalizeUtils.getResStr(res, "ui.chkBoxSendLog");
      if (str != null)
        chkBoxSendLog = str;

      str = LocalizeUtils.getResStr(res, "ui.actionInfoLbl");
      if (str != null)
        actionInfoLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.suspectLbl");
      if (str != null)
        suspectLbl = str;
  
      str = LocalizeUtils.getResStr(res, "ui.spamLbl");
      if (str != null)
        spamLbl = str;
  
      str = LocalizeUtils.getResStr(res, "ui.bulkLbl");
      if (str != null)
        bulkLbl = str;
  
      str = LocalizeUtils.getResStr(res, "ui.chkBoxEnableSpamscreen");
      if (str != null)
        chkBoxEnableSpamscreen = str;
  
      str = LocalizeUtils.getResStr(res, "ui.colAction");
      if (str != null)
        colAction = str;
  
      str = LocalizeUtils.getResStr(res, "ui.colSender");
      if (str != null)
        colSender = str;

      str = LocalizeUtils.getResStr(res, "ui.exceptDesc");
      if (str != null)
        exceptDesc = str;
      
      str = LocalizeUtils.getResStr(res, "ui.allowEmail");
      if (str != null)
        allowEmail = str;
      
      str = LocalizeUtils.getResStr(res, "ui.lockMessageContent");
      if (str != null)
        lockMessageContent = str;
      
      str = LocalizeUtils.getResStr(res, "ui.removeMsgParts");
      if (str != null)
        removeMsgParts = str;
      
      str = LocalizeUtils.getResStr(res, "ui.chkBoxExceptionLog");
      if (str != null)
        chkBoxExceptionLog = str;
      
      str = LocalizeUtils.getResStr(res, "ui.chkBoxNonSpamLog");
      if (str != null)
        chkBoxNonSpamLog = str;
      
      str = LocalizeUtils.getResStr(res, "ui.actionsTabLbl");
      if (str != null)
        actionsTabLbl = str;
      
      str = LocalizeUtils.getResStr(res, "ui.exceptionsTabLbl");
      if (str != null)
        exceptionsTabLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.virusOutbreakDetectionTabLbl");
      if (str != null)
        virusOutbreakDetectionTabLbl = str;
      
      // Cloudmark version note
      str = LocalizeUtils.getResStr(res, "ui.generlSettingsCloudmarkVersionTxt.1");
      if (str != null)
        generlSettingsCloudmarkVersionTxt = str;
      
      str = LocalizeUtils.getResStr(res, "ui.vodSettingsCloudmarkVersionTxt.1");
      if (str != null)
        vodSettingsCloudmarkVersionTxt = str;
    } catch (Throwable e) {
      // One exception stops the remaining lookups, and any labels not yet reached keep their
      // defaults.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
