/*
 * Edits the remote-access SSL VPN settings kept by an IPropertyManager in a three-tab Swing pane.
 * The settings cover activation, gateway addresses, routed or bridged pool, allowed resources,
 * ciphers, ports, keep-alive, DNS/WINS, authentication servers and permitted users and groups. The
 * constructor loads a working SslVpnObj (clonedObj) and side data, builds tabs, wires listeners,
 * copies clonedObj into the widgets and sets enablement; doneInit keeps listeners quiet until
 * then. While open, the widgets, authServerEntries and usersGroups are the live state. ok()
 * validates, may ask for confirmation, copies widgets into clonedObj, stores it and rewrites the
 * related group, policies, interface and alias.
 */
package com.oblato.vpm.ui.remoteusers;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.util.Assert;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.UIUtils;
import java.util.Arrays;
import java.util.Iterator;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.VPMPropertyManager;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import java.awt.Component;
import java.util.Enumeration;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import java.util.regex.Pattern;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import com.oblato.uiutil.LocalizeUtils;
import java.util.Collections;
import java.util.Comparator;
import javax.swing.table.AbstractTableModel;

/**
 * Subclass of AbstractPropPane that overrides setGUIEnabled, getContentState and ok. ok returns 0
 * once the settings were saved, and 1 when validation, the management-tunnel confirmation or an
 * exception stopped the save.
 */
public class SslVpnConfigMainPane extends AbstractPropPane {
    
    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
    
    final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null if loading the bundle throws. In that case initLocalization is skipped and the
     * English texts written by resourceDefaults stay in effect for every label and message.
     */
    static ResourceBundle res = null;

    // Localized texts, filled in by resourceDefaults() and initLocalization()
    private static String addBtn;
    private static String removeBtn;
    private static String secondsLbl;
    private static String minutesLbl;
    private static String encryptionLbl;
    private static String authenticationLbl;
    private static String primaryLbl;
    private static String backupLbl;
    private static String advancedTabLbl;
    private static String generalTabLbl;
    private static String authenticationTabLbl;
    private static String authenticationServerBorderTitle;
    private static String authenticationServerSettingsBorderTitle;
    private static String a3DESFeatureKeyIsRequiredMsg;
    private static String authServerisNotConfiguredMsg;
    /**
     * Base size of the pane in pixels: 600 by 545 unless the bundle overrides it. The constructor
     * adds 35 to each, so the default preferred size is 635 by 580.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String whenYouActivateMobileVPNWithSSLHTMLDescrLbl;
    private static String typeOrSelectAFireboxDescrLbl;
    private static String virtualIpAddrPoolBorderTitle;
    private static String enterASubnetToBeUsedAsAVADescrLbl;
    private static String bridgeAddrPoolDescrLbl;
    private static String activateMobileVPNWithSSLChkBox;
    private static String authServersDescrLbl;
    private static char configureBtnMne;
    private static String configureBtn;
    private static String makeDefaultBtn;
    private static String defaultTxt;
    private static String nameColHeader;
    private static String typeColHeader;
    private static String selectColHeader;
    private static String authServerColHeader;
    private static String forceUsersToAuthenticateChkBox;
    private static String autoReconnectChkBoxLbl;
    private static String allowSSLClientRememberConnectionChkBox;
    private static String version11_8Text;
    private static String forceAllClientTrafficThroughTunnelChkBox;
    private static String allowAccessToNetworksConnectedRadioBtn;
    private static String specifyAllowedResourcesRadioBtn;
    private static String protocolLbl;
    private static String portLbl;
    private static String keepAliveLbl;
    private static String renegDataChannelLbl;
    private static String intervalLbl;
    private static String timeoutLbl;
    private static String domainNameLbl;
    private static String dnsServersLbl;
    private static String winsServersLbl;
    private static String restoreDefaultsBtn;
    private static String fireboxIPAddressesBorderTitle;
    private static String ipAddressPoolBorderTitle;
    private static String dnsAndWINSServersBorderTitle;
    private static String routedModeLbl;
    private static String bridgeModeLbl;
    private static String brigdeToIntfLbl;
    private static String startAddressLbl;
    private static String endAddressLbl;
    private static String usersAndGroupsLbl;
    private static String usrgrpAddBtn;
    private static String usrgrpRemoveBtn;
    private static String usrgrpTypeLbl;
    private static String groupTxt;
    private static String userTxt;
    private static String anyTxt;
    private static String authServerLbl;
    private static String nameLbl;
    private static String disablingMobileVPNWithSSLWillDisassociateMsg;
    private static String couldntActivateMobileVPNWithSSLMsg;
    private static String pleaseEnterAValidFireboxIPAddressMsg;
    private static String pleaseEnterAValidBackupFireboxIPAddressMsg;
    private static String primaryAndBackupFireboxIPAddressesMsg;
    private static String pleaseEnterAnAllowedResourceMsg;
    private static String pleaseEnterAValidAddressPoolMsg;
    private static String address00000CannotBeUsedMsg;
    private static String addressPoolMustBeLargeerThan30NetworkMsg;
    private static String addressPoolIsNotANetworkAddressMsg;
    private static String addressPoolIPOf0000IsNotAllowedMsg;
    private static String firstOctetOfTheIPCannotBe0or127Msg;
    private static String firstOctetOfTheIPCannotBeOver223Msg;
    private static String toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;
    private static String toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
    private static String toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg;
    private static String overlapsWithIPSecGroupMsg;
    private static String overlapsWithPPTPGroupMsg;
    private static String portNumMsg;
    private static String listeningPortConfiguredForSSLVPNIsAReservedPortMsg;
    private static String primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg;
    private static String pleaseMakeSureConflictingPoliciesMsg;
    private static String keepAliveIntervalStatusMsg;
    private static String keepAliveTimeoutStatusMsg;
    private static String keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
    private static String pleaseEnterAValidDomainNameMsg;
    private static String invalidDNSServerIP;
    private static String invalidWINSServerIP;
    private static String yourFireboxAllowsUsersMsg;
    private static String yourFireboxAllowsUserMsg;
    private static String noBridgeInterfaceMsg;
    private static String selBridgeToInterfaceMsg;
    private static String sameSubnetOfInterfaceMsg;
    private static String samePrimaryIpMsg;
    private static String networkingDescrLbl;
    private static String dataProtoPortLbl;
    private static String dataPortNumMsg;
    private static String configProtoPortLbl;
    private static String configPortNumMsg;
    private static String dataPortConfiguredForSSLVPNIsAReservedPortMsg;
    private static String configPortConfiguredForSSLVPNIsAReservedPortMsg;
    private static String removeUsrGroupConfirmationMsg;
    private static String resetUsersGroupsWithFireboxDBMsg;
    private static String enterAtLeastOneUserOrGroupMsg;
    private static String selAtLeastOneAuthServerMsg;
    private static String fireboxAddrsNotMatchedMsg;
    private static String poolOverlapFireClusterIPAddrMsg;
    private static String overlapsWithMobileVPNWithL2TPMsg;
    private static String overlapsWithBridgeInterfaceMsg;
    private static String mobileVPNWithConfiguredByServerMsg;
    private static String fireboxDBSharedByServerMsg;
    private static String mgmtTunnelEnabledLbl;
    private static String allowResourcesName;
    private static String encryptionName;
    private static String authenticationName;
    private static String keepAliveIntervalName;
    private static String keepAliveTimeoutName;
    private static String renegDataChannelName;
    private static String domainNameName;
    private static String dnsServersName;
    private static String winsServersName;
    private static String clientsLbl;
    
    /**
     * Set in initialize from the property manager. It decides whether the bridge combo lists
     * bridge interfaces (with the network dialog prompt) or trusted/optional interfaces. It also
     * decides which interface-conflict message validateRoutedPoolAddr shows.
     */
    private boolean supportAP11v9 = false;
    Object[] items = null;

    static final String DEFAULT_POOL_SUBNET = "192.168.113.0/24";
    static final SslVpnObj.Hash DEFAULT_AUTH;
    static final SslVpnObj.Cipher DEFAULT_ENCRYPT;

    /**
     * An instance field, so it is formatted only after the static block has loaded the texts. {0}
     * receives the group name and {1} the policy name shown in the description at the top of the
     * pane.
     */
    final String DESCR1 = MessageFormat.format(whenYouActivateMobileVPNWithSSLHTMLDescrLbl,
            "SSLVPN-Users", "OblaTo SSLVPN");
    final String FIREBOX_IP_DESCR = typeOrSelectAFireboxDescrLbl;
    final String ADDR_POOL_DESCR = enterASubnetToBeUsedAsAVADescrLbl;
    final String ADDR_POOL_BRIDGE_DESCR = bridgeAddrPoolDescrLbl;

    // Display texts and the matching internal values for the combo boxes
    private static String[] authOptions;
    private static SslVpnObj.Hash[] authOptionsInternal;
    /**
     * The shorter hash list has no plain SHA entry. uiComponents, authToIndex and indexToAuth each
     * pick a list with the same ConfigUtils.isBelowVersion119 test, and that shared test is what
     * keeps combo indices mapped to the right Hash value.
     */
    private static String[] authOptions119;
    private static SslVpnObj.Hash[] authOptionsInternal119;
    private static String[] encryptOptions;
    private static SslVpnObj.Cipher[] encryptOptionsInternal;
    private static String[] protocolOptions;
    private static SslVpnObj.Protocol[] protocolOptionsInternal;

    static {
        // Defaults are written first, so every text field has a value even when the bundle or a
        // single key is missing; the bundle then overwrites them key by key. A failure is only
        // logged, and class loading goes on.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // These assignments sit outside the try, so the final constants and option arrays are set
        // whatever happened with localization. Each display array lines up with its internal array
        // by index: encryptOptions[3] "AES (128-bit)" maps to encryptOptionsInternal[3],
        // AES_128_CBC.
        DEFAULT_AUTH = SslVpnObj.Hash.SHA1;
        DEFAULT_ENCRYPT = SslVpnObj.Cipher.AES_128_CBC;
        authOptions = new String[]{"MD5", "SHA", "SHA-1", "SHA-256", "SHA-512"};
        authOptionsInternal = new SslVpnObj.Hash[]{SslVpnObj.Hash.MD5, SslVpnObj.Hash.SHA, SslVpnObj.Hash.SHA1,
                SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};
        authOptions119 = new String[]{"MD5", "SHA-1", "SHA-256", "SHA-512"};
        authOptionsInternal119 = new SslVpnObj.Hash[]{SslVpnObj.Hash.MD5, SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256,
                SslVpnObj.Hash.SHA512};
        encryptOptions = new String[]{"Blowfish", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};
        encryptOptionsInternal = new SslVpnObj.Cipher[]{SslVpnObj.Cipher.BF_CBC, SslVpnObj.Cipher.DES_CBC,
                SslVpnObj.Cipher.TRIPLE_DES_CBC, SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC,
                SslVpnObj.Cipher.AES_256_CBC};
        protocolOptions = new String[]{"TCP", "UDP"};
        protocolOptionsInternal = new SslVpnObj.Protocol[]{SslVpnObj.Protocol.TCP, SslVpnObj.Protocol.UDP};
    }
    
    /**
     * Read from the static sizes when the instance is built, which is after the static block has
     * applied any bundle overrides.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;
    private IPropertyManager propManager;
    /**
     * Working copy of the stored SSL VPN object. populateValues fills the widgets from it,
     * syncValues writes them back, and ok stores it with putProp. checkSSLServerContentState
     * compares the widgets with it before syncValues overwrites it.
     */
    private SslVpnObj clonedObj;
    
    /**
     * Current pool: a network (WFSAddrNetIpStr) in routed mode or a start-end range
     * (WFSAddrRangeIpStr) in bridge mode, null when none is set. populateValues reads it and
     * syncValues replaces it.
     */
    private WFSAddr sslvpnAddressPool = null;
    /**
     * Licensed SSL VPN user count. It stays -1 when the license lookup throws, and setLicenseInfo
     * then shows the pool descriptions without a count.
     */
    private int sslvpnLicensedUsers = -1;
    
    /**
     * External interface IPs captured in initData. initialize offers them in both gateway combos
     * after an empty first entry.
     */
    private ArrayList<String> extIpList;
    /**
     * Dynamic DNS domain names, each kept once and never empty. initialize appends them to the
     * gateway combos after the IPs, skipping any already listed.
     */
    private ArrayList<String> ddnsDomainList;
    /**
     * Group VPN info read in initData. validateRoutedPoolAddr checks the routed pool against every
     * address in each group's pool and names the group in its overlap message.
     */
    private ArrayList<GroupMuvpnInfoObj> cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>();

    /**
     * The PPTP and L2TP pools are filled only when those services are enabled. An empty list means
     * validateRoutedPoolAddr has nothing to compare against.
     */
    private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<WFSAddr>();
    private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<WFSAddr>();
    
    /**
     * Licensed non-HA interfaces. validateRoutedPoolAddr loads them on first use and reuses them
     * for the rest of the pane's life, so interface changes made later are not seen.
     */
    private ArrayList<InterfaceObj> intfs = null;			// interfaces
    
    /**
     * Rows of the users-and-groups table. TableModel reads this list directly and doColumnSort
     * reorders it in place, so a table row number is always the list index.
     */
    private ArrayList<TableEntry> usersGroups = new ArrayList<TableEntry>();  
    
    // Auth server entry: selection state and server name.
    private class AuthServerEntry {
    	/**
    	 * Boxed so getValueAt can hand it to the table as is. That makes column 0 report Boolean
    	 * and render as a check box.
    	 */
    	private Boolean sel = false;
        private String authServer = "";

        public AuthServerEntry( boolean selected, String authServer ) {
        	this.sel = selected;
        	this.authServer = authServer;
        }
		public Boolean isSel() {
			return sel;
		}
		public void setSel( Boolean sel ) {
			this.sel = sel;
		}
		public String getAuthServer() {
			return authServer;
		}
		/**
		 * Stores "" for null so the comparisons in this pane can call equals on the name without a
		 * null check.
		 */
		public void setAuthServer( String authServer ) {
			if ( authServer == null ) {
				authServer = "";
			}
			this.authServer = authServer;		
		}
    }
    
    /**
     * Rows of the authentication server table, in display order. Checked rows are the servers in
     * use; the first checked row is the default, which the table marks and syncValues writes
     * first.
     */
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
    /**
     * Backing data of the user/group server combo: the Any text first, then the checked servers.
     * refreshAuthServerComboBox rebuilds it.
     */
    private Vector<String> authServers = new Vector<String>();
    
    /**
     * False until the constructor finishes. Listeners that test it skip refreshing and
     * content-status events while populateValues sets widgets programmatically.
     */
    boolean doneInit = false;

    // Start create UI components
    private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
  
    /**
     * The management-tunnel note and the Client Members button share sslHubPanel. initData shows
     * the panel only when clonedObj has management networks, which is the same test
     * isConfiguredByServer uses.
     */
    private JLabel lblMgmtTunnelEnabled = new JLabel(mgmtTunnelEnabledLbl);
    private JButton btnClients = new JButton(clientsLbl);
    private JPanel sslHubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private JTabbedPane tbpCont = new JTabbedPane();

