/*
 * Builds a two-tab panel of outgoing IM and P2P controls: each tab has an allow/drop combo box
 * above a selectable list of applications, and a button below the tabs opens a logging and
 * notification dialog. The constructor only builds widgets; data arrives later through
 * initializeData, which stores the property manager and the OutgoingIpsConfigObj, fills the combos
 * and lists from that object and refreshes state. syncValues writes the two combo choices back
 * into that same object, mapping index 0 to allow and 1 to drop. Label texts come from defaults
 * that resource bundle entries may replace during class initialization, before any instance field
 * is built.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.SelectableListPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class TcpIpsSettingsCompPanel extends JPanel {
  static org.apache.log4j.Logger logger = org.apache.log4j.Logger
      .getLogger(TcpIpsSettingsCompPanel.class);

  static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
  static ResourceBundle res = null;

  private static int rootPaneWidth;

  private static String cbxHtmlDropConnectionImmediately;
  private static String cbxAllowTrafficToPass;

  private static String btnLog;

  private static String lblInstantMessaging;
  private static String lblSelectActionP2P;

  private static String tbpIM;
  private static String tbpP2P;

  private static String pnlAllCategories;
  private static String lblLabel12;
  private static String lblLabel16;
  private static String UtilDialogSelectOneOption;

  /**
   * Instance fields read the static strings when an instance is built, after the static block has
   * run, so they get the localized text; both list titles use the same All Categories string.
   */
  private final String SIG_CATE_TITLE_IM = pnlAllCategories;
  private final String SIG_CATE_TITLE_P2P = pnlAllCategories;

  final String PROTECTION_TYPE_CLIENT = "Client";
  final String PROTECTION_TYPE_SERVER = "Server";

  private static final int PANE_WIDTH;

  /**
   * The order defines the mapping used by actionToIndex and indexToAction: index 0 is allow and
   * index 1 is drop. Both combo boxes are built from this one array.
   */
  private String ACTION_OPTIONS[] = {
      TcpIpsSettingsCompPanel.cbxAllowTrafficToPass,
      TcpIpsSettingsCompPanel.cbxHtmlDropConnectionImmediately };

  static {
    // Defaults come first so the labels exist even if the bundle fails to load; PANE_WIDTH is
    // assigned after the catch so the blank final is set on both paths.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }

    PANE_WIDTH = rootPaneWidth;
  }

  /**
   * Applies the flag to each interactive child: both combo boxes, the log button and both category
   * lists.
   */
  @Override
  public void setEnabled(boolean enabled) {
    cbxImAction.setEnabled(enabled);
    cbxP2pAction.setEnabled(enabled);

    btnLogNotification.setEnabled(enabled);

    pnlImCategories.setEnabled(enabled);
    pnlP2pCategories.setEnabled(enabled);
  }

  // keep track of property manager
  private IPropertyManager propManager;
  /**
   * Held by reference from the caller: syncValues writes straight into it, and the log button
   * reads its enabled flags and log-notification objects.
   */
  private OutgoingIpsConfigObj outgoingIpsConfigObj;

  private boolean grayedOutWhenDisabled = true;
  /**
   * Checked by syncValues: when false, nothing is written back to the config object.
   */
  private boolean hasLicense = true;

  /**
   * Widgets are created with the static label texts, which already hold either bundle values or
   * defaults.
   */
  JButton btnLogNotification = new JButton(btnLog);
  JLabel jLabel1 = new JLabel(lblInstantMessaging);
  JLabel jLabel3 = new JLabel(lblSelectActionP2P);
  SelectableListPanel pnlImCategories = new SelectableListPanel(
      SIG_CATE_TITLE_IM);
  JLabel jLabel2 = new JLabel(lblLabel12);
  JComboBox cbxImAction = new JComboBox(ACTION_OPTIONS);
  JLabel jLabel6 = new JLabel(lblLabel16);
  JTabbedPane tbpCategories = new JTabbedPane();
  JComboBox cbxP2pAction = new JComboBox(ACTION_OPTIONS);
  SelectableListPanel pnlP2pCategories = new SelectableListPanel(
      SIG_CATE_TITLE_P2P);
  JLabel lblLicenseInfo = new JLabel();

  // //////////////////////////////////////////////////////////////////////////
  // basic frame support
  // //////////////////////////////////////////////////////////////////////////
  public TcpIpsSettingsCompPanel() {
    try {
      // call ui init auto-generated code
      jbInit();

      // call common init
      initialize();

      // populate values
      populateValues();

      // initialize gui state
      initializeState();

      // set preferred pane size
      Dimension dim = this.getPreferredSize();
      // Width is fixed to PANE_WIDTH while height follows the laid-out content plus 15 pixels; for
      // example, a natural height of 300 with the default width gives 410 by 315.
      int delta = 15;
      setPreferredSize(new Dimension(PANE_WIDTH, dim.height + delta));
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Must be called before syncValues or the log button has data to act on; the constructor's own
   * populateValues call returns at once because the config object is still null then.
   */
  public void initializeData(IPropertyManager propManager,
      OutgoingIpsConfigObj outgoingIpsConfigObj, boolean hasLicense) {
    this.propManager = propManager;
    this.outgoingIpsConfigObj = outgoingIpsConfigObj;
    setHasLicense(hasLicense);

    populateValues();
    initializeState();
  }

  public void setGrayedOutWhenDisabled(boolean enable) {
    grayedOutWhenDisabled = enable;
    guiComponentsState();
  }

  private void setHasLicense(boolean hasLicense) {
    lblLicenseInfo.setText("");
  }

  /**
   * Structure: pnlNorth, placed at the top of this panel, stacks the license label, the tabbed
   * pane and the log button row; each tab stacks an action row above a category list using
   * VerticalFlowLayout.
   */
  private void jbInit() throws Exception {
    JPanel pnlEast = new JPanel();
    JPanel pnlNorth = new JPanel();
    JPanel pnlMain = new JPanel();
    JPanel pnlSouth = new JPanel();
    JPanel pnlIM = new JPanel();
    JPanel pnlImAction = new JPanel();
    JPanel pnlP2pAction = new JPanel();
    JPanel pnlP2p = new JPanel();
    JPanel pnlP2pCategoriesBox = new JPanel();
    JPanel pnlIMCategories = new JPanel();

    // layout setup
    this.setLayout(new BorderLayout());

    // top level panels borders
    this.setBorder(new EmptyBorder(5, 0, 0, 0));

    this.add(pnlNorth, java.awt.BorderLayout.NORTH);

    pnlNorth.setLayout(new BorderLayout(0, 5));
    pnlNorth.add(pnlEast, java.awt.BorderLayout.NORTH);
    pnlNorth.add(pnlMain, java.awt.BorderLayout.CENTER);
    pnlNorth.add(pnlSouth, java.awt.BorderLayout.SOUTH);

    pnlEast.setLayout(new BorderLayout(15, 0));
    pnlEast.add(lblLicenseInfo, java.awt.BorderLayout.CENTER);
    lblLicenseInfo.setForeground(Color.red);
    lblLicenseInfo.setText("");

    pnlMain.setLayout(new BorderLayout(0, 2));

    // //////////////////////////////////////////
    // IM Begin
    // //////////////////////////////////////////

    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    verticalFlowLayout1.setHgap(0);
    verticalFlowLayout1.setVgap(0);
    verticalFlowLayout1.setVerticalFill(false);
    pnlIM.setLayout(verticalFlowLayout1);
    pnlIM.setBorder(new EmptyBorder(12, 12, 11, 11));

    // IM
    pnlImAction.setLayout(new BorderLayout(0, 2));
    pnlImAction.setBorder(new EmptyBorder(0, 0, 12, 0));
    pnlIM.add(pnlImAction);
    pnlImAction.add(jLabel1, java.awt.BorderLayout.NORTH);

    // Fixes the combo width at 320 pixels while keeping its natural height; placing it WEST keeps
    // BorderLayout from stretching it across the row.
    Dimension tmpDim = cbxImAction.getPreferredSize();
    cbxImAction.setPreferredSize(new Dimension(320, tmpDim.height));
    pnlImAction.add(cbxImAction, java.awt.BorderLayout.WEST);

    // IM Categories
    pnlIM.add(pnlIMCategories);

    pnlIMCategories.setLayout(new BorderLayout(0, 2));
    pnlIMCategories.add(jLabel2, java.awt.BorderLayout.NORTH);
    pnlIMCategories.add(pnlImCategories, java.awt.BorderLayout.CENTER);

    // //////////////////////////////////////////
    // P2P Begin
    // //////////////////////////////////////////
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    verticalFlowLayout2.setHgap(0);
    verticalFlowLayout2.setVgap(0);
    pnlP2p.setLayout(verticalFlowLayout2);
    pnlP2p.setBorder(new EmptyBorder(12, 12, 11, 11));

    // P2P
    pnlP2p.add(pnlP2pAction);
    pnlP2p.add(pnlP2pCategoriesBox);

    pnlP2pAction.setBorder(new EmptyBorder(0, 0, 12, 0));
    pnlP2pAction.setLayout(new BorderLayout(0, 2));
    pnlP2pAction.add(jLabel3, java.awt.BorderLayout.NORTH);

    tmpDim = cbxP2pAction.getPreferredSize();
    cbxP2pAction.setPreferredSize(new Dimension(320, tmpDim.height));
    pnlP2pAction.add(cbxP2pAction, java.awt.BorderLayout.WEST);

    // P2P Categories
    pnlP2pCategoriesBox.setLayout(new BorderLayout(0, 2));
    pnlP2pCategoriesBox.add(jLabel6, java.awt.BorderLayout.NORTH);
    pnlP2pCategoriesBox.add(pnlP2pCategories, java.awt.BorderLayout.CENTER);

    pnlMain.add(tbpCategories, java.awt.BorderLayout.NORTH);
    // Tabs appear in the order IM, then P2P, titled with the localized strings.
    tbpCategories.add(pnlIM, tbpIM);
    tbpCategories.add(pnlP2p, tbpP2P);

    pnlSouth.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlSouth.setBorder(new EmptyBorder(9, 0, 0, 0));
    pnlSouth.add(btnLogNotification);
    btnLogNotification.setMargin(new Insets(1, 12, 1, 12));
  }// end jbInit()

  private void initialize() {
    btnLogNotification.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        btnLogNotification_actionPerformed(e);
      }
    });
  }// end initialize()

  private void initializeState() {
    // initialize gui components state
    guiComponentsState();
  }

  private void guiComponentsState() {

  }

  // ------------------------------------------------------------------------
  // implemented interface methods
  // ------------------------------------------------------------------------
  public boolean getContentState() {
    return true;
  }

  /**
   * Returns at once while no config object is set. Otherwise it selects each combo from the stored
   * action string and hands the category entries to the lists as SelectableEntryObj arrays.
   */
  private void populateValues() {
    // guard
    if (outgoingIpsConfigObj == null)
      return;

    // IM
    cbxImAction.setSelectedIndex(actionToIndex(outgoingIpsConfigObj
        .getImAction()));
    SelectableEntryObj[] allObjects = (SelectableEntryObj[]) outgoingIpsConfigObj
        .getImCategories().toArray(new SelectableEntryObj[] {});
    pnlImCategories.setListEntries(allObjects);

    // P2P
    cbxP2pAction.setSelectedIndex(actionToIndex(outgoingIpsConfigObj
        .getP2pAction()));
    allObjects = (SelectableEntryObj[]) outgoingIpsConfigObj.getP2pCategories()
        .toArray(new SelectableEntryObj[] {});
    pnlP2pCategories.setListEntries(allObjects);
  }

  /**
   * Writes back only the two action choices, not the category lists. An unselected combo gives
   * index -1, which indexToAction turns into drop.
   */
  public void syncValues() {
    if (!hasLicense)
      return;

    // guard
    if (outgoingIpsConfigObj == null)
      return;

    // IM
    String tmpStr = indexToAction(cbxImAction.getSelectedIndex());
    outgoingIpsConfigObj.setImAction(tmpStr);

    // P2P
    tmpStr = indexToAction(cbxP2pAction.getSelectedIndex());
    outgoingIpsConfigObj.setP2pAction(tmpStr);
  }

  /**
   * @return true if all ok; false if invalid values exist or mutually exclusive
   *         condition not met.
   */
  private boolean validateValues() {
    // default state handling
    if (!getContentState()) {
      logger.error("Invalid state.");
      return false;
    }
    return true;
  }

  // ------------------------------------------------------------------------
  // UI event handlers
  // ------------------------------------------------------------------------
  void btnLogNotification_actionPerformed(ActionEvent e) {
    try {
      java.awt.Container topComp = getTopLevelAncestor();

      boolean forIps = true;
      java.util.ArrayList tmpArrlist = new ArrayList();

      if (outgoingIpsConfigObj.isImEnabled()) {
        tmpArrlist.add(outgoingIpsConfigObj.getImLogNotif());
      }

      if (outgoingIpsConfigObj.isP2pEnabled()) {
        tmpArrlist.add(outgoingIpsConfigObj.getP2pLogNotif());
      }

      if (tmpArrlist.size() == 0) {
        String message = UtilDialogSelectOneOption;
        UtilDialog.error(getTopLevelAncestor(), message,
            ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }

      CommonPropDialog diag;
      if (topComp instanceof java.awt.Dialog) {
        diag = new LogNotificationDialog((java.awt.Dialog) topComp, propManager,
            tmpArrlist, forIps);
      } else {
        diag = new LogNotificationDialog((java.awt.Frame) topComp, propManager,
            tmpArrlist, forIps);
      }

      // Centered on the owner window before it is shown.
      diag.snapToCenter(topComp);
      diag.setVisible(true);
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    }
  }

  /**
   * Maps allow to 0 and drop to 1; null, empty or any other string also maps to 1, so the combo
   * shows drop for an unrecognized stored action.
   */
  private static int actionToIndex(String act) {
    int idx = 1;
    if (act == null)
      act = "";

    if (act.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
      idx = 0;
    else if (act.equals(ConfigConst.PROXY_RULE_ACTION_DROP))
      idx = 1;

    return idx;
  }

  /**
   * Inverse of actionToIndex: 0 gives allow, and any other index, including -1 for no selection,
   * gives drop.
   */
  private static String indexToAction(int idx) {
    String act = ConfigConst.PROXY_RULE_ACTION_DROP;

    if (idx == 0)
      act = ConfigConst.PROXY_RULE_ACTION_ALLOW;
    else if (idx == 1)
      act = ConfigConst.PROXY_RULE_ACTION_DROP;

    return act;
  }

  /**
   * English fallbacks and a 410-pixel width; the option texts start with html so the action word
   * shows in bold inside the combo box.
   */
  private static void resourceDefaults() {
    rootPaneWidth = 410;

    cbxHtmlDropConnectionImmediately = "<html><b>Drop:</b> drop the connection immediately";
    cbxAllowTrafficToPass = "<html><b>Allow:</b> allow the traffic to pass through";
    btnLog = "Logging and Notification...";
    lblInstantMessaging = "Select the action when IM (Instant Messaging) is detected:";
    lblSelectActionP2P = "Select the action when P2P (Peer-to-Peer) is detected:";
    tbpIM = "IM";
    tbpP2P = "P2P";
    pnlAllCategories = "All Categories";
    lblLabel12 = "Select IM applications:";
    lblLabel16 = "Select P2P applications:";
    UtilDialogSelectOneOption = "You must select at least one application blocking category before preceeding.";
  }

  /**
   * Replaces each default only when the bundle returns a non-null value; an exception stops the
   * remaining lookups but keeps the values already set.
   */
  private static void initLocalization() {
    try {
      Integer tmpInt;

      tmpInt = LocalizeUtils.getResInt(res, "TcpIpsSettingsCompPanel.ui.rootPane.width");
      if (tmpInt != null)
        rootPaneWidth = tmpInt.intValue();

      String tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "ui.logNotification");
      if (tmpStr != null)
        btnLog = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "ui.htmlConnectionImmediately");
      if (tmpStr != null)
        cbxHtmlDropConnectionImmediately = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "ui.allowTrafficToPass");
      if (tmpStr != null)
        cbxAllowTrafficToPass = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "ui.instantMessaging");
      if (tmpStr != null)
        lblInstantMessaging = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "ui.selectActionP2P");
      if (tmpStr != null)
        lblSelectActionP2P = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "ui.IM");
      if (tmpStr != null)
        tbpIM = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "ui.P2P");
      if (tmpStr != null)
        tbpP2P = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res,
          "TcpIpsSettingsCompPanel.ui.AllCategories.pnl");
      if (tmpStr != null)
        pnlAllCategories = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res, "TcpIpsSettingsCompPanel.ui.label12.lbl");
      if (tmpStr != null)
        lblLabel12 = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res,"TcpIpsSettingsCompPanel.ui.label16.lbl");
      if (tmpStr != null)
        lblLabel16 = tmpStr;

      tmpStr = LocalizeUtils.getResStr(res,
          "TcpIpsSettingsCompPanel.msg.UtilDialog.selectOneOption");
      if (tmpStr != null)
        UtilDialogSelectOneOption = tmpStr;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }// end initLocalization()
}
