package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.SamlReminderPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.PoliciesTable;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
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

/*
 * Settings pane for Mobile VPN with SSL: general, authentication and advanced tabs.
 */
@SuppressWarnings("serial")
public class SslVpnConfigMainPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res;
	
	/**
	 * Every static string and option array below is read by instance field initializers (labels,
	 * buttons, DESCR1, cbxProto). They must therefore be loaded before the first instance is
	 * built. A Swing label given null only shows no text, but DESCR1 and cbxProto fail on null.
	 */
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
	
	private AuthUsersGroupsPanel  authUsersGroupsPanel = null;
	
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
	private static String selAtLeastOneAuthServerExceptSamlMsg;
	private static String fireboxAddrsNotMatchedMsg;
	private static String poolOverlapFireClusterIPAddrMsg;
	private static String overlapsWithMobileVPNWithL2TPMsg;
	private static String overlapsWithBridgeInterfaceMsg;
	private static String mobileVPNWithConfiguredByServerMsg;
	private static String fireboxDBSharedByServerMsg;
	private static String mgmtTunnelEnabledLbl;
	private static String bovpnTLSServerModeEnabledLbl;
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
	private static String enterDnsFieldsForClientToGetDnswinsInfoLbl;
	private static String restoreDefaultsLimitedMsg;
	private static String gcmNote;
	private static String configPortChangedMsg;
	private static String authServersChangedMsg;

	private boolean supportAP11v9 = false;
	private boolean bovpnTLSServerEnabled = false;
	private String  samlAuthDomainName = null;
	private boolean samlEnabled = false;
	/**
	 * This starts at 443, the same value the port spinners start with, so it agrees with them
	 * before any configuration is loaded.
	 */
	private int sslVpnPortWhenInit = 443;
	/**
	 * Pairs a selection flag with an auth server name. sel is a boxed Boolean, so setSel(null) is
	 * accepted, and unboxing isSel() afterwards would throw NullPointerException.
	 */
	private class AuthServerEntry {
		private Boolean sel = false;
		private String authServer = "";
		
		public AuthServerEntry(boolean sel, String authServer) {
			this.sel = sel;
			this.authServer = authServer; 
		}

		public Boolean isSel() {
			return sel;
		}

		public void setSel(Boolean sel) {
			this.sel = sel;
		}

		public String getAuthServer() {
			return authServer;
		}

		/**
		 * Only this setter turns null into an empty string. The constructor stores whatever it is
		 * given, so getAuthServer() can still return null for an entry built with a null name.
		 */
		public void setAuthServer(String authServer) {
			if (authServer == null)
				authServer = "";
			this.authServer = authServer;
			
		}
		
	}

	Object[] items = null;
	static final String DEFAULT_POOL_SUBNET = "192.168.113.0/24";
	/**
	 * These are blank static finals, so the language requires a static initializer to assign each
	 * exactly once before the class is used.
	 */
	static final SslVpnObj.Hash DEFAULT_AUTH;
	static final SslVpnObj.Cipher DEFAULT_ENCRYPT;
	/**
	 * MessageFormat puts "SSLVPN-Users" in {0} and "OblaTo SSLVPN" in {1}. A single apostrophe
	 * in the pattern starts quoted text, so a literal apostrophe must be written as two. A null
	 * pattern throws here, during construction.
	 */
	final String DESCR1 = MessageFormat.format(SslVpnConfigMainPane.whenYouActivateMobileVPNWithSSLHTMLDescrLbl,
					"SSLVPN-Users", "OblaTo SSLVPN");
	final String FIREBOX_IP_DESCR = SslVpnConfigMainPane.typeOrSelectAFireboxDescrLbl;
	final String ADDR_POOL_DESCR = SslVpnConfigMainPane.enterASubnetToBeUsedAsAVADescrLbl;
	final String ADDR_POOL_BRIDGE_DESCR = SslVpnConfigMainPane.bridgeAddrPoolDescrLbl;
	/**
	 * Each String array sits beside an enum array for the same options. Keep the two in the same
	 * length and order, so that one index names the same option in both.
	 */
	private static String[] authOptions;
	private static SslVpnObj.Hash[] authOptionsInternal;
	private static String[] authOptions119;
	private static SslVpnObj.Hash[] authOptionsInternal119;
	private static String[] encryptOptions;
	private static SslVpnObj.Cipher[] encryptOptionsInternal;
	private static String[] encryptOptions119;
	private static SslVpnObj.Cipher[] encryptOptionsInternal119;
	private static String[] protocolOptions;
	private static SslVpnObj.Protocol[] protocolOptionsInternal;
	/**
	 * These copy the static sizes once, when the instance is constructed. Changing the statics
	 * afterwards does not resize panes that already exist.
	 */
	private final int ROOT_PANE_WIDTH = SslVpnConfigMainPane.rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = SslVpnConfigMainPane.rootPaneHeight;
	private IPropertyManager propManager;
	private SslVpnObj clonedObj;
	private WFSAddr sslvpnAddressPool = null;
	/**
	 * Starts at -1, which no real user count can equal, until it is set.
	 */
	private int sslvpnLicensedUsers = -1;
	private ArrayList<String> extIpList;
	private ArrayList<String> ddnsDomainList;
	private ArrayList<GroupMuvpnInfoObj> cacheMuvpnGrps = new ArrayList<>();
	private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<>();
	private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<>();
	private ArrayList<InterfaceObj> intfs = null;
	private ArrayList<TableEntry> usersGroups = new ArrayList<>();
	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<>();
	private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<>();
	private Vector<String> authServers = new Vector<>();
	boolean doneInit = false;
	private SamlReminderPane samlReminderPanel = new SamlReminderPane();
	private JCheckBox ckbActivate = new JCheckBox(SslVpnConfigMainPane.activateMobileVPNWithSSLChkBox);
	private JLabel lblMgmtTunnelEnabled = new JLabel(SslVpnConfigMainPane.mgmtTunnelEnabledLbl);
	private JButton btnClients = new JButton(SslVpnConfigMainPane.clientsLbl);
	private JLabel lblBovpnTLSServerModeEnabled = new JLabel(SslVpnConfigMainPane.bovpnTLSServerModeEnabledLbl);
	private JPanel sslHubPanel = new JPanel(new BorderLayout(0, 0));
	private JPanel pnlMgmtTunnelNote = new JPanel(new GridBagLayout());
	private JPanel pnlBovpnTLSServerModeNote = new JPanel(new GridBagLayout());
	private JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlGeneral = new JPanel();
	private JPanel pnlAdvanced = new JPanel();
	private JPanel pnlAuthentication = new JPanel();
	private JPanel pnlAuthServer = new JPanel();
	private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(SslVpnConfigMainPane.forceUsersToAuthenticateChkBox);
	private JCheckBox ckbAllowReconnect = new JCheckBox(SslVpnConfigMainPane.autoReconnectChkBoxLbl);
	private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(SslVpnConfigMainPane.allowSSLClientRememberConnectionChkBox);
	private JPanel pnlFireboxIP = new JPanel();
	private JLabel lblFireboxIP = new JLabel(FIREBOX_IP_DESCR);
	private JLabel lblPrimary = new JLabel(SslVpnConfigMainPane.primaryLbl);
	private JComboBox cbxPrimary = new JComboBox<>();
	private JLabel lblBackup = new JLabel(SslVpnConfigMainPane.backupLbl);
	private JComboBox cbxBackup = new JComboBox<>();
	private JCheckBox ckbForceAllTraffic = new JCheckBox(SslVpnConfigMainPane.forceAllClientTrafficThroughTunnelChkBox);
	private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(SslVpnConfigMainPane.allowAccessToNetworksConnectedRadioBtn);
	private JRadioButton rdbSpecifyResources = new JRadioButton(SslVpnConfigMainPane.specifyAllowedResourcesRadioBtn);
	private JList lstResources = new JList<>(new DefaultListModel());
	private IPwithSlashTextField txtResource = new IPwithSlashTextField();
	private JButton btnAddResource = new JButton(SslVpnConfigMainPane.addBtn);
	private JButton btnRemoveResource = new JButton(SslVpnConfigMainPane.removeBtn);
	private JPanel pnlAddressPool = new JPanel();
	private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
	private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
	private JLabel lblAuth = new JLabel(SslVpnConfigMainPane.authenticationLbl);
	/**
	 * Unlike the other combo boxes, cbxAuth and cbxEncryt are not built here. Their option set has
	 * two variants (the plain arrays and the 119 arrays), so both stay null until they are
	 * created, and any use before that throws NullPointerException.
	 */
	private JComboBox cbxAuth;
	private JLabel lblEncryt = new JLabel(SslVpnConfigMainPane.encryptionLbl);
	private JComboBox cbxEncryt;
	private JLabel lblProtocol = new JLabel(SslVpnConfigMainPane.dataProtoPortLbl);
	/**
	 * This reads the static protocolOptions while the instance is being built. A null array fails
	 * inside DefaultComboBoxModel, and later changes to the static array do not refresh this
	 * model.
	 */
	private JComboBox cbxProto = new JComboBox<>(new DefaultComboBoxModel(SslVpnConfigMainPane.protocolOptions));
	private JLabel lblPort = new JLabel(SslVpnConfigMainPane.portLbl);
	private JLabel lblGap1 = new JLabel(" : ");
	private JLabel lblGap2 = new JLabel(" : ");
	private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());
	/**
	 * 443 and the range 1 to 65535 follow the valid TCP/UDP port numbers, and spnConfigPort uses
	 * the same bounds.
	 */
	private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
	private JLabel lblConfigProtoPort = new JLabel(SslVpnConfigMainPane.configProtoPortLbl);
	private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
	private JLabel lblKeepAlive = new JLabel(SslVpnConfigMainPane.keepAliveLbl);
	private JLabel lblKeepAliveItvl = new JLabel(SslVpnConfigMainPane.intervalLbl);
	private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
	private JLabel lblKeepAliveItvlUnit = new JLabel(SslVpnConfigMainPane.secondsLbl);
	private JLabel lblKeepAliveTimeout = new JLabel(SslVpnConfigMainPane.timeoutLbl);
	/**
	 * The timeout is capped at 7200 seconds (two hours). The defaults of 10 seconds for the
	 * interval and 60 for the timeout mean the timeout starts at six intervals.
	 */
	private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 7200, 1);
	private JLabel lblKeepAliveTimeoutUnit = new JLabel(SslVpnConfigMainPane.secondsLbl);
	private JLabel lblDomainName = new JLabel(SslVpnConfigMainPane.domainNameLbl);
	private JTextField txtDomainName = new JTextField();
	private JLabel lblDnsServers = new JLabel(SslVpnConfigMainPane.dnsServersLbl);
	private IPTextField txtDns1 = new IPTextField();
	private IPTextField txtDns2 = new IPTextField();
	private JLabel lblWinsServers = new JLabel(SslVpnConfigMainPane.winsServersLbl);
	private IPTextField txtWins1 = new IPTextField();
	private IPTextField txtWins2 = new IPTextField();
	private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(true, true, true, false, true, false);
	private JLabel lblRenegDataChannel = new JLabel(SslVpnConfigMainPane.renegDataChannelLbl);
	private JLabel lblRenegDataChannelItvl = new JLabel(SslVpnConfigMainPane.intervalLbl);
	/**
	 * The interval is in minutes, from 60 (one hour) up to 35791394, and it starts at 480 (eight
	 * hours). The top bound keeps the value within int when counted in seconds: 35791394 * 60 =
	 * 2147483640, just under Integer.MAX_VALUE (2147483647).
	 */
	private IntSpinner spnRenegDataChannelItvl = new IntSpinner(480, 60, 35791394, 1);
	private JLabel lblRenegDataChannelItvlUnit = new JLabel(SslVpnConfigMainPane.minutesLbl);
	private JButton btnRestoreDefaults = new JButton(SslVpnConfigMainPane.restoreDefaultsBtn);
	private JComboBox cbxNetwMode = new JComboBox<>();
	private JPanel pnlCardCont = new JPanel();
	private JPanel pnlRoutedPoolConfig = new JPanel();
	private JPanel pnlBridgePoolConfig = new JPanel();
	private JLabel lblBridgeAddressPool = new JLabel(ADDR_POOL_BRIDGE_DESCR);
	private JLabel lblBridgeToIntf = new JLabel(SslVpnConfigMainPane.brigdeToIntfLbl);
	private JLabel lblStartAddress = new JLabel(SslVpnConfigMainPane.startAddressLbl);
	private JLabel lblEndAddress = new JLabel(SslVpnConfigMainPane.endAddressLbl);
	private JComboBox cbxBridgeIntfs = new JComboBox<>();
	private IPTextField txtStartAddress = new IPTextField();
	private IPTextField txtEndAddress = new IPTextField();
	private JLabel lblNetworkingDescr = new JLabel(SslVpnConfigMainPane.networkingDescrLbl);
	private JPanel pnlRoutes = new JPanel();
	private JLabel lblAuthServersDescr = new JLabel(SslVpnConfigMainPane.authServersDescrLbl);
	private JScrollPane scpAuthServersTable = new JScrollPane();
	private JTable tblAuthServers = new JTable();
	private JButton btnConfigure = new JButton(SslVpnConfigMainPane.configureBtn);
	private JButton btnDefault = new JButton(SslVpnConfigMainPane.makeDefaultBtn);
	private JLabel lblUsrgrp = new JLabel(SslVpnConfigMainPane.usersAndGroupsLbl);
	private JButton btnUsrgrpAdd = new JButton(SslVpnConfigMainPane.usrgrpAddBtn);
	private JButton btnUsrgrpRemove = new JButton(SslVpnConfigMainPane.usrgrpRemoveBtn);
	private JLabel lblUsrgrpType = new JLabel(SslVpnConfigMainPane.usrgrpTypeLbl);
	private JTextField txtUsrgrp = new JTextField();
	private JRadioButton rdbUsrGrpTypeGroup = new JRadioButton(SslVpnConfigMainPane.groupTxt);
	private JRadioButton rdbUsrGrpTypeUser = new JRadioButton(SslVpnConfigMainPane.userTxt);
	private JLabel lblAuthServer = new JLabel(SslVpnConfigMainPane.authServerLbl);
	private JComboBox cbxGrpUserAuthServer = new JComboBox<>();
	private JLabel lblGrpUserName = new JLabel(SslVpnConfigMainPane.nameLbl);
	private JScrollPane scpUsersGroups = new JScrollPane();
	/**
	 * The users and groups table is built once here with its own model and a default renderer, and
	 * the same model instance stays attached to it.
	 */
	private JTable tblUsersGroups = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());
	/**
	 * This is a boxed Boolean with no initial value, so it is null until assigned. Testing it in a
	 * plain if before then throws NullPointerException.
	 */
	private Boolean show_v11_9_NewUI;
	private JLabel lblDnsWinsEntry = new JLabel(SslVpnConfigMainPane.enterDnsFieldsForClientToGetDnswinsInfoLbl);
	private VpnPortalObj clonedVpnPortalObj;
	private ArrayList<String> authDomainList = new ArrayList<>();
	private ArrayList<String> orgAuthDomainList = new ArrayList<>();
	/**
	 * orgConfigPort also starts at 443 and keeps that value until it is assigned.
	 */
	private int orgConfigPort = 443;
	private boolean isBelowVersion120;
}
