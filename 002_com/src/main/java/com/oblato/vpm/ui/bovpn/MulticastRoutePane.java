/*
 * Edits the multicast routing settings of one BOVPN tunnel and keeps them in the shared
 * system-parameters object that the property manager holds. populateValues builds the interface
 * choices from the interface list, then finds this tunnel's sender route (direction 0) and
 * receiver route (direction 1) and loads them into the widgets. validateValues checks the widgets,
 * and syncValues writes them back into a MulticastRouteObj, creating it when absent. Routes are
 * keyed either by a virtual interface device name (useVif) or by the device ID of the GRE entry
 * tied to the tunnel name. Callers should validate before syncing, because syncValues assumes the
 * widget values are complete.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * VPM Multicast Routing property pane.
 */
public class MulticastRoutePane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(MulticastRoutePane.class);
	/**
	 * Filled once by the static block below; maps each short key to its localized text, or to the
	 * built-in English default when the bundle has no entry.
	 */
	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
	private IPropertyManager pm;
	
	/** The BOVPN tunnel object we are editing */
	private BovpnTunnelObj vpnTunnelObj;
	/**
	 * Told through guiComponentsState whenever the enable checkbox is clicked.
	 */
	private TunnelConfigPropPane enclosingPane;
	
	// Data structures used while loading and syncing
	private GRETunnelObj.EntryObj greEntryObj;
	/**
	 * Set by populateValues and reused or replaced by syncValues; null when the tunnel has no
	 * route in that direction.
	 */
	private MulticastRouteObj.RouteObj serverRouteObj;
	private MulticastRouteObj.RouteObj clientRouteObj;

	/** Maps interface names to their displayed names. */
	private final Hashtable<String,String> ifNameTable = new Hashtable<String,String>();
	/** Maps displayed interface names back to interface names. */
	private final Hashtable<String,String> displayNameTable = new Hashtable<String,String>();
	/**
	 * Picks the route key that populateValues uses: the interface device name when true, otherwise
	 * the GRE device ID. syncValues takes its own flag instead.
	 */
	private boolean useVif;

	/**
	 * Recomputed on every populateValues call; wireless interfaces are offered only when it is
	 * true.
	 */
	private boolean supportAP11v9 = false;
	/**
	 * Recomputed inside the virtual-interface loop; when false, VLAN and bridge interfaces are
	 * left out of the choices.
	 */
	private boolean is114Mode = true;

	private JCheckBox enableButton;
	private IPTextField originIP;
	private IPTextField groupIP;
	private JRadioButton fromServer;
	private JRadioButton toClient;
	private JComboBox inputIf;
	private TableWithActionsPanel clientIfList;
	private CheckBoxTableHeaderRenderer checkboxRenderer;
	
	private JLabel localLabel;
	private JLabel remoteLabel;
	private JLabel ifLabel;
	private JLabel originLabel;
	private JLabel groupLabel;

	static {
		// A failure here is logged and not rethrown, so labelTable may be missing keys and later
		// lookups would then return null.
		try {
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static void initLocalization() {
		final ResourceBundle localeStrings = 
				WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.bovpn.Resource");
		// Each row holds the lookup key, the resource key and the fallback text; {0} and {1} are
		// MessageFormat placeholders filled in by validateValues.
		final String[][] labelTemplates = {
				{ "enableText", "MulticastRoutePane.ui.enableText", "Enable multicast routing over the tunnel" },
				{ "tunnelEndpointsText", "MulticastRoutePane.ui.tunnelEndpointsText", "Multicast Tunnel Endpoints" },
				{ "tunnelInterfaceText", "MulticastRoutePane.ui.tunnelInterfaceText", "Multicast Tunnel Interface" },
				{ "sourceText", "MulticastRoutePane.ui.sourceText", "Source IP:" },
				{ "destinationText", "MulticastRoutePane.ui.destinationText", "Destination IP:" },
				{ "multicastRouteText", "MulticastRoutePane.ui.multicastRouteText", "Multicast Routing" },
				{ "senderText", "MulticastRoutePane.ui.senderText", "Enable device to send multicast traffic" },
				{ "receiverText", "MulticastRoutePane.ui.receiverText", "Enable device to receive multicast traffic" },
				{ "outputIfText", "MulticastRoutePane.ui.outputIfText", "Output Interface" },
				{ "inputIfText", "MulticastRoutePane.ui.inputIfText", "Input Interface:" },
				{ "originText", "MulticastRoutePane.ui.originText", "Origination IP:" },
				{ "groupText", "MulticastRoutePane.ui.groupText", "Group IP:" },

				{ "noIPMsg", "MulticastRoutePane.msg.noIPMsg", "The {0} is not defined." },
				{ "dupIPMsg", "MulticastRoutePane.msg.dupIPMsg", "The {0} cannot be the same as {1}." },

				{ "localIP", "MulticastRoutePane.msg.localIP", "multicast tunnel local IP" },
				{ "remoteIP", "MulticastRoutePane.msg.remoteIP", "multicast tunnel remote IP" },
				{ "srcIP", "MulticastRoutePane.msg.srcIP", "multicast tunnel interface source IP" },
				{ "dstIP", "MulticastRoutePane.msg.dstIP", "multicast tunnel interface destination IP" },
				{ "orgIP", "MulticastRoutePane.msg.orgIP", "multicast routing origination IP" },
				{ "groupIP", "MulticastRoutePane.msg.groupIP", "multicast routing group IP address" },
				{ "noIfMsg", "MulticastRoutePane.msg.noIfMsg", "The multicast route input interface is not defined." },
				{ "badMulticastMsg", "MulticastRoutePane.msg.badMulticastMsg", "The multicast routing group IP address, {0} is not a valid multicast IP." },
				{ "noInputInterface", "MulticastRoutePane.msg.noInputInterface", "The multicast routing input interface is not defined." },
				{ "noOutputInterface", "MulticastRoutePane.msg.noOutputInterface", "The multicast routing output interface is not defined." },
				{ "noInOutIf", "MulticastRoutePane.msg.noInOutIf", "You must configure the device to send or receive multicast traffic." },
				{ "dupOriginLocalMsg", "MulticastRoutePane.msg.dupOriginLocalMsg", "The Origination IP cannot be the same as Local IP." },
				{ "dupOriginRemoteMsg", "MulticastRoutePane.msg.dupOriginRemoteMsg", "The Origination IP cannot be the same as Remote IP." },
		};
		for (int i = 0; i < labelTemplates.length; i++) {
			String resStr = LocalizeUtils.getResStr(localeStrings, labelTemplates[i][1]);
			if (resStr != null)
				labelTable.put(labelTemplates[i][0], resStr);
			else
				labelTable.put(labelTemplates[i][0], labelTemplates[i][2]);
		}
	}

	/**
	 * Creates the pane and loads the settings of the given tunnel.
	 */
	public MulticastRoutePane(IPropertyManager pm, BovpnTunnelObj obj,  TunnelConfigPropPane enclosingPane, boolean useVif) {
		// Widgets must exist before populateValues runs because it writes into them. The catch
		// logs any failure, which can leave a partly built pane.
		super();
		try {
			this.pm = pm;
			this.enclosingPane = enclosingPane;
			this.useVif = useVif;
			createContents();
			populateValues(obj, null);
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public boolean isMulticastEnabled() {
		return enableButton.isSelected();
	}
	
	/**
	 * Only sets the checkbox; the dependent fields keep their enabled state until
	 * setComponentStatus runs again.
	 */
	public void setMulticastSelected(boolean enabled) {
		enableButton.setSelected(enabled);
	}
	
	/**
	 * Populate the multicast settings on the screen from the specified tunnel
	 * data and system parameters object.
	 * @param obj the BOVPN tunnel being configured.
	 */
	public void populateValues(BovpnTunnelObj obj, String ifDevName) {
		// Clears the checkbox and disables the dependent fields first, so a null tunnel or a
		// missing configuration object leaves the pane disabled and showing no routes.
		enableButton.setSelected(false);
		setComponentStatus();
		serverRouteObj = null;
		clientRouteObj = null;
		greEntryObj = null;
		vpnTunnelObj = obj;
		if (vpnTunnelObj == null)
			return;

		// Reset the interface selections
		ifNameTable.clear();
		// displayNameTable is not cleared here, so entries from earlier calls stay in it alongside
		// the new ones.
		inputIf.removeAllItems();
		ArrayList<String> ifNames = new ArrayList<String>();
		String ifProp;
		ArrayList<InterfaceObj> wirelessIfs = new ArrayList<InterfaceObj>();
		InterfaceObj interfaceObj;

		InterfaceObj[] interfaceList = (InterfaceObj[]) pm.getPropList("interface");
		for (int i=0; i<interfaceList.length; i++) {
			interfaceObj = interfaceList[i];

			// Physical interfaces
			IPhysicalWirelessInterface wIf = interfaceObj.getPhysicalWirelessInterfaceObj();
			// Only enabled interfaces whose property is trusted, optional or custom are offered.
			// Wireless ones are held back and added later, only if the access point check passes.
			if (wIf != null && wIf.getEnabled()) {
				ifProp = wIf.getIfProp();
				if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
					if ("Wireless".equals(wIf.getIfType()))
						wirelessIfs.add(interfaceObj);
					else {
						String ifNumDispName = wIf.getIfNumDispName();
						// Fall back to the display name defined for the active model
						if (ifNumDispName == null) {
							try {
								ifNumDispName = ModelInfo.getInterfaceDispName(pm.getLicenseManager().getActiveModel(), wIf.getIfNum());
							} catch (Throwable t) {
								logger.warn("Error with interface '" + wIf.getIfNum() + "': " + t.getMessage());
							}
						}
						// For example, a display name of "1" on interface "Trusted" yields "1
						// (Trusted)". If no display name was found, string concatenation gives
						// "null (Trusted)".
						String ifDisplayName = ifNumDispName + " (" + interfaceObj.getName() + ")";
						ifNames.add(ifDisplayName);
						// Both tables are filled together so each name can be turned into its
						// display string and back. syncValues relies on the reverse mapping.
						ifNameTable.put(interfaceObj.getName(), ifDisplayName);
						displayNameTable.put(ifDisplayName, interfaceObj.getName());
					}
				}
			}
		}   // End for loop

		// Process the virtual interfaces
		for (InterfaceObj currIfObj : interfaceList) {
			INetworkInterface intf = currIfObj.getVirtualNetworkInterface();
			if (intf != null) {
				// Requires pm to be a VPMPropertyManager; any other implementation throws
				// ClassCastException here.
				is114Mode = ((VPMPropertyManager)pm).is114Mode();
				// In 114 mode every virtual interface is offered. Otherwise VLAN and bridge
				// interfaces are skipped, leaving the other virtual types.
				if (is114Mode || (currIfObj.getVLANIfObj() == null && currIfObj.getBridgeIfObj() == null)) {
					ifProp = intf.getIfProp();
					if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
						String name = currIfObj.getName();
						ifNames.add(name);
						ifNameTable.put(currIfObj.getName(), name);
						displayNameTable.put(name, currIfObj.getName());
					}
				}
			}
		}   // End for loop

		// If the AP supports 11.9 version, add the wireless interfaces to the choice list.
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
		if (supportAP11v9) {
			for (InterfaceObj currIferObj: wirelessIfs) {
				// Wireless entries use the wireless interface number and not the model display
				// name, for example "2 (Guest)".
				String displayName = String.valueOf(currIferObj.getWirelessIfObj().getIfNum()) + " (" + currIferObj.getName() + ")";
				ifNames.add(displayName);
				ifNameTable.put(currIferObj.getName(), displayName);
				displayNameTable.put(displayName, currIferObj.getName());
			}
		}

		// Sort the interfaces and add to the fields
		Collections.sort(ifNames);
		// Each row is {Boolean checked, String display name}. All rows start unchecked and are
		// checked below from the client route.
		Object[][] tableData = new Object[ifNames.size()][2];
		int index = 0;
		for (String ifDisplayName : ifNames) {
			inputIf.addItem(ifDisplayName);
			tableData[index][0] = false;
			tableData[index++][1] = ifDisplayName;
		}
		clientIfList.setData(tableData);
		// Obtain the system parameters object.
		SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
		// Without system parameters or a multicast object, the interface lists stay filled but the
		// checkbox stays cleared.
		if (sysParams == null)
			return;
		MulticastRouteObj multicastObj = sysParams.getMulticastObj();
		if (multicastObj == null)
			return;
		multicastObj.cleanupRoutes();

		// Get the server entry (direction 0)
		if (useVif && ifDevName != null)
			serverRouteObj = multicastObj.getRouteByIfDevName(ifDevName, 0);
		else {
			GRETunnelObj greTunnelObj = sysParams.getGRETunnelObj();
			if (greTunnelObj == null)
				return;
			greEntryObj = greTunnelObj.getEntryByTunnel(vpnTunnelObj.getName());
			// A tunnel with no GRE entry loads with multicast shown as disabled.
			if (greEntryObj == null)
				return;
			serverRouteObj = multicastObj.getRouteByGRE(greEntryObj.getDeviceID(), 0);
		}
		if (serverRouteObj != null) {
			originIP.setText(serverRouteObj.getOriginIP());
			groupIP.setText(serverRouteObj.getGroupIP());
			String serverIf = null;
			if (((serverIf = serverRouteObj.getServerIfName()) != null)) {
				// Only names still present in the current interface list map to a display string
				// to select.
				inputIf.setSelectedItem(ifNameTable.get(serverIf));
			}
		}

		// Find the client entry (direction 1)
		if (useVif && ifDevName != null)
			clientRouteObj = multicastObj.getRouteByIfDevName(ifDevName, 1);
		else
			clientRouteObj = multicastObj.getRouteByGRE(greEntryObj.getDeviceID(), 1);

		if (clientRouteObj != null) {
			// When both routes exist, the client route's addresses overwrite those loaded from the
			// server route.
			originIP.setText(clientRouteObj.getOriginIP());
			groupIP.setText(clientRouteObj.getGroupIP());
			ArrayList<String> clientIfs = clientRouteObj.getClientIfList();
			for (String ifName : clientIfs) {
				String ifDisplayName = ifNameTable.get(ifName);
				if (ifDisplayName != null) {
					// Matches rows by display string. Stored interfaces missing from the current
					// list are ignored, so they drop out of the route the next time syncValues
					// writes it.
					for (int i=0; i<tableData.length; ++i)
						if (tableData[i][1].equals(ifDisplayName))
							tableData[i][0] = true;
				}
			}
			clientIfList.setData(tableData);
		}

		enableButton.setSelected(serverRouteObj != null || clientRouteObj != null);
		// The two radio buttons share a ButtonGroup, so if both routes exist the second call wins
		// and only toClient ends up selected.
		fromServer.setSelected(serverRouteObj != null);
		toClient.setSelected(clientRouteObj != null);
		setComponentStatus();
	}

	public void syncValues(BovpnTunnelObj vpnTunnelObj, boolean useVif, String ifDevName) {
		if (vpnTunnelObj == null)
			return;

		// Obtain the system parameters object.
		SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
		if (sysParams == null)
			return;

		// Make sure we have actual objects to tweak.
		MulticastRouteObj multicastObj = sysParams.getMulticastObj();
		// Created on demand so that routes can be added to a configuration that had none.
		if (multicastObj == null) {
			multicastObj = new MulticastRouteObj();
			sysParams.setMulticastObj(multicastObj);
		}
		
		// Remove any existing route.
		if (useVif)
			multicastObj.removeRouteByIfDevName(ifDevName);

		if (!useVif) {
			GRETunnelObj greTunnelObj = sysParams.getGRETunnelObj();
			if (greTunnelObj == null) {
				greTunnelObj = new GRETunnelObj();
				sysParams.setGRETunnelObj(greTunnelObj);
			}
			greEntryObj = greTunnelObj.getEntryByTunnel(this.vpnTunnelObj.getName());
			// With no GRE entry for the tunnel, nothing is written even when multicast is enabled.
			if (greEntryObj == null)
				return;
		}
		
		// Nothing more to add when multicast routing is disabled
		if (!enableButton.isSelected())
			return;

		String originIPStr = originIP.getIpStr();
		String groupIPStr = groupIP.getIpStr();
		if (fromServer.isSelected()) {
			String serverIf = displayNameTable.get((String)inputIf.getSelectedItem());
			// Reuses a route that already has the same input interface, origin and group. This
			// tunnel is then attached to it by device name or GRE device ID, so several tunnels
			// can share one sender route.
			serverRouteObj = multicastObj.getRouteFromServer(serverIf, originIPStr, groupIPStr);
			if (serverRouteObj == null) {
				serverRouteObj = new MulticastRouteObj.RouteObj();
				serverRouteObj.setServerIfName(serverIf);
				multicastObj.addRoute(serverRouteObj);
			}
			serverRouteObj.setDirection(0);
			serverRouteObj.setOriginIP(originIP.getIpStr());
			serverRouteObj.setGroupIP(groupIP.getIpStr());

			if (useVif)
				serverRouteObj.addServerIfDevName(ifDevName);
			else
				serverRouteObj.addServerGRE(greEntryObj.getDeviceID());
		}

		if (toClient.isSelected()) {
			ArrayList<String> clientIfs = new ArrayList<String>();
			// Only rows whose checkbox is set are collected, and each display string is turned
			// back into its interface name.
			Object tableData[][] = (Object[][])clientIfList.getData();
			if (tableData != null) {
				for (int i=0; i<tableData.length; ++i) {
					if (((Boolean)tableData[i][0]).booleanValue())
						clientIfs.add(displayNameTable.get((String)tableData[i][1]));
				}
			}

			if (useVif)
				clientRouteObj = multicastObj.getRouteToClientByIfDevName(ifDevName);
			else
				clientRouteObj = multicastObj.getRouteToClientByDeviceId(greEntryObj.getDeviceID());
			// A new receiver route is keyed to this device name or GRE device ID so the lookup
			// above finds it on the next sync.
			if (clientRouteObj == null) {
				clientRouteObj = new MulticastRouteObj.RouteObj();
				if (useVif)
					clientRouteObj.setClientIfDevName(ifDevName);
				else
					clientRouteObj.setClientGRE(greEntryObj.getDeviceID());
				multicastObj.addRoute(clientRouteObj);
			}

			clientRouteObj.setDirection(1);
			clientRouteObj.setOriginIP(originIP.getIpStr());
			clientRouteObj.setGroupIP(groupIP.getIpStr());
			// Checked interfaces are added to the route; interfaces unchecked since the last sync
			// are not removed here.
			for (String clientIf : clientIfs) {
				clientRouteObj.addClientIf(clientIf);
			}
		}
	}

	/**
	 * Validate the dialog settings.
	 * @return the error message, or null if the settings are valid
	 */
	public String validateValues() {
		// Nothing to validate when multicast routing is disabled
		if (!enableButton.isSelected())
			return null;

		// Validate for empty fields
		String ipStr = originIP.getPlainText();
		if (ipStr.isEmpty()) {
			originIP.requestFocusInWindow();
			return MessageFormat.format(labelTable.get("noIPMsg"), labelTable.get("orgIP"));
		}
		// IpHelper returns its own message on failure, and that message is passed through
		// unchanged.
		String errMsg = IpHelper.isUsableHostIP(ipStr);
		if (errMsg != null) {
			originIP.requestFocusInWindow();
			return errMsg;
		}
		
		String originIpStr = originIP.getIpStr();
		String mcastIp = groupIP.getPlainText();
		if (mcastIp.isEmpty()) {
			groupIP.requestFocusInWindow();
			return MessageFormat.format(labelTable.get("noIPMsg"), labelTable.get("groupIP"));
		}
		if (!IpHelper.isMulticast(mcastIp)) {
			groupIP.requestFocusInWindow();
			return MessageFormat.format(labelTable.get("badMulticastMsg"), mcastIp);
		}
		
		// Both addresses are compared through getIpStr, the same form that syncValues stores.
		if (originIpStr.equals(groupIP.getIpStr())) {
			groupIP.requestFocusInWindow();
			return MessageFormat.format(labelTable.get("dupIPMsg"), labelTable.get("groupIP"), labelTable.get("orgIP"));
		}
					
		if (!fromServer.isSelected() && !toClient.isSelected())
			return labelTable.get("noInOutIf");

		if (fromServer.isSelected()) {
			String serverIf = null;
			String serverIfObj = null;
			// The selected item is a display string; a null selection, or one with no reverse
			// mapping, counts as no input interface.
			if ((serverIfObj = (String)inputIf.getSelectedItem()) != null)
				serverIf = displayNameTable.get(serverIfObj);
			if (serverIf == null) {
				inputIf.requestFocusInWindow();
				return labelTable.get("noInputInterface");
			}
		}

		if (toClient.isSelected()) {
			boolean outputMissing = true;
			// Passes if at least one row in the checkbox column is set.
			Object tableData[][] = (Object[][])clientIfList.getData();
			if (tableData != null) {
				for (int i=0; i<tableData.length; ++i) {
					if (((Boolean)tableData[i][0]).booleanValue()) {
						outputMissing = false;
						break;
					}
				}
			}
			if (outputMissing)
				return labelTable.get("noOutputInterface");
		}
		return null;
	}

	@Override
	public void setGUIEnabled(boolean enabled) {
		enableButton.setEnabled(enabled);
		// Enabling does not switch on every field; setComponentStatus restores the state implied
		// by the checkboxes. Disabling turns off everything except the checkbox itself.
		if (enabled)
			setComponentStatus();
		else {
			originLabel.setEnabled(false);
			originIP.setEnabled(false);
			groupLabel.setEnabled(false);
			groupIP.setEnabled(false);
			fromServer.setEnabled(false);
			toClient.setEnabled(false);
			ifLabel.setEnabled(false);
			inputIf.setEnabled(false);
			clientIfList.setEnabled(false);			
		}
	}

	/**
	 * Enable/disable selected GUI components.
	 */
	private void setComponentStatus() {
		final boolean selected = enableButton.isSelected();

		originLabel.setEnabled(selected);
		originIP.setEnabled(selected);
		groupLabel.setEnabled(selected);
		groupIP.setEnabled(selected);
		fromServer.setEnabled(selected);
		toClient.setEnabled(selected);
		// The input interface needs both multicast enabled and the sender choice; the output list
		// needs multicast enabled and the receiver choice.
		ifLabel.setEnabled(selected && fromServer.isSelected());
		inputIf.setEnabled(selected && fromServer.isSelected());
		clientIfList.setEnabled(selected && toClient.isSelected());
	}

	private void createContents() {
		enableButton = new JCheckBox(labelTable.get("enableText"));
		// Besides updating the fields, the enclosing tunnel pane is told so it can update its own
		// components.
		enableButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setComponentStatus();
				enclosingPane.guiComponentsState();
			}
		});

		fromServer = new JRadioButton(labelTable.get("senderText"));
		fromServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selected = fromServer.isSelected();
				inputIf.setEnabled(selected);
				ifLabel.setEnabled(selected);
			}
		});
		
		toClient = new JRadioButton(labelTable.get("receiverText"));
		toClient.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selected = toClient.isSelected();
				clientIfList.setEnabled(selected);
			}
		});

		// Makes sending and receiving mutually exclusive, so a tunnel is saved with only one
		// direction even though populateValues can find both.
		ButtonGroup direction = new ButtonGroup();
		direction.add(fromServer);
		direction.add(toClient);
		
		String[] columns = { " ", labelTable.get("outputIfText") };
		int[] columnWidths = { 25, 180 };
		// New rows default to checked with an empty name; only the checkbox column is editable.
		Object[] tableDefaults = new Object[]{true, ""};
		boolean editableColumns[] = new boolean[] { true, false };
		clientIfList = new TableWithActionsPanel(null, tableDefaults, columns, editableColumns, columnWidths, null, false);
		// Re-applies the checkbox header renderer and the 25-pixel width on every notification
		// from the table panel. It reads checkboxRenderer when it runs, so it depends on that
		// field, which is assigned a few lines below.
		clientIfList.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				TableColumn col = clientIfList.getTable().getColumnModel().getColumn(0);
				col.setHeaderRenderer(checkboxRenderer);
				col.setPreferredWidth(25);
				col.setMaxWidth(25);
			}
		});
		clientIfList.enablePopupMenu(false);
		
		JScrollPane jsp = clientIfList.getTableScrollerPane();
		jsp.setPreferredSize(new Dimension(200, 100));
		JTable table = clientIfList.getTable();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		checkboxRenderer = new CheckBoxTableHeaderRenderer();
		TableColumn col = table.getColumnModel().getColumn(0);
		col.setHeaderRenderer(checkboxRenderer);
		col.setPreferredWidth(25);
		col.setMaxWidth(25);
		
		JPanel clientOutputPanel = new JPanel(new BorderLayout(5, 5));
		clientOutputPanel.setBorder(BorderFactory.createEmptyBorder(0, 22, 0, 0));
		clientOutputPanel.add(jsp, BorderLayout.CENTER);
		
		ifLabel = new JLabel(labelTable.get("inputIfText"));
		ifLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		inputIf = new JComboBox();
		// Any selection change, including items added during populateValues, recomputes the
		// enabled state of the fields.
		inputIf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setComponentStatus();
			}
		});
		inputIf.setEditable(false);
		
		JPanel serverInputPanel = new JPanel(new BorderLayout(5, 5));
		serverInputPanel.setBorder(BorderFactory.createEmptyBorder(0, 23, 0, 0));
		serverInputPanel.add(ifLabel, BorderLayout.WEST);
		serverInputPanel.add(inputIf, BorderLayout.CENTER);

		originLabel = new JLabel("  " + labelTable.get("originText"));
		originLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		originIP = new IPTextField();

		groupLabel = new JLabel(labelTable.get("groupText"));
		groupLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		groupIP = new IPTextField();
		
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		// RELATIVE followed by REMAINDER puts each label and its field on one row; weightx 1.0
		// gives the extra width to the field.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(originLabel, gbc);

		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(originIP, gbc);

		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		pane.add(groupLabel, gbc);

		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(groupIP, gbc);
		
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(fromServer, gbc);
		
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(serverInputPanel, gbc);
		
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(toClient, gbc);
		
		gbc.weightx = 1.0;
		// Only the output list gets vertical weight, so it takes up any extra height.
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		pane.add(clientOutputPanel, gbc);
		
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
		add(enableButton, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}

}
