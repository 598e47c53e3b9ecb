/*
 * Edits the Mobile VPN with SSL settings in a three-tab Swing pane. initData copies the stored SSL
 * VPN object into a working clone, and below version 12.0 it is the only object; from 12.0 on, the
 * VPN portal object is cloned as well. The controls are filled from these clones and written back
 * only when ok() succeeds. The constructor must call initData, uiComponents, initialize,
 * populateValues and initializeState in that order, because each step reads fields the step before
 * it filled. The ordered authServerEntries list is shared by the servers table model, the user
 * combo, the users-and-groups panel filter, validation and syncValues. guiComponentsState
 * recomputes every enable flag from the activation checkbox and the mode choices, while the
 * doneInit flag keeps listeners quiet as the constructor fills controls; after saving,
 * processSslVPpnUsersGrp rebuilds the SSLVPN-Users groups, the SSL-VPN interface and alias, and
 * raises policy events.
 */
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
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.clientlessvpn.ClientlessVpnUtil;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.awt.Dimension;
import java.util.Arrays;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.VPMPropertyManager;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import java.awt.GridLayout;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import com.oblato.util.IpHelper;
import java.util.Enumeration;
import javax.swing.JOptionPane;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.util.CommonUtils;
import java.util.regex.Pattern;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import java.util.Collections;
import java.util.Comparator;
import javax.swing.table.AbstractTableModel;

/*
 * Settings pane for Mobile VPN with SSL: general, authentication and advanced tabs.
 */
@SuppressWarnings("serial")
public class SslVpnConfigMainPane extends AbstractPropPane {
	/**
	 * Shared by the static initializer and every handler; most catch blocks in this class both
	 * print the stack trace and log it here, then carry on rather than rethrow.
	 */
	static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	/**
	 * Loaded in the static block. initLocalization reads overrides from it, so if loading throws,
	 * initLocalization is skipped and every string keeps the English default set by
	 * resourceDefaults.
	 */
	static ResourceBundle res;
	
	/**
	 * Display strings start as the English text from resourceDefaults and are replaced by bundle
	 * values where a key exists. They are static, so the instance field initializers below can
	 * read them while a pane is being constructed.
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
	
	/**
	 * Base pane size, 560 by 620 unless the bundle overrides it. The constructor adds 50 to the
	 * width and 35 to the height, and 30 more height for each note panel that is shown.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	
	/**
	 * MessageFormat pattern with two placeholders; DESCR1 fills them with the group name and the
	 * policy name.
	 */
	private static String whenYouActivateMobileVPNWithSSLHTMLDescrLbl;
	
	private static String typeOrSelectAFireboxDescrLbl;
	private static String virtualIpAddrPoolBorderTitle;
	private static String enterASubnetToBeUsedAsAVADescrLbl;
	private static String bridgeAddrPoolDescrLbl;
	private static String activateMobileVPNWithSSLChkBox;
	private static String authServersDescrLbl;
	/**
	 * Mnemonic for the Configure button. A bundle override supplies a string, and only its first
	 * character is used.
	 */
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
	
	/**
	 * Created in uiComponents, after initData has built the server entries it filters by.
	 * setGUIEnabled and populateValues both call it, so neither may run before uiComponents has
	 * finished.
	 */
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

	/**
	 * Set in initialize. It decides where the bridge interface list comes from, whether choosing
	 * bridge mode can open the network dialog, and which overlap message validateRoutedPoolAddr
	 * shows.
	 */
	private boolean supportAP11v9 = false;
	/**
	 * Set in initData. Together with isConfiguredByServer it limits what Restore Defaults resets,
	 * and disableSslVpnAdvancedSettings locks the matching controls while it is true.
	 */
	private boolean bovpnTLSServerEnabled = false;
	/**
	 * Name of the SAML auth domain last accepted by prepareAuthServersData. While it is null,
	 * every equals test against it is false, so the SAML ordering, labelling and validation rules
	 * do nothing.
	 */
	private String  samlAuthDomainName = null;
	/**
	 * Set only in prepareAuthServersData, and only for a SAML domain that passed its enabled
	 * check, so once set it stays true. shouldDisplaySamlReminder returns false at once while it
	 * is false.
	 */
	private boolean samlEnabled = false;
	/**
	 * Data port as loaded by initData. shouldDisplaySamlReminder compares it with the current
	 * spinner value, so a changed port can bring up the SAML reminder even when the SAML selection
	 * did not change.
	 */
	private int sslVpnPortWhenInit = 443;
	/**
	 * One row of the authentication servers table: a tick flag and a server name. Row order
	 * matters, because the table marks the first row as the default and syncValues writes the
	 * ticked names in list order.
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
		 * A null name becomes empty, so the many equals calls on getAuthServer() elsewhere cannot
		 * throw.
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
     * Returned by indexToAuth when the combo index falls outside the hash array. With a GCM cipher
     * the blank item is selected; its index, 5 in the full list or 3 in the short one, lies past
     * the matching hash array, so SHA-256 is stored.
     */
    static final SslVpnObj.Hash DEFAULT_AUTH = SslVpnObj.Hash.SHA256;
	
    /**
     * Returned by indexToEncrypt when the combo index is outside the cipher array, for example -1
     * when nothing is selected, so a cipher is always set on save.
     */
    static final SslVpnObj.Cipher DEFAULT_ENCRYPT = SslVpnObj.Cipher.AES_256_CBC;
	/**
	 * MessageFormat puts "SSLVPN-Users" in {0} and "OblaTo SSLVPN" in {1}. A single apostrophe
	 * in the pattern starts quoted text, so a literal apostrophe must be written as two. A null
	 * pattern throws here, during construction.
	 */
	final String DESCR1 = MessageFormat.format(SslVpnConfigMainPane.whenYouActivateMobileVPNWithSSLHTMLDescrLbl,
					"SSLVPN-Users", "OblaTo SSLVPN");
	/**
	 * These captions are copied from the static strings when each pane is built, so they already
	 * hold the localized text that initLocalization put there.
	 */
	final String FIREBOX_IP_DESCR = SslVpnConfigMainPane.typeOrSelectAFireboxDescrLbl;
	final String ADDR_POOL_DESCR = SslVpnConfigMainPane.enterASubnetToBeUsedAsAVADescrLbl;
	final String ADDR_POOL_BRIDGE_DESCR = SslVpnConfigMainPane.bridgeAddrPoolDescrLbl;
	

    /**
     * Display names paired by index with authOptionsInternal. A combo index maps straight to the
     * enum at the same position, so both arrays must keep the same order; uiComponents may replace
     * both arrays for 12.0-plus configurations.
     */
    private static String[] authOptions = {"MD5", "SHA", "SHA-1", "SHA-256", "SHA-512"};
	

    private static SslVpnObj.Hash[] authOptionsInternal = {
        SslVpnObj.Hash.MD5,
        SslVpnObj.Hash.SHA, SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};
	

    /**
     * Short hash list used from 11.9 on. It is paired by index with authOptionsInternal119;
     * authToIndex falls back to index 1, which is SHA-256 here.
     */
    private static String[] authOptions119 = {"SHA-1", "SHA-256", "SHA-512"};
	

    private static SslVpnObj.Hash[] authOptionsInternal119 = {SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};
	

    /**
     * Cipher display names, paired by index with encryptOptionsInternal. Index 5 is AES-256 CBC,
     * the fallback encryptToIndex returns for the full list.
     */
    private static String[] encryptOptions = {"Blowfish", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};
	

    private static SslVpnObj.Cipher[] encryptOptionsInternal = {
        SslVpnObj.Cipher.BF_CBC, SslVpnObj.Cipher.DES_CBC,
        SslVpnObj.Cipher.TRIPLE_DES_CBC,
        SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC};
	

    /**
     * Short cipher list used from 11.9 on. Index 3 is AES-256 CBC, the fallback for this list.
     */
    private static String[] encryptOptions119 = {"3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)"};
	

    private static SslVpnObj.Cipher[] encryptOptionsInternal119 = {SslVpnObj.Cipher.TRIPLE_DES_CBC, SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC};
	

    /**
     * Index 0 is TCP and index 1 is UDP. guiComponentsState, validateValues and the port listener
     * test the combo index directly, so this order must not change.
     */
    private static String[] protocolOptions = {"TCP", "UDP"};
	

