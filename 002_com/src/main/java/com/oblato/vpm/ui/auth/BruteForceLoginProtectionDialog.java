/*
 * Shows a modal properties dialog for blocking failed logins: one checkbox turns protection on or
 * off, and three spinners set the failure count, the monitoring period in minutes and the block
 * duration in hours. The constructor builds the controls from a working copy of the entry, then
 * wires the listeners. OK validates the spinners and copies their values onto the real entry;
 * Cancel leaves the entry untouched. Static setup fills every label with an English default first,
 * then overrides each one that the resource bundle supplies.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class BruteForceLoginProtectionDialog extends CommonPropDialog {

  static Logger logger = Logger.getLogger(BruteForceLoginProtectionDialog.class);

  /**
   * Resource bundle name
   */
  final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
  static ResourceBundle res = null;

  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e1) {
      logger.error(e1.getMessage(), e1);
    }
  }

  private static String title;
  private static String enableBruteForceProtectionCheckboxText;
  private static String failedAttemptsTipText;
  private static String failedAttemptsLblText;
  private static String lockoutDurationTipText;
  private static String lockoutDurationLblText;
  private static String minutesLblText;
  private static String hoursLblText;
  private static String tempLockoutsTipText;
  private static String tempLockoutsLblText;
  private static String okBtn;
  private static String cancelBtn;

  private static char oMne;
  private static char cMne;

  private IPropertyManager propManager;

  /**
   * Only syncValues writes to this object, so its values change only when OK succeeds;
   * getUserObject returns it.
   */
  private BruteForceLoginProtectionObj userEntry; // the real user entity
  /**
   * Feeds the initial control values, so edits in the dialog never touch the caller's object
   * before OK. For a new entry it is the same instance as userEntry.
   */
  private BruteForceLoginProtectionObj clonedUserEntry; // the cloned user entity

  private JCheckBox chkEnableBruteForceLoginProtection = new JCheckBox();
  private JSpinner txtFailedAttempts = new JSpinner();
  private JSpinner txtLockoutPeriod = new JSpinner();
  private JSpinner txtTempLockoutDuration = new JSpinner();
  /**
   * These field initializers run after the static block, so the buttons get the localized OK and
   * Cancel text.
   */
  private JButton btnOk = new JButton(okBtn);
  private JButton btnCancel = new JButton(cancelBtn);
  public static final int USERTYPE_FIREWALL = 0;
  public static final int USERTYPE_MGMT = 1;
  /**
   * Compared in handleOK; only USERTYPE_FIREWALL can trigger the inheritance prompt.
   */
  private int userType = USERTYPE_FIREWALL;


  /**
   * Standard constructor called with a user entry.
   *
   * @param propMgr   CPM propertyManager object
   * @param owner     Parent dialog
   * @param uEntry    userEntry obj, set to null for creating a new entry
   * @param isNew     flag passed on to CommonPropDialog
   * @param userType  USERTYPE_FIREWALL or USERTYPE_MGMT
   */
  public BruteForceLoginProtectionDialog(IPropertyManager propMgr, Dialog owner, BruteForceLoginProtectionObj uEntry,
                                         boolean isNew, int userType) {
    // The static title is passed to the superclass before any instance state exists; the static
    // block has already localized it.
    super(owner, title, isNew);
    // A null entry becomes a fresh object that is shared rather than cloned, because there is no
    // caller state to protect.
    if (uEntry == null) {
      userEntry = new BruteForceLoginProtectionObj();
      clonedUserEntry = userEntry;
      this.setTitle(title);
    } else {
      userEntry = uEntry;
      clonedUserEntry = (BruteForceLoginProtectionObj)userEntry.clone();
      this.setTitle(title);
    }

    propManager = propMgr;
    this.userType = userType;
    // The order matters: initUI reads clonedUserEntry and replaces the spinner fields, so it must
    // run after the entry is set and before initialize and initializeState attach listeners to
    // those components.
    initUI();
    initialize();
    initializeState();

    HelpManager.registerHelpKey(this);
  }

  /**
   * Create this dialog
   */
  private void initUI() {

    // Replaces the plain JSpinner placeholders from the field initializers; validateValues and
    // syncValues cast these fields to IntSpinner and depend on this replacement.
    txtFailedAttempts = new IntSpinner(10,2,100,1);
    txtLockoutPeriod = new IntSpinner(60,1,300,1);
    txtTempLockoutDuration = new IntSpinner(24,1,120,1);

    for (JComponent c : new JComponent[]{txtFailedAttempts,txtLockoutPeriod,txtTempLockoutDuration}) {
      // Fixes the width at 60 pixels and keeps each spinner's own preferred height, so all three
      // line up at the same size.
      c.setPreferredSize(new Dimension(60,c.getPreferredSize().height));
      c.setMaximumSize(new Dimension(60,c.getPreferredSize().height));
    }
    JPanel topPnl = createTopPanel();
    JPanel mainPnl = createMainPanel();
    JPanel botPnl = createBotPanel();

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new GridBagLayout());
    contentPanel.setBorder(new EmptyBorder(12, 12, 11, 11));

    setLayout(new BorderLayout());
    getContentPane().add(contentPanel, BorderLayout.CENTER);

    // top panel
    contentPanel.add(topPnl, new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 0, 0), 0, 0));

    // Main panel
    contentPanel.add(mainPnl, new GridBagConstraints(
            0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(5,25, 0, 0), 0, 0));

    // Bottom Panel
    contentPanel.add(botPnl, new GridBagConstraints(
            0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 0), 0, 0));

    // Vertical filler
    contentPanel.add(Box.createVerticalStrut(1),
            new GridBagConstraints(0, 3, 1, 1, 0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                    new Insets(0, 0, 0, 0), 0, 0));

    pack();
    setResizable(true);
  }

  private JPanel createTopPanel() {

    chkEnableBruteForceLoginProtection.setText(enableBruteForceProtectionCheckboxText);
    // Only the initial check state is set here; later toggling is handled by the listener added in
    // initializeState.
    boolean enabled = clonedUserEntry.getEnabled();
    chkEnableBruteForceLoginProtection.setSelected(enabled);

    JPanel topPnl = new JPanel();

    topPnl.setLayout(new BorderLayout(0, 1));
    topPnl.add(chkEnableBruteForceLoginProtection, BorderLayout.NORTH);

    return topPnl;
  }

  private JPanel createMainPanel() {

    // The spinners start enabled or disabled to match the stored flag, so their state is right
    // before the checkbox listener ever fires.
    boolean enabled = clonedUserEntry.getEnabled();

    JPanel mainPnl = new JPanel(new GridBagLayout());

    // Each setting uses three rows: a full-width hint spanning columns 0 to 2, then a row with the
    // label in column 0, the spinner in column 1 and an optional unit in column 2, then a 10-pixel
    // spacer. The row counter only advances on the last cell of a row. Traced: hint 0, failures 1,
    // spacer 2, hint 3, period 4, spacer 5, hint 6, duration 7, final spacer 8.
    int row = 0;
    mainPnl.add(new JLabel(failedAttemptsTipText),new GridBagConstraints(
            0,row++,3,1,0.0,0.0,GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

    mainPnl.add(new JLabel(failedAttemptsLblText, SwingConstants.TRAILING),new GridBagConstraints(
        0,row,1,1,0.0,0.0,GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 5), 0, 0));

    txtFailedAttempts.setValue(clonedUserEntry.getFailures());
    txtFailedAttempts.setEnabled(enabled);

    mainPnl.add(txtFailedAttempts,new GridBagConstraints(
            1,row++,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    mainPnl.add(Box.createVerticalStrut(10),new GridBagConstraints(
            0,row++,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    mainPnl.add(new JLabel(lockoutDurationTipText),new GridBagConstraints(
            0,row++,3,1,0.0,0.0,GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

    mainPnl.add(new JLabel(lockoutDurationLblText, SwingConstants.TRAILING),new GridBagConstraints(
            0,row,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 5), 0, 0));

    txtLockoutPeriod.setValue(clonedUserEntry.getPeriod());
    txtLockoutPeriod.setEnabled(enabled);

    mainPnl.add(txtLockoutPeriod,new GridBagConstraints(
            1,row,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    mainPnl.add(new JLabel(minutesLblText, SwingConstants.TRAILING),new GridBagConstraints(
            2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    mainPnl.add(Box.createVerticalStrut(10),new GridBagConstraints(
            0,row++,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    mainPnl.add(new JLabel(tempLockoutsTipText),new GridBagConstraints(
            0,row++,3,1,0.0,0.0,GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

    mainPnl.add(new JLabel(tempLockoutsLblText, SwingConstants.TRAILING),new GridBagConstraints(
            0,row,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 5), 0, 0));

    txtTempLockoutDuration.setValue(clonedUserEntry.getDuration());
    txtTempLockoutDuration.setEnabled(enabled);

    mainPnl.add(txtTempLockoutDuration,new GridBagConstraints(
            1,row,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    mainPnl.add(new JLabel(hoursLblText, SwingConstants.TRAILING),new GridBagConstraints(
            2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

    mainPnl.add(Box.createVerticalStrut(10),new GridBagConstraints(
            0,row,1,1,0.0,0.0,GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Shares row 8 with the last spacer. It has weightx 1.0 in column 4 and takes all spare width,
    // so columns 0 to 2 stay packed to the left.
    mainPnl.add(Box.createHorizontalStrut(1),new GridBagConstraints(
            4,row++,1,1,1.0,0,GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    return mainPnl;

  }
  private JPanel createBotPanel() {
    JPanel botPnl = new JPanel();
    // The right-aligned FlowLayout keeps the buttons at their preferred size against the right
    // edge instead of stretching them across the dialog.
    FlowLayout botFl = new FlowLayout();
    botPnl.setLayout(botFl);
    botFl.setAlignment(FlowLayout.RIGHT);
    botFl.setHgap(0);
    botFl.setVgap(0);

    // One row with zero columns lets GridLayout add a column for each button, so OK, Cancel and
    // Help come out equal in width with 5-pixel gaps.
    GridLayout grdBagLout = new GridLayout();
    grdBagLout.setRows(1);
    grdBagLout.setColumns(0);
    grdBagLout.setHgap(5);
    JPanel threeBtnPnl = new JPanel();
    threeBtnPnl.setLayout(grdBagLout);
    botPnl.add(threeBtnPnl, null);
    // Caps the height at 47 pixels so the button row does not grow vertically.
    botPnl.setMaximumSize(new Dimension(65535, 47));

    threeBtnPnl.add(btnOk, null);
    btnOk.setMnemonic(oMne);
    threeBtnPnl.add(btnCancel, null);
    btnCancel.setMnemonic(cMne);
    threeBtnPnl.add(btnHelp, null);
    return botPnl;
  }
  public Object getUserObject() {
    return userEntry;
  }


  /**
   * Create all listeners
   */
  private void initialize() {

    // OK button
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // A nonzero result leaves the dialog open so the user can correct the input; returnCode 0
        // is set only after a successful save.
        if (handleOK() != 0) return;   // validate all controls
        BruteForceLoginProtectionDialog.this.dispose();
        BruteForceLoginProtectionDialog.this.returnCode = 0;
      }
    });

    // Cancel button
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Cancel never calls syncValues, so userEntry keeps the values it had before the dialog
        // opened.
        cancelAction();
        BruteForceLoginProtectionDialog.this.returnCode = 2;
      }
    });
  }


  private void initializeState() {

    chkEnableBruteForceLoginProtection.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        guiComponentsState();
      }
    });
  }


  /**
   * Whenever there is a change to the gui, change the state of any other
   * components as deemed necessary.
   */
  private void guiComponentsState() {

    // All three spinners follow the checkbox together; disabled spinners keep their values but
    // syncValues ignores them while the box is unchecked.
    boolean isBruteForceEnabled = chkEnableBruteForceLoginProtection.isSelected();
    txtFailedAttempts.setEnabled(isBruteForceEnabled);
    txtTempLockoutDuration.setEnabled(isBruteForceEnabled);
    txtLockoutPeriod.setEnabled(isBruteForceEnabled);
  }


  /**
   * Iterate through each gui control, validating each
   *
   * @return true if no problems
   */
  private boolean validateValues() {
    // Checks stop at the first spinner that fails, and each check is given that spinner's label
    // text. Each passing spinner is reset to its legal value, so the display matches what
    // syncValues will store.
    if (!((IntSpinner)txtFailedAttempts).checkValue(failedAttemptsLblText)) return false;
    txtFailedAttempts.setValue(((IntSpinner)txtFailedAttempts).getLegalValue());

    if (!((IntSpinner)txtTempLockoutDuration).checkValue(tempLockoutsLblText)) return false;
    txtTempLockoutDuration.setValue(((IntSpinner)txtTempLockoutDuration).getLegalValue());

    if (!((IntSpinner)txtLockoutPeriod).checkValue(lockoutDurationLblText)) return false;
    txtLockoutPeriod.setValue(((IntSpinner)txtLockoutPeriod).getLegalValue());

    return true;
  }


  /**
   * Save all values from the gui to the user object
   */
  private void syncValues() {

    if (userEntry == null)
      userEntry = new BruteForceLoginProtectionObj();
    // The enabled flag is always written. The three numeric settings, and the compat version step,
    // are applied only when the box is checked, so unchecking keeps the entry's earlier numbers.
    boolean isChecked = chkEnableBruteForceLoginProtection.isSelected();
    userEntry.setEnabled(isChecked);
    if(isChecked){
      userEntry.setFailures(((IntSpinner)txtFailedAttempts).getLegalValue());
      userEntry.setDuration(((IntSpinner)txtTempLockoutDuration).getLegalValue());
      userEntry.setPeriod(((IntSpinner)txtLockoutPeriod).getLegalValue());

      // The compat version is set to the shown literal only when the property manager currently
      // reports it as empty, so any value already present is kept.
      if(((VPMPropertyManager)propManager).getCompatVersion().equals(""))
      {
        ((VPMPropertyManager)propManager).setCompatVersion("12.5.12");
      }
    }
  }

  /**
   * This  is where the data is actually updated. Iterate through each gui component,
   * and update the user entry. If problems, exit without closing the dialog.
   *
   * @return 0 if no problems, 1 otherwise
   */
  private int handleOK() {

    try {
      if (!validateValues()) return 1;
      // The inheritance prompt appears only in template mode, for firewall-type entries, when
      // protection is being left on. It runs after validation and before the values are saved.
      if(propManager.isTemplateMode() && chkEnableBruteForceLoginProtection.isSelected() && userType == USERTYPE_FIREWALL) {
        InheritanceSettingsObj.promptOtherInheritanceSettingChange(this,propManager,"Firebox-DB account setting");
      }
      syncValues();

    } catch (Throwable th) {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
      return 1;
    }
    return 0;
  }

  /**
   * Hard-coded English fallbacks; initLocalization replaces each one only when the bundle supplies
   * a value.
   */
  private static void resourceDefaults() {
    title = "Block Failed Logins";
    enableBruteForceProtectionCheckboxText = "Block IP addresses with consecutive failed logins";
    failedAttemptsTipText = "Specify the maximum number of failed logins to login pages on the Firebox";
    failedAttemptsLblText = "Failed login attempts";
    lockoutDurationTipText = "Specify the time period to monitor failed login attempts";
    lockoutDurationLblText = "Time period";
    minutesLblText = "minutes";
    hoursLblText = "hours";
    tempLockoutsTipText = ("<html>Specify the number of hours to block an IP address that failed to log in within the time period</html>");
    tempLockoutsLblText = "Block duration";
    okBtn = "OK";
    cancelBtn = "Cancel";
    oMne = 'O';
    cMne = 'C';
  }

  private static void initLocalization() {
    String str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.enableBruteForceProtectionCheckboxText");
    // Null means the key was not found, so the default from resourceDefaults stays in place.
    if (str != null) {
      enableBruteForceProtectionCheckboxText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.failedAttemptsTipText");
    if (str != null) {
      failedAttemptsTipText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.failedAttemptsLblText");
    if (str != null) {
      failedAttemptsLblText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.lockoutDurationTipText");
    if (str != null) {
      lockoutDurationTipText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.lockoutDurationLblText");
    if (str != null) {
      lockoutDurationLblText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.minutesLblText");
    if (str != null) {
      minutesLblText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.tempLockoutsTipText");
    if (str != null) {
      tempLockoutsTipText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.tempLockoutsLblText");
    if (str != null) {
      tempLockoutsLblText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.hoursLblText");
    if (str != null) {
      hoursLblText = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.okBtn");
    if (str != null) {
      okBtn = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.cancelBtn");
    if (str != null) {
      cancelBtn = str;
    }

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.oMne.mne");
    // The mnemonic is the first non-blank character of the localized value.
    if (str != null)
      oMne = str.trim().charAt(0);

    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.cMne.mne");
    if (str != null)
      cMne = str.trim().charAt(0);

    // The title is looked up last, so an exception in an earlier lookup leaves it at its default.
    str = LocalizeUtils.getResStr(res,"BruteForceLoginProtectionDialog.ui.title");
    if (str != null)
      title = str;
  }

}
