/*
 * Swing panel that edits the alarm settings held in a LogNotificationObj: SNMP trap, notification
 * on or off, notification type, interval and repeat count. setArg copies an object's values into
 * the controls, and syncValuesFromUI checks the spinners and writes the values back into that same
 * object. Label texts are static strings set once per class load, first to English defaults and
 * then to any localized overrides. In template mode the SNMP trap checkbox is not shown, read or
 * written. guiComponentsState ties the enabling of the notification controls to the Send
 * notification checkbox.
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneAlarmConfig extends javax.swing.JPanel implements ICategoryPropPane {
    static Logger logger=Logger.getLogger(CategoryPropPaneAlarmConfig.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res =
                WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Consulted for template mode, which decides whether the SNMP trap checkbox is used; it is
     * also passed to the SNMP dialog and to the SNMP-enabled checks.
     */
    private IPropertyManager propManager;

  private JLabel lblTitle = new JLabel(" ");
  /**
   * These initializers read the static label strings, which the static block has already set,
   * since class initialization completes before any instance is built.
   */
  private JCheckBox ckbSendNotification = new JCheckBox(ckBoxSendNotification);
  private JLabel lblNotificationType = new JLabel(notificationTypeLbl);
  private JRadioButton rdbPopupWindow = new JRadioButton(rdBtnPopupWindow);
  private JRadioButton rdbEmail = new JRadioButton(rdBoxEmail);
  Border border;
      private JCheckBox ckbSendSnmpTrap = new JCheckBox(ckBoxSendSnmpTrap);
  private JLabel lblLauchInterval = new JLabel(lauchIntervalLbl);
  private JLabel lblLauchIntervalUnit = new JLabel(lauchIntervalUnitLbl);
  private JLabel lblRepeatCount = new JLabel(repeatCountLbl);
  private JSpinner spnRepeatCount = new IntSpinner(10, 1, 256, 1);

  /**
   * Shown in minutes; setArg divides the stored seconds by 60 and syncValuesFromUI multiplies by
   * 60 again.
   */
  private JSpinner spnLauchInterval = new IntSpinner(15, 1, 65535, 1);

  /**
   * Builds the layout, applies the defaults (Email selected, bold title), then matches enabling to
   * the still unchecked notification box. Any exception is printed and logged rather than thrown,
   * so a caller may receive a partly built panel.
   */
  public CategoryPropPaneAlarmConfig(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
  }

  /**
   * value must be a non-null LogNotificationObj, because setArg asserts validateArg on it.
   */
  public CategoryPropPaneAlarmConfig(IPropertyManager propManager, String title, Object value) {
      this(propManager);
      setTitle(title);
      setArg(value);
  }

    public void setUIViewOnly(boolean readOnly) {
        ckbSendNotification.setEnabled(readOnly);
        ckbSendSnmpTrap.setEnabled(readOnly);
        rdbEmail.setEnabled(readOnly);
        rdbPopupWindow.setEnabled(readOnly);
        lblLauchInterval.setEnabled(readOnly);
        lblLauchIntervalUnit.setEnabled(readOnly);
        lblRepeatCount.setEnabled(readOnly);
        spnRepeatCount.setEnabled(readOnly);
        spnLauchInterval.setEnabled(readOnly);
    }

    public boolean validateArg(Object arg) {
        if (arg == null) return false;
        if (arg instanceof LogNotificationObj) {
            return true;
        }
        return false;
    }

    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));
        // The reference itself is kept and syncValuesFromUI later writes into it, so setArg must
        // run before syncValuesFromUI.
        alarmSetting = (LogNotificationObj)arg;
        // In template mode the checkbox is left as is; syncValuesFromUI then does not write the
        // trap flag either.
        if (!propManager.isTemplateMode())
            ckbSendSnmpTrap.setSelected(alarmSetting.isSnmpTrapEnabled());
        ckbSendNotification.setSelected(alarmSetting.isNotificationEnabled());

        // Only the exact text "Popup Window" selects the pop-up button; null, empty or any other
        // text selects Email. These are the two strings syncValuesFromUI writes, so the value
        // survives a load and save.
        String strNotificationType = alarmSetting.getNotificationType();
        if (strNotificationType == null) strNotificationType = "";
        if (strNotificationType.equals("Popup Window")) {
            rdbPopupWindow.setSelected(true);
        } else {
            rdbEmail.setSelected(true);
        }

        // The stored value is in seconds and is shown as whole minutes: 900 gives 15, and 90 gives
        // 1 because integer division drops the remainder.
        spnLauchInterval.setValue(new Integer(alarmSetting.getLaunchInterval()/60));
        spnRepeatCount.setValue(new Integer(alarmSetting.getRepeatCount()));

        // Re-applied so enabling matches the loaded values even when setSelected left the checkbox
        // unchanged and so fired no item event.
        guiComponentsState();
    }

    /**
     * A null title keeps the current text, which starts as a single space.
     */
    public void setTitle(String title) {
        if (title == null) return;
        lblTitle.setText(title);
    }

    /**
     * Returns false when a spinner holds an invalid entry. By then the SNMP, notification, type
     * and custom program fields are already written into alarmSetting, while the interval and
     * repeat count keep their old values.
     */
    public boolean syncValuesFromUI() {
        if (!propManager.isTemplateMode())
            alarmSetting.setSnmpTrapEnabled(ckbSendSnmpTrap.isSelected());

        alarmSetting.setNotificationEnabled(ckbSendNotification.isSelected());

        // The custom program is cleared on every save, whatever it held.
        alarmSetting.setCustomProgram("");

        if (rdbEmail.isSelected())
            alarmSetting.setNotificationType("Email");
        else
            alarmSetting.setNotificationType("Popup Window");

        // containValidValue gives null for an acceptable entry and otherwise a text that is placed
        // into the error message.
        String spVal = ((IntSpinner)spnLauchInterval).containValidValue();
        if (spVal != null) {
            // In the default pattern the doubled quotes give literal single quotes: with spVal
            // "abc" the message reads 'Notification interval' abc.
            String msg = MessageFormat.format(launchIntervalMsg, spVal);
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            // Focus moves to the spinner at fault so the user can correct it.
            spnLauchInterval.requestFocusInWindow();
            return false;
        }

        spVal = ((IntSpinner)spnRepeatCount).containValidValue();
        if (spVal != null) {
            String msg = MessageFormat.format(repeatCountMsg, spVal);
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnRepeatCount.requestFocusInWindow();
            return false;
        }
        // Minutes are turned back into seconds: 15 becomes 900.
        alarmSetting.setLaunchInterval(((Integer)spnLauchInterval.getValue()).intValue()*60);
        alarmSetting.setRepeatCount((Integer)spnRepeatCount.getValue());
        return true;
    }

    public void setDescription(String description) {}

  /**
   * Puts the title row on top and the body below. The body stacks the SNMP checkbox (outside
   * template mode), the notification checkbox, and an indented block with two grids: the
   * notification type row and the interval and repeat row. Listeners are attached last.
   */
  private void jbInit() throws Exception
  {
    // top title area
    BorderLayout layout = new BorderLayout(0, 2);

    this.setLayout(layout);

    JPanel jpTop = new JPanel(new BorderLayout());
    this.add(jpTop, BorderLayout.NORTH);
    jpTop.setBorder(new EmptyBorder(0, 0, 2, 0));
    jpTop.add(lblTitle, BorderLayout.WEST);

    // body area
    JPanel panMain = new JPanel();
    this.add(panMain, BorderLayout.CENTER);

    BorderLayout bl = new BorderLayout();
    panMain.setLayout(bl);


    JPanel jpCont = new JPanel();
    panMain.add(jpCont, BorderLayout.CENTER);


    VerticalFlowLayout layout2 = new VerticalFlowLayout();
    layout2.setHgap(0);
    layout2.setVgap(0);

    jpCont.setBorder(new EmptyBorder(2, 0, 0, 0));
    jpCont.setLayout(layout2);

    // Template mode leaves the SNMP checkbox out of the panel entirely.
    if (!propManager.isTemplateMode()) {
        jpCont.add(ckbSendSnmpTrap);
        jpCont.add(Box.createVerticalStrut(3));
    }
    // The notification checkbox is always shown; its state drives the enabling of the block below
    // it.
    jpCont.add(ckbSendNotification);

      {
        lblNotificationType.setHorizontalAlignment(SwingConstants.
            TRAILING);
        lblLauchInterval.setHorizontalAlignment(SwingConstants.
                                                    TRAILING);
        lblRepeatCount.setHorizontalAlignment(SwingConstants.
                                                      TRAILING);
        // The three row labels all get the width of the widest, taken as the last value after
        // sorting, so the controls to their right line up across both grids.
        double [] sizes = new double[3];
        sizes[0] = lblNotificationType.getPreferredSize().getWidth();
        sizes[1] = lblLauchInterval.getPreferredSize().getWidth();
        sizes[2] = lblRepeatCount.getPreferredSize().getWidth();
        Arrays.sort(sizes);
        int maxSize = (int) sizes[sizes.length-1];
        int h = lblNotificationType.getHeight();
        lblNotificationType.setPreferredSize(new Dimension(maxSize, h));
        lblLauchInterval.setPreferredSize(new Dimension(maxSize, h));
        lblRepeatCount.setPreferredSize(new Dimension(maxSize, h));
    }


    JPanel jpFiller = new JPanel();
    jpCont.add(jpFiller);
    // The 15-pixel left inset indents the detail block under the notification checkbox.
    jpFiller.setBorder(BorderFactory.createEmptyBorder(2, 15, 10, 0));

    VerticalFlowLayout layout5 = new VerticalFlowLayout();
    layout5.setHgap(0);
    layout5.setVgap(5);
    jpFiller.setLayout(layout5);

    JPanel jfp0 = new JPanel();
    jfp0.setLayout(new SpringLayout());

    JPanel jfp1 = new JPanel();
    jfp1.setLayout(new SpringLayout());

    jpFiller.add(jfp0);
    jpFiller.add(jfp1);


    jfp0.add(Box.createHorizontalStrut(5));
    jfp0.add(lblNotificationType);
    jfp0.add(rdbEmail);
    jfp0.add(Box.createHorizontalStrut(1));
    jfp0.add(Box.createHorizontalGlue());

    jfp0.add(Box.createHorizontalStrut(5));
    jfp0.add(Box.createHorizontalBox());
    jfp0.add(rdbPopupWindow);
    jfp0.add(Box.createHorizontalStrut(1));
    jfp0.add(Box.createHorizontalGlue());

    // The ten components added above form two rows of five. The grid call depends on that exact
    // count, so adding or removing a component here means changing the call.
    SpringUtilities.makeCompactGrid(jfp0, 2, 5,
                                    0, 0, 11, 0);


    jfp1.add(Box.createHorizontalStrut(5));
    jfp1.add(lblLauchInterval);
    jfp1.add(spnLauchInterval);
    jfp1.add(lblLauchIntervalUnit);
    jfp1.add(Box.createHorizontalGlue());

    jfp1.add(Box.createHorizontalStrut(5));
    jfp1.add(lblRepeatCount);
    jfp1.add(spnRepeatCount);
    jfp1.add(Box.createHorizontalStrut(1));
    jfp1.add(Box.createHorizontalGlue());

    {
        // Each spinner gets a fixed width of 60 pixels and keeps its natural height.
        Dimension pdim = spnLauchInterval.getPreferredSize();
        spnLauchInterval.setPreferredSize(new Dimension(60, pdim.height));
        spnLauchInterval.setMaximumSize(new Dimension(60, pdim.height));

        pdim = spnRepeatCount.getPreferredSize();
        spnRepeatCount.setPreferredSize(new Dimension(60, pdim.height));
        spnRepeatCount.setMaximumSize(new Dimension(60, pdim.height));
    }

    // Like the first grid, this one needs exactly ten components in two rows of five.
    SpringUtilities.makeCompactGrid(jfp1, 2, 5,
                                    0, 0, 11, 5);


    // Add Listeners
    ButtonGroup bg = new ButtonGroup();
    // The group keeps Email and Pop-up window mutually exclusive.
    bg.add(rdbEmail);
    bg.add(rdbPopupWindow);

    // Item events drive enabling; the action listeners, attached only outside template mode, run
    // the SNMP check.
    ckbSendNotification.addItemListener(new
        CategoryPropPaneAlarmConfig_ckbSendNotification_itemAdapter(this));

    rdbPopupWindow.addItemListener(new
        CategoryPropPaneAlarmConfig_rdbPopupWindow_itemAdapter(this));

    rdbEmail.addItemListener(new
        CategoryPropPaneAlarmConfig_rdbEmail_itemAdapter(this));

    if (!propManager.isTemplateMode()) {
        ckbSendSnmpTrap.addActionListener(new
          CategoryPropPaneAlarmConfig_ckbSendSnmpTrap_actionAdapter(this));

        ckbSendNotification.addActionListener(new
          CategoryPropPaneAlarmConfig_ckbSendNotification_actionAdapter(this));
    }
  }

  /**
   * Email stays the default selection until setArg loads a value.
   */
  private void initialize(){
    rdbEmail.setSelected(true);

    Font f = lblTitle.getFont();
    lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
  }

    /**
     * The detail controls follow the notification checkbox; the SNMP checkbox is not touched here.
     */
    protected  void guiComponentsState(){
      boolean isChecked = ckbSendNotification.isSelected();
      lblNotificationType.setEnabled(isChecked);
      rdbEmail.setEnabled(isChecked);
      rdbPopupWindow.setEnabled(isChecked);
      lblLauchInterval.setEnabled(isChecked);
      spnLauchInterval.setEnabled(isChecked);
      lblLauchIntervalUnit.setEnabled(isChecked);
      lblRepeatCount.setEnabled(isChecked);
      spnRepeatCount.setEnabled(isChecked);
    }


  void ckbSendNotification_itemStateChanged(ItemEvent e) {
    guiComponentsState();
  }

  void rdbEmail_itemStateChanged(ItemEvent e) {
    try {
      // Switching buttons fires DESELECTED on one radio button and SELECTED on the other; reacting
      // only to SELECTED refreshes once per switch.
      if(e.getStateChange()==ItemEvent.SELECTED){
        guiComponentsState();
      }
    } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
    }

  }

  void rdbPopupWindow_itemStateChanged(ItemEvent e) {
    try {
      if(e.getStateChange()==ItemEvent.SELECTED){
        guiComponentsState();
      }
    } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
    }

  }

  void rdbCustomProgram_itemStateChanged(ItemEvent e) {
    try {
      if(e.getStateChange()==ItemEvent.SELECTED){
        guiComponentsState();
      }
    } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
    }

  }

 void ckbSendNotification_actionPerformed(ActionEvent e) {
     try {
         if (!ckbSendSnmpTrap.isSelected() || ConfigUtils.isSnmpEnabled(propManager)) return;
         Container topAncestor = getTopLevelAncestor();
         int result = UtilDialog.confirm_yes_no(topAncestor,
                         configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         if (result == JOptionPane.NO_OPTION) {
             ckbSendSnmpTrap.setSelected(false);
             return;
         }

         Object owner = null;
         SNMPPropDialog dlg;
         if (topAncestor instanceof java.awt.Dialog) {
             dlg = new SNMPPropDialog((java.awt.Dialog) topAncestor, propManager, true);
         } else {
             dlg = new SNMPPropDialog((java.awt.Frame) topAncestor, propManager, true);
         }
         dlg.snapToCenter(topAncestor);
         dlg.setVisible(true);

         if (!ConfigUtils.isSnmpEnabled(propManager))
             ckbSendSnmpTrap.setSelected(false);
     } catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
     }
 }

 /**
  * Acts only when the trap box is checked and SNMP is not yet enabled. It asks whether to
  * configure SNMP and unchecks the box on No. Otherwise it shows the SNMP dialog, checks SNMP
  * again afterwards, and unchecks the box if SNMP is still not enabled.
  */
 void ckbSendSnmpTrap_actionPerformed(ActionEvent e) {
     try {
         if (!ckbSendSnmpTrap.isSelected() || ConfigUtils.isSnmpEnabled(propManager)) return;
         Container topAncestor = getTopLevelAncestor();
         int result = UtilDialog.confirm_yes_no(topAncestor,
                         configureSNMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         // Only an explicit No unchecks here; any other answer goes on to the dialog.
         if (result == JOptionPane.NO_OPTION) {
             ckbSendSnmpTrap.setSelected(false);
             return;
         }

         Object owner = null;
         SNMPPropDialog dlg;
         // The dialog takes a Dialog or a Frame owner to match the top-level window; any other
         // ancestor type fails the cast, which is caught and logged below.
         if (topAncestor instanceof java.awt.Dialog) {
             dlg = new SNMPPropDialog((java.awt.Dialog) topAncestor,
                                              propManager, true);
         } else {
             dlg = new SNMPPropDialog((java.awt.Frame) topAncestor, propManager, true);
         }
         dlg.snapToCenter(topAncestor);
         dlg.setVisible(true);

         if (!ConfigUtils.isSnmpEnabled(propManager))
             ckbSendSnmpTrap.setSelected(false);
     } catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
     }
   }

    /**
     * Label and message texts set by the static block. These fields must stay without
     * initializers: static initializers run in textual order, so one here would run after the
     * static block and overwrite the loaded texts.
     */
    private static String ckBoxSendNotification;
    private static String rdBtnPopupWindow;
    private static String rdBoxEmail;
    private static String notificationTypeLbl;
    private static String ckBoxSendSnmpTrap;
    private static String lauchIntervalLbl;
    private static String lauchIntervalUnitLbl;
    private static String repeatCountLbl;
    private static String launchIntervalMsg;
    private static String repeatCountMsg;
    private static String configureSNMPMsg;

    /**
     * The object being edited; null until setArg, then written in place by syncValuesFromUI.
     */
    LogNotificationObj alarmSetting;

    /**
     * English texts used when the bundle lacks a key or fails to load; the two message texts are
     * MessageFormat patterns with a single {0} argument.
     */
    private static void resourceDefaults() {
        ckBoxSendNotification = "Send notification";
        rdBtnPopupWindow = "Pop-up window";
        rdBoxEmail = "Email";
        ckBoxSendSnmpTrap = "Send SNMP trap";
        notificationTypeLbl = "Notification type:";
        lauchIntervalLbl = "Notification interval:";
        lauchIntervalUnitLbl = "minutes";
        repeatCountLbl = "Repeat count:";
        launchIntervalMsg = "''Notification interval'' {0}";
        repeatCountMsg = "''Repeat count'' {0}";
        configureSNMPMsg = "This requires SNMP to be configured and enabled.\nDo you want to configure SNMP?";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. A failure partway keeps
     * the texts set so far and the defaults for the rest.
     */
    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.ckBoxSendNotification");
            if (tmp != null) ckBoxSendNotification = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.rdBtnPopupWindow");
            if (tmp != null) rdBtnPopupWindow = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.rdBoxEmail");
            if (tmp != null) rdBoxEmail = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.ckBoxSendSnmpTrap");
            if (tmp != null) ckBoxSendSnmpTrap = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.lauchIntervalLbl");
            if (tmp != null) lauchIntervalLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
            if (tmp != null) lauchIntervalUnitLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.repeatCountLbl");
            if (tmp != null) repeatCountLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.msg.launchInterval");
            if (tmp != null) launchIntervalMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.msg.repeatCount");
            if (tmp != null) repeatCountMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.msg.configureSNMP");
            if (tmp != null) configureSNMPMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneAlarmConfig.ui.notificationTypeLbl");
            if (tmp != null) notificationTypeLbl = tmp;


        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
