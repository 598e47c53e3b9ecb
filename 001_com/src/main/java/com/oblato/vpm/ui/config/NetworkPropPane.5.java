package com.oblato.vpm.ui.config;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Property pane to edit a SystemParamsObj object.
 * 
 */
public class NetworkPropPane extends AbstractPropPane
{
	static Logger logger  = Logger.getLogger(NetworkPropPane.class);
	private static String ckbTransparentModeText8;
	private static String identicalIPAddressMsg;
	private static String defGatewayIsNetworkAddressMsg;
	private static String defGatewayIPExtSubnetMsg;

	private static final String[] INTERFACE_MODES11;



	// / License Information
	private int licInfs = 4;

	// / Configuration data

	// 0 and 1 are the bridge and drop-in modes, 2 is the routed (firewall) mode
	private int interfaceMode = 2;
	private IPropertyManager propManager;
	private SystemParamsObj cloneSystParamObj;

	// Interface Panel
	private final JPanel pnlInterfacesTransparent = new JPanel();
	private DHCPConfigPane dhcpPane;
	private final JPanel pnlBridgeVlanID = new JPanel();
	private final JCheckBox ckbBridgeVlanID = new JCheckBox(ckbBrigeVlanIdText);
	private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);
	private final JPanel pnlDefaultGateway = new JPanel();

	private TableListModel intfTblLstMdl;

	private final InterfaceTable tblInterfaces = new InterfaceTable(false);
	private ArrayList sysInterfaceTableEntryList;
	private final JButton btnEdit = new JButton();

	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

	private final MyComboBoxModel modeSelectorModel1 = new MyComboBoxModel(INTERFACE_MODES1);		// all interfaces disabled
	private final MyComboBoxModel modeSelectorModel2 = new MyComboBoxModel(INTERFACE_MODES2);		// multi ISP mode
	private final MyComboBoxModel modeSelectorModel3 = new MyComboBoxModel(INTERFACE_MODES3);		// firecluster mode
	private final MyComboBoxModel modeSelectorModel4 = new MyComboBoxModel(INTERFACE_MODES4);		// enable all routing modes
	private final MyComboBoxModel modeSelectorModel5 = new MyComboBoxModel(INTERFACE_MODES5);		// static/dynamic NAT
	private final MyComboBoxModel modeSelectorModel6 = new MyComboBoxModel(INTERFACE_MODES6);		// static routing
	private final MyComboBoxModel modeSelectorModel7 = new MyComboBoxModel(INTERFACE_MODES7);		// Modem mode
	private final MyComboBoxModel modeSelectorModel8 = new MyComboBoxModel(INTERFACE_MODES8);		// Firecluster active-active mode
	private final MyComboBoxModel modeSelectorModel9 = new MyComboBoxModel(INTERFACE_MODES9);		// static + dynamic routing
	private final MyComboBoxModel modeSelectorModel10 = new MyComboBoxModel(INTERFACE_MODES10);	    // mobile VPN mode 2
	private final MyComboBoxModel modeSelectorModel11 = new MyComboBoxModel(INTERFACE_MODES11);	    // mobile VPN mode 1

	private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);

	// Tables
	private VLANListPane pnlVLAN;
	private BridgeListPane pnlBridge;
	private LinkAggrListPane pnlLA;
	private PPPoEListPane pnlPPPoE = null;

	// DNS and WINS
	private final JTextField txtDomain = new JTextField();
	private JList lstDNSServers = new JList(new DefaultListModel());
    private final DualIPv4IPv6HostField txtDNSServer = new DualIPv4IPv6HostField();
	private JButton btnAddDNSServer = new JButton(addTxt);
	private JButton btnRemoveDNSServer = new JButton(removeTxt);

	private final IPTextField txtWinsServer1 = new IPTextField();
	private final IPTextField txtWinsServer2 = new IPTextField();

	JTabbedPane tbpCont = new JTabbedPane();
	// MultiWAN Load Balancing
	private final JPanel pnlMultiWan = new JPanel();
	private String multiWanOrderStr = "";
	private boolean is114Mode = false;
	private boolean supportAP11v9 = false;
	private boolean wirelessFirebox = false;

	private class MyComboBoxModel extends DefaultComboBoxModel
	{
		Hashtable<String, Boolean> statusTable = new Hashtable<String, Boolean>();

		public MyComboBoxModel(Object[] items)
		{
			super(items);
		}

		public void clearStatusTable()
		{
			statusTable.clear();
		}

		public void setStatusAt(boolean status, int i)
		{
			statusTable.put(String.valueOf(i), new Boolean(status));
		}

		public boolean getStatusAt(int i)
		{
			Boolean status = statusTable.get(String.valueOf(i));
			// Statuses are keyed by index as a string. Only indices 0 and 1 are ever set here, so
			// every other entry is enabled. An index of -1 from getIndexOf for an item not in the
			// list is also enabled unless set.
			if (status == null)			// default status
			{
				return true;
			}
			return status.booleanValue();
		}

		/**
		 * Disabled entries cannot be picked: the request is dropped without notice and the
		 * previous selection stays. null always passes, to clear the selection.
		 */
		@Override
		public void setSelectedItem(Object obj)
		{
			if (obj == null)
			{
				super.setSelectedItem(obj);
			}
			else if (getStatusAt(getIndexOf(obj)))
			{
				super.setSelectedItem(obj);
			}
		}
	}

	private void syncValues()
	{
		// In mode 0 or 1 the system settings are taken from the first interface
		if (interfaceMode == 1 ||
				interfaceMode == 0)
		{
			// Modes 0 and 1 depend on sysInterfaceTableEntryList having at least one entry.
			InterfaceObj ethIntObj = ((InterfaceTableEntry)sysInterfaceTableEntryList.get(0)).getObj();
			cloneSystParamObj.setTransModeSystIP(ethIntObj.getPhysicalIfObj().getIP());
			cloneSystParamObj.setTransModeSystMask(ethIntObj.getPhysicalIfObj().getNetmask());
			cloneSystParamObj.setSystemGateway(ethIntObj.getPhysicalIfObj().getGateway());
			cloneSystParamObj.setDropInMode(new Boolean(interfaceMode == 1));
			if (interfaceMode == 1) 
			{
				// In drop-in mode the DHCP server object takes the interface IP and netmask before
				// it is stored.
				DHCPserverObj dhcpServerObj = dhcpPane.getDHCPserverObj();
				dhcpServerObj.setIP(ethIntObj.getPhysicalIfObj().getIP());
				dhcpServerObj.setNetmask(ethIntObj.getPhysicalIfObj().getNetmask());
				cloneSystParamObj.setDropInDhcpObj(dhcpServerObj);				
			}
			else if (((VPMPropertyManager)propManager).is114Mode()) 
			{
				// The bridge VLAN ID, 1 to 4094, is saved only when the box is ticked; otherwise
				// null clears it.
				if (ckbBridgeVlanID.isSelected()) cloneSystParamObj.setBridgeVlanID(spnBridgeVlanID.getLegalValue());
				else cloneSystParamObj.setBridgeVlanID(null);
			}
			updateGatewayAndRelatedHosts(ethIntObj.getPhysicalIfObj().getGateway(), cloneSystParamObj);
		}
		else
		{
			cloneSystParamObj.setDropInMode(new Boolean(false));
			cloneSystParamObj.setTransModeSystIP("0.0.0.0");
			cloneSystParamObj.setTransModeSystMask("0.0.0.0");
			cloneSystParamObj.setDropInDHCP(0);
		}

		// 保存域名
		cloneSystParamObj.getDNSParam().setDomainName(txtDomain.getText().trim());

		// 保存DNS服务器
		cloneSystParamObj.getDNSParam().clearDNSServers();
		Enumeration enumeration =
			((DefaultListModel) lstDNSServers.getModel()).elements();
		while (enumeration.hasMoreElements())
		{
			String serverIP = (String)enumeration.nextElement();
			// Entries that are neither a valid host nor an IPv6 address are skipped without
			// notice.
			if (IpHelper.isValidHost(serverIP) || IpHelper.isValidIPv6(serverIP))
			{
				cloneSystParamObj.getDNSParam().addDNSServer(serverIP);
			}
		}

		// 保存 WINS 服务器
		cloneSystParamObj.clearWinsServers();
		String serverIP;
		if ((serverIP = txtWinsServer1.getText()) != null)
		{
			cloneSystParamObj.addWinsServer(serverIP);
		}
		if ((serverIP = txtWinsServer2.getText()) != null)
		{
			cloneSystParamObj.addWinsServer(serverIP);
		}

		// VLAN 、 Bridge、Link Aggregate、PPPoE
		pnlVLAN.syncValues(ConfigUtils.getVLANObjects(propManager));
		pnlBridge.syncValues(ConfigUtils.getBridgeObjects(propManager));
		pnlLA.syncValues(ConfigUtils.getLAObjects(propManager));
		pnlPPPoE.syncValues();
	}

	/**
	 * Returns true if at least one DNS server is in the list.
	 */
	public boolean checkDNSconfigured()
	{
		return lstDNSServers.getModel().getSize() > 0;
	}

	/**
	 * Shows the default gateway panel only in mode 2 when no interface is
	 * external and not all interfaces are disabled; hides it otherwise.
	 */
	public void setDefaultGatewayStatus()
	{
		if (interfaceMode == 2 &&
				noExternalIntf() && !allInterfaceDisabled())
		{
			pnlDefaultGateway.setVisible(true);
		}
		else
		{
			pnlDefaultGateway.setVisible(false);
		}
	}

	private void guiComponentsState() {
		// Enable/disable the edit system properties button appropriately
		setEditSysPropertiesButtonState();

		// Enable/disable edit button appropriately
		int selectedRowIndex = tblInterfaces.getSelectedRow();
        boolean editStatus = false;
        if (selectedRowIndex >= 0 &&
                        selectedRowIndex < interfaceTableEntryList.size() && selectedRowIndex < licInfs) {
            editStatus = true;
        }
		btnEdit.setEnabled(editStatus);

		// Show/hide panels and enable/disable tabs according to the interface mode
		interfaceMode = modeSelector.getSelectedIndex();
		if (interfaceMode == 1) {
			dhcpPane.setVisible(true);
			pnlBridgeVlanID.setVisible(false);
			pnlInterfacesTransparent.setVisible(true);
			tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), false);
			tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), false);
			if (is114Mode) tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), false);
			// The link aggregation tab may not be in tbpCont, so its index is checked for -1
			// before use. The PPPoE tab is touched only in 114 mode.
			if (tbpCont.indexOfComponent(pnlLA) != -1) {
				tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), false);
			}
		} else if (interfaceMode == 0) {
			dhcpPane.setVisible(false);
			pnlBridgeVlanID.setVisible(true);
			pnlInterfacesTransparent.setVisible(true);
			tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), false);
			tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), false);
			if (is114Mode) tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), false);
			if (tbpCont.indexOfComponent(pnlLA) != -1) {
				tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), false);
			}
		} else {
			pnlBridgeVlanID.setVisible(false);
			pnlInterfacesTransparent.setVisible(false);
			tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), true);
			tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), true);
			if (is114Mode) tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), true);
			if (tbpCont.indexOfComponent(pnlLA) != -1) {
				tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), true);
			}
		}

		// 仅当我们处于防火墙模式且没有外部接口时，才使可见性为真 -例如，所有的接口都是内部的。
		if (interfaceMode == 2
				&& noExternalIntf() && !allInterfaceDisabled()) {
			pnlDefaultGateway.setVisible(true);
		} else {
			pnlDefaultGateway.setVisible(false);
		}

		// Only visible in firewall mode and more than one external interface
		pnlMultiWan.setVisible(interfaceMode == 2? moreThanOneExternalIntf() : false);

		intfTblLstMdl.updateContents();
		// 禁用所有路由
        if (allInterfaceDisabled())
        {
            modeSelector.setModel(modeSelectorModel1);
            modeSelectorModel1.setStatusAt(false, 1);
            modeSelectorModel1.setStatusAt(false, 0);
        }
		//多ISP模式
		else if (getExternalInterfaceCount() > 1)

		{
			modeSelector.setModel(modeSelectorModel2);
			modeSelectorModel2.setStatusAt(false, 1);
			modeSelectorModel2.setStatusAt(false, 0);
		}
        else if (isFireClusterEnabled())
        {
            if (isFireClusterAAMode())
            {
                modeSelector.setModel(modeSelectorModel8);
                modeSelectorModel8.setStatusAt(false, 1);
                modeSelectorModel8.setStatusAt(false, 0);
            }
            else
            {
                modeSelector.setModel(modeSelectorModel3);
                modeSelectorModel3.setStatusAt(true, 1);
                modeSelectorModel3.setStatusAt(false, 0);
            }

		}
        // 动态NAT模式
        else if (isStaticDynamicNATEnabled())
		{
			modeSelector.setModel(modeSelectorModel5);
			modeSelectorModel5.setStatusAt(false, 0);
		}
        // 静态路由模式
        else if (isStaticDynamicRoutesEnabled()) {
            if (!isDynamicRoutesEnabled()) {
                modeSelector.setModel(modeSelectorModel6);
                modeSelectorModel6.setStatusAt(false, 0);
            } else {
                modeSelector.setModel(modeSelectorModel9);
                modeSelectorModel9.setStatusAt(false, 0);
                modeSelectorModel9.setStatusAt(false, 1);
            }
        }
		else if (isModemEnabled())
		{
			modeSelector.setModel(modeSelectorModel7);
			modeSelectorModel7.setStatusAt(false, 0);
		}
		else
		{
			modeSelector.setModel(modeSelectorModel4);
			modeSelectorModel4.setStatusAt(true, 1);
			modeSelectorModel4.setStatusAt(true, 0);
		}

		if (getMobileVpnMode() == 2) 
		{
			modeSelector.setModel(modeSelectorModel10);
			modeSelectorModel10.setStatusAt(false, 1);
			modeSelectorModel10.setStatusAt(false, 0);
		} 
		else if (getMobileVpnMode() == 1) 
		{
			MyComboBoxModel currentModel = modeSelectorModel11;
			MyComboBoxModel modelInUse = (MyComboBoxModel )modeSelector.getModel();
			// Keep the disabled entry at index 1 of the model chosen above
			if (!modelInUse.getStatusAt(1)) 
			{
				// Index 1 of the mobile VPN list takes the label of the disabled index 1 entry
				// from the model chosen above, so that entry and its disabled status carry over. A
				// new model is built on each call for this; modeSelectorModel11 is used as is only
				// when index 1 was enabled.
				Object[] powerset = Arrays.copyOf(INTERFACE_MODES11, INTERFACE_MODES11.length);
				powerset[1] = 
					(String )modelInUse.getElementAt(1);
				currentModel = new MyComboBoxModel(powerset);
				currentModel.setStatusAt(false, 1);
			}
			currentModel.setStatusAt(false, 0);
			modeSelector.setModel(currentModel);
		}
		
		// Wireless Firebox: with any wireless interface enabled, mode 1 is replaced and disabled
		if (supportAP11v9 && wirelessFirebox) 
		{
			MyComboBoxModel modelInUse = (MyComboBoxModel )modeSelector.getModel();
			if (modelInUse.getStatusAt(1)) 
			{
				// Index 1 is replaced and disabled only when at least one of ath0 to ath3 has its
				// wireless interface enabled.
				InterfaceObj[] ifObjs 
					= (InterfaceObj[] )propManager.getPropList("interface");
				InterfaceObj ath0If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath0");
				InterfaceObj ath1If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath1");
				InterfaceObj ath2If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath2");
				InterfaceObj ath3If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath3");
				if (ath0If.getWirelessIfObj().getEnabled() 
						|| ath1If.getWirelessIfObj().getEnabled()
						|| ath2If.getWirelessIfObj().getEnabled()
						|| ath3If.getWirelessIfObj().getEnabled()) 
				{
					// The change is made on the model instance in use, which may be one of the
					// shared modeSelectorModel fields. It stays for later calls that reuse that
					// model, and the status check above keeps it from being replaced twice.
					modelInUse.removeElementAt(1);					
					modelInUse.insertElementAt(ckbTransparentModeText8, 1);
					modelInUse.setStatusAt(false, 1);
				}
			}
		}
		

		// interfaceMode was read before the model swaps, so the same index is selected again in
		// the new model. If that index is disabled there, the model refuses it and keeps its own
		// selection, while interfaceMode keeps the index read above.
		modeSelector.setSelectedIndex(interfaceMode);
	}

	/**
	 * Based on the current selections in the list of DNS servers, enables/disables
	 * add and remove buttons appropriately.
	 */
	private void guiComponentsStateDNSServers() {
		// Max of 3 DNS servers.
		if (lstDNSServers.getModel().getSize() >= 3)
			btnAddDNSServer.setEnabled(false);
		else
			btnAddDNSServer.setEnabled(!txtDNSServer.isEmpty());

		Object[] selectedObjList = lstDNSServers.getSelectedValuesList().toArray();
		btnRemoveDNSServer.setEnabled (selectedObjList.length > 0);
	}

	/*
	 * Returns true only if no interface has the property "external"
	 */
	private boolean noExternalIntf()
	{
		boolean result = true;
		for (int i = 0 ; i < interfaceTableEntryList.size() ; i++)
		{
			if (((InterfaceTableEntry )interfaceTableEntryList.get(i)).getProperty().equals
					(ConfigConst.IF_PROP_EXTERNAL))
			{
				result = false;
				break;
			}
		}

		ArrayList vlans = this.getCurrentVLANList();
		if (vlans != null)
		{
			Iterator itr = vlans.iterator();
			while (itr.hasNext())
			{
				VLANIfObj vif = (VLANIfObj )itr.next();
				if (vif.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
				{
					result = false;
					break;
				}
			}
		}

		ArrayList las = this.getCurrentLAList();
		if (las != null)
		{
			Iterator itr = las.iterator();
			while (itr.hasNext())
			{
				LAIfObj lif = (LAIfObj )itr.next();
				if (lif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
				{
					result = false;
					break;
				}
			}
		}

		return result;
	}

	/*
	 * Returns true only if all interface has the property "disabled"
	 */
	private boolean allInterfaceDisabled()
	{
		// An empty interface list counts as all disabled.
		boolean result = true;
		for (int i = 0 ; i < interfaceTableEntryList.size() ; i++)
		{
			if (!((InterfaceTableEntry)interfaceTableEntryList.get(i)).getProperty().equals
					(ConfigConst.IF_PROP_DISABLED))
			{
				result = false;
				break;
			}
		}
		return result;
	}

	public int numberOfEnabledInterfaces()
	{
		int activeInterfaces = 0;
		for(int i = 0; i < interfaceTableEntryList.size(); i++)
		{
			if( !((InterfaceTableEntry)interfaceTableEntryList.get(i)).getProperty().equals(ConfigConst.IF_PROP_DISABLED))
			{
				activeInterfaces++;
			}
		}
		return activeInterfaces;
	}
	
	public boolean isInfSptAutoMapping(int intfPos)
	{
		// An out-of-range intfPos throws from ArrayList.get rather than returning false.
		InterfaceTableEntry entry = interfaceTableEntryList.get(intfPos);
		if (entry != null)
		{
			String propName = entry.getProperty();

			// Disabled and HA interfaces do not support auto mapping
			if(propName.equals(ConfigConst.IF_PROP_DISABLED)      // DISABLED INTF 
					|| propName.equals(ConfigConst.IF_PROP_HA))   // HA INTF
			{
				return false;
			}
			return true;

		}
		return false;
	}

	/*
	 * Returns true if more than one interface (physical, VLAN, link aggregation
	 * or secondary PPPoE) has the property "external".
	 * Also rebuilds multiWanOrderStr from the external physical interfaces.
	 */
	private boolean moreThanOneExternalIntf()
	{
		int count = 0;
		for (int i = 0 ; i < interfaceTableEntryList.size() ; i++)
		{
			InterfaceTableEntry ite = ((InterfaceTableEntry)interfaceTableEntryList.get(i));
			if (ite.getObj().getPhysicalIfObj() != null && 
					ite.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL))
			{
				if (0 != count)
				{
					multiWanOrderStr = multiWanOrderStr + "\u2192" +
						ite.getObj().getPhysicalWirelessInterfaceObj().getIfNum();				
				}
				else
				{
                    multiWanOrderStr = "" + ite.getObj().getPhysicalWirelessInterfaceObj().getIfNum();
				}
				count++;
			}
		}

		ArrayList vlans = this.getCurrentVLANList();
		if (vlans != null)
		{
			Iterator itr = vlans.iterator();
			while (itr.hasNext())
			{
				VLANIfObj vif = (VLANIfObj )itr.next();
				if (vif.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
				{
					count++;
				}
			}
		}

		ArrayList las = this.getCurrentLAList();
		if (las != null)
		{
			Iterator itr = las.iterator();
			while (itr.hasNext())
			{
				LAIfObj lif = (LAIfObj )itr.next();
				if (lif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
				{
					count++;
				}
			}
		}

		// Each secondary PPPoE interface counts as external. For example, one external physical
		// interface plus one secondary PPPoE interface gives a count of 2, which is true.
		count += pnlPPPoE.getCurrentSecPPPoEIfObjList().length;

		if (count > 1) { return true; }
		return false;
	}

	/*
	 * @param ip dotted IP
	 * @param netmask dotted netmask
	 * @param gateway dotted IP
	 * @return true if interface mode is firewall mode; in mode 0 or 1, if 
	 * IP, netmask and gateway are all nonempty, false unless
	 * { 1. IP != gateway,
	 *   2. the gateway is not a network address,
	 *   3. IP and gateway are on the same network.
	 * }
	 */
	private boolean isValidDropInModeInterface(String ip, String netmask, String gateway)
	{
		return isValidDropInModeInterface(ip, netmask, gateway, true);   //show error msg
	}

	private boolean isValidDropInModeInterface(String ip, String netmask, String gateway, boolean showError)
	{
		if (interfaceMode == 2)
		{
			return true;	// for firewall mode, we do not have the following restrictions
		}

		// If any of IP, netmask or gateway is null or empty, the interface passes. Only the first
		// failing check shows its error.
		if ( (ip != null) && ( ip.length() != 0) && (netmask != null)
				&& (netmask.length() != 0) && (gateway != null)
				&& (gateway.length() != 0) )
		{
			if ( ip.equals(gateway) )
			{
				if ( showError )
				{
					UtilDialog.error
					(getTopLevelAncestor(), identicalIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}

				return false;
			}
			else if ( IpHelper.isNetwork(IpHelper.toSlashIP(gateway, netmask)) )
			{
				if ( showError )
				{
					UtilDialog.error
					(getTopLevelAncestor(), defGatewayIsNetworkAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}

				return false;
			}
			else
			{
				try
				{
					int addr1 = IpHelper.toInt(ip);
					int mask = IpHelper.toInt(netmask);
					int addr2 = IpHelper.toInt(gateway);

					// IP and gateway must have the same network address
					if ( IpHelper.getNetwork(addr1, mask) != IpHelper.getNetwork(addr2, mask) )
					{
						if ( showError )
						{
							UtilDialog.error
							(getTopLevelAncestor(), defGatewayIPExtSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						}

						return false;
					}
				}
				catch (IpHelperException ihe)
				{
					ihe.printStackTrace();
					logger.error(ihe.getMessage(), ihe);
					if ( showError )
					{
						UtilDialog.error
						(getTopLevelAncestor(), "Caught exception while verifying interface IP address" +
								" and default gateway.\n" + ihe.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
					}

					return false;
				}

				return true;
			}
		}
		else
		{
			return true;
		}
	}

	/**
	 * In mode 0 or 1, checks the IP address, netmask and gateway of the
	 * first interface; always true in other modes.
	 */
	private boolean checkExternalIntfGateways()
	{
		// Only the first system interface is checked, with error dialogs shown.
		if ((interfaceMode == 1) ||
				(interfaceMode == 0))
		{

			InterfaceTableEntry tblEntry = 
				(InterfaceTableEntry )sysInterfaceTableEntryList.get(0);
			InterfaceObj obj = tblEntry.getObj();

			if (!isValidDropInModeInterface(obj.getPhysicalIfObj().getIP(),
					obj.getPhysicalIfObj().getNetmask(),
					obj.getPhysicalIfObj().getGateway()))
			{
				return false;
			}

		}

		return true;
	}
}
