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

/**
 * Property pane for the SSL VPN settings, with general, advanced and authentication tabs. Its
 * field initializers read the static label texts, which the language guarantees are set by the
 * static block before any instance is built.
 */
public class SslVpnConfigMainPane extends AbstractPropPane {
    
    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
    
    final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null if getBundle throws in the static block.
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
    
    private boolean supportAP11v9 = false;
    Object[] items = null;

    static final String DEFAULT_POOL_SUBNET = "192.168.113.0/24";
    static final SslVpnObj.Hash DEFAULT_AUTH;
    static final SslVpnObj.Cipher DEFAULT_ENCRYPT;

    /**
     * Instance field initializers run before the constructor's try block. An exception thrown by
     * MessageFormat.format here, for instance on a null pattern, escapes the constructor instead
     * of being logged. The two fixed arguments fill {0} and {1} of the localized pattern.
     */
    final String DESCR1 = MessageFormat.format(whenYouActivateMobileVPNWithSSLHTMLDescrLbl,
            "SSLVPN-Users", "OblaTo SSLVPN");
    final String FIREBOX_IP_DESCR = typeOrSelectAFireboxDescrLbl;
    final String ADDR_POOL_DESCR = enterASubnetToBeUsedAsAVADescrLbl;
    final String ADDR_POOL_BRIDGE_DESCR = bridgeAddrPoolDescrLbl;

    // Display texts and the matching internal values for the combo boxes
    private static String[] authOptions;
    private static SslVpnObj.Hash[] authOptionsInternal;
    private static String[] authOptions119;
    private static SslVpnObj.Hash[] authOptionsInternal119;
    private static String[] encryptOptions;
    private static SslVpnObj.Cipher[] encryptOptionsInternal;
    private static String[] protocolOptions;
    private static SslVpnObj.Protocol[] protocolOptionsInternal;

    static {
        // Defaults are set before the bundle is loaded, so the labels keep a value when getBundle
        // or initLocalization throws. Catching Throwable lets class loading go on in that case,
        // and res then stays null.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // These blank finals are assigned outside the try so they are definitely assigned even
        // when localization throws; moving them into the try would not compile. SHA1 is index 2 of
        // authOptionsInternal and index 1 of authOptionsInternal119; AES_128_CBC is index 3 of
        // encryptOptionsInternal.
        DEFAULT_AUTH = SslVpnObj.Hash.SHA1;
        DEFAULT_ENCRYPT = SslVpnObj.Cipher.AES_128_CBC;
        // Each display array is parallel to its internal array: entry i of one matches entry i of
        // the other, so both must keep the same length and order. The 119 set drops "SHA", which
        // shifts later indices: SHA-256 is 3 here but 2 in authOptionsInternal119.
        authOptions = new String[]{"MD5", "SHA", "SHA-1", "SHA-256", "SHA-512"};
        authOptionsInternal = new SslVpnObj.Hash[]{SslVpnObj.Hash.MD5, SslVpnObj.Hash.SHA, SslVpnObj.Hash.SHA1,
                SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};
        authOptions119 = new String[]{"MD5", "SHA-1", "SHA-256", "SHA-512"};
        authOptionsInternal119 = new SslVpnObj.Hash[]{SslVpnObj.Hash.MD5, SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256,
                SslVpnObj.Hash.SHA512};
        // Parallel to encryptOptionsInternal, six entries each.
        encryptOptions = new String[]{"Blowfish", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};
        encryptOptionsInternal = new SslVpnObj.Cipher[]{SslVpnObj.Cipher.BF_CBC, SslVpnObj.Cipher.DES_CBC,
                SslVpnObj.Cipher.TRIPLE_DES_CBC, SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC,
                SslVpnObj.Cipher.AES_256_CBC};
        // Parallel to protocolOptionsInternal; index 0 is TCP, index 1 is UDP.
        protocolOptions = new String[]{"TCP", "UDP"};
        protocolOptionsInternal = new SslVpnObj.Protocol[]{SslVpnObj.Protocol.TCP, SslVpnObj.Protocol.UDP};
    }
    
