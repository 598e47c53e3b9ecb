package com.oblato.vpm.ui.config;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.bridgeprotocol.BridgeProtocolPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Property pane for network settings. It also serves as the DNS/WINS helper for DnsWinsPane
 * through the DnsWinsHelper interface it implements.
 */
public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {

    // Combo box model whose items can be individually marked as not selectable
    private class MyComboBoxModel extends DefaultComboBoxModel {
        /**
         * Keys are item positions, not the items themselves. If items are inserted or removed
         * after statuses are set, the flags stay on the old positions and may land on different
         * items. Hashtable rejects null keys and values; that cannot happen here because the index
         * is turned into a string and the boolean is autoboxed.
         */
        Hashtable<String,Boolean> statusTable = new Hashtable<String, Boolean>();

        public MyComboBoxModel(Object[] objects) {
            super(objects);
         }

        /**
         * Makes every item selectable again. Flags set before this call are not kept.
         */
        public void clearStatusTable() {
            statusTable.clear();
        }

        public void setStatusAt(boolean status, int index) {
            // Setting the same index again replaces its earlier flag. There is never more than one
            // entry per position.
            statusTable.put(String.valueOf(index), status);
        }

        public boolean getStatusAt(int index) {
            Boolean status = statusTable.get(String.valueOf(index));
            // Any index never passed to setStatusAt counts as selectable, so a fresh model or one
            // just cleared allows every item.
            if (status == null) return true;

            return status.booleanValue();
        }

        @Override
        public void setSelectedItem(Object item) {

            // Null bypasses the status check so the selection can always be cleared.
            if (item == null) {
                super.setSelectedItem(item);
            } else {
                // An item missing from the model gets index -1, which never has a status entry, so
                // it is always accepted. An item marked false is silently ignored and the combo
                // box keeps its previous selection.
                if (getStatusAt(getIndexOf(item)) == true)
                    super.setSelectedItem(item);
            }
        }

    }
    /**
     * Static logger shared by all instances of this class.
     */
    static Logger logger = Logger.getLogger(NetworkPropPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Not final, so it stays null until it is assigned. Code reading resource strings depends on
     * it being loaded first.
     */
    static ResourceBundle res;
    private static int rootPaneWidth;
    private static int  rootPaneHeight;
    private static String autoConfTxt;
    private static String firewarePMTitle;
    private static String columnIFInterface;
    private static String columnIFModule;
    private static String columnIFType;
    private static String columnIFName;
    private static String columnIFIP4;
    private static String columnIFIP6;
    private static String columnIFNICConfig;
    private static String columnIFGateway;
    private static String columnIFPublicHostName;
    private static String columnIFPublicIpv4s;
    private static String columnIFLocalIpv4s;
    private static String fbCloudIntfPropertyLabelNameEnabled;
    private static String fbCloudIntfPropertyLabelNameZone;
    private static String fbCloudIntfPropertyLabelNameGateway;
    private static String fbCloudIntfPropertyLabelNameMacAddress;
    private static String fbCloudIntfPropertyLabelNameInterfaceId;
    private static String fbCloudIntfPropertyLabelNamePublicHostname;
    private static String fbCloudIntfPropertyLabelNamePublicIpv4s;
    private static String fbCloudIntfPropertyLabelNameLocalIpv4s;
    private static String fbCloudIntfPropertyLabelNameLocalHostName;
    private static String fbCloudIntfPropertyLabelNameDeviceNumber;
    private static String fbCloudIntfPropertyLabelNameVpcId;
    private static String ckbTransparentModeText;
    private static String ckbBridgeModeText;
    private static String ckbMixedModeText;
    private static char btnEditMnemonic;
    private static String btnEditSysText;
    private static String btnEditText;
    private static String btnViewText;
    private static String lblDefaultGatewayText;
    private static String interfaceText;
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
    private static String sdWanTabText;
    private static String linkMonitorTabText;
    private static String ckbTransparentModeText6;
    private static String ckbTransparentModeText7;
    private static String ckbTransparentModeText8;
    private static String ckbBridgeModeText1;
    private static String ckbBridgeModeText2;
    private static String ckbBridgeModeText3;
    private static String ckbBridgeModeText4;
    private static String labelModeText;
    private static String intfSpeedAutoNegotiateLbl;
    private static String lblFireboxAddressText;
    private static String lblConfiguredInterfaceText;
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
    private static String foundLoopbackIsEnabledMsg;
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
    private static String ckbBridgeModeText9;
    private static String ckbBridgeModeText10;
    private static String ckbBridgeModeText11;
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
    private static String bridgeModeEwpPolicyMsg;
    private static String enabledSwapIfWithNoPort;
    private static String enabledSwapIfsWithNoPort;
    private static String intfWithInvalidLinkspeed;
    private static String intfsWithInvalidLinkspeed;
    private static String bovpnTlsFireboxAddrsNotMatchedMsg;
    private static String loopbackText;
    private static String isClusterMemberIP;

    /**
     * Static, so one color is shared by every instance of the pane.
     */
    private static Color defForegroundColor;

    //interface types
    public static final String[] ITF_TYPE_ALL_LIST;
    public static final String[] ITF_TYPE_REG_LIST;
    /**
     * These index constants run consecutively from 0 to 5. Code that uses them as positions
     * depends on these exact values.
     */
    public static final int ITF_TYPE_IDX_TRUSTED=0;
    public static final int ITF_TYPE_IDX_EXTERNAL=1;
    public static final int ITF_TYPE_IDX_OPTIONAL=2;
    public static final int ITF_TYPE_IDX_HA=3;
    public static final int ITF_TYPE_IDX_DISABLED=4;
    public static final int ITF_TYPE_IDX_CUSTOM=5;

    //interface properties
    public static final String IF_PROP_UNAVAIL;


    //interface table columns
    private static final int COLUMN_IF_TYPE_IDX = 3;
    private static String COLUMN_IF_NUM;
    private static String COLUMN_IF_MODULE;
    private static String COLUMN_IF_TYPE;
    private static String COLUMN_IF_NAME;
    private static String COLUMN_IF_IP;
    private static String COLUMN_IF_IP6;
    private static String COLUMN_IF_NIC_CONFIG;
    private static String COLUMN_IF_GATEWAY;
    private static String COLUMN_IF_PUBLIC_HOST_NAME;
    private static String COLUMN_IF_ENABLED;
    private static String COLUMN_IF_PUBLIC_IPV4S;
    private static String COLUMN_IF_LOCAL_IPV4S;

    //system object interface index
    public final static int SYS_OBJ_ITF_IDX = 1;

    //interfaces combobox string values
    private static final String[] INTERFACE_MODES1;
    private static final String[] INTERFACE_MODES2;
    private static final String[] INTERFACE_MODES3;
    private static final String[] INTERFACE_MODES4;
    private static final String[] INTERFACE_MODES5;
    private static final String[] INTERFACE_MODES6;
    private static final String[] INTERFACE_MODES9;
    private static final String[] INTERFACE_MODES7;
    private static final String[] INTERFACE_MODES8;
    private static final String[] INTERFACE_MODES10;
    private static final String[] INTERFACE_MODES11;
    private static final String[] INTERFACE_MODES12;
    private static final String[] INTERFACE_MODES13;
    private static final String[] INTERFACE_MODES14;

    private static final String[] FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES;

    /**
     * These are the mode values that interfaceMode holds. The three values are distinct, and any
     * new mode needs a value that does not clash with them.
     */
    public static final int BRIDGE_MODE_INDEX = 0;
    public static final int DROP_IN_MODE_INDEX = 1;
    public static final int MIXED_MODE_INDEX = 2;

    private static final boolean ENABLED = true;

    private static final boolean DISABLED = false;

    private String systemModel = "X550e";
    /**
     * These counts are defaults that hold until the pane is set up for a specific model.
     */
    private int numInfs = 4; //number of interfaces on the system
    private int licInfs = 4; //number of interfaces that are enabled with the license
    private int numWirelessIntfs = 0;    //number of wireless interfaces
    private final int pcyRoutingLic = 1;
    private boolean hasDualWifi = false;
		 /**
		  * Starts true.
		  */
		 private boolean doneInit =true;

    /**
     * The pane starts in mixed mode until a mode is chosen.
     */
    private int interfaceMode = MIXED_MODE_INDEX;

		private IPropertyManager propManager;
		private SystemParamsObj cloneSystParamObj;
    private ArrayList<InterfaceObj> origInterfaceObjs;
    private ArrayList<InterfaceObj> cloneIntraInspectIfObjs;
    private MultiWanSettingUI cacheMultiWanSetting;

    private final JPanel pnlIntfXY    = new JPanel();
    private final JPanel pnlInterfacesNew    = new JPanel();
    private final JPanel pnlInterfacesTransparent    = new JPanel();
    private final JPanel pnlInterfacesRouter    = new JPanel();

		private final JPanel pnlFireboxCloudIntf = new JPanel();
		private final JPanel pnlFireboxCloudIntfDetailInfo = new JPanel();
    private DHCPConfigPane dhcpPane = null;

    private final JPanel pnlBridgeVlanID = new JPanel();
    /**
     * The label text is read from the static field when the pane is constructed. The static
     * resource strings must be loaded before any instance exists, and later changes to the static
     * field do not relabel this check box.
     */
    private final JCheckBox ckbBridgeVlanID = new JCheckBox(NetworkPropPane.ckbBrigeVlanIdText);
    /**
     * The 1 and 4094 passed here match the usable 802.1Q VLAN ID range; 0 and 4095 are reserved by
     * that standard.
     */
    private final IntSpinner spnBridgeVlanID = new IntSpinner(1,1,4094,1);

    private final JPanel pnlDefaultGateway           = new JPanel();
    private final JLabel lblDefaultGateway           = new JLabel();
    private final IPTextField txtDefaultGateway      = new IPTextField();

    private final InterfaceTable tblSysInterface     = new InterfaceTable(true);
    private final JScrollPane scpSysInterface        = new JScrollPane();
    private final JTable tblFbCloudInterfaces = new JTable();
    private FbCloudInterfaceTableModel fbCloudInterfaceTableModel;
    private TableListModel intfTblLstMdl;

		private final InterfaceTable tblInterfaces       = new InterfaceTable(false);
    private final JScrollPane scpInterfaces          = new JScrollPane();
    private boolean useDefault = true;
    private final JButton btnEditSys        = new JButton();
    private ArrayList<InterfaceTableEntry> sysInterfaceTableEntryList;

    private final JButton btnEdit   = new JButton();
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    private InterfaceObj loopbackIntf = null;

    /**
     * Starts empty rather than null, so it can be iterated before anything is added.
     */
    private ArrayList<InterfaceObj> notVisibleInterfaceList = new ArrayList<InterfaceObj>();

    /**
     * Same construction-time dependency as the bridge VLAN check box: the text is taken from the
     * static field once.
     */
    private final JCheckBox ckbTransparentMode       = new JCheckBox(NetworkPropPane.ckbTransparentModeText);
    private final JLabel labelMode = new JLabel(NetworkPropPane.labelModeText);

    /**
     * Each model wraps one of the static INTERFACE_MODES arrays. Those arrays must be assigned
     * before the first NetworkPropPane is constructed. Each model has its own status table, so
     * disabling an item in one model does not affect the others.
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
    private final MyComboBoxModel modeSelectorModel12 = new MyComboBoxModel(INTERFACE_MODES12);
    private final MyComboBoxModel modeSelectorModel13 = new MyComboBoxModel(INTERFACE_MODES13);
    private final MyComboBoxModel modeSelectorModel14 = new MyComboBoxModel(INTERFACE_MODES14);

    /**
     * Starts on modeSelectorModel4. Instance fields initialize in declaration order, so the models
     * above must stay declared before this line.
     */
    private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);

    //flag denotes the event from transparent listener
    private boolean fromTranspListener = false;
    //flag denotes the event from mode selector
    private boolean needToRefresh = false;
    JPanel pnlDNSWINS = new JPanel();
    private LoopbackPane pnlLoopback;
    private VLANListPane pnlVLAN;
    private BridgeListPane pnlBridge;
    private LinkAggrListPane pnlLA;
    private PPPoEListPane pnlPPPoE = null;
    private BridgeProtocolPane bridgeProtocolPane;
    JTabbedPane tbpCont = new JTabbedPane();
    JPanel pnlDynamicDNS = new JPanel();
    DynamicDnsTabPanel pnlDynamicDNSCont=new DynamicDnsTabPanel();
    private final JPanel pnlMultiWan = new JPanel();
    private JRadioButton rdbUseRoundRobin;
    private JRadioButton rdbUseWanFailover;
    private JRadioButton rdbUseRoutingTable;
    private String multiWanOrderStr = "";
    WanPingConfigPanel pnlPingConfig;
    JPanel pnlMultiWAN = new JPanel();
    MultiWanPanel pnlMultiWANCont;
    JPanel pnlTopDescr = new JPanel();
    private boolean is114Mode = false;
    /**
     * Being a set, an interface name added twice is kept once.
     */
    private Set<String> origLAIntfs = new HashSet<String>();
    private boolean supportAP11v9 = false;
    private boolean wirelessFirebox = false;
    private Wireless2ConfigPane wireless2CfgPanel = null;
    private JLabel lblFireboxAddess = new JLabel();
    private JLabel lblConfiguredInterface = new JLabel();
    private JPanel bridgeProtocolPanel;
    /**
     * Kept as a Boolean that starts as null, so unboxing it before it is assigned throws a
     * NullPointerException.
     */
    private Boolean show_v11_9_NewUI = null;
    private DnsWinsPane m_dnsWinPanel;
    private boolean isBelow12_0Mode = true;

    private LinkMonitorPanel m_linkMonitorPanel;
    private SdWanPanel m_sdWanPanel;
    private JTable m_ipv6AddressTable = new JTable();
    private JScrollPane m_ipv6TableScrollPane = new JScrollPane(m_ipv6AddressTable);
    /**
     * Starts empty, not null. Each element is itself a list, with no element type fixed by this
     * declaration.
     */
    private List<List> ipv6AddressList = new ArrayList<List>();
    /**
     * The column titles are copied from the static fields at construction time, so those fields
     * must already hold their resource text. Entries must stay in step with ipv6ColumnWidths, one
     * width per column.
     */
    private final String[] ipv6ColumnNames = {COLUMN_IF_TYPE, COLUMN_IF_IP6, COLUMN_IF_GATEWAY}; //Default IPv6 columns for Interface Table
    /**
     * Widths in order for type, IPv6 address and gateway. The array length must equal the length
     * of ipv6ColumnNames.
     */
    private final int[] ipv6ColumnWidths = {60, 120, 120};    //Default IPv6 column widths for Interface Table
    private boolean is12_6Mode = false;
    /**
     * Package-visible and mutable, so code in the same package can add to or clear it directly.
     */
    List<DHCPserverObj.AddressPoolObj> overriddenDHCPAddresses = new ArrayList<DHCPserverObj.AddressPoolObj>();

    /**
     * One static reference shared by every instance of this pane. It stays null until it is
     * assigned, and a later instance assigning it replaces the earlier one.
     */
    private static NetworkPropPane m_this = null;
}
