package com.oblato.vpm.ui.config;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.bridgeprotocol.BridgeProtocolPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Network settings pane with the interface mode selector, the interface table, and tabs for VLAN,
 * bridge, LA, loopback, PPPoE and bridge protocol. syncValues copies the edits into
 * cloneSystParamObj.
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
    /**
     * Combo model whose entries can be disabled one by one; a disabled entry cannot be chosen
     * through setSelectedItem.
     */
    private class MyComboBoxModel extends DefaultComboBoxModel
    {

        // Selectability of each entry, keyed by index; entries without a status are selectable.
        Hashtable<String, Boolean> statusTable;

        public void clearStatusTable()
        {
            statusTable.clear();
        }

        public void setStatusAt(boolean status, int index)
        {
            // Status is tied to the position, not to the item. After removeElementAt and
            // insertElementAt at the same index, the flag applies to the new entry there.
            statusTable.put(String.valueOf(index), new Boolean(status));
        }

        public boolean getStatusAt(int index)
        {
            Boolean status = statusTable.get(String.valueOf(index));
            if(status == null)
                return true;
            else
                return status.booleanValue();
        }

        public void setSelectedItem(Object item)
        {
            // null clears the selection and is always allowed.
            if(item == null)
            {
                super.setSelectedItem(item);
                return;
            }
            // An item whose index is marked unselectable is ignored, and the selection stays as it
            // was. An item not in the model gets index -1, which has no status, so it is passed
            // through.
            if(getStatusAt(getIndexOf(item)))
                super.setSelectedItem(item);
        }

        public MyComboBoxModel(Object items[])
        {
            super(items);
            statusTable = new Hashtable<>();
        }
    }


    /**
     * Number of interface table rows that can be edited.
     */
    private int licInfs = 4;
    private int interfaceMode = 2;
    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;
    private final JPanel pnlInterfacesTransparent = new JPanel();
    private DHCPConfigPane dhcpPane;
    private final JPanel pnlBridgeVlanID = new JPanel();
    private final JCheckBox ckbBridgeVlanID = new JCheckBox(ckbBrigeVlanIdText);
    /**
     * 4094 is the highest usable 802.1Q VLAN ID.
     */
    private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);
    private final JPanel pnlDefaultGateway = new JPanel();
    private TableListModel intfTblLstMdl;
    private final InterfaceTable tblInterfaces = new InterfaceTable(false);
    private final JButton btnEdit = new JButton();
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    private final MyComboBoxModel modeSelectorModel1 = new MyComboBoxModel(INTERFACE_MODES1);
    private final MyComboBoxModel modeSelectorModel2 = new MyComboBoxModel(INTERFACE_MODES2);
    private final MyComboBoxModel modeSelectorModel3 = new MyComboBoxModel(INTERFACE_MODES3);
    private final MyComboBoxModel modeSelectorModel4 = new MyComboBoxModel(INTERFACE_MODES4);
    private final MyComboBoxModel modeSelectorModel5 = new MyComboBoxModel(INTERFACE_MODES5);
    private final MyComboBoxModel modeSelectorModel6 = new MyComboBoxModel(INTERFACE_MODES6);
    private final MyComboBoxModel modeSelectorModel7 = new MyComboBoxModel(INTERFACE_MODES7);
    private final MyComboBoxModel modeSelectorModel8 = new MyComboBoxModel(INTERFACE_MODES8);
    private final MyComboBoxModel modeSelectorModel9 = new MyComboBoxModel(INTERFACE_MODES9);
    private final MyComboBoxModel modeSelectorModel10 = new MyComboBoxModel(INTERFACE_MODES10);
    private final MyComboBoxModel modeSelectorModel11 = new MyComboBoxModel(INTERFACE_MODES11);
    private static final String INTERFACE_MODES11[];
    private final MyComboBoxModel modeSelectorModel12 = new MyComboBoxModel(INTERFACE_MODES12);
    private final MyComboBoxModel modeSelectorModel13 = new MyComboBoxModel(INTERFACE_MODES13);
    private final MyComboBoxModel modeSelectorModel14 = new MyComboBoxModel(INTERFACE_MODES14);
    private static final String INTERFACE_MODES14[];
    private static String ckbTransparentModeText8;
    /**
     * Starts on modeSelectorModel4, which guiComponentsState leaves with entries 0 and 1
     * selectable when no restriction applies.
     */
    private final JComboBox modeSelector = new JComboBox<>(modeSelectorModel4);
    private LoopbackPane pnlLoopback;
    private VLANListPane pnlVLAN;
    private BridgeListPane pnlBridge;
    private LinkAggrListPane pnlLA;
    private PPPoEListPane pnlPPPoE = null;
    private BridgeProtocolPane bridgeProtocolPane;
    JTabbedPane tbpCont = new JTabbedPane();
    private final JPanel pnlMultiWan = new JPanel();
    private boolean is114Mode = false;
    private boolean supportAP11v9 = false;
    private boolean wirelessFirebox = false;
    private JLabel lblConfiguredInterface = new JLabel();
    private JPanel bridgeProtocolPanel;
    private DnsWinsPane m_dnsWinPanel;

    /**
     * Writes the pane state into cloneSystParamObj and the sub-panes. Modes 0 and 1 fill in the
     * transparent settings, and any other mode resets them. The VLAN, bridge, LA, loopback and
     * PPPoE panes are synced in every mode, after the mode-specific part.
     */
    private void syncValues()
    {
        if(interfaceMode == 1 || interfaceMode == 0)
        {
            cloneSystParamObj.setDropInMode(new Boolean(interfaceMode == 1));
            cloneSystParamObj.setBridgeProtocolsObj(bridgeProtocolPane.syncValues());
            InterfaceObj interfaces[] = (InterfaceObj[])propManager.getPropList("interface");
            for(int i = 0; i < interfaces.length; i++)
            {
                InterfaceObj interfaceObj = interfaces[i];
                if(interfaceObj != null)
                {
                    PhysicalIfObj physicalIfObj = interfaceObj.getPhysicalIfObj();
                    if(physicalIfObj != null)
                    {
                        SpanningTreeProtocolObj stpObj = physicalIfObj.getSpanningTreeProtocolObj();
                        // Only interfaces whose spanning tree settings differ from the default are
                        // recorded as members.
                        if(!SpanningTreeProtocolObj.isDefault(stpObj))
                        {
                            boolean found = false;
                            // A member is added only when none has the same device name and equal
                            // spanning tree settings. Changing an interface's settings adds a
                            // further member; the old one is not removed.
                            for(SystemParamsObj.TransparentMember member : cloneSystParamObj.getMemberList())
                            {
                                if(member.getIfDevName().equals(physicalIfObj.getIfDevName()) && member.getSpanningTreeProtocolObj().equals(stpObj))
                                    found = true;
                            }
                            if(!found)
                                cloneSystParamObj.getMemberList().add(new SystemParamsObj.TransparentMember(physicalIfObj.getIfType(), stpObj));
                        }
                    }
                }
            }

            if(interfaceMode == 1)
            {
                // The DHCP server takes the transparent-mode system IP and mask, overwriting what
                // the DHCP pane held.
                DHCPserverObj dhcpServerObj = dhcpPane.getDHCPserverObj();
                dhcpServerObj.setIP(cloneSystParamObj.getTransModeSystIP());
                dhcpServerObj.setNetmask(cloneSystParamObj.getTransModeSystMask());
                cloneSystParamObj.setDropInDhcpObj(dhcpServerObj);
                updateGatewayAndRelatedHosts(cloneSystParamObj.getSystemGateway(), cloneSystParamObj);
            } else
            {
                // The bridge VLAN ID is set only in 114 mode, and an unchecked box stores null.
                if(((VPMPropertyManager)propManager).is114Mode())
                    if(ckbBridgeVlanID.isSelected())
                        cloneSystParamObj.setBridgeVlanID(spnBridgeVlanID.getLegalValue());
                    else
                        cloneSystParamObj.setBridgeVlanID(null);
                // In mode 0 the gateway is updated only with a static IP, whereas mode 1 always
                // updates it.
                if(cloneSystParamObj.isTransModeUsingStaticIP())
                    updateGatewayAndRelatedHosts(cloneSystParamObj.getSystemGateway(), cloneSystParamObj);
            }
        } else
        {
            // This is always false here, since interfaceMode is neither 0 nor 1.
            cloneSystParamObj.setDropInMode(new Boolean(interfaceMode == 1));
            cloneSystParamObj.setTransModeSystIP("0.0.0.0");
            cloneSystParamObj.setTransModeSystMask("0.0.0.0");
            cloneSystParamObj.setDropInDHCP(0);
            cloneSystParamObj.setTransModeExternalType(1);
        }
        pnlVLAN.syncValues(ConfigUtils.getVLANObjects(propManager));
        pnlBridge.syncValues(ConfigUtils.getBridgeObjects(propManager));
        pnlLA.syncValues(ConfigUtils.getLAObjects(propManager));
        pnlLoopback.syncValues();
        pnlPPPoE.syncValues();
    }

    /**
     * True when the DNS list holds at least one server.
     */
    public boolean checkDNSconfigured()
    {
        return m_dnsWinPanel.getDnsServersListModel().getSize() > 0;
    }

    /**
     * Returns true as soon as any enabled physical external interface, any LA interface or any
     * VLAN has an external type of DHCP or PPPoE. LA entries are not filtered by enabled state,
     * and a null VLAN list counts as empty.
     */
    public boolean checkPPPoEandDHCP()
    {
        InterfaceObj interfaces[] = getCurrentInterfaceList();
        for(int i = 0; i < interfaces.length; i++)
        {
            PhysicalIfObj physicalIfObj = interfaces[i].getPhysicalIfObj();
            // Entries without a physical object, and disabled ones, are skipped.
            if(physicalIfObj == null || !physicalIfObj.getEnabled())
                continue;
            String ifProp = physicalIfObj.getIfProp();
            if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
            {
                ExternalIfObj externalIfObj = physicalIfObj.getExternalIfObj();
                if(externalIfObj != null)
                {
                    String type = externalIfObj.getType();
                    if(type.equals("DHCP") || type.equals("PPPoE"))
                        return true;
                }
            }
        }

        ArrayList laList = getCurrentLAList();
        int laIndex = 0;
        while(laIndex < laList.size()) 
        {
            LAIfObj laIfObj = (LAIfObj)laList.get(laIndex);
            ExternalIfObj laExternalIfObj = laIfObj.getExternalIfObj();
            if(laExternalIfObj != null)
            {
                String laType = laExternalIfObj.getType();
                if(laType.equals("DHCP") || laType.equals("PPPoE"))
                    return true;
            }
            laIndex++;
        }
        ArrayList vlanList = getCurrentVLANList();
        if(vlanList != null)
        {
            int vlanIndex = 0;
            while(vlanIndex < vlanList.size()) 
            {
                VLANIfObj vlanIfObj = (VLANIfObj)vlanList.get(vlanIndex);
                ExternalIfObj vlanExternalIfObj = vlanIfObj.getExternalIfObj();
                if(vlanExternalIfObj != null)
                {
                    String vlanType = vlanExternalIfObj.getType();
                    if(vlanType.equals("DHCP") || vlanType.equals("PPPoE"))
                        return true;
                }
                vlanIndex++;
            }
        }
        return false;
    }

    public void setDefaultGatewayStatus()
    {
        // The gateway panel shows only in mode 2, with no external interface and at least one
        // interface enabled.
        if(interfaceMode == 2 && noExternalIntf() && !allInterfaceDisabled())
            pnlDefaultGateway.setVisible(true);
        else
            pnlDefaultGateway.setVisible(false);
    }

    private void guiComponentsState()
    {
        int selectedRow = tblInterfaces.getSelectedRow();
        // Rows at or beyond licInfs cannot be edited. With the default of 4, selecting row index 4
        // (the fifth interface) leaves the button disabled.
        btnEdit.setEnabled(selectedRow >= 0 && selectedRow < interfaceTableEntryList.size() && selectedRow < licInfs);
        // The mode is the selected index. 1 is drop-in, as written by setDropInMode in syncValues.
        // 0 shows the bridge VLAN ID and enables the bridge protocol tab. 2 and any other index
        // take the last branch.
        interfaceMode = modeSelector.getSelectedIndex();
        if(interfaceMode == 1)
        {
            dhcpPane.setVisible(true);
            pnlBridgeVlanID.setVisible(false);
            pnlInterfacesTransparent.setVisible(true);
            lblConfiguredInterface.setVisible(true);
            tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), false);
            // Tabs that may be absent are checked for -1 first, since setEnabledAt throws
            // IndexOutOfBoundsException for an invalid index.
            if(tbpCont.indexOfComponent(pnlLoopback) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLoopback), false);
            tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), false);
            if(is114Mode)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), false);
            if(tbpCont.indexOfComponent(pnlLA) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), false);
            int bridgeProtocolIndex = tbpCont.indexOfComponent(bridgeProtocolPanel);
            if(bridgeProtocolIndex != -1)
                tbpCont.setEnabledAt(bridgeProtocolIndex, false);
        } else
        if(interfaceMode == 0)
        {
            dhcpPane.setVisible(false);
            pnlBridgeVlanID.setVisible(true);
            pnlInterfacesTransparent.setVisible(true);
            lblConfiguredInterface.setVisible(true);
            if(tbpCont.indexOfComponent(pnlVLAN) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), false);
            if(tbpCont.indexOfComponent(pnlLoopback) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLoopback), false);
            if(tbpCont.indexOfComponent(pnlBridge) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), false);
            if(is114Mode && tbpCont.indexOfComponent(pnlPPPoE) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), false);
            if(tbpCont.indexOfComponent(pnlLA) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), false);
            int bridgeProtocolIndex = tbpCont.indexOfComponent(bridgeProtocolPanel);
            if(bridgeProtocolIndex != -1)
                tbpCont.setEnabledAt(bridgeProtocolIndex, true);
        } else
        {
            pnlBridgeVlanID.setVisible(false);
            pnlInterfacesTransparent.setVisible(false);
            lblConfiguredInterface.setVisible(false);
            if(tbpCont.indexOfComponent(pnlVLAN) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), true);
            if(tbpCont.indexOfComponent(pnlLoopback) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLoopback), true);
            if(tbpCont.indexOfComponent(pnlBridge) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), true);
            int pppoeIndex = tbpCont.indexOfComponent(pnlPPPoE);
            if(is114Mode && pppoeIndex != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), true);
            if(tbpCont.indexOfComponent(pnlLA) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), true);
            int bridgeProtocolIndex = tbpCont.indexOfComponent(bridgeProtocolPanel);
            if(bridgeProtocolIndex != -1)
                tbpCont.setEnabledAt(bridgeProtocolIndex, false);
        }
        // This is the same test as in setDefaultGatewayStatus.
        if(interfaceMode == 2 && noExternalIntf() && !allInterfaceDisabled())
            pnlDefaultGateway.setVisible(true);
        else
            pnlDefaultGateway.setVisible(false);
        // Multi-WAN settings apply only in mode 2 with at least two external interfaces.
        pnlMultiWan.setVisible(interfaceMode == 2 && moreThanOneExternalIntf());
        if(intfTblLstMdl != null)
            intfTblLstMdl.updateContents();
        // The first matching condition picks the model, and the mobile VPN and BOVPN TLS steps
        // below may replace it. Flags written here stay on the shared model until they are written
        // again.
        if(allInterfaceDisabled())
        {
            modeSelector.setModel(modeSelectorModel1);
            modeSelectorModel1.setStatusAt(false, 1);
            modeSelectorModel1.setStatusAt(false, 0);
        } else
        if(getExternalInterfaceCount() > 1)
        {
            modeSelector.setModel(modeSelectorModel2);
            modeSelectorModel2.setStatusAt(false, 1);
            modeSelectorModel2.setStatusAt(false, 0);
        } else
        if(isFireClusterEnabled())
        {
            if(isFireClusterAAMode())
            {
                modeSelector.setModel(modeSelectorModel8);
                modeSelectorModel8.setStatusAt(false, 1);
                modeSelectorModel8.setStatusAt(false, 0);
            } else
            {
                modeSelector.setModel(modeSelectorModel3);
                modeSelectorModel3.setStatusAt(true, 1);
                modeSelectorModel3.setStatusAt(false, 0);
            }
        } else
        if(isStaticDynamicNATEnabled())
        {
            modeSelector.setModel(modeSelectorModel5);
            modeSelectorModel5.setStatusAt(false, 0);
        } else
        if(isStaticDynamicRoutesEnabled())
        {
            if(isDynamicRoutesEnabled())
            {
                modeSelector.setModel(modeSelectorModel9);
                modeSelectorModel9.setStatusAt(false, 0);
                modeSelectorModel9.setStatusAt(false, 1);
            } else
            {
                modeSelector.setModel(modeSelectorModel6);
                modeSelectorModel6.setStatusAt(false, 0);
            }
        } else
        if(isModemEnabled())
        {
            modeSelector.setModel(modeSelectorModel7);
            modeSelectorModel7.setStatusAt(false, 0);
        } else
        if(isMSEnabled())
        {
            modeSelector.setModel(modeSelectorModel12);
            modeSelectorModel12.setStatusAt(false, 0);
        } else
        if(isHotspotEnabled())
        {
            modeSelector.setModel(modeSelectorModel13);
            modeSelectorModel13.setStatusAt(false, 0);
        } else
        {
            modeSelector.setModel(modeSelectorModel4);
            modeSelectorModel4.setStatusAt(true, 1);
            modeSelectorModel4.setStatusAt(true, 0);
        }
        // Mobile VPN mode 2 discards the choice above and disables entries 0 and 1.
        if(getMobileVpnMode() == 2)
        {
            modeSelector.setModel(modeSelectorModel10);
            modeSelectorModel10.setStatusAt(false, 1);
            modeSelectorModel10.setStatusAt(false, 0);
        } else
        if(getMobileVpnMode() == 1)
        {
            // Entry 0 is always disabled here. If the current model already disables entry 1, a
            // fresh copy is built that carries over that entry's text and disabled state. That way
            // the shared modeSelectorModel11 never gets entry 1 disabled.
            MyComboBoxModel mobileVpnModel = modeSelectorModel11;
            MyComboBoxModel currentModel = (MyComboBoxModel)modeSelector.getModel();
            if(!currentModel.getStatusAt(1))
            {
                // Keep the entry text and the disabled state of the current model's second entry
                String modes[] = Arrays.copyOf(INTERFACE_MODES11, INTERFACE_MODES11.length);
                modes[1] = (String)currentModel.getElementAt(1);
                mobileVpnModel = new MyComboBoxModel(modes);
                mobileVpnModel.setStatusAt(false, 1);
            }
            mobileVpnModel.setStatusAt(false, 0);
            modeSelector.setModel(mobileVpnModel);
        }
        // This only applies while entry 1 is still selectable. If any of ath0 to ath3 is present
        // and enabled, entry 1 is replaced by ckbTransparentModeText8 and disabled. The current
        // shared model is edited in place, so the new text stays in it on later calls.
        if(supportAP11v9 && wirelessFirebox)
        {
            MyComboBoxModel currentModel = (MyComboBoxModel)modeSelector.getModel();
            if(currentModel.getStatusAt(1))
            {
                InterfaceObj interfaces[] = (InterfaceObj[])propManager.getPropList("interface");
                InterfaceObj ath0Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath0");
                InterfaceObj ath1Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath1");
                InterfaceObj ath2Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath2");
                InterfaceObj ath3Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath3");
                if(ath0Obj != null && ath0Obj.getWirelessIfObj().getEnabled() || ath1Obj != null && ath1Obj.getWirelessIfObj().getEnabled() || ath2Obj != null && ath2Obj.getWirelessIfObj().getEnabled() || ath3Obj != null && ath3Obj.getWirelessIfObj().getEnabled())
                {
                    currentModel.removeElementAt(1);
                    currentModel.insertElementAt(ckbTransparentModeText8, 1);
                    currentModel.setStatusAt(false, 1);
                }
            }
        }
        if(isBovpnTlsEnabled())
        {
            // This does the same carry-over as the mobile VPN step, using INTERFACE_MODES14. It
            // runs after that step, so a disabled entry 1 from the mobile VPN model carries over
            // too.
            MyComboBoxModel bovpnTlsModel = modeSelectorModel14;
            MyComboBoxModel currentModel = (MyComboBoxModel)modeSelector.getModel();
            if(!currentModel.getStatusAt(1))
            {
                String modes[] = Arrays.copyOf(INTERFACE_MODES14, INTERFACE_MODES14.length);
                modes[1] = (String)currentModel.getElementAt(1);
                bovpnTlsModel = new MyComboBoxModel(modes);
                bovpnTlsModel.setStatusAt(false, 1);
            }
            bovpnTlsModel.setStatusAt(false, 0);
            modeSelector.setModel(bovpnTlsModel);
        }
        // Changing the model above can change the combo's selection, so the mode read at the top
        // is applied again here. If that entry is disabled in the new model, the model ignores the
        // request and keeps its own selection.
        modeSelector.setSelectedIndex(interfaceMode);
    }

}
