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
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Policy Property Tab panel
 *
 */
public class ServiceIconPropPane extends AbstractPropPane {
    /**
     * A connection rate combo entry equal to this label stores a rate of 0.
     */
    private static String NO_LIMIT_LABEL = "No Limit";
    private static String tlsSettingEnabled;
    private static String tlsSettingRequired;
    private static final String TRAFFIC_MGMT_NONE_ENTRY;
    private PolicyObjUI clonedPolWrapperObj;
    private ServiceIconObj cloneObj;
    private boolean globalQuotaEnabled = false;
    private boolean includeQuotaChkbox = true;
    private boolean includeMobileSecurityChkbox = true;
    private boolean proxyService;
    private boolean containProxyActions;
    private ICMPErrorHandlingObj cacheIcmpObj;
    private boolean multiWanEnabled = false;
    private PolicyRoutingUI polRoutUI;
    private boolean showIMAPSRelatedInfo = false;
    private boolean showPOP3SRelatedInfo = false;
    private boolean showSMTPSRelatedInfo = false;
    private final JComboBox cbxFirewallAction = new JComboBox<>();
    private final JComboBox cbxFirewallRejectAction = new JComboBox<>();
    private final JTextField txtName = new JTextField();
    private final JTextPane txtComment = new JTextPane();
    private final JCheckBox ckbAppAction = new JCheckBox(ServiceIconPropPane.enableAppControlLbl);
    private final JComboBox cbxAppAction = new JComboBoxColorCoded();
    private final JCheckBox ckbEnableIPS = new JCheckBox(ServiceIconPropPane.enableIPSLbl);
    private final JCheckBox ckbEnableQuota = new JCheckBox(ServiceIconPropPane.enableQuotaLbl);
    private final JCheckBox ckbEnableTorBlocking = new JCheckBox(ServiceIconPropPane.enableTorblocking);
    private final JCheckBox ckbEnableComplianceCheck = new JCheckBox(ServiceIconPropPane.enableComplianceChecklbl);
    private final JCheckBox ckbEnableNonCompliantDrop = new JCheckBox(ServiceIconPropPane.enableNonCompliantDroplbl);
    private final JComboBoxColorCodedWithContAct cbxProxy = new JComboBoxColorCodedWithContAct();
    private final JCheckBox ckbAutoBlock = new JCheckBox(ServiceIconPropPane.autoBlockSitesThatAttemptToConnectLbl);
    private final JCheckBox ckbEnableService = new JCheckBox(ServiceIconPropPane.enableChkBox);
    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    private final JComboBox cbxICMP = new JComboBox<>();
    private final JRadioButton rdbDnatGlobal = new JRadioButton(ServiceIconPropPane.useNetworkNATSettingsRadioBtn);
    private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(ServiceIconPropPane.setSourceIPChkBox);
    private final IPTextField txtSrcDnatIP = new IPTextField();
    private final JCheckBox ckbDnat = new JCheckBox(ServiceIconPropPane.dynamicNATChkBox);
    private final JRadioButton rdbDnatAllTraffic = new JRadioButton(ServiceIconPropPane.allTrafficInThisPolicyRadioBtn);
    private final JCheckBox ckbOneToOneNAT = new JCheckBox(ServiceIconPropPane.oneToOneNATUseNetworkNATSettingsChkBox);
    private final JCheckBox ckbIdleTimeout = new JCheckBox(ServiceIconPropPane.specifyCustomIdleTimeoutChkBox);
    /**
     * Default 180, minimum 1, step 1.
     */
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
    private IconAddrJList lstFrom = null;
    private IconAddrJList lstTo = null;
    private final JCheckBox ckbRouteOutboundTraffic = new JCheckBox(ServiceIconPropPane.usePolicyBasedRoutingChkBox);
    private final JCheckBox ckbTemplateSdWan = new JCheckBox(ServiceIconPropPane.useSdWanActionChkBox);
    private final JCheckBox ckbEnableSticky = new JCheckBox(ServiceIconPropPane.enableStickyConnectionChkBox);
    private final JCheckBox ckbOverrideMultiWanSticky = new JCheckBox(ServiceIconPropPane.overrideMultiWANStickyConnectionSettingChkBox);
    private final JCheckBox ckbQoSMarking = new JCheckBox(ServiceIconPropPane.overridePerInterfaceSettingsChkBox);
    private final JComboBox cbxQoSType = new JComboBox<>(QoSMarkingObj.MARKING_FIELD_LIST);
    private final JComboBox cbxMarkingMethod = new JComboBox<>(QoSMarkingObj.MARKING_METHOD_LIST);
    private final JComboBox cbxMarkingValue = new JComboBox<>(QoSMarkingObj.MARKING_VALUES_DSCP);
    private final JComboBox cbxPriorityType = new JComboBox<>(QoSMarkingObj.PRIORITY_METHODS);
    private JSpinner spnConnRate = new IntSpinner();

