package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.svcicon.IcmpErrorHandlingPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MuvpnServiceIconPropPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(MuvpnServiceIconPropPane.class);
  private static int rootPaneWidth;
  private static int rootPaneHeight;
  //
  // Label Strings
  //
  private static String connectionsAreLbl;
  private static String commentContainsInvalidCharsMsg;
  private static String fireWallActionAllowedLbl;
  private static String fireWallActionDeniedLbl;
  private static String fireWallActionRejectedLbl;
  private static String rejectTcpRstLbl;
  private static String rejectIcmpPortLbl;
  private static String rejectIcmpProtocolLbl;
  private static String rejectIcmpNetworkLbl;
  private static String rejectIcmpHostLbl;
  private static String icmpUseGlobalSettingLbl;
  private static String icmpSpecifySettingLbl;
  private static String trafficMGNTNoneEntryLbl;
  private static String nameLbl;
  private static String policyTypeLbl;
  private static String commentLbl;
  private static String proxyActionLbl;
  private static String enableAppControlLbl;
  private static String enableIPSLbl;
  private static String enableQuotaLbl;
  private static String autoBlockSitesThatAttemptToConnectChkBox;
  private static String loggingBtn;
  private static String enableChkBox;
  private static String groupLbl;
  private static String trafficManagementLbl;
  private static String scheduleLbl;
  private static String specifyUsersBtn;
  private static String specifyCustomIdleTimeoutChkBox;
  private static String secondsLbl;
  private static String icmpSettingBtn;
  private static String OverridePerInterfaceSettingsChkBox;
  private static String markingTypeLbl;
  private static String markingMethodLbl;
  private static String ValueLbl;
  private static String prioritizeTrafficBasedOnLbl;
  private static String specifyThePerPolicyHTMLLbl;
  private static String addBtn;
  private static String removeBtn;
  private static String copyFromGrpBtn;
  private static String cloneProxyToolTipText;
  private static String viewEditProxyToolTipText;
  private static String cloneAppControlTooltipText;
  private static String viewEditAppControlTooltipText;
  private static String viewEditScheduleToolTipText;
  private static String newCloneScheduleToolTipText;
  private static String viewEditTrafficManagementToolTipText;
  private static String newCloneTrafficManagementToolTipText;
  private static String viewEditGroupToolTipText;
  private static String policyTabLbl;
  private static String allowedResourcesBorderTitle;
  private static String propertiesTabLbl;
  private static String advancedTabLbl;
  private static String icmpErrorHandlingBorderTitle;
  private static String qosMarkingBorderTitle;
  private static String trafficPriorityBorderTitle;
  private static String noneStr;
  private static String trafficManagementBorderTitle;
  private static String trafficManagementForwardActionLbl;
  private static String trafficManagementReverseActionLbl;
  private static String trafficManagementConfigureBtn;
  private static String trafficManagementConfigureLbl;
  private static String thereIsNoMobileVPNMsg;
  private static String notASubsetOfAllowedResourcesMsg;
  private static String doesNotAllowModificationsToaDVCPMsg;
  private static String youWantToChangeTheNameMsg;
  private static String nameIsAReservedPolicyName;
  private static String policyAlreadyExistsMsg;
  private static String pleaseEnterTheAllowedResourcesMsg;
  private static String connectionIdleTimeoutMsg;
  private static String wouldYouLikeToContinueMsg;
  private static String warningMsg;
  private static String invalidStateMsg;
  private static String policyTagsLbl;
  private static String policyTagsBtn;

  /**
   * These copy the static labels once, when the instance is created, so resourceDefaults must
   * already have run. A label changed later is not seen by an existing pane.
   */
  private final String FIREWALL_ACTION_ALLOWED_LABEL = MuvpnServiceIconPropPane.fireWallActionAllowedLbl;
  private final String TRAFFIC_MGMT_NONE_ENTRY = MuvpnServiceIconPropPane.trafficMGNTNoneEntryLbl;

  private IPropertyManager propManager;
  private ServiceIconObj cloneObj;
  private boolean newMode;

  private ICMPErrorHandlingObj cacheIcmpObj;

  private final JComboBox cbxFirewallAction = new JComboBox<>();
  private final JButton btnTrafficMgmtEdit = new JButton();
  private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
  private JPanel pnlTrafficMgmt;
  private JPanel pnlTrafficMgmtOld;
  private JPanel pnlTrafficMgmtNew;
  private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
  private final JButton btnTrafficMgmtForwardEdit = new JButton();
  private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
  private final JButton btnTrafficMgmtReverseEdit = new JButton();

  /**
   * Opens the ICMP error handling dialog for cacheIcmpObj, owned by this pane's top-level window.
   */
  void btnICMP_actionPerformed(ActionEvent e) {
    try {
      final CommonPropDialog propDialog;
      boolean primaryConfiguration = true;
      Object userObject = null;
      Container parent = getTopLevelAncestor();

      // The dialog constructor needs a Dialog or a Frame owner, so the ancestor's type decides
      // which overload is used.
      if (parent instanceof Dialog) {
        propDialog = new IcmpErrorHandlingPropDialog(
          (Dialog)parent, propManager, cacheIcmpObj, primaryConfiguration
        );
      } else {
        propDialog = new IcmpErrorHandlingPropDialog(
          (Frame)parent, propManager, cacheIcmpObj, primaryConfiguration
        );
      }

      // The dialog is positioned before it is shown, so it appears in place over its owner.
      propDialog.snapToOffCenter(parent);
      propDialog.setVisible(true);

    } catch (Throwable ex) {
      // A failure in this handler is logged and also reported in an error dialog. It does not
      // escape to the event dispatch thread.
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
    }
  }

  void ckbIdleTimeout_actionPerformed(ActionEvent e) {
  }

  /**
   * Any change of the idle timeout checkbox re-evaluates which components are enabled. Errors here
   * are only logged and no dialog is shown.
   */
  void ckbIdleTimeout_itemStateChanged(ItemEvent e) {
    try {
      guiComponentsState();
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

   private void setEnabledTrafficMgmtEditButton(JComboBox cbx, JButton btn) {
    if (cbx.getSelectedItem() == null) {
      btn.setEnabled(false);
    } else {
      String name = cbx.getSelectedItem().toString().trim();

      // A blank name, the literal "[None]" and the default no-limits label all mean that no action
      // is chosen. In those cases there is nothing to view or edit, so the button stays disabled.
      if ((name.length() > 0) && !name.equals("[None]") && !name.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
        btn.setEnabled(true);
      } else {
        btn.setEnabled(false);
      }
    }
  }

  private void initialLoggingSetting() {
    if (!newMode) {
      return;
    }

    // This only applies when a new policy is created. Allowed traffic starts with logging off, and
    // any other firewall action starts with logging on. The selected item must be the label
    // String, because the comparison is against FIREWALL_ACTION_ALLOWED_LABEL.
    if (((String) cbxFirewallAction.getSelectedItem()).equals(FIREWALL_ACTION_ALLOWED_LABEL)) {
      cloneObj.setLogEnabled(false);
    } else {
      cloneObj.setLogEnabled(true);
    }
  }

  private void refreshTrafficMgmtComponent() {
    // This is a three-state value, so it is tested against null before it is unboxed. Null shows
    // only pnlTrafficMgmt, true shows the forward/reverse pair, and false shows the single combo
    // box.
    Boolean isTrafficMgmt = TrafficMgmtObj.useNewStyleTMAction(propManager);

    if (isTrafficMgmt == null) {
      pnlTrafficMgmt.setVisible(true);
      pnlTrafficMgmtOld.setVisible(false);
      pnlTrafficMgmtNew.setVisible(false);
    } else if (isTrafficMgmt) {
      pnlTrafficMgmt.setVisible(false);
      pnlTrafficMgmtOld.setVisible(false);
      pnlTrafficMgmtNew.setVisible(true);

      // An empty name with status false keeps whatever each combo box currently has selected. When
      // nothing is selected, it falls back to the no-limits entry.
      setTrafficMgmtComboBox(
        cbxTrafficMgmtForward, trafficMgmtEntries(), "", false
      );
      setTrafficMgmtComboBox(
        cbxTrafficMgmtReverse, trafficMgmtEntries(), "", false
      );
    } else {
      pnlTrafficMgmt.setVisible(false);
      pnlTrafficMgmtOld.setVisible(true);
      pnlTrafficMgmtNew.setVisible(false);

      setTrafficMgmtComboBox(
        cbxTrafficMgmt, trafficMgmtEntries(), "", false
      );
    }
  }

  /**
   * Reserve is the constant that selects cbxTrafficMgmtReverse in refreshAllTrafficMgmtComboBoxs.
   */
  enum TrafficMgmtComp {Old, Forward, Reserve};

  // Refreshes all three traffic management combo boxes; only the one named by comp keeps selName.
  private void refreshAllTrafficMgmtComboBoxs(TrafficMgmtComp comp, String selName) {
    //
    // update combobox 1 (cbxTrafficMgmt)
    //
    if (comp == TrafficMgmtComp.Old) {
      setTrafficMgmtComboBox(
        cbxTrafficMgmt, trafficMgmtEntries(), selName, true
      );
    } else {
      setTrafficMgmtComboBox(
        cbxTrafficMgmt, trafficMgmtEntries(), selName, false
      );
    }

    // The entries were just replaced, so the edit button's state is recomputed from the new
    // selection.
    setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);

    //
    // update combobox 2 (cbxTrafficMgmtForward)
    //
    if (comp == TrafficMgmtComp.Forward) {
      setTrafficMgmtComboBox(
        cbxTrafficMgmtForward, trafficMgmtEntries(), selName, true
      );
    } else {
      setTrafficMgmtComboBox(
        cbxTrafficMgmtForward, trafficMgmtEntries(), selName, false
      );
    }

    setEnabledTrafficMgmtEditButton(
      cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit
    );


    //
    // update combobox 3 (cbxTrafficMgmtReverse)
    //
    if (comp == TrafficMgmtComp.Reserve) {
      setTrafficMgmtComboBox(
        cbxTrafficMgmtReverse, trafficMgmtEntries(), selName, true
      );
    } else{
      setTrafficMgmtComboBox(
        cbxTrafficMgmtReverse, trafficMgmtEntries(), selName, false
      );
    }

    setEnabledTrafficMgmtEditButton(
      cbxTrafficMgmtReverse, btnTrafficMgmtReverseEdit
    );
  }

  /**
   * A null or empty selectName becomes the no-limits entry. With status false, the box's current
   * selection wins over selectName. This keeps a user's choice when the entries are rebuilt.
   */
  private void setTrafficMgmtComboBox(JComboBox cbx, TrafficMgmtObj[] trafficMgmts, String selectName, boolean status) {
    if ( (selectName == null) || (selectName.equals("")) ) {
      selectName = TRAFFIC_MGMT_NONE_ENTRY;
    }

    if (!status) {
      // The combo box items must be TrafficMgmtObj instances, because the selection is read back
      // by its name.
      TrafficMgmtObj obj = (TrafficMgmtObj)cbx.getSelectedItem();

      if (obj != null) {
        selectName = obj.getName();
      }
    }

    // The entries are replaced first and the foreground is updated afterwards. That way the colour
    // reflects the entry that ends up selected.
    UIUtils.setComboBoxEntries(cbx, trafficMgmtEntries(), selectName);
    UIUtils.setComboBoxForeground(cbx);
  }

  /**
   * Fills every label, message and the 360 x 480 pane size with built-in English text. This has to
   * run before any instance is constructed, because of the final copies above.
   */
  private static void resourceDefaults() {
    rootPaneWidth = 360;
    rootPaneHeight = 480;
    specifyCustomIdleTimeoutChkBox = "Specify Custom Idle Timeout";
    secondsLbl = "seconds";
    icmpSettingBtn = "ICMP Setting...";
    OverridePerInterfaceSettingsChkBox = "Override per-interface settings";
    markingTypeLbl = "Marking Type:";
    markingMethodLbl = "Marking Method:";
    ValueLbl = "Value:";
    // The \n puts the offending characters given as {0} on a line of their own, below the
    // sentence.
    commentContainsInvalidCharsMsg = "Comment contains one or more invalid characters.\n {0}";
    prioritizeTrafficBasedOnLbl = "Prioritize Traffic Based On:";
    specifyThePerPolicyHTMLLbl = "<html>You can specify the per policy allowed resources with the same or subset of allowed resources configured for this Mobile VPN with IPSec group.</html>";
    addBtn = "Add...";
    removeBtn = "Remove";
    copyFromGrpBtn = "Copy from Group";
    cloneProxyToolTipText = "Clone Proxy";
    viewEditProxyToolTipText = "View/Edit Proxy";
    cloneAppControlTooltipText = "Clone Application Control";
    viewEditAppControlTooltipText = "View/Edit Application Control";
    viewEditScheduleToolTipText = "View/Edit Schedule";
    newCloneScheduleToolTipText = "New/Clone Schedule";
    viewEditTrafficManagementToolTipText = "View/Edit Traffic Management";
    newCloneTrafficManagementToolTipText = "New/Clone Traffic Management";
    viewEditGroupToolTipText = "View/Edit Group";
    policyTabLbl = "Policy";
    allowedResourcesBorderTitle = "Allowed Resources";
    propertiesTabLbl = "Properties";
    advancedTabLbl = "Advanced";
    icmpErrorHandlingBorderTitle = "ICMP Error Handling";
    qosMarkingBorderTitle = "QoS Marking";
    trafficPriorityBorderTitle = "Traffic Priority";
    noneStr = "none";
    thereIsNoMobileVPNMsg = "There is no Mobile VPN with IPSec group: {0}";
    notASubsetOfAllowedResourcesMsg = "{0} is not a subset of allowed resources configured for this Mobile VPN with IPSec group.";
    doesNotAllowModificationsToaDVCPMsg = "Policy Manager does not allow modifications to a DVCP-created object.";
    // In MessageFormat patterns the doubled single quotes print as one quote, and {0} is still
    // filled in. For example, the name Web gives: Are you sure you want to change the name to
    // 'Web'?
    youWantToChangeTheNameMsg = "Are you sure you want to change the name to ''{0}''?";
    nameIsAReservedPolicyName = "{0} is a reserved policy name.";
    policyAlreadyExistsMsg = "Policy \"{0}\" already exists, select a different name.";
    pleaseEnterTheAllowedResourcesMsg = "Please enter the allowed resources.";
    connectionIdleTimeoutMsg = "''Connection Idle Timeout'' {0}";
    wouldYouLikeToContinueMsg = "{0}\nWould you like to continue?";
    warningMsg = "Warning";
    invalidStateMsg = "Invalid state!";
    policyTagsLbl = "Tags:";
    policyTagsBtn = "Policy Tags...";
    trafficManagementBorderTitle = "Traffic Management Actions";
    trafficManagementForwardActionLbl = "Forward (From > To):";
    trafficManagementReverseActionLbl = "Reverse (To > From):";
    trafficManagementConfigureBtn = "Set OS Compatibility";
    trafficManagementConfigureLbl = "<html>Before you can configure Traffic Management, you must set the OS compatibility version for this configuration file.</html>";

    // ****************************************
    // VPN Properties Dialog defaults
    // ****************************************
    connectionsAreLbl = "{0} connections are...";
    // This label doubles as the key that initialLoggingSetting compares against to choose the
    // default logging state.
    fireWallActionAllowedLbl = "Allowed";
    fireWallActionDeniedLbl = "Denied";
    fireWallActionRejectedLbl = "Denied (send reset)";
    rejectTcpRstLbl = "Send TCP RST";
    rejectIcmpPortLbl = "Send ICMP port unreachable";
    rejectIcmpProtocolLbl = "Send ICMP protocol unreachable";
    rejectIcmpNetworkLbl = "Send ICMP network unreachable";
    rejectIcmpHostLbl = "Send ICMP host unreachable";
    icmpUseGlobalSettingLbl = "Use global setting";
    icmpSpecifySettingLbl = "Specify setting";
    // Besides being shown as text, this label is the selection used when no traffic management
    // action is named. setEnabledTrafficMgmtEditButton also treats it as "no action".
    trafficMGNTNoneEntryLbl = "Default (No Limits)";
    nameLbl = "Name:";
    policyTypeLbl = "Policy Type:";
    commentLbl = "Comment:";
    proxyActionLbl = "Proxy action:";
    enableAppControlLbl = "Enable Application Control:";
    enableIPSLbl = "Enable IPS for this policy";
    enableQuotaLbl = "Enable bandwidth and time quotas (Fireware XTM OS v11.10 and higher)";
    autoBlockSitesThatAttemptToConnectChkBox = "Auto-block sites that attempt to connect";
    loggingBtn = "Logging...";
    enableChkBox = "Enable";
    groupLbl = "Group:";
    trafficManagementLbl = "Traffic Management:";
    scheduleLbl = "Schedule:";
    specifyUsersBtn = "Specify Users...";
  }
}
