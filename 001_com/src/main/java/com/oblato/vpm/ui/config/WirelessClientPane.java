/*
 * Edits a wireless interface that acts as an external client link. The Network tab covers DHCP or
 * manual addressing and an optional interface name; the Wireless tab covers SSID, authentication,
 * encryption and keys. The constructor clones the interface's wireless object, builds the Swing
 * widgets, fills them from the clone and then sets which cards and fields are shown or enabled.
 * Listeners re-run guiComponentsState and report content state as the user edits. ok() validates
 * the widgets, writes them into the clone, checks branch office VPN gateway addresses and only
 * then copies the clone onto the caller's wireless object.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.config.pppoe.PPPoEPropertyDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.LeaseTimeComboBox;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Wireless client configuration pane.
 */
public class WirelessClientPane extends AbstractPropPane {
	
	static Logger logger = Logger.getLogger(WirelessClientPane.class);

	/**
	 * Bundle name read by the static block below; the texts in it override the English defaults
	 * from resourceDefaults.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null if getBundle throws, in which case initLocalization never runs and only the
	 * defaults are used.
	 */
	static ResourceBundle res = null;
	
	/**
	 * Preferred size of the whole pane, 435 by 420 unless integer resources override it; applied
	 * at the end of the constructor.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	
	/**
	 * Label texts are static and filled once per class load, defaults first and then any resource
	 * value found. Instance field initializers below pass them to JLabel and JCheckBox
	 * constructors, so the static block must have run first, which class initialization
	 * guarantees.
	 */
	private static String networkTabLbl;
	private static String wirelessTabLbl;
	private static String enableWirelessClientLbl;
	private static String configModeLbl;
	private static String modeDhcpClientLbl;
	private static String modeManualLbl;
	private static String modePppoeClientLbl;
	private static String ipAddressLbl;
	private static String subnetMaskLbl;
	private static String defaultGatewayLbl;
	private static String hostNameLbl;
	private static String clientIDLbl;
	private static String obtainAnIPAutomaticallyRadioBtn;
	private static String useIPAddressRadioBtn;
	private static String hostIPBorderTitle;
	private static String leasingTimeChkBox;
	private static String obtainAnIPAddressAutomaticallyRadioBtn;
	private static String userNameLbl;
	private static String passwordLbl;
	private static String reenterPasswordLbl;
	private static String advancedPropertiesBtnLbl;
	private static String ssidLbl;
	private static String authLbl;
	private static String authTypeOpenSystemLbl;
	private static String authTypeSharedKeyLbl;
	private static String authTypeWpaLbl;
	private static String authTypeWpaWpa2Lbl;
	private static String authTypeWpa2Lbl;
	private static String encryptionLbl;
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
	/**
	 * Validation messages shown by validateValues. Several are MessageFormat patterns whose {0}
	 * and {1} slots are filled there, so a literal single quote must be written doubled, as in
	 * keyIndexInvalidValueMsg.
	 */
	private static String emptyIpMsg;
	private static String invalidIpMsg;
	private static String emptySubnetMaskMsg;
	private static String invalidSubnetMaskMsg;
	private static String emptyDefaultGatewayMsg;
	private static String theStaticIPAddressForDHCPClientIsNotDefinedMsg;
	private static String theStaticIPAddressForDHCPClientIsNotValidMsg;
	private static String theStaticIPAddressForDHCPClientCannotBe0000Msg;
	private static String theStaticIPAddressForPPPoEisNotDefinedMsg;
	private static String theStaticIPAddressForPPPoEisNotValidMsg;
	private static String theStaticIPAddressForPPPoEcannotBe0000Msg;
	private static String theUserNameIsNotDefinedMsg;
	private static String userNameMustIncludeASCIICharactersOnlyMsg;
	private static String thePasswordIsNotDefinedMsg;
	private static String theConfirmPasswordIsNotDefinedMsg;
	private static String theConfirmPasswordDoesNotmatchThePasswordMsg;
	private static String passwordMustIncludeASCIICharactersOnlyMsg;
	private static String emptySsidMsg;
	private static String maxLenSsidMsg;
	private static String selEncryptionMsg;
	private static String emptyPassphraseMsg;
	private static String keyIndexInvalidValueMsg;
	private static String emptyKeyValMsg;
	private static String passphraseMustBeBetweenMsg;
	private static String keyMustBeLengthMsg;
	private static String useHexStringMsg;
	private static String cannotDisbleWirelessClientMsg;
	private static String forceRenewLbl;
	private static String sharedKeyLbl;
	private static String lblIfNameText;
	private static String nameIsUsedByOtherInterfaceMsg;
	private static String nameUsedByAliasMsg;
	
