/*
 * Builds and runs a tabbed Swing editor for one wireless access point interface, editing a clone
 * of the interface object and copying it back only when ok() succeeds. The constructor fixes the
 * call order: initData clones the object and gathers certificates, uiComponents and
 * initEnterprisePanel lay out the tabs, initialize fills the combo boxes and attaches listeners,
 * populateValues loads the clone into the controls, and initializeState applies the first enable
 * pass. Every listener funnels into guiComponentsState, which picks the key card and sets enabled
 * flags, and then reports through fireContentStatus. ok() runs validateValues, the network panel's
 * own ok when that panel exists, syncValues, and finally copyContentTo. Labels and messages are
 * static, set from English defaults and then overridden from a resource bundle.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AccountObj;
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
import java.util.Objects;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Two layouts exist, chosen once per instance by supportAP11v9. When it is set, a Network tab with
 * an IPv4ConfigPanel comes first and drives the enable state, and the bridge-to-interface row is
 * left out. Otherwise the Wireless tab starts with the enable checkbox and the interface list, and
 * on save the chosen interface's zone is copied into the wireless object.
 */
public class WirelessAccessPointPane extends AbstractPropPane {

	//Logger
	static Logger logger = Logger.getLogger(WirelessAccessPointPane.class);

	//Localization
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Declared above the static block, so its null initializer runs first and the block's later
	 * assignment is not overwritten.
	 */
	static ResourceBundle res = null;
	
	static private int rootPaneWidth;
	static private int rootPaneHeight;
	/**
	 * All of these are filled before any instance exists. The static block runs at class
	 * initialization, ahead of the instance field initializers below that pass these strings to
	 * the JLabel, JCheckBox and JRadioButton constructors.
	 */
	static private String networkTabLbl;
	static private String wirelessTabLbl;
	static private String macTabLbl;
	
	static private String enableWirelessBridgeLbl;
	static private String ssidBrodacastLbl;
	static private String logAuthLbl;
	static private String ssidLbl;
	static private String thresholdLbl;
	static private String thresholdUnitLbl;
	static private String rtsThresholdLbl;
	static private String rtsThresholdUnitLbl;
	static private String authLbl;
	static private String authTypeOpenSystemLbl;
	static private String authTypeSharedKeyLbl;
	static private String authTypeWpaLbl;
	static private String authTypeWpaWpa2Lbl;
	static private String authTypeWpa2Lbl;
	static private String authTypeWpaEnterpriseLbl;
	static private String authTypeWpa2EnterpriseLbl;
	static private String authTypeWpaWpa2EnterpriseLbl;
	static private String encryptionLbl;
	static private String encTypeNoLbl;
	static private String encTypeWeb64HexLbl;
	static private String encTypeWeb40AsciiLbl;
	static private String encTypeWeb128HexLbl;
	static private String encTypeWeb128AsciiLbl;
	static private String encTypeTkipLbl;
	static private String encTypeAesLbl;
	static private String encTypeTkipOrAesLbl;
	static private String passphraseLbl;
	static private String key1Lbl;
	static private String key2Lbl;
	static private String key3Lbl;
	static private String key4Lbl;
	static private String keyIndexLbl;
	static private String reqEncMuvpnLbl;
	/**
	 * Message patterns for MessageFormat: {0} and {1} receive the values built in validateValues,
	 * and a doubled single quote prints as one quote.
	 */
	static private String selInterfaceMsg;
	static private String emptySsidMsg;
	static private String maxLenSsidMsg;
	static private String selEncryptionMsg;
	static private String usedIntfMsg;
	static private String usedSsidMsg;
	static private String thresholdInvalidValueMsg;
	static private String rtsThresholdInvalidValueMsg;
	static private String emptyPassphraseMsg;
	static private String keyIndexInvalidValueMsg;
	static private String emptyKeyValMsg;
	static private String passphraseMustBeBetweenMsg;
	static private String keyMustBeLengthMsg;
	static private String useHexStringMsg;
	static private String macAclEmptyMsg;
	
	static private String authServerLbl;
	static private String eapAuthTimeoutLbl;
	static private String eapAuthTimeoutUnitLbl;
	static private String eapProtocolLbl;
	static private String selCertLbl;
	static private String defaultCertSignedByFireboxLbl;
	static private String thirdPartyCertsLbl;
	static private String certificateLbl;
	static private String caCertificateLbl;
	static private String validateClientCertLbl;
	static private String eapTunnelProtocolLbl;
	/**
	 * These EAP protocol and tunnel labels are also the combo box items. populateValues,
	 * syncValues and guiComponentsState match selections by comparing against these same strings,
	 * so a bundle override changes both the display and the matching together.
	 */
	static private String eapProtoEAP_PEAP;
	static private String eapProtoEAP_TTLS;
	static private String eapProtoEAP_TLS;
	static private String eapTunnelProtoAuto;
	static private String eapTunnelProtoMSCHAPv2;
	static private String eapTunnelProtoMSCHAP;
	static private String eapTunnelProtoCHAP;
	static private String eapTunnelProtoPAP;
	static private String eapTunnelProtoMD5;
	static private String listEntryLbl;
	static private String authServerisNotConfiguredMsg;
	static private String fireboxUserNotConfiguredMsg;
	static private String selectThirdPartyCertificateMsg;
	static private String selectCACertificateMsg;
	static private String prohibitClientToClientLbl;
	 
	/**
	 * Source of configuration lists and version checks. It is queried throughout, including during
	 * validation for accounts and authentication servers.
	 */
	private IPropertyManager propManager; 
	/**
	 * The caller's object. It is written only by ok(), through copyContentTo from the clone, so
	 * nothing reaches it unless ok() gets past validation.
	 */
	private InterfaceObj accPointIntfObj;
	/**
	 * validateValues rejects any trimmed SSID contained in this list.
	 */
	private ArrayList<String> allAccPointSSIDs;
	private ArrayList<String> allAccPointIntfUsed;
	/**
	 * Working copies made in initData. Every control reads from and writes to clonedWirelessIfObj,
	 * which is the wireless part of clonedAccPointIntfObj, and the MAC pane edits the same
	 * wireless object.
	 */
	private InterfaceObj clonedAccPointIntfObj;
	private WirelessIfObj clonedWirelessIfObj;
	private int wirelessMode;
	/**
	 * When true, initializeState unchecks and hides the encrypted mobile VPN checkbox, so
	 * syncValues then stores false for it.
	 */
	private boolean bridgeMode = false;
	//UI initialized
	private boolean doneInit;
	/**
	 * Replaced by the constructor argument. populateValues hands it to the network panel as an
	 * array, and a null list becomes an empty array.
	 */
	private ArrayList<InterfaceObj> physicalAndWirelessIntfObjList = new ArrayList<InterfaceObj>();
	private ArrayList<VLANIfObj> vlanList = null;
	private ArrayList<BridgeIfObj> bridgeList = null;
	private ArrayList<LAIfObj> laList = null;
	private InterfaceObj loopbackIntfObj = null;

	/**
	 * Holds only the certificates flagged for the web server, wrapped so the combo box shows the
	 * formatted id and name. The CA list keeps every CA certificate.
	 */
	private ArrayList<ListEntry> thirdParyCerts = new ArrayList<ListEntry>();
	private ArrayList<ListEntryCACert> caCerts = new ArrayList<ListEntryCACert>();

	/**
	 * A value of 2 gives the network panel MIX_ROUTE_ZONE_TYPES; any other value gives
	 * BRIDGE_DROPIN_ZONE_TYPES.
	 */
	private int interfaceMode = 2;
	/**
	 * Set in initData before uiComponents runs. It picks the tab set, whether the enable row is
	 * shown, and which tabs guiComponentsState toggles.
	 */
	private boolean supportAP11v9 = false;

	/**
	 * Tab indices depend on supportAP11v9. When it is set, Network is 0, Wireless is 1 and MAC is
	 * 2; otherwise Wireless is 0 and MAC is 1. guiComponentsState relies on this order.
	 */
	private JTabbedPane tbpCont = new JTabbedPane(); //tab
	private IPv4ConfigPanel pnlNetwork;
	private JPanel pnlWireless = new JPanel();
	private JPanel pnlMAC = new JPanel();
	private WirelessMacPane paneMac;
	/**
	 * Its state gates every other control. With supportAP11v9 it is not added to any panel and
	 * follows the network panel's zone type instead of the user.
	 */
	private JCheckBox ckbEnable = new JCheckBox(enableWirelessBridgeLbl); //enable 
	private JComboBox cbxInterfaces = new JComboBox(); //interfaces
	private JCheckBox ckbSsidBrodacast = new JCheckBox(ssidBrodacastLbl); //broadcast
	private JCheckBox ckbLogAuth = new JCheckBox(logAuthLbl);
	private JCheckBox ckbProhibit = new JCheckBox(prohibitClientToClientLbl);
	private JLabel lblSSID = new JLabel(ssidLbl); //SSID
	private JTextField txtSSID = new JTextField();
	private JLabel lblThreshold = new JLabel(thresholdLbl); //threshold
	/**
	 * The threshold spinners are laid out, loaded, validated and saved only when
	 * ConfigUtils.isBelowVersion119 holds; otherwise syncValues stores null thresholds.
	 */
	private IntSpinner spnThreshold = new IntSpinner(2346, 256, 2346, 1);
	private JLabel lblThresholdUnit = new JLabel(thresholdUnitLbl);
	private JLabel lblRtsThreshold = new JLabel(rtsThresholdLbl); //rtsThreshold
	private IntSpinner spnRtsThreshold = new IntSpinner(2346, 256, 2346, 1);
	private JLabel lblRtsThresholdUnit = new JLabel(rtsThresholdUnitLbl);
	private JLabel lblAuth = new JLabel(authLbl); //authentication
	private JComboBox cbxAuth = new JComboBox();
	private JLabel lblEncryption = new JLabel(encryptionLbl); //encryption
	private JComboBox cbxEncryption = new JComboBox();
	private JCheckBox ckbReqEncMuvpn = new JCheckBox(reqEncMuvpnLbl);
	/**
	 * CardLayout host for four cards. The names given when adding the cards must match the names
	 * that guiComponentsState passes to show.
	 */
	private JPanel pnlKeyCardCont = new JPanel();
	private JPanel pnlKeyCardKeys = new JPanel();
	private JPanel pnlKeyCardPassphrase = new JPanel();
	private JPanel pnlKeyCardEmpty = new JPanel();
	private JPanel pnlKeyCardEnterprise = new JPanel();
	private JLabel lblPassphrase = new JLabel(passphraseLbl); //passphrase
	private JTextField txtPassphrase = new JTextField();
	private JLabel lblKey1 = new JLabel(key1Lbl); //Key
	private JTextField txtKey1 = new JTextField();
	private JLabel lblKey2 = new JLabel(key2Lbl); //Key2
	private JTextField txtKey2 = new JTextField();
	private JLabel lblKey3 = new JLabel(key3Lbl); //Key3
	private JTextField txtKey3 = new JTextField();
	private JLabel lblKey4 = new JLabel(key4Lbl); //Key4
	private JTextField txtKey4 = new JTextField();
	private JLabel lblKeyIndex = new JLabel(keyIndexLbl); //KeyIndex
	/**
	 * Selects which of the four keys is active; validateValues requires that key to be non-empty.
	 */
	private IntSpinner spnKeyIndex = new IntSpinner(1, 1, 4, 1);

	private JLabel lblAuthServer = new JLabel(authServerLbl);
	private JComboBox cbxAuthServer = new JComboBox();
	private JLabel lblEapAuthTimeout = new JLabel(eapAuthTimeoutLbl);
	/**
	 * Loaded from the stored re-authentication period, or 3600 when none is stored. It is saved
	 * only for the enterprise auth types.
	 */
	private IntSpinner spnEapAuthTimeout = new IntSpinner(3600, 0, Integer.MAX_VALUE, 1);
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
	
	private InterfaceConfigRouteModePane routeModePanel = null; 

	/**
	 * Defaults are assigned first, so every label has a value even if the bundle lookup or an
	 * override throws. On failure the error is logged and the class still initializes with the
	 * English texts.
	 */
	static
	{
		try
		{
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex)
		{
			logger.error(ex.getMessage(), ex);
		}//try
	}

