package com.oblato.vpm.ui.config;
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
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
	private int numInfs = 4;
	private int licInfs = 4;
	private boolean doneInit = true;
	private int interfaceMode = 2;// modes are: 0 transparent, 1 drop-in, 2 routed
	private IPropertyManager propManager;
	private SystemParamsObj cloneSystParamObj;	
	private MultiWanSettingUI cacheMultiWanSetting;
	
	private DHCPConfigPane dhcpPane;
	
	private final JCheckBox ckbBridgeVlanID = new JCheckBox(ckbBrigeVlanIdText);
	/**
	 * 1 to 4094 is the usable 802.1Q VLAN ID range.
	 */
	private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);
	private final IPTextField txtDefaultGateway = new IPTextField();
	private final InterfaceTable tblSysInterface = new InterfaceTable(true);
	private final JScrollPane scpSysInterface = new JScrollPane();
	private TableListModel intfTblLstMdl;
	
	private final InterfaceTable tblInterfaces = new InterfaceTable(false);
	private final JScrollPane scpInterfaces = new JScrollPane();
	private final JButton btnEditSys = new JButton();
	private final JButton btnEdit = new JButton();
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
	private final JComboBox modeSelector = new JComboBox<>(modeSelectorModel4);
	private boolean needToRefresh = false;
	JPanel pnlDNSWINS = new JPanel();
	private LoopbackPane pnlLoopback;
	private VLANListPane pnlVLAN;
	private BridgeListPane pnlBridge;
	private LinkAggrListPane pnlLA;
	private PPPoEListPane pnlPPPoE = null;
	JTabbedPane tbpCont = new JTabbedPane();
	JPanel pnlDynamicDNS = new JPanel();
	DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();	
	JPanel pnlMultiWAN = new JPanel();
	MultiWanPanel pnlMultiWANCont;
	private Set<String> origLAIntfs = new HashSet<String>();
	private boolean supportAP11v9 = false;
	private boolean wirelessFirebox = false;
	private DnsWinsPane m_dnsWinPanel;
	private LinkMonitorPanel m_linkMonitorPanel;
	private SdWanPanel m_sdWanPanel;
	
	private JTable m_ipv6AddressTable = new JTable();
	private JScrollPane m_ipv6TableScrollPane = new JScrollPane(
			m_ipv6AddressTable);
	
	private List<List> ipv6AddressList = new ArrayList<List>();

	private final String[] ipv6ColumnNames = { COLUMN_IF_TYPE, COLUMN_IF_IP6,
			COLUMN_IF_GATEWAY };
	private final int[] ipv6ColumnWidths = { 60, 120, 120 };
	private boolean is12_6Mode = false;
	List<DHCPserverObj.AddressPoolObj> overriddenDHCPAddresses = new ArrayList<DHCPserverObj.AddressPoolObj>();

	/**
	 * Wires the listeners, loads cloned VLAN, bridge and LA lists into their panes and builds the
	 * shared multi-WAN cache. The panes, propManager, cloneSystParamObj and
	 * interfaceTableEntryList must already be set.
	 */
	private void initialize() {		
		btnEditSys.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEditSys_actionPerformed(e);
			}
		});
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});
		modeSelector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modeSelector.setPopupVisible(false);
				modeSelectorActionPerformed(e);
			}
		});
		scpSysInterface.getViewport().setBackground(Color.white);
		tblSysInterface.setModel();
		tblSysInterface.getModel().addTableModelListener(
				new TableModelListener() {
					// keep the DHCP server address in step with the system interface
					public void tableChanged(TableModelEvent e) {
						if (dhcpPane != null) {
							DHCPserverObj dhcpobj = dhcpPane.getDHCPserverObj();
							String newip = getSystemIP();
							String newmask = getSystemMask();
							dhcpobj.setIP(newip);
							dhcpobj.setNetmask(newmask);
						}
					}
				});
		scpInterfaces.getViewport().setBackground(Color.white);
		intfTblLstMdl = new TableListModel(tblInterfaces);

		MouseAdapter mouseListenerL = new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseEvt) {
				intfTblLstMdl.updateContents();
				// Every click refreshes the list model; only a double click on an existing row
				// opens the editor, and -1 means nothing is selected.
				if (2 == mouseEvt.getClickCount()) {
					int selectedRow = tblInterfaces.getSelectedRow();
					if (selectedRow == -1)
						return;
					if (selectedRow >= interfaceTableEntryList.size())
						return;
					// rows between licInfs and numInfs are not editable
					if (selectedRow < licInfs || selectedRow >= numInfs) {
						InterfaceTableEntry entry = interfaceTableEntryList
								.get(selectedRow);
						editInterface(entry.getObj());
					}
				}
			}
		};
		tblInterfaces.addMouseListener(mouseListenerL);
		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				checkIt();
			}

			public void insertUpdate(DocumentEvent e) {
				checkIt();
			}

			public void removeUpdate(DocumentEvent e) {
				checkIt();
			}

			// While doneInit is false, field changes do not recompute the pane state.
			private void checkIt() {
				if (doneInit == false)
					return;
				initializeState();
			}
		};
		txtDefaultGateway.getDocument().addDocumentListener(dl);
		pnlVLAN.setVLANs(this, VLANIfObj.cloneVLANList(ConfigUtils
				.getVLANObjects(propManager)));
		pnlBridge.setBridges(this, BridgeIfObj.cloneBridgeList(ConfigUtils
				.getAllBridgeObjects(propManager)));
		pnlLA.setLAs(this, LAIfObj
				.cloneLAList(ConfigUtils.getLAObjects(propManager)));
		m_dnsWinPanel.createInterfaces();
		// Each tab is reloaded from the current lists when it is selected, so VLAN, bridge and
		// link-aggregation edits made in one tab are seen by the others.
		tbpCont.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Component pane = tbpCont.getSelectedComponent();
				// Leaving the loopback or link-monitor tab is refused while its values fail
				// validation: the selection is pushed back and no other tab is refreshed on that
				// change.
				if (pane != pnlLoopback) {
					if (!pnlLoopback.validateValues()) {
						tbpCont.setSelectedComponent(pnlLoopback);
						return;
					}
				}

				if (pane != m_linkMonitorPanel) {
					if (!m_linkMonitorPanel.validateValues()) {
						tbpCont.setSelectedComponent(m_linkMonitorPanel);
						return;
					}
				}
				if (pane != null && pane == pnlDynamicDNS) {
					pnlDynamicDNSCont.refreshData(interfaceMode == 2,
							getCurrentVLANList(), getCurrentLAList());
				} else if (pane == pnlVLAN) {
					pnlVLAN.setVLANs(NetworkPropPane.this,
							getCurrentVLANList());
				} else if (pane == pnlBridge) {
					pnlBridge.setBridges(NetworkPropPane.this,
							getCurrentBridgeList());
				} else if (pane == pnlLA) {
					pnlLA.setLAs(NetworkPropPane.this, getCurrentLAList());
				} else if (pane == pnlLoopback) {
					// The loopback tab reloads only when needToRefresh is set, and the flag is
					// cleared after one reload.
					if (needToRefresh == true)
					{
						pnlLoopback.refreshData();
						needToRefresh = false;
					}
				} else if (pane == pnlMultiWAN) {
					refreshMutliWan();
					pnlMultiWANCont.refreshData();
				} else if(pane == pnlPPPoE){
					refreshSecPppoe();
				} else if(pane == pnlDNSWINS){
					refreshWinsDns();
				} else if(pane == m_linkMonitorPanel){
					refreshLinkMonitor();
				} else if(pane == m_sdWanPanel) {
					m_sdWanPanel.refreshData();
				}
			}
		});
		// The multi-WAN cache gets its own fresh clones of the VLAN and LA lists, separate from
		// the ones handed to the list panes above; old_name keeps each clone's name as loaded.
		InterfaceObj[] ifObjs = pnlPPPoE.getExtAndSecIfObjs(getCurrentInterfaceList());
		ArrayList<VLANIfObj> vlanList = VLANIfObj.cloneVLANList(ConfigUtils.getVLANObjects(propManager));
		for(VLANIfObj vlanObj : vlanList)
			vlanObj.old_name = vlanObj.getName();
		ArrayList<LAIfObj> lgList = LAIfObj.cloneLAList(ConfigUtils.getLAObjects(propManager));
		for(LAIfObj lgObj : lgList)
			lgObj.old_name = lgObj.getName();
		// Multi-WAN, link monitor and SD-WAN are all given this same MultiWanSettingUI instance,
		// so they work on one shared set of settings.
		cacheMultiWanSetting = new MultiWanSettingUI(propManager,
				cloneSystParamObj, ifObjs, vlanList, lgList);
		pnlMultiWANCont.initializeData(propManager, cacheMultiWanSetting
				);
		m_linkMonitorPanel.initializeData(propManager, cloneSystParamObj, cacheMultiWanSetting);
		m_sdWanPanel.initializeData(cacheMultiWanSetting);
		pnlDynamicDNSCont.initializeData(propManager, interfaceTableEntryList, vlanList, lgList);
		// The IPv6 table is used only in 12_6 mode and stays hidden unless the node type is
		// "IP4_6". It starts with one row of three empty strings, one per column.
		if (is12_6Mode) {
			List listLabels = new ArrayList();
			listLabels.add(Arrays.asList("", "", ""));

			if (!"IP4_6".equals(cloneSystParamObj.getIpNodeType())) 
				m_ipv6TableScrollPane.setVisible(false);

			ipv6AddressList.add(listLabels);

			m_ipv6AddressTable.setModel(new ipV6SystemAddressTableModel( ipv6ColumnNames, ipv6AddressList));
			m_ipv6TableScrollPane.getViewport().setBackground(Color.white);
			m_ipv6AddressTable.setShowGrid(false);
			
			for (int i = 0; i < ipv6ColumnWidths.length; i++) {
				m_ipv6AddressTable.getColumnModel().getColumn(i).setPreferredWidth(ipv6ColumnWidths[i]);
			}

			((JLabel)m_ipv6AddressTable.getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, m_ipv6AddressTable.getRowHeight() + 5));
			m_ipv6AddressTable.setRowHeight(m_ipv6AddressTable.getRowHeight() + 4);
				
			for (int i = 0; i < ipv6ColumnWidths.length; i++) {
				m_ipv6AddressTable.getColumnModel().getColumn(i).setPreferredWidth(ipv6ColumnWidths[i]);
				CustNoFocusCellRenderer disableFocusCellRenderer = new CustNoFocusCellRenderer();
				m_ipv6AddressTable.getColumnModel().getColumn(i).setCellRenderer(disableFocusCellRenderer);
			}
		}
	}

	protected void refreshSecPppoe() {
		this.pnlPPPoE.refreshData(getCurrentInterfaceList(),isSecPppoeEnabled());
	}

	/**
	 * Runs on every default-gateway edit once initialised, updating the controls and reporting the
	 * content state.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues() {
		interfaceMode = 1;
		// Transparent mode off gives routed (2); on with drop-in gives 1; on without drop-in gives
		// 0. The value is used as the combo index, so the selector's item order must follow these
		// numbers.
		if (!cloneSystParamObj.isTransModeEnabled()) {
			interfaceMode = 2;
		} else if (cloneSystParamObj.getDropInMode()) {
			interfaceMode = 1;
		} else {
			interfaceMode = 0;
		}
		tblSysInterface.setModel();
		// The bridge VLAN is read only in 114 mode; the box is checked only for an ID above 0, and
		// null or 0 leaves it unchecked with the spinner untouched.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			ckbBridgeVlanID.setSelected(false);
			Integer bridgeVlanID = cloneSystParamObj.getBridgeVlanID();
			if (bridgeVlanID != null && bridgeVlanID.intValue() > 0) {
				ckbBridgeVlanID.setSelected(true);
				spnBridgeVlanID.setValue(bridgeVlanID);
			}
		}
		dhcpPane.setRemoteDHCPLabel(interfaceMode == 1);
		modeSelector.setSelectedIndex(interfaceMode);
		resetInterfacesTableModel();
		// take the default gateway from the default route
		RouteParamObj[] routeParams = cloneSystParamObj.getRouteParams();
		for (int i = 0; i < routeParams.length; i++) {
			if (-1 == routeParams[i].getPortType()) {
				String destAddr = routeParams[i].getDestAddr();
				String mask = routeParams[i].getMask();
				if (destAddr != null && mask != null) {
					String dest = IpHelper.trimSpaces(destAddr);
					String netmask = IpHelper.trimSpaces(mask);
					if (dest.equals("0.0.0.0") && netmask.equals("0.0.0.0")
							&& cloneSystParamObj.isTransModeUsingStaticIP()) {
						String gateway = IpHelper.trimSpaces(routeParams[i].getGatewayIP());
						if (null != gateway && IpHelper.isValidIp(gateway) && !gateway.equals("0.0.0.0")) {
							txtDefaultGateway.setText(gateway);
							break;
						}
						txtDefaultGateway.clearIp();
						break;
					}
				}
			}
		}
		// In drop-in and transparent modes the DHCP pane must get a config; when none is stored, a
		// disabled one with no pools, reservations or DNS is built. A failure here is printed and
		// populating carries on.
		if (interfaceMode != 2) {
			try {
				DHCPserverObj dropInDhcpObj = cloneSystParamObj.getDropInDhcpObj();
				if (dropInDhcpObj == null) {
					dropInDhcpObj = new DHCPserverObj();
					dropInDhcpObj.setServerType("Disable");
					dropInDhcpObj.clearReservedAddresses();
					dropInDhcpObj.setAddressPoolList(null);
					dropInDhcpObj.setDNSServerList(null);
					dropInDhcpObj.setDNSObj(null);
				}
				dhcpPane.setDHCPConfig(dropInDhcpObj, null, existHAInterface());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// physical interfaces without an address get the default one
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			IPhysicalWirelessInterface physObj = interfaceTableEntryList.get(i).getObj()
					.getPhysicalWirelessInterfaceObj();
			String ip = physObj.getIP();
			// Only "Physical" interfaces are filled in; a null IP or the ConfigUtils null IP
			// counts as unset, and the default comes from the interface number.
			if ("Physical".equals(physObj.getIfType())
					&& (ip == null || ip.equals(ConfigUtils.getNullIP()))) {
				physObj.setIP(getDefaultIP(physObj.getIfNum()));
				physObj.setNetmask(getDefaultMask());
			}
		}
		// Records the LA device names as loaded; outside routed mode this adds nothing because the
		// LA list is empty.
		for (LAIfObj laObj : getCurrentLAList()) {
			origLAIntfs.add(laObj.getIfDevName());
		}
	}

	public InterfaceObj[] getCurrentInterfaceList() {
		Object o = null;
		// Array order follows the interface table's row order.
		InterfaceObj[] objs = new InterfaceObj[interfaceTableEntryList.size()];
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			objs[i] = interfaceTableEntryList.get(i).getObj();
		}
		return objs;
	}

	public List<DHCPserverObj.AddressPoolObj> getOverriddenDHCPAddresses() {
		return overriddenDHCPAddresses;
	}

	/**
	 * Adds the pool only if no equal one is already held.
	 */
	public void setOverriddenDHCPAddresses(DHCPserverObj.AddressPoolObj obj) {
		if (!overriddenDHCPAddresses.contains(obj)) {
			overriddenDHCPAddresses.add(obj);
		}
	}

	/**
	 * Bridges exist only in routed mode; other modes get an empty list, and the result is never
	 * null.
	 */
	@Override
	public ArrayList<BridgeIfObj> getCurrentBridgeList() {
		ArrayList list = null;
		if (interfaceMode == 2) {
			list = pnlBridge.getBridgeList();
		}
		if (list == null) {
			list = new ArrayList<BridgeIfObj>();
		}
		return list;
	}

	public void setBridgeList(ArrayList<BridgeIfObj> list) {
		pnlBridge.setBridges(this, list);
	}

	public void refreshBridgeListPane() {
		pnlBridge.refreshBridgeListPane();
	}

	/**
	 * VLANs exist only in routed mode; other modes get an empty list, and the result is never
	 * null.
	 */
	@Override
	public ArrayList<VLANIfObj> getCurrentVLANList() {
		ArrayList list = null;
		if (interfaceMode == 2) {
			list = pnlVLAN.getVLANList();
		}
		if (list == null) {
			list = new ArrayList<VLANIfObj>();
		}
		return list;
	}

	public void setVLANList(ArrayList<VLANIfObj> list) {
		pnlVLAN.setVLANs(this, list);
	}

	public void refreshVLANListPane() {
		pnlVLAN.refreshVLANListPane();
	}

	/**
	 * Null outside routed mode.
	 */
	public InterfaceObj getCurrentLoopbackIntf() {
		if (interfaceMode != 2) {
			return null;
		}
		return (InterfaceObj) pnlLoopback.getUserObject();
	}

	/**
	 * Link aggregation exists only in routed mode; other modes get an empty list, and the result
	 * is never null.
	 */
	@Override
	public ArrayList<LAIfObj> getCurrentLAList() {
		ArrayList list = null;
		if (interfaceMode == 2) {
			list = pnlLA.getLAList();
		}
		if (list == null) {
			list = new ArrayList<LAIfObj>();
		}
		return list;
	}

	public void setLAList(ArrayList<LAIfObj> list) {
		pnlLA.setLAs(this, list);
	}

	public boolean isSupportAP11v9() {
		return supportAP11v9;
	}

	public boolean isWirelessFirebox() {
		return wirelessFirebox;
	}
}
