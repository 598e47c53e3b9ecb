/*
 * Builds and drives a Swing pane that edits the antivirus settings of an FTP proxy rule: the
 * actions to take when a virus is found and when a scan error occurs, plus a file scan size limit.
 * A static initializer loads English defaults and then localized strings before any instance
 * exists, and instance fields copy those strings when the pane is built. The constructor runs
 * initData, jbInit, initialize and guiComponentsState in that order; setArg then copies an
 * FtpGavSettingsObj into the controls and syncValuesFromUI writes them back. Template mode swaps
 * the single kilobyte spinner for a per-model limit table, and each method checks the mode to pick
 * the control that exists.
 */
package com.oblato.vpm.ui.antivirus;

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
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.ui.proxy.AVScanLimitTable;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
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
 * This class is used to provide view for the general AV settings for
 * FTP Proxy rule.
 */
public class CategoryPropPaneFtpGeneral extends JPanel implements ICategoryPropPane {
  static Logger logger = Logger.getLogger(CategoryPropPaneFtpGeneral.class);

  static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
  static ResourceBundle res = null;

  /**
   * Localized label texts shared by all instances; resourceDefaults fills them and
   * initLocalization may override them, both from the static block at the end of the class.
   */
  private static String descriptionLbl;
  private static String tempLbl;
  private static String allowResponse;
  private static String chkBoxFileScan;
  private static String limitScanUnitLbl;
  private static String errLbl;
  private static String denyTransaction;
  private static String dropConnection;
  private static String autoBlockSource;
  private static String chkBoxAlarm;
  private static String chkBoxLog;
  private static String virusFoundLbl;
  private static String licenseInfoLbl;
  private static String byteCountLimitMsg;
  private static String actionBorderTitle;
  private static String fileScanBorderTitle;
  private static String strVB;
  private static String strGAV;
  private static String lblKB;
  private static String lblMB;
  private static String perModelLbl;
  private static String tmpltLicenseInfoLbl;

  /**
   * Copied when an instance is created, so it holds whatever tempLbl contains after the static
   * block has run.
   */
  final String FILE_SCAN_COMMENT = tempLbl;
    
  /**
   * Stored action codes; index i must match the display text at avScanOptions[i], because setArg
   * and syncValuesFromUI translate between the two by index only.
   */
  private String [] avScanActions = { 
      ConfigConst.PROXY_RULE_ACTION_ALLOW, 
      ConfigConst.PROXY_RULE_ACTION_DENY, 
      ConfigConst.PROXY_RULE_ACTION_DROP, 
      ConfigConst.PROXY_RULE_ACTION_BLOCK 
  };
  
  /**
   * Display texts for the action combo boxes, built from the static strings at construction; the
   * order must stay aligned with avScanActions.
   */
  private String [] avScanOptions = { 
      allowResponse, 
      denyTransaction, 
      dropConnection, 
      autoBlockSource 
  };
  
  private String [] avScanUnits = {lblMB, lblKB};
  
  /**
   * Filled only outside template mode by initData; index 0 is the default, 1 the minimum and 2 the
   * maximum limit, in kilobytes as used by the spinner.
   */
  private int [] scanInfo = null; // file scan limits of the model: default, min, max

  private IPropertyManager propManager;
  private FtpGavSettingsObj settingsObj;

  private JLabel     lblTitle           = new JLabel(" ");

  private JLabel     lblVirusFound      = new JLabel(virusFoundLbl);
  private JCheckBox  ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
  private JCheckBox  ckbVirusFoundLog   = new JCheckBox(chkBoxLog);
  private JComboBox  cbxVirusFoundAction = new JComboBox(avScanOptions);

  private JLabel     lblLicenseInfo    = new JLabel("");

  private JLabel     lblDescription    = new JLabel();

  private JLabel     lblFileScan       = new JLabel(chkBoxFileScan);
  private JLabel     lblLimitScanUnit  = new JLabel(lblKB);
  /**
   * These starting bounds are replaced by the model's limits through setNumberRanges in initialize
   * and setArg when not in template mode.
   */
  private IntSpinner spnLimitScan      = new IntSpinner(1024, 10, 20480, 1);
  
