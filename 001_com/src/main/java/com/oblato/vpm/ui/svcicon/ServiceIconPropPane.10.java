package com.oblato.vpm.ui.svcicon;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.log4j.Logger;

public class ServiceIconPropPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    /**
     * Message templates. Those passed to MessageFormat take their argument as {0}.
     */
    private static String policyManagerDoesNotAllowModificationsMsg;
    private static String commentContainsInvalidCharsMsg;
    private static String areYouSureYouWantToChangeMsg;
    private static String nameIsAReservedPolicyNameMsg;
    private static String policyAlreadyExistsMsg;
    private static String connectionIdleTimeoutStatusMsg;
    private static String fromAnyToAnyMsg;
    private static String invalidStateMsg;
    private static String pleaseEnterAValidDNATMsg;
    private static String stickyConnectionStatusMsg;
    private static String wouldYouLikeToContinueMsg;
    private static String warningMsg;
    private static String mustSetSourceIPMsg;
    private static String sourceIPConflictsWithOtherIPMsg;
    private static String whenAPolicyIsConfiguredToUseMultiWANMsg; 
    private static String interfaceSpecifiedToRouteOutboundNonIPSecMsg;
    private static String requirePolicyForDynamicRoutingMsg;
    private static String ipv6ErrorTemplateMsg;
    private static String msgFQDNErrorTemplate;
    private static String configureDNSMsg;
    private static String fqdnFeature;
    private static String warnDNSMsg;

    private static final String GENERIC_DIALOG_TITLE; 
    private static final String TRAFFIC_MGMT_NONE_ENTRY;

    private IPropertyManager propManager;
    private PolicyObjUI polWrapperObj;
    private ServiceIconObj cloneObj;
    private boolean newMode;
    private boolean is114Mode = true;
    private boolean multiWanEnabled = false;

    private PolicyRoutingUI polRoutUI;

    private final JTabbedPane tbpCont = new JTabbedPane();

    //Policy Tab
    private final JPanel pnlPolicyCont = new JPanel();
    private final JTextField txtName = new JTextField();
    private final JTextPane txtComment = new JTextPane();
    private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();

    //Advanced Tab
    private final JPanel pnlAdvancedCont = new JPanel();
    private final JTabbedPane tbpAdvSub1 = new JTabbedPane(); //NAT, Sticky

        //Advanced - NAT Tab
        private final JPanel pnlTabNAT = new JPanel();
        private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
        private final IPTextField txtSrcDnatIP = new IPTextField();
        private final JCheckBox ckbDnat = new JCheckBox(dynamicNATChkBox);
        private final JRadioButton rdbDnatAllTraffic = new JRadioButton(allTrafficInThisPolicyRadioBtn);

        private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
        private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);

        /**
         * validateValues reads both lists without a null check, so they must be set before it
         * runs.
         */
        private IconAddrJList lstFrom = null;
        private IconAddrJList lstTo = null;
        private final JCheckBox ckbUsePolRouting = new JCheckBox(usePolicyBasedRoutingChkBox);
        private final JPanel pnlStickyConn = new JPanel();
        /**
         * Read by validateValues without a null check, so it must be set before validation.
         */
        private TimeInputPanel pnlStickyTimeSetting;

    /**
     * Runs every check in order and returns false at the first one that fails. A failure shows a
     * dialog and, where it can, moves focus or the selected tab to the offending field. Checks
     * that ask Yes/No treat No or a closed dialog as failure. True means the pane's values may be
     * applied.
     */
    private boolean validateValues() {
        // Objects flagged as DVCP are rejected before anything else, so the user sees no other
        // prompt for them.
        if (cloneObj.isDvcpObj()) {
            UtilDialog.error(this.getTopLevelAncestor(), policyManagerDoesNotAllowModificationsMsg, GENERIC_DIALOG_TITLE);
            return false;
        }

        String name = txtName.getText().trim();
        // The names "PPTP" and "SSL-VPN" bypass the general object name rule. They still go
        // through the reserved and duplicate checks below when new or renamed.
        if (!name.equals("PPTP") && !name.equals("SSL-VPN")) {
            String nameError = ConfigUtils.validateObjectName(name);
            if (nameError != null) {
                UtilDialog.error(this.getTopLevelAncestor(), nameError, GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return false;
            }
        }

        String commentError = ConfigUtils.invalidCharsInCommentField(txtComment.getText().trim());
        if (commentError != null) {
            Object[] args = { commentError };
            String commentErrorMsg = MessageFormat.format(commentContainsInvalidCharsMsg, args);
            UtilDialog.error(this.getTopLevelAncestor(), commentErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtComment.requestFocusInWindow();
            txtComment.selectAll();
            return false;
        }

        // Both sides are trimmed, so adding only leading or trailing spaces does not count as a
        // rename.
        String originalName = polWrapperObj.getPolicyObj().getName().trim();
        boolean nameChanged = !name.equals(originalName);

        // Renaming an existing policy needs explicit confirmation. Any answer other than Yes stops
        // validation without an error message.
        if (!newMode && nameChanged) {
            Object[] args = { name };
            String confirmMsg = MessageFormat.format(areYouSureYouWantToChangeMsg, args);
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), confirmMsg, GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        
        // Reserved and duplicate names are only checked when the name can have changed. An
        // existing policy that keeps its name is not rechecked.
        if ((newMode || nameChanged)) { 
            if (ConfigUtils.isReservedPolicyName(name)) {
                Object[] args = { name };
                String reservedMsg = MessageFormat.format(nameIsAReservedPolicyNameMsg, args);
                UtilDialog.error(this.getTopLevelAncestor(), reservedMsg, GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return false;
            }

            String existingPolicy = PolicyUtils.findPolicy(name, propManager);
            if (existingPolicy != null) {
                // A match on the policy's own original name is not treated as a conflict.
                if (!existingPolicy.equals(originalName)) {
                    Object[] args = { existingPolicy };
                    String existsMsg = MessageFormat.format(policyAlreadyExistsMsg, args);
                    UtilDialog.error(this.getTopLevelAncestor(), existsMsg, GENERIC_DIALOG_TITLE);
                    txtName.requestFocusInWindow();
                    txtName.selectAll();
                    return false;
                }
            }
        }

        // An FQDN entry in either list triggers the DNS checks. The To list is only scanned when
        // From has none.
        boolean fqdnFound = false;
        WFSAddr[] fromEntries = lstFrom.getAllEntries();
        for (WFSAddr addr : fromEntries) {
            if (WFSFQDNObj.isFQDN(addr)) {
                fqdnFound = true;
                break;
            }
        }
        if (!fqdnFound) {
            WFSAddr[] toEntries = lstTo.getAllEntries();
            for (WFSAddr addr : toEntries) {
                if (WFSFQDNObj.isFQDN(addr)) {
                    fqdnFound = true;
                    break;
                }
            }
        }
        if (fqdnFound) { 
            
            if (propManager.isTemplateMode()) {
                Object[] args = { fqdnFeature };
                String warnMsg = MessageFormat.format(warnDNSMsg, args);
                UtilDialog.warn(this.getTopLevelAncestor(), warnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
            
            // Without DNS, the user may open the network dialog on its DNS tab. DNS is checked
            // again after that dialog closes, and validation continues only if it is now
            // configured.
            if (!ConfigUtils.checkDNS(propManager)) {
                int confirmAnswer = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), configureDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (confirmAnswer == JOptionPane.CLOSED_OPTION || confirmAnswer == JOptionPane.NO_OPTION) {
                    return false;
                }
                else {
                    Container topLevelAncestor = this.getTopLevelAncestor();
                    NetworkPropDialog dialog;
                    // The dialog needs a Frame or Dialog owner. Any ancestor that is not a Frame
                    // is cast to Dialog.
                    if (topLevelAncestor instanceof Frame) {
                        dialog = new NetworkPropDialog((Frame) topLevelAncestor, propManager, true);
                    }
                    else {
                        dialog = new NetworkPropDialog((Dialog) topLevelAncestor, propManager, true);
                    }
                    dialog.turnToDnsTab();
                    dialog.snapToCenter(topLevelAncestor);
                    dialog.setVisible(true);
                    if (!ConfigUtils.checkDNS(propManager)) {
                        return false;
                    }
                }
            }
            
        }

        // The spinner's error only blocks saving while the custom idle timeout box is ticked.
        String idleError = ((IntSpinner)spnIdleTimeout).containValidValue();
        if (ckbIdleTimeout.isSelected() && idleError != null) {
            Object[] args = { idleError };
            String idleMsg = MessageFormat.format(connectionIdleTimeoutStatusMsg, args);
            UtilDialog.error(this.getTopLevelAncestor(), idleMsg, GENERIC_DIALOG_TITLE);
            return false;
        }

        // A null service is treated as empty, so the comparisons below cannot throw and match none
        // of the generic services.
        String service = cloneObj.getService();
        if (service == null) {
            service = ""; 
        }
        // For the generic services Any, TCP, UDP, TCP-UDP and TCP-proxy (case-insensitive), From
        // and To may not both be Any. Only the policy named exactly "Unhandled External Packet" is
        // exempt.
        if ( (service.equalsIgnoreCase("Any") || service.equalsIgnoreCase("TCP") || service.equalsIgnoreCase("UDP")  
                                            || service.equalsIgnoreCase("TCP-UDP") || service.equalsIgnoreCase("TCP-proxy")) 
                && !name.equals("Unhandled External Packet")) {
            ArrayList fromList = new ArrayList();
            getListEntries(lstFrom, fromList);
            Object[] fromArgs = fromList.toArray();
            // An empty list counts as Any, and so does a single alias entry whose text is "Any". A
            // list of two entries, for example Any plus a host, does not.
            boolean fromIsAny = (fromArgs.length == 0 || (fromArgs.length == 1 && fromArgs[0] instanceof WFSAddrAliasName && fromArgs[0].toString().equals("Any")));
            if (fromIsAny) {
                ArrayList toList = new ArrayList();
                getListEntries(lstTo, toList);
                Object[] toArgs = toList.toArray();
                boolean toIsAny = (toArgs.length == 0 || (toArgs.length == 1 && toArgs[0] instanceof WFSAddrAliasName && toArgs[0].toString().equals("Any")));
                if (toIsAny) {
                    String msg = fromAnyToAnyMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlPolicyCont);
                    return false;
                }
            }
        }

        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, GENERIC_DIALOG_TITLE);
            return false;
        }

        if (!checkNoneAddr()) {
            return false;
        }

        // Dynamic NAT on all traffic needs a source IP for every BOVPN virtual interface in use
        // that has no interface IPs of its own.
        if (ckbDnat.isSelected() && rdbDnatAllTraffic.isSelected()) {
            ArrayList vifNames = new ArrayList();
            // With policy-based routing, the interface comes from the routing members, and only
            // when exactly one is selected. With none or several selected, no interface is
            // collected here.
            if (ckbUsePolRouting.isSelected()) {
                if (polRoutUI.getSelectedMembers().size() == 1) {
                    String intfName = ((PolicyRoutingUI.MembEntryWrapper)polRoutUI.getSelectedMembers().get(0)).getGatewayInfo().getIntfName();
                    InterfaceObj bovpnObj = (InterfaceObj)propManager.getProp("interface", intfName);
                    if (ConfigUtils.isBovpnVirtualIntf(bovpnObj)) {
                        vifNames.add(intfName);
                    }
                }
            }
            else {
                // Without routing, interface names come from the To list. Alias entries use their
                // text, triplet members use their interface, and any other entry is looked up
                // under "".
                WFSAddr[] toEntries = lstTo.getAllEntries();
                for (int i = 0; i < toEntries.length; i++) {
                    String ifaceName = "";
                    if (toEntries[i] instanceof WFSAddrAliasName) {
                        ifaceName = toEntries[i].toString();
                    }
                    else if (toEntries[i] instanceof WFSAddrAliasTripletMember) {
                        ifaceName = ((WFSAddrAliasTripletMember)toEntries[i]).getIface();
                    }
                    InterfaceObj bovpnObj = (InterfaceObj)propManager.getProp("interface", ifaceName);
                    if (ConfigUtils.isBovpnVirtualIntf(bovpnObj)) {
                        vifNames.add(ifaceName);
                    }
                }
            }

            Iterator iter = vifNames.iterator();
            while (iter.hasNext()) {
                String ifaceName = (String)iter.next();
                // Error when the interface has no VIF IPs and no source IP is given, meaning the
                // box is unticked or the field is null or blank.
                if (    !ConfigUtils.isVifIPsConfigured(propManager, ifaceName)
                     &&
                        (
                         !ckbSpecifySrcDnatIP.isSelected() ||
                         txtSrcDnatIP.getText() == null ||
                         txtSrcDnatIP.getText().trim().isEmpty()
                        )
                   )
                {
                    Object[] args = { ifaceName };
                    UtilDialog.error(this, MessageFormat.format(mustSetSourceIPMsg, args), GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlAdvancedCont);
                    tbpAdvSub1.setSelectedComponent(pnlTabNAT);
                    return false;
                }
            }

            if (ckbSpecifySrcDnatIP.isSelected()) {
                // A non-null result is the error text. Null means the address is usable.
                String usablePolicyHostIP = IpHelper.isUsablePolicyHostIP(txtSrcDnatIP.getPlainText());
                if (usablePolicyHostIP != null) {
                    String dnatMsg = MessageFormat.format(pleaseEnterAValidDNATMsg, usablePolicyHostIP);
                    UtilDialog.error(this.getTopLevelAncestor(), dnatMsg, GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlAdvancedCont);
                    tbpAdvSub1.setSelectedComponent(pnlTabNAT);
                    txtSrcDnatIP.requestFocusInWindow();
                    return false;
                }
                else {
                    // The conflict check against other Firebox IPs only applies when a BOVPN
                    // virtual interface was found above.
                    if (vifNames.size() > 0) {
                        if (ConfigUtils.isSrcIPConflictsWithOtherFireboxIP(propManager, txtSrcDnatIP.getText().trim())) {
                            UtilDialog.error(this, sourceIPConflictsWithOtherIPMsg, GENERIC_DIALOG_TITLE);
                            tbpCont.setSelectedComponent(pnlAdvancedCont);
                            tbpAdvSub1.setSelectedComponent(pnlTabNAT);
                            return false;
                        } 
                    }
                }
            }
        }

        // Sticky connection time is only validated while its panel is enabled.
        if (pnlStickyTimeSetting.isEnabled()) {
            String stickyError = pnlStickyTimeSetting.validateTime();
            if (stickyError != null) {
                Object[] args = { stickyError };
                String stickyMsg = MessageFormat.format(stickyConnectionStatusMsg, args);
                UtilDialog.error(this.getTopLevelAncestor(), stickyMsg, GENERIC_DIALOG_TITLE);
                pnlStickyTimeSetting.getTimeField().requestFocusInWindow();
                tbpCont.setSelectedComponent(pnlAdvancedCont);
                tbpAdvSub1.setSelectedComponent(pnlStickyConn);
                return false;
            }
        }

        TrafficMgmtObj trfObj = (TrafficMgmtObj)cbxTrafficMgmt.getSelectedItem();
        // Oversubscription is only checked when a real traffic management entry is chosen, not the
        // None entry.
        if (trfObj != null && !trfObj.getName().equals(TRAFFIC_MGMT_NONE_ENTRY)) {
            String trafficMgmt = cloneObj.getTrafficMgmt();
            if (!trfObj.getName().equals(trafficMgmt)) { // different
                TrafficMgmtObj.MinBwObj[] minBwEntries = trfObj.getMinBandwidthList();
                for (int i = 0; i < minBwEntries.length; i++) {
                    // Notify the user if the bandwidth is oversubscribed 
                    String oversubscribedIfaces =
                        ConfigUtils.isOversubscribed(
                                minBwEntries[i].getIfNum(), null,
                                0, trfObj.getName(),
                                cloneObj.getTrafficMgmt(),
                                -1, propManager);
                    if (oversubscribedIfaces != null) {
                        Object[] args = { oversubscribedIfaces };
                        if (JOptionPane.showConfirmDialog(
                                this, 
                                MessageFormat.format(wouldYouLikeToContinueMsg, args),
                                warningMsg,
                                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION 
                        ) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                }
            }
        }
        
        // These checks apply only with multi-WAN enabled.
        if (multiWanEnabled) {
            if (!containServerLoadSharing()) {
                WFSAddr[] toEntries = lstTo.getAllEntries();
                // The map's keys are looked up below by alias name and by interface name.
                HashMap map = AliasUtils.predefinedAliasesUsed((AliasTripletObj[])propManager.getPropList("alias"), toEntries);
                GlobalLoadBalanceObj globLBObj = (GlobalLoadBalanceObj)propManager.getProp("load-balance", "LBIG"); 
                // stays -1, which keeps the policy routing check below switched off
                int lbIfaceIndex = -1;
                if (globLBObj == null) {
                    logger.warn("Could not locate global load balance: LBIG");
                }
                else {
                    ArrayList externalAndBovpnVifObjs = ConfigUtils.getAllExternalAndBovpnVifInterfaceObjs(propManager);
                    boolean containsAnyAlias = false;
                    // No prompt is shown if To uses Any or Any-External, or if it names no
                    // external or BOVPN virtual interface at all. The prompt appears only when To
                    // names one of those interfaces without either alias.
                    if (map.containsKey("Any") || map.containsKey("Any-External")) {
                        containsAnyAlias = true;
                    }
                    if (!containsAnyAlias) {
                        boolean containsAnExtOrBovpnVifIname = false;
                        
                        Iterator iter = externalAndBovpnVifObjs.iterator();
                        while (iter.hasNext()) {
                            InterfaceObj externalIfcObj = (InterfaceObj)iter.next();
                            if (map.containsKey(externalIfcObj.getName())) {
                                containsAnExtOrBovpnVifIname = true;
                                break;
                            }
                        }
                        if (!containsAnExtOrBovpnVifIname) {
                            containsAnyAlias = true;
                        }
                    }
                    if (!containsAnyAlias) {
                        // The alias name itself is the message argument.
                        Object[] args = { "Any-External" };
                        String wanMsg = MessageFormat.format(whenAPolicyIsConfiguredToUseMultiWANMsg, args);
                        if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), wanMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                            tbpCont.setSelectedComponent(pnlPolicyCont);
                            return false;
                        }
                    }
                }
                if (ckbUsePolRouting.isSelected() && lbIfaceIndex != -1)
                {
                    
                    if (!map.containsKey("Any") &&
                         !map.containsKey("Any-External"))
                    {
                        //special check if policy routing is being used
                        java.util.ArrayList checkedMembers = new java.util.ArrayList();
                        java.util.Iterator it = polRoutUI.getMembers().iterator();
                        while (it.hasNext()) {
                            PolicyRoutingUI.MembEntryWrapper mw =  (PolicyRoutingUI.MembEntryWrapper)it.next();
                            if (mw.isSelected()) {
                                checkedMembers.add(mw.getGatewayInfo().getIntfName());
                            }
                        }
                        
                        boolean errOccurredWithPolRoute = false;
                        
                        for (WFSAddr addr : toEntries) {
                            if (addr instanceof WFSAddrAliasName) {
                                if (!map.containsKey(
                                        ((WFSAddrAliasName)addr).getValue())
                                        ) 
                                {
                                    errOccurredWithPolRoute = true;
                                    break;
                                }
                            }
                            else if (addr instanceof WFSAddrAliasTripletMember) {
                                String ip6if = ((WFSAddrAliasTripletMember)addr).getIface();
                                map.put(ip6if, ip6if);
                            }
                            else {
                                errOccurredWithPolRoute = true;
                                break;
                            }
                        }
                        if (!errOccurredWithPolRoute) {
                            java.util.Iterator it2 = checkedMembers.iterator();
                            while (it2.hasNext()) {
                                String ifaceKey = (String)it2.next(); 
                                if (!map.containsKey(ifaceKey)) {
                                    Object[] args = { ifaceKey };
                                    String routeMsg = MessageFormat.format(interfaceSpecifiedToRouteOutboundNonIPSecMsg, args);
                                    UtilDialog.error(this.getTopLevelAncestor(), routeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                                    tbpCont.setSelectedComponent(pnlPolicyCont);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // Under multi-WAN, ticking policy routing without server load sharing requires the
            // routing license check. That check may let the user turn routing off.
            if (!containServerLoadSharing() && ckbUsePolRouting.isSelected()) {
                if (!verifyPolicyRoutingLicenseWithOptionToDisable()) {
                    return false;
                }
            }
        }
        
        if (containServerLoadSharing()) {
            // The server load sharing license is only required while the policy is enabled.
            if (ckbEnableService.isSelected() && !verifyServerLoadSharingLicense()) {
                return false;
            }
        }
        
        if (!checkNoneAddr()) {
            return false;
        }
        
        // Disabling a policy that dynamic routing depends on needs confirmation. No or a closed
        // dialog keeps the pane open.
        if (!ckbEnableService.isSelected() && PolicyUtils.isDynRoutingPolicyRequired(propManager, cloneObj)) {
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), requirePolicyForDynamicRoutingMsg, ServiceIconPropPane.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }    
        ((VPMPropertyManager)propManager).getTemplateMode();
            try {
                // In template mode without 11.4 mode, neither To nor From may hold an IPv6 or FQDN
                // entry. Each loop stops at the first entry that is either kind, and that entry
                // decides which error is shown.
                if (propManager.isTemplateMode() && !((VPMPropertyManager)propManager).is114Mode()) {
                    
                    WFSAddr[] toEntries = this.lstTo.getAllEntries();
                    boolean ipv6Addr = false;
                    
                    boolean containFQDN = false;
                    for (WFSAddr addr : toEntries) {
                        ipv6Addr = WFSAddrUtils.isIPv6Addr(addr);
                        if (ipv6Addr) {
                           break;
                        }
                        containFQDN = WFSFQDNObj.isFQDN(addr);
                        if (containFQDN) {
                            break;
                        }
                    }                
                    if (ipv6Addr) {
                            UtilDialog.error(
                            this.getTopLevelAncestor(),
                            ipv6ErrorTemplateMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    if (containFQDN) {
                        UtilDialog.error(
                            this.getTopLevelAncestor(),
                            msgFQDNErrorTemplate,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    //check source
                    toEntries = this.lstFrom.getAllEntries();
                    for (WFSAddr addr : toEntries) {
                        ipv6Addr = WFSAddrUtils.isIPv6Addr(addr);
                        if (ipv6Addr) {
                           break;
                        }
                        containFQDN = WFSFQDNObj.isFQDN(addr);
                        if (containFQDN) {
                            break;
                        }
                    }                    
                    if (ipv6Addr) {
                        UtilDialog.error(
                            this.getTopLevelAncestor(),
                            ipv6ErrorTemplateMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    if (containFQDN) {
                        UtilDialog.error(
                            this.getTopLevelAncestor(),
                            msgFQDNErrorTemplate,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                    
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }    
        
        return true;
    }
}