    // secondary container, contains other components
    //
    private JPanel pnlGeneral = new JPanel();
    private JPanel pnlAdvanced = new JPanel();
    private JPanel pnlAuthentication = new JPanel();
    private JPanel pnlAuthServer = new JPanel();
    private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(forceUsersToAuthenticateChkBox);
    private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);
    private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(allowSSLClientRememberConnectionChkBox);  
    /**
     * Leading spaces indent the version note so it lines up under the check box text above it.
     */
    private JLabel lblAllowSSLClientRememberConnFor118 = new JLabel( "        " + version11_8Text );

    private JPanel pnlFireboxIP = new JPanel();
    private JLabel lblFireboxIP = new JLabel(FIREBOX_IP_DESCR);
    private JLabel lblPrimary = new JLabel(primaryLbl);
    /**
     * Made editable in initialize. The code reads the typed text through the editor component
     * rather than the selected item, so a hand-typed host name counts as well as a listed entry.
     */
    private JComboBox cbxPrimary = new JComboBox();
    private JLabel lblBackup = new JLabel(backupLbl);
    private JComboBox cbxBackup = new JComboBox();
    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
    private JList lstResources = new JList(new DefaultListModel());
    /**
     * Entry field for one allowed resource. Both getIP and getMask must be non-null before
     * addAllowResource accepts it or guiComponentsState enables Add.
     */
    private IPwithSlashTextField txtResource = new IPwithSlashTextField();
    private JButton btnAddResource = new JButton(addBtn);
    private JButton btnRemoveResource = new JButton(removeBtn);
    private JPanel pnlAddressPool = new JPanel();
    private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
    /**
     * Routed pool in slash form. validateRoutedPoolAddr may rewrite it to its network address, and
     * syncValues reduces it again before storing.
     */
    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
    private JLabel lblAuth = new JLabel(authenticationLbl);

    /**
     * Built in uiComponents rather than here, because its option list depends on the property
     * manager's version check. initialize adds listeners to it, so initialize must run after
     * uiComponents.
     */
    private JComboBox cbxAuth;
    private JLabel lblEncryt = new JLabel(encryptionLbl);
    private JComboBox cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));
    private JLabel lblProtocol = new JLabel(dataProtoPortLbl);
    /**
     * Index 0 is TCP and 1 is UDP, matching protocolOptionsInternal. With TCP the configuration
     * port follows the data port and is not editable.
     */
    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    private JLabel lblPort = new JLabel(portLbl);;
    private JLabel lblGap1 = new JLabel(" : ");
    private JLabel lblGap2 = new JLabel(" : ");
    /**
     * Fixed protocol text on the configuration channel row; validateValues checks that port as TCP
     * whatever data protocol is chosen.
     */
    private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());
    /**
     * Data channel port from 1 to 65535, starting at 443. spnConfigPort below has the same range
     * and start.
     */
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
    private JLabel lblConfigProtoPort = new JLabel(configProtoPortLbl);
    private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
    private JLabel lblKeepAlive = new JLabel(keepAliveLbl);
    private JLabel lblKeepAliveItvl = new JLabel(intervalLbl);
    /**
     * Keep-alive interval and timeout are both in seconds. The timeout allows up to 7200 (2 * 60 *
     * 60), and validateValues requires timeout >= 2 * interval.
     */
    private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
    private JLabel lblKeepAliveItvlUnit = new JLabel(secondsLbl);
    private JLabel lblKeepAliveTimeout = new JLabel(timeoutLbl);
    private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 2 * 60 * 60, 1);
    private JLabel lblKeepAliveTimeoutUnit = new JLabel(secondsLbl);
    private JLabel lblDomainName = new JLabel(domainNameLbl);
    private JTextField txtDomainName = new JTextField();
    private JLabel lblDnsServers = new JLabel(dnsServersLbl);
    private IPTextField txtDns1 = new IPTextField();
    private IPTextField txtDns2 = new IPTextField();
    private JLabel lblWinsServers = new JLabel(winsServersLbl);
    private IPTextField txtWins1 = new IPTextField();
    private IPTextField txtWins2 = new IPTextField();
    private JLabel lblRenegDataChannel = new JLabel(renegDataChannelLbl);
    private JLabel lblRenegDataChannelItvl = new JLabel(intervalLbl);
    /**
     * Renegotiation interval in minutes. The upper bound 35791394 keeps the minutes-to-seconds
     * product in syncValues inside int range: 35791394 * 60 = 2147483640, below Integer.MAX_VALUE
     * 2147483647, while 35791395 would overflow.
     */
    private IntSpinner spnRenegDataChannelItvl = new IntSpinner(61, 60, 35791394, 1);
    private JLabel lblRenegDataChannelItvlUnit = new JLabel(minutesLbl);
    
    private JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);
    
    /**
     * Index 0 is routed and index 1 bridge; bridge is offered only outside drop-in and bridge
     * configurations. syncValues maps index 1 to network mode 2 and index 0 to mode 1.
     */
    private JComboBox cbxNetwMode = new JComboBox();
    /**
     * CardLayout holder. guiComponentsState switches its two cards by the names given in
     * uiComponents.
     */
    private JPanel pnlCardCont = new JPanel();
    private JPanel pnlRoutedPoolConfig = new JPanel();
    private JPanel pnlBridgePoolConfig = new JPanel();
    
    private JLabel lblBridgeAddressPool = new JLabel(ADDR_POOL_BRIDGE_DESCR);
    
    private JLabel lblBridgeToIntf = new JLabel(brigdeToIntfLbl);
    private JLabel lblStartAddress = new JLabel(startAddressLbl);
    private JLabel lblEndAddress = new JLabel(endAddressLbl);
    private JComboBox cbxBridgeIntfs = new JComboBox();
    private IPTextField txtStartAddress = new IPTextField();
    private IPTextField txtEndAddress = new IPTextField();
    private JLabel lblNetworkingDescr = new JLabel(networkingDescrLbl);
    private JPanel pnlRoutes = new JPanel();
    private JLabel lblAuthServersDescr = new JLabel(authServersDescrLbl);
    private JScrollPane scpAuthServersTable = new JScrollPane();
    private JTable tblAuthServers = new JTable();
    private JButton btnConfigure = new JButton(configureBtn);
    private JButton btnDefault = new JButton(makeDefaultBtn);
    
    private JLabel lblUsrgrp = new JLabel(usersAndGroupsLbl);
    private JButton btnUsrgrpAdd = new JButton(usrgrpAddBtn);
    private JButton btnUsrgrpRemove = new JButton(usrgrpRemoveBtn);
    private JLabel lblUsrgrpType = new JLabel(usrgrpTypeLbl);
    private JTextField txtUsrgrp = new JTextField();
    private JRadioButton rdbUsrGrpTypeGroup = new JRadioButton(groupTxt);
    private JRadioButton rdbUsrGrpTypeUser = new JRadioButton(userTxt);
    private JLabel lblAuthServer = new JLabel(authServerLbl);
    private JComboBox cbxGrpUserAuthServer = new JComboBox();
    private JLabel lblGrpUserName = new JLabel(nameLbl);

    private JScrollPane scpUsersGroups = new JScrollPane();
    /**
     * A PoliciesTable over this class's TableModel. Sorting through it ends in
     * TableModel.doColumnSort, which reorders usersGroups itself.
     */
    private JTable tblUsersGroups = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());
    /**
     * Result of the compatibility check made in the constructor. It decides where the
     * force-authentication box sits and whether it depends on auto-reconnect.
     */
    private Boolean show_v11_9_NewUI;

    /**
     * Constructor
     * 
     * @param propManager property manager of the edited configuration
     */
    public SslVpnConfigMainPane(IPropertyManager propManager) {
    	
    	try {

            this.propManager = propManager;

            // The compatibility check gets a one-element version list. Its Boolean result must not
            // be null, because uiComponents and guiComponentsState unbox it.
            ArrayList<String> list = new ArrayList<String>();
            list.add("11.4");
            this.show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(list, propManager);
            Assert.isTrue( show_v11_9_NewUI != null );
    		
    		// The order matters. initData fills clonedObj and the side lists; uiComponents creates
    		// cbxAuth and the tabs; initialize needs extIpList, ddnsDomainList and cbxAuth for
    		// models and listeners. populateValues needs the mode model from initialize to know
    		// whether bridge can be chosen, and initializeState then sets enablement.
    		this.initData();
    		
    		this.uiComponents();
    		
            this.initialize();
            
            this.populateValues();
            
            this.initializeState();
            
            // Adds 35 pixels to each base dimension, so the defaults of 600 by 545 become 635 by
            // 580.
            this.setPreferredSize(new Dimension(this.ROOT_PANE_WIDTH + 35, this.ROOT_PANE_HEIGHT + 35));

            // Set last, so item listeners fired by populateValues did nothing; from here on user
            // changes refresh the pane.
            this.doneInit = true;
            
    	}
    	catch (Throwable e) {
    		// A failure leaves a partly built pane and is only printed and logged. doneInit then
    		// stays false, so the listeners that test it keep doing nothing.
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    	}
    }

	/**
	 * Enables or disables the editable widgets as one block. It ignores the activate box and the
	 * finer rules of guiComponentsState, which recomputes them when next called.
	 */
	@Override
	public void setGUIEnabled(boolean isEnabled) {
		ckbActivate.setEnabled(isEnabled);

		cbxPrimary.setEnabled(isEnabled);
		cbxBackup.setEnabled(isEnabled);
		ckbForceAllTraffic.setEnabled(isEnabled);
		rdbFireboxDefaultRoutes.setEnabled(isEnabled);
		rdbSpecifyResources.setEnabled(isEnabled);
		lstResources.setEnabled(isEnabled);
		txtResource.setEnabled(isEnabled);
		btnAddResource.setEnabled(isEnabled);
		btnRemoveResource.setEnabled(isEnabled);
		txtAddressPool.setEnabled(isEnabled);
		cbxNetwMode.setEnabled(isEnabled);
		UIUtils.setLabelState(lblAddressPool, isEnabled);
		UIUtils.setLabelState(lblBridgeAddressPool, isEnabled);
		UIUtils.setLabelState(lblNetworkingDescr, isEnabled);
		lblBridgeToIntf.setEnabled(isEnabled);
		lblStartAddress.setEnabled(isEnabled);
		lblEndAddress.setEnabled(isEnabled);
		cbxBridgeIntfs.setEnabled(isEnabled);
		txtStartAddress.setEnabled(isEnabled);
		txtEndAddress.setEnabled(isEnabled);

		cbxAuth.setEnabled(isEnabled);
		cbxEncryt.setEnabled(isEnabled);
		cbxProto.setEnabled(isEnabled);
		spnPort.setEnabled(isEnabled);
		spnConfigPort.setEnabled(isEnabled);
		spnKeepAliveItvl.setEnabled(isEnabled);
		spnKeepAliveTimeout.setEnabled(isEnabled);
		spnRenegDataChannelItvl.setEnabled(isEnabled);
		txtDomainName.setEnabled(isEnabled);
		txtDns1.setEnabled(isEnabled);
		txtDns2.setEnabled(isEnabled);
		txtWins1.setEnabled(isEnabled);
		txtWins2.setEnabled(isEnabled);
		btnRestoreDefaults.setEnabled(isEnabled);

		UIUtils.setLabelState(lblAuthServersDescr, isEnabled);
		btnConfigure.setEnabled(isEnabled);
		btnDefault.setEnabled(isEnabled);
		ckbAllowReconnect.setEnabled(isEnabled);
		ckbForceAuthWhenLostConn.setEnabled(isEnabled);
		ckbAllowSSLClientRememberConn.setEnabled(isEnabled);
		lblAllowSSLClientRememberConnFor118.setEnabled(isEnabled);

		// Users and groups tab
		btnUsrgrpAdd.setEnabled(isEnabled);
		btnUsrgrpRemove.setEnabled(isEnabled);
		lblUsrgrpType.setEnabled(isEnabled);
		txtUsrgrp.setEnabled(isEnabled);
		rdbUsrGrpTypeGroup.setEnabled(isEnabled);
		rdbUsrGrpTypeUser.setEnabled(isEnabled);
		lblAuthServer.setEnabled(isEnabled);
		cbxGrpUserAuthServer.setEnabled(isEnabled);
		lblGrpUserName.setEnabled(isEnabled);
		UIUtils.setLabelState(lblUsrgrp, isEnabled);
		tblUsersGroups.setEnabled(isEnabled);
	}

	/**
	 * Retrieves the data for the SSL-VPN properties from the property manager
	 * and initializes internal data structures.
	 */
	private void initData() {
		// Edits are made on the result of clone(), and ok later hands that object to putProp.
		// Until then the object held by the property manager is the one other code sees.
		SslVpnObj sslvpn = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");//$NON-NLS-1$ //$NON-NLS-2$
		if (sslvpn != null) {
			clonedObj = (SslVpnObj) sslvpn.clone();
		} else {
			// No stored object exists, so a new one is created and the default network mode is
			// picked from the model name in the system parameters.
			clonedObj = new SslVpnObj("SSL-VPN");//$NON-NLS-1$

			// Default network mode depends on the model
			try {
				SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");//$NON-NLS-1$ //$NON-NLS-2$
				String modelName = sysParams.getForModel();

				// Models for which the ModelInfo check is true default to mode 2, which
				// populateValues shows as bridge when that option is offered. Other models default
				// to mode 1 (routed) with the default /24 pool.
				if (ModelInfo.isXEdgeFirebox(modelName)) {
					clonedObj.setNetworkMode(2);
					sslvpnAddressPool = null;
				} else {
					clonedObj.setNetworkMode(1);
					sslvpnAddressPool = new WFSAddrNetIpStr("192.168.113.0/24");//$NON-NLS-1$
				}
			} catch (Throwable e) {
				// A missing system-parameters object ends here with only a log entry, and the new
				// object keeps its own default mode.
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}

		// Same test as isConfiguredByServer: when management networks are stored, the
		// management-tunnel note and Client Members button are shown.
		if (clonedObj.getMgmtNetworks().length > 0) {
			sslHubPanel.setVisible(true);
		} else {
			sslHubPanel.setVisible(false);
		}

		extIpList = ConfigUtils.getAllExternalInterfacesIPs(propManager);
		ddnsDomainList = new ArrayList<String>();
		// Collects each dynamic DNS domain once, skipping null or empty names. Example: services
		// with domains d1, d1 and "" give the list [d1].
		SystemParamsObj paramsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");//$NON-NLS-1$ //$NON-NLS-2$
		if (paramsObj != null) {
			DynamicDnsServiceObj[] ddnsServices = paramsObj.getDynamicDnsServiceObjs();
			for (int i = 0; i < ddnsServices.length; i++) {
				String ddnsDomainName = ddnsServices[i].getDomain();
				if (ddnsDomainName != null && !ddnsDomainName.equals("") && !ddnsDomainList.contains(ddnsDomainName)) {//$NON-NLS-1$
					ddnsDomainList.add(ddnsDomainName);
				}
			}
		}

		// With no stored gateway, at most two licensed primary external IPs are used. Three
		// licensed IPs give a primary and backup from the first two; a single IP gives only a
		// primary.
		if (clonedObj.getGatewayIpDomainAddrs().length == 0) {
			// Default primary and backups gateways
			ArrayList<String> licExternalIPs = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);
			final int NUM = 2;
			for (int i = 0; i < NUM && i < licExternalIPs.size(); i++) {
				clonedObj.addGatewayIpDomainAddr((String) licExternalIPs.get(i));
			}
		}

		// Get Address Pool
		sslvpnAddressPool = null;
		// Only the first stored pool is used, and it replaces any default set above. A null result
		// lets populateValues create the default /24 when routed mode is shown.
		WFSAddr[] pools = clonedObj.getPools();
		if (pools.length > 0) {
			sslvpnAddressPool = pools[0];
		}

		// Multiuser VPN info
		GroupMuvpnInfoObj[] grps = (GroupMuvpnInfoObj[]) propManager
				.getPropList("group-muvpn-info");//$NON-NLS-1$

		// Wrapped in a new ArrayList because Arrays.asList returns a fixed-size view.
		cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(grps));
		// System parameters must exist from here on, because the PPTP lookup below dereferences
		// them.
		Assert.isTrue(paramsObj != null);
		// PPTP users
		PPTPobj pptpObj = paramsObj.getPPTPobj();
		if (pptpObj != null) {
			AddressGroupObj pptpAddrObj = (AddressGroupObj) propManager
					.getProp("address-group", "PPTP-Users_pool");//$NON-NLS-1$ //$NON-NLS-2$
			// The PPTP pool is kept only when PPTP is enabled and its address group exists;
			// otherwise the overlap check sees an empty list.
			if (pptpAddrObj != null && pptpObj.getEnabled()) {
				pptpAddressPool = pptpAddrObj.getAddrStrMembers();
			} else {
				pptpAddressPool = new ArrayList<WFSAddr>();
			}
		}
		L2TPObj l2tpObj = L2TPObj.getL2TPObj(propManager);
		// For enabled L2TP, the pool name read from the L2TP object names the address group whose
		// members are later checked for overlap.
		if (l2tpObj != null && l2tpObj.isEnabled()) {
			String l2tpPool = l2tpObj.getVirtualIpPool();
			AddressGroupObj l2tpAddrObj = (AddressGroupObj) propManager
					.getProp("address-group", l2tpPool);//$NON-NLS-1$
			l2tpAddressPool = l2tpAddrObj.getAddrStrMembers();
		} else {
			l2tpAddressPool = new ArrayList<WFSAddr>();
		}

		// Get licensed SSL-VPN users
		sslvpnLicensedUsers = -1;
		try {
			// A failure leaves -1, meaning unknown, and setLicenseInfo then shows no count.
			sslvpnLicensedUsers = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_SSLVPN_USER);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// If the only domain is "Active Directory", replace it with the
		// first AD domain name, if there is one.
		if (clonedObj.getAuthDomainList().size() == 1) {
			String option = (String) clonedObj.getAuthDomainList().get(0);
			// Get all AD domains
			ArrayList<String> adNames = ConfigUtils.getAllADDomains(propManager);
			if ("Active Directory".equals(option) && adNames.size() > 0) { //$NON-NLS-1$
				clonedObj.clearAuthDomainList();
				clonedObj.addAuthDomain((String) adNames.get(0));
			}
		}
		// Builds the auth server rows from the stored domain list, with stored names first and
		// checked, then the combo of checked servers. The combo must be built after the rows
		// because it reads them.
		prepareAuthServersData(clonedObj.getAuthDomainList());
		refreshAuthServerComboBox();

		// Users-and-groups
		AuthGroupObj authGroup = (AuthGroupObj) propManager.getProp("auth-group",//$NON-NLS-1$
				"SSLVPN-Users");//$NON-NLS-1$
		// Rebuilds the list from the stored group. Membership items become type 2 (group) and user
		// items type 1; other item types are skipped, and an equal name/type/server triple is
		// added only once.
		usersGroups = new ArrayList<TableEntry>();
		if (authGroup != null) {
			AuthGroupObj.Item[] items = authGroup.getItems();
			for (int i = 0; i < items.length; i++) {
				AuthGroupObj.Item item = items[i];
				if (item.getType().equals("Authorized Membership")) {//$NON-NLS-1$
					TableEntry entry = new TableEntry(item.getName(), 2, item.getAuthDomain());
					if (!usersGroups.contains(entry)) {
						usersGroups.add(entry);
					}
				} else if (item.getType().equals("Authorized User")) {//$NON-NLS-1$
					TableEntry entry = new TableEntry(item.getName(), 1, item.getAuthDomain());
					if (!usersGroups.contains(entry)) {
						usersGroups.add(entry);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the user/group server choices: the Any text first, then each checked server in
	 * table order. Example: rows [srvA checked, srvB unchecked, srvC checked] give Any, srvA,
	 * srvC. It installs a new model, so any previous combo selection is reset.
	 */
	private void refreshAuthServerComboBox() {
		authServers.clear();
		authServers.add(anyTxt);
		Iterator<AuthServerEntry> it = this.authServerEntries.iterator();
		while (it.hasNext()) {
			AuthServerEntry entry = it.next();
			if (entry.isSel()) {
				authServers.add(entry.getAuthServer());
			}
		}
		cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel(authServers));
	}

    /**
     * Lays out the header (description, activate box, management-tunnel panel) and the General,
     * Authentication and Advanced tabs. It only builds components: values come from populateValues
     * and enablement from guiComponentsState.
     */
    private void uiComponents() throws Exception {
        this.setLayout(new BorderLayout(0, 5));
        JPanel pnlAbove = new JPanel(new BorderLayout(0, 5));
        this.add(pnlAbove, BorderLayout.NORTH);

        JLabel lbl = new JLabel(DESCR1);
        lbl.setBorder(new EmptyBorder(2, 2, 0, 0));

        pnlAbove.add(lbl, BorderLayout.NORTH);
        JPanel pp = new JPanel(new BorderLayout(0, 0));
        pnlAbove.add(pp, BorderLayout.CENTER);

        pp.add(ckbActivate, BorderLayout.NORTH);
        sslHubPanel.setBorder(new EmptyBorder(0, 20, 0, 0));

        lblMgmtTunnelEnabled.setBorder(new EmptyBorder(0, 0, 0, 10));
        btnClients.setMargin(new Insets(0, 8, 0, 8));
        btnClients.addActionListener(new ActionListener() {

            // Opens the client members dialog owned by this pane's top-level window. It uses the
            // Dialog or the Frame constructor to match the owner's type and centers the dialog on
            // that owner.
            public void actionPerformed(ActionEvent e) {
                Container owner = getTopLevelAncestor();
                SslVpnClientMembersDialog dlg = null;
                if (owner instanceof Dialog) {
                    dlg = new SslVpnClientMembersDialog((Dialog) owner, propManager, true);
                } else if (owner instanceof Frame) {
                    dlg = new SslVpnClientMembersDialog((Frame) owner, propManager, true);
                }
                dlg.snapToCenter(owner);
                dlg.setVisible(true);
            }
        });
        sslHubPanel.add(lblMgmtTunnelEnabled);
        sslHubPanel.add(btnClients);
        pp.add(sslHubPanel, BorderLayout.CENTER);

        // Tabs are General, Authentication and Advanced. validateValues selects them by panel, not
        // by index, so reordering the tabs does not affect validation.
        tbpCont.add(pnlGeneral, generalTabLbl);
        tbpCont.add(pnlAuthentication, authenticationTabLbl);
        tbpCont.add(pnlAdvanced, advancedTabLbl);

        this.add(tbpCont, BorderLayout.CENTER);
        VerticalFlowLayout vflxx = null;

        // General Tab

        /*----------------- <general tab> --------------------*/

        pnlGeneral.setBorder(new EmptyBorder(7, 12, 5, 11));
        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(2);
        vflxx.setVerticalFill(false);
        pnlGeneral.setLayout(vflxx);
        // firebox IP addresses:
        CompoundBorder border2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), fireboxIPAddressesBorderTitle), BorderFactory.createEmptyBorder(0, 6, 4, 5));
        pnlFireboxIP.setBorder(border2);
        pnlGeneral.add(pnlFireboxIP);
        pnlFireboxIP.setLayout(new BorderLayout(0, 6));
        pnlFireboxIP.add(lblFireboxIP, BorderLayout.NORTH);
        JPanel pp1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlFireboxIP.add(pp1, BorderLayout.CENTER);
        pp1.add(lblPrimary);
        pp1.add(Box.createHorizontalStrut(7));
        pp1.add(cbxPrimary);
        pp1.add(Box.createHorizontalStrut(15));
        pp1.add(lblBackup);
        pp1.add(Box.createHorizontalStrut(7));
        pp1.add(cbxBackup);
        // Both gateway combos get a fixed width of 140 pixels and keep their natural height.
        Dimension dim = cbxPrimary.getPreferredSize();
        cbxPrimary.setPreferredSize(new Dimension(140, dim.height));
        cbxBackup.setPreferredSize(new Dimension(140, dim.height));

        // address pool:
        CompoundBorder border1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), ipAddressPoolBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        pnlAddressPool.setBorder(border1);
        pnlGeneral.add(pnlAddressPool);
        pnlAddressPool.setLayout(new BorderLayout(0, 11));
        JPanel pnlSub1 = new JPanel(new BorderLayout(0, 5));
        pnlAddressPool.add(pnlSub1, BorderLayout.NORTH);

        pnlSub1.add(lblNetworkingDescr, BorderLayout.NORTH);
        // modify cbxNetwMode's appearance:
        pp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pp.add(cbxNetwMode);
        pnlSub1.add(pp, BorderLayout.CENTER);

        // The mode combo is widened to 230 pixels at its natural height so both entries fit.
        dim = cbxNetwMode.getPreferredSize();
        cbxNetwMode.setPreferredSize(new Dimension(230, dim.height));

        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(0);
        vflxx.setVerticalFill(true);
        JPanel ppL = new JPanel(vflxx);
        pnlSub1.add(ppL, BorderLayout.SOUTH);
        ppL.add(ckbForceAllTraffic);

        // pnlRoutes is replaced by a new panel here. guiComponentsState hides it in bridge mode,
        // since the force-all and route choices apply only to routed traffic.
        pnlRoutes = new JPanel(new BorderLayout(0, 0));
        ppL.add(pnlRoutes);
        pnlRoutes.setBorder(new EmptyBorder(0, 15, 0, 0));
        pnlRoutes.add(rdbFireboxDefaultRoutes, BorderLayout.NORTH);
        pnlRoutes.add(rdbSpecifyResources, BorderLayout.WEST);
        JPanel ppLL = new JPanel(new BorderLayout(0, 4));
        ppLL.setBorder(new EmptyBorder(0, 25, 0, 0));
        pnlRoutes.add(ppLL, BorderLayout.SOUTH);

        // The allowed resources list scrolls in a 270 by 50 pixel area.
        JScrollPane scp = new JScrollPane();
        scp.setPreferredSize(new Dimension(270, 50));
        scp.getViewport().add(lstResources);
        ppLL.add(scp, BorderLayout.CENTER);

        // The Add and Remove buttons lose 2 pixels of height so they sit level with the entry
        // field.
        Dimension d1 = btnAddResource.getPreferredSize();
        btnAddResource.setPreferredSize(new Dimension(d1.width, d1.height - 2));
        d1 = btnRemoveResource.getPreferredSize();
        btnRemoveResource.setPreferredSize(new Dimension(d1.width, d1.height - 2));

        pp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ppLL.add(pp, BorderLayout.SOUTH);
        d1 = txtResource.getPreferredSize();
        txtResource.setPreferredSize(new Dimension(155, d1.height));
        pp.add(txtResource);
        pp.add(Box.createHorizontalStrut(10));
        pp.add(btnAddResource);
        pp.add(Box.createHorizontalStrut(5));
        pp.add(btnRemoveResource);

        // The two cards are named after their panels; guiComponentsState shows them by these exact
        // strings.
        pnlCardCont.setLayout(new CardLayout());
        pnlAddressPool.add(pnlCardCont, BorderLayout.CENTER);
        pnlCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));
        pnlCardCont.add(pnlRoutedPoolConfig, "pnlRoutedPoolConfig"); //$NON-NLS-1$
        pnlCardCont.add(pnlBridgePoolConfig, "pnlBridgePoolConfig"); //$NON-NLS-1$

        // routed pool

        CompoundBorder border5 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), virtualIpAddrPoolBorderTitle), BorderFactory.createEmptyBorder(0, 6, 0, 5));
        pnlRoutedPoolConfig.setBorder(border5);
        // Reuses vflxx from the ppL panel and then sets its vertical gap to 2. Both panels
        // therefore share one layout object and that gap.
        pnlRoutedPoolConfig.setLayout(vflxx);
        vflxx.setVgap(2);
        pnlRoutedPoolConfig.add(lblAddressPool);
        d1 = txtAddressPool.getPreferredSize();
        txtAddressPool.setPreferredSize(new Dimension(155, d1.height));

        pp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlRoutedPoolConfig.add(pp);
        pp.add(txtAddressPool);

        // bridge pool

        pnlBridgePoolConfig.setLayout(new BorderLayout(0, 5));
        pnlBridgePoolConfig.add(lblBridgeAddressPool, BorderLayout.NORTH);
        JPanel ppc = new JPanel(new SpringLayout());
        pnlBridgePoolConfig.add(ppc, BorderLayout.WEST);

        // The three labels get the width of the widest one and right alignment. The fields then
        // start in one column whatever the length of the translated texts.
        JLabel[] labels = new JLabel[] { lblBridgeToIntf, lblStartAddress, lblEndAddress };
        int ww = 1;
        for (JLabel ll : labels) {
            ww = Math.max(ww, ll.getPreferredSize().width);
        }
        for (JLabel ll : labels) {
            ll.setPreferredSize(new Dimension(ww, ll.getPreferredSize().height));
            ll.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        // Fields get a fixed preferred and maximum width of 190 pixels, so the spring grid does
        // not stretch them.
        JComponent[] ccs = new JComponent[] { cbxBridgeIntfs, txtStartAddress, txtEndAddress };
        for (JComponent cc : ccs) {
            Dimension d = cc.getPreferredSize();
            Dimension dd = new Dimension(190, d.height);
            cc.setPreferredSize(dd);
            cc.setMaximumSize(dd);
        }

        // Each row is label, field, 1-pixel strut and glue. The twelve components fill the 3-row
        // by 4-column grid built below, with 11 pixels between columns and 3 between rows.
        ppc.add(lblBridgeToIntf);
        ppc.add(cbxBridgeIntfs);
        ppc.add(Box.createHorizontalStrut(1));
        ppc.add(Box.createHorizontalGlue());

        ppc.add(lblStartAddress);
        ppc.add(txtStartAddress);
        ppc.add(Box.createHorizontalStrut(1));
        ppc.add(Box.createHorizontalGlue());

        ppc.add(lblEndAddress);
        ppc.add(txtEndAddress);
        ppc.add(Box.createHorizontalStrut(1));
        ppc.add(Box.createHorizontalGlue());

        SpringUtilities.makeCompactGrid(ppc, 3, 4, 0, 0, 11, 3);

        /*----------------- </general tab> --------------------*/

        // Authentication tab

        /*----------------- <auth tab> --------------------*/

        pnlAuthentication.setBorder(new EmptyBorder(7, 12, 11, 11));
        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(2);
        vflxx.setVerticalFill(false);
        pnlAuthentication.setLayout(vflxx);
        // authentication server settings:

        CompoundBorder border3 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), authenticationServerSettingsBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        pnlAuthServer.setBorder(border3);
        pnlAuthentication.add(pnlAuthServer);

        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(2);
        vflxx.setVerticalFill(false);
        pnlAuthServer.setLayout(vflxx);

        JPanel pnlA1 = new JPanel(new BorderLayout(5, 5));
        pnlAuthServer.add(pnlA1);
        pnlA1.setBorder(new EmptyBorder(0, 0, 0, 75));
        pnlA1.add(lblAuthServersDescr, BorderLayout.NORTH);

        // Configure and Make Default are stacked in a one-column grid to the right of the auth
        // server table.
        UIUtils.smallButton(btnConfigure);
        UIUtils.smallButton(btnDefault);
        JPanel pppp = new JPanel(new GridLayout(0, 1, 0, 3));
        pppp.add(btnConfigure);
        pppp.add(btnDefault);

        JPanel pnlX01 = new JPanel(new BorderLayout());
        pnlX01.add(pppp, BorderLayout.NORTH);
        pnlA1.add(pnlX01, BorderLayout.EAST);

        setUpAuthServersTable();
        scpAuthServersTable.getViewport().add(tblAuthServers, null);
        // A width of 1 lets the BorderLayout stretch the table sideways, while 110 pixels fixes
        // its height.
        scpAuthServersTable.setPreferredSize(new Dimension(1, 110));
        pnlA1.add(scpAuthServersTable, BorderLayout.CENTER);

        // ppz takes the shared vflxx layout in place of the BorderLayout it was built with. pppppz
        // indents the force-auth box 15 pixels under the auto-reconnect box.
        JPanel ppz = new JPanel(new BorderLayout(0, 0));
        ppz.setLayout(vflxx);
        ppz.add(ckbAllowReconnect, BorderLayout.NORTH);
        JPanel pppppz = new JPanel(new BorderLayout(0, 0));
        pppppz.setBorder(new EmptyBorder(0, 15, 0, 0));
        pppppz.add(ckbForceAuthWhenLostConn, BorderLayout.NORTH);
        ppz.add(pppppz);

        // In the older UI, the force-auth box is moved from pppppz into bx, because Swing removes
        // a component from its old parent when it is added elsewhere. Only bx is then placed in
        // the pane, so ppz and its auto-reconnect box are not shown.
        Box bx = Box.createVerticalBox();

        // without the new UI the force-auth check box moves into the box
        if (!show_v11_9_NewUI) {
            bx.add(ckbForceAuthWhenLostConn);
        }

        // The remember-password box and its version note are added only when is114Mode() reports
        // true.
        if (((VPMPropertyManager) propManager).is114Mode()) {
            bx.add(ckbAllowSSLClientRememberConn);
            bx.add(lblAllowSSLClientRememberConnFor118);
        }

        if (show_v11_9_NewUI) {
            ppz.add(bx, BorderLayout.SOUTH);
            pnlA1.add(ppz, BorderLayout.SOUTH);
        } else {
            pnlA1.add(bx, BorderLayout.SOUTH);
        }

        pnlAuthServer.add(Box.createVerticalStrut(20));

        // user/group settings:

        JPanel pnlU1 = new JPanel(new BorderLayout(5, 5));
        pnlAuthServer.add(pnlU1);
        UIUtils.smallButton(btnUsrgrpAdd);
        UIUtils.smallButton(btnUsrgrpRemove);
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(rdbUsrGrpTypeGroup);
        bgroup.add(rdbUsrGrpTypeUser);

        // A width of 1 and a height of 235 let the users table stretch sideways at a fixed height.
        pnlU1.setPreferredSize(new Dimension(1, 235));
        pnlU1.add(lblUsrgrp, BorderLayout.NORTH);
        JPanel pnlX = new JPanel(new BorderLayout());
        pnlX.add(btnUsrgrpRemove, BorderLayout.NORTH);
        pnlU1.add(pnlX, BorderLayout.EAST);

        scpUsersGroups.getViewport().setBackground(Color.white);
        scpUsersGroups.getViewport().add(tblUsersGroups, null);
        pnlU1.add(scpUsersGroups, BorderLayout.CENTER);

        JPanel pnlY = new JPanel(new BorderLayout(0, 3));
        pnlU1.add(pnlY, BorderLayout.SOUTH);

        JPanel ppp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlY.add(ppp, BorderLayout.NORTH);
        ppp.add(lblUsrgrpType);
        ppp.add(Box.createHorizontalStrut(5));
        ppp.add(rdbUsrGrpTypeGroup);
        ppp.add(rdbUsrGrpTypeUser);
        ppp.add(Box.createHorizontalStrut(95));
        ppp.add(btnUsrgrpAdd);

        dim = txtUsrgrp.getPreferredSize();
        txtUsrgrp.setPreferredSize(new Dimension(165, dim.height));
        ppp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlY.add(ppp, BorderLayout.WEST);
        ppp.add(lblGrpUserName);
        ppp.add(Box.createHorizontalStrut(5));
        ppp.add(txtUsrgrp);

        dim = cbxGrpUserAuthServer.getPreferredSize();
        cbxGrpUserAuthServer.setPreferredSize(new Dimension(165, dim.height));
        ppp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlY.add(ppp, BorderLayout.SOUTH);
        ppp.add(lblAuthServer);
        ppp.add(Box.createHorizontalStrut(5));
        ppp.add(cbxGrpUserAuthServer);
        // Same equal-width, right-aligned label treatment as on the General tab, so the type
        // radios, name field and server combo start in one column.
        labels = new JLabel[] { lblUsrgrpType, lblGrpUserName, lblAuthServer };
        ww = 1;
        for (JLabel ll : labels) {
            ww = Math.max(ww, ll.getPreferredSize().width);
        }
        for (JLabel ll : labels) {
            ll.setPreferredSize(new Dimension(ww, ll.getPreferredSize().height));
            ll.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        /*----------------- </auth tab> --------------------*/

        // Advanced tab

        pnlAdvanced.setBorder(new EmptyBorder(12, 12, 11, 11));
        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(7);
        vflxx.setVerticalFill(false);
        pnlAdvanced.setLayout(vflxx);

        // Older configurations get the five-entry hash list with plain SHA, and others get the
        // four-entry list. authToIndex and indexToAuth use the same test, which keeps the indices
        // matched.
        if (ConfigUtils.isBelowVersion119(propManager)) {
            cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions));
        } else {
            cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions119));
        }

        JPanel pnlEG = new JPanel(new SpringLayout());
        pnlAdvanced.add(pnlEG);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p7 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // The protocol combo, TCP label and all spinners are set to 75 pixels so that rows p3 to
        // p7 line up.
        for (JComponent ccc : new JComponent[] { cbxProto, lblTCP, spnPort, spnConfigPort, spnKeepAliveItvl, spnKeepAliveTimeout,
            spnRenegDataChannelItvl }) {
            dim = ccc.getPreferredSize();
            ccc.setPreferredSize(new Dimension(75, dim.height));
        }
        // The interval and timeout labels share the widest width so their spinners start in one
        // column.
        dim = lblKeepAliveItvl.getPreferredSize();
        ww = Math.max(Math.max(dim.width, lblKeepAliveTimeout.getPreferredSize().width), lblRenegDataChannelItvl
                .getPreferredSize().width);
        lblKeepAliveItvl.setPreferredSize(new Dimension(ww, dim.height));
        lblKeepAliveTimeout.setPreferredSize(new Dimension(ww, dim.height));
        lblRenegDataChannelItvl.setPreferredSize(new Dimension(ww, dim.height));

        p1.add(cbxAuth);
        p2.add(cbxEncryt);

        p3.add(cbxProto);
        p3.add(Box.createHorizontalStrut(20));
        p3.add(lblGap1);
        p3.add(Box.createHorizontalStrut(11));
        p3.add(spnPort);

        p4.add(lblTCP);
        p4.add(Box.createHorizontalStrut(20));
        p4.add(lblGap2);
        p4.add(Box.createHorizontalStrut(11));
        p4.add(spnConfigPort);

        p5.add(lblKeepAliveItvl);
        p5.add(Box.createHorizontalStrut(11));
        p5.add(spnKeepAliveItvl);
        p5.add(Box.createHorizontalStrut(11));
        p5.add(lblKeepAliveItvlUnit);
        p6.add(lblKeepAliveTimeout);
        p6.add(Box.createHorizontalStrut(11));
        p6.add(spnKeepAliveTimeout);
        p6.add(Box.createHorizontalStrut(11));
        p6.add(lblKeepAliveTimeoutUnit);
        p7.add(lblRenegDataChannelItvl);
        p7.add(Box.createHorizontalStrut(11));
        p7.add(spnRenegDataChannelItvl);
        p7.add(Box.createHorizontalStrut(11));
        p7.add(lblRenegDataChannelItvlUnit);

        // Widens the hash and cipher combos to the widest of the port and keep-alive rows so the
        // right edges align. The rows must be filled before their preferred widths are read.
        ww = Math.max(Math.max(p3.getPreferredSize().width, p5.getPreferredSize().width), p6.getPreferredSize().width);
        dim = cbxAuth.getPreferredSize();
        cbxAuth.setPreferredSize(new Dimension(ww, dim.height));
        dim = cbxEncryt.getPreferredSize();
        cbxEncryt.setPreferredSize(new Dimension(ww, dim.height));

        // Seven rows of label, row panel and glue fill the 7-by-3 grid. The timeout row uses a
        // 1-pixel strut as its label, so it sits under the keep-alive label.
        pnlEG.add(lblAuth);
        pnlEG.add(p1);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblEncryt);
        pnlEG.add(p2);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblProtocol);
        pnlEG.add(p3);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblConfigProtoPort);
        pnlEG.add(p4);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblKeepAlive);
        pnlEG.add(p5);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(Box.createHorizontalStrut(1));
        pnlEG.add(p6);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblRenegDataChannel);
        pnlEG.add(p7);
        pnlEG.add(Box.createHorizontalGlue());

        SpringUtilities.makeCompactGrid(pnlEG, 7, 3, 0, 0, 11, 5);

        pnlAdvanced.add(Box.createVerticalStrut(9));

        JPanel pnlAdvX = new JPanel(new SpringLayout());
        pnlAdvanced.add(pnlAdvX);
        pnlAdvX.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), dnsAndWINSServersBorderTitle), BorderFactory.createEmptyBorder(6, 6, 7, 5)));

        JPanel p8 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p9 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p10 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        for (JTextField cc : new JTextField[] { txtDns1, txtDns2, txtWins1, txtWins2 }) {
            dim = cc.getPreferredSize();
            cc.setPreferredSize(new Dimension(125, dim.height));
        }

        p8.add(txtDomainName);
        p9.add(txtDns1);
        p9.add(Box.createHorizontalStrut(15));
        p9.add(txtDns2);
        p10.add(txtWins1);
        p10.add(Box.createHorizontalStrut(15));
        p10.add(txtWins2);

        // The domain field is as wide as the wider of the DNS and WINS rows, so all three end at
        // the same edge.
        ww = Math.max(p9.getPreferredSize().width, p10.getPreferredSize().width);
        dim = txtDomainName.getPreferredSize();
        txtDomainName.setPreferredSize(new Dimension(ww, dim.height));

        pnlAdvX.add(lblDomainName);
        pnlAdvX.add(p8);
        pnlAdvX.add(Box.createHorizontalGlue());

        pnlAdvX.add(lblDnsServers);
        pnlAdvX.add(p9);
        pnlAdvX.add(Box.createHorizontalGlue());

        pnlAdvX.add(lblWinsServers);
        pnlAdvX.add(p10);
        pnlAdvX.add(Box.createHorizontalGlue());

        SpringUtilities.makeCompactGrid(pnlAdvX, 3, 3, 0, 0, 11, 5);

        pnlAdvanced.add(Box.createVerticalStrut(20));

        JPanel pnlZZ = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        pnlAdvanced.add(pnlZZ);
        pnlZZ.add(btnRestoreDefaults);

        /*----------------- </advanced tab> --------------------*/

    }

		
		/**
		 * Attaches models and listeners once the widgets exist. It reads extIpList and
		 * ddnsDomainList from initData and cbxAuth from uiComponents, so it must run after both;
		 * values come later from populateValues.
		 */
		private void initialize()
		{
				btnConfigure.setMnemonic(configureBtnMne);
				// Shows the servers collected by refreshAuthServerComboBox during initData.
				cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel<String>(authServers));
				
				cbxPrimary.setEditable(true);
				cbxBackup.setEditable(true);

				// Choices are an empty first entry, then the external IPs, then DDNS domains not
				// already present. Example: IPs [a, b] and domains [b, d] give ["", a, b, d]. Only
				// the clone changes, so extIpList stays as loaded.
				ArrayList<String> gwIpDomain = (ArrayList<String>)extIpList.clone();
				gwIpDomain.add(0,"");

				for (String ag : ddnsDomainList)
				{
						if (!gwIpDomain.contains(ag))
								gwIpDomain.add(ag);
				}

				cbxPrimary.setModel(new DefaultComboBoxModel(gwIpDomain.toArray()));
				cbxBackup .setModel(new DefaultComboBoxModel(gwIpDomain.toArray()));


        // Makes the two route radios exclusive. populateValues later replaces this default from
        // getUseFireboxRoutes.
        ButtonGroup grp = new ButtonGroup();
				grp.add(rdbFireboxDefaultRoutes);
				grp.add(rdbSpecifyResources);
        rdbFireboxDefaultRoutes.setSelected(true);
				
        final boolean noBridgeInterface;

        // In drop-in or bridge configurations only routed mode is offered. The combo then has one
        // entry, and populateValues cannot select bridge.
        if (ConfigUtils.isDropInMode(propManager) || ConfigUtils.isBridgeMode(propManager))
        {
            String[] netModeList = new String[]{routedModeLbl};
            cbxNetwMode.setModel(new DefaultComboBoxModel(netModeList));
        }
        else
        {
            String[] netModeList = new String[]{routedModeLbl, bridgeModeLbl };
            cbxNetwMode.setModel(new DefaultComboBoxModel(netModeList));
        }
				
        ArrayList<InterfaceObj> trustedIntfs = null;
        Object[] array = null;

        // check firebox version
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
        // When the access point support check is true, the bridge combo lists bridge interfaces,
        // and choosing bridge with none configured opens the network dialog. Otherwise the combo
        // lists enabled trusted or optional interfaces.
        if (supportAP11v9)
        {
            trustedIntfs = ConfigUtils.getBridgeInterfaces(propManager);
            // Fixed when the listener is built. It does not change after the network dialog adds a
            // bridge, so the notice and dialog return on each later switch to bridge mode.
            noBridgeInterface = (trustedIntfs.size() == 0);
            cbxNetwMode.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    // Reacts only when the bridge entry becomes selected and no bridge interface
                    // existed at setup.
                    if (e.getStateChange() == ItemEvent.SELECTED && bridgeModeLbl.equals(e.getItem()) && noBridgeInterface)
                    {
                        Container parent = getTopLevelAncestor();

                        UtilDialog.info(parent, noBridgeInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                        NetworkPropDialog networkPropDialog = null;
                        if (parent instanceof Dialog){
                            networkPropDialog = new NetworkPropDialog((Dialog)parent, propManager, true);
                        }
                        else if (parent instanceof Frame){
                            networkPropDialog = new NetworkPropDialog((Frame)parent, propManager, true);
                        }

                        networkPropDialog.snapToCenter(parent);
                        networkPropDialog.setVisible(true);

                        // After OK, the bridge interfaces are reloaded; the combo keeps its old
                        // model while there are still none.
                        if (networkPropDialog.getReturnCode() == JOptionPane.OK_OPTION)
                        {
                            ArrayList<InterfaceObj> bridgeInterfaces = ConfigUtils.getBridgeInterfaces(propManager);
                            if (bridgeInterfaces.size() > 0)
                                cbxBridgeIntfs.setModel(new DefaultComboBoxModel(bridgeInterfaces.toArray(new InterfaceObj[0])));
                        }
                    }
                }
            });
        }
        else
        {
            trustedIntfs = getTrustedOptionalInterfacesObjs(propManager);
        }

        // Installs the chosen interface list; populateValues selects the stored bridge interface
        // from it.
        array = trustedIntfs.toArray(new InterfaceObj[0]);
        cbxBridgeIntfs.setModel(new DefaultComboBoxModel(array));

        
		// The item listener refreshes enablement on every change of the box, programmatic or not.
		// The action listener below runs only for user clicks and adds the confirmations.
		ckbActivate.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					ckbActivate_itemStateChanged(e);
				}
			}
		);

        ckbActivate.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e)
              {
                  try {

                    // Unchecking asks for confirmation. Answering no checks the box again, which
                    // fires the item listener once more.
                    if(!ckbActivate.isSelected())
                    {
                        Object[] params = new Object[]{"SSLVPN-Users"};
                        String message = MessageFormat.format(disablingMobileVPNWithSSLWillDisassociateMsg,params);
                        int c = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                        if(c == JOptionPane.YES_OPTION)
                        {
                            ckbActivate.setSelected(false);
                        }
                        else
                        {
                            ckbActivate.setSelected(true);
                        }
                    }
                      else if (ConfigUtils.hasStaticExternalInterface(propManager))
                      {
                          // Activation needs a static external interface. If no server is checked,
                          // the row of the fallback server (the name syncValues writes when none
                          // is checked) is checked when present, so validation finds one.
                          boolean selected = false;
                          for(Iterator<AuthServerEntry> itr = authServerEntries.iterator(); itr.hasNext(); )
                          {
                              AuthServerEntry ase = itr.next();
                              if(ase.isSel())
                              {
                                  selected = true;
                                  break;
                              }
                          }

                          if (!selected)
                          {
                              for (AuthServerEntry ase : authServerEntries)
                              {
                                  if (ase.getAuthServer().equals("Firebox-DB"))
                                  {
                                      ase.setSel(true);
                                      break;
                                  }
                              }
                          }

                          // Runs only after construction and only with an empty list. It adds the
                          // default SSLVPN-Users group (type 2, any server), so a first activation
                          // starts with a valid user list.
                          if (doneInit && usersGroups.size() == 0)
                          {
                              usersGroups.add(new TableEntry( "SSLVPN-Users", 2, "" ));
                              tblAuthServers.revalidate();
                              tblAuthServers.repaint();
      
                              tblUsersGroups.revalidate();
                              tblUsersGroups.repaint();

                              guiComponentsState();
                          }
                      }
                      else
                      {
                          // Without a static external interface, activation is refused: the box is
                          // unchecked again and a warning is shown.
                          ckbActivate.setSelected(false);
                          UtilDialog.warn(getTopLevelAncestor(),couldntActivateMobileVPNWithSSLMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                      }

                      // Refreshes once more with a null event, which works because the handler
                      // ignores its argument.
                      ckbActivate_itemStateChanged(null);

                  } catch (Exception ex) {
                      ex.printStackTrace();
                      logger.error(ex.getMessage(), ex);
                  }
              }
          });

		ckbForceAllTraffic.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					try
					{
						// Ignored during construction. Afterwards the route widgets follow the
						// force-all-traffic state.
						if (!doneInit)
							return;

                        guiComponentsState();
                        fireContentStatus(getContentState());
					}
                    catch(Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(),ex);
                    }
				}
			}
		);

		txtResource.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				addAllowResource();
			}
		});

		// Re-evaluates Add button enablement on each insert or removal. changedUpdate reports
		// attribute changes only, so it is ignored.
		DocumentListener dl2 = new DocumentListener()
        {
            public void changedUpdate ( DocumentEvent e ) {}
            public void insertUpdate  ( DocumentEvent e ) { guiComponentsState();  }
            public void removeUpdate  ( DocumentEvent e ) { guiComponentsState();  }
        };
        txtResource.getDocument().addDocumentListener(dl2);

		btnAddResource.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				addAllowResource();
			}
		});

		btnRemoveResource.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				removeSelectedAllowedResources();
			}
		});

		lstResources.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged( ListSelectionEvent ev )
				{
					// Skips events while the selection is still being adjusted, so the pane
					// refreshes once when the selection settles.
					if (ev.getValueIsAdjusting())
						return;

					guiComponentsState();
				}
			}
		);

		// Pressing Delete in the list removes the selected resources, the same as the Remove
		// button.
		lstResources.addKeyListener(
			new KeyAdapter()
			{
				public void keyReleased(KeyEvent ev)
				{
                    try
                    {
                        int keyCode = ev.getKeyCode();
                        switch(keyCode)
                        {
                            case KeyEvent.VK_DELETE:
                            {
                                removeSelectedAllowedResources();
                                break;
                            }
                            default:
                                break;
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(),ex);
                    }
                }
			}
		);

		DocumentListener dl = new DocumentListener()
        {
            public void changedUpdate ( DocumentEvent e ) {}
            public void insertUpdate  ( DocumentEvent e ) { guiComponentsState();  }
            public void removeUpdate  ( DocumentEvent e ) { guiComponentsState();  }
        };
        txtAddressPool.getDocument().addDocumentListener(dl);
		
		// Shared by the route radios and the hash, cipher, protocol and mode combos. Only SELECTED
		// events count, so a switch that deselects one item and selects another refreshes once.
		ItemListener il = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				try
				{
					if (!doneInit)
						return;
				
					if (e.getStateChange()==ItemEvent.SELECTED)
					{
                        guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
                catch(Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(),ex);
                }
			}
		};
		rdbFireboxDefaultRoutes.addItemListener(il);
		rdbSpecifyResources.addItemListener(il);
		cbxAuth.addItemListener(il);
		cbxEncryt.addItemListener(il);
		cbxProto.addItemListener(il);
		cbxNetwMode.addItemListener(il);

        // With TCP (index 0), the configuration port copies every data port change: setting 8443
        // makes spnConfigPort 8443 too. With UDP the two ports are independent.
        spnPort.addChangeListener(new ChangeListener() {
            public void stateChanged( ChangeEvent e )
            {
                if (cbxProto.getSelectedIndex() == 0)
                    spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
            }
        });

        btnRestoreDefaults.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                try
                {
                    // Saves the activation state into clonedObj first, because populateValues
                    // below sets the check box from clonedObj.
                    clonedObj.setEnabled( ckbActivate.isSelected() );
                    // A new SslVpnObj supplies the default values; it is never stored.
                    SslVpnObj defSslvpnObj = new SslVpnObj("tmp");
                    String authServer = "Firebox-DB";
                    if(items != null)
                    {
                         ((ComboBoxItem)items[0]).getItemValue();
                    }
                    
                    clonedObj.setForceAuthWhenLostConn(defSslvpnObj.getForceAuthWhenLostConn());
                    clonedObj.setAllowSSLClientRememberConn(defSslvpnObj.getAllowSSLClientRememberConn());

                    // Gateways, network mode, pool, protocol and port stay as they are when
                    // management tunnels use these settings. guiComponentsStateByMgmtTunnel also
                    // locks those widgets.
                    if (!isConfiguredByServer())
                    {
                        clonedObj.clearGatewayIpDomainAddrs();
                        
                        ArrayList<String> gwIpAddrs = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);

                        // at most two gateway addresses are taken over
                        int maxGwAddrs = 2;
                        int i = 0;
                        for(String ip: gwIpAddrs)
                        {
                            if( i >= maxGwAddrs )
                                break;
                            clonedObj.addGatewayIpDomainAddr(ip);
                            i++;
                        }


                        // Same model rule as in initData: mode 2 with no pool, or mode 1 with the
                        // default /24 pool.
                        if (ModelInfo.isXEdgeFirebox(((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel()))
                        {
                            clonedObj.setNetworkMode(2);
                            sslvpnAddressPool = null;
                        }
                        else
                        {
                            clonedObj.setNetworkMode(1);
                            sslvpnAddressPool = new WFSAddrNetIpStr("192.168.113.0/24");
                        }

                        clonedObj.setProtocol(defSslvpnObj.getProtocol());
                        clonedObj.setPort(defSslvpnObj.getPort());
                    }


                    clonedObj.setRedirectGateway(defSslvpnObj.getRedirectGateway());
                    clonedObj.setUseFireboxRoutes(defSslvpnObj.getUseFireboxRoutes());

                    clonedObj.setHash(defSslvpnObj.getHash());
                    clonedObj.setCipher(defSslvpnObj.getCipher());

                    clonedObj.setKeepAliveItvl(defSslvpnObj.getKeepAliveItvl());
                    clonedObj.setKeepAliveTimeout(defSslvpnObj.getKeepAliveTimeout());
                    clonedObj.setRenegDataChannelItvl(defSslvpnObj.getRenegDataChannelItvl());

                    clonedObj.setDnsDomain(defSslvpnObj.getDnsDomain());
                    clonedObj.clearDnsList();
                    for (String ip: defSslvpnObj.getDnsList())
                    {
                        clonedObj.addDns(ip);
                    }

                    clonedObj.clearWinsList();
                    for (String ip: defSslvpnObj.getWinsList())
                    {
                        clonedObj.addWins(ip);
                    }

                    // Pushes the reset clonedObj back into the widgets. Auth servers and
                    // users/groups are not touched by Restore Defaults.
                    populateValues();

                    guiComponentsState();
                    fireContentStatus( getContentState() );

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

        // New entries default to the group type.
        rdbUsrGrpTypeGroup.setSelected(true);

        // Shares dl2, so the Add button tracks whether the name field is blank. Enter in the field
        // clicks Add.
        txtUsrgrp.getDocument().addDocumentListener(dl2);
        txtUsrgrp.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				btnUsrgrpAdd.doClick();
			}
		});

		tblUsersGroups.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked (MouseEvent ev)
				{
                    try
                    {
                        guiComponentsState();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(),ex);
                    }
				}
			}
		);

		btnUsrgrpAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				try
				{
					// Blank names are ignored. Type 2 is a group and 1 a user, and the Any choice
					// is stored as an empty server name.
					String name = txtUsrgrp.getText().trim();
					if (name.equals(""))
						return;

					int type = 2;
					if (rdbUsrGrpTypeUser.isSelected())
							type = 1;

          String authServer = "";
					Object item = cbxGrpUserAuthServer.getSelectedItem();
					if (item != null)
						authServer = item.toString();
							
					if (authServer==null || authServer.equals(anyTxt))
						authServer = "";

					/* look if this element is already loaded */
					boolean found = false;
					// An identical name/type/server triple is not added again; the field is just
					// cleared. Example: group sales with Any entered twice gives one row, but
					// sales as a user is a separate row.
					for (TableEntry entry : usersGroups)
					{
                            if (name.equals(entry.getName()) && type == entry.getType() && authServer.equals(entry.getAuthServer()))
                            {
                                found = true;
                                break;
                            }
					}
					

					if (found) {
							txtUsrgrp.setText("");
							return;
					}

					TableEntry userGrp = new TableEntry(name,type,authServer);
					usersGroups.add(userGrp);


					tblUsersGroups.revalidate();
					tblUsersGroups.repaint();

					// Scrolls the new row into view. The list index is also the row index, since
					// sorting reorders usersGroups itself.
					CommonUtils.scrollToCenter(tblUsersGroups,usersGroups.indexOf(userGrp),0);

					txtUsrgrp.setText("");

                    guiComponentsState();
                    fireContentStatus( getContentState() );

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
			}
		});

		btnUsrgrpRemove.addActionListener(new ActionListener()
		{
            public void actionPerformed( ActionEvent ev )
            {
                try
                {
                    int[] selected = tblUsersGroups.getSelectedRows();
                    if (selected.length==0)
                        return;

                    int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(), removeUsrGroupConfirmationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if( answer != JOptionPane.YES_OPTION )
                        return;

                    // Removes from the highest selected row down, so lower indices still point at
                    // their rows. Example: with rows 1 and 3 selected, row 3 goes first and row 1
                    // is still at 1; going upward, row 3 would have moved to 2.
                    for(int i = (selected.length-1); i >= 0; i--){
                        TableEntry entry = usersGroups.get(selected[i]);
                        usersGroups.remove(entry);
                    }

                    tblUsersGroups.clearSelection();
                    tblUsersGroups.revalidate();
                    tblUsersGroups.repaint();

                    guiComponentsState();
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
		});

		btnConfigure.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				try
				{
					// The owner is used as a Frame, or else cast to Dialog. The dialog edits the
					// auth domains held by the property manager.
					Container parent = getTopLevelAncestor();

					AuthenticationServersDialog apd = null;
					if (parent instanceof Frame)
							apd = new AuthenticationServersDialog((Frame)parent, propManager, true);
					else
							apd = new AuthenticationServersDialog((Dialog)parent, propManager, true);

					apd.snapToCenter(parent);
					apd.setVisible(true);

					if (apd.getReturnCode() == JOptionPane.OK_OPTION)
					{
							// After OK, the rows are rebuilt. Checked servers stay checked and
							// keep their order, servers no longer present or enabled are dropped,
							// and newly enabled ones are appended unchecked.
							ArrayList<String> selectedList = new ArrayList<String>();
							for (AuthServerEntry ase: authServerEntries)
							{
									if (ase.isSel())
											selectedList.add(ase.getAuthServer());
							}

							prepareAuthServersData(selectedList);
				
							tblAuthServers.clearSelection();
							tblAuthServers.revalidate();
							tblAuthServers.repaint();

							guiComponentsState();
					}

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
			}
		});

		btnDefault.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				try
				{
					// Moves the chosen row to the top. Because the default is the first checked
					// row, a checked row becomes the default. Example: [A unchecked, B checked, C
					// checked] with C chosen becomes [C, A, B], and C is the default.
					int idx = tblAuthServers.getSelectedRow();
					if (idx == -1)
							return;

					AuthServerEntry ase = authServerEntries.get(idx);

					if (ase==null)
							return;

					// Row 0 is already at the top, so there is nothing to move.
					if (idx==0)
							return;

					int newIdx = 0;

					synchronized(authServerEntries)
					{
						authServerEntries.remove(idx);
						authServerEntries.add(newIdx,ase);
					}

					tblAuthServers.setRowSelectionInterval(newIdx,newIdx);
					tblAuthServers.revalidate();
					tblAuthServers.repaint();

							guiComponentsState();

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
			}
		});

        // In the new UI, the force-auth box is enabled only while auto-reconnect is checked, so it
        // is refreshed here.
        ckbAllowReconnect.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                    guiComponentsState();
            }
        });

    }

    /**
     * Draws the server name column like the default renderer but always passes hasFocus as false,
     * so the clicked cell shows no focus border.
     */
    private class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            return c;
        }
    }

    /**
     * Sets up the auth server table: single row selection, no grid, model, column widths, header
     * renderers and mouse listeners. The cells are not editable, so mousePressed is the only path
     * that changes the Select column.
     */
    private void setUpAuthServersTable() {
        scpAuthServersTable.getViewport().setBackground(Color.white);
        tblAuthServers.setRowSelectionAllowed(true);
        tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        tblAuthServers.setShowGrid(false);
        tblAuthServers.setIntercellSpacing(new Dimension(0, 0));

        MyAuthServersTableModel model = new MyAuthServersTableModel();
        tblAuthServers.setModel(model);

        // Column widths come from the model (55 and 270). The Select column is also capped at 55
        // so it never widens.
        for (int i = 0; i < model.getColumnCount(); i++) {
            tblAuthServers.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
            if (i == 0) {
                tblAuthServers.getColumnModel().getColumn(i).setMaxWidth(model.getColumnWidth(i));
            }
        }

        TableColumnModel tcm = tblAuthServers.getColumnModel();
        tcm.getColumn(0).setHeaderRenderer(createAuthServersHeaderRenderer());
        TableColumn column = tcm.getColumn(1);
        column.setCellRenderer(new MyAuthServersTableCellRenderer());
        column.setHeaderRenderer(createAuthServersHeaderRenderer());

        tblAuthServers.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                JTable jt = (JTable) e.getSource();
                int r = jt.rowAtPoint(e.getPoint());
                int c = jt.columnAtPoint(e.getPoint());
                Object valueAt = jt.getValueAt(r, c);
                // Only the Select column holds Boolean values, so a click on a name just selects
                // the row. A click on the check box flips the entry and rebuilds the user/group
                // server combo.
                if (valueAt != null && valueAt instanceof Boolean) {
                    boolean fbdbSelected = ((Boolean) valueAt).booleanValue();
                    // While management tunnels share these settings, unchecking the fallback
                    // server's row is refused with an error.
                    if (isConfiguredByServer()) {
                        AuthServerEntry entry = authServerEntries.get(r);
                        if (entry != null && fbdbSelected && "Firebox-DB".equals(entry.getAuthServer())) {
                            UtilDialog.error(SslVpnConfigMainPane.this, fireboxDBSharedByServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return;
                        }
                    }

                    jt.setValueAt(new Boolean(!fbdbSelected), r, c);
                    tblAuthServers.repaint();
                    tblAuthServers.revalidate();
                    refreshAuthServerComboBox();
                }
            }
        });

        // mouseClicked follows mousePressed, so buttons are refreshed after the toggle and the new
        // row selection.
        tblAuthServers.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                try {
                    guiComponentsState();
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

    }

    /**
     * Sets the license text first, then enablement, then a content-status event for the owner. The
     * constructor calls it once, after populateValues.
     */
    private void initializeState() {
        setLicenseInfo();
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Copies clonedObj into the widgets during construction and after Restore Defaults. Where
     * clonedObj has no value, as in the cases below, the widget keeps what it shows.
     */
    private void populateValues() {
        ckbActivate.setSelected(clonedObj.isEnabled());
        
        // A missing auto-reconnect value shows the box as checked.
        Boolean autoReconnect = clonedObj.getAutoReconnect();
        if (autoReconnect != null) {
            ckbAllowReconnect.setSelected((autoReconnect).booleanValue());
        }else {
            ckbAllowReconnect.setSelected(true);
        }

        ckbForceAuthWhenLostConn.setSelected(clonedObj.getForceAuthWhenLostConn());
        // A null remember-password value leaves the box as it is.
        if (clonedObj.getAllowSSLClientRememberConn() != null) {
            ckbAllowSSLClientRememberConn.setSelected((clonedObj.getAllowSSLClientRememberConn()).booleanValue());
        }
        String[] gatewayIpDomainAddrs = clonedObj.getGatewayIpDomainAddrs();
        // One or two gateways fill the editors; with any other count the editors keep their
        // current text.
        if (gatewayIpDomainAddrs.length == 1) {
            ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(gatewayIpDomainAddrs[0]);

        } else if (gatewayIpDomainAddrs.length == 2) {

            ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(gatewayIpDomainAddrs[0]);
            ((JTextField) cbxBackup.getEditor().getEditorComponent()).setText(gatewayIpDomainAddrs[1]);
        }

        ckbForceAllTraffic.setSelected(clonedObj.getRedirectGateway());

        if (clonedObj.getUseFireboxRoutes()) {
            rdbFireboxDefaultRoutes.setSelected(true);
        } else {
            rdbSpecifyResources.setSelected(true);
        }

        // Stored local routes are loaded only when neither force-all nor default routes is set;
        // otherwise the list keeps its current model.
        if (!clonedObj.getRedirectGateway() && !clonedObj.getUseFireboxRoutes()) {
            WFSAddr[] localRoutes = clonedObj.getLocalRoutes();
            if (localRoutes != null) {
                DefaultListModel model = new DefaultListModel();
                for (WFSAddr addr : localRoutes) {
                    model.addElement(addr);
                }
                lstResources.setModel(model);
            }
        }

        // Bridge is shown only when the combo offers it and the stored mode is 2; in every other
        // case routed is shown. The stored interface name is wrapped in an InterfaceObj and
        // matched through equals against the combo entries.
        if (cbxNetwMode.getModel().getSize() > 1 && (clonedObj.getNetworkMode() == 2)) {
            cbxNetwMode.setSelectedIndex(1);
            InterfaceObj bridgeToInterface = new InterfaceObj(clonedObj.getBridgeToIntf());
            cbxBridgeIntfs.setSelectedItem(bridgeToInterface);

            boolean found = false;
            for (int j = 0; j < cbxBridgeIntfs.getModel().getSize(); j++) {
                Object obj = cbxBridgeIntfs.getModel().getElementAt(j);
                if (bridgeToInterface.equals(obj)) {
                    found = true;
                    break;
                }
            }

            txtStartAddress.setText("");
            txtEndAddress.setText("");

            if (found) {
                if (sslvpnAddressPool != null && sslvpnAddressPool instanceof WFSAddrRangeIpStr) {

                    String[] addresses = sslvpnAddressPool.toString().split("-", 2);

                    txtStartAddress.setText(addresses[0]);
                    txtEndAddress.setText(addresses[1]);
                }
            }

        } else {

            cbxNetwMode.setSelectedIndex(0);
            try {
                // In the routed view, a missing pool becomes the default /24, and only a
                // network-type pool is written into the field.
                if (sslvpnAddressPool == null) {
                    sslvpnAddressPool = new WFSAddrNetIpStr("192.168.113.0/24");
                }

            } catch (Throwable e) {
            }
            if (sslvpnAddressPool != null && sslvpnAddressPool instanceof WFSAddrNetIpStr) {
                txtAddressPool.setText(sslvpnAddressPool.toString());
            }

        }

        // Each enum is mapped to its combo index; a value missing from the list gives index 0.
        int index = authToIndex(clonedObj.getHash());
        cbxAuth.setSelectedIndex(index);
        index = encryptToIndex(clonedObj.getCipher());
        cbxEncryt.setSelectedIndex(index);
        index = protocolToIndex(clonedObj.getProtocol());
        cbxProto.setSelectedIndex(index);
        spnPort.setValue(new Integer(clonedObj.getPort()));
        spnConfigPort.setValue(new Integer(clonedObj.getConfigPort()));
        spnKeepAliveItvl.setValue(new Integer(clonedObj.getKeepAliveItvl()));
        spnKeepAliveTimeout.setValue(new Integer(clonedObj.getKeepAliveTimeout()));

        // Stored in seconds and shown in minutes with integer division: 3600 shows 60, and 3630
        // also shows 60.
        spnRenegDataChannelItvl.setValue(new Integer(clonedObj.getRenegDataChannelItvl() / 60));

        txtDomainName.setText(clonedObj.getDnsDomain());
        txtDns1.setText("");
        txtDns2.setText("");

        // One or two stored DNS servers are shown; for any other count both fields stay empty.
        // WINS follows the same rule.
        String[] dnsList = clonedObj.getDnsList();
        if (dnsList.length == 1) {
            txtDns1.setText(dnsList[0]);
        }

        if (dnsList.length == 2) {
            txtDns1.setText(dnsList[0]);
            txtDns2.setText(dnsList[1]);
        }
        txtWins1.setText("");
        txtWins2.setText("");
        String[] winsList = clonedObj.getWinsList();
        if (winsList.length == 1) {
            txtWins1.setText(winsList[0]);
        }

        if (winsList.length == 2) {
            txtWins1.setText(winsList[0]);
            txtWins2.setText(winsList[1]);
        }

    }

    /**
     * Rebuilds authServerEntries from the auth-domain property list. Names in currentAuthList that
     * match an enabled domain are added checked, once each and in list order; other enabled
     * domains follow unchecked. Example: list [B, A] with enabled domains A, B, C gives [B
     * checked, A checked, C unchecked], so B is the default.
     */
    private void prepareAuthServersData(ArrayList<String> currentAuthList) {

        authServerEntries.clear();

        AuthDomainObj[] authDomainList = (AuthDomainObj[]) propManager.getPropList("auth-domain");

        for (String expectedAuthServer : currentAuthList) {

            if (expectedAuthServer == null || expectedAuthServer.equals("")) {
                continue;
            }

            for (AuthDomainObj authDomainObj : authDomainList) {
                if (expectedAuthServer.equals(authDomainObj.getName())) {

                    // A disabled match is skipped and the scan goes on, so a later enabled domain
                    // with the same name can still match.
                    if (!authDomainObj.getEnabled()) {
                        continue;
                    }

                    boolean alreadyAdded = false;
                    for (AuthServerEntry entry : authServerEntries) {
                        if (expectedAuthServer.equals(entry.getAuthServer())) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    // A name repeated in currentAuthList is added only at its first occurrence.
                    if (alreadyAdded) {
                        break;
                    }
                    AuthServerEntry entry = new AuthServerEntry(true, expectedAuthServer);
                    authServerEntries.add(entry);
                    break;
                }
            }
        }

        for (AuthDomainObj authDomainObj : authDomainList) {
            if (!authDomainObj.getEnabled()) {
                continue;
            }

            boolean alreadyAdded = false;
            for (AuthServerEntry entry : authServerEntries) {
                if (authDomainObj.getName().equals(entry.getAuthServer())) {
                    alreadyAdded = true;
                    break;
                }
            }

            if (alreadyAdded) {
                continue;
            }

            AuthServerEntry entry = new AuthServerEntry(false, authDomainObj.getName());
            authServerEntries.add(entry);
        }

    }

    /**
     * Copies the widgets into clonedObj. ok calls it only after validateValues and
     * checkSSLServerContentState, which compare against clonedObj before it changes.
     */
    private void syncValues() {

        clonedObj.setEnabled(ckbActivate.isSelected());

        // Checked servers are written in table order, so the first is the default. With none
        // checked, the fallback server name is written.
        clonedObj.clearAuthDomainList();
        for (AuthServerEntry entry : authServerEntries) {
            if (entry.isSel()) {
                clonedObj.addAuthDomain(entry.getAuthServer());
            }
        }

        if (clonedObj.getAuthDomainList().size() == 0) {
            clonedObj.addAuthDomain("Firebox-DB");
        }

        // When deactivated, only the enabled flag, the auth domains and a reset to routed mode
        // with no bridge interface are saved. All other settings keep their loaded values.
        if (!ckbActivate.isSelected()) {
            clonedObj.setNetworkMode(1);
            clonedObj.setBridgeToIntf("");
            return;
        }

        clonedObj.setAutoReconnect(ckbAllowReconnect.isSelected());

        clonedObj.setForceAuthWhenLostConn(ckbForceAuthWhenLostConn.isSelected());
        clonedObj.setAllowSSLClientRememberConn(ckbAllowSSLClientRememberConn.isSelected());

        // Both gateways are always written, with an empty string standing for a missing entry.
        clonedObj.clearGatewayIpDomainAddrs();
        String gateway1 = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();
        if (gateway1 == null) {
            gateway1 = "";
        }
        clonedObj.addGatewayIpDomainAddr(gateway1);

        String gateway2 = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
        if (gateway2 == null) {
            gateway2 = "";
        }
        clonedObj.addGatewayIpDomainAddr(gateway2);

        clonedObj.setRedirectGateway(ckbForceAllTraffic.isSelected());
        clonedObj.setUseFireboxRoutes(rdbFireboxDefaultRoutes.isSelected());

        // Local routes are cleared, then written back only in routed mode with specify-resources
        // chosen and force-all off; otherwise none are saved.
        clonedObj.clearLocalRoutes();
        // use specify resources
        if (!ckbForceAllTraffic.isSelected() && cbxNetwMode.getSelectedIndex() == 0 && !rdbFireboxDefaultRoutes.isSelected()) {
            for (Enumeration e = ((DefaultListModel) lstResources.getModel()).elements(); e.hasMoreElements();) {
                WFSAddr addr = (WFSAddr) e.nextElement();
                clonedObj.addLocalRoute(addr);
            }
        }

        // Bridge (index 1) stores mode 2, the interface name and the pool as the text "start-end".
        if (cbxNetwMode.getSelectedIndex() == 1) {
            clonedObj.setNetworkMode(2);
            clonedObj.setBridgeToIntf(((InterfaceObj) cbxBridgeIntfs.getSelectedItem()).getName());
            String startIp = txtStartAddress.getText();
            if (startIp == null) {
                startIp = "";
            }
            String endIp = txtEndAddress.getText();
            if (endIp == null) {
                endIp = "";
            }

            try {
                sslvpnAddressPool = null;
                sslvpnAddressPool = new WFSAddrRangeIpStr(startIp + "-" + endIp);
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }

            clonedObj.clearPools();
            clonedObj.addPool(sslvpnAddressPool);
        } else {

            clonedObj.setNetworkMode(1);
            clonedObj.setBridgeToIntf("");
            String addrPool = txtAddressPool.getPlainText();
            sslvpnAddressPool = null;

            if (addrPool != null) {
                try {
                    String pool = IpHelper.trimSpaces(txtAddressPool.getPlainText());
                    int ip_addr = IpHelper.getNetwork(pool);
                    int netmask = IpHelper.getNetmask(pool);
                    String sslAddressPool = IpHelper.toSlashIP(IpHelper.toString(ip_addr),
                            IpHelper.toString(netmask));

                    sslvpnAddressPool = new WFSAddrNetIpStr(sslAddressPool);
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }

            clonedObj.clearPools();
            clonedObj.addPool(sslvpnAddressPool);
        }

        int index = cbxAuth.getSelectedIndex();
        clonedObj.setHash(indexToAuth(index));
        index = cbxEncryt.getSelectedIndex();
        clonedObj.setCipher(indexToEncrypt(index));
        index = cbxProto.getSelectedIndex();
        clonedObj.setProtocol(indexToProtocol(index));
        clonedObj.setPort(((Integer) spnPort.getValue()).intValue());
        clonedObj.setConfigPort(((Integer) spnConfigPort.getValue()).intValue());
        clonedObj.setKeepAliveItvl(((Integer) spnKeepAliveItvl.getValue()).intValue());
        clonedObj.setKeepAliveTimeout(((Integer) spnKeepAliveTimeout.getValue()).intValue());
        // Minutes are turned back into seconds, so 60 becomes 3600; the spinner bound keeps the
        // product within int range.
        clonedObj.setRenegDataChannelItvl(((Integer) spnRenegDataChannelItvl.getValue()).intValue() * 60);

        clonedObj.setDnsDomain(txtDomainName.getText().trim());
        clonedObj.clearDnsList();
        // Only non-null texts are added. checkSSLServerContentState also treats a null text as an
        // empty field.
        String dns = txtDns1.getText();
        if (dns != null) {
            clonedObj.addDns(dns);
        }
        dns = txtDns2.getText();
        if (dns != null)
            clonedObj.addDns(dns);
        clonedObj.clearWinsList();
        dns = txtWins1.getText();
        if (dns != null)
            clonedObj.addWins(dns);
        dns = txtWins2.getText();
        if (dns != null)
            clonedObj.addWins(dns);

        // An empty list gets the default group, so the users-and-groups set written later is not
        // empty.
        if (usersGroups.size() == 0) {
            usersGroups.add(new TableEntry("SSLVPN-Users", 2, ""));
        }

    }

    /**
     * Recomputes visibility and enablement from the current widget values. The card and routes
     * panel follow the mode, everything follows the activate box, and finer route, port,
     * default-server and user/group rules come next; management-tunnel locks run last and win.
     */
    private void guiComponentsState()
    {
        CardLayout layout = (CardLayout)pnlCardCont.getLayout();
        if (cbxNetwMode.getSelectedIndex() == 1)
        {
            // bridge
            layout.show(pnlCardCont, "pnlBridgePoolConfig");
            pnlRoutes.setVisible(false);
        }
        else
        {
            // routed
            layout.show(pnlCardCont, "pnlRoutedPoolConfig");
            pnlRoutes.setVisible(true);
        }

        boolean onPremON = ckbActivate.isSelected();
        tbpCont.setEnabled(onPremON);
        pnlGeneral.setEnabled(onPremON);
        pnlAdvanced.setEnabled(onPremON);

        ckbAllowReconnect.setEnabled(onPremON);
        // In the new UI, force-auth can be set only while auto-reconnect is on; the older UI ties
        // it to activation alone.
        if (show_v11_9_NewUI)
        {
            ckbForceAuthWhenLostConn.setEnabled(onPremON && ckbAllowReconnect.isSelected());
        }
        else
        {
            ckbForceAuthWhenLostConn.setEnabled(onPremON);
        }
        ckbAllowSSLClientRememberConn.setEnabled(onPremON);
        lblAllowSSLClientRememberConnFor118.setEnabled(onPremON);
        UIUtils.setLabelState(lblFireboxIP, onPremON);

        lblPrimary.setEnabled(onPremON);
        cbxPrimary.setEnabled(onPremON);
        lblBackup.setEnabled(onPremON);
        cbxBackup.setEnabled(onPremON);

        ckbForceAllTraffic.setEnabled(onPremON);
        rdbFireboxDefaultRoutes.setEnabled(onPremON);
        rdbSpecifyResources.setEnabled(onPremON);
        lstResources.setEnabled(onPremON);
        txtResource.setEnabled(onPremON);
        btnAddResource.setEnabled(onPremON);
        btnRemoveResource.setEnabled(onPremON);
        UIUtils.setLabelState(lblNetworkingDescr, onPremON);

        cbxNetwMode.setEnabled(onPremON);
        UIUtils.setLabelState(lblAddressPool, onPremON);
        txtAddressPool.setEnabled(onPremON);
        UIUtils.setLabelState(lblBridgeAddressPool, onPremON);
        lblBridgeToIntf.setEnabled(onPremON);
        lblStartAddress.setEnabled(onPremON);
        lblEndAddress.setEnabled(onPremON);
        cbxBridgeIntfs.setEnabled(onPremON);
        txtStartAddress.setEnabled(onPremON);
        txtEndAddress.setEnabled(onPremON);

        lblAuth.setEnabled(onPremON);
        cbxAuth.setEnabled(onPremON);
        lblEncryt.setEnabled(onPremON);
        cbxEncryt.setEnabled(onPremON);
        lblProtocol.setEnabled(onPremON);
        cbxProto.setEnabled(onPremON);
        lblPort.setEnabled(onPremON);
        spnPort.setEnabled(onPremON);
        // The configuration port is editable only for UDP (index 1). For TCP it is set to the data
        // port and disabled, so a data port of 8443 leaves the configuration port at 8443.
        if (cbxProto.getSelectedIndex() == 1)
        {
            lblConfigProtoPort.setEnabled(onPremON);
            lblTCP.setEnabled(onPremON);
            spnConfigPort.setEnabled(onPremON);
        }
        else
        {
            // the config port follows the data port
            lblConfigProtoPort.setEnabled(false);
            lblTCP.setEnabled(false);
            spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
            spnConfigPort.setEnabled(false);
        }
        lblKeepAlive.setEnabled(onPremON);
        lblKeepAliveItvl.setEnabled(onPremON);
        spnKeepAliveItvl.setEnabled(onPremON);
        lblKeepAliveItvlUnit.setEnabled(onPremON);
        lblKeepAliveTimeout.setEnabled(onPremON);
        spnKeepAliveTimeout.setEnabled(onPremON);
        lblKeepAliveTimeoutUnit.setEnabled(onPremON);

        lblRenegDataChannel.setEnabled(onPremON);
        lblRenegDataChannelItvl.setEnabled(onPremON);
        spnRenegDataChannelItvl.setEnabled(onPremON);
        lblRenegDataChannelItvlUnit.setEnabled(onPremON);

        lblDomainName.setEnabled(onPremON);
        txtDomainName.setEnabled(onPremON);
        lblDnsServers.setEnabled(onPremON);
        txtDns1.setEnabled(onPremON);
        txtDns2.setEnabled(onPremON);
        lblWinsServers.setEnabled(onPremON);
        txtWins1.setEnabled(onPremON);
        txtWins2.setEnabled(onPremON);
        btnRestoreDefaults.setEnabled(onPremON);

        UIUtils.setLabelState(lblAuthServersDescr, onPremON);
        btnConfigure.setEnabled(onPremON);
        btnDefault.setEnabled(onPremON);

        btnUsrgrpAdd.setEnabled(onPremON);
        btnUsrgrpRemove.setEnabled(onPremON);
        lblUsrgrpType.setEnabled(onPremON);
        txtUsrgrp.setEnabled(onPremON);
        rdbUsrGrpTypeGroup.setEnabled(onPremON);
        rdbUsrGrpTypeUser.setEnabled(onPremON);
        lblAuthServer.setEnabled(onPremON);
        cbxGrpUserAuthServer.setEnabled(onPremON);
        lblGrpUserName.setEnabled(onPremON);
        UIUtils.setLabelState(lblUsrgrp, onPremON);
        tblUsersGroups.setEnabled(onPremON);

        // The remaining rules only narrow what an active pane allows.
        if (onPremON)
        {
            // Force-all-traffic disables both route choices and the resource list together.
            if (ckbForceAllTraffic.isSelected())
            {
                rdbFireboxDefaultRoutes.setEnabled(false);
                rdbSpecifyResources.setEnabled(false);
                lstResources.setEnabled(false);
                txtResource.setEnabled(false);
                btnAddResource.setEnabled(false);
                btnRemoveResource.setEnabled(false);
            }
            else
            {
                if (rdbFireboxDefaultRoutes.isSelected())
                {
                    lstResources.setEnabled(false);
                    txtResource.setEnabled(false);
                    btnAddResource.setEnabled(false);
                    btnRemoveResource.setEnabled(false);
                }
                else
                {
                    // Add needs a readable IP and mask in the entry field; Remove needs a selected
                    // list row.
                    if (txtResource.getIP() != null && txtResource.getMask() != null)
                    {
                        btnAddResource.setEnabled(true);
                    }
                    else
                    {
                        btnAddResource.setEnabled(false);
                    }
                    Object[] resources = lstResources.getSelectedValuesList().toArray();
                    if (resources.length == 0)
                    {
                        btnRemoveResource.setEnabled(false);
                    }
                }
            }
            // Make Default is enabled only for a checked row that is not already the default (the
            // first checked row). Example: with [A checked, B checked], selecting A disables it,
            // selecting B enables it, and an unchecked row disables it.
            int selectedAuthServer = tblAuthServers.getSelectedRow();
            if (selectedAuthServer == -1)
            {
                // no server is selected
                btnDefault.setEnabled(false);
            }
            else
            {
                if (authServerEntries.get(selectedAuthServer).isSel())
                {
                    // this auth server is selected
                    int defaultAuthServerIdx = -1;
                    for (int i = 0; i < authServerEntries.size(); i++)
                    {
                        if (authServerEntries.get(i).isSel())
                        {
                            defaultAuthServerIdx = i;
                            break;
                        }
                    }
                    if (selectedAuthServer == defaultAuthServerIdx)
                    {
                        // and this auth server is already default
                        btnDefault.setEnabled(false);
                    }
                }
                else
                {
                    // this auth server is not selected
                    btnDefault.setEnabled(false);
                }
            }

            // Remove needs a selected user/group row, and Add needs a non-blank name.
            int[] rstIndexes = tblUsersGroups.getSelectedRows();
            btnUsrgrpRemove.setEnabled(rstIndexes.length > 0);
            String newUsrgrp = txtUsrgrp.getText().trim();
            btnUsrgrpAdd.setEnabled(!newUsrgrp.isEmpty());
        }
        // Called last, so the management-tunnel locks override the enabling done above.
        guiComponentsStateByMgmtTunnel();
    }

    /**
     * Always reports the content as valid; the real checks run in validateValues when ok is
     * called.
     */
    @Override
    public boolean getContentState()
    {
        return true;
    }

    
	/**
	 * Checks the widgets in tab order and stops at the first problem. It shows a dialog, switches
	 * to the tab holding the field, focuses it and returns false; do/while(false) gives each check
	 * a break to jump to the end. Some findings ask yes/no, where yes lets checking continue; a
	 * deactivated pane always passes.
	 */
	private boolean validateValues () {
        // general tab select validation
		if ( !ckbActivate.isSelected() ) return true;
		
        String uri = ((JTextField) cbxPrimary.getEditor ().getEditorComponent ()).getText ();
        if (uri == null) uri = "";
        uri = uri.trim ();
        
        boolean status = true;
        
        // The primary address is required and must be a valid host IP or follow domain name
        // syntax.
        do {
            // primary requirement
            if ( uri.equals ("") || (!IpHelper.isValidHost (uri) && !IpHelper.isValidDomainNameSyntax(uri))) {
            	final String PLEASE_ENTER_A_VALID_FIREBOX_IP_ADDRESS_MSG = pleaseEnterAValidFireboxIPAddressMsg;
                UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_A_VALID_FIREBOX_IP_ADDRESS_MSG,
                					ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlGeneral);
                cbxPrimary.requestFocusInWindow ();
                break;
            }
            
            String puri = uri;
            
            // backup requirement.
            uri = ((JTextField) cbxBackup.getEditor ().getEditorComponent ()).getText ();
            if (uri == null) uri = "";
            uri = uri.trim ();
            
            String buri = uri;
            
            // The backup address is optional; when given, it follows the same rule as the primary.
            if ( !uri.trim ().equals ("")
            		&& (!IpHelper.isValidHost (uri) && !IpHelper.isValidDomainNameSyntax(uri))) {
            	final String PLEASE_ENTER_A_VALID_BACKUP_FIREBOX_IP_ADDRESS_MSG = pleaseEnterAValidBackupFireboxIPAddressMsg;
                UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_A_VALID_BACKUP_FIREBOX_IP_ADDRESS_MSG,
                					ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlGeneral);
                cbxBackup.requestFocusInWindow ();
                break;
            }
            
            // A backup equal to the primary, compared as trimmed text, is rejected.
            if ( !uri.equals ("")) {
                if ( puri.equals (uri)) {
                	final String PRIMARY_AND_BACKUP_FIREBOX_IP_ADDRESSES_MSG = primaryAndBackupFireboxIPAddressesMsg;
                    UtilDialog.error (getTopLevelAncestor (), PRIMARY_AND_BACKUP_FIREBOX_IP_ADDRESSES_MSG,
                    					ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    cbxBackup.requestFocusInWindow ();
                    break;
                }
            }
            
            // When either address is an IP literal that is not among the external interface IPs,
            // the user may still continue; domain names are not checked here. A confirm_yes_no
            // result of 0 is taken as yes.
            if (IpHelper.isValidHost (puri)|| IpHelper.isValidHost (buri)) {
                ArrayList fwaddrs = ConfigUtils.getAllExternalInterfacesIPs (propManager);
                boolean bNotMatched = false;
                
                if (IpHelper.isValidHost (puri) && !fwaddrs.contains (puri)) bNotMatched = true;
                else if (IpHelper.isValidHost (buri) && !fwaddrs.contains (buri)) bNotMatched = true;
                
                if (bNotMatched) {
                    status = UtilDialog.confirm_yes_no (getTopLevelAncestor (), fireboxAddrsNotMatchedMsg,
                    										ConfigConst.GENERIC_DIALOG_TITLE) == 0;
                    if (!status) break;
                }
            }
            
            // In routed mode with specify-resources chosen and force-all off, at least one allowed
            // resource is required.
            if (!ckbForceAllTraffic.isSelected () && cbxNetwMode.getSelectedIndex() == 0 && rdbSpecifyResources.isSelected ()) {
                DefaultListModel lmodel = (DefaultListModel) lstResources.getModel ();
                
                if (lmodel.getSize () == 0) {
                    
                    final String PLEASE_ENTER_AN_ALLOWED_RESOURCE_MSG = pleaseEnterAnAllowedResourceMsg;
                    UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_AN_ALLOWED_RESOURCE_MSG,
                    					ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    btnAddResource.requestFocusInWindow ();
                    break;
                }
            }
        
            //require to select a bridge interface when the bridge network mode is selected
            if (cbxNetwMode.getSelectedIndex() != 0) {
                // Bridge mode requires a selected interface before the range can be checked
                // against its subnet.
                InterfaceObj iface = (InterfaceObj)cbxBridgeIntfs.getSelectedItem ();

                if (iface == null) {
                        UtilDialog.error(getTopLevelAncestor (), selBridgeToInterfaceMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        cbxBridgeIntfs.requestFocusInWindow ();
                    break;
                }

                //ip addr pool validation
                String startIp = txtStartAddress.getText();

                if (startIp == null) {
                    UtilDialog.error(getTopLevelAncestor (), pleaseEnterAValidAddressPoolMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    txtStartAddress.requestFocusInWindow ();
                    break;
                } else {
                    
                    if (startIp.equals("0.0.0.0")) {
                        UtilDialog.error (getTopLevelAncestor (), addressPoolIPOf0000IsNotAllowedMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtStartAddress.requestFocusInWindow ();
                        break;
                    }
                    
                }

                String endIp = txtEndAddress.getText();
                if (endIp == null) {
                    UtilDialog.error(getTopLevelAncestor (), pleaseEnterAValidAddressPoolMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    txtEndAddress.requestFocusInWindow ();
                    break;
                } else {
                    if (endIp.equals("0.0.0.0")) {
                        UtilDialog.error (getTopLevelAncestor (), addressPoolIPOf0000IsNotAllowedMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtEndAddress.requestFocusInWindow ();
                        break;
                    }
                }
                
                String bridgeAddr = "0.0.0.0";
                String bridgeAddrMask = "0.0.0.0";
                if (ConfigUtils.isBelowVersion119(propManager)) {
                    if (iface.getPhysicalIfObj() != null) {
                        bridgeAddr = iface.getPhysicalIfObj().getIP();
                        bridgeAddrMask = iface.getPhysicalIfObj().getNetmask();
                    } else if (iface.getLAIfObj() != null) {
                        bridgeAddr = iface.getLAIfObj().getIP();
                        bridgeAddrMask = iface.getLAIfObj().getNetmask();
                    }
                } else if (iface.getBridgeIfObj() != null) {
                        bridgeAddr = iface.getBridgeIfObj().getIP();
                        bridgeAddrMask = iface.getBridgeIfObj().getNetmask();
                }
                
            //make sure start or end of ip addr pool should not be the IP address of the firebox interface
                try {
                    if (startIp.equals(bridgeAddr)){
                        UtilDialog.error (getTopLevelAncestor (), samePrimaryIpMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtStartAddress.requestFocusInWindow ();
                        break;
                    }

                    //make sure start of ip addr pool should be in the same subnet of the firebox interface
                    if (!IpHelper.isRangeInSubnet(startIp, bridgeAddr, bridgeAddrMask)) {
                        UtilDialog.error (getTopLevelAncestor(), sameSubnetOfInterfaceMsg,
                                                                ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtStartAddress.requestFocusInWindow ();
                        break;
                    }

                    if (endIp.equals(bridgeAddr)){
                            UtilDialog.error (getTopLevelAncestor (), samePrimaryIpMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                                txtEndAddress.requestFocusInWindow ();
                        break;
                    }

                    //make sure end of ip addr pool should be in the same subnet of the firebox interface
                    if (!IpHelper.isRangeInSubnet(endIp, bridgeAddr, bridgeAddrMask)) {
                        UtilDialog.error (getTopLevelAncestor(), sameSubnetOfInterfaceMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                                txtEndAddress.requestFocusInWindow ();
                        break;
                    }

                    //make sure the ip address pool should not overlap with the firebox interface address
                    int bridgeAddrIntVal = IpHelper.toInt(bridgeAddr);
                    int startIpIntVal = IpHelper.toInt(startIp);
                    int endIpIntVal = IpHelper.toInt(endIp);
                    if ((bridgeAddrIntVal < startIpIntVal) || (bridgeAddrIntVal > endIpIntVal)) {
                        //do nothing
                    } else {
                        Object[] args = { startIp, endIp, bridgeAddr };
                        UtilDialog.error(getTopLevelAncestor (), MessageFormat.format(overlapsWithBridgeInterfaceMsg, args),
                                                                    ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        break;
                    }
                } catch (Throwable ex) {
                    // An exception in the bridge checks is only logged, and checking continues
                    // with the port fields.
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }// end of bridge mode
            else if (!validateRoutedPoolAddr()) {
                // The routed pool has its own checks, which show their own dialogs.
                status = false;
                break;              
            }
            
            // advanced tab selected validation
            String msg;
            
            // containValidValue returns an error text or null; the text is placed into the
            // localized port message.
            msg = spnPort.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (dataPortNumMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnPort.requestFocusInWindow ();
                break;
            }
            
            // The configuration port is checked only for UDP, since with TCP it mirrors the data
            // port.
            if (cbxProto.getSelectedIndex () == 1) {
                msg = spnConfigPort.containValidValue ();
                if (msg != null) {
                	final Object ARGUMENTS [] = { msg };
                	msg = MessageFormat.format (configPortNumMsg, ARGUMENTS);
                    UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    spnConfigPort.requestFocusInWindow ();
                    break;
                }
            }
            
            // The reserved-port check for the data port uses the selected protocol. The
            // configuration channel is always checked as TCP.
            SslVpnObj.Protocol protocol = indexToProtocol (cbxProto.getSelectedIndex ());
            String sProtocol = "TCP";
            if ( protocol == SslVpnObj.Protocol.UDP) sProtocol = "UDP";
            
            int port = ((Integer) spnPort.getValue ()).intValue ();
            if (ConfigUtils.isSslVpnReservedPort (propManager, sProtocol, port)) {
            	final Object ARGUMENTS [] = { sProtocol + ":" + port };
            	final String DATA_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG = dataPortConfiguredForSSLVPNIsAReservedPortMsg;
            	msg = MessageFormat.format (DATA_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG,
            								ARGUMENTS);
                
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnPort.requestFocusInWindow ();
                break;
            }
            
            if (cbxProto.getSelectedIndex () == 1) {
                String configProtocol = "TCP";
                // For UDP, port now holds the configuration port, so the address and
                // listening-port checks below use that value with the UDP protocol string. For TCP
                // the two ports are equal.
                port = ((Integer) spnConfigPort.getValue ()).intValue ();
                
                if (ConfigUtils.isSslVpnReservedPort (propManager, configProtocol, port)) {
                	final Object ARGUMENTS [] = { configProtocol + ":" + port };
                	final String CONFIG_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG = 
                		configPortConfiguredForSSLVPNIsAReservedPortMsg;
                	
                	msg = MessageFormat.format (CONFIG_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG,
                								ARGUMENTS);
                    UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    spnConfigPort.requestFocusInWindow ();
                    break;
                }
            }
            
            
            // The addresses are read again and reduced to IP literals; a domain name becomes "",
            // so validateSslVpnIpAddrs only sees IPs.
            uri = ((JTextField) cbxPrimary.getEditor ().getEditorComponent ()).getText ();
            if (uri == null) uri = "";
            uri = uri.trim ();
            
            if (!IpHelper.isValidHost (uri)) {
                uri = "";
            }
            
            puri = uri;        // puri is a valid IP address or an empty string
            
            // backup requirement.
            uri = ((JTextField) cbxBackup.getEditor ().getEditorComponent ()).getText ();
            if (uri == null) uri = "";
            uri = uri.trim ();
            
            if (!IpHelper.isValidHost (uri)) {
                uri = "";
            }
            
            buri = uri;        // buri is a valid IP address or an empty string
            
            // A non-null result is an error text naming a conflict with NAT-from addresses of
            // policies on the same port. It is shown as an error and stops the save.
            msg = ConfigUtils.validateSslVpnIpAddrs (propManager, sProtocol, port, puri, buri);
            
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                
                status = false;
                tbpCont.setSelectedComponent (pnlGeneral);
                break;
            }

            // A listening-port conflict is only a warning; the user can choose to save anyway.
            msg = ConfigUtils.validateSslVpnListeningPort (propManager, sProtocol, port);
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (pleaseMakeSureConflictingPoliciesMsg, ARGUMENTS);
                status = UtilDialog.confirm_yes_no (getTopLevelAncestor (), msg,
                									ConfigConst.GENERIC_DIALOG_TITLE) == 0;
                if ( !status) break;
            }

            msg = spnKeepAliveItvl.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (keepAliveIntervalStatusMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnKeepAliveItvl.requestFocusInWindow ();
                break;
            }
            
            msg = spnKeepAliveTimeout.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (keepAliveTimeoutStatusMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnKeepAliveTimeout.requestFocusInWindow ();
                break;
            }
            
            int itvl = ((Integer) spnKeepAliveItvl.getValue ()).intValue ();
            int tmo = ((Integer) spnKeepAliveTimeout.getValue ()).intValue ();
            // The timeout must be at least twice the interval. Interval 10 allows 20 or more, so
            // the defaults 10 and 60 pass, and 10 with 15 fails.
            if (tmo < 2 * itvl) {
            	final String KEEP_ALIVE_TIMEOUT_MUST_BE_AT_LEASET_TWICE_THE_KEEP_ALIVE_INTERVAL_MSG = 
            		keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
                UtilDialog.error (getTopLevelAncestor (), KEEP_ALIVE_TIMEOUT_MUST_BE_AT_LEASET_TWICE_THE_KEEP_ALIVE_INTERVAL_MSG,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnKeepAliveTimeout.requestFocusInWindow ();
                break;
            }
            
            msg = spnRenegDataChannelItvl.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
                // This message is built by prefixing the quoted label text, not through a
                // MessageFormat pattern.
                msg = "'" + lblRenegDataChannel.getText () + "' " + msg;
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnRenegDataChannelItvl.requestFocusInWindow ();
                break;
            }

            String s = txtDomainName.getText ().trim ();
            // An empty domain is allowed; any other value must follow domain name syntax.
            if (s.length () > 0 && !IpHelper.isValidDomainNameSyntax(s)) {
            	final String PLEASE_ENTER_A_VALID_DOMAIN_NAME_MSG = pleaseEnterAValidDomainNameMsg;
                UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_A_VALID_DOMAIN_NAME_MSG,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                txtDomainName.requestFocusInWindow ();
                break;
            }
            
            // Each non-empty DNS and WINS field must be a usable host IP. isUsableHostIP returns
            // an error text or null, and the generic message replaces it when the field text reads
            // as null.
            if (!txtDns1.isEmpty()) {
                String ip = txtDns1.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if(txtDns1.getText () == null) msg = invalidDNSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtDns1.requestFocusInWindow ();
                    break;
                }
            }

            if (!txtDns2.isEmpty()) {
                String ip = txtDns2.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if (txtDns2.getText () == null) msg = invalidDNSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtDns2.requestFocusInWindow ();
                    break;
                }
            }

            if (!txtWins1.isEmpty()) {
                String ip = txtWins1.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if (txtWins1.getText () == null ) msg = invalidWINSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtWins1.requestFocusInWindow ();
                    break;
                }
            }

            if (!txtWins2.isEmpty()) {
                String ip = txtWins2.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if (txtWins2.getText () == null ) msg = invalidWINSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtWins2.requestFocusInWindow ();
                    break;
                }
            }

            // the 3DES feature key check is disabled
            if (false && indexToEncrypt (cbxEncryt.getSelectedIndex ()) == SslVpnObj.Cipher.TRIPLE_DES_CBC) {
            	final String A_3DES_FEATURE_KEY_IS_REQUIRED_MSG = a3DESFeatureKeyIsRequiredMsg;
                UtilDialog.error (getTopLevelAncestor (), A_3DES_FEATURE_KEY_IS_REQUIRED_MSG,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                cbxEncryt.requestFocusInWindow ();
                break;
            }
			
			// At least one authentication server must be checked.
			boolean hasSel = false;
            for (AuthServerEntry item : authServerEntries) {
				if (item.isSel ()) {
					hasSel = true;
					break;
				}
			}

			if (hasSel == false) {
				UtilDialog.error(getTopLevelAncestor (), selAtLeastOneAuthServerMsg,
											 ConfigConst.GENERIC_DIALOG_TITLE);
				status = false;
				tbpCont.setSelectedComponent (pnlAuthentication);
				break;
			}

			// At least one user or group is required when the pane is active.
			if (usersGroups.size () == 0) {
                UtilDialog.error (getTopLevelAncestor (), enterAtLeastOneUserOrGroupMsg,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAuthentication);
                break;
			}
        } while (false);
        
        return status;
    }

	
	
	/**
	 * Saves the pane. Validation and the management-tunnel confirmation can each stop it with 1.
	 * Then the widgets go into clonedObj, clonedObj is stored, related objects are updated, and
	 * the ConfigUtils passes correct aliases, policy addresses and dynamic NAT entries. Any
	 * exception shows an error dialog and returns 1.
	 */
	@Override
	public int ok() {
		try {
			if( !validateValues() )
				return 1;
			// Must run before syncValues, since it compares the widgets with the values clonedObj
			// still holds.
			if ( !checkSSLServerContentState() ) return 1;
			syncValues();
			propManager.putProp(clonedObj);
			processSslVPpnUsersGrp();
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		} finally {
			// The finally block sends the reload event on every exit, including the early returns
			// of 1.
			propManager.notifyUIEvent( this, "cmd.reload.policies",null );
		}
		return 0;
	}

	
	/**
	 * Brings the SSLVPN-Users group, the SSL VPN policies, the OblaTo Authentication policy,
	 * the SSL-VPN interface and the SSL-VPN alias in line with clonedObj. Exceptions are logged
	 * and not rethrown, so ok() still returns 0.
	 */
	private void processSslVPpnUsersGrp()
	{
		try {
			// When disabled, the SSLVPN-Users group is removed through UsrsGrpsUtils instead of
			// being rebuilt.
			if( !clonedObj.isEnabled()) 
				UsrsGrpsUtils.removeVpnGrpFromDB( propManager, "SSLVPN-Users" );
			else
			{
				// Update SSLVPN-Users
				AuthGroupObj newAuthGrp;
				AuthGroupObj authGrp = (AuthGroupObj)propManager.getProp("auth-group","SSLVPN-Users");
				if ( authGrp!=null )
					newAuthGrp = (AuthGroupObj)authGrp.clone();
				else
					newAuthGrp = new AuthGroupObj("SSLVPN-Users");
				
				// The group's items are replaced by the table rows. A row stays when its server is
				// Any ("") or among the saved auth domains. Example: with only srvA checked, (bob,
				// user, srvB) is left out and (sales, group, Any) is written.
				newAuthGrp.clearAllItems();
				for( TableEntry entry : usersGroups )
				{
					if ( entry.getAuthServer().equals("") ||  clonedObj.getAuthDomainList().contains( entry.getAuthServer()))
					{
						if ( entry.getType() == 2 )
						{
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized Membership");
							item.setName( entry.getName() );
							item.setAuthDomain( entry.getAuthServer() );
							newAuthGrp.addItem(item);
						}
						else if ( entry.getType() == 1 )
						{
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized User");
							item.setName( entry.getName() );
							item.setAuthDomain( entry.getAuthServer() );
							newAuthGrp.addItem(item);
						}
					}
				}
				propManager.putProp( newAuthGrp );
				
				// When the fallback server is among the auth domains, its SSLVPN-Users user group
				// is created if missing; when it is not, that group is deleted.
				boolean bFireboxDBAuth = false;
				for( String authDomain : clonedObj.getAuthDomainList() )
				{
					if ( "Firebox-DB".equals(authDomain) )
					{
						bFireboxDBAuth = true;
						break;
					}
				}
				if ( bFireboxDBAuth )
				{
					FireboxGroupObj updateGroup =  (FireboxGroupObj)propManager.getProp("user-group", "SSLVPN-Users");
					if ( updateGroup==null )
					{
						updateGroup = new FireboxGroupObj("SSLVPN-Users");
						propManager.putProp(updateGroup);
					}
				}
				else
				{
					// Remove the Firebox-DB group when Firebox-DB authentication is not used
					FireboxGroupObj remGroup = (FireboxGroupObj)propManager.getProp( "user-group", "SSLVPN-Users");
					if ( remGroup!=null )
					{
						propManager.delProp(remGroup);
					}
				}
			}
			
			// Update policies
			if( clonedObj.isEnabled() ) 
			{
				// When enabled, a UI event asks for the SSL VPN policies. With force-all-traffic,
				// the two named service icons, when present, get global DNAT applied.
				propManager.notifyUIEvent( this, "policy.sslvpn.create",null );
				if ( clonedObj.getRedirectGateway() )
				{
					ServiceIconObj wgSslVpn = (ServiceIconObj)propManager.getProp("service-icon", "OblaTo SSLVPN");
					if ( wgSslVpn!=null )
						wgSslVpn.setApplyGlobalDnat(true);
					ServiceIconObj allowSslvpn = (ServiceIconObj)propManager.getProp("service-icon", "Allow SSLVPN-Users");
					if ( allowSslvpn!=null )
						allowSslvpn.setApplyGlobalDnat(true);
				}
			}
			else
			{
				// When disabled, the users policy is deleted; the general SSL VPN policy is
				// deleted too when ConfigUtils.isSslVpnDisabled reports true.
				propManager.notifyUIEvent( this, "policy.sslvpnusers.delete",null );
				
				if ( ConfigUtils.isSslVpnDisabled(propManager) )
				{
					propManager.notifyUIEvent( this, "policy.sslvpn.delete",null );
				}
			}
			
			ServiceIconObj wgAuthApp = (ServiceIconObj)propManager.getProp("service-icon", "OblaTo Authentication");
			// A missing OblaTo Authentication service is created only when SSL VPN is enabled.
			// An existing one gains Any-External in its From list, and it is saved only if that
			// alias was absent.
			if( wgAuthApp == null ) 
			{
				if( clonedObj.isEnabled() ) 
					PolicyUtils.createWGAuthService( propManager, true );
			} 
			else if( clonedObj.isEnabled() )
			{
				PolicyObjUI policy = new PolicyObjUI(propManager, wgAuthApp);
				boolean found = false;
				for( WFSAddr wfsAddr : policy.getTmpFromAddrs() ) {
					if( (wfsAddr instanceof WFSAddrAliasName) && (wfsAddr.toString().equals("Any-External")) )
					{
						found = true; break;
					}
				}
				if( !found )
				{
					policy.addTmpFromAddr( new WFSAddrAliasName("Any-External") );
					policy.savePolicyToDB();
				}
			}
			propManager.notifyUIEvent( this, "cmd.reload.policies", null );
			
			// Update other logic objectes
			InterfaceObj intf = (InterfaceObj)propManager.getProp("interface", "SSL-VPN");
			// When disabled, the SSL-VPN interface and alias objects are deleted if present.
			if( !clonedObj.isEnabled() ) 
			{ 
				if( intf != null ) 
					propManager.delProp( intf );
				
				AliasTripletObj alias = (AliasTripletObj)propManager.getProp( "alias", "SSL-VPN" );
				if( alias != null )
					propManager.delProp( alias );
			}
			else
			{
				// When enabled, the interface is created if missing and its items are replaced by
				// one item naming the SSL VPN object read back after ok's putProp. The interface
				// is then stored, and the alias is created with a single Any member only when
				// absent.
				if( intf == null ) {
					intf = new InterfaceObj( "SSL-VPN", "SSL VPN", true );
					intf.setProperty( 2 );
				}
				
				SslVpnObj vpn = (SslVpnObj)propManager.getProp( "sslvpn", "SSL-VPN" );
				intf.clearAllItems();
				if( vpn != null )
				{
					InterfaceObj.Item item = new InterfaceObj.Item();
					item.setType( "SSL-VPN" );
					item.setItemObj( vpn.getName() );
					intf.addItem( item );
				}
				propManager.putProp( intf );
				AliasTripletObj stAlias = (AliasTripletObj)propManager.getProp("alias","SSL-VPN" );
				if ( stAlias==null )
				{
					stAlias = new AliasTripletObj( "alias","SSL-VPN","Built-in alias", true );
					stAlias.setProperty( 2 );
					stAlias.addMember( new AliasTripletMember( "Any", "Any", "SSL-VPN" ) );
					propManager.putProp( stAlias );
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	private void addAllowResource() {
		try {
			String ip   = txtResource.getIP();
			String mask = txtResource.getMask();
			if( (ip == null) || (mask == null) ) return;
			
			// Store the network address rather than the specific host address
			int network =  IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(mask)); 
			String networkStr = IpHelper.toSlashIP(IpHelper.toString(network), mask);
			
			WFSAddr dest = WFSAddrFactory.createWFSAddrIpStr( networkStr );
			DefaultListModel dataModel = (DefaultListModel)lstResources.getModel();
			if( !dataModel.contains(dest) ) dataModel.addElement( dest );

			txtResource.setText("");
			txtResource.requestFocusInWindow();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	private void removeSelectedAllowedResources() {
		try {
			// Does nothing without a selection; CommonUtils removes the selected rows from the
			// list model.
			Object []selected = lstResources.getSelectedValuesList().toArray();
			if( (selected == null) || (selected.length == 0) ) return;
			CommonUtils.removeSelectedFromList( lstResources );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	private boolean validateRoutedPoolAddr()
	{
		if ( txtAddressPool.getIP()==null || txtAddressPool.getMask()==null )
		{
			UtilDialog.error( this.getTopLevelAncestor(), pleaseEnterAValidAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			tbpCont.setSelectedComponent( pnlGeneral );
			txtAddressPool.requestFocusInWindow();
			return false;
		}
		
		if ( txtAddressPool.getIP().equals("0.0.0.0") && txtAddressPool.getMask().equals("0.0.0.0") )
		{
			UtilDialog.error( this.getTopLevelAncestor(), address00000CannotBeUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			tbpCont.setSelectedComponent( pnlGeneral );
			txtAddressPool.requestFocusInWindow();
			return false;
		}
		
		String mask = txtAddressPool.getMask();
		// /30, /31 and /32 masks are rejected, so the smallest accepted pool is a /29 with eight
		// addresses.
		if ( mask.equals( "255.255.255.252" ) ||
				mask.equals( "255.255.255.254" ) ||
				mask.equals( "255.255.255.255" ) )
		{
			UtilDialog.error( this.getTopLevelAncestor(), addressPoolMustBeLargeerThan30NetworkMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			tbpCont.setSelectedComponent( pnlGeneral );
			this.txtAddressPool.requestFocusInWindow();
			return false;
		}
		
		if ( !IpHelper.isNetwork( IpHelper.toSlashIP( txtAddressPool.getIP(),txtAddressPool.getMask() ) ) )
		{	
			try {
				String strNetwork = IpHelper.trimSpaces(txtAddressPool.getPlainText());
				int network = IpHelper.getNetwork( strNetwork );	
				int netmask = IpHelper.getNetmask( strNetwork );
				String correctIp = IpHelper.toSlashIP( IpHelper.toString(network), IpHelper.toString(netmask) );
				String msg = MessageFormat.format( addressPoolIsNotANetworkAddressMsg, new Object[] { strNetwork,correctIp } );
				UtilDialog.info( this.getTopLevelAncestor(),  msg, ConfigConst.GENERIC_DIALOG_TITLE );
				txtAddressPool.setText(correctIp);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
		
		String strAddr = txtAddressPool.getIP();
		
		try {
			if ( strAddr.equals("0.0.0.0") )
			{
				UtilDialog.error( this.getTopLevelAncestor(), addressPoolIPOf0000IsNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				tbpCont.setSelectedComponent( pnlGeneral );
				txtAddressPool.requestFocusInWindow();
				return false;
			}
			
			// The first octet comes from the dotted text. 0 and 127 are refused, and so is
			// anything above 223, which excludes the multicast and reserved ranges from 224 up.
			int nFirstOG = Integer.parseInt( Pattern.compile("[.]+").split(strAddr)[0] );
			if ( nFirstOG==0 || nFirstOG==127 )
			{
				UtilDialog.error( this.getTopLevelAncestor(), firstOctetOfTheIPCannotBe0or127Msg, ConfigConst.GENERIC_DIALOG_TITLE );
				tbpCont.setSelectedComponent( pnlGeneral );
				txtAddressPool.requestFocusInWindow();
				return false;
			}
			
			if ( nFirstOG>223 )
			{
				UtilDialog.error( this.getTopLevelAncestor(), firstOctetOfTheIPCannotBeOver223Msg, ConfigConst.GENERIC_DIALOG_TITLE );
				tbpCont.setSelectedComponent( pnlGeneral );
				txtAddressPool.requestFocusInWindow();
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		/* Check conflict with interfaces */
		try {
			int nPoolNetwork = IpHelper.toInt( txtAddressPool.getIP() );
			int nPoolNetMask = IpHelper.toInt( txtAddressPool.getMask() );
			
			SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp( "system-parameters", "" );
			Boolean bDropInMode = sysObj.getDropInMode();
			// In drop-in mode, the pool is checked against the system IP and mask; otherwise
			// against each trusted, optional or custom interface network.
			if ( bDropInMode!=null && bDropInMode.booleanValue() )
			{
				int nTransModeIP = IpHelper.toInt( sysObj.getTransModeSystIP() );
				int nTransModeMask = IpHelper.toInt( sysObj.getTransModeSystMask() );
				
				// An overlapping pool is refused when IpHelper.compare ranks its mask at or below
				// the other mask; the message asks for a smaller subnet of that network.
				if ( IpHelper.netOverlaps(nPoolNetwork, nPoolNetMask, nTransModeIP, nTransModeMask) && IpHelper.compare(nPoolNetMask, nTransModeMask)<=0 )
				{
					UtilDialog.error( this.getTopLevelAncestor(), toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
			else
			{
				// Loaded once and cached, so the interface list is not rebuilt on each save
				// attempt.
				if ( intfs==null )
					intfs = ConfigUtils.getLicensedNonHAInterfaces( propManager );
				
				for( InterfaceObj intf : intfs )
				{
					// Interfaces with neither a physical nor an LA object are skipped. For the
					// others, the property must be trusted, optional or custom.
					if ( intf.getPhysicalIfObj()==null && intf.getLAIfObj()==null )
						continue;
					
					IPhysicalWirelessInterface wInf = intf.getPhysicalWirelessInterfaceObj();
					if ( wInf!=null )
					{
						String ifProp = wInf.getIfProp();
						if ( !ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && 
								!ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && 
								!ifProp.equals(ConfigConst.IF_PROP_CUSTOM) )
							continue;
					}
					else if ( intf.getLAIfObj()!=null )
					{
						String ifProp = intf.getLAIfObj().getIfProp();
						if ( !ifProp.equals(ConfigConst.IF_PROP_TRUSTED) &&
								!ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && 
								!ifProp.equals(ConfigConst.IF_PROP_CUSTOM) )
							continue;
					}
					
					
					String strNetwork = "0.0.0.0";
					String strNetMask = "0.0.0.0";
					if ( wInf!=null )
					{
						strNetwork = wInf.getIP();
						strNetMask = wInf.getNetmask();
					}
					else if ( intf.getLAIfObj()!=null )
					{
						strNetwork = intf.getLAIfObj().getIP();
						strNetMask = intf.getLAIfObj().getNetmask();
					}
					
					int nIntfIpAddress = IpHelper.toInt( strNetwork );
					int nIntfNetMask = IpHelper.toInt( strNetMask );
					
					if ( IpHelper.netOverlaps(nPoolNetwork, nPoolNetMask, nIntfIpAddress, nIntfNetMask) && IpHelper.compare(nPoolNetMask, nIntfNetMask)<=0 )
					{
						Object[] objs = new Object[] { intf.getName() };
						String strIntfNames = toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg;
						if ( supportAP11v9 )
						{
							strIntfNames = toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg;
						}

						String msg = MessageFormat.format( strIntfNames, objs );
						
						UtilDialog.error( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
						return false;
					}
				}
			}	
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		
		WFSAddrNetIpStr newAddrObj = null;
		try {
			String strNetwork = IpHelper.trimSpaces(txtAddressPool.getPlainText());	
			newAddrObj = new WFSAddrNetIpStr( strNetwork );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		// Overlap with any group VPN pool or the PPTP pool fails the check. The L2TP case below
		// uses a warning dialog but also returns false.
		for ( GroupMuvpnInfoObj grpInfo : cacheMuvpnGrps )
		{
			for ( WFSAddr addrObj : grpInfo.getAddressPool() )
			{
				if ( ConfigUtils.addrOverlap( newAddrObj, addrObj) )
				{
					Object[] objs = new Object[] { newAddrObj.toString(),addrObj.toString(),grpInfo.getName() };
					String msg = MessageFormat.format( overlapsWithIPSecGroupMsg, objs );
					UtilDialog.error( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
		}
		
		for ( WFSAddr addrObj : pptpAddressPool )
		{
			if ( ConfigUtils.addrOverlap( newAddrObj, addrObj) )
			{
				Object[] objs = new Object[] { newAddrObj.toString(),addrObj.toString(), "PPTP-Users" };
				String msg = MessageFormat.format( overlapsWithPPTPGroupMsg, objs );
				UtilDialog.error( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
				return false;
			}
		}
		
		if ( l2tpAddressPool!=null )
		{
			for ( WFSAddr addrObj : l2tpAddressPool )
			{
				if ( ConfigUtils.addrOverlap( newAddrObj, addrObj) )
				{
					Object[] objs = new Object[] { newAddrObj.toString(),addrObj };
					String msg = MessageFormat.format( overlapsWithMobileVPNWithL2TPMsg, objs );
					UtilDialog.warn( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
		}	
			
		/* Check conflict with FireCluster addresses */
		SystemParamsObj systemObj = (SystemParamsObj)propManager.getProp( "system-parameters", "" );
		if ( systemObj!=null )
		{
			FireClusterObj fireClusterObj = systemObj.getFireClusterObj();
			if ( fireClusterObj!=null && fireClusterObj.getEnabled() )
			{
				// conflictWithAddrPool takes a list, so the single pool is wrapped in one.
				ArrayList tmpList = new ArrayList();
				tmpList.add(newAddrObj);
				if ( fireClusterObj.conflictWithAddrPool(tmpList) )
				{
					UtilDialog.error( this.getTopLevelAncestor(), poolOverlapFireClusterIPAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE );
					return false;
				}
			}
		}	
		
		return true;
	}

	
	/** React to the state changes of the "Activate" check box.
	 */
	void ckbActivate_itemStateChanged(ItemEvent ie) {

		// Ignored until construction ends. The event argument is not used, which lets the action
		// listener call it with null.
		if (doneInit == false) {
			return;
		}

		try {

			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	
	/**
	 * Appends the licensed user count to both pool descriptions and wraps them in <html> so the
	 * labels can wrap. -1 (unknown) shows no count; more than 1 uses the plural message, and 0 or
	 * 1 the singular. Example: 50 gives the plural text with 50.
	 */
	private void setLicenseInfo() {
		
		if (sslvpnLicensedUsers < 0) {
			lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + "</html>");
			lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR + "</html>");
			return;
		}
		
		String s = "";
		
		Object[] obj = {sslvpnLicensedUsers};
		
		if (sslvpnLicensedUsers > 1) {
			s = MessageFormat.format(yourFireboxAllowsUsersMsg, obj);
		} else {
			s = MessageFormat.format(yourFireboxAllowsUserMsg, obj);
		}
		
		lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + " " + s + "</html>");
		lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR + " " + s + "</html>");
		
	}

	/**
	 * Finds the combo index of a hash in the list currently offered; a hash missing from it gives
	 * 0. Example: in the four-entry list SHA256 is 2, while plain SHA, which is absent there,
	 * gives 0, the first option.
	 */
	private int authToIndex(SslVpnObj.Hash auth) {
		
		SslVpnObj.Hash[] arr = null;
		
		if (ConfigUtils.isBelowVersion119(propManager)) {
			arr = authOptionsInternal;
		} else {
			arr = authOptionsInternal119;
		}
		
		for (int i=0; i<arr.length; i++) {
			if (arr[i] == auth) {
				return i;
			}
		}
		
		return 0;
	}

	
	/**
	 * Reverse of authToIndex. An index outside the list, such as -1 when nothing is selected,
	 * gives DEFAULT_AUTH (SHA1).
	 */
	private SslVpnObj.Hash indexToAuth(int index) {
		
		SslVpnObj.Hash[] arr = null;
		
		if (ConfigUtils.isBelowVersion119(propManager)) {
			arr = authOptionsInternal;
		} else {
			arr = authOptionsInternal119;
		}
		
		try {
			return arr[index];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return DEFAULT_AUTH;
		}	
	}

	
	/**
	 * Index of the cipher in encryptOptionsInternal; an unknown cipher gives 0, the first option.
	 */
	private static int encryptToIndex(SslVpnObj.Cipher encrypt) {
		for (int i=0; i<encryptOptionsInternal.length; i++) {
			if (encryptOptionsInternal[i] == encrypt) {
				return i;
			}
		}
		return 0;
	}

	
	/**
	 * An index outside the list gives DEFAULT_ENCRYPT (AES_128_CBC).
	 */
	private static SslVpnObj.Cipher indexToEncrypt(int index) {
		try {
			return encryptOptionsInternal[index];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return DEFAULT_ENCRYPT;
		}	
	}

	
	/**
	 * Index of the protocol in protocolOptionsInternal; an unknown value gives 0 (TCP).
	 */
	private static int protocolToIndex(SslVpnObj.Protocol protocol) {
		for (int i=0; i<protocolOptionsInternal.length; i++) {
			if (protocolOptionsInternal[i] == protocol) {
				return i;
			}
		}
		return 0;
	}

	
	/**
	 * An index outside the list gives TCP.
	 */
	private static SslVpnObj.Protocol indexToProtocol(int index) {
		try {
			return protocolOptionsInternal[index];
		} catch (ArrayIndexOutOfBoundsException ex) {
			return SslVpnObj.Protocol.TCP;
		}	
	}

	/**
	 * Collects the licensed non-HA interfaces that are trusted or optional;
	 * physical interfaces must also be enabled.
	 */
	public static ArrayList<InterfaceObj> getTrustedOptionalInterfacesObjs(IPropertyManager manager) {
		ArrayList interfaces = ConfigUtils.getLicensedNonHAInterfaces(manager);
		ArrayList<InterfaceObj> list = new ArrayList<InterfaceObj>();
		
		for (InterfaceObj obj : (ArrayList<InterfaceObj>) interfaces) {
			if (obj.getPhysicalIfObj() != null) {
				PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
				// && binds tighter than ||, so a physical interface is skipped when it is disabled
				// or when its property is neither trusted nor optional.
				if (!physicalIfObj.getEnabled() || !physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
						&& !physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)) {
					continue;
				}
				list.add(obj);
				continue;
			}
			
			// LA interfaces are kept on their property alone; no enabled check applies to them.
			if (obj.getLAIfObj() != null && (obj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
					|| obj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL))) {
				list.add(obj);
			}
		}
		
		return list;
	}

	/**
	 * Layouts for table header used in the authentication server JTable.
	 */
	protected TableCellRenderer createAuthServersHeaderRenderer() {
		// Each call builds a new renderer. It copies the header's colors and font and uses the
		// look-and-feel header cell border, so both columns look like standard headers.
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				if (table != null) {
					JTableHeader header = table.getTableHeader();
					if (header != null) {
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}

				setText((value == null) ? "" : value.toString()); // $NON-NLS-1$
				return this;
			}
		};
		
		tableCellRenderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		tableCellRenderer.setHorizontalTextPosition(DefaultTableCellRenderer.LEFT);
		return tableCellRenderer;
	}

	/**
	 * English texts and sizes used when the bundle lacks a key. Patterns passed to MessageFormat
	 * write an apostrophe as two single quotes, so "''Port''{0}" prints 'Port' and then the
	 * argument. The keep-alive timeout message is shown directly and keeps single quotes.
	 */
	private static void resourceDefaults() {
		addBtn = "Add...";
		removeBtn = "Remove";
		secondsLbl = "seconds";
		minutesLbl = "minutes";
		encryptionLbl = "Encryption:";
		authenticationLbl = "Authentication:";
		primaryLbl = "Primary:";
		backupLbl = "Backup:";
		advancedTabLbl = "Advanced";
		generalTabLbl = "General";
		authenticationTabLbl = "Authentication";
		authenticationServerBorderTitle = "Authentication Server";
		authenticationServerSettingsBorderTitle = "Authentication Server Settings";
		a3DESFeatureKeyIsRequiredMsg = "A 3DES feature key is required to use 3DES encryption.";
		authServerisNotConfiguredMsg = "The {0} is not configured.\nDo you want to configure it?";
		rootPaneWidth = 600;
		rootPaneHeight = 545;
		// {0} and {1} receive the group and policy names when DESCR1 is formatted.
		whenYouActivateMobileVPNWithSSLHTMLDescrLbl = "<html>"
				+ "When you activate Mobile VPN with SSL, the \"{0}\" group and the \"{1}\""
				+ " policy are created to allow Mobile VPN with SSL connections" + " from the Internet to the external interface.</html>";
		typeOrSelectAFireboxDescrLbl = "<html>Type or select a Firebox IP address or domain name "
				+ "for SSL VPN users to connect to.</html>";
		virtualIpAddrPoolBorderTitle = "Virtual IP Address Pool";
		enterASubnetToBeUsedAsAVADescrLbl = "Enter a subnet that is not used "
				+ "by computers locally connected to the Firebox.";
		bridgeAddrPoolDescrLbl = "Enter an IP address that is on the same "
				+ "subnet of the interface you want to bridge to.";
		activateMobileVPNWithSSLChkBox = "Activate Mobile VPN with SSL";
		authServersDescrLbl = "<html>Select one or more authentication servers. The first server in the list is the default "
				+ "authentication server. To configure additional authentication servers" + ", click <b>Configure</b>.</html>";
		configureBtn = "Configure...";
		configureBtnMne = 'C';
		makeDefaultBtn = "Make Default";
		defaultTxt = "Default";
		nameColHeader = "Name";
		typeColHeader = "Type";
		selectColHeader = "Select";
		authServerColHeader = "Authentication Server";
		autoReconnectChkBoxLbl = "Auto reconnect after a connection is lost";
		forceUsersToAuthenticateChkBox = "Force users to authenticate after a connection is lost";
		allowSSLClientRememberConnectionChkBox = "Allow the Mobile VPN with SSL client to remember password";
		version11_8Text = "(Fireware XTM OS v11.8 and higher)";
		forceAllClientTrafficThroughTunnelChkBox = "Force all client traffic through tunnel";
		allowAccessToNetworksConnectedRadioBtn = "Allow access to all Trusted, Optional, and Custom networks";
		specifyAllowedResourcesRadioBtn = "Specify allowed resources";
		protocolLbl = "Protocol:";
		portLbl = "Port:";
		keepAliveLbl = "Keep-alive:";
		renegDataChannelLbl = "Renegotiate data channel:";
		intervalLbl = "Interval:";
		timeoutLbl = "Timeout:";
		domainNameLbl = "Domain name:";
		dnsServersLbl = "DNS servers:";
		winsServersLbl = "WINS servers:";
		restoreDefaultsBtn = "Restore Defaults";
		fireboxIPAddressesBorderTitle = "Firebox IP Addresses";
		ipAddressPoolBorderTitle = "Networking and IP Address Pool";
		dnsAndWINSServersBorderTitle = "DNS and WINS servers";
		routedModeLbl = "Routed VPN traffic";
		bridgeModeLbl = "Bridge VPN traffic";
		brigdeToIntfLbl = "Bridge to interface:";
		startAddressLbl = "Start:";
		endAddressLbl = "End:";
		networkingDescrLbl = "<html>Choose the method the Firebox uses to send traffic through "
				+ "the VPN tunnel. Select <b>Bridge VPN traffic</b> if you want to bridge "
				+ "the user to a network you specify. Select <b>Route VPN traffic</b> if you "
				+ "want the Firebox to route VPN traffic to specified networks and resources.";
		usersAndGroupsLbl = "<html>Define users and groups to authenticate with Mobile VPN "
				+ "with SSL. The users and groups you define are automatically "
				+ "included in the \"SSLVPN-Users\" group.</html>";
		usrgrpAddBtn = "Add";
		usrgrpRemoveBtn = "Remove";
		usrgrpTypeLbl = "Type:";
		groupTxt = "Group";
		userTxt = "User";
		anyTxt = "Any";
		authServerLbl = "Authentication Server:";
		nameLbl = "Name:";
		disablingMobileVPNWithSSLWillDisassociateMsg = "Disabling Mobile VPN "
				+ "with SSL will disassociate "
				+ "the \"{0}\" group and SSL "
				+ "VPN users from policies.\n Do you want to deactivate remote user using "
				+ "Mobile VPN with SSL?";
		couldntActivateMobileVPNWithSSLMsg = "Couldn't activate Mobile VPN with SSL. It requires at least one external interface.";
		pleaseEnterAValidFireboxIPAddressMsg = "Please enter a valid Firebox IP address.";
		pleaseEnterAValidBackupFireboxIPAddressMsg = "Please enter a valid backup Firebox IP address.";
		primaryAndBackupFireboxIPAddressesMsg = "Primary and backup Firebox IP addresses used by "
				+ "Mobile VPN with SSL clients cannot be the same.";
		pleaseEnterAnAllowedResourceMsg = "Please enter an allowed resource.";
		pleaseEnterAValidAddressPoolMsg = "Please enter a valid address pool.";
		listeningPortConfiguredForSSLVPNIsAReservedPortMsg =
				"The listening port, {0}:{1}, configured for SSL VPN is a reserved port.";
		address00000CannotBeUsedMsg = "0.0.0.0/0 cannot be used as an address pool.";
		addressPoolMustBeLargeerThan30NetworkMsg = "The address pool must be larger than /30 network.";
		addressPoolIsNotANetworkAddressMsg = "The address pool: {0} is not a network address.\n"
			+ "It will be converted to the network address: {1}.";
		addressPoolIPOf0000IsNotAllowedMsg = "The address pool IP of 0.0.0.0 is not allowed."; 
		firstOctetOfTheIPCannotBe0or127Msg =
				"The first octet of the address pool IP cannot be 0 or 127."; 
		firstOctetOfTheIPCannotBeOver223Msg =
				"The first octet of the address pool IP cannot be over 223."; 
		toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg =
				"To use IP addresses that belong to the system primary network \n"
					+ "as the address pool, the address pool must be a smaller subnet of that network.";  
		toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg =
				"To use IP addresses that belong to a Trusted or Optional Or Custom interface''s primary network \n"
					+ "as the address pool, the address pool must be a smaller subnet of that network. \n"
					+ "The specified address pool is a conflict with interface {0}.";
		overlapsWithIPSecGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with IPSec group: {2}.";
		overlapsWithPPTPGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with PPTP group: {2}.";
		portNumMsg = "''Port''{0}";
		primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = "The primary and backup IP addresses of SSL VPN cannot be used as the NAT-from IP\n"
			+ "in SNAT and Server Load Balancing policies with the same listening port of SSL VPN.\n\n{0}";
		pleaseMakeSureConflictingPoliciesMsg = "{0} \n\n "
			+ "If you do this, make sure you review your configuration to make the order of your policies meets your business needs.\n"
			+ " For example, it is a good idea to set the SSL VPN policy at lower precedence than policies you have configured\n"
			+ " with static NAT that may use this same port.\n\n Do you want to proceed with the save?";
		keepAliveIntervalStatusMsg = "''Keep-alive Interval'' {0}";
		keepAliveTimeoutStatusMsg = "''Keep-alive Timeout'' {0}";
		keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg = "'Keep-alive Timeout' must be at least twice the 'Keep-alive Interval'.";
		pleaseEnterAValidDomainNameMsg = "Please enter a valid domain name.";
		invalidDNSServerIP = "Invalid DNS server IP.";
		invalidWINSServerIP = "Invalid WINS server IP.";
		yourFireboxAllowsUsersMsg = "Your Firebox allows {0} Mobile VPN with SSL user(s).";
		yourFireboxAllowsUserMsg = "Your Firebox allows {0} Mobile VPN with SSL user.";
		selBridgeToInterfaceMsg = "You must select the interface to bridge to.";
		sameSubnetOfInterfaceMsg = "The starting and ending IP addresses must be on the same subnet of\nthe interface that is bridged to.";
		samePrimaryIpMsg = "The starting and ending IP addresses must not be the primary interface IP of\nthe interface that is bridged to.";
		dataProtoPortLbl = "Data channel:";
		configProtoPortLbl = "Configuration channel:";
		dataPortNumMsg = "''Data channel port''{0}";
		configPortNumMsg = "''Configuration channel port''{0}";
		dataPortConfiguredForSSLVPNIsAReservedPortMsg = "The data channel port {0} configured for SSL VPN is a reserved port.";
		configPortConfiguredForSSLVPNIsAReservedPortMsg = "The configuration channel port {0}, configured for SSL VPN is a reserved port.";
		removeUsrGroupConfirmationMsg = "Are you sure you want to remove the selected user(s)/group(s)?";
		resetUsersGroupsWithFireboxDBMsg = "Only SSLVPN-Users group is allowed with Firebox-DB. The users/groups list will be reset to contain only the group.";
		enterAtLeastOneUserOrGroupMsg = "Please enter at least one user or group.";
		selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";
		fireboxAddrsNotMatchedMsg = "The primary or backup IP address does not match an external IP address in the network configuration.\nDo you want to continue?";
		poolOverlapFireClusterIPAddrMsg = "The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
		overlapsWithMobileVPNWithL2TPMsg = "{0} overlaps with {1} of the Mobile VPN with L2TP IP pool.";
		mobileVPNWithConfiguredByServerMsg =
				"You have changed the settings for these features:\n" + "{0}"
				+ "The Mobile VPN with SSL settings that you changed are used by the Management Tunnels through this gateway Firebox.\n"
				+ "When you save these changes to this XTM device, the Management Tunnels will restart.\n"
				+ "Do you want to continue?";
		fireboxDBSharedByServerMsg = "Firebox-DB is the authentication server specified in the"
			+ " Authentication Server Settings for a Management Tunnel through this gateway Firebox.\n"
			+ "You cannot disable the Firebox-DB authentication server on the gateway Firebox.";
		mgmtTunnelEnabledLbl = "(The Management Tunnel over SSL feature is enabled)";
		allowResourcesName = "Allowed resources";
		encryptionName = "Encryption";
		authenticationName = "Authentication";
		keepAliveIntervalName = "Keep-alive Interval";
		keepAliveTimeoutName = "Keep-alive Timeout";
		renegDataChannelName = "Renegotiate data channel";
		domainNameName = "Domain name";
		dnsServersName = "DNS servers";
		winsServersName = "WINS servers";
		noBridgeInterfaceMsg = "<html>Before you can configure Bridge VPN traffic, you must configure Bridge interface first.</html>";
		overlapsWithBridgeInterfaceMsg = "{0}-{1} overlaps with the interface IP address: {2}";
		clientsLbl = "Client Members";
	}

    /**
     * Overrides each default with the bundle entry when LocalizeUtils returns non-null. Several
     * keys differ from the field names; for example, the server settings title is read from the
     * ...authenticationServerBorderTitle key. One exception stops the remaining overrides, and
     * those already applied stay.
     */
    private static void initLocalization() {
        try {
            Integer I;
            if ((I = LocalizeUtils.getResInt(res, "SslVpnConfigMainPane.ui.rootPane.width")) != null) {
                rootPaneWidth = I;
            }
            if ((I = LocalizeUtils.getResInt(res, "SslVpnConfigMainPane.ui.rootPane.height")) != null) {
                rootPaneHeight = I;
            }
            String S;
            if ((S = LocalizeUtils.getResStr(res, "ui.addBtn")) != null) {
                addBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.removeBtn")) != null) {
                removeBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.secondsLbl")) != null) {
                secondsLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.minutesLbl")) != null) {
                minutesLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.encryptionLbl")) != null) {
                encryptionLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authenticationLbl")) != null) {
                authenticationLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.primaryLbl")) != null) {
                primaryLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.backupLbl")) != null) {
                backupLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.advancedTabLbl")) != null) {
                advancedTabLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.generalTabLbl")) != null) {
                generalTabLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authenticationTabLbl")) != null) {
                authenticationTabLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authenticationServerBorderTitle")) != null) {
                authenticationServerBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.authenticationServerBorderTitle")) != null) {
                authenticationServerSettingsBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.a3DESFeatureKeyIsRequiredMsg")) != null) {
                a3DESFeatureKeyIsRequiredMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.authServerisNotConfiguredMsg")) != null) {
                authServerisNotConfiguredMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.whenYouActivateMobileVPNWithSSLHTMLDescrLbl2")) != null) {
                whenYouActivateMobileVPNWithSSLHTMLDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.typeOrSelectAFireboxDescrLbl")) != null) {
                typeOrSelectAFireboxDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.virtualIpAddrPoolBorderTitle")) != null) {
                virtualIpAddrPoolBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.enterASubnetToBeUsedAsAVADescrLbl")) != null) {
                enterASubnetToBeUsedAsAVADescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.bridgeAddrPoolDescrLbl")) != null) {
                bridgeAddrPoolDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.activateMobileVPNWithSSLChkBox")) != null) {
                activateMobileVPNWithSSLChkBox = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.authServersDescrLbl")) != null) {
                authServersDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.configureBtn")) != null) {
                configureBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.configureBtn.mne")) != null) {
                // The mnemonic is the first character of its entry.
                configureBtnMne = S.charAt(0);
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.makeDefaultBtn")) != null) {
                makeDefaultBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.defaultTxt")) != null) {
                defaultTxt = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.nameColHeader")) != null) {
                nameColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.typeColHeader")) != null) {
                typeColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.selectColHeader")) != null) {
                selectColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authServerColHeader")) != null) {
                authServerColHeader = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.forceUsersToAuthenticateChkBox")) != null) {
                forceUsersToAuthenticateChkBox = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.autoReconnectChkBoxLbl")) != null) {
                autoReconnectChkBoxLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.allowSSLClientRememberConnectionChkBox")) != null) {
                allowSSLClientRememberConnectionChkBox = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.version11_8Text")) != null) {
                version11_8Text = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.forceAllClientTrafficThroughTunnelChkBox")) != null) {
                forceAllClientTrafficThroughTunnelChkBox = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.allowAccessToNetworksConnectedRadioBtn.1")) != null) {
                allowAccessToNetworksConnectedRadioBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.specifyAllowedResourcesRadioBtn")) != null) {
                specifyAllowedResourcesRadioBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.protocolLbl")) != null) {
                protocolLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.portLbl")) != null) {
                portLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dataProtoPortLbl")) != null) {
                dataProtoPortLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.configProtoPortLbl")) != null) {
                configProtoPortLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.keepAliveLbl")) != null) {
                keepAliveLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.renegDataChannelLbl")) != null) {
                renegDataChannelLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.intervalLbl")) != null) {
                intervalLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.timeoutLbl")) != null) {
                timeoutLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.domainNameLbl")) != null) {
                domainNameLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dnsServersLbl")) != null) {
                dnsServersLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.winsServersLbl")) != null) {
                winsServersLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.restoreDefaultsBtn")) != null) {
                restoreDefaultsBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.fireboxIPAddressesBorderTitle")) != null) {
                fireboxIPAddressesBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.ipAddressPoolBorderTitle")) != null) {
                ipAddressPoolBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dnsAndWINSServersBorderTitle")) != null) {
                dnsAndWINSServersBorderTitle = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.routedModeLbl")) != null) {
                routedModeLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.bridgeModeLbl")) != null) {
                bridgeModeLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.brigdeToIntfLbl")) != null) {
                brigdeToIntfLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.startAddressLbl")) != null) {
                startAddressLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.endAddressLbl")) != null) {
                endAddressLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.networkingDescrLbl")) != null) {
                networkingDescrLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usersAndGroupsLbl2")) != null) {
                usersAndGroupsLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usrgrpAddBtn")) != null) {
                usrgrpAddBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usrgrpRemoveBtn")) != null) {
                usrgrpRemoveBtn = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.usrgrpTypeLbl")) != null) {
                usrgrpTypeLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.groupTxt")) != null) {
                groupTxt = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.userTxt")) != null) {
                userTxt = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.authServerLbl")) != null) {
                authServerLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "ui.nameLbl")) != null) {
                nameLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.disablingMobileVPNWithSSLWillDisassociateMsg")) != null) {
                disablingMobileVPNWithSSLWillDisassociateMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.couldntActivateMobileVPNWithSSLMsg")) != null) {
                couldntActivateMobileVPNWithSSLMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidFireboxIPAddressMsg")) != null) {
                pleaseEnterAValidFireboxIPAddressMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidBackupFireboxIPAddressMsg")) != null) {
                pleaseEnterAValidBackupFireboxIPAddressMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.primaryAndBackupFireboxIPAddressesMsg")) != null) {
                primaryAndBackupFireboxIPAddressesMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAnAllowedResourceMsg")) != null) {
                pleaseEnterAnAllowedResourceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidAddressPoolMsg")) != null) {
                pleaseEnterAValidAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.address00000CannotBeUsedMsg")) != null) {
                address00000CannotBeUsedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.addressPoolMustBeLargeerThan30NetworkMsg")) != null) {
                addressPoolMustBeLargeerThan30NetworkMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.addressPoolIsNotANetworkAddressMsg")) != null) {
                addressPoolIsNotANetworkAddressMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.addressPoolIPOf0000IsNotAllowedMsg")) != null) {
                addressPoolIPOf0000IsNotAllowedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBe0or127Msg")) != null) {
                firstOctetOfTheIPCannotBe0or127Msg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBeOver223Msg")) != null) {
                firstOctetOfTheIPCannotBeOver223Msg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg")) != null) {
                toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg")) != null) {
                toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg")) != null) {
                toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.overlapsWithIPSecGroupMsg")) != null) {
                overlapsWithIPSecGroupMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.overlapsWithPPTPGroupMsg")) != null) {
                overlapsWithPPTPGroupMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.portNumMsg")) != null) {
                portNumMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.listeningPortConfiguredForSSLVPNIsAReservedPortMsg")) != null) {
                listeningPortConfiguredForSSLVPNIsAReservedPortMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.configPortNumMsg")) != null) {
                configPortNumMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.configPortConfiguredForSSLVPNIsAReservedPortMsg")) != null) {
                configPortConfiguredForSSLVPNIsAReservedPortMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg")) != null) {
                primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseMakeSureConflictingPoliciesMsg")) != null) {
                pleaseMakeSureConflictingPoliciesMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.keepAliveIntervalStatusMsg")) != null) {
                keepAliveIntervalStatusMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.keepAliveTimeoutStatusMsg")) != null) {
                keepAliveTimeoutStatusMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg")) != null) {
                keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.pleaseEnterAValidDomainNameMsg")) != null) {
                pleaseEnterAValidDomainNameMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.invalidDNSServerIP")) != null) {
                invalidDNSServerIP = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.invalidWINSServerIP")) != null) {
                invalidWINSServerIP = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUsersMsg")) != null) {
                yourFireboxAllowsUsersMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUserMsg")) != null) {
                yourFireboxAllowsUserMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.selBridgeToInterfaceMsg")) != null) {
                selBridgeToInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.sameSubnetOfInterfaceMsg")) != null) {
                sameSubnetOfInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.samePrimaryIpMsg")) != null) {
                samePrimaryIpMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.removeUsrGroupConfirmationMsg")) != null) {
                removeUsrGroupConfirmationMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.resetUsersGroupsWithFireboxDBMsg")) != null) {
                resetUsersGroupsWithFireboxDBMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.enterAtLeastOneUserOrGroupMsg")) != null) {
                enterAtLeastOneUserOrGroupMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.selAtLeastOneAuthServerMsg")) != null) {
                selAtLeastOneAuthServerMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.fireboxAddrsNotMatchedMsg")) != null) {
                fireboxAddrsNotMatchedMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.poolOverlapFireClusterIPAddrMsg")) != null) {
                poolOverlapFireClusterIPAddrMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "msg.overlapsWithMobileVPNWithL2TPMsg")) != null) {
                overlapsWithMobileVPNWithL2TPMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.mobileVPNWithConfiguredByServerMsg")) != null) {
                mobileVPNWithConfiguredByServerMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.fireboxDBSharedByServerMsg")) != null) {
                fireboxDBSharedByServerMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.mgmtTunnelEnabledLbl.1")) != null) {
                mgmtTunnelEnabledLbl = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.allowResourcesName")) != null) {
                allowResourcesName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.encryptionName")) != null) {
                encryptionName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.authenticationName")) != null) {
                authenticationName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.keepAliveIntervalName")) != null) {
                keepAliveIntervalName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.keepAliveTimeoutName")) != null) {
                keepAliveTimeoutName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.renegDataChannelName")) != null) {
                renegDataChannelName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.domainNameName")) != null) {
                domainNameName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.dnsServersName")) != null) {
                dnsServersName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.winsServersName")) != null) {
                winsServersName = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.noBridgeInterfaceMsg")) != null) {
                noBridgeInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.msg.overlapsWithBridgeInterfaceMsg")) != null) {
                overlapsWithBridgeInterfaceMsg = S;
            }
            if ((S = LocalizeUtils.getResStr(res, "SslVpnConfigMainPane.ui.clientsLbl")) != null) {
                clientsLbl = S;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    
    /**
     * True when clonedObj lists management networks. Restore Defaults, the table's mouse listener,
     * the widget locks and the save confirmation all branch on it.
     */
    private boolean isConfiguredByServer()
    {
        if(clonedObj != null) 
        {
            if(clonedObj.getMgmtNetworks().length > 0)
                return true; 
        }
        return false;
    }

    /**
     * Disables gateways, network mode, routed pool, protocol, data port and renegotiation interval
     * when management tunnels use these settings. It does nothing otherwise and must run after the
     * general enabling.
     */
    private void guiComponentsStateByMgmtTunnel()
    {
        if (!isConfiguredByServer()) return;
        
        lblPrimary.setEnabled(false);
        cbxPrimary.setEnabled(false);
        lblBackup.setEnabled(false);
        cbxBackup.setEnabled(false);
        
        UIUtils.setLabelState(lblNetworkingDescr, false);
        cbxNetwMode.setEnabled(false);
        
        UIUtils.setLabelState(lblAddressPool, false);
        txtAddressPool.setEnabled(false);
        
        lblProtocol.setEnabled(false);
        cbxProto.setEnabled(false);
        lblPort.setEnabled(false);
        spnPort.setEnabled(false);
        
        lblRenegDataChannel.setEnabled(false);
        lblRenegDataChannelItvl.setEnabled(false);
        spnRenegDataChannelItvl.setEnabled(false);
        lblRenegDataChannelItvlUnit.setEnabled(false);
    }

    
    /**
     * When management tunnels use the settings, lists the editable fields whose widget value
     * differs from clonedObj and asks the user to continue; no returns false. Without management
     * networks, or with no change, it returns true.
     */
    private boolean checkSSLServerContentState()
    {
        if (!isConfiguredByServer()) return true;
        
        ArrayList<String> changedAttr = new ArrayList<String>();
        
        // check if force-all-traffic setting has changed //
        boolean forceAll = false;
        if (ckbForceAllTraffic.isSelected() != clonedObj.getRedirectGateway())
        {
            forceAll = true;
        }
        
        // check if 'allow access to networks behind Firebox' has changed //
        boolean useFireboxRoutes = false; 
        if (rdbFireboxDefaultRoutes.isSelected() != clonedObj.getUseFireboxRoutes())
        {
            useFireboxRoutes = true;
        }
        
        // check if 'allow access to specified resources' has changed ///
        boolean useLocalRoutes = false;
        // Equality here means the specify-resources choice flipped: the radio now selected is the
        // opposite of what the stored default-routes flag implies.
        if (rdbSpecifyResources.isSelected() == clonedObj.getUseFireboxRoutes())
        {
                useLocalRoutes = true;
        }
        else 
        {
        	// Routes are compared element by element in order. Example: stored [A, B] against a
        	// list of [B, A] counts as changed, while the same routes in the same order do not.
        	if (!ckbForceAllTraffic.isSelected() && cbxNetwMode.getSelectedIndex() == 0 && !rdbFireboxDefaultRoutes.isSelected())
        	{
	            ArrayList<WFSAddr> newArr = new ArrayList<WFSAddr> ();
	            Enumeration rdlElements = ((DefaultListModel) lstResources.getModel()).elements();
	            while (rdlElements.hasMoreElements())
	            {
	                    newArr.add((WFSAddr)rdlElements.nextElement());
	            }
	            WFSAddr[] newLocalRoutes = (WFSAddr[]) newArr.toArray(new WFSAddr[0]);
	            WFSAddr[] localRoutes = clonedObj.getLocalRoutes();
	            if (newLocalRoutes.length == localRoutes.length)
	            {
	                for (int i = 0; i < newLocalRoutes.length; i++)
	                {
	                    if (!newLocalRoutes[i].equals(localRoutes[i]))
	                    {
	                        useLocalRoutes = true;
	                        break;
	                    }
	                }
	            }
	            else
	            {
	                useLocalRoutes = true;
	            }
        	}
        }
        // Any route-related change is reported once, under the allowed-resources name.
        boolean forceFullTun = forceAll || useFireboxRoutes || useLocalRoutes;
        if (forceFullTun)
        {	
        	changedAttr.add(allowResourcesName);
        }
        
        // check authentication algorithm //
        if (authToIndex(clonedObj.getHash()) != cbxAuth.getSelectedIndex())
        {
            changedAttr.add(authenticationName);
        }
        
        // check encrypt algorithm //
        if (encryptToIndex(clonedObj.getCipher()) != cbxEncryt.getSelectedIndex())
        {
            changedAttr.add(encryptionName);
        }
        
        // check keep alive//
        if (((Integer) spnKeepAliveItvl.getValue()).intValue() != clonedObj.getKeepAliveItvl())
        {
            changedAttr.add(keepAliveIntervalName);
        }
        
        if (((Integer) spnKeepAliveTimeout.getValue()).intValue() != clonedObj.getKeepAliveTimeout())
        {
            changedAttr.add(keepAliveTimeoutName);
        }
        
        // check data channel renegotiation interval //
        if (((Integer) spnRenegDataChannelItvl.getValue()).intValue() * 60 != 
            clonedObj.getRenegDataChannelItvl())
        {
            // Minutes times 60 are compared with the stored seconds. A spinner value of 60 matches
            // a stored 3600, while a stored 3630 always shows as changed.
            changedAttr.add(renegDataChannelName);
        }
        
        // check domain name //
        if (!txtDomainName.getText().trim().equals(clonedObj.getDnsDomain()))
        {
            changedAttr.add(domainNameName);
        }
        
        // check DNS setting //
        String[] dnsList = clonedObj.getDnsList();
        String dns1 = txtDns1.getText();
        String dns2 = txtDns2.getText();
        boolean dnsModified = false;
        // A null field counts as empty. With one stored server, a differing first field or any
        // second field is a change; with two, both must match in order. Example: stored [x] with
        // fields x and y is a change. WINS follows the same rule.
        if (dnsList.length == 0)
        {
            if (dns1 != null || dns2 != null) 
            {
                    dnsModified = true;
            }
        }
        else if (dnsList.length == 1)
        {
            if (dns1 == null) 
            {
                    dnsModified = true;
            }
            else if (!dns1.equals(dnsList[0])) 
            {
                    dnsModified = true;
            }
            if (dns2 != null) 
            {
                    dnsModified = true;
            }
        }
        else if (dnsList.length == 2)
        {
            if (dns1 == null || dns2 == null)
            {
                    dnsModified = true;
            }
            else if (!dns1.equals(dnsList[0]) || !dns2.equals(dnsList[1]))
            {
                    dnsModified = true;
            }
        }
        if (dnsModified)
        {
            changedAttr.add(dnsServersName);
        }
        
        // check WINS setting //
        String[] winsList = clonedObj.getWinsList();
        String wins1 = txtWins1.getText();
        String wins2 = txtWins2.getText();
        boolean winsModified = false;
        if (winsList.length == 0)
        {
            if (wins1 != null || wins2 != null)
            {
                    winsModified = true;
            }
        }
        else if (winsList.length == 1)
        {
            if (wins1 == null)
            {
                    winsModified = true;
            }
            else if (!wins1.equals(winsList[0]))
            {
                    winsModified = true;
            }
            if (wins2 != null)
            {
                    winsModified = true;
            }
        }
        else if (winsList.length == 2)
        {
            if (wins1 == null || wins2 == null)
            {
                    winsModified = true;
            }
            else if (!wins1.equals(winsList[0]) || !wins2.equals(winsList[1]))
            {
                    winsModified = true;
            }
        }
        if (winsModified)
        {
            changedAttr.add(winsServersName);
        }
        
        // Names are joined one per line and placed in {0} of the confirmation message.
        if (changedAttr.size() > 0)
        {
            StringBuffer contents = new StringBuffer();
            Iterator<String> iterator = changedAttr.iterator();
            while (iterator.hasNext()) 
            {
                contents.append(iterator.next());
                contents.append("\n");
            }
            Object[] arguments = {contents.toString()};
            if (UtilDialog.confirm_yes_no(this, 
                MessageFormat.format(mobileVPNWithConfiguredByServerMsg, arguments), 
                ConfigConst.GENERIC_DIALOG_TITLE) != 0)
            {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Table model over authServerEntries with a Select column and a server name column.
     * setUpAuthServersTable reads its widths of 55 and 270.
     */
    private class MyAuthServersTableModel extends AbstractTableModel
    {
        private String COLUMN_SELECT = selectColHeader;
        private String COLUMN_AUTH_SERVER = authServerColHeader;
        
        private String[] columnNames = {COLUMN_SELECT,
                                        COLUMN_AUTH_SERVER };
        
        private int[] columnWidths = { 55, 270 };
        
        public int getColumnWidth(int column)
        {
            if (column < 0) return 0;
            if (column >= columnNames.length) return 0;
            return columnWidths[column];
        }
        
        public String getColumnName(int column)
        {
            if (column < 0) return "";
            if (column >= columnNames.length) return "";
            return columnNames[column]; 
        }
        
        public int getColumnCount()
        {
            return columnNames.length;
        }
        
        public int getRowCount()
        {
            return authServerEntries.size();
        }
        
        public synchronized Object getValueAt(int row, int column)
        {
        	if (row >= authServerEntries.size()) return null;
            AuthServerEntry au = (AuthServerEntry)authServerEntries.get(row);
            
            if (column == 0)
            {
                return au.isSel();
            }
            
            else if (column == 1) 
            {
            	// The default is the first checked row; its name gets the localized default text
            	// in parentheses, for example "srvA  (Default)".
            	int defaultIndex = -1;
	            for (int i = 0; i < getRowCount(); i++)
	            {
	                AuthServerEntry auth = (AuthServerEntry)authServerEntries.get(i);
	                if (auth.isSel().booleanValue()) 
	                {
	                	defaultIndex = i;
	                	break;
	                }
	            }
	            if (row == defaultIndex) return au.getAuthServer() + "  (" + defaultTxt + ")";
                else                     return au.getAuthServer();
            }
            return null;
        }
        
        /**
         * The column class comes from row 0, so column 0 reports Boolean and JTable draws it as a
         * check box.
         */
        public Class getColumnClass(int column)
        {
            return getValueAt(0, column).getClass();
        } 
        
        /**
         * Read-only; the Select column changes only through mousePressed calling setValueAt.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) 
        {
            return false;
        }
        
        /**
         * Only the Select column is writable, and the change is announced with
         * fireTableCellUpdated.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
        {
        	AuthServerEntry au = (AuthServerEntry)authServerEntries.get(rowIndex);
        	if (au == null) return;
        	if (columnIndex == 0)
        	{
        		au.setSel((Boolean)aValue);
        		fireTableCellUpdated(rowIndex, columnIndex);
        	}
        }
    }

    
    /**
     * Orders rows for column sorting: column 0 by name, 1 by displayed type text, 2 by displayed
     * server text; descending negates the result. Other columns or objects compare equal. Example:
     * an empty server sorts as "Any", so ascending it falls between "Alpha" and "Beta".
     */
    class ColumnComparator implements Comparator
    {
        private int sortCol;
        private boolean sortAsc;
        
        public ColumnComparator(int sortCol, boolean sortAsc)
        {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }
        
        public int compare(Object o1, Object o2)
        {
            if (o1 instanceof TableEntry && o2 instanceof TableEntry)
            {
            	TableEntry obj1 = (TableEntry) o1;
            	TableEntry obj2 = (TableEntry) o2;
                
                int retval = 0;
                if (sortCol == 0)
                {
                    // sort name column //
                    String getAlias1 = obj1.getName();
                    if (getAlias1 == null)
                    	getAlias1 = "";
                    String getAlias2 = obj2.getName();
                    if (getAlias2 == null)
                    	getAlias2 = "";
                    retval = getAlias1.compareTo(getAlias2);
                    if (!sortAsc)
                      retval = -retval;
                }
                else if (sortCol == 1)
                {
                // sort type column //
                	String type1 = obj1.getDisplayType();
                	if (type1 == null)
                		type1 = "";
                	String type2 =  obj2.getDisplayType();
                	if (type2 == null)
                		type2 = "";
                	retval = type1.compareTo(type2);
                	if (!sortAsc)
                		retval = -retval;
                }
                else if (sortCol == 2)
                {
                	// sort authentication server column //
                	String authServer1 = obj1.getDisplayAuthServer();
                	if (authServer1 == null)
                		authServer1 = "";
                	String authServer2 = obj2.getDisplayAuthServer();
                	if (authServer2 == null)
                		authServer2 = "";
                	retval = authServer1.compareTo(authServer2);
                	if (!sortAsc)
                		retval = -retval;
                }
                else
                {
                	retval = 0;
                }
                
                return retval;
            }
            else
            {
                return 0;
            }
        }
    }

    
    /**
     * One users/groups row. equals compares name, type and server, which the load and add code use
     * to avoid duplicates, while compareTo orders by name only. Null names and servers are stored
     * as "".
     */
    public static class TableEntry implements Comparable
    {
    	// type 1 is a user, any other value a group
    	private 	String name = "";
    	private 	int type = 2;
    	private 	String authServer = "";
    	
    	public TableEntry(String userName, int type, String authServer)
    	{
    		setName(userName);
    		setType(type);
    		setAuthServer(authServer);
    	}
    	
        public int compareTo(Object o)
        {
        	TableEntry u = (TableEntry) o;
            return getName().compareTo(u.getName());
        }
        
        public boolean equals(Object o)
        {
            if (!(o instanceof TableEntry))
            {
                return false;
            }
            return (getName().equals(((TableEntry) o).getName()) &&
            		getType() == ((TableEntry) o).getType() && 
            		getAuthServer().equals(((TableEntry) o).getAuthServer()));
        }
        
		public String getName() {
			return name;
		}
		public void setName(String name) {
			if (name == null) name = "";
			this.name = name;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getAuthServer() {
			return authServer;
		}
		public void setAuthServer(String authServer) {
			if (authServer == null) authServer = "";
			this.authServer = authServer;
		}
		
		
	    /**
	     * Type 1 shows the user text; any other value shows the group text.
	     */
	    public String getDisplayType()
	    {
	    	if (type == 1) return userTxt;
	    	return groupTxt;
	    }
	    
	    /**
	     * An empty server shows the localized Any text.
	     */
	    public String getDisplayAuthServer()
	    {
	    	if (authServer == null || authServer.equals("")) return anyTxt;
	    	return authServer;
	    }
    }

    /**
     * Model for tblUsersGroups over usersGroups, with Name, Type and Authentication Server
     * columns. The cells are read-only and show display texts.
     */
    private class TableModel extends PoliciesTable.PoliciesTableModel{
        private String COLUMN_NAME = nameColHeader;
        private String COLUMN_TYPE = typeColHeader;
        private String COLUMN_AUTH_SERVER = authServerColHeader;
        
        private String[] columnNames = {COLUMN_NAME,
                                        COLUMN_TYPE,
                                        COLUMN_AUTH_SERVER };
        private int[] columnWidths = { 70, 25, 100 };
        
        public int getColumnCount()
        {
            return columnNames.length;
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) 
        {
            return false;
        }
        
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
        {
        }
        
        public int getColumnWidth(int column)
        {
            if (column < 0) return 0;
            if (column >= columnNames.length) return 0;
            return columnWidths[column];
        }

        public String getColumnName(int column)
        {
            if (column < 0) return "";
            if (column >= columnNames.length) return "";
            return columnNames[column]; 
        }
        

        public int getRowCount()
        {
            return usersGroups.size();
        }
        
        public synchronized Object getValueAt(int row, int column)
        {
        	if (row >= usersGroups.size()) return null;
            TableEntry u = (TableEntry)usersGroups.get(row);
            
            if(column == 0)
            {
                return u.getName();
            }
            else if (column == 1)
            {
            	return u.getDisplayType();
            }
            else if (column == 2) 
            {
                return u.getDisplayAuthServer();
            }
            return null;
        }

        /**
         * Sorts usersGroups itself, so row numbers stay list indices for the remove and scroll
         * code.
         */
        public void doColumnSort(int sortCol, boolean sortAsc)
        {
            Collections.sort(usersGroups, new ColumnComparator(sortCol, sortAsc));
        }
    }
}
