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
import com.oblato.vpm.ui.util.IconAddrJList.ListEntry;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.UIUtils;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Property pane for a service icon. All state changes are made on cloneObj.
 */
public class ServiceIconPropPane extends AbstractPropPane {
    /**
     * Tooltip for the dynamic NAT source IP controls, shown only while they are enabled.
     */
    private String USER_DNAT_INFO = ServiceIconPropPane.dynamicNATToOperateCorrectlyLbl;

    private IPropertyManager propManager;
    private ServiceIconObj cloneObj;

    private boolean is114Mode = true;
    private boolean hasIPSLicense = false;
    private boolean hasAppControlLicense = false;
    private boolean globalIPSEnabledIn114Mode = false;

    private boolean proxyService;
    private boolean containProxyActions;

    private boolean allowSettingIdleTimeout;

    private boolean multiWanEnabled = false;

    private final JComboBox cbxFirewallAction = new JComboBox<>();
    private final JTextField txtName = new JTextField();
    private final JScrollPane scpServiceSettings = new JScrollPane();
    private final JScrollPane scpTLSServiceSettings = new JScrollPane();

    private final JTabbedPane tbpAdvSub1 = new JTabbedPane();
    private final JRadioButton rdbDnatGlobal = new JRadioButton(
            ServiceIconPropPane.useNetworkNATSettingsRadioBtn);
    private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(
            ServiceIconPropPane.setSourceIPChkBox);
    private final JLabel lblNatDescr = new JLabel(ServiceIconPropPane.oneToOneNATTakesPrecedenceLbl);
    private final IPTextField txtSrcDnatIP = new IPTextField();