    /**
     * Copies the values shown in the UI into the cloned policy objects.
     */
    private void syncValues() {
        // The name is stored without leading or trailing spaces.
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setEnabled(ckbEnableService.isSelected());
        // A missing selection is passed on as an empty label rather than null.
        String actionLabel = (String) cbxFirewallAction.getSelectedItem();
        if (actionLabel == null) {
            actionLabel = "";
        }
        String firewallAction = fromFirewallActionLabel(actionLabel);
        // an allowing proxy policy with proxy actions is stored as a proxy
        if (firewallAction.equals("Allow") && proxyService && containProxyActions) {
            firewallAction = "Proxy";
        }
        cloneObj.setFirewall(firewallAction);
        String rejectActionLabel = (String) cbxFirewallRejectAction.getSelectedItem();
        cloneObj.setFirewallRejectAction(fromFirewallRejectActionLabel(rejectActionLabel));
        ArrayList fromList = new ArrayList<>();
        getListEntries(lstFrom, fromList);
        Object[] fromEntries = fromList.toArray();
        // The temporary address lists are cleared before refilling, so repeated syncs do not
        // duplicate entries.
        clonedPolWrapperObj.clearTmpFromAddrs();
        for (int i = 0; i < fromEntries.length; i++) {
            clonedPolWrapperObj.addTmpFromAddr((WFSAddr) fromEntries[i]);
        }
        ArrayList toList = new ArrayList<>();
        getListEntries(lstTo, toList);
        Object[] toEntries = toList.toArray();
        clonedPolWrapperObj.clearTmpToAddrs();
        for (int i = 0; i < toEntries.length; i++) {
            clonedPolWrapperObj.addTmpToAddr((WFSAddr) toEntries[i]);
        }
        // The TLS setting is kept only for IMAPS, POP3S or SMTPS. Any label other than enabled or
        // required, including no selection, is stored as TLS_DISABLED.
        if (!showIMAPSRelatedInfo && !showPOP3SRelatedInfo && !showSMTPSRelatedInfo) {
            cloneObj.setTLSSetting(null);
        } else {
            String tlsLabel = (String) cbxTLSSupport.getSelectedItem();
            if (tlsSettingEnabled.equals(tlsLabel)) {
                cloneObj.setTLSSetting("TLS_ENABLED");
            } else if (tlsSettingRequired.equals(tlsLabel)) {
                cloneObj.setTLSSetting("TLS_REQUIRED");
            } else {
                cloneObj.setTLSSetting("TLS_DISABLED");
            }
        }
        cloneObj.setDescr(txtComment.getText());
        ProxyActionObj proxyAction = (ProxyActionObj) cbxProxy.getSelectedItem();
        // With no proxy action selected, an empty name is stored.
        String proxyName = "";
        if (proxyAction != null) {
            proxyName = proxyAction.getName();
        }
        cloneObj.setProxy(proxyName);
        // An app action is stored only when the checkbox is selected and an entry is chosen;
        // otherwise it is null.
        if (!ckbAppAction.isSelected()) {
            cloneObj.setAppAction(null);
        } else {
            AppActionObj appAction = (AppActionObj) cbxAppAction.getSelectedItem();
            if (appAction == null) {
                cloneObj.setAppAction(null);
            } else {
                cloneObj.setAppAction(appAction.getName());
            }
        }
        // The deny page flag is reset to true first, and only a selected geo action lets the
        // checkbox change it.
        cloneObj.setShowGeoDenyPageEnabled(true);
        if (!enableGeoLocationCheckbox.isSelected()) {
            cloneObj.setGeoAction("");
        } else {
            GeoActionUIObj geoAction = (GeoActionUIObj) cbxGeoAction.getSelectedItem();
            if (geoAction != null) {
                cloneObj.setGeoAction(geoAction.getGEOActionObj().getName());
                cloneObj.setShowGeoDenyPageEnabled(enableGeoDenyPageCheckbox.isSelected());
            } else {
                cloneObj.setGeoAction("");
            }
        }
        cloneObj.setIpsMonitorEnabled(ckbEnableIPS.isSelected());
        // Null means the quota option is not offered, which is distinct from false.
        if (!includeQuotaChkbox) {
            cloneObj.setQuotaEnabled(null);
        } else {
            cloneObj.setQuotaEnabled(ckbEnableQuota.isSelected());
            // with global quota on, quota only applies to policies with users or groups
            if (ckbEnableQuota.isSelected() && globalQuotaEnabled && !containUserOrGroup()) {
                cloneObj.setQuotaEnabled(false);
            }
        }
        cloneObj.setTorBlockEnabled(ckbEnableTorBlocking.isSelected());
        // Both mobile security values become null when the checkbox group is not offered.
        if (!includeMobileSecurityChkbox) {
            cloneObj.setComplianceCheckEnable(null);
            cloneObj.setNonCompliantDropEnable(null);
        } else {
            cloneObj.setComplianceCheckEnable(ckbEnableComplianceCheck.isSelected());
            cloneObj.setNonCompliantDropEnable(ckbEnableNonCompliantDrop.isSelected());
        }
        cloneObj.setApplyOneToOneNatRules(ckbOneToOneNAT.isSelected());
        // The global and all-traffic DNAT flags come from radio buttons, so at most one is true.
        // Both are false when dynamic NAT is unchecked.
        cloneObj.setApplyGlobalDnat(ckbDnat.isSelected() && rdbDnatGlobal.isSelected());
        cloneObj.setApplyDnat(ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected());
        // A source IP is kept only for all-traffic DNAT with the source IP checkbox selected;
        // every other case stores an empty string.
        if (ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected()) {
            if (ckbSpecifySrcDnatIP.isSelected()) {
                cloneObj.setDnatSrcIP(txtSrcDnatIP.getText());
            } else {
                cloneObj.setDnatSrcIP("");
            }
        } else {
            cloneObj.setDnatSrcIP("");
        }
        TrafficMgmtObj trafficMgmt = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
        String trafficMgmtName = "";
        if (trafficMgmt != null) {
            trafficMgmtName = trafficMgmt.getName();
        }
        // Both "[None]" and TRAFFIC_MGMT_NONE_ENTRY mean no traffic management and are stored as
        // an empty name.
        if (trafficMgmtName == null || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            trafficMgmtName = "";
        }
        cloneObj.setTrafficMgmt(trafficMgmtName);
        // When the forward combo has no selection, the name already normalized for the main
        // traffic management is stored again. The same carry-over applies to the reverse combo.
        TrafficMgmtObj forwardTrafficMgmt = (TrafficMgmtObj) cbxTrafficMgmtForward.getSelectedItem();
        if (forwardTrafficMgmt != null) {
            trafficMgmtName = forwardTrafficMgmt.getName();
        }
        if (trafficMgmtName == null || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            trafficMgmtName = "";
        }
        cloneObj.setForwardTrafficMgmt(trafficMgmtName);
        TrafficMgmtObj reverseTrafficMgmt = (TrafficMgmtObj) cbxTrafficMgmtReverse.getSelectedItem();
        if (reverseTrafficMgmt != null) {
            trafficMgmtName = reverseTrafficMgmt.getName();
        }
        if (trafficMgmtName == null || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            trafficMgmtName = "";
        }
        cloneObj.setReverseTrafficMgmt(trafficMgmtName);
        ScheduleObj schedule = (ScheduleObj) cbxSchedule.getSelectedItem();
        String scheduleName = "";
        if (schedule != null) {
            scheduleName = schedule.getName();
        }
        if (scheduleName == null || scheduleName.equals("[None]")) {
            scheduleName = "";
        }
        cloneObj.setSchedule(scheduleName);
        boolean autoBlock = false;
        // Auto-block is kept only for Block or Reject and is stored as false for any other action,
        // whatever the checkbox shows. It is tested after an allowing proxy policy has been
        // rewritten to "Proxy".
        if (firewallAction.equals("Block") || firewallAction.equals("Reject")) {
            autoBlock = ckbAutoBlock.isSelected();
        }
        cloneObj.setAutoBlockSite(autoBlock);
        // A connection rate of 0 stands for no limit.
        if (((String) cbxConnRate.getSelectedItem()).equals(NO_LIMIT_LABEL)) {
            cloneObj.setConnectionRate(0);
        } else {
            cloneObj.setConnectionRate(((IntSpinner) spnConnRate).getLegalValue());
        }
        // The first ICMP entry stores null, and any other entry stores the cached ICMP object.
        if (cbxICMP.getSelectedIndex() == 0) {
            cloneObj.setIcmp(null);
        } else {
            cloneObj.setIcmp(cacheIcmpObj);
        }
        // An idle timeout of 0 means no custom timeout. The spinner itself only allows values from
        // 1 upward, starting at 180.
        if (!ckbIdleTimeout.isSelected()) {
            cloneObj.setIdleTimeout(0);
        } else {
            int idleTimeout = (Integer) spnIdleTimeout.getValue();
            cloneObj.setIdleTimeout(idleTimeout);
        }
        QoSMarkingObj qoSMarkingObj = cloneObj.getQoSMarkingObj();
        if (ckbQoSMarking.isSelected()) {
            // The combo index is shifted by one because 0 means no override. For example, the
            // second entry (index 1) is stored as 2.
            qoSMarkingObj.setMarkingField(cbxQoSType.getSelectedIndex() + 1);
            qoSMarkingObj.setPriorityMethod(cbxPriorityType.getSelectedIndex() + 1);
        } else {
            qoSMarkingObj.setMarkingField(0);
            qoSMarkingObj.setPriorityMethod(0);
        }
        String service = cloneObj.getService();
        // H323-ALG and SIP-ALG always get proxy marking and priority method 2, even when the
        // per-interface override is unchecked.
        if (service != null && (service.equalsIgnoreCase("H323-ALG") || service.equalsIgnoreCase("SIP-ALG"))) {
            qoSMarkingObj.setProxyMarking(true);
            qoSMarkingObj.setPriorityMethod(2);
        }
        // A marking method index above 1 is stored as method 1, with the marking value and all
        // three priority values set to 0.
        if (cbxMarkingMethod.getSelectedIndex() > 1) {
            qoSMarkingObj.setMarkingMethod(1);
            qoSMarkingObj.setMarkingValue(0);
            qoSMarkingObj.setAudioPriorityValue(0);
            qoSMarkingObj.setVideoPriorityValue(0);
            qoSMarkingObj.setDataPriorityValue(0);
        } else {
            qoSMarkingObj.setMarkingMethod(cbxMarkingMethod.getSelectedIndex());
            // DSCP marking maps the list index to its DSCP value
            if (qoSMarkingObj.getMarkingField() == 1) {
                qoSMarkingObj.setMarkingValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxMarkingValue.getSelectedIndex()));
                qoSMarkingObj.setAudioPriorityValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxAudioPriorityValue.getSelectedIndex()));
                qoSMarkingObj.setVideoPriorityValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxVideoPriorityValue.getSelectedIndex()));
                qoSMarkingObj.setDataPriorityValue((Integer) QoSMarkingObj.dscpValueMap.get(cbxDataPriorityValue.getSelectedIndex()));
            } else {
                qoSMarkingObj.setMarkingValue(cbxMarkingValue.getSelectedIndex());
                qoSMarkingObj.setAudioPriorityValue(cbxAudioPriorityValue.getSelectedIndex());
                qoSMarkingObj.setVideoPriorityValue(cbxVideoPriorityValue.getSelectedIndex());
                qoSMarkingObj.setDataPriorityValue(cbxDataPriorityValue.getSelectedIndex());
            }
        }
        // The priority value is always stored from its combo index, whatever the override and
        // marking method settings.
        qoSMarkingObj.setPriorityValue(cbxPriorityValue.getSelectedIndex());
        // A per-policy sticky timer is stored only with multi-WAN on, no server load sharing, and
        // the override checkbox both selected and enabled. Otherwise the global settings apply
        // with a timer of 0.
        if (multiWanEnabled && !containServerLoadSharing()) {
            if (ckbOverrideMultiWanSticky.isSelected() && ckbOverrideMultiWanSticky.isEnabled()) {
                cloneObj.setUseGlobalStickyConnSettings(false);
                int stickyTimer = 0;
                // The timer stays 0 when sticky connections are off or the time panel is disabled.
                if (ckbEnableSticky.isSelected() && pnlStickyTimeSetting.isEnabled()) {
                    stickyTimer = pnlStickyTimeSetting.getTimeInSecond();
                }
                cloneObj.setPolicyStickyTimer(stickyTimer);
            } else {
                cloneObj.setUseGlobalStickyConnSettings(true);
                cloneObj.setPolicyStickyTimer(0);
            }
        } else {
            cloneObj.setUseGlobalStickyConnSettings(true);
            cloneObj.setPolicyStickyTimer(0);
        }
        // Every action other than Allow, including the rewritten "Proxy", clears logging for
        // reports. For Allow the stored value is left as it was.
        if (!"Allow".equals(firewallAction)) {
            cloneObj.setLogForReports(false);
        }
        // Policy-based routing with the second routing entry stores the SD-WAN action with
        // algorithm 0. Any other routing entry clears it with algorithm 1. The template SD-WAN
        // checkbox alone also stores the action with algorithm 0.
        if (ckbRouteOutboundTraffic.isSelected()) {
            if (routingComboBox.getSelectedIndex() == 1) {
                cloneObj.setSdWanAction((String) sdWanActionComboBox.getSelectedItem());
                polRoutUI.setAlgorithm(0);
            } else {
                cloneObj.setSdWanAction(null);
                polRoutUI.setAlgorithm(1);
            }
        } else if (ckbTemplateSdWan.isSelected()) {
            cloneObj.setSdWanAction((String) sdWanActionComboBox.getSelectedItem());
            polRoutUI.setAlgorithm(0);
        } else {
            cloneObj.setSdWanAction(null);
            polRoutUI.setAlgorithm(0);
        }
    }

    @Override
    public Object getUserObject() {
        // Returns polWrapperObj, not the cloned wrapper that syncValues fills.
        return polWrapperObj;
    }

    /**
     * The reject action combo is enabled only when the condition holds and the selected firewall
     * action is the reject label. Any other selection, including none, disables it.
     */
    private void enableRejectActions(boolean condition) {
        String actionStr = (String) cbxFirewallAction.getSelectedItem();
        if (actionStr != null && actionStr.equals(FIREWALL_ACTION_REJECTED_LABEL)) {
        } else {
            condition = false;
        }
        cbxFirewallRejectAction.setEnabled(condition);
    }
}
