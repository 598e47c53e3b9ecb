package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrUser;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class ServiceIconPropPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);
	private boolean globalQuotaEnabled = false;
	private HashMap<String, Boolean> aliasHash = null;

	private final JComboBox cbxFirewallAction = new JComboBox();
	private final JTextField txtName = new JTextField();
	private final JTextPane txtComment = new JTextPane();

	private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
	private final JComboBox cbxAppAction = new JComboBoxColorCoded();
	private final JButton btnAppActionClone = new JButton();
	private final JButton btnAppActionEdit = new JButton();

	private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);
	private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);

	private final JComboBox cbxProxy = new JComboBoxColorCoded();
	private final JButton btnProxyClone = new JButton();
	private final JButton btnProxyEdit = new JButton();

	private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectLbl);
	private final JButton btnLogging = new JButton(loggingBtn);

	private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
	private final JButton btnScheduleEdit = new JButton();
	private final JButton btnTrafficMgmtEdit = new JButton();
	private final JButton btnTrafficMgmtNewOrClone = new JButton();
	private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
	private final JComboBox cbxSchedule = new JComboBoxColorCoded();
	private final JButton btnScheduleNewOrClone = new JButton();

	private final JComboBox cbxICMP = new JComboBox();
	private final JButton btnICMP = new JButton(icmpSettingBtn);

	private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn); // radio
	private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox); // chkbox
	private final IPTextField txtSrcDnatIP = new IPTextField();
	private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox); // chkbox
	private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);
	private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);
	private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
	private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);
	/**
	 * Accepts whole seconds from 1 to Integer.MAX_VALUE in steps of 1.
	 */
	private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1); // default idle timeout is 180

	private IconAddrJList lstFrom = null;
	private final JButton btnFromAdd = new JButton(addBtn);
	private final JButton btnFromEdit = new JButton(editBtn);
	private final JButton btnFromRemove = new JButton(removeBtn);

	private IconAddrJList lstTo = null;
	private final JButton btnToAdd = new JButton(addBtn);
	private final JButton btnToEdit = new JButton(editBtn);
	private final JButton btnToRemove = new JButton(removeBtn);

	private final JCheckBox ckbUsePolRouting = new JCheckBox(usePolicyBasedRoutingChkBox); // chkbox
	private final JComboBox cbxPolRoutingIntf = new JComboBox();

	private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox); // chkbox
	private final JButton btnFailoverConf = new JButton(configureBtn); // button

	private final JCheckBox ckbEnableSticky = new JCheckBox(enableStickyConnectionChkBox); // chkbox
	private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(overrideMultiWANStickyConnectionSettingChkBox);

	private final JCheckBox ckbQoSMarking = new JCheckBox(overridePerInterfaceSettingsChkBox);
	private final JLabel lblQoSType = new JLabel(markingTypeLbl);
	private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
	private final JLabel lblMarkAudio = new JLabel("Audio Value:");

	/**
	 * Quota is available only when it is enabled globally and some From or To entry is a user or
	 * group.
	 */
	private boolean quotaEnabledState() {
		if (!globalQuotaEnabled) {
			return false;
		}

		return containUserOrGroup();
	}

	/**
	 * Scans From and To together and returns true on the first user or group entry. An unknown
	 * alias name makes the result true only after every entry is checked. Any Throwable yields
	 * false.
	 */
	private boolean containUserOrGroup() {

		try {
			ArrayList from = new ArrayList();
			getListEntries(lstFrom, from);

			ArrayList to = new ArrayList();
			getListEntries(lstTo, to);

			ArrayList fromAndToAliases = new ArrayList();

			fromAndToAliases.addAll(from);
			fromAndToAliases.addAll(to);

			boolean expandAliases = false;

			Iterator fromItr = fromAndToAliases.iterator();
			while (fromItr.hasNext()) {
				Object addrObj = fromItr.next();

				// These user and group types, local and VPN, count directly without further
				// checks.
				if (addrObj instanceof WFSAddrUser || addrObj instanceof WFSAddrGroup
						|| addrObj instanceof WFSAddrL2TPUserObj || addrObj instanceof WFSAddrL2TPGrpObj
						|| addrObj instanceof WFSAddrPptpUserObj || addrObj instanceof WFSAddrPptpGrpObj
						|| addrObj instanceof WFSAddrSslVpnUserObj || addrObj instanceof WFSAddrSslVpnGrpObj) {
					return true;
				} else if (addrObj instanceof WFSAddrAliasTripletMember) {

					// A triplet member counts unless its auth group is exactly "Any".
					if (!"Any".equals(((WFSAddrAliasTripletMember) addrObj).getAuthGroup()))
						return true;

					else
						continue; // an "Any" user group: go on with the next entry
				}

				// For an alias name, check if it contains groups/users
				// Note name could be address here, so only when the name is in the hashmap we can continue to check
				else if (addrObj instanceof WFSAddrAliasName) {
					// Without an alias hash, alias names never count as users or groups.
					if (aliasHash == null) {
						continue;
					}

					Boolean bool;
					// An alias name missing from the hash does not decide the result at once. A
					// later entry that is a user, group or alias known to hold them still returns
					// true first.
					if ((bool = aliasHash.get(addrObj.toString())) == null) {
						expandAliases = true;
					} else {
						if (bool.booleanValue()) {
							return true;
						}
					}
				}
			}

			if (expandAliases) {
				return true; // an alias missing from the hashmap may contain users or groups
			}

			return false;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			// A failure while reading the lists is treated as "no user or group".
			return false;
		}
	}

	@Override
	public void setGUIEnabled(boolean enabled) {

		txtName.setEnabled(enabled);

		ckbEnableService.setEnabled(enabled);
		cbxFirewallAction.setEnabled(enabled);
		txtComment.setEnabled(enabled);

		lstFrom.setEnabled(enabled);
		btnFromAdd.setEnabled(enabled);
		btnFromRemove.setEnabled(enabled);
		// The Edit buttons are turned off here even when enabling the pane.
		btnFromEdit.setEnabled(false);

		lstTo.setEnabled(enabled);
		btnToAdd.setEnabled(enabled);
		btnToRemove.setEnabled(enabled);
		btnToEdit.setEnabled(false);

		ckbUsePolRouting.setEnabled(enabled);
		cbxPolRoutingIntf.setEnabled(enabled);

		ckbFailover.setEnabled(enabled);
		btnFailoverConf.setEnabled(enabled);

		ckbOverrideMultiWanSticky.setEnabled(enabled);
		ckbEnableSticky.setEnabled(enabled);
		pnlStickyTimeSetting.setEnabled(enabled);

		cbxProxy.setEnabled(enabled);
		btnProxyEdit.setEnabled(enabled);
		btnProxyClone.setEnabled(enabled);

		ckbAppAction.setEnabled(enabled);
		cbxAppAction.setEnabled(enabled);
		btnAppActionEdit.setEnabled(enabled);
		btnAppActionClone.setEnabled(enabled);

		ckbEnableIPS.setEnabled(enabled);

		ckbEnableQuota.setEnabled(enabled);

		ckbAutoBlock.setEnabled(enabled);
		btnLogging.setEnabled(enabled);
		btnPolicyTags.setEnabled(enabled);

		cbxSchedule.setEnabled(enabled);
		btnScheduleEdit.setEnabled(enabled);
		btnScheduleNewOrClone.setEnabled(enabled);

		cbxTrafficMgmt.setEnabled(enabled);
		btnTrafficMgmtEdit.setEnabled(enabled);
		btnTrafficMgmtNewOrClone.setEnabled(enabled);

		btnConfigureTrafficMgmt.setEnabled(enabled);

		lblTrafficMgmtForward.setEnabled(enabled);
		cbxTrafficMgmtForward.setEnabled(enabled);
		btnTrafficMgmtForwardEdit.setEnabled(enabled);
		btnTrafficMgmtForwardNewOrClone.setEnabled(enabled);

		lblTrafficMgmtReverse.setEnabled(enabled);
		cbxTrafficMgmtReverse.setEnabled(enabled);
		btnTrafficMgmtReverseEdit.setEnabled(enabled);
		btnTrafficMgmtReverseNewOrClone.setEnabled(enabled);

		cbxConnRate.setEnabled(enabled);
		spnConnRate.setEnabled(enabled);
		ckbEnableAlarm.setEnabled(enabled);
		// The alarm configure button follows the alarm checkbox as well as the enabled flag.
		btnAlarmConfig.setEnabled(enabled && ckbEnableAlarm.isSelected());

		ckbOneToOneNAT.setEnabled(enabled);
		ckbDnat.setEnabled(enabled);
		rdbDnatGlobal.setEnabled(enabled);
		rdbDnatAllTraffic.setEnabled(enabled);
		ckbSpecifySrcDnatIP.setEnabled(enabled);
		txtSrcDnatIP.setEnabled(enabled);

		cbxICMP.setEnabled(enabled);
		btnICMP.setEnabled(enabled);

		ckbIdleTimeout.setEnabled(enabled);
		spnIdleTimeout.setEnabled(enabled);
		lblIdleTimeoutSecond.setEnabled(enabled);

		ckbQoSMarking.setEnabled(enabled);
		lblQoSType.setEnabled(enabled);
		cbxQoSType.setEnabled(enabled);
		lblMarkingMethod.setEnabled(enabled);
		cbxMarkingMethod.setEnabled(enabled);
		lblMarkingValue.setEnabled(enabled);
		cbxMarkingValue.setEnabled(enabled);

		lblMarkAudio.setEnabled(enabled);
		cbxAudioPriorityValue.setEnabled(enabled);
		lblMarkVideo.setEnabled(enabled);
		cbxVideoPriorityValue.setEnabled(enabled);
		lblMarkData.setEnabled(enabled);
		cbxDataPriorityValue.setEnabled(enabled);

		cbxPriorityType.setEnabled(enabled);
		cbxPriorityValue.setEnabled(enabled);
		lblPriorityType.setEnabled(enabled);
		lblPriorityValue.setEnabled(enabled);
	}

	@Override
	public boolean getContentState() {

		// DVCP and managed VPN policies always report no valid content, whatever the name.
		if (cloneObj.isDvcpObj() || cloneObj.isManagedVpnObj()) {
			return false;
		}

		Color originalColor = UIManager.getColor("Label.foreground");

		String name = txtName.getText().trim();

		// A blank name, after trimming, turns the name label red. A valid name restores the
		// look-and-feel label colour.
		if (name == null || name.trim().equals("")) {
			lblName.setForeground(Color.red);
			return false;

		} else {
			lblName.setForeground(originalColor);
			return true;
		}
	}

	@Override
	public int ok() {
		try {
			// Returns 1 when validation fails, 0 after a full save, and 1 after any Throwable once
			// the error dialog is shown.
			if (!validateValues()) {
				return 1;
			}

			// get the restriction features
			ConfigUtils.TemplateRestrictionFeatures templateRestrictionFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			// Captured before syncValues and the saves below, then handed to the template check at
			// the end of ok().
			if (propManager.isTemplateMode())
				templateRestrictionFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);

			syncValues();

			// Process Connection Rate User Alarm

			if (!ckbEnableAlarm.isSelected()) {
				cloneObj.setConnectionRateAlarm("");

				String objName = clonedAlarmObj.getName();

				// Only a named alarm can exist in the store, so null or empty names skip the
				// lookup and delete.
				if (objName != null && !objName.equals("")) {
					AlarmActionObj alarmObj = (AlarmActionObj) propManager.getProp("alarm-action",
							objName);

					if (alarmObj != null) {
						propManager.delProp(alarmObj);
					}
				}
			} else {
				// An enabled alarm with neither trap nor remote action is treated like a disabled
				// one after a warning. The policy's alarm reference is cleared and any stored
				// alarm is deleted.
				if (!clonedAlarmObj.getTrapEnable() && !clonedAlarmObj.getRmtActionEnable()) {
					UtilDialog.warn(getTopLevelAncestor(), alarmTurnedOffMsg, ConfigConst.GENERIC_DIALOG_TITLE);

					cloneObj.setConnectionRateAlarm("");

					String objName = clonedAlarmObj.getName();

					if (objName != null && !objName.equals("")) {
						AlarmActionObj alarmObj = (AlarmActionObj) propManager
								.getProp("alarm-action", objName);

						if (alarmObj != null) {
							propManager.delProp(alarmObj);
						}
					}
				} else {
					// The alarm is named after the policy plus "-qs" and then truncated, e.g.
					// policy "HTTP" gives "HTTP-qs". The name is set before the policy references
					// it and before it is stored.
					String objName = ConfigUtils.truncateObjectName(cloneObj.getName() + "-qs");
					clonedAlarmObj.setName(objName);
					cloneObj.setConnectionRateAlarm(clonedAlarmObj.getName());
					propManager.putProp(clonedAlarmObj);
				}
			}

			// Process rest of objects
			String newName = cloneObj.getName();
			// A name that differs from the stored policy's trimmed name deletes the stored policy.
			// It also clears the clone's child policies, policy NAT and From/To alias lists before
			// the clone is copied back and saved under the new name.
			boolean badbadbad = !newName.equals(polWrapperObj.getPolicyObj().getName().trim());

			if (badbadbad) {
				// This must run before copyContentTo below, which overwrites polWrapperObj with
				// the clone's content.
				polWrapperObj.deletePolicyFromDB();
				clonedPolWrapperObj.getPolicyObj().removeAllPolicies();
				clonedPolWrapperObj.getPolicyObj().setPolicyNAT("");
				clonedPolWrapperObj.getPolicyObj().getFromAliases().clear();
				clonedPolWrapperObj.getPolicyObj().getToAliases().clear();
			}

			// Policy routing applies only with multi-WAN or a VIF. Server load sharing or
			// algorithm 0 removes any stored routing instead of saving one.
			if (multiWanEnabled || hasVif()) {
				// Now handle the policy routing
				if (containServerLoadSharing() || polRoutUI.getAlgorithm() == 0) {
					// Delete associate policy routing if not applicable any more
					cloneObj.setPolicyRouting("");
					polRoutUI.deleteFromDB();
				} else {
					// Save the policy routing under the policy name
					String picId = polRoutUI.saveToDB(newName);
					cloneObj.setPolicyRouting(picId);
				}

			}

			clonedPolWrapperObj.copyContentTo(polWrapperObj);

			// When editing with auto order enabled, reset the order
			if (!newMode && ConfigUtils.isAutoOrderEnabled(propManager)) {
				// Set after copyContentTo so the copy cannot overwrite it, and before the save.
				// New policies keep their order; only edits with auto order get -1.
				polWrapperObj.getPolicyObj().setOrder(-1);
			}

			polWrapperObj.savePolicyToDB();

			// If any From or To address is an auth user or group, send "policy.wg_auth.create" once
			if (polWrapperObj.getPolicyObj().getType().equals("Firewall")) {
				boolean hasEvent = false;

				WFSAddr[] tmp_ = polWrapperObj.getTmpFromAddrs();
				// hasEvent stops this loop at the first match and skips the To loop entirely, so
				// the event is sent at most once per ok().
				for (int i = 0; i < tmp_.length && hasEvent == false; i++) {
					if (tmp_[i] instanceof WFSAddrAuthGrpObj || tmp_[i] instanceof WFSAddrAuthUsrObj
							|| hasAuthUserGroupObj(tmp_[i])) {
						propManager.notifyUIEvent(this, "policy.wg_auth.create", null);
						hasEvent = true;
					}
				}

				tmp_ = polWrapperObj.getTmpToAddrs();
				for (int i = 0; i < tmp_.length && hasEvent == false; i++) {
					if (tmp_[i] instanceof WFSAddrAuthGrpObj || tmp_[i] instanceof WFSAddrAuthUsrObj
							|| hasAuthUserGroupObj(tmp_[i])) {
						propManager.notifyUIEvent(this, "policy.wg_auth.create", null);
						hasEvent = true;
					}

				}
			}

			PolicyUtils.handleWebBlockerAuthService(propManager);

			if (propManager.isTemplateMode()) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(),
						templateRestrictionFeature, propManager);
			}

			// Sent last, after the policy, routing and template updates are stored.
			propManager.notifyUIEvent(this, "policy.modify.done", null);

			return 0;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);

			return 1;
		}
	}

	/**
	 * True only for a triplet member whose auth group is an AuthGroupObjUI. Other address types
	 * never match.
	 */
	private boolean hasAuthUserGroupObj(WFSAddr addrObj) {
		if (!(addrObj instanceof WFSAddrAliasTripletMember))
			return false;

		return ((WFSAddrAliasTripletMember) addrObj).getAuthGroup() instanceof AuthGroupObjUI;
	}
}
