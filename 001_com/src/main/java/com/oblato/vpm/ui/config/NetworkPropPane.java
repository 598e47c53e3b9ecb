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
}
