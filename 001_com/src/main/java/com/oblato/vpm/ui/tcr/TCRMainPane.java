/*
 * Builds and runs a settings pane that edits two pieces of configuration held by an
 * IPropertyManager. The first is the threat-correlation object, with an enable flag and an
 * encrypted account UUID. The second is the mobile VPN enforcement object inside the system
 * parameters, with an enable flag, an encrypted key, extra accounts and minimum Windows and macOS
 * versions. The constructor lays out the panels, loads stored values into the widgets, attaches
 * listeners and then sets which widgets are enabled; doneInit keeps the listeners quiet until that
 * sequence ends. Edits go to a clone of the enforcement object and to an inner table model, and
 * ok() validates, copies back through syncValues and stores both objects.
 */
package com.oblato.vpm.ui.tcr;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj.OsVersion;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TdrAccountObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ActionButtonPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Panel for configuring the Threat Correlation (TDR) feature
 * -- Threat Detection & Response
 */
@SuppressWarnings("serial")
public class TCRMainPane extends AbstractPropPane {
 /**
  * Receives any error thrown while the static block loads the resources.
  */
 static Logger logger = Logger.getLogger(TCRMainPane.class);

 /**
  * Bundle base name read by the static block; initLocalization looks up keys with the
  * TCRMainPane.ui. prefix.
  */
 final static String resourceFile = "com.oblato.vpm.ui.tcr.Resource";
 /**
  * Stays null if loading the bundle throws; initLocalization is then skipped and every text keeps
  * its default.
  */
 static ResourceBundle res = null;

 /**
  * Pixel sizes start from the resourceDefaults values (600, 150, 570, 400) and may be replaced
  * from the bundle; the constructor picks paneHeight or paneHeightHSE.
  */
 private static int paneWidth;
 private static int paneHeight;
 private static int paneHeightHSE;
 private static int txtFieldWidth;

 /**
  * Display texts are static so that the instance field initializers and osVerMap can read them;
  * resourceDefaults fills each one and initLocalization replaces those the bundle provides.
  */
 private static String enableTCRCheckboxText;
 private static String accountUUIDLblText;
 private static String tipsText;
 private static String accountUUIDTooltipText;
 private static String emptyAccountUUIDMsg;
 private static String invalidAccountUUIDLenMsg;
 private static String asciiAccountUUIDMsg;
 private static String tcrLicenseInfo;
 private static String accountUUIDDesc;
 private static String invalidAccountUUIDContentMsg;
 private static String tdrTitleText;
 private static String hostSensorTitleText;
 private static String enableEnforcementText;
 private static String authKeyLblText;
 private static String otherAccIdDesc;
 private static String minVerLblText;
 private static String winOsVerLblText;
 private static String macOsVerLblText;
 private static String anyText;
 private static String win81Text;
 private static String win10Text;
 private static String mac1013Text;
 private static String mac1014Text;
 private static String mac1015Text;
 private static String addTdrAccTitleText;
 private static String editTdrAccTitleText;
 private static String removeActionConfirmationMsg;
 private static String tooManyTdrAccountsMsg;
 private static String errAuthKeyEmpty;
 private static String errAuthKey;
 private static String enableHostSensorDesc;
 private static String applyHostSensorDesc;
 private static String colNameUuidText;
 private static String colNameAuthKeyText;
 private static String miniVerDesc;
 private static String mobileVpnSettingsReminderMsg;
 private static String btnAddText;
 private static String btnEditText;
 private static String btnRemoveText;

 static {
  // Runs before the static osVerMap initializer further down, because static initializers execute
  // in textual order, so the map receives the final localized texts. Defaults are set first, so a
  // missing bundle or a failure part way through initLocalization leaves the remaining values at
  // their English defaults.
  try {
   resourceDefaults();
   res = WgResourceBundleLoader.getBundle(resourceFile);
   initLocalization();
  } catch (Throwable t) {
   logger.error(t.getMessage(), t);
  }
 }

 /**
  * Source and sink for both configuration objects; the constructor requires it to be non-null.
  */
 private IPropertyManager propManager;
 /**
  * Read once from propManager. In template mode the pane shows the license note, ok() runs the
  * inheritance prompts, and the device notifications are not sent.
  */
 private boolean isTemplateMode = false;
 /**
  * False when ConfigUtils.isBelowVersion120 reports true; the host sensor panel is then not built
  * and syncValues leaves the enforcement object's fields untouched.
  */
 private boolean supportsHSE = true;
 /**
  * When false outside template mode, guiComponentsState forces both checkboxes off and disables
  * them.
  */
 private final boolean isLicensed;
 /**
  * Set only by typing in the UUID field after construction. Only then is the UUID re-encrypted and
  * fully format-checked, so an unchanged stored value is kept as it is.
  */
 private boolean accountUUIDChanged = false;
 /**
  * False while the constructor runs, so document and item events raised during setup neither mark
  * fields changed nor fire content status.
  */
 private boolean doneInit = false;

 private JCheckBox chkEnableTCR = new JCheckBox(enableTCRCheckboxText);
 private JLabel lblAccountUUID = new JLabel(accountUUIDLblText);
 private JLabel lblLicenseInfo = new JLabel(tcrLicenseInfo);
 private JLabel lblAccountUUIDDesc = new JLabel(accountUUIDDesc);
 /**
  * A plain text field despite its name, so the decrypted UUID is shown in clear.
  */
 private JTextField pwdAccountUUID = new JTextField();

