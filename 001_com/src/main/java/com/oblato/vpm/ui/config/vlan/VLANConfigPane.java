/*
 * Builds and runs a Swing editor for one VLAN interface: name, description, VLAN ID, security
 * zone, DHCP or external addressing, member interfaces with tagging, secondary addresses and IPv6.
 * The constructor builds every widget through createContents and then fills them through
 * populateValues, so widgets always exist before any value is written. getVLAN turns the current
 * widget state into a new VLANIfObj, and hasValidValues runs a fixed chain of checks that stops at
 * the first failure. ok validates and then applies any policy-routing changes gathered earlier by
 * the zone combo's listener. The zone combo also swaps a card between the external pane and the
 * DHCP pane, and the member table keeps four model columns, two of them hidden from view.
 */
package com.oblato.vpm.ui.config.vlan;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.intf.InterfaceExternalPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.SizedTextField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

public class VLANConfigPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(VLANConfigPane.class);

	/**
	 * Label and message texts are first set to English defaults by resourceDefaults and then
	 * replaced by initLocalization wherever the resource bundle has a value.
	 */
	private static String interfaceName,vlanInterface,interfaceNumber;
	private static String VLANStatusMsg, invalidIPMsg, invalidDescrMsg,
		selectInterfaceMsg, nameLbl, descLbl, vlanLbl, zoneLbl,
		intraVLANInspectionChkBox, tableLbl, toolTipText, noRdBtn,tagRdBtn,
		unTagRdBtn;

	private static String changeVlanExtTypeWarningMsg;

	private static String generalTab, ipv4Tab, ipv6Tab, secondaryTab;

	static {
		// Defaults load before localization, so a key missing from the bundle keeps its default
		// text. A failure here is only logged, and the column names and tab titles below are still
		// assigned from whatever values were set.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}

		// Widths are indexed by model column. The last two are zero because initTableColumnWith
		// removes the port and device-name columns from the view.
		COLUMN_NAMES = new String[] { interfaceName, vlanInterface, interfaceNumber, "if-dev-name" };
		COLUMN_WIDTH = new int[] { 40, 150, 0, 0 };

		// Tab titles are copied into separate static fields that createContents reads.
		GENERAL_TAB = generalTab;
		IPV4_TAB = ipv4Tab;
		IPV6_TAB = ipv6Tab;
		SECONDARY_TAB = secondaryTab;
	}

	/**
	 * Model column indexes must match the order of the Object[4] rows built in populateValues and
	 * of COLUMN_NAMES.
	 */
	private static int NAME_COL_INDEX = 0,
			DATA_COL_INDEX = 1,
			PORT_COL_INDEX = 2,
			IF_DEV_NAME_COL_INDEX = 3;

	/**
	 * Keys under which the two cards of primaryPanel's CardLayout are registered and shown.
	 */
	private static String EXTERNAL_CARD = "external";
	private static String TRUSTED_CARD = "trusted";
	private static String[] COLUMN_NAMES;
	private static int[] COLUMN_WIDTH;

	private JLabel nameLabel;

	private NameField nameField;

	private JLabel descLabel;

	private SizedTextField description;

	private JLabel idLabel;

	private IntSpinner idField;

	private JCheckBox intraVLANInspectionCheckBox;

	private JLabel zoneLabel;

	private JComboBox zoneField;

	private JPanel primaryPanel;

	private CardLayout primaryLayout;

	private JLabel serverLabel;

	private IPWithSlashAutoComplete serverIP;

	private DHCPConfigPane serverConfigPanel;

	private InterfaceExternalPane externalConfigPanel;

	private JTable memberTable;

	private MemberTableModel tableModel;

	private VLANSecondaryPane secondaryConfig;

	private JPanel ipv4Panel;

	private IPv6ConfigPane ipv6Pane;

	private JTabbedPane tabPane;

	static private String GENERAL_TAB, IPV4_TAB, IPV6_TAB, SECONDARY_TAB;

	/**
	 * The VLAN being edited, or null when a new VLAN is being created.
	 */
	private VLANIfObj originalObj;

	/**
	 * After populateValues, this holds only the other VLANs: the edited one is dropped by matching
	 * interface device name.
	 */
	private VLANIfObj[] existingVLANs;

	private InterfaceObj[] interfaceObjs;

	private BridgeIfObj[] bridgeObjs;

	private LAIfObj[] laObjs;

	/**
	 * Zone that setNetworkConfigPanel falls back to when the external zone is refused for a
	 * hotspot interface.
	 */
	private final String currentType = ConfigConst.IF_PROP_TRUSTED;

	/**
	 * Baseline zone for the policy-routing checks, recorded by the constructor after population
	 * and compared with each new selection in the zone action listener.
	 */
	private String currentTypeForPBR = ConfigConst.IF_PROP_TRUSTED;

	/**
	 * Several methods cast this to VPMPropertyManager, so it must be that type.
	 */
	private final IPropertyManager pm;

	// Indicates if this panel is to display the member VLAN table
	//							or not.
	private boolean showMemberTable = true;

	// Indicates if this panel should require at least 1 member
	//							specified or not.
	private boolean requireMember = true;

	// Indicates if the data is being initialized now.
	//
	private boolean initDataNow = false;
	//The flag indicates whether we need to update policy routing list
	private boolean isPolicyRoutingNeedUpdated;
	//The policy routing list need to be updated
	private ArrayList<PolicyRoutingObj> toUpdatePolicyRoutingObjList;

	/**
	 * Indicate if the box supports VIF IPv6 address.
	 */
	protected boolean supportVIFIPv6 = false;

	/**
	 * Indicate if the box supports AP version 1.1.9 or later.
	 */
	private boolean supportAP11v9 = false;

	/**
	 * VLANConfigPane constructor
	 * @param pm IPropertyManager
	 * @param interfaceObjs InterfaceObj[]
	 * @param bridgeObjs BridgeIfObj[]
	 * @param existingVLANs VLANIfObj[]
	 * @param laObjs LAIfObj[]
	 * @param originalObj VLANIfObj
	 * @param hideMembers boolean
	 * @param requireMemberOption boolean
	 */
	public VLANConfigPane(IPropertyManager pm,
			InterfaceObj[] interfaceObjs, BridgeIfObj[] bridgeObjs,
			VLANIfObj[] existingVLANs, LAIfObj[] laObjs,
			VLANIfObj originalObj,
			boolean hideMembers, boolean requireMemberOption) {

		// Initialize the value flag to true.
		initDataNow = true;

		this.pm = pm;
		showMemberTable = !hideMembers;
		// Members are required only when the table is shown; for example, hideMembers true with
		// requireMemberOption true still gives requireMember false.
		requireMember = (requireMemberOption && showMemberTable);

		// createContents must run before populateValues, which writes into the widgets. The
		// initDataNow flag set above keeps the zone action listener quiet during both calls.
		createContents();

		populateValues(interfaceObjs,
			bridgeObjs, existingVLANs, laObjs,
							originalObj, false);
		// Records the zone displayed after population as the baseline, then clears initDataNow so
		// later zone changes by the user are handled.
		currentTypeForPBR = (String)zoneField.getSelectedItem();
		initDataNow = false;
	}

	/**
	 * Set GUI state except VLAN members table.
	 * @param booleanValue boolean
	 */
	public void setGUIEnabled(boolean booleanValue) {
		// Only the DHCP and IPv6 panes are toggled; the name, ID, zone and member table keep their
		// state.
		serverConfigPanel.setGUIEnabled(booleanValue);
		ipv6Pane.setGUIEnabled(booleanValue);
	}

	/**
	 * Returns the current configuration of the VLAN interface.
	 * Note: the return value is a newly created object.
	 * @return VLANIfObj
	 */
	public VLANIfObj getVLAN() {
		// Prepare the VLAN interface object
		VLANIfObj vlanIf = new VLANIfObj();
		vlanIf.setName(getVLANName());
		vlanIf.setDescription(getVLANDescription());
		// getLegalValue is used here, whereas the spinner's raw text is checked separately by
		// containValidValue in hasValidValues.
		vlanIf.setVlanID(idField.getLegalValue());
		vlanIf.setIntraVLANInspection(intraVLANInspectionCheckBox.isSelected());
		vlanIf.setVifProp((String)zoneField.getSelectedItem());
		// Stores a clone rather than the DHCP pane's own object.
		vlanIf.setDHCPServer((DHCPserverObj)
				serverConfigPanel.getDHCPserverObj().clone());
		vlanIf.setExternalIfObj(externalConfigPanel.getValues());
		vlanIf.setIfDevName(ConfigUtils.ifDevNameVLANIf(vlanIf.getIfNum()));

		// Rows whose data frame is no data are skipped. The port and device name are read through
		// tableModel because those columns are removed from memberTable's view.
		int rc = memberTable.getRowCount();
		ArrayList array = new ArrayList();
		for (int i=0; i<rc; i++) {
			VLANDataFrameObj dataObj =
				(VLANDataFrameObj)tableModel.getValueAt(i, DATA_COL_INDEX);
			if (!dataObj.noData()) {
				// The port column holds the interface number as a string, so it is parsed back to
				// an int here.
				int portID = Integer.parseInt(
					tableModel.getValueAt(i, PORT_COL_INDEX).toString());
				boolean tag = dataObj.isTagged();

				String ifDevName =
						tableModel.getValueAt(i, IF_DEV_NAME_COL_INDEX).toString();

				VLANIfObj.MemberEntry entry =
					new VLANIfObj.MemberEntry(portID, tag, ifDevName);
				array.add(entry);
			}
		}

		vlanIf.setMembers(array);

		// The secondary list is cleared first so that syncValues fills it only from the secondary
		// pane's current entries.
		vlanIf.clearSecIPList();
		secondaryConfig.syncValues(vlanIf);

		// Without IPv6 support the IPv6 object is left as the new VLANIfObj had it, and the node
		// type below follows from that.
		if (supportVIFIPv6) {
			vlanIf.setIpv6IfObj(ipv6Pane.syncValues());
		}

		// The node type is "IP4_6" whenever an IPv6 object is present and "IP4_ONLY" otherwise.
		if (vlanIf.getIpv6IfObj() != null) {
			vlanIf.setIpNodeType("IP4_6");
		} else {
			vlanIf.setIpNodeType("IP4_ONLY");
		}

		return vlanIf;
	}

	/**
	 * Show the default data elements.
	 */
	public void populateValues(InterfaceObj[] interfaceObjs, BridgeIfObj[] bridgeObjs,
								VLANIfObj[] existingVLANs, LAIfObj[] laObjs,
								VLANIfObj originalVLAN,
								boolean excludeExtRelated) {

		// The zone list is rebuilt on every call. Custom is removed unless supportAP11v9 is set,
		// and external is removed when excludeExtRelated is set. This method runs after
		// createContents has set supportAP11v9, whereas the first list in createIPv4Panel is built
		// before it is set.
		Vector zoneListObjs =
			new Vector(Arrays.asList(VLANIfObj.SECURITY_ZONES));

		if (!supportAP11v9) {
			zoneListObjs.remove(ConfigConst.IF_PROP_CUSTOM); // only supported on 11.9 or later
		}

		if (excludeExtRelated) {
			zoneListObjs.remove(ConfigConst.IF_PROP_EXTERNAL);
		}
		zoneField.setModel(new DefaultComboBoxModel(zoneListObjs));

		this.originalObj = originalVLAN;
		this.existingVLANs = existingVLANs;
		this.interfaceObjs = interfaceObjs;
		this.bridgeObjs = bridgeObjs;
		this.laObjs = laObjs;

		//exclude the original obj
		if (originalVLAN != null && existingVLANs != null) {
			ArrayList a = new ArrayList();
			for (VLANIfObj v : existingVLANs) {
				if (!v.getIfDevName().equals(originalVLAN.getIfDevName()))
					a.add(v);
			}
			this.existingVLANs = (VLANIfObj[]) a.toArray(new VLANIfObj[0]);
		}
		// Initialize DHCP config pane.
		serverConfigPanel.setCurrentInterfacesInDHCPServerConfig(
				this.interfaceObjs, this.bridgeObjs, this.existingVLANs,
								this.laObjs);
		// The HA flag is passed to both the DHCP pane and the external pane below.
		boolean bHA = ConfigUtils.hasHAInterface(interfaceObjs);

		// A new VLAN gets empty text fields and an ID from VLANIfObj.getNewID over the list passed
		// in. Its zone stays at the model's first item, and its IPv6 pane is typed as trusted.
		if (originalVLAN == null) {
			nameField.setText(null);
			description.setText(null);
			idField.setValue(new Integer(VLANIfObj.getNewID(existingVLANs)));
			serverConfigPanel.setDHCPConfig(null, null, bHA);
			externalConfigPanel.setValues(null, bHA);
			intraVLANInspectionCheckBox.setSelected(false);
			secondaryConfig.setValues(null, interfaceObjs, bridgeObjs,
							existingVLANs, laObjs, null);
			ipv6Pane.setValues(null, ConfigConst.IF_PROP_TRUSTED,
					ConfigUtils.getIPv6ClientPDs(
					this.interfaceObjs,this.existingVLANs,this.laObjs,pm));

		} else {
			nameField.setText(originalVLAN.getName());
			description.setText(originalVLAN.getDescription());
			idField.setValue(new Integer(originalVLAN.getVlanID()));
			// Selecting the stored zone fires the zone item listener, which reacts whether or not
			// initDataNow is set.
			zoneField.setSelectedItem(originalVLAN.getVifProp());

			serverConfigPanel.setDHCPConfig(originalVLAN.getDHCPServer(),
						originalVLAN.getSecIPs(),bHA);

			externalConfigPanel.setValues(originalVLAN.getExternalIfObj(),bHA);
			intraVLANInspectionCheckBox.setSelected(originalVLAN.
					getIntraVLANInspection());
			secondaryConfig.setValues(originalVLAN, interfaceObjs, bridgeObjs,
								existingVLANs, laObjs,null);

			// The IPv6 pane receives getIfProp, while the zone combo above uses getVifProp.
			ipv6Pane.setValues(originalVLAN.getIpv6IfObj(),
					   originalVLAN.getIfProp(),
					   ConfigUtils.getIPv6ClientPDs(
							   this.interfaceObjs,this.existingVLANs, this.laObjs, pm));
		}
		// Syncs the card and the server IP row with the final zone explicitly, because a new VLAN
		// may keep the first zone without any selection event.
		this.setNetworkConfigPanel();

		// Rows come first from enabled physical wireless interfaces in the optional, trusted,
		// custom or VLAN zones, and then from every LA interface. Each row holds a label, a
		// data-frame state, the interface number as text and the device name.
		ArrayList a = new ArrayList();

		if (interfaceObjs != null) {
			for (int i=0; i<interfaceObjs.length; i++) {
				InterfaceObj ifObj = interfaceObjs[i];

				IPhysicalWirelessInterface piObj =
						ifObj.getPhysicalWirelessInterfaceObj();

				// Interfaces with no physical wireless object produce no row.
				if (piObj == null)
					continue;

				if (!piObj.getEnabled())
					continue;

				String ifProp = piObj.getIfProp();

				if(!(ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
						||ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
						||ifProp.equals(ConfigConst.IF_PROP_CUSTOM)
						||ifProp.equals(ConfigConst.IF_PROP_VLAN)))
					continue;

				Object[] values = new Object[4];
				int ifNum = piObj.getIfNum();

				String name = ifObj.getName();

				// The label is the number followed by the name, for example ifNum 3 named Trusted
				// gives "3  (Trusted)". It is the number alone when the name is null or the zone
				// is VLAN.
				if (name != null && !ifProp.equals(ConfigConst.IF_PROP_VLAN)) {
					values[NAME_COL_INDEX] = ifNum + "  ("+name+")";
				} else {
					values[NAME_COL_INDEX] = String.valueOf(ifNum);
				}

				values[PORT_COL_INDEX] = String.valueOf(ifNum);

				values[IF_DEV_NAME_COL_INDEX] = piObj.getIfDevName();

				VLANDataFrameObj obj = new VLANDataFrameObj();

				// The original VLAN decides the starting state: tagged or untagged if it already
				// uses this device, otherwise no data.
				if (originalVLAN != null &&
					originalVLAN.hasInterfaceByIfDevName(piObj.getIfDevName())) {
					obj.setTaggedData(
						originalVLAN.isTaggedInterfaceByIfDevName(
							piObj.getIfDevName()));
				} else {
					obj.setNoData();
				}
				values[DATA_COL_INDEX] = obj;
				a.add(values);
			}
		}

		if (laObjs != null) {
			// LA interfaces are added with no zone or enabled filter, and their label is the name
			// alone.
			for (LAIfObj la : laObjs) {

				la.getIfProp();

				Object[] values = new Object[4];
				int ifNum = la.getIfNum();

				String name = la.getName();

				values[NAME_COL_INDEX] = name;

				values[PORT_COL_INDEX] = String.valueOf(ifNum);

				values[IF_DEV_NAME_COL_INDEX] = la.getIfDevName();

				VLANDataFrameObj obj = new VLANDataFrameObj();

				if (originalVLAN != null &&
					originalVLAN.hasInterfaceByIfDevName(la.getIfDevName())) {
					obj.setTaggedData(
						originalVLAN.isTaggedInterfaceByIfDevName(
							la.getIfDevName()));
				} else {
					obj.setNoData();
				}
				values[DATA_COL_INDEX] = obj;
				a.add(values);
			}
		}

		// Converts the list of Object[4] rows into the two-dimensional array that setDataVector
		// expects.
		Object[][] data = (Object[][]) a.toArray(new Object[0][4]);

		// setDataVector rebuilds the table's columns, so renderers, editors, widths and the hiding
		// of the two columns must be applied again afterwards.
		tableModel.setDataVector(data, COLUMN_NAMES);
		setTableRender();
		initTableColumnWith();
	}

	/**
	 * Verify the current data elements and display error messages
	 */
	public boolean hasValidValues(boolean checkSummary) {
		// Check the VLAN name is valid or not.
		InterfaceObj[] propInterfaceObjs =
				(InterfaceObj[])pm.getPropList("interface");
		// The name is checked against these property-manager lists as well as against the arrays
		// this pane was given.
		BovpnTunnelObj[] bovpns =
				(BovpnTunnelObj[])pm.getPropList("bovpn-tunnel");
		GroupMuvpnInfoObj[] gGroupMuvpnInfoObj =
				(GroupMuvpnInfoObj[])pm.getPropList("group-muvpn-info");
		String errString = VLANIfObj.validateVLANName(pm, getVLANName(),
										originalObj, bridgeObjs,
										existingVLANs, laObjs,
										interfaceObjs, propInterfaceObjs,
										bovpns,
										gGroupMuvpnInfoObj);
		if (errString != null) {
			if (checkSummary)
				UtilDialog.error(getTopLevelAncestor(), errString,
						ConfigConst.GENERIC_DIALOG_TITLE);
			nameField.requestFocusInWindow();
			return false;
		}

		// This check always shows its dialog, even when checkSummary is false, and it selects the
		// whole description.
		String unknown = ConfigUtils.invalidCharsInField(
				description.getText().trim());
		if (unknown != null) {
			String msg = java.text.MessageFormat.format(
					invalidDescrMsg, new Object[] { unknown });
			UtilDialog.error(getTopLevelAncestor(), msg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			description.requestFocusInWindow();
			description.selectAll();
			return false;
		}

		// The spinner's raw text is checked only in summary mode; otherwise only the legal value
		// is validated below.
		if (checkSummary) {
			errString = idField.containValidValue();
			if (errString != null) {
				Object[] objs = { errString };
				// MessageFormat turns the doubled quotes into single ones, so a default text with
				// errString "out of range" reads "'VLAN ID' out of range".
				String msg = java.text.MessageFormat.format(VLANStatusMsg,
						objs);
				UtilDialog.error(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		errString = VLANIfObj.validateVLANID(idField.getLegalValue(),
					originalObj, existingVLANs);
		if (errString != null) {
			if (checkSummary)
				UtilDialog.error(getTopLevelAncestor(), errString,
						ConfigConst.GENERIC_DIALOG_TITLE);
			idField.requestFocusInWindow();
			return false;
		}

		String zone = (String) zoneField.getSelectedItem();
		// An external zone validates the external pane twice: first its own fields, then against
		// the other interfaces. Any other zone validates the DHCP pane and then the DHCP settings
		// against the secondary addresses.
		if (zone.equals(ConfigConst.IF_PROP_EXTERNAL)){
			errString = externalConfigPanel.validateValues();
			if (errString != null) {
				if (checkSummary)
					UtilDialog.error(getTopLevelAncestor(), errString,
							ConfigConst.GENERIC_DIALOG_TITLE);
				externalConfigPanel.requestFocusInWindow();
				return false;
			}
			errString =
					externalConfigPanel.getValues().
					validateExternalConfig(existingVLANs,
										   bridgeObjs,
										   laObjs,
										   interfaceObjs,
										   null);
			if (errString != null) {
				if (checkSummary)
					UtilDialog.error(getTopLevelAncestor(), errString,
							ConfigConst.GENERIC_DIALOG_TITLE);
				externalConfigPanel.requestFocusInWindow();
				return false;
			}
		} else {
			errString = serverConfigPanel.validateValues();
			if (errString != null) {
				if (checkSummary)
					UtilDialog.error(getTopLevelAncestor(), errString,
							ConfigConst.GENERIC_DIALOG_TITLE);
				serverIP.requestFocusInWindow();
				return false;
			}
			errString = VLANIfObj.validateVLANDHCPConfig(
					serverConfigPanel.getDHCPserverObj(), //dhcpServer
					secondaryConfig.getValues(), //sec ips
					originalObj, bridgeObjs, existingVLANs,
					laObjs, interfaceObjs);
			if (errString != null) {
				if (checkSummary) {
					UtilDialog.error(getTopLevelAncestor(), errString,
							ConfigConst.GENERIC_DIALOG_TITLE);
				}
				serverIP.requestFocusInWindow();
				return false;
			}
		}

		// The member check applies only when requireMember is set; hasMemberDefined is false for
		// an empty table.
		if (requireMember && !tableModel.hasMemberDefined()) {
			if (checkSummary)
				UtilDialog.error(getTopLevelAncestor(), selectInterfaceMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
			memberTable.requestFocusInWindow();
			return false;
		}

		// Moving an existing VLAN out of the external zone must pass canChangeExternalIfType, and
		// these errors are shown whether or not checkSummary is set.
		if (originalObj != null) {
			String ifProp = originalObj.getVifProp();
			if (ifProp != null &&
				ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) &&
				!ifProp.equals(zone)) {
				String s =
						ConfigUtils.canChangeExternalIfType(
								pm, originalObj.old_name);

				if (s != null) {
					UtilDialog.error(getTopLevelAncestor(), s,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				// Each getVLAN call builds a fresh object from the widgets, so the second call
				// returns the same values as the first.
				if (getVLAN().getIpv6IfObj() != null) {
					s = ConfigUtils.canChangeExternalIfType(-1,
											getVLAN().getIfDevName(),
											interfaceObjs, bridgeObjs,
											existingVLANs, laObjs);
					if (s != null) {
						UtilDialog.error(getTopLevelAncestor(), s,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
		}

		// The original device name lets the IPv6 check leave out the interface being edited; on
		// failure the IPv6 tab is brought to the front.
		String oldIfDevName = null;
		if (originalObj != null) {
			oldIfDevName = originalObj.getIfDevName();
		}
		errString =
			ipv6Pane.hasValidValues(-1,
									oldIfDevName,
									null,
									interfaceObjs,
									bridgeObjs,
									existingVLANs,
									laObjs);
		if (errString != null) {
			if (checkSummary)
				UtilDialog.error(getTopLevelAncestor(), errString,
						ConfigConst.GENERIC_DIALOG_TITLE);
			tabPane.setSelectedComponent(ipv6Pane);
			return false;
		}
		// The current primary address is handed to the secondary pane first, so its checks compare
		// against what the user has entered now.
		secondaryConfig.setPrimaryIP(serverIP.getIPAddress(), serverIP.getNetmask());
		errString = secondaryConfig.hasValidValues(null);

		if (errString != null) {
			if (checkSummary) {
				UtilDialog.error(getTopLevelAncestor(), errString,
						ConfigConst.GENERIC_DIALOG_TITLE);
			}
			serverIP.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * Return the first focus component
	 * @return Component
	 */
	public Component getFirstFocusComponent() {
		return nameField;
	}

	/**
	 * getContentState
	 * @return boolean
	 */
	public boolean getContentState() {
		// Every content-status notification in this pane therefore reports true.
		return true;
	}

	/**
	 * Save changes.
	 * @return int
	 */
	public int ok() {
		// Returns 1 when any check fails and 0 once all checks pass.
		if (!hasValidValues(true))
			return 1;

		// The policy-routing list collected when the user left the external zone is changed
		// only after every check has passed, and only once.
		if (isPolicyRoutingNeedUpdated && originalObj != null &&
			!ConfigConst.IF_PROP_EXTERNAL.equals(zoneField.getSelectedItem())) {
			CommonUtils.updatePolicyRoutingList(pm,
					originalObj.old_name, toUpdatePolicyRoutingObjList);
			// Clearing the flag stops a repeated ok from applying the same list again.
			isPolicyRoutingNeedUpdated = false;
		}
		return 0;
	}

	private void setNetworkConfigPanel() {
		// Set the right panel
		String zone = (String) zoneField.getSelectedItem();
		// If the edited VLAN is a hotspot interface, external is refused. The reset to trusted
		// fires the item listener, which calls this method again and shows the trusted card.
		if (zone.equals(ConfigConst.IF_PROP_EXTERNAL)) {
			if (originalObj != null &&
				ConfigUtils.isUsedAsHotspotInterface(pm,
					originalObj.getIfDevName())) {
					ConfigUtils.warnUsedByHotspot(pm,
						getTopLevelAncestor(), originalObj.getName());
					zoneField.setSelectedItem(currentType);
					return;
			}
			serverLabel.setVisible(false);
			serverIP.setVisible(false);

			primaryLayout.show(primaryPanel, EXTERNAL_CARD);
		} else {
			serverLabel.setVisible(true);
			serverIP.setVisible(true);
			primaryLayout.show(primaryPanel, TRUSTED_CARD);
		}
	}

	private void createContents() {
		// The IPv4 panel is built first because it creates the zone combo, the server IP field and
		// the DHCP pane that the tab listener and later code use.
		ipv4Panel = createIPv4Panel();
		ipv4Panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		secondaryConfig = new VLANSecondaryPane(null);
		secondaryConfig.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		ipv6Pane = new IPv6ConfigPane(pm);

		tabPane = new JTabbedPane();
		// In is114Mode the first tab is titled IPv4 and a Secondary tab is added; otherwise the
		// first tab is titled General and there is no Secondary tab.
		if (((VPMPropertyManager)pm).is114Mode())
			tabPane.add(IPV4_TAB, ipv4Panel);
		else
			tabPane.add(GENERAL_TAB, ipv4Panel);

		supportVIFIPv6 = ConfigUtils.isSupportVIFIPv6Address(pm);
		if (supportVIFIPv6) {
			tabPane.add(IPV6_TAB, ipv6Pane);
		}
		if (((VPMPropertyManager)pm).is114Mode())
			tabPane.add(SECONDARY_TAB, secondaryConfig);

		JScrollPane scrollPane = new JScrollPane(tabPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Place the tabbed pane in this panel
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

		// The two pushes keep the tabs in step: opening Secondary hands it the primary address,
		// and returning to the IPv4 tab refreshes the DHCP pane's secondary networks.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Component component=tabPane.getSelectedComponent();
				if (component!=null && component == secondaryConfig) {
					secondaryConfig.setPrimaryIP(serverIP.getIPAddress(), serverIP.getNetmask());
				}
				if (component!=null && component == ipv4Panel) { //when moving to ipv4 panel, update secondary networks in the DHCP server panel
					serverConfigPanel.updateSecondaryNetworks(secondaryConfig.getValues());
				}
			}
		});

        // Set only after createIPv4Panel has built its zone list, so that list is always built
        // with the custom zone removed.
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
	}

	private JPanel createIPv4Panel() {
		nameLabel = new JLabel(nameLbl + " :");
		nameField = new NameField(30);

		// Typing in the name field notifies content-status listeners; attribute-only changes are
		// ignored.
		nameField.getDocument().addDocumentListener(new DocumentListener(){

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			public void changedUpdate(DocumentEvent e) {}
		});


		descLabel = new JLabel(descLbl + " :");
		description = new SizedTextField(127);

		idLabel = new JLabel(vlanLbl + " :");
		idField = new IntSpinner(1, 1,
			4094, 1);

		idField.addChangeListener(new javax.swing.event.ChangeListener() {
				public void stateChanged(javax.swing.event.ChangeEvent e) {
					fireContentStatus(getContentState());
				}
			});

		// The spinner model's bounds are set explicitly to 1 through 4094, the valid VLAN ID
		// range.
		SpinnerNumberModel model = (SpinnerNumberModel) idField.getModel();
		model.setMaximum(new Integer(4094));
		model.setMinimum(new Integer(1));

		JFormattedTextField posTextField = ((JSpinner.DefaultEditor) idField.getEditor()).getTextField();
        posTextField.setHorizontalAlignment(JFormattedTextField.LEFT);

        JFormattedTextField.AbstractFormatter formatter = posTextField.getFormatter();

        // Allowing invalid input lets the user type out-of-range text; containValidValue reports
        // it later in hasValidValues.
        if (formatter instanceof NumberFormatter) {
            ((NumberFormatter)formatter).setAllowsInvalid(true);
        }

		intraVLANInspectionCheckBox = new JCheckBox(intraVLANInspectionChkBox);

		zoneLabel = new JLabel(zoneLbl + " :");

		Vector zoneListObjs = new Vector(Arrays.asList(VLANIfObj.SECURITY_ZONES));
		if (!supportAP11v9) {
			zoneListObjs.remove(ConfigConst.IF_PROP_CUSTOM); // only supported on 11.9 or later
		}
		zoneField = new JComboBox(zoneListObjs);
		// Only SELECTED events switch the card, so the paired DESELECTED event for the previous
		// item does nothing.
		zoneField.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED)
					return;
				setNetworkConfigPanel();
			}
		});

		// Ignored while data is being initialized. Otherwise the work is deferred with invokeLater
		// so it reads the selection after the current combo event has finished.
		zoneField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (initDataNow)
					return;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						String newIfProp = (String) zoneField.getSelectedItem();
						// Returning to the baseline zone only retypes the IPv6 pane; any flag set
						// earlier is kept.
						if (currentTypeForPBR.equals(newIfProp)) {
							ipv6Pane.setInterfaceType(newIfProp);
							return;
						}

						// Leaving external collects the policy-routing entries tied to the
						// original name. If there are any, the user must confirm; answering No
						// restores the baseline zone, and the re-fired listener then takes the
						// early return above.
						if (currentTypeForPBR.equals(ConfigConst.IF_PROP_EXTERNAL) &&
							!newIfProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
							toUpdatePolicyRoutingObjList =
								CommonUtils.getToBeUpdatedPolicyRoutingList(pm,
								getTopLevelAncestor(), originalObj.old_name);
							if (toUpdatePolicyRoutingObjList != null &&
								toUpdatePolicyRoutingObjList.size() > 0) {
									isPolicyRoutingNeedUpdated = true;
									StringBuffer sb = new StringBuffer();
									sb.append(changeVlanExtTypeWarningMsg);
									sb.append(CommonUtils.getPolicyNamesStr(pm, toUpdatePolicyRoutingObjList));
									if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
											sb.toString(),
											ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
											zoneField.setSelectedItem(currentTypeForPBR);
											ipv6Pane.setInterfaceType(currentTypeForPBR);
											return;
									}
							}
						} else if (newIfProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
							isPolicyRoutingNeedUpdated = false;
						} else if (toUpdatePolicyRoutingObjList != null &&
								   toUpdatePolicyRoutingObjList.size() > 0) {
							isPolicyRoutingNeedUpdated = true;
						}
						ipv6Pane.setInterfaceType(newIfProp);
					}
				});
			}
		});

		tableModel = new MemberTableModel();
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				fireContentStatus(getContentState());
			}
		});
		// Tooltips appear only over the data column, located by model index so view order cannot
		// mislead the check.
		memberTable = new JTable(tableModel) {
			public String getToolTipText(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int columnIndex = columnAtPoint(p);

				int realColumnIndex = convertColumnIndexToModel(columnIndex);

				if (realColumnIndex == DATA_COL_INDEX)
					return tableModel.getTooltipText(rowIndex, realColumnIndex);
				else
					return null;
			}
		};

		// Commits a pending radio edit when the table loses focus.
		memberTable.putClientProperty("terminateEditOnFocusLost",
				Boolean.TRUE);
		memberTable.setShowGrid(false);
		// Column reordering is disabled, so view positions stay predictable for the column lookups
		// and removals.
		memberTable.getTableHeader().setReorderingAllowed(false);
		setTableRender();

		// The DHCP pane's IP label and field are placed as their own rows in the general layout;
		// their visibility is switched by setNetworkConfigPanel.
		serverConfigPanel = new DHCPConfigPane(null, null, false, false,
				!((VPMPropertyManager)pm).is114Mode(),pm);
		serverConfigPanel.addContentStatusListener(
			new ContentStatusListener(){
				public void notifyContentStatus(boolean valid) {
					fireContentStatus(getContentState());
				}
			});

		serverLabel = serverConfigPanel.getIPLabel();

		serverIP = serverConfigPanel.getIPField();

		externalConfigPanel = new InterfaceExternalPane(null,pm);

		primaryPanel = new JPanel();
		primaryLayout = new CardLayout();
		primaryPanel.setLayout(primaryLayout);
		// The external pane and the DHCP pane share one slot, and the zone combo decides which
		// card is shown.
		primaryPanel.add(EXTERNAL_CARD, externalConfigPanel);
		primaryPanel.add(TRUSTED_CARD, serverConfigPanel);

		JPanel panel = assembleGeneralPane(showMemberTable);

		return panel;
	}

	/**
	 * Labels sit in grid column 0 and their fields span two columns. The card panel takes the
	 * extra vertical space (weighty 1), and the optional member table gets weighty 0.5.
	 */
	private JPanel assembleGeneralPane(boolean tableVisible) {
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;

		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.ipadx = 0;
		gbc.ipady = 0;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbl.setConstraints(nameLabel, gbc);
		panel.add(nameLabel);

		gbc.gridx++;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbl.setConstraints(nameField, gbc);
		panel.add(nameField);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbl.setConstraints(descLabel, gbc);
		panel.add(descLabel);

		gbc.gridx++;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbl.setConstraints(description, gbc);
		panel.add(description);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbl.setConstraints(idLabel, gbc);
		panel.add(idLabel);

		gbc.gridx++;
		gbc.gridwidth = 2;
		gbc.weightx = 0;
		gbl.setConstraints(idField, gbc);
		panel.add(idField);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbl.setConstraints(zoneLabel, gbc);
		panel.add(zoneLabel);

		gbc.gridx++;
		gbc.gridwidth = 2;
		gbc.weightx = 0;
		gbl.setConstraints(zoneField, gbc);
		panel.add(zoneField);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbl.setConstraints(serverLabel, gbc);
		panel.add(serverLabel);

		gbc.gridx++;
		gbc.gridwidth = 2;
		gbc.weightx = 0;
		gbl.setConstraints(serverIP, gbc);
		panel.add(serverIP);


		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		gbc.weighty=1;
		gbl.setConstraints(primaryPanel, gbc);
		panel.add(primaryPanel);

		if (tableVisible) {
			JLabel tableTitle = new JLabel(tableLbl);
			JScrollPane scrollPane = new JScrollPane(memberTable);
			scrollPane.getViewport().setBackground (memberTable.getBackground());
			scrollPane.setPreferredSize(new Dimension(250,120));
			scrollPane.setMinimumSize(new Dimension(200,100));
			// Hides the port and device-name columns at build time; populateValues hides them
			// again after each setDataVector.
			initTableColumnWith();

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.gridwidth = 3;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbl.setConstraints(tableTitle, gbc);
			panel.add(tableTitle);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.gridwidth = 3;
			gbc.weightx = 1;
			gbc.weighty = 0.5;
			gbl.setConstraints(scrollPane, gbc);
			panel.add(scrollPane);
		}

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		// The insets are saved and restored so only the check box gets the larger top gap.
		Insets oldInsets = (Insets)gbc.insets.clone();
		gbc.insets = new Insets(10, 5, 0, 5);
		gbl.setConstraints(intraVLANInspectionCheckBox, gbc);
		// The constraints are set either way, but the check box is added only in is114Mode.
		if (((VPMPropertyManager)pm).is114Mode()) {
			panel.add(intraVLANInspectionCheckBox);
		}
		gbc.insets = oldInsets;

		return panel;
	}

	private void setTableRender() {
		memberTable.getTableHeader().setDefaultRenderer(
					new CenterLabelTableCellRenderer());
		// Columns are found by header text, so the localized COLUMN_NAMES entries must be
		// distinct.
		TableColumn column = memberTable.getColumn(
					COLUMN_NAMES[DATA_COL_INDEX]);
		column.setCellRenderer(new VLANDataFrameCellRenderer());
		column.setCellEditor(new VLANDataFrameCellEditor());

		memberTable.getColumn(COLUMN_NAMES[NAME_COL_INDEX]).setCellRenderer
				(new VLANInterfaceCellRenderer());
	}

	private void initTableColumnWith() {
		TableColumnModel model = this.memberTable.getColumnModel();
		// Widths are taken by model index, so the lookup stays correct whatever the view order.
		for (int i=0; i<model.getColumnCount(); i++) {
			TableColumn column = model.getColumn(i);
			int index = memberTable.convertColumnIndexToModel(i);
			column.setPreferredWidth(this.COLUMN_WIDTH[index]);
		}

		// Removal happens only while the view still has every model column, so a second call does
		// not remove anything else. Indexes are converted again after the first removal: from four
		// columns, port leaves view index 2, and the device name then moves to index 2.
		if (model.getColumnCount() == tableModel.getColumnCount()) {
			model.removeColumn(model.getColumn(memberTable.convertColumnIndexToView
				(this.PORT_COL_INDEX)));

			model.removeColumn(model.getColumn(memberTable.convertColumnIndexToView
							(this.IF_DEV_NAME_COL_INDEX)));
		}
	}

	/**
	 * A null text becomes an empty string, and any other text is trimmed.
	 */
	private String getVLANName() {
		String str = nameField.getText();
		if (str == null) {
			return "";
		} else {
			return str.trim();
		}
	}

	private String getVLANDescription() {
		String str = description.getText();
		if (str == null) {
			return "";
		} else {
			return str.trim();
		}
	}

	/**
	 * English fallbacks. VLANStatusMsg doubles its quotes for MessageFormat, and invalidDescrMsg
	 * receives the invalid characters as {0}.
	 */
	private static void resourceDefaults() {
		interfaceName = "Interface (Name)";
		vlanInterface = "The VLAN gets data from this interface";
		interfaceNumber = "Interface Number";
		VLANStatusMsg = "''VLAN ID'' {0}";
		invalidIPMsg = "The IP address {0} is invalid.";
		invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
		selectInterfaceMsg = "Must select at lease one interface for Tagged or Untagged data source.";
		nameLbl = "Name (Alias)";
		descLbl = "Description";
		vlanLbl = "VLAN ID";
		zoneLbl = "Security Zone";
		intraVLANInspectionChkBox = "Apply firewall policies to intra-VLAN traffic";
		tableLbl = "Configure the type of data this VLAN is receiving from each interface.";
		toolTipText = "The untagged data for Interface: {0}, is assigned to VLAN: {1}";
		noRdBtn = "No";
		tagRdBtn = "Tagged";
		unTagRdBtn = "Untagged";
		changeVlanExtTypeWarningMsg = "The following policies use this interface for Policy Based Routing. Do you want to continue?\n";
		secondaryTab = "Secondary";
		generalTab = "General";
		ipv4Tab = "IPv4";
		ipv6Tab = "IPv6";
	}

	/**
	 * Each key replaces its default only when the bundle returns a non-null value. An exception
	 * stops the remaining lookups, so those keys keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String str_interfaceName = LocalizeUtils.getResStr(
					VLANConfigDialog.res,	"VLANConfigPane.ui.interfaceName");
			if (str_interfaceName != null)
				interfaceName = str_interfaceName;

			String str_vlanInterface = LocalizeUtils.getResStr(
					VLANConfigDialog.res, "VLANConfigPane.ui.vlanInterface");
			if (str_vlanInterface != null)
				vlanInterface = str_vlanInterface;

			String str_interfaceNumber = LocalizeUtils.getResStr(
					VLANConfigDialog.res, "VLANConfigPane.ui.interfaceNumber");
			if (str_interfaceNumber != null)
				interfaceNumber = str_interfaceNumber;

			String str_VLANStatusMsg = LocalizeUtils.getResStr(
					VLANConfigDialog.res, "VLANConfigPane.msg.VLANStatus");
			if (str_VLANStatusMsg != null)
				VLANStatusMsg = str_VLANStatusMsg;

			String str_invalidIPMsg = LocalizeUtils.getResStr(
					VLANConfigDialog.res, "VLANConfigPane.msg.invalidIP");
			if (str_invalidIPMsg != null)
				invalidIPMsg = str_invalidIPMsg;

			String str_invalidDescrMsg = LocalizeUtils.getResStr(
				VLANConfigDialog.res, "VLANConfigPane.msg.invalidDescr");
			if (str_invalidDescrMsg != null)
				invalidDescrMsg = str_invalidDescrMsg;

			String str_selectInterfaceMsg = LocalizeUtils.getResStr(
					VLANConfigDialog.res,
							"VLANConfigPane.msg.selectInterface");
			if (str_selectInterfaceMsg != null)
				selectInterfaceMsg = str_selectInterfaceMsg;

			String str_nameLbl = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.nameLbl");
			if (str_nameLbl != null)
				nameLbl = str_nameLbl;

			String str_descLbl = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.descLbl");
			if (str_descLbl != null)
				descLbl = str_descLbl;

			String str_vlanLbl = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.msg.vlanLbl");
			if (str_vlanLbl != null)
				vlanLbl = str_vlanLbl;

			String str_zoneLbl = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.msg.zoneLbl");
			if (str_zoneLbl != null)
				zoneLbl = str_zoneLbl;

			String str_intraVLANInspectionChkBox = LocalizeUtils.getResStr(
					VLANConfigDialog.res,
					"VLANConfigPane.msg.intraVLANInspectionChkBox");
			if (str_intraVLANInspectionChkBox != null)
				intraVLANInspectionChkBox = str_intraVLANInspectionChkBox;

			String str_tableLbl = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.msg.tableLbl");
			if (str_tableLbl != null)
				tableLbl = str_tableLbl;

			String str_toolTipText = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.toolTipText");
			if (str_toolTipText != null)
				toolTipText = str_toolTipText;

			String str_noRdBtn = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.msg.noRdBtn");
			if (str_noRdBtn != null)
				noRdBtn = str_noRdBtn;

			String str_tagRdBtn = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.msg.tagRdBtn");
			if (str_tagRdBtn != null)
				tagRdBtn = str_tagRdBtn;

			String str_unTagRdBtn = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.unTagRdBtn");
			if (str_unTagRdBtn != null)
				unTagRdBtn = str_unTagRdBtn;

			String str_changeWarning = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.changeVlanExtTypeWarningMsg");
			if (str_changeWarning != null)
				changeVlanExtTypeWarningMsg = str_changeWarning;

			String str_ipv4Tab = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.ipv4Tab");
			if (str_ipv4Tab != null)
				ipv4Tab = str_ipv4Tab;

			String str_secondaryTab = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.secondaryTab");
			if (str_secondaryTab != null)
				secondaryTab = str_secondaryTab;

			String str_ipv6Tab = LocalizeUtils.getResStr(VLANConfigDialog.res,
					"VLANConfigPane.ui.ipv6Tab");
			if (str_ipv6Tab != null)
				ipv6Tab = str_ipv6Tab;
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Edits a data cell with three grouped radio buttons; clicking any button ends the edit at
	 * once, so one click commits the choice.
	 */
	private class VLANDataFrameCellEditor extends AbstractCellEditor
		implements ActionListener, TableCellEditor {

		JRadioButton noData, tagged, untagged;

		JPanel panel;

		public VLANDataFrameCellEditor() {
			noData = new JRadioButton(noRdBtn);
			tagged = new JRadioButton(tagRdBtn);
			untagged = new JRadioButton(unTagRdBtn);

			ButtonGroup group = new ButtonGroup();
			group.add(noData);
			group.add(tagged);
			group.add(untagged);

			noData.setSelected(true);

			this.panel = new JPanel(new GridLayout(1, 3, 5,5));
			panel.add(noData);
			panel.add(tagged);
			panel.add(untagged);
		}

		public Component getTableCellEditorComponent(JTable table,Object value,
				boolean isSelected, int row, int column) {

			// The current state is read from the table through the data column's view index rather
			// than from the value argument.
			VLANDataFrameObj obj = (VLANDataFrameObj)table.getValueAt(row,
					table.convertColumnIndexToView(DATA_COL_INDEX));

			if (obj.noData())
				noData.setSelected(true);
			else if (obj.isTagged())
				tagged.setSelected(true);
			else
				untagged.setSelected(true);

			// Untagged is disabled when another VLAN already takes this interface untagged.
			untagged.setEnabled(tableModel.allowUntagged(row));

			// Listeners are added for each edit and removed in getCellEditorValue, so they do not
			// pile up across edits.
			noData.addActionListener(this);
			tagged.addActionListener(this);
			untagged.addActionListener(this);

			if (isSelected) {
				panel.setForeground(table.getSelectionForeground());
				Color bgColor = table.getSelectionBackground();
				panel.setBackground(bgColor);
				noData.setBackground(bgColor);
				tagged.setBackground(bgColor);
				untagged.setBackground(bgColor);
			} else {
				panel.setForeground(table.getForeground());
				Color bgColor = table.getBackground();
				panel.setBackground(bgColor);
				noData.setBackground(bgColor);
				tagged.setBackground(bgColor);
				untagged.setBackground(bgColor);

			}
			return panel;
		}

		public Object getCellEditorValue() {
			noData.removeActionListener(this);
			tagged.removeActionListener(this);
			untagged.removeActionListener(this);

			// Always returns a new object: no data, tagged, or untagged when the tagged button is
			// not selected.
			VLANDataFrameObj obj = new VLANDataFrameObj();
			if (noData.isSelected()) {
				obj.setNoData();
			} else obj.setTaggedData(tagged.isSelected());
			return obj;
		}

		public void actionPerformed(ActionEvent e) {
			// Stopping the edit makes the table fetch getCellEditorValue and store the result in
			// the model.
			super.fireEditingStopped();
		}
	}

	/**
	 * One panel of radio buttons is reused for every data cell and reset for each row before it is
	 * painted.
	 */
	private class VLANDataFrameCellRenderer extends DefaultTableCellRenderer {
		JRadioButton noData, tagged, untagged;

		JPanel panel;

		public VLANDataFrameCellRenderer() {
			this.noData = new JRadioButton(noRdBtn);
			this.tagged = new JRadioButton(tagRdBtn);
			this.untagged = new JRadioButton(unTagRdBtn);
			ButtonGroup group = new ButtonGroup();
			group.add(noData);
			group.add(tagged);
			group.add(untagged);

			noData.setSelected(true);
			panel = new JPanel(new GridLayout(1, 3, 2, 0));
			panel.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
			panel.add(this.noData);
			panel.add(this.tagged);
			panel.add(this.untagged);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			VLANDataFrameObj obj = (VLANDataFrameObj)table.getValueAt(row,
					table.convertColumnIndexToView(DATA_COL_INDEX));
			if (obj.noData())
				noData.setSelected(true);
			else if (obj.isTagged())
				tagged.setSelected(true);
			else
				untagged.setSelected(true);

			untagged.setEnabled(tableModel.allowUntagged(row));
			if (isSelected) {
				panel.setForeground(table.getSelectionForeground());
				panel.setBackground(table.getSelectionBackground());
				noData.setBackground(table.getSelectionBackground());
				tagged.setBackground(table.getSelectionBackground());
				untagged.setBackground(table.getSelectionBackground());
			} else {
				panel.setForeground(table.getForeground());
				panel.setBackground(table.getBackground());
				noData.setBackground(table.getBackground());
				tagged.setBackground(table.getBackground());
				untagged.setBackground(table.getBackground());
			}
			return panel;
		}
	}

	private class VLANInterfaceCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			VLANDataFrameObj obj = (VLANDataFrameObj)table.getValueAt(row,
							table.convertColumnIndexToView(DATA_COL_INDEX));
			// Rows that feed this VLAN untagged data show their label in bold through HTML.
			if (!obj.noData() && !obj.isTagged())
				value = "<html><B>"+value.toString()+"</B></html>";

			this.setText(value.toString());
			return super.getTableCellRendererComponent(table, value, isSelected,
					   hasFocus, row, column);
		}
	}
	/**
	 * dataType 0 means no data, 1 means tagged and 2 means untagged.
	 */
	private class VLANDataFrameObj {
		int dataType = 0;

		public void setDataType(int type) { dataType = type; }

		public void setNoData() { dataType = 0; }

		public boolean noData() { return dataType == 0; }

		public void setTaggedData(boolean b) {
			if (b) dataType = 1;
			else
				dataType = 2;
		}

		public boolean isTagged() { return dataType == 1; }
	}

	private class MemberTableModel extends DefaultTableModel {
		public MemberTableModel() {
			super(COLUMN_NAMES, 0);
		}

		public MemberTableModel(Object[][] data) {
			super(data, COLUMN_NAMES);
		}

		/**
		 * Declares the data column's class as VLANDataFrameObj and every other column as String.
		 */
		public Class getColumnClass(int columnIndex) {
			if (columnIndex == DATA_COL_INDEX)
				return VLANDataFrameObj.class;
			else
				return String.class;
		}

		/**
		 * Only the data column can be edited; the labels, ports and device names are fixed.
		 */
		public boolean isCellEditable(int row, int column) {
			return column == DATA_COL_INDEX;
		}

		/**
		 * Returns the name of the first other VLAN that uses this row's device untagged, or null
		 * if there is none or no VLAN list is set.
		 */
		private String untaggedUsedByVLAN(int row) {
			if (existingVLANs == null)
				return null;

			String thisIfDevName =
					getValueAt(row,IF_DEV_NAME_COL_INDEX).toString();

			for (int i=0; i<existingVLANs.length; i++) {
				VLANIfObj obj = existingVLANs[i];
				if (obj.hasInterfaceByIfDevName(thisIfDevName)) {
					if (!obj.isTaggedInterfaceByIfDevName(thisIfDevName))
						return obj.getName();
				}
			}
			return null;
		}

		/**
		 * Untagged is allowed when no other VLAN holds it, or when the holder's name equals the
		 * edited VLAN's name; for a new VLAN any holder blocks it.
		 */
		public boolean allowUntagged(int row) {
			String name = untaggedUsedByVLAN(row);
			if (name == null)
				return true;
			else {
				return (originalObj != null &&
						name.equals(originalObj.getName()));
			}
		}

		/**
		 * With the default text, row "3  (Trusted)" held untagged by vlan10 gives "The untagged
		 * data for Interface: 3  (Trusted), is assigned to VLAN: vlan10".
		 */
		public String getTooltipText(int row, int column) {
			if (column == DATA_COL_INDEX) {
				String usedBy = untaggedUsedByVLAN(row);

				if (usedBy != null && (originalObj == null ||
					!usedBy.equals(originalObj.getName()))) {

					Object[] objs = { getValueAt(row, NAME_COL_INDEX),
						usedBy};
					return MessageFormat.format(toolTipText, objs);
				}
			}

		return null;
		}

		/**
		 * True as soon as one row is tagged or untagged; false for an empty table.
		 */
		public boolean hasMemberDefined() {
			for (int r = 0, rc = getRowCount(); r<rc ; r++) {
				VLANDataFrameObj val = (VLANDataFrameObj) getValueAt(r, DATA_COL_INDEX);
				if (!val.noData())
					return true;
			}

			return false;
		}
	}
}
