/*
 * Builds and drives a Swing pane that edits one network interface in routed mode. It covers the
 * interface's name, description and type, shows a card of per-type settings, and adds tabs for
 * IPv6, secondary addresses, MAC access control and advanced options. All edits go to a clone of
 * the given InterfaceObj, and the VLAN, bridge and link-aggregation lists are cloned from the
 * NetworkPropPane as well. Picking a new type runs a chain of conflict checks before the visible
 * card changes and the tabs are enabled or disabled. ok() checks every section in turn, writes the
 * results into the clone and copies the clone onto the original object only when every check
 * passes.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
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
import com.oblato.vpm.ui.util.text.UnicodeNameField;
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
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;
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
 * Child panes receive this instance as their parent, so they can reach the property manager, the
 * network pane and the list setters below. Callers build it once per interface and then call ok()
 * to commit.
 */
public class InterfaceConfigRouteModePane extends AbstractPropPane implements IConfigIPv4NetworkPanel {
   private static final boolean INVALID = false;
   private static final boolean VALID = true;
   private static final int MINIMUM_MULTI_WAN_COUNT = 2;
   static Logger logger = Logger.getLogger(InterfaceConfigRouteModePane.class);
   
   /**
    * parentRes is loaded in the static block from parentResourceFile and supplies only the
    * multi-WAN confirmation text. Every other localized string is read from
    * PackageResourceUtil.res.
    */
   static final String parentResourceFile = "com.oblato.vpm.ui.config.Resource";
   public static ResourceBundle parentRes;
   /**
    * Localized label and message texts. resourceDefaults gives each one an English fallback, and
    * initLocalization then replaces it with any non-null bundle entry, so the order of those two
    * calls matters.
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
   private static String sdWanActionUsingInterfaceError;
   private static String usedBySecPPPoEMsg;
   private static String defaultGatewayIP;
   private static String clusterMgmtInfErrMsg;
   private static String clusterMgmtInfErrMsg_11_9;
   private static String clusterMgmtInf6isUsedErrMsg;
   private static String invalidDescrMsg;
   private static String usePPPoEIsNotSupportedMgtInterfaceMsg;
   private static String invalidIntfMustBeDisabledMsg;
   private static String multiWanConfigurationMsg;
   /**
    * Tab titles are fixed once in the static block from the localized strings. GENERAL_TAB takes
    * the IPv4 label, not the General label.
    */
   private static final String GENERAL_TAB;
   private static final String SECONDARY_TAB;
   private static final String MAC_TAB;
   private static final String ADVANCED_TAB;
   private static final String IPV6_TAB;
   /**
    * These match the positions at which createContents adds the tabs. enableSettingsByType calls
    * setEnabledAt with the literal numbers rather than these names, so reordering the adds
    * silently changes which tab each toggle reaches.
    */
   private static final int SECONDARY_TAB_INDEX = 2;
   private static final int ADVANCED_TAB_INDEX = 4;
   private static final int MAC_TAB_INDEX = 3;
   private static final int IPV6_TAB_INDEX = 1;
   /**
    * Card names for primaryPanel's CardLayout. createGeneralPanel and enableSettingsByType use the
    * same literal strings, so all three places must stay identical.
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
   /**
    * allIfObjs is the network pane's whole interface list. otherIfObjs holds the same entries
    * minus the edited object and is what the name and address checks in ok() compare against.
    */
   private InterfaceObj[] allIfObjs;
   private InterfaceObj[] otherIfObjs;
   /**
    * originalObj is written only by copyContentTo at the end of a successful ok(). Every edit
    * before that lands on clonedObj, so cancelling the dialog leaves originalObj as it was.
    */
   private InterfaceObj originalObj;
   private InterfaceObj clonedObj;
   /**
    * Working copies of the VLAN, bridge and link-aggregation lists. setValues clones them, and the
    * set...List methods replace them and push them back to the network pane.
    */
   private ArrayList<VLANIfObj> vlanList;
   private ArrayList<BridgeIfObj> bridgeList;
   private ArrayList<LAIfObj> laList;
   /**
    * True when any interface in allIfObjs is already HA. The value is passed on to the external
    * and DHCP panes when they are filled.
    */
   private boolean haEnabled;
   /**
    * Last accepted type selection. The combo is reset to it whenever a new choice is rejected, and
    * each type-change validator treats a newType equal to it as no change and returns null.
    */
   private String currentType;
   private int ifNumber;
   private String ifDevName;
   /**
    * Interface name at load time. Policy-routing, wireless, SSL VPN and external-type checks look
    * up this name rather than the edited one, because other configuration still refers to it.
    */
   private String oldIfName;
   /**
    * Set when leaving External finds policy-routing rules that use this interface. ok() then
    * updates the rules in toUpdatePolicyRoutingObjList under the old name.
    */
   private boolean isPolicyRoutingNeedUpdated;
   private ArrayList<PolicyRoutingObj> toUpdatePolicyRoutingObjList;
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
   private final JPanel advancedPanel;
   private InterfaceAdvancedPane advancedConfig;
   private JPanel generalPanel;
   /**
    * True while setValues fills the widgets, so the type combo's action listener ignores the
    * selection changes that populateValues makes.
    */
   private boolean initDataNow;
   private String systemModel;
   /**
    * Number of External-typed items across allIfObjs, taken once after the first setValues.
    * validateMultiWanStatus compares later counts against it.
    */
   private int originalExternalTypeCount;
   private boolean supportWirelessAP11_9;
   private Boolean show_v11_9_NewUI;
   /**
    * True when the configuration targets a version below 12.0. It selects the name field class,
    * the DHCP validation flag and the flag passed to validateDHCPConfig.
    */
   private boolean isBelow12_0Mode;

