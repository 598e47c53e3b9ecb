package com.oblato.vpm.ui.config;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class NetworkPropPane extends AbstractPropPane {

	// UI texts
	private static char btnEditMnemonic;
	private static String btnEditSysText;
	private static String btnEditText;
	private static String lblDefaultGatewayText;
	private static String interfaceText;
	private static String lblDomainText;
	private static String lblDNSServersText;
	private static String lblWinsServersText;
	private static String dnsServersText;
	private static String winsServersText;
	private static String winsDNSText;
	private static String dynamicText;
	private static String multiWANText;
	private static String selectIntToEditText1;
	private static String vlanText;
	private static String bridgeText;
	private static String laText;
	private static String enableServerLabelText;
	private static String enableRelayLabelText;

	// System model
	private String systemModel = "X550e";
	private IPropertyManager propManager;

	// components
	private final JPanel pnlIntfXY = new JPanel();
	private final JPanel pnlInterfacesNew = new JPanel();
	private final JPanel pnlInterfacesTransparent = new JPanel();
	private final JPanel pnlInterfacesRouter = new JPanel();
	private DHCPConfigPane dhcpPane;
	private final JPanel pnlBridgeVlanID = new JPanel();
	private final JCheckBox ckbBridgeVlanID = new JCheckBox(ckbBrigeVlanIdText);
	/**
	 * The bounds 1 and 4094 match the usable 802.1Q VLAN ID range.
	 */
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

	// Source data.
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

	private final JLabel labelMode = new JLabel(labelModeText);
	private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);
	private final JPanel pnlDNS = new JPanel();

	private final JPanel pnlWins = new JPanel();

	JPanel pnlDNSWINS = new JPanel();
	private final JPanel pnlWinsDnsCont = new JPanel();
	private VLANListPane pnlVLAN;
	private BridgeListPane pnlBridge;
	private LinkAggrListPane pnlLA;
	
	private PPPoEListPane pnlPPPoE = null;

	private final JLabel lblDomain = new JLabel();
	private final JTextField txtDomain = new JTextField();
	private final JLabel lblDNSServers = new JLabel();
	private JScrollPane scpDNSServers = new JScrollPane();
	private JList lstDNSServers = new JList(new DefaultListModel());
	private final DualIPv4IPv6HostField txtDNSServer = new DualIPv4IPv6HostField();
	private JButton btnAddDNSServer = new JButton(addTxt);
	private JButton btnRemoveDNSServer = new JButton(removeTxt);
	private final JLabel lblWinsServers = new JLabel();
	private final IPTextField txtWinsServer1 = new IPTextField();
	private final IPTextField txtWinsServer2 = new IPTextField();
	private JLabel lblIPv4IPv6AddrNote = new JLabel(ipv4IPv6AddrNote);
	private JLabel lblIPv4AddrNote = new JLabel(ipv4AddrNote);

	JTabbedPane tbpCont = new JTabbedPane();
	JPanel pnlDynamicDNS = new JPanel();
	DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();
	JPanel pnlMultiWAN = new JPanel();
	MultiWanPanel pnlMultiWANCont = new MultiWanPanel();
	// top description label
	JPanel pnlTopDescr = new JPanel();
	private boolean is114Mode = false;

	// ////////////////////////////////////////////////////////////
	// //////// Global Setting-Network Interface
	// //////// //////////////////
	// ////////////////////////////////////////////////////////////
	private void jbInit() throws Exception {
		// This replaces the panel created by the field initializer, so it must run before
		// pnlIntfXY adds pnlTopDescr below.
		pnlTopDescr = createTopDescrPanel();
		// interfaces panel
		modeSelector.setEditable(false);
		JPanel pnlModeRow = new JPanel(new BorderLayout(5, 5));
		pnlModeRow.add(labelMode, BorderLayout.WEST);
		pnlModeRow.add(modeSelector, BorderLayout.CENTER);
		// The cast requires propManager to be a VPMPropertyManager that is already set before
		// jbInit runs. Any other IPropertyManager throws ClassCastException, and a null one throws
		// NullPointerException.
		if (((VPMPropertyManager)propManager).is114Mode()) {
			pnlModeRow.add(pnlBridgeVlanID, BorderLayout.SOUTH);
			pnlBridgeVlanID.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
			pnlBridgeVlanID.setBorder(new EmptyBorder(0, 0, 5, 0));
			// indent the VLAN ID row to line up with the mode selector
			int cx = labelMode.getPreferredSize().width;
			// The FlowLayout puts a 5 px gap before the strut and another after it, so the check
			// box starts where the mode selector does. For example, a label 60 px wide gives a 55
			// px strut spanning 5 to 60, and the check box starts at 65, matching the selector at
			// 60 plus the 5 px gap.
			pnlBridgeVlanID.add(Box.createHorizontalStrut(cx - 5));
			pnlBridgeVlanID.add(ckbBridgeVlanID);
			pnlBridgeVlanID.add(spnBridgeVlanID);
			Dimension size = spnBridgeVlanID.getPreferredSize();
			// Only the width is fixed at 75; the spinner keeps its own preferred height.
			spnBridgeVlanID.setPreferredSize(new Dimension(75, size.height));
			// The box starts unchecked, so the spinner starts disabled. From then on the listener
			// keeps the spinner's enabled state equal to the check box.
			ckbBridgeVlanID.setSelected(false);
			spnBridgeVlanID.setEnabled(ckbBridgeVlanID.isSelected());
			ckbBridgeVlanID.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					spnBridgeVlanID.setEnabled(ckbBridgeVlanID.isSelected());
				}
			});
		}

		scpSysInterface.getViewport().add(tblSysInterface, null);
		scpSysInterface.setPreferredSize(new Dimension(450, 43));
		btnEditSys.setText(btnEditSysText);
		// The system Edit button starts disabled here; nothing in this method enables it.
		btnEditSys.setEnabled(false);
		btnEditSys.setMargin(new Insets(1, 8, 1, 8));

		// The DHCP pane gets the inverse of is114Mode as one of its flags, so the mode check has
		// to be valid at this point.
		dhcpPane = new DHCPConfigPane(null, null, false, false, false, 0, !((VPMPropertyManager)propManager).is114Mode(),
						propManager);
		dhcpPane.setEnableRelayButtonLabel(enableRelayLabelText, "");
		dhcpPane.setEnableServerButtonLabel(enableServerLabelText, "");

		JPanel pnlSysButtons = new JPanel(new BorderLayout());
		pnlSysButtons.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
		pnlSysButtons.add(btnEditSys, BorderLayout.NORTH);
		pnlSysButtons.add(Box.createVerticalStrut(5), BorderLayout.CENTER);

		JPanel pnlSysIntfs = new JPanel(new BorderLayout(5, 5));
		pnlSysIntfs.add(scpSysInterface, BorderLayout.NORTH);
		pnlSysIntfs.add(dhcpPane, BorderLayout.CENTER);

		pnlInterfacesTransparent.setLayout(new BorderLayout(5, 5));
		pnlInterfacesTransparent.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		pnlInterfacesTransparent.add(pnlSysIntfs, BorderLayout.CENTER);
		pnlInterfacesTransparent.add(pnlSysButtons, BorderLayout.EAST);

		scpInterfaces.getViewport().add(tblInterfaces, null);
		scpInterfaces.setPreferredSize(new Dimension(450, 300));
		btnEdit.setText(btnEditText);
		btnEdit.setMnemonic(btnEditMnemonic);
		btnEdit.setMargin(new Insets(1, 8, 1, 8));

		JPanel pnlIntfButtons = new JPanel(new BorderLayout());
		pnlIntfButtons.add(btnEdit, BorderLayout.NORTH);

		pnlInterfacesRouter.setLayout(new BorderLayout(5, 5));
		pnlInterfacesRouter.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		pnlInterfacesRouter.add(scpInterfaces, BorderLayout.CENTER);
		pnlInterfacesRouter.add(pnlIntfButtons, BorderLayout.EAST);

		lblDefaultGateway.setText(lblDefaultGatewayText);
		txtDefaultGateway.setPreferredSize(new Dimension(150, 20));
		JPanel pnlGateway = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));

		pnlGateway.add(lblDefaultGateway);
		pnlGateway.add(txtDefaultGateway);
		pnlDefaultGateway.setLayout(new BorderLayout(5, 5));
		pnlDefaultGateway.add(pnlGateway, BorderLayout.NORTH);

		JPanel pnlIntfContent = new JPanel(new BorderLayout(5, 5));
		pnlIntfContent.add(pnlInterfacesTransparent, BorderLayout.NORTH);
		pnlIntfContent.add(pnlInterfacesRouter, BorderLayout.CENTER);
		pnlIntfContent.add(pnlDefaultGateway, BorderLayout.SOUTH);
		JScrollPane scpIntfContent = new JScrollPane(pnlIntfContent);

		pnlInterfacesNew.setLayout(new BorderLayout(5, 8));
		pnlInterfacesNew.add(pnlModeRow, BorderLayout.NORTH);
		pnlInterfacesNew.add(scpIntfContent, BorderLayout.CENTER);

		pnlIntfXY.setLayout(new BorderLayout(5, 8));
		pnlIntfXY.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		pnlIntfXY.add(pnlTopDescr, BorderLayout.NORTH);
		pnlIntfXY.add(pnlInterfacesNew, BorderLayout.CENTER);

		pnlVLAN = new VLANListPane(propManager, this);
		pnlBridge = new BridgeListPane(propManager,this);
		pnlLA = new LinkAggrListPane(propManager, this);
		// isSecPppoeEnabled reads interfaceTableEntryList, so the list must be filled before
		// jbInit. A null list throws NullPointerException here.
		pnlPPPoE = new PPPoEListPane(propManager, this, isSecPppoeEnabled());
		pnlVLAN.setVLANs(this, null);
		pnlBridge.setBridges(this, null);
		pnlLA.setLAs(this, null);
		lblDomain.setText(lblDomainText);
		lblDNSServers.setText(lblDNSServersText);
		lblWinsServers.setText(lblWinsServersText);

		// give the DNS/WINS labels a common width so their fields line up
		int maxLabelWidth = Math.max(Math.max(lblDomain.getPreferredSize().width, lblDNSServers
						.getPreferredSize().width), lblWinsServers.getPreferredSize().width);
		lblDomain.setPreferredSize(new Dimension(maxLabelWidth, lblDomain.getPreferredSize().height));
		lblDNSServers.setPreferredSize(new Dimension(maxLabelWidth, lblDNSServers
						.getPreferredSize().height));
		lblWinsServers.setPreferredSize(new Dimension(maxLabelWidth, lblWinsServers
						.getPreferredSize().height));
		pnlDNS.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
						.createEtchedBorder(Color.white, new Color(148, 145, 140)), dnsServersText),
						BorderFactory.createEmptyBorder(6, 11, 5, 5)));

		Dimension size = txtDomain.getPreferredSize();
		// Only the width changes to 325; the height stays at the field's own preferred height.
		txtDomain.setPreferredSize(new Dimension(325, size.height));
		scpDNSServers.getViewport().add(lstDNSServers);
		scpDNSServers.setPreferredSize(new Dimension(325, 75));

		pnlDNS.setLayout(new BorderLayout(11, 7));
		JPanel pnlDomainRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlDNS.add(pnlDomainRow, BorderLayout.NORTH);
		pnlDomainRow.add(lblDomain);
		pnlDomainRow.add(Box.createHorizontalStrut(11));
		pnlDomainRow.add(txtDomain);
		JPanel pnlDNSLabel = new JPanel(new BorderLayout());
		pnlDNS.add(pnlDNSLabel, BorderLayout.WEST);
		pnlDNSLabel.add(lblDNSServers, BorderLayout.NORTH);
		JPanel pnlDNSEntries = new JPanel(new BorderLayout(0, 3));
		pnlDNS.add(pnlDNSEntries, BorderLayout.CENTER);
		pnlDNSEntries.add(scpDNSServers, BorderLayout.WEST);
		JPanel pnlDNSAddArea = new JPanel(new BorderLayout(0, 2));
		pnlDNSEntries.add(pnlDNSAddArea, BorderLayout.SOUTH);
		JPanel pnlDNSAddRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlDNSAddArea.add(pnlDNSAddRow, BorderLayout.NORTH);

		UIUtils.smallButton(btnAddDNSServer);
		UIUtils.smallButton(btnRemoveDNSServer);
		txtDNSServer.setPreferredSize(new Dimension(200, txtDNSServer.getPreferredSize().height));
		pnlDNSAddRow.add(txtDNSServer);
		pnlDNSAddRow.add(Box.createHorizontalStrut(5));
		pnlDNSAddRow.add(btnAddDNSServer);
		pnlDNSAddRow.add(Box.createHorizontalStrut(5));
		pnlDNSAddRow.add(btnRemoveDNSServer);

		pnlDNSAddArea.add(lblIPv4IPv6AddrNote);

		pnlWins.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
						.createEtchedBorder(Color.white, new Color(148, 145, 140)), winsServersText),
						BorderFactory.createEmptyBorder(6, 6, 5, 5)));
		GridBagLayout layoutWins = new GridBagLayout();
		pnlWins.setLayout(layoutWins);
		GridBagConstraints gbcWins = new GridBagConstraints();
		Component strut;
		// One constraints object is reused for every cell, so each cell sets its own gridx, gridy
		// and weightx before setConstraints.
		gbcWins.anchor = GridBagConstraints.NORTHWEST;
		gbcWins.fill = GridBagConstraints.BOTH;
		gbcWins.insets = new Insets(0, 5, 5, 5);
		gbcWins.ipadx = 0;
		gbcWins.ipady = 0;

		gbcWins.gridx = 0;
		gbcWins.gridy = 0;
		gbcWins.weightx = 0;
		layoutWins.setConstraints(lblWinsServers, gbcWins);
		pnlWins.add(lblWinsServers);

		gbcWins.gridx++;
		// Column 1 gets weight 0.2 and the filler strut in column 2 gets 0.8. Extra width
		// therefore goes mostly to the filler. For example, 100 spare px gives 20 to the field and
		// 80 to the strut.
		gbcWins.weightx = 0.2;
		layoutWins.setConstraints(txtWinsServer1, gbcWins);
		pnlWins.add(txtWinsServer1);

		strut = Box.createHorizontalStrut(5);
		gbcWins.gridx++;
		gbcWins.weightx = 0.8;
		layoutWins.setConstraints(strut, gbcWins);
		pnlWins.add(strut);

		// On rows after the first, a 5 px strut stands in column 0 where the label would be, so
		// the second field lines up under the first.
		strut = Box.createHorizontalStrut(5);
		gbcWins.gridx = 0;
		gbcWins.gridy++;
		gbcWins.weightx = 0;
		layoutWins.setConstraints(strut, gbcWins);
		pnlWins.add(strut);

		gbcWins.gridx++;
		gbcWins.weightx = 0.2;
		layoutWins.setConstraints(txtWinsServer2, gbcWins);
		pnlWins.add(txtWinsServer2);

		strut = Box.createHorizontalStrut(5);
		gbcWins.gridx++;
		gbcWins.weightx = 0.8;
		layoutWins.setConstraints(strut, gbcWins);
		pnlWins.add(strut);

		strut = Box.createHorizontalStrut(5);
		gbcWins.gridx = 0;
		gbcWins.gridy++;
		gbcWins.weightx = 0;
		layoutWins.setConstraints(strut, gbcWins);
		pnlWins.add(strut);

		gbcWins.gridx++;
		gbcWins.weightx = 0.2;
		layoutWins.setConstraints(lblIPv4AddrNote, gbcWins);
		pnlWins.add(lblIPv4AddrNote);

		strut = Box.createHorizontalStrut(5);
		gbcWins.gridx++;
		gbcWins.weightx = 0.8;
		layoutWins.setConstraints(strut, gbcWins);
		pnlWins.add(strut);

		GridBagLayout layoutWinsDns = new GridBagLayout();
		pnlWinsDnsCont.setLayout(layoutWinsDns);
		GridBagConstraints gbcWinsDns = new GridBagConstraints();
		gbcWinsDns.anchor = GridBagConstraints.NORTHWEST;
		gbcWinsDns.fill = GridBagConstraints.BOTH;
		gbcWinsDns.insets = new Insets(0, 5, 5, 5);
		gbcWinsDns.ipadx = 0;
		gbcWinsDns.ipady = 0;
		// With REMAINDER, DNS, WINS and the filler each take a whole row of their own.
		gbcWinsDns.gridwidth = GridBagConstraints.REMAINDER;
		layoutWinsDns.setConstraints(pnlDNS, gbcWinsDns);
		pnlWinsDnsCont.add(pnlDNS);
		layoutWinsDns.setConstraints(pnlWins, gbcWinsDns);
		pnlWinsDnsCont.add(pnlWins);
		Component c = Box.createHorizontalStrut(5);
		// Only the last filler gets weight, so it takes all spare space and keeps the DNS and WINS
		// panels at their preferred size in the top-left.
		gbcWinsDns.weightx = 1.0;
		gbcWinsDns.weighty = 1.0;
		layoutWinsDns.setConstraints(c, gbcWinsDns);
		pnlWinsDnsCont.add(c);

		pnlDNSWINS.setLayout(new BorderLayout(5, 5));
		pnlDNSWINS.setBorder(BorderFactory.createEmptyBorder(2, 6, 5, 5));
		// Placing the content at NORTH keeps it at its preferred height instead of stretching it
		// down the tab.
		pnlDNSWINS.add(pnlWinsDnsCont, BorderLayout.NORTH);

		pnlDynamicDNS.setLayout(new BorderLayout(5, 5));
		pnlDynamicDNS.add(pnlDynamicDNSCont, BorderLayout.NORTH);
		pnlDynamicDNS.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		pnlMultiWAN.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pnlMultiWAN.setLayout(new BorderLayout(5, 5));
		pnlMultiWAN.add(pnlMultiWANCont, BorderLayout.NORTH);

		tbpCont.add(pnlIntfXY, interfaceText);
		// The link aggregation tab needs both 114 mode and a model that supports it, checked
		// against systemModel as held in the field. The order of the add calls sets the tab order.
		if (((VPMPropertyManager)propManager).is114Mode() && ModelInfo.supportsLA(systemModel))
			tbpCont.add(pnlLA, laText);
		tbpCont.add(pnlBridge, bridgeText);
		tbpCont.add(pnlVLAN, vlanText);
		tbpCont.add(pnlDNSWINS, winsDNSText);
		tbpCont.add(pnlDynamicDNS, dynamicText);
		tbpCont.add(pnlMultiWAN, multiWANText);
		// The PPPoE tab depends on the is114Mode field. The earlier steps ask propManager instead,
		// so the two can differ.
		if (is114Mode)
			tbpCont.add(pnlPPPoE, "PPPoE");
		setLayout(new BorderLayout(5, 5));
		add(tbpCont, BorderLayout.CENTER);
	}
	
	// true if any enabled external interface uses PPPoE
	private boolean isSecPppoeEnabled() {
		boolean ret = false;
		
		for (int i=0;i<interfaceTableEntryList.size();i++) {
			InterfaceTableEntry intfTableEntry = interfaceTableEntryList.get(i);
			PhysicalIfObj obj = intfTableEntry.getObj().getPhysicalIfObj();
			if (null==obj)
				continue;
			
			if (obj.getExternalIfObj()==null)
				continue;
			
			String type = obj.getExternalIfObj().getType();
			// Both string matches are exact and case-sensitive. A null type or a null interface
			// property throws NullPointerException; the type is read first.
			if (type.equals("PPPoE") && obj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) && obj.getEnabled()) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * The label text comes from the static selectIntToEditText1, so that text has to be set before
	 * this runs.
	 */
	private JPanel createTopDescrPanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		String s = selectIntToEditText1;
		JLabel lbl = new JLabel(s);
		pnl.add(lbl, BorderLayout.CENTER);
		return pnl;
	}

}
