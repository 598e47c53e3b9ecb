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
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.util.Assert;
import java.awt.Dimension;
import javax.swing.UIManager;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.UtilDialog;
import java.util.Iterator;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.EmptyBorder;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.LAIfObj;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import java.text.MessageFormat;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.CommonUtils;
import java.util.Vector;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.config.intf.InterfaceConfigDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;
import com.oblato.util.VmNetworkInterface;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.util.VpmProperties;
import java.awt.GridLayout;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.VmHostInfo;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.util.WGImageFactory;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.AbstractCellEditor;
import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;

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

    

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.config.Resource");
            initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // This is assigned outside the try, so it is always set, even when the bundle fails to
        // load. {0} takes the secondary IP and {1} takes the interface.
        systemIPSecondaryMsg = "The secondary IP, {0} on interface, {1} is the same as the system IP.";
    }

    private static Color defForegroundColor = UIManager.getColor("Label.foreground");

    
    public static final String[] ITF_TYPE_ALL_LIST =
            new String[]{ConfigConst.IF_PROP_TRUSTED,
                    ConfigConst.IF_PROP_EXTERNAL,
                    ConfigConst.IF_PROP_OPTIONAL,
                    ConfigConst.IF_PROP_HA,
                    ConfigConst.IF_PROP_DISABLED,
                    ConfigConst.IF_PROP_CUSTOM,
            };
    

    public static final String[] ITF_TYPE_REG_LIST =
            new String[]{ConfigConst.IF_PROP_TRUSTED,
                    ConfigConst.IF_PROP_EXTERNAL,
                    ConfigConst.IF_PROP_DISABLED,
                    ConfigConst.IF_PROP_CUSTOM
            };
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

    

    /**
     * This copies the string once, when the class is initialized. Later changes to unavailableText
     * do not reach this field.
     */
    public static final String IF_PROP_UNAVAIL = unavailableText;


    //interface table columns
    private static final int COLUMN_IF_TYPE_IDX = 3;
    

    /**
     * These column titles are snapshots taken after the static block. They are null if
     * localization failed.
     */
    private static String COLUMN_IF_NUM = columnIFInterface;
    
    private static String COLUMN_IF_MODULE = columnIFModule;
    
    private static String COLUMN_IF_TYPE = columnIFType;
    
    private static String COLUMN_IF_NAME = columnIFName;
    
    private static String COLUMN_IF_IP = columnIFIP4;
    
    private static String COLUMN_IF_IP6 = columnIFIP6;
    
    private static String COLUMN_IF_NIC_CONFIG = columnIFNICConfig;
    
    private static String COLUMN_IF_GATEWAY = columnIFGateway;
    
    private static String COLUMN_IF_PUBLIC_HOST_NAME = columnIFPublicHostName;
    
    private static String COLUMN_IF_ENABLED = fbCloudIntfPropertyLabelNameEnabled;
    
    private static String COLUMN_IF_PUBLIC_IPV4S = columnIFPublicIpv4s;
    
    private static String COLUMN_IF_LOCAL_IPV4S = columnIFLocalIpv4s;

    //system object interface index
    public final static int SYS_OBJ_ITF_IDX = 1;

    


    /**
     * Each array lists the bridge text, then the transparent text, then the mixed-mode text.
     * Several arrays share the same transparent string.
     */
    private static final String[] INTERFACE_MODES1 = {ckbBridgeModeText1, ckbTransparentModeText1, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES2 = {ckbBridgeModeText2, ckbTransparentModeText2, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES3 = {ckbBridgeModeText3, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES4 = {ckbBridgeModeText4, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES5 = {ckbBridgeModeText5, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES6 = {ckbBridgeModeText6, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES9 = {ckbBridgeModeText6, ckbTransparentModeText6, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES7 = {ckbBridgeModeText7, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES8 = {ckbBridgeModeText3, ckbTransparentModeText5, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES10 = {ckbBridgeModeText8, ckbTransparentModeText7, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES11 = {ckbBridgeModeText8, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES12 = {ckbBridgeModeText9, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES13 = {ckbBridgeModeText10, ckbTransparentModeText4, ckbMixedModeText};
    
    private static final String[] INTERFACE_MODES14 = {ckbBridgeModeText11, ckbTransparentModeText4, ckbMixedModeText};

    
    /**
     * The column titles appear in this order: number, enabled, name, public IPv4s, local IPv4s.
     */
    private static final String[] FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES = {COLUMN_IF_NUM, COLUMN_IF_ENABLED,

            COLUMN_IF_NAME,
            COLUMN_IF_PUBLIC_IPV4S,
            COLUMN_IF_LOCAL_IPV4S
    };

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


    /**
     * This returns null until a pane has been built with a property manager. The no-argument
     * constructor never sets the instance.
     */
    public static NetworkPropPane getInstance() {
        return m_this;
    }

    /**
     * A pane is created only on the first call. Later calls ignore pm and return the existing
     * pane.
     */
    public static NetworkPropPane getInstance(IPropertyManager pm) {
        if (m_this == null) {
            m_this = new NetworkPropPane(pm);
        }
        return m_this;
    }

    /// Default constructor
    public NetworkPropPane() {
    }

    /// Constructor which accepts a property manager
    public NetworkPropPane(IPropertyManager pm) {
        try {
            // The instance is published before initialization. If a later step throws,
            // getInstance() returns a partly built pane.
            m_this = this;
            propManager = pm;
            // This stays false unless every init step below completes, because the catch never
            // sets it back to true.
            doneInit = false;
            useDefault = false;
            // pm must be a VPMPropertyManager. Otherwise the cast throws, the catch logs it, and
            // the rest of the setup is skipped.
            is114Mode = ((VPMPropertyManager) pm).is114Mode();
            // This is true when the manager's version is 12.6 or later.
            this.is12_6Mode = !ConfigUtils.isBelowVersion126(pm);
            ArrayList versionArray = new ArrayList();
            versionArray.add("11.4");
            this.show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(versionArray, pm);

            Assert.isTrue(this.show_v11_9_NewUI != null);

            // If no system-parameters object is found, the next line throws and construction stops
            // there.
            SystemParamsObj sysPObj = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
            hasDualWifi = ModelInfo.hasDualWiFi(sysPObj.getForModel());
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = true;
            // The preferred width is 150 pixels wider than rootPaneWidth. With a width of 600, the
            // pane asks for 750.
            setPreferredSize(new Dimension(rootPaneWidth + 150, rootPaneHeight));

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void setGUIEnabled(boolean enabled) {
        // The button label follows view-only mode, not the enabled flag.
        if (isViewOnly()) {
            btnEdit.setText(btnViewText);
        } else {
            btnEdit.setText(btnEditText);
        }
        guiComponentsState();
        modeSelector.setEnabled(enabled);
        tblSysInterface.setEnabled(enabled);
        // Only the DHCP and wireless panels are null-checked here. The VLAN, bridge, and multi-WAN
        // panels must already exist.
        if (dhcpPane != null) {
            dhcpPane.setGUIEnabled(enabled);
        }
        txtDefaultGateway.setEnabled(enabled);
        pnlVLAN.setGUIEnabled(enabled);
        pnlBridge.setGUIEnabled(enabled);
        pnlDynamicDNSCont.setGUIEnabled(enabled);
        pnlMultiWANCont.setGUIEnabled(enabled);
        if (wireless2CfgPanel != null) {
            wireless2CfgPanel.setGUIEnabled(enabled);
        }
    }

    /**
     * dhcpPane must be set before this is called.
     */
    public DHCPserverObj getSystemDHCPServer() {
        return dhcpPane.getDHCPserverObj();
    }

    public void setSystemDHCPServer(DHCPserverObj obj) {
        // The current HA-interface state is passed with every update.
        dhcpPane.setDHCPConfig(obj, null, existHAInterface());
    }

    public String getSystemIP() {
        return cloneSystParamObj.getTransModeSystIP();
    }

    public String getSystemMask() {
        return cloneSystParamObj.getTransModeSystMask();
    }

    public String getSystemGateway() {
        return cloneSystParamObj.getSystemGateway();
    }

    @Override
    public SystemParamsObj getCloneSystParamObj() {
        return cloneSystParamObj;
    }

    public void setCloneSystParamObj(SystemParamsObj cloneSystParamObj) {
        this.cloneSystParamObj = cloneSystParamObj;
    }

    /**
     * This counts entries whose property is external. For example, entries trusted, external and
     * external give 2, and an empty list gives 0.
     */
    public int getExternalInterfaceCount() {
        int count = 0;
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            if (interfaceTableEntryList.get(i).getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                count++;
            }
        }
        return count;
    }

    /**
     * This checks the physical interface type, not the assigned property, and returns at the first
     * HA match.
     */
    public boolean existHAInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            if (interfaceTableEntryList.get(i).getObj().getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Builds the edit state: default entries for each model port, wireless and modem entries,
	 * stored interfaces, license limits, the system entry, management ordering and swap-port
	 * hiding. Stored interfaces are edited as clones.
	 */
	private void initData()
	{	
		isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager) ;
			
		// Gets the system model
		boolean isXEdge = false;
		SystemParamsObj systParamObj = (SystemParamsObj)propManager.getProp(
			"system-parameters", "");
		if (null != systParamObj) {
			systemModel = systParamObj.getForModel();
		}
		
		isXEdge = ModelInfo.isXEdgeFirebox(systemModel);
		
		// Get the number of interfaces
		numInfs = 4;
		licInfs = 4;
		int mgmtIntfs[] = null;
		int mgmtValidNum = 0;
		boolean supportSwapIf = false;
		try {
				// If these model lookups throw, the values stay at their defaults: 4 ports, no
				// management ports and no swap support. Only the lookup that threw and those after
				// it are affected.
				numInfs = ModelInfo.getNumInterfaces(systemModel); 
				licInfs = numInfs; 	
				mgmtIntfs = ModelInfo.getMgmtIntfs(systemModel);
				supportSwapIf = ModelInfo.supportSwapIntfs(systemModel);
				
		}catch (Throwable th){
			UtilDialog.error(getTopLevelAncestor(), th.getMessage(),firewarePMTitle);
		} 
	
		// A null system parameters object leaves systemModel at its default above and stops here,
		// before the clone is taken.
		Assert.isTrue(systParamObj != null);
		cloneSystParamObj = (SystemParamsObj) systParamObj.clone();
			
		// interfaceTableEntryList init
		interfaceTableEntryList = new ArrayList<InterfaceTableEntry>(numInfs);

		// Loop for the number of configured interfaces
		for (int i = 0; i < numInfs; i++) {
			// Each port first gets a default entry. The loop over stored interfaces below replaces
			// it when that port is configured.
			InterfaceObj newInterfaceObj = new InterfaceObj("");
			String defaultName = "External";
			String info = "";
			String ifProp = ConfigConst.IF_PROP_EXTERNAL;
			String ifIP = getDefaultIP(i);
			String netmask = getDefaultMask();
			
			switch (i) {
			case 0:
				if (isXEdge) {
					info = "This is the interface with label WAN1 on the back of the Edge";
				}
				break;
						
			case 1:
				if (isXEdge) {
					ifIP = "192.168.111.1";
					info = "This is the group of interfaces labeled LAN0, LAN1, and LAN2 on the back of the Edge. All three interfaces are bridged as one.";
				}
				defaultName = "Trusted";
				ifProp = ConfigConst.IF_PROP_TRUSTED;
				break;
						
			case 2:
				if (isXEdge) {
					ifIP = "192.168.112.1";
					info = "This is the interface with label OPT on the back of the Edge";
				}
				defaultName = "Optional" + "-1";
				ifProp = ConfigConst.IF_PROP_OPTIONAL;
				break;
						
			case 3:
				if (isXEdge) {
					defaultName = "External" + "-2";
					ifProp = ConfigConst.IF_PROP_EXTERNAL;
					info = "This is the interface with label WAN2 on the back of the Edge";
				}
				else {
					defaultName = "Optional" + "-2";
					ifProp = ConfigConst.IF_PROP_OPTIONAL;
				}
				break;
						
			default:
				if (i < 255) {
					// Optional numbering continues from the cases above. For example, i = 4 gives
					// Optional-3 and i = 5 gives Optional-4. From 255 upward the entry keeps the
					// External name and property.
					defaultName = "Optional" +"-"+ (i-1);
					ifProp = ConfigConst.IF_PROP_OPTIONAL;
				}
				break;
						
			}
					
			if (null != mgmtIntfs) {
				boolean isMgmt = false;
				for (int idx = 0; idx < mgmtIntfs.length; idx++) {
					if (i == mgmtIntfs[idx]) {
						isMgmt = true;
						break;
					}
				}
						
				if (isMgmt) {
					// The first management port is named Mgmt and later ones Mgmt-2, Mgmt-3 and so
					// on. Making the port Trusted also makes it receive a DHCP server setup below
					// on non-Edge models.
					if (++mgmtValidNum == 1) {
						defaultName = "Mgmt";
					} else {
						defaultName = "Mgmt" + "-" + mgmtValidNum;
					}
					ifProp = ConfigConst.IF_PROP_TRUSTED;
				}
			}
					
			newInterfaceObj.setName(defaultName);
			newInterfaceObj.setDescr(info);
					
			PhysicalIfObj physicalIfObj = new PhysicalIfObj();
			ExternalIfObj externalIfObj = new ExternalIfObj();
			PPPoEclientObj pppoEClientObj = new PPPoEclientObj();
			DHCPserverObj dhcpserverObj = new DHCPserverObj();
			externalIfObj.setPppoeClientObj(pppoEClientObj);
			physicalIfObj.setIfNum(i);
			physicalIfObj.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(i));
			physicalIfObj.setIfProp(ifProp);
			physicalIfObj.setIP(ifIP);
			physicalIfObj.setNetmask(netmask);
			try {
				if(supportSwapIf && ModelInfo.isSwapIntf(systemModel, i)) {
					physicalIfObj.setEnabled(false);
					physicalIfObj.setHasHardwarePort(false);
				}							
			}catch (Throwable th){
				th.printStackTrace();
				logger.error(th.getMessage(), th);
			}
					
			
			String tableDispStr = "";
			try{
				tableDispStr = ModelInfo.getInterfaceDispName(systemModel, i);
			}catch (Throwable th){
				// A failed display-name lookup shows an error and leaves the name empty, and the
				// loop goes on to the next port.
				UtilDialog.error(getTopLevelAncestor(), th.getMessage(),firewarePMTitle);
			}
			physicalIfObj.setIfNumDispName(tableDispStr);
					
			//set external interface to DHCP as default
			if (i == 0)
			{
				// On Edge models, ports 0 and 3 both default to DHCP. Port 3 is disabled by
				// default.
				externalIfObj.setType("DHCP");
				externalIfObj.setDhcpClientObj(new DHCPclientObj());
			}
					
			if (isXEdge) {
				if (i == 0 || i == 3) {
					externalIfObj.setType("DHCP");
					externalIfObj.setDhcpClientObj(new DHCPclientObj());
							
					if (i == 3) {
						physicalIfObj.setEnabled(false);
					}
				}
						
				if (i == 1) {
					dhcpserverObj.setServerType("Local");
					// set up an address pool and insert it into the address pool list
					ArrayList<DHCPserverObj.AddressPoolObj> addrPoolList = new ArrayList<DHCPserverObj.AddressPoolObj>();
					DHCPserverObj.AddressPoolObj addrPoolObj = new DHCPserverObj.AddressPoolObj();
					addrPoolObj.setStartIP("192.168.111.2");
					addrPoolObj.setEndIP("192.168.111.254");
					addrPoolList.add(addrPoolObj);
					dhcpserverObj.setAddressPoolList(addrPoolList);
				}
			}
			else {
				// make DHCP server object valid for the default Trusted interface
				if (ConfigConst.IF_PROP_TRUSTED.equals(ifProp)) {
					initDHCPServer(dhcpserverObj, i);
				}
			}

			
			if (ConfigConst.IF_PROP_EXTERNAL.equals(ifProp)) {
				// Auto host mapping applies only to External ports and is turned off when
				// interfaceMode is 1.
				physicalIfObj.setAutoHostMapping(interfaceMode != 1);
			}
			
			physicalIfObj.setExternalIfObj(externalIfObj);
			physicalIfObj.setDHCPserverObj(dhcpserverObj);
			
			InterfaceObj.Item item = new InterfaceObj.Item();
			item.setType("Physical");
			item.setItemObj(physicalIfObj);
			newInterfaceObj.addItem(item);
			
			interfaceTableEntryList.add(new InterfaceTableEntry(newInterfaceObj));
		}
			
		///////////////////////////////////////////////////////////////////////
		// Get the wireless interfaces.
		///////////////////////////////////////////////////////////////////////
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager) ;
		wirelessFirebox = ModelInfo.hasWireless(systemModel);
		InterfaceObj wirelessClientIntfObj = null;
		InterfaceObj wirelessAccessPointIntfObj1 = null;
		InterfaceObj wirelessAccessPointIntfObj2 = null;
		InterfaceObj wirelessAccessPointIntfObj3 = null;
				    
		if(supportAP11v9 && wirelessFirebox){
			wireless2CfgPanel = new Wireless2ConfigPane(propManager);
			InterfaceObj[] interfaceObjs = (InterfaceObj[]) propManager.getPropList("interface");
	            	
			wirelessClientIntfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath0");
			
			// The ath4 client replaces ath0 only when it exists and is enabled.
			if(hasDualWifi){
				InterfaceObj dualWifiClientIntfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath4");
				if(dualWifiClientIntfObj != null && dualWifiClientIntfObj.getWirelessIfObj().isEnable())
					wirelessClientIntfObj = dualWifiClientIntfObj;
			}
			wirelessAccessPointIntfObj1 = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath1");
			wirelessAccessPointIntfObj2 = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath2");
			wirelessAccessPointIntfObj3 = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath3");
	            	
			// If any of the three access points is enabled, access point mode wins and the client
			// interface is not added.
			if (wirelessAccessPointIntfObj1.getWirelessIfObj().isEnable() 
					||	wirelessAccessPointIntfObj2.getWirelessIfObj().isEnable()
					||	wirelessAccessPointIntfObj3.getWirelessIfObj().isEnable()){
	
	            InterfaceObj wirelessAccessPointClonedVectorIntfObj1 = (InterfaceObj)wirelessAccessPointIntfObj1.clone();
	            InterfaceObj wirelessAccessPointClonedVectorIntfObj2 = (InterfaceObj)wirelessAccessPointIntfObj2.clone();
	            InterfaceObj wirelessAccessPointClonedVectorIntfObj3 = (InterfaceObj)wirelessAccessPointIntfObj3.clone();
	            
	            wireless2CfgPanel.setClonedWirelessAccPt1IntfObj((InterfaceObj) wirelessAccessPointClonedVectorIntfObj1);
	            wireless2CfgPanel.setClonedWirelessAccPt2IntfObj((InterfaceObj) wirelessAccessPointClonedVectorIntfObj2);
	            wireless2CfgPanel.setClonedWirelessAccPt3IntfObj((InterfaceObj) wirelessAccessPointClonedVectorIntfObj3);
	
				// With dual WiFi the access point clones go to the wireless panel only.
				// numWirelessIntfs stays 0, so they are neither shown in the table nor added to
				// origInterfaceObjs.
				if(!hasDualWifi){
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessAccessPointClonedVectorIntfObj1));
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessAccessPointClonedVectorIntfObj2));
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessAccessPointClonedVectorIntfObj3));
		
					numWirelessIntfs = 3;
				}
	
			}else{
	
				if (wirelessClientIntfObj.getWirelessIfObj().isEnable()) {
					InterfaceObj wirelessClientClonedVectorIntfObj = (InterfaceObj)wirelessClientIntfObj.clone();
					wireless2CfgPanel.setClonedWirelessClientIntfObj((InterfaceObj) wirelessClientClonedVectorIntfObj);
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessClientClonedVectorIntfObj));
					
					numWirelessIntfs = 1;
				}
			}
		}
		
		//////////////////////////////////////////////
		// Add Modem Interface
		///////////////////////////////////////////////
		if(!isBelow12_0Mode)
		{
			ModemObj modemObj = systParamObj.getModemObj();
			if (null!= modemObj && modemObj.isEnabled()) {
				InterfaceObj modemIntfObj = (InterfaceObj)this.propManager.getProp("interface", "Modem");
				// The Modem interface and its alias are created and stored only when missing. The
				// table gets at most one entry named Modem.
				if (null == modemIntfObj) {
					modemIntfObj = InterfaceObj.newModemInterfaceObj("Modem", true, true);
					propManager.putProp(modemIntfObj);
				}
				boolean addModem = true; 
				for(InterfaceTableEntry interfEntry : interfaceTableEntryList) {
					String name = interfEntry.getName();
					if("Modem".equals(name))
					{
						addModem = false;
						break ;
					}
				}
				if(true == addModem) {
					interfaceTableEntryList.add(new InterfaceTableEntry(modemIntfObj));
				}
				AliasTripletObj aliasObj = (AliasTripletObj)this.propManager.getProp(
					"alias", "Modem");
				if (null == aliasObj) {
					aliasObj = new AliasTripletObj(
						"alias",
						"Modem",
						"Built-in alias",
						true);
					aliasObj.setProperty(2);
					AliasTripletMember aliasMember = new AliasTripletMember(
						"Any",
						"Any",
						"Modem");
					aliasObj.addMember(aliasMember);
					propManager.putProp(aliasObj);
				}
			}
		}
		/** Add wireless interfaces to original interfaces */
		int totalIntfs = numInfs+numWirelessIntfs;
		origInterfaceObjs = new ArrayList<InterfaceObj>(totalIntfs);
		
		for (int i = 0; i < numInfs; i++){
			// Fill the first numInfs slots with null so that set(i_ifNum, ...) below has an index
			// to replace. Ports with no stored interface object stay null, and wireless originals
			// start at index numInfs.
			origInterfaceObjs.add(i, null); 
		}
		
		if(numWirelessIntfs == 1){
			origInterfaceObjs.add(wirelessClientIntfObj);
		}
		else if(numWirelessIntfs == 3){
			origInterfaceObjs.add(wirelessAccessPointIntfObj1);
			origInterfaceObjs.add(wirelessAccessPointIntfObj2);
			origInterfaceObjs.add(wirelessAccessPointIntfObj3);
		}

		///////////////////////////////////////////////
		// Get the interface objects from the property manager.
		///////////////////////////////////////////////
		InterfaceObj sysIntfObj = null;

		InterfaceObj[] interfaceObjs = (InterfaceObj[]) propManager.getPropList("interface");
		cloneIntraInspectIfObjs = new ArrayList<InterfaceObj>(interfaceObjs.length);
		int numPhyInterfaceObjs = 0;
		// Process all the interface objects.
		for (int i = 0; i < interfaceObjs.length; i++) {
			// Clone all the interface objects that correspond to an LA (link aggregation) or a physical interface.
			if ((interfaceObjs[i].getLAIfObj() != null) || (interfaceObjs[i].getPhysicalIfObj() != null)) {
				cloneIntraInspectIfObjs.add((InterfaceObj)interfaceObjs[i].clone());
			}
			
			// Save the loopback interface object
			if (loopbackIntf == null) {
				Iterator<InterfaceObj.Item> iterator = Arrays.asList(interfaceObjs[i].getItems()).iterator();
				while (iterator.hasNext()) {
					InterfaceObj.Item item = iterator.next();
					if ("Loopback".equals(item.getType())) {
						loopbackIntf = interfaceObjs[i];
					}
				}
			}
				
			PhysicalIfObj pIfObj = interfaceObjs[i].getPhysicalIfObj();
			// Process each physical interface objects.
			if (null != pIfObj) {
				++numPhyInterfaceObjs;
				int i_ifNum = pIfObj.getIfNum();
				// Stored physical interfaces with ifNum at or above the model's port count are
				// counted but not shown in the table.
				if (i_ifNum < numInfs) {
					// get the display name and set it  
					String tableDispStr = "";
					try{
						tableDispStr = ModelInfo.getInterfaceDispName(systemModel, i_ifNum);
					}catch (Throwable th){
						UtilDialog.error(getTopLevelAncestor(), th.getMessage(),firewarePMTitle);
					}
					pIfObj.setIfNumDispName(tableDispStr);

					
					// Put the interface object into the original interface objects list at
					// the index given by the device number.
					origInterfaceObjs.set(i_ifNum, interfaceObjs[i]);
					
					// Missing external or DHCP server sub-objects are added only to the clone used
					// by the table. The stored object in origInterfaceObjs keeps its nulls.
					InterfaceObj clonedInterfaceObj = (InterfaceObj)interfaceObjs[i].clone();
					if (null == pIfObj.getExternalIfObj()) {
						ExternalIfObj externalIfObj = new ExternalIfObj();
						externalIfObj.setPppoeClientObj(new PPPoEclientObj());
						clonedInterfaceObj.getPhysicalIfObj().setExternalIfObj(externalIfObj);					
					}
					
					if (null == pIfObj.getDHCPserverObj()) {
						DHCPserverObj newDhcpServerObj = new DHCPserverObj();
						clonedInterfaceObj.getPhysicalIfObj().setDHCPserverObj(newDhcpServerObj);
					}
					
					// This remove-and-insert by ifNum only hits the default entry for that port
					// because the first numInfs table entries are still in ifNum order here.
					// Wireless and modem entries come after them, and the management reordering
					// runs later. Moving that reordering above this loop would replace the wrong
					// rows.
					interfaceTableEntryList.remove(i_ifNum);
					interfaceTableEntryList.add(i_ifNum, new InterfaceTableEntry(clonedInterfaceObj));
				}
			}	
		}
		
		// Get the license information
		try {
			licInfs = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
		}
		catch (LicenseManagerException e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			licInfs = -1;
		}
		// Both a license exception and a -1 status end up here, so the licensed count falls back
		// to the model's port count.
		if (-1 == licInfs) {
			licInfs = numInfs;
		}
		
		for(int k=0; k<interfaceTableEntryList.size(); k++)
		{
			InterfaceObj entry = (interfaceTableEntryList.get(k)).getObj();		
			PhysicalIfObj obj= (PhysicalIfObj)entry.getPhysicalIfObj();
			if(null != obj)
			{
				int ifNum = obj.getIfNum();
				// Ports at or beyond the licensed count are forced off. For example, with licInfs
				// = 6, ifNum 6 and 7 are disabled even if the stored config had them enabled.
				if(ifNum >= licInfs && obj.getEnabled())
				{
					obj.setEnabled(false);
				}			
			}
		}
		
		// SystParamTableEntriesList init
		String systemIP = cloneSystParamObj.getTransModeSystIP();
		String systemMask = cloneSystParamObj.getTransModeSystMask();
		String systemGateway = cloneSystParamObj.getSystemGateway();
		
		if (null == systemIP || systemIP.equals("") || systemIP.equals("0.0.0.0")) {
			systemIP = "";
			systemMask = "";
			systemGateway = "";
		}
			
		// sysIntfObj is still null here, so a fresh eth0 object is always built for the system
		// entry.
		if (null == sysIntfObj) {
			sysIntfObj = new InterfaceObj("");
			PhysicalIfObj physicalIfObj = new PhysicalIfObj();
			physicalIfObj.setIfNum(0);
			physicalIfObj.setIfDevName("eth0");
			physicalIfObj.setIfProp("");
						
			InterfaceObj.Item item = new InterfaceObj.Item();
			item.setType("Physical");
			item.setItemObj(physicalIfObj);
			sysIntfObj.addItem(item);
		}
		sysIntfObj.getPhysicalIfObj().setIP(systemIP);
		sysIntfObj.getPhysicalIfObj().setNetmask(systemMask);
		sysIntfObj.getPhysicalIfObj().setGateway(systemGateway);
			
		sysInterfaceTableEntryList = new ArrayList<InterfaceTableEntry>(1);
		sysInterfaceTableEntryList.add(0, new InterfaceTableEntry(sysIntfObj));

		// Move the management interfaces to the top of the table
		int mgmtIdx = 0;
		// Management ports move to the top in the order of mgmtIntfs. For example, mgmtIntfs {5,
		// 6} puts port 5 first and port 6 second. A -1 index means that port has no entry and is
		// skipped.
		for (int idx = 0; null != mgmtIntfs && idx < mgmtIntfs.length; idx++) {
			int l = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, mgmtIntfs[idx]);
			if (-1 != l) {
				InterfaceTableEntry entry = interfaceTableEntryList.get(l);
				interfaceTableEntryList.remove(l);
				interfaceTableEntryList.add(mgmtIdx++, entry);
			}
		}
					
		try{
			ConfigValidationUtils.setSwapIfFlag(propManager, getCurrentInterfaceList());
			
			if (supportSwapIf) {
				boolean emptySwapIf = false ;
				// No stored physical interface means a fresh configuration. Swap ports then get no
				// hardware port, and only ifNum 0 and 1 stay enabled.
				if (0 == numPhyInterfaceObjs) {
					emptySwapIf = true;
				}
		
				if (emptySwapIf) {
					for (int i = 0; i < interfaceTableEntryList.size(); i++) {
						if (null != interfaceTableEntryList.get(i).getObj().getPhysicalIfObj()) {
							PhysicalIfObj objIf = interfaceTableEntryList.get(i).getObj().getPhysicalIfObj();
							if (objIf.isSwapIf()) {
								objIf.setHasHardwarePort(false);
								
								if (objIf.getIfNum() == 0 || objIf.getIfNum() == 1) {
									objIf.setEnabled(true);
								}
								else {
									objIf.setEnabled(false);
								}
							}
						}
					}
				}
				
				for (InterfaceTableEntry entry : interfaceTableEntryList) {
					PhysicalIfObj objIf =  entry.getObj().getPhysicalIfObj();
					// Only disabled swap ports without a hardware port are hidden from the table.
					// They are kept in notVisibleInterfaceList.
					if(null != objIf && !objIf.getEnabled() && objIf.isSwapIf() && !objIf.hasHardwarePort()){
						notVisibleInterfaceList.add(entry.getObj());
									
					}
				}
				
				// Hidden entries are collected first and removed in this separate pass, because
				// removing inside the for-each above would break that iteration.
				for (InterfaceObj intfObj : notVisibleInterfaceList){
					int iNum = ((intfObj).getPhysicalIfObj()).getIfNum();
					int l = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, iNum);
					if (-1 != l) {
						interfaceTableEntryList.remove(l);
					}
				}
			}
			
			// This makes sure bridge protocol objects exist on the cloned system parameters and on
			// every bridge and VLAN interface. A missing one is replaced by a new empty one.
			BridgeProtocolsObj bridgeProtocolsObj = cloneSystParamObj.getBridgeProtocolsObj();
			if (null == bridgeProtocolsObj) {
				bridgeProtocolsObj = new BridgeProtocolsObj();
				cloneSystParamObj.setBridgeProtocolsObj(bridgeProtocolsObj);
			}
			
			ArrayList bridgeIfObjs = ConfigUtils.getBridgeInterfaces(propManager);
			if (null != bridgeIfObjs) {
				Iterator<InterfaceObj> iterInterfaceObj = bridgeIfObjs.iterator();
				while (iterInterfaceObj.hasNext()) {
					InterfaceObj intfObj =  iterInterfaceObj.next();
					BridgeIfObj bridgeIfObj = intfObj.getBridgeIfObj();
					if (null != bridgeIfObj) {
						bridgeProtocolsObj = bridgeIfObj.getBridgeProtocolsObj();
						if (null == bridgeProtocolsObj) {
							bridgeProtocolsObj = new BridgeProtocolsObj();
							bridgeIfObj.setBridgeProtocolsObj(bridgeProtocolsObj);
						}	
					}
				}
			}
	
			ArrayList vlanIfObjs = ConfigUtils.getVLANInterfaces(propManager);
			if (null != vlanIfObjs) {
				Iterator iterVLANIfObj = vlanIfObjs.iterator();
				while (iterVLANIfObj.hasNext()) {
					Object obj =  iterVLANIfObj.next();
					if (obj instanceof VLANIfObj) {
						VLANIfObj vlanIfObj = (VLANIfObj)obj;
						bridgeProtocolsObj = vlanIfObj.getBridgeProtocolsObj();
						if (null == bridgeProtocolsObj) {
							bridgeProtocolsObj = new BridgeProtocolsObj();
							vlanIfObj.setBridgeProtocolsObj(bridgeProtocolsObj);
						}	
					}
				}
			}		
		}catch (Throwable th){
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	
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

    /**
     * Writes the pane state into cloneSystParamObj and the sub-panes. Modes 0 and 1 fill in the
     * transparent settings, and any other mode resets them. The VLAN, bridge, LA, loopback and
     * PPPoE panes are synced in every mode, after the mode-specific part.
     */
    private void syncValues()
    {
        if(interfaceMode == 1 || interfaceMode == 0)
        {
            cloneSystParamObj.setDropInMode(new Boolean(interfaceMode == 1));
            cloneSystParamObj.setBridgeProtocolsObj(bridgeProtocolPane.syncValues());
            InterfaceObj interfaces[] = (InterfaceObj[])propManager.getPropList("interface");
            for(int i = 0; i < interfaces.length; i++)
            {
                InterfaceObj interfaceObj = interfaces[i];
                if(interfaceObj != null)
                {
                    PhysicalIfObj physicalIfObj = interfaceObj.getPhysicalIfObj();
                    if(physicalIfObj != null)
                    {
                        SpanningTreeProtocolObj stpObj = physicalIfObj.getSpanningTreeProtocolObj();
                        // Only interfaces whose spanning tree settings differ from the default are
                        // recorded as members.
                        if(!SpanningTreeProtocolObj.isDefault(stpObj))
                        {
                            boolean found = false;
                            // A member is added only when none has the same device name and equal
                            // spanning tree settings. Changing an interface's settings adds a
                            // further member; the old one is not removed.
                            for(SystemParamsObj.TransparentMember member : cloneSystParamObj.getMemberList())
                            {
                                if(member.getIfDevName().equals(physicalIfObj.getIfDevName()) && member.getSpanningTreeProtocolObj().equals(stpObj))
                                    found = true;
                            }
                            if(!found)
                                cloneSystParamObj.getMemberList().add(new SystemParamsObj.TransparentMember(physicalIfObj.getIfType(), stpObj));
                        }
                    }
                }
            }

            if(interfaceMode == 1)
            {
                // The DHCP server takes the transparent-mode system IP and mask, overwriting what
                // the DHCP pane held.
                DHCPserverObj dhcpServerObj = dhcpPane.getDHCPserverObj();
                dhcpServerObj.setIP(cloneSystParamObj.getTransModeSystIP());
                dhcpServerObj.setNetmask(cloneSystParamObj.getTransModeSystMask());
                cloneSystParamObj.setDropInDhcpObj(dhcpServerObj);
                updateGatewayAndRelatedHosts(cloneSystParamObj.getSystemGateway(), cloneSystParamObj);
            } else
            {
                // The bridge VLAN ID is set only in 114 mode, and an unchecked box stores null.
                if(((VPMPropertyManager)propManager).is114Mode())
                    if(ckbBridgeVlanID.isSelected())
                        cloneSystParamObj.setBridgeVlanID(spnBridgeVlanID.getLegalValue());
                    else
                        cloneSystParamObj.setBridgeVlanID(null);
                // In mode 0 the gateway is updated only with a static IP, whereas mode 1 always
                // updates it.
                if(cloneSystParamObj.isTransModeUsingStaticIP())
                    updateGatewayAndRelatedHosts(cloneSystParamObj.getSystemGateway(), cloneSystParamObj);
            }
        } else
        {
            // This is always false here, since interfaceMode is neither 0 nor 1.
            cloneSystParamObj.setDropInMode(new Boolean(interfaceMode == 1));
            cloneSystParamObj.setTransModeSystIP("0.0.0.0");
            cloneSystParamObj.setTransModeSystMask("0.0.0.0");
            cloneSystParamObj.setDropInDHCP(0);
            cloneSystParamObj.setTransModeExternalType(1);
        }
        pnlVLAN.syncValues(ConfigUtils.getVLANObjects(propManager));
        pnlBridge.syncValues(ConfigUtils.getBridgeObjects(propManager));
        pnlLA.syncValues(ConfigUtils.getLAObjects(propManager));
        pnlLoopback.syncValues();
        pnlPPPoE.syncValues();
    }

    /**
     * True when the DNS list holds at least one server.
     */
    public boolean checkDNSconfigured()
    {
        return m_dnsWinPanel.getDnsServersListModel().getSize() > 0;
    }

    /**
     * Returns true as soon as any enabled physical external interface, any LA interface or any
     * VLAN has an external type of DHCP or PPPoE. LA entries are not filtered by enabled state,
     * and a null VLAN list counts as empty.
     */
    public boolean checkPPPoEandDHCP()
    {
        InterfaceObj interfaces[] = getCurrentInterfaceList();
        for(int i = 0; i < interfaces.length; i++)
        {
            PhysicalIfObj physicalIfObj = interfaces[i].getPhysicalIfObj();
            // Entries without a physical object, and disabled ones, are skipped.
            if(physicalIfObj == null || !physicalIfObj.getEnabled())
                continue;
            String ifProp = physicalIfObj.getIfProp();
            if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
            {
                ExternalIfObj externalIfObj = physicalIfObj.getExternalIfObj();
                if(externalIfObj != null)
                {
                    String type = externalIfObj.getType();
                    if(type.equals("DHCP") || type.equals("PPPoE"))
                        return true;
                }
            }
        }

        ArrayList laList = getCurrentLAList();
        int laIndex = 0;
        while(laIndex < laList.size()) 
        {
            LAIfObj laIfObj = (LAIfObj)laList.get(laIndex);
            ExternalIfObj laExternalIfObj = laIfObj.getExternalIfObj();
            if(laExternalIfObj != null)
            {
                String laType = laExternalIfObj.getType();
                if(laType.equals("DHCP") || laType.equals("PPPoE"))
                    return true;
            }
            laIndex++;
        }
        ArrayList vlanList = getCurrentVLANList();
        if(vlanList != null)
        {
            int vlanIndex = 0;
            while(vlanIndex < vlanList.size()) 
            {
                VLANIfObj vlanIfObj = (VLANIfObj)vlanList.get(vlanIndex);
                ExternalIfObj vlanExternalIfObj = vlanIfObj.getExternalIfObj();
                if(vlanExternalIfObj != null)
                {
                    String vlanType = vlanExternalIfObj.getType();
                    if(vlanType.equals("DHCP") || vlanType.equals("PPPoE"))
                        return true;
                }
                vlanIndex++;
            }
        }
        return false;
    }

    public void setDefaultGatewayStatus()
    {
        // The gateway panel shows only in mode 2, with no external interface and at least one
        // interface enabled.
        if(interfaceMode == 2 && noExternalIntf() && !allInterfaceDisabled())
            pnlDefaultGateway.setVisible(true);
        else
            pnlDefaultGateway.setVisible(false);
    }

    private void guiComponentsState()
    {
        int selectedRow = tblInterfaces.getSelectedRow();
        // Rows at or beyond licInfs cannot be edited. With the default of 4, selecting row index 4
        // (the fifth interface) leaves the button disabled.
        btnEdit.setEnabled(selectedRow >= 0 && selectedRow < interfaceTableEntryList.size() && selectedRow < licInfs);
        // The mode is the selected index. 1 is drop-in, as written by setDropInMode in syncValues.
        // 0 shows the bridge VLAN ID and enables the bridge protocol tab. 2 and any other index
        // take the last branch.
        interfaceMode = modeSelector.getSelectedIndex();
        if(interfaceMode == 1)
        {
            dhcpPane.setVisible(true);
            pnlBridgeVlanID.setVisible(false);
            pnlInterfacesTransparent.setVisible(true);
            lblConfiguredInterface.setVisible(true);
            tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), false);
            // Tabs that may be absent are checked for -1 first, since setEnabledAt throws
            // IndexOutOfBoundsException for an invalid index.
            if(tbpCont.indexOfComponent(pnlLoopback) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLoopback), false);
            tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), false);
            if(is114Mode)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), false);
            if(tbpCont.indexOfComponent(pnlLA) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), false);
            int bridgeProtocolIndex = tbpCont.indexOfComponent(bridgeProtocolPanel);
            if(bridgeProtocolIndex != -1)
                tbpCont.setEnabledAt(bridgeProtocolIndex, false);
        } else
        if(interfaceMode == 0)
        {
            dhcpPane.setVisible(false);
            pnlBridgeVlanID.setVisible(true);
            pnlInterfacesTransparent.setVisible(true);
            lblConfiguredInterface.setVisible(true);
            if(tbpCont.indexOfComponent(pnlVLAN) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), false);
            if(tbpCont.indexOfComponent(pnlLoopback) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLoopback), false);
            if(tbpCont.indexOfComponent(pnlBridge) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), false);
            if(is114Mode && tbpCont.indexOfComponent(pnlPPPoE) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), false);
            if(tbpCont.indexOfComponent(pnlLA) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), false);
            int bridgeProtocolIndex = tbpCont.indexOfComponent(bridgeProtocolPanel);
            if(bridgeProtocolIndex != -1)
                tbpCont.setEnabledAt(bridgeProtocolIndex, true);
        } else
        {
            pnlBridgeVlanID.setVisible(false);
            pnlInterfacesTransparent.setVisible(false);
            lblConfiguredInterface.setVisible(false);
            if(tbpCont.indexOfComponent(pnlVLAN) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlVLAN), true);
            if(tbpCont.indexOfComponent(pnlLoopback) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLoopback), true);
            if(tbpCont.indexOfComponent(pnlBridge) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlBridge), true);
            int pppoeIndex = tbpCont.indexOfComponent(pnlPPPoE);
            if(is114Mode && pppoeIndex != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlPPPoE), true);
            if(tbpCont.indexOfComponent(pnlLA) != -1)
                tbpCont.setEnabledAt(tbpCont.indexOfComponent(pnlLA), true);
            int bridgeProtocolIndex = tbpCont.indexOfComponent(bridgeProtocolPanel);
            if(bridgeProtocolIndex != -1)
                tbpCont.setEnabledAt(bridgeProtocolIndex, false);
        }
        // This is the same test as in setDefaultGatewayStatus.
        if(interfaceMode == 2 && noExternalIntf() && !allInterfaceDisabled())
            pnlDefaultGateway.setVisible(true);
        else
            pnlDefaultGateway.setVisible(false);
        // Multi-WAN settings apply only in mode 2 with at least two external interfaces.
        pnlMultiWan.setVisible(interfaceMode == 2 && moreThanOneExternalIntf());
        if(intfTblLstMdl != null)
            intfTblLstMdl.updateContents();
        // The first matching condition picks the model, and the mobile VPN and BOVPN TLS steps
        // below may replace it. Flags written here stay on the shared model until they are written
        // again.
        if(allInterfaceDisabled())
        {
            modeSelector.setModel(modeSelectorModel1);
            modeSelectorModel1.setStatusAt(false, 1);
            modeSelectorModel1.setStatusAt(false, 0);
        } else
        if(getExternalInterfaceCount() > 1)
        {
            modeSelector.setModel(modeSelectorModel2);
            modeSelectorModel2.setStatusAt(false, 1);
            modeSelectorModel2.setStatusAt(false, 0);
        } else
        if(isFireClusterEnabled())
        {
            if(isFireClusterAAMode())
            {
                modeSelector.setModel(modeSelectorModel8);
                modeSelectorModel8.setStatusAt(false, 1);
                modeSelectorModel8.setStatusAt(false, 0);
            } else
            {
                modeSelector.setModel(modeSelectorModel3);
                modeSelectorModel3.setStatusAt(true, 1);
                modeSelectorModel3.setStatusAt(false, 0);
            }
        } else
        if(isStaticDynamicNATEnabled())
        {
            modeSelector.setModel(modeSelectorModel5);
            modeSelectorModel5.setStatusAt(false, 0);
        } else
        if(isStaticDynamicRoutesEnabled())
        {
            if(isDynamicRoutesEnabled())
            {
                modeSelector.setModel(modeSelectorModel9);
                modeSelectorModel9.setStatusAt(false, 0);
                modeSelectorModel9.setStatusAt(false, 1);
            } else
            {
                modeSelector.setModel(modeSelectorModel6);
                modeSelectorModel6.setStatusAt(false, 0);
            }
        } else
        if(isModemEnabled())
        {
            modeSelector.setModel(modeSelectorModel7);
            modeSelectorModel7.setStatusAt(false, 0);
        } else
        if(isMSEnabled())
        {
            modeSelector.setModel(modeSelectorModel12);
            modeSelectorModel12.setStatusAt(false, 0);
        } else
        if(isHotspotEnabled())
        {
            modeSelector.setModel(modeSelectorModel13);
            modeSelectorModel13.setStatusAt(false, 0);
        } else
        {
            modeSelector.setModel(modeSelectorModel4);
            modeSelectorModel4.setStatusAt(true, 1);
            modeSelectorModel4.setStatusAt(true, 0);
        }
        // Mobile VPN mode 2 discards the choice above and disables entries 0 and 1.
        if(getMobileVpnMode() == 2)
        {
            modeSelector.setModel(modeSelectorModel10);
            modeSelectorModel10.setStatusAt(false, 1);
            modeSelectorModel10.setStatusAt(false, 0);
        } else
        if(getMobileVpnMode() == 1)
        {
            // Entry 0 is always disabled here. If the current model already disables entry 1, a
            // fresh copy is built that carries over that entry's text and disabled state. That way
            // the shared modeSelectorModel11 never gets entry 1 disabled.
            MyComboBoxModel mobileVpnModel = modeSelectorModel11;
            MyComboBoxModel currentModel = (MyComboBoxModel)modeSelector.getModel();
            if(!currentModel.getStatusAt(1))
            {
                // Keep the entry text and the disabled state of the current model's second entry
                String modes[] = Arrays.copyOf(INTERFACE_MODES11, INTERFACE_MODES11.length);
                modes[1] = (String)currentModel.getElementAt(1);
                mobileVpnModel = new MyComboBoxModel(modes);
                mobileVpnModel.setStatusAt(false, 1);
            }
            mobileVpnModel.setStatusAt(false, 0);
            modeSelector.setModel(mobileVpnModel);
        }
        // This only applies while entry 1 is still selectable. If any of ath0 to ath3 is present
        // and enabled, entry 1 is replaced by ckbTransparentModeText8 and disabled. The current
        // shared model is edited in place, so the new text stays in it on later calls.
        if(supportAP11v9 && wirelessFirebox)
        {
            MyComboBoxModel currentModel = (MyComboBoxModel)modeSelector.getModel();
            if(currentModel.getStatusAt(1))
            {
                InterfaceObj interfaces[] = (InterfaceObj[])propManager.getPropList("interface");
                InterfaceObj ath0Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath0");
                InterfaceObj ath1Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath1");
                InterfaceObj ath2Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath2");
                InterfaceObj ath3Obj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaces, "ath3");
                if(ath0Obj != null && ath0Obj.getWirelessIfObj().getEnabled() || ath1Obj != null && ath1Obj.getWirelessIfObj().getEnabled() || ath2Obj != null && ath2Obj.getWirelessIfObj().getEnabled() || ath3Obj != null && ath3Obj.getWirelessIfObj().getEnabled())
                {
                    currentModel.removeElementAt(1);
                    currentModel.insertElementAt(ckbTransparentModeText8, 1);
                    currentModel.setStatusAt(false, 1);
                }
            }
        }
        if(isBovpnTlsEnabled())
        {
            // This does the same carry-over as the mobile VPN step, using INTERFACE_MODES14. It
            // runs after that step, so a disabled entry 1 from the mobile VPN model carries over
            // too.
            MyComboBoxModel bovpnTlsModel = modeSelectorModel14;
            MyComboBoxModel currentModel = (MyComboBoxModel)modeSelector.getModel();
            if(!currentModel.getStatusAt(1))
            {
                String modes[] = Arrays.copyOf(INTERFACE_MODES14, INTERFACE_MODES14.length);
                modes[1] = (String)currentModel.getElementAt(1);
                bovpnTlsModel = new MyComboBoxModel(modes);
                bovpnTlsModel.setStatusAt(false, 1);
            }
            bovpnTlsModel.setStatusAt(false, 0);
            modeSelector.setModel(bovpnTlsModel);
        }
        // Changing the model above can change the combo's selection, so the mode read at the top
        // is applied again here. If that entry is disabled in the new model, the model ignores the
        // request and keeps its own selection.
        modeSelector.setSelectedIndex(interfaceMode);
    }

    /**
     * True when no table entry, VLAN or LA has the external property; the flag starts true and is
     * cleared on the first external found. A null VLAN or LA list is skipped.
     */
    private boolean noExternalIntf() {
        boolean gotExternal = true;
        for (int j = 0; j < interfaceTableEntryList.size(); j++) {
             String prop = interfaceTableEntryList.get(j).getProperty();
             if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                 gotExternal = false;
                 break;
             }
        }

        ArrayList<VLANIfObj> vlList = getCurrentVLANList();
        if (vlList != null) {
            for (VLANIfObj vlan : vlList) {
                String prop = vlan.getVifProp();
                if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    gotExternal = false;
                    break;
                }
            }
        }

        ArrayList<LAIfObj> laList = getCurrentLAList();
        if (laList != null) {
            for (LAIfObj la: laList) {
                String prop = la.getIfProp();
                if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    gotExternal = false;
                    break;
                }
            }
        }

        return gotExternal;
    }

    /**
     * An empty table counts as all disabled.
     */
    private boolean allInterfaceDisabled()
    {
        boolean allDisabled = true;

        for( int j = 0; j < interfaceTableEntryList.size(); j++ )
        {
            if( !interfaceTableEntryList.get(j).getProperty().equals(ConfigConst.IF_PROP_DISABLED) )
            {
                allDisabled = false;
                break;
            }
        }
        return allDisabled;
    }

    /**
     * Counts table rows whose property is anything but disabled; VLANs and LAs are not counted.
     */
    public int numberOfEnabledInterfaces()
    {
        int cnt_ = 0;

        for( int j = 0; j < interfaceTableEntryList.size(); j++ )
        {
            if( !interfaceTableEntryList.get(j).getProperty().equals(ConfigConst.IF_PROP_DISABLED) )
            {
                cnt_++;
            }
        }
        return cnt_;
    }

    /**
     * idx_ is a physical interface index, mapped to a table row first. True only for a found row
     * that is neither disabled nor HA.
     */
    public boolean isInfSptAutoMapping(int idx_)
    {
        boolean sptAutoMapping = false;

        int ref_ = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, idx_);
        if( ref_ != -1 )
        {
            InterfaceTableEntry tblEntry_ = interfaceTableEntryList.get(ref_);
            if( tblEntry_ != null )
            {
                String prop = tblEntry_.getProperty();
                if( !prop.equals(ConfigConst.IF_PROP_DISABLED) &&
                    !prop.equals(ConfigConst.IF_PROP_HA) )
                {
                    sptAutoMapping = true;
                }
            }
        }
        return sptAutoMapping;
    }

    /**
     * True when physical, modem, VLAN, LA and secondary PPPoE externals add up to at least two.
     * Also refreshes multiWanOrderStr as a side effect.
     */
    private boolean moreThanOneExternalIntf() {
        int cnt = 0;
        for (int j = 0; j < interfaceTableEntryList.size(); j++) {
             InterfaceTableEntry tblEntry_ = interfaceTableEntryList.get(j);
             if( tblEntry_.getObj().getPhysicalIfObj() != null || tblEntry_.getObj().getModemIfObj() != null )
             {
                 String prop = tblEntry_.getProperty();
                 if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                     if (cnt != 0) {
                         // Builds the failover order shown to the user as interface numbers joined
                         // by arrows, e.g. external interfaces 0, 2 and 3 give "0→2→3". Only
                         // physical and modem entries appear in it; VLAN, LA and secondary PPPoE
                         // externals are counted but not listed.
                         multiWanOrderStr += "\u2192" + tblEntry_.getObj().getPhysicalWirelessInterfaceObj().getIfNum();
                     } else {
                         // The string is reset only when the first external entry is met, so if no
                         // table entry is external it keeps its value from an earlier call.
                         multiWanOrderStr = "" + tblEntry_.getObj().getPhysicalWirelessInterfaceObj().getIfNum();
                     }
                     cnt++;
                 }
             }
        }

        // Check VIF
        ArrayList<VLANIfObj> vlList = getCurrentVLANList();
        if (vlList != null) {
            for (VLANIfObj vlan : vlList) {
                String prop = vlan.getVifProp();
                if (ConfigConst.IF_PROP_EXTERNAL.equals(prop)) {
                    cnt++;
                }
            }
        }

        // Check LA
        ArrayList<LAIfObj> laList = getCurrentLAList();
        if( laList != null )
        {
            for( LAIfObj la: laList )
            {
                String prop = la.getIfProp();
                if( ConfigConst.IF_PROP_EXTERNAL.equals(prop) )
                {
                    cnt++;
                }
            }
        }

        // Secondary PPPoE interfaces count as external as well
        cnt += pnlPPPoE.getCurrentSecPPPoEIfObjList().length;

        return cnt > 1;
    }

    /**
     * Validates ip, mask and gateway in drop-in mode and shows an error
     * dialog on failure.
     */
    private boolean isValidDropInModeInterface(String ip, String mask, String nextHop)
    {
        return isValidDropInModeInterface(ip, mask, nextHop, true);
    }

    /**
     * Routed mode (2) skips this check, and so does a blank ip, mask or gateway, since there is
     * nothing to compare. Checks run in order and only the first failure is reported;
     * should_show_error false makes this a silent test.
     */
    private boolean isValidDropInModeInterface(String ip, String mask, String nextHop, boolean should_show_error) {
        if(interfaceMode == 2) {
            return true;
        }

        if((ip == null) || (ip.length() == 0) || (mask == null)
               || (mask.length() == 0) || (nextHop == null)
               || (nextHop.length() == 0)) {
            return true;
        }

        // check ip and gateway's subnet
        String msg;
        try {
            // check ip and gateway
            if (ip.equals(nextHop)) {
                if(should_show_error)
                    UtilDialog.error(getTopLevelAncestor(), identicalIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            int network = 0;
            int subnet  = 0;

            // check gateway address
            if (IpHelper.isNetwork(IpHelper.toSlashIP(nextHop, mask))) {
                if(should_show_error)
                    UtilDialog.error(getTopLevelAncestor(), defGatewayIsNetworkAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            subnet  = IpHelper.toInt(mask);
            network = IpHelper.getNetwork(IpHelper.toInt(ip), subnet);

            if (IpHelper.getNetwork(IpHelper.toInt(nextHop), subnet) == network) {
                return true;
            }

            if(should_show_error)
                UtilDialog.error(getTopLevelAncestor(), defGatewayIPExtSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        } catch(IpHelperException e) {
            // A malformed address ends up here and counts as invalid.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            msg = "Caught exception while verifying interface IP address and default gateway.\n" +
                  e.getMessage();
            if(should_show_error)
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
        return false;
    }

    private boolean checkExternalIntfGateways() {
        // Only drop-in modes with a static system IP have a gateway to check; routed mode and DHCP
        // pass.
        if ( (( interfaceMode == 1 ) ||
              ( interfaceMode == 0 ))  &&
              (cloneSystParamObj.isTransModeUsingStaticIP()) ) {
            return isValidDropInModeInterface(cloneSystParamObj.getTransModeSystIP(),
                                              cloneSystParamObj.getTransModeSystMask(),
                                              cloneSystParamObj.getSystemGateway());
        }
        return true;
    }

    /**
     * Returns true when the configuration must not be accepted: a VLAN, bridge or LA member with
     * no matching group, two interfaces on one subnet, or a cluster management IP clash. Each case
     * shows its own dialog and stops at the first one. Only routed mode is checked.
     */
    private boolean existIntfIPsOnSameNetwork()
    {
        if( interfaceMode != 2 )
        {
            return false;
        }
        VLANIfObj[] vlans    = this.pnlVLAN.getVLANs();
        BridgeIfObj[] bridges = this.pnlBridge.getBridges();
        LAIfObj[] las = this.pnlLA.getLAs();

        // Obtain a list of enabled interface objects to check
        ArrayList<InterfaceObj> infObjList = new ArrayList<InterfaceObj>();
        for( int i = 0; i < interfaceTableEntryList.size(); i++ )
        {
            InterfaceObj infObj = (interfaceTableEntryList.get(i)).getObj();
            IPhysicalWirelessInterface physIf = infObj.getPhysicalWirelessInterfaceObj();
            if( (physIf != null) && physIf.getEnabled() )
            {
                String prop = physIf.getIfProp();
                // external interface has no static ip address assigned when it is in dhcp or
                // ppp mode; therefore exclude those interfaces in checking and otherwise
                // all external interfaces will be at same subnet.
                if( !ConfigConst.IF_PROP_EXTERNAL.equals(prop) ||
                    ("Static".equals(physIf.getExternalIfType())) )
                {
                    // Members of a VLAN, bridge or LA must belong to a defined one of that kind;
                    // an orphan is reported here by device name.
                    if( prop.equals(ConfigConst.IF_PROP_VLAN) )
                    {
                        if( infObj.isMemberOfVLAN(vlans) == null )
                        {
                            Object params[] = { physIf.getIfDevName() };
                            String msg = MessageFormat.format(errNoVLANDefinedMsg, params);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                    }
                    else
                    if( prop.equals(ConfigConst.IF_PROP_BRIDGE) )
                    {
                        if( infObj.isMemberOfBridge(bridges) == null )
                        {
                            Object params[] = { physIf.getIfDevName() };
                            String msg = MessageFormat.format(errNoBridgeDefinedMsg, params);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                    }
                    else
                    if( prop.equals(ConfigConst.IF_PROP_LA) )
                    {
                        if( infObj.isMemberOfLA(las) == null )
                        {
                            Object params[] = { physIf.getIfDevName() };
                            String msg = MessageFormat.format(errNoLADefinedMsg, params);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                    }
                    // Group members are still added but keep network 0 below and are skipped in
                    // the comparison.
                    infObjList.add(infObj);
                }
            }
        }

        int sz_ = infObjList.size();
        if( sz_ <= 1 )
        {
            return false;
        }

        int[] networks_ = new int[sz_];

        // calculate network address
        for( int i = 0; i < sz_;  i++)
        {
            try
            {
                // An entry whose network cannot be worked out keeps 0; the error is only logged.
                networks_[i] = 0;
                InterfaceObj infObj = infObjList.get(i);
                IPhysicalWirelessInterface physIf = infObj.getPhysicalWirelessInterfaceObj();
                String prop = physIf.getIfProp();

                String ip = physIf.getIP();
                String nm = physIf.getNetmask();

                if( !prop.equals(ConfigConst.IF_PROP_VLAN) &&
                    !prop.equals(ConfigConst.IF_PROP_BRIDGE) &&
                    !prop.equals(ConfigConst.IF_PROP_LA))
                {
                    // HA interfaces take address and mask from the cluster member settings instead
                    // of the interface, matched by HA1 or HA2 device name. With several members
                    // the last member's values are the ones kept.
                    if ( prop.equals(ConfigConst.IF_PROP_HA) )
                    {
                        physIf.getIfNum();
                        FireClusterObj clusterObj = cloneSystParamObj.getFireClusterObj();
                        FireClusterObj.Member[] members = clusterObj.getMembers();
                        for ( FireClusterObj.Member m : members )
                        {
                            if ( clusterObj.getHA1IfDevName().equals(physIf.getIfDevName()) )
                            {
                                nm = m.getHa1Mask();
                                ip = m.getHa1IP();
                                networks_[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(nm));
                            } else if ( clusterObj.getHA2IfDevName().equals(physIf.getIfDevName()) )
                            {
                                nm = m.getHa2Mask();
                                ip = m.getHa2IP();
                                networks_[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(nm));
                            }
                        }
                    }
                    else
                    {
                        networks_[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(nm));
                    }
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }

        for( int i = 0; i < sz_;  i++)
        {
            InterfaceObj infObj = infObjList.get(i);
            IPhysicalWirelessInterface physIf = infObj.getPhysicalWirelessInterfaceObj();
            String prop  = physIf.getIfProp();
            if( physIf.getEnabled() &&
               !prop.equals(ConfigConst.IF_PROP_VLAN) &&
               !prop.equals(ConfigConst.IF_PROP_LA) &&
               !prop.equals(ConfigConst.IF_PROP_BRIDGE))
            {
                int refNet = networks_[i];

                // Each pair is compared once, so the dialog names the lower-indexed interface
                // first.
                for( int j = i + 1; j < sz_; j++)
                {
                    if( refNet == networks_[j] )
                    {
                        InterfaceObj infObj2 = infObjList.get(j);
                        IPhysicalWirelessInterface physIf2 = infObj2.getPhysicalWirelessInterfaceObj();
                        String prop2 = physIf2.getIfProp();

                        if( (physIf2.getEnabled()) &&
                            (!(prop2.equals(ConfigConst.IF_PROP_VLAN))) &&
                            (!(prop2.equals(ConfigConst.IF_PROP_LA))) &&
                            (!(prop2.equals(ConfigConst.IF_PROP_BRIDGE))) )
                        {
                            // Two external interfaces on one subnet are allowed; any other enabled
                            // pair sharing a network is a conflict.
                            if(!(prop.equals(ConfigConst.IF_PROP_EXTERNAL) &&
                                prop2.equals(ConfigConst.IF_PROP_EXTERNAL)))
                            {
                                Object msgArgs[] = { physIf.getIfNum(), physIf2.getIfNum() };
                                String msg = MessageFormat.format(intWithIPOnSameSubnetMsg, msgArgs);
                                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                        }
                    }
                }
            }
        }

        try
        {
            // Cluster settings are read from the property manager, not from cloneSystParamObj.
            SystemParamsObj sysOps = (SystemParamsObj) propManager.getProp(
                "system-parameters", "");

            FireClusterObj clusterObj = sysOps.getFireClusterObj();
            if (clusterObj != null && clusterObj.getEnabled()) {
                String mgmtIfDevName = clusterObj.getManagementIfDevName();

                for (VLANIfObj v : vlans) {
                    String vifDevName = v.getIfDevName();
                    String prop = v.getIfProp();
                    // The management interface itself is exempt; every other VLAN is checked
                    // against each member's management IP.
                    if (!vifDevName.equals(mgmtIfDevName)) {
                         // Validate Cluster Managment IP against interface properties
                        FireClusterObj.Member[] members
                            = clusterObj.getMembers();

                        for (FireClusterObj.Member m : members) {
                            String msg = ConfigUtils.validateClusterMgmtIp(prop,
                                                   m.getManIP(),
                                                   v.getExternalIfObj(), v,
                                                   v.getName());
                            if (msg != null) {
                                UtilDialog.error(getTopLevelAncestor(), msg,
                                                 ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                        }
                    }
                }

                for (BridgeIfObj br : bridges) {
                    String brifDevName = br.getIfDevName();
                    String prop = br.getIfProp();
                    if (!brifDevName.equals(mgmtIfDevName)) {
                        // Validate Cluster Managment IP against interface properties
                        FireClusterObj.Member[] members = clusterObj.getMembers();
                        for (FireClusterObj.Member m : members) {
                            String msg = ConfigUtils.validateClusterMgmtIp(prop, m.getManIP(), null, br, br.getName());
                            if (msg != null) {
                                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                        }
                    }
                }

                for ( LAIfObj la : las ) {
                    String ladevName = la.getIfDevName();
                    String prop = la.getIfProp();
                    if (!ladevName.equals(mgmtIfDevName)) {
                        // Only LAs with trusted, optional, custom or external property are
                        // checked; VLANs and bridges are checked whatever their property.
                        if (prop.equals(ConfigConst.IF_PROP_TRUSTED) || prop.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                            prop.equals(ConfigConst.IF_PROP_CUSTOM) || (prop.equals(ConfigConst.IF_PROP_EXTERNAL)))
                        {
                            // Validate Cluster Managment IP against interface
                            // properties
                            FireClusterObj.Member[] members = clusterObj.getMembers();
                            for ( FireClusterObj.Member m : members ) {
                                String msg = ConfigUtils.validateClusterMgmtIp(prop, m.getManIP(), la.getExternalIfObj(), la, la.getName());
                                if (msg != null) {
                                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                    return true;
                                }
                            }
                        }
                    }
                }

                InterfaceObj loopback = getCurrentLoopbackIntf();
                // An enabled loopback must not clash with any member's management IP.
                if((loopback != null) && (loopback.getLoopbackObj() != null) && loopback.getLoopbackObj().getEnabled())
                {
                    LoopbackObj loopObj = loopback.getLoopbackObj();
                    FireClusterObj.Member[] members = clusterObj.getMembers();
                    for (FireClusterObj.Member m : members) {
                        String msg = ConfigUtils.validateClusterMgmtIPwithLoopback(loopObj, m.getManIP());
                        if (msg != null) {
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                      }
                    return false;
                }
            }

            return false;
        } catch (Throwable t) {
            // Any failure in the cluster checks is logged and treated as no conflict.
            logger.error(t.getMessage(), t);
        }

        return false;
    }

    /**
     * Returns a message naming the first cluster member whose management IP equals ipAddress, or
     * null when none does or the cluster is off. ipAddress must not be null.
     */
    private String validateAgainstCluster(String ipAddress, IPropertyManager mgr) {
       String msg = null;

       SystemParamsObj sysOps = (SystemParamsObj)
                                mgr.getProp("system-parameters",
                                "");
       FireClusterObj clusterObj = sysOps.getFireClusterObj();
       if (clusterObj != null && clusterObj.getEnabled()) {
           for (FireClusterObj.Member m : clusterObj.getMemberList()) {
               if (ipAddress.equals(m.getManIP())) {
                   Object params[] =
                   {m.getManIP(), m.getName() };
                   msg = MessageFormat.format(isClusterMemberIP, params);
                   return msg;
               }
           }
       }
       return msg;

    }

    /**
     * Checks each LA, bridge or VLAN address, chosen by prop, against the cluster management IPs
     * and returns the first clash. Any other prop returns null. The chosen list must not be null,
     * unlike in noExternalIntf.
     */
    private String checkForIPConflict(String prop, IPropertyManager mgr) {
       String msg = null;

       if (prop.equals(ConfigConst.IF_PROP_LA)) {
              ArrayList laList = getCurrentLAList();
              for (Iterator iterator = laList.iterator();
                   iterator.hasNext();) {
                  LAIfObj laNode = (LAIfObj) iterator.next();
                  if ((msg = validateAgainstCluster(laNode.getIP(), mgr)) !=
                       null) return msg;

              }

       } else if (prop.equals(ConfigConst.IF_PROP_BRIDGE)) {
              ArrayList brList = getCurrentBridgeList();
              for (Iterator iterator = brList.iterator();
                   iterator.hasNext();) {
                  BridgeIfObj bridgeNode = (BridgeIfObj) iterator.next();
                  if ((msg = validateAgainstCluster(bridgeNode.getIP(), mgr)) !=
                       null) return msg;

              }

       } else if (prop.equals(ConfigConst.IF_PROP_VLAN)) {
              ArrayList vlanList = getCurrentVLANList();
              for (Iterator iterator = vlanList.iterator();
                   iterator.hasNext();) {
                  VLANIfObj vlanNode = (VLANIfObj) iterator.next();
                  if ((msg = validateAgainstCluster(vlanNode.getIP(), mgr)) !=
                       null) return msg;

              }
       }

       return msg;
    }

    /**
     * check the interfaces for conflicting primary, secondary and DHCP pool addresses
     * 
     * @return boolean
     */
    private boolean existIntfIPConflict()
    {
        String systIP = null;
        // Stays -1 when interfaceMode is 2 or when the system IP or mask cannot be parsed. The
        // exception is swallowed, so a bad system address does not stop the rest of the checks.
        int tran_system_network = -1; 
        
        // route params, IP of the tran system IP is used to check if the interface has same network or not 
        if (this.interfaceMode != 2)	{
        	systIP = this.cloneSystParamObj.getTransModeSystIP();
        	String systMask = this.cloneSystParamObj.getTransModeSystMask();        	
        	 
        	try {
				tran_system_network = IpHelper.getNetwork(IpHelper.toInt(systIP),IpHelper.toInt(systMask));
			} catch (IpHelperException e) {				
			}	
        }
        // Chekc interfaceProperties IP Validation here
        ArrayList<InterfaceObj> intfObjectList = getInterfaceObjs();
        for (int i = 0; i < interfaceTableEntryList.size(); i++)  {        
             InterfaceObj intfObj = interfaceTableEntryList.get(i).getObj();        
             IPhysicalWirelessInterface ifaceObj = intfObj.getPhysicalWirelessInterfaceObj();
             if (ifaceObj == null)  continue;

             // Only enabled interfaces numbered below licInfs are validated. With the default of
             // 4, interfaces 0 to 3 are checked.
             if (ifaceObj.getEnabled() == true &&  ifaceObj.getIfNum() < this.licInfs) {
                  String aIfProp =  ifaceObj.getIfProp();
                  boolean bIPOfIntDropIn = aIfProp.equals(ConfigConst.IF_PROP_LA) ||
                                                                   aIfProp.equals(ConfigConst.IF_PROP_BRIDGE);
                  boolean bVLAN = aIfProp.equals(ConfigConst.IF_PROP_VLAN);

                  // LA, bridge and VLAN interfaces are handed to checkForIPConflict as a whole.
                  // Their primary, secondary and DHCP checks below are not run.
                  if (bIPOfIntDropIn || bVLAN) {
                       String vlansMsg =  checkForIPConflict(aIfProp, this.propManager);
                       if (vlansMsg != null) {   
				    UtilDialog.error(getTopLevelAncestor(), vlansMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                       }
                  }
                  else {
                       // Index into intfObjectList of the interface that already holds the
                       // address, or -1 when there is no conflict. It is reused by the DHCP pool
                       // checks further down.
                       int conflictIntfFactor = -1;
                       if (this.interfaceMode == 2) {
                            String IPOfInt = null;
                            if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                                int ifNumForHA = ifaceObj.getIfNum();
                                FireClusterObj clusterObj = this.cloneSystParamObj.getFireClusterObj();

                                // The HA address comes from each cluster member's HA1 or HA2 IP,
                                // depending on which HA device name matches this interface. The
                                // loop stops at the first member whose address conflicts.
                                for (FireClusterObj.Member member : clusterObj.getMembers())  {                              
                                     if (clusterObj.getHA1IfDevName().equals(ifaceObj.getIfDevName())) {
                                          IPOfInt = member.getHa1IP();
                                     }	   	    
                                     else if (clusterObj.getHA2IfDevName().equals(ifaceObj.getIfDevName())) {
                                          IPOfInt = member.getHa2IP();
                                     }
                                     
                                     if (IPOfInt != null)
                                         conflictIntfFactor = ipConflictsWith(IPOfInt, ifaceObj.getIfNum());
                                     if (-1 != conflictIntfFactor) break;
                                }
                            }
                            else {
                                 if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                                      // A non-static external interface has no fixed address, so
                                      // IPOfInt stays null and the primary check is skipped.
                                      if (ifaceObj.getExternalIfType().equals("Static"))
                                          IPOfInt = ifaceObj.getIP();
                                 }
                                 else IPOfInt = ifaceObj.getIP();

                                 if (IPOfInt != null) 
                                     conflictIntfFactor = ipConflictsWith(IPOfInt, ifaceObj.getIfNum());
                            }

                            if (-1 != conflictIntfFactor) {
                                InterfaceObj conflictIntfObj = intfObjectList.get(conflictIntfFactor);
                                Object[] msgArgs = { intfObj.getName(), IPOfInt, conflictIntfObj.getName() };
                                UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(samePrimaryIPOfIntMsg, msgArgs),
                                    		                          ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                       }
                       // Chekc interfaceSecondary IP Validation here
                       SecIPObj[] secondaryIp = intfObj.getSecPhysicalIPs();
                       // HA interfaces have no secondary IP check. A null array is treated as
                       // having no secondary IPs.
                       if ( !ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_HA) && null != secondaryIp)   {         		            		
                            int l_intIfNum = ifaceObj.getIfNum();
                            for (int k = 0; k < secondaryIp.length; k++)   {
                                 String l_strIP = secondaryIp[k].getIP();
                                 String l_strMask = secondaryIp[k].getNetMask();
                                 // systIP is only set when interfaceMode is not 2. Together with
                                 // the test against 0, this block runs only when the mode is
                                 // neither 0 nor 2.
                                 if (this.interfaceMode != 0 && systIP != null)  {
                                     if (l_strIP.equals(systIP)) {
                                         Object[] msgArgs = {intfObj.getName(), l_strIP};
                                         UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intSecondaryNetworkSystemIPMsg, msgArgs),
                                 			                              ConfigConst.GENERIC_DIALOG_TITLE);
                                         return true;
                                     }
                                     
                                     // External interfaces are only compared with the system IP
                                     // itself, never with its network. An IpHelperException skips
                                     // the network test for that address instead of reporting it.
                                     if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) == false) {
                                     	 try {
             								int tran_Sec_Int_network = IpHelper.getNetwork(IpHelper.toInt(l_strIP),IpHelper.toInt(l_strMask));
             								
             								if (tran_Sec_Int_network == tran_system_network) {
             									Object[] msgArgs = {intfObj.getName(), l_strIP};
             	                                UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intSecondaryNetworkSystemSameIPMsg, msgArgs),
             	                        			                              ConfigConst.GENERIC_DIALOG_TITLE);
             	                                return true;
             								} 
             							 } catch (IpHelperException e) {}
                                     }
                                 }
                                 // The last flag is true whenever interfaceMode is not 2. It is
                                 // also passed to the DHCP ipConflictsWith calls.
                                 String msg = validateSecondaryIP(l_strIP, l_strMask, l_intIfNum, 
                                		                                  (this.interfaceMode != 2),
                                		                                  intfObjectList);
                                 if (msg != null)  {
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                      return true;
                                 }
                            }
                       }
                       // Chekc interfaceDHCP Validation here
                       String ifPropName = ifaceObj.getIfProp();
                       // Only trusted, optional and custom interfaces with a DHCP server are
                       // checked. Relay and other server types are skipped by the "Local" test.
                       if ((ifPropName.equals(ConfigConst.IF_PROP_TRUSTED) || 
                                ifPropName.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                                ifPropName.equals(ConfigConst.IF_PROP_CUSTOM)) && 
                                (null != ifaceObj.getDHCPserverObj()))
                       {
                            boolean isCkecking = true;
                            DHCPserverObj dhcpObj = ifaceObj.getDHCPserverObj();
                            // DHCP pools are never checked when interfaceMode is 0. When it is 1,
                            // they are checked only if the interface has at least one secondary
                            // IP.
                            if (this.interfaceMode == 0)
                                 isCkecking = false;
                            else if (this.interfaceMode == 1) {
                        	     SecIPObj[] ips = intfObj.getSecPhysicalIPs();
                        	     if (ips == null || ips.length == 0)
        					isCkecking = false;
                            }

                            if (isCkecking && dhcpObj.getServerType().equals("Local")) {
                                ArrayList addressPoolObjList = dhcpObj.getAddressPoolList();
                                for (int k = 0; k < addressPoolObjList.size(); k++)   {
                                     DHCPserverObj.AddressPoolObj apObj = 
                                                        (DHCPserverObj.AddressPoolObj)addressPoolObjList.get(k);
                                     // Pool bounds that are null or empty are skipped rather than
                                     // reported.
                                     if (null != apObj.getStartIP() && !apObj.getStartIP().equals("")) {
                                          conflictIntfFactor = ipConflictsWith(apObj.getStartIP(), ifaceObj.getIfNum(), 
                                        		                                                             (this.interfaceMode != 2));
                                          if (-1 != conflictIntfFactor)   {
                                              InterfaceObj conflictIntfObj = intfObjectList.get(conflictIntfFactor);
                                              Object[] msgArgs = {intfObj.getName(), apObj.getStartIP(), conflictIntfObj.getName()};
                                              UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPStartIPSameMsg, 
                                                             msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                                              return true;
                                          }
                                          else if (this.interfaceMode != 2)  
                                          {
                                        	  try {
                               
            								  String systemIP = getSystemIP();
            								  String systemMask = getSystemMask();
            								  logger.info("**************************systemIP: " + systemIP);
            								  logger.info("**************************systemMask: " + systemMask);
            								  logger.info("**************************apObj.getStartIP: " + apObj.getStartIP());
                                   
            								  if (systemIP != null 
                                        		    	            && systemMask != null
                                        		    	            && IpHelper.isValidIp(systemIP)
                                        		    	            && IpHelper.isNetmask(systemMask)
                                        		    	            && IpHelper.getNetwork(IpHelper.toInt(apObj.getStartIP()), IpHelper.toInt(systemMask)) == IpHelper.getNetwork(IpHelper.toInt(systemIP),IpHelper.toInt(systemMask)))
                                        	      {	
                                        	   	      Object[] msgArgs = {intfObj.getName(), apObj.getStartIP()};
                                                   UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPStartIPCantBelongToDropInMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                                                   return true;
                                              }
                                                           
                                	      } catch (Exception e) {
                                	    	  e.printStackTrace();
                                	    	  logger.error(e.getMessage(), e);
                                	      }                 
                                          }
                                     }

                                     if (null != apObj.getEndIP() && !apObj.getEndIP().equals("")) {
                                          conflictIntfFactor = ipConflictsWith(apObj.getEndIP(), ifaceObj.getIfNum(), 
                                        		                             (this.interfaceMode != 2));
                                          if (-1 != conflictIntfFactor) {
                                              InterfaceObj conflictIntfObj = intfObjectList.get(conflictIntfFactor);
                                              Object[] msgArgs = {intfObj.getName(), apObj.getEndIP(), conflictIntfObj.getName()};
                                              UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPEndIPSameMsg, msgArgs), 
                                            		                          ConfigConst.GENERIC_DIALOG_TITLE);
                                              return true;
                                          }
                                          else if (this.interfaceMode != 2)  
                                          {
                                        	  try {
                                          		String systemIP = getSystemIP();
                                          		String systemMask = getSystemMask();
                                          		if (systemIP != null 
                                        		    	    && systemMask != null
                                        		    	    && IpHelper.isValidIp(systemIP)
                                        		    	    && IpHelper.isNetmask(systemMask)
                                        		    	    && IpHelper.getNetwork(IpHelper.toInt(apObj.getEndIP()), IpHelper.toInt(systemMask)) == IpHelper.getNetwork(IpHelper.toInt(systemIP),IpHelper.toInt(systemMask)))
                                        		    	   {
                                                    	Object[] msgArgs = {intfObj.getName(), apObj.getEndIP()};
                                                         UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(intDHCPEndIPCantBelongToDropInMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
                                                         return true;
                                                   }
                                                } catch (Exception e) {
                                                	e.printStackTrace();
                                                	logger.error(e.getMessage(), e);
                                                }
                                          }
                                     }
                                }
                            }
                       }
                  }
             }
        }
        return false;
   }

   /**
     * check if dynamic routing is enabled
     * 
     * @return boolean
     */
   private boolean isDynamicRoutesEnabled() {
        DynamicRoutingParamObj  obj = this.cloneSystParamObj.getDynRoutingParam();					
        // A missing dynamic routing object counts as disabled.
        if (obj != null && obj.isEnabled())
            return true;
        return false;						   
   }

  /**
     * check if a static route other than the default route exists or dynamic routing is enabled
     * 
     * @return boolean
     */
  private boolean isStaticDynamicRoutesEnabled() {
        RouteParamObj[] routeParamObjs = this.cloneSystParamObj.getRouteParams();	
        for (int i = 0; i < routeParamObjs.length; i++) {
            String destinationIP = routeParamObjs[i].getDestAddr();
            String netmask = routeParamObjs[i].getMask();
            if (destinationIP != null && netmask != null) {
                 destinationIP = IpHelper.trimSpaces(destinationIP);
                 netmask = IpHelper.trimSpaces(netmask);
                 // ignore the value of default gateway
                 if (!destinationIP.equals("0.0.0.0") || !netmask.equals("0.0.0.0")) return true;
            }
       }

       DynamicRoutingParamObj  obj = this.cloneSystParamObj.getDynRoutingParam();					
       if (obj != null && obj.isEnabled())
           return true;
       return false;
   }

   /**
     * check if modem function is enabled
     * 
     * @return boolean
     */
   private boolean isModemEnabled() {
        ModemObj   modemObj = this.cloneSystParamObj.getModemObj();
        if (modemObj != null && modemObj.isEnabled())
            return true;
        return false;	  
   }

  /**
     * check if Mobile security function is enabled
     * 
     * @return boolean
     */
  private boolean isMSEnabled() {
        return ConfigUtils.isMobileSecurityEnabled(this.propManager); 		
   }

  /**
     * check if hotspot function is enabled
     * 
     * @return boolean
     */
  private boolean isHotspotEnabled()   {
        return ConfigUtils.isHotspotEnabled(this.propManager);	
  }

    /**
     * check if static dynamic Nat (1 : 1 NAT) function is enabled
     * 
     * @return boolean
     */
    private boolean isStaticDynamicNATEnabled() {
        // Needs both the global flag and at least one one-to-one rule. Rules alone, or the flag
        // alone, return false.
        GlobalSettingsObj globalObj = (GlobalSettingsObj)this.propManager.getProp("global-settings", ""); 
        if (globalObj != null && globalObj.isDnatEnabled()) {
            OneToOneRuleEntryObj[] list = (OneToOneRuleEntryObj[])
                  this.propManager.getPropList("one-to-one-nat-rule");
            if (list != null && list.length > 0) return true;
        }
        return false;
    }

   /**
     * check if BOVPN over TLS tunnels exist or BOVPN over TLS server mode is enabled
     * 
     * @return boolean
     */
   private boolean isBovpnTlsEnabled() {
       SslClientObj[] SslArray = (SslClientObj[])
            this.propManager.getPropList("ssl-client"); 
        if (SslArray != null && SslArray.length > 0) {
            for (SslClientObj aSSlObj : SslArray) {
                 // Only clients of type BOVPN_TUNNEL count. Other ssl-client entries are ignored.
                 if (aSSlObj.getType() == SslClientObj.Type.BOVPN_TUNNEL)
                     return true;
            }
        }
        if (ConfigUtils.isBovpnTLSServerModeEnabled(this.propManager)) return true;
        return false;	
   }

  
  /**
     * check if Activate (cluster) Cluster function is enabled 
     * 
     * @return boolean
     */
  private boolean isFireClusterEnabled() {
        FireClusterObj fireClusterObj = this.cloneSystParamObj.getFireClusterObj();
        // A missing cluster object counts as disabled.
        if (fireClusterObj == null) return false;
        return fireClusterObj.getEnabled();
    }

   /**
     * check if the cluster runs in Active/Active mode
     * 
     * @return boolean
     */
  private boolean isFireClusterAAMode() {
        FireClusterObj fireClusterObj = this.cloneSystParamObj.getFireClusterObj();
        if (fireClusterObj == null) return false;
        return fireClusterObj.getMode();
   }

   /**
     * check if the cluster is enabled and interface 1 is an HA interface
     * 
     * @return boolean
     */
  private boolean isHAEnabledForInterfaceOne() {
        FireClusterObj fireClusterObj = this.cloneSystParamObj.getFireClusterObj();
        // The first entry whose physical interface is number 1 decides the result. Entries without
        // a PhysicalIfObj are skipped.
        if (!fireClusterObj.getEnabled()) return false;		
        for (int i = 0; i < this.interfaceTableEntryList.size(); i++)    {
             InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
             PhysicalIfObj ifaceObj = intfObj.getPhysicalIfObj();
             if (ifaceObj != null && ifaceObj.getIfNum() == 1)
                 return ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_HA); 
        }
    	
        return false;
   }

 
   /**
     * check if PPTP is enabled and the external interface check for it fails
     * 
     * @return boolean
     */
    private boolean existPPTPRUConflict()
    {    
        PPTPobj pptpObj = this.cloneSystParamObj.getPPTPobj();
        if (null != pptpObj && pptpObj.getEnabled()) {        	
        	
            // The interface table entries are combined with the VLANs and link aggregations read
            // from their own panes. Each VLAN or link aggregation is wrapped in a placeholder
            // InterfaceObj so that all of them fit in one InterfaceObj list.
            ArrayList<InterfaceObj> interfaces = new ArrayList<InterfaceObj>();
        	
            for (int i = 0; i < interfaceTableEntryList.size(); i++) {
                InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
                interfaces.add(obj);
            }
                        
            for (VLANIfObj obj : pnlVLAN.getVLANs()) {
                InterfaceObj tmpObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("VLAN");
                item.setItemObj(obj);            
                tmpObj.addItem(item);
                interfaces.add(tmpObj);
            }
            
            for (LAIfObj obj : pnlLA.getLAs()) {
                InterfaceObj tmpObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("Link Aggregation");
                item.setItemObj(obj);            
                tmpObj.addItem(item);
                interfaces.add(tmpObj);
                
            }
            
            // A false result means the external interface check failed for PPTP. The dialog is
            // shown, and true is returned to signal the conflict.
            boolean result = ConfigUtils.checkExternalInterfaceForPPTP(interfaces);
            
            if (!result) {
            	UtilDialog.error(getTopLevelAncestor(), remoteUserPPTPMsg, ConfigConst.GENERIC_DIALOG_TITLE);            			
            }
            
            return !result;
        }
        
       return false;
   }

    /**
     * check if an external interface uses a non-static type (DHCP or PPPoE)
     * 
     * @return boolean
     */
   private boolean existDhcpPppoeExternal() {		
       for (int i = 0; i < this.interfaceTableEntryList.size(); i++) {
             InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
             IPhysicalWirelessInterface ifaceObj 
                        = intfObj.getPhysicalWirelessInterfaceObj();
             if (ifaceObj == null) continue;
             if (ConfigConst.IF_PROP_EXTERNAL.equals(ifaceObj.getIfProp())) {
                  // Any external type other than "Static" counts, including a null type.
                  if (!"Static".equals(ifaceObj.getExternalIfType()))
                       return true;
             }
      }
      return false;
    }

 
   /**
     * check if dhcp Relay is enabled
     * 
     * @return boolean
     */
    private boolean existDhcpRelay()
    {
        for (int i = 0; i < this.interfaceTableEntryList.size(); i++)   {
            InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
            IPhysicalWirelessInterface ifaceObj = intfObj.getPhysicalWirelessInterfaceObj();
            if (ifaceObj == null) continue;
            String aIfProp = ifaceObj.getIfProp();
            if (aIfProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                aIfProp.equals(ConfigConst.IF_PROP_TRUSTED)  ||
                aIfProp.equals(ConfigConst.IF_PROP_CUSTOM)) 
            {
                DHCPserverObj dhcpObj = ifaceObj.getDHCPserverObj();
                // A null server type is not treated as Relay.
                if (null != dhcpObj && "Relay".equals(dhcpObj.getServerType()))
                    return true;
            }
        }
        return false;
    }

   /**
     * check if in interface page we selected Bridge
     * 
     * @return boolean
     */
   private boolean existBridgeInterface()
   {
       for (int i = 0; i < this.interfaceTableEntryList.size(); i++) {
           InterfaceObj intfObj = (this.interfaceTableEntryList.get(i)).getObj(); 
           IPhysicalWirelessInterface ifaceObj = intfObj.getPhysicalWirelessInterfaceObj();
           if (ifaceObj == null) continue;			
           // Disabled interfaces count too, since getEnabled is not checked here.
           if (ifaceObj.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE))
               return true;						
       }
       return false;
   }

  
    private String getDefaultIP(int devNum){
        if(devNum>=0 && devNum<255){
            return "10.0." + devNum + ".1";
        }
        else{
            return "10.0.0.1";
        }
    }

    
    private String getDefaultMask(){
        return "255.255.255.0";
    }

    
    private boolean existVLANInterface(){
        for(int i=0;i<interfaceTableEntryList.size();++i){
            InterfaceObj interfaceObj = this.interfaceTableEntryList.get(i).getObj();
            
            // Entries without a physical or wireless object are skipped, not treated as an error.
            IPhysicalWirelessInterface wif = interfaceObj.getPhysicalWirelessInterfaceObj();
            if (wif != null && wif.getIfProp().equals(ConfigConst.IF_PROP_VLAN)) {
                return true;
            }
        }
        return false;
    }

    
    private boolean existLAInterface(){
        for(int i=0;i<interfaceTableEntryList.size();++i){
            InterfaceObj interfaceObj = this.interfaceTableEntryList.get(i).getObj();
            if (interfaceObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_LA))
                return true;
        }
        return false;
    }

    
    private boolean isLoopbackEnabled()
    {
        if (getCurrentLoopbackIntf() != null)
        {
            if (getCurrentLoopbackIntf().getLoopbackObj() != null)
            {
                if (getCurrentLoopbackIntf().getLoopbackObj().getEnabled())
                {
                    return true;
                }
            }
        }
        
        return false;
    }

    
    public void addGatewayToRelatedHosts(String old, String gateway, SystemParamsObj params)
    {
    	// A null or empty gateway leaves the list unchanged and shows no dialog.
    	if (gateway != null && !gateway.equals(""))
    	{
	        boolean removed = false;
	        // This array is read once, so the duplicate check below still sees the host list as it
	        // was before the old gateway was removed.
	        RelatedHostObj [] tmpHosts = params.getRelatedHosts();
	        // The old entry is replaced only when the gateway really changes; the same address
	        // again just falls through to the duplicate check.
	        if (old != null && !old.equals("") && !old.equals(gateway))
	        {
	            for(int idx=0; idx<tmpHosts.length; idx++)
	            {
	                if (tmpHosts[idx].getIP().equals(old))
	                {
	                    removed = true;
	                    UtilDialog.info(this.getTopLevelAncestor(),	MessageFormat.format(
	                            replaceHostEntryMsg, new Object[] { old, gateway}), infoText);	                    
	                    params.removeRelatedHost(idx);
	                }
	            }
	        }
	        for(int idx=0; idx < tmpHosts.length; idx++){
	            //Check if existed in Related Hosts list.
	            if(tmpHosts[idx].getIP().equals(gateway)){
	                // If the gateway is already a related host, nothing is added and no "added"
	                // message is shown, even after an old entry was removed.
	                return;
	            }
	        }
	        //If no existing entry was replaced, tell the user the gateway was added
	        if (removed == false)
	        {
    	        UtilDialog.info(this.getTopLevelAncestor(),
                    MessageFormat.format(defGatewayAddedToHostListMsg,
                            new Object[] { gateway}), infoText);
	        }
	        RelatedHostObj host = new RelatedHostObj(gateway, 0);
	        //Add to the first External Interface (exit)
	        int ifNo = getFirstExternalPhysIfNum();
	        if(ifNo > 0){
	            //Add this related host to the first external interface
	            host.setIfNo(ifNo);
	            host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));
	        }
	        else{//Add to the first enabled Non-HA Physical Interface.
	            // Fallback when no external interface gives a positive number; this may still give
	            // -1 if every interface is disabled or HA.
	            ifNo = getFirstEnabledNonHAPhysIfNum();
	            host.setIfNo(ifNo);
	            host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));	            
	        }
	        params.addRelatedHost(host);
    	}

    }

    /**
     * Unlike addGatewayToRelatedHosts, this shows no dialog, removes nothing, and leaves an
     * existing host for the gateway on its current interface.
     */
    public void updateGatewayAndRelatedHosts(String g, SystemParamsObj params){
        RelatedHostObj host = null;
        RelatedHostObj [] tmpHosts = params.getRelatedHosts();
        for(int idx=0; idx< tmpHosts.length;++idx){
            if(tmpHosts[idx].getIP().equals(g)){
                host = tmpHosts[idx];
                break;
            }
        }
        if(host == null){
            host = new RelatedHostObj(g, 0);
            params.addRelatedHost(host);
            logger.info("Default gateway " + g + " is added to Related Host list.");

            //Add to the first External Interface (exit)
            int ifNo = getFirstExternalPhysIfNum();
            if(ifNo > 0){//Add this related host to the first external interface
            	host.setIfNo(ifNo);
            	host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));
            }
            else{//Add to the first enabled Non-HA Physical Interface.
            	ifNo = getFirstEnabledNonHAPhysIfNum();
            	host.setIfNo(ifNo);
            	host.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNo));	            
            }
        }
        
    }

    /**
     * Returns the lowest physical interface number whose table property is external, or -1 if
     * there is none. List order does not matter.
     */
    protected int getFirstExternalPhysIfNum(){
		int ifNum = -1;
        for(InterfaceTableEntry entry : interfaceTableEntryList){
            if(entry.getObj().getPhysicalIfObj()!=null){
                if(entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)){
                    if(ifNum == -1){
                        ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                    }
                    else{
                        if(entry.getObj().getPhysicalIfObj().getIfNum() < ifNum){
                            ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                        }
                    }
                }
            }
        }
        return ifNum;
    }

    
    /**
     * Here "enabled" means the table property is not disabled; HA interfaces are also left out.
     * Returns the lowest such number, or -1.
     */
    protected int getFirstEnabledNonHAPhysIfNum(){
        int ifNum = -1;
        for(InterfaceTableEntry entry : this.interfaceTableEntryList){
            if(entry.getObj().getPhysicalIfObj() != null){
                String ifType = entry.getProperty();
                if(!ifType.equals(ConfigConst.IF_PROP_DISABLED) &&
                		! ifType.equals(ConfigConst.IF_PROP_HA)) {
                    if(ifNum == -1){
                        ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                    }
                    else{
                        if(entry.getObj().getPhysicalIfObj().getIfNum() < ifNum){
                            ifNum = entry.getObj().getPhysicalIfObj().getIfNum();
                        }
                    }
                }                
            }
        }
        return ifNum;
    }

    
    /**
     * Checks a new secondary IP against the primary and secondary addresses
     * of the other enabled, licensed interfaces.
     * @param newIP
     * @param newMask
     * @param ifNum
     * @param secondaryOnly True skips the interface ifNum and the primary IP checks.
     * @param ifs interfaces to check; null means the current interface list
     * @return an error message, or null if there is no conflict
     */
    private String validateSecondaryIP(String newIP, String newMask, int ifNum, boolean secondaryOnly, ArrayList<InterfaceObj> ifs){
        // ifNum is also used as an index into ifs for the message text, so a list position must
        // equal its interface number.
        if(ifs == null){
            ifs = getInterfaceObjs();
        }
        for(int idx=0; idx<ifs.size(); ++idx){
            InterfaceObj iobj = ifs.get(idx);
            PhysicalIfObj pIntf = iobj.getPhysicalIfObj();
            if(pIntf != null && (pIntf.getIfNum() != ifNum || !secondaryOnly) && pIntf.getIfNum() < licInfs
                    && pIntf.getEnabled()){
                String type = pIntf.getIfProp();
                if(type.equals(ConfigConst.IF_PROP_TRUSTED) ||
                        type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                        type.equals(ConfigConst.IF_PROP_CUSTOM) ||
                        type.equals(ConfigConst.IF_PROP_HA) ||
                        type.equals(ConfigConst.IF_PROP_EXTERNAL)){
                    String extType = pIntf.getExternalIfType();
                    String ifIP = null;
                    String ifMask = null;
                    if(type.equals(ConfigConst.IF_PROP_TRUSTED) ||
                            type.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                            type.equals(ConfigConst.IF_PROP_CUSTOM) ||
                            type.equals(ConfigConst.IF_PROP_HA) ||
                            (type.equals(ConfigConst.IF_PROP_EXTERNAL) && extType.equals("Static"))){
                        ifIP = pIntf.getIP();
                        ifMask = pIntf.getNetmask();
                        // Empty strings become null so that an unset address or mask never counts
                        // as a match.
                        if(ifMask.isEmpty()){
                            ifMask = null;
                        }
                        if(ifIP.isEmpty()){
                            ifIP = null;
                        }
                        if(!secondaryOnly && ifIP != null && ifIP.equals(newIP)){
                            return MessageFormat.format(secondaryPrimaryIPSameForInterfaceMsg,
                                    new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                        }
                    }
                    // The interface being edited is still in the primary IP check above, but not
                    // in this subnet check. For a non-static external interface, ifMask stays
                    // null, which also keeps a null ifIP out of isRangeInSubnet.
                    if(!secondaryOnly && pIntf.getIfNum() != ifNum){
                        try{
                            if(ifMask != null && newMask.equals(ifMask) && IpHelper.isRangeInSubnet(newIP, ifIP, ifMask)){
                                return MessageFormat.format(secondaryIPHasSameSubnetMsg,
                                        new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                            }
                        }catch(IpHelperException e){
                            //not comparable, ignore
                        }
                    }
                    SecIPObj[] secIPs = iobj.getSecPhysicalIPs();
                    // Secondary addresses of HA interfaces and of the interface itself are not
                    // compared.
                    if(!type.equals(ConfigConst.IF_PROP_HA) && secIPs != null && pIntf.getIfNum() != ifNum){
                        for(int s=0; s<secIPs.length; ++s){
                            String sip = secIPs[s].getIP();
                            String m = secIPs[s].getNetMask();
                            if(sip.equals(newIP)){
                                return MessageFormat.format(secondaryIPSameMsg,
                                        new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                            }
                            // Addresses or masks that cannot be parsed count as no conflict.
                            try{
                                if(newMask.equals(m) && IpHelper.isRangeInSubnet(newIP, sip, m)){
                                    return MessageFormat.format(secondaryIPFromSameSubnetMsg,
                                            new Object[] { newIP, ifs.get(ifNum).getName(), iobj.getName()});
                                }
                            }catch(IpHelperException e){
                                //not comparable, ignore
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The two-argument form compares primary addresses as well as secondary ones.
     */
    int ipConflictsWith(String ip, int exclusive){
        return ipConflictsWith(ip, exclusive, false); //false means do primary IP checking
    }

    
    /**
     * Returns the list index, not the interface number, of a conflicting interface, or -1.
     * exclusive is an interface number. secondaryOnly turns off only the primary address
     * comparison.
     */
    int ipConflictsWith(String ip, int exclusive, boolean secondaryOnly){
        int candidate = -1;

        ArrayList ifs = this.getInterfaceObjs();

        for(int i=0;i<ifs.size();++i){
        	InterfaceObj iobj = (InterfaceObj) ifs.get(i);
        	
        	IPhysicalWirelessInterface wIntf = iobj.getPhysicalWirelessInterfaceObj();
            if(wIntf.getIfNum() == exclusive) continue; //Ignore this interface number.

            // skip if Physical type but its number is beyond license count
            if ("Physical".equals(wIntf) && wIntf.getIfNum() >= licInfs) continue;
            
            //Ignore those interfaces that are not enabled.
            if(!wIntf.getEnabled()) continue;
            String type = wIntf.getIfProp();
            String extType = wIntf.getExternalIfType();

            if(type.equals(ConfigConst.IF_PROP_TRUSTED) || 
               	type.equals(ConfigConst.IF_PROP_OPTIONAL)||
               	type.equals(ConfigConst.IF_PROP_CUSTOM)||
               	type.equals(ConfigConst.IF_PROP_HA)||
               	(type.equals(ConfigConst.IF_PROP_EXTERNAL) && extType.equals("Static"))){
            	
            	String ifIP = wIntf.getIP();
            	if (type.equals(ConfigConst.IF_PROP_HA)) {
            		FireClusterObj clusterObj = null;
            		clusterObj = this.cloneSystParamObj.getFireClusterObj();

            		// Each member's HA1 or HA2 address is picked by device name. If neither name
            		// matches, ifIP keeps the interface's own address or the previous member's
            		// address.
            		for(FireClusterObj.Member member : clusterObj.getMembers()) {
            			if (clusterObj.getHA1IfDevName().equals(wIntf.getIfDevName())) ifIP = member.getHa1IP();
            			else if (clusterObj.getHA2IfDevName().equals(wIntf.getIfDevName())) ifIP = member.getHa2IP();

            			if (ifIP==null) {
            				ifIP="";
            			}
            			if (!secondaryOnly && ifIP.equals(ip)) {
            				candidate = i;
            				// This break leaves only the member loop; the outer loop goes on with
            				// the next interface.
            				break; 
            			}
                				
            		}			
            	} else {
	            	if (ifIP==null) {
	    				ifIP="";
	    			}
	            	if (!secondaryOnly && ifIP.equals(ip)) {
	            		candidate = i;
	            		// Leaves the interface loop, so the first interface whose primary address
	            		// matches is returned.
	            		break;
	            	}
            	}
            	
            	SecIPObj[] secIPs = iobj.getSecPhysicalIPs();
            	if (!type.equals(ConfigConst.IF_PROP_HA) && (secIPs != null)) {
            		for(int s=0; s<secIPs.length; ++s){

            			String sip = secIPs[s].getIP();
            			String m = secIPs[s].getNetMask();
            			// Secondary addresses are matched on the exact address only; the mask is
            			// read but not compared.
            			if (ip.equals(sip)) {
            				candidate = i;
            				break;//conflicts with
            			}
            		}
            		if (candidate != -1) {
            			return candidate;
            		}
            	}
            }
        }

        return candidate;
    }

    private boolean getItfObjState(InterfaceObj obj)
    {
        return getItfObjState(obj, false);
    }

    /**
     * Check if the interface content is valid
     * @return true if valid; false otherwise
     */
    private boolean getItfObjState(InterfaceObj interfaceObj,boolean showError) {
        IPhysicalWirelessInterface itf = interfaceObj.getPhysicalWirelessInterfaceObj();
        if (null == itf) {
            if (showError) {
                Object[] e = new Object[1];
                e[0] = interfaceObj.getName();
                UtilDialog.error(getTopLevelAncestor(),
                        MessageFormat.format(missingPhyIntMsg, e),
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
        }
        // This is read before the enabled check but used only in the external branch, where a null
        // value is reported as a missing external interface.
        ExternalIfObj externalIf = itf.getExternalIfObj();

        String ifaceName = interfaceObj.getName();
        if (null == ifaceName || ifaceName.trim().equals("")) {
            if (showError) {
                Object[] e = new Object[1];
                // The name is blank, so the error identifies the interface by its number instead.
                e[0] = itf.getIfNum();
                UtilDialog.error(getTopLevelAncestor(),
                        MessageFormat.format(interfaceNameEmptyMsg, e),
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
        }

        // A disabled interface still needs a physical interface and a non-blank name, because
        // those checks come first. Its addressing is not checked.
        if (false == itf.getEnabled()) {
            //a disabled interface does not need to check if its content is valid or not
            return true;
        }

        String ifaceProp = itf.getIfProp();
        // getIfProp is expected to be non-null here. Trusted, optional and custom interfaces share
        // the same address and DHCP rules.
        if (ifaceProp.equals(ConfigConst.IF_PROP_TRUSTED)
                || ifaceProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                || ifaceProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
			// In mode 0 a wireless interface may have no address, so the IP check is skipped for
			// it. The DHCP checks below still apply.
			boolean skipIPCheck = (interfaceMode == 0) &&	"Wireless".equals(itf.getIfType());
			// An empty result from toSlashIP counts as an invalid address or mask. An all-zero
			// address is rejected even when it converts.
			if (!skipIPCheck &&
					(IpHelper.toSlashIP(itf.getIP(),
                    itf.getNetmask()).equals("") ||
                    itf.getIP().equals("0.0.0.0"))) {
                if (showError) {
                    Object[] e = new Object[1];
                    e[0] = interfaceObj.getName();
                    UtilDialog.error(getTopLevelAncestor(),
                            MessageFormat.format(interfaceInvalidIPMsg, e),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                return false;
            }
            DHCPserverObj dhcp = itf.getDHCPserverObj();
            if (null == dhcp) {
                if (showError) {
                    Object[] e = new Object[1];
                    e[0] = interfaceObj.getName();
                    UtilDialog.error(getTopLevelAncestor(),
                            MessageFormat.format(missingDHCPServerForIntMsg,
                            e),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                return false;
            }
            if (dhcp.getServerType().equals("Local")) {
                // Entry 0 is the address pool and both of its ends must be valid IPs. Index 0 is
                // read without a size check, so a Local server is expected to hold at least one
                // entry.
                ArrayList addressPoolList = dhcp.getAddressPoolList();
                DHCPserverObj.AddressPoolObj tAddressPool =
                        (DHCPserverObj.AddressPoolObj) addressPoolList.get(0);
                if (!IpHelper.isValidIp(tAddressPool.getStartIP()) ||
                        !IpHelper.isValidIp(tAddressPool.getEndIP())) {
                    if (showError) {
                        Object[] e1 = new Object[1];
                        e1[0] = interfaceObj.getName();
                        UtilDialog.error(getTopLevelAncestor(),
                                MessageFormat.format(intHasInvalidDHCPAddressPoolMsg,
                                        e1),
                                ConfigConst.GENERIC_DIALOG_TITLE);

                    }
                    return false;
                }

                //check reservation table
                for (int j = 1; j < addressPoolList.size(); j++) {
                    tAddressPool = (DHCPserverObj.AddressPoolObj) addressPoolList.get(
                            j);
                    if (null != tAddressPool.getStartIP() &&
                            !tAddressPool.getStartIP().equals("") &&
                            !IpHelper.isValidIp(tAddressPool.getStartIP())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidStartIPInDHCPMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }
                    if (null != tAddressPool.getEndIP() &&
                            !tAddressPool.getEndIP().equals("") &&
                            !IpHelper.isValidIp(tAddressPool.getEndIP())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidEndIPInDHCPMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }
                }
            }

            // Every relay server IP must be valid. An empty relay list passes.
            if (dhcp.getServerType().equals("Relay")) {
                for (String serverIP : dhcp.getRelayServerIPList()) {
                    if (!IpHelper.isValidIp(serverIP)) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidRemoteDHCPIPMsg
                                    , e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }

                        return false;

                    }
                }
            }
        } else if (ifaceProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
            if (null == externalIf) {
                if (showError) {
                    Object[] e = new Object[1];
                    e[0] = interfaceObj.getName();
                    UtilDialog.error(getTopLevelAncestor(),
                            MessageFormat.format(missingExtInterfaceMsg,
                            e),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                return false;
            } else {
                if (externalIf.getType().equals("Static")) {
                    String addr = IpHelper.toSlashIP(itf.getIP(), itf.getNetmask());
                    boolean isValidIP = !addr.equals("");
                    if (!isValidIP) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidStaticIpMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }

                    // The gateway of a static external interface is required only in mode 2.
                    if (interfaceMode == 2 &&
                            !IpHelper.isValidIp(itf.getGateway())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intHasInvalidDefGatewayIPMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }

                    // An address equal to its gateway is rejected, except when the address is the
                    // null IP from ConfigUtils.
                    if (!ConfigUtils.getNullIP().equals(itf.getIP()) &&
                            itf.getIP().equals(itf.getGateway())) {
                        if (showError) {
                            Object[] e1 = new Object[1];
                            e1[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(intStaticAndDefGatewayIPSameMsg,
                                            e1),
                                    ConfigConst.GENERIC_DIALOG_TITLE);

                        }
                        return false;
                    }
                }
                // PPPoE settings are validated only in mode 2. A static PPPoE address is checked
                // only when that option is on, while the user name and password must be non-empty
                // whenever PPPoE is used.
                if (interfaceMode == 2 &&
                        externalIf.getType().equals("PPPoE")) {
                    PPPoEclientObj pppoeClient = null;

                    pppoeClient = externalIf.getPppoeClientObj();
                    if (null == pppoeClient) {
                        if (showError) {
                            Object[] e = new Object[1];
                            e[0] = interfaceObj.getName();
                            UtilDialog.error(getTopLevelAncestor(),
                                    MessageFormat.format(missingPPPoEForIntMsg,
                                    e),
                                    ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                        return false;
                    } else {
                        if (pppoeClient.getStaticIPEnabled()) {
                            if (!IpHelper.isValidIp(pppoeClient.getStaticIP())) {
                                if (showError) {
                                    Object[] e1 = new Object[1];
                                    e1[0] = interfaceObj.getName();
                                    UtilDialog.error(getTopLevelAncestor(),
                                            MessageFormat.format(intHasInvalidPPPoEIPMsg,
                                                    e1),
                                            ConfigConst.GENERIC_DIALOG_TITLE);

                                }
                                return false;
                            }
                        }
                        if (null == pppoeClient.getUserName() ||
                                pppoeClient.getUserName().equals("")) {
                            if (showError) {
                                Object[] e1 = new Object[1];
                                e1[0] = interfaceObj.getName();
                                UtilDialog.error(getTopLevelAncestor(),
                                        MessageFormat.format(intHasEmptyUserNameMsg,
                                                e1),
                                        ConfigConst.GENERIC_DIALOG_TITLE);

                            }
                            return false;
                        }
                        if (null == pppoeClient.getPassword() ||
                                pppoeClient.getPassword().equals("")) {
                            if (showError) {
                                Object[] e1 = new Object[1];
                                e1[0] = interfaceObj.getName();
                                UtilDialog.error(getTopLevelAncestor(),
                                        MessageFormat.format(intHasEmptyPwdMsg,
                                                e1),
                                        ConfigConst.GENERIC_DIALOG_TITLE);

                            }
                            return false;
                        }
                    }
                }
            }
        } else if (ifaceProp.equals(ConfigConst.IF_PROP_HA) ||
                ifaceProp.equals(ConfigConst.IF_PROP_VLAN) ||
                ifaceProp.equals(ConfigConst.IF_PROP_LA) ||
                ifaceProp.equals(ConfigConst.IF_PROP_BRIDGE) ||
                ifaceProp.equals(ConfigConst.IF_PROP_DISABLED)) {

            //ignore it
        } else {
            // This message takes two arguments: {0} is the interface name and {1} is the
            // unrecognized property value.
            if (showError) {
                Object[] e1 = new Object[2];
                e1[0] = interfaceObj.getName();
                e1[1] = ifaceProp;
                UtilDialog.error(getTopLevelAncestor(),
                        MessageFormat.format(intHasUnknownTypeMsg,
                                e1),
                        ConfigConst.GENERIC_DIALOG_TITLE);
            }
            return false;
        }

        return true;
    }

    /**
     * From AbstractPropPane
     * Runs the content check without showing errors (refreshing the
     * default gateway highlighting)
     * @return always true
     */
    @Override
    public boolean getContentState() {
        // The result of the silent check is ignored and true is always returned, so this call is
        // made only for its side effect of recoloring the default gateway label and field.
        getContentState(false);
        return true;
    }

    /**
     * Check if the content is valid and enabled in this property
     * @return true if valid and enabled; false otherwise
     */
    private boolean getContentState(boolean showError) {
        // With showError set, the first failure shows one dialog and returns false. Without it,
        // failures only clear returnStatus so the remaining checks still run.
        boolean returnStatus = true;
        // The system address is checked whenever interfaceMode is 1, but in mode 0 only when the
        // static IP option is set. In mode 2 it is not checked at all.
        if (interfaceMode == 1 ||(interfaceMode == 0&&this.cloneSystParamObj.isTransModeUsingStaticIP())) {
            String systemIP = cloneSystParamObj.getTransModeSystIP();
            String systemMask =cloneSystParamObj.getTransModeSystMask();
            String gwIP = cloneSystParamObj.getSystemGateway();

            if (IpHelper.toSlashIP(systemIP, systemMask).equals("")) {
                if (showError) {
                    UtilDialog.error(getTopLevelAncestor(), invalidSystemIP,
                                         ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                } else {
                    returnStatus = false;
                }
            }

            if (null == gwIP || !IpHelper.isValidIp(gwIP)) {
                if (showError) {
                    UtilDialog.error(getTopLevelAncestor(), invalidGatewayIPMsg,
                                         ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                } else {
                    returnStatus = false;
                }
            }
        }

        int i = 0;
        InterfaceObj iface = null;
        for (i = 0; i < this.interfaceTableEntryList.size(); i++) {
            InterfaceTableEntry entry = interfaceTableEntryList.get(i);
            iface = entry.getObj();
            // In silent mode the loop stops at the first failing interface but the method goes on,
            // so the default gateway check below still runs and refreshes its highlighting.
            if (!getItfObjState(iface, showError)) {
                if (showError) {
                    return false;
                } else {
                    returnStatus = false;
                    break;
                }
            }
        }

        if (interfaceMode == 2) {
            // A default gateway is required only in mode 2, when there is no external interface
            // and at least one interface is enabled. The red color is set before any dialog, so it
            // also shows in silent mode.
            if (noExternalIntf() && !allInterfaceDisabled()) {
                if (null == txtDefaultGateway.getIpStr() ||
                    txtDefaultGateway.isZero()) {
                    lblDefaultGateway.setForeground(Color.red);
                    txtDefaultGateway.setForeground(Color.red);
                    if (showError) {
                        UtilDialog.error(getTopLevelAncestor(),
                                invalidDefGatewayIPMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    } else {
                        returnStatus = false;
                    }
                } else {
                    // Restores the color saved in defForegroundColor once the gateway is filled in
                    // and non-zero.
                    lblDefaultGateway.setForeground(defForegroundColor);
                    txtDefaultGateway.setForeground(defForegroundColor);
                }
            }
        }
        return returnStatus;
    }

	public PPPoEListPane getPnlPPPoE() {
		return pnlPPPoE;
	}

    @Override
    public int ok()
    {
        try
        {
            // An open cell editor holds text not yet in the table model, so it is stopped before
            // validateValues runs. If the editor refuses to stop, the commit is abandoned.
            if(tblSysInterface.getEditingRow() > -1 && tblSysInterface.getEditingColumn() > -1)
            {
                if(!tblSysInterface.getColumn(tblSysInterface.getColumnName(tblSysInterface.getEditingColumn())).getCellEditor().stopCellEditing())
                    return 1;
            }
            if(tblInterfaces.getEditingRow() > -1 && tblInterfaces.getEditingColumn() > -1)
            {
                if(!tblInterfaces.getColumn(tblInterfaces.getColumnName(tblInterfaces.getEditingColumn())).getCellEditor().stopCellEditing())
                    return 1;
            }
            if(!validateValues())
                return 1;
            String laMsg = pnlLA.emptyLAs();
            if(laMsg != null)
            {
                Object args[] = {
                    laMsg
                };
                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(laIntHasNoMember, args), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    return 1;
                String removeMsg = pnlLA.okToRemoveEmtpyLAs();
                if(removeMsg != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), removeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }
            ArrayList emptyLAList = pnlLA.getEmptyLAList();
            ArrayList vlanList = pnlVLAN.getVLANList();
            ArrayList bridgeList = pnlBridge.getBridgeList();
            // Empty LA interfaces are taken out of the VLAN or bridge lists, according to their
            // own type, before the empty VLAN and bridge checks run. That way a VLAN or bridge
            // emptied by this removal is still reported below.
            for(LAIfObj obj : (ArrayList<LAIfObj>)emptyLAList)
            {
                String ifDevName = obj.getIfDevName();
                if(ifDevName == null || ifDevName.isEmpty())
                    continue;
                String ifProp = obj.getIfProp();
                if(vlanList != null && ConfigConst.IF_PROP_VLAN.equals(ifProp))
                {
                    for(VLANIfObj obj1 : (ArrayList<VLANIfObj>)vlanList)
                        obj1.removeMemberByIfDevName(ifDevName);

                    continue;
                }
                if(bridgeList != null && ConfigConst.IF_PROP_BRIDGE.equals(ifProp))
                {
                    for(BridgeIfObj obj1 : (ArrayList<BridgeIfObj>)bridgeList)
                        obj1.removeMemberByIfDevName(ifDevName);

                }
            }
            String vlanMsg = pnlVLAN.emptyVLANs();
            if(vlanMsg != null)
            {
                Object args[] = {
                    vlanMsg
                };
                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(vlanIntHasNoMember, args), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    return 1;
                vlanMsg = pnlVLAN.okToRemoveEmtpyVLANS();
                if(vlanMsg != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), vlanMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }
            // Empty bridges need only the user's consent; no removal check follows as it does for
            // LA and VLAN.
            String bridgeMsg = pnlBridge.emptyBridges();
            if(bridgeMsg != null)
            {
                Object args[] = {
                    bridgeMsg
                };
                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(bridgeIntHasNoMember, args), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    return 1;
            }
            // In mode 1 every cluster member must have an IPv4 management address. IPv6 management
            // addresses are blanked and dynamic routing is turned off, each only after the user
            // confirms. Declining returns before anything is written.
            if(interfaceMode == 1)
            {
                boolean mgmtIpv6Found = false;
                Vector memberList = cloneSystParamObj.getFireClusterObj().getMemberList();
                for(FireClusterObj.Member member : (Vector<FireClusterObj.Member>)memberList)
                {
                    if(member.getManIP() == null || member.getManIP().isEmpty())
                    {
                        Object args[] = {
                            laMsg
                        };
                        UtilDialog.error(getTopLevelAncestor(), fireClusterNeedMgmtIPv4Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
                    mgmtIpv6Found = mgmtIpv6Found || member.getManIP6() != null && !member.getManIP6().isEmpty();
                }

                if(mgmtIpv6Found)
                {
                    Object args[] = {
                        modeSelector.getSelectedItem()
                    };
                    if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), fireClusterRemoveMgmtIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                        return 1;
                    for(FireClusterObj.Member member : (Vector<FireClusterObj.Member>)memberList)
                        member.setManIP6("");

                }
                DynamicRoutingParamObj dynRoutingParam = cloneSystParamObj.getDynRoutingParam();
                if(dynRoutingParam.isEnabled())
                {
                    if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), disableDynamicRoutingMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                        return 1;
                    dynRoutingParam.setEnabled(false);
                }
            }
            // Sub-panel syncs run in this order, and only the link monitor can abort. When it
            // does, the pane, dynamic DNS and multi-WAN values it follows are already synced.
            syncValues();
            refreshDdns();
            pnlDynamicDNSCont.syncValues();
            refreshMutliWan();
            pnlMultiWANCont.syncValues();
            if(!m_linkMonitorPanel.syncValues())
                return 1;
            m_sdWanPanel.syncValues();
            // Multi-WAN settings are committed as edited only in mode 2 and only when load balance
            // or WAN failover has a non-negative feature status. Otherwise they are disabled, then
            // committed.
            boolean bWanLbFeature = true;
            if(propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE) < 0 && propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WAN_FAILOVER) < 0)
                bWanLbFeature = false;
            if(interfaceMode == 2 && bWanLbFeature)
                cacheMultiWanSetting.commit();
            else
                cacheMultiWanSetting.disableThenCommit();
            // Each row is {old, new}, one per interface table entry, and is filled by
            // getIntfOldNewNamesTypes.
            int size = interfaceTableEntryList.size();
            String oldNewNames[][] = new String[size][];
            for(int i = 0; i < oldNewNames.length; i++)
                oldNewNames[i] = new String[2];

            String oldNewTypes[][] = new String[size][];
            for(int i = 0; i < oldNewTypes.length; i++)
                oldNewTypes[i] = new String[2];

            getIntfOldNewNamesTypes(oldNewNames, oldNewTypes);
            ArrayList changedNewNames = new ArrayList();
            ArrayList changedOldNames = new ArrayList();
            // Collects interfaces changing from external to any other type. Null types become ""
            // so the comparisons cannot throw.
            for(int i = 0; i < oldNewTypes.length; i++)
            {
                String oldType = oldNewTypes[i][0];
                String newType = oldNewTypes[i][1];
                if(null == oldType)
                    oldType = "";
                if(null == newType)
                    newType = "";
                if(oldType.equals(ConfigConst.IF_PROP_EXTERNAL) && !newType.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    changedNewNames.add(oldNewNames[i][1]);
                    changedOldNames.add(oldNewNames[i][0]);
                }
            }

            // found becomes true when any service icon or BOVPN tunnel local address matches, by
            // toString, the old name of any interface in the table, not only a changed one.
            // WFSAddrAliasName addresses are skipped. Both scans stop at the first match, and the
            // tunnel scan does nothing if the service icons already matched.
            boolean found = false;
            ServiceIconObj serviceIconObj[] = (ServiceIconObj[])propManager.getPropList("service-icon");
            for(int i = 0; i < serviceIconObj.length && !found; i++)
            {
                LocalRemotePairObj localRemotePairObj[] = serviceIconObj[i].getLocalRemotePairs();
                for(int j = 0; j < localRemotePairObj.length && !found; j++)
                    if(!(localRemotePairObj[j].getLocalAddr() instanceof WFSAddrAliasName))
                    {
                        String nameStr = localRemotePairObj[j].getLocalAddr().toString();
                        int k = 0;
                        while(k < oldNewNames.length && !found) 
                        {
                            if(nameStr.equals(oldNewNames[k][0]))
                                found = true;
                            k++;
                        }
                    }

            }

            BovpnTunnelObj bovpnLocalAddr[] = (BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
            for(int i = 0; i < bovpnLocalAddr.length && !found; i++)
            {
                LocalRemotePairObj localRemotePairObj[] = bovpnLocalAddr[i].getLocalRemotePairs();
                for(int j = 0; j < localRemotePairObj.length && !found; j++)
                    if(!(localRemotePairObj[j].getLocalAddr() instanceof WFSAddrAliasName))
                    {
                        String nameStr = localRemotePairObj[j].getLocalAddr().toString();
                        int k = 0;
                        while(k < oldNewNames.length && !found) 
                        {
                            if(nameStr.equals(oldNewNames[k][0]))
                                found = true;
                            k++;
                        }
                    }

            }

            // The warning appears only when an external interface changes type and some local
            // address matched above. Names are comma-joined: two names A and B give "A,B". More
            // than one name appends sText and swaps hasText for haveText.
            if(changedNewNames.size() > 0 && found)
            {
                String newNameStr = (String)changedNewNames.get(0);
                for(int i = 1; i < changedNewNames.size(); i++)
                    newNameStr = newNameStr + "," + (String)changedNewNames.get(i);

                String msg = interfaceMsg;
                String has = hasText;
                if(changedNewNames.size() > 1)
                {
                    msg = msg + sText;
                    has = haveText;
                }
                Object args[] = {
                    msg, newNameStr, has
                };
                if(UtilDialog.confirm_yes_no(this, MessageFormat.format(changedExtToNonExtMsg, args), warnText) != 0)
                    return 1;
            }
            if(interfaceMode == 0 && !cloneSystParamObj.isTransModeUsingStaticIP())
                cloneSystParamObj.clearRouteParams();
            else
            if(interfaceMode == 2 && !noExternalIntf())
            {
                if(interfaceMode == 2 && !noExternalIntf())
                {
                    RouteParamObj routeParamObj[] = cloneSystParamObj.getRouteParams();
                    for(int i = 0; i < routeParamObj.length; i++)
                    {
                        String addrStr = routeParamObj[i].getDestAddr();
                        if(addrStr.equals("0.0.0.0"))
                            cloneSystParamObj.removeRouteParam(routeParamObj[i]);
                    }

                }
            } else
            {
                // Destination and mask are trimmed before comparing, so padded text still counts
                // as the default route. If several routes match, the last one wins.
                RouteParamObj defaultRoute = null;
                RouteParamObj routeParamObj[] = cloneSystParamObj.getRouteParams();
                for(int i = 0; i < routeParamObj.length; i++)
                    if(-1 != routeParamObj[i].getPortType())
                        cloneSystParamObj.removeRouteParam(routeParamObj[i]);
                    else
                    {
                        String destStr = routeParamObj[i].getDestAddr();
                        String maskStr = routeParamObj[i].getMask();
                        if(destStr != null && maskStr != null)
                        {
                            destStr = IpHelper.trimSpaces(destStr);
                            maskStr = IpHelper.trimSpaces(maskStr);
                            if(destStr.equals("0.0.0.0") && maskStr.equals("0.0.0.0"))
                                defaultRoute = routeParamObj[i];
                        }
                    }

                if(!allInterfaceDisabled())
                {
                    if(defaultRoute == null)
                    {
                        // A default route is created only when none exists and at least one
                        // interface is enabled. It gets metric 5 and port type -1, so it survives
                        // the filter above on the next commit.
                        defaultRoute = new RouteParamObj();
                        defaultRoute.setDestAddr("0.0.0.0");
                        defaultRoute.setMask("0.0.0.0");
                        defaultRoute.setPortType(-1);
                        defaultRoute.setMetric(5);
                        cloneSystParamObj.addRouteParam(defaultRoute);
                    }
                    // In mode 2, which reaches here only without an external interface, the
                    // gateway comes from the text field. Other modes use the system gateway.
                    if(interfaceMode != 2)
                        defaultRoute.setGatewayIP(cloneSystParamObj.getSystemGateway());
                    else
                        defaultRoute.setGatewayIP(txtDefaultGateway.getIpStr());
                }
            }
            // Mode 2 clears related hosts, and every other mode clears the static ARP list.
            if(interfaceMode == 2)
                cloneSystParamObj.clearRelatedHosts();
            else
                cloneSystParamObj.clearStaticArpList();
            // With an enabled cluster and at least one LA, LA member devices stop being monitored.
            // The monitor list is then rebuilt as port numbers, and any device name that yields -1
            // is dropped.
            FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
            if(fireClusterObj != null && fireClusterObj.getEnabled())
            {
                LAIfObj las[] = pnlLA.getLAs();
                if(las.length > 0)
                {
                    for(LAIfObj lo : las)
                    {
                        for(String laMember : lo.getMembers())
                        {
                            if(fireClusterObj.isMonitorIntfDevName(laMember))
                                fireClusterObj.delMonitorIntfDevNames(laMember);
                        }

                    }

                    String monitorIntfDevNames[] = fireClusterObj.getMonitorIntfDevNames();
                    fireClusterObj.clearMonitorIntfs();
                    for(String item : monitorIntfDevNames)
                    {
                        int ifNum = ConfigUtils.extractIfNumFromIfDevName(item, null);
                        if(ifNum != -1)
                            fireClusterObj.addMonitorIntfPort(ifNum);
                    }

                    cloneSystParamObj.setFireClusterObj(fireClusterObj);
                }
            }
            // System parameters are written before any interface is touched, so a failure here
            // leaves the interfaces unchanged.
            if(propManager.putProp(cloneSystParamObj) != 0)
            {
                UtilDialog.error(getTopLevelAncestor(), failToUpdateDBForSysParamsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            // Original interface objects are deleted before the edited ones are put back. The
            // interface group is rebuilt from the original name to the table entry's name first.
            // An original with no table row of the same device name is neither rebuilt nor
            // deleted.
            for(InterfaceObj interfaceObj : origInterfaceObjs)
            {
                if(null == interfaceObj)
                    continue;
                IPhysicalWirelessInterface interfaceOldNw = interfaceObj.getPhysicalWirelessInterfaceObj();
                int index = indexOfInterfaceTableEntry(interfaceTableEntryList, interfaceOldNw.getIfDevName());
                if(index == -1)
                    continue;
                InterfaceObj origIntf = interfaceTableEntryList.get(index).getObj();
                if(origIntf != null)
                    ConfigUtils.rebuildInterfaceGroup(propManager, interfaceObj.getName(), origIntf.getName());
                if(0 != propManager.delProp(interfaceObj))
                {
                    Object args[] = {
                        interfaceObj.getPhysicalWirelessInterfaceObj().getIfNum()
                    };
                    UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(failToUpdateDBForIntMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }

            // Before each interface is written, external interfaces whose external type is not
            // "Static" lose their gateway and IP. Outside mode 2, trusted, optional and custom
            // interfaces with a Local or Relay DHCP server get DHCP set to "Disable". The one
            // exception is mode 1 when the interface has secondary physical IPs. In this branch
            // ifProp is overwritten with the DHCP server type, but that only happens when the mode
            // is not 2, so the type checks below never see it.
            for(int i = 0; i < interfaceTableEntryList.size(); i++)
            {
                InterfaceObj interfaceObj = interfaceTableEntryList.get(i).getObj();
                IPhysicalWirelessInterface physicalWirelessInterfaceObj = interfaceObj.getPhysicalWirelessInterfaceObj();
                String ifProp = physicalWirelessInterfaceObj.getIfProp();
                if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    if(!"Static".equals(physicalWirelessInterfaceObj.getExternalIfType()))
                    {
                        physicalWirelessInterfaceObj.setGateway("");
                        physicalWirelessInterfaceObj.setIP("");
                    }
                } else
                if(interfaceMode != 2 && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)))
                {
                    DHCPserverObj dhcpServerSys = physicalWirelessInterfaceObj.getDHCPserverObj();
                    ifProp = dhcpServerSys.getServerType();
                    if(ifProp.equals("Local") || ifProp.equals("Relay"))
                    {
                        SecIPObj secPhysicalIPs[] = interfaceMode == 1 ? interfaceObj.getSecPhysicalIPs() : null;
                        if(secPhysicalIPs == null || secPhysicalIPs.length == 0)
                            dhcpServerSys.setServerType("Disable");
                    }
                }
                // IPv6 survives only in mode 2 on enabled external, trusted, optional or custom
                // interfaces. Their node type becomes IP4_6 when an IPv6 object exists, else
                // IP4_ONLY. All other interfaces get both values cleared to null.
                if(interfaceMode != 2)
                {
                    physicalWirelessInterfaceObj.setIpNodeType(null);
                    physicalWirelessInterfaceObj.setIpv6IfObj(null);
                } else
                if(!physicalWirelessInterfaceObj.getEnabled() || !ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) && !ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && !ifProp.equals(ConfigConst.IF_PROP_CUSTOM))
                {
                    physicalWirelessInterfaceObj.setIpNodeType(null);
                    physicalWirelessInterfaceObj.setIpv6IfObj(null);
                } else
                if(physicalWirelessInterfaceObj.getIpv6IfObj() != null)
                    physicalWirelessInterfaceObj.setIpNodeType("IP4_6");
                else
                    physicalWirelessInterfaceObj.setIpNodeType("IP4_ONLY");
                if(propManager.putProp(interfaceObj) != 0)
                {
                    Object args[] = {
                        interfaceObj.getName()
                    };
                    UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(failToUpdateDBForIntMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }

            // Hidden interfaces are written back without a result check, so a failure here does
            // not stop the commit.
            for(InterfaceObj interfaceObj : notVisibleInterfaceList)
                propManager.putProp(interfaceObj);

            if(interfaceMode != 2)
                pnlDynamicDNSCont.disableDynamicDnsServices();
            else
                pnlDynamicDNSCont.commitDynamicDnsServices();
            // VLAN, bridge and LA interfaces are written only after the physical interfaces they
            // refer to.
            VLANIfObj vlans[] = pnlVLAN.getVLANs();
            ConfigUtils.setVLANInterfaces(propManager, vlans);
            BridgeIfObj bridges[] = pnlBridge.getBridges();
            ConfigUtils.setBridgeInterfaces(propManager, bridges);
            LAIfObj las[] = pnlLA.getLAs();
            ConfigUtils.setLAInterfaces(propManager, las);
            requiredChangesFromInterfaceChanges(vlans, bridges, las);
            // SSL-VPN is switched off in bridge mode. The disabled object is stored before its
            // cleanup runs.
            SslVpnObj sslVpnObj = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
            if(sslVpnObj != null && sslVpnObj.isEnabled() && ConfigUtils.isBridgeMode(propManager))
            {
                sslVpnObj.setEnabled(false);
                propManager.putProp(sslVpnObj);
                ConfigUtils.sslVpnDisabledCleanup(propManager, sslVpnObj);
            }
            // These corrections run after every interface write so they see the final interface
            // set. The policies they correct are reported below.
            ConfigUtils.rebuildBuiltInAliases(propManager);
            ConfigUtils.checkAndCorrectAliases(propManager);
            ConfigUtils.validateIntfsAgainstModel(propManager, systemModel);
            ConfigUtils.validateHaAgainstInterfaces(propManager);
            ConfigUtils.checkAndCorrectWirelessIntfs(propManager);
            ConfigUtils.resetIntraInspection(propManager, cloneIntraInspectIfObjs);
            ArrayList correctedPolicies = ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
            ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
            ConfigUtils.validateMultiWan(propManager);
            ((VPMPropertyManager)propManager).updateFireboxIps();
            updateTrafficType(propManager);
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
            ArrayList changedPolicyNames = new ArrayList();
            boolean isDnsForwardEnabled = false;
            // Policies left with an empty From or To list are collected for the change report.
            for(PolicyObjUI policy : PolicyObjUI.getAllFirewallPolicies(propManager))
            {
                if(policy.getPolicyObj().getFromAliases().size() == 0 || policy.getPolicyObj().getToAliases().size() == 0)
                    changedPolicyNames.add(policy.getPolicyObj().getName());
            }

            m_dnsWinPanel.syncValues();
            CommonUtils.postChangedPoliciesInfo(correctedPolicies, changedPolicyNames, getTopLevelAncestor());
            postWarningRemoteUsersInterfaces();
            // The OblaTo DNS policy is created only if system DNS forwarding is on and at
            // least one licensed non-HA interface forwards DNS. Otherwise it is deleted.
            for(InterfaceObj interfaceObj : (ArrayList<InterfaceObj>)ConfigUtils.getLicensedNonHAInterfaces(propManager))
            {
                if(interfaceObj.isDnsForwardEnabled())
                {
                    isDnsForwardEnabled = true;
                    break;
                }
            }

            if(cloneSystParamObj.getDnsForwarding().isDnsEnabled() && isDnsForwardEnabled)
                propManager.notifyUIEvent(this, "policy.wg.dns.create", null);
            else
                propManager.notifyUIEvent(this, "policy.wg.dns.delete", null);
            // Policies are reloaded a second time so the DNS policy change above is shown.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
        return 0;
    }

    @Override
    public int cancel() {
        pnlLoopback.doCancel();
        return 0;
    }

    /**
     * Only informs the user and never blocks a save: mode 0 returns at once, and any exception is
     * logged and swallowed.
     */
    private void postWarningRemoteUsersInterfaces()
    {
    	try
    	{
    		if(interfaceMode == 0)
			return;
    		ArrayList curr_gateways = ConfigUtils.getAllExternalInterfacesIPs(propManager);
    		SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
    		boolean bError = false;
    		boolean bEnabledBovpn = false;
    		// Only the first SSL-VPN gateway that is a valid host and matches no external address
    		// is checked. Mobile SSL-VPN and BOVPN-over-TLS are then flagged from that same
    		// gateway.
    		if(sslvpn != null && sslvpn.isEnabled())
    		{
    			String[] gateways = sslvpn.getGatewayIpDomainAddrs();
    			for(int i=0; i < gateways.length; i++) {
    				if(!IpHelper.isValidHost(gateways[i])) continue;
    				if(!curr_gateways.contains(gateways[i])) {
    					if(sslvpn.isMobileSslVpnEnabled()) bError = true;
    					if(sslvpn.isBovpnTLSServerModeEnabled()) bEnabledBovpn = true;
    					break;
    				}
    			}
    		}
			GroupMuvpnInfoObj[] muvpnGroups = (GroupMuvpnInfoObj[])propManager.getPropList("group-muvpn-info");
			ArrayList<String> obsoleteGroups = new ArrayList<String>();
			for(int i = 0; i < muvpnGroups.length; i++)
			{
				// The backup address is only checked when the primary is not a valid host or
				// matches an external address, so each group is reported at most once for either
				// address.
				if( IpHelper.isValidHost(muvpnGroups[i].getFireboxIP()) || IpHelper.isValidHost(muvpnGroups[i].getBackupFireboxIP())) {
					if( IpHelper.isValidHost(muvpnGroups[i].getFireboxIP()) && !curr_gateways.contains(muvpnGroups[i].getFireboxIP())) {
						if(!obsoleteGroups.contains(muvpnGroups[i].getName()))
							obsoleteGroups.add(muvpnGroups[i].getName());
					}
					else if( IpHelper.isValidHost(muvpnGroups[i].getBackupFireboxIP()) && !curr_gateways.contains(muvpnGroups[i].getBackupFireboxIP())) {
						if(!obsoleteGroups.contains(muvpnGroups[i].getName()))
							obsoleteGroups.add(muvpnGroups[i].getName());
					}
				}
			}
			if(bError || bEnabledBovpn || obsoleteGroups.size() > 0)
			{
				StringBuffer errMsg = new StringBuffer();
				if(bEnabledBovpn) {
					errMsg.append(bovpnTlsFireboxAddrsNotMatchedMsg);
					errMsg.append("\n\n");
				}
				if(bError) {
					errMsg.append(sslvpnFireboxAddrsNotMatchedMsg);
					errMsg.append("\n\n");
				}
				if(obsoleteGroups.size() > 0) {
					errMsg.append(muvpnFireboxAddrsNotMatchedMsg);
					int count = 0;
					int total = obsoleteGroups.size();
					Iterator iter = obsoleteGroups.iterator();
					while(iter.hasNext()) {
						String group = (String) iter.next();
						// Starts a new indented line before the 1st, 8th, 15th name and so on, so
						// 9 groups give one line of 7 names and one of 2.
						if(count == 0 || (count % 7) == 0) {
							errMsg.append("\n     ");
						}
						errMsg.append(group);
						if((++count) < total) {
							errMsg.append(", ");
						}
					}
					errMsg.append("\n\n");
				}
				UtilDialog.info(getTopLevelAncestor(), errMsg.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
    	}
    	catch(Throwable e)
    	{
            e.printStackTrace();
            logger.error(e.getMessage(), e);
    	}
    }

    /**
     * Returns true in mode 2 and when there are no related hosts. Otherwise it stops at the first
     * host that fails, after showing an error.
     */
    private boolean checkRelatedHosts() {
		if(interfaceMode == 2)
			return true;

       	RelatedHostObj[] hosts = getCloneSystParamObj().getRelatedHosts();
       	if(hosts.length <= 0) return true;

		String t = getCloneSystParamObj().getIpNodeType();
		boolean bIpv6 = "IP4_6".equals(t)?true:false;
       	for(int i = 0; i < hosts.length; i++) {
        	// Hosts with an interface number outside 0..numInfs-1 are logged and skipped, not
        	// rejected.
        	if(hosts[i].getIfNo() < 0 || hosts[i].getIfNo() >= numInfs) {
        		logger.warn("checkRelatedHosts(), Invalid interface number: " + hosts[i].getIfNo());
        		continue;
        	}
			
        	String ip = hosts[i].getIP();

        	boolean bIsv4 = IpHelper.getIpType(ip) == 0?true:false;
        	try {
    			// Only IPv4 hosts must lie in the system subnet. An address listed in the MAC/IP
    			// bindings is allowed outside it.
    			if(bIsv4 && !IpHelper.isRangeInSubnet(ip, getSystemIP(), getSystemMask())  && !isIpInMacIpBinds(ip)) {
    				UtilDialog.error(getTopLevelAncestor(), 
    								MessageFormat.format(relatedHostNotInSameSubnetMsg, new Object[] {ip}),
    								ConfigConst.GENERIC_DIALOG_TITLE);
    				return false;
    			}
        	}
        	catch(IpHelperException e) {
				UtilDialog.error(getTopLevelAncestor(), 
								errInVerifyingHostIPMsg + e.getMessage(),
								ConfigConst.GENERIC_DIALOG_TITLE);
				return false;        		
        	}
        	// This check applies to every address type, including ones skipped by the subnet
        	// check.
        	if(ip.equals(getSystemIP())) {
				UtilDialog.error(getTopLevelAncestor(), 
								MessageFormat.format(relatedHostCantBeSameAsSystemIPMsg, new Object[] {ip}),
								ConfigConst.GENERIC_DIALOG_TITLE);
				return false;     
        	}
       	}
       	return true;
    }

	/**
	 * In every mode other than 2, rejects more than one external interface and having no interface
	 * enabled. Each error is shown before returning false.
	 */
	private boolean validTransparentValues() {
		if(interfaceMode == 2)
			return true;

		if(getExternalInterfaceCount() > 1) {
			UtilDialog.error(getTopLevelAncestor(), 
							oneExtIntInDropInModeMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		if(allInterfaceDisabled()) {
			UtilDialog.error(getTopLevelAncestor(), 
							oneIntMustBeEnabledInDropInModeMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if(interfaceMode == 0) {
			// Validate the bridge VLAN ID.
			if(((VPMPropertyManager)propManager).is114Mode() && ckbBridgeVlanID.isSelected()) {
				String invalidId = spnBridgeVlanID.containValidValue();
				if(invalidId != null) {
					String msg = MessageFormat.format(vlanIdMsg, new Object[]{invalidId});
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
		}
			
		} else if(interfaceMode == 1) {
			//Set DHCP parameters
			dhcpPane.setPrimaryIP(getSystemIP(), getSystemMask());
            // setPrimaryIP must come first so the DHCP settings are validated against the current
            // system IP and mask.
            String err = dhcpPane.validateValues(true);
            if(err != null) {
                UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

			String ip  = getSystemIP();
			for(int i = 0; i < interfaceTableEntryList.size(); i++) {
				InterfaceObj obj = interfaceTableEntryList.get(i).getObj();

				IPhysicalWirelessInterface wObj = obj.getPhysicalWirelessInterfaceObj();
				// Skips interfaces with no wireless object, disabled ones, and those numbered at
				// or above the licensed count.
				if(wObj == null || !wObj.getEnabled() || wObj.getIfNum() >= licInfs)
					continue;
				String type = wObj.getIfProp();

				if(!type.equals(ConfigConst.IF_PROP_TRUSTED) && !type.equals(ConfigConst.IF_PROP_OPTIONAL) && !type.equals(ConfigConst.IF_PROP_CUSTOM) && !type.equals(ConfigConst.IF_PROP_EXTERNAL))
					continue;

				SecIPObj[] secObjs = obj.getSecPhysicalIPs();
				if(secObjs == null) continue;

				String mask;
				for(int j = 0; j < secObjs.length; j++) {
					String ip1 = secObjs[j].getIP();
					mask = secObjs[j].getNetMask();
					// No secondary address on a trusted, optional, custom or external interface
					// may equal the system IP.
					if(ip1.equals(ip)) {
						UtilDialog.error(getTopLevelAncestor(), 
										MessageFormat.format(systemIPSecondaryMsg, new Object[]{ip, obj.getName()}),
										ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
		}
		return true;
	}

    
    /**
     * Runs the checks in order and stops at the first failure. Panel failures also select the tab
     * holding the bad value.
     */
    private boolean validateValues() {

		// Must pass before any other check runs.
		if(!getContentState(true))
			return false;

    	if(!validTransparentValues()) return false;

		if(interfaceMode == 2) {
        	if(!pnlLoopback.validateValues()) return false;
			String error = pnlLA.hasValidValues();
			if(error != null) {
				UtilDialog.error(getTopLevelAncestor(),
             			     error,
             			     ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			error = pnlVLAN.hasValidValues();
			if(error != null) {
				UtilDialog.error(getTopLevelAncestor(),
             			     error,
             			     ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			error = pnlBridge.hasValidValues();
			if(error != null) {
				UtilDialog.error(getTopLevelAncestor(),
             			     error,
             			     ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		} else if (interfaceMode == 1 ||
                           cloneSystParamObj.isTransModeUsingStaticIP()) {

                        String errMsg = IpHelper.isValidHostIP(cloneSystParamObj.getTransModeSystIP());
                        if (errMsg != null) {
                            UtilDialog.error(getTopLevelAncestor(), 
                                             errMsg, 
                                             ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }

                    }
		
        if(!m_dnsWinPanel.validateValues()) {
        	tbpCont.setSelectedComponent(pnlDNSWINS);
	       return false;
		}
        if(!pnlPPPoE.validateValues()) {
        	tbpCont.setSelectedComponent(pnlPPPoE);
	       return false;
		}

        if(!m_linkMonitorPanel.validateValues()) {
            tbpCont.setSelectedComponent(m_linkMonitorPanel);
            return false;
        }

		if(!checkExternalIntfGateways())
	    	return false;
	    	
	    if(interfaceMode != 2 && !checkRelatedHosts())
            return false;

        if (existIntfIPsOnSameNetwork())
           return false;

        if(existIntfIPConflict())
            return false;

		// Sync the dynamic DNS data before the PPTP conflict check and its own validation.
		pnlDynamicDNSCont.syncValues();
        
        if(existPPTPRUConflict())
           return false;
		if(!pnlDynamicDNSCont.validateValues())
		{
        	tbpCont.setSelectedComponent(pnlDynamicDNS);
			return false;
		}
		// Multi-WAN settings are validated only in mode 2 with more than one external interface.
		// Every other case falls to the policy-routing check below.
		if(interfaceMode == 2 && moreThanOneExternalIntf())
		{
			if(!pnlMultiWANCont.validateValues())
			{
        		tbpCont.setSelectedComponent(pnlMultiWAN);
				return false;
			}
		}
		if(interfaceMode != 2 || !moreThanOneExternalIntf())
		{
			ServiceIconObj[] serviceIcons = (ServiceIconObj[])propManager.getPropList("service-icon");
			ArrayList<String> serviceIconsWithPBR = new ArrayList<String>();
			for(int i = 0; i < serviceIcons.length; i++) {
				String policyRouting = serviceIcons[i].getPolicyRouting();
				if(policyRouting != null && !policyRouting.equals(""))
					serviceIconsWithPBR.add(serviceIcons[i].getName());
			}
			ArrayList vifIntfs = ConfigUtils.getAllBovpnVifInterfaceObjs(propManager);
			// Policy-based routing is kept without a prompt when a BOVPN virtual interface or a
			// secondary PPPoE interface exists.
			if(serviceIconsWithPBR.size() > 0 && vifIntfs.size() <= 0)
			{
				if(pnlPPPoE.getCurrentSecPPPoEIfObjList().length == 0)
				{
					StringBuffer message = new StringBuffer();
					message.append(multiWANMsg);
					String[] names = (String[])serviceIconsWithPBR.toArray(new String[0]);
					for(int i = 0; i < names.length; i++) {
						message.append(names[i]);
						if(i < (names.length - 1))
						{
							message.append(", ");
							// Lists at most six names. With seven or more, the sixth is followed
							// by ", .." and the rest are dropped.
							if(i >= 5)
							{
								message.append("..");
								break;
							}
						}
					}
					message.append(doYouWantMsg);
					int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
										message.toString(),
										ConfigConst.GENERIC_DIALOG_TITLE);
					// Any answer other than 0 (yes) cancels the save with policy routing kept.
					if(response != 0)
						return false;
        			// Clear policy routing from the service icons and delete the policy routing objects.
        			PolicyRoutingObj[]policyObjs = (PolicyRoutingObj[])propManager.getPropList("policy-routing");
        			CommonUtils.updatePolicyRoutingInServiceIconObjs(propManager, policyObjs);
					// The deletion takes effect here, so it stays in place even if a later check
					// fails.
					propManager.delPropList(policyObjs);
				}
			}
		}

        if(!validateLinkMonitor()) 
            return false;
        /*
          If the firebox has PPPoE/DHCP configured, then there is no checking that
          is necessary, as DNS can be obtained with that.
        */
        if(!checkPPPoEandDHCP()) {
            /* If the firebox has DNS configured, then there is no checking
               that is necessary, as we already know the DNS servers.
            */
            if(!checkDNSconfigured()) {
                /* If all the external interfaces are obtaining IP addreses
                   Dynamically, then the chances are that the DNS servers are
                   being sent automatically.
                */
                if(!hasAllDynamicExternalIntfs()) {
                    /* Otherwise, check if the FW is using FQDNS. */
                    if(WFSFQDNObj.checkIfFQDNsAreInUse(propManager)) {
                        int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                            configureDNSForFQDNMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        /* Change the selected component to the DNS/WINS tab,
                           and return failed validation.
                        */
                        if(response == 0) {
                            tbpCont.setSelectedComponent(pnlDNSWINS);
                           return false;
                        }
                    }
                }
            }
        }

		// intfObjs collects only interfaces with a physical object. The link-speed checks below
		// use it.
		ArrayList<InterfaceObj> physObjs = getInterfaceObjs();
		ArrayList<InterfaceObj> intfObjs = new ArrayList<InterfaceObj>();
		ArrayList<String> disabledIntfList = new ArrayList<String>();

		for(InterfaceObj obj: physObjs) {
			PhysicalIfObj pObj = obj.getPhysicalIfObj();
			if(pObj == null) continue;
			intfObjs.add(obj);
			// eth0 and eth1 are exempt. Any other enabled swap interface with no hardware port is
			// an error.
			if(!pObj.getIfDevName().equals("eth0") && !pObj.getIfDevName().equals("eth1") && pObj.isSwapIf() && !pObj.hasHardwarePort() && pObj.getEnabled()) {
				String intfName = obj.getName() + " (" + pObj.getIfNum() + ")";
	 			// If the label lookup fails, the plain "name (number)" form is kept.
	 			try {
	 				if(ModelInfo.isInfsLabelsConfigured(systemModel)) {
						intfName = obj.getName() + " (" + ModelInfo.getInterfaceDispName(systemModel, pObj.getIfNum()) + "/" + pObj.getIfNum() + ")";
					}
	 			}
	 			catch(Throwable e) {
					e.printStackTrace();
        			logger.error(e.getMessage(), e);
				}
				disabledIntfList.add(intfName);
			}
		}
		// One offender uses the singular message. Two or more use the plural one.
		if(disabledIntfList.size() == 1) {
			String message = MessageFormat.format(enabledSwapIfWithNoPort, new Object[] {ConfigValidationUtils.formatIntfNames(disabledIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		} else if(disabledIntfList.size() > 1) {
			String message = MessageFormat.format(enabledSwapIfsWithNoPort, new Object[] {ConfigValidationUtils.formatIntfNames(disabledIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// Correct and then validate the link speeds of each interface.
		ConfigValidationUtils.validateAndCorrectLinkSpeedOfPhysIntfs(propManager, systemModel, intfObjs);
		ArrayList<String> invalidIntfList = new ArrayList<String>();
		for(InterfaceObj obj: intfObjs) {
			if(!ConfigValidationUtils.validPhysIntfLinkSpeed(systemModel, obj, obj.getPhysicalIfObj().getAutoNego(), obj.getPhysicalIfObj().getLinkSpeed(), obj.getPhysicalIfObj().getFullDuplex())) {
				String intfName = obj.getName() + " (" + obj.getPhysicalIfObj().getIfNum() + ")";
	 			try {
	 				if(ModelInfo.isInfsLabelsConfigured(systemModel)) {
						intfName = obj.getName() + " (" + ModelInfo.getInterfaceDispName(systemModel, obj.getPhysicalIfObj().getIfNum()) + "/" + obj.getPhysicalIfObj().getIfNum() + ")";
					}
	 			}
	 			catch(Throwable e) {
					e.printStackTrace();
        			logger.error(e.getMessage(), e);
				}
				invalidIntfList.add(intfName);
			}
		}
		for(LAIfObj obj: getCurrentLAList()) {
			// A temporary InterfaceObj holding a single "Link Aggregation" item lets getLAIfObj
			// return this aggregate for the speed check. It is not added to the configuration.
			InterfaceObj temp = new InterfaceObj(obj.getName(), obj.getDescription(), false);
			InterfaceObj.Item listItem = new InterfaceObj.Item();
			listItem.setType("Link Aggregation");
			listItem.setItemObj(obj);
			temp.addItem(listItem);
			if(!ConfigValidationUtils.validLinkAggrIntfLinkSpeed(systemModel, temp, intfObjs, temp.getLAIfObj().getAutoNego(),temp.getLAIfObj().getLinkSpeed(), temp.getLAIfObj().getFullDuplex())) {
				// Aggregates are listed by name only, with no interface number.
				invalidIntfList.add(obj.getName());
			}
		}
		if(invalidIntfList.size() == 1) {
			String message = MessageFormat.format(intfWithInvalidLinkspeed, new Object[] {ConfigValidationUtils.formatIntfNames(invalidIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		} else if(invalidIntfList.size() > 1) {
			String message = MessageFormat.format(intfsWithInvalidLinkspeed, new Object[] {ConfigValidationUtils.formatIntfNames(invalidIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
        return true;
    }

    /**
     * @return the network mode of Mobile VPN with SSL, or 0 when it is turned off.
     */
    private int getMobileVpnMode() {
        // A missing SSL VPN object is treated the same as a disabled one and yields 0.
        SslVpnObj sslVpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");

        if ((sslVpnObj == null) || !sslVpnObj.isEnabled()) {
            // Mobile VPN with SSL is turned off
            return 0;
        }

        return sslVpnObj.getNetworkMode();
    }

    private boolean hasStaticExternal() {
        // Only table entries whose property is external are checked, and the type must equal
        // "Static" exactly.
        for (InterfaceTableEntry entry : interfaceTableEntryList) {
            if (entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj eio =
                        entry.getObj().getPhysicalWirelessInterfaceObj().getExternalIfObj();
                if (eio != null) {
                    if (eio.getType() != null && eio.getType().equals("Static"))
                        return true;
                }
            }
        }

        return false;
    }

    // Returns true when no external interface, including external VLAN and LA interfaces,
    // uses the "Static" type.
    private boolean hasAllDynamicExternalIntfs() {
        // See if there is at least one external static interface:
        if (hasStaticExternal()) {
            return false;
        }

        // Get all external VLAN and LA interfaces of current mode
        ArrayList vlanList = getCurrentVLANList();
        ArrayList laList = getCurrentLAList();

        // See if there is at least one external VLAN/LA interface assigned to "Static" type:
        if (vlanList != null) {
            for (Iterator iter = vlanList.iterator(); iter.hasNext(); ) {
                VLANIfObj vlanObj = (VLANIfObj) iter.next();
                // Null entries in the list are skipped.
                if (vlanObj == null)
                    continue;
                if (vlanObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    ExternalIfObj eio = vlanObj.getExternalIfObj();
                    if (eio != null) {
                        if ((eio.getType()).equals("Static"))
                            return false;
                    }
                }
            }
        }

        for (Iterator iter = laList.iterator(); iter.hasNext(); ) {
            LAIfObj laObj = (LAIfObj) iter.next();
            if (laObj == null)
                continue;
            if (laObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj eio = laObj.getExternalIfObj();
                if (eio != null) {
                    if (eio.getType().equals("Static"))
                        return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns false and shows an error on the Multi-WAN tab when the address equals the primary IP
     * of an enabled, licensed physical interface.
     */
    private boolean validateLinkMonitorIP(String ipAddr, String ipAddrTypeStr, ArrayList interfaceObjs) {
        for (int i = 0; i < interfaceObjs.size(); i++) {
            InterfaceObj intfObj = (InterfaceObj) interfaceObjs.get(i);
            PhysicalIfObj pif = intfObj.getPhysicalIfObj();
            if (pif == null) // skip virtual interfaces
                continue;

            // Interface numbers at or above the licensed count are ignored. With licInfs at 4,
            // only interfaces 0 to 3 are compared.
            if (pif.getIfNum() >= licInfs)
                continue;

            if (!pif.getEnabled())
                continue;

            String ifProp = pif.getIfProp();
            String externalIfType = pif.getExternalIfType();
            // Only trusted, optional, custom, HA and static external interfaces count. DHCP or
            // PPPoE externals have no fixed primary address to clash with.
            if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
                    || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                    || ifProp.equals(ConfigConst.IF_PROP_HA)
                    || (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)
                    && externalIfType.equals("Static"))) {
                if (ipAddr.equals(pif.getIP())) {
                    Object[] args = {ipAddrTypeStr, ipAddr, intfObj.getName()};
                    UtilDialog.error(this.getTopLevelAncestor(),
                            MessageFormat.format(linkMonitorIPCantBeSameAsPrimaryIP, args),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlMultiWAN);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Validation is skipped and passes when multi-WAN is turned off.
     */
    private boolean validateLinkMonitor() {
        if (!pnlMultiWANCont.m_multiWanSetting.isMultiWanEnabled())
            return true;


        // When both checks return false and a static external interface exists, every enabled ping
        // or TCP target must be a valid IP. Otherwise the DNS/WINS tab is selected and validation
        // fails.
        if (!checkPPPoEandDHCP() && !checkDNSconfigured()) {
            if (hasStaticExternal()) {
                LinkMonitorObj[] llo = pnlMultiWANCont.m_multiWanSetting.getAllLinkMonitorObjs();
                for (LinkMonitorObj lo : llo) {
                    if ((lo.isPingEnabled() && !IpHelper.isValidIp(lo.getPingAddr()))
                            || (lo.isTcpEnabled() && !IpHelper.isValidIp(lo.getTcpAddr()))) {
                        String errmsg = monitorInterfaceLinkMsg;
                        UtilDialog.error(this.getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlDNSWINS);
                        return false;
                    }
                }

            }
        }

        ArrayList interfaceObjs = getInterfaceObjs();
        LinkMonitorObj[] llo = pnlMultiWANCont.m_multiWanSetting.getAllLinkMonitorObjs();
        for (LinkMonitorObj lo : llo) {
            // Only targets that are valid IPs are compared against interface addresses. Invalid
            // ones either failed above or are left alone.
            if (lo.isPingEnabled() && IpHelper.isValidIp(lo.getPingAddr())) {
                if (!validateLinkMonitorIP(lo.getPingAddr(), pingText, interfaceObjs))
                    return false;
            }
            if (lo.isTcpEnabled() && IpHelper.isValidIp(lo.getTcpAddr())) {
                if (!validateLinkMonitorIP(lo.getTcpAddr(), tcpText, interfaceObjs))
                    return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the interface table model and keeps only the selected row.
     */
    void resetInterfacesTableModel() {
        //--we only want the selected row to be kept--//
        int selectedRow = tblInterfaces.getSelectedRow();
        tblInterfaces.setModel();
        // The old row index is reselected only if it is still in range after the model is rebuilt.
        if (selectedRow >= 0 && selectedRow < interfaceTableEntryList.size()) {
            tblInterfaces.setRowSelectionInterval(selectedRow, selectedRow);
        }
    }

    /**
     * Handles a change of the device mode combo box, where the selected index is the mode. Mode 0
     * needs explicit proxy and static NAT checks; modes 0 and 1 need unsupported settings removed.
     */
    private void modeSelectorActionPerformed(ActionEvent evt) {
        int i;
        String ip, netmask, ifProp;
        IPhysicalWirelessInterface wirelessIntf;
        InterfaceObj intfObj;
        ArrayList intfObjs;

        JComboBox selector = (JComboBox) evt.getSource();
        int deviceMode = selector.getSelectedIndex();

        // always use current mode's default value
        if (interfaceMode != deviceMode && doneInit == true) {
            useDefault = true;
        }

        // The checks run only when moving into mode 0 from another mode.
        if (deviceMode == 0 && deviceMode != interfaceMode) {
            // warn when the config holds an explicit proxy policy and bridge mode is chosen
            if (ConfigUtils.containExplicitPolicy(propManager)) {
                UtilDialog.error(this.getTopLevelAncestor(), bridgeModeEwpPolicyMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                // Puts the combo box back on the previous mode and stops, so nothing in the
                // configuration is touched.
                selector.setSelectedIndex(interfaceMode);
                return;
            }

            if (ConfigUtils.hasStaticNATLoadBalanceFromToAddresses(propManager)) {
                fromTranspListener = true;
                // The flag is true only while the dialog is open and is cleared on either answer.
                // A result of 1 rolls the selector back to the previous mode.
                if (UtilDialog.confirm_yes_no(this, disablePolicyBasedStaticNAT, unsupportedFeaturesText)
                        == 1) {
                    selector.setSelectedIndex(interfaceMode);
                    fromTranspListener = false;
                    return;
                } else {
                    fromTranspListener = false;
                }
            }
        }

        // Modes other than 0 and 1 leave the configuration in place. They only fill in missing
        // addresses and adjust XEdge models.
        if (deviceMode != 1 && deviceMode != 0) {
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            if (sysParams != null) {
                systemModel = sysParams.getForModel();
            }
            boolean xEdgeFirebox = ModelInfo.isXEdgeFirebox(systemModel);
            boolean changed = false;
            String nullIP = ConfigUtils.getNullIP();
            String nullNetmask = ConfigUtils.getNullNetmask();
            intfObjs = getInterfaceObjs();
            for (Iterator iter = intfObjs.iterator(); iter.hasNext(); ) {
                intfObj = (InterfaceObj) iter.next();
                wirelessIntf = intfObj.getPhysicalWirelessInterfaceObj();
                ExternalIfObj eio = wirelessIntf.getExternalIfObj();
                ip = wirelessIntf.getIP();
                netmask = wirelessIntf.getNetmask();
                int ifNum = wirelessIntf.getIfNum();
                // give physical interfaces without an address the default address
                if (ip != null && ip.equals(nullIP) && netmask != null && netmask.equals(nullNetmask)
                        && "Physical".equals(wirelessIntf.getIfType())) {
                    wirelessIntf.setIP(getDefaultIP(wirelessIntf.getIfNum()));
                    wirelessIntf.setNetmask(getDefaultMask());
                    changed = true;
                }
                // on XEdge models interfaces 0 and 3 are switched to DHCP when the mode changes
                if (xEdgeFirebox && interfaceMode != deviceMode && (ifNum == 0 || ifNum == 3)) {
                    eio.setType("DHCP");
                    eio.setDhcpClientObj(new DHCPclientObj());
                    if (ifNum == 3) {
                        wirelessIntf.setEnabled(false);
                    }
                    changed = true;
                }
            }
            // The interface list is written back only when at least one interface changed.
            if (changed) {
                setInterfaceObjs(intfObjs);
            }
        } else {
            // Modes 0 and 1 collect one message per unsupported setting. The user then confirms
            // once for all of them.
            StringBuffer foundIssue = new StringBuffer();

            if (existDhcpPppoeExternal()) {
                foundIssue.append(pppoeDHCPForExtIntMsg);
            }
            if (existVLANInterface()) {
                foundIssue.append(foundIntConfiguredAsVLANMsg);
            }
            if (existBridgeInterface()) {
                foundIssue.append(foundIntConfiguredAsBridgeMsg);
            }
            if (existLAInterface()) {
                foundIssue.append(foundIntConfiguredAsLAMsg);
            }

            // an enabled loopback interface is not supported in this mode
            if (isLoopbackEnabled()) {
                // Marks that a refresh is needed because the loopback interface gets disabled
                // below.
                needToRefresh = true;
                foundIssue.append(foundLoopbackIsEnabledMsg);
            }

            if (pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0) {
                foundIssue.append(foundIntConfiguredAsSecPPPoEMsg);
            }

            // warn the user that unsupported features or pppoe/dhcp interface was found.
            if (!foundIssue.toString().equals("")) {
                fromTranspListener = true;
                Object[] args = {foundIssue};

                if (UtilDialog.confirm_yes_no(this, MessageFormat.format(unsupportedFeturesInDropInModeMsg, args),
                        unsupportedFeaturesText) == 1) {
                    selector.setSelectedIndex(interfaceMode);
                    fromTranspListener = false;
                    return;
                } else {
                    fromTranspListener = false;
                    // The user accepted. External interfaces that are not Static are made Static
                    // with a default address. VLAN, bridge and LA members are removed from every
                    // group of that kind, then disabled, and a DHCP relay on them is switched off.
                    // Other DHCP server types are kept.
                    for (i = 0; i < interfaceTableEntryList.size(); i++) {
                        InterfaceTableEntry itEntry = interfaceTableEntryList.get(i);
                        InterfaceObj obj = itEntry.getObj();
                        wirelessIntf = obj.getPhysicalWirelessInterfaceObj();

                        ifProp = wirelessIntf.getIfProp();
                        if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            if (!"Static".equals(wirelessIntf.getExternalIfType())) {
                                // external interfaces are always set to Static here
                                wirelessIntf.getExternalIfObj().setType("Static");
                                // The default address is chosen by table row index i, while the
                                // non-0/1 branch above uses the interface number.
                                wirelessIntf.setIP(getDefaultIP(i));
                                wirelessIntf.setNetmask(getDefaultMask());
                            }
                        } else if (ifProp.equals(ConfigConst.IF_PROP_VLAN)) {
                            //---Remove VLAN membership---//
                            ArrayList vlanList = getCurrentVLANList();
                            if (vlanList != null) {
                                for (Iterator iter = vlanList.iterator(); iter.hasNext(); ) {
                                    VLANIfObj vlanObj = (VLANIfObj) iter.next();
                                    vlanObj.removeMemberByIfDevName(wirelessIntf.getIfDevName());
                                }
                            }
                            wirelessIntf.setIfProp(ConfigConst.IF_PROP_DISABLED);
                            wirelessIntf.setEnabled(false);
                            DHCPserverObj dhcpServerObj = wirelessIntf.getDHCPserverObj();
                            if (dhcpServerObj != null && "Relay".equals(dhcpServerObj.getServerType())) {
                                dhcpServerObj.setServerType("Disable");
                            }
                        } else if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
                            //---Remove bridge membership---//
                            ArrayList bridgeList = getCurrentBridgeList();
                            if (bridgeList != null) {
                                for (Iterator iter = bridgeList.iterator(); iter.hasNext(); ) {
                                    BridgeIfObj bridgeObj = (BridgeIfObj) iter.next();
                                    bridgeObj.removeMemberByIfDevName(wirelessIntf.getIfDevName());
                                }
                            }
                            wirelessIntf.setIfProp(ConfigConst.IF_PROP_DISABLED);
                            wirelessIntf.setEnabled(false);
                            DHCPserverObj dhcpServerObj = wirelessIntf.getDHCPserverObj();
                            if (dhcpServerObj != null && "Relay".equals(dhcpServerObj.getServerType())) {
                                dhcpServerObj.setServerType("Disable");
                            }
                        } else if (ifProp.equals(ConfigConst.IF_PROP_LA)) {
                            //---Remove link aggregation membership---//
                            ArrayList laList = getCurrentLAList();
                            if (laList != null) {
                                for (Iterator iter = laList.iterator(); iter.hasNext(); ) {
                                    LAIfObj laObj = (LAIfObj) iter.next();
                                    laObj.removeMemberByIfDevName(wirelessIntf.getIfDevName());
                                }
                            }
                            wirelessIntf.setIfProp(ConfigConst.IF_PROP_DISABLED);
                            wirelessIntf.setEnabled(false);
                            DHCPserverObj dhcpServerObj = wirelessIntf.getDHCPserverObj();
                            if (dhcpServerObj != null && "Relay".equals(dhcpServerObj.getServerType())) {
                                dhcpServerObj.setServerType("Disable");
                            }
                        }
                    }
                }
            }

            //--Clear out the Loopback Interface if need be--//
            InterfaceObj lpIntfObj = (InterfaceObj) propManager.getProp("interface", "WG-Loopback");
            // The loopback is disabled in modes 0 and 1 whenever this point is reached, whether or
            // not the dialog was shown.
            if (lpIntfObj != null && lpIntfObj.getLoopbackObj() != null) {
                lpIntfObj.getLoopbackObj().setEnabled(false);
            }
            //--end LoopbackInterface--//

            //---host mapping externals---//
            if (useDefault && doneInit) {
                intfObjs = getInterfaceObjs();
                for (Iterator iter = intfObjs.iterator(); iter.hasNext(); ) {
                    IPhysicalWirelessInterface intf =
                            ((InterfaceObj) iter.next()).getPhysicalWirelessInterfaceObj();
                    if (intf != null) {
                        ifProp = intf.getIfProp();
                        if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                            intf.setAutoHostMapping(deviceMode == 0);
                        }
                    }
                }
            }
        }

        // Wireless interfaces are disabled in mode 1 only when the model supports AP11v9 and is a
        // wireless Firebox.
        if (deviceMode == 1) {
            if (supportAP11v9 && wirelessFirebox) { // disable wireless interfaces in this mode
                InterfaceTableEntry itEntry;
                InterfaceObj obj;
                WirelessIfObj wireless;
                for (i = 0; i < interfaceTableEntryList.size(); i++) {
                    itEntry = interfaceTableEntryList.get(i);
                    obj = itEntry.getObj();
                    wireless = obj.getWirelessIfObj();
                    if (wireless != null) {
                        wireless.setEnabled(false);
                        wireless.setIfProp(ConfigConst.IF_PROP_DISABLED);
                    }
                }
            }

            //--If not Using Static IP Transparent Mode, then set System Parameters to DHCP--//
            // This allows the device to get an address from the upstream device. "0.0.0.0" results.
            if (!cloneSystParamObj.isTransModeUsingStaticIP()) {
                cloneSystParamObj.setTransModeExternalType(1);
                cloneSystParamObj.setTransModeDHCPClient(new DHCPclientObj());
                cloneSystParamObj.setTransModeMgmtIP("0.0.0.0");
            }
            //--end DHCP check--//

            cloneSystParamObj.setIpNodeType("IP4_ONLY"); // change to IPv4 only
            cloneSystParamObj.setIpv6Address(""); // clear IPv6 Address
            cloneSystParamObj.setDefaultGateway(""); // clear Default Gateway
            this.m_ipv6TableScrollPane.setVisible(false); // hide the IPv6 table
            RelatedHostObj[] relatedHostList = cloneSystParamObj.getRelatedHosts();
            // Walks backward so that removing entry i never shifts an entry not yet visited. With
            // hosts [IPv4, IPv6, IPv6], index 2 is removed and then index 1.
            for (i = relatedHostList.length - 1; i >= 0; i--) {
                RelatedHostObj host = relatedHostList[i];
                if (IpHelper.isValidIPv6(host.getIP()))
                    cloneSystParamObj.removeRelatedHost(i);
            }
        }

        // The new mode is stored only after every check above has compared against the old one.
        // Each rollback path returns before reaching this line, so the stored mode stays
        // unchanged.
        if (interfaceMode != deviceMode) {
            interfaceMode = deviceMode;
        }

        // The remote DHCP label is shown only in mode 1.
        dhcpPane.setRemoteDHCPLabel(deviceMode == 1);

        // Failures while rebuilding the table or state are logged, not thrown back to the event
        // handler.
        try {
            resetInterfacesTableModel();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    void ckbTransparentMode_stateChanged(ChangeEvent e) {
        // This flag stops the handler from re-entering itself. The confirm dialog and the
        // setSelected(false) call below can fire another state change while the first one is still
        // running. That nested call must return at once.
        if( fromTranspListener) {
            return;
        }

        // Conflicts are checked only when drop-in mode is being switched on after init. Switching
        // it off goes straight to the rebuild.
        if( doneInit && ckbTransparentMode.isSelected()) {
            String msg = "";
            if( existDhcpPppoeExternal()) {
                msg += pppoeDHCPForExtIntMsg;
            }
            if( existVLANInterface()) {
                msg += foundIntConfiguredAsVLANMsg;
            }
            if( existBridgeInterface()) {
                msg += foundIntConfiguredAsBridgeMsg;
            }
            if( existLAInterface()) {
                msg += foundIntConfiguredAsLAMsg;
            }
            // pnlPPPoE starts as null and must be set before this point.
            if( pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0) {
                msg += foundIntConfiguredAsSecPPPoEMsg;
            }
            // An empty msg means no conflicting feature was found, so the mode switches without
            // asking the user.
            if( ! msg.equals("")) {
                fromTranspListener = true;
                if( JOptionPane.NO_OPTION == UtilDialog.confirm_yes_no( this,
                        MessageFormat.format( unsupportedFeturesInDropInModeMsg, new Object[] {msg}),
                        unsupportedFeaturesText)
                    ) {
                    // If the user declines, the box is unticked with the guard still set, so no
                    // second check runs. The method then returns before the table is rebuilt, so
                    // the table keeps its previous state.
                    ckbTransparentMode.setSelected( false);
                    fromTranspListener = false;
                    return;
                }
                fromTranspListener = false;
                // Drop-in mode: external interfaces become static, virtual memberships are removed
                for( int i = 0; i < interfaceTableEntryList.size(); i++) {
                    IPhysicalWirelessInterface intf = interfaceTableEntryList.get(i).getObj().getPhysicalWirelessInterfaceObj();
                    String ifProp = intf.getIfProp();
                    if( ifProp.equals( ConfigConst.IF_PROP_EXTERNAL)) {
                        if( !"Static".equals( intf.getExternalIfType())) {
                            intf.getExternalIfObj().setType( "Static");
                            if ( "Physical".equals(intf.getIfType()) ) {
                                // The default address is chosen by the row index i, not by the
                                // interface number, so reordering interfaceTableEntryList changes
                                // which address a port gets.
                                intf.setIP( getDefaultIP( i));
                                intf.setNetmask( getDefaultMask());
                            }
                        }
                    }
                    else {
                        if( ifProp.equals( ConfigConst.IF_PROP_VLAN)) {
                            ArrayList vlanLst = getCurrentVLANList();
                            if( vlanLst != null) {
                                for( VLANIfObj vlan : (ArrayList<VLANIfObj>) vlanLst) {
                                    vlan.removeMemberByIfDevName( intf.getIfDevName());
                                }
                            }
                            intf.setIfProp( ConfigConst.IF_PROP_DISABLED);
                            intf.setEnabled( false);
                        }
                        else if( ifProp.equals( ConfigConst.IF_PROP_BRIDGE)) {
                            ArrayList bridgeLst = getCurrentBridgeList();
                            if( bridgeLst != null) {
                                for( BridgeIfObj bridge : (ArrayList<BridgeIfObj>) bridgeLst) {
                                    bridge.removeMemberByIfDevName( intf.getIfDevName());
                                }
                            }
                            intf.setIfProp( ConfigConst.IF_PROP_DISABLED);
                            intf.setEnabled( false);
                        }
                        else if( ifProp.equals( ConfigConst.IF_PROP_LA)) {
                            ArrayList laLst = getCurrentLAList();
                            if( laLst != null) {
                                for( LAIfObj la : (ArrayList<LAIfObj>) laLst) {
                                    la.removeMemberByIfDevName( intf.getIfDevName());
                                }
                            }
                            intf.setIfProp( ConfigConst.IF_PROP_DISABLED);
                            intf.setEnabled( false);
                        }
                        // This also runs for interfaces that were just disabled above, because it
                        // sits outside the VLAN/bridge/LA branches.
                        DHCPserverObj dhcpServer = intf.getDHCPserverObj();
                        if( dhcpServer != null) {
                            if( dhcpServer.getServerType() == "Relay") {
                                dhcpServer.setServerType( "Disable");
                            }
                        }
                    }
                }
            }
        }
        // The table and state are rebuilt whenever the box is ticked or unticked. Errors are only
        // logged, so nothing propagates out of the Swing listener.
        try {
            resetInterfacesTableModel();
            initializeState();
        }
        catch( Throwable th) {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    void btnEditSys_actionPerformed(ActionEvent e)
    {
        try
        {
            editSysProperties();
        }
        catch( Throwable error)
        {
            error.printStackTrace();
            logger.error( error.getMessage(), error);
        }
    }

    private void editSysProperties()
    {
        Container topLevel;

        try
        {
            boolean bInitState = true;
            topLevel = getTopLevelAncestor();

            InterfaceDropInPropertiesDialog m_dlgSysTab;

            if( topLevel instanceof Dialog)
            {
                // The owner is a Dialog when the pane sits in one. Any other top-level ancestor is
                // cast to Frame, and a failed cast is caught below.
                m_dlgSysTab = new InterfaceDropInPropertiesDialog( (Dialog)topLevel, propManager, this, interfaceMode == 0, bInitState);
            }
            else
            {
                m_dlgSysTab = new InterfaceDropInPropertiesDialog( (Frame)topLevel, propManager, this, interfaceMode == 0, bInitState);
            }

            m_dlgSysTab.setViewOnly( isViewOnly());
            m_dlgSysTab.setTitle( m_dlgSysTab.getTitle());
            m_dlgSysTab.snapToOffCenter( topLevel);

            m_dlgSysTab.setVisible( true);

            if( m_dlgSysTab.getReturnCode() == 0)
            {
                // Return code 0 means the dialog was accepted. From then on the table shows the
                // edited values rather than defaults.
                useDefault = false;
                tblSysInterface.tableChanged( new TableModelEvent( tblSysInterface.getModel()));

                // The IPv6 address table is shown only when the node type is "IP4_6".
                m_ipv6TableScrollPane.setVisible( "IP4_6".equals(cloneSystParamObj.getIpNodeType()));
                ((AbstractTableModel)m_ipv6AddressTable.getModel()).fireTableDataChanged();

                this.repaintNetworkPropPane();
            }
        }
        catch( Throwable th)
        {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    void btnEdit_actionPerformed(ActionEvent e)
    {
        try
        {
            if( interfaceMode == 2)
            {
                // In mode 2 an open cell edit is committed first. If the editor rejects its value,
                // the dialog is not opened.
                if( tblInterfaces.getEditingRow() > -1 && tblInterfaces.getEditingColumn() > -1)
                {
                    String colName = tblInterfaces.getColumnName( tblInterfaces.getEditingColumn());
                    javax.swing.table.TableColumn m_tabCol = tblInterfaces.getColumn( colName);

                    if( !m_tabCol.getCellEditor().stopCellEditing())
                        return;
                }
            }

            int sRow;

            sRow = tblInterfaces.getSelectedRow();
            if( sRow == -1)
                return;

            // The selected row can lie beyond the entry list, so that case is ignored rather than
            // indexing out of range.
            if( sRow >= interfaceTableEntryList.size())
                return;
            editInterface( interfaceTableEntryList.get(sRow).getObj());
        }
        catch( Throwable th)
        {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    private void editInterface(InterfaceObj interfaceObj)
    {
        Container topLevel;
        IPhysicalWirelessInterface physIntfObj = interfaceObj.getPhysicalWirelessInterfaceObj();

        if( null != physIntfObj.getDHCPserverObj())
        {
            physIntfObj.getDHCPserverObj().getRelayServerIPList();
        }

        boolean bInitState = true;
        if( physIntfObj != null)
        {
            // bInitState records whether the interface was enabled and not HA before editing. It
            // is used after the dialog closes to detect an interface that has just become usable.
            if( !physIntfObj.getEnabled() || physIntfObj.getIfProp().equals( ConfigConst.IF_PROP_HA))
                bInitState = false;
        }

        // The name is captured before the dialog opens, so a rename can be passed from the old
        // name to the new one in multi-WAN and SD-WAN.
        String currIfaceName = interfaceObj.getName();

        try
        {
            CommonPropDialog m_dlgIConfig = null;
            boolean isEnabled = true;
            topLevel = getTopLevelAncestor();

            if( "Physical".equals( physIntfObj.getIfType()))
            {
                if( topLevel instanceof Dialog)
                {
                    m_dlgIConfig = new InterfaceConfigDialog( (Dialog)topLevel, propManager, this, interfaceMode, false, interfaceObj, isEnabled);
                }
                else
                {
                    m_dlgIConfig = new InterfaceConfigDialog( (Frame)topLevel, propManager, this, interfaceMode, false, interfaceObj, isEnabled);
                }
            }
            else if( "Wireless".equals( physIntfObj.getIfType()))
            {
                WirelessIfObj wirelessIntfObj = interfaceObj.getWirelessIfObj();
                if(wirelessIntfObj != null){
                    int wifiNum = wirelessIntfObj.getIfNum();

                    // Wireless number 0 opens the client dialog. Any other number opens the access
                    // point dialog, which receives copies of the current interface, VLAN, bridge,
                    // LA and loopback data.
                    if(wifiNum == 0){
                        m_dlgIConfig =  wireless2CfgPanel.createClientInterfaceConfigDlg( topLevel, interfaceObj);
                    }
                    else{
                        ArrayList<InterfaceObj> currInterfaceObjs=new ArrayList<InterfaceObj>(Arrays.asList(getCurrentInterfaceList()));
                        m_dlgIConfig = wireless2CfgPanel.createAPInterfaceConfigDlg( topLevel, interfaceObj, wifiNum,
                                currInterfaceObjs,getCurrentVLANList(),getCurrentBridgeList(),getCurrentLAList(),getCurrentLoopbackIntf(),modeSelector.getSelectedIndex());
                    }
                }
            }
            else if( "Modem".equals( physIntfObj.getIfType()))
            {
                if( interfaceObj.getModemIfObj() != null)
                {
                    if( topLevel instanceof Dialog)
                    {
                        m_dlgIConfig = new ModemConfigDialog( (Dialog)topLevel, propManager, true);
                    }
                    else
                    {
                        m_dlgIConfig = new ModemConfigDialog( (Frame)topLevel, propManager, true);
                    }
                }
            }

            m_dlgIConfig.setViewOnly( isViewOnly());
            m_dlgIConfig.setTitle( m_dlgIConfig.getTitle());
            m_dlgIConfig.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
            m_dlgIConfig.snapToOffCenter( topLevel);
            m_dlgIConfig.setVisible( true);

            if( m_dlgIConfig.getReturnCode() == 0)
            {
                IPhysicalWirelessInterface currPhysIntfObj = interfaceObj.getPhysicalWirelessInterfaceObj();
                if(m_dlgIConfig instanceof WirelessAccessPointDialog){
                    WirelessAccessPointDialog apDlg;
                    apDlg = (WirelessAccessPointDialog)m_dlgIConfig;
                    String intfProp=currPhysIntfObj.getIfProp();

                    // Only the list that matches the interface's new property is written back from
                    // the access point dialog. Edits the dialog made to the other lists are not
                    // applied.
                    if(ConfigConst.IF_PROP_VLAN.equals( intfProp)){
                        setVLANList(apDlg.getVlanList());
                    }
                    else if(ConfigConst.IF_PROP_BRIDGE.equals( intfProp)){
                        setBridgeList(apDlg.getBridgeList());
                    }
                    else if(ConfigConst.IF_PROP_LA.equals( intfProp)){
                        setLAList(apDlg.getLaList());
                    }
                }

                if( m_dlgIConfig instanceof ModemConfigDialog)
                {
                    if(((ModemConfigDialog)m_dlgIConfig).userDisabledModem()){
                    }
                }

                tblInterfaces.repaint();

                // initializeState runs before the multi-WAN rename and refresh.
                initializeState();
                if( cacheMultiWanSetting != null && !currIfaceName.equals( interfaceObj.getName())){
                    cacheMultiWanSetting.updateMultiWanExternalIntfName(currIfaceName,interfaceObj.getName());
                }

                refreshMutliWan();

                refreshDdns();
                
                if(!currIfaceName.equals(interfaceObj.getName()))
                    getSdWanPanel().refreshInterfaceData(currIfaceName, interfaceObj.getName());
                
                FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
                if( fireClusterObj != null && fireClusterObj.getEnabled())
                {
                    ArrayList laList = getCurrentLAList();
                    LAIfObj laIf;
                    // For each LA group not listed in origLAIntfs, link monitoring is enabled on
                    // that group if the edited interface is now one of its members. This only
                    // happens while the cluster is enabled.
                    for( Iterator laList1 = laList.iterator(); laList1.hasNext(); )
                    {
                        laIf = (LAIfObj)laList1.next();
                        if( !origLAIntfs.contains( laIf.getIfDevName()))
                        {
                            LAIfObj memberOfLA = interfaceObj.isMemberOfLA( laList);
                            if( memberOfLA != null && memberOfLA.getIfDevName().equals( laIf.getIfDevName()))
                            {
                                FireClusterObj.enableLinkMonitoring( fireClusterObj, memberOfLA.getIfDevName());
                            }
                        }
                    }
                    // An interface that started disabled or HA and is now enabled also gets link
                    // monitoring in the cluster.
                    if( !bInitState)
                        if( currPhysIntfObj != null)
                            if( currPhysIntfObj.getEnabled())
                                FireClusterObj.enableLinkMonitoring( fireClusterObj, currPhysIntfObj.getIfDevName());
                }

                // Drop-in properties are updated in every mode except 2.
                if( interfaceMode != 2)
                {
                    updateDropInProperties( interfaceObj);
                }
                refreshWinsDns();
            }
        }
        catch( Throwable th)
        {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    /**
     * The multi-WAN cache receives the table interfaces first and then the secondary PPPoE
     * interfaces. When the cache is null, link monitor and SD-WAN are not refreshed either.
     */
    public void refreshMutliWan()
    {
        if( cacheMultiWanSetting != null)
        {
            ArrayList list = new ArrayList();
            for( Iterator it = interfaceTableEntryList.iterator(); it.hasNext(); )
            {
                InterfaceTableEntry obj = (InterfaceTableEntry)it.next();
                list.add( obj.getObj());
            }

            InterfaceObj[] sec_pppoe_obj_array = pnlPPPoE.getCurrentSecPPPoEIfObjList();
            for( int count=0; count < sec_pppoe_obj_array.length; count++)
            {
                list.add( sec_pppoe_obj_array[count]);
            }

            InterfaceObj[] intfList = (InterfaceObj[])list.toArray( new InterfaceObj[0]);
            cacheMultiWanSetting.updateIntf( intfList, getCurrentVLANList(), getCurrentLAList());
            refreshLinkMonitor();
            
            m_sdWanPanel.refreshData();
        }
    }

    public void updateMultiWanExternalIntfName(String oldLabel,String newLabel){
        // An unchanged name is a no-op.
        if( cacheMultiWanSetting != null && !oldLabel.equals(newLabel)){
            cacheMultiWanSetting.updateMultiWanExternalIntfName(oldLabel,newLabel);
        }
    }

    public void updateLinkMonitorInterfaceName(String oldLabel,String newLabel){
        m_linkMonitorPanel.refreshData(oldLabel,newLabel);
    }

    /**
     * Returns true if any secondary PPPoE interface is tied to extName by exact, case-sensitive
     * name. Returns false when there are none.
     */
    public boolean isExtIfInUseBySecPppoe( String extName)
    {
        InterfaceObj[] secPppoeIntObjs = pnlPPPoE.getCurrentSecPPPoEIfObjList();
        ArrayList secPppoeList = new ArrayList( Arrays.asList( secPppoeIntObjs));
        for( Iterator secPppoeIter = secPppoeList.iterator(); secPppoeIter.hasNext(); )
        {
            InterfaceObj tmpIntObj = (InterfaceObj)secPppoeIter.next();
            if( tmpIntObj.getSecPppoeIfObj().getAsscInterface().equals( extName))
            {
                return true;
            }
        }
        return false;
    }

    public void refreshDdns(){
        pnlDynamicDNSCont.refreshData(interfaceMode == 2, getCurrentVLANList(), getCurrentLAList());
    }

    private void refreshLinkMonitor(){
        m_linkMonitorPanel.refreshData();
    }

    public void refreshWinsDns()
    {
        m_dnsWinPanel.refreshPanel();
    }

    public void repaintNetworkPropPane()
    {
        tblSysInterface.repaint();

        if(m_ipv6TableScrollPane != null){
            m_ipv6TableScrollPane.repaint();
        }
        tblInterfaces.repaint();

        if(pnlPingConfig != null)
        {
            pnlPingConfig.refreshPingTable( interfaceTableEntryList);
        }

        this.revalidate();
    }

    @Override
    public ArrayList<InterfaceObj> getInterfaceObjs()
    {
        // This builds a new list, so adding or removing items does not change the table's entry
        // list.
        ArrayList intfList = new ArrayList( interfaceTableEntryList.size());
        for(Iterator it = interfaceTableEntryList.iterator(); it.hasNext(); ){
            InterfaceTableEntry entry = (InterfaceTableEntry)it.next();
            intfList.add(entry.getObj());
        }
        return intfList;
    }

    /**
     * Each incoming object replaces the entry with the same physical, wireless or modem interface
     * number, and the first match wins. An object with no matching row is logged and dropped. Rows
     * that get no match keep their current object.
     */
    public void setInterfaceObjs(ArrayList<InterfaceObj> list)
    {
        InterfaceTableEntry entry;
        for( Iterator it = list.iterator(); it.hasNext(); ){
            InterfaceObj obj=(InterfaceObj)it.next();
            entry = null;
            for(Iterator it2 = interfaceTableEntryList.iterator(); it2.hasNext(); ){
                InterfaceTableEntry obj2 = (InterfaceTableEntry)it2.next();
                if(obj2.getObj().getPhysicalIfObj()!=null && obj.getPhysicalIfObj()!= null && obj2.getObj().getPhysicalIfObj().getIfNum() == obj.getPhysicalIfObj().getIfNum()){
                    entry = obj2;
                    break;
                }
                if(obj2.getObj().getWirelessIfObj()!=null && obj.getWirelessIfObj() != null && obj2.getObj().getWirelessIfObj().getIfNum() == obj.getWirelessIfObj().getIfNum()){
                    entry = obj2;
                    break;
                }
                if(obj2.getObj().getModemIfObj()!=null && obj.getModemIfObj() != null && obj2.getObj().getModemIfObj().getIfNum() == obj.getModemIfObj().getIfNum()){
                    entry = obj2;
                    break;
                }
            }
            if(entry != null){
                entry.setObj(obj);
            }   else{
                logger.warn("Could not find a corresponding row in interfaceTableEntryList for interface: " + obj.getName());
            }
        }
    }

    /**
     * Rows without a physical object are skipped. Returns the first row whose physical interface
     * number equals intNum, or -1.
     */
    private int indexOfInterfaceTablePhysicalEntry(ArrayList<InterfaceTableEntry> interfaceTableEntryList, int intNum)
    {
        for( int i = 0; i < interfaceTableEntryList.size(); i++) {
            if(interfaceTableEntryList.get(i).getObj().getPhysicalIfObj() == null) {
                continue; }
            if( intNum == interfaceTableEntryList.get(i).getObj().getPhysicalIfObj().getIfNum() ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rows without a physical or wireless object are skipped. Returns the first row whose device
     * name matches, or -1.
     */
    private int indexOfInterfaceTableEntry(ArrayList<InterfaceTableEntry> interfaceTableEntryList, String ifDevName)
    {
        for( int i = 0; i < interfaceTableEntryList.size(); i++)
        {
            IPhysicalWirelessInterface physIntfObj = interfaceTableEntryList.get(i).getObj().getPhysicalWirelessInterfaceObj();
            if(physIntfObj != null && physIntfObj.getIfDevName().equals(ifDevName))
                return i;
        }
        return -1;
    }

    private void initDHCPServer(DHCPserverObj dhcpSrv, int ifNumberOffset)
    {
        dhcpSrv.setServerType( "Local");
        ArrayList list = new ArrayList();
        DHCPserverObj.AddressPoolObj range1 = new DHCPserverObj.AddressPoolObj();
        range1.setStartIP( String.format( "10.0.%d.2", Integer.valueOf( ifNumberOffset)));
        range1.setEndIP( String.format( "10.0.%d.254", Integer.valueOf( ifNumberOffset)));
        list.add( range1);
        dhcpSrv.setAddressPoolList( list);
    }

    /**
     * Row id here is the index in interfaceTableEntryList, which must match the first
     * phyIntfNumber rows of names and types. A row stays null when there is no object, no physical
     * wireless part, or the interface is disabled or HA.
     */
    private void getIntfOldNewNamesTypes(String[][] names, String[][] types)
    {
        for (int id=0; id<interfaceTableEntryList.size(); id++)
        {
            final InterfaceObj intf = ((InterfaceTableEntry)interfaceTableEntryList.get(id)).getObj();
            if (intf == null)
                continue;
            final IPhysicalWirelessInterface physicalWirelessInterfaceObj = intf.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj == null)
               continue;
            InterfaceObj origIntf = null;
            for ( InterfaceObj origCandidate : origInterfaceObjs ) {
                if ( origCandidate == null )
                    continue;
                final IPhysicalWirelessInterface physicalWirelessInterfaceObj1 = origCandidate.getPhysicalWirelessInterfaceObj();
                if ( physicalWirelessInterfaceObj1 == null ) {
                    continue;
                }
                // Old and new interfaces are paired by device name, not by position, and the first
                // match wins. A new interface with no match gets only a new name.
                if ( physicalWirelessInterfaceObj.getIfDevName().equals(physicalWirelessInterfaceObj1.getIfDevName())) {
                    origIntf = origCandidate;
                    break;
                }
            }
            if (origIntf != null)
            {
                // Old names
                if (origIntf.getPhysicalWirelessInterfaceObj().getEnabled() && 
                        origIntf.getPhysicalWirelessInterfaceObj().getIfProp().equals(ConfigConst.IF_PROP_HA) ==false)
                {
                    names[id][0] = origIntf.getName();
                    types[id][0] = origIntf.getPhysicalWirelessInterfaceObj().getIfProp();
                }
            }
            // New names
            if (physicalWirelessInterfaceObj.getEnabled() && 
                    intf.getPhysicalWirelessInterfaceObj().getIfProp().equals(ConfigConst.IF_PROP_HA) ==false)
            {
                names[id][1] = intf.getName();
                types[id][1] = intf.getPhysicalWirelessInterfaceObj().getIfProp();
            }
        }
    }

    // After the name of an interface changed, a lot of related stuff needs be updated
    private void requiredChangesFromInterfaceChanges(VLANIfObj[] vlanIfs, BridgeIfObj[] bridgeIfs, LAIfObj[] laIfs)
    {
      
        int vlanIntfNumber = vlanIfs == null ? 0 : vlanIfs.length;
        int bridgeIntfNumber = bridgeIfs == null ? 0 : bridgeIfs.length;
        int laIntfNumber = (laIfs == null) ? 0 : laIfs.length;
        int subIntfNumber = laIntfNumber + bridgeIntfNumber + vlanIntfNumber;   
        int phyIntfNumber = interfaceTableEntryList.size();
        // Each names row is {old, new}. Physical interfaces come first, in table order, then VLAN,
        // bridge and LA sub-interfaces. For example, 4 physical, 2 VLAN, 1 bridge and 1 LA give 8
        // rows: VLANs at 4 and 5, the bridge at 6 and the LA at 7.
        String[][] names = new String[phyIntfNumber + subIntfNumber][];
        for (int i=0; i<names.length; ++i)
            names[i] = new String[2];
        // Types cover only the physical rows, so types is shorter than names whenever
        // sub-interfaces exist.
        String[][] types = new String[phyIntfNumber][];
        for (int i=0; i<types.length; ++i)
            types[i] = new String[2];

        // Get old names and new names
        getIntfOldNewNamesTypes(names, types);
        //NOTE Sub-interface entries are stored after the physical interface entries,
        //so their index is offset by phyIntfNumber.
        if (vlanIfs != null)
        {
            for (int i=0; i<vlanIfs.length; ++i)
            {
                names[i + phyIntfNumber][0] = vlanIfs[i].old_name;
                names[i + phyIntfNumber][1] = vlanIfs[i].getName();
            }
        }
        if (bridgeIfs != null)
        {
            for (int i=0; i<bridgeIfs.length; ++i)
            {
                names[i + phyIntfNumber + vlanIntfNumber][0] = bridgeIfs[i].old_name;
                names[i + phyIntfNumber + vlanIntfNumber][1] = bridgeIfs[i].getName();
            }
        }
        if (laIfs != null)
        {
            for (int i=0; i<laIfs.length; ++i)
            {
                // The LA offset skips both the VLAN and the bridge blocks; reordering the three
                // loops would need the offsets changed too.
                names[i + phyIntfNumber + bridgeIntfNumber + vlanIntfNumber][0] = laIfs[i].old_name;
                names[i + phyIntfNumber + bridgeIntfNumber + vlanIntfNumber][1] = laIfs[i].getName();
            }
        }
        
        TrafficMgmtObj[] trafficMgmts = (TrafficMgmtObj[])
            propManager.getPropList("traffic-mgmt");
        ArrayList bws = ConfigUtils.getLicensedNonHAPhysicalInterfaces(propManager);
        // A minimum-bandwidth entry survives only if its interface number matches a licensed
        // non-HA physical interface. With no such interface, every list becomes empty.
        for (int i=0; i<trafficMgmts.length; ++i)
        {
            TrafficMgmtObj.MinBwObj[] mbos = trafficMgmts[i].getMinBandwidthList();
            ArrayList o_mbos = new ArrayList();
            for (int j=0; j<mbos.length; ++j)
            {
                int num = mbos[j].getIfNum();
                for (Iterator it = bws.iterator(); it.hasNext();)           
                {
                    InterfaceObj bw = (InterfaceObj)it.next();
                    if (bw.getPhysicalIfObj().getIfNum() == num)
                    o_mbos.add(mbos[j]);
                }
            }
            trafficMgmts[i].setMinBandwidthList((TrafficMgmtObj.MinBwObj[])
                o_mbos.toArray(new TrafficMgmtObj.MinBwObj[0]));
        }
        
        // This must run after all name and type rows are filled, since it receives the finished
        // arrays.
        ConfigUtils.changeInterfaceNamesTypes(propManager, names, types);
    }

    public void turnToDnsTab()
    {
        tbpCont.setSelectedComponent(pnlDNSWINS);
    }

    
    public void turnToPPPoETab()
    {
        // JTabbedPane throws IllegalArgumentException when the component is not one of its tabs,
        // so the PPPoE pane must exist and be added before this is called.
        tbpCont.setSelectedComponent(pnlPPPoE);
    }

    
    private void updateTrafficType(IPropertyManager pm)
    {
        try
        {
            // The traffic type is recalculated only when policy highlighting is on. Any failure,
            // including the cast, is logged as a warning and not rethrown.
            if ( VpmProperties.getInstance().isPolicyHighlightEnabled() )
            {
                ( (VPMPropertyManager) propManager).calculateTrafficType();
            }
        }
        catch (Exception e)
        {
            logger.warn("Error calculating traffic type:" + e);
         }
    }

    /**
     * Updates the related hosts of the given interface from its MAC/IP bindings.
     * @param io Interface object
     */
    private void updateDropInProperties(InterfaceObj io)
    {
        try
        {
            // ifNo stays -1 and ifProp stays empty when there is no physical wireless object,
            // which sends control to the clear-all branch.
            int ifNo = -1;
            String ifProp = "";
            final IPhysicalWirelessInterface pwio = io.getPhysicalWirelessInterfaceObj();
            if (pwio!=null)
            { 
            	ifNo = pwio.getIfNum();
                if (pwio.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) ||
                        pwio.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                        pwio.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || 
                        pwio.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) )
                {
                    ifProp = pwio.getIfProp();
                }
            }
            //If not external/trusted/optional/custom, remove all relatedhost of this interface.
            if (ifProp.equals(""))
            {
                clearAllRelatedHosts(getCloneSystParamObj(), ifNo);
                if(pwio!=null) pwio.setAutoHostMapping(true);//Set checkbox "Auto Host Mapping"
            } 
            else
            {
                //If external/trusted/optional/custom, remove related hosts of the interface outside the system subnet.
                clearMacIpBindingRelatedHosts(getCloneSystParamObj(), ifNo, getSystemIP(), getSystemMask());
                
                //insert not exist mac ip binding ip to related host
                PhysicalIfObj.MacIpBind macIpInfo[] = pwio.getMacIpBinds();
                for (PhysicalIfObj.MacIpBind macIpBind : macIpInfo)
                {
                    boolean find = false;
                    // The host list is re-read for every binding, so an IP added earlier in this
                    // loop also counts. An IP already present on any interface is skipped with a
                    // warning.
                    RelatedHostObj relatedHosts[] = getCloneSystParamObj().getRelatedHosts();
                    for (RelatedHostObj relatedHost : relatedHosts)
                    {
                        if (relatedHost.getIP().equals(macIpBind.getIP()))
                        {
                            find = true;
                            break;
                        }
                    }
                    if (find == false)
                    {
                        RelatedHostObj lsFireHo = new RelatedHostObj(macIpBind.getIP(), ifNo);
                        getCloneSystParamObj().addRelatedHost(lsFireHo);
                    }
                    else
                        logger.warn("Cannot add related host entry for the host: " + macIpBind.getIP() + ", reason: the IP already exists.");
                }
                
                //Checkbox "Auto Host Mapping" is unchecked
                if ( !pwio.getAutoHostMapping() )
                {
                    //Set checkbox "Auto Host Mapping" check if no any mapped host
                    int count = 0;
                    RelatedHostObj relatedHosts[] = getCloneSystParamObj().getRelatedHosts();
                    for (RelatedHostObj relatedHost : relatedHosts) 
                    {
                        if (relatedHost.getIfNo()== ifNo)
                            count++;
                    }
                    if (count == 0)                     pwio.setAutoHostMapping(true);
                }
            }
        }
        catch ( Throwable t )
        {
            t.printStackTrace ( );
            logger.debug ( t.getMessage ( ), t );
        }
    }

    
    /**
     * Clear all the related hosts in the provided sys params object, which are related to the provided interface.
     * @param ifNo Interface number
     */
    private void clearAllRelatedHosts(SystemParamsObj sys_params, int ifNo)
    {
        // The scan restarts after each removal because removing shifts later indexes. It ends once
        // a full pass finds no host for ifNo.
        while (true)
        {
            RelatedHostObj relatedHosts[] = sys_params.getRelatedHosts();
            int index = 0;
            boolean found = false;
            for (RelatedHostObj relatedHost : relatedHosts)
            {
                if (relatedHost.getIfNo() == ifNo)
                {
                    found = true;
                    break;
                }
                index++;
            }
            if (!found)
                return;
            getCloneSystParamObj().removeRelatedHost(index);    
        }
    }

    
    /**
     * Clear all related MAC hosts that aren't in the same subnet.
     * @param subnetIp Subnet IP
     * @param subnetMask Subnet mask
     * @param ifNo Interface number
     */
    private void clearMacIpBindingRelatedHosts(SystemParamsObj sys_params, int ifNo, String subnetIp, String subnetMask)
    {
        try
        {
            while (true)
            {
                RelatedHostObj relatedHosts[] = sys_params.getRelatedHosts();
                int index = 0;
                boolean found = false;
                for (RelatedHostObj relatedHost : relatedHosts)
                {
                    //related host's ip is not in this interface range
                    if (relatedHost.getIfNo() == ifNo
                            && !IpHelper.isRangeInSubnet(relatedHost.getIP(), subnetIp, subnetMask))
                    {
                        found = true;
                        break;
                    }
                    index++;
                }
                if (!found)
                    return;
                getCloneSystParamObj().removeRelatedHost(index);    
            }
        }
        catch ( Throwable t )
        {
            t.printStackTrace ( );
            logger.error ( t.getMessage ( ), t );
        }
    }

    
    /**
     * A null ip is compared as an empty string. Only enabled external, trusted, optional or custom
     * interfaces are searched, and the first matching binding returns true.
     */
    private boolean isIpInMacIpBinds(String ip)
    {
        if (ip==null) ip="";
        for (int r=0;r<interfaceTableEntryList.size();r++)
        {
            final InterfaceObj io = ((InterfaceTableEntry)interfaceTableEntryList.get(r)).getObj();
            final PhysicalIfObj pio = io.getPhysicalIfObj();
            if (pio==null) continue;
            if (pio.getEnabled() && 
                    (pio.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) || 
                    pio.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                    pio.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
                    pio.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) 
                    ))
            {
                PhysicalIfObj.MacIpBind macIpInfo[] = pio.getMacIpBinds();
                for (PhysicalIfObj.MacIpBind macIpBind : macIpInfo)
                {
                    if (macIpBind.getIP().equals(ip))  return true; 
                }
            }
        }
        
        return false;
    }

    public void removeLAIfFromOrigSet(String laIfName)
    {
        origLAIntfs.remove(laIfName);
    }

    private void initFireboxCloudIntfPanel()
    {
        fbCloudInterfaceTableModel = new FbCloudInterfaceTableModel();
        tblFbCloudInterfaces.setModel(fbCloudInterfaceTableModel);
        tblFbCloudInterfaces.setRowHeight(22);
        tblFbCloudInterfaces.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblFbCloudInterfaces.getColumnModel().getColumn(0).setMaxWidth(80);
        tblFbCloudInterfaces.getColumnModel().getColumn(1).setMaxWidth(60);
        // Equal min and max widths pin column 2 at 100 px, and the last column takes up any
        // resizing.
        tblFbCloudInterfaces.getColumnModel().getColumn(2).setMinWidth(100);
        tblFbCloudInterfaces.getColumnModel().getColumn(2).setMaxWidth(100);
        tblFbCloudInterfaces.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblFbCloudInterfaces.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent event)
            {
                // Intermediate events during a mouse drag are ignored, so the detail panel is
                // rebuilt only when the selection settles.
                if (event.getValueIsAdjusting())
                    return;
                fbCloudInterfaceTableRowSelected(tblFbCloudInterfaces.getSelectedRow());
            }
        });
        // The table sits in the top half and the detail panel in the bottom half, each getting
        // equal height.
        pnlFireboxCloudIntf.setLayout(new GridLayout(2, 1));
        pnlFireboxCloudIntf.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 6));
        JScrollPane tableScrollPane = new JScrollPane(tblFbCloudInterfaces);
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEmptyBorder(6, 4, 2, 4));
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);
        pnlFireboxCloudIntf.add(tablePanel);
        pnlFireboxCloudIntf.add(pnlFireboxCloudIntfDetailInfo);
        // Select the first interface so its details are shown
        if (fbCloudInterfaceTableModel.getRowCount() > 0)
        {
            tblFbCloudInterfaces.getSelectionModel().setSelectionInterval(0, 0);
            fbCloudInterfaceTableRowSelected(0);
        }
    }

    private void fbCloudInterfaceTableRowSelected(int row)
    {
        InterfaceObj selectedInterfaceObj = fbCloudInterfaceTableModel.getSelectedInterfaceObj(row);
        VmNetworkInterface selectedVmNetworkInterface = fbCloudInterfaceTableModel.getSelectedVmNetworkInterface(row);
        // The old detail panel is discarded and a new one is built for every selection.
        pnlFireboxCloudIntfDetailInfo.removeAll();
        pnlFireboxCloudIntfDetailInfo.setLayout(new BorderLayout());
        pnlFireboxCloudIntfDetailInfo.add(new FireboxCloudInterfacePanel(selectedInterfaceObj,
                selectedVmNetworkInterface), BorderLayout.CENTER);
        // After changing children of a container that is already shown, revalidate and repaint are
        // needed for the new panel to be laid out and drawn.
        pnlFireboxCloudIntfDetailInfo.revalidate();
        pnlFireboxCloudIntfDetailInfo.repaint();
    }

    public SdWanPanel getSdWanPanel()
    {
        return m_sdWanPanel;
    }

    public LinkMonitorPanel getLinkMonitorPanel()
    {
        return m_linkMonitorPanel;
    }

    public VLANListPane getVLANListPane()
    {
        return pnlVLAN;
    }

    public String getFireClusterMgmtIfName()
    {
        return cloneSystParamObj.getFireClusterObj().getManagementIfDevName();
    }

	// Default English texts for the labels and messages of this pane.
	private static void resourceDefaults() {
		// Every call reassigns all fields here, so any value set earlier is overwritten. Names
		// assigned below but not declared in this class, such as unavailableText, must be static
		// fields inherited from a superclass. A static method could not assign them otherwise, so
		// renaming one there breaks this method.
		rootPaneWidth = 610;
		rootPaneHeight = 520;
		autoConfTxt = "Auto";
		unavailableText = "Unavailable";

		firewarePMTitle = "Fireware Policy Manager";
		columnIFInterface = "Interface";
		columnIFModule = "Module";
		columnIFType = "Type";
		columnIFName = "Name (Alias)";
		columnIFIP4 = "IPv4 Address";
		columnIFIP6 = "IPv6 Address";
		columnIFNICConfig = "NIC Config";
		columnIFGateway = "Gateway";

		// CloudMode specific
		columnIFPublicHostName =  "Public Hostname";
		columnIFPublicIpv4s =  "Public IPv4s";
		columnIFLocalIpv4s =  "Local IPv4s";
		fbCloudIntfPropertyLabelNameEnabled =  "Enabled";
		fbCloudIntfPropertyLabelNameZone =  "Zone";
		fbCloudIntfPropertyLabelNameGateway =  "Gateway";
		fbCloudIntfPropertyLabelNameMacAddress =  "MAC Address";
		fbCloudIntfPropertyLabelNameInterfaceId =  "Interface ID";
		fbCloudIntfPropertyLabelNamePublicHostname =  "Public Hostname";
		fbCloudIntfPropertyLabelNamePublicIpv4s =  "Public IPv4s";
		fbCloudIntfPropertyLabelNameLocalIpv4s = "Local IPv4s";
		fbCloudIntfPropertyLabelNameLocalHostName = "Local Hostname";
		fbCloudIntfPropertyLabelNameDeviceNumber = "Device Number";
		fbCloudIntfPropertyLabelNameVpcId = "VPC ID";

		labelModeText = "Configure Interfaces in";
		ckbTransparentModeText = "Drop-In mode";
		ckbBridgeModeText = "Bridge mode";
		ckbMixedModeText = "Mixed mode";

		btnEditMnemonic = '0';
		btnEditSysText = "Configure...";
		btnEditText = "Configure...";
		btnViewText = "View...";

		lblDefaultGatewayText = "Default Gateway:";
		interfaceText = "Interfaces";
		dynamicText = "Dynamic DNS";
		winsDNSText = "WINS/DNS";
		multiWANText = "Multi-WAN";

		// The <html> wrapper is what makes the <b> tag render as bold. These strings use tags for
		// formatting, while the plain-text messages rely on \n.
		selectIntToEditText1 = "<html>" + "Select the interface to edit and click <b>Configure</b>. "
				+ "You must configure an external interface for your Firebox to operate correctly." + "</html>";

		// Tooltip and label texts come in pairs that explain why the mode checkbox is disabled.
		// ckbTransparentModeText4 is the plain label used when nothing blocks the mode.
		ckbTransparentModeToolTipText1 = "Enable at least one interface to allow Drop-in mode configuration.";
		ckbTransparentModeText1 = "Drop-In mode (Disabled when all interfaces are disabled)";
		ckbTransparentModeToolTipText2 = "Set only one interface as 'External' to enable Drop-in mode configuration.";
		ckbTransparentModeText2 = "Drop-In mode (Disabled when Multi-WAN is configured)";

		ckbTransparentModeToolTipText3 = "Cannot enable Drop-in mode when interface 1 is configured for HA.";
		ckbTransparentModeText3 = "Drop-In mode (Disabled when FireCluster is enabled)";
		ckbTransparentModeText4 = "Drop-In mode";

		ckbBrigeVlanIdText = "Allow VLAN tag for management access with VLAN ID";

		ckbTransparentModeText5 = "Drop-In mode (Disabled when FireCluster Active/Active is configured)";

		sdWanTabText = "SD-WAN";
		linkMonitorTabText = "Link Monitor";

		ckbTransparentModeText6 = "Drop-In mode (Disabled when dynamic routes are defined)";

		// Same scheme for Bridge mode. ckbBridgeModeText4 is the plain label, and each numbered
		// variant names one condition that disables the checkbox.
		ckbBridgeModeText1 = "Bridge mode (Disabled when all interfaces are disabled)";
		ckbBridgeModeText2 = "Bridge mode (Disabled when Multi-WAN is configured)";
		ckbBridgeModeText3 = "Bridge mode (Disabled when FireCluster is enabled)";
		ckbBridgeModeText4 = "Bridge mode";
		ckbBridgeModeText5 = "Bridge mode (Disable when static/dynamic NAT is defined)";
		ckbBridgeModeText6 = "Bridge mode (Disable when static/dynamic routes are defined)";
		ckbBridgeModeText7 = "Bridge mode (Disable when Modem is enabled)";

		intfSpeedAutoNegotiateLbl = "Auto Negotiate";

		identicalIPAddressMsg = "The Interface IP address and default gateway cannot be identical.";
		defGatewayIsNetworkAddressMsg = "The default gateway you entered is a network address. "
				+ "Please enter a valid IP address.";
		defGatewayIPExtSubnetMsg = "The default gateway must be an IP address within the external subnet.";

		// {0} and {1} both identify the interface, so both values must be supplied. Supplying only
		// one leaves the literal {1} in the text.
		defGatewayIPIntSubnetMsg = "The default gateway of interface {0} (interface {1}) must be an IP address within the interface's subnet.";
		errNoVLANDefinedMsg = "The interface {0} is VLAN type but has no VLAN defined.";
		errNoBridgeDefinedMsg = "The interface {0} is Bridge type but has not defined any bridge member.";
		errNoLADefinedMsg = "The interface {0} is Link Aggregation type but has not defined any member.";

		// The \n splits the message into two lines; {0} and {1} are the two conflicting
		// interfaces.
		intWithIPOnSameSubnetMsg = "Cannot configure interfaces with IPs on the same subnet. \nInterfaces {0} and {1}"
				+ " are on the same subnet.";

		// Placeholders are interface, IP, other interface, in that order. The same order is used
		// by the DHCP start and end IP messages below.
		samePrimaryIPOfIntMsg = "Interface {0} primary IP '{1}' is the same as the primary or secondary IP of interface {2}.";

		// Doubled single quotes are pattern escapes and print as one quote around the value. Keep
		// them doubled wherever a placeholder sits inside quotes, or the placeholder is printed
		// literally instead of being filled.
		intSecondaryNetworkSystemIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be the same as the system IP.";

		intSecondaryNetworkSystemSameIPMsg = "Interface ''{0}'' secondary network ''{1}'' can't be on the same subnet as the system IP.";

		intDHCPStartIPSameMsg = "Interface {0} DHCP starting IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";

		intDHCPStartIPCantBelongToDropInMsg = "Interface {0} DHCP starting IP ''{1}'' cannot belong to the Drop-in Network.";

		intDHCPEndIPSameMsg = "Interface {0} DHCP ending IP ''{1}'' is the same as the primary or secondary IP of interface {2}.";
		intDHCPEndIPCantBelongToDropInMsg = "Interface {0} DHCP ending IP ''{1}'' cannot belong to the Drop-in Network.";

		// These two fill {3} of invalidDHCPServerIPRangeMsg, giving for example "All ranges per
		// interface must belong to a secondary network."
		secondaryNetMsg = "a secondary network";
		primarySecondaryNetMsg = "the primary or a secondary network";
		// Four placeholders: interface, start IP, end IP, then one of secondaryNetMsg or
		// primarySecondaryNetMsg. The message ends without a period, because the filled text
		// supplies its own wording.
		invalidDHCPServerIPRangeMsg = "Interface {0} DHCP starting IP {1} and ending IP {2} is not a valid DHCP server IP range.\n"
				+ "All ranges per interface must belong to {3}.";

		haStaticIPMsg = "When high availability is enabled, external interface {0} must have static IP or PPPoE.";
		remoteUserPPTPMsg = "When Remote User using PPTP is enabled, there must be at least one external interface.";

		replaceHostEntryMsg = "Related Host entry {0} will be replaced by {1}";
		infoText = "Info";
		defGatewayAddedToHostListMsg = "Default gateway {0} will be added to Related Host list automatically";

		secondaryPrimaryIPSameForInterfaceMsg = "The secondary IP, {0} for interface, {1}\nis the same as the primary IP address for interface, {2}";
		secondaryIPHasSameSubnetMsg = "The secondary IP, {0} for interface, {1}\nis from the same subnet as the primary IP for interface, {2}";
		secondaryIPSameMsg = "The secondary IP, {0} for interface, {1}\nis the same as the secondary IP for interface, {2}";
		secondaryIPFromSameSubnetMsg = "The secondary IP, {0} for interface, {1}\nis from the same subnet as the secondary IP for interface, {2}";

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

		vlanIntHasNoMember = "The following VLAN interfaces have no members: \n{0}"
				+ "\nIf you continue, these VLANs will be removed.\n\nDo you want to delete them?";
		bridgeIntHasNoMember = "The following Bridge interfaces have no members: \n{0}"
				+ "\nIf you continue, these Bridges will be removed.\n\nDo you want to delete them?";
		laIntHasNoMember = "The following Link Aggregation interfaces have no members: \n{0}"
				+ "\nIf you continue, these Link Aggregation interfaces will be removed.\n\nDo you want to delete them?";
		// These four pieces fill changedExtToNonExtMsg. {0} takes interfaceMsg, with sText
		// appended for more than one. {2} takes hasText or haveText. For two names the result
		// reads "The following interfaces:", then the names, then "have changed from external to
		// non-external".
		interfaceMsg = "interface";
		hasText = "has";
		sText = "s";
		haveText = "have";
		// Placeholders are the noun, the list of names, then the verb; see the pieces above for
		// how they are built.
		changedExtToNonExtMsg = "The following {0}:\n{1}\n{2} changed from external to non-external.\n"
				+ "Any tunnel route of a BOVPN tunnel or policy containing one of these interfaces"
				+ " will be removed from the policy or tunnel. Do you want to proceed?";

		warnText = "Warn";
		failToUpdateDBForSysParamsMsg = "Fail to update database for system parameters (default gateways).";
		failToUpdateDBForIntMsg = "Fail to update database for interface {0}.";
		invalidSystemIP = "You must specify an IP address for the System IP Address.";
		// The three parts are one message split for layout. policiesMsg2 ends in a newline, so
		// policy names shown between it and policiesMsg3 start on a new line.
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
		// The list of affected policies goes between this text and doYouWantMsg. This one ends
		// with a blank line and doYouWantMsg starts with ".\n", so the last policy name is closed
		// by that period.
		multiWANMsg = "Multi-WAN is not enabled.\n"
				+ "As a result, the policy routing of the following policies will be disabled.\n\n";
		doYouWantMsg = ".\n" + "Do you want to proceed with the save?\n";

		linkMonitorIPCantBeSameAsPrimaryIP = "The link monitor by {0} IP address, {1} can't be \nthe same as the primary IP for the interface, {2}";
		monitorInterfaceLinkMsg = "To monitor interface link status by domain name, you must have DNS configured.";
		// Fill {0} of linkMonitorIPCantBeSameAsPrimaryIP, for example "The link monitor by Ping IP
		// address".
		pingText = "Ping";
		tcpText = "TCP";
		// Each bullet starts with "* " and ends with ",\n". Concatenate the ones that apply into
		// {0} of unsupportedFeturesInDropInModeMsg so each sits on its own line before "and they
		// will be disabled".
		pppoeDHCPForExtIntMsg = "* PPPoE or DHCP (client) for an External interface,\n";
		foundIntConfiguredAsVLANMsg = "* Have found interface that is configured as VLAN,\n";
		foundIntConfiguredAsBridgeMsg = "* Have found interface that is configured as a Bridge,\n";
		foundIntConfiguredAsLAMsg = "* Have found interface that is configured as Link Aggregation,\n";
		foundLoopbackIsEnabledMsg = "* Have found Loopback is enabled,\n";
		foundIntConfiguredAsSecPPPoEMsg = "* Have found interface that is configured as Secondary PPPoE,\n";
		// {0} follows a line break and runs straight into " and they will be disabled". The filled
		// list must therefore end with its own newline, as the bullet texts do.
		unsupportedFeturesInDropInModeMsg = "The following features are not supported in Drop-in mode, \n"
				+ "{0} and they will be disabled in the configuration. Do you want to continue?";
		unsupportedFeaturesText = "Unsupported features";
		fullText = "Full";
		halfText = "Half";
		autoHostMappingDisabledByDefault = "For security reason, the Automatic Host Mapping of an External interface will"
				+ " be set to disabled by default.";

		nameCantBeBlankOrEmptyMsg = "Name cannot be blank or empty.";
		// {0} is the maximum length to report, filled in by the caller.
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
		sslvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with SSL primary and backup IP addresses must match external IP addresses"
				+ " in the network configuration.\nReview and correct the Mobile VPN with SSL settings.";
		muvpnFireboxAddrsNotMatchedMsg = "The Mobile VPN with IPSec primary and backup IP addresses must match external IP addresses"
				+ " in the network configuration.\nReview and correct the following Mobile VPN with IPSec groups,";

		// Prints the words VLAN ID in single quotes followed by the number in {0}. The doubled
		// quotes are the same escape as in the other patterns.
		vlanIdMsg = "''VLAN ID'' {0}";
		ckbBridgeModeText8 = "Bridge mode (Disabled when Mobile VPN with SSL is enabled)";
		ckbTransparentModeText7 = "Drop-In mode (Disabled when Mobile VPN with SSL is configured to bridge VPN traffic)";
		ckbTransparentModeText8 = "Drop-In mode (Disabled when wireless is enabled)";

		// The HTML messages break lines with <br>; a \n here would not produce a line break inside
		// the HTML text.
		fireClusterRemoveMgmtIPv6Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. "
			+ "If you select Drop-in Mode, the IPv6 management addresses "
			+ "configured for the FireCluster will be removed.<br>Do you want to continue?</html>";
		fireClusterNeedMgmtIPv4Msg = "<html>IPv6 addresses are not supported in Drop-in Mode. "
			+ "Before you can use Drop-in Mode, you must configure the FireCluster with IPv4 management addresses.</html>";
		disableDynamicRoutingMsg = "<html>Dynamic Routing is not supported in Drop-in Mode. "
			+ "If you select Drop-in Mode, the Dynamic Routing will be disabled.<br>Do you want to continue?</html>";
		configureDNSForFQDNMsg = "<html>This device configuration uses fully qualified domain names. In order to resolve the domain names, you must have at<br>"
			+ "least one DNS server configured, or have an external interface configured with DHCP or PPPoE for DNS configuration.<br>"
			+ "Would you like to configure DNS now?</html>";
		bridgeModeEwpPolicyMsg = "<html>Explicit Web Proxy policies are not supported in Bridge mode.<br>"
			+ "You must remove all Explicit Web Proxy policies before you can change to Bridge mode.</html>";

		enabledSwapIfWithNoPort = "The interface {0} is enabled but the corresponding interface module is not installed.";
		// Plural forms append {0} directly after the period, with no separator. The filled list
		// must start with its own line break or spacing. The singular forms take one interface
		// name inside the sentence.
		enabledSwapIfsWithNoPort = "These interfaces are enabled but the corresponding interface module is not installed.{0}";
		intfWithInvalidLinkspeed = "The interface {0} is configured with an invalid link speed.";
		intfsWithInvalidLinkspeed = "These interfaces are configured with invalid link speeds.{0}";
		loopbackText = "Loopback";
		ckbBridgeModeText9 = "Bridge mode (Disabled when Mobile Security is enabled)";
		lblFireboxAddressText = "Firebox Address";
		lblConfiguredInterfaceText = "Configured Interfaces";
		ckbBridgeModeText10 = "Bridge mode (Disabled when Hotspot is enabled)";
		ckbBridgeModeText11 = "Bridge mode (Disabled when BOVPN over TLS is enabled)";
		bovpnTlsFireboxAddrsNotMatchedMsg = "The BOVPN over TLS primary and backup IP addresses must match external IP addresses"
				+ " in the network configuration.\nReview and correct the BOVPN over TLS settings.";

		isClusterMemberIP = "The IP address {0} is used in FireCluster {1}.";

	}

	private static void initLocalization() {
		// Every lookup shares this one try. The first exception stops all lookups after it, while
		// fields already assigned keep their new values. For example, a failure at the mnemonic
		// leaves the column headers loaded and every message after it unset.
		try {
			// getResInt returns an Integer. The null check must come before the assignment,
			// because unboxing null into the int field would throw and end the whole load.
			Integer rootPaneWidthValue = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.width");
			// When the key is missing, the size stays at its current value and is not reset.
			if (rootPaneWidthValue != null) {
				rootPaneWidth = rootPaneWidthValue;
			}
			Integer rootPaneHeightValue = LocalizeUtils.getResInt(res, "NetworkPropPane.ui.rootPane.height");
			if (rootPaneHeightValue != null) {
				rootPaneHeight = rootPaneHeightValue;
			}
			// Lookups with a plain "ui." or "msg." prefix use keys shared with other panes. Those
			// without "NetworkPropPane." read the same entry as any other pane using that key.
			String autoConfTxtValue = LocalizeUtils.getResStr(res, "ui.autoConfTxt");
			if (autoConfTxtValue != null) {
				autoConfTxt = autoConfTxtValue;
			}
			// Column headers for the interface table. They are independent lookups, so one missing
			// key blanks only its own header.
			String columnIFInterfaceValue = LocalizeUtils.getResStr(res, "ui.columnIFInterface");
			if (columnIFInterfaceValue != null) {
				columnIFInterface = columnIFInterfaceValue;
			}
			String columnIFModuleValue = LocalizeUtils.getResStr(res, "ui.columnIFModule");
			if (columnIFModuleValue != null) {
				columnIFModule = columnIFModuleValue;
			}
			String firewarePMTitleValue = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
			if (firewarePMTitleValue != null) {
				firewarePMTitle = firewarePMTitleValue;
			}
			// Order of lookups does not matter for correctness except through the shared try. Each
			// assignment touches only its own field.
			String columnIFTypeValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFType");
			if (columnIFTypeValue != null) {
				columnIFType = columnIFTypeValue;
			}
			String columnIFNameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFName");
			if (columnIFNameValue != null) {
				columnIFName = columnIFNameValue;
			}
			// IPv4 and IPv6 column headers reuse the generic address labels and not pane-specific
			// keys.
			String columnIFIP4Value = LocalizeUtils.getResStr(res, "ui.ip4AddressText");
			if (columnIFIP4Value != null) {
				columnIFIP4 = columnIFIP4Value;
			}
			String columnIFIP6Value = LocalizeUtils.getResStr(res, "ui.ip6AddressText");
			if (columnIFIP6Value != null) {
				columnIFIP6 = columnIFIP6Value;
			}
			String columnIFNICConfigValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFNICConfig");
			if (columnIFNICConfigValue != null) {
				columnIFNICConfig = columnIFNICConfigValue;
			}
			String columnIFGatewayValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFGateway");
			if (columnIFGatewayValue != null) {
				columnIFGateway = columnIFGatewayValue;
			}

			// Cloud interface columns. Like the rest, they are assigned only when the bundle has
			// the key.
			String columnIFPublicHostNameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFPublicHostName");
			if (columnIFPublicHostNameValue != null) {
				columnIFPublicHostName = columnIFPublicHostNameValue;
			}
			String columnIFPublicIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFPublicIpv4s");
			if (columnIFPublicIpv4sValue != null) {
				columnIFPublicIpv4s = columnIFPublicIpv4sValue;
			}
			String columnIFLocalIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.columnIFLocalIpv4s");
			if (columnIFLocalIpv4sValue != null) {
				columnIFLocalIpv4s = columnIFLocalIpv4sValue;
			}
			// Cloud property labels all use the "NetworkPropPane.ui.fbCloudIntfPropertyLabelName"
			// prefix followed by the property. The field names follow the same pattern.
			String fbCloudIntfPropertyLabelNameEnabledValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameEnabled");
			if (fbCloudIntfPropertyLabelNameEnabledValue != null) {
				fbCloudIntfPropertyLabelNameEnabled = fbCloudIntfPropertyLabelNameEnabledValue;
			}
			String fbCloudIntfPropertyLabelNameZoneValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameZone");
			if (fbCloudIntfPropertyLabelNameZoneValue != null) {
				fbCloudIntfPropertyLabelNameZone = fbCloudIntfPropertyLabelNameZoneValue;
			}
			String fbCloudIntfPropertyLabelNameGatewayValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameGateway");
			if (fbCloudIntfPropertyLabelNameGatewayValue != null) {
				fbCloudIntfPropertyLabelNameGateway = fbCloudIntfPropertyLabelNameGatewayValue;
			}
			String fbCloudIntfPropertyLabelNameMacAddressValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameMacAddress");
			if (fbCloudIntfPropertyLabelNameMacAddressValue != null) {
				fbCloudIntfPropertyLabelNameMacAddress = fbCloudIntfPropertyLabelNameMacAddressValue;
			}
			String fbCloudIntfPropertyLabelNameInterfaceIdValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameInterfaceId");
			if (fbCloudIntfPropertyLabelNameInterfaceIdValue != null) {
				fbCloudIntfPropertyLabelNameInterfaceId = fbCloudIntfPropertyLabelNameInterfaceIdValue;
			}
			String fbCloudIntfPropertyLabelNamePublicHostnameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNamePublicHostname");
			if (fbCloudIntfPropertyLabelNamePublicHostnameValue != null) {
				fbCloudIntfPropertyLabelNamePublicHostname = fbCloudIntfPropertyLabelNamePublicHostnameValue;
			}
			String fbCloudIntfPropertyLabelNamePublicIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNamePublicIpv4s");
			if (fbCloudIntfPropertyLabelNamePublicIpv4sValue != null) {
				fbCloudIntfPropertyLabelNamePublicIpv4s = fbCloudIntfPropertyLabelNamePublicIpv4sValue;
			}
			String fbCloudIntfPropertyLabelNameLocalIpv4sValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameLocalIpv4s");
			if (fbCloudIntfPropertyLabelNameLocalIpv4sValue != null) {
				fbCloudIntfPropertyLabelNameLocalIpv4s = fbCloudIntfPropertyLabelNameLocalIpv4sValue;
			}
			String fbCloudIntfPropertyLabelNameLocalHostNameValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameLocalHostName");
			if (fbCloudIntfPropertyLabelNameLocalHostNameValue != null) {
				fbCloudIntfPropertyLabelNameLocalHostName = fbCloudIntfPropertyLabelNameLocalHostNameValue;
			}
			String fbCloudIntfPropertyLabelNameDeviceNumberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameDeviceNumber");
			if (fbCloudIntfPropertyLabelNameDeviceNumberValue != null) {
				fbCloudIntfPropertyLabelNameDeviceNumber = fbCloudIntfPropertyLabelNameDeviceNumberValue;
			}
			String fbCloudIntfPropertyLabelNameVpcIdValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.fbCloudIntfPropertyLabelNameVpcId");
			if (fbCloudIntfPropertyLabelNameVpcIdValue != null) {
				fbCloudIntfPropertyLabelNameVpcId = fbCloudIntfPropertyLabelNameVpcIdValue;
			}

			// labelModeText reads the key "modeText", not a key matching the field name.
			String labelModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.modeText");
			if (labelModeTextValue != null) {
				labelModeText = labelModeTextValue;
			}

			// Labels for the mode choices.
			String ckbTransparentModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText");
			if (ckbTransparentModeTextValue != null) {
				ckbTransparentModeText = ckbTransparentModeTextValue;
			}
			String ckbBridgeModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText");
			if (ckbBridgeModeTextValue != null) {
				ckbBridgeModeText = ckbBridgeModeTextValue;
			}
			String ckbMixedModeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbMixedModeText");
			if (ckbMixedModeTextValue != null) {
				ckbMixedModeText = ckbMixedModeTextValue;
			}
			// charAt(0) on an empty value throws StringIndexOutOfBoundsException. That jumps to
			// the catch, and every field assigned after this point stays unloaded.
			String btnEditMnemonicValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.btnEditMnemonic");
			if (btnEditMnemonicValue != null) {
				// Only the first character is used; any further characters in the value are
				// ignored.
				btnEditMnemonic = btnEditMnemonicValue.charAt(0);
			}
			// The key must be matched character for character as written here, including the ".1"
			// suffix. A mismatch leaves btnEditSysText null without any error.
			String btnEditSysTextValue = LocalizeUtils.getResStr(res, "NetworkPropPaneui.btnDropInPropertiesText.1");
			if (btnEditSysTextValue != null) {
				btnEditSysText = btnEditSysTextValue;
			}
			// btnEditText reads the shared "ui.btnConfigureText" key, so the edit button shows the
			// generic configure label.
			String btnEditTextValue = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
			if (btnEditTextValue != null) {
				btnEditText = btnEditTextValue;
			}
			// The view button text comes from a shared key.
			String btnViewTextValue = LocalizeUtils.getResStr(res, "ui.btnViewText");
			if (btnViewTextValue != null) {
				btnViewText = btnViewTextValue;
			}
			String lblDefaultGatewayTextValue = LocalizeUtils.getResStr(res, "ui.lblDefaultGatewayText");
			if (lblDefaultGatewayTextValue != null) {
				lblDefaultGatewayText = lblDefaultGatewayTextValue;
			}
			String interfaceTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.interfaceText");
			if (interfaceTextValue != null) {
				interfaceText = interfaceTextValue;
			}
			String winsDNSTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.winsDNSText");
			if (winsDNSTextValue != null) {
				winsDNSText = winsDNSTextValue;
			}
			// dynamicText reads the shared dynamic DNS column key "ui.dynamicDnsCol".
			String dynamicTextValue = LocalizeUtils.getResStr(res, "ui.dynamicDnsCol");
			if (dynamicTextValue != null) {
				dynamicText = dynamicTextValue;
			}
			String multiWANTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.multiWANText");
			if (multiWANTextValue != null) {
				multiWANText = multiWANTextValue;
			}

			// The field has no suffix but the key ends in ".1". Renaming either one must keep the
			// key as the bundle spells it.
			String selectIntToEditText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.selectIntToEditText1.1");
			if (selectIntToEditText1Value != null) {
				selectIntToEditText1 = selectIntToEditText1Value;
			}

			// Tooltip and label for each numbered transparent-mode choice are separate keys. A
			// bundle may supply one without the other.
			String ckbTransparentModeToolTipText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText1");
			if (ckbTransparentModeToolTipText1Value != null) {
				ckbTransparentModeToolTipText1 = ckbTransparentModeToolTipText1Value;
			}
			String ckbTransparentModeText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText1");
			if (ckbTransparentModeText1Value != null) {
				ckbTransparentModeText1 = ckbTransparentModeText1Value;
			}
			String ckbTransparentModeToolTipText2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText2");
			if (ckbTransparentModeToolTipText2Value != null) {
				ckbTransparentModeToolTipText2 = ckbTransparentModeToolTipText2Value;
			}
			String ckbTransparentModeText2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText2");
			if (ckbTransparentModeText2Value != null) {
				ckbTransparentModeText2 = ckbTransparentModeText2Value;
			}
			String ckbTransparentModeToolTipText3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeToolTipText3");
			if (ckbTransparentModeToolTipText3Value != null) {
				ckbTransparentModeToolTipText3 = ckbTransparentModeToolTipText3Value;
			}
			String ckbTransparentModeText3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText3");
			if (ckbTransparentModeText3Value != null) {
				ckbTransparentModeText3 = ckbTransparentModeText3Value;
			}
			String ckbTransparentModeText4Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText4");
			if (ckbTransparentModeText4Value != null) {
				ckbTransparentModeText4 = ckbTransparentModeText4Value;
			}
			// The field and key share the spelling "Brige"; the key must keep that spelling to be
			// found.
			String ckbBrigeVlanIdTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBrigeVlanIdText");
			if (ckbBrigeVlanIdTextValue != null) {
				ckbBrigeVlanIdText = ckbBrigeVlanIdTextValue;
			}
			String ckbBridgeModeText1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText1");
			if (ckbBridgeModeText1Value != null) {
				ckbBridgeModeText1 = ckbBridgeModeText1Value;
			}
			String ckbBridgeModeText2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText2");
			if (ckbBridgeModeText2Value != null) {
				ckbBridgeModeText2 = ckbBridgeModeText2Value;
			}
			String ckbBridgeModeText3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText3");
			if (ckbBridgeModeText3Value != null) {
				ckbBridgeModeText3 = ckbBridgeModeText3Value;
			}
			String ckbBridgeModeText4Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText4");
			if (ckbBridgeModeText4Value != null) {
				ckbBridgeModeText4 = ckbBridgeModeText4Value;
			}
			String ckbBridgeModeText5Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText5");
			if (ckbBridgeModeText5Value != null) {
				ckbBridgeModeText5 = ckbBridgeModeText5Value;
			}
			String ckbBridgeModeText6Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText6");
			if (ckbBridgeModeText6Value != null) {
				ckbBridgeModeText6 = ckbBridgeModeText6Value;
			}
			String ckbBridgeModeText7Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText7");
			if (ckbBridgeModeText7Value != null) {
				ckbBridgeModeText7 = ckbBridgeModeText7Value;
			}
			String intfSpeedAutoNegotiateLblValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.intfSpeedAutoNegotiateLbl");
			if (intfSpeedAutoNegotiateLblValue != null) {
				intfSpeedAutoNegotiateLbl = intfSpeedAutoNegotiateLblValue;
			}
			// From here on, the lookups load validation and warning messages. A missing one stays
			// null, so any dialog built from it shows no text for that check.
			String identicalIPAddressMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.identicalIPAddressMsg");
			if (identicalIPAddressMsgValue != null) {
				identicalIPAddressMsg = identicalIPAddressMsgValue;
			}
			// These three gateway messages mix shared "msg." keys with a pane-specific one. Only
			// defGatewayIPIntSubnetMsg comes from the NetworkPropPane entries.
			String defGatewayIsNetworkAddressMsgValue = LocalizeUtils.getResStr(res, "msg.defGatewayIsNetworkAddressMsg");
			if (defGatewayIsNetworkAddressMsgValue != null) {
				defGatewayIsNetworkAddressMsg = defGatewayIsNetworkAddressMsgValue;
			}
			String defGatewayIPExtSubnetMsgValue = LocalizeUtils.getResStr(res, "msg.defGatewayIPExtSubnetMsg");
			if (defGatewayIPExtSubnetMsgValue != null) {
				defGatewayIPExtSubnetMsg = defGatewayIPExtSubnetMsgValue;
			}
			String defGatewayIPIntSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayIPIntSubnetMsg");
			if (defGatewayIPIntSubnetMsgValue != null) {
				defGatewayIPIntSubnetMsg = defGatewayIPIntSubnetMsgValue;
			}

			String errNoVLANDefinedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoVLANDefinedMsg");
			if (errNoVLANDefinedMsgValue != null) {
				errNoVLANDefinedMsg = errNoVLANDefinedMsgValue;
			}
			String errNoBridgeDefinedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoBridgeDefinedMsg");
			if (errNoBridgeDefinedMsgValue != null) {
				errNoBridgeDefinedMsg = errNoBridgeDefinedMsgValue;
			}
			String errNoLADefinedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.errNoLADefinedMsg");
			if (errNoLADefinedMsgValue != null) {
				errNoLADefinedMsg = errNoLADefinedMsgValue;
			}
			String intWithIPOnSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intWithIPOnSameSubnetMsg");
			if (intWithIPOnSameSubnetMsgValue != null) {
				intWithIPOnSameSubnetMsg = intWithIPOnSameSubnetMsgValue;
			}
			String samePrimaryIPOfIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.samePrimaryIPOfIntMsg");
			if (samePrimaryIPOfIntMsgValue != null) {
				samePrimaryIPOfIntMsg = samePrimaryIPOfIntMsgValue;
			}
			String intSecondaryNetworkSystemIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemIPMsg");
			if (intSecondaryNetworkSystemIPMsgValue != null) {
				intSecondaryNetworkSystemIPMsg = intSecondaryNetworkSystemIPMsgValue;
			}
			String intSecondaryNetworkSystemSameIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intSecondaryNetworkSystemSameIPMsg");
			if (intSecondaryNetworkSystemSameIPMsgValue != null) {
				intSecondaryNetworkSystemSameIPMsg = intSecondaryNetworkSystemSameIPMsgValue;
			}
			String intDHCPStartIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPSameMsg");
			if (intDHCPStartIPSameMsgValue != null) {
				intDHCPStartIPSameMsg = intDHCPStartIPSameMsgValue;
			}
			String intDHCPStartIPCantBelongToDropInMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPStartIPCantBelongToDropInMsg");
			if (intDHCPStartIPCantBelongToDropInMsgValue != null) {
				intDHCPStartIPCantBelongToDropInMsg = intDHCPStartIPCantBelongToDropInMsgValue;
			}
			String intDHCPEndIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPSameMsg");
			if (intDHCPEndIPSameMsgValue != null) {
				intDHCPEndIPSameMsg = intDHCPEndIPSameMsgValue;
			}
			String intDHCPEndIPCantBelongToDropInMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intDHCPEndIPCantBelongToDropInMsg");
			if (intDHCPEndIPCantBelongToDropInMsgValue != null) {
				intDHCPEndIPCantBelongToDropInMsg = intDHCPEndIPCantBelongToDropInMsgValue;
			}
			String secondaryNetMsgValue = LocalizeUtils.getResStr(res, "msg.secondaryNetMsg");
			if (secondaryNetMsgValue != null) {
				secondaryNetMsg = secondaryNetMsgValue;
			}
			String primarySecondaryNetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.primarySecondaryNetMsg");
			if (primarySecondaryNetMsgValue != null) {
				primarySecondaryNetMsg = primarySecondaryNetMsgValue;
			}
			String invalidDHCPServerIPRangeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDHCPServerIPRangeMsg");
			if (invalidDHCPServerIPRangeMsgValue != null) {
				invalidDHCPServerIPRangeMsg = invalidDHCPServerIPRangeMsgValue;
			}
			// warnText reads the generic "ui.warnTitle" key.
			String warnTextValue = LocalizeUtils.getResStr(res, "ui.warnTitle");
			if (warnTextValue != null) {
				warnText = warnTextValue;
			}
			String failToUpdateDBForSysParamsMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForSysParamsMsg");
			if (failToUpdateDBForSysParamsMsgValue != null) {
				failToUpdateDBForSysParamsMsg = failToUpdateDBForSysParamsMsgValue;
			}
			String failToUpdateDBForIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForIntMsg");
			if (failToUpdateDBForIntMsgValue != null) {
				failToUpdateDBForIntMsg = failToUpdateDBForIntMsgValue;
			}
			String haveTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haveText");
			if (haveTextValue != null) {
				haveText = haveTextValue;
			}
			String changedExtToNonExtMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.changedExtToNonExtMsg");
			if (changedExtToNonExtMsgValue != null) {
				changedExtToNonExtMsg = changedExtToNonExtMsgValue;
			}
			// sText, hasText, haveText and interfaceMsg are fragments read as separate keys. Each
			// falls back to null on its own, independently of the others.
			String sTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sText");
			if (sTextValue != null) {
				sText = sTextValue;
			}
			String hasTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.hasText");
			if (hasTextValue != null) {
				hasText = hasTextValue;
			}
			String interfaceMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceMsg");
			if (interfaceMsgValue != null) {
				interfaceMsg = interfaceMsgValue;
			}
			String vlanIntHasNoMemberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIntHasNoMember");
			if (vlanIntHasNoMemberValue != null) {
				vlanIntHasNoMember = vlanIntHasNoMemberValue;
			}
			String bridgeIntHasNoMemberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bridgeIntHasNoMember");
			if (bridgeIntHasNoMemberValue != null) {
				bridgeIntHasNoMember = bridgeIntHasNoMemberValue;
			}
			String laIntHasNoMemberValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.laIntHasNoMember");
			if (laIntHasNoMemberValue != null) {
				laIntHasNoMember = laIntHasNoMemberValue;
			}
			String invalidDNSServerIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDNSServerIP");
			if (invalidDNSServerIPValue != null) {
				invalidDNSServerIP = invalidDNSServerIPValue;
			}
			String invalidDefGatewayIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDefGatewayIPMsg");
			if (invalidDefGatewayIPMsgValue != null) {
				invalidDefGatewayIPMsg = invalidDefGatewayIPMsgValue;
			}
			String invalidGatewayIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidGatewayIPMsg");
			if (invalidGatewayIPMsgValue != null) {
				invalidGatewayIPMsg = invalidGatewayIPMsgValue;
			}
			String intHasUnknownTypeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasUnknownTypeMsg");
			if (intHasUnknownTypeMsgValue != null) {
				intHasUnknownTypeMsg = intHasUnknownTypeMsgValue;
			}

			// PPPoE credential and address messages are each guarded on their own. A missing
			// password message does not stop the user-name message from loading.
			String intHasEmptyPwdMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyPwdMsg");
			if (intHasEmptyPwdMsgValue != null) {
				intHasEmptyPwdMsg = intHasEmptyPwdMsgValue;
			}

			String intHasEmptyUserNameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasEmptyUserNameMsg");
			if (intHasEmptyUserNameMsgValue != null) {
				intHasEmptyUserNameMsg = intHasEmptyUserNameMsgValue;
			}

			String intHasInvalidPPPoEIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidPPPoEIPMsg");
			if (intHasInvalidPPPoEIPMsgValue != null) {
				intHasInvalidPPPoEIPMsg = intHasInvalidPPPoEIPMsgValue;
			}

			String missingPPPoEForIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPPPoEForIntMsg");
			if (missingPPPoEForIntMsgValue != null) {
				missingPPPoEForIntMsg = missingPPPoEForIntMsgValue;
			}

			String intStaticAndDefGatewayIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intStaticAndDefGatewayIPSameMsg");
			if (intStaticAndDefGatewayIPSameMsgValue != null) {
				intStaticAndDefGatewayIPSameMsg = intStaticAndDefGatewayIPSameMsgValue;
			}

			String intHasInvalidDefGatewayIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDefGatewayIPMsg");
			if (intHasInvalidDefGatewayIPMsgValue != null) {
				intHasInvalidDefGatewayIPMsg = intHasInvalidDefGatewayIPMsgValue;
			}

			String intHasInvalidStaticIpMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStaticIpMsg");
			if (intHasInvalidStaticIpMsgValue != null) {
				intHasInvalidStaticIpMsg = intHasInvalidStaticIpMsgValue;
			}

			String missingExtInterfaceMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingExtInterfaceMsg");
			if (missingExtInterfaceMsgValue != null) {
				missingExtInterfaceMsg = missingExtInterfaceMsgValue;
			}

			String intHasInvalidRemoteDHCPIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidRemoteDHCPIPMsg");
			if (intHasInvalidRemoteDHCPIPMsgValue != null) {
				intHasInvalidRemoteDHCPIPMsg = intHasInvalidRemoteDHCPIPMsgValue;
			}

			String intHasInvalidEndIPInDHCPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidEndIPInDHCPMsg");
			if (intHasInvalidEndIPInDHCPMsgValue != null) {
				intHasInvalidEndIPInDHCPMsg = intHasInvalidEndIPInDHCPMsgValue;
			}

			String intHasInvalidStartIPInDHCPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidStartIPInDHCPMsg");
			if (intHasInvalidStartIPInDHCPMsgValue != null) {
				intHasInvalidStartIPInDHCPMsg = intHasInvalidStartIPInDHCPMsgValue;
			}

			String intHasInvalidDHCPAddressPoolMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intHasInvalidDHCPAddressPoolMsg");
			if (intHasInvalidDHCPAddressPoolMsgValue != null) {
				intHasInvalidDHCPAddressPoolMsg = intHasInvalidDHCPAddressPoolMsgValue;
			}

			String missingDHCPServerForIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingDHCPServerForIntMsg");
			if (missingDHCPServerForIntMsgValue != null) {
				missingDHCPServerForIntMsg = missingDHCPServerForIntMsgValue;
			}

			String interfaceInvalidIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceInvalidIPMsg");
			if (interfaceInvalidIPMsgValue != null) {
				interfaceInvalidIPMsg = interfaceInvalidIPMsgValue;
			}

			String interfaceNameEmptyMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.interfaceNameEmptyMsg");
			if (interfaceNameEmptyMsgValue != null) {
				interfaceNameEmptyMsg = interfaceNameEmptyMsgValue;
			}

			String missingPhyIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.missingPhyIntMsg");
			if (missingPhyIntMsgValue != null) {
				missingPhyIntMsg = missingPhyIntMsgValue;
			}
			// Messages for secondary IP checks.
			String secondaryIPFromSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPFromSameSubnetMsg");
			if (secondaryIPFromSameSubnetMsgValue != null) {
				secondaryIPFromSameSubnetMsg = secondaryIPFromSameSubnetMsgValue;
			}
			String secondaryIPSameMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPSameMsg");
			if (secondaryIPSameMsgValue != null) {
				secondaryIPSameMsg = secondaryIPSameMsgValue;
			}
			String secondaryIPHasSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryIPHasSameSubnetMsg");
			if (secondaryIPHasSameSubnetMsgValue != null) {
				secondaryIPHasSameSubnetMsg = secondaryIPHasSameSubnetMsgValue;
			}
			String secondaryPrimaryIPSameForInterfaceMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.secondaryPrimaryIPSameForInterfaceMsg");
			if (secondaryPrimaryIPSameForInterfaceMsgValue != null) {
				secondaryPrimaryIPSameForInterfaceMsg = secondaryPrimaryIPSameForInterfaceMsgValue;
			}
			// Messages about the default gateway host entry.
			String defGatewayAddedToHostListMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.defGatewayAddedToHostListMsg");
			if (defGatewayAddedToHostListMsgValue != null) {
				defGatewayAddedToHostListMsg = defGatewayAddedToHostListMsgValue;
			}
			String infoTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.infoText");
			if (infoTextValue != null) {
				infoText = infoTextValue;
			}
			String replaceHostEntryMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.replaceHostEntryMsg");
			if (replaceHostEntryMsgValue != null) {
				replaceHostEntryMsg = replaceHostEntryMsgValue;
			}

			String remoteUserPPTPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.remoteUserPPTPMsg");
			if (remoteUserPPTPMsgValue != null) {
				remoteUserPPTPMsg = remoteUserPPTPMsgValue;
			}
			// haStaticIPMsg reads the key "haStaticIPorPPPoEMsg". The bundle entry goes by that
			// longer name.
			String haStaticIPMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.haStaticIPorPPPoEMsg");
			if (haStaticIPMsgValue != null) {
				haStaticIPMsg = haStaticIPMsgValue;
			}
			// The key ends in ".1". Without that exact suffix, invalidSystemIP stays null.
			String invalidSystemIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidSystemIP.1");
			if (invalidSystemIPValue != null) {
				invalidSystemIP = invalidSystemIPValue;
			}
			// Three policy messages are read as separate numbered keys. A missing one leaves only
			// its own field null.
			String policiesMsg1Value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg1");
			if (policiesMsg1Value != null) {
				policiesMsg1 = policiesMsg1Value;
			}
			String policiesMsg2Value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg2");
			if (policiesMsg2Value != null) {
				policiesMsg2 = policiesMsg2Value;
			}
			String policiesMsg3Value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.policiesMsg3");
			if (policiesMsg3Value != null) {
				policiesMsg3 = policiesMsg3Value;
			}
			String relatedHostNotInSameSubnetMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.relatedHostNotInSameSubnetMsg");
			if (relatedHostNotInSameSubnetMsgValue != null) {
				relatedHostNotInSameSubnetMsg = relatedHostNotInSameSubnetMsgValue;
			}
			// These drop-in and interface-enable rules use shared "msg." keys, not pane-specific
			// ones.
			String relatedHostCantBeSameAsSystemIPMsgValue = LocalizeUtils.getResStr(res, "msg.relatedHostCantBeSameAsSystemIPMsg");
			if (relatedHostCantBeSameAsSystemIPMsgValue != null) {
				relatedHostCantBeSameAsSystemIPMsg = relatedHostCantBeSameAsSystemIPMsgValue;
			}
			String oneExtIntInDropInModeMsgValue = LocalizeUtils.getResStr(res, "msg.oneExtIntInDropInModeMsg");
			if (oneExtIntInDropInModeMsgValue != null) {
				oneExtIntInDropInModeMsg = oneExtIntInDropInModeMsgValue;
			}
			String intOneMustAlwaysBeEnabledMsgValue = LocalizeUtils.getResStr(res, "msg.intOneMustAlwaysBeEnabledMsg");
			if (intOneMustAlwaysBeEnabledMsgValue != null) {
				intOneMustAlwaysBeEnabledMsg = intOneMustAlwaysBeEnabledMsgValue;
			}
			String oneIntMustBeEnabledInDropInModeMsgValue = LocalizeUtils.getResStr(res, "msg.oneIntMustBeEnabledInDropInModeMsg");
			if (oneIntMustBeEnabledInDropInModeMsgValue != null) {
				oneIntMustBeEnabledInDropInModeMsg = oneIntMustBeEnabledInDropInModeMsgValue;
			}
			String specifyFourExtInterfacesMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.specifyFourExtInterfacesMsg");
			if (specifyFourExtInterfacesMsgValue != null) {
				specifyFourExtInterfacesMsg = specifyFourExtInterfacesMsgValue;
			}
			String multiWANMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.multiWANMsg");
			if (multiWANMsgValue != null) {
				multiWANMsg = multiWANMsgValue;
			}
			String doYouWantMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.doYouWantMsg");
			if (doYouWantMsgValue != null) {
				doYouWantMsg = doYouWantMsgValue;
			}
			String linkMonitorIPCantBeSameAsPrimaryIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.linkMonitorIPCantBeSameAsPrimaryIP");
			if (linkMonitorIPCantBeSameAsPrimaryIPValue != null) {
				linkMonitorIPCantBeSameAsPrimaryIP = linkMonitorIPCantBeSameAsPrimaryIPValue;
			}
			// Link monitor method labels come from shared keys.
			String pingTextValue = LocalizeUtils.getResStr(res, "ui.pingText");
			if (pingTextValue != null) {
				pingText = pingTextValue;
			}
			String tcpTextValue = LocalizeUtils.getResStr(res, "ui.tcpText");
			if (tcpTextValue != null) {
				tcpText = tcpTextValue;
			}
			String pppoeDHCPForExtIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.pppoeDHCPForExtIntMsg");
			if (pppoeDHCPForExtIntMsgValue != null) {
				pppoeDHCPForExtIntMsg = pppoeDHCPForExtIntMsgValue;
			}
			String foundIntConfiguredAsVLANMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsVLANMsg");
			if (foundIntConfiguredAsVLANMsgValue != null) {
				foundIntConfiguredAsVLANMsg = foundIntConfiguredAsVLANMsgValue;
			}
			String foundIntConfiguredAsBridgeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsBridgeMsg");
			if (foundIntConfiguredAsBridgeMsgValue != null) {
				foundIntConfiguredAsBridgeMsg = foundIntConfiguredAsBridgeMsgValue;
			}
			String foundIntConfiguredAsLAMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsLAMsg");
			if (foundIntConfiguredAsLAMsgValue != null) {
				foundIntConfiguredAsLAMsg = foundIntConfiguredAsLAMsgValue;
			}
			String foundLoopbackIsEnabledMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundLoopbackIsEnabledMsg");
			if (foundLoopbackIsEnabledMsgValue != null) {
				foundLoopbackIsEnabledMsg = foundLoopbackIsEnabledMsgValue;
			}
			String foundIntConfiguredAsSecPPPoEMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.foundIntConfiguredAsSecPPPoEMsg");
			if (foundIntConfiguredAsSecPPPoEMsgValue != null) {
				foundIntConfiguredAsSecPPPoEMsg = foundIntConfiguredAsSecPPPoEMsgValue;
			}
			String unsupportedFeturesInDropInModeMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeturesInDropInModeMsg");
			if (unsupportedFeturesInDropInModeMsgValue != null) {
				unsupportedFeturesInDropInModeMsg = unsupportedFeturesInDropInModeMsgValue;
			}
			// unsupportedFeaturesText and unsupportedFeturesInDropInModeMsg are separate keys, and
			// each spelling must match the bundle as written.
			String unsupportedFeaturesTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unsupportedFeaturesText");
			if (unsupportedFeaturesTextValue != null) {
				unsupportedFeaturesText = unsupportedFeaturesTextValue;
			}
			// Duplex labels for link speed.
			String fullTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.fullText");
			if (fullTextValue != null) {
				fullText = fullTextValue;
			}
			String halfTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.halfText");
			if (halfTextValue != null) {
				halfText = halfTextValue;
			}
			String autoHostMappingDisabledByDefaultValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.autoHostMappingDisabledByDefault");
			if (autoHostMappingDisabledByDefaultValue != null) {
				autoHostMappingDisabledByDefault = autoHostMappingDisabledByDefaultValue;
			}
			String nameCantBeBlankOrEmptyMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
			if (nameCantBeBlankOrEmptyMsgValue != null) {
				nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgValue;
			}
			String nameCantBeBlankOrEmptyMsgValue1 = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameCantBeBlankOrEmptyMsg");
			if (nameCantBeBlankOrEmptyMsgValue1 != null) {
				nameCantBeBlankOrEmptyMsg = nameCantBeBlankOrEmptyMsgValue1;
			}
			String nameConflictsWithIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.nameConflictsWithIntMsg");
			if (nameConflictsWithIntMsgValue != null) {
				nameConflictsWithIntMsg = nameConflictsWithIntMsgValue;
			}
			String nameConflictsWithExistingIntGrpMsgValue = LocalizeUtils.getResStr(res, "msg.nameConflictsWithExistingIntGrpMsg");
			if (nameConflictsWithExistingIntGrpMsgValue != null) {
				nameConflictsWithExistingIntGrpMsg = nameConflictsWithExistingIntGrpMsgValue;
			}
			String nameCantExceedCharsMsgValue = LocalizeUtils.getResStr(res, "msg.nameCantExceedCharsMsg");
			if (nameCantExceedCharsMsgValue != null) {
				nameCantExceedCharsMsg = nameCantExceedCharsMsgValue;
			}
			String enterValidIPMsgValue = LocalizeUtils.getResStr(res, "msg.enterValidIPMsg");
			if (enterValidIPMsgValue != null) {
				enterValidIPMsg = enterValidIPMsgValue;
			}
			String ipConflictsWithIntMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.ipConflictsWithIntMsg");
			if (ipConflictsWithIntMsgValue != null) {
				ipConflictsWithIntMsg = ipConflictsWithIntMsgValue;
			}
			// Labels for interface kinds.
			String unavailableTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.unavailableText");
			if (unavailableTextValue != null) {
				unavailableText = unavailableTextValue;
			}
			String loopbackTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.loopbackText");
			if (loopbackTextValue != null) {
				loopbackText = loopbackTextValue;
			}
			String vlanTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.vlanText");
			if (vlanTextValue != null) {
				vlanText = vlanTextValue;
			}
			String bridgeTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.bridgeText");
			if (bridgeTextValue != null) {
				bridgeText = bridgeTextValue;
			}
			String laTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.laText");
			if (laTextValue != null) {
				laText = laTextValue;
			}
			String enableServerLabelTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableServerLabelText");
			if (enableServerLabelTextValue != null) {
				enableServerLabelText = enableServerLabelTextValue;
			}
			String enableRelayLabelTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.enableRelayLabelText");
			if (enableRelayLabelTextValue != null) {
				enableRelayLabelText = enableRelayLabelTextValue;
			}
			String disablePolicyBasedStaticNATValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disablePolicyBasedStaticNAT");
			if (disablePolicyBasedStaticNATValue != null) {
				disablePolicyBasedStaticNAT = disablePolicyBasedStaticNATValue;
			}
			String systemIPSecondaryMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.systemIPSecondaryMsg");
			if (systemIPSecondaryMsgValue != null) {
				systemIPSecondaryMsg = systemIPSecondaryMsgValue;
			}

			// Format messages for DNS server and IPv4 input.
			String dnsServerFormatMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.dnsServerFormatMsg");
			if (dnsServerFormatMsgValue != null) {
				dnsServerFormatMsg = dnsServerFormatMsgValue;
			}

			String invalidIPv4FormatMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidIPv4FormatMsg");
			if (invalidIPv4FormatMsgValue != null) {
				invalidIPv4FormatMsg = invalidIPv4FormatMsgValue;
			}

			String areYouSureToRemoveMsgValue = LocalizeUtils.getResStr(res, "msg.areYouSureToRemoveMsg");
			if (areYouSureToRemoveMsgValue != null) {
				areYouSureToRemoveMsg = areYouSureToRemoveMsgValue;
			}

			// Messages raised when configured Firebox addresses do not match, one per VPN type.
			String sslvpnFireboxAddrsNotMatchedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.sslvpnFireboxAddrsNotMatchedMsg");
			if (sslvpnFireboxAddrsNotMatchedMsgValue != null) {
				sslvpnFireboxAddrsNotMatchedMsg = sslvpnFireboxAddrsNotMatchedMsgValue;
			}

			String muvpnFireboxAddrsNotMatchedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.muvpnFireboxAddrsNotMatchedMsg");
			if (muvpnFireboxAddrsNotMatchedMsgValue != null) {
				muvpnFireboxAddrsNotMatchedMsg = muvpnFireboxAddrsNotMatchedMsgValue;
			}
			String vlanIdMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.vlanIdMsg");
			if (vlanIdMsgValue != null) {
				vlanIdMsg = vlanIdMsgValue;
			}
			String ckbTransparentModeText5Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText5");
			if (ckbTransparentModeText5Value != null) {
				ckbTransparentModeText5 = ckbTransparentModeText5Value;
			}
			String ckbTransparentModeText6Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText6");
			if (ckbTransparentModeText6Value != null) {
				ckbTransparentModeText6 = ckbTransparentModeText6Value;
			}
			String ckbBridgeModeText8Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText8");
			if (ckbBridgeModeText8Value != null) {
				ckbBridgeModeText8 = ckbBridgeModeText8Value;
			}
			String ckbTransparentModeText7Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText7");
			if (ckbTransparentModeText7Value != null) {
				ckbTransparentModeText7 = ckbTransparentModeText7Value;
			}
			String ckbTransparentModeText8Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbTransparentModeText8");
			if (ckbTransparentModeText8Value != null) {
				ckbTransparentModeText8 = ckbTransparentModeText8Value;
			}
			// fireClusterRemoveMgmtIPv6Msg reads "removeFireClusterMgmtIPv6Msg", with the words in
			// a different order from the field name. The next lookup does the same for the IPv4
			// message.
			String fireClusterRemoveMgmtIPv6MsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.removeFireClusterMgmtIPv6Msg");
			if (fireClusterRemoveMgmtIPv6MsgValue != null) {
				fireClusterRemoveMgmtIPv6Msg = fireClusterRemoveMgmtIPv6MsgValue;
			}
			String fireClusterNeedMgmtIPv4MsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.needFireClusterMgmtIPv4Msg");
			if (fireClusterNeedMgmtIPv4MsgValue != null) {
				fireClusterNeedMgmtIPv4Msg = fireClusterNeedMgmtIPv4MsgValue;
			}
			String disableDynamicRoutingMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.disableDynamicRoutingMsg");
			if (disableDynamicRoutingMsgValue != null) {
				disableDynamicRoutingMsg = disableDynamicRoutingMsgValue;
			}
			// The key has a ".2" suffix and must match exactly.
			String configureDNSForFQDNMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.configureDNSForFQDNMsg.2");
			if (configureDNSForFQDNMsgValue != null) {
				configureDNSForFQDNMsg = configureDNSForFQDNMsgValue;
			}
			String bridgeModeEwpPolicyMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bridgeModeEwpPolicyMsg");
			if (bridgeModeEwpPolicyMsgValue != null) {
				bridgeModeEwpPolicyMsg = bridgeModeEwpPolicyMsgValue;
			}
			// Singular and plural forms are read as separate keys, here and for link speed below.
			// A bundle missing one form leaves only that field null.
			String enabledSwapIfWithNoPortValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.enabledSwapIfWithNoPort");
			if (enabledSwapIfWithNoPortValue != null) {
				enabledSwapIfWithNoPort = enabledSwapIfWithNoPortValue;
			}
			String enabledSwapIfsWithNoPortValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.enabledSwapIfsWithNoPort");
			if (enabledSwapIfsWithNoPortValue != null) {
				enabledSwapIfsWithNoPort = enabledSwapIfsWithNoPortValue;
			}

			String intfWithInvalidLinkspeedValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intfWithInvalidLinkspeed");
			if (intfWithInvalidLinkspeedValue != null) {
				intfWithInvalidLinkspeed = intfWithInvalidLinkspeedValue;
			}
			String intfsWithInvalidLinkspeedValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.intfsWithInvalidLinkspeed");
			if (intfsWithInvalidLinkspeedValue != null) {
				intfsWithInvalidLinkspeed = intfsWithInvalidLinkspeedValue;
			}
			String ckbBridgeModeText9Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText9");
			if (ckbBridgeModeText9Value != null) {
				ckbBridgeModeText9 = ckbBridgeModeText9Value;
			}
			String lblFireboxAddressTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblFireboxAddressText");
			if (lblFireboxAddressTextValue != null) {
				lblFireboxAddressText = lblFireboxAddressTextValue;
			}
			String lblConfiguredInterfaceTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblConfiguredInterfaceText");
			if (lblConfiguredInterfaceTextValue != null) {
				lblConfiguredInterfaceText = lblConfiguredInterfaceTextValue;
			}
			String ckbBridgeModeText10Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText10");
			if (ckbBridgeModeText10Value != null) {
				ckbBridgeModeText10 = ckbBridgeModeText10Value;
			}
			String ckbBridgeModeText11Value = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ckbBridgeModeText11");
			if (ckbBridgeModeText11Value != null) {
				ckbBridgeModeText11 = ckbBridgeModeText11Value;
			}
			String bovpnTlsFireboxAddrsNotMatchedMsgValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.bovpnTlsFireboxAddrsNotMatchedMsg");
			if (bovpnTlsFireboxAddrsNotMatchedMsgValue != null) {
				bovpnTlsFireboxAddrsNotMatchedMsg = bovpnTlsFireboxAddrsNotMatchedMsgValue;
			}
			String sdWanTabTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.sdWanTabText");
			if (sdWanTabTextValue != null) {
				sdWanTabText = sdWanTabTextValue;
			}
			String linkMonitorTabTextValue = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.linkMonitorTabText");
			if (linkMonitorTabTextValue != null) {
				linkMonitorTabText = linkMonitorTabTextValue;
			}
			// Last lookup. Reaching this point means no earlier lookup threw.
			String isClusterMemberIPValue = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.isClusterMemberIP");
			if (isClusterMemberIPValue != null) {
				isClusterMemberIP = isClusterMemberIPValue;
			}

		} catch (Throwable t) {
			// Throwable is caught, so Errors are swallowed along with exceptions and the caller
			// never learns the load stopped early. The trace goes to standard error as well as to
			// the log.
			t.printStackTrace();
			// getMessage() can be null, for example on an exception thrown without a message. The
			// throwable is passed too, so the stack trace is still logged.
			logger.error(t.getMessage(), t);
		}
	}

    
    private class FireboxCloudInterfacePanel extends JPanel
    {
        public FireboxCloudInterfacePanel(InterfaceObj ifObj, VmNetworkInterface nic)
        {
            this.setBorder(BorderFactory.createEmptyBorder(6,2,2,2));
            this.setLayout(new BorderLayout());
            JPanel panel = new JPanel();
            this.add(panel, BorderLayout.CENTER);
            
            String titlePorpName = ifObj.getName(); /* Port0 */
            PhysicalIfObj physIfObj = ifObj.getPhysicalIfObj();
            if (physIfObj != null)
                titlePorpName += " (" + physIfObj.getIfDevName() + ")" ; /* Port0 (eth0) */
            
            panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                    Color.white, new Color(148, 145, 140)), titlePorpName), BorderFactory.createEmptyBorder(5, 7, 5, 7)));
            
            panel.setLayout(new GridBagLayout());
            
            int row = 0;
            
            // Without a physical interface the port is reported as not enabled and its gateway is
            // left empty.
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameEnabled, 
                                         (physIfObj != null && physIfObj.getEnabled()) ?  "Yes" : "No", row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameZone, VmHostInfo.getVmData().getAvailabilityZone(), row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameGateway, (physIfObj != null ? physIfObj.getGateway() : null), row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameMacAddress, nic.getMac(), row++, 0);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameDeviceNumber, nic.getDeviceNumber(), row++, 0);
            
            // The left pairs use grid columns 0 and 1, this glue uses column 2, and the right
            // pairs use columns 3 and 4. Anchor 17 is WEST and fill 2 is HORIZONTAL.
            panel.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 0.1, 0.0, 17, 2, new Insets(0, 5, 0, 0), 0, 0));
            
            // The right-hand column starts again at the top row.
            row = 0;
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameInterfaceId, nic.getInterfaceId(), row++, 3);
            // The public hostname value is always null here, so that label shows an empty value.
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNamePublicHostname, null, row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNamePublicIpv4s, nic.getPublicIpv4s(), row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameLocalIpv4s, nic.getLocalIpv4s(), row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameLocalHostName, nic.getLocalHostname(), row++, 3);
            addCloudNameValuePair(panel, fbCloudIntfPropertyLabelNameVpcId, nic.getVpcId(), row++, 3);
        }
        
        private void addCloudNameValuePair(JPanel mainPanel, String name, String value, int row, int column)
        {
            JLabel propertyLabel = new JLabel(); 
            // The name is placed as HTML markup, so any markup characters in it are interpreted,
            // not shown as text.
            propertyLabel.setText("<html><b>"  + name + "</b></html>");

            JLabel valueLabel = new JLabel();
            valueLabel.setText(value);

            int lblPad = 5;
            // The label weight of 0.2 against the value weight of 1.0 gives most of the extra
            // width to the values. Fill 1 is BOTH.
            mainPanel.add(propertyLabel, new GridBagConstraints(column, row, 1, 1, 0.2, 1.0, 17, 1, new Insets(0, lblPad, 0, 0), 0, 0));
            mainPanel.add(valueLabel, new GridBagConstraints(column+1, row, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, lblPad, 0, 0), 0, 0));
        }
        
        private void setFixedSize(JComponent c, Dimension fixedSize)
        {
            c.setMinimumSize(fixedSize);
            c.setMaximumSize(fixedSize);
            c.setPreferredSize(fixedSize);
        }
    };

    
  //---------------------------------------------------------------------//
    
    private class FbCloudInterfaceTableModel extends AbstractTableModel
    {
        private List<InterfaceObj> intfList = new ArrayList<InterfaceObj>();
        private List<VmNetworkInterface> vmIntfList = new ArrayList<VmNetworkInterface>();
        
        public FbCloudInterfaceTableModel()
        {
            // Arrays.sort needs the interfaces to be Comparable, or it throws ClassCastException;
            // the sorted order fixes which row counts as the first row below.
            Object[] objs = VmHostInfo.getVmData().getNetworkInterfaces().toArray();
            Arrays.sort(objs);
            if (objs !=null && objs.length > 0)
            {
                for (int i=0; i< objs.length; i++)
                {
                   VmNetworkInterface vmIntf  = (VmNetworkInterface)objs[i];
                   // Interfaces with no device number are skipped and never appear as rows.
                   if (vmIntf.getDeviceNumber() != null)
                   {
                       try{
                           // A device number that is not an integer after trimming, such as
                           // "eth1", throws NumberFormatException; the exception is logged and
                           // only that interface is dropped.
                           int ifNum = Integer.parseInt(vmIntf.getDeviceNumber().trim());
                           InterfaceObj intfObj = ConfigUtils.getInterfaceObjByIfNum(getCurrentInterfaceList(), ifNum);
                           // Both lists only grow together, so index i in intfList and in
                           // vmIntfList always describes the same interface; getValueAt and the
                           // getSelected methods rely on this pairing.
                           if (intfObj != null)
                           {
                               intfList.add(intfObj);
                               vmIntfList.add(vmIntf);
                           }
                       } catch (Exception nfe)
                       {
                           logger.error(nfe.getMessage());
                       }
                   }    
                }
            }
        }

        public String getColumnName(int columnIndex)
        {
            return FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].toString();
        }

        public int getRowCount()
        {
            return intfList.size();
        }

        public int getColumnCount()
        {
            return FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES.length;
        }
        public synchronized Object getValueAt(int rowIndex, int columnIndex)
        {
            // Requests past the last row or column give null instead of an index exception.
            if (rowIndex >= intfList.size() ||  columnIndex >= FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES.length)
                return null;
            
            InterfaceObj intf = intfList.get(rowIndex);
            VmNetworkInterface vmIntf = vmIntfList.get(rowIndex);
            
            // Columns are matched by header text, so every header string must be distinct.
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_NUM) )
                return (vmIntf.getDeviceNumber() != null) ? "eth" + vmIntf.getDeviceNumber() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_NAME) )
                return (intf.getName() != null) ? intf.getName() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_ENABLED))
                return intf.getPhysicalIfObj().getEnabled() ? "Yes" : "No";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_LOCAL_IPV4S))
                return (vmIntf.getLocalIpv4s() != null) ? vmIntf.getLocalIpv4s() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_PUBLIC_IPV4S))
                return (vmIntf.getPublicIpv4s() != null) ? vmIntf.getPublicIpv4s() : "";
            
            if (FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES[columnIndex].equals(COLUMN_IF_PUBLIC_HOST_NAME)) 
            {
                // The instance-wide public hostname is shown once, on the first row of the sorted
                // list.
                if(rowIndex == 0)
                    return VmHostInfo.getVmData().getPublicHostname();
                else
                    return "";
            }
            
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
              // Cloud rows are read-only.
              return false; 
        }
      
        public InterfaceObj getSelectedInterfaceObj(int id)
        {
            // An out-of-range index, such as -1 from getSelectedRow when no row is selected, gives
            // null instead of throwing.
            if (id >= 0 && id < intfList.size())
            {
                return intfList.get(id);
            }
            return null;
        }
        public VmNetworkInterface getSelectedVmNetworkInterface(int id)
        {
            if (id >=0 && id < vmIntfList.size() )
            {
                return vmIntfList.get(id);
                
            }
            return null;
        }
    }

   
  //---------------------------------------------------------------------//
    
    private class InterfaceTable extends JTable
    {
        boolean isSystem = false;
        /**
         * Each name array pairs index for index with the width array that follows it, and it takes
         * the static header values that are set when the table is built.
         */
        private final String[] columnNames = { COLUMN_IF_NUM, COLUMN_IF_MODULE, COLUMN_IF_NAME,
                                               COLUMN_IF_TYPE, COLUMN_IF_IP, COLUMN_IF_IP6, COLUMN_IF_NIC_CONFIG };
        private final int[] columnWidths = {35, 35, 130, 50, 70, 90, 85};
        private final String[] columnNamesTransp = { COLUMN_IF_NUM, COLUMN_IF_MODULE, COLUMN_IF_NAME,
                                                     COLUMN_IF_TYPE, COLUMN_IF_NIC_CONFIG };
        private final int[] columnWidthsTransp = { 20, 20, 100, 40, 120};
        private final String[] columnNamesSys = { COLUMN_IF_TYPE, COLUMN_IF_IP , COLUMN_IF_GATEWAY };
        private final int[] columnWidthsSys = { 60, 120, 120 };
        
        public InterfaceTable(boolean sys)
        {
            isSystem = sys;
            setShowGrid(false);
            //set header and row height
            ((JLabel)getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0,getRowHeight()+5));
            setRowHeight(getRowHeight()+2);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        
        public boolean isSystem()
        {
            return isSystem;
        }

        public void setModel()
        {
            int[] widths = null;
            if ( isSystem )
            {
                setModel( new InterfaceTableModel( this, columnNamesSys, sysInterfaceTableEntryList ) );
                widths = columnWidthsSys;
            }
            else
            {
                // Only mode 2 shows the IP and IPv6 columns; every other mode uses the shorter
                // column set.
                if (interfaceMode != 2)
                {
                    setModel( new InterfaceTableModel( this, columnNamesTransp, interfaceTableEntryList ) );
                    widths = columnWidthsTransp;
                }
                else
                {
                    setModel( new InterfaceTableModel( this, columnNames, interfaceTableEntryList ) );
                    widths = columnWidths;
                }
            }
            // Widths are applied by model position before any column is removed, so the indexes
            // still match the name array.
            for ( int i = 0; i < widths.length; i++ )
            {
                getColumnModel().getColumn( i ).setPreferredWidth( widths[ i ] );
                CustNoFocusCellRenderer cr = new CustNoFocusCellRenderer();
                getColumnModel().getColumn(i).setCellRenderer(cr);
            }
            if ( !isSystem )
            {
                // This replaces the renderer set in the loop above for the number and module
                // columns.
                getColumn( COLUMN_IF_NUM ).setCellRenderer(new CenterRenderer());
                TableColumn module = getColumn( COLUMN_IF_MODULE);
                module.setCellRenderer(new CenterRenderer());
                try
                {
                    // The module column is removed from the view only, so the model keeps it. If
                    // the check throws, the column stays visible.
                    if(!ModelInfo.isInfsLabelsConfigured(systemModel))
                    {
                        removeColumn( module );
                    }
                }
                catch (Throwable e1)
                {
                    e1.printStackTrace();
                    logger.error(e1.getMessage(), e1);
                }
                TableColumn column = getColumn( COLUMN_IF_TYPE );
                column.setCellEditor( new TypeCellEditor () );                
                column.getCellEditor().addCellEditorListener(new CellEditorListener(){
                    public void editingCanceled(ChangeEvent e)
                    {
                    }
                    public void editingStopped(ChangeEvent e)
                    {
                        getSelectedRow();  
                        repaint();                      
                    }                    
                });
                TableColumn name = getColumn( COLUMN_IF_NAME );
                name.setCellEditor( new NameCellEditor() );
                if ( interfaceMode == 2 )
                {
                }
            }
            revalidate();
            repaint();
        }
    }

    /**
	 * model for interface table
	 */
    private class InterfaceTableModel extends AbstractTableModel {
        private final ArrayList _infTblEntryList;

        private final InterfaceTable _table;
        private final int MIN_ROWS = 0;
        private final String[] _columnNames;

        public InterfaceTableModel(
                InterfaceTable table,
                String[] columnNames,
                ArrayList infTblEntryList) {
            _table = table;
            _columnNames = columnNames;
            _infTblEntryList = infTblEntryList;
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
		public int getRowCount() {
            return Math.max(MIN_ROWS, _infTblEntryList.size());
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
		public int getColumnCount() {
            return _columnNames.length;
        }

        /**
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        @Override
		public String getColumnName(int colIndex) {
            return _columnNames[colIndex].toString();
        }

        /**
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        @Override
		public Class getColumnClass(int colIndex) {
            // The column class is taken from row 0. With an empty list getValueAt returns null, so
            // this returns null too.
            Object ob = getValueAt(0, colIndex); // hardcode to first row...
            if (ob == null)
                return null;
            return ob.getClass();
        }

        /**
         * synchronized to keep row count synced with values laaded
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
		public synchronized Object getValueAt(int rowIndex, int colIndex) {
            // rowIndex corresponds to InterfaceObj used to initialize this row
            if (rowIndex >= _infTblEntryList.size())
                return null;
            if (colIndex >= _columnNames.length)
                return null;

            Object obj = null;
            final InterfaceTableEntry entry =
                (InterfaceTableEntry) _infTblEntryList.get(rowIndex);

            // Columns are matched by name, not position, so _columnNames sets which columns appear
            // and in what order. Each name must be unique for the match to pick the intended
            // branch.
            if (_columnNames[colIndex].equals(COLUMN_IF_NUM)) {
            IPhysicalWirelessInterface infs = entry.getObj().getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                String ifType = infs.getIfType();
                // Physical interfaces show their number, while Wireless and Modem interfaces show
                // their display name. Other types, or no interface object, show an empty string.
                if ("Physical".equals(ifType))
                {
                    obj = String.valueOf(infs.getIfNum());
				}
				else if ("Wireless".equals(ifType))
                {
                    obj = infs.getIfNumDispName();
				}
				else if ("Modem".equals(ifType))
                {
                    obj = infs.getIfNumDispName();
                }
				else {
                    obj = "";
                }
				}
			else {
                obj = "";
            }		}
			else if (_columnNames[colIndex].equals(COLUMN_IF_MODULE)) {
                obj = entry.getIfNumDispName();
			}
			else if (_columnNames[colIndex].equals(COLUMN_IF_TYPE)) {
                String ifProp = "";
                // The system table shows transparent-mode settings from cloneSystParamObj instead
                // of the entry's own interface.
                if (_table.isSystem)
                {
                	if (cloneSystParamObj.isTransModeUsingStaticIP())
                		ifProp = "Static IP";
                	else
                		ifProp = "DHCP";
				}
                else {
                	// Only the first licInfs rows (4 by default, so indexes 0 to 3) show their
                	// real property. A row at index 4 or later that has a physical interface shows
                	// IF_PROP_UNAVAIL. Rows without a physical interface always show their own
                	// property.
                	if(rowIndex < licInfs || entry.getObj().getPhysicalIfObj() == null) {
                        ifProp = entry.getProperty();
					}
                    else {
                        ifProp = IF_PROP_UNAVAIL;
                    }
				}
                obj = ifProp;
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_NAME)) {
                obj = entry.getName();
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_IP)) {
                if (_table.isSystem)
                {
                	if (cloneSystParamObj.isTransModeUsingStaticIP())
                		obj = cloneSystParamObj.getTransModeSystIP();
                	else
                		obj = "";
				}
                else {
                    // HA interfaces never show an address in this column.
                    if (ConfigConst.IF_PROP_HA.equals(entry.getProperty())) {
                        obj = "";
                    }
                    else {
                        obj = entry.getSlashIP();
                    }
                }
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_IP6)) {
                obj = entry.getIPv6Addrs();
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_NIC_CONFIG)) {
                obj = entry.getNicConfig();
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_GATEWAY)) {
                if (_table.isSystem)
                {
                	if (cloneSystParamObj.isTransModeUsingStaticIP())
                		obj = cloneSystParamObj.getSystemGateway();
                	else
                		obj = "";
				}
                else {
                	obj = entry.getGateway();
                }
            }else{
                obj = null;
            }
            return obj;
        }

        /**
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        @Override
		public boolean isCellEditable(int rowIndex, int colIndex) {
            return false;
        }

        /**
         * synchronized to keep row count synced with values laaded
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        @Override
		public synchronized void setValueAt(Object value, int rowIndex,
            int colIndex) {
            if (rowIndex >= _infTblEntryList.size())
                return;
            if (colIndex >= _columnNames.length)
                return;

            if (null == value)
                return;

            // isCellEditable decides which cells may be written, and this returns before any
            // change for cells it refuses.
            if (!isCellEditable(rowIndex, colIndex))
                return;

            String val = value.toString();
            InterfaceTableEntry entry =
                (InterfaceTableEntry) _infTblEntryList.get(rowIndex);
            InterfaceObj ifObj = entry.getObj();
            IPhysicalWirelessInterface iPhysicalWirelessInterface =
            ifObj.getPhysicalWirelessInterfaceObj();

            if (_columnNames[colIndex].equals(COLUMN_IF_TYPE)) {
                // map the displayed type to the interface property
                String changedPropty = val;
                // These indexes must stay in step with the order of ITF_TYPE_ALL_LIST. Index 4 is
                // not mapped, so the displayed text reaches the next check unchanged.
                if (changedPropty.equals(ITF_TYPE_ALL_LIST[0])) {
                    changedPropty = ConfigConst.IF_PROP_TRUSTED;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[1])) {
                    changedPropty = ConfigConst.IF_PROP_EXTERNAL;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[2])) {
                    changedPropty = ConfigConst.IF_PROP_OPTIONAL;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[5])) {
                    changedPropty = ConfigConst.IF_PROP_CUSTOM;
				}
				else if (changedPropty.equals(ITF_TYPE_ALL_LIST[3])) {
                    changedPropty = ConfigConst.IF_PROP_HA;
                }
                // Choosing entry 4 only disables the interface and keeps its old property. Any
                // other choice re-enables it and stores the mapped property.
                if (changedPropty.equals(ITF_TYPE_ALL_LIST[4])) {
                    iPhysicalWirelessInterface.setEnabled(false);
				}
				else {
                    iPhysicalWirelessInterface.setEnabled(true);
                    iPhysicalWirelessInterface.setIfProp(changedPropty);
                }
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_NAME)) {
                ifObj.setName(val);
            }
            else if (_columnNames[colIndex].equals(COLUMN_IF_IP)) {
                // user could have entered w/ out "/" char in mask
               IPwithSlashTextField txtIP = new IPwithSlashTextField(val);
               final String slashIP =
                   IpHelper.toSlashIP(txtIP.getIP(), txtIP.getMask());
               final boolean is31or32PrefixSubnet =
                   IpHelper.is31or32PrefixSubnet(slashIP);

               if (!txtIP.isValidSlashIp()
                   || (!is31or32PrefixSubnet && IpHelper.isNetwork(slashIP))) {
                   _table.requestFocus();
                   return;
               }
               else {
                   iPhysicalWirelessInterface.setIP(txtIP.getIP());
                   iPhysicalWirelessInterface.setNetmask(txtIP.getMask());
               }
           }
           else if (_columnNames[colIndex].equals(COLUMN_IF_GATEWAY)) {
               IPTextField txtGw = new IPTextField(val);
               if (!txtGw.isValidIp()){
                   _table.requestFocus();
                   return;
               }
               else {
                   iPhysicalWirelessInterface.getGateway();
                   iPhysicalWirelessInterface.setGateway(txtGw.getIpStr());
               }
            }
            // Listeners are told only after a value was stored; every early return above leaves
            // the row and content state untouched.
            fireTableRowsUpdated(rowIndex, rowIndex);
            fireContentStatus(getContentState());
        }
    }

    /*
     * Class to populate IPv6 System Address
     */
    private class ipV6SystemAddressTableModel extends AbstractTableModel {
        private final String[] m_columnNames;
        private final List<List> m_ipv6AddressList;

        public ipV6SystemAddressTableModel(final String[] columnNames,
            final List ipv6AddressList) {
            m_columnNames = columnNames;
            m_ipv6AddressList = ipv6AddressList;
        }

        @Override
		public int getRowCount() {
            return m_ipv6AddressList.size();
        }

        @Override
		public int getColumnCount() {
            return m_columnNames.length;
        }

        @Override
		public Object getValueAt(final int row, final int col) {
            // Every row shows the same system-wide values; the row index is not used. Column 0
            // joins the active sources, for example "Static IP, Auto, DHCP" when all three apply,
            // or empty text when none do.
            switch (col) {
                case 0:
                  final Vector v = new Vector();
                  if (!cloneSystParamObj.getIpv6Address().isEmpty()) {
                      v.add("Static IP");
				}
                  if (cloneSystParamObj.isAutoConfig()) {
                      v.add("Auto");
				}
                  if (cloneSystParamObj.isDhcp6Client()) {
                      v.add("DHCP");
                  }
                  return String.join(", ", v);
               case 1:
                   return cloneSystParamObj.getIpv6Address();
               case 2:
                   return cloneSystParamObj.getDefaultGateway();
               default:
                   return "";
           }
        }

        @Override
		public String getColumnName(final int col) {
            return m_columnNames[col];
        }
    }

    /**
	 * static class to encapsulate display of each row of table
	 */
    public static class InterfaceTableEntry {
        private InterfaceObj _obj;

        /**
         * Each entry keeps one text field per column. getSlashIP and getGateway rewrite and return
         * the same instance on every call, so a returned field reflects the latest call.
         */
        IPwithSlashTextField txtIP = new IPwithSlashTextField();

        IPTextField txtDGateway = new IPTextField();
        private String intfLabel = "";

        InterfaceTableEntry(InterfaceObj obj) {
            _obj = obj;
        }

        InterfaceObj getObj() {
            return _obj;
        }

        void setObj(InterfaceObj obj) {
            _obj = obj;
        }

        /**
         * Only Physical and Wireless interfaces yield a number. Modem and other types yield an
         * empty string, unlike the number column, which shows display names.
         */
        String getNum() {
            String retVal = "";
            IPhysicalWirelessInterface infs = _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                String ifType = infs.getIfType();
                if ("Physical".equals(ifType))
                    retVal = String.valueOf(infs.getIfNum());
                else if ("Wireless".equals(ifType))
                    retVal = String.valueOf(infs.getIfNum());
            }
			return retVal;
        }

        /**
         * Disabled interfaces report IF_PROP_DISABLED whatever their stored property. Link
         * aggregation is shown by its short name, and no interface object gives an empty string.
         */
        String getProperty() {
            String retVal = "";
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                if (infs.getEnabled()) {
                	if(ConfigConst.IF_PROP_LA.equals(infs.getIfProp()))
                		retVal = ConfigConst.IF_PROP_LA_SHORT_NAME;
                	else
                		retVal = infs.getIfProp();
                }else{
                    retVal = ConfigConst.IF_PROP_DISABLED;
                }
            }

            return retVal;
        }

        String getIfNumDispName() {
            String retVal = "";
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
			if (infs != null)
            {
                return infs.getIfNumDispName();
            }
            return retVal;
        }

        String getName() {
            return _obj.getName();
        }

        /**
         * Returns the prefix length as text, for example "24" for 255.255.255.0. Null, a
         * non-netmask value or any exception yields an empty string.
         */
        String convertMask(String mask) {
            String maskSlash = "";
            try {
                if (null != mask && IpHelper.isNetmask(mask)) {
                    maskSlash =
                        Integer.toString(
                            IpHelper.netmaskToSlash(IpHelper.toInt(mask)));
                }
            }
            catch (Exception ex) {
            }
            return maskSlash;
        }

        /**
		 * Get the IPv6 Addresses for this interface.
		 */
        String getIPv6Addrs() {
            String rtnStr = "";

            if ((null != _obj.getPhysicalIfObj()) &&
                (_obj.getPhysicalIfObj().getIPv6If() != null)) {
                if (_obj.getPhysicalIfObj().getIPv6If().getExternalIf() !=
                    null) {
                    if (_obj.getPhysicalIfObj().
                        getIPv6If().
                        getExternalIf().
                        getAutoConf()) {
                        rtnStr = autoConfTxt + " ";
                    }
                    final DHCPv6ClientObj dhcpv6ClientObj =
                        _obj.
                            getPhysicalIfObj().
                            getIPv6If().
                            getExternalIf().
                            getDHCPv6Client();
                    if (null != dhcpv6ClientObj) {
                        if (dhcpv6ClientObj.isEnabled()) {
                            rtnStr += "DHCP ";
                        }
                    }
                    for (final Iterator it =
                            _obj.getPhysicalIfObj().getIPv6If().
                                getStaticAddr6List().
                                iterator();
                        it.hasNext();) {
                        final StaticAddr6Obj obj = (StaticAddr6Obj) it.next();
                        rtnStr += " " + obj.getIP6Addr();
                    }
                }
                else {
                    for (final Iterator varList =
                            _obj.getPhysicalIfObj().getIPv6If().
                                getStaticAddr6List().
                                iterator();
                        varList.hasNext();) {
                        final StaticAddr6Obj obj =
                            (StaticAddr6Obj) varList.next();
                        rtnStr += " " + obj.getIP6Addr();
                    }
                }
            }
            return rtnStr;
        }

        /**
         * Returns a String for disabled, DHCP, PPPoE, DHCP/PPP, bridge, VLAN and LA interfaces,
         * and the text field otherwise. So the cell value type differs between rows.
         */
        Object getSlashIP() {
            ExternalIfObj infExternal = null;
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                infExternal = infs.getExternalIfObj();
                if (!infs.getEnabled()) {
                    return "";
                } else if (null != infExternal
						&& ConfigConst.IF_PROP_EXTERNAL.equals(infs.getIfProp()))
                {
                    if (infExternal.getType().equals("Static"))
                    {
                        txtIP.setText(
                            infs.getIP() + "/" + convertMask(infs.getNetmask()));
                    }
                    else if (infExternal.getType().equals("DHCP"))
                    {
                        return "DHCP";
                    }
                    else if (infExternal.getType().equals("PPPoE"))
                    {
                        return "PPPoE";
                    }
                    else if (infExternal.getType().equals(
                        "DHCP/PPP"))
                    {
                        return "DHCP/PPP";
                    }
                    else
                    {
                        txtIP.setText(
                            infs.getIP() + "/" + convertMask(infs.getNetmask()));
                    }
                }
                else if (
                    infs.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE) ||
                    infs.getIfProp().equals(ConfigConst.IF_PROP_VLAN) ||
                    infs.getIfProp().equals(ConfigConst.IF_PROP_LA))
                {
                    return "";
                }
                else
                {
                    txtIP.setText(
                        infs.getIP() + "/" + convertMask(infs.getNetmask()));
                }
            }else {
                // With no physical or wireless interface, the field is set from
                // UIUtils.nonZeroSlashIP given no address and no mask.
                txtIP.setText(UIUtils.nonZeroSlashIP("", ""));
            }
            return txtIP;
        }

        /**
         * Non-physical interfaces show nothing. Otherwise the auto-negotiation label is shown, or
         * the speed and duplex, for example "100 Mbps, " followed by the full or half label.
         */
        Object getNicConfig() {
            if (null == _obj.getPhysicalIfObj()) {
                return "";
            }
            PhysicalIfObj intfObj = _obj.getPhysicalIfObj();
            final boolean autoNego = intfObj.getAutoNego();
            if (autoNego) {
                return intfSpeedAutoNegotiateLbl;
            }
            String speed = intfObj.getLinkSpeed() + " Mbps, ";
            String duplex =
                intfObj.getFullDuplex() ? fullText : halfText;

            return speed + duplex;
        }

        /**
         * Static interfaces, or those with no external object, show the gateway through
         * UIUtils.nonZeroIP. DHCP and PPPoE show "N/A", and any other type clears the field.
         */
        Object getGateway() {
            ExternalIfObj infExternal = null;
            IPhysicalWirelessInterface infs =
                _obj.getPhysicalWirelessInterfaceObj();
            if (infs != null) {
                infExternal = infs.getExternalIfObj();
                if (null == infExternal) {
                    txtDGateway.setText(
                        UIUtils.nonZeroIP(infs.getGateway()));
                }
                else if (infExternal.getType().equals("Static"))
                {
                   txtDGateway.setText(
                       UIUtils.nonZeroIP(infs.getGateway()));
                }
                else if (infExternal.getType().equals("DHCP"))
                {
                    return new String("N/A");
                }
                else if (infExternal.getType().equals("PPPoE"))
                {
                    return new String("N/A");
                }
                else
                {
                    txtDGateway.clearIp();
                }
            }else {
                txtDGateway.clearIp();
            }
            return txtDGateway;
        }

        /**
		 * Function identifies whether two objects
		 * are the same.
		 *
		 * @param obj1 -object to be compared with.
		 *
		 * @return true if equal else false.
		 */
        @Override
		public boolean equals(Object obj1) {
            // Equality compares only displayed values: number, property, name, address and
            // gateway.
            InterfaceTableEntry obj = (InterfaceTableEntry) obj1;
            if ((getNum().equals(obj.getNum())) &&
                	(getProperty().equals(obj.getProperty())) &&
                	(getName().equals(obj.getName())) &&
                	(getSlashIP().equals(obj.getSlashIP())) &&
                	(getGateway().equals(obj.getGateway()))) {
                    return true;
			}
			else {
				return false;
			}
		}

		/**
		 * @return the intfLabel
		 */
		public String getIntfLabel() {
			return this.intfLabel;
		}

		/**
		 * @param intfLabel the intfLabel to set
		 */
		public void setIntfLabel(String intfLabel) {
			this.intfLabel = intfLabel;
		}

		/**
		 * Without a physical interface the ping type is 1, and the setters below change nothing.
		 */
		public int getPingType() {
            int pingType = 1;
            if ((null != _obj.getPhysicalIfObj())) {
                pingType = _obj.getPhysicalIfObj().getPingType();
            }
            return pingType;
        }

        public void setPingType(int pingType) {
            if ((null != _obj.getPhysicalIfObj())) {
                _obj.getPhysicalIfObj().setPingType(pingType);
            }
        }

        public String getPingAddress() {
            String pingAddress = "";
            if ((null != _obj.getPhysicalIfObj())) {
                pingAddress = _obj.getPhysicalIfObj().getPingAddress();
            }
            return pingAddress;
        }

        public void setPingAddress(String pingAddress) {
            // A null address is ignored, so the stored address stays as it was.
            if ((null != _obj.getPhysicalIfObj()) && pingAddress != null) {
                _obj.getPhysicalIfObj().setPingAddress(pingAddress);
            }
        }

	}

    static class CustNoFocusCellRenderer extends NoFocusCellRenderer {
        @Override
		public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            super.getTableCellRendererComponent(
                table,
                value,
                isSelected,
                hasFocus,
                row,
                column);

            // The renderer component is shared between cells, so colours are reset on every call
            // before any graying is applied.
            if (isSelected) {
                super.setBackground(table.getSelectionBackground());
                super.setForeground(table.getSelectionForeground());
			}
			else {
                super.setBackground(table.getBackground());
                super.setForeground(table.getForeground());
            }

            // Rows in the system table are never grayed.
            if (table instanceof InterfaceTable) {
                InterfaceTable infTable = (InterfaceTable) table;
                if (!infTable.isSystem()) {
                    // view index of the interface type column
                    final int typeCol =
                        table.convertColumnIndexToView(3);

                    // A result of -1 means the type column is not in the view, and then no graying
                    // is done.
                    if (typeCol != -1) {
                        String type = (String) table.getValueAt(row, typeCol);
						// Unavailable rows are grayed in full, and disabled rows are grayed in
						// every column except the type. For VLAN, bridge and LA rows only the name
						// is grayed.
						if (type.equals(IF_PROP_UNAVAIL)) {
                            super.setForeground(UIManager.getColor("Label.disabledForeground"));
                        }
						else if (!table.getColumnName(column).equals(COLUMN_IF_TYPE) && type
                            .equals(ConfigConst.IF_PROP_DISABLED)) {
                            super.setForeground(UIManager.getColor("Label.disabledForeground"));
                       }
                      else if ((type.equals(ConfigConst.IF_PROP_VLAN) || type.equals(ConfigConst.IF_PROP_BRIDGE) || type.equals(ConfigConst.IF_PROP_LA)) &&
                    		  table.getColumnName(column).equals(COLUMN_IF_NAME)) {
                          super.setForeground(UIManager.getColor("Label.disabledForeground"));
                      }
					}
				}
			}

			return this;
		}
    }

  
  /////////////////////////////////////////////////////////////////
  // CENTER RENDERER
  /////////////////////////////////////////////////////////////////
  static class CenterRenderer extends DefaultTableCellRenderer
  {
    /** Create center renderer.
      */
    public CenterRenderer()
    {
      setHorizontalAlignment(CENTER);
    }
    
    
    /** overriding to grey out disabled entry.
      */
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The renderer is shared by every cell, so colours are reset each time. Otherwise the grey
      // from a disabled row would carry over to the next cell painted.
      if (isSelected)
      {
        setBackground(table.getSelectionBackground());
        setForeground(table.getSelectionForeground());
      }
      else
      {
        setBackground(table.getBackground());
        setForeground(table.getForeground());
      }
      
      // if this is the interface table
      //
      if (table instanceof InterfaceTable)
      {
        if (!((InterfaceTable)table).isSystem())
        {
          // get the column index of the interface state column
          // if it's disabled, grey out the row
          //
          int col = table.convertColumnIndexToView(3);
          if (col != -1)
          {
            String val = (String)table.getValueAt(row, col);
            if (val.equals(IF_PROP_UNAVAIL) || val.equals(ConfigConst.IF_PROP_DISABLED))
              setForeground(UIManager.getColor("Label.disabledForeground"));
          }
        }
      }
      
      return this;
    }
  }

  
  /////////////////////////////////////////////////////////////////
  // LIST MODEL
  /////////////////////////////////////////////////////////////////
  
  
  class TableListModel extends AbstractListModel
  {
    JTable table;
    /**
     * -1 means no row has been marked yet.
     */
    int prevRow = -1;
    
    
    /** Create the table list model.
      * @param table the table used to determine number of rows.
      */
    public TableListModel(JTable table)
    {
      this.table = table;
    }
    
    
    public int getSize()
    {
      return table.getRowCount();
    }
    
    
    public Object getElementAt(int idx)
    {
      // Row headers are numbered from 1, so row 0 shows "1".
      return "" + (idx+1);
    }
    
    
    /** Fire content changed event and update enable/disable state for the 
      * Edit button.
      */
    public void updateContents()
    {
      if (doneInit == false)
        return;
        
      // Edit stays disabled with no selection, on unlicensed rows, and on rows whose wireless
      // interface type is "Wireless".
      int row = table.getSelectedRow();
      
      // fire content change event
      // 
      
      if (-1 != prevRow)
        fireContentsChanged(table, prevRow, prevRow);
        
      // The previous row is fired too, so the header repaints both the row losing the arrow and
      // the row gaining it.
      fireContentsChanged(table, row, row);
      
      
      // set edit button state
      //
      
      if ((-1 == row) || (row >= licInfs && row < numInfs))
      {
        btnEdit.setEnabled(false);
      }
      else
      {
        boolean isWi = false;
        
        // Assumes interfaceTableEntryList is indexed the same way as the table rows.
        IPhysicalWirelessInterface palInf =
          ((InterfaceTableEntry)interfaceTableEntryList.get(row)).getObj().getPhysicalWirelessInterfaceObj();
          
        if (palInf != null)
          isWi = "Wireless".equals(palInf.getIfType());

        if (!isWi)
          btnEdit.setEnabled(true);
        else
          btnEdit.setEnabled(false);
      }
      prevRow = row;
    }
  }

  
  /////////////////////////////////////////////////////////////////
  // INTERNAL CLASSES
  /////////////////////////////////////////////////////////////////

  /////////////////////////////////////////////////////////////////
  // RowHeaderRenderer class
  /////////////////////////////////////////////////////////////////
  class RowHeaderRenderer extends JLabel implements ListCellRenderer
  {
    JTable table;
    JTableHeader tblHeader;
    
    
    /** Create the renderer for the row header.
      * @param table a reference to the table.
      */
    RowHeaderRenderer(JTable table)
    {
      this.table = table;
      tblHeader = table.getTableHeader();
      
      // Without opaque, the red or header background would not be painted behind the label.
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(CENTER);
      setForeground(tblHeader.getForeground());
      setBackground(tblHeader.getBackground());
      setFont(tblHeader.getFont());
    }
    
    
    public Component getListCellRendererComponent(JList list,
          Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // The row header shows no text; the selected row is marked only by the triangle icon.
      setText("");
      if (table.getSelectedRow() == index)
        setIcon(WGImageFactory.getInstance().
            getImage("com/oblato/vpm/images/right-triangle.gif"));
      else
        setIcon(WGImageFactory.getInstance().
            getImage("com/oblato/vpm/images/blank16.gif"));
            
      InterfaceObj iObj = null;
      if (index <= interfaceTableEntryList.size())
          iObj = ((InterfaceTableEntry)interfaceTableEntryList.get(index)).getObj();
      
      // The header cell turns red when getItfObjState() reports false for that row's object.
      if (iObj != null && (getItfObjState(iObj) == false))
        setBackground(Color.red);
      else
        setBackground(tblHeader.getBackground());
        
      return this;
    }
  }

  /////////////////////////////////////////////////////////////////
  // SETTING TYPE CELL EDITOR
  /////////////////////////////////////////////////////////////////
  class TypeCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    private final JComboBox combo = new JComboBox();
    /**
     * Kept so stopCellEditing() can compare the edited cell with its stored value.
     */
    private int row, col;
    private JTable tbl;
    private Object value;
    
    
    public TypeCellEditor()
    {
      // Closing or cancelling the popup commits the choice through stopCellEditing(). Opening it
      // refreshes the row header and the Edit button.
      combo.addPopupMenuListener(new PopupMenuListener()
      {
        public void popupMenuWillBecomeInvisible(PopupMenuEvent ev)
        {
          stopCellEditing();
        }
        
        public void popupMenuCanceled(PopupMenuEvent ev)
        {
          stopCellEditing();
        }
        
        public void popupMenuWillBecomeVisible(PopupMenuEvent ev)
        {
          intfTblLstMdl.updateContents();
        }
      });  
      
      combo.addFocusListener(new FocusListener()
      {
        public void  focusGained(FocusEvent ev) 
        { 
          intfTblLstMdl.updateContents();
        }
        public void  focusLost(FocusEvent ev) {}
      });
    }

    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int col)
    {
      this.tbl = tbl;
      this.row = row;
      this.col = col;
      this.value = value;   

      // The full type list is offered only when the cell already holds ITF_TYPE_ALL_LIST[3]. Every
      // other value gets ITF_TYPE_REG_LIST.
      if (value != null && value.toString().equals(ITF_TYPE_ALL_LIST[3]))
        combo.setModel(new DefaultComboBoxModel(ITF_TYPE_ALL_LIST));
      else
        combo.setModel(new DefaultComboBoxModel(ITF_TYPE_REG_LIST));

      // A null cell value selects "" so the combo shows no type.
      combo.setSelectedItem(value == null ? "" : value.toString());
      return combo;
    }
    
    
    public Object getCellEditorValue()
    {
      return combo.getSelectedItem();
    }
    
    
    /** If value are different, then check if new interface type 
      * contradicts the interface mode, and show message dialog accordingly.
      */
    public boolean stopCellEditing()
    {
      // if the value is the same, then just stop and exit
      //
      
      if (value.toString().equals(combo.getSelectedItem().toString()))
        return super.stopCellEditing();

      // track whether the external type is being added to or removed from
      // this interface
      //

      boolean extTypeAdded;
      boolean extTypeRemoved;
      String prevType = value.toString();
      String newType = combo.getSelectedItem().toString();
      
      extTypeAdded = (!prevType.equals(ConfigConst.IF_PROP_EXTERNAL) && 
                     newType.equals(ConfigConst.IF_PROP_EXTERNAL));
      
      extTypeRemoved = (prevType.equals(ConfigConst.IF_PROP_EXTERNAL) && 
                     !newType.equals(ConfigConst.IF_PROP_EXTERNAL));

      // Mode 2 skips all of the following checks. Returning false keeps the editor open, so the
      // user must pick another type or cancel.
      if (interfaceMode != 2)
      {
        // only one external interface is allowed in this mode
        //
        
        if (extTypeAdded && getExternalInterfaceCount() >= 1)
        {
          // Put the combo back on the old type so the rejected choice is not shown as selected.
          combo.setSelectedItem(value == null ? "" : value.toString());
          UtilDialog.error(getTopLevelAncestor(), oneExtIntInDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }


        // reject the change while interface 1 is disabled
        //

        try 
        {
          // Any type change is refused while physical interface 1 is disabled, and the combo is
          // not reverted. If the lookup throws, the error is only logged and the edit goes on.
          int row1Index = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, 1);
          if (row1Index != -1)
          {
            if (interfaceTableEntryList.get(row1Index).getProperty().equals(ConfigConst.IF_PROP_DISABLED))
            {
              UtilDialog.error(getTopLevelAncestor(), intOneMustAlwaysBeEnabledMsg, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }
          }
        }
        catch(Throwable e) 
        {
          e.printStackTrace();
          logger.error(e.getMessage(), e);
        }

        
        // don't let the user disable the last enabled interface
        //
        
        if ((newType.equals(ConfigConst.IF_PROP_DISABLED)) && (numberOfEnabledInterfaces() == 1))
        {
          combo.setSelectedItem(value == null ? "" : value.toString());
          UtilDialog.error(getTopLevelAncestor(), oneIntMustBeEnabledInDropInModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }

      // if the external type is added in mode 1 and host mapping is on,
      // turn it off and tell the user; turn it back on when the external
      // type is removed
      //

      PhysicalIfObj phInf = ((InterfaceTableEntry)interfaceTableEntryList.get(row)).getObj().getPhysicalIfObj();
      // Rows without a physical interface object skip the host mapping handling.
      if (phInf != null)
      {
        if (extTypeAdded && phInf.getAutoHostMapping() && interfaceMode == 1)
        {
          UtilDialog.info(getTopLevelAncestor(), autoHostMappingDisabledByDefault, ConfigConst.GENERIC_DIALOG_TITLE);
          phInf.setAutoHostMapping(false);
        }

        // Removing the external type turns host mapping on in every mode, even if it was off
        // before the type was added.
        if (extTypeRemoved && !phInf.getAutoHostMapping())
          phInf.setAutoHostMapping(true);
      }

      // Storing the accepted value first means a second stopCellEditing() call from the same popup
      // close hits the early return. The checks and dialogs are then not repeated.
      value = combo.getSelectedItem();
      
      boolean changeFlag = false;
      

      // The table cell still holds the old value here, because super.stopCellEditing() has not yet
      // written the new one. The pane is repainted only when the row moves into or out of
      // IF_PROP_DISABLED, since the renderers grey or colour rows by that state.
      if ((combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED) &&
            !tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED)) || 
          (!combo.getSelectedItem().equals(ConfigConst.IF_PROP_DISABLED) &&
             tbl.getValueAt(row,col).equals(ConfigConst.IF_PROP_DISABLED)))
      {
        changeFlag = true;
      }

      boolean rc = super.stopCellEditing();
      // Runs after the commit so it sees the new cell value.
      initializeState();
      
      if (changeFlag == true)
        repaintNetworkPropPane();
      
      return rc;
    }
  }

  
  /////////////////////////////////////////////////////////////////
  // NAME CELL EDITOR
  /////////////////////////////////////////////////////////////////
  class NameCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    /** text name field
      */
    private final JTextField txtName = new JTextField();

      
    private JTable tbl;
    private int row, col;
    
    
    /** Create a the name cell editor.
      */
     public NameCellEditor()
    {
      // add a document listener to set the text to red
      // when the name field is empty
      //
      
      DocumentListener docListener = new DocumentListener()
      {
        public void changedUpdate(DocumentEvent ev) {checkIt();}
        public void insertUpdate(DocumentEvent ev) {checkIt();}
        public void removeUpdate(DocumentEvent ev) {checkIt();}
        
        
        /** set the name text field to red if empty
          */
        private void checkIt()
        {
          if (doneInit == false)
            return;
            
          // Whitespace-only names count as empty and are shown in red.
          if (txtName.getText().trim().equals(""))
            txtName.setForeground(Color.red);
          else
            txtName.setForeground(defForegroundColor);

          // Runs on every keystroke, not only when the edit is committed.
          initializeState();
        }
      };
      
      txtName.getDocument().addDocumentListener(docListener);
      txtName.addFocusListener(new FocusListener()
      {
        public void  focusGained(FocusEvent ev)
        {
          intfTblLstMdl.updateContents();
        }
        public void  focusLost(FocusEvent ev) {}
      });
    }

    
    
    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int col)
    {
      this.tbl = tbl;
      this.row = row;
      this.col = col;
      
      if (value != null)
        txtName.setText(value.toString());
      else
        txtName.setText("");
        
      return txtName;
    }
    
    
    public Object getCellEditorValue()
    {
      return txtName.getText();
    }
    
    
    public boolean stopCellEditing()
    {
      int indx;
      Object[] args;
      // All later checks, and the value written to the table, use the trimmed text.
      String txt = txtName.getText().trim();
      
      // check to make sure name isn't blank or empty
      //
      
      if (txt.equals(""))
      {
        UtilDialog.error(getTopLevelAncestor(), nameCantBeBlankOrEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
      
      // check if there are invalid characters used
      //
      
      String msg;
      // invalidCharsInName() returns the error text to show, or null when the name is acceptable.
      if ((msg = ConfigUtils.invalidCharsInName(txt)) != null)
      {
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
      
      // check to make sure that the name does not exceed 42 characters
      //
      
      if (txt.length() > 42)
      {
        args = new Object[] {new Integer(42)};
        UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
              nameCantExceedCharsMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
      
              
      // check to make sure there isn't another interface-name with the 
      // same name
      
      if (tbl instanceof InterfaceTable)
      {
        InterfaceObj[] ifObjs;
        indx = -1;
        
        // The row being edited is skipped, so keeping its own name is not a conflict.
        for(int i=0; i<licInfs; i++)
        {
          if (i != row)
          {
            Object val = tbl.getValueAt(i,col);
            if (val instanceof String && ((String)val).equals(txtName.getText().trim()))
            {
              indx = i;
              break;
            }
          }
        }
        
        if (indx >= 0)
        {
          args = new Object[] {new Integer(indx)};
          UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(
              nameConflictsWithIntMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }

        // check to make sure there isn't another interface-group with the
        // same name
        //
        
        ifObjs = (InterfaceObj[])propManager.getPropList("interface");
        for(int i=0; i<ifObjs.length; i++)
        {
          // Only entries with no wireless interface object are compared here, as interface groups.
          if (ifObjs[i].getPhysicalWirelessInterfaceObj() == null)
          {
            if (ifObjs[i].getName().equals(txtName.getText().trim()))
            {
              UtilDialog.error(getTopLevelAncestor(), nameConflictsWithExistingIntGrpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }
          }
        }
      }

      intfTblLstMdl.updateContents();
      // The trimmed name is written to the table before the editor stops.
      tbl.setValueAt(txtName.getText().trim(), row, col);
      return super.stopCellEditing();
    }
  }

  /**
   * Editor for address/prefix cells. It shows the text red while invalid and checks validity and
   * conflicts between enabled interfaces when editing stops.
   */
  class SlashIpEditor extends AbstractCellEditor implements TableCellEditor {

    private final IPwithSlashTextField txfIp;
    private JTable tbl;
    private int row = -1;
    private int col = -1;

    public SlashIpEditor() {
      txfIp = new IPwithSlashTextField();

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

        private void checkIt() {
          // While doneInit is false, document changes neither recolour the field nor call
          // initializeState.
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
      txfIp.getDocument().addDocumentListener(dl);

      txfIp.addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
          intfTblLstMdl.updateContents();
        }

        public void focusLost(FocusEvent e) {} // do nothing
      });
    }

    public Component getTableCellEditorComponent(JTable tbl1, Object obj, boolean flag, int rowI,
        int colI) {
      tbl = tbl1;
      row = rowI;
      col = colI;

      txfIp.setText(obj == null ? "" : obj.toString());
      // A null cell value opens as empty text marked red.
      if (null == obj || !txfIp.isValidSlashIp()) {
        txfIp.setForeground(Color.red);
      } else {
        txfIp.setForeground(defForegroundColor);
      }
      return txfIp;
    }

    public Object getCellEditorValue() {
      return txfIp.getPlainText();
    }

    public synchronized boolean stopCellEditing() {
      if (tbl instanceof InterfaceTable && ((InterfaceTable) tbl).isSystem) {
        // In interface modes 2 and 0 an edit in the system table ends at once, with no validation
        // and no contents refresh.
        if (interfaceMode == 2 || interfaceMode == 0) {
          return true;
        }
        String newIP = txfIp.getIP();
        String newMask = txfIp.getMask();
        // Column 1 of the system table must hold an IPTextField, or this cast throws.
        String oldIP = ((IPTextField) tbl.getValueAt(row, 1)).getIpStr();

        if (!isValidDropInModeInterface(newIP, newMask, oldIP, false)) {
          return super.stopCellEditing();
        }
        // The DHCP pane gets the new primary address only after the drop-in check has passed.
        dhcpPane.setPrimaryIP(newIP, newMask);
      }
      String slashIP = IpHelper.toSlashIP(txfIp.getIP(), txfIp.getMask());
      boolean t_is31or32PrefixSubnet = IpHelper.is31or32PrefixSubnet(slashIP);

      if (!txfIp.isValidSlashIp()
          || (!t_is31or32PrefixSubnet && IpHelper.isNetwork(slashIP))) {
        UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return super.stopCellEditing();
      }

      if (tbl instanceof InterfaceTable && !((InterfaceTable) tbl).isSystem()) {
        // The mode column is found by its model index 3; if it is hidden the result is -1 and the
        // conflict check is skipped.
        int nModeCol = tbl.convertColumnIndexToView(3);
        if (nModeCol != -1
            && !((String) (tbl.getValueAt(row, nModeCol))).equals(ConfigConst.IF_PROP_DISABLED)) {
          int conflictIndex = -1;
          for (int i = 0; i < licInfs; i++) {
            if (i == row) {
              continue;
            }
            // if the interface is disable mode, ignore the ip address. If the ip address is
            // empty, ignored.
            Object o = tbl.getValueAt(i, col);
            if (!(o instanceof IPwithSlashTextField)) {
              continue;
            }
            if (!((IPwithSlashTextField) o).getIP().equals(txfIp.getIP())) {
              continue;
            }
            Object oInterfaceMode = tbl.getValueAt(i, nModeCol);
            // A matching address on a disabled row does not count as a conflict.
            if (!ConfigConst.IF_PROP_DISABLED.equals(oInterfaceMode)) {
              conflictIndex = i;
              break;
            }
          }
          if (conflictIndex >= 0) {
            // The message receives the row index of the clashing interface as its first argument.
            Object[] args = {conflictIndex};
            UtilDialog.error(getTopLevelAncestor(),
                MessageFormat.format(ipConflictsWithIntMsg, args),
                ConfigConst.GENERIC_DIALOG_TITLE);
            return super.stopCellEditing();
          }
        }
      }
      // The list model is refreshed only after every check has passed.
      intfTblLstMdl.updateContents();
      return super.stopCellEditing();
    }
  }

  /**
   * Editor for plain IP cells. In the system table it also takes the address and mask from column
   * 0 when editing stops.
   */
  class IPEditor extends AbstractCellEditor implements TableCellEditor {

    private final IPTextField txfIp;
    private JTable tbl;
    private int row = -1;
    private int col = -1;

    public IPEditor() {
      txfIp = new IPTextField();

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

        private void checkIt() {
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
      txfIp.getDocument().addDocumentListener(dl);

      txfIp.addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
        } // do nothing
      });
    }

    public Component getTableCellEditorComponent(JTable tbl1, Object obj, boolean flag, int rowI,
        int colI) {
      tbl = tbl1;
      row = rowI;
      col = colI;

      txfIp.setText(obj == null ? "" : obj.toString());
      if (null == obj || !txfIp.isValidIp()) {
        txfIp.setForeground(Color.red);
      } else {
        txfIp.setForeground(defForegroundColor);
      }
      return txfIp;
    }

    public Object getCellEditorValue() {
      return txfIp.getPlainText();
    }

    public synchronized boolean stopCellEditing() {
      if (tbl instanceof InterfaceTable && ((InterfaceTable) tbl).isSystem) {
        if (interfaceMode == 2 || interfaceMode == 0) {
          return true;
        }
        // Column 0 must hold an IPwithSlashTextField, or this cast throws.
        IPwithSlashTextField slashField = (IPwithSlashTextField) tbl.getValueAt(row, 0);
        String oldIP = slashField.getIP();
        String newMask = slashField.getMask();
        String newIP = txfIp.getIpStr();

        if (!isValidDropInModeInterface(oldIP, newMask, newIP, false)) {
          return super.stopCellEditing();
        }
        dhcpPane.setPrimaryIP(oldIP, newMask);
      }
      if (!txfIp.isValidIp()) {
        UtilDialog.error(getTopLevelAncestor(), enterValidIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return super.stopCellEditing();
      }
      return super.stopCellEditing();
    }
  }

  /**
   * Renders address/prefix cells. The DHCP and PPPoE labels get a new centred field, while every
   * other value reuses the shared fields.
   */
  public static class SlashIpCellRenderer extends DefaultTableCellRenderer {
    IPwithSlashTextField txfSlashIp;
    JTextField vlanIp;

    public SlashIpCellRenderer() {
      txfSlashIp = new IPwithSlashTextField();
      vlanIp = new JTextField("");
    }

    public Component getTableCellRendererComponent(JTable tbl, Object obj, boolean flag,
        boolean flag1, int rowI, int colI) {
      super.getTableCellRendererComponent(tbl, obj, flag, flag1, rowI, colI);

      if (null != obj
          && (obj.toString().equals("DHCP") || obj.toString().equals("PPPoE") || obj.toString().equals(
              "DHCP/PPP"))) {
        // A fresh field is built on each call here, unlike txfSlashIp, which is shared between
        // cells.
        JTextField jtxfAddr = new JTextField(obj.toString());
        jtxfAddr.setBorder(null);
        jtxfAddr.setHorizontalAlignment(JTextField.CENTER);
        if (flag) {
          jtxfAddr.setForeground(tbl.getSelectionForeground());
          jtxfAddr.setBackground(tbl.getSelectionBackground());
        } else {
          jtxfAddr.setForeground(tbl.getForeground());
          jtxfAddr.setBackground(tbl.getBackground());
        }

        if (tbl instanceof InterfaceTable && !((InterfaceTable) tbl).isSystem()) {
          int nModeCol = tbl.convertColumnIndexToView(3);
          if (nModeCol != -1) {
            String imode = (String) tbl.getValueAt(rowI, nModeCol);

            if (imode.equals(IF_PROP_UNAVAIL) || imode.equals(ConfigConst.IF_PROP_DISABLED)) {
              jtxfAddr.setForeground(UIManager.getColor("Label.disabledForeground"));
            } else if (imode.equals(ConfigConst.IF_PROP_HA) || imode.equals(ConfigConst.IF_PROP_VLAN)
                || imode.equals(ConfigConst.IF_PROP_BRIDGE) || imode.equals(ConfigConst.IF_PROP_LA)) {
              jtxfAddr.setForeground(UIManager.getColor("Label.disabledForeground"));
            }
          }
        }

        return jtxfAddr;
      }

      txfSlashIp.setText(obj == null ? "" : obj.toString());
      txfSlashIp.setBorder(null);
      if (flag) {
        txfSlashIp.setForeground(tbl.getSelectionForeground());
        txfSlashIp.setBackground(tbl.getSelectionBackground());
      } else {
        txfSlashIp.setForeground(tbl.getForeground());
        txfSlashIp.setBackground(tbl.getBackground());
      }

      // Red for an invalid value overrides the selection colours. Greying by interface mode below
      // then overrides red.
      if (!txfSlashIp.isValidSlashIp()) {
        txfSlashIp.setForeground(Color.red);
      }

      if (tbl instanceof InterfaceTable && !((InterfaceTable) tbl).isSystem()) {
        int modeCol = tbl.convertColumnIndexToView(3);
        if (modeCol != -1) {
          String imode = (String) tbl.getValueAt(rowI, modeCol);
          // Unavailable or disabled interfaces show their address greyed out
          if (imode.equals(IF_PROP_UNAVAIL) || imode.equals(ConfigConst.IF_PROP_DISABLED)) {
            txfSlashIp.setForeground(UIManager.getColor("Label.disabledForeground"));
          } else if (imode.equals(ConfigConst.IF_PROP_HA) || imode.equals(ConfigConst.IF_PROP_VLAN)
              || imode.equals(ConfigConst.IF_PROP_LA) || imode.equals(ConfigConst.IF_PROP_BRIDGE)) {
            // HA, VLAN, link aggregation and bridge interfaces show an empty cell
            // with the table's background
            vlanIp.setBorder(null);
            // vlanIp never gets any text, so these modes show a blank cell.
            vlanIp.setBackground(flag ? tbl.getSelectionBackground() : tbl.getBackground());
            return vlanIp;
          }
        }
      }

      return txfSlashIp;
    }
  }

  /**
   * Renders plain IP cells with one shared field and shows invalid or empty values in red.
   */
  private static class IPCellRenderer extends DefaultTableCellRenderer {
    IPTextField txfIp;

    public IPCellRenderer() {
      txfIp = new IPTextField();
    }

    public Component getTableCellRendererComponent(JTable tbl, Object obj, boolean flag,
        boolean flag1, int rowI, int colI) {
      super.getTableCellRendererComponent(tbl, obj, flag, flag1, rowI, colI);
      txfIp.setText(obj == null ? "" : obj.toString());
      txfIp.setBorder(null);
      if (flag) {
        txfIp.setForeground(tbl.getSelectionForeground());
        txfIp.setBackground(tbl.getSelectionBackground());
      } else {
        txfIp.setForeground(tbl.getForeground());
        txfIp.setBackground(tbl.getBackground());
      }
      // An empty or null value fails this check too, so it is shown red.
      if (!txfIp.isValidIp()) {
        txfIp.setForeground(Color.red);
      }
      return txfIp;
    }
  }
}