 /**
  * Holds either the typed key or, when a key is already stored, a run of spaces as a placeholder;
  * the shown code never decrypts the stored key into this field.
  */
 private JPasswordField pwdAuthKey = new PasswordFieldExtended();
 private JCheckBox chkEnableEnforcement = new JCheckBox(enableEnforcementText);
 /**
  * Items are selected by the text taken from osVerMap, so these arrays and the map must use the
  * same strings.
  */
 private JComboBox<String> cbxWinOsVer = new JComboBox<String>(
  new String[]{win81Text, win10Text, anyText});
 private JComboBox<String> cbxMacOsVer = new JComboBox<String>(
  new String[]{mac1013Text, mac1014Text, mac1015Text, anyText});
 /**
  * Each row holds one TdrAccountObj, which the table displays through the model's getValueAt.
  */
 private TdrAccountTableModel tableModel = new TdrAccountTableModel();
 private JTable table = new JTable(tableModel);
 private JButton btnAddAction = new JButton(btnAddText);
 private JButton btnEditAction = new JButton(btnEditText);
 private JButton btnRemoveAction = new JButton(btnRemoveText);
 /**
  * The loaded threat-correlation object, or null when none is stored; syncValues creates one when
  * needed.
  */
 private ThreatCorrelationObj tcObj;
 /**
  * The enforcement object as read from the system parameters, or a fresh one. ok() compares its
  * enabled flag with that of clonedEnforcementObj, which receives every edit and is the object
  * written back.
  */
 private MobileVpnEnforcementObj origEnforcementObj;
 private MobileVpnEnforcementObj clonedEnforcementObj;
 /**
  * Owner of the add and edit account dialogs, and the anchor they are centred on.
  */
 private Dialog parent;

 /**
  * Counterpart of accountUUIDChanged for the key field; it decides whether the key is validated
  * and re-encrypted.
  */
 private boolean authKeyChanged = false;
 /**
  * Longest UUID accepted after an edit; the tooltip also shows it through MessageFormat.
  */
 final static int ACCOUNT_UUID_LEN = 247;
 /**
  * Maps each OsVersion to its display text. convertOsValue inverts this map, so every text must be
  * distinct, or Collectors.toMap throws IllegalStateException on the duplicate key.
  */
 private static HashMap<MobileVpnEnforcementObj.OsVersion, String> osVerMap = new HashMap<MobileVpnEnforcementObj.OsVersion, String>() {{
  put(MobileVpnEnforcementObj.OsVersion.ANY, anyText);
  put(MobileVpnEnforcementObj.OsVersion.WIN8_1, win81Text);
  put(MobileVpnEnforcementObj.OsVersion.WIN10_0, win10Text);
  put(MobileVpnEnforcementObj.OsVersion.MAC10_13, mac1013Text);
  put(MobileVpnEnforcementObj.OsVersion.MAC10_14, mac1014Text);
  put(MobileVpnEnforcementObj.OsVersion.MAC10_15, mac1015Text);
 }};

 /**
  * The order of calls matters: jbInit needs supportsHSE, populateValues fills the widgets before
  * any listener exists, initialize attaches the listeners, and initializeState applies enablement
  * and reports the first content state. Height example with the defaults: with supportsHSE the
  * pane is 570; otherwise, when ConfigUtils.isOSCompat_12_0_plus is false, it is 150 + 25 = 175 to
  * fit the tips row; otherwise it is 150.
  */
 public TCRMainPane(Dialog parent, IPropertyManager propManager, boolean isLicensed) {
  Assert.isTrue(propManager != null);
  this.parent = parent;
  this.propManager = propManager;
  this.isLicensed = isLicensed;
  isTemplateMode = propManager.isTemplateMode();
  supportsHSE = !ConfigUtils.isBelowVersion120(propManager);
  doneInit = false;
  jbInit();
  populateValues();
  initialize();
  initializeState();
  int paneHeight = TCRMainPane.paneHeight;
  if(supportsHSE) {
   paneHeight = paneHeightHSE;
  } else if(!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
   paneHeight = TCRMainPane.paneHeight + 25;
  }
  setPreferredSize(new Dimension(paneWidth, paneHeight));
  // From here on the listeners record edits.
  doneInit = true;
 }

 @Override
 public void setGUIEnabled(boolean flag) {
  chkEnableTCR.setEnabled(flag);
  pwdAccountUUID.setEnabled(flag);
  chkEnableEnforcement.setEnabled(flag);
  setEnforcementStatus(flag);
 }

 /**
  * Enables the host sensor controls as a group, except that Edit needs exactly one selected row
  * and Remove at least one. With two rows selected and flag true, Edit is off and Remove is on.
  */
 private void setEnforcementStatus(boolean flag) {
  int tableSel = table.getSelectedRows().length;
  pwdAuthKey.setEnabled(flag);
  table.setEnabled(flag);
  btnAddAction.setEnabled(flag);
  btnEditAction.setEnabled(flag && tableSel == 1);
  btnRemoveAction.setEnabled(flag && tableSel >= 1);
  cbxWinOsVer.setEnabled(flag);
  cbxMacOsVer.setEnabled(flag);
 }

 /**
  * Stacks the TDR panel and, when supported, the host sensor panel vertically with 5-pixel gaps.
  */
 private void jbInit() {
  VerticalFlowLayout flLayout = new VerticalFlowLayout();
  flLayout.setHgap(0);
  flLayout.setVgap(5);
  setLayout(flLayout);

  add(createTdrPanel());
  if(supportsHSE) {
   add(createHostSensorPanel());
  }
 }

