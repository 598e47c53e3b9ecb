package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrUser;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

	// ///////////////////////////////////////////////////////////////////////
	// member vars

	private IPropertyManager propManager;

	// compound alias name -> whether the alias contains users or groups
	private HashMap<String, Boolean> aliasHash = null;

	private boolean globalQuotaEnabled = false;

	// ///////////////////////////////////////////////////////////////////////
	// controls

	private final JComboBox cbxFirewallAction = new JComboBox();

	private final JTextField txtName = new JTextField();

	private final JTextPane txtComment = new JTextPane();

	private final JCheckBox ckbAppAction = new JCheckBox(
			enableAppControlLbl);

	private final JComboBox cbxAppAction = new JComboBoxColorCoded();

	private final JButton btnAppActionClone = new JButton();

	private final JButton btnAppActionEdit = new JButton();

	private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);

	private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);

	/**
	 * Proxy combo box
	 */
	private final JComboBoxColorCodedWithContAct cbxProxy = new JComboBoxColorCodedWithContAct();

	private final JButton btnProxyClone = new JButton();

	private final JButton btnProxyEdit = new JButton();

	private final JCheckBox ckbAutoBlock = new JCheckBox(
			autoBlockSitesThatAttemptToConnectLbl);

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

	private final JRadioButton rdbDnatGlobal = new JRadioButton(
			useNetworkNATSettingsRadioBtn);

	private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(
			setSourceIPChkBox);

	private final IPTextField txtSrcDnatIP = new IPTextField();

	private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);

	private final JRadioButton rdbDnatAllTraffic = new JRadioButton(
			allTrafficInThisPolicyRadioBtn);

	private final JCheckBox ckbOneToOneNAT = new JCheckBox(
			oneToOneNATUseNetworkNATSettingsChkBox);

	private final JCheckBox ckbIdleTimeout = new JCheckBox(
			specifyCustomIdleTimeoutChkBox);

	private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);

	private final JSpinner spnIdleTimeout = new IntSpinner(180, 1,
			Integer.MAX_VALUE, 1);

	// from
	private IconAddrJList lstFrom = null;

	private final JButton btnFromAdd = new JButton(addBtn);

	private final JButton btnFromEdit = new JButton(editBtn);

	private final JButton btnFromRemove = new JButton(removeBtn);

	// to
	private IconAddrJList lstTo = null;

	private final JButton btnToAdd = new JButton(addBtn);

	private final JButton btnToEdit = new JButton(editBtn);

	private final JButton btnToRemove = new JButton(removeBtn);

	// policy routing
	private final JCheckBox ckbRouteOutboundTraffic = new JCheckBox(
			usePolicyBasedRoutingChkBox);

	private final JComboBox cbxPolRoutingIntf = new JComboBox();

	private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox);

	private final JButton btnFailoverConf = new JButton(configureBtn);

	// sticky
	private final JCheckBox ckbEnableSticky = new JCheckBox(
			enableStickyConnectionChkBox);

	// multi-wan
	private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(
			overrideMultiWANStickyConnectionSettingChkBox);

	private final JCheckBox ckbQoSMarking= new JCheckBox(
			overridePerInterfaceSettingsChkBox);

	private final JLabel lblQoSType= new JLabel(markingTypeLbl);

	private final JComboBox cbxQoSType= new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);

	// ///////////////////////////////////////////////////////////////////////
	// private methods

    private boolean quotaEnabledState() {
        // When the global quota is off, the policy's quota state is always false, whatever the
        // From and To lists hold.
        if(!globalQuotaEnabled) return false;
        
        return containUserOrGroup();
    }
	/**
	 * True when any From or To entry is a user or group address of the listed kinds, an alias
	 * triplet member whose auth group is not "Any", or an alias name marked true in aliasHash. Any
	 * error is logged and the result is false.
	 */
	private boolean containUserOrGroup() {
		try {
			ArrayList tmp = new ArrayList();
			getListEntries(lstFrom, tmp);
			ArrayList fromUserGroup = new ArrayList();
			fromUserGroup.addAll(tmp);
			
			tmp = new ArrayList();
			getListEntries(lstTo, tmp);
			ArrayList toUserGroup = new ArrayList();
			toUserGroup.addAll(tmp);

			fromUserGroup.addAll(toUserGroup);
			boolean hasAliasNameWithNotUnknownAuthMethod = false;

			// From and To entries are checked as one list; the first match returns, so their order
			// only changes which entry decides the result.
			for (Iterator it = fromUserGroup.iterator(); it.hasNext(); ) {
				Object addr = it.next();
				if (addr instanceof WFSAddrUser || addr instanceof WFSAddrGroup || addr instanceof WFSAddrL2TPUserObj || addr instanceof WFSAddrL2TPGrpObj
						|| addr instanceof WFSAddrIKEv2UserObj || addr instanceof WFSAddrIKEv2GrpObj
 						|| addr instanceof WFSAddrPptpUserObj || addr instanceof WFSAddrPptpGrpObj
						|| addr instanceof WFSAddrSslVpnUserObj || addr instanceof WFSAddrSslVpnGrpObj) {
					return true;
				}
				if (addr instanceof WFSAddrAliasTripletMember) {
					if (!"Any".equals(((WFSAddrAliasTripletMember) addr).getAuthGroup()))
						return true;//containUserOrGroup
				} else if (addr instanceof WFSAddrAliasName) {
					// Without aliasHash, alias names are skipped and can never make the result
					// true.
					if (aliasHash == null)
						continue;
					Boolean state = aliasHash.get(addr.toString());
					if (state == null) {
						// An alias name missing from aliasHash does not return at once, but it
						// still makes the result true once the loop ends.
						hasAliasNameWithNotUnknownAuthMethod = true;
						continue;// alias name has no corresponding compound alias
					}
					if (state.booleanValue()) {
						return true;//compound alias containUserOrGroup
					}
				} //else others, don't care.
			}
			if (hasAliasNameWithNotUnknownAuthMethod)//alias name without corresponding compound alias, return true to enable
				return true; 
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	@Override
	public void setGUIEnabled(boolean enabled) {
		txtName.setEnabled(enabled);
		ckbEnableService.setEnabled(enabled);
		cbxFirewallAction.setEnabled(enabled);
		txtComment.setEnabled(enabled);

		// from
		lstFrom.setEnabled(enabled);
		btnFromAdd.setEnabled(enabled);
		btnFromRemove.setEnabled(enabled);
		// The Edit buttons are disabled here even when enabling the pane.
		btnFromEdit.setEnabled(false);

		// to
		lstTo.setEnabled(enabled);
		btnToAdd.setEnabled(enabled);
		btnToRemove.setEnabled(enabled);
		btnToEdit.setEnabled(false);

		// routing tab
		ckbRouteOutboundTraffic.setEnabled(enabled);
		cbxPolRoutingIntf.setEnabled(enabled);
		ckbFailover.setEnabled(enabled);
		btnFailoverConf.setEnabled(enabled);
		ckbOverrideMultiWanSticky.setEnabled(enabled);
		ckbEnableSticky.setEnabled(enabled);
		pnlStickyTimeSetting.setEnabled(enabled);

		// application tab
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

		// traffic mgmt tab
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
        // The alarm button is enabled only while the alarm checkbox is also selected.
        btnAlarmConfig.setEnabled(enabled && ckbEnableAlarm.isSelected());

		// advance tab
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

		cbxTLSSupport.setEnabled(enabled);

		enableGeoLocationCheckbox.setEnabled(enabled);
		cbxGeoAction.setEnabled(enabled);
		btnGeoActionAdd.setEnabled(enabled);
		btnGeoActionEdit.setEnabled(enabled);
		enableGeoDenyPageCheckbox.setEnabled(enabled);

		setTorBlockingCheckboxEnabled(enabled);
	}

	@Override
	public boolean getContentState() {
		// DVCP, managed VPN and "Any From Firebox" policies always report false, before the name
		// is checked.
		if (cloneObj.isDvcpObj() || cloneObj.isManagedVpnObj()
				|| "Any From Firebox".equals(cloneObj.getName())) {
			return false;
		}
		Color fCl = UIManager.getColor("Label.foreground");
		boolean isTxtValid = true;

		isTxtValid = true;
		String text = txtName.getText().trim();
		if (text == null || text.trim().equals("")) {
			isTxtValid = false;
		}
		// A valid name resets the label colour, so a label turned red by an earlier blank name
		// goes back to normal.
		if (isTxtValid) {
			lblName.setForeground(fCl);
		} else {
			lblName.setForeground(Color.red);
		}
		return isTxtValid;
	}

	@Override
	public int ok() {
		try {
			if (!validateValues()) {
				// do not update
				addToDeleteObjList = false;
				return 1;
			}

			// The template restriction features are read before syncValues, so the check at the
			// end compares against the state before this edit.
			ConfigUtils.TemplateRestrictionFeatures resFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if (propManager.isTemplateMode()) {
				// check for the current FW features.
				// build the list of template type for which restriction is
				// violated.
				resFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
			}

			syncValues();
			List sPortFilterList = cloneObj.getSourcePortFilterList();
			// The enable flag comes from whether the list is non-empty. The list itself is copied
			// only when cloneObj reports the filter as enabled; otherwise an empty list is stored.
			clonedPolWrapperObj.getPolicyObj().setSourcePortFilterEnable(
					sPortFilterList.size() > 0);
			if (cloneObj.isSourcePortFilterEnabled()) {
				clonedPolWrapperObj.getPolicyObj().setSourcePortFilterList(cloneObj.getSourcePortFilterList());
			} else {
				clonedPolWrapperObj.getPolicyObj().setSourcePortFilterList(Collections.EMPTY_LIST);
			}

			// With the alarm off, the rate alarm reference is cleared and the alarm-action object
			// with that name is removed, if it exists.
			if (!ckbEnableAlarm.isSelected()) {
				// just null out the property
				cloneObj.setConnectionRateAlarm("");
				String alarmObjName = clonedAlarmObj.getName();
				// after making the rate null, delete the alarm obj from DB
				if (alarmObjName != null && !alarmObjName.equals("")) {
					AlarmActionObj aObj = (AlarmActionObj) propManager.getProp(
							"alarm-action", alarmObjName);
					if (aObj != null) {
						propManager
								.delProp(aObj);
					}
				}
			} else {
				// the alarm is enabled: warn if neither trap nor remote
				// action is enabled for it
				if (!clonedAlarmObj.getTrapEnable()
						&& !clonedAlarmObj.getRmtActionEnable()) {
					UtilDialog
							.warn(
									getTopLevelAncestor(),
									alarmTurnedOffMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
					cloneObj.setConnectionRateAlarm("");
					String alarmObjName = clonedAlarmObj.getName();
					// after making the rate null, delete the alarm obj from DB
					if (alarmObjName != null && !alarmObjName.equals("")) {
						AlarmActionObj aObj = (AlarmActionObj) propManager
								.getProp("alarm-action", alarmObjName);
						if (aObj != null) {
							propManager.delProp(aObj);
						}
					}

				} else {
					// build a new name for the alarm obj
					String newAlarmName = cloneObj.getName() + "-qs";
					newAlarmName = ConfigUtils.truncateObjectName(newAlarmName);
					clonedAlarmObj.setName(newAlarmName);
					// set the name of the alarm obj now
					cloneObj.setConnectionRateAlarm(clonedAlarmObj.getName());
					propManager.putProp(clonedAlarmObj);
				}
			}

			String updatedObjName = cloneObj.getName();
			String oldName = polWrapperObj.getPolicyObj().getName().trim();
			boolean nameChanged = updatedObjName.equals(oldName) ? false : true;
			// On a rename, the policy is deleted from the DB under its old name. The clone's
			// generated policies, policy NAT and From/To alias lists are emptied before it is
			// copied back.
			if (nameChanged) {
				// delete old policy obj from DB
				polWrapperObj.deletePolicyFromDB();
				clonedPolWrapperObj.getPolicyObj().removeAllPolicies();
				clonedPolWrapperObj.getPolicyObj().setPolicyNAT("");
				clonedPolWrapperObj.getPolicyObj().getFromAliases().clear();
				clonedPolWrapperObj.getPolicyObj().getToAliases().clear();

				// The old name is queued for deletion only for an existing policy, when a template
				// delete list exists and validation has not cleared addToDeleteObjList.
				if (propManager.hasTemplateDeleteObjList() && !newMode
						&& addToDeleteObjList) {
					// add to delete obj list
					propManager
							.notifyUIEvent(
									this,
									"cmd.add.delete_obj",
									new DeleteObjectsArenaPane.ObjectTypeNode(
											InheritanceSettingsObj.Type.ABS_POLICY,
											oldName));
				}
			}

			// Policy routing is saved under the new name only with multi-WAN or a VIF present, no
			// server load sharing and a non-zero algorithm. In every other case it is cleared and
			// removed from the DB.
			if (multiWanEnabled || hasVif()) {
				// delete no longer required policy routing polices from DB
				if (!containServerLoadSharing() && polRoutUI.getAlgorithm() != 0) {
					// save policy routing to DB
					String policyID = polRoutUI.saveToDB(updatedObjName);
					// add to the serice obj
					cloneObj.setPolicyRouting(policyID);
				} else {
					cloneObj.setPolicyRouting("");
					polRoutUI.deleteFromDB();
				}
			}
			// The edited clone is copied into the original wrapper here. The order reset and
			// savePolicyToDB below act on the original wrapper, so they must stay after this copy.
			clonedPolWrapperObj.copyContentTo(polWrapperObj);

			// reset order when auto order is enabled
			if (!newMode
					&& ConfigUtils
							.isAutoOrderEnabled(propManager)) {
				// Order -1 is set only for existing policies, and only when auto order is enabled.
				polWrapperObj.getPolicyObj().setOrder(-1);
			}

			polWrapperObj.savePolicyToDB();
			// For Firewall policies, "policy.wg_auth.create" is sent at most once. From addresses
			// are searched first; the To loop is skipped once a match is found.
			if (polWrapperObj.getPolicyObj().getType().equals("Firewall")) {
				boolean hasAuthGrpObj = false;
				WFSAddr[] addrs = polWrapperObj.getTmpFromAddrs();
				for (int i = 0; i < addrs.length && hasAuthGrpObj == false; i++) {
					if (addrs[i] instanceof WFSAddrAuthGrpObj
							|| addrs[i] instanceof WFSAddrAuthUsrObj ||
							hasAuthUserGroupObj(addrs[i])) {
						propManager.notifyUIEvent(this,"policy.wg_auth.create", null);
						hasAuthGrpObj = true;
					}
				}
				addrs = polWrapperObj.getTmpToAddrs();
				for (int i = 0; i < addrs.length && hasAuthGrpObj == false; i++) {
					if (addrs[i] instanceof WFSAddrAuthGrpObj
							|| addrs[i] instanceof WFSAddrAuthUsrObj ||
							hasAuthUserGroupObj(addrs[i])) {
						propManager.notifyUIEvent(this,"policy.wg_auth.create", null);
						hasAuthGrpObj = true;
					}
				}
			}

			// These config-wide updates run after every successful save, whatever was changed.
			PolicyUtils.handleWebBlockerAuthService(propManager);

			// check for any templateRestrictions
			if (propManager.isTemplateMode())
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(
						getTopLevelAncestor(), resFeature, propManager);

			if (ConfigUtils.containExplicitPolicy(propManager))
				PolicyUtils.createPACFileDownloadServices(propManager);
			
			ConfigUtils.handleWGCertificatePolicy(propManager);

			propManager.notifyUIEvent(this, "policy.modify.done", null);

			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
		return 1;
	}

	/**
	 * True only for an alias triplet member whose auth group is an AuthGroupObjUI. Any other
	 * address is false.
	 */
	private boolean hasAuthUserGroupObj(WFSAddr wfsAddr) {
		if (!(wfsAddr instanceof WFSAddrAliasTripletMember)) {
			return false;
		}
		return (((WFSAddrAliasTripletMember)wfsAddr).getAuthGroup() instanceof AuthGroupObjUI);
	}

}
