/*
 * Builds and runs the Swing editor for one VLAN interface. Its General or IPv4 tab holds the name,
 * description, VLAN ID and security zone, a card panel that shows either external-interface
 * settings or DHCP server settings, and an optional table where each eligible interface is set to
 * No, Tagged or Untagged. IPv6, Secondary and Bridge Protocols tabs are added depending on the
 * device mode and version. The constructor creates the widgets, then populateValues loads them
 * from an existing VLANIfObj or fills defaults; getVLAN reads them back into a new VLANIfObj, and
 * ok() runs hasValidValues before applying pending policy routing changes. Zone changes pass
 * through an item listener that switches cards and may refuse External, and a deferred action
 * listener that checks SD-WAN use, sets the intra-VLAN default and asks about policy-based
 * routing; they share currentType, currentTypeForPBR, isPolicyRoutingNeedUpdated and the gathered
 * policy list with ok().
 */
package com.oblato.vpm.ui.config.vlan;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.SdWanPanel;
import com.oblato.vpm.ui.config.bridgeprotocol.BridgeProtocolPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.intf.InterfaceExternalPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.ui.util.text.UnicodeNameField;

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
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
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

public class VLANConfigPane extends AbstractPropPane
{
	private static Logger logger = org.apache.log4j.Logger.getLogger(VLANConfigPane.class);
	
	/**
	 * Column header texts for the member table; once localized they also serve as the column
	 * identifiers that setTableRender looks up with JTable.getColumn.
	 */
	private static String interfaceName;
    private static String vlanInterface;
    private static String interfaceNumber;

	/**
	 * Message and label templates; those holding {0} or {1} are java.text.MessageFormat patterns,
	 * where a doubled single quote renders as one literal quote.
	 */
	private static String VLANStatusMsg;
	private static String invalidIPMsg;
	private static String invalidDescrMsg;
    private static String  selectInterfaceMsg;
    private static String  nameLbl;
    private static String  descLbl;
    private static String  vlanLbl;
    private static String  zoneLbl;
    private static String  intraVLANInspectionChkBox;
    private static String  tableLbl;
    private static String  toolTipText;
    private static String  noRdBtn;
    private static String  tagRdBtn;
    private static String  unTagRdBtn;
    private static String  changeVlanExtTypeWarningMsg;
    private static String  generalTab;
    private static String  ipv4Tab;
    private static String ipv6Tab;
    private static String secondaryTab;
    private static String bridgeProtocolsTab;
    private static String cannotChangeVlanIfUsedBySdWanAction; 

    /**
     * Model column order is name, data frame, port number, device name. The last two are removed
     * from view in initTableColumnWith but stay in the model, where getVLAN reads them.
     */
    private static String[] COLUMN_NAMES;
    /**
     * Preferred widths indexed by model column, so 40 goes to the name column and 150 to the data
     * column.
     */
    private static int[] COLUMN_WIDTH;
    private static int NAME_COL_INDEX;
    private static int DATA_COL_INDEX;
    private static int PORT_COL_INDEX;
    private static int IF_DEV_NAME_COL_INDEX;

	/**
	 * Keys under which the external settings panel and the DHCP server panel are registered in the
	 * card layout of primaryPanel.
	 */
	private static String EXTERNAL_CARD;
	private static String TRUSTED_CARD;
    /**
     * Tab titles, assigned once in the static block from the localized strings.
     */
    private final static String GENERAL_TAB;
    private final static String IPV4_TAB;
    private final static String IPV6_TAB;
    private final static String SECONDARY_TAB;
    private final static String BRIDGE_PROTOCOL_TAB;
    
    static {
    	// Defaults are set before the bundle lookups so every string has a value even when a key
    	// is missing; a failure here is logged, not rethrown.
    	try {
    		resourceDefaults();
    		initLocalization();
    	} catch (Throwable t) {
    		logger.error(t.getMessage(),t);
    	}       	
    	
    	// Built only after localization so the headers, and therefore the column identifiers,
    	// carry the localized texts.
    	COLUMN_NAMES	= new String[] { interfaceName, vlanInterface, interfaceNumber, "if-dev-name"};
	    COLUMN_WIDTH	= new int[] { 40, 150, 0 , 0};
	    NAME_COL_INDEX	= 0;
	    DATA_COL_INDEX	= 1;
	    PORT_COL_INDEX = 2;
	    IF_DEV_NAME_COL_INDEX	= 3;

	    // The Internal/External zone names to be used by CardLayout
	    EXTERNAL_CARD	= "external";
	    TRUSTED_CARD	= "trusted";

        // The final tab titles take whatever values the localization step left, which is why they
        // are assigned after it.
        GENERAL_TAB	= generalTab;
        IPV4_TAB	= ipv4Tab;
        IPV6_TAB	= ipv6Tab;
        SECONDARY_TAB = secondaryTab;
        BRIDGE_PROTOCOL_TAB = bridgeProtocolsTab;
    }
 
    /**
     * English fallbacks used when the resource bundle has no entry for a key.
     */
    private static void resourceDefaults()
    {
    	interfaceName = "Interface (Name)";
		vlanInterface = "The VLAN gets data from this interface";
		interfaceNumber = "Interface Number";
    	
		// For example, with an error text E from the spinner this pattern formats to 'VLAN ID' E
		// in hasValidValues.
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
        bridgeProtocolsTab = "Bridge Protocols";
	    cannotChangeVlanIfUsedBySdWanAction =
		    ("<HTML>Cannot change the Security Zone, this VLAN is being used by SD-WAN Action: <B>{0}</B></HTML>");
    }
   
    /**
     * Replaces each default with its bundle entry when the lookup returns non-null. One try block
     * covers all lookups, so an exception stops the rest and the later keys keep their defaults.
     */
    private static void initLocalization()
    {
        try {
        	String tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.interfaceName");
        	if (tmp != null)	interfaceName = tmp;
        	tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.vlanInterface");
        	if (tmp != null)	vlanInterface = tmp;
        	tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.interfaceNumber");
        	if (tmp != null)	interfaceNumber = tmp;
        	
        	tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.VLANStatus");
        	if (tmp != null)	VLANStatusMsg = tmp;
        	tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.invalidIP");
        	if (tmp != null)	invalidIPMsg = tmp;
        	tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.invalidDescr");
        	if (tmp != null)	invalidDescrMsg = tmp;          	
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.selectInterface");
            if (tmp != null)	selectInterfaceMsg = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.nameLbl");
            if (tmp != null)	nameLbl = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.descLbl");
            if (tmp != null)	descLbl = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.vlanLbl");
            if (tmp != null)	vlanLbl = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.zoneLbl");
            if (tmp != null)	zoneLbl = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.intraVLANInspectionChkBox");
            if (tmp != null)	intraVLANInspectionChkBox = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.tableLbl");
            if (tmp != null)	tableLbl = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.toolTipText");
            if (tmp != null)	toolTipText = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.noRdBtn");
            if (tmp != null)	noRdBtn = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.msg.tagRdBtn");
            if (tmp != null)	tagRdBtn = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.unTagRdBtn");
            if (tmp != null)	unTagRdBtn = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.changeVlanExtTypeWarningMsg");
            if (tmp != null)	changeVlanExtTypeWarningMsg = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.ipv4Tab");
            if (tmp != null)	ipv4Tab = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.secondaryTab");
            if (tmp != null)	secondaryTab = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.ipv6Tab");
            if (tmp != null)	ipv6Tab = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.bridgeProtocolsTab");
            if (tmp != null)	bridgeProtocolsTab = tmp;
            tmp = LocalizeUtils.getResStr(VLANConfigDialog.res,"VLANConfigPane.ui.cannotChangeVlanIfUsedBySdWanAction");
	        if (tmp != null)	cannotChangeVlanIfUsedBySdWanAction = tmp;
        } catch (Throwable t) {
    		// The strings already assigned keep their values; the exception is only printed and
    		// logged.
    		t.printStackTrace();
    		logger.error(t.getMessage(),t);
    	}
    }