 /**
  * The license note appears in template mode or when unlicensed. The UUID field gets a fixed width
  * from txtFieldWidth but keeps its natural height, and the tooltip puts ACCOUNT_UUID_LEN in place
  * of {0}.
  */
 private JPanel createTdrPanel() {
  lblLicenseInfo.setForeground(Color.RED);
  JPanel enabledPanel = new JPanel();
  enabledPanel.setLayout(new BoxLayout(enabledPanel, BoxLayout.PAGE_AXIS));
  if(isTemplateMode || !isLicensed) {
   enabledPanel.add(lblLicenseInfo);
  }
  enabledPanel.add(chkEnableTCR);
  enabledPanel.add(lblAccountUUIDDesc);

  Object[] tipArgs = {ACCOUNT_UUID_LEN};
  String toolTipText = MessageFormat.format(
   accountUUIDTooltipText, tipArgs);
  pwdAccountUUID.setToolTipText(toolTipText);

  Dimension prefDim = pwdAccountUUID.getPreferredSize();
  Dimension txtFieldDim = new Dimension(txtFieldWidth, prefDim.height);
  pwdAccountUUID.setPreferredSize(txtFieldDim);
  pwdAccountUUID.setMaximumSize(txtFieldDim);

  JPanel accountUUIDPanel = new JPanel(new SpringLayout());
  accountUUIDPanel.add(lblAccountUUID);
  accountUUIDPanel.add(pwdAccountUUID);
  accountUUIDPanel.setBorder(BorderFactory.createEmptyBorder(10, 30, 5, 10));
  SpringUtilities.makeCompactGrid(accountUUIDPanel, 1, 2,
   0, 0, 11, 7);

  JPanel updatePanel = new JPanel(new VerticalFlowLayout());
  updatePanel.setBorder(BorderFactory.createCompoundBorder(
   BorderFactory.createTitledBorder(tdrTitleText),
   BorderFactory.createEmptyBorder(2, 0, 2, 0)));
  updatePanel.add(enabledPanel);
  updatePanel.add(accountUUIDPanel);

  // The tips row is added only when ConfigUtils.isOSCompat_12_0_plus is false; when the host
  // sensor panel is absent, the constructor adds 25 pixels of height for it.
  if(!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
   JLabel infoTip = new JLabel();
   infoTip.setIcon(VpmUIManager.getIcon("info.icon"));
   JLabel tips = new JLabel(tipsText);
   JPanel tipsPanel = new JPanel();
   tipsPanel.setLayout(new BoxLayout(tipsPanel, BoxLayout.LINE_AXIS));
   tipsPanel.add(infoTip);
   tipsPanel.add(Box.createVerticalGlue());
   tipsPanel.add(tips);
   updatePanel.add(tipsPanel);
  }

  return updatePanel;
 }

 /**
  * Adds, from top to bottom, the description, the checkbox, the key row, the table of extra
  * accounts and the minimum OS selectors.
  */
 private JPanel createHostSensorPanel() {
  JPanel hsePanel = new JPanel(new VerticalFlowLayout());
  hsePanel.setBorder(BorderFactory.createCompoundBorder(
   BorderFactory.createTitledBorder(hostSensorTitleText),
   BorderFactory.createEmptyBorder(2, 0, 2, 0)));
  hsePanel.add(new JLabel(enableHostSensorDesc));
  hsePanel.add(chkEnableEnforcement);
  hsePanel.add(new JLabel(applyHostSensorDesc));

  JPanel authKeyPanel = new JPanel();
  authKeyPanel.setLayout(new BoxLayout(authKeyPanel, BoxLayout.LINE_AXIS));
  authKeyPanel.add(new JLabel(authKeyLblText));
  authKeyPanel.add(Box.createHorizontalStrut(5));
  authKeyPanel.add(pwdAuthKey);
  hsePanel.add(authKeyPanel);

  hsePanel.add(createOtherUuidsConfigPanel());
  hsePanel.add(new JLabel(minVerLblText));
  hsePanel.add(new JLabel(miniVerDesc));
  hsePanel.add(createMinVerPanel());
  return hsePanel;
 }

 private JPanel createOtherUuidsConfigPanel() {
  JPanel tablePanel = new JPanel(new BorderLayout(0, 5));
  tablePanel.add(new JLabel(otherAccIdDesc), BorderLayout.NORTH);

  UIUtils.customizeJTable(table);
  table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  // Each selection change recomputes button enablement, which keeps Edit and Remove in step with
  // the number of selected rows.
  table.getSelectionModel().addListSelectionListener(e -> {
   setEnforcementStatus(chkEnableTCR.isSelected() && chkEnableEnforcement.isSelected());
  });

  // With no sorter, view and model row indexes are the same, so convertRowIndexToModel in the
  // button handlers returns its input.
  table.setRowSorter(null);

  for(int i = 0; i < tableModel.getColumnCount(); i++) {
   table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
  }
  JScrollPane scrollPane = new JScrollPane(table);
  scrollPane.setPreferredSize(new Dimension(180, 100));
  scrollPane.getViewport().setBackground(Color.white);
  tablePanel.add(scrollPane, BorderLayout.CENTER);

  Object[][] tblActionData = {
   {btnAddAction, null, null, null},
   {btnEditAction, null, null, null},
   {btnRemoveAction, null, null, null}
  };
  tablePanel.add(new ActionButtonPanel(tblActionData, false), BorderLayout.SOUTH);
  return tablePanel;
 }

