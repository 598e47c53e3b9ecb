/*
 * Swing form for creating or editing one bridge interface, shown as tabs: IPv4 or General, then
 * IPv6 and Bridge Protocols when the version checks allow, and Secondary. The constructor builds
 * the widgets with createContents and then loads them with populateValues. That order matters
 * because populateValues writes into widgets that must already exist. populateValues also records
 * the bridge being edited and the other bridges, and picks the bridge's interface number and
 * device name. hasValidValues runs a fixed chain of checks and stops at the first error. getBridge
 * builds a fresh BridgeIfObj from the current widget values and that stored state.
 */
package com.oblato.vpm.ui.config.bridge;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.bridgeprotocol.BridgeProtocolPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.ui.util.text.UnicodeNameField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The caller's ok() result is 0 when every check in hasValidValues passes, with errors shown, and
 * 1 otherwise.
 */
public class BridgeConfigPane extends AbstractPropPane {

    private static Logger logger = Logger.getLogger(BridgeConfigPane.class);

    /************* Localization Section **************/
    private static String nameLbl, descLbl, zoneLbl, invalidIPMsg, invalidDescrMsg, generalTab, ipv4Tab, ipv6Tab,
            secondaryTab, bridgeProtocolTab, applyFirewallPoliciesCheckboxText;
    /**
     * Final tab titles copied from the localized strings, so each holds the resource-bundle text
     * or the English default.
     */
    private static final String GENERAL_TAB, IPV4_TAB, IPv6_TAB, SECONDARY_TAB, BRIDGE_PROTOCOL_TAB;

    static {
        // resourceDefaults runs first so every string has an English value; initLocalization then
        // replaces only the keys that the bundle returns as non-null.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        // These assignments sit after the try/catch so the static finals are definitely assigned
        // even when localization throws.
        GENERAL_TAB = generalTab;
        IPV4_TAB = ipv4Tab;
        IPv6_TAB = ipv6Tab;
        SECONDARY_TAB = secondaryTab;
        BRIDGE_PROTOCOL_TAB = bridgeProtocolTab;
    }

    private static void resourceDefaults() {
        nameLbl = "Name (Alias)";
        descLbl = "Description";
        zoneLbl = "Security Zone";
        invalidIPMsg = "The IP address {0} is invalid.";
        invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
        secondaryTab = "Secondary";
        bridgeProtocolTab = "Bridge Protocols";
        generalTab = "General";
        ipv6Tab = "IPv6";
        ipv4Tab = "IPv4";
        applyFirewallPoliciesCheckboxText = "Apply firewall policies to intra-bridge traffic";
    }

