package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Property pane for one service icon policy. populateValues copies the cloned policy, its wrapper
 * and routing data into the widgets.
 */
public class ServiceIconPropPane extends AbstractPropPane {

    private static String NO_LIMIT_LABEL = "No Limit";
    private static String CUSTOM_LABEL = "Custom";

    private boolean includeQuotaChkbox = true;
    private ICMPErrorHandlingObj cacheIcmpObj;
    private ServiceIconObj cloneObj;
    private PolicyObjUI clonedPolWrapperObj;
    private AlarmActionObj clonedAlarmObj;
    private boolean multiWanEnabled = false;
    
    private static String connectionsAreLbl;
    private final JLabel lblFirewallAction = new JLabel();
    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JComboBox cbxFirewallRejectAction = new JComboBox();
    private final JTextField txtName = new JTextField();
    private final JTextPane txtComment = new JTextPane();
    private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
    private final JComboBox cbxAppAction = new JComboBoxColorCoded();
    private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);
    private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);
    private final JComboBox cbxProxy = new JComboBoxColorCoded();
    private final JButton btnProxyClone = new JButton();
    private final JButton btnProxyEdit = new JButton();
    private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectLbl);
    private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    private final JComboBox cbxICMP = new JComboBox();

    private final JLabel lblServiceVal = new JLabel(" ");
    
    private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn);
    private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
    private final IPTextField txtSrcDnatIP = new IPTextField();
    private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);

    private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);
    private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);

    private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
    
    private IconAddrJList lstFrom = null;
    private IconAddrJList lstTo = null;

    private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
    private IPropertyManager propManager;

    private final JCheckBox ckbUsePolRouting = new JCheckBox(usePolicyBasedRoutingChkBox);
    private final JComboBox cbxPolRoutingIntf = new JComboBox();    
    private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox);
	private PolicyRoutingUI polRoutUI;
    
	private final JCheckBox ckbEnableSticky = new JCheckBox(enableStickyConnectionChkBox);
	private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(overrideMultiWANStickyConnectionSettingChkBox);
	
	private final JCheckBox ckbQoSMarking = new JCheckBox(overridePerInterfaceSettingsChkBox);
	private final JComboBox cbxQoSType = new JComboBox(QoSMarkingObj.MARKING_FIELD_LIST);
	private final JComboBox cbxMarkingMethod = new JComboBox(QoSMarkingObj.MARKING_METHOD_LIST);
	private final JComboBox cbxMarkingValue = new JComboBox(QoSMarkingObj.MARKING_VALUES_DSCP);
	private final JComboBox cbxPriorityType = new JComboBox(QoSMarkingObj.PRIORITY_METHODS);
	private final JComboBox cbxPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
	private final JComboBox cbxAudioPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
	private final JComboBox cbxVideoPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
        
    /**
     * Requires cloneObj, clonedPolWrapperObj and propManager to be set, and polRoutUI too when the
     * multi-WAN block runs. It replaces clonedAlarmObj and cacheIcmpObj on every call.
     */
    private void populateValues() {
        txtName.setText(cloneObj.getName());
        ckbEnableService.setSelected(cloneObj.isEnabled());

        Object [] args = { cloneObj.getService() };
        String lblStr = MessageFormat.format(connectionsAreLbl, args);
        lblFirewallAction.setText(lblStr);
        lblServiceVal.setText(cloneObj.getService());

        // set the firewall action combo box; a proxy policy shows as "Allow"
        String firewallAction = cloneObj.getFirewall();
        
        // The changed firewallAction is reused by the auto-block step below, so a Proxy policy is
        // treated as Allow there too.
        if (firewallAction != null && firewallAction.equals("Proxy")) {
            firewallAction = "Allow";
        }

        cbxFirewallAction.setSelectedItem(toFirewallActionLabel(firewallAction));
        String firewallRejectAction = cloneObj.getFirewallRejectAction();
        cbxFirewallRejectAction.setSelectedItem(toFirewallRejectActionLabel(firewallRejectAction));
        
        // src addresses...
        WFSAddr [] addresses = clonedPolWrapperObj.getTmpFromAddrs();

        ArrayList listAddress = new ArrayList();
        // The index is advanced inside the body. Every element is copied, and a null array would
        // throw here.
        for (int i=0; i<addresses.length; ) {
            listAddress.add(addresses[i++]);
        }
        // An empty list falls back to the default address. If that is null too, the list stays
        // empty.
        if (listAddress.size() == 0) {
            WFSAddr defaultAddr = defaultFrom();
			if (defaultAddr != null)
				listAddress.add(defaultAddr);
        }

        minAddrList(listAddress);
        updateAddrListEntries(lstFrom, listAddress);


        // destination addresses
        addresses = clonedPolWrapperObj.getTmpToAddrs();
        listAddress = new ArrayList();
        for (int i=0; i<addresses.length; ) {
            listAddress.add(addresses[i++]);
        }
        if (listAddress.size() == 0) {
            WFSAddr defaultAddr = defaultTo();
			if (defaultAddr != null)
				listAddress.add(defaultAddr);
        }

        minAddrList(listAddress);
        updateAddrListEntries(lstTo, listAddress);

        // multi WAN tab
		if (multiWanEnabled || hasVif()) {
		    // Algorithm 0 turns policy routing off. Any other value turns it on.
		    if (polRoutUI.getAlgorithm() == 0)
			    ckbUsePolRouting.setSelected(false);
		    else
		    	ckbUsePolRouting.setSelected(true);
		    
		    String defaultEntry = polRoutUI.primaryIntfName();
		    // A null primary interface becomes "", so the combo always gets a non-null default.
		    if (defaultEntry == null)
		    	defaultEntry = "";

		    UIUtils.setComboBoxEntries(cbxPolRoutingIntf, polRoutUI.allIntfs(), defaultEntry);

		    int entryCount = polRoutUI.selectedEntryCount();
		    // Failover is checked only with more than one selected interface: 2 entries checks it,
		    // 1 does not.
		    ckbFailover.setSelected(entryCount > 1);
		}

		String comment;
		ServiceObj svcObj = (ServiceObj)propManager.getProp("service", cloneObj.getService());

		// When the service is not found, the details table keeps whatever it showed before.
		if (svcObj != null) {
			ArrayList details = ServiceObj.getSettingsDetails(propManager, svcObj.getName());
			tblServiceDetails.setEntriesList(details);
		}

        // comment + policy tags
        comment = cloneObj.getDescr();
        txtComment.setText(comment);
        // Caret at 0 keeps the view at the start of the text.
        txtComment.setCaretPosition(0);
        
        comment = PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString();
        txtPolicyTags.setText(comment);
        txtPolicyTags.setCaretPosition(0);

        // proxy action
        ProxyActionObj[] proxyAct = proxyActionEntries(cloneObj.getService());
        String name = cloneObj.getProxy();

        // With no proxy action stored, the default for the first entry's type is chosen. With no
        // entries at all the selection is "".
        if (name == null || name.isEmpty()) {
            if (proxyAct != null && proxyAct.length > 0) {
                name = ConfigUtils.getDefaultProxyActionName(propManager, proxyAct[0].getType());
            }
            else {
                name = "";
            }
        }

        UIUtils.setComboBoxEntries(cbxProxy, proxyAct, name);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
        UIUtils.setComboBoxForeground(cbxProxy);

        // application control
        String appActionSetting = cloneObj.getAppAction();
        
        // A null app action is treated as "", which leaves the checkbox unchecked.
        if (appActionSetting == null) appActionSetting = "";
        ckbAppAction.setSelected(!appActionSetting.equals(""));
        UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appActionSetting);
        UIUtils.setComboBoxForeground(cbxAppAction);

        // enable intrusion prevention
        ckbEnableIPS.setSelected(cloneObj.isIpsMonitorEnabled() ? true : false);
        
        // enable bandwidth control
        if (includeQuotaChkbox) {
        	// isQuotaEnabled can return null, and null is shown as unchecked. Passing it straight
        	// in would throw when unboxed.
        	if (cloneObj.isQuotaEnabled() != null)
        		ckbEnableQuota.setSelected(cloneObj.isQuotaEnabled());
        	else
        		ckbEnableQuota.setSelected(false);
        }

        // NAT settings
        ckbOneToOneNAT.setSelected(cloneObj.getApplyOneToOneNatRules());
        // Dynamic NAT is on when either the global or the per-policy flag is set.
        ckbDnat.setSelected(cloneObj.getApplyGlobalDnat() || cloneObj.getApplyDnat());
        rdbDnatAllTraffic.setSelected(cloneObj.getApplyDnat());
        rdbDnatGlobal.setSelected(cloneObj.getApplyGlobalDnat());
        
        String srcDnatIPStr = UIUtils.nonZeroIP(cloneObj.getDnatSrcIP());
        
        // An empty result clears both the checkbox and the text field.
        if (srcDnatIPStr.equals("")) {
        	ckbSpecifySrcDnatIP.setSelected(false);
        	txtSrcDnatIP.setText("");
        } else {
        	ckbSpecifySrcDnatIP.setSelected(true);
        	txtSrcDnatIP.setText(srcDnatIPStr);
        }

        // traffic management
        setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), cloneObj.getTrafficMgmt(), true);
        setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), cloneObj.getForwardTrafficMgmt(), true);
        setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), cloneObj.getReverseTrafficMgmt(), true);
        
        // schedule
        UIUtils.setComboBoxEntries(cbxSchedule, scheduleEntries(), cloneObj.getSchedule());
        UIUtils.setComboBoxForeground(cbxSchedule);

        // auto block sites that attempt to connect
        boolean autoBlockSites = false;
        // Auto-block is kept only for Block or Reject. For any other action, including Proxy shown
        // as Allow, the box is cleared whatever the stored flag says.
        if ("Block".equals(firewallAction) || "Reject".equals(firewallAction)) {
	        autoBlockSites = cloneObj.isAutoBlockSite();
        }

        ckbAutoBlock.setSelected(autoBlockSites);

        Vector ratelimitVec = new Vector();
        ratelimitVec.add(NO_LIMIT_LABEL);
        ratelimitVec.add(CUSTOM_LABEL);
        // The model is rebuilt on every call. A rate of 0 or below shows No Limit with the spinner
        // hidden; 50 shows Custom with the spinner at 50.
        cbxConnRate.setModel(new DefaultComboBoxModel(ratelimitVec));
        int connRate = cloneObj.getConnectionRate();
        if (connRate <= 0) {
            cbxConnRate.setSelectedItem(NO_LIMIT_LABEL);
            spnConnRate.setVisible(false);
        }
        else {
            cbxConnRate.setSelectedItem(CUSTOM_LABEL);
            spnConnRate.setValue(new Integer(connRate));
            spnConnRate.setVisible(true);
        }

        // set alarm check box & combo box..
        clonedAlarmObj = null;
        // clonedAlarmObj was reset just above, so an alarm from an earlier call cannot carry over.
        String alarmObjName = cloneObj.getConnectionRateAlarm();
        
        if (alarmObjName != null && alarmObjName.equals("") == false) {
            ckbEnableAlarm.setSelected(true);
            AlarmActionObj obj = (AlarmActionObj)propManager.getProp("alarm-action", alarmObjName);

            if (obj != null) {
                // Edits go to a clone, not to the alarm action held by propManager.
                clonedAlarmObj = (AlarmActionObj)obj.clone();
            }
        }
        else {
            ckbEnableAlarm.setSelected(false);
        }

        // With no alarm name, or a failed lookup, a blank POLICY alarm with IP blocking off is
        // built, so clonedAlarmObj is never null after this.
        if (clonedAlarmObj == null) {
            String comment2 = "Created by Policy Manager";
            clonedAlarmObj = new AlarmActionObj("", comment2, false);
            clonedAlarmObj.setType("POLICY");
            clonedAlarmObj.setBlkIpEnable(false); // no block IP
        }

        ICMPErrorHandlingObj icmpObj = cloneObj.getIcmp();
        // Index 0 means no ICMP object. A fresh one is cached so cacheIcmpObj is never null.
        if (icmpObj == null) {
            cbxICMP.setSelectedIndex(0);
            cacheIcmpObj = new ICMPErrorHandlingObj();
        }
        else {
            cbxICMP.setSelectedIndex(1);
            // This caches the same reference held by cloneObj, not a copy.
            cacheIcmpObj = icmpObj;
        }

        // custom idle timeout
        int timeout = cloneObj.getIdleTimeout();
        
        // 0 means no custom timeout. The spinner then keeps its current value, 180 on first use.
        if (timeout == 0) {
            ckbIdleTimeout.setSelected(false);
        }
        else {
            ckbIdleTimeout.setSelected(true);
            spnIdleTimeout.setValue(new Integer(timeout));
        }
        
        boolean isALGPolicy = false;
        String sName = cloneObj.getService();
		// The H323-ALG and SIP-ALG names are compared ignoring case.
		if (sName != null) {
			if ((sName.equalsIgnoreCase("H323-ALG")) || (sName.equalsIgnoreCase("SIP-ALG")))
				isALGPolicy = true;
		}
        
        QoSMarkingObj qos = cloneObj.getQoSMarkingObj();
        
        // Override is on only when both the marking field and the priority method are non-zero.
        // The combo index is the stored value minus one, so marking field 2 selects index 1.
        ckbQoSMarking.setSelected((qos.getMarkingField() != 0)
        		&& (qos.getPriorityMethod() != 0)); 
        
        if (ckbQoSMarking.isSelected())
        	cbxQoSType.setSelectedIndex(qos.getMarkingField()-1);
        else
        	cbxQoSType.setSelectedIndex(0);

        // Marking method 1 with marking value 0 shows index 2 instead of 1, but not on ALG
        // policies.
        if ((qos.getMarkingMethod() == 1) && (qos.getMarkingValue() == 0) && !isALGPolicy)
        	cbxMarkingMethod.setSelectedIndex(2);
        else
        	cbxMarkingMethod.setSelectedIndex(qos.getMarkingMethod());
        	
        // marking fields other than 0 and 1 use IP precedence values, the rest DSCP values
        if((qos.getMarkingField() != 1) && (qos.getMarkingField() != 0))
        {
        	// Items are cleared before refilling so repeated calls do not stack the lists.
        	cbxMarkingValue.removeAllItems();
        	cbxAudioPriorityValue.removeAllItems();
        	cbxVideoPriorityValue.removeAllItems();
        	cbxDataPriorityValue.removeAllItems();
        	
	        for(int i=0; i <QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++)
	        {
	        	cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        	cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        	cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        	cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
	        }
	        
	        cbxMarkingValue.setSelectedIndex(qos.getMarkingValue());
	        cbxAudioPriorityValue.setSelectedIndex(qos.getAudioPriorityValue());
	        cbxVideoPriorityValue.setSelectedIndex(qos.getVideoPriorityValue());
	        cbxDataPriorityValue.setSelectedIndex(qos.getDataPriorityValue());
	        
        } else {
        	cbxMarkingValue.removeAllItems();
        	cbxAudioPriorityValue.removeAllItems();
        	cbxVideoPriorityValue.removeAllItems();
        	cbxDataPriorityValue.removeAllItems();
	        for(int i=0; i <QoSMarkingObj.MARKING_VALUES_DSCP.length; i++)
	        {
	        	cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        	cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        	cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        	cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
	        }
	        
	        cbxMarkingValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getMarkingValue()))).intValue());
	        cbxAudioPriorityValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getAudioPriorityValue()))).intValue());
	        cbxVideoPriorityValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getVideoPriorityValue()))).intValue());
	        cbxDataPriorityValue.setSelectedIndex(((Integer)QoSMarkingObj.dscpValueStrMap.get(new Integer(qos.getDataPriorityValue()))).intValue());
	    }
        
        // On ALG policies the enabled state is left as it is. Otherwise the marking value is
        // editable only while method index 1 is selected.
        if (!isALGPolicy)
        	cbxMarkingValue.setEnabled((cbxMarkingMethod.getSelectedIndex() == 1));
        
        if (ckbQoSMarking.isSelected())
        	cbxPriorityType.setSelectedIndex(qos.getPriorityMethod()-1);
        else 
            cbxPriorityType.setSelectedIndex(0);
        
        // The stored priority value is used directly as the combo index.
        cbxPriorityValue.setSelectedIndex(qos.getPriorityValue());

        // 180 seconds is set first, so it is what shows when global settings are used or the
        // sticky timer is 0.
        pnlStickyTimeSetting.setTimeInLargestUnit(180, TimeInputPanel.SECONDS);

		if (multiWanEnabled) {
			// set Use Global Muti WAN Sticky Timer settings
			boolean useGlobal = cloneObj.getUseGlobalStickyConnSettings();

			// Using the global settings clears both the override and the enable box.
			if (useGlobal) {
				ckbOverrideMultiWanSticky.setSelected(false);
				ckbEnableSticky.setSelected(false);
			} else {
				ckbOverrideMultiWanSticky.setSelected(true);
				boolean isEnableSticky = cloneObj.getPolicyStickyTimer() > 0;
				ckbEnableSticky.setSelected(isEnableSticky);
				// Any timer above 0 counts as enabled and is shown in its largest unit.
				if (isEnableSticky)
					pnlStickyTimeSetting.setTimeInLargestUnit(cloneObj.getPolicyStickyTimer(), TimeInputPanel.SECONDS);
			}	
		}
	}
}