 /**
  * A two-by-two grid: the Windows label and selector, then the macOS label and selector.
  */
 private JPanel createMinVerPanel() {
  JPanel minVerPanel = new JPanel(new SpringLayout());
  minVerPanel.setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 50));
  minVerPanel.add(new JLabel(winOsVerLblText));
  minVerPanel.add(cbxWinOsVer);
  minVerPanel.add(new JLabel(macOsVerLblText));
  minVerPanel.add(cbxMacOsVer);

  SpringUtilities.makeCompactGrid(minVerPanel, 2, 2,
   5, 0, 5, 5);
  return minVerPanel;
 }

 /**
  * Must run after populateValues, so that loading the values raises no events in these listeners.
  */
 private void initialize() {
  chkEnableTCR.addItemListener(new ItemListener() {
   @Override
   public void itemStateChanged(ItemEvent e) {
    // Ignores events raised before the constructor finishes, such as guiComponentsState clearing
    // the box.
    if(!doneInit) return;
    guiComponentsState();
   }
  });

  DocumentListener docListen = new DocumentListener() {
   @Override
   public void changedUpdate(DocumentEvent de) {
   }

   @Override
   public void insertUpdate(DocumentEvent de) {
    // Insertions and removals both count as a change; changedUpdate reports only attribute
    // changes, which plain text fields do not produce, so it stays empty.
    if(!doneInit) return;
    accountUUIDChanged = true;
    fireContentStatus(getContentState());
   }

   @Override
   public void removeUpdate(DocumentEvent de) {
    if(!doneInit) return;
    accountUUIDChanged = true;
    fireContentStatus(getContentState());
   }
  };
  pwdAccountUUID.getDocument().addDocumentListener(docListen);

  chkEnableEnforcement.addActionListener(e -> guiComponentsState());
  pwdAuthKey.getDocument().addDocumentListener(new DocumentListener() {
   @Override
   public void insertUpdate(DocumentEvent de) {
    setChangedFlag();
   }

   @Override
   public void removeUpdate(DocumentEvent de) {
    setChangedFlag();
   }

   @Override
   public void changedUpdate(DocumentEvent de) {
   }

   // Shared by insert and remove. The placeholder from populateValues is written before this
   // listener exists, so it never sets the flag.
   private void setChangedFlag() {
    if(!doneInit) return;
    authKeyChanged = true;
    fireContentStatus(getContentState());
   }
  });

  btnAddAction.addActionListener(e -> {
   // Blocks adding once the table already has MAX_TDR_ACCOUNT_SIZE rows. The message is shown
   // without formatting here, while validateValues formats it with the limit.
   if(tableModel.getTdrAccounts().length >= MobileVpnEnforcementObj.MAX_TDR_ACCOUNT_SIZE) {
    UtilDialog.error(getTopLevelAncestor(), tooManyTdrAccountsMsg,
     ConfigConst.GENERIC_DIALOG_TITLE);
    return;
   }
   // The dialog gets no account to edit, plus the current decrypted UUIDs of every row.
   TdrUuidDialog addDialog = new TdrUuidDialog(parent, addTdrAccTitleText, true,
    null, tableModel.getTdrUuids());
   addDialog.snapToCenter(parent);
   addDialog.setVisible(true);
   if(addDialog.getReturnCode() == JOptionPane.OK_OPTION) {
    TdrAccountObj newData = (TdrAccountObj) addDialog.getUserObject();
    if(newData != null) {
     // addTdrAccount fires no event itself, so the table is told afterwards that its data changed.
     tableModel.addTdrAccount(newData);
     tableModel.fireTableDataChanged();
    }
   }
  });
  // Passes the row's own stored object to the dialog, with no UUID list. No replacement object
  // goes into the model; on OK, only an update event for that row is fired.
  btnEditAction.addActionListener(e -> {
   int row = table.getSelectedRow();
   if(row == -1) return;
   row = table.convertRowIndexToModel(row);
   Vector rowVec = (Vector) tableModel.getDataVector().elementAt(row);
   TdrAccountObj newData = (TdrAccountObj) rowVec.elementAt(0);
   if(newData == null) return;
   TdrUuidDialog editDialog = new TdrUuidDialog(parent, editTdrAccTitleText, true,
    newData, null);
   editDialog.snapToCenter(parent);
   editDialog.setVisible(true);
   if(editDialog.getReturnCode() == JOptionPane.OK_OPTION) {
    tableModel.fireTableRowsUpdated(row, row);
   }

  });
  btnRemoveAction.addActionListener(e -> {
   // getSelectedRows lists indexes in ascending order. Deleting from the last one to the first
   // keeps the lower indexes valid: selecting rows 1 and 3 removes row 3, then row 1.
   int[] rows = table.getSelectedRows();
   if(rows.length == 0) return;
   if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), removeActionConfirmationMsg,
    ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) return;

   for(int i = 0; i < rows.length; i++) {
    rows[i] = table.convertRowIndexToModel(rows[i]);
   }
   for(int i = rows.length - 1; i >= 0; i--) {
    int row = rows[i];
    Vector rowVec = (Vector) tableModel.getDataVector().elementAt(row);
    TdrAccountObj data = (TdrAccountObj) rowVec.elementAt(0);
    if(data == null) return;
    tableModel.removeRow(row);
   }
  });

  // Selector changes only recompute enablement; syncValues reads their values.
  cbxWinOsVer.addActionListener(e -> guiComponentsState());
  cbxMacOsVer.addActionListener(e -> guiComponentsState());
 }

 /**
  * Applies the enablement rules and reports the first content state once every value is loaded.
  */
 private void initializeState() {
  guiComponentsState();
  fireContentStatus(getContentState());
 }

 /**
  * Enforcement can be checked only while TCR is checked, because clearing TCR also clears and
  * disables enforcement. The host sensor controls are enabled only when both boxes are checked.
  * When unlicensed outside template mode, both boxes are forced off first, so everything below
  * ends up disabled.
  */
 private void guiComponentsState() {
  if(!isLicensed && !(propManager.isTemplateMode())) {
   if(chkEnableTCR.isSelected()) chkEnableTCR.setSelected(false);
   if(chkEnableEnforcement.isSelected()) chkEnableEnforcement.setSelected(false);
   chkEnableTCR.setEnabled(false);
   chkEnableEnforcement.setEnabled(false);
  }
  boolean enabled = chkEnableTCR.isSelected();
  pwdAccountUUID.setEnabled(enabled);
  chkEnableEnforcement.setEnabled(enabled);
  if(!enabled) {
   chkEnableEnforcement.setSelected(false);
   chkEnableEnforcement.setEnabled(false);
  }
  setEnforcementStatus(chkEnableTCR.isSelected() && chkEnableEnforcement.isSelected());
 }

 /**
  * Reads the stored values into the widgets while doneInit is still false.
  */
 private void populateValues() {
  tcObj = (ThreatCorrelationObj) propManager.getProp(
   "threat-correlation", "");
  if(tcObj != null) {
   // Checkbox: Enable TCR
   chkEnableTCR.setSelected(tcObj.getEnabled());

   // Account UUID
   String tdrAccountUUID = EncryptWrapper.decrypt(tcObj.getAccountUUID());
   // A null and an empty decrypted value both leave the field empty.
   if(tdrAccountUUID == null || tdrAccountUUID.equals("")) {
    pwdAccountUUID.setText("");
   } else {
    pwdAccountUUID.setText(tdrAccountUUID);
   }
  }

  SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp(
   "system-parameters", "");
  // The system parameters must exist; only the enforcement object inside them may be missing, and
  // a default one then takes its place.
  Assert.isTrue(sysParams != null);
  origEnforcementObj = sysParams.getMobileVpnEnforcementObj();
  if(origEnforcementObj == null) {
   origEnforcementObj = new MobileVpnEnforcementObj();
  }
  // Edits go to the clone, so origEnforcementObj keeps the stored enabled flag for the comparison
  // in ok().
  clonedEnforcementObj = origEnforcementObj.clone();
  chkEnableEnforcement.setSelected(clonedEnforcementObj.getEnabled());
  // Only the presence of a stored key is shown, as spaces. authKeyChanged stays false, so
  // syncValues keeps the stored encrypted key unless the user types a new one.
  if(clonedEnforcementObj.getPsk().length() > 0) {
   pwdAuthKey.setText("          ");
  }
  tableModel.cloneTdrAccounts(clonedEnforcementObj.getTdrAccountObjs());

  // With enforcement disabled, the selectors start at Windows 8.1 and High Sierra 10.13. When it
  // is enabled, the stored versions are used, and a version missing from osVerMap shows as Any.
  OsVersion winVersion = OsVersion.WIN8_1;
  if(clonedEnforcementObj.getEnabled()) {
   winVersion = clonedEnforcementObj.getWinOsVersion();
  }
  String winText = osVerMap.get(winVersion) != null ? osVerMap.get(winVersion) : anyText;
  cbxWinOsVer.setSelectedItem(winText);
  OsVersion macVersion = OsVersion.MAC10_13;
  if(clonedEnforcementObj.getEnabled()) {
   macVersion = clonedEnforcementObj.getMacOsVersion();
  }
  String macText = osVerMap.get(macVersion) != null ? osVerMap.get(macVersion) : anyText;
  cbxMacOsVer.setSelectedItem(macText);
 }

 /**
  * Copies the widget state into tcObj and clonedEnforcementObj; only ok() calls it, after
  * validation passes.
  */
 private void syncValues() {
  if(tcObj == null) {
   tcObj = new ThreatCorrelationObj();
  }
  // Checkbox: Enable TCR
  boolean enabled = chkEnableTCR.isSelected();
  tcObj.setEnabled(enabled);

  if(enabled) {
   // Account UUID
   if(accountUUIDChanged) {
    String accountUuid = EncryptWrapper.encrypt(pwdAccountUUID.getText());
    tcObj.setAccountUUID(accountUuid);
   }
  } else {
   // Disabling TCR clears the stored UUID, so enabling it again needs the UUID to be entered anew.
   tcObj.setAccountUUID("");
  }

  if(supportsHSE) {
   boolean hseEnabled = chkEnableEnforcement.isSelected();
   clonedEnforcementObj.setEnabled(hseEnabled);
   // When enforcement is off, only its flag is written; the previous accounts, key and OS versions
   // stay in the clone.
   if(hseEnabled) {
    clonedEnforcementObj.setTdrAccountObjs(tableModel.getTdrAccounts());
    if(authKeyChanged) {
     // The key is re-encrypted only after a change; otherwise the clone keeps the stored encrypted
     // value.
     String psk = new String(pwdAuthKey.getPassword());
     clonedEnforcementObj.setPsk(EncryptWrapper.encrypt(psk));
    }
    clonedEnforcementObj.setWinOsVersion(convertOsValue(String.valueOf(cbxWinOsVer.
     getSelectedItem())));
    clonedEnforcementObj.setMacOsVersion(convertOsValue(String.valueOf(cbxMacOsVer.
     getSelectedItem())));
   }
  }
 }

 /**
  * Turns a selector text back into an OsVersion by inverting osVerMap on each call. Null or
  * unknown text gives ANY; with the default texts, "Windows 10" gives WIN10_0.
  */
 private OsVersion convertOsValue(String select) {
  if(select == null) {
   return OsVersion.ANY;
  }
  Map<String, OsVersion> reversedMap = osVerMap.entrySet().stream()
   .collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
  return reversedMap.get(select) != null ? reversedMap.get(select) : OsVersion.ANY;
 }

 @Override
 public int ok() {
  if(!validateValues()) {
   return 1;
  }

  if(isTemplateMode) {
   if(chkEnableTCR.isSelected()) {
    // Prompt for setting other inheritance setting
    InheritanceSettingsObj.promptOtherInheritanceSettingChange(this.getTopLevelAncestor(), propManager,
     "tcr");
   }
   if(chkEnableEnforcement.isSelected()) {
    InheritanceSettingsObj.promptOtherInheritanceSettingChange(this.getTopLevelAncestor(), propManager,
     "Host Sensor Enforcement");
   }
  }

  syncValues();
  propManager.putProp(tcObj);
  // The clone is set on the system parameters even when supportsHSE is false; in that case
  // syncValues left it unchanged.
  SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp(
   "system-parameters", "");
  sysParams.setMobileVpnEnforcement(clonedEnforcementObj);

  if(!isTemplateMode) {
   if(tcObj.getEnabled()) {
    propManager.notifyUIEvent(this, "policy.tdr.create", null);
   } else {
    propManager.notifyUIEvent(this, "policy.tdr.delete", null);
   }

   propManager.notifyUIEvent(this, "cmd.reload.policies", null);

   if(supportsHSE && !origEnforcementObj.getEnabled()
    && clonedEnforcementObj.getEnabled()) {
    UtilDialog.info(this.getTopLevelAncestor(), mobileVpnSettingsReminderMsg,
     ConfigConst.GENERIC_DIALOG_TITLE);
   }
  }
  return 0;
 }

 /**
  * Nothing is checked while TCR is off. The key is validated only if it was typed or the field is
  * empty, so the spaces placeholder for a stored key passes. The account count is checked with a
  * strict greater-than, while the add button refuses at greater-than-or-equal.
  */
 private boolean validateValues() {
  if(!chkEnableTCR.isSelected()) {
   return true;
  }
  // Check the Account UUID
  String uuid = pwdAccountUUID.getText();
  String errMsg = validateUuid(uuid, accountUUIDChanged);

  if(errMsg != null) {
   UtilDialog.error(this.getTopLevelAncestor(),
    errMsg, ConfigConst.GENERIC_DIALOG_TITLE
   );
   pwdAccountUUID.requestFocusInWindow();
   return false;
  }

  if(supportsHSE) {
   if(chkEnableEnforcement.isSelected()) {
    String authKey = new String(pwdAuthKey.getPassword());
    if(authKeyChanged || authKey.length() == 0) {
     errMsg = validateAuthKey(new String(pwdAuthKey.getPassword()));
     if(errMsg != null) {
      UtilDialog.error(this.getTopLevelAncestor(),
       errMsg, ConfigConst.GENERIC_DIALOG_TITLE
      );
      pwdAuthKey.requestFocusInWindow();
      return false;
     }
    }

    if(tableModel.getTdrAccounts().length
     > MobileVpnEnforcementObj.MAX_TDR_ACCOUNT_SIZE) {
     UtilDialog.error(this.getTopLevelAncestor(),
      MessageFormat.format(tooManyTdrAccountsMsg,
       MobileVpnEnforcementObj.MAX_TDR_ACCOUNT_SIZE),
      ConfigConst.GENERIC_DIALOG_TITLE
     );
     return false;
    }
   }
  }
  return true;
 }

 /**
  * Expects non-null text and returns null when it is valid, or else the message to show. Length 0
  * gives errAuthKeyEmpty, and length 80 or more gives the length message with 79 in place of {0}.
  */
 public static String validateAuthKey(String uuid) {
  if(uuid.length() < 1) {
   return errAuthKeyEmpty;
  } else if(uuid.length() > 79) {
   Object[] args = {79};
   return MessageFormat.format(errAuthKey, args);
  }
  return null;
 }

 /**
  * Returns null when acceptable. Null or empty text always fails, but length and format are
  * checked only when the UUID was edited. The format is five hyphen-joined hex groups of 8, 4, 4,
  * 4 and 12 digits: 123e4567-e89b-12d3-a456-426614174000 passes, while 36 characters without that
  * grouping get invalidAccountUUIDContentMsg.
  */
 public static String validateUuid(String uuid, boolean accountUUIDChanged) {
  String errMsg = null;

  if(uuid == null || uuid.length() < 1) {
   errMsg = emptyAccountUUIDMsg;
  } else if(accountUUIDChanged) {
   if(uuid.length() < 1 || uuid.length() > ACCOUNT_UUID_LEN) {
    Object[] args = {ACCOUNT_UUID_LEN};
    errMsg = MessageFormat.format(invalidAccountUUIDLenMsg, args);
   } else if(!uuid.matches("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")) {
    errMsg = invalidAccountUUIDContentMsg;
   }
  }

  return errMsg;
 }

 /**
  * Sets every size and text to its English value before the bundle is read, so any key the bundle
  * lacks keeps the value set here.
  */
 private static void resourceDefaults() {
  paneWidth = 600;
  paneHeight = 150;
  paneHeightHSE = 570;
  txtFieldWidth = 400;
  enableTCRCheckboxText = "Enable Threat Detection & Response (TDR)";
  accountUUIDLblText = "Account UUID:";
  tipsText = "<html>Threat Detection and Response (TDR) is supported in "
   + "Fireware v11.12 and higher.</html>";
  accountUUIDTooltipText =
   "Must be between 1 and {0} characters.";
  emptyAccountUUIDMsg =
   "Please enter the account UUID.";
  invalidAccountUUIDLenMsg =
   "Account UUID must be between 1 and {0,number} characters.";
  asciiAccountUUIDMsg =
   "Account UUID must include ASCII characters" +
    " only.";
  tcrLicenseInfo = "<html>Threat Detection & Response license will be required to activate this feature on the device.</html>";
  accountUUIDDesc = "<html>To enable your Firebox to send network events to Threat Detection & Response, you must specify your Account UUID.</html>";
  invalidAccountUUIDContentMsg = "Please enter a valid account UUID.";
  tdrTitleText = "Threat Detection & Response (TDR)";
  hostSensorTitleText = "Host Sensor Enforcement";
  authKeyLblText = "TDR Authentication Key for the Primary Account UUID:";
  enableEnforcementText = "Enable Host Sensor Enforcement";
  otherAccIdDesc = "Optional TDR accounts:";
  minVerLblText = "Minimum Operating System Versions:";
  winOsVerLblText = "Windows";
  macOsVerLblText = "macOS";
  anyText = "Any";
  win81Text = "Windows 8.1";
  win10Text = "Windows 10";
  mac1013Text = "High Sierra 10.13";
  mac1014Text = "Mojave 10.14";
  mac1015Text = "Catalina 10.15";
  addTdrAccTitleText = "Add Account";
  editTdrAccTitleText = "Edit Account";
  removeActionConfirmationMsg = "Are you sure you want to remove the selected TDR account(s)?";
  tooManyTdrAccountsMsg = "You cannot specify more than four optional TDR accounts.";
  errAuthKeyEmpty = "You must specify a TDR authentication key.";
  errAuthKey =
   "The TDR authentication key must be between 1 and {0} characters.";
  enableHostSensorDesc = "<html>When you enable Host Sensor Enforcement, "
   + "hosts must have TDR Host Sensor installed to connect to this Firebox "
   + "through a mobile VPN.</html>";
  applyHostSensorDesc = "<html>Host Sensor Enforcement applies to TDR Host Sensor "
   + "installations associated with the primary Account UUID and "
   + "other Account UUIDs that you specify.</html>";
  colNameUuidText = "Account UUID";
  colNameAuthKeyText = "TDR Authetication Key";
  miniVerDesc = "<html>Host Sensor Enforcement includes operating system enforcement. "
   + "Specify the minimum operating system versions required for hosts to connect to this Firebox "
   + "through a mobile VPN.</html>";
  mobileVpnSettingsReminderMsg = "<html>In the mobile VPN settings, you must also "
   + "select to apply Host Sensor Enforcement to groups.</html>";
  btnAddText = "Add";
  btnEditText = "Edit";
  btnRemoveText = "Remove";
 }

 /**
  * Each key found in the bundle replaces the matching default. Size keys go through
  * Integer.parseInt, so a non-numeric value throws and stops the method, leaving the later keys at
  * their defaults.
  */
 private static void initLocalization() {
  String resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.paneWidth");
  if(resStr != null) paneWidth = Integer.parseInt(resStr);

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.paneHeight");
  if(resStr != null) paneHeight = Integer.parseInt(resStr);

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.paneHeightHSE");
  if(resStr != null) paneHeightHSE = Integer.parseInt(resStr);

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.txtFieldWidth");
  if(resStr != null) txtFieldWidth = Integer.parseInt(resStr);

  resStr = LocalizeUtils.getResStr(res,
   "TCRMainPane.ui.enableTCRCheckboxText.1");
  if(resStr != null) enableTCRCheckboxText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.accountUUIDLblText");
  if(resStr != null) accountUUIDLblText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tipsText");
  if(resStr != null) tipsText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.accountUUIDTooltipText");
  if(resStr != null) accountUUIDTooltipText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.emptyAccountUUIDMsg");
  if(resStr != null) emptyAccountUUIDMsg = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.invalidAccountUUIDLenMsg");
  if(resStr != null) invalidAccountUUIDLenMsg = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.asciiAccountUUIDMsg");
  if(resStr != null) asciiAccountUUIDMsg = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tcrLicenseInfo");
  if(resStr != null) tcrLicenseInfo = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.accountUUIDDesc");
  if(resStr != null) accountUUIDDesc = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.invalidAccountUUIDContentMsg");
  if(resStr != null) invalidAccountUUIDContentMsg = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tdrTitleText");
  if(resStr != null) tdrTitleText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.hostSensorTitleText");
  if(resStr != null) hostSensorTitleText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.authKeyLblText");
  if(resStr != null) authKeyLblText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.enableEnforcementText");
  if(resStr != null) enableEnforcementText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.otherAccIdDesc");
  if(resStr != null) otherAccIdDesc = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.minVerLblText");
  if(resStr != null) minVerLblText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.winOsVerLblText");
  if(resStr != null) winOsVerLblText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.macOsVerLblText");
  if(resStr != null) macOsVerLblText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.anyText");
  if(resStr != null) anyText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win81Text");
  if(resStr != null) win81Text = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.win10Text");
  if(resStr != null) win10Text = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac1013Text");
  if(resStr != null) mac1013Text = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac1014Text");
  if(resStr != null) mac1014Text = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mac1015Text");
  if(resStr != null) mac1015Text = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.macOsVerLblText");
  if(resStr != null) macOsVerLblText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.addTdrAccTitleText");
  if(resStr != null) addTdrAccTitleText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.editTdrAccTitleText");
  if(resStr != null) editTdrAccTitleText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.removeActionConfirmationMsg");
  if(resStr != null) removeActionConfirmationMsg = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.tooManyTdrAccountsMsg");
  if(resStr != null) tooManyTdrAccountsMsg = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.errAuthKeyEmpty");
  if(resStr != null) errAuthKeyEmpty = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.errAuthKey");
  if(resStr != null) errAuthKey = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.enableHostSensorDesc");
  if(resStr != null) enableHostSensorDesc = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.applyHostSensorDesc");
  if(resStr != null) applyHostSensorDesc = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.colNameUuidText");
  if(resStr != null) colNameUuidText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.colNameAuthKeyText");
  if(resStr != null) colNameAuthKeyText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.miniVerDesc");
  if(resStr != null) miniVerDesc = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.btnAdd");
  if(resStr != null) btnAddText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.btnEdit");
  if(resStr != null) btnEditText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.btnRemove");
  if(resStr != null) btnRemoveText = resStr;

  resStr = LocalizeUtils.getResStr(res, "TCRMainPane.ui.mobileVpnSettingsReminderMsg");
  if(resStr != null) mobileVpnSettingsReminderMsg = resStr;
 }

 /**
  * Keeps one TdrAccountObj per row, as element 0 of the row vector, while presenting two read-only
  * columns.
  */
 private class TdrAccountTableModel extends DefaultTableModel {
  private String[] columnNames =
   {colNameUuidText, colNameAuthKeyText};
  private int[] columnWidths =
   {140, 80};

  public int getColumnCount() {
   return columnNames.length;
  }

  @Override
  public boolean isCellEditable(int row, int col) {
   return false;
  }

  public String getColumnName(int col) {
   if(col < 0) return "";

   if(col >= columnNames.length) return "";

   return columnNames[col];
  }

  /**
   * Rows past the end give null. Column 0 shows the decrypted UUID, and column 1 always shows a
   * fixed mask, so the key itself is never displayed.
   */
  public synchronized Object getValueAt(int row, int col) {
   if(row >= dataVector.size()) return null;

   TdrAccountObj tdrAccount = getTdrAccountObjAt(row);
   if(col == 0) {
    return EncryptWrapper.decrypt(tdrAccount.getUuid());
   }
   if(col == 1) {
    return "********";
   }

   return null;
  }

  /**
   * Unwraps the account from its row vector; an out-of-range row makes elementAt throw.
   */
  public synchronized TdrAccountObj getTdrAccountObjAt(int row) {
   Vector<?> rowVec = (Vector<?>) dataVector.elementAt(row);
   return (TdrAccountObj) rowVec.elementAt(0);
  }

  /**
   * Ignores null and appends without firing table events, so callers must fire one themselves.
   */
  public synchronized void addTdrAccount(TdrAccountObj tdrAccount) {
   if(tdrAccount == null) {
    return;
   }
   if(dataVector == null) {
    dataVector = new Vector();
   }
   Vector rowVec = new Vector();
   rowVec.add(tdrAccount);
   dataVector.add(rowVec);
  }

  /**
   * Replaces every row with the clone() of each given account; a null array keeps the current
   * rows.
   */
  public synchronized void cloneTdrAccounts(TdrAccountObj[] tdrAccounts) {
   if(tdrAccounts == null) {
    return;
   }
   dataVector = new Vector();
   for(TdrAccountObj networkObj : tdrAccounts) {
    addTdrAccount(networkObj.clone());
   }
  }

  /**
   * Collects the column 0 values, the decrypted UUIDs, in row order.
   */
  public String[] getTdrUuids() {
   List<String> tdrUuids = new ArrayList<String>();
   for(int i = 0; i < getRowCount(); i++) {
    tdrUuids.add((String) getValueAt(i, 0));
   }
   return tdrUuids.toArray(new String[0]);
  }

  /**
   * Returns the stored row objects themselves in model order; syncValues hands this array to the
   * clone.
   */
  public TdrAccountObj[] getTdrAccounts() {
   int size = dataVector.size();
   TdrAccountObj[] TdrAccountObjs = new TdrAccountObj[size];
   for(int i = 0; i < size; i++) {
    TdrAccountObjs[i] = getTdrAccountObjAt(i);
   }
   return TdrAccountObjs;
  }

  /**
   * The preferred widths are 140 and 80; an index outside the columns gives 0.
   */
  public int getColumnWidth(int column) {
   if(column < 0 || column >= columnNames.length) {
    return 0;
   }
   return columnWidths[column];
  }
 }

}