	/**
	 * The five setup calls must run in this order. uiComponents needs supportAP11v9 and the clone
	 * from initData, populateValues needs the models and listeners from initialize, and
	 * initializeState needs the loaded values. Any throwable is logged and swallowed, which leaves
	 * a partly built pane with doneInit false.
	 */
	public WirelessAccessPointPane(IPropertyManager propManager,
			InterfaceObj accPointIntfObj, ArrayList<String> allAccPointSSIDs, 
			ArrayList<String> allAccPointIntfUsed, ArrayList<InterfaceObj> physicalAndWirelessIntfObjList,
			ArrayList<VLANIfObj> vlanList, ArrayList<BridgeIfObj> bridgeList,
			ArrayList<LAIfObj> laList, InterfaceObj loopbackIntfObj, int interfaceMode, int wirelessMode)
	{
		super();
		try
		{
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
			this.doneInit = false;

			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();

			// Reached only when no setup step threw. Selection changes made by populateValues can
			// reach the listeners while this is still false.
			this.doneInit = true;
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}//try
	}

	/**
	 * Sets one enabled flag on the listed controls, without the per-server and per-protocol rules
	 * of guiComponentsState. Each listener event reruns guiComponentsState, which recomputes these
	 * flags from the enable checkbox and the server choices, so a later event overrides what this
	 * call sets.
	 */
	public void setGUIEnabled(boolean enabled)
	{
		cbxInterfaces.setEnabled(enabled);
		ckbSsidBrodacast.setEnabled(enabled);
		ckbLogAuth.setEnabled(enabled);
		
		lblSSID.setEnabled(enabled);
		txtSSID.setEnabled(enabled);
		lblThreshold.setEnabled(enabled);
		spnThreshold.setEnabled(enabled);
		lblThresholdUnit.setEnabled(enabled);	
		lblRtsThreshold.setEnabled(enabled);
		spnRtsThreshold.setEnabled(enabled);
		lblRtsThresholdUnit.setEnabled(enabled);		
		lblAuth.setEnabled(enabled);
		cbxAuth.setEnabled(enabled);
		lblEncryption.setEnabled(enabled);
		cbxEncryption.setEnabled(enabled);
		lblPassphrase.setEnabled(enabled);
		txtPassphrase.setEnabled(enabled);
		lblKey1.setEnabled(enabled);
		txtKey1.setEnabled(enabled);
		lblKey2.setEnabled(enabled);
		txtKey2.setEnabled(enabled);
		lblKey3.setEnabled(enabled);
		txtKey3.setEnabled(enabled);
		lblKey4.setEnabled(enabled);
		txtKey4.setEnabled(enabled);
		lblKeyIndex.setEnabled(enabled);
		spnKeyIndex.setEnabled(enabled);
		ckbReqEncMuvpn.setEnabled(enabled);
		lblAuthServer.setEnabled(enabled);
		cbxAuthServer.setEnabled(enabled);
		lblEapAuthTimeout.setEnabled(enabled);
		spnEapAuthTimeout.setEnabled(enabled);
		lblEapAuthTimeoutUnit.setEnabled(enabled);
		lblEapProtocol.setEnabled(enabled);
		cbxEapProtocol.setEnabled(enabled);
		lblSelCert.setEnabled(enabled);
		rdbDefaultCert.setEnabled(enabled);
		rdbThirdPartyCert.setEnabled(enabled);
		lblCert.setEnabled(enabled);
		cbxCert.setEnabled(enabled);
		lblCACert.setEnabled(enabled);
		cbxCACert.setEnabled(enabled);
		ckbValClientCert.setEnabled(enabled);
		lblEapTunnelProtocol.setEnabled(enabled);
		cbxEapTunnelProtocol.setEnabled(enabled);
	}

	//Init Data
	private void initData()
	{
		//Clone
		clonedAccPointIntfObj = (InterfaceObj) accPointIntfObj.clone();
		// The wireless object is taken from the clone, not from the original, so edits stay off
		// the caller's object until ok() copies them back.
		clonedWirelessIfObj = clonedAccPointIntfObj.getWirelessIfObj();
		//Bridge mode
		bridgeMode = ConfigUtils.isBridgeMode(propManager);
		//Certificates
		CertificateObj certObjs[] = (CertificateObj[]) propManager.getPropList("cert");
		// A null list is tolerated and leaves the certificate entries empty, so the certificate
		// combo box has nothing to select.
		if (null != certObjs) {
			for (CertificateObj obj : certObjs) {
				// Only certificates marked for the web server become third-party choices; the CA
				// loop below keeps every entry.
				if (obj.isForWebServer()) {
					thirdParyCerts.add(new ListEntry(obj));
				}
			}
		}
		//CA certificates
		CACertificateObj caCertObjs[] = (CACertificateObj[]) propManager.getPropList("cacert");
		if (null != caCertObjs) {
			for (CACertificateObj obj : caCertObjs) {
				caCerts.add(new ListEntryCACert(obj));
			}
		}
		//Check version
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
	}

	//UI
	private void uiComponents() throws Exception
	{
		// The tab container fills the pane. The Network tab, when present, is added before
		// Wireless and MAC, which fixes the tab indices used later.
		this.setLayout(new BorderLayout(0, 11));
		this.add(tbpCont, BorderLayout.CENTER);
		//Network
		if (supportAP11v9){
			// Overriding enableSettingsByType keeps ckbEnable in step with the panel: the disabled
			// zone type unchecks it and any other type checks it. guiComponentsState is then
			// applied before the panel's own handling. setSelected fires no action event, so the
			// state is refreshed here directly rather than through the checkbox listener.
			pnlNetwork = new IPv4ConfigPanel(propManager) {
				protected void enableSettingsByType(String type) {
					if (type.equals(ConfigConst.IF_PROP_DISABLED)) {
						ckbEnable.setSelected(false);
					} else {
						ckbEnable.setSelected(true);
					}
					guiComponentsState();
					super.enableSettingsByType(type);
				}
			};
			pnlNetwork.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
			tbpCont.add(pnlNetwork, networkTabLbl);
		}

		//wireless
		tbpCont.add(pnlWireless, wirelessTabLbl);
		//MAC
		tbpCont.add(pnlMAC, macTabLbl);

		// Stacks the Wireless tab's rows from top to bottom with a 3 pixel gap and no horizontal
		// gap.
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(3);
		pnlWireless.setLayout(vfl);
		pnlWireless.setBorder(new EmptyBorder(12, 12, 11, 11));

		//enable
		if (!supportAP11v9){
			// The old layout's first row holds the enable checkbox and, after a 9 pixel strut, the
			// interface to bridge to.
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pnlWireless.add(p);
			p.add(ckbEnable);
			p.add(Box.createHorizontalStrut(9));
			p.add(cbxInterfaces);
		}
		// The interface combo box gets a 125 pixel preferred width even in the layout where its
		// row is not shown.
		Dimension d = cbxInterfaces.getPreferredSize();
		cbxInterfaces.setPreferredSize(new Dimension(125, d.height));		
		
		//SSID Brodacast
		pnlWireless.add(ckbSsidBrodacast);
		//Log Authentication
		pnlWireless.add(ckbLogAuth);
		//ProhibitClientToClientTraffic
		if (supportAP11v9){
			pnlWireless.add(ckbProhibit);
		}
		
		// makeCompactGrid needs exactly rows times three children. With the threshold rows there
		// are 15 components for 5 by 3; without them there are 9 for 3 by 3. The version check
		// here and the one before makeCompactGrid below must therefore agree.
		JPanel pnlCBCont = new JPanel(new SpringLayout());
		pnlWireless.add(pnlCBCont);
		pnlCBCont.setBorder(new EmptyBorder(10, 10, 0, 0));
		pnlCBCont.add(lblSSID);
		pnlCBCont.add(txtSSID);
		pnlCBCont.add(Box.createHorizontalGlue());
		if (ConfigUtils.isBelowVersion119(propManager)) {
			pnlCBCont.add(lblThreshold);
			pnlCBCont.add(spnThreshold);
			pnlCBCont.add(lblThresholdUnit);
			pnlCBCont.add(lblRtsThreshold);
			pnlCBCont.add(spnRtsThreshold);
			pnlCBCont.add(lblRtsThresholdUnit);
		}
		pnlCBCont.add(lblAuth);
		pnlCBCont.add(cbxAuth);
		pnlCBCont.add(Box.createHorizontalGlue());
		pnlCBCont.add(lblEncryption);
		pnlCBCont.add(cbxEncryption);
		pnlCBCont.add(Box.createHorizontalGlue());
		if (ConfigUtils.isBelowVersion119(propManager)) {
			SpringUtilities.makeCompactGrid(pnlCBCont, 5, 3, 0, 0, 11, 5);
		} else {
			SpringUtilities.makeCompactGrid(pnlCBCont, 3, 3, 0, 0, 11, 5);
		}

		// Four cards share one slot, and guiComponentsState shows one of them by name: WEP keys,
		// passphrase, an empty card for disabled encryption, or enterprise settings.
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
		SpringUtilities.makeCompactGrid(pnlKeyCardKeys, 5, 3, 0, 0, 11, 5);

		initEnterprisePanel();

		// Each listed field gets a 190 pixel width as both its preferred and its maximum size,
		// which keeps the grid columns fixed; heights stay at their preferred values.
		JComponent[] fixedSizeComps = { txtSSID, spnThreshold, spnRtsThreshold, cbxAuth, cbxEncryption, 
				txtPassphrase, txtKey1, txtKey2, txtKey3, txtKey4, spnKeyIndex,
				cbxAuthServer, spnEapAuthTimeout, cbxEapProtocol, cbxEapTunnelProtocol };
		for (JComponent c : fixedSizeComps) {
			Dimension d1 = c.getPreferredSize();
			Dimension fixedSize = new Dimension(190, d1.height);
			c.setPreferredSize(fixedSize);
			c.setMaximumSize(fixedSize);
		}

		// Every label is widened to the widest preferred width and right-aligned, so labels in the
		// separate grids and cards line up. Example: widths 80, 120 and 95 all become 120.
		int maxLabelWidth = 1;
		JLabel[] labels = { 
				lblSSID, lblThreshold, lblRtsThreshold, lblAuth, lblEncryption, lblPassphrase,
				lblKey1, lblKey2, lblKey3, lblKey4, lblKeyIndex,
				lblAuthServer, lblEapAuthTimeout, lblEapProtocol, lblSelCert,
				lblEapTunnelProtocol, lblSelCert, lblCert, lblCACert };
		for (JLabel l : labels) {
			maxLabelWidth = Math.max(maxLabelWidth, l.getPreferredSize().width);
		}
		for (JLabel l : labels) {
			l.setPreferredSize(new Dimension(maxLabelWidth, l.getPreferredSize().height));
			l.setHorizontalAlignment(SwingConstants.TRAILING);
		}

		//Require encrypted Mobile VPN with IPSec connections for wireless clients
		pnlWireless.add(Box.createVerticalStrut(5));
		pnlWireless.add(ckbReqEncMuvpn);

		//MAC
		pnlMAC.setLayout(new BorderLayout());
		// The MAC pane edits clonedWirelessIfObj directly; syncValues ends with paneMac.ok() to
		// commit that part.
		paneMac = new WirelessMacPane(clonedWirelessIfObj);
		pnlMAC.add(paneMac, BorderLayout.CENTER);
	}

