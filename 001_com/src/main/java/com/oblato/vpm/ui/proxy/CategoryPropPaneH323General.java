/*
 * Builds a Swing panel for editing an H323ProxyActionObj: directory-harvesting protection, session
 * limit, user agent rewrite text, idle media timeout, report logging and an optional diagnostic
 * log level override. Label texts are static strings: built-in English defaults are set first,
 * then replaced by any values the resource bundle provides. The no-argument constructor builds and
 * lays out the controls. setArg then copies the object's values into them, and syncValuesFromUI
 * validates the input and writes it back to the same object. guiComponentsState keeps the log
 * level combo and its label enabled only while the override checkbox is ticked.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * General property panel for the H323 Proxy to be used as a Dialog contents
 */
public class CategoryPropPaneH323General extends JPanel implements ICategoryPropPane {

  static Logger logger = Logger.getLogger(CategoryPropPaneH323General.class);

  final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res = null;

  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable ex) {
      logger.error(ex.getMessage(), ex);
    }
  }
  private static String descriptionLbl;

  private static String disableHeaderNormLbl;
  private static String disableDirHarvestingLbl;
  private static String enableTopologyHidingLbl;
  private static String maxConnTitle;
  private static String maxConnectionsLbl;

  private static String obfuscationTitle;
  private static String maskUserAgentLbl;
  private static String maskUserAgentTooltip;
  private static String timeoutsTitle;
  private static String idleMediaChannelsLbl;
  private static String idleMediaChannelsUnitLbl;
  private static String chkBoxLogRequestEnabled;

  private static String wantToRemoveRuleMsg;
  private static String userAgentSize;
  private static String idleTimeoutMsg;
  private static String setDiagLogLevelTxt;
  private static String setDiagLogLevelCommentTxt;

  private static String diagLogError;
  private static String diagLogWarning;
  private static String diagLogInformation;
  private static String diagLogDebug;

  /**
   * Compile-time limit. validateValues checks it, and the tooltip text shows it.
   */
  public static final int MAX_USER_AGENT_LEN = 60;

  // UI
  private String[] diagLogLevels = new String[] { diagLogError, diagLogWarning, diagLogInformation, diagLogDebug };
  /**
   * Stored log level values by combo index: index 0 is 1 and index 3 is 4. The value 0 is kept
   * outside this table and means no override.
   */
  private Integer[] diagLogLevelsInternal = { 1, 2, 3, 4 };

  /**
   * Target object. It is set only by setArg and is read back by syncValuesFromUI, so setArg must
   * be called before syncing.
   */
  private H323ProxyActionObj h323ProxyActionObj;

  private JLabel lblTitle = new JLabel("");

  /**
   * These two checkboxes are never added to the layout in jbInit and are not read or written by
   * setArg or syncValuesFromUI.
   */
  private JCheckBox ckbDisableHeaderNorm = new JCheckBox(disableHeaderNormLbl);
  private JCheckBox ckbEnableTopologyHiding = new JCheckBox(enableTopologyHidingLbl);
  private JCheckBox ckbDisableDirHarvesting = new JCheckBox(disableDirHarvestingLbl);

  private JLabel lblMaxConnections = new JLabel(maxConnectionsLbl);

  private JComboBox cbxMaxConn;

  private JLabel lblMaskUserAgent = new JLabel(maskUserAgentLbl);
  private JTextField txtMaskUserAgent = new JTextField();
  private JLabel lblIdleMediaChannels = new JLabel(idleMediaChannelsLbl);
  /**
   * Starts at 180 and accepts 1 to 3600 in steps of 1. The unit label shows seconds.
   */
  private IntSpinner spnIdleMedia = new IntSpinner(180, 1, 3600, 1);
  private JLabel lblIdleMediaChannelsUnit = new JLabel(idleMediaChannelsUnitLbl);
  private JCheckBox ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);

  private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
  private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
  private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);

  /**
   * The order matters. initData must create cbxMaxConn before jbInit adds it to a panel.
   * initialize registers the checkbox listener, and guiComponentsState sets the first enabled
   * state. Any throwable is logged and swallowed, so a failure can leave a partly built panel.
   */
  public CategoryPropPaneH323General() {
    try {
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
   * A null title is ignored by setTitle. The arg must pass validateArg, and it fills the controls
   * straight away.
   */
  public CategoryPropPaneH323General(String title, Object arg) {
    this();
    this.setTitle(title);
    this.setArg(arg);
  }

  /**
   * Sets each listed control's enabled flag directly to the argument. It also overrides the
   * checkbox-driven state of the log level combo and its label until guiComponentsState runs
   * again.
   */
  public void setUIViewOnly(boolean viewOnly) {
    ckbDisableDirHarvesting.setEnabled(viewOnly);
    cbxMaxConn.setEnabled(viewOnly);
    txtMaskUserAgent.setEnabled(viewOnly);
    spnIdleMedia.setEnabled(viewOnly);
    ckbLogRequestEnabled.setEnabled(viewOnly);
    ckbDiagLogLevel.setEnabled(viewOnly);
    lblDiagLogLevelComment.setEnabled(viewOnly);
    cbxDiagLogLevel.setEnabled(viewOnly);
  }

  /**
   * Accepts only a non-null H323ProxyActionObj. Any other type, or null, gives false.
   */
  public boolean validateArg(Object arg) {

    if (arg == null) {
      return false;
    }
    if (arg instanceof H323ProxyActionObj) {
      return true;
    }
    return false;
  }

  /**
   * Copies every field of the object into its control. The object reference is kept so
   * syncValuesFromUI can write back into it.
   */
  public void setArg(Object arg) {
    Assert.isTrue(validateArg(arg));
    this.h323ProxyActionObj = (H323ProxyActionObj) arg;
    ckbDisableDirHarvesting.setSelected(this.h323ProxyActionObj.getDirHarvesting());
    int maxConn = this.h323ProxyActionObj.getMaxConnections();
    // Clamps the value to the combo's range of 1 to 4 so an item always matches. For example, a
    // stored 7 shows as 4 and a stored 0 shows as 1. Saving afterwards then writes the clamped
    // value back.
    if (maxConn > 4) {
      maxConn = 4;
    }
    else if (maxConn < 1) {
      maxConn = 1;
    }
    cbxMaxConn.setSelectedItem(new Integer(maxConn));
    txtMaskUserAgent.setText(this.h323ProxyActionObj.getUserAgent());
    spnIdleMedia.setValue(new Integer(this.h323ProxyActionObj.getTimeoutValue()));
    ckbLogRequestEnabled.setSelected(this.h323ProxyActionObj.getLogReq());
    // A null or 0 level means no override: the box is unticked and the combo rests on its first
    // item. Otherwise the level is mapped to its index, so 3 selects index 2.
    if (this.h323ProxyActionObj.getDiagLogLevel() == null || this.h323ProxyActionObj.getDiagLogLevel().intValue() == 0) {
      ckbDiagLogLevel.setSelected(false);
      cbxDiagLogLevel.setSelectedIndex(0);
    }
    else {
      ckbDiagLogLevel.setSelected(true);
      cbxDiagLogLevel.setSelectedIndex(this.diagLogLevelToUIIndex(h323ProxyActionObj.getDiagLogLevel()));
    }
    // Called explicitly because setSelected notifies the item listener only when the state
    // actually changes.
    guiComponentsState();
  }

  public void setTitle(String title) {
    if (title == null) {
      return;
    }
    lblTitle.setText(title);
  }

  // check all field and ensure there values are correct before saving
  private boolean validateValues() {

    // maskUserAgent length check
    if (txtMaskUserAgent.getText().trim().length() > MAX_USER_AGENT_LEN) {
      // On failure, shows the message, moves focus to the field and selects its text so it can be
      // retyped.
      UtilDialog.error(this.getTopLevelAncestor(), userAgentSize, ConfigConst.GENERIC_DIALOG_TITLE);
      txtMaskUserAgent.requestFocusInWindow();
      txtMaskUserAgent.selectAll();
      return false;
    }

    // idle timeout check
    String invalidMsg = spnIdleMedia.containValidValue();
    if (invalidMsg != null) {
      String msg = MessageFormat.format(idleTimeoutMsg, new Object[] { invalidMsg });
      UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnIdleMedia.requestFocusInWindow();
      return false;
    }
    return true;
  }

  /**
   * Returns false and leaves the object untouched if any check fails. The length check uses
   * trimmed text, and the same trimmed text is what gets stored.
   */
  public boolean syncValuesFromUI() {

    if (!validateValues()) {
      return false;
    }

    h323ProxyActionObj.setDirHarvesting(ckbDisableDirHarvesting.isSelected());
    // The combo holds only Integer items 1 to 4, so this cast holds.
    int val = ((Integer) cbxMaxConn.getSelectedItem()).intValue();
    h323ProxyActionObj.setMaxConnections(val);
    h323ProxyActionObj.setUserAgent(txtMaskUserAgent.getText().trim());
    h323ProxyActionObj.setTimeoutValue(spnIdleMedia.getLegalValue());
    h323ProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());
    // An unticked box stores 0, meaning no override. A ticked box stores the table value for the
    // selected index, so index 1 stores 2.
    if (!ckbDiagLogLevel.isSelected()) {
      h323ProxyActionObj.setDiagLogLevel(0);
    }
    else {
      h323ProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
    }
    return true;
  }

  /**
   * Does nothing. The description label text comes from descriptionLbl.
   */
  public void setDescription(String description) {
  }

  /**
   * Fills the session combo with 1 to 4 and preselects index 1, which is the value 2. setArg later
   * replaces that choice.
   */
  private void initData() {
    Integer[] vals = new Integer[4];
    for (int i = 0; i < vals.length; i++) {
      vals[i] = new Integer(i + 1);
    }
    cbxMaxConn = new JComboBox(vals);
    cbxMaxConn.setSelectedIndex(1);
  }

  private void jbInit() throws Exception {

    // The title sits at the top. All other controls stack vertically in jPanelCont with fixed
    // struts between them.
    this.setLayout(new BorderLayout(0, 2));
    this.add(lblTitle, BorderLayout.NORTH);

    // contains all the panels
    JPanel jPanelCont = new JPanel();
    this.add(jPanelCont, BorderLayout.CENTER);

    VerticalFlowLayout vFlowLayout = new VerticalFlowLayout();
    vFlowLayout.setHgap(0);
    vFlowLayout.setVgap(0);
    jPanelCont.setLayout(vFlowLayout);

    jPanelCont.add(Box.createVerticalStrut(8));
    jPanelCont.add(new JLabel(descriptionLbl));
    jPanelCont.add(Box.createVerticalStrut(10));
    jPanelCont.add(ckbDisableDirHarvesting);
    jPanelCont.add(Box.createVerticalStrut(8));

    //
    // Maximum connections panel
    //
    VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
    vFlowLayout1.setHgap(0);
    vFlowLayout1.setVgap(0);

    // pnlMaxConnections
    JPanel pnlMaxConnections = new JPanel(vFlowLayout1);
    jPanelCont.add(Box.createVerticalStrut(3));
    jPanelCont.add(pnlMaxConnections);
    pnlMaxConnections.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(Color.white, new Color(148, 145, 140)), maxConnTitle), BorderFactory.createEmptyBorder(0,
        6, 2, 5)));

    JPanel pnlinnerMaxConn1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    pnlMaxConnections.add(pnlinnerMaxConn1);
    pnlinnerMaxConn1.add(lblMaxConnections);
    pnlinnerMaxConn1.add(Box.createHorizontalStrut(11));
    pnlinnerMaxConn1.add(cbxMaxConn);
    // Fixes the width at 50 pixels and keeps the height the combo computes. The other fixed-width
    // controls below follow the same pattern.
    cbxMaxConn.setPreferredSize(new Dimension(50, cbxMaxConn.getPreferredSize().height));

    //
    // Obfuscation panel
    //
    JPanel pnlObfuscation = new JPanel(vFlowLayout1);
    pnlObfuscation.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(Color.white, new Color(148, 145, 140)), obfuscationTitle), BorderFactory.createEmptyBorder(
        0, 6, 2, 5)));
    jPanelCont.add(pnlObfuscation);

    JPanel pnlinnerObfuscation1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    pnlinnerObfuscation1.add(lblMaskUserAgent);
    pnlinnerObfuscation1.add(Box.createHorizontalStrut(11));
    pnlinnerObfuscation1.add(txtMaskUserAgent);
    txtMaskUserAgent.setPreferredSize(new Dimension(150, txtMaskUserAgent.getPreferredSize().height));
    // Fills the tooltip's {0} slot with the limit, which is 60 with the default text.
    txtMaskUserAgent.setToolTipText(MessageFormat.format(maskUserAgentTooltip, new Object[] { new Integer(
        MAX_USER_AGENT_LEN) }));
    pnlObfuscation.add(pnlinnerObfuscation1);

    //
    // Timeouts panel
    //
    JPanel pnlTimeouts = new JPanel(vFlowLayout1);
    jPanelCont.add(Box.createVerticalStrut(3));
    jPanelCont.add(pnlTimeouts);
    pnlTimeouts.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(Color.white, new Color(148, 145, 140)), timeoutsTitle), BorderFactory.createEmptyBorder(0,
        6, 2, 5)));

    JPanel pnlinnerTimeouts1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    pnlTimeouts.add(pnlinnerTimeouts1);
    pnlinnerTimeouts1.add(lblIdleMediaChannels);
    pnlinnerTimeouts1.add(Box.createHorizontalStrut(11));
    pnlinnerTimeouts1.add(spnIdleMedia);
    pnlinnerTimeouts1.add(Box.createHorizontalStrut(9));
    pnlinnerTimeouts1.add(lblIdleMediaChannelsUnit);
    spnIdleMedia.setPreferredSize(new Dimension(100, spnIdleMedia.getPreferredSize().height));

    jPanelCont.add(Box.createVerticalStrut(8));
    jPanelCont.add(ckbLogRequestEnabled);
    jPanelCont.add(Box.createVerticalStrut(5));

    //
    // Diag Log Level
    //
    JPanel myPanelTemp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    jPanelCont.add(myPanelTemp);
    myPanelTemp.add(ckbDiagLogLevel);
    jPanelCont.add(Box.createVerticalStrut(2));

    myPanelTemp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    jPanelCont.add(myPanelTemp);
    myPanelTemp.add(Box.createHorizontalStrut(20));
    myPanelTemp.add(lblDiagLogLevelComment);
    myPanelTemp.add(Box.createHorizontalStrut(11));
    myPanelTemp.add(cbxDiagLogLevel);
    Dimension d = cbxDiagLogLevel.getPreferredSize();
    // Widens the combo by 20 pixels over its computed preferred width.
    cbxDiagLogLevel.setPreferredSize(new Dimension(d.width + 20, d.height));

  }

  private void initialize() {
    // Keeps the font's name and size and makes only the title bold.
    Font fnt = lblTitle.getFont();
    lblTitle.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));
    // Re-evaluates the enabled state on every tick or untick of the override checkbox.
    ckbDiagLogLevel.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        guiComponentsState();
      }
    });
  }

  protected void guiComponentsState() {
    lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
    cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
  }

  /**
   * Returns the index of the matching table entry. Both null and an unknown level fall back to
   * index 0, so a stored 9 shows as the first item.
   */
  private int diagLogLevelToUIIndex(Integer level) {
    if (level == null)
      return 0;
    for (int i = 0; i < diagLogLevelsInternal.length; i++) {
      if (diagLogLevelsInternal[i].equals(level)) {
        return i;
      }
    }
    return 0;
  }

  /**
   * If the index is out of range, for example -1 when nothing is selected, the level falls back to
   * 1, the first table entry.
   */
  private Integer uiIndexTodiagLogLevel(int index) {
    try {
      return diagLogLevelsInternal[index];
    }
    catch (ArrayIndexOutOfBoundsException ex) {
      return 1;
    }
  }

  /**
   * Built-in English texts. They remain in effect for any key the bundle does not supply.
   */
  private static void resourceDefaults() {

    descriptionLbl = "" + "<html>These options prevent security problems that could result in "
        + "Denial of Service (DOS) attacks or spam. Change these settings only when required "
        + "by your VoIP provider or service.</html>";

    disableHeaderNormLbl = "Enable header normalization";
    enableTopologyHidingLbl = "Enable topology hiding";
    disableDirHarvestingLbl = "Enable directory harvesting protection";
    maxConnTitle = "Maximum Sessions";
    maxConnectionsLbl = "Set the maximum number of sessions allowed per call ";
    obfuscationTitle = "User Agent Information";
    maskUserAgentLbl = "Rewrite user agent as:";
    maskUserAgentTooltip = "Cannot exceed {0} characters";
    timeoutsTitle = "Timeouts";
    idleMediaChannelsLbl = "Idle media channels:";
    idleMediaChannelsUnitLbl = "seconds";
    chkBoxLogRequestEnabled = "Turn on logging for reports";
    wantToRemoveRuleMsg = "Are you sure you want to remove {0}?";
    userAgentSize = "User agent mask cannot have more than 60 characters.";
    idleTimeoutMsg = "'Idle timeout' {0}";
    setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
    setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";

    diagLogError = "Error";
    diagLogWarning = "Warning";
    diagLogInformation = "Information";
    diagLogDebug = "Debug";
  }

  /**
   * Each key replaces its default only when the lookup returns non-null. A throwable ends the
   * remaining lookups, so later texts keep their defaults.
   */
  private static void initLocalization() {
    try {
      String value = null;

      value = LocalizeUtils.getResStr(res, "ui.voip.descriptionLbl");
      if (value != null)
        descriptionLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.disableHeaderNormLbl");
      if (value != null)
        disableHeaderNormLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.enableTopologyHidingLbl");
      if (value != null)
        enableTopologyHidingLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.disableDirHarvestingLbl");
      if (value != null)
        disableDirHarvestingLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.maxConnTitle");
      if (value != null)
        maxConnTitle = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.maxConnectionsLbl");
      if (value != null)
        maxConnectionsLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.obfuscationTitle");
      if (value != null)
        obfuscationTitle = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.maskUserAgentLbl");
      if (value != null)
        maskUserAgentLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.maskUserAgentTooltip");
      if (value != null)
        maskUserAgentTooltip = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.timeoutsTitle");
      if (value != null)
        timeoutsTitle = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.idleMediaChannelsLbl");
      if (value != null)
        idleMediaChannelsLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.voip.idleMediaChannelsUnitLbl");
      if (value != null)
        idleMediaChannelsUnitLbl = value;

      value = LocalizeUtils.getResStr(res, "msg.userAgentSize");
      if (value != null)
        userAgentSize = value;

      value = LocalizeUtils.getResStr(res, "msg.idleTimeOut");
      if (value != null)
        idleTimeoutMsg = value;

      value = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
      if (value != null)
        chkBoxLogRequestEnabled = value;

      value = LocalizeUtils.getResStr(res, "msg.wantToRemoveRule");
      if (value != null)
        wantToRemoveRuleMsg = value;

      value = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
      if (value != null)
        setDiagLogLevelTxt = value;

      value = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
      if (value != null)
        setDiagLogLevelCommentTxt = value;

      value = LocalizeUtils.getResStr(res, "ui.diagLogError");
      if (value != null)
        diagLogError = value;

      value = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
      if (value != null)
        diagLogWarning = value;

      value = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
      if (value != null)
        diagLogInformation = value;

      value = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
      if (value != null)
        diagLogDebug = value;

    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }
}
