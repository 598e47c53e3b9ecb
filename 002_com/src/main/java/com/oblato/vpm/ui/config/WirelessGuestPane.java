/*
 * Edits one wireless guest interface in a three-tab Swing pane: network addressing and DHCP,
 * wireless security, and MAC access control. It works on a clone of the interface's WirelessIfObj,
 * which ok() copies back with copyContentTo. The constructor runs five steps in a fixed order:
 * initData loads the clone and the certificate lists, uiComponents builds the layout, initialize
 * fills the combo models and attaches listeners, populateValues copies the clone into the widgets,
 * and initializeState applies bridge mode and the enable states. Apart from the DHCP reservations
 * button, each listener reruns guiComponentsState, which picks the key card and the enable flags
 * from the current selections, and then reports getContentState through fireContentStatus. ok()
 * runs validateValues, then syncValues writes the widgets into the clone; all label and message
 * texts are static fields given defaults and then replaced from a resource bundle when the class
 * loads.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.DHCPserverObj.AddressPoolObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.LeaseTimeComboBox;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Result codes come from ok(): 0 after validation and the write-back succeed, 1 when validation
 * fails or anything throws. fireContentStatus and getContentState are inherited from
 * AbstractPropPane; this class calls them after each state refresh but does not define them.
 */
public class WirelessGuestPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(WirelessGuestPane.class);

	public static final String FONT_DEFAULT = "";
	public static final String FONT_ARIAL = "Arial";
	public static final String FONT_COMIC_SANS_MS = "Comic Sans MS";
	public static final String FONT_COURIER_NEW = "Courier New";
	public static final String FONT_GEORGIA = "Georgia";
	public static final String FONT_LUCINDA_CONSOLE = "Lucida Console";
	public static final String FONT_MICROSOFT_SANS_SERIF = "Microsoft Sans Serif";
	public static final String FONT_TAHOMA = "Tahoma";
	public static final String FONT_TIMES_NEW_ROMAN = "Times New Roman";
	public static final String FONT_TREBUCHET_MS = "Trebuchet MS";
	public static final String FONT_VERDANA = "Verdana";
	public static final String FONT_SIZE_MEDIUM = "medium";
	public static final String FONT_SIZE_XX_SMALL = "xx-small";
	public static final String FONT_SIZE_X_SMALL = "x-small";
	public static final String FONT_SIZE_SMALL = "small";
	public static final String FONT_SIZE_LARGE = "large";
	public static final String FONT_SIZE_X_LARGE = "x-large";
	public static final String FONT_SIZE_XX_LARGE = "xx-large";

	/**
	 * Bundle base name handed to WgResourceBundleLoader by the static initializer. The keys read
	 * from it in initLocalization come in two families, one prefixed WirelessGuestPane and one
	 * prefixed wireless.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null until the static initializer loads it; every lookup in initLocalization goes
	 * through this one bundle.
	 */
	static ResourceBundle res = null;

	/**
	 * Pane size defaults, reset by resourceDefaults and overridable by the rootPane.width and
	 * rootPane.height bundle keys. The constructor requests the width and the height plus 150, so
	 * 550 by 615 with the defaults.
	 */
	static private int rootPaneWidth = 550;
	static private int rootPaneHeight = 465;

	/**
	 * Each text field from here down starts with the literal shown, gets the same literal again
	 * from resourceDefaults, and is then replaced by a bundle entry when one exists. Instance
	 * fields such as lblTopDescr read these statics when a pane is constructed, so later changes
	 * to them do not relabel a pane that already exists.
	 */
	private static String topDescrLbl = "<html>The Wireless Guest network allows access "
			+ "only to the External network. " + "Access to the Trusted and Optional networks is not permitted.</html>";

	private static String networkTabLbl = "Network";

	private static String wirelessTabLbl = "Wireless";

	private static String macTabLbl = "MAC Access Control";

	private static String enableWirelessGuestLbl = "Enable Wireless Guest Network";

	private static String ipLbl = "IP address:";

	private static String maskLbl = "Subnet mask:";

	private static String enableDHCPServerLbl = "Enable DHCP server on Wireless Guest Network";

	private static String firstAddrDHCPServerLbl = "First address for DHCP server:";

	private static String lastAddrDHCPServerLbl = "Last address for DHCP server:";

	private static String dhcpReservBtn = "DHCP Reservations...";

	private static String dhcpLeaseLbl = "DHCP lease duration:";

	private static String winsServAddrLbl = "WINS server address:";

	private static String dnsServAddrLbl = "DNS server address:";

	private static String secondaryDnsServAddrLbl = "Secondary DNS server address:";

	private static String dnsDomainNameLbl = "Domain name:";

	private static String ssidBrodacastLbl = "Broadcast SSID";

	private static String logAuthLbl = "Log authentication events";

	private static String prohibitClientToClientLbl = "Prohibit client to client wireless network traffic";

	private static String ssidLbl = "Network name (SSID):";

	private static String thresholdLbl = "Fragmentation threshold:";

	private static String thresholdUnitLbl = "bytes";

	private static String rtsThresholdLbl = "RTS threshold:";

	private static String rtsThresholdUnitLbl = "bytes";

	private static String authLbl = "Encryption / Authentication:";

	private static String authTypeOpenSystemLbl = "Open System";

	private static String authTypeSharedKeyLbl = "Shared Key";

	private static String authTypeWpaLbl = "WPA only (PSK)";

	private static String authTypeWpaWpa2Lbl = "WPA/WPA2 (PSK)";

	private static String authTypeWpa2Lbl = "WPA2 only (PSK)";

	private static String authTypeWpaEnterpriseLbl = "WPA Enterprise";

	private static String authTypeWpa2EnterpriseLbl = "WPA2 Enterprise";

	private static String authTypeWpaWpa2EnterpriseLbl = "WPA/WPA2 Enterprise";

	private static String encryptionLbl = "Encryption algorithm:";

	/**
	 * Encryption labels double as the values compared in syncValues, guiComponentsState and
	 * validateValues. The mapping to stored codes therefore works on whatever text the bundle
	 * supplies, as long as the labels stay distinct from one another.
	 */
	private static String encTypeNoLbl = "Disabled";

	private static String encTypeWeb64HexLbl = "WEP 64-bit Hexadecimal";

	private static String encTypeWeb40AsciiLbl = "WEP 40-bit ASCII";

	private static String encTypeWeb128HexLbl = "WEP 128-bit Hexadecimal";

	private static String encTypeWeb128AsciiLbl = "WEP 128-bit ASCII";

	private static String encTypeTkipLbl = "TKIP";

	private static String encTypeAesLbl = "AES";

	private static String encTypeTkipOrAesLbl = "TKIP or AES";

	private static String passphraseLbl = "Passphrase:";

	private static String key1Lbl = "Key #1:";

	private static String key2Lbl = "Key #2:";

	private static String key3Lbl = "Key #3:";

	private static String key4Lbl = "Key #4:";

	private static String keyIndexLbl = "Key index:";

	private static String authServerLbl = "Authentication server:";

	private static String eapAuthTimeoutLbl = "EAP authentication timeout:";

	private static String eapAuthTimeoutUnitLbl = "seconds";

	private static String eapProtocolLbl = "EAP protocol:";

	private static String selCertLbl = "Select certificate:";

	private static String defaultCertSignedByFireboxLbl = "Default certificate signed by Firebox";

	private static String thirdPartyCertsLbl = "Third party certificates";

	private static String certificateLbl = "Certificate:";

	private static String caCertificateLbl = "CA Certificate:";

	private static String validateClientCertLbl = "Validate client certificate";

	private static String eapTunnelProtocolLbl = "EAP tunnel protocol:";

	/**
	 * EAP protocol and tunnel labels are likewise compared as strings when loading, refreshing and
	 * saving. A localized text is matched against itself, so the stored codes do not depend on the
	 * wording.
	 */
	private static String eapProtoEAP_PEAP = "EAP-PEAP";

	private static String eapProtoEAP_TTLS = "EAP-TTLS";

	private static String eapProtoEAP_TLS = "EAP-TLS";

	private static String eapTunnelProtoAuto = "Auto";

	private static String eapTunnelProtoMSCHAPv2 = "MSCHAPv2";

	private static String eapTunnelProtoMSCHAP = "MSCHAP";

	private static String eapTunnelProtoCHAP = "CHAP";

	private static String eapTunnelProtoPAP = "PAP";

	private static String eapTunnelProtoMD5 = "MD5";

	/**
	 * MessageFormat pattern for certificate combo entries, with {0} the certificate id and {1} its
	 * name. Id 7 named web gives "ID: 7 (web)", and an id of 1234 is formatted with grouping as
	 * "1,234".
	 */
	private static String listEntryLbl = "ID: {0} ({1})";

	private static String emptyIpMsg = "Please enter the IP address.";

	private static String invalidIpMsg = "Invalid IP address.";

	private static String emptySubnetMaskMsg = "Please enter the subnet mask.";

	private static String invalidSubnetMaskMsg = "Invalid subnet mask.";

	/**
	 * {0} receives the IP text and {1} the mask text when validateValues finds that the address is
	 * a network address.
	 */
	private static String isANetworkIPMsg = "{0} is a network IP for subnet mask {1}. Please enter a Host IP.";

	private static String emptyFirstAddrDHCPServerMsg = "Please enter the first address for DHCP server.";

	private static String emptyLastAddrDHCPServerMsg = "Please enter the last address for DHCP server.";

	private static String invalidDhcpScopeNotSameSubnetMsg = "The starting and ending IP addresses must "
			+ "be on the same subnet of the Wireless Guest primary IP address.";

	private static String invalidStartAddrDHCPServerMsg = "The starting IP address must not be bigger than the ending IP.";

	private static String dhcpOverlapAddrRangeMsg = "DHCP address range must not include the Wireless Guest primary IP address.";

	private static String emptySsidMsg = "Please enter the SSID.";

	private static String maxLenSsidMsg = "SSID cannot exceed {0} characters.";

	private static String usedSsidMsg = "SSID {0} is already used.";

	/**
	 * Doubled single quotes are MessageFormat's escape for one literal quote. The shown message
	 * therefore starts with the quoted threshold name, followed by the reason text from the
	 * spinner.
	 */
	private static String thresholdInvalidValueMsg = "''Fragmentation Threshold'' {0}";

	private static String rtsThresholdInvalidValueMsg = "''RTS Threshold'' {0}";

	private static String selEncryptionMsg = "Please select the encryption.";

	private static String emptyPassphraseMsg = "Please enter the passphrase.";

	private static String keyIndexInvalidValueMsg = "''KeyIndex'' {0}";

	/**
	 * {0} is the key number string, "1" to "4", taken from the table in validateValues.
	 */
	private static String emptyKeyValMsg = "Please enter the key #{0}.";

	private static String passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";

	private static String keyMustBeLengthMsg = "Key {0} must contain {1} characters.";

	private static String useHexStringMsg = "Please use Hexidecimal digits as the key.";

	private static String macAclEmptyMsg = "Please enter at least one MAC address to the Access Control list.";

	/**
	 * {0} is the selected authentication server name, and the \n puts the question on a second
	 * line.
	 */
	private static String authServerisNotConfiguredMsg = "The {0} has not been configured.\nDo you want to configure it?";

	private static String fireboxUserNotConfiguredMsg = "There is no Firebox-DB user configured."
			+ " Do you want to configure them?";

	private static String selectThirdPartyCertificateMsg = "You must select a third party certificate.";

	private static String selectCACertificateMsg = "You must select a CA certificate.";

	static {

		// Defaults are assigned first so that every text has a value even if loading the bundle or
		// reading a key throws. A failure is logged and leaves whatever was assigned up to that
		// point.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

	}

	/**
	 * Combo box item for a server certificate. toString supplies the displayed label, and equals
	 * compares certificate ids, which JComboBox.setSelectedItem uses to match the stored
	 * certificate in populateValues.
	 */
	public static class ListEntry {
		private CertificateObj userObj;

		private String label = "";

		public ListEntry(CertificateObj obj) {
			userObj = obj;
			// The id is boxed so that MessageFormat formats it as a number in the label.
			Object[] arrayOfObject = { new Integer(obj.getCertId()), obj.getCertName() };
			label = MessageFormat.format(listEntryLbl, arrayOfObject);
		}

		public String toString() {
			return label;
		}

		public CertificateObj getUserObj() {
			return userObj;
		}

		public boolean equals(Object entryObj) {
			CertificateObj localObj = ((ListEntry) entryObj).getUserObj();
			return getUserObj().getCertId() == localObj.getCertId();
		}
	}

	/**
	 * Certificates flagged for web server use, wrapped once in initData. populateValues builds
	 * cbxCert from this list in the same order and searches it by certificate id.
	 */
	private ArrayList<ListEntry> thirdParyCerts = new ArrayList<ListEntry>();

	/**
	 * Combo box item for a CA certificate. Its label is the subject, falling back to the
	 * alternative name when the subject is null or empty, and to an empty string when both are
	 * missing, so toString never returns null.
	 */
	public static class ListEntryCACert {
		private CACertificateObj userObj;

		private String label = "";

		public ListEntryCACert(CACertificateObj obj) {
			userObj = obj;
			label = obj.getSubject();
			if (label == null || label.isEmpty())
				label = obj.getAltName();
			if (label == null) {
				label = "";
			}
		}

		public String toString() {
			return label;
		}

		public CACertificateObj getUserObj() {
			return userObj;
		}

		public boolean equals(Object entryObj) {
			CACertificateObj localObj = ((ListEntryCACert) entryObj).getUserObj();
			return getUserObj().getName() == localObj.getName();
		}
	}

	/**
	 * Every CA certificate from the property manager, unfiltered. populateValues fills cbxCACert
	 * from it and matches the stored CA by name.
	 */
	private ArrayList<ListEntryCACert> caCerts = new ArrayList<ListEntryCACert>();

	private JLabel lblTopDescr = new JLabel(topDescrLbl);

	private JTabbedPane tbpCont = new JTabbedPane();

	private JPanel pnlNetwork = new JPanel();

	private JPanel pnlWireless = new JPanel();

	private JPanel pnlMAC = new JPanel();

	/**
	 * Source of the certificate, CA and account lists, the bridge-mode flag, the authentication
	 * server names and the hotspot check.
	 */
	private IPropertyManager propManager;

	/**
	 * The caller's interface; ok() writes to its wireless object via copyContentTo.
	 */
	private InterfaceObj wirelessGuestIntfObj;

	/**
	 * SSIDs that validateValues rejects as already in use, matched exactly with contains.
	 */
	private ArrayList<String> allAccPointSSIDs;

	/**
	 * Working copy built by initData. The widgets, the MAC pane and the DHCP reservations dialog
	 * all read or edit this copy.
	 */
	private WirelessIfObj clonedWirelessIfObj;

	private int wirelessMode;

	private SystemParamsObj systemParamsObj;

	/**
	 * Read from systemParamsObj in the constructor and written back to it by ok(); no widget here
	 * changes them.
	 */
	private int hotspotIdleTimeout;

	private int hotspotSessionTimeout;

	/**
	 * Built over the clone in uiComponents. validateValues asks it whether its list is enabled but
	 * empty, and syncValues calls its ok().
	 */
	private WirelessMacPane paneMac;

	private JCheckBox ckbEnable = new JCheckBox(enableWirelessGuestLbl);

	private JLabel lblIP = new JLabel(ipLbl);

	private IPTextField txtIP = new IPTextField();

	private JLabel lblMask = new JLabel(maskLbl);

	private IPTextField txtMask = new IPTextField();

	private JCheckBox ckbEnableDHCPServer = new JCheckBox(enableDHCPServerLbl);

	private JLabel lblFirstAddrDHCPServer = new JLabel(firstAddrDHCPServerLbl);

	private IPTextField txtFirstAddrDHCPServer = new IPTextField();

	private JLabel lblLastAddrDHCPServer = new JLabel(lastAddrDHCPServerLbl);

	private IPTextField txtLastAddrDHCPServer = new IPTextField();

	private JButton btnDHCPReserv = new JButton(dhcpReservBtn);

	private JLabel lblDhcpLease = new JLabel(dhcpLeaseLbl);

	private LeaseTimeComboBox cbxDhcpLease = new LeaseTimeComboBox();

	private JLabel lblWinsServAddr = new JLabel(winsServAddrLbl);

	private IPTextField txtWinsServAddr = new IPTextField();

	private JLabel lblDnsServAddr = new JLabel(dnsServAddrLbl);

	private IPTextField txtDnsServAddr = new IPTextField();

	private JLabel lblSecondaryDnsServAddr = new JLabel(secondaryDnsServAddrLbl);

	private IPTextField txtSecondaryDnsServAddr = new IPTextField();

	private JLabel lblDnsDomainName = new JLabel(dnsDomainNameLbl);

	private JTextField txtDnsDomainName = new JTextField();

	private JCheckBox ckbSsidBrodacast = new JCheckBox(ssidBrodacastLbl);

	private JCheckBox ckbLogAuth = new JCheckBox(logAuthLbl);

	private JCheckBox ckbPhohibitClientToClient = new JCheckBox(prohibitClientToClientLbl);

	private JLabel lblSSID = new JLabel(ssidLbl);

	private JTextField txtSSID = new JTextField();

	private JLabel lblThreshold = new JLabel(thresholdLbl);

	private IntSpinner spnThreshold = new IntSpinner(2346, 256, 2346, 1);

	private JLabel lblThresholdUnit = new JLabel(thresholdUnitLbl);

	private JLabel lblRtsThreshold = new JLabel(rtsThresholdLbl);

	private IntSpinner spnRtsThreshold = new IntSpinner(2346, 256, 2346, 1);

	private JLabel lblRtsThresholdUnit = new JLabel(rtsThresholdUnitLbl);

	private JLabel lblAuth = new JLabel(authLbl);

	private JComboBox cbxAuth = new JComboBox();

	private JLabel lblEncryption = new JLabel(encryptionLbl);

	private JComboBox cbxEncryption = new JComboBox();

	/**
	 * CardLayout holder for the four key panels. guiComponentsState shows one of them by name, and
	 * those names must match the ones used in uiComponents.
	 */
	private JPanel pnlKeyCardCont = new JPanel();

	private JPanel pnlKeyCardKeys = new JPanel();

	private JPanel pnlKeyCardPassphrase = new JPanel();

	/**
	 * Shown when the encryption selection is the disabled label, so no key inputs appear.
	 */
	private JPanel pnlKeyCardEmpty = new JPanel();

	private JPanel pnlKeyCardEnterprise = new JPanel();

	private JLabel lblPassphrase = new JLabel(passphraseLbl);

	private JTextField txtPassphrase = new JTextField();

	private JLabel lblKey1 = new JLabel(key1Lbl);

	private JTextField txtKey1 = new JTextField();

	private JLabel lblKey2 = new JLabel(key2Lbl);

	private JTextField txtKey2 = new JTextField();

	private JLabel lblKey3 = new JLabel(key3Lbl);

	private JTextField txtKey3 = new JTextField();

	private JLabel lblKey4 = new JLabel(key4Lbl);

	private JTextField txtKey4 = new JTextField();

	private JLabel lblKeyIndex = new JLabel(keyIndexLbl);

	private IntSpinner spnKeyIndex = new IntSpinner(1, 1, 4, 1);

	private JLabel lblAuthServer = new JLabel(authServerLbl);

	private JComboBox cbxAuthServer = new JComboBox();

	private JLabel lblEapAuthTimeout = new JLabel(eapAuthTimeoutLbl);

	private IntSpinner spnEapAuthTimeout = new IntSpinner(3600, 0, 2147483647, 1);

	private JLabel lblEapAuthTimeoutUnit = new JLabel(eapAuthTimeoutUnitLbl);

	private JLabel lblEapProtocol = new JLabel(eapProtocolLbl);

	private JComboBox cbxEapProtocol = new JComboBox();

	private JLabel lblSelCert = new JLabel(selCertLbl);

	private JRadioButton rdbDefaultCert = new JRadioButton(defaultCertSignedByFireboxLbl);

	private JRadioButton rdbThirdPartyCert = new JRadioButton(thirdPartyCertsLbl);

	private JLabel lblCert = new JLabel(certificateLbl);

	private JComboBox cbxCert = new JComboBox();

	private JLabel lblCACert = new JLabel(caCertificateLbl);

	private JComboBox cbxCACert = new JComboBox();

	private JCheckBox ckbValClientCert = new JCheckBox(validateClientCertLbl);

	private JLabel lblEapTunnelProtocol = new JLabel(eapTunnelProtocolLbl);

	private JComboBox cbxEapTunnelProtocol = new JComboBox();

	private boolean viewOnlyMode = false;

	/**
	 * Set from ConfigUtils.isBridgeMode in initData and applied once by handleBridgeMode.
	 */
	private boolean bridgeMode = false;

	/**
	 * The five init calls depend on their order. uiComponents needs the clone from initData for
	 * the MAC pane, populateValues needs the combo models and listeners from initialize, and
	 * initializeState must come last to override loaded values for bridge mode. Any exception is
	 * logged and swallowed, leaving a partly built pane.
	 */
	public WirelessGuestPane(IPropertyManager inPropManager, InterfaceObj inWirelessGuestIntfObj,
			ArrayList<String> inAllAccPointSSIDs, int intWirelessMode, SystemParamsObj inSystemParamsObj) {

		super();

		try {
			propManager = inPropManager;
			wirelessGuestIntfObj = inWirelessGuestIntfObj;
			allAccPointSSIDs = inAllAccPointSSIDs;
			wirelessMode = intWirelessMode;
			systemParamsObj = inSystemParamsObj;

			// Hotspot timeouts are held in fields so that ok() can hand them back to
			// systemParamsObj; a null systemParamsObj fails here, before initData runs.
			hotspotIdleTimeout = systemParamsObj.getHotspotUserIdleTimeout();
			hotspotSessionTimeout = systemParamsObj.getHotspotUserSessionTimeout();

			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();

			setPreferredSize(new Dimension(rootPaneWidth, (rootPaneHeight + 150)));

		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

	}

	/**
	 * Sets the network widgets and the EAP and certificate widgets to the given flag and turns
	 * tabs 1 and 2 on or off. It leaves ckbEnable, the SSID and the WEP and passphrase fields
	 * alone. The next guiComponentsState call, made by the selection listeners, recomputes the
	 * same flags from ckbEnable and replaces what was set here.
	 */
	public void setGUIEnabled(boolean bolIsEnabled) {

		viewOnlyMode = true;

		// Tab indices follow the add order in uiComponents: 0 is network, 1 wireless and 2 MAC, so
		// the network tab stays usable.
		tbpCont.setEnabledAt(1, bolIsEnabled);
		tbpCont.setEnabledAt(2, bolIsEnabled);

		lblIP.setEnabled(bolIsEnabled);
		txtIP.setEnabled(bolIsEnabled);
		lblMask.setEnabled(bolIsEnabled);
		txtMask.setEnabled(bolIsEnabled);
		ckbEnableDHCPServer.setEnabled(bolIsEnabled);
		lblFirstAddrDHCPServer.setEnabled(bolIsEnabled);
		txtFirstAddrDHCPServer.setEnabled(bolIsEnabled);
		lblLastAddrDHCPServer.setEnabled(bolIsEnabled);
		txtLastAddrDHCPServer.setEnabled(bolIsEnabled);
		btnDHCPReserv.setEnabled(bolIsEnabled);
		lblDhcpLease.setEnabled(bolIsEnabled);
		cbxDhcpLease.setEnabled(bolIsEnabled);
		lblWinsServAddr.setEnabled(bolIsEnabled);
		txtWinsServAddr.setEnabled(bolIsEnabled);
		lblDnsServAddr.setEnabled(bolIsEnabled);
		txtDnsServAddr.setEnabled(bolIsEnabled);
		lblSecondaryDnsServAddr.setEnabled(bolIsEnabled);
		txtSecondaryDnsServAddr.setEnabled(bolIsEnabled);
		lblDnsDomainName.setEnabled(bolIsEnabled);
		txtDnsDomainName.setEnabled(bolIsEnabled);

		lblAuthServer.setEnabled(bolIsEnabled);
		cbxAuthServer.setEnabled(bolIsEnabled);
		lblEapAuthTimeout.setEnabled(bolIsEnabled);
		spnEapAuthTimeout.setEnabled(bolIsEnabled);
		lblEapAuthTimeoutUnit.setEnabled(bolIsEnabled);
		lblEapProtocol.setEnabled(bolIsEnabled);
		cbxEapProtocol.setEnabled(bolIsEnabled);
		lblSelCert.setEnabled(bolIsEnabled);
		rdbDefaultCert.setEnabled(bolIsEnabled);
		rdbThirdPartyCert.setEnabled(bolIsEnabled);
		lblCert.setEnabled(bolIsEnabled);
		cbxCert.setEnabled(bolIsEnabled);
		lblCACert.setEnabled(bolIsEnabled);
		cbxCACert.setEnabled(bolIsEnabled);

		ckbValClientCert.setEnabled(bolIsEnabled);
		lblEapTunnelProtocol.setEnabled(bolIsEnabled);
		cbxEapTunnelProtocol.setEnabled(bolIsEnabled);

		// DHCP fields stay disabled while the DHCP box is unchecked, even when enabling; when
		// disabling they are already off from the calls above.
		if (bolIsEnabled && !ckbEnableDHCPServer.isSelected()) {
			lblFirstAddrDHCPServer.setEnabled(false);
			txtFirstAddrDHCPServer.setEnabled(false);
			lblLastAddrDHCPServer.setEnabled(false);
			txtLastAddrDHCPServer.setEnabled(false);
			btnDHCPReserv.setEnabled(false);
			lblDhcpLease.setEnabled(false);
			cbxDhcpLease.setEnabled(false);
			lblWinsServAddr.setEnabled(false);
			txtWinsServAddr.setEnabled(false);
			lblDnsServAddr.setEnabled(false);
			txtDnsServAddr.setEnabled(false);
			lblSecondaryDnsServAddr.setEnabled(false);
			txtSecondaryDnsServAddr.setEnabled(false);
			lblDnsDomainName.setEnabled(false);
			txtDnsDomainName.setEnabled(false);
		}

	}

	/**
	 * Clones the interface's wireless object, reads bridge mode and wraps the certificate lists.
	 * It must run before uiComponents and populateValues, which both use the clone and the lists.
	 */
	private void initData() {

		clonedWirelessIfObj = (WirelessIfObj) wirelessGuestIntfObj.getWirelessIfObj().clone();

		bridgeMode = ConfigUtils.isBridgeMode(propManager);

		// Only certificates marked for web server use are offered as third-party certificates. A
		// null list leaves thirdParyCerts empty, and cbxCert later empty as well.
		CertificateObj[] arrayOfCertificateObj = (CertificateObj[]) propManager.getPropList("cert");
		if (arrayOfCertificateObj != null) {
			for (CertificateObj obj : arrayOfCertificateObj) {
				if (obj.isForWebServer()) {
					thirdParyCerts.add(new ListEntry(obj));
				}
			}

		}

		// A null CA list leaves caCerts empty, so the CA combo has no entries, which
		// validateValues reports when a CA is required.
		CACertificateObj[] arrayOfCACertificateObj = (CACertificateObj[]) propManager.getPropList("cacert");
		if (arrayOfCACertificateObj != null) {
			for (CACertificateObj obj : arrayOfCACertificateObj) {
				caCerts.add(new ListEntryCACert(obj));
			}
		}

	}

	private void handleBridgeMode() {
		if (bridgeMode) {
			txtIP.setText("0.0.0.0");
			txtMask.setText("0.0.0.0");
			ckbEnableDHCPServer.setSelected(false);
		}
		lblIP.setVisible(!bridgeMode);
		txtIP.setVisible(!bridgeMode);
		lblMask.setVisible(!bridgeMode);
		txtMask.setVisible(!bridgeMode);
		ckbEnableDHCPServer.setVisible(!bridgeMode);
		lblFirstAddrDHCPServer.setVisible(!bridgeMode);
		txtFirstAddrDHCPServer.setVisible(!bridgeMode);
		lblLastAddrDHCPServer.setVisible(!bridgeMode);
		txtLastAddrDHCPServer.setVisible(!bridgeMode);
		btnDHCPReserv.setVisible(!bridgeMode);
		lblDhcpLease.setVisible(!bridgeMode);
		cbxDhcpLease.setVisible(!bridgeMode);
		lblWinsServAddr.setVisible(!bridgeMode);
		txtWinsServAddr.setVisible(!bridgeMode);
		lblDnsServAddr.setVisible(!bridgeMode);
		txtDnsServAddr.setVisible(!bridgeMode);
		lblSecondaryDnsServAddr.setVisible(!bridgeMode);
		txtSecondaryDnsServAddr.setVisible(!bridgeMode);
		lblDnsDomainName.setVisible(!bridgeMode);
		txtDnsDomainName.setVisible(!bridgeMode);
	}

	/**
	 * Builds the three tabs and their SpringLayout grids. Each grid passed to
	 * SpringUtilities.makeCompactGrid must hold exactly rows times columns components, which is
	 * why rows are padded with glue and struts.
	 */
	private void uiComponents() throws Exception {

		setLayout(new BorderLayout(0, 11));

		add(lblTopDescr, "North");

		add(tbpCont, "Center");

		tbpCont.add(pnlNetwork, networkTabLbl);
		tbpCont.add(pnlWireless, wirelessTabLbl);
		tbpCont.add(pnlMAC, macTabLbl);

		// Network tab.

		VerticalFlowLayout localVerticalFlowLayout1 = new VerticalFlowLayout();
		localVerticalFlowLayout1.setHgap(0);
		localVerticalFlowLayout1.setVgap(3);

		pnlNetwork.setLayout(localVerticalFlowLayout1);
		pnlNetwork.setBorder(new EmptyBorder(12, 12, 11, 11));

		// For all Labels in Network pane.

		JLabel[] arrayOfJLabel1 = { lblIP, lblMask, lblFirstAddrDHCPServer, lblLastAddrDHCPServer, lblDhcpLease,
				lblWinsServAddr, lblDnsServAddr, lblSecondaryDnsServAddr, lblDnsDomainName };

		// Labels on the network tab share one width so that the separate grids line up, and
		// starting at 1 keeps the width positive. With preferred widths of 70 and 180, both labels
		// become 180 wide.
		int intMax = 1;
		for (JLabel localJLabel1 : arrayOfJLabel1) {
			intMax = Math.max(intMax, localJLabel1.getPreferredSize().width);
		}

		for (JLabel localJLabel1 : arrayOfJLabel1) {
			localJLabel1.setPreferredSize(new Dimension(intMax, localJLabel1.getPreferredSize().height));
			localJLabel1.setHorizontalAlignment(11);
		}

		// For all Text fields in Network pane.

		JComponent[] arrayOfJComponent1 = { txtIP, txtMask, txtFirstAddrDHCPServer, txtLastAddrDHCPServer,
				cbxDhcpLease, txtWinsServAddr, txtDnsServAddr, txtSecondaryDnsServAddr, txtDnsDomainName };

		// Each network input, including the lease combo, gets a fixed 190-pixel width, also set as
		// the maximum so the layout cannot stretch it.
		for (JComponent localJComponent : arrayOfJComponent1) {
			Dimension localDimension = localJComponent.getPreferredSize();
			localDimension = new Dimension(190, localDimension.height);
			localJComponent.setPreferredSize(localDimension);
			localJComponent.setMaximumSize(localDimension);
		}

		/*
		 * ckbEnable
		 */

		pnlNetwork.add(ckbEnable);

		/*
		 * lblIP, txtIP, lblMask, txtMask
		 */

		JPanel localJPanel1 = new JPanel(new SpringLayout());
		pnlNetwork.add(localJPanel1);

		localJPanel1.add(lblIP);
		localJPanel1.add(txtIP);
		localJPanel1.add(Box.createHorizontalGlue());

		localJPanel1.add(lblMask);
		localJPanel1.add(txtMask);
		localJPanel1.add(Box.createHorizontalGlue());

		// Two rows of label, field and glue, laid out 2 by 3 with 11 pixels between columns and 5
		// between rows.
		SpringUtilities.makeCompactGrid(localJPanel1, 2, 3, 0, 0, 11, 5);

		/*
		 * ckbEnableDHCPServer
		 */

		pnlNetwork.add(Box.createVerticalStrut(1));
		pnlNetwork.add(ckbEnableDHCPServer);

		/*
		 * DHCP.
		 */

		JPanel localJPanel2 = new JPanel(new SpringLayout());
		pnlNetwork.add(localJPanel2);

		localJPanel2.add(lblFirstAddrDHCPServer);
		localJPanel2.add(txtFirstAddrDHCPServer);
		localJPanel2.add(Box.createHorizontalGlue());

		localJPanel2.add(lblLastAddrDHCPServer);
		localJPanel2.add(txtLastAddrDHCPServer);
		localJPanel2.add(Box.createHorizontalGlue());

		// Two struts and a panel holding the reservations button make a full three-cell row. This
		// keeps the DHCP grid at 8 rows of 3: first, last, button, lease, WINS, DNS, secondary DNS
		// and domain.
		localJPanel2.add(Box.createHorizontalStrut(1));
		localJPanel2.add(Box.createHorizontalStrut(1));

		UIUtils.smallButton(btnDHCPReserv);

		JPanel localJPanel3 = new JPanel(new FlowLayout(2));
		localJPanel3.add(btnDHCPReserv);
		localJPanel2.add(localJPanel3);

		localJPanel2.add(lblDhcpLease);
		localJPanel2.add(cbxDhcpLease);
		localJPanel2.add(Box.createHorizontalGlue());

		localJPanel2.add(lblWinsServAddr);
		localJPanel2.add(txtWinsServAddr);
		localJPanel2.add(Box.createHorizontalGlue());

		localJPanel2.add(lblDnsServAddr);
		localJPanel2.add(txtDnsServAddr);
		localJPanel2.add(Box.createHorizontalGlue());

		localJPanel2.add(lblSecondaryDnsServAddr);
		localJPanel2.add(txtSecondaryDnsServAddr);
		localJPanel2.add(Box.createHorizontalGlue());

		localJPanel2.add(lblDnsDomainName);
		localJPanel2.add(txtDnsDomainName);
		localJPanel2.add(Box.createHorizontalGlue());

		SpringUtilities.makeCompactGrid(localJPanel2, 8, 3, 0, 0, 11, 5);

		// Wireless tab.

		VerticalFlowLayout localVerticalFlowLayout2 = new VerticalFlowLayout();
		localVerticalFlowLayout2.setHgap(0);
		localVerticalFlowLayout2.setVgap(3);

		pnlWireless.setLayout(localVerticalFlowLayout2);
		pnlWireless.setBorder(new EmptyBorder(12, 12, 11, 11));

		// The enterprise card is assembled before the sizing loops below. Those loops then also
		// fix the widths of its combos and spinner and align its labels with the rest of the tab.
		initEnterprisePanel();

		// For all Text fields and ComboBox in Wireless pane.

		JComponent[] arrayOfJComponent2 = { txtSSID, spnThreshold, spnRtsThreshold, cbxAuth, cbxEncryption,
				txtPassphrase, txtKey1, txtKey2, txtKey3, txtKey4, spnKeyIndex, cbxAuthServer, spnEapAuthTimeout,
				cbxEapProtocol, cbxEapTunnelProtocol };

		for (JComponent localJComponent : arrayOfJComponent2) {
			Dimension localDimension = localJComponent.getPreferredSize();
			localDimension = new Dimension(170, localDimension.height);
			localJComponent.setPreferredSize(localDimension);
			localJComponent.setMaximumSize(localDimension);
		}

		// For all Labels in Wireless pane.

		JLabel[] arrayOfJLabel2 = { lblSSID, lblThreshold, lblRtsThreshold, lblAuth, lblEncryption, lblPassphrase,
				lblKey1, lblKey2, lblKey3, lblKey4, lblKeyIndex, lblAuthServer, lblEapAuthTimeout, lblEapProtocol,
				lblSelCert, lblEapTunnelProtocol, lblSelCert, lblCert, lblCACert };

		// The width is recomputed for the wireless labels, which include the enterprise card
		// labels, so every card shares the same label column width.
		intMax = 1;
		for (JLabel localJLabel2 : arrayOfJLabel2) {
			intMax = Math.max(intMax, localJLabel2.getPreferredSize().width);
		}

		for (JLabel localJLabel2 : arrayOfJLabel2) {
			localJLabel2.setPreferredSize(new Dimension(intMax, localJLabel2.getPreferredSize().height));
			localJLabel2.setHorizontalAlignment(11);
		}

		/*
		 * ckbSsidBrodacast, ckbLogAuth, ckbPhohibitClientToClient
		 */

		pnlWireless.add(ckbSsidBrodacast);
		pnlWireless.add(ckbLogAuth);
		pnlWireless.add(ckbPhohibitClientToClient);

		/*
		 * SSID, threshold, RTS, auth, encryption.
		 */

		JPanel localJPanel4 = new JPanel(new SpringLayout());
		pnlWireless.add(localJPanel4);
		localJPanel4.setBorder(new EmptyBorder(10, 10, 0, 0));

		localJPanel4.add(lblSSID);
		localJPanel4.add(txtSSID);
		localJPanel4.add(Box.createHorizontalGlue());

		localJPanel4.add(lblThreshold);
		localJPanel4.add(spnThreshold);
		localJPanel4.add(lblThresholdUnit);

		localJPanel4.add(lblRtsThreshold);
		localJPanel4.add(spnRtsThreshold);
		localJPanel4.add(lblRtsThresholdUnit);

		localJPanel4.add(lblAuth);
		localJPanel4.add(cbxAuth);
		localJPanel4.add(Box.createHorizontalGlue());

		localJPanel4.add(lblEncryption);
		localJPanel4.add(cbxEncryption);
		localJPanel4.add(Box.createHorizontalGlue());

		// Five rows: SSID, then fragmentation threshold and RTS threshold with unit labels in the
		// third column, then authentication and encryption padded with glue.
		SpringUtilities.makeCompactGrid(localJPanel4, 5, 3, 0, 0, 11, 5);

		/*
		 * pnlKeyCardCont
		 */

		pnlKeyCardCont.setLayout(new CardLayout());
		pnlWireless.add(pnlKeyCardCont);
		pnlKeyCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));

		pnlKeyCardCont.add(pnlKeyCardKeys, "pnlKeyCardKeys");
		pnlKeyCardCont.add(pnlKeyCardPassphrase, "pnlKeyCardPassphrase");
		pnlKeyCardCont.add(pnlKeyCardEmpty, "pnlKeyCardEmpty");
		pnlKeyCardCont.add(pnlKeyCardEnterprise, "pnlKeyCardEnterprise");

		/*
		 * passphrase.
		 */

		pnlKeyCardPassphrase.setLayout(new SpringLayout());

		pnlKeyCardPassphrase.add(lblPassphrase);
		pnlKeyCardPassphrase.add(txtPassphrase);
		pnlKeyCardPassphrase.add(Box.createHorizontalGlue());
		SpringUtilities.makeCompactGrid(pnlKeyCardPassphrase, 1, 3, 0, 0, 11, 5);

		/*
		 * keys.
		 */

		pnlKeyCardKeys.setLayout(new SpringLayout());

		pnlKeyCardKeys.add(lblKey1);
		pnlKeyCardKeys.add(txtKey1);
		pnlKeyCardKeys.add(Box.createHorizontalGlue());

		pnlKeyCardKeys.add(lblKey2);
		pnlKeyCardKeys.add(txtKey2);
		pnlKeyCardKeys.add(Box.createHorizontalGlue());

		pnlKeyCardKeys.add(lblKey3);
		pnlKeyCardKeys.add(txtKey3);
		pnlKeyCardKeys.add(Box.createHorizontalGlue());

		pnlKeyCardKeys.add(lblKey4);
		pnlKeyCardKeys.add(txtKey4);
		pnlKeyCardKeys.add(Box.createHorizontalGlue());

		pnlKeyCardKeys.add(lblKeyIndex);
		pnlKeyCardKeys.add(spnKeyIndex);
		pnlKeyCardKeys.add(Box.createHorizontalGlue());
		// Four key rows plus the key index row, laid out 5 by 3.
		SpringUtilities.makeCompactGrid(pnlKeyCardKeys, 5, 3, 0, 0, 11, 5);

		// pnlMAC

		pnlMAC.setLayout(new BorderLayout());
		// The MAC pane receives the clone rather than the caller's object.
		paneMac = new WirelessMacPane(clonedWirelessIfObj);
		pnlMAC.add(paneMac, "Center");

	}

	/**
	 * Builds the enterprise card. The server, timeout, EAP protocol and tunnel grid goes on top,
	 * the certificate radio buttons on the left, and the client-validation, certificate and CA
	 * rows at the bottom.
	 */
	private void initEnterprisePanel() {
		// Grouping the radios makes selecting one deselect the other, which fires the
		// ItemListeners added in initialize.
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(rdbDefaultCert);
		btnGroup.add(rdbThirdPartyCert);

		/*
		 * Enterprise.
		 */
		pnlKeyCardEnterprise.setLayout(new BorderLayout(0, 5));

		JPanel localJPanel = new JPanel(new SpringLayout());
		pnlKeyCardEnterprise.add(localJPanel, "North");

		localJPanel.add(lblAuthServer);
		localJPanel.add(cbxAuthServer);
		localJPanel.add(Box.createHorizontalGlue());

		localJPanel.add(lblEapAuthTimeout);
		localJPanel.add(spnEapAuthTimeout);
		localJPanel.add(lblEapAuthTimeoutUnit);

		localJPanel.add(lblEapProtocol);
		localJPanel.add(cbxEapProtocol);
		localJPanel.add(Box.createHorizontalGlue());

		localJPanel.add(lblEapTunnelProtocol);
		localJPanel.add(cbxEapTunnelProtocol);

		localJPanel.add(Box.createHorizontalGlue());

		// Four rows of three; the tunnel row is padded with glue like the rest.
		SpringUtilities.makeCompactGrid(localJPanel, 4, 3, 0, 0, 11, 5);

		JPanel localJPanel2 = new JPanel(new SpringLayout());
		pnlKeyCardEnterprise.add(localJPanel2, "West");

		localJPanel2.add(lblSelCert);
		localJPanel2.add(rdbDefaultCert);
		localJPanel2.add(Box.createHorizontalGlue());

		localJPanel2.add(Box.createHorizontalStrut(1));
		localJPanel2.add(rdbThirdPartyCert);
		localJPanel2.add(Box.createHorizontalGlue());

		// The second radio row starts with a strut under the label column, and the smaller
		// vertical pad of 2 keeps the two radios close.
		SpringUtilities.makeCompactGrid(localJPanel2, 2, 3, 0, 0, 11, 2);

		JPanel localJPanel3 = new JPanel(new SpringLayout());
		pnlKeyCardEnterprise.add(localJPanel3, "South");

		// Certificate combos are widened to 300 pixels and left out of the 170-pixel loop in
		// uiComponents, so long certificate labels fit.
		Dimension localDimension = cbxCert.getPreferredSize();
		Dimension localDimension2 = new Dimension(300, localDimension.height);
		cbxCert.setPreferredSize(localDimension2);

		localDimension = cbxCACert.getPreferredSize();
		localDimension2 = new Dimension(300, localDimension.height);
		cbxCACert.setPreferredSize(localDimension2);

		// Three rows: the validation checkbox after a strut in the label column, then certificate,
		// then CA certificate.
		localJPanel3.add(Box.createHorizontalStrut(1));
		localJPanel3.add(ckbValClientCert);
		localJPanel3.add(Box.createHorizontalGlue());
		localJPanel3.add(lblCert);
		localJPanel3.add(cbxCert);
		localJPanel3.add(Box.createHorizontalGlue());

		localJPanel3.add(lblCACert);
		localJPanel3.add(cbxCACert);
		localJPanel3.add(Box.createHorizontalGlue());

		SpringUtilities.makeCompactGrid(localJPanel3, 3, 3, 0, 0, 11, 5);
	}

	/***************************************************************************
	 * initializing
	 **************************************************************************/

	private void initialize() {

		// Sets the combo models and attaches the listeners. Because populateValues runs after
		// this, its selection calls fire these listeners, which keeps the dependent combos in step
		// while values are loaded.
		cbxDhcpLease.setEditable(true);

		// The position of each label is the stored authtype: 0 Open System, 1 Shared Key, 2 to 4
		// the PSK modes and 5 to 7 the enterprise modes. populateValues, syncValues,
		// guiComponentsState and validateValues all test these index ranges, so reordering this
		// array changes the saved values.
		String[] arrayOfString1 = { authTypeOpenSystemLbl, authTypeSharedKeyLbl, authTypeWpaLbl, authTypeWpaWpa2Lbl,
				authTypeWpa2Lbl, authTypeWpaEnterpriseLbl, authTypeWpa2EnterpriseLbl, authTypeWpaWpa2EnterpriseLbl };

		cbxAuth.setModel(new DefaultComboBoxModel(arrayOfString1));

		// The new auth model selects index 0, so the encryption list starts as the Open System
		// list.
		updateEncryptionEntries();

		// Event: ckbEnable.

		ckbEnable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {

					// Toggling the interface recomputes every enable flag and the card, then
					// reports the new content state.
					guiComponentsState();
					fireContentStatus(getContentState());

				} catch (Throwable exc) {
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
				}
			}
		});

		// Event: ckbEnableDHCPServer.
		ckbEnableDHCPServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {

					guiComponentsState();
					fireContentStatus(getContentState());

				} catch (Throwable exc) {
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
				}
			}
		});

		// Event: btnDHCPReserv.
		btnDHCPReserv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {

					// Gathers the primary IP, the mask and the typed range for the reservations
					// dialog. The range is passed only when both ends are non-empty; otherwise an
					// empty array goes instead.
					String str1 = txtIP.getText();
					String str2 = txtMask.getText();
					ArrayList<AddressPoolObj> localArrayList = new ArrayList<AddressPoolObj>();
					if (((txtFirstAddrDHCPServer.getText() != null) && (!txtFirstAddrDHCPServer.getText().equals("")))
							&& ((txtLastAddrDHCPServer.getText() != null)
									&& (!txtLastAddrDHCPServer.getText().equals("")))) {
						AddressPoolObj localAddressPoolObj = new AddressPoolObj();
						localAddressPoolObj.setStartIP(txtFirstAddrDHCPServer.getText());
						localAddressPoolObj.setEndIP(txtLastAddrDHCPServer.getText());
						localArrayList.add(localAddressPoolObj);
					}
					AddressPoolObj[] arrayOfAddressPoolObj = (AddressPoolObj[]) localArrayList
							.toArray(new AddressPoolObj[0]);
					// The top-level ancestor becomes the dialog's owner: as a Dialog when the pane
					// sits in one, and as a Frame otherwise. The dialog edits the clone's DHCP
					// server object directly.
					Container localContainer = WirelessGuestPane.this.getTopLevelAncestor();
					WirelessDhcpResvAddrsDialog localWirelessDhcpResvAddrsDialog = null;
					if ((localContainer instanceof Dialog))
						localWirelessDhcpResvAddrsDialog = new WirelessDhcpResvAddrsDialog((Dialog) localContainer,
								propManager, str1, str2, clonedWirelessIfObj.getDHCPserverObj(), arrayOfAddressPoolObj,
								true);
					else {
						localWirelessDhcpResvAddrsDialog = new WirelessDhcpResvAddrsDialog((Frame) localContainer,
								propManager, str1, str2, clonedWirelessIfObj.getDHCPserverObj(), arrayOfAddressPoolObj,
								true);
					}
					localWirelessDhcpResvAddrsDialog.snapToOffCenter(localContainer);
					localWirelessDhcpResvAddrsDialog.setVisible(true);

				} catch (Throwable exc) {
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
				}
			}
		});

		// Event: cbxAuth.

		cbxAuth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {

					// ItemListeners fire once for the deselected item and once for the selected
					// one; acting only on SELECTED refreshes once per change.
					if (e.getStateChange() == ItemEvent.SELECTED) {

						// The encryption model must be rebuilt first, because guiComponentsState
						// reads the encryption selection to pick the card. The rebuild also resets
						// that selection to the new list's first entry.
						updateEncryptionEntries();
						guiComponentsState();
						fireContentStatus(WirelessGuestPane.this.getContentState());

					}

				} catch (Throwable exc) {
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
				}
			}
		});

		// Event: cbxEncryption.

		cbxEncryption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {

					if (e.getStateChange() == ItemEvent.SELECTED) {

						guiComponentsState();
						fireContentStatus(WirelessGuestPane.this.getContentState());

					}

				} catch (Throwable exc) {
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
				}
			}
		});

		// Init cbxAuthServer

		ArrayList<String> localArrayList = ConfigUtils.getFireboxDBAndRadiusDomainNames(propManager, false, true);

		// The fixed name appended last is the one guiComponentsState, syncValues and
		// validateValues compare against; only for it are the EAP protocol, tunnel and certificate
		// settings used.
		localArrayList.add("Firebox-DB");

		String[] arrayOfString2 = (String[]) localArrayList.toArray(new String[0]);

		cbxAuthServer.setModel(new DefaultComboBoxModel(arrayOfString2));

		// Init cbxEapProtocol

		String[] arrayOfString3 = { eapProtoEAP_PEAP, eapProtoEAP_TTLS, eapProtoEAP_TLS };
		// Order matters: populateValues selects index 0, PEAP, when no protocol is stored.
		cbxEapProtocol.setModel(new DefaultComboBoxModel(arrayOfString3));

		// Event: cbxAuthServer.

		cbxAuthServer.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {

					guiComponentsState();
					fireContentStatus(WirelessGuestPane.this.getContentState());

				}
			}
		});

		// Builds the tunnel list for the protocol selected now, which is PEAP after the model
		// above, before any stored value is loaded.
		updateEapTunnelProtocolEntries();

		// Event: cbxEapProtocol.

		cbxEapProtocol.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {

					// The tunnel list is rebuilt before the refresh so that guiComponentsState and
					// later saves see entries that fit the new protocol.
					updateEapTunnelProtocolEntries();
					guiComponentsState();
					fireContentStatus(WirelessGuestPane.this.getContentState());
				}
			}
		});

		// Event: rdbDefaultCert.

		rdbDefaultCert.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				// Only the newly selected radio acts, so switching certificates triggers one
				// refresh rather than two.
				if (e.getStateChange() == ItemEvent.SELECTED) {

					guiComponentsState();
					fireContentStatus(WirelessGuestPane.this.getContentState());
				}
			}
		});

		// Event: rdbThirdPartyCert.

		rdbThirdPartyCert.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {

					guiComponentsState();
					fireContentStatus(WirelessGuestPane.this.getContentState());
				}
			}
		});

		// Event: ckbValClientCert.
		ckbValClientCert.addActionListener(new ActionListener() {
			// Enables or disables the CA combo through guiComponentsState when client validation
			// is toggled.
			public void actionPerformed(ActionEvent arg0) {
				try {

					guiComponentsState();
					fireContentStatus(getContentState());

				} catch (Throwable exc) {
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
				}
			}
		});

	}

	/**
	 * Rebuilds the encryption list from the auth index. Open System gets the disabled entry and
	 * four WEP types, Shared Key gets the four WEP types, and every other index, including -1,
	 * gets the TKIP-or-AES and AES pair. Installing a new model selects its first entry, so
	 * switching to index 4 leaves "TKIP or AES" selected.
	 */
	private void updateEncryptionEntries() {

		int i = cbxAuth.getSelectedIndex();

		if (i == 0) {
			String[] arrayOfString1 = { encTypeNoLbl, encTypeWeb64HexLbl, encTypeWeb40AsciiLbl, encTypeWeb128HexLbl,
					encTypeWeb128AsciiLbl };

			cbxEncryption.setModel(new DefaultComboBoxModel(arrayOfString1));
		} else if (i == 1) {
			String[] arrayOfString2 = { encTypeWeb64HexLbl, encTypeWeb40AsciiLbl, encTypeWeb128HexLbl,
					encTypeWeb128AsciiLbl };

			cbxEncryption.setModel(new DefaultComboBoxModel(arrayOfString2));
		} else {
			String[] arrayOfString3 = { encTypeTkipOrAesLbl, encTypeAesLbl };

			cbxEncryption.setModel(new DefaultComboBoxModel(arrayOfString3));
		}

	}

	/**
	 * PEAP gets a one-entry MSCHAPv2 list and TTLS every inner method syncValues stores. For
	 * EAP-TLS or a null selection the list is left as it was; guiComponentsState disables it for TLS.
	 */
	private void updateEapTunnelProtocolEntries() {

		String str = (String) cbxEapProtocol.getSelectedItem();

		if ((str != null) && (str.equals(eapProtoEAP_PEAP))) {

			String[] arrayOfString = { eapTunnelProtoMSCHAPv2 };

			cbxEapTunnelProtocol.setModel(new DefaultComboBoxModel(arrayOfString));

		} else if ((str != null) && (str.equals(eapProtoEAP_TTLS))) {

			String[] arrayOfString = { eapTunnelProtoMSCHAPv2, eapTunnelProtoMSCHAP, eapTunnelProtoCHAP,
					eapTunnelProtoPAP, eapTunnelProtoMD5, eapTunnelProtoAuto };

			cbxEapTunnelProtocol.setModel(new DefaultComboBoxModel(arrayOfString));

		}
	}

	/**
	 * handleBridgeMode runs before guiComponentsState because it may uncheck the DHCP box, which
	 * the enable logic reads. The final fire reports the loaded state once.
	 */
	private void initializeState() {

		handleBridgeMode();

		guiComponentsState();

		fireContentStatus(getContentState());

	}

	/**
	 * Copies the clone into the widgets. Selections are made in dependency order, auth before
	 * encryption and EAP protocol before tunnel, because those selections fire listeners that
	 * rebuild the dependent lists.
	 */
	private void populateValues() {

		ckbEnable.setSelected(clonedWirelessIfObj.isEnable());

		txtIP.setText(clonedWirelessIfObj.getIP());
		txtMask.setText(clonedWirelessIfObj.getNetmask());

		// Only the server type "Local" checks the DHCP box; null or any other type leaves it
		// unchecked.
		String str = clonedWirelessIfObj.getDHCPserverObj().getServerType();
		if ((str != null) && (str.equals("Local")))
			ckbEnableDHCPServer.setSelected(true);
		else {
			ckbEnableDHCPServer.setSelected(false);
		}
		// Only the first address pool is shown; syncValues later replaces the whole list with the
		// single pool from these fields.
		ArrayList<AddressPoolObj> localArrayList = clonedWirelessIfObj.getDHCPserverObj().getAddressPoolList();
		if (localArrayList.size() > 0) {
			AddressPoolObj localAddressPoolObj = (AddressPoolObj) localArrayList.get(0);
			txtFirstAddrDHCPServer.setText(localAddressPoolObj.getStartIP());
			txtLastAddrDHCPServer.setText(localAddressPoolObj.getEndIP());
		}
		int i = clonedWirelessIfObj.getDHCPserverObj().getLeaseTime();
		// LeaseTimeComboBox converts the stored lease to the combo's display item, and syncValues
		// reads it back with getLeaseTime.
		cbxDhcpLease.setSelectedItem(LeaseTimeComboBox.convertLeaseTime(i));

		// Only the first WINS server and the first two DNS servers are shown; extra entries are
		// dropped once syncValues rewrites the lists with DHCP on.
		String[] arrayOfString1 = clonedWirelessIfObj.getDHCPserverObj().getWINSServers();
		if (arrayOfString1.length > 0) {
			txtWinsServAddr.setText(arrayOfString1[0]);
		}
		String[] arrayOfString2 = clonedWirelessIfObj.getDHCPserverObj().getDNSServers();
		if (arrayOfString2.length > 0) {
			txtDnsServAddr.setText(arrayOfString2[0]);
		}
		if (arrayOfString2.length > 1) {
			txtSecondaryDnsServAddr.setText(arrayOfString2[1]);
		}
		txtDnsDomainName.setText(clonedWirelessIfObj.getDHCPserverObj().getDomainName());

		ckbSsidBrodacast.setSelected(clonedWirelessIfObj.isSsidBcast());
		ckbLogAuth.setSelected(clonedWirelessIfObj.isLogauth());
		ckbPhohibitClientToClient.setSelected(clonedWirelessIfObj.isApIsolation());

		txtSSID.setText(clonedWirelessIfObj.getSSID());

		// Threshold values are set as Integer because syncValues casts the spinner values back to
		// Integer.
		spnThreshold.setValue(Integer.valueOf(clonedWirelessIfObj.getThreshold()));
		spnRtsThreshold.setValue(Integer.valueOf(clonedWirelessIfObj.getRtsThreshold()));

		// Selecting the stored index fires the auth listener, which rebuilds the encryption list
		// before the encryption label is chosen below. JComboBox throws IllegalArgumentException
		// for an index below -1 or of 8 and above, and the constructor's catch absorbs it.
		cbxAuth.setSelectedIndex(clonedWirelessIfObj.getAuthtype());

		// Reverses syncValues. Enctype 1 with keytype 2 is WEP 64-bit hex, and with any other
		// keytype 40-bit ASCII; enctype 2 splits the same way into 128-bit hex and ASCII. 3 is
		// TKIP, 4 is AES, and any other value is TKIP or AES.
		int j = clonedWirelessIfObj.getEnctype();
		String str2 = "";
		if (j == 0)
			str2 = encTypeNoLbl;
		else if (j == 1) {
			if (clonedWirelessIfObj.getKeytype() == 2) {
				str2 = encTypeWeb64HexLbl;
			} else {

				str2 = encTypeWeb40AsciiLbl;
			}
		} else if (j == 2) {
			if (clonedWirelessIfObj.getKeytype() == 2) {
				str2 = encTypeWeb128HexLbl;
			} else {

				str2 = encTypeWeb128AsciiLbl;
			}
		} else if (j == 3)
			str2 = encTypeTkipLbl;
		else if (j == 4) {
			str2 = encTypeAesLbl;
		} else {
			str2 = encTypeTkipOrAesLbl;
		}
		cbxEncryption.setSelectedItem(str2);

		// Index 0 or 1 loads the four WEP keys and the key index, while 2 to 4 load the passphrase
		// from key1, where syncValues stores it. Enterprise modes load neither.
		if (cbxAuth.getSelectedIndex() <= 1) {
			spnKeyIndex.setValue(Integer.valueOf(clonedWirelessIfObj.getKey()));
			txtKey1.setText(clonedWirelessIfObj.getKey1());
			txtKey2.setText(clonedWirelessIfObj.getKey2());
			txtKey3.setText(clonedWirelessIfObj.getKey3());
			txtKey4.setText(clonedWirelessIfObj.getKey4());
		} else if ((cbxAuth.getSelectedIndex() >= 2) && (cbxAuth.getSelectedIndex() <= 4)) {
			txtPassphrase.setText(clonedWirelessIfObj.getKey1());
		}

		// A null server selects the first name in the list.
		if (clonedWirelessIfObj.getEapServer() == null)
			cbxAuthServer.setSelectedIndex(0);
		else {
			cbxAuthServer.setSelectedItem(clonedWirelessIfObj.getEapServer());
		}

		// 3600 is used when no re-authentication period is stored.
		int k = 3600;

		if (clonedWirelessIfObj.getEapReAuthPeriod() != null) {
			k = clonedWirelessIfObj.getEapReAuthPeriod().intValue();
		}

		spnEapAuthTimeout.setValue(Integer.valueOf(k));

		// Codes mirror syncValues: 2 is TTLS, 3 is TLS, anything else is PEAP, and null selects
		// index 0, also PEAP. The selection fires the protocol listener, which rebuilds the tunnel
		// list read just below.
		if (clonedWirelessIfObj.getEapProtocol() == null)
			cbxEapProtocol.setSelectedIndex(0);
		else {

			int m = clonedWirelessIfObj.getEapProtocol();

			if (m == 2)
				cbxEapProtocol.setSelectedItem(eapProtoEAP_TTLS);
			else if (m == 3)
				cbxEapProtocol.setSelectedItem(eapProtoEAP_TLS);
			else {
				cbxEapProtocol.setSelectedItem(eapProtoEAP_PEAP);
			}
		}

		if (clonedWirelessIfObj.getEapTunnelProtocol() == null) {
			if (cbxEapTunnelProtocol.getModel().getSize() > 0)
				cbxEapTunnelProtocol.setSelectedIndex(0);
		} else {
			if (cbxEapTunnelProtocol.getModel().getSize() > 0) {

				// Codes 3 MSCHAPv2, 4 MSCHAP, 5 CHAP, 6 PAP, 7 MD5 and 0 Auto are the same codes
				// syncValues writes. Any other code selects the first entry.
				int n = clonedWirelessIfObj.getEapTunnelProtocol();

				if (n == 3)
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMSCHAPv2);
				else if (n == 4)
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMSCHAP);
				else if (n == 5)
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoCHAP);
				else if (n == 6)
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoPAP);
				else if (n == 7)
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMD5);
				else if (n == 0)
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoAuto);
				else {
					cbxEapTunnelProtocol.setSelectedIndex(0);
				}
			}
		}

		// Certificate models are built here rather than in initialize. The first addElement on an
		// empty DefaultComboBoxModel selects that element, so each combo starts on its first
		// entry.
		DefaultComboBoxModel localDefaultComboBoxModel = new DefaultComboBoxModel();
		Iterator<ListEntry> localIterator = thirdParyCerts.iterator();
		while (localIterator.hasNext()) {
			ListEntry localListEntry = (ListEntry) localIterator.next();
			localDefaultComboBoxModel.addElement(localListEntry);
		}
		cbxCert.setModel(localDefaultComboBoxModel);

		DefaultComboBoxModel localDefaultComboBoxModel1 = new DefaultComboBoxModel();
		Iterator<ListEntryCACert> localIterator1 = caCerts.iterator();
		while (localIterator1.hasNext()) {
			ListEntryCACert localListEntryCACert = (ListEntryCACert) localIterator1.next();
			localDefaultComboBoxModel1.addElement(localListEntryCACert);
		}
		cbxCACert.setModel(localDefaultComboBoxModel1);

		// A stored third-party id selects the third-party radio and then the entry with that id. A
		// negative id, or an id not in the list, leaves the first entry selected.
		if (clonedWirelessIfObj.getThirdPartyCertID() != null) {
			rdbThirdPartyCert.setSelected(true);

			int i1 = clonedWirelessIfObj.getThirdPartyCertID().intValue();

			ListEntry localListEntry1 = null;
			if (i1 >= 0) {
				Iterator<ListEntry> localIterator2 = thirdParyCerts.iterator();
				while (localIterator2.hasNext()) {
					ListEntry localListEntry2 = (ListEntry) localIterator2.next();
					if (localListEntry2.getUserObj().getCertId() == i1) {
						localListEntry1 = localListEntry2;
						break;
					}
				}

			}

			if (localListEntry1 != null)
				cbxCert.setSelectedItem(localListEntry1);
		} else {
			rdbDefaultCert.setSelected(true);
		}

		// A stored CA name checks client validation and selects the CA entry whose name equals it;
		// with no match, the first entry stays selected.
		if (clonedWirelessIfObj.getThirdPartyCAName() != null) {
			ckbValClientCert.setSelected(true);

			String str1 = clonedWirelessIfObj.getThirdPartyCAName();

			ListEntryCACert localListEntryCACert1 = null;
			if (str1 != null) {
				Iterator<ListEntryCACert> localIterator3 = caCerts.iterator();
				while (localIterator3.hasNext()) {
					ListEntryCACert localListEntryCACert2 = (ListEntryCACert) localIterator3.next();
					if (localListEntryCACert2.getUserObj().getName().equals(str1)) {
						localListEntryCACert1 = localListEntryCACert2;
						break;
					}
				}

			}

			if (localListEntryCACert1 != null)
				cbxCACert.setSelectedItem(localListEntryCACert1);
		} else {
			ckbValClientCert.setSelected(false);
		}
	}

	/**
	 * Writes the widgets into the clone and assumes validateValues has passed. A disabled
	 * interface stores only the enabled flag and a null EAP server, leaving every other field as
	 * loaded.
	 */
	private void syncValues() {

		boolean bolIsEnable = ckbEnable.isSelected();

		clonedWirelessIfObj.setEnabled(bolIsEnable);

		if (!bolIsEnable) {

			clonedWirelessIfObj.setEapServer(null);

			return;

		}

		clonedWirelessIfObj.setIP(txtIP.getText());
		clonedWirelessIfObj.setNetmask(txtMask.getText());

		// With DHCP off, only the server type changes; the pool, lease and server lists keep
		// whatever the clone held.
		if (!ckbEnableDHCPServer.isSelected()) {
			clonedWirelessIfObj.getDHCPserverObj().setServerType("Disable");
		} else {
			clonedWirelessIfObj.getDHCPserverObj().setServerType("Local");
			ArrayList localArrayList1 = new ArrayList();
			AddressPoolObj localAddressPoolObj = new AddressPoolObj();
			localAddressPoolObj.setStartIP(txtFirstAddrDHCPServer.getText());
			localAddressPoolObj.setEndIP(txtLastAddrDHCPServer.getText());
			localArrayList1.add(localAddressPoolObj);
			clonedWirelessIfObj.getDHCPserverObj().setAddressPoolList(localArrayList1);

			int i = cbxDhcpLease.getLeaseTime();
			clonedWirelessIfObj.getDHCPserverObj().setLeaseTime(i);

			// Blank WINS or DNS fields are skipped, so the lists shrink rather than hold empty
			// strings. If only the secondary DNS is filled, it becomes the first DNS entry.
			ArrayList localArrayList2 = new ArrayList();
			String str = txtWinsServAddr.getText();
			if ((str != null) && (!str.equals("")))
				localArrayList2.add(str);
			clonedWirelessIfObj.getDHCPserverObj().setWINSServerList(localArrayList2);

			ArrayList localArrayList3 = new ArrayList();
			str = txtDnsServAddr.getText();
			if ((str != null) && (!str.equals("")))
				localArrayList3.add(str);
			str = txtSecondaryDnsServAddr.getText();
			if ((str != null) && (!str.equals("")))
				localArrayList3.add(str);
			clonedWirelessIfObj.getDHCPserverObj().getDNSObj().setDNSServerList(localArrayList3);
			clonedWirelessIfObj.getDHCPserverObj().setDomainName(txtDnsDomainName.getText());
		}

		clonedWirelessIfObj.setSsidBcast(ckbSsidBrodacast.isSelected());
		clonedWirelessIfObj.setLogauth(ckbLogAuth.isSelected());
		clonedWirelessIfObj.setApIsolation(ckbPhohibitClientToClient.isSelected());
		// Trimmed the same way validateValues trims before checking length and duplicates.
		clonedWirelessIfObj.setSSID(txtSSID.getText().trim());

		clonedWirelessIfObj.setThreshold(((Integer) spnThreshold.getValue()).intValue());
		clonedWirelessIfObj.setRtsThreshold(((Integer) spnRtsThreshold.getValue()).intValue());

		// The authtype stored is the combo index itself.
		clonedWirelessIfObj.setAuthtype(cbxAuth.getSelectedIndex());
		// The WPA version follows the index: 4 and 6 give "2", 3 and 7 give "3", and every other
		// index gives "1". WPA2 Enterprise, at index 6, stores "2".
		clonedWirelessIfObj.setWpaVersion("1");
		if ((clonedWirelessIfObj.getAuthtype() == 4) || (clonedWirelessIfObj.getAuthtype() == 6))
			clonedWirelessIfObj.setWpaVersion("2");
		else if ((clonedWirelessIfObj.getAuthtype() == 3) || (clonedWirelessIfObj.getAuthtype() == 7))
			clonedWirelessIfObj.setWpaVersion("3");

		// j is the enctype and k the keytype. Hex WEP sets keytype 2, while ASCII WEP and
		// everything else keep 1, and "TKIP or AES" or any unmatched label stores enctype 5. For
		// example, WEP 128-bit ASCII stores 2 and 1.
		int j = 0;
		int k = 1;

		if (cbxEncryption.getSelectedItem() != null) {

			String str1 = (String) cbxEncryption.getSelectedItem();

			if (str1.equals(encTypeNoLbl))
				j = 0;
			else if (str1.equals(encTypeWeb64HexLbl)) {
				j = 1;
				k = 2;
			} else if (str1.equals(encTypeWeb40AsciiLbl)) {
				j = 1;
				k = 1;
			} else if (str1.equals(encTypeWeb128HexLbl)) {
				j = 2;
				k = 2;
			} else if (str1.equals(encTypeWeb128AsciiLbl)) {
				j = 2;
				k = 1;
			} else if (str1.equals(encTypeTkipLbl))
				j = 3;
			else if (str1.equals(encTypeAesLbl))
				j = 4;
			else {
				j = 5;
			}

		}

		clonedWirelessIfObj.setEnctype(j);
		clonedWirelessIfObj.setKeytype(k);

		// All EAP and certificate fields are cleared first so that values from a previously chosen
		// mode are not kept; only the enterprise branch below sets them again.
		clonedWirelessIfObj.setEapServer(null);
		clonedWirelessIfObj.setEapReAuthPeriod(null);
		clonedWirelessIfObj.setEapProtocol(null);
		clonedWirelessIfObj.setEapTunnelProtocol(null);

		clonedWirelessIfObj.setThirdPartyCertID(null);
		clonedWirelessIfObj.setThirdPartyCAName(null);

		// The cast relies on validateValues having rejected a null encryption selection. With
		// encryption disabled, the keys keep their loaded values and the EAP and certificate
		// fields stay cleared.
		if (!((String) cbxEncryption.getSelectedItem()).equals(encTypeNoLbl)) {

			// Keys are reset to empty and then set only from non-empty fields, so a blanked field
			// stores an empty key.
			if (cbxAuth.getSelectedIndex() <= 1) {
				clonedWirelessIfObj.setKey1("");
				clonedWirelessIfObj.setKey2("");
				clonedWirelessIfObj.setKey3("");
				clonedWirelessIfObj.setKey4("");

				if (!"".equals(txtKey1.getText())) {
					clonedWirelessIfObj.setKey1(txtKey1.getText());
				}
				if (!"".equals(txtKey2.getText())) {
					clonedWirelessIfObj.setKey2(txtKey2.getText());
				}
				if (!"".equals(txtKey3.getText())) {
					clonedWirelessIfObj.setKey3(txtKey3.getText());
				}
				if (!"".equals(txtKey4.getText())) {
					clonedWirelessIfObj.setKey4(txtKey4.getText());
				}

				int m = ((Integer) spnKeyIndex.getValue()).intValue();
				clonedWirelessIfObj.setKey(m);
			} else if ((cbxAuth.getSelectedIndex() >= 2) && (cbxAuth.getSelectedIndex() <= 4)) {

				// PSK modes store the passphrase in key1, with key index 1.
				clonedWirelessIfObj.setKey(1);
				clonedWirelessIfObj.setKey1(txtPassphrase.getText());
			} else if ((cbxAuth.getSelectedIndex() >= 5) && (cbxAuth.getSelectedIndex() <= 7)) {
				String str2 = (String) cbxAuthServer.getSelectedItem();
				clonedWirelessIfObj.setEapServer(str2);
				clonedWirelessIfObj.setEapReAuthPeriod((Integer) spnEapAuthTimeout.getValue());

				// Protocol, tunnel and certificate fields are stored only for the fixed server
				// name appended in initialize; other servers keep them null.
				if ((str2 != null) && (str2.equals("Firebox-DB"))) {

					String str3 = (String) cbxEapProtocol.getSelectedItem();
					if (str3 == null) {
						str3 = "";
					}

					// Stored codes: 1 for PEAP and for an unknown or empty label, 2 for TTLS, 3
					// for TLS.
					if (str3.equals(eapProtoEAP_TTLS))
						clonedWirelessIfObj.setEapProtocol(Integer.valueOf(2));
					else if (str3.equals(eapProtoEAP_TLS))
						clonedWirelessIfObj.setEapProtocol(Integer.valueOf(3));
					else {
						clonedWirelessIfObj.setEapProtocol(Integer.valueOf(1));
					}

					String str4 = (String) cbxEapTunnelProtocol.getSelectedItem();

					// EAP-TLS, or a null tunnel selection, leaves the tunnel code null.
					if ((!str3.equals(eapProtoEAP_TLS)) && (str4 != null)) {

						if (str4.equals(eapTunnelProtoMSCHAPv2))
							clonedWirelessIfObj.setEapTunnelProtocol(Integer.valueOf(3));
						else if (str4.equals(eapTunnelProtoMSCHAP))
							clonedWirelessIfObj.setEapTunnelProtocol(Integer.valueOf(4));
						else if (str4.equals(eapTunnelProtoCHAP))
							clonedWirelessIfObj.setEapTunnelProtocol(Integer.valueOf(5));
						else if (str4.equals(eapTunnelProtoPAP))
							clonedWirelessIfObj.setEapTunnelProtocol(Integer.valueOf(6));
						else if (str4.equals(eapTunnelProtoMD5))
							clonedWirelessIfObj.setEapTunnelProtocol(Integer.valueOf(7));
						else {
							// Auto, or any label not matched above, stores 0.
							clonedWirelessIfObj.setEapTunnelProtocol(Integer.valueOf(0));
						}
					}

					// The certificate id is stored only when the third-party radio is selected,
					// and the CA name only when client validation is also checked.
					if (!rdbDefaultCert.isSelected()) {

						Object localObject = cbxCert.getSelectedItem();
						if ((localObject != null) && ((localObject instanceof ListEntry))) {

							clonedWirelessIfObj
									.setThirdPartyCertID(Integer.valueOf(((ListEntry) localObject).getUserObj().getCertId()));

						}

						if (ckbValClientCert.isSelected()) {

							localObject = cbxCACert.getSelectedItem();
							if ((localObject != null) && ((localObject instanceof ListEntryCACert)))
								clonedWirelessIfObj
										.setThirdPartyCAName(((ListEntryCACert) localObject).getUserObj().getName());
						}
					}
				}
			}

		}

		// Reached only with the interface enabled; the MAC pane applies its own edits here.
		paneMac.ok();

	}

	/**
	 * Derives the visible key card and every enable flag from the current selections. Disabled
	 * encryption shows the empty card; otherwise auth index 0 or 1 shows the keys, 2 to 4 the
	 * passphrase, and 5 and above the enterprise card. For example, index 4 with AES shows the
	 * passphrase card.
	 */
	private void guiComponentsState() {
		if (cbxEncryption.getSelectedItem() != null) {

			String str = (String) cbxEncryption.getSelectedItem();
			CardLayout localCardLayout = (CardLayout) pnlKeyCardCont.getLayout();

			if (str.equals(encTypeNoLbl)) {
				localCardLayout.show(pnlKeyCardCont, "pnlKeyCardEmpty");
			} else if (cbxAuth.getSelectedIndex() <= 1) {
				localCardLayout.show(pnlKeyCardCont, "pnlKeyCardKeys");
			} else if ((cbxAuth.getSelectedIndex() >= 2) && (cbxAuth.getSelectedIndex() <= 4)) {
				localCardLayout.show(pnlKeyCardCont, "pnlKeyCardPassphrase");
			} else if (cbxAuth.getSelectedIndex() >= 5) {
				localCardLayout.show(pnlKeyCardCont, "pnlKeyCardEnterprise");
			} else {
				localCardLayout.show(pnlKeyCardCont, "pnlKeyCardKeys");
			}

		}

		// Enabling is set wholesale from ckbEnable first and then narrowed by the DHCP and server
		// rules below, so those later rules can only turn widgets off.
		boolean bolIsEnable = ckbEnable.isSelected();

		tbpCont.setEnabledAt(1, bolIsEnable);
		tbpCont.setEnabledAt(2, bolIsEnable);

		lblIP.setEnabled(bolIsEnable);
		txtIP.setEnabled(bolIsEnable);
		lblMask.setEnabled(bolIsEnable);
		txtMask.setEnabled(bolIsEnable);
		ckbEnableDHCPServer.setEnabled(bolIsEnable);
		lblFirstAddrDHCPServer.setEnabled(bolIsEnable);
		txtFirstAddrDHCPServer.setEnabled(bolIsEnable);
		lblLastAddrDHCPServer.setEnabled(bolIsEnable);
		txtLastAddrDHCPServer.setEnabled(bolIsEnable);
		btnDHCPReserv.setEnabled(bolIsEnable);
		lblDhcpLease.setEnabled(bolIsEnable);
		cbxDhcpLease.setEnabled(bolIsEnable);
		lblWinsServAddr.setEnabled(bolIsEnable);
		txtWinsServAddr.setEnabled(bolIsEnable);
		lblDnsServAddr.setEnabled(bolIsEnable);
		txtDnsServAddr.setEnabled(bolIsEnable);
		lblSecondaryDnsServAddr.setEnabled(bolIsEnable);
		txtSecondaryDnsServAddr.setEnabled(bolIsEnable);
		lblDnsDomainName.setEnabled(bolIsEnable);
		txtDnsDomainName.setEnabled(bolIsEnable);

		lblAuthServer.setEnabled(bolIsEnable);
		cbxAuthServer.setEnabled(bolIsEnable);
		lblEapAuthTimeout.setEnabled(bolIsEnable);
		spnEapAuthTimeout.setEnabled(bolIsEnable);
		lblEapAuthTimeoutUnit.setEnabled(bolIsEnable);
		lblEapProtocol.setEnabled(bolIsEnable);
		cbxEapProtocol.setEnabled(bolIsEnable);
		lblSelCert.setEnabled(bolIsEnable);
		rdbDefaultCert.setEnabled(bolIsEnable);
		rdbThirdPartyCert.setEnabled(bolIsEnable);
		lblCert.setEnabled(bolIsEnable);
		cbxCert.setEnabled(bolIsEnable);
		lblCACert.setEnabled(bolIsEnable);
		cbxCACert.setEnabled(bolIsEnable);

		ckbValClientCert.setEnabled(bolIsEnable);
		lblEapTunnelProtocol.setEnabled(bolIsEnable);
		cbxEapTunnelProtocol.setEnabled(bolIsEnable);

		if (bolIsEnable && !ckbEnableDHCPServer.isSelected()) {
			lblFirstAddrDHCPServer.setEnabled(false);
			txtFirstAddrDHCPServer.setEnabled(false);
			lblLastAddrDHCPServer.setEnabled(false);
			txtLastAddrDHCPServer.setEnabled(false);
			btnDHCPReserv.setEnabled(false);
			lblDhcpLease.setEnabled(false);
			cbxDhcpLease.setEnabled(false);
			lblWinsServAddr.setEnabled(false);
			txtWinsServAddr.setEnabled(false);
			lblDnsServAddr.setEnabled(false);
			txtDnsServAddr.setEnabled(false);
			lblSecondaryDnsServAddr.setEnabled(false);
			txtSecondaryDnsServAddr.setEnabled(false);
			lblDnsDomainName.setEnabled(false);
			txtDnsDomainName.setEnabled(false);
		}

		// With a server other than the fixed name, the EAP protocol, certificate and tunnel
		// widgets are off; a null selection is treated like the fixed name.
		if (bolIsEnable) {
			String str1 = (String) cbxAuthServer.getSelectedItem();
			if ((str1 != null) && (!str1.equals("Firebox-DB"))) {

				lblEapProtocol.setEnabled(false);
				cbxEapProtocol.setEnabled(false);
				lblSelCert.setEnabled(false);
				rdbDefaultCert.setEnabled(false);
				rdbThirdPartyCert.setEnabled(false);
				lblCert.setEnabled(false);
				cbxCert.setEnabled(false);
				lblCACert.setEnabled(false);
				cbxCACert.setEnabled(false);
				ckbValClientCert.setEnabled(false);
				lblEapTunnelProtocol.setEnabled(false);
				cbxEapTunnelProtocol.setEnabled(false);
			} else {

				String str2 = (String) cbxEapProtocol.getSelectedItem();
				// EAP-TLS forces the third-party certificate and client validation on and locks
				// both. Selecting the third-party radio fires its ItemListener, which reenters
				// this method once; in that nested run the default radio is no longer selected, so
				// it does not recurse again. setSelected on the checkbox fires no ActionEvent.
				if ((str2 != null) && (str2.equals(eapProtoEAP_TLS))) {

					lblEapTunnelProtocol.setEnabled(false);
					cbxEapTunnelProtocol.setEnabled(false);
					rdbDefaultCert.setEnabled(false);
					if (rdbDefaultCert.isSelected()) {
						rdbThirdPartyCert.setSelected(true);
					}
					if (!ckbValClientCert.isSelected()) {
						ckbValClientCert.setSelected(true);
					}
					ckbValClientCert.setEnabled(false);
				}

				// The default certificate leaves the certificate, CA and validation widgets off. A
				// third-party certificate enables the CA combo only while validation is checked.
				if (rdbDefaultCert.isSelected()) {
					lblCert.setEnabled(false);
					cbxCert.setEnabled(false);
					lblCACert.setEnabled(false);
					cbxCACert.setEnabled(false);
					ckbValClientCert.setEnabled(false);

				} else {

					cbxCACert.setEnabled(ckbValClientCert.isSelected());
				}

			}

		}

	}

	/**
	 * Checks fields tab by tab and stops at the first failure. Most failures show an error, select
	 * the tab, focus the field and return false; a declined authentication-server prompt returns
	 * false with no further message.
	 */
	private boolean validateValues() {

		if (!ckbEnable.isSelected()) {
			// Turning the interface off is refused while it serves as a hotspot interface;
			// otherwise nothing else is checked.
			if (ConfigUtils.isUsedAsHotspotInterface(propManager, clonedWirelessIfObj.getIfDevName())) {
				ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), "WG-Wireless-Guest");
				return false;
			}

			return true;
		}

		String str1 = txtIP.getPlainText();
		if ((str1 == null) || (str1.trim().equals(""))) {
			UtilDialog.error(getTopLevelAncestor(), emptyIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetwork);
			txtIP.requestFocusInWindow();
			return false;
		}

		// A non-null result from isUsableHostIP means the address was rejected; here the helper's
		// text is replaced by the generic invalid message.
		if (IpHelper.isUsableHostIP(str1) != null) {
			UtilDialog.error(getTopLevelAncestor(), invalidIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetwork);
			txtIP.requestFocusInWindow();
			return false;
		}

		if (str1.equals("0.0.0.0") || str1.equals("255.255.255.255")) {
			UtilDialog.error(getTopLevelAncestor(), invalidIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetwork);
			txtIP.requestFocusInWindow();
			return false;
		}

		String str3 = txtMask.getPlainText();
		if ((str3 == null) || (str3.trim().equals(""))) {
			UtilDialog.error(getTopLevelAncestor(), emptySubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetwork);
			txtMask.requestFocusInWindow();
			return false;
		}

		// A mask of all zeros or all ones is rejected, along with anything isNetmask refuses.
		if ((str3.equals("0.0.0.0")) || (str3.equals("255.255.255.255")) || (!IpHelper.isNetmask(str3))) {
			UtilDialog.error(getTopLevelAncestor(), invalidSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetwork);
			txtMask.requestFocusInWindow();
			return false;
		}

		// The address is also refused when IpHelper.isNetwork judges the slash form built from
		// address and mask to be a network address; the message names both.
		String str4 = IpHelper.toSlashIP(txtIP.getText(), txtMask.getText());
		if (IpHelper.isNetwork(str4)) {
			Object[] arrayOfObject = { txtIP.getText(), txtMask.getText() };
			String str5 = MessageFormat.format(isANetworkIPMsg, arrayOfObject);
			UtilDialog.error(getTopLevelAncestor(), str5, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlNetwork);
			txtIP.requestFocusInWindow();
			return false;
		}

		// DHCP fields are checked only with the DHCP box on, in this order: first address, last
		// address, order of the two, subnet, overlap with the primary IP, lease.
		if (ckbEnableDHCPServer.isSelected()) {

			String str6 = txtFirstAddrDHCPServer.getPlainText();
			String str7;
			if ((str6 == null) || (str6.trim().equals(""))) {

				str7 = emptyFirstAddrDHCPServerMsg;

				UtilDialog.error(getTopLevelAncestor(), str7, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlNetwork);
				txtFirstAddrDHCPServer.requestFocusInWindow();
				return false;
			}

			// Here the helper's own message is shown, unlike the primary IP check above.
			if ((str7 = IpHelper.isUsableHostIP(str6)) != null) {
				UtilDialog.error(getTopLevelAncestor(), str7, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlNetwork);
				txtFirstAddrDHCPServer.requestFocusInWindow();
				return false;
			}

			str6 = txtLastAddrDHCPServer.getPlainText();
			if ((str6 == null) || (str6.trim().equals(""))) {
				UtilDialog.error(getTopLevelAncestor(), emptyLastAddrDHCPServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlNetwork);
				txtLastAddrDHCPServer.requestFocusInWindow();
				return false;
			}

			if ((str7 = IpHelper.isUsableHostIP(str6)) != null) {
				UtilDialog.error(getTopLevelAncestor(), str7, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlNetwork);
				txtLastAddrDHCPServer.requestFocusInWindow();
				return false;
			}

			String str8 = txtIP.getText();
			String str9 = txtMask.getText();
			String str10 = txtFirstAddrDHCPServer.getText();
			String str11 = txtLastAddrDHCPServer.getText();

			try {

				// A start address that compares above the end address is refused. Exceptions from
				// conversion are caught and ignored, so this step then passes and the later steps
				// decide.
				int i = IpHelper.toInt(str10);
				int j = IpHelper.toInt(str11);

				int k = IpHelper.compare(i, j);
				if (k > 0) {
					UtilDialog.error(getTopLevelAncestor(), invalidStartAddrDHCPServerMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlNetwork);
					txtFirstAddrDHCPServer.requestFocusInWindow();
					return false;
				}
			} catch (Throwable localThrowable) {
			}

			// bolAres stays false if the subnet check throws, so an unparsable range falls into
			// the not-same-subnet error. Both ends must lie inside the subnet given by the primary
			// IP and mask.
			boolean bolAres = false;

			try {

				bolAres = (IpHelper.isRangeInSubnet(str10, str8, str9))
						&& (IpHelper.isRangeInSubnet(str11, str8, str9));
			} catch (Throwable localThrowable1) {
			}

			if (!bolAres) {
				UtilDialog.error(getTopLevelAncestor(), invalidDhcpScopeNotSameSubnetMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlNetwork);

				return false;
			}

			// The primary IP may not lie in the DHCP range, endpoints included; an exception skips
			// this check.
			try {
				int m = IpHelper.toInt(str8);
				int n = IpHelper.toInt(str10);
				int i1 = IpHelper.toInt(str11);

				if ((m >= n) && (m <= i1)) {
					UtilDialog.error(getTopLevelAncestor(), dhcpOverlapAddrRangeMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlNetwork);
					txtFirstAddrDHCPServer.requestFocusInWindow();
					return false;
				}
			} catch (Throwable localThrowable2) {
			}

			// A non-null result from hasValidLeaseTime is the message that is shown.
			String str13 = cbxDhcpLease.hasValidLeaseTime();
			if (str13 != null) {
				UtilDialog.error(getTopLevelAncestor(), str13, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlNetwork);
				cbxDhcpLease.requestFocusInWindow();
				return false;
			}

		}

		// The SSID is trimmed, must be non-empty and may be at most 32 bytes in UTF-8. Eleven
		// three-byte characters make 33 bytes and fail, although they are only 11 characters.
		String str12 = txtSSID.getText().trim();
		if ("".equals(str12)) {
			UtilDialog.error(getTopLevelAncestor(), emptySsidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			txtSSID.requestFocusInWindow();
			return false;
		}

		int int1 = 32;
		try {
			if (str12.getBytes("UTF-8").length > int1) {
				Object[] arrayOfObject = { new Integer(int1) };
				String str14 = MessageFormat.format(maxLenSsidMsg, arrayOfObject);
				UtilDialog.error(getTopLevelAncestor(), str14, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlWireless);
				txtSSID.requestFocusInWindow();
				return false;
			}
		} catch (Throwable localThrowable3) {
			localThrowable3.printStackTrace();
		}

		// Duplicate SSIDs are found by exact, case-sensitive match against the list given to the
		// constructor.
		if (allAccPointSSIDs.contains(str12)) {
			Object[] arrayOfObject = { str12 };
			String str15 = MessageFormat.format(usedSsidMsg, arrayOfObject);
			UtilDialog.error(getTopLevelAncestor(), str15, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			txtSSID.requestFocusInWindow();
			return false;
		}

		// containValidValue returns null when the value is valid, or otherwise a reason that is
		// inserted into the message.
		String str16 = spnThreshold.containValidValue();
		if (str16 != null) {
			Object[] arrayOfObject = { str16 };
			String str17 = MessageFormat.format(thresholdInvalidValueMsg, arrayOfObject);
			UtilDialog.error(getTopLevelAncestor(), str17, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			spnThreshold.requestFocusInWindow();
			return false;
		}

		str16 = spnRtsThreshold.containValidValue();
		if (str16 != null) {
			Object[] arrayOfObject = { str16 };
			String str18 = MessageFormat.format(rtsThresholdInvalidValueMsg, arrayOfObject);
			UtilDialog.error(getTopLevelAncestor(), str18, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			spnRtsThreshold.requestFocusInWindow();
			return false;
		}

		// A null encryption selection stops here without switching tabs.
		if (cbxEncryption.getSelectedItem() == null) {
			UtilDialog.error(getTopLevelAncestor(), selEncryptionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			cbxEncryption.requestFocusInWindow();
			return false;
		}

		if (cbxEncryption.getSelectedItem() != null) {

			String str19 = (String) cbxEncryption.getSelectedItem();
			if (!(str19.equals(encTypeNoLbl))) {

				// WEP checks apply for index 0 or 1 with encryption on. The spinner index must be
				// valid, the key it points at must be non-empty, and every non-empty key must have
				// the exact length for the type, using hex digits for the hex types.
				if (cbxAuth.getSelectedIndex() <= 1) {

					str16 = spnKeyIndex.containValidValue();
					if (str16 != null) {
						Object[] arrayOfObject = { str16 };
						String str20 = MessageFormat.format(keyIndexInvalidValueMsg, arrayOfObject);
						UtilDialog.error(getTopLevelAncestor(), str20, ConfigConst.GENERIC_DIALOG_TITLE);
						spnKeyIndex.requestFocusInWindow();
						return false;
					}

					// Required length per type: 5 for 40-bit ASCII, 10 for 64-bit hex, 13 for
					// 128-bit ASCII, and the default 26 for 128-bit hex.
					int i2 = 26;
					if (str19.equals(encTypeWeb40AsciiLbl))
						i2 = 5;
					else if (str19.equals(encTypeWeb64HexLbl))
						i2 = 10;
					else if (str19.equals(encTypeWeb128AsciiLbl)) {
						i2 = 13;
					}

					int i3 = ((Integer) spnKeyIndex.getValue()).intValue();

					// Pairs each key number with its field, so that both loops can report the key
					// number and focus the right field.
					Object[][] arrayOfObject1 = { { "1", txtKey1 }, { "2", txtKey2 }, { "3", txtKey3 },
							{ "4", txtKey4 } };

					for (int i4 = 0; i4 < arrayOfObject1.length; i4++) {

						String str21 = (String) arrayOfObject1[i4][0];
						JTextField localJTextField1 = (JTextField) arrayOfObject1[i4][1];

						// Only the key selected by the index must be filled, and the loop stops
						// once it is found. With index 3 and key 3 blank, "Please enter the key
						// #3." is shown.
						if (Integer.valueOf(str21).intValue() == i3) {

							if ("".equals(localJTextField1.getText())) {

								String str22 = MessageFormat.format(emptyKeyValMsg, new Object[] { str21 });
								UtilDialog.error(getTopLevelAncestor(), str22, ConfigConst.GENERIC_DIALOG_TITLE);
								localJTextField1.requestFocusInWindow();
								return false;
							}
							break;

						}

					}

					// Every non-empty key is checked, not only the selected one. With 64-bit hex,
					// a 9-character key 2 gives "Key 2 must contain 10 characters.".
					for (int i4 = 0; i4 < arrayOfObject1.length; i4++) {

						String str21 = (String) arrayOfObject1[i4][0];
						JTextField localJTextField2 = (JTextField) arrayOfObject1[i4][1];

						if (!"".equals(localJTextField2.getText())) {

							String str23 = localJTextField2.getText();
							if (str23.length() != i2) {

								String str24 = MessageFormat.format(keyMustBeLengthMsg, new Object[] { str21, i2 });
								UtilDialog.error(getTopLevelAncestor(), str24, ConfigConst.GENERIC_DIALOG_TITLE);

								localJTextField2.requestFocusInWindow();
								return false;
							}

							// Lengths 26 and 10 belong to the hex types, so only those need hex
							// digits.
							if ((i2 == 26) || (i2 == 10)) {

								if (!ConfigUtils.isHexString(str23)) {
									UtilDialog.error(getTopLevelAncestor(), useHexStringMsg,
											ConfigConst.GENERIC_DIALOG_TITLE);
									tbpCont.setSelectedComponent(pnlWireless);
									localJTextField2.requestFocusInWindow();
									return false;
								}
							}
						}

					}

				} else if ((cbxAuth.getSelectedIndex() >= 2) && (cbxAuth.getSelectedIndex() <= 4)) {
					if (cbxAuth.getSelectedIndex() > 1) {
						if ("".equals(txtPassphrase.getText())) {
							UtilDialog.error(getTopLevelAncestor(), emptyPassphraseMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							tbpCont.setSelectedComponent(pnlWireless);
							txtPassphrase.requestFocusInWindow();
							return false;
						}

						// PSK passphrases must be 8 to 63 characters long, counted with
						// String.length.
						String str25 = txtPassphrase.getText();
						if ((str25.length() < 8) || (str25.length() > 63)) {

							String str26 = MessageFormat.format(passphraseMustBeBetweenMsg,
									new Object[] { Integer.valueOf(8), Integer.valueOf(63) });
							UtilDialog.error(getTopLevelAncestor(), str26, ConfigConst.GENERIC_DIALOG_TITLE);

							tbpCont.setSelectedComponent(pnlWireless);
							txtPassphrase.requestFocusInWindow();
							return false;
						}
					}

				} else if ((cbxAuth.getSelectedIndex() >= 5) && (cbxAuth.getSelectedIndex() <= 7)) {

					// For enterprise modes the chosen server must be configured; a null selection
					// is checked as the empty name.
					String str27 = (String) cbxAuthServer.getSelectedItem();
					if (str27 == null) {
						str27 = "";
					}

					if (!ConfigUtils.isAuthServerConfigured(propManager, str27)) {

						String str29 = MessageFormat.format(authServerisNotConfiguredMsg,
								new Object[] { str27 });
						int i5 = UtilDialog.confirm_yes_no(getTopLevelAncestor(), str29,
								ConfigConst.GENERIC_DIALOG_TITLE);
						// A confirm result of 1 fails validation without a further message; any
						// other result opens the authentication servers dialog.
						if (i5 == 1) {
							return false;
						}

						Container localContainer2 = getTopLevelAncestor();
						AuthenticationServersDialog localAuthenticationServersDialog2 = null;
						if ((localContainer2 instanceof Frame))
							localAuthenticationServersDialog2 = new AuthenticationServersDialog((Frame) localContainer2,
									propManager, true);
						else {
							localAuthenticationServersDialog2 = new AuthenticationServersDialog((Dialog) localContainer2,
									propManager, true);
						}
						localAuthenticationServersDialog2.snapToCenter(localContainer2);
						// For the name RADIUS, the dialog opens on its RADIUS pane.
						if (str27.equals("RADIUS")) {
							localAuthenticationServersDialog2.toRadiusPane();
						}
						localAuthenticationServersDialog2.setVisible(true);

						// Configuration is checked again once setVisible returns, and a server
						// that is still unconfigured fails validation.
						if (!ConfigUtils.isAuthServerConfigured(propManager, str27)) {
							return false;
						}
					}

					if ((str27 != null) && (str27.equals("Firebox-DB"))) {

						String str28 = (String) cbxEapProtocol.getSelectedItem();
						if (str28 == null) {
							str28 = "";
						}

						// PEAP and TTLS with the fixed server need at least one account besides
						// admin and status. With none, the user is asked and a result of 0 opens
						// the servers dialog, but validation continues either way.
						if ((str28.equals(eapProtoEAP_PEAP)) || (str28.equals(eapProtoEAP_TTLS))) {

							AccountObj[] arrayOfAccountObj = (AccountObj[]) propManager.getPropList("account");

							boolean bool = false;

							for (AccountObj localAccountObj : arrayOfAccountObj) {
								if ((localAccountObj.getName().equals("admin")) || (localAccountObj.getName().equals("status")))
									continue;
								bool = true;
								break;
							}

							if ((!bool)
									&& (UtilDialog.confirm_yes_no(getTopLevelAncestor(), fireboxUserNotConfiguredMsg,
											ConfigConst.GENERIC_DIALOG_TITLE) == 0)) {
								Container localContainer2 = getTopLevelAncestor();
								AuthenticationServersDialog localAuthenticationServersDialog3 = null;
								if ((localContainer2 instanceof Frame))
									localAuthenticationServersDialog3 = new AuthenticationServersDialog(
											(Frame) localContainer2, propManager, true);
								else {
									localAuthenticationServersDialog3 = new AuthenticationServersDialog(
											(Dialog) localContainer2, propManager, true);
								}
								localAuthenticationServersDialog3.snapToCenter(localContainer2);
								localAuthenticationServersDialog3.setVisible(true);
							}

						}

						// A third-party certificate must be selected, and a CA certificate too
						// when client validation is checked.
						if (rdbThirdPartyCert.isSelected()) {

							if (cbxCert.getSelectedItem() == null) {
								UtilDialog.error(getTopLevelAncestor(), selectThirdPartyCertificateMsg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								tbpCont.setSelectedComponent(pnlWireless);
								return false;
							}

							if ((ckbValClientCert.isSelected()) && (cbxCACert.getSelectedItem() == null)) {
								UtilDialog.error(getTopLevelAncestor(), selectCACertificateMsg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								tbpCont.setSelectedComponent(pnlWireless);
								return false;
							}

						}

					}

				}

			}

		}

		// The MAC pane check runs last and blocks when its list is enabled but empty.
		if (paneMac.enabledButEmptyMacEntry()) {
			UtilDialog.error(getTopLevelAncestor(), macAclEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlMAC);
			return false;
		}

		return true;

	}

	public int ok() {

		try {

			// Validation runs first, so syncValues and the copy happen only when all checks pass.
			if (!validateValues()) {
				return 1;
			}

			syncValues();

			// Copies the edited clone onto the interface's own wireless object.
			clonedWirelessIfObj.copyContentTo(wirelessGuestIntfObj.getWirelessIfObj());

			// Hotspot timeouts read in the constructor are written back to the system parameters.
			systemParamsObj.setHotspotUserIdleTimeout(hotspotIdleTimeout);
			systemParamsObj.setHotspotUserSessionTimeout(hotspotSessionTimeout);

			return 0;

		} catch (Throwable th) {
			// Any throwable is logged, shown in an error dialog and reported as 1, the same code
			// as failed validation.
			th.printStackTrace();

			logger.error(th.getMessage(), th);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);

			return 1;

		}

	}

	/**************************************************************************
	 * res
	 *************************************************************************/

	private static void resourceDefaults() {

		// Resets every text and size to the same literals used in the field declarations, so the
		// bundle overrides in initLocalization always start from known defaults.
		rootPaneWidth = 550;
		rootPaneHeight = 465;
		topDescrLbl = "<html>The Wireless Guest network allows access "
				+ "only to the External network. "
				+ "Access to the Trusted and Optional networks is not permitted.</html>";

		networkTabLbl = "Network";
		wirelessTabLbl = "Wireless";
		macTabLbl = "MAC Access Control";
		enableWirelessGuestLbl = "Enable Wireless Guest Network";
		ipLbl = "IP address:";
		maskLbl = "Subnet mask:";
		enableDHCPServerLbl = "Enable DHCP server on Wireless Guest Network";
		firstAddrDHCPServerLbl = "First address for DHCP server:";
		lastAddrDHCPServerLbl = "Last address for DHCP server:";
		dhcpReservBtn = "DHCP Reservations...";
		dhcpLeaseLbl = "DHCP lease duration:";
		winsServAddrLbl = "WINS server address:";
		dnsServAddrLbl = "DNS server address:";
		secondaryDnsServAddrLbl = "Secondary DNS server address:";
		dnsDomainNameLbl = "Domain name:";
		ssidBrodacastLbl = "Broadcast SSID";
		logAuthLbl = "Log authentication events";
		prohibitClientToClientLbl = "Prohibit client to client wireless network traffic";
		ssidLbl = "Network name (SSID):";
		thresholdLbl = "Fragmentation threshold:";
		thresholdUnitLbl = "bytes";
		rtsThresholdLbl = "RTS threshold:";
		rtsThresholdUnitLbl = "bytes";
		authLbl = "Encryption / Authentication:";
		authTypeOpenSystemLbl = "Open System";
		authTypeSharedKeyLbl = "Shared Key";
		authTypeWpaLbl = "WPA only (PSK)";
		authTypeWpaWpa2Lbl = "WPA/WPA2 (PSK)";
		authTypeWpa2Lbl = "WPA2 only (PSK)";
		authTypeWpaEnterpriseLbl = "WPA Enterprise";
		authTypeWpa2EnterpriseLbl = "WPA2 Enterprise";
		authTypeWpaWpa2EnterpriseLbl = "WPA/WPA2 Enterprise";
		encryptionLbl = "Encryption algorithm:";
		encTypeNoLbl = "Disabled";
		encTypeWeb64HexLbl = "WEP 64-bit Hexadecimal";
		encTypeWeb40AsciiLbl = "WEP 40-bit ASCII";
		encTypeWeb128HexLbl = "WEP 128-bit Hexadecimal";
		encTypeWeb128AsciiLbl = "WEP 128-bit ASCII";
		encTypeTkipLbl = "TKIP";
		encTypeAesLbl = "AES";
		encTypeTkipOrAesLbl = "TKIP or AES";
		passphraseLbl = "Passphrase:";
		key1Lbl = "Key #1:";
		key2Lbl = "Key #2:";
		key3Lbl = "Key #3:";
		key4Lbl = "Key #4:";
		keyIndexLbl = "Key index:";
		authServerLbl = "Authentication server:";
		eapAuthTimeoutLbl = "EAP authentication timeout:";
		eapAuthTimeoutUnitLbl = "seconds";
		eapProtocolLbl = "EAP protocol:";
		selCertLbl = "Select certificate:";
		defaultCertSignedByFireboxLbl = "Default certificate signed by Firebox";
		thirdPartyCertsLbl = "Third party certificates";
		certificateLbl = "Certificate:";
		caCertificateLbl = "CA Certificate:";
		validateClientCertLbl = "Validate client certificate";
		eapTunnelProtocolLbl = "EAP tunnel protocol:";
		eapProtoEAP_PEAP = "EAP-PEAP";
		eapProtoEAP_TTLS = "EAP-TTLS";
		eapProtoEAP_TLS = "EAP-TLS";
		eapTunnelProtoAuto = "Auto";
		eapTunnelProtoMSCHAPv2 = "MSCHAPv2";
		eapTunnelProtoMSCHAP = "MSCHAP";
		eapTunnelProtoCHAP = "CHAP";
		eapTunnelProtoPAP = "PAP";
		eapTunnelProtoMD5 = "MD5";
		listEntryLbl = "ID: {0} ({1})";
		emptyIpMsg = "Please enter the IP address.";
		invalidIpMsg = "Invalid IP address.";
		emptySubnetMaskMsg = "Please enter the subnet mask.";
		invalidSubnetMaskMsg = "Invalid subnet mask.";
		isANetworkIPMsg = "{0} is a network IP for subnet mask {1}. Please enter a Host IP.";
		emptyFirstAddrDHCPServerMsg = "Please enter the first address for DHCP server.";
		emptyLastAddrDHCPServerMsg = "Please enter the last address for DHCP server.";
		invalidDhcpScopeNotSameSubnetMsg = "The starting and ending IP addresses must "
				+ "be on the same subnet of the Wireless Guest primary IP address.";
		invalidStartAddrDHCPServerMsg = "The starting IP address must not be bigger than the ending IP.";
		dhcpOverlapAddrRangeMsg = "DHCP address range must not include the Wireless Guest primary IP address.";
		emptySsidMsg = "Please enter the SSID.";
		maxLenSsidMsg = "SSID cannot exceed {0} characters.";
		usedSsidMsg = "SSID {0} is already used.";
		thresholdInvalidValueMsg = "''Fragmentation Threshold'' {0}";
		rtsThresholdInvalidValueMsg = "''RTS Threshold'' {0}";
		selEncryptionMsg = "Please select the encryption.";
		emptyPassphraseMsg = "Please enter the passphrase.";
		keyIndexInvalidValueMsg = "''KeyIndex'' {0}";
		emptyKeyValMsg = "Please enter the key #{0}.";
		passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";
		keyMustBeLengthMsg = "Key {0} must contain {1} characters.";
		useHexStringMsg = "Please use Hexidecimal digits as the key.";
		macAclEmptyMsg = "Please enter at least one MAC address to the Access Control list.";
		authServerisNotConfiguredMsg = "The {0} has not been configured.\nDo you want to configure it?";
		fireboxUserNotConfiguredMsg = "There is no Firebox-DB user configured."
				+ " Do you want to configure them?";
		selectThirdPartyCertificateMsg = "You must select a third party certificate.";
		selectCACertificateMsg = "You must select a CA certificate.";

	}

	/**
	 * Overwrites a text only when the bundle returns a non-null value for its key, so missing keys
	 * keep their defaults. Keys prefixed WirelessGuestPane are specific to this pane; the rest use
	 * the wireless prefix.
	 */
	private static void initLocalization() {

		try {

			Integer localInteger = null;
			String str = null;

			// rootPane

			if ((localInteger = LocalizeUtils.getResInt(res, "WirelessGuestPane.ui.rootPane.width")) != null) {
				// Size overrides are integers read with getResInt; a missing key keeps 550 by 465.
				rootPaneWidth = localInteger.intValue();
			}

			if ((localInteger = LocalizeUtils.getResInt(res, "WirelessGuestPane.ui.rootPane.height")) != null) {
				rootPaneHeight = localInteger.intValue();
			}

			// ui

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.topDescrLbl")) != null) {
				topDescrLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.networkTabLbl")) != null) {
				networkTabLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.wirelessTabLbl")) != null) {
				wirelessTabLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.macTabLbl")) != null) {
				macTabLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.enableWirelessGuestLbl")) != null) {
				enableWirelessGuestLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.ipLbl")) != null) {
				ipLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.maskLbl")) != null) {
				maskLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.enableDHCPServerLbl")) != null) {
				enableDHCPServerLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.firstAddrDHCPServerLbl")) != null) {
				firstAddrDHCPServerLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.lastAddrDHCPServerLbl")) != null) {
				lastAddrDHCPServerLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.dhcpReservBtn")) != null) {
				dhcpReservBtn = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.dhcpLeaseLbl")) != null) {
				dhcpLeaseLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.winsServAddrLbl")) != null) {
				winsServAddrLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.dnsServAddrLbl")) != null) {
				dnsServAddrLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.secondaryDnsServAddrLbl")) != null) {
				secondaryDnsServAddrLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.dnsDomainNameLbl")) != null) {
				dnsDomainNameLbl = str;
			}

			// Wireless tab texts are read from keys with the wireless prefix rather than the pane
			// prefix.
			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.ssidBrodacastLbl.1")) != null) {
				ssidBrodacastLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.logAuthLbl")) != null) {
				logAuthLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.ssidLbl")) != null) {
				ssidLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.thresholdLbl")) != null) {
				thresholdLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.prohibitClientToClientLbl")) != null) {
				prohibitClientToClientLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.thresholdUnitLbl")) != null) {
				thresholdUnitLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdLbl")) != null) {
				rtsThresholdLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdUnitLbl")) != null) {
				rtsThresholdUnitLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authEncryptLbl")) != null) {
				authLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeOpenSystemLbl")) != null) {
				authTypeOpenSystemLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeSharedKeyLbl")) != null) {
				authTypeSharedKeyLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaLbl")) != null) {
				authTypeWpaLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2Lbl")) != null) {
				authTypeWpaWpa2Lbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2Lbl")) != null) {
				authTypeWpa2Lbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaEnterpriseLbl")) != null) {
				authTypeWpaEnterpriseLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2EnterpriseLbl")) != null) {
				authTypeWpa2EnterpriseLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2EnterpriseLbl")) != null) {
				authTypeWpaWpa2EnterpriseLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encryptionAlgoLbl")) != null) {
				encryptionLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeNoLbl")) != null) {
				encTypeNoLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb64HexLbl")) != null) {
				encTypeWeb64HexLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb40AsciiLbl")) != null) {
				encTypeWeb40AsciiLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128HexLbl")) != null) {
				encTypeWeb128HexLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128AsciiLbl")) != null) {
				encTypeWeb128AsciiLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipLbl")) != null) {
				encTypeTkipLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeAesLbl")) != null) {
				encTypeAesLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipOrAesLbl")) != null) {
				encTypeTkipOrAesLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.passphraseLbl")) != null) {
				passphraseLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.key1Lbl")) != null) {
				key1Lbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.key2Lbl")) != null) {
				key2Lbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.key3Lbl")) != null) {
				key3Lbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.key4Lbl")) != null) {
				key4Lbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.keyIndexLbl")) != null) {
				keyIndexLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.authServerLbl")) != null) {
				authServerLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapAuthTimeoutLbl")) != null) {
				eapAuthTimeoutLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapAuthTimeoutUnitLbl")) != null) {
				eapAuthTimeoutUnitLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapProtocolLbl")) != null) {
				eapProtocolLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.selCertLbl")) != null) {
				selCertLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.defaultCertSignedByFireboxLbl")) != null) {
				defaultCertSignedByFireboxLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.thirdPartyCertsLbl")) != null) {
				thirdPartyCertsLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.certificateLbl")) != null) {
				certificateLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.caCertificateLbl")) != null) {
				caCertificateLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.validateClientCertLbl")) != null) {
				validateClientCertLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtocolLbl")) != null) {
				eapTunnelProtocolLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_PEAP")) != null) {
				eapProtoEAP_PEAP = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_TTLS")) != null) {
				eapProtoEAP_TTLS = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_TLS")) != null) {
				eapProtoEAP_TLS = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoAuto")) != null) {
				eapTunnelProtoAuto = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMSCHAPv2")) != null) {
				eapTunnelProtoMSCHAPv2 = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMSCHAP")) != null) {
				eapTunnelProtoMSCHAP = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoCHAP")) != null) {
				eapTunnelProtoCHAP = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoPAP")) != null) {
				eapTunnelProtoPAP = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMD5")) != null) {
				eapTunnelProtoMD5 = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.ui.listEntryLbl")) != null) {
				listEntryLbl = str;
			}

			// msg

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.emptyIpMsg")) != null) {
				// Validation messages from the bundle must keep their MessageFormat placeholders,
				// since validateValues formats them with the same arguments.
				emptyIpMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.invalidIpMsg")) != null) {
				invalidIpMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.emptySubnetMaskMsg")) != null) {
				emptySubnetMaskMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.invalidSubnetMaskMsg")) != null) {
				invalidSubnetMaskMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.isANetworkIPMsg")) != null) {
				isANetworkIPMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.emptyFirstAddrDHCPServerMsg")) != null) {
				emptyFirstAddrDHCPServerMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.emptyLastAddrDHCPServerMsg")) != null) {
				emptyLastAddrDHCPServerMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.invalidDhcpScopeNotSameSubnetMsg")) != null) {
				invalidDhcpScopeNotSameSubnetMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.invalidStartAddrDHCPServerMsg")) != null) {
				invalidStartAddrDHCPServerMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "WirelessGuestPane.msg.dhcpOverlapAddrRangeMsg")) != null) {
				dhcpOverlapAddrRangeMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.emptySsidMsg")) != null) {
				emptySsidMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.maxLenSsidMsg")) != null) {
				maxLenSsidMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.usedSsidMsg")) != null) {
				usedSsidMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.thresholdInvalidValueMsg")) != null) {
				thresholdInvalidValueMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.rtsThresholdInvalidValueMsg")) != null) {
				rtsThresholdInvalidValueMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.selEncryptionMsg")) != null) {
				selEncryptionMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.emptyPassphraseMsg")) != null) {
				emptyPassphraseMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.passphraseMustBeBetweenMsg")) != null) {
				passphraseMustBeBetweenMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.keyIndexInvalidValueMsg")) != null) {
				keyIndexInvalidValueMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.emptyKeyValMsg")) != null) {
				emptyKeyValMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.passphraseMustBeBetweenMsg")) != null) {
				passphraseMustBeBetweenMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.keyMustBeLengthMsg")) != null) {
				keyMustBeLengthMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.useHexStringMsg")) != null) {
				useHexStringMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.macAclEmptyMsg")) != null) {
				macAclEmptyMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.authServerisNotConfiguredMsg")) != null) {
				authServerisNotConfiguredMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.fireboxUserNotConfiguredMsg")) != null) {
				fireboxUserNotConfiguredMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.selectThirdPartyCertificateMsg")) != null) {
				selectThirdPartyCertificateMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "wireless.msg.selectCACertificateMsg")) != null) {
				selectCACertificateMsg = str;
			}

		} catch (Throwable th) {
			// A failure stops the remaining lookups. Texts replaced before it keep their bundle
			// values, and the rest keep their defaults.
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

}
