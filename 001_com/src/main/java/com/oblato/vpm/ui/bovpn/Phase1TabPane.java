/*
 * Lets a user view and edit one VPN gateway's Phase 1 settings in a Swing panel: the IKE mode, NAT
 * traversal, IKE keep-alive, dead peer detection, an ordered list of up to eight Phase 1
 * transforms and, when a VpmProperties switch is on, XAUTH through a RAS user group. The
 * constructor copies the gateway and the IKE action into clones, builds the controls, fills them
 * from the clones and sets which controls are enabled. After that, every edit works on those
 * clones and on a separate list of cloned transforms that the table reads directly. Before saving,
 * validateValues shows the first problem it finds in a dialog. syncValues then writes the controls
 * into the clones and copies their content into the caller's objects. The static texts start as
 * English defaults and are replaced by any entries found in the resource bundle.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEActionObj.IKETransform;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class Phase1TabPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(Phase1TabPane.class);

  // GUI defaults
  final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
  /**
   * Loaded once in the static block. If loading throws, initLocalization is skipped and the
   * English defaults set by resourceDefaults stay in use.
   */
  static ResourceBundle res = null;

  // attributes
  private static String lblTabName = " Phase1 Settings ";
  /**
   * Each static text here is set again by resourceDefaults and may then be replaced by
   * initLocalization. Instance field initializers that read these texts, such as the check box and
   * label captions below, run after the static block, so they pick up the localized values.
   */
  private static String lblPhase1Transform = "Phase1 Transform";
  private static String lblKeyGroup = "Key Group";
  private static String ckbDeadPeer = "Dead Peer Detection (RFC3706)";
  private static String lblTraffic = "Traffic idle timeout:";
  private static String lblSeconds = "seconds";
  private static String lblMaxRetires = "Max retries:";
  private static String ckbEnable = "Enable XAUTH for Vclass V10";
  private static String lblAuthentication = "Authentication Server:";
  /**
   * Used by initData as a whole-string regex on the trimmed ShowXAuthSettingForBovpn property. It
   * accepts y, yes, 1, true, on or both, with each letter in either case; for example "Yes" passes
   * and "yes please" does not. The value is also read from the bundle, so a localized entry
   * changes which values are accepted.
   */
  private static String lblString = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";
  private static String lblMode1 = "Mode:";
  private static String lblKeepAlive = "Keep-alive interval:";
  private static String ckbNat = "NAT Traversal";
  private static String ckbEnableMode = "Enable Aggressive Mode";
  private static String lblMaxFailure = "Max failures:";
  private static String lblMsgInterval = "Message interval:";
  private static String lblIKE = "IKE Keep-alive";
  private static String strHtmlInfo = "<html>To add a new Phase1 Transform to the list, click Add. To change the <BR>order preference of a Phase1 Transform, select the transform and click <BR>Up or Down.</html>";
  private static String btnAdd1 = "Add...";
  private static String btnEdit1 = "Edit...";
  private static String btnUp1 = "Up";
  private static String btnDown1 = "Down";
  private static String btnRemove1 = "Remove";
  private static String lblOrder = "The order of transform represents preference from high to low.";
  private static String lblExtendedAuthentication = "Extended Authenticaion (XAUTH) for Vclass V10";
  private static String lblKeepAliveInterval1 = "'Keep-alive interval'";
  private static String lblIKE1 = "'IKE Keep-alive' or 'Dead Peer Detection' must be enabled when there are multiple gateway endpoints.";
  private static String lblMaxFailure1 = "'Max failures'";
  private static String lblTimeOut = "'Dead Peer Detection idle tiemout'";
  private static String lblDeadPeerdetection = "'Dead Peer Detection max retries'";
  private static String modeMainChoiceText = "Main";
  private static String modeAggressiveChoiceText = "Aggressive";
  private static String modeFallbackChoiceText = "Main fallback to Aggressive";
  private static String errorPhase1Transform = "Please enter at least one Phase1 Transform for this gateway.";
  private static String errorVclass = "Enabling XAUTH for Vclass V10 requires the Main mode.";
  private static String lblIKENegotiation = "IKE only supports single Phase1 Transform in Aggressive mode.";
  /**
   * The {0} placeholder is filled by MessageFormat in btnAdd_actionPerformed with the same limit
   * of 8 that the method checks.
   */
  private static String errorIKEPhase1Transform = "Cannot add transform as IKE Phase1 Transform list has already reached its maximum capacity of {0} for this gateway configuration!";
  private static String lblAggressiveMode = "Cannot add more than one IKE Phase1 Transform in Aggressive mode!";
  private static String lblConfirmremove = "Are you sure you want to remove?";
  private static String lblVPNFailover = "IKE Keep-alive messages are used to detect the peer end point for VPN failover.";
  private static String lblIKENegotiation1 = "Only the first transform in the list will be used for IKE negotiation.";
  private static String strIKEKeepAlive = "'IKE Keep-alive message interval'";
  private static String strTransform = " Transform Settings ";
  private static String strNATTraversal = "NAT Traversal configured in the gateway cannot support the AH encapsulation.";
  private static String errorConfigured = "configured in the phase2 proposal(s).";

  /**
   * Suffix that syncValues appends to the caller's baseName to name the XAUTH RAS user group; for
   * example "gw1" becomes "gw1_v10".
   */
  static final String V10_EXT = "_v10";
  
  /**
   * These header texts are copied from the static labels when the instance is built, so they are
   * the localized ones. TransformTableModel.getValueAt chooses a column's content by comparing
   * columnNames entries against these two strings.
   */
  private String COLUMN_TRANSFORM = lblPhase1Transform;
  private String COLUMN_KEYGROUP = lblKeyGroup;
  private String[] columnNames = { COLUMN_TRANSFORM, COLUMN_KEYGROUP };
  /**
   * Preferred pixel widths that TransformTable applies to each column, matched to columnNames by
   * index.
   */
  private int[] columnWidths = { 115, 145 };

  /**
   * Taken from lblTabName when the instance is created, after the static block has localized it.
   */
  protected String tabName = lblTabName;

  private IPropertyManager propManager;
  /**
   * The caller's objects, gatewayObj and ikeActionObj, are written only at the end of syncValues
   * through copyContentTo. Until then, all reads and edits go through the cloned fields.
   */
  private IKEPolicyGroup gatewayObj;
  private IKEPolicyGroup clonedGatewayObj;
  private IKEActionObj ikeActionObj;
  private IKEActionObj clonedIkeActionObj;
  /**
   * When true, initData skips loading the RAS group and populateValues leaves the mode at Main
   * instead of reading the stored one.
   */
  private boolean newMode;
  /**
   * Becomes true only if every constructor step finishes without throwing.
   */
  boolean doneInit = false;

  // for XAUTH Settings
  private boolean showXAuth = false;
  /**
   * RAS user group behind XAUTH. It is looked up in initData for an existing configuration,
   * created in syncValues when XAUTH is turned on, and removed from propManager there when XAUTH
   * is turned off.
   */
  private RASUserGroupObj xauthRasObj = null;
  /**
   * Authentication domain name shown in the XAUTH combo. It is replaced by the loaded group's
   * domain or by the combo selection, and reset to this default when XAUTH is disabled.
   */
  private String xauthServer = "Firebox-DB";

  private JLabel lblNatTravKeepalive = new JLabel();

  private JCheckBox ckbNatTraversal = new JCheckBox();
  private JLabel lblNatTravSecs = new JLabel();
  private JSpinner spnNatTravKeepAlive;

  private JLabel lblIkeMaxFailures = new JLabel();
  private JLabel lblIkeInterval = new JLabel();
  private JSpinner spnIkeInterval;
  private JLabel lblIkeSecs = new JLabel();
  private JSpinner spnIkeMaxFailures;

  private JCheckBox ckbIkeKeepAlive = new JCheckBox();

  private JComboBox cbxMode = new JComboBox();

  // Phase1 Transform Table
  private JButton btnAdd;
  private JButton btnEdit;
  private JButton btnRemove;
  private JButton btnUp;
  private JButton btnDown;
  private JTable tblTransform;
  /**
   * Working list of IKETransform copies; list order is the preference order. TransformTableModel
   * reads it live, the Add, Remove, Up and Down handlers change it in place, and syncValues copies
   * it into the IKE action.
   */
  private ArrayList clonedTransformEntriesList;

  // Dead Peer Detection
  private JCheckBox ckbDpd = new JCheckBox(ckbDeadPeer);
  private JLabel lblDpdTimout = new JLabel(lblTraffic);
  private JSpinner spnDpdTimeout;
  private JLabel lblDpdSecs = new JLabel(lblSeconds);

  private JLabel lblDpdRetries = new JLabel(lblMaxRetires);
  private JSpinner spnDpdMaxRetries;

  // XAUTH
  private JCheckBox ckbXAuth = new JCheckBox(ckbEnable);
  private JLabel lblXAuthServer = new JLabel(lblAuthentication);
  private JComboBox cbxXAuthServer = new JComboBox();

  static {
    // The order here matters. Defaults come first so every text has a value, then the bundle is
    // loaded, then bundle entries override the defaults. Any Throwable is caught and logged, so a
    // bundle problem does not abort class initialization.
    try {

      // resource initiation in a static method
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();

    } catch (Throwable ex) {

      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Read by guiComponentsState on every refresh to keep the spinners, the table and the transform
   * buttons disabled; set by setGUIEnabled.
   */
  private boolean viewOnlyMode = false;

  /**
   * The calls below must run in this order. initData decides showXAuth, which jbInit needs to know
   * whether to build the XAUTH panel. initialize installs the combo models, which populateValues
   * needs before it can select items. The listeners are already registered when populateValues
   * calls setSelected, so each check box change fires guiComponentsState and fireContentStatus
   * during construction. initializeState then runs both once more against the final values.
   */
  public Phase1TabPane(IPropertyManager propManager, IKEPolicyGroup gatewayObj, IKEActionObj ikeActionObj,
      boolean newMode) {

    // Only the two model objects are asserted. propManager is used without a check in initData
    // when XAUTH is shown and the configuration is not new, in initialize when XAUTH is shown, and
    // in the Add/Edit dialogs and syncValues.
    Assert.isTrue(gatewayObj != null);
    Assert.isTrue(ikeActionObj != null);

    // A failure in any step is printed and logged, not rethrown. The pane may then be partly
    // built, and doneInit stays false.
    try {

      this.propManager = propManager;
      this.gatewayObj = gatewayObj;
      this.ikeActionObj = ikeActionObj;
      this.newMode = newMode;

      // initialize non-GUI stuff
      initData();

      // initialize GUI stuff
      jbInit();

      // additional work on GUI
      initialize();

      // populate GUI
      populateValues();

      // put different "states" onto the GUI
      initializeState();

      doneInit = true;

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  @Override
  public void setGUIEnabled(boolean flag) {
    viewOnlyMode = true;

    cbxMode.setEnabled(flag);

    ckbNatTraversal.setEnabled(flag);
    ckbIkeKeepAlive.setEnabled(flag);

    spnNatTravKeepAlive.setEnabled(flag);
    spnIkeInterval.setEnabled(flag);
    spnIkeMaxFailures.setEnabled(flag);

    ckbDpd.setEnabled(flag);

    spnDpdMaxRetries.setEnabled(flag);
    spnDpdTimeout.setEnabled(flag);

    tblTransform.setEnabled(flag);

    btnAdd.setEnabled(flag);
    btnEdit.setEnabled(flag);
    btnRemove.setEnabled(flag);
    btnUp.setEnabled(flag);
    btnDown.setEnabled(flag);
  }

  /**
   * Prepares the model side before any widget exists: it clones the caller's objects, makes sure
   * the IKE action clone holds at least one transform, and decides whether XAUTH is shown.
   */
  private void initData() {
    // The list is created only if absent; populateValues appends to it later.
    if (clonedTransformEntriesList == null) {
      clonedTransformEntriesList = new ArrayList();
    }

    clonedGatewayObj = (IKEPolicyGroup) gatewayObj.clone();

    String description = "Created by Policy Manager";

    // If the clone comes back null, a new action named after the gateway is created, so
    // clonedIkeActionObj is never null afterwards.
    clonedIkeActionObj = (IKEActionObj) ikeActionObj.clone();

    // default phase1 transform to be added
    if (clonedIkeActionObj == null) {
      logger.info("Creating IKE action: " + clonedGatewayObj.getName());
      clonedIkeActionObj = new IKEActionObj(gatewayObj.getName(), description, false);
    }
    // An action with no transforms gets one default 3DES transform. The table therefore starts
    // with one row, and the clone changes while the caller's object does not.
    if (clonedIkeActionObj.getIKETransforms().length == 0) {
      IKETransform transform = new IKETransform();
      if (true) {
        transform.setEncrypAlgm("3DES");
      } else {
        transform.setEncrypAlgm("DES");
      }
      clonedIkeActionObj.addIKETransform(transform);
    }

    // check the property file to see if display the xauth for profile 10
    String regex = lblString;
    // Off unless the property matches; a missing property (null) leaves it off.
    showXAuth = false;

    try {

      String strName = VpmProperties.getInstance().getProperty("ShowXAuthSettingForBovpn");
      if ((strName != null) && (strName.trim().matches(regex))) {
        showXAuth = true;
      }

      // Only for an existing configuration with a non-empty RAS group name. If that group exists,
      // its authentication domain becomes the current server; otherwise xauthServer keeps
      // "Firebox-DB" and xauthRasObj stays null.
      if (showXAuth && !newMode) {
        String xauthRasGrpName = clonedIkeActionObj.getRasUsrGrpName();

        if (xauthRasGrpName != null && !xauthRasGrpName.equals("")) {
          xauthRasObj = (RASUserGroupObj) propManager.getProp("ras-user-group", xauthRasGrpName);
          if (xauthRasObj != null) {
            xauthServer = xauthRasObj.getAuthDomain();
          }
        }
      }

    } catch (Throwable ex) {
      // A failure here is only logged at debug level, and showXAuth keeps whatever value it had
      // reached.
      ex.printStackTrace();
      logger.debug(ex.getMessage(), ex);
    }
  }

  /**
   * Builds the widgets, the layout and the check box and button listeners. No model values are
   * read here except showXAuth.
   */
  private void jbInit() throws Exception {
    // Each spinner gets the four integers passed to IntSpinner. validateValues later asks each
    // spinner through containValidValue whether its current content is acceptable.
    spnDpdTimeout = new IntSpinner(20, 10, 300, 1);
    spnDpdMaxRetries = new IntSpinner(5, 1, 30, 1);
    spnIkeInterval = new IntSpinner(30, 10, 300, 1);
    spnIkeMaxFailures = new IntSpinner(5, 1, 30, 1);
    spnNatTravKeepAlive = new IntSpinner(20, 1, 65535, 1);

    ckbNatTraversal.setText(ckbNat);

    lblNatTravKeepalive.setText(lblKeepAlive);
    lblNatTravSecs.setText(lblSeconds);

    lblIkeMaxFailures.setText(lblMaxFailure);
    lblIkeInterval.setText(lblMsgInterval);
    lblIkeSecs.setText(lblSeconds);

    ckbIkeKeepAlive.setText(lblIKE);

    btnAdd = new JButton(btnAdd1);
    btnEdit = new JButton(btnEdit1);
    btnRemove = new JButton(btnRemove1);
    btnUp = new JButton(btnUp1);
    btnDown = new JButton(btnDown1);

    UIUtils.smallButton(btnAdd);
    UIUtils.smallButton(btnEdit);
    UIUtils.smallButton(btnRemove);
    UIUtils.smallButton(btnUp);
    UIUtils.smallButton(btnDown);

    JLabel lblInfo = new JLabel();
    // Small info icon loaded through WGImageFactory, followed by the text about preference order.
    lblInfo.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
    lblInfo.setIconTextGap(10);
    lblInfo.setText(lblOrder);

    this.setLayout(new BorderLayout());

    // pnlContent holds the settings at the top, the transform table panel to the west and, when
    // XAUTH is shown, the XAUTH panel at the bottom.
    JPanel pnlContent = new JPanel(new BorderLayout(0, 5));
    add(pnlContent, BorderLayout.CENTER);
    pnlContent.setBorder(new EmptyBorder(6, 6, 5, 5));

    JPanel pnlTop = new JPanel(new BorderLayout(0, 5));
    pnlContent.add(pnlTop, BorderLayout.NORTH);

    JPanel pnlMode = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    pnlTop.add(pnlMode, BorderLayout.NORTH);

    pnlMode.add(new JLabel(lblMode1));
    pnlMode.add(Box.createHorizontalStrut(9));
    pnlMode.add(cbxMode);

    VerticalFlowLayout vfLayout = new VerticalFlowLayout();
    vfLayout.setHgap(0);
    vfLayout.setVgap(3);

    JPanel pnlHigh = new JPanel(vfLayout);
    pnlTop.add(pnlHigh, BorderLayout.WEST);

    // Both check boxes get the width of the wider one. The strut and label after each check box
    // then start at the same horizontal position in both rows.
    int extraWidth = 1;
    JCheckBox[] checkboxes = new JCheckBox[] { ckbNatTraversal, ckbIkeKeepAlive, };
    for (JCheckBox check : checkboxes) {
      extraWidth = Math.max(extraWidth, check.getPreferredSize().width);
    }
    for (JCheckBox check : checkboxes) {
      check.setPreferredSize(new Dimension(extraWidth, check.getPreferredSize().height));
    }

    // Make all the labels bigger, and right-align the text
    JLabel[] labels = new JLabel[] { lblNatTravKeepalive, lblIkeInterval, lblIkeMaxFailures, lblDpdTimout,
        lblDpdRetries, };
    // The common width is the widest preferred label width, at least 1. For example, labels 90 and
    // 110 pixels wide both become 110, right-aligned so their text ends next to the spinners.
    int width = 1;
    for (JLabel label : labels) {
      width = Math.max(width, label.getPreferredSize().width);
    }
    for (JLabel label : labels) {
      label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));
      label.setHorizontalAlignment(JLabel.TRAILING);
    }

    JPanel pnlNat = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlHigh.add(pnlNat);

    pnlNat.add(ckbNatTraversal);
    pnlNat.add(Box.createHorizontalStrut(35));
    pnlNat.add(lblNatTravKeepalive);
    pnlNat.add(Box.createHorizontalStrut(11));
    pnlNat.add(spnNatTravKeepAlive);
    pnlNat.add(Box.createHorizontalStrut(11));
    pnlNat.add(lblNatTravSecs);

    JPanel pnlKeepAlive = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlHigh.add(pnlKeepAlive);

    pnlKeepAlive.add(ckbIkeKeepAlive);
    pnlKeepAlive.add(Box.createHorizontalStrut(35));
    pnlKeepAlive.add(lblIkeInterval);
    pnlKeepAlive.add(Box.createHorizontalStrut(11));
    pnlKeepAlive.add(spnIkeInterval);
    pnlKeepAlive.add(Box.createHorizontalStrut(11));
    pnlKeepAlive.add(lblIkeSecs);

    JPanel pnlMaxFL = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlHigh.add(pnlMaxFL);
    // Rows without a check box start with a strut as wide as the check boxes, so their labels line
    // up with the rows above.
    pnlMaxFL.add(Box.createHorizontalStrut(extraWidth));
    pnlMaxFL.add(Box.createHorizontalStrut(35));
    pnlMaxFL.add(lblIkeMaxFailures);
    pnlMaxFL.add(Box.createHorizontalStrut(11));
    pnlMaxFL.add(spnIkeMaxFailures);

    // Five-pixel gap between the keep-alive group and the dead peer detection group.
    pnlHigh.add(Box.createVerticalStrut(5));
    pnlHigh.add(ckbDpd);

    JPanel pnLgthLMT = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlHigh.add(pnLgthLMT);
    pnLgthLMT.add(Box.createHorizontalStrut(extraWidth));
    pnLgthLMT.add(Box.createHorizontalStrut(35));
    pnLgthLMT.add(lblDpdTimout);
    pnLgthLMT.add(Box.createHorizontalStrut(11));
    pnLgthLMT.add(spnDpdTimeout);
    pnLgthLMT.add(Box.createHorizontalStrut(11));
    pnLgthLMT.add(lblDpdSecs);

    JPanel pnLgthT = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlHigh.add(pnLgthT);
    pnLgthT.add(Box.createHorizontalStrut(extraWidth));
    pnLgthT.add(Box.createHorizontalStrut(35));
    pnLgthT.add(lblDpdRetries);
    pnLgthT.add(Box.createHorizontalStrut(11));
    pnLgthT.add(spnDpdMaxRetries);

    // Transform table panel
    JPanel pnlLow = new JPanel(new BorderLayout(5, 5));
    pnlContent.add(pnlLow, BorderLayout.WEST);
    pnlLow.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), strTransform), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

    JLabel lblHtmlInfo = new JLabel(strHtmlInfo);

    // The model reads clonedTransformEntriesList directly and fires no change events. Handlers
    // that change the list therefore call revalidate and repaint on the table instead.
    tblTransform = new TransformTable(new TransformTableModel());

    tblTransform.setPreferredScrollableViewportSize(new Dimension(300, 100));
    JScrollPane scrollPane = new JScrollPane(tblTransform);
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.setAutoscrolls(true);

    JPanel pnlBtn = new JPanel();
    VerticalFlowLayout vlayout = new VerticalFlowLayout();
    vlayout.setHgap(0);
    vlayout.setVgap(3);
    pnlBtn.setLayout(vlayout);

    pnlBtn.add(btnAdd);
    pnlBtn.add(btnEdit);
    pnlBtn.add(btnRemove);
    pnlBtn.add(btnUp);
    pnlBtn.add(btnDown);

    pnlLow.add(lblHtmlInfo, BorderLayout.NORTH);
    pnlLow.add(scrollPane, BorderLayout.CENTER);
    pnlLow.add(pnlBtn, BorderLayout.EAST);
    pnlLow.add(lblInfo, BorderLayout.SOUTH);

    // The XAUTH panel is added only when showXAuth is true. The XAUTH check box and combo exist
    // either way, but every other use of them is guarded by the same flag.
    if (true == showXAuth) {
      JPanel pnlXauth = new JPanel(new BorderLayout());
      pnlXauth.setBorder(BorderFactory.createCompoundBorder(
          new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
              lblExtendedAuthentication), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
      pnlXauth.add(ckbXAuth, BorderLayout.NORTH);

      JPanel pnlAuth = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      pnlXauth.add(pnlAuth, BorderLayout.WEST);
      pnlAuth.add(Box.createHorizontalStrut(20));
      pnlAuth.add(lblXAuthServer);
      pnlAuth.add(Box.createHorizontalStrut(9));
      pnlAuth.add(cbxXAuthServer);
      cbxXAuthServer.setPreferredSize(new Dimension(155, cbxXAuthServer.getPreferredSize().height));

      JPanel pnlBottom = new JPanel(new BorderLayout());
      pnlContent.add(pnlBottom, BorderLayout.SOUTH);
      pnlBottom.add(pnlXauth, BorderLayout.WEST);

      // pnlLow is already filled at this point, so its preferred width is final. The XAUTH panel
      // takes that width so both panels line up on the left.
      Dimension preferredSize = pnlLow.getPreferredSize();
      pnlXauth.setPreferredSize(new Dimension(preferredSize.width, pnlXauth.getPreferredSize().height));
    }

    // listeners
    ckbNatTraversal.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        ckbNatTraversal_itemStateChanged(e);
      }
    });

    ckbIkeKeepAlive.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        ckbIkeKeepAlive_itemStateChanged(e);
      }
    });

    btnAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdd_actionPerformed(e);
      }
    });

    btnEdit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnEdit_actionPerformed(e);
      }
    });

    btnRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnRemove_actionPerformed(e);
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

  } // end of jbInit()

  /**
   * Installs the combo contents and the listeners that jbInit does not register.
   */
  private void initialize() {
    // The combo shows localized texts in this order. getSelectedMode maps the choice back to the
    // fixed mode names, and populateValues maps the stored names to these texts.
    String[] modePool = new String[] { modeMainChoiceText, modeAggressiveChoiceText, modeFallbackChoiceText };
    cbxMode.setModel(new DefaultComboBoxModel(modePool));

    if (true == showXAuth) {
      // Only the listed names that exist in propManager as an enabled auth-domain are offered. For
      // example, if only RADIUS is enabled, the combo holds that one entry.
      String[] authServerPool = new String[] { "Firebox-DB", "RADIUS", "SecurID", "LDAP", "Active Directory" };

      ArrayList authServerArrayList = new ArrayList();
      for (String authServer : authServerPool) {
        AuthDomainObj adObj = (AuthDomainObj) propManager.getProp("auth-domain", authServer);
        if (null != adObj && adObj.getEnabled()) {
          authServerArrayList.add(authServer);
        }
      }

      DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(authServerArrayList.toArray());
      cbxXAuthServer.setModel(comboBoxModel);
    }

    // refresh the button states when the table is clicked
    tblTransform.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Button states are recomputed after each mouse click on the table, so Up, Down, Edit and
    // Remove follow the clicked row.
    tblTransform.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        guiComponentsState();
      }
    });

    // Toggling DPD or XAUTH refreshes enable states and reports the content state through the
    // inherited fireContentStatus, the same as the NAT and keep-alive handlers.
    ckbDpd.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        guiComponentsState();

        // update the content status
        fireContentStatus(getContentState());
      }
    });

    ckbXAuth.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        guiComponentsState();

        // update the content status
        fireContentStatus(getContentState());
      }
    });

  }

  /**
   * Runs once, after populateValues has set the check boxes, so enable states and the reported
   * content state match the loaded values.
   */
  private void initializeState() {
    guiComponentsState();

    fireContentStatus(getContentState());
  }

  /**
   * Called for both selection and deselection events of the NAT traversal box.
   */
  void ckbNatTraversal_itemStateChanged(ItemEvent e) {
    guiComponentsState();

    // update the content status
    fireContentStatus(getContentState());
  }

  void ckbIkeKeepAlive_itemStateChanged(ItemEvent e) {
    guiComponentsState();

    // update the content status
    fireContentStatus(getContentState());
  }

  /**
   * Sets all enable states in one place. Each spinner needs its check box selected and the pane
   * not view-only. The matching labels follow only the check box, so in view-only mode they can
   * look enabled next to a disabled spinner.
   */
  private void guiComponentsState() {
    boolean selected = ckbNatTraversal.isSelected();
    lblNatTravKeepalive.setEnabled(selected);
    spnNatTravKeepAlive.setEnabled(selected && !viewOnlyMode);
    lblNatTravSecs.setEnabled(selected);

    boolean selected2 = ckbIkeKeepAlive.isSelected();
    lblIkeInterval.setEnabled(selected2);
    spnIkeInterval.setEnabled(selected2 && !viewOnlyMode);
    lblIkeSecs.setEnabled(selected2);

    lblIkeMaxFailures.setEnabled(selected2);
    spnIkeMaxFailures.setEnabled(selected2 && !viewOnlyMode);

    boolean selected3 = ckbDpd.isSelected();
    lblDpdTimout.setEnabled(selected3);
    spnDpdTimeout.setEnabled(selected3 && !viewOnlyMode);
    lblDpdSecs.setEnabled(selected3);

    lblDpdRetries.setEnabled(selected3);
    spnDpdMaxRetries.setEnabled(selected3 && !viewOnlyMode);

    // First enables or disables everything by view-only mode, then disables buttons that do not
    // fit the current selection.
    tblTransform.setEnabled(!viewOnlyMode);
    btnUp.setEnabled(!viewOnlyMode);
    btnDown.setEnabled(!viewOnlyMode);
    btnAdd.setEnabled(!viewOnlyMode);
    btnEdit.setEnabled(!viewOnlyMode);
    btnRemove.setEnabled(!viewOnlyMode);

    int row = tblTransform.getSelectedRow();

    // Edit and Remove are turned off here without a selection. Buttons are never turned back on
    // below, so they only go on in the lines above when the pane is not view-only.
    if (row < 0) { // no item in the list is selected yet

      btnUp.setEnabled(false);
      btnDown.setEnabled(false);
      btnRemove.setEnabled(false);
      btnEdit.setEnabled(false);
    } else { // an item is selected from the list

      int size = tblTransform.getRowCount();
      // With three rows: row 0 disables Up, row 2 disables Down, and row 1 keeps both enabled. A
      // single row disables both.
      if (size == 1) {
        btnUp.setEnabled(false);
        btnDown.setEnabled(false);
      } else if (row == 0) { // the first one

        btnUp.setEnabled(false);
      } else if (row == size - 1) { // the last one

        btnDown.setEnabled(false);
      }
    }

    // The server combo and its label follow the XAUTH check box only; view-only mode does not
    // affect them.
    if (true == showXAuth) {
      boolean xauth = ckbXAuth.isSelected();
      lblXAuthServer.setEnabled(xauth);
      cbxXAuthServer.setEnabled(xauth);
    }
  }

  /**
   * Copies model values into the widgets. Its setSelected calls trigger the item listeners
   * registered earlier.
   */
  private void populateValues() {
    IKETransform[] transformArray = clonedIkeActionObj.getIKETransforms();

    // Each transform is cloned again, so edits in the table do not touch clonedIkeActionObj until
    // syncValues rebuilds its transform list.
    for (int i = 0; i < transformArray.length; i++) {
      clonedTransformEntriesList.add(transformArray[i].clone());
    }

    // defaults
    String mode = modeMainChoiceText;
    // Stored mode names are the fixed English strings. They are matched exactly and turned into
    // the display texts; a null or unknown name shows Main.
    if (newMode == false) {
      String obj = clonedIkeActionObj.getMode();
      if (obj != null) {
        if (obj.equals("Aggressive")) {
          mode = modeAggressiveChoiceText;
        } else if (obj.equals("Main fallback to Aggressive")) {
          mode = modeFallbackChoiceText;
        }
      }
    }
    cbxMode.setSelectedItem(mode);

    ckbNatTraversal.setSelected(clonedIkeActionObj.isNatTEnabled());

    spnNatTravKeepAlive.setValue(new Integer(clonedIkeActionObj.getNatTKeepAlive()));

    // A keep-alive interval of 0 means the feature is off, and the spinner then keeps its default.
    // syncValues writes 0 back when the box is cleared, so this round-trips.
    int interval = clonedGatewayObj.getKeepAliveItvl();
    if (interval == 0) {
      ckbIkeKeepAlive.setSelected(false);
    } else {
      ckbIkeKeepAlive.setSelected(true);
      spnIkeInterval.setValue(new Integer(interval));
    }

    // Max failures and both DPD values are loaded even when their check boxes are off, so
    // re-enabling shows the stored numbers.
    spnIkeMaxFailures.setValue(new Integer(clonedGatewayObj.getKeepAliveMax()));

    ckbDpd.setSelected(clonedGatewayObj.isDpdEnabled());
    spnDpdTimeout.setValue(new Integer(clonedGatewayObj.getDpdTimeout()));
    spnDpdMaxRetries.setValue(new Integer(clonedGatewayObj.getDpdMaxRetries()));

    if (true == showXAuth) {
      // XAUTH shows as on only when the action says "Server" and initData found the RAS group.
      // getXAuth is called without a null check.
      if (clonedIkeActionObj.getXAuth().equals("Server") && (null != xauthRasObj)) {
        ckbXAuth.setSelected(true);
      } else {
        ckbXAuth.setSelected(false);
      }
      cbxXAuthServer.setSelectedItem(xauthServer);
    }
  }

  /**
   * Writes the widgets into the clones, then copies the clones into the caller's objects. baseName
   * is used only to name the XAUTH RAS group. The ikeActionObj arguments are not validated here,
   * so validateValues is meant to run first.
   */
  public void syncValues(String baseName) {
    // 1, Mode
    clonedIkeActionObj.setMode(getSelectedMode());

    // 2, NAT-T
    clonedIkeActionObj.setNatTEnabled(ckbNatTraversal.isSelected());
    clonedIkeActionObj.setNatTKeepAlive(((Integer) spnNatTravKeepAlive.getValue()).intValue());

    // 3, IKE Keep-alive
    if (!ckbIkeKeepAlive.isSelected()) {
      clonedGatewayObj.setKeepAliveItvl(0);
    } else {
      clonedGatewayObj.setKeepAliveItvl(((Integer) spnIkeInterval.getValue()).intValue());
    }
    clonedGatewayObj.setKeepAliveMax(((Integer) spnIkeMaxFailures.getValue()).intValue());

    // 4, Dead Peer Detection
    clonedGatewayObj.setDpdEnabled(ckbDpd.isSelected());
    clonedGatewayObj.setDpdTimeout(((Integer) spnDpdTimeout.getValue()).intValue());
    clonedGatewayObj.setDpdMaxRetries(((Integer) spnDpdMaxRetries.getValue()).intValue());

    // 5, Phase1 Transform table
    clonedIkeActionObj.clearIKETransforms();

    // for aggressive mode should add only one transform
    int tableLen = clonedTransformEntriesList.size();
    // In Aggressive mode only the first transform is stored. validateValues rejects an empty list,
    // which keeps get(0) in range after a successful validation, and it also stops saves with more
    // than one transform in Aggressive mode.
    String mode = getSelectedMode();
    if (mode.equals("Aggressive")) {
      tableLen = 1;
    }

    for (int i = 0; i < tableLen; i++) {
      clonedIkeActionObj.addIKETransform((IKETransform) clonedTransformEntriesList.get(i));
    }

    if (true == showXAuth) {
      if (ckbXAuth.isSelected()) {
        clonedIkeActionObj.setXAuth("Server");

        // update server
        xauthServer = (String) cbxXAuthServer.getSelectedItem();

        // The group name is rebuilt from baseName on every save, and an existing group is renamed
        // to match.
        String rasGroupName = baseName + V10_EXT;
        if (null == xauthRasObj) {
          xauthRasObj = new RASUserGroupObj(rasGroupName, "", false);
          xauthRasObj.setProperty(16);
        }
        if (!rasGroupName.equals(xauthRasObj.getName())) {
          xauthRasObj.setName(rasGroupName);
        }

        // modify the properties
        xauthRasObj.setAuthDomain(xauthServer);
        xauthRasObj.setAddrMgmt("None");
        xauthRasObj.setAddrGrpName("");
        xauthRasObj.setExpiry(480); // Default behavior
        xauthRasObj.setGlobalIdleTimeout(30); // Default behavior

        // The RAS group is stored in propManager immediately, before the caller's gateway and
        // action objects are updated below.
        propManager.putProp(xauthRasObj);

        clonedIkeActionObj.setRasUsrGrpName(rasGroupName);

      } else {
        // Disabling XAUTH clears the group name on the action and removes any loaded or previously
        // created group from propManager.
        clonedIkeActionObj.setXAuth("Disabled");
        clonedIkeActionObj.setRasUsrGrpName("");

        // reset default
        xauthServer = "Firebox-DB";

        // need to delete object
        if (null != xauthRasObj) {
          propManager.delProp(xauthRasObj);
        }
      }
    }

    // The caller's objects are updated only as the last step, so a failure above leaves them
    // unchanged.
    clonedGatewayObj.copyContentTo(gatewayObj);
    clonedIkeActionObj.copyContentTo(ikeActionObj);
  }

  /**
   * Checks run in a fixed order. The first failure shows a dialog, moves focus to the offending
   * control where one applies, and returns false. The keepAlive argument, when true, also requires
   * IKE keep-alive or DPD to be on. The error text is the field name followed by the spinner's
   * message.
   */
  public boolean validateValues(boolean keepAlive) {
    String errorMsg = ((IntSpinner) spnNatTravKeepAlive).containValidValue();
    if (errorMsg != null) {
      errorMsg = lblKeepAliveInterval1 + errorMsg;

      UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnNatTravKeepAlive.requestFocusInWindow();
      return false;
    }

    if (keepAlive && !ckbIkeKeepAlive.isSelected() && !ckbDpd.isSelected()) {
      errorMsg = lblIKE1 + "\n" + lblVPNFailover;
      UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      ckbIkeKeepAlive.requestFocusInWindow();
      return false;
    }

    // The interval is only checked when keep-alive is on. Max failures and the DPD values below
    // are checked regardless of their check boxes.
    if (ckbIkeKeepAlive.isSelected()) {
      errorMsg = ((IntSpinner) spnIkeInterval).containValidValue();
      if (errorMsg != null) {
        errorMsg = strIKEKeepAlive + errorMsg;
        UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        spnIkeInterval.requestFocusInWindow();
        return false;
      }
    }

    errorMsg = ((IntSpinner) spnIkeMaxFailures).containValidValue();
    if (errorMsg != null) {
      errorMsg = lblMaxFailure1 + errorMsg;
      UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnIkeMaxFailures.requestFocusInWindow();
      return false;
    }

    errorMsg = ((IntSpinner) spnDpdTimeout).containValidValue();
    if (errorMsg != null) {
      errorMsg = lblTimeOut + errorMsg;
      UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnDpdTimeout.requestFocusInWindow();
      return false;
    }

    errorMsg = ((IntSpinner) spnDpdMaxRetries).containValidValue();
    if (errorMsg != null) {
      errorMsg = lblDeadPeerdetection + errorMsg;
      UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      spnDpdMaxRetries.requestFocusInWindow();
      return false;
    }

    // At least one transform is required. This also protects the get(0) in syncValues.
    if (clonedTransformEntriesList.size() <= 0) {
      errorMsg = errorPhase1Transform;

      UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      btnAdd.requestFocus();
      return false;
    }

    // XAUTH requires the Main mode; the fallback mode is rejected too.
    if (true == showXAuth) {
      // if XAuth is checked then mode must be Main
      if (ckbXAuth.isSelected() && !getSelectedMode().equals("Main")) {
        errorMsg = errorVclass;
        UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        cbxMode.requestFocus();
        return false;
      }

    }

    // Shown as a warning rather than an error, but it still blocks the save by returning false.
    if (getSelectedMode().equals("Aggressive") && clonedTransformEntriesList.size() > 1) {
      errorMsg = lblIKENegotiation + "\n" + lblIKENegotiation1;
      UtilDialog.warn(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // The tunnel check runs only after all field checks have passed.
    if (!validateTunnelValues()) {
      errorMsg = strNATTraversal + "\n" + errorConfigured;
      UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    return true;
  }

  /**
   * Returns false only when NAT traversal is on and an IPSec action tied to this gateway by name
   * refers to a proposal that has AH transforms. With NAT traversal off, it returns true without
   * looking.
   */
  boolean validateTunnelValues() {
    boolean AHEnabled = false;
    if (ckbNatTraversal.isSelected()) {
      // check ike phase 2 proposal
      ArrayList ipsecActionObj = getIpSecActionObj(clonedGatewayObj.getName());

      if ((null != ipsecActionObj) && (ipsecActionObj.size() > 0)) { // exist
        // proposal
        Iterator iter = ipsecActionObj.iterator();

        while (iter.hasNext()) {
          IPSecActionObj pos = (IPSecActionObj) iter.next();
          String[] allIpsecProps = pos.getIPSecProposals();

          for (String item : allIpsecProps) {
            // Proposal names that propManager cannot resolve are skipped.
            IPSecProposalObj proposalObj = (IPSecProposalObj) propManager.getProp("ipsec-proposal", item);

            if (null != proposalObj) {
              IPSecProposalObj.AHTransformObj[] transformObjs = proposalObj.getAHTransforms();
              if (transformObjs != null && transformObjs.length > 0) {
                AHEnabled = true;
                break;
              }
            }
          }
        }
      }

      // The break only leaves the inner loop. Once AHEnabled is set it stays true, so the result
      // is false.
      if (AHEnabled) {
        return false;
      }

    }
    return true;
  }

  /**
   * Linear scan of every ipsec-action in propManager, keeping those whose IKE policy name equals
   * the given name exactly. It returns an empty list when none match.
   */
  ArrayList<IPSecActionObj> getIpSecActionObj(String relatedGatewayObjName) {
    ArrayList<IPSecActionObj> ipsecActionObj = new ArrayList<IPSecActionObj>();

    IPSecActionObj[] arr = (IPSecActionObj[]) propManager.getPropList("ipsec-action");

    for (IPSecActionObj item : arr) {
      if (item.getIkePolicy().equals(relatedGatewayObjName)) {
        ipsecActionObj.add(item);
      }
    }

    return ipsecActionObj;
  }

  /**
   * Checks the working list, not the saved action, so it reflects unsaved table edits. It returns
   * true as soon as one transform uses DH group 30 or an algorithm in the GOST lists.
   */
  public boolean isGostUsedInPhase1() {
    for (int i = 0; i < clonedTransformEntriesList.size(); i++) {
      IKETransform transObj = (IKETransform) clonedTransformEntriesList.get(i);
      // The empty-string concatenation turns the DH group into text, so the comparison works with
      // whatever type getDhGroup returns.
      if (("30".equals(transObj.getDhGroup() + ""))
          || (ConfigConst.AUTH_GOST_LIST.contains(transObj.getAuthAlgm()))
          || (ConfigConst.ENCRYPTION_GOST_LIST.contains(transObj.getEncrypAlgm()))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Maps the localized combo text to the fixed mode names that are stored and compared elsewhere.
   * For example, if modeAggressiveChoiceText is localized, selecting it still yields "Aggressive".
   * No selection or an empty text yields "Main".
   */
  public String getSelectedMode() {
    String s = (String) cbxMode.getSelectedItem();
    if ((s == null) || s.equals("")) {
      return "Main";
    }

    String mode = "Main";
    if (s.equals(modeAggressiveChoiceText)) {
      mode = "Aggressive";
    } else if (s.equals(modeFallbackChoiceText)) {
      mode = "Main fallback to Aggressive";
    }

    return mode;
  }

  // action listeners
  void btnAdd_actionPerformed(ActionEvent e) {
    try {
      // The list is capped at 8 transforms. The check uses ==, and this handler is the only place
      // in the pane that appends.
      if (clonedTransformEntriesList.size() == 8) {
        UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorIKEPhase1Transform, new Object[] { new Integer(
            8) }), ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }

      // In Aggressive mode the Add button refuses a second transform, matching the rule in
      // validateValues.
      if (getSelectedMode().equals("Aggressive") && clonedTransformEntriesList.size() == 1) {
        UtilDialog.error(getTopLevelAncestor(), lblAggressiveMode, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }

      // The dialog constructor needs the matching owner type. Any owner that is not a Dialog is
      // cast to Frame.
      Phase1AdvancedPropDialog myAdvancedPropDialog = null;
      Container ownerFrame = getTopLevelAncestor();
      if (ownerFrame instanceof Dialog) {
        myAdvancedPropDialog = new Phase1AdvancedPropDialog((Dialog) ownerFrame, // frame
            propManager, // propManager
            clonedTransformEntriesList, // target
            null, // item
            -1, // slot
            true, // for modal
            true); // newMode
      } else {
        myAdvancedPropDialog = new Phase1AdvancedPropDialog((Frame) ownerFrame, // frame
            propManager, // propManager
            clonedTransformEntriesList, // target
            null, // item
            -1, // slot
            true, // for modal
            true); // newMode
      }

      myAdvancedPropDialog.snapToCenter(ownerFrame);
      myAdvancedPropDialog.setVisible(true);

      // Only return code 0 continues; any other code leaves the list unchanged.
      if (myAdvancedPropDialog.getReturnCode() != 0) { // if canceled

        return;
      }

      // The dialog's user object is appended last, which makes it the lowest preference.
      IKETransform item = (IKETransform) myAdvancedPropDialog.getUserObject();
      clonedTransformEntriesList.add(item);
      tblTransform.revalidate();
      tblTransform.repaint();

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Does nothing without a selection; errors from the dialog are logged, not shown.
   */
  void btnEdit_actionPerformed(ActionEvent e) {
    try {
      int selectedRow = tblTransform.getSelectedRow();
      if (selectedRow < 0) {// nothing selected

        return;
      }

      handleEdit(selectedRow);

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Rows beyond the list or null entries are ignored. The dialog receives the list, the entry and
   * its index. This method writes nothing back, so the repaint only shows changes already made to
   * the list or its entries.
   */
  private void handleEdit(int row) {
    if (row >= clonedTransformEntriesList.size()) {
      return;
    }

    IKETransform item = (IKETransform) clonedTransformEntriesList.get(row);
    if (item == null) {
      return;
    }

    // pop up the transform dialog to process
    Phase1AdvancedPropDialog myPhase1AdvancedPropDialog = null;
    Container ownerFrame = getTopLevelAncestor();
    if (ownerFrame instanceof Dialog) {
      myPhase1AdvancedPropDialog = new Phase1AdvancedPropDialog((Dialog) ownerFrame, // frame
          propManager, // propManager
          clonedTransformEntriesList, // target
          item, // item
          row, // slot
          true, // for modal
          true); // new mode
    } else {
      myPhase1AdvancedPropDialog = new Phase1AdvancedPropDialog((Frame) ownerFrame, // frame
          propManager, // propManager
          clonedTransformEntriesList, // target
          item, // item
          row, // slot
          true, // for modal
          true); // new mode
    }

    myPhase1AdvancedPropDialog.snapToCenter(ownerFrame);
    myPhase1AdvancedPropDialog.setVisible(true);

    // On return code 0 the table is redrawn; on cancel nothing is refreshed.
    if (myPhase1AdvancedPropDialog.getReturnCode() == 0) {
      tblTransform.revalidate();
      tblTransform.repaint();
    }
  }

  /**
   * Removes the selected transform after confirmation and reports the new content state. It does
   * not call guiComponentsState, so button states refresh on the next click.
   */
  void btnRemove_actionPerformed(ActionEvent e) {
    try {
      int selectedRow = tblTransform.getSelectedRow();
      if (selectedRow < 0) {
        return;
      }

      if (selectedRow >= clonedTransformEntriesList.size()) {
        return;
      }

      // ask the user to confirm the removal
      if (UtilDialog.confirm_yes_no(this, lblConfirmremove, btnRemove1) == 1) {
        return;
      }

      clonedTransformEntriesList.remove(selectedRow);
      tblTransform.revalidate(); // update table
      tblTransform.repaint();

      fireContentStatus(getContentState());

    } catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Moves the selected transform one place up by removing it and reinserting it one index earlier.
   * For example, row 2 of [A,B,C] gives [A,C,B], and the selection moves to row 1 to follow the
   * entry. Row 0 or no selection does nothing.
   */
  void btnUp_actionPerformed(ActionEvent e) {
    try {
      int selectedRow = tblTransform.getSelectedRow();
      if (selectedRow <= 0) {
        return;
      }
      // swap item
      int nextSlot = selectedRow - 1;
      // The entry is read before it is removed, because removal shifts the later entries down.
      Object item = clonedTransformEntriesList.get(selectedRow);
      clonedTransformEntriesList.remove(selectedRow);
      clonedTransformEntriesList.add(nextSlot, item);
      // The selection follows the moved entry. guiComponentsState then recomputes Up and Down for
      // its new position.
      tblTransform.setRowSelectionInterval(nextSlot, nextSlot);
      tblTransform.revalidate();
      tblTransform.repaint();

      guiComponentsState();

      fireContentStatus(getContentState());
    } catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Mirror of btnUp_actionPerformed. It returns early for no selection or for the last row, where
   * the entry cannot move further down.
   */
  void btnDown_actionPerformed(ActionEvent e) {
    try {
      int selectedRow = tblTransform.getSelectedRow();
      if (selectedRow < 0) {
        return;
      }

      // With 3 entries, row 2 returns here; row 1 moves to slot 2.
      if (selectedRow >= clonedTransformEntriesList.size() - 1) {
        return;
      }
      // swap item
      int nextSlot = selectedRow + 1;
      Object item = clonedTransformEntriesList.get(selectedRow);
      clonedTransformEntriesList.remove(selectedRow);
      clonedTransformEntriesList.add(nextSlot, item);
      tblTransform.setRowSelectionInterval(nextSlot, nextSlot);
      tblTransform.revalidate();
      tblTransform.repaint();

      guiComponentsState();

      fireContentStatus(getContentState());
    } catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  // -------------------------- methods --------------------
  private static void resourceDefaults() {
    // Sets every static text to its English default again. It runs first in the static block, so
    // each text has a value even if the bundle lacks an entry.
    lblTabName = " Phase1 Settings ";
    lblPhase1Transform = "Phase1 Transform";
    lblKeyGroup = "Key Group";
    ckbDeadPeer = "Dead Peer Detection (RFC3706)";
    lblTraffic = "Traffic idle timeout:";
    lblSeconds = "seconds";
    lblMaxRetires = "Max retries:";
    ckbEnable = "Enable XAUTH for Vclass V10";
    lblAuthentication = "Authentication Server:";
    lblString = "[Yy]|[Yy][Ee][Ss]|1|[Tt][Rr][Uu][Ee]|[Oo][Nn]|[Bb][Oo][Tt][Hh]";
    lblMode1 = "Mode:";
    lblKeepAlive = "Keep-alive interval:";
    ckbNat = "NAT Traversal";
    ckbEnableMode = "Enable Aggressive Mode";
    lblMaxFailure = "Max failures:";
    lblMsgInterval = "Message interval:";
    lblIKE = "IKE Keep-alive";
    strHtmlInfo = "<html>To add a new Phase1 Transform to the list, click Add. To change the <BR>order preference of a Phase1 Transform, select the transform and click <BR>Up or Down.</html>";
    btnAdd1 = "Add...";
    btnEdit1 = "Edit...";
    btnUp1 = "Up";
    btnDown1 = "Down";
    btnRemove1 = "Remove";
    lblOrder = "The order of transform represents preference from high to low.";
    lblExtendedAuthentication = "Extended Authenticaion (XAUTH) for Vclass V10";
    lblKeepAliveInterval1 = "'Keep-alive interval'";
    lblIKE1 = "'IKE Keep-alive' or 'Dead Peer Detection' must be enabled when there are multiple gateway endpoints.";
    lblMaxFailure1 = "'Max failures'";
    lblTimeOut = "'Dead Peer Detection idle tiemout'";
    lblDeadPeerdetection = "'Dead Peer Detection max retries'";
    modeMainChoiceText = "Main";
    modeAggressiveChoiceText = "Aggressive";
    modeFallbackChoiceText = "Main fallback to Aggressive";
    errorPhase1Transform = "Please enter at least one Phase1 Transform for this gateway.";
    errorVclass = "Enabling XAUTH for Vclass V10 requires the Main mode.";
    lblIKENegotiation = "IKE only supports single Phase1 Transform in Aggressive mode.";
    errorIKEPhase1Transform = "Cannot add transform as IKE Phase1 Transform list has already reached its maximum capacity of {0} for this gateway configuration!";
    lblAggressiveMode = "Cannot add more than one IKE Phase1 Transform in Aggressive mode!";
    lblConfirmremove = "Are you sure you want to remove?";
    lblVPNFailover = "IKE Keep-alive messages are used to detect the peer end point for VPN failover.";
    lblIKENegotiation1 = "Only the first transform in the list will be used for IKE negotiation.";
    strIKEKeepAlive = "'IKE Keep-alive message interval'";
    strTransform = " Transform Settings ";
    strNATTraversal = "NAT Traversal configured in the gateway cannot support the AH encapsulation.";
    errorConfigured = "configured in the phase2 proposal(s).";
  }
  /**
   * Replaces each static text with its bundle entry when LocalizeUtils returns a non-null value,
   * and keeps the default otherwise. A failure partway through keeps the texts already replaced
   * and logs the error.
   */
  private static void initLocalization() {
    try {
      String loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.Phase1Settings");
      if (loc != null) {
        lblTabName = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ColumnTransform");
      if (loc != null) {
        lblPhase1Transform = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ColumnKeyGroup");
      if (loc != null) {
        lblKeyGroup = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ckbDeadPeer");
      if (loc != null) {
        ckbDeadPeer = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblTraffic");
      if (loc != null) {
        lblTraffic = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblSeconds");
      if (loc != null) {
        lblSeconds = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblMax");
      if (loc != null) {
        lblMaxRetires = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ckbXAUTH");
      if (loc != null) {
        ckbEnable = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblAuthenticationServer");
      if (loc != null) {
        lblAuthentication = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblString");
      if (loc != null) {
        // Localizing this key changes the regex that initData uses to read the XAUTH switch, not
        // just a displayed text.
        lblString = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblMode");
      if (loc != null) {
        lblMode1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblKeepAlive");
      if (loc != null) {
        lblKeepAlive = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ckbNAT");
      if (loc != null) {
        ckbNat = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.ckbEnableMode");
      if (loc != null) {
        ckbEnableMode = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblMaxFailure");
      if (loc != null) {
        lblMaxFailure = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblMsgInterval");
      if (loc != null) {
        lblMsgInterval = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblIKE");
      if (loc != null) {
        lblIKE = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.htmlInfo");
      if (loc != null) {
        strHtmlInfo = loc;
      }
      // Button captions and the remove confirmation use shared ui keys rather than keys specific
      // to this pane.
      loc = LocalizeUtils.getResStr(res, "ui.btnAdd");
      if (loc != null) {
        btnAdd1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "ui.btnEdit");
      if (loc != null) {
        btnEdit1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "ui.btnUp");
      if (loc != null) {
        btnUp1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "ui.btndown");
      if (loc != null) {
        btnDown1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "ui.btnRemove");
      if (loc != null) {
        btnRemove1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblOrder");
      if (loc != null) {
        lblOrder = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.lblExtendedAuthentication");
      if (loc != null) {
        lblExtendedAuthentication = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.modeMainChoiceText");
      // Mode texts are display-only. getSelectedMode and populateValues translate them, so
      // localizing them does not change the stored mode names.
      if (loc != null) {
        modeMainChoiceText = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.modeAggressiveChoiceText");
      if (loc != null) {
        modeAggressiveChoiceText = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.modeFallbackChoiceText");
      if (loc != null) {
        modeFallbackChoiceText = loc;
      }

      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.KeepAliveInterval");
      if (loc != null) {
        lblKeepAliveInterval1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.IKE");
      if (loc != null) {
        lblIKE1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.Maxfailure");
      if (loc != null) {
        lblMaxFailure1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.DeadPeer");
      if (loc != null) {
        lblTimeOut = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.DeadPeerDetection");
      if (loc != null) {
        lblDeadPeerdetection = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.errorPhase1Tranform");
      if (loc != null) {
        errorPhase1Transform = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.errorVClass");
      if (loc != null) {
        errorVclass = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.IKENegotiationAggressiveMode");
      if (loc != null) {
        lblIKENegotiation = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.errorIKEPhase1Transform");
      if (loc != null) {
        errorIKEPhase1Transform = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.AggressiveMode");
      if (loc != null) {
        lblAggressiveMode = loc;
      }
      loc = LocalizeUtils.getResStr(res, "ui.errorConfirmRemove");
      if (loc != null) {
        lblConfirmremove = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.VPNFailover");
      if (loc != null) {
        lblVPNFailover = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.IKENegotiation");
      if (loc != null) {
        lblIKENegotiation1 = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.msg.IKEKeepalive");
      if (loc != null) {
        strIKEKeepAlive = loc;
      }
      loc = LocalizeUtils.getResStr(res, "Phase1TabPane.ui.strTransform");
      if (loc != null) {
        strTransform = loc;
      }

      // These two messages are read from keys under TunnelConfigPropPane in the same bundle.
      loc = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.NATTraversal");
      if (loc != null) {
        strNATTraversal = loc;
      }
      loc = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorConfigured");
      if (loc != null) {
        errorConfigured = loc;
      }

    } // end try
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  // -------------------------- inner classes ----------------------------
  /*******************************************************************************************************************
   * table model
   */
  class TransformTableModel extends AbstractTableModel {

    /**
     * Headers come from the instance column texts, which are the localized static labels.
     */
    public String getColumnName(int column) {
      return columnNames[column];
    }

    public int getRowCount() {
      // The row count is read live from the working list, so revalidate and repaint are enough
      // after the handlers change it.
      return clonedTransformEntriesList.size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * Rows past the end of the list return null instead of throwing.
     */
    public synchronized Object getValueAt(int row, int column) {
      if (row >= clonedTransformEntriesList.size()) {
        return null;
      }
      IKETransform transObj = (IKETransform) clonedTransformEntriesList.get(row);

      // The column is chosen by comparing header text, not by index.
      if (columnNames[column].equals(COLUMN_TRANSFORM)) {
        // Shows the authentication algorithm, a dash, then the transform's encryption text.
        return transObj.getAuthAlgm() + "-" + transObj.getEncryptionText();
      } else if (columnNames[column].equals(COLUMN_KEYGROUP)) {
        // The DH group is turned into text and passed to MappingUtils.toKeyGroup to get the
        // displayed key group.
        return MappingUtils.toKeyGroup(transObj.getDhGroup() + "");
      }

      return null;
    }

    // the column class is taken from the value in the first row
    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    public boolean isCellEditable(int row, int col) {
      // Cells are read-only; edits go through the Edit dialog.
      return false;
    }
  } // end of inner class TransformTableModel

  /*******************************************************************************************************************
   * inner class: TransformTable
   */
  class TransformTable extends JTable {

    /**
     * Sets the table's look: single selection, no grid, a taller header and rows, and the
     * per-column widths and NoFocusCellRenderer.
     */
    public TransformTable(AbstractTableModel model) {
      super(model);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setShowGrid(false);
      JLabel lbm = (JLabel) getTableHeader().getDefaultRenderer();
      // The header is sized through its default renderer: preferred height is the original row
      // height plus 5. It is set before the row height grows by 2, so it uses the original value.
      lbm.setPreferredSize(new Dimension(0, getRowHeight() + 5));
      setRowHeight(getRowHeight() + 2);

      // Widths and renderers are applied by index for as many columns as columnWidths lists, which
      // is two, the same as columnNames.
      for (int i = 0; i < columnWidths.length; i++) {
        getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        NoFocusCellRenderer tcr = new NoFocusCellRenderer();
        getColumnModel().getColumn(i).setCellRenderer(tcr);
      }
    }
  }

}
