/*
 * Swing editor pane for one physical network interface in routed mode. It works on a clone of the
 * given InterfaceObj and lets the user pick a type from a combo box, which switches a CardLayout
 * between external, trusted/DHCP, VLAN, bridge, link aggregation, HA and disabled cards. It also
 * enables the IPv6, secondary, MAC and advanced tabs that suit that type. The constructor builds
 * the widgets, then setValues pulls the system-wide interface, VLAN, bridge and LA lists from the
 * NetworkPropPane and fills the fields. A deferred chain of checks vets each type change and can
 * put the combo back to currentType. ok() validates the sub panes in a fixed order and writes
 * their results into the clone, returning 1 at the first rejected input. As its last step it
 * copies the clone onto the original object and returns 0.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.IConfigIPv4NetworkPanel;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Sub panes are told about changes through their own listeners, and each of those listeners calls
 * the inherited fireContentStatus(getContentState()) so the enclosing dialog sees one combined
 * status for the whole pane.
 */
public class InterfaceConfigRouteModePane extends AbstractPropPane implements IConfigIPv4NetworkPanel {

    static Logger logger = Logger.getLogger(InterfaceConfigRouteModePane.class);

    /**
     * These static strings hold every piece of UI text. resourceDefaults gives them English
     * defaults, and initLocalization then replaces each one whose resource key is found.
     */
    private static String generalTab;
    private static String macTab;
    private static String secondaryTab;
    private static String advancedTab;
    private static String ipv4Tab;
    private static String ipv6Tab;
    private static String interfaceNameAliasLbl;
    private static String interfaceDescriptionLbl;
    private static String interfaceTypeLbl;
    private static String ipAddressLbl;
    private static String interfaceNameLbl;

    private static String youHaveNotSelectedVLANInterfaceMsg;
    private static String youHaveNotSelectedBridgeInterfaceMsg;
    private static String youHaveNotSelectedLAInterfaceMsg;
    private static String thisInterfaceIsPartOfAVLANConfigurationMsg;
    private static String thisInterfaceIsPartOfABridgeConfigurationMsg;
    private static String thisInterfaceIsPartOfALAConfigurationMsg;
    private static String disablingTheInterfaceMsg;
    private static String thisInterfaceIsConfiguredAsHAMsg;
    private static String cantConfigureThisInterfaceAsAnExternalTypeMsg;
    private static String cantChangeInterfaceTypeMsg;
    private static String cannotChangeTypeIfUsedByAP1;
    private static String cannotChangeTypeIfUsedByAP2;

    private static String intfTypeConflictWithSSLVPN;
    private static String strChangeExIntfTypeUsedInPBRWarning;

    private static String usedBySecPPPoEMsg;
    private static String defaultGatewayIP;
    
    private static String clusterMgmtInfErrMsg;
    private static String clusterMgmtInfErrMsg_11_9;
    private static String clusterMgmtInf6isUsedErrMsg;

    private static String invalidDescrMsg;