  /**
   * Per-model rows from ModelInfo, loaded only in template mode and handed to the AVScanLimitTable
   * when jbInit builds it.
   */
  private Object[][] avPerModelEntries = null;
  /**
   * avTable and scpAVTable are created only in template mode; every use is guarded by
   * isTemplateMode.
   */
  private AVScanLimitTable avTable;
  private JScrollPane scpAVTable = null;
  private ImageIcon warningIcon = null;
  
  private JLabel    lblError          = new JLabel(errLbl);
  private JCheckBox ckbErrorAlarm     = new JCheckBox(chkBoxAlarm);
  private JCheckBox ckbErrorLog       = new JCheckBox(chkBoxLog);
  private JComboBox cbxErrorAction    = new JComboBox(avScanOptions);

  /**
   * Service name shown in the description and license messages; initialize sets it again to
   * strGAV.
   */
  private String avService = strGAV;

  /**
   * Creates the pane.
   */
  public CategoryPropPaneFtpGeneral(IPropertyManager propManager) {
    // Order matters: initData must load scanInfo or avPerModelEntries before jbInit builds the
    // file panel and initialize applies the spinner ranges. Any Throwable from these steps is
    // printed and logged, so the constructor still returns a pane that may be only partly built.
    try {
      this.propManager = propManager;
      initData();
      jbInit();
      initialize();
      guiComponentsState();
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Constructor. 
   */
  public CategoryPropPaneFtpGeneral(
      IPropertyManager manager,
      String   title,
      Object        data)
  {
    // setArg asserts that data is an FtpGavSettingsObj, so this constructor cannot take null data
    // the way setTitle takes a null title.
    this(manager);
    setTitle(title);
    setArg(data);
  }
  
  /**
   * Enables the settings' components for the read only mode.
   */
  public void setUIViewOnly(boolean isReadOnlyMode) 
  {
    // Each control's enabled state is set straight from the flag, so passing true enables every
    // control named here and false disables them.
    ckbVirusFoundAlarm.setEnabled(isReadOnlyMode);
    ckbVirusFoundLog.setEnabled(isReadOnlyMode);
    cbxVirusFoundAction.setEnabled(isReadOnlyMode);
    ckbErrorAlarm.setEnabled(isReadOnlyMode);
    ckbErrorLog.setEnabled(isReadOnlyMode);
    cbxErrorAction.setEnabled(isReadOnlyMode);
    // Only the file-limit control that exists in the current mode is touched: the table and its
    // scroll pane in template mode, the spinner otherwise.
    if (propManager.isTemplateMode()) {
      scpAVTable.setEnabled(isReadOnlyMode);
      avTable.setEnabled(isReadOnlyMode);
    } else {
      spnLimitScan.setEnabled(isReadOnlyMode);
    }
  }
  
  /**
   * Accepts only FtpGavSettingsObj instances; null and any other type give false.
   */
  public boolean validateArg(Object data) {

    if (data == null)
      return false;

    if (data instanceof FtpGavSettingsObj)
      return true;

    return false;
  }

  /**
   * Settings GUI components are initialized with these values.
   */
  public void setArg(Object data) {
    // Fails fast on null or a wrong type before the cast below.
    Assert.isTrue(validateArg(data));

    this.settingsObj = (FtpGavSettingsObj) data;

    // The AV controls are enabled only when this ends up true: a non-negative feature status, or
    // an expired feature whose key type is "subscription". A missing license manager or a thrown
    // exception leaves it false.
    boolean vb_feature = false;
    // Does the license support the AV feature
    ILicenseManager licMgr = propManager.getLicenseManager();
    if (licMgr == null) {
      logger.error("The license manager is not available");
    } else {
      try {
        if (licMgr.getFeatureStatus(Feature.FEATURE_V_AV) >= 0) {
          vb_feature = true;
        } else {
          // an expired feature of the subscription key type still counts as licensed
          Feature expiredAVL = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);
          if (expiredAVL != null && expiredAVL.keyType.equals("subscription")) {
            vb_feature = true;
          }

        }
      } catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
      }
    }

    // Licensed: the warning label is hidden. Unlicensed: it shows the template or device message
    // with the service name substituted for {0}.
    if (vb_feature) {
      lblLicenseInfo.setText("");
      lblLicenseInfo.setVisible(false);
    } else {
      if (propManager.isTemplateMode()){
        lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[] { avService }));
        lblLicenseInfo.setVisible(true);
      } else {
        lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, new Object[] { avService }));
        lblLicenseInfo.setIcon(null);
        lblLicenseInfo.setVisible(true);
      }
    }
    
    ActionSetting obj = settingsObj.getVirusFound();
    // Inspected content found Polices
    ckbVirusFoundAlarm.setSelected(obj.isAlarm());
    ckbVirusFoundLog.setSelected(obj.isLog());

    // Index 2 is the drop action, used when the stored action is null or matches none of
    // avScanActions.
    int vfIdx = 2;
    String strAction = obj.getAction();
    if (null != strAction) {
      for (int i = 0; i < avScanActions.length; i++)
        if (strAction.equals(avScanActions[i])) {
          vfIdx = i;
          break;
        }
    }
    cbxVirusFoundAction.setSelectedIndex(vfIdx);
    obj = settingsObj.getAvError();  
    // Anti-virus error Policies
    ckbErrorAlarm.setSelected(obj.isAlarm());
    ckbErrorLog.setSelected(obj.isLog());

    int eIdx = 2;
    strAction = obj.getAction();
    if (null != strAction) {
      for (int i = 0; i < avScanActions.length; i++)
        if (strAction.equals(avScanActions[i])) {
          eIdx = i;
          break;
        }
    }

    // The same lookup as above is applied to the error action, with the same drop default.
    cbxErrorAction.setSelectedIndex(eIdx);
    // Limit Scanning Policies
    if (!propManager.isTemplateMode()) {
      // Ranges are reapplied before the value is set, so the clamping below uses the model's
      // default, minimum and maximum.
      spnLimitScan.setNumberRanges(
        scanInfo[0], 
        scanInfo[1], 
        scanInfo[2], 1);
      
      // The stored limit is in bytes and integer division truncates to kilobytes: 3145728 bytes
      // gives 3072 KB, which becomes the maximum if that is, say, 2048; 500 bytes gives 0, which
      // picks the model default instead.
      int limit_kb = settingsObj.getScanLimit()/1024;
      
      if (limit_kb == 0)
        spnLimitScan.setValue(new Integer(scanInfo[0]));
      else if (limit_kb > scanInfo[2]) {
        spnLimitScan.setValue(new Integer(scanInfo[2]));
      }
      else if (limit_kb < scanInfo[1]) {
        spnLimitScan.setValue(new Integer(scanInfo[1]));
      }
      else
        spnLimitScan.setValue(limit_kb);
    } else {
      // In template mode the per-model limits go to the table and the single scan limit is not
      // shown.
      avTable.setCurrentPerModelValues(settingsObj.getAvFileScanLimitPerModel());
    }

    // Template mode never disables controls here, since a template is edited regardless of this
    // console's license.
    if (!propManager.isTemplateMode()) {
      // Inspected content found Policy
      cbxVirusFoundAction.setEnabled(vb_feature);
      ckbVirusFoundAlarm.setEnabled(vb_feature);
      ckbVirusFoundLog.setEnabled(vb_feature);
  
      // Anti-virus Error Policy
      cbxErrorAction.setEnabled(vb_feature);
      ckbErrorAlarm.setEnabled(vb_feature);
      ckbErrorLog.setEnabled(vb_feature);
  
      spnLimitScan.setEnabled(vb_feature);
    }
    guiComponentsState();
  }

  /**
   * Sets the title of the name property of the rule.
   */
  public void setTitle(String title) {
    if (title == null)
      return;

    lblTitle.setText(title);
  }

  /**
   * Sets the description of the rule.
   */
  public void setDescription(String descr) { }

  /**
   * Synchronizes all the setting values from the GUI components into
   * the settings data object.
   */
  public boolean syncValuesFromUI() {

    // Alarm, log and action are written to the settings object before the scan limit is checked,
    // so a false return below still leaves these changes applied.
    ActionSetting obj = settingsObj.getVirusFound();
    if (obj != null) {
      obj.setAlarm(ckbVirusFoundAlarm.isSelected());
      obj.setLog(ckbVirusFoundLog.isSelected());
  
      int idx;
      String action;
      try {
        idx = cbxVirusFoundAction.getSelectedIndex();
        // With no selection getSelectedIndex returns -1, which throws here and falls back to the
        // drop action.
        action = avScanActions[idx];
      } catch (ArrayIndexOutOfBoundsException ex) {
        action = ConfigConst.PROXY_RULE_ACTION_DROP;
      }
      obj.setAction(action);
    }

    obj = settingsObj.getAvError();
    if (obj != null) {
      obj.setAlarm(ckbErrorAlarm.isSelected());
      obj.setLog(ckbErrorLog.isSelected());
  
      int idx;
      String action;
      try {
        idx = cbxErrorAction.getSelectedIndex();
        action = avScanActions[idx];
      } catch (ArrayIndexOutOfBoundsException ex) {
        action = ConfigConst.PROXY_RULE_ACTION_DROP;
      }
      obj.setAction(action);
    }

    if (!propManager.isTemplateMode()) {
      // Retrieve the scan limit value.
      String errMsg = spnLimitScan.containValidValue();
      if (errMsg != null) {
        String builtMsg = MessageFormat.format(byteCountLimitMsg, new Object[] {lblKB, errMsg});
        UtilDialog.error(getTopLevelAncestor(), builtMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        spnLimitScan.requestFocusInWindow();
        return false;
      }
      int kbScanLimit = spnLimitScan.getLegalValue();
      // Converts back to bytes for storage, the reverse of the division in setArg: 2048 KB is
      // stored as 2097152.
      settingsObj.setScanLimit(kbScanLimit * 1024);
    } else {
      // In template mode the table validates and commits its own edits; a false result aborts the
      // sync without updating the per-model values.
      if (!avTable.saveValues()) {
        return false;
      }
      settingsObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
    }
    return true;
  }
  
  /**
   * Builds the layout panel.
   */
  private void jbInit() throws Exception
  {
    lblLicenseInfo.setForeground(Color.red);
    lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

    // The bold title sits on top and everything else stacks vertically in mainPane below it.
    setLayout(new BorderLayout(0, 2));
    
    add(lblTitle, BorderLayout.NORTH);
    JPanel mainPane = new JPanel();

    add(mainPane, BorderLayout.CENTER);
    VerticalFlowLayout mgr = new VerticalFlowLayout();
    mgr.setHgap(0);
    mgr.setVgap(5);
    mainPane.setLayout(mgr);
    mainPane.setBorder(new EmptyBorder(3, 0, 0, 0));
    mainPane.add(lblLicenseInfo);
    mainPane.add(lblDescription);

    final int gap = 5;

    
    JPanel actionPane = new JPanel();
    mainPane.add(actionPane);

    // Give both combo boxes the same width.
    Dimension dim1 = cbxVirusFoundAction.getPreferredSize();
    Dimension dim2 = cbxErrorAction.getPreferredSize();
    // Both combo boxes get the wider preferred width plus padding, so the two action rows line up:
    // widths 180 and 200 give 210 for both.
    int width = Math.max(dim1.width, dim2.width) + gap*2;
    cbxVirusFoundAction.setPreferredSize(new Dimension(width, dim1.height));
    cbxErrorAction.setPreferredSize(new Dimension(width, dim2.height));

    // Etched titled border plus inner padding of one pixel more on the left than the gap; the file
    // scan panels reuse the same style.
    CompoundBorder border = BorderFactory.createCompoundBorder(
               new TitledBorder(
                BorderFactory.createEtchedBorder(
                  Color.white, new Color(148, 145, 140)),
                actionBorderTitle),
               BorderFactory.createEmptyBorder(0, gap + 1, gap, gap));

    VerticalFlowLayout mgr2 = new VerticalFlowLayout();
    mgr2.setHgap(0);
    mgr2.setVgap(2);
    actionPane.setLayout(mgr2);
    actionPane.setBorder(border);
      actionPane.add(lblVirusFound);
      JPanel gRow1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      actionPane.add(gRow1);
        gRow1.add(cbxVirusFoundAction);
        gRow1.add(Box.createHorizontalStrut(11));
        gRow1.add(ckbVirusFoundAlarm);
        gRow1.add(Box.createHorizontalStrut(7));
        gRow1.add(ckbVirusFoundLog);

      actionPane.add(Box.createVerticalStrut(2));
      actionPane.add(lblError);

      JPanel gRow2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      actionPane.add(gRow2);
        gRow2.add(cbxErrorAction);
        gRow2.add(Box.createHorizontalStrut(11));
        gRow2.add(ckbErrorAlarm);
        gRow2.add(Box.createHorizontalStrut(7));
        gRow2.add(ckbErrorLog);

    JPanel filePane;
    // Only one file-scan panel is built, chosen by mode; the per-model panel also creates avTable,
    // which later methods rely on in template mode.
    if (propManager.isTemplateMode()){
      filePane = createFileScanPerModelPanel();
    } else {
      filePane = createFileScanPanel();
    }
    mainPane.add(filePane);

  }

  private JPanel createFileScanPanel() {
    
    // File Scans
    final int gap = 5;
    final int qgap = 3;
    CompoundBorder border = BorderFactory.createCompoundBorder(
                new TitledBorder(
                  BorderFactory.createEtchedBorder(
                    Color.white, new Color(148, 145, 140)),
                  fileScanBorderTitle),
                BorderFactory.createEmptyBorder(0, gap + 1, gap, gap));
    JPanel filePane = new JPanel(new BorderLayout(0, 9));
    filePane.setBorder(border);
    // Uses the per-instance copy of the localized comment text taken at construction.
    filePane.add(new JLabel(FILE_SCAN_COMMENT), BorderLayout.NORTH);
    
    JPanel centerPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    filePane.add(centerPane, BorderLayout.CENTER);
    centerPane.add(lblFileScan);
    centerPane.add(Box.createHorizontalStrut(qgap * 2 + gap));
    centerPane.add(spnLimitScan);
    centerPane.add(Box.createHorizontalStrut(qgap * 2 + gap));
    centerPane.add(lblLimitScanUnit);
    Dimension size = spnLimitScan.getPreferredSize();
    // Fixes the spinner width at 70 while keeping its natural height.
    spnLimitScan.setPreferredSize(new Dimension(70, size.height));

    return filePane;
  }

  private JPanel createFileScanPerModelPanel() {
    // Limit Scanning Policy
    final int gap = 5;
    CompoundBorder border = BorderFactory.createCompoundBorder(
                    new TitledBorder(
                     BorderFactory.createEtchedBorder(
                       Color.white, new Color(148, 145, 140)),
                     fileScanBorderTitle),
                    BorderFactory.createEmptyBorder(0, gap + 1, gap, gap));
    JPanel filePane = new JPanel(new BorderLayout(0, 9));
    filePane.setBorder(border);
    filePane.add(new JLabel(perModelLbl), BorderLayout.NORTH);
    JPanel centerPane = new JPanel(new BorderLayout());
    filePane.add(centerPane, BorderLayout.CENTER);
    // Creates the table from the entries loaded by initData, so initData must run before jbInit.
    avTable = new AVScanLimitTable(avPerModelEntries);
    scpAVTable = new JScrollPane(avTable);
    centerPane.add(scpAVTable, BorderLayout.CENTER);
    scpAVTable.setPreferredSize(new Dimension(220, 280));
    return filePane;
  }

  /** 
   * Performs the initialization of the panel components.
   */
  private void initialize()
  {
    Font font = lblTitle.getFont();
    // Keeps the title's font face and size and only makes it bold.
    lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

    avService = strGAV;
   
    // MessageFormat fills {0} with the service name and {1} with the scan action code; the doubled
    // single quotes in the default text come out as single quotes.
    lblDescription.setText(
        MessageFormat.format(
            descriptionLbl,
            new Object[] { avService,
                           ConfigConst.PROXY_RULE_ACTION_SCAN }
        )
    );
    // Applies the model limits to the spinner as soon as the pane is built, before any setArg
    // call.
    if (!propManager.isTemplateMode()) {
      // Recommended value
      spnLimitScan.setNumberRanges(
        scanInfo[0], 
        scanInfo[1], 
        scanInfo[2], 1);
    }    
  }

  /**
   * Initialize the data members required to construct the panel.
   */
  private void initData() {
    if (!propManager.isTemplateMode()) {
      // Outside template mode the scan limits depend on the device model read from the system
      // parameters; without them scanInfo stays null and later uses of it throw.
      SystemParamsObj obj = (SystemParamsObj) propManager.getProp(
                                "system-parameters",
                                "");
      if (obj != null)
        scanInfo = ModelInfo.getAVFileScanLimitsInfo(obj.getForModel()); 
      else
        logger.error("Could not get the model information.");
    } else {
      // Template mode needs limits for every model instead of one, so it loads the full per-model
      // table data.
      warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
      avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
    }
  }

  /**
   * Dependencies of the GUI components can be managed by implementing this method.
   */
  protected void guiComponentsState() { }

  /**
   * Loads the default values for the localized strings.
   */
  private static void resourceDefaults() {
    // Defaults used when the resource bundle is missing or lacks a key; they must be set before
    // initLocalization so every label has a value.
    descriptionLbl      = 
      "<html>" +
      "{0} settings are applied only when the Action " +
      "drop-down lists on the ''Upload'' and ''Download'' " +
      "rulesets is set to ''{1}''.</html>";


    tempLbl = 
        "<html>Use this setting to limit the number of bytes to scan at the start of " +
        "each file. The Firebox does not scan data past this limit. This allows large " +
        "files to pass with partial scanning.</html>";

    allowResponse = "<html><b>Allow:</b> allow the response to pass through";

    dropConnection = "<html><b>Drop:</b> drop the connection immediately";
    denyTransaction = "<html><b>Deny:</b> deny the transaction and send a deny message";
    autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
    chkBoxAlarm = "Alarm";
    chkBoxLog = "Log";
    virusFoundLbl = "When a virus is detected";
    chkBoxFileScan = "Limit scanning to first";
    limitScanUnitLbl = "kilobyte(s)";
    errLbl = "When a scan error occurs:";
    licenseInfoLbl = "No {0} license";
    byteCountLimitMsg = "File scan limits (in {0}) : {1}";
    actionBorderTitle = "Actions";
    fileScanBorderTitle = "File Scan";

    strVB = "VirusBlocker";
    strGAV = "Gateway AntiVirus";
    
    lblKB = "kilobytes";
    lblMB = "megabytes";
    
    perModelLbl = "<html>Use this setting to limit the number of bytes to scan at the start of " +
        "each file per model. The Firebox does not scan data past this limit. This allows large " +
        "files to pass with partial scanning. All values are in kilobytes.</html>";
    
    tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
  }

  /**
   * Initializes the localization strings.
   */
  private static void initLocalization() {
    // Each lookup replaces a default only when the bundle returns a non-null string, so missing
    // keys keep the English text. One failure stops the remaining lookups, which then keep their
    // defaults.
    try {

      String str;

      str = LocalizeUtils.getResStr(res,
              "CategoryPropPaneFtpGeneral.ui.lblDesc");
      if (null != str)
        descriptionLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.strVB");
      if (null != str)
        strVB = str;

      str = LocalizeUtils.getResStr(res, "ui.strGAV");
      if (null != str)
        strGAV = str;

      str = LocalizeUtils.getResStr(res, "ui.lblKB");
      if (null != str)
        lblKB = str;

      str = LocalizeUtils.getResStr(res, "ui.lblMB");
      if (null != str)
        lblMB = str;
      
      str = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
      if (null != str)
        virusFoundLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan");
      if (null != str)
        chkBoxFileScan = str;

      str = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl");
      if (null != str)
        limitScanUnitLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
      if (null != str)
        licenseInfoLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.errorLbl");
      if (null != str)
        errLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl");
      if (null != str)
        tempLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
      if (null != str)
        chkBoxAlarm = str;

      str = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
      if (null != str)
        chkBoxLog = str;

      str = LocalizeUtils.getResStr(res, "ui.allowChkBoxDisplayStr");
      if (null != str)
        allowResponse = str;

      // Unlike most keys here, this one and the description key carry the class-name prefix.
      str = LocalizeUtils.getResStr(res,
              "CategoryPropPaneFtpGeneral.ui.denyChkBoxDisplayStr");
      if (null != str)
        denyTransaction = str;

      str = LocalizeUtils.getResStr(res, "ui.dropChkBoxDisplayStr");
      if (null != str)
        dropConnection = str;

      str = LocalizeUtils.getResStr(res, "ui.blockChkBoxDisplayStr");
      if (null != str)
        autoBlockSource = str;
      
      str = LocalizeUtils.getResStr(res, "msg.byteCountLimit");
      if (null != str)
        byteCountLimitMsg = str;

      str = LocalizeUtils.getResStr(res, "ui.borderTitle");
      if (null != str)
        actionBorderTitle = str;

      str = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle");
      if (null != str)
        fileScanBorderTitle = str;
      
      str = LocalizeUtils.getResStr(res, "ui.perModelLbl");
      if (null != str)
        perModelLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
      if (null != str)
        tmpltLicenseInfoLbl = str;
      
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  static {
    // Runs once when the class loads, after the static fields above are set up: defaults first,
    // then the bundle, then overrides. If the bundle fails to load, initLocalization is skipped
    // and all defaults stay.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

}
