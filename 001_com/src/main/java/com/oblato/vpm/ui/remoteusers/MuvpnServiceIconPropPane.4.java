package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.UIUtils;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class MuvpnServiceIconPropPane extends AbstractPropPane {
	private static String connectionsAreLbl;
	private final String TRAFFIC_MGMT_NONE_ENTRY = trafficMGNTNoneEntryLbl;
	private IPropertyManager propManager;
	private PolicyObjUI polWrapperObj;
	private PolicyObjUI clonedPolWrapperObj;
	private ServiceIconObj cloneObj;
	private boolean includeQuotaChkbox = true;
	private boolean proxyService;
	private boolean containProxyActions;
	private ICMPErrorHandlingObj cacheIcmpObj;
	private final JLabel lblFirewallAction = new JLabel("");
	private final JComboBox cbxFirewallAction = new JComboBox();
	private final JComboBox cbxFirewallRejectAction = new JComboBox();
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
	private final JLabel lblProxy = new JLabel(proxyActionLbl);
	private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectChkBox);
	private final JButton btnLogging = new JButton(loggingBtn);
	private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
	private final JTextField txtGroup = new JTextField();
	private final JButton btnGroupEdit = new JButton();
	private final JButton btnScheduleNewOrClone = new JButton();
	private final JButton btnScheduleEdit = new JButton();
	private final JButton btnTrafficMgmtNewOrClone = new JButton();
	private final JButton btnTrafficMgmtEdit = new JButton();
	private final JComboBox cbxSchedule = new JComboBoxColorCoded();
	private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
	private final JComboBox cbxICMP = new JComboBox();
	private final JButton btnUsers = new JButton(specifyUsersBtn);
	private final JList lstLocalResources = new JList(new DefaultListModel());
	private final JLabel lblServiceVal = new JLabel(" ");
	private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
	/**
	 * The default is 180 seconds, with a range of 1 to Integer.MAX_VALUE in steps of 1.
	 */
	private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
	private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
	private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);
	private final JButton btnICMP = new JButton(icmpSettingBtn);
	private final JCheckBox ckbQoSMarking = new JCheckBox(OverridePerInterfaceSettingsChkBox);
	private final JLabel lblQoSType = new JLabel(markingTypeLbl);
	private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
	private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);
	private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);
	private final JCheckBox ckbPriority = new JCheckBox(OverridePerInterfaceSettingsChkBox);
	private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);
	private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
	/**
	 * This is -1 until populateValues sets it to a valid combo index.
	 */
	private int lastSelectedQoSType = -1;
	private final JButton btnAddResource = new JButton(addBtn);
	private JEditorPane txtPolicyTags = new JEditorPane();
	private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
	private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();

	/**
	 * Copies cloneObj and clonedPolWrapperObj into the widgets. syncValues is the reverse and must
	 * mirror every mapping made here.
	 */
	private void populateValues() {
		txtName.setText(cloneObj.getName());
		ckbEnableService.setSelected(cloneObj.isEnabled());
		txtGroup.setText(cloneObj.getMuvpnGroupName());
		Object[] params = {cloneObj.getService()};
		String connectionsStr = MessageFormat.format(connectionsAreLbl, params);
		
		lblFirewallAction.setText(connectionsStr);
		lblServiceVal.setText(cloneObj.getService());

		String actionStr = cloneObj.getFirewall();
		// A stored "Proxy" action is shown as "Allow", since the combo has no proxy entry.
		// syncValues turns "Allow" back into "Proxy" only when proxyService and
		// containProxyActions are both set, so otherwise the round trip saves "Allow".
		if ((actionStr != null) && actionStr.equals("Proxy")) {
			actionStr = "Allow";
		}
		cbxFirewallAction.setSelectedItem(toFirewallActionLabel(actionStr));
		
		String rejectActionStr = cloneObj.getFirewallRejectAction();
		cbxFirewallRejectAction.setSelectedItem(toFirewallRejectActionLabel(rejectActionStr));

		DefaultListModel model = new DefaultListModel();

		// Build list model
		for (Object o : clonedPolWrapperObj.getMuvpnAllowedResources()) {
			model.addElement(o);
		}
		lstLocalResources.setModel(model);

		// Populate settings details
		String svcName = cloneObj.getService();
		ArrayList portRanges = null;
		ServiceObj svcObj = (ServiceObj) propManager.getProp("service", svcName);

		if (svcObj != null) {
			portRanges = ServiceObj.getSettingsDetails(propManager, svcObj.getName());
			tblServiceDetails.setEntriesList(portRanges);
		}

		txtComment.setText(cloneObj.getDescr());
		txtComment.setCaretPosition(0);
		txtPolicyTags.setText(PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString());
		txtPolicyTags.setCaretPosition(0);
		String proxyName = cloneObj.getProxy();
		if (proxyName == null) {
			proxyName = "";
		}
		String service = cloneObj.getService();
		ProxyActionObj[] entries = proxyActionEntries(service);
		UIUtils.setComboBoxEntries(cbxProxy, entries, proxyName);
		UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
		UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
		UIUtils.setComboBoxForeground(cbxProxy);

		String appAction = cloneObj.getAppAction();
		if (appAction == null) {
			appAction = "";
		}
		// The checkbox reflects whether a non-empty app action is stored. syncValues saves null
		// when the box is unchecked or nothing is selected.
		ckbAppAction.setSelected(!appAction.equals(""));
		AppActionObj[] entries2 = appActionEntries();
		UIUtils.setComboBoxEntries(cbxAppAction, entries2, appAction);
		UIUtils.setComboBoxForeground(cbxAppAction);

		ckbEnableIPS.setSelected(cloneObj.isIpsMonitorEnabled());

		if (includeQuotaChkbox) {
			// The quota flag is a Boolean that may be null. Null shows as unchecked.
			if (cloneObj.isQuotaEnabled() != null) {
				ckbEnableQuota.setSelected(cloneObj.isQuotaEnabled().booleanValue());
			} else {
				ckbEnableQuota.setSelected(false);
			}
		}

		setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), cloneObj.getTrafficMgmt(), true);
		setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), cloneObj.getForwardTrafficMgmt(), true);
		setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), cloneObj.getReverseTrafficMgmt(), true);
		ScheduleObj[] entries4 = scheduleEntries();
		UIUtils.setComboBoxEntries(cbxSchedule, entries4, cloneObj.getSchedule());
		UIUtils.setComboBoxForeground(cbxSchedule);

		// Auto-block only applies to blocked or rejected connections
		boolean checked = false;
		// actionStr here is the stored value after mapping "Proxy" to "Allow", not a combo label.
		// A saved auto-block flag is shown only for Block or Reject.
		if (("Block".equals(actionStr)) || ("Reject".equals(actionStr))) {
			checked = cloneObj.isAutoBlockSite();
		}
		ckbAutoBlock.setSelected(checked);

		ICMPErrorHandlingObj icmpObj = cloneObj.getIcmp();
		if (icmpObj == null) {
			// Index 0 means no ICMP override. A fresh object is cached so that switching to index
			// 1 later still has settings to save.
			cbxICMP.setSelectedIndex(0);
			cacheIcmpObj = new ICMPErrorHandlingObj();
		} else {
			cbxICMP.setSelectedIndex(1);
			cacheIcmpObj = icmpObj;
		}

		int idleTimeout = cloneObj.getIdleTimeout();

		// 0 means no custom idle timeout
		if (idleTimeout == 0) {
			// disable
			ckbIdleTimeout.setSelected(false);
		} else {
			ckbIdleTimeout.setSelected(true);
			spnIdleTimeout.setValue(new Integer(idleTimeout));
		}

		// initial values
		QoSMarkingObj qosMarking = cloneObj.getQoSMarkingObj();
		ckbQoSMarking.setSelected(qosMarking.getMarkingField() != 0);
		if (ckbQoSMarking.isSelected()) {
			// The marking field is stored 1-based, and 0 means no override. The combo index is
			// field minus 1, so field 2 selects index 1. When there is no override, the combo
			// falls back to index 0.
			lastSelectedQoSType = qosMarking.getMarkingField() - 1;
		} else {
			lastSelectedQoSType = 0;
		}
		cbxQoSType.setSelectedIndex(lastSelectedQoSType);
		// Marking method 1 with value 0 is shown as the third entry
		if ((qosMarking.getMarkingMethod() == 1) && (qosMarking.getMarkingValue() == 0)) {
			cbxMarkingMethod.setSelectedIndex(2);
		} else {
			cbxMarkingMethod.setSelectedIndex(qosMarking.getMarkingMethod());
		}
		if (qosMarking.getMarkingField() == 1) {
			cbxMarkingValue.removeAllItems();
			for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; ++i) {
				cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
			}
			// For DSCP (field 1), the stored value is turned into a combo index through
			// dscpValueStrMap. syncValues reverses it with dscpValueMap, so the two maps must stay
			// inverses. A stored value that is not a key in the map makes the cast unbox null and
			// throw.
			cbxMarkingValue.setSelectedIndex(((Integer) QoSMarkingObj.dscpValueStrMap.get(new Integer(qosMarking.getMarkingValue()))).intValue());
		} else {
			cbxMarkingValue.removeAllItems();
			for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; ++i) {
				cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
			}
			// For IP precedence, the stored value is the combo index itself, so it must lie within
			// MARKING_VALUES_IP_PRECEDENCE.
			cbxMarkingValue.setSelectedIndex(qosMarking.getMarkingValue());
		}
		// only for specific marking
		cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
		ckbPriority.setSelected(qosMarking.getPriorityMethod() != 0);
		if (ckbPriority.isSelected()) {
			// The priority method uses the same scheme: 0 means no override, otherwise the combo
			// index is method minus 1.
			cbxPriorityType.setSelectedIndex(qosMarking.getPriorityMethod() - 1);
		} else {
			cbxPriorityType.setSelectedIndex(0);
		}
		cbxPriorityValue.setSelectedIndex(qosMarking.getPriorityValue());
	}

	/**
	 * Writes the widget state back into the working copies cloneObj and clonedPolWrapperObj.
	 */
	private void syncValues() {
		// The name is trimmed, but the group name is saved as typed.
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setEnabled(ckbEnableService.isSelected());
		cloneObj.setMuvpnGroupName(txtGroup.getText());
		String actionStr = (String) cbxFirewallAction.getSelectedItem();
		if (actionStr == null) {
			actionStr = "";
		}
		actionStr = fromFirewallActionLabel(actionStr);
		// This reverses the "Proxy" to "Allow" mapping done in populateValues. Both flags must
		// hold, or a proxy policy is saved as plain "Allow".
		if (actionStr.equals("Allow") && proxyService && containProxyActions) {
			actionStr = "Proxy";
		}
		cloneObj.setFirewall(actionStr);
		
		String rejectActionStr = (String) cbxFirewallRejectAction.getSelectedItem();
		cloneObj.setFirewallRejectAction(fromFirewallRejectActionLabel(rejectActionStr));
	

		// Need to reset clonedObj values as well
		ArrayList list = new ArrayList();
		clonedPolWrapperObj.setMuvpnAllowedResources(list);
		Enumeration e = ((DefaultListModel) lstLocalResources.getModel()).elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			list.add(o);
		}

		cloneObj.setDescr(txtComment.getText());

		// A proxy name is kept only for the "Proxy" action. Every other action clears it to "".
		if (!(actionStr.equals("Proxy"))) {
			cloneObj.setProxy("");
		} else {
			String proxyName = "";
			ProxyActionObj proxyObj = (ProxyActionObj) cbxProxy.getSelectedItem();
			if (proxyObj != null) {
				proxyName = proxyObj.getName();
			}
			cloneObj.setProxy(proxyName);
		}

		if (!ckbAppAction.isSelected()) {
			cloneObj.setAppAction(null);
		} else {
			AppActionObj appActionObj = (AppActionObj) cbxAppAction.getSelectedItem();
			if (appActionObj == null) {
				cloneObj.setAppAction(null);
			} else {
				cloneObj.setAppAction(appActionObj.getName());
			}
		}

		cloneObj.setIpsMonitorEnabled(ckbEnableIPS.isSelected());

		// null is saved when the quota checkbox is not part of this pane, not false.
		if (!includeQuotaChkbox) {
			cloneObj.setQuotaEnabled(null);
		} else {
			cloneObj.setQuotaEnabled(ckbEnableQuota.isSelected());
		}

		TrafficMgmtObj trafficMgmtObj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
		String trafficMgmtStr = "";
		if (trafficMgmtObj != null) {
			trafficMgmtStr = trafficMgmtObj.getName();
		}
		// Both the literal "[None]" and the label-based none entry are saved as "", meaning no
		// traffic management.
		if ((trafficMgmtStr == null) || trafficMgmtStr.equals("[None]") || trafficMgmtStr.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			trafficMgmtStr = "";
		}
		cloneObj.setTrafficMgmt(trafficMgmtStr);
		

		TrafficMgmtObj trafficMgmtObj2 = (TrafficMgmtObj) cbxTrafficMgmtForward.getSelectedItem();
		if (trafficMgmtObj2 != null) {
			trafficMgmtStr = trafficMgmtObj2.getName();
		}
		if ((trafficMgmtStr == null) || trafficMgmtStr.equals("[None]") || trafficMgmtStr.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			trafficMgmtStr = "";
		}
		cloneObj.setForwardTrafficMgmt(trafficMgmtStr);

		TrafficMgmtObj trafficMgmtObj3 = (TrafficMgmtObj) cbxTrafficMgmtReverse.getSelectedItem();
		if (trafficMgmtObj3 != null) {
			trafficMgmtStr = trafficMgmtObj3.getName();
		}
		if ((trafficMgmtStr == null) || trafficMgmtStr.equals("[None]") || trafficMgmtStr.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
			trafficMgmtStr = "";
		}
		cloneObj.setReverseTrafficMgmt(trafficMgmtStr);

		ScheduleObj scheduleObj = (ScheduleObj) cbxSchedule.getSelectedItem();
		String scheduleStr = "";
		if (scheduleObj != null) {
			scheduleStr = scheduleObj.getName();
		}
		// Only the literal "[None]" is treated as no schedule.
		if ((scheduleStr == null) || scheduleStr.equals("[None]")) {
			scheduleStr = "";
		}
		cloneObj.setSchedule(scheduleStr);

		// Auto-block only applies to blocked or rejected connections
		boolean checked = false;
		// The flag is cleared for any other action, so a hidden checked box is never saved.
		if ((actionStr.equals("Block")) || (actionStr.equals("Reject"))) {
			checked = ckbAutoBlock.isSelected();
		}
		cloneObj.setAutoBlockSite(checked);

		if (cbxICMP.getSelectedIndex() == 0) {
			cloneObj.setIcmp(null);
		} else {
			cloneObj.setIcmp(cacheIcmpObj);
		}

		// 0 is the "no custom timeout" marker. The spinner's minimum of 1 keeps a checked box from
		// producing it.
		if (!ckbIdleTimeout.isSelected()) {
			cloneObj.setIdleTimeout(0);
		} else {
			int seconds = ((Integer) spnIdleTimeout.getValue()).intValue();
			cloneObj.setIdleTimeout(seconds);
		}

		QoSMarkingObj qosMarking = cloneObj.getQoSMarkingObj();
		if (ckbQoSMarking.isSelected()) {
			// This inverts the 1-based mapping in populateValues: index 0 is saved as field 1, and
			// an unchecked box saves 0.
			qosMarking.setMarkingField(cbxQoSType.getSelectedIndex() + 1);
		} else {
			qosMarking.setMarkingField(0);
		}
		// Index 2 is the third entry that populateValues built from method 1 with value 0. It is
		// stored as that pair and not as method 2.
		if (cbxMarkingMethod.getSelectedIndex() > 1) {
			qosMarking.setMarkingMethod(1);
			qosMarking.setMarkingValue(0);
		} else {
			qosMarking.setMarkingMethod(cbxMarkingMethod.getSelectedIndex());
			if (qosMarking.getMarkingField() == 1) {
				qosMarking.setMarkingValue(((Integer) QoSMarkingObj.dscpValueMap.get(new Integer(cbxMarkingValue.getSelectedIndex()))).intValue());
			} else {
				qosMarking.setMarkingValue(cbxMarkingValue.getSelectedIndex());
			}
		}
		if (ckbPriority.isSelected()) {
			qosMarking.setPriorityMethod(cbxPriorityType.getSelectedIndex() + 1);
		} else {
			qosMarking.setPriorityMethod(0);
		}
		qosMarking.setPriorityValue(cbxPriorityValue.getSelectedIndex());
	}

	@Override
	public Object getUserObject() {
		// This returns polWrapperObj, while editing goes through the cloned objects.
		return polWrapperObj;
	}

	@Override
	public void setGUIEnabled(boolean isEnabled) {
		txtName.setEnabled(isEnabled);
		ckbEnableService.setEnabled(isEnabled);
		btnGroupEdit.setEnabled(isEnabled);
		cbxFirewallAction.setEnabled(isEnabled);
		lstLocalResources.setEnabled(isEnabled);
		btnAddResource.setEnabled(isEnabled);
		btnRemoveResource.setEnabled(isEnabled);
		btnCopyFromGroup.setEnabled(isEnabled);
		btnUsers.setEnabled(isEnabled);
		txtComment.setEnabled(isEnabled);

		lblProxy.setEnabled(!isEnabled);
		cbxProxy.setEnabled(isEnabled);
		btnProxyEdit.setEnabled(isEnabled);
		btnProxyClone.setEnabled(isEnabled);
		ckbAppAction.setEnabled(isEnabled);
		cbxAppAction.setEnabled(isEnabled);
		btnAppActionEdit.setEnabled(isEnabled);
		btnAppActionClone.setEnabled(isEnabled);
		ckbEnableIPS.setEnabled(isEnabled);
		ckbEnableQuota.setEnabled(isEnabled);
		ckbAutoBlock.setEnabled(isEnabled);
		btnLogging.setEnabled(isEnabled);
		btnPolicyTags.setEnabled(isEnabled);
		cbxSchedule.setEnabled(isEnabled);
		btnScheduleEdit.setEnabled(isEnabled);
		btnScheduleNewOrClone.setEnabled(isEnabled);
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

		ckbQoSMarking.setEnabled(isEnabled);
		lblQoSType.setEnabled(isEnabled);
		cbxQoSType.setEnabled(isEnabled);
		lblMarkingMethod.setEnabled(isEnabled);
		cbxMarkingMethod.setEnabled(isEnabled);
		lblMarkingValue.setEnabled(isEnabled);
		cbxMarkingValue.setEnabled(isEnabled);
		ckbPriority.setEnabled(isEnabled);
		lblPriorityType.setEnabled(isEnabled);
		cbxPriorityType.setEnabled(isEnabled);
		lblPriorityValue.setEnabled(isEnabled);
		cbxPriorityValue.setEnabled(isEnabled);
	}

	private void enableRejectActions(boolean checkEnabledEdit) {
		// Reject options only apply when the firewall action is "rejected"
		String firewallSelected = (String) cbxFirewallAction.getSelectedItem();
		// The reject-action combo is enabled only when the selected label equals
		// FIREWALL_ACTION_REJECTED_LABEL. A true argument is overridden otherwise.
		if ((firewallSelected == null) || !firewallSelected.equals(FIREWALL_ACTION_REJECTED_LABEL)) {
			checkEnabledEdit = false;
		}
		cbxFirewallRejectAction.setEnabled(checkEnabledEdit);
	}

}
