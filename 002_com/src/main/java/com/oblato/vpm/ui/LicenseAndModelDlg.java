/*
 * Shows a dialog that asks the user how to upgrade a configuration whose device model is named in
 * a prompt: either supply feature keys or pick a device type and model. The two radio buttons
 * share one item listener, which calls guiComponentsState so that only the chosen half of the
 * dialog is enabled. The OK button checks the same radio buttons and either validates the pasted
 * keys in doOk or closes through the inherited ok(). Callers read getModel afterwards only when
 * the model choice was made. The UI strings come from a resource bundle and fall back to English
 * defaults.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.DeviceType;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.license.AddLicenseDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class LicenseAndModelDlg extends AddLicenseDialog {

  static Logger logger = Logger.getLogger(LicenseAndModelDlg.class);
  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;

  /**
   * Each string starts as "" and is filled by the static block below; these declarations come
   * before that block, so their initializers run first and do not overwrite the loaded values.
   */
  private static String featureKey = "";
  private static String deviceModel = "";
  private static String modelLabel = "";
  private static String promptMsg = "";
  private static String wrongLicenseMsg = "";

  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private static void resourceDefaults() {
    featureKey = "Feature key";
    deviceModel = "Device model";
    modelLabel = "Model:";
    promptMsg = "<html>This configuration file specifies {0} which is no longer supported<br>" +
        "by Fireware 11.x.If you are migrating this configuration file to a new<br>" +
        "device, you must provide the new feature key or specify the new<br>" +
        "device model.</html>";

    wrongLicenseMsg = "This license specifies model {0} which is no longer supported.";

  }

  /**
   * Each key replaces the default only when the bundle returns a non-null value, so a partly
   * translated bundle mixes translated and English strings.
   */
  private static void initLocalization(){
    String s;

    s = LocalizeUtils.getResStr(res, "LicenseAndModelDlg.ui.featureKey");
    featureKey = (s!=null) ? s : featureKey ;
    s = LocalizeUtils.getResStr(res, "LicenseAndModelDlg.ui.deviceModel");
    deviceModel = (s!=null) ? s : deviceModel ;
    s = LocalizeUtils.getResStr(res, "LicenseAndModelDlg.ui.model");
    modelLabel = (s!=null) ? s : modelLabel ;

    s = LocalizeUtils.getResStr(res, "LicenseAndModelDlg.msg.promtMsg");
    promptMsg = (s!=null) ? s : promptMsg ;
    s = LocalizeUtils.getResStr(res, "LicenseAndModelDlg.msg.wrongLicenseMsg");
    wrongLicenseMsg = (s!=null) ? s : wrongLicenseMsg ;
  }

  private final BorderLayout borderLayout1 = new BorderLayout();
  private final FlowLayout flowLayout1 = new FlowLayout();
  private final JPanel pnlRoot = new JPanel();
  private Border border1;
  private final GridLayout gridLayout1 = new GridLayout();
  private final JPanel pnlBtm = new JPanel();
  private final JPanel pnlButtonCont = new JPanel();
  private final JComboBox cbxModel = new JComboBox<>();
  private final JComboBox cbxType = new JComboBox<>();
  private final JButton btnOk = new JButton();
  private final JRadioButton rdbLicense = new JRadioButton();
  private final JRadioButton rdbModel = new JRadioButton();

  /**
   * Holds the model name substituted into the {0} of the prompt; it is set before jbInit runs,
   * because jbInit formats it.
   */
  private String modelFromConfig;

  /**
   * An exception from building the UI is printed and not rethrown, so the dialog can still be
   * returned partly built.
   */
  public LicenseAndModelDlg(Frame parent, VPMPropertyManager propMgr, String modelFromConfig,
                            boolean fromSysMgr) {
    super(parent, propMgr, fromSysMgr);

    try {
      this.modelFromConfig = modelFromConfig;
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Valid only after the model radio button is chosen. It returns the selected entry of the model
   * combo, which is null if the chosen type has no models.
   */
  public String getModel() {
    Assert.isTrue(rdbModel.isSelected());

    return (String)cbxModel.getSelectedItem();
  }

  private void jbInit() throws Exception {
    // Clears whatever content the parent dialog placed, so only the layout built here is shown.
    getContentPane().removeAll();
    add(pnlRoot);

    border1 = BorderFactory.createEmptyBorder(12,12,11,11);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    gridLayout1.setHgap(5);
    pnlRoot.setLayout(borderLayout1);

    borderLayout1.setVgap(20);
    pnlRoot.setBorder(border1);

    ButtonGroup btnGrp = new ButtonGroup();
    btnGrp.add(rdbLicense);
    btnGrp.add(rdbModel);
    JPanel pnl = new JPanel();
    pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

    pnl.add(rdbLicense);
    rdbLicense.setText(featureKey);
    rdbLicense.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);

    JPanel pnlFeatureKey = new JPanel();
    pnlFeatureKey.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    pnlFeatureKey.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(featureKey), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    pnlFeatureKey.setLayout(new BoxLayout(pnlFeatureKey, BoxLayout.Y_AXIS));
    pnlFeatureKey.add(createFeatureKeyPanel());
    pnl.add(pnlFeatureKey);

    rdbModel.setText(deviceModel);
    rdbModel.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    pnl.add(rdbModel);

    JPanel pnlModel = new JPanel();
    pnlModel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    pnlModel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(deviceModel), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    pnlModel.setLayout(new BoxLayout(pnlModel, BoxLayout.Y_AXIS));
    pnlModel.add(createDeviceModePanel());
    pnl.add(pnlModel);

    Object[] objs = {modelFromConfig};
    // MessageFormat treats single quotes as escapes, so a translated prompt that contains an
    // apostrophe must double it.
    String msg = MessageFormat.format(promptMsg, objs);
    lblMsg.setText(msg);
    pnlRoot.add(lblMsg, BorderLayout.NORTH);
    pnlRoot.add(pnl, BorderLayout.CENTER);
    pnlRoot.add(pnlBtm, BorderLayout.SOUTH);
    pnlBtm.setLayout(flowLayout1);
    pnlBtm.add(pnlButtonCont, null);

    pnlButtonCont.setLayout(new SpringLayout());

    pnlButtonCont.add(btnOk, null);
    pnlButtonCont.add(btnCancel, null);
    pnlButtonCont.add(Box.createHorizontalStrut(30), null);
    pnlButtonCont.add(btnHelp, null);
    // One row of four cells: OK, Cancel, a 30-pixel spacer and Help, with 5 pixels between cells.
    SpringUtilities.makeCompactGrid(pnlButtonCont, 1, 4, 0, 0, 5, 0);

    btnOk.setText("Upgrade Configration File");
    btnCancel.setText(Resource.getString("button.cancel"));

    btnCancel.setMnemonic(Resource.getString( "AddLicenseDialog.CMne.mne" ).trim().charAt(0));
    btnHelp.setMnemonic(Resource.getString( "AddLicenseDialog.HMne.mne" ).trim().charAt(0));


    ItemListener rdbGrpActionListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        guiComponentsState();
      }
    };
    rdbLicense.addItemListener(rdbGrpActionListener);
    // Only the license button has its listener at this point, so selecting it fires
    // guiComponentsState once and starts the dialog with the model combos disabled. A later switch
    // fires both listeners, and the repeated call does no harm.
    rdbLicense.setSelected(true);
    rdbModel.addItemListener(rdbGrpActionListener);

    this.setResizable(false);
  }

  /**
   * Apart from building the key panel, this method registers the OK button's action listener, so
   * each extra call would add another listener.
   */
  private JPanel createFeatureKeyPanel() {
    JPanel panel = new JPanel(); // unbordered panel

    JPanel txtBtnPanel = new JPanel();
    txtBtnPanel.setLayout(gridLayout1);

    btnBrowse.setMargin(new Insets(1, 12, 1, 12));
    btnBrowse.setText(Resource.getString("button.browse"));

    btnPaste.setFocusPainted(true);
    btnPaste.setMargin(new Insets(1, 12, 1, 12));
    btnPaste.setText(Resource.getString("button.paste"));

    btnClear.setMargin(new Insets(1, 12, 1, 12));
    btnClear.setText(Resource.getString("button.clear"));

    btnBrowse.setMnemonic(Resource.getString( "AddLicenseDialog.BMne.mne" ).trim().charAt(0));
    btnPaste.setMnemonic(Resource.getString( "AddLicenseDialog.PMne.mne" ).trim().charAt(0));
    btnClear.setMnemonic(Resource.getString( "AddLicenseDialog.lMne.mne" ).trim().charAt(0));

    txaLicenses.setRows(15);
    scpServices.getViewport().add(txaLicenses, null);

    JPanel buttonsPanel = new JPanel(new BorderLayout());
    panel.setLayout(new BorderLayout(10,10));

    buttonsPanel.add(scpServices, BorderLayout.CENTER);
    panel.add(buttonsPanel, BorderLayout.CENTER);

    JPanel pnlButtons = new JPanel(new SpringLayout());
    pnlButtons.add(btnBrowse);
    pnlButtons.add(btnPaste);
    pnlButtons.add(btnClear);
    // Three rows and one column stack Browse, Paste and Clear with 5 pixels between them.
    SpringUtilities.makeCompactGrid(pnlButtons, 3, 1, 0, 0, 0, 5);
    panel.add(pnlButtons, BorderLayout.EAST);

    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // With the license option, doOk validates the keys before closing. With the model option,
        // the dialog closes through ok() without checking anything.
        if(rdbLicense.isSelected()){
          doOk();
        }else if(rdbModel.isSelected()){
          LicenseAndModelDlg.this.ok();
        }
      }
    });
    return panel;
  }

  private JPanel createDeviceModePanel() {
    JPanel panel = new JPanel(new BorderLayout()); // unbordered panel

    JLabel label = new JLabel();
    label.setText(modelLabel);
    // Center panel - model label and type/model dropdowns
    JPanel centerPanel = new JPanel(new BorderLayout(15, 0));
    panel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.setBorder(new EmptyBorder(16, 16, 15, 15));

    JPanel comboBoxPanel = new JPanel(new SpringLayout());
    centerPanel.add(comboBoxPanel, BorderLayout.CENTER);
    comboBoxPanel.add(label);

    comboBoxPanel.add(cbxType);
    comboBoxPanel.add(Box.createHorizontalStrut(1));
    comboBoxPanel.add(cbxModel);
    comboBoxPanel.add(Box.createRigidArea(new Dimension(1, 1)));

    comboBoxPanel.add(Box.createHorizontalStrut(1));

    // Type XTM is preselected before the listener is attached, so the model list is filled once,
    // by the explicit refresh below.
    cbxType.setModel(new DefaultComboBoxModel<>(ModelInfo.getAllDeviceTypes()));
    cbxType.setSelectedItem(ModelInfo.getDeviceTypeById("XTM"));
    cbxType.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cbxType_itemStateChanged(e);
      }
    });

    refreshModelCombobox();
    // The width is fixed at 170 while the preferred height is kept, so the type and model combos
    // line up whatever their contents.
    for (JComponent comp : new JComponent[] {cbxType, cbxModel}) {
      Dimension dim = comp.getPreferredSize();
      dim.width = 170;
      comp.setPreferredSize(dim);
    }
    // The six components form three rows of two: label and type, spacer and model, and two fillers
    // with an 11-pixel column gap.
    SpringUtilities.makeCompactGrid(comboBoxPanel, 3, 2, 0, 0, 11, 3);

    return panel;
  }

  private void cbxType_itemStateChanged(ItemEvent e) {
    try {
      // A type change fires a DESELECTED event and then a SELECTED one; refreshing only on
      // SELECTED rebuilds the list once.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        refreshModelCombobox();
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();

      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Replaces the model list entirely with the products of the selected type. A null type gives an
   * empty list, and errors are logged so the dialog stays open.
   */
  private void refreshModelCombobox() {
    try {
      DeviceType deviceType = (DeviceType)cbxType.getSelectedItem();
      if (deviceType == null) {
        cbxModel.setModel(new DefaultComboBoxModel<>());
      }
      else {
        cbxModel.setModel(new DefaultComboBoxModel<>(ModelInfo.getProductNameList(deviceType.getId())));
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Enables exactly one input half and greys the license text area when it is read-only. If
   * neither radio button is selected, nothing changes.
   */
  private void guiComponentsState(){
    if(rdbLicense.isSelected()){
      cbxModel.setEnabled(false);
      cbxType.setEnabled(false);
      btnBrowse.setEnabled(true);
      btnPaste.setEnabled(true);
      btnClear.setEnabled(true);
      txaLicenses.setEditable(true);
      txaLicenses.setBackground(Color.WHITE);
    }else if (rdbModel.isSelected()){
      cbxModel.setEnabled(true);
      cbxType.setEnabled(true);
      btnBrowse.setEnabled(false);
      btnPaste.setEnabled(false);
      btnClear.setEnabled(false);
      txaLicenses.setEditable(false);
      txaLicenses.setBackground(Color.LIGHT_GRAY);
    }
  }

  /**
   * Parses, validates and stores the pasted keys, then closes through super.ok() only if every
   * piece passes. Each failure shows an error and returns, leaving the dialog open.
   */
  private void doOk() {
    String sb = txaLicenses.getText().trim();

    if (sb.isEmpty()) {
      UtilDialog.error(this, Resource.getString("vpm.license.err.empty"), Resource.getString("vpm.title"));
      return;
    }

    // get the list of license
    String token = Resource.getString("vpm.license.dialog.add.seperator");
    // The separator comes from resources; text with two keys and one separator gives two pieces to
    // check.
    String[] token_array = sb.split(token);
    LicenseObj ldm;

    // The list is cleared on each attempt, so an earlier failed click leaves no leftovers. After a
    // failure in this pass, the list holds the licenses accepted before the failing one.
    newLicenses.removeAllElements();

    String unknownUuidMsg = "";
    try {
      for (int i = 0; i < token_array.length; i++) {
        // prevent extra "\n\n" and empty lines
        if (token_array[i].isEmpty()) {
          continue;
        }

        // check syntax
        ldm = LicenseObj.createLicense(token_array[i]);

        // A piece that parses to no license is skipped silently rather than reported.
        if (ldm == null) {
          continue;
        }
        if (!propManager.getLicenseManager().verifyLicense(ldm)) {
          UtilDialog.error(this, String.format(Resource.getString("vpm.license.err.invalid"), ldm.id), Resource.getString("vpm.title"));
          return;
        }
        // check that the license specifies a currently supported model
        if(!ModelInfo.isValidModel(ldm.model)){
          Object[] objs = {ldm.model};
          UtilDialog.error(this, MessageFormat.format(wrongLicenseMsg, objs), Resource.getString("vpm.title"));
          return;
        }


        // The first license fixes the serial number when none is known. For example, with no
        // serial yet, a key for serial A sets it to A, and a later key for serial B is then
        // checked against A.
        if (sn == null || sn.equals("")) {
          sn = ldm.serialNumber;
        }
        else if (!allowMultiLicenses && !sn.equals(ldm.serialNumber)) {
          if (allowSNChangeMsg == null) {
            // does not allow SN change
            UtilDialog.error(this, Resource.getString("vpm.license.dialog.add.err.sn", ldm.id), Resource.getString("vpm.title"));
            return;
          }
          else {
            if (UtilDialog.confirm_yes_no(this, MessageFormat.format(allowSNChangeMsg, ldm.id), ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.NO_OPTION) {
              return;
            }
            sn = ldm.serialNumber;
          }
        }

        // Licenses that carry unrecognized features are listed by id with those features, one per
        // line.
        String extraFeatureFound = ldm.getUnknownFeatures();
        if (extraFeatureFound != null) {
          unknownUuidMsg += ldm.id + " (" + extraFeatureFound + ")\n";
        }

        newLicenses.addElement(ldm);
      }

      // all validity checks passed

      super.ok();

    }
    catch (LicenseManagerException ex) {
      UtilDialog.error(this, ex.getMessage(), Resource.getString("vpm.title"));
      logger.error(ex.getMessage(), ex);
    }
    catch (LicenseFormatException ex) {
      UtilDialog.error(this, ex.getMessage(), Resource.getString("vpm.title"));
      logger.error(ex.getMessage(), ex);
    }
    catch (Exception ex) {
      // Any other failure while parsing gets the inherited generic message instead of the
      // exception text, which is only logged.
      UtilDialog.error(this, parsingFeatureKeyErrMsg, Resource.getString("vpm.title"));
      logger.error("Error occurred while parsing feature key content.", ex);
    }

  }
}
