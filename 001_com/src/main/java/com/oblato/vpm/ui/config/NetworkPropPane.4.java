package com.oblato.vpm.ui.config;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Property pane for network settings: interface mode, interfaces, VLAN, bridge, LA, PPPoE, DNS,
 * WINS, Dynamic DNS and multi-WAN. Bridge and VLAN data is only available in normal mode
 * (interfaceMode 2).
 */
public class NetworkPropPane extends AbstractPropPane {
    private static String ipv4AddrNote;

    // //////////////////// Members ////////////////////////////////////////
    private int numInfs = 4;

    /**
     * Number of licensed interfaces. Rows from licInfs up to numInfs cannot be edited.
     */
    private int licInfs = 4;

    private boolean doneInit = true;

    // 0 == transparent mode, 1 == drop-in mode, 2 == normal mode
    private int interfaceMode = 2;

    private IPropertyManager propManager;

    private SystemParamsObj cloneSystParamObj;

    private MultiWanSettingUI cacheMultiWanSetting;

    private DHCPConfigPane dhcpPane;

    // //////////////////// Component Declarations /////////////////////////
    private final JCheckBox ckbBridgeVlanID = new JCheckBox(ckbBrigeVlanIdText);

    /**
     * VLAN ID spinner, starting at 1 with a range of 1 to 4094 and a step of 1.
     */
    private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);

    // general config
    private final IPTextField txtDefaultGateway = new IPTextField();

    // drop in mode
    private final InterfaceTable tblSysInterface = new InterfaceTable(true);

    private final JScrollPane scpSysInterface = new JScrollPane();

    private TableListModel intfTblLstMdl;

    // routed mode
    private final InterfaceTable tblInterfaces = new InterfaceTable(false);

    private final JScrollPane scpInterfaces = new JScrollPane();

    private final JButton btnEditSys = new JButton();

    private ArrayList sysInterfaceTableEntryList;

    private final JButton btnEdit = new JButton();

    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);

    private VLANListPane pnlVLAN;

    private BridgeListPane pnlBridge;

    private LinkAggrListPane pnlLA;

    private PPPoEListPane pnlPPPoE = null;

    // General Tab
    private final JTextField txtDomain = new JTextField();

    private JList lstDNSServers = new JList(new DefaultListModel());

    private final DualIPv4IPv6HostField txtDNSServer = new DualIPv4IPv6HostField();

    private JButton btnAddDNSServer = new JButton(addTxt);

    private JButton btnRemoveDNSServer = new JButton(removeTxt);

    private final IPTextField txtWinsServer1 = new IPTextField();

    private final IPTextField txtWinsServer2 = new IPTextField();

    private JLabel lblIPv4IPv6AddrNote = new JLabel(ipv4IPv6AddrNote);

    JTabbedPane tbpCont = new JTabbedPane();

    JPanel pnlDynamicDNS = new JPanel();

    DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();

    JPanel pnlMultiWAN = new JPanel();

    MultiWanPanel pnlMultiWANCont = new MultiWanPanel();

    private boolean is114Mode = false;

    private Set<String> origLAIntfs = new HashSet<>();

    private boolean supportAP11v9 = false;

    private boolean wirelessFirebox = false;

    // **************************** Methods **********************************
    private void initialize() {

        // Outside 114 mode the address note shows the IPv4-only text.
        if (!((VPMPropertyManager) propManager).is114Mode()) {
            lblIPv4IPv6AddrNote.setText(NetworkPropPane.ipv4AddrNote);
        }

        btnEditSys.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnEditSys_actionPerformed(e);
            }
        });

        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });
        modeSelector.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The popup is closed before the mode change is handled.
                modeSelector.setPopupVisible(false);
                modeSelectorActionPerformed(e);
            }
        });
        scpSysInterface.getViewport().setBackground(Color.white);
        tblSysInterface.setModel();

        tblSysInterface.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (2 == e.getClickCount()) {
                    int rowIndex = tblSysInterface.getSelectedRow();
                    if (rowIndex == -1) {
                        return;
                    }
                    // The table may show more rows than the entry list holds. A row past the end
                    // of the list is ignored.
                    if (rowIndex >= sysInterfaceTableEntryList.size()) {
                        return;
                    }
                    InterfaceObj objToEdit = ((InterfaceTableEntry) sysInterfaceTableEntryList.get(rowIndex)).getObj();
                    editSysInterface(objToEdit);
                }
            }
        });
        // Runs on every change to the system interface table. Once a DHCP pane exists, its IP and
        // netmask are kept equal to the system IP and mask.
        tblSysInterface.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                setEditSysPropertiesButtonState();

                // keep the DHCP settings on the system IP and mask
                if (null != dhcpPane) {
                    DHCPserverObj dhcpObj = dhcpPane.getDHCPserverObj();
                    String dhcpIp = getSystemIP();
                    String dhcpMask = getSystemMask();
                    dhcpObj.setIP(dhcpIp);
                    dhcpObj.setNetmask(dhcpMask);
                }
            }
        });
        scpInterfaces.getViewport().setBackground(Color.white);
        intfTblLstMdl = new TableListModel(tblInterfaces);
        tblInterfaces.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // update the list model before handling the click
                intfTblLstMdl.updateContents();

                if (2 == e.getClickCount()) {
                    int rowIndex = tblInterfaces.getSelectedRow();
                    if (rowIndex == -1) {
                        return;
                    } else if (rowIndex >= interfaceTableEntryList.size()) {
                        return;
                    }
                    // Rows whose index is at least licInfs but below numInfs ignore the
                    // double-click, so those interfaces cannot be opened for editing. With both
                    // counts at their default of 4 the range is empty and every row is editable.
                    if (rowIndex >= licInfs && rowIndex < numInfs) {
                        return;
                    }
                    InterfaceObj objToEdit = ((InterfaceTableEntry) interfaceTableEntryList.get(rowIndex)).getObj();
                    editInterface(objToEdit);
                }
            }
        });
        DocumentListener defGrtDl = new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                checkIt();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                checkIt();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                checkIt();
            }

            private void checkIt() {
                // Document events are ignored while doneInit is false, so filling these fields
                // programmatically does not run the state update.
                if (!doneInit) {
                    return;
                }
                initializeState();
            }
        };
        // Edits to the gateway or either WINS field refresh the component state and fire the
        // content status again.
        txtDefaultGateway.getDocument().addDocumentListener(defGrtDl);
        txtWinsServer1.getDocument().addDocumentListener(defGrtDl);
        txtWinsServer2.getDocument().addDocumentListener(defGrtDl);

        // initialize the VLAN, bridge and LA lists
        pnlVLAN.setVLANs(this, VLANIfObj.cloneVLANList(ConfigUtils.getVLANObjects(propManager)));
        pnlBridge.setBridges(this, BridgeIfObj.cloneBridgeList(ConfigUtils.getBridgeObjects(propManager)));
        pnlLA.setLAs(this, LAIfObj.cloneLAList(ConfigUtils.getLAObjects(propManager)));
        tbpCont.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                Component tabSelected = tbpCont.getSelectedComponent();
                if (tabSelected != null && tabSelected == pnlDynamicDNS) {
                    // Each tab is reloaded from the current lists when selected, so edits made on
                    // another tab show up there. Dynamic DNS is told whether normal mode is
                    // active.
                    pnlDynamicDNSCont.refreshData(interfaceMode == 2, getCurrentVLANList(), getCurrentLAList());
                } else if (tabSelected == pnlVLAN) {
                    pnlVLAN.setVLANs(NetworkPropPane.this, getCurrentVLANList());
                } else if (tabSelected == pnlBridge) {
                    pnlBridge.setBridges(NetworkPropPane.this, getCurrentBridgeList());
                } else if (tabSelected == pnlLA) {
                    pnlLA.setLAs(NetworkPropPane.this, getCurrentLAList());
                } else if (tabSelected == pnlMultiWAN) {
                    refreshMutliWan();
                    pnlMultiWANCont.refreshData();
                } else if (tabSelected == pnlPPPoE) {
                    refreshSecPppoe();
                }
            }
        });

        InterfaceObj[] clonedIfObjList = pnlPPPoE.getExtAndSecIfObjs(this.getCurrentInterfaceList());
        // old_name records each VLAN's name as loaded, before any edit made in this pane.
        ArrayList clonedVLANList = VLANIfObj.cloneVLANList(ConfigUtils.getVLANObjects(propManager));
        for (Object object : clonedVLANList) {
            VLANIfObj vlan = (VLANIfObj) object;
            vlan.old_name = vlan.getName();
        }
        ArrayList clonedLAList = LAIfObj.cloneLAList(ConfigUtils.getLAObjects(propManager));
        for (Object object : clonedLAList) {
            LAIfObj la = (LAIfObj) object;
            la.old_name = la.getName();
        }
        // Multi-WAN and Dynamic DNS get their own clones of the VLAN and LA lists, separate from
        // the clones given to the VLAN and LA tabs above.
        cacheMultiWanSetting = new MultiWanSettingUI(propManager, this.cloneSystParamObj, clonedIfObjList,
                clonedVLANList, clonedLAList);

        pnlMultiWANCont.initializeData(propManager, cacheMultiWanSetting);

        pnlDynamicDNSCont.initializeData(propManager, interfaceTableEntryList, clonedVLANList, clonedLAList);

        // Pressing Enter in the DNS field adds the server, the same as the Add button.
        txtDNSServer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addDNSServer();
                guiComponentsStateDNSServers();
            }
        });
        DocumentListener dnsServersDl = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                guiComponentsStateDNSServers();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                guiComponentsStateDNSServers();
            }

            // Attribute changes do not alter the text, so they need no state update.
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        };
        txtDNSServer.getDocument().addDocumentListener(dnsServersDl);
        btnAddDNSServer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addDNSServer();
                guiComponentsStateDNSServers();
            }
        });
        btnRemoveDNSServer.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeDNSServer();
                guiComponentsStateDNSServers();
            }
        });
        lstDNSServers.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips events fired while the selection is still changing, so the state is
                // updated once per selection.
                if (!e.getValueIsAdjusting()) {
                    guiComponentsStateDNSServers();
                }
            }
        });
        lstDNSServers.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Only the Delete key removes the selected DNS server.
                if (e.getKeyCode() != KeyEvent.VK_DELETE) {
                    return;
                }
                removeDNSServer();
            }
        });

    }

    protected void refreshSecPppoe() {
        pnlPPPoE.refreshData(getCurrentInterfaceList(), isSecPppoeEnabled());
    }

    /**
     * Updates the enabled state of the general and DNS controls, then reports the resulting
     * content state.
     */
    private void initializeState() {
        guiComponentsState();
        guiComponentsStateDNSServers();

        fireContentStatus(getContentState());
    }

    private void populateValues() {
        // 0 == transparent mode, 1 == drop-in mode, 2 == normal mode
        interfaceMode = 1;
        String sysIP = cloneSystParamObj.getTransModeSystIP();
        if (sysIP.equals("") || sysIP.equals("0.0.0.0")) {
            interfaceMode = 2;
        } else {
            if (cloneSystParamObj.getDropInMode()) {
                interfaceMode = 1;
            } else {
                interfaceMode = 0;
            }
        }

        if (((VPMPropertyManager) propManager).is114Mode()) {
            ckbBridgeVlanID.setSelected(false);
            Integer id = cloneSystParamObj.getBridgeVlanID();
            // The checkbox is selected only for a positive ID. For a null or zero ID the spinner
            // keeps its current value, and the spinner only allows 1 to 4094.
            if (id != null && id.intValue() > 0) {
                ckbBridgeVlanID.setSelected(true);
                spnBridgeVlanID.setValue(id);
            }
        }

        dhcpPane.setRemoteDHCPLabel((interfaceMode == 1));

        // The selector's item indexes follow the same numbering as interfaceMode, so the mode
        // number is used directly as the index.
        modeSelector.setSelectedIndex(interfaceMode);

        resetInterfacesTableModel();

        // general config
        RouteParamObj[] routeParamsList = cloneSystParamObj.getRouteParams();
        for (int i = 0; i < routeParamsList.length; i++) {
            if (-1 == routeParamsList[i].getPortType()) {
                String destIp = routeParamsList[i].getDestAddr();
                String mask = routeParamsList[i].getMask();
                if (destIp == null || mask == null) {
                    continue;
                }
                destIp = IpHelper.trimSpaces(destIp);
                mask = IpHelper.trimSpaces(mask);
                if (!destIp.equals("0.0.0.0") || !mask.equals("0.0.0.0")) {
                    continue;
                }

                // The default gateway is stored on the physical object of the first system
                // interface, so the system interface list must hold at least one entry by this
                // point.
                InterfaceObj firstInterface = ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj();
                String gw = IpHelper.trimSpaces(routeParamsList[i].getGatewayIP());
                if (null == gw || !IpHelper.isValidIp(gw) || gw.equals("0.0.0.0")) {
                    txtDefaultGateway.clearIp();
                } else {
                    firstInterface.getPhysicalIfObj().setGateway(gw);
                    txtDefaultGateway.setText(gw);
                }
                break;
            }
        }

        // general config
        txtDomain.setText(cloneSystParamObj.getDNSParam().getDomainName());
        DefaultListModel listModel = new DefaultListModel();
        String[] dnsServers = cloneSystParamObj.getDNSParam().getDNSServers();
        for (String dnsServer : dnsServers) {
            listModel.addElement(dnsServer);
        }
        lstDNSServers.setModel(listModel);

        String[] winsServers = cloneSystParamObj.getWinsServers();
        // Only the first two WINS entries are shown. Extra entries are ignored, and a missing
        // entry leaves its field unchanged.
        for (int i = 0; i < winsServers.length; i++) {
            if (i == 0) {
                txtWinsServer1.setText(UIUtils.nonZeroIP(winsServers[i]));
            } else if (i == 1) {
                txtWinsServer2.setText(UIUtils.nonZeroIP(winsServers[i]));
            }
        }

        // drop-in or transparent mode
        if (interfaceMode != 2) {

            try {
                DHCPserverObj dhcpObj = cloneSystParamObj.getDropInDhcpObj();
                // With no stored drop-in DHCP object, a disabled one with no reservations, pools
                // or DNS settings is given to the pane.
                if (dhcpObj == null) {
                    dhcpObj = new DHCPserverObj();
                    dhcpObj.setServerType("Disable");
                    dhcpObj.clearReservedAddresses();
                    dhcpObj.setAddressPoolList(null);
                    dhcpObj.setDNSServerList(null);
                    dhcpObj.setDNSObj(null);
                }

                dhcpPane.setDHCPConfig(dhcpObj, null, existHAInterface());
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }

        // give physical interfaces without an IP the default IP and mask
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceTableEntry itObj = (InterfaceTableEntry) interfaceTableEntryList.get(i);
            InterfaceObj intfObj = itObj.getObj();
            IPhysicalWirelessInterface remIfObj = intfObj.getPhysicalWirelessInterfaceObj();
            String intfIp = remIfObj.getIP();
            String ifType = remIfObj.getIfType();
            // Physical interfaces whose IP is null or the null IP get a default address chosen by
            // their interface number, plus the default mask. Other interface types are left as
            // they are.
            if ("Physical".equals(ifType)
                    && (intfIp == null || (intfIp.equals(ConfigUtils.getNullIP())))) {
                remIfObj.setIP(this.getDefaultIP(remIfObj.getIfNum()));
                remIfObj.setNetmask(getDefaultMask());
            }
        }
        // Keeps the device names of the LA interfaces present at load time. Outside normal mode
        // getCurrentLAList is empty, so nothing is added.
        for (Object obj : this.getCurrentLAList()) {
            LAIfObj lai = (LAIfObj) obj;
            origLAIntfs.add(lai.getIfDevName());
        }
    }

    /** @return an array of IP interface config objects cannot be null */
    public InterfaceObj[] getCurrentInterfaceList() {
        InterfaceObj objToReturn[] = null;

        // The array is never null. It has one element per table entry, in table order, and is
        // empty when there are no entries.
        objToReturn = new InterfaceObj[interfaceTableEntryList.size()];

        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceTableEntry entry = interfaceTableEntryList.get(i);
            objToReturn[i] = entry.getObj();
        }
        return objToReturn;
    }

    /**
     * Returns null outside normal mode, so callers must check for null.
     */
    public ArrayList<BridgeIfObj> getCurrentBridgeList() {
        if (interfaceMode != 2) {
            return null;
        } else {
            return pnlBridge.getBridgeList();
        }
    }

    public void setBridgeList(ArrayList<BridgeIfObj> aL) {
        pnlBridge.setBridges(this, aL);
    }

    public void refreshBridgeListPane() {
        pnlBridge.refreshBridgeListPane();
    }

    /**
     * Returns null outside normal mode, so callers must check for null.
     */
    public ArrayList<VLANIfObj> getCurrentVLANList() {
        if (interfaceMode != 2) {
            return null;
        } else {
            return pnlVLAN.getVLANList();
        }
    }

    public void setVLANList(ArrayList<VLANIfObj> aL) {
        pnlVLAN.setVLANs(this, aL);
    }

    public void refreshVLANListPane() {
        pnlVLAN.refreshVLANListPane();
    }

    /**
     * Outside normal mode this returns an empty list rather than null, unlike the bridge and VLAN
     * getters.
     */
    public ArrayList<LAIfObj> getCurrentLAList() {
        if (interfaceMode != 2) {
            return new ArrayList<>();
        } else {
            return pnlLA.getLAList();
        }
    }

    public void setLAList(ArrayList<LAIfObj> aL) {
        pnlLA.setLAs(this, aL);
    }

    public boolean isSupportAP11v9() {
        return supportAP11v9;
    }

    public boolean isWirelessFirebox() {
        return wirelessFirebox;
    }

}
