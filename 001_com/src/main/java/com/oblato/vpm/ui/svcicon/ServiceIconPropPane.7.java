package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.TimeInputPanel;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Property pane that edits a cloned service icon object and a cloned policy wrapper; syncValues
 * copies the widget state into those clones.
 */
public class ServiceIconPropPane extends AbstractPropPane {

    private PolicyObjUI polWrapperObj;

    // cloned policy wrapper that receives the edited from/to addresses
    private PolicyObjUI clonedPolWrapperObj;

    private ServiceIconObj cloneObj;

    /**
     * Compared against the connection-rate combo selection in syncValues.
     */
    private static String NO_LIMIT_LABEL = "No Limit";
    
    private static final String FIREWALL_ACTION_REJECTED_LABEL;
    
    private static final String TRAFFIC_MGMT_NONE_ENTRY;
 
    private boolean globalQuotaEnabled = false;
    
    private boolean includeQuotaChkbox = true;
  
    private boolean multiWanEnabled = false;
    
    private final JComboBox cbxFirewallAction = new JComboBox();
    
    private final JComboBox cbxFirewallRejectAction = new JComboBox();

    private final JTextField txtName = new JTextField();

    private final JTextPane txtComment = new JTextPane();

    private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);

    private final JComboBox cbxAppAction = new JComboBoxColorCoded();
    
    private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);

    private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);
    
	private final JComboBox cbxProxy = new JComboBoxColorCoded();

    private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectLbl);

    private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);

    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();

    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    
    private final JComboBox cbxICMP = new JComboBox();

    //dynamic nat
    private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn);

    private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);

    private final IPTextField txtSrcDnatIP = new IPTextField();

    private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);

    private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);

    private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);

    //idle timeout
    private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);

    /**
     * Default 180, minimum 1, no practical maximum.
     */
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);

    private IconAddrJList lstFrom = null;
    
    private IconAddrJList lstTo = null;
    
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

    private final JComboBox cbxDataPriorityValue = new JComboBox(QoSMarkingObj.PRIORITY_VALUES);
    
    private final JComboBox cbxConnRate = new JComboBox();
    
    private JSpinner spnConnRate = new IntSpinner();

    private TimeInputPanel pnlStickyTimeSetting;
    
    private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();

    private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
    
    /**
     * Stored on the clone whenever an ICMP entry other than index 0 is selected.
     */
    private ICMPErrorHandlingObj cacheIcmpObj;
    
	private boolean proxyService;
	
	private boolean containProxyActions;

    private void syncValues() {
    	
    	cloneObj.setName(txtName.getText().trim());
    	
    	cloneObj.setEnabled(ckbEnableService.isSelected());
    	
        String s = (String)cbxFirewallAction.getSelectedItem();
        // With no selection, "" is passed on to the label mapping.
        if (s == null) {
            s = "";
        }
        // s is the mapped action and is reused by the auto-block check below. After it becomes
        // "Proxy", auto-block is stored as false.
        s = fromFirewallActionLabel(s);
        if (s.equals("Allow") && this.proxyService &&
        		containProxyActions){
        	s = "Proxy";
        }
        cloneObj.setFirewall(s);
        
        String rejectAction = (String) cbxFirewallRejectAction.getSelectedItem();
        String polRejectAction = fromFirewallRejectActionLabel(rejectAction);
        cloneObj.setFirewallRejectAction(polRejectAction);

        ArrayList<WFSAddr> from = new ArrayList<WFSAddr>();
        getListEntries(lstFrom, from);
        Object[] fromArr = from.toArray();
        // The temporary lists are cleared before refilling, so entries removed in the list do not
        // linger. Addresses go to the cloned wrapper, not to cloneObj.
        clonedPolWrapperObj.clearTmpFromAddrs();
        for (int i = 0; i < fromArr.length; i++) {
        	clonedPolWrapperObj.addTmpFromAddr((WFSAddr) fromArr[i]);
        }

        ArrayList<WFSAddr> to = new ArrayList<WFSAddr>();
        getListEntries(lstTo, to);
        Object[] toArr = to.toArray();
        clonedPolWrapperObj.clearTmpToAddrs();
        for (int i = 0; i < toArr.length; i++) {
        	clonedPolWrapperObj.addTmpToAddr((WFSAddr) toArr[i]);
        }

        cloneObj.setDescr(txtComment.getText());

        //proxy
        ProxyActionObj p = (ProxyActionObj)cbxProxy.getSelectedItem();
        String s2 = "";

        if (p != null ) {
        	s2 = p.getName();
        }
        cloneObj.setProxy(s2);

        //application control
        if (!ckbAppAction.isSelected()){
        	cloneObj.setAppAction(null);
        }
        else {
        	AppActionObj a = (AppActionObj)cbxAppAction.getSelectedItem();
        	if (a == null) {
        		cloneObj.setAppAction(null);
        	}
        	else {
        		cloneObj.setAppAction(a.getName());
        	}
        }
        
        //IPS
        cloneObj.setIpsMonitorEnabled(ckbEnableIPS.isSelected());
        //IPS end
        
        //Quota Monitor
        if (!includeQuotaChkbox ) {
        	// null is stored when the quota checkbox is not part of this pane, so that case stays
        	// distinct from true and false.
        	cloneObj.setQuotaEnabled(null);
        }        
        else {
        	cloneObj.setQuotaEnabled(ckbEnableQuota.isSelected());
	        if (ckbEnableQuota.isSelected() && globalQuotaEnabled) {
	        	//quota stays on only if the policy contains a user or group
	        	if (!containUserOrGroup()) {
	        		cloneObj.setQuotaEnabled(false);
	        	}	            
	        }        
        }
        //Quota Monitor end

        // nat
        cloneObj.setApplyOneToOneNatRules(ckbOneToOneNAT.isSelected());
        cloneObj.setApplyGlobalDnat(ckbDnat.isSelected() && rdbDnatGlobal.isSelected());
        cloneObj.setApplyDnat(ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected());

        // The source IP is kept only for dynamic NAT on all traffic with the checkbox set; every
        // other combination stores "".
        if (ckbDnat.isSelected() &&
            rdbDnatAllTraffic.isSelected()) {
            if ( ckbSpecifySrcDnatIP.isSelected() ) {
                cloneObj.setDnatSrcIP(txtSrcDnatIP.getText());
            }
            else {
                cloneObj.setDnatSrcIP("");
            }
        }
        else {
            cloneObj.setDnatSrcIP("");
        }

        TrafficMgmtObj t = (TrafficMgmtObj)cbxTrafficMgmt.getSelectedItem();
        String tmt = "";

        if (t != null) {
        	tmt = t.getName();
        }

        // Both the literal "[None]" and the none entry are stored as an empty name.
        if ( tmt == null ||
        		tmt.equals("[None]") ||
        		tmt.equals(TRAFFIC_MGMT_NONE_ENTRY) ) {
        	tmt = "";
        }
        cloneObj.setTrafficMgmt(tmt);
        
        //forward/reverse traffic mgmt
        t = (TrafficMgmtObj)cbxTrafficMgmtForward.getSelectedItem();
        
        if (t != null) {
        	tmt = t.getName();
        }
        
        if ( tmt == null ||
        		tmt.equals("[None]") ||
        		tmt.equals(TRAFFIC_MGMT_NONE_ENTRY) ) {
        	tmt = "";
        }
        
        cloneObj.setForwardTrafficMgmt(tmt);
        
        t = (TrafficMgmtObj)cbxTrafficMgmtReverse.getSelectedItem();
        
        if (t != null) {
        	tmt = t.getName();
        }
        
        if ( tmt == null ||
        		tmt.equals("[None]") ||
        		tmt.equals(TRAFFIC_MGMT_NONE_ENTRY) ) {
        	tmt = "";
        }
        
        cloneObj.setReverseTrafficMgmt(tmt);

        ScheduleObj sch = (ScheduleObj)cbxSchedule.getSelectedItem();
        String schName = "";

        if (sch != null) {
        	schName = sch.getName();
        }
        if ( schName == null ||
             schName.equals("[None]") ) {
        	schName = "";
        }
        cloneObj.setSchedule(schName);

        boolean autoBlockEnabled = false;
        //only Block and Reject have the auto-block option
        if ( s.equals("Block") ||
        		s.equals("Reject")
        		) {
        	autoBlockEnabled = ckbAutoBlock.isSelected();
        }        
        cloneObj.setAutoBlockSite(autoBlockEnabled);
        
    	if ( ((String) (cbxConnRate.getSelectedItem())).equals(NO_LIMIT_LABEL) ) {
    		// 0 stands for no connection rate limit.
    		cloneObj.setConnectionRate(0);
    	}
    	else {
    		cloneObj.setConnectionRate(((IntSpinner) spnConnRate).getLegalValue());
    	}
    	
    	//icmp setting 
    	if (this.cbxICMP.getSelectedIndex() == 0) {
        	//none selected
    		cloneObj.setIcmp(null);
        }
    	else {
    		cloneObj.setIcmp(this.cacheIcmpObj);
    	}

        // idle timeout
    	if ( !ckbIdleTimeout.isSelected() ) {
    		// 0 stands for "no custom timeout". The spinner's minimum of 1 keeps a custom value
    		// from ever looking like that.
    		cloneObj.setIdleTimeout(0);
    	}
    	else {
    		int timeout = ((Integer)spnIdleTimeout.getValue()).intValue();
    		cloneObj.setIdleTimeout(timeout);
    	}
    	
    	QoSMarkingObj qos = cloneObj.getQoSMarkingObj();
    	if (this.ckbQoSMarking.isSelected()) {
    		//get value from combobox
    		qos.setMarkingField(this.cbxQoSType.getSelectedIndex() + 1);
    		qos.setPriorityMethod(this.cbxPriorityType.getSelectedIndex() + 1);
    	}
    	else {
    		//off
    		qos.setMarkingField(0);
    		qos.setPriorityMethod(0);
    	}    	
    	
    	//H323-ALG and SIP-ALG always use proxy marking
    	String svcName = cloneObj.getService();
    	// H323-ALG and SIP-ALG always get proxy marking and priority method 2, even when the
    	// override checkbox is clear and the lines above have set the priority method to 0.
    	if (svcName != null && (svcName.equalsIgnoreCase("H323-ALG") ||
    			svcName.equalsIgnoreCase("SIP-ALG"))) {
    		qos.setProxyMarking(true);
    		qos.setPriorityMethod(2);
    	}         
        
        // A marking method index above 1 is not stored. It resets the method to 1 and zeroes every
        // marking and priority value.
        if (this.cbxMarkingMethod.getSelectedIndex() > 1) {
        	//reset marking values
        	qos.setMarkingMethod(1);
        	qos.setMarkingValue(0);
        	qos.setAudioPriorityValue(0);
        	qos.setVideoPriorityValue(0);
        	qos.setDataPriorityValue(0);
        }
        else {
        	qos.setMarkingMethod(this.cbxMarkingMethod.getSelectedIndex());
        	// This reads back the marking field set above, so the checkbox block must run first.
        	// For a DSCP field (1), the combo index is translated through dscpValueMap; for other
        	// fields the index itself is stored.
        	if (qos.getMarkingField() == 1) {
        		//get the real DSCP value from dscpValueMap;
        		qos.setMarkingValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxMarkingValue.getSelectedIndex())));
        		qos.setAudioPriorityValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxAudioPriorityValue.getSelectedIndex())));
        		qos.setVideoPriorityValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxVideoPriorityValue.getSelectedIndex())));
        		qos.setDataPriorityValue((Integer)QoSMarkingObj.dscpValueMap.get(new Integer(this.cbxDataPriorityValue.getSelectedIndex())));
        	}
        	else {
        		qos.setMarkingValue(this.cbxMarkingValue.getSelectedIndex());
        		qos.setAudioPriorityValue(this.cbxAudioPriorityValue.getSelectedIndex());
        		qos.setVideoPriorityValue(this.cbxVideoPriorityValue.getSelectedIndex());
        		qos.setDataPriorityValue(this.cbxDataPriorityValue.getSelectedIndex());
        	}
        }
        
        // The priority value is stored as the raw combo index whatever marking method or field is
        // chosen.
        qos.setPriorityValue(this.cbxPriorityValue.getSelectedIndex());
        
    	// Per-policy sticky settings apply only with multi-WAN on and no server load sharing. The
    	// override counts only if its checkbox is both selected and enabled.
    	if (multiWanEnabled && !containServerLoadSharing()) {
    		//policy sticky settings do not apply with server load sharing
    		if (ckbOverrideMultiWanSticky.isSelected() &&
        			ckbOverrideMultiWanSticky.isEnabled()) {
            	//overridden 
            	cloneObj.setUseGlobalStickyConnSettings(false);
            	int policyStickyTimer = 0;
            	// A timer of 0 is stored when stickiness is off or the time panel is disabled,
            	// even while the global settings are overridden.
            	if (ckbEnableSticky.isSelected() && pnlStickyTimeSetting.isEnabled()) {
            		policyStickyTimer = pnlStickyTimeSetting.getTimeInSecond();
            	}
            	
            	cloneObj.setPolicyStickyTimer(policyStickyTimer);
            }
            else {
            	//set for multiWanEnabled with no override checkbox selected
            	//use global setting
                cloneObj.setUseGlobalStickyConnSettings(true);
            	cloneObj.setPolicyStickyTimer(0);
            }	
    	}
    	else {
    		//set for not multiWanEnabled, set default global setting
    		cloneObj.setUseGlobalStickyConnSettings(true);
        	cloneObj.setPolicyStickyTimer(0);
    	}
    }

    @Override
    public Object getUserObject() {
        return polWrapperObj;
    }
 
    /**
     * The reject-action combo is enabled only while the firewall action shows the rejected label;
     * otherwise the argument is overridden to false.
     */
    private void enableRejectActions(boolean enable) {
    	
    	String fwAction = (String) cbxFirewallAction.getSelectedItem();
		if (fwAction == null || !fwAction.equals(FIREWALL_ACTION_REJECTED_LABEL)) {
			enable = false;
		}
    	
    	cbxFirewallRejectAction.setEnabled(enable);
    }
}
