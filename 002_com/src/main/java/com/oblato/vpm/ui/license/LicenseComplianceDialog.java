/*
 * Shows a dialog that lists configured features lacking a valid license, explains each one, and
 * offers to open the matching settings dialog or turn the feature off. update() clears and
 * rebuilds two parallel collections, the table model's rows and errorList's messages, by running
 * the checks in populateList() against the license manager. guiComponentState() then reads the
 * selected row to choose the message text and which buttons are enabled. The dialog registers with
 * the license manager in its constructor and with the property manager in initialize(), refreshes
 * on their events, and unregisters from both in ok() and cancelAction(). Separately,
 * getExpireByDayFeatureList() builds expiry reminders and stores, per feature, which ones have
 * already been shown.
 */
package com.oblato.vpm.ui.license;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.LicenseManagerEvent;
import com.oblato.vpm.config.event.LicenseManagerListener;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.config.DynamicRoutesPropDialog;
import com.oblato.vpm.ui.config.HighAvailabilityDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * This is the dialog for notifying users of features that are out of compliance
 * with the feature key.
 * It has a listener for LicenseEvent, i.e. if a license is changed, it will get updated
 * automatically.
 */
public class LicenseComplianceDialog extends UtilDialog
  implements LicenseManagerListener, PropertyManagerListener {

  // Logging flag
  static Logger logger = Logger.getLogger(LicenseComplianceDialog.class);
  //initialize the constants for language properties
  static final String resourceFile = "com.oblato.vpm.ui.license.Resource";
  /**
   * Bundle read once in the static initializer. If loading throws, initLocalization() is never
   * reached and every text field keeps the English default from resourceDefaults().
   */
  static ResourceBundle res = null;
  /**
   * Each text field below first gets an English default from resourceDefaults();
   * initLocalization() then replaces it wherever the bundle has a value. Several hold
   * MessageFormat patterns whose {0}, {1} and {2} places are filled by populateList(),
   * updateFeatureList() and disableIPS().
   */
  private static String titleText;
  private static String btnAddLicenseText;
  private static String btnHelpText;
  private static String btnOkText;
  private static String btnDisableText;
  private static String btnModifyToolTipText;
  private static String btnModifyText;
  private static String lblMessageText1;
  private static String lblMessageText2;
  private static String featureTypeForMsg;
  private static String featureExpireMsg;
  private static String firewareFeatureKeyExp;
  private static String authServerMsg;
  private static String savFeatureKeyMsg;
  private static String intFeatureKeyMsg;
  private static String haFeatureKeyMsg;
  private static String ipsFeatureKeyMsg;
  private static String bgpFeatureKeyMsg;
  private static String qosFeatureKeyMsg;
  private static String maxBandwidthMsg;
  private static String maxNoTrafficMgmtAtion;
  private static String webBlockerFeatureKeyMsg;
  private static String spamBlockerFeatureKeyMsg;
  private static String vlanIntFeatureKeyMsg;
  private static String mWANFEatureKeyMsg;
  private static String pRoutingFeatureKeyMsg;
  private static String loadBalFeatureKeyMsg;
  private static String disableHAConfirmMsg;
  private static String firewarePMTitle;
  private static String disableIntConfigFileMsg;
  private static String disableBGPConfirmMsg;
  private static String interfaceText;
  private static String disableOSPFConfirmMsg;
  private static String youAreAboutToDisableText;
  private static String antiSpywareBlocklistText;
  private static String usedByPolicyText;
  private static String notUsedText;
  private static String proxyActionsText;
  private static String areYouSureMsg;
  private static String fromTheseProxyActionsText;
  private static String disablePolRoutingText;
  private static String changeMWANToRoutingTable;
  private static String disableServerLoadBal;
  private static String featureColName;
  private static String descriptionTitle;
  private static String disableIPSConfirmMsg;
  private static String disableAppControlConfirmMsg;
  private static String linkAggregationFeatureKeyMsg;
  private static String disableAPTConfirmMsg;
  private static String dimensionExpiredMsg;
  private static String disableMobileSecurityMsg;
  private static String disableDLPConfirmMsg;

  // Local members
  private final IPropertyManager propManager;
  /**
   * Holds messages in the same order as the table model's rows. populateList() adds one message
   * for each model.addFeature call, so guiComponentState() can fetch row i's text with
   * errorList.get(i). Adding a row without its message, or the reverse, would show another row's
   * text or index past the end.
   */
  private Vector errorList;
  /**
   * Created during instance field initialization, which runs after the static initializer, so the
   * model's column header already reads the default or localized featureColName.
   */
  private final LicenseComplianceTableModel model = new LicenseComplianceTableModel();
  /**
   * Collects reminder lines from getExpireByDayFeatureList(). Nothing in this class clears it, so
   * each call appends to the lines from earlier calls and returns the same list object.
   */
  private final ArrayList featureList = new ArrayList();

  // Support link used in UI
  private final StringBuffer supportLink = new StringBuffer();

  // UI components
  JPanel jPanelRoot = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlTop = new JPanel();
  JScrollPane scpList = new JScrollPane();
  JButton btnAddLicense = new JButton();
  JTable jTableList = new JTable();
  JPanel pnlDesc = new JPanel();
  JTextArea lblMessage = new JTextArea();
  BorderLayout borderLayout2 = new BorderLayout();
  private TitledBorder titledBorder;
  private Border border;
  JPanel pnlButton = new JPanel();
  JButton btnHelp = new JButton();
  JButton btnOk = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel pnlOkHelp = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel pnlModify = new JPanel();
  JButton btnDisable = new JButton();
  JButton btnModify = new JButton();
  FlowLayout flowLayout2 = new FlowLayout();

  // Load the default strings, then the localized ones
  static {
    // Defaults are assigned before the bundle is read, so every text still has its English value
    // if getBundle or a lookup throws. This block runs before any constructor, which is what lets
    // the constructors pass titleText to super().
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  // Constructor
  /**
   * Create the frame of the Fireware Compliance dialog
   *
   * @param   frame    :    Frame of the parent panel
   * @param   propManager :  Property Manager used by the UI
   * @param   isModal  :    Is the dialog modal?
   */
  public LicenseComplianceDialog(Frame frame, IPropertyManager propManager, boolean isModal) {
    // titleText already holds its default or localized value here, because class initialization
    // finishes before any instance is built.
    super(frame, titleText, isModal);

    // Set the dialog propManager
    this.propManager = propManager;

    // Listen for license changes
    propManager.getLicenseManager().addLicenseListener(this);

    // The order matters. jbInit() builds the components, creates errorList and wires the model.
    // initialize() adds the property listener. update() fills the list, and pack() sizes the
    // window from that content before it is centred. Any exception is only logged, which leaves a
    // partly built dialog whose license listener stays registered until ok() or cancelAction()
    // removes it.
    try {
      jbInit();
      initialize(); // Initialization done after initializing all the UI components
      update();
      pack();
      snapToCenter(frame);
    } catch (Exception exception) {
      logger.error(exception.getMessage(), exception);
    }
  }

  /**
   * Create the dialog of the Fireware Compliance dialog
   *
   * @param   dialog    :    Dialog of the parent panel
   * @param   propManager :  Property Manager used by the UI
   * @param   isModal  :    Is the dialog modal?
   */
  public LicenseComplianceDialog(Dialog dialog, IPropertyManager propManager, boolean isModal) {
    // Takes the same steps as the Frame constructor, but the dialog is owned by and centred over a
    // parent dialog.
    super(dialog, titleText, isModal);

    // Set the dialog propManager
    this.propManager = propManager;

    // Listen for license changes
    propManager.getLicenseManager().addLicenseListener(this);

    try {
      jbInit();
      initialize(); // Initialization done after initializing all the UI components
      update();
      pack();
      snapToCenter(dialog);
    } catch (Exception exception) {
      logger.error(exception.getMessage(), exception);
    }
  }

  /**
   * Create all the UI components and add one by one to the global panel
   */
  //----------------------------------------------------------
  // Component initialization
  private void jbInit() throws Exception {
    // errorList is created here rather than where it is declared, so jbInit() must run before
    // update() or guiComponentState(), which both read it.
    errorList = new Vector();
    // An etched line titled with descriptionTitle, wrapped around an inner empty border of 10 top,
    // 10 left, 5 bottom and 10 right pixels, frames the description area.
    titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                    new Color(148, 145, 140)), descriptionTitle);
    border = BorderFactory.createCompoundBorder(titledBorder,
                                                BorderFactory.createEmptyBorder(10, 10, 5, 10));
    jPanelRoot.setLayout(borderLayout1);
    btnAddLicense.setActionCommand("btnAddLicense");
    btnAddLicense.setText(btnAddLicenseText);
    scpList.getViewport().setBackground(Color.white);
    scpList.setAlignmentX((float) 0.5);
    scpList.setMinimumSize(new Dimension(100, 50));
    scpList.setPreferredSize(new Dimension(280, 50));
    scpList.setRequestFocusEnabled(true);
    pnlTop.setMinimumSize(new Dimension(416, 175));
    pnlTop.setPreferredSize(new Dimension(416, 175));
    pnlTop.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    pnlTop.setRequestFocusEnabled(true);
    setResizable(true);
    // A non-editable, word-wrapping text area stands in for a label, so long messages wrap inside
    // the description panel instead of being cut off.
    lblMessage.setBackground(new Color(236, 233, 216));
    lblMessage.setMinimumSize(new Dimension(300, 17));
    lblMessage.setPreferredSize(new Dimension(330, 50));
    lblMessage.setRequestFocusEnabled(false);
    lblMessage.setEditable(false);
    lblMessage.setLineWrap(true);
    lblMessage.setWrapStyleWord(true);
    lblMessage.setText(""); // Set the default message and update after returning from each dialog
    jTableList.setGridColor(Color.white);
    jTableList.setShowHorizontalLines(false);
    jTableList.setShowVerticalLines(false);
    // Single selection keeps getSelectedRow() meaningful for the Modify and Disable handlers,
    // which each act on exactly one row.
    jTableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    pnlDesc.setLayout(borderLayout2);
    pnlDesc.setMinimumSize(new Dimension(300, 55));
    pnlDesc.setOpaque(true);
    pnlDesc.setPreferredSize(new Dimension(350, 100));
    jPanelRoot.setPreferredSize(new Dimension(436, 350));
    jPanelRoot.setToolTipText(null);
    btnHelp.setText(btnHelpText);
    btnOk.setText(btnOkText);
    // Set the size of ok & help consistent (increase the size of the smaller one)
    if (btnHelp.getPreferredSize().width > btnOk.getPreferredSize().width) {
      btnOk.setPreferredSize(btnHelp.getPreferredSize());
    } else {
      btnHelp.setPreferredSize(btnOk.getPreferredSize());
    }
    pnlButton.setLayout(flowLayout1);
    pnlButton.setPreferredSize(new Dimension(402, 33));
    pnlOkHelp.setLayout(gridLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);

    // Register help
    HelpManager.getInstance().registerAction(btnHelp);

    btnDisable.setText(btnDisableText);
    // Both action buttons start disabled. guiComponentState() enables them only while a row is
    // selected and that row's feature allows the action.
    btnDisable.setEnabled(false);
    btnDisable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnDisable_actionPerformed(e);
      }
    });
    btnModify.setToolTipText(btnModifyToolTipText);
    btnModify.setText(btnModifyText);
    btnModify.setEnabled(false);
    pnlModify.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    getContentPane().add(jPanelRoot, BorderLayout.CENTER);
    jPanelRoot.add(pnlTop, BorderLayout.NORTH);
    pnlTop.setLayout(new BorderLayout(10, 10));
    pnlTop.add(scpList, BorderLayout.CENTER);
    Box b = new Box(BoxLayout.Y_AXIS);
    b.add(btnAddLicense);
    pnlTop.add(b, BorderLayout.EAST);
    jPanelRoot.add(pnlDesc, BorderLayout.CENTER);
    pnlDesc.add(lblMessage, BorderLayout.CENTER);
    pnlDesc.add(pnlModify, BorderLayout.SOUTH);
    jPanelRoot.add(pnlButton, BorderLayout.SOUTH);
    pnlDesc.setBorder(border);
    scpList.getViewport().add(jTableList, null);
    pnlButton.add(pnlOkHelp, null);
    pnlOkHelp.add(btnOk, null);
    pnlOkHelp.add(btnHelp, null);
    pnlModify.add(btnModify, null);
    pnlModify.add(btnDisable, null);
    // Mouse presses and key releases on the table both re-run guiComponentState(), so the message
    // and buttons follow the selection even when it is moved with the arrow keys.
    jTableList.setModel(model);
    jTableList.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        LicenseComplianceDialog.this.guiComponentState();
      }
    });
    jTableList.addKeyListener(new java.awt.event.KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        LicenseComplianceDialog.this.guiComponentState();
      }
    });
    // Opens the modal license dialog; showLicenseDialog() rebuilds the list afterwards.
    btnAddLicense.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        LicenseComplianceDialog.this.showLicenseDialog();
      }
    });
    // OK goes through ok(), which drops both listeners before the dialog closes.
    btnOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        LicenseComplianceDialog.this.ok();
      }
    });
    btnModify.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        LicenseComplianceDialog.this.btnModify_actionPerformed(e);
      }
    });
  }

  /**
   * Register this dialog as a property listener
   */
  private void initialize() {
    // Registered after jbInit(), so a property event cannot reach update() before the components
    // and errorList exist. It is removed again in ok() and cancelAction().
    propManager.addPropertyListener(this);
  }

  /**
   * Get the list of features and update the dialog
   *
   * @param  event :  Event which has started the calling of this method
   */
  //----------------------------------------------------------
  // Event capture
  public void licenseChanged(LicenseManagerEvent event) {
    // Events whose source is this dialog are ignored. Any other license change rebuilds the list
    // at once, even while the dialog is hidden, unlike propertyEvent().
    if (!event.getSource().equals(this)) {
      update();
    }
  }

  //----------------------------------------------------------
  // Event capture
  public void propertyEvent(PropertyManagerEvent event) {
    // Only event types 1, 2 and 3 trigger a rebuild, and only while the dialog is shown. Other
    // types, and any event that arrives while the dialog is hidden, leave the list as it was.
    int i = event.getEventType();
    if ((i == 2
         || i == 3
         || i == 1)
        && isVisible()) {
      update();
    }
  }

  /**
   * Update the message and enable the buttons for the selected feature
   */
  //----------------------------------------------------------
  // guiComponent Setup and init
  private void guiComponentState() {
    // -1 means no selection. It also stays -1 when the table is empty, whatever index the table
    // still reports.
    int i = -1;
    // Set the default message
    if (jTableList != null) {
      if (model.getRowCount() > 0) {
        i = jTableList.getSelectedRow(); // The count starts with 0
      }
    }
    // Enable or disable depending on the current selection
    if (i < 0) {
      // No selection
      if (errorList.size() == 0) {
        // With no row selected, the message depends on whether any problem was found:
        // lblMessageText1 when the list is empty, lblMessageText2 asking the user to pick a row
        // otherwise.
        lblMessage.setText(lblMessageText1);
      } else {
        lblMessage.setText(lblMessageText2);
      }
      btnModify.setEnabled(false);
      btnDisable.setEnabled(false);
    } else {
      // get the Feature ID in the column 0
      String colName = (String) jTableList.getModel().getValueAt(i, 0);
      // Row i's text comes from errorList at the same index, which relies on populateList() adding
      // messages and rows in step.
      lblMessage.setText((String) errorList.get(i));
      //set buttons states depending on the feature type
      if ((colName.equals(Feature.FEATURE_S_QOS))
          || (colName.equals(Feature.FEATURE_S_FIREWARE))
          || (colName.equals(Feature.FEATURE_S_LINK_AGGREGATION))
          || (colName.equals(Feature.FEATURE_S_DIMENSION_COMMAND))
          || (colName.equals(Feature.FEATURE_S_DIMENSION_COMMAND_TRIAL))
          || (colName.equals(Feature.FEATURE_S_LIVESECURITY))) {
        // can't modify or disable
        btnModify.setEnabled(false);
        btnDisable.setEnabled(false);
      } else if ((colName.equals(Feature.FEATURE_S_IPS))
                 || (colName.equals(Feature.FEATURE_S_SPAMBLOCKER))
                 || (colName.equals(Feature.FEATURE_S_RED))
                 || (colName.equals(Feature.FEATURE_S_AV))
                 || (colName.equals(Feature.FEATURE_S_WEBBLOCKER))
                 || (colName.equals(Feature.FEATURE_S_LOAD_BALANCE))
                 || (colName.equals(Feature.FEATURE_S_POLICY_ROUTING))
                 || (colName.equals(Feature.FEATURE_S_SERVER_LOAD_BALANCING))
                 || (colName.equals(Feature.FEATURE_S_APT))
                 || (colName.equals(Feature.FEATURE_S_MOBILE_SECURITY_USER))
                 || (colName.equals(Feature.FEATURE_S_DLP))) {
        //can't modify, just disable
        btnModify.setEnabled(false);
        // This middle group can only be disabled. btnDisable_actionPerformed() has a branch for
        // every feature named in it.
        btnDisable.setEnabled(true);
      } else {
        // disable and modify
        btnModify.setEnabled(true);
        // Every other row, for example the cluster, interface, BGP and OSPF rows, enables both
        // buttons. For those four, btnModify_actionPerformed() opens a settings dialog.
        btnDisable.setEnabled(true);
      }
    }
    // The layout is refreshed because a new message can change the wrapped text height and the
    // button states.
    validate();
    repaint();
  }

  // ---------------------------------------
  // Public functions
  // ----------------------------------------

  public boolean isLicenseCompliant() {
    // Only rows added as blocking are counted. The row from the DX client check is added with
    // block set to false, so that row alone leaves the dialog compliant. The answer reflects the
    // last call to update().
    if (model.getComplianceBlockedCount() > 0) {
      return false;
    }
    return true;
  }

  /**
   * Removes the listeners and closes the dialog
   *
   * @return  returns the result of the ok dialog
   */
  //----------------------------------------------------------
  // ok
  @Override
  public int ok() {
    // Remove the listener
    propManager.removePropertyListener(this);
    propManager.getLicenseManager().removeLicenseListener(this);
    // Both listeners are dropped before the parent's ok() closes the dialog, so neither manager
    // keeps calling update() on it. The return value is whatever UtilDialog.ok() gives.
    return super.ok();
  }

  /**
   * Removes the listeners and cancels the dialog
   */
  //----------------------------------------------------------
  // cancelAction
  @Override
  protected void cancelAction() {
    // Remove the listener
    propManager.removePropertyListener(this);
    propManager.getLicenseManager().removeLicenseListener(this);
    // Mirrors ok(): every way out of the dialog must remove both listeners added by the
    // constructor and initialize().
    super.cancelAction();
  }

  /**
   * Update the list of features out of compliance
   */
  //-------------------------------------------------------------------------
  public void update() {
    // The model and errorList are cleared together before populateList() refills them, which keeps
    // their indexes aligned. The message is blanked here and then set again by guiComponentState()
    // from the new selection state.
    model.clearList();

    errorList.clear();
    lblMessage.setText("");
    populateList();
    guiComponentState();
  }

  /**
   * Returns the days left, counting today, or -1 when the expiration text cannot be parsed. The
   * millisecond difference is divided by one day, truncating toward zero, and 1 is added unless
   * the result is 0 and the date has already passed. For example, 2.5 days ahead gives 2, then 3.
   * Ten hours ahead gives 0, and since now is not after the expiry it becomes 1. Ten hours past
   * also gives 0, but now is after the expiry, so 0 is returned.
   */
  private int getDaysLeftForExpiry(Feature f) {
    Date d = new Date(System.currentTimeMillis());
    Date exp = LicenseObj.parseDate(f.expiration);
    if (exp == null) {
      return -1;
    }
    // difference of days
    long t = (exp.getTime() - d.getTime()) / SECONDS_IN_DAY;
    // count the current day too, unless the expire date has passed within the last day
    if (t != 0 || d.compareTo(exp) <= 0) {
      t += 1;
    }
    return (int) t;
  }

  /**
   * Holds 86400 * 1000 = 86,400,000, which fits in an int before being widened to long.
   * getDaysLeftForExpiry() divides a millisecond difference by it.
   */
  private static final long SECONDS_IN_DAY = 86400 * 1000; // millisecond in the day

  /**
   * Build the reminder messages for active features that are about to expire.
   * Subscriptions are reminded 90, 60, 30, 7, 3 and 1 day(s) before they expire,
   * trials 3 and 1 day(s) before. Each reminder is shown only once.
   *
   * @return  the list of reminder messages
   */
  //-------------------------------------------------------------------------
  public ArrayList getExpireByDayFeatureList() {
    // Expiration days reminder
    int[] expirationDates = null;
    try {
      // Fills supportLink, whose text getSupportLinkForServices() returns.
      supportLink.append("http://www.vendor.example/sales");
      // Only features the license manager reports as active are examined. A
      // LicenseManagerException from this lookup ends the whole scan, and the featureList built so
      // far is returned.
      Vector activeFeatures = propManager.getLicenseManager().getActiveFeatures(propManager.getLicenseManager().getLicenseList());
      for (int i = 0; i < activeFeatures.size(); i++) {
        Feature feature = (Feature) activeFeatures.get(i);
        // A feature whose expiration cannot be parsed (daysLeft of -1) gets neither a reminder nor
        // saved state.
        if (feature != null && feature.keyType != "") {
          int daysLeft = getDaysLeftForExpiry(feature);
          if (daysLeft == -1) {
            continue;
          }
          // Holds the state saved by earlier runs, looked up by feature name. It is null the first
          // time a feature is seen.
          FeatureDetailsObj featureDetailsObj = (FeatureDetailsObj) propManager.getProp("feature-details", feature.name);
          HashMap dateMap = new HashMap();
          // Reminder thresholds in days, in ascending order. The scan below depends on this order
          // to pick the smallest threshold that daysLeft still fits under.
          if (feature.keyType.equals("subscription")) {
            expirationDates = new int[]{1, 3, 7, 30, 60, 90}; // in number of days
          } else if (feature.keyType.equals("trial")) {
            expirationDates = new int[]{1, 3};
          }
          for (int j = 0; j < expirationDates.length; j++) {
            int date = expirationDates[j];
            dateMap.put(new Integer(date), new Boolean(false));
          }
          // A saved, non-empty map replaces the fresh all-false one, carrying over which
          // thresholds have already been shown. It is reset to all false when the key type differs
          // from the saved one, or when the smallest threshold (1 day) is already marked, so a
          // fully used sequence starts over.
          if (featureDetailsObj != null) {
            HashMap savedMap = featureDetailsObj.getMapDays();
            if (savedMap != null && savedMap.size() > 0) {
              dateMap = featureDetailsObj.getMapDays();
            }
            if (!feature.keyType.equals(featureDetailsObj.getFeatureType())
                || ((Boolean) dateMap.get(new Integer(expirationDates[0]))).booleanValue()) {
              // reset to default map when feature key type changed on the feature key
              int k = 0;
              dateMap.clear();
              while (k < expirationDates.length) {
                dateMap.put(new Integer(expirationDates[k++]), new Boolean(false));
              }
            }
          }
          // Thresholds are walked from small to large, and the walk stops at the first one with
          // daysLeft <= threshold. Only that threshold is checked: if it is unmarked, one reminder
          // line is added and it is marked. For a subscription with 25 days left, thresholds 1, 3
          // and 7 are too small and 30 fits, so a line is added and 30 is marked. At 20 days, 30
          // is already marked and nothing is added. At 6 days, 7 fits and is unmarked, so a new
          // line appears. At 100 days no threshold fits.
          for (int j = 0; j < expirationDates.length; j++) {
            Integer bucket = new Integer(expirationDates[j]);
            Boolean b = (Boolean) dateMap.get(bucket);
            // A threshold missing from a saved map is skipped, and the walk goes on to the next
            // larger one.
            if (b == null) {
              continue;
            }
            if (daysLeft <= bucket.intValue()) {
              if (!b.booleanValue()) {
                updateFeatureList(featureList,
                                  Feature.getStringByType(Feature.getTypeByName(feature.name)),
                                  feature.keyType, daysLeft);
                dateMap.put(bucket, new Boolean(true));
              }
              break;
            }
          }
          // The map is saved on every pass, whether or not a line was added. putProp runs with the
          // config manager's ignore flag set, and the flag's earlier value comes back in finally
          // even if putProp throws.
          boolean oldIgnoreConfigChangedEventFlag =
            propManager.getConfigManager().getIgnoreConfigChangedEvent();
          // during update process, ignore config changed event
          try {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
            FeatureDetailsObj obj = new FeatureDetailsObj(feature.keyType, feature.name,
                feature.expiration, dateMap);
            propManager.putProp(obj);
          } catch (Throwable t) {
            logger.error(t.getMessage(), t);
          } finally {
            propManager.getConfigManager().setIgnoreConfigChangedEvent(oldIgnoreConfigChangedEventFlag);
          }
        }
      }
    } catch (LicenseManagerException e) {
      logger.error(e.getMessage(), e);
    }

    // Returns the field itself, so callers share one list that keeps growing across calls.
    return featureList;
  }

  /**
   * Formats one reminder line and appends it to l. Type names starting with "Appliance" are
   * swapped for a fixed service name. For subscriptions, the word is cut out together with the
   * character before it: "X Subscription" finds the word at index 2, keeps "X" plus whatever
   * follows the word, and leaves "X". The prefix then stays empty. Other key types fill
   * featureTypeForMsg with the key type, so a trial of "X" with 3 days becomes " * Your trial for
   * X will expire in 3 day(s)." with the default patterns.
   */
  private void updateFeatureList(ArrayList l, String fType, String kType, int noDays) {
    if (fType.startsWith("Appliance")) {
      fType = "LiveSecurity Service";
    }

    String tStr = "";
    if ("subscription".equals(kType)) {
      int pos = fType.toLowerCase().indexOf(kType.toLowerCase());
      if (pos >= 0) {
        fType = fType.substring(0, pos - 1) + fType.substring(pos + kType.length());  // get rid of redundant "subscription"
      }
    } else {
      Object[] typeArgs = {kType};
      tStr = MessageFormat.format(featureTypeForMsg, typeArgs);
    }
    Object[] fmtArgs = {tStr, fType, noDays};
    l.add(MessageFormat.format(featureExpireMsg, fmtArgs));
  }

  /**
   * Returns the text appended by getExpireByDayFeatureList(); it is empty before the first call.
   */
  public String getSupportLinkForServices() {
    return supportLink.toString();
  }

  /**
   * Populate the list of features that are configured without a valid feature key
   */
  //-------------------------------------------------------------------------
  public void populateList() {
    try {

      // Runs one check per feature in a fixed order. Each failing check appends a message to
      // errorList and a row to the model, so the table lists problems in this order. A
      // LicenseManagerException from any lookup stops the remaining checks but keeps the rows
      // already added. Most checks treat a status below 0 as unlicensed, while the interface and
      // VLAN checks read the status as a count.
      ILicenseManager lm = propManager.getLicenseManager();
      int fwStatus = lm.getFeatureStatus(Feature.FEATURE_V_FIREWARE);
      String msg;
      Object[] fmtArgs;

      //firewareCheck
      if (fwStatus < 0) {
        // The base license is reported only when its expired feature is a trial. An expired
        // non-trial key, or no expired feature at all, adds nothing.
        Feature f = lm.getExpiredFeatureByType(Feature.FEATURE_V_FIREWARE);
        if (f != null && f.keyType.equals("trial")) {
          fmtArgs = new Object[1];
          fmtArgs[0] = Feature.FEATURE_S_FIREWARE;
          msg = MessageFormat.format(firewareFeatureKeyExp, fmtArgs);
          errorList.add(msg);
          model.addFeature(Feature.FEATURE_S_FIREWARE);
        }
      }

      //savCheck
      boolean savConfigured = PolicyUtils.isAVConfigured(propManager);
      int savStatus = lm.getFeatureStatus(Feature.FEATURE_V_AV);
      if (savConfigured && savStatus < 0) {
        fmtArgs = new Object[1];
        fmtArgs[0] = Feature.FEATURE_S_AV;
        msg = MessageFormat.format(savFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_AV);
      }

      //interface count Check
      int licenseInterfaceCount = lm.getFeatureStatus(Feature.FEATURE_V_INTERFACE);
      // Here the status is the number of licensed interfaces. Six configured against 4 licensed
      // gives a row whose message gets {0}=6 and {1}=4; equal counts add nothing.
      int interfaceCount = PolicyUtils.getInterfaceCount(propManager);
      if (interfaceCount > licenseInterfaceCount) {
        fmtArgs = new Object[2];
        fmtArgs[0] = interfaceCount;
        fmtArgs[1] = licenseInterfaceCount;
        msg = MessageFormat.format(intFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_INTERFACE);
      }

      //High Availability Check
      boolean isHAEnabled = PolicyUtils.isHAEnabled(propManager);
      int haStatus = lm.getFeatureStatus(Feature.FEATURE_V_FIRECLUSTER);
      if (isHAEnabled && haStatus < 0) {
        fmtArgs = new Object[1];
        fmtArgs[0] = Feature.FEATURE_S_FIRECLUSTER;
        msg = MessageFormat.format(haFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_FIRECLUSTER);
      }
      // Requires propManager to be a VPMPropertyManager. The mode flag decides which IPS rule
      // applies: false checks per-policy IPS or the spyware blocklist against the IPS license
      // alone, while true or null checks the global IPS switch, where either the IPS or the
      // IPS-trial license is enough.
      Boolean use114Mode = ((VPMPropertyManager) propManager).is114Mode();
      if (use114Mode != null && (!use114Mode.booleanValue())) {
        // IPS check
        boolean ipsConfigured = PolicyUtils.isIPSConfigured(propManager);
        // Expects system-parameters and its spyware blocklist object to be present; a null would
        // end the scan with a NullPointerException rather than a logged error.
        SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
        boolean isSpywareEnabled = sys.getSpywareBlockListObj().isEnabled();
        int ipsStatus = lm.getFeatureStatus(Feature.FEATURE_V_IPS);

        if ((ipsConfigured || isSpywareEnabled) && ipsStatus < 0) {
          fmtArgs = new Object[1];
          fmtArgs[0] = Feature.FEATURE_S_IPS;
          msg = MessageFormat.format(ipsFeatureKeyMsg, fmtArgs);
          errorList.add(msg);
          model.addFeature(Feature.FEATURE_S_IPS);
        }
      } else {
        // IPS check based on the global IPS setting
        boolean ipsFlag = false;
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");

        if (sysParams.getIpsObj() != null) {
          ipsFlag = sysParams.getIpsObj().isEnabled();
        }

        if (ipsFlag) {
          // either the IPS or the IPS trial feature is enough
          int ipsStatus = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
          int ipsTrialStatus = lm.getFeatureStatus(Feature.FEATURE_V_IPS_TRIAL);

          if ((ipsStatus < 0) && (ipsTrialStatus < 0)) {
            fmtArgs = new Object[1];
            fmtArgs[0] = Feature.FEATURE_S_IPS;
            msg = MessageFormat.format(ipsFeatureKeyMsg, fmtArgs);
            errorList.add(msg);
            model.addFeature(Feature.FEATURE_S_IPS);
          }
        }
      }

      // BGP Check
      boolean BGPEnabled = PolicyUtils.isBGPEnabled(propManager);
      int BGPStatus = lm.getFeatureStatus(Feature.FEATURE_V_BGP);
      if (BGPEnabled && BGPStatus < 0) {
        fmtArgs = new Object[1];
        fmtArgs[0] = Feature.FEATURE_S_BGP;
        msg = MessageFormat.format(bgpFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_BGP);
      }

      // OSPF Check
      boolean OSPFEnabled = PolicyUtils.isOSPFEnabled(propManager);
      // OSPF gets its own row and shares the BGP message pattern, filled with the OSPF display
      // name.
      int OSPFStatus = lm.getFeatureStatus(Feature.FEATURE_V_OSPF);
      if (OSPFEnabled && OSPFStatus <= 0) {
        fmtArgs = new Object[1];
        fmtArgs[0] = Feature.FEATURE_S_OSPF;
        msg = MessageFormat.format(bgpFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_OSPF);
      }

      //WebBlocker check
      boolean webblockerConfigured = PolicyUtils.isWebblockerEnabled(propManager);
      // This message has no placeholders, so it is added as is rather than through MessageFormat.
      int webBlockerStatus = lm.getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
      if (webblockerConfigured && webBlockerStatus < 0) {
        msg = webBlockerFeatureKeyMsg;
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_WEBBLOCKER);
      }

      //APT Blocker Check
      boolean aptConfigured = PolicyUtils.isAPTConfigured(propManager);
      int aptStatus = lm.getFeatureStatus(Feature.FEATURE_V_APT);
      if (aptConfigured && aptStatus < 0) {
        // The generic "configured but no feature key" pattern is reused with the APT display name
        // as its single argument. The RED, application control and DLP checks below reuse it the
        // same way.
        msg = MessageFormat.format(spamBlockerFeatureKeyMsg, Feature.FEATURE_S_APT);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_APT);
      }

      //Mobile Security Check
      boolean mobileSecurityConfigured = PolicyUtils.isMobileSecurityConfigured(propManager);
      int mobileSecurityStatus = lm.getFeatureStatus(Feature.FEATURE_V_MOBILE_SECURITY_USER);
      if (mobileSecurityConfigured && mobileSecurityStatus < 0) {
        msg = disableMobileSecurityMsg;
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_MOBILE_SECURITY_USER);
      }

      // SpamBlocker check
      boolean spamBlockeredConfigured = PolicyUtils.isSpamBlockeredConfigured(propManager);
      int spamBlockerStatus = lm.getFeatureStatus(Feature.FEATURE_V_SPAMBLOCKER);
      if (spamBlockeredConfigured && spamBlockerStatus < 0) {
        fmtArgs = new Object[1];
        fmtArgs[0] = Feature.FEATURE_S_SPAMBLOCKER;
        msg = MessageFormat.format(spamBlockerFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_SPAMBLOCKER);
      }

      // VLAN Check
      ArrayList vlanIfObjs = ConfigUtils.getVLANInterfaces(propManager);
      // cnt counts VLAN interfaces, and the status is the licensed number. With 5 VLANs and a
      // status of 2, the message gets 5, 2 and 3. With a status of -1 the check still fires (5 >
      // -1), the status is shown as 0, and the message asks to remove all 5.
      int cnt = (vlanIfObjs == null ? 0 : vlanIfObjs.size());
      int vlanStatus = lm.getFeatureStatus(Feature.FEATURE_V_VLAN);
      if (cnt > 0 && cnt > vlanStatus) {
        if (vlanStatus < 0) {
          vlanStatus = 0;
        }
        fmtArgs = new Object[3];
        fmtArgs[0] = new Integer(cnt);
        fmtArgs[1] = new Integer(vlanStatus);
        fmtArgs[2] = new Integer((cnt - vlanStatus));
        msg = MessageFormat.format(vlanIntFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_VLAN);
      }

      //Multi-WAN Check
      boolean MWANEnabled = isMultiWanLoadBalanceUsed();
      if (MWANEnabled && lm.getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE) < 0) {
        msg = mWANFEatureKeyMsg;
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_LOAD_BALANCE);
      }

      //Policy Routing Check
      boolean PRoutingEnabled = isPolicyRoutingUsed();
      if (PRoutingEnabled && lm.getFeatureStatus(Feature.FEATURE_V_POLICY_ROUTING) < 0) {
        msg = pRoutingFeatureKeyMsg;
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_POLICY_ROUTING);
      }

      //Load Balance Check
      boolean LBalEnabled = isServerLoadSharingUsed();
      // Server load balancing is tested against lm.isPro() rather than a feature status; the other
      // two checks use the helpers defined further down.
      if (LBalEnabled && !lm.isPro()) {
        msg = loadBalFeatureKeyMsg;
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_SERVER_LOAD_BALANCING);
      }

      //REDCheck
      boolean REDConfigured = isREDConfigured();
      int REDStatus = lm.getFeatureStatus(Feature.FEATURE_V_RED);
      if (REDConfigured && REDStatus < 0) {
        fmtArgs = new Object[1];
        fmtArgs[0] = Feature.FEATURE_S_RED;
        msg = MessageFormat.format(spamBlockerFeatureKeyMsg, fmtArgs);
        errorList.add(msg);
        model.addFeature(Feature.FEATURE_S_RED);
      }

      // Application Control Check
      if (use114Mode == null || use114Mode) {
        boolean appControlEnabled = false;
        ServiceIconObj[] serviceIcons = (ServiceIconObj[]) propManager.getPropList("service-icon");
        for (ServiceIconObj serviceIcon : serviceIcons) {
          if (serviceIcon.getAppAction() != null) {
            appControlEnabled = true;
            break;
          }
        }
        if (appControlEnabled) {
          int appControlStatus = lm.getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
          int appControlTrialStatus = lm.getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
          if (appControlStatus < 0 && appControlTrialStatus < 0) {
            fmtArgs = new Object[1];
            fmtArgs[0] = Feature.FEATURE_S_APP_CONTROL;
            msg = MessageFormat.format(spamBlockerFeatureKeyMsg, fmtArgs);
            errorList.add(msg);
            model.addFeature(Feature.FEATURE_S_APP_CONTROL);
          }
        }
      }

      // Link Aggregation Check
      if (use114Mode == null || use114Mode) {
        // check if any LA interface exist
        boolean laEnabled = false;
        ArrayList laIfObjs = ConfigUtils.getLAInterfaces(propManager);
        if (laIfObjs != null && laIfObjs.size() > 0) {
          laEnabled = true;
        }

        if (laEnabled) {
          int laStatus = lm.getFeatureStatus(Feature.FEATURE_V_LINK_AGGREGATION);
          if (laStatus < 0) {
            msg = linkAggregationFeatureKeyMsg;
            errorList.add(msg);
            model.addFeature(Feature.FEATURE_S_LINK_AGGREGATION);
          }
        }
      }
      // Dimension Command Check
      SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
      // Checked only when the DX client object exists and is enabled. The helper's returned key
      // serves as both the message argument and the row text. The row is added non-blocking, so it
      // shows in the table without making isLicenseCompliant() false.
      if (sysParamsObj != null) {
        DXCPclientObj dxCPClientObj = sysParamsObj.getDXCPclient();
        if (dxCPClientObj != null && dxCPClientObj.getEnabled()) {
          String descriptionKey = ConfigUtils.findMissedDimensionCommandFeature(propManager);
          if (descriptionKey != null) {
            fmtArgs = new Object[1];
            fmtArgs[0] = descriptionKey;
            msg = MessageFormat.format(dimensionExpiredMsg, fmtArgs);
            errorList.add(msg);
            model.addFeature(descriptionKey, false);
          }
        }
      }
      //DLP check
      if (sysParamsObj != null && sysParamsObj.getDlpObj() != null) {
        Boolean dlpEnabled = sysParamsObj.getDlpObj().getEnabled();
        if (dlpEnabled != null && dlpEnabled.booleanValue()) {
          int dlpStatus = lm.getFeatureStatus(Feature.FEATURE_V_DLP);
          int dlpTrialStatus = lm.getFeatureStatus(Feature.FEATURE_V_DLP_TRIAL);
          if (dlpStatus < 0 && dlpTrialStatus < 0) {
            fmtArgs = new Object[1];
            fmtArgs[0] = Feature.FEATURE_S_DLP;
            msg = MessageFormat.format(spamBlockerFeatureKeyMsg, fmtArgs);
            errorList.add(msg);
            model.addFeature(Feature.FEATURE_S_DLP);
          }
        }
      }

    } catch (LicenseManagerException e) {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Returns true as soon as one HTTP proxy action has a reputation object with blocking or bypass
   * turned on. Other proxy types are ignored, and an empty list gives false.
   */
  private boolean isREDConfigured() {
    ProxyActionObj[] proxyActions = (ProxyActionObj[]) propManager.getPropList("proxy-action");
    HttpProxyActionObj httpProxyActionObj;
    HttpProxyActionObj.ProxyReputationAuthObj redObj;

    boolean isConfigured = false;
    for (ProxyActionObj proxyAction : proxyActions) {
      if (proxyAction instanceof HttpProxyActionObj) {
        httpProxyActionObj = (HttpProxyActionObj) proxyAction;
        redObj = httpProxyActionObj.getReputationObj();
        if (redObj != null &&
            (redObj.getBlockEnable() || redObj.getBypassEnable())) {
          return true;
        }
      }
    }
    return isConfigured;
  }

  /**
   * Displays a new <CODE>LicenseDialog</CODE> and updates the <CODE>License
   * Compliance Dialog</CODE>
   */
  //-------------------------------------------------------------------------
  public void showLicenseDialog() {
    // LicenseDialog is modal, so setVisible(true) blocks until it closes. update() runs afterwards
    // even if creating or showing it threw, so any key added there is reflected at once.
    try {
      LicenseDialog dlg = new LicenseDialog(this, propManager, true);
      dlg.snapToCenter(this);
      dlg.setVisible(true);
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
    update();
  }

  /**
   * Handles the disable button pressed event:
   * Gets the string for the feature selected that needs to be disabled, then disables that feature
   */
  //-------------------------------------------------------------------------
  void btnDisable_actionPerformed(ActionEvent e) {
    // Acts on the selected row; the button is enabled only while guiComponentState() found one.
    // Confirmation is asked either here or inside the called method, and the update() at the end
    // rebuilds the list whether or not the user agreed.
    int aux = jTableList.getSelectedRow();
    String s2 = model.getRowString(aux);

    // The rows hold the Feature constants themselves, so they are compared by reference

    if (s2 == Feature.FEATURE_S_FIRECLUSTER) {
      disableHA();
    } else if (s2 == Feature.FEATURE_S_INTERFACE) {
      disableInterfaces();
    } else if (s2 == Feature.FEATURE_S_BGP) {
      disableBGP();
    } else if (s2 == Feature.FEATURE_S_OSPF) {
      disableOSPF();
    } else if (s2 == Feature.FEATURE_S_IPS) {
      // Uses the same mode flag as populateList(). True or null switches off the global IPS object
      // and saves system-parameters. False goes through disableIPS(), which works on proxy actions
      // and the spyware blocklist.
      Boolean is114Mode = ((VPMPropertyManager) propManager).is114Mode();
      if (is114Mode == null || is114Mode) {
        if (JOptionPane.showConfirmDialog(this, disableIPSConfirmMsg, firewarePMTitle,
                                          JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
          SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
          if (sys.getIpsObj() != null) {
            sys.getIpsObj().setEnabled(false);
            propManager.putProp(sys);
          }
        }
      } else {
        disableIPS();
      }
    } else if (s2 == Feature.FEATURE_S_SPAMBLOCKER) {
      disableSpamBlocker();
    } else if (s2 == Feature.FEATURE_S_AV) {
      disableGatewayAV();
    } else if (s2 == Feature.FEATURE_S_WEBBLOCKER) {
      disableWebBlocker();
    } else if (s2 == Feature.FEATURE_S_LOAD_BALANCE) {
      disableMultiWanLoadBalance();
    } else if (s2 == Feature.FEATURE_S_POLICY_ROUTING) {
      disablePolicyRouting();
    } else if (s2 == Feature.FEATURE_S_SERVER_LOAD_BALANCING) {
      disableServerLoadSharing();
    } else if (s2 == Feature.FEATURE_S_RED) {
      disableRED();
    } else if (s2 == Feature.FEATURE_S_APP_CONTROL) {
      if (JOptionPane.showConfirmDialog(this, disableAppControlConfirmMsg, firewarePMTitle,
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
        // After confirmation, application actions are cleared in place from every service icon and
        // every policy. A reload-policies UI event is then sent so open views pick up the change.
        ServiceIconObj[] serviceIcons = (ServiceIconObj[]) propManager.getPropList("service-icon");
        for (ServiceIconObj serviceIcon : serviceIcons) {
          serviceIcon.setAppAction(null);
        }

        PolicyObj[] policies = (PolicyObj[]) propManager.getPropList("policy");
        for (PolicyObj policy : policies) {
          policy.setAppAction(null);
        }

        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
      }
    } else if (s2 == Feature.FEATURE_S_APT) {
      disableAPTBlocker();
    } else if (s2 == Feature.FEATURE_S_MOBILE_SECURITY_USER) {
      disableMobileSecurity();
    } else if (s2 == Feature.FEATURE_S_DLP) {
      if (JOptionPane.showConfirmDialog(this, disableDLPConfirmMsg, firewarePMTitle,
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
        // After confirmation, the DLP object inside system-parameters is marked disabled when it
        // exists.
        SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (sys.getDlpObj() != null) {
          sys.getDlpObj().setEnabled(false);
        }
      }
    }

    update();
  }

  //-------------------------------------------------------------------------

  /**
   * Handles the modify button pressed event:
   * Gets the string for the feature selected that needs to be modified, then calls the method to modify
   * that feature and updates the dialog
   */
  //-------------------------------------------------------------------------
  void btnModify_actionPerformed(ActionEvent e) {
    // Only the cluster, interface, BGP and OSPF rows open a dialog, and BGP and OSPF share the
    // dynamic routing dialog. The dialogs are modal, so update() runs only after the user closes
    // them.
    int aux = jTableList.getSelectedRow();
    String s2 = model.getRowString(aux);
    e.getActionCommand();
    // The rows hold the Feature constants themselves, so they are compared by reference

    if (s2 == Feature.FEATURE_S_FIRECLUSTER) {
      showHADialog();
    } else if (s2 == Feature.FEATURE_S_INTERFACE) {
      showNetworkConfigDialog();
    } else if (s2 == Feature.FEATURE_S_BGP) {
      showDynRoutingDialog();
    } else if (s2 == Feature.FEATURE_S_OSPF) {
      showDynRoutingDialog();
    }

    update();
  }

  //------------------------------------------------------------------------------------

  // Following methods show the high availability dialog,
  // the network config dialog and the dynamic routes dialog
  private void showHADialog() {
    // Each of these three helpers opens a modal dialog on the shared propManager, centred on this
    // dialog, and only logs failures. The caller re-runs update() afterwards.
    try {
      HighAvailabilityDialog dlg = new HighAvailabilityDialog(this, propManager, true);
      dlg.snapToCenter(this);
      dlg.setVisible(true);
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  private void showNetworkConfigDialog() {
    try {
      NetworkPropDialog dlg = new NetworkPropDialog(this, propManager, true);
      dlg.snapToCenter(this);
      dlg.setVisible(true);
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  private void showDynRoutingDialog() {
    try {
      DynamicRoutesPropDialog dlg = new DynamicRoutesPropDialog(this, propManager, true);
      dlg.snapToCenter(this);
      dlg.setVisible(true);
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  //--------------------------------------------------------------------
  //Disabling
  private void disableHA() {
    // The cluster object is read before the prompt. On yes, it is marked disabled and
    // ConfigUtils.disableHA applies the rest of the change through propManager.
    SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
    FireClusterObj ha = sys.getFireClusterObj();
    if (JOptionPane.showConfirmDialog(this, disableHAConfirmMsg, firewarePMTitle,
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      ha.setEnabled(false);
      ConfigUtils.disableHA(propManager);
    }
  }

  // Disabling interfaces
  private void disableInterfaces() {
    // Interface numbers below the licensed count are treated as allowed, so every enabled physical
    // interface numbered at or above it is listed. A count of 4 with enabled interfaces 0 to 5
    // lists 4 and 5. If the license lookup throws, the count stays 0 and every enabled physical
    // interface is listed.
    PhysicalIfObj ifn = null;
    String listFromConfigFile = new String();
    int maxinterfaces = 0;
    ConfigHeaderObj hdr = (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
    try {
      maxinterfaces = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
    } catch (LicenseManagerException e) {
      logger.error(e.getMessage(), e);
    }
    Vector posinterfaces = new Vector();
    InterfaceObj[] interfs = (InterfaceObj[]) propManager.getPropList("interface");
    for (int i = 0; i < interfs.length; i++) {
      PhysicalIfObj physicalObj = interfs[i].getPhysicalIfObj();
      if (null != physicalObj && physicalObj.getEnabled()) {
        if (physicalObj.getIfNum() >= maxinterfaces) {
          posinterfaces.add(interfs[i]);
        }
      }
    }
    // The prompt is the confirmation text followed by one line per interface, giving its number,
    // property, IP and gateway.
    listFromConfigFile += disableIntConfigFileMsg;
    for (int i = 0; i < posinterfaces.size(); i++) {
      ifn = ((InterfaceObj) posinterfaces.get(i)).getPhysicalIfObj();
      listFromConfigFile += interfaceText + ifn.getIfNum() + " " + ifn.getIfProp() + " " +
          ifn.getIP() + " " + ifn.getGateway();
    }

    if (JOptionPane.showConfirmDialog(this, listFromConfigFile, firewarePMTitle,
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      // Each chosen interface is disabled and saved on its own. The follow-up corrections run only
      // when at least one interface was disabled.
      for (int i = 0; i < posinterfaces.size(); i++) {
        ((InterfaceObj) posinterfaces.get(i)).getPhysicalIfObj().setEnabled(false);
        propManager.putProp(posinterfaces.get(i));
      }

      if (posinterfaces.size() > 0) {
        // Built-in aliases are rebuilt first. Then HA settings, wireless interfaces, policy
        // addresses, NAT entries and ARP entries are checked against the reduced set of
        // interfaces, and finally the policy views are told to reload.
        ConfigUtils.rebuildBuiltInAliases(propManager);
        ConfigUtils.validateHaAgainstInterfaces(propManager);

        // check and correct wireless settings to an existing interface
        ConfigUtils.checkAndCorrectWirelessIntfs(propManager);

        // check and correct policy from-to
        ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);

        // check and correct dynamic NAT entries
        ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

        // check and correct one-to-one NAT entries
        ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);

        // check and correct static ARP entries
        ConfigUtils.checkAndCorrectStaticArpEntries(propManager);

        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
      }
    }
  }

  // Dynamic Routing Protocols
  private void disableBGP() {
    // Looks up the BGP entry by name among system-parameters' dynamic routing protocols; if there
    // is none, no prompt is shown. On yes, the entry is disabled in place.
    SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
    DynamicRoutingParamObj drpo = sys.getDynRoutingParam();
    DynamicRoutingParamObj.RoutingProtocol[] p = drpo.getProtocols();
    DynamicRoutingParamObj.RoutingProtocol bgp = null;
    bgp = PolicyUtils.findProtocol(p, "BGP");
    if (bgp != null) {
      if (JOptionPane.showConfirmDialog(this, disableBGPConfirmMsg, firewarePMTitle,
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
        bgp.setEnabled(false);
      }
    }
  }

  /**
   * Takes the same steps as disableBGP() for the OSPF entry.
   */
  private void disableOSPF() {
    SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
    DynamicRoutingParamObj drpo = sys.getDynRoutingParam();
    DynamicRoutingParamObj.RoutingProtocol[] p = drpo.getProtocols();
    DynamicRoutingParamObj.RoutingProtocol ospf = null;
    ospf = PolicyUtils.findProtocol(p, "OSPF");
    if (ospf != null) {
      if (JOptionPane.showConfirmDialog(this, disableOSPFConfirmMsg, firewarePMTitle,
                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
        ospf.setEnabled(false);
      }
    }
  }

  /**
   * Builds the confirmation from two parts: the spyware blocklist if it is on, and every proxy
   * action with IPS enabled. Each such action is listed once per policy that uses it, or once as
   * not used. Predefined actions appear in the list but are left unchanged when the user confirms.
   */
  private void disableIPS() {
    StringBuffer sb = new StringBuffer();
    sb.append(youAreAboutToDisableText);
    StringBuffer sbSpyware = new StringBuffer();
    // check spyware
    SystemParamsObj sys = (SystemParamsObj) propManager.getProp("system-parameters", "");
    boolean isSpywareEnabled = sys.getSpywareBlockListObj().isEnabled();
    if (isSpywareEnabled) {
      sbSpyware.append(antiSpywareBlocklistText);
    }
    ProxyActionObj[] pas = (ProxyActionObj[]) propManager.getPropList("proxy-action");
    ServiceIconObj[] sios = (ServiceIconObj[]) propManager.getPropList("service-icon");
    StringBuffer sbPolicy = new StringBuffer();
    ArrayList ipsAllowed = new ArrayList();
    for (int i = 0; i < pas.length; i++) {
      if (pas[i].isIPSEnabled()) {
        ipsAllowed.add(pas[i]);
        int spyware = 0;
        for (int j = 0; j < sios.length; j++) {
          if (isUsedByPolicy(pas, sios[j], pas[i])) {
            spyware++;
            sbPolicy.append("\n - " + pas[i].getName() + usedByPolicyText + sios[j].getName() + ")");
          }
        }
        if (spyware == 0) {
          sbPolicy.append("\n - " + pas[i].getName() + notUsedText);
        }
      }
    }

    String msg;
    // There are four outcomes. With both the blocklist and proxy actions, a formatted line joins
    // them. With the blocklist only, the text ends with a period. With actions only, the text
    // starts from the IPS display name. With neither, the method returns without any prompt.
    if (sbSpyware.length() > 0) {
      sb.append(sbSpyware.toString());
      if (sbPolicy.length() > 0) {
        Object[] fmtArgs = new Object[1];
        fmtArgs[0] = Feature.FEATURE_S_IPS;
        sb.append(MessageFormat.format(proxyActionsText, fmtArgs));
        sb.append(sbPolicy.toString());
        msg = sb.toString() + areYouSureMsg;
      } else {
        sb.append(".");
        msg = sb.toString() + areYouSureMsg;
      }
    } else if (sbPolicy.length() > 0) {
      sb.append(Feature.FEATURE_S_IPS + " " + fromTheseProxyActionsText);
      sb.append(sbPolicy.toString());
      msg = sb.toString() + areYouSureMsg;
    } else {
      return;
    }

    if (JOptionPane.showConfirmDialog(this, msg, firewarePMTitle,
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      // Non-predefined actions lose IPS and are saved one at a time. The blocklist is switched off
      // last, based on the flag read before the prompt.
      for (Iterator ite = ipsAllowed.iterator(); ite.hasNext(); ) {
        ProxyActionObj pa = (ProxyActionObj) ite.next();
        if (pa.isPredefined()) {
          continue;
        }
        pa.setIPSEnabled(false);
        propManager.putProp(pa);
      }

      if (isSpywareEnabled) {
        sys.getSpywareBlockListObj().setEnabled(false);
        propManager.putProp(sys);
      }
    }
  }

  /**
   * Covers SMTP, POP3 and IMAP proxy actions whose spam settings are enabled, listing them with
   * their policies as disableIPS() does. Unlike disableIPS(), the prompt is shown even when
   * nothing was found.
   */
  private void disableSpamBlocker() {
    ProxyActionObj[] pas = (ProxyActionObj[]) propManager.getPropList("proxy-action");
    ServiceIconObj[] sios = (ServiceIconObj[]) propManager.getPropList("service-icon");
    StringBuffer sb = new StringBuffer();
    sb.append(youAreAboutToDisableText + " " + Feature.FEATURE_S_SPAMBLOCKER + " " + fromTheseProxyActionsText);
    ArrayList spamBlockerAllowed = new ArrayList();

    for (int i = 0; i < pas.length; i++) {
      MailSpamscreenSettingsObj spamObj = null;
      if (pas[i] instanceof com.oblato.vpm.data.proxy.SmtpProxyActionObj) {
        spamObj = ((com.oblato.vpm.data.proxy.SmtpProxyActionObj) pas[i]).getMailSpamSettings();
      } else if (pas[i] instanceof com.oblato.vpm.data.proxy.Pop3ProxyActionObj) {
        spamObj = ((com.oblato.vpm.data.proxy.Pop3ProxyActionObj) pas[i]).getMailSpamSettings();
      } else if (pas[i] instanceof com.oblato.vpm.data.proxy.ImapProxyActionObj) {
        spamObj = ((com.oblato.vpm.data.proxy.ImapProxyActionObj) pas[i]).getMailSpamSettings();
      }

      if (spamObj != null && spamObj.isEnabled()) {
        spamBlockerAllowed.add(pas[i]);
        int spyware = 0;
        for (int j = 0; j < sios.length; j++) {
          if (isUsedByPolicy(pas, sios[j], pas[i])) {
            spyware++;
            sb.append("\n - " + pas[i].getName() + usedByPolicyText + sios[j].getName() + ")");
          }
        }
        if (spyware == 0) {
          sb.append("\n - " + pas[i].getName() + notUsedText);
        }
      }
    }

    String msg;
    msg = sb.toString() + "\n\n" + areYouSureMsg;

    if (JOptionPane.showConfirmDialog(this, msg, firewarePMTitle,
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      for (Iterator ite = spamBlockerAllowed.iterator(); ite.hasNext(); ) {
        ProxyActionObj pa = (ProxyActionObj) ite.next();
        if (pa.isPredefined()) {
          continue;
        }
        // The settings object is looked up again by type because the list holds the proxy actions,
        // not their settings.
        MailSpamscreenSettingsObj spamObj = null;
        if (pa instanceof com.oblato.vpm.data.proxy.SmtpProxyActionObj) {
          spamObj = ((com.oblato.vpm.data.proxy.SmtpProxyActionObj) pa).getMailSpamSettings();
        } else if (pa instanceof com.oblato.vpm.data.proxy.Pop3ProxyActionObj) {
          spamObj = ((com.oblato.vpm.data.proxy.Pop3ProxyActionObj) pa).getMailSpamSettings();
        } else if (pa instanceof com.oblato.vpm.data.proxy.ImapProxyActionObj) {
          spamObj = ((com.oblato.vpm.data.proxy.ImapProxyActionObj) pa).getMailSpamSettings();
        }

        if (spamObj != null) {
          spamObj.setEnabled(false);
          propManager.putProp(pa);
        }
      }
    }
  }

  /**
   * Checks the GAV flag on the five proxy types that have one (SMTP, HTTP, FTP, POP3 and IMAP);
   * other types are skipped. This prompt uses ConfigConst.GENERIC_DIALOG_TITLE as its title.
   */
  private void disableGatewayAV() {
    ProxyActionObj[] pas = (ProxyActionObj[]) propManager.getPropList("proxy-action");
    ServiceIconObj[] sios = (ServiceIconObj[]) propManager.getPropList("service-icon");
    StringBuffer sb = new StringBuffer();
    sb.append(youAreAboutToDisableText + " " + Feature.FEATURE_S_AV + " " + fromTheseProxyActionsText);
    ArrayList gavAllowed = new ArrayList();

    for (int i = 0; i < pas.length; i++) {
      boolean gavEnabled = false;
      ProxyActionObj pa = pas[i];
      if (pa instanceof com.oblato.vpm.data.proxy.SmtpProxyActionObj) {
        if (((com.oblato.vpm.data.proxy.SmtpProxyActionObj) pa).isGavEnabled()) {
          gavEnabled = true;
        }
      } else if (pa instanceof com.oblato.vpm.data.proxy.HttpProxyActionObj) {
        if (((com.oblato.vpm.data.proxy.HttpProxyActionObj) pa).isGavEnabled()) {
          gavEnabled = true;
        }
      } else if (pa instanceof com.oblato.vpm.data.proxy.FtpProxyActionObj) {
        if (((com.oblato.vpm.data.proxy.FtpProxyActionObj) pa).isGavEnabled()) {
          gavEnabled = true;
        }
      } else if (pa instanceof com.oblato.vpm.data.proxy.Pop3ProxyActionObj) {
        if (((com.oblato.vpm.data.proxy.Pop3ProxyActionObj) pa).isGavEnabled()) {
          gavEnabled = true;
        }
      } else if (pa instanceof com.oblato.vpm.data.proxy.ImapProxyActionObj) {
        if (((com.oblato.vpm.data.proxy.ImapProxyActionObj) pa).isGavEnabled()) {
          gavEnabled = true;
        }
      }

      if (gavEnabled) {
        gavAllowed.add(pa);
        int gav = 0;
        for (int j = 0; j < sios.length; j++) {
          if (isUsedByPolicy(pas, sios[j], pa)) {
            gav++;
            sb.append("\n - " + pa.getName() + usedByPolicyText + sios[j].getName() + ")");
          }
        }
        if (gav == 0) {
          sb.append("\n - " + pa.getName() + notUsedText);
        }
      }
    }

    String msg;
    msg = sb.toString() + "\n\n" + areYouSureMsg;

    if (JOptionPane.showConfirmDialog(this, msg, ConfigConst.GENERIC_DIALOG_TITLE,
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      // Predefined actions are skipped. Every other action calls its own type's disableGAV() and
      // is saved.
      for (Iterator ite = gavAllowed.iterator(); ite.hasNext(); ) {
        ProxyActionObj pa = (ProxyActionObj) ite.next();
        if (pa.isPredefined()) {
          continue;
        }
        if (pa instanceof com.oblato.vpm.data.proxy.SmtpProxyActionObj) {
          ((com.oblato.vpm.data.proxy.SmtpProxyActionObj) pa).disableGAV();
          propManager.putProp(pa);
        } else if (pa instanceof com.oblato.vpm.data.proxy.HttpProxyActionObj) {
          ((com.oblato.vpm.data.proxy.HttpProxyActionObj) pa).disableGAV();
          propManager.putProp(pa);
        } else if (pa instanceof com.oblato.vpm.data.proxy.FtpProxyActionObj) {
          ((com.oblato.vpm.data.proxy.FtpProxyActionObj) pa).disableGAV();
          propManager.putProp(pa);
        } else if (pa instanceof com.oblato.vpm.data.proxy.Pop3ProxyActionObj) {
          ((com.oblato.vpm.data.proxy.Pop3ProxyActionObj) pa).disableGAV();
          propManager.putProp(pa);
        } else if (pa instanceof com.oblato.vpm.data.proxy.ImapProxyActionObj) {
          ((com.oblato.vpm.data.proxy.ImapProxyActionObj) pa).disableGAV();
          propManager.putProp(pa);
        }
      }
    }
  }

  /**
   * An HTTP or HTTPS proxy action counts when its filter helper name is non-blank after trimming.
   * On confirmation, that name is set to an empty string and the action is saved, skipping
   * predefined actions.
   */
  private void disableWebBlocker() {
    ProxyActionObj[] pas = (ProxyActionObj[]) propManager.getPropList("proxy-action");
    ServiceIconObj[] sios = (ServiceIconObj[]) propManager.getPropList("service-icon");
    StringBuffer sb = new StringBuffer();
    sb.append(youAreAboutToDisableText + " " + Feature.FEATURE_S_WEBBLOCKER + " " + fromTheseProxyActionsText);
    ArrayList webBlockerAllowed = new ArrayList();

    for (int i = 0; i < pas.length; i++) {
      ProxyActionObj pa = pas[i];
      boolean toBeAdded = false;
      String helper = null;

      if (pa instanceof com.oblato.vpm.data.proxy.HttpProxyActionObj) {
        helper = ((com.oblato.vpm.data.proxy.HttpProxyActionObj) pa).getFilterHelperName();
        if (helper != null && !helper.trim().equals("")) {
          toBeAdded = true;
        }
      } else if (pa instanceof com.oblato.vpm.data.proxy.HttpsProxyActionObj) {
        helper = ((com.oblato.vpm.data.proxy.HttpsProxyActionObj) pa).getFilterHelperName();
        if (helper != null && !helper.trim().equals("")) {
          toBeAdded = true;
        }
      }
      if (toBeAdded) {
        webBlockerAllowed.add(pa);
        int blocker = 0;
        for (int j = 0; j < sios.length; j++) {
          if (isUsedByPolicy(pas, sios[j], pa)) {
            blocker++;
            sb.append("\n - " + pa.getName() + usedByPolicyText + sios[j].getName() + ")");
          }
        }
        if (blocker == 0) {
          sb.append("\n - " + pa.getName() + " " + notUsedText);
        }
      }
    }

    String msg;
    msg = sb.toString() + "\n\n" + areYouSureMsg;

    if (JOptionPane.showConfirmDialog(this, msg, firewarePMTitle,
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      for (Iterator ite = webBlockerAllowed.iterator(); ite.hasNext(); ) {
        ProxyActionObj pa = (ProxyActionObj) ite.next();
        if (pa.isPredefined()) {
          continue;
        }
        if (pa instanceof com.oblato.vpm.data.proxy.HttpProxyActionObj) {
          ((com.oblato.vpm.data.proxy.HttpProxyActionObj) pa).setFilterHelperName("");
          propManager.putProp(pa);
        } else if (pa instanceof com.oblato.vpm.data.proxy.HttpsProxyActionObj) {
          ((com.oblato.vpm.data.proxy.HttpsProxyActionObj) pa).setFilterHelperName("");
          propManager.putProp(pa);
        }
      }
    }
  }

  /**
   * Prompts only when the global APT object exists and is enabled, and otherwise returns silently.
   * On yes, the flag is cleared and system-parameters is saved.
   */
  private void disableAPTBlocker() {
    SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
    APTGlobalObj aptGlobalObj = sysParamsObj.getAptGlobalObj();

    StringBuffer sb = new StringBuffer();
    if (aptGlobalObj != null && aptGlobalObj.getAptEnabledFlag()) {
      sb.append(disableAPTConfirmMsg);
    }

    if (sb.length() > 0 && JOptionPane.showConfirmDialog(this, sb.toString(), firewarePMTitle,
                                                         JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      sysParamsObj.getAptGlobalObj().setAptEnabledFlag(false);
      propManager.putProp(sysParamsObj);
    }
  }

  /**
   * Prompts only when the endpoint-security object exists and is enabled. On yes, it is disabled
   * and saved.
   */
  private void disableMobileSecurity() {
    EndPointSecurityObj secObj = (EndPointSecurityObj) propManager.getProp("endpoint-security", "");
    StringBuffer sb = new StringBuffer();
    if (secObj != null && secObj.isEnabled()) {
      sb.append(disableMobileSecurityMsg);
    }
    if (sb.length() > 0 && JOptionPane.showConfirmDialog(this, sb.toString(), firewarePMTitle,
                                                         JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      secObj.setEnabled(false);
      propManager.putProp(secObj);
    }
  }

  /**
   * Any policy-routing object at all counts as in use, whether or not a policy refers to it.
   */
  private boolean isPolicyRoutingUsed() {
    PolicyRoutingObj[] sios = (PolicyRoutingObj[]) propManager.getPropList("policy-routing");
    if (sios.length > 0) {
      return true;
    }
    return false;
  }

  /**
   * Lists the service icons whose policy routing value is non-empty. The prompt is shown only when
   * at least one is listed, and any result other than 0 cancels. When none are listed, the method
   * goes straight on to the changes below.
   */
  private void disablePolicyRouting() {
    ServiceIconObj[] sios = (ServiceIconObj[]) propManager.getPropList("service-icon");
    StringBuffer sb = new StringBuffer();
    sb.append(disablePolRoutingText);
    ArrayList pRoutingAllowed = new ArrayList();
    for (int i = 0; i < sios.length; i++) {
      ServiceIconObj sio = sios[i];
      String policyRouting = sio.getPolicyRouting();
      if (policyRouting != null && !policyRouting.equals("")) {
        pRoutingAllowed.add(sio);
        sb.append("\n - " + sio.getName());
      }
    }

    String msg;
    msg = sb.toString() + areYouSureMsg;
    if (pRoutingAllowed.size() > 0 &&
        UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
      return;
    }
    // All policy-routing objects are deleted in one call. The listed icons and every policy then
    // get an empty routing value, and the policy views are told to reload.
    PolicyRoutingObj[] policyRoutings = (PolicyRoutingObj[]) propManager.getPropList("policy-routing");
    propManager.delPropList(policyRoutings);
    for (Iterator ite = pRoutingAllowed.iterator(); ite.hasNext(); ) {
      ServiceIconObj sio = (ServiceIconObj) ite.next();
      sio.setPolicyRouting("");
    }
    PolicyObj[] policyObjs = (PolicyObj[]) propManager.getPropList("policy");
    for (int i = 0; i < policyObjs.length; i++) {
      policyObjs[i].setPolicyRouting("");
    }
    propManager.notifyUIEvent(this,
                              "cmd.reload.policies", null);
  }

  /**
   * Reads the load-balance object named LBIG; a missing object means not used. Algorithm 4 always
   * counts. Algorithm 1 counts only when gateway weights differ, each weight being compared to the
   * first, with null differing from any number. Weights 2, 2, 2 give false; 2, 2, 3 give true at
   * the third; null, 5 give true; null, null give false. Any other algorithm, or algorithm 1 with
   * no gateways, gives false.
   */
  private boolean isMultiWanLoadBalanceUsed() {
    GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
    if (lbObj == null) {
      return false;
    }
    int method = lbObj.getAlgorithm();
    if (method == 4) {
      return true;
    } else if (method == 1) {
      // used when the gateways have different weights
      GlobalLoadBalanceObj.GatewayInfo[] infos = lbObj.getGatewayInfos();
      if (infos.length == 0) {
        return false;
      }
      Integer w = infos[0].getWeight();
      for (int i = 0; i < infos.length; i++) {
        if (w == null) {
          if (infos[i].getWeight() != null) {
            return true;
          }
        } else if (infos[i].getWeight() == null) {
          return true;
        } else if (!w.equals(infos[i].getWeight())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Asks first and returns on any answer other than 0. The algorithm and every gateway weight are
   * then changed in place on the load-balance object; if there is no such object, nothing changes.
   */
  private void disableMultiWanLoadBalance() {
    if (UtilDialog.confirm_yes_no(this, changeMWANToRoutingTable, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
      return;
    }
    GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
    if (lbObj != null) {
      // switch to the routing table method
      lbObj.setAlgorithm(5);
      GlobalLoadBalanceObj.GatewayInfo[] infos = lbObj.getGatewayInfos();
      for (int i = 0; i < infos.length; i++) {
        infos[i].setWeight(0);
      }
    }
  }

  /**
   * Returns true at the first enabled, non-predefined firewall policy with a server load sharing
   * address among its destination addresses. The method below applies the same test to build its
   * list.
   */
  private boolean isServerLoadSharingUsed() {
    PolicyObjUI[] policyUIObjs = PolicyObjUI.getAllFirewallPolicies(propManager);
    for (int i = 0; i < policyUIObjs.length; i++) {
      PolicyObjUI policyUIObj = policyUIObjs[i];
      if (policyUIObj.getPolicyObj().isEnabled()) {
        if (!policyUIObj.getPolicyObj().isPredefined()) {
          for (WFSAddr addr : policyUIObj.getTmpToAddrs()) {
            if (addr instanceof WFSAddrServerLoadSharingObj) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  private void disableServerLoadSharing() {
    PolicyObjUI[] policyUIObjs = PolicyObjUI.getAllFirewallPolicies(propManager);
    StringBuffer sb = new StringBuffer();
    sb.append(disableServerLoadBal);
    ArrayList loadBalAllowed = new ArrayList();
    // A policy is added once per matching address, so a policy with two such addresses appears
    // twice in both the list and the prompt.
    for (int i = 0; i < policyUIObjs.length; i++) {
      PolicyObjUI policyUIObj = policyUIObjs[i];
      if (policyUIObj.getPolicyObj().isEnabled()) {
        if (!policyUIObj.getPolicyObj().isPredefined()) {
          for (WFSAddr addr : policyUIObj.getTmpToAddrs()) {
            if (addr instanceof WFSAddrServerLoadSharingObj) {
              loadBalAllowed.add(policyUIObj.getPolicyObj());
              sb.append("\n - " + policyUIObj.getPolicyObj().getName());
            }
          }
        }
      }
    }

    String msg;
    msg = sb.toString() + areYouSureMsg;

    // The prompt appears only if something was found, and any answer other than 0 returns before
    // any change is made.
    if (loadBalAllowed.size() > 0 &&
        UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
      return;
    }

    for (Iterator ite = loadBalAllowed.iterator(); ite.hasNext(); ) {
      ServiceIconObj sio = (ServiceIconObj) ite.next();
      sio.setEnabled(false);
      propManager.putProp(sio);
      for (String policyName : sio.getPolicyNames()) {
        PolicyObj policyObj = (PolicyObj) propManager.getProp("policy", policyName);
        if (policyObj != null) {
          policyObj.setEnable(false);
        }
      }
    }
    propManager.notifyUIEvent(this,
                              "cmd.reload.policies", null);
  }

  /**
   * Uses the same test as isREDConfigured(). Only HTTP proxy actions can enter the list, which is
   * why the later cast to HttpProxyActionObj holds. On yes, every non-predefined action has both
   * blocking and bypass turned off and is saved. The prompt appears even when the list is empty.
   */
  private void disableRED() {
    ProxyActionObj[] pas = (ProxyActionObj[]) propManager.getPropList("proxy-action");
    ServiceIconObj[] sios = (ServiceIconObj[]) propManager.getPropList("service-icon");
    StringBuffer sb = new StringBuffer();
    sb.append(youAreAboutToDisableText + " " + Feature.FEATURE_S_RED + " " + fromTheseProxyActionsText);
    ArrayList redAllowed = new ArrayList();
    for (int i = 0; i < pas.length; i++) {
      boolean redEnabled = false;
      ProxyActionObj pa = pas[i];
      if (pa instanceof com.oblato.vpm.data.proxy.HttpProxyActionObj) {
        HttpProxyActionObj.ProxyReputationAuthObj obj =
          ((com.oblato.vpm.data.proxy.HttpProxyActionObj) pa).getReputationObj();
        if (obj != null && (obj.getBlockEnable() || obj.getBypassEnable())) {
          redEnabled = true;
        }
      }
      if (redEnabled) {
        redAllowed.add(pa);
        int gav = 0;
        for (int j = 0; j < sios.length; j++) {
          if (isUsedByPolicy(pas, sios[j], pa)) {
            gav++;
            sb.append("\n - " + pa.getName() + usedByPolicyText + sios[j].getName() + ")");
          }
        }
        if (gav == 0) {
          sb.append("\n - " + pa.getName() + notUsedText);
        }
      }
    }
    sb.append("\n\n");
    String msg;
    msg = sb.toString() + areYouSureMsg;

    if (JOptionPane.showConfirmDialog(this, msg, firewarePMTitle,
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      for (Iterator ite = redAllowed.iterator(); ite.hasNext(); ) {
        ProxyActionObj pa = (ProxyActionObj) ite.next();
        if (pa.isPredefined()) {
          continue;
        }
        HttpProxyActionObj.ProxyReputationAuthObj obj =
          ((com.oblato.vpm.data.proxy.HttpProxyActionObj) pa).getReputationObj();
        if (obj != null && (obj.getBlockEnable() || obj.getBypassEnable())) {
          obj.setBlockEnable(false);
          obj.setBypassEnable(false);
          propManager.putProp(pa);
        }
      }
    }
  }

  /**
   * Decides whether the policy behind sio uses pa, either directly or through an outgoing proxy
   * action. sio.getProxy() names the action the policy uses; a null or blank name gives false, as
   * does a null pa, and a direct name match gives true. For example, if a policy uses "Out-A" and
   * the outgoing action "Out-A" has the HTTP entry "Web-A", then pa "Web-A" counts as used by that
   * policy.
   */
  public static boolean isUsedByPolicy(ProxyActionObj[] pas, ServiceIconObj sio, ProxyActionObj pa) {
    String master = sio.getProxy();
    if (master == null) {
      return false;
    }
    master = master.trim();
    if (master.equals("")) {
      return false;
    }

    if (pa == null) {
      return false;
    } else if (master.equals(pa.getName())) {
      return true;
    }

    // Only element 0 of each protocol's array is read, after trimming, and null or blank entries
    // are skipped. A matching child counts only when the outgoing action is the one this policy
    // names, so an outgoing action used by other policies does not make pa count here.
    if (pa instanceof HttpProxyActionObj) {
      for (int i = 0; i < pas.length; i++) {
        if (pas[i] instanceof OutgoingProxyActionObj) {
          String child =
            ((OutgoingProxyActionObj) pas[i]).getHttpProxyAction()[0];
          if (child == null) {
            continue;
          }
          child = child.trim();
          if (child.equals("")) {
            continue;
          }
          if (child.equals(pa.getName())) {
            if (master.equals(pas[i].getName())) {
              return true;
            }
          }
        }
      }
    } else if (pa instanceof com.oblato.vpm.data.proxy.HttpsProxyActionObj) {
      for (int i = 0; i < pas.length; i++) {
        if (pas[i] instanceof OutgoingProxyActionObj) {
          String child =
            ((OutgoingProxyActionObj) pas[i]).getHttpsProxyAction()[0];

          if (child == null) {
            continue;
          }
          child = child.trim();
          if (child.equals("")) {
            continue;
          }
          if (child.equals(pa.getName())) {
            if (master.equals(pas[i].getName())) {
              return true;
            }
          }
        }
      }
    } else if (pa instanceof com.oblato.vpm.data.proxy.SipProxyActionObj) {
      for (int i = 0; i < pas.length; i++) {
        if (pas[i] instanceof OutgoingProxyActionObj) {
          String child =
            ((OutgoingProxyActionObj) pas[i]).getSipProxyAction()[0];

          if (child == null) {
            continue;
          }
          child = child.trim();
          if (child.equals("")) {
            continue;
          }
          if (child.equals(pa.getName())) {
            if (master.equals(pas[i].getName())) {
              return true;
            }
          }
        }
      }
    }

    if (pa instanceof FtpProxyActionObj) {
      for (int i = 0; i < pas.length; i++) {
        if (pas[i] instanceof OutgoingProxyActionObj) {
          String child =
            ((OutgoingProxyActionObj) pas[i]).getFtpProxyAction()[0];
          if (child == null) {
            continue;
          }
          child = child.trim();
          if (child.equals("")) {
            continue;
          }
          if (child.equals(pa.getName())) {
            if (master.equals(pas[i].getName())) {
              return true;
            }
          }
        }
      }
    }
    // Unlike the HTTP, HTTPS, SIP and FTP branches above, the IMAP, POP3 and SMTP arrays are
    // checked for null before element 0 is read.
    if (pa instanceof ImapProxyActionObj) {
      for (int i = 0; i < pas.length; i++) {
        if (pas[i] instanceof OutgoingProxyActionObj) {
          String[] imapProxyAction =
            ((OutgoingProxyActionObj) pas[i]).getIMAPProxyAction();
          if (imapProxyAction != null) {
            String child = imapProxyAction[0];
            if (child == null) {
              continue;
            }
            child = child.trim();
            if (child.equals("")) {
              continue;
            }
            if (child.equals(pa.getName())) {
              if (master.equals(pas[i].getName())) {
                return true;
              }
            }
          }
        }
      }
    }
    if (pa instanceof Pop3ProxyActionObj) {
      for (int i = 0; i < pas.length; i++) {
        if (pas[i] instanceof OutgoingProxyActionObj) {
          String[] pop3ProxyAction =
            ((OutgoingProxyActionObj) pas[i]).getPOP3ProxyAction();
          if (pop3ProxyAction != null) {
            String child = pop3ProxyAction[0];
            if (child == null) {
              continue;
            }
            child = child.trim();
            if (child.equals("")) {
              continue;
            }
            if (child.equals(pa.getName())) {
              if (master.equals(pas[i].getName())) {
                return true;
              }
            }
          }
        }
      }
    }
    if (pa instanceof SmtpProxyActionObj) {
      for (int i = 0; i < pas.length; i++) {
        if (pas[i] instanceof OutgoingProxyActionObj) {
          String[] smtpProxyAction =
            ((OutgoingProxyActionObj) pas[i]).getSMTPProxyAction();
          if (smtpProxyAction != null) {
            String child = smtpProxyAction[0];
            if (child == null) {
              continue;
            }
            child = child.trim();
            if (child.equals("")) {
              continue;
            }

            if (child.equals(pa.getName())) {
              if (master.equals(pas[i].getName())) {
                return true;
              }
            }
          }
        }
      }
    }
    // Reached when neither a direct nor an outgoing link was found, or when pa is none of the
    // seven checked types.
    return false;
  }

  //----------------------------------------------------------
  // Resource properties
  private static void resourceDefaults() {
    // English defaults, used before bundle values are applied and kept where the bundle has none.
    // Strings with {n} are MessageFormat patterns, so in a translated value a single apostrophe
    // starts quoted text and must be written as two to show. changeMWANToRoutingTable starts with
    // <html>, which makes Swing render it as HTML in the option pane.
    titleText = "Feature Key Compliance";
    btnAddLicenseText = "Add Feature Key...";
    btnHelpText = "Help";
    btnOkText = "OK";
    btnDisableText = "Disable";
    btnModifyToolTipText = "Modify this...";
    btnModifyText = "Modify";
    lblMessageText1 =
      "Currently all features are in compliance with the feature key.";
    lblMessageText2 =
      "Please select a feature to Modify or Disable.";
    // The result fills {0} of featureExpireMsg. For subscriptions it stays empty, so those lines
    // start with " *  " followed directly by the type name.
    featureTypeForMsg = "Your {0} for ";
    featureExpireMsg = " * {0} {1} will expire in {2} day(s).";
    firewareFeatureKeyExp =
      "Your feature key for {0} has expired. Please update your feature key.";
    authServerMsg =
      "You currently have {0} authentication servers configured, but only feature key for {1}. " +
      "Please disable {2} server(s) from your policy or add a new feature key";
    savFeatureKeyMsg =
      "You currently have the {0} configured but it does not have a feature key. " +
      "Please add a feature key or remove the policy.";
    intFeatureKeyMsg =
      "You currently have {0} interfaces configured but only feature key for {1}. " 
      + "Please add a feature key or disable these interface configurations.";
    haFeatureKeyMsg =
      "You currently have the {0} service configured but it does not have a feature key. " +
      "Please add a feature key or remove this service.";
    ipsFeatureKeyMsg =
      "You currently have the {0} configured but it does not have a feature key. " +
      "Please add a feature key or select disable.";
    bgpFeatureKeyMsg =
      "You currently have the {0} enabled but it does not have a feature key. " +
      "Please add a feature key or remove this feature.";
    qosFeatureKeyMsg =
      "You currently have {0} Traffic Management (QoS) actions configured, but you only have feature key for {0}. " +
      "Please add a feature key or remove {1} Traffic Management Actions from your configuration.";
    maxBandwidthMsg =
      "There are {0} Traffic Management actions with specified values for the minimum and/or " +
      "maximum bandwidth. The maximum allowed is {1} Traffic Management actions.";
    maxNoTrafficMgmtAtion = "Max number of Traffic Management actions";
    webBlockerFeatureKeyMsg =
      "You currently have WebBlocker configured but you do not have a valid feature key. " +
      "Please add a feature key or remove WebBlocker from your proxy configurations.";
    spamBlockerFeatureKeyMsg =
      "You currently have the {0} configured but it does not have a feature key. " +
      "Please add a feature key or select disable.";
    vlanIntFeatureKeyMsg =
      "You currently have {0} configured VLAN interfaces, but you only have feature key for {1}. " +
      "You can add more VLAN feature keys or remove {2} VLAN interfaces from your configuration.";
    mWANFEatureKeyMsg =
      "You have configured a multi-WAN routing method that requires a Fireware Pro feature key. " +
      "Please add a Fireware Pro feature key or change your multi-WAN routing method.";
    pRoutingFeatureKeyMsg =
      "You have configured policy routing. Policy routing requires a Fireware Pro feature key. " +
      "Please add a Fireware Pro feature key or change your policy configuration.";
    loadBalFeatureKeyMsg =
      "You have configured server load balancing. Server load balancing requires a Fireware Pro feature key. " +
      "Please add a Fireware Pro feature key or change your policy configuration.";
    disableHAConfirmMsg =
      "You are about to disable High-Availability. Are you sure you want to do " +
      "this?";
    firewarePMTitle = "Fireware Policy Manager";
    disableIntConfigFileMsg =
      "You are about to disable these interfaces from your config file. " +
      "Are you sure you want to continue?";
    disableBGPConfirmMsg =
      "You are about to disable BGP routing. Are you sure you want to do this?";
    interfaceText = "\nInterface: ";
    disableOSPFConfirmMsg =
      "You are about to disable OSPF routing. Are you sure you want to do this?";
    // These pieces are joined by plain concatenation in the disable methods, so their leading and
    // trailing spaces, and the leading blank lines of areYouSureMsg, shape the final prompt.
    youAreAboutToDisableText = " You are about to disable ";
    antiSpywareBlocklistText = " Antispyware Blocklist";
    usedByPolicyText = "   (used by policy: ";
    notUsedText = "   (not used)";
    proxyActionsText = " and {0} from these proxy actions:";
    areYouSureMsg = "\n\n Are you sure you want to do this?";
    fromTheseProxyActionsText = " from these proxy actions:";
    disablePolRoutingText =
      " You are about to disable policy routing from these policies:";
    changeMWANToRoutingTable =
      "<html>You are about to change the multi-WAN routing method to <b>Routing table</b>. Are you sure you want to do this?";
    disableServerLoadBal =
      " You are about to disable server load balancing policies:";
    featureColName = "Feature";
    descriptionTitle = "Description";
    disableIPSConfirmMsg =
      "You are about to disable Intrusion Prevention. Are you sure you want to do this?";
    disableAppControlConfirmMsg =
      "You are about to disable Application Control. Are you sure you want to do this?";
    linkAggregationFeatureKeyMsg =
      "You have configured Link Aggregation. Link Aggregation requires a Fireware Pro feature key. " +
      "Please add a Fireware Pro feature key.";
    disableAPTConfirmMsg =
      "You are about to disable APT Blocker. Are you sure you want to do this?";
    dimensionExpiredMsg =
      "This device is managed by Dimension Command. Your {0} feature key has expired. You must renew the expired feature key within 30 days of the feature key expiration date. " +
      "After 30 days, your device can no longer connect to Dimension Command.";
    disableMobileSecurityMsg =
      "You are about to disable Mobile Security. Are you sure you want to do this?";
    disableDLPConfirmMsg =
      "You are about to disable Data Loss Prevention. Are you sure you want to do this?";
  }

  // initLocalization
  private static void initLocalization() {
    try {
      // Each key replaces its default only when the bundle returns a non-null string. If any
      // lookup throws, values set before that point stay localized and the rest keep their English
      // defaults. The OK text and the title use keys with the ui. prefix, and the others use the
      // LicenseComplianceDialog. prefix.
      String str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.titleText");
      if (str != null) {
        titleText = str;
      }
      //Resource properties for class LicenseComplianceDialog
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.btnAddLicenseText");
      if (str != null) {
        btnAddLicenseText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.btnHelpText");
      if (str != null) {
        btnHelpText = str;
      }
      str = LocalizeUtils.getResStr(res, "ui.btnOkText");
      if (str != null) {
        btnOkText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.btnDisableText");
      if (str != null) {
        btnDisableText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.btnModifyToolTipText");
      if (str != null) {
        btnModifyToolTipText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.btnModifyText");
      if (str != null) {
        btnModifyText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.lblMessageText1");
      if (str != null) {
        lblMessageText1 = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.lblMessageText2");
      if (str != null) {
        lblMessageText2 = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.featureTypeForMsg");
      if (str != null) {
        featureTypeForMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.featureExpireMsg");
      if (str != null) {
        featureExpireMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.firewareFeatureKeyExp");
      if (str != null) {
        firewareFeatureKeyExp = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.authServerMsg");
      if (str != null) {
        authServerMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.savFeatureKeyMsg");
      if (str != null) {
        savFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.intFeatureKeyMsg");
      if (str != null) {
        intFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.haFeatureKeyMsg");
      if (str != null) {
        haFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.ipsFeatureKeyMsg");
      if (str != null) {
        ipsFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.bgpFeatureKeyMsg");
      if (str != null) {
        bgpFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.qosFeatureKeyMsg");
      if (str != null) {
        qosFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.maxBandwidthMsg");
      if (str != null) {
        maxBandwidthMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.maxNoTrafficMgmtAtion");
      if (str != null) {
        maxNoTrafficMgmtAtion = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.webBlockerFeatureKeyMsg");
      if (str != null) {
        webBlockerFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.spamBlockerFeatureKeyMsg");
      if (str != null) {
        spamBlockerFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.vlanIntFeatureKeyMsg");
      if (str != null) {
        vlanIntFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.mWANFEatureKeyMsg");
      if (str != null) {
        mWANFEatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.pRoutingFeatureKeyMsg");
      if (str != null) {
        pRoutingFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.loadBalFeatureKeyMsg");
      if (str != null) {
        loadBalFeatureKeyMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.linkAggregationFeatureKeyMsg");
      if (str != null) {
        linkAggregationFeatureKeyMsg = str;
      }
      //Resource properties shared by the ui
      str = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
      if (str != null) {
        firewarePMTitle = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableHAConfirmMsg");
      if (str != null) {
        disableHAConfirmMsg = str;
      }
      //Resource properties for class LicenseComplianceDialog
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableIntConfigFileMsg");
      if (str != null) {
        disableIntConfigFileMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableBGPConfirmMsg");
      if (str != null) {
        disableBGPConfirmMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.interfaceText");
      if (str != null) {
        interfaceText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableOSPFConfirmMsg");
      if (str != null) {
        disableOSPFConfirmMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableIPSConfirmMsg");
      if (str != null) {
        disableIPSConfirmMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableAppControlConfirmMsg");
      if (str != null) {
        disableAppControlConfirmMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.youAreAboutToDisableText");
      if (str != null) {
        youAreAboutToDisableText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.antiSpywareBlocklistText");
      if (str != null) {
        antiSpywareBlocklistText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.usedByPolicyText");
      if (str != null) {
        usedByPolicyText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.notUsedText");
      if (str != null) {
        notUsedText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.proxyActionsText");
      if (str != null) {
        proxyActionsText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.areYouSureMsg");
      if (str != null) {
        areYouSureMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.fromTheseProxyActionsText");
      if (str != null) {
        fromTheseProxyActionsText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disablePolRoutingText");
      if (str != null) {
        disablePolRoutingText = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.changeMWANToRoutingTable");
      if (str != null) {
        changeMWANToRoutingTable = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableServerLoadBal");
      if (str != null) {
        disableServerLoadBal = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.featureColName");
      if (str != null) {
        featureColName = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.ui.descriptionTitle");
      if (str != null) {
        descriptionTitle = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableAPTConfirmMsg");
      if (str != null) {
        disableAPTConfirmMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.dimensionExpiredMsg");
      if (str != null) {
        dimensionExpiredMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableMobileSecurityMsg");
      if (str != null) {
        disableMobileSecurityMsg = str;
      }
      str = LocalizeUtils.getResStr(res, "LicenseComplianceDialog.msg.disableDLPConfirmMsg");
      if (str != null) {
        disableDLPConfirmMsg = str;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  // Table Model
  class LicenseComplianceTableModel extends AbstractTableModel {
    /**
     * Single-column, read-only model. The header text is read from featureColName when the model
     * instance is created.
     */
    public final String[] columnNames = {
                                        featureColName};
    /**
     * Holds every row in display order, blocking or not. The blocked list below holds only the
     * rows added with block set to true.
     */
    private Vector complianceList;
    // Features that make the configuration non-compliant
    private Vector complianceBlockedList;

    /**
     * Both lists start with the given rows. The blocked one is a shallow Vector clone, so later
     * additions to one list do not appear in the other.
     */
    public LicenseComplianceTableModel(Vector list) {
      complianceList = list;
      complianceBlockedList = (Vector) list.clone();
    }

    public LicenseComplianceTableModel() {
      this(new Vector());
    }

    /**
     * Replaces all rows, counts every one of them as blocking, and notifies the table.
     */
    public void setComplianceList(Vector list) {
      complianceList = list;
      complianceBlockedList = (Vector) list.clone();
      fireTableDataChanged();
    }

    /**
     * Rows added through this overload count against compliance.
     */
    public void addFeature(String featureID) {
      addFeature(featureID, true);
    }

    /**
     * Every call fires fireTableDataChanged(), which JTable handles by repainting and clearing its
     * selection. That is why a rebuilt list starts with no row selected.
     */
    public void addFeature(String featureID, boolean block) {
      complianceList.add(featureID);
      if (block) {
        complianceBlockedList.add(featureID);
      }
      fireTableDataChanged();
    }

    /**
     * Empties both lists without notifying listeners; in update(), the additions made by
     * populateList() fire the events.
     */
    public void clearList() {
      complianceList.removeAllElements();
      complianceBlockedList.removeAllElements();
    }

    public int getComplianceBlockedCount() {
      return complianceBlockedList.size();
    }

    public int getRowCount() {
      return complianceList.size();
    }

    public String getColumnName(int column) {
      return columnNames[column];
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for a row outside 0 to size-1,
     * including -1.
     */
    public String getRowString(int row) {
      return (String) complianceList.elementAt(row);
    }

    /**
     * The column index is ignored because there is only one column.
     */
    public Object getValueAt(int row, int column) {
      return getRowString(row);
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * Always returns false, so the table never starts a cell editor.
     */
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }
}