    private static SslVpnObj.Protocol[] protocolOptionsInternal = {
        SslVpnObj.Protocol.TCP, SslVpnObj.Protocol.UDP};
	/**
	 * Read from the static size fields when the instance is created, which means after
	 * initLocalization has applied any bundle override.
	 */
	private final int ROOT_PANE_WIDTH = SslVpnConfigMainPane.rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = SslVpnConfigMainPane.rootPaneHeight;
	/**
	 * Source of every stored object this pane reads and the sink for everything ok() writes; most
	 * ConfigUtils checks also take it.
	 */
	private IPropertyManager propManager;
	/**
	 * Working SSL VPN object: a clone of the stored one, or a fresh default when none is stored.
	 * Controls are copied into it by syncValues and by Restore Defaults, and ok() stores it.
	 */
	private SslVpnObj clonedObj;
	private WFSAddr sslvpnAddressPool = null;
	/**
	 * Stays -1 when the license lookup throws; setLicenseInfo adds a user-count sentence only when
	 * the value is 0 or more.
	 */
	private int sslvpnLicensedUsers = -1;
	/**
	 * External interface IPs, offered in both gateway combos after a leading blank entry.
	 */
	private ArrayList<String> extIpList;
	/**
	 * Distinct non-empty dynamic DNS domains, offered after the IPs in the gateway combos.
	 */
	private ArrayList<String> ddnsDomainList;
	private ArrayList<GroupMuvpnInfoObj> cacheMuvpnGrps = new ArrayList<>();
	private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<>();
	private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<>();
	/**
	 * Loaded on the first routed-pool validation in run mode and reused by later validations of
	 * the same pane.
	 */
	private ArrayList<InterfaceObj> intfs = null;
	/**
	 * Rows behind tblUsersGroups. syncValues adds a default SSLVPN-Users group row when the list
	 * is empty.
	 */
	private ArrayList<TableEntry> usersGroups = new ArrayList<>();
	/**
	 * Ordered server rows. The first ticked entry acts as default. The list is rebuilt by
	 * prepareAuthServersData, reordered by Make Default and ticked or unticked by clicks in the
	 * table.
	 */
	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<>();
	/**
	 * Users and groups read from the auth groups in initData. The users-and-groups panel edits
	 * them, syncValues reads them back, and processSslVPpnUsersGrp writes the selected ones.
	 */
	private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<>();
	/**
	 * Backing vector for the user/group server combo: "Any" first, then each ticked server in
	 * table order.
	 */
	private Vector<String> authServers = new Vector<>();
	/**
	 * False while the constructor fills the controls, so item listeners return at once. It is set
	 * true only as the constructor's last step, and stays false if construction throws.
	 */
	boolean doneInit = false;
	/**
	 * Shown inside a confirm dialog by ok() when shouldDisplaySamlReminder asks for it;
	 * prepareAuthServersData gives it the SAML host name.
	 */
	private SamlReminderPane samlReminderPanel = new SamlReminderPane();
	private JCheckBox ckbActivate = new JCheckBox(SslVpnConfigMainPane.activateMobileVPNWithSSLChkBox);
	private JLabel lblMgmtTunnelEnabled = new JLabel(SslVpnConfigMainPane.mgmtTunnelEnabledLbl);
	private JButton btnClients = new JButton(SslVpnConfigMainPane.clientsLbl);
	private JLabel lblBovpnTLSServerModeEnabled = new JLabel(SslVpnConfigMainPane.bovpnTLSServerModeEnabledLbl);
	/**
	 * Holds the two note panels. initData hides it unless a management tunnel or
	 * bovpnTLSServerEnabled applies, and then shows each note on its own.
	 */
	private JPanel sslHubPanel = new JPanel(new BorderLayout(0, 0));
	private JPanel pnlMgmtTunnelNote = new JPanel(new GridBagLayout());
	private JPanel pnlBovpnTLSServerModeNote = new JPanel(new GridBagLayout());
	/**
	 * General, Authentication and Advanced tabs. Each failed validation switches to the tab that
	 * holds the faulty field before focusing it.
	 */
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
	/**
	 * Editable combos. Values are read and written through the editor's text field, so a typed
	 * host name counts even when it is not in the list.
	 */
	private JComboBox cbxPrimary = new JComboBox<>();
	private JLabel lblBackup = new JLabel(SslVpnConfigMainPane.backupLbl);
	private JComboBox cbxBackup = new JComboBox<>();
	private JCheckBox ckbForceAllTraffic = new JCheckBox(SslVpnConfigMainPane.forceAllClientTrafficThroughTunnelChkBox);
	private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(SslVpnConfigMainPane.allowAccessToNetworksConnectedRadioBtn);
	private JRadioButton rdbSpecifyResources = new JRadioButton(SslVpnConfigMainPane.specifyAllowedResourcesRadioBtn);
	/**
	 * Holds WFSAddr network objects. They are saved as local routes only in routed mode, with
	 * force-all off and specified resources chosen.
	 */
	private JList lstResources = new JList<>(new DefaultListModel());
	/**
	 * Typed network for the resources list. getIP and getMask return null until the text parses,
	 * which keeps the Add button disabled.
	 */
	private IPwithSlashTextField txtResource = new IPwithSlashTextField();
	private JButton btnAddResource = new JButton(SslVpnConfigMainPane.addBtn);
	private JButton btnRemoveResource = new JButton(SslVpnConfigMainPane.removeBtn);
	private JPanel pnlAddressPool = new JPanel();
	private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
	private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
	private JLabel lblAuth = new JLabel(SslVpnConfigMainPane.authenticationLbl);
	/**
	 * Created in uiComponents once the option arrays for this version are chosen; initialize then
	 * attaches its listener.
	 */
	private JComboBox cbxAuth;
	private JLabel lblEncryt = new JLabel(SslVpnConfigMainPane.encryptionLbl);
	private JComboBox cbxEncryt;
	private JLabel lblProtocol = new JLabel(SslVpnConfigMainPane.dataProtoPortLbl);
	private JComboBox cbxProto = new JComboBox<>(new DefaultComboBoxModel(SslVpnConfigMainPane.protocolOptions));
	private JLabel lblPort = new JLabel(SslVpnConfigMainPane.portLbl);
	private JLabel lblGap1 = new JLabel(" : ");
	private JLabel lblGap2 = new JLabel(" : ");
	private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());
	/**
	 * Data channel port, range 1 to 65535 and 443 by default. With TCP the configuration spinner
	 * mirrors it.
	 */
	private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
	private JLabel lblConfigProtoPort = new JLabel(SslVpnConfigMainPane.configProtoPortLbl);
	/**
	 * Configuration channel port. It is editable only with UDP; otherwise guiComponentsState
	 * copies the data port into it.
	 */
	private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
	private JLabel lblKeepAlive = new JLabel(SslVpnConfigMainPane.keepAliveLbl);
	private JLabel lblKeepAliveItvl = new JLabel(SslVpnConfigMainPane.intervalLbl);
	/**
	 * Keep-alive interval in seconds, from 0 up. validateValues requires the timeout to be at
	 * least twice this value.
	 */
	private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
	private JLabel lblKeepAliveItvlUnit = new JLabel(SslVpnConfigMainPane.secondsLbl);
	private JLabel lblKeepAliveTimeout = new JLabel(SslVpnConfigMainPane.timeoutLbl);
	/**
	 * Keep-alive timeout in seconds, 0 to 7200.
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
	/**
	 * DNS and WINS editor used on 12.0-plus configurations; older configurations use the separate
	 * text fields built by createDnsWinsPanel instead.
	 */
	private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(true, true, true, false, true, false);
	private JLabel lblRenegDataChannel = new JLabel(SslVpnConfigMainPane.renegDataChannelLbl);
	private JLabel lblRenegDataChannelItvl = new JLabel(SslVpnConfigMainPane.intervalLbl);
	/**
	 * Shown in minutes but stored in seconds. The upper bound 35791394 times 60 gives 2147483640,
	 * which still fits in an int, and the default 480 minutes is stored as 28800 seconds.
	 */
	private IntSpinner spnRenegDataChannelItvl = new IntSpinner(480, 60, 35791394, 1);
	private JLabel lblRenegDataChannelItvlUnit = new JLabel(SslVpnConfigMainPane.minutesLbl);
	private JButton btnRestoreDefaults = new JButton(SslVpnConfigMainPane.restoreDefaultsBtn);
	/**
	 * Index 0 is routed and index 1 is bridge; index 1 exists only when initialize offers both
	 * modes.
	 */
	private JComboBox cbxNetwMode = new JComboBox<>();
	/**
	 * CardLayout container; guiComponentsState shows the routed or the bridge card to match the
	 * mode combo.
	 */
	private JPanel pnlCardCont = new JPanel();
	private JPanel pnlRoutedPoolConfig = new JPanel();
	private JPanel pnlBridgePoolConfig = new JPanel();
	private JLabel lblBridgeAddressPool = new JLabel(ADDR_POOL_BRIDGE_DESCR);
	private JLabel lblBridgeToIntf = new JLabel(SslVpnConfigMainPane.brigdeToIntfLbl);
	private JLabel lblStartAddress = new JLabel(SslVpnConfigMainPane.startAddressLbl);
	private JLabel lblEndAddress = new JLabel(SslVpnConfigMainPane.endAddressLbl);
	/**
	 * Holds InterfaceObj items; syncValues and validateValues cast the selected item back to
	 * InterfaceObj.
	 */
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
	 * Table over usersGroups, using the TableModel and ColumnComparator defined at the end of this
	 * class.
	 */
	private JTable tblUsersGroups = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());
	/**
	 * Compat check result for the single notes key. The constructor asserts that it is not null.
	 * When true, force-auth depends on auto-reconnect and the reconnect options sit under the
	 * server table.
	 */
	private Boolean show_v11_9_NewUI;
	private JLabel lblDnsWinsEntry = new JLabel(SslVpnConfigMainPane.enterDnsFieldsForClientToGetDnswinsInfoLbl);
	/**
	 * Clone of the portal object, set only when isBelowVersion120 is false. Every use of it is
	 * guarded by that flag.
	 */
	private VpnPortalObj clonedVpnPortalObj;
	/**
	 * Names of the chosen auth servers. syncValues rebuilds it with any SAML name moved last, and
	 * processSslVPpnUsersGrp and shouldDisplaySamlReminder read it after saving.
	 */
	private ArrayList<String> authDomainList = new ArrayList<>();
	/**
	 * Snapshot of the portal's server list at load. validateValues and shouldDisplaySamlReminder
	 * compare it with the current choice to spot changes.
	 */
	private ArrayList<String> orgAuthDomainList = new ArrayList<>();
	/**
	 * Configuration port as first shown. validateValues asks for confirmation when the clientless
	 * VPN is enabled and this value differs from the spinner.
	 */
	private int orgConfigPort = 443;
	/**
	 * Set by initData. It decides whether the auth domains and the configuration port live on the
	 * SSL VPN object or on the portal object.
	 */
	private boolean isBelowVersion120;

    static {
        // Defaults run first so every string has a value even when the bundle cannot load. The
        // bundle overrides then apply only for keys it has, and if getBundle throws, the overrides
        // are skipped.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.remoteusers.Resource");
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Builds the whole pane and then sets its preferred size. Any Throwable is logged and
     * swallowed, which leaves a partly built pane whose doneInit stays false, so its listeners
     * keep ignoring events.
     */
    public SslVpnConfigMainPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            // A one-key list is passed to the compat check, which decides which authentication-tab
            // layout is shown.
            ArrayList notesKey = new ArrayList();
            notesKey.add("11.4");
            show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(notesKey, propManager);
            Assert.isTrue(show_v11_9_NewUI != null);

            initData();

            uiComponents();

            initialize();

            populateValues();

            initializeState();

            // With the default 560 by 620 this gives 610 by 655, then 685 high with one note panel
            // and 715 high with both.
            int height = ROOT_PANE_HEIGHT + 35;
            int width = ROOT_PANE_WIDTH + 50;
            if (isConfiguredByServer()) {
                height += 30;
            }

            if (ConfigUtils.isBovpnTLSServerModeEnabled(this.propManager)) {
                height += 30;
            }
            setPreferredSize(new Dimension(width, height));

            // Set last, so item events fired while populateValues and initializeState fill the
            // controls are ignored by the guarded listeners.
            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Turns every editable control on or off regardless of activation. guiComponentsState applies
     * finer rules, so a later call to it can narrow what this enabled.
     */
    @Override
    public void setGUIEnabled(boolean enabled) {

        ckbActivate.setEnabled(enabled);

        cbxPrimary.setEnabled(enabled);
        cbxBackup.setEnabled(enabled);

        ckbForceAllTraffic.setEnabled(enabled);
        rdbFireboxDefaultRoutes.setEnabled(enabled);
        rdbSpecifyResources.setEnabled(enabled);
        lstResources.setEnabled(enabled);
        txtResource.setEnabled(enabled);
        btnAddResource.setEnabled(enabled);
        btnRemoveResource.setEnabled(enabled);

        txtAddressPool.setEnabled(enabled);

        cbxNetwMode.setEnabled(enabled);

        UIUtils.setLabelState(lblAddressPool, enabled);
        UIUtils.setLabelState(lblBridgeAddressPool, enabled);


        UIUtils.setLabelState(lblNetworkingDescr, enabled);
        lblBridgeToIntf.setEnabled(enabled);
        lblStartAddress.setEnabled(enabled);
        lblEndAddress.setEnabled(enabled);

        cbxBridgeIntfs.setEnabled(enabled);
        txtStartAddress.setEnabled(enabled);
        txtEndAddress.setEnabled(enabled);

        cbxAuth.setEnabled(enabled);
        cbxEncryt.setEnabled(enabled);
        cbxProto.setEnabled(enabled);
        spnPort.setEnabled(enabled);
        spnConfigPort.setEnabled(enabled);
        spnKeepAliveItvl.setEnabled(enabled);
        spnKeepAliveTimeout.setEnabled(enabled);
        spnRenegDataChannelItvl.setEnabled(enabled);
        txtDomainName.setEnabled(enabled);
        txtDns1.setEnabled(enabled);
        txtDns2.setEnabled(enabled);
        txtWins1.setEnabled(enabled);
        txtWins2.setEnabled(enabled);
        btnRestoreDefaults.setEnabled(enabled);
        pnlDnsWINS.setGUIEnabled(enabled);

        UIUtils.setLabelState(lblAuthServersDescr, enabled);
        btnConfigure.setEnabled(enabled);
        btnDefault.setEnabled(enabled);

        ckbAllowReconnect.setEnabled(enabled);
        ckbForceAuthWhenLostConn.setEnabled(enabled);
        ckbAllowSSLClientRememberConn.setEnabled(enabled);

        btnUsrgrpAdd.setEnabled(enabled);
        btnUsrgrpRemove.setEnabled(enabled);
        lblUsrgrpType.setEnabled(enabled);
        txtUsrgrp.setEnabled(enabled);
        rdbUsrGrpTypeGroup.setEnabled(enabled);
        rdbUsrGrpTypeUser.setEnabled(enabled);
        lblAuthServer.setEnabled(enabled);
        cbxGrpUserAuthServer.setEnabled(enabled);
        lblGrpUserName.setEnabled(enabled);
        UIUtils.setLabelState(lblUsrgrp, enabled);
        tblUsersGroups.setEnabled(enabled);
        authUsersGroupsPanel.setGUIEnabled(enabled);
    }

    /**
     * Loads all data before any control exists. It covers the SSL VPN object or a default, note
     * visibility, gateway choices, the pool, other VPN pools, the license, auth domains, server
     * entries and the known users and groups.
     */
    private void initData() {

        // The flag chooses where auth domains and the configuration port are read from and written
        // to for the rest of the pane's life.
        if (ConfigUtils.isBelowVersion120(propManager)) {
            isBelowVersion120 = true;
        } else {
            isBelowVersion120 = false;
        }


        SslVpnObj prop = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
        // Without a stored object a default is built. Models that ModelInfo's check selects get
        // network mode 2 and no pool; others get mode 1 and the first free 192.168.x.0/24 pool. A
        // failure here is logged and leaves the default object partly set.
        if (prop == null) {
            clonedObj = new SslVpnObj("SSL-VPN");

            try {
                if (ModelInfo.isXEdgeFirebox(((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel())) {
                    clonedObj.setNetworkMode(2);
                    sslvpnAddressPool = null;
                } else {
                    clonedObj.setNetworkMode(1);

                    WFSAddr pool = findFreePoolAddr();
                    if (pool != null) {
                        clonedObj.addPool(pool);
                    }
                }


            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        } else {
            clonedObj = (SslVpnObj) prop.clone();
        }

        sslVpnPortWhenInit = clonedObj.getPort(); // for check dirtiness

        // Visibility is decided before uiComponents adds sslHubPanel. The panel shows when either
        // condition applies, and each note appears only for its own condition.
        bovpnTLSServerEnabled = ConfigUtils.isBovpnTLSServerModeEnabled(propManager);
        if ((!isConfiguredByServer()) && (!bovpnTLSServerEnabled)) {
            sslHubPanel.setVisible(false);
        } else {
            sslHubPanel.setVisible(true);
            pnlMgmtTunnelNote.setVisible(isConfiguredByServer());
            pnlBovpnTLSServerModeNote.setVisible(bovpnTLSServerEnabled);
        }

        // Get the external IP addresses
        extIpList = ConfigUtils.getAllExternalInterfacesIPs(propManager);

        // Collects dynamic DNS domains, skipping null, empty and repeated ones, so each appears
        // once after the IPs in the gateway combos.
        ddnsDomainList = new ArrayList<String>();
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (sysParams != null) {
            DynamicDnsServiceObj[] dynamicDnsServiceObjs = sysParams.getDynamicDnsServiceObjs();
            for (DynamicDnsServiceObj d : dynamicDnsServiceObjs) {
                String domain = d.getDomain();
                if (domain != null && !domain.equals("") && !ddnsDomainList.contains(domain)) {
                    ddnsDomainList.add(domain);
                }
            }
        }

        // init the IP/domain addresses
        if (clonedObj.getGatewayIpDomainAddrs().length == 0) {
            // Runs only when no gateway address is stored, and takes at most two licensed primary
            // external IPs. seq is 0 and then 1 for the first two, so the third pass breaks; the
            // first IP becomes primary and the second backup.
            ArrayList licensedPrimaryExternalIPs = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);
            int seq = 0, max = 2;
            for (Object o : licensedPrimaryExternalIPs) {
                String ip = (String) o;
                if (seq++ >= max) {
                    break;
                }
                clonedObj.addGatewayIpDomainAddr(ip);
            }
        }

        // Get the Address Pool
        sslvpnAddressPool = null;
        // Only the first stored pool is edited. A routed network or a bridge range later decides
        // which field shows it.
        WFSAddr[] pools = clonedObj.getPools();
        if (pools.length > 0) {
            sslvpnAddressPool = pools[0];
        }

        // The muvpn group list is cached once per pane and kept as a mutable copy.
        GroupMuvpnInfoObj[] muvpnGroups = (GroupMuvpnInfoObj[]) propManager.getPropList("group-muvpn-info");
        cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(muvpnGroups));

        // System parameters must exist from here on, because the PPTP lookup below dereferences
        // them.
        Assert.isTrue(sysParams != null);

        // Get the PPTP address pool
        PPTPobj pptPobj = sysParams.getPPTPobj();
        // The PPTP pool is read only when the PPTP object exists. It is the group's members when
        // that group exists and PPTP is enabled, and an empty list otherwise.
        if (pptPobj != null) {
            AddressGroupObj pptpGroup = (AddressGroupObj) propManager.getProp("address-group", "PPTP-Users_pool");
            if (pptpGroup != null && pptPobj.getEnabled()) {
                pptpAddressPool = pptpGroup.getAddrStrMembers();
            } else {
                pptpAddressPool = new ArrayList<WFSAddr>();
            }
        }

        // Get the L2TP address pool
        L2TPObj l2TPObj = L2TPObj.getL2TPObj(propManager);
        // The L2TP pool setting names an address group; its members become the pool. A disabled or
        // missing L2TP object leaves an empty list.
        if (l2TPObj != null && l2TPObj.isEnabled()) {
            String virtualIpPool = l2TPObj.getVirtualIpPool(); //it's name of AddressGroupObj
            l2tpAddressPool = ((AddressGroupObj) propManager.getProp("address-group", virtualIpPool)).getAddrStrMembers();
        } else {
            l2tpAddressPool = new ArrayList<WFSAddr>();
        }

        // Get the license for SSL VPN users
        sslvpnLicensedUsers = -1;
        try {
            // The feature status gives the licensed user count. If the lookup throws, the value
            // stays -1 and no count is shown.
            sslvpnLicensedUsers = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_SSLVPN_USER);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        //Get auth domains

        if (isBelowVersion120) {
            // Below 12.0 the domains live on the SSL VPN object. A single generic directory entry
            // is replaced by the first real directory domain when one exists.
            authDomainList = clonedObj.getAuthDomainList();
            if (authDomainList.size() == 1) {
                String authDomain = authDomainList.get(0);
                ArrayList domains = ConfigUtils.getAllADDomains(propManager);
                if ("Active Directory".equals(authDomain) && domains.size() > 0) {
                    clonedObj.clearAuthDomainList();
                    clonedObj.addAuthDomain((String) domains.get(0));
                }
            }
        } else {
            // From 12.0 the portal object holds the domain list; the method also fills
            // orgAuthDomainList.
            initDataForVpnPortal();
        }

        // Get the Authentication Servers
        prepareAuthServersData(authDomainList);
        refreshAuthServerComboBox();

        // Get the users and user groups
        AuthGroupObj[] authGroups = (AuthGroupObj[]) propManager.getPropList("auth-group");
        // Clears the list before filling it, so each call starts fresh.
        authUsersGroups.clear();
        if (authGroups != null) {
            for (AuthGroupObj g : authGroups) {
                // dvcp and hidden groups are skipped entirely, as are two built-in group names
                // inside the rest.
                if (g.isDvcpObj() || g.isHiddenObj()) {
                    continue;
                }
                AuthGroupObj.Item[] items = g.getItems();
                for (AuthGroupObj.Item i : items) {
                    if (i.getName().equals("IKEv2-Users")) { // this group need to hide
                        continue;
                    } else if (i.getName().equals(L2TPObj.getDefaultGroupName())) { // this group need to hide
                        continue;
                    }
                    // Membership items become groups with type 2 and user items become users with
                    // type 1; each keeps its auth domain. contains() skips entries already added
                    // from another group.
                    if (i.getType().equals("Authorized Membership")) {
                        AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry te = new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry(
                                i.getName(), 2, i.getAuthDomain());
                        if (!authUsersGroups.contains(te)) {
                            authUsersGroups.add(te);
                        }
                    } else if (i.getType().equals("Authorized User")) {
                        AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry te = new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry(
                                i.getName(), 1, i.getAuthDomain());
                        if (!authUsersGroups.contains(te)) {
                            authUsersGroups.add(te);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clones or creates the portal object, takes the auth domain list to edit, snapshots it for
     * change detection, and passes the portal clone to ClientlessVpnUtil.setPortBySslVpnObj before
     * populateValues reads its port.
     */
    private void initDataForVpnPortal() {
        VpnPortalObj vpnPortalObj = (VpnPortalObj) propManager.getProp("vpn-portal", "");
        if (vpnPortalObj == null) {
            clonedVpnPortalObj = new VpnPortalObj();
        } else {
            clonedVpnPortalObj = (VpnPortalObj) vpnPortalObj.clone();
        }

        // fall back to the SSL VPN domains when the portal has none
        if (clonedVpnPortalObj.getDomainList().isEmpty() && !clonedObj.getAuthDomainList().isEmpty())
        {
            // The lists are cloned, so later changes syncValues makes to the objects' own lists do
            // not change authDomainList.
            authDomainList = (ArrayList<String>) clonedObj.getAuthDomainList().clone();
        } else {
            authDomainList = (ArrayList<String>) clonedVpnPortalObj.getDomainList().clone();
        }
        // A separate copy is kept as the original list; validateValues and
        // shouldDisplaySamlReminder compare against it.
        orgAuthDomainList = new ArrayList<String>(authDomainList);

        ClientlessVpnUtil.setPortBySslVpnObj(propManager, clonedVpnPortalObj);
    }

    /**
     * Rebuilds the user combo from "Any" plus each ticked server in table order. For example,
     * entries A ticked, B unticked and C ticked give Any, A, C.
     */
    private void refreshAuthServerComboBox() {
        authServers.clear();
        authServers.add(anyTxt);
        for (AuthServerEntry ae : authServerEntries) {
            if (ae.isSel()) {
                authServers.add(ae.getAuthServer());
            }
        }

        // A new model replaces the old one; DefaultComboBoxModel selects its first item, "Any".
        cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel<String>(authServers));
    }

		
		/**
		 * Lays out the header and the three tabs. It needs initData's note flags and server
		 * entries, and it must run before initialize, which attaches listeners to cbxAuth and
		 * cbxEncryt created here.
		 */
		private void uiComponents() throws Exception {

			this.setLayout(new BorderLayout(0, 5));

			JPanel topPnl = new JPanel(new BorderLayout(0, 5));
			this.add(topPnl, BorderLayout.NORTH);
			
			// DESCR1 was formatted when the instance was created, so the header shows the
			// localized text with both names filled in.
			JLabel lblDescr = new JLabel(DESCR1);
			lblDescr.setBorder(new EmptyBorder(2, 2, 0, 0));
			topPnl.add(lblDescr, BorderLayout.NORTH);
	
			JPanel activatePnl = new JPanel(new BorderLayout(0, 0));
			topPnl.add(activatePnl, BorderLayout.CENTER);
			activatePnl.add(ckbActivate, BorderLayout.NORTH);
		
			sslHubPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
				
			lblMgmtTunnelEnabled.setBorder(new EmptyBorder(0, 0, 0, 10));
			 
			btnClients.setMargin(new Insets(0, 8, 0, 8));
			// Opens the client members dialog as a modal child of whichever Dialog or Frame holds
			// this pane, centered on it.
			btnClients.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					
					Container c = getTopLevelAncestor();
					
					SslVpnClientMembersDialog dlg = null;					
					if (c instanceof Dialog) { 
						dlg = new SslVpnClientMembersDialog((Dialog)c, propManager, true);
					}
					else if (c instanceof Frame) {
						 dlg = new SslVpnClientMembersDialog((Frame)c, propManager, true);
					}
					
					dlg.snapToCenter(c);
					dlg.setVisible(true);					
				}
			});
			
			// In the note panel the label sits at grid row 0 and the Client Members button at row
			// 1, both anchored top-left.
			sslHubPanel.add(pnlMgmtTunnelNote, BorderLayout.NORTH);

			pnlMgmtTunnelNote.add(
				lblMgmtTunnelEnabled,
				new GridBagConstraints(
					0, 0, 0, 1, 0, 0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0)
			);
			
			pnlMgmtTunnelNote.add(
					btnClients,
					new GridBagConstraints(
						0, 1, 0, 1, 1, 0, 
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) 	
			);
			
			
			// The TLS server note goes to the WEST area, beside the management tunnel note in
			// NORTH; initData decides which of them is visible.
			sslHubPanel.add(pnlBovpnTLSServerModeNote, BorderLayout.WEST); 
			pnlBovpnTLSServerModeNote.add(
				lblBovpnTLSServerModeEnabled,
				new GridBagConstraints(0, 0, 0, 1, 0, 0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0)
			);
			
			activatePnl.add(sslHubPanel, BorderLayout.CENTER);
			
			// Tab order here is General, Authentication, Advanced; validation selects tabs by
			// component, not by index.
			tbpCont.add(pnlGeneral, SslVpnConfigMainPane.generalTabLbl);
			tbpCont.add(pnlAuthentication, SslVpnConfigMainPane.authenticationTabLbl);
			tbpCont.add(pnlAdvanced, SslVpnConfigMainPane.advancedTabLbl);
			this.add(tbpCont, BorderLayout.CENTER);
			
			pnlGeneral.setBorder(new EmptyBorder(7 , 12, 5, 11));
			
			VerticalFlowLayout layout2 = new VerticalFlowLayout();
			layout2.setHgap(0);
			layout2.setVgap(2);
			layout2.setVerticalFill(false);
			pnlGeneral.setLayout(layout2);


			// Titled etched border around an inner empty border; the same pattern frames the other
			// group boxes.
			CompoundBorder cb = BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(
					Color.white, new Color(148, 145, 140)), fireboxIPAddressesBorderTitle),
				BorderFactory.createEmptyBorder(0, 6, 4, 5));
			
			pnlFireboxIP.setBorder(cb);
			pnlGeneral.add(pnlFireboxIP);
			
			
			pnlFireboxIP.setLayout(new BorderLayout(0, 6));
			pnlFireboxIP.add(lblFireboxIP, BorderLayout.NORTH);
			
			JPanel pnlWorkingIP = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			pnlFireboxIP.add(pnlWorkingIP, BorderLayout.CENTER);
			pnlWorkingIP.add(lblPrimary);
			pnlWorkingIP.add(Box.createHorizontalStrut(7));
			pnlWorkingIP.add(cbxPrimary);
			pnlWorkingIP.add(Box.createHorizontalStrut(15));
			pnlWorkingIP.add(lblBackup);
			pnlWorkingIP.add(Box.createHorizontalStrut(7));
			pnlWorkingIP.add(cbxBackup);
			
			// Both gateway combos are fixed at 140 pixels wide and keep their natural height.
			Dimension d = cbxPrimary.getPreferredSize();

			cbxPrimary.setPreferredSize(new Dimension(140, d.height));
			cbxBackup.setPreferredSize(new Dimension(140, d.height));

			cb = BorderFactory.createCompoundBorder(
					new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
							new Color(148, 145, 140)), ipAddressPoolBorderTitle),
					BorderFactory.createEmptyBorder(0, 6, 5, 5));
			pnlAddressPool.setBorder(cb);
			pnlGeneral.add(pnlAddressPool);

			
			pnlAddressPool.setLayout(new BorderLayout(0, 11));
			JPanel working2 = new JPanel(new BorderLayout(0, 5));
			pnlAddressPool.add(working2, BorderLayout.NORTH);
			
			// Cloud models get no networking description or mode combo, so only the routed pool
			// applies. populateValues also ignores a stored bridge mode on them.
			if (!ConfigUtils.isCloudModel(propManager)) {
				working2.add(lblNetworkingDescr, BorderLayout.NORTH);
				
				JPanel pnlWorking3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				pnlWorking3.add(cbxNetwMode);
				working2.add(pnlWorking3, BorderLayout.CENTER);
			}
			
			d = cbxNetwMode.getPreferredSize();
			cbxNetwMode.setPreferredSize(new Dimension(230, d.height));
			
			// layout3 is reused later for the routed pool card, so its gap setting there applies
			// to both containers.
			VerticalFlowLayout layout3 = new VerticalFlowLayout();
			layout3.setHgap(0);
			layout3.setVgap(0);
			layout3.setVerticalFill(true);
			JPanel working3 = new JPanel(layout3);
			working2.add(working3, BorderLayout.SOUTH);
						
			working3.add(ckbForceAllTraffic);
			// Holds the routing choices below the force-all box. guiComponentsState hides it in
			// bridge mode, where routes are not saved.
			pnlRoutes = new JPanel(new BorderLayout(0, 0));
			working3.add(pnlRoutes);
			pnlRoutes.setBorder(new EmptyBorder(0, 15, 0, 0));
			pnlRoutes.add(rdbFireboxDefaultRoutes, BorderLayout.NORTH);
			pnlRoutes.add(rdbSpecifyResources, BorderLayout.WEST);
			
			// Allowed resources list with its add/remove controls
			JPanel pnlWorking00 = new JPanel(new BorderLayout(0, 4));
			// The 25-pixel left inset places the resources list under the Specify radio button.
			pnlWorking00.setBorder(new EmptyBorder(0, 25, 0, 0));
			pnlRoutes.add(pnlWorking00, BorderLayout.SOUTH);
			
			// Fixed 270 by 50 viewport for the resources list.
			JScrollPane scrResources = new JScrollPane();
			scrResources.setPreferredSize(new Dimension(270, 50));
			scrResources.getViewport().add(lstResources);
			pnlWorking00.add(scrResources, BorderLayout.CENTER);
			
			// Both resource buttons are made 2 pixels shorter than their natural height.
			Dimension d2 = btnAddResource.getPreferredSize();
			btnAddResource.setPreferredSize(new Dimension(d2.width, d2.height - 2));

			d2 = btnRemoveResource.getPreferredSize();
			btnRemoveResource.setPreferredSize(new Dimension(d2.width, d2.height - 2));
			JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pnlWorking00.add(bottom, BorderLayout.SOUTH);
			
			d2 = txtResource.getPreferredSize();
			txtResource.setPreferredSize(new Dimension(155, d2.height));

			bottom.add(txtResource);
			bottom.add(Box.createHorizontalStrut(10));
			bottom.add(btnAddResource);
			bottom.add(Box.createHorizontalStrut(5));
			bottom.add(btnRemoveResource);

			// One card per networking mode: routed pool or bridged address range
			pnlCardCont.setLayout(new CardLayout());
			// The card container fills the pool panel's center under the networking choices.
			pnlAddressPool.add(pnlCardCont, BorderLayout.CENTER);
			pnlCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));

			// These card names must match the ones passed to CardLayout.show in
			// guiComponentsState.
			pnlCardCont.add(pnlRoutedPoolConfig, "pnlRoutedPoolConfig");
			pnlCardCont.add(pnlBridgePoolConfig, "pnlBridgePoolConfig");
 		
			cb = BorderFactory.createCompoundBorder(
					new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
							new Color(148, 145, 140)), virtualIpAddrPoolBorderTitle),
					BorderFactory.createEmptyBorder(0, 6, 0, 5));
			pnlRoutedPoolConfig.setBorder(cb);

			// layout3 is the same object working3 uses, so the vertical gap of 2 set here applies
			// there as well.
			pnlRoutedPoolConfig.setLayout(layout3);
			layout3.setVgap(2);
			pnlRoutedPoolConfig.add(lblAddressPool);

			d2 = txtAddressPool.getPreferredSize();
			txtAddressPool.setPreferredSize(new Dimension(155, d2.height));
			
			JPanel pnlWorking4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			pnlRoutedPoolConfig.add(pnlWorking4);
			
			pnlWorking4.add(txtAddressPool);
			
			pnlBridgePoolConfig.setLayout(new BorderLayout(0, 5));
			
			pnlBridgePoolConfig.add(lblBridgeAddressPool, BorderLayout.NORTH);
			
			// A SpringLayout grid holds the bridge interface, start and end rows.
			JPanel pnlBridgeConfig = new JPanel(new SpringLayout());
			pnlBridgePoolConfig.add(pnlBridgeConfig, BorderLayout.WEST);

			// The three labels get the width of the widest and right alignment, so their fields
			// line up in one column.
			JLabel[] labels = {lblBridgeToIntf, lblStartAddress, lblEndAddress};
			int maxWidth = 1;
			for (JLabel lbl : labels) {
				maxWidth = Math.max(maxWidth, lbl.getPreferredSize().width);
			}
			for (JLabel lbl : labels) {
				lbl.setPreferredSize(new Dimension(maxWidth, lbl.getPreferredSize().height));
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			// Fields are fixed at 190 pixels for both preferred and maximum size, so the spring
			// grid cannot stretch them.
			JComponent[] jcs = {cbxBridgeIntfs, txtStartAddress, txtEndAddress};
			for (JComponent jc : jcs) {
				Dimension jcSize = jc.getPreferredSize();
				Dimension fixedSize = new Dimension(190, jcSize.height);
				jc.setPreferredSize(fixedSize);
				jc.setMaximumSize(fixedSize);
			}
		
			pnlBridgeConfig.add(lblBridgeToIntf);
			pnlBridgeConfig.add(cbxBridgeIntfs);
			// Each row has four cells, label, field, a one-pixel strut and glue, which matches the
			// 3 by 4 grid below with 11 pixels between columns and 3 between rows.
			pnlBridgeConfig.add(Box.createHorizontalStrut(1));
			pnlBridgeConfig.add(Box.createHorizontalGlue());
			
			pnlBridgeConfig.add(lblStartAddress);
			pnlBridgeConfig.add(txtStartAddress);
			pnlBridgeConfig.add(Box.createHorizontalStrut(1));
			pnlBridgeConfig.add(Box.createHorizontalGlue());
			
			pnlBridgeConfig.add(lblEndAddress);
			pnlBridgeConfig.add(txtEndAddress);
			pnlBridgeConfig.add(Box.createHorizontalStrut(1));
			pnlBridgeConfig.add(Box.createHorizontalGlue());
			SpringUtilities.makeCompactGrid(pnlBridgeConfig, 3, 4, 0, 0, 11, 3);
			
			// -----------------------------------------------------------------------
			pnlAuthentication.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
			// The server settings sit NORTH and the users-and-groups panel CENTER.
			pnlAuthentication.setLayout(new BorderLayout(0, 5));
			
			cb = BorderFactory.createCompoundBorder(new TitledBorder(
					BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
					authenticationServerSettingsBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
			pnlAuthServer.setBorder(cb);
			
			VerticalFlowLayout layout1 = new VerticalFlowLayout();
			layout1.setHgap(0);
			layout1.setVgap(2);
			layout1.setVerticalFill(false);
			pnlAuthServer.setLayout(layout1);

			JPanel pnlWorking = new JPanel(new BorderLayout(0, 0));
			pnlWorking.setLayout(layout1);
			 
			pnlWorking.add(ckbAllowReconnect, BorderLayout.NORTH);
			
			// The 15-pixel indent shows force-auth as a sub-option of auto-reconnect.
			JPanel pnlWorking1 = new JPanel(new BorderLayout(0, 0));
			pnlWorking1.setBorder(new EmptyBorder (0, 15, 0, 0));			
			pnlWorking1.add(ckbForceAuthWhenLostConn, BorderLayout.NORTH);
			
			pnlWorking.add(pnlWorking1);
			
			// Before the new UI, force-auth goes into this box instead. Adding a component to a
			// second container removes it from the first, so it shows only once.
			Box pnlCbx = Box.createVerticalBox();
			if (!show_v11_9_NewUI) {
				pnlCbx.add(ckbForceAuthWhenLostConn);
			}
			
			// The cast assumes the manager is a VPMPropertyManager; the remember-password box is
			// added only in 11.4 mode.
			VPMPropertyManager pm = ((VPMPropertyManager)propManager);			
			if (pm.is114Mode()) {
				pnlCbx.add(ckbAllowSSLClientRememberConn);
			}
			
			pnlWorking.add(pnlCbx, BorderLayout.SOUTH);
			
			// pnlWorking is placed under the servers table only when show_v11_9_NewUI is true.
			setAuthServerPnl(pnlWorking);
						
			// The filter starts from the ticked servers, or from the local database server alone
			// when none is ticked.
			authUsersGroupsPanel = new AuthUsersGroupsPanel(propManager, "SSLVPN-Users");
			authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
			pnlAuthentication.add(authUsersGroupsPanel);

			
			pnlAuthentication.add(pnlAuthServer, BorderLayout.NORTH);
			// The panel was already added without constraints above. Adding it again to the same
			// container first removes it, so it ends up once, in the CENTER area.
			pnlAuthentication.add(authUsersGroupsPanel, BorderLayout.CENTER);
			
			// -------------- Advanced --------------------------------------------
			pnlAdvanced.setBorder(new EmptyBorder(12 , 12, 11, 11));
			
			// The Advanced tab stacks the algorithm grid, the DNS block and the restore button
			// with 7-pixel gaps.
			VerticalFlowLayout layoutAdv = new VerticalFlowLayout();
			layoutAdv.setHgap(0);
			layoutAdv.setVgap(7);
			layoutAdv.setVerticalFill(false);
			pnlAdvanced.setLayout(layoutAdv);
			
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
						
				// These assignments replace the static arrays, so every later pane sees the longer
				// lists too. The blank last display item has no enum partner; it exists so a GCM
				// cipher can show an empty choice, and its index falls past the hash array.
				authOptions = new String[] {"MD5", "SHA", "SHA-1", "SHA-256", "SHA-512", ""};
				authOptionsInternal = new SslVpnObj.Hash[] {SslVpnObj.Hash.MD5, SslVpnObj.Hash.SHA, SslVpnObj.Hash.SHA1,
						SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};

				authOptions119 = new String[] {"SHA-1", "SHA-256", "SHA-512", ""};
				authOptionsInternal119 = new SslVpnObj.Hash[] {SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256,
						SslVpnObj.Hash.SHA512};
		
				// GCM entries are appended after the CBC ones, so earlier indexes keep their
				// meaning and encryptToIndex's fallbacks of 5 and 3 still point at AES-256 CBC.
				encryptOptions = new String[] {"Blowfish", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)", "AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)"};
				encryptOptionsInternal = new SslVpnObj.Cipher[] {SslVpnObj.Cipher.BF_CBC, SslVpnObj.Cipher.DES_CBC,
						SslVpnObj.Cipher.TRIPLE_DES_CBC, SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC,
						SslVpnObj.Cipher.AES_256_CBC, SslVpnObj.Cipher.AES_128_GCM, SslVpnObj.Cipher.AES_192_GCM,
						SslVpnObj.Cipher.AES_256_GCM};
				
				encryptOptions119 = new String[] {"3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)", "AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)"};
				encryptOptionsInternal119 = new SslVpnObj.Cipher[] {SslVpnObj.Cipher.TRIPLE_DES_CBC,
						SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC,
						SslVpnObj.Cipher.AES_128_GCM, SslVpnObj.Cipher.AES_192_GCM, SslVpnObj.Cipher.AES_256_GCM};	      
			}
				
		    // Below 11.9 the full lists are used; otherwise the short lists. indexToAuth and
		    // indexToEncrypt choose arrays by the same test, so indexes and enums stay paired.
		    if (ConfigUtils.isBelowVersion119(propManager)) {
		    	cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions));
		    	cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));
			}
			else {
				cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions119));
				cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions119));
			}
					
			JPanel pnlMainContent = new JPanel(new SpringLayout());
		
			pnlAdvanced.add(pnlMainContent);
			
			JPanel pnlWorkingAlgsA = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingAlgsB = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingProto = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingPort = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingTmtl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingKpa = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingRenegDataChnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			
			// Spinners, the protocol combo and the TCP label get a fixed width of 75 pixels so the
			// port rows line up.
			for (JComponent c : new JComponent[] {cbxProto, lblTCP, spnPort, spnConfigPort, spnKeepAliveItvl, spnKeepAliveTimeout, spnRenegDataChannelItvl}) {
				d = c.getPreferredSize(); 
				c.setPreferredSize(new Dimension(75, d.height));	 
			}

			// The three interval captions take the widest one's width, so their spinners start at
			// the same x.
			Dimension dim = lblKeepAliveItvl.getPreferredSize();
			int maxWd = Math.max(Math.max(dim.width, lblKeepAliveTimeout.getPreferredSize().width), lblRenegDataChannelItvl.getPreferredSize().width);
			lblKeepAliveItvl.setPreferredSize(new Dimension(maxWd, dim.height));
			lblKeepAliveTimeout.setPreferredSize(new Dimension(maxWd, dim.height));
			lblRenegDataChannelItvl.setPreferredSize(new Dimension(maxWd, dim.height));
			
			pnlWorkingAlgsA.add(cbxAuth);
			pnlWorkingAlgsB.add(cbxEncryt);
			pnlWorkingProto.add(cbxProto);
			pnlWorkingProto.add(Box.createHorizontalStrut(20));	
			pnlWorkingProto.add(lblGap1);
			pnlWorkingProto.add(Box.createHorizontalStrut(11));			
			pnlWorkingProto.add(spnPort);

			pnlWorkingPort.add(lblTCP);
			pnlWorkingPort.add(Box.createHorizontalStrut(20));	
			pnlWorkingPort.add(lblGap2);
			pnlWorkingPort.add(Box.createHorizontalStrut(11));
			pnlWorkingPort.add(spnConfigPort);

			pnlWorkingKpa.add(lblKeepAliveItvl);
			pnlWorkingKpa.add(Box.createHorizontalStrut(11));			
			pnlWorkingKpa.add(spnKeepAliveItvl);
			pnlWorkingKpa.add(Box.createHorizontalStrut(11));
			pnlWorkingKpa.add(lblKeepAliveItvlUnit);
			
			pnlWorkingTmtl.add(lblKeepAliveTimeout);
			pnlWorkingTmtl.add(Box.createHorizontalStrut(11));			
			pnlWorkingTmtl.add(spnKeepAliveTimeout);
			pnlWorkingTmtl.add(Box.createHorizontalStrut(11));
			pnlWorkingTmtl.add(lblKeepAliveTimeoutUnit);
			
			pnlWorkingRenegDataChnl.add(lblRenegDataChannelItvl);
			pnlWorkingRenegDataChnl.add(Box.createHorizontalStrut(11));			
			pnlWorkingRenegDataChnl.add(spnRenegDataChannelItvl);
			pnlWorkingRenegDataChnl.add(Box.createHorizontalStrut(11));
			pnlWorkingRenegDataChnl.add(lblRenegDataChannelItvlUnit);
			
			dim = pnlWorkingProto.getPreferredSize();
			int maxWidth2 = Math.max(
					Math.max(dim.width, pnlWorkingKpa.getPreferredSize().width), 
					pnlWorkingTmtl.getPreferredSize().width);
			
			// The hash and cipher combos are stretched to the widest of the protocol, keep-alive
			// and timeout rows.
			dim = cbxAuth.getPreferredSize();			
			cbxAuth.setPreferredSize(new Dimension(maxWidth2, dim.height));			
			dim = cbxEncryt.getPreferredSize();
			cbxEncryt.setPreferredSize(new Dimension(maxWidth2, dim.height)); 
			
			// Each block adds three cells, a caption, a row panel and glue, and buildingRows
			// counts the rows for makeCompactGrid.
			int buildingRows = 0;
				pnlMainContent.add(lblAuth);
				pnlMainContent.add(pnlWorkingAlgsA);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblEncryt);
				pnlMainContent.add(pnlWorkingAlgsB);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblProtocol);
				pnlMainContent.add(pnlWorkingProto);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblConfigProtoPort);
				pnlMainContent.add(pnlWorkingPort);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblKeepAlive);
				pnlMainContent.add(pnlWorkingKpa);
				pnlMainContent.add(Box.createHorizontalGlue());

			buildingRows ++;
				// A one-pixel strut fills the caption cell, so the timeout row sits under the
				// keep-alive interval without a second caption.
				pnlMainContent.add(Box.createHorizontalStrut(1));
				pnlMainContent.add(pnlWorkingTmtl);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblRenegDataChannel);
				pnlMainContent.add(pnlWorkingRenegDataChnl);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
			// buildingRows is 7 here; the grid has 3 columns, 11 pixels between columns and 5
			// between rows.
			SpringUtilities.makeCompactGrid(pnlMainContent, buildingRows, 3, 0, 0, 11, 5);

					pnlAdvanced.add(Box.createVerticalStrut(9));
					// On 12.0-plus configurations the DnsSettingsPane starts empty with option
					// NONE; populateValues fills it later from the object.
					if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
						pnlAdvanced.add(pnlDnsWINS);
						pnlDnsWINS.populateValues(DnsSettingsPane.Options.NONE, "", new String[0], new String[0]);
					}
					else {
						// Older configurations use the separate domain, DNS and WINS fields built
						// below.
						pnlAdvanced.add(createDnsWinsPanel());
					}
				
					pnlAdvanced.add(Box.createVerticalStrut(20));
					// Right-aligned row holding Restore Defaults.
					JPanel pnlRestore = new JPanel(new FlowLayout(FlowLayout.TRAILING));
					pnlAdvanced.add(pnlRestore);
					pnlRestore.add(btnRestoreDefaults);
			
		}

    
    


    /**
     * Builds the pre-12.0 DNS and WINS block: a note label, then a 3 by 3 spring grid of domain
     * name, two DNS fields and two WINS fields.
     */
    private JPanel createDnsWinsPanel()
    {
         JPanel dnsWinsPanel = new JPanel();
         VerticalFlowLayout vfl = new VerticalFlowLayout();
         vfl.setHgap(0);
         vfl.setVgap(0);
         vfl.setVerticalFill(true);
         dnsWinsPanel.setLayout(vfl);
         // The gap is changed after setLayout, which still counts because the layout object is
         // read at layout time.
         vfl.setVgap(2);
         dnsWinsPanel.add(lblDnsWinsEntry);
         dnsWinsPanel.setBorder(BorderFactory.createCompoundBorder
                 ((new TitledBorder(BorderFactory.createEtchedBorder(Color.
                                                                     white,
                                                                     new Color(148,
                         145, 140)),
                                    dnsAndWINSServersBorderTitle)),
 BorderFactory.createEmptyBorder(6, 6, 7, 5)));
       
         JPanel pnlDnsWins = new JPanel(new SpringLayout());
        
         dnsWinsPanel.add(pnlDnsWins);
         
         
         
         JPanel pnlDomainName = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
         JPanel pnlDns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
         JPanel pnlWins = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                  
         // All four IP fields are fixed at 125 pixels wide.
         JTextField[] ftf = new JTextField[] {txtDns1, txtDns2, txtWins1, txtWins2};         
         Dimension tfDim;
         for (JTextField aFtf : ftf) {
             tfDim = aFtf.getPreferredSize();
             aFtf.setPreferredSize(new Dimension(125, tfDim.height));
         }
         pnlDomainName.add(txtDomainName);
         pnlDns.add(txtDns1);
         pnlDns.add(Box.createHorizontalStrut(15));
         pnlDns.add(txtDns2);
         pnlWins.add(txtWins1);
         pnlWins.add(Box.createHorizontalStrut(15));
         pnlWins.add(txtWins2);


         /* make the domain name field as wide as the wider of the DNS and WINS rows */
         int dnsWinsPnlWith = Math.max(pnlDns.getPreferredSize().width, pnlWins.getPreferredSize().width);
         // The domain field is widened to match the wider of the DNS and WINS rows.
         tfDim = txtDomainName.getPreferredSize();
         txtDomainName.setPreferredSize(new Dimension(dnsWinsPnlWith, tfDim.height));
         
         pnlDnsWins.add(lblDomainName);
         pnlDnsWins.add(pnlDomainName);
         pnlDnsWins.add(Box.createHorizontalGlue());
         
         pnlDnsWins.add(lblDnsServers);
         pnlDnsWins.add(pnlDns);
         pnlDnsWins.add(Box.createHorizontalGlue());
         
         pnlDnsWins.add(lblWinsServers);
         pnlDnsWins.add(pnlWins);
         pnlDnsWins.add(Box.createHorizontalGlue());
         
        // Three rows of caption, field panel and glue, with 11 pixels between columns and 5
        // between rows.
        SpringUtilities.makeCompactGrid(pnlDnsWins, 3, 3, 0, 0, 11, 5);
        return dnsWinsPanel;
    }

    
    
    /**
     * Puts the servers table in the center with Configure and Make Default on its right. pnlRefs,
     * the reconnect options, goes underneath only when show_v11_9_NewUI is true; the whole block
     * lands in pnlAuthServer.
     */
    private void setAuthServerPnl(JPanel pnlRefs)
    {
        JPanel pnl = new JPanel(new BorderLayout(5, 5));
        // The 75-pixel right inset keeps the table and buttons away from the tab's right edge.
        pnl.setBorder(new EmptyBorder(0, 0, 0, 75));

        pnl.add(lblAuthServersDescr, BorderLayout.NORTH);

        UIUtils.smallButton(btnConfigure);
        UIUtils.smallButton(btnDefault);

        // A single-column grid makes both buttons the same width, with 3 pixels between them.
        JPanel pnlBtns = new JPanel(new GridLayout(0, 1, 0, 3));
        pnlBtns.add(btnConfigure);
        pnlBtns.add(btnDefault);

        // keep buttons at the top
        JPanel pnlBtnsTopRow = new JPanel(new BorderLayout());
        // NORTH inside a BorderLayout keeps the buttons at their natural height at the top.
        pnlBtnsTopRow.add(pnlBtns, BorderLayout.NORTH);
        pnl.add(pnlBtnsTopRow, BorderLayout.EAST);

        setUpAuthServersTable();
        scpAuthServersTable.getViewport().add(tblAuthServers, null);
        // A width of 1 leaves the width to the center area and fixes the preferred height at 110
        // pixels.
        scpAuthServersTable.setPreferredSize(new Dimension(1, 110));
        pnl.add(scpAuthServersTable, BorderLayout.CENTER);

        if (show_v11_9_NewUI)
            pnl.add(pnlRefs, BorderLayout.SOUTH);

        pnlAuthServer.add(pnl);
    }

    /**
     * Fills the gateway, mode and bridge combos and attaches every listener. It needs extIpList
     * and ddnsDomainList from initData and the combos built in uiComponents.
     */
    private void initialize() {
        btnConfigure.setMnemonic(configureBtnMne);
	cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel(authServers));

	// Editable so a host name or address not in the list can be typed.
	cbxPrimary.setEditable(true);
	cbxBackup.setEditable(true);
	// The choices are a leading blank for none, then the external IPs, then dynamic DNS domains
	// not already listed. For example, IPs a and b with domain d give blank, a, b, d.
	ArrayList<String> tmpList = (ArrayList<String>) extIpList.clone();
	tmpList.add(0, "");
	for (String  ddnsDomain : ddnsDomainList) {
	    if (!tmpList.contains(ddnsDomain)) {
		tmpList.add(ddnsDomain);
	    }
	}
	cbxPrimary.setModel(new DefaultComboBoxModel(tmpList.toArray()));
	cbxBackup.setModel(new DefaultComboBoxModel(tmpList.toArray()));

        // The group makes the two route choices exclusive. Default routes is the starting choice
        // until populateValues reads the object.
        ButtonGroup g = new ButtonGroup();
        g.add(rdbFireboxDefaultRoutes);
        g.add(rdbSpecifyResources);
        rdbFireboxDefaultRoutes.setSelected(true);
	// In drop-in or bridge system mode only routed is offered, so index 1 never exists and every
	// bridge branch stays off.
	if (ConfigUtils.isDropInMode(propManager) || ConfigUtils.isBridgeMode(propManager)) {
	    String[] tmpModes = {routedModeLbl};
	    cbxNetwMode.setModel(new DefaultComboBoxModel(tmpModes));
	} else {
	    String[] tmpModes = {routedModeLbl, bridgeModeLbl};
	    cbxNetwMode.setModel(new DefaultComboBoxModel(tmpModes));
	}
	ArrayList infaceList = null;
	// When bridge interfaces are supported, they fill the combo and choosing bridge mode is
	// checked; otherwise trusted and optional interfaces are used.
	supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
	if (supportAP11v9) {
	    infaceList = ConfigUtils.getBridgeInterfaces(propManager);	    
	    cbxNetwMode.addItemListener(new ItemListener() {
		    public void itemStateChanged(ItemEvent e) {
			// invokeLater runs the check after the current selection event finishes, so the
			// dialogs open after the combo settles on bridge.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				    if (e.getStateChange() == e.SELECTED) {
					if (bridgeModeLbl.equals(e.getItem())) { 
					    ArrayList infaceList = ConfigUtils.getBridgeInterfaces(propManager);
					    // With no bridge interface the user is told and the network dialog opens.
					    // The mode stays on bridge, and validateValues later refuses to save
					    // without a selected interface.
					    if (infaceList.size() == 0) {
						Container c = getTopLevelAncestor();
						UtilDialog.info(c, noBridgeInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						NetworkPropDialog npDlg = null;
						if (c instanceof Dialog) {
						    npDlg = new NetworkPropDialog((Dialog)c, propManager, true);
						} else if (c instanceof Frame) {
						    npDlg = new NetworkPropDialog((Frame)c, propManager, true);
						}
						npDlg.snapToCenter(c);
						npDlg.setVisible(true);
						// A return code of 0 is treated as accepted; only then is the list
						// reloaded, and it replaces the combo model only if it now has entries.
						if (npDlg.getReturnCode() == 0) {
						    ArrayList tmpList = ConfigUtils.getBridgeInterfaces(propManager);
						    if (tmpList.size() > 0) {
							cbxBridgeIntfs.setModel(new DefaultComboBoxModel((InterfaceObj[]) tmpList.toArray(new InterfaceObj[0])));
						    }
						}
					    }
					}
				    }
				}
			    });
		    }
		});
	} else {
	    infaceList = getTrustedOptionalInterfacesObjs(propManager);
	}
	// Both sources hold InterfaceObj elements; the combo shows them through the default renderer,
	// which uses toString.
	InterfaceObj[] objs = (InterfaceObj[]) infaceList.toArray(new InterfaceObj[0]);
	cbxBridgeIntfs.setModel(new DefaultComboBoxModel(objs));

        // The item listener sees every change, including ones made by code, but the handler
        // returns while doneInit is false.
        ckbActivate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbActivate_itemStateChanged(e);
            }
        });

	// Action events come only from user clicks, not from setSelected, so the confirmation in
	// ckbActivate_actionPerformed never appears when populateValues sets the box.
	ckbActivate.addActionListener(this::ckbActivate_actionPerformed);

        // Toggling force-all re-runs the enable rules, which lock the route choices while it is
        // checked.
        ckbForceAllTraffic.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!doneInit)
                    return;

                try {
                    guiComponentsState();
                    fireContentStatus(getContentState());
                } catch (Throwable t) {
		    t.printStackTrace(); logger.error(t.getMessage(), t);
                }
            }
        });

        // Pressing Enter in the resource field adds it, just like the Add button.
        txtResource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAllowResource();
            }
        });

	// Each insert or removal refreshes the Add button, which depends on whether the text parses.
	// Attribute-only changes are ignored.
	DocumentListener txtTfL = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
		}
		public void insertUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
		public void removeUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
	    };		    
        txtResource.getDocument().addDocumentListener(txtTfL);

        btnAddResource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addAllowResource();
            }
        });

        btnRemoveResource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeSelectedAllowedResources();
            }
        });

        lstResources.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    // do not action when mouse button still down
                    if (event.getValueIsAdjusting())
                        return;

                    // A selection change re-enables or disables Remove.
                    SslVpnConfigMainPane.this.guiComponentsState();
                }
            });

        lstResources.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent ke) {
                    try {
                        // 127 = delete key
                        if (127 != ke.getKeyCode())
                            return;

			removeSelectedAllowedResources();
                    } catch (Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
                    }
                }
            });

	// Typing in the pool field re-runs the enable rules; no value is saved until syncValues.
	DocumentListener addrPoolTfL = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
		}
		public void insertUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
		public void removeUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
	    };		    
        txtAddressPool.getDocument().addDocumentListener(addrPoolTfL);

        // Shared listener that reacts only to SELECTED events, so a switch that fires DESELECTED
        // then SELECTED refreshes once.
        ItemListener lisItemState = new ItemListener() {
	        public void itemStateChanged(ItemEvent e) {
		    try {
			if (!doneInit)
			    return;

			if(e.getStateChange() == ItemEvent.SELECTED) {
			    guiComponentsState();
			    fireContentStatus(getContentState());

			}
		    }catch (Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }
		}
	    };

	// Cipher listener. It refreshes state first and then swaps the hash combo model to suit the
	// chosen cipher.
	ItemListener lisEncryt = new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		try {
		    if (!doneInit)
			return;
		    if(e.getStateChange() == ItemEvent.SELECTED) {
			guiComponentsState();
			fireContentStatus(getContentState());
			String encry = (String) cbxEncryt.getSelectedItem();
			if (encry != null) {
			    // GCM entries exist only in the 12.0-plus arrays, where authOptions ends in a
			    // blank. Selecting that blank gives an index past the hash array, which
			    // indexToAuth turns into DEFAULT_AUTH.
			    if (encry.equals("AES-GCM (128-bit)") || 
				encry.equals("AES-GCM (192-bit)") || 
				encry.equals("AES-GCM (256-bit)")) {
				lblAuth.setEnabled(false);
				cbxAuth.setModel(new DefaultComboBoxModel(authOptions));
				cbxAuth.setSelectedItem("");
				cbxAuth.setEnabled(false);
				cbxAuth.setToolTipText(gcmNote);
			    } else {
				// Leaving GCM installs a new model, and DefaultComboBoxModel selects its first
				// item. Going from GCM back to CBC therefore leaves the first hash, such as SHA-1
				// in the short list, selected.
				lblAuth.setEnabled(true);
				boolean isBelowVersion119 = ConfigUtils.isBelowVersion119(propManager);
				if (isBelowVersion119) {
				    cbxAuth.setModel(new DefaultComboBoxModel(authOptions));
				} else {
				    cbxAuth.setModel(new DefaultComboBoxModel(authOptions119));
				}
				cbxAuth.setEnabled(true);
				cbxAuth.setToolTipText(null);
			    }
			}
		    }
		}catch (Throwable t) {
		    t.printStackTrace(); logger.error(t.getMessage(), t);
		}
	    }
	};

        // Radio buttons, hash, protocol and mode combos share the plain refresh; the cipher combo
        // has its own listener.
        rdbFireboxDefaultRoutes.addItemListener(lisItemState);
        rdbSpecifyResources.addItemListener(lisItemState);
        cbxAuth.addItemListener(lisItemState);
        cbxEncryt.addItemListener(lisEncryt);
        cbxProto.addItemListener(lisItemState);
        cbxNetwMode.addItemListener(lisItemState);
        spnPort.addChangeListener(new ChangeListener() {
	        public void stateChanged(ChangeEvent e) {
		    // Index 0 is TCP. When TCP carries both channels the configuration port must equal the
		    // data port, so it follows each change; with UDP it keeps its own value.
		    if (cbxProto.getSelectedIndex() == 0) {
			spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
		    }			    
		}
	    });

        // Resets clonedObj fields to those of a fresh SslVpnObj, then refreshes the controls from
        // it. Settings held by a management tunnel or bovpnTLSServerEnabled are left alone, and
        // the user is told first.
        btnRestoreDefaults.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
		    try {
			if (isConfiguredByServer() || bovpnTLSServerEnabled) {
			    Container c = getTopLevelAncestor();
			    UtilDialog.info(c, restoreDefaultsLimitedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			// The checkbox state is written into server mode bit 1 before the object is copied
			// back into the controls.
			if (ckbActivate.isSelected()) {
			    clonedObj.setServerModeBit(1);
			} else {
			    clonedObj.clearServerModeBit(1);
			}
			// A new object supplies the default values, so the defaults come from SslVpnObj rather
			// than from this pane.
			SslVpnObj tmpObj = new SslVpnObj("tmp");
			String selectedValue  = "Firebox-DB";
			if (items != null) {
			    selectedValue = ((ComboBoxItem)items[0]).getItemValue();
			}
			// Force-auth and remember-password reset in every case.
			clonedObj.setForceAuthWhenLostConn(tmpObj.getForceAuthWhenLostConn());
			clonedObj.setAllowSSLClientRememberConn(tmpObj.getAllowSSLClientRememberConn());
			// Gateways, network mode, pool, protocol and port reset only when neither a management
			// tunnel nor TLS server mode controls them. The gateways become up to two licensed
			// primary external IPs, as in initData.
			if (!isConfiguredByServer() && !bovpnTLSServerEnabled) {
			    clonedObj.clearGatewayIpDomainAddrs();
			    ArrayList listPriAddr = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);
			    int maxGateway = 2;
			    int cnt = 0;
			    for (Iterator it = listPriAddr.iterator(); it.hasNext();) {
				if(cnt >= maxGateway) break;
				clonedObj.addGatewayIpDomainAddr((String) it.next());
				cnt++;
			    }
			    // The same model check as initData picks bridge mode 2 with no pool or routed mode
			    // 1 with a free pool.
			    String forModel = ((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel();
			    if (ModelInfo.isXEdgeFirebox(forModel)) {
				clonedObj.setNetworkMode(2);
				sslvpnAddressPool = null;
			    } else {
				clonedObj.setNetworkMode(1);
				sslvpnAddressPool = findFreePoolAddr();
			    }
			    clonedObj.setProtocol(tmpObj.getProtocol());
			    clonedObj.setPort(tmpObj.getPort());
			}
			// Route choices and DNS settings always reset, whatever controls the other settings.
			clonedObj.setRedirectGateway(tmpObj.getRedirectGateway());
			clonedObj.setUseFireboxRoutes(tmpObj.getUseFireboxRoutes());
			// Hash, cipher, keep-alive and renegotiation keep their values only under TLS server
			// mode; under a management tunnel alone they reset.
			if (!bovpnTLSServerEnabled) {
			    clonedObj.setHash(tmpObj.getHash());
			    clonedObj.setCipher(tmpObj.getCipher());
			    clonedObj.setKeepAliveItvl(tmpObj.getKeepAliveItvl());
			    clonedObj.setKeepAliveTimeout(tmpObj.getKeepAliveTimeout());
			    clonedObj.setRenegDataChannelItvl(tmpObj.getRenegDataChannelItvl());
			}
			clonedObj.setDnsMgmt(tmpObj.getDnsMgmt());
			clonedObj.setDnsDomain(tmpObj.getDnsDomain());
			clonedObj.clearDnsList();
			for (String dns: tmpObj.getDnsList()) {
			    clonedObj.addDns(dns);
			}
			clonedObj.clearWinsList();
			for (String wins: tmpObj.getWinsList()) {
			    clonedObj.addWins(wins);
			}
			// Repopulating also resets orgConfigPort to the restored port, so a later port check
			// compares against it.
			populateValues();
			guiComponentsState();
			fireContentStatus(getContentState());
		    } catch(Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }

                }
            });

	// Opens the authentication servers dialog and, when it returns 0, rebuilds the server rows.
	btnConfigure.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    try {
			Container c = getTopLevelAncestor();
			AuthenticationServersDialog asDialog = null;
			// A Frame ancestor uses the Frame constructor; anything else is cast to Dialog.
			if (c instanceof Frame) {
			    asDialog = new AuthenticationServersDialog((Frame)c, propManager, true);
			} else {
			    asDialog = new AuthenticationServersDialog((Dialog)c, propManager, true);
			}
			asDialog.snapToCenter(c);
			asDialog.setVisible(true);
			int dlgReturn = asDialog.getReturnCode();
			// The ticked names go back to prepareAuthServersData, which keeps them ticked in their
			// order, drops servers now disabled or removed, and appends newly enabled ones
			// unticked.
			if (dlgReturn == 0) {
			    ArrayList tmpList = new ArrayList();
			    for (AuthServerEntry svrEntry : authServerEntries) {
				if (svrEntry.isSel()) {
				    tmpList.add(svrEntry.getAuthServer());
				}
			    }
			    prepareAuthServersData(tmpList);
			    tblAuthServers.clearSelection();
			    tblAuthServers.revalidate();
			    tblAuthServers.repaint();
			    guiComponentsState();
			}
		    } catch(Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }
		}
	    });

	// Moves the selected server to the top so it becomes the default.
	btnDefault.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    try {
			int row = tblAuthServers.getSelectedRow();
			if (row == -1) {
			    return;
			}
			AuthServerEntry svrEntry = authServerEntries.get(row);
			if (svrEntry == null)
			    return;
			// Row 0 is already the default, so nothing moves.
			if (row == 0) {
			    return;
			}
			// Removing and reinserting at 0 shifts the rows above down by one. For example, with
			// A, B and C and C selected, the list becomes C, A, B.
			int insertPos = 0;
			synchronized(authServerEntries) {
			    authServerEntries.remove(row);
			    authServerEntries.add(insertPos, svrEntry);
			}
			// The moved row stays selected at its new position; guiComponentsState then disables
			// Make Default for it.
			tblAuthServers.setRowSelectionInterval(insertPos, insertPos);
			tblAuthServers.revalidate();
			tblAuthServers.repaint();
			guiComponentsState();
		    } catch(Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }
		}
	    });

	// In the new UI, force-auth is enabled only while auto-reconnect is checked, so each click
	// re-runs the rules.
	ckbAllowReconnect.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    guiComponentsState();
		}
	    });

    }

  /**
   * Server-name renderer that keeps selection colors but never draws a focus border.
   */
  private class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer {

	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object value,
	                                                   boolean isSelected, boolean hasFocus, int row, int column) {

	        // never draw the focus border on a cell
	        hasFocus = false ;

	        // The parent renderer is called with hasFocus forced off.
	        return super.getTableCellRendererComponent(table, value,
	                isSelected, hasFocus, row, column);
	    }
  }

  
  /**
   * A user click on the activate box. Unchecking asks for confirmation; checking needs a static
   * external interface, ticks a server if none is ticked and adds the SSLVPN-Users entry. The end
   * result is then passed to the state refresh.
   */
  private void ckbActivate_actionPerformed(ActionEvent e) {
        try {
            if (ckbActivate.isSelected() == false) {
                Object[] objs = new Object[]{"SSLVPN-Users"};
                String str = MessageFormat.format(disablingMobileVPNWithSSLWillDisassociateMsg, objs);

                
                // The answer is compared with 0, the value YES_OPTION has elsewhere in this class.
                // Any other answer, including closing the dialog, checks the box again and keeps
                // SSL VPN active.
                int answer = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
                if (answer == 0) {
                    ckbActivate.setSelected(false);
                } else {
                    ckbActivate.setSelected(true);
                }
            } else {
                // Activation needs at least one static external interface; without one the box is
                // unchecked and a warning is shown.
                if (ConfigUtils.hasStaticExternalInterface(this.propManager)) {
                    boolean foundFireboxDBSelected = false;

                    // The loop stops at the first ticked server of any name.
                    for (AuthServerEntry authServer : authServerEntries) {
                        if (authServer.isSel() == true) {
                            foundFireboxDBSelected = true;
                            break;
                        }
                    }

                    // with no server selected yet, select the Firebox database
                    if (foundFireboxDBSelected == false) {
                        // When no server is ticked, the local database server entry is ticked, if
                        // present, and the user combo is rebuilt to list it.
                        for (AuthServerEntry authServer : authServerEntries) {
                            if (authServer.getAuthServer().equals("Firebox-DB")) {
                                authServer.setSel(true);
                                this.refreshAuthServerComboBox();
                                break;
                            }
                        }
                    }

                    // Group entry of type 2 with no server. It is inserted at the front when
                    // contains reports it absent.
                    AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry entrySSLVPNUsers =
                      new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry(true,
                        "SSLVPN-Users", 2, "");

                    if (authUsersGroups.isEmpty() || !authUsersGroups.contains(entrySSLVPNUsers)) {
                      authUsersGroups.add(0, entrySSLVPNUsers);
                    }
                } else {
                    ckbActivate.setSelected(false);
                    UtilDialog.warn(this.getTopLevelAncestor(), couldntActivateMobileVPNWithSSLMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            // Null is safe because the item handler ignores its argument; it refreshes control
            // states and content status once the box holds its final value.
            ckbActivate_itemStateChanged(null);
        } catch (Exception x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
  }

  

  /**
   * Sets up the server table: one row selectable at a time, no grid, the tick column capped at 55
   * pixels, custom headers, and a mouse listener that flips ticks.
   */
  private void setUpAuthServersTable()
  {
    scpAuthServersTable.getViewport().setBackground(Color.white);

    tblAuthServers.setRowSelectionAllowed(true);
    // Single selection is relied on by Make Default and guiComponentsState, which read one
    // selected row.
    tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblAuthServers.setShowGrid(false);
    tblAuthServers.setIntercellSpacing(new Dimension(0, 0));

    MyAuthServersTableModel model = new MyAuthServersTableModel();
    tblAuthServers.setModel(model);

    for (int i = 0; i < model.getColumnCount(); i++) {
      tblAuthServers.getColumnModel().getColumn(i)
          .setPreferredWidth(model.getColumnWidth(i));

      // Only column 0 gets a maximum width, so the server-name column takes the remaining space.
      if(i == 0) {
        tblAuthServers.getColumnModel().getColumn(i)
        .setMaxWidth(model.getColumnWidth(i));
      }
    }

    TableColumnModel tcm = tblAuthServers.getColumnModel();

    tcm.getColumn(0).setHeaderRenderer(createAuthServersHeaderRenderer());

    TableColumn col = tcm.getColumn(1);

    col.setCellRenderer(new MyAuthServersTableCellRenderer());

    col.setHeaderRenderer(createAuthServersHeaderRenderer());

    tblAuthServers.addMouseListener(new MouseAdapter()
    {
      // A press on the tick column flips that row's flag, since the model refuses normal cell
      // edits.
      public void mousePressed(MouseEvent e)
      {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());

        // Only column 0 holds Boolean values, so presses on the name column change nothing.
        Object value = table.getValueAt(row, col);
        if(value != null && value instanceof Boolean) {
          boolean sel = (Boolean) value;

          // Under a management tunnel, unticking the local database server is refused with an
          // error, while ticking it or changing other rows goes ahead.
          if (isConfiguredByServer() == true) {

            AuthServerEntry authServerEntry = authServerEntries.get(row);
            if (authServerEntry != null) {

              // the Firebox database cannot be deselected while it is shared by the server
              if (sel) {
                if("Firebox-DB".equals(authServerEntry.getAuthServer())) {
                    UtilDialog.error(SslVpnConfigMainPane.this, fireboxDBSharedByServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
              }
            }
          }

          // Writing through the model is the only way ticks change, because isCellEditable returns
          // false.
          table.setValueAt(new Boolean(!sel), row, col);
          tblAuthServers.repaint();
          tblAuthServers.revalidate();

          // Both refreshes read the new ticks: the combo lists Any plus ticked servers, and the
          // panel filter falls back to the local database server when none is ticked.
          refreshAuthServerComboBox();

          authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
        }
      }

      // The click event arrives after the press, so the state refresh sees the new tick and
      // selection.
      public void mouseClicked(MouseEvent e) {
        try {
          guiComponentsState();
        } catch(Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
      }
    });

  }

  


  /**
   * Runs after populateValues: sets the license text, applies the enable rules and reports content
   * status once.
   */
  private void initializeState()
  {
    setLicenseInfo();

    guiComponentsState();

    fireContentStatus(getContentState());
  }

  /**
   * Copies clonedObj, and on 12.0-plus the portal's port, into the controls. It is called by the
   * constructor and by Restore Defaults; before doneInit the guarded listeners ignore the changes
   * it causes.
   */
  private void populateValues()
  {
    ckbActivate.setSelected(clonedObj.isMobileSslVpnEnabled());

    // A null auto-reconnect value is shown as checked.
    Boolean autoReconnect = clonedObj.getAutoReconnect();

    if (autoReconnect != null) {
      ckbAllowReconnect.setSelected(autoReconnect.booleanValue());
    } else {
      ckbAllowReconnect.setSelected(true);
    }

    ckbForceAuthWhenLostConn.setSelected(clonedObj
      .getForceAuthWhenLostConn());

    // A null remember-password value leaves the box as it was.
    if (clonedObj.getAllowSSLClientRememberConn() != null) {
      ckbAllowSSLClientRememberConn.setSelected(clonedObj
        .getAllowSSLClientRememberConn());
    }
    
    
    // Exactly one or two addresses fill the editors. An empty array or more than two leaves the
    // gateway fields untouched.
    String[] addrs = clonedObj.getGatewayIpDomainAddrs();

    if (addrs.length == 1) {
      ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(addrs[0]);
    } else if (addrs.length == 2) {
      ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(addrs[0]);
      ((JTextField) cbxBackup.getEditor().getEditorComponent()).setText(addrs[1]);
    }

    ckbForceAllTraffic.setSelected(clonedObj.getRedirectGateway());
    if (clonedObj.getUseFireboxRoutes()) {
      rdbFireboxDefaultRoutes.setSelected(true);
    } else {
      rdbSpecifyResources.setSelected(true);
    }

    // The resources list is loaded only when neither force-all nor default routes applies;
    // otherwise the list keeps its current model.
    if((clonedObj.getRedirectGateway() == false) && (clonedObj.getUseFireboxRoutes() == false)) {
      WFSAddr[] routes = clonedObj.getLocalRoutes();

      if (routes != null)
      {
        DefaultListModel model = new DefaultListModel();

        for (WFSAddr addr : routes)
        {
          model.addElement(addr);
        }

        lstResources.setModel(model);
      }
    }
    
    
    // network mode 2 is bridging to an interface
    if (cbxNetwMode.getModel().getSize() > 1 && !ConfigUtils.isCloudModel(propManager)
        && clonedObj.getNetworkMode() == 2) {
      // Bridge mode is restored only when two modes are offered and the model is not a cloud
      // model.
      cbxNetwMode.setSelectedIndex(1);
      
      
      // The interface is matched by an object built from the stored name. found records whether
      // any combo item equals it, and the range fields are filled only then.
      InterfaceObj intfObj = new InterfaceObj(clonedObj.getBridgeToIntf());
      cbxBridgeIntfs.setSelectedItem(intfObj);
      
      

      boolean found = false;
      int idx = 0;
      while (idx < cbxBridgeIntfs.getModel().getSize()) {
        if (intfObj.equals(cbxBridgeIntfs.getModel().getElementAt(idx))) {
          found = true;
          break;
        }
        idx++;
      }

      txtStartAddress.setText("");
      txtEndAddress.setText("");
      
      // Range fields stay empty when the interface is not offered or the pool is not a range.
      if (found && (sslvpnAddressPool != null)) {
        if (sslvpnAddressPool instanceof WFSAddrRangeIpStr) {
          String[] AddrArr = sslvpnAddressPool.toString().split("-",2);
          txtStartAddress.setText(AddrArr[0]);
          txtEndAddress.setText(AddrArr[1]);
        }
      }
    } else {
      // Every other case shows routed mode, including a stored bridge mode on cloud models.
      cbxNetwMode.setSelectedIndex(0);
    
      try {
        // A missing pool is replaced by a free one; if the search throws, the pool stays null and
        // the field is left as it was.
        if (sslvpnAddressPool == null) {
          sslvpnAddressPool = findFreePoolAddr();
        }
      } catch (Throwable t) {
        sslvpnAddressPool = null;
      }


      if (sslvpnAddressPool != null) {
        if (sslvpnAddressPool instanceof WFSAddrNetIpStr) {
          txtAddressPool.setText(sslvpnAddressPool.toString());
        }
      }
    }


    // Enum values map to combo indexes; a value absent from this version's list selects the
    // version's fallback index.
    int cbxIndex = authToIndex(clonedObj.getHash());

    cbxAuth.setSelectedIndex(cbxIndex);

    cbxIndex = encryptToIndex(clonedObj.getCipher());
    cbxEncryt.setSelectedIndex(cbxIndex);

    cbxIndex = protocolToIndex(clonedObj.getProtocol());
    cbxProto.setSelectedIndex(cbxIndex);

    // The data port comes from the SSL VPN object; the configuration port comes from the object
    // below 12.0 and from the portal otherwise.
    spnPort.setValue(new Integer(clonedObj.getPort()));
    if (isBelowVersion120) {
      spnConfigPort.setValue(new Integer(clonedObj.getConfigPort()));
    } else {
      spnConfigPort.setValue(new Integer(clonedVpnPortalObj.getPort()));
    }
    // Snapshot taken after the spinner is set, so validateValues detects only changes the user
    // makes later.
    orgConfigPort = (Integer) spnConfigPort.getValue();

    spnKeepAliveItvl.setValue(new Integer(clonedObj.getKeepAliveItvl()));
    spnKeepAliveTimeout.setValue(new Integer(clonedObj.getKeepAliveTimeout()));
    // Seconds are shown as whole minutes: 28800 seconds shows 480, and integer division turns 100
    // seconds into 1.
    spnRenegDataChannelItvl.setValue(new Integer(clonedObj
      .getRenegDataChannelItvl() / 60));


    // DNS management 1 maps to SYSTEM. Anything else maps to NONE, which becomes SPECIFY when the
    // object holds any DNS setting.
    if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
      DnsSettingsPane.Options dnsOption =
        (clonedObj.getDnsMgmt() == 1 ? DnsSettingsPane.Options.SYSTEM :
        DnsSettingsPane.Options.NONE);
      
      if((dnsOption == DnsSettingsPane.Options.NONE) && (clonedObj.isDnsMgmtSettingsEmpty() == false)) {
        dnsOption = DnsSettingsPane.Options.SPECIFY;
      }


      pnlDnsWINS.populateValues(dnsOption, clonedObj.getDnsDomain(),
          clonedObj.getDnsList(), clonedObj.getWinsList());
    } else {
      txtDomainName.setText(clonedObj.getDnsDomain());

      txtDns1.setText("");
      txtDns2.setText("");
      String[] dnsServerList = clonedObj.getDnsList();

      // One or two stored servers fill the fields. Lengths 0 or above 2 leave both fields blank,
      // since they were cleared first.
      if (dnsServerList.length == 1) {
        txtDns1.setText(dnsServerList[0]);
      }
      if (dnsServerList.length == 2) {
        txtDns1.setText(dnsServerList[0]);
        txtDns2.setText(dnsServerList[1]);
      }


      txtWins1.setText("");
      txtWins2.setText("");
      String[] winsServerList = clonedObj.getWinsList();

      if (winsServerList.length == 1) {
        txtWins1.setText(winsServerList[0]);
      }
      if (winsServerList.length == 2) {
        txtWins1.setText(winsServerList[0]);
        txtWins2.setText(winsServerList[1]);
      }
    }

    // The panel shows the users and groups collected in initData, or the edited list after a
    // restore.
    authUsersGroupsPanel.populateValues(authUsersGroups);
  }

  /**
   * Finds a /24 pool that does not clash with other configured pools, ignoring SSL VPN's own pool.
   */
  private WFSAddr findFreePoolAddr() throws WFSAddrException
  {
    try
    {
      ArrayList nets = new ArrayList();

      for (int a = 113; a <= 253; a++) {
        WFSAddrNetIpStr pool =
          new WFSAddrNetIpStr("192.168." + a + ".0/24");

        Object result =
          ConfigUtils.checkIpPoolOverlaps(
            propManager,
            pool,
            nets,
            ConfigUtils.IpPoolOverlapsOmit.SSLVPN);

        if (result == null) {
          return pool;
        }
      }
    } catch (Exception e) {
      logger.error(e);
    }

    return new WFSAddrNetIpStr("192.168.113.0/24");
  }

  /**
   * Rebuilds authServerEntries in two passes. First, the given names in their order, each kept
   * ticked only when it matches an enabled auth domain. Second, every other enabled domain the
   * device can use is appended unticked. It also records the SAML domain name.
   */
  private void prepareAuthServersData(ArrayList<String> authServers)
  {
    String authServerName = null;

    
    // Clearing first means entries for servers no longer enabled disappear.
    authServerEntries.clear();

    AuthDomainObj[] authDomainObjs = (AuthDomainObj[])
      propManager.getPropList("auth-domain");


    // Blank and null names are skipped, and each name is matched against enabled domains only.
    for (String authServer : authServers) {
      authServerName = authServer;

      if (authServerName == null || authServerName.equals("")) {
        continue;
      }


      for (AuthDomainObj authDomainObj : authDomainObjs) {
        if (authServerName.equals(authDomainObj.getName()) && authDomainObj.getEnabled()) {

          boolean isAdded = false;

          for (AuthServerEntry authServerEntry : authServerEntries) {
            if (authServerName.equals(authServerEntry.getAuthServer())) {
              isAdded = true;
              break;
            }
          }


          // A domain with this name is dropped when supportsAuthPoint is false; break then leaves
          // the inner loop without adding it.
          if(authDomainObj.getName().equals("AuthPoint")) {
            if(ConfigUtils.supportsAuthPoint(propManager) == false) {
              break;
            }
          }


          // A name already in the list is not added twice, so a repeated input name keeps its
          // first position.
          if(isAdded == false) {
            AuthServerEntry entry = new AuthServerEntry(true, authServerName);
            authServerEntries.add(entry);
          }
          break;
        }
      }
    }


    // Second pass over all domains. Disabled ones and unsupported kinds are skipped, and those not
    // added in the first pass are appended unticked.
    for (AuthDomainObj authDomainObj : authDomainObjs) {
      if(authDomainObj.getEnabled() == false) {
        continue;
      }

      if(authDomainObj.getType().equals("AuthPoint")) {
          if(ConfigUtils.supportsAuthPoint(propManager) == false) {
            continue;
          }
      }

      // SAML domains appear only when SAML is supported and the domain's SAML setting is enabled.
      if(ConfigUtils.supportSAMLForAllFirebox(propManager) == false &&
          authDomainObj.getType().equals("SAML")){
        continue;
      }

      if(ConfigUtils.supportSAMLForAllFirebox(propManager) == true && 
          authDomainObj.getType().equals("SAML")){
        if(authDomainObj.getSamlSetting().getEnabled() == false){
          continue;
        }

      }

      // A SAML domain reaching this point passed both checks, so samlEnabled becomes true. The
      // reminder panel gets its host name, and with several SAML domains the last one wins.
      if(authDomainObj.getType().equals("SAML")){
        samlAuthDomainName = authDomainObj.getName();
        samlEnabled = authDomainObj.getSamlSetting().getEnabled();
        samlReminderPanel.setSamlIdpHostName((authDomainObj.getSamlSetting()).getHostname());
      }

      boolean isAdded = false;

      for (AuthServerEntry authServerEntry : authServerEntries) {
        if (authDomainObj.getName().equals(authServerEntry.getAuthServer())) {
          isAdded = true;
          break;
        }
      }


      // Servers that were not among the given names are added unticked, after all ticked ones.
      if(isAdded == false) {
        AuthServerEntry entry = new AuthServerEntry(false, authDomainObj.getName());
        authServerEntries.add(entry);
      }
    }
  }

	/**
	 * Copies the controls back into the clones after validation has passed. It writes auth
	 * domains, activation, gateways, routes, the pool, algorithms, ports, timers and DNS, then
	 * reads the users and groups back from the panel.
	 */
	private void syncValues() {

		if (isBelowVersion120) { // 11.9 and below!
			clonedObj.clearAuthDomainList();
			for (AuthServerEntry authServerEntry : authServerEntries) {
				if (authServerEntry.isSel()) {
					clonedObj.addAuthDomain(authServerEntry.getAuthServer());
				}
			}
			// if 0 length for auth domain list add firebox-db
			if (clonedObj.getAuthDomainList().size() == 0) {
				clonedObj.addAuthDomain("Firebox-DB");
			}

			// The list is cloned from the object, so the reordering below leaves the object's own
			// list in its table order.
			authDomainList = (ArrayList<String>) clonedObj.getAuthDomainList().clone();
		} else {
			// From 12.0 the object's domain list is emptied and the portal holds the ticked
			// servers, falling back to the local database server when none is ticked.
			clonedObj.clearAuthDomainList();
			clonedVpnPortalObj.clearAuthDomainList();
			for (AuthServerEntry authServerEntry : authServerEntries) {
				if (authServerEntry.isSel()) {
					clonedVpnPortalObj.addDomainName(authServerEntry.getAuthServer());
				}
			}
			// if 0 length for auth domain list add firebox-db 

			if (clonedVpnPortalObj.getDomainList().size() == 0) {
				clonedVpnPortalObj.addDomainName("Firebox-DB");
			}

			authDomainList = (ArrayList<String>) clonedVpnPortalObj.getDomainList().clone();
			
		}
		
		// Moving SAML auth server to end of list
		ArrayList<String> tmpAuthServerList = new ArrayList<>();
		String tmp = null;
		// Moves the SAML name to the end and keeps the others in order. For example, SAML1, A, B
		// with SAML1 as the SAML name becomes A, B, SAML1.
		for (String authDomain : authDomainList) {
			if (authDomain.equals(samlAuthDomainName)) {
					tmp = authDomain;
			} else {
				tmpAuthServerList.add(authDomain);
			}
		}
		
		if (tmp != null) {
			tmpAuthServerList.add(tmp);
		}
		authDomainList = tmpAuthServerList;	

		// When inactive, only routed mode, an empty bridge interface and cleared bit 1 are
		// written, and the rest of the form is not copied.
		if (!ckbActivate.isSelected()) {
			clonedObj.setNetworkMode(1);
			clonedObj.setBridgeToIntf("");
			clonedObj.clearServerModeBit(1);
			return;
		}

		// Activation sets both the enabled flag and server mode bit 1.
		clonedObj.setEnabled(true);
		clonedObj.setServerModeBit(1);
		clonedObj.setAutoReconnect(ckbAllowReconnect.isSelected());
		clonedObj.setForceAuthWhenLostConn(ckbForceAuthWhenLostConn.isSelected());
		clonedObj.setAllowSSLClientRememberConn(ckbAllowSSLClientRememberConn.isSelected());

		// The gateway list is rebuilt with exactly two entries, primary then backup, where an
		// empty backup is stored as an empty string.
		clonedObj.clearGatewayIpDomainAddrs();
		String primaryAddress = ((JTextField)cbxPrimary.getEditor().getEditorComponent()).getText();

		if (primaryAddress == null) {
			primaryAddress = "";
		}
		clonedObj.addGatewayIpDomainAddr(primaryAddress);

		String backupAddress = ((JTextField)cbxBackup.getEditor().getEditorComponent()).getText();

		if (backupAddress == null) {
			backupAddress = "";
		}

		clonedObj.addGatewayIpDomainAddr(backupAddress);
		clonedObj.setRedirectGateway(ckbForceAllTraffic.isSelected());

		// Local routes are cleared each time and refilled only in routed mode with force-all off
		// and specified resources chosen.
		clonedObj.setUseFireboxRoutes(rdbFireboxDefaultRoutes.isSelected());
		clonedObj.clearLocalRoutes();

		if ((!ckbForceAllTraffic.isSelected()) && (cbxNetwMode.getSelectedIndex() == 0) && (!rdbFireboxDefaultRoutes.isSelected())) {

			DefaultListModel model = (DefaultListModel)lstResources.getModel();

			Enumeration elements = model.elements();

			while (elements.hasMoreElements()) {
				WFSAddr obj = (WFSAddr)elements.nextElement();
				clonedObj.addLocalRoute(obj);
			}
		}

		// Bridge mode is index 1 and is stored as network mode 2, with the interface name and a
		// start-end range pool.
		if (cbxNetwMode.getSelectedIndex() == 1) {
			clonedObj.setNetworkMode(2);
			// validateValues has already rejected a missing interface, so the cast item is present
			// here.
			clonedObj.setBridgeToIntf(((InterfaceObj)cbxBridgeIntfs.getSelectedItem()).getName());
			String startAddress = txtStartAddress.getText();

			if (startAddress == null) {
				startAddress = "";
			}

			String endAddress = txtEndAddress.getText();

			if (endAddress == null) {
				endAddress = "";
			}

			try {
				sslvpnAddressPool = null;

				// The pool text is start and end joined by a hyphen, the same form populateValues
				// splits.
				String slashIpRange = startAddress + "-" + endAddress;
				sslvpnAddressPool = new WFSAddrRangeIpStr(slashIpRange);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			// Pools are cleared first, so the object holds exactly one pool.
			clonedObj.clearPools();
			clonedObj.addPool(sslvpnAddressPool);
		}
		else {
			// Routed mode is stored as network mode 1 with no bridge interface.
			clonedObj.setNetworkMode(1);
			clonedObj.setBridgeToIntf("");
			String plainAddressPool = txtAddressPool.getPlainText();
			sslvpnAddressPool = null;

			if (plainAddressPool != null) {
				try {

					String plainIpMaskAddressPool = IpHelper.trimSpaces(txtAddressPool.getPlainText());

					int netIp = IpHelper.getNetwork(plainIpMaskAddressPool);
					int netMask = IpHelper.getNetmask(plainIpMaskAddressPool);

					String netIpOctet = IpHelper.toString(netIp);
					String netMaskOctet = IpHelper.toString(netMask);

					String slashMaskIp = IpHelper.toSlashIP(netIpOctet, netMaskOctet);
					sslvpnAddressPool = new WFSAddrNetIpStr(slashMaskIp);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}

			clonedObj.clearPools();
			clonedObj.addPool(sslvpnAddressPool);
		}

		// Indexes map to enums in this version's arrays; out-of-range indexes, as with the GCM
		// blank, give the defaults.
		int authIndex = cbxAuth.getSelectedIndex();
		clonedObj.setHash(indexToAuth(authIndex));

		int encryptIndex = cbxEncryt.getSelectedIndex();
		clonedObj.setCipher(indexToEncrypt(encryptIndex));

		int protoIndex = cbxProto.getSelectedIndex();
		clonedObj.setProtocol(indexToProtocol(protoIndex));

		clonedObj.setPort(((Integer)spnPort.getValue()).intValue());

		// From 12.0 the configuration port goes to the portal object, and the SSL VPN object's own
		// configuration port is set to 0.
		if (isBelowVersion120) {
			clonedObj.setConfigPort(((Integer)spnConfigPort.getValue()).intValue());
		} else {
			clonedVpnPortalObj.setPort(((Integer)spnConfigPort.getValue()).intValue());
			clonedObj.setConfigPort(0);
		}

		clonedObj.setKeepAliveItvl(((Integer)spnKeepAliveItvl.getValue()).intValue());
		clonedObj.setKeepAliveTimeout(((Integer)spnKeepAliveTimeout.getValue()).intValue());
		// Minutes become seconds, for example 480 becomes 28800, the same scale populateValues
		// divides by.
		clonedObj.setRenegDataChannelItvl(((Integer)spnRenegDataChannelItvl.getValue()).intValue() * 60);

		// From 12.0 the DNS values come from pnlDnsWINS, otherwise from the separate fields.
		boolean is120plus = ConfigUtils.isOSCompat_12_0_plus(propManager);

		clonedObj.setDnsDomain(is120plus ? pnlDnsWINS.getDomainName() : txtDomainName.getText().trim());
		clonedObj.clearDnsList();
		// Null texts are skipped, so empty fields add nothing and the lists hold only the filled
		// entries, in field order.
		String dns1 = is120plus ? pnlDnsWINS.getDns1().getText() : txtDns1.getText();

		if (dns1 != null) {
			clonedObj.addDns(dns1);
		}

		String dns2 = is120plus ? pnlDnsWINS.getDns2().getText() : txtDns2.getText();

		if (dns2 != null) {
			clonedObj.addDns(dns2);
		}

		clonedObj.clearWinsList();
		String wins1 = is120plus ? pnlDnsWINS.getWins1().getText() : txtWins1.getText();

		if (wins1 != null) {
			clonedObj.addWins(wins1);
		}

		String wins2 = is120plus ? pnlDnsWINS.getWins2().getText() : txtWins2.getText();

		if (wins2 != null) {
			clonedObj.addWins(wins2);
		}

		// DNS management is 2 unless the 12.0-plus pane has SYSTEM selected, which stores 1;
		// populateValues maps 1 back to SYSTEM.
		clonedObj.setDnsMgmt(2);

		if (is120plus && pnlDnsWINS.getSelectedOption() == DnsSettingsPane.Options.SYSTEM) {
			clonedObj.setDnsMgmt(1);
		}

		// The row list is never left empty after a save; the group row has no server.
		if (usersGroups.size() == 0) {
			usersGroups.add(new TableEntry("SSLVPN-Users", 2, ""));
		}
		
		// Takes the panel's edited list, which processSslVPpnUsersGrp then writes.
		authUsersGroups = authUsersGroupsPanel.getAuthUsersGroups();
	}

	/**
	 * Recomputes every enable flag from the current selections. Activation gives the base state,
	 * then force-all, the route choice, the table selection, GCM and finally the tunnel and TLS
	 * locks narrow it. Each step can undo an earlier one, so the order matters.
	 */
	private void guiComponentsState() {

		CardLayout pnlCardContCardLayout = (CardLayout)pnlCardCont.getLayout();

		// Bridge mode shows the range card and hides the routing choices; routed mode shows the
		// pool card and the routes.
		if (cbxNetwMode.getSelectedIndex() == 1) {
			pnlCardContCardLayout.show(pnlCardCont, "pnlBridgePoolConfig");
			pnlRoutes.setVisible(false);
		} else {
			pnlCardContCardLayout.show(pnlCardCont, "pnlRoutedPoolConfig");
			pnlRoutes.setVisible(true);
		}

		// The activation checkbox is the master switch for nearly every control on all three tabs.
		boolean readyToEdit = ckbActivate.isSelected();
		tbpCont.setEnabled(readyToEdit);
		pnlGeneral.setEnabled(readyToEdit);
		pnlAdvanced.setEnabled(readyToEdit);

		ckbAllowReconnect.setEnabled(readyToEdit);

		// In the new UI, force-auth also needs auto-reconnect checked; otherwise it follows
		// activation alone.
		if(show_v11_9_NewUI) {
			ckbForceAuthWhenLostConn.setEnabled(readyToEdit && ckbAllowReconnect.isSelected());
		}
		else {
			ckbForceAuthWhenLostConn.setEnabled(readyToEdit);
		}
		// Remember-password follows activation alone in both layouts.
		ckbAllowSSLClientRememberConn.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblFireboxIP, readyToEdit);
		lblPrimary.setEnabled(readyToEdit);
		cbxPrimary.setEnabled(readyToEdit);
		lblBackup.setEnabled(readyToEdit);
		cbxBackup.setEnabled(readyToEdit);

		ckbForceAllTraffic.setEnabled(readyToEdit);
		rdbFireboxDefaultRoutes.setEnabled(readyToEdit);
		rdbSpecifyResources.setEnabled(readyToEdit);
		lstResources.setEnabled(readyToEdit);
		txtResource.setEnabled(readyToEdit);
		btnAddResource.setEnabled(readyToEdit);
		btnRemoveResource.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblNetworkingDescr, readyToEdit);
		cbxNetwMode.setEnabled(readyToEdit);
		UIUtils.setLabelState(lblAddressPool, readyToEdit);
		txtAddressPool.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblBridgeAddressPool, readyToEdit);
		lblBridgeToIntf.setEnabled(readyToEdit);
		lblStartAddress.setEnabled(readyToEdit);
		lblEndAddress.setEnabled(readyToEdit);

		cbxBridgeIntfs.setEnabled(readyToEdit);
		txtStartAddress.setEnabled(readyToEdit);
		txtEndAddress.setEnabled(readyToEdit);

		lblAuth.setEnabled(readyToEdit);
		cbxAuth.setEnabled(readyToEdit);

		lblEncryt.setEnabled(readyToEdit);
		cbxEncryt.setEnabled(readyToEdit);
		lblProtocol.setEnabled(readyToEdit);
		cbxProto.setEnabled(readyToEdit);

		lblPort.setEnabled(readyToEdit);
		spnPort.setEnabled(readyToEdit);

		// With UDP, index 1, the configuration channel is separate and editable. With TCP it is
		// disabled and forced to the data port.
		if (cbxProto.getSelectedIndex() == 1) {
			lblConfigProtoPort.setEnabled(readyToEdit);
			lblTCP.setEnabled(readyToEdit);
			spnConfigPort.setEnabled(readyToEdit);
		} else {
			lblConfigProtoPort.setEnabled(false);
			lblTCP.setEnabled(false);
			spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
			spnConfigPort.setEnabled(false);
		}

		lblKeepAlive.setEnabled(readyToEdit);
		lblKeepAliveItvl.setEnabled(readyToEdit);
		spnKeepAliveItvl.setEnabled(readyToEdit);
		lblKeepAliveItvlUnit.setEnabled(readyToEdit);
		lblKeepAliveTimeout.setEnabled(readyToEdit);
		spnKeepAliveTimeout.setEnabled(readyToEdit);
		lblKeepAliveTimeoutUnit.setEnabled(readyToEdit);

		lblRenegDataChannel.setEnabled(readyToEdit);
		lblRenegDataChannelItvl.setEnabled(readyToEdit);
		spnRenegDataChannelItvl.setEnabled(readyToEdit);
		lblRenegDataChannelItvlUnit.setEnabled(readyToEdit);

		lblDomainName.setEnabled(readyToEdit);
		txtDomainName.setEnabled(readyToEdit);
		lblDnsServers.setEnabled(readyToEdit);
		txtDns1.setEnabled(readyToEdit);
		txtDns2.setEnabled(readyToEdit);
		lblWinsServers.setEnabled(readyToEdit);
		txtWins1.setEnabled(readyToEdit);
		txtWins2.setEnabled(readyToEdit);
		pnlDnsWINS.setGUIEnabled(readyToEdit);

		btnRestoreDefaults.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblAuthServersDescr, readyToEdit);
		btnConfigure.setEnabled(readyToEdit);
		btnDefault.setEnabled(readyToEdit);

		btnUsrgrpAdd.setEnabled(readyToEdit);
		btnUsrgrpRemove.setEnabled(readyToEdit);
		lblUsrgrpType.setEnabled(readyToEdit);
		txtUsrgrp.setEnabled(readyToEdit);
		rdbUsrGrpTypeGroup.setEnabled(readyToEdit);
		rdbUsrGrpTypeUser.setEnabled(readyToEdit);
		lblAuthServer.setEnabled(readyToEdit);
		cbxGrpUserAuthServer.setEnabled(readyToEdit);
		lblGrpUserName.setEnabled(readyToEdit);

		UIUtils.setLabelState(lblUsrgrp, readyToEdit);
		tblUsersGroups.setEnabled(readyToEdit);

		// The narrowing rules below apply only while active; an inactive pane leaves everything
		// disabled from above.
		if (readyToEdit) {
			// Force-all sends all traffic through the tunnel, so route choices and resources are
			// locked.
			if (ckbForceAllTraffic.isSelected()) {
				rdbFireboxDefaultRoutes.setEnabled(false);
				rdbSpecifyResources.setEnabled(false);
				lstResources.setEnabled(false);
				txtResource.setEnabled(false);
				btnAddResource.setEnabled(false);
				btnRemoveResource.setEnabled(false);
			}
			else {
				// Default routes makes the resources list irrelevant, so the list and its controls
				// are off.
				if (rdbFireboxDefaultRoutes.isSelected()) {
					lstResources.setEnabled(false);
					txtResource.setEnabled(false);
					btnAddResource.setEnabled(false);
					btnRemoveResource.setEnabled(false);
				} else {

					// Add is enabled only when the typed text parses into both an address and a
					// mask.
					if ((txtResource.getIP() != null) && (txtResource.getMask() != null)) {
						btnAddResource.setEnabled(true);
					} else{
						btnAddResource.setEnabled(false);
					}

					// Remove is turned off with no list selection; with a selection it keeps the
					// enabled state set above.
					if (lstResources.getSelectedValuesList().toArray().length == 0) {
						btnRemoveResource.setEnabled(false);
					}
				}
			}

			// Make Default is off with no row selected, on an unticked row, on the row already
			// acting as default, and on the SAML row. With A and C ticked, selecting C enables it
			// and selecting A does not.
			int tblRow = tblAuthServers.getSelectedRow();

			if (tblRow == -1) {
				btnDefault.setEnabled(false);
			} else {
				// selCnt becomes the index of the first ticked entry, the current default; -1
				// means none is ticked.
				if (authServerEntries.get(tblRow).isSel()) {
					int selCnt = -1;

					for (int iCnt = 0; iCnt < authServerEntries.size(); iCnt++) {
						if (authServerEntries.get(iCnt).isSel()) {
							selCnt = iCnt;
							break;
						}
					}

					if (tblRow == selCnt) {
						btnDefault.setEnabled(false);
					}

					// The SAML server cannot become default, because syncValues moves it to the
					// end of the list.
					if (authServerEntries.get(tblRow).getAuthServer().equals(samlAuthDomainName)) {
						btnDefault.setEnabled(false);							
					}

				} else {
					btnDefault.setEnabled(false);
				}
			}

			// Remove needs a selected row, and Add needs a non-blank name.
			int[] tblRows = tblUsersGroups.getSelectedRows();
			btnUsrgrpRemove.setEnabled(tblRows.length > 0);

			String tmpName = txtUsrgrp.getText().trim();
			btnUsrgrpAdd.setEnabled(!tmpName.isEmpty());
		}

		// The GCM lock is applied even when inactive, and after the activation rules, so a GCM
		// cipher always leaves the hash combo blank and disabled.
		String tmpEncryptModeStr = (String)cbxEncryt.getSelectedItem();
		
		if(tmpEncryptModeStr != null && (
                tmpEncryptModeStr.equals("AES-GCM (128-bit)") ||
                tmpEncryptModeStr.equals("AES-GCM (192-bit)") ||
                tmpEncryptModeStr.equals("AES-GCM (256-bit)")))
        {
			lblAuth.setEnabled(false);
			cbxAuth.setSelectedItem("");
			cbxAuth.setEnabled(false);
			cbxAuth.setToolTipText(gcmNote);
		}
		
		// Runs last so the tunnel and TLS locks override every rule above.
		disableSslVpnAdvancedSettings();
	}

	/**
	 * Always reports ready; the real checks run in validateValues when ok() is called.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}

	
	/**
	 * Checks the form in a fixed order and stops at the first problem. It shows an error, switches
	 * to the relevant tab, focuses the field and returns false. Some checks only warn, and a yes
	 * answer lets validation go on. An inactive pane passes at once.
	 */
	private boolean validateValues() {
        if (!ckbActivate.isSelected()) {
            return true;
        }

        // The editor text is read rather than the selected item, so typed values are checked.
        String sTemp = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();

        if (sTemp == null) {
            sTemp = "";
        }

        sTemp = sTemp.trim();
        String sPrimary = sTemp; // IP or host name

        // The primary address is required and must be a valid host IP or a valid domain name.
        if (sTemp.equals("") || (!IpHelper.isValidHost(sTemp) && !IpHelper.isValidDomainNameSyntax(sTemp))) {
            UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidFireboxIPAddressMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlGeneral);
            cbxPrimary.requestFocusInWindow();
            return false;
        }
        
        // The backup is optional; when present it must be valid and differ from the primary.
        sTemp = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
        if (sTemp == null) {
            sTemp = "";
        }
        String sBackup = sTemp = sTemp.trim(); // IP or host name
        if (!sTemp.trim().equals("")) {
            if (!IpHelper.isValidHost(sTemp) && !IpHelper.isValidDomainNameSyntax(sTemp)) {
                UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidBackupFireboxIPAddressMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                cbxBackup.requestFocusInWindow();
                return false;
            }

            // The IP and backup IP cannot be the same.
            if (sPrimary.equals(sBackup)) {
                // Equal text is rejected; the comparison is exact, after trimming.
                UtilDialog.error(this.getTopLevelAncestor(), primaryAndBackupFireboxIPAddressesMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                cbxBackup.requestFocusInWindow();
                return false;
            }
        }
        
        // Only IP addresses, not names, are compared with the external interface IPs. A mismatch
        // asks for confirmation, and a yes answer lets validation go on.
        if (IpHelper.isValidHost(sPrimary) || IpHelper.isValidHost(sBackup)) {
            ArrayList allInterfacesIPs = ConfigUtils.getAllExternalInterfacesIPs(propManager);
            boolean bMismatch = false;
            if (IpHelper.isValidHost(sPrimary)) {
                // The primary IP should be one of the external interface IPs
                if (!allInterfacesIPs.contains(sPrimary)) {
                    bMismatch = true;
                }
            }
            if (IpHelper.isValidHost(sBackup)) {
                // So should the backup IP
                if (!allInterfacesIPs.contains(sBackup)) {
                    bMismatch = true;
                }
            }
            // One question covers a mismatch of either address.
            if (bMismatch) {
                int iReturn = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), fireboxAddrsNotMatchedMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                if (iReturn != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }
        
		// Specifying resources in routed mode without force-all needs at least one list entry.
		if (!ckbForceAllTraffic.isSelected()
				&& cbxNetwMode.getSelectedIndex() == 0
					&& rdbSpecifyResources.isSelected()
						&& ((DefaultListModel)lstResources.getModel()).getSize() == 0) {
			
			UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAnAllowedResourceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			btnAddResource.requestFocusInWindow();
			return false;
		}

		// Bridged mode
		if (cbxNetwMode.getSelectedIndex() != 0) {
			// does the user selected a bridge interface?
			InterfaceObj bridgeIfObj = (InterfaceObj) cbxBridgeIntfs.getSelectedItem();
			// No selected bridge interface means there is nothing to bridge to.
			if (bridgeIfObj == null) {
				UtilDialog.error(this.getTopLevelAncestor(), selBridgeToInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				cbxBridgeIntfs.requestFocusInWindow();
				return false;
			}
			// are start/end address entered?
			String startAddress = txtStartAddress.getText();
			// A null text is treated as no address entered.
			if (startAddress == null) {
				UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtStartAddress.requestFocusInWindow();
				return false;
			}
			if (startAddress.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), addressPoolIPOf0000IsNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                txtStartAddress.requestFocusInWindow();
                return false;
			}

			String endAddress = txtEndAddress.getText();
			if (endAddress == null) {
				UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtEndAddress.requestFocusInWindow();
				return false;
			}
            if (endAddress.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), addressPoolIPOf0000IsNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                txtEndAddress.requestFocusInWindow();
                return false;
            }

			// Defaults used when the interface carries no address information.
			String sNwIP = "0.0.0.0";
			String sNwMask = "0.0.0.0";

			// Take the IP and netmask of the physical or LA interface
			// on older versions, of the bridge interface otherwise
            if (ConfigUtils.isBelowVersion119(propManager)) {
				// Below 11.9 the physical or link-aggregation address is used; from 11.9 the
				// bridge interface's address is used instead.
				if (bridgeIfObj.getPhysicalIfObj() != null) {
					sNwIP = bridgeIfObj.getPhysicalIfObj().getIP();
					sNwMask = bridgeIfObj.getPhysicalIfObj().getNetmask();
				} else if (bridgeIfObj.getLAIfObj() != null) {
					sNwIP = bridgeIfObj.getLAIfObj().getIP();
					sNwMask = bridgeIfObj.getLAIfObj().getNetmask();
				}
			} else if (bridgeIfObj.getBridgeIfObj() != null) {
				// Compare with Bridge IP instead
				sNwIP = bridgeIfObj.getBridgeIfObj().getIP();
				sNwMask = bridgeIfObj.getBridgeIfObj().getNetmask();
			}
			
			// Both ends must differ from the interface IP and lie in its subnet.
			try {
	
				if (startAddress.equals(sNwIP)) {
					UtilDialog.error(this.getTopLevelAncestor(), samePrimaryIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtStartAddress.requestFocusInWindow();
					return false;
				}
				// The start address must be inside the interface's network.
				if (!IpHelper.isRangeInSubnet(startAddress, sNwIP, sNwMask)) {
					UtilDialog.error(this.getTopLevelAncestor(), sameSubnetOfInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtStartAddress.requestFocusInWindow();
					return false;
				}
	
				if (endAddress.equals(sNwIP)) {
					UtilDialog.error(this.getTopLevelAncestor(), samePrimaryIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtEndAddress.requestFocusInWindow();
					return false;
				}
				if (!IpHelper.isRangeInSubnet(endAddress, sNwIP, sNwMask)) {
					UtilDialog.error(this.getTopLevelAncestor(), sameSubnetOfInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtEndAddress.requestFocusInWindow();
					return false;
				}

				int iNwIP = IpHelper.toInt(sNwIP);
				int iStartAddress = IpHelper.toInt(startAddress);
				int iEndAddress = IpHelper.toInt(endAddress);

				// The bridge IP address cannot fall into the range selected by the user
				if (iNwIP >= iStartAddress && iNwIP <= iEndAddress) {
					Object [] msgArgs = new Object [] { startAddress, endAddress, sNwIP};
					UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(overlapsWithBridgeInterfaceMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					return false;
				}
			} catch(Throwable t) {
				// A failure inside these checks is logged and validation carries on to the port
				// checks.
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

		} else if (!validateRoutedPoolAddr()) { // Routed mode only
			// Routed mode runs the pool checks in validateRoutedPoolAddr.
			return false;
		}
		
		// containValidValue returns null for a valid spinner value, or error text that is put into
		// the message.
		String strErr = (String)spnPort.containValidValue();
		if (strErr != null) {
			UtilDialog.error(this.getTopLevelAncestor(),
												MessageFormat.format(dataPortNumMsg, new Object[] { strErr }),
												ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlAdvanced);
			spnPort.requestFocusInWindow();
			return false;
		}

		// The configuration port is checked only with UDP, since with TCP it equals the data port.
		if (cbxProto.getSelectedIndex() == 1) {
            strErr = (String) spnConfigPort.containValidValue();
            if (strErr != null) {
                UtilDialog.error(this.getTopLevelAncestor(),
                        MessageFormat.format(configPortNumMsg, new Object[] { strErr }),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                spnConfigPort.requestFocusInWindow();
                return false;
            }
		}
		
		
        // The protocol name is derived from the combo index and used by every port check below.
        int iPort = ((Integer) spnPort.getValue());
        SslVpnObj.Protocol proto = indexToProtocol(cbxProto.getSelectedIndex());
        String protocol;
        if (proto == SslVpnObj.Protocol.UDP) {
            protocol = "UDP";
        } else {
            protocol = "TCP";
        }

        // The data port must not be one the device reserves for this protocol.
        if (ConfigUtils.isSslVpnReservedPort(propManager, protocol, iPort)) {
            UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(
                            dataPortConfiguredForSSLVPNIsAReservedPortMsg,
                            new Object [] { protocol + ":" + iPort }), ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnPort.requestFocusInWindow();
            return false;
        }
        
        if (cbxProto.getSelectedIndex() == 1) {
            // The configuration port cannot be a system reserved port
            String configProtocol = "TCP";
            // The configuration channel always uses TCP, whatever the data protocol.
            int iConfigPort = ((Integer) spnConfigPort.getValue());

            if (ConfigUtils.isSslVpnReservedPort(propManager, configProtocol, iConfigPort)) {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat
                        .format(configPortConfiguredForSSLVPNIsAReservedPortMsg, new Object[] {configProtocol + ":" + iConfigPort}),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                spnConfigPort.requestFocusInWindow();
                return false;
            }
        }

        // The addresses are re-read, and names become empty so only literal IPs are checked
        // against NAT policies.
        sTemp = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();
        if (sTemp == null) {
            sTemp = "";
        }
        sTemp = sTemp.trim();
        sPrimary = sTemp;
        if (!IpHelper.isValidHost(sTemp)) {
            sPrimary = ""; // means None
        }

        sTemp = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
        if (sTemp == null) {
            sTemp = "";
        }
        sTemp = sTemp.trim();
        sBackup = sTemp;
        if (!IpHelper.isValidHost(sTemp)) {
            sBackup = ""; // means None
        }
        // The Primary and backup IPs, if not None, cannot be currently used
        sTemp = ConfigUtils.validateSslVpnIpAddrs(propManager,
                            protocol, iPort, sPrimary, sBackup);

        // validateSslVpnIpAddrs returns null when the addresses and port are free, or a
        // description of the conflict.
        if (sTemp != null) {
            UtilDialog.error(this.getTopLevelAncestor(),
                                MessageFormat.format(primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg,
                                                        new Object[] {sTemp}), ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlGeneral);
            return false;
        }  
        
        // If any policies are using the Mobile VPN with SSL listening ports,
        // only warn the user.
        String user_warning = ConfigUtils.validateSslVpnListeningPort(
                                    propManager, protocol, iPort);

        // A listening-port clash with existing policies only warns, and a yes answer lets the save
        // go ahead.
        if (user_warning != null) {
            sTemp = MessageFormat.format(pleaseMakeSureConflictingPoliciesMsg,
                                            new Object[] {user_warning});
            int iReturn = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), sTemp,
                                    ConfigConst.GENERIC_DIALOG_TITLE);

            if (iReturn != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        // Interval and timeout are first checked against their spinner ranges.
        strErr = (String)spnKeepAliveItvl.containValidValue();
        if (strErr != null) {
            UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(keepAliveIntervalStatusMsg,
                                                     new Object [] { strErr }),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnKeepAliveItvl.requestFocusInWindow();
            return false;
        }
        strErr = (String)spnKeepAliveTimeout.containValidValue();
        if (strErr != null) {
            UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(keepAliveTimeoutStatusMsg,
                                                     new Object [] { strErr }),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnKeepAliveTimeout.requestFocusInWindow();
            return false;
        }
        int keepAliveInterval = ((Integer) spnKeepAliveItvl.getValue()).intValue();
        int keepAliveTimeout = ((Integer) spnKeepAliveTimeout.getValue()).intValue();
        // The timeout must be at least twice the interval. Interval 10 with timeout 60 passes;
        // interval 40 with timeout 60 fails because 60 is less than 80.
        if (keepAliveTimeout < keepAliveInterval * 2) {
            UtilDialog.error(this.getTopLevelAncestor(),
                            keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnKeepAliveTimeout.requestFocusInWindow();
            return false;
        }
    
        strErr = (String)spnRenegDataChannelItvl.containValidValue();
        if (strErr != null) {
            // The message is built from the caption text in quotes, followed by the spinner's
            // error.
            sTemp = "'" + lblRenegDataChannel.getText() + "' " + strErr;
            
            UtilDialog.error(this.getTopLevelAncestor(), sTemp,
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnRenegDataChannelItvl.requestFocusInWindow();
            return false;
        }
        
        boolean bNewOSEnabled = ConfigUtils.isOSCompat_12_0_plus(propManager);
        
        // The domain name is optional and checked only when it is not empty.
        sTemp = bNewOSEnabled ? pnlDnsWINS.getDomainName() : txtDomainName.getText().trim();
        
        if (sTemp.length() > 0 && !IpHelper.isValidDomainNameSyntax(sTemp)) {
            UtilDialog.error(this.getTopLevelAncestor(),
                    pleaseEnterAValidDomainNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            if (bNewOSEnabled) pnlDnsWINS.requestFocusDomainName();
            else txtDomainName.requestFocusInWindow();
            return false;
        }
        
        // Each DNS and WINS field is checked only when not empty. isUsableHostIP returns null for
        // a usable address or error text, and a null field text gets the generic message.
        IPTextField ipField = (bNewOSEnabled ? pnlDnsWINS.getDns1() : txtDns1);
        if (!ipField.isEmpty()) {
            String err = IpHelper.isUsableHostIP(ipField.getText());
            if (err != null) {
                err = (ipField.getText() == null) ? invalidDNSServerIP : err;
                UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusDns1();
                else txtDns1.requestFocusInWindow();
                return false;
            }
        }

        ipField = (bNewOSEnabled ? pnlDnsWINS.getDns2() : txtDns2);
        if (!ipField.isEmpty()) {
            strErr = IpHelper.isUsableHostIP(ipField.getText());
            if (strErr != null) {
                strErr = (ipField.getText() == null) ? invalidDNSServerIP : strErr;
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusDns2();
                else txtDns2.requestFocusInWindow();
                return false;
            }
        }

        ipField = (bNewOSEnabled ? pnlDnsWINS.getWins1() : txtWins1);
        if (!ipField.isEmpty()) {
            strErr = IpHelper.isUsableHostIP(ipField.getText());
            if (strErr != null) {
                strErr = (ipField.getText() == null) ? invalidWINSServerIP : strErr;
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusWins1();
                else txtWins1.requestFocusInWindow();
                return false;
            }
        }

        ipField = (bNewOSEnabled ? pnlDnsWINS.getWins2() : txtWins2);
        if (!ipField.isEmpty()) {
            strErr = IpHelper.isUsableHostIP(ipField.getText());
            if (strErr != null) {
                strErr = (ipField.getText() == null) ? invalidWINSServerIP : strErr;
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusWins2();
                else txtWins2.requestFocusInWindow();
                return false;
            }
        }
        
        if (bNewOSEnabled) {
            // Works out to true when the stored object is inactive or its stored domain passes
            // isValidAdDomainName, which returns null on success. It reads clonedObj, which
            // syncValues has not yet updated.
            boolean bDnsAdDomain = (!clonedObj.isMobileSslVpnEnabled()
                                    || (clonedObj.isMobileSslVpnEnabled() 
                                            && IpHelper.isValidAdDomainName(clonedObj.getDnsDomain()) == null));

            // The 12.0-plus DNS pane runs its own checks and returns an error text or null.
            strErr = pnlDnsWINS.validateValues(bDnsAdDomain);
            if (strErr != null) {
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                return false;
            }
        }

        // The user cannot select 3DES if they don't
        // have the feature key
        final boolean f_isFeatureEnabled = true;
        if (!f_isFeatureEnabled) {

            if (indexToEncrypt(cbxEncryt.getSelectedIndex())
                    == SslVpnObj.Cipher.TRIPLE_DES_CBC) {
                UtilDialog.error(this.getTopLevelAncestor(), 
                        a3DESFeatureKeyIsRequiredMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                cbxEncryt.requestFocusInWindow();
                return false;
            }
        }
        
        // At least one server must be ticked, and a lone SAML server is not enough.
        boolean bOneAuthSelected = false;
        ArrayList<String> authList = new ArrayList<String>();
        for(AuthServerEntry entry : authServerEntries) {
            if (entry.isSel()==true) {
                bOneAuthSelected = true;
                authList.add(entry.getAuthServer());
            }
        }
        if (!bOneAuthSelected) {
            UtilDialog.error(this.getTopLevelAncestor(), selAtLeastOneAuthServerMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAuthentication);
            return false;                
        }
        if (authList.size() == 1 && authList.get(0).equals(samlAuthDomainName)) {
            UtilDialog.error(this.getTopLevelAncestor(), selAtLeastOneAuthServerExceptSamlMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAuthentication);
            return false;                
        }
        
        // With the clientless VPN enabled, a changed configuration port or server list each needs
        // a yes answer, because both also apply to the portal.
        if (ConfigUtils.isClientlessVPNEnabled(propManager)) {
            boolean bConfigPortChanged = false;
            boolean bAuthServersChanged = false;
            
            int currConfigPort = (Integer)spnConfigPort.getValue();
            if (orgConfigPort != currConfigPort) bConfigPortChanged = true;
            
            ArrayList<String> currAuthDomainList = new ArrayList<String>();
            for(AuthServerEntry entry : authServerEntries) {
                if (entry.isSel()==true) currAuthDomainList.add(entry.getAuthServer());
            }
            // The comparison is by position, so reordering counts as a change. For example, A, B
            // before and B, A now is a change.
            if (currAuthDomainList.size() == orgAuthDomainList.size()) {
                for (int i = 0; i < currAuthDomainList.size(); i++) {
                    if (!currAuthDomainList.get(i).equals(orgAuthDomainList.get(i))) {
                        bAuthServersChanged = true;
                        break;
                    }
                }
            } else bAuthServersChanged = true;
            
            if (bConfigPortChanged) {
                int iReturn = UtilDialog.confirm_yes_no(this, configPortChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (iReturn != JOptionPane.YES_OPTION) return false;
            }
            
            if (bAuthServersChanged) {
                int iReturn = UtilDialog.confirm_yes_no(this, authServersChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (iReturn != JOptionPane.YES_OPTION) return false;
            }
        }
        
        return true;
    }

	/**
	 * Checks if Routed Pool Address is within specific limits.
	 * 
	 * @return true if pool addr is within limits within limits, false otherwise
	 */
	private boolean validateRoutedPoolAddr() {

		// check pool address
		if ((txtAddressPool.getIP() == null) || (txtAddressPool.getMask() == null)) {

			// A null IP or mask means the text did not parse as a network.
			String msg_tmp = pleaseEnterAValidAddressPoolMsg;
			UtilDialog.error(getTopLevelAncestor(), msg_tmp, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			txtAddressPool.requestFocusInWindow();
			return false;
		}

		if (txtAddressPool.getIP().equals("0.0.0.0") && txtAddressPool.getMask().equals("0.0.0.0")) {
			String msg = address00000CannotBeUsedMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			txtAddressPool.requestFocusInWindow();
			return false;
		}

		String sNetmask = txtAddressPool.getMask();
		// Masks of /30, /31 and /32 are too small for a pool; /29 and larger pass.
		if (sNetmask.equals("255.255.255.252") || sNetmask.equals("255.255.255.254")
				|| sNetmask.equals("255.255.255.255")) {

			String msg = addressPoolMustBeLargeerThan30NetworkMsg;

			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			txtAddressPool.requestFocusInWindow();
			return false;
		}

		if (!(IpHelper.isNetwork(IpHelper.toSlashIP(txtAddressPool.getIP(), txtAddressPool.getMask())))) {

			try {
				String origNetIpStr = IpHelper.trimSpaces(txtAddressPool.getPlainText());

				int network = IpHelper.getNetwork(origNetIpStr);
				int netmask = IpHelper.getNetmask(origNetIpStr);

				String fixedNetIpStr = IpHelper.toString(network);
				String fixedNetMaskStr = IpHelper.toString(netmask);

				fixedNetIpStr = IpHelper.toSlashIP(fixedNetIpStr, fixedNetMaskStr);

				Object[] arg = { origNetIpStr, fixedNetIpStr };
				String msg = MessageFormat.format(addressPoolIsNotANetworkAddressMsg, arg);

				UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

				txtAddressPool.setText(fixedNetIpStr);

			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		// The IP is re-read after a possible rewrite.
		String ip_tmp = txtAddressPool.getIP();
		try {
			if (ip_tmp.equals("0.0.0.0")) {
				String msg = addressPoolIPOf0000IsNotAllowedMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtAddressPool.requestFocusInWindow();
				return false;
			}

			// The first octet must not be 0 or 127 and must be 223 or less, so 224.x and above
			// fail.
			int iFirstOctet = Integer.parseInt(Pattern.compile("[.]+").split(ip_tmp)[0]);
			if ((iFirstOctet == 0) || (iFirstOctet == 127)) {
				String msg = firstOctetOfTheIPCannotBe0or127Msg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtAddressPool.requestFocusInWindow();
				return false;
			}
			if (iFirstOctet > 223) {
				String msg = firstOctetOfTheIPCannotBeOver223Msg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtAddressPool.requestFocusInWindow();
				return false;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		try {
			int poolIp = IpHelper.toInt(txtAddressPool.getIP());
			int poolNM = IpHelper.toInt(txtAddressPool.getMask());

			// check against system IP/mask
			{
				// Compares the pool against the system network in drop-in mode, or against
				// trusted, optional and custom interfaces otherwise.
				SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");

				Boolean b = sysParams.getDropInMode();
				boolean transMode = (b != null) && b;

				if (transMode) {
					// check against trans ip/mask
					int transIP = IpHelper.toInt(sysParams.getTransModeSystIP());
					int transNM = IpHelper.toInt(sysParams.getTransModeSystMask());

					// An overlap is refused when IpHelper.compare of the pool mask with the system
					// mask is 0 or less; per the message shown, the pool must be a smaller subnet
					// of that network.
					if (IpHelper.netOverlaps(poolIp, poolNM, transIP, transNM)) {
						int result = IpHelper.compare(poolNM, transNM);
						if (result <= 0) {

							String msg = toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg;

							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return false;
						}
					}
				} else {
					// run-mode
					if (intfs == null) {
						// The licensed non-HA interfaces are loaded once and reused by later
						// validations.
						intfs = ConfigUtils.getLicensedNonHAInterfaces(propManager);
					}

					for (InterfaceObj intf : intfs) {

						// Interfaces with neither a physical nor a link-aggregation object are
						// skipped.
						if ((intf.getPhysicalIfObj() == null) && (intf.getLAIfObj() == null)) {
							continue;
						}

						String ifProp = null;

						// Only trusted, optional and custom interfaces are compared, whichever of
						// the three sources supplies the property.
						IPhysicalWirelessInterface wifc = intf.getPhysicalWirelessInterfaceObj();
						if (wifc != null) {
							ifProp = wifc.getIfProp();
							if (!ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
									&& !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&& !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {
								continue;
							}
						} else if (intf.getLAIfObj() != null) {
							// LA
							ifProp = intf.getLAIfObj().getIfProp();

							if (!ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
									&& !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&& !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {

								continue;
							}
						} else if (intf.getVirtualNetworkInterface() != null
								&& intf.getVirtualNetworkInterface().getIfProp() != null) {
							ifProp = intf.getVirtualNetworkInterface().getIfProp();

							if (!ifProp.equals(ConfigConst.IF_PROP_TRUSTED)
									&& !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&& !ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {

								continue;
							}
						}

						// The defaults apply when no source gives an address.
						String ip = "0.0.0.0";
						String netmask = "0.0.0.0";

						if (wifc != null) {
							ip = wifc.getIP();
							netmask = wifc.getNetmask();
						} else if (intf.getLAIfObj() != null) {
							ip = intf.getLAIfObj().getIP();
							netmask = intf.getLAIfObj().getNetmask();
						} else if (intf.getVirtualNetworkInterface() != null) {
							ip = intf.getVirtualNetworkInterface().getIP();
							netmask = intf.getVirtualNetworkInterface().getNetmask();
						}

						int intfIp = IpHelper.toInt(ip);
						int intfNM = IpHelper.toInt(netmask);

						if (IpHelper.netOverlaps(poolIp, poolNM, intfIp, intfNM)) {

							// Same rule as drop-in mode: an overlap with an equal or larger pool
							// mask is refused and names the interface.
							int result = IpHelper.compare(poolNM, intfNM);
							if (result <= 0) {

								Object[] arg = { intf.getName() };
								String msg = null;
								// When bridge interfaces are supported, the message lists custom
								// interfaces too.
								if (supportAP11v9) {
									msg = MessageFormat.format(
											toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg,
											arg);
								} else {
									msg = MessageFormat.format(
											toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg, arg);
								}

								UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

								return false;
							}
						}
					}
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// check against other IP pools
		{
			WFSAddrNetIpStr wfsAddr = null;
			ArrayList aliases = new ArrayList();

			try {
				String origNetIpStr = IpHelper.trimSpaces(txtAddressPool.getPlainText());
				wfsAddr = new WFSAddrNetIpStr(origNetIpStr);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			// The final check against other VPN pools returns an error text or null.
			String error = ConfigUtils.checkIpPoolOverlaps(propManager, wfsAddr, aliases,
					ConfigUtils.IpPoolOverlapsOmit.SSLVPN);

			if (error != null) {
				UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns 0 when saved and 1 to keep the dialog open. Order: validate, confirm tunnel changes,
	 * sync, SAML reminder, store both clones, update groups and policies, set the service order,
	 * then correct aliases, policies and NAT. The finally block requests a policy reload on every
	 * path, including cancel and failure.
	 */
	@Override
	public int ok() {
		try {
			if (!validateValues())
				return 1;

			// With a management tunnel the user must confirm changed settings before anything is
			// written.
			if (!checkSSLServerContentState())
				return 1;

			// Clones are updated only after every check and confirmation has passed.
			syncValues();

			if (shouldDisplaySamlReminder()) {

				int confirmRet = JOptionPane.showConfirmDialog(this, samlReminderPanel,
						ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);

				// YES_OPTION and OK_OPTION share the value 0, so a yes answer continues with the
				// save.
				if (confirmRet != JOptionPane.OK_OPTION) {
					return 1;
				}
			}

			propManager.putProp((SslVpnObj) clonedObj);
			// The portal clone exists only from 12.0 and is stored with the SSL VPN object.
			if (!this.isBelowVersion120) {
				propManager.putProp(clonedVpnPortalObj);
			}
			// Runs after putProp, because it reads the stored SSL VPN object back.
			processSslVPpnUsersGrp();

			// update the default order for service-icon
			if (clonedObj.isMobileSslVpnEnabled() && ConfigUtils.isAutoOrderEnabled(propManager)) {
				// With auto order on and SSL VPN active, the service icon order is set to -1.
				ServiceIconObj svcIcon = (ServiceIconObj) propManager.getProp("service-icon", "OblaTo SSLVPN");
				if (svcIcon != null) {
					svcIcon.setOrder(-1);
					propManager.putProp(svcIcon);
				}
			}

			// Aliases, policy addresses and dynamic NAT entries are corrected after all other
			// writes.
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		} finally {
			// Runs after the returns above too, so the policy view reloads even when nothing was
			// saved.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
		return 0;
	}

	/**
	 * Writes the side objects that depend on activation: the SSLVPN-Users auth group and local
	 * user group, policy events, DNAT flags, the older authentication policy, SAML objects, and
	 * the SSL-VPN interface and alias. Errors are logged, not rethrown.
	 */
	private void processSslVPpnUsersGrp() {
		try {
			if (clonedObj.isMobileSslVpnEnabled()) {
				// The stored auth group is cloned or created, then emptied, so it ends up holding
				// exactly the selected entries.
				AuthGroupObj authGroup = (AuthGroupObj) propManager.getProp("auth-group", "SSLVPN-Users");
				if (authGroup != null) {
					authGroup = (AuthGroupObj) authGroup.clone();
				} else {
					authGroup = new AuthGroupObj("SSLVPN-Users");
				}
				authGroup.clearAllItems();

				// Only selected entries are written; type 2 becomes a membership item and type 1 a
				// user item, each with its server.
				for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
					if (entry.isSelected()) {
						// type 2 is a group, type 1 a user
						if (entry.getType() == 2) {
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized Membership");
							item.setName(entry.getName());
							item.setAuthDomain(entry.getAuthServer());
							authGroup.addItem(item);
						} else if (entry.getType() == 1) {
							AuthGroupObj.Item item = new AuthGroupObj.Item();
							item.setType("Authorized User");
							item.setName(entry.getName());
							item.setAuthDomain(entry.getAuthServer());
							authGroup.addItem(item);
						}
					}
				}

				// The group is written before mobile client enforcement is updated from the full
				// entry list.
				propManager.putProp(authGroup);

				AuthUsersGroupsPanel.updateMobileClientEnforcement(propManager,
						authUsersGroups.toArray(new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[0]));

				// Checks whether the local database server is among the chosen servers.
				boolean loxalUserEnabled = false;
				clonedVpnPortalObj.getDomainList();

				for (String name : authDomainList) {
					if ("Firebox-DB".equals(name)) {
						loxalUserEnabled = true;
						break;
					}
				}
				// process the Firebox DB local Users
				if (loxalUserEnabled) {
					// With the local database chosen, the local user group is rebuilt from
					// selected type 1 entries on that server; otherwise any such group is deleted.
					FireboxGroupObj uGrp = (FireboxGroupObj) propManager.getProp("user-group",
							"SSLVPN-Users");
					if (uGrp == null)
						uGrp = new FireboxGroupObj("SSLVPN-Users");
					uGrp.clearUsers();
					for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry entry : authUsersGroups) {
						if (entry.isSelected() && "Firebox-DB".equals(entry.getAuthServer())
								&& (entry.getType() == 1)) {
							uGrp.addUser(entry.getName());
						}
					}
					propManager.putProp(uGrp);
				} else {
					FireboxGroupObj uGrp = (FireboxGroupObj) propManager.getProp("user-group",
							"SSLVPN-Users");
					if (uGrp != null) {
						propManager.delProp(uGrp);
					}
				}
			} else {
				// clean up
				UsrsGrpsUtils.removeVpnGrpFromDB(propManager, "SSLVPN-Users");
			}

			// Active raises the create event; inactive raises the users delete event, and the
			// policy delete event too when ConfigUtils reports SSL VPN disabled.
			if (clonedObj.isMobileSslVpnEnabled()) {
				propManager.notifyUIEvent(this, "policy.sslvpn.create", null);

				// Force-all sets the global DNAT flag on the SSL VPN service icon and on the users
				// policy icon when they exist.
				if (clonedObj.getRedirectGateway()) {
					ServiceIconObj serviceWGSSLVPN = (ServiceIconObj) propManager.getProp("service-icon",
							"OblaTo SSLVPN");
					if (serviceWGSSLVPN != null) {
						serviceWGSSLVPN.setApplyGlobalDnat(true);
					}

					ServiceIconObj svc_icon = (ServiceIconObj) propManager.getProp("service-icon",
							"Allow SSLVPN-Users");
					if (svc_icon != null) {
						svc_icon.setApplyGlobalDnat(true);
					}

				}

			} else {
				propManager.notifyUIEvent(this, "policy.sslvpnusers.delete", null);

				if (ConfigUtils.isSslVpnDisabled(propManager)) {

					propManager.notifyUIEvent(this, "policy.sslvpn.delete", null);
				}
			}

			// On versions below 11.9 the OblaTo Authentication policy must include
			// Any-External in its from list while SSL VPN is on; it is created if absent.
			if (ConfigUtils.isBelowVersion119(propManager)) {
				// handle wg auth policy
				ServiceIconObj wgAuth = (ServiceIconObj) propManager.getProp("service-icon",
						"OblaTo Authentication");
				if (wgAuth == null) {
					if (clonedObj.isMobileSslVpnEnabled())
						PolicyUtils.createWGAuthService(propManager, true);
				} else {
					if (clonedObj.isMobileSslVpnEnabled()) {
						PolicyObjUI uiPO = new PolicyObjUI(propManager, wgAuth);
						boolean isContain = false;
						for (WFSAddr addr : uiPO.getTmpFromAddrs()) {

							if (addr instanceof WFSAddrAliasName) {
								String fName = addr.toString();
								if ("Any-External".equals(fName)) {
									isContain = true;
									break;
								}
							}
						}
						if (!isContain) {
							uiPO.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
							uiPO.savePolicyToDB();
						}
					}
				}
			}

			// SAML objects are updated whatever the activation state.
			PreBuiltObjs.updateWgVpnWithSaml(propManager);

			propManager.notifyUIEvent(this, "cmd.reload.policies", null);

			// Inactive removes the SSL-VPN interface and alias; active creates the interface if
			// missing and makes it hold one item naming the stored SSL VPN object.
			InterfaceObj ifaceObj = (InterfaceObj) propManager.getProp("interface", "SSL-VPN");
			if (!clonedObj.isMobileSslVpnEnabled()) {
				// remove if exists
				if (ifaceObj != null) {
					propManager.delProp(ifaceObj);
				}

				AliasTripletObj alias = (AliasTripletObj) propManager.getProp("alias", "SSL-VPN");
				if (alias != null) {
					propManager.delProp(alias);
				}
			} else {

				if (ifaceObj == null) {
					ifaceObj = new InterfaceObj("SSL-VPN", "SSL VPN", true);
					ifaceObj.setProperty(2);
				}

				// The stored object is read back, so the interface item names what ok() has just
				// saved.
				SslVpnObj sslvpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
				// Clearing first leaves the interface with at most that one item.
				ifaceObj.clearAllItems();
				if (sslvpnObj != null) {
					InterfaceObj.Item ifItem = new InterfaceObj.Item();
					ifItem.setType("SSL-VPN");
					ifItem.setItemObj(sslvpnObj.getName());
					ifaceObj.addItem(ifItem);
				}

				propManager.putProp(ifaceObj);

				// add built-in alias for the SSL-VPN interface
				AliasTripletObj alias = (AliasTripletObj) propManager.getProp("alias", "SSL-VPN");
				// The alias is created only once; an existing one is left unchanged.
				if (alias == null) {

					alias = new AliasTripletObj("alias", "SSL-VPN", "Built-in alias", true);

					alias.setProperty(2);
					alias.addMember(new AliasTripletMember("Any", "Any", "SSL-VPN"));

					propManager.putProp(alias);
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Adds the typed network to the resources list, normalized to its network address, skips a
	 * duplicate and clears the field.
	 */
	private void addAllowResource() {
		try {

			String ip = txtResource.getIP();
			String netmask = txtResource.getMask();
			// Unparsed input returns quietly, leaving the text for correction.
			if ((ip == null) || (netmask == null))
				return;

			int nwip = IpHelper.toInt(ip);
			int nwmask = IpHelper.toInt(netmask);
			int ipAddr = IpHelper.getNetwork(nwip, nwmask);

			ip = IpHelper.toString(ipAddr);

			ip = IpHelper.toSlashIP(ip, netmask);

			WFSAddr obj = WFSAddrFactory.createWFSAddrIpStr(ip);
			DefaultListModel dlm = (DefaultListModel) lstResources.getModel();
			// Duplicates are detected with the model's contains, which relies on WFSAddr equality.
			if (!dlm.contains(obj)) {
				dlm.addElement(obj);
			}

			// clear textfield
			txtResource.setText("");
			// Focus returns to the field so several networks can be entered in a row.
			txtResource.requestFocusInWindow();

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void removeSelectedAllowedResources() {
		try {
			// Returns quietly when nothing is selected.
			Object selObjs[] = lstResources.getSelectedValuesList().toArray();
			if ((selObjs == null) || (selObjs.length == 0))
				return;

			CommonUtils.removeSelectedFromList(lstResources);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Refreshes the component states and content status.
	 * 
	 * @param e
	 *            {@link ItemEvent}
	 */
	void ckbActivate_itemStateChanged(ItemEvent e) {

		// Events during construction are ignored until doneInit is true.
		if (!doneInit)
			return;

		try {

			guiComponentsState();

			fireContentStatus(getContentState());

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

    /**
     * Sets the pool captions, adding a licensed user count when one is known.
     */
    private void setLicenseInfo() {
        // A negative count means the license lookup failed or gave nothing, so only the plain
        // caption is shown.
        if (sslvpnLicensedUsers < 0) {
            lblAddressPool.setText("<html>" + ADDR_POOL_DESCR  + "</html>");
            lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR  + "</html>");

            return;
        }
        String licenseStr = ""; 
        Object[] arguments = { Integer.valueOf(sslvpnLicensedUsers) };

        // Counts above 1 use the plural message and 0 or 1 the singular. With 50 licensed, the
        // plural message is formatted with 50.
        if (sslvpnLicensedUsers > 1) {
            licenseStr = MessageFormat.format(yourFireboxAllowsUsersMsg, arguments);
        } else {
            licenseStr = MessageFormat.format(yourFireboxAllowsUserMsg, arguments);
        }
        // HTML wrapping lets the caption wrap across lines.
        lblAddressPool.setText("<html>" + ADDR_POOL_DESCR + " " + licenseStr
                               + "</html>");
        lblBridgeAddressPool.setText("<html>" + ADDR_POOL_BRIDGE_DESCR + " " + licenseStr
                               + "</html>");
    }

    
    /**
     * Linear search of this version's hash array. An unknown hash gives index 0, MD5, below 11.9,
     * and index 1, SHA-256, otherwise.
     */
    private int authToIndex(SslVpnObj.Hash item) {
        SslVpnObj.Hash[] options = null;
        int defaultIdx = 0;

        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = authOptionsInternal;
        } else {
            options = authOptionsInternal119;
            defaultIdx = 1;
        }
        
        for (int i = 0; i < options.length; i++) {
            if (options[i] == item) {
                return i;
            }
        }
        return defaultIdx; 
    }

    
    /**
     * The index picks from the same array authToIndex searched. An out-of-range index, such as the
     * GCM blank, gives DEFAULT_AUTH.
     */
    private SslVpnObj.Hash indexToAuth(int idx) {
        SslVpnObj.Hash[] options = null;

        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = authOptionsInternal;
        } else {
            options = authOptionsInternal119;
        }
        try {
            return options[idx];
        } catch (ArrayIndexOutOfBoundsException e) { 
        }
        return DEFAULT_AUTH; 
    }

    /**
     * Linear search of this version's cipher array. An unknown cipher selects AES-256 CBC, at
     * index 5 in the full list and 3 in the short one.
     */
    private int encryptToIndex(SslVpnObj.Cipher item) {
        SslVpnObj.Cipher[] options = null;
        int defaultIdx = 5;
        
        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = encryptOptionsInternal;
            defaultIdx = 5;
        } else {
            options = encryptOptionsInternal119;
            defaultIdx = 3;
        }
        
        for (int i = 0; i < options.length; i++) {
            if (options[i] == item) {
                return i;
            }
        }
        return defaultIdx; 
    }

    
    /**
     * An out-of-range index gives DEFAULT_ENCRYPT.
     */
    private SslVpnObj.Cipher indexToEncrypt(int idx) {
        SslVpnObj.Cipher[] options = null;

        if (ConfigUtils.isBelowVersion119(propManager)) {
            options = encryptOptionsInternal;
        } else {
            options = encryptOptionsInternal119;
        }
        
        try {
            return options[idx];
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return DEFAULT_ENCRYPT; 
    }

    /**
     * An unknown protocol gives index 0, TCP.
     */
    private static int protocolToIndex(SslVpnObj.Protocol item) {
        for (int i = 0; i < protocolOptionsInternal.length; i++) {
            if (protocolOptionsInternal[i] == item) {
                return i;
            }
        }
        return 0; 
    }

    
    /**
     * An out-of-range index gives TCP.
     */
    private static SslVpnObj.Protocol indexToProtocol(int idx) {
        try {
            return protocolOptionsInternal[idx];
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return SslVpnObj.Protocol.TCP; 
    }

    
    /**
     * Collects licensed non-HA interfaces that are trusted or optional. Physical ones must also be
     * enabled, but link-aggregation ones are not checked for that.
     */
    public static ArrayList<InterfaceObj> getTrustedOptionalInterfacesObjs(
            IPropertyManager pm) {
        ArrayList<InterfaceObj> licensedIfs = ConfigUtils.getLicensedNonHAInterfaces(pm);
        ArrayList<InterfaceObj> ifaces = new ArrayList<InterfaceObj>();
        
        for (InterfaceObj ifx : licensedIfs) {
            if (ifx.getPhysicalIfObj() != null) {
                PhysicalIfObj phyIf = ifx.getPhysicalIfObj();
                if (phyIf.getEnabled() && 
                    (phyIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || 
                     phyIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL))) {
                    ifaces.add(ifx);
                }
            } else if (ifx.getLAIfObj() != null) {
                if (ifx.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                    ifx.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)) {
                    ifaces.add(ifx);
                }
            }
        }
        
        return ifaces;
    }

    
    /**
     * Header renderer that takes the colors and font of the table header and writes the value's
     * text, or an empty string for null.
     */
    protected TableCellRenderer createAuthServersHeaderRenderer() {
        DefaultTableCellRenderer label = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus,
                                                           int row, int column) {
                // Colors and font are copied on each call, so a header theme change is picked up.
                if (table != null) {
                    JTableHeader header = table.getTableHeader();
                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }

                setText((value == null) ? "" : value.toString());
                return this;
            }
        };

        // The theme's header cell border makes these headers look like standard ones.
        label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        label.setHorizontalTextPosition(JLabel.LEFT);
        return label;
    }

    
    /**
     * Ticked server names in table order; the users panel filters by this list.
     */
    private ArrayList<String> getSelectedAuthServerNames() {
        ArrayList<String> results = new ArrayList<String>();
        
        for (AuthServerEntry entry : authServerEntries) {
            if (entry.isSel()) {
                results.add(entry.getAuthServer());
            }
        }
        
        // fall back to the local Firebox database when nothing is selected
        if (results.isEmpty()) {
            results.add("Firebox-DB"); 
        }
        return results;
    }

	/**
	 * Sets every display string and the base pane size to English defaults. The static block runs
	 * this before loading the bundle.
	 */
	private static void resourceDefaults() { // resources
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
		// initial size of the Mobile VPN with SSL pane
		rootPaneWidth = 560;
		rootPaneHeight = 620;
		// A MessageFormat pattern: {0} and {1} are filled with the group and policy names, which
		// appear in double quotes.
		whenYouActivateMobileVPNWithSSLHTMLDescrLbl =
			"<html>When you activate Mobile VPN with SSL, "
				+ "the \"{0}\" group and the \"{1}\" policy are created to allow Mobile VPN with SSL connections " +
				"from the Internet to the external interface.</html>";
		typeOrSelectAFireboxDescrLbl =
			"<html>Type or select a Firebox IP address or domain name for SSL VPN users to connect to.</html>";
		virtualIpAddrPoolBorderTitle = "Virtual IP Address Pool";
		enterASubnetToBeUsedAsAVADescrLbl = "Specify the private IP addresses to assign to Mobile VPN with SSL " +
			"users.";
		bridgeAddrPoolDescrLbl =
			"Enter an IP address that is on the same subnet of the interface you want to bridge to.";
		activateMobileVPNWithSSLChkBox = "Activate Mobile VPN with SSL";
		authServersDescrLbl =
			"<html>Select one or more authentication servers. The first server in the list is the default " +
				"authentication server. To configure additional authentication servers, click <b>Configure</b>.</html>";
		configureBtn = "Configure...";
		// Mnemonic character for Configure.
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
		forceAllClientTrafficThroughTunnelChkBox = "Force all client traffic through tunnel";
		allowAccessToNetworksConnectedRadioBtn =
			"Allow access to all Trusted, Optional, and Custom networks";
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
		usersAndGroupsLbl =
			"<html>Define users and groups to authenticate with Mobile VPN with SSL. " +
				"The users and groups you define are automatically included in the \"SSLVPN-Users\" group.</html>";
		usrgrpAddBtn = "Add";
		usrgrpRemoveBtn = "Remove";
		usrgrpTypeLbl = "Type:";
		groupTxt = "Group";
		userTxt = "User";
		anyTxt = "Any";
		authServerLbl = "Authentication Server:";
		nameLbl = "Name:";
		disablingMobileVPNWithSSLWillDisassociateMsg =
			"Disabling Mobile VPN with SSL will disassociate the \"{0}\" group and " +
				"SSL VPN users from policies.\n Do you want to deactivate remote user using Mobile VPN with SSL?";
		couldntActivateMobileVPNWithSSLMsg =
			"Couldn't activate Mobile VPN with SSL. It requires at least one" +
				" external interface.";
		pleaseEnterAValidFireboxIPAddressMsg = "Please enter a valid Firebox IP address.";
		pleaseEnterAValidBackupFireboxIPAddressMsg = "Please enter a valid backup Firebox IP address.";
		primaryAndBackupFireboxIPAddressesMsg = "Primary and backup Firebox IP addresses used by Mobile VPN with SSL clients cannot be the same.";
		pleaseEnterAnAllowedResourceMsg = "Please enter an allowed resource.";
		pleaseEnterAValidAddressPoolMsg = "Please enter a valid address pool.";
		listeningPortConfiguredForSSLVPNIsAReservedPortMsg = "The listening port, {0}:{1}, configured for SSL VPN is a reserved port.";
		address00000CannotBeUsedMsg = "0.0.0.0/0 cannot be used as an address pool.";
		addressPoolMustBeLargeerThan30NetworkMsg = "The address pool must be larger than /30 network.";
		addressPoolIsNotANetworkAddressMsg = "The address pool: {0} is not a network address.\nIt will be converted to the network address: " +
			"{1}.";
		addressPoolIPOf0000IsNotAllowedMsg = "The address pool IP of 0.0.0.0 is not allowed.";
		firstOctetOfTheIPCannotBe0or127Msg = "The first octet of the address pool IP cannot be 0 or 127.";
		firstOctetOfTheIPCannotBeOver223Msg = "The first octet of the address pool IP cannot be over 223.";
		toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg =
			"To use IP addresses that belong to the system primary network \nas the address pool, " +
				"the address pool must be a smaller subnet of that network.";
		// Passed through MessageFormat, so the doubled apostrophe shows as one and {0} takes the
		// interface name.
		toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg =
			"To use IP addresses that belong to a Trusted or Optional Or Custom interface''s primary " +
				"network \nas the address pool, the address pool must be a smaller subnet of that network. " +
				"\nThe specified address pool is a conflict with interface {0}.";
		overlapsWithIPSecGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with IPSec group: {2}.";
		overlapsWithPPTPGroupMsg = "{0} overlaps with the address: {1} of Mobile VPN with PPTP group: {2}.";
		// Through MessageFormat the doubled quotes show as single quotes around Port, followed by
		// the error text.
		portNumMsg = "''Port''{0}";
		primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = "The primary and backup IP addresses of SSL VPN cannot be used as " +
			"the NAT-from IP\nin SNAT and Server Load Balancing policies with the same listening port of SSL VPN.\n\n{0}";
		pleaseMakeSureConflictingPoliciesMsg =
			"{0} \n\n If you do this, make sure you review your configuration to make the order of your " +
				"policies meets your business needs.\n For example, it is a good idea to set the SSL VPN policy " +
				"at lower precedence than policies you have configured\n with static NAT that may use this same " +
				"port.\n\n Do you want to proceed with the save?";
		// Both keep-alive patterns work the same way, with the quoted caption followed by the
		// spinner's error in {0}.
		keepAliveIntervalStatusMsg = "''Keep-alive Interval'' {0}";
		keepAliveTimeoutStatusMsg = "''Keep-alive Timeout'' {0}";
		// Shown directly, not through MessageFormat, so the single quotes appear as written.
		keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg =
			"'Keep-alive Timeout' must be at least twice the 'Keep-alive " +
				"Interval'.";
		pleaseEnterAValidDomainNameMsg = "Please enter a valid domain name.";
		invalidDNSServerIP = "Invalid DNS server IP.";
		invalidWINSServerIP = "Invalid WINS server IP.";
		yourFireboxAllowsUsersMsg = "Your Firebox allows {0} Mobile VPN with SSL users.";
		yourFireboxAllowsUserMsg = "Your Firebox allows {0} Mobile VPN with SSL user.";
		selBridgeToInterfaceMsg = "You must select the interface to bridge to.";
		dataProtoPortLbl = "Data channel:";
		configProtoPortLbl = "Configuration channel:";
		dataPortNumMsg = "''Data channel port''{0}";
		configPortNumMsg = "''Configuration channel port''{0}";
		dataPortConfiguredForSSLVPNIsAReservedPortMsg = "The data channel port {0} configured for SSL VPN is a reserved port.";
		configPortConfiguredForSSLVPNIsAReservedPortMsg =
			"The configuration channel port {0}, configured for SSL VPN is a reserved port.";
		removeUsrGroupConfirmationMsg = "Are you sure you want to remove the selected user(s)/group(s)?";
		resetUsersGroupsWithFireboxDBMsg =
			"Only SSLVPN-Users group is allowed with Firebox-DB. The users/groups list will be reset to " +
				"contain only the group.";
		enterAtLeastOneUserOrGroupMsg = "Please enter at least one user or group.";
		selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";
		selAtLeastOneAuthServerExceptSamlMsg = "You must select at least one authentication server except SAML.";
		fireboxAddrsNotMatchedMsg =
			"The primary or backup IP address does not match an external IP address in the network configuration.\nDo you want to continue?";
		poolOverlapFireClusterIPAddrMsg =
			"The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
		overlapsWithMobileVPNWithL2TPMsg = "{0} overlaps with {1} of the Mobile VPN with L2TP IP pool.";
		// {0} and {1} are the range ends and {2} the interface IP.
		overlapsWithBridgeInterfaceMsg = "{0}-{1} overlaps with the interface IP address: {2}";
		sameSubnetOfInterfaceMsg =
			"The starting and ending IP addresses must be on the same subnet of\nthe interface that is " +
				"bridged to.";
		samePrimaryIpMsg =
			"The starting and ending IP addresses must not be the primary interface IP of\nthe interface " +
				"that is bridged to.";
		// {0} receives the changed setting names, one per line, from checkSSLServerContentState.
		mobileVPNWithConfiguredByServerMsg =
			"You have changed the settings for these features:\n{0}The Mobile VPN with SSL settings that you " +
				"changed are used by the Management Tunnels through this gateway Firebox.\nWhen you save these changes " +
				"to this XTM device, the Management Tunnels will restart.\nDo you want to continue?";
		fireboxDBSharedByServerMsg =
			"Firebox-DB is the authentication server specified in the Authentication Server Settings for a Management " +
				"Tunnel through this gateway Firebox.\nYou cannot disable the Firebox-DB authentication server on the " +
				"gateway Firebox.";
		mgmtTunnelEnabledLbl = "<html>(This Firebox is the Hub device for a Management Tunnel over " +
			"SSL. You cannot modify some Mobile VPN with SSL settings.)</html>";
		bovpnTLSServerModeEnabledLbl = "<html>(BOVPN over TLS is enabled in Server mode and overrides some " +
			"settings.)</html>";
		allowResourcesName = "Allowed resources";
		encryptionName = "Encryption";
		authenticationName = "Authentication";
		keepAliveIntervalName = "Keep-alive Interval";
		keepAliveTimeoutName = "Keep-alive Timeout";
		renegDataChannelName = "Renegotiate data channel";
		domainNameName = "Domain name";
		dnsServersName = "DNS servers";
		winsServersName = "WINS servers";
		noBridgeInterfaceMsg =
			"<html>Before you can configure Bridge VPN traffic, you must configure Bridge interface first.</html>";
		clientsLbl = "Client Members";
		networkingDescrLbl = "<html>Choose the method the Firebox uses to send traffic through the " +
			"VPN tunnel. " +
			"Select <b>Bridge VPN traffic</b> if you want to bridge the user to a network you specify. Select <b>Route VPN traffic</b> " +
			"if you want the Firebox to route VPN traffic to specified networks and resources.";
		enterDnsFieldsForClientToGetDnswinsInfoLbl =
			"<html>For Mobile VPN with SSL clients to resolve unqualified names and FQDNs " +
				"for your domain, you must specify a domain name and at least one DNS or WINS server. " +
				"The Firebox DNS settings you specified in the Network Configuration do not apply to Mobile VPN with SSL clients.</html>";
		restoreDefaultsLimitedMsg =
			"Some settings are controlled by BOVPN over TLS Server Mode or Management Tunnel over SSL and will not be reset to their default values.";
		gcmNote = "<html>A separate authentication algorithm is not needed when using a GCM encryption algorithm.</html>";
		configPortChangedMsg =
			"<html>The changes made to the Configuration Port for Mobile VPN with SSL will also be applied to the Access Portal port.<br>Do you want to continue?</html>";
		authServersChangedMsg =
			"<html>The changes made to the Authentication Servers list for Mobile VPN with SSL will also be applied to the Access Portal.<br>Do you want to continue?</html>";
	} // end of resources

   /**
    * Replaces defaults with bundle values where a key exists and leaves the rest alone. A thrown
    * error stops the remaining overrides and is logged, so later strings keep their defaults.
    */
   private static void initLocalization() {
      try {
         // The two size keys are read as integers; a missing key keeps 560 and 620.
         Integer i = LocalizeUtils.getResInt( res, "SslVpnConfigMainPane.ui.rootPane.width" );
         if(i != null) rootPaneWidth = i.intValue();
         i = LocalizeUtils.getResInt(res, "SslVpnConfigMainPane.ui.rootPane.height" );
         if(i != null) rootPaneHeight = i.intValue();

         // Every line follows the same pattern: getResStr returns null for a missing key, and then
         // the default stays.
         String s = LocalizeUtils.getResStr( res, "ui.addBtn" ); if(s != null) addBtn = s;
         s = LocalizeUtils.getResStr( res, "ui.removeBtn" ); if(s != null) removeBtn = s;
         s = LocalizeUtils.getResStr( res, "ui.secondsLbl" ); if(s != null) secondsLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.minutesLbl" ); if(s != null) minutesLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.encryptionLbl" ); if(s != null) encryptionLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.authenticationLbl" ); if(s != null) authenticationLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.primaryLbl" ); if(s != null) primaryLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.backupLbl" ); if(s != null) backupLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.advancedTabLbl" ); if(s != null) advancedTabLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.generalTabLbl" ); if(s != null) generalTabLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.authenticationTabLbl" ); if(s != null) authenticationTabLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.authenticationServerBorderTitle" ); if(s != null) authenticationServerBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authenticationServerBorderTitle" ); if(s != null) authenticationServerSettingsBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "msg.a3DESFeatureKeyIsRequiredMsg" ); if(s != null) a3DESFeatureKeyIsRequiredMsg = s;
         s = LocalizeUtils.getResStr( res, "msg.authServerisNotConfiguredMsg" ); if(s != null) authServerisNotConfiguredMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.whenYouActivateMobileVPNWithSSLHTMLDescrLbl2" ); if(s != null) whenYouActivateMobileVPNWithSSLHTMLDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.typeOrSelectAFireboxDescrLbl" ); if(s != null) typeOrSelectAFireboxDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.virtualIpAddrPoolBorderTitle" ); if(s != null) virtualIpAddrPoolBorderTitle= s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.enterASubnetToBeUsedAsAVADescrLbl.1" ); if(s != null) enterASubnetToBeUsedAsAVADescrLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.bridgeAddrPoolDescrLbl" ); if(s != null) bridgeAddrPoolDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.activateMobileVPNWithSSLChkBox" ); if(s != null) activateMobileVPNWithSSLChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authServersDescrLbl" ); if(s != null) authServersDescrLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.configureBtn" ); if(s != null) configureBtn = s;
         // Only the first character of the bundle value becomes the mnemonic.
         s = LocalizeUtils.getResStr( res, "ui.configureBtn.mne" ); if(s != null) configureBtnMne = s.charAt(0);
         s = LocalizeUtils.getResStr( res, "ui.makeDefaultBtn" ); if(s != null) makeDefaultBtn = s;
         s = LocalizeUtils.getResStr( res, "ui.defaultTxt" ); if(s != null) defaultTxt = s;
         s = LocalizeUtils.getResStr( res, "ui.nameColHeader" ); if(s != null) nameColHeader = s;
         s = LocalizeUtils.getResStr( res, "ui.typeColHeader" ); if(s != null) typeColHeader = s;
         s = LocalizeUtils.getResStr( res, "ui.selectColHeader" ); if(s != null) selectColHeader = s;
         s = LocalizeUtils.getResStr( res, "ui.authServerColHeader" ); if(s != null) authServerColHeader = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.forceUsersToAuthenticateChkBox" ); if(s != null) forceUsersToAuthenticateChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.autoReconnectChkBoxLbl" ); if(s != null) autoReconnectChkBoxLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.allowSSLClientRememberConnectionChkBox" ); if(s != null) allowSSLClientRememberConnectionChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.forceAllClientTrafficThroughTunnelChkBox" ); if(s != null) forceAllClientTrafficThroughTunnelChkBox = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.allowAccessToNetworksConnectedRadioBtn.1" ); if(s != null) allowAccessToNetworksConnectedRadioBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.specifyAllowedResourcesRadioBtn" ); if(s != null) specifyAllowedResourcesRadioBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.protocolLbl" ); if(s != null) protocolLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.portLbl" ); if(s != null) portLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dataProtoPortLbl" ); if(s != null) dataProtoPortLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.configProtoPortLbl" ); if(s != null) configProtoPortLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.keepAliveLbl" ); if(s != null) keepAliveLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.renegDataChannelLbl" ); if(s != null) renegDataChannelLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.intervalLbl" ); if(s != null) intervalLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.timeoutLbl" ); if(s != null) timeoutLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.domainNameLbl" ); if(s != null) domainNameLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dnsServersLbl" ); if(s != null) dnsServersLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.winsServersLbl" ); if(s != null) winsServersLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.restoreDefaultsBtn" ); if(s != null) restoreDefaultsBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.fireboxIPAddressesBorderTitle" ); if(s != null) fireboxIPAddressesBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.ipAddressPoolBorderTitle" ); if(s != null) ipAddressPoolBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dnsAndWINSServersBorderTitle" ); if(s != null) dnsAndWINSServersBorderTitle = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.routedModeLbl" ); if(s != null) routedModeLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.bridgeModeLbl" ); if(s != null) bridgeModeLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.brigdeToIntfLbl" ); if(s != null) brigdeToIntfLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.startAddressLbl" ); if(s != null) startAddressLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.endAddressLbl" ); if(s != null) endAddressLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.networkingDescrLbl" ); if(s != null) networkingDescrLbl = s;

      //* Users & Groups tab
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usersAndGroupsLbl2" ); if(s != null) usersAndGroupsLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usrgrpAddBtn" ); if(s != null) usrgrpAddBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usrgrpRemoveBtn" ); if(s != null) usrgrpRemoveBtn = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.usrgrpTypeLbl" ); if(s != null) usrgrpTypeLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.groupTxt" ); if(s != null) SslVpnConfigMainPane.groupTxt = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.userTxt" ); if(s != null) SslVpnConfigMainPane.userTxt = s;
         s = LocalizeUtils.getResStr( res, "ui.authServerLbl" ); if(s != null) authServerLbl = s;
         s = LocalizeUtils.getResStr( res, "ui.nameLbl" ); if(s != null) nameLbl = s;
      //* Messages
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.disablingMobileVPNWithSSLWillDisassociateMsg" ); if(s != null) disablingMobileVPNWithSSLWillDisassociateMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.couldntActivateMobileVPNWithSSLMsg" ); if(s != null) couldntActivateMobileVPNWithSSLMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidFireboxIPAddressMsg" ); if(s != null) pleaseEnterAValidFireboxIPAddressMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidBackupFireboxIPAddressMsg" ); if(s != null) pleaseEnterAValidBackupFireboxIPAddressMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.primaryAndBackupFireboxIPAddressesMsg" ); if(s != null) primaryAndBackupFireboxIPAddressesMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAnAllowedResourceMsg" ); if(s != null) pleaseEnterAnAllowedResourceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidAddressPoolMsg" ); if(s != null) pleaseEnterAValidAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.address00000CannotBeUsedMsg" ); if(s != null) address00000CannotBeUsedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.addressPoolMustBeLargeerThan30NetworkMsg" ); if(s != null) addressPoolMustBeLargeerThan30NetworkMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.addressPoolIsNotANetworkAddressMsg" ); if(s != null) addressPoolIsNotANetworkAddressMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.addressPoolIPOf0000IsNotAllowedMsg" ); if(s != null) addressPoolIPOf0000IsNotAllowedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBe0or127Msg" ); if(s != null) firstOctetOfTheIPCannotBe0or127Msg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.firstOctetOfTheIPCannotBeOver223Msg" ); if(s != null) firstOctetOfTheIPCannotBeOver223Msg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg" ); if(s != null) toUseIPAddressesSystemPrimaryNetworkAsTheAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg" ); if(s != null) toUseIPAddressesSystemTrustedOrOptionalInterfaceAsTheAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg" ); if(s != null) toUseIPAddressesSystemTrustedOrOptionalOrCustomInterfaceAsTheAddressPoolMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.overlapsWithIPSecGroupMsg" ); if(s != null) overlapsWithIPSecGroupMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.overlapsWithPPTPGroupMsg" ); if(s != null) overlapsWithPPTPGroupMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.portNumMsg" ); if(s != null) portNumMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.listeningPortConfiguredForSSLVPNIsAReservedPortMsg" ); if(s != null) listeningPortConfiguredForSSLVPNIsAReservedPortMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.configPortNumMsg" ); if(s != null) configPortNumMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.configPortConfiguredForSSLVPNIsAReservedPortMsg" ); if(s != null) configPortConfiguredForSSLVPNIsAReservedPortMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg" ); if(s != null) primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseMakeSureConflictingPoliciesMsg" ); if(s != null) pleaseMakeSureConflictingPoliciesMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.keepAliveIntervalStatusMsg" ); if(s != null) keepAliveIntervalStatusMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.keepAliveTimeoutStatusMsg" ); if(s != null) keepAliveTimeoutStatusMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg" ); if(s != null) keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.pleaseEnterAValidDomainNameMsg" ); if(s != null) pleaseEnterAValidDomainNameMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.invalidDNSServerIP" ); if(s != null) invalidDNSServerIP = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.invalidWINSServerIP" ); if(s != null) invalidWINSServerIP = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUsersMsg.1" ); if(s != null) yourFireboxAllowsUsersMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.yourFireboxAllowsUserMsg" ); if(s != null) yourFireboxAllowsUserMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.selBridgeToInterfaceMsg" ); if(s != null) selBridgeToInterfaceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.sameSubnetOfInterfaceMsg" ); if(s != null) sameSubnetOfInterfaceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.samePrimaryIpMsg" ); if(s != null) samePrimaryIpMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.removeUsrGroupConfirmationMsg" ); if(s != null) removeUsrGroupConfirmationMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.resetUsersGroupsWithFireboxDBMsg" ); if(s != null) resetUsersGroupsWithFireboxDBMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.enterAtLeastOneUserOrGroupMsg" ); if(s != null) enterAtLeastOneUserOrGroupMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.selAtLeastOneAuthServerMsg" ); if(s != null) selAtLeastOneAuthServerMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.selAtLeastOneAuthServerExceptSamlMsg" ); if(s != null) selAtLeastOneAuthServerExceptSamlMsg = s;
         s = LocalizeUtils.getResStr( res, "msg.fireboxAddrsNotMatchedMsg" ); if(s != null) fireboxAddrsNotMatchedMsg = s;
         s = LocalizeUtils.getResStr( res, "msg.poolOverlapFireClusterIPAddrMsg" ); if(s != null) poolOverlapFireClusterIPAddrMsg = s;
         s = LocalizeUtils.getResStr( res, "msg.overlapsWithMobileVPNWithL2TPMsg" ); if(s != null) overlapsWithMobileVPNWithL2TPMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.mobileVPNWithConfiguredByServerMsg" ); if(s != null) mobileVPNWithConfiguredByServerMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.fireboxDBSharedByServerMsg" ); if(s != null) fireboxDBSharedByServerMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.mgmtTunnelEnabledLbl.3" ); if(s != null) mgmtTunnelEnabledLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.bovpnTLSServerModeEnabledLbl.1" ); if(s != null) bovpnTLSServerModeEnabledLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.allowResourcesName" ); if(s != null) allowResourcesName = s;

         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.encryptionName" ); if(s != null) encryptionName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authenticationName" ); if(s != null) authenticationName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.keepAliveIntervalName" ); if(s != null) keepAliveIntervalName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.keepAliveTimeoutName" ); if(s != null) keepAliveTimeoutName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.renegDataChannelName" ); if(s != null) renegDataChannelName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.domainNameName" ); if(s != null) domainNameName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.dnsServersName" ); if(s != null) dnsServersName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.winsServersName" ); if(s != null) winsServersName = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.noBridgeInterfaceMsg" ); if(s != null) noBridgeInterfaceMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.msg.overlapsWithBridgeInterfaceMsg" ); if(s != null) overlapsWithBridgeInterfaceMsg = s;

         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.clientsLbl" ); if(s != null) clientsLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.enterDnsFieldsForClientToGetDnswinsInfoLbl" ); if(s != null) enterDnsFieldsForClientToGetDnswinsInfoLbl = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.restoreDefaultsLimitedMsg" ); if(s != null) restoreDefaultsLimitedMsg = s;
         s = LocalizeUtils.getResStr( res, "ui.gcmNote" ); if(s != null) gcmNote = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.configPortChangedMsg" ); if(s != null) configPortChangedMsg = s;
         s = LocalizeUtils.getResStr( res, "SslVpnConfigMainPane.ui.authServersChangedMsg" ); if(s != null) authServersChangedMsg = s;
      } catch(Throwable x) {
         x.printStackTrace();
         logger.error(x.getMessage(), x);
      }
   }

	/**
	 * True when the object lists any management networks; a null object gives false.
	 */
	private boolean isConfiguredByServer()
	{
		if (clonedObj!=null && clonedObj.getMgmtNetworks().length > 0)
			return true;
		
		return false;
	}

	
    /**
     * With a management tunnel, compares the form with clonedObj, which syncValues has not yet
     * touched, and lists each changed setting. A yes answer is needed to go on; without a tunnel
     * it returns true.
     */
    private boolean checkSSLServerContentState() {
    	if (!isConfiguredByServer())
    		return true; 
    	
    	ArrayList<String> modifiedList = new ArrayList<String>();
    	
    	//check for allowResources data
    	boolean bMaybeChanged = false;
        // The resources count as changed when force-all or the route choice differs, or when the
        // listed networks differ from the stored local routes in count or order.
        if (ckbForceAllTraffic.isSelected() != clonedObj.getRedirectGateway())
        	bMaybeChanged = true;
        else {
            if ( rdbFireboxDefaultRoutes.isSelected() != clonedObj.getUseFireboxRoutes())
            	bMaybeChanged = true;
            else if ( rdbSpecifyResources.isSelected() == clonedObj.getUseFireboxRoutes()) {
            	bMaybeChanged = true;
            } else if (!ckbForceAllTraffic.isSelected() && cbxNetwMode.getSelectedIndex() == 0 && !rdbFireboxDefaultRoutes.isSelected()) {
            	// compare the listed resources with the configured local routes
            	ArrayList<WFSAddr> newRowList = new ArrayList<WFSAddr>();
            	
                // The list is compared by position, so reordering the same networks counts as a
                // change.
                for (Enumeration<?> e = ((DefaultListModel) (lstResources.getModel())).elements(); e.hasMoreElements();) {
                	WFSAddr addr = (WFSAddr) e.nextElement();
                	newRowList.add(addr);
                }
            	
            	WFSAddr addrs[] = newRowList.toArray(new WFSAddr[0]);
            	WFSAddr lr[] = clonedObj.getLocalRoutes();
            	
            	if (addrs.length != lr.length){
            		bMaybeChanged = true;
            	} else {
                	for (int index = 0; index < addrs.length; index++){
                		if (!addrs[index].equals(lr[index])){
                			bMaybeChanged = true;
                			break;
                		}
                	}
            	}
	        } 
        }
        if (bMaybeChanged ){
        	modifiedList.add(allowResourcesName);
        }
        
        // Hash and cipher compare by combo index, so a stored value absent from the list compares
        // as its fallback index.
        if (authToIndex(clonedObj.getHash()) != cbxAuth.getSelectedIndex())
        	modifiedList.add(authenticationName);
        
        if (encryptToIndex(clonedObj.getCipher()) != cbxEncryt.getSelectedIndex())
        	modifiedList.add(encryptionName);

        if (((Integer)spnKeepAliveItvl.getValue()).intValue() != clonedObj.getKeepAliveItvl())
        	modifiedList.add(keepAliveIntervalName);

        if (((Integer)spnKeepAliveTimeout.getValue()).intValue() != clonedObj.getKeepAliveTimeout())
        	modifiedList.add(keepAliveTimeoutName);

        // Minutes are turned into seconds before comparing; 480 matches a stored 28800.
        if (((Integer) spnRenegDataChannelItvl.getValue()).intValue() * 60 != clonedObj.getRenegDataChannelItvl())
        	modifiedList.add(renegDataChannelName);


        boolean bDNSIsModified = false;
        boolean bWINSIsModified = false;

        boolean bOSCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(propManager);        // check OS version
        // The 12.0-plus pane or the old field supplies the domain, compared with the stored domain
        // as exact text.
        String domainName = bOSCompat_12_0_plus ? pnlDnsWINS.getDomainName() : txtDomainName.getText().trim();
        if (!domainName.equals(clonedObj.getDnsDomain()))
        	modifiedList.add(domainNameName);

        // DNS servers
        String[] dl = clonedObj.getDnsList();
        // Empty fields give null text. With no stored servers, any filled field is a change; with
        // one, the first field must match it and the second be empty; with two, both must match in
        // order.
        String dns1 = bOSCompat_12_0_plus ? pnlDnsWINS.getDns1().getText() : txtDns1.getText();
        String dns2 = bOSCompat_12_0_plus ? pnlDnsWINS.getDns2().getText() : txtDns2.getText();
        if (dl.length == 0)
        	bDNSIsModified = dns1 == null && dns2 == null ? false : true;
        else if (dl.length == 1) {
        	if (dns1 == null)
        		bDNSIsModified = true;
        	else if (!dns1.equals(dl[0]))
        		bDNSIsModified = true;
        	else if (dns2 != null)
        		bDNSIsModified = true;
        } else if (dl.length == 2) {
        	if (dns1 == null || dns2 == null)
        		bDNSIsModified = true;
        	else if (!(dns1.equals(dl[0]) && dns2.equals(dl[1])))
        		bDNSIsModified = true;
        }
        if (bDNSIsModified)
        	modifiedList.add(dnsServersName);

        // WINS servers
        dl = clonedObj.getWinsList();
        // WINS follows the same rules as DNS, using the stored WINS list.
        String wins1 = bOSCompat_12_0_plus ? pnlDnsWINS.getWins1().getText() : txtWins1.getText();
        String wins2 = bOSCompat_12_0_plus ? pnlDnsWINS.getWins2().getText() : txtWins2.getText();
        if (dl.length == 0)
        	bWINSIsModified = wins1 == null && wins2 == null ? false : true;
        else if (dl.length == 1) {
        	if (wins1 == null)
        		bWINSIsModified = true;
        	else if (!wins1.equals(dl[0]))
        		bWINSIsModified = true;
        	else if (wins2 != null)
        		bWINSIsModified = true;
        } else if (dl.length == 2) {
        	if (wins1 == null || wins2 == null)
        		bWINSIsModified = true;
        	else if (!(wins1.equals(dl[0]) && wins2.equals(dl[1])))
        		bWINSIsModified = true;
        }
        if (bWINSIsModified)
        	modifiedList.add(winsServersName);

        // Changed names are joined with newlines into {0}. Answering anything but yes cancels the
        // save.
        if (modifiedList.size() > 0 ){
        	StringBuffer sbBuffer = new StringBuffer();
        	for (Iterator<String> it = modifiedList.iterator(); it.hasNext();){
        		sbBuffer.append( (String) it.next());
        		sbBuffer.append("\n");	  //$NON-NLS-1$
        	}
        	Object[] args = new Object[]{sbBuffer.toString()};
        	if (UtilDialog.confirm_yes_no(SslVpnConfigMainPane.this, 
        			                     MessageFormat.format(mobileVPNWithConfiguredByServerMsg, args),
        			                     ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION){
        		return false;
        	}
        }
        return true;
	}

    
    /**
     * Decides whether saving should show the SAML reminder and prepares the panel's flag and port.
     * It compares whether SAML was chosen before and is chosen now, and for an active pane also
     * whether the data port changed.
     */
    private boolean shouldDisplaySamlReminder() {
	
		// Without an enabled SAML domain there is nothing to remind about.
		if (!samlEnabled)
			return false;
		
		boolean bSamlOrBookmarkEnabled = false;
		boolean bSamlEnabled = false;
		
		Iterator<String> it;
		
		// Checks whether SAML was among the originally chosen servers.
		for (it = orgAuthDomainList.iterator(); it.hasNext(); ) {
			String curOrgAuthDomain = (String) it.next();
			if (curOrgAuthDomain.equals(samlAuthDomainName)) {
				bSamlOrBookmarkEnabled = true;
				break;
			}
		}
		
		// authDomainList here is the list syncValues just built, since ok() calls this after
		// syncValues.
		for (it = authDomainList.iterator(); it.hasNext(); ) {
			String curAuthDomain = (String) it.next();
			if (curAuthDomain.equals(samlAuthDomainName)) {
				bSamlEnabled = true;
				break;
			}
		}
		
		// SAML neither before nor now means no reminder.
		if (!bSamlOrBookmarkEnabled && !bSamlEnabled) {
			return false;
		}

		int currPort = ((Integer)spnPort.getValue()).intValue();
	
		// When SSL VPN is being turned off, the reminder depends on the clientless VPN. With it
		// enabled, a change in SAML choice shows the reminder; without it, having had SAML shows
		// the reminder on port 4100.
		if (!ckbActivate.isSelected()) {
			ClientlessVpnObj clientlessObj = (ClientlessVpnObj)
					 propManager.getProp("clientless-vpn", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (clientlessObj!=null && clientlessObj.getEnabled()) {
				if (bSamlOrBookmarkEnabled != bSamlEnabled) {
					samlReminderPanel.setSamlEnabled(bSamlEnabled);
					if (bSamlEnabled)
						samlReminderPanel.setSamlPort(currPort);
					else
						samlReminderPanel.setSamlPort(SamlReminderPane.SAML_PORT_4100);
					return true;
				}					
			} else if (bSamlOrBookmarkEnabled) {
				samlReminderPanel.setSamlEnabled(false);
				samlReminderPanel.setSamlPort(SamlReminderPane.SAML_PORT_4100);
				return true;
			}
			return false;
		}
		
		// When active, the panel shows the current data port if SAML is chosen, or the fixed 4100
		// port otherwise.
		samlReminderPanel.setSamlEnabled(bSamlEnabled);
		
		if (bSamlEnabled)
			samlReminderPanel.setSamlPort(currPort);
		else
			samlReminderPanel.setSamlPort(SamlReminderPane.SAML_PORT_4100);
		
		// Reminds when the SAML choice changed or the data port differs from load. For example,
		// 443 changed to 444 with SAML kept still reminds.
		if (bSamlOrBookmarkEnabled != bSamlEnabled || sslVpnPortWhenInit != currPort) {
			return true;
		}
			
		return false;
    }

    
    
    /**
     * When TLS server mode or a management tunnel applies, disables the gateways, networking mode,
     * pool, protocol, ports, renegotiation, algorithms and keep-alive, which those features
     * control.
     */
    private void disableSslVpnAdvancedSettings() 
	{
		if (bovpnTLSServerEnabled || isConfiguredByServer())
		{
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
			lblTCP.setEnabled(false);
			lblConfigProtoPort.setEnabled(false);
			spnConfigPort.setEnabled(false);
			lblRenegDataChannel.setEnabled(false);
			lblRenegDataChannelItvl.setEnabled(false);
			spnRenegDataChannelItvl.setEnabled(false);
			lblRenegDataChannelItvlUnit.setEnabled(false);
			lblAuth.setEnabled(false);
			cbxAuth.setEnabled(false);
			lblEncryt.setEnabled(false);
			cbxEncryt.setEnabled(false);
			lblKeepAlive.setEnabled(false);
			lblKeepAliveItvl.setEnabled(false);
			spnKeepAliveItvl.setEnabled(false);
			lblKeepAliveItvlUnit.setEnabled(false);
			lblKeepAliveTimeout.setEnabled(false);
			spnKeepAliveTimeout.setEnabled(false);
			lblKeepAliveTimeoutUnit.setEnabled(false);
		}
	}

	/**
	 * Two-column model over authServerEntries: a tick column and a name column. The name column
	 * marks which row acts as default.
	 */
	private class MyAuthServersTableModel extends AbstractTableModel
	{
	    private String COLUMN_SELECT = selectColHeader;
	    private String COLUMN_AUTH_SERVER  = authServerColHeader;
	    
		private String[] columnNames =
		{
			COLUMN_SELECT, COLUMN_AUTH_SERVER
		};

		/**
		 * Preferred widths for the tick and name columns; setUpAuthServersTable also caps the tick
		 * column at 55.
		 */
		private int[] columnWidths =
		{
			55, 270
		};

		/**
		 *	Returns the column width of the column
		 */
		public int getColumnWidth(int col)
		{
			// Out-of-range columns get width 0 instead of throwing.
			if (col < 0)
				return 0;
			else if (col >= columnNames.length)
				return 0;
			else
				return columnWidths[col];
		}

                /**
                 *  Returns the name of the column at columnIndex.
                 */
		public String getColumnName(int columnIndex)
		{
			if (columnIndex < 0)
				return ""; //$NON-NLS-1$
			else if (columnIndex >= columnNames.length)
				return ""; //$NON-NLS-1$
			return columnNames[columnIndex];
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return authServerEntries.size();
		}

		/**
		 * Returns the tick for column 0 and a display name for column 1. Rows past the end give
		 * null.
		 */
		synchronized public Object getValueAt(int row, int col)
		{
			if (row >= authServerEntries.size()){
				return null;
			}
			
			AuthServerEntry authServerEntry = (AuthServerEntry) authServerEntries.get(row);
			if (col == 0)
				return authServerEntry.isSel();
			
			if (col == 1) {
				// The SAML server is never labelled default, even on row 0.
				if (authServerEntry.getAuthServer().equals(samlAuthDomainName)) {
					return authServerEntry.getAuthServer();
				} else if (row==0) {
					// Row 0 is labelled default unless it is the SAML server.
					return authServerEntry.getAuthServer() + "  (" + defaultTxt + ")";
				} else if (row==1) {
					// When row 0 is the SAML server, row 1 is labelled default instead.
					AuthServerEntry samlAuthServerEntry = (AuthServerEntry) authServerEntries.get(0);
					if (samlAuthServerEntry.getAuthServer().equals(samlAuthDomainName)) {
						return authServerEntry.getAuthServer() + "  (" + defaultTxt + ")";
					}
				} 
				
				return authServerEntry.getAuthServer();
			} 
			
			return null;
		}

		/**
		 * Only the tick column can be written; the mouse handler is the one caller.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			AuthServerEntry authServerEntry = (AuthServerEntry) authServerEntries.get(row);

			if (authServerEntry == null)
				return;

			if (col == 0)
			{
				authServerEntry.setSel((Boolean) value);
				fireTableCellUpdated(row, col);
			}
		}

		/**
		 * The class is taken from row 0's value, so column 0 reports Boolean and gets a checkbox
		 * renderer.
		 */
		public Class getColumnClass(int columnIndex)
		{
			return getValueAt(0, columnIndex).getClass();
		}

		/**
		 * Normal editing is off; ticks change through the mouse handler.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}

	
    
    /**
     * A name, a type and a server for the users table. Equality uses all three fields, while
     * compareTo orders by name alone.
     */
    public static class TableEntry implements Comparable
    {
        private  String name = ""; //$NON-NLS-1$
        private int type = 2; // type 1: user , 2: group
        private String authServer = ""; //$NON-NLS-1$
                
        /**
     	 * @param nm
     	 * @param typ
     	 * @param authSrv
     	 */
        public TableEntry(String nm, int typ, String authSrv)
        {
			super();
			setName(nm);
			setType(typ);
			setAuthServer ( authSrv );
        }
        
	    /**
	     * Orders by name only, so entries differing only by type or server compare as equal.
	     */
	    public int compareTo(Object obj)
	    {
	        return getName().compareTo(((TableEntry) obj).getName());
	    }
	    
        public boolean equals(Object obj)
        {
			if (!(obj instanceof TableEntry))
				return false;
			else
				return getName().equals(((TableEntry) obj).getName())
				&& getType() == ((TableEntry) obj).getType()
				&& getAuthServer().equals(((TableEntry) obj).getAuthServer());
        }
        
        /**
         * @return Returns the name.
         */
        public String getName()
        {
            return name;
        }
        
        /**
         * @param nm The name to set.
         */
        public void setName(String nm)
        {
        	// A null name becomes empty, so compareTo and equals cannot throw.
        	if (nm == null)
        		nm = "";
            this.name = nm;
        }
        
        /**
         * @return Returns the type.
         */
        public int getType()
        {
            return type;
        }
        
        /**
         * @param t The type to set.
         */
        public void setType(int t)
        {
            this.type = t;
        }
        
     	/**
         * @return Returns the authServer.
         */
        public String getAuthServer()
        {
            return authServer;
        }
            
     	/**
         * @param s The authServer to set.
         */
        public void setAuthServer(String s)
        {
        	if (s == null)
        		s = "";
            this.authServer = s;
        }

        /**
         * Type 1 shows the user caption and every other type shows the group caption.
         */
        public String getDisplayType()
        {
        	if (type == 1)
        		return userTxt;
        	else
        		return groupTxt;
        }
        
        /**
         * An empty server shows as "Any".
         */
        public String getDisplayAuthServer()
        {
        	if (authServer==null || authServer.equals(""))
        		return anyTxt;
        	else
        		return authServer;
        }
        
    }

	

    /**
     * Read-only three-column model over usersGroups, showing name, type caption and server
     * caption.
     */
    private class TableModel extends PoliciesTable.PoliciesTableModel
    {
        private String COLUMN_NAME = nameColHeader;
        private String COLUMN_TYPE = typeColHeader;
        private String COLUMN_AUTH_SERVER  = authServerColHeader;
        
        private String[] columnNames =
        {
        	COLUMN_NAME, COLUMN_TYPE, COLUMN_AUTH_SERVER
        };
		/**
		 * Preferred widths for the name, type and server columns.
		 */
		private int[] columnWidths =
		{
			70, 25, 100
		};

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        
     	/**
     	 * Edits are ignored, matching isCellEditable.
     	 */
     	public void setValueAt(Object aValue, int row, int column)
    	{}
         
		public int getColumnWidth(int col)
		{
			if (col < 0)
				return 0;
			else if (col >= columnNames.length)
				return 0;
			else
				return columnWidths[col];
		}
        
        /**
         *  Returns the name of the column at columnIndex.
         */
        public String getColumnName(int columnIndex)
        {
            if (columnIndex < 0)
                return ""; //$NON-NLS-1$
            else if (columnIndex >= columnNames.length)
                return ""; //$NON-NLS-1$
            return columnNames[columnIndex];
        }
        
        public int getRowCount()
        {
            return usersGroups.size();
        }
        
        /**
         * Rows past the end give null; columns 1 and 2 return display captions.
         */
        synchronized public Object getValueAt(int row, int col)
        {
            if (row >= usersGroups.size())
                return null;        
            
            TableEntry usersGrp = (TableEntry) usersGroups.get(row);
            if (col == 0)
                return usersGrp.getName();
            
            if (col == 1){
            	return usersGrp.getDisplayType();                
            }
            
            if (col == 2)
            	return usersGrp.getDisplayAuthServer();
            
            return null;
        }
             
    	/**
    	 * Sorts the backing list in place, so row indexes change after a sort.
    	 */
    	public void doColumnSort(int col, boolean asc)
    	{
    		Collections.sort(usersGroups, new ColumnComparator(col, asc));
    	}

    }

	
    /**
     * Compares two entries by the text of the chosen column, reversed for descending order.
     * Anything other than two TableEntry objects or a known column compares as equal.
     */
    class ColumnComparator implements Comparator 
    {
        private int sortCol;
        private boolean sortAsc;
        
    	public ColumnComparator(int col, boolean asc)
    	{
    		sortCol = col;
    		sortAsc = asc;
    	}
    	
        @SuppressWarnings("unchecked") //$NON-NLS-1$
        public int compare(Object arg0, Object arg1)
        {
            // Mixed or foreign objects compare as equal, leaving their order as it was.
            if (!(arg0 instanceof TableEntry) || !(arg1 instanceof TableEntry))
                return 0;
            
            TableEntry o1 = (TableEntry) arg0;
            TableEntry o2 = (TableEntry) arg1;
            
            
            if (sortCol == 0)
            {
                String m1 = o1.getName();
                if (m1 == null)
                    m1 = ""; //$NON-NLS-1$
                String m2 = o2.getName();
                if (m2 == null)
                    m2 = ""; //$NON-NLS-1$
                int i = m1.compareTo(m2);
                 
                // Descending order negates the result; names a and b give a negative value
                // ascending and a positive one descending.
                return sortAsc ? i : -i;
            }
            else if (sortCol == 1)
            {
                String m1 = o1.getDisplayType();
                if (m1 == null)
                    m1 = ""; //$NON-NLS-1$
                String m2 = o2.getDisplayType();
                if (m2 == null)
                    m2 = ""; //$NON-NLS-1$
                int i = m1.compareTo(m2);
                
                return sortAsc ? i : -i;
            }
            else if (sortCol == 2)
            {
                String m1 = o1.getDisplayAuthServer();
                if (m1 == null)
                    m1 = ""; //$NON-NLS-1$
                String m2 = o2.getDisplayAuthServer();
                if (m2 == null)
                    m2 = ""; //$NON-NLS-1$
                int i = m1.compareTo(m2);
                
                return sortAsc ? i : -i;
            }
                        
            // An unknown column leaves the order unchanged.
            return 0;
        }
    }
}
