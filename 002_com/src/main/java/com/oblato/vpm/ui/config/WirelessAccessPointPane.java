/*
 * Builds the configuration pane for one wireless access point interface: a Wireless tab, a MAC
 * access-control tab and, when supportAP11v9 is set, a leading Network tab. The constructor clones
 * the caller's interface object and then runs five steps in order: lay out the controls, fill
 * their lists, register listeners, load values from the clone, and set the enabled states.
 * Listeners on the enable box, security, encryption, authentication server, EAP protocol and
 * certificate controls rerun guiComponentsState and report the content state. ok() validates, lets
 * the Network tab validate, writes the controls back into the clone and only then copies the clone
 * onto the caller's object. Labels and messages are class-wide statics, filled once from built-in
 * defaults and then from the resource bundle.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.config.intf.InterfaceConfigRouteModePane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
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
 * Wireless Access Point Interface interface configuration pane.
 */
public class WirelessAccessPointPane extends AbstractPropPane {

    /** Logger for this class. */
    static Logger logger = Logger.getLogger(WirelessAccessPointPane.class);

    /** Resource bundle properties file. */
    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

    /** Resource Bundle. */
    static ResourceBundle res = null;

    /** Initialize the ResourceBundle. */
    static {
	// Defaults are written before the bundle is read, so every label has English text even when
	// the bundle or a single key is missing; initLocalization then replaces only the keys it
	// finds. The label fields are declared below this block without initializers, and Java runs
	// static initializers in textual order, so the values written here survive. Giving any of
	// those fields an initializer would overwrite the loaded text with that initializer.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable e) {
	    // Any failure, including a missing bundle, is only logged and the class still loads. If
	    // getBundle throws, initLocalization is skipped and the defaults from resourceDefaults
	    // stay in use.
	    logger.error(e.getMessage(), e);
	}
    }

    /**
     * Defaults of 485 by 475 come from resourceDefaults; the bundle may replace either value with
     * an integer entry.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    private static String networkTabLbl;
    private static String wirelessTabLbl;
    private static String macTabLbl;

    private static String enableWirelessBridgeLbl;
    private static String ssidBrodacastLbl;
    private static String logAuthLbl;

    /**
     * Band labels for dual-radio models. The same strings serve as combo items and as the stored
     * selection, so initData, initialize and syncValues all compare against these exact values.
     */
    private static String dualWifiRadioLbl;
    private static String dualWifi24gRadioLbl;
    private static String dualWifi5gRadioLbl;
    private static String dualWifi24and5gRadioLbl;

    private static String ssidLbl;
    private static String thresholdLbl;
    private static String thresholdUnitLbl;
    private static String rtsThresholdLbl;
    private static String rtsThresholdUnitLbl;

    private static String authLbl;

    /**
     * Display names for the numeric security codes; initialize pairs each one with its code in an
     * AuthTypeItem, so translating a label never changes the stored code.
     */
    private static String authTypeOpenSystemLbl;
    private static String authTypeSharedKeyLbl;
    private static String authTypeOweLbl;
    private static String authTypeWpaLbl;
    private static String authTypeWpaWpa2Lbl;
    private static String authTypeWpa2Lbl;
    private static String authTypeWpa3Lbl;
    private static String authTypeWpa2Wpa3Lbl;
    private static String authTypeWpaEnterpriseLbl;
    private static String authTypeWpa2EnterpriseLbl;
    private static String authTypeWpa3EnterpriseLbl;
    private static String authTypeWpaWpa2EnterpriseLbl;

    private static String encryptionLbl;
    /**
     * Encryption names are compared as strings in populateValues, syncValues, guiComponentsState,
     * updateEncryptionEntries and validateValues. A translated label still works because all of
     * them read the same static value after class loading.
     */
    private static String encTypeNoLbl;
    private static String encTypeWeb64HexLbl;
    private static String encTypeWeb40AsciiLbl;
    private static String encTypeWeb128HexLbl;
    private static String encTypeWeb128AsciiLbl;
    private static String encTypeTkipLbl;
    private static String encTypeAesLbl;
    private static String encTypeTkipOrAesLbl;

    private static String passphraseLbl;
    private static String key1Lbl;
    private static String key2Lbl;
    private static String key3Lbl;
    private static String key4Lbl;
    private static String keyIndexLbl;

    private static String reqEncMuvpnLbl;

    /**
     * Messages with {0} or {1} placeholders are filled through MessageFormat when validation
     * fails; the rest are shown as they stand.
     */
    private static String selInterfaceMsg;
    private static String emptySsidMsg;
    private static String maxLenSsidMsg;
    private static String selEncryptionMsg;

    private static String usedIntfMsg;
    private static String usedSsidMsg;
    /**
     * These patterns pass through MessageFormat, where a doubled single quote prints as one quote,
     * so the default text shows the field name wrapped in single quotes followed by the value
     * text.
     */
    private static String thresholdInvalidValueMsg;
    private static String rtsThresholdInvalidValueMsg;
    private static String emptyPassphraseMsg;
    private static String keyIndexInvalidValueMsg;
    private static String emptyKeyValMsg;
    private static String passphraseMustBeBetweenMsg;
    private static String keyMustBeLengthMsg;
    private static String useHexStringMsg;

    private static String macAclEmptyMsg;

    private static String authServerLbl;
    private static String eapAuthTimeoutLbl;
    private static String eapAuthTimeoutUnitLbl;
    private static String eapProtocolLbl;
    private static String selCertLbl;
    private static String defaultCertSignedByFireboxLbl;
    private static String thirdPartyCertsLbl;

    private static String certificateLbl;
    private static String caCertificateLbl;
    private static String validateClientCertLbl;

    /**
     * EAP protocol labels are matched by string when syncValues turns the selection into codes:
     * PEAP becomes 1, TTLS becomes 2 and TLS becomes 3, and populateValues reverses that mapping.
     */
    private static String eapTunnelProtocolLbl;
    private static String eapProtoEAP_PEAP;
    private static String eapProtoEAP_TTLS;
    private static String eapProtoEAP_TLS;
    private static String eapTunnelProtoAuto;
    private static String eapTunnelProtoMSCHAPv2;
    private static String eapTunnelProtoMSCHAP;
    private static String eapTunnelProtoCHAP;
    private static String eapTunnelProtoPAP;
    private static String eapTunnelProtoMD5;

    /**
     * Pattern for third-party certificate entries; ListEntry fills {0} with the certificate ID and
     * {1} with its name.
     */
    private static String listEntryLbl;

    private static String authServerisNotConfiguredMsg;
    private static String fireboxUserNotConfiguredMsg;
    private static String selectThirdPartyCertificateMsg;
    private static String selectCACertificateMsg;

    /**
     * Shown only with supportAP11v9, but its value is loaded and saved in either case.
     */
    private static String prohibitClientToClientLbl;

    /** The property manager holding the full configuration. */
    private IPropertyManager propManager;

    /**
     * The interface object previously configured by this panel.<br>
     * If the "OK" button is clicked then this object model updated. If the
     * configuration panel is cancelled then this object is returned unmodified.
     */
    private InterfaceObj accPointIntfObj;
    /**
     * SSIDs this pane must not reuse. validateValues checks the trimmed SSID with contains, an
     * exact and case-sensitive match, so an SSID that differs only in letter case passes.
     */
    private ArrayList<String> allAccPointSSIDs;
    private ArrayList<String> allAccPointIntfUsed;

    /**
     * The interface object modified by this panel. If the primary input is
     * cancelled then this interface returns unmodified to the caller.
     */
    private InterfaceObj clonedAccPointIntfObj;
    /**
     * Wireless part of the clone. Every control reads from and writes to this object, and the MAC
     * pane is built on it too.
     */
    private WirelessIfObj clonedWirelessIfObj;

    private int wirelessMode;
    /**
     * Read from the configuration in initData; when true, initializeState clears and hides the
     * encrypted mobile VPN requirement box.
     */
    private boolean bridgeMode = false;
    /**
     * Set in the constructor from the model before initData runs, because initData, the layout in
     * uiComponents and syncValues all branch on it.
     */
    private boolean hasDualWifi = false;
    private boolean isWifiNXPChipset = false;
    /**
     * Chooses the shorter WiFi 6 security list in initialize and the single-entry encryption lists
     * in updateEncryptionEntries.
     */
    private boolean supportsWiFi6 = false;
    /**
     * Read from the static label when an instance is created, which is after class initialization,
     * so it holds the loaded text. initData replaces it on dual-radio models.
     */
    private String dualWifiRadioSettings = dualWifi24and5gRadioLbl;

    /**
     * False while the constructor's setup steps run and true once all of them finish; an exception
     * in any step leaves it false.
     */
    private boolean doneInit;
    /**
     * Supplied by the caller. populateValues passes it to the Network tab as an array and turns
     * null into an empty array.
     */
    private ArrayList<InterfaceObj> physicalAndWirelessIntfObjList = new ArrayList<InterfaceObj>();
    private ArrayList<VLANIfObj> vlanList = null;
    private ArrayList<BridgeIfObj> bridgeList = null;
    private ArrayList<LAIfObj> laList = null;
    private InterfaceObj loopbackIntfObj = null;
    /**
     * Filled once in initData with web-server certificates only; populateValues copies these
     * entries into the certificate combo in the same order.
     */
    private ArrayList<ListEntry> thirdParyCerts = new ArrayList<ListEntry>();
    private ArrayList<ListEntryCACert> caCerts = new ArrayList<ListEntryCACert>();
    /**
     * Rebuilt in initialize. Its index order is the security combo's order, which populateValues
     * relies on to turn a stored code into a combo index.
     */
    private ArrayList<AuthTypeItem> authTypes = new ArrayList<AuthTypeItem>();

    /**
     * The allowed interface types. The order defines the order in which the
     * listed types appear in the combo box.
     */
    protected final static String[] MIX_ROUTE_ZONE_TYPES = new String[] { ConfigConst.IF_PROP_TRUSTED,
	    ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_CUSTOM, ConfigConst.IF_PROP_BRIDGE,
	    ConfigConst.IF_PROP_VLAN, ConfigConst.IF_PROP_DISABLED };

    /**
     * The allowed interface types. The order defines the order in which the
     * listed types appear in the combo box.
     */
    protected final static String[] BRIDGE_DROPIN_ZONE_TYPES = new String[] { ConfigConst.IF_PROP_TRUSTED,
	    ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_CUSTOM, ConfigConst.IF_PROP_DISABLED };

    // 2 is the routing mode
    private int interfaceMode = 2;

    // Add new GUI for Mixed Route Mode, and Routed Mode for
    // V11.9+
    private boolean supportAP11v9 = false;

    /**
     * Tab order is Network, Wireless, MAC with supportAP11v9 and Wireless, MAC without it.
     * guiComponentsState enables tabs by index and depends on this order.
     */
    private JTabbedPane tbpCont = new JTabbedPane();
    /**
     * Created only when supportAP11v9 is set; populateValues and ok touch it only under the same
     * flag.
     */
    private IPv4ConfigPanel pnlNetwork;
    private JPanel pnlWireless = new JPanel();
    private JPanel pnlMAC = new JPanel();
    private WirelessMacPane paneMac;
    /**
     * Laid out on the Wireless tab only without supportAP11v9. With the flag, the Network tab's
     * type choice checks or clears it. In both cases it drives every enabled state and the early
     * exits in syncValues and validateValues.
     */
    private JCheckBox ckbEnable = new JCheckBox(enableWirelessBridgeLbl);
    /**
     * Holds the interfaces a wireless bridge may join; populateValues fills it only without
     * supportAP11v9.
     */
    private JComboBox cbxInterfaces = new JComboBox();
    private JCheckBox ckbSsidBrodacast = new JCheckBox(ssidBrodacastLbl);
    private JCheckBox ckbLogAuth = new JCheckBox(logAuthLbl);
    private JCheckBox ckbProhibit = new JCheckBox(prohibitClientToClientLbl);
    private JLabel lblDualWifiRadio = new JLabel(dualWifiRadioLbl);
    private JComboBox cbxDualWifiRadio = new JComboBox();
    private JLabel lblSSID = new JLabel(ssidLbl);
    private JTextField txtSSID = new JTextField();
    private JLabel lblThreshold = new JLabel(thresholdLbl);
    /**
     * Both threshold spinners are laid out, loaded and saved only when isBelowVersion119 holds;
     * otherwise syncValues stores null for both values.
     */
    private IntSpinner spnThreshold = new IntSpinner(2346, 256, 2346, 1);
    private JLabel lblThresholdUnit = new JLabel(thresholdUnitLbl);
    private JLabel lblRtsThreshold = new JLabel(rtsThresholdLbl);
    private IntSpinner spnRtsThreshold = new IntSpinner(2346, 256, 2346, 1);
    private JLabel lblRtsThresholdUnit = new JLabel(rtsThresholdUnitLbl);
    private JLabel lblAuth = new JLabel(authLbl);
    /**
     * Items are AuthTypeItem objects, so code reads the numeric code through getAuthType() instead
     * of the shown label.
     */
    private JComboBox cbxAuth = new JComboBox();
    private JLabel lblEncryption = new JLabel(encryptionLbl);
    /**
     * updateEncryptionEntries rebuilds the list whenever security changes. The combo keeps a list
     * even when its row is not laid out, because guiComponentsState picks the key card only while
     * an entry is selected.
     */
    private JComboBox cbxEncryption = new JComboBox();
    private JCheckBox ckbReqEncMuvpn = new JCheckBox(reqEncMuvpnLbl);
    /**
     * Card container for four cards named after their panels. guiComponentsState shows a card by
     * name, so the names used in uiComponents and there must match.
     */
    private JPanel pnlKeyCardCont = new JPanel();
    private JPanel pnlKeyCardKeys = new JPanel();
    private JPanel pnlKeyCardPassphrase = new JPanel();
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
    /**
     * Chooses which WEP key must be filled in; validateValues requires text only in the key at
     * this index.
     */
    private IntSpinner spnKeyIndex = new IntSpinner(1, 1, 4, 1);
    private JLabel lblAuthServer = new JLabel(authServerLbl);
    /**
     * Lists server names from the configuration followed by a fixed local database entry. Only
     * that entry, or no selection, enables the EAP protocol, tunnel and certificate controls.
     */
    private JComboBox cbxAuthServer = new JComboBox();
    private JLabel lblEapAuthTimeout = new JLabel(eapAuthTimeoutLbl);
    private IntSpinner spnEapAuthTimeout = new IntSpinner(3600, 0, Integer.MAX_VALUE, 1);
    private JLabel lblEapAuthTimeoutUnit = new JLabel(eapAuthTimeoutUnitLbl);
    private JLabel lblEapProtocol = new JLabel(eapProtocolLbl);
    private JComboBox cbxEapProtocol = new JComboBox();
    private JLabel lblSelCert = new JLabel(selCertLbl);
    /**
     * Shares one ButtonGroup with the third-party button (see initEnterprisePanel), so selecting
     * either clears the other. populateValues always selects one of the two.
     */
    private JRadioButton rdbDefaultCert = new JRadioButton(defaultCertSignedByFireboxLbl);
    private JRadioButton rdbThirdPartyCert = new JRadioButton(thirdPartyCertsLbl);
    private JLabel lblCert = new JLabel(certificateLbl);
    private JComboBox cbxCert = new JComboBox();
    private JLabel lblCACert = new JLabel(caCertificateLbl);
    private JComboBox cbxCACert = new JComboBox();
    private JCheckBox ckbValClientCert = new JCheckBox(validateClientCertLbl);
    private JLabel lblEapTunnelProtocol = new JLabel(eapTunnelProtocolLbl);
    private JComboBox cbxEapTunnelProtocol = new JComboBox();

    private InterfaceConfigRouteModePane routeModePanel = null;

    /**
     * Primary panel constructor.
     * 
     * @param propManager
     *            The property manager holding the full configuration.
     * @param accPointIntfObj
     *            The Adding new access point interface object
     * @param allAccPointSSIDs
     *            All configured access points SSID
     * @param allAccPointIntfUsed
     *            All configured access points interface device name
     * @param physicalAndWirelessIntfObjList
     *            physical and wireless interface object list
     * @param vlanList
     *            vlan list of the interfaces
     * @param bridgeList
     *            bridge list of the interfaces
     * @param laList
     *            LA list of the interfaces
     * @param interfaceMode
     *            interface mode
     */
    public WirelessAccessPointPane(IPropertyManager propManager, InterfaceObj accPointIntfObj,
	    ArrayList<String> allAccPointSSIDs, ArrayList<String> allAccPointIntfUsed,
	    ArrayList<InterfaceObj> physicalAndWirelessIntfObjList, ArrayList<VLANIfObj> vlanList,
	    ArrayList<BridgeIfObj> bridgeList, ArrayList<LAIfObj> laList, InterfaceObj loopbackIntfObj, int interfaceMode,
	    int wirelessMode) {
	// The steps must run in this order. initData clones the object and sets flags that
	// uiComponents reads, uiComponents builds the controls, and initialize fills lists and adds
	// listeners. populateValues then loads the clone while those listeners are active, and
	// initializeState sets the final states. Any exception is printed and logged, leaving the pane
	// partly built instead of reaching the caller.
	try {
	    this.propManager = propManager;
	    this.accPointIntfObj = accPointIntfObj;
	    this.allAccPointSSIDs = allAccPointSSIDs;
	    this.allAccPointIntfUsed = allAccPointIntfUsed;
	    this.physicalAndWirelessIntfObjList = physicalAndWirelessIntfObjList;
	    this.vlanList = vlanList;
	    this.bridgeList = bridgeList;
	    this.laList = laList;
	    this.loopbackIntfObj = loopbackIntfObj;
	    this.wirelessMode = wirelessMode;

	    this.interfaceMode = interfaceMode;

	    // check for dualwifi
	    SystemParamsObj sysParamsObj = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
	    hasDualWifi = ModelInfo.hasDualWiFi(sysParamsObj.getForModel());
	    String chipset = ModelInfo.getApplianceWiFiChipset(sysParamsObj.getForModel());
	    // The null check means a model with no chipset entry leaves the chipset flag false.
	    if (chipset != null && chipset.equals("NXP")) {
		isWifiNXPChipset = true;
	    }

	    // check for WiFi6
	    supportsWiFi6 = ModelInfo.supportsWiFi6(sysParamsObj.getForModel());

	    doneInit = false;
	    initData();
	    uiComponents();
	    initialize();
	    populateValues();
	    initializeState();
	    doneInit = true;
	} catch (Throwable e) {
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }

    /**
     * Setting the UI enable/disable based on the caller's parameter.
     * 
     * @param bState
     *            gui state
     */
    @Override
    public void setGUIEnabled(boolean bState) {
	// Applies one state to the listed labels and controls without the enable-box and auth-server
	// rules that guiComponentsState adds, so a later guiComponentsState call can narrow the result
	// again.
	cbxInterfaces.setEnabled(bState);
	ckbSsidBrodacast.setEnabled(bState);
	ckbLogAuth.setEnabled(bState);
	lblSSID.setEnabled(bState);
	txtSSID.setEnabled(bState);
	lblThreshold.setEnabled(bState);
	spnThreshold.setEnabled(bState);
	lblThresholdUnit.setEnabled(bState);
	lblRtsThreshold.setEnabled(bState);
	spnRtsThreshold.setEnabled(bState);
	lblRtsThresholdUnit.setEnabled(bState);
	lblAuth.setEnabled(bState);
	cbxAuth.setEnabled(bState);
	lblEncryption.setEnabled(bState);
	cbxEncryption.setEnabled(bState);
	lblPassphrase.setEnabled(bState);
	txtPassphrase.setEnabled(bState);
	lblKey1.setEnabled(bState);
	txtKey1.setEnabled(bState);
	lblKey2.setEnabled(bState);
	txtKey2.setEnabled(bState);
	lblKey3.setEnabled(bState);
	txtKey3.setEnabled(bState);
	lblKey4.setEnabled(bState);
	txtKey4.setEnabled(bState);
	lblKeyIndex.setEnabled(bState);
	spnKeyIndex.setEnabled(bState);
	ckbReqEncMuvpn.setEnabled(bState);

	lblAuthServer.setEnabled(bState);
	cbxAuthServer.setEnabled(bState);
	lblEapAuthTimeout.setEnabled(bState);
	spnEapAuthTimeout.setEnabled(bState);
	lblEapAuthTimeoutUnit.setEnabled(bState);
	lblEapProtocol.setEnabled(bState);
	cbxEapProtocol.setEnabled(bState);
	lblSelCert.setEnabled(bState);
	rdbDefaultCert.setEnabled(bState);
	rdbThirdPartyCert.setEnabled(bState);
	lblCert.setEnabled(bState);
	cbxCert.setEnabled(bState);
	lblCACert.setEnabled(bState);
	cbxCACert.setEnabled(bState);
	ckbValClientCert.setEnabled(bState);
	lblEapTunnelProtocol.setEnabled(bState);
	cbxEapTunnelProtocol.setEnabled(bState);
    }

    /**
     * Create an initial model and then set up initial state.
     */
    private void initData() {
	// All edits go to this clone; accPointIntfObj is written only when ok copies the clone back.
	clonedAccPointIntfObj = (InterfaceObj) accPointIntfObj.clone();
	clonedWirelessIfObj = clonedAccPointIntfObj.getWirelessIfObj();

	bridgeMode = ConfigUtils.isBridgeMode(propManager);

	// Only certificates marked for the web server become third-party choices; a null list leaves
	// the combo empty.
	CertificateObj[] certs = (CertificateObj[]) propManager.getPropList("cert");
	if (certs != null) {
	    for (CertificateObj cert : certs) {
		if (cert.isForWebServer()) {
		    thirdParyCerts.add(new ListEntry(cert));
		}
	    }
	}

	// Every CA certificate is offered with no filter; a null list leaves the CA combo empty.
	CACertificateObj[] caCerts2 = (CACertificateObj[]) propManager.getPropList("cacert");
	if (caCerts2 != null) {
	    for (CACertificateObj cert : caCerts2) {
		caCerts.add(new ListEntryCACert(cert));
	    }
	}

	// Add new GUI for Mixed Route Mode, and Routed Mode for
	// V11.9+
	supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);

	// dualwifi
	if (hasDualWifi) {
	    // Flag 1 selects the 2.4 GHz label, 2 the 5 GHz label and 3 both bands. Any other value,
	    // such as 0, also falls back to both bands. syncValues writes the same three codes back.
	    int dualWifiRadio = clonedWirelessIfObj.getDualWifiBandFlag();

	    if (dualWifiRadio == 1) {
		dualWifiRadioSettings = dualWifi24gRadioLbl;
	    } else if (dualWifiRadio == 2) {
		dualWifiRadioSettings = dualWifi5gRadioLbl;
	    } else if (dualWifiRadio == 3) {
		dualWifiRadioSettings = dualWifi24and5gRadioLbl;
	    } else {
		dualWifiRadioSettings = dualWifi24and5gRadioLbl;
	    }
	}
    }

    /**
     * UI components layout.
     * 
     * @throws Exception
     *             if a problem occurs
     */
    private void uiComponents() throws Exception {
	setLayout(new BorderLayout(0, 11));
	add(tbpCont, BorderLayout.CENTER);

	// Add new GUI for Mixed Route Mode, and Routed Mode for
	// V11.9+
	if (supportAP11v9) {
	    // Subclass of the Network tab that keeps the Wireless tab in step. Choosing the Disabled
	    // type clears ckbEnable and any other type checks it. guiComponentsState then refreshes
	    // every control before the base class handles the type.
	    pnlNetwork = new IPv4ConfigPanel(propManager) {
		@Override
		protected void enableSettingsByType(String ifProp) {
		    // Update the corresponding GUI components based on
		    // the interface type.
		    if (ifProp.equals(ConfigConst.IF_PROP_DISABLED)) {
			WirelessAccessPointPane.this.ckbEnable.setSelected(false);
		    } else {
			WirelessAccessPointPane.this.ckbEnable.setSelected(true);
		    }

		    WirelessAccessPointPane.this.guiComponentsState();
		    super.enableSettingsByType(ifProp);
		}
	    };

	    pnlNetwork.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
	    tbpCont.add(pnlNetwork, networkTabLbl);
	}
	tbpCont.add(pnlWireless, wirelessTabLbl);
	tbpCont.add(pnlMAC, macTabLbl);

	VerticalFlowLayout vfl = new VerticalFlowLayout();
	vfl.setHgap(0);
	vfl.setVgap(3);
	pnlWireless.setLayout(vfl);
	pnlWireless.setBorder(new EmptyBorder(12, 12, 11, 11));

	// Without supportAP11v9 the enable box and interface combo sit at the top of the Wireless tab.
	// With the flag these two are never added, and the Network tab sets ckbEnable instead.
	if (!supportAP11v9) {
	    JPanel netPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    pnlWireless.add(netPnl);
	    netPnl.add(ckbEnable);
	    netPnl.add(Box.createHorizontalStrut(9));
	    netPnl.add(cbxInterfaces);
	}

	// The interface combo is fixed at width 125 regardless of its content and keeps its own
	// preferred height.
	Dimension cbxBounds = cbxInterfaces.getPreferredSize();
	cbxInterfaces.setPreferredSize(new Dimension(125, cbxBounds.height));

	pnlWireless.add(ckbSsidBrodacast);
	pnlWireless.add(ckbLogAuth);
	// The client isolation box is shown only with supportAP11v9, though populateValues and
	// syncValues read and write its value in either case.
	if (supportAP11v9) {
	    pnlWireless.add(ckbProhibit);
	}
	pnlWireless.add(ckbReqEncMuvpn);

	// Three-column grid of label, control, and filler or unit. Each optional row added below must
	// also be counted in the makeCompactGrid call that follows.
	JPanel pnlWirelessDetail = new JPanel(new SpringLayout());
	pnlWireless.add(pnlWirelessDetail);
	pnlWirelessDetail.setBorder(new EmptyBorder(10, 10, 0, 0));

	// add dualwifi radio if this appliance supports it
	if (hasDualWifi) {
	    pnlWirelessDetail.add(lblDualWifiRadio);
	    pnlWirelessDetail.add(cbxDualWifiRadio);
	    pnlWirelessDetail.add(Box.createHorizontalGlue());
	}

	pnlWirelessDetail.add(lblSSID);
	pnlWirelessDetail.add(txtSSID);
	pnlWirelessDetail.add(Box.createHorizontalGlue());

	// The fragmentation and RTS rows are added only when isBelowVersion119 holds, which adds two
	// rows to the count below.
	if (ConfigUtils.isBelowVersion119(propManager)) {
	    pnlWirelessDetail.add(lblThreshold);
	    pnlWirelessDetail.add(spnThreshold);
	    pnlWirelessDetail.add(lblThresholdUnit);
	    pnlWirelessDetail.add(lblRtsThreshold);
	    pnlWirelessDetail.add(spnRtsThreshold);
	    pnlWirelessDetail.add(lblRtsThresholdUnit);
	}
	pnlWirelessDetail.add(lblAuth);
	pnlWirelessDetail.add(cbxAuth);
	pnlWirelessDetail.add(Box.createHorizontalGlue());
	// The encryption row is laid out only when isBelowVersion126 holds. Otherwise syncValues takes
	// the encryption code from a table keyed by security type.
	if (ConfigUtils.isBelowVersion126(propManager)) {
	    pnlWirelessDetail.add(lblEncryption);
	    pnlWirelessDetail.add(cbxEncryption);
	    pnlWirelessDetail.add(Box.createHorizontalGlue());
	}
	// The row count must equal the cells added divided by three. SSID and security are always
	// rows; the radio row adds one, the thresholds add two and encryption adds one when present.
	// Example: a dual-radio model below both version checks gives 1 + 1 + 2 + 1 + 1 = 6 rows.
	if (ConfigUtils.isBelowVersion119(propManager)) {
	    if (ConfigUtils.isBelowVersion126(propManager)) {
		SpringUtilities.makeCompactGrid(pnlWirelessDetail, hasDualWifi ? 6 : 5, 3, 0, 0, 11, 5);
	    } else {
		SpringUtilities.makeCompactGrid(pnlWirelessDetail, hasDualWifi ? 5 : 4, 3, 0, 0, 11, 5);
	    }
	} else if (hasDualWifi) {
	    if (ConfigUtils.isBelowVersion126(propManager)) {
		SpringUtilities.makeCompactGrid(pnlWirelessDetail, 4, 3, 0, 0, 11, 5);
	    } else {
		SpringUtilities.makeCompactGrid(pnlWirelessDetail, 3, 3, 0, 0, 11, 5);
	    }
	} else {
	    if (ConfigUtils.isBelowVersion126(propManager)) {
		SpringUtilities.makeCompactGrid(pnlWirelessDetail, 3, 3, 0, 0, 11, 5);
	    } else {
		SpringUtilities.makeCompactGrid(pnlWirelessDetail, 2, 3, 0, 0, 11, 5);
	    }
	}

	// The first card added, the WEP keys, is shown until guiComponentsState picks a card.
	pnlKeyCardCont.setLayout(new CardLayout());
	pnlWireless.add(pnlKeyCardCont);
	pnlKeyCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));
	pnlKeyCardCont.add(pnlKeyCardKeys, "pnlKeyCardKeys");
	pnlKeyCardCont.add(pnlKeyCardPassphrase, "pnlKeyCardPassphrase");
	pnlKeyCardCont.add(pnlKeyCardEmpty, "pnlKeyCardEmpty");
	pnlKeyCardCont.add(pnlKeyCardEnterprise, "pnlKeyCardEnterprise");

	pnlKeyCardPassphrase.setLayout(new SpringLayout());
	pnlKeyCardPassphrase.add(lblPassphrase);
	pnlKeyCardPassphrase.add(txtPassphrase);
	pnlKeyCardPassphrase.add(Box.createHorizontalGlue());
	// One row: passphrase label, field and filler.
	SpringUtilities.makeCompactGrid(pnlKeyCardPassphrase, 1, 3, 0, 0, 11, 5);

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
	// Five rows: the four keys followed by the key index.
	SpringUtilities.makeCompactGrid(pnlKeyCardKeys, 5, 3, 0, 0, 11, 5);

	initEnterprisePanel();

	// Gives the main input controls one width of 190 while each keeps its preferred height.
	// Setting the maximum size as well stops the layouts from stretching them.
	JComponent[] comps = { txtSSID, spnThreshold, spnRtsThreshold, cbxAuth, cbxEncryption, txtPassphrase,
		cbxDualWifiRadio, txtKey1, txtKey2, txtKey3, txtKey4, spnKeyIndex, cbxAuthServer, spnEapAuthTimeout,
		cbxEapProtocol, cbxEapTunnelProtocol };
	for (JComponent tmpCom : comps) {
	    Dimension dim = tmpCom.getPreferredSize();
	    Dimension newDim = new Dimension(190, dim.height);
	    tmpCom.setPreferredSize(newDim);
	    tmpCom.setMaximumSize(newDim);
	}

	// Labels from the separate grids are sized to the widest one and right-aligned, so their
	// controls line up across the Wireless tab's grids and cards. maxW starts at 1, so the shared
	// width is never zero.
	JLabel[] lbls = { lblSSID, lblThreshold, lblRtsThreshold, lblAuth, lblEncryption, lblPassphrase, lblKey1,
		lblKey2, lblKey3, lblKey4, lblKeyIndex, lblDualWifiRadio, lblAuthServer, lblEapAuthTimeout,
		lblEapProtocol, lblSelCert, lblEapTunnelProtocol, lblSelCert, lblCert, lblCACert };
	int maxW = 1;
	for (JLabel tmpLbl : lbls) {
	    maxW = Math.max(maxW, tmpLbl.getPreferredSize().width);
	}
	for (JLabel tmpLbl : lbls) {
	    tmpLbl.setPreferredSize(new Dimension(maxW, tmpLbl.getPreferredSize().height));
	    tmpLbl.setHorizontalAlignment(JLabel.TRAILING);
	}
	pnlMAC.setLayout(new BorderLayout());
	// The MAC pane works on the same cloned wireless object, and syncValues calls its ok step on
	// the enabled path.
	paneMac = new WirelessMacPane(clonedWirelessIfObj);
	pnlMAC.add(paneMac, BorderLayout.CENTER);

    }

    /**
     * Enterprise card: EAP settings across the top, the certificate choice on the left and the
     * third-party certificate fields along the bottom, each in its own three-column grid.
     */
    private void initEnterprisePanel() {
	ButtonGroup certButtonGroup = new ButtonGroup();
	certButtonGroup.add(rdbDefaultCert);
	certButtonGroup.add(rdbThirdPartyCert);

	pnlKeyCardEnterprise.setLayout(new BorderLayout(0, 5));

	JPanel pnlEapConfig = new JPanel(new SpringLayout());
	pnlKeyCardEnterprise.add(pnlEapConfig, BorderLayout.NORTH);
	pnlEapConfig.add(lblAuthServer);
	pnlEapConfig.add(cbxAuthServer);
	pnlEapConfig.add(Box.createHorizontalGlue());
	pnlEapConfig.add(lblEapAuthTimeout);
	pnlEapConfig.add(spnEapAuthTimeout);
	pnlEapConfig.add(lblEapAuthTimeoutUnit);
	pnlEapConfig.add(lblEapProtocol);
	pnlEapConfig.add(cbxEapProtocol);
	pnlEapConfig.add(Box.createHorizontalGlue());
	pnlEapConfig.add(lblEapTunnelProtocol);
	pnlEapConfig.add(cbxEapTunnelProtocol);
	pnlEapConfig.add(Box.createHorizontalGlue());
	// Four rows: server, timeout with its unit label, EAP protocol and tunnel protocol.
	SpringUtilities.makeCompactGrid(pnlEapConfig, 4, 3, 0, 0, 11, 5);

	JPanel pnlSelCert = new JPanel(new SpringLayout());
	pnlKeyCardEnterprise.add(pnlSelCert, BorderLayout.WEST);
	pnlSelCert.add(lblSelCert);
	pnlSelCert.add(rdbDefaultCert);
	pnlSelCert.add(Box.createHorizontalGlue());
	// A one-pixel strut fills the label column so the third-party button sits under the default
	// button.
	pnlSelCert.add(Box.createHorizontalStrut(1));
	pnlSelCert.add(rdbThirdPartyCert);
	pnlSelCert.add(Box.createHorizontalGlue());
	SpringUtilities.makeCompactGrid(pnlSelCert, 2, 3, 0, 0, 11, 2);

	JPanel pnlThirdPartyCert = new JPanel(new SpringLayout());
	pnlKeyCardEnterprise.add(pnlThirdPartyCert, BorderLayout.SOUTH);
	Dimension dim = cbxCert.getPreferredSize();
	// Both certificate combos are 300 wide, wider than the 190 used for the other inputs, and keep
	// their preferred height.
	cbxCert.setPreferredSize(new Dimension(300, dim.height));
	Dimension dim2 = cbxCACert.getPreferredSize();
	cbxCACert.setPreferredSize(new Dimension(300, dim2.height));
	// The strut takes the label column so the validation box lines up with the certificate combos
	// below it.
	pnlThirdPartyCert.add(Box.createHorizontalStrut(1));
	pnlThirdPartyCert.add(ckbValClientCert);
	pnlThirdPartyCert.add(Box.createHorizontalGlue());
	pnlThirdPartyCert.add(lblCert);
	pnlThirdPartyCert.add(cbxCert);
	pnlThirdPartyCert.add(Box.createHorizontalGlue());
	pnlThirdPartyCert.add(lblCACert);
	pnlThirdPartyCert.add(cbxCACert);
	pnlThirdPartyCert.add(Box.createHorizontalGlue());
	SpringUtilities.makeCompactGrid(pnlThirdPartyCert, 3, 3, 0, 0, 11, 5);
    }

    /**
     * Initialize the GUI components values and states.
     */
    private void initialize() {
	// The list depends on supportsWiFi6. With WiFi 6 it holds Open, OWE, WPA2, WPA2/WPA3, WPA3 and
	// two Enterprise entries. Without it, Shared Key, WPA and the mixed WPA/WPA2 entries replace
	// OWE and the WPA3 entries. This order is the combo order, not numeric order; in the second
	// list code 7 comes before code 6.
	authTypes = new ArrayList<AuthTypeItem>();
	if (supportsWiFi6) {
	    authTypes.add(new AuthTypeItem(0, authTypeOpenSystemLbl));
	    authTypes.add(new AuthTypeItem(11, authTypeOweLbl));
	    authTypes.add(new AuthTypeItem(4, authTypeWpa2Lbl));
	    authTypes.add(new AuthTypeItem(10, authTypeWpa2Wpa3Lbl));
	    authTypes.add(new AuthTypeItem(8, authTypeWpa3Lbl));
	    authTypes.add(new AuthTypeItem(6, authTypeWpa2EnterpriseLbl));
	    authTypes.add(new AuthTypeItem(9, authTypeWpa3EnterpriseLbl));
	} else {
	    authTypes.add(new AuthTypeItem(0, authTypeOpenSystemLbl));
	    authTypes.add(new AuthTypeItem(1, authTypeSharedKeyLbl));
	    authTypes.add(new AuthTypeItem(2, authTypeWpaLbl));
	    authTypes.add(new AuthTypeItem(3, authTypeWpaWpa2Lbl));
	    authTypes.add(new AuthTypeItem(4, authTypeWpa2Lbl));
	    authTypes.add(new AuthTypeItem(5, authTypeWpaEnterpriseLbl));
	    authTypes.add(new AuthTypeItem(7, authTypeWpaWpa2EnterpriseLbl));
	    authTypes.add(new AuthTypeItem(6, authTypeWpa2EnterpriseLbl));
	}
	// A DefaultComboBoxModel built from an array selects its first entry, so
	// updateEncryptionEntries below always finds a selected item.
	cbxAuth.setModel(new DefaultComboBoxModel(authTypes.toArray()));

	// Add dualwifi radio combobox values
	String[] dualWifiRadio = { dualWifi24gRadioLbl, dualWifi5gRadioLbl, dualWifi24and5gRadioLbl };
	cbxDualWifiRadio.setModel(new DefaultComboBoxModel(dualWifiRadio));
	cbxDualWifiRadio.setSelectedItem(dualWifiRadioSettings);

	// Builds the encryption list for the first security entry before any listener exists, so this
	// call triggers no listener.
	updateEncryptionEntries();

	// Add listeners.
	ckbEnable.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent actionEvent) {
		try {
		    guiComponentsState();

		    fireContentStatus(getContentState());
		} catch (Throwable e) {
		    e.printStackTrace();
		    logger.error(e.getMessage(), e);
		}
	    }
	});
	// Only the SELECTED half of a selection change is handled, so each new security choice runs
	// once. The encryption list is rebuilt before the enabled states, because the key card depends
	// on the new encryption selection.
	cbxAuth.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent itemEvent) {
		try {
		    if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
			updateEncryptionEntries();
			guiComponentsState();

			fireContentStatus(getContentState());
		    }
		} catch (Throwable e) {
		    e.printStackTrace();
		    logger.error(e.getMessage(), e);
		}
	    }
	});
	// A new encryption choice can switch between the empty card and the WEP key card for Open, so
	// the card and states are recomputed.
	cbxEncryption.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent itemEvent) {
		try {
		    if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
			guiComponentsState();

			fireContentStatus(getContentState());
		    }
		} catch (Throwable e) {
		    e.printStackTrace();
		    logger.error(e.getMessage(), e);
		}
	    }
	});

	// Names come from ConfigUtils, and the local database entry is appended last. When the
	// configured list is empty, the local entry becomes index 0, which populateValues uses for an
	// unset server.
	ArrayList<String> radiusServerList = ConfigUtils.getFireboxDBAndRadiusDomainNames(propManager, false, true);
	radiusServerList.add("Firebox-DB");
	String[] authServerList = radiusServerList.toArray(new String[0]);
	cbxAuthServer.setModel(new DefaultComboBoxModel(authServerList));

	// The new model selects PEAP, its first entry.
	String[] eapProtocolList = { eapProtoEAP_PEAP, eapProtoEAP_TTLS, eapProtoEAP_TLS };
	cbxEapProtocol.setModel(new DefaultComboBoxModel(eapProtocolList));

	// A server change can enable or disable the whole EAP and certificate group in
	// guiComponentsState.
	cbxAuthServer.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
		    guiComponentsState();

		    fireContentStatus(getContentState());
		}
	    }
	});

	// Called once while PEAP is selected, so the tunnel list starts with MSCHAPv2 only.
	// populateValues later changes the EAP protocol with the listener below in place, and that
	// listener rebuilds this list before the stored tunnel code is selected.
	updateEapTunnelProtocolEntries();

	// The tunnel list is rebuilt before the states, because guiComponentsState disables it for
	// EAP-TLS.
	cbxEapProtocol.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
		    updateEapTunnelProtocolEntries();
		    guiComponentsState();

		    fireContentStatus(getContentState());
		}
	    }
	});

	// Both certificate buttons refresh states when selected, so the certificate combos follow the
	// current choice.
	rdbDefaultCert.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
		    guiComponentsState();

		    fireContentStatus(getContentState());
		}
	    }
	});
	rdbThirdPartyCert.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
		    guiComponentsState();

		    fireContentStatus(getContentState());
		}
	    }
	});
	// An ActionListener, so only user clicks reach it; the programmatic setSelected in
	// guiComponentsState fires no action event.
	ckbValClientCert.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent actionEvent) {
		try {
		    guiComponentsState();

		    fireContentStatus(getContentState());
		} catch (Throwable e) {
		    e.printStackTrace();
		    logger.error(e.getMessage(), e);
		}
	    }
	});
    }

    /**
     * Replaces the encryption list with the choices valid for the selected security code; each new
     * model selects its first entry. Example: choosing WPA2 (code 4) on a WiFi 6 model leaves only
     * AES, while the same choice on other models offers TKIP or AES first, then AES.
     */
    private void updateEncryptionEntries() {
	AuthTypeItem selectedItem = (AuthTypeItem) cbxAuth.getSelectedItem();
	int selectedAuthType = selectedItem.getAuthType();
	// 0: open, 1: shared key, 11: OWE, others: WPA variants
	if (selectedAuthType == 0) {
	    if (supportsWiFi6) {
		String[] encTypes = { encTypeNoLbl };
		cbxEncryption.setModel(new DefaultComboBoxModel(encTypes));
	    } else {
		// Without WiFi 6, Open may add WEP. Disabled is listed first, so switching to Open
		// defaults to no encryption.
		String[] encTypes = { encTypeNoLbl, encTypeWeb64HexLbl, encTypeWeb40AsciiLbl, encTypeWeb128HexLbl,
			encTypeWeb128AsciiLbl };
		cbxEncryption.setModel(new DefaultComboBoxModel(encTypes));
	    }
	} else if (selectedAuthType == 1) {
	    // Shared Key has no Disabled entry, so one of the WEP variants is always selected.
	    String[] encTypes = { encTypeWeb64HexLbl, encTypeWeb40AsciiLbl, encTypeWeb128HexLbl, encTypeWeb128AsciiLbl };
	    cbxEncryption.setModel(new DefaultComboBoxModel(encTypes));
	} else if (selectedAuthType == 11) {
	    String[] encTypes = { encTypeNoLbl };
	    cbxEncryption.setModel(new DefaultComboBoxModel(encTypes));
	} else {
	    // Every other code, Personal or Enterprise, gets AES-based choices, and TKIP alone is
	    // offered in no list here. A stored TKIP code therefore leaves the first entry selected
	    // when populateValues runs.
	    if (supportsWiFi6) {
		String[] encTypes = { encTypeAesLbl };
		cbxEncryption.setModel(new DefaultComboBoxModel(encTypes));
	    } else {
		String[] encTypes = { encTypeTkipOrAesLbl, encTypeAesLbl };
		cbxEncryption.setModel(new DefaultComboBoxModel(encTypes));
	    }
	}
    }

    /**
     * For EAP-TLS or no selection, the tunnel list is left as it was. guiComponentsState disables
     * it for EAP-TLS, and syncValues then stores no tunnel protocol. PEAP offers only MSCHAPv2;
     * TTLS offers every inner method syncValues stores.
     */
    private void updateEapTunnelProtocolEntries() {
	String eapProtocol = (String) cbxEapProtocol.getSelectedItem();

	if (eapProtocol != null && eapProtocol.equals(eapProtoEAP_PEAP)) {
	    String[] eapTunnelProtoList = { eapTunnelProtoMSCHAPv2 };
	    cbxEapTunnelProtocol.setModel(new DefaultComboBoxModel(eapTunnelProtoList));
	} else if (eapProtocol != null && eapProtocol.equals(eapProtoEAP_TTLS)) {
	    String[] eapTunnelProtoList = { eapTunnelProtoMSCHAPv2, eapTunnelProtoMSCHAP, eapTunnelProtoCHAP,
		    eapTunnelProtoPAP, eapTunnelProtoMD5, eapTunnelProtoAuto };
	    cbxEapTunnelProtocol.setModel(new DefaultComboBoxModel(eapTunnelProtoList));
	}
    }

    /**
     * The dialog is ready to be shown. Take care of any final initialization
     * before showing the dialog.
     */
    private void initializeState() {
	// Bridge mode clears and hides the encrypted mobile VPN box, so syncValues then stores false
	// for it.
	if (bridgeMode) {
	    ckbReqEncMuvpn.setSelected(false);
	    ckbReqEncMuvpn.setVisible(false);
	}
	// Runs after populateValues so the enabled states and the key card reflect the loaded values,
	// and then reports the first content status.
	guiComponentsState();

	fireContentStatus(getContentState());

    }

    /**
     * Populate the GUI with values from the cloned object model.
     */
    private void populateValues() {
	// ckbEnable is set first, so listeners fired by the later selections compute enabled states
	// from the stored enable flag.
	ckbEnable.setSelected(clonedWirelessIfObj.isEnable());
	// The interface part is new added in V11.9
	if (!supportAP11v9) {
	    // The interface list is recomputed from the configuration, and the stored bridge target is
	    // matched by name. No match leaves index -1, which clears the selection and makes
	    // validateValues ask for an interface.
	    InterfaceObj[] intfs = getTrustedOptionalInterfacesObjs(propManager).toArray(new InterfaceObj[0]);
	    cbxInterfaces.setModel(new DefaultComboBoxModel(intfs));
	    try {
		int intfIdx = -1;
		String bridgeToIfName = clonedWirelessIfObj.getBridgeToIf();
		for (int i = 0, len = intfs.length; i < len; i++) {
		    if (intfs[i].getName().equals(bridgeToIfName)) {
			intfIdx = i;
			break;
		    }
		}
		cbxInterfaces.setSelectedIndex(intfIdx);
	    } catch (Throwable e) {
		e.printStackTrace();
		logger.error(e.getMessage(), e);
	    }

	}

	ckbSsidBrodacast.setSelected(clonedWirelessIfObj.isSsidBcast());
	ckbLogAuth.setSelected(clonedWirelessIfObj.isLogauth());
	ckbProhibit.setSelected(clonedWirelessIfObj.isApIsolation());
	txtSSID.setText(clonedWirelessIfObj.getSSID());

	// Thresholds are loaded only when the spinners are laid out.
	if (ConfigUtils.isBelowVersion119(propManager)) {
	    spnThreshold.setValue(clonedWirelessIfObj.getThreshold());
	    spnRtsThreshold.setValue(clonedWirelessIfObj.getRtsThreshold());

	}

	// Finds the combo index of the stored security code. A code missing from the current list,
	// such as Shared Key (1) on a WiFi 6 model, falls back to index 0, Open. Selecting a different
	// entry fires the security listener, which rebuilds the encryption list before the stored
	// encryption is chosen below.
	int tmpAuth = 0;
	for (int i = 0; i < authTypes.size(); i++) {
	    if (authTypes.get(i).getAuthType() == clonedWirelessIfObj.getAuthtype()) {
		tmpAuth = i;
		break;
	    }
	}
	cbxAuth.setSelectedIndex(tmpAuth);

	// Stored codes map back to labels: 0 is Disabled, 1 is WEP 64/40 and 2 is WEP 128, where key
	// type 2 means the hexadecimal variant; 3 is TKIP, 4 is AES and anything else is TKIP or AES.
	// A label that is not in the current list leaves the first entry selected.
	String encryption = "";
	int encTypeValue = clonedWirelessIfObj.getEnctype();
	if (encTypeValue == 0) {
	    encryption = encTypeNoLbl;
	} else if (encTypeValue == 1) {
	    if (clonedWirelessIfObj.getKeytype() == 2) {
		encryption = encTypeWeb64HexLbl;
	    } else {
		encryption = encTypeWeb40AsciiLbl;
	    }
	} else if (encTypeValue == 2) {
	    if (clonedWirelessIfObj.getKeytype() == 2) {
		encryption = encTypeWeb128HexLbl;
	    } else {
		encryption = encTypeWeb128AsciiLbl;
	    }
	} else if (encTypeValue == 3) {
	    encryption = encTypeTkipLbl;
	} else if (encTypeValue == 4) {
	    encryption = encTypeAesLbl;
	} else {
	    encryption = encTypeTkipOrAesLbl;
	}
	cbxEncryption.setSelectedItem(encryption);

	// open or shared key use the WEP keys, personal modes use the passphrase
	if (clonedWirelessIfObj.getAuthtype() <= 1) {
	    spnKeyIndex.setValue(clonedWirelessIfObj.getKey());
	    txtKey1.setText(clonedWirelessIfObj.getKey1());
	    txtKey2.setText(clonedWirelessIfObj.getKey2());
	    txtKey3.setText(clonedWirelessIfObj.getKey3());
	    txtKey4.setText(clonedWirelessIfObj.getKey4());
	} else if (clonedWirelessIfObj.getAuthtype() >= 2 && clonedWirelessIfObj.getAuthtype() <= 4
		|| clonedWirelessIfObj.getAuthtype() == 8 || clonedWirelessIfObj.getAuthtype() == 10) {
	    txtPassphrase.setText(clonedWirelessIfObj.getKey1());
	}

	ckbReqEncMuvpn.setSelected(clonedWirelessIfObj.isRequireMuvpn());

	// Support for Enterprise Authorization
	if (clonedWirelessIfObj.getEapServer() == null) {
	    cbxAuthServer.setSelectedIndex(0);
	} else {
	    cbxAuthServer.setSelectedItem(clonedWirelessIfObj.getEapServer());
	}
	// An unset re-authentication period shows 3600 seconds.
	int timeout = 3600;
	if (clonedWirelessIfObj.getEapReAuthPeriod() != null) {
	    timeout = clonedWirelessIfObj.getEapReAuthPeriod();
	}
	spnEapAuthTimeout.setValue(timeout);

	// Stored EAP codes 2 and 3 select TTLS and TLS; anything else, including 1, selects PEAP. A
	// change fires the EAP listener, which rebuilds the tunnel list before the tunnel code is
	// applied.
	if (clonedWirelessIfObj.getEapProtocol() == null) {
	    cbxEapProtocol.setSelectedIndex(0);
	} else {
	    int eap = clonedWirelessIfObj.getEapProtocol();
	    if (eap == 2) {
		cbxEapProtocol.setSelectedItem(eapProtoEAP_TTLS);
	    } else if (eap == 3) {
		cbxEapProtocol.setSelectedItem(eapProtoEAP_TLS);
	    } else {
		cbxEapProtocol.setSelectedItem(eapProtoEAP_PEAP);
	    }
	}

	// Tunnel codes are 3 MSCHAPv2, 4 MSCHAP, 5 CHAP, 6 PAP, 7 MD5 and 0 Auto, matching syncValues. A code
	// whose label is not in the current list leaves the first entry selected. The size checks
	// guard against an empty list.
	if (clonedWirelessIfObj.getEapTunnelProtocol() == null) {
	    if (cbxEapTunnelProtocol.getModel().getSize() > 0) {
		cbxEapTunnelProtocol.setSelectedIndex(0);
	    }
	} else {
	    if (cbxEapTunnelProtocol.getModel().getSize() > 0) {
		int eapTunnel = clonedWirelessIfObj.getEapTunnelProtocol();
		if (eapTunnel == 3) {
		    cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMSCHAPv2);
		} else if (eapTunnel == 4) {
		    cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMSCHAP);
		} else if (eapTunnel == 5) {
		    cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoCHAP);
		} else if (eapTunnel == 6) {
		    cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoPAP);
		} else if (eapTunnel == 7) {
		    cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMD5);
		} else if (eapTunnel == 0) {
		    cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoAuto);
		} else {
		    cbxEapTunnelProtocol.setSelectedIndex(0);
		}
	    }
	}

	// The certificate combos are rebuilt here. Adding to an empty DefaultComboBoxModel selects the
	// first element, so a third-party choice with no stored match shows the first certificate.
	DefaultComboBoxModel model = new DefaultComboBoxModel();
	for (ListEntry entry : thirdParyCerts) {
	    model.addElement(entry);
	}
	cbxCert.setModel(model);

	DefaultComboBoxModel model2 = new DefaultComboBoxModel();
	for (ListEntryCACert entry : caCerts) {
	    model2.addElement(entry);
	}
	cbxCACert.setModel(model2);

	// A null certificate ID means the default certificate. Any stored ID selects the third-party
	// button, even one that is not found, and a negative ID skips the search.
	if (clonedWirelessIfObj.getThirdPartyCertID() == null) {
	    rdbDefaultCert.setSelected(true);
	} else {
	    rdbThirdPartyCert.setSelected(true);

	    int certID = clonedWirelessIfObj.getThirdPartyCertID();
	    ListEntry selEntry = null;
	    if (certID >= 0) {
		for (ListEntry entry : thirdParyCerts) {
		    if (entry.getUserObj().getCertId() == certID) {
			selEntry = entry;
			break;
		    }
		}
	    }
	    if (selEntry != null) {
		// setSelectedItem finds the entry through ListEntry.equals, which compares certificate
		// IDs.
		cbxCert.setSelectedItem(selEntry);
	    }
	}
	// A stored CA name turns on client validation; the first CA entry whose name equals it is
	// selected, and no match keeps the first entry.
	if (clonedWirelessIfObj.getThirdPartyCAName() == null) {
	    ckbValClientCert.setSelected(false);
	} else {
	    ckbValClientCert.setSelected(true);

	    String caCertName = clonedWirelessIfObj.getThirdPartyCAName();
	    ListEntryCACert selEntryCACert = null;
	    if (caCertName != null) {
		for (ListEntryCACert entry : caCerts) {
		    if (entry.getUserObj().getName().equals(caCertName)) {
			selEntryCACert = entry;
			break;
		    }
		}
	    }
	    if (selEntryCACert != null) {
		cbxCACert.setSelectedItem(selEntryCACert);
	    }
	}

	// Add new Route Mode GUI for V11.9+
	if (supportAP11v9) {
	    // Routing mode (2) offers the mixed list, which also has the Bridge and VLAN types. Any
	    // other mode offers only Trusted, Optional, Custom and Disabled.
	    ArrayList<InterfaceObj> secPppoeIfList = ConfigUtils.getSecPppoeInterfaces(propManager);
	    String[] intfTypes = MIX_ROUTE_ZONE_TYPES;
	    // any mode other than routing mode
	    if (this.interfaceMode != 2) {
		intfTypes = BRIDGE_DROPIN_ZONE_TYPES;
	    }

	    // A null interface list reaches the Network tab as an empty array.
	    InterfaceObj[] wirelessIntfObjs = physicalAndWirelessIntfObjList == null ? new InterfaceObj[] {}
		    : physicalAndWirelessIntfObjList.toArray(new InterfaceObj[] {});

	    pnlNetwork.setValues(intfTypes, wirelessIntfObjs, vlanList, bridgeList, laList, secPppoeIfList,
		    clonedAccPointIntfObj, loopbackIntfObj, interfaceMode);
	}
    }

    /**
     * The wireless zone for a bridged interface's zone: Optional and Custom are kept, and any other
     * zone becomes Trusted. The zone must not be null.
     */
    private static String wirelessZone(String z) {
	// Example: Custom stays Custom, while the Bridge or Disabled constant becomes Trusted.
	if (z.equals(ConfigConst.IF_PROP_OPTIONAL) || z.equals(ConfigConst.IF_PROP_CUSTOM)) {
	    return z;
	}
	return ConfigConst.IF_PROP_TRUSTED;
    }

    /**
     * Store the primary panel state in the clones object model.
     */
    private void syncValues() {
	// With supportAP11v9 the enabled flag on the wireless object is not written here and keeps its
	// cloned value.
	boolean enable = ckbEnable.isSelected();
	// The interface part is removed in V11.9+
	if (!supportAP11v9) {
	    clonedWirelessIfObj.setEnabled(enable);
	}

	// A disabled access point keeps every other cloned setting and only drops its EAP server. The
	// MAC pane's ok step is skipped on this path as well.
	if (!enable) {
	    clonedWirelessIfObj.setEapServer(null);
	    return;
	}
	// The interface part is removed in V11.9+
	if (!supportAP11v9) {
	    // validateValues has already required a selection on this path, so the selected item is
	    // not null here.
	    InterfaceObj bridgeIntfObj = (InterfaceObj) cbxInterfaces.getSelectedItem();
	    clonedWirelessIfObj.setBridgeToIf(bridgeIntfObj.getName());
	    // The zone comes from the first of the wireless, bridge, LA or physical objects present,
	    // checked in that order. Optional and Custom are kept, and any other zone becomes Trusted.
	    // An interface with none of the four leaves the zone as cloned.
	    if (bridgeIntfObj.getWirelessIfObj() != null) {
		clonedWirelessIfObj.setIfProp(wirelessZone(bridgeIntfObj.getWirelessIfObj().getIfProp()));
	    } else if (bridgeIntfObj.getBridgeIfObj() != null) {
		clonedWirelessIfObj.setIfProp(wirelessZone(bridgeIntfObj.getBridgeIfObj().getSecurityZone()));
	    } else if (bridgeIntfObj.getLAIfObj() != null) {
		clonedWirelessIfObj.setIfProp(wirelessZone(bridgeIntfObj.getLAIfObj().getIfProp()));
	    } else if (bridgeIntfObj.getPhysicalIfObj() != null) {
		clonedWirelessIfObj.setIfProp(wirelessZone(bridgeIntfObj.getPhysicalIfObj().getIfProp()));
	    }
	} else {
	    // With supportAP11v9 the bridge target is cleared to null.
	    clonedWirelessIfObj.setBridgeToIf(null);
	}
	clonedWirelessIfObj.setSsidBcast(ckbSsidBrodacast.isSelected());
	clonedWirelessIfObj.setLogauth(ckbLogAuth.isSelected());
	clonedWirelessIfObj.setApIsolation(ckbProhibit.isSelected());
	// Trimmed, the same value that validateValues checked for length and duplicates.
	clonedWirelessIfObj.setSSID(txtSSID.getText().trim());
	// When the threshold rows are hidden, both thresholds are stored as null.
	if (ConfigUtils.isBelowVersion119(propManager)) {
	    clonedWirelessIfObj.setThreshold(((Integer) spnThreshold.getValue()).intValue());
	    clonedWirelessIfObj.setRtsThreshold(((Integer) spnRtsThreshold.getValue()).intValue());
	} else {
	    clonedWirelessIfObj.setThreshold(null);
	    clonedWirelessIfObj.setRtsThreshold(null);
	}

	AuthTypeItem authTypeItem = (AuthTypeItem) cbxAuth.getSelectedItem();
	clonedWirelessIfObj.setAuthtype(authTypeItem.getAuthType());

	// Codes 0, 1, 2, 5 and 11 keep version "1". The branches below override it: 4 and 6 give "2",
	// 3 and 7 give "3", and 8, 9 and 10 give "2" and also set EAPOL version "2". Example: WPA/WPA2
	// Enterprise, code 7, stores "3".
	clonedWirelessIfObj.setWpaVersion("1");
	// WPA2 personal / enterprise
	if (clonedWirelessIfObj.getAuthtype() == 4 || clonedWirelessIfObj.getAuthtype() == 6) {
	    clonedWirelessIfObj.setWpaVersion("2");
	// WPA/WPA2 personal / enterprise
	} else if (clonedWirelessIfObj.getAuthtype() == 3 || clonedWirelessIfObj.getAuthtype() == 7) {
	    clonedWirelessIfObj.setWpaVersion("3");
	// WPA3 personal / enterprise, WPA2/WPA3 personal
	} else if (clonedWirelessIfObj.getAuthtype() == 8 || clonedWirelessIfObj.getAuthtype() == 9
		|| clonedWirelessIfObj.getAuthtype() == 10) {
	    clonedWirelessIfObj.setWpaVersion("2");
	    clonedWirelessIfObj.setEapolVersion("2");
	}

	// encType 0 and keyType 1 hold when nothing is selected, and key type 2 marks the hexadecimal
	// WEP labels. Example: WEP 128-bit ASCII gives encType 2 and keyType 1.
	int encType = 0;
	int keyType = 1;
	if (cbxEncryption.getSelectedItem() != null) {
	    String tmpType = (String) cbxEncryption.getSelectedItem();
	    if (tmpType.equals(encTypeNoLbl)) {
		encType = 0;
	    } else if (tmpType.equals(encTypeWeb64HexLbl)) {
		encType = 1;
		keyType = 2;
	    } else if (tmpType.equals(encTypeWeb40AsciiLbl)) {
		encType = 1;
		keyType = 1;
	    } else if (tmpType.equals(encTypeWeb128HexLbl)) {
		encType = 2;
		keyType = 2;
	    } else if (tmpType.equals(encTypeWeb128AsciiLbl)) {
		encType = 2;
		keyType = 1;
	    } else if (tmpType.equals(encTypeTkipLbl)) {
		encType = 3;
	    } else if (tmpType.equals(encTypeAesLbl)) {
		encType = 4;
	    } else {
		encType = 5;
	    }
	}

	// Without isBelowVersion126 the encryption row is hidden, so the code comes from
	// WIRELESS_AUTH_TYPE_ENCRYPTION_TYPE_MAP for the security code. keyType keeps whatever the
	// combo produced.
	if (!ConfigUtils.isBelowVersion126(propManager)) {
	    Integer encTypeInt = ConfigConst.WIRELESS_AUTH_TYPE_ENCRYPTION_TYPE_MAP.get(authTypeItem.getAuthType());
	    encType = (Integer) encTypeInt;
	}

	clonedWirelessIfObj.setEnctype(encType);
	clonedWirelessIfObj.setKeytype(keyType);

	// Every EAP and certificate field is cleared first, so only the enterprise branch below can
	// set them and other security types save none.
	clonedWirelessIfObj.setEapServer(null);
	clonedWirelessIfObj.setEapReAuthPeriod(null);
	clonedWirelessIfObj.setEapProtocol(null);
	clonedWirelessIfObj.setEapTunnelProtocol(null);
	clonedWirelessIfObj.setThirdPartyCertID(null);
	clonedWirelessIfObj.setThirdPartyCAName(null);

	// Branch order matters. Codes 8 and 10 match the personal branch before the 5..9 range, so the
	// enterprise branch handles only 5, 6, 7 and 9. OWE, and Open without WEP, keep their cloned
	// keys untouched.
	if (authTypeItem.getAuthType() == 11 || authTypeItem.getAuthType() == 0 && encType == 0) {
	    // Nothing to do
	} else if (authTypeItem.getAuthType() <= 1) {
	    // Keys are reset and then filled from the fields, so an empty field stores an empty
	    // string.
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

	    int keyIndex = ((Integer) spnKeyIndex.getValue()).intValue();
	    clonedWirelessIfObj.setKey(keyIndex);
	} else if (authTypeItem.getAuthType() >= 2 && authTypeItem.getAuthType() <= 4
		|| authTypeItem.getAuthType() == 8 || authTypeItem.getAuthType() == 10) {
	    // Personal modes store the passphrase in key1, with key index 1.
	    clonedWirelessIfObj.setKey(1);
	    clonedWirelessIfObj.setKey1(txtPassphrase.getText());
	} else if (authTypeItem.getAuthType() >= 5 && authTypeItem.getAuthType() <= 9) {
	    // Server and re-authentication period are stored for any server. Protocol, tunnel and
	    // certificates are stored only for the local database entry.
	    String authServer = (String) cbxAuthServer.getSelectedItem();
	    clonedWirelessIfObj.setEapServer(authServer);
	    clonedWirelessIfObj.setEapReAuthPeriod((Integer) spnEapAuthTimeout.getValue());
	    if (authServer != null && authServer.equals("Firebox-DB")) {
		String eapProtocol = (String) cbxEapProtocol.getSelectedItem();
		if (eapProtocol == null) {
		    eapProtocol = "";
		}
		// Anything other than TTLS or TLS, including no selection, is stored as PEAP (1).
		if (eapProtocol.equals(eapProtoEAP_TTLS)) {
		    clonedWirelessIfObj.setEapProtocol(2);
		} else if (eapProtocol.equals(eapProtoEAP_TLS)) {
		    clonedWirelessIfObj.setEapProtocol(3);
		} else {
		    clonedWirelessIfObj.setEapProtocol(1);
		}

		String eapTunnelProtocol = (String) cbxEapTunnelProtocol.getSelectedItem();
		// TLS stores no tunnel protocol, and neither does an empty tunnel list.
		if (eapProtocol.equals(eapProtoEAP_TLS) || eapTunnelProtocol == null) {
		    // Nothing to do
		} else {
		    if (eapTunnelProtocol.equals(eapTunnelProtoMSCHAPv2)) {
			clonedWirelessIfObj.setEapTunnelProtocol(3);
		    } else if (eapTunnelProtocol.equals(eapTunnelProtoMSCHAP)) {
			clonedWirelessIfObj.setEapTunnelProtocol(4);
		    } else if (eapTunnelProtocol.equals(eapTunnelProtoCHAP)) {
			clonedWirelessIfObj.setEapTunnelProtocol(5);
		    } else if (eapTunnelProtocol.equals(eapTunnelProtoPAP)) {
			clonedWirelessIfObj.setEapTunnelProtocol(6);
		    } else if (eapTunnelProtocol.equals(eapTunnelProtoMD5)) {
			clonedWirelessIfObj.setEapTunnelProtocol(7);
		    } else {
			clonedWirelessIfObj.setEapTunnelProtocol(0);
		    }
		}

		// The default certificate stores neither ID nor CA name, leaving both null from the reset
		// above. A CA name is stored only when client validation is checked.
		if (rdbDefaultCert.isSelected()) {
		    // Nothing to do
		} else {
		    Object selObj = cbxCert.getSelectedItem();
		    if (selObj != null && selObj instanceof ListEntry) {
			ListEntry listEntry = (ListEntry) selObj;
			clonedWirelessIfObj.setThirdPartyCertID(listEntry.getUserObj().getCertId());
		    }
		    if (ckbValClientCert.isSelected()) {

			Object selObjCACert = cbxCACert.getSelectedItem();
			if (selObjCACert != null && selObjCACert instanceof ListEntryCACert) {
			    ListEntryCACert listEntryCACert = (ListEntryCACert) selObjCACert;
			    clonedWirelessIfObj.setThirdPartyCAName(listEntryCACert.getUserObj().getName());
			}
		    }

		}
	    }
	}

	// Reached only on the enabled path; with bridge mode the box was cleared, so false is stored.
	clonedWirelessIfObj.setRequireMuvpn(ckbReqEncMuvpn.isSelected());

	// dualwifi
	if (hasDualWifi) {
	    // Labels map back to flags 3, 2 and 1, the reverse of initData. A label that matches none
	    // leaves the cloned flag unchanged.
	    String tmpDualWifi = (String) cbxDualWifiRadio.getSelectedItem();
	    // dualWifiRadio is stored in dualWifiBandFlag
	    if (tmpDualWifi.equals(dualWifi24and5gRadioLbl)) {
		clonedWirelessIfObj.setDualWifiBandFlag(3);
	    } else if (tmpDualWifi.equals(dualWifi5gRadioLbl)) {
		clonedWirelessIfObj.setDualWifiBandFlag(2);
	    } else if (tmpDualWifi.equals(dualWifi24gRadioLbl)) {
		clonedWirelessIfObj.setDualWifiBandFlag(1);
	    }
	}
	// Runs last, so the MAC pane's changes land on the same clone that ok copies back.
	paneMac.ok();

    }

    /**
     * Update GUI component visible and enabled states.
     */
    private void guiComponentsState() {
	// The card is chosen only while an encryption entry is selected; otherwise the current card
	// stays.
	if (cbxEncryption.getSelectedItem() != null) {
	    CardLayout cl = (CardLayout) pnlKeyCardCont.getLayout();
	    AuthTypeItem authTypeItem = (AuthTypeItem) cbxAuth.getSelectedItem();
	    // These are the same code groups as in syncValues. 11, and 0 without WEP, show no key
	    // fields; 0 with WEP and 1 show the WEP keys, and 2 to 4, 8 and 10 show the passphrase.
	    // The rest (5, 6, 7, 9) show the enterprise card, because 8 and 10 are matched first.
	    if (authTypeItem.getAuthType() == 11
		    || authTypeItem.getAuthType() == 0 && encTypeNoLbl.equals(cbxEncryption.getSelectedItem())) {
		cl.show(pnlKeyCardCont, "pnlKeyCardEmpty");
	    } else if (authTypeItem.getAuthType() <= 1) {
		cl.show(pnlKeyCardCont, "pnlKeyCardKeys");
	    } else if (authTypeItem.getAuthType() >= 2 && authTypeItem.getAuthType() <= 4
		    || authTypeItem.getAuthType() == 8 || authTypeItem.getAuthType() == 10) {
		cl.show(pnlKeyCardCont, "pnlKeyCardPassphrase");
	    } else if (authTypeItem.getAuthType() >= 5) {
		cl.show(pnlKeyCardCont, "pnlKeyCardEnterprise");
	    } else {
		cl.show(pnlKeyCardCont, "pnlKeyCardEmpty");
	    }
	}

	// Every control follows ckbEnable first; the enterprise rules below then disable more controls
	// when it is checked.
	boolean setIntfState = ckbEnable.isSelected();

	cbxInterfaces.setEnabled(setIntfState);
	ckbSsidBrodacast.setEnabled(setIntfState);
	ckbLogAuth.setEnabled(setIntfState);
	ckbProhibit.setEnabled(setIntfState);
	lblDualWifiRadio.setEnabled(setIntfState);
	cbxDualWifiRadio.setEnabled(setIntfState);
	lblSSID.setEnabled(setIntfState);
	txtSSID.setEnabled(setIntfState);
	lblThreshold.setEnabled(setIntfState);
	spnThreshold.setEnabled(setIntfState);
	lblThresholdUnit.setEnabled(setIntfState);
	lblRtsThreshold.setEnabled(setIntfState);
	spnRtsThreshold.setEnabled(setIntfState);
	lblRtsThresholdUnit.setEnabled(setIntfState);
	lblAuth.setEnabled(setIntfState);
	cbxAuth.setEnabled(setIntfState);
	lblEncryption.setEnabled(setIntfState);
	cbxEncryption.setEnabled(setIntfState);
	lblPassphrase.setEnabled(setIntfState);
	txtPassphrase.setEnabled(setIntfState);
	lblKey1.setEnabled(setIntfState);
	txtKey1.setEnabled(setIntfState);
	lblKey2.setEnabled(setIntfState);
	txtKey2.setEnabled(setIntfState);
	lblKey3.setEnabled(setIntfState);
	txtKey3.setEnabled(setIntfState);
	lblKey4.setEnabled(setIntfState);
	txtKey4.setEnabled(setIntfState);
	lblKeyIndex.setEnabled(setIntfState);
	spnKeyIndex.setEnabled(setIntfState);
	ckbReqEncMuvpn.setEnabled(setIntfState);
	// Add new Route Mode GUI for V11.9+
	if (supportAP11v9) {
	    tbpCont.setEnabledAt(1, setIntfState);
	    tbpCont.setEnabledAt(2, setIntfState);
	} else {
	    tbpCont.setEnabledAt(1, setIntfState);
	}
	lblAuthServer.setEnabled(setIntfState);
	cbxAuthServer.setEnabled(setIntfState);
	lblEapAuthTimeout.setEnabled(setIntfState);
	spnEapAuthTimeout.setEnabled(setIntfState);
	lblEapAuthTimeoutUnit.setEnabled(setIntfState);
	lblEapProtocol.setEnabled(setIntfState);
	cbxEapProtocol.setEnabled(setIntfState);
	lblSelCert.setEnabled(setIntfState);
	rdbDefaultCert.setEnabled(setIntfState);
	rdbThirdPartyCert.setEnabled(setIntfState);
	lblCert.setEnabled(setIntfState);
	cbxCert.setEnabled(setIntfState);
	lblCACert.setEnabled(setIntfState);
	cbxCACert.setEnabled(setIntfState);
	ckbValClientCert.setEnabled(setIntfState);
	lblEapTunnelProtocol.setEnabled(setIntfState);
	cbxEapTunnelProtocol.setEnabled(setIntfState);

	// Enterprise rules apply only when enabled, and an unset server is treated like the local
	// database entry.
	if (setIntfState) {
	    String authServer = (String) cbxAuthServer.getSelectedItem();
	    if (authServer == null || authServer.equals("Firebox-DB")) {
		String eapProtocol = (String) cbxEapProtocol.getSelectedItem();
		// EAP-TLS forces the third-party certificate and client validation on and locks them.
		// Selecting the third-party button fires its item listener, which reruns this method
		// before the checks below continue.
		if (eapProtocol != null && eapProtocol.equals(eapProtoEAP_TLS)) {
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
		// With the default certificate every certificate field is off. Otherwise the CA combo
		// follows the validation box while its label stays enabled.
		if (rdbDefaultCert.isSelected()) {
		    lblCert.setEnabled(false);
		    cbxCert.setEnabled(false);
		    lblCACert.setEnabled(false);
		    cbxCACert.setEnabled(false);
		    ckbValClientCert.setEnabled(false);
		} else {
		    cbxCACert.setEnabled(ckbValClientCert.isSelected());
		}
	    } else {
		// Any other server uses none of the EAP protocol, tunnel or certificate settings, matching
		// syncValues, which stores them only for the local entry.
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
	    }
	}

    }

    /**
     * Validate the primary panel input data.
     * 
     * @return <code>true</code> if input is valid, otherwise <code>false</code>
     */
    private boolean validateValues() {
	// A disabled access point skips every other check, but it fails when its device is still used
	// as a hotspot interface.
	if (!ckbEnable.isSelected()) {
	    if (ConfigUtils.isUsedAsHotspotInterface(propManager, clonedWirelessIfObj.getIfDevName())) {
		String intfName = clonedAccPointIntfObj.getName();
		ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), intfName);
		return false;
	    }
	    return true;
	}
	// The interface part is removed in V11.9+
	if (!supportAP11v9 && cbxInterfaces.getSelectedIndex() == -1) {
	    UtilDialog.error(getTopLevelAncestor(), selInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    tbpCont.setSelectedComponent(pnlWireless);
	    cbxInterfaces.requestFocusInWindow();
	    return false;
	}

	// The trimmed SSID is checked, the same value that syncValues stores.
	String ssid = txtSSID.getText().trim();
	if ("".equals(ssid)) {
	    UtilDialog.error(getTopLevelAncestor(), emptySsidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    tbpCont.setSelectedComponent(pnlWireless);
	    txtSSID.requestFocusInWindow();
	    return false;
	}

	try {
	    int maxLen = 32;
	    // The limit is 32 UTF-8 bytes, not characters: 11 characters of three bytes each make 33
	    // bytes and fail, while 32 ASCII characters pass. The message shows 32 as {0}.
	    if (ssid.getBytes("UTF-8").length > maxLen) {
		Object messageArguments[] = { Integer.valueOf(maxLen) };
		String tmpStr = MessageFormat.format(maxLenSsidMsg, messageArguments);
		UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);
		tbpCont.setSelectedComponent(pnlWireless);
		txtSSID.requestFocusInWindow();
		return false;
	    }
	} catch (Throwable t) {
	    t.printStackTrace();
	}

	// The rejected SSID itself is shown as {0}.
	if (allAccPointSSIDs.contains(ssid)) {
	    // SSID cannot be the same as any other Access Point's SSID
	    Object messageArguments[] = { ssid };
	    String tmpStr = MessageFormat.format(usedSsidMsg, messageArguments);
	    UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);

	    tbpCont.setSelectedComponent(pnlWireless);
	    txtSSID.requestFocusInWindow();
	    return false;
	}

	// A non-null result from containValidValue goes into the message as {0} and stops validation
	// on that spinner.
	if (ConfigUtils.isBelowVersion119(propManager)) {
	    String invalidVal = spnThreshold.containValidValue();
	    if (invalidVal != null) {
		Object messageArguments[] = { invalidVal };
		String tmpStr = MessageFormat.format(thresholdInvalidValueMsg, messageArguments);
		UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);
		tbpCont.setSelectedComponent(pnlWireless);
		spnThreshold.requestFocusInWindow();
		return false;
	    }
	    invalidVal = spnRtsThreshold.containValidValue();
	    if (invalidVal != null) {
		Object messageArguments[] = { invalidVal };
		String tmpStr = MessageFormat.format(rtsThresholdInvalidValueMsg, messageArguments);
		UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);
		tbpCont.setSelectedComponent(pnlWireless);
		spnRtsThreshold.requestFocusInWindow();
		return false;
	    }
	}

	// Every security type needs an encryption entry, even when its row is hidden.
	if (cbxEncryption.getSelectedItem() == null) {
	    UtilDialog.error(getTopLevelAncestor(), selEncryptionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    tbpCont.setSelectedComponent(pnlWireless);
	    cbxEncryption.requestFocusInWindow();
	    return false;
	}

	// Key checks run only when encryption is not Disabled, so Open without WEP and OWE skip them.
	if (cbxEncryption.getSelectedItem() != null) {
	    String tmpStr = "";
	    String encType = (String) cbxEncryption.getSelectedItem();
	    AuthTypeItem authTypeItem = (AuthTypeItem) cbxAuth.getSelectedItem();
	    if (!encType.equals(encTypeNoLbl)) {
		if (authTypeItem.getAuthType() <= 1) {
		    String invalidVal = spnKeyIndex.containValidValue();
		    if (invalidVal != null) {
			Object messageArguments[] = { invalidVal };
			tmpStr = MessageFormat.format(keyIndexInvalidValueMsg, messageArguments);
			UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			spnKeyIndex.requestFocusInWindow();
			return false;
		    }

		    // Required key lengths are 5 for WEP 40-bit ASCII, 10 for 64-bit hexadecimal, 13 for
		    // 128-bit ASCII and 26 for 128-bit hexadecimal, the default. The hexadecimal lengths
		    // 10 and 26 also require hex digits.
		    int keyMust = 26;
		    if (encType.equals(encTypeWeb40AsciiLbl)) {
			keyMust = 5;
		    } else if (encType.equals(encTypeWeb64HexLbl)) {
			keyMust = 10;
		    } else if (encType.equals(encTypeWeb128AsciiLbl)) {
			keyMust = 13;
		    }

		    // First loop: only the key at the chosen index must be non-empty. Example: index 3
		    // with key 3 empty fails on key 3, even when keys 1, 2 and 4 are filled.
		    int keyIndex = ((Integer) spnKeyIndex.getValue()).intValue();
		    Object[][] chkKeyObjs = { { "1", txtKey1 }, { "2", txtKey2 }, { "3", txtKey3 }, { "4", txtKey4 } };
		    for (int i = 0; i < chkKeyObjs.length; i++) {
			String keyNo = (String) chkKeyObjs[i][0];
			JTextField keyCtrl = (JTextField) chkKeyObjs[i][1];
			if (Integer.valueOf(keyNo).intValue() != keyIndex) {
			    continue;
			}

			if ("".equals(keyCtrl.getText())) {
			    tmpStr = MessageFormat.format(emptyKeyValMsg, keyNo);
			    UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);
			    tbpCont.setSelectedComponent(pnlWireless);
			    keyCtrl.requestFocusInWindow();
			    return false;
			}
			break;
		    }

		    // Second loop: every non-empty key, selected or not, must have the exact length, and
		    // empty keys other than the selected one pass.
		    for (int i = 0; i < chkKeyObjs.length; i++) {
			String keyNo = (String) chkKeyObjs[i][0];
			JTextField keyCtrl = (JTextField) chkKeyObjs[i][1];
			if (!"".equals(keyCtrl.getText())) {
			    String keyTxt = keyCtrl.getText();
			    if (keyTxt.length() != keyMust) {
				Object messageArguments[] = { keyNo, Integer.valueOf(keyMust) };
				tmpStr = MessageFormat.format(keyMustBeLengthMsg, messageArguments);
				UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlWireless);
				keyCtrl.requestFocusInWindow();
				return false;
			    } else if (keyMust == 26 || keyMust == 10) {
				if (!ConfigUtils.isHexString(keyTxt)) {
				    UtilDialog.error(getTopLevelAncestor(), useHexStringMsg,
					    ConfigConst.GENERIC_DIALOG_TITLE);
				    tbpCont.setSelectedComponent(pnlWireless);
				    keyCtrl.requestFocusInWindow();
				    return false;
				}

			    }
			}
		    }
		} else if (authTypeItem.getAuthType() >= 2 && authTypeItem.getAuthType() <= 4
			|| authTypeItem.getAuthType() == 8 || authTypeItem.getAuthType() == 10) {
		    if (authTypeItem.getAuthType() > 1) {
			if ("".equals(txtPassphrase.getText())) {
			    UtilDialog.error(getTopLevelAncestor(), emptyPassphraseMsg,
				    ConfigConst.GENERIC_DIALOG_TITLE);
			    tbpCont.setSelectedComponent(pnlWireless);
			    txtPassphrase.requestFocusInWindow();
			    return false;
			}

			String keyTxt = txtPassphrase.getText();
			// Length must be 8 to 63 characters inclusive: 8 and 63 pass, while 7 and 64 fail.
			if (keyTxt.length() < 8 || keyTxt.length() > 63) {
			    Object messageArguments[] = { Integer.valueOf(8), Integer.valueOf(63) };
			    tmpStr = MessageFormat.format(passphraseMustBeBetweenMsg, messageArguments);
			    UtilDialog.error(getTopLevelAncestor(), tmpStr, ConfigConst.GENERIC_DIALOG_TITLE);
			    tbpCont.setSelectedComponent(pnlWireless);
			    txtPassphrase.requestFocusInWindow();
			    return false;
			}
		    }
		} else if (authTypeItem.getAuthType() >= 5 && authTypeItem.getAuthType() <= 9) {
		    // Enterprise codes reach here; 8 was already taken by the branch above. A missing
		    // server is checked as an empty name.
		    String authServer = (String) cbxAuthServer.getSelectedItem();
		    if (authServer == null) {
			authServer = "";
		    }
		    if (!ConfigUtils.isAuthServerConfigured(propManager, authServer)) {
			Object messageArguments[] = { authServer };
			tmpStr = MessageFormat.format(authServerisNotConfiguredMsg, messageArguments);
			// A confirm result of 1 stops validation. Any other result opens the authentication
			// servers dialog, on its RADIUS pane when that name is selected, and validation fails
			// if the server is still not configured afterwards.
			if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), tmpStr,
				ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
			    return false;
			}
			Container topLevel = getTopLevelAncestor();
			AuthenticationServersDialog authDlg;
			// The top-level window is passed as a Frame when it is one and otherwise cast to
			// Dialog.
			if (topLevel instanceof Frame) {
			    authDlg = new AuthenticationServersDialog((Frame) topLevel, propManager, true);
			} else {
			    authDlg = new AuthenticationServersDialog((Dialog) topLevel, propManager, true);
			}
			authDlg.snapToCenter(topLevel);
			if (authServer.equals("RADIUS")) {
			    authDlg.toRadiusPane();
			}
			authDlg.setVisible(true);
			if (!ConfigUtils.isAuthServerConfigured(propManager, authServer)) {
			    return false;
			}
		    }

		    if (authServer != null && authServer.equals("Firebox-DB")) {
			String eapProtocol = (String) cbxEapProtocol.getSelectedItem();
			if (eapProtocol == null) {
			    eapProtocol = "";
			}
			if (eapProtocol.equals(eapProtoEAP_PEAP) || eapProtocol.equals(eapProtoEAP_TTLS)) {
			    // For PEAP and TTLS, any account other than admin and status counts as a user.
			    // With none, a confirm result of 0 opens the authentication servers dialog; either
			    // way validation continues without checking again.
			    AccountObj[] users = (AccountObj[]) propManager.getPropList("account");
			    boolean userConfigured = false;
			    for (AccountObj user : users) {
				if (!user.getName().equals("admin") && (!user.getName().equals("status"))) {

				    userConfigured = true;
				    break;
				}
			    }
			    if (!userConfigured) {
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), fireboxUserNotConfiguredMsg,
					ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
				    Container topLevel = getTopLevelAncestor();
				    AuthenticationServersDialog authDlg;
				    if (topLevel instanceof Frame) {
					authDlg = new AuthenticationServersDialog((Frame) topLevel, propManager, true);
				    } else {
					authDlg = new AuthenticationServersDialog((Dialog) topLevel, propManager, true);
				    }
				    authDlg.snapToCenter(topLevel);
				    authDlg.setVisible(true);
				}
			    }
			}
			// With third-party certificates, a certificate must be selected, and so must a CA
			// certificate when client validation is checked.
			if (rdbThirdPartyCert.isSelected()) {
			    if (cbxCert.getSelectedItem() == null) {
				// select one
				UtilDialog.error(getTopLevelAncestor(), selectThirdPartyCertificateMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlWireless);
				return false;
			    }
			    if (ckbValClientCert.isSelected()) {
				if (cbxCACert.getSelectedItem() == null) {
				    // select one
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
	}
	// MAC ACL enabled but with no MAC address entry.
	if (paneMac.enabledButEmptyMacEntry()) {
	    UtilDialog.error(getTopLevelAncestor(), macAclEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    tbpCont.setSelectedComponent(pnlMAC);
	    return false;
	}
	return true;
    }

    /**
     * Commit the primary panel configuration.
     * 
     * @return <code>0</code> if the input data is valid, otherwise
     *         <code>1</code>
     */
    @Override
    public int ok() {
	// Returns 0 only after validation, the Network tab's ok (with supportAP11v9) and the copy all
	// succeed. syncValues runs only after both checks pass, so a failed check leaves the clone
	// untouched by this pane.
	try {
	    if (!validateValues()) {
		return 1;
	    }

	    // Add new Route Mode GUI for V11.9+
	    if (supportAP11v9) {
		if (pnlNetwork.ok() != 0) {
		    return 1;
		}
	    }

	    syncValues();
	    // Writes the edited clone onto the caller's object; nothing reaches that object before
	    // this line.
	    clonedAccPointIntfObj.copyContentTo(accPointIntfObj);
	    return 0;
	} catch (Throwable t) {
	    // Any exception is printed, logged and shown in an error dialog, and the result is 1.
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	    CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
	}
	return 1;
    }

    /**
     * Get a list of all available Trusted or Optional interfaces interface
     * objects.
     * 
     * @param manager
     *            The property manager holding the full configuration.
     * @return A list of availalbe interface objects.
     */
    public static ArrayList<InterfaceObj> getTrustedOptionalInterfacesObjs(IPropertyManager manager) {
	// Keeps licensed non-HA interfaces whose zone is Trusted, Optional or Custom. Physical
	// interfaces are checked first and must be enabled, then bridges by security zone, then LA
	// interfaces. Objects of any other kind are left out, and the result keeps the source order.
	ArrayList<InterfaceObj> nonHAIntfObjList = ConfigUtils.getLicensedNonHAInterfaces(manager);
	ArrayList<InterfaceObj> tmpList = new ArrayList<InterfaceObj>();
	for (InterfaceObj nonHAIntfObj : nonHAIntfObjList) {
	    PhysicalIfObj physicalIfObj = nonHAIntfObj.getPhysicalIfObj();
	    if (physicalIfObj != null) {
		if (!physicalIfObj.getEnabled()) {
		    continue;
		}

		if (physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
			|| physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
			|| physicalIfObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
		    tmpList.add(nonHAIntfObj);
		}
	    } else if (nonHAIntfObj.getBridgeIfObj() != null) {
		BridgeIfObj bridgeIfObj = nonHAIntfObj.getBridgeIfObj();

		if (bridgeIfObj.getSecurityZone().equals(ConfigConst.IF_PROP_TRUSTED)
			|| bridgeIfObj.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL)
			|| bridgeIfObj.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM)) {
		    tmpList.add(nonHAIntfObj);
		}
	    } else if (nonHAIntfObj.getLAIfObj() != null) {
		LAIfObj laIfObj = nonHAIntfObj.getLAIfObj();
		if (laIfObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
			|| laIfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
			|| laIfObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
		    tmpList.add(nonHAIntfObj);
		}
	    }
	}
	return tmpList;
    }

    /**
     * Get a list of all vlan objects.
     * 
     * @return A list of all vlan objects.
     */
    public ArrayList<VLANIfObj> getVlanList() {
	// Returns the same list reference given to the constructor.
	return vlanList;
    }

    /**
     * Get a list of all bridge objects.
     * 
     * @return A list of all bridge objects.
     */
    public ArrayList<BridgeIfObj> getBridgeList() {
	return bridgeList;
    }

    /**
     * Get a list of all LA objects.
     * 
     * @return A list of all LA objects.
     */
    public ArrayList<LAIfObj> getLaList() {
	return laList;
    }

    /**
     * English defaults for every label and message. They hold wherever the bundle has no entry,
     * because initLocalization overwrites only lookups that return a value.
     */
    private static void resourceDefaults() {
	rootPaneWidth = 485;
	rootPaneHeight = 475;

	networkTabLbl = "Network";
	wirelessTabLbl = "Wireless";
	macTabLbl = "MAC Access Control";
	enableWirelessBridgeLbl = "Enable wireless bridge to a Trusted or Optional interface";

	ssidBrodacastLbl = "Broadcast SSID";
	logAuthLbl = "Log authentication Events";
	prohibitClientToClientLbl = "Prohibit client to client wireless network traffic";

	dualWifiRadioLbl = "Radio:";
	dualWifi24gRadioLbl = "2.4 GHz";
	dualWifi5gRadioLbl = "5 GHz";
	dualWifi24and5gRadioLbl = "2.4 GHz and 5 GHz";

	ssidLbl = "Network name (SSID):";
	thresholdLbl = "Fragmentation threshold:";
	thresholdUnitLbl = "bytes";
	rtsThresholdLbl = "RTS threshold:";
	rtsThresholdUnitLbl = "bytes";
	authLbl = "Security:";

	authTypeOpenSystemLbl = "Open";
	authTypeSharedKeyLbl = "Shared Key";
	authTypeOweLbl = "OWE";
	authTypeWpaLbl = "WPA Personal";
	authTypeWpaWpa2Lbl = "WPA/WPA2 Personal";
	authTypeWpa2Lbl = "WPA2 Personal";
	authTypeWpa3Lbl = "WPA3 Personal";
	authTypeWpa2Wpa3Lbl = "WPA2/WPA3 Personal";
	authTypeWpaEnterpriseLbl = "WPA Enterprise";
	authTypeWpa2EnterpriseLbl = "WPA2 Enterprise";
	authTypeWpa3EnterpriseLbl = "WPA3 Enterprise";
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
	reqEncMuvpnLbl = "Require encrypted Mobile VPN with IPSec connections for wireless clients (Fireware OS v12.8.2 and earlier)";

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
	// With the default pattern, certificate 7 named web is shown as ID: 7 (web).
	listEntryLbl = "ID: {0} ({1})";

	selInterfaceMsg = "Please select a Trusted or Optional interface.";
	emptySsidMsg = "Please enter the SSID.";
	maxLenSsidMsg = "SSID cannot exceed {0} characters.";
	usedIntfMsg = "Interface {0} is already used by another Wireless Access Point.";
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
	fireboxUserNotConfiguredMsg = "There is no Firebox-DB user configured. Do you want to configure them?";
	selectThirdPartyCertificateMsg = "You must select a third party certificate.";
	selectCACertificateMsg = "You must select a CA certificate.";
    }

    /**
     * Load properties from the localized resource bundle.
     */
    private static void initLocalization() {
	// Each lookup replaces a default only when the bundle returns a value. One thrown exception
	// ends the remaining lookups and leaves their defaults in place.
	try {
	    Integer intTmp;
	    String strTmp;

	    intTmp = LocalizeUtils.getResInt(res, "WirelessAccessPointPane.ui.rootPane.width");
	    if (intTmp != null) {
		rootPaneWidth = intTmp;
	    }
	    intTmp = LocalizeUtils.getResInt(res, "WirelessAccessPointPane.ui.rootPane.height");
	    if (intTmp != null) {
		rootPaneHeight = intTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.wirelessTabLbl");
	    if (strTmp != null) {
		wirelessTabLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.networkTabLbl");
	    if (strTmp != null) {
		networkTabLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.macTabLbl");
	    if (strTmp != null) {
		macTabLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.enableWirelessBridgeLbl");
	    if (strTmp != null) {
		enableWirelessBridgeLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.ssidBrodacastLbl.1");
	    if (strTmp != null) {
		ssidBrodacastLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.logAuthLbl");
	    if (strTmp != null) {
		logAuthLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.ssidLbl");
	    if (strTmp != null) {
		ssidLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.thresholdLbl");
	    if (strTmp != null) {
		thresholdLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.dualWifiRadioLbl");
	    if (strTmp != null) {
		dualWifiRadioLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.dualWifi24gRadioLbl");
	    if (strTmp != null) {
		dualWifi24gRadioLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.dualWifi5gRadioLbl");
	    if (strTmp != null) {
		dualWifi5gRadioLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.dualWifi24and5gRadioLbl");
	    if (strTmp != null) {
		dualWifi24and5gRadioLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.thresholdUnitLbl");
	    if (strTmp != null) {
		thresholdUnitLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdLbl");
	    if (strTmp != null) {
		rtsThresholdLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdUnitLbl");
	    if (strTmp != null) {
		rtsThresholdUnitLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authEncryptLbl.1");
	    if (strTmp != null) {
		authLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeOpenSystemLbl.1");
	    if (strTmp != null) {
		authTypeOpenSystemLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeSharedKeyLbl");
	    if (strTmp != null) {
		authTypeSharedKeyLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeOweLbl");
	    if (strTmp != null) {
		authTypeOweLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaLbl.1");
	    if (strTmp != null) {
		authTypeWpaLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2Lbl.1");
	    if (strTmp != null) {
		authTypeWpaWpa2Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2Lbl.1");
	    if (strTmp != null) {
		authTypeWpa2Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa3Lbl");
	    if (strTmp != null) {
		authTypeWpa3Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2Wpa3Lbl");
	    if (strTmp != null) {
		authTypeWpa2Wpa3Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaEnterpriseLbl");
	    if (strTmp != null) {
		authTypeWpaEnterpriseLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2EnterpriseLbl");
	    if (strTmp != null) {
		authTypeWpa2EnterpriseLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa3EnterpriseLbl");
	    if (strTmp != null) {
		authTypeWpa3EnterpriseLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2EnterpriseLbl");
	    if (strTmp != null) {
		authTypeWpaWpa2EnterpriseLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encryptionAlgoLbl");
	    if (strTmp != null) {
		encryptionLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeNoLbl");
	    if (strTmp != null) {
		encTypeNoLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb64HexLbl");
	    if (strTmp != null) {
		encTypeWeb64HexLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb40AsciiLbl");
	    if (strTmp != null) {
		encTypeWeb40AsciiLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128HexLbl");
	    if (strTmp != null) {
		encTypeWeb128HexLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128AsciiLbl");
	    if (strTmp != null) {
		encTypeWeb128AsciiLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipLbl");
	    if (strTmp != null) {
		encTypeTkipLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeAesLbl");
	    if (strTmp != null) {
		encTypeAesLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipOrAesLbl");
	    if (strTmp != null) {
		encTypeTkipOrAesLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.passphraseLbl");
	    if (strTmp != null) {
		passphraseLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.key1Lbl");
	    if (strTmp != null) {
		key1Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.key2Lbl");
	    if (strTmp != null) {
		key2Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.key3Lbl");
	    if (strTmp != null) {
		key3Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.key4Lbl");
	    if (strTmp != null) {
		key4Lbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.keyIndexLbl");
	    if (strTmp != null) {
		keyIndexLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.reqEncMuvpnLbl.1");
	    if (strTmp != null) {
		reqEncMuvpnLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.authServerLbl");
	    if (strTmp != null) {
		authServerLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapAuthTimeoutLbl");
	    if (strTmp != null) {
		eapAuthTimeoutLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapAuthTimeoutUnitLbl");
	    if (strTmp != null) {
		eapAuthTimeoutUnitLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapProtocolLbl");
	    if (strTmp != null) {
		eapProtocolLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.selCertLbl");
	    if (strTmp != null) {
		selCertLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.defaultCertSignedByFireboxLbl");
	    if (strTmp != null) {
		defaultCertSignedByFireboxLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.thirdPartyCertsLbl");
	    if (strTmp != null) {
		thirdPartyCertsLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.certificateLbl");
	    if (strTmp != null) {
		certificateLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.caCertificateLbl");
	    if (strTmp != null) {
		caCertificateLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.validateClientCertLbl");
	    if (strTmp != null) {
		validateClientCertLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtocolLbl");
	    if (strTmp != null) {
		eapTunnelProtocolLbl = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_PEAP");
	    if (strTmp != null) {
		eapProtoEAP_PEAP = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_TTLS");
	    if (strTmp != null) {
		eapProtoEAP_TTLS = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_TLS");
	    if (strTmp != null) {
		eapProtoEAP_TLS = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoAuto");
	    if (strTmp != null) {
		eapTunnelProtoAuto = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMSCHAPv2");
	    if (strTmp != null) {
		eapTunnelProtoMSCHAPv2 = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMSCHAP");
	    if (strTmp != null) {
		eapTunnelProtoMSCHAP = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoCHAP");
	    if (strTmp != null) {
		eapTunnelProtoCHAP = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoPAP");
	    if (strTmp != null) {
		eapTunnelProtoPAP = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMD5");
	    if (strTmp != null) {
		eapTunnelProtoMD5 = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.ui.listEntryLbl");
	    if (strTmp != null) {
		listEntryLbl = strTmp;
	    }

	    strTmp = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.msg.selInterfaceMsg");
	    if (strTmp != null) {
		selInterfaceMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.emptySsidMsg");
	    if (strTmp != null) {
		emptySsidMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.maxLenSsidMsg");
	    if (strTmp != null) {
		maxLenSsidMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.usedIntfMsg");
	    if (strTmp != null) {
		usedIntfMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.usedSsidMsg");
	    if (strTmp != null) {
		usedSsidMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.thresholdInvalidValueMsg");
	    if (strTmp != null) {
		thresholdInvalidValueMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.rtsThresholdInvalidValueMsg");
	    if (strTmp != null) {
		rtsThresholdInvalidValueMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.selEncryptionMsg");
	    if (strTmp != null) {
		selEncryptionMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.emptyPassphraseMsg");
	    if (strTmp != null) {
		emptyPassphraseMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.passphraseMustBeBetweenMsg");
	    if (strTmp != null) {
		passphraseMustBeBetweenMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.keyIndexInvalidValueMsg");
	    if (strTmp != null) {
		keyIndexInvalidValueMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.emptyKeyValMsg");
	    if (strTmp != null) {
		emptyKeyValMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.keyMustBeLengthMsg");
	    if (strTmp != null) {
		keyMustBeLengthMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.useHexStringMsg");
	    if (strTmp != null) {
		useHexStringMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.macAclEmptyMsg");
	    if (strTmp != null) {
		macAclEmptyMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.authServerisNotConfiguredMsg");
	    if (strTmp != null) {
		authServerisNotConfiguredMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.fireboxUserNotConfiguredMsg");
	    if (strTmp != null) {
		fireboxUserNotConfiguredMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.selectThirdPartyCertificateMsg");
	    if (strTmp != null) {
		selectThirdPartyCertificateMsg = strTmp;
	    }
	    strTmp = LocalizeUtils.getResStr(res, "wireless.msg.selectCACertificateMsg");
	    if (strTmp != null) {
		selectCACertificateMsg = strTmp;
	    }

	    // The client isolation label is read from a key under the guest pane's prefix, not this
	    // pane's.
	    strTmp = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.prohibitClientToClientLbl");
	    if (strTmp != null) {
		prohibitClientToClientLbl = strTmp;
	    }

	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

    /**
     * Combo entry for a third-party certificate. toString supplies the text the combo shows, and
     * equals lets JComboBox.setSelectedItem find an entry by certificate ID.
     */
    public static class ListEntry {
	private CertificateObj userObj;
	private String label = "";

	public ListEntry(CertificateObj aUserObj) {
	    userObj = aUserObj;
	    Object[] args = new Object[2];
	    args[0] = Integer.valueOf(userObj.getCertId());
	    args[1] = userObj.getCertName();
	    // MessageFormat formats the numeric ID with the locale's grouping, so ID 1234 shows as
	    // 1,234 in an English locale.
	    label = MessageFormat.format(listEntryLbl, args);
	}

	@Override
	public String toString() {
	    return label;
	}

	public CertificateObj getUserObj() {
	    return userObj;
	}

	@Override
	public boolean equals(Object o) {
	    CertificateObj oCert = ((ListEntry) o).getUserObj();
	    return getUserObj().getCertId() == oCert.getCertId();
	}

    }

    /**
     * Combo entry for a CA certificate, labelled by its subject, then by its alternative name when
     * the subject is null or empty, then by an empty string.
     */
    public static class ListEntryCACert {
	private CACertificateObj userObj;
	private String label = "";

	public ListEntryCACert(CACertificateObj aUserObj) {
	    userObj = aUserObj;
	    label = userObj.getSubject();
	    if (label == null || label.isEmpty()) {
		label = userObj.getAltName();
	    }
	    if (label == null) {
		label = "";
	    }
	}

	@Override
	public String toString() {
	    return label;
	}

	public CACertificateObj getUserObj() {
	    return userObj;
	}

	@Override
	public boolean equals(Object o) {
	    CACertificateObj oCACert = ((ListEntryCACert) o).getUserObj();
	    return getUserObj().getName() == oCACert.getName();
	}

    }

    /**
     * Pairs a numeric security code with its label. The combo shows the label through toString,
     * while populateValues, syncValues and the checks compare the code.
     */
    public static class AuthTypeItem {
	private int authType;
	private String displayName;

	public AuthTypeItem(int aAuthType, String aDisplayName) {
	    authType = aAuthType;
	    displayName = aDisplayName;
	}

	public int getAuthType() {
	    return authType;
	}

	public String getDisplayName() {
	    return displayName;
	}

	@Override
	public String toString() {
	    return displayName;
	}

    }

}
