package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.CardLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

public class ServiceIconPropPane extends AbstractPropPane
{
    private static String NO_LIMIT_LABEL = "No Limit";
    private static String CUSTOM_LABEL = "Custom";

    private static String policyBasedRoutingText;
    private static String sdWanBasedRoutingText;
    private static String enableGeoDenyPageText;
    private static String enableGeoDenyPageWithVerText;
    private static String connectionsAreLbl;
    private static String tlsSettingDisabled;
    private static String tlsSettingEnabled;
    private static String tlsSettingRequired;

    private IPropertyManager propManager;
    private PolicyObjUI polWrapperObj;
    private PolicyObjUI clonedPolWrapperObj;
    private AlarmActionObj clonedAlarmObj;
    private ServiceIconObj cloneObj;
    private GEOBlockingObj cloneGeoObj = null;
    private boolean includeQuotaChkbox = true;
    private boolean includeMobileSecurityChkbox = true;

    // for caching ICMP handling selection
    private ICMPErrorHandlingObj cacheIcmpObj;

    private boolean multiWanEnabled = false;
    
    private PolicyRoutingUI polRoutUI;

    private boolean showIMAPSRelatedInfo = false;
    private boolean showPOP3SRelatedInfo = false;
    private boolean showSMTPSRelatedInfo = false;

