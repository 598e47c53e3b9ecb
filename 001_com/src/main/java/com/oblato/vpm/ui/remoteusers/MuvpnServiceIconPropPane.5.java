package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class MuvpnServiceIconPropPane extends AbstractPropPane {
	private IPropertyManager propManager;
	private ServiceIconObj cloneObj;
	private boolean newMode;

	private boolean is114Mode = true;
	private boolean hasIPSLicense = false;
	private boolean hasAppControlLicense = false;
	private boolean globalIPSEnabledIn114Mode = false;
	private boolean globalQuotaEnabled = false;

	private final JLabel lblMuvpnGrp = new JLabel(MuvpnServiceIconPropPane.groupLbl);
	private final JButton btnLogging = new JButton(MuvpnServiceIconPropPane.loggingBtn);
	private final JComboBox cbxFirewallAction = new JComboBox<>();
	private final JCheckBox ckbEnableIPS = new JCheckBox(MuvpnServiceIconPropPane.enableIPSLbl);
	private final JCheckBox ckbEnableQuota = new JCheckBox(MuvpnServiceIconPropPane.enableQuotaLbl);
	private final JComboBox cbxProxy = new JComboBoxColorCoded();
	private final JTextPane txtComment = new JTextPane();
	private final JLabel lblServiceComment = new JLabel(MuvpnServiceIconPropPane.commentLbl);
	private final JButton btnTrafficMgmtEdit = new JButton();
	private final JButton btnTrafficMgmtNewOrClone = new JButton();
	private final JLabel lblTrafficMgmt = new JLabel(MuvpnServiceIconPropPane.trafficManagementLbl);

	private final JComboBox cbxSchedule = new JComboBoxColorCoded();
	private final JLabel lblSchedule = new JLabel(MuvpnServiceIconPropPane.scheduleLbl);
	private final JComboBox cbxICMP = new JComboBox<>();
	private final JButton btnICMP = new JButton(MuvpnServiceIconPropPane.icmpSettingBtn);
	private final JCheckBox ckbIdleTimeout = new JCheckBox(MuvpnServiceIconPropPane.specifyCustomIdleTimeoutChkBox);
	private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
	private final JLabel lblIdleTimeoutSecond = new JLabel(MuvpnServiceIconPropPane.secondsLbl);

	private boolean proxyService;
	private boolean containProxyActions;
    private final JLabel lblProxy = new JLabel(MuvpnServiceIconPropPane.proxyActionLbl);

	private boolean allowSettingIdleTimeout;

	private final JCheckBox ckbAppAction = new JCheckBox(MuvpnServiceIconPropPane.enableAppControlLbl);
	private final JComboBox cbxAppAction = new JComboBoxColorCoded();
	private final JButton btnAppActionClone = new JButton();
	private final JButton btnAppActionEdit = new JButton();
	private final JButton btnProxyClone = new JButton();
	private final JButton btnProxyEdit = new JButton();
	private final JCheckBox ckbAutoBlock = new JCheckBox(MuvpnServiceIconPropPane.autoBlockSitesThatAttemptToConnectChkBox);
	private final JCheckBox ckbEnableService = new JCheckBox(MuvpnServiceIconPropPane.enableChkBox);
	private final JButton btnScheduleNewOrClone = new JButton();
	private final JButton btnScheduleEdit = new JButton();
	private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
	private final JButton btnUsers = new JButton(MuvpnServiceIconPropPane.specifyUsersBtn);
	private final JList lstLocalResources = new JList<>(new DefaultListModel());
	private final JCheckBox ckbQoSMarking = new JCheckBox(MuvpnServiceIconPropPane.OverridePerInterfaceSettingsChkBox);
	private final JLabel lblQoSType = new JLabel(MuvpnServiceIconPropPane.markingTypeLbl);
	private final JComboBox cbxQoSType = new JComboBox<>(QoSMarkingObj.MARKING_FIELD_LIST);
	private final JLabel lblMarkingMethod = new JLabel(MuvpnServiceIconPropPane.markingMethodLbl);
	private final JComboBox cbxMarkingMethod = new JComboBox<>(QoSMarkingObj.MARKING_METHOD_LIST);
	private final JLabel lblMarkingValue = new JLabel(MuvpnServiceIconPropPane.ValueLbl);
	private final JComboBox cbxMarkingValue = new JComboBox<>(QoSMarkingObj.MARKING_VALUES_DSCP);
	private final JCheckBox ckbPriority = new JCheckBox(MuvpnServiceIconPropPane.OverridePerInterfaceSettingsChkBox);
	private final JLabel lblPriorityType = new JLabel(MuvpnServiceIconPropPane.prioritizeTrafficBasedOnLbl);
	private final JComboBox cbxPriorityType = new JComboBox<>(QoSMarkingObj.PRIORITY_METHODS);
	private final JLabel lblPriorityValue = new JLabel(MuvpnServiceIconPropPane.ValueLbl);
	private final JComboBox cbxPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);

	/**
	 * Recomputes enabled and visible state from scratch. Later setEnabled calls override earlier
	 * ones, so the order runs from the broad service switch, through action-specific limits, to
	 * the global QoS switch last.
	 */
	private void guiComponentsState() {
		boolean isEnabled;
		String currItem;

		currItem = (String) cbxFirewallAction.getSelectedItem();
		if (currItem == null) {
			// With no selection, an empty string is passed on so the label lookup never gets null.
			currItem = "";
		}
		String fwAction = fromFirewallActionLabel(currItem);
		// Everything is disabled when the service is unchecked or the firewall action is Disabled.
		if (!ckbEnableService.isSelected() || (fwAction != null && fwAction.equals("Disabled"))) {
			isEnabled = false;
		} else {
			isEnabled = true;
		}
		lblMuvpnGrp.setEnabled(isEnabled);

		cbxFirewallAction.setEnabled(isEnabled);
		enableRejectActions(isEnabled);
		lstLocalResources.setEnabled(isEnabled);

		btnAddResource.setEnabled(isEnabled);
		btnRemoveResource.setEnabled(isEnabled);
		btnCopyFromGroup.setEnabled(isEnabled);
		btnUsers.setEnabled(isEnabled);

		lblServiceComment.setEnabled(isEnabled);
		txtComment.setEnabled(isEnabled);

		lblProxy.setEnabled(isEnabled);
		cbxProxy.setEnabled(isEnabled);
		btnProxyEdit.setEnabled(isEnabled);
		btnProxyClone.setEnabled(isEnabled);

		ckbAppAction.setEnabled(isEnabled && hasAppControlLicense);
		cbxAppAction.setEnabled(isEnabled && hasAppControlLicense);
		btnAppActionEdit.setEnabled(isEnabled && hasAppControlLicense);
		btnAppActionClone.setEnabled(isEnabled && hasAppControlLicense);

		// IPS needs all three at once: 114 mode, IPS turned on globally in that mode, and an IPS
		// license.
		ckbEnableIPS.setEnabled(isEnabled && (is114Mode && globalIPSEnabledIn114Mode) && hasIPSLicense);
		ckbEnableQuota.setEnabled(isEnabled && globalQuotaEnabled);

		ckbAutoBlock.setEnabled(isEnabled);

		btnLogging.setEnabled(isEnabled);
		btnPolicyTags.setEnabled(isEnabled);

		lblSchedule.setEnabled(isEnabled);
		cbxSchedule.setEnabled(isEnabled);
		btnScheduleEdit.setEnabled(isEnabled);
		btnScheduleNewOrClone.setEnabled(isEnabled);

		lblTrafficMgmt.setEnabled(isEnabled);
		cbxTrafficMgmt.setEnabled(isEnabled);
		btnTrafficMgmtEdit.setEnabled(isEnabled);
		btnTrafficMgmtNewOrClone.setEnabled(isEnabled);
		btnConfigureTrafficMgmt.setEnabled(isEnabled);

		lblTrafficMgmtForward.setEnabled(isEnabled);
		cbxTrafficMgmtForward.setEnabled(isEnabled);
		btnTrafficMgmtForwardEdit.setEnabled(isEnabled);
		btnTrafficMgmtForwardNewOrClone.setEnabled(isEnabled);

		lblTrafficMgmtReverse.setEnabled(isEnabled);
		cbxTrafficMgmtReverse.setEnabled(isEnabled);
		btnTrafficMgmtReverseEdit.setEnabled(isEnabled);
		btnTrafficMgmtReverseNewOrClone.setEnabled(isEnabled);

		cbxICMP.setEnabled(isEnabled);
		btnICMP.setEnabled(isEnabled);

		ckbIdleTimeout.setEnabled(isEnabled);
		spnIdleTimeout.setEnabled(isEnabled);
		lblIdleTimeoutSecond.setEnabled(isEnabled);

		// When the service is on but idle timeout is not allowed, the controls enabled just above
		// are turned back off.
		if (isEnabled && !allowSettingIdleTimeout) {
			ckbIdleTimeout.setEnabled(false);
			spnIdleTimeout.setEnabled(false);
			lblIdleTimeoutSecond.setEnabled(false);
		}
		// Visibility follows the checkbox alone, even when the controls are disabled.
		if (ckbIdleTimeout.isSelected()) {
			spnIdleTimeout.setVisible(true);
			lblIdleTimeoutSecond.setVisible(true);
		} else {
			spnIdleTimeout.setVisible(false);
			lblIdleTimeoutSecond.setVisible(false);
		}
		if (isEnabled) {
			// Proxy action controls apply only to a proxy service that has proxy actions and an
			// Allow action. The edit and clone buttons then depend on the combo selection.
			if (proxyService && containProxyActions && fwAction.equals("Allow")) {
					UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
					UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
			} else {
				lblProxy.setEnabled(false);
				cbxProxy.setEnabled(false);
				btnProxyEdit.setEnabled(false);
				btnProxyClone.setEnabled(false);
			}
			// Block and Reject turn off application control, IPS and quota, overriding the
			// license-based enabling above.
			if ((fwAction.equals("Block") || fwAction.equals("Reject")) ) {
				ckbAppAction.setEnabled(false);
				cbxAppAction.setEnabled(false);
				btnAppActionEdit.setEnabled(false);
				btnAppActionClone.setEnabled(false);
				ckbEnableIPS.setEnabled(false);
				ckbEnableQuota.setEnabled(false);
			} else {
				// The app-control combo stays as set above. Only its buttons depend on the
				// checkbox here.
				if (ckbAppAction.isSelected() && hasAppControlLicense) {
					btnAppActionClone.setEnabled(true);
					UIUtils.setEnabledEditButton(cbxAppAction, btnAppActionEdit);					
				} else {
					cbxAppAction.setEnabled(false);
					btnAppActionEdit.setEnabled(false);		
					btnAppActionClone.setEnabled(false);
				}
			}
			
			setEnabledTrafficMgmtEditButton(cbxTrafficMgmt,btnTrafficMgmtEdit);
			setEnabledTrafficMgmtEditButton(cbxTrafficMgmtForward,btnTrafficMgmtForwardEdit);
			setEnabledTrafficMgmtEditButton(cbxTrafficMgmtReverse,btnTrafficMgmtReverseEdit);

			UIUtils.setEnabledEditButton(cbxSchedule, btnScheduleEdit);
			// Auto-block applies only to Block and Reject. This is the reverse of the application
			// control rule.
			if (fwAction.equals("Block") || fwAction.equals("Reject")) {
				ckbAutoBlock.setEnabled(true);
			} else {
				ckbAutoBlock.setEnabled(false);
			}
			Object[] s = lstLocalResources.getSelectedValuesList().toArray();
			// Remove needs at least one selected resource.
			if (s == null || s.length == 0) {
				btnRemoveResource.setEnabled(false);
			}
			// The ICMP settings button works only while the second ICMP entry, index 1, is
			// selected.
			if (cbxICMP.getSelectedIndex() != 1) {
				btnICMP.setEnabled(false);
			} else {
				btnICMP.setEnabled(true);
			}

			// A policy with this exact name keeps its enable flag, schedule, traffic management,
			// auto-block, ICMP and idle-timeout controls locked.
			if (cloneObj.getName().equals("Unhandled External Packet")) {
				ckbEnableService.setEnabled(false);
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
		}

		// The QoS controls run outside the isEnabled block, so they follow their checkboxes even
		// when the service is disabled.
		cbxQoSType.setEnabled(ckbQoSMarking.isSelected());
		cbxMarkingMethod.setEnabled(ckbQoSMarking.isSelected());
		cbxMarkingValue.setEnabled(ckbQoSMarking.isSelected());
		cbxPriorityType.setEnabled(ckbPriority.isSelected());
		cbxPriorityValue.setEnabled(ckbPriority.isSelected());

		if (ckbQoSMarking.isSelected()) {
			// A marking value can be picked only for the method at index 1.
			cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
		}
		if (ckbPriority.isSelected()) {
			// True only for index 0: 0+1 == 1 gives true, and 1+1 == 2 gives false.
			cbxPriorityValue.setEnabled(cbxPriorityType.getSelectedIndex()+1 == 1);
		}

		// QoS
		boolean qosEnabled = ((SystemParamsObj)propManager.getProp("system-parameters","")).getQoSEnable();
		// QoS off in the system parameters disables traffic management and marking controls. This
		// runs last so it beats every earlier enable.
		if ( ! qosEnabled) {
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
			ckbPriority.setEnabled(false);
			lblPriorityType.setEnabled(false);
			cbxPriorityType.setEnabled(false);
			lblPriorityValue.setEnabled(false);
			cbxPriorityValue.setEnabled(false);
		}
	}

	@Override
	public boolean getContentState() {
		Color fg = UIManager.getColor("Label.foreground");
		String name = txtName.getText().trim();
		if (name != null && !name.trim().equals("")) {
			lblName.setForeground(fg);
			return true;
		}
		lblName.setForeground(Color.red);
		
		return false;
	}

	@Override
	public int ok() {
		try {
			if ( ! validateValues()) {
				return 1;
			}
			syncValues();

			// On a rename, the stored policy under the old name is deleted. The clone's nested
			// policies and from/to aliases are cleared before its content is copied back.
			if ( ! cloneObj.getName().equals(polWrapperObj.getPolicyObj().getName().trim())) {
				polWrapperObj.deletePolicyFromDB();
				clonedPolWrapperObj.getPolicyObj().removeAllPolicies();
				clonedPolWrapperObj.getPolicyObj().getFromAliases().clear();
				clonedPolWrapperObj.getPolicyObj().getToAliases().clear();
			}
			clonedPolWrapperObj.copyContentTo(polWrapperObj);
			// Only edits reset the order to -1, and only when auto ordering is on. New policies
			// keep their order.
			if (!newMode) {
				if (com.oblato.vpm.config.ConfigUtils.isAutoOrderEnabled(propManager)) {
					polWrapperObj.getPolicyObj().setOrder(-1);
				}
			}
			polWrapperObj.savePolicyToDB();
			// Listeners are told only after the save.
			propManager.notifyUIEvent(this, "policy.modify.done", null);
			return 0;
		} catch (Throwable x) {
			x.printStackTrace();
			logger.error(x.getMessage(), x);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), x);
		}
		return 1;
	}

	/**
	 * Checks run in order, and the first failure shows its dialog and returns false. DVCP objects
	 * are always rejected.
	 */
	private boolean validateValues() {
		if (cloneObj.isDvcpObj()) {
			UtilDialog.error(getTopLevelAncestor(), doesNotAllowModificationsToaDVCPMsg, GENERIC_DIALOG_TITLE);
			return false;
		}

		String s = txtName.getText().trim();
		String m = ConfigUtils.validateObjectName(s);
		if (m != null) {
			UtilDialog.error(getTopLevelAncestor(), m, GENERIC_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}

		String invalidChar = ConfigUtils.invalidCharsInCommentField(txtComment.getText().trim());
		if (invalidChar != null) {
			Object[] arguments = {invalidChar};
			String msg = java.text.MessageFormat.format(commentContainsInvalidCharsMsg, arguments);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtComment.requestFocusInWindow();
			txtComment.selectAll();

			return false;			
		}
		
		String currentName = polWrapperObj.getPolicyObj().getName().trim();
		boolean nameChanged = (!s.equals(currentName));

		// For an existing policy, a rename must be confirmed. Any answer but 0 cancels.
		if ( ! newMode) {
			if (nameChanged) {
				Object[] args = {s};
				String msg = java.text.MessageFormat.format(youWantToChangeTheNameMsg, args);
				int res = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				if (res != 0) {
					return false;
				}
			}
		}
		// Reserved-name and duplicate checks run only for a new policy or a changed name.
		if (newMode || nameChanged) {
			if (ConfigUtils.isReservedPolicyName(s)) {
				Object[] args = {s};
				String msg = java.text.MessageFormat.format(nameIsAReservedPolicyName, args);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
	        String policyId = PolicyUtils.findPolicy(s, propManager);
	        // A match that equals the current name is the policy itself, so it does not count as a
	        // duplicate.
	        if (policyId != null && !policyId.equals(currentName)) {
				Object[] args = {policyId};
				String msg = java.text.MessageFormat.format(policyAlreadyExistsMsg, args);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
	        }
		}

		// At least one allowed resource is required. The policy tab is brought forward to show it.
		if (lstLocalResources.getModel().getSize() == 0) {
			UtilDialog.error(getTopLevelAncestor(), pleaseEnterTheAllowedResourcesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlPolicyCont);
			return false;			
		}
		
		// Each listed resource must fall within the group's allowed resources. An alias must match
		// an "Alias" entry by exact name. Any other address must be an IPv4 subset of some group
		// entry.
		GroupMuvpnInfoObj.AllowedResourceConfig configs[] = this.groupMuvpnInfoObj.getAllowedResources();
		Enumeration liRes = ((DefaultListModel)lstLocalResources.getModel()).elements();
		while (liRes.hasMoreElements()) {
			GroupMuvpnInfoObj.AllowedResourceConfig accObj = (GroupMuvpnInfoObj.AllowedResourceConfig) liRes.nextElement();
			WFSAddr ad1 = GroupMuvpnInfoObj.AllowedResourceConfig.createWFSAddrEntry(accObj); 
			
			// Entries that give no address are skipped, so they are never checked.
			if (ad1 == null) {
				continue;
			}
			
			boolean isSubResource = false;
			if (ad1 instanceof WFSAddrAliasName) {
				for (GroupMuvpnInfoObj.AllowedResourceConfig cfg: configs) {
					if (cfg.getAccessType().equals("Alias") && cfg.getValue().equals(ad1.toString())) {
						isSubResource = true;
						break;
					}
				}								
			} else {
				for (GroupMuvpnInfoObj.AllowedResourceConfig cfg: configs) {
					WFSAddr ad2 = GroupMuvpnInfoObj.AllowedResourceConfig.createWFSAddrEntry(cfg);
					
					// Group entries that give no address cannot cover anything.
					if (ad2 == null) {
						continue;
					}
					
					if (ConfigUtils.isAddr1SubsetOfAddr2IPv4(ad1, ad2)) {
						isSubResource = true;
						break;
					}
				}
			}
			
			if (! isSubResource) {
				Object args[] = {ad1};
				String errStr = MessageFormat.format(notASubsetOfAllowedResourcesMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errStr, GENERIC_DIALOG_TITLE);
				return false;
			}	
		}

		// The idle timeout spinner allows 1 to Integer.MAX_VALUE and starts at 180. On an invalid
		// value, the properties tab is shown.
		String errMsg = ((IntSpinner) spnIdleTimeout).containValidValue();
		if (errMsg != null) {
			Object[] arguments = {errMsg};
			String msg = java.text.MessageFormat.format(connectionIdleTimeoutMsg, arguments);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlPropertiesCont);
			return false;
		}

		TrafficMgmtObj tNewObj;
		tNewObj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
		// Oversubscription is checked only when a traffic management object other than the none
		// entry, and other than the one already set, is chosen.
		if (tNewObj != null && !tNewObj.getName().equals(TRAFFIC_MGMT_NONE_ENTRY) && !tNewObj.getName().equals(cloneObj.getTrafficMgmt())) {
			TrafficMgmtObj.MinBwObj[] obj1 = tNewObj.getMinBandwidthList();
			String oversubscription = null;
			for (int i = 0; i < obj1.length; i++) {
				// Each interface in the minimum bandwidth list is checked in turn. The first
				// oversubscribed one asks the user, and Yes returns true at once, No false.
				oversubscription = ConfigUtils.isOversubscribed(obj1[i].getIfNum(),null, 0, tNewObj.getName(), cloneObj.getTrafficMgmt(), -1, propManager);

				if (oversubscription != null) {
					Object[] args = {oversubscription};
					String msg = java.text.MessageFormat.format(wouldYouLikeToContinueMsg, args);
					int confirm = JOptionPane.showConfirmDialog(this,msg,warningMsg,JOptionPane.YES_NO_OPTION);
					if (confirm == 0) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		// The name check comes last. It also recolors the name label.
		if (! getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	private boolean entryExist(String name) {
        // True when a service icon with this name exists.
        ServiceIconObj obj = (ServiceIconObj)propManager.getProp("service-icon", name);

		if (obj != null) {
			return true;
		}
		return false;
	}

	void cbxFirewallAction_itemStateChanged(ItemEvent e) {
		try {
			// Only SELECTED is handled. A selection change also fires DESELECTED for the old item,
			// which would run the update twice.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// Logging defaults are reset for the new action before enabled states and content
				// status are recomputed.
				initialLoggingSetting();
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable x) {
			x.printStackTrace();
			logger.error(x.getMessage(), x);
		}
	}

	void btnProxyEdit_actionPerformed(ActionEvent e) {
		handleInProxyEdit();
	}
}
