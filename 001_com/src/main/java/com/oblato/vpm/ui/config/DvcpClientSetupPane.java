/*
 * Builds a Swing settings pane that turns a device into a centrally managed device and edits its
 * settings: a device name, an ordered list of management server addresses, a shared secret with a
 * confirm field, a CA certificate text, a debug-log switch and, on a second tab, an optional SSL
 * management tunnel. The constructor copies the stored DVCPclientObj and SslClientObj from the
 * IPropertyManager into working objects, builds the layout, wires the listeners, fills the fields
 * and then sets which controls are enabled. While the user edits, document, item and list
 * listeners call getContentState and pass its result to fireContentStatus, so the host knows
 * whether the required fields are filled. ok runs validateValues, then syncValues writes the
 * fields back into the working objects, and both objects are stored through putProp. Static
 * initialisation first sets English defaults for every text and then replaces each one that the
 * resource bundle supplies.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The Centralized Management (managed device) settings pane.
 *
 */
public class DvcpClientSetupPane extends AbstractPropPane {
  /**
   * Class logger used by the catch blocks below, which log a Throwable instead of letting it
   * escape to the Swing caller.
   */
  static Logger logger = Logger.getLogger(DvcpClientSetupPane.class);

  //-------------------------------------------
  // localization definitions.
  //-------------------------------------------

  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

  /**
   * Stays null if getBundle throws, because the exception then skips initLocalization and every
   * text keeps its English default.
   */
  static ResourceBundle res = null;

  /**
   * Preferred pane size in pixels, 600 by 550 unless the bundle overrides it; applied at the end
   * of the constructor.
   */
  static private int rootPaneWidth = 0, rootPaneHeight = 0;

  /**
   * Display texts. Each gets an English default in resourceDefaults and is replaced when the
   * bundle has a value for its key. Texts containing {0} or {1} are MessageFormat patterns filled
   * in where they are shown.
   */
  static private String configureFireboxMsg;
  static private String ckbEnableText;
  static private String lblClientNameOrIDText;
  static private String ckbEnableDebugLogText,  lblCertificateText, importBtn;

  static private String lblManagementServerText,  lblSharedSecretText,  lblConfirmText, addBtn;
  static private String removeBtn,  pwdTooltip,  failToUpdateDBMsg,  errorTitle, disableFireBoxMsg;
  static private String warningTitle, sharedSecretMsg,  sharedSecretAsciiMsg,  sharedSecretConfirmMsg;

  static private String  enterManagementMsg,  invalidManagementServerMsg,  selectCertificateTitle;
  static private String  fileNotFoundMsg,  binaryFileMsg,  warnTitle,  exceedsMaximumMsg;
  static private String managementServerTitle, mgmtTunnelTitle, ckbUseSSLText;
  static private String lblSSLServerText, lblSSLTunnelIDText, lblSSLTunnelPwdText, configureSSLTunnelDesc;
  static private String sslTunnelPwdMsg,  sslTunnelPwdAsciiMsg,  sslTunnelIDAsciiMsg;
  /**
   * These three patterns take the rejected value as {0} and MAX_NAME_LEN as {1} in validateValues.
   */
  static private String maxLengthManagedDeviceName, maxLengthSSLTunnelID, maxLengthSSLServer;
  /**
   * Upper bound, after trimming, on the managed device name and on the SSL server text in
   * validateValues: a 64-character name is rejected and a 63-character one passes.
   */
  public static final int MAX_NAME_LEN = 63;

  /**
   * Lower bound on the shared secret. The upper bound of 32 is written as a literal in initialize
   * and in validateValues, so the tooltip and the check must be changed together.
   */
  private static final int MIN_SHARED_SECRET_LEN = 1;