    private final JLabel lblFirewallAction = new JLabel();
    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JComboBox cbxFirewallRejectAction = new JComboBox();
    private final JTextField txtName = new JTextField();
    private final JTextPane txtComment = new JTextPane();
    private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
    private final JComboBox cbxAppAction = new JComboBoxColorCoded();
    private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);
    private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);
    private final JCheckBox ckbEnableTorBlocking = new JCheckBox(enableTorblocking);
    private final JCheckBox ckbEnableComplianceCheck = new JCheckBox(enableComplianceChecklbl);
    private final JCheckBox ckbEnableNonCompliantDrop = new JCheckBox(enableNonCompliantDroplbl);
    private final JComboBoxColorCodedWithContAct cbxProxy = new JComboBoxColorCodedWithContAct();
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
    private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);
    private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);
    private final JCheckBox ckbOneToOneNAT = new JCheckBox(oneToOneNATUseNetworkNATSettingsChkBox);
    private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
    private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
    private final ServiceSettingsDetailsTable tblTLSServiceDetails = new ServiceSettingsDetailsTable();
    private IconAddrJList lstFrom = null;
    private IconAddrJList lstTo = null;

    private final JCheckBox ckbRouteOutboundTraffic = new JCheckBox(usePolicyBasedRoutingChkBox);
    private final JCheckBox ckbTemplateSdWan = new JCheckBox(useSdWanActionChkBox);
    private final JComboBox cbxPolRoutingIntf = new JComboBox();
    private final JCheckBox ckbFailover = new JCheckBox(failoverChkBox);

    private JSpinner spnConnRate = new IntSpinner();

    /**
     * Fills every control from cloneObj and its wrappers. cloneObj, clonedPolWrapperObj,
     * polRoutUI, cloneGeoObj, propManager and the QoS marking object must be non-null here, or
     * this throws NullPointerException. The order matters: routing selections made early are
     * overridden at the end, and the firewall value mapped near the top also drives auto-block.
     */
    private void populateValues()
    {
        txtName.setText(cloneObj.getName());
        ckbEnableService.setSelected(cloneObj.isEnabled());
        // The service name fills the first placeholder of the label pattern.
        MessageFormat formatter = new MessageFormat(connectionsAreLbl);
        Object[] args = new Object[] { cloneObj.getService()};
        String connectionsText = formatter.format(args);
        lblFirewallAction.setText(connectionsText);
        lblServiceVal.setText(cloneObj.getService());

        // TLS support is only set for POP3S, IMAPS or SMTPS
        if (this.showIMAPSRelatedInfo || this.showPOP3SRelatedInfo || this.showSMTPSRelatedInfo)
        {
            String tlsSetting = cloneObj.getTLSSetting();
            // Any value other than these two, including null, is shown as disabled.
            if("TLS_ENABLED".equals(tlsSetting))
            {
                this.cbxTLSSupport.setSelectedItem(tlsSettingEnabled);
            }
            else if("TLS_REQUIRED".equals(tlsSetting))
            {
                this.cbxTLSSupport.setSelectedItem(tlsSettingRequired);
            }
            else
            {
                this.cbxTLSSupport.setSelectedItem(tlsSettingDisabled);
            }
        }

        String firewall = cloneObj.getFirewall();
        if (firewall != null && firewall.equals("Proxy"))
        {
            firewall = "Allow"; // a proxy policy is shown as Allow
        }
        cbxFirewallAction.setSelectedItem(toFirewallActionLabel(firewall));

        String firewallRejectAction = cloneObj.getFirewallRejectAction();
        cbxFirewallRejectAction.setSelectedItem(toFirewallRejectActionLabel(firewallRejectAction));

        WFSAddr[] tmpFromAddrs = clonedPolWrapperObj.getTmpFromAddrs();
        ArrayList fromList = new ArrayList();
        for (int i = 0; i < tmpFromAddrs.length; i++)
        {
            fromList.add(tmpFromAddrs[i]);
        }
        // An empty address list gets the default entry, but only when a default exists; otherwise
        // it stays empty.
        if (fromList.size() == 0)
        {
            WFSAddr addr = defaultFrom(); // initialize empty default values
            if (addr != null)
                fromList.add(addr);
        }

        minAddrList(fromList);
        updateAddrListEntries(lstFrom, fromList);

        WFSAddr[] tmpToAddrs = clonedPolWrapperObj.getTmpToAddrs();
        ArrayList toList = new ArrayList();
        for (int i = 0; i < tmpToAddrs.length; i++)
        {
            toList.add(tmpToAddrs[i]);
        }
        if (toList.size() == 0)
        {
            WFSAddr addr = defaultTo(); // initialize empty default values
            if (addr != null)
                toList.add(addr);
        }
        minAddrList(toList);
        updateAddrListEntries(lstTo, toList);

        // Template mode only mirrors whether an SD-WAN action exists; outside template mode an
        // SD-WAN action forces policy-based routing on.
        boolean hasSdWanAction = cloneObj.getSdWanAction() != null;
        ckbTemplateSdWan.setSelected(false);
        if(propManager.isTemplateMode()) {
            ckbTemplateSdWan.setSelected(hasSdWanAction);
        } else {
            if(hasSdWanAction) {
                ckbRouteOutboundTraffic.setSelected(true);
            } else if (multiWanEnabled || hasVif()) {
                // Algorithm 0 keeps routing off; any other value turns it on, except for a
                // reserved BOVPN policy while multi-WAN is enabled.
                if (polRoutUI.getAlgorithm() == 0) {
                    ckbRouteOutboundTraffic.setSelected(false);
                } else {
                    ckbRouteOutboundTraffic.setSelected(!multiWanEnabled || !isReservedBovpnPolicy);
                }
                int selectedEntryCount = polRoutUI.selectedEntryCount();
                // Failover is checked only when more than one routing entry is selected, e.g. 2
                // entries checks it and 1 leaves it clear.
                ckbFailover.setSelected(selectedEntryCount > 1);
                routingComboBox.setSelectedItem(policyBasedRoutingText);
            }
        }

        // A null primary interface is passed on as "".
        String primaryIntfName = polRoutUI.primaryIntfName();
        if (primaryIntfName == null)
            primaryIntfName = "";
        UIUtils.setComboBoxEntries(cbxPolRoutingIntf, polRoutUI.allIntfs(), primaryIntfName);

        String settingsName = "";
        ServiceObj serviceObj = (ServiceObj) propManager.getProp("service", cloneObj.getService());
        if (serviceObj != null)
        {
            ArrayList settingsDetails = ServiceObj.getSettingsDetails(propManager, serviceObj.getName());
            ArrayList detailsList = new ArrayList();
            ArrayList tlsDetailsList = new ArrayList();

            // TLS ports and plain ports go to separate tables.
            for(ServiceSettingsDetailsTable.TableEntry entry : (ArrayList<ServiceSettingsDetailsTable.TableEntry>) settingsDetails)
            {
                if(entry.isTLSPort())
                {
                    tlsDetailsList.add(entry);
                }
                else
                {
                    detailsList.add(entry);
                }
            }
            this.tblServiceDetails.setEntriesList(detailsList);
            this.tblTLSServiceDetails.setEntriesList(tlsDetailsList);
        }

        txtComment.setText(cloneObj.getDescr());
        // Caret set to 0 so the view opens at the start of the text.
        txtComment.setCaretPosition(0);

        txtPolicyTags.setText(PolicyTagListUI.getPolicyTagListUI(propManager, cloneObj).toHtmlString());
        txtPolicyTags.setCaretPosition(0);

        // A null or empty proxy falls back to the default action for the type of the first offered
        // proxy action, or to "" when none are offered.
        ProxyActionObj objs[] = proxyActionEntries(cloneObj.getService());
        String proxy = cloneObj.getProxy();
        if (proxy == null || proxy.isEmpty())
        {
            if (objs != null && objs.length > 0)
                proxy = ConfigUtils.getDefaultProxyActionName(propManager, objs[0].getType());
            else
                proxy = "";
        }
        UIUtils.setComboBoxEntries(cbxProxy, objs, proxy, true);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
        UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);
        UIUtils.setComboBoxForeground(cbxProxy);

        String appAction = cloneObj.getAppAction();
        if (appAction == null)
            appAction = "";
        // The checkbox is selected only when an action name is present.
        ckbAppAction.setSelected(!appAction.equals(""));
        UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appAction);
        UIUtils.setComboBoxForeground(cbxAppAction);

        String geoAction = cloneObj.getGeoAction();
        if (geoAction == null)
            geoAction = "";
        this.enableGeoLocationCheckbox.setSelected(!geoAction.equals(""));
        GeoActionUIObj selectedGeoObj = null;
        // The combo entry is chosen by exact name match. When no action matches, the combo's
        // selection is left unchanged.
        for(int i = 0; i < cloneGeoObj.getGeoActionList().size(); i++)
        {
            GeoActionUIObj geoUiObj = new GeoActionUIObj((GEOActionObj)cloneGeoObj.getGeoActionList().get(i));
            cbxGeoAction.addItem(geoUiObj);
            if(geoUiObj.getGEOActionObj().getName().equals(geoAction))
            {
                selectedGeoObj = geoUiObj;
            }
        }
        if(selectedGeoObj != null)
        {
            cbxGeoAction.setSelectedItem(selectedGeoObj);
        }
        UIUtils.setComboBoxForeground(cbxGeoAction);

        this.enableGeoDenyPageCheckbox.setSelected(cloneObj.isShowGeoDenyPageEnabled());
        // The label text follows the checkbox state at load time: the plain text when checked, the
        // variant when not.
        this.enableGeoDenyPageCheckbox.setText(enableGeoDenyPageCheckbox.isSelected() ? enableGeoDenyPageText : enableGeoDenyPageWithVerText);

        ckbEnableIPS.setSelected(cloneObj.isIpsMonitorEnabled());

        if (includeQuotaChkbox)
        {
            // A null flag is shown as unchecked rather than unboxed.
            if(cloneObj.isQuotaEnabled() != null)
            {
                ckbEnableQuota.setSelected(cloneObj.isQuotaEnabled());
            }
            else
            {
                ckbEnableQuota.setSelected(false);
            }
        }

        ckbEnableTorBlocking.setSelected(cloneObj.isTorBlockEnabled());
        if(includeMobileSecurityChkbox)
        {
            if(cloneObj.isComplianceCheckEnable() != null)
            {
                ckbEnableComplianceCheck.setSelected(cloneObj.isComplianceCheckEnable());
            }
            else
            {
                ckbEnableComplianceCheck.setSelected(false);
            }
            if(cloneObj.isNonCompliantDropEnable() != null)
            {
                ckbEnableNonCompliantDrop.setSelected(cloneObj.isNonCompliantDropEnable());
            }
            else
            {
                ckbEnableNonCompliantDrop.setSelected(false);
            }
        }

        ckbOneToOneNAT.setSelected(cloneObj.getApplyOneToOneNatRules());

        // the dynamic NAT checkbox is selected when either of the two
        // dynamic NAT options applies to the policy's traffic
        ckbDnat.setSelected(cloneObj.getApplyGlobalDnat() || cloneObj.getApplyDnat());
        rdbDnatAllTraffic.setSelected(cloneObj.getApplyDnat());
        rdbDnatGlobal.setSelected(cloneObj.getApplyGlobalDnat());

        // An empty result is treated as "no source IP", which clears both the checkbox and the
        // field.
        String srcDnatIp = UIUtils.nonZeroIP(cloneObj.getDnatSrcIP());
        if (srcDnatIp.equals(""))
        {
            ckbSpecifySrcDnatIP.setSelected(false);
            txtSrcDnatIP.setText("");
        }
        else
        {
            ckbSpecifySrcDnatIP.setSelected(true);
            txtSrcDnatIP.setText(srcDnatIp);
        }

        setTrafficMgmtComboBox(cbxTrafficMgmt, trafficMgmtEntries(), cloneObj.getTrafficMgmt(), true);
        setTrafficMgmtComboBox(cbxTrafficMgmtForward, trafficMgmtEntries(), cloneObj.getForwardTrafficMgmt(), true);
        setTrafficMgmtComboBox(cbxTrafficMgmtReverse, trafficMgmtEntries(), cloneObj.getReverseTrafficMgmt(), true);

        UIUtils.setComboBoxEntries(cbxSchedule, scheduleEntries(), cloneObj.getSchedule());
        UIUtils.setComboBoxForeground(cbxSchedule);
        boolean autoBlockEnabled = false;
        // This tests the mapped value, so a Proxy policy (shown as Allow) never starts with
        // auto-block checked. Auto-block is read only for Block or Reject.
        if ("Block".equals(firewall) || "Reject".equals(firewall))
        {
            autoBlockEnabled = cloneObj.isAutoBlockSite();
        }
        ckbAutoBlock.setSelected(autoBlockEnabled);

        // populate connection rate
        Vector vector = new Vector();
        vector.add(NO_LIMIT_LABEL);
        vector.add(CUSTOM_LABEL);
        cbxConnRate.setModel(new DefaultComboBoxModel(vector));

        int connectionRate = cloneObj.getConnectionRate();
        // A zero or negative rate means no limit. The hidden spinner keeps whatever value it held
        // before.
        if (connectionRate <= 0)
        {
            cbxConnRate.setSelectedItem(NO_LIMIT_LABEL);
            spnConnRate.setVisible(false);
        }
        else
        {
            cbxConnRate.setSelectedItem(CUSTOM_LABEL);
            spnConnRate.setValue(connectionRate);
            spnConnRate.setVisible(true);
        }

        // cache the alarm object
        clonedAlarmObj = null;
        String connectionRateAlarm = cloneObj.getConnectionRateAlarm();
        if (connectionRateAlarm != null && !connectionRateAlarm.equals(""))
        {
            ckbEnableAlarm.setSelected(true);
            AlarmActionObj alarmObj = (AlarmActionObj) propManager.getProp("alarm-action", connectionRateAlarm);
            if (alarmObj != null)
                clonedAlarmObj = (AlarmActionObj) alarmObj.clone();
        }
        else
        {
            ckbEnableAlarm.setSelected(false);
        }
        // A missing alarm name, or a name with no stored alarm, yields a new POLICY-type alarm
        // with IP blocking off. After this point clonedAlarmObj is never null.
        if (clonedAlarmObj == null)
        {
            clonedAlarmObj = new AlarmActionObj("", "Created by Policy Manager", false);
            clonedAlarmObj.setType("POLICY");
            clonedAlarmObj.setBlkIpEnable(false);
        }

        // populate ICMP error handling
        ICMPErrorHandlingObj icmp = cloneObj.getIcmp();
        // Index 0 means the policy has no ICMP object of its own. A fresh object is cached so that
        // switching to index 1 later has one to edit.
        if (icmp == null)
        {
            cbxICMP.setSelectedIndex(0);
            cacheIcmpObj = new ICMPErrorHandlingObj();
        }
        else
        {
            cbxICMP.setSelectedIndex(1);
            cacheIcmpObj = icmp;
        }

        // idle timeout
        int idleTimeout = cloneObj.getIdleTimeout();
        // Zero means no custom idle timeout. The spinner then keeps its current value.
        if (idleTimeout == 0)
        {
            ckbIdleTimeout.setSelected(false);
        }
        else
        {
            ckbIdleTimeout.setSelected(true);
            spnIdleTimeout.setValue(idleTimeout);
        }

        // H323 ALG/SIP ALG
        int algOverride = 0;
        String service = cloneObj.getService();
        if (service != null)
        {
            // These two services, matched case-insensitively, change how the marking method and
            // value controls are set below.
            if (service.equalsIgnoreCase("H323-ALG") || service.equalsIgnoreCase("SIP-ALG"))
            {
                algOverride = 1;
            }
        }

        // Set QoS Marking type
        QoSMarkingObj qoSMarkingObj = cloneObj.getQoSMarkingObj();
        // Marking counts as on only when both the marking field and the priority method are
        // non-zero. The type index is field minus 1, so field 2 selects index 1.
        ckbQoSMarking.setSelected(qoSMarkingObj.getMarkingField() != 0 && qoSMarkingObj.getPriorityMethod() != 0);
        if (ckbQoSMarking.isSelected())
        {
            cbxQoSType.setSelectedIndex(qoSMarkingObj.getMarkingField() - 1);
        }
        else
        {
            cbxQoSType.setSelectedIndex(0);
        }

        // Marking method 1 with value 0 is shown at index 2, except for the ALG services, which
        // keep index 1.
        if (qoSMarkingObj.getMarkingMethod() == 1 && qoSMarkingObj.getMarkingValue() == 0 && algOverride == 0)
        {
            cbxMarkingMethod.setSelectedIndex(2);
        }
        else
        {
            cbxMarkingMethod.setSelectedIndex(qoSMarkingObj.getMarkingMethod());
        }

        // Fields 0 and 1 use the DSCP list, where each stored value is turned into a list index
        // through dscpValueStrMap. A value missing from the map unboxes null and throws. The other
        // fields use the IP precedence list, where the stored value is the index itself.
        if (qoSMarkingObj.getMarkingField() == 1 || qoSMarkingObj.getMarkingField() == 0)
        {
            // Lists are cleared first so that repeated loads do not pile up duplicate entries.
            cbxMarkingValue.removeAllItems();
            cbxAudioPriorityValue.removeAllItems();
            cbxVideoPriorityValue.removeAllItems();
            cbxDataPriorityValue.removeAllItems();

            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_DSCP.length; i++)
            {
                cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
                cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_DSCP[i]);
            }
            cbxMarkingValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getMarkingValue()));
            cbxAudioPriorityValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getAudioPriorityValue()));
            cbxVideoPriorityValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getVideoPriorityValue()));
            cbxDataPriorityValue.setSelectedIndex((Integer) QoSMarkingObj.dscpValueStrMap.get(qoSMarkingObj.getDataPriorityValue()));
        }
        else
        {
            cbxMarkingValue.removeAllItems();
            cbxAudioPriorityValue.removeAllItems();
            cbxVideoPriorityValue.removeAllItems();
            cbxDataPriorityValue.removeAllItems();
            for (int i = 0; i < QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE.length; i++)
            {
                cbxMarkingValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                cbxAudioPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                cbxVideoPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
                cbxDataPriorityValue.addItem(QoSMarkingObj.MARKING_VALUES_IP_PRECEDENCE[i]);
            }
            cbxMarkingValue.setSelectedIndex(qoSMarkingObj.getMarkingValue());
            cbxAudioPriorityValue.setSelectedIndex(qoSMarkingObj.getAudioPriorityValue());
            cbxVideoPriorityValue.setSelectedIndex(qoSMarkingObj.getVideoPriorityValue());
            cbxDataPriorityValue.setSelectedIndex(qoSMarkingObj.getDataPriorityValue());
        }

        // H323 ALG/SIP ALG
        if (algOverride == 0)
        {
            // For ALG services the enabled state of the marking value is left as it is.
            cbxMarkingValue.setEnabled(cbxMarkingMethod.getSelectedIndex() == 1);
        }

        if (ckbQoSMarking.isSelected())
        {
            // The priority type index is the method minus 1, matching the type index above.
            cbxPriorityType.setSelectedIndex(qoSMarkingObj.getPriorityMethod() - 1);
        }
        else
        {
            cbxPriorityType.setSelectedIndex(0);
        }
        cbxPriorityValue.setSelectedIndex(qoSMarkingObj.getPriorityValue());

        // The sticky time is reset to 180 seconds first, so a value from an earlier load does not
        // show through when the timer is off or global settings apply.
        pnlStickyTimeSetting.setTimeInLargestUnit(180, TimeInputPanel.SECONDS);

        if (multiWanEnabled)
        {
            // With global sticky settings in use, both overrides are cleared. Otherwise sticky is
            // on only for a timer greater than 0.
            if (cloneObj.getUseGlobalStickyConnSettings())
            {
                ckbOverrideMultiWanSticky.setSelected(false);
                ckbEnableSticky.setSelected(false);
            }
            else
            {
                ckbOverrideMultiWanSticky.setSelected(true);

                boolean stickyEnabled = cloneObj.getPolicyStickyTimer() > 0;
                ckbEnableSticky.setSelected(stickyEnabled);
                if (stickyEnabled)
                {
                    pnlStickyTimeSetting.setTimeInLargestUnit(cloneObj.getPolicyStickyTimer(), TimeInputPanel.SECONDS);
                }
            }
        }

        // routing selection
        String routingLabel = (polWrapperObj.getPolicyObj().getSdWanAction() == null) ? sdWanBasedRoutingText : policyBasedRoutingText;
        ((CardLayout) routingCardPanel.getLayout()).show(routingCardPanel, routingLabel);
        routingComboBox.setSelectedItem(routingLabel);
        SdWanActionObj[] filteredSdWanActions = ConfigUtils.getFilteredSdWanActions(this.propManager);
        Arrays.stream(filteredSdWanActions).forEach(o -> sdWanActionList.add(((SdWanActionObj) o).getName()));
        Arrays.stream(filteredSdWanActions).forEach(o -> sdWanActionMap.put(((SdWanActionObj) o).getName(), (SdWanActionObj) o));
        // With no actions, the twelve-character prototype sets the width of the empty combo.
        if (sdWanActionList.isEmpty()) sdWanActionComboBox.setPrototypeDisplayValue("XXXXXXXXXXXX");
        sdWanActionNameSet.addAll(sdWanActionMap.keySet());
        // This is the final routing selection and overrides the ones made earlier. With neither
        // routing checkbox selected it is the SD-WAN text; otherwise it is the SD-WAN text when
        // the policy names an SD-WAN action and the policy-based text when it does not.
        if (!ckbRouteOutboundTraffic.isSelected() && !ckbTemplateSdWan.isSelected()) {
            routingComboBox.setSelectedItem(sdWanBasedRoutingText);
        } else {
            String sdWanAction = cloneObj.getSdWanAction();
            if (sdWanAction != null) {
                sdWanActionComboBox.setSelectedItem(sdWanAction);
                routingComboBox.setSelectedItem(sdWanBasedRoutingText);
            } else {
                routingComboBox.setSelectedItem(policyBasedRoutingText);
            }
        }
    }
}