	/**
	 * Lays out the enterprise card with server settings on top, the certificate source on the left
	 * and certificate choices at the bottom. The button group makes the two certificate radios
	 * mutually exclusive, which guiComponentsState relies on when it switches to the third-party
	 * radio.
	 */
	private void initEnterprisePanel()
	{
		ButtonGroup bgCerts = new ButtonGroup();
		bgCerts.add(rdbDefaultCert);
		bgCerts.add(rdbThirdPartyCert);
		
		pnlKeyCardEnterprise.setLayout(new BorderLayout(0, 5));
		
		JPanel pnlAuthServer = new JPanel(new SpringLayout());
		pnlKeyCardEnterprise.add(pnlAuthServer, BorderLayout.NORTH);
		pnlAuthServer.add(lblAuthServer);
		pnlAuthServer.add(cbxAuthServer);
		pnlAuthServer.add(Box.createHorizontalGlue());
		pnlAuthServer.add(lblEapAuthTimeout);
		pnlAuthServer.add(spnEapAuthTimeout);
		pnlAuthServer.add(lblEapAuthTimeoutUnit);
		pnlAuthServer.add(lblEapProtocol);
		pnlAuthServer.add(cbxEapProtocol);
		pnlAuthServer.add(Box.createHorizontalGlue());
		pnlAuthServer.add(lblEapTunnelProtocol);
		pnlAuthServer.add(cbxEapTunnelProtocol);
		pnlAuthServer.add(Box.createHorizontalGlue());
		// Four rows by three columns match the twelve components added: server, timeout with its
		// unit, protocol, and tunnel protocol.
		SpringUtilities.makeCompactGrid(pnlAuthServer, 4, 3, 0, 0, 11, 5);
		
		JPanel pnlSelectCert = new JPanel(new SpringLayout());
		pnlKeyCardEnterprise.add(pnlSelectCert, BorderLayout.WEST);
		pnlSelectCert.add(lblSelCert);
		pnlSelectCert.add(rdbDefaultCert);
		pnlSelectCert.add(Box.createHorizontalGlue());
		// The strut fills the label column of the second row, so the third-party radio sits under
		// the default one.
		pnlSelectCert.add(Box.createHorizontalStrut(1));
		pnlSelectCert.add(rdbThirdPartyCert);
		pnlSelectCert.add(Box.createHorizontalGlue());
		SpringUtilities.makeCompactGrid(pnlSelectCert, 2, 3, 0, 0, 11, 2);
		
		JPanel pnlCert = new JPanel(new SpringLayout());
		pnlKeyCardEnterprise.add(pnlCert, BorderLayout.SOUTH);
		
		Dimension d = cbxCert.getPreferredSize();
		// The certificate combo boxes are 300 pixels wide instead of the 190 pixels used for the
		// other fields.
		cbxCert.setPreferredSize(new Dimension(300, d.height));
		d = cbxCACert.getPreferredSize();
		cbxCACert.setPreferredSize(new Dimension(300, d.height));
		
		pnlCert.add(Box.createHorizontalStrut(1));
		pnlCert.add(ckbValClientCert);
		pnlCert.add(Box.createHorizontalGlue());
		pnlCert.add(lblCert);
		pnlCert.add(cbxCert);
		pnlCert.add(Box.createHorizontalGlue());
		pnlCert.add(lblCACert);
		pnlCert.add(cbxCACert);
		pnlCert.add(Box.createHorizontalGlue());
		SpringUtilities.makeCompactGrid(pnlCert, 3, 3, 0, 0, 11, 5);
	}
	
