package com.oblato.vpm.ui.config;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.util.Assert;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import com.oblato.util.IpHelperException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.intf.SecIPObj;
import java.text.MessageFormat;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.CommonUtils;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.ui.config.intf.InterfaceConfigDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.util.VpmProperties;
import javax.swing.WindowConstants;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import java.util.List;
import javax.swing.AbstractListModel;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class NetworkPropPane extends AbstractPropPane
{
	// combo box model whose entries can be individually marked as not selectable
	private class MyComboBoxModel extends DefaultComboBoxModel
	{
		/**
		 * Keyed by the index as a string, for example "3". An index with no entry counts as
		 * selectable, so a new model is fully selectable and clearStatusTable() makes every entry
		 * selectable again.
		 */
		Hashtable<String, Boolean> statusTable = new Hashtable<>();

		public MyComboBoxModel(Object[] listData)
		{
			super(listData);
		}

		public void clearStatusTable()
		{
			this.statusTable.clear();
		}

		/**
		 * The index is not checked against the model size, and the table is not adjusted when
		 * items are added or removed, so a status stays tied to a position, not to an item.
		 */
		public void setStatusAt(boolean status, int index)
		{
			statusTable.put(String.valueOf(index), status);
		}

		public boolean getStatusAt(int index)
		{
			Boolean status = (Boolean)statusTable.get(String.valueOf(index));
			if (status == null) {
				return true;
			}
			return status.booleanValue();
		}

		/**
		 * A null selection always passes through and clears the choice. For a non-null object, a
		 * blocked index leaves the current selection unchanged with no notification. An object not
		 * in the model gets index -1, which normally has no status entry, so it is passed on to
		 * the superclass.
		 */
		public void setSelectedItem(Object anObject)
		{
			if(anObject == null) {
				super.setSelectedItem(anObject);
			}
			else {
				if(getStatusAt(this.getIndexOf(anObject)))
					super.setSelectedItem(anObject);
			}
		}
	}

	/**
	 * Declared ahead of the static block because static initializers run in textual order and the
	 * block's catch clause logs through this field; declared after the block, it would still be
	 * null there.
	 */
	static Logger logger = Logger.getLogger(com.oblato.vpm.ui.config.NetworkPropPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;

	private static int rootPaneWidth;
	private static int rootPaneHeight;

	private static String addTxt;
	private static String removeTxt;

	private static String autoConfTxt;

	private static String ipv4IPv6AddrNote;
	private static String ipv4AddrNote;

	private static String firewarePMTitle;

	private static String columnIFInterface;
	private static String columnIFType;
	private static String columnIFName;
	private static String columnIFIP;
	private static String columnIFIP4;
	private static String columnIFIP6;
	private static String columnIFNICConfig;
	private static String columnIFGateway;

	private static String ckbTransparentModeText;
	private static String ckbBridgeModeText;
	private static String ckbMixedModeText;

	private static char btnEditMnemonic;
	private static String btnEditSysText;
	private static String btnEditText;
	private static String btnViewText;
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
	private static String ckbTransparentModeToolTipText1;
	private static String ckbTransparentModeText1;
	private static String ckbTransparentModeToolTipText2;
	private static String ckbTransparentModeText2;
	private static String ckbTransparentModeToolTipText3;
	private static String ckbTransparentModeText3;
	private static String ckbTransparentModeText4;
	private static String ckbBrigeVlanIdText;
	private static String vlanIdMsg;
	private static String ckbTransparentModeText5;
	private static String ckbTransparentModeText6;
	private static String ckbTransparentModeText7;
	private static String ckbTransparentModeText8;
	private static String ckbBridgeModeText1;
	private static String ckbBridgeModeText2;
	private static String ckbBridgeModeText3;
	private static String ckbBridgeModeText4;
	private static String labelModeText;
	private static String intfSpeedAutoNegotiateLbl;
	private static String identicalIPAddressMsg;
	private static String defGatewayIsNetworkAddressMsg;
	private static String defGatewayIPExtSubnetMsg;
	private static String defGatewayIPIntSubnetMsg;
	private static String errNoVLANDefinedMsg;
	private static String errNoBridgeDefinedMsg;
	private static String errNoLADefinedMsg;
	private static String intWithIPOnSameSubnetMsg;
	private static String samePrimaryIPOfIntMsg;
	private static String intSecondaryNetworkSystemIPMsg;
	private static String intSecondaryNetworkSystemSameIPMsg;
	private static String intDHCPStartIPSameMsg;
	private static String intDHCPStartIPCantBelongToDropInMsg;
	private static String intDHCPEndIPSameMsg;
	private static String intDHCPEndIPCantBelongToDropInMsg;
	private static String secondaryNetMsg;
	private static String primarySecondaryNetMsg;
	private static String invalidDHCPServerIPRangeMsg;
	private static String haStaticIPMsg;
	private static String remoteUserPPTPMsg;
	private static String replaceHostEntryMsg;
	private static String infoText;
	private static String defGatewayAddedToHostListMsg;
	private static String secondaryPrimaryIPSameForInterfaceMsg;
	private static String secondaryIPHasSameSubnetMsg;
	private static String secondaryIPSameMsg;
	private static String secondaryIPFromSameSubnetMsg;
	private static String missingPhyIntMsg;
	private static String interfaceNameEmptyMsg;
	private static String interfaceInvalidIPMsg;
	private static String missingDHCPServerForIntMsg;
	private static String intHasInvalidDHCPAddressPoolMsg;
	private static String intHasInvalidStartIPInDHCPMsg;
	private static String intHasInvalidEndIPInDHCPMsg;
	private static String intHasInvalidRemoteDHCPIPMsg;
	private static String missingExtInterfaceMsg;
	private static String intHasInvalidStaticIpMsg;
	private static String intHasInvalidDefGatewayIPMsg;
	private static String intStaticAndDefGatewayIPSameMsg;
	private static String missingPPPoEForIntMsg;
	private static String intHasInvalidPPPoEIPMsg;
	private static String intHasEmptyUserNameMsg;
	private static String intHasEmptyPwdMsg;
	private static String intHasUnknownTypeMsg;
	private static String invalidGatewayIPMsg;
	private static String invalidDefGatewayIPMsg;
	private static String invalidDNSServerIP;
	private static String invalidWINSServerIP;
	private static String vlanIntHasNoMember;
	private static String bridgeIntHasNoMember;
	private static String laIntHasNoMember;
	private static String interfaceMsg;
	private static String hasText;
	private static String sText;
	private static String haveText;
	private static String changedExtToNonExtMsg;
	private static String warnText;
	private static String failToUpdateDBForSysParamsMsg;
	private static String failToUpdateDBForIntMsg;
	private static String invalidSystemIP;
	private static String policiesMsg1;
	private static String policiesMsg2;
	private static String policiesMsg3;
	private static String relatedHostNotInSameSubnetMsg;
	private static String errInVerifyingHostIPMsg;
	private static String relatedHostCantBeSameAsSystemIPMsg;
	private static String oneExtIntInDropInModeMsg;
	private static String intOneMustAlwaysBeEnabledMsg;
	private static String oneIntMustBeEnabledInDropInModeMsg;
	private static String specifyFourExtInterfacesMsg;
	private static String multiWANMsg;
	private static String doYouWantMsg;
	private static String linkMonitorIPCantBeSameAsPrimaryIP;
	private static String monitorInterfaceLinkMsg;
	private static String pingText;
	private static String tcpText;
	private static String pppoeDHCPForExtIntMsg;
	private static String foundIntConfiguredAsVLANMsg;
	private static String foundIntConfiguredAsBridgeMsg;
	private static String foundIntConfiguredAsLAMsg;
	private static String foundIntConfiguredAsSecPPPoEMsg;
	private static String unsupportedFeturesInDropInModeMsg;
	private static String unsupportedFeaturesText;
	private static String fullText;
	private static String halfText;
	private static String autoHostMappingDisabledByDefault;
	private static String nameCantBeBlankOrEmptyMsg;
	private static String nameCantExceedCharsMsg;
	private static String nameConflictsWithIntMsg;
	private static String nameConflictsWithExistingIntGrpMsg;
	private static String enterValidIPMsg;
	private static String ipConflictsWithIntMsg;
	private static String unavailableText;
	private static String vlanText;
	private static String bridgeText;
	private static String laText;
	private static String enableServerLabelText;
	private static String enableRelayLabelText;
	private static String ckbBridgeModeText5;
	private static String ckbBridgeModeText6;
	private static String ckbBridgeModeText7;
	private static String ckbBridgeModeText8;
	private static String disablePolicyBasedStaticNAT;
	private static String systemIPSecondaryMsg;
	private static String dnsServerFormatMsg;
	private static String invalidIPv4FormatMsg;
	private static String areYouSureToRemoveMsg;
	private static String sslvpnFireboxAddrsNotMatchedMsg;
	private static String muvpnFireboxAddrsNotMatchedMsg;
	private static String fireClusterRemoveMgmtIPv6Msg;
	private static String fireClusterNeedMgmtIPv4Msg;
	private static String disableDynamicRoutingMsg;
	private static String configureDNSForFQDNMsg;

	private static Color defForegroundColor;

	static {
		// Defaults are set first, then the bundle is loaded and localized text applied. If any
		// step throws, the rest of the try is skipped and the error is only logged. The class
		// still initializes, keeping whatever the earlier steps had set, and text fields never
		// assigned stay null.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
		}catch (Throwable x) {
			logger.error(x.getMessage(), x);
		}
		// Assigned after the try, so this English text is used whether or not loading succeeded,
		// and it replaces any value set inside the try.
		systemIPSecondaryMsg = "The secondary IP, {0} on interface, {1} is the same as the system IP.";
		// Outside the try so the default label color is read even when the bundle fails to load.
		defForegroundColor = UIManager.getColor("Label.foreground");
	}

	public static final String[] ITF_TYPE_ALL_LIST = {
		ConfigConst.IF_PROP_TRUSTED,
		ConfigConst.IF_PROP_EXTERNAL,
		ConfigConst.IF_PROP_OPTIONAL,
		ConfigConst.IF_PROP_HA,
		ConfigConst.IF_PROP_DISABLED,
		ConfigConst.IF_PROP_CUSTOM,
	};

	public static final String[] ITF_TYPE_REG_LIST = {
		ConfigConst.IF_PROP_TRUSTED,
		ConfigConst.IF_PROP_EXTERNAL,
		ConfigConst.IF_PROP_DISABLED,
		ConfigConst.IF_PROP_CUSTOM,
	};

	/**
	 * Each index is the position of its type in ITF_TYPE_ALL_LIST, from trusted at 0 to custom at
	 * 5. They do not fit ITF_TYPE_REG_LIST: there index 2 is disabled, not optional. Reorder the
	 * list and these constants together.
	 */
	public static final int ITF_TYPE_IDX_TRUSTED  = 0;
	public static final int ITF_TYPE_IDX_EXTERNAL = 1;
	public static final int ITF_TYPE_IDX_OPTIONAL = 2;
	public static final int ITF_TYPE_IDX_HA       = 3;
	public static final int ITF_TYPE_IDX_DISABLED = 4;
	public static final int ITF_TYPE_IDX_CUSTOM   = 5;

	/**
	 * Copies the string as it stands when this line runs, which is after the static block above.
	 * Moving that block below this line would leave the constant null.
	 */
	public static final String IF_PROP_UNAVAIL = unavailableText;

	private static final int COLUMN_IF_TYPE_IDX = 1;

	// column names for the interface list table
	private static String COLUMN_IF_NUM		= columnIFInterface;
	/**
	 * Like the constant above, these column names copy the localized strings once, at class
	 * initialization; a later change to the source fields is not seen here.
	 */
	private static String COLUMN_IF_TYPE 	= columnIFType;
	private static String COLUMN_IF_NAME 	= columnIFName;
	private static String COLUMN_IF_IP		= columnIFIP4;
	private static String COLUMN_IF_IP6		= columnIFIP6;
	private static String COLUMN_IF_NIC_CONFIG = columnIFNICConfig;
	private static String COLUMN_IF_GATEWAY = columnIFGateway;
	public static final int SYS_OBJ_ITF_IDX = 1;

    /**
     * Every array keeps the order bridge, drop-in, mixed, so BRIDGE_MODE_INDEX, DROP_IN_MODE_INDEX
     * and MIXED_MODE_INDEX address the same entry in all of them. The arrays capture the strings'
     * values at class initialization, so entries are null if localization failed.
     */
    private static final String []INTERFACE_MODES1 = { ckbBridgeModeText1, ckbTransparentModeText1, ckbMixedModeText };
    private static final String []INTERFACE_MODES2 = { ckbBridgeModeText2, ckbTransparentModeText2, ckbMixedModeText };
    private static final String []INTERFACE_MODES3 = { ckbBridgeModeText3, ckbTransparentModeText4, ckbMixedModeText };
    private static final String []INTERFACE_MODES4 = { ckbBridgeModeText4, ckbTransparentModeText4, ckbMixedModeText };
    private static final String []INTERFACE_MODES5 = { ckbBridgeModeText5, ckbTransparentModeText4, ckbMixedModeText };
    private static final String []INTERFACE_MODES6 = { ckbBridgeModeText6, ckbTransparentModeText4, ckbMixedModeText };
    private static final String []INTERFACE_MODES9 = { ckbBridgeModeText6, ckbTransparentModeText6, ckbMixedModeText };
    private static final String []INTERFACE_MODES7 = { ckbBridgeModeText7, ckbTransparentModeText4, ckbMixedModeText };
    private static final String []INTERFACE_MODES8 = { ckbBridgeModeText3, ckbTransparentModeText5, ckbMixedModeText };
    private static final String []INTERFACE_MODES10 = { ckbBridgeModeText8, ckbTransparentModeText7, ckbMixedModeText };
    private static final String []INTERFACE_MODES11 = { ckbBridgeModeText8, ckbTransparentModeText4, ckbMixedModeText };

    /**
     * Positions within each INTERFACE_MODES array and its combo box model.
     */
    public static final int BRIDGE_MODE_INDEX = 0;
    public static final int DROP_IN_MODE_INDEX = 1;
    public static final int MIXED_MODE_INDEX = 2;

	private static final int MAX_DNS_SERVERS = 3;

	// system model
	private String systemModel = "X550e";
	private int numInfs = 4;
	private int licInfs = 4;
	private int numWirelessIntfs = 0;
	private final int pcyRoutingLic = 1;
	private boolean doneInit = true;

	/**
	 * 2 is MIXED_MODE_INDEX.
	 */
	private int interfaceMode = 2;
	private int prevInterfaceMode = 2;

	private IPropertyManager propManager;

	// Cloned System param obj
	private SystemParamsObj cloneSystParamObj;

	private ArrayList origInterfaceObjs;

	private MultiWanSettingUI cacheMultiWanSetting;

	private final JPanel pnlIntfXY = new JPanel();
	private final JPanel pnlInterfacesNew = new JPanel();
	private final JPanel pnlInterfacesTransparent = new JPanel();
	private final JPanel pnlInterfacesRouter = new JPanel();

	private DHCPConfigPane dhcpPane;

	private final JPanel pnlBridgeVlanID = new JPanel();
	private final JCheckBox ckbBridgeVlanID = new JCheckBox(ckbBrigeVlanIdText);
	/**
	 * 1 to 4094 is the usable 802.1Q VLAN ID range.
	 */
	private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);

	// Default gateway panel
	private final JPanel pnlDefaultGateway = new JPanel();
	private final JLabel lblDefaultGateway = new JLabel();
	private final IPTextField txtDefaultGateway = new IPTextField();

	// System intterface list
	private final InterfaceTable tblSysInterface = new InterfaceTable(true);
	private final JScrollPane scpSysInterface = new JScrollPane();
	private TableListModel intfTblLstMdl;

	// default setting for the interface Table
	private static int ROW_HEADER_WIDTH = 20;

	// Interface list
	private final InterfaceTable tblInterfaces = new InterfaceTable(false);
	private final JScrollPane scpInterfaces = new JScrollPane();
	private boolean useDefault = true;

	private final JButton btnEditSys = new JButton();
	private ArrayList sysInterfaceTableEntryList;

	private final JButton btnEdit = new JButton();
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
	private final JCheckBox ckbTransparentMode = new JCheckBox(ckbTransparentModeText);
	// interface mode selection
	private final JLabel labelMode = new JLabel(labelModeText);
	/**
	 * Each model wraps its own array and keeps its own status table, so entries blocked in one
	 * model stay selectable in the others.
	 */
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
	/**
	 * Starts on model 4.
	 */
	private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);
	private boolean fromTranspListener = false;

	private final JPanel pnlDNS = new JPanel();
	private final JPanel pnlWins = new JPanel();
	JPanel pnlDNSWINS = new JPanel();
	// the top panel for DNS and Wins
	private final JPanel pnlWinsDnsCont = new JPanel();

	// panels for the VLAN, Bridge and Link Aggregation interface lists
	private VLANListPane pnlVLAN;
	private BridgeListPane pnlBridge;
	private LinkAggrListPane pnlLA;

	private PPPoEListPane pnlPPPoE = null;

	// General Network Settings
	private final JLabel lblDomain = new JLabel();
	private final JTextField txtDomain = new JTextField();

	// DNS Settings
	private final JLabel lblDNSServers = new JLabel();
	private JScrollPane scpDNSServers = new JScrollPane();
	private JList lstDNSServers = new JList(new DefaultListModel());
	private final DualIPv4IPv6HostField txtDNSServer = new DualIPv4IPv6HostField();
	private JButton btnAddDNSServer = new JButton(addTxt);
	private JButton btnRemoveDNSServer = new JButton(removeTxt);

	// WINS Settings
	private final JLabel lblWinsServers = new JLabel();
	private final IPTextField txtWinsServer1 = new IPTextField();
	private final IPTextField txtWinsServer2 = new IPTextField();

	// for either IPv4-IPv6 Address or hostname
	private JLabel lblIPv4IPv6AddrNote = new JLabel(ipv4IPv6AddrNote);
	private JLabel lblIPv4AddrNote = new JLabel(ipv4AddrNote);

	// Dynamic DNS Settings
	JTabbedPane tbpCont = new JTabbedPane();
	JPanel pnlDynamicDNS = new JPanel();
	DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();

	// Multi-WAN settings
	private final JPanel pnlMultiWan = new JPanel();

	private JRadioButton rdbUseRoundRobin;
	private JRadioButton rdbUseWanFailover;
	private JRadioButton rdbUseRoutingTable;

	private String multiWanOrderStr = "";

	WanPingConfigPanel pnlPingConfig; // Multi-WAN-ping server configuration

	// Multi-WAN settings
	JPanel pnlMultiWAN = new JPanel();
	MultiWanPanel pnlMultiWANCont = new MultiWanPanel();

	// Top description panel
	JPanel pnlTopDescr = new JPanel();

	private boolean is114Mode = false;
	private Set<String> origLAIntfs = new HashSet<>();
	private boolean supportAP11v9 = false;
	private boolean wirelessFirebox = false;
	private Wireless2ConfigPane wireless2CfgPanel=null;
	private Boolean show_v11_9_NewUI;

	/**
	 * The setup steps run in a fixed order, and a step that throws skips all later ones. Any
	 * Throwable, including a failed cast of propManager, is logged and swallowed. The pane is
	 * still returned, but doneInit stays false and the preferred size is not set.
	 */
	public NetworkPropPane(IPropertyManager propManager)
	{
		try {
			this.propManager = propManager;
			// keep listeners quiet while the UI is being built
			doneInit = false;
			// The field defaults to true; the constructor turns it off.
			useDefault = false;
			// Requires a VPMPropertyManager; any other implementation throws ClassCastException
			// here, which the catch below absorbs.
			is114Mode = ((VPMPropertyManager)propManager).is114Mode();
			ArrayList list = new ArrayList();
			list.add("11.4");
			// The result is a Boolean object, and the assert rejects null so that later unboxing
			// of it cannot throw.
			show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(list, propManager);
			Assert.isTrue(show_v11_9_NewUI != null);
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			doneInit = true;
			// Width is padded by 150 over rootPaneWidth: with rootPaneWidth at 600 the preferred
			// width is 750. If the static field was never assigned it is 0, giving a width of 150.
			setPreferredSize(new Dimension(rootPaneWidth + 150, rootPaneHeight));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

    @Override
    public void setGUIEnabled(boolean b) {
        if (isViewOnly()) {
            // The button text follows view-only mode, not b.
            btnEdit.setText(btnViewText);
        } else {
            btnEdit.setText(btnEditText);
        }
        guiComponentsState();
        modeSelector.setEnabled(b);
        tblSysInterface.setEnabled(b);
        if (dhcpPane != null) {
            dhcpPane.setGUIEnabled(b);
        }
        txtDefaultGateway.setEnabled(b);
        // pnlVLAN and pnlBridge must exist before this is called. Unlike dhcpPane and
        // wireless2CfgPanel, they are not checked for null.
        pnlVLAN.setGUIEnabled(b);
        pnlBridge.setGUIEnabled(b);

        // dynamic dns
        pnlDynamicDNSCont.setGUIEnabled(b);

        // multi-wan panel
        pnlMultiWANCont.setGUIEnabled(b);

        if (wireless2CfgPanel != null) {
            wireless2CfgPanel.setGUIEnabled(b);
        }
    }

    public DHCPserverObj getSystemDHCPServer() {
        return dhcpPane.getDHCPserverObj();
    }

    public void setSystemDHCPServer(DHCPserverObj obj) {
        // dhcpPane must already exist. The HA flag is taken from the current interface entries.
        dhcpPane.setDHCPConfig(obj, null, existHAInterface());
    }

    public String getSystemIP() {
        // Needs initData to have run; entry 0 is the only system interface entry.
        return ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj()
                .getIP();
    }

    public String getSystemMask() {
        return ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj()
                .getNetmask();
    }

    public String getSystemGateway() {
        return ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj()
                .getGateway();
    }

    public void updateSystemIPAndGatewayConfig(String ip, String mask, String gateway) {
        IPhysicalWirelessInterface phy = ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj()
                .getPhysicalWirelessInterfaceObj();
        phy.setIP(ip);
        phy.setNetmask(mask);
        phy.setGateway(gateway);

        // Also update the DHCP server which has the same IP and subnet mask
        DHCPserverObj serverObj = dhcpPane.getDHCPserverObj();
        // The DHCP server IP and netmask follow the system interface, but the gateway is not
        // copied to it. dhcpPane must already exist.
        serverObj.setIP(ip);
        serverObj.setNetmask(mask);
        tblSysInterface.repaint();
    }

    /**
     * @return the {@link #cloneSystParamObj}
     */
    public SystemParamsObj getCloneSystParamObj() {
        return cloneSystParamObj;
    }

    /**
     * @param cloneSystParamObj
     *            the {@link #cloneSystParamObj} to set
     */
    public void setCloneSystParamObj(SystemParamsObj cloneSystParamObj) {
        this.cloneSystParamObj = cloneSystParamObj;
    }

    /**
     * Method to get a number of external interfaces
     * 
     * @return a number of found the interfaces with External property
     */
    public int getExternalInterfaceCount() {
        // a counter
        int resultCounter = 0;
        // iterate over interfaces list
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            // if interface has External property
            if (interfaceTableEntryList.get(i).getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                // increase a counter
                resultCounter++;
            }
        }
        // Wireless entries count too when their property is external. Each entry's property must
        // be non-null for the equals call.
        return resultCounter;
    }

    /**
     * Method verifies is exist High Availability interface.
     * 
     * @return true - if exist High Availability interface
     */
    public boolean existHAInterface() {
        // iterate over interfaces list
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            // if interface has High Availability property
            if (interfaceTableEntryList.get(i).getObj().getPhysicalIntfType()
                    .equals(ConfigConst.IF_PROP_HA)) {
                // Returns on the first match, and an empty list gives false. The physical
                // interface type is compared, not the table property.
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the interface table in order. First come default entries for numInfs physical
     * interfaces, then wireless clones when supported. Defaults are then replaced by clones of
     * stored interfaces, unlicensed ones are disabled, and the single system interface entry is
     * built. Of the stored objects, only physical display names are changed.
     */
    private void initData() {
        // read system model
        SystemParamsObj data = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (data != null) {
            systemModel = data.getForModel();
        }

        boolean xEdgeFirebox = ModelInfo.isXEdgeFirebox(systemModel);

        //
        // initialize numInfs value
        //
        numInfs = 4;
        // Reset to 4 before the lookup so that a failing lookup leaves 4. licInfs follows numInfs
        // until the license check below replaces it.
        licInfs = 4;
        try {
            numInfs = ModelInfo.getNumInterfaces(systemModel);
            licInfs = numInfs;
        } catch (Throwable t) {
            UtilDialog.error(getTopLevelAncestor(), t.getMessage(), firewarePMTitle);
        }

        //
        // should have System params
        //
        Assert.isTrue(data != null);
        // data was already used above; when it is null, systemModel kept its initial value for the
        // interface count lookup.
        cloneSystParamObj = (SystemParamsObj) data.clone();
        //
        // Create/update table model
        //
        interfaceTableEntryList = new ArrayList<>(numInfs);
        for (int i = 0; i < numInfs; i++) {
            InterfaceObj fakeInterface = new InterfaceObj("");

            //
            // some interface
            //
            DHCPserverObj fakeDhcpServer;
            // These defaults stay for index 0 and for any index the cases below do not cover.
            String ifName = "External";
            String ifDescr = "";
            String ifProp = ConfigConst.IF_PROP_EXTERNAL;
            //
            // IP/Mask for some interface
            //
            String ifIP = getDefaultIP(i);
            String ifMask = getDefaultMask();

            switch (i) {
            // On an Edge model, indexes 0 and 3 are the WAN interfaces and index 1 stands for the
            // bridged LAN group. On other models index 3 is Optional-2.
            case 0:
                if (xEdgeFirebox) {
                    ifDescr = "This is the interface with label WAN1 on the back of the Edge";
                }
                break;
            case 1:
                if (xEdgeFirebox) {
                    ifIP = "192.168.111.1";
                    ifDescr = "This is the group of interfaces labeled LAN0, LAN1, and LAN2 on the back of the Edge. All three interfaces are bridged as one.";
                }
                ifName = "Trusted";
                ifProp = ConfigConst.IF_PROP_TRUSTED;
                break;
            case 2:
                if (xEdgeFirebox) {
                    ifIP = "192.168.112.1";
                    ifDescr = "This is the interface with label OPT on the back of the Edge";
                }
                ifName = "Optional-1";
                ifProp = ConfigConst.IF_PROP_OPTIONAL;
                break;
            case 3:
                if (xEdgeFirebox) {
                    ifName = "External-2";
                    ifProp = ConfigConst.IF_PROP_EXTERNAL;
                    ifDescr = "This is the interface with label WAN2 on the back of the Edge";
                } else {
                    ifName = "Optional-2";
                    ifProp = ConfigConst.IF_PROP_OPTIONAL;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 177:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187:
            case 188:
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 199:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228:
            case 229:
            case 230:
            case 231:
            case 232:
            case 233:
            case 234:
            case 235:
            case 236:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
            case 250:
            case 251:
            case 252:
            case 253:
            case 254:// max 254 interfaces
                // 4+ optional
                if (i < 255) {
                    // Numbering continues after Optional-2 at index 3: index 4 becomes Optional-3
                    // and index 10 becomes Optional-9. Indexes of 255 and above go to default and
                    // keep the External name and property.
                    ifName = "Optional-" + (i - 1);
                    ifProp = ConfigConst.IF_PROP_OPTIONAL;
                }
                break;
            default:
                break;
            } // of switch()
            fakeInterface.setName(ifName);
            fakeInterface.setDescr(ifDescr);
            PhysicalIfObj phyIf = new PhysicalIfObj();
            ExternalIfObj extIf = new ExternalIfObj();
            PPPoEclientObj pppoeclient = new PPPoEclientObj();
            fakeDhcpServer = new DHCPserverObj();
            extIf.setPppoeClientObj(pppoeclient);

            phyIf.setIfNum(i);
            phyIf.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(i));
            phyIf.setIfProp(ifProp);

            //
            // default IP/Mask
            //
            phyIf.setIP(ifIP);
            phyIf.setNetmask(ifMask);

            //
            // get interface display name
            //
            String dispName = "";
            // A failing lookup shows an error and leaves the display name empty; the loop goes on
            // with the next interface.
            try {
                dispName = ModelInfo.getInterfaceDispName(systemModel, i);
            } catch (Throwable t) {
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), firewarePMTitle);
            }

            phyIf.setIfNumDispName(dispName);

            //
            // for external interface
            //
            if (0 == i) {
                // Index 0 always starts as a DHCP client. On an Edge model index 3 does too, but
                // it starts disabled.
                extIf.setType("DHCP");
                extIf.setDhcpClientObj(new DHCPclientObj());
            }
            if (xEdgeFirebox) {
                if ((0 == i) || (3 == i)) {
                    // external: WAN1 & WAN2
                    extIf.setType("DHCP");
                    extIf.setDhcpClientObj(new DHCPclientObj());
                    // set enabled false -> WAN2
                    if (3 == i) {
                        phyIf.setEnabled(false);
                    }
                }
                if (1 == i) {
                    // for trusted interface
                    fakeDhcpServer.setServerType("Local");
                    ArrayList addressPoolList = new ArrayList();
                    DHCPserverObj.AddressPoolObj addressPool = new DHCPserverObj.AddressPoolObj();
                    addressPool.setStartIP("192.168.111.2");
                    addressPool.setEndIP("192.168.111.254");
                    addressPoolList.add(addressPool);
                    fakeDhcpServer.setAddressPoolList(addressPoolList);
                }
            } else {
                if (1 == i) {
                    // for trusted interface
                    fakeDhcpServer.setServerType("Local");
                    ArrayList addressPoolList = new ArrayList();
                    DHCPserverObj.AddressPoolObj addressPool = new DHCPserverObj.AddressPoolObj();
                    addressPool.setStartIP("10.0.1.2");
                    addressPool.setEndIP("10.0.1.254");
                    addressPoolList.add(addressPool);
                    fakeDhcpServer.setAddressPoolList(addressPoolList);
                }
            }

            // Reference comparison matches here only because ifProp is always assigned from
            // ConfigConst fields in this loop; a string taken from elsewhere would need equals.
            // External interfaces get auto host mapping unless interfaceMode is 1.
            if (ConfigConst.IF_PROP_EXTERNAL == ifProp) {
                phyIf.setAutoHostMapping(interfaceMode != 1);
            }

            phyIf.setExternalIfObj(extIf);
            phyIf.setDHCPserverObj(fakeDhcpServer);

            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Physical");
            item.setItemObj(phyIf);
            fakeInterface.addItem(item);

            interfaceTableEntryList.add(new InterfaceTableEntry(fakeInterface));
        } // of for()

        //
        // Restore wireless
        //
        InterfaceObj wirelessClientIf = null;
        InterfaceObj wireless1If = null;
        InterfaceObj wireless2If = null;
        InterfaceObj wireless3If = null;

        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
        wirelessFirebox = ModelInfo.hasWireless(systemModel);
        if (supportAP11v9 && wirelessFirebox) {
            wireless2CfgPanel = new Wireless2ConfigPane(propManager);
            InterfaceObj ifObjs[] = (InterfaceObj[]) propManager.getPropList("interface");

            // Access points on ath1 to ath3 take precedence over the client on ath0. If any access
            // point is enabled, all three are cloned and added, and the client is left out even
            // when it is enabled. wireless2CfgPanel and the table get the same clone instances, so
            // both work on one object. Wireless entries are appended after the numInfs physical
            // entries.
            wirelessClientIf = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath0");
            wireless1If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath1");
            wireless2If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath2");
            wireless3If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath3");
            // an access point is active
            if (wireless1If.getWirelessIfObj().isEnable() || wireless2If.getWirelessIfObj().isEnable()
                    || wireless3If.getWirelessIfObj().isEnable()) {
                InterfaceObj w1cloneIf = (InterfaceObj) wireless1If.clone();
                InterfaceObj w2cloneIf = (InterfaceObj) wireless2If.clone();
                InterfaceObj w3cloneIf = (InterfaceObj) wireless3If.clone();

                wireless2CfgPanel.setClonedWirelessAccPt1IntfObj(w1cloneIf);
                wireless2CfgPanel.setClonedWirelessAccPt2IntfObj(w2cloneIf);
                wireless2CfgPanel.setClonedWirelessAccPt3IntfObj(w3cloneIf);

                interfaceTableEntryList.add(new InterfaceTableEntry(w1cloneIf));
                interfaceTableEntryList.add(new InterfaceTableEntry(w2cloneIf));
                interfaceTableEntryList.add(new InterfaceTableEntry(w3cloneIf));
                numWirelessIntfs = 3; // access points only
            } else {
                if (wirelessClientIf.getWirelessIfObj().isEnable()) {
                    InterfaceObj clone = (InterfaceObj) wirelessClientIf.clone();
                    wireless2CfgPanel.setClonedWirelessClientIntfObj(clone);
                    interfaceTableEntryList.add(new InterfaceTableEntry(clone));
                    numWirelessIntfs = 1; // wireless client only
                }
            }
        } // of if ( supportAP11v9 && wirelessFirebox)

        // origInterfaceObjs runs parallel to interfaceTableEntryList. Physical slots start as null
        // and are filled below by interface number, so a slot stays null when no stored interface
        // has that number. Wireless slots hold the stored objects, not the clones added to the
        // table.
        int interfacesCount = numInfs + numWirelessIntfs;
        origInterfaceObjs = new ArrayList(interfacesCount);
        // for non wireless interfaces
        for (int i = 0; i < numInfs; i++) {
            origInterfaceObjs.add(null);
        }
        // for wireless support
        if (numWirelessIntfs == 1) { // only client
            origInterfaceObjs.add(wirelessClientIf);
        } else if (numWirelessIntfs == 3) {// only access points
            origInterfaceObjs.add(wireless1If);
            origInterfaceObjs.add(wireless2If);
            origInterfaceObjs.add(wireless3If);
        }

        //
        // System interface (eth0)
        //
        InterfaceObj propSystem = null;
        InterfaceObj ifList[] = (InterfaceObj[]) propManager.getPropList("interface");

        for (int i = 0; i < ifList.length; i++) {

            //
            // non-physical interface not permitted
            //
            PhysicalIfObj physIFObj = ifList[i].getPhysicalIfObj();
            if (null == physIFObj) {
                continue;
            }

            //
            // check number
            //
            int ifNum = physIFObj.getIfNum();
            // Interface numbers beyond the slots built above are skipped. Without this check, the
            // set and remove calls below would throw IndexOutOfBoundsException.
            if (ifNum >= origInterfaceObjs.size()) {
                continue;
            }

            //
            // set dispname for physical interface
            //
            String dispName = "";
            try {
                dispName = ModelInfo.getInterfaceDispName(systemModel, ifNum);
            } catch (Throwable t) {
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), firewarePMTitle);
            }
            // The display name is set on the stored object before it is cloned below.
            physIFObj.setIfNumDispName(dispName);

            // save the original object
            origInterfaceObjs.set(ifNum, ifList[i]);

            //
            // clone for local use
            //
            InterfaceObj cloneObj = (InterfaceObj) ifList[i].clone();

            //
            // External interface
            //
            if (null == physIFObj.getExternalIfObj()) {
                // The checks read the stored object, but only the clone receives the placeholder
                // external and DHCP server objects, so the stored configuration keeps its own
                // values.
                ExternalIfObj externalIf = new ExternalIfObj();
                externalIf.setPppoeClientObj(new PPPoEclientObj());

                cloneObj.getPhysicalIfObj().setExternalIfObj(externalIf);
            }

            //
            // define dhcp server - not present.
            //
            if (null == physIFObj.getDHCPserverObj()) {
                DHCPserverObj fakeDhcpServer = new DHCPserverObj();
                cloneObj.getPhysicalIfObj().setDHCPserverObj(fakeDhcpServer);
            }

            //
            // save current record
            //
            interfaceTableEntryList.remove(ifNum);
            // Removing and re-inserting at ifNum replaces the default entry in place. The list
            // keeps its length, and each entry stays at the index of its interface number. The
            // size check above keeps ifNum in range, because both lists hold numInfs plus
            // numWirelessIntfs entries.
            interfaceTableEntryList.add(ifNum, new InterfaceTableEntry(cloneObj));
        } // of for()

        //
        // determine license status
        //
        try {
            licInfs = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
        } catch (LicenseManagerException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            licInfs = -1;
        }
        // -1 means no usable count, either from the exception above or from the license manager
        // itself. In that case all numInfs interfaces count as licensed.
        if (licInfs == -1) {
            licInfs = numInfs;
        }

        //
        // disable unlicensed interfaces
        //
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            // Entries whose interface number is at or beyond licInfs are switched off, never on.
            // With licInfs 6, interfaces 6 and up are disabled. Entries without a physical object
            // are not touched.
            PhysicalIfObj phyIF = interfaceTableEntryList.get(i).getObj().getPhysicalIfObj();
            if (phyIF != null) {
                if (phyIF.getIfNum() >= licInfs) {
                    if (phyIF.getEnabled()) {
                        phyIF.setEnabled(false);
                    }
                }
            }
        }

        //
        // Prepare System interface(s) fake data
        String strIP = cloneSystParamObj.getTransModeSystIP();
        String strNetmask = cloneSystParamObj.getTransModeSystMask();
        String gateway = cloneSystParamObj.getSystemGateway();
        if ((null == strIP) || strIP.equals("") || strIP.equals("0.0.0.0")) {
            strIP = "";
            strNetmask = "";
            gateway = "";
        }

        //
        // Create system interface
        //
        if (null == propSystem) {
            // propSystem is still null here, so every call builds a new eth0 object with interface
            // number 0 and an empty property.
            propSystem = new InterfaceObj("");
            PhysicalIfObj phyIf = new PhysicalIfObj();
            phyIf.setIfNum(0);
            phyIf.setIfDevName("eth0");
            phyIf.setIfProp("");
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Physical");
            item.setItemObj(phyIf);
            propSystem.addItem(item);
        }

        //
        // Set IP, mask and gateway
        //
        propSystem.getPhysicalIfObj().setIP(strIP);
        propSystem.getPhysicalIfObj().setNetmask(strNetmask);
        propSystem.getPhysicalIfObj().setGateway(gateway);

        //
        // Save object
        //

        sysInterfaceTableEntryList = new ArrayList(1);
        // The system table always holds exactly one entry, and the system getters and
        // updateSystemIPAndGatewayConfig read index 0.
        sysInterfaceTableEntryList.add(0, new InterfaceTableEntry(propSystem));
    }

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
        if (sysIP == null || sysIP.equals("") || sysIP.equals("0.0.0.0")) {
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

	
	/**
	 * Check if interfaces have IP address on the same network.
	 * 
	 * @return true if interfaces have IP on the same network.
	 */
	private boolean existIntfIPsOnSameNetwork() {
		// The subnet and cluster checks only apply in mode 2. All other modes report no conflict.
		if (interfaceMode != 2)
			return false;
		
		VLANIfObj[] vlans = pnlVLAN.getVLANs();
		BridgeIfObj[] bridges = pnlBridge.getBridges();
		LAIfObj[] las = pnlLA.getLAs();
		
		ArrayList objsOnLAN = new ArrayList();
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			InterfaceObj intfObj = ((InterfaceTableEntry) interfaceTableEntryList.get(i)).getObj();
			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
			if (interfaceScreen != null && interfaceScreen.getEnabled()) {
				String intfProp = interfaceScreen.getIfProp();
				// A non-static external interface has no fixed address to compare, so it is left
				// out.
				if (intfProp.equals(ConfigConst.IF_PROP_EXTERNAL) && !interfaceScreen.getExternalIfType().equals("Static")) {
					continue;
				}
				// A returned true can also mean a VLAN, bridge or LA interface that belongs to no
				// defined group. The error dialog has already been shown in that case.
				if (intfProp.equals(ConfigConst.IF_PROP_VLAN)) {
					if (intfObj.isMemberOfVLAN(vlans) == null) {
						String[] args = new String[1];
						args[0] = interfaceScreen.getIfDevName();
						String msg = MessageFormat.format(errNoVLANDefinedMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;	
					}
				}
				
				if (intfProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
					if (intfObj.isMemberOfBridge(bridges) == null) {
						String[] args = new String[1];
						args[0] = interfaceScreen.getIfDevName();
						String msg = MessageFormat.format(errNoBridgeDefinedMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;	
					}
				}
				
				if (intfProp.equals(ConfigConst.IF_PROP_LA)) {
					if (intfObj.isMemberOfLA(las) == null) {
						String[] args = new String[1];
						args[0] = interfaceScreen.getIfDevName();
						String msg = MessageFormat.format(errNoLADefinedMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;	
					}
				}				

				// VLAN, bridge and LA interfaces are collected here too, but the subnet pass below
				// skips them.
				objsOnLAN.add(intfObj);
			}
		}//end of for.
		
		int totalOnLAN = objsOnLAN.size();
		// There is at most one interface with IP address assigned on LAN. exit.
		if (totalOnLAN <= 1) {
			return false;
		}
		int[] intfIPSubnet = new int[totalOnLAN];
		for (int i = 0; i < totalOnLAN; i++) {
		    try {
    			// Stays 0 unless a network is computed below. A parse failure is logged and also
    			// leaves 0.
    			intfIPSubnet[i] = 0;
    			InterfaceObj intfObj = (InterfaceObj)objsOnLAN.get(i);
    			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
    			String intfProp = interfaceScreen.getIfProp();
    			String ip = interfaceScreen.getIP();
    			String netmask = interfaceScreen.getNetmask();
    			if (!intfProp.equals(ConfigConst.IF_PROP_VLAN) && !intfProp.equals(ConfigConst.IF_PROP_BRIDGE) && !intfProp.equals(ConfigConst.IF_PROP_LA)) {
    				// Get the IP network of this interface.
    				if (intfProp.equals(ConfigConst.IF_PROP_HA)) {
    					interfaceScreen.getIfNum();
    					FireClusterObj fcj = cloneSystParamObj.getFireClusterObj();
    					FireClusterObj.Member[] members = fcj.getMembers();

    					FireClusterObj.Member mem;
    					// Every cluster member is visited, so the stored network is the one from
    					// the last member whose HA device matches.
    					for (int j = 0; j < members.length; j++) {
    						mem = members[j];
    						if (fcj.getHA1IfDevName().equals(interfaceScreen.getIfDevName())) {
    							ip = mem.getHa1IP();
    							netmask = mem.getHa1Mask();
    							intfIPSubnet[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(netmask));
    						} else if (fcj.getHA2IfDevName().equals(interfaceScreen.getIfDevName())) {
    							ip = mem.getHa2IP();
    							netmask = mem.getHa2Mask();
    							intfIPSubnet[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(netmask));
    						}
    					}
    				} else {
    					intfIPSubnet[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(netmask));
    				}
    			}
		    } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
		}
		
		// Each pair is compared once, j > i, and the first conflict ends the check.
		for (int i = 0; i < totalOnLAN; i++) {
			InterfaceObj intfObj = (InterfaceObj)objsOnLAN.get(i);
			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
			String intfProp = interfaceScreen.getIfProp();
			if (!interfaceScreen.getEnabled() ||
				intfProp.equals(ConfigConst.IF_PROP_VLAN) || 
				intfProp.equals(ConfigConst.IF_PROP_LA) ||
				intfProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
				continue;
			}

			for (int j = i + 1; j < totalOnLAN; j++) {
				if (intfIPSubnet[i] == intfIPSubnet[j]) {
					IPhysicalWirelessInterface interfaceScreen2 = ((InterfaceObj) objsOnLAN.get(j)).getPhysicalWirelessInterfaceObj();
					String intfProp2 = interfaceScreen2.getIfProp();
					if (interfaceScreen2.getEnabled() &&
						!intfProp2.equals(ConfigConst.IF_PROP_VLAN) &&
						!intfProp2.equals(ConfigConst.IF_PROP_LA) &&
						!intfProp2.equals(ConfigConst.IF_PROP_BRIDGE)) {
						// Two external interfaces may share a subnet. Every other pair on the same
						// network is an error.
						if (intfProp.equals(ConfigConst.IF_PROP_EXTERNAL) && intfProp2.equals(ConfigConst.IF_PROP_EXTERNAL)) {
							continue;
						}
						Object[] args = new Object[2];
						// The message gets interface numbers, not names.
						args[0] = interfaceScreen.getIfNum();
						args[1] = interfaceScreen2.getIfNum();
						String msg = MessageFormat.format(intWithIPOnSameSubnetMsg, args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;
					}
				}
			}
		}//end of for (int i = 0; i < totalOnLAN; i++) {...}.
		
		// This reads the stored system parameters from the property manager, not
		// cloneSystParamObj. Any failure is logged and treated as no conflict.
		try {
			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			FireClusterObj clusterObj = sysParams.getFireClusterObj();
			if (clusterObj != null && clusterObj.getEnabled()) {
				String mgmtIfDevName = clusterObj.getManagementIfDevName();
				int length = vlans.length;
				for(int i = 0; i < length; i++) {
					VLANIfObj vlanObj = vlans[i];
					String intfProp = vlanObj.getIfProp();
					// The interface used as the cluster management interface is exempt from the
					// management IP check.
					if (vlanObj.getIfDevName().equals(mgmtIfDevName)) {
						continue;
					}
					FireClusterObj.Member []members = clusterObj.getMembers();
					for (int j = 0; j < members.length; j++) {
						// Every member's management IP is checked against every VLAN. A non-null
						// result is the error text to show.
						String msg = ConfigUtils.validateClusterMgmtIp(intfProp, members[j].getManIP(), vlanObj.getExternalIfObj(), vlanObj, vlanObj.getName());
						if (msg != null) {
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}							
					}
				}
				
				length = bridges.length;
				for(int i = 0; i < length; i++) {
					BridgeIfObj bridgeObj = bridges[i];
					String intfProp = bridgeObj.getIfProp();
					if (bridgeObj.getIfDevName().equals(mgmtIfDevName)) {
						continue;
					}
					FireClusterObj.Member []members = clusterObj.getMembers();
					for (int j = 0; j < members.length; j++) {
						// Bridges pass no external interface object.
						String msg = ConfigUtils.validateClusterMgmtIp(intfProp, members[j].getManIP(), null, bridgeObj, bridgeObj.getName());
						if (msg != null) {
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}							
					}
				}
				
				length = las.length;
				for(int i = 0; i < length; i++) {
					LAIfObj laObj = las[i];
					String intfProp = laObj.getIfProp();
					
					if (laObj.getIfDevName().equals(mgmtIfDevName)) {
						continue;
					}
					// LAs are only checked for trusted, optional, custom or external, while VLANs
					// and bridges are checked whatever their property.
					if (!(intfProp.equals(ConfigConst.IF_PROP_TRUSTED) || intfProp.equals(ConfigConst.IF_PROP_OPTIONAL) || intfProp.equals(ConfigConst.IF_PROP_CUSTOM) || intfProp.equals(ConfigConst.IF_PROP_EXTERNAL))) {
						continue;
					}
					
					FireClusterObj.Member []members = clusterObj.getMembers();
					for (int j = 0; j < members.length; j++) {
						String msg = ConfigUtils.validateClusterMgmtIp(intfProp, members[j].getManIP(), laObj.getExternalIfObj(), laObj, laObj.getName());
						if (msg != null) {
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}							
					}
				}
				
			}
			
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		
		return false;
	}

	
	/**
	 * Check if the primary IP, secondary IPs or DHCP pool addresses of an interface
	 * conflict with the system IP or with other interfaces.
	 * 
	 * @return true if a conflict was found.
	 */					
	private boolean existIntfIPConflict() {
		String systIP = null;
		int systNet = -1;
		// Outside mode 2 the system IP comes from the first system table entry, which must exist.
		// systNet keeps -1 if the address or mask cannot be parsed.
		if(interfaceMode != 2) {
			InterfaceObj sysTableEntryObj = ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj();
			systIP = sysTableEntryObj.getPhysicalIfObj().getIP();
			String systMask = sysTableEntryObj.getPhysicalIfObj().getNetmask();
			try {
				systNet = IpHelper.getNetwork(IpHelper.toInt(systIP), IpHelper.toInt(systMask));
			} catch (IpHelperException e) {
			}
		}
		ArrayList intfObjs = getInterfaceObjs();
		for (int idx = 0; idx < interfaceTableEntryList.size(); idx++) {
			InterfaceObj intfObj = ((InterfaceTableEntry) interfaceTableEntryList.get(idx)).getObj();
			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
			if (interfaceScreen == null || !interfaceScreen.getEnabled()) {
				continue;
			}
			// Only interface numbers below the licensed count are checked. With the default of 4,
			// that means interfaces 0 to 3.
			if (interfaceScreen.getIfNum() >= licInfs) {
				continue;
			}
			String intfProp = interfaceScreen.getIfProp();
			if (intfProp.equals(ConfigConst.IF_PROP_LA) || intfProp.equals(ConfigConst.IF_PROP_BRIDGE) || intfProp.equals(ConfigConst.IF_PROP_VLAN)) {
				continue;
			}
			
			int interfaceNumberConflictWith = -1;
			// Primary IP duplicates are only checked in mode 2.
			if(interfaceMode == 2){
				String intfIP = null;
				if (interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
					interfaceScreen.getIfNum();
					FireClusterObj fcj = cloneSystParamObj.getFireClusterObj();
					FireClusterObj.Member mem;
					for (int j = 0; j < fcj.getMembers().length; j++) {
						mem = fcj.getMembers()[j];
						if (fcj.getHA1IfDevName().equals(interfaceScreen.getIfDevName())) {
							intfIP = mem.getHa1IP();
						} else {
							if(fcj.getHA2IfDevName().equals(interfaceScreen.getIfDevName())) {
								intfIP = mem.getHa2IP();
							}
						}
						// ipConflictsWith returns an index into intfObjs, or -1 for no conflict.
						// That index is passed straight to intfObjs.get, so both must use the same
						// ordering.
						if(intfIP != null)
							interfaceNumberConflictWith = ipConflictsWith(intfIP, interfaceScreen.getIfNum());
						else
							interfaceNumberConflictWith = -1;
							
						if (-1 != interfaceNumberConflictWith) {
							InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
							String[] args = new String[3];
							args[0] = intfObj.getName();
							args[1] = intfIP;
							args[2] = tmpObj.getName();
							String msg = MessageFormat.format(samePrimaryIPOfIntMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
					}
				} else {
					// A non-static external interface leaves intfIP null and skips the primary IP
					// check.
					if (interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
						if (interfaceScreen.getExternalIfType().equals("Static")) {
							intfIP = interfaceScreen.getIP();
						} 
					} else {
						intfIP = interfaceScreen.getIP();
					}
					if(intfIP != null)
						interfaceNumberConflictWith = ipConflictsWith(intfIP, interfaceScreen.getIfNum());
					else
						interfaceNumberConflictWith = -1;
					if (-1 != interfaceNumberConflictWith) {
						InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
						String[] args = new String[3];
						args[0] = intfObj.getName();
						args[1] = intfIP;
						args[2] = tmpObj.getName();
						String msg = MessageFormat.format(samePrimaryIPOfIntMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;
					}
				}
			}

			// check secondary IP's
			SecIPObj[] intfSecIPs = intfObj.getSecIPs();
			
			// HA interface can't config secondary IP's
			if(!interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_HA) && intfSecIPs != null) {
				int idx1 = interfaceScreen.getIfNum();
				for (int index = 0; index < intfSecIPs.length; index++) {
					String secIP = intfSecIPs[index].getIP();
					String secNetmask = intfSecIPs[index].getNetMask();
	
					// The Secondary IP address cannot be the same as the system parameter IP address.
					if(interfaceMode != 0 && systIP != null) {
						if(secIP.equals(systIP)) {
							String[] args = new String[2];
							args[0] = intfObj.getName();
							args[1] = secIP;
							String msg = MessageFormat.format(intSecondaryNetworkSystemIPMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
						// External interfaces may have a secondary address in the system network.
						// Only the exact system IP is refused for them.
						if(!interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
							try {
								// systNet stays -1 when the system IP or mask failed to parse, so
								// this network comparison then matches no real network.
								if(IpHelper.getNetwork(IpHelper.toInt(secIP), IpHelper.toInt(secNetmask)) == systNet) {
									String[] args = new String[2];
									args[0] = intfObj.getName();
									args[1] = secIP;
									String msg = MessageFormat.format(intSecondaryNetworkSystemSameIPMsg, (Object[]) args);
									UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
									return true;
								}
							} catch (IpHelperException e1) {
							}
						}
					}
					
					// Check if this secondary IP address should be allowed.
					String errMsg = validateSecondaryIP(secIP, secNetmask, idx1, interfaceMode != 2, intfObjs);
					if (errMsg != null) {
						UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;
					}
				}
			} //end of if (intfSecIPs != null) {...}.
	
			// There is no DHCP for external interface. So it does not need following 
			// DHCP validation.
			String intfProp2 = interfaceScreen.getIfProp();
			// Only trusted, optional and custom interfaces go through the DHCP checks.
			if ((!intfProp2.equals(ConfigConst.IF_PROP_TRUSTED)) && (!intfProp2.equals(ConfigConst.IF_PROP_OPTIONAL) && (!intfProp2.equals(ConfigConst.IF_PROP_CUSTOM)))) {
				continue;
			}
	
			// DHCP server settings of this interface.
			DHCPserverObj dhcSrvObj = interfaceScreen.getDHCPserverObj();
			if(dhcSrvObj == null)
				continue;
			
			boolean dhcPoolRangeValidation = true;
			// Pool ranges are not checked in mode 0, nor in mode 1 without secondary IPs.
			if(interfaceMode == 0) {
				dhcPoolRangeValidation = false;
			} else if(interfaceMode == 1) {
				SecIPObj[] secondIPs = intfObj.getSecIPs();
				if(secondIPs == null || secondIPs.length == 0)
					dhcPoolRangeValidation = false;
			}
			
			// Only a local DHCP server's pools are checked, and only when the mode allows it as
			// set above.
			if(dhcPoolRangeValidation && dhcSrvObj.getServerType().equals("Local")) {
				ArrayList pools = dhcSrvObj.getAddressPoolList();
				DHCPserverObj.AddressPoolObj apObj;
				for (int idx1 = 0; idx1 < pools.size(); idx1++) {
					apObj = (DHCPserverObj.AddressPoolObj) pools.get(idx1);
					// A null or empty start or end address is skipped, so a pool may have just one
					// end set.
					if(apObj.getStartIP() != null && !apObj.getStartIP().equals("")) {
						interfaceNumberConflictWith = ipConflictsWith(apObj
								.getStartIP(), interfaceScreen.getIfNum(), interfaceMode != 2);
						// In mode 2 only clashes with other interfaces are checked. Outside mode 2
						// the system network is also checked below.
						if (-1 != interfaceNumberConflictWith) {
							InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
							String[] args = new String[3];
							args[0] = intfObj.getName();
							args[1] = apObj.getStartIP();
							args[2] = tmpObj.getName();
							String msg = MessageFormat.format(intDHCPStartIPSameMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
						if(interfaceMode != 2) {
							try {
								String intfIP = getSystemIP();
								String intfMask = getSystemMask();
								
								logger.info("**************************systemIP: " + intfIP);
								logger.info("**************************systemMask: " + intfMask);
								logger.info("**************************apObj.getStartIP: " + apObj.getStartIP());
								
								if(intfIP != null && intfMask != null && IpHelper.isValidIp(intfIP) && IpHelper.isNetmask(intfMask)) {
									if(IpHelper.getNetwork(IpHelper.toInt(apObj.getStartIP()), IpHelper.toInt(intfMask)) == IpHelper.getNetwork(IpHelper.toInt(intfIP), IpHelper.toInt(intfMask))) {
										String[] args = new String[2];
										args[0] = intfObj.getName();
										args[1] = apObj.getStartIP();
										String msg = MessageFormat.format(intDHCPStartIPCantBelongToDropInMsg, (Object[]) args);
										UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
										return true;
									}									
								}
							} catch (Exception e2) {
								e2.printStackTrace();
								logger.error(e2.getMessage(), e2);
							}
						}
					}
					if(apObj.getEndIP() != null && !apObj.getEndIP().equals("")) {
						interfaceNumberConflictWith = ipConflictsWith(apObj
								.getEndIP(), interfaceScreen.getIfNum(), interfaceMode != 2);
						if (-1 != interfaceNumberConflictWith) {
							InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
							String[] args = new String[3];
							args[0] = intfObj.getName();
							args[1] = apObj.getEndIP();
							args[2] = tmpObj.getName();
							String msg = MessageFormat.format(intDHCPEndIPSameMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
						if(interfaceMode != 2) {
							try {
								String intfIP = getSystemIP();
								String intfMask = getSystemMask();
								if(intfIP != null && intfMask != null && IpHelper.isValidIp(intfIP) && IpHelper.isNetmask(intfMask)) {
									if(IpHelper.getNetwork(IpHelper.toInt(apObj.getEndIP()), IpHelper.toInt(intfMask)) == IpHelper.getNetwork(IpHelper.toInt(intfIP), IpHelper.toInt(intfMask))) {
										String[] args = new String[2];
										args[0] = intfObj.getName();
										args[1] = apObj.getEndIP();
										String msg = MessageFormat.format(intDHCPEndIPCantBelongToDropInMsg, (Object[]) args);
										UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
										return true;
									}								
								}
							} catch (Exception e2) {
								e2.printStackTrace();
								logger.error(e2.getMessage(), e2);
							}
						}
					}
				} //end of: for (int idx1 = 0; idx1 < pools.size(); idx1++) {..}.
			} //end of local DHCP pool check.
		} //end of: for 
		return false;
	}

	/**
	 * Returns false when no dynamic routing parameters exist.
	 */
	private boolean isDynamicRoutesEnabled(){
		DynamicRoutingParamObj obj = cloneSystParamObj.getDynRoutingParam();
		if ((obj != null) && (obj.isEnabled()))
			return true;
		return false;
	}

    /**
     * Helper method to determine whether or not there is a static route
     * configured or dynamic routing enabled
     * 
     * @return true if a static route is configured or dynamic routing is
     *         enabled, false otherwise
     */
    private boolean isStaticDynamicRoutesEnabled() {
        RouteParamObj[] routeParams = cloneSystParamObj.getRouteParams();
        for (int i = 0; i < routeParams.length; i++) {
            String destAddr = routeParams[i].getDestAddr();
            String mask = routeParams[i].getMask();
            if (destAddr != null && mask != null) {
                String trimmedDest = IpHelper.trimSpaces(destAddr);
                String trimmedMask = IpHelper.trimSpaces(mask);
                if (trimmedDest.equals("0.0.0.0") && trimmedMask.equals("0.0.0.0")) {
                    continue;
                }
                else {
                    return true;
                }
            }
        }
        
        // Dynamic routing counts only when its parameter object exists and is enabled; a null
        // object means disabled.
        DynamicRoutingParamObj dynRoutingParam = cloneSystParamObj.getDynRoutingParam();
        if (dynRoutingParam != null) {
            if (dynRoutingParam.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether the modem is being used
     * 
     * @return true if the modem is enabled, false otherwise
     */
    private boolean isModemEnabled() {
        ModemObj modemObj = cloneSystParamObj.getModemObj();
        if (modemObj != null) {
            if (modemObj.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether or not dynamic NAT is enabled and
     * any 1-1 NAT rules are configured
     * 
     * @return true if 1-1 NAT rules are configured, false otherwise
     */
    private boolean isStaticDynamicNATEnabled() {
        // Both conditions are needed: dynamic NAT must be enabled and at least one 1-to-1 rule
        // must exist. A null rule list counts as no rules.
        GlobalSettingsObj prop = (GlobalSettingsObj) propManager.getProp("global-settings", "");
        if (prop != null && prop.isDnatEnabled()) {
            OneToOneRuleEntryObj[] propList = (OneToOneRuleEntryObj[]) (OneToOneRuleEntryObj[]) propManager.getPropList("one-to-one-nat-rule");
            if (propList != null && propList.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether or not FireCluster is enabled
     * 
     * @return true if FireCluster is enabled, false otherwise
     */
    private boolean isFireClusterEnabled() {
        FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
        if (fireClusterObj == null) {
            return false;
        }
        return fireClusterObj.getEnabled();
    }

    /**
     * Helper method to determine whether or not FireCluster is configured
     * in Active/Active mode
     * 
     * @return true if FireCluster is configured in Active/Active mode,
     *         false otherwise
     */
    private boolean isFireClusterAAMode() {
        FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
        if (fireClusterObj == null) {
            return false;
        }
        return fireClusterObj.getMode();
    }

    /**
     * Helper method to determine whether interface 1 (eth1) is set up for use as
     * an HA interface
     * 
     * @return true if interface "1" is of type HA, false otherwise
     */
    private boolean isHAEnabledForInterfaceOne() {
        // Unlike isFireClusterEnabled, this requires getFireClusterObj() to be non-null. The first
        // physical interface numbered 1 decides the result; later entries are not examined.
        if (!cloneSystParamObj.getFireClusterObj().getEnabled())
            return false;
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
            if (physicalIfObj != null) {
                if (physicalIfObj.getIfNum() == 1) {
                    String internalIFType = physicalIfObj.getIfProp();
                    return internalIFType.equals(ConfigConst.IF_PROP_HA);
                }
            }
        }
        return false;
    }

    
    /**
     * Helper method to determine whether an enabled external interface uses
     * DHCP while FireCluster is enabled; shows an error if so
     * 
     * @return true if such an interface exists, false otherwise
     */
    private boolean existHAConflict() {
        // A missing FireCluster object counts as disabled. Only enabled interfaces numbered below licInfs
        // are checked, and the error dialog names the first offending interface only.
        if (!isFireClusterEnabled())
            return false;
        
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
            if (physicalIfObj != null) {
                if (physicalIfObj.getEnabled() && physicalIfObj.getIfNum() < licInfs) {
                    String internalIFType = physicalIfObj.getIfProp();
                    if (internalIFType.equals(ConfigConst.IF_PROP_EXTERNAL) &&  
                        physicalIfObj.getExternalIfType().equals("DHCP")) {
                        Object[] os = { obj.getName() };
                        UtilDialog.error(getTopLevelAncestor(),
                                MessageFormat.format(haStaticIPMsg, os),
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when there is a conflict, the inverse of validState. The check only runs while
     * PPTP is enabled, and an error dialog is shown before returning true.
     */
    private boolean existPPTPRUConflict() {
        PPTPobj pptPobj = cloneSystParamObj.getPPTPobj();
        boolean validState = true;
        if (null != pptPobj && pptPobj.getEnabled()) {
            ArrayList<InterfaceObj> interfaceObjList = new ArrayList<InterfaceObj>();
            for(int i = 0; i < interfaceTableEntryList.size(); i++) {
                interfaceObjList.add(interfaceTableEntryList.get(i).getObj());
            }
            // VLAN and link aggregation interfaces are not in the interface table, so each is
            // wrapped in a throwaway InterfaceObj. This lets
            // ConfigUtils.checkExternalInterfaceForPPTP see every interface in one list; the
            // wrappers are not kept after this method.
            for(VLANIfObj vLANIfObj: pnlVLAN.getVLANs()) {
                InterfaceObj interfaceObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("VLAN");
                item.setItemObj(vLANIfObj);
                interfaceObj.addItem(item);
                interfaceObjList.add(interfaceObj);
            }
            for(LAIfObj lAIfObj: pnlLA.getLAs()) {
                InterfaceObj interfaceObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("Link Aggregation");
                item.setItemObj(lAIfObj);
                interfaceObj.addItem(item);
                interfaceObjList.add(interfaceObj);
            }
            boolean pptpValidation = ConfigUtils.checkExternalInterfaceForPPTP(interfaceObjList);
            if (!pptpValidation) {
                UtilDialog.error(getTopLevelAncestor(), remoteUserPPTPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                validState = false;
            }
        }

        return !validState;
    }

    /**
     * Helper method to determine whether there is an External interface set up
     * to use DHCP/PPPoE
     * 
     * @return true if a DHCP/PPPoE external interface is configured, false
     *         otherwise
     */
    private boolean existDhcpPppoeExternal() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();
                if (ConfigConst.IF_PROP_EXTERNAL.equals(internalIFType) && !"Static".equals(physicalWirelessInterfaceObj.getExternalIfType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether there is an interface set up to relay
     * DHCP requests
     * 
     * @return true if an interface is set up for DHCP Relay
     */
    private boolean existDhcpRelay() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();

                if (internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                    || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)) {

                    DHCPserverObj dhcPserverObj = physicalWirelessInterfaceObj.getDHCPserverObj();
                    if (dhcPserverObj != null) {
                        Object serverType = dhcPserverObj.getServerType();
                        if (serverType == "Relay")
                            return true;
                    }
                }
            }
        }
        return false;
    }

    
    private boolean existBridgeInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();

                if (internalIFType.equals(ConfigConst.IF_PROP_BRIDGE)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean existVLANInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();
                if (internalIFType.equals(ConfigConst.IF_PROP_VLAN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Link aggregation is recognised by the physical interface type, not by the interface property
     * used in the neighbouring checks.
     */
    private boolean existLAInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            String type = obj.getPhysicalIntfType();
            if (type.equals(ConfigConst.IF_PROP_LA)) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Helper method for adding a default gateway to the Related Host list
     * 
     * @param oldGateway the previous gateway, replaced in the list if present
     * @param gateway the new gateway
     */
    public void addGatewayToRelatedHosts(String oldGateway, String gateway) {
        addGatewayToRelatedHosts(oldGateway, gateway, cloneSystParamObj);
    }

    
    /**
     * Helper method for adding a default gateway to the Related Host list
     * 
     * @param oldGateway the previous gateway, replaced in the list if present
     * @param gateway the new gateway
     * @param sysParams the system parameters holding the Related Host list
     */
    public void addGatewayToRelatedHosts(String oldGateway, String gateway,
                                         SystemParamsObj sysParams) {

        if (gateway == null || gateway.equals("")) {
            return;
        }
        boolean entryExist = false;

        // The array is read once, before any removal, and both loops below walk this copy.
        RelatedHostObj[] relatedHosts = sysParams.getRelatedHosts();
        // The old gateway is replaced only when it is non-empty and actually differs; each
        // matching entry triggers its own info dialog before removal.
        if (oldGateway != null && !oldGateway.equals("")
            && !oldGateway.equals(gateway)) {
            for (int j = 0; j < relatedHosts.length; j++) {
                if (relatedHosts[j].getIP().equals(oldGateway)) {
                    entryExist = true;
                    Object[] msgArgs = { oldGateway, gateway };
                    UtilDialog.info(getTopLevelAncestor(),
                                MessageFormat.format(replaceHostEntryMsg, msgArgs),
                                infoText);
                    sysParams.removeRelatedHost(j);
                }
            }
        }
        // If the new gateway is already listed, nothing is added and no "added" message is shown.
        for (int j = 0; j < relatedHosts.length; j++) {
            if (relatedHosts[j].getIP().equals(gateway)) {
                return;
            }
        }
        // When an entry was replaced, the replace message already told the user, so the "added"
        // message is shown only for a fresh addition.
        if (!entryExist) {
            Object[] msgArgs = { gateway };
            UtilDialog.info(getTopLevelAncestor(),
                        MessageFormat.format(defGatewayAddedToHostListMsg, msgArgs),
                        infoText);
        }
        RelatedHostObj relatedHost = new RelatedHostObj(gateway, 0);
        // The new host is bound to the first external interface; if that search returns 0 or less,
        // it falls back to the first interface that is neither disabled nor HA.
        int i = getFirstExternalIfNum();
        if (i > 0) {
            relatedHost.setIfNo(i);
            relatedHost.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(i));
        }
        else {
            int firstEnabledNonHAIfNum = getFirstEnabledNonHAIfNum();
            relatedHost.setIfNo(firstEnabledNonHAIfNum);
            relatedHost.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(firstEnabledNonHAIfNum));
        }
        sysParams.addRelatedHost(relatedHost);
    }

    /**
     * Helper method to add the gateway to the related host list if it is
     * not in the list yet
     * @param gateway The gateway to add
     * @param sysParams the system parameters holding the Related Host list
     */
    public void updateGatewayAndRelatedHosts(String gateway, SystemParamsObj sysParams) {
        RelatedHostObj relatedHost = null;
        RelatedHostObj[] relatedHosts = sysParams.getRelatedHosts();
        for (int i = 0; i < relatedHosts.length; i++) {
            if (relatedHosts[i].getIP().equals(gateway)) {
                relatedHost = relatedHosts[i];
                break;
            }
        }
        // Unlike addGatewayToRelatedHosts, this adds silently with a log line instead of dialogs
        // and sets only the interface number, not the device name.
        if (relatedHost == null) {
            relatedHost = new RelatedHostObj(gateway, 0);
            sysParams.addRelatedHost(relatedHost);
            logger.info("Default gateway " + gateway + " is added to Related Host list.");
            int i = getFirstExternalIfNum();
            if (i > 0) {
                relatedHost.setIfNo(i);
            }
            else {
                relatedHost.setIfNo(getFirstEnabledNonHAIfNum());
            }
        }
    }

    /**
     * Helper method to get the first external interface's index
     * 
     * @return First external interface index
     */
    private int getFirstExternalIfNum() {
        // Returns a position in interfaceTableEntryList, not an interface number read from the
        // object, or -1 when no entry has the External property.
        for (int i = 0; i < interfaceTableEntryList.size(); ++i) {
            String property = interfaceTableEntryList.get(i).getProperty();
            if (property.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Helper method to get the first enabled non-HA interface's index
     * 
     * @return First non-HA interface index
     */
    private int getFirstEnabledNonHAIfNum() {
        // Returns -1 when every entry is disabled or HA.
        for (int i = 0; i < interfaceTableEntryList.size(); ++i) {
            String property = interfaceTableEntryList.get(i).getProperty();
            if (property.equals(ConfigConst.IF_PROP_DISABLED)
                || property.equals(ConfigConst.IF_PROP_HA)) {
                continue;
            }
            return i;
        }
        return -1;
    }

    private String getDefaultMask() {
        return "255.255.255.0";
    }

    private String getDefaultIP(int index) {
        if(index >= 0 && index < 255)
           return "10.0." + index + ".1";
        else
            return "10.0.0.1";
    }

    /**
     * Returns null when newIP is free to use, otherwise the formatted message for the first
     * conflict found. interfaceObjList.get(ifnum) is used to name the edited interface, so the
     * list position of each interface must equal its interface number. A null list is replaced by
     * getInterfaceObjs().
     */
    private String validateSecondaryIP(String newIP, String newMask, int ifnum, boolean ignoreMatches, ArrayList<InterfaceObj> interfaceObjList) {
        if (null == interfaceObjList) {
            interfaceObjList = getInterfaceObjs();
        }
        for (int j = 0; j < interfaceObjList.size(); ++j) {
            InterfaceObj obj = interfaceObjList.get(j);
            PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
            // When ignoreMatches is true, the interface numbered ifnum is skipped, and the
            // primary-IP and subnet comparisons below are switched off. Only the comparison
            // against other interfaces' secondary IPs still runs.
            if (physicalIfObj == null || (physicalIfObj.getIfNum() == ifnum && ignoreMatches)
                || physicalIfObj.getIfNum() >= licInfs || !physicalIfObj.getEnabled()) {
                // skip the interface being modified, unlicensed and disabled interfaces
                continue;
            }
            String internalIFType = physicalIfObj.getIfProp();
            
            // Only needs to check Trusted, Optional, Custom, HA or External
            if (internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                || internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)
                || internalIFType.equals(ConfigConst.IF_PROP_HA)
                || internalIFType.equals(ConfigConst.IF_PROP_EXTERNAL)) {

                String extIFType = physicalIfObj.getExternalIfType();
                String oldIP = null, oldMask = null;

                if (internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                    || internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)
                    || internalIFType.equals(ConfigConst.IF_PROP_HA)
                    || (internalIFType
                            .equals(ConfigConst.IF_PROP_EXTERNAL) && extIFType
                            .equals("Static"))) {
                    // Check primary IP address (External only with static IP type)
                    oldIP = physicalIfObj.getIP();
                    oldMask = physicalIfObj.getNetmask();
                    // Empty strings become null, so an interface with no mask is left out of the
                    // subnet check below instead of being compared against "".
                    if (oldMask.isEmpty()) {
                        oldMask = null;
                    }

                    if (oldIP.isEmpty()) {
                        oldIP = null;
                    }
                    
                    if (!ignoreMatches && oldIP != null && oldIP.equals(newIP)) {
                        Object[] msgArgs = { newIP,
                                             interfaceObjList.get(ifnum).getName(),
                                             obj.getName() };
                        return MessageFormat.format(secondaryPrimaryIPSameForInterfaceMsg, msgArgs);
                    }
                }

                if (!ignoreMatches && physicalIfObj.getIfNum() != ifnum) {
                    try
                    {
                        // The subnet check runs only when both masks are identical. A secondary IP
                        // whose mask differs from a neighbour's primary mask is never reported as
                        // overlapping.
                        if (oldMask != null && newMask.equals(oldMask)) {
                            if (IpHelper.isRangeInSubnet(newIP, oldIP, oldMask)) {
                                Object[] msgArgs = { newIP, interfaceObjList.get(ifnum).getName(), obj.getName() };
                                return MessageFormat.format(secondaryIPHasSameSubnetMsg, msgArgs);
                            }
                        }
                    }
                    catch (IpHelperException ex)
                    {
                    	// Do nothing for invalid ip/netmasks
                    }
                }
                SecIPObj[] secIPs = obj.getSecIPs();
                // Secondary IPs of HA interfaces are never compared, and a null array means the
                // interface has none.
                if (internalIFType.equals(ConfigConst.IF_PROP_HA) || secIPs == null) {
                    continue;
                }
                // The edited interface's own secondary IPs are not compared against newIP.
                if (physicalIfObj.getIfNum() != ifnum) {
                    for (int k = 0; k < secIPs.length; ++k) {
                        String sec_ip = secIPs[k].getIP();
                        String sec_netmask = secIPs[k].getNetMask();
                        if (sec_ip.equals(newIP)) {
                            Object[] msgArgs = { newIP,
                                                 interfaceObjList.get(ifnum)
                                                                 .getName(),
                                                 obj.getName() };
                            return MessageFormat.format(secondaryIPSameMsg,
                                                        msgArgs);
                        }
                        try
                        {
                        	// As with the primary check, overlap is reported only when the masks
                        	// are identical.
                        	if (newMask.equals(sec_netmask) && 
                        		IpHelper.isRangeInSubnet(newIP, sec_ip, sec_netmask)) {
                        		Object[] msgArgs = { newIP,
                        				interfaceObjList.get(ifnum).getName(), obj.getName() };
                        		return MessageFormat.format(secondaryIPFromSameSubnetMsg,
                        									msgArgs);
                        	}
                        }
                        catch (IpHelperException ex)
                        {
                        	// Do nothing for invalid ip/netmasks
                        }
                    }
                }
            }
        }

        return null;
    }

    private boolean getItfObjState(InterfaceObj obj) {
        return getItfObjState(obj, false);
    }

   
    /**
     * Returns the list position of the first interface whose address equals ip, or -1 when there
     * is none. The interface numbered ifnum and disabled interfaces are skipped. With
     * ignoreMatches true, primary addresses are not compared, but secondary IPs still are.
     */
    int ipConflictsWith(String ip, int ifnum, boolean ignoreMatches) {
        int ifNumWithSameIP = -1;
        ArrayList interfaceObjs = getInterfaceObjs();
        for (int j=0; j < interfaceObjs.size(); j++) {
            InterfaceObj obj = (InterfaceObj) interfaceObjs.get(j);
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (!(physicalWirelessInterfaceObj.getIfNum() == ifnum
                || ("Physical".equals(physicalWirelessInterfaceObj) && physicalWirelessInterfaceObj.getIfNum() >= licInfs)
                || !physicalWirelessInterfaceObj.getEnabled())) {

                // interface being modified should be skipped.
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();
                String externalIFType = physicalWirelessInterfaceObj.getExternalIfType();
                //Only needs to check Trusted, Optional, Custom and HA/External with static IP type
                if (internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                    || internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)
                    || internalIFType.equals(ConfigConst.IF_PROP_HA)
                    || (internalIFType.equals(ConfigConst.IF_PROP_EXTERNAL) && externalIFType.equals("Static"))) {
                    //Check primary IP address (and secondary IPs for non-HA interfaces)
                    String host_ip = physicalWirelessInterfaceObj.getIP();
                    // An HA interface is matched by device name against the FireCluster HA1 or HA2
                    // device, and each member's HA1/HA2 address is compared instead of the
                    // interface's own IP. A missing address counts as "", which matches only an
                    // empty ip.
                    if (internalIFType.equals(ConfigConst.IF_PROP_HA) ) {
                        FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
                        for(FireClusterObj.Member m: fireClusterObj.getMembers()) {
                            if (fireClusterObj.getHA1IfDevName().equals(physicalWirelessInterfaceObj.getIfDevName())) {
                                host_ip = m.getHa1IP();
                            }
                            else if (fireClusterObj.getHA2IfDevName().equals(physicalWirelessInterfaceObj.getIfDevName())) {
                                host_ip = m.getHa2IP();
                            }
                            if (host_ip == null) {
                                host_ip = "";
                            }
                            if (ignoreMatches || !host_ip.equals(ip)) {
                                continue;
                            }
                            ifNumWithSameIP = j;
                            break;
                        }
                    }
                    else {
                        if (host_ip == null) {
                            host_ip = "";
                        }
                        if (!ignoreMatches && host_ip.equals(ip)) {
                            return j;
                        }
                    }
                    // Reached for both branches; HA interfaces leave here, so only non-HA
                    // interfaces have their secondary IPs compared.
                    SecIPObj[] secIPs = obj.getSecIPs();
                    if (internalIFType.equals(ConfigConst.IF_PROP_HA) || secIPs == null) {
                        continue;
                    }
                    for(int k = 0; k < secIPs.length; ++k) {
                        String sec_ip = secIPs[k].getIP();
                        String sec_netmask = secIPs[k].getNetMask();
                        if (!ip.equals(sec_ip)){
                            continue;
                        }
                        ifNumWithSameIP = j;
                        break;
                    }
                    // Stops scanning further interfaces as soon as a secondary IP matched.
                    if (-1 != ifNumWithSameIP) {
                        break;
                    }
                }
            }
        }
        return ifNumWithSameIP;
    }

    int ipConflictsWith(String ip, int ifnum) {
        return ipConflictsWith(ip, ifnum, false);
    }

   /**
    * Checks one interface and stops at the first rule it breaks. When showWarning is set, exactly
    * one error dialog names that rule; otherwise the method only reports false.
    */
   private boolean getItfObjState(InterfaceObj itfObj, boolean showWarning) {
      IPhysicalWirelessInterface physicalWirelessInterfaceObj = itfObj.getPhysicalWirelessInterfaceObj();
      ExternalIfObj externalIfObj = null == physicalWirelessInterfaceObj ? null : physicalWirelessInterfaceObj.getExternalIfObj();

      if (null == physicalWirelessInterfaceObj) {


         if (showWarning) {
            Object[] msgArgs = { itfObj.getName()};

            UtilDialog
               .error(getTopLevelAncestor(), MessageFormat.format(missingPhyIntMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
         }

         return false;
      }
      String itfName = itfObj.getName();
      // Whitespace-only names are rejected. The message uses the interface number because there is
      // no usable name to show.
      if ((null == itfName) || itfName.trim().equals("")) {
         if (showWarning) {
            Object[] msgArgs = { physicalWirelessInterfaceObj.getIfNum()};
            UtilDialog
               .error(getTopLevelAncestor(), MessageFormat.format(interfaceNameEmptyMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);

         }
         return false;
      }
      // The physical interface and a name are required even here, because both checks above run
      // before the enabled test.
      if (!physicalWirelessInterfaceObj.getEnabled()) {
         //disabled, nothing more to check
         return true;
      }

      String ifProp = physicalWirelessInterfaceObj.getIfProp();

      if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
         || ifProp.equals(ConfigConst.IF_PROP_CUSTOM))
      {

         // In mode 0 a wireless interface skips the address check but must still pass the DHCP
         // checks below.
         boolean ignoreIP = (interfaceMode == 0) && "Wireless".equals(physicalWirelessInterfaceObj.getIfType());
         if (!ignoreIP) {
            if (IpHelper.toSlashIP(physicalWirelessInterfaceObj.getIP(), physicalWirelessInterfaceObj.getNetmask()).equals("")
                  || physicalWirelessInterfaceObj.getIP().equals("0.0.0.0")) {

               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(interfaceInvalidIPMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);

               }
               return false;
            }
         }
         DHCPserverObj dhcPserverObj = physicalWirelessInterfaceObj.getDHCPserverObj();
         if (null == dhcPserverObj) {
            if (showWarning) {

               Object[] msgArgs = { itfObj.getName()};
               UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(missingDHCPServerForIntMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
         }
         if (dhcPserverObj.getServerType().equals("Local")) {
            ArrayList addressPoolList = dhcPserverObj.getAddressPoolList();
            DHCPserverObj.AddressPoolObj addrPool;

            // The first pool entry must exist and have a valid start and end. The later entries in
            // the loop below may leave either end empty or null.
            addrPool = (DHCPserverObj.AddressPoolObj) addressPoolList.get(0);
            if (!IpHelper.isValidIp(addrPool.getStartIP()) || !IpHelper.isValidIp(addrPool.getEndIP())) {
               if (showWarning) {

                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat
                     .format(intHasInvalidDHCPAddressPoolMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }

            int addrPoolSize = addressPoolList.size();

            // Validate that the IP addresses given in the remaining address pool entries are valid IPs.
            for (int i = 1; i < addrPoolSize; i++) {
               addrPool = (DHCPserverObj.AddressPoolObj) addressPoolList.get(i);

               if (null != addrPool.getStartIP() && !addrPool.getStartIP().equals("")) {
                  if (!IpHelper.isValidIp(addrPool.getStartIP())) {
                     if (showWarning) {
                        Object[] msgArgs = { itfObj.getName()};
                        UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidStartIPInDHCPMsg,
                                 msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                     }
                     return false;
                  }
               }

               if (null != addrPool.getEndIP() && !addrPool.getEndIP().equals("")) {
                  if (!IpHelper.isValidIp(addrPool.getEndIP())) {
                     if (showWarning) {
                        Object[] msgArgs = { itfObj.getName()};
                        UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidEndIPInDHCPMsg, msgArgs),
                           ConfigConst.GENERIC_DIALOG_TITLE);
                     }
                     return false;
                  }
               }
            }

         }


         // Local and Relay are tested separately, and any other server type passes. An empty relay
         // list also passes.
         if (dhcPserverObj.getServerType().equals("Relay")) {
            String relayIP = "";
            Iterator it = dhcPserverObj.getRelayServerIPList().iterator();
            while (it.hasNext()) {
               relayIP = (String) it.next();
               if (!IpHelper.isValidIp(relayIP)) {
                  if (showWarning) {
                     Object[] msgArgs = { itfObj.getName()};
                     UtilDialog
                        .error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidRemoteDHCPIPMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                  }
                  return false;
               }
            }
         }

      }
      else if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {

         if (null == externalIfObj) {
            if (showWarning) {
               Object[] msgArgs = { itfObj.getName()};
               UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(missingExtInterfaceMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
         }
         String itfType = externalIfObj.getType();
         if (itfType.equals("Static")) {

            if (IpHelper.toSlashIP(physicalWirelessInterfaceObj.getIP(), physicalWirelessInterfaceObj.getNetmask()).equals("")) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog
                     .error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidStaticIpMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }

            // A gateway is only required in mode 2. The IP-equals-gateway check just below runs in
            // every mode.
            if (interfaceMode == 2) {
               if (!IpHelper.isValidIp(physicalWirelessInterfaceObj.getGateway())) {
                  if (showWarning) {
                     Object[] msgArgs = { itfObj.getName()};
                     UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidDefGatewayIPMsg, msgArgs),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                  }
                  return false;
               }
            }
            if (physicalWirelessInterfaceObj.getIP().equals(physicalWirelessInterfaceObj.getGateway())) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intStaticAndDefGatewayIPSameMsg, msgArgs),
                     ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }
         }
         // PPPoE settings are only validated in mode 2. In other modes a PPPoE external interface
         // passes once its external object exists.
         if (interfaceMode == 2 && itfType.equals("PPPoE")) {
            PPPoEclientObj pppoeClientObj = externalIfObj.getPppoeClientObj();
            if (null == pppoeClientObj) {
               if (showWarning) {

                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog
                     .error(getTopLevelAncestor(), MessageFormat.format(missingPPPoEForIntMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }
            // The static address is checked only when static IP is enabled, so a stale invalid
            // value is ignored while it is off.
            if (pppoeClientObj.getStaticIPEnabled()) {
               String staticIP = pppoeClientObj.getStaticIP();

               if (!IpHelper.isValidIp(staticIP)) {
                  if (showWarning) {
                     Object[] msgArgs = { itfObj.getName()};
                     UtilDialog
                        .error(getTopLevelAncestor(), MessageFormat.format(intHasInvalidPPPoEIPMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                  }
                  return false;
               }
            }

            // Unlike the interface name, user name and password are not trimmed, so a value of
            // only spaces passes.
            if (null == pppoeClientObj.getUserName() || pppoeClientObj.getUserName().equals("")) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog
                     .error(getTopLevelAncestor(), MessageFormat.format(intHasEmptyUserNameMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
               }
               return false;
            }
            if (null == pppoeClientObj.getPassword() || pppoeClientObj.getPassword().equals("")) {
               if (showWarning) {
                  Object[] msgArgs = { itfObj.getName()};
                  UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasEmptyPwdMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);

               }
               return false;
            }
         }
      }
      else if (ifProp.equals(ConfigConst.IF_PROP_HA) || ifProp.equals(ConfigConst.IF_PROP_VLAN)
         || ifProp.equals(ConfigConst.IF_PROP_LA) || ifProp.equals(ConfigConst.IF_PROP_BRIDGE)
         || ifProp.equals(ConfigConst.IF_PROP_DISABLED)) {
         // known interface types with nothing to validate here
      }
      else {
         if (showWarning) {
            Object[] msgArgs = { itfObj.getName(), ifProp};
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(intHasUnknownTypeMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
         }
         return false;
      }

      return true;
   }

   @Override
   public boolean getContentState() {
      // Runs every check silently. Its only lasting effect is the colour of the default gateway
      // label and field.
      getContentState(false);
      return true;
   }

   /**
    * With showWarning set, this returns at the first failure so only one dialog appears. Without
    * it, the checks go on so the default gateway colouring below is still refreshed.
    */
   private boolean getContentState(boolean showWarning) {
      boolean allOkState = true;

      if (interfaceMode == 1 || interfaceMode == 0) {
         // In modes 0 and 1 the system address and gateway come from the first system entry only.
         InterfaceTableEntry sysInterfaceEntry = (InterfaceTableEntry) sysInterfaceTableEntryList.get(0);
         IPhysicalWirelessInterface physicalWirelessInterfaceObj = sysInterfaceEntry.getObj().getPhysicalWirelessInterfaceObj();

         if (IpHelper.toSlashIP(physicalWirelessInterfaceObj.getIP(), physicalWirelessInterfaceObj.getNetmask()).equals("")) {
            if (showWarning) {
               UtilDialog.error(getTopLevelAncestor(), invalidSystemIP, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
            else {
               allOkState = false;
            }
         }

         // The null check comes first so an unset gateway reports the gateway message directly.
         if (null == physicalWirelessInterfaceObj.getGateway() || !IpHelper.isValidIp(physicalWirelessInterfaceObj.getGateway())) {
            if (showWarning) {
               UtilDialog.error(getTopLevelAncestor(), invalidGatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
            else {
               allOkState = false;
            }
         }

      }

      for (int i = 0; i < interfaceTableEntryList.size(); ++i) {
         InterfaceTableEntry interfaceTableEntry = interfaceTableEntryList.get(i);
         if (!getItfObjState(interfaceTableEntry.getObj(), showWarning)) {
            if (showWarning) {
               return false;
            }
            else {
               allOkState = false;
               // One failing interface already makes the result false, so silent mode stops
               // scanning the rest.
               break;
            }
         }
      }

      // The default gateway field matters only in mode 2, when no interface is external and at
      // least one is enabled.
      if (interfaceMode == 2 && noExternalIntf() && !allInterfaceDisabled()) {
         // A null or all-zero address turns the label and field red. A later valid value restores
         // the default colour on the next check.
         if (null == txtDefaultGateway.getIpStr() || txtDefaultGateway.isZero()) {
            allOkState = false;
            lblDefaultGateway.setForeground(Color.red);
            txtDefaultGateway.setForeground(Color.red);
            if (showWarning) {
               UtilDialog.error(getTopLevelAncestor(), invalidDefGatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
         }
         else {
            lblDefaultGateway.setForeground(defForegroundColor);
            txtDefaultGateway.setForeground(defForegroundColor);
         }
      }

      return allOkState;
   }

   public PPPoEListPane getPnlPPPoE() {
      return pnlPPPoE;
   }

	
    //=============================================
    //	    				method
    //      (Public, Protected, Private)  
    //=============================================
	@Override
    public int ok() {
        try{
			//-----------------------------------------------------------------------
		    // get everything recoded and possible error information (need to end cell)
		    //-----------------------------------------------------------------------
        	if (tblSysInterface.getEditingRow()>-1 && tblSysInterface.getEditingColumn()>-1) {
                if (!tblSysInterface.getColumn(
                                tblSysInterface.getColumnName(
                                tblSysInterface.getEditingColumn()))							
                         .getCellEditor().stopCellEditing())
                    return 1;
            }
        	if (tblInterfaces.getEditingRow()>-1 && tblInterfaces.getEditingColumn()>-1) {
                if (!tblInterfaces.getColumn(tblInterfaces.getColumnName(tblInterfaces.getEditingColumn()))							
                         .getCellEditor().stopCellEditing())
                    return 1;
            }
			if (!validateValues()) 
                return 1;

			// if there is a LA having members inside VLAN or Bridge, delete them from VLAN or Bridge first
			String laEmptyMsg = pnlLA.emptyLAs();

			if ( (laEmptyMsg != null) ){
			    if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
						MessageFormat.format(laIntHasNoMember, new Object[]{laEmptyMsg} ),
						 ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				return 1;
			    else {
					// check if any members are used in other VLANS or Bridges
					String okToRemoveLaMsg = pnlLA.okToRemoveEmtpyLAs();
					if (okToRemoveLaMsg != null) {
						UtilDialog.error(this.getTopLevelAncestor(), okToRemoveLaMsg,
								 ConfigConst.GENERIC_DIALOG_TITLE);
						return 1;
					}
			    }
		    }

			// This runs before the VLAN and bridge emptiness checks below, so those checks see the
			// member lists with the removed LA devices already taken out.
			ArrayList emptyLAList =  pnlLA.getEmptyLAList();
			ArrayList vlanList = pnlVLAN.getVLANList();
			ArrayList bridgeList = pnlBridge.getBridgeList();
			for (Object from : emptyLAList) {
					LAIfObj laObj = (LAIfObj) from;
					String ifDevName = laObj.getIfDevName();
					// An LA with no device name cannot be a member anywhere, so only named LAs are
					// searched for. The LA's own ifProp decides whether VLAN or bridge member
					// lists are searched.
					if ((ifDevName) != null && (!ifDevName.isEmpty())) {
					String ifProp = laObj.getIfProp();
					if ( (vlanList != null) && ConfigConst.IF_PROP_VLAN.equals(ifProp)) {
					for (Object o : vlanList) {
					VLANIfObj vlanObj = (VLANIfObj) o;
					vlanObj.removeMemberByIfDevName(ifDevName);
					}
				    }
				    else if ( (bridgeList != null) && ConfigConst.IF_PROP_BRIDGE.equals(ifProp)) {
				    for (Object o : bridgeList) {
					BridgeIfObj bridgeObj = (BridgeIfObj) o;
					bridgeObj.removeMemberByIfDevName(ifDevName);
				    }
				    }
				}
			}

		    

		    String vlanEmptyMsg = pnlVLAN.emptyVLANs();

		    if ( (vlanEmptyMsg != null) ){
				if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
							  MessageFormat.format(vlanIntHasNoMember, new Object[]{vlanEmptyMsg} ),
							 ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				    return 1;
				else {
				    // check if any members are used in other VLANS or Bridges
					String okToRemoveVlanMsg = pnlVLAN.okToRemoveEmtpyVLANS();
				    
					if (okToRemoveVlanMsg != null) {
						UtilDialog.error(this.getTopLevelAncestor(), okToRemoveVlanMsg,
								 ConfigConst.GENERIC_DIALOG_TITLE);
					    return 1;
				    }
				}
		    }
		    
		    // Unlike LAs and VLANs, empty bridges need only the user's confirmation; there is no
		    // second check before they are removed.
		    String bridgeEmptyMsg = pnlBridge.emptyBridges();
		    	   
		    if ( (bridgeEmptyMsg != null) ) {
				if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
							  MessageFormat.format(bridgeIntHasNoMember, new Object[]{bridgeEmptyMsg} ),
							 ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
				    return 1;
		    	}
            
    		// In mode 1, every cluster member must have a management IPv4 address. Management IPv6
    		// addresses and dynamic routing are cleared, but only after the user confirms each
    		// change. All of these edits go to the cloned system params, which are written only at
    		// the putProp below.
    		if (interfaceMode==1) {
                FireClusterObj fireClusterObj=cloneSystParamObj.getFireClusterObj();
                Vector memberList=(fireClusterObj == null) ? new Vector() : fireClusterObj.getMemberList();
                boolean someMemberHasIpv6=false;
                for(Object o : memberList){
					FireClusterObj.Member member = (FireClusterObj.Member) o;
					if (member.getManIP()==null || member.getManIP().isEmpty()) {
                   		Object[] mArgs={laEmptyMsg};
                        UtilDialog.error(this.getTopLevelAncestor(), fireClusterNeedMgmtIPv4Msg,ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
	            	if (!someMemberHasIpv6 && member.getManIP6()!=null && !member.getManIP6().isEmpty())
	                	someMemberHasIpv6=true;
                }
                if (someMemberHasIpv6) {
                    Object[] margs={modeSelector.getSelectedItem()};
                    if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
                            fireClusterRemoveMgmtIPv6Msg,
                           ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    {
                        return 1;
                    }
                    for(Object o : memberList){
						FireClusterObj.Member member = (FireClusterObj.Member) o;
		                member.setManIP6("");
                	}
            	}
                DynamicRoutingParamObj dynRoutingParam=cloneSystParamObj.getDynRoutingParam();
                if (dynRoutingParam != null && dynRoutingParam.isEnabled()) {
	                if ( UtilDialog.confirm_yes_no(  this.getTopLevelAncestor(), 
	                             disableDynamicRoutingMsg,
	                           ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
	                {
	                    return 1;
	                }
                    dynRoutingParam.setEnabled(false); // disable dynamic routing
            	}
    		}
            
			//-----------------------------------------------------------------------
		    // copy everything from components to the value holders
		    //-----------------------------------------------------------------------
			syncValues();
			refreshDdns();
			pnlDynamicDNSCont.syncValues();
			refreshMutliWan();
			pnlMultiWANCont.syncValues();
			
            // A feature status of 0 or more counts as licensed. Either load balancing or WAN
            // failover is enough to keep the multi-WAN settings.
            boolean hasMultiWanSetting=propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE)>=0 
                    || propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WAN_FAILOVER)>=0;
            // Multi-WAN settings are committed as they are only in mode 2, with more than one
            // external interface and a license. In every other case they are disabled and then
            // committed.
            if (interfaceMode==2 && moreThanOneExternalIntf() && hasMultiWanSetting) {
	            cacheMultiWanSetting.commit();
            }
            else {
            	cacheMultiWanSetting.disableThenCommit();
            }
            //-----------------------------------------------------------------------
			// validate the setting and set the new value
			//-----------------------------------------------------------------------

            int size=numInfs+numWirelessIntfs;
            /*** System Params ***/
            {
                /*** Check for interface changes used by the Local IP alias ***/
	            String namesList[][]=new String[size][];
	            for( int jj=0;jj<namesList.length;jj++ )    {
		            namesList[jj]=new String[2];
                }
                String typesList[][]=new String[size][];
	           	for( int jj=0;jj<typesList.length;jj++ )    {
		            typesList[jj]=new String[2];
                }
                getIntfOldNewNamesTypes(namesList,typesList);

                ArrayList localIfNewNames=new ArrayList();
                ArrayList localIfOldNames=new ArrayList();

                for( int jj=0; jj<typesList.length; jj++ )
	            {
	            	String oldName=typesList[jj][0];
	            	String newName=typesList[jj][1];
	                if (oldName==null) {
		                oldName="";
	                }
	                if (newName==null) {
		                newName="";
	                }
	                
	                // A missing type counts as "". Only a change from external to any other type
	                // is collected; for example, two such interfaces give the list "eth1,eth2" in
	                // the warning below.
	                if (oldName.equals(ConfigConst.IF_PROP_EXTERNAL) 
                             && !newName.equals(ConfigConst.IF_PROP_EXTERNAL)) {
		                localIfNewNames.add(namesList[jj][1]);
		                localIfOldNames.add(namesList[jj][0]);
	                }
	            }
                
                
                
	            boolean usingName=false;

                // Each local address of each service icon is compared against every interface's
                // old name. Alias local addresses are skipped, and all loops stop at the first
                // match.
                ServiceIconObj[] sis=(ServiceIconObj[])propManager.getPropList("service-icon");
                LocalRemotePairObj[] lrpairs;
                for( int ii=0;ii<sis.length && !usingName;ii++ )
                {
                    lrpairs=sis[ii].getLocalRemotePairs();
                    for( int jj=0;jj<lrpairs.length && !usingName;jj++ )
                    {
                    	if( lrpairs[jj].getLocalAddr() instanceof WFSAddrAliasName )
                            continue;
                        String lpairName=lrpairs[jj].getLocalAddr().toString();
                        for( int kk=0; kk<namesList.length && !usingName ;kk++ )
                        {
                            if( lpairName.equals(namesList[kk][0]) )
                            {
                            	usingName=true;

                            }
                        }

                    }
                }
                BovpnTunnelObj[] tos=(BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
                for( int ii=0;ii<tos.length && !usingName;ii++ ){
		            lrpairs=tos[ii].getLocalRemotePairs();
		                
		            for( int jj=0;jj<lrpairs.length && !usingName;jj++ )
		            {
		            	if( lrpairs[jj].getLocalAddr() instanceof WFSAddrAliasName )
                            continue;
		                String lpairName=lrpairs[jj].getLocalAddr().toString();
		                for( int kk=0; kk<namesList.length && !usingName ;kk++ )
		                {
		                    if( lpairName.equals(namesList[kk][0]) )
		                    {
		                    	usingName=true;

		                    }
		                }
		            }
                }
                 

                // The warning is shown only when at least one interface left the external type and
                // some local address uses an old interface name. Saying No cancels the whole OK.
                if( localIfNewNames.size()>0 && usingName ){

		            String newNames=(String)localIfNewNames.get(0);
		            for( int ii=1; ii<localIfNewNames.size(); ii++ )
		            {
		                newNames+=","+(String)localIfNewNames.get(ii);
		            }

		            String ifMessage=interfaceMsg;
		            String isMessage=hasText;
		            // With more than one name, sText is appended to interfaceMsg and haveText
		            // replaces hasText, so the message matches the count.
		            if( localIfNewNames.size()>1 )
		            {
		                ifMessage+=sText;
		                isMessage=haveText;
		            }
		            Object[] args=new Object[]{ifMessage,newNames,isMessage};
		            if ( UtilDialog.confirm_yes_no(  this, 
		                     MessageFormat.format(changedExtToNonExtMsg,args),
		                     warnText) != JOptionPane.YES_OPTION)
		            {
		                return 1;
		            }
		            

                }
                
                /*** Validate default route ***/
                if( interfaceMode!=2 || noExternalIntf() )
                {
	               RouteParamObj defaultRoute=null;
                   RouteParamObj[] routeParams=cloneSystParamObj.getRouteParams();
	               for (int ii=0; ii<routeParams.length; ii++) {
	                   // routeParam with Port Type is a Multi-WAN entry, delete it
	            	   if ((routeParams[ii].getPortType() != -1)) {
	                       cloneSystParamObj.removeRouteParam(routeParams[ii]);
	            	       continue;
	            	    }
	                   String defDestAddr=routeParams[ii].getDestAddr();
	                   String defMask=routeParams[ii].getMask();
	            		
	                   if(defDestAddr !=null && defMask !=null) {
	                    	defDestAddr=IpHelper.trimSpaces(defDestAddr);
	                    	defMask=IpHelper.trimSpaces(defMask);
	                    	if ( defDestAddr.equals("0.0.0.0")  && defMask.equals("0.0.0.0"))
	                    		defaultRoute = routeParams[ii];
	                   }
                   }

	               // In mode 2 with every interface disabled, no default route is added or
	               // updated.
	               if (interfaceMode!=2 || !allInterfaceDisabled()) {
	                 // Added default ROUTE, if not present
	                 if (defaultRoute == null)  {
		                 // A default route that is created here has port type -1, so it is not
		                 // taken for a multi-WAN entry, and it has metric 5.
		                 defaultRoute=new RouteParamObj();
		                 defaultRoute.setDestAddr("0.0.0.0");
		                 defaultRoute.setMask("0.0.0.0");
		                 defaultRoute.setPortType(-1);
		                 defaultRoute.setMetric(5);
		                 cloneSystParamObj.addRouteParam(defaultRoute);
	                  }
	                 
	                 // Outside mode 2, the gateway comes from the first system interface row. In
	                 // mode 2 it comes from the default gateway field.
	                 if (interfaceMode!=2) {
			             defaultRoute.setGatewayIP(((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj().getGateway());
	                 }
	                 else {
			             defaultRoute.setGatewayIP(txtDefaultGateway.getIpStr());
	                 }
	               }
                }

                if( interfaceMode==2 && !noExternalIntf() )
                {
	                RouteParamObj[] routeParams=cloneSystParamObj.getRouteParams();
	                for( int ii=0; ii<routeParams.length; ii++ )
	                {
		                if( routeParams[ii].getDestAddr().equals("0.0.0.0") )
		                {
			                cloneSystParamObj.removeRouteParam(routeParams[ii]);
	                    }
                    }
                }

                // Mode 2 keeps the static ARP list and drops related hosts. Other modes do the
                // opposite.
                if( interfaceMode==2 ) {
		            cloneSystParamObj.clearRelatedHosts();
                }
                else{
                    cloneSystParamObj.clearStaticArpList();
                }
                
                // remove LA members from vpm-fire-cluster.monitor-intf-port
                FireClusterObj fireClusterObj=cloneSystParamObj.getFireClusterObj();
                
                // LA member devices are dropped from the cluster's monitored interfaces. This
                // happens only when the cluster is enabled and at least one LA exists.
                if (fireClusterObj!=null && fireClusterObj.getEnabled()) {
                	
                	LAIfObj[] lAs=pnlLA.getLAs();
                	if(lAs.length>0) {
                		for (LAIfObj intObj : lAs) {
                			for (String mem : intObj.getMembers()) {
                				if (fireClusterObj.isMonitorIntfDevName(mem))
                					fireClusterObj.delMonitorIntfDevNames(mem);
                			}
                		}

                		// The monitored port list is rebuilt from the remaining device names. A
                		// name with no extractable interface number (-1) is dropped.
                		String[] monitorNames=fireClusterObj.getMonitorIntfDevNames();
                		fireClusterObj.clearMonitorIntfs();
                		for ( String name : monitorNames ) {
				            int val=ConfigUtils.extractIfNumFromIfDevName(name,null);
				            if (val != -1) {
					            fireClusterObj.addMonitorIntfPort(val);
				            }
	
			            }
                	
                		cloneSystParamObj.setFireClusterObj( fireClusterObj);
                	}

                }

                                
                //////////////////////////////////////////////////////////////
                // update system DB
                //			
                if (propManager.putProp(cloneSystParamObj)!=0)
                {
                    UtilDialog.error(  this.getTopLevelAncestor(), 
                              failToUpdateDBForSysParamsMsg,
                              ConfigConst.GENERIC_DIALOG_TITLE );
                    return 1;
                }
                
            }
           
			/*** Interfaces ***/
            for( int ii=0; ii<size ; ii++ )
            {
	            InterfaceObj origIntObj=(InterfaceObj)origInterfaceObjs.get(ii);
	            if( null == origIntObj ) {
		            continue;
		        }
	
	            // Index ii must refer to the same interface in origInterfaceObjs and in
	            // interfaceTableEntryList.
	            InterfaceTableEntry intEntry=(InterfaceTableEntry) (interfaceTableEntryList.get(ii));
	            InterfaceObj modIntObj = intEntry.getObj();
	            if (modIntObj !=null) {
	            	ConfigUtils.rebuildInterfaceGroup(propManager, origIntObj.getName(), modIntObj.getName());

	            }
	
	            if( 0!=propManager.delProp(origIntObj) )  
	            {
		            Object[] args=new Object[]{origIntObj.getPhysicalWirelessInterfaceObj().getIfNum()};
		            UtilDialog.error(  this.getTopLevelAncestor(), 
		                              MessageFormat.format(failToUpdateDBForIntMsg,args),
		                              ConfigConst.GENERIC_DIALOG_TITLE );
		            return 1;
	            }

            }
            for( int ii=0; ii<interfaceTableEntryList.size(); ii++ )
            {
	            InterfaceTableEntry intEntry=(InterfaceTableEntry)interfaceTableEntryList.get(ii);

	            InterfaceObj intro=intEntry.getObj();
	            IPhysicalWirelessInterface intConfig=intro.getPhysicalWirelessInterfaceObj();
                String ifProp=intConfig.getIfProp();
                
                if( ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) )
                {
                	// Only a "Static" external interface keeps its gateway and IP address.
                	if (!"Static".equals(intConfig.getExternalIfType())) {
                		intConfig.setGateway(""); // not static: clear gateway and IP
                		intConfig.setIP("");
                	}
                }
                else if (interfaceMode != 2
                        && (
	                       ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
	                       ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || 
                           ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) )
                {
	                // Outside mode 2, a Local or Relay DHCP server on a trusted, optional or
	                // custom interface is switched to "Disable". It is kept only in mode 1, and
	                // only when the interface has secondary IPs.
	                DHCPserverObj dhcpObj=intConfig.getDHCPserverObj();
	            	String dhcpType = dhcpObj.getServerType();
	            	if (dhcpType.equals("Local")
	            		|| dhcpType.equals("Relay"))
	            	{
		            	SecIPObj[] secIPs  =null;
		            	if( interfaceMode==1 ) {
			            	secIPs=intro.getSecIPs();
		            	}
	            		if (secIPs == null || secIPs.length == 0) {
		            		dhcpObj.setServerType("Disable");
	            		}
	            	}
                }
                
                // IPv6 settings are kept only in mode 2, on enabled external, trusted, optional or
                // custom interfaces. There the node type is IP4_6 when an IPv6 object exists and
                // IP4_ONLY otherwise.
                if (interfaceMode != 2) {
                	intConfig.setIpNodeType(null);
                	intConfig.setIpv6IfObj(null);
                }
                else {
                	// Always set the IpNodeType
                	if (intConfig.getEnabled() && (
                		ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) ||
                		ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
                		ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                		ifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                		)) {
                		if (intConfig.getIpv6IfObj()!=null)
                			intConfig.setIpNodeType("IP4_6");
                		else 
                			intConfig.setIpNodeType("IP4_ONLY");
                	} else {
                		intConfig.setIpNodeType(null);
                		intConfig.setIpv6IfObj(null);
                	}
                }
	            if( 0!=propManager.putProp(intro) ) 
	            {
		            Object[] args=new Object[]{intro.getName()};
		            UtilDialog.error(  this.getTopLevelAncestor(), 
		                              MessageFormat.format(failToUpdateDBForIntMsg,args),
		                              ConfigConst.GENERIC_DIALOG_TITLE );
		            return 1;
	            }
            }
			
			/*** Check Dynamic DNS ***/
            if (interfaceMode != 2) {
            	pnlDynamicDNSCont.disableDynamicDnsServices();
            }
            else {
            	pnlDynamicDNSCont.commitDynamicDnsServices();
            }
            
            /*** Check VLAN ***/
		       
		    VLANIfObj[] vlans = pnlVLAN.getVLANs();
			
		    ConfigUtils.setVLANInterfaces(propManager, vlans);

            /*** Check Bridge ***/
		    
		    BridgeIfObj[] bridges = pnlBridge.getBridges();
		    ConfigUtils.setBridgeInterfaces(propManager, bridges);

            /*** Check LA ***/
		    
		    LAIfObj[] las = pnlLA.getLAs();
		    ConfigUtils.setLAInterfaces(propManager, las);
			
			//-----------------------------------------------------------------------
		    // Check required changes introduced by the interface changes (above)
		    //-----------------------------------------------------------------------
		    requiredChangesFromInterfaceChanges( vlans, bridges, las );
		    
			// disable SSL VPN in bridge mode
		    SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn","SSL-VPN");
		    if(sslvpn != null && sslvpn.isEnabled() && ConfigUtils.isBridgeMode(propManager)){
		    	sslvpn.setEnabled(false);
		    	propManager.putProp(sslvpn);
		    	ConfigUtils.sslVpnDisabledCleanup(propManager, sslvpn);
		    	}

            // Built-in aliases are rebuilt from the new interfaces before the alias, policy, NAT
            // and ARP checks that follow use them. The list of policies changed by the from/to
            // check is kept so it can be reported.
            ConfigUtils.rebuildBuiltInAliases(propManager);
		    ConfigUtils.checkAndCorrectAliases(propManager);
		    ConfigUtils.validateIntfsAgainstModel(propManager, systemModel);
		    ConfigUtils.validateHaAgainstInterfaces(propManager);
		    ConfigUtils.checkAndCorrectWirelessIntfs( propManager );
		    ArrayList modifiedFirewallPolicies = ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
            ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
            ConfigUtils.validateMultiWan(propManager);
            ((VPMPropertyManager)propManager).updateFireboxIps();	
            updateTrafficType(propManager);
            // Reload policies and post any messages about changed ones.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);

			// Firewall policies left with no From or no To entries are collected by name. They are
			// reported together with the changed policies.
			ArrayList policiesMissingFromToValues=new ArrayList();
            for (PolicyObjUI policy : PolicyObjUI.getAllFirewallPolicies(propManager)) {

				if (policy .getPolicyObj().getFromAliases().size() == 0 
                    || policy .getPolicyObj().getToAliases().size() == 0) 
					policiesMissingFromToValues.add(policy .getPolicyObj().getName());
            }


		    CommonUtils.postChangedPoliciesInfo(modifiedFirewallPolicies, policiesMissingFromToValues, this.getTopLevelAncestor());
		    postWarningRemoteUsersInterfaces();
            return 0;
        } catch( Throwable th)    {
            th.printStackTrace();
            logger.error(th.getMessage(),th);
            return 1;
        }

    }//method ok()

    /**
     * Informational only. It lists SSL VPN gateways and Mobile VPN groups whose valid host
     * addresses match none of the primary external IPs. Any Throwable is logged and swallowed, so
     * this never stops the caller.
     */
    private void postWarningRemoteUsersInterfaces() {
        try {
            if (interfaceMode == 0) {
                // Not checked in interface mode 0
                return;
            }

            ArrayList allPrimaryExternalInterfaceIPs = ConfigUtils.getAllExternalInterfacesIPs(propManager);
            boolean displaySSL = false;

            // Check SSL VPN
            SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
            if (sslvpn != null && sslvpn.isEnabled()) {
                for (String gatewayDomainName : sslvpn.getGatewayIpDomainAddrs()) {
                    if (IpHelper.isValidHost(gatewayDomainName) && !allPrimaryExternalInterfaceIPs.contains(gatewayDomainName)) {
                        displaySSL = true;
                        break;
                    }
                }
            }

            // Check MUVPN
            ArrayList<String> muvpns = new ArrayList<String>();
            // The backup address is checked only when the primary address matches or is not a
            // valid host. A group name is listed once, even if both of its addresses mismatch.
            GroupMuvpnInfoObj[] muvpnObj = (GroupMuvpnInfoObj[])propManager.getPropList("group-muvpn-info");
            for (GroupMuvpnInfoObj obj : muvpnObj) {
                if (IpHelper.isValidHost(obj.getFireboxIP()) && !allPrimaryExternalInterfaceIPs.contains(obj.getFireboxIP())) {
                    if (!muvpns.contains(obj.getName())) {
                        muvpns.add(obj.getName());
                    }
                }
                else if ((IpHelper.isValidHost(obj.getBackupFireboxIP()) && !allPrimaryExternalInterfaceIPs.contains(obj.getBackupFireboxIP()))) {
                    if (!muvpns.contains(obj.getName())) {
                        muvpns.add(obj.getName());
                    }
                }
            }

            if (!displaySSL && muvpns.size() == 0) {
                return;
            }

            StringBuffer warning = new StringBuffer();
            if (displaySSL) {
                warning.append(sslvpnFireboxAddrsNotMatchedMsg);
                warning.append("\n\n");
            }

            if (muvpns.size() > 0) {
                warning.append(muvpnFireboxAddrsNotMatchedMsg);

                int listCount = 0;
                int listSize = muvpns.size();
                for (String s : muvpns) {
                    // Starts a new indented line before names 1, 8, 15 and so on. For example,
                    // nine names print as one line of seven and one line of two.
                    if (listCount == 0 || (listCount % 7) == 0) {
                        warning.append("\n     ");
                    }

                    warning.append(s);

                    ++listCount;
                    // A comma follows every name except the last, including a name that ends a
                    // wrapped line.
                    if (listCount < listSize) {
                        warning.append(", ");
                    }
                }

                warning.append("\n\n");
            }

            UtilDialog.info(this.getTopLevelAncestor(), warning.toString(),ConfigConst.GENERIC_DIALOG_TITLE);

        } catch (Throwable t) {
	        t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * In modes 0 and 1, each related host must lie in the system subnet or appear in the MAC-IP
     * binds, and must differ from the system IP. A host with an out-of-range interface number is
     * logged and skipped, not rejected.
     */
    private boolean checkRelatedHosts() {
        if (interfaceMode == 2) {
            // Not needed
            return true;
        }


        RelatedHostObj[] relatedHosts = getCloneSystParamObj().getRelatedHosts();
        if (relatedHosts.length <= 0) {
            return true;
        }

        for (int i = 0; i < relatedHosts.length; ++i) {
            if (relatedHosts[i].getIfNo() < 0 || relatedHosts[i].getIfNo() >= this.numInfs) {
                logger.warn("checkRelatedHosts(), Invalid interface number: " +
                       relatedHosts[i].getIfNo());
                continue;
            }

            String ip = relatedHosts[i].getIP();
            try {
              if (!IpHelper.isRangeInSubnet(ip, getSystemIP(), getSystemMask())) {
                //try to check if the IP is in the mac-ip binds
                if(!isIpInMacIpBinds(ip)){
                  Object[] args = {ip};
                  UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(relatedHostNotInSameSubnetMsg, args),ConfigConst.GENERIC_DIALOG_TITLE);
                  return false;
                }
              }
            }
            catch (IpHelperException e) {
              // Any helper failure counts as invalid and stops the loop.
              UtilDialog.error(this.getTopLevelAncestor(),errInVerifyingHostIPMsg + e.getMessage(),ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }

            // The system IP itself passes the subnet test, so it is caught by this separate check.
            if (ip.equals(getSystemIP())) {
                Object[] args = {ip};
                UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(relatedHostCantBeSameAsSystemIPMsg, args),ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        return true;
    }

    /**
     * Applies only outside mode 2. Mode 2 always passes.
     */
    private boolean validTransparentValues() {
       if (interfaceMode != 2) {
          // Only one external interface allowed in drop-in mode
          if (getExternalInterfaceCount() > 1) {
             UtilDialog.error(this.getTopLevelAncestor(),oneExtIntInDropInModeMsg,ConfigConst.GENERIC_DIALOG_TITLE);
             return false;
          }

          // Only have at least one interface enabled in drop-in mode
          if (allInterfaceDisabled()) {
             UtilDialog.error(this.getTopLevelAncestor(),oneIntMustBeEnabledInDropInModeMsg,ConfigConst.GENERIC_DIALOG_TITLE);
             return false;
          }

          if (interfaceMode == 0) {
             // The VLAN ID is validated only in 114 mode with the checkbox selected. The spinner
             // allows 1 to 4094.
             if ((((VPMPropertyManager)propManager).is114Mode()) && ckbBridgeVlanID.isSelected()) {
                String invalid = spnBridgeVlanID.containValidValue();
                if (invalid != null) {
                    Object[] args = {invalid};
                    String message = MessageFormat.format(vlanIdMsg, args);
                    UtilDialog.error(this.getTopLevelAncestor(),message,ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
             }
          }
          else if (interfaceMode == 1) {
            // The primary IP and mask are passed to the DHCP pane first so that its validation
            // uses the current system address.
            dhcpPane.setPrimaryIP(getSystemIP(), getSystemMask());
            String msg = dhcpPane.validateValues(true/*validate this DHCP*/);
            if (msg != null) {
              UtilDialog.error(this.getTopLevelAncestor(),msg,ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }

            //check the secondary IP
            final String sysIP = getSystemIP();
            for (int rowIdx=0; rowIdx < interfaceTableEntryList.size(); ++rowIdx) {
                InterfaceObj intObj = interfaceTableEntryList.get(rowIdx).getObj();
                IPhysicalWirelessInterface physicalWirelessInterfaceObj =intObj.getPhysicalWirelessInterfaceObj();
                // Skips entries without a physical or wireless object, disabled entries, and
                // interface numbers at or beyond the licensed count.
                if ((physicalWirelessInterfaceObj == null) || !physicalWirelessInterfaceObj.getEnabled() ||
                    (physicalWirelessInterfaceObj.getIfNum() >= licInfs)) {
                    continue;
                }

                String intfProp = physicalWirelessInterfaceObj.getIfProp();
                if (!intfProp.equals(ConfigConst.IF_PROP_TRUSTED) && !intfProp.equals(ConfigConst.IF_PROP_OPTIONAL) &&
                    !intfProp.equals(ConfigConst.IF_PROP_CUSTOM) && !intfProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    continue;
                }

                SecIPObj[] secIPs = intObj.getSecIPs();
                if (secIPs == null) {
                    continue;
                }

                for (int i=0; i < secIPs.length; ++i) {
                    String secIP = secIPs[i].getIP();
                    secIPs[i].getNetMask();
                    // A secondary IP equal to the system IP is rejected on any trusted, optional,
                    // custom or external interface.
                    if (secIP.equals(sysIP)) {
                      Object[] args = {sysIP, intObj.getName()};
                      UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(systemIPSecondaryMsg, args),ConfigConst.GENERIC_DIALOG_TITLE);
                      return false;
                   }
                }
            }
         }
       }

       return true;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which has already shown its
     * dialog and often switched to the relevant tab. A "yes" to the policy-routing prompt deletes
     * objects at that point, and a later failed check does not undo that.
     */
    private boolean validateValues() {
        if (!getContentState(true)) {
            return false;
        }

        if (!validTransparentValues()) {
            return false;
        }

        if (interfaceMode == 2) {
            String errMsg = pnlLA.hasValidValues();
                if(errMsg != null){
                    UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

            errMsg = pnlVLAN.hasValidValues();
            if(errMsg != null){
                UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            errMsg = pnlBridge.hasValidValues();
            if(errMsg != null){
                UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        else {
            // Outside mode 2, the first system interface entry holds the system IP, so the list
            // must not be empty.
            PhysicalIfObj physInt = ((InterfaceTableEntry)sysInterfaceTableEntryList.get(0)).getObj().getPhysicalIfObj();
            String host_ip = physInt.getIP();
            String invalid = IpHelper.isValidHostIP(host_ip);
            if (invalid != null) {
                UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        String localDomain = txtDomain.getText().trim();
        String invalid;
        invalid = IpHelper.isValidDomainName(localDomain);

        if (invalid != null) {
            UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlDNSWINS);
            return false;
        }

        if (!txtWinsServer1.isEmpty()) {
            invalid = IpHelper.isUsableHostIP(txtWinsServer1.getText());
            if (invalid != null) {
                // The generic WINS message replaces the helper's text only when the field returns
                // null.
                if (txtWinsServer1.getText() == null) {
                    invalid = invalidWINSServerIP;
                }
                UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlDNSWINS);
                return false;
            }
        }

        if (!txtWinsServer2.isEmpty()) {
            invalid = IpHelper.isUsableHostIP(txtWinsServer2.getText());
            if (invalid != null) {
                if (txtWinsServer2.getText() == null) {
                    invalid = invalidWINSServerIP;
                }
                UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlDNSWINS);
                return false;
            }
        }

        // pnlPPPoE starts as null and must be created before validation runs.
        if (!pnlPPPoE.validateValues()) {
          tbpCont.setSelectedComponent(pnlPPPoE);
          return false;
        }

        if (!checkExternalIntfGateways()) {
            return false;
        }
        if (interfaceMode != 2) {
            if (!checkRelatedHosts()) {
                return false;
            }
        }
        //1.Check the validity of the IPs
       if (existIntfIPsOnSameNetwork())
         return false;
       //2.Check that the interfaces don't have conflicting IPs
       if (existIntfIPConflict())
         return false;
       //3.Check HA interface conflict
       if (existHAConflict())
         return false;
       //4.Validation into the Dynamic DNS tab for External interfaces
       pnlDynamicDNSCont.syncValues();
       if (existPPTPRUConflict()) {
         return false;
       }

       if (!pnlDynamicDNSCont.validateValues()) {
            tbpCont.setSelectedComponent(pnlDynamicDNS);
            return false;
       }

       // Multi-WAN settings are validated only in mode 2 with more than one external interface.
       if (interfaceMode == 2) {
          if (moreThanOneExternalIntf()) {
             if (!pnlMultiWANCont.validateValues()) {
                  tbpCont.setSelectedComponent(pnlMultiWAN);
                  return false;
             }
          }
       }

       // This is the complement of the multi-WAN branch above. With a single external interface,
       // no BOVPN virtual interfaces and no secondary PPPoE interfaces, services that still carry
       // policy routing make the user choose between cancelling and removing it.
       if (interfaceMode != 2 || !moreThanOneExternalIntf()) {
                ServiceIconObj[] serviceIconList = (ServiceIconObj[])propManager.getPropList("service-icon");
                ArrayList policyRoutingServiceNames = new ArrayList();
                for (int idx=0; idx<serviceIconList.length; ++idx) {
                    String policyRouting = serviceIconList[idx].getPolicyRouting();
                    if (policyRouting != null && !policyRouting.equals("")) {
                        policyRoutingServiceNames.add(serviceIconList[idx].getName());
                    }
                }
                ArrayList allBovpnVifInterfaceObjs = ConfigUtils.getAllBovpnVifInterfaceObjs(propManager);
                if (policyRoutingServiceNames.size() > 0 && allBovpnVifInterfaceObjs.size() <= 0 && pnlPPPoE.getCurrentSecPPPoEIfObjList().length == 0) {
                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append(multiWANMsg);
                    String[] arrServiceNames = (String[])policyRoutingServiceNames.toArray(new String[0]);
                    // At most six names are shown, then "..". For example, ten names give the
                    // first six separated by commas, then ", ..". With exactly six names there is
                    // no "..".
                    for (int idx=0; idx<arrServiceNames.length; ++idx) {
                        errMsg.append(arrServiceNames[idx]);
                        if (idx < arrServiceNames.length-1) {
                            errMsg.append(", ");
                            if (idx >= 5) {
                                errMsg.append("..");
                                break;
                            }
                        }
                    }
                    errMsg.append(doYouWantMsg);
                    int retChoise = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),errMsg.toString(), ConfigConst.GENERIC_DIALOG_TITLE );
                    if (retChoise != JOptionPane.YES_OPTION ) {
                        return false;
                    }
                    else {  // YES_OPTION
                        // The service icons are updated from the policy-routing list before the
                        // list is deleted, because the update reads the list.
                        PolicyRoutingObj[] policyRoutingList = (PolicyRoutingObj[])propManager.getPropList("policy-routing");
                        CommonUtils.updatePolicyRoutingInServiceIconObjs(propManager, policyRoutingList);
                        propManager.delPropList(policyRoutingList);
                    }
                }
       }

       if (!validateLinkMonitor()) {
           return false;
       }


       // if there's no DNS configured, not all external interfaces are dynamic and there are fqdn aliases, throw an error saying we can't be doing that
       if ((!checkDNSconfigured()) && (!hasAllDynamicExternalIntfs()) && (WFSFQDNObj.checkIfFQDNsAreInUse(propManager)) ) {
            UtilDialog.error(this.getTopLevelAncestor(),configureDNSForFQDNMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlDNSWINS);
            return false;
       }

       return true;
    }

    /**
     * Returns 0 when SSL VPN is missing or disabled.
     */
    private int getMobileVpnMode() {
        SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
        if (sslvpn != null && sslvpn.isEnabled()) {
            return sslvpn.getNetworkMode();
        }
        return 0;
    }

    /**
     * Checks only table entries. An external entry is expected to carry a physical or wireless
     * object, since that object is dereferenced without a null check. The type is compared
     * case-sensitively with "Static".
     */
    private boolean hasStaticExternal() {
        for (InterfaceTableEntry entry : interfaceTableEntryList) {
            if (entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                IPhysicalWirelessInterface wIntObj = entry.getObj().getPhysicalWirelessInterfaceObj();
                ExternalIfObj externalObj = wIntObj.getExternalIfObj();
                if (externalObj != null && externalObj.getType() != null &&
                                        externalObj.getType().equals("Static"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when no physical, VLAN or link aggregation external interface is static.
     * Null list entries are skipped.
     */
    private boolean hasAllDynamicExternalIntfs() {
        if (hasStaticExternal() )
            return false;
        ArrayList externalVLANList = getCurrentVLANList();
        ArrayList externalLAList = getCurrentLAList();
        for (int i=0; externalVLANList != null && i<externalVLANList.size(); i++) {
            VLANIfObj obj = (VLANIfObj) externalVLANList.get(i);
            if (obj==null)
                continue;
            if (obj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
              ExternalIfObj externalObj = obj.getExternalIfObj();
              if (externalObj != null &&
                  externalObj.getType().equals("Static"))
                return false;
            }
        }

        for (int i=0; i<externalLAList.size(); i++) {
            LAIfObj obj = (LAIfObj) externalLAList.get(i);
            if (obj==null)
                continue;
            if (obj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
              ExternalIfObj externalObj = obj.getExternalIfObj();
              if (externalObj != null &&
                  externalObj.getType().equals("Static"))
                return false;
            }
        }
        return true;
    }

    /**
     * The monitor IP must not equal the primary IP of any enabled, licensed physical interface
     * that is trusted, optional, custom, HA or static external. Dynamic external interfaces are
     * not compared. Returns false at the first match after showing the error and selecting the
     * multi-WAN tab.
     */
    private boolean validateLinkMonitorIP(String ip, String addrType, ArrayList intObjs) {
        // Check against all interfaces to ensure IP doesn't match
        for (int i=0; i<intObjs.size(); i++) {
            InterfaceObj obj = (InterfaceObj)intObjs.get(i);
            PhysicalIfObj phyIntObj = obj.getPhysicalIfObj();
            if (phyIntObj == null || phyIntObj.getIfNum() >= licInfs || !phyIntObj.getEnabled()) {
                continue;
            }
            String intProp = phyIntObj.getIfProp();
            String externalType = phyIntObj.getExternalIfType();
            if (!intProp.equals(ConfigConst.IF_PROP_TRUSTED) &&
                !intProp.equals(ConfigConst.IF_PROP_OPTIONAL) &&
                !intProp.equals(ConfigConst.IF_PROP_CUSTOM) &&
                !intProp.equals(ConfigConst.IF_PROP_HA) &&
                !(intProp.equals(ConfigConst.IF_PROP_EXTERNAL) && externalType.equals("Static"))) {
                continue;
            }

            String phyIp = phyIntObj.getIP();
            if (ip.equals(phyIp)) {
                Object[] args = {addrType, ip, obj.getName()};
                UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(linkMonitorIPCantBeSameAsPrimaryIP, args),ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlMultiWAN);
                return false;
            }
        }
        return true;
    }

    private boolean validateLinkMonitor() {

        // With no DNS and a static external interface, any enabled ping or TCP target that is not
        // a literal IP is rejected.
        if ( ( !checkDNSconfigured() ) && hasStaticExternal() ) {
            for (LinkMonitorObj obj : pnlMultiWANCont.multiWanSetting.getAllLinkMonitorObjs() ) {
                // && binds tighter than ||, so each target is tested only when its own ping or TCP
                // check is enabled.
                if (obj.isPingEnabled() && !IpHelper.isValidIp(obj.getPingAddr())
                    || obj.isTcpEnabled() && !IpHelper.isValidIp(obj.getTcpAddr())) {
                    {
                        String errMsg = monitorInterfaceLinkMsg;
                        UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlDNSWINS);
                        return false;
                    }
                }
            }
        }

        ArrayList intObjs = getInterfaceObjs();

        for (LinkMonitorObj obj : pnlMultiWANCont.multiWanSetting.getAllLinkMonitorObjs()) {
            // Only literal IP targets are compared with interface addresses. Hostnames are not
            // checked here.
            if (obj.isPingEnabled() && IpHelper.isValidIp(obj.getPingAddr())) {
                if (!validateLinkMonitorIP(obj.getPingAddr(), pingText, intObjs)) {
                    return false;
                }
            }
            if (obj.isTcpEnabled() && IpHelper.isValidIp(obj.getTcpAddr())) {
                if (!validateLinkMonitorIP(obj.getTcpAddr(), tcpText, intObjs)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The selected row is read before setModel, which resets the table, and is restored only if it
     * is still within the entry list.
     */
    void resetInterfacesTableModel() {

        int newSelectedRow = tblInterfaces.getSelectedRow();
        tblInterfaces.setModel();          // forced to reset the table...
        if (newSelectedRow >= 0 && newSelectedRow < interfaceTableEntryList.size()) {
            tblInterfaces.setRowSelectionInterval(newSelectedRow, newSelectedRow);
        }
    }

	private void modeSelectorActionPerformed(ActionEvent e)
	{
		JComboBox modeSelector = (JComboBox)e.getSource();
		int selIndex = modeSelector.getSelectedIndex();
		// Any real mode change after init re-arms the default settings, including the auto host
		// mapping reset further down.
		if(interfaceMode != selIndex && doneInit)
			useDefault = true;

		if(selIndex == 0 && selIndex != interfaceMode
				&& ConfigUtils.hasStaticNATLoadBalanceFromToAddresses(propManager))
		{
			fromTranspListener = true;
			// An answer of 1 puts the combo back on the previous index and leaves the
			// configuration unchanged.
			if(UtilDialog.confirm_yes_no(NetworkPropPane.this, disablePolicyBasedStaticNAT,
						NetworkPropPane.unsupportedFeaturesText) == 1)
			{
				modeSelector.setSelectedIndex(interfaceMode);
				fromTranspListener = false;
				return;
			}
			fromTranspListener = false;
		}

		// Only indices 0 and 1 go through the unsupported-feature checks. Every other index just
		// fills in default addresses.
		if(selIndex != 1 && selIndex != 0)
		{
			SystemParamsObj systemParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			if(systemParams != null)
				systemModel = systemParams.getForModel();
			boolean xEdgeFirebox = ModelInfo.isXEdgeFirebox(systemModel);
			boolean changed = false;
			String nullIP = ConfigUtils.getNullIP();
			String nullNetmask = ConfigUtils.getNullNetmask();
			ArrayList<InterfaceObj> infObjList = getInterfaceObjs();
			for (InterfaceObj infObj : infObjList)
			{
				IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
				ExternalIfObj externalIfObj = iPhysicalWirelessInterfaceObj.getExternalIfObj();
				String ip = iPhysicalWirelessInterfaceObj.getIP();
				String netmask = iPhysicalWirelessInterfaceObj.getNetmask();
				int ifNum = iPhysicalWirelessInterfaceObj.getIfNum();
				// unconfigured physical interfaces get default addresses
				if(ip.equals(nullIP) && netmask.equals(nullNetmask)
						&& "Physical".equals(iPhysicalWirelessInterfaceObj.getIfType()))
				{
					iPhysicalWirelessInterfaceObj.setIP(getDefaultIP(iPhysicalWirelessInterfaceObj.getIfNum()));
					iPhysicalWirelessInterfaceObj.setNetmask(getDefaultMask());
					changed = true;
				}
				// On these models, only an actual mode change resets interfaces 0 and 3 to DHCP
				// with a new client object. Interface 3 is also disabled.
				if(xEdgeFirebox && interfaceMode != selIndex && (ifNum == 0 || ifNum == 3))
				{
					externalIfObj.setType("DHCP");
					externalIfObj.setDhcpClientObj(new DHCPclientObj());
					if(ifNum == 3)
						iPhysicalWirelessInterfaceObj.setEnabled(false);
					changed = true;
				}
			}
			if(changed)
				setInterfaceObjs(infObjList);
		}
		else
		{
			String infoMsg = "";
			if(existDhcpPppoeExternal())
				infoMsg += pppoeDHCPForExtIntMsg;

			if(existVLANInterface())
				infoMsg += foundIntConfiguredAsVLANMsg;

			if(existBridgeInterface())
				infoMsg += foundIntConfiguredAsBridgeMsg;

			if(existLAInterface())
				infoMsg += foundIntConfiguredAsLAMsg;

			// Secondary PPPoE interfaces also block the switch unless the user confirms.
			if(pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0)
				infoMsg += foundIntConfiguredAsSecPPPoEMsg;

			if(!infoMsg.equals(""))
			{
				fromTranspListener = true;
				// The concatenated messages fill the single placeholder of the drop-in warning.
				Object[] params = {infoMsg};
				if(UtilDialog.confirm_yes_no(NetworkPropPane.this,
							MessageFormat.format(unsupportedFeturesInDropInModeMsg,params),
							NetworkPropPane.unsupportedFeaturesText) == 1)
				{
					modeSelector.setSelectedIndex(interfaceMode);
					fromTranspListener = false;
					return;
				}
				fromTranspListener = false;
				for (int xx=0; xx<interfaceTableEntryList.size(); xx++)
				{
					IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = interfaceTableEntryList.get(xx).getObj()
							.getPhysicalWirelessInterfaceObj();
					String ifProp = iPhysicalWirelessInterfaceObj.getIfProp();
					if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
					{
						if(!"Static".equals(iPhysicalWirelessInterfaceObj.getExternalIfType()))
						{
							iPhysicalWirelessInterfaceObj.getExternalIfObj().setType("Static");
							// Here the default address comes from the table row position xx, not
							// from getIfNum() as in the branch above.
							iPhysicalWirelessInterfaceObj.setIP(getDefaultIP(xx));
							iPhysicalWirelessInterfaceObj.setNetmask(getDefaultMask());
						}
					}
					else if(ifProp.equals(ConfigConst.IF_PROP_VLAN))
					{
						// Drop the interface from every VLAN member list before disabling it, so
						// no VLAN keeps a disabled member. Bridge and LA groups get the same
						// treatment below.
						ArrayList<VLANIfObj> vlanList = getCurrentVLANList();
						if(vlanList != null)
						{
							for (VLANIfObj vlanIfObj : vlanList)
							{
								vlanIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
							}
						}
						iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
						iPhysicalWirelessInterfaceObj.setEnabled(false);
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
					else if(ifProp.equals(ConfigConst.IF_PROP_BRIDGE))
					{
						ArrayList<BridgeIfObj> brList = getCurrentBridgeList();
						if(brList != null)
						{
							for (BridgeIfObj bridgeIfObj : brList)
							{
								bridgeIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
							}
						}
						iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
						iPhysicalWirelessInterfaceObj.setEnabled(false);
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
					else if(ifProp.equals(ConfigConst.IF_PROP_LA))
					{
						ArrayList<LAIfObj> laList = getCurrentLAList();
						if(laList != null)
						{
							for (LAIfObj laIfObj : laList)
							{
								laIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
							}
						}
						iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
						iPhysicalWirelessInterfaceObj.setEnabled(false);
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
				}
			}

			// auto host mapping on external interfaces only in mode 0
			if(useDefault && doneInit)
			{
				for (InterfaceObj infObj : getInterfaceObjs())
				{
					IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
					if(iPhysicalWirelessInterfaceObj != null
							&& iPhysicalWirelessInterfaceObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
						iPhysicalWirelessInterfaceObj.setAutoHostMapping(selIndex == 0);
				}
			}

			// On wireless models with this support flag, index 1 disables every wireless interface
			// in the table.
			if(supportAP11v9 && wirelessFirebox && selIndex == 1)
			{
				for (int xx=0; xx<interfaceTableEntryList.size(); xx++)
				{
					WirelessIfObj wirelessIfObj = interfaceTableEntryList.get(xx).getObj().getWirelessIfObj();
					if(wirelessIfObj != null)
					{
						wirelessIfObj.setEnabled(false);
						wirelessIfObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
					}
				}
			}
		}

		// Store the new index before rebuilding, because the table model and state are derived
		// from interfaceMode.
		interfaceMode = selIndex;
		try
		{
		    resetInterfacesTableModel() ;
		    initializeState() ;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Checks run only when the box becomes selected after init. Unchecking just rebuilds the
	 * tables.
	 */
	void ckbTransparentMode_stateChanged(ChangeEvent e)
	{
		if(fromTranspListener) return;
		if(doneInit && ckbTransparentMode.isSelected())
		{
			String infoMsg = "";
			if(existDhcpPppoeExternal())
				infoMsg += pppoeDHCPForExtIntMsg;
			
			if(existVLANInterface())
				infoMsg += foundIntConfiguredAsVLANMsg;
			
			if(existBridgeInterface())
				infoMsg += foundIntConfiguredAsBridgeMsg;
			
			if(existLAInterface())
				infoMsg += foundIntConfiguredAsLAMsg;
			
            if(pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0)  
            	infoMsg += foundIntConfiguredAsSecPPPoEMsg;
			
			if(!infoMsg.equals(""))
			{
fromTranspListener = true;   				
				Object[] params = {infoMsg};
				int answer = UtilDialog.confirm_yes_no(NetworkPropPane.this,
							MessageFormat.format(unsupportedFeturesInDropInModeMsg,params),
							NetworkPropPane.unsupportedFeaturesText);
				if( answer==1 )
				{
					ckbTransparentMode.setSelected(false) ;
					fromTranspListener = false;
					return ;
				}
fromTranspListener = false;   							
				for (int xx=0; xx<interfaceTableEntryList.size(); xx++)
				{
					InterfaceTableEntry entry = (InterfaceTableEntry)interfaceTableEntryList.get(xx);
					InterfaceObj infObj = entry.getObj();
					IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
					String ifProp = iPhysicalWirelessInterfaceObj.getIfProp();
					if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
					    {
							if(!"Static".equals(iPhysicalWirelessInterfaceObj.getExternalIfType()))
							{
								iPhysicalWirelessInterfaceObj.getExternalIfObj().setType("Static");
								// Only physical interfaces get a default address here. Other
								// external types are switched to static but keep their current
								// address.
								if("Physical".equals(iPhysicalWirelessInterfaceObj.getIfType()))
									{iPhysicalWirelessInterfaceObj.setIP(getDefaultIP(xx));
									 iPhysicalWirelessInterfaceObj.setNetmask(getDefaultMask());
									}
							}
					    }
					else
					{
						if(ifProp.equals(ConfigConst.IF_PROP_VLAN))
						{
							ArrayList<VLANIfObj> vlanList = getCurrentVLANList();
							if(vlanList != null)
							{
								for (VLANIfObj vlanIfObj : vlanList)
								{
									vlanIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
								}
							}
							iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
							iPhysicalWirelessInterfaceObj.setEnabled(false);
						}
						else if(ifProp.equals(ConfigConst.IF_PROP_BRIDGE))
						{
							ArrayList<BridgeIfObj> brList = getCurrentBridgeList();
							if(brList != null)
							{
								for (BridgeIfObj bridgeIfObj : brList)
								{
									bridgeIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
								}
							}
							iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
							iPhysicalWirelessInterfaceObj.setEnabled(false);
						}
						else if(ifProp.equals(ConfigConst.IF_PROP_LA))
						{
							ArrayList<LAIfObj> laList = getCurrentLAList();
							if(laList != null)
							{
								for (LAIfObj laIfObj : laList)
								{
									laIfObj.removeMemberByIfDevName(iPhysicalWirelessInterfaceObj.getIfDevName());
								}
							}
							iPhysicalWirelessInterfaceObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
							iPhysicalWirelessInterfaceObj.setEnabled(false);
						}
						// This runs for every non-external interface, not just VLAN, bridge and LA
						// members. Any DHCP relay is turned off across all of them.
						DHCPserverObj dhcpsrvObj = iPhysicalWirelessInterfaceObj.getDHCPserverObj();
						if ( dhcpsrvObj != null && dhcpsrvObj.getServerType() == "Relay")
						{
							dhcpsrvObj.setServerType("Disable");
						}
					}
				}
			}
		}
		try
		{
		    resetInterfacesTableModel() ;
		    initializeState() ;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	}

	private void setEditSysPropertiesButtonState()
	{
		// Entry 0 of the system table is the interface whose gateway and IP gate the edit button.
		// An empty list throws here.
		InterfaceTableEntry interfaceTableEntry  = (InterfaceTableEntry)sysInterfaceTableEntryList.get(0) ;
	    InterfaceObj infObj = interfaceTableEntry.getObj() ;
      	IPhysicalWirelessInterface iPhysicalWirelessInterfaceObj = infObj.getPhysicalWirelessInterfaceObj();
	    if(iPhysicalWirelessInterfaceObj == null) btnEditSys.setEnabled(false) ;
	    else
	    {
	      String gateway = iPhysicalWirelessInterfaceObj.getGateway();
	      String ip = iPhysicalWirelessInterfaceObj.getIP();
	      // The button is enabled only when both the gateway and the IP are non-empty and not
	      // 0.0.0.0.
	      if (((gateway == null) || (gateway.length() == 0) )
	        || ((gateway.equals("0.0.0.0")) )
	        || ((ip == null) || (ip.length() == 0) )
	        || ((ip.equals("0.0.0.0")) ))
	        btnEditSys.setEnabled(false) ;
	      else btnEditSys.setEnabled(true) ;
	    }
	}

	void btnEditSys_actionPerformed(ActionEvent e)
	{
		try
		{
		// Commit any cell edit in progress first. If the editor rejects its value, stop here so
		// the dialog does not open on stale data.
		if( (tblSysInterface.getEditingRow()>-1) && (tblSysInterface.getEditingColumn()>-1) )
		if  ( !tblSysInterface.getColumn
		( tblSysInterface.getColumnName(tblSysInterface.getEditingColumn()) )
		.getCellEditor().stopCellEditing() ) return ;

		InterfaceTableEntry interfaceTableEntry  = (InterfaceTableEntry)sysInterfaceTableEntryList.get(0) ;
	 	InterfaceObj infObj = interfaceTableEntry.getObj() ;

	    editSysProperties(infObj) ;
	    }
	    catch (Throwable t)
	    {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
	    }
	}

	
	private void editSysInterface(InterfaceObj interfaceObj)
	{
	   try
		 {
	     boolean lastIf = true ;
		 InterfaceSettingsDialog interfaceSettingsDialog = null ;
		 Container objParent = null ;
		 boolean supportsAutoHost = true; 
		 objParent = getTopLevelAncestor() ;
		 // Any top-level ancestor that is not a Dialog is used as a Frame parent.
		 if( objParent instanceof Dialog )
		     interfaceSettingsDialog = new InterfaceSettingsDialog((Dialog)objParent,
		                                propManager,
		                                this, 
		                                interfaceMode != 2, 
		                                          supportsAutoHost, interfaceObj, lastIf) ;
		 else
		     interfaceSettingsDialog = new InterfaceSettingsDialog((Frame)objParent,
		                                 propManager,
		                                 this, 
		                                 interfaceMode != 2, 
		                                           supportsAutoHost, interfaceObj, lastIf) ;
	
		 interfaceSettingsDialog.setViewOnly(isViewOnly()) ;
		 interfaceSettingsDialog.setTitle( interfaceSettingsDialog.getTitle() ) ;
		 interfaceSettingsDialog.snapToOffCenter( objParent ) ;
		 interfaceSettingsDialog.setVisible(true) ;
		 int returnCode = interfaceSettingsDialog.getReturnCode() ;
		 // Return code 0 means the dialog was accepted. Only then is the table repainted and the
		 // state refreshed.
		 if (returnCode == 0)
		 {
	          tblSysInterface.repaint() ;
		 	  initializeState() ;
		 }
		 }
		 catch (Throwable t)
		 {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		 }
	}

	

	private void editSysProperties(InterfaceObj interfaceObj)   
	{
		try
	    {
	
		boolean isSystem = true;
		boolean containsType = true;
		// The copy holds the values from before the edit, because the settings pane below works on
		// interfaceObj itself.
		InterfaceObj oldInterfaceObj = (InterfaceObj)interfaceObj.clone() ;
		
			InterfaceDropInPropertiesDialog dialog;
			InterfaceSettingsPane settingsPane = new InterfaceSettingsPane( propManager, this,
					 interfaceMode != 2, containsType, interfaceObj ) ;
    		Container parent = getTopLevelAncestor() ;
    		if( parent instanceof Dialog )
    			dialog = new InterfaceDropInPropertiesDialog( (Dialog)parent, propManager,  settingsPane, oldInterfaceObj, isSystem);
    		else
    			dialog = new InterfaceDropInPropertiesDialog((Frame)parent, propManager,settingsPane, oldInterfaceObj, isSystem);
    			
	    ( dialog).setViewOnly( isViewOnly() ) ;
    	( dialog ).setTitle( ( dialog).getTitle() ) ;
    	( dialog ).snapToOffCenter( parent ) ;
    	
	    ( dialog).setVisible( true ) ;
	    int returnCode = ( dialog).getReturnCode() ;
		if( returnCode == 0 )
		{
	       // Changes are committed only on return code 0. Clearing useDefault keeps the edited
	       // auto host mapping when the same mode is reselected.
	       settingsPane.ok() ;
	        useDefault = false ;
		}
                               	
		return ;
	    }
	    catch (Throwable t)
	    {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
	    }
	}

	void btnEdit_actionPerformed(ActionEvent e)
	{
		try
	    {
        // A pending cell edit is committed only in mode 2. In other modes the row is opened
        // without committing it.
        if( interfaceMode == 2 && (tblInterfaces.getEditingRow()>-1) && (tblInterfaces.getEditingColumn()>-1) )
		 if  ( !tblInterfaces.getColumn
		                ( tblInterfaces.getColumnName(tblInterfaces.getEditingColumn()) )
		                    .getCellEditor().stopCellEditing() ) return ;
        int selRow = tblInterfaces.getSelectedRow() ;
        if( selRow == -1 ) return ;		

          // Guards against a selected row with no matching entry in interfaceTableEntryList.
          if(selRow >= interfaceTableEntryList.size()) return;
	      InterfaceTableEntry entry = (InterfaceTableEntry)interfaceTableEntryList.get(selRow);
	      InterfaceObj infObj = entry.getObj();
	      editInterface(infObj);
	    }
	    catch (Throwable t)
	    {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
	    }
	}

	private void editInterface(InterfaceObj intfBase) {
		final ArrayList<String> requiredIps = new ArrayList<String>();

		IPhysicalWirelessInterface phyIf = intfBase.getPhysicalWirelessInterfaceObj();
		if (null != phyIf.getDHCPserverObj())
			phyIf.getDHCPserverObj().getRelayServerIPList();

		// whether the interface was originally enabled and not an HA interface
		boolean internalDownStatus = true;
		if (phyIf != null
				&& (phyIf.getEnabled() == false
				|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_HA))) {
			internalDownStatus = false;
		}
		
		try {
			CommonPropDialog intfDialog = null;
			boolean isNew = true;

			Container parent = getTopLevelAncestor();

			boolean isInterfaceEnabled = false;
			
			if ("Physical".equals(phyIf.getIfType())) {
				// regular ethernet interface 
				if (parent instanceof Dialog) {
					intfDialog = new InterfaceConfigDialog((Dialog) parent, propManager, this,
						interfaceMode, isInterfaceEnabled, intfBase, isNew);
				} else {
					intfDialog = new InterfaceConfigDialog((Frame) parent, propManager, this,
						interfaceMode, isInterfaceEnabled, intfBase, isNew);
				} 
				
			} else if ("Wireless".equals(phyIf.getIfType())) {
				
				WirelessIfObj wlessIfObj = intfBase.getWirelessIfObj();
				if (wlessIfObj != null) {
					// Interface number 0 is the wireless client. Any other number opens the access
					// point dialog with the current interface lists and the selected mode index.
					if (wlessIfObj.getIfNum() == 0) {
						// Client wireless interface
						intfDialog = wireless2CfgPanel.
							createClientInterfaceConfigDlg(parent, intfBase); 

					} else {
						// wireless interface: createDialog
						
						ArrayList allInterfaces = new ArrayList(
							Arrays.asList(getCurrentInterfaceList()));
						
						intfDialog = wireless2CfgPanel.
							createAPInterfaceConfigDlg(parent, intfBase, 
								wlessIfObj.getIfNum(), allInterfaces, 
								getCurrentVLANList(), getCurrentBridgeList(),
								getCurrentLAList(), modeSelector.getSelectedIndex());
					}
						
				}
			}
			
			// don't change the interface configure info on the UI
			intfDialog.setViewOnly(this.isViewOnly());
			intfDialog.setTitle(intfDialog.getTitle());
			intfDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			intfDialog.snapToOffCenter(parent);
			intfDialog.setVisible(true);
			
			// The interface, VLAN, bridge, LA and cluster updates below run only for return code
			// 0.
			if (intfDialog.getReturnCode() == 0) {
				IPhysicalWirelessInterface newPhyIf = 
						intfBase.getPhysicalWirelessInterfaceObj();
				// An access point dialog may have edited the VLAN, bridge or LA lists. Only the
				// list matching the interface's new property is copied back.
				if (intfDialog instanceof WirelessAccessPointDialog) {
					WirelessAccessPointDialog apDialog = (WirelessAccessPointDialog) intfDialog;					
					String tmpStr = newPhyIf.getIfProp();
				
					if (ConfigConst.IF_PROP_VLAN.equals(tmpStr)) {
						setVLANList(apDialog.getVlanList());
						
					} else if (ConfigConst.IF_PROP_BRIDGE.equals(tmpStr)) {
						setBridgeList(apDialog.getBridgeList());
						
					} else if (ConfigConst.IF_PROP_LA.equals(tmpStr)) {
						setLAList(apDialog.getLaList());
					}
				}
				
				// The VLAN and LA lists copied above must be in place before the multi-WAN and
				// dynamic DNS refreshes, which read them.
				tblInterfaces.repaint();
				initializeState();
				refreshMutliWan();
				refreshDdns();

				/**
				 * If a cluster is enabled and this interface belongs to a newly added LA interface,
				 * link monitoring is enabled for that LA interface.
				 */
				FireClusterObj origFireClusterObj = cloneSystParamObj.getFireClusterObj();
				if (origFireClusterObj != null && origFireClusterObj.getEnabled()) {
					ArrayList currentLAIfs = getCurrentLAList();
					for (Iterator it = currentLAIfs.iterator(); it.hasNext(); ) {
						LAIfObj laIfObj = (LAIfObj) it.next();
						// An LA not in origLAIntfs counts as newly added. Monitoring is enabled
						// only for the new LA this interface is a member of.
						if (!origLAIntfs.contains(laIfObj.getIfDevName())) {
							// New LA interface, see if it needs to be monitored
							LAIfObj intfAssocWithLa = intfBase.isMemberOfLA(currentLAIfs);
							if (intfAssocWithLa != null && intfAssocWithLa.getIfDevName().equals(laIfObj.getIfDevName())) {
								FireClusterObj.enableLinkMonitoring(origFireClusterObj, intfAssocWithLa.getIfDevName());
							}
						}
					}

					// initially physical interface gets monitored if it was enabled and not if it was disabled
					if(internalDownStatus==false)
					{
						if(newPhyIf!=null && newPhyIf.getEnabled())
						{
							//turn on the new monitoring because it was disabled.
							FireClusterObj.enableLinkMonitoring(origFireClusterObj, newPhyIf.getIfDevName());
						}
					}
				}
				
				// Outside interface mode 2, the related hosts follow the interface changes.
				
				if (interfaceMode != 2)
					updateDropInProperties(intfBase);
				
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	public void refreshMutliWan() {
		// Does nothing until a multi-WAN setting is cached. The list passed holds the table
		// interfaces first, then the secondary PPPoE interfaces.
		if (cacheMultiWanSetting!=null) {
			ArrayList interfaceList = new ArrayList();
			// add physical interfaces 
			for (Iterator it = interfaceTableEntryList.iterator(); it.hasNext(); ) {
				InterfaceTableEntry entry = (InterfaceTableEntry) it.next();
				interfaceList.add(entry.getObj());
			}
			// add secondary pppoe interfaces 
			InterfaceObj[] secPPPoEObjs = pnlPPPoE.getCurrentSecPPPoEIfObjList();
			for (int i = 0; i < secPPPoEObjs.length; i++)
				interfaceList.add(secPPPoEObjs[i]);
			InterfaceObj[] intfObjs = (InterfaceObj[]) interfaceList.toArray(new InterfaceObj[0]);
			
			cacheMultiWanSetting.updateIntf(intfObjs, getCurrentVLANList(), getCurrentLAList());
		}
	}

	
	/**
	 * Returns true if any current secondary PPPoE interface is associated with ifName.
	 */
	public boolean isExtIfInUseBySecPppoe(String ifName) {
		ArrayList pppoeIfList = 
				new ArrayList(Arrays.asList(pnlPPPoE.getCurrentSecPPPoEIfObjList()));
		
		for (Iterator it = pppoeIfList.iterator(); it.hasNext(); ) {
			InterfaceObj obj = (InterfaceObj) it.next();
			if (obj.getSecPppoeIfObj().getAsscInterface().equals(ifName))
				return true;
		}
		return false;
	}

	
	public void refreshDdns() {
		// The first argument tells the DDNS panel whether interfaceMode is 2.
		pnlDynamicDNSCont.refreshData(interfaceMode == 2, 
			getCurrentVLANList(), getCurrentLAList());
	}

	
	public void repaintNetworkPropPane() {
		tblSysInterface.repaint();
		tblInterfaces.repaint();
		// repaint ping configuration panel too
		pnlPingConfig.refreshPingTable(interfaceTableEntryList);
	}

	/**
	 * The returned list is in the same order as the interface table.
	 */
	public ArrayList<InterfaceObj> getInterfaceObjs() {
		ArrayList<InterfaceObj> objs = 
				new ArrayList<InterfaceObj>(interfaceTableEntryList.size());
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			InterfaceTableEntry entry = (InterfaceTableEntry) interfaceTableEntryList.get(i);
			objs.add(entry.getObj());
		}
		return objs;
	}

	
	/**
	 * Replaces objects by position, so interfaceObjs must be in table order and no longer than the
	 * table.
	 */
	public void setInterfaceObjs(ArrayList<InterfaceObj> interfaceObjs) {
		for (int i = 0; i < interfaceObjs.size(); i++) {
			InterfaceTableEntry entry = (InterfaceTableEntry)
			interfaceTableEntryList.get(i);
			entry.setObj(interfaceObjs.get(i));
		}
	}

	/**
	 * Matches the table entry by interface number compared as a string. If no entry matches, obj
	 * is ignored.
	 */
	private void setInterfaceObj(InterfaceObj obj) {
		String numStr = String.valueOf(obj.getPhysicalWirelessInterfaceObj().getIfNum());
		InterfaceTableEntry intfEntry = null;
		for (Iterator iter = interfaceTableEntryList.iterator(); iter.hasNext();) {
			InterfaceTableEntry item = (InterfaceTableEntry) iter.next();
			if (item.getNum().equals(numStr)) {
				intfEntry = item;
				break;
			}
		}
		if (intfEntry != null)
			intfEntry.setObj(obj);
	}

	
	/**
	 * Fills column 0 from the original interfaces and column 1 from the current table. A slot
	 * stays null when that interface is disabled or HA, so renames are reported only for enabled
	 * non-HA interfaces. Both arrays need at least numInfs + numWirelessIntfs rows and as many
	 * rows as there are table entries.
	 */
	private void getIntfOldNewNamesTypes(String[][] namesArray, String[][] typesArray) {
		int numAll = numInfs + numWirelessIntfs;
		for (int i = 0; i < numAll; i++) {
			InterfaceObj intfBase = (InterfaceObj) origInterfaceObjs.get(i);
			if (intfBase != null) {
				IPhysicalWirelessInterface pIntf = intfBase.getPhysicalWirelessInterfaceObj();

				if (pIntf != null
					&& pIntf.getEnabled() == true
					&& !pIntf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {

					namesArray[i][0] = intfBase.getName();
					typesArray[i][0] = intfBase.getPhysicalIntfType();
				}
			}
		}
		
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			InterfaceTableEntry entry = (InterfaceTableEntry) 
			interfaceTableEntryList.get(i);
			
			InterfaceObj obj = entry.getObj();
			if (obj != null) {
				IPhysicalWirelessInterface pIntf =
						(IPhysicalWirelessInterface) obj.getPhysicalWirelessInterfaceObj();

				if (pIntf != null
					&& pIntf.getEnabled() == true
					&& !obj.getPhysicalWirelessInterfaceObj().getIfProp().equals(ConfigConst.IF_PROP_HA)) {
					namesArray[i][1] = obj.getName();
					typesArray[i][1] = obj.getPhysicalIntfType();
				}
			}
		}
	}

	private void requiredChangesFromInterfaceChanges(VLANIfObj[] vlanIfObjs, 
		BridgeIfObj[] bridgeIfObjs, LAIfObj[] laIfObjs) {
		
		int numVlans = vlanIfObjs == null ? 0 : vlanIfObjs.length;
		int numBridges = bridgeIfObjs == null ? 0 : bridgeIfObjs.length;
		int numLas = laIfObjs == null ? 0 : laIfObjs.length;
		
		int numAll = numInfs + numWirelessIntfs;
		// Row layout: the numAll physical and wireless rows first, then VLAN, bridge and LA rows.
		// Column 0 holds the old name and column 1 the new one. For example, with 4 interfaces, 0
		// wireless, 2 VLANs, 1 bridge and 1 LA, rows 0-3 are interfaces, 4-5 VLANs, 6 the bridge
		// and 7 the LA. Only the interface rows carry types.
		String[][] names = new String[numAll + numVlans + numBridges + numLas][];
		for (int i = 0; i < names.length; i++) {
			names[i] = new String[2];
		}
		String[][] types = new String[numAll][];
		for (int i = 0; i < types.length; i++)
			types[i] = new String[2];
		getIntfOldNewNamesTypes(names, types);
		
		if (vlanIfObjs != null) {
			for (int i = 0; i < vlanIfObjs.length; i++) {
				names[i + numAll][0] = vlanIfObjs[i].old_name;
				names[i + numAll][1] = vlanIfObjs[i].getName();
			}
		}
		if (bridgeIfObjs != null) {
			for (int i = 0; i < bridgeIfObjs.length; i++) {
				names[i + numAll + numVlans][0] = bridgeIfObjs[i].old_name; 
				names[i + numAll + numVlans][1] = bridgeIfObjs[i].getName();
			}
		}
		if (laIfObjs != null) {
			for (int i = 0; i < laIfObjs.length; i++) {
				names[i + numAll + numVlans + numBridges][0] = laIfObjs[i].old_name;
				names[i + numAll + numVlans + numBridges][1] = laIfObjs[i].getName();
			}
		}
		// Special behavior: We need to make sure we are only keeping valid slots
		TrafficMgmtObj[] tmObjs = (TrafficMgmtObj[]) propManager.getPropList("traffic-mgmt");
		ArrayList validIntfs = ConfigUtils.getLicensedNonHAPhysicalInterfaces(propManager);
		for (TrafficMgmtObj tmObj : tmObjs) {
			ArrayList minBwList = new ArrayList();
			for (TrafficMgmtObj.MinBwObj minBwObj : tmObj.getMinBandwidthList()) {
				int ifNum = minBwObj.getIfNum();
				for (Iterator validIntf = validIntfs.iterator(); validIntf.hasNext(); ) {
					InterfaceObj obj = (InterfaceObj) validIntf.next();
					int validIfNum = obj.getPhysicalIfObj().getIfNum(); 
					if (validIfNum == ifNum) {
						minBwList.add(minBwObj);
					}
				}
			}
			tmObj.setMinBandwidthList((TrafficMgmtObj.MinBwObj[]) minBwList.toArray(new TrafficMgmtObj.MinBwObj[0]));
		}
		
		ConfigUtils.changeInterfaceNamesTypes(propManager, names, types);
	}

	

	public void turnToDnsTab() {
		tbpCont.setSelectedComponent(pnlDNSWINS);
	}

	public void turnToPPPoETab() {
		tbpCont.setSelectedComponent(pnlPPPoE);
	}

	
	// HELP FUNCTIONS
	private void updateTrafficType(IPropertyManager propManager) {
		// Traffic types are recalculated only when policy highlighting is enabled. Errors are
		// logged as warnings and otherwise ignored.
		try {
			// Determine whether policy highlighting is turned on.
			if (VpmProperties.getInstance().isPolicyHighlightEnabled())
			{
				ServiceIconObj[] iconObjs = (ServiceIconObj[]) propManager.getPropList("service-icon");
				for (int i = 0; i < iconObjs.length; i++) {
					iconObjs[i].setTrafficType(
							ServiceIconObj.calculatePolicyTrafficType(propManager, iconObjs[i]));
				}
			}
		} catch (Exception e) {
			logger.warn("Error calculating traffic type:" + e);
		}
	}

	
	/**
	 * Updates the related hosts and the auto host mapping flag of the given interface
	 * after its settings changed.
	 * 
	 * @param intfBase
	 */
	private void updateDropInProperties(InterfaceObj intfBase) {
		try {
			int ifNo = -1;
			String ifPropMatch = "";
			
			IPhysicalWirelessInterface phyIf = intfBase.getPhysicalWirelessInterfaceObj();
			if (phyIf != null) {
				ifNo = phyIf.getIfNum();
				if (phyIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) ||
				phyIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
				phyIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
				phyIf.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
					// only External, Trusted, Optional and Custom interfaces keep related hosts
					ifPropMatch = phyIf.getIfProp();
				}
			}
			
			// ifPropMatch stays empty unless the interface is External, Trusted, Optional or
			// Custom. If phyIf is null, ifNo stays -1.
			if (ifPropMatch.equals("")) {
				// this interface is no longer a trusted, external, optional or custom one, then
				// delete all related hosts associated with it and enable auto host mapping.
				clearAllRelatedHosts(getCloneSystParamObj(), ifNo);
				
				if (phyIf != null) phyIf.setAutoHostMapping(true);
				
			} else {
				
				// this is one of External, Trusted, Optional or Custom interface
				// delete the related hosts of this interface outside the system subnet
				clearMacIpBindingRelatedHosts(getCloneSystParamObj(), ifNo, 
					getSystemIP(), getSystemMask());
				
				// then add a related host for each MAC-IP binding not yet present
				for (PhysicalIfObj.MacIpBind macIpBind : phyIf.getMacIpBinds()) {
					// The duplicate check compares IP strings against related hosts of every
					// interface, not only this one. A duplicate is logged and skipped.
					boolean duplicate = false;
					RelatedHostObj[] relatedHosts = getCloneSystParamObj().getRelatedHosts();
					for( RelatedHostObj host  : relatedHosts) {
						if (host.getIP().equals(macIpBind.getIP())) {
							duplicate = true;
							break;
						}
					}
					if (!duplicate) {
						RelatedHostObj host = new RelatedHostObj(macIpBind.getIP(), ifNo);
						getCloneSystParamObj().addRelatedHost(host);
					} else {
						logger.warn("Cannot add related host entry for the host: "+ macIpBind.getIP() + ", reason: the IP already exists.");
					}
				}
				
				// turn on import related host flag
				if (!phyIf.getAutoHostMapping()) {
				    boolean isImportRelated = false;
					RelatedHostObj relatedHosts[] = getCloneSystParamObj().getRelatedHosts();
					for (RelatedHostObj host : relatedHosts) {
					    if (host.getIfNo() == ifNo) {
						isImportRelated = true;
						break;
					    }
					}
					// only enable the import if no related hosts exist for this interface
					if (!isImportRelated) phyIf.setAutoHostMapping(true);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		}
	}

	/**
	 * All related host objects connected with the interface of ifNo must be deleted. 
	 * 
	 * @param systemParamsObj
	 * @param ifNo
	 */
	private void clearAllRelatedHosts(SystemParamsObj systemParamsObj, int ifNo) 
	{
		RelatedHostObj relatedHosts[];
		
		boolean found = false;

		// Each pass re-reads the related host list and removes only the first match, because
		// removing an entry shifts the indices of those after it. The loop ends after a full pass
		// finds no host on ifNo, so n matches take n+1 passes.
		do {
			int i = 0;
			found = false;
			relatedHosts = systemParamsObj.getRelatedHosts();
			for (RelatedHostObj host : relatedHosts) {
			    if (host.getIfNo() == ifNo) {
				found = true;
				break;
			    }
			    i++;
			}
			if (found) {
				getCloneSystParamObj().removeRelatedHost(i);
			}
			
		} while (found);
	}

	
	/**
	 * Related host objects connected with the interface of ifNo that are not in the
	 * given subnet must be deleted. 
	 * 
	 * @param systemParamsObj
	 * @param ifNo
	 * @param interfaceSrcIP
	 * @param interfaceSrcMask
	 */
	private void clearMacIpBindingRelatedHosts(SystemParamsObj systemParamsObj, int ifNo, String interfaceSrcIP, String interfaceSrcMask) {
		try {
			RelatedHostObj relatedHosts[];
			boolean found = false;
			// Same one-at-a-time removal as clearAllRelatedHosts, but a host on ifNo is removed
			// only when its IP lies outside the given subnet. Any failure is logged, and the hosts
			// removed before it stay removed.
			do {
				int i = 0;
				found = false;
				relatedHosts = systemParamsObj.getRelatedHosts();
				for (RelatedHostObj host : relatedHosts) {
				    if ((host.getIfNo() == ifNo) && !IpHelper.isRangeInSubnet(host.getIP(), interfaceSrcIP, interfaceSrcMask)) {
					found = true;
					break;
				    }   
				    i++;
				}
				if (found) {
					getCloneSystParamObj().removeRelatedHost(i);
				}
			} while (found);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

		
	/**
	 *  Checks whether the IP address is bound in the MAC-IP binding table of an interface. 
	 * 
	 * @param macIpBindTableElemIp
	 * @return true if the IP address is in MAC-IP Table as the IP address of a host  
	 */
	private boolean isIpInMacIpBinds(String macIpBindTableElemIp) {
		// A null argument is compared as an empty string. Only enabled External, Trusted, Optional
		// or Custom interfaces are searched.
		String ip = macIpBindTableElemIp != null ? 
			macIpBindTableElemIp : "";
		
		InterfaceTableEntry intfEntry;
		PhysicalIfObj phyIf;
		
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			intfEntry = (InterfaceTableEntry) 
				interfaceTableEntryList.get(i);
			
			phyIf = intfEntry.getObj().getPhysicalIfObj();
			// check enabled External, Trusted, Optional or Custom interfaces
			if (phyIf != null
				&& phyIf.getEnabled()
				&& (phyIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)
					|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
					|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
					|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))) {
				
				PhysicalIfObj.MacIpBind [] nicAddrs = phyIf.getMacIpBinds();
				
				for (int j = 0; j < nicAddrs.length; j++) {
					if (nicAddrs[j].getIP().equals(ip)) {
						return true;
					}
				}
			} 
		}
		return false;
	}

	
	private void addDNSServer() {
		try {
			if (txtDNSServer.isEmpty()) {
				return;
			}

			// At three servers further input is ignored without a message, and the field is not
			// cleared.
			if (lstDNSServers.getModel().getSize() >= 3) {
				// Only 3 DNS Servers allowed!
				return;
			}
			// In 114 mode an IPv4 or IPv6 host is accepted. Otherwise the text must pass
			// IpHelper.isUsableHostIP, where a non-null result means rejection.
			if (((VPMPropertyManager) propManager).is114Mode()) {
				String errorMsg = txtDNSServer.validateIPv4IPv6Host();
				if (errorMsg != null) {
					Object[] args = { errorMsg };
					UtilDialog.error(getTopLevelAncestor(), 
						MessageFormat.format(dnsServerFormatMsg, args), 
						ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				} 
				
			} else {
				if (IpHelper.isUsableHostIP(txtDNSServer.getText()) != null) {
					Object[] args = { invalidIPv4FormatMsg };
					UtilDialog.error(getTopLevelAncestor(), 
						MessageFormat.format(dnsServerFormatMsg, args), 
						ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}
			}
			
			String newAddr = txtDNSServer.getText();

			DefaultListModel model = (DefaultListModel) lstDNSServers.getModel();
			boolean alreadyInUse = false;
			// An address counts as already listed when it equals an entry exactly or when
			// IpHelper.isSameIPv6Addr matches it. Either way the input field is cleared.
			for (Enumeration e = model.elements(); e.hasMoreElements();) {
				String item = (String) e.nextElement();
				if (newAddr.equals(item) 
					|| IpHelper.isSameIPv6Addr(newAddr, item)) {
					alreadyInUse = true;
					break;
				}
			}
			if (!alreadyInUse) {
				model.addElement(newAddr);
			}
			
			txtDNSServer.setText("");
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void removeLAIfFromOrigSet(String ifDevName) {
		origLAIntfs.remove(ifDevName);
	}

   
   /**
    * Removes the selected DNS servers after the user confirms. Nothing changes if the selection is
    * empty or the user does not answer Yes.
    */
   private void removeDNSServer()
   {
      try {
         // getSelectedValuesList returns an empty list, not null, when nothing is selected. This
         // check therefore keeps the confirm dialog from appearing when there is nothing to
         // remove.
         if (lstDNSServers.getSelectedValuesList().toArray().length == 0) {
            return;
         }
         // Ask confirm
         if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                                       areYouSureToRemoveMsg,
                                       ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
            return;
         }
         // Runs only after the empty-selection check and a Yes answer, in that order.
         CommonUtils.removeSelectedFromList(lstDNSServers);
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Fills every display string and the pane size with built-in English defaults. Because the
    * fields are static, one call sets the text for every instance of the pane. Fields used here
    * but declared elsewhere in the class hierarchy get their text here as well.
    */
   private static void resourceDefaults()
   {
      // Default pane size: 610 wide by 520 high.
      rootPaneWidth = 610;
      rootPaneHeight = 520;

      addTxt = "Add";
      removeTxt = "Remove";
      autoConfTxt = "Auto";

      // The two address notes differ only in whether IPv6 is accepted. Use the IPv4 note only next
      // to fields that take IPv4 alone.
      ipv4IPv6AddrNote = "(IPv4 or IPv6 address)";
      
      ipv4AddrNote = "(IPv4 address)";
      
      unavailableText = "Unavailable";
      firewarePMTitle = "Fireware Policy Manager";
      columnIFInterface = "Interface";
      columnIFType = "Type";
      columnIFName = "Name (Alias)";
      columnIFIP = "IP Address";
      columnIFIP4 = "IPv4 Address";
      columnIFIP6 = "IPv6 Address";
      columnIFNICConfig = "NIC Config";
      columnIFGateway = "Gateway";
      labelModeText = "Configure Interfaces in";
      ckbTransparentModeText = "Drop-In mode";
      ckbBridgeModeText = "Bridge mode";
      ckbMixedModeText = "Mixed mode";

      btnEditMnemonic = '0';
      btnEditSysText = "Properties...";
      btnEditText = "Configure...";
      btnViewText = "View...";

      lblDefaultGatewayText = "Default Gateway:";
      interfaceText = "Interfaces";
      lblDomainText = "Domain Name:";
      lblDNSServersText = "DNS Servers:";
      lblWinsServersText = " WINS Servers:";
      dnsServersText = "DNS (Domain Name System) Servers";
      winsServersText = "WINS (Windows Internet Naming Service) Servers";
      winsDNSText = "WINS/DNS";
      dynamicText = "Dynamic DNS";
      multiWANText = "Multi-WAN";
      // Shown as HTML, so "Configure" is bold and the text wraps to the label width.
      selectIntToEditText1 = "<html>Select the interface you want to edit, then click "
         + "<b>Configure</b>. You must configure an external "
         + "interface for your XTM device to operate correctly.</html>";

      // Each ToolTipText1 to ToolTipText3 explains the reason in the matching
      // ckbTransparentModeText1 to ckbTransparentModeText3 label. Change a pair together.
      ckbTransparentModeToolTipText1 = "Enable at least one interface to allow Drop-in mode configuration.";
      ckbTransparentModeText1 = "Drop-In mode (Disabled when all interfaces are disabled)";

      ckbTransparentModeToolTipText2 = "Set only one interface as 'External' to enable Drop-in mode configuration.";
      ckbTransparentModeText2 = "Drop-In mode (Disabled when Multi-WAN is configured)";

      ckbTransparentModeToolTipText3 = "Cannot enable Drop-in mode when interface 1 is configured for HA.";
      ckbTransparentModeText3 = "Drop-In mode (Disabled when FireCluster is enabled)";

      // This is the plain label. The numbered variants around it carry the reason Drop-In mode is
      // disabled.
      ckbTransparentModeText4 = "Drop-In mode";

      ckbBrigeVlanIdText = "Allow VLAN tag for management access with VLAN ID";

      ckbTransparentModeText5 = "Drop-In mode (Disabled when FireCluster Active/Active is configured)";

      ckbTransparentModeText6 = "Drop-In mode (Disabled when dynamic routes are defined)";

      ckbBridgeModeText1 = "Bridge mode (Disabled when all interfaces are disabled)";
      ckbBridgeModeText2 = "Bridge mode (Disabled when Multi-WAN is configured)";
      ckbBridgeModeText3 = "Bridge mode (Disabled when FireCluster is enabled)";
      // This is the plain Bridge mode label. Texts 1 to 3 and 5 to 8 each name a condition that
      // disables the option.
      ckbBridgeModeText4 = "Bridge mode";
      ckbBridgeModeText5 = "Bridge mode (Disable when static/dynamic NAT is defined)";
      ckbBridgeModeText6 = "Bridge mode (Disable when static/dynamic routes are defined)";
      ckbBridgeModeText7 = "Bridge mode (Disable when Modem is enabled)";

      intfSpeedAutoNegotiateLbl = "Auto Negotiate";

      identicalIPAddressMsg = "The Interface IP address and default gateway cannot be identical.";
      defGatewayIsNetworkAddressMsg = "The default gateway you entered is a network address. Please enter a valid IP address.";
      defGatewayIPExtSubnetMsg = "The default gateway must be an IP address within the external subnet.";
      // {0} and {1} both identify the interface, one value per slot, in the order the caller
      // supplies.
      defGatewayIPIntSubnetMsg = "The default gateway of interface {0} (interface {1}) must be an IP address within the interface's subnet.";
      errNoVLANDefinedMsg = "The interface {0} is VLAN type but has no VLAN defined.";
      errNoBridgeDefinedMsg = "The interface {0} is Bridge type but has not defined any bridge member.";
      errNoLADefinedMsg = "The interface {0} is Link Aggregation type but has not defined any member.";
      // Both messages span two lines. Keep the "\n" where it is, because the second line names the
      // interfaces.
      intWithIPOnSameSubnetMsg = "Cannot configure interfaces with IPs on the same subnet. \n"
         + "Interfaces {0} and {1} are on the same subnet.";
      samePrimaryIPOfIntMsg = "Interface {0} primary IP '{1}' is the same as the primary or secondary IP of interface {2}.";
      // In MessageFormat-style patterns a lone apostrophe starts quoted text, so a literal
      // apostrophe is written ''. Keep the doubled quotes when editing these messages, or the {n}
      // inside them will not be filled.
      intSecondaryNetworkSystemIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be the same as the system IP.";
      intSecondaryNetworkSystemSameIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be on the same subnet as the system IP.";
      intDHCPStartIPSameMsg = "Interface {0} DHCP starting IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";
      intDHCPStartIPCantBelongToDropInMsg = "Interface {0} DHCP starting IP ''{1}'' cannot belong to the Drop-in Network.";
      intDHCPEndIPSameMsg = "Interface {0} DHCP ending IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";
      intDHCPEndIPCantBelongToDropInMsg = "Interface {0} DHCP ending IP ''{1}'' cannot belong to the Drop-in Network.";
      secondaryNetMsg = "a secondary network";
      primarySecondaryNetMsg = "the primary or a secondary network";
      // {3} fits the wording in secondaryNetMsg or primarySecondaryNetMsg, so the last sentence
      // reads "must belong to a secondary network" or "must belong to the primary or a secondary
      // network".
      invalidDHCPServerIPRangeMsg = "Interface {0} DHCP starting IP {1} and ending IP {2} is not a " + 
          "valid DHCP server IP range.\nAll ranges per interface must belong to {3}.";
      haStaticIPMsg = "When high availability is enabled, external interface {0} "
         + "must have static IP or PPPoE.";
      remoteUserPPTPMsg = "When Remote User using PPTP is enabled, there must be "
         + "at least one external interface.";
      replaceHostEntryMsg = "Related Host entry {0} will be replaced by {1}";
      infoText = "Info";
      defGatewayAddedToHostListMsg = "Default gateway {0} will be added to Related Host list automatically";

      // These four messages share one layout: {0} is the secondary IP, {1} is its interface, and
      // {2} is the interface it clashes with.
      secondaryPrimaryIPSameForInterfaceMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is the same as the primary IP address for interface, {2}";
      secondaryIPHasSameSubnetMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is from the same subnet as the primary IP for interface, {2}";
      secondaryIPSameMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is the same as the secondary IP for interface, {2}";
      secondaryIPFromSameSubnetMsg = "The secondary IP, {0} for interface, {1}\n"
         + "is from the same subnet as the secondary IP for interface, {2}";

      missingPhyIntMsg = "Missing physical interface for interface {0}.";
      interfaceNameEmptyMsg = "Interface {0} name is empty.";
      interfaceInvalidIPMsg = "Interface {0} has invalid IP.";

      missingDHCPServerForIntMsg = "Missing DHCP server object for interface {0}.";
      intHasInvalidDHCPAddressPoolMsg = "Interface {0} has invalid IP in its DHCP server address pool range.";
      intHasInvalidStartIPInDHCPMsg = "Interface {0} has invalid starting IP in its DHCP server address pool range.";
      intHasInvalidEndIPInDHCPMsg = "Interface {0} has invalid ending IP in its DHCP server address pool range.";
      intHasInvalidRemoteDHCPIPMsg = "Interface {0} has invalid remote DHCP server IP.";

      missingExtInterfaceMsg = "Missing external interface for interface {0}.";
      intHasInvalidStaticIpMsg = "Interface {0} has invalid static IP.";
      intHasInvalidDefGatewayIPMsg = "Interface {0} has invalid default gateway IP.";
      intStaticAndDefGatewayIPSameMsg = "Interface {0} static IP and default gateway IP are identical.";

      missingPPPoEForIntMsg = "Missing PPPoE object for Interface {0}.";
      intHasInvalidPPPoEIPMsg = "Interface {0} has invalid PPPoE IP address.";
      intHasEmptyUserNameMsg = "Interface {0} has empty user name.";
      intHasEmptyPwdMsg = "Interface {0} has empty user password.";
      intHasUnknownTypeMsg = "Interface {0} has unknown type {1}.";

      invalidGatewayIPMsg = "Invalid gateway IP.";
      invalidDefGatewayIPMsg = "Invalid default gateway IP.";
      invalidDNSServerIP = "Invalid DNS server IP.";
      invalidWINSServerIP = "Invalid WINS server IP.";
      // These three patterns end in a yes/no question, so they fit a confirm dialog. {0} is the
      // list of interfaces, one per line.
      vlanIntHasNoMember = "The following VLAN interfaces have no members: \n"
         + "{0}\n"
         + "If you continue, these VLANs will be removed.\n\n"
         + "Do you want to delete them?";
      bridgeIntHasNoMember = "The following Bridge interfaces have no members: \n"
         + "{0}\n"
         + "If you continue, these Bridges will be removed.\n\n"
         + "Do you want to delete them?";
      laIntHasNoMember = "The following Link Aggregation interfaces have no members: \n"
         + "{0}\n"
         + "If you continue, these Link Aggregation interfaces will be removed.\n\n"
         + "Do you want to delete them?";

      interfaceMsg = "interface";
      hasText = "has";
      sText = "s";
      haveText = "have";
      // The pieces interfaceMsg, sText, hasText and haveText fit the {0} and {2} slots here, so
      // one pattern serves both singular and plural wording, such as "interface ... has" or
      // "interfaces ... have".
      changedExtToNonExtMsg = "The following {0}:\n"
         + "{1}\n"
         + "{2} changed from external to non-external.\n"
         + "Any tunnel route of a BOVPN tunnel or policy containing one of these interfaces will be removed "
         + "from the policy or tunnel. Do you want to proceed?";
      warnText = "Warn";

      failToUpdateDBForSysParamsMsg = "Fail to update database for system parameters (default gateways).";
      failToUpdateDBForIntMsg = "Fail to update database for interface {0}.";
      invalidSystemIP = "Invalid system IP.";
      // policiesMsg1, policiesMsg2 and policiesMsg3 are fragments. policiesMsg2 ends mid-sentence
      // and policiesMsg3 completes it, so their order matters when they are joined.
      policiesMsg1 = "Policies whose static NAT and server load balancing entries were removed,";
      policiesMsg2 = "Policies that were left with empty From or To field. "
         + "Please correct the following policies, \n";
      policiesMsg3 = "by adding addresses to their empty From or To fields.";
      relatedHostNotInSameSubnetMsg = "Related Host {0} is not in the same subnet as the system IP \n"
         + "or in the Static MAC/IP Adress Binding of any interface.";
      errInVerifyingHostIPMsg = "Error in verifying Related Host IP: ";
      relatedHostCantBeSameAsSystemIPMsg = "Related Host {0} cannot be the same as the system IP.";

      oneExtIntInDropInModeMsg = "In Drop-in mode, you can only specify one External interface.";
      intOneMustAlwaysBeEnabledMsg = "In Drop-in mode, interface 1 must always be enabled.";
      oneIntMustBeEnabledInDropInModeMsg = "In Drop-in mode, at least one interface must be enabled.";
      specifyFourExtInterfacesMsg = "You can specify at most four external interfaces.";
      // This ends in a blank line and doYouWantMsg begins with ".\n", so text placed between the
      // two reads as a list closed by a full stop and then the question.
      multiWANMsg = "Multi-WAN is not enabled.\n"
         + "As a result, the policy routing of the following policies will be disabled.\n\n";
      doYouWantMsg = ".\n"
         + "Do you want to proceed with the save?\n";
      // {0} fits pingText or tcpText, naming how the link is monitored. {1} is the monitor address
      // and {2} is the interface.
      linkMonitorIPCantBeSameAsPrimaryIP = "The link monitor by {0} IP address, {1} can't be \n"
         + "the same as the primary IP for the interface, {2}";

      monitorInterfaceLinkMsg = "To monitor interface link status by domain name, you must have DNS configured.";
      pingText = "Ping";
      tcpText = "TCP";
      pppoeDHCPForExtIntMsg = "* PPPoE or DHCP (client) for an External interface,\n";
      foundIntConfiguredAsVLANMsg = "* Have found interface that is configured as VLAN,\n";
      foundIntConfiguredAsBridgeMsg = "* Have found interface that is configured as a Bridge,\n";
      foundIntConfiguredAsLAMsg = "* Have found interface that is configured as Link Aggregation,\n";
      foundIntConfiguredAsSecPPPoEMsg = "* Have found interface that is configured as Secondary PPPoE,\n";

      // {0} takes the bullet lines below (pppoeDHCPForExtIntMsg and the foundIntConfigured
      // messages). Each one ends in ",\n", so any number of them can be joined and still lead into
      // "and they will be disabled".
      unsupportedFeturesInDropInModeMsg = "The following features are not supported in Drop-in mode, \n"
         + "{0} and they will be disabled in the configuration. Do you want to continue?";
      unsupportedFeaturesText = "Unsupported features";

      // fullText and halfText sit beside intfSpeedAutoNegotiateLbl as the link speed and duplex
      // choices.
      fullText = "Full";
      halfText = "Half";
      autoHostMappingDisabledByDefault = "For security reason, the Automatic Host Mapping of an External interface "
         + "will be set to disabled by default.";

      nameCantBeBlankOrEmptyMsg = "Name cannot be blank or empty.";
      nameCantExceedCharsMsg = "Name cannot exceed {0} characters.";
      nameConflictsWithIntMsg = "Name conflicts with that of interface {0}.";
      nameConflictsWithExistingIntGrpMsg = "Name conflicts with that of an existing interface group.";
      enterValidIPMsg = "Please enter a valid IP.";
      ipConflictsWithIntMsg = "IP conflicts with that of interface {0}.";
      vlanText = "VLAN";
      bridgeText = "Bridge";
      laText = "Link Aggregation";

      enableServerLabelText = "Use DHCP Server";
      enableRelayLabelText = "Use DHCP Relay";

      disablePolicyBasedStaticNAT = "Found policy with static NAT and Inbound Server Load Balancing addresses.\n"
         + "If you configure the device in Bridge mode, these addresses will be removed from policies.\n\n"
         + "Do you still want to continue?";
      dnsServerFormatMsg = "Invalid DNS server IP address.\n{0}";
      invalidIPv4FormatMsg = "An IPv4 address must use this format: n.n.n.n.";
      areYouSureToRemoveMsg = "Are you sure you want to remove?";
      sslvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with SSL primary and backup IP addresses "
         + "must match external IP addresses in the network configuration.\n"
         + "Review and correct the Mobile VPN with SSL settings.";
      muvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with IPSec primary and backup IP addresses "
         + "must match external IP addresses in the network configuration.\n"
         + "Review and correct the following Mobile VPN with IPSec groups,";
      // The doubled quotes make the text appear as 'VLAN ID' followed by the value in {0}.
      vlanIdMsg = "''VLAN ID'' {0}";
      ckbBridgeModeText8 = "Bridge mode (Disabled when Mobile VPN with SSL is enabled)";
      ckbTransparentModeText7 = "Drop-In mode (Disabled when Mobile VPN with SSL is configured to bridge VPN traffic)";
      ckbTransparentModeText8 = "Drop-In mode (Disabled when wireless is enabled)";

      // These strings start with <html> so Swing renders them as HTML. <br> is the line break
      // there, and "\n" is not.
      fireClusterRemoveMgmtIPv6Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. If you select "
         + "Drop-in Mode, the IPv6 management addresses configured for the FireCluster will be removed.<br>Do you want to continue?</html>";
      fireClusterNeedMgmtIPv4Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. Before you can use "
         + "Drop-in Mode, you must configure the FireCluster with IPv4 management addresses.</html>";
      disableDynamicRoutingMsg = "<html>Dynamic Routing is not supported in Drop-in Mode. If you select Drop-in Mode, "
         + "the Dynamic Routing will be disabled.<br>Do you want to continue?</html>";
      configureDNSForFQDNMsg = "FQDN is configured. You must have DNS servers configured to use FQDN.";
   }

  
    /**
     * Initialize the localization of this module With resources
     */
    private static void initLocalization()
    {
        // The whole load runs inside one try block. The first lookup that throws ends the load:
        // fields assigned before it keep their new values, and every field after it keeps its old
        // value. Moving a lookup earlier or later in this list changes whether it survives a
        // failure in another lookup.
        try {
            // The result is an Integer so that a missing size can be seen as null. Assigning null
            // straight to the int field would throw on unboxing and end the whole load. The check
            // also keeps the old size when the key is absent.
            Integer rootPaneWidthRes = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.width");
            if( rootPaneWidthRes != null )
                rootPaneWidth = rootPaneWidthRes;
            
            // Same rule as the width: a null result leaves rootPaneHeight unchanged. The int is
            // never unboxed from null.
            Integer rootPaneHeightRes = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.height");
            if( rootPaneHeightRes != null )
                rootPaneHeight = rootPaneHeightRes;
            
            // Every lookup below follows one pattern. A null result leaves the field untouched, so
            // a value loaded earlier is never replaced by null. Keys with a "ui." or "msg." prefix
            // are looked up without the NetworkPropPane prefix.
            String addTxtRes = LocalizeUtils.getResStr(res, "ui.addTxt");
            if( addTxtRes != null )
                addTxt = addTxtRes;
            
            String removeTxtRes = LocalizeUtils.getResStr(res, "ui.removeTxt");
            if( removeTxtRes != null )
                removeTxt = removeTxtRes;
            
            String autoConfTxtRes = LocalizeUtils.getResStr(res, "ui.autoConfTxt");
            if( autoConfTxtRes != null )
                autoConfTxt = autoConfTxtRes;
            
            // Two separate address notes are kept: one keyed for IPv4 and IPv6, one for IPv4 only.
            // They are loaded independently, so either can be present without the other.
            String ipv4IPv6AddrNoteRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipv4IPv6AddrNote");
            if( ipv4IPv6AddrNoteRes != null )
                ipv4IPv6AddrNote = ipv4IPv6AddrNoteRes;
            
            String ipv4AddrNoteRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipv4AddrNote");
            if( ipv4AddrNoteRes != null )
                ipv4AddrNote = ipv4AddrNoteRes;
            
            // The column header for the interface is read from a shared "ui." key, not a
            // NetworkPropPane key.
            String columnIFInterfaceRes = LocalizeUtils.getResStr(res, "ui.columnIFInterface");
            if( columnIFInterfaceRes != null )
                columnIFInterface = columnIFInterfaceRes;
            
            String firewarePMTitleRes = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
            if( firewarePMTitleRes != null )
                firewarePMTitle = firewarePMTitleRes;
            
            String columnIFTypeRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFType");
            if( columnIFTypeRes != null )
                columnIFType = columnIFTypeRes;
            
            String columnIFNameRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFName");
            if( columnIFNameRes != null )
                columnIFName = columnIFNameRes;
            
            // The field name does not match the key. columnIFIP reads ui.ipAddressText, and the
            // IPv4 and IPv6 variants below read ui.ip4AddressText and ui.ip6AddressText.
            String columnIFIPRes = LocalizeUtils.getResStr(res, "ui.ipAddressText");
            if( columnIFIPRes != null )
                columnIFIP = columnIFIPRes;
            
            String columnIFIP4Res = LocalizeUtils.getResStr(res, "ui.ip4AddressText");
            if( columnIFIP4Res != null )
                columnIFIP4 = columnIFIP4Res;
            
            String columnIFIP6Res = LocalizeUtils.getResStr(res, "ui.ip6AddressText");
            if( columnIFIP6Res != null )
                columnIFIP6 = columnIFIP6Res;
            
            String columnIFNICConfigRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFNICConfig");
            if( columnIFNICConfigRes != null )
                columnIFNICConfig = columnIFNICConfigRes;
            
            String columnIFGatewayRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFGateway");
            if( columnIFGatewayRes != null )
                columnIFGateway = columnIFGatewayRes;
            
            // The field is labelModeText, but the key is NetworkPropPane.ui.modeText.
            String labelModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.modeText");
            if( labelModeTextRes != null )
                labelModeText = labelModeTextRes;
            
            String ckbTransparentModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText");
            if( ckbTransparentModeTextRes != null )
                ckbTransparentModeText = ckbTransparentModeTextRes;
            
            String ckbBridgeModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText");
            if( ckbBridgeModeTextRes != null )
                ckbBridgeModeText = ckbBridgeModeTextRes;
            
            String ckbMixedModeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbMixedModeText");
            if( ckbMixedModeTextRes != null )
                ckbMixedModeText = ckbMixedModeTextRes;
            
            // Only the first character of the resource string becomes the mnemonic, and anything
            // after it is ignored. For example, "Edit" gives 'E'. An empty string makes charAt(0)
            // throw StringIndexOutOfBoundsException, which ends the load here. Every later lookup
            // in this method is then skipped.
            String btnEditMnemonicRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.btnEditMnemonic");
            if( btnEditMnemonicRes != null )
                btnEditMnemonic = btnEditMnemonicRes.charAt(0);
            
            // The field is btnEditSysText, but the key is ui.btnDropInPropertiesText.
            String btnEditSysTextRes = LocalizeUtils.getResStr(res, "ui.btnDropInPropertiesText");
            if( btnEditSysTextRes != null )
                btnEditSysText = btnEditSysTextRes;
            
            // The field is btnEditText, but the key is ui.btnConfigureText.
            String btnEditTextRes = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
            if( btnEditTextRes != null )
                btnEditText = btnEditTextRes;
            
            String btnViewTextRes = LocalizeUtils.getResStr(res, "ui.btnViewText");
            if( btnViewTextRes != null )
                btnViewText = btnViewTextRes;
            
            String lblDefaultGatewayTextRes = LocalizeUtils.getResStr(res, "ui.lblDefaultGatewayText");
            if( lblDefaultGatewayTextRes != null )
                lblDefaultGatewayText = lblDefaultGatewayTextRes;
            
            String interfaceTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.interfaceText");
            if( interfaceTextRes != null )
                interfaceText = interfaceTextRes;
            
            String lblDomainTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblDomainText");
            if( lblDomainTextRes != null )
                lblDomainText = lblDomainTextRes;
            
            String lblDNSServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblDNSServersText");
            if( lblDNSServersTextRes != null )
                lblDNSServersText = lblDNSServersTextRes;
            
            String lblWinsServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblWinsServersText");
            if( lblWinsServersTextRes != null )
                lblWinsServersText = lblWinsServersTextRes;
            
            String dnsServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.dnsServersText");
            if( dnsServersTextRes != null )
                dnsServersText = dnsServersTextRes;
            
            String winsServersTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.winsServersText");
            if( winsServersTextRes != null )
                winsServersText = winsServersTextRes;
            
            String winsDNSTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.winsDNSText");
            if( winsDNSTextRes != null )
                winsDNSText = winsDNSTextRes;
            
            // The field is dynamicText, but the key is ui.dynamicDnsCol.
            String dynamicTextRes = LocalizeUtils.getResStr(res, "ui.dynamicDnsCol");
            if( dynamicTextRes != null )
                dynamicText = dynamicTextRes;
            
            String multiWANTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.multiWANText");
            if( multiWANTextRes != null )
                multiWANText = multiWANTextRes;
            
            String selectIntToEditText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.selectIntToEditText1");
            if( selectIntToEditText1Res != null )
                selectIntToEditText1 = selectIntToEditText1Res;
            
            // The tooltip and label texts are numbered in pairs or series under separate keys.
            // Each number is loaded on its own, so a missing number leaves only that one field
            // unset.
            String ckbTransparentModeToolTipText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText1");
            if( ckbTransparentModeToolTipText1Res != null )
                ckbTransparentModeToolTipText1 = ckbTransparentModeToolTipText1Res;
            
            String ckbTransparentModeText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText1");
            if( ckbTransparentModeText1Res != null )
                ckbTransparentModeText1 = ckbTransparentModeText1Res;
            
            String ckbTransparentModeToolTipText2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText2");
            if( ckbTransparentModeToolTipText2Res != null )
                ckbTransparentModeToolTipText2 = ckbTransparentModeToolTipText2Res;
            
            String ckbTransparentModeText2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText2");
            if( ckbTransparentModeText2Res != null )
                ckbTransparentModeText2 = ckbTransparentModeText2Res;
            
            String ckbTransparentModeToolTipText3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText3");
            if( ckbTransparentModeToolTipText3Res != null )
                ckbTransparentModeToolTipText3 = ckbTransparentModeToolTipText3Res;
            
            String ckbTransparentModeText3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText3");
            if( ckbTransparentModeText3Res != null )
                ckbTransparentModeText3 = ckbTransparentModeText3Res;
            
            String ckbTransparentModeText4Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText4");
            if( ckbTransparentModeText4Res != null )
                ckbTransparentModeText4 = ckbTransparentModeText4Res;
            
            // Both the key and the field are spelled "Brige". A rename has to change the field and
            // the resource key together.
            String ckbBrigeVlanIdTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBrigeVlanIdText");
            if( ckbBrigeVlanIdTextRes != null )
                ckbBrigeVlanIdText = ckbBrigeVlanIdTextRes;
            
            String ckbBridgeModeText1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText1");
            if( ckbBridgeModeText1Res != null )
                ckbBridgeModeText1 = ckbBridgeModeText1Res;
            
            String ckbBridgeModeText2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText2");
            if( ckbBridgeModeText2Res != null )
                ckbBridgeModeText2 = ckbBridgeModeText2Res;
            
            String ckbBridgeModeText3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText3");
            if( ckbBridgeModeText3Res != null )
                ckbBridgeModeText3 = ckbBridgeModeText3Res;
            
            String ckbBridgeModeText4Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText4");
            if( ckbBridgeModeText4Res != null )
                ckbBridgeModeText4 = ckbBridgeModeText4Res;    
            
            String ckbBridgeModeText5Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText5");
            if( ckbBridgeModeText5Res != null )
                ckbBridgeModeText5 = ckbBridgeModeText5Res;
            
            String ckbBridgeModeText6Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText6");
            if( ckbBridgeModeText6Res != null )
                ckbBridgeModeText6 = ckbBridgeModeText6Res; 
            
            String ckbBridgeModeText7Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText7");
            if( ckbBridgeModeText7Res != null )
                ckbBridgeModeText7 = ckbBridgeModeText7Res;
            
            String intfSpeedAutoNegotiateLblRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.intfSpeedAutoNegotiateLbl");
            if( intfSpeedAutoNegotiateLblRes != null )
                intfSpeedAutoNegotiateLbl = intfSpeedAutoNegotiateLblRes;
            
            // The message texts start here. Most use the NetworkPropPane.msg prefix, and a few use
            // the shared "msg." prefix. Keep the prefix exact when adding a key, because a key
            // under the wrong prefix is just a missed lookup that leaves the field unchanged.
            String identicalIPAddressMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.identicalIPAddressMsg");
            if( identicalIPAddressMsgRes != null )
                identicalIPAddressMsg = identicalIPAddressMsgRes; 
            
            // This and the next lookup use the shared "msg." prefix. defGatewayIPIntSubnetMsg,
            // right after them, uses the NetworkPropPane prefix.
            String defGatewayIsNetworkAddressMsgRes = LocalizeUtils.getResStr(res, "msg.defGatewayIsNetworkAddressMsg");
            if( defGatewayIsNetworkAddressMsgRes != null )
                defGatewayIsNetworkAddressMsg = defGatewayIsNetworkAddressMsgRes; 
            
            String defGatewayIPExtSubnetMsgRes = LocalizeUtils.getResStr(res, "msg.defGatewayIPExtSubnetMsg");
            if( defGatewayIPExtSubnetMsgRes != null )
                defGatewayIPExtSubnetMsg = defGatewayIPExtSubnetMsgRes; 
            
            String defGatewayIPIntSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayIPIntSubnetMsg");
            if( defGatewayIPIntSubnetMsgRes != null )
                defGatewayIPIntSubnetMsg = defGatewayIPIntSubnetMsgRes; 
            
            String errNoVLANDefinedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoVLANDefinedMsg");
            if( errNoVLANDefinedMsgRes != null )
                errNoVLANDefinedMsg = errNoVLANDefinedMsgRes; 
            
            String errNoBridgeDefinedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoBridgeDefinedMsg");
            if( errNoBridgeDefinedMsgRes != null )
                errNoBridgeDefinedMsg = errNoBridgeDefinedMsgRes; 
            
            String errNoLADefinedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoLADefinedMsg");
            if( errNoLADefinedMsgRes != null )
                errNoLADefinedMsg = errNoLADefinedMsgRes; 
            
            String intWithIPOnSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intWithIPOnSameSubnetMsg");
            if( intWithIPOnSameSubnetMsgRes != null )
                intWithIPOnSameSubnetMsg = intWithIPOnSameSubnetMsgRes; 
            
            String samePrimaryIPOfIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.samePrimaryIPOfIntMsg");
            if( samePrimaryIPOfIntMsgRes != null )
                samePrimaryIPOfIntMsg = samePrimaryIPOfIntMsgRes; 
            
            String intSecondaryNetworkSystemIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemIPMsg");
            if( intSecondaryNetworkSystemIPMsgRes != null )
                intSecondaryNetworkSystemIPMsg = intSecondaryNetworkSystemIPMsgRes; 
            
            String intSecondaryNetworkSystemSameIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemSameIPMsg");
            if( intSecondaryNetworkSystemSameIPMsgRes != null )
                intSecondaryNetworkSystemSameIPMsg = intSecondaryNetworkSystemSameIPMsgRes; 
            
            String intDHCPStartIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPSameMsg");
            if( intDHCPStartIPSameMsgRes != null )
                intDHCPStartIPSameMsg = intDHCPStartIPSameMsgRes; 
            
            String intDHCPStartIPCantBelongToDropInMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPCantBelongToDropInMsg");
            if( intDHCPStartIPCantBelongToDropInMsgRes != null )
                intDHCPStartIPCantBelongToDropInMsg = intDHCPStartIPCantBelongToDropInMsgRes; 
            
            String intDHCPEndIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPSameMsg");
            if( intDHCPEndIPSameMsgRes != null )
                intDHCPEndIPSameMsg = intDHCPEndIPSameMsgRes; 
            
            String intDHCPEndIPCantBelongToDropInMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPCantBelongToDropInMsg");
            if( intDHCPEndIPCantBelongToDropInMsgRes != null )
                intDHCPEndIPCantBelongToDropInMsg = intDHCPEndIPCantBelongToDropInMsgRes; 
            
            // secondaryNetMsg uses the shared "msg." prefix. primarySecondaryNetMsg, next, does
            // not.
            String secondaryNetMsgRes = LocalizeUtils.getResStr(res, "msg.secondaryNetMsg");
            if( secondaryNetMsgRes != null )
                secondaryNetMsg = secondaryNetMsgRes; 
            
            String primarySecondaryNetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.primarySecondaryNetMsg");
            if( primarySecondaryNetMsgRes != null )
                primarySecondaryNetMsg = primarySecondaryNetMsgRes; 
            
            String invalidDHCPServerIPRangeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDHCPServerIPRangeMsg");
            if( invalidDHCPServerIPRangeMsgRes != null )
                invalidDHCPServerIPRangeMsg = invalidDHCPServerIPRangeMsgRes;
            
            // The field is warnText, but the key is ui.warnTitle. It sits among the message
            // lookups but uses the "ui." prefix.
            String warnTextRes = LocalizeUtils.getResStr(res, "ui.warnTitle");
            if( warnTextRes != null )
                warnText = warnTextRes; 
            
            String failToUpdateDBForSysParamsMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForSysParamsMsg");
            if( failToUpdateDBForSysParamsMsgRes != null )
                failToUpdateDBForSysParamsMsg = failToUpdateDBForSysParamsMsgRes;
            
            String failToUpdateDBForIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForIntMsg");
            if( failToUpdateDBForIntMsgRes != null )
                failToUpdateDBForIntMsg = failToUpdateDBForIntMsgRes;
            
            // haveText, sText, hasText and interfaceMsg are loaded as separate strings under their
            // own keys. Each can be missing on its own.
            String haveTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haveText");
            if( haveTextRes != null )
                haveText = haveTextRes;
            
            String changedExtToNonExtMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.changedExtToNonExtMsg");
            if( changedExtToNonExtMsgRes != null )
                changedExtToNonExtMsg = changedExtToNonExtMsgRes;
            
            String sTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sText");
            if( sTextRes != null )
                sText = sTextRes;
            
            String hasTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.hasText");
            if( hasTextRes != null )
                hasText = hasTextRes;
            
            String interfaceMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceMsg");
            if( interfaceMsgRes != null )
                interfaceMsg = interfaceMsgRes;
            
            String vlanIntHasNoMemberRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIntHasNoMember");
            if( vlanIntHasNoMemberRes != null )
                vlanIntHasNoMember = vlanIntHasNoMemberRes;
            
            String bridgeIntHasNoMemberRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bridgeIntHasNoMember");
            if( bridgeIntHasNoMemberRes != null )
                bridgeIntHasNoMember = bridgeIntHasNoMemberRes;
            
            String laIntHasNoMemberRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.laIntHasNoMember");
            if( laIntHasNoMemberRes != null )
                laIntHasNoMember = laIntHasNoMemberRes;
            
            String invalidWINSServerIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidWINSServerIP");
            if( invalidWINSServerIPRes != null )
                invalidWINSServerIP = invalidWINSServerIPRes;
            
            String invalidDNSServerIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDNSServerIP");
            if( invalidDNSServerIPRes != null )
                invalidDNSServerIP = invalidDNSServerIPRes;
            
            String invalidDefGatewayIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDefGatewayIPMsg");
            if( invalidDefGatewayIPMsgRes != null )
                invalidDefGatewayIPMsg = invalidDefGatewayIPMsgRes;
            
            String invalidGatewayIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidGatewayIPMsg");
            if( invalidGatewayIPMsgRes != null )
                invalidGatewayIPMsg = invalidGatewayIPMsgRes;
            
            String intHasUnknownTypeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasUnknownTypeMsg");
            if( intHasUnknownTypeMsgRes != null )
                intHasUnknownTypeMsg = intHasUnknownTypeMsgRes;
            
            String intHasEmptyPwdMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyPwdMsg");
            if( intHasEmptyPwdMsgRes != null )
                intHasEmptyPwdMsg = intHasEmptyPwdMsgRes;
            
            String intHasEmptyUserNameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyUserNameMsg");
            if( intHasEmptyUserNameMsgRes != null )
                intHasEmptyUserNameMsg = intHasEmptyUserNameMsgRes;
            
            String intHasInvalidPPPoEIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidPPPoEIPMsg");
            if( intHasInvalidPPPoEIPMsgRes != null )
                intHasInvalidPPPoEIPMsg = intHasInvalidPPPoEIPMsgRes;
            
            String missingPPPoEForIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPPPoEForIntMsg");
            if( missingPPPoEForIntMsgRes != null )
                missingPPPoEForIntMsg = missingPPPoEForIntMsgRes;
            
            String intStaticAndDefGatewayIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intStaticAndDefGatewayIPSameMsg");
            if( intStaticAndDefGatewayIPSameMsgRes != null )
                intStaticAndDefGatewayIPSameMsg = intStaticAndDefGatewayIPSameMsgRes;
            
            String intHasInvalidDefGatewayIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDefGatewayIPMsg");
            if( intHasInvalidDefGatewayIPMsgRes != null )
                intHasInvalidDefGatewayIPMsg = intHasInvalidDefGatewayIPMsgRes;
            
            String intHasInvalidStaticIpMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStaticIpMsg");
            if( intHasInvalidStaticIpMsgRes != null )
                intHasInvalidStaticIpMsg = intHasInvalidStaticIpMsgRes;
            
            String missingExtInterfaceMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingExtInterfaceMsg");
            if( missingExtInterfaceMsgRes != null )
                missingExtInterfaceMsg = missingExtInterfaceMsgRes;
            
            String intHasInvalidRemoteDHCPIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidRemoteDHCPIPMsg");
            if( intHasInvalidRemoteDHCPIPMsgRes != null )
                intHasInvalidRemoteDHCPIPMsg = intHasInvalidRemoteDHCPIPMsgRes;
            
            String intHasInvalidEndIPInDHCPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidEndIPInDHCPMsg");
            if( intHasInvalidEndIPInDHCPMsgRes != null )
                intHasInvalidEndIPInDHCPMsg = intHasInvalidEndIPInDHCPMsgRes;
            
            String intHasInvalidStartIPInDHCPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStartIPInDHCPMsg");
            if( intHasInvalidStartIPInDHCPMsgRes != null )
                intHasInvalidStartIPInDHCPMsg = intHasInvalidStartIPInDHCPMsgRes;
            
            String intHasInvalidDHCPAddressPoolMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDHCPAddressPoolMsg");
            if( intHasInvalidDHCPAddressPoolMsgRes != null )
                intHasInvalidDHCPAddressPoolMsg = intHasInvalidDHCPAddressPoolMsgRes;
            
            String missingDHCPServerForIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingDHCPServerForIntMsg");
            if( missingDHCPServerForIntMsgRes != null )
                missingDHCPServerForIntMsg = missingDHCPServerForIntMsgRes;
            
            String interfaceInvalidIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceInvalidIPMsg");
            if( interfaceInvalidIPMsgRes != null )
                interfaceInvalidIPMsg = interfaceInvalidIPMsgRes;
            
            String interfaceNameEmptyMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceNameEmptyMsg");
            if( interfaceNameEmptyMsgRes != null )
                interfaceNameEmptyMsg = interfaceNameEmptyMsgRes;
            
            String missingPhyIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPhyIntMsg");
            if( missingPhyIntMsgRes != null )
                missingPhyIntMsg = missingPhyIntMsgRes;
            
            String secondaryIPFromSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPFromSameSubnetMsg");
            if( secondaryIPFromSameSubnetMsgRes != null )
                secondaryIPFromSameSubnetMsg = secondaryIPFromSameSubnetMsgRes;
            
            String secondaryIPSameMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPSameMsg");
            if( secondaryIPSameMsgRes != null )
                secondaryIPSameMsg = secondaryIPSameMsgRes;
            
            String secondaryIPHasSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPHasSameSubnetMsg");
            if( secondaryIPHasSameSubnetMsgRes != null )
                secondaryIPHasSameSubnetMsg = secondaryIPHasSameSubnetMsgRes;
            
            String secondaryPrimaryIPSameForInterfaceMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryPrimaryIPSameForInterfaceMsg");
            if( secondaryPrimaryIPSameForInterfaceMsgRes != null )
                secondaryPrimaryIPSameForInterfaceMsg = secondaryPrimaryIPSameForInterfaceMsgRes;
            
            String defGatewayAddedToHostListMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayAddedToHostListMsg");
            if( defGatewayAddedToHostListMsgRes != null )
                defGatewayAddedToHostListMsg = defGatewayAddedToHostListMsgRes;
            
            String infoTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.infoText");
            if( infoTextRes != null )
                infoText = infoTextRes;
            
            String replaceHostEntryMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.replaceHostEntryMsg");
            if( replaceHostEntryMsgRes != null )
                replaceHostEntryMsg = replaceHostEntryMsgRes;
            
            String remoteUserPPTPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.remoteUserPPTPMsg");
            if( remoteUserPPTPMsgRes != null )
                remoteUserPPTPMsg = remoteUserPPTPMsgRes;
            
            // The field is haStaticIPMsg, but the key is NetworkPropPane.msg.haStaticIPorPPPoEMsg.
            String haStaticIPMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haStaticIPorPPPoEMsg");
            if( haStaticIPMsgRes != null )
                haStaticIPMsg = haStaticIPMsgRes;
            
            String invalidSystemIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidSystemIP");
            if( invalidSystemIPRes != null )
                invalidSystemIP = invalidSystemIPRes;
            
            String policiesMsg1Res = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg1");
            if( policiesMsg1Res != null )
                policiesMsg1 = policiesMsg1Res;
            
            String policiesMsg2Res = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg2");
            if( policiesMsg2Res != null )
                policiesMsg2 = policiesMsg2Res;
            
            String policiesMsg3Res = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg3");
            if( policiesMsg3Res != null )
                policiesMsg3 = policiesMsg3Res;
                      
            String relatedHostNotInSameSubnetMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.relatedHostNotInSameSubnetMsg");
            if( relatedHostNotInSameSubnetMsgRes != null )
                relatedHostNotInSameSubnetMsg = relatedHostNotInSameSubnetMsgRes;
            
            // This lookup and the three after it read shared "msg." keys, not NetworkPropPane
            // keys.
            String relatedHostCantBeSameAsSystemIPMsgRes = LocalizeUtils.getResStr(res, "msg.relatedHostCantBeSameAsSystemIPMsg");
            if( relatedHostCantBeSameAsSystemIPMsgRes != null )
                relatedHostCantBeSameAsSystemIPMsg = relatedHostCantBeSameAsSystemIPMsgRes;
            
            String oneExtIntInDropInModeMsgRes = LocalizeUtils.getResStr(res, "msg.oneExtIntInDropInModeMsg");
            if( oneExtIntInDropInModeMsgRes != null )
                oneExtIntInDropInModeMsg = oneExtIntInDropInModeMsgRes;
            
            String intOneMustAlwaysBeEnabledMsgRes = LocalizeUtils.getResStr(res, "msg.intOneMustAlwaysBeEnabledMsg");
            if( intOneMustAlwaysBeEnabledMsgRes != null )
                intOneMustAlwaysBeEnabledMsg = intOneMustAlwaysBeEnabledMsgRes;
            
            String oneIntMustBeEnabledInDropInModeMsgRes = LocalizeUtils.getResStr(res, "msg.oneIntMustBeEnabledInDropInModeMsg");
            if( oneIntMustBeEnabledInDropInModeMsgRes != null )
                oneIntMustBeEnabledInDropInModeMsg = oneIntMustBeEnabledInDropInModeMsgRes;
            
            String specifyFourExtInterfacesMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.specifyFourExtInterfacesMsg");
            if( specifyFourExtInterfacesMsgRes != null )
                specifyFourExtInterfacesMsg = specifyFourExtInterfacesMsgRes;
            
            String multiWANMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.multiWANMsg");
            if( multiWANMsgRes != null )
                multiWANMsg = multiWANMsgRes;
            
            String doYouWantMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.doYouWantMsg");
            if( doYouWantMsgRes != null )
                doYouWantMsg = doYouWantMsgRes;
            
            String linkMonitorIPCantBeSameAsPrimaryIPRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.linkMonitorIPCantBeSameAsPrimaryIP");
            if( linkMonitorIPCantBeSameAsPrimaryIPRes != null )
                linkMonitorIPCantBeSameAsPrimaryIP = linkMonitorIPCantBeSameAsPrimaryIPRes;
            
            // The ping and TCP labels come from shared "ui." keys.
            String pingTextRes = LocalizeUtils.getResStr(res, "ui.pingText");
            if( pingTextRes != null )
                pingText = pingTextRes;
            
            String tcpTextRes = LocalizeUtils.getResStr(res, "ui.tcpText");
            if( tcpTextRes != null )
                tcpText = tcpTextRes;
            
            String pppoeDHCPForExtIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.pppoeDHCPForExtIntMsg");
            if( pppoeDHCPForExtIntMsgRes != null )
                pppoeDHCPForExtIntMsg = pppoeDHCPForExtIntMsgRes;
            
            String foundIntConfiguredAsVLANMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsVLANMsg");
            if( foundIntConfiguredAsVLANMsgRes != null )
                foundIntConfiguredAsVLANMsg = foundIntConfiguredAsVLANMsgRes;
            
            String foundIntConfiguredAsBridgeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsBridgeMsg");
            if( foundIntConfiguredAsBridgeMsgRes != null )
                foundIntConfiguredAsBridgeMsg = foundIntConfiguredAsBridgeMsgRes;
            
            String foundIntConfiguredAsLAMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsLAMsg");
            if( foundIntConfiguredAsLAMsgRes != null )
                foundIntConfiguredAsLAMsg = foundIntConfiguredAsLAMsgRes;
            
            String foundIntConfiguredAsSecPPPoEMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsSecPPPoEMsg");
            if( foundIntConfiguredAsSecPPPoEMsgRes != null )
                foundIntConfiguredAsSecPPPoEMsg = foundIntConfiguredAsSecPPPoEMsgRes;
            
            String unsupportedFeturesInDropInModeMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeturesInDropInModeMsg");
            if( unsupportedFeturesInDropInModeMsgRes != null )
                unsupportedFeturesInDropInModeMsg = unsupportedFeturesInDropInModeMsgRes;
            
            String unsupportedFeaturesTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeaturesText");
            if( unsupportedFeaturesTextRes != null )
                unsupportedFeaturesText = unsupportedFeaturesTextRes;
            
            String fullTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.fullText");
            if( fullTextRes != null )
                fullText = fullTextRes;
            
            String halfTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.halfText");
            if( halfTextRes != null )
                halfText = halfTextRes;
            
            String autoHostMappingDisabledByDefaultRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.autoHostMappingDisabledByDefault");
            if( autoHostMappingDisabledByDefaultRes != null )
                autoHostMappingDisabledByDefault = autoHostMappingDisabledByDefaultRes;
            
            String nameCantBeBlankOrEmptyMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
            if( nameCantBeBlankOrEmptyMsgRes != null )
                nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgRes;
            
            // This reads the same key as the lookup just above into the same field. If the key
            // exists, the result is the value already assigned.
            String nameCantBeBlankOrEmptyMsgRes2 = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
            if( nameCantBeBlankOrEmptyMsgRes2 != null )
                nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgRes2;
            
            String nameConflictsWithIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameConflictsWithIntMsg");
            if( nameConflictsWithIntMsgRes != null )
                nameConflictsWithIntMsg = nameConflictsWithIntMsgRes;
            
            // The next three lookups read shared "msg." keys.
            String nameConflictsWithExistingIntGrpMsgRes = LocalizeUtils.getResStr(res, "msg.nameConflictsWithExistingIntGrpMsg");
            if( nameConflictsWithExistingIntGrpMsgRes != null )
                nameConflictsWithExistingIntGrpMsg = nameConflictsWithExistingIntGrpMsgRes;
            
            String nameCantExceedCharsMsgRes = LocalizeUtils.getResStr(res, "msg.nameCantExceedCharsMsg");
            if( nameCantExceedCharsMsgRes != null )
                nameCantExceedCharsMsg = nameCantExceedCharsMsgRes;
            
            String enterValidIPMsgRes = LocalizeUtils.getResStr(res, "msg.enterValidIPMsg");
            if( enterValidIPMsgRes != null )
                enterValidIPMsg = enterValidIPMsgRes;
            
            String ipConflictsWithIntMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.ipConflictsWithIntMsg");
            if( ipConflictsWithIntMsgRes != null )
                ipConflictsWithIntMsg = ipConflictsWithIntMsgRes;
            
            String unavailableTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unavailableText");
            if( unavailableTextRes != null )
                unavailableText = unavailableTextRes;
                        
            String vlanTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.vlanText");
            if( vlanTextRes != null )
                vlanText = vlanTextRes;
            
            String bridgeTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.bridgeText");
            if( bridgeTextRes != null )
                bridgeText = bridgeTextRes;
            
            String laTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.laText");
            if( laTextRes != null )
                laText = laTextRes;
            
            String enableServerLabelTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableServerLabelText");
            if( enableServerLabelTextRes != null )
                enableServerLabelText = enableServerLabelTextRes;
            
            String enableRelayLabelTextRes = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableRelayLabelText");
            if( enableRelayLabelTextRes != null )
                enableRelayLabelText = enableRelayLabelTextRes;
            
            String disablePolicyBasedStaticNATRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disablePolicyBasedStaticNAT");
            if( disablePolicyBasedStaticNATRes != null )
            	disablePolicyBasedStaticNAT = disablePolicyBasedStaticNATRes;
            
            String systemIPSecondaryMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.systemIPSecondaryMsg");
            if( systemIPSecondaryMsgRes != null )
                systemIPSecondaryMsg = systemIPSecondaryMsgRes;
            
            String dnsServerFormatMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.dnsServerFormatMsg");
            if( dnsServerFormatMsgRes != null )
                dnsServerFormatMsg = dnsServerFormatMsgRes;
            
            String invalidIPv4FormatMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidIPv4FormatMsg");
            if( invalidIPv4FormatMsgRes != null )
                invalidIPv4FormatMsg = invalidIPv4FormatMsgRes;
            
            // This reads a shared "msg." key.
            String areYouSureToRemoveMsgRes = LocalizeUtils.getResStr(res, "msg.areYouSureToRemoveMsg");
            if( areYouSureToRemoveMsgRes != null )
                areYouSureToRemoveMsg = areYouSureToRemoveMsgRes;
            
            String sslvpnFireboxAddrsNotMatchedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sslvpnFireboxAddrsNotMatchedMsg");
            if( sslvpnFireboxAddrsNotMatchedMsgRes != null )
            	sslvpnFireboxAddrsNotMatchedMsg = sslvpnFireboxAddrsNotMatchedMsgRes;
            
            String muvpnFireboxAddrsNotMatchedMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.muvpnFireboxAddrsNotMatchedMsg");
            if( muvpnFireboxAddrsNotMatchedMsgRes != null )
            	muvpnFireboxAddrsNotMatchedMsg = muvpnFireboxAddrsNotMatchedMsgRes;
            
            String vlanIdMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIdMsg");
            if( vlanIdMsgRes != null )
            	vlanIdMsg = vlanIdMsgRes;
            
            
            // These transparent-mode and bridge-mode texts are loaded last, after nearly every
            // other key. Any exception earlier in the method leaves them at their previous values.
            String ckbTransparentModeText5Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText5");
            if( ckbTransparentModeText5Res != null )
                ckbTransparentModeText5 = ckbTransparentModeText5Res;
            
            String ckbTransparentModeText6Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText6");
            if( ckbTransparentModeText6Res != null )
                ckbTransparentModeText6 = ckbTransparentModeText6Res;
            
            String ckbBridgeModeText8Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText8");
            if( ckbBridgeModeText8Res != null )
                ckbBridgeModeText8 = ckbBridgeModeText8Res; 
            
            String ckbTransparentModeText7Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText7");
            if( ckbTransparentModeText7Res != null )
                ckbTransparentModeText7 = ckbTransparentModeText7Res;
            
            String ckbTransparentModeText8Res = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText8");
            if( ckbTransparentModeText8Res != null )
                ckbTransparentModeText8 = ckbTransparentModeText8Res;
            
            // The field names put "fireCluster" first, but the keys are
            // removeFireClusterMgmtIPv6Msg and needFireClusterMgmtIPv4Msg.
            String fireClusterRemoveMgmtIPv6MsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.removeFireClusterMgmtIPv6Msg");
            if( fireClusterRemoveMgmtIPv6MsgRes != null )
            	fireClusterRemoveMgmtIPv6Msg = fireClusterRemoveMgmtIPv6MsgRes;
            
            String fireClusterNeedMgmtIPv4MsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.needFireClusterMgmtIPv4Msg");
            if( fireClusterNeedMgmtIPv4MsgRes != null )
            	fireClusterNeedMgmtIPv4Msg = fireClusterNeedMgmtIPv4MsgRes;
            
            String disableDynamicRoutingMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disableDynamicRoutingMsg");
            if( disableDynamicRoutingMsgRes != null )
            	disableDynamicRoutingMsg = disableDynamicRoutingMsgRes;            
            
            String configureDNSForFQDNMsgRes = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.configureDNSForFQDNMsg");
            if( configureDNSForFQDNMsgRes != null )
            	configureDNSForFQDNMsg = configureDNSForFQDNMsgRes;               
            
        } catch (Throwable e) {
            // The failure is written to standard error and to the log, and is not rethrown.
            // Callers carry on with whatever fields were loaded before the failure.
            e.printStackTrace();
            // The Throwable is passed to the logger as well as its message, so the stack trace
            // reaches the log even when getMessage() returns null.
            logger.error(e.getMessage(), e);
        }
    }

	/**
	 * Renders the cell with an IPTextField so it looks like the editor, with invalid addresses
	 * drawn in red.
	 */
	private static class IPCellRenderer extends DefaultTableCellRenderer {

		IPTextField txfIp = new IPTextField();

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			txfIp.setText(value == null ? "" : value.toString());
			txfIp.setBorder(null);
			if (isSelected) {
				txfIp.setForeground(table.getSelectionForeground());
				txfIp.setBackground(table.getSelectionBackground());
			} else {
				txfIp.setForeground(table.getForeground());
				txfIp.setBackground(table.getBackground());
			}

			if (!txfIp.isValidIp()) {
				txfIp.setForeground(Color.red);
			}

			return txfIp;
		}

        IPCellRenderer() {
            txfIp = new IPTextField();
        }
	}

	/**
	 * Renders a slash-notation address, or the words DHCP and PPPoE as centered plain text.
	 */
	public static class SlashIpCellRenderer extends DefaultTableCellRenderer {

		IPwithSlashTextField txfSlashIp = new IPwithSlashTextField();

		JTextField vlanIp = new JTextField("");

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (null != value
					&& (value.toString().equals("DHCP") || value
							.toString().equals("PPPoE"))) {
				final JTextField txtReturn = new JTextField(value.toString());
				txtReturn.setBorder(null);
				txtReturn.setHorizontalAlignment(SwingConstants.CENTER);
				if (isSelected) {
					txtReturn.setForeground(table.getSelectionForeground());
					txtReturn.setBackground(table.getSelectionBackground());
				} else {
					txtReturn.setForeground(table.getForeground());
					txtReturn.setBackground(table.getBackground());
				}

				// The row type is read only when column 1 is the type column, and that cell must
				// then hold a non-null String.
				if (table instanceof InterfaceTable
						&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
					String type = (String) table.getValueAt(row, 1);
					if (!type.equals(NetworkPropPane.IF_PROP_UNAVAIL)
							&& !type.equals(ConfigConst.IF_PROP_DISABLED)) {
						// HA, VLAN, bridge and link-aggregation rows keep their DHCP or PPPoE text
						// but draw it in the disabled color.
						if (type.equals(ConfigConst.IF_PROP_HA)
								|| type.equals(ConfigConst.IF_PROP_VLAN)
								|| type.equals(ConfigConst.IF_PROP_BRIDGE)
								|| type.equals(ConfigConst.IF_PROP_LA)) {
							txtReturn.setForeground(UIManager
									.getColor("Label.disabledForeground"));
						}
					} else {
						txtReturn.setForeground(UIManager.getColor("Label.disabledForeground"));
					}
				}
				return txtReturn;
			} else {
				txfSlashIp.setText(value == null ? "" : value.toString());
				txfSlashIp.setBorder(null);
				if (isSelected) {
					txfSlashIp.setForeground(table.getSelectionForeground());
					txfSlashIp.setBackground(table.getSelectionBackground());
				} else {
					txfSlashIp.setForeground(table.getForeground());
					txfSlashIp.setBackground(table.getBackground());
				}

				if (!txfSlashIp.isValidSlashIp()) {
					txfSlashIp.setForeground(Color.red);
				}
				if (table instanceof InterfaceTable
						&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
					String type = (String) table.getValueAt(row, 1);
					if (!type.equals(NetworkPropPane.IF_PROP_UNAVAIL)
							&& !type.equals(ConfigConst.IF_PROP_DISABLED)) {
						// For these row types the address is hidden by returning an empty field
						// painted with the row background.
						if (type.equals(ConfigConst.IF_PROP_HA)
								|| type.equals(ConfigConst.IF_PROP_VLAN)
								|| type.equals(ConfigConst.IF_PROP_LA)
								|| type.equals(ConfigConst.IF_PROP_BRIDGE)) {
							vlanIp.setBorder(null);
							Color bg = isSelected ? table
									.getSelectionBackground() : table
									.getBackground();
							vlanIp.setBackground(bg);
							return vlanIp;
						}
					} else {
						// Unavailable and disabled rows show their address in the disabled color.
						txfSlashIp.setForeground(UIManager
								.getColor("Label.disabledForeground"));
					}
				}
				return txfSlashIp;
			}
		}
	}

	/**
	 * Editor for a plain IP cell; on system tables it also checks the drop-in pair against the
	 * address in column 0.
	 */
	class IPEditor extends AbstractCellEditor implements TableCellEditor {

		private final IPTextField txfIp = new IPTextField();

		private JTable tbl;

		private int row = -1;

		private int col = -1;

		public IPEditor() {
			DocumentListener docListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
					checkIt();
				}

				public void insertUpdate(DocumentEvent e) {
					checkIt();
				}

				public void removeUpdate(DocumentEvent e) {
					checkIt();
				}

				private void checkIt() {
					// Skips coloring and state refresh while doneInit is false.
					if (!doneInit) {
						return;
					}
					if (!txfIp.isValidIp()) {
						txfIp.setForeground(Color.red);
					} else {
						txfIp.setForeground(defForegroundColor);
					}
					initializeState();
				}
			};
			txfIp.getDocument().addDocumentListener(docListener);
			final FocusListener fl = new FocusListener() {
				public void focusGained(FocusEvent e) {
					return;
				}

				public void focusLost(FocusEvent e) {
					return;
				}
			};
			txfIp.addFocusListener(fl);
		}

		public Component getTableCellEditorComponent(JTable tbl, Object value,
				boolean isSelected, int row, int col) {
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			txfIp.setText(value == null ? "" : value.toString());
			if (null == value) {
				txfIp.setForeground(Color.red);
			} else if (txfIp.isValidIp()) {
				txfIp.setForeground(defForegroundColor);
			} else {
				txfIp.setForeground(Color.red);
			}
			return txfIp;
		}

		public Object getCellEditorValue() {
			return txfIp.getPlainText();
		}

		/**
		 * Every path except mode 2 ends in super.stopCellEditing(), so a failed check shows a
		 * dialog but still ends the edit.
		 */
		public synchronized boolean stopCellEditing() {
			if (tbl instanceof InterfaceTable) {
				if (((InterfaceTable) tbl).isSystem) {
					// In interface mode 2 this returns true without super.stopCellEditing(), so no
					// editingStopped event is fired.
					if (interfaceMode == 2) {
						return true;
					}
					// On a system table column 0 must hold an IPwithSlashTextField, not a String,
					// or this cast fails.
					final IPwithSlashTextField slashIpTxtField = (IPwithSlashTextField) tbl
							.getValueAt(row, 0);
					final String primaryIP = slashIpTxtField.getIP();
					final String primaryMask = slashIpTxtField.getMask();

					final String secendIP = txfIp.getIpStr();

					if (!isValidDropInModeInterface(primaryIP, primaryMask,
							secendIP, false)) {
						return super.stopCellEditing();
					}

					// The DHCP pane is given the primary address only after the drop-in check
					// passes.
					dhcpPane.setPrimaryIP(primaryIP, primaryMask);
				}

			}
			if (!txfIp.isValidIp()) {
				UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return super.stopCellEditing();
			}

			return super.stopCellEditing();
		}
	};

	/**
	 * Editor for address/prefix cells; checks the value and rejects an address already used by
	 * another enabled row.
	 */
	class SlashIpEditor extends AbstractCellEditor implements TableCellEditor {

		private final IPwithSlashTextField txfIp = new IPwithSlashTextField();

		private JTable tbl;

		private int row = -1;

		private int col = -1;

		public SlashIpEditor() {
			DocumentListener docListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
					checkIt();
				}

				public void insertUpdate(DocumentEvent e) {
					checkIt();
				}

				public void removeUpdate(DocumentEvent e) {
					checkIt();
				}

				private void checkIt() {
					if (!doneInit) {
						return;
					}
					if (!txfIp.isValidSlashIp()) {
						txfIp.setForeground(Color.red);
					} else {
						txfIp.setForeground(defForegroundColor);
					}
					initializeState();
				}
			};
			txfIp.getDocument().addDocumentListener(docListener);
			final FocusListener fl = new FocusListener() {
				public void focusGained(final FocusEvent e) {
					// Refreshes the list model whenever editing starts so it matches the table.
					intfTblLstMdl.updateContents();
					return;
				}

				public void focusLost(final FocusEvent e) {
					return;
				}
			};
			txfIp.addFocusListener(fl);
		}

		public Component getTableCellEditorComponent(JTable tbl, Object value,
				boolean isSelected, int row, int col) {
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			txfIp.setText(value == null ? "" : value.toString());
			if (null == value) {
				txfIp.setForeground(Color.red);
			} else if (txfIp.isValidSlashIp()) {
				txfIp.setForeground(defForegroundColor);
			} else {
				txfIp.setForeground(Color.red);
			}
			return txfIp;
		}

		public Object getCellEditorValue() {
			return txfIp.getPlainText();
		}

		public synchronized boolean stopCellEditing() {
			if (tbl instanceof InterfaceTable) {
				if (((InterfaceTable) tbl).isSystem) {
					if (interfaceMode == 2) {
						return true;
					}
					final String primaryIP = txfIp.getIP();
					final String primaryMask = txfIp.getMask();

					// On a system table column 1 must hold an IPTextField carrying the secondary
					// address.
					final IPTextField ipTxtField = (IPTextField) tbl.getValueAt(
							row, 1);
					final String secondIP = ipTxtField.getIpStr();

					if (!isValidDropInModeInterface(primaryIP, primaryMask,
							secondIP, false)) {
						return super.stopCellEditing();
					}

					dhcpPane.setPrimaryIP(primaryIP, primaryMask);
				}
			}

			String ip = IpHelper.toSlashIP(txfIp.getIP(), txfIp.getMask());
			boolean is31or32PrefixSubnet = IpHelper.is31or32PrefixSubnet(ip);

			// An address that IpHelper.isNetwork flags is refused unless the prefix is /31 or /32.
			if (txfIp.isValidSlashIp()
					&& (is31or32PrefixSubnet || !IpHelper.isNetwork(ip))) {
				// The duplicate check runs only when this row's type is not disabled.
				if (tbl instanceof InterfaceTable
						&& tbl.getColumnName(1).equals(COLUMN_IF_TYPE)
						&& !((String) tbl.getValueAt(row, 1))
								.equals(ConfigConst.IF_PROP_DISABLED)) {
					int conflictInt = -1;
					// Only the first licInfs rows are scanned, four by default, and the edited row
					// is skipped.
					for (int i = 0; i < licInfs; i++) {
						if (i == row) {
							continue;
						}
						Object obj = tbl.getValueAt(i, col);
						if (obj instanceof IPwithSlashTextField
								&& (((IPwithSlashTextField) obj).getIP()
										.equals(txfIp.getIP()))) {
							final Object intf = tbl.getValueAt(i, 1);
							if (tbl.getColumnName(1).equals(COLUMN_IF_TYPE)
									&& !ConfigConst.IF_PROP_DISABLED
											.equals(intf)) {
								conflictInt = i;
								break;
							}
						}
					}
					if (conflictInt >= 0) {
						// The message gets the zero-based row index of the first conflicting row.
						Object[] args = { conflictInt };
						UtilDialog.error(getTopLevelAncestor(),
								MessageFormat.format(ipConflictsWithIntMsg,
										args),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return super.stopCellEditing();
					}
				}

				intfTblLstMdl.updateContents();

				return super.stopCellEditing();
			} else {
				UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return super.stopCellEditing();
			}
		}
	};

	/**
	 * Name editor; unlike the address editors, it returns false on each error, so the editor stays
	 * open until the name is fixed.
	 */
	class NameCellEditor extends AbstractCellEditor implements TableCellEditor {

		private final JTextField txtName = new JTextField();

		private JTable tbl;

		private int row, col;

		public NameCellEditor() {
			DocumentListener docListener = new DocumentListener() {

				public void changedUpdate(DocumentEvent e) {
					checkIt();
				}

				public void insertUpdate(DocumentEvent e) {
					checkIt();
				}

				public void removeUpdate(DocumentEvent e) {
					checkIt();
				}

				private void checkIt() {
					if (!doneInit) {
						return;
					}
					if (txtName.getText().trim().equals("")) {
						txtName.setForeground(Color.red);
					} else {
						txtName.setForeground(defForegroundColor);
					}
					initializeState();
				}
			};
			txtName.getDocument().addDocumentListener(docListener);

			final FocusListener flListener = new FocusListener() {
				public void focusGained(FocusEvent e) {
					intfTblLstMdl.updateContents();
					return;
				}

				public void focusLost(FocusEvent e) {
					return;
				}
			};

			txtName.addFocusListener(flListener);
		}

		public Component getTableCellEditorComponent(JTable tbl, Object value,
				boolean isSelected, int row, int col) {
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			if (value != null) {
				txtName.setText(value.toString());
			} else {
				txtName.setText("");
			}
			return txtName;
		}

		public Object getCellEditorValue() {
			return txtName.getText();
		}

		/**
		 * Checks run in order: blank, bad characters, length, duplicate row, existing interface
		 * object; the first failure wins.
		 */
		public boolean stopCellEditing() {
			final String ifName = txtName.getText().trim();
			if (ifName.equals("")) {
				UtilDialog.error(getTopLevelAncestor(),
						nameCantBeBlankOrEmptyMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			String errorMsg = ConfigUtils.invalidCharsInName(ifName);
			if (errorMsg != null) {
				UtilDialog.error(getTopLevelAncestor(), errorMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// At most 42 characters after trimming; a 43-character name is rejected.
			if (ifName.length() > 42) {
				Object[] args = { 42 };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
						nameCantExceedCharsMsg, args),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (tbl instanceof InterfaceTable) {
				int conflictInt = -1;
				for (int i = 0; i < licInfs; i++) {
					if (i == row) {
						continue;
					}
					Object obj = tbl.getValueAt(i, col);
					// Comparison is exact and case-sensitive on trimmed text, so "Ext" and "ext"
					// do not conflict.
					if (obj instanceof String
							&& (((String) obj).equals(txtName.getText().trim()))) {
						conflictInt = i;
						break;
					}
				}

				if (conflictInt >= 0) {
					Object[] args = { conflictInt };
					UtilDialog.error(getTopLevelAncestor(),
							MessageFormat
									.format(nameConflictsWithIntMsg, args),
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				InterfaceObj[] interfaceobjs = (InterfaceObj[]) propManager
						.getPropList("interface");
				for (int i = 0; i < interfaceobjs.length; i++) {
					InterfaceObj ifObj = interfaceobjs[i];
					// Interface objects that have a physical wireless interface object are left
					// out of this name check.
					if (null == ifObj.getPhysicalWirelessInterfaceObj()
							&& ifObj.getName().equals(txtName.getText().trim())) {
						UtilDialog.error(getTopLevelAncestor(),
								nameConflictsWithExistingIntGrpMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
			intfTblLstMdl.updateContents();
			// The trimmed name is written to the cell before the edit ends, which needs tbl set by
			// getTableCellEditorComponent.
			tbl.setValueAt(txtName.getText().trim(), row, col);
			return super.stopCellEditing();
		}
	};

	class TypeCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
	{
		public TypeCellEditor()
		{
			super();

			// Hiding or cancelling the popup commits the edit, so one choice from the list ends
			// editing. No separate Enter or click is needed.
			combo.addPopupMenuListener(new PopupMenuListener()
			{
				public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
				{
					stopCellEditing();
				}
				public void popupMenuCanceled(PopupMenuEvent event)
				{
					stopCellEditing();
				}

				public void popupMenuWillBecomeVisible(PopupMenuEvent event)
				{
					// Refreshes the row header markers and the Edit button before the user picks a
					// new type.
					intfTblLstMdl.updateContents();
				}
			});
			
			combo.addFocusListener( 
					new FocusListener()
					{
						public void focusGained( FocusEvent event )
						{
							intfTblLstMdl.updateContents();
						}
						
						public void focusLost( FocusEvent event )
						{
						}
					} 
				);
		}

		public Component getTableCellEditorComponent( JTable tbl, Object value, boolean isSelected,
					int row, int col )
		{
			this.tbl = tbl;
			this.row = row;
			this.col = col;
			this.value = value;
			// The full type list is offered only when the cell already holds ITF_TYPE_ALL_LIST[3].
			// Any other value, or null, gets the regular list, so that item cannot be newly
			// picked.
			if( null != value
			&& value.toString().equals( ITF_TYPE_ALL_LIST[3] ) )
			{
				combo.setModel( new DefaultComboBoxModel<String>( ITF_TYPE_ALL_LIST ) );
			}
			else
			{
				combo.setModel( new DefaultComboBoxModel<String>( ITF_TYPE_REG_LIST ) );
			}

			combo.setSelectedItem( ( null == value ? "" : value.toString() ) );

			return combo;
		}

		public Object getCellEditorValue()
		{
			return combo.getSelectedItem();
		}

		public boolean stopCellEditing()
		{
			// An unchanged selection commits at once, skipping every check and side effect below.
			if( value.toString().equals( combo.getSelectedItem().toString() ) )
				return super.stopCellEditing();

			boolean setToExternal = false;
			boolean setAwayFromExternal = false;
			String old = value.toString();
			String New = combo.getSelectedItem().toString();
			if( !old.equals( ConfigConst.IF_PROP_EXTERNAL )
			&& New.equals( ConfigConst.IF_PROP_EXTERNAL ) )
			{
				setToExternal = true;
			}
			else if( old.equals( ConfigConst.IF_PROP_EXTERNAL )
			&& !New.equals( ConfigConst.IF_PROP_EXTERNAL ) )
			{
				setAwayFromExternal = true;
			}

			// The guards below run only when interfaceMode is not 2. In mode 2 any type change is
			// accepted without these checks.
			if( interfaceMode != 2 )
			{
				if( setToExternal )
				{
					if( getExternalInterfaceCount() >= 1 )
					{
						// Resets the combo to the stored value before the dialog. Returning false
						// then keeps the editor open, showing the old type.
						combo.setSelectedItem( ( null == value ? "" : value.toString() ) );
						UtilDialog.error( getTopLevelAncestor(),
								oneExtIntInDropInModeMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return( false );
					}
				}
				
				try
				{
					// Any change is refused while the entry at list index 1 reports a disabled
					// property. An exception from this check is logged and editing carries on to
					// the next check.
					if( interfaceTableEntryList.get(1).getProperty().equals( ConfigConst.IF_PROP_DISABLED ) )
					{
						UtilDialog.error( getTopLevelAncestor(),
								intOneMustAlwaysBeEnabledMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return( false );
					}
				}
				catch( Throwable t )
				{
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}

				if( New.equals( ConfigConst.IF_PROP_DISABLED ) )
				{
					// Disabling is refused when the count of enabled interfaces is exactly 1, so
					// at least one interface stays enabled.
					if( numberOfEnabledInterfaces() == 1 )
					{
						combo.setSelectedItem( ( null == value ? "" : value.toString() ) );
						UtilDialog.error( getTopLevelAncestor(),
								oneIntMustBeEnabledInDropInModeMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return( false );
					}
				}
			}

			PhysicalIfObj physIfObj = ((InterfaceTableEntry)interfaceTableEntryList.get(row)).getObj().getPhysicalIfObj();
			if( null != physIfObj )
			{
				// Auto host mapping is switched off only when the interface becomes external in
				// interfaceMode 1. Leaving external switches it back on in every mode.
				if( setToExternal && physIfObj.getAutoHostMapping() && interfaceMode == 1 )
				{
					UtilDialog.info( getTopLevelAncestor(),
							autoHostMappingDisabledByDefault,
							ConfigConst.GENERIC_DIALOG_TITLE);
					physIfObj.setAutoHostMapping( false );
				}
				if( setAwayFromExternal )
				{
					if( !physIfObj.getAutoHostMapping() )
					{
						physIfObj.setAutoHostMapping( true );
					}
				}
			}
			// Keeps the committed item as the baseline, so a later stopCellEditing with the same
			// selection returns early at the first check.
			value = combo.getSelectedItem();
			boolean repaintNetworkPropPane = false;
			// The new selection is compared with the table's stored value, which still holds the
			// old type because super.stopCellEditing has not yet written the edit back. Computing
			// this after the commit would always find them equal.
			if( (combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED)
						&& !tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED))
				|| (!combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED)
						&& tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED)) 
			)
			{
				repaintNetworkPropPane = true;
			}
			boolean success = super.stopCellEditing();
			initializeState();

		    // Repaint only when the interface was enabled or disabled
		    if (repaintNetworkPropPane)
		    {
		      repaintNetworkPropPane();
		    }

			return( success );
		}

		private final JComboBox<String> combo = new JComboBox<String>();
		private Object value;
		private JTable tbl;
		private int row;
		private int col;
	}

	@SuppressWarnings("serial")
	class RowHeaderRenderer
	extends JLabel
	implements ListCellRenderer
	{
		RowHeaderRenderer( JTable table )
		{
			this.table = table;
			tblHeader = table.getTableHeader();

			setOpaque( true );
			setBorder( UIManager.getBorder("TableHeader.cellBorder") );
			setHorizontalAlignment( CENTER );
			setForeground( tblHeader.getForeground() );
			setBackground( tblHeader.getBackground() );
			setFont( tblHeader.getFont() );
		}

		public Component getListCellRendererComponent( JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus )
		{
			// The row header shows no text, only an arrow icon on the selected row and a blank
			// icon elsewhere.
			setText( "" );
			if( table.getSelectedRow() == index )
			{
				setIcon( WGImageFactory.getInstance().getImage( "com/oblato/vpm/images/right-triangle.gif" ) );
			}
			else
			{
				setIcon( WGImageFactory.getInstance().getImage( "com/oblato/vpm/images/blank16.gif" ) );
			}

			// Logic to show bad state.
			InterfaceObj iObj = null;
			// The list length follows the table's row count, which can exceed the entry list. Rows
			// without an entry keep the header colour.
			if (index < interfaceTableEntryList.size())
			iObj = ((InterfaceTableEntry)interfaceTableEntryList.get(index)).getObj();

			// A row is painted red when getItfObjState reports a bad state for its interface.
			if (iObj != null && !getItfObjState(iObj))
			{
			setBackground(Color.red);
			}
			else
			{
			setBackground( tblHeader.getBackground() );
			}

			return( this );
		}

		JTable table = null;
		JTableHeader tblHeader = null;
	}

	@SuppressWarnings("serial")
	class TableListModel
	extends AbstractListModel
	{
		public TableListModel( JTable table )
		{
			this.table = table;
		}

		public int getSize()
		{
			return( table.getRowCount() );
		}

		public Object getElementAt( int index )
		{
			// Row headers are numbered from 1. Index 0 shows "1".
			String s = new String( "" + (index+1) );
			return s;
		}


		public void updateContents()
		{
			// Does nothing until doneInit is set.
			if( !doneInit )
			{
				return;	
			}
			int       row = table.getSelectedRow();
			
			// Both the old and the new row are repainted, so the selection arrow moves rather than
			// being drawn twice.
			if( -1 != prevRow )
			{
				fireContentsChanged( table, prevRow, prevRow );
			}
			fireContentsChanged( table, row, row );

			// Edit is enabled when a row was or is selected and the row lies outside [licInfs,
			// numInfs). For example, with licInfs 4 and numInfs 6, selecting row 4 or 5 disables
			// it.
			if( ( -1 != prevRow || -1 != row ) 
			&& ( row < licInfs || row >= numInfs ) )
			{
				btnEdit.setEnabled( true );
			}
			else
			{
				btnEdit.setEnabled( false );
			}
			prevRow = row;
		}

		JTable table;
		int            prevRow = -1;
	};

	/**
	 * class CenterRenderer </br></br>
	 * Renders text in table cells.  
	 * Text is always justified horizontally to the center of the cell
	 */
	@SuppressWarnings("serial")
	static class CenterRenderer extends DefaultTableCellRenderer 
	{
		public CenterRenderer() 
		{
	    	super();
			setHorizontalAlignment(CENTER);
		}
		
	    public Component getTableCellRendererComponent(
								    JTable table,
								    Object value,
								    boolean isSelected,
								    boolean hasFocus,
								    int row,
								    int column)
		{

		super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		// change color 
		if (table instanceof InterfaceTable
			&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
			String strType = (String)table.getValueAt(row,1);

			// make "unavailable" and disabled rows gray for all columns
			if (strType.equals(IF_PROP_UNAVAIL)
				|| strType.equals(ConfigConst.IF_PROP_DISABLED)) {
				setForeground(UIManager.getColor("Label.disabledForeground"));
			}
		}

		return(this);
	}
	}

	/**
	 * class CustNoFocusCellRenderer </br></br>
	 * Grays out cells of unavailable and disabled interfaces, and the name
	 * cell of VLAN, bridge and link aggregation interfaces.
	 */
	static class CustNoFocusCellRenderer extends NoFocusCellRenderer 
	{
	    public Component getTableCellRendererComponent(
								    JTable table,
								    Object value,
								    boolean isSelected,
								    boolean hasFocus,
								    int row,
								    int column)
		{

		super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		// change color 
		if (table instanceof InterfaceTable
			&& table.getColumnName(1).equals(COLUMN_IF_TYPE)) {
			String strType = (String)table.getValueAt(row,1);

			if (strType.equals(IF_PROP_UNAVAIL)) {
				// "unavailable" row is gray in all columns
				setForeground(UIManager.getColor("Label.disabledForeground"));
			} else if (!table.getColumnName(column).equals(COLUMN_IF_TYPE)
				&& strType.equals(ConfigConst.IF_PROP_DISABLED)) {
				// disabled row is gray except for its type column
				setForeground(UIManager.getColor("Label.disabledForeground"));
			} else if ((strType.equals(ConfigConst.IF_PROP_VLAN)
				|| strType.equals(ConfigConst.IF_PROP_BRIDGE)
				|| strType.equals(ConfigConst.IF_PROP_LA))
				&& table.getColumnName(column).equals(COLUMN_IF_NAME)) {
				setForeground(UIManager.getColor("Label.disabledForeground"));
			}
		}

		return(this);
	}
	}

	/**
	 * class InterfaceTableEntry </br></br>
	 * Holds one interface and formats its values for display in the interface table.
	 */
	public static class InterfaceTableEntry
	{
		InterfaceTableEntry( InterfaceObj obj )
		{
			this.obj = obj;

		}

		InterfaceObj getObj()
		{
			return( obj );
		}

		void setObj( InterfaceObj io )
		{
			obj = io;
		}

		/**
		 * Only "Physical" and "Wireless" interface types have a number. Every other type gives "".
		 */
		String getNum()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
				
			if( null != iPhysWirelessObj )
			{
				String ifType = iPhysWirelessObj.getIfType();
				if( "Physical".equals(ifType
                    ))
				{
						return( String.valueOf( iPhysWirelessObj.getIfNum() ) );
				}
				else if( "Wireless".equals(ifType
                    ))
				{
						return( String.valueOf( iPhysWirelessObj.getIfNum() ) );
				}
			}
			return( "" );
		}

		/**
		 * A disabled interface reports IF_PROP_DISABLED whatever its type. Enabled link
		 * aggregation uses its short name, and an entry without a physical or wireless interface
		 * gives "".
		 */
		String getProperty()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
				
			if( null != iPhysWirelessObj )
			{
					if ( iPhysWirelessObj.getEnabled() )
					{
						if ( ConfigConst.IF_PROP_LA.equals(iPhysWirelessObj.
                                getIfProp())) {
							return( ConfigConst.IF_PROP_LA_SHORT_NAME );
						}

					return( iPhysWirelessObj.getIfProp() );
					}
					return( ConfigConst.IF_PROP_DISABLED );
			}

			return( "" );
		}


		String getIfNumDispName()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();

			if( null != iPhysWirelessObj )
			{
				return( iPhysWirelessObj.getIfNumDispName() );
			}
			else
			{
				return( "" );
			}
		}

		String getName()
		{
			String name = null;
			
			name = obj.getName();
			
			return( name );
		}

		String convertMask( String mask )
		{
					String convMask = "";
					try
					{
						if ( null != mask && IpHelper.isNetmask(mask))
						{
							int m = IpHelper.toInt(mask);
							int maskBits = IpHelper.netmaskToSlash(m);
							convMask = Integer.toString(maskBits);
	    				}
					}
					catch(Exception e) {}
					return( convMask );
				}

		/**
		 * Autoconfiguration text and "DHCP" appear only when external IPv6 settings exist. Each
		 * static address is preceded by a space, so "DHCP" is followed by two spaces before the
		 * first address.
		 */
		String getIPv6Addrs()
		{
			String ipv6Addrs = "";

			if (obj.getPhysicalIfObj() != null && obj.getPhysicalIfObj().getIPv6If() != null)
			{
				if (obj.getPhysicalIfObj().getIPv6If().getExternalIf() != null)
				{
					if (obj.getPhysicalIfObj().getIPv6If().getExternalIf().getAutoConf())
					{
						// Autoconfiguration
						ipv6Addrs = autoConfTxt + " ";
					}

					DHCPv6ClientObj clientObj = obj.getPhysicalIfObj().getIPv6If().getExternalIf().getDHCPv6Client();
					if ( clientObj != null && clientObj.isEnabled())
					{
						// DHCP
						ipv6Addrs += "DHCP" + " ";
					}

					// List the IPv6 addresses
					List<StaticAddr6Obj> retList = obj.getPhysicalIfObj().getIPv6If().getStaticAddr6List();
					for (Iterator<StaticAddr6Obj> i = retList.iterator(); i.hasNext();)
					{
							StaticAddr6Obj saObj = (StaticAddr6Obj)i.next();
							ipv6Addrs += (" " + saObj.getIP6Addr());
					}
				}
				else
				{
					// List the IPv6 addresses
					List<StaticAddr6Obj> retList = obj.getPhysicalIfObj().getIPv6If().getStaticAddr6List();
					for (Iterator<StaticAddr6Obj> i = retList.iterator(); i.hasNext();)
					{
							StaticAddr6Obj saObj = (StaticAddr6Obj)i.next();
							ipv6Addrs += (" " + saObj.getIP6Addr());
					}
				}
			}
			
			return (ipv6Addrs);
		}

		/**
		 * Returns either a plain String or this entry's shared txtIP field. A disabled interface,
		 * or a bridge, VLAN or link aggregation interface, gives "". An external interface using
		 * DHCP or PPPoE gives that word instead of an address.
		 */
		Object getSlashIP()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
				
			if( null != iPhysWirelessObj )
			{
					ExternalIfObj extIfObj = iPhysWirelessObj.getExternalIfObj();

				if (! iPhysWirelessObj.getEnabled() )
				{
					return( "" );
				}
					
					if ( null != extIfObj 
                        && ConfigConst.IF_PROP_EXTERNAL.equals(iPhysWirelessObj.
                        getIfProp()))
					{
						if (extIfObj.getType().equals("Static"))
						{
							txtIP.setText( iPhysWirelessObj.getIP() + "/" +
                                convertMask(
									iPhysWirelessObj.getNetmask()) );
						}
						else if (extIfObj.getType().equals("DHCP"))
						{
							return( "DHCP" );
						}
						else if (extIfObj.getType().equals("PPPoE"))
						{
							return( "PPPoE" );
						}
						else
						{
							txtIP.setText( iPhysWirelessObj.getIP() + "/" +
                                convertMask(
									iPhysWirelessObj.getNetmask()) );
						}
				}
					else if ( iPhysWirelessObj.getIfProp().equals( ConfigConst.IF_PROP_BRIDGE )
					|| iPhysWirelessObj.getIfProp().equals( ConfigConst.IF_PROP_VLAN )
					|| iPhysWirelessObj.getIfProp().equals( ConfigConst.IF_PROP_LA ) )
					{
						return( "" );	
					}
					else 
					{
						txtIP.setText( iPhysWirelessObj.getIP() + 
                            "/" 
							+ convertMask( iPhysWirelessObj
                                    .getNetmask() ) );
					}

		    }
			else
		    {
				// With no physical or wireless interface, the field shows the result of
				// nonZeroSlashIP for empty address and mask.
				txtIP.setText( UIUtils.nonZeroSlashIP( "", "" ) );
		    }

		    return( txtIP );
		}

		Object getNicConfig()
		{
			if( null == obj.getPhysicalIfObj() )
			{
				return( "" );
			}

			PhysicalIfObj pifObj = obj.getPhysicalIfObj();			
			
			if( pifObj.getAutoNego() )
			{
				return( intfSpeedAutoNegotiateLbl );
			}
			else
			{
				// Fixed settings read as speed, " Mbps, " and a duplex word, for example "100
				// Mbps, " followed by fullText.
				StringBuffer mbps = new StringBuffer();

				mbps.append( pifObj.getLinkSpeed() );
							   
				mbps.append( " Mbps, " );
				mbps.append( ((pifObj.getFullDuplex()) ? fullText : halfText) );

				return (mbps.toString());
			}

		}

		/**
		 * Returns "N/A" for external DHCP or PPPoE interfaces. Otherwise it returns the shared
		 * txtDGateway field, which holds the gateway or is cleared.
		 */
		Object getGateway()
		{
			IPhysicalWirelessInterface iPhysWirelessObj = obj.getPhysicalWirelessInterfaceObj();
			
			if ( iPhysWirelessObj != null ) 
			{
				ExternalIfObj extIfObj = iPhysWirelessObj.getExternalIfObj();

				if (null == extIfObj )
					txtDGateway.setText(UIUtils.nonZeroIP ( iPhysWirelessObj.getGateway()));
				else if ( extIfObj.getType().equals("Static") )
												txtDGateway.setText( UIUtils.nonZeroIP( 
							iPhysWirelessObj.getGateway()) );
				else if ( extIfObj.getType().equals("DHCP"))
					return( new String("N/A") );
				else if ( extIfObj.getType().equals("PPPoE") )
					return( new String("N/A") );
				else
				{
					txtDGateway.clearIp();
				}
			}				   
			else
				txtDGateway.clearIp();
			
			return( txtDGateway );
		}

		public boolean  equals( Object o )
		{
				InterfaceTableEntry ite = (InterfaceTableEntry)o;
			// Compares the displayed values: number, type, name, address and gateway.
			if( getNum().equals( ite.getNum() ) 
			&& getProperty().equals( ite.getProperty() )
			&& getName().equals( ite.getName() )
			&& getSlashIP().equals( ite.getSlashIP() )
			&& getGateway().equals( ite.getGateway() ) )
			{
				return( true );
			}
			else
			{
				return( false );
			}
		}

		private InterfaceObj obj = null;
		IPwithSlashTextField txtIP = new IPwithSlashTextField();
		IPTextField txtDGateway = new IPTextField();
		private String intfLabel = "";

		/**
		 * @return Returns the intfLabel.
		 */
		public String getIntfLabel() {
			return intfLabel;
		}

		/**
		 * @param intfLabel The intfLabel to set.
		 */
		public void setIntfLabel(String intfLabel) {
			this.intfLabel = intfLabel;
		}

		public int getPingType()
		{
			//Ping addresses are stored only in Physical Interfaces
			int pingType = 1;
			if ( obj.getPhysicalIfObj() != null )
			{
				pingType = obj.getPhysicalIfObj().getPingType();
			}
			return pingType;
		}
		public void setPingType(int pType)
		{
			//Ping addresses are stored only in Physical Interfaces
			if ( obj.getPhysicalIfObj() != null )
			{
				obj.getPhysicalIfObj().setPingType(pType);
			}
		}
		public String getPingAddress()
		{
			//Ping addresses are stored only in Physical Interfaces
			String pingAddress = "";
			if ( obj.getPhysicalIfObj() != null )
			{
				pingAddress = obj.getPhysicalIfObj().getPingAddress();
			}
			return pingAddress;
		}
		public void setPingAddress (String pAddr)
		{
			//Ping addresses are stored only in Physical Interfaces
			if ( obj.getPhysicalIfObj() != null && pAddr != null)
			{
				obj.getPhysicalIfObj().setPingAddress(pAddr);
			}
		}
	}

    private class InterfaceTableModel extends AbstractTableModel {

        private final InterfaceTable table; // current JTable
        private final int MIN_ROWS = 0; // Minimum number of rows in table

        private final String[] columnNames; //Column Names from translations
        private final ArrayList infTblEntryList; //List of interface table entries

        /**
         * Constructor for the interface table model
         *
         * @param table JTable object for this model
         * @param columnNames Array of Columns to display
         * @param list ArrayList of interface Table entries
         */
        public InterfaceTableModel(InterfaceTable table, String[] columnNames, ArrayList list) {
            this.table = table;
            this.columnNames = columnNames;
            this.infTblEntryList = list;
        }

        /**
         * Get the Column Name String from the Column Name array
         *
         * @param col Column Index
         * @return String column name
         */
        @Override
        public String getColumnName(int col) {
            return columnNames[col].toString();
        }

        /**
         * Overridden method of the abstract method to obtain the rows count.
         *
         * @return int total rows on table
         */
        @Override
        public int getRowCount() {
            return Math.max(MIN_ROWS, infTblEntryList.size());
        }

        /**
         * Returns number of columns of the interface table
         *
         * @return int number of columns
         */
        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Returns Value Obj of a Specific row and column
         *
         * @param row selected row
         * @param column selected column
         * @return Object value to display
         */
        @Override
        public synchronized Object getValueAt(int row, int column) {

            // Corner case
            // If the row index is greater than the list size return null for the value
            if (row >= infTblEntryList.size()) {
                return null;
            }

            // Corner case
            // If the column index is greater than the columnNames array size return null
            if (column >= columnNames.length) {
                return null;
            }

            // Rows at or beyond the licensed interface count that hold a physical
            // interface show the type as unavailable
            InterfaceTableEntry curInterfaceTableEntry = (InterfaceTableEntry) infTblEntryList.get(row);
            if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_NUM)) {
                return curInterfaceTableEntry.getIfNumDispName();
            } else if (columnNames[column].equals(COLUMN_IF_TYPE)) {
                // A row at or past licInfs that holds a physical interface shows IF_PROP_UNAVAIL
                // in place of its real type.
                if (row >= licInfs && curInterfaceTableEntry.getObj().getPhysicalIfObj() != null) {
                    return IF_PROP_UNAVAIL;
                }
                return curInterfaceTableEntry.getProperty();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_NAME)) {
                return curInterfaceTableEntry.getName();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_IP)) {
                // An HA interface shows an empty IP cell.
                if (ConfigConst.IF_PROP_HA.equals(curInterfaceTableEntry.getProperty())) {
                    return "";
                } else {
                    return curInterfaceTableEntry.getSlashIP();
                }
            } else if (columnNames[column].equals(COLUMN_IF_IP6)) {
                return curInterfaceTableEntry.getIPv6Addrs();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_NIC_CONFIG)) {
            	return curInterfaceTableEntry.getNicConfig();
            } else if (columnNames[column].equals(NetworkPropPane.COLUMN_IF_GATEWAY)) {
            	return curInterfaceTableEntry.getGateway();
            }

            return null;

        }

        /**
         * Method to handle the value change of the table
         *
         * @param value Object New Value
         * @param row selected Row
         * @param column selected Column
         */
        @Override
        public synchronized void setValueAt(Object value, int row, int column) {

            // Corner case
            // If the row index is greater than the list size ignore the value
            if (row >= infTblEntryList.size()) {
                return;
            }

            // Corner case
            // If the column index is greater than the columnNames array size ignore the value
            if (column >= columnNames.length) {
                return;
            }

            // Corner Case
            if (null == value) {
                return;
            }

            // Writes go through the same rule as user edits, so a call on a read-only cell is
            // ignored.
            if (!isCellEditable(row, column)) {
                return;
            }

            InterfaceTableEntry curInterfaceTableEntry = (InterfaceTableEntry) infTblEntryList.get(row);
            InterfaceObj interfaceObj = curInterfaceTableEntry.getObj();

            /* use IPhysicalWirelessInterface for both physical interface and and wireless interface */
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = interfaceObj.getPhysicalWirelessInterfaceObj();

            // The cell value is a display string from ITF_TYPE_ALL_LIST. Entries 0, 1, 2, 3 and 5
            // are mapped to their ConfigConst property, and any other string is kept as it is.
            if (columnNames[column].equals(COLUMN_IF_TYPE)) {
                String IfType = value.toString();
                if (IfType.equals(ITF_TYPE_ALL_LIST[0])) {
                    IfType = ConfigConst.IF_PROP_TRUSTED;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[1])) {
                    IfType = ConfigConst.IF_PROP_EXTERNAL;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[2])) {
                    IfType = ConfigConst.IF_PROP_OPTIONAL;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[5])) {
                    IfType = ConfigConst.IF_PROP_CUSTOM;
                } else if (IfType.equals(ITF_TYPE_ALL_LIST[3])) {
                    IfType = ConfigConst.IF_PROP_HA;
                }

                // Entry 4 only disables the interface and leaves its stored property untouched.
                // Every other choice re-enables the interface before setting the property.
                if (IfType.equals(ITF_TYPE_ALL_LIST[4])) {
                    physicalWirelessInterfaceObj.setEnabled(false);
                } else {
                    physicalWirelessInterfaceObj.setEnabled(true);
                    physicalWirelessInterfaceObj.setIfProp(IfType);
                }

            } else if (columnNames[column].equals(COLUMN_IF_NAME)) {
                interfaceObj.setName(value.toString());
            } else if (columnNames[column].equals(COLUMN_IF_IP)) {

                IPwithSlashTextField tField = new IPwithSlashTextField(value.toString());
                String slashIp = IpHelper.toSlashIP(tField.getIP(), tField.getMask());

                // The network-address check is skipped for /31 and /32 prefixes, so such an
                // address is accepted. Other prefixes reject an address that is the network
                // address itself.
                boolean is31or32PrefixSubnet = IpHelper.is31or32PrefixSubnet(slashIp);
                // A rejected address changes nothing: focus goes back to the table and no update
                // event is fired.
                if (!tField.isValidSlashIp() || (!is31or32PrefixSubnet && IpHelper.isNetwork(slashIp))) {
                    this.table.requestFocus();
                    return;
                } else {
                    physicalWirelessInterfaceObj.setIP(tField.getIP());
                    physicalWirelessInterfaceObj.setNetmask(tField.getMask());
                }
            } else if (columnNames[column].equals(COLUMN_IF_GATEWAY)) {
            	IPTextField txfgw = new IPTextField(value.toString());
            	if (!txfgw.isValidIp()) {
            		this.table.requestFocus();
            		return;
            	} else {
                    // The old gateway is read before it is overwritten so the related hosts can be
                    // moved from the old value to the new one.
                    String oldgw = physicalWirelessInterfaceObj.getGateway();
            		physicalWirelessInterfaceObj.setGateway(txfgw.getIpStr());

                	// automatically update only system mode for the change of gateway
            		if (table.isSystem() && isValidDropInModeInterface(physicalWirelessInterfaceObj.getIP(),
                                        physicalWirelessInterfaceObj.getNetmask(), txfgw.getIpStr(), false)) {
            			addGatewayToRelatedHosts(oldgw, txfgw.getIpStr());
            		}
            	}
            }


            // Repaint the edited row first, then report the changed content state to the pane.
            fireTableRowsUpdated(row, row);

            // We have modified a value so update ContentPane
            fireContentStatus(getContentState());
        }

        /**
         * Returns state of table cell
         *
         * @param row selected
         * @param column Selected
         * @return boolean cell state
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // rows beyond the licensed interfaces are read-only
            if (row >= licInfs) {
                return false;
            }
            if (table.isSystem) {
                return true;
            }

            return false;
        }

        /**
         * Returns the Cell Class of the table at a given column
         *
         * @param col selected column
         * @return Class returns the class of the column in the table model
         */
        @Override
        public Class getColumnClass(int col) {

            Object obj = null;

            // The class is taken from row 0. With an empty list getValueAt returns null, so this
            // returns null as well.
            obj = getValueAt(0, col);

            if (obj == null) {
                return null;
            }

            return obj.getClass();
        }

    }

    private class InterfaceTable extends JTable {

        boolean isSystem = false;
        private final String[] columnNames = new String[]{
            NetworkPropPane.COLUMN_IF_NUM,
            NetworkPropPane.COLUMN_IF_TYPE,
            NetworkPropPane.COLUMN_IF_NAME,
            NetworkPropPane.COLUMN_IF_IP,
            NetworkPropPane.COLUMN_IF_IP6,
            NetworkPropPane.COLUMN_IF_NIC_CONFIG
        };
        private final int[] columnWidths = new int[]{
            35, 50, 130, 70, 90, 85
        };

        private final String[] columnNamesTransp = new String[]{
            NetworkPropPane.COLUMN_IF_NUM,
            NetworkPropPane.COLUMN_IF_TYPE,
            NetworkPropPane.COLUMN_IF_NAME,
            NetworkPropPane.COLUMN_IF_NIC_CONFIG
        };
        private final int[] columnWidthsTransp = new int[]{
            20, 40, 100, 120
        };

        private final String[] columnNamesSys = new String[]{
            NetworkPropPane.COLUMN_IF_IP,
        	NetworkPropPane.COLUMN_IF_GATEWAY
        };

        private final int[] columnWidthsSys = new int[]{
            150, 150
        };
        /**
         * Constructor for the JTable object The isSystem boolean is used to represent the table as a system (IP and gateway) table or as regular view
         *
         * @param system boolean
         */
        public InterfaceTable(boolean system) {

            isSystem = system;
            setShowGrid(false);
            ((JLabel) getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, getRowHeight() + 5));
            setRowHeight(getRowHeight() + 2);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        /**
         * Returns the flag to represent if the table is a system table or not
         *
         * @return boolean isSystem true - System table , false - no
         */
        public boolean isSystem() {
            return isSystem;
        }

        /**
         * This must be called after the entry lists and interfaceMode are set, because the model
         * keeps a reference to the list chosen here.
         */
        public void setModel() {
        	int[] colwidth = null;

            // There are three layouts: the system table shows IP and gateway, interfaceMode 2
            // shows all six columns, and any other mode shows the four reduced columns.
            if (isSystem) {
            	colwidth = columnWidthsSys;
                setModel(new InterfaceTableModel(this, columnNamesSys, sysInterfaceTableEntryList));
            } else if (interfaceMode != 2) {
                // setting the model
                setModel(new InterfaceTableModel(this, columnNamesTransp, interfaceTableEntryList));
                colwidth = columnWidthsTransp;
            } else {
                // setting the model
                setModel(new InterfaceTableModel(this, columnNames, interfaceTableEntryList));
                colwidth = columnWidths;
            }

            // setting the column width
            for (int i = 0; i < colwidth.length; i++) {
                getColumnModel().getColumn(i).setPreferredWidth(colwidth[i]);

                // Every column gets the no-focus renderer first. The specific renderers below
                // replace it on chosen columns, so this loop must run before them.
                CustNoFocusCellRenderer cellRenderer = new CustNoFocusCellRenderer();
                getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
            }

            // setting the cell renderers and editor
            if (!isSystem) {
                // getColumn looks columns up by name and throws IllegalArgumentException if the
                // name is not in the active layout. Every name used here must be in that layout's
                // array.
                getColumn(NetworkPropPane.COLUMN_IF_NUM).setCellRenderer(new CenterRenderer()); // center the "interface #" column

                final TableColumn typeColumn = getColumn(COLUMN_IF_TYPE);
                typeColumn.setCellEditor(new TypeCellEditor());
                typeColumn.getCellEditor().addCellEditorListener(new CellEditorListener() {
                    // This redraws the rows affected by a type change.

                    @Override
                    public void editingCanceled(ChangeEvent evt) {
                    }

                    @Override
                    public void editingStopped(ChangeEvent evt) {
                        int row = getSelectedRow();
                        repaint();
                    }
                });
                TableColumn ethNameCol = getColumn(NetworkPropPane.COLUMN_IF_NAME);
                ethNameCol.setCellEditor(new NameCellEditor());
                if (interfaceMode == 2) {
                }
            } else {
                // set the columns for the ip and gateway address table
                final TableColumn ipCol = getColumn(NetworkPropPane.COLUMN_IF_IP);
                ipCol.setCellRenderer(new SlashIpCellRenderer());
                ipCol.setCellEditor(new SlashIpEditor());

                final TableColumn gwCol = getColumn(NetworkPropPane.COLUMN_IF_GATEWAY);
                gwCol.setCellRenderer(new IPCellRenderer());
                gwCol.setCellEditor(new IPEditor());
            }

            // The model and columns were just replaced, so lay out and paint the table again.
            revalidate();
            repaint();
        }
    }
}