	/**
	 * Source of the configuration lists and version checks used throughout the pane and handed to
	 * the child panels.
	 */
	private final IPropertyManager pm;
	/**
	 * showMemberTable decides whether assembleGeneralPane adds the member table; requireMember
	 * makes hasValidValues demand at least one member and is forced false when the table is
	 * hidden.
	 */
	private boolean showMemberTable = true;
	private boolean requireMember = true;
    /**
     * True only while the constructor loads data, so the zone action listener ignores the
     * selections made by populateValues.
     */
    private boolean initDataNow = false;
    /**
     * Set by the zone listener when leaving External finds policy routing entries. ok() then
     * updates those entries.
     */
    private boolean isPolicyRoutingNeedUpdated;
    /**
     * Policy routing entries gathered when the zone moved off External; ok() hands them to
     * CommonUtils.updatePolicyRoutingList under the original name.
     */
    private ArrayList<PolicyRoutingObj> toUpdatePolicyRoutingObjList;
	
	// General Tab-Pane
    private JLabel nameLabel, descLabel, idLabel, zoneLabel;
	private UnicodeNameField nameField;
	private SizedTextField description;
	private IntSpinner idField;
	private JCheckBox intraVLANInspectionCheckBox;
	private JComboBox zoneField;

    // Card Panels
    private JPanel primaryPanel;
    private CardLayout primaryLayout;
    
    // VLAN Server Configuration
    private JLabel serverLabel;
    /**
     * serverLabel and serverIP belong to the DHCP panel but are laid out in the general pane above
     * the card panel, so setNetworkConfigPanel hides them by hand for External.
     */
    private IPWithSlashAutoComplete serverIP;
    private DHCPConfigPane serverConfigPanel;
    private InterfaceExternalPane externalConfigPanel;
    
    // data type table
    private JTable memberTable;
    private MemberTableModel tableModel;
    
    // VLAN Secondary Configuration
    private VLANSecondaryPane secondaryConfig;

    // IPv4 panel
    private JPanel ipv4Panel;
    private IPv6ConfigPane ipv6Pane;
    private BridgeProtocolPane bridgeProtocolPane;
    
    // tab-pane
    private JTabbedPane tabPane;

    // For validation
    private VLANIfObj originalObj;
 	/**
 	 * Other VLANs used for validation; when editing, populateValues drops the entry whose device
 	 * name matches the edited VLAN so it is not compared with itself.
 	 */
 	private VLANIfObj[] existingVLANs;
	private InterfaceObj[] interfaceObjs;
    private BridgeIfObj[] bridgeObjs;
    private LAIfObj[] laObjs;
    private InterfaceObj loopbackIntfObj;
	/**
	 * currentType is the last zone accepted by setNetworkConfigPanel and is reselected when a move
	 * to External is refused. currentTypeForPBR is set once, after loading, to the loaded zone,
	 * and the zone action listener compares each later selection with it.
	 */
	private String currentType = ConfigConst.IF_PROP_TRUSTED;
	private String currentTypeForPBR = ConfigConst.IF_PROP_TRUSTED;
    protected boolean supportVIFIPv6 = false;
    private boolean supportAP11v9 = false;
    /**
     * Add mode when there is no original VLAN or its name is empty; only then does the intra-VLAN
     * checkbox follow the zone selection.
     */
    private final boolean isAddMode;
    private boolean isBelow12_0Mode;
    /**
     * True when the loaded VLAN was External; it gates the SD-WAN check made when the zone leaves
     * External.
     */
    private boolean originallyExternalSecurityZone;

	/**
	 * Widgets must exist before populateValues fills them, hence createContents runs first. A
	 * required member is only enforced when the table is visible.
	 */
	public VLANConfigPane(IPropertyManager pm,
						  InterfaceObj[] interfaceObjs,
                          BridgeIfObj[] bridgeObjs,
						  VLANIfObj[] existingVLANs,
                          LAIfObj[] laObjs,
						  VLANIfObj originalObj,
                          InterfaceObj loopbackIntfObj,
                          boolean hideMemberTable,
						  boolean memberRequired) 
    {
    	// Suppresses the deferred zone action listener while populateValues sets the zone.
    	initDataNow = true;
		this.pm = pm;
		this.showMemberTable = !hideMemberTable;
		this.requireMember = memberRequired && this.showMemberTable;
		this.isAddMode = originalObj == null || originalObj.getName().equals("");
		this.isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);