    /**
     * Copied from the statics once per instance. Later changes to rootPaneWidth or rootPaneHeight
     * do not affect an existing pane.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;
    private IPropertyManager propManager;
    private SslVpnObj clonedObj;
    
    private WFSAddr sslvpnAddressPool = null;
    private int sslvpnLicensedUsers = -1;
    
    private ArrayList<String> extIpList;
    private ArrayList<String> ddnsDomainList;
    private ArrayList<GroupMuvpnInfoObj> cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>();

    private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<WFSAddr>();
    private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<WFSAddr>();
    
    private ArrayList<InterfaceObj> intfs = null;			// interfaces
    
    private ArrayList<TableEntry> usersGroups = new ArrayList<TableEntry>();  
    
    // Auth server entry: selection state and server name.
    private class AuthServerEntry {
    	/**
    	 * Boxed Boolean, and setSel accepts null, so isSel can return null.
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
		public void setAuthServer( String authServer ) {
			// A null name is stored as the empty string, so getAuthServer does not return null
			// after this setter. The constructor stores its argument as given.
			if ( authServer == null ) {
				authServer = "";
			}
			this.authServer = authServer;		
		}
    }
    
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
    private Vector<String> authServers = new Vector<String>();
    
    boolean doneInit = false;

    // Start create UI components
    private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
  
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
     * The leading spaces indent this text relative to the checkbox above it.
     */
    private JLabel lblAllowSSLClientRememberConnFor118 = new JLabel( "        " + version11_8Text );

    private JPanel pnlFireboxIP = new JPanel();
    private JLabel lblFireboxIP = new JLabel(FIREBOX_IP_DESCR);
    private JLabel lblPrimary = new JLabel(primaryLbl);
    private JComboBox cbxPrimary = new JComboBox();
    private JLabel lblBackup = new JLabel(backupLbl);
    private JComboBox cbxBackup = new JComboBox();
    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
    private JList lstResources = new JList(new DefaultListModel());
    private IPwithSlashTextField txtResource = new IPwithSlashTextField();
    private JButton btnAddResource = new JButton(addBtn);
    private JButton btnRemoveResource = new JButton(removeBtn);
    private JPanel pnlAddressPool = new JPanel();
    private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
    private JLabel lblAuth = new JLabel(authenticationLbl);

    private JComboBox cbxAuth;
    private JLabel lblEncryt = new JLabel(encryptionLbl);
    private JComboBox cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));
    private JLabel lblProtocol = new JLabel(dataProtoPortLbl);
    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    private JLabel lblPort = new JLabel(portLbl);;
    private JLabel lblGap1 = new JLabel(" : ");
    private JLabel lblGap2 = new JLabel(" : ");
    private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
    private JLabel lblConfigProtoPort = new JLabel(configProtoPortLbl);
    private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
    private JLabel lblKeepAlive = new JLabel(keepAliveLbl);
    private JLabel lblKeepAliveItvl = new JLabel(intervalLbl);
    private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
    private JLabel lblKeepAliveItvlUnit = new JLabel(secondsLbl);
    private JLabel lblKeepAliveTimeout = new JLabel(timeoutLbl);
    /**
     * 2 * 60 * 60 = 7200 seconds, two hours.
     */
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
     * The bound 35791394 minutes is 35791394 × 60 = 2147483640 seconds, the largest whole number
     * of minutes whose seconds still fit in an int (Integer.MAX_VALUE is 2147483647). One more
     * minute would give 2147483700 and overflow.
     */
    private IntSpinner spnRenegDataChannelItvl = new IntSpinner(61, 60, 35791394, 1);
    private JLabel lblRenegDataChannelItvlUnit = new JLabel(minutesLbl);
    
    private JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);
    
    private JComboBox cbxNetwMode = new JComboBox();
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
    private JTable tblUsersGroups = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());
    private Boolean show_v11_9_NewUI;

    /**
     * Constructor
     * 
     * @param propManager property manager of the edited configuration
     */
    public SslVpnConfigMainPane(IPropertyManager propManager) {
    	
    	// Any Throwable from the steps below is printed and logged, and the constructor still
    	// returns normally.
    	try {

            this.propManager = propManager;

            ArrayList<String> list = new ArrayList<String>();
            list.add("11.4");
            this.show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(list, propManager);
            // A null result fails here and is caught by the handler below, so none of the init
            // steps run.
            Assert.isTrue( show_v11_9_NewUI != null );
    		
    		this.initData();
    		
    		this.uiComponents();
    		
            this.initialize();
            
            this.populateValues();
            
            this.initializeState();
            
            // Adds 35 pixels to each dimension; a 600 × 400 root size gives a preferred size of
            // 635 × 435.
            this.setPreferredSize(new Dimension(this.ROOT_PANE_WIDTH + 35, this.ROOT_PANE_HEIGHT + 35));

            // Becomes true only when every step above returned without throwing. After a caught
            // Throwable it stays false, and the pane may be only partly built.
            this.doneInit = true;
            
    	}
    	catch (Throwable e) {
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    	}
    }

           
}
