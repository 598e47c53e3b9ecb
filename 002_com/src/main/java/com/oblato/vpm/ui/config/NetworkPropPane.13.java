package com.oblato.vpm.ui.config;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {
    static Logger logger = Logger.getLogger(NetworkPropPane.class);
    // warning messages
    private static String linkMonitorIPCantBeSameAsPrimaryIP;
    private static String monitorInterfaceLinkMsg;
    private static String pingText;
    private static String tcpText;
    private static String pppoeDHCPForExtIntMsg;
    private static String foundIntConfiguredAsVLANMsg;
    private static String foundIntConfiguredAsBridgeMsg;
    private static String foundIntConfiguredAsLAMsg;
    private static String foundLoopbackIsEnabledMsg;
    private static String foundIntConfiguredAsSecPPPoEMsg;
    private static String unsupportedFeturesInDropInModeMsg;
    private static String unsupportedFeaturesText;
    private static String disablePolicyBasedStaticNAT;

    private static String bridgeModeEwpPolicyMsg;

    /**
     * The model is replaced from the system parameters when they exist.
     */
    private String systemModel = "X550e";
    private int licInfs = 4;

    private boolean doneInit = true;

    /**
     * Starts at 2, which follows the non-0/1 path.
     */
    private int interfaceMode = 2;
    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;
    private DHCPConfigPane dhcpPane;

    private final InterfaceTable tblInterfaces = new InterfaceTable(false);
    // boolean used to determine whether to use the default auto mapping
    // HostMapping value or not.
    private boolean useDefault = true;
    // entries for the interfaces table
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    private boolean fromTranspListener = false;

    private boolean needToRefresh = false;

    JPanel pnlDNSWINS = new JPanel();

    private PPPoEListPane pnlPPPoE = null;

    JTabbedPane tbpCont = new JTabbedPane();
    JPanel pnlMultiWAN = new JPanel();
    MultiWanPanel pnlMultiWANCont;

    private boolean supportAP11v9 = false;
    private boolean wirelessFirebox = false;

    // scroll pane holding the IPv6 address table
    private JScrollPane m_ipv6TableScrollPane = new JScrollPane(m_ipv6AddressTable);


    /**
     * @return the network mode of Mobile VPN with SSL, or 0 when it is turned off.
     */
    private int getMobileVpnMode() {
        // A missing SSL VPN object is treated the same as a disabled one and yields 0.
        SslVpnObj sslVpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");

        if ((sslVpnObj == null) || !sslVpnObj.isEnabled()) {
            // Mobile VPN with SSL is turned off
            return 0;
        }

        return sslVpnObj.getNetworkMode();
    }

    private boolean hasStaticExternal() {
        // Only table entries whose property is external are checked, and the type must equal
        // "Static" exactly.
        for (InterfaceTableEntry entry : interfaceTableEntryList) {
            if (entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj eio =
                        entry.getObj().getPhysicalWirelessInterfaceObj().getExternalIfObj();
                if (eio != null) {
                    if (eio.getType() != null && eio.getType().equals("Static"))
                        return true;
                }
            }
        }

        return false;
    }

    // Returns true when no external interface, including external VLAN and LA interfaces,
    // uses the "Static" type.
    private boolean hasAllDynamicExternalIntfs() {
        // See if there is at least one external static interface:
        if (hasStaticExternal()) {
            return false;
        }

        // Get all external VLAN and LA interfaces of current mode
        ArrayList vlanList = getCurrentVLANList();
        ArrayList laList = getCurrentLAList();

        // See if there is at least one external VLAN/LA interface assigned to "Static" type:
        if (vlanList != null) {
            for (Iterator iter = vlanList.iterator(); iter.hasNext(); ) {
                VLANIfObj vlanObj = (VLANIfObj) iter.next();
                // Null entries in the list are skipped.
                if (vlanObj == null)
                    continue;
                if (vlanObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    ExternalIfObj eio = vlanObj.getExternalIfObj();
                    if (eio != null) {
                        if ((eio.getType()).equals("Static"))
                            return false;
                    }
                }
            }
        }

        for (Iterator iter = laList.iterator(); iter.hasNext(); ) {
            LAIfObj laObj = (LAIfObj) iter.next();
            if (laObj == null)
                continue;
            if (laObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj eio = laObj.getExternalIfObj();
                if (eio != null) {
                    if (eio.getType().equals("Static"))
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns false and shows an error on the Multi-WAN tab when the address equals the primary IP
     * of an enabled, licensed physical interface.
     */
    private boolean validateLinkMonitorIP(String ipAddr, String ipAddrTypeStr, ArrayList interfaceObjs) {
        for (int i = 0; i < interfaceObjs.size(); i++) {
            InterfaceObj intfObj = (InterfaceObj) interfaceObjs.get(i);
            PhysicalIfObj pif = intfObj.getPhysicalIfObj();
            if (pif == null) // skip virtual interfaces
                continue;

            // Interface numbers at or above the licensed count are ignored. With licInfs at 4,
            // only interfaces 0 to 3 are compared.
            if (pif.getIfNum() >= licInfs)
                continue;

            if (!pif.getEnabled())
                continue;

            String ifProp = pif.getIfProp();
            String externalIfType = pif.getExternalIfType();
            // Only trusted, optional, custom, HA and static external interfaces count. DHCP or
            // PPPoE externals have no fixed primary address to clash with.
            if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
                    || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                    || ifProp.equals(ConfigConst.IF_PROP_HA)
                    || (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)
                    && externalIfType.equals("Static"))) {
                if (ipAddr.equals(pif.getIP())) {
                    Object[] args = {ipAddrTypeStr, ipAddr, intfObj.getName()};
                    UtilDialog.error(this.getTopLevelAncestor(),
                            MessageFormat.format(linkMonitorIPCantBeSameAsPrimaryIP, args),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlMultiWAN);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validation is skipped and passes when multi-WAN is turned off.
     */
    private boolean validateLinkMonitor() {
        if (!pnlMultiWANCont.m_multiWanSetting.isMultiWanEnabled())
            return true;


        // When both checks return false and a static external interface exists, every enabled ping
        // or TCP target must be a valid IP. Otherwise the DNS/WINS tab is selected and validation
        // fails.
        if (!checkPPPoEandDHCP() && !checkDNSconfigured()) {
            if (hasStaticExternal()) {
                ArrayList<LinkMonitorObj> llo = pnlMultiWANCont.m_multiWanSetting.getAllLinkMonitorObjs();
                for (LinkMonitorObj lo : llo) {
                    if ((lo.isPingEnabled() && !IpHelper.isValidIp(lo.getPingAddr()))
                            || (lo.isTcpEnabled() && !IpHelper.isValidIp(lo.getTcpAddr()))) {
                        String errmsg = monitorInterfaceLinkMsg;
                        UtilDialog.error(this.getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlDNSWINS);
                        return false;
                    }
                }

            }
        }

        ArrayList interfaceObjs = getInterfaceObjs();
        ArrayList<LinkMonitorObj> llo = pnlMultiWANCont.m_multiWanSetting.getAllLinkMonitorObjs();
        for (LinkMonitorObj lo : llo) {
            // Only targets that are valid IPs are compared against interface addresses. Invalid
            // ones either failed above or are left alone.
            if (lo.isPingEnabled() && IpHelper.isValidIp(lo.getPingAddr())) {
                if (!validateLinkMonitorIP(lo.getPingAddr(), pingText, interfaceObjs))
                    return false;
            }
            if (lo.isTcpEnabled() && IpHelper.isValidIp(lo.getTcpAddr())) {
                if (!validateLinkMonitorIP(lo.getTcpAddr(), tcpText, interfaceObjs))
                    return false;
            }
        }

        return true;
    }


    /**
     * Rebuilds the interface table model and keeps only the selected row.
     */
    void resetInterfacesTableModel() {
        //--we only want the selected row to be kept--//
        int selectedRow = tblInterfaces.getSelectedRow();
        tblInterfaces.setModel();
        // The old row index is reselected only if it is still in range after the model is rebuilt.
        if (selectedRow >= 0 && selectedRow < interfaceTableEntryList.size()) {
            tblInterfaces.setRowSelectionInterval(selectedRow, selectedRow);
        }
    }

    /**
     * Handles a change of the device mode combo box, where the selected index is the mode. Mode 0
     * needs explicit proxy and static NAT checks; modes 0 and 1 need unsupported settings removed.
     */
    private void modeSelectorActionPerformed(ActionEvent evt) {
        int i;
        String ip, netmask, ifProp;
        IPhysicalWirelessInterface wirelessIntf;
        InterfaceObj intfObj;
        ArrayList intfObjs;

        JComboBox selector = (JComboBox) evt.getSource();
        int deviceMode = selector.getSelectedIndex();

        // always use current mode's default value
        if (interfaceMode != deviceMode && doneInit == true) {
            useDefault = true;
        }

        // The checks run only when moving into mode 0 from another mode.
        if (deviceMode == 0 && deviceMode != interfaceMode) {
            // warn when the config holds an explicit proxy policy and bridge mode is chosen
            if (ConfigUtils.containExplicitPolicy(propManager)) {
                UtilDialog.error(this.getTopLevelAncestor(), bridgeModeEwpPolicyMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                // Puts the combo box back on the previous mode and stops, so nothing in the
                // configuration is touched.
                selector.setSelectedIndex(interfaceMode);
                return;
            }

            if (ConfigUtils.hasStaticNATLoadBalanceFromToAddresses(propManager)) {
                fromTranspListener = true;
                // The flag is true only while the dialog is open and is cleared on either answer.
                // A result of 1 rolls the selector back to the previous mode.
                if (UtilDialog.confirm_yes_no(this, disablePolicyBasedStaticNAT, unsupportedFeaturesText)
                        == 1) {
                    selector.setSelectedIndex(interfaceMode);
                    fromTranspListener = false;
                    return;
                } else {
                    fromTranspListener = false;
                }
            }
        }

        // Modes other than 0 and 1 leave the configuration in place. They only fill in missing
        // addresses and adjust XEdge models.
        if (deviceMode != 1 && deviceMode != 0) {
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            if (sysParams != null) {
                systemModel = sysParams.getForModel();
            }
            boolean xEdgeFirebox = ModelInfo.isXEdgeFirebox(systemModel);
            boolean changed = false;
            String nullIP = ConfigUtils.getNullIP();
            String nullNetmask = ConfigUtils.getNullNetmask();
            intfObjs = getInterfaceObjs();
            for (Iterator iter = intfObjs.iterator(); iter.hasNext(); ) {
                intfObj = (InterfaceObj) iter.next();
                wirelessIntf = intfObj.getPhysicalWirelessInterfaceObj();
                ExternalIfObj eio = wirelessIntf.getExternalIfObj();
                ip = wirelessIntf.getIP();
                netmask = wirelessIntf.getNetmask();
                int ifNum = wirelessIntf.getIfNum();
                // give physical interfaces without an address the default address
                if (ip != null && ip.equals(nullIP) && netmask != null && netmask.equals(nullNetmask)
                        && "Physical".equals(wirelessIntf.getIfType())) {
                    wirelessIntf.setIP(getDefaultIP(wirelessIntf.getIfNum()));
                    wirelessIntf.setNetmask(getDefaultMask());
                    changed = true;
                }
                // on XEdge models interfaces 0 and 3 are switched to DHCP when the mode changes
                if (xEdgeFirebox && interfaceMode != deviceMode && (ifNum == 0 || ifNum == 3)) {
                    eio.setType("DHCP");
                    eio.setDhcpClientObj(new DHCPclientObj());
                    if (ifNum == 3) {
                        wirelessIntf.setEnabled(false);
                    }
                    changed = true;
                }
            }
            // The interface list is written back only when at least one interface changed.
            if (changed) {
                setInterfaceObjs(intfObjs);
            }
        } else {
            // Modes 0 and 1 collect one message per unsupported setting. The user then confirms
            // once for all of them.
            StringBuffer foundIssue = new StringBuffer();

            if (existDhcpPppoeExternal()) {
                foundIssue.append(pppoeDHCPForExtIntMsg);
            }
            if (existVLANInterface()) {
                foundIssue.append(foundIntConfiguredAsVLANMsg);
            }
            if (existBridgeInterface()) {
                foundIssue.append(foundIntConfiguredAsBridgeMsg);
            }
            if (existLAInterface()) {
                foundIssue.append(foundIntConfiguredAsLAMsg);
            }

            // an enabled loopback interface is not supported in this mode
            if (isLoopbackEnabled()) {
                // Marks that a refresh is needed because the loopback interface gets disabled
                // below.
                needToRefresh = true;
                foundIssue.append(foundLoopbackIsEnabledMsg);
            }

            if (pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0) {
                foundIssue.append(foundIntConfiguredAsSecPPPoEMsg);
            }

            // warn the user that unsupported features or pppoe/dhcp interface was found.
            if (!foundIssue.toString().equals("")) {
                fromTranspListener = true;
                Object[] args = {foundIssue};

                if (UtilDialog.confirm_yes_no(this, MessageFormat.format(unsupportedFeturesInDropInModeMsg, args),
                        unsupportedFeaturesText) == 1) {
                    selector.setSelectedIndex(interfaceMode);
                    fromTranspListener = false;
                    return;
                } else {
                    fromTranspListener = false;
                    // The user accepted. External interfaces that are not Static are made Static
                    // with a default address. VLAN, bridge and LA members are removed from every
                    // group of that kind, then disabled, and a DHCP relay on them is switched off.
                    // Other DHCP server types are kept.
                    for (i = 0; i < interfaceTableEntryList.size(); i++) {
                        InterfaceTableEntry itEntry = interfaceTableEntryList.get(i);
                        InterfaceObj obj = itEntry.getObj();
                        wirelessIntf = obj.getPhysicalWirelessInterfaceObj();

                        ifProp = wirelessIntf.getIfProp();
                        if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            if (!"Static".equals(wirelessIntf.getExternalIfType())) {
                                // external interfaces are always set to Static here
                                wirelessIntf.getExternalIfObj().setType("Static");
                                // The default address is chosen by table row index i, while the
                                // non-0/1 branch above uses the interface number.
                                wirelessIntf.setIP(getDefaultIP(i));
                                wirelessIntf.setNetmask(getDefaultMask());
                            }
                        } else if (ifProp.equals(ConfigConst.IF_PROP_VLAN)) {
                            //---Remove VLAN membership---//
                            ArrayList vlanList = getCurrentVLANList();
                            if (vlanList != null) {
                                for (Iterator iter = vlanList.iterator(); iter.hasNext(); ) {
                                    VLANIfObj vlanObj = (VLANIfObj) iter.next();
                                    vlanObj.removeMemberByIfDevName(wirelessIntf.getIfDevName());
                                }
                            }
                            wirelessIntf.setIfProp(ConfigConst.IF_PROP_DISABLED);
                            wirelessIntf.setEnabled(false);
                            DHCPserverObj dhcpServerObj = wirelessIntf.getDHCPserverObj();
                            if (dhcpServerObj != null && "Relay".equals(dhcpServerObj.getServerType())) {
                                dhcpServerObj.setServerType("Disable");
                            }
                        } else if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
                            //---Remove bridge membership---//
                            ArrayList bridgeList = getCurrentBridgeList();
                            if (bridgeList != null) {
                                for (Iterator iter = bridgeList.iterator(); iter.hasNext(); ) {
                                    BridgeIfObj bridgeObj = (BridgeIfObj) iter.next();
                                    bridgeObj.removeMemberByIfDevName(wirelessIntf.getIfDevName());
                                }
                            }
                            wirelessIntf.setIfProp(ConfigConst.IF_PROP_DISABLED);
                            wirelessIntf.setEnabled(false);
                            DHCPserverObj dhcpServerObj = wirelessIntf.getDHCPserverObj();
                            if (dhcpServerObj != null && "Relay".equals(dhcpServerObj.getServerType())) {
                                dhcpServerObj.setServerType("Disable");
                            }
                        } else if (ifProp.equals(ConfigConst.IF_PROP_LA)) {
                            //---Remove link aggregation membership---//
                            ArrayList laList = getCurrentLAList();
                            if (laList != null) {
                                for (Iterator iter = laList.iterator(); iter.hasNext(); ) {
                                    LAIfObj laObj = (LAIfObj) iter.next();
                                    laObj.removeMemberByIfDevName(wirelessIntf.getIfDevName());
                                }
                            }
                            wirelessIntf.setIfProp(ConfigConst.IF_PROP_DISABLED);
                            wirelessIntf.setEnabled(false);
                            DHCPserverObj dhcpServerObj = wirelessIntf.getDHCPserverObj();
                            if (dhcpServerObj != null && "Relay".equals(dhcpServerObj.getServerType())) {
                                dhcpServerObj.setServerType("Disable");
                            }
                        }
                    }
                }
            }

            //--Clear out the Loopback Interface if need be--//
            InterfaceObj lpIntfObj = (InterfaceObj) propManager.getProp("interface", "WG-Loopback");
            // The loopback is disabled in modes 0 and 1 whenever this point is reached, whether or
            // not the dialog was shown.
            if (lpIntfObj != null && lpIntfObj.getLoopbackObj() != null) {
                lpIntfObj.getLoopbackObj().setEnabled(false);
            }
            //--end LoopbackInterface--//

            //---host mapping externals---//
            if (useDefault && doneInit) {
                intfObjs = getInterfaceObjs();
                for (Iterator iter = intfObjs.iterator(); iter.hasNext(); ) {
                    IPhysicalWirelessInterface intf =
                            ((InterfaceObj) iter.next()).getPhysicalWirelessInterfaceObj();
                    if (intf != null) {
                        ifProp = intf.getIfProp();
                        if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            intf.setAutoHostMapping(deviceMode == 0);
                        }
                    }
                }
            }
        }

        // Wireless interfaces are disabled in mode 1 only when the model supports AP11v9 and is a
        // wireless Firebox.
        if (deviceMode == 1) {
            if (supportAP11v9 && wirelessFirebox) { // disable wireless interfaces in this mode
                InterfaceTableEntry itEntry;
                InterfaceObj obj;
                WirelessIfObj wireless;
                for (i = 0; i < interfaceTableEntryList.size(); i++) {
                    itEntry = interfaceTableEntryList.get(i);
                    obj = itEntry.getObj();
                    wireless = obj.getWirelessIfObj();
                    if (wireless != null) {
                        wireless.setEnabled(false);
                        wireless.setIfProp(ConfigConst.IF_PROP_DISABLED);
                    }
                }
            }

            //--If not Using Static IP Transparent Mode, then set System Parameters to DHCP--//
            // This allows the device to get an address from the upstream device. "0.0.0.0" results.
            if (!cloneSystParamObj.isTransModeUsingStaticIP()) {
                cloneSystParamObj.setTransModeExternalType(1);
                cloneSystParamObj.setTransModeDHCPClient(new DHCPclientObj());
                cloneSystParamObj.setTransModeMgmtIP("0.0.0.0");
            }
            //--end DHCP check--//

            cloneSystParamObj.setIpNodeType("IP4_ONLY"); // change to IPv4 only
            cloneSystParamObj.setIpv6Address(""); // clear IPv6 Address
            cloneSystParamObj.setDefaultGateway(""); // clear Default Gateway
            this.m_ipv6TableScrollPane.setVisible(false); // hide the IPv6 table
            RelatedHostObj[] relatedHostList = cloneSystParamObj.getRelatedHosts();
            // Walks backward so that removing entry i never shifts an entry not yet visited. With
            // hosts [IPv4, IPv6, IPv6], index 2 is removed and then index 1.
            for (i = relatedHostList.length - 1; i >= 0; i--) {
                RelatedHostObj host = relatedHostList[i];
                if (IpHelper.isValidIPv6(host.getIP()))
                    cloneSystParamObj.removeRelatedHost(i);
            }
        }

        // The new mode is stored only after every check above has compared against the old one.
        // Each rollback path returns before reaching this line, so the stored mode stays
        // unchanged.
        if (interfaceMode != deviceMode) {
            interfaceMode = deviceMode;
        }

        // The remote DHCP label is shown only in mode 1.
        dhcpPane.setRemoteDHCPLabel(deviceMode == 1);

        // Failures while rebuilding the table or state are logged, not thrown back to the event
        // handler.
        try {
            resetInterfacesTableModel();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
