package com.oblato.vpm.ui.config;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.bridgeprotocol.BridgeProtocolPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Network settings pane with one tab per feature. It passes itself as the helper to the DNS/WINS,
 * VLAN, bridge, LA, PPPoE, loopback, link monitor and SD-WAN panes.
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
	private static char btnEditMnemonic;
	private static String btnEditSysText;
	private static String btnEditText;
	private static String lblDefaultGatewayText;
	private static String interfaceText;
	private static String winsDNSText;
	private static String dynamicText;
	private static String multiWANText;
	private static String selectIntToEditText1;
	private static String sdWanTabText;
	private static String linkMonitorTabText;
	private static String lblFireboxAddressText;
	private static String lblConfiguredInterfaceText;
	private static String vlanText;
	private static String bridgeText;
	private static String laText;
	private static String enableServerLabelText;
	private static String enableRelayLabelText;
	private static String loopbackText;
	/**
	 * LA support is checked against this model name, so it must hold the target model before
	 * jbInit.
	 */
	private String systemModel = "X550e";
	private IPropertyManager propManager;
	private final JPanel pnlIntfXY = new JPanel();
	private final JPanel pnlInterfacesNew = new JPanel();
	private final JPanel pnlInterfacesTransparent = new JPanel();
	private final JPanel pnlInterfacesRouter = new JPanel();
	private final JPanel pnlFireboxCloudIntf = new JPanel();
	private DHCPConfigPane dhcpPane;
	private final JPanel pnlBridgeVlanID = new JPanel();
	private final JCheckBox ckbBridgeVlanID = new JCheckBox(NetworkPropPane.ckbBrigeVlanIdText);
	private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);
	private final JPanel pnlDefaultGateway = new JPanel();
	private final JLabel lblDefaultGateway = new JLabel();
	private final IPTextField txtDefaultGateway = new IPTextField();
	private final InterfaceTable tblSysInterface = new InterfaceTable(true);
	private final JScrollPane scpSysInterface = new JScrollPane();
	private final InterfaceTable tblInterfaces = new InterfaceTable(false);
	private final JScrollPane scpInterfaces = new JScrollPane();
	private final JButton btnEditSys = new JButton();
	private final JButton btnEdit = new JButton();
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
	private InterfaceObj loopbackIntf = null;

	private final JLabel labelMode = new JLabel(NetworkPropPane.labelModeText);

	private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);

	JPanel pnlDNSWINS = new JPanel();
	private LoopbackPane pnlLoopback;
	private VLANListPane pnlVLAN;
	private BridgeListPane pnlBridge;
	private LinkAggrListPane pnlLA;
	private PPPoEListPane pnlPPPoE = null;
	private BridgeProtocolPane bridgeProtocolPane;

	JTabbedPane tbpCont = new JTabbedPane();

	JPanel pnlDynamicDNS = new JPanel();
	DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();

	JPanel pnlMultiWAN = new JPanel();
	MultiWanPanel pnlMultiWANCont;

	JPanel pnlTopDescr = new JPanel();

	private boolean is114Mode = false;

	private JLabel lblFireboxAddess = new JLabel();

	private JLabel lblConfiguredInterface = new JLabel();
	private JPanel bridgeProtocolPanel;
	private DnsWinsPane m_dnsWinPanel;

	private boolean isBelow12_0Mode = true;

	private LinkMonitorPanel m_linkMonitorPanel;

	private SdWanPanel m_sdWanPanel;
	
	private JScrollPane m_ipv6TableScrollPane = new JScrollPane(m_ipv6AddressTable);
	
	// when set, the IPv6 address table is shown below the system interface table
	private boolean is12_6Mode = false;
	
	/**
	 * Builds every tab and adds them to this pane. propManager, interfaceTableEntryList,
	 * loopbackIntf, systemModel and the mode flags must already be set. Each is read once here.
	 */
	private void jbInit() throws Exception
	{
		// Replaces the empty panel the field started with; this new panel is the one placed in
		// pnlIntfXY.
		pnlTopDescr = createTopDescrPanel();
		
		modeSelector.setEditable(false);
		JPanel pnlMode = new JPanel(new BorderLayout(5, 5));
		pnlMode.add(labelMode, BorderLayout.WEST);
		pnlMode.add(modeSelector, BorderLayout.CENTER);

		// propManager must be a VPMPropertyManager, or this cast throws ClassCastException. The
		// bridge VLAN ID row is built only when its is114Mode() is true.
		if (((VPMPropertyManager) propManager).is114Mode())
		{
			pnlMode.add(pnlBridgeVlanID, BorderLayout.SOUTH);
			pnlBridgeVlanID.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
			pnlBridgeVlanID.setBorder(new EmptyBorder(0, 0, 5, 0));
			int indent = labelMode.getPreferredSize().width;
			// Lines the checkbox up under the mode selector. The FlowLayout puts a 5 px gap before
			// the strut and another after it. With a label 80 px wide, the strut is 75, so the
			// checkbox starts at 5+75+5 = 85. That matches the selector's start: 80 plus the 5 px
			// BorderLayout gap.
			pnlBridgeVlanID.add(Box.createHorizontalStrut(indent - 5));
			pnlBridgeVlanID.add(ckbBridgeVlanID);
			pnlBridgeVlanID.add(spnBridgeVlanID);
			Dimension dim = spnBridgeVlanID.getPreferredSize();
			// Only the width is fixed at 75; the spinner's own preferred height is kept.
			spnBridgeVlanID.setPreferredSize(new Dimension(75, dim.height));
			ckbBridgeVlanID.setSelected(false);
			// The checkbox starts unselected, so the spinner starts disabled. The listener below
			// keeps the two in step after that.
			spnBridgeVlanID.setEnabled(ckbBridgeVlanID.isSelected());
			ckbBridgeVlanID.addItemListener(new ItemListener()
			{

				public void itemStateChanged(ItemEvent evt)
				{
					spnBridgeVlanID.setEnabled(ckbBridgeVlanID.isSelected());
				}
			});
		}
		
		scpSysInterface.getViewport().add(
				tblSysInterface, null);
		scpSysInterface.setPreferredSize(new Dimension(450, 43));
		m_ipv6TableScrollPane.setPreferredSize(new Dimension(450, 43));
		btnEditSys.setText(btnEditSysText);
		btnEditSys.setMargin(new Insets(1, 8, 1, 8));
		lblFireboxAddess.setText(lblFireboxAddressText);

		// The seventh argument is the inverse of the property manager's is114Mode() flag.
		dhcpPane = new DHCPConfigPane(null, null, false, false, false, 0, !((VPMPropertyManager) propManager).is114Mode().booleanValue(), this.propManager);
		dhcpPane.setEnableRelayButtonLabel(enableRelayLabelText, ""); //$NON-NLS-1$
		dhcpPane.setEnableServerButtonLabel(enableServerLabelText, ""); //$NON-NLS-1$
		JPanel pnlBtnEditSys = new JPanel(new BorderLayout());
		pnlBtnEditSys.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
		pnlBtnEditSys.add(btnEditSys, BorderLayout.NORTH);
		pnlBtnEditSys.add(Box.createVerticalStrut(5), BorderLayout.CENTER);
		
		JPanel p = new JPanel(new BorderLayout(5, 5));
		// is12_6Mode is read only while the layout is built. Changing it after jbInit does not
		// move the IPv6 table.
		if(is12_6Mode) {
			JPanel pnlTable = new JPanel(new GridBagLayout());
			pnlTable.add(scpSysInterface, new GridBagConstraints(0, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
							0, 0, 5, 0), 0, 0));
			pnlTable.add(m_ipv6TableScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
			// The glue takes weight 1.0 and absorbs the extra height, so both tables stay packed
			// at the top.
			pnlTable.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			p.add(pnlTable, BorderLayout.NORTH);
			p.add(dhcpPane, BorderLayout.CENTER);
		}else{
			p.add(scpSysInterface, BorderLayout.NORTH);
			p.add(dhcpPane, BorderLayout.CENTER);
		}
		
		pnlInterfacesTransparent.setLayout(new BorderLayout(5, 5));
		pnlInterfacesTransparent.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		pnlInterfacesTransparent.add(lblFireboxAddess, BorderLayout.NORTH);
		pnlInterfacesTransparent.add(p, BorderLayout.CENTER);
		pnlInterfacesTransparent.add(pnlBtnEditSys, BorderLayout.EAST);

		scpInterfaces.getViewport().add(
				tblInterfaces, null);
		scpInterfaces.setPreferredSize(new Dimension(450, 300));
		btnEdit.setText(btnEditText);
		btnEdit.setMnemonic(btnEditMnemonic);
		btnEdit.setMargin(new Insets(1, 8, 1, 8));
		lblConfiguredInterface.setText(lblConfiguredInterfaceText);

		JPanel pnlBtnEdit = new JPanel(new BorderLayout());
		pnlBtnEdit.add(btnEdit, BorderLayout.NORTH);
		pnlInterfacesRouter.setLayout(new BorderLayout(5, 5));
		pnlInterfacesRouter.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		pnlInterfacesRouter.add(lblConfiguredInterface, BorderLayout.NORTH);
		pnlInterfacesRouter.add(scpInterfaces, BorderLayout.CENTER);
		pnlInterfacesRouter.add(pnlBtnEdit, BorderLayout.EAST);

		lblDefaultGateway.setText(lblDefaultGatewayText);
		txtDefaultGateway.setPreferredSize(new Dimension(150, 20));
		JPanel pnlDefaultGatewaySub = new JPanel(new FlowLayout(FlowLayout.LEADING,5,5));
		pnlDefaultGatewaySub.add(lblDefaultGateway);
		pnlDefaultGatewaySub.add(txtDefaultGateway);
		pnlDefaultGateway.setLayout(new BorderLayout(5, 5));
		pnlDefaultGateway.add(pnlDefaultGatewaySub, BorderLayout.NORTH);

		JPanel pnlCenter = new JPanel(new BorderLayout(5, 5));
		pnlCenter.add(pnlInterfacesTransparent, BorderLayout.NORTH);
		pnlCenter.add(pnlInterfacesRouter, BorderLayout.CENTER);
		pnlCenter.add(pnlDefaultGateway, BorderLayout.SOUTH);
		// Wraps the interface tables and the gateway row so they scroll inside the Interfaces tab
		// instead of stretching it.
		JScrollPane pnlCenterScrollPane = new JScrollPane(pnlCenter);

		pnlInterfacesNew.setLayout(new BorderLayout(5, 8));
		pnlInterfacesNew.add(pnlMode, BorderLayout.NORTH);
		pnlInterfacesNew.add(pnlCenterScrollPane, BorderLayout.CENTER);

		pnlIntfXY.setLayout(new BorderLayout(5, 8));
		pnlIntfXY.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		pnlIntfXY.add(pnlTopDescr, BorderLayout.NORTH);
		pnlIntfXY.add(pnlInterfacesNew, BorderLayout.CENTER);

		pnlVLAN = new VLANListPane(propManager, this);

		pnlBridge = new BridgeListPane(propManager, this);
		pnlLA = new LinkAggrListPane(propManager, this);

		// isSecPppoeEnabled reads interfaceTableEntryList, so that list must be filled before
		// jbInit runs. A null list throws NullPointerException here.
		pnlPPPoE = new PPPoEListPane(propManager, this, isSecPppoeEnabled());
		bridgeProtocolPane = new BridgeProtocolPane(propManager, BridgeProtocolPane.Source.INTERFACE);
		pnlVLAN.setVLANs(this, null);
		pnlBridge.setBridges(this, null);
		pnlLA.setLAs(this, null);
		m_dnsWinPanel = new DnsWinsPane(propManager, this);
		pnlDNSWINS.setLayout(new BorderLayout(5, 5));
		pnlDNSWINS.setBorder(BorderFactory.createEmptyBorder(2, 8, 5, 4));
		pnlDNSWINS.add(m_dnsWinPanel, BorderLayout.NORTH);
		pnlDynamicDNS.setLayout(new BorderLayout(5, 5));
		pnlDynamicDNS.add(pnlDynamicDNSCont, BorderLayout.NORTH);
		pnlDynamicDNS.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pnlMultiWAN.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pnlMultiWAN.setLayout(new BorderLayout(5, 5));
		pnlMultiWANCont = new MultiWanPanel(propManager);
		pnlMultiWAN.add(pnlMultiWANCont, BorderLayout.NORTH);

		// loopbackIntf is passed as it is at this point, and it may still be null.
		pnlLoopback = new LoopbackPane(propManager, this, loopbackIntf);

		m_linkMonitorPanel = new LinkMonitorPanel(propManager, this);
		
		m_sdWanPanel = new SdWanPanel(propManager, this);

		// Cloud models get the cloud interface panel in place of pnlIntfXY. They also lose the LA,
		// bridge, VLAN, bridge protocol, DNS/WINS, multi-WAN, link monitor, SD-WAN and PPPoE tabs.
		// Tabs appear in the order they are added here.
		boolean cloudModel = ConfigUtils.isCloudModel(propManager);
		if (!cloudModel)
		{
			tbpCont.add(pnlIntfXY, interfaceText);
		}
		else
		{
			initFireboxCloudIntfPanel();
			tbpCont.add(pnlFireboxCloudIntf, interfaceText);
		}

		// conditionally add LA tab
		if (((VPMPropertyManager) propManager).is114Mode() && ModelInfo.supportsLA(this.systemModel) && !cloudModel)
		{
			tbpCont.add(pnlLA, laText);
		}

		if (!cloudModel)
		{
			tbpCont.add(pnlBridge, bridgeText);
			tbpCont.add(pnlVLAN, vlanText);
		}

		// conditionally add loopback tab
		if (!ConfigUtils.isBelowVersion119(propManager))
		{
			tbpCont.add(pnlLoopback, loopbackText);

			bridgeProtocolPanel = new JPanel();
			bridgeProtocolPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			bridgeProtocolPanel.setLayout(new BorderLayout(5, 5));
			bridgeProtocolPanel.add(bridgeProtocolPane, BorderLayout.NORTH);
			if (!cloudModel)
			{
				// Index -1 appends at the end, the same as adding without an index.
				tbpCont.add(bridgeProtocolPanel, "Bridge Protocols", -1);
			}
		}

		if (!cloudModel)
		{
			tbpCont.add(pnlDNSWINS, winsDNSText);
			tbpCont.add(pnlDynamicDNS, dynamicText);
			tbpCont.add(pnlMultiWAN, multiWANText);
		}
		else
		{
			tbpCont.add(pnlDynamicDNS, dynamicText);
		}

		// link monitor and SD-WAN tabs
		if (!isBelow12_0Mode && !cloudModel)
		{
			tbpCont.add(m_linkMonitorPanel, linkMonitorTabText);
			
			tbpCont.add(m_sdWanPanel, sdWanTabText);
		}

		// This uses the is114Mode field, not the property manager's is114Mode() checked above. The
		// PPPoE pane is built in both cases but added only here.
		if (is114Mode && !cloudModel)
		{
			tbpCont.add(pnlPPPoE, "PPPoE");
		}

		this.setLayout(new BorderLayout(5, 5));
		this.add(tbpCont, BorderLayout.CENTER);
	}

	/**
	 * Returns true as soon as one entry's physical interface is enabled, external and has an
	 * external PPPoE object. It returns false for an empty list or for entries with no physical
	 * interface.
	 */
	private boolean isSecPppoeEnabled()
	{
		for (int i = 0; i < interfaceTableEntryList.size(); i++)
		{
			InterfaceObj intfObj = ((InterfaceTableEntry) interfaceTableEntryList.get(i)).getObj();
			PhysicalIfObj phyIntf = intfObj.getPhysicalIfObj();
			// The null checks come first, so entries without a physical or external object are
			// skipped rather than throwing.
			if (phyIntf != null && phyIntf.getExternalIfObj() != null
					&& phyIntf.getExternalIfObj().getType().equals("PPPoE")
					&& phyIntf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) && phyIntf.getEnabled())
			{
				return true;
			}
		}
		return false;
	}

	private JPanel createTopDescrPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		String selectIntToEditText1 = NetworkPropPane.selectIntToEditText1;
		panel.add(new JLabel(selectIntToEditText1), BorderLayout.CENTER);
		return panel;
	}

}