    /**
     * Each key is read from BridgeConfigDialog.res; a null result keeps the default set in
     * resourceDefaults.
     */
    private static void initLocalization() {
        try {
            String tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.ui.nameLbl")) != null)
                nameLbl = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.ui.descLbl")) != null)
                descLbl = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.ui.generalTab")) != null)
                generalTab = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.ui.ipv4Tab")) != null)
                ipv4Tab = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.ui.ipv6Tab")) != null)
                ipv6Tab = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.ui.secondaryTab")) != null)
                secondaryTab = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.msg.zoneLbl")) != null)
                zoneLbl = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.msg.invalidIP")) != null)
                invalidIPMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeConfigPane.msg.invalidDescr")) != null)
                invalidDescrMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res,
                    "BridgeConfigPane.ui.bridgeProtocolsTab")) != null)
                bridgeProtocolTab = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(BridgeConfigDialog.res,
                    "BridgeConfigPane.ui.applyFirewallPoliciesCheckboxText")) != null)
                applyFirewallPoliciesCheckboxText = tmpStr;
        } catch (Throwable t) {
            // Keys after the failing lookup keep their defaults; the error is printed and logged
            // but not rethrown.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /************* End Localization Section **************/

    private JLabel nameLabel;
    private NameField nameField;

    private JLabel descLabel;
    private SizedTextField description;

    private JLabel zoneLabel;
    private JComboBox zoneField;

    private JLabel serverLabel;
    private IPWithSlashAutoComplete serverIP;

    private DHCPConfigPane serverConfigPanel;
    private BridgeSecondaryPane secondaryConfig;

    private JPanel ipv4Panel;
    private IPv6ConfigPane ipv6Pane;
    private BridgeProtocolPane bridgeProtocolPane;
    private JTabbedPane tabPane;
    /**
     * Member entries are never edited in this pane. They are null for a new bridge, copied from
     * originalObj when editing, and passed unchanged into getBridge and the bridge protocol pane.
     */
    private BridgeIfObj.MemberEntry members[] = null;
    /**
     * Used for version checks, template mode and the property lists read during validation.
     */
    private final IPropertyManager pm;

    // init in populateValues(), used to validate Bridge name
    private BridgeIfObj originalObj;
    /**
     * The other bridges. populateValues removes the one being edited, matched by device name, so
     * name and address checks don't collide with the bridge itself.
     */
    private BridgeIfObj existingBridges[];
    private VLANIfObj vlanObjs[];
    private InterfaceObj interfaceObjs[];
    private LAIfObj laObjs[];
    private InterfaceObj loopbackIntfObj;

    private InterfaceObj currIntfObj = null;

    // interface number and device name of this bridge, set in populateValues()
    private int brIfNum = -1;
    private String brIfDevName = "";

    /**
     * Set in createContents; it decides both whether the IPv6 tab is added and whether getBridge
     * reads the IPv6 pane.
     */
    protected boolean supportVIFIPv6 = false;
    /**
     * Computed in the constructor before createContents, because createIPv4Panel and
     * BridgeSecondaryPane read them while building widgets.
     */
    private final boolean isBelow12_0Mode, isBelowVersion12_6;
    private JCheckBox applyFirewallPoliciesCheckbox;

    /**
     * Order is fixed: version flags, then widgets, then values.
     */
    public BridgeConfigPane(IPropertyManager pm, InterfaceObj interfaceObjs[], BridgeIfObj existingBridges[],
            VLANIfObj vlanObjs[], LAIfObj laObjs[], BridgeIfObj originalObj, InterfaceObj loopbackIntfObj) {
        this.pm = pm;
        isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);
        isBelowVersion12_6 = ConfigUtils.isBelowVersion126(pm);
        createContents();
        populateValues(interfaceObjs, existingBridges, vlanObjs, laObjs, originalObj, loopbackIntfObj);
    }

    /**
     * Only the DHCP, IPv6 and secondary panes are toggled; name, description, zone and the
     * firewall checkbox stay as they are.
     */
    public void setGUIEnabled(boolean isEnabled) {
        serverConfigPanel.setGUIEnabled(isEnabled);
        ipv6Pane.setGUIEnabled(isEnabled);
        secondaryConfig.setGUIEnabled(isEnabled);
    }

    /**
     * Builds a new object each call rather than changing originalObj, so a cancelled dialog leaves
     * the original untouched.
     */
    public BridgeIfObj getBridge() {
        BridgeIfObj newObj = new BridgeIfObj();
        newObj.setName(getBridgeName());
        newObj.setDescription(getBridgeDescription());
        newObj.setSecurityZone((String) zoneField.getSelectedItem());
        // The DHCP object takes its IP and netmask from the serverIP field, which belongs to the
        // DHCP panel but is laid out in this pane, and is then stored as a clone.
        DHCPserverObj obj = serverConfigPanel.getDHCPserverObj();
        obj.setIP(serverIP.getIPAddress());
        obj.setNetmask(serverIP.getNetmask());
        newObj.setDHCPServer((DHCPserverObj) obj.clone());
        newObj.setMembers(members);

        // The secondary list is cleared first so it ends up holding only what the secondary pane
        // writes in syncValues.
        newObj.clearSecIPList();
        secondaryConfig.syncValues(newObj);
        if (supportVIFIPv6) {
            newObj.setIpv6IfObj(ipv6Pane.syncValues());
        }
        // The node type is "IP4_6" only when an IPv6 object is present after the optional IPv6
        // sync, and "IP4_ONLY" otherwise.
        if (newObj.getIpv6IfObj() != null) {
            newObj.setIpNodeType("IP4_6");
        } else {
            newObj.setIpNodeType("IP4_ONLY");
        }
        // adjust bridge interface number and name
        newObj.setIfNum(brIfNum);
        newObj.setIfDevName(brIfDevName);
        newObj.setBridgeProtocolsObj(bridgeProtocolPane.syncValues());
        // DNS forwarding isn't edited here; an edited bridge keeps its original setting, and a new
        // bridge keeps whatever the fresh object holds.
        if (originalObj != null) {
            newObj.setDnsForwarding(originalObj.isDnsForwardingEnabled());
        }
        newObj.setIntraBridgeInspection(applyFirewallPoliciesCheckbox.isSelected());

        return (newObj);
    }

    /**
     * Returns the lowest non-negative number not used by originalObj or existingBridges. For
     * example, with bridges on 0, 1 and 3, the loop finds 0 and 1 taken, gets null for 2, and
     * returns 2.
     */
    private int getAvailableIfNum() {
        int ifNum = 0;
        while (true) {
            BridgeIfObj bwIf = locateBridgeFromIfNum(ifNum);
            if (bwIf == null)
                break;
            ifNum++;
        }
        return (ifNum);
    }

    /**
     * originalObj is checked separately because populateValues has filtered it out of
     * existingBridges. The loop assumes existingBridges is non-null.
     */
    private BridgeIfObj locateBridgeFromIfNum(int ifNum) {
        if (ifNum == -1)
            return null;

        if (originalObj != null && originalObj.getIfNum() == ifNum)
            return originalObj;
        BridgeIfObj brIfObj = null;
        for (int i = 0; i < existingBridges.length; ++i) {
            if (existingBridges[i].getIfNum() == ifNum) {
                brIfObj = existingBridges[i];
                break;
            }
        }
        return brIfObj;
    }

    public void populateValues(InterfaceObj interfaceObjs[], BridgeIfObj existingBridges[], VLANIfObj vlanObjs[],
            LAIfObj laObjs[], BridgeIfObj originalObj, InterfaceObj loopbackIntfObj) {
        this.originalObj = originalObj;
        this.interfaceObjs = interfaceObjs;
        this.vlanObjs = vlanObjs;
        this.laObjs = laObjs;
        this.loopbackIntfObj = loopbackIntfObj;

        this.existingBridges = existingBridges;
        // remove originalObj from existingBridges[]
        if (originalObj != null && existingBridges != null) {
            ArrayList<BridgeIfObj> tmpList = new ArrayList<BridgeIfObj>();
            for (BridgeIfObj bridge : existingBridges) {
                if (!bridge.getIfDevName().equals(originalObj.getIfDevName())) {
                    tmpList.add(bridge);
                }
            }
            this.existingBridges = tmpList.toArray(new BridgeIfObj[0]);
        }

        // The DHCP panel receives the filtered bridge list, so its checks also skip the bridge
        // being edited.
        serverConfigPanel.setCurrentInterfacesInDHCPServerConfig(this.interfaceObjs, this.existingBridges,
                this.vlanObjs, this.laObjs);

        // isHAPassive is worked out from the interface list and passed to the DHCP panel in both
        // branches.
        boolean isHAPassive = ConfigUtils.hasHAInterface(interfaceObjs);
        // For a new bridge, the zone combo and the firewall checkbox keep their current state, and
        // the IPv6 pane starts with the trusted interface property.
        if (originalObj == null) {
            // brand new bridge
            nameField.setText(null);
            description.setText(null);
            serverConfigPanel.setDHCPConfig(null, null, isHAPassive);
            members = null;
            secondaryConfig.setValues(null, interfaceObjs, existingBridges, vlanObjs, laObjs, loopbackIntfObj, null);
            // The IPv6 pane also receives the client prefix delegations collected from the
            // interfaces, VLANs and link aggregations.
            ipv6Pane.setValues(null, ConfigConst.IF_PROP_TRUSTED,
                    ConfigUtils.getIPv6ClientPDs(this.interfaceObjs, this.vlanObjs, this.laObjs, this.pm));
        } else {
            // existing bridge
            nameField.setText(originalObj.getName());
            description.setText(originalObj.getDescription());
            zoneField.setSelectedItem(originalObj.getSecurityZone());
            serverConfigPanel.setDHCPConfig(originalObj.getDHCPServer(), originalObj.getSecIPs(), isHAPassive);
            members = originalObj.getMembers();
            secondaryConfig.setValues(originalObj, interfaceObjs, existingBridges, vlanObjs, laObjs, loopbackIntfObj,
                    null);
            ipv6Pane.setValues(originalObj.getIpv6IfObj(), originalObj.getIfProp(),
                    ConfigUtils.getIPv6ClientPDs(this.interfaceObjs, this.vlanObjs, this.laObjs, pm));
            // An existing bridge keeps its number unless it is -1, which the check below then
            // replaces.
            brIfNum = originalObj.getIfNum();
            brIfDevName = originalObj.getIfDevName();
            applyFirewallPoliciesCheckbox.setSelected(originalObj.getIntraBridgeInspection());
        }

        // Only -1 triggers a new number, so a number already held in brIfNum is kept.
        if (brIfNum == -1)
            brIfNum = getAvailableIfNum();
        // The device name is always rebuilt from the number, replacing the name copied from
        // originalObj.
        brIfDevName = ConfigUtils.ifDevNameBridgeIf(brIfNum);
        // The bridge protocol pane is loaded only for an existing bridge; for a new one it keeps
        // its initial state.
        if (this.originalObj != null) {
            this.bridgeProtocolPane.populateValues(this.originalObj.getBridgeProtocolsObj(), this.members);
        }
    }

    /**
     * Stores currIntfObj and then runs the same loading path as the six-argument overload.
     */
    public void populateValues(InterfaceObj interfaceObjs[], BridgeIfObj existingBridges[], VLANIfObj vlanObjs[],
            LAIfObj laObjs[], BridgeIfObj originalObj, InterfaceObj currIntfObj, InterfaceObj loopbackIntfObj) {
        this.currIntfObj = currIntfObj;
        populateValues(interfaceObjs, existingBridges, vlanObjs, laObjs, originalObj, loopbackIntfObj);
    }

    /**
     * The checks run in a fixed order and return false at the first failure. Focus or the selected
     * tab moves to the offending field whether or not showErrors is set.
     */
    public boolean hasValidValues(boolean showErrors) {
        // Configured objects read under the property keys shown, used with the current interface
        // list to check that the bridge name is unique.
        InterfaceObj devsFromServer[] = (InterfaceObj[]) pm.getPropList("interface");
        BovpnTunnelObj bovpnTunnels[] = (BovpnTunnelObj[]) pm.getPropList("bovpn-tunnel");
        GroupMuvpnInfoObj groupMuvpnInfos[] = (GroupMuvpnInfoObj[]) pm.getPropList("group-muvpn-info");
        // Taken from the NetworkPropPane instance, so the name check also sees interfaces listed
        // there as well as those from pm.
        InterfaceObj currIntfs[] = NetworkPropPane.getInstance().getCurrentInterfaceList();

        String theError = null;
        theError = BridgeIfObj.validateBridgeName(pm, getBridgeName(), originalObj, existingBridges, vlanObjs, laObjs,
                currIntfs, devsFromServer, bovpnTunnels, groupMuvpnInfos);
        if (theError != null) {
            if (showErrors) {
                UtilDialog.error(getTopLevelAncestor(), theError, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            nameField.requestFocusInWindow();
            return false;
        }

        // The description is trimmed before its characters are checked; the invalid ones fill {0}
        // of invalidDescrMsg.
        String invalidChars = ConfigUtils.invalidCharsInField(description.getText().trim());
        if (invalidChars != null) {
            theError = MessageFormat.format(invalidDescrMsg, new String[] { invalidChars });
            UtilDialog.error(getTopLevelAncestor(), theError, ConfigConst.GENERIC_DIALOG_TITLE);
            description.requestFocusInWindow();
            description.selectAll();
            return false;
        }

        theError = null;
        // The validateValues overload is chosen by the version flag set in the constructor.
        if (isBelow12_0Mode) {
            theError = serverConfigPanel.validateValues();
        } else {
            theError = serverConfigPanel.validateValues(true);
        }
        if (theError != null) {
            if (showErrors) {
                UtilDialog.error(getTopLevelAncestor(), theError, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            serverIP.requestFocusInWindow();
            return false;
        }
        // The typed IP and netmask are set on the DHCP object before the bridge-wide DHCP check,
        // the same way getBridge does.
        DHCPserverObj obj = serverConfigPanel.getDHCPserverObj();
        obj.setIP(serverIP.getIPAddress());
        obj.setNetmask(serverIP.getNetmask());

        // The DHCP settings are checked together with the secondary addresses, the other bridges,
        // VLANs, link aggregations, interfaces and loopback.
        theError = BridgeIfObj.validateBridgeDHCPConfig(obj, secondaryConfig.getValues(), originalObj, existingBridges,
                vlanObjs, laObjs, interfaceObjs, loopbackIntfObj, isBelow12_0Mode);
        if (theError != null) {
            if (showErrors) {
                UtilDialog.error(getTopLevelAncestor(), theError, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            serverIP.requestFocusInWindow();
            return false;
        }

        // devName stays null for a new bridge.
        String devName = null;
        if (originalObj != null) {
            devName = originalObj.getIfDevName();
        }
        theError = ipv6Pane.hasValidValues(-1, devName, originalObj, interfaceObjs, existingBridges, vlanObjs, laObjs);
        if (theError != null) {
            if (showErrors) {
                UtilDialog.error(getTopLevelAncestor(), theError, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            tabPane.setSelectedComponent(ipv6Pane);
            return false;
        }

        // The secondary pane gets the primary address typed right now, not the one it last saw
        // when its tab was selected.
        secondaryConfig.setPrimaryIP(serverIP.getIPAddress(), serverIP.getNetmask());
        theError = secondaryConfig.hasValidValues(null);
        if (theError != null) {
            if (showErrors) {
                UtilDialog.error(getTopLevelAncestor(), theError, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            tabPane.setSelectedComponent(secondaryConfig);
            return false;
        }

        String zone = (String) zoneField.getSelectedItem();
        DHCPserverObj dhcpObj = serverConfigPanel.getDHCPserverObj();
        // Only warns; it doesn't return, so validation goes on to the next check.
        ConfigUtils.warnIfConflictWithSSLVPN(pm, brIfDevName, zone, dhcpObj.getIP(), dhcpObj.getNetmask());

        // Last check: the bridge name, zone, primary IP and secondary addresses are checked
        // against the BOVPN remote gateway settings.
        theError = ConfigUtils.validateBovpnRemoteGatewayIpAddress(pm, getBridgeName(), zone, serverIP.getIPAddress(),
                secondaryConfig.getValues());
        if (theError != null) {
            if (showErrors) {
                UtilDialog.error(getTopLevelAncestor(), theError, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            serverIP.requestFocusInWindow();
            return false;
        }

        return true;
    }

    public Component getFirstFocusComponent() {
        return (nameField);
    }

    /**
     * Always true, so the document and DHCP listeners always report the content as complete.
     */
    public boolean getContentState() {
        return (true);
    }

    public int ok() {
        if (hasValidValues(true)) {
            return 0;
        }
        return 1;
    }

    private void createContents() {
        // The IPv4 panel is built first because it creates serverIP and serverConfigPanel, which
        // the tab listener below reads.
        ipv4Panel = createIPv4Panel();
        ipv4Panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        secondaryConfig = new BridgeSecondaryPane(null, isBelow12_0Mode, pm);
        secondaryConfig.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        ipv6Pane = new IPv6ConfigPane(pm);

        bridgeProtocolPane = new BridgeProtocolPane(pm, BridgeProtocolPane.Source.BRIDGE);

        tabPane = new JTabbedPane();
        // Only the first tab's title depends on is114Mode; its contents are the same either way.
        if (((VPMPropertyManager) pm).is114Mode()) {
            tabPane.add(IPV4_TAB, ipv4Panel);
        } else {
            tabPane.add(GENERAL_TAB, ipv4Panel);

        }
        supportVIFIPv6 = ConfigUtils.isSupportVIFIPv6Address(pm);
        if (supportVIFIPv6) {
            tabPane.add(IPv6_TAB, ipv6Pane);
        }

        tabPane.add(SECONDARY_TAB, secondaryConfig);
        // The Bridge Protocols tab is added only when isBelowVersion119 is false.
        if (!ConfigUtils.isBelowVersion119(pm)) {
            tabPane.add(BRIDGE_PROTOCOL_TAB, bridgeProtocolPane);
        }

        JScrollPane scrollPane = new JScrollPane(tabPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Entering the Secondary tab passes it the current primary IP. Returning to the IPv4 tab
        // passes the secondary networks to the DHCP panel, keeping each side in step with edits
        // made on the other.
        tabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Component selComp = tabPane.getSelectedComponent();
                if (selComp != null && selComp == secondaryConfig) {
                    secondaryConfig.setPrimaryIP(serverIP.getIPAddress(), serverIP.getNetmask());
                }
                if (selComp != null && selComp == ipv4Panel) {
                    serverConfigPanel.updateSecondaryNetworks(secondaryConfig.getValues());
                }
            }
        });
    }

    private JPanel createIPv4Panel() {

        // The checkbox is always created, because populateValues and getBridge read it, even when
        // the version check below leaves it out of the layout.
        applyFirewallPoliciesCheckbox = new JCheckBox(applyFirewallPoliciesCheckboxText);

        nameLabel = new JLabel(nameLbl + " :");
        // Plain NameField below 12.0 or in template mode; UnicodeNameField otherwise.
        if (isBelow12_0Mode || pm.isTemplateMode()) {
            nameField = new NameField(30);
        } else {
            nameField = new UnicodeNameField(30);
        }
        // Insert and remove events report content status; changedUpdate covers attribute-only
        // changes and does nothing.
        nameField.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        descLabel = new JLabel(descLbl + " :");
        description = new SizedTextField(127);

        zoneLabel = new JLabel(zoneLbl + " :");
        // The zone list with custom entries is used only when the wireless access point version
        // check passes.
        if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm))
            zoneField = new JComboBox(BridgeIfObj.SECURITY_ZONES_HAS_CUSTOM);
        else
            zoneField = new JComboBox(BridgeIfObj.SECURITY_ZONES);
        // On SELECTED for an existing bridge, the new zone is written straight into originalObj's
        // IPv6 object. The IPv6 pane's interface type is updated on every item event, including
        // deselection.
        zoneField.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                String newType = (String) zoneField.getSelectedItem();

                if (evt.getStateChange() == ItemEvent.SELECTED && originalObj != null) {
                    // update the ipv6 object only once, when the new zone is
                    // selected.
                    IPv6IfObj ipv6Obj = originalObj.getIpv6IfObj();
                    if (ipv6Obj != null)
                        ipv6Obj.setIfProp(newType);
                }

                ipv6Pane.setInterfaceType(newType);
            }
        });

        // A status change in the DHCP panel is passed on as this pane's own content status.
        serverConfigPanel = new DHCPConfigPane(null, null, false, false,
                !((VPMPropertyManager) pm).is114Mode().booleanValue(), pm);
        serverConfigPanel.addContentStatusListener(new ContentStatusListener() {
            public void notifyContentStatus(boolean doEnable) {
                fireContentStatus(getContentState());
            }
        });

        // The IP label and field belong to the DHCP panel but are placed in this grid, so serverIP
        // reads and the DHCP panel share one field.
        serverLabel = serverConfigPanel.getIPLabel();
        serverIP = serverConfigPanel.getIPField();

        // layout
        JPanel ipv4General = new JPanel();
        GridBagLayout bagLayout = new GridBagLayout();
        ipv4General.setLayout(bagLayout);

        // A three-column grid. Labels sit in column 0 with no horizontal weight; fields start in
        // column 1.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.ipadx = 0;
        constraints.ipady = 0;
        // ROW 1
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        bagLayout.setConstraints(nameLabel, constraints);
        ipv4General.add(nameLabel);
        constraints.gridx++;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        bagLayout.setConstraints(nameField, constraints);
        ipv4General.add(nameField);
        // ROW 2
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        bagLayout.setConstraints(descLabel, constraints);
        ipv4General.add(descLabel);
        constraints.gridx++;
        // The description spans two columns so it can grow wider than the name field.
        constraints.gridwidth = 2;
        constraints.weightx = 1.0;
        bagLayout.setConstraints(description, constraints);
        ipv4General.add(description);
        // ROW 3
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        bagLayout.setConstraints(zoneLabel, constraints);
        ipv4General.add(zoneLabel);
        constraints.gridx++;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        bagLayout.setConstraints(zoneField, constraints);
        ipv4General.add(zoneField);
        // ROW 4
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        bagLayout.setConstraints(serverLabel, constraints);
        ipv4General.add(serverLabel);
        constraints.gridx++;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0;
        bagLayout.setConstraints(serverIP, constraints);
        ipv4General.add(serverIP);
        // ROW 5
        constraints.gridx = 0;
        constraints.gridy++;
        // The DHCP panel spans all three columns, and weighty 1.0 gives it all the extra height.
        constraints.gridwidth = 3;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        bagLayout.setConstraints(serverConfigPanel, constraints);
        ipv4General.add(serverConfigPanel);
        // ROW 6
        if (!isBelowVersion12_6) {
            constraints.gridy++;
            constraints.gridwidth = 1;
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;

            bagLayout.setConstraints(applyFirewallPoliciesCheckbox, constraints);
            ipv4General.add(applyFirewallPoliciesCheckbox);
        }

        return ipv4General;
    }

    /**
     * Returns the trimmed name, or an empty string if the field returns null; validation and
     * getBridge both use this value.
     */
    private String getBridgeName() {
        String bridgeName = nameField.getText();
        if (bridgeName == null)
            return ("");
        else
            return (bridgeName.trim());
    }

    /**
     * Same rule for the description: trimmed, and null becomes an empty string.
     */
    private String getBridgeDescription() {
        String bridgeDescription = description.getText();
        if (bridgeDescription == null)
            return ("");
        else
            return (bridgeDescription.trim());
    }
}