    private final JCheckBox ckbOneToOneNAT = new JCheckBox(ServiceIconPropPane.oneToOneNATUseNetworkNATSettingsChkBox);
    private final JCheckBox ckbIdleTimeout = new JCheckBox(ServiceIconPropPane.specifyCustomIdleTimeoutChkBox);
    private final JLabel lblIdleTimeoutSecond = new JLabel(ServiceIconPropPane.secondsLbl);
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);

    private static String tlsSettingDisabled;
    private static String tlsSettingRequired;
    private boolean showIMAPSRelatedInfo = false;
    private boolean showPOP3SRelatedInfo = false;
    private boolean showSMTPSRelatedInfo = false;

    private final JCheckBox ckbDnat = new JCheckBox(ServiceIconPropPane.dynamicNATChkBox);
    private final JRadioButton rdbDnatAllTraffic = new JRadioButton(
            ServiceIconPropPane.allTrafficInThisPolicyRadioBtn);

    private IconAddrJList lstFrom = null;
    private final JButton btnFromAdd = new JButton(ServiceIconPropPane.addBtn);

    private final JCheckBox ckbEnableService = new JCheckBox(ServiceIconPropPane.enableChkBox);
    private final JButton btnScheduleEdit = new JButton();
    private final JButton btnTrafficMgmtEdit = new JButton();
    private final JButton btnTrafficMgmtNewOrClone = new JButton();
    private final JLabel lblSchedule = new JLabel(ServiceIconPropPane.scheduleLbl);
    private final JLabel lblTrafficMgmt = new JLabel(ServiceIconPropPane.trafficManagementLbl);
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    private final JButton btnScheduleNewOrClone = new JButton();

    private final JCheckBox ckbEnableIPS = new JCheckBox(ServiceIconPropPane.enableIPSLbl);
    private final JCheckBox ckbEnableQuota = new JCheckBox(ServiceIconPropPane.enableQuotaLbl);
    private final JCheckBox ckbEnableComplianceCheck = new JCheckBox(ServiceIconPropPane.enableComplianceChecklbl);
    private final JCheckBox ckbEnableNonCompliantDrop = new JCheckBox(ServiceIconPropPane.enableNonCompliantDroplbl);
    private final JCheckBox ckbAutoBlock = new JCheckBox(
            ServiceIconPropPane.autoBlockSitesThatAttemptToConnectLbl);
    private final JComboBoxColorCodedWithContAct cbxProxy = new JComboBoxColorCodedWithContAct();
    private final JLabel lblProxy = new JLabel(ServiceIconPropPane.proxyActionLbl);
    private final JComboBox cbxAppAction = new JComboBoxColorCoded();
    private final JButton btnAppActionClone = new JButton();
    private final JButton btnAppActionEdit = new JButton();
    private final JButton btnProxyClone = new JButton();
    private final JButton btnProxyEdit = new JButton();
    private final JCheckBox ckbAppAction = new JCheckBox(ServiceIconPropPane.enableAppControlLbl);
    private final JButton btnLogging = new JButton(ServiceIconPropPane.loggingBtn);

    private final JTextPane txtComment = new JTextPane();
    private final JLabel lblServiceComment = new JLabel(ServiceIconPropPane.commentLbl);

    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();

    private final JComboBox cbxICMP = new JComboBox<>();
    private final JButton btnICMP = new JButton(ServiceIconPropPane.icmpSettingBtn);

    // Updates the enabled, visible and selected state of the controls from the current settings.
    private void guiComponentsState() {
        boolean enabled = true;

        String sAction = (String) this.cbxFirewallAction.getSelectedItem();
        // A null selection becomes an empty string before mapping. It then matches none of the
        // action names compared below.
        if (sAction == null)
            sAction = "";

        // From here on sAction holds the internal action name ("Disabled", "Allow", "Block",
        // "Reject"), not the displayed label.
        sAction = fromFirewallActionLabel(sAction);

        // enabled is the master switch. It is false when the service is unchecked or the action is
        // Disabled, and every control below is gated on it.
        if ((!(this.ckbEnableService.isSelected())) || ((sAction != null) && (sAction.equals("Disabled")))) {
            enabled = false;
        }

        // The "Any From Firebox" policy is detected by the name field. Its name and enable
        // checkbox are locked and the whole pane is treated as disabled.
        if ("Any From Firebox".equals(this.txtName.getText())) {
            this.txtName.setEnabled(false);
            this.ckbEnableService.setEnabled(false);
            enabled = false;
        }

        boolean mobileSecurity = ConfigUtils.isMobileSecurityEnabled(this.propManager);

        this.cbxFirewallAction.setEnabled(enabled);
        enableRejectActions(enabled);
        this.lblServiceComment.setEnabled(enabled);
        this.txtComment.setEnabled(enabled);
        this.lstFrom.setEnabled(enabled);
        this.btnFromAdd.setEnabled(enabled);
        this.btnFromEdit.setEnabled(enabled);
        this.btnFromRemove.setEnabled(enabled);

        this.lstTo.setEnabled(enabled);
        this.btnToAdd.setEnabled(enabled);
        this.btnToEdit.setEnabled(enabled);
        this.btnToRemove.setEnabled(enabled);

        UIUtils.setLabelState(this.lblStickyConnDescr, enabled);

        // The sticky checkboxes are blocked only when multi-WAN is on and the policy is a reserved
        // BOVPN policy at the same time. The enabled block below recomputes them.
        this.ckbOverrideMultiWanSticky.setEnabled((enabled) && ((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy)));

        this.ckbEnableSticky.setEnabled((enabled) && ((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy)));
        this.pnlStickyTimeSetting.setEnabled(enabled);

        this.lblProxy.setEnabled(enabled);
        this.cbxProxy.setEnabled(enabled);
        this.btnProxyEdit.setEnabled(enabled);
        this.btnProxyClone.setEnabled(enabled);

        // Application control needs a license, except in template mode, where it is always
        // editable.
        this.ckbAppAction.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));
        this.cbxAppAction.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));
        this.btnAppActionEdit.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));
        this.btnAppActionClone.setEnabled(
                (enabled) && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode())));

        // IPS needs the policy enabled, the is114Mode flag set, IPS enabled globally, and either
        // an IPS license or template mode.
        this.ckbEnableIPS
                .setEnabled((enabled) && (this.is114Mode) && (this.globalIPSEnabledIn114Mode)
                        && ((this.hasIPSLicense) || (this.propManager.isTemplateMode())));
        this.ckbEnableQuota.setEnabled((enabled) && (quotaEnabledState()));
        setTorBlockingCheckboxEnabled(enabled);
        this.ckbEnableComplianceCheck.setEnabled((enabled) && (mobileSecurity));
        // The drop option is cleared before its enabled state is set, so it can never stay
        // selected while compliance checking is off.
        if (!this.ckbEnableComplianceCheck.isSelected()) {
            this.ckbEnableNonCompliantDrop.setSelected(false);
        }
        this.ckbEnableNonCompliantDrop
                .setEnabled((enabled) && (mobileSecurity) && (this.ckbEnableComplianceCheck.isSelected()));
        this.ckbAutoBlock.setEnabled(enabled);
        this.btnLogging.setEnabled(enabled);
        this.btnPolicyTags.setEnabled(enabled);

        this.lblSchedule.setEnabled(enabled);
        this.cbxSchedule.setEnabled(enabled);
        this.btnScheduleEdit.setEnabled(enabled);
        this.btnScheduleNewOrClone.setEnabled(enabled);

        this.lblTrafficMgmt.setEnabled(enabled);
        this.cbxTrafficMgmt.setEnabled(enabled);
        this.btnTrafficMgmtEdit.setEnabled(enabled);
        this.btnTrafficMgmtNewOrClone.setEnabled(enabled);
        this.btnConfigureTrafficMgmt.setEnabled(enabled);

        this.lblTrafficMgmtForward.setEnabled(enabled);
        this.cbxTrafficMgmtForward.setEnabled(enabled);
        this.btnTrafficMgmtForwardEdit.setEnabled(enabled);
        this.btnTrafficMgmtForwardNewOrClone.setEnabled(enabled);
        this.lblTrafficMgmtReverse.setEnabled(enabled);
        this.cbxTrafficMgmtReverse.setEnabled(enabled);
        this.btnTrafficMgmtReverseEdit.setEnabled(enabled);
        this.btnTrafficMgmtReverseNewOrClone.setEnabled(enabled);

        // Geolocation controls need the feature enabled plus a valid license or template mode. The
        // action combo and its buttons also need the geolocation checkbox selected.
        this.enableGeoLocationCheckbox.setEnabled((enabled) && (this.geoLocationEnabled) && ((this.validGeoBlockingLicense)
                || (this.propManager.isTemplateMode())));
        this.cbxGeoAction.setEnabled((enabled) && (this.geoLocationEnabled)
                && (this.enableGeoLocationCheckbox.isSelected()) && ((this.validGeoBlockingLicense)
                        || (this.propManager.isTemplateMode())));
        this.btnGeoActionEdit.setEnabled((enabled) && (this.geoLocationEnabled)
                && (this.enableGeoLocationCheckbox.isSelected()) && ((this.validGeoBlockingLicense)
                        || (this.propManager.isTemplateMode())));
        this.btnGeoActionAdd.setEnabled((enabled) && (this.geoLocationEnabled)
                && (this.enableGeoLocationCheckbox.isSelected()) && ((this.validGeoBlockingLicense)
                        || (this.propManager.isTemplateMode())));

        // This depends on the enabled state given to enableGeoLocationCheckbox just above, so it
        // must come after that line.
        this.enableGeoDenyPageCheckbox.setEnabled((this.enableGeoLocationCheckbox.isEnabled())
                && (this.enableGeoLocationCheckbox.isSelected()));

        this.cbxConnRate.setEnabled(enabled);
        this.spnConnRate.setEnabled(enabled);

        this.ckbEnableAlarm.setEnabled(enabled);
        // Alarm configuration opens only when alarms are enabled for the policy.
        this.btnAlarmConfig.setEnabled((enabled) && (this.ckbEnableAlarm.isSelected()));

        boolean bridgeMode = ConfigUtils.isBridgeMode(this.propManager);

        // Bridge mode disables every NAT control.
        this.lblNatDescr.setEnabled((enabled) && (!bridgeMode));
        this.ckbOneToOneNAT.setEnabled((enabled) && (!bridgeMode));
        this.ckbDnat.setEnabled((enabled) && (!bridgeMode));
        this.rdbDnatGlobal.setEnabled((enabled) && (!bridgeMode));
        this.rdbDnatAllTraffic.setEnabled((enabled) && (!bridgeMode));
        this.ckbSpecifySrcDnatIP.setEnabled((enabled) && (!bridgeMode));
        this.txtSrcDnatIP.setEnabled((enabled) && (!bridgeMode));
        this.cbxICMP.setEnabled(enabled);
        this.btnICMP.setEnabled(enabled);

        this.ckbIdleTimeout.setEnabled(enabled);
        this.spnIdleTimeout.setEnabled(enabled);
        this.lblIdleTimeoutSecond.setEnabled(enabled);

        this.cbxTLSSupport.setEnabled(enabled);

        // This runs after the generic idle timeout lines so that allowSettingIdleTimeout can turn
        // them back off.
        if ((enabled) && (!this.allowSettingIdleTimeout)) {
            this.ckbIdleTimeout.setEnabled(false);
            this.spnIdleTimeout.setEnabled(false);
            this.lblIdleTimeoutSecond.setEnabled(false);
        }

        // Visibility follows the checkbox selection alone. A selected but disabled checkbox still
        // shows the spinner.
        if (this.ckbIdleTimeout.isSelected()) {
            this.spnIdleTimeout.setVisible(true);
            this.lblIdleTimeoutSecond.setVisible(true);
        } else {
            this.spnIdleTimeout.setVisible(false);
            this.lblIdleTimeoutSecond.setVisible(false);
        }

        // In template mode the SD-WAN controls follow only the template checkbox. They ignore the
        // enabled flag and the routing rules below.
        if (this.propManager.isTemplateMode()) {
            boolean state = this.ckbTemplateSdWan.isSelected();
            this.sdWanEditButton.setEnabled(state);
            this.sdWanCloneButton.setEnabled(state);
            this.sdWanActionLabel.setEnabled(state);
            this.sdWanActionComboBox.setEnabled(state);
        } else {
            // Outbound routing is unavailable with server load sharing, for reserved BOVPN
            // policies, or when the policy is disabled.
            boolean enabledRouteOutbound = (!containServerLoadSharing()) && (!this.isReservedBovpnPolicy)
                    && (enabled);
            this.ckbRouteOutboundTraffic.setEnabled(enabledRouteOutbound);
            // The routing controls below also require the checkbox to be selected, not just
            // enabled.
            enabledRouteOutbound = (this.ckbRouteOutboundTraffic.isSelected()) && (enabledRouteOutbound);
            // The interface and failover controls additionally need multi-WAN or a virtual
            // interface from hasVif().
            boolean enabledRouteOutboundUsingPriority = ((this.multiWanEnabled) || (hasVif()))
                    && (enabledRouteOutbound);
            this.routingComboBox.setEnabled(enabledRouteOutbound);
            this.interfaceLabel.setEnabled(enabledRouteOutboundUsingPriority);
            this.lblApplyToNonIpsec.setEnabled(enabledRouteOutboundUsingPriority);
            this.cbxPolRoutingIntf.setEnabled(enabledRouteOutboundUsingPriority);
            this.ckbFailover.setEnabled(enabledRouteOutboundUsingPriority);
            this.btnFailoverConf.setEnabled(enabledRouteOutboundUsingPriority);
            this.sdWanEditButton.setEnabled(enabledRouteOutbound);
            this.sdWanCloneButton.setEnabled(enabledRouteOutbound);
            this.sdWanActionLabel.setEnabled(enabledRouteOutbound);
            this.sdWanActionComboBox.setEnabled(enabledRouteOutbound);
        }

        // These refinements run only when enabled. When disabled, every control keeps the false
        // state set above.
        if (enabled) {
            Object[] selection = this.lstFrom.getSelectedValuesList().toArray();
            if ((selection == null) || (selection.length == 0)) {
                this.btnFromRemove.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
            } else {
                boolean canRemove = true;
                for (int i = 0; i < selection.length; i++) {
                    // A selection that contains the "None" placeholder cannot be removed, even if
                    // other rows are selected too.
                    if (selection[i].toString().equals("None")) {
                        canRemove = false;
                        break;
                    }
                }
                this.btnFromRemove.setEnabled(canRemove);

                // Editing a From entry needs exactly one selected user alias that is neither
                // predefined nor a template entry.
                if ((selection.length != 1) || (!(selection[0] instanceof ListEntry))
                        || (!(((ListEntry) selection[0])
                                .getUserObj() instanceof WFSAddrAliasName))
                        || (((ListEntry) selection[0])
                                .isPredefinedEntry())
                        || (((ListEntry) selection[0])
                                .isTemplateEntry())) {
                    this.btnFromEdit.setEnabled(false);
                }
            }

            selection = this.lstTo.getSelectedValuesList().toArray();
            if ((selection == null) || (selection.length == 0)) {
                this.btnToRemove.setEnabled(false);
                this.btnToEdit.setEnabled(false);
            } else {
                boolean canRemove = true;
                for (int i = 0; i < selection.length; i++) {
                    if (selection[i].toString().equals("None")) {
                        canRemove = false;
                        break;
                    }
                }
                this.btnToRemove.setEnabled(canRemove);

                // The static NAT test reads getAllEntries() at the selected index rather than the
                // ListEntry's user object, so that array must stay index-aligned with the list
                // model. The test only runs when exactly one row is selected, because the length
                // check short-circuits first.
                int selectedIndex = this.lstTo.getSelectedIndex();
                WFSAddr[] allElementAt = this.lstTo.getAllEntries();
                if ((selection.length != 1) || (!(selection[0] instanceof ListEntry))
                        || ((!(((ListEntry) selection[0])
                                .getUserObj() instanceof WFSAddrAliasName))
                                && (!(((ListEntry) selection[0])
                                        .getUserObj() instanceof WFSAddrServerLoadSharingObj))
                                && (!(allElementAt[selectedIndex] instanceof WFSAddrStaticNatObj)))
                        || (((ListEntry) selection[0])
                                .isPredefinedEntry())
                        || (((ListEntry) selection[0])
                                .isTemplateEntry())) {
                    this.btnToEdit.setEnabled(false);
                }
            }

            // This block overrides the sticky states set earlier. Per-policy sticky needs
            // perPolicyStickyAppliacable() and no server load sharing. The enable checkbox and
            // time panel open only when the override is selected.
            if ((perPolicyStickyAppliacable()) && (!containServerLoadSharing())) {
                this.ckbOverrideMultiWanSticky.setEnabled((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy));
                this.ckbEnableSticky.setEnabled((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy));
                this.pnlStickyTimeSetting.setEnabled(true);
                if (!this.ckbOverrideMultiWanSticky.isSelected()) {
                    this.ckbEnableSticky.setEnabled(false);
                    this.pnlStickyTimeSetting.setEnabled(false);
                } else {
                    this.ckbEnableSticky.setEnabled((!this.multiWanEnabled) || (!this.isReservedBovpnPolicy));
                    boolean sticky = this.ckbEnableSticky.isSelected();
                    this.pnlStickyTimeSetting.setEnabled(sticky);
                }
            } else {
                this.ckbOverrideMultiWanSticky.setEnabled(false);
                this.ckbEnableSticky.setEnabled(false);
                this.pnlStickyTimeSetting.setEnabled(false);
            }

            // Proxy controls are enabled only for a proxy service that has proxy actions and the
            // Allow action. Otherwise the label, combo and buttons are all disabled.
            if ((this.proxyService) && (this.containProxyActions) && (sAction.equals("Allow"))) {
                UIUtils.setEnabledEditButton(this.cbxProxy, this.btnProxyEdit);
                UIUtils.setEnabledEditButton(this.cbxProxy, this.btnProxyClone);
            } else {
                this.lblProxy.setEnabled(false);
                this.cbxProxy.setEnabled(false);
                this.btnProxyEdit.setEnabled(false);
                this.btnProxyClone.setEnabled(false);
            }

            // Block and Reject turn off application control, IPS and quota, whatever the licenses
            // allow.
            if ((sAction.equals("Block")) || (sAction.equals("Reject"))) {
                this.ckbAppAction.setEnabled(false);
                this.cbxAppAction.setEnabled(false);
                this.btnAppActionEdit.setEnabled(false);
                this.btnAppActionClone.setEnabled(false);

                this.ckbEnableIPS.setEnabled(false);
                this.ckbEnableQuota.setEnabled(false);
            } else if ((this.ckbAppAction.isSelected())
                    && ((this.hasAppControlLicense) || (this.propManager.isTemplateMode()))) {
                this.btnAppActionClone.setEnabled(true);
                UIUtils.setEnabledEditButton(this.cbxAppAction, this.btnAppActionEdit);
            } else {
                this.cbxAppAction.setEnabled(false);
                this.btnAppActionEdit.setEnabled(false);
                this.btnAppActionClone.setEnabled(false);
            }

            setEnabledTrafficMgmtEditButton(this.cbxTrafficMgmt, this.btnTrafficMgmtEdit);

            setEnabledTrafficMgmtEditButton(this.cbxTrafficMgmtForward, this.btnTrafficMgmtForwardEdit);
            setEnabledTrafficMgmtEditButton(this.cbxTrafficMgmtReverse, this.btnTrafficMgmtReverseEdit);
            UIUtils.setEnabledEditButton(this.cbxSchedule, this.btnScheduleEdit);

            // Auto-blocking applies only to Block and Reject, so any other action disables it.
            if ((sAction.equals("Block")) || (sAction.equals("Reject"))) {
                this.ckbAutoBlock.setEnabled(true);
            } else {
                this.ckbAutoBlock.setEnabled(false);
            }

            // The ICMP settings button is usable only when the second entry of cbxICMP is
            // selected.
            if (this.cbxICMP.getSelectedIndex() != 1) {
                this.btnICMP.setEnabled(false);
            } else {
                this.btnICMP.setEnabled(true);
            }

            // The dynamic NAT radios need the DNAT checkbox. The source IP options additionally
            // need the all-traffic radio, and the field needs its own checkbox.
            if (this.ckbDnat.isSelected()) {
                this.rdbDnatAllTraffic.setEnabled(!bridgeMode);
                this.rdbDnatGlobal.setEnabled(!bridgeMode);
                if (this.rdbDnatAllTraffic.isSelected()) {
                    this.ckbSpecifySrcDnatIP.setEnabled(!bridgeMode);
                    this.txtSrcDnatIP.setEnabled((this.ckbSpecifySrcDnatIP.isSelected()) && (!bridgeMode));
                } else {
                    this.ckbSpecifySrcDnatIP.setEnabled(false);
                    this.txtSrcDnatIP.setEnabled(false);
                }
            } else {
                this.rdbDnatAllTraffic.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
            }

            // Static NAT or server load sharing in the policy forces network NAT settings. The
            // source IP is cleared, the global radio is selected, and it stays the only enabled
            // choice while dynamic NAT is checked.
            if (containSnat()) {
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setSelected(false);
                this.txtSrcDnatIP.setText("");
                this.rdbDnatGlobal.setSelected(true);
                if (this.ckbDnat.isSelected()) {
                    this.rdbDnatGlobal.setEnabled(!bridgeMode);
                }
            } else if (containServerLoadSharing()) {
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setSelected(false);
                this.txtSrcDnatIP.setText("");
                this.rdbDnatGlobal.setSelected(true);
                if (this.ckbDnat.isSelected()) {
                    this.rdbDnatGlobal.setEnabled(!bridgeMode);
                }
            }

            // These built-in policies are matched by name. Their address lists, NAT, schedule,
            // traffic management, ICMP and idle timeout controls are locked regardless of the
            // states set above.
            if (this.cloneObj.getName().equals("Unhandled External Packet")) {
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.ckbEnableService.setEnabled(false);

                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbDnat.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);

                this.cbxTrafficMgmt.setEnabled(false);
                this.cbxSchedule.setEnabled(false);
                this.btnScheduleNewOrClone.setEnabled(false);
                this.btnScheduleEdit.setEnabled(false);
                this.btnTrafficMgmtNewOrClone.setEnabled(false);
                this.btnTrafficMgmtEdit.setEnabled(false);
                this.ckbAutoBlock.setEnabled(false);

                this.cbxICMP.setEnabled(false);
                this.btnICMP.setEnabled(false);
                this.ckbIdleTimeout.setEnabled(false);
                this.spnIdleTimeout.setEnabled(false);
                this.lblIdleTimeoutSecond.setEnabled(false);
            } else if (this.cloneObj.getName().equals("Unhandled Internal Packet")) {
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.ckbEnableService.setEnabled(false);

                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbDnat.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);

                this.cbxTrafficMgmt.setEnabled(false);
                this.cbxSchedule.setEnabled(false);
                this.btnScheduleNewOrClone.setEnabled(false);
                this.btnScheduleEdit.setEnabled(false);
                this.btnTrafficMgmtNewOrClone.setEnabled(false);
                this.btnTrafficMgmtEdit.setEnabled(false);
                this.ckbAutoBlock.setEnabled(false);

                this.cbxICMP.setEnabled(false);
                this.btnICMP.setEnabled(false);
                this.ckbIdleTimeout.setEnabled(false);
                this.spnIdleTimeout.setEnabled(false);
                this.lblIdleTimeoutSecond.setEnabled(false);
            } else if (this.cloneObj.getName().equals("Any From Firebox")) {
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.ckbEnableService.setEnabled(false);

                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbDnat.setEnabled(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);

                this.cbxTrafficMgmt.setEnabled(false);
                this.cbxSchedule.setEnabled(false);
                this.btnScheduleNewOrClone.setEnabled(false);
                this.btnScheduleEdit.setEnabled(false);
                this.btnTrafficMgmtNewOrClone.setEnabled(false);
                this.btnTrafficMgmtEdit.setEnabled(false);
                this.ckbAutoBlock.setEnabled(false);

                this.cbxICMP.setEnabled(false);
                this.btnICMP.setEnabled(false);
                this.ckbIdleTimeout.setEnabled(false);
                this.spnIdleTimeout.setEnabled(false);
                this.lblIdleTimeoutSecond.setEnabled(false);
            } else if (this.cloneObj.getService().equals("NetMeeting")) {
                this.ckbOneToOneNAT.setEnabled(false);
                this.ckbOneToOneNAT.setSelected(false);

                this.ckbDnat.setEnabled(false);
                this.ckbDnat.setSelected(false);
                this.rdbDnatGlobal.setEnabled(false);
                this.rdbDnatAllTraffic.setEnabled(false);
                this.ckbSpecifySrcDnatIP.setEnabled(false);
                this.txtSrcDnatIP.setEnabled(false);
            } else if (this.isReservedBovpnPolicy) {
                this.txtName.setEnabled(false);
                this.btnToRemove.setEnabled(false);
                this.btnFromRemove.setEnabled(false);
                this.btnToAdd.setEnabled(false);
                this.btnFromAdd.setEnabled(false);
                this.btnToEdit.setEnabled(false);
                this.btnFromEdit.setEnabled(false);
                this.cbxFirewallAction.setEnabled(false);
                // For reserved BOVPN policies the first tab of tbpAdvSub1 is disabled, so the
                // selection moves to tab 1. Otherwise the disabled tab could stay the one showing.
                this.tbpAdvSub1.setEnabledAt(0, false);

                this.tbpAdvSub1.setSelectedIndex(1);
            }
        }

        // This QoS state is computed outside the enabled block. The marking combos follow the
        // marking checkbox even when the policy itself is disabled, unless the global QoS check
        // below turns them off.
        boolean qosEnable = this.ckbQoSMarking.isSelected();
        this.cbxQoSType.setEnabled(qosEnable);
        this.cbxMarkingMethod.setEnabled(qosEnable);
        this.cbxMarkingValue.setEnabled(qosEnable);

        this.cbxPriorityType.setEnabled(qosEnable);
        this.cbxPriorityValue.setEnabled(qosEnable);

        if (qosEnable) {
            this.cbxMarkingValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            this.cbxAudioPriorityValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            this.cbxVideoPriorityValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            this.cbxDataPriorityValue.setEnabled(this.cbxMarkingMethod.getSelectedIndex() == 1);
            // getSelectedIndex() + 1 == 1 holds only for index 0. With nothing selected (-1) it
            // gives 0, so the priority value combo stays disabled.
            this.cbxPriorityValue.setEnabled(this.cbxPriorityType.getSelectedIndex() + 1 == 1);
        }

        // Global QoS off overrides every traffic management and QoS control. It runs after the
        // enabled block and the marking checkbox logic, so it always wins. The cast requires the
        // "system-parameters" property to be a SystemParamsObj, or a ClassCastException is thrown.
        boolean qosGlobalEnabled = ((SystemParamsObj) this.propManager
                .getProp("system-parameters", "")).getQoSEnable();
        if (!qosGlobalEnabled) {
            this.btnConfigureTrafficMgmt.setEnabled(false);

            this.lblTrafficMgmt.setEnabled(false);
            this.cbxTrafficMgmt.setEnabled(false);
            this.btnTrafficMgmtNewOrClone.setEnabled(false);
            this.btnTrafficMgmtEdit.setEnabled(false);

            this.lblTrafficMgmtForward.setEnabled(false);
            this.cbxTrafficMgmtForward.setEnabled(false);
            this.btnTrafficMgmtForwardNewOrClone.setEnabled(false);
            this.btnTrafficMgmtForwardEdit.setEnabled(false);

            this.lblTrafficMgmtReverse.setEnabled(false);
            this.cbxTrafficMgmtReverse.setEnabled(false);
            this.btnTrafficMgmtReverseNewOrClone.setEnabled(false);
            this.btnTrafficMgmtReverseEdit.setEnabled(false);

            this.ckbQoSMarking.setEnabled(false);
            this.lblQoSType.setEnabled(false);
            this.cbxQoSType.setEnabled(false);

            this.lblMarkingMethod.setEnabled(false);
            this.cbxMarkingMethod.setEnabled(false);

            this.lblMarkingValue.setEnabled(false);
            this.cbxMarkingValue.setEnabled(false);

            this.lblMarkAudio.setEnabled(false);
            this.cbxAudioPriorityValue.setEnabled(false);

            this.lblMarkVideo.setEnabled(false);
            this.cbxVideoPriorityValue.setEnabled(false);

            this.lblMarkData.setEnabled(false);
            this.cbxDataPriorityValue.setEnabled(false);

            this.lblPriorityType.setEnabled(false);
            this.cbxPriorityType.setEnabled(false);

            this.lblPriorityValue.setEnabled(false);
            this.cbxPriorityValue.setEnabled(false);
        }

        stickyConnectionDescr();
        // Tooltips are set after all enable logic so they match the final enabled state. Passing
        // null removes the tooltip from a disabled field.
        if (this.ckbSpecifySrcDnatIP.isEnabled())
            this.ckbSpecifySrcDnatIP.setToolTipText(this.USER_DNAT_INFO);
        else {
            this.ckbSpecifySrcDnatIP.setToolTipText(null);
        }
        if (this.txtSrcDnatIP.isEnabled())
            this.txtSrcDnatIP.setToolTipText(this.USER_DNAT_INFO);
        else {
            this.txtSrcDnatIP.setToolTipText(null);
        }

        boolean bFlaggedSnat = false;

        // Every selected entry is cast to ListEntry, so the To list must hold only ListEntry
        // items. Static NAT entries with an empty name never set the flag, and the loop stops at
        // the first named one.
        Object[] selections = this.lstTo.getSelectedValuesList().toArray();
        for (int i = 0; (i < selections.length) && (!bFlaggedSnat); i++) {
            Object listobj = ((ListEntry) selections[i]).getUserObj();
            if ((listobj instanceof WFSAddrStaticNatObj)
                    && (!((WFSAddrStaticNatObj) listobj).getName().isEmpty())) {
                bFlaggedSnat = true;
            }

        }

        // Once a named static NAT entry is selected, select every named static NAT entry in the list
        if (bFlaggedSnat) {
            // The selected indices are captured once before rows are added.
            // addSelectionInterval(i, i) adds a single row and keeps the existing selection.
            int[] selIndices = this.lstTo.getSelectedIndices();
            for (int i = 0; i < this.lstTo.getModel().getSize(); i++) {
                Object listobj = ((ListEntry) this.lstTo.getModel().getElementAt(i))
                        .getUserObj();
                if ((listobj instanceof WFSAddrStaticNatObj)
                        && (!((WFSAddrStaticNatObj) listobj).getName().isEmpty())) {
                    boolean selected = false;
                    for (int j = 0; (j < selIndices.length) && (!selected); j++) {
                        if (selIndices[j] == i) {
                            selected = true;
                        }
                    }
                    if (!selected)
                        this.lstTo.addSelectionInterval(i, i);
                }
            }
        }

        // Choosing all source ports disables the source port list. Edit and remove also need a
        // selected entry.
        boolean bApplyAllPorts = this.applyAllRadioButton.isSelected();
        boolean listContainsValue = !this.sourcePortJList.isSelectionEmpty();
        this.addSourcePortButton.setEnabled(!bApplyAllPorts);
        this.editSourcePortButton.setEnabled((!bApplyAllPorts) && (listContainsValue));
        this.removeSourcePortButton.setEnabled((!bApplyAllPorts) && (listContainsValue));
        this.sourcePortJList.setEnabled(!bApplyAllPorts);

        // TLS panes matter only for the IMAPS, POP3S and SMTPS services. Disabled shows only the
        // plain settings, Required shows only the TLS settings, and any other value, including a
        // null selection, shows both.
        if ((this.showIMAPSRelatedInfo) || (this.showPOP3SRelatedInfo)
                || (this.showSMTPSRelatedInfo)) {
            String tlsSetting = (String) this.cbxTLSSupport.getSelectedItem();
            if (tlsSettingDisabled.equals(tlsSetting)) {
                this.scpServiceSettings.setVisible(true);
                this.scpTLSServiceSettings.setVisible(false);
            } else if (tlsSettingRequired.equals(tlsSetting)) {
                this.scpServiceSettings.setVisible(false);
                this.scpTLSServiceSettings.setVisible(true);
            } else {
                this.scpServiceSettings.setVisible(true);
                this.scpTLSServiceSettings.setVisible(true);
            }
            // revalidate() redoes the layout after the pane visibility changes.
            repaint();
            revalidate();
        }
    }
}
