/*
 * Swing settings pane for IPS on an HTTP proxy. It edits one HttpIpsConfigObj: setArg checks the
 * license and loads the object into the controls, and syncValuesFromUI writes the controls back
 * into that same object. The static block fills English defaults first and then replaces each one
 * that the resource bundle defines. Instance fields and the constructors read those strings, so
 * localization is done before any pane exists. guiComponentsState keeps the controls' enabled
 * state consistent. It runs after construction, after setArg, and from the item listeners.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.ips.ProxyIPSConfigPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpAdvancedIPS extends JPanel implements ICategoryPropPane {

  static Logger logger = Logger.getLogger(CategoryPropPaneHttpAdvancedIPS.class);
  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  /**
   * Set by the static block. It stays null if loading the bundle throws, and then each string
   * keeps its English default.
   */
  static ResourceBundle res = null;
  private static String ckBoxEnableIPS;
  private static String descLbl;
  private static String logNotificationBtn;
  private static String protectionTypeLbl;
  private static String ckBoxEnableSpyware;
  private static String allowTransaction;
  private static String denyTransaction;
  private static String autoBlockSource;
  private static String dropConnection;
  private static String licenseInfoLbl;
  private static String borderTitle;
  private static String actionBorderTitle;
  private static String tmpltLicenseInfoLbl;
  private static String strIB;
  private static String strIPS;

  /**
   * These literals are both the combo's items and the values that setArg and syncValuesFromUI
   * compare against, so the three must stay identical.
   */
  final String PROTECTION_TYPE_CLIENT = "Client";
  final String PROTECTION_TYPE_SERVER = "Server";

  /**
   * Captured at construction from the already-localized statics, ordered allow, deny, drop, block.
   */
  private final String[] httpActionOptions = new String[]{allowTransaction, denyTransaction, dropConnection, autoBlockSource};

  private IPropertyManager propManager;
  private HttpIpsConfigObj httpIpsConfigObj;

  private final JLabel lblTitle = new JLabel(" ");
  private final JCheckBox ckbEnableIPS = new JCheckBox();
  private final JLabel lblLicenseInfo = new JLabel("");
  private final JPanel pnlProtectionType = new JPanel();
  private final JLabel lblProtectionType = new JLabel(protectionTypeLbl);
  private final JComboBox cbxProtectionType = new JComboBox(new DefaultComboBoxModel());
  /**
   * Name of the service placed into the {0} slots of the enable-checkbox text and the license
   * messages.
   */
  private String ipsService = strIPS;
  private JPanel pnlSpyware;
  private final JCheckBox ckbEnableSpyware = new JCheckBox(ckBoxEnableSpyware);
  private ProxyIPSConfigPane ipsConfigPane;

  static {
    // Defaults must be set before initLocalization, because it only overwrites a string when the
    // bundle returns a non-null value. Any throw here is logged and the remaining strings stay as
    // they are.
    try {
      resourceDefaults();
      
      res = WgResourceBundleLoader.getBundle(resourceFile);

      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }


  public CategoryPropPaneHttpAdvancedIPS(IPropertyManager propManager) {
    // The order matters: jbInit creates ipsConfigPane, and initialize and guiComponentsState both
    // use it. A failure is logged and the constructor still returns, so the pane may be only
    // partly built.
    try {
      this.propManager = propManager;
      jbInit();
      initialize();
      guiComponentsState();
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }


  public CategoryPropPaneHttpAdvancedIPS(IPropertyManager propManager, String title, Object args) {
    // setArg asserts validateArg, so args must be a non-null HttpIpsConfigObj. The IPS checkbox is
    // still unselected at this point, so no validation dialog can appear.
    this(propManager);
    setTitle(title);
    setArg(args);
  }


  public void setUIViewOnly(boolean viewOnly) {
    // The flag goes unchanged to setEnabled on the three controls and negated to the config pane's
    // setViewOnly. A later guiComponentsState call resets these enabled states from the checkbox.
    ckbEnableIPS.setEnabled(viewOnly);
    cbxProtectionType.setEnabled(viewOnly);
    ckbEnableSpyware.setEnabled(viewOnly);

    ipsConfigPane.setViewOnly(!viewOnly);
  }


  public boolean validateArg(Object obj) {
    if (obj == null) {
      return false;
    }

    // do not check validity if not checked (not enable)
    if (ckbEnableIPS.isSelected()) {
      String msgError =  ipsConfigPane.validateValues();
      if (msgError != null){
        UtilDialog.error(this.getTopLevelAncestor(), msgError, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }

    if (obj instanceof HttpIpsConfigObj) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Three outcomes follow. A licensed device loads values and lets the user edit. Template mode
   * loads values but shows the template license note. Otherwise the checkbox is cleared and
   * disabled, and populateValues is not called. Each setSelected call can fire the item listeners,
   * which rerun guiComponentsState.
   */
  public void setArg(Object obj) {
    Assert.isTrue(validateArg(obj));

    httpIpsConfigObj = (HttpIpsConfigObj) obj;
    boolean isIBLic = false;
    
    //Get Feature IPS.
    ILicenseManager licManager = propManager.getLicenseManager();
    if (licManager == null) {
      logger.error("The license manager is not available");
    } else {
      try {
        // A status of zero or more counts as licensed. Otherwise an expired feature whose keyType
        // is "subscription" still counts. A null license manager, or any throw here, leaves
        // isIBLic false.
        if (licManager.getFeatureStatus(Feature.FEATURE_V_IPS) >= 0) {
          isIBLic = true;
        } else {
          Feature status = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_IPS);
          if (status != null){
            if (status.keyType.equals("subscription")){
              isIBLic = true;
            }
          }
        }
      }catch (Throwable e){
        e.printStackTrace();
        logger.error(e.getMessage(), e);
      }
    }
    if (isIBLic){
      lblLicenseInfo.setText("");
      ckbEnableIPS.setSelected(httpIpsConfigObj.isIpsEnabled());
      ckbEnableIPS.setEnabled(true);
      ipsConfigPane.setGUIEnabled(ckbEnableIPS.isSelected());
      ipsConfigPane.populateValues(httpIpsConfigObj);

    }else if (propManager.isTemplateMode()){
      // For example, the default template "{0} license will be required…" with strIPS gives
      // "Intrusion Prevention license will be required for activation of this feature on the
      // device."
      lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, ipsService));
      ckbEnableIPS.setSelected(httpIpsConfigObj.isIpsEnabled());
      ckbEnableIPS.setEnabled(true);
      ipsConfigPane.setGUIEnabled(ckbEnableIPS.isSelected());
      ipsConfigPane.populateValues(httpIpsConfigObj);
    }else{
      lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, ipsService));
      ckbEnableIPS.setSelected(false);
      ckbEnableIPS.setEnabled(false);
      ipsConfigPane.setGUIEnabled(false);
    }

    // Set the protection selection.
    if (httpIpsConfigObj.getProtectionType().equals(ProxyActionObj.ProtectionType.SERVER)){
      cbxProtectionType.setSelectedItem(PROTECTION_TYPE_SERVER);
    }else {
      cbxProtectionType.setSelectedItem(PROTECTION_TYPE_CLIENT);
    }

    // Set the spyware panel
    ckbEnableSpyware.setSelected(httpIpsConfigObj.isEnableSpywareProtection());

    // Needed because the setSelected calls above fire listeners only when a value changes, so the
    // enabled state may not yet match the loaded values.
    guiComponentsState();

  }


  public void setTitle(String str) {
    if (str == null){
      return;
    }
    lblTitle.setText(str);
  }


  public void setDescription(String str) {
  }


  /**
   * Requires a prior setArg, since it writes into httpIpsConfigObj. It always returns true.
   */
  public boolean syncValuesFromUI() {
    httpIpsConfigObj.setIpsEnabled(ckbEnableIPS.isSelected());

    // Synchronize the protection type selected.
    String protType = (String)cbxProtectionType.getSelectedItem();
    if (protType != null && protType.equals(PROTECTION_TYPE_SERVER)){
      httpIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
    }else{
      httpIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);
    }
    
    // Synchronize spyware selection.
    if (protType != null && protType.equals(PROTECTION_TYPE_SERVER)){
      httpIpsConfigObj.setEnableSpywareProtection(false);
    }else{
      httpIpsConfigObj.setEnableSpywareProtection(ckbEnableSpyware.isSelected());
    }

    //Synchronize IPS selection.
    ipsConfigPane.syncValues(httpIpsConfigObj);
    
    return true;
  }




  private void jbInit() throws Exception {
    setLayout(new BorderLayout(2, 0));
    final JPanel pnlUpperContainer = new JPanel(new BorderLayout());
    add(pnlUpperContainer, BorderLayout.NORTH);
    pnlUpperContainer.setBorder(new EmptyBorder(0, 0, 2, 0));
    pnlUpperContainer.add(lblTitle, BorderLayout.WEST);


    final JPanel pnl_container = new JPanel();
    pnl_container.setLayout(new BorderLayout());
    add(pnl_container, BorderLayout.CENTER);

    final JPanel main_content = new JPanel();
    pnl_container.add(main_content, BorderLayout.CENTER);
    // This one layout instance is shared by main_content and ips_enable_panel, so both stack
    // vertically with a 1-pixel gap and stretch children across the width.
    VerticalFlowLayout v_layout = new VerticalFlowLayout();
    v_layout.setHgap(0);
    v_layout.setVgap(1);
    v_layout.setHorizontalFill(true);
    main_content.setLayout(v_layout);     // This will be the main layout.


      final JPanel ips_enable_panel = new JPanel(v_layout);
      main_content.add(ips_enable_panel);
      ips_enable_panel.setBorder(new EmptyBorder(1, 0, 2, 0));
      // Enable disable IPS for HTTP proxy.
        ips_enable_panel.add(lblLicenseInfo);
        ips_enable_panel.add(Box.createVerticalStrut(1));
        ips_enable_panel.add(ckbEnableIPS);
        ckbEnableIPS.setMargin(new Insets(2,0,2,2));
        ckbEnableIPS.setSelected(false);

        lblLicenseInfo.setForeground(Color.red);

        // The fixed 15-pixel height keeps the row the same size when the text is empty in the
        // licensed case.
        lblLicenseInfo.setPreferredSize(new Dimension(3, 15));
      // Set the protection type
      main_content.add(pnlProtectionType);
      pnlProtectionType.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      pnlProtectionType.setBorder(new EmptyBorder(5, 19, 0, 0));
        pnlProtectionType.add(lblProtectionType);
        pnlProtectionType.add(Box.createHorizontalStrut(10));
        Dimension size = cbxProtectionType.getPreferredSize();
        // Only the width is forced to 125; the height keeps the combo's own preferred height.
        cbxProtectionType.setPreferredSize(new Dimension(125, size.height));
        pnlProtectionType.add(cbxProtectionType);
      // Set the IPS config pane.
      ipsConfigPane = new ProxyIPSConfigPane(propManager, httpIpsConfigObj);
      ipsConfigPane.setBorder(BorderFactory.createEmptyBorder(5,16,0,5));

      // Set the spyware panel
      pnlSpyware = new JPanel(new GridLayout(1,2,5,5));
      pnlSpyware.setBorder(BorderFactory.createEmptyBorder(5,15,0,0));
      pnlSpyware.add(ckbEnableSpyware);
      // The right-hand cell of the spyware row is a component owned by the config pane, so the row
      // sits above the config pane but shows part of it.
      pnlSpyware.add(ipsConfigPane.getBodyScan());
      main_content.add(pnlSpyware);

      // Add the IPS config pane
      main_content.add(ipsConfigPane);

  }


  private void initialize() {
    // With default strings, ckBoxEnableIPS "Enable {0}" becomes "Enable Intrusion Prevention".
    ipsService = strIPS;
    ckbEnableIPS.setText(MessageFormat.format(ckBoxEnableIPS, ipsService));

    Font font = lblTitle.getFont();
    lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

    //Set the options for the protection type.
    String[] protTypesOpts = new String[] {PROTECTION_TYPE_CLIENT, PROTECTION_TYPE_SERVER};
    cbxProtectionType.setModel(new DefaultComboBoxModel(protTypesOpts));

    cbxProtectionType.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        try {
          // A combo change fires DESELECTED for the old item and SELECTED for the new one.
          // Filtering to SELECTED runs guiComponentsState once per change.
          if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
          }
        } catch (Throwable ex) {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
      }
    });

    // Unlike the combo listener, this one reacts to both states, because unchecking must disable
    // the controls as well.
    ItemListener itemListener = new java.awt.event.ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        try {
          guiComponentsState();
        } catch (Throwable ex) {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
      }
    };

    ckbEnableIPS.addItemListener(itemListener);
  }

  /**
   * Every dependent control follows the IPS checkbox. When it is checked and Server is selected,
   * only the spyware checkbox is disabled again. For example, checked with Client leaves all
   * controls enabled, and unchecked disables all of them regardless of the protection type.
   */
  protected void guiComponentsState() {
    boolean isIPSSelected = ckbEnableIPS.isSelected();

    cbxProtectionType.setEnabled(isIPSSelected);
    ckbEnableSpyware.setEnabled(isIPSSelected);
    ipsConfigPane.setGUIEnabled(isIPSSelected);

    if (isIPSSelected){
      // Decide if the spyware must be eneabled.
      String selProtType = (String)cbxProtectionType.getSelectedItem();
      if (selProtType != null && selProtType.equals(PROTECTION_TYPE_SERVER)){
        ckbEnableSpyware.setEnabled(false);
      }else{
        ckbEnableSpyware.setEnabled(true);
      }
    }
  }




  void btnLogNotification_actionPerformed(ActionEvent actionEvent) {
    try {
      // Does nothing while IPS is unchecked.
      if (!ckbEnableIPS.isSelected()) {
        return;
      }
      Container container = getTopLevelAncestor();
      boolean isModal = true;

      ArrayList logs = new ArrayList();
      // The dialog gets a one-element list holding this config's log and notification object.
      logs.add(httpIpsConfigObj.getIpsLogNotif());

      CommonPropDialog dlg;
      // The dialog owner matches the top-level window type. Any other ancestor, including none,
      // makes the Frame cast throw, and the catch only logs it.
      if (container instanceof Dialog) {
        dlg = new LogNotificationDialog((Dialog) container, propManager, logs, isModal);
      } else {
        dlg = new LogNotificationDialog((Frame) container, propManager, logs, isModal);
      }
      dlg.snapToCenter(container);
      dlg.setVisible(true);
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }


  /**
   * English fallbacks. {0} slots are filled later with MessageFormat, for example licenseInfoLbl
   * becomes "No Intrusion Prevention license".
   */
  private static void resourceDefaults() {
    ckBoxEnableIPS = "Enable {0}";
    descLbl = "Select an action when an {0} match found";
    logNotificationBtn = "Logging and Notification...";

    protectionTypeLbl = "Protection type:";
    ckBoxEnableSpyware = "Enable Spyware protection";

    allowTransaction = "<html><b>Allow:</b> allow the transaction to pass through";
    denyTransaction = "<html><b>Deny:</b> deny the transaction and send a deny message";
    dropConnection = "<html><b>Drop:</b> drop the connection immediately";
    autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
    licenseInfoLbl = "No {0} license";

    borderTitle = "Spyware Protection";
    actionBorderTitle = "Actions";
    strIB = "IntrusionBlocker";
    strIPS = "Intrusion Prevention";
    tmpltLicenseInfoLbl = "{0} license will be required for activation " +
            "of this feature on the device.";
  }

  /**
   * Each key replaces its default only when the lookup returns non-null. If a lookup throws, the
   * strings after it keep their defaults and the error is logged.
   */
  private static void initLocalization() {
    try {

      String value = LocalizeUtils.getResStr(res, "ui.ckBoxEnableIPS");
      if (value != null) {
        ckBoxEnableIPS = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.strIB");
      if (value != null) {
        strIB = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.strIPS");
      if (value != null) {
        strIPS = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.descLbl");
      if (value != null) {
        descLbl = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
      if (value != null) {
        tmpltLicenseInfoLbl = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.logNotificationBtn");
      if (value != null) {
        logNotificationBtn = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.protectionTypeLbl");
      if (value != null){
        protectionTypeLbl = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.ckBoxEnableSpyware");
      if (value != null){
        ckBoxEnableSpyware = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.allowTransaction");
      if (value != null) {
        allowTransaction = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.denyTransaction");
      if (value != null) {
        denyTransaction = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.dropConnection");
      if (value != null) {
        dropConnection = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.autoBlockSource");
      if (value != null) {
        autoBlockSource = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
      if (value != null) {
        licenseInfoLbl = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.borderTitle");
      if (value != null) {
        borderTitle = value;
      }

      value = LocalizeUtils.getResStr(res, "ui.actionBorderTitle");
      if (value != null){
        actionBorderTitle = value;
      }

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