   public InterfaceConfigRouteModePane(IPropertyManager pm, NetworkPropPane networkPane, InterfaceObj originalObj) {
      this.haEnabled = false;
      this.currentType = ConfigConst.IF_PROP_DISABLED;
      this.advancedPanel = new JPanel(new BorderLayout());
      this.initDataNow = false;
      this.originalExternalTypeCount = 0;
      this.supportWirelessAP11_9 = false;
      // The original must be non-null. Field defaults are assigned above this assertion, so they
      // hold known values even when the assertion or a later step fails.
      Assert.isTrue(originalObj != null);

      try {
         this.pm = pm;
         this.networkPane = networkPane;
         this.isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);
         // The model string feeds populateValues, which drops LA and Custom from the type list
         // when ModelInfo reports the model lacks them. It stays null when no system-parameters
         // object exists.
         SystemParamsObj sysParamObj = (SystemParamsObj)this.pm.getProp("system-parameters", "");
         if (sysParamObj != null) {
            this.systemModel = sysParamObj.getForModel();
         }

         this.supportWirelessAP11_9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
         // The compatibility check uses a single version, 11.4. Its result must not be null, as
         // the assertion after it enforces.
         ArrayList<String> compatVersions = new ArrayList();
         compatVersions.add("11.4");
         this.show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(compatVersions, pm);
         Assert.isTrue(this.show_v11_9_NewUI != null);
         this.originalObj = originalObj;
         // The clone is made before createContents because every child pane is built around
         // clonedObj.
         this.clonedObj = (InterfaceObj)this.originalObj.clone();
         // createContents must run before setValues, since setValues fills and reads typeField,
         // nameField and the child panes that createContents creates.
         this.createContents();
         this.setValues(pm, networkPane, originalObj);
         // Deferred to the event queue so the scroll bars are reset after the newly built tabs are
         // laid out, leaving the view at the top-left corner.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               InterfaceConfigRouteModePane.this.scrollPane.getVerticalScrollBar().setValue(0);
               InterfaceConfigRouteModePane.this.scrollPane.getHorizontalScrollBar().setValue(0);
            }
         });
         // This needs allIfObjs, which setValues fills, so it must come after that call. It is the
         // baseline that the multi-WAN check measures against.
         this.originalExternalTypeCount = this.getInterfaceTypeCount(ConfigConst.IF_PROP_EXTERNAL);
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }

   }

   /**
    * Switches view-only mode on each child pane. The name, description and type widgets of the
    * general panel are not touched here.
    */
   public void setGUIEnabled(boolean guiEnabled) {
      this.externalConfig.setViewOnly(!guiEnabled);
      this.trustedConfig.setViewOnly(!guiEnabled);
      this.vlanConfig.setViewOnly(!guiEnabled);
      this.bridgeConfig.setViewOnly(!guiEnabled);
      this.linkAggrConfig.setViewOnly(!guiEnabled);
      this.macAclConfig.setViewOnly(!guiEnabled);
      this.secondaryConfig.setViewOnly(!guiEnabled);
      this.advancedConfig.setViewOnly(!guiEnabled);
      this.ipv6Pane.setViewOnly(!guiEnabled);
   }

   /**
    * Grows the scroll area only when the tab pane is wider than the root. The size is the root
    * size less a margin, with a floor of 400 by 580. Example: a 900x700 root gives 880x600, and a
    * 300x500 root gives 400x580.
    */
   public void handleResize(Component root) {
      Dimension tabSizeDim = this.tabPane.getSize();
      if (tabSizeDim.width > root.getSize().width) {
         Dimension scrollSizeDim = new Dimension(Math.max(root.getWidth() - 20, 400), Math.max(root.getHeight() - 100, 580));
         this.scrollPane.setPreferredSize(scrollSizeDim);
      }

   }

   public IPropertyManager getPropertyManager() {
      return this.pm;
   }

   public NetworkPropPane getNetworkPane() {
      return this.networkPane;
   }

   /**
    * Loads state from the network pane into this pane, and is also called by the constructor. It
    * caches the device number and name, resets the pending policy-routing list, clones the VLAN,
    * bridge and LA lists and fills the widgets while initDataNow is raised. It then shows the card
    * for the selected type and reports content status.
    */
   public void setValues(IPropertyManager pm, NetworkPropPane networkPane, InterfaceObj originalObj) {
      this.initDataNow = true;
      Assert.isTrue(originalObj != null);
      PhysicalIfObj physicalIf = originalObj.getPhysicalIfObj();
      // Every interface edited here must have a physical object. The device number, device name
      // and type all come from it.
      Assert.isTrue(physicalIf != null);
      this.ifNumber = physicalIf.getIfNum();
      this.ifDevName = physicalIf.getIfDevName();
      this.oldIfName = originalObj.getName();
      // Cleared on each load so a reload drops any policy-routing rules gathered during an earlier
      // type change.
      this.toUpdatePolicyRoutingObjList = new ArrayList();
      this.pm = pm;
      this.networkPane = networkPane;
      this.allIfObjs = this.networkPane.getCurrentInterfaceList();
      // Compares by object identity to skip the edited object itself. Example: with four
      // interfaces, otherIfObjs gets three. With one interface or none, the array is not rebuilt
      // and keeps its earlier value, which is null on first use.
      if (this.allIfObjs.length > 1) {
         this.otherIfObjs = new InterfaceObj[this.allIfObjs.length - 1];
         int j = 0;

         for (InterfaceObj iObj : this.allIfObjs) {
            if (iObj != originalObj) {
               this.otherIfObjs[j++] = iObj;
            }
         }
      }

      // Cloning keeps edits in the child panes away from the network pane's lists until a
      // set...List call hands them back.
      this.vlanList = VLANIfObj.cloneVLANList(this.networkPane.getCurrentVLANList());
      this.bridgeList = BridgeIfObj.cloneBridgeList(this.networkPane.getCurrentBridgeList());
      this.laList = LAIfObj.cloneLAList(this.networkPane.getCurrentLAList());
      // HA is detected across all interfaces, including this one, from the current list rather
      // than the clone.
      this.haEnabled = ConfigUtils.hasHAInterface(this.allIfObjs);
      this.populateValues();
      // Lowered before the selection is read, so later user changes reach the action listener
      // again.
      this.initDataNow = false;
      // currentType is taken from the combo directly; none of the type-change validators run for
      // the type shown on load.
      Object s = this.typeField.getSelectedItem();
      if (s != null) {
         this.currentType = s.toString();
         this.enableSettingsByType();
      }

      // Reports whether the freshly loaded content is acceptable, so the enclosing dialog can
      // update its controls.
      this.fireContentStatus(this.getContentState());
   }

   /**
    * Replaces the working list and hands the same list object to the network pane, so both refer
    * to it from then on. The bridge and LA setters below do the same.
    */
   public void setVLANList(ArrayList<VLANIfObj> vlanList) {
      this.vlanList = vlanList;
      this.networkPane.setVLANList(this.vlanList);
   }

   public void setBridgeList(ArrayList<BridgeIfObj> bridgeList) {
      this.bridgeList = bridgeList;
      this.networkPane.setBridgeList(this.bridgeList);
   }

   public void setLAList(ArrayList<LAIfObj> laList) {
      this.laList = laList;
      this.networkPane.setLAList(this.laList);
   }

   /**
    * Shows the card for the combo's type and enables tabs by index (1 IPv6, 2 Secondary, 3 MAC, 4
    * Advanced). It also refreshes the advanced pane's network, secondary and VLAN inputs, so that
    * pane's checks match the chosen type. Name and description are enabled first, and the HA and
    * Disabled branches switch them off again.
    */
   private void enableSettingsByType() {
      this.nameField.setEnabled(true);
      this.description.setEnabled(true);
      this.nameField.setVisible(true);
      this.nameLabel.setVisible(true);
      this.nameLabel.setText(interfaceNameAliasLbl);
      String type = this.typeField.getSelectedItem().toString();
      PhysicalIfObj physical;
      ExternalIfObj external;
      // External keeps Secondary and Advanced on and MAC off. IPv6 is enabled only in 11.4 mode.
      if (type.equals(ConfigConst.IF_PROP_EXTERNAL)) {
         this.primaryLayout.show(this.primaryPanel, "External");
         this.tabPane.setEnabledAt(2, true);
         this.tabPane.setEnabledAt(3, false);
         this.tabPane.setEnabledAt(4, true);
         this.tabPane.setEnabledAt(1, ((VPMPropertyManager)this.pm).is114Mode().booleanValue());
         physical = this.clonedObj.getPhysicalIfObj();
         external = physical.getExternalIfObj();
         // A new ExternalIfObj is used when none exists. It is handed to the external pane here,
         // but it is stored on the physical object only in ok().
         if (external == null) {
            external = new ExternalIfObj();
         }

         // Address, netmask and gateway are copied from the physical object each time External is
         // shown, so the pane starts from the interface's current values.
         external.setIP(physical.getIP());
         external.setNetmask(physical.getNetmask());
         external.setGateway(physical.getGateway());
         this.externalConfig.setValues(external, this.haEnabled);
         this.advancedConfig.updateNetwork(true, physical.getIP(), physical.getNetmask(), false);
         this.advancedConfig.updateSecondaryNetworks(this.secondaryConfig.getValues());
         this.advancedConfig.updateVlanMembers((ArrayList)null);
         this.ipv6Pane.setInterfaceType(type);
      } else if (!type.equals(ConfigConst.IF_PROP_TRUSTED) && !type.equals(ConfigConst.IF_PROP_OPTIONAL) && !type.equals(ConfigConst.IF_PROP_CUSTOM)) {
         if (type.equals(ConfigConst.IF_PROP_HA)) {
            this.primaryLayout.show(this.primaryPanel, "HA");
            this.tabPane.setEnabledAt(2, false);
            this.tabPane.setEnabledAt(3, false);
            this.tabPane.setEnabledAt(4, false);
            this.tabPane.setEnabledAt(1, false);
            this.nameField.setEnabled(false);
            // The type here is HA, so the description ends up disabled along with the name.
            this.description.setEnabled(type.equals(ConfigConst.IF_PROP_DISABLED));
            this.ipv6Pane.setInterfaceType(type);
         } else if (type.equals(ConfigConst.IF_PROP_VLAN)) {
            this.nameLabel.setText(interfaceNameLbl);
            this.nameField.setEnabled(true);
            // The VLAN pane is refilled with the full interface list and the working lists each
            // time this type is shown, so it reflects edits made since the last visit.
            this.vlanConfig.setValues(this, this.allIfObjs, this.bridgeList, this.vlanList, this.laList, this.clonedObj, this.networkPane.getCurrentLoopbackIntf());
            this.primaryLayout.show(this.primaryPanel, "VLAN");
            this.tabPane.setEnabledAt(2, false);
            this.tabPane.setEnabledAt(3, false);
            this.tabPane.setEnabledAt(4, true);
            this.tabPane.setEnabledAt(1, false);
            this.disableInfoPane.setVisible(false);
            this.advancedConfig.updateNetwork(true, (String)null, (String)null, true);
            this.advancedConfig.updateSecondaryNetworks((SecIPObj[])null);
            ArrayList<VLANIfObj> vlanMembers = this.vlanConfig.getVlanMembers();
            this.advancedConfig.updateVlanMembers(vlanMembers);
            this.ipv6Pane.setInterfaceType(type);
         } else if (type.equals(ConfigConst.IF_PROP_BRIDGE)) {
            this.nameLabel.setText(interfaceNameLbl);
            this.nameField.setEnabled(true);
            // The bridge pane is refilled with the same data as the VLAN pane, including the
            // loopback interface.
            this.bridgeConfig.setValues(this, this.allIfObjs, this.bridgeList, this.vlanList, this.laList, this.clonedObj, this.networkPane.getCurrentLoopbackIntf());
            this.primaryLayout.show(this.primaryPanel, "Bridge");
            this.tabPane.setEnabledAt(2, false);
            this.tabPane.setEnabledAt(3, false);
            this.tabPane.setEnabledAt(4, true);
            this.tabPane.setEnabledAt(1, false);
            this.disableInfoPane.setVisible(false);
            this.advancedConfig.updateNetwork(true, (String)null, (String)null, true);
            this.advancedConfig.updateSecondaryNetworks((SecIPObj[])null);
            // The member list is read from the VLAN pane here as well.
            ArrayList<VLANIfObj> vlanMembers = this.vlanConfig.getVlanMembers();
            this.advancedConfig.updateVlanMembers(vlanMembers);
            this.ipv6Pane.setInterfaceType(type);
         } else if (type.equals(ConfigConst.IF_PROP_LA)) {
            this.nameLabel.setText(interfaceNameLbl);
            this.nameField.setEnabled(true);
            // The LA pane gets the same lists as the other member panes, but no loopback
            // interface.
            this.linkAggrConfig.setValues(this, this.allIfObjs, this.bridgeList, this.vlanList, this.laList, this.clonedObj);
            this.primaryLayout.show(this.primaryPanel, "LA");
            this.tabPane.setEnabledAt(1, false);
            this.tabPane.setEnabledAt(2, false);
            this.tabPane.setEnabledAt(3, false);
            this.tabPane.setEnabledAt(4, false);
            this.disableInfoPane.setVisible(false);
            this.advancedConfig.updateNetwork(true, (String)null, (String)null, true);
            this.advancedConfig.updateSecondaryNetworks((SecIPObj[])null);
            ArrayList<VLANIfObj> vlanMembers = this.vlanConfig.getVlanMembers();
            this.advancedConfig.updateVlanMembers(vlanMembers);
         } else {
            this.primaryLayout.show(this.primaryPanel, "Disabled");
            this.tabPane.setEnabledAt(2, false);
            this.tabPane.setEnabledAt(3, false);
            this.tabPane.setEnabledAt(4, false);
            this.tabPane.setEnabledAt(1, false);
            this.nameField.setEnabled(false);
            this.description.setEnabled(type.equals(ConfigConst.IF_PROP_DISABLED));
            this.ipv6Pane.setInterfaceType(type);
         }
      } else {
         // Trusted, Optional and Custom enable every extra tab except IPv6, which follows 11.4
         // mode as it does for External.
         this.primaryLayout.show(this.primaryPanel, "Trusted");
         this.tabPane.setEnabledAt(2, true);
         this.tabPane.setEnabledAt(3, true);
         this.tabPane.setEnabledAt(4, true);
         this.tabPane.setEnabledAt(2, true);
         this.tabPane.setEnabledAt(1, ((VPMPropertyManager)this.pm).is114Mode().booleanValue());
         physical = this.clonedObj.getPhysicalIfObj();
         DHCPserverObj dhcpserver = physical.getDHCPserverObj();
         // The DHCP object is refreshed from the physical address before it is handed over, so the
         // DHCP pane starts from the interface's current IP and netmask. When there is no DHCP
         // object, null is passed on.
         if (dhcpserver != null) {
            dhcpserver.setIP(physical.getIP());
            dhcpserver.setNetmask(physical.getNetmask());
         }

         // The secondary addresses go along so the DHCP pane can check its ranges against them.
         this.trustedConfig.setDHCPConfig(physical.getDHCPserverObj(), this.secondaryConfig.getValues(), this.haEnabled);
         this.advancedConfig.updateNetwork(true, physical.getIP(), physical.getNetmask(), false);
         this.advancedConfig.updateSecondaryNetworks(this.secondaryConfig.getValues());
         this.advancedConfig.updateVlanMembers((ArrayList)null);
         this.ipv6Pane.setInterfaceType(type);
      }

      // Needed because the visible card and the tab states changed after the pane was laid out.
      this.revalidate();
   }

   public Component getFirstFocusComponent() {
      return this.nameField;
   }

   public Object getUserObject() {
      return this.originalObj;
   }

   /**
    * Validates and commits the edit, returning 0 on success and 1 when a check fails after showing
    * its error. The checks run in this order: description characters, type change, FireCluster
    * management rules, module presence, name, per-type settings, secondary IPs, DHCP and MAC,
    * cluster IPv4, IPv6, cluster IPv6, advanced, BOVPN gateways and SSL VPN. Some conflicts only
    * warn and do not stop the save.
    */
   public int ok() {
      // Name before this edit. It is used to detect a rename so the link-monitor and SD-WAN panels
      // can follow it.
      String original_obj_name = this.clonedObj.getName();

      // A non-null result is the offending characters, which are shown through invalidDescrMsg
      // before focus returns to the description.
      String invalidDescrStr = ConfigUtils.invalidCharsInField(this.description.getText().trim());
      String errMsg;
      if (invalidDescrStr != null) {
         Object[] args = new Object[]{invalidDescrStr};
         errMsg = MessageFormat.format(invalidDescrMsg, args);
         UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         this.description.requestFocusInWindow();
         this.description.selectAll();
         return 1;
      } else {
         String newType = this.typeField.getSelectedItem().toString();
         // This returns null when the type is unchanged since the last accepted selection, so only
         // a real type change is checked again here.
         errMsg = this.validateTypeInRouteMode(newType);
         if (errMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.typeField.requestFocusInWindow();
            return 1;
         } else {
            PhysicalIfObj physicalIf = this.clonedObj.getPhysicalIfObj();
            // 0 disabled, 1 external, 2 trusted/optional/custom, 3 VLAN, 4 other, 5 bridge, 6 link aggregation
            int typeID;
            if (newType.equals(ConfigConst.IF_PROP_DISABLED)) {
               typeID = 0;
            } else if (newType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
               typeID = 1;
            } else if (!newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_OPTIONAL) && !newType.equals(ConfigConst.IF_PROP_CUSTOM)) {
               if (newType.equals(ConfigConst.IF_PROP_VLAN)) {
                  typeID = 3;
               } else if (newType.equals(ConfigConst.IF_PROP_BRIDGE)) {
                  typeID = 5;
               } else if (newType.equals(ConfigConst.IF_PROP_LA)) {
                  typeID = 6;
               } else {
                  typeID = 4;
               }
            } else {
               typeID = 2;
            }

            // Array forms of the network pane's current lists. Each one stays null when the pane
            // returns no list, and the validators below receive it that way.
            VLANIfObj[] vlans = null;
            BridgeIfObj[] bridges = null;
            LAIfObj[] las = null;
            ArrayList currentVLANList = this.networkPane.getCurrentVLANList();
            if (currentVLANList != null) {
               vlans = (VLANIfObj[])currentVLANList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
            }

            ArrayList currentBridgeList = this.networkPane.getCurrentBridgeList();
            if (currentBridgeList != null) {
               bridges = (BridgeIfObj[])currentBridgeList.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);
            }

            ArrayList currentLAList = this.networkPane.getCurrentLAList();
            if (currentLAList != null) {
               las = (LAIfObj[])currentLAList.toArray(new LAIfObj[0]);
            }

            boolean invalidForMgmt = false;
            // The system-parameters object is dereferenced without a null check, so it must exist
            // whenever ok() runs.
            SystemParamsObj SPobj = (SystemParamsObj)this.pm.getProp("system-parameters", "");
            FireClusterObj fireClusterObj = SPobj.getFireClusterObj();
            // The cluster checks run only when FireCluster is enabled and only affect the
            // interface whose device name matches the management device.
            if (fireClusterObj != null && fireClusterObj.getEnabled() && physicalIf != null) {
               String clusterMgmtInfDevName = fireClusterObj.getManagementIfDevName();
               String selectedIfDevName = physicalIf.getIfDevName();
               if (clusterMgmtInfDevName.equals(selectedIfDevName)) {
                  // The management interface may only be External or Trusted-like (IDs 1 and 2).
                  // With wireless AP 11.9 support, VLAN (3) and Bridge (5) are also allowed.
                  // Example: Disabled (0) always fails, and Bridge (5) fails only without that
                  // support.
                  if (typeID != 1 && typeID != 2) {
                     invalidForMgmt = true;
                  }

                  if (this.supportWirelessAP11_9 && invalidForMgmt && (typeID == 3 || typeID == 5)) {
                     invalidForMgmt = false;
                  }

                  if (invalidForMgmt) {
                     String errMSG = this.supportWirelessAP11_9 ? clusterMgmtInfErrMsg_11_9 : clusterMgmtInfErrMsg;
                     UtilDialog.error(this.getTopLevelAncestor(), errMSG, ConfigConst.GENERIC_DIALOG_TITLE);
                     return 1;
                  }
               }

               // A null result from syncValues is taken to mean IPv6 is off. If the management
               // interface turns IPv6 off while any member has a non-empty IPv6 management
               // address, the save is refused.
               boolean enabledIpv6 = true;
               if (this.ipv6Pane.syncValues() == null) {
                  enabledIpv6 = false;
               }

               if (!enabledIpv6 && clusterMgmtInfDevName.equals(selectedIfDevName)) {
                  for(FireClusterObj.Member mem : fireClusterObj.getMemberList()) {
                     if (mem.getManIP6() != null && !mem.getManIP6().isEmpty()) {
                        UtilDialog.error(this.getTopLevelAncestor(), clusterMgmtInf6isUsedErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                     }
                  }
               }
            }

            // Any type other than Disabled is refused on a device other than eth0 or eth1 that is
            // a swap interface without a hardware port. The user must choose Disabled to save.
            if (!physicalIf.getIfDevName().equals("eth0") && !physicalIf.getIfDevName().equals("eth1") && physicalIf.isSwapIf() && !physicalIf.hasHardwarePort() && typeID != 0) {
               UtilDialog.error(this.getTopLevelAncestor(), invalidIntfMustBeDisabledMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return 1;
            } else {
               // Disabled only clears the enabled flag. Name, description and every later per-type
               // step are skipped, and the flow goes straight to storing the type.
               if (typeID == 0) {
                  physicalIf.setEnabled(false);
               } else if (typeID == 4) {
                  String ifName = this.nameField.getText();
                  InterfaceObj[] interfaces = (InterfaceObj[])this.pm.getPropList("interface");
                  BovpnTunnelObj[] bovpnTunnel = (BovpnTunnelObj[])this.pm.getPropList("bovpn-tunnel");
                  GroupMuvpnInfoObj[] groupMuvpnInfo = (GroupMuvpnInfoObj[])this.pm.getPropList("group-muvpn-info");
                  // The name is checked against the bridges, VLANs and LAs, the other interfaces,
                  // and the saved interface, BOVPN tunnel and group MUVPN lists from the property
                  // manager.
                  String err = ConfigUtils.validateInterfaceName(this.pm, ifName, bridges, vlans, las, this.otherIfObjs, interfaces, bovpnTunnel, groupMuvpnInfo);
                  if (err != null) {
                     UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.nameField.requestFocusInWindow();
                     return 1;
                  }

                  this.clonedObj.setName(ifName);
                  this.clonedObj.setDescr(this.description.getText());
               } else {
                  String ifName = this.nameField.getText();
                  InterfaceObj[] interfaces = (InterfaceObj[])this.pm.getPropList("interface");
                  BovpnTunnelObj[] bovpnTunnel = (BovpnTunnelObj[])this.pm.getPropList("bovpn-tunnel");
                  GroupMuvpnInfoObj[] groupMuvpnInfo = (GroupMuvpnInfoObj[])this.pm.getPropList("group-muvpn-info");
                  String err = ConfigUtils.validateInterfaceName(this.pm, ifName, bridges, vlans, las, this.otherIfObjs, interfaces, bovpnTunnel, groupMuvpnInfo);
                  if (err != null) {
                     UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.nameField.requestFocusInWindow();
                     return 1;
                  }

                  // On a rename, the link monitor and SD-WAN panels get the old and new names
                  // before the clone takes the new one.
                  if (!ifName.equals(original_obj_name)) {
                     this.networkPane.getLinkMonitorPanel().refreshData(original_obj_name, ifName);
                     this.networkPane.getSdWanPanel().refreshData(original_obj_name, ifName);
                  }

                  this.clonedObj.setName(ifName);
                  this.clonedObj.setDescr(this.description.getText());
                  // Every type that reaches this branch (1, 2, 3, 5 and 6) is marked enabled.
                  physicalIf.setEnabled(true);
                  if (typeID == 1) {
                     // The external pane validates its own fields first. On failure, focus moves
                     // to its first field and the General tab is selected.
                     err = this.externalConfig.validateValues();
                     if (err != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.externalConfig.getFirstFocusComponent().requestFocusInWindow();
                        this.tabPane.setSelectedComponent(this.generalPanel);
                        return 1;
                     }

                     ExternalIfObj external = this.externalConfig.getValues();
                     String gatewayMsg = external.validateExternalConfig(vlans, bridges, las, this.otherIfObjs, null);
                     if (gatewayMsg != null) {
                        Object[] gatewayArray = new Object[]{external.getGateway()};
                        // Only the message for a default gateway outside the subnet becomes a
                        // yes/no question. It is recognised by rebuilding
                        // ExternalIfObj.defaultGatewayIP with the same gateway. Any other message
                        // is a hard error, and any answer other than 0 from the confirmation
                        // aborts.
                        if (!gatewayMsg.equals(MessageFormat.format(ExternalIfObj.defaultGatewayIP, gatewayArray))) {
                           UtilDialog.error(this.getTopLevelAncestor(), gatewayMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                           this.externalConfig.getFirstFocusComponent().requestFocusInWindow();
                           return 1;
                        }

                        int res = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), MessageFormat.format(defaultGatewayIP, gatewayArray), ConfigConst.GENERIC_DIALOG_TITLE);
                        if (res != 0) {
                           this.externalConfig.getFirstFocusComponent().requestFocusInWindow();
                           return 1;
                        }
                     }

                     // A FireCluster management interface cannot use PPPoE. The check reads the
                     // external pane's values again rather than the local copy.
                     if (ConfigUtils.isHaMgmtInterface(this.pm, this.clonedObj.getPhysicalIfObj().getIfDevName()) && this.externalConfig.getValues().getType().equals("PPPoE")) {
                        UtilDialog.error(this.getTopLevelAncestor(), usePPPoEIsNotSupportedMgtInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.externalConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                     }

                     // Overlaps with other interfaces only produce a warning, and the save
                     // continues.
                     gatewayMsg = external.validateWithOtherInterfaces(this.otherIfObjs, bridges, vlans, las);
                     if (gatewayMsg != null) {
                        UtilDialog.warn(this.getTopLevelAncestor(), gatewayMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     }

                     // The external pane's values become the physical interface's external object,
                     // address, netmask and gateway.
                     physicalIf.setExternalIfObj(external);
                     physicalIf.setIP(external.getIP());
                     physicalIf.setNetmask(external.getNetmask());
                     physicalIf.setGateway(external.getGateway());
                  } else if (typeID == 2) {
                     // From 12.0 on, the DHCP pane is validated with the flag true; earlier
                     // versions pass false.
                     if (this.isBelow12_0Mode) {
                        err = this.trustedConfig.validateValues(false);
                     } else {
                        err = this.trustedConfig.validateValues(true);
                     }

                     if (err != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                     }

                     // Address and netmask are taken from the DHCP pane now. They are set again
                     // after the full DHCP check further down.
                     DHCPserverObj dhcpserver = this.trustedConfig.getDHCPserverObj();
                     physicalIf.setIP(dhcpserver.getIP());
                     physicalIf.setNetmask(dhcpserver.getNetmask());
                  } else if (typeID == 3) {
                     // VLAN members are validated and then synced into the working lists. Bridge
                     // and LA instead require this interface to be selected as a member before
                     // syncing.
                     err = this.vlanConfig.validateMembers();
                     if (err != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                     }

                     this.vlanConfig.syncValues();
                  } else if (typeID == 5) {
                     boolean isMember = this.bridgeConfig.memberOfBridge();
                     if (!isMember) {
                        errMsg = youHaveNotSelectedBridgeInterfaceMsg;
                        UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                     }

                     this.bridgeConfig.syncValues();
                  } else if (typeID == 6) {
                     boolean isMember = this.linkAggrConfig.memberOfLA();
                     if (!isMember) {
                        errMsg = youHaveNotSelectedLAInterfaceMsg;
                        UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                     }

                     this.linkAggrConfig.syncValues();
                  }

                  // Auto host mapping changes only on a transition. It is turned off when the
                  // interface becomes External, turned on when it stops being External, and left
                  // alone otherwise.
                  PhysicalIfObj orig_physicalObj = this.originalObj.getPhysicalIfObj();
                  boolean wasExternal = false;
                  if (orig_physicalObj != null && orig_physicalObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                     wasExternal = true;
                  }

                  if (typeID == 1 && !wasExternal) {
                     physicalIf.setAutoHostMapping(false);
                  } else if (typeID != 1 && wasExternal) {
                     physicalIf.setAutoHostMapping(true);
                  }

                  // Secondary addresses are cleared for every type and refilled only for External
                  // and Trusted-like types, so every other type is saved with none.
                  this.clonedObj.clearSecIPList();
                  if (typeID == 1 || typeID == 2) {
                     err = this.secondaryConfig.syncValues(this.clonedObj);
                     if (err != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                     }
                  }

                  InterfaceObj loopbackObj = this.networkPane.getCurrentLoopbackIntf();
                  // DHCP validation uses the secondary IPs that were just synced, so this step
                  // must follow the secondary step.
                  if (typeID == 2) {
                     DHCPserverObj dhcpserver = this.trustedConfig.getDHCPserverObj();
                     err = dhcpserver.validateDHCPConfig(bridges, vlans, las, null, loopbackObj, this.clonedObj.getSecPhysicalIPs(), this.isBelow12_0Mode);
                     if (err != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.trustedConfig.getFirstFocusComponent().requestFocusInWindow();
                        return 1;
                     }

                     // Conflicts between the DHCP settings and other interfaces or the cluster are
                     // warnings only.
                     String warn = dhcpserver.validateWithOtherInterfaces(this.otherIfObjs, bridges, vlans, las, loopbackObj, fireClusterObj, false);
                     if (warn != null) {
                        UtilDialog.warn(this.getTopLevelAncestor(), warn, ConfigConst.GENERIC_DIALOG_TITLE);
                     }

                     physicalIf.setIP(dhcpserver.getIP());
                     physicalIf.setNetmask(dhcpserver.getNetmask());
                     // A clone of the pane's DHCP object is stored rather than the pane's own
                     // instance.
                     physicalIf.setDHCPserverObj((DHCPserverObj)dhcpserver.clone());
                     // MAC access control is validated and synced only for Trusted-like types.
                     err = this.macAclConfig.hasValidValues();
                     if (err != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                     }

                     this.macAclConfig.syncValues(this.clonedObj);
                  }

                  // Each member's IPv4 management address is checked against the edited interface
                  // alone, passed as a one-element array with the management device name.
                  InterfaceObj[] nics;
                  if (fireClusterObj != null && fireClusterObj.getEnabled() && physicalIf != null) {
                     nics = new InterfaceObj[]{this.clonedObj};

                     for(FireClusterObj.Member member : fireClusterObj.getMemberList()) {
                        String ip = member.getManIP();
                        err = ConfigUtils.validateClusterMgmtIp(nics, ip, fireClusterObj.getManagementIfDevName());
                        if (err != null) {
                           UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                           return 1;
                        }
                     }
                  }

                  // The advanced pane gets VLAN members only while the VLAN card is visible, and
                  // null otherwise.
                  if (!this.vlanConfig.isVisible()) {
                     this.advancedConfig.updateVlanMembers((ArrayList)null);
                  } else {
                     ArrayList<VLANIfObj> vlanMembers = this.vlanConfig.getVlanMembers();
                     this.advancedConfig.updateVlanMembers(vlanMembers);
                  }

                  // Types other than External and Trusted-like lose their IPv6 settings. For those
                  // two, the IPv6 pane is validated against all interfaces and the working lists,
                  // then synced.
                  if (typeID != 1 && typeID != 2) {
                     physicalIf.setIPv6If(null);
                  } else {
                     err = this.ipv6Pane.hasValidValues(this.allIfObjs, bridges, vlans, las);
                     if (err != null) {
                        UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        this.tabPane.setSelectedComponent(this.ipv6Pane);
                        return 1;
                     }

                     physicalIf.setIPv6If(this.ipv6Pane.syncValues());
                  }

                  // Members with a missing or empty IPv6 management address are skipped. The
                  // others are checked against the IPv6 settings that were just synced.
                  if (fireClusterObj != null && fireClusterObj.getEnabled() && physicalIf != null) {
                     nics = new InterfaceObj[]{this.clonedObj};

                     for(FireClusterObj.Member member : fireClusterObj.getMemberList()) {
                        String ipv6 = member.getManIP6();
                        if (ipv6 != null && !ipv6.isEmpty()) {
                           err = ConfigUtils.validateClusterMgmtIPv6(nics, ipv6, fireClusterObj.getManagementIfDevName());
                           if (err != null) {
                              UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                              return 1;
                           }
                        }
                     }
                  }

                  // The advanced pane is refreshed with the final address before validation
                  // because its checks depend on it. hasIP6 reflects whether IPv6 settings
                  // survived the step above.
                  this.advancedConfig.updateNetwork(true, physicalIf.getIP(), physicalIf.getNetmask(), this.vlanConfig.isVisible());
                  boolean hasIP6 = physicalIf.getIPv6If() != null;
                  errMsg = this.advancedConfig.hasValidValues(hasIP6);
                  if (errMsg != null) {
                     UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     this.tabPane.setSelectedComponent(this.advancedPanel);
                     return 1;
                  }

                  this.advancedConfig.syncValues(physicalIf);
                  // This is the last check for enabled types: BOVPN remote gateway addresses are
                  // checked against the edited clone.
                  err = ConfigUtils.validateBovpnRemoteGatewayIpAddress(this.pm, this.clonedObj);
                  if (err != null) {
                     UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                     return 1;
                  }
               }

               // Every type reaches this point, Disabled included. If the original type was VLAN,
               // Bridge or LA and the new type differs, ConfigUtils updates the network pane's
               // matching list for the changed interface.
               physicalIf.setIfProp(newType);
               String orig_ifType = this.originalObj.getPhysicalIntfType();
               if (orig_ifType.equals(ConfigConst.IF_PROP_VLAN) && !newType.equals(ConfigConst.IF_PROP_VLAN)) {
                  ConfigUtils.updateVLAN(physicalIf, this.networkPane.getCurrentVLANList());
               } else if (orig_ifType.equals(ConfigConst.IF_PROP_BRIDGE) && !newType.equals(ConfigConst.IF_PROP_BRIDGE)) {
                  ConfigUtils.updateBridge(physicalIf, this.networkPane.getCurrentBridgeList());
               } else if (orig_ifType.equals(ConfigConst.IF_PROP_LA) && !newType.equals(ConfigConst.IF_PROP_LA)) {
                  ConfigUtils.updateLA(physicalIf, this.networkPane.getCurrentLAList());
               }

               // The type is already written to physicalIf, but a failure here returns before
               // copyContentTo, so originalObj stays unchanged.
               errMsg = this.validateIntfTypeForSSLVPN(newType);
               if (errMsg != null) {
                  UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  this.tabPane.setSelectedComponent(this.generalPanel);
                  return 1;
               } else {
                  // This uses the DHCP pane's address whatever the new type is, and the call only
                  // warns.
                  DHCPserverObj dhcpserver = this.trustedConfig.getDHCPserverObj();
                  ConfigUtils.warnIfConflictWithSSLVPN(this.pm, this.ifDevName, newType, dhcpserver.getIP(), dhcpserver.getNetmask());
                  // Policy-routing rules collected when leaving External are updated now, keyed by
                  // the old name.
                  if (this.isPolicyRoutingNeedUpdated) {
                     CommonUtils.updatePolicyRoutingList(this.pm, this.oldIfName, this.toUpdatePolicyRoutingObjList);
                  }

                  // This is the commit point: the clone's content replaces the original's, and
                  // only here does the caller's object change.
                  this.clonedObj.copyContentTo(this.originalObj);
                  return 0;
               }
            }
         }
      }
   }

   /**
    * Builds the general panel, which creates the type panes, then the secondary, MAC, advanced and
    * IPv6 panes and the tab pane inside a scroll pane. The secondary listener uses trustedConfig
    * and advancedConfig, both created in this method before any event can fire.
    */
   private void createContents() {
      Border PADDING = BorderFactory.createEmptyBorder(10, 10, 10, 10);
      this.generalPanel = this.createGeneralPanel();
      this.generalPanel.setBorder(PADDING);
      this.secondaryConfig = new InterfaceSecondaryPane(this.clonedObj, (SystemParamsObj)null, false, this.pm);
      // Secondary address edits are pushed to both the DHCP and advanced panes, so their overlap
      // checks see the current list, and then content status is re-fired.
      this.secondaryConfig.addContentStatusListener(new ContentStatusListener() {
         public void notifyContentStatus(boolean contentState) {
            InterfaceConfigRouteModePane.this.trustedConfig.updateSecondaryNetworks(InterfaceConfigRouteModePane.this.secondaryConfig.getValues());
            InterfaceConfigRouteModePane.this.advancedConfig.updateSecondaryNetworks(InterfaceConfigRouteModePane.this.secondaryConfig.getValues());
            InterfaceConfigRouteModePane.this.fireContentStatus(InterfaceConfigRouteModePane.this.getContentState());
         }
      });
      this.secondaryConfig.setBorder(PADDING);
      this.macAclConfig = new InterfaceMacPane(this.clonedObj);
      this.macAclConfig.setBorder(PADDING);
      this.advancedConfig = new InterfaceAdvancedPane(this.pm, this.clonedObj);
      this.advancedPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      this.advancedPanel.add(this.advancedConfig, "North");
      this.tabPane = new JTabbedPane();
      // The order of these adds fixes the tab indices: General 0, IPv6 1, Secondary 2, MAC 3,
      // Advanced 4, matching the *_TAB_INDEX constants.
      this.tabPane.add(GENERAL_TAB, this.generalPanel);
      PhysicalIfObj pObj = null;
      if (this.clonedObj != null) {
         pObj = this.clonedObj.getPhysicalIfObj();
      }

      // The IPv6 pane gets the clone's physical object, or null if the clone has none.
      this.ipv6Pane = new InterfaceIPv6Pane(this.pm, pObj);
      this.tabPane.add(IPV6_TAB, this.ipv6Pane);
      this.tabPane.add(SECONDARY_TAB, this.secondaryConfig);
      this.tabPane.add(MAC_TAB, this.macAclConfig);
      this.tabPane.add(ADVANCED_TAB, this.advancedPanel);
      // 20 and 30 are the JScrollPane constants for vertical and horizontal scroll bars shown as
      // needed.
      this.scrollPane = new JScrollPane(this.tabPane, 20, 30);
      this.setLayout(new BorderLayout());
      this.add(this.scrollPane, "Center");
      // Switching to the Advanced tab refreshes its VLAN member list, using the VLAN pane's
      // members only while that card is visible.
      this.tabPane.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            Component c = InterfaceConfigRouteModePane.this.tabPane.getSelectedComponent();
            if (c != null && c == InterfaceConfigRouteModePane.this.advancedPanel) {
               if (!InterfaceConfigRouteModePane.this.vlanConfig.isVisible()) {
                  InterfaceConfigRouteModePane.this.advancedConfig.updateVlanMembers((ArrayList)null);
               } else {
                  ArrayList<VLANIfObj> vlanMembers = InterfaceConfigRouteModePane.this.vlanConfig.getVlanMembers();
                  InterfaceConfigRouteModePane.this.advancedConfig.updateVlanMembers(vlanMembers);
               }
            }

         }
      });
   }

   /**
    * Builds the name, description and type fields, every per-type pane and the card panel. It lays
    * them out in a GridBag grid of label and field rows, with the card panel taking the rest of
    * the space.
    */
   private JPanel createGeneralPanel() {
      JPanel panel = new JPanel();
      this.nameLabel = new JLabel(interfaceNameAliasLbl);
      // Unicode names are allowed only from 12.0 on and outside template mode; otherwise the plain
      // name field is used, both sized to 30 columns.
      if (!this.isBelow12_0Mode && !this.pm.isTemplateMode()) {
         this.nameField = new UnicodeNameField(30);
      } else {
         this.nameField = new NameField(30);
      }

      // Typing in the name re-fires content status on each insert or removal. Attribute changes
      // are ignored.
      this.nameField.getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) {
            InterfaceConfigRouteModePane.this.fireContentStatus(InterfaceConfigRouteModePane.this.getContentState());
         }

         public void removeUpdate(DocumentEvent e) {
            InterfaceConfigRouteModePane.this.fireContentStatus(InterfaceConfigRouteModePane.this.getContentState());
         }

         public void changedUpdate(DocumentEvent e) {
         }
      });
      JLabel descrLabel = new JLabel(interfaceDescriptionLbl);
      // The description field is sized to 127 characters.
      this.description = new SizedTextField(127);
      JLabel typeLabel = new JLabel(interfaceTypeLbl);
      // The initial model is replaced in populateValues with the list that fits the model and
      // version.
      this.typeField = new JComboBox(ConfigConst.IF_PROP_NO_HA_LIST);
      this.typeField.setEditable(false);
      // Ignored while initDataNow is set; otherwise the checks run later on the event queue, after
      // the combo event completes. Each rejection puts the combo back to currentType, which fires
      // this listener once more with the unchanged type.
      this.typeField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (!InterfaceConfigRouteModePane.this.initDataNow) {
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     String newType = InterfaceConfigRouteModePane.this.typeField.getSelectedItem().toString();
                     // Leaving External collects the policy-routing rules that use the old name.
                     // If there are any, the user must confirm; then the multi-WAN check may ask
                     // for a second confirmation.
                     if (InterfaceConfigRouteModePane.this.currentType.equals(ConfigConst.IF_PROP_EXTERNAL) && !newType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        InterfaceConfigRouteModePane.this.toUpdatePolicyRoutingObjList = CommonUtils.getToBeUpdatedPolicyRoutingList(InterfaceConfigRouteModePane.this.pm, InterfaceConfigRouteModePane.this.getTopLevelAncestor(), InterfaceConfigRouteModePane.this.oldIfName);
                        if (InterfaceConfigRouteModePane.this.toUpdatePolicyRoutingObjList != null && InterfaceConfigRouteModePane.this.toUpdatePolicyRoutingObjList.size() > 0) {
                           InterfaceConfigRouteModePane.this.isPolicyRoutingNeedUpdated = true;
                           StringBuffer str = new StringBuffer();
                           str.append(InterfaceConfigRouteModePane.strChangeExIntfTypeUsedInPBRWarning);
                           String policyNames = CommonUtils.getPolicyNamesStr(InterfaceConfigRouteModePane.this.pm, InterfaceConfigRouteModePane.this.toUpdatePolicyRoutingObjList);
                           str.append(policyNames);
                           int res = UtilDialog.confirm_yes_no(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), str.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
                           if (res != 0) {
                              InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                              return;
                           }
                        }

                        boolean passMultiWanCheck = InterfaceConfigRouteModePane.this.validateMultiWanStatus();
                        if (!passMultiWanCheck) {
                           int res = UtilDialog.confirm_yes_no(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), InterfaceConfigRouteModePane.multiWanConfigurationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                           if (res != 0) {
                              InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                              return;
                           }
                        }
                     } else if (newType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        InterfaceConfigRouteModePane.this.isPolicyRoutingNeedUpdated = false;
                     } else if (InterfaceConfigRouteModePane.this.toUpdatePolicyRoutingObjList != null && InterfaceConfigRouteModePane.this.toUpdatePolicyRoutingObjList.size() > 0) {
                        InterfaceConfigRouteModePane.this.isPolicyRoutingNeedUpdated = true;
                     }

                     // SD-WAN use blocks the change outright, with no confirmation offered.
                     boolean usedBySdWan = InterfaceConfigRouteModePane.this.validateSdWanActions(InterfaceConfigRouteModePane.this.clonedObj.getName(), InterfaceConfigRouteModePane.this.currentType, newType);
                     if (usedBySdWan) {
                        UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), InterfaceConfigRouteModePane.sdWanActionUsingInterfaceError, ConfigConst.GENERIC_DIALOG_TITLE);
                        InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                     } else {
                        // The validators run in a fixed order, and each rejection resets the
                        // combo: type change, wireless APs, SSL VPN, hotspot, mobile security,
                        // then secondary PPPoE.
                        String err = InterfaceConfigRouteModePane.this.validateTypeInRouteMode(newType);
                        if (err != null) {
                           UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                           InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                        } else {
                           err = InterfaceConfigRouteModePane.this.validateWirelessAPs(newType);
                           if (err != null) {
                              UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                              InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                           } else {
                              err = InterfaceConfigRouteModePane.this.validateIntfTypeForSSLVPN(newType);
                              if (err != null) {
                                 UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                                 InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                              } else {
                                 err = InterfaceConfigRouteModePane.this.validateHotspotInterface(newType);
                                 if (err != null) {
                                    UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                                    InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                 } else {
                                    err = InterfaceConfigRouteModePane.this.validateMobileSecurityInterface(newType);
                                    if (err != null) {
                                       UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                                       InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                    } else {
                                       err = InterfaceConfigRouteModePane.this.validateSecPPPoEInterface(newType);
                                       if (err != null) {
                                          UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                                          InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                       } else {
                                          // Only this comparison ignores case for Custom. A
                                          // multicast route that uses the interface blocks any
                                          // type outside Trusted, Optional and Custom, and the
                                          // reason fills {1} of cantChangeInterfaceTypeMsg.
                                          if (!newType.equals(ConfigConst.IF_PROP_OPTIONAL) && !newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equalsIgnoreCase(ConfigConst.IF_PROP_CUSTOM) && (err = ConfigUtils.isInterfaceUsedByMulticastRoute(InterfaceConfigRouteModePane.this.pm, InterfaceConfigRouteModePane.this.originalObj.getName())) != null) {
                                             String msg = MessageFormat.format(InterfaceConfigRouteModePane.cantChangeInterfaceTypeMsg, newType, err);
                                             UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                             InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                             return;
                                          } else if (VLANIfObj.isMemberOfVLANByIfDevName(InterfaceConfigRouteModePane.this.ifDevName, InterfaceConfigRouteModePane.this.vlanList)) {
                                             if (!newType.equals(ConfigConst.IF_PROP_VLAN)) {
                                                Object[] oName = new Object[]{newType};
                                                String msg = MessageFormat.format(InterfaceConfigRouteModePane.thisInterfaceIsPartOfAVLANConfigurationMsg, oName);
                                                int res = UtilDialog.confirm_yes_no(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                                if (res != 0) {
                                                   InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                                   return;
                                                }

                                                // After a yes, the change is refused if any VLAN in
                                                // the working list is used by an SD-WAN action for
                                                // this type change. Every VLAN in the list is
                                                // tested, not only those that hold this interface.
                                                boolean checkVlans = InterfaceConfigRouteModePane.this.vlanList.stream().filter((vlan) -> {
                                                   return InterfaceConfigRouteModePane.this.validateSdWanActions(vlan.getName(), InterfaceConfigRouteModePane.this.currentType, newType);
                                                }).count() > 0L;
                                                if (checkVlans) {
                                                   UtilDialog.error(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), InterfaceConfigRouteModePane.sdWanActionUsingInterfaceError, ConfigConst.GENERIC_DIALOG_TITLE);
                                                   InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                                   return;
                                                }
                                             }
                                          } else if (BridgeIfObj.isMemberOfBridgeByIfDevName(InterfaceConfigRouteModePane.this.ifDevName, InterfaceConfigRouteModePane.this.bridgeList)) {
                                             if (!newType.equals(ConfigConst.IF_PROP_BRIDGE)) {
                                                Object[] oName = new Object[]{newType};
                                                String msg = MessageFormat.format(InterfaceConfigRouteModePane.thisInterfaceIsPartOfABridgeConfigurationMsg, oName);
                                                int res = UtilDialog.confirm_yes_no(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                                if (res != 0) {
                                                   InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                                   return;
                                                }
                                             }
                                          } else if (LAIfObj.isMemberOfLAByIfDevName(InterfaceConfigRouteModePane.this.ifDevName, InterfaceConfigRouteModePane.this.laList) && !newType.equals(ConfigConst.IF_PROP_LA)) {
                                             Object[] oName = new Object[]{newType};
                                             String msg = MessageFormat.format(InterfaceConfigRouteModePane.thisInterfaceIsPartOfALAConfigurationMsg, oName);
                                             int res = UtilDialog.confirm_yes_no(InterfaceConfigRouteModePane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                             if (res != 0) {
                                                InterfaceConfigRouteModePane.this.typeField.setSelectedItem(InterfaceConfigRouteModePane.this.currentType);
                                                return;
                                             }
                                          }

                                          // The link monitor is told before currentType moves, so
                                          // it receives both the old and the new type.
                                          if (!InterfaceConfigRouteModePane.this.currentType.equals(newType)) {
                                             InterfaceConfigRouteModePane.this.networkPane.getLinkMonitorPanel().updateMonitoredLinks(InterfaceConfigRouteModePane.this.clonedObj.getName(), InterfaceConfigRouteModePane.this.currentType, newType);
                                          }

                                          // Only after every check passes does the new type become
                                          // currentType; the card and tabs then follow it.
                                          InterfaceConfigRouteModePane.this.currentType = newType;
                                          InterfaceConfigRouteModePane.this.enableSettingsByType();
                                          InterfaceConfigRouteModePane.this.fireContentStatus(InterfaceConfigRouteModePane.this.getContentState());
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               });
            }

         }
      });
      // When the external pane reports a static address, its [IP, netmask] pair is pushed to the
      // advanced pane. Other shapes of the result are ignored.
      this.externalConfig = new InterfaceExternalPane(this.clonedObj, this, this.pm);
      this.externalConfig.addContentStatusListener(new ContentStatusListener() {
         public void notifyContentStatus(boolean contentState) {
            String[] ipList = InterfaceConfigRouteModePane.this.externalConfig.getStaticIpWithMask();
            if (ipList != null && ipList.length == 2) {
               InterfaceConfigRouteModePane.this.advancedConfig.updateNetwork(true, ipList[0], ipList[1], false);
            }

            InterfaceConfigRouteModePane.this.fireContentStatus(InterfaceConfigRouteModePane.this.getContentState());
         }
      });
      // The fourth argument is true when not in 11.4 mode.
      this.trustedConfig = new DHCPConfigPane(null, null, false, !((VPMPropertyManager)this.pm).is114Mode().booleanValue(), this.pm);
      // The other interfaces for the DHCP pane are picked by device name here, whereas setValues
      // compares object identity.
      ArrayList<InterfaceObj> list = new ArrayList();

      for (InterfaceObj iobj : this.networkPane.getCurrentInterfaceList()) {
         if (!iobj.getIfDevName().equals(this.clonedObj.getIfDevName())) {
            list.add(iobj);
         }
      }

      // These lists come straight from the network pane, not from the clones that setValues makes
      // later.
      this.trustedConfig.setCurrentInterfacesInDHCPServerConfig((InterfaceObj[])list.toArray(new InterfaceObj[0]), (BridgeIfObj[])this.networkPane.getCurrentBridgeList().toArray(new BridgeIfObj[0]), (VLANIfObj[])this.networkPane.getCurrentVLANList().toArray(new VLANIfObj[0]), (LAIfObj[])this.networkPane.getCurrentLAList().toArray(new LAIfObj[0]));
      this.trustedConfig.addContentStatusListener(new ContentStatusListener() {
         public void notifyContentStatus(boolean contentState) {
            // As with the external pane, only a two-element [IP, netmask] result updates the
            // advanced pane.
            String[] values = InterfaceConfigRouteModePane.this.trustedConfig.getIpWithMask();
            if (values != null && values.length == 2) {
               InterfaceConfigRouteModePane.this.advancedConfig.updateNetwork(true, values[0], values[1], false);
            }

            InterfaceConfigRouteModePane.this.fireContentStatus(InterfaceConfigRouteModePane.this.getContentState());
         }
      });
      InterfaceObj loopbackObj = this.networkPane.getCurrentLoopbackIntf();
      this.vlanConfig = new InterfaceVLANOnlyPane(this, null, null, null, null, this.clonedObj, loopbackObj);
      // VLAN membership edits refresh the advanced pane's member list, which is null when the VLAN
      // card is hidden, and re-fire content status.
      this.vlanConfig.addContentStatusListener(new ContentStatusListener() {
         public void notifyContentStatus(boolean contentState) {
            if (!InterfaceConfigRouteModePane.this.vlanConfig.isVisible()) {
               InterfaceConfigRouteModePane.this.advancedConfig.updateVlanMembers((ArrayList)null);
            } else {
               ArrayList<VLANIfObj> vlanMembers = InterfaceConfigRouteModePane.this.vlanConfig.getVlanMembers();
               InterfaceConfigRouteModePane.this.advancedConfig.updateVlanMembers(vlanMembers);
            }

            InterfaceConfigRouteModePane.this.fireContentStatus(InterfaceConfigRouteModePane.this.getContentState());
         }
      });
      // The bridge and LA panes get no status listener here. The LA pane receives the network pane
      // instead of the loopback interface.
      this.bridgeConfig = new InterfaceBridgePane(this, null, null, null, null, this.clonedObj, loopbackObj);
      this.linkAggrConfig = new InterfaceLinkAggrPane(this, null, null, null, null, this.clonedObj, this.networkPane);
      this.disabledConfig = new JPanel(new BorderLayout());
      this.disabledConfig.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      // The Disabled card is blank vertical space with an info message at the bottom.
      this.disableInfoPane = MessagePanel.InfoMessagePanel();
      this.disableInfoPane.setMessage(disablingTheInterfaceMsg);
      this.disabledConfig.add(Box.createVerticalStrut(100), "Center");
      this.disabledConfig.add(this.disableInfoPane, "South");
      // The HA card is read-only; the type cannot be changed from this pane, as populateValues
      // limits the combo to HA.
      this.haConfig = this.createHAConfigPane();
      this.primaryPanel = new JPanel();
      this.primaryLayout = new CardLayout();
      this.primaryPanel.setLayout(this.primaryLayout);
      // The card names here must match those passed to primaryLayout.show in enableSettingsByType.
      this.primaryPanel.add("External", this.externalConfig);
      this.primaryPanel.add("Trusted", this.trustedConfig);
      this.primaryPanel.add("VLAN", this.vlanConfig);
      this.primaryPanel.add("Bridge", this.bridgeConfig);
      this.primaryPanel.add("LA", this.linkAggrConfig);
      this.primaryPanel.add("Disabled", this.disabledConfig);
      this.primaryPanel.add("HA", this.haConfig);
      GridBagLayout gridbag = new GridBagLayout();
      panel.setLayout(gridbag);
      GridBagConstraints c = new GridBagConstraints();
      // 18 is NORTHWEST and 1 is BOTH. A gridwidth of -1 (RELATIVE) places a label, and 0
      // (REMAINDER) ends the row, giving label and field pairs with the fields taking the
      // horizontal weight.
      c.anchor = 18;
      c.fill = 1;
      c.insets = new Insets(0, 5, 5, 0);
      c.ipadx = 0;
      c.ipady = 0;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.gridwidth = -1;
      gridbag.setConstraints(this.nameLabel, c);
      panel.add(this.nameLabel);
      c.weightx = 1.0;
      c.gridwidth = 0;
      gridbag.setConstraints(this.nameField, c);
      panel.add(this.nameField);
      c.weightx = 0.0;
      c.gridwidth = -1;
      gridbag.setConstraints(descrLabel, c);
      panel.add(descrLabel);
      c.weightx = 1.0;
      c.gridwidth = 0;
      gridbag.setConstraints(this.description, c);
      panel.add(this.description);
      c.weightx = 0.0;
      c.gridwidth = -1;
      gridbag.setConstraints(typeLabel, c);
      panel.add(typeLabel);
      c.weightx = 1.0;
      c.gridwidth = 0;
      gridbag.setConstraints(this.typeField, c);
      panel.add(this.typeField);
      // Only the card panel has vertical weight, so any extra height goes to it.
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.gridwidth = 0;
      gridbag.setConstraints(this.primaryPanel, c);
      panel.add(this.primaryPanel);
      return panel;
   }

   /**
    * Shows the HA address in a disabled, non-editable field above an info message. populateValues
    * fills the address.
    */
   private JPanel createHAConfigPane() {
      JLabel ipAddrLabel = new JLabel(ipAddressLbl);
      this.haIPAddress = new JTextField();
      this.haIPAddress.setEditable(false);
      this.haIPAddress.setEnabled(false);
      JPanel ipAddrPanel = new JPanel(new BorderLayout(60, 5));
      ipAddrPanel.add(ipAddrLabel, "West");
      ipAddrPanel.add(this.haIPAddress, "Center");
      MessagePanel infoPane = MessagePanel.InfoMessagePanel();
      infoPane.setMessage(thisInterfaceIsConfiguredAsHAMsg);
      JPanel haconfig = new JPanel(new BorderLayout());
      haconfig.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      haconfig.add(ipAddrPanel, "North");
      haconfig.add(infoPane, "South");
      return haconfig;
   }

   /**
    * Fills the general widgets and child panes from the clone. It also picks the type list by HA
    * status, version and model. It runs with initDataNow raised, so selection changes here trigger
    * no checks.
    */
   private void populateValues() {
      this.nameField.setText(this.clonedObj.getName());
      this.description.setText(this.clonedObj.getDescr());
      PhysicalIfObj physical = this.clonedObj.getPhysicalIfObj();
      // The type defaults to Trusted when the clone has no physical object, and HA can only come
      // from a physical object.
      String type = ConfigConst.IF_PROP_TRUSTED;
      if (physical != null) {
         type = physical.getIfProp();
      }

      String[] items;
      // An HA interface gets a one-item list, so its type cannot be changed here. Its address is
      // shown in slash notation by IpHelper.
      if (type.equals(ConfigConst.IF_PROP_HA)) {
         items = new String[]{ConfigConst.IF_PROP_HA};
         this.typeField.setModel(new DefaultComboBoxModel(items));
         this.haIPAddress.setText(IpHelper.toSlashIP(physical.getIP(), physical.getNetmask()));
      } else {
         // In 11.4 mode the list depends on wireless AP 11.9 support and is trimmed by model. The
         // array is rebuilt only when something was removed. Example: a model without LA or Custom
         // support loses two items.
         if (((VPMPropertyManager)this.pm).is114Mode().booleanValue()) {
            if (this.supportWirelessAP11_9) {
               items = ConfigConst.IF_PROP_NO_HA_LIST_11_9_PLUS;
            } else {
               items = ConfigConst.IF_PROP_NO_HA_LIST;
            }

            Vector<String> v = new Vector(Arrays.asList(items));
            if (!ModelInfo.supportsLA(this.systemModel)) {
               v.remove(ConfigConst.IF_PROP_LA);
            }

            if (!ModelInfo.supportsCustomInterface(this.systemModel)) {
               v.remove(ConfigConst.IF_PROP_CUSTOM);
            }

            if (v.size() != items.length) {
               items = (String[])v.toArray(new String[0]);
            }
         } else {
            // Earlier modes use a fixed list with no model trimming.
            items = ConfigConst.IF_PROP_NO_HA_LIST_BEFORE_11_4;
         }

         this.typeField.setModel(new DefaultComboBoxModel(items));
      }

      // A disabled interface shows as Disabled whatever its stored type.
      if (physical != null && physical.getEnabled()) {
         this.typeField.setSelectedItem(type);
      } else {
         this.typeField.setSelectedItem(ConfigConst.IF_PROP_DISABLED);
      }

      // The secondary pane is filled with the clone, the network pane's cloned system parameters,
      // the other interfaces and the network pane's current lists.
      this.secondaryConfig.setValues(this.clonedObj, this.networkPane.getCloneSystParamObj(), this.otherIfObjs, (BridgeIfObj[])this.networkPane.getCurrentBridgeList().toArray(new BridgeIfObj[0]), (VLANIfObj[])this.networkPane.getCurrentVLANList().toArray(new VLANIfObj[0]), (LAIfObj[])this.networkPane.getCurrentLAList().toArray(new LAIfObj[0]), this.networkPane.getCurrentLoopbackIntf(), null, false);
      this.advancedConfig.setValues(this.pm, this.clonedObj);
      this.macAclConfig.setValues(this.clonedObj);
      VLANIfObj[] vlans = null;
      LAIfObj[] las = null;
      if (this.vlanList != null) {
         vlans = (VLANIfObj[])this.vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
      }

      if (this.laList != null) {
         las = (LAIfObj[])this.laList.toArray(new LAIfObj[0]);
      }

      // The IPv6 pane gets the result of getIPv6ClientPDs, computed from all interfaces and the
      // working VLAN and LA lists.
      this.ipv6Pane.setValues(this.clonedObj.getPhysicalIfObj(), ConfigUtils.getIPv6ClientPDs(this.allIfObjs, vlans, las, this.pm));
   }

   /**
    * Returns an error when this interface's type may not change. The property-manager check by old
    * name runs first. The second check, by device number and name with the working lists, runs
    * only when that passes and the clone has IPv6 settings.
    */
   private String validateTypeInRouteMode(String newType) {
      if (newType.equals(this.currentType)) {
         return null;
      } else {
         String errMsg = ConfigUtils.canChangeExternalIfType(this.pm, this.oldIfName);
         return errMsg != null ? errMsg : (this.clonedObj.getPhysicalIfObj().getIpv6IfObj() != null ? ConfigUtils.canChangeExternalIfType(this.clonedObj.getPhysicalIfObj().getIfNum(), this.clonedObj.getPhysicalIfObj().getIfDevName(), this.allIfObjs, this.bridgeList, this.vlanList, this.laList) : null);
      }
   }

   /**
    * Applies only without wireless AP 11.9 support and only for types other than Trusted and
    * Optional. It then refuses the change if an enabled wireless object on ath1 or ath2 bridges to
    * the old name, with a separate message for each.
    */
   private String validateWirelessAPs(String newType) {
      String bridgeToIf;
      if (newType.equals(this.currentType)) {
         return null;
      } else if (!this.supportWirelessAP11_9 && !newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_OPTIONAL)) {
         InterfaceObj[] ifObjList = (InterfaceObj[])this.pm.getPropList("interface");
         InterfaceObj deviceIfObj_ath1 = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjList, "ath1");
         if (deviceIfObj_ath1 != null && deviceIfObj_ath1.getWirelessIfObj() != null && deviceIfObj_ath1.getWirelessIfObj().isEnable()) {
            bridgeToIf = deviceIfObj_ath1.getWirelessIfObj().getBridgeToIf();
            if (bridgeToIf != null && bridgeToIf.equals(this.oldIfName)) {
               return MessageFormat.format(cannotChangeTypeIfUsedByAP1, this.oldIfName);
            }
         }

         InterfaceObj deviceIfObj_ath2 = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjList, "ath2");
         if (deviceIfObj_ath2 != null && deviceIfObj_ath2.getWirelessIfObj() != null && deviceIfObj_ath2.getWirelessIfObj().isEnable()) {
            bridgeToIf = deviceIfObj_ath2.getWirelessIfObj().getBridgeToIf();
            if (bridgeToIf != null && bridgeToIf.equals(this.oldIfName)) {
               return MessageFormat.format(cannotChangeTypeIfUsedByAP2, this.oldIfName);
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Any type outside Trusted, Optional and Custom is refused while the device is used as a
    * hotspot interface. The message names the old interface name.
    */
   private String validateHotspotInterface(String newType) {
      if (newType.equals(this.currentType)) {
         return null;
      } else {
         return !newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_OPTIONAL) && !newType.equals(ConfigConst.IF_PROP_CUSTOM) && ConfigUtils.isUsedAsHotspotInterface(this.pm, this.ifDevName) ? MessageFormat.format(ConfigUtils.usedByHotspotMsg, this.oldIfName) : null;
      }
   }

   /**
    * Same rule as the hotspot check, but looked up by the original object's name for mobile
    * security use.
    */
   private String validateMobileSecurityInterface(String newType) {
      if (newType.equals(this.currentType)) {
         return null;
      } else {
         return !newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_OPTIONAL) && !newType.equals(ConfigConst.IF_PROP_CUSTOM) && ConfigUtils.isUsedAsMobileSecurityInterface(this.pm, this.originalObj.getName()) ? MessageFormat.format(ConfigUtils.usedByMobileSecurityMsg, this.originalObj.getName()) : null;
      }
   }

   /**
    * Refuses any type change, whatever the new type, while a secondary PPPoE interface uses the
    * clone's current name.
    */
   private String validateSecPPPoEInterface(String newType) {
      if (newType.equals(this.currentType)) {
         return null;
      } else {
         String extifName = this.clonedObj.getName();
         if (this.networkPane.isExtIfInUseBySecPppoe(extifName)) {
            Object[] args = new Object[]{extifName};
            return MessageFormat.format(usedBySecPPPoEMsg, args);
         } else {
            return null;
         }
      }
   }

   /**
    * Only types outside Trusted, Optional and Custom are checked. An error needs an SSL VPN object
    * that is enabled, has network mode 2 and has a non-empty bridge target equal to the old name.
    */
   private String validateIntfTypeForSSLVPN(String newType) {
      if (newType.equals(this.currentType)) {
         return null;
      } else if (!newType.equals(ConfigConst.IF_PROP_TRUSTED) && !newType.equals(ConfigConst.IF_PROP_OPTIONAL) && !newType.equals(ConfigConst.IF_PROP_CUSTOM)) {
         SslVpnObj sslvpn = (SslVpnObj)this.pm.getProp("sslvpn", "SSL-VPN");
         if (sslvpn == null) {
            return null;
         } else if (!sslvpn.isEnabled()) {
            return null;
         } else if (sslvpn.getNetworkMode() != 2) {
            return null;
         } else {
            String bridgeIfName = sslvpn.getBridgeToIntf();
            if (bridgeIfName != null && !bridgeIfName.equals("")) {
               return bridgeIfName.equals(this.oldIfName) ? intfTypeConflictWithSSLVPN : null;
            } else {
               return null;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * English fallbacks, set before localization so each string has a value even when the bundle
    * lacks its key.
    */
   private static void resourceDefaults() {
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
      thisInterfaceIsPartOfAVLANConfigurationMsg = "This interface is part of a VLAN configuration.\nChanging its type to {0} will remove it from the VLAN configuration.\nDo you want to do this?";
      thisInterfaceIsPartOfABridgeConfigurationMsg = "This interface is part of a Bridge configuration.\nChanging its type to {0} will remove it from the Bridge configuration.\nDo you want to do this?";
      thisInterfaceIsPartOfALAConfigurationMsg = "This interface is part of a Link Aggregation configuration.\nChanging its type to {0} will remove it from the Link Aggregation configuration.\nDo you want to do this?";
      disablingTheInterfaceMsg = "Disabling the interface will automatically cause the name to be removed from the Alias list and any policy that uses it.";
      thisInterfaceIsConfiguredAsHAMsg = "This interface is configured as HA. To change it, use Network->High Availability dialog.";
      cantChangeInterfaceTypeMsg = "Cannot change the interface to {0} type because\n{1}";
      cannotChangeTypeIfUsedByAP1 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point1.";
      cannotChangeTypeIfUsedByAP2 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point2.";
      clusterMgmtInfErrMsg = "This interface is the management interface for FireCluster.\nIts type must be set to External, Trusted or Optional.";
      clusterMgmtInfErrMsg_11_9 = "The selected interface is the management interface for the FireCluster. \nThe interface type must be set to External, Trusted, Optional, Custom, Bridge, or VLAN.";
      clusterMgmtInf6isUsedErrMsg = "This interface is the management interface for FireCluster. Its IPv6 must not be disabled because IPv6 management addresses are used.";
      invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
      intfTypeConflictWithSSLVPN = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. The interface type must be Trusted or Optional.";
      strChangeExIntfTypeUsedInPBRWarning = "The following policies use this interface for Policy Based Routing. Do you want to continue?\n";
      usedBySecPPPoEMsg = "Cannot change {0}''s interface type as it is used by a secondary PPPoE interface.";
      usePPPoEIsNotSupportedMgtInterfaceMsg = "<html>This interface is the FireCluster interface for management IP address.<br>You cannot configure it to use PPPoE.<br></html>";
      defaultGatewayIP = "The default gateway {0} is not on the same subnet as the external IP address. A direct route to the \ndefault gateway IP address will be added automatically. Do you want to continue?";
      invalidIntfMustBeDisabledMsg = "The interface module for this interface is not installed. You must disable the interface before you save the configuration.";
      sdWanActionUsingInterfaceError = "This interface is being used by an SD-WAN Action.";
      multiWanConfigurationMsg = "Your Multi-WAN Configuration will be changed. Continue?";
   }

   /**
    * Each key replaces its default only when the bundle returns a non-null string. The multi-WAN
    * text is the only one read from parentRes.
    */
   private static void initLocalization() {
      try {
         String str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.generalTab");
         if (str != null) {
            generalTab = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.secondaryTab");
         if (str != null) {
            secondaryTab = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.macTab");
         if (str != null) {
            macTab = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.advancedTab");
         if (str != null) {
            advancedTab = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv4Tab");
         if (str != null) {
            ipv4Tab = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipv6Tab");
         if (str != null) {
            ipv6Tab = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceNameAliasLbl");
         if (str != null) {
            interfaceNameAliasLbl = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceDescriptionLbl");
         if (str != null) {
            interfaceDescriptionLbl = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceTypeLbl");
         if (str != null) {
            interfaceTypeLbl = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.interfaceNameLbl");
         if (str != null) {
            interfaceNameLbl = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.ipAddressLbl");
         if (str != null) {
            ipAddressLbl = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.youHaveNotSelectedVLANInterfaceMsg");
         if (str != null) {
            youHaveNotSelectedVLANInterfaceMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.youHaveNotSelectedBridgeInterfaceMsg");
         if (str != null) {
            youHaveNotSelectedBridgeInterfaceMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.youHaveNotSelectedLAInterfaceMsg");
         if (str != null) {
            youHaveNotSelectedLAInterfaceMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfAVLANConfigurationMsg1");
         if (str != null) {
            thisInterfaceIsPartOfAVLANConfigurationMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfABridgeConfigurationMsg1");
         if (str != null) {
            thisInterfaceIsPartOfABridgeConfigurationMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsPartOfALAConfigurationMsg");
         if (str != null) {
            thisInterfaceIsPartOfALAConfigurationMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.disablingTheInterfaceMsg");
         if (str != null) {
            disablingTheInterfaceMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.thisInterfaceIsConfiguredAsHAMsg");
         if (str != null) {
            thisInterfaceIsConfiguredAsHAMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.cantConfigureThisInterfaceAsAnExternalTypeMsg");
         if (str != null) {
            cantConfigureThisInterfaceAsAnExternalTypeMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.cantChangeInterfaceTypeMsg");
         if (str != null) {
            cantChangeInterfaceTypeMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.cannotChangeTypeIfUsedByAP1");
         if (str != null) {
            cannotChangeTypeIfUsedByAP1 = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.cannotChangeTypeIfUsedByAP2");
         if (str != null) {
            cannotChangeTypeIfUsedByAP2 = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.intfTypeConflictWithSSLVPN");
         if (str != null) {
            intfTypeConflictWithSSLVPN = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.strChangeExIntfTypeUsedInPBRWarning");
         if (str != null) {
            strChangeExIntfTypeUsedInPBRWarning = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.clusterMgmtInfErrMsg");
         if (str != null) {
            clusterMgmtInfErrMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.clusterMgmtInfErrMsg_11_9");
         if (str != null) {
            clusterMgmtInfErrMsg_11_9 = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.clusterMgmtInf6isUsedErrMsg");
         if (str != null) {
            clusterMgmtInf6isUsedErrMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.invalidDescrMsg");
         if (str != null) {
            invalidDescrMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.usedBySecPPPoEMsg");
         if (str != null) {
            usedBySecPPPoEMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.usePPPoEIsNotSupportedMgtInterfaceMsg");
         if (str != null) {
            usePPPoEIsNotSupportedMgtInterfaceMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.defaultGatewayIP");
         if (str != null) {
            defaultGatewayIP = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.invalidIntfMustBeDisabledMsg");
         if (str != null) {
            invalidIntfMustBeDisabledMsg = str;
         }

         str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.sdWanActionUsingInterfaceError");
         if (str != null) {
            sdWanActionUsingInterfaceError = str;
         }

         str = LocalizeUtils.getResStr(parentRes, "ModemConfigPane.msg.multiWanConfigurationMsg");
         if (str != null) {
            multiWanConfigurationMsg = str;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }

   }

   /**
    * Returns true when the change would break an SD-WAN action that uses intfName. Disabled, a
    * route-mode type moving to VLAN, Bridge or LA, or External swapping with Trusted, Optional or
    * Custom qualifies. Example: External to Trusted qualifies; Trusted to Optional does not, so no
    * lookup happens.
    */
   private boolean validateSdWanActions(String intfName, String oldType, String newType) {
      Set<String> routeModeIntfList = new HashSet(Arrays.asList(ConfigConst.IF_PROP_EXTERNAL, ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_CUSTOM));
      Set<String> triggerMemberIntfList = new HashSet(Arrays.asList(ConfigConst.IF_PROP_VLAN, ConfigConst.IF_PROP_BRIDGE, ConfigConst.IF_PROP_LA));
      boolean result = false;
      if (oldType.equals(newType)) {
         return false;
      } else {
         if (newType.equals(ConfigConst.IF_PROP_DISABLED)) {
            result = true;
         }

         if (routeModeIntfList.contains(oldType) && triggerMemberIntfList.contains(newType)) {
            result = true;
         } else {
            // External is removed so the next two checks catch only changes between External and
            // Trusted, Optional or Custom.
            routeModeIntfList.remove(ConfigConst.IF_PROP_EXTERNAL);
            if (oldType.equals(ConfigConst.IF_PROP_EXTERNAL) && routeModeIntfList.contains(newType)) {
               result = true;
            }

            if (routeModeIntfList.contains(oldType) && newType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
               result = true;
            }
         }

         // The SD-WAN panel is asked only when a qualifying change was found.
         if (result) {
            return this.getNetworkPane().getSdWanPanel().isInterfaceUsedInAction(intfName);
         } else {
            return false;
         }
      }
   }

   /**
    * Passes whenever the load-time External count was exactly 1. Otherwise the current count must
    * exceed 2. Example: a baseline of 3 with 3 now passes, while 2 now fails and the caller asks
    * the user to confirm.
    */
   private boolean validateMultiWanStatus() {
      return this.originalExternalTypeCount == 1 ? true : this.getInterfaceTypeCount(ConfigConst.IF_PROP_EXTERNAL) > 2;
   }

   /**
    * Counts non-null items across allIfObjs whose object is an INetworkInterface with a matching
    * type, ignoring case. A null or empty type counts every non-null item. Example: two interfaces
    * each with one External item give 2.
    */
   private int getInterfaceTypeCount(String type) {
      boolean countAllIf = false;
      if (type == null || type.isEmpty()) {
         countAllIf = true;
      }

      int count = 0;

      for (InterfaceObj iObj : this.allIfObjs) {
         for(InterfaceObj.Item subItem : iObj.getItems()) {
            if (subItem != null) {
               Object realObj = subItem.getItemObj();
               if (realObj != null) {
                  if (countAllIf) {
                     ++count;
                  } else if (realObj instanceof INetworkInterface && type.equalsIgnoreCase(((INetworkInterface)realObj).getIfProp())) {
                     ++count;
                  }
               }
            }
         }
      }

      return count;
   }

   /**
    * Delegates to the network pane, which owns the secondary PPPoE configuration.
    */
   @Override
   public boolean isExtIfInUseBySecPppoe(String extif) {
      return networkPane.isExtIfInUseBySecPppoe(extif);
   }

   static {
      // Loaded before the strings are set because initLocalization reads the multi-WAN text from
      // it.
      parentRes = WgResourceBundleLoader.getBundle(parentResourceFile);

      try {
         // Defaults must come first, since localization only overrides the entries it finds.
         resourceDefaults();
         initLocalization();
      } catch (Throwable e) {
         logger.error(e.getMessage(), e);
      }

      // Assigned after localization so the final titles carry localized text, or the defaults if
      // loading failed part way.
      GENERAL_TAB = ipv4Tab;
      SECONDARY_TAB = secondaryTab;
      MAC_TAB = macTab;
      ADVANCED_TAB = advancedTab;
      IPV6_TAB = ipv6Tab;
   }
}