  static {
    // Defaults are set before the bundle is read, so a key the bundle lacks, or a failed load,
    // still leaves a usable text. Any Throwable is only logged, so class initialisation itself
    // does not fail.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Declared after the static block, so under textual initialisation order it receives the
   * possibly localized configureFireboxMsg rather than null.
   */
  static final String DESCR1 = configureFireboxMsg;
  private static final String GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;



/**
 * Place all UI default values in this method.
 */
private static void resourceDefaults() {
  // Pixel size used unless the bundle supplies DvcpClientSetupPane.ui.rootPaneWidth or
  // rootPaneHeight.
  rootPaneWidth = 600;
  rootPaneHeight = 550;

  // The html wrapper makes the JLabel render this text as HTML, so it can break across lines in
  // the narrow description area.
  configureFireboxMsg = "<html>Select the check box to make this a Managed Device. To complete this operation, " +
                        "configure this device for Centralized Management using OblaTo System Manager.</html>";

  ckbEnableText = "Centralized Management";
  lblClientNameOrIDText = "Managed Device Name:";
  ckbEnableDebugLogText = "Enable diagnostic logs";
  lblCertificateText = "Management Server CA Certificate:";
  importBtn = "Import...";
  lblManagementServerText = "Management Server IP Address(es):";
  lblSharedSecretText ="Shared Secret:";
  lblConfirmText =  "Confirm:";
  addBtn = "Add...";
  removeBtn = "Remove";
  // Filled in initialize with MIN_SHARED_SECRET_LEN and 32, giving "Must be between 1 and 32
  // characters." with the defaults.
  pwdTooltip = "Must be between {0} and {1} characters.";
  failToUpdateDBMsg = "Fail to update database";
  errorTitle = "Error";
  // The embedded \n sequences become line breaks in the yes/no confirmation that validateValues
  // shows when management is switched off.
  disableFireBoxMsg = "If you disable Centralized Management for this Managed Device, any configuration\n " +
                                        "created by the Management Server including VPN's will be removed.\n \n" +
                                        "Do you want to disable Centralized Management??";
  warningTitle = "Warning";
  sharedSecretMsg ="The shared secret must be between  {0} and {1} characters.";
  sharedSecretAsciiMsg = "The shared secret must include ASCII characters only";
  sharedSecretConfirmMsg = "The shared secret and confirm must be identical.";
  enterManagementMsg = "Please enter the Management Server CA Certificate.";
  invalidManagementServerMsg = "Invalid Management Server CA Certificate.";
  selectCertificateTitle = "Select a Certificate File";
  fileNotFoundMsg = "File:  {0}  not found.";
  // Phrased as "cancel?", so in btnImport_actionPerformed a YES answer aborts the import and NO
  // continues reading the file.
  binaryFileMsg = "File:  {0}  may be a binary file.\n Do you want to cancel the operation?";
  warnTitle = "Warn";
  exceedsMaximumMsg = "File exceeds the maximum size allowed.";
  managementServerTitle = "Management Server";

  mgmtTunnelTitle = "Management Tunnel";
  ckbUseSSLText = "Use an SSL tunnel for remote management";
  lblSSLServerText = "SSL Server:";
  lblSSLTunnelIDText = "SSL Tunnel ID:";
  lblSSLTunnelPwdText = "SSL Tunnel Password:";

  // Shown under the tunnel fields; guiSSLComponentsState greys it out together with them.
  configureSSLTunnelDesc = "<html>The SSL tunnel configuration instructs this device to connect to the specified SSL Server and allows access to this device from the Remote Management Network.</html>";

  sslTunnelPwdMsg = "The SSL Tunnel Password must be between  {0} and {1} characters.";

  sslTunnelPwdAsciiMsg = "The SSL Tunnel Password must include ASCII characters only";
  sslTunnelIDAsciiMsg = "The SSL Tunnel ID must include ASCII characters only";

  maxLengthManagedDeviceName = "Managed Device Name \"{0}\" must be less than {1} characters long.";
  maxLengthSSLTunnelID = "SSL Tunnel ID \"{0}\" must be less than {1} characters long.";
  maxLengthSSLServer = "SSL Server \"{0}\" must be less than {1} characters long.";
}

/**
 * Place all localization initialization code in this method.
 */
private static void initLocalization() {
  // Each key is looked up on its own and a null result keeps the default, so a bundle may override
  // any subset. Some keys, such as ui.addBtn or msg.fileNotFoundMsg, carry no class prefix and are
  // read under that plain name. A Throwable part way through leaves the texts already read
  // localized and the rest at their defaults.
  try {
    Integer tmp = LocalizeUtils.getResInt(res, "DvcpClientSetupPane.ui.rootPaneWidth");
    if (tmp != null) rootPaneWidth = tmp.intValue();
    tmp = LocalizeUtils.getResInt(res, "DvcpClientSetupPane.ui.rootPaneHeight");
    if (tmp != null) rootPaneHeight = tmp.intValue();

    String tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.configureFireboxMsg");
    if (tmpStr != null) configureFireboxMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.ckbEnableText");
    if (tmpStr != null) ckbEnableText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.lblClientNameOrIDText");
    if (tmpStr != null) lblClientNameOrIDText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.ckbEnableDebugLogText");
    if (tmpStr != null) ckbEnableDebugLogText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.lblCertificateText");
    if (tmpStr != null) lblCertificateText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "ui.importBtn");
    if (tmpStr != null) importBtn = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.lblManagementServerText");
    if (tmpStr != null) lblManagementServerText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.lblSharedSecretText");
    if (tmpStr != null) lblSharedSecretText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "ui.lblConfirmText");
    if (tmpStr != null) lblConfirmText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "ui.addBtn");
    if (tmpStr != null) addBtn = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
    if (tmpStr != null) removeBtn = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
    if (tmpStr != null) failToUpdateDBMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "ui.errorTitle");
    if (tmpStr != null) errorTitle = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.disableFireBoxMsg");
    if (tmpStr != null) disableFireBoxMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.warningTitle");
    if (tmpStr != null) warningTitle = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sharedSecretMsg");
    if (tmpStr != null) sharedSecretMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sharedSecretAsciiMsg");
    if (tmpStr != null) sharedSecretAsciiMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sharedSecretConfirmMsg");
    if (tmpStr != null) sharedSecretConfirmMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.enterManagementMsg");
    if (tmpStr != null) enterManagementMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.invalidManagementServerMsg");
    if (tmpStr != null) invalidManagementServerMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.selectCertificateTitle");
    if (tmpStr != null) selectCertificateTitle = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "msg.fileNotFoundMsg");
    if (tmpStr != null) fileNotFoundMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "msg.binaryFileMsg");
    if (tmpStr != null) binaryFileMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "ui.warnTitle");
    if (tmpStr != null) warnTitle = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.exceedsMaximumMsg");
    if (tmpStr != null) exceedsMaximumMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.managementServerTitle");
    if (tmpStr != null) managementServerTitle = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnelTitle");
    if (tmpStr != null) mgmtTunnelTitle = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.ckbUseSSLText");
    if (tmpStr != null) ckbUseSSLText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.lblSSLServerText");
    if (tmpStr != null) lblSSLServerText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.lblSSLTunnelIDText");
    if (tmpStr != null) lblSSLTunnelIDText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.lblSSLTunnelPwdText");
    if (tmpStr != null) lblSSLTunnelPwdText = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.desc");
    if (tmpStr != null) configureSSLTunnelDesc = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sslTunnelPwdMsg");
    if (tmpStr != null) sslTunnelPwdMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sslTunnelPwdAsciiMsg");
    if (tmpStr != null) sslTunnelPwdAsciiMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sslTunnelIDAsciiMsg");
    if (tmpStr != null) sslTunnelIDAsciiMsg = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.maxLengthManagedDeviceName");
    if (tmpStr != null) maxLengthManagedDeviceName = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.maxLengthSSLTunnelID");
    if (tmpStr != null) maxLengthSSLTunnelID = tmpStr;
    tmpStr = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.maxLengthSSLServer");
    if (tmpStr != null) maxLengthSSLServer = tmpStr;
  }  catch (Throwable t) {
    t.printStackTrace();
    logger.error(t.getMessage(), t);
  }
}



  /**
   * Source of the stored settings in initData and target of both putProp calls in ok.
   */
  private IPropertyManager    propManager;
  /**
   * Working DVCP settings: the clone() of the stored object, or a new object when none is stored.
   * syncValues writes to it, and ok hands it to the system parameters only after validation
   * passes.
   */
  private DVCPclientObj       cloneDvcpClientObj;
  /**
   * Working tunnel settings, taken from the ssl-client entry named Mgmt-SSL-Client or created in
   * initData when that entry is missing; stored by ok as a separate property.
   */
  private SslClientObj        cloneSslClientObj;
  /**
   * False while populateValues fills the fields. The document listeners return at once while it is
   * false, so text set by the code neither fires content status nor marks a secret as changed.
   */
  private boolean             doneInit = false;
  /**
   * Set by any user edit to either shared-secret field. Only when it is true does validateValues
   * check the secret and syncValues encrypt and store it; otherwise the stored encrypted password
   * is kept as it is.
   */
  private boolean             sharedSecretChanged = false;
  /**
   * Same role as sharedSecretChanged, for the SSL tunnel password field.
   */
  private boolean             sslSecretChanged = false;

  JTextField txtClientNameOrID = new JTextField();
  JLabel lblClientNameOrID = new JLabel();
  JCheckBox ckbEnable = new JCheckBox();
  JCheckBox ckbEnableDebugLog = new JCheckBox();
  JScrollPane scpCertificate = new JScrollPane();
  JLabel lblCertificate = new JLabel();
  JTextArea txtCertificate = new JTextArea();
  JButton btnImport = new JButton();
  /**
   * Built from DESCR1, which already holds the localized text because static initialisation has
   * finished before any instance exists.
   */
  JLabel lblDescr1 = new JLabel(DESCR1);
  JLabel lblManagementServer = new JLabel();
  JLabel lblSharedSecret = new JLabel();
  JLabel lblConfirm = new JLabel();
  JScrollPane scpManagementServer = new JScrollPane();
  JList jListManagementServer = new JList();
  JButton btnAddManagementServer = new JButton();
  JButton btnRemoveManagementServer = new JButton();
  JPasswordField pwdSharedSecret = new PasswordFieldExtended();
  JPasswordField pwdConfirm = new PasswordFieldExtended();
  JTabbedPane tbpCont = new JTabbedPane();
  private final JPanel pnlMgmtServer = new JPanel();
  private final JPanel pnlMgmtTunnel = new JPanel();
  JCheckBox ckbUseSSL = new JCheckBox();
  JLabel lblSSLServer = new JLabel();
  JTextField txtSSLServer = new JTextField();
  JLabel  lblSSLTunnelID = new JLabel();
  JTextField txtSSLTunnelID = new JTextField();
  JLabel lblSSLTunnelPwd = new JLabel();
  JPasswordField txtSSLTunnelPwd = new PasswordFieldExtended();
  /**
   * Built from configureSSLTunnelDesc; later enabled or disabled through UIUtils.setLabelState.
   */
  JLabel  lblSSLDescr = new JLabel(configureSSLTunnelDesc);

  /**
   * Construct the pane
   */
  public DvcpClientSetupPane(IPropertyManager propManager) {
    Assert.isTrue ( propManager != null );
    // Order matters. initData must load the working objects before populateValues reads them.
    // initialize must install the DefaultListModel before populateValues adds servers, because
    // setManagementServer casts the model and the cast fails on the model JList creates by
    // default. initializeState runs last so enabled states reflect the loaded values. Any
    // Throwable is logged and the constructor returns a pane that may be only partly built.
    try {
      this.propManager = propManager;

      initData();

      jbInit();

     //custom initialization.
      initialize();

      //populate the ui elements with pre-loaded data.
      populateValues();

      //state the enabled / disabled state of the various gui components.
      initializeState();

      setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }


  /**
   * Host-driven switch for every input control. It does not consult ckbEnable, and labels are left
   * alone. The three tunnel fields additionally need ckbUseSSL selected: with flag true and SSL
   * unchecked, server, ID and password stay disabled.
   */
  @Override
  public void setGUIEnabled( boolean flag ) {
    ckbEnable.setEnabled( flag );
    txtClientNameOrID.setEnabled( flag );
    txtCertificate.setEnabled( flag );
    jListManagementServer.setEnabled( flag );
    pwdSharedSecret.setEnabled( flag );
    pwdConfirm.setEnabled( flag );
    btnAddManagementServer.setEnabled( flag );
    btnImport.setEnabled ( flag );
    btnRemoveManagementServer.setEnabled( flag );
    ckbEnableDebugLog.setEnabled( flag );

    ckbUseSSL.setEnabled(flag);
    // The non-short-circuit & gives the same result as && here, since both operands are plain
    // booleans.
    flag = flag & ckbUseSSL.isSelected();
    txtSSLServer.setEnabled(flag);
    txtSSLTunnelID.setEnabled(flag);
    txtSSLTunnelPwd.setEnabled(flag);
  }

  /**
   * Get all properties from the property manager / database and
   * store them in instance variables.
   */
  private void initData() {
    // The system-parameters entry, looked up with an empty name, must exist. A missing DVCP
    // section is replaced by a new DVCPclientObj so the rest of the pane never sees null.
    SystemParamsObj systemProps = (SystemParamsObj)propManager.getProp(
                                  "system-parameters", "");
    Assert.isTrue(systemProps != null);
    final DVCPclientObj dvcp = systemProps.getDVCPclient();
    if (dvcp == null)
      cloneDvcpClientObj = new DVCPclientObj();
    else
      cloneDvcpClientObj = (DVCPclientObj)dvcp.clone();

    // Starts from null so that a missing Mgmt-SSL-Client entry falls through to the block below.
    cloneSslClientObj = null;
    final SslClientObj sslClient = (SslClientObj)propManager.getProp("ssl-client", "Mgmt-SSL-Client");
    if (sslClient != null)
      cloneSslClientObj = (SslClientObj)sslClient.clone();

    // Creates a tunnel client of type MGMT_TUNNEL with the same name used for the lookup, so
    // syncValues and ok always have an object to write and store even on first use.
    if (cloneSslClientObj == null) {
      cloneSslClientObj = new SslClientObj("Mgmt-SSL-Client", "");
      cloneSslClientObj.setType(SslClientObj.Type.MGMT_TUNNEL);
      cloneSslClientObj.setProperty(8);
    }
  }

  /**
   * Initialize and place UI elements on the frame.
   */
  private void jbInit() throws Exception {
    // Builds the master check box, both tabs and the outer layout; the child panels are filled by
    // initGeneralTab and initNetworkingTab.
    ckbEnable.setText(ckbEnableText);
    // The adapter at the end of the file forwards both select and deselect events to
    // ckbEnable_itemStateChanged.
    ckbEnable.addItemListener(new DvcpClientSetupPane_ckbEnable_itemAdapter(this));
    ckbEnable.setMargin(new Insets(2,0,2,2));
    // Derives a bold font from the check box's current font name and size, so only the weight
    // changes.
    Font font = ckbEnable.getFont();
    ckbEnable.setFont(new Font(font.getName(),Font.BOLD,font.getSize()));

    //Initialize the General tab
    initGeneralTab();

    // Each tab is added right after its panel is filled, which makes the management server tab the
    // first one.
    tbpCont.add( pnlMgmtServer, managementServerTitle );

    //Initialize the Mgmt Tunnel tab
    initNetworkingTab();

    tbpCont.add( pnlMgmtTunnel, mgmtTunnelTitle );


    // One layout instance is shared by topPanel and mainPanel, both stacking their children
    // vertically with no gap.
    VerticalFlowLayout   fll = new VerticalFlowLayout();
    fll.setVgap( 0 );
    fll.setVerticalFill( false );
    JPanel topPanel = new JPanel(fll);
    topPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 5));
    topPanel.add(lblDescr1);

    //Main panel is holding ckbEnable on top etc
    JPanel mainPanel = new JPanel( fll );

    // Vertical order: master check box, 5-pixel strut, description, 10-pixel strut, tabs, and glue
    // that takes up any leftover height.
    mainPanel.add(ckbEnable);
    mainPanel.add(Box.createVerticalStrut(5));
    mainPanel.add(topPanel);
    mainPanel.add(Box.createVerticalStrut(10));
    mainPanel.add(tbpCont);
    mainPanel.add(Box.createVerticalGlue() );

    // mainPanel sits in the centre of a BorderLayout, so it receives all of the pane's space
    // inside the 5-pixel empty border.
    setLayout (new BorderLayout (10, 10));
    setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
    add (mainPanel, BorderLayout.CENTER);
  }

  /**
   * Fills the management server tab: labels in column 0, inputs in column 1, buttons or a strut in
   * column 2.
   */
  private void initGeneralTab() {
    lblClientNameOrID.setText(lblClientNameOrIDText);
    lblClientNameOrID.setOpaque(false);
    lblClientNameOrID.setMinimumSize(new Dimension(88, 16));
    lblClientNameOrID.setAlignmentX((float) 0.0);
    txtClientNameOrID.setText("");
    txtClientNameOrID.setOpaque(true);
    txtClientNameOrID.setAlignmentX((float) 0.5);
    txtClientNameOrID.setAlignmentY((float) 0.5);
    lblClientNameOrID.setHorizontalAlignment(SwingConstants.RIGHT);
    ckbEnableDebugLog.setText(ckbEnableDebugLogText);
    ckbEnableDebugLog.setMargin(new Insets(2,0,2,2));
    ckbEnableDebugLog.setPreferredSize(new Dimension(229, 24));

    scpCertificate.setOpaque(true);
    scpCertificate.setPreferredSize(new Dimension(300, 175));
    lblCertificate.setMaximumSize(new Dimension(176, 15));
    lblCertificate.setText(lblCertificateText);
    lblCertificate.setHorizontalAlignment(SwingConstants.RIGHT);
    txtCertificate.setMargin(new Insets(0, 3, 3, 3));
    txtCertificate.setText("");
    btnImport.setMargin(new Insets(1, 8, 1, 8));
    btnImport.setText(importBtn);
    btnImport.addActionListener(new DvcpClientSetupPane_btnImport_actionAdapter(this));
    lblManagementServer.setAlignmentX((float) 0.0);
    lblManagementServer.setAlignmentY((float) 0.5);
    lblManagementServer.setOpaque(false);
    lblManagementServer.setText(lblManagementServerText);
    lblManagementServer.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSharedSecret.setAlignmentX((float) 0.0);
    lblSharedSecret.setOpaque(false);
    lblSharedSecret.setText(lblSharedSecretText);
    lblSharedSecret.setHorizontalAlignment(SwingConstants.RIGHT);
    lblConfirm.setAlignmentX((float) 0.0);
    lblConfirm.setText(lblConfirmText);
    lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);
    pwdSharedSecret.setAlignmentY((float) 0.5);
    pwdSharedSecret.setText("");
    pwdSharedSecret.setScrollOffset(0);
    pwdConfirm.setScrollOffset(0);
    pwdConfirm.setText("");
    pwdConfirm.setAlignmentX((float) 0.5);
    pwdConfirm.setAlignmentY((float) 0.5);
    scpCertificate.getViewport().add(txtCertificate, null);
    jListManagementServer.setOpaque(true);
    scpManagementServer.getViewport().add(jListManagementServer, null);
    scpManagementServer.setPreferredSize(new Dimension(300, 145));
    btnAddManagementServer.setMargin(new Insets(1, 3, 1, 3));
    btnAddManagementServer.setText(addBtn);
    // Anonymous listeners forward the Add and Remove clicks to btnAddServer_actionPerformed and
    // btnRemoveServer_actionPerformed.
    btnAddManagementServer.addActionListener
    (
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnAddServer_actionPerformed(e);
        }
      }
    );
    btnRemoveManagementServer.setMargin(new Insets(1, 3, 1, 3));
    btnRemoveManagementServer.setText(removeBtn);
    btnRemoveManagementServer.addActionListener
    (
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnRemoveServer_actionPerformed(e);
        }
      }
    );

    // Resulting rows: 0 device name; 1 to 3 server list, with Add at row 1 and Remove at row 2; 4
    // shared secret; 5 confirm; 6 to 11 certificate area, with Import at row 6.
    GridBagLayout layout = new GridBagLayout();
    pnlMgmtServer.setLayout(layout);

    int row = 0;
    int col = 0;
    // One constraints object is changed and reused for every cell; this works because
    // GridBagLayout.setConstraints stores a copy.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    gridBagConstraints.insets = new Insets(0,0,5,5);
    gridBagConstraints.ipadx = 0;
    gridBagConstraints.ipady = 0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.gridheight = 1;

    gridBagConstraints.gridx = col;
    gridBagConstraints.gridy = row;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1.0;
    layout.setConstraints(lblClientNameOrID, gridBagConstraints);
    pnlMgmtServer.add(lblClientNameOrID);

    // A 5-pixel strut in column 2 of row 0 puts a component in the button column on the first row.
    Component tmp = Box.createHorizontalStrut(5);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.gridwidth = 1;
    layout.setConstraints(txtClientNameOrID, gridBagConstraints);
    pnlMgmtServer.add(txtClientNameOrID);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(tmp, gridBagConstraints);
    pnlMgmtServer.add(tmp);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(lblManagementServer, gridBagConstraints);
    pnlMgmtServer.add(lblManagementServer);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    // Spanning three rows lets the list sit beside both buttons. The height is set back to 1
    // before the buttons so each takes a single row.
    gridBagConstraints.gridheight = 3;
    layout.setConstraints(scpManagementServer, gridBagConstraints);
    pnlMgmtServer.add(scpManagementServer);

    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(btnAddManagementServer, gridBagConstraints);
    pnlMgmtServer.add(btnAddManagementServer);

    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(btnRemoveManagementServer, gridBagConstraints);
    pnlMgmtServer.add(btnRemoveManagementServer);

    gridBagConstraints.gridx = 0;
    // Skips row 3, which only the list occupies, so the shared secret lands on row 4.
    gridBagConstraints.gridy+=2;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(lblSharedSecret, gridBagConstraints);
    pnlMgmtServer.add(lblSharedSecret);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    layout.setConstraints(pwdSharedSecret, gridBagConstraints);
    pnlMgmtServer.add(pwdSharedSecret);


    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(lblConfirm, gridBagConstraints);
    pnlMgmtServer.add(lblConfirm);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    layout.setConstraints(pwdConfirm, gridBagConstraints);
    pnlMgmtServer.add(pwdConfirm);


    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(lblCertificate, gridBagConstraints);
    pnlMgmtServer.add(lblCertificate);


    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    // Spanning six rows makes the certificate area much taller than the single-row Import button
    // next to it.
    gridBagConstraints.gridheight = 6;
    layout.setConstraints(scpCertificate, gridBagConstraints);
    pnlMgmtServer.add(scpCertificate);

    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 0.0;
    layout.setConstraints(btnImport, gridBagConstraints);
    pnlMgmtServer.add(btnImport);

    // Empty 20-pixel left inset indents the tab contents.
    pnlMgmtServer.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 5));
  }

  /**
   * Fills the tunnel tab: check box at the top, description at the bottom, and in the centre a
   * grid with labels in column 0 and fields in column 1.
   */
  private void initNetworkingTab() {

    ckbUseSSL.setText(ckbUseSSLText);
    ckbUseSSL.addItemListener(new DvcpClientSetupPane_ckbSSLEnable_itemAdapter(this));
    ckbUseSSL.setMargin(new Insets(2, 0, 2, 2));

    lblSSLServer.setAlignmentX((float) 0.0);
    lblSSLServer.setText(lblSSLServerText);
    lblSSLServer.setHorizontalAlignment(SwingConstants.LEFT);

    lblSSLTunnelID.setAlignmentX((float) 0.0);
    lblSSLTunnelID.setText(lblSSLTunnelIDText);
    lblSSLTunnelID.setHorizontalAlignment(SwingConstants.LEFT);

    lblSSLTunnelPwd.setAlignmentX((float) 0.0);
    lblSSLTunnelPwd.setText(lblSSLTunnelPwdText);
    lblSSLTunnelPwd.setHorizontalAlignment(SwingConstants.LEFT);

    pnlMgmtTunnel.setBorder(BorderFactory.createEmptyBorder(0, 20, 20, 5));
    BorderLayout layout = new BorderLayout();
    pnlMgmtTunnel.setLayout(layout);

    // BorderLayout keeps the check box and the description at their preferred heights at the top
    // and bottom, and gives the centre to the field grid.
    pnlMgmtTunnel.add(ckbUseSSL, BorderLayout.NORTH);
    pnlMgmtTunnel.add(lblSSLDescr, BorderLayout.SOUTH);

    JPanel pnlSSL = new JPanel();
    pnlSSL.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 5));
    pnlSSL.setLayout(new BorderLayout());

    GridBagLayout layout1 = new GridBagLayout();
    JPanel pnlMain = new JPanel(layout1);

    int row = 0;
    int col = 0;
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    gridBagConstraints.insets = new Insets(0,0,5,5);
    gridBagConstraints.ipadx = 0;
    gridBagConstraints.ipady = 0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.gridheight = 1;

    gridBagConstraints.gridx = col;
    gridBagConstraints.gridy = row;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 0.0;
    layout1.setConstraints(lblSSLServer, gridBagConstraints);
    pnlMain.add(lblSSLServer);

    Component tmp = Box.createHorizontalStrut(5);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.gridwidth = 1;
    layout1.setConstraints(txtSSLServer, gridBagConstraints);
    pnlMain.add(txtSSLServer);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 0.0;
    layout1.setConstraints(tmp, gridBagConstraints);
    pnlMain.add(tmp);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 0.0;
    layout1.setConstraints(lblSSLTunnelID, gridBagConstraints);
    pnlMain.add(lblSSLTunnelID);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    layout1.setConstraints(txtSSLTunnelID, gridBagConstraints);
    pnlMain.add(txtSSLTunnelID);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    layout1.setConstraints(lblSSLTunnelPwd, gridBagConstraints);
    pnlMain.add(lblSSLTunnelPwd);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    layout1.setConstraints(txtSSLTunnelPwd, gridBagConstraints);
    pnlMain.add(txtSSLTunnelPwd);

    // Putting the grid in the NORTH of pnlSSL keeps its rows at preferred height instead of
    // stretching them to fill the tab.
    pnlSSL.add(pnlMain, BorderLayout.NORTH);
    pnlMgmtTunnel.add(pnlSSL, BorderLayout.CENTER);
  }
  /**
   * Installs the tooltips, the list model and every document, focus and key listener. It runs
   * before populateValues, which is why each listener first checks doneInit.
   */
  private void initialize() {

    //make a format for the tool tip
    Object [] args = {new Integer(MIN_SHARED_SECRET_LEN), new Integer(32)};
    // With the default pattern this gives "Must be between 1 and 32 characters."
    String toolText = MessageFormat.format(pwdTooltip,args);
    pwdSharedSecret.setToolTipText(toolText);
    pwdConfirm.setToolTipText(toolText);

    //Logic: 1) Check if every thing is filled completely
    //When the caller makes a call do the above thing only after the initialization process is over
    DocumentListener docL =  new DocumentListener() {
                                  public void changedUpdate(DocumentEvent event) {}
                                  public void insertUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    fireContentStatus( getContentState() );
                                  }
                                  public void removeUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    fireContentStatus( getContentState() );
                                  }
                                };
    txtClientNameOrID.getDocument().addDocumentListener( docL );

    // DefaultListModel is required: getManagementServer, setManagementServer and the Add and
    // Remove handlers all cast the model to it.
    jListManagementServer.setModel( new DefaultListModel() );
    // Ignores events while a selection is still being adjusted, then recomputes enabled states
    // once the selection settles.
    jListManagementServer.addListSelectionListener( new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent event ) {
        if ( event.getValueIsAdjusting() )
          return;
        guiComponentsState();
      }
    });

    //
    //The code below places a document listener on the password fields which fires a
    //content status if the shared secret / confirm is changed. we dont want this to happen if the listener code made this change, only when the
    //user made the change. So if "sharedSecretChanged" flag is true then the user made the change
    //
    docL = new DocumentListener() {
                                  public void changedUpdate(DocumentEvent event) {}
                                  public void insertUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    sharedSecretChanged = true;
                                    fireContentStatus( getContentState() );
                                  }
                                  public void removeUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    sharedSecretChanged = true;
                                    fireContentStatus( getContentState() );
                                  }
                                };
    pwdSharedSecret.getDocument().addDocumentListener( docL );
    pwdConfirm.getDocument().addDocumentListener( docL );

    //Capture focus to select all. when the field gains focus
    FocusListener fl = new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        Object source = e.getSource();
        if (source instanceof JPasswordField) {
          JPasswordField pwd = (JPasswordField)source;
          pwd.selectAll();
        }
      }
      @Override
      public void focusLost( FocusEvent e ) {}
    };
    pwdSharedSecret.addFocusListener(fl);
    pwdConfirm.addFocusListener(fl);

    //TAB moves the focus out of the certificate area instead of inserting a tab.
    txtCertificate.getInputMap().put( KeyStroke.getKeyStroke( "TAB" ), "none" );
    // Works with the input-map entry above: the entry keeps the tab character out of the text, and
    // this listener moves the focus on.
    txtCertificate.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_TAB)
          txtCertificate.transferFocus();
      }
    } );

    // Server and tunnel ID edits only refresh completeness; they have no changed-flag because
    // syncValues always copies them.
    docL = new DocumentListener() {
                                  public void changedUpdate(DocumentEvent event) {}
                                  public void insertUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    fireContentStatus( getContentState() );
                                  }
                                  public void removeUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    fireContentStatus( getContentState() );
                                  }
                                };
    txtSSLServer.getDocument().addDocumentListener( docL );
    txtSSLTunnelID.getDocument().addDocumentListener( docL );

    // Only tunnel password edits set sslSecretChanged, which controls whether the password is
    // re-validated and re-encrypted.
    docL = new DocumentListener() {
                                  public void changedUpdate(DocumentEvent event) {}
                                  public void insertUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    sslSecretChanged = true;
                                    fireContentStatus( getContentState() );
                                  }
                                  public void removeUpdate(DocumentEvent event) {
                                    if (!doneInit) return;
                                    sslSecretChanged = true;
                                    fireContentStatus( getContentState() );
                                  }
                                };
    txtSSLTunnelPwd.getDocument().addDocumentListener( docL );
  }

  /**
   * Runs after populateValues. The listeners stayed silent while doneInit was false, so one
   * explicit fireContentStatus reports the validity of the loaded values.
   */
  private void initializeState() {
    guiComponentsState();
    fireContentStatus( getContentState() );
  }

  /**
   * Every management control follows ckbEnable. Remove also needs at least one server: enabled
   * with an empty list leaves Remove disabled. The call at the end applies the extra SSL condition
   * to the tunnel fields.
   */
  private void guiComponentsState() {
    boolean flag = false;
    if ( ckbEnable.isSelected() )
      flag = true;

    lblDescr1.setEnabled( flag );
    lblClientNameOrID.setEnabled( flag );
    txtClientNameOrID.setEnabled( flag );
    lblManagementServer.setEnabled( flag );
    jListManagementServer.setEnabled( flag );
    btnAddManagementServer.setEnabled( flag );
    if (flag && jListManagementServer.getModel().getSize() > 0)
      btnRemoveManagementServer.setEnabled( true );
    else
      btnRemoveManagementServer.setEnabled( false );
    lblSharedSecret.setEnabled( flag );
    pwdSharedSecret.setEnabled( flag );
    lblConfirm.setEnabled( flag );
    pwdConfirm.setEnabled( flag );
    lblCertificate.setEnabled( flag );
    txtCertificate.setEnabled( flag );
    btnImport.setEnabled( flag );
    ckbEnableDebugLog.setEnabled( flag );
    ckbUseSSL.setEnabled( flag );

    guiSSLComponentsState();
  }

  private void guiSSLComponentsState() {
    // Tunnel controls are usable only when both check boxes are selected; unchecking either one
    // disables all of them.
    boolean flag = ckbEnable.isSelected() & ckbUseSSL.isSelected();

    lblSSLServer.setEnabled(flag);
    txtSSLServer.setEnabled(flag);
    lblSSLTunnelID.setEnabled(flag);
    txtSSLTunnelID.setEnabled(flag);
    lblSSLTunnelPwd.setEnabled(flag);
    txtSSLTunnelPwd.setEnabled(flag);
    UIUtils.setLabelState(lblSSLDescr, flag);
  }


  /**
   * Returns true at once when management is off, so a disabled pane is always complete. Otherwise
   * the checks run in order: name, servers, secret, confirm, then the tunnel fields. The first
   * failing check paints its label red and returns false, so later labels keep their previous
   * colour. Each passing check restores the look-and-feel label colour. Secret and confirm are not
   * compared here; validateValues does that.
   */
  @Override
  public boolean getContentState() {
    if ( ! ckbEnable.isSelected() )
      return true;

    // Default label colour from the current look and feel, used to undo an earlier red marking.
    Color foregroundColor = UIManager.getColor("Label.foreground"); // The Default Color

    String nameOrID = txtClientNameOrID.getText();
    if ( nameOrID == null || nameOrID.trim().equals( "" ) ) {
      lblClientNameOrID.setForeground( Color.red );
      return false;
    }
    else
      lblClientNameOrID.setForeground( foregroundColor );

    ListModel lm = jListManagementServer.getModel();
    if ( lm.getSize() == 0 )  {
      lblManagementServer.setForeground( Color.red );
      return false;
    }
    else
      lblManagementServer.setForeground( foregroundColor );

    // Requires only one character, so the placeholder spaces from populateValues count as filled
    // and a loaded configuration is complete without retyping.
    String secret = new String( pwdSharedSecret.getPassword() );
    if ( secret == null || secret.length() < 1 ) {
      lblSharedSecret.setForeground( Color.red );
      return false;
    }
    else
      lblSharedSecret.setForeground( foregroundColor );

    String confirm = new String( pwdConfirm.getPassword() );
    if ( confirm == null || confirm.length() < 1 ) {
      lblConfirm.setForeground( Color.red );
      return false;
    }
    else
      lblConfirm.setForeground( foregroundColor );

    if (ckbUseSSL.isSelected()) {
      String sslServer = txtSSLServer.getText();
      if (sslServer == null)
        sslServer = "";
      // An empty server fails. Otherwise the text must pass IpHelper.isValidHost or
      // isValidDomainNameSyntax, so either an address or a host name is accepted.
      if (sslServer.equals("") || !(IpHelper.isValidHost(sslServer) || IpHelper.isValidDomainNameSyntax(sslServer))) {
        lblSSLServer.setForeground(Color.red);
        return false;
      }
      else

        lblSSLServer.setForeground(foregroundColor);

      String sslTunnelId = txtSSLTunnelID.getText();
      if (sslTunnelId == null || sslTunnelId.trim().equals("")) {
        lblSSLTunnelID.setForeground(Color.red);
        return false;
      }
      else
        lblSSLTunnelID.setForeground(foregroundColor);

      String sslTunnelPwd = new String(txtSSLTunnelPwd.getPassword());
      // The tunnel password needs at least 8 characters here, the same minimum that validateValues
      // enforces.
      if (sslTunnelPwd == null || (sslTunnelPwd.length() < 8)) {
        lblSSLTunnelPwd.setForeground(Color.red);
        return false;
      }
      else
        lblSSLTunnelPwd.setForeground(foregroundColor);
    }

    return true;
  }

  /**
   * Copies the working objects into the controls. doneInit is cleared first and set at the end so
   * the document listeners ignore these setText calls, and both changed flags start false. Setting
   * ckbEnable can still fire its item listener, which does not check doneInit.
   */
  private void populateValues() {
    doneInit = false;
    sharedSecretChanged = false;
    sslSecretChanged = false;

    ckbEnable.setSelected( cloneDvcpClientObj.getEnabled() );
    txtClientNameOrID.setText( cloneDvcpClientObj.getClientID() );

    //Add the backup servers to the primary server - user sees just
    //management servers (1..n) in the config panel
    ckbEnableDebugLog.setSelected( cloneDvcpClientObj.getDebug() );

    DVCPclientObj.Server[] backupServers;
    DVCPclientObj.Server primaryServer = cloneDvcpClientObj.getPrimaryServer();
    // Creates and attaches an empty primary server when none is stored, so syncValues can later
    // call setHostIP on it.
    if (primaryServer == null) {
      primaryServer = new DVCPclientObj.Server();
      cloneDvcpClientObj.setPrimaryServer(primaryServer);
    }

    ArrayList<String> servers = new ArrayList<String>();
    String elem = primaryServer.getHostIP();
    if (elem != null && !elem.trim().equals("") && !elem.trim().equals("0.0.0.0"))
      servers.add(elem);
    backupServers = cloneDvcpClientObj.getBackupServers();
    if (backupServers != null )
      for (int i = 0; i < backupServers.length; i++) {
        elem = backupServers[i].getHostIP();
        if (elem != null && !elem.trim().equals("") && !elem.trim().equals("0.0.0.0"))
          servers.add( elem );
      }
    setManagementServer( servers );

    // The stored secret is never put into the fields. A non-empty one is shown as a run of spaces,
    // while an empty one leaves both fields empty so getContentState flags them.
    String passwd = primaryServer.getPassword();
    if (passwd != null && !passwd.equals("")) {
      //encrypted characters in the browser look ugly, make sure we set some characters in field so that user can make a selecting decision
      //The user needs to retype these anyways to save them
      pwdSharedSecret.setText("                     ");
      pwdConfirm.setText("                     ");
    }
    else {
      pwdSharedSecret.setText("");
      pwdConfirm.setText("");
    }

    String crt = cloneDvcpClientObj.getCaCert();
    // A null certificate leaves the text area as it is. The caret is moved to 0 so the area shows
    // the start of the certificate.
    if ( crt != null )
      txtCertificate.setText( crt );
    txtCertificate.setCaretPosition(0);

    ckbUseSSL.setSelected(cloneSslClientObj.getEnabled());

    txtSSLServer.setText(cloneSslClientObj.getServerAddr());

    // The tunnel ID is shown without its DVCP- prefix, so DVCP-site1 appears as site1; syncValues
    // adds the prefix back.
    String name = cloneSslClientObj.getUserName();
    final String DVCP = "DVCP-";
    if (name != null && name.startsWith(DVCP)) {
      final int size = DVCP.length();
      name = name.substring(size);
    }

    txtSSLTunnelID.setText(name);
    passwd = cloneSslClientObj.getPassword();
    if (passwd != null && !passwd.equals(""))
      //encrypted characters in the browser look ugly, make sure we set some characters in field so that user can make a selecting decision
      //The user needs to retype these anyways to save them
      txtSSLTunnelPwd.setText("                     ");
    else
      txtSSLTunnelPwd.setText("");

    doneInit = true;
  }

  /**
   * Copies the list model in display order; index 0 is what syncValues stores as the primary
   * server.
   */
  private ArrayList<String> getManagementServer() {
    ArrayList<String> al = new ArrayList<String>();
    DefaultListModel lm = (DefaultListModel)jListManagementServer.getModel();
    for ( int i = 0; i < lm.getSize(); i++ )
      al.add( (String)lm.getElementAt( i ) );
    return al;
  }

  /**
   * Appends without clearing, so it relies on the model being empty, which holds on the single
   * call from populateValues in the constructor.
   */
  private void setManagementServer( ArrayList<String> al ) {
    DefaultListModel lm = (DefaultListModel)jListManagementServer.getModel();
    for ( int i = 0; i < al.size(); i++ )
      lm.addElement( (String)al.get( i ) );
  }

  /**
   * Writes the controls back into the working objects. When management is unchecked, only the two
   * enabled flags are cleared and every other stored value stays as it was.
   */
  private void syncValues() {
    cloneDvcpClientObj.setEnabled( ckbEnable.isSelected() );
    if ( ! ckbEnable.isSelected() ) {
      cloneSslClientObj.setEnabled(false);
      return;
    }

    cloneDvcpClientObj.setClientID( txtClientNameOrID.getText().trim() );
    cloneDvcpClientObj.setDebug( ckbEnableDebugLog.isSelected() );

    // Backups are rebuilt from scratch. With list [a, b, c], a becomes the primary host and b and
    // c become backups. An empty list stores an empty primary host.
    cloneDvcpClientObj.clearBackupServers();
    DVCPclientObj.Server primaryServer = cloneDvcpClientObj.getPrimaryServer();
    ArrayList<String> al = getManagementServer();
    String elem = "";

    if (al.size() > 0) {
      elem = (String)al.get(0);
      if (elem == null)
        elem = "";
    }
    primaryServer.setHostIP(elem);
    // A password is encrypted and set only after a user edit. Otherwise the existing encrypted
    // value stays, and the loop below copies that value to each backup.
    if (sharedSecretChanged)
      primaryServer.setPassword(EncryptWrapper.encrypt(new String(pwdSharedSecret.getPassword())));

    // Runs after the primary's password is set, so every backup receives the same, possibly new,
    // encrypted secret.
    for (int i = 1; i < al.size(); i++) {
      DVCPclientObj.Server backupServer = new DVCPclientObj.Server();
      backupServer.setHostIP((String)al.get(i));
      backupServer.setPassword(primaryServer.getPassword());
      cloneDvcpClientObj.addBackupServer(backupServer);
    }

    cloneDvcpClientObj.setCaCert( txtCertificate.getText().trim() );

    cloneSslClientObj.setEnabled(ckbUseSSL.isSelected());
    if (ckbUseSSL.isSelected()) {
      // The address type is IP when isValidHost accepts the text and HOST for anything else, such
      // as a domain name.
      elem = txtSSLServer.getText();
      if (elem != null) {
        if (IpHelper.isValidHost(elem))
          cloneSslClientObj.setServerAddrType(SslClientObj.AddrType.IP);
        else
          cloneSslClientObj.setServerAddrType(SslClientObj.AddrType.HOST);
        cloneSslClientObj.setServerAddr(elem.trim());
      }
      // Adds the DVCP- prefix unless it is already there: site1 becomes DVCP-site1 and DVCP-site1
      // is kept as is.
      elem = txtSSLTunnelID.getText();
      if (elem != null) {
        if (elem.startsWith("DVCP-"))
          cloneSslClientObj.setUserName(elem.trim());
        else
          cloneSslClientObj.setUserName("DVCP-" + elem.trim());
      }

      if (sslSecretChanged) {
        elem = EncryptWrapper.encrypt(new String(txtSSLTunnelPwd.getPassword()));
        cloneSslClientObj.setPassword(elem);
      }
    }
  }


  /***************************************************************************/
  /**************************the callback interface***************************/
  /***************************************************************************/
  @Override
  public int ok() {
    // Returns NO_OPTION when validation fails, a store fails or anything throws, and YES_OPTION
    // only after both objects are stored. syncValues runs only after validation passes, so
    // rejected input never reaches the working objects.
    try {
      if ( ! validateValues() )
        return JOptionPane.NO_OPTION;

      syncValues();

      // The system parameters are fetched fresh and only their DVCP section is replaced before the
      // whole object is stored; a non-zero result code means the store failed.
      SystemParamsObj systemProps = (SystemParamsObj)propManager.getProp(
                                    "system-parameters", "");
      Assert.isTrue(systemProps != null);
      systemProps.setDVCPclient(cloneDvcpClientObj);

      //update the database.
      int resultCode = propManager.putProp(systemProps);
      if (resultCode != 0) {
        UtilDialog.error(this.getTopLevelAncestor(), failToUpdateDBMsg, errorTitle);
        return JOptionPane.NO_OPTION;
      }
      // Stored second, so if this put fails the DVCP settings already written stay stored and the
      // method still returns NO_OPTION.
      if (propManager.putProp(cloneSslClientObj) != 0) {
        UtilDialog.error(this.getTopLevelAncestor(), failToUpdateDBMsg, errorTitle);
        return JOptionPane.NO_OPTION;
      }

    } catch ( Throwable t ) {
      t.printStackTrace();
      logger.error( t.getMessage(), t );
      return JOptionPane.NO_OPTION;
    }
    return JOptionPane.YES_OPTION;
  }

  /**
   * Shows the first problem it finds in a dialog, moves focus to the offending field and returns
   * false. Checks that depend on a changed secret are skipped when the user left the secret
   * untouched.
   */
  private boolean validateValues() {
    if ( ! ckbEnable.isSelected() ) {
      // Management off forces the tunnel off as well. If management was on in the stored settings,
      // the user must confirm: YES sends the dvcp.all.delete UI event and accepts, NO rejects so
      // ok returns NO_OPTION. If it was already off, there is nothing to confirm.
      ckbUseSSL.setSelected(false);
      if ( cloneDvcpClientObj.getEnabled() ) {
        int result = UtilDialog.confirm_yes_no( this, disableFireBoxMsg, warningTitle );
        if ( result == JOptionPane.YES_OPTION ) {
          propManager.notifyUIEvent(this, "dvcp.all.delete", null); 
          return true;
        }
        else
          return false;
      }
      return true;
    }

    String name = txtClientNameOrID.getText().trim();
    // Measured after trimming, so surrounding spaces do not count toward MAX_NAME_LEN.
    if (name.length() > MAX_NAME_LEN) {
      Object params[] = {name, new Integer(MAX_NAME_LEN)};
      String s = MessageFormat.format(maxLengthManagedDeviceName, params);
      UtilDialog.error ( this.getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE ) ;
      return false;

    }
    
    //validate the shared secret only when the user changed it
    if (sharedSecretChanged) {

      String secret = new String( pwdSharedSecret.getPassword() );
      if (secret.length() < MIN_SHARED_SECRET_LEN || secret.length() > 32) {
        //show warning message of the field is not matching max or min length
        Object [] arg = {new Integer(MIN_SHARED_SECRET_LEN), new Integer(32)};
        String message = MessageFormat.format(sharedSecretMsg,arg);
        UtilDialog.error( getTopLevelAncestor(), message, GENERIC_DIALOG_TITLE );
        pwdSharedSecret.requestFocusInWindow();
        return false;
      }
  
      if (!ConfigUtils.isAscii(secret)) {
        UtilDialog.error( getTopLevelAncestor(), sharedSecretAsciiMsg, errorTitle );
        pwdSharedSecret.requestFocusInWindow();
        pwdSharedSecret.selectAll();
        return false;
      }
  
      if ( ! secret.equals( new String( pwdConfirm.getPassword() ) ) ) {
        String s = sharedSecretConfirmMsg;
        UtilDialog.error( getTopLevelAncestor(), s, GENERIC_DIALOG_TITLE );
        pwdConfirm.requestFocusInWindow();
        return false;
      }
    }

    // The certificate must be non-empty and contain both BEGIN CERTIFICATE and END CERTIFICATE
    // somewhere; no further parsing happens here.
    String crt = txtCertificate.getText().trim();
    if ( crt.length() == 0 ) {
      String s = enterManagementMsg;
      UtilDialog.error( getTopLevelAncestor(), s, errorTitle );
      txtCertificate.requestFocusInWindow();
      return false;
    }

    if ( crt.indexOf( "BEGIN CERTIFICATE" ) == -1 || crt.indexOf( "END CERTIFICATE" ) == -1 ) {
      String s = invalidManagementServerMsg;
      UtilDialog.error( getTopLevelAncestor(), s, errorTitle );
      txtCertificate.requestFocusInWindow();
      return false;
    }

    // Tunnel rules apply only when the tunnel is selected. The server's syntax is enforced by
    // getContentState, and here only its length is checked.
    if (ckbUseSSL.isSelected()) {
      String sslServer = txtSSLServer.getText().trim();
      if (sslServer.length() > MAX_NAME_LEN) {
        Object [] arg = {sslServer, new Integer(MAX_NAME_LEN)};
        String message = MessageFormat.format(maxLengthSSLServer,arg);
        UtilDialog.error( getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE );
        txtSSLServer.requestFocusInWindow();
        return false;
      }

      // The DVCP- prefix is stripped before ConfigUtils.isValidUserName checks the ID, so
      // DVCP-site1 is validated as site1. A non-null result from that call is the error text to
      // show.
      String sslTunnelId = txtSSLTunnelID.getText().trim();
      if (sslTunnelId != null && sslTunnelId.startsWith("DVCP-"))
        sslTunnelId = sslTunnelId.substring("DVCP-".length());

      String error = ConfigUtils.isValidUserName(sslTunnelId);
      if (error != null) {
        UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
        txtSSLTunnelID.requestFocusInWindow();
        txtSSLTunnelID.selectAll();
        return false;
      }
      
      //validate the tunnel password only when the user changed it
      if (sslSecretChanged) {

        // Checked only after a user edit: length 8 to 32, then ASCII only.
        String sslTunnelPwd = new String( txtSSLTunnelPwd.getPassword() );
        if (sslTunnelPwd.length() < 8 || sslTunnelPwd.length() > 32) {
          //show warning message of the field is not matching max or min length
          Object [] arg = {new Integer(8), new Integer(32)};
          String message = MessageFormat.format(sslTunnelPwdMsg,arg);
          UtilDialog.error( getTopLevelAncestor(), message, GENERIC_DIALOG_TITLE );
          txtSSLTunnelPwd.requestFocusInWindow();
          return false;
        }

        if (!ConfigUtils.isAscii(sslTunnelPwd)) {
          UtilDialog.error( getTopLevelAncestor(), sslTunnelPwdAsciiMsg, errorTitle );
          txtSSLTunnelPwd.requestFocusInWindow();
          txtSSLTunnelPwd.selectAll();
          return false;
        }
      }
    }

    return true;
  }


  /***************************************************************************/
  /**************************callback Handlers********************************/
  /***************************************************************************/
  /**
   * Responds to state changes of the enable check box.
   */
  void ckbEnable_stateChanged( ChangeEvent e ) {
    try {
      guiComponentsState();

      fireContentStatus( getContentState() );
    } catch ( Throwable t ) {
      t.printStackTrace();
      logger.error( t.getMessage(), t );
    }
  }

  /**
   * Imports the CA certificate from a file chosen by the user.
   */
  void btnImport_actionPerformed( ActionEvent e ) {
    // Opens the file chooser in the certs folder under APPDOCS, or in a relative certs folder when
    // that path is null.
    try {
      String folder = Path.getPath (Path.APPDOCS, "certs");
      if (folder == null) {
        folder = "certs" + File.separator;
      }
      JFileChooser fileChooser = FileChooserFactory.instance(folder);
      fileChooser.setDialogTitle(selectCertificateTitle);
      int retVal = fileChooser.showOpenDialog(this);
      if (retVal != JFileChooser.APPROVE_OPTION)
          return;

      File file = fileChooser.getSelectedFile();

      if (!file.exists()) {
        Object [] params = {file};
        UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(fileNotFoundMsg, params),
            errorTitle);
        return;
      }

      // A file that looks binary triggers a question; answering YES, meaning cancel, ends the
      // import.
      if (CommonUtils.maybeBinaryFile(file)) {
        Object [] params = {file};
        String message = MessageFormat.format(binaryFileMsg, params);
        int result = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), message, warnTitle);
        if (result == JOptionPane.YES_OPTION)
          return;
      }

      // Files up to 10240 bytes are loaded and larger ones rejected: a 10240-byte file is
      // accepted, 10241 is not. The buffer size comes from the file's byte length.
      if (file.length() <= 10240) {
          final String lastLink = "last.visited.path";
          if (file.getParent() != null) {
             // Stores the chosen file's folder under last.visited.path; files with no parent
             // directory skip this step.
             VpmProperties.getInstance().storeProperty (lastLink, file.getParent() );
          }
          char [] buf = new char[(int)file.length()];
          try (FileReader reader = new FileReader( file )) {
            reader.read( buf );
          }

          // Loading replaces the whole text area and moves the caret to the start; the certificate
          // is checked only later, in validateValues.
          txtCertificate.setText( new String( buf ) );
          txtCertificate.setCaretPosition( 0 );
      } else {
        UtilDialog.error(this.getTopLevelAncestor(), exceedsMaximumMsg, errorTitle);
      }
    } catch ( Throwable t ) {
      t.printStackTrace();
      logger.error( t.getMessage(), t );
    }
  }

  /**
   * Fired for both select and deselect, including when populateValues sets the box. It recomputes
   * every enabled state and reports completeness.
   */
  void ckbEnable_itemStateChanged(ItemEvent e) {
    try {
      guiComponentsState();

      fireContentStatus( getContentState() );
    } catch ( Throwable t ) {
      t.printStackTrace();
      logger.error( t.getMessage(), t );
    }
  }

  /**
   * Recomputes only the tunnel controls, since the management controls do not depend on this box.
   */
  void ckbSSLEnable_itemStateChanged(ItemEvent e) {
    try {
      guiSSLComponentsState();

      fireContentStatus(getContentState());
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error( t.getMessage(), t );
    }
  }

  /**
   * Passes the current server list to the dialog. The dialog needs a Dialog or Frame owner, so the
   * top-level ancestor is cast to whichever it is. An accepted entry is appended and selected.
   * Completeness is reported even when the dialog is cancelled.
   */
  void btnAddServer_actionPerformed( ActionEvent e ) {
    ArrayList<String> al = getManagementServer();
    DefaultListModel lm = null;
    DVCPCAAddServerDialog dlg = null;

    Container parent = this.getTopLevelAncestor();

    if (parent instanceof Dialog) {
      dlg = new DVCPCAAddServerDialog( (Dialog)parent, al, true );
    }
    else {
      dlg = new DVCPCAAddServerDialog( (Frame)parent, al, true );
    }

    dlg.snapToCenter( this );
    dlg.setVisible( true );

    if ( dlg.getReturnCode() == JOptionPane.YES_OPTION ) {
      lm = (DefaultListModel)jListManagementServer.getModel();
      lm.addElement( (String)dlg.getUserObject() );
      jListManagementServer.setSelectedIndex( lm.getSize() - 1 );
    }

    fireContentStatus( getContentState() );
  }

  /**
   * Removes from the highest index down so each removal leaves the lower indices valid: selection
   * [1, 3] removes 3 and then 1.
   */
  void btnRemoveServer_actionPerformed( ActionEvent e ) {
    DefaultListModel lm = (DefaultListModel)jListManagementServer.getModel();
    int[] selIdx = jListManagementServer.getSelectedIndices();
    if ( selIdx != null ) {
      for ( int i = selIdx.length - 1; i >= 0; i-- )
        lm.remove( selIdx[i] );
    }
    fireContentStatus( getContentState() );
  }
}


/**
 * Forwards Import clicks to DvcpClientSetupPane.btnImport_actionPerformed.
 */
class DvcpClientSetupPane_btnImport_actionAdapter implements java.awt.event.ActionListener {
  DvcpClientSetupPane adaptee;

  DvcpClientSetupPane_btnImport_actionAdapter(DvcpClientSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnImport_actionPerformed(e);
  }
}

/**
 * Forwards item events of the management check box to ckbEnable_itemStateChanged.
 */
class DvcpClientSetupPane_ckbEnable_itemAdapter implements java.awt.event.ItemListener {
  DvcpClientSetupPane adaptee;

  DvcpClientSetupPane_ckbEnable_itemAdapter(DvcpClientSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.ckbEnable_itemStateChanged(e);
  }
}

/**
 * Forwards item events of the tunnel check box to ckbSSLEnable_itemStateChanged.
 */
class DvcpClientSetupPane_ckbSSLEnable_itemAdapter implements java.awt.event.ItemListener {
  DvcpClientSetupPane adaptee;

  DvcpClientSetupPane_ckbSSLEnable_itemAdapter(DvcpClientSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.ckbSSLEnable_itemStateChanged(e);
  }
}