	static {
		// Defaults are assigned before the bundle loads so that a missing bundle or a missing key
		// still leaves usable text. If getBundle throws, initLocalization is skipped because it
		// sits after it in the same try.
		try {
			// set up some default values for those resources
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) {
			// Resource errors never stop the class from loading; they are only logged.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Supplies the ike-policy, interface and alias lists queried during validation, and the
	 * bridge-mode and version flags read in initData.
	 */
	private IPropertyManager propManager;
	/**
	 * Interface being edited. Its name feeds the VPN and rename checks, validateValues may rename
	 * it, and ok copies the edited clone into its wireless object.
	 */
	private InterfaceObj wirelessClientIntfObj;
	/**
	 * Working copy that populateValues reads and syncValues writes. The caller's wireless object
	 * is untouched until ok copies this back after every check has passed.
	 */
	private WirelessIfObj clonedWirelessIfObj;
	private int wirelessMode;
	/**
	 * False while the constructor fills the widgets. The password and shared key document
	 * listeners ignore events until it is true, so programmatic setText calls are not mistaken for
	 * user edits.
	 */
	private boolean doneInit = false;

	/**
	 * Set only by a user edit of either PPPoE password field after construction. It gates both the
	 * password checks and the re-encryption of the stored password.
	 */
	private boolean passwdPppoeChanged = false;
	
	/**
	 * Tab 0 is the Network panel and tab 1 the Wireless panel, in the order uiComponents adds
	 * them; setEnabledAt(1, ...) relies on that index.
	 */
	private JTabbedPane tbpCont = new JTabbedPane();

	private JPanel pnlNetwork = new JPanel();
	private JPanel pnlWireless = new JPanel();

	//-- network

	private JCheckBox ckbEnable = new JCheckBox( enableWirelessClientLbl );
	private JLabel lblConfigMode = new JLabel( configModeLbl );
	/**
	 * The selected index doubles as the mode code in populateValues, syncValues and
	 * validateValues: 0 is DHCP client, 1 is manual configuration.
	 */
	private JComboBox cbxConfigMode = new JComboBox();
	/**
	 * CardLayout holder whose visible card guiComponentsState picks by comparing the selected mode
	 * label.
	 */
	private JPanel pnlCardCont = new JPanel(); 

	// card entry #1: DHCP client
	private JPanel pnlDhcpClient = new JPanel();
	
	// card entry #2: Manual
	private JPanel pnlManual = new JPanel();
	
	// card entry #3: PPPoE client
	private JPanel pnlPPPoE = new JPanel();
	
	// default empty card
	private JPanel pnlEmpty = new JPanel();

	private JLabel lblIntfName = new JLabel ( lblIfNameText );
	/**
	 * Interface name editor. It is placed on the Network tab and validated only when supportAP11v9
	 * is true.
	 */
	private NameField txtNameField = new NameField();

	private JLabel lblIpAddress = new JLabel( ipAddressLbl );
	private IPTextField txtIpAddress = new IPTextField();

	private JLabel lblSubnetMask = new JLabel( subnetMaskLbl );
	private IPTextField txtSubnetMask = new IPTextField();

	private JLabel lblDefaultGateway = new JLabel( defaultGatewayLbl );
	private IPTextField txtDefaultGateway = new IPTextField();

	// card entry #1: DHCP Client
	private JLabel hostNameLabel;
	/**
	 * DHCP card widgets are created in createDHCPPanel, not by field initializers, so they stay
	 * null until uiComponents has run. initialize, which attaches a listener to sharedKey, must
	 * therefore come after it.
	 */
	private HostNameField hostName;
	private JLabel clientLabel;
	private HostNameField clientID;
	private JRadioButton autoDHCP, staticDHCP;
	private IPAutoComplete ipAddressDHCP;
	private JCheckBox isLeasingTime;
	private LeaseTimeComboBox leasedTime;
	private TitledBorder ipTitledBorder;
	private JCheckBox forceRenew;
	private JLabel sharedKeyLabel;
	private JPasswordField sharedKey; 

	//card entry #3: PPPoE Client
	private JLabel userNameLabel, passwordLabel, confirmLabel;
	/**
	 * PPPoE card widgets are likewise created in createPPPoEPanel during uiComponents.
	 */
	private JRadioButton autoPPPoE, staticPPPoE;
	private IPAutoComplete ipAddressPPPoE;
	private JTextField userName;
	private JPasswordField password, confirmPassword;
	private JButton properties;

	//-- wireless

	private JLabel lblSSID = new JLabel( ssidLbl );
	private JTextField txtSSID = new JTextField();

	private JLabel lblAuth = new JLabel( authLbl );
	private JComboBox cbxAuth = new JComboBox();  

	private JLabel lblEncryption = new JLabel( encryptionLbl );
	private JComboBox cbxEncryption = new JComboBox();

	/**
	 * CardLayout holder on the Wireless tab: an empty card for Disabled encryption, a passphrase
	 * card for WPA-family auth, and four WEP keys plus an index otherwise.
	 */
	private JPanel pnlKeyCardCont = new JPanel(); 

	// key card entry #1: WEP keys
	private JPanel pnlKeyCardKeys = new JPanel(); 

	// key card entry #2: passphrase
	private JPanel pnlKeyCardPassphrase = new JPanel(); 

	// default empty key card
	private JPanel pnlKeyCardEmpty = new JPanel(); 

	private JLabel lblPassphrase = new JLabel( passphraseLbl );
	private JTextField txtPassphrase = new JTextField();

	private JLabel lblKey1 = new JLabel( key1Lbl );
	private JTextField txtKey1 = new JTextField();

	private JLabel lblKey2 = new JLabel( key2Lbl );
	private JTextField txtKey2 = new JTextField();

	private JLabel lblKey3 = new JLabel( key3Lbl );
	private JTextField txtKey3 = new JTextField();

	private JLabel lblKey4 = new JLabel( key4Lbl );
	private JTextField txtKey4 = new JTextField();

	private JLabel lblKeyIndex= new JLabel( keyIndexLbl );
	/**
	 * Chooses which of the four WEP keys is active; validateValues requires the key at that index
	 * to be non-empty.
	 */
	private IntSpinner spnKeyIndex = new IntSpinner(1, 1, 4, 1);

	//--
	boolean bridgeMode = false;

	// set to true once the shared key has been edited after initialization
	private boolean sharedKeyChanged = false;

	/**
	 * When true, the Network tab shows the interface name row and validateValues checks and
	 * applies a new name.
	 */
	private boolean supportAP11v9 = false;
	/**
	 * Name captured in populateValues and compared with the edited name to decide whether the
	 * uniqueness checks run.
	 */
	private String oldIfName;

	
	/**
	 * The steps run in a fixed order. initData clones the object and reads the mode flags;
	 * uiComponents builds the widgets, including the DHCP and PPPoE panels; initialize fills the
	 * combo models and attaches listeners; populateValues loads the clone; initializeState applies
	 * bridge hiding and the enable states. Any throwable is logged and swallowed, so a failure
	 * leaves a partly built pane instead of reaching the caller.
	 */
	public WirelessClientPane(IPropertyManager propManager,
			InterfaceObj wirelessClientIntfObj, int wirelessMode) {
		try {
			this.propManager = propManager;
			this.wirelessClientIntfObj = wirelessClientIntfObj;
			this.wirelessMode = wirelessMode;

			// Reset explicitly so that listeners fired while the widgets are filled below are
			// ignored; it turns true only after every step has run.
			doneInit = false;
			passwdPppoeChanged = false;

			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();

			// Size comes from the static defaults or their resource overrides.
			this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
			doneInit = true;
			
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// if disabled, all but the enable checkbox is disabled
	@Override
	public void setGUIEnabled(boolean enabled) {
		
		
		// Mirrors the enable part of guiComponentsState, but takes the flag from the caller
		// instead of the checkbox and leaves the card choice and the name field alone. Disabling
		// hides the whole address card container rather than greying it out.
		lblSSID.setEnabled(enabled);
		txtSSID.setEnabled(enabled);
		lblAuth.setEnabled(enabled);
		cbxAuth.setEnabled(enabled);
		lblEncryption.setEnabled(enabled);
		cbxEncryption.setEnabled(enabled);
		lblPassphrase.setEnabled(enabled);
		txtPassphrase.setEnabled(enabled);

		// if enabled, make Wireless tab enabled
		// if not enabled, we want to make the tab disabled, but we just don't "care"
		// at this point what happens to the enable-ability of the items on the wireless tab
		this.tbpCont.setEnabledAt(1, enabled);

		lblConfigMode.setEnabled(enabled);
		cbxConfigMode.setEnabled(enabled);

		pnlCardCont.setVisible(enabled);
		
		if (enabled) {
		
			// isVisible on a CardLayout child is true only for the current card, so this tests
			// which address mode is shown. The static IP and lease fields then follow their own
			// radio button and checkbox.
			if (pnlDhcpClient.isVisible()) {
				//DHCP
				ipAddressDHCP.setEnabled(staticDHCP.isSelected());
				leasedTime.setEnabled(isLeasingTime.isSelected());
				forceRenew.setEnabled(enabled);
				sharedKeyLabel.setEnabled(enabled);
				// The shared key stays editable only while force renew is checked.
				sharedKey.setEnabled(enabled && forceRenew.isSelected());
			}
			else if (pnlPPPoE.isVisible()) {
				//PPPoE
				ipAddressPPPoE.setEnabled(staticPPPoE.isSelected());
			}
		}
	}
	

	/**
	 * uiComponents reads supportAP11v9 and initializeState reads bridgeMode, so this must run
	 * before both.
	 */
	private void initData() {

		// Every edit lands in this separate copy; unless ok finishes successfully, the interface's
		// own wireless object keeps its values.
		this.clonedWirelessIfObj = (WirelessIfObj) this.wirelessClientIntfObj.getWirelessIfObj().clone();

		// determine whether we're in bridge mode
		this.bridgeMode = ConfigUtils.isBridgeMode(this.propManager);

		this.supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(this.propManager);
	}
	
	/**
	 * Builds both tabs. compsSize runs first so the fixed widths and the shared label widths are
	 * already set when the grids below are arranged.
	 */
	private void uiComponents() throws Exception {
		this.setLayout(new BorderLayout(0, 11));
		this.add(this.tbpCont, BorderLayout.CENTER);
		this.tbpCont.add(this.pnlNetwork, networkTabLbl);
		this.tbpCont.add(this.pnlWireless, wirelessTabLbl);
		
		this.compsSize();

		this.pnlNetwork.setLayout(new BorderLayout(0, 11));
		this.pnlNetwork.setBorder(new EmptyBorder(12, 12, 11, 11));

		// With supportAP11v9 the enable checkbox and a label-and-name row are stacked in a
		// one-column, two-row grid; otherwise only the checkbox sits at the top.
		if (this.supportAP11v9) {
			JPanel pnlEnableAndIfName = new JPanel(new SpringLayout());
			pnlEnableAndIfName.add(this.ckbEnable);
			JPanel pnlIfName = new JPanel();
			GridBagLayout glIfName = new GridBagLayout();
			pnlIfName.setLayout(glIfName);
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0, 5, 5, 0);
			gbc.ipadx = 0;
			gbc.ipady = 0;
			gbc.weightx = 0;
			gbc.weighty = 0;
			// RELATIVE makes the label the next-to-last cell of its row. REMAINDER below lets the
			// name field end the row, and it takes the extra width because its weightx is 1.
			gbc.gridwidth = GridBagConstraints.RELATIVE;

			glIfName.setConstraints(lblIntfName, gbc);
			pnlIfName.add(lblIntfName);

			gbc.weightx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			glIfName.setConstraints(txtNameField, gbc);
			pnlIfName.add(txtNameField);
			pnlEnableAndIfName.add(pnlIfName);

			SpringUtilities.makeCompactGrid(pnlEnableAndIfName,
				2, 1, //rows, cols
				0, 0,        //initX, initY
				11, 5);       //xPad, yPad
			this.pnlNetwork.add(pnlEnableAndIfName, BorderLayout.NORTH);
		} else {
			this.pnlNetwork.add(this.ckbEnable, BorderLayout.NORTH);
		}

		JPanel pnlNet = new JPanel();

		this.pnlNetwork.add(pnlNet, BorderLayout.CENTER);
		
		VerticalFlowLayout layout = new VerticalFlowLayout();
		layout.setHgap(0);
		layout.setVgap(3);
		pnlNet.setLayout(layout);
		pnlNet.setBorder(new EmptyBorder(0, 10, 0, 0));

		JPanel pnlConfigMode = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlConfigMode.add(this.lblConfigMode);
		pnlConfigMode.add(Box.createHorizontalStrut(11));
		pnlConfigMode.add(this.cbxConfigMode);
		
		pnlNet.add(pnlConfigMode );
		pnlNet.add(this.pnlCardCont);

		// Card names here must match the strings passed to CardLayout.show in guiComponentsState.
		this.pnlCardCont.setLayout(new CardLayout());
		this.pnlCardCont.add(this.pnlDhcpClient, "pnlDhcpClient");
		this.pnlCardCont.add(this.pnlManual, "pnlManual");
		this.pnlCardCont.add(this.pnlEmpty, "pnlEmpty");

		this.pnlManual.setLayout(new BorderLayout());

		JPanel pnlNorth = new JPanel(new SpringLayout());

		this.pnlManual.add(pnlNorth, BorderLayout.NORTH);

		pnlNorth.setBorder(new EmptyBorder(5, 0, 0, 0));

		// Each row is a label, a field and horizontal glue, which gives the 3 by 3 grid that
		// makeCompactGrid arranges below.
		pnlNorth.add(this.lblIpAddress);
		pnlNorth.add(this.txtIpAddress);
		pnlNorth.add(Box.createHorizontalGlue());

		pnlNorth.add(this.lblSubnetMask);
		pnlNorth.add(this.txtSubnetMask);
		pnlNorth.add(Box.createHorizontalGlue());

		pnlNorth.add(this.lblDefaultGateway);
		pnlNorth.add(this.txtDefaultGateway);
		pnlNorth.add(Box.createHorizontalGlue());

		SpringUtilities.makeCompactGrid(pnlNorth,
			3, 3, //rows, cols
			0, 0,        //initX, initY
			11, 5);       //xPad, yPad
		
		
		// The DHCP form sits in BorderLayout.NORTH, so it keeps its preferred height instead of
		// stretching to fill the card.
		this.pnlDhcpClient.setBorder(new EmptyBorder(10, 0, 0, 20));
		this.pnlDhcpClient.setLayout(new BorderLayout());
		this.pnlDhcpClient.add(createDHCPPanel(), BorderLayout.NORTH);
		
		// Built the same way as the DHCP card, with the form kept at its preferred height.
		this.pnlPPPoE.setBorder(new EmptyBorder(10, 0, 0, 20));
		this.pnlPPPoE.setLayout(new BorderLayout());
		this.pnlPPPoE.add(createPPPoEPanel(), BorderLayout.NORTH);

		layout = new VerticalFlowLayout();
		layout.setHgap(0);
		layout.setVgap(3);
		this.pnlWireless.setLayout(layout);
		this.pnlWireless.setBorder(new EmptyBorder(12, 12, 11, 11));	

		// top panel
		JPanel pnlTop = new JPanel(new SpringLayout());
		this.pnlWireless.add(pnlTop);
		
		pnlTop.setBorder(new EmptyBorder(10, 10, 0, 0));
		
		pnlTop.add(this.lblSSID);
		pnlTop.add(this.txtSSID);
		pnlTop.add(Box.createHorizontalGlue());

		pnlTop.add(this.lblAuth);
		pnlTop.add(this.cbxAuth);
		pnlTop.add(Box.createHorizontalGlue());

		pnlTop.add(this.lblEncryption);
		pnlTop.add(this.cbxEncryption);
		pnlTop.add(Box.createHorizontalGlue());

		SpringUtilities.makeCompactGrid(pnlTop,
			3, 3, //rows, cols
			0, 0,        //initX, initY
			11, 5);       //xPad, yPad

		// The key card names must match those shown by guiComponentsState.
		this.pnlKeyCardCont.setLayout(new CardLayout()); 
		this.pnlWireless.add(this.pnlKeyCardCont);
		this.pnlKeyCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));
		this.pnlKeyCardCont.add(this.pnlKeyCardKeys, "pnlKeyCardKeys");
		this.pnlKeyCardCont.add(this.pnlKeyCardPassphrase, "pnlKeyCardPassphrase");
		this.pnlKeyCardCont.add(this.pnlKeyCardEmpty, "pnlKeyCardEmpty");
		
		// passphrase panel
		this.pnlKeyCardPassphrase.setLayout(new SpringLayout());
		this.pnlKeyCardPassphrase.add(this.lblPassphrase);
		this.pnlKeyCardPassphrase.add(this.txtPassphrase);
		this.pnlKeyCardPassphrase.add(Box.createHorizontalGlue());
		
		SpringUtilities.makeCompactGrid(this.pnlKeyCardPassphrase,
			1, 3, //rows, cols
			0, 0,        //initX, initY
			11, 5);       //xPad, yPad

		// keys panel
		this.pnlKeyCardKeys.setLayout(new SpringLayout());

		this.pnlKeyCardKeys.add(this.lblKey1);
		this.pnlKeyCardKeys.add(this.txtKey1);
		this.pnlKeyCardKeys.add(Box.createHorizontalGlue());

		this.pnlKeyCardKeys.add(this.lblKey2);
		this.pnlKeyCardKeys.add(this.txtKey2);
		this.pnlKeyCardKeys.add(Box.createHorizontalGlue());
		
		this.pnlKeyCardKeys.add(this.lblKey3);
		this.pnlKeyCardKeys.add(this.txtKey3);
		this.pnlKeyCardKeys.add(Box.createHorizontalGlue());

		this.pnlKeyCardKeys.add(this.lblKey4);
		this.pnlKeyCardKeys.add(this.txtKey4);
		this.pnlKeyCardKeys.add(Box.createHorizontalGlue());
		
		// The key index is the fifth row, hence the 5 by 3 grid below.
		this.pnlKeyCardKeys.add(this.lblKeyIndex);
		this.pnlKeyCardKeys.add(this.spnKeyIndex);
		this.pnlKeyCardKeys.add(Box.createHorizontalGlue());
		
		SpringUtilities.makeCompactGrid(this.pnlKeyCardKeys,
			5, 3, //rows, cols
			0, 0,        //initX, initY
			11, 5);       //xPad, yPad
		
	}
	
	/**
	 * Gives every input a preferred and maximum width of 190 px while keeping its own preferred
	 * height, and widens each label group to its widest member. Example: label widths 80, 96 and
	 * 120 all become 120; with trailing alignment their text ends at the same x, so the fields
	 * line up.
	 */
	private void compsSize()	{
		UIUtils.smallButton(properties);
		// network tab
		final JComponent[] fixedWidthComps = { this.cbxConfigMode, this.txtIpAddress, this.txtSubnetMask, this.txtDefaultGateway };
		for (JComponent comp : fixedWidthComps){
			Dimension size = comp.getPreferredSize();
			Dimension setSize = new Dimension( 190, size.height );
			comp.setPreferredSize( setSize );
			comp.setMaximumSize( setSize );
		}
		final JLabel[] inputLabels = { this.lblConfigMode, this.lblIpAddress, this.lblSubnetMask, this.lblDefaultGateway };
		// Starts at 1 so the computed width is always positive.
		int max = 1;
		for (JLabel comp : inputLabels) {
			max = Math.max( max, comp.getPreferredSize().width ); 
		}
		for (JLabel comp : inputLabels) {
			comp.setPreferredSize( new Dimension( max, comp.getPreferredSize().height ) );
			comp.setHorizontalAlignment( JLabel.TRAILING );
		}

		// wireless tab
		final JComponent[] wirelessFixedSizeComps = { this.txtSSID, this.cbxAuth, this.cbxEncryption, this.txtPassphrase, this.txtKey1, this.txtKey2, this.txtKey3, this.txtKey4, this.spnKeyIndex };
		// The Wireless tab is sized as a separate group, so its label width does not depend on the
		// Network tab's labels.
		for (JComponent comp : wirelessFixedSizeComps){
			Dimension size = comp.getPreferredSize();
			Dimension setSize = new Dimension( 190, size.height );
			comp.setPreferredSize( setSize );
			comp.setMaximumSize( setSize );
		}
		final JLabel[] wirelessInputLabels = { this.lblSSID, this.lblAuth, this.lblEncryption, this.lblPassphrase, this.lblKey1, this.lblKey2, this.lblKey3, this.lblKey4, this.lblKeyIndex };
		max = 1;
		for (JLabel comp : wirelessInputLabels) {
			max = Math.max( max, comp.getPreferredSize().width ); 
		}
		for (JLabel comp : wirelessInputLabels) {
			comp.setPreferredSize( new Dimension( max, comp.getPreferredSize().height ) );
			comp.setHorizontalAlignment( JLabel.TRAILING );
		}
	}

	/**
	 * Fills the combo models and attaches listeners. Each combo listener acts only on SELECTED
	 * events, because a selection change also fires DESELECTED for the old item and would
	 * otherwise refresh twice.
	 */
	private void initialize() {

		// ---network tab---
		
		// configuration mode field

		String configModes[] = { modeDhcpClientLbl, modeManualLbl };
		// Only DHCP and manual are offered, so the selected index seen by the rest of the class is
		// 0 or 1.
		this.cbxConfigMode.setModel(new DefaultComboBoxModel(configModes));

		// ---wireless tab---
		
		// authentication type

		String authTypes[] = { authTypeOpenSystemLbl, authTypeSharedKeyLbl, authTypeWpaLbl, authTypeWpaWpa2Lbl, authTypeWpa2Lbl };
		// Entry order fixes the auth codes stored through setAuthtype: 0 open system, 1 shared
		// key, 2 WPA, 3 WPA/WPA2, 4 WPA2. The tests for index > 1 elsewhere mean any WPA-family
		// type.
		this.cbxAuth.setModel(new DefaultComboBoxModel(authTypes));

		// encryption type 
		
		updateEncryptionEntries();

		// event listeners

		ckbEnable.addActionListener( new ActionListener() {
			// Toggling enable re-evaluates visibility and enable states, then reports the new
			// content state through fireContentStatus.
			public void actionPerformed(ActionEvent e) {
				try {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
				catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		this.cbxConfigMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		this.cbxAuth.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// The encryption list must be rebuilt before guiComponentsState runs,
						// because the key card it picks depends on the new encryption selection.
						updateEncryptionEntries();
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		this.cbxEncryption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});

	    // Insert and remove both count as edits; changedUpdate reports attribute changes only and
	    // is ignored. Before doneInit, the token loaded by populateValues must not mark the key as
	    // changed, or syncValues would encrypt that loaded text again.
	    DocumentListener sharedKeyChangedListener = new DocumentListener() {
		
			public void changedUpdate(DocumentEvent event) {
		    	//do nothing
		    }
	    
			public void insertUpdate(DocumentEvent event) {
				if (!doneInit) {
					return;
				}
				sharedKeyChanged = true;
				fireContentStatus(getContentState());
			}
			
			public void removeUpdate(DocumentEvent event) {
				if (!doneInit) {
					return;
				}
				sharedKeyChanged = true;
				fireContentStatus(getContentState());
			}
	    };
		// sharedKey exists only because uiComponents, via createDHCPPanel, has already run.
		sharedKey.getDocument().addDocumentListener(sharedKeyChangedListener);
	}

	/**
	 * Rebuilds the encryption list for the selected auth type. Open system gets Disabled plus four
	 * WEP variants, shared key only the four WEP variants, and every WPA-family type the two WPA
	 * choices. A new DefaultComboBoxModel selects its first entry, so switching auth to WPA2
	 * leaves TKIP or AES selected.
	 */
	private void updateEncryptionEntries() {
		
		int authType = this.cbxAuth.getSelectedIndex();

		if( authType == 0 ) {
			String[] encryptTypes = { encTypeNoLbl, encTypeWeb64HexLbl, encTypeWeb40AsciiLbl, encTypeWeb128HexLbl, encTypeWeb128AsciiLbl };
			this.cbxEncryption.setModel(new DefaultComboBoxModel(encryptTypes));
		}
		else if( authType == 1 ){
			String[] encryptTypes = { encTypeWeb64HexLbl, encTypeWeb40AsciiLbl, encTypeWeb128HexLbl, encTypeWeb128AsciiLbl };
			this.cbxEncryption.setModel(new DefaultComboBoxModel(encryptTypes));
		}
		else {
			String[] encryptTypes = { encTypeTkipOrAesLbl, encTypeAesLbl };
			this.cbxEncryption.setModel(new DefaultComboBoxModel(encryptTypes));
		}
	}
	
	/**
	 * Runs after populateValues so that cards and enable states match the loaded values. In bridge
	 * mode the mode combo and the manual address fields are hidden; syncValues later forces manual
	 * mode with zero addresses for them.
	 */
	private void initializeState() {
		
		// hide visual elements for bridge mode
		this.cbxConfigMode.setVisible(!this.bridgeMode);
		this.txtIpAddress.setVisible(!this.bridgeMode);
		this.txtSubnetMask.setVisible(!this.bridgeMode);
		this.txtDefaultGateway.setVisible(!this.bridgeMode);
		this.lblIpAddress.setVisible(!this.bridgeMode);
		this.lblSubnetMask.setVisible(!this.bridgeMode);
		this.lblConfigMode.setVisible(!this.bridgeMode);
		this.lblDefaultGateway.setVisible(!this.bridgeMode);
		
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Copies the cloned wireless object into the widgets. It runs while doneInit is false, so its
	 * setText calls never set the edited flags.
	 */
	private void populateValues() {
		
		// ---network tab---

		this.ckbEnable.setSelected(this.clonedWirelessIfObj.isEnable());
		
		// to make sure the sharedkeyChanged flag is false when GUI is populated
		this.sharedKeyChanged = false;
		
		// A null type is treated as empty, and anything other than exactly DHCP selects manual
		// mode (index 1). Example: "Static" gives index 1.
		String cfgType = this.clonedWirelessIfObj.getExternalIfObj().getType(); 
		if (cfgType == null)
			cfgType = "";
		
		int mode = 1;
		if( cfgType.equals( "DHCP" ) == true )
			mode = 0;
		
		// Selecting the mode fires the combo listener, which refreshes the cards before the pane
		// is complete; every widget that listener touches already exists.
		this.cbxConfigMode.setSelectedIndex( mode );

		if (supportAP11v9) {
			this.txtNameField.setText(this.wirelessClientIntfObj.getName());
		}

		// remembered to detect a rename in validateValues
		oldIfName = this.wirelessClientIntfObj.getName();

		if (mode == 0) {
			// DHCP
			DHCPclientObj dco = this.clonedWirelessIfObj.getExternalIfObj().getDhcpClientObj();

			// Without a stored DHCP client object the form falls back to an automatic address, no
			// lease time and no force renew.
			if (dco != null) {
				this.clientID.setText(dco.getClientID());
				this.hostName.setText(dco.getHostName());

				String hostIP = dco.getHostIP();
				
				// A non-empty stored host IP means a static address was chosen; a null or empty
				// one means automatic.
				if( null != hostIP && hostIP.length() > 0) {
					this.ipAddressDHCP.setNoneZeroIPAddress(hostIP);
					this.staticDHCP.setSelected( true );
				} else {
					this.ipAddressDHCP.clearIPAddress();
					this.autoDHCP.setSelected( true );
				}
				
				// -1 marks "no lease time", matching what syncValues writes when the checkbox is
				// clear.
				if( dco.getLeaseTime() != -1 ) {
					this.isLeasingTime.setSelected( true );
					
					this.leasedTime.setSelectedItem( LeaseTimeComboBox.convertLeaseTime(dco.getLeaseTime()) );
				}
				else
					this.isLeasingTime.setSelected( false );

				// getForceRenew can return null, which counts as not selected.
				if (dco.getForceRenew() != null && dco.getForceRenew()) {
					this.forceRenew.setSelected(true);
				} else {
					this.forceRenew.setSelected(false);
				}
				
				// Loaded while doneInit is false and after sharedKeyChanged was reset, so this
				// text is not treated as a new key.
				this.sharedKey.setText(dco.getAuthToken());

			}
			else {
				// set dhcp defaults
				this.autoDHCP.setSelected( true );
				this.isLeasingTime.setSelected( false );
				this.forceRenew.setSelected(false);
			}
		}
		else if (mode == 1){
			//Manual
			this.txtIpAddress.setText(this.clonedWirelessIfObj.getIP());
			this.txtSubnetMask.setText(this.clonedWirelessIfObj.getNetmask());
			this.txtDefaultGateway.setText(this.clonedWirelessIfObj.getGateway());
		}
		else {
			PPPoEclientObj pco = this.clonedWirelessIfObj.getExternalIfObj().getPppoeClientObj();
			if (pco != null) {
				this.staticPPPoE.setSelected(pco.getStaticIPEnabled());
				this.ipAddressPPPoE.setNoneZeroIPAddress(pco.getStaticIP());
				this.userName.setText(pco.getUserName());

				String pwd = pco.getPassword();
				//if a password is stored, show placeholder text in the
				//password and confirm password fields instead of the password.
				if (null != pwd && pwd.length() > 0) {
					// Because doneInit is false here, these placeholder spaces do not set
					// passwdPppoeChanged. syncValues therefore keeps the stored password instead
					// of encrypting the spaces.
					this.password.setText("                ");
					this.confirmPassword.setText("                ");
				}
			} else {
				this.autoPPPoE.setSelected(true);
				this.userName.setText("");
				this.password.setText("");
				this.confirmPassword.setText("");
			}
		}

		// ---wireless tab---

		this.txtSSID.setText(this.clonedWirelessIfObj.getSSID());
		// Selecting the auth type fires its listener, which rebuilds the encryption list. That
		// must happen before the encryption label is selected below, so the label is looked up in
		// the list that belongs to this auth type.
		this.cbxAuth.setSelectedIndex(this.clonedWirelessIfObj.getAuthtype());

		String encType = "";
		// Maps stored codes to labels. Enctype 1 and 2 are WEP 64 and WEP 128, split by keytype 2
		// (hex) versus anything else (ASCII); 3 is TKIP, 4 is AES, any other value is TKIP or AES.
		// Example: enctype 2 with keytype 1 gives WEP 128-bit ASCII.
		if (this.clonedWirelessIfObj.getEnctype() == 0) {
			
			encType = encTypeNoLbl;
		}
		else if (this.clonedWirelessIfObj.getEnctype() == 1) {
			
			if (this.clonedWirelessIfObj.getKeytype() == 2) {
				
				encType = encTypeWeb64HexLbl;
			}
			else {
				encType = encTypeWeb40AsciiLbl;
			}
		}
		else if(this.clonedWirelessIfObj.getEnctype() == 2)	{
			
			if(this.clonedWirelessIfObj.getKeytype() == 2){
				
				encType = encTypeWeb128HexLbl;		
			}
			else {
				encType = encTypeWeb128AsciiLbl;
			}
		}
		else if (this.clonedWirelessIfObj.getEnctype() == 3) {

			encType = encTypeTkipLbl; 
		}
		else if (this.clonedWirelessIfObj.getEnctype() == 4) {

			encType = encTypeAesLbl; 
		}
		else {
			encType = encTypeTkipOrAesLbl; 
		}
		
		this.cbxEncryption.setSelectedItem( encType );
		
		// For WPA-family auth the passphrase is kept in key slot 1, so it is read from getKey1;
		// otherwise the four WEP keys and the active index are loaded.
		if (this.cbxAuth.getSelectedIndex()>1)
		{
			this.txtPassphrase.setText(this.clonedWirelessIfObj.getKey1());
		}
		else {
			this.spnKeyIndex.setValue(this.clonedWirelessIfObj.getKey());
			
			this.txtKey1.setText(this.clonedWirelessIfObj.getKey1());
			this.txtKey2.setText(this.clonedWirelessIfObj.getKey2());
			this.txtKey3.setText(this.clonedWirelessIfObj.getKey3());
			this.txtKey4.setText(this.clonedWirelessIfObj.getKey4());
		}
	}
	
	
	/**
	 * Writes the widget values into the cloned object and assumes validateValues has passed. The
	 * encryption selection is cast to String and compared without a null check, which is safe only
	 * because validation rejects a null selection whenever the interface is enabled.
	 */
	private void syncValues() {

		//-- mark interface as "external"
		this.clonedWirelessIfObj.setIfProp(ConfigConst.IF_PROP_EXTERNAL);
		
		//-- set "enabled" property
		boolean enabled = this.ckbEnable.isSelected();
		this.clonedWirelessIfObj.setEnabled(enabled);
		
		// When disabled, only the external property and the enable flag change; every other field
		// of the copy keeps its loaded value.
		if (!enabled) {
			
			// all other settings are left unchanged in the "disabled" state
			return;
		}
		
		//-- bridge mode always uses manual mode with zero addresses
		if (this.bridgeMode) {
			
			// Writing into the widgets rather than the object lets the manual branch below store
			// the zeros like any manual entry.
			this.cbxConfigMode.setSelectedIndex(1);
			this.txtIpAddress.setText("0.0.0.0");
			this.txtDefaultGateway.setText("0.0.0.0");
			this.txtSubnetMask.setText("0.0.0.0");
		}

		int mode = this.cbxConfigMode.getSelectedIndex();

		//set type
		if(mode == 0)
			this.clonedWirelessIfObj.getExternalIfObj().setType("DHCP");
		else
			this.clonedWirelessIfObj.getExternalIfObj().setType("Static");
		
		if (mode == 0) {
			// DHCP Parameters
			DHCPclientObj dco = this.clonedWirelessIfObj.getExternalIfObj().getDhcpClientObj();
		
			// A missing DHCP client object is created and attached so the values below have
			// somewhere to go.
			if( null == dco ) {
				dco = new DHCPclientObj();
				this.clonedWirelessIfObj.getExternalIfObj().setDhcpClientObj( dco );
			}
			
			dco.setClientID(this.clientID.getText().trim());
			
			dco.setHostName(this.hostName.getText().trim());
			
			// An empty host IP records automatic addressing, which populateValues later reads back
			// as the automatic radio button.
			if( this.staticDHCP.isSelected() ) {
				dco.setHostIP(this.ipAddressDHCP.getIPAddress());
			}
			else {
				dco.setHostIP("");
			}

			if( this.isLeasingTime.isSelected() ) {
				dco.setLeaseTime(this.leasedTime.getLeaseTime());
			} else {
				dco.setLeaseTime(-1);
			}

			if (this.forceRenew.isSelected()) {
				dco.setForceRenew(true);
			} else {
				dco.setForceRenew(false);
			}

			// The key is encrypted and stored only after a user edit; otherwise the token already
			// in the object is left as it is.
			if (this.sharedKeyChanged) {
				String pwd = new String(this.sharedKey.getPassword());
				dco.setAuthToken(EncryptWrapper.encrypt(pwd));
			}
		}
		else if (mode == 1) {
			// Manual Settings		
			this.clonedWirelessIfObj.setIP(this.txtIpAddress.getText());
			this.clonedWirelessIfObj.setNetmask(this.txtSubnetMask.getText());
			this.clonedWirelessIfObj.setGateway(this.txtDefaultGateway.getText());

			this.clonedWirelessIfObj.getExternalIfObj().setIP(this.txtIpAddress.getText());
			this.clonedWirelessIfObj.getExternalIfObj().setNetmask(this.txtSubnetMask.getText());
			this.clonedWirelessIfObj.getExternalIfObj().setGateway(this.txtDefaultGateway.getText());			
		}
		else {
			// PPPoE Parameters
			PPPoEclientObj pco = this.clonedWirelessIfObj.getExternalIfObj().getPppoeClientObj();
			if (pco == null) {
				pco = new PPPoEclientObj();
				this.clonedWirelessIfObj.getExternalIfObj().setPppoeClientObj(pco);
			}

			if (this.staticPPPoE.isSelected()) {

				pco.setStaticIPEnabled(true);
				pco.setStaticIP(this.ipAddressPPPoE.getIPAddress());
			} else {
				pco.setStaticIPEnabled(false);
			}
			
			pco.setUserName(this.userName.getText().trim());
			
			String pwd = new String(this.password.getPassword());
			
			// Untouched password fields hold placeholder text, so the stored encrypted password is
			// kept unless the user edited either field.
			if (this.passwdPppoeChanged) {
				
				pco.setPassword(EncryptWrapper.encrypt(pwd));
			} else {
				pco.setPassword(pco.getPassword());
			}
		}

		this.clonedWirelessIfObj.setSSID(this.txtSSID.getText().trim());
		this.clonedWirelessIfObj.setAuthtype(this.cbxAuth.getSelectedIndex());

		// The WPA version string follows the auth code: 4 gives "2", 3 gives "3", anything else
		// "1".
		this.clonedWirelessIfObj.setWpaVersion("1");//// default
		if( this.clonedWirelessIfObj.getAuthtype() == 4 )
		{
			//// WPA2 only
			this.clonedWirelessIfObj.setWpaVersion("2");
		}
		else if( this.clonedWirelessIfObj.getAuthtype() == 3 )
		{
			//// WPA/WPA2
			this.clonedWirelessIfObj.setWpaVersion("3");
		}

		// encType codes:  0 : no
		//                 1 : WEP (64bit)
		//                 2 : WEP (128bit)
		//                 3 : WPA TKIP
		//                 4 : WPA2 AES
		//                 5 : WPA TKIP|WPA2 AES Auto		
		int encType=0;
		
		// keyType codes:  1 : ascii
		//                 2 : hexadecimal 

		int keyType=1;
		
		// Labels are matched by text, so each localized encryption label must differ from the
		// others. A label not matched earlier, including TKIP or AES, becomes code 5. Example: WEP
		// 128-bit ASCII gives enctype 2 with keytype 1; AES gives enctype 4 with keytype left at
		// 1.
		if (this.cbxEncryption.getSelectedItem() != null) {
			
			String encTypeStr = (String) this.cbxEncryption.getSelectedItem();
			
			if (encTypeStr.equals(encTypeNoLbl) == true) {
				encType = 0;
			}
			else if (encTypeStr.equals(encTypeWeb64HexLbl) == true) {
				encType = 1;
				keyType = 2;
			}
			else if (encTypeStr.equals(encTypeWeb40AsciiLbl) == true) {
				encType = 1;
				keyType = 1;
			}
			else if (encTypeStr.equals(encTypeWeb128HexLbl) == true) {
				encType = 2;
				keyType = 2;
			}
			else if (encTypeStr.equals(encTypeWeb128AsciiLbl) == true) {
				encType = 2;
				keyType = 1;
			}
			else if (encTypeStr.equals(encTypeTkipLbl) == true) {
				encType = 3;
			}
			else if (encTypeStr.equals(encTypeAesLbl) == true) {
				encType = 4;
			}
			else{
				encType = 5; //Auto
			}			
		}
		
		// The codes are stored first. With Disabled encryption the block below is skipped, so the
		// keys and index already in the object survive.
		this.clonedWirelessIfObj.setEnctype(encType);
		this.clonedWirelessIfObj.setKeytype(keyType);
		
		//Save the WEP keys and passphrase
		if (!((String) this.cbxEncryption.getSelectedItem()).equals(encTypeNoLbl))
		{
			//If the security option is WPA/WPA2 or WPA only or WPA2 only
			if (this.cbxAuth.getSelectedIndex()>1)
			{
				//By default key store index is 1
				clonedWirelessIfObj.setKey(1);
				
				//Make key1 equal to passphrase that the user enters. 
				this.clonedWirelessIfObj.setKey1(this.txtPassphrase.getText());
			}//Save the WEP keys, not the passphrase.
			else{
				//Set the 4 keys to empty strings unless they have
				//some value
				this.clonedWirelessIfObj.setKey1("");
				// Clearing every slot first means a key the user erased is saved as an empty
				// string; the copies below restore only non-empty fields.
				this.clonedWirelessIfObj.setKey2("");
				this.clonedWirelessIfObj.setKey3("");
				this.clonedWirelessIfObj.setKey4("");
				
				//Copy the keys unless they are empty
				if (!("").equals(this.txtKey1.getText()))
				{
					this.clonedWirelessIfObj.setKey1(this.txtKey1.getText());
				}
				
				if (!("").equals(this.txtKey2.getText()))
				{
					this.clonedWirelessIfObj.setKey2(this.txtKey2.getText());
				}
				
				if (!("").equals(this.txtKey3.getText()))
				{
					this.clonedWirelessIfObj.setKey3(this.txtKey3.getText());
				}
				
				if (!("").equals(this.txtKey4.getText()))
				{
					this.clonedWirelessIfObj.setKey4(this.txtKey4.getText());
				}
				
				//Key Index management
				int index = (Integer) this.spnKeyIndex.getValue();
				// validateValues has already checked this spinner value with containValidValue.
				this.clonedWirelessIfObj.setKey(index);
			}
		}
	}
	
	/**
	 * Central refresh used by most listeners. It picks the address card from the mode label and
	 * the key card from encryption and auth, then sets the enabled flags from the enable checkbox.
	 * A null or unknown mode label shows the empty card.
	 */
	private void guiComponentsState()
	{
		CardLayout crl = (CardLayout) this.pnlCardCont.getLayout();
		
		String mode = (String) this.cbxConfigMode.getSelectedItem();
		
		if (mode == null) {
			
			crl.show(this.pnlCardCont, "pnlEmpty");
		}
		else if (mode.equals(modeDhcpClientLbl) == true) {
			
			crl.show(this.pnlCardCont, "pnlDhcpClient");
		}
		else if (mode.equals(modeManualLbl) == true) {
			
			crl.show(this.pnlCardCont, "pnlManual");
		}
		else if (mode.equals(modePppoeClientLbl) == true) {
			
			crl.show(this.pnlCardCont, "pnlPPPoE");
		}
		else {
			
			crl.show(this.pnlCardCont, "pnlEmpty");	
		}

		// Skipped when no encryption is selected, which leaves whichever key card was shown last.
		if (this.cbxEncryption.getSelectedItem()!=null) {
			
			String encType = (String) this.cbxEncryption.getSelectedItem();
		
			CardLayout crlKey = (CardLayout) this.pnlKeyCardCont.getLayout();
			
			// Example: WPA2 with AES shows the passphrase card, and open system with WEP 64-bit
			// shows the keys card. Disabled always shows the empty card, whatever the auth type.
			if (encType.equals(encTypeNoLbl) == true) {
				
				crlKey.show(this.pnlKeyCardCont, "pnlKeyCardEmpty");
			}
			else if (this.cbxAuth.getSelectedIndex()>1)//Not "Open System" and "Shared Key" security
			{
				crlKey.show(this.pnlKeyCardCont, "pnlKeyCardPassphrase");
			}
			else {
				
				crlKey.show(this.pnlKeyCardCont, "pnlKeyCardKeys");
			}
		}
		
		boolean enabled = this.ckbEnable.isSelected();
		
		this.lblSSID.setEnabled(enabled);
		this.txtSSID.setEnabled(enabled);
		this.lblAuth.setEnabled(enabled);
		this.cbxAuth.setEnabled(enabled);
		this.lblEncryption.setEnabled(enabled);
		this.cbxEncryption.setEnabled(enabled);
		this.lblPassphrase.setEnabled(enabled);
		this.txtPassphrase.setEnabled(enabled);
		
		// if enabled, make Wireless tab enabled
		// if not enabled, we want to make the tab disabled, but we just don't "care"
		// at this point what happens to the enable-ability of the items on the wireless tab
		this.tbpCont.setEnabledAt(1, enabled);
		
		this.lblConfigMode.setEnabled(enabled);
		this.cbxConfigMode.setEnabled(enabled);

		// When disabled, the whole address area is hidden rather than greyed out, and the name
		// field becomes read-only.
		this.pnlCardCont.setVisible(enabled);
		this.txtNameField.setEditable(enabled);

		if (enabled) {
			
			if (pnlDhcpClient.isVisible()) {
		
				//DHCP
				this.ipAddressDHCP.setEnabled(this.staticDHCP.isSelected());
				this.leasedTime.setEnabled(this.isLeasingTime.isSelected());
				this.forceRenew.setEnabled(enabled);
				this.sharedKeyLabel.setEnabled(enabled);
				this.sharedKey.setEnabled(enabled && forceRenew.isSelected());
			}
			else if (pnlPPPoE.isVisible()) {
		
				//PPPoE
				this.ipAddressPPPoE.setEnabled(this.staticPPPoE.isSelected());
			}
		}

	}

	/**
	 * Checks the widgets tab by tab and stops at the first problem: it shows an error dialog,
	 * switches to the tab that holds the field, focuses the field and returns false. Nothing is
	 * written to the clone here; only a valid new interface name is applied to the interface
	 * object at the end.
	 */
	private boolean validateValues() {

		boolean enabled = this.ckbEnable.isSelected(); 

		// Disabling skips every field check. It is refused only while a branch office VPN policy's
		// local interface group name equals this interface's name.
		if (!enabled) {

			// check to make sure that no BOVPN are using this interface,
			// otherwise complain
			IKEPolicyObj bovpns[] = (IKEPolicyObj[]) this.propManager.getPropList("ike-policy");
			
			String localGroup, msg;

			for (IKEPolicyObj bovpn : bovpns) {
				
				localGroup = bovpn.getLocalIfGroupName();
				
				if (localGroup != null && localGroup.equals( this.wirelessClientIntfObj.getName())) {
					
					// display error message and return false
					msg = MessageFormat.format(cannotDisbleWirelessClientMsg, bovpn.getGroupName());
					// {0} receives the conflicting policy's group name.
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

					return false;
				}
			}
			return true;
		}

		// In bridge mode the address fields are hidden and syncValues forces them to zeros, so the
		// network checks are skipped; the wireless checks below still run.
		if (!this.bridgeMode) {
			
			//-- network tab
			
			int mode = this.cbxConfigMode.getSelectedIndex();

			if (mode == 0) {
				
				// DHCP

				if( this.staticDHCP.isSelected()) {
					
					// Static DHCP address checks run in this order: present, a usable host address
					// (isUsableHostIP returns error text, or null when usable), valid field data,
					// and not 0.0.0.0.
					if( this.ipAddressDHCP.isEmpty() ) {
						String msg = theStaticIPAddressForDHCPClientIsNotDefinedMsg;
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
	    			
						// The owning tab is selected before focusing, so the user sees the field
						// in question.
						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.ipAddressDHCP.requestFocusInWindow();
						return false;
					}
					
					if( IpHelper.isUsableHostIP(this.ipAddressDHCP.getIPAddress()) != null ) {
						String msg = theStaticIPAddressForDHCPClientIsNotValidMsg;
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.ipAddressDHCP.requestFocusInWindow();
					
						return false;
					}
					
					if( !this.ipAddressDHCP.hasValidData() ) {
						String msg = theStaticIPAddressForDHCPClientIsNotValidMsg;
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.ipAddressDHCP.requestFocusInWindow();
					
						return false;
					}
					
					if(this.ipAddressDHCP.getIPAddress().equals("0.0.0.0")){
						String msg = theStaticIPAddressForDHCPClientCannotBe0000Msg;
				    	
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent( this.pnlNetwork );
						this.ipAddressDHCP.requestFocusInWindow();
						return false;
					}
					
				}

				if( this.isLeasingTime.isSelected() ) {
					// hasValidLeaseTime returns an error message or null; the message is shown as
					// it is.
					String lms = this.leasedTime.hasValidLeaseTime();
				
					if (lms != null) {
						
						UtilDialog.error(getTopLevelAncestor(), lms, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.leasedTime.requestFocusInWindow();

						return false;
					}
				}

				// The shared key is checked only if force renew is on and the key was edited. An
				// empty key passes; any non-ASCII character fails.
				if (this.forceRenew.isSelected() && this.sharedKeyChanged) {
					char[] sharedKey = this.sharedKey.getPassword();

					if (sharedKey.length != 0 && !ConfigUtils.isAscii(String.valueOf(sharedKey))) {
						String msg = passwordMustIncludeASCIICharactersOnlyMsg;
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.sharedKey.requestFocusInWindow();
						return false;
					}
				}
			}
			else if(mode == 2) {
				// PPPoE

				if( this.staticPPPoE.isSelected() ) {
					
					if( this.ipAddressPPPoE.isEmpty() ) {
						String msg = theStaticIPAddressForPPPoEisNotDefinedMsg;
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.ipAddressPPPoE.requestFocusInWindow();
						
						return false;
					}

					if( IpHelper.isUsableHostIP(this.ipAddressPPPoE.getIPAddress()) != null ) {
						String msg = theStaticIPAddressForPPPoEisNotValidMsg;
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.ipAddressPPPoE.requestFocusInWindow();
					
						return false;
					}
					if( !this.ipAddressPPPoE.hasValidData() ) {
						String msg = theStaticIPAddressForPPPoEisNotValidMsg;
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.ipAddressPPPoE.requestFocusInWindow();
					
						return false;
					}

					if(this.ipAddressPPPoE.getIPAddress().equals("0.0.0.0"))
					{
						String msg = theStaticIPAddressForPPPoEcannotBe0000Msg;
	    				UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent( this.pnlNetwork );
						this.ipAddressPPPoE.requestFocusInWindow();
						return false;
					}
					
				}

				// The user name may not be blank after trimming, and the untrimmed text must be
				// ASCII.
				String s = this.userName.getText();

				if (s == null || s.trim().length() == 0) {
					
					String msg = theUserNameIsNotDefinedMsg; 
					
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.userName.requestFocusInWindow();
						
					return false;
				}

				if (!ConfigUtils.isAscii(s)) {
					String msg = userNameMustIncludeASCIICharactersOnlyMsg;
					
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
					
					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.userName.requestFocusInWindow();
					return false;
				}

				//the password is only checked when it has been edited
				if (passwdPppoeChanged) {
					char[] pwd = this.password.getPassword();

					if (pwd == null || pwd.length == 0) {

						String msg = thePasswordIsNotDefinedMsg; 
				    	
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent( this.pnlNetwork );

						this.password.requestFocusInWindow();
						return false;
					}


					char[] confirmPwd = this.confirmPassword.getPassword();

					if (confirmPwd == null || confirmPwd.length == 0) {

						String msg = theConfirmPasswordIsNotDefinedMsg; 
				    	
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent( this.pnlNetwork );
						this.confirmPassword.requestFocusInWindow();
						return false;
					}

					// Password and confirmation must match exactly as strings, spaces included;
					// the password must then be ASCII.
					String spwd = String.valueOf(pwd);

					if (!spwd.equals(String.valueOf(confirmPwd))) {
						String msg = theConfirmPasswordDoesNotmatchThePasswordMsg; 
				    	
						UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );

						this.tbpCont.setSelectedComponent( this.pnlNetwork );
						this.password.requestFocusInWindow();
						return false;
					}

					if (!ConfigUtils.isAscii(spwd)) {
						String msg = passwordMustIncludeASCIICharactersOnlyMsg;
						
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
						
						this.tbpCont.setSelectedComponent(this.pnlNetwork);
						this.password.requestFocusInWindow();
						return false;
					}
				}
			}
			else {
				// Static
	
				String s = this.txtIpAddress.getText();
	
				if (s == null || s.trim().equals("")) {
					
					UtilDialog.error(getTopLevelAncestor(), emptyIpMsg, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.txtIpAddress.requestFocusInWindow();
					return false;
				}
	
				//ip is valid ip and not broadcast
				String m = IpHelper.isUsableHostIP(s);
				
				if (m != null) {
					
					UtilDialog.error(getTopLevelAncestor(), m, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.txtIpAddress.requestFocusInWindow();
					return false;
				}
				
				//should not be 0.0.0.0 or 255.255.255.255
				if (s.equals("0.0.0.0") || s.equals("255.255.255.255")) {
					
					UtilDialog.error(getTopLevelAncestor(), invalidIpMsg, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.txtIpAddress.requestFocusInWindow();
					return false;
				}

				s = this.txtSubnetMask.getText();

				if (s == null || s.trim().equals("")) {
					
					UtilDialog.error(getTopLevelAncestor(), emptySubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.txtSubnetMask.requestFocusInWindow();
					return false;
				}

				// Masks of all zeros and all ones are refused explicitly before isNetmask is
				// consulted.
				if (s.equals("0.0.0.0") || s.equals("255.255.255.255") || !IpHelper.isNetmask(s)) {
					
					UtilDialog.error(getTopLevelAncestor(), invalidSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.txtSubnetMask.requestFocusInWindow();
					return false;
				}

				s = this.txtDefaultGateway.getText();
				
				if (s == null || s.trim().equals("")) {
					
					UtilDialog.error(getTopLevelAncestor(), emptyDefaultGatewayMsg, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.txtDefaultGateway.requestFocusInWindow();

					return false;
				}
				
				// The gateway only has to be present and a usable host address; it is not compared
				// with the IP or the mask.
				m = IpHelper.isUsableHostIP(s);
				
				if (m != null) {
					
					UtilDialog.error(getTopLevelAncestor(), m, ConfigConst.GENERIC_DIALOG_TITLE );

					this.tbpCont.setSelectedComponent(this.pnlNetwork);
					this.txtDefaultGateway.requestFocusInWindow();
					return false;
				}
			}
		}

		//-- wireless tab
		
		String s = this.txtSSID.getText().trim();

		// The SSID is trimmed before this check, so a name of only spaces counts as empty;
		// syncValues stores the same trimmed text.
		if ("".equals(s)) {
			
			UtilDialog.error(getTopLevelAncestor(), emptySsidMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			
			this.tbpCont.setSelectedComponent(this.pnlWireless);
			this.txtSSID.requestFocusInWindow();
			return false;
		}
		
		try {
			
			//// Max length of SSID should be 32 bytes
			final int MAX_LENGTH_SSID = 32;
			// The limit is on UTF-8 bytes, not characters: 32 ASCII letters pass, but 11
			// characters of three bytes each make 33 bytes and fail. If getBytes throws, the trace
			// is printed and the check is skipped.
			if (s.getBytes("UTF-8").length > MAX_LENGTH_SSID) {
				
				Object args[] = { MAX_LENGTH_SSID };
				String msg = MessageFormat.format(maxLenSsidMsg, args);
				
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
				
				this.tbpCont.setSelectedComponent(this.pnlWireless);
				this.txtSSID.requestFocusInWindow();
				return false;
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		
		// A null encryption selection is refused here; later code in this method and syncValues
		// rely on it when they cast the selection to String.
		if (this.cbxEncryption.getSelectedItem() == null) {
			
			UtilDialog.error(getTopLevelAncestor(), selEncryptionMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			
			this.tbpCont.setSelectedComponent(this.pnlWireless);
			this.cbxEncryption.requestFocusInWindow();
			return false;
		}
		
		if (this.cbxAuth.getSelectedIndex()>1) //WPA or WPA/WPA2 or WPA2 Security
		{
			// For WPA-family auth the passphrase is required and must be 8 to 63 characters,
			// counted without trimming: 7 fails, 8 and 63 pass, 64 fails.
			if ("".equals(this.txtPassphrase.getText() ) ) {
				
				UtilDialog.error(getTopLevelAncestor(), emptyPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				
				this.tbpCont.setSelectedComponent(this.pnlWireless);
				this.txtPassphrase.requestFocusInWindow();
				return false;
			}
			
			s = this.txtPassphrase.getText();
			
			if (s.length()<8||s.length()>63)
			{//passphrase must be between 8 and 63
				Object args[] = { 8, 63 };
				
				String msg = MessageFormat.format(passphraseMustBeBetweenMsg, args);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					
				this.txtPassphrase.requestFocusInWindow();
				return false;
			}
		}
		
		// Key checks apply only to open system or shared key auth with an encryption other than
		// Disabled.
		if (this.cbxEncryption.getSelectedItem() != null){
			
			String encType = (String) this.cbxEncryption.getSelectedItem();	
			
			//WEP keys are used with Open System and Shared Key authentication
			if ( !(encType.equals(encTypeNoLbl)) && this.cbxAuth.getSelectedIndex()<=1) 
			{	String errStr = this.spnKeyIndex.containValidValue();
			
			// containValidValue returns error text, or null when the index is acceptable; the text
			// fills {0} of keyIndexInvalidValueMsg.
			if (errStr != null){
					Object[] messageArguments = {errStr};
					MessageFormat formatter = new MessageFormat(keyIndexInvalidValueMsg);
					String msg = formatter.format(messageArguments);
					
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					
					this.tbpCont.setSelectedComponent(this.pnlWireless);
					this.spnKeyIndex.requestFocusInWindow();
					return false;
			}
			
			// Required key length in characters by label: WEP 40-bit ASCII 5, WEP 64-bit hex 10,
			// WEP 128-bit ASCII 13, and anything else, which here is WEP 128-bit hex, 26. The hex
			// variants (10 and 26) must also pass isHexString.
			int numBits = 26;
			
			if(encType.equals(encTypeWeb40AsciiLbl)){
				numBits = 5;
			} 
			else if(encType.equals(encTypeWeb64HexLbl)){
				numBits = 10;
			} 
			else if(encType.equals(encTypeWeb128AsciiLbl)){
				numBits = 13;
			}
			
			//Make sure the selected key does not contain empty values. 
			Object matrix[][] = 
				{ 
					{"1", this.txtKey1},
					{"2", this.txtKey2},
					{"3", this.txtKey3},
					{"4", this.txtKey4},
				};
			// Only the key at the selected index must be non-empty. Example: index 3 with an empty
			// Key #3 fails even when keys 1, 2 and 4 are filled.
			int index = (Integer) this.spnKeyIndex.getValue();
			
			for (int i=0; i<matrix.length; i++) 
			{ 
				String kIdx = (String) matrix[i][0];
				JTextField field = (JTextField) matrix[i][1];
				
				if (Integer.valueOf(kIdx).intValue()==index)
				{
					if ("".equals(field.getText() ) )
					{
						String keyMsg = MessageFormat.format(emptyKeyValMsg, kIdx);
						UtilDialog.error(getTopLevelAncestor(), keyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

						field.requestFocusInWindow();
						return false;
					}

					break;
				}
			}
			
			// Every non-empty key, active or not, must then have exactly the required length.
			// Example: with WEP 64-bit hex a 9-character key fails the length test, and a
			// 10-character key must also pass isHexString.
			for (int i=0; i<matrix.length; i++) 
			{
				String kIdx = (String) matrix[i][0];
				JTextField field = (JTextField) matrix[i][1];

				
				if ( !(("").equals(field.getText() ) ) )
				{
					
					//check the key length, and hex digits for hexadecimal keys
					s = field.getText();
					if (s.length() != numBits) 
					{
						Object args[] = { kIdx, numBits };
						
						String msg = MessageFormat.format(keyMustBeLengthMsg, args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						
						field.requestFocusInWindow();
						return false;
					}
					else if ((numBits == 26 || numBits == 10) && !ConfigUtils.isHexString(s))
					{
						UtilDialog.error(getTopLevelAncestor(), useHexStringMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						this.tbpCont.setSelectedComponent(this.pnlWireless);
						field.requestFocusInWindow();
						return false;
					}
				}
			}
			}
			
		}


		//--
		if (this.supportAP11v9) {
			// The name check runs last, after both tabs have passed. The trimmed name is first
			// checked with validateObjectName.
			s = this.txtNameField.getText().trim();

			String errStr = ConfigUtils.validateObjectName(s);
			if (errStr != null) {
				UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
				this.txtNameField.requestFocus();
				return false;
			}

			// The uniqueness checks run only when the trimmed name does not end with the name
			// loaded in populateValues, so keeping the old name skips them. Otherwise an existing
			// interface with exactly that name, or an alias of that name, refuses it.
			if (!s.endsWith(this.oldIfName)) {
				InterfaceObj ifProps[] = (InterfaceObj[]) this.propManager.getPropList("interface");

				for (InterfaceObj p : ifProps) {
					if (s.equals( p.getName())) {
						Object[] messageArguments = {s};
						MessageFormat formatter = new MessageFormat(nameIsUsedByOtherInterfaceMsg);
						String msg = formatter.format(messageArguments);

						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

						this.txtNameField.requestFocus();
						return false;
					}
				}

				if (this.propManager.getProp("alias", s) != null) {
					errStr = MessageFormat.format(nameUsedByAliasMsg, s);
					UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);

					this.txtNameField.requestFocus();
					return false;
	        	}
	        }

		// The name is applied to the interface object here, during validation, so it is already
		// changed if ok later fails on the VPN gateway check.
		this.wirelessClientIntfObj.setName(s);
		}

		return true;
	}


	/**
	 * Returns 0 on success and 1 on any failure. The order is: validate; sync into the clone;
	 * check branch office VPN remote gateway addresses using the clone's name, interface property
	 * and IP; then copy into the interface's wireless object. A failure at any step before the
	 * last leaves that wireless object as it was.
	 */
	@Override
	public int ok() {
		
		try {
			
			
			if( false == validateValues() ) { 
				
				return 1;
			}
		
			syncValues();
			
			//// Validate interfaces with branch office VPN policies have correct IP location
			String errMsg = ConfigUtils.validateBovpnRemoteGatewayIpAddress(
					this.propManager,
					this.clonedWirelessIfObj.getName(),
					this.clonedWirelessIfObj.getIfProp(),
					this.clonedWirelessIfObj.getIP(),
					null );
			
			if ( errMsg != null )
			{
				UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				return 1;
			}
			
			// The only place where edits reach the caller's wireless object.
			this.clonedWirelessIfObj.copyContentTo( this.wirelessClientIntfObj.getWirelessIfObj() );
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			// Unexpected errors are logged and shown in a dialog instead of propagating, and count
			// as failure.
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			
			return 1;
		}
		
		return 0;
	}


	/// DHCP and PPPoE code

	private JPanel createDHCPPanel() {
		// Builds the DHCP card and assigns its widget fields, so it must run before initialize and
		// populateValues touch them. Radio buttons refresh the states and report content; the
		// lease checkbox only refreshes.
		JPanel panelMain = new JPanel();

		// Attached below to the static DHCP address field, whose edits report content state.
		DocumentListener fieldChangeListener = new DocumentListener()  {
			
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void changedUpdate(DocumentEvent e) {
				// do nothing
			}
		};

		this.clientLabel = new JLabel(clientIDLbl);
		this.clientID = new HostNameField();

		this.hostNameLabel = new JLabel(hostNameLbl);
		this.hostName = new HostNameField();

		this.ipAddressDHCP = new IPAutoComplete();
		this.ipAddressDHCP.addDocumentListener(fieldChangeListener);

		this.autoDHCP = new JRadioButton( obtainAnIPAutomaticallyRadioBtn );
		this.staticDHCP = new JRadioButton( useIPAddressRadioBtn );

		// Automatic is the starting choice; populateValues overrides it from the stored host IP.
		this.autoDHCP.setSelected(true);
		
		// Shared Key related fields
		this.sharedKeyLabel = new JLabel(sharedKeyLbl);
		this.sharedKey = new JPasswordField();
		this.sharedKey.setEditable(true);
		
		ActionListener alDHCP = new ActionListener()  {
			
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		};
	
		this.staticDHCP.addActionListener(alDHCP);
		this.autoDHCP.addActionListener(alDHCP);
		
		// Grouping makes the two choices mutually exclusive, so only one action fires per user
		// switch.
		ButtonGroup group = new ButtonGroup();
		
		group.add(this.autoDHCP);
		group.add(this.staticDHCP);

		JPanel panelTop = new JPanel();
		
		// The added spaces pad the title away from the border line on both sides.
		this.ipTitledBorder = BorderFactory.createTitledBorder(" " + hostIPBorderTitle + " ");
		this.ipTitledBorder.setTitleColor(Color.BLUE);
		
		panelTop.setBorder(BorderFactory.createCompoundBorder(this.ipTitledBorder, BorderFactory.createEmptyBorder(2, 5, 2, 5)));
		
		GridBagLayout gbTop = new GridBagLayout();
		
		panelTop.setLayout(gbTop);
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		// The automatic choice ends its own row (REMAINDER), so the static choice and its address
		// field start the next one.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		
		gbTop.setConstraints(this.autoDHCP, gbc);
		panelTop.add(this.autoDHCP);

		gbc.weightx = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbTop.setConstraints(this.staticDHCP, gbc);
		panelTop.add(this.staticDHCP);

		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbTop.setConstraints(this.ipAddressDHCP, gbc);
		panelTop.add(this.ipAddressDHCP);

		this.isLeasingTime = new JCheckBox( leasingTimeChkBox );
		
		// Refreshes the enable states so the lease combo follows the checkbox, but does not report
		// content state.
		this.isLeasingTime.addActionListener(new ActionListener()  {
			
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}
		
		});
		
		this.leasedTime = new LeaseTimeComboBox();
		
		// Editable so a lease time can be typed; validateValues checks it through
		// hasValidLeaseTime.
		this.leasedTime.setEditable(true);

		this.forceRenew = new JCheckBox( forceRenewLbl );

		// Toggles only the shared key field directly; guiComponentsState applies the same rule on
		// its next run.
		this.forceRenew.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				sharedKey.setEnabled( forceRenew.isSelected() );
			}
		});

		// The label sits in column 0 with no weight, and the key field spans two columns with
		// weightx 1 and takes the extra width. The 20 px left inset indents the row under the
		// force renew checkbox.
		JPanel panelBottom = new JPanel();
		
		GridBagLayout gbBottom = new GridBagLayout();
		
		GridBagConstraints bottomConstraints = new GridBagConstraints();
		
		panelBottom.setLayout(gbBottom);
		
		bottomConstraints.anchor = GridBagConstraints.NORTHWEST;
		bottomConstraints.fill = GridBagConstraints.BOTH;
		bottomConstraints.insets = new Insets(0, 20, 5, 0);
		bottomConstraints.ipadx = 0;
		bottomConstraints.ipady = 0;
		bottomConstraints.weightx = 0.0;
		bottomConstraints.weighty = 0.0;
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 0;
		bottomConstraints.gridwidth = 1;
		bottomConstraints.gridheight = 1;

		gbBottom.setConstraints(this.sharedKeyLabel, bottomConstraints);
		panelBottom.add(this.sharedKeyLabel);

		bottomConstraints.weightx = 1.0;
		bottomConstraints.gridx += 1;
		bottomConstraints.gridwidth = 2;
		gbBottom.setConstraints(this.sharedKey, bottomConstraints);
		panelBottom.add(this.sharedKey);

		GridBagLayout gbMain = new GridBagLayout();
		panelMain.setLayout(gbMain);

		// Main grid rows: 0 client ID, 1 host name, 2 to 4 the host IP box (gridheight 3), 5 the
		// lease checkbox and combo, then the force renew and shared key rows when they are added.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 5, 5, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		gbMain.setConstraints(this.clientLabel, gbc);
		panelMain.add(this.clientLabel);

		gbc.weightx = 1;
		gbc.gridwidth = 2;

		gbc.gridx += 1;
		gbMain.setConstraints(this.clientID, gbc);
		panelMain.add(this.clientID);

		gbc.weightx = 0;
		gbc.gridwidth = 1;

		gbc.gridx = 0;
		gbc.gridy += 1;
		gbMain.setConstraints(this.hostNameLabel, gbc);
		panelMain.add(this.hostNameLabel);

		gbc.weightx = 1;
		gbc.gridwidth = 2;

		gbc.gridx += 1;
		gbMain.setConstraints(this.hostName, gbc);
		panelMain.add(this.hostName);

		gbc.weightx = 1;
		gbc.gridwidth = 3;
		gbc.gridheight = 3;

		gbc.gridx = 0;
		gbc.gridy += 1;
		gbMain.setConstraints(panelTop, gbc);
		panelMain.add(panelTop);

		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		gbc.gridx = 0;
		gbc.gridy += 3;
		// setConstraints stores a copy, so raising weightx afterwards affects only the lease combo
		// registered next, not the checkbox.
		gbMain.setConstraints(this.isLeasingTime, gbc);

		gbc.weightx = 1.0;
		panelMain.add(this.isLeasingTime);

		gbc.gridwidth = 2;
		gbc.gridx += 1;
		gbMain.setConstraints(this.leasedTime, gbc);
		panelMain.add(this.leasedTime);

		//Now we add force renew and Shared Key option if we are in 11.4 mode
		if (((VPMPropertyManager)this.propManager).is114Mode()) {
			
			// These two rows are added only when the property manager reports 11.4 mode. The cast
			// above requires propManager to be a VPMPropertyManager; otherwise it throws and the
			// constructor logs a partly built pane. Without the rows, the force renew and shared
			// key widgets still exist, so the refresh code that touches them still works.
			gbc.weightx = 0.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			gbc.gridx = 0;
			gbc.gridy += 1;
			gbMain.setConstraints(this.forceRenew, gbc);
			panelMain.add(this.forceRenew);

			gbc.weightx = 0.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			gbc.gridx = 0;
			gbc.gridy += 1;
			gbMain.setConstraints(panelBottom, gbc);
			panelMain.add(panelBottom);
		}
		return panelMain;

	}

	/**
	 * Builds the PPPoE card with a SpringLayout and assigns its widget fields. User name edits
	 * report content state; edits to either password field also set passwdPppoeChanged once
	 * doneInit is true.
	 */
	private JPanel createPPPoEPanel() {
		DocumentListener fieldChangeListener = new DocumentListener()  {
			
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			
			public void changedUpdate(DocumentEvent e) {
				// do nothing
			}
		};

		// Shared by both password fields, so editing either one marks the password as changed.
		DocumentListener passwordChangeListener = new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
                if(!doneInit) {
					return;
				}
				passwdPppoeChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				if(!doneInit) {
					return;
				}
				passwdPppoeChanged = true;
				fireContentStatus(getContentState());
			}
			
			public void changedUpdate(DocumentEvent e) {
				// do nothing
			}
		};

		this.ipAddressPPPoE = new IPAutoComplete();
		this.ipAddressPPPoE.addDocumentListener(fieldChangeListener);

		this.autoPPPoE = new JRadioButton(obtainAnIPAddressAutomaticallyRadioBtn);
		this.staticPPPoE = new JRadioButton(useIPAddressRadioBtn);

		this.autoPPPoE.setSelected(true);
		
		ActionListener alPPPoE = new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();				
			}
		};
	
		this.staticPPPoE.addActionListener(alPPPoE);
		this.autoPPPoE.addActionListener(alPPPoE);
		
		ButtonGroup group = new ButtonGroup();
		
		group.add(this.autoPPPoE);
		group.add(this.staticPPPoE);
		
		// Reselected after grouping, and the address field starts disabled to match the automatic
		// choice.
		this.autoPPPoE.setSelected(true);
		this.ipAddressPPPoE.setEnabled(false);

		this.userNameLabel = new JLabel(userNameLbl);
		this.userName = new JTextField();
		this.userName.getDocument().addDocumentListener(fieldChangeListener);
		
		this.passwordLabel = new JLabel(passwordLbl);
		this.password = new JPasswordField();
		this.password.getDocument().addDocumentListener(passwordChangeListener);

		this.confirmLabel = new JLabel(reenterPasswordLbl);
		this.confirmPassword = new JPasswordField();
		this.confirmPassword.getDocument().addDocumentListener(passwordChangeListener);

		this.properties = new JButton(advancedPropertiesBtnLbl);
		// Opens the advanced PPPoE dialog on the clone's PPPoE object, creating and attaching one
		// first if it is missing. Dialog edits therefore land in the clone and reach the interface
		// only through ok.
		this.properties.addActionListener(new ActionListener() {
	
			public void actionPerformed(ActionEvent e) {
				try {
					PPPoEclientObj pco = clonedWirelessIfObj.getExternalIfObj().getPppoeClientObj();
					
					if (null == pco) {
						
						pco = new PPPoEclientObj();
						clonedWirelessIfObj.getExternalIfObj().setPppoeClientObj(pco);
					}
					
					PPPoEPropertyDialog pdlg = null;
					
					boolean enableEdit = true;
					
					Container c = getTopLevelAncestor();
					
					// The owner is the top-level ancestor; any ancestor that is not a Dialog is
					// cast to Frame, so the pane must sit in a Dialog or a Frame.
					if( c instanceof Dialog) {
						pdlg = new PPPoEPropertyDialog( (Dialog)c,
		                                                 pco, 
		                                                 staticPPPoE.isSelected(), enableEdit, propManager );
	    	
					} else {
						pdlg = new PPPoEPropertyDialog( (Frame) c,
								                         pco, 
				                                         staticPPPoE.isSelected(), enableEdit, propManager );
					}
					
					// in view-only mode the dialog content is not editable
					pdlg.setViewOnly( isViewOnly() );
					
					pdlg.snapToOffCenter(c);
					pdlg.setVisible(true);
				}
				catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		JPanel panel = new JPanel();
		SpringLayout layout = new SpringLayout();
		
		panel.setLayout(layout);
		
		SpringLayout.Constraints opt1Cons = layout.getConstraints(this.autoPPPoE);
		SpringLayout.Constraints opt2Cons = layout.getConstraints(this.staticPPPoE);
		SpringLayout.Constraints ipCons = layout.getConstraints(this.ipAddressPPPoE);

		SpringLayout.Constraints unLabelCons = layout.getConstraints(this.userNameLabel);
		SpringLayout.Constraints unCons = layout.getConstraints(this.userName);

		SpringLayout.Constraints pwLabelCons = layout.getConstraints(this.passwordLabel);
		SpringLayout.Constraints pwCons = layout.getConstraints(this.password);

		SpringLayout.Constraints confirmLabelCons = layout.getConstraints(this.confirmLabel);
		SpringLayout.Constraints confirmCons = layout.getConstraints(this.confirmPassword);

		SpringLayout.Constraints propertiesCons = layout.getConstraints(this.properties);

		// opt2, userNameLabel, pwdLabel, confirmLabel - same width
		Spring acceptableWidth = Spring.max(
		                                Spring.max(opt2Cons.getWidth(), unLabelCons.getWidth()),
		                                Spring.max(pwLabelCons.getWidth(), confirmLabelCons.getWidth()));
		// Every label-column width equals the widest of the four, so the fields start at the same
		// x. Example: widths 70, 85, 90 and 110 all become 110.
		opt2Cons.setWidth(acceptableWidth);
		unLabelCons.setWidth(acceptableWidth);
		pwLabelCons.setWidth(acceptableWidth);
		confirmLabelCons.setWidth(acceptableWidth);

		// ipAddress, userName, password, confirmPassword- same width
		acceptableWidth = Spring.max(
		                          Spring.max(ipCons.getWidth(), unCons.getWidth()),
		                          Spring.max(pwCons.getWidth(), confirmCons.getWidth()));
		// The fields share one width in the same way, taken from the widest of the four.
		ipCons.setWidth(acceptableWidth);
		unCons.setWidth(acceptableWidth);
		pwCons.setWidth(acceptableWidth);
		confirmCons.setWidth(acceptableWidth);

		// label and field of each row - same height
		Spring acceptableHeight = Spring.max(opt2Cons.getHeight(), ipCons.getHeight());
		// Each row's label and field get the taller of their two heights, so they stay level.
		opt2Cons.setHeight(acceptableHeight);
		ipCons.setHeight(acceptableHeight);

		acceptableHeight = Spring.max(unLabelCons.getHeight(), unCons.getHeight());
		unLabelCons.setHeight(acceptableHeight);
		unCons.setHeight(acceptableHeight);

		acceptableHeight = Spring.max(pwLabelCons.getHeight(), pwCons.getHeight());
		pwLabelCons.setHeight(acceptableHeight);
		pwCons.setHeight(acceptableHeight);

		acceptableHeight = Spring.max(confirmLabelCons.getHeight(), confirmCons.getHeight());
		confirmLabelCons.setHeight(acceptableHeight);
		confirmCons.setHeight(acceptableHeight);

		//
		Spring xPad = Spring.constant(5);
		Spring yPad = Spring.constant(5);

		// opt1
		opt1Cons.setX(Spring.constant(0));
		opt1Cons.setY(Spring.constant(0));

		// opt2
		opt2Cons.setX(Spring.constant(0));
		// Rows are chained top to bottom: each row's y is 5 px below the previous row's south
		// edge, with label and field chained separately but of equal height.
		opt2Cons.setY(Spring.sum(yPad, opt1Cons.getConstraint(SpringLayout.SOUTH)));

		// ip address
		ipCons.setX(Spring.sum(Spring.constant(10), opt2Cons.getConstraint(SpringLayout.EAST)));
		ipCons.setY(Spring.sum(yPad, opt1Cons.getConstraint(SpringLayout.SOUTH)));

		// username
		unLabelCons.setX(xPad);
		unLabelCons.setY(Spring.sum(yPad, opt2Cons.getConstraint(SpringLayout.SOUTH)));
		unCons.setX(Spring.sum(xPad, unLabelCons.getConstraint(SpringLayout.EAST)));
		unCons.setY(Spring.sum(yPad, ipCons.getConstraint(SpringLayout.SOUTH)));

		// pwd
		pwLabelCons.setX(xPad);
		pwLabelCons.setY(Spring.sum(yPad, unLabelCons.getConstraint(SpringLayout.SOUTH)));
		pwCons.setX(Spring.sum(xPad, pwLabelCons.getConstraint(SpringLayout.EAST)));
		pwCons.setY(Spring.sum(yPad, unCons.getConstraint(SpringLayout.SOUTH)));

		// confirm password
		confirmLabelCons.setX(xPad);
		confirmLabelCons.setY(Spring.sum(yPad, pwLabelCons.getConstraint(SpringLayout.SOUTH)));
		confirmCons.setX(Spring.sum(xPad, confirmLabelCons.getConstraint(SpringLayout.EAST)));
		confirmCons.setY(Spring.sum(yPad, pwCons.getConstraint(SpringLayout.SOUTH)));

		// properties
		propertiesCons.setX(Spring.sum(confirmCons.getConstraint(SpringLayout.EAST), Spring.minus(propertiesCons.getWidth())));
		propertiesCons.setY(Spring.sum(yPad, confirmCons.getConstraint(SpringLayout.SOUTH)));

		SpringLayout.Constraints panelConstraints = layout.getConstraints(panel);
		// Tying the panel's east and south edges to the confirm field and the button gives the
		// panel a preferred size that wraps its contents.
		panelConstraints.setConstraint(SpringLayout.EAST, confirmCons.getConstraint(SpringLayout.EAST));
		panelConstraints.setConstraint(SpringLayout.SOUTH, propertiesCons.getConstraint(SpringLayout.SOUTH));

		panel.add(this.autoPPPoE);
		panel.add(this.staticPPPoE);
		panel.add(this.ipAddressPPPoE);

		panel.add(this.userNameLabel);
		panel.add(this.userName);

		panel.add(this.passwordLabel);
		panel.add(this.password);

		panel.add(this.confirmLabel);
		panel.add(this.confirmPassword);

		panel.add(this.properties);

		return panel;
	}

	//// resources

	// set up some default values for the resources 
	// in case they're not in the resource file
	private static void resourceDefaults() {

		// Runs before the bundle loads and assigns the fallback texts listed here plus the pane
		// size, so the pane has English text when a key or the whole bundle is missing.
		rootPaneWidth = 435;
		rootPaneHeight = 420;

		networkTabLbl = "Network";
		
		wirelessTabLbl = "Wireless";
		
		enableWirelessClientLbl = "Enable wireless as an External interface";

		configModeLbl = "Configuration mode:";
		
		modeDhcpClientLbl = "DHCP Client";
		
		modeManualLbl = "Manual Configuration";
		
		modePppoeClientLbl = "PPPoE Client";
		
		ipAddressLbl = "IP address:";
		
		subnetMaskLbl = "Subnet mask:";
		
		defaultGatewayLbl = "Default gateway:";

		hostNameLbl = "Host name:";
		
		clientIDLbl = "Client:";
		
		obtainAnIPAutomaticallyRadioBtn = "Obtain an IP automatically";
		
		useIPAddressRadioBtn = "Use IP address:";
		
		hostIPBorderTitle = "Host IP";
		
		leasingTimeChkBox = "Leasing time:";

		obtainAnIPAddressAutomaticallyRadioBtn = "Obtain an IP address automatically";
		
		userNameLbl = "User name:";
		
		passwordLbl = "Password:";
		
		reenterPasswordLbl = "Reenter password:";
		
		advancedPropertiesBtnLbl = "Advanced Properties...";
		
		ssidLbl = "Network name (SSID):";
		
		authLbl = "Encryption / Authentication:";
		
		authTypeOpenSystemLbl = "Open System";
		
		authTypeSharedKeyLbl = "Shared Key";
		
		authTypeWpaLbl = "WPA only (PSK)";
		
		authTypeWpaWpa2Lbl = "WPA/WPA2 (PSK)";

		authTypeWpa2Lbl = "WPA2 only (PSK)";
		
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
		
		emptyIpMsg = "Please enter the IP address";
		
		invalidIpMsg = "Invalid IP address.";
		
		emptySubnetMaskMsg = "Please enter the subnet mask.";
		
		invalidSubnetMaskMsg = "Invalid subnet mask.";
		
		emptyDefaultGatewayMsg = "Please enter the default gateway.";
		
		theStaticIPAddressForDHCPClientIsNotDefinedMsg = "The static IP address for DHCP client is not defined.";
		
		theStaticIPAddressForDHCPClientIsNotValidMsg = "The static IP address for DHCP client is not valid.";

		theStaticIPAddressForDHCPClientCannotBe0000Msg = "The static IP address for DHCP client cannot be 0.0.0.0.";

		theStaticIPAddressForPPPoEisNotDefinedMsg = "The static IP address for PPPoE is not defined.";
		
		theStaticIPAddressForPPPoEisNotValidMsg = "The static IP address for PPPoE is not valid.";

		theStaticIPAddressForPPPoEcannotBe0000Msg = "The static IP address for PPPoE cannot be 0.0.0.0.";

		theUserNameIsNotDefinedMsg = "The User name is not defined.";
		
		userNameMustIncludeASCIICharactersOnlyMsg = "User name must include ASCII characters only.";
		
		thePasswordIsNotDefinedMsg = "The password is not defined.";
		
		theConfirmPasswordIsNotDefinedMsg = "The confirm password is not defined.";
		
		theConfirmPasswordDoesNotmatchThePasswordMsg = "The confirm password does not match the password.";
		
		passwordMustIncludeASCIICharactersOnlyMsg = "Password must include ASCII characters only.";
		
		emptySsidMsg = "Please enter the SSID.";
		
		// {0} receives MAX_LENGTH_SSID, which is 32.
		maxLenSsidMsg = "SSID cannot exceed {0} characters.";
		
		selEncryptionMsg = "Please select the encryption.";
		
		emptyPassphraseMsg = "Please enter the passphrase.";
		
		// Two single quotes produce one literal quote in MessageFormat; {0} is the spinner's error
		// text.
		keyIndexInvalidValueMsg = "''KeyIndex'' {0}";
		
		emptyKeyValMsg = "Please enter the key #{0}.";
		
		// validateValues fills {0} with 8 and {1} with 63.
		passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";
		
		// {0} is the key number and {1} the required length in characters.
		keyMustBeLengthMsg = "Key {0} must contain {1} characters.";
		
		useHexStringMsg = "Please use Hexidecimal digits as the key.";
		
		// {0} is the group name of the VPN policy that uses this interface.
		cannotDisbleWirelessClientMsg = "Cannot disable the wireless client because it is used by Branch Office Gateway {0}";
		
		forceRenewLbl = "Enable DHCP Force Renew (Fireware OS v11.8.1 and higher)";
	
		sharedKeyLbl = "Shared Key:";

		// {0} is the trimmed new interface name.
		nameIsUsedByOtherInterfaceMsg = "The name, {0}, is already in use by another interface.";

		nameUsedByAliasMsg = "The name, {0}, is used by an alias.";
	}

	/**
	 * Overrides each default with its resource value when one is found; a null result keeps the
	 * default. Keys fall under WirelessClientPane.ui/.msg and wireless.ui/.msg, with the interface
	 * name label under InterfaceSettingsPane.ui and the alias message under a bare msg prefix.
	 */
	private static void initLocalization() {
		
		try {
			
			Integer value = null;
			String str = null;

			// Size values are read as integers; a missing key leaves 435 by 420.
			value = LocalizeUtils.getResInt(res, "WirelessClientPane.ui.rootPane.width");
			
			if (value != null) {
				
				rootPaneWidth = value.intValue();
			}

			value = LocalizeUtils.getResInt(res, "WirelessClientPane.ui.rootPane.height");
			
			if (value != null) {
				
				rootPaneHeight = value.intValue();
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.networkTabLbl");
			
			if (str != null) {
				
				networkTabLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.wirelessTabLbl");
			
			if (str != null) {
				
				wirelessTabLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.enableWirelessClientLbl");
			
			if (str != null) {
				
				enableWirelessClientLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.configModeLbl");
			
			if (str != null) {
				
				configModeLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.modeDhcpClientLbl");
			
			if (str != null) {
				
				modeDhcpClientLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.modeManualLbl");
			
			if (str != null) {
				
				modeManualLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.modePppoeClientLbl");
			
			if (str != null) {
				
				modePppoeClientLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.ipAddressLbl");
			if (str != null) {
				
				ipAddressLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.subnetMaskLbl");
			
			if (str != null) {
				
				subnetMaskLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.defaultGatewayLbl");
			
			if (str != null) {
				
				defaultGatewayLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.hostNameLbl");
			
			if (str != null) {
				
				hostNameLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.clientIDLbl");
					
			if (str != null) {
				
				clientIDLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.obtainAnIPAutomaticallyRadioBtn");
			
			if (str != null) {
				
				obtainAnIPAutomaticallyRadioBtn = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.useIPAddressRadioBtn");
			
			if (str != null) {
				
				useIPAddressRadioBtn = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.hostIPBorderTitle");
			
			if (str != null) {
				
				hostIPBorderTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.leasingTimeChkBox");
			
			if (str != null) {
				
				leasingTimeChkBox = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.obtainAnIPAddressAutomaticallyRadioBtn");
			
			if (str != null) {
				
				obtainAnIPAddressAutomaticallyRadioBtn = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.userNameLbl");
			
			if (str != null) {
				
				userNameLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.passwordLbl");
			
			if (str != null) {
				
				passwordLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.reenterPasswordLbl");
	
			if (str != null) {
				
				reenterPasswordLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.advancedPropertiesBtnLbl");
			if (str != null) {
				
				advancedPropertiesBtnLbl = str;
			}

			//// ---wireless.ui.*---

			str = LocalizeUtils.getResStr(res, "wireless.ui.ssidLbl");
			
			if (str != null) {
				
				ssidLbl = str;
			}

			// The key name differs from the field name: wireless.ui.authEncryptLbl feeds authLbl,
			// and encryptionAlgoLbl below feeds encryptionLbl.
			str = LocalizeUtils.getResStr(res, "wireless.ui.authEncryptLbl");
			
			if (str != null) {
				
				authLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeOpenSystemLbl");
	
			if (str != null) {
				
				authTypeOpenSystemLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeSharedKeyLbl");
			
			if (str != null) {
				
				authTypeSharedKeyLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaLbl");
			
			if (str != null) {
				
				authTypeWpaLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2Lbl");
			
			if (str != null) {
				
				authTypeWpaWpa2Lbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2Lbl");
				
			if (str != null) {
				
				authTypeWpa2Lbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encryptionAlgoLbl");
				
			if (str != null) {
				
				encryptionLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeNoLbl");
	
			// syncValues, validateValues and guiComponentsState also compare the encryption labels
			// as text, so the translations must stay distinct from one another.
			if (str != null) {
				
				encTypeNoLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb64HexLbl");
				
			if (str != null) {
				
				encTypeWeb64HexLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb40AsciiLbl");
	
			if (str != null) {
				
				encTypeWeb40AsciiLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128HexLbl");
	
			if (str != null) {
				
				encTypeWeb128HexLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128AsciiLbl");
			
			if (str != null) {
				
				encTypeWeb128AsciiLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipLbl");
				
			if (str != null) {
				
				encTypeTkipLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeAesLbl");
				
			if (str != null) {
				
				encTypeAesLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipOrAesLbl");
	
			if (str != null) {
				
				encTypeTkipOrAesLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.passphraseLbl");
				
			if (str != null) {
				
				passphraseLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.key1Lbl");
				
			if (str != null) {
				
				key1Lbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.key2Lbl");
				
			if (str != null) {
				
				key2Lbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.key3Lbl");
					
			if (str != null) {
				
				key3Lbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.key4Lbl");
				
			if (str != null) {
				
				key4Lbl = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.ui.keyIndexLbl");
			
			if (str != null) {
				
				keyIndexLbl = str;
			}

			//// ---WirelessClientPane.msg.*---

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.emptyIpMsg");
					
			if (str != null) {
				
				emptyIpMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.invalidIpMsg");
			
			if (str != null) {
				
				invalidIpMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.emptySubnetMaskMsg");
	
			if (str != null) {
				
				emptySubnetMaskMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.invalidSubnetMaskMsg");
	
			if (str != null) {
				
				invalidSubnetMaskMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForDHCPClientIsNotDefinedMsg");
	
			if (str != null) {
				
				theStaticIPAddressForDHCPClientIsNotDefinedMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForDHCPClientIsNotValidMsg");
	
			if (str != null) {
				
				theStaticIPAddressForDHCPClientIsNotValidMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForDHCPClientCannotBe0000Msg");
	
			if (str != null) {
				
				theStaticIPAddressForDHCPClientCannotBe0000Msg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForPPPoEisNotDefinedMsg");
	
			if (str != null) {
				
				theStaticIPAddressForPPPoEisNotDefinedMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForPPPoEisNotValidMsg");
	
			if (str != null) {
				
				theStaticIPAddressForPPPoEisNotValidMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForPPPoEcannotBe0000Msg");
	
			if (str != null) {
				
				theStaticIPAddressForPPPoEcannotBe0000Msg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theUserNameIsNotDefinedMsg");
	
			if (str != null) {
				
				theUserNameIsNotDefinedMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.userNameMustIncludeASCIICharactersOnlyMsg");
	
			if (str != null) {
				
				userNameMustIncludeASCIICharactersOnlyMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.thePasswordIsNotDefinedMsg");
	
			if (str != null) {
				
				thePasswordIsNotDefinedMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theConfirmPasswordIsNotDefinedMsg");
	
			if (str != null) {
				
				theConfirmPasswordIsNotDefinedMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theConfirmPasswordDoesNotmatchThePasswordMsg");
	
			if (str != null) {
				
				theConfirmPasswordDoesNotmatchThePasswordMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.passwordMustIncludeASCIICharactersOnlyMsg");
	
			if (str != null) {
				
				passwordMustIncludeASCIICharactersOnlyMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.emptySsidMsg");
				
			if (str != null) {
				
				emptySsidMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.maxLenSsidMsg");
				
			if (str != null) {
				
				maxLenSsidMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.selEncryptionMsg");
				
			if (str != null) {
				
				selEncryptionMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.emptyPassphraseMsg");
				
			if (str != null) {
				
				emptyPassphraseMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.keyIndexInvalidValueMsg");
	
			if (str != null) {
				
				keyIndexInvalidValueMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.emptyKeyValMsg");
				
			if (str != null) {
				
				emptyKeyValMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.passphraseMustBeBetweenMsg");
	
			if (str != null) {
				
				passphraseMustBeBetweenMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.keyMustBeLengthMsg");
				
			if (str != null) {
				
				keyMustBeLengthMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.useHexStringMsg");
				
			if (str != null) {
				
				useHexStringMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "wireless.msg.cannotDisbleWirelessClientMsg");
			
			if (str != null) {
				
				cannotDisbleWirelessClientMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.forceRenewLbl");
			
			if (str != null) {
				
				forceRenewLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.sharedKeyLbl");
	
			if (str != null) {
				
				sharedKeyLbl = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.emptyDefaultGatewayMsg");
	
			if (str != null) {
				
				emptyDefaultGatewayMsg = str;
			}

			str = LocalizeUtils.getResStr(res, "InterfaceSettingsPane.ui.lblIfNameText");
	
			if (str != null) {
				
				lblIfNameText = str;
			}

			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.nameIsUsedByOtherInterfaceMsg");
			
			if (str != null) {
				
				nameIsUsedByOtherInterfaceMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.nameUsedByAliasMsg");

			if (str != null) {

				nameUsedByAliasMsg = str;
			}
		}
		catch (Throwable e) {
			// A failure part way through keeps the overrides already assigned and the defaults for
			// the rest.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
