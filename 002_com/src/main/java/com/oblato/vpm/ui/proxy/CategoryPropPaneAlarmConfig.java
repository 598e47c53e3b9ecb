/*
 * A settings pane for alarm notifications that edits one LogNotificationObj: whether to send an
 * SNMP trap, whether to send an email notification, how many minutes between notifications, and
 * how many times to repeat. setArg copies the object's values into the controls, and
 * syncValuesFromUI validates the spinners and writes the values back. The SNMP trap checkbox and
 * its listeners exist only when the property manager is not in template mode. Checking the SNMP
 * option while SNMP is disabled offers a modal SNMP setup dialog, and the box is cleared unless
 * SNMP ends up enabled. Label and message texts are static strings filled once per class load,
 * with built-in defaults overridden by the resource bundle.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneAlarmConfig extends JPanel implements ICategoryPropPane {
  /**
   * Declared before the static block so that the block's catch clause can log.
   */
  static Logger logger = Logger.getLogger(CategoryPropPaneAlarmConfig.class);

  final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  /**
   * Stays null if loading the bundle throws; initLocalization is then skipped and the default
   * texts remain.
   */
  static ResourceBundle res = null;

  /**
   * These texts are assigned null here and filled later by the static block. That block comes
   * after these declarations in the source, so its values are not reset. Instance fields read the
   * texts only after class initialization has finished.
   */
  private static String ckBoxSendNotification = null;
  private static String ckBoxSendSnmpTrap = null;

  private static String lauchIntervalLbl = null;
  private static String lauchIntervalUnitLbl = null;
  private static String repeatCountLbl = null;

  private static String launchIntervalMsg = null;
  private static String repeatCountMsg = null;
  private static String configureSNMPMsg = null;

  private IPropertyManager propManager;

  LogNotificationObj alarmSetting;

  private JLabel lblTitle = new JLabel(" ");

  private JCheckBox ckbSendNotification = new JCheckBox(ckBoxSendNotification);
  Border border5;

  private JCheckBox ckbSendSnmpTrap = new JCheckBox(ckBoxSendSnmpTrap);

  private JLabel lblLauchInterval = new JLabel(lauchIntervalLbl);
  private JLabel lblLauchIntervalUnit = new JLabel(lauchIntervalUnitLbl);
  private JLabel lblRepeatCount = new JLabel(repeatCountLbl);

  /**
   * Repeat count starts at 10 and is limited to 1 through 256.
   */
  private JSpinner spnRepeatCount = new IntSpinner(10, 1, 256, 1); //min=1, max=256
  /**
   * Interval in minutes, starting at 15 and limited to 1 through 65535. Converted to seconds this
   * is at most 3,932,100, which fits in an int.
   */
  private JSpinner spnLauchInterval = new IntSpinner(15, 1, 65535, 1); //min=1, max=65535

  /**
   * Any Throwable from building the pane is logged and swallowed, so a pane that is only partly
   * built can still be returned. jbInit must run before guiComponentsState, because it decides
   * whether the SNMP checkbox is placed and wired.
   */
  public CategoryPropPaneAlarmConfig(IPropertyManager manager) {
    try {
      this.propManager = manager;
      jbInit();
      initialize();
      guiComponentsState();
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * The title and argument are set after the full build. setArg asserts that propObj is a non-null
   * LogNotificationObj.
   */
  public CategoryPropPaneAlarmConfig(IPropertyManager manager, String title, Object propObj) {
    this(manager);
    setTitle(title);
    setArg(propObj);
  }

  /**
   * Passing true enables every editable control and false disables them, overriding
   * guiComponentsState until it runs again. The title label is not touched.
   */
  public void setUIViewOnly(boolean b) {
    this.ckbSendNotification.setEnabled(b);
    this.ckbSendSnmpTrap.setEnabled(b);
    this.lblLauchInterval.setEnabled(b);
    this.lblLauchIntervalUnit.setEnabled(b);
    this.lblRepeatCount.setEnabled(b);
    this.spnRepeatCount.setEnabled(b);
    this.spnLauchInterval.setEnabled(b);
  }

  /**
   * Accepts only a non-null LogNotificationObj. Any other type returns false.
   */
  public boolean validateArg(Object arg) {
    if (arg == null)
      return false;
    if (arg instanceof LogNotificationObj) {
      return true;
    }
    return false;

  }

  /**
   * Keeps a reference to obj; syncValuesFromUI later writes into this same object. The stored
   * interval is in seconds and is shown in whole minutes with truncating division, so 900 becomes
   * 15 and 90 becomes 1. setSelected fires no ActionEvent, so loading values never triggers the
   * SNMP prompt. The explicit guiComponentsState call covers the case where the notification box
   * state did not change and so fired no item event.
   */
  public void setArg(Object obj) {
    Assert.isTrue(validateArg(obj));
    this.alarmSetting = (LogNotificationObj) obj;
    if (!propManager.isTemplateMode())
      ckbSendSnmpTrap.setSelected(alarmSetting.isSnmpTrapEnabled());

    ckbSendNotification.setSelected(alarmSetting.isNotificationEnabled());

    spnLauchInterval.setValue(new Integer(alarmSetting.getLaunchInterval() / 60));
    spnRepeatCount.setValue(new Integer(alarmSetting.getRepeatCount()));

    guiComponentsState();

  }

  public void setTitle(String title) {
    if (title == null)
      return;
    lblTitle.setText(title);
  }

  public void setDescription(String desc) {
    //not used
  }

  /**
   * The checkbox flags, the empty custom program and the "Email" type are written before
   * validation. On a false return these fields are already changed, but the interval and repeat
   * count are not. The interval is checked before the repeat count, and only the first error is
   * reported before focus moves to that spinner. A non-null result from containValidValue is
   * placed into {0} of the message. Minutes are stored as seconds, so 15 becomes 900.
   */
  public boolean syncValuesFromUI() {
    if (!propManager.isTemplateMode())
      alarmSetting.setSnmpTrapEnabled(ckbSendSnmpTrap.isSelected());

    alarmSetting.setNotificationEnabled(ckbSendNotification.isSelected());
    alarmSetting.setCustomProgram("");
    alarmSetting.setNotificationType("Email");

    String err = ((IntSpinner) spnLauchInterval).containValidValue();
    if (err != null) {
      String msg = MessageFormat.format(launchIntervalMsg, err);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnLauchInterval.requestFocusInWindow();
      return false;
    }

    err = ((IntSpinner) spnRepeatCount).containValidValue();
    if (err != null) {
      String msg = MessageFormat.format(repeatCountMsg, err);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnRepeatCount.requestFocusInWindow();
      return false;
    }

    alarmSetting.setLaunchInterval(((Integer) spnLauchInterval.getValue()).intValue() * 60);
    alarmSetting.setRepeatCount(((Integer) spnRepeatCount.getValue()).intValue());

    return true;
  }

  /**
   * Builds the title strip at the top and, below it, the checkboxes with an indented grid holding
   * both spinners.
   */
  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout(0, 2));

    JPanel titlePanel = new JPanel(new BorderLayout());
    this.add(titlePanel, java.awt.BorderLayout.NORTH);
    titlePanel.setBorder(new EmptyBorder(0, 0, 2, 0));
    titlePanel.add(this.lblTitle, java.awt.BorderLayout.WEST);

    JPanel centerPanel = new JPanel();
    this.add(centerPanel, java.awt.BorderLayout.CENTER);
    centerPanel.setLayout(new BorderLayout());

    JPanel topPanel = new JPanel();
    centerPanel.add(topPanel, java.awt.BorderLayout.CENTER);
    VerticalFlowLayout layout1 = new VerticalFlowLayout();
    layout1.setHgap(0);
    layout1.setVgap(0);
    topPanel.setBorder(new EmptyBorder(2, 0, 0, 0));
    topPanel.setLayout(layout1);

    if (!propManager.isTemplateMode()) {
      topPanel.add(ckbSendSnmpTrap);
      topPanel.add(Box.createVerticalStrut(3));
    }

    topPanel.add(ckbSendNotification);

    lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
    lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);

    // Layout
    JPanel configPanel = new JPanel();
    topPanel.add(configPanel);
    configPanel.setBorder(BorderFactory.createEmptyBorder(2, 15, 10, 0));
    VerticalFlowLayout layout2 = new VerticalFlowLayout();
    layout2.setHgap(0);
    layout2.setVgap(5);
    configPanel.setLayout(layout2);

    // makeCompactGrid below expects exactly 2 rows times 5 columns, which is 10 children added in
    // row order. Row one is strut, label, spinner, unit, glue. Row two is strut, label, spinner,
    // 1-pixel strut, glue. Adding or removing a child shifts every cell after it.
    JPanel configMainPanel = new JPanel(new SpringLayout());
    configPanel.add(configMainPanel);

    configMainPanel.add(Box.createHorizontalStrut(5));
    configMainPanel.add(lblLauchInterval);
    configMainPanel.add(spnLauchInterval);
    configMainPanel.add(lblLauchIntervalUnit);
    configMainPanel.add(Box.createHorizontalGlue());

    configMainPanel.add(Box.createHorizontalStrut(5));
    configMainPanel.add(lblRepeatCount);
    configMainPanel.add(spnRepeatCount);
    configMainPanel.add(Box.createHorizontalStrut(1));

    configMainPanel.add(Box.createHorizontalGlue());

    // Fixes both spinners at 60 pixels wide and keeps their natural height.
    Dimension size = spnLauchInterval.getPreferredSize();
    spnLauchInterval.setPreferredSize(new Dimension(60, size.height));
    spnLauchInterval.setMaximumSize(new Dimension(60, size.height));

    size = spnRepeatCount.getPreferredSize();
    spnRepeatCount.setPreferredSize(new Dimension(60, size.height));
    spnRepeatCount.setMaximumSize(new Dimension(60, size.height));

    SpringUtilities.makeCompactGrid(configMainPanel, 2, 5, //rows, cols
        0, 0, //initX, initY
        11, 5); // xPad, yPad

    // The item listener keeps the dependent controls enabled to match the notification box in
    // every mode. The action listeners that lead to the SNMP prompt are added only when the trap
    // checkbox is shown.
    ckbSendNotification.addItemListener(new CategoryPropPaneAlarmConfig_ckbSendNotification_itemAdapter(this));

    if (!propManager.isTemplateMode()) {
      ckbSendSnmpTrap.addActionListener(new CategoryPropPaneAlarmConfig_ckbSendSnmpTrap_actionAdapter(this));
      ckbSendNotification.addActionListener(new CategoryPropPaneAlarmConfig_ckbSendNotification_actionAdapter(this));
    }

  }

  /**
   * Makes the title bold with the same font name and size.
   */
  private void initialize() {
    Font font = lblTitle.getFont();
    lblTitle.setFont(new java.awt.Font(font.getName(), Font.BOLD, font.getSize()));
  }

  /**
   * The interval and repeat-count labels and spinners are usable only while email notification is
   * checked.
   */
  protected void guiComponentsState() {
    boolean state = ckbSendNotification.isSelected();
    this.lblLauchInterval.setEnabled(state);
    this.spnLauchInterval.setEnabled(state);
    this.lblLauchIntervalUnit.setEnabled(state);
    this.lblRepeatCount.setEnabled(state);
    this.spnRepeatCount.setEnabled(state);
  }

  //--------------- Listeners:
  void ckbSendNotification_itemStateChanged(ItemEvent e) {
    guiComponentsState();
  }

  /**
   * Refreshes only on SELECTED events, not on deselection, and logs any error instead of passing
   * it up.
   */
  void rdbCustomProgram_itemStateChanged(ItemEvent e) {
    try {
      if (e.getStateChange() == ItemEvent.SELECTED)
        guiComponentsState();
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Acts on the SNMP trap state, not on the notification box that was clicked. It does nothing
   * unless the trap is checked and SNMP is disabled.
   */
  void ckbSendNotification_actionPerformed(ActionEvent e) {
    try {
      if (!ckbSendSnmpTrap.isSelected()) // if trap is not chked
        return;
      if (ConfigUtils.isSnmpEnabled(propManager)) // if SNMP is enabled
        return;

      Container parent = getTopLevelAncestor();
      int rst = UtilDialog.confirm_yes_no(parent, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);

      // Any result other than NO_OPTION opens the dialog. Because the dialog is modal, setVisible
      // returns only after it closes, so the re-check below sees the settings the user saved.
      if (rst != JOptionPane.NO_OPTION) { // user want configure SNMP
        SNMPPropDialog dlg = null;

        // The dialog is created with the same kind of window owner as this pane's top-level
        // ancestor.
        if (parent instanceof Dialog) {
          dlg = new SNMPPropDialog((Dialog) parent, propManager, true); // create modal dialog
        } else {
          dlg = new SNMPPropDialog((Frame) parent, propManager, true); // create modal dialog
        }

        dlg.snapToCenter(parent);
        dlg.setVisible(true);

        if (ConfigUtils.isSnmpEnabled(propManager)) // if SNMP is enabled
          return;
      }

      // Reached when the user declines or SNMP is still disabled after the dialog, so a trap is
      // never left checked without SNMP.
      ckbSendSnmpTrap.setSelected(false); // uncheck SendSnmpTrap.
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Same prompt-and-revert flow as the notification handler, triggered when the trap box itself is
   * clicked. Unchecking it returns at once.
   */
  void ckbSendSnmpTrap_actionPerformed(ActionEvent e) {
    try {
      if (!ckbSendSnmpTrap.isSelected()) // if trap is not chk'd
        return;
      if (ConfigUtils.isSnmpEnabled(propManager)) // if SNMP is enabled
        return;

      Container parent = getTopLevelAncestor();
      int rst = UtilDialog.confirm_yes_no(parent, configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);

      if (rst != JOptionPane.NO_OPTION) { // user want configure SNMP
        SNMPPropDialog dlg = null;

        if (parent instanceof Dialog) {
          dlg = new SNMPPropDialog((Dialog) parent, propManager, true); // create modal dialog
        } else {
          dlg = new SNMPPropDialog((Frame) parent, propManager, true); // create modal dialog
        }
        dlg.snapToCenter(parent);
        dlg.setVisible(true);

        if (ConfigUtils.isSnmpEnabled(propManager)) // if SNMP is enabled
          return;
      }

      ckbSendSnmpTrap.setSelected(false); // uncheck SendSnmpTrap.
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  // ============== Resource Bundle
  private static void resourceDefaults() {
    ckBoxSendNotification = "Send email notification"; //NORES
    ckBoxSendSnmpTrap = "Send SNMP trap";
    lauchIntervalLbl = "Notification interval:";
    lauchIntervalUnitLbl = "minutes"; //NORES
    repeatCountLbl = "Repeat count:";

    launchIntervalMsg = "''Notification interval'' {0}";
    repeatCountMsg = "''Repeat count'' {0}";
    configureSNMPMsg = "This requires SNMP to be configured and enabled.\nDo you want to configure SNMP?";
  }

  /**
   * Each key replaces its default only when the bundle returns non-null. If one lookup throws, the
   * texts read before it keep their bundle values and the rest keep their defaults.
   */
  private static void initLocalization() {
    try {
      String str;

      str = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.ckBoxSendNotification.1");
      if (str != null)
        ckBoxSendNotification = str;
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.ckBoxSendSnmpTrap");
      if (str != null)
        ckBoxSendSnmpTrap = str;

      str = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.lauchIntervalLbl");
      if (str != null)
        lauchIntervalLbl = str;
      // This key is looked up without the class-name prefix that the other keys use.
      str = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
      if (str != null)
        lauchIntervalUnitLbl = str;
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.repeatCountLbl");
      if (str != null)
        repeatCountLbl = str;

      str = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.msg.launchInterval");
      if (str != null)
        launchIntervalMsg = str;
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.msg.repeatCount");
      if (str != null)
        repeatCountMsg = str;
      str = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.msg.configureSNMP");
      if (str != null)
        configureSNMPMsg = str;
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  static {
    try {
      resourceDefaults(); // defaults remain where the bundle has no entry
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization(); // update resource from I18N resources
    } catch (Throwable ex) {
      logger.error(ex.getMessage(), ex);
    }
  }

}

/**
 * Forwards checkbox item events to the pane so that guiComponentsState runs on every toggle.
 */
class CategoryPropPaneAlarmConfig_ckbSendNotification_itemAdapter implements java.awt.event.ItemListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_ckbSendNotification_itemAdapter(CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.ckbSendNotification_itemStateChanged(e);
  }
}

/**
 * Forwards user clicks on the notification box to the SNMP check.
 */
class CategoryPropPaneAlarmConfig_ckbSendNotification_actionAdapter implements java.awt.event.ActionListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_ckbSendNotification_actionAdapter(CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ckbSendNotification_actionPerformed(e);
  }
}

/**
 * Forwards user clicks on the SNMP trap box to its prompt-and-revert handler.
 */
class CategoryPropPaneAlarmConfig_ckbSendSnmpTrap_actionAdapter implements java.awt.event.ActionListener {
  CategoryPropPaneAlarmConfig adaptee;

  CategoryPropPaneAlarmConfig_ckbSendSnmpTrap_actionAdapter(CategoryPropPaneAlarmConfig adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ckbSendSnmpTrap_actionPerformed(e);
  }
}