	/**
	 * Fills the auth list, the encryption list for the first auth entry, and the server and EAP
	 * lists, then attaches listeners. The listeners are in place before populateValues runs, so
	 * the selections it makes run the same handlers that a user change would.
	 */
	private void initialize()
	{
		// Each entry's index is the stored auth type: 0 open system, 1 shared key, 2 to 4 the
		// pre-shared key variants, and 5 to 7 the enterprise variants. populateValues, syncValues,
		// validateValues and guiComponentsState all branch on these index ranges, so reordering
		// this list changes the stored values.
		String[] authComps = {
			authTypeOpenSystemLbl,
			authTypeSharedKeyLbl,
			authTypeWpaLbl,
			authTypeWpaWpa2Lbl,
			authTypeWpa2Lbl,
			authTypeWpaEnterpriseLbl,
			authTypeWpa2EnterpriseLbl,
			authTypeWpaWpa2EnterpriseLbl};
		cbxAuth.setModel(new DefaultComboBoxModel(authComps));
		updateEncryptionEntries();
		//enable
		ckbEnable.addActionListener(new ActionListener()
		{
			// Action events come only from user clicks, not from setSelected, so neither loading
			// values nor the network panel's override triggers this handler.
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					guiComponentsState();
					fireContentStatus(getContentState());
				} catch (Throwable ex)
				{
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}//try
			}
		});
		//authentication
		cbxAuth.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				try
				{
					// A selection change fires two item events, one for the deselected item and
					// one for the selected item; acting only on SELECTED runs the update once.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						// The encryption list is rebuilt first, so guiComponentsState picks the
						// key card from an entry that is valid for the new auth type.
						updateEncryptionEntries();
						guiComponentsState();
						fireContentStatus(getContentState());
					}//if
				} catch (Throwable ex)
				{
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}//try
			}
		});
		//encryption
		cbxEncryption.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				try
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						guiComponentsState();
						fireContentStatus(getContentState());
					}//if
				} catch (Throwable ex)
				{
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}//try
			}
		});

		// The fixed entry is appended after the looked-up names, so it is always last in the
		// model. A stored EAP server of null loads as index 0, which is the first looked-up name
		// when there is one.
		ArrayList<String> namesList = ConfigUtils.getFireboxDBAndRadiusDomainNames(propManager, false, true);
		namesList.add("Firebox-DB");
		String[] names = (String[]) namesList.toArray(new String[0]);
		cbxAuthServer.setModel(new DefaultComboBoxModel(names));

		String[] eapProtocols = {
				eapProtoEAP_PEAP,
				eapProtoEAP_TTLS,
				eapProtoEAP_TLS };
		cbxEapProtocol.setModel(new DefaultComboBoxModel(eapProtocols));

		// Switching servers changes which EAP controls guiComponentsState enables; only the
		// appended fixed entry enables the protocol and certificate choices.
		cbxAuthServer.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		});

		// Built once for the initial protocol before the listener is attached, so the tunnel list
		// is already filled when populateValues selects a tunnel protocol.
		updateEapTunnelProtocolEntries();
		cbxEapProtocol.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// For PEAP or TTLS the rebuilt model starts at its first entry, which drops
					// the previous tunnel choice; for TLS the old list stays unchanged.
					updateEapTunnelProtocolEntries();
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		});

		// Only the SELECTED event is handled. The paired deselect event of the other radio is
		// ignored, so each switch updates the state once.
		rdbDefaultCert.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		});
		rdbThirdPartyCert.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}
		});
		// Programmatic setSelected on this checkbox, as done in guiComponentsState for EAP-TLS,
		// fires no action event, so that path does not loop back here.
		ckbValClientCert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					guiComponentsState();
					fireContentStatus(getContentState());
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	/**
	 * Replaces the encryption model according to the auth index. Open system offers disabled plus
	 * four WEP variants, shared key offers only the WEP variants, and every pre-shared or
	 * enterprise type offers the two WPA ciphers. A DefaultComboBoxModel built from an array
	 * selects its first entry, so changing the auth type resets the encryption choice, for example
	 * to disabled for open system.
	 */
	private void updateEncryptionEntries()
	{
		// An index of -1, meaning nothing is selected, falls through to the WPA cipher list.
		int selectedAuthIdx = cbxAuth.getSelectedIndex();
		if (selectedAuthIdx == 0)
		{
			String[] encComps = {
				encTypeNoLbl,
				encTypeWeb64HexLbl,
				encTypeWeb40AsciiLbl,
				encTypeWeb128HexLbl,
				encTypeWeb128AsciiLbl};
			cbxEncryption.setModel(new DefaultComboBoxModel(encComps));
		} else if (selectedAuthIdx == 1)
		{
			String[] encComps = {
				encTypeWeb64HexLbl,
				encTypeWeb40AsciiLbl,
				encTypeWeb128HexLbl,
				encTypeWeb128AsciiLbl};
			cbxEncryption.setModel(new DefaultComboBoxModel(encComps));
		} else
		{		
			String[] encComps = {
				encTypeTkipOrAesLbl,
				encTypeAesLbl};
			cbxEncryption.setModel(new DefaultComboBoxModel(encComps));
		}
	}

	/**
	 * Fills the tunnel protocol list for the chosen EAP protocol: one entry for PEAP and six for
	 * TTLS. For TLS or no selection the model is left unchanged; guiComponentsState disables the
	 * tunnel controls for TLS, and syncValues stores no tunnel protocol for it.
	 */
	private void updateEapTunnelProtocolEntries() {
		String eapProtocol = (String) cbxEapProtocol.getSelectedItem();
		if (eapProtocol != null && eapProtocol.equals(eapProtoEAP_PEAP)) {
			String entries[] = {
					eapTunnelProtoMSCHAPv2
			};
			cbxEapTunnelProtocol.setModel(new DefaultComboBoxModel(entries));
		} else if (eapProtocol != null && eapProtocol.equals(eapProtoEAP_TTLS)) {
			String entries[] = {
					eapTunnelProtoMSCHAPv2,
					eapTunnelProtoMSCHAP,
					eapTunnelProtoCHAP,
					eapTunnelProtoPAP,
					eapTunnelProtoMD5,
					eapTunnelProtoAuto
			};
			cbxEapTunnelProtocol.setModel(new DefaultComboBoxModel(entries));
		}
	}
	
	private void initializeState()
	{
		// Runs after populateValues, so the first enable pass and the first content report see
		// loaded values. In bridge mode the checkbox is forced off before it is hidden, so a
		// stored true is not saved back.
		if (bridgeMode) {
			ckbReqEncMuvpn.setSelected(false);
			//hidden in bridge mode
			ckbReqEncMuvpn.setVisible(false);
		}
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	//Data in GUI---------------------------------------------
	//Load Data
	private void populateValues()
	{
		//load
		ckbEnable.setSelected(clonedWirelessIfObj.isEnable());
		//interface list
		if (!supportAP11v9){
			// The old layout lists enabled physical interfaces, bridges and aggregate interfaces
			// in a trusted, optional or custom zone, then selects the one named by bridgeToIf.
			ArrayList<InterfaceObj> intfObjList = getTrustedOptionalInterfacesObjs(propManager); 
			InterfaceObj[] objs = (InterfaceObj[]) intfObjList.toArray(new InterfaceObj[0]);
			cbxInterfaces.setModel(new DefaultComboBoxModel(objs));
			//select bridge to if
			try
			{
				// Stays -1 when no entry matches the stored name, which clears the selection;
				// validateValues then asks for an interface.
				int selectedIdx = -1;
				String selectedIntfName = this.clonedWirelessIfObj.getBridgeToIf();
				int idx = 0;
				for (InterfaceObj obj : objs)
				{
					if (obj.getName().equals(selectedIntfName))
					{
						selectedIdx = idx;
						break;
					}//if
					idx++;
				}//for
				cbxInterfaces.setSelectedIndex(selectedIdx);
			} catch (Throwable ex)
			{
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}//try
		}
		//ssid_broadcast
		ckbSsidBrodacast.setSelected(clonedWirelessIfObj.isSsidBcast());
		//logauth
		ckbLogAuth.setSelected(clonedWirelessIfObj.isLogauth());
		//ProhibitClientToClientTraffic
		ckbProhibit.setSelected(clonedWirelessIfObj.isApIsolation());
		//ssid
		txtSSID.setText(clonedWirelessIfObj.getSSID());
		//threshold
		if (ConfigUtils.isBelowVersion119(propManager)) {
			spnThreshold.setValue(clonedWirelessIfObj.getThreshold());
			spnRtsThreshold.setValue(clonedWirelessIfObj.getRtsThreshold());
		}
		
		//auth
		cbxAuth.setSelectedIndex(clonedWirelessIfObj.getAuthtype());
		
		//enc
		String encSelectedItem = "";
		// Maps the stored encryption code and key type back to a label: 0 disabled, 1 WEP 64/40, 2
		// WEP 128, 3 TKIP, 4 AES, and anything else TKIP or AES. Key type 2 picks the hexadecimal
		// label and any other value the ASCII one. Example: enctype 2 with keytype 1 selects WEP
		// 128-bit ASCII.
		int currentEnc = clonedWirelessIfObj.getEnctype();
		if (currentEnc == 0)
		{
			encSelectedItem = encTypeNoLbl;
		} else
		{
			if (currentEnc == 1)
			{
				int keyType = clonedWirelessIfObj.getKeytype();
				if (keyType == 2)
				{
					encSelectedItem = encTypeWeb64HexLbl;
				} else
				{
					encSelectedItem = encTypeWeb40AsciiLbl;
				}
			} else if (currentEnc == 2)
			{
				int keyType = clonedWirelessIfObj.getKeytype();
				if (keyType == 2)
				{
					encSelectedItem = encTypeWeb128HexLbl;
				} else
				{
					encSelectedItem = encTypeWeb128AsciiLbl;
				}//if
			} else if (currentEnc == 3)
			{
				encSelectedItem = encTypeTkipLbl;
			} else if (currentEnc == 4)
			{
				encSelectedItem = encTypeAesLbl;
			} else
			{
				encSelectedItem = encTypeTkipOrAesLbl;
			}//if
		}//if
		// Runs after the auth selection, whose listener has already rebuilt the encryption list
		// when the index changed. For a non-editable combo box, a label missing from that list
		// leaves the current selection, which is the list's first entry.
		cbxEncryption.setSelectedItem(encSelectedItem);
		//Keys
		if (cbxAuth.getSelectedIndex() <= 1) {
			spnKeyIndex.setValue(clonedWirelessIfObj.getKey());
			txtKey1.setText(clonedWirelessIfObj.getKey1());
			txtKey2.setText(clonedWirelessIfObj.getKey2());
			txtKey3.setText(clonedWirelessIfObj.getKey3());
			txtKey4.setText(clonedWirelessIfObj.getKey4());
		} else if (cbxAuth.getSelectedIndex() >= 2 && cbxAuth.getSelectedIndex() <= 4) {
			txtPassphrase.setText(clonedWirelessIfObj.getKey1());
		}

		//Require encrypted Mobile VPN with IPSec connections for wireless clients
		ckbReqEncMuvpn.setSelected(clonedWirelessIfObj.isRequireMuvpn());

		//-----------------------------------------------------------
		//Enterprise
		if (clonedWirelessIfObj.getEapServer() == null) {
			cbxAuthServer.setSelectedIndex(0);
		} else {
			cbxAuthServer.setSelectedItem(clonedWirelessIfObj.getEapServer());
		}

		// default
		int defReAuthPeriod = 3600;
		// A null period loads as 3600 seconds.
		if (clonedWirelessIfObj.getEapReAuthPeriod() != null) {
			defReAuthPeriod = clonedWirelessIfObj.getEapReAuthPeriod().intValue();
		}
		spnEapAuthTimeout.setValue(defReAuthPeriod);

		if (clonedWirelessIfObj.getEapProtocol() == null) {
			cbxEapProtocol.setSelectedIndex(0);
		} else {
			// Stored ids: 2 is EAP-TTLS, 3 is EAP-TLS, and any other id selects EAP-PEAP. Choosing
			// a different protocol fires its listener, which rebuilds the tunnel list before the
			// tunnel block below runs.
			int eapProtocolTid = clonedWirelessIfObj.getEapProtocol().intValue();
			if (eapProtocolTid == 2) {
				cbxEapProtocol.setSelectedItem(eapProtoEAP_TTLS);
			} else if (eapProtocolTid == 3) {
				cbxEapProtocol.setSelectedItem(eapProtoEAP_TLS);
			} else {
				cbxEapProtocol.setSelectedItem(eapProtoEAP_PEAP);
			}
		}

		// The tunnel list may be empty, so each selection is guarded by the size check. Stored
		// ids: 3 MSCHAPv2, 4 MSCHAP, 5 CHAP, 6 PAP, 7 MD5, 0 Auto; any other id selects the first entry.
		if (clonedWirelessIfObj.getEapTunnelProtocol() == null) {
			if (cbxEapTunnelProtocol.getModel().getSize() > 0) {
				cbxEapTunnelProtocol.setSelectedIndex(0);
			}
		} else {
			if (cbxEapTunnelProtocol.getModel().getSize() > 0) {
				int eapTunnelProtocolTid = clonedWirelessIfObj.getEapTunnelProtocol().intValue();
				if (eapTunnelProtocolTid == 3) {
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMSCHAPv2);
				} else if (eapTunnelProtocolTid == 4) {
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMSCHAP);
				} else if (eapTunnelProtocolTid == 5) {
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoCHAP);
				} else if (eapTunnelProtocolTid == 6) {
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoPAP);
				} else if (eapTunnelProtocolTid == 7) {
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoMD5);
				} else if (eapTunnelProtocolTid == 0) {
					cbxEapTunnelProtocol.setSelectedItem(eapTunnelProtoAuto);
				} else {
					cbxEapTunnelProtocol.setSelectedIndex(0);
				}
			}
		}

		//Certificates
		DefaultComboBoxModel cmbMdlCerts = new DefaultComboBoxModel();
		// Both certificate combo boxes get fresh models holding the entries gathered in initData;
		// adding the first element to an empty DefaultComboBoxModel also selects it.
		for (ListEntry entry : thirdParyCerts) {
			cmbMdlCerts.addElement(entry);
		}
		cbxCert.setModel(cmbMdlCerts);
		//CA certificates
		DefaultComboBoxModel cmbMdlCaCerts = new DefaultComboBoxModel();
		for (ListEntryCACert entry : caCerts) {
			cmbMdlCaCerts.addElement(entry);
		}
		cbxCACert.setModel(cmbMdlCaCerts);

		//Third-party certificate
		if (clonedWirelessIfObj.getThirdPartyCertID() != null) {
			rdbThirdPartyCert.setSelected(true);
			int certId = clonedWirelessIfObj.getThirdPartyCertID().intValue();
			ListEntry selCert = null;
			// A negative id, or an id with no matching entry, leaves the first certificate
			// selected while the third-party radio stays chosen.
			if (certId >= 0) {
				for (ListEntry entry : thirdParyCerts) {
					if (entry.getUserObj().getCertId() == certId) {
						selCert = entry;
						break;
					}
				}
			}
			//Certificate
			if (selCert != null) {
				cbxCert.setSelectedItem(selCert);
			}
		} else {
			rdbDefaultCert.setSelected(true);
		}
		//CA certificate
		if (clonedWirelessIfObj.getThirdPartyCAName() != null) {
			// A stored CA name checks the validate box even when no listed CA has that name; in
			// that case the first CA entry remains selected.
			ckbValClientCert.setSelected(true);
			String caName = clonedWirelessIfObj.getThirdPartyCAName();
			ListEntryCACert selCACert = null;
			if (caName != null) {
				for (ListEntryCACert entry : caCerts) {
					if (entry.getUserObj().getName().equals(caName)) {
						selCACert = entry;
						break;
					}
				}
			}
			//CA Certificate
			if (selCACert != null) {
				cbxCACert.setSelectedItem(selCACert);
			}
		} else {
			ckbValClientCert.setSelected(false);
		}

		// In the new layout the network panel receives the zone list for the interface mode, the
		// interface lists, the loopback interface and the cloned interface object.
		if(supportAP11v9){
			ArrayList<InterfaceObj> pppoeIntfs = ConfigUtils.getSecPppoeInterfaces(propManager);

			String[] zoneTypes = MIX_ROUTE_ZONE_TYPES;
			if (this.interfaceMode != 2) {
				zoneTypes = BRIDGE_DROPIN_ZONE_TYPES;
			}
			InterfaceObj[] intfObjList = ( this.physicalAndWirelessIntfObjList== null ? new InterfaceObj[0]
					: (InterfaceObj[]) this.physicalAndWirelessIntfObjList.toArray(new InterfaceObj[0]));

			pnlNetwork.setValues(zoneTypes, intfObjList, vlanList, bridgeList, laList, pppoeIntfs,
					clonedAccPointIntfObj, loopbackIntfObj,
					this.interfaceMode);
		}

	}

	// The wireless zone for a bridged interface's zone: optional or custom is kept, and anything
	// else becomes trusted. The zone must not be null.
	private static String wirelessZone(String z)
	{
		if (z.equals(ConfigConst.IF_PROP_OPTIONAL)
				|| z.equals(ConfigConst.IF_PROP_CUSTOM))
		{
			return z;
		}
		return ConfigConst.IF_PROP_TRUSTED;
	}

	//sync Data
	private void syncValues()
	{
		// Writes the controls into clonedWirelessIfObj. It is called only from ok() after
		// validation and relies on those checks, for example a non-null encryption item and, in
		// the old layout, a selected interface.
		boolean selEnable = ckbEnable.isSelected();
		
		// In the new layout the checkbox only mirrors the network panel's zone type, so the flag
		// is not written from it here.
		if (!supportAP11v9){
			clonedWirelessIfObj.setEnabled(selEnable);
		}

		// A disabled access point keeps its earlier settings except the EAP server, which is
		// cleared; the later fields and the MAC pane's ok() are skipped.
		if (!selEnable)
		{
			clonedWirelessIfObj.setEapServer(null);
			return;
		}//if
		
		if (!supportAP11v9){
			//Bridge to interface
			InterfaceObj intfObj = (InterfaceObj) cbxInterfaces.getSelectedItem();
			// The zone copied into the wireless object follows the kind of target, checked in the
			// order wireless, bridge, aggregate, physical, and passed through wirelessZone.
			// Example: a bridge in the trusted zone gives trusted, and a physical interface in
			// optional gives optional.
			clonedWirelessIfObj.setBridgeToIf(intfObj.getName());
			if (intfObj.getWirelessIfObj() != null)
			{
				clonedWirelessIfObj.setIfProp(wirelessZone(intfObj.getWirelessIfObj().getIfProp()));
			} else if (intfObj.getBridgeIfObj() != null)
			{
				clonedWirelessIfObj.setIfProp(wirelessZone(intfObj.getBridgeIfObj().getSecurityZone()));
			} else if (intfObj.getLAIfObj() != null)
			{
				clonedWirelessIfObj.setIfProp(wirelessZone(intfObj.getLAIfObj().getIfProp()));
			} else if (intfObj.getPhysicalIfObj() != null)
			{
				clonedWirelessIfObj.setIfProp(wirelessZone(intfObj.getPhysicalIfObj().getIfProp()));
			}
		} else {
			// The new layout has no bridge target, so any earlier one is cleared.
			clonedWirelessIfObj.setBridgeToIf(null);
		}
		
		//SSID Brodacast
		clonedWirelessIfObj.setSsidBcast(ckbSsidBrodacast.isSelected());
		//Log Authentication
		clonedWirelessIfObj.setLogauth(ckbLogAuth.isSelected());
		//ProhibitClientToClientTraffic
		clonedWirelessIfObj.setApIsolation(ckbProhibit.isSelected());
		//SSID
		clonedWirelessIfObj.setSSID(txtSSID.getText().trim());
		//Threshold
		if (ConfigUtils.isBelowVersion119(propManager)) {
			// Spinner values are Integer and are unboxed here; in the newer layout both thresholds
			// are set to null instead.
			clonedWirelessIfObj.setThreshold(((Integer)spnThreshold.getValue()).intValue());
			clonedWirelessIfObj.setRtsThreshold(((Integer)spnRtsThreshold.getValue()).intValue());
		} else {
			// Reset
			clonedWirelessIfObj.setThreshold(null);
			clonedWirelessIfObj.setRtsThreshold(null);
		}
		
		//Authentication
		clonedWirelessIfObj.setAuthtype(cbxAuth.getSelectedIndex());
		// default
		clonedWirelessIfObj.setWpaVersion("1");
		// Example: index 5 keeps "1", index 6 gives "2" and index 7 gives "3".
		if (clonedWirelessIfObj.getAuthtype() == 4 || clonedWirelessIfObj.getAuthtype() == 6) { // if WPA2_PRESHARED_KEY or WPA2_ENTERPRISE
			clonedWirelessIfObj.setWpaVersion("2");
		} else if (clonedWirelessIfObj.getAuthtype() == 3 || clonedWirelessIfObj.getAuthtype() == 7) { // if WPA_WPA2_PRESHARED_KEY or WPA_WPA2_ENTERPRISE
			clonedWirelessIfObj.setWpaVersion("3");
		}
		
		
		//Encryption
		int enctype = 0;
		// These defaults give code 0 with key type 1 when no item is selected, and the WPA ciphers
		// also keep key type 1. Example: WEP 64-bit Hexadecimal stores 1 and 2.
		int keytype = 1;
		if (cbxEncryption.getSelectedItem() != null)
		{
			String selectedEnc = (String) cbxEncryption.getSelectedItem();
			if (selectedEnc.equals(encTypeNoLbl))
			{
				enctype = 0;
			} else if (selectedEnc.equals(encTypeWeb64HexLbl))
			{
				enctype = 1;
				keytype = 2;
			} else if (selectedEnc.equals(encTypeWeb40AsciiLbl))
			{
				enctype = 1;
				keytype = 1;
			} else if (selectedEnc.equals(encTypeWeb128HexLbl))
			{
				enctype = 2;
				keytype = 2;
			} else if (selectedEnc.equals(encTypeWeb128AsciiLbl))
			{
				enctype = 2;
				keytype = 1;
			} else if (selectedEnc.equals(encTypeTkipLbl))
			{
				enctype = 3;
			} else if (selectedEnc.equals(encTypeAesLbl))
			{
				enctype = 4;
			} else
			{
				// TKIP or AES, and any label not matched above, stores 5.
				enctype = 5;
			}//if
		}//if
		clonedWirelessIfObj.setEnctype(enctype);
		clonedWirelessIfObj.setKeytype(keytype);

		//-----------------------------------------------------------
		//Enterprise
		clonedWirelessIfObj.setEapServer(null);
		// All enterprise fields are cleared first, so switching away from an enterprise type
		// leaves none behind; only the matching branch below sets them again.
		clonedWirelessIfObj.setEapReAuthPeriod(null);
		clonedWirelessIfObj.setEapProtocol(null);
		clonedWirelessIfObj.setEapTunnelProtocol(null);
		clonedWirelessIfObj.setThirdPartyCertID(null);
		clonedWirelessIfObj.setThirdPartyCAName(null);
		// The branches follow the auth index ranges. Disabled encryption stores no keys and leaves
		// the key fields as they were. The cast relies on validateValues having rejected a null
		// selection.
		if (!((String) cbxEncryption.getSelectedItem()).equals(encTypeNoLbl)
				&& cbxAuth.getSelectedIndex() <= 1) {
			//Compute keys
			clonedWirelessIfObj.setKey1("");
			clonedWirelessIfObj.setKey2("");
			clonedWirelessIfObj.setKey3("");
			clonedWirelessIfObj.setKey4("");
			// Blank fields stay as the empty string set just above.
			if (!"".equals(txtKey1.getText()))
			{
				clonedWirelessIfObj.setKey1(txtKey1.getText());
			}//if
			if (!"".equals(txtKey2.getText()))
			{
				clonedWirelessIfObj.setKey2(txtKey2.getText());
			}//if
			if (!"".equals(txtKey3.getText()))
			{
				clonedWirelessIfObj.setKey3(txtKey3.getText());
			}//if
			if (!"".equals(txtKey4.getText()))
			{
				clonedWirelessIfObj.setKey4(txtKey4.getText());
			}//if
			//KeyIndex
			int keyIdx = ((Integer) spnKeyIndex.getValue()).intValue();
			clonedWirelessIfObj.setKey(keyIdx);
		} else if (!((String) cbxEncryption.getSelectedItem()).equals(encTypeNoLbl)
				&& (cbxAuth.getSelectedIndex() >= 2 && cbxAuth.getSelectedIndex() <= 4)) {
			// The passphrase is stored in key1 with key index 1, the same place populateValues
			// reads it from.
			clonedWirelessIfObj.setKey(1);
			clonedWirelessIfObj.setKey1(txtPassphrase.getText());
		} else if (!((String) cbxEncryption.getSelectedItem()).equals(encTypeNoLbl)
				&& (cbxAuth.getSelectedIndex() >= 5 && cbxAuth.getSelectedIndex() <= 7)) {
			// Every server gets its name and re-authentication period stored. Protocol, tunnel and
			// certificate settings are stored only for the appended fixed entry and stay null for
			// any other server.
			String eapServer = (String) cbxAuthServer.getSelectedItem();
			clonedWirelessIfObj.setEapServer(eapServer);
			clonedWirelessIfObj.setEapReAuthPeriod(((Integer) spnEapAuthTimeout.getValue()).intValue());
			// only for Firebox-DB
			if (eapServer != null && eapServer.equals("Firebox-DB")) {
				String eapProtocol = (String) cbxEapProtocol.getSelectedItem();
				if (eapProtocol == null) {
					eapProtocol = "";
				}
				// Stored protocol ids: 2 for EAP-TTLS, 3 for EAP-TLS, and 1 for EAP-PEAP or any
				// other label.
				if (eapProtocol.equals(eapProtoEAP_TTLS)) {
					clonedWirelessIfObj.setEapProtocol(2);
				} else if (eapProtocol.equals(eapProtoEAP_TLS)) {
					clonedWirelessIfObj.setEapProtocol(3);
				} else { // if EAP-PEAP
					clonedWirelessIfObj.setEapProtocol(1);
				}

				String eapTunnelProtocol = (String) cbxEapTunnelProtocol.getSelectedItem();
				// EAP-TLS has no tunnel protocol, so the value stays null; a null selection also
				// stores nothing.
				if (!eapProtocol.equals(eapProtoEAP_TLS)) {
					if (eapTunnelProtocol == null) {
						// nothing todo
					} else if (eapTunnelProtocol.equals(eapTunnelProtoMSCHAPv2)) {
						clonedWirelessIfObj.setEapTunnelProtocol(3);
					} else if (eapTunnelProtocol.equals(eapTunnelProtoMSCHAP)) {
						clonedWirelessIfObj.setEapTunnelProtocol(4);
					} else if (eapTunnelProtocol.equals(eapTunnelProtoCHAP)) {
						clonedWirelessIfObj.setEapTunnelProtocol(5);
					} else if (eapTunnelProtocol.equals(eapTunnelProtoPAP)) {
						clonedWirelessIfObj.setEapTunnelProtocol(6);
					} else if (eapTunnelProtocol.equals(eapTunnelProtoMD5)) {
						clonedWirelessIfObj.setEapTunnelProtocol(7);
					} else { // Auto
						clonedWirelessIfObj.setEapTunnelProtocol(0);
					}
				}

				// The certificate id is stored only for the third-party source, and the CA name
				// only when client validation is also checked. The default certificate leaves both
				// null.
				if (!rdbDefaultCert.isSelected()) {
					// Third-Party Certificate
					Object selectedObj = cbxCert.getSelectedItem();
					if (selectedObj != null &&
							selectedObj instanceof ListEntry) {
						clonedWirelessIfObj.setThirdPartyCertID(Integer.valueOf(((ListEntry)selectedObj).getUserObj().getCertId()));
					}
					if (ckbValClientCert.isSelected()) {
						//CA Certificate
						selectedObj = cbxCACert.getSelectedItem();
						if (selectedObj != null &&
								selectedObj instanceof ListEntryCACert) {
							clonedWirelessIfObj.setThirdPartyCAName(((ListEntryCACert)selectedObj).getUserObj().getName());
						}
					}
				}
			}
		}//if
		
		//Require encrypted Mobile VPN with IPSec connections for wireless clients
		clonedWirelessIfObj.setRequireMuvpn(ckbReqEncMuvpn.isSelected());
		
		//MAC
		paneMac.ok();
	}

	//ui state
	private void guiComponentsState()
	{
		// Recomputes the visible key card and every enabled flag from the current selections, and
		// may change selections for EAP-TLS. Running it twice in a row gives the same result, so
		// the repeated calls from listeners do not drift.
		if (cbxEncryption.getSelectedItem() != null)
		{
			String selectEncTypeLbl = (String) cbxEncryption.getSelectedItem();
			CardLayout clCont = (CardLayout) pnlKeyCardCont.getLayout();
			// With disabled encryption the empty card is shown whatever the auth type. Otherwise
			// index 0 or 1 shows the keys, 2 to 4 the passphrase, and 5 and up the enterprise
			// card. Example: WPA2 Enterprise (6) with AES shows the enterprise card.
			if (selectEncTypeLbl.equals(encTypeNoLbl)) {
				clCont.show(pnlKeyCardCont, "pnlKeyCardEmpty");
			} else if (cbxAuth.getSelectedIndex() <= 1) {
				clCont.show(pnlKeyCardCont, "pnlKeyCardKeys");
			} else if (cbxAuth.getSelectedIndex() >= 2 && cbxAuth.getSelectedIndex() <= 4) {
				clCont.show(pnlKeyCardCont, "pnlKeyCardPassphrase");
			} else if (cbxAuth.getSelectedIndex() >= 5) {
				clCont.show(pnlKeyCardCont, "pnlKeyCardEnterprise");
			} else {
				clCont.show(pnlKeyCardCont, "pnlKeyCardKeys");
			}
		}
		
		// Every control first follows the enable checkbox; the blocks below only turn further
		// controls off.
		boolean selEnable = ckbEnable.isSelected();
		cbxInterfaces.setEnabled(selEnable);
		ckbSsidBrodacast.setEnabled(selEnable);
		ckbLogAuth.setEnabled(selEnable);
		ckbProhibit.setEnabled(selEnable);
		
		lblSSID.setEnabled(selEnable);
		txtSSID.setEnabled(selEnable);
		lblThreshold.setEnabled(selEnable);
		spnThreshold.setEnabled(selEnable);
		lblThresholdUnit.setEnabled(selEnable);	
		lblRtsThreshold.setEnabled(selEnable);
		spnRtsThreshold.setEnabled(selEnable);
		lblRtsThresholdUnit.setEnabled(selEnable);		
		lblAuth.setEnabled(selEnable);
		cbxAuth.setEnabled(selEnable);
		lblEncryption.setEnabled(selEnable);
		cbxEncryption.setEnabled(selEnable);
		lblPassphrase.setEnabled(selEnable);
		txtPassphrase.setEnabled(selEnable);
		lblKey1.setEnabled(selEnable);
		txtKey1.setEnabled(selEnable);
		lblKey2.setEnabled(selEnable);
		txtKey2.setEnabled(selEnable);
		lblKey3.setEnabled(selEnable);
		txtKey3.setEnabled(selEnable);
		lblKey4.setEnabled(selEnable);
		txtKey4.setEnabled(selEnable);
		lblKeyIndex.setEnabled(selEnable);
		spnKeyIndex.setEnabled(selEnable);
		ckbReqEncMuvpn.setEnabled(selEnable);
		// Tab indices follow the order set in uiComponents. With the network tab first, 1 and 2
		// are Wireless and MAC; otherwise 1 is MAC, and the Wireless tab stays enabled because it
		// holds the enable checkbox.
		if (supportAP11v9) {
			tbpCont.setEnabledAt(1, selEnable);
			tbpCont.setEnabledAt(2, selEnable);
		} else
		{
			tbpCont.setEnabledAt(1, selEnable);
		}

		//Enterprise
		lblAuthServer.setEnabled(selEnable);
		cbxAuthServer.setEnabled(selEnable);
		lblEapAuthTimeout.setEnabled(selEnable);
		spnEapAuthTimeout.setEnabled(selEnable);
		lblEapAuthTimeoutUnit.setEnabled(selEnable);
		lblEapProtocol.setEnabled(selEnable);
		cbxEapProtocol.setEnabled(selEnable);
		lblSelCert.setEnabled(selEnable);
		rdbDefaultCert.setEnabled(selEnable);
		rdbThirdPartyCert.setEnabled(selEnable);
		lblCert.setEnabled(selEnable);
		cbxCert.setEnabled(selEnable);
		lblCACert.setEnabled(selEnable);
		cbxCACert.setEnabled(selEnable);
		ckbValClientCert.setEnabled(selEnable);
		lblEapTunnelProtocol.setEnabled(selEnable);
		cbxEapTunnelProtocol.setEnabled(selEnable);

		// These overrides narrow the flags set above. A server other than the appended fixed entry
		// disables all protocol and certificate controls. With EAP-TLS, the tunnel controls and
		// the default-certificate radio are disabled, the third-party radio is selected, and
		// client validation is forced on and locked.
		if (selEnable) {
			//Enterprise
			String eapServer = (String) cbxAuthServer.getSelectedItem();
			if (eapServer != null && !eapServer.equals("Firebox-DB")) {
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
				String eapProtocolName = (String) cbxEapProtocol.getSelectedItem();
				if (eapProtocolName != null &&
						eapProtocolName.equals(eapProtoEAP_TLS)) {
					lblEapTunnelProtocol.setEnabled(false);
					cbxEapTunnelProtocol.setEnabled(false);
					rdbDefaultCert.setEnabled(false);
					if (rdbDefaultCert.isSelected()) {
						// Selecting the third-party radio fires its item listener, which reruns
						// this method. In that nested run the default radio is no longer selected,
						// so the recursion stops after one level.
						rdbThirdPartyCert.setSelected(true);
					}
					if (!ckbValClientCert.isSelected()) {
						ckbValClientCert.setSelected(true);
					}
					ckbValClientCert.setEnabled(false);
				}
				// The default certificate needs no certificate or CA choice; with a third-party
				// certificate, the CA list follows the validate checkbox.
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

	//Validate----------------------------------------------------------------
	private boolean validateValues() {
		//isEnable
		if (!ckbEnable.isSelected()) {
			//hotspot network
			if (ConfigUtils.isUsedAsHotspotInterface(propManager, clonedWirelessIfObj.getIfDevName())) {
				// Disabling is refused while the interface serves as a hotspot interface, and the
				// warning names the access point interface. A disabled point needs no other
				// checks.
				String intfName = clonedAccPointIntfObj.getName();
				ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), intfName);
				return false;
			}
			return true;
		}//if

		//enable
		if (!supportAP11v9) {
			//interface
			if (cbxInterfaces.getSelectedIndex() == -1) {
				// Checks run in display order and stop at the first failure, which shows an error,
				// switches to the tab holding the field and focuses it.
				UtilDialog.error(getTopLevelAncestor(), selInterfaceMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlWireless);
				cbxInterfaces.requestFocusInWindow();
				return false;
			}//if
		}
		//SSID
		String ssid = txtSSID.getText().trim();
		if ("".equals(ssid)) {
			UtilDialog.error(getTopLevelAncestor(), emptySsidMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			txtSSID.requestFocusInWindow();
			return false;
		}//if
		//SSID length
		int maxSsidLen = 32;
		try {
			// The limit is 32 UTF-8 bytes, not characters: 32 ASCII letters pass, while 11
			// characters of three bytes each make 33 bytes and fail. An encoding failure is only
			// printed, and the check then passes.
			if (ssid.getBytes("UTF-8").length > maxSsidLen) {
				Object values[] = { Integer.valueOf(maxSsidLen) };
				String ssidLenMsg = MessageFormat.format(maxLenSsidMsg, values);
				UtilDialog.error(getTopLevelAncestor(), ssidLenMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlWireless);
				txtSSID.requestFocusInWindow();
				return false;
			}//if
		} catch (Throwable ex) {
			ex.printStackTrace();
		}//try
		//SSID already in use
		if (allAccPointSSIDs.contains(ssid)) {
			// The match is exact and case-sensitive on the trimmed text.
			Object values[] = { ssid };
			String usedSsid = MessageFormat.format(usedSsidMsg, values);
			UtilDialog.error(getTopLevelAncestor(), usedSsid,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			txtSSID.requestFocusInWindow();
			return false;
		}//if
		
		if (ConfigUtils.isBelowVersion119(propManager)) {
			//Threshold, RTSThreshold
			String thresholdError = spnThreshold.containValidValue();
			if (thresholdError != null) {
				Object[] vals = { thresholdError };
				String err = MessageFormat.format(thresholdInvalidValueMsg, vals);
				UtilDialog.error(getTopLevelAncestor(), err,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlWireless);
				spnThreshold.requestFocusInWindow();
				return false;
			}
			String rtsThresholdError = spnRtsThreshold.containValidValue();
			if (rtsThresholdError != null) {
				Object[] vals = { rtsThresholdError };
				String err = MessageFormat.format(rtsThresholdInvalidValueMsg, vals);
				UtilDialog.error(getTopLevelAncestor(), err,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlWireless);
				spnRtsThreshold.requestFocusInWindow();
				return false;
			}
		}

		//encryption
		if (cbxEncryption.getSelectedItem() == null) {
			UtilDialog.error(getTopLevelAncestor(), selEncryptionMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlWireless);
			cbxEncryption.requestFocusInWindow();
			return false;
		}//if
		
		if (cbxEncryption.getSelectedItem() != null) {
			String selectedEnc = (String) cbxEncryption.getSelectedItem();
			if (selectedEnc.equals(encTypeNoLbl)) {
				// disabled - nothing todo
			} else if (cbxAuth.getSelectedIndex() <= 1) {
				//Key Index
				String keyIndexErr = spnKeyIndex.containValidValue();
				if (keyIndexErr != null) {
					Object vals[] = { keyIndexErr };
					String errMsg = MessageFormat.format(keyIndexInvalidValueMsg, vals);
					UtilDialog.error(getTopLevelAncestor(), errMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlWireless);
					spnKeyIndex.requestFocusInWindow();
					return false;
				}
				// Required key length by encryption: 5 for WEP 40-bit ASCII, 10 for 64-bit hex, 13
				// for 128-bit ASCII, and 26 otherwise, which covers 128-bit hex. Only keys of
				// length 10 or 26 are checked for hex digits.
				int keylen = 26;
				if (selectedEnc.equals(encTypeWeb40AsciiLbl)) {
					keylen = 5;
				} else if (selectedEnc.equals(encTypeWeb64HexLbl)) {
					keylen = 10;
				} else if (selectedEnc.equals(encTypeWeb128AsciiLbl)) {
					keylen = 13;
				}
				int activeKeyIdx = ((Integer) spnKeyIndex.getValue()).intValue();
				Object[][] inputKeys = {
					{ "1", txtKey1 },
					{ "2", txtKey2 },
					{ "3", txtKey3 },
					{ "4", txtKey4 }};
				// The key chosen by the index must be non-empty. The other keys may be blank, but
				// any filled key must have the required length. Example: with WEP 64-bit hex and
				// index 2, key 2 must hold 10 hex digits and key 4 may be empty.
				for (int i = 0; i < inputKeys.length; i++) {
					String keyIdx = (String) inputKeys[i][0];
					JTextField txt = (JTextField) inputKeys[i][1];
					if (Integer.valueOf(keyIdx).intValue() == activeKeyIdx) {
						//Request
						if ("".equals(txt.getText())) {
							// The index string fills the pattern directly, so index 2 gives
							// "Please enter the key #2.".
							String errMsg = MessageFormat.format(emptyKeyValMsg, keyIdx);
							UtilDialog.error(getTopLevelAncestor(), errMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							tbpCont.setSelectedComponent(pnlWireless);
							txt.requestFocusInWindow();
							return false;
						}//if
						break;
					}//if
				}//for
				//Length
				for (int i = 0; i < inputKeys.length; i++) {
					String keyIdx = (String) inputKeys[i][0];
					JTextField txt = (JTextField) inputKeys[i][1];
					if ("".equals(txt.getText()))
					{
						continue;
					}//if
					String value = txt.getText();
					if (value.length() != keylen) {
						Object[] values = { keyIdx, Integer.valueOf(keylen) };
						String errMsg = MessageFormat.format(keyMustBeLengthMsg, values);
						UtilDialog.error(getTopLevelAncestor(), errMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlWireless);
						txt.requestFocusInWindow();
						return false;
					} else if ((keylen == 26) || (keylen == 10))	{
						//Hex
						if (!ConfigUtils.isHexString(value)) {
							UtilDialog.error(getTopLevelAncestor(), useHexStringMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							tbpCont.setSelectedComponent(pnlWireless);
							txt.requestFocusInWindow();
							return false;
						}
					}//if
				}//for
			} else if (cbxAuth.getSelectedIndex() >= 2 && cbxAuth.getSelectedIndex() <= 4) {
				if (cbxAuth.getSelectedIndex() > 1) {
					//Request
					if ("".equals(txtPassphrase.getText())) {
						UtilDialog.error(getTopLevelAncestor(), emptyPassphraseMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlWireless);
						txtPassphrase.requestFocusInWindow();
						return false;
					}//if
					//Between 8-63
					String text = txtPassphrase.getText();
					// Length counts UTF-16 characters: 8 and 63 pass, while 7 and 64 fail.
					if (text.length() < 8 || text.length() > 63) {
						Object[] vals = {8, 63};
						String err = MessageFormat.format(passphraseMustBeBetweenMsg, vals);
						UtilDialog.error(getTopLevelAncestor(), err,
								ConfigConst.GENERIC_DIALOG_TITLE);
						tbpCont.setSelectedComponent(pnlWireless);
						txtPassphrase.requestFocusInWindow();
						return false;	
					}//if
				}//if
			} else if (cbxAuth.getSelectedIndex() >= 5 && cbxAuth.getSelectedIndex() <= 7) {
				// Enterprise types check the selected server. If it is not configured the user is
				// asked: answer code 1 stops validation, and otherwise the modal server dialog
				// opens, on its RADIUS pane for a server named RADIUS, and the check repeats after
				// the dialog closes.
				String eapServer = (String) cbxAuthServer.getSelectedItem();
				if (eapServer == null) {
					eapServer = "";
				}
				int rc = 0;
				if (!ConfigUtils.isAuthServerConfigured(propManager, eapServer)) {
					Object[] args = {eapServer};
					String msg = MessageFormat.format(authServerisNotConfiguredMsg, args);
					rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					if (rc == 1) {
						return false;
					}
					Container topLvlObj = getTopLevelAncestor();
					boolean modalDialog = true;
					AuthenticationServersDialog snsrDialog;
					// The dialog constructor needs a Frame or a Dialog owner, so the top-level
					// ancestor is cast to whichever one applies.
					if (topLvlObj instanceof Frame) {
						snsrDialog = new AuthenticationServersDialog((Frame)topLvlObj, propManager, modalDialog);
					} else {
						snsrDialog = new AuthenticationServersDialog((Dialog)topLvlObj, propManager, modalDialog);
					}
					snsrDialog.snapToCenter(topLvlObj);
					if (eapServer.equals("RADIUS")) {
						snsrDialog.toRadiusPane();
					}
					snsrDialog.setVisible(true);
					if (!ConfigUtils.isAuthServerConfigured(propManager, eapServer)) {
						return false;
					}
				}
				//only for Firebox-DB
				if (eapServer != null && eapServer.equals("Firebox-DB")) {
					String eapProtocol = (String) cbxEapProtocol.getSelectedItem();
					if (eapProtocol == null) {
						eapProtocol = "";
					}
					//EAP-PEAP, EAP-TTLS
					if (eapProtocol.equals(eapProtoEAP_PEAP) || eapProtocol.equals(eapProtoEAP_TTLS)) {
						// Accounts named admin and status are not counted. If no other account
						// exists the user is offered the server dialog, but validation continues
						// whatever the answer.
						boolean foundUser = false;
						AccountObj accObjs[] = (AccountObj[]) propManager.getPropList("account");
						for (AccountObj obj : accObjs) {
							if (obj.getName().equals("admin") || obj.getName().equals("status")) {
								continue;
							}
							foundUser = true;
							break;
						}

						if (foundUser == false) {
							rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
									fireboxUserNotConfiguredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							if (rc == 0) {
								Container topLvlObj = getTopLevelAncestor();
								boolean modalDialog = true;
								AuthenticationServersDialog intfDialog;
								if (topLvlObj instanceof Frame) {
									intfDialog = new AuthenticationServersDialog((Frame)topLvlObj, propManager, modalDialog);
								} else {
									intfDialog = new AuthenticationServersDialog((Dialog)topLvlObj, propManager, modalDialog);
								}
								intfDialog.snapToCenter(topLvlObj);
								intfDialog.setVisible(true);
							}
						}
					}
					// A third-party source needs a selected certificate, and client validation
					// also needs a CA; with an empty list nothing can be selected, so these checks
					// fail.
					if (rdbThirdPartyCert.isSelected()) {
						//Certificate
						if (cbxCert.getSelectedItem() == null) {
							UtilDialog.error(getTopLevelAncestor(), selectThirdPartyCertificateMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							tbpCont.setSelectedComponent(pnlWireless);
							return false;
						}
						//CA Certificate
						if (ckbValClientCert.isSelected() && cbxCACert.getSelectedItem() == null) {
							UtilDialog.error(getTopLevelAncestor(), selectCACertificateMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							tbpCont.setSelectedComponent(pnlWireless);
							return false;
						}
					}
				}
			}//if
		}
		//MAC
		if (paneMac.enabledButEmptyMacEntry()) {
			// Checked last for every enabled configuration; a failure here switches to the MAC tab
			// instead of the Wireless tab.
			UtilDialog.error(getTopLevelAncestor(), macAclEmptyMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlMAC);
			return false;
		}//if
		return true;
	}

	/**
	 * Returns 0 when the edits were validated and copied to the caller's object, and 1 otherwise.
	 * A failure also covers a non-zero result from the network panel's ok() and any throwable,
	 * which is shown in an error dialog. Because the copy happens last, a failure before it leaves
	 * the caller's object as it was.
	 */
	public int ok()
	{
		try
		{
			//validation
			if (!validateValues())
			{
				return 1;
			}//if
			//network settings
			if(supportAP11v9) {
				if (pnlNetwork.ok() != 0) {
					return 1;
				}
			}
			syncValues();
			//copy edited data back to the original interface object
			this.clonedAccPointIntfObj.copyContentTo(this.accPointIntfObj);
			return 0;
		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}//try
	}

	/**
	 * Offered to the network panel in mixed routing mode (interfaceMode 2); the other modes omit
	 * the bridge and VLAN choices.
	 */
	protected static final String[] MIX_ROUTE_ZONE_TYPES = {
										ConfigConst.IF_PROP_TRUSTED,
										ConfigConst.IF_PROP_OPTIONAL,
										ConfigConst.IF_PROP_CUSTOM ,
										ConfigConst.IF_PROP_BRIDGE,
										ConfigConst.IF_PROP_VLAN,
										ConfigConst.IF_PROP_DISABLED };
	protected static final String[] BRIDGE_DROPIN_ZONE_TYPES = {
										ConfigConst.IF_PROP_TRUSTED,
										ConfigConst.IF_PROP_OPTIONAL,
										ConfigConst.IF_PROP_CUSTOM ,
										ConfigConst.IF_PROP_DISABLED };

	//UTIL
	public static ArrayList<InterfaceObj> getTrustedOptionalInterfacesObjs(
			IPropertyManager propManager)
	{
		// Keeps physical interfaces, bridges and aggregate interfaces whose zone is trusted,
		// optional or custom. The enabled check applies only to physical interfaces, and
		// interfaces of any other kind are dropped. The result keeps the source order, which
		// becomes the combo box order.
		ArrayList<InterfaceObj> selectedObjList = ConfigUtils.getLicensedNonHAInterfaces(propManager);
		ArrayList<InterfaceObj> resultList = new ArrayList<InterfaceObj>();
		for (InterfaceObj intfObj : selectedObjList)
		{
			PhysicalIfObj phyIf = intfObj.getPhysicalIfObj();
			if (phyIf != null)
			{
				if (!phyIf.getEnabled())
				{
					continue;
				}//if
				if (phyIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
						|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
						|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))
				{
					resultList.add(intfObj);
				}//if
			} else if (intfObj.getBridgeIfObj() != null)
			{
				BridgeIfObj bridge = intfObj.getBridgeIfObj();
				if (bridge.getSecurityZone().equals(ConfigConst.IF_PROP_TRUSTED)
						|| bridge.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL)
						|| bridge.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM))
				{
					resultList.add(intfObj);
				}//if
			} else if (intfObj.getLAIfObj() != null)
			{
				if (intfObj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
						|| intfObj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
						|| intfObj.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))
				{
					resultList.add(intfObj);
				}
			}//if
		}//for
		return resultList;
	}

	/**
	 * These getters return the same list references that the constructor received.
	 */
	public ArrayList<VLANIfObj> getVlanList() {
		return this.vlanList;
	}
	
	public ArrayList<BridgeIfObj> getBridgeList() {
		return this.bridgeList;
	}
	
	public ArrayList<LAIfObj> getLaList() {
		return this.laList;
	}

	// localization
	private static void resourceDefaults()
	{
		// English fallbacks for every label and message; initLocalization replaces only those
		// whose bundle lookup returns a value.
		rootPaneWidth = 485;
		rootPaneHeight = 475;
		networkTabLbl = "Network";
		wirelessTabLbl = "Wireless";
		macTabLbl = "MAC Access Control";
		
		enableWirelessBridgeLbl = "Enable wireless bridge to a Trusted or Optional interface";
		ssidBrodacastLbl = "Broadcast SSID";
		logAuthLbl = "Log authentication Events";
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
		reqEncMuvpnLbl = "Require encrypted Mobile VPN with IPSec connections for wireless clients";
		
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
		// ListEntry fills this with the certificate id and name. MessageFormat groups the number,
		// so id 1234 shows as "ID: 1,234 (name)" in an English locale.
		listEntryLbl = "ID: {0} ({1})";
		
		selInterfaceMsg = "Please select a Trusted or Optional interface.";
		emptySsidMsg = "Please enter the SSID.";
		maxLenSsidMsg = "SSID cannot exceed {0} characters.";
		usedIntfMsg = "Interface {0} is already used by another Wireless Access Point.";
		usedSsidMsg = "SSID {0} is already used.";
		// A doubled single quote is MessageFormat's escape for one quote, so the spinner's error
		// text follows a quoted field name.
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

	private static void initLocalization()
	{
		// Each key overrides its default only when the lookup returns non-null, so a key that
		// yields null keeps the English text. The keys come from three prefixes: this class,
		// shared wireless keys, and one from the guest pane. One throw ends the remaining
		// overrides but keeps those already made.
		try
		{
			//rootPane
			Integer rootPaneWidthRes = LocalizeUtils.getResInt(res, "WirelessAccessPointPane.ui.rootPane.width");
			if (null != rootPaneWidthRes)
			{
				rootPaneWidth = rootPaneWidthRes;
			}//if
			Integer rootPaneHeightRes = LocalizeUtils.getResInt(res, "WirelessAccessPointPane.ui.rootPane.height");
			if (null != rootPaneHeightRes)
			{
				rootPaneHeight = rootPaneHeightRes;
			}//if
			//wirelessTabLbl
			String wirelessTabLblRes = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.wirelessTabLbl");
			if (null != wirelessTabLblRes)
			{
				wirelessTabLbl = wirelessTabLblRes;
			}//if
			//networkTabLbl
			String networkTabLblRes = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.networkTabLbl");
			if (null != networkTabLblRes)
			{
				networkTabLbl = networkTabLblRes;
			}//if
			//macTabLbl
			String macTabLblRes = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.macTabLbl");
			if (null != macTabLblRes)
			{
				macTabLbl = macTabLblRes;
			}//if
			//enableWirelessBridgeLbl
			String enableWirelessBridgeLblRes = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.enableWirelessBridgeLbl");
			if (null != enableWirelessBridgeLblRes)
			{
				enableWirelessBridgeLbl = enableWirelessBridgeLblRes;
			}//if
			//ssidBrodacastLbl
			String ssidBrodacastLblRes = LocalizeUtils.getResStr(res, "wireless.ui.ssidBrodacastLbl.1");
			if (null != ssidBrodacastLblRes)
			{
				ssidBrodacastLbl = ssidBrodacastLblRes;
			}//if
			//logAuthLbl
			String logAuthLblRes = LocalizeUtils.getResStr(res, "wireless.ui.logAuthLbl");
			if (null != logAuthLblRes)
			{
				logAuthLbl = logAuthLblRes;
			}//if
			//ssidLbl
			String ssidLblRes = LocalizeUtils.getResStr(res, "wireless.ui.ssidLbl");
			if (null != ssidLblRes)
			{
				ssidLbl = ssidLblRes;
			}//if
			//thresholdLbl
			String thresholdLblRes = LocalizeUtils.getResStr(res, "wireless.ui.thresholdLbl");
			if (null != thresholdLblRes)
			{
				thresholdLbl = thresholdLblRes;
			}//if
			//thresholdUnitLbl
			String thresholdUnitLblRes = LocalizeUtils.getResStr(res, "wireless.ui.thresholdUnitLbl");
			if (null != thresholdUnitLblRes)
			{
				thresholdUnitLbl = thresholdUnitLblRes;
			}//if			
			//rtsThresholdLbl
			String rtsThresholdLblRes = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdLbl");
			if (null != rtsThresholdLblRes)
			{
				rtsThresholdLbl = rtsThresholdLblRes;
			}//if	
			//rtsThresholdUnitLbl
			String rtsThresholdUnitLblRes = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdUnitLbl");
			if (null != rtsThresholdUnitLblRes)
			{
				rtsThresholdUnitLbl = rtsThresholdUnitLblRes;
			}//if	
			//authLbl
			String authLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authEncryptLbl");
			if (null != authLblRes)
			{
				authLbl = authLblRes;
			}//if
			//authTypeOpenSystemLbl
			String authTypeOpenSystemLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeOpenSystemLbl");
			if (null != authTypeOpenSystemLblRes)
			{
				authTypeOpenSystemLbl = authTypeOpenSystemLblRes;
			}//if
			//authTypeSharedKeyLbl
			String authTypeSharedKeyLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeSharedKeyLbl");
			if (null != authTypeSharedKeyLblRes)
			{
				authTypeSharedKeyLbl = authTypeSharedKeyLblRes;
			}//if
			//authTypeWpaLbl
			String authTypeWpaLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaLbl");
			if (null != authTypeWpaLblRes)
			{
				authTypeWpaLbl = authTypeWpaLblRes;
			}//if
			//authTypeWpaWpa2Lbl
			String authTypeWpaWpa2LblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2Lbl");
			if (null != authTypeWpaWpa2LblRes)
			{
				authTypeWpaWpa2Lbl = authTypeWpaWpa2LblRes;
			}
			//authTypeWpa2Lbl
			String authTypeWpa2LblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2Lbl");
			if (null != authTypeWpa2LblRes)
			{
				authTypeWpa2Lbl = authTypeWpa2LblRes;
			}
			//authTypeWpaEnterpriseLbl
			String authTypeWpaEnterpriseLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaEnterpriseLbl");
			if (null != authTypeWpaEnterpriseLblRes)
			{
				authTypeWpaEnterpriseLbl = authTypeWpaEnterpriseLblRes;
			}
			//authTypeWpa2EnterpriseLbl
			String authTypeWpa2EnterpriseLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2EnterpriseLbl");
			if (null != authTypeWpa2EnterpriseLblRes)
			{
				authTypeWpa2EnterpriseLbl = authTypeWpa2EnterpriseLblRes;
			}
			//authTypeWpaWpa2EnterpriseLbl
			String authTypeWpaWpa2EnterpriseLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2EnterpriseLbl");
			if (null != authTypeWpaWpa2EnterpriseLblRes)
			{
				authTypeWpaWpa2EnterpriseLbl = authTypeWpaWpa2EnterpriseLblRes;
			}
			//encryptionLbl
			String encryptionLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encryptionAlgoLbl");
			if (null != encryptionLblRes)
			{
				encryptionLbl = encryptionLblRes;
			}//if
			//encTypeNoLbl
			String encTypeNoLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeNoLbl");
			if (null != encTypeNoLblRes)
			{
				encTypeNoLbl = encTypeNoLblRes;
			}//if
			//encTypeWeb64HexLbl
			String encTypeWeb64HexLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb64HexLbl");
			if (null != encTypeWeb64HexLblRes)
			{
				encTypeWeb64HexLbl = encTypeWeb64HexLblRes;
			}//if
			//encTypeWeb40AsciiLbl
			String encTypeWeb40AsciiLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb40AsciiLbl");
			if (null != encTypeWeb40AsciiLblRes)
			{
				encTypeWeb40AsciiLbl = encTypeWeb40AsciiLblRes;
			}//if
			//encTypeWeb128HexLbl
			String encTypeWeb128HexLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128HexLbl");
			if (null != encTypeWeb128HexLblRes)
			{
				encTypeWeb128HexLbl = encTypeWeb128HexLblRes;
			}//if
			//encTypeWeb128AsciiLbl
			String encTypeWeb128AsciiLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128AsciiLbl");
			if (null != encTypeWeb128AsciiLblRes)
			{
				encTypeWeb128AsciiLbl = encTypeWeb128AsciiLblRes;
			}//if
			//encTypeTkipLbl
			String encTypeTkipLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipLbl");
			if (null != encTypeTkipLblRes)
			{
				encTypeTkipLbl = encTypeTkipLblRes;
			}//if
			//encTypeAesLbl
			String encTypeAesLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeAesLbl");
			if (null != encTypeAesLblRes)
			{
				encTypeAesLbl = encTypeAesLblRes;
			}//if
			//encTypeTkipOrAesLbl
			String encTypeTkipOrAesLblRes = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipOrAesLbl");
			if (null != encTypeTkipOrAesLblRes)
			{
				encTypeTkipOrAesLbl = encTypeTkipOrAesLblRes;
			}//if
			//passphraseLbl
			String passphraseLblRes = LocalizeUtils.getResStr(res, "wireless.ui.passphraseLbl");
			if (null != passphraseLblRes)
			{
				passphraseLbl = passphraseLblRes;
			}//if
			//key1Lbl
			String key1LblRes = LocalizeUtils.getResStr(res, "wireless.ui.key1Lbl");
			if (null != key1LblRes)
			{
				key1Lbl = key1LblRes;
			}//if
			//key2Lbl
			String key2LblRes = LocalizeUtils.getResStr(res, "wireless.ui.key2Lbl");
			if (null != key2LblRes)
			{
				key2Lbl = key2LblRes;
			}//if
			//key3Lbl
			String key3LblRes = LocalizeUtils.getResStr(res, "wireless.ui.key3Lbl");
			if (null != key3LblRes)
			{
				key3Lbl = key3LblRes;
			}//if
			//key4Lbl
			String key4LblRes = LocalizeUtils.getResStr(res, "wireless.ui.key4Lbl");
			if (null != key4LblRes)
			{
				key4Lbl = key4LblRes;
			}//if
			//keyIndexLbl
			String keyIndexLblRes = LocalizeUtils.getResStr(res, "wireless.ui.keyIndexLbl");
			if (null != keyIndexLblRes)
			{
				keyIndexLbl = keyIndexLblRes;
			}//if
			//reqEncMuvpnLbl
			String reqEncMuvpnLblRes = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.ui.reqEncMuvpnLbl");
			if (null != reqEncMuvpnLblRes)
			{
				reqEncMuvpnLbl = reqEncMuvpnLblRes;
			}//if

			//authServerLbl
			String authServerLblRes = LocalizeUtils.getResStr(res, "wireless.ui.authServerLbl");
			if (null != authServerLblRes)
			{
				authServerLbl = authServerLblRes;
			}//if
			//eapAuthTimeoutLbl
			String eapAuthTimeoutLblRes = LocalizeUtils.getResStr(res, "wireless.ui.eapAuthTimeoutLbl");
			if (null != eapAuthTimeoutLblRes)
			{
				eapAuthTimeoutLbl = eapAuthTimeoutLblRes;
			}//if
			//eapAuthTimeoutUnitLbl
			String eapAuthTimeoutUnitLblRes = LocalizeUtils.getResStr(res, "wireless.ui.eapAuthTimeoutUnitLbl");
			if (null != eapAuthTimeoutUnitLblRes)
			{
				eapAuthTimeoutUnitLbl = eapAuthTimeoutUnitLblRes;
			}//if
			//eapProtocolLbl
			String eapProtocolLblRes = LocalizeUtils.getResStr(res, "wireless.ui.eapProtocolLbl");
			if (null != eapProtocolLblRes)
			{
				eapProtocolLbl = eapProtocolLblRes;
			}//if
			//selCertLbl
			String selCertLblRes = LocalizeUtils.getResStr(res, "wireless.ui.selCertLbl");
			if (null != selCertLblRes)
			{
				selCertLbl = selCertLblRes;
			}//if
			//defaultCertSignedByFireboxLbl
			String defaultCertSignedByFireboxLblRes = LocalizeUtils.getResStr(res, "wireless.ui.defaultCertSignedByFireboxLbl");
			if (null != defaultCertSignedByFireboxLblRes)
			{
				defaultCertSignedByFireboxLbl = defaultCertSignedByFireboxLblRes;
			}//if
			//thirdPartyCertsLbl
			String thirdPartyCertsLblRes = LocalizeUtils.getResStr(res, "wireless.ui.thirdPartyCertsLbl");
			if (null != thirdPartyCertsLblRes)
			{
				thirdPartyCertsLbl = thirdPartyCertsLblRes;
			}//if
			//certificateLbl
			String certificateLblRes = LocalizeUtils.getResStr(res, "wireless.ui.certificateLbl");
			if (null != certificateLblRes)
			{
				certificateLbl = certificateLblRes;
			}//if
			//caCertificateLbl
			String caCertificateLblRes = LocalizeUtils.getResStr(res, "wireless.ui.caCertificateLbl");
			if (null != caCertificateLblRes)
			{
				caCertificateLbl = caCertificateLblRes;
			}//if
			//validateClientCertLbl
			String validateClientCertLblRes = LocalizeUtils.getResStr(res, "wireless.ui.validateClientCertLbl");
			if (null != validateClientCertLblRes)
			{
				validateClientCertLbl = validateClientCertLblRes;
			}//if
			//eapTunnelProtocolLbl
			String eapTunnelProtocolLblRes = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtocolLbl");
			if (null != eapTunnelProtocolLblRes)
			{
				eapTunnelProtocolLbl = eapTunnelProtocolLblRes;
			}//if
			//eapProtoEAP_PEAP
			String eapProtoEAP_PEAPRes = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_PEAP");
			if (null != eapProtoEAP_PEAPRes)
			{
				eapProtoEAP_PEAP = eapProtoEAP_PEAPRes;
			}//if
			//eapProtoEAP_TTLS
			String eapProtoEAP_TTLSRes = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_TTLS");
			if (null != eapProtoEAP_TTLSRes)
			{
				eapProtoEAP_TTLS = eapProtoEAP_TTLSRes;
			}//if
			//eapProtoEAP_TLS
			String eapProtoEAP_TLSRes = LocalizeUtils.getResStr(res, "wireless.ui.eapProtoEAP_TLS");
			if (null != eapProtoEAP_TLSRes)
			{
				eapProtoEAP_TLS = eapProtoEAP_TLSRes;
			}//if
			//eapTunnelProtoAuto
			String eapTunnelProtoAutoRes = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoAuto");
			if (null != eapTunnelProtoAutoRes)
			{
				eapTunnelProtoAuto = eapTunnelProtoAutoRes;
			}//if
			//eapTunnelProtoMSCHAPv2
			String eapTunnelProtoMSCHAPv2Res = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMSCHAPv2");
			if (null != eapTunnelProtoMSCHAPv2Res)
			{
				eapTunnelProtoMSCHAPv2 = eapTunnelProtoMSCHAPv2Res;
			}//if
			//eapTunnelProtoMSCHAP
			String eapTunnelProtoMSCHAPRes = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMSCHAP");
			if (null != eapTunnelProtoMSCHAPRes)
			{
				eapTunnelProtoMSCHAP = eapTunnelProtoMSCHAPRes;
			}//if
			//eapTunnelProtoCHAP
			String eapTunnelProtoCHAPRes = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoCHAP");
			if (null != eapTunnelProtoCHAPRes)
			{
				eapTunnelProtoCHAP = eapTunnelProtoCHAPRes;
			}//if
			//eapTunnelProtoPAP
			String eapTunnelProtoPAPRes = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoPAP");
			if (null != eapTunnelProtoPAPRes)
			{
				eapTunnelProtoPAP = eapTunnelProtoPAPRes;
			}//if
			//eapTunnelProtoMD5
			String eapTunnelProtoMD5Res = LocalizeUtils.getResStr(res, "wireless.ui.eapTunnelProtoMD5");
			if (null != eapTunnelProtoMD5Res)
			{
				eapTunnelProtoMD5 = eapTunnelProtoMD5Res;
			}//if
			//listEntryLbl
			String listEntryLblRes = LocalizeUtils.getResStr(res, "wireless.ui.listEntryLbl");
			if (null != listEntryLblRes)
			{
				listEntryLbl = listEntryLblRes;
			}//if

			//selInterfaceMsg
			String selInterfaceMsgRes = LocalizeUtils.getResStr(res, "WirelessAccessPointPane.msg.selInterfaceMsg");
			if (null != selInterfaceMsgRes)
			{
				selInterfaceMsg = selInterfaceMsgRes;
			}//if
			//emptySsidMsg
			String emptySsidMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.emptySsidMsg");
			if (null != emptySsidMsgRes)
			{
				emptySsidMsg = emptySsidMsgRes;
			}//if
			//maxLenSsidMsg
			String maxLenSsidMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.maxLenSsidMsg");
			if (null != maxLenSsidMsgRes)
			{
				maxLenSsidMsg = maxLenSsidMsgRes;
			}//if
			//usedIntfMsg
			String usedIntfMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.usedIntfMsg");
			if (null != usedIntfMsgRes)
			{
				usedIntfMsg = usedIntfMsgRes;
			}//if
			//usedSsidMsg
			String usedSsidMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.usedSsidMsg");
			if (null != usedSsidMsgRes)
			{
				usedSsidMsg = usedSsidMsgRes;
			}//if
			//thresholdInvalidValueMsg
			String thresholdInvalidValueMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.thresholdInvalidValueMsg");
			if (null != thresholdInvalidValueMsgRes)
			{
				thresholdInvalidValueMsg = thresholdInvalidValueMsgRes;
			}//if
			//rtsThresholdInvalidValueMsg
			String rtsThresholdInvalidValueMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.rtsThresholdInvalidValueMsg");
			if (null != rtsThresholdInvalidValueMsgRes)
			{
				rtsThresholdInvalidValueMsg = rtsThresholdInvalidValueMsgRes;
			}//if
			//selEncryptionMsg
			String selEncryptionMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.selEncryptionMsg");
			if (null != selEncryptionMsgRes)
			{
				selEncryptionMsg = selEncryptionMsgRes;
			}//if
			//emptyPassphraseMsg
			String emptyPassphraseMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.emptyPassphraseMsg");
			if (null != emptyPassphraseMsgRes)
			{
				emptyPassphraseMsg = emptyPassphraseMsgRes;
			}//if
			//passphraseMustBeBetweenMsg
			String passphraseMustBeBetweenMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.passphraseMustBeBetweenMsg");
			if (null != passphraseMustBeBetweenMsgRes)
			{
				passphraseMustBeBetweenMsg = passphraseMustBeBetweenMsgRes;
			}//if
			//keyIndexInvalidValueMsg
			String keyIndexInvalidValueMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.keyIndexInvalidValueMsg");
			if (null != keyIndexInvalidValueMsgRes)
			{
				keyIndexInvalidValueMsg = keyIndexInvalidValueMsgRes;
			}//if
			//emptyKeyValMsg
			String emptyKeyValMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.emptyKeyValMsg");
			if (null != emptyKeyValMsgRes)
			{
				emptyKeyValMsg = emptyKeyValMsgRes;
			}//if
			//keyMustBeLengthMsg
			String keyMustBeLengthMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.keyMustBeLengthMsg");
			if (null != keyMustBeLengthMsgRes)
			{
				keyMustBeLengthMsg = keyMustBeLengthMsgRes;
			}//if
			//useHexStringMsg
			String useHexStringMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.useHexStringMsg");
			if (null != useHexStringMsgRes)
			{
				useHexStringMsg = useHexStringMsgRes;
			}//if

			//macAclEmptyMsg
			String macAclEmptyMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.macAclEmptyMsg");
			if (null != macAclEmptyMsgRes)
			{
				macAclEmptyMsg = macAclEmptyMsgRes;
			}//if
			//authServerisNotConfiguredMsg
			String authServerisNotConfiguredMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.authServerisNotConfiguredMsg");
			if (null != authServerisNotConfiguredMsgRes)
			{
				authServerisNotConfiguredMsg = authServerisNotConfiguredMsgRes;
			}//if
			//fireboxUserNotConfiguredMsg
			String fireboxUserNotConfiguredMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.fireboxUserNotConfiguredMsg");
			if (null != fireboxUserNotConfiguredMsgRes)
			{
				fireboxUserNotConfiguredMsg = fireboxUserNotConfiguredMsgRes;
			}//if
			//selectThirdPartyCertificateMsg
			String selectThirdPartyCertificateMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.selectThirdPartyCertificateMsg");
			if (null != selectThirdPartyCertificateMsgRes)
			{
				selectThirdPartyCertificateMsg = selectThirdPartyCertificateMsgRes;
			}//if
			//selectCACertificateMsg
			String selectCACertificateMsgRes = LocalizeUtils.getResStr(res, "wireless.msg.selectCACertificateMsg");
			if (null != selectCACertificateMsgRes)
			{
				selectCACertificateMsg = selectCACertificateMsgRes;
			}//if
			//prohibitClientToClientLbl
			String prohibitClientToClientLblRes = LocalizeUtils.getResStr(res, "WirelessGuestPane.ui.prohibitClientToClientLbl");
			if (null != prohibitClientToClientLblRes)
			{
				prohibitClientToClientLbl = prohibitClientToClientLblRes;
			}//if
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}//try
	}// initLocalization

	/**
	 * Wraps a certificate for the combo box, showing the formatted id and name, with equality
	 * decided by certificate id.
	 */
	public static class ListEntry
	{
		private CertificateObj userObj;
		private String label = "";

		public ListEntry(CertificateObj userObj)
		{
			this.userObj = userObj;
			Object[] msgArgs = {Integer.valueOf(userObj.getCertId()), userObj.getCertName()};
			// listEntryLbl is already set by this point because the static block runs at class
			// initialization.
			this.label = MessageFormat.format(listEntryLbl, msgArgs);
		}

		public String toString()
		{
			// The combo box renders each entry through toString.
			return this.label;
		}

		public CertificateObj getUserObj()
		{
			return this.userObj;
		}

		/**
		 * Equality is by certificate id only. JComboBox.setSelectedItem uses equals to find the
		 * entry, so two wrappers with the same id match. The argument is cast to ListEntry.
		 */
		public boolean equals(Object obj)
		{
			CertificateObj destObj = ((ListEntry) obj).getUserObj();
			return this.getUserObj().getCertId() == destObj.getCertId();
		}
	}

	/**
	 * Wraps a CA certificate; its label is the subject, else the alternative name, else the empty
	 * string.
	 */
	public static class ListEntryCACert
	{
		private CACertificateObj userObj;
		private String label = "";

		public ListEntryCACert(CACertificateObj userObj)
		{
			this.userObj = userObj;
			this.label = userObj.getSubject();
			if (null == this.label || this.label.isEmpty()) {
				this.label = userObj.getAltName();
			}
			if (null == this.label) {
				this.label = "";
			}
		}

		public String toString()
		{
			return this.label;
		}

		public CACertificateObj getUserObj()
		{
			return this.userObj;
		}

		/**
		 * Compares by name with Objects.equals, so two null names count as equal. The name is also
		 * what syncValues stores and populateValues matches against.
		 */
		public boolean equals(Object obj)
		{
			CACertificateObj destObj = ((ListEntryCACert) obj).getUserObj();
			return Objects.equals(this.getUserObj().getName(), destObj.getName());
		}
	}

}
