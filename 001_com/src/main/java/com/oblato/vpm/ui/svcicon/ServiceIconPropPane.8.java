package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class ServiceIconPropPane extends AbstractPropPane {

  /**
   * Tooltip shown only while the source DNAT IP controls are enabled.
   */
  private final String USER_DNAT_INFO = dynamicNATToOperateCorrectlyLbl;

  private IPropertyManager propManager;

  private final JComboBox cbxFirewallAction = new JComboBox<>();

  private final JTextField txtName = new JTextField();

  private final JTextPane txtComment = new JTextPane();

  private final JLabel lblServiceComment = new JLabel(commentLbl);

  private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);

  private final JComboBox cbxICMP = new JComboBox<>();

  private final JButton btnICMP = new JButton(icmpSettingBtn);

  private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);

  private final JComboBox cbxAppAction = new JComboBoxColorCoded();

  private final JButton btnAppActionClone = new JButton();

  private final JButton btnAppActionEdit = new JButton();

  private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);

  private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);

  private final JLabel lblProxy = new JLabel(proxyActionLbl);

  private final JComboBox cbxProxy = new JComboBoxColorCoded();

  private final JButton btnProxyClone = new JButton();

  private final JButton btnProxyEdit = new JButton();

  private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectLbl);

  private final JButton btnLogging = new JButton(loggingBtn);

  private final JLabel lblSchedule = new JLabel(scheduleLbl);

  private final JComboBox cbxSchedule = new JComboBoxColorCoded();

  private final JButton btnScheduleNewOrClone = new JButton();

  private final JButton btnScheduleEdit = new JButton();

  private final JLabel lblTrafficMgmt = new JLabel(trafficManagementLbl);

  private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();

  private final JButton btnTrafficMgmtNewOrClone = new JButton();

  private final JButton btnTrafficMgmtEdit = new JButton();

  private final JTabbedPane tbpAdvSub1 = new JTabbedPane();

  private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn);

  private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);

  private final JLabel lblNatDescr = new JLabel(oneToOneNATTakesPrecedenceLbl);

  private final IPTextField txtSrcDnatIP = new IPTextField();

  private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);

  private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);

  private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);

  private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);

  private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);

  /**
   * Idle timeout in seconds: default 180, minimum 1, maximum Integer.MAX_VALUE, step 1.
   */
  private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);

  private IconAddrJList lstFrom = null;

  private final JButton btnFromAdd = new JButton(addBtn);

  private final JButton btnFromEdit = new JButton(editBtn);

  private final JButton btnFromRemove = new JButton(removeBtn);

  private IconAddrJList lstTo = null;

  private final JButton btnToAdd = new JButton(addBtn);

  private final JButton btnToEdit = new JButton(editBtn);

  private final JButton btnToRemove = new JButton(removeBtn);

  /** the clone of the object for this property sheet */
  private ServiceIconObj cloneObj;

  /**
   * Starts true. The IPS checkbox can be enabled only while this is set.
   */
  private boolean is114Mode = true;

  private boolean hasIPSLicense = false;

  private boolean hasAppControlLicense = false;

  private boolean globalIPSEnabledIn114Mode = false;

  private boolean proxyService;

  private boolean containProxyActions;

  private boolean allowSettingIdleTimeout;

  private boolean multiWanEnabled = false;

  private final JCheckBox ckbUsePolRouting = new JCheckBox(usePolicyBasedRoutingChkBox);

  private final JLabel lblMarkAudio = new JLabel("Audio Value:");

  /**
   * Recomputes the enabled, visible and selected state of every control. It first sets nearly
   * everything from isEnableService and then narrows it, so order matters: a later setEnabled call
   * overrides an earlier one for the same control.
   */
  private void guiComponentsState()
  {
    String selectedItem = (String) cbxFirewallAction.getSelectedItem();
    // A null selection becomes "" so fromFirewallActionLabel always gets a non-null argument.
    if (selectedItem == null) {
      selectedItem = "";
    }
    String strFW = fromFirewallActionLabel(selectedItem);
    // The service counts as enabled only when the checkbox is ticked and the chosen action label
    // does not map to "Disabled".
    boolean isEnableService = ckbEnableService.isSelected() && !(strFW != null && strFW.equals("Disabled"));

    cbxFirewallAction.setEnabled(isEnableService);

    enableRejectActions(isEnableService);

    lblServiceComment.setEnabled(isEnableService);
    txtComment.setEnabled(isEnableService);
    lstFrom.setEnabled(isEnableService);
    btnFromAdd.setEnabled(isEnableService);
    btnFromEdit.setEnabled(isEnableService);
    btnFromRemove.setEnabled(isEnableService);
    lstTo.setEnabled(isEnableService);
    btnToAdd.setEnabled(isEnableService);
    btnToEdit.setEnabled(isEnableService);
    btnToRemove.setEnabled(isEnableService);
    ckbUsePolRouting.setEnabled(isEnableService);
    cbxPolRoutingIntf.setEnabled(isEnableService);
    ckbFailover.setEnabled(isEnableService);
    btnFailoverConf.setEnabled(isEnableService);
    UIUtils.setLabelState(lblStickyConnDescr, isEnableService);
    ckbOverrideMultiWanSticky.setEnabled(isEnableService);
    ckbEnableSticky.setEnabled(isEnableService);
    pnlStickyTimeSetting.setEnabled(isEnableService);
    lblProxy.setEnabled(isEnableService);
    cbxProxy.setEnabled(isEnableService);
    btnProxyEdit.setEnabled(isEnableService);
    btnProxyClone.setEnabled(isEnableService);
    // Application control needs its license, except in template mode.
    ckbAppAction.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    cbxAppAction.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    btnAppActionEdit.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    btnAppActionClone.setEnabled(isEnableService && (hasAppControlLicense || propManager.isTemplateMode()));
    // IPS needs 114 mode, IPS enabled globally, and the IPS license or template mode.
    ckbEnableIPS.setEnabled(isEnableService &&
                            is114Mode &&
                            globalIPSEnabledIn114Mode &&
                            (hasIPSLicense || propManager.isTemplateMode()));
    ckbEnableQuota.setEnabled(isEnableService &&
                              quotaEnabledState());
    ckbAutoBlock.setEnabled(isEnableService);
    btnLogging.setEnabled(isEnableService);
    btnPolicyTags.setEnabled(isEnableService);
    lblSchedule.setEnabled(isEnableService);
    cbxSchedule.setEnabled(isEnableService);
    btnScheduleEdit.setEnabled(isEnableService);
    btnScheduleNewOrClone.setEnabled(isEnableService);
    lblTrafficMgmt.setEnabled(isEnableService);
    cbxTrafficMgmt.setEnabled(isEnableService);
    btnTrafficMgmtEdit.setEnabled(isEnableService);
    btnTrafficMgmtNewOrClone.setEnabled(isEnableService);
    btnConfigureTrafficMgmt.setEnabled(isEnableService);
    lblTrafficMgmtForward.setEnabled(isEnableService);
    cbxTrafficMgmtForward.setEnabled(isEnableService);
    btnTrafficMgmtForwardEdit.setEnabled(isEnableService);
    btnTrafficMgmtForwardNewOrClone.setEnabled(isEnableService);
    lblTrafficMgmtReverse.setEnabled(isEnableService);
    cbxTrafficMgmtReverse.setEnabled(isEnableService);
    btnTrafficMgmtReverseEdit.setEnabled(isEnableService);
    btnTrafficMgmtReverseNewOrClone.setEnabled(isEnableService);
    cbxConnRate.setEnabled(isEnableService);
    spnConnRate.setEnabled(isEnableService);
    ckbEnableAlarm.setEnabled(isEnableService);
    btnAlarmConfig.setEnabled(isEnableService && ckbEnableAlarm.isSelected());

    // In bridge mode every NAT control stays disabled.
    final boolean isInBridgeMode = ConfigUtils.isBridgeMode(propManager);

    lblNatDescr.setEnabled(isEnableService && !isInBridgeMode);
    ckbOneToOneNAT.setEnabled(isEnableService && !isInBridgeMode);
    ckbDnat.setEnabled(isEnableService && !isInBridgeMode);
    rdbDnatGlobal.setEnabled(isEnableService && !isInBridgeMode);
    rdbDnatAllTraffic.setEnabled(isEnableService && !isInBridgeMode);
    ckbSpecifySrcDnatIP.setEnabled(isEnableService && !isInBridgeMode);
    txtSrcDnatIP.setEnabled(isEnableService && !isInBridgeMode);

    cbxICMP.setEnabled(isEnableService);
    btnICMP.setEnabled(isEnableService);
    ckbIdleTimeout.setEnabled(isEnableService);
    spnIdleTimeout.setEnabled(isEnableService);
    lblIdleTimeoutSecond.setEnabled(isEnableService);

    // When idle timeout cannot be set, its controls stay off even for an enabled service.
    if (isEnableService && !allowSettingIdleTimeout) {
      ckbIdleTimeout.setEnabled(false);
      spnIdleTimeout.setEnabled(false);
      lblIdleTimeoutSecond.setEnabled(false);
    }
    // Visibility follows the checkbox alone, independent of the enabled state.
    if (ckbIdleTimeout.isSelected()) {
      spnIdleTimeout.setVisible(true);
      lblIdleTimeoutSecond.setVisible(true);
    }
    else {
      spnIdleTimeout.setVisible(false);
      lblIdleTimeoutSecond.setVisible(false);
    }

    // Every refinement below applies only to an enabled service. For a disabled one the controls
    // keep the values set above.
    if (isEnableService) {
      Object[] oFrom = lstFrom.getSelectedValuesList().toArray();
      // With nothing selected, edit and remove are both off.
      if (oFrom == null || oFrom.length == 0) {
        btnFromRemove.setEnabled(false);
        btnFromEdit.setEnabled(false);
      }
      else {
        // The "None" placeholder, found by its toString text, blocks removal of the whole
        // selection.
        boolean isRemove = true;
        for (int i = 0; i < oFrom.length; i++) {
          if ((oFrom[i].toString()).equals("None")) {
            isRemove = false;
            break;
          }
        }
        btnFromRemove.setEnabled(isRemove);
        // From-list edit is allowed only for a single alias entry that is neither predefined nor
        // from a template. Otherwise the button keeps its earlier state.
        if (oFrom.length != 1 ||
            !(oFrom[0] instanceof IconAddrJList.ListEntry) ||
            !(((IconAddrJList.ListEntry) oFrom[0]).getUserObj() instanceof WFSAddrAliasName) ||
            ((IconAddrJList.ListEntry) oFrom[0]).isPredefinedEntry() ||
            ((IconAddrJList.ListEntry) oFrom[0]).isTemplateEntry()) {
          btnFromEdit.setEnabled(false);
        }
      }

      Object[] oTo = lstTo.getSelectedValuesList().toArray();
      if (oTo == null || oTo.length == 0) {
        btnToRemove.setEnabled(false);
        btnToEdit.setEnabled(false);
      }
      else {
        // Removing is not allowed while "None" is among the selected entries
        boolean isRemove = true;
        for (int i = 0; i < oTo.length; i++) {
          if ((oTo[i].toString()).equals("None")) {
            isRemove = false;
            break;
          }
        }
        btnToRemove.setEnabled(isRemove);
        // getSelectedIndex returns the lowest selected row. With one selection that is the entry
        // in oTo[0].
        int iSelectedIndex = lstTo.getSelectedIndex();
        WFSAddr[] wfsaddrs = lstTo.getAllEntries();
        // && binds tighter than ||, so the three type tests form one group. To-list edit stays on
        // only for exactly one non-predefined, non-template entry that is an alias, a server load
        // sharing object, or a static NAT object in getAllEntries at the selected row.
        // Short-circuiting means the array is indexed only once a single entry is selected.
        if (oTo.length != 1 ||
            !(oTo[0] instanceof IconAddrJList.ListEntry) ||
            !(((IconAddrJList.ListEntry) oTo[0]).getUserObj() instanceof WFSAddrAliasName) &&
            !(((IconAddrJList.ListEntry) oTo[0]).getUserObj() instanceof WFSAddrServerLoadSharingObj) &&
            !(wfsaddrs[iSelectedIndex] instanceof WFSAddrStaticNatObj) ||
            ((IconAddrJList.ListEntry) oTo[0]).isPredefinedEntry() ||
            ((IconAddrJList.ListEntry) oTo[0]).isTemplateEntry()) {
          btnToEdit.setEnabled(false);
        }
      }

      // Policy routing applies only with multi-WAN or a VIF. Server load sharing in the To list
      // turns routing and failover off.
      if (multiWanEnabled || hasVif()) {
        if (containServerLoadSharing()) {
          ckbUsePolRouting.setEnabled(false);
          cbxPolRoutingIntf.setEnabled(false);
          ckbFailover.setEnabled(false);
          btnFailoverConf.setEnabled(false);
        }
        else {
          ckbUsePolRouting.setEnabled(true);
          cbxPolRoutingIntf.setEnabled(true);
          ckbFailover.setEnabled(true);
          btnFailoverConf.setEnabled(true);

          // The failover configure button needs both policy routing and the failover checkbox.
          if (ckbUsePolRouting.isSelected()) {
            cbxPolRoutingIntf.setEnabled(true);
            ckbFailover.setEnabled(true);
            btnFailoverConf.setEnabled(ckbFailover.isSelected());
          }
          else {
            cbxPolRoutingIntf.setEnabled(false);
            ckbFailover.setEnabled(false);
            btnFailoverConf.setEnabled(false);
          }

          // Called last in this branch, so any state it sets wins over the lines above.
          setFailoverControlState();
        }

      }


      // The sticky override needs per-policy sticky to apply and no server load sharing. The
      // enable checkbox needs the override, and the time panel also needs sticky enabled.
      if (perPolicyStickyAppliacable() && !containServerLoadSharing()) {
        ckbOverrideMultiWanSticky.setEnabled(true);
        ckbEnableSticky.setEnabled(true);
        pnlStickyTimeSetting.setEnabled(true);
        if (ckbOverrideMultiWanSticky.isSelected() == false) {
          ckbEnableSticky.setEnabled(false);
          pnlStickyTimeSetting.setEnabled(false);
        }
        else {
          ckbEnableSticky.setEnabled(true);
          boolean isEnable = ckbEnableSticky.isSelected();
          pnlStickyTimeSetting.setEnabled(isEnable);
        }
      }
      else {
        ckbOverrideMultiWanSticky.setEnabled(false);
        ckbEnableSticky.setEnabled(false);
        pnlStickyTimeSetting.setEnabled(false);
      }

      // Proxy controls need a proxy service, available proxy actions and the "Allow" action. Edit
      // and clone then follow the combo selection.
      if (!proxyService || !containProxyActions || !strFW.equals("Allow")) {
        lblProxy.setEnabled(false);
        cbxProxy.setEnabled(false);
        btnProxyEdit.setEnabled(false);
        btnProxyClone.setEnabled(false);
      }
      else {
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
      }

      // Block and Reject turn off application control, IPS and quota. Otherwise the app combo and
      // its buttons follow the checkbox and the license or template mode.
      if (strFW.equals("Block") || strFW.equals("Reject")) {
        ckbAppAction.setEnabled(false);
        cbxAppAction.setEnabled(false);
        btnAppActionEdit.setEnabled(false);
        btnAppActionClone.setEnabled(false);
        ckbEnableIPS.setEnabled(false);
        ckbEnableQuota.setEnabled(false);
      }
      else if (ckbAppAction.isSelected() && (hasAppControlLicense || propManager.isTemplateMode())) {
        // Clone is enabled regardless of the combo selection, unlike edit.
        btnAppActionClone.setEnabled(true);
        UIUtils.setEnabledEditButton(cbxAppAction, btnAppActionEdit);
      }
      else {
        cbxAppAction.setEnabled(false);
        btnAppActionEdit.setEnabled(false);
        btnAppActionClone.setEnabled(false);
      }

      setEnabledTrafficMgmtEditButton(cbxTrafficMgmt, btnTrafficMgmtEdit);
      setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward, btnTrafficMgmtForwardEdit);
      setEnabledTrafficMgmtEditButton(cbxTrafficMgmtReverse, btnTrafficMgmtReverseEdit);
      UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);

      // Auto-blocking applies only to Block and Reject.
      if (strFW.equals("Block") || strFW.equals("Reject")) {
        ckbAutoBlock.setEnabled(true);
      }
      else {
        ckbAutoBlock.setEnabled(false);
      }

      // The ICMP settings button is usable only when the item at index 1 is chosen.
      if (cbxICMP.getSelectedIndex() != 1) {
        btnICMP.setEnabled(false);
      }
      else {
        btnICMP.setEnabled(true);
      }

      // The DNAT radios need DNAT checked. The source IP checkbox also needs the "all traffic"
      // radio, and the text field needs that checkbox ticked as well.
      if (ckbDnat.isSelected()) {
        rdbDnatAllTraffic.setEnabled(!isInBridgeMode);
        rdbDnatGlobal.setEnabled(!isInBridgeMode);
        if (rdbDnatAllTraffic.isSelected()) {
          ckbSpecifySrcDnatIP.setEnabled(!isInBridgeMode);
          txtSrcDnatIP.setEnabled(ckbSpecifySrcDnatIP.isSelected() && !isInBridgeMode);
        }
        else {
          ckbSpecifySrcDnatIP.setEnabled(false);
          txtSrcDnatIP.setEnabled(false);
        }
      }
      else {
        rdbDnatAllTraffic.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
      }

      // Static NAT or server load sharing in the To list changes values as well as enable state.
      // The source IP checkbox is cleared, its text emptied and the global DNAT radio selected, so
      // a typed source IP is lost. Only the global radio stays usable, and only while DNAT is
      // checked.
      if (containSnat()) {

        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        ckbSpecifySrcDnatIP.setSelected(false);
        txtSrcDnatIP.setText("");
        rdbDnatGlobal.setSelected(true);
        if (ckbDnat.isSelected()) {
          rdbDnatGlobal.setEnabled(!isInBridgeMode);
        }
      }
      else if (containServerLoadSharing()) {
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        ckbSpecifySrcDnatIP.setSelected(false);
        txtSrcDnatIP.setText("");
        rdbDnatGlobal.setSelected(true);
        if (ckbDnat.isSelected()) {
          rdbDnatGlobal.setEnabled(!isInBridgeMode);
        }
      }
      // Built-in policies are matched by name and lock endpoints, NAT, schedule, traffic
      // management, ICMP and idle timeout. Only the first matching branch of this chain runs.
      if (cloneObj.getName().equals("Unhandled External Packet")) {
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        ckbEnableService.setEnabled(false);
        ckbOneToOneNAT.setEnabled(false);
        ckbDnat.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        cbxTrafficMgmt.setEnabled(false);
        cbxSchedule.setEnabled(false);
        btnScheduleNewOrClone.setEnabled(false);
        btnScheduleEdit.setEnabled(false);
        btnTrafficMgmtNewOrClone.setEnabled(false);
        btnTrafficMgmtEdit.setEnabled(false);
        ckbAutoBlock.setEnabled(false);
        cbxICMP.setEnabled(false);
        btnICMP.setEnabled(false);

        ckbIdleTimeout.setEnabled(false);
        spnIdleTimeout.setEnabled(false);
        lblIdleTimeoutSecond.setEnabled(false);
      }
      else if (cloneObj.getName().equals("Unhandled Internal Packet")) {
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        ckbEnableService.setEnabled(false);
        ckbOneToOneNAT.setEnabled(false);
        ckbDnat.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
        cbxTrafficMgmt.setEnabled(false);
        cbxSchedule.setEnabled(false);
        btnScheduleNewOrClone.setEnabled(false);
        btnScheduleEdit.setEnabled(false);
        btnTrafficMgmtNewOrClone.setEnabled(false);
        btnTrafficMgmtEdit.setEnabled(false);
        ckbAutoBlock.setEnabled(false);
        cbxICMP.setEnabled(false);
        btnICMP.setEnabled(false);

        ckbIdleTimeout.setEnabled(false);
        spnIdleTimeout.setEnabled(false);
        lblIdleTimeoutSecond.setEnabled(false);
      }
      else if (cloneObj.getName().equals("Any From Firebox")) {
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        ckbEnableService.setEnabled(false);
        ckbOneToOneNAT.setEnabled(false);
        ckbDnat.setEnabled(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        cbxTrafficMgmt.setEnabled(false);
        cbxSchedule.setEnabled(false);
        btnScheduleNewOrClone.setEnabled(false);
        btnScheduleEdit.setEnabled(false);
        btnTrafficMgmtNewOrClone.setEnabled(false);
        btnTrafficMgmtEdit.setEnabled(false);
        ckbAutoBlock.setEnabled(false);
        cbxICMP.setEnabled(false);
        btnICMP.setEnabled(false);

        ckbIdleTimeout.setEnabled(false);
        spnIdleTimeout.setEnabled(false);
        lblIdleTimeoutSecond.setEnabled(false);
      }
      else if (cloneObj.getService().equals("NetMeeting")) {
        ckbOneToOneNAT.setEnabled(false);
        ckbOneToOneNAT.setSelected(false);
        ckbDnat.setEnabled(false);
        ckbDnat.setSelected(false);
        rdbDnatGlobal.setEnabled(false);
        rdbDnatAllTraffic.setEnabled(false);
        ckbSpecifySrcDnatIP.setEnabled(false);
        txtSrcDnatIP.setEnabled(false);
      }
      else if (isReservedBovpn) {
        txtName.setEnabled(false);
        btnToRemove.setEnabled(false);
        btnFromRemove.setEnabled(false);
        btnToAdd.setEnabled(false);
        btnFromAdd.setEnabled(false);
        btnToEdit.setEnabled(false);
        btnFromEdit.setEnabled(false);
        cbxFirewallAction.setEnabled(false);
        tbpAdvSub1.setEnabledAt(0, false);
        tbpAdvSub1.setSelectedIndex(1);
      }
    }

    final boolean enableQoS = ckbQoSMarking.isSelected();
    cbxQoSType.setEnabled(enableQoS);
    cbxMarkingMethod.setEnabled(enableQoS);
    cbxMarkingValue.setEnabled(enableQoS);
    cbxPriorityType.setEnabled(enableQoS);
    cbxPriorityValue.setEnabled(enableQoS);

    // Marking value and the per-media priority combos need marking method index 1.
    if (enableQoS) {
      cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
      cbxAudioPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
      cbxVideoPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
      cbxDataPriorityValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);

      // (index + 1) == 1 holds only for index 0. The priority value is editable only with the
      // first priority type.
      cbxPriorityValue.setEnabled((cbxPriorityType.getSelectedIndex() + 1) == 1);
    }

    // Runs after the QoS block and outside the isEnableService branch, so with system-wide QoS off
    // every traffic management and marking control is disabled whatever was decided above.
    if (!((SystemParamsObj) propManager.getProp("system-parameters", "")).getQoSEnable()) {
      btnConfigureTrafficMgmt.setEnabled(false);
      lblTrafficMgmt.setEnabled(false);
      cbxTrafficMgmt.setEnabled(false);
      btnTrafficMgmtNewOrClone.setEnabled(false);
      btnTrafficMgmtEdit.setEnabled(false);
      lblTrafficMgmtForward.setEnabled(false);
      cbxTrafficMgmtForward.setEnabled(false);
      btnTrafficMgmtForwardNewOrClone.setEnabled(false);
      btnTrafficMgmtForwardEdit.setEnabled(false);
      lblTrafficMgmtReverse.setEnabled(false);
      cbxTrafficMgmtReverse.setEnabled(false);
      btnTrafficMgmtReverseNewOrClone.setEnabled(false);
      ckbQoSMarking.setEnabled(false);
      lblQoSType.setEnabled(false);
      cbxQoSType.setEnabled(false);
      lblMarkingMethod.setEnabled(false);
      cbxMarkingMethod.setEnabled(false);
      lblMarkingValue.setEnabled(false);
      cbxMarkingValue.setEnabled(false);
      lblMarkAudio.setEnabled(false);
      cbxAudioPriorityValue.setEnabled(false);
      lblMarkVideo.setEnabled(false);
      cbxVideoPriorityValue.setEnabled(false);
      lblMarkData.setEnabled(false);
      cbxDataPriorityValue.setEnabled(false);
      lblPriorityType.setEnabled(false);
      cbxPriorityType.setEnabled(false);
      lblPriorityValue.setEnabled(false);
      cbxPriorityValue.setEnabled(false);
    }

    stickyConnectionDescr();

    // Tooltips follow the final enabled state, so these checks must stay after all enable logic.
    if (ckbSpecifySrcDnatIP.isEnabled()) {
      ckbSpecifySrcDnatIP.setToolTipText(USER_DNAT_INFO);
    }
    else {
      ckbSpecifySrcDnatIP.setToolTipText(null);
    }
    if (txtSrcDnatIP.isEnabled()) {
      txtSrcDnatIP.setToolTipText(USER_DNAT_INFO);
    }
    else {
      txtSrcDnatIP.setToolTipText(null);
    }

    // When a named static NAT entry is selected, select all named static NAT entries
    boolean isSNATSelected = false;
    Object[] oTo = lstTo.getSelectedValuesList().toArray();
    for (int i = 0; i < oTo.length && !isSNATSelected; i++) {
      // Every element of lstTo must be an IconAddrJList.ListEntry, or these casts throw
      // ClassCastException.
      Object userObj = ((IconAddrJList.ListEntry) oTo[i]).getUserObj();
      if (userObj instanceof WFSAddrStaticNatObj) {
        WFSAddrStaticNatObj wfsAddrSNAT = (WFSAddrStaticNatObj) userObj;
        String snatName = wfsAddrSNAT.getName();
        // Named means a non-empty name. Unnamed static NAT entries neither trigger nor join the
        // group selection.
        if (!snatName.isEmpty()) {
          isSNATSelected = true;
        }
      }
    }
    if (isSNATSelected) {
      int[] selectedIndices = lstTo.getSelectedIndices();
      for (int i = 0; i < lstTo.getModel().getSize(); i++) {
        Object userObj = ((IconAddrJList.ListEntry) lstTo.getModel().getElementAt(i)).getUserObj();
        if (userObj instanceof WFSAddrStaticNatObj) {
          WFSAddrStaticNatObj wfsAddrSNAT = (WFSAddrStaticNatObj) userObj;
          String snatName = wfsAddrSNAT.getName();
          if (!snatName.isEmpty()) {
            boolean isSelected = false;
            for (int j = 0; j < selectedIndices.length; j++) {
              if (selectedIndices[j] == i) {
                isSelected = true;
                break;
              }
            }
            // Rows are only added to the selection, never removed. Already selected rows are
            // skipped.
            if (!isSelected) {
              lstTo.addSelectionInterval(i, i);
            }
          }
        }
      }
    }
  }
}