        createContents();
        populateValues(interfaceObjs, bridgeObjs, existingVLANs, laObjs, originalObj, loopbackIntfObj, false);
        // Read after loading so it holds the zone the VLAN came in with; nothing later in this
        // class reassigns it.
        currentTypeForPBR = (String)zoneField.getSelectedItem();
        initDataNow = false;
	}
	
    @Override
    public void setGUIEnabled(boolean enabled) {
    	// Only the DHCP server panel and the IPv6 pane follow the enabled state; the other fields
    	// are left as they are.
    	serverConfigPanel.setGUIEnabled(enabled);
    	ipv6Pane.setGUIEnabled(enabled);
    }

	/**
	 * Builds a new VLANIfObj from the current widget state on every call without changing the
	 * pane. hasValidValues also calls it midway through validation to inspect the IPv6 setting.
	 */
	public VLANIfObj getVLAN() {
        VLANIfObj v = new VLANIfObj();
		
		v.setName(getVLANName());
        v.setDescription(getVLANDescription());
        v.setVlanID(idField.getLegalValue());
		v.setIntraVLANInspection(intraVLANInspectionCheckBox.isSelected());
		v.setVifProp((String)zoneField.getSelectedItem());
        v.setDHCPServer((DHCPserverObj)serverConfigPanel.getDHCPserverObj().clone());
		v.setExternalIfObj(externalConfigPanel.getValues());
        v.setIfDevName(ConfigUtils.ifDevNameVLANIf(v.getIfNum()));

		// Rows set to Tagged or Untagged become members and rows set to No are skipped. Port
		// number and device name come from the hidden model columns, and each member's spanning
		// tree settings come from the bridge protocol pane by device name.
		int tableMemberCount = memberTable.getRowCount();
		ArrayList memberList = new ArrayList();
		for (int i = 0; i < tableMemberCount; i++) {
			VLANDataFrameObj dataFrame = (VLANDataFrameObj)tableModel.getValueAt(i, DATA_COL_INDEX);
			
			if (!dataFrame.noData()) {
				// The port column holds the interface number as a string, so it is parsed back; a
				// row built from interface 3 gives 3.
				int interFaceId= Integer.parseInt(tableModel.getValueAt(i, PORT_COL_INDEX).toString());
				boolean tagged = dataFrame.isTagged();
				String interfaceIfDevName = tableModel.getValueAt(i, IF_DEV_NAME_COL_INDEX).toString();
				SpanningTreeProtocolObj stp = bridgeProtocolPane.getVLanMember(interfaceIfDevName);
				VLANIfObj.MemberEntry member = new VLANIfObj.MemberEntry(interFaceId, tagged, interfaceIfDevName, stp); 
				memberList.add(member);
			}
		}

		// Keep the wireless access point members of the original VLAN
		if (originalObj != null) {
            // Members whose device name ConfigUtils identifies as a wireless access point are
            // appended from the original list unchanged, after the table members; in add mode
            // there is no list to copy.
            ArrayList originalMemberList = originalObj.getMemberList();
			if (originalMemberList != null && originalMemberList.size() > 0) {
		        for (int i = 0; i < originalMemberList.size(); i++) {
				    VLANIfObj.MemberEntry member = (VLANIfObj.MemberEntry)originalMemberList.get(i);
				    String interfaceIfDevName = member.getIfDevName();
				    if (ConfigUtils.isWirelessAccessPoint(interfaceIfDevName)) {
				    	memberList.add(member);
				    }
				}
			}
		}
		
        // The member list holds the table members first, then the kept access point members.
        v.setMembers(memberList);

		// add secondary configs
        v.clearSecIPList();
        // The secondary IP list is cleared before the secondary pane writes its entries into the
        // object.
        secondaryConfig.syncValues(v);

		// add IPv6 configuration
		if (supportVIFIPv6) {
		    v.setIpv6IfObj(ipv6Pane.syncValues());
		}

        // The node type follows whether an IPv6 object is present: IP4_6 with one, IP4_ONLY
        // without.
        if (v.getIpv6IfObj() != null) {
            v.setIpNodeType("IP4_6");
        } else {
        	v.setIpNodeType("IP4_ONLY");
        }

        // Runs after members are set, since the bridge protocol pane receives the built object.
        v.setBridgeProtocolsObj(bridgeProtocolPane.syncValues(v));

        // Keep the dns forward status of the original VLAN
        if (originalObj != null) {
               // DNS forwarding is not edited in this pane, so the original's flag is carried
               // over; a new VLAN keeps the object's own setting.
               v.setDnsForwarding(originalObj.isDnsForwardingEnabled());
        }

		return v;
	}

	/**
	 * Loads the pane from an original VLAN, or sets defaults when originalObj is null, then
	 * rebuilds the member table from the supplied interfaces. notSupportExternal removes External
	 * from the zone choices.
	 */
	public void populateValues(

			InterfaceObj[] interfaceObjs,
            BridgeIfObj[] bridgeObjs,
            VLANIfObj[] existingVLANs,
            LAIfObj[] laObjs,
			VLANIfObj originalObj,
            InterfaceObj loopbackIntfObj,
            boolean notSupportExternal) {

		// The zone list is rebuilt on every call: Custom is offered only with 11.9 wireless access
		// point support, and External only when notSupportExternal is false.
		Vector model = new Vector(Arrays.asList(VLANIfObj.SECURITY_ZONES));
		
		if (!supportAP11v9) {
		    model.remove(ConfigConst.IF_PROP_CUSTOM);
		}
        if (notSupportExternal) {
            model.remove(ConfigConst.IF_PROP_EXTERNAL);
        }
        zoneField.setModel(new DefaultComboBoxModel(model)); 
		this.originalObj = originalObj;
		this.existingVLANs = existingVLANs;
		this.interfaceObjs = interfaceObjs;
        this.bridgeObjs = bridgeObjs;
        this.laObjs = laObjs;
        this.loopbackIntfObj = loopbackIntfObj;


        // Filters out the VLAN being edited by device name; editing one of three VLANs leaves two
        // entries for the ID, name and address checks.
        if (originalObj != null && existingVLANs != null) {
            ArrayList v = new ArrayList();
            for (VLANIfObj obj : existingVLANs) {
                if (!obj.getIfDevName().equals(originalObj.getIfDevName())) {
                    v.add(obj);
                }
            }
            this.existingVLANs = (VLANIfObj[])v.toArray(new VLANIfObj[0]);
        }
        // The DHCP panel receives the filtered VLAN list held in the field, not the raw parameter.
        serverConfigPanel.setCurrentInterfacesInDHCPServerConfig(this.interfaceObjs,
                this.bridgeObjs,
                this.existingVLANs,
                this.laObjs);

		// HA mode is derived from the physical interfaces and passed to both the DHCP and the
		// external panels.
		boolean inHAMode = ConfigUtils.hasHAInterface(interfaceObjs);
		if (originalObj == null) {
			nameField.setText(null);
			description.setText(null);
			// A new VLAN gets the ID that VLANIfObj.getNewID picks from the existing VLANs, and
			// intra-VLAN inspection starts checked only when the default zone is External.
			idField.setValue(new Integer(VLANIfObj.getNewID(existingVLANs)));
			serverConfigPanel.setDHCPConfig(null, null, inHAMode);
			externalConfigPanel.setValues(null, inHAMode);
			intraVLANInspectionCheckBox.setSelected(ConfigConst.IF_PROP_EXTERNAL.equals(zoneField.getSelectedItem()));
			secondaryConfig.setValues(null,interfaceObjs,bridgeObjs, existingVLANs, laObjs, loopbackIntfObj, null);
			ipv6Pane.setValues(null,ConfigConst.IF_PROP_TRUSTED, ConfigUtils.getIPv6ClientPDs(this.interfaceObjs, this.existingVLANs, this.laObjs, this.pm));
		} else {
			nameField.setText(originalObj.getName());

			description.setText(originalObj.getDescription());
			idField.setValue(new Integer(originalObj.getVlanID()));
			// Selecting the loaded zone fires the item listener, which runs setNetworkConfigPanel;
			// the action listener returns at once during construction.
			zoneField.setSelectedItem(originalObj.getVifProp());
			serverConfigPanel.setDHCPConfig(originalObj.getDHCPServer(), originalObj.getSecIPs(), inHAMode);
			externalConfigPanel.setValues(originalObj.getExternalIfObj(), inHAMode);
			intraVLANInspectionCheckBox.setSelected(originalObj.getIntraVLANInspection());
			secondaryConfig.setValues(originalObj,interfaceObjs,bridgeObjs, existingVLANs, laObjs, loopbackIntfObj, null);

			ipv6Pane.setValues(originalObj.getIpv6IfObj(), originalObj.getIfProp(), ConfigUtils.getIPv6ClientPDs(this.interfaceObjs, this.existingVLANs, this.laObjs, this.pm));
			bridgeProtocolPane.populateValues(originalObj);
		}
		
		// Called explicitly because a new VLAN never changes the selection, so no item event would
		// show the matching card.
		setNetworkConfigPanel();
		
		Vector rows = new Vector();
		InterfaceObj[] ifs = interfaceObjs;

		// One row per interface whose physical wireless object is enabled and typed Optional,
		// Trusted, Custom or VLAN. The name column shows the number alone for VLAN-typed or
		// unnamed interfaces, otherwise number and name, so 3 and LAN give "3  (LAN)".
		if (ifs != null) {
			for (int i=0; i < ifs.length; i++) {
			    InterfaceObj intf = ifs[i];
				IPhysicalWirelessInterface physicalWirelessInterfaceObj = intf.getPhysicalWirelessInterfaceObj();
				if (physicalWirelessInterfaceObj != null) {
                    if (physicalWirelessInterfaceObj.getEnabled()) {
				        String type = physicalWirelessInterfaceObj.getIfProp();
				        if (type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
					        type.equals(ConfigConst.IF_PROP_TRUSTED) ||
					        type.equals(ConfigConst.IF_PROP_CUSTOM) ||
					        type.equals(ConfigConst.IF_PROP_VLAN)) { 

				    Object[] a = new Object[4];
			      int ifNum = physicalWirelessInterfaceObj.getIfNum();
			        String name = intf.getName();
			        if (name == null || type.equals(ConfigConst.IF_PROP_VLAN))
				        a[NAME_COL_INDEX] = String.valueOf(ifNum);
			        else
				        a[NAME_COL_INDEX] = ifNum + "  (" + name + ")";
	
			        a[PORT_COL_INDEX] = String.valueOf(ifNum);
		          
			        a[IF_DEV_NAME_COL_INDEX] = physicalWirelessInterfaceObj.getIfDevName();
			        
			        VLANDataFrameObj dataFrame =  new VLANDataFrameObj();
                    // The data frame copies the original VLAN's tagging for this device name;
                    // interfaces not in the original, and every row of a new VLAN, start as No.
                    if (originalObj != null && originalObj.hasInterfaceByIfDevName(physicalWirelessInterfaceObj.getIfDevName()))
                        dataFrame.setTaggedData(originalObj.isTaggedInterfaceByIfDevName(physicalWirelessInterfaceObj.getIfDevName()));
					else
						dataFrame.setNoData();

					a[DATA_COL_INDEX] = dataFrame;
		       
					rows.add(a);
			    }
			}
			}
			}
		}

        // add LA interfaces
        if (laObjs != null) {

            // Every link-aggregation interface gets a row named by its own name, with its data
            // frame set the same way as above.
            for (LAIfObj laObj : laObjs) {
                laObj.getIfProp();
                {
                    Object[] a = new Object[4];
                    int ifNum = laObj.getIfNum();
                    String ifName = laObj.getName();
                    a[NAME_COL_INDEX] = ifName;
                    a[PORT_COL_INDEX] = String.valueOf(ifNum);

                    a[IF_DEV_NAME_COL_INDEX] = laObj.getIfDevName();

                    VLANDataFrameObj dataFrame = new VLANDataFrameObj();
                    if (originalObj != null && originalObj.hasInterfaceByIfDevName(laObj.getIfDevName()))
                        dataFrame.setTaggedData(originalObj.isTaggedInterfaceByIfDevName(laObj.getIfDevName()));
                    else
                        dataFrame.setNoData();

                    a[DATA_COL_INDEX] = dataFrame;

                    rows.add(a);
                }

            }

        }

		// Collects the rows into a two-dimensional array of four columns per row.
		Object[][] tableData = (Object[][])rows.toArray(new Object[0][4]);
		// Replacing the data vector rebuilds the table's columns, so the renderers, widths and
		// column hiding below must be applied again afterwards.
		tableModel.setDataVector(tableData, COLUMN_NAMES);
	 	setTableRender();
	 	initTableColumnWith();
	 	
	 	// Set only for an existing VLAN; for a new one it keeps its previous value.
	 	if (originalObj != null) {
	 		this.originallyExternalSecurityZone = ConfigConst.IF_PROP_EXTERNAL.equals(originalObj.getVifProp());
	 	}
	}

    /**
     * Runs the checks in a fixed order and returns false at the first failure, mostly after
     * showing its message when showErrorDialog is true and moving focus to the offending field;
     * true means every check passed.
     */
    public boolean hasValidValues(boolean showErrorDialog) {
        // The configuration lists from the property manager and the interface list held by
        // NetworkPropPane feed the name check and the hotspot check below.
        InterfaceObj[] phyInterfaces = (InterfaceObj[])pm.getPropList("interface");
        BovpnTunnelObj[] bovpnTunnelObjs = (BovpnTunnelObj[])pm.getPropList("bovpn-tunnel");
        GroupMuvpnInfoObj[] groupMuvpntunnelObjs = (GroupMuvpnInfoObj[])pm.getPropList("group-muvpn-info");
        HotspotObj[] hotspotObjs = (HotspotObj[])pm.getPropList("hotspot");
        InterfaceObj[] o = NetworkPropPane.getInstance(pm).getCurrentInterfaceList();
           
        String errMsg;
        // The name is checked by VLANIfObj.validateVLANName against bridges, other VLANs, link
        // aggregations, interfaces and the VPN tunnel and group lists.
        errMsg = VLANIfObj.validateVLANName(pm, getVLANName(), originalObj, bridgeObjs, existingVLANs, laObjs, o, phyInterfaces, bovpnTunnelObjs, groupMuvpntunnelObjs);
        if (errMsg != null) {
            if(showErrorDialog)
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE); 
            nameField.requestFocusInWindow();
            return false;
        }

        // The trimmed description is scanned for characters ConfigUtils rejects, and the bad
        // characters are inserted into invalidDescrMsg.
        String badChars = ConfigUtils.invalidCharsInField(description.getText().trim());

        if (badChars != null) {
            String s = java.text.MessageFormat.format(invalidDescrMsg, badChars);
            UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
            description.requestFocusInWindow();
            description.selectAll();
            return false;
        }

        // Checks the spinner text itself; the number is then compared with the other VLANs by
        // validateVLANID.
        if(showErrorDialog) {
            errMsg = idField.containValidValue();
            if (errMsg != null) {
                String msg[] = {errMsg};
                String s = java.text.MessageFormat.format(VLANStatusMsg, msg);
                UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Uses the filtered existingVLANs, so the edited VLAN's own entry is not among those
        // compared.
        errMsg = VLANIfObj.validateVLANID(idField.getLegalValue(),
                originalObj, 
                existingVLANs);

        if (errMsg != null) {
            if(showErrorDialog) 
                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            idField.requestFocusInWindow();
            return false;
        }

        String type = (String)zoneField.getSelectedItem();

        // External zones validate the external panel fields and then the resulting config against
        // the other interfaces; other zones validate the DHCP panel instead.
        if (type.equals(ConfigConst.IF_PROP_EXTERNAL)) {
			errMsg = externalConfigPanel.validateValues();
			if (errMsg != null) {
				if(showErrorDialog)
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				externalConfigPanel.requestFocusInWindow();
				return false;
			}	
				
			errMsg = externalConfigPanel.getValues().validateExternalConfig(existingVLANs, bridgeObjs, laObjs, interfaceObjs, null, isBelow12_0Mode);
			if (errMsg != null) {
				if(showErrorDialog)  
				    UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				externalConfigPanel.requestFocusInWindow();
				return false;
			}
		}
		else { // non-external zones
	        String dhcpErrMsg;
            // From version 12.0 on, the validateValues(true) variant is used.
            if (isBelow12_0Mode) {
		        dhcpErrMsg = serverConfigPanel.validateValues();
            } else {
                dhcpErrMsg = serverConfigPanel.validateValues(true);
            }
		    if (dhcpErrMsg != null) {
		        if(showErrorDialog)
                    UtilDialog.error(getTopLevelAncestor(), dhcpErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                serverIP.requestFocusInWindow(); // Set to the first field, therefore user can start typing
                return false;
		    }
		    // The DHCP settings together with the secondary addresses are then checked against the
		    // other interfaces.
		    dhcpErrMsg = VLANIfObj.validateVLANDHCPConfig(serverConfigPanel.getDHCPserverObj(), secondaryConfig.getValues(),originalObj, bridgeObjs, existingVLANs, laObjs, interfaceObjs, loopbackIntfObj, isBelow12_0Mode);
            if (dhcpErrMsg != null) {
                if(showErrorDialog)
		            UtilDialog.error(getTopLevelAncestor(), dhcpErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		        serverIP.requestFocusInWindow(); // Set to the first field, therefore user can start typing
		        return false;
		    }
		}

		// check member
		if (requireMember && !tableModel.hasMemberDefined()) {
			if(showErrorDialog)
			UtilDialog.error(getTopLevelAncestor(), selectInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			memberTable.requestFocusInWindow();
			return false;
		}
		
		// Leaving External needs ConfigUtils to allow the change under the old name and, when IPv6
		// is configured, a second check by device name.
		if (originalObj != null) {
	         String originalVifProp = originalObj.getVifProp();
	         String newVifProp = type;
	         if (originalVifProp != null &&
	           originalVifProp.equals(ConfigConst.IF_PROP_EXTERNAL) &&
	           !originalVifProp.equals(newVifProp)) {
        
	           errMsg = ConfigUtils.canChangeExternalIfType(pm, originalObj.old_name);
			   if (errMsg != null) {
			       UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			       return false;
	           }
	            
	           // getVLAN builds the whole object from the widgets on each of these calls.
	           if (getVLAN().getIpv6IfObj() != null) {
	              errMsg = ConfigUtils.canChangeExternalIfType(-1, getVLAN().getIfDevName(),interfaceObjs,  bridgeObjs,  existingVLANs,  laObjs);
	              if (errMsg != null) {
	                  UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	                  return false;
	               }
	          }
	       }
	    }
		
		// The edited VLAN's device name is passed as this interface's own; it stays null for a new
		// VLAN.
		String thisOneIfDevName = null;
        if (originalObj != null)
            thisOneIfDevName = originalObj.getIfDevName();
        String ipv6Err = ipv6Pane.hasValidValues(-1, thisOneIfDevName, null, interfaceObjs, bridgeObjs, existingVLANs, laObjs);
        if (ipv6Err != null) {
    	   if(showErrorDialog){
	           UtilDialog.error(getTopLevelAncestor(), ipv6Err, ConfigConst.GENERIC_DIALOG_TITLE);
    	   }
    	   // The IPv6 tab is selected so the failing field is in view.
    	   tabPane.setSelectedComponent(ipv6Pane);
    	   return false;
        }        

		// The secondary pane receives the current primary address and mask before its check, since
		// these may have changed since the Secondary tab was last opened.
		secondaryConfig.setPrimaryIP(serverIP.getIPAddress(), serverIP.getNetmask());
		errMsg = secondaryConfig.hasValidValues(null);
		if (errMsg != null) {
			if(showErrorDialog)
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				
				serverIP.requestFocusInWindow();
				return false;
		}
		
		// The address compared with BOVPN remote gateways is the external IP for External zones
		// and the DHCP panel IP for the others.
		String ipToVerify = ConfigConst.IF_PROP_EXTERNAL.equals(type) ?
			externalConfigPanel.getValues().getIP() : serverIP.getIPAddress();
		errMsg = ConfigUtils.validateBovpnRemoteGatewayIpAddress(pm, getVLANName(), type, ipToVerify, secondaryConfig.getValues());
		if (errMsg != null) {
		    if (showErrorDialog) {
		    	UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		    }
				
            serverIP.requestFocusInWindow();
            return false;
        }
		
		   //When changing the VLAN ID, check if the VLAN is attached to a hotspot
		   if((originalObj != null) && (hotspotObjs != null)
				   && (idField.getLegalValue() != originalObj.getVlanID()))
		   {
			   // Only when an existing VLAN's ID changed and hotspots exist is the new ID checked
			   // against hotspot attachments.
			   errMsg = ConfigUtils.isAttachedToHotspot(idField.getLegalValue(), hotspotObjs, originalObj);
			   if (errMsg != null) {
				   if(showErrorDialog)
					   UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				   idField.requestFocusInWindow();
				   return false;
			   }
		   }
        return true;
    }

	public Component getFirstFocusComponent() {
		return nameField;
	}
	
    /**
     * Always true, so the content status events fired by the listeners always carry true.
     */
    @Override
    public boolean getContentState() {
        return true;
    }
    
    /**
     * Returns 1 when validation fails and 0 on success.
     */
    @Override
    public int ok()
    {
    	if (!hasValidValues(true))
    		return 1;

    	// The policy routing entries collected when the VLAN left External are updated only after
    	// every check has passed, and only once.
    	if (isPolicyRoutingNeedUpdated && originalObj != null &&
    		!ConfigConst.IF_PROP_EXTERNAL.equals(zoneField.getSelectedItem())) {
    		CommonUtils.updatePolicyRoutingList(pm, originalObj.old_name, toUpdatePolicyRoutingObjList);
    		isPolicyRoutingNeedUpdated = false;
    	}
    	return 0;
    }
    
    /**
     * Shows the card and server IP fields for the selected zone. A move to External on an existing
     * VLAN is refused when it is a hotspot or mobile security interface: a warning is shown and
     * currentType is reselected.
     */
    private void setNetworkConfigPanel() {
		String type = zoneField.getSelectedItem().toString();
		if (type.equals(ConfigConst.IF_PROP_EXTERNAL)) {
			if (originalObj != null) {
				if (ConfigUtils.isUsedAsHotspotInterface(pm, originalObj.getIfDevName())) {
					ConfigUtils.warnUsedByHotspot(pm, getTopLevelAncestor(), originalObj.getName());
					// Reverting fires the item listener again, which calls this method for the
					// restored zone. currentType holds the last zone accepted here.
					zoneField.setSelectedItem(currentType);
					return;
				}
				if (ConfigUtils.isUsedAsMobileSecurityInterface(pm, originalObj.getName())) {
					ConfigUtils.warnUsedByMobileSecurity(pm, getTopLevelAncestor(), originalObj.getName());
					zoneField.setSelectedItem(currentType);
					return;
				}
			}
			// The DHCP panel's IP label and field sit outside the card panel, so they are hidden
			// by hand while the External card shows.
			serverLabel.setVisible(false);
			serverIP.setVisible(false);
			primaryLayout.show(primaryPanel, EXTERNAL_CARD);
		}
		else { // non-external zones
			serverLabel.setVisible(true);
			serverIP.setVisible(true);
            primaryLayout.show(primaryPanel, TRUSTED_CARD);
		}
		
        // Reached only when the zone is accepted, so a refused External choice leaves currentType
        // unchanged.
        currentType = type;
	}

    /**
     * Builds the tab pane: the IPv4 panel is titled IPv4 in 11.4 mode and General otherwise; IPv6
     * appears only with VIF IPv6 support, Secondary only in 11.4 mode, Bridge Protocols only from
     * version 11.9.
     */
    private void createContents() {
        ipv4Panel = createIPv4Panel();
        ipv4Panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        secondaryConfig = new VLANSecondaryPane(null, isBelow12_0Mode, pm);
        secondaryConfig.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        ipv6Pane = new IPv6ConfigPane(pm);
        bridgeProtocolPane = new BridgeProtocolPane(pm, BridgeProtocolPane.Source.VLAN);

        tabPane = new JTabbedPane();
        if (((VPMPropertyManager)pm).is114Mode()) {
            tabPane.add(IPV4_TAB, ipv4Panel);
        } else {
            tabPane.add(GENERAL_TAB, ipv4Panel);
        }

        // Read here, before the tabs are added, and used later by getVLAN.
        supportVIFIPv6 = ConfigUtils.isSupportVIFIPv6Address(pm);
        if (supportVIFIPv6) {
            tabPane.add(IPV6_TAB, ipv6Pane);
        }
        if (((VPMPropertyManager)pm).is114Mode()) {
            tabPane.add(SECONDARY_TAB, secondaryConfig);
        }
        if (!ConfigUtils.isBelowVersion119(pm)) {
            tabPane.add(BRIDGE_PROTOCOL_TAB, bridgeProtocolPane);
        }

        JScrollPane jsp = new JScrollPane(tabPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setLayout(new BorderLayout());
        add(jsp, BorderLayout.CENTER);

        // Keep the primary IP and the secondary networks in sync when switching tabs
        tabPane.addChangeListener(new ChangeListener() {
            // Entering the Secondary tab pushes the primary address to it; returning to the IPv4
            // panel pushes the secondary networks to the DHCP panel.
            public void stateChanged(ChangeEvent e) {
                Component selected = tabPane.getSelectedComponent();
                if (selected != null && selected == secondaryConfig) {
                    secondaryConfig.setPrimaryIP(serverIP.getIPAddress(), serverIP.getNetmask());
                }
                if (selected != null && selected == ipv4Panel) {
                    serverConfigPanel.updateSecondaryNetworks(secondaryConfig.getValues());
                }
            }
        });

        // Read after createIPv4Panel built the zone combo while this flag was still false, so
        // Custom is missing there; populateValues rebuilds the zone model with this value.
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
    }
    
    /**
     * Creates every General-tab widget and wires its listeners before assembleGeneralPane places
     * them; the listeners report edits as content status events.
     */
    private JPanel createIPv4Panel() {

		nameLabel = new JLabel(nameLbl + " :");
		nameField = new UnicodeNameField(30);
		// Typing or deleting in the name fires a content status event; attribute changes are
		// ignored.
		nameField.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void changedUpdate(DocumentEvent e) {

            }
        });

		descLabel = new JLabel(descLbl + " :");
		description = new SizedTextField(127);

		idLabel = new JLabel(vlanLbl + " :");
		// VLAN IDs run from 1 to 4094, the 802.1Q range without the reserved 0 and 4095.
		idField = new IntSpinner(1, 1, 4094, 1);
		idField.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
                fireContentStatus(getContentState());
			}
		});
		
		// The same bounds are set directly on the spinner's number model.
		SpinnerNumberModel model = (SpinnerNumberModel)idField.getModel();
		Integer max = new Integer(4094);
		model.setMaximum(max);
		Integer min = new Integer(1);
  		model.setMinimum(min);

  		// The editor text is left-aligned and its number formatter accepts invalid text while
  		// typing; hasValidValues reports bad input through containValidValue.
  		JFormattedTextField tf= ((JSpinner.DefaultEditor)idField.getEditor()).getTextField();
  		tf.setHorizontalAlignment(JFormattedTextField.LEFT);
  		JFormattedTextField.AbstractFormatter f = tf.getFormatter();
  		if (f instanceof NumberFormatter) {
  			((NumberFormatter)f).setAllowsInvalid(true);
  		}
  		
		intraVLANInspectionCheckBox = new JCheckBox(intraVLANInspectionChkBox);
		
		zoneLabel = new JLabel(zoneLbl + " :");
		Vector model2 = new Vector(Arrays.asList(VLANIfObj.SECURITY_ZONES));
        if (!supportAP11v9) {
            model2.remove(ConfigConst.IF_PROP_CUSTOM);
        }
		// Custom is dropped here because supportAP11v9 is not read yet; populateValues replaces
		// this model.
		zoneField = new JComboBox(model2);
		zoneField.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; only the latter switches the panel.
                if (ie.getStateChange() != ItemEvent.SELECTED) return;
				setNetworkConfigPanel();
			}
		});
		
        // Runs on every action event, including programmatic setSelectedItem calls, except during
        // construction.
        zoneField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if (initDataNow) { // to filter out the first invoke
            		return;
            	}
                // Deferred so the zone is read after the current event, including any revert made
                // by setNetworkConfigPanel, has finished.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        final String newSecurityZone = (String) zoneField.getSelectedItem();
                        
                        // Leaving External on a VLAN that loaded as External is refused when any
                        // SD-WAN action lists the text now in the name field; the error names the
                        // action and External is selected again.
                        if (VLANConfigPane.this.originallyExternalSecurityZone && !ConfigConst.IF_PROP_EXTERNAL.equals(newSecurityZone)) {
        	         		NetworkPropPane instance = NetworkPropPane.getInstance();
        	         		if (null != instance) {
        		            	final List<SdWanPanel.ActionEntry> sdWanActionList = instance.getSdWanPanel().getSdWanActionList();
        						final String originalInterfaceName = nameField.getText();
                                // Check if the VLAN is being used in an SD-WAN Action
        		            	for (final SdWanPanel.ActionEntry actionEntry : sdWanActionList) {
        			            	final List<String> interfaceNameList = actionEntry.getActionObject().getInterfaceNameList();
        			            	// Counts exact name matches in the action's interface list;
        			            	// one match is enough.
        			            	long count = interfaceNameList.stream().filter(interfaceName -> interfaceName.equals(originalInterfaceName)).count();
									if (0 < count) {
                                    	String msg = 
								         MessageFormat.format(cannotChangeVlanIfUsedBySdWanAction, actionEntry.getActionObject().getName());
        				                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                    	// Selecting External again fires this listener once more,
                                    	// and that run takes the External path.
                                    	zoneField.setSelectedItem(ConfigConst.IF_PROP_EXTERNAL);
        				                return;
			                        }
        		            	}
        	         		}
        		         }
        		
                        // Only a new VLAN has its intra-VLAN checkbox follow the zone: checked for
                        // External, cleared otherwise.
                        if (isAddMode) {
                            intraVLANInspectionCheckBox.setSelected(ConfigConst.IF_PROP_EXTERNAL.equals(newSecurityZone));
                        }
                        
                        // Returning to the loaded zone needs no policy routing prompt.
                        if (currentTypeForPBR.equals(newSecurityZone)) { // change back to the original type
                    		ipv6Pane.setInterfaceType(newSecurityZone);
                    		return;
                        } 

                        // When leaving External, the policy-based routing entries that use this
                        // VLAN are gathered and the user is asked before the change is kept.
                        // Declining restores the loaded zone. The gathered entries are applied in
                        // ok().
                        if (currentTypeForPBR.equals(ConfigConst.IF_PROP_EXTERNAL) && !newSecurityZone.equals(ConfigConst.IF_PROP_EXTERNAL)) { // change from external to others to ask about the policy switcher
                        	toUpdatePolicyRoutingObjList = CommonUtils.getToBeUpdatedPolicyRoutingList(pm, getTopLevelAncestor(), originalObj.old_name);
                        	if (toUpdatePolicyRoutingObjList != null && toUpdatePolicyRoutingObjList.size() > 0) {
                        		isPolicyRoutingNeedUpdated = true;
                        		StringBuffer buffer = new StringBuffer();
                        		buffer.append(changeVlanExtTypeWarningMsg);
                        		buffer.append(CommonUtils.getPolicyNamesStr(pm, toUpdatePolicyRoutingObjList));
                        		if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), buffer.toString(), ConfigConst.GENERIC_DIALOG_TITLE) != 0) { // not confirmed
                            		zoneField.setSelectedItem(currentTypeForPBR);
                            		ipv6Pane.setInterfaceType(currentTypeForPBR);
                            		return;
                        		}
                        	}
                        } else {
                        	// Moving to External clears the pending update; moving between other
                        	// zones sets it again only when entries were gathered earlier.
                        	if (newSecurityZone.equals(ConfigConst.IF_PROP_EXTERNAL)) { // change from others to external
                        		isPolicyRoutingNeedUpdated = false;
                        		} else if (toUpdatePolicyRoutingObjList != null && toUpdatePolicyRoutingObjList.size() > 0) { // only change in others and with policy need to be updated
                        			isPolicyRoutingNeedUpdated = true;
                        		}
                        }
                		// The IPv6 pane learns the accepted zone on every path that reaches here.
                		ipv6Pane.setInterfaceType(newSecurityZone);
                    }
                });
            }
        });
        
		// Any table change, including a committed radio choice, fires a content status event.
		tableModel					= new MemberTableModel();
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
                fireContentStatus(getContentState());
			}
		});
		
		// Tooltips come only from the data column, after mapping the view column to the model
		// column.
		memberTable = new JTable(tableModel) {
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int columnIndex = convertColumnIndexToModel(columnAtPoint(p));
				String tip = null;
				if (columnIndex == DATA_COL_INDEX) {
					tip = tableModel.getTooltipText(rowIndex, columnIndex);
				}
				return tip;
			}
		};
		
        // Makes an open radio editor commit when the table loses focus.
        memberTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		memberTable.setShowGrid(false);
		// Columns cannot be dragged, so the remaining name and data columns keep their view order.
		memberTable.getTableHeader().setReorderingAllowed(false);
		setTableRender();
		
		serverConfigPanel = new DHCPConfigPane(null, null, false, false, !((VPMPropertyManager)pm).is114Mode().booleanValue(), pm);
		// Status events from the DHCP panel are forwarded as this pane's own status.
		serverConfigPanel.addContentStatusListener(new ContentStatusListener() {
		      public void notifyContentStatus(boolean status) {
		         fireContentStatus(getContentState());
		      }
		});	

        serverLabel = serverConfigPanel.getIPLabel();
        serverIP = serverConfigPanel.getIPField();

		externalConfigPanel = new InterfaceExternalPane(null, pm);
		// The card panel holds the external and DHCP panels; setNetworkConfigPanel chooses which
		// one shows.
		primaryPanel = new JPanel();
		primaryLayout = new CardLayout();
		primaryPanel.setLayout(primaryLayout);
		primaryPanel.add(EXTERNAL_CARD, externalConfigPanel);
        primaryPanel.add(TRUSTED_CARD, serverConfigPanel);
		
		return assembleGeneralPane(showMemberTable);
	}
	
	/**
	 * Lays out one label-and-field row per setting, each field spanning two grid columns, then the
	 * card panel, the optional member table and the inspection checkbox.
	 */
	private JPanel assembleGeneralPane(boolean showTable) {
		final JPanel p = new JPanel();

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		p.setLayout(layout);

		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill   = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 5, 0, 5);
		c.ipadx  = 0;
		c.ipady  = 0;
		c.gridx  = 0;
		c.gridy  = 0;
		c.gridwidth  = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		layout.setConstraints(nameLabel, c);
		p.add(nameLabel);
		
		c.gridx++;
		c.gridwidth  = 2;
		c.weightx = 1.0;
		layout.setConstraints(nameField, c);
		p.add(nameField);

		c.gridx = 0;
		c.gridy++;
		c.gridwidth  = 1;
		c.weightx = 0.0;
		layout.setConstraints(descLabel, c);
		p.add(descLabel);
		
		c.gridx++;
		c.gridwidth  = 2;
		c.weightx = 1.0;
		layout.setConstraints(description, c);
		p.add(description);

		c.gridx = 0;
		c.gridy++;
		c.gridwidth  = 1;
		c.weightx = 0.0;
		layout.setConstraints(idLabel, c);
		p.add(idLabel);
		
		c.gridx++;
		c.gridwidth  = 2;
		c.weightx = 0.0;
		layout.setConstraints(idField, c);
		p.add(idField);
		
		c.gridx = 0;
		c.gridy++;
		c.gridwidth  = 1;
		c.weightx = 0.0;
		layout.setConstraints(zoneLabel, c); 
		p.add(zoneLabel);
		
		c.gridx++;
		c.gridwidth  = 2;
		c.weightx = 0.0;
		layout.setConstraints(zoneField, c);
		p.add(zoneField);
		
		c.gridx = 0;
		c.gridy++;
		c.gridwidth  = 1;
		c.weightx = 0.0;
		layout.setConstraints(serverLabel, c);
		p.add(serverLabel);
		
		c.gridx++;
		c.gridwidth  = 2;
		c.weightx = 0.0;
		layout.setConstraints(serverIP, c);
		p.add(serverIP);
		
		// The card panel takes the full width and weighty 1.0, so it gets most spare height; the
		// table rows below get 0.5.
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		c.weightx = 1.0;
		c.weighty = 1.0;
		layout.setConstraints(primaryPanel, c);
		p.add(primaryPanel);

		if (showTable) {			
		    final JLabel label1 = new JLabel(tableLbl);

            // Workaround: JScrollPane overrides the JTable background color
		    JScrollPane jsp = new JScrollPane(memberTable);
            jsp.getViewport().setBackground(memberTable.getBackground());
		    
		    // The scroll pane asks for 250 by 120 pixels and shrinks to no less than 200 by 100.
		    jsp.setPreferredSize(new Dimension(250, 120));
            jsp.setMinimumSize(new Dimension(200, 100));
		    // Widths are set here for the empty table; populateValues sets them again after
		    // loading rows.
		    initTableColumnWith();

            c.gridx = 0;
			c.gridy++;
			c.gridwidth = 3;
			c.weightx = 1.0;
            c.weighty = 0.0;
			layout.setConstraints(label1, c);
			p.add(label1);

			c.gridx = 0;
			c.gridy++;
			c.gridwidth = 3;
			c.weightx = 1.0;
			c.weighty = 0.5;
			layout.setConstraints(jsp, c);
			p.add(jsp);
		}
		
		// REMAINDER makes the checkbox the last cell of its row; its wider top inset is swapped in
		// and the old insets restored afterwards.
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0.0;
		Insets oldInsets = (Insets)c.insets.clone();
		c.insets = new Insets(10, 5, 0, 5);		
		layout.setConstraints(intraVLANInspectionCheckBox, c);
		// The checkbox is only placed in 11.4 mode, though getVLAN always reads its state.
		if (((VPMPropertyManager)pm).is114Mode().booleanValue())
		    p.add(intraVLANInspectionCheckBox);
		
		c.insets = oldInsets;
		return p;
	}
	
    /**
     * Table model for the member rows; only the data column is editable, and it also answers the
     * untagged rule and tooltips for the renderers and editor.
     */
    private class MemberTableModel extends DefaultTableModel
    {
        public MemberTableModel() {
            super(COLUMN_NAMES, 0);
        }

        public MemberTableModel(Object[][]  rowData) {
            super(rowData, COLUMN_NAMES);
        }

        /**
         * The data column reports its own class; the other columns are plain text.
         */
        public Class getColumnClass(int column) {
            return (column == DATA_COL_INDEX) ? VLANDataFrameObj.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return (column == DATA_COL_INDEX);
        }

		/**
		 * Returns the name of the first VLAN in existingVLANs that carries this row's interface
		 * untagged, or null when none does or there is no list.
		 */
		private String untaggedUsedByVLAN(int row) {
            if (existingVLANs == null) return null;
			String thisInterfaceIfDevName = getValueAt(row, IF_DEV_NAME_COL_INDEX).toString();
			for (int i=0; i<existingVLANs.length; i++) {
				VLANIfObj v = existingVLANs[i];
                if (v.hasInterfaceByIfDevName(thisInterfaceIfDevName) && !v.isTaggedInterfaceByIfDevName(thisInterfaceIfDevName)) {
					return v.getName();
				}
			}
			return null;
		}
		
		/**
		 * Untagged is allowed when no VLAN in existingVLANs takes the interface untagged, or in
		 * edit mode when the one found has the edited VLAN's name; a new VLAN is refused once
		 * another VLAN has it.
		 */
		public boolean allowUntagged(int row) {
			String name = untaggedUsedByVLAN(row);
			if (name == null) return true;
			if (originalObj == null) return false;
			return name.equals(originalObj.getName());
		}
		
		/**
		 * Explains a disabled Untagged choice: interface "3  (LAN)" held by VLAN V gives "The
		 * untagged data for Interface: 3  (LAN), is assigned to VLAN: V"; otherwise null.
		 */
		public String getTooltipText(int row, int column) {
			String tip = null;
			if (column == DATA_COL_INDEX) {
				String vlanName = untaggedUsedByVLAN(row);
				if (vlanName != null &&
					(originalObj == null || !vlanName.equals(originalObj.getName()))) {
						Object[] arg = new Object[] { getValueAt(row, NAME_COL_INDEX), vlanName };
                        tip = java.text.MessageFormat.format(toolTipText, arg);
				}
			}
			return tip;
		}

		/**
		 * True as soon as one row is Tagged or Untagged; an empty table gives false.
		 */
		public boolean hasMemberDefined() {
			int n = getRowCount();
			for (int i=0; i<n; i++) {
				VLANDataFrameObj dataFrame = (VLANDataFrameObj)getValueAt(i, DATA_COL_INDEX);
				if (!dataFrame.noData()) return true;
			}
			return false;
		}
	}
    
    // dataType: 0 = no data, 1 = tagged, 2 = untagged
    private class VLANDataFrameObj {
    		int dataType = 0;
			
			public void setDataType(int type) {
				dataType = type;
			}
			
            public void setNoData() {
                dataType = 0;
            }
            
            public boolean noData() {
                return dataType == 0;
            }

            /**
             * true maps to 1 and false to 2; isTagged holds only for 1, so untagged means neither
             * noData nor isTagged.
             */
            public void setTaggedData(boolean tagged) {
                dataType =tagged?1:2;
            }

            public boolean isTagged() {
                return dataType ==1;
            }
    }
    
	/**
	 * Must be rerun whenever the table's columns are rebuilt, because the renderers and editor sit
	 * on TableColumn objects.
	 */
	private void setTableRender() {
	    memberTable.getTableHeader().setDefaultRenderer(new CenterLabelTableCellRenderer());
        
		// Set up the cell editor/renderer for the data type column
        TableColumn dataTypeColumn = memberTable.getColumn(COLUMN_NAMES[DATA_COL_INDEX]);
        dataTypeColumn.setCellRenderer(new VLANDataFrameCellRenderer());
        dataTypeColumn.setCellEditor(new VLANDataFrameCellEditor());
        
        // The name column shows interfaces set to Untagged in bold.
        memberTable.getColumn(COLUMN_NAMES[NAME_COL_INDEX]).setCellRenderer(new VLANInterfaceCellRenderer());
		
	}
	
    private class VLANInterfaceCellRenderer extends DefaultTableCellRenderer
    
	{
		public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
			// table.getValueAt takes a view column, so the model data column is converted first;
			// the data column itself is never removed from view.
			VLANDataFrameObj dataFrame = (VLANDataFrameObj)table.getValueAt(row,
																			table.convertColumnIndexToView(DATA_COL_INDEX));
			// Untagged rows have their name wrapped in HTML bold tags; Tagged and No rows show
			// plain text.
			if (!dataFrame.noData() && !dataFrame.isTagged()) {
			    String tmp = "<html><B>" + value.toString() + "</B></html>";
                setText(tmp);
                return super.getTableCellRendererComponent(table, tmp, isSelected, hasFocus, row, column);
			}
			else {
			    setText(value.toString());
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
    }

	/**
	 * One panel with three grouped radio buttons is reused to paint every data cell; per row only
	 * the selected button, the Untagged enabled state and the colors change.
	 */
	private class VLANDataFrameCellRenderer extends DefaultTableCellRenderer {
		JRadioButton  noData   = new JRadioButton(noRdBtn);
		JRadioButton  tagged   = new JRadioButton(tagRdBtn);
		JRadioButton  untagged = new JRadioButton(unTagRdBtn);
        JPanel panel;
        public VLANDataFrameCellRenderer() {
			super();
            
            ButtonGroup group = new ButtonGroup();
            group.add(noData);
            group.add(tagged);
            group.add(untagged);
            noData.setSelected(true);
            panel = new JPanel(new GridLayout(1, 3, 2, 0));
            panel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		    panel.add(noData);
		    panel.add(tagged);
		    panel.add(untagged);
		}
		
		public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
			VLANDataFrameObj dataFrame = (VLANDataFrameObj)table.getValueAt(row,
																			table.convertColumnIndexToView(DATA_COL_INDEX));
			if (dataFrame.noData()) {
				noData.setSelected(true);
		    }
            else if (dataFrame.isTagged()) {
		        tagged.setSelected(true);
		    }
            else {
		        untagged.setSelected(true);
		    }
			
			// Untagged is greyed out when allowUntagged refuses it for this row.
			untagged.setEnabled(tableModel.allowUntagged(row));
			
            // Colors follow the table's selection state so the panel matches its row.
            if ( isSelected ) {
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

	/**
	 * Edits a data cell with the same three radio buttons; a click on any of them stops editing,
	 * and the table stores the data frame returned by getCellEditorValue.
	 */
	private class VLANDataFrameCellEditor extends AbstractCellEditor 
		implements ActionListener, TableCellEditor {
        
        JRadioButton  tagged, untagged;
        JRadioButton  noData = new JRadioButton(noRdBtn);
        JPanel panel; 
		
        public VLANDataFrameCellEditor() {
			super();
			
			tagged = new JRadioButton(tagRdBtn);
			untagged = new JRadioButton(unTagRdBtn);
            ButtonGroup group = new ButtonGroup();
            group.add(noData);
            group.add(tagged);
            group.add(untagged);
            noData.setSelected(true);
            
            panel = new JPanel(new GridLayout(1, 3, 5, 5));
            
            panel.add(noData);
		    panel.add(tagged);
		    panel.add(untagged);
		}


		public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
			VLANDataFrameObj dataFrame = (VLANDataFrameObj)table.getValueAt(row,
																		table.convertColumnIndexToView(DATA_COL_INDEX));
            if (dataFrame.noData()) {
            	noData.setSelected(true);
            }
            else if (dataFrame.isTagged()) {
                tagged.setSelected(true);
            }
            else {
                untagged.setSelected(true);
            }
            
            
            
			// The Untagged button is disabled when another VLAN holds the interface untagged, so
			// it cannot be picked here.
			untagged.setEnabled(tableModel.allowUntagged(row));
			// Add actionlistener(s)
			noData.addActionListener(this);
			// Listeners are added each time editing starts and removed in getCellEditorValue.
			tagged.addActionListener(this);
			untagged.addActionListener(this);
            
            if (isSelected) {
                panel.setForeground(table.getSelectionForeground());
                Color tmp = table.getSelectionBackground();
                panel.setBackground(tmp);
                noData.setBackground(tmp);
                tagged.setBackground(tmp);
                untagged.setBackground(tmp);
            } else {
                panel.setForeground(table.getForeground());
                Color tmp = table.getBackground();
                panel.setBackground(tmp);
                noData.setBackground(tmp);
                tagged.setBackground(tmp);
                untagged.setBackground(tmp);
            }
			return panel;
		}

        public Object getCellEditorValue() {
            noData.removeActionListener(this);
            tagged.removeActionListener(this);
            untagged.removeActionListener(this);
            
            // A new data frame is returned instead of changing the row's existing one; any choice
            // other than No is stored as tagged or untagged.
            VLANDataFrameObj dataFrame = new VLANDataFrameObj();
			if (noData.isSelected()) {
				dataFrame.setNoData();
			}
            else {
				dataFrame.setTaggedData(tagged.isSelected());
            }
			return dataFrame;
		}

		/**
		 * Ends editing on the first click so the choice is committed without leaving the cell.
		 */
		public void actionPerformed(ActionEvent e) {
			super.fireEditingStopped();
		}
	}

    /**
     * Applies preferred widths by model index, then hides the port and device name columns.
     */
    private void initTableColumnWith() {
        TableColumnModel columnModel = memberTable.getColumnModel();
        int n = columnModel.getColumnCount();
        for (int i=0; i<n; i++) {
			int width = COLUMN_WIDTH[memberTable.convertColumnIndexToModel(i)];
            columnModel.getColumn(i).setPreferredWidth(width);
        }
        
        // Hide the port and device name columns
        if (columnModel.getColumnCount() == tableModel.getColumnCount()) {
            // Runs only while all model columns are still in view, so repeated calls remove
            // nothing more. The device name column's view index is looked up after the port column
            // is gone, so it reads 2 instead of 3.
            columnModel.removeColumn(columnModel.getColumn(memberTable.convertColumnIndexToView(PORT_COL_INDEX)));
            columnModel.removeColumn(columnModel.getColumn(memberTable.convertColumnIndexToView(IF_DEV_NAME_COL_INDEX)));
        }
        
    }
    
	/**
	 * Null text becomes empty, and surrounding spaces are trimmed before validation and storage.
	 */
	private String getVLANName() {
        String s = nameField.getText();
        return (s == null)? "" : s.trim();
	}

	/**
	 * Same null and trimming rule as getVLANName, used by getVLAN.
	 */
	private String getVLANDescription() {
        String s = description.getText();
        return (s == null)? "" : s.trim();
	}
}