    private static String usePPPoEIsNotSupportedMgtInterfaceMsg;
    static {
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Java runs static initializers in textual order, so these finals are copied only after the
     * static block above has run and pick up localized text. Moved above that block, they would
     * copy null. The first tab is titled with the IPv4 text.
     */
    private static final String GENERAL_TAB = ipv4Tab;
    private static final String SECONDARY_TAB = secondaryTab;
    private static final String MAC_TAB = macTab;
    private static final String ADVANCED_TAB = advancedTab;
    private static final String IPV6_TAB = ipv6Tab;

    /**
     * These indices must match the order in which createContents adds the tabs: IPv4/general at 0,
     * IPv6 at 1, Secondary at 2, MAC at 3, Advanced at 4. Reordering the add calls without
     * changing these would enable or disable the wrong tabs.
     */
    private static final int SECONDARY_TAB_INDEX = 2;
    private static final int ADVANCED_TAB_INDEX = 4;
    private static final int MAC_TAB_INDEX = 3;
    private static final int IPV6_TAB_INDEX = 1;

    /**
     * Keys for the CardLayout in primaryPanel. The same constants are used when the cards are
     * added in createGeneralPanel and when enableSettingsByType shows one, so a key must never be
     * changed in only one place.
     */
    private static final String EXTERNAL_CARD = "External";
    private static final String TRUSTED_CARD = "Trusted";
    private static final String DISABLED_CARD = "Disabled";
    private static final String HA_CARD = "HA";
    private static final String VLAN_CARD = "VLAN";
    private static final String BRIDGE_CARD = "Bridge";
    private static final String LA_CARD = "LA";

    private IPropertyManager pm;
    private NetworkPropPane networkPane;

    // These are the system-wide values taken from the NetworkPropPane
    private InterfaceObj[] allIfObjs;
    /**
     * Every interface from the network pane except the one being edited, used for duplicate-name
     * and overlap checks. It is rebuilt only when the list holds more than one entry; otherwise it
     * keeps its earlier value, which is null on first load.
     */
    private InterfaceObj[] otherIfObjs;

    // This is the physical interface object originally given to the dialog
    private InterfaceObj originalObj;

    // This is the local copy of the physical interface object which was
    // given to the dialog. It's what we work with in our panel software.
    private InterfaceObj clonedObj;

    // These are local variables which are set using information passed into
    // setValues from the NetworkPropPane dialog.

    private ArrayList<VLANIfObj> vlanList;

    /**
     * Cloned in setValues from the network pane's list, so the sub panes work on a private copy
     * until setBridgeList pushes a list back.
     */
    private ArrayList<BridgeIfObj> bridgeList;

    /**
     * Cloned like the bridge and VLAN lists; setLAList replaces it and forwards the new list to
     * the network pane.
     */
    private ArrayList<LAIfObj> laList;

    /**
     * True when ConfigUtils.hasHAInterface finds an HA interface among allIfObjs. It is passed to
     * the external and trusted cards each time enableSettingsByType shows them.
     */
    private boolean haEnabled = false;

    /**
     * The last type the combo listener accepted. The validate* helpers return null at once when
     * the new type equals it, and every rejected change puts the combo back to this value.
     */
    private String currentType = ConfigConst.IF_PROP_DISABLED;

    private int ifNumber;

    /**
     * Device name of the physical port, used to find this port in the VLAN, bridge and LA lists,
     * for the hotspot check, and for the SSL VPN conflict warning in ok().
     */
    private String ifDevName;

    /**
     * The interface name as it was when setValues ran. Lookups of references by name, such as
     * policy routing, wireless bridge targets, SSL VPN bridging and external type changes, use
     * this rather than the name field, which the user may have edited.
     */
    private String oldIfName;

    /**
     * Set by the type listener when leaving External is confirmed while policy routing objects
     * reference this interface. ok() then passes toUpdatePolicyRoutingObjList to
     * CommonUtils.updatePolicyRoutingList.
     */
    private boolean isPolicyRoutingNeedUpdated;

    /**
     * Reset to an empty list on every setValues. The type listener replaces it with the policies
     * that CommonUtils reports for oldIfName.
     */
    private ArrayList<PolicyRoutingObj> toUpdatePolicyRoutingObjList;

    // -------------------------------------------------------
    // Definition of the GUI components starts here
    // -------------------------------------------------------
    private JScrollPane scrollPane;

    private JTabbedPane tabPane;

    private JPanel primaryPanel;

    private CardLayout primaryLayout;

    private JLabel nameLabel;

    private NameField nameField;

    private SizedTextField description;

    private JComboBox typeField;

    private InterfaceExternalPane externalConfig;

    private DHCPConfigPane trustedConfig;

    private JPanel disabledConfig;

    private MessagePanel disableInfoPane;

    private JPanel haConfig;

    private JTextField haIPAddress;

    private InterfaceVLANOnlyPane vlanConfig;

    private InterfaceBridgePane bridgeConfig;

    private InterfaceLinkAggrPane linkAggrConfig;

    private InterfaceSecondaryPane secondaryConfig;

    private InterfaceMacPane macAclConfig;
    
    private InterfaceIPv6Pane ipv6Pane;

    /**
     * Wraps advancedConfig at NORTH so it keeps its preferred height. The wrapper, not
     * advancedConfig, is the tab component, so the tab change listener and ok() compare against
     * and select this panel.
     */
    private final JPanel advancedPanel = new JPanel(new BorderLayout());

    private InterfaceAdvancedPane advancedConfig;

    private JPanel generalPanel;

    /**
     * True only while setValues fills the widgets. It makes the combo's action listener ignore the
     * selection changes that populateValues makes.
     */
    private boolean initDataNow = false;

    private String systemModel;
    
    private boolean supportWirelessAP11_9 = false;
    private Boolean show_v11_9_NewUI;
    
    /**
     * Order matters here. The clone must exist before createContents because every sub pane is
     * built around clonedObj, and createContents must run before setValues because setValues
     * writes into those widgets. Any Throwable is logged and swallowed, so a failure leaves a
     * partly built pane.
     */
    public InterfaceConfigRouteModePane(IPropertyManager pm, NetworkPropPane networkPane, InterfaceObj originalObj) {
        super();
        Assert.isTrue(originalObj != null);
        try{
            this.pm = pm;
            this.networkPane = networkPane;
            // systemModel stays null when no system-parameters property exists; populateValues
            // later passes it to ModelInfo to decide whether the LA and Custom types are offered.
            SystemParamsObj prop = (SystemParamsObj) this.pm.getProp("system-parameters", "");
            if(prop != null){
                systemModel = prop.getForModel();
            }

            supportWirelessAP11_9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
            ArrayList versions = new ArrayList();
            versions.add("11.4");
            show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(versions, pm);
            
            Assert.isTrue(show_v11_9_NewUI != null);
    
            // Save a reference to the given physical interface object so that
            // when we are done, we can set its values.
            this.originalObj = originalObj;

            // Clone the interface object to work with.
            clonedObj = (InterfaceObj) this.originalObj.clone();

            // Create the contents of the dialog
            createContents();

            // setValues receives the same pm, networkPane and original object the constructor got,
            // and fills the widgets from the clone.
            setValues(pm, networkPane, originalObj);

            // Reset the scroll bars once the dialog has been created and its
            // values set.
            //
            SwingUtilities.invokeLater(new Runnable() {
                // Run this after the current event queue has flushed in order
                // to move the scrolling in the dialog to the upper left
                // corner of the pane after dialog initialization.
                public void run() {
                    scrollPane.getVerticalScrollBar().setValue(0);
                    scrollPane.getHorizontalScrollBar().setValue(0);
                }
            });
        }catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // Switches the sub panes between read-only and editable.
    public void setGUIEnabled(boolean show) {
        externalConfig.setViewOnly(!show);
        trustedConfig.setViewOnly(!show);
        vlanConfig.setViewOnly(!show);
        bridgeConfig.setViewOnly(!show);
        linkAggrConfig.setViewOnly(!show);
        macAclConfig.setViewOnly(!show);
        secondaryConfig.setViewOnly(!show);
        advancedConfig.setViewOnly(!show);
        ipv6Pane.setViewOnly(!show);
    }

    /**
     * Shrinks the scroll pane's preferred size only when the tab pane is wider than the dialog,
     * and never grows it. Example: dialog 600x500 with a 700-wide tab pane gives max(580,400)=580
     * wide and max(400,580)=580 high.
     */
    public void handleResize(Component dlg) {
        // Add some extra space for the scroll bars
        final int PADDING = 20;

        // This will depend on the minimum size of the tabPane
        final int MIN_TAB_PANE_HEIGHT = 580;
        final int MIN_TAB_PANE_WIDTH = 400;
        final int BOTTOM_BUFFER = 100;

        Dimension dlgSize = dlg.getSize();
        Dimension paneSize = tabPane.getSize();

        if (paneSize.width > dlgSize.width) {
            // If the pane size is wider, then shrink the pane size.
            // The horizontal scroll bar will automatically appear
            // as needed.
            Dimension d = new Dimension(Math.max(dlg.getWidth() - PADDING, MIN_TAB_PANE_WIDTH), Math.max(dlg.getHeight()
                    - BOTTOM_BUFFER, MIN_TAB_PANE_HEIGHT));
            scrollPane.setPreferredSize(d);
        }
    }

    
    public IPropertyManager getPropertyManager() {
        return pm;
    }
    public NetworkPropPane getNetworkPane(){
        return networkPane;
    }


    
    /**
     * initDataNow is raised for the whole load so populateValues can set the combo model and
     * selection without triggering the type checks. Only after it is cleared is the selected type
     * made current and the cards and tabs configured, followed by one content status event.
     */
    public void setValues(IPropertyManager pm, NetworkPropPane networkPane, InterfaceObj obj) {
        // We're getting a new object and list of interfaces, etc., so now
        // is when we populate the GUI with data.
        initDataNow = true;

        // obj must have a physical interface object; the assertion guards the reads of its number
        // and device name just below.
        Assert.isTrue(obj != null);

        PhysicalIfObj physobj = obj.getPhysicalIfObj();

        Assert.isTrue(physobj != null);

        // Pull out the physical interface number and name
        ifNumber = physobj.getIfNum();
        ifDevName = physobj.getIfDevName();

        oldIfName = obj.getName();
        toUpdatePolicyRoutingObjList = new ArrayList<PolicyRoutingObj>();
        
        // Keep references to the given property manager and network pane.
        this.pm = pm;
        this.networkPane = networkPane;

        allIfObjs = this.networkPane.getCurrentInterfaceList();

        // Example: with four interfaces the array gets three slots, one for each entry other than
        // obj. Exclusion is by reference, so obj must be the same instance as one element of the
        // list; otherwise the loop would write a fourth entry past the end.
        if (allIfObjs.length > 1) {
            otherIfObjs = new InterfaceObj[allIfObjs.length - 1];

            // Build a list of interfaces that does not contain this given panel's
            // interface. This will be used for validating names to avoid global
            // and local duplicates.
            //
            int otherIfNum = 0;
            for (InterfaceObj other : allIfObjs) {
                if (other != obj) {
                    otherIfObjs[otherIfNum] = other;
                    otherIfNum++;
                }
            }
        }

        // Private clones keep the VLAN, bridge and LA sub panes from changing the network pane's
        // lists until a setter below pushes a list back.
        vlanList = VLANIfObj.cloneVLANList(this.networkPane.getCurrentVLANList());
        bridgeList = BridgeIfObj.cloneBridgeList(this.networkPane.getCurrentBridgeList());
        laList = LAIfObj.cloneLAList(this.networkPane.getCurrentLAList());

        haEnabled = ConfigUtils.hasHAInterface(allIfObjs);

        populateValues();

        initDataNow = false;

        // The selection is null only when the combo model is empty; then the card and tabs keep
        // their earlier state.
        Object item = typeField.getSelectedItem();

        if (item != null) {
            currentType = item.toString();
            enableSettingsByType();
        }

        fireContentStatus(getContentState());
    }

    
    /**
     * Replaces this pane's list and forwards it to the network pane, so the dialog-wide VLAN list
     * changes too, not just the local copy.
     */
    public void setVLANList(ArrayList<VLANIfObj> list) {
        vlanList = list;
        networkPane.setVLANList(vlanList);
    }

    
    /**
     * Same as setVLANList but for bridges. The list becomes shared with the network pane rather
     * than copied.
     */
    public void setBridgeList(ArrayList<BridgeIfObj> list) {
        bridgeList = list;
        networkPane.setBridgeList(bridgeList);
    }

    
    /**
     * Same as setVLANList but for link aggregation groups.
     */
    public void setLAList(ArrayList<LAIfObj> list){
        laList = list;
        networkPane.setLAList(laList);
    }

    /**
     * Each call first resets the name, description and label to the alias defaults, then shows the
     * card and enables the tabs for the selected type. Because the name field is reloaded from the
     * clone, any unsaved text typed there is replaced whenever the type changes. The advanced pane
     * is also told which network and VLAN members apply.
     */
    private void enableSettingsByType() {
        nameField.setEnabled(true);
        nameField.setText(clonedObj.getName());

        description.setEnabled(true);
        nameField.setVisible(true);
        nameLabel.setVisible(true);
        nameLabel.setText(interfaceNameAliasLbl);

        String name = typeField.getSelectedItem().toString();
        if (name.equals(ConfigConst.IF_PROP_EXTERNAL)) {
            primaryLayout.show(primaryPanel, EXTERNAL_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, true);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);
            // IPv6 is offered for external only when the property manager reports is114Mode. The
            // cast assumes pm is a VPMPropertyManager.
            tabPane.setEnabledAt(IPV6_TAB_INDEX, ((VPMPropertyManager) pm).is114Mode());

            // Get the physical interface object for this interface and,
            // if that doesn't contain an external interface object yet,
            // start with a new one.
            //
            PhysicalIfObj physIf = clonedObj.getPhysicalIfObj();
            ExternalIfObj extIfObj = physIf.getExternalIfObj();

            // If the port has no external settings yet, a fresh ExternalIfObj is used. Either way
            // its IP, netmask and gateway are overwritten from the physical interface, so the card
            // shows the port's current addressing.
            if (extIfObj == null) {
                extIfObj = new ExternalIfObj();
            }

            // Copy the IP, netmask and gateway into the external object
            //
            extIfObj.setIP(physIf.getIP());
            extIfObj.setNetmask(physIf.getNetmask());
            extIfObj.setGateway(physIf.getGateway());

            externalConfig.setValues(extIfObj, haEnabled);

            // The advanced pane gets the port's IPv4 network and the secondary networks, and VLAN
            // members are cleared with null. The last flag is true only in the VLAN, bridge and LA
            // branches.
            advancedConfig.updateNetwork(true, physIf.getIP(), physIf.getNetmask(), false);
            advancedConfig.updateSecondaryNetworks(this.secondaryConfig.getValues());
            advancedConfig.updateVlanMembers(null);
            
            ipv6Pane.setInterfaceType(name);
        } else if (name.equals(ConfigConst.IF_PROP_TRUSTED) || name.equals(ConfigConst.IF_PROP_OPTIONAL)
            || name.equals(ConfigConst.IF_PROP_CUSTOM)) {
            primaryLayout.show(primaryPanel, TRUSTED_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, true);
            tabPane.setEnabledAt(MAC_TAB_INDEX, true);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, true);
            tabPane.setEnabledAt(IPV6_TAB_INDEX, ((VPMPropertyManager) pm).is114Mode() );
            
            PhysicalIfObj physIf = clonedObj.getPhysicalIfObj();
            DHCPserverObj dhcpObj = physIf.getDHCPserverObj();
            // A DHCP object that exists is synced to the port's IP and netmask before display.
            // When none exists, null is passed on to the trusted card.
            if (dhcpObj != null) {
                dhcpObj.setIP(physIf.getIP());
                dhcpObj.setNetmask(physIf.getNetmask());
            }
            trustedConfig.setDHCPConfig(physIf.getDHCPserverObj(), this.secondaryConfig.getValues(),
                haEnabled);
            advancedConfig.updateNetwork(true, physIf.getIP(), physIf.getNetmask(), false);
            advancedConfig.updateSecondaryNetworks(this.secondaryConfig.getValues());
            advancedConfig.updateVlanMembers(null);
            ipv6Pane.setInterfaceType(name);
        } else if (name.equals(ConfigConst.IF_PROP_HA)) {
            // HA ports are edited only through the HA dialog, so every other tab and the name
            // field are disabled. Since name is HA here, the equals test also disables the
            // description.
            primaryLayout.show(primaryPanel, HA_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, false);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, false);
            tabPane.setEnabledAt(IPV6_TAB_INDEX, false);
            nameField.setEnabled(false);
            description.setEnabled(name.equals(ConfigConst.IF_PROP_DISABLED));
            ipv6Pane.setInterfaceType(name);
        } else if (name.equals(ConfigConst.IF_PROP_VLAN)) {
            // VLAN, bridge and LA entries are named interfaces, so the label drops the alias
            // wording. The VLAN sub pane gets this pane, the interface and member lists and the
            // clone, and can call back into the list setters.
            nameLabel.setText(interfaceNameLbl);
            nameField.setEnabled(true);
            vlanConfig.setValues(this, allIfObjs, bridgeList, vlanList, laList, clonedObj);
            primaryLayout.show(primaryPanel, VLAN_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, false);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);
            tabPane.setEnabledAt(IPV6_TAB_INDEX, false);
            disableInfoPane.setVisible(false);
            // No IPv4 address of the port's own is passed; the advanced pane is told only that the
            // VLAN-style flag is set, and the secondary networks are cleared.
            advancedConfig.updateNetwork(true, null, null, true);
            advancedConfig.updateSecondaryNetworks(null);
            ArrayList<String> vlanMembers = vlanConfig.getVlanMembers();
            advancedConfig.updateVlanMembers(vlanMembers);
            ipv6Pane.setInterfaceType(name);
        } else if (name.equals(ConfigConst.IF_PROP_BRIDGE)) {
            nameLabel.setText(interfaceNameLbl);
            nameField.setEnabled(true);
            bridgeConfig.setValues(this, allIfObjs, bridgeList, vlanList, laList, clonedObj);
            primaryLayout.show(primaryPanel, BRIDGE_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, false);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);
            tabPane.setEnabledAt(IPV6_TAB_INDEX, false);
            disableInfoPane.setVisible(false);
            advancedConfig.updateNetwork(true, null, null, true);
            advancedConfig.updateSecondaryNetworks(null);
            ArrayList<String> vlanMembers = vlanConfig.getVlanMembers();
            advancedConfig.updateVlanMembers(vlanMembers);
            ipv6Pane.setInterfaceType(name);
        } else if (name.equals(ConfigConst.IF_PROP_LA)) {
            nameLabel.setText(interfaceNameLbl);
            nameField.setEnabled(true);
            linkAggrConfig.setValues(this, allIfObjs, bridgeList, vlanList, laList, clonedObj);
            primaryLayout.show(primaryPanel, LA_CARD);
            tabPane.setEnabledAt(IPV6_TAB_INDEX, false);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, false);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, false);
            disableInfoPane.setVisible(false);
            advancedConfig.updateNetwork(true, null, null, true);
            advancedConfig.updateSecondaryNetworks(null);
            ArrayList<String> vlanMembers = vlanConfig.getVlanMembers();
            advancedConfig.updateVlanMembers(vlanMembers);
        } else {
            primaryLayout.show(primaryPanel, DISABLED_CARD);
            tabPane.setEnabledAt(SECONDARY_TAB_INDEX, false);
            tabPane.setEnabledAt(MAC_TAB_INDEX, false);
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, false);
            tabPane.setEnabledAt(IPV6_TAB_INDEX, false);
            nameField.setEnabled(false);
            description.setEnabled(name.equals(ConfigConst.IF_PROP_DISABLED));
            ipv6Pane.setInterfaceType(name);
        }

        // The visible card and the label text change the layout, so the container is revalidated
        // for the new sizes to take effect.
        revalidate();
    }

    
    public Component getFirstFocusComponent() {
        return nameField;
    }

    
    /**
     * Returns the object handed to the constructor. It holds the user's edits only after ok() has
     * returned 0.
     */
    public Object getUserObject() {
        return originalObj;
    }

    
    /**
     * Called for the dialog's Ok button. The checks run in a fixed order: description characters,
     * type change rules, cluster management limits, name, the active card, secondary, DHCP and
     * MAC, cluster IPv4, IPv6, cluster IPv6, advanced, and SSL VPN. The first failure shows a
     * dialog, moves the focus and returns 1.
     */
    public int ok() {
        
        String description1 = description.getText().trim();
        // invalidCharsInField returns null when the description is acceptable; otherwise its text
        // fills {0} in invalidDescrMsg.
        String retval = ConfigUtils.invalidCharsInField(description1);
        if(retval != null){
            Object[] args1 = new Object[] { retval };
            String msg = MessageFormat.format(invalidDescrMsg, args1);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            description.requestFocusInWindow();
            description.selectAll();
            return 1;
        }
        
        
        // This method is called when the dialog's Ok button is pushed.
        // The panel's contents are checked for completeness and validity
        // first; on errors the user is told and 1 is returned.
        //
        // Assuming things checked out ok, this method's main task is to
        // set the original object's contents to our local copy's contents.

        // Get the selected interface type. This determines which panel gets
        // displayed.
        //
        String interfaceType = typeField.getSelectedItem().toString();

        // currentType already holds the type the listener last accepted, so this check only
        // rejects when the selection differs from it.
        String errorMsg = validateTypeInRouteMode(interfaceType);

        if(errorMsg != null){
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            typeField.requestFocusInWindow();
            return 1;//NOK
        }
        
        // Grab the physical interface object from the local clone in order
        // to compare values as well as set data.
        //
        PhysicalIfObj physIf = clonedObj.getPhysicalIfObj();

        // Type codes: 0 disabled, 1 external, 2 trusted/optional/custom,
        // 3 VLAN, 4 HA, 5 bridge, 6 link aggregation
        int type = 0;

        if (interfaceType.equals(ConfigConst.IF_PROP_DISABLED)) {
            type = 0;
        } else if (interfaceType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
            type = 1;
        } else if (interfaceType.equals(ConfigConst.IF_PROP_TRUSTED) || interfaceType.equals(ConfigConst.IF_PROP_OPTIONAL)
            || interfaceType.equals(ConfigConst.IF_PROP_CUSTOM)) {
            type = 2;
        } else if (interfaceType.equals(ConfigConst.IF_PROP_VLAN)) {
            type = 3;
        } else if (interfaceType.equals(ConfigConst.IF_PROP_BRIDGE)) {
            type = 5;
        } else if (interfaceType.equals(ConfigConst.IF_PROP_LA)) {
            type = 6;
        } else {
            // Only HA reaches this branch among the types handled by enableSettingsByType, so it
            // gets code 4.
            type = 4;
        }

        // Each array stays null when the network pane has no list of that kind, and the validators
        // below receive the null.
        VLANIfObj[] allVlanObjs = null;
        ArrayList<VLANIfObj> list = networkPane.getCurrentVLANList();
        if (list != null) {
            allVlanObjs = list.toArray(VLANIfObj.NULL_VLAN_ARRAY);
        }

        BridgeIfObj[] allBridgeObjs = null;
        ArrayList<BridgeIfObj> list1 = networkPane.getCurrentBridgeList();
        if (list1 != null) {
            allBridgeObjs = list1.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
        }

        LAIfObj[] allLAIfObjs = null;
        ArrayList<LAIfObj> list2 = networkPane.getCurrentLAList();
        if (list2 != null) {
            allLAIfObjs = list2.toArray(new LAIfObj[0]);
        }

        // Cluster checks apply only when FireCluster is enabled and the clone has a physical
        // interface.
        FireClusterObj fireClusterObj = ((SystemParamsObj) pm.getProp("system-parameters", "")).getFireClusterObj();
        if (fireClusterObj != null && fireClusterObj.getEnabled() && physIf != null) {
            String fireClusterMgntInf = fireClusterObj.getManagementIfDevName();
            String name = physIf.getIfDevName();

            // Only the cluster management port is limited. It must be external (1) or trusted-like
            // (2), and with wireless AP support VLAN (3) and bridge (5) are also accepted.
            // Example: choosing link aggregation (6) on the management port fails in both modes,
            // and the message depends on supportWirelessAP11_9.
            if (fireClusterMgntInf.equals(name)) {
                boolean errorInMgtIf = (type != 1 && type != 2);
                if(supportWirelessAP11_9){
                    if(errorInMgtIf){
                        // With wireless AP support, VLAN and bridge are also allowed.
                        if (type == 3 || type == 5){
                            errorInMgtIf = false;
                        }
                    }
                }
                
                if (errorInMgtIf) {

                    String msg = clusterMgmtInfErrMsg;
                    if (supportWirelessAP11_9)
                        msg = clusterMgmtInfErrMsg_11_9;
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }
            
            // A null from ipv6Pane.syncValues is treated as no IPv6 configuration. If this is the
            // management port and any cluster member has a non-empty IPv6 management address, the
            // change is refused.
            if(ipv6Pane.syncValues() == null){
                if(fireClusterMgntInf.equals(name)){
                    for(FireClusterObj.Member memb : (fireClusterObj.getMemberList())){
                        if(memb.getManIP6() != null && !memb.getManIP6().isEmpty()){
                            UtilDialog.error(getTopLevelAncestor(), clusterMgmtInf6isUsedErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return 1;
                        }
                    }
                }
            }
        }

        boolean setInfoAfterValidation = true;

        // Disabling only clears the enabled flag. The name and description are neither validated
        // nor copied into the clone.
        if(type == 0) {
            physIf.setEnabled(false);
        } else if (type == 4) {
            String name = nameField.getText();

            InterfaceObj[] interfaceList = (InterfaceObj[])pm.getPropList("interface");
            BovpnTunnelObj[] bovpnTunnels = (BovpnTunnelObj[])pm.getPropList("bovpn-tunnel");
            GroupMuvpnInfoObj[] groupMembers = (GroupMuvpnInfoObj[])pm.getPropList("group-muvpn-info");
            String errList = ConfigUtils.validateInterfaceName(pm, name, allBridgeObjs, allVlanObjs, allLAIfObjs, otherIfObjs,
                interfaceList, bovpnTunnels, groupMembers);

            if (errList != null) {
                UtilDialog.error(getTopLevelAncestor(), errList, ConfigConst.GENERIC_DIALOG_TITLE);
                nameField.requestFocusInWindow();
                return 1;
            }

            clonedObj.setName(name);
            clonedObj.setDescr(description.getText());

        } else {

            // First check the interface name for validity, length, and
            // duplicates.
            String name = nameField.getText();

            // validateInterfaceName checks the name against bridges, VLANs, LA groups, the other
            // interfaces, the stored interface list, BOVPN tunnels and mobile VPN groups, and
            // returns error text or null.
            InterfaceObj[] interfaceList = (InterfaceObj[])pm.getPropList("interface");
            BovpnTunnelObj[] bovpnTunnels = (BovpnTunnelObj[])pm.getPropList("bovpn-tunnel");
            GroupMuvpnInfoObj[] groupMembers = (GroupMuvpnInfoObj[])pm.getPropList("group-muvpn-info");
            String errList = ConfigUtils.validateInterfaceName(pm, name, allBridgeObjs, allVlanObjs, allLAIfObjs, otherIfObjs,
                interfaceList, bovpnTunnels, groupMembers);

            if (errList != null) {
                UtilDialog.error(getTopLevelAncestor(), errList, ConfigConst.GENERIC_DIALOG_TITLE);
                nameField.requestFocusInWindow();

                return 1;
            } else {
                clonedObj.setName(name);
                clonedObj.setDescr(description.getText());
            }

            // If not HA and not disabled, then we need to enable the physical
            // interface object and check the panel's data for validity. On
            // errors the user is told and 1 is returned. Assuming things work
            // out, the code below will set the physical interface values.
            //
            physIf.setEnabled(true);

            if (type == 1) {
                // Write the new external data into the interface after checking
                // for validity
                //
                String extErrList = externalConfig.validateValues();

                if (extErrList != null) {
                    UtilDialog.error(getTopLevelAncestor(), extErrList, ConfigConst.GENERIC_DIALOG_TITLE);
                    externalConfig.getFirstFocusComponent().requestFocusInWindow();
                    tabPane.setSelectedComponent(generalPanel);
                    return 1;
                }

                ExternalIfObj extIfObj = externalConfig.getValues();
                errList = extIfObj.validateExternalConfig(allVlanObjs, allBridgeObjs, allLAIfObjs, otherIfObjs, null);

                if (errList != null) {
                    Object[] args = new Object[] { extIfObj.getGateway() };
                    // The message is compared with ExternalIfObj.defaultGatewayIP formatted with
                    // the gateway. When they match, the user gets a yes/no question instead of an
                    // error: 0 continues and any other answer returns 1. Any other error text
                    // always blocks.
                    if (!errList.equals(MessageFormat.format(ExternalIfObj.defaultGatewayIP, args))) {
                        UtilDialog.error(getTopLevelAncestor(), errList, ConfigConst.GENERIC_DIALOG_TITLE);
                        externalConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                    } else {
                        if (0 != UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(defaultGatewayIP, args),
                            ConfigConst.GENERIC_DIALOG_TITLE)) {
                            externalConfig.getFirstFocusComponent().requestFocusInWindow();
                            return 1;
                        }
                    }
                }

                // A port that ConfigUtils reports as the HA management interface may not use the
                // type string "PPPoE".
                if(ConfigUtils.isHaMgmtInterface(pm, clonedObj.getPhysicalIfObj().getIfDevName())){
                    if(externalConfig.getValues().getType().equals("PPPoE")){
                        UtilDialog.error(getTopLevelAncestor(),
                            usePPPoEIsNotSupportedMgtInterfaceMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        externalConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                    }
                }
                // Now we check for dialog warnings like overlapping/duplicate
                // networks using validateWithOtherInterfaces.
                //
                String errList1 = extIfObj.validateWithOtherInterfaces(otherIfObjs, allBridgeObjs, allVlanObjs, allLAIfObjs);
                if (errList1 != null) {
                    // Only warn about overlaps; this does not block saving.
                    //
                    UtilDialog.warn(getTopLevelAncestor(), errList1, ConfigConst.GENERIC_DIALOG_TITLE);
                }

                // After the new external object data has been validated, write
                // the necessary bits into the physical if obj.
                //
                physIf.setExternalIfObj(extIfObj);
                physIf.setIP(extIfObj.getIP());
                physIf.setNetmask(extIfObj.getNetmask());
                physIf.setGateway(extIfObj.getGateway());

            } else if (type == 2) {
                // Write the new DHCP server data into the interface after
                // checking for validity
                //
                String errList1 = trustedConfig.validateValues();

                if (errList1 != null) {
                    UtilDialog.error(getTopLevelAncestor(), errList1, ConfigConst.GENERIC_DIALOG_TITLE);
                    trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                    return 1;
                }

                DHCPserverObj dhcpObj = trustedConfig.getDHCPserverObj();
                physIf.setIP(dhcpObj.getIP());
                physIf.setNetmask(dhcpObj.getNetmask());

            } else if (type == 3) {

                // VLAN members must pass validateMembers before syncValues copies the VLAN pane's
                // state.
                String errList1 = vlanConfig.validateMembers();

                if (errList1 != null) {
                    UtilDialog.error(getTopLevelAncestor(), errList1, ConfigConst.GENERIC_DIALOG_TITLE);
                    trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                    return 1;
                }

                vlanConfig.syncValues();

            } else if (type == 5) {

                // A bridge needs at least the membership that memberOfBridge reports before
                // syncValues stores it.
                if (false == bridgeConfig.memberOfBridge()) {
                    String msg = youHaveNotSelectedBridgeInterfaceMsg;
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                    return 1;
                }

                bridgeConfig.syncValues();
            } else if (type == 6){
                // Link aggregation follows the bridge pattern: memberOfLA must be true before
                // syncValues runs.
                if (false == linkAggrConfig.memberOfLA()){
                    String msg = youHaveNotSelectedLAInterfaceMsg;
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                    return 1;
                }

                linkAggrConfig.syncValues();
            }

            // -----------------------------------------------------------
            // Now, if we've made it this far, we have the primary card
            // configuration set up and we can get the personality of
            // the various other panels: Secondary, MAC AC, and Advanced
            // -----------------------------------------------------------
            boolean origTypeWasExternal = true;

            PhysicalIfObj origIfObj = originalObj.getPhysicalIfObj();

            if (origIfObj == null || !origIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                origTypeWasExternal = false;
            }

            // Turn auto host mapping off when the type becomes External and
            // back on when it is no longer External.
            //
            if (type == 1 && !origTypeWasExternal) {
                physIf.setAutoHostMapping(false);
            } else if (type != 1 && origTypeWasExternal) {
                physIf.setAutoHostMapping(true);
            }

            // Secondary addresses are cleared for every type, and only external and trusted-like
            // types refill them below. A VLAN, bridge or LA port therefore ends with none.
            clonedObj.clearSecIPList();

            if (type == 1 || type == 2) {
                String errList1 = secondaryConfig.syncValues(clonedObj);
                if (errList1 != null) {
                    UtilDialog.error(getTopLevelAncestor(), errList1, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }

            if (type == 2) {
                // Write the new DHCP server data into the interface after
                // checking for validity
                //
                DHCPserverObj dhcpObj = trustedConfig.getDHCPserverObj();

                // validateDHCPConfig receives the secondary IPs that secondaryConfig just synced
                // into the clone, so the secondary sync must stay ahead of this check.
                String errList1 = dhcpObj.validateDHCPConfig(allBridgeObjs, allVlanObjs, allLAIfObjs, null, clonedObj.getSecIPs());

                if (errList1 != null) {
                    UtilDialog.error(getTopLevelAncestor(), errList1, ConfigConst.GENERIC_DIALOG_TITLE);
                    trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                    return 1;
                }

                // Now we check for dialog warnings like overlapping/duplicate
                // networks using validateWithOtherInterfaces.
                //
                String errList2 = dhcpObj.validateWithOtherInterfaces(otherIfObjs, allBridgeObjs, allVlanObjs, allLAIfObjs,
                    fireClusterObj);

                if (errList2 != null) {
                    // Only warn about overlaps; this does not block saving.
                    //
                    UtilDialog.warn(getTopLevelAncestor(), errList2, ConfigConst.GENERIC_DIALOG_TITLE);
                }

                // After the DHCP object data has been validated, write the
                // necessary bits into the physical if obj.
                //
                physIf.setIP(dhcpObj.getIP());
                physIf.setNetmask(dhcpObj.getNetmask());
                // A clone of the DHCP object is stored, so later edits in the trusted card do not
                // reach the saved configuration.
                physIf.setDHCPserverObj((DHCPserverObj) dhcpObj.clone());

                // MAC access control is checked and synced only for trusted-like ports.
                String err = macAclConfig.hasValidValues();

                if (err != null) {
                    UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }

                macAclConfig.syncValues(clonedObj);
            }

            // If we ARE a Firecluster, we need to check the management address
            if (fireClusterObj != null && fireClusterObj.getEnabled() && physIf != null) {
                InterfaceObj[] clusterInterfaces = new InterfaceObj[1];
                clusterInterfaces[0] = this.clonedObj;
                for(FireClusterObj.Member memb : (fireClusterObj.getMemberList())){
                    String defaultRouteMsg = ConfigUtils.validateClusterMgmtIp(clusterInterfaces, memb.getManIP(), fireClusterObj.getManagementIfDevName());

                    if (defaultRouteMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), defaultRouteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
                }
            }
            // The advanced pane's VLAN member list is refreshed from the VLAN pane's visibility
            // just before it is validated.
            if(!vlanConfig.isVisible()){
                advancedConfig.updateVlanMembers(null);
            }else{
                ArrayList<String> vlanMembers = vlanConfig.getVlanMembers();
                advancedConfig.updateVlanMembers(vlanMembers);
            }

            // Only external and trusted-like ports keep IPv6 settings; every other type stores
            // null.
            if(type == 1 || type == 2){
                errList = ipv6Pane.hasValidValues(allIfObjs, allBridgeObjs, allVlanObjs, allLAIfObjs);
                if(errList != null){
                    UtilDialog.error(getTopLevelAncestor(), errList, ConfigConst.GENERIC_DIALOG_TITLE);
                    tabPane.setSelectedComponent(ipv6Pane);
                    return 1;
                }
                physIf.setIPv6If(ipv6Pane.syncValues());
            }else{
                physIf.setIPv6If(null);
            }
            // If we ARE a Firecluster, we need to check the IPv6 management address
            if (fireClusterObj != null && fireClusterObj.getEnabled() && physIf != null) {
                InterfaceObj[] clusterInterfaces = new InterfaceObj[1];
                clusterInterfaces[0] = this.clonedObj;
                
                for(FireClusterObj.Member memb : (fireClusterObj.getMemberList())){
                    if(memb.getManIP6() != null && !memb.getManIP6().isEmpty()){
                        String defaultRouteMsg6 = ConfigUtils.validateClusterMgmtIPv6(clusterInterfaces, memb.getManIP6(), fireClusterObj.getManagementIfDevName());
                        if (defaultRouteMsg6 != null) {
                            UtilDialog.error(getTopLevelAncestor(), defaultRouteMsg6, ConfigConst.GENERIC_DIALOG_TITLE);
                            return 1;
                        }
                    }
                }
            }

            // The advanced pane is given the final IPv4 network, and its check is told whether
            // IPv6 is configured before syncValues writes its settings into the port.
            advancedConfig.updateNetwork(true, physIf.getIP(), physIf.getNetmask(), vlanConfig.isVisible());
            String error = advancedConfig.hasValidValues(physIf.getIPv6If() != null);

            if (error != null) {
                UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                tabPane.setSelectedComponent(advancedPanel);
                return 1;
            }

            advancedConfig.syncValues(physIf);
        }

        // The new type string is stored on the port only after every type-specific check has
        // passed.
        if (setInfoAfterValidation) {
            physIf.setIfProp(interfaceType);
        }

        // When the interface leaves the VLAN, bridge or LA type, update the matching list.
        String oldType = originalObj.getPhysicalIntfType();
        if(oldType.equals(ConfigConst.IF_PROP_VLAN) && !interfaceType.equals(ConfigConst.IF_PROP_VLAN)){
            ConfigUtils.updateVLAN(physIf, networkPane.getCurrentVLANList());
        } else if(oldType.equals(ConfigConst.IF_PROP_BRIDGE) && !interfaceType.equals(ConfigConst.IF_PROP_BRIDGE)){
            ConfigUtils.updateBridge(physIf, networkPane.getCurrentBridgeList());
        } else if(oldType.equals(ConfigConst.IF_PROP_LA) && !interfaceType.equals(ConfigConst.IF_PROP_LA)){
            ConfigUtils.updateLA(physIf, networkPane.getCurrentLAList());
        }
        
        // The SSL VPN bridge rule checked when the type was picked is applied once more here.
        errorMsg = validateIntfTypeForSSLVPN(interfaceType);
        if(errorMsg != null){
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tabPane.setSelectedComponent(generalPanel);
            return 1;//NOK
        }

        // Warn if the interface's network conflicts with the SSL VPN settings.
        DHCPserverObj dhcpObj = trustedConfig.getDHCPserverObj();
        ConfigUtils.warnIfConflictWithSSLVPN(pm, ifDevName, interfaceType, dhcpObj.getIP(), dhcpObj.getNetmask());

        // Policies gathered by the type listener are updated using the name the interface had when
        // loaded.
        if(isPolicyRoutingNeedUpdated){
            CommonUtils.updatePolicyRoutingList(pm, oldIfName, toUpdatePolicyRoutingObjList);
        }

        // Using the local clone to set the original object's data
        // after all relevant data is validated.
        clonedObj.copyContentTo(originalObj);

        return 0;//OK
    }

    /**
     * Builds the tab pane in the order that the tab index constants rely on and wraps it in a
     * scroll pane. It also wires the secondary and tab listeners.
     */
    private void createContents() {
        Border padBdr = BorderFactory.createEmptyBorder(10, 10, 10, 10);

        // Create the general panel which contains the name, description,
        // and primary interface definition.
        //
        generalPanel = createGeneralPanel();
        generalPanel.setBorder(padBdr);

        secondaryConfig = new InterfaceSecondaryPane(clonedObj, null, false);

        // Forward changes of the secondary networks to the trusted and
        // advanced config panels.
        //
        secondaryConfig.addContentStatusListener(new ContentStatusListener() {
            public void notifyContentStatus(boolean complete) {
                trustedConfig.updateSecondaryNetworks(secondaryConfig.getValues());
                advancedConfig.updateSecondaryNetworks(secondaryConfig.getValues());

                fireContentStatus(getContentState());
            }
        });

        secondaryConfig.setBorder(padBdr);

        macAclConfig = new InterfaceMacPane(clonedObj);
        macAclConfig.setBorder(padBdr);

        advancedConfig = new InterfaceAdvancedPane(pm, clonedObj);
        advancedPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        advancedPanel.add(advancedConfig, BorderLayout.NORTH);

        tabPane = new JTabbedPane();
        tabPane.add(GENERAL_TAB, generalPanel);

        PhysicalIfObj physIfObj = null;

        if (clonedObj != null) {
            physIfObj = clonedObj.getPhysicalIfObj();
        }
        this.ipv6Pane = new InterfaceIPv6Pane(pm, physIfObj);
        tabPane.add(IPV6_TAB, this.ipv6Pane);
        tabPane.add(SECONDARY_TAB, secondaryConfig);
        tabPane.add(MAC_TAB, macAclConfig);
        tabPane.add(ADVANCED_TAB, advancedPanel);

        // Add the tab pane with its internal panel to a scroll pane so that
        // the overall dialog doesn't take up too much screen real estate.
        // Note that the MAC AC panel can be very long depending on the number
        // of ACs configured.
        //
        scrollPane = new JScrollPane(tabPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Whenever the Advanced tab is opened, it gets fresh VLAN members: null while the VLAN
        // card is hidden, otherwise the VLAN pane's current list.
        tabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                Component currentPane = tabPane.getSelectedComponent();

                if (currentPane != null) {
                    if (currentPane == advancedPanel) {
                        if(!vlanConfig.isVisible()){
                            advancedConfig.updateVlanMembers(null);
                        }else{
                            ArrayList<String> vlanMembers = vlanConfig.getVlanMembers();
                            advancedConfig.updateVlanMembers(vlanMembers);
                        }
                    }
                }
            }
        });
    }

    /**
     * Lays out name, description and type rows above the card panel, and creates every card
     * together with its listener.
     */
    private JPanel createGeneralPanel() {
        // --------------------------------------------------------------
        // Start with creating the name and description boxes
        // --------------------------------------------------------------
        JPanel configPanel = new JPanel();

        nameLabel = new JLabel(interfaceNameAliasLbl);
        nameField = new NameField(30);
        // Insert and remove events report text edits. changedUpdate reports attribute changes
        // only, so it is left empty.
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            // When the user types something into the name field, then update
            // the panel's content status to reflect this.
            //
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        });

        JLabel descLabel = new JLabel(interfaceDescriptionLbl);
        description = new SizedTextField(127);

        JLabel typeLabel = new JLabel(interfaceTypeLbl);
        // This starting model is replaced by populateValues once the interface's type and the
        // model's capabilities are known.
        typeField = new JComboBox(ConfigConst.IF_PROP_NO_HA_LIST);
        typeField.setEditable(false);
        // While initDataNow is set the event is ignored. Otherwise the work is deferred with
        // invokeLater so the confirmation dialogs open after the combo has finished handling its
        // event. A revert via setSelectedItem(currentType) fires this listener again, but then the
        // new type equals currentType, so the validators return early.
        typeField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // When the configuration is first loaded, this gets called
                // and populates the name, description, and type values.
                // When this occurs, ignore this action.
                //
                if (initDataNow) {
                    return;
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        String name = typeField.getSelectedItem().toString();

                        // Leaving External looks up policies that route through the old name.
                        // Example: current External, user picks Trusted and policies exist.
                        // Answering no restores External, and the rerun then clears
                        // isPolicyRoutingNeedUpdated in the External branch.
                        if (currentType.equals(ConfigConst.IF_PROP_EXTERNAL) && !name.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            toUpdatePolicyRoutingObjList = CommonUtils.getToBeUpdatedPolicyRoutingList(pm, getTopLevelAncestor(), oldIfName);
                            if(toUpdatePolicyRoutingObjList != null && toUpdatePolicyRoutingObjList.size() > 0){
                                isPolicyRoutingNeedUpdated = true;
                                StringBuffer confirmMessage = new StringBuffer();
                                confirmMessage.append(strChangeExIntfTypeUsedInPBRWarning);
                                confirmMessage.append(CommonUtils.getPolicyNamesStr(pm, toUpdatePolicyRoutingObjList));
                                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                                    confirmMessage.toString(), ConfigConst.GENERIC_DIALOG_TITLE) != 0){
                                    typeField.setSelectedItem(currentType);
                                    return;
                                }
                            }
                        } else if(name.equals(ConfigConst.IF_PROP_EXTERNAL)){
                            isPolicyRoutingNeedUpdated = false;
                        }else if(toUpdatePolicyRoutingObjList != null && toUpdatePolicyRoutingObjList.size() > 0){
                            isPolicyRoutingNeedUpdated = true;
                        }

                        String err = validateTypeInRouteMode(name);
                        if(err!=null){
                            UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                            typeField.setSelectedItem(currentType);
                            return;
                        }
                        
                        String errorMsg = validateWirelessAPs(name);
                        if(errorMsg != null){
                            UtilDialog.error(getTopLevelAncestor(), errorMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                            typeField.setSelectedItem(currentType);
                            return;
                        }   
                        
                        errorMsg = validateIntfTypeForSSLVPN(name);
                        if(errorMsg != null){
                            UtilDialog.error(getTopLevelAncestor(), errorMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                            typeField.setSelectedItem(currentType);
                            return;
                        }
                        
                        errorMsg = validateHotspotInterface(name);
                        if(errorMsg != null){
                            UtilDialog.error(getTopLevelAncestor(), errorMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                            typeField.setSelectedItem(currentType);
                            return;
                        }
                        
                        errorMsg = validateSecPPPoEInterface(name);
                        if(errorMsg != null){
                            UtilDialog.error(getTopLevelAncestor(), errorMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                            typeField.setSelectedItem(currentType);
                            return;
                        }

                        // An interface used by a multicast route can only be Trusted, Optional or Custom.
                        if(!name.equals(ConfigConst.IF_PROP_OPTIONAL) && !name.equals(ConfigConst.IF_PROP_TRUSTED) && !name.equalsIgnoreCase(ConfigConst.IF_PROP_CUSTOM)){
                            String refMcRoute = ConfigUtils.isInterfaceUsedByMulticastRoute(pm, originalObj.getName());
                            if (refMcRoute != null) {
                                String msg = MessageFormat.format(cantChangeInterfaceTypeMsg, name, refMcRoute);
                                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                typeField.setSelectedItem(currentType);
                                return;
                            }
                        }
                        
                        
                        // Only the first list that holds this device is checked, in the order
                        // VLAN, bridge, LA. Keeping the same type asks nothing, and declining the
                        // prompt restores the previous type.
                        if (VLANIfObj.isMemberOfVLANByIfDevName(ifDevName, vlanList)) {
                            if (!name.equals(ConfigConst.IF_PROP_VLAN)) {
                                Object[] args = new Object[] { name };
                                String msg = MessageFormat.format(thisInterfaceIsPartOfAVLANConfigurationMsg, args);
                                int result = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                if (result != 0) {
                                    typeField.setSelectedItem(currentType);
                                    String oldType = currentType;
                                    return;
                                }
                            }
                        } else if (BridgeIfObj.isMemberOfBridgeByIfDevName(ifDevName, bridgeList)) {
                            if (!name.equals(ConfigConst.IF_PROP_BRIDGE)) {
                                Object[] args = new Object[] { name };
                                String msg = MessageFormat.format(thisInterfaceIsPartOfABridgeConfigurationMsg, args);
                                int result = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                if (result != 0) {
                                    typeField.setSelectedItem(currentType);
                                    String oldType = currentType;
                                    return;
                                }
                            }
                        } else if (LAIfObj.isMemberOfLAByIfDevName(ifDevName, laList)) {
                            if(!name.equals(ConfigConst.IF_PROP_LA)) {
                                Object[] args = new Object[] { name };
                                String msg = MessageFormat.format(thisInterfaceIsPartOfALAConfigurationMsg, args);
                                int result = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                if (result != 0) {
                                    typeField.setSelectedItem(currentType);
                                    String oldType = currentType;
                                    return;
                                }
                            }
                        }
                        // Every check passed, so the new type becomes current and the cards and
                        // tabs are reconfigured.
                        currentType = name;
                        enableSettingsByType();
                        fireContentStatus(getContentState());
                    }
                });
            }
        });

        // --------------------------------------------------------------
        // Create panels which get shown based on the type selected above.
        // --------------------------------------------------------------
        externalConfig = new InterfaceExternalPane(clonedObj, this, pm);
        // When the external card reports a static address as an IP and mask pair, the advanced
        // pane is kept in step with it.
        externalConfig.addContentStatusListener(new ContentStatusListener() {
            public void notifyContentStatus(boolean isFull) {
                String[] netInfo = externalConfig.getStaticIpWithMask();
                if (netInfo != null && netInfo.length == 2) {
                    advancedConfig.updateNetwork(true, netInfo[0], netInfo[1], false);
                }
                fireContentStatus(getContentState());
            }
        });

        // The fourth flag is the inverse of is114Mode. The parameters before it are left empty
        // until setDHCPConfig supplies the data.
        trustedConfig = new DHCPConfigPane(null, null, false, !((VPMPropertyManager) pm).is114Mode(), pm);

        // Other interfaces are filtered by device name here, whereas setValues excludes by
        // reference. The network pane's bridge, VLAN and LA lists must be non-null, because
        // toArray is called on them directly.
        ArrayList<InterfaceObj> localInterfaceList = new ArrayList<InterfaceObj>();
        InterfaceObj[] interfaceObjs = networkPane.getCurrentInterfaceList();
        for(InterfaceObj obj: interfaceObjs){
            if(!obj.getIfDevName().equals(clonedObj.getIfDevName())){
                localInterfaceList.add(obj);
            }
        }
        trustedConfig.setCurrentInterfacesInDHCPServerConfig(localInterfaceList.toArray(new InterfaceObj[0]),
            networkPane.getCurrentBridgeList().toArray(new BridgeIfObj[0]),
            networkPane.getCurrentVLANList().toArray(new VLANIfObj[0]),
            networkPane.getCurrentLAList().toArray(new LAIfObj[0]));

        trustedConfig.addContentStatusListener(new ContentStatusListener() {
            public void notifyContentStatus(boolean isFull) {
                String[] netInfo = trustedConfig.getIpWithMask();
                if (netInfo != null && netInfo.length == 2) {
                    advancedConfig.updateNetwork(true, netInfo[0], netInfo[1], false);
                }
                fireContentStatus(getContentState());
            }
        });

        // The VLAN pane starts without lists; enableSettingsByType supplies them when the VLAN
        // type is shown. Its listener keeps the advanced pane's member list current.
        vlanConfig = new InterfaceVLANOnlyPane(this, null, null, null, null, clonedObj);
        vlanConfig.addContentStatusListener(new ContentStatusListener() {
            public void notifyContentStatus(boolean isFull) {
                if(!vlanConfig.isVisible()){
                    advancedConfig.updateVlanMembers(null);
                }else{
                    ArrayList<String> vlanMembers = vlanConfig.getVlanMembers();
                    advancedConfig.updateVlanMembers(vlanMembers);
                }
                fireContentStatus(getContentState());
            }
        });

        bridgeConfig = new InterfaceBridgePane(this, null, null, null, null, clonedObj);
        linkAggrConfig = new InterfaceLinkAggrPane(this, null, null, null, null, clonedObj);

        disabledConfig = new JPanel(new BorderLayout());
        disabledConfig.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        // The disabled card is a spacer with an information message at the bottom.
        disableInfoPane = MessagePanel.InfoMessagePanel();
        disableInfoPane.setMessage(disablingTheInterfaceMsg);

        disabledConfig.add(Box.createVerticalStrut(100), BorderLayout.CENTER);
        disabledConfig.add(disableInfoPane, BorderLayout.SOUTH);

        haConfig = createHAConfigPane();

        // Every card is added once under its key. CardLayout shows the first one added until
        // enableSettingsByType picks another.
        primaryPanel = new JPanel();
        primaryLayout = new CardLayout();
        primaryPanel.setLayout(primaryLayout);

        primaryPanel.add(EXTERNAL_CARD, externalConfig);
        primaryPanel.add(TRUSTED_CARD, trustedConfig);
        primaryPanel.add(VLAN_CARD, vlanConfig);
        primaryPanel.add(BRIDGE_CARD,bridgeConfig);
        primaryPanel.add(LA_CARD,linkAggrConfig);
        primaryPanel.add(DISABLED_CARD, disabledConfig);
        primaryPanel.add(HA_CARD, haConfig);

        GridBagLayout gbl = new GridBagLayout();
        configPanel.setLayout(gbl);

        // Labels use RELATIVE width with no horizontal weight, and fields use REMAINDER with
        // weightx 1, so fields absorb extra width. The card panel alone has weighty 1 and takes
        // the extra height.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 5, 5, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;

        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbl.setConstraints(nameLabel, gbc);
        configPanel.add(nameLabel);

        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(nameField, gbc);
        configPanel.add(nameField);

        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbl.setConstraints(descLabel, gbc);
        configPanel.add(descLabel);

        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(description, gbc);
        configPanel.add(description);

        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbl.setConstraints(typeLabel, gbc);
        configPanel.add(typeLabel);

        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(typeField, gbc);
        configPanel.add(typeField);

        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(primaryPanel, gbc);
        configPanel.add(primaryPanel);

        return configPanel;
    }

    /**
     * A read-only, disabled text field shows the HA port's address next to a message pointing to
     * the HA dialog.
     */
    private JPanel createHAConfigPane() {
        JLabel ipLabel = new JLabel(ipAddressLbl);

        haIPAddress = new JTextField();
        haIPAddress.setEditable(false);
        haIPAddress.setEnabled(false);

        JPanel ipPanel = new JPanel(new BorderLayout(60, 5));
        ipPanel.add(ipLabel, BorderLayout.WEST);
        ipPanel.add(haIPAddress, BorderLayout.CENTER);

        MessagePanel info = MessagePanel.InfoMessagePanel();
        info.setMessage(thisInterfaceIsConfiguredAsHAMsg);

        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        pane.add(ipPanel, BorderLayout.NORTH);
        pane.add(info, BorderLayout.SOUTH);

        return pane;
    }

    /**
     * Fills the name, description and type model from the clone, then passes the clone to the
     * secondary, advanced, MAC and IPv6 panes.
     */
    private void populateValues() {
        nameField.setText(clonedObj.getName());
        description.setText(clonedObj.getDescr());

        PhysicalIfObj physIf = clonedObj.getPhysicalIfObj();
        // Trusted is only the fallback type string; with no physical object the selection further
        // down still becomes Disabled.
        String typeStr = ConfigConst.IF_PROP_TRUSTED;

        if (physIf != null) {
            typeStr = physIf.getIfProp();
        }

        // An HA port gets a one-entry model, so the type cannot be changed here.
        if (typeStr.equals(ConfigConst.IF_PROP_HA)) {
            String[] models = new String[] { ConfigConst.IF_PROP_HA };
            typeField.setModel(new DefaultComboBoxModel(models));

            // Set the IP address for the HA interface so the user knows which it is
            //
            haIPAddress.setText(IpHelper.toSlashIP(physIf.getIP(), physIf.getNetmask()));
        } else {
            String[] models = null;
            Vector<String> commpatVector = null ;
            if (((VPMPropertyManager) pm).is114Mode()) {
                if(supportWirelessAP11_9){
                    models = ConfigConst.IF_PROP_NO_HA_LIST_11_9_PLUS;
                }else{
                    models = ConfigConst.IF_PROP_NO_HA_LIST;
                }
                commpatVector = new Vector<String>(Arrays.asList(models));
                
                // Types that the system model does not support are removed. The array is rebuilt
                // only when something was removed. Example: a model without LA or Custom support
                // loses two entries, so the lengths differ and the shorter array is used.
                if(!ModelInfo.supportsLA(systemModel)){
                    commpatVector.remove(ConfigConst.IF_PROP_LA);
                }
                
                if(!ModelInfo.supportsCustomInterface(systemModel)){
                    commpatVector.remove(ConfigConst.IF_PROP_CUSTOM);
                }

                if(commpatVector.size() != models.length){
                    models = commpatVector.toArray(new String[0]);
                }
            } else {
                models = ConfigConst.IF_PROP_NO_HA_LIST_BEFORE_11_4;
            }

            typeField.setModel(new DefaultComboBoxModel(models));
        }

        // A disabled or missing physical interface selects Disabled whatever type string is
        // stored.
        if (physIf == null || !physIf.getEnabled()) {
            typeField.setSelectedItem(ConfigConst.IF_PROP_DISABLED);
        } else {
            typeField.setSelectedItem(typeStr);
        }

        secondaryConfig.setValues(clonedObj, networkPane.getCloneSystParamObj(), otherIfObjs, false);
        advancedConfig.setValues(pm, clonedObj);

        macAclConfig.setValues(clonedObj);
        
        VLANIfObj[] allVlanObjs = null;
        LAIfObj[] allLAIfObjs = null;
        
        if(vlanList != null){
            allVlanObjs = vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
        }
        if(laList != null){
            allLAIfObjs = laList.toArray(new LAIfObj[0]);
        }
        // The IPv6 pane receives the port and the client prefix delegations that ConfigUtils
        // collects from all interfaces, VLANs and LA groups.
        ipv6Pane.setValues(clonedObj.getPhysicalIfObj(),
            ConfigUtils.getIPv6ClientPDs(allIfObjs, allVlanObjs, allLAIfObjs, pm));
    }

    /**
     * Returns null when the type is unchanged. Otherwise the name-based external type rule is
     * checked first, and only when the port has IPv6 settings does the device-based check against
     * the interface and member lists also apply.
     */
    private String validateTypeInRouteMode(String newType){
        if(newType.equals(currentType)){
            return null;
        }
        String message = ConfigUtils.canChangeExternalIfType(pm, oldIfName);
        if(message != null){
            return message;
        }
        if(clonedObj.getPhysicalIfObj().getIpv6IfObj() != null){
            return ConfigUtils.canChangeExternalIfType(
                clonedObj.getPhysicalIfObj().getIfNum(),
                clonedObj.getPhysicalIfObj().getIfDevName(),
                allIfObjs,
                bridgeList,
                vlanList,
                laList
                );
        }
    
        return null;
    }
    
    /**
     * Skipped when the type is unchanged or wireless AP support is on. For any type other than
     * Trusted or Optional, an enabled wireless interface found under device name "ath1" or "ath2"
     * that bridges to oldIfName blocks the change, and each has its own message.
     */
    private String validateWirelessAPs(String newType){
        if(newType.equals(currentType) || supportWirelessAP11_9){ //with wireless AP 11.9 support, no validation is needed.
            return null;
        }
        if(!newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_OPTIONAL)){
            InterfaceObj[] interfaceObjs =
                (InterfaceObj[])pm.getPropList("interface");
            InterfaceObj ifObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,
                "ath1");
            if(ifObj != null && ifObj.getWirelessIfObj() != null && ifObj.getWirelessIfObj().isEnable()){
                String bridgeName = ifObj.getWirelessIfObj().getBridgeToIf();
                if(bridgeName != null &&
                    bridgeName.equals(oldIfName)){
                    return MessageFormat.format(cannotChangeTypeIfUsedByAP1, oldIfName);
                }
            }
            
            ifObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,
                "ath2");
            if(ifObj != null && ifObj.getWirelessIfObj() != null && ifObj.getWirelessIfObj().isEnable()){
                String bridgeName = ifObj.getWirelessIfObj().getBridgeToIf();
                if(bridgeName != null &&
                    bridgeName.equals(oldIfName)){
                    return MessageFormat.format(cannotChangeTypeIfUsedByAP2, oldIfName);
                }
            }
        }
        return null;
    }
    
    /**
     * An interface that ConfigUtils reports as used for the hotspot may only become Trusted,
     * Optional or Custom.
     */
    private String validateHotspotInterface(String newType){
        if(newType.equals(currentType)){
            return null;
        }
        if(!newType.equals(ConfigConst.IF_PROP_TRUSTED) &&
            !newType.equals(ConfigConst.IF_PROP_OPTIONAL)&&
                !newType.equals(ConfigConst.IF_PROP_CUSTOM)){
            if(ConfigUtils.isUsedAsHotspotInterface(pm, ifDevName)){
                return MessageFormat.format(ConfigUtils.usedByHotspotMsg, oldIfName);    
            }
        }
        return null;
    }
    
    /**
     * Uses the clone's current name. When a secondary PPPoE interface uses it, every type change
     * is refused, whatever the target type.
     */
    private String validateSecPPPoEInterface(String newType){
        if(newType.equals(currentType)){
            return null;
        }
        String name = this.clonedObj.getName();
        if(networkPane.isExtIfInUseBySecPppoe(name)){
            Object[] args = new Object[] {name};
            return MessageFormat.format(usedBySecPPPoEMsg, args);
        }
        return null;
    }
    
    
    /**
     * Trusted, Optional and Custom are always allowed. Otherwise an error is returned only when
     * SSL VPN exists, is enabled, has network mode value 2 and bridges to a non-empty interface
     * name equal to oldIfName.
     */
    private String validateIntfTypeForSSLVPN(String newType){
        if(newType.equals(currentType)){
            return null;
        }
        String errMsg = null;
        
        if(newType.equals(ConfigConst.IF_PROP_TRUSTED) ||
           newType.equals(ConfigConst.IF_PROP_OPTIONAL) ||
           newType.equals(ConfigConst.IF_PROP_CUSTOM)){
           // Don't show any warnings
           return errMsg;
           
        }

        SslVpnObj sslvpn = (SslVpnObj)pm.getProp("sslvpn", "SSL-VPN");
        if(sslvpn == null){
            return errMsg;
        }

        else if(!sslvpn.isEnabled()){
            // Sslvpn is disabled, so we don't need to do anything here
            return errMsg;
        }
        
        else if(sslvpn.getNetworkMode() == 2){
            String bridgeIfName = sslvpn.getBridgeToIntf();
            
            if(bridgeIfName == null || bridgeIfName.equals("")){
                // No bridge interface selected
                return errMsg;
            }
            
            if(bridgeIfName.equals(oldIfName)){
                return intfTypeConflictWithSSLVPN;
            }
        }

        return errMsg;
    }
    
    /**
     * Plain English defaults. The {0} and {1} placeholders are filled with MessageFormat, and the
     * doubled apostrophe in usedBySecPPPoEMsg is MessageFormat's escape for one apostrophe.
     */
    private static void resourceDefaults(){
        generalTab = "General";
        secondaryTab = "Secondary";
        macTab = "MAC Access Control";
        advancedTab = "Advanced";
        ipv4Tab = "IPv4";
        ipv6Tab = "IPv6";

        interfaceNameAliasLbl = "Interface Name (Alias):";
        interfaceDescriptionLbl = "Interface Description:";
        interfaceTypeLbl = "Interface Type:";
        ipAddressLbl = "IP Address:";
        interfaceNameLbl = "Interface Name:";
        youHaveNotSelectedVLANInterfaceMsg = "You have not selected a VLAN interface.";
        youHaveNotSelectedBridgeInterfaceMsg = "You have not selected a Bridge interface.";
        youHaveNotSelectedLAInterfaceMsg = "You have not selected a Link Aggregation interface.";
        thisInterfaceIsPartOfAVLANConfigurationMsg = "This interface is part of a VLAN configuration.\nChanging its type "
            + "to {0} will remove it from the VLAN configuration.\nDo you want to do this?";
        thisInterfaceIsPartOfABridgeConfigurationMsg = "This interface is part of a Bridge configuration.\nChanging its type "
            + "to {0} will remove it from the Bridge configuration.\nDo you want to do this?";
        thisInterfaceIsPartOfALAConfigurationMsg =  "This interface is part of a Link Aggregation configuration.\nChanging its type "
            + "to {0} will remove it from the Link Aggregation configuration.\nDo you want to do this?";
        disablingTheInterfaceMsg = "Disabling the interface will automatically cause the name to be removed from the Alias list"
            + " and any policy that uses it.";
        thisInterfaceIsConfiguredAsHAMsg = "This interface is configured as HA. To change it, use Network->High Availability dialog.";
        cantChangeInterfaceTypeMsg = "Cannot change the interface to {0} type because\n{1}";
        cannotChangeTypeIfUsedByAP1 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point1.";
        cannotChangeTypeIfUsedByAP2 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point2.";
        clusterMgmtInfErrMsg = "This interface is the management interface for FireCluster.\nIts type must be set to External, Trusted or Optional.";
        clusterMgmtInfErrMsg_11_9 =  "The selected interface is the management interface for the FireCluster. \nThe interface type must be set to External, Trusted, Optional, Custom, Bridge, or VLAN.";
        clusterMgmtInf6isUsedErrMsg = "This interface is the management interface for FireCluster. Its IPv6 must not be disabled because IPv6 management addresses are used.";
        invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
        
        intfTypeConflictWithSSLVPN = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. The interface type must be Trusted or Optional.";
        strChangeExIntfTypeUsedInPBRWarning = "The following policies use this interface for Policy Based Routing. Do you want to continue?\n";
        usedBySecPPPoEMsg = "Cannot change {0}''s interface type as it is used by a secondary PPPoE interface.";
        usePPPoEIsNotSupportedMgtInterfaceMsg = "<html>This interface is the FireCluster interface for management IP address.<br>You cannot configure it to use PPPoE.<br></html>";
        defaultGatewayIP = "The default gateway {0} is not on the same subnet as the external IP address. A direct route to the \n"
            + "default gateway IP address will be added automatically. Do you want to continue?";
    }
    
    /**
     * Each key that resolves to non-null text replaces its default. An exception stops the
     * remaining lookups, but the values already replaced stay and the rest keep their defaults.
     */
    private static void initLocalization() {
        try {
            String tmp = null;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.generalTab");
            if (tmp != null)
                generalTab = tmp;
            
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.secondaryTab");
            if (tmp != null)
                secondaryTab = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.macTab");
            if (tmp != null)
                macTab = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.advancedTab");
            if (tmp != null)
                advancedTab = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv4Tab");
            if (tmp != null)
                ipv4Tab = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv6Tab");
            if (tmp != null)
                ipv6Tab = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceNameAliasLbl");
            if (tmp != null)
                interfaceNameAliasLbl = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceDescriptionLbl");
            if (tmp != null)
                interfaceDescriptionLbl = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceTypeLbl");
            if (tmp != null)
                interfaceTypeLbl = tmp;
            
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceNameLbl");
            if (tmp != null)
                interfaceNameLbl = tmp;
    
            tmp = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");
            if (tmp != null)
                ipAddressLbl = tmp;
    
            
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.youHaveNotSelectedVLANInterfaceMsg");
            if(tmp != null)
                youHaveNotSelectedVLANInterfaceMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.youHaveNotSelectedBridgeInterfaceMsg");
            if(tmp != null)
                youHaveNotSelectedBridgeInterfaceMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.youHaveNotSelectedLAInterfaceMsg");
            if(tmp != null)
                youHaveNotSelectedLAInterfaceMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfAVLANConfigurationMsg1");
            if(tmp != null)
                thisInterfaceIsPartOfAVLANConfigurationMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfABridgeConfigurationMsg1");
            if(tmp != null)
                thisInterfaceIsPartOfABridgeConfigurationMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfALAConfigurationMsg");
            if(tmp != null)
                thisInterfaceIsPartOfALAConfigurationMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.disablingTheInterfaceMsg");
            if(tmp != null)
                disablingTheInterfaceMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.thisInterfaceIsConfiguredAsHAMsg");
            if(tmp != null)
                thisInterfaceIsConfiguredAsHAMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.cantConfigureThisInterfaceAsAnExternalTypeMsg");
            if(tmp != null)
                cantConfigureThisInterfaceAsAnExternalTypeMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.cantChangeInterfaceTypeMsg");
            if(tmp != null)
                cantChangeInterfaceTypeMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.cannotChangeTypeIfUsedByAP1");
            if(tmp != null)
                cannotChangeTypeIfUsedByAP1 = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.cannotChangeTypeIfUsedByAP2");
            if(tmp != null)
                cannotChangeTypeIfUsedByAP2 = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.intfTypeConflictWithSSLVPN");
            if(tmp != null)
                intfTypeConflictWithSSLVPN = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.strChangeExIntfTypeUsedInPBRWarning");
            if(tmp != null)
                strChangeExIntfTypeUsedInPBRWarning = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.clusterMgmtInfErrMsg");
            if(tmp != null)
                clusterMgmtInfErrMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.clusterMgmtInfErrMsg_11_9");
            if(tmp != null)
                clusterMgmtInfErrMsg_11_9 = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.clusterMgmtInf6isUsedErrMsg");
            if(tmp != null)
                clusterMgmtInf6isUsedErrMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"msg.invalidDescrMsg");
            if(tmp != null)
                invalidDescrMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.usedBySecPPPoEMsg");
            if(tmp != null)
                usedBySecPPPoEMsg = tmp;            
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.usePPPoEIsNotSupportedMgtInterfaceMsg");
            if(tmp != null)
                usePPPoEIsNotSupportedMgtInterfaceMsg = tmp;
            tmp =LocalizeUtils.getResStr(PackageResourceUtil.res,"InterfaceConfigRouteModePane.msg.defaultGatewayIP");
            if(tmp != null)
                defaultGatewayIP = tmp;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Delegates to the network pane, which owns the secondary PPPoE configuration.
     */
    public boolean isExtIfInUseBySecPppoe(String name) {
        return networkPane.isExtIfInUseBySecPppoe(name);
    }
    
}
