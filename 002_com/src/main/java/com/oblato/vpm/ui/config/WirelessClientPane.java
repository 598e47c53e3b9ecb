package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.config.WirelessAccessPointPane.AuthTypeItem;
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
import java.util.ArrayList;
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
 * The UI for an External Wireless Interface
 * @see WirelessAccessPointPane
 * 
 */
public class WirelessClientPane extends AbstractPropPane
{
	
	/**
	 * Shared by every instance and by the static initializer; the constructor, the listeners, ok()
	 * and initLocalization all log caught throwables here and then carry on instead of rethrowing.
	 */
	static Logger logger = Logger.getLogger(WirelessClientPane.class);

    /**
     * Base name handed to the bundle loader in the static block below; initLocalization looks up
     * keys under the WirelessClientPane, wireless and msg prefixes inside this single bundle.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if bundle loading throws, in which case initLocalization is skipped because the
     * exception leaves the try block first.
     */
    static ResourceBundle res = null;
    
    /**
     * Order matters here: resourceDefaults fills every static label first, so even if the bundle
     * cannot be loaded the labels and messages still have English text. Class initialization
     * finishes before any constructor runs, so the instance field initializers that read these
     * statics, such as the checkbox and label constructors, always see either the defaults or the
     * localized overrides.
     */
    static 
    {
        try
        {       
            // Must come before the bundle load so a failure in getBundle or initLocalization still
            // leaves usable text in every static.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Only replaces defaults whose keys are present; any key missing from the bundle keeps
            // the English text set just above.
            initLocalization();
        }
        catch (Throwable t)
        {
            // The failure is logged and swallowed, so the class still loads and the pane still
            // builds with whatever text was assigned before the throw.
            logger.error(t.getMessage(), t);
        }        
    }
    
    //User Interface Descriptions
    private static int rootPaneWidth;
    /**
     * Together with rootPaneWidth this is the preferred size the constructor sets on the pane, 435
     * by 420 unless the bundle supplies the two integer overrides.
     */
    private static int rootPaneHeight;	
    /**
     * Tab titles, used when uiComponents adds the two panels to tbpCont; tab index 0 is the
     * network tab and index 1 the wireless tab.
     */
    private static String networkTabLbl;
    private static String wirelessTabLbl;
    private static String enableWirelessClientLbl;
    private static String configModeLbl;
    /**
     * The two mode labels are both the combo box items and the keys guiComponentsState compares
     * against with equals to pick a card, so the same static string must be used to fill the model
     * and to match it.
     */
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
    private static String wirelessBandLbl;
    private static String wirelessBand24Lbl;
    private static String wirelessBand5Lbl;
    private static String authLbl;
    private static String authTypeOpenSystemLbl;
    private static String authTypeSharedKeyLbl;
    private static String authTypeOweLbl;
    private static String authTypeWpaLbl;
    private static String authTypeWpaWpa2Lbl;
    private static String authTypeWpa2Lbl;
    private static String authTypeWpa3Lbl;
    private static String authTypeWpa2Wpa3Lbl;
    private static String encryptionLbl;
    /**
     * The encryption labels double as values: syncValues and populateValues translate between them
     * and the numeric enctype and keytype codes by string equality, so localized texts must stay
     * distinct from one another or the first equal branch wins.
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
    /**
     * Validation messages shown through UtilDialog.error; the ones with {0} or {1} are passed
     * through MessageFormat with the offending value, count or name.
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
    /**
     * Formatted with MessageFormat, where a single quote starts quoted text, which is why the
     * default wraps KeyIndex in doubled quotes to print one literal quote on each side.
     */
    private static String keyIndexInvalidValueMsg;
    private static String emptyKeyValMsg;
    private static String passphraseMustBeBetweenMsg;
    private static String keyMustBeLengthMsg;
    private static String useHexStringMsg;
    /**
     * Formatted with the IKE policy group name when disabling is refused because a policy still
     * points at this interface.
     */
    private static String cannotDisbleWirelessClientMsg;
    private static String forceRenewLbl;
    private static String sharedKeyLbl;
    private static String lblIfNameText;

    private static String nameIsUsedByOtherInterfaceMsg;
    private static String nameUsedByAliasMsg;

    /**
     * Shown when the enable checkbox is ticked while the appliance is in bridge mode; the checkbox
     * is then unticked again.
     */
    private static String cannotEnableWirelessClientMsg;

    /**
     * Source of system parameters, bridge and version checks, IKE policies, the interface list and
     * aliases; also cast to VPMPropertyManager in createDHCPPanel, so the concrete manager must be
     * that type.
     */
    private IPropertyManager propManager;
    /**
     * Receives the edited wireless values only at the end of ok() via copyContentTo, but
     * validateValues sets its name directly when a rename passes its checks.
     */
    private InterfaceObj wirelessClientIntfObj;// the valid InterfaceObj that is at the Network->Interface->List
    /**
     * Every load and save of field values goes through this copy, so leaving the pane without ok()
     * succeeding leaves the original wireless object's content as it was.
     */
    private WirelessIfObj clonedWirelessIfObj;
    private int wirelessMode;
    /**
     * When true and the chipset is not NXP, the frequency band row is shown and syncValues writes
     * the band flag; otherwise the band combo box is never filled or saved.
     */
    private boolean hasDualWifi = false;
    private boolean isWifiNXPChipset = false;
    /**
     * Chooses which authentication list initialize builds and narrows the encryption choices in
     * updateEncryptionEntries.
     */
    private boolean supportsWiFi6 = false;
    /**
     * False while the constructor builds and fills the widgets; the shared key and PPPoE password
     * document listeners return early until it turns true, so loading stored values is not counted
     * as a user edit.
     */
    private boolean doneInit = false;
    /**
     * Set only by the PPPoE password document listener after construction; it gates the password
     * checks in validateValues and whether syncValues encrypts the typed password.
     */
    private boolean passwdPppoeChanged = false;

    /**
     * Holds the AuthTypeItem entries in combo box order; populateValues searches it by numeric
     * code to find the index to select, so its order must match the model built from it.
     */
    private ArrayList<AuthTypeItem> authTypes = new ArrayList<AuthTypeItem>();
    
    /**
     * Tab 0 is pnlNetwork and tab 1 is pnlWireless; setEnabledAt(1, ...) in two methods relies on
     * this order of adds in uiComponents.
     */
    private JTabbedPane tbpCont = new JTabbedPane();
    private JPanel pnlNetwork = new JPanel();
    private JPanel pnlWireless = new JPanel();
    
    /**
     * Built from the static label at instance creation, so the static initializer must already
     * have set the text; the same holds for every label field below.
     */
    private JCheckBox ckbEnable = new JCheckBox(enableWirelessClientLbl);
    private JLabel lblConfigMode = new JLabel(configModeLbl);
    private JComboBox cbxConfigMode = new JComboBox();
    /**
     * Uses a CardLayout whose card names are added in uiComponents and chosen by string in
     * guiComponentsState; a name that is not registered makes CardLayout.show do nothing.
     */
    private JPanel pnlCardCont = new JPanel();
    private JPanel pnlDhcpClient = new JPanel();
    private JPanel pnlManual = new JPanel();
    private JPanel pnlPPPoE = new JPanel();    
    private JPanel pnlEmpty = new JPanel();
    private JLabel lblIntfName = new JLabel(lblIfNameText);
    /**
     * Only placed on screen when supportAP11v9 is true, yet populateValues and guiComponentsState
     * still touch it, which is harmless because it is always constructed here.
     */
    private NameField txtNameField = new NameField();

    private JLabel lblIpAddress = new JLabel(ipAddressLbl);
    private IPTextField txtIpAddress = new IPTextField();
    private JLabel lblSubnetMask = new JLabel(subnetMaskLbl);
    private IPTextField txtSubnetMask = new IPTextField();
    private JLabel lblDefaultGateway = new JLabel(defaultGatewayLbl);
    private IPTextField txtDefaultGateway = new IPTextField();      
    /**
     * These DHCP and PPPoE widgets stay null until createDHCPPanel and createPPPoEPanel run inside
     * uiComponents, so any method that reads them, including initialize, populateValues and
     * setGUIEnabled, must run after uiComponents.
     */
    private JLabel hostNameLabel;
    private HostNameField hostName;
    private JLabel clientLabel;
    private HostNameField clientID;
    private JRadioButton autoDHCP;
    private JRadioButton staticDHCP;
    private IPAutoComplete ipAddressDHCP;
    private JCheckBox isLeasingTime;
    private LeaseTimeComboBox leasedTime;
    private TitledBorder ipTitledBorder;
    private JCheckBox forceRenew;
    private JLabel  sharedKeyLabel;
    private JPasswordField sharedKey;
    private JLabel userNameLabel;
    private JLabel passwordLabel;
    private JLabel confirmLabel;   
    private JRadioButton autoPPPoE;
    private JRadioButton staticPPPoE;
    private IPAutoComplete ipAddressPPPoE;
    private JTextField userName;
    private JPasswordField password;
    private JPasswordField confirmPassword;

    private JButton properties;
    private JLabel lblWirelessBand = new JLabel(wirelessBandLbl);
    /**
     * Filled with the two band labels only on dual-WiFi, non-NXP models; on other models its model
     * stays empty and it is never added to a panel.
     */
    private JComboBox cbxDualWifiRadio = new JComboBox();
    private JLabel lblSSID = new JLabel(ssidLbl);
    private JTextField txtSSID = new JTextField();
    private JLabel lblAuth = new JLabel(authLbl);
    private JComboBox cbxAuth = new JComboBox();
    private JLabel lblEncryption = new JLabel( encryptionLbl);
    private JComboBox cbxEncryption = new JComboBox();
   	
    /**
     * CardLayout holder for the WEP key card, the passphrase card and an empty card;
     * guiComponentsState chooses among them from the authentication code.
     */
    private JPanel pnlKeyCardCont = new JPanel();
    private JPanel pnlKeyCardKeys = new JPanel();
    private JPanel pnlKeyCardPassphrase = new JPanel();
    private JPanel pnlKeyCardEmpty = new JPanel();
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
     * Selects which of the four WEP key fields, numbered 1 to 4, must be filled; validateValues
     * asks it for containValidValue and reads getValue as an Integer.
     */
    private IntSpinner spnKeyIndex = new IntSpinner(1,1,4,1);
    /**
     * Read once in initData; when true, the addressing widgets are hidden, network validation is
     * skipped and syncValues forces manual addressing with all-zero addresses.
     */
    boolean bridgeMode = false;
    /**
     * Set by the shared key document listener after construction and reset in populateValues;
     * syncValues only re-encrypts and stores the shared key when it is true, so an untouched
     * stored token is kept.
     */
    private boolean sharedKeyChanged = false;
    /**
     * Enables the editable interface name row and the rename checks at the end of validateValues.
     */
    private boolean supportAP11v9 = false;
    /**
     * The full stored interface name captured in populateValues before any trimming, used by
     * validateValues to tell whether the typed name is new.
     */
    private String oldIfName;


    /**
     * The constructor
     *
     * @param propManager a valid IPropertyManager
     * @param wirelessClientIntfObj the InterfaceObj that is at the Network->Interface->List
     * @param wirelessMode the wireless mode
     */
    public WirelessClientPane(IPropertyManager propManager, InterfaceObj wirelessClientIntfObj, int wirelessMode)
    {
        // The five setup calls must run in this order: initData supplies the clone and the flags
        // uiComponents reads, uiComponents creates the DHCP and PPPoE widgets, initialize fills
        // the combo boxes and attaches listeners to those widgets, populateValues loads stored
        // values, and initializeState applies bridge-mode visibility and the first enable pass.
        // Any throwable is printed and logged, leaving a partly built pane rather than failing the
        // caller.
        try
        {
            this.propManager = propManager;
            this.wirelessClientIntfObj = wirelessClientIntfObj;
            this.wirelessMode = wirelessMode;
            // The system parameters object supplies the model name that the three ModelInfo
            // lookups below depend on.
            SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters","");
            hasDualWifi = ModelInfo.hasDualWiFi(prop.getForModel());
           
            String wifiChipset = ModelInfo.getApplianceWiFiChipset(prop.getForModel());
            // The null check guards models with no chipset entry; only the exact string NXP,
            // compared case-sensitively, sets the flag.
            if (wifiChipset!=null && wifiChipset.equals("NXP"))
            	isWifiNXPChipset = true;

    	    supportsWiFi6 = ModelInfo.supportsWiFi6(prop.getForModel());

            // Reset explicitly before setup so the document listeners stay silent while
            // populateValues writes stored text into the password and shared key fields.
            doneInit = false;
            passwdPppoeChanged = false;
    	    
            initData();
            uiComponents();
            initialize();
            populateValues();
            initializeState();
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
            // Set last so only edits made after the pane is fully built flip sharedKeyChanged and
            // passwdPppoeChanged.
            doneInit = true;
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Enables or disables the wireless tab and the addressing controls from the argument instead
     * of the enable checkbox; unlike guiComponentsState it does not change the visible card or the
     * name field. When disabling, the DHCP and PPPoE sub-controls are left alone and simply hidden
     * with the card container.
     */
    @Override
    public void setGUIEnabled(boolean enable) {
        
        lblWirelessBand.setEnabled(enable);
        cbxDualWifiRadio.setEnabled(enable);
        
        lblSSID.setEnabled(enable);
        txtSSID.setEnabled(enable);
        lblAuth.setEnabled(enable);
        cbxAuth.setEnabled(enable);
        lblEncryption.setEnabled(enable);
        cbxEncryption.setEnabled(enable);
        lblPassphrase.setEnabled(enable);
        txtPassphrase.setEnabled(enable);
        
        // Index 1 is the wireless tab because pnlWireless was the second panel added to tbpCont.
        tbpCont.setEnabledAt(1, enable);
        
        lblConfigMode.setEnabled(enable);
        cbxConfigMode.setEnabled(enable);
        pnlCardCont.setVisible(enable);
        
        if(enable) {

            // With CardLayout only the shown card is visible, so visibility tells which sub-form
            // is current; neither branch runs when the manual or empty card is showing.
            if(pnlDhcpClient.isVisible()) {

                ipAddressDHCP.setEnabled(staticDHCP.isSelected());
                leasedTime.setEnabled(isLeasingTime.isSelected());
                forceRenew.setEnabled(enable);
                sharedKeyLabel.setEnabled(enable);
                // The shared key only becomes editable when force renew is ticked, matching the
                // forceRenew action listener.
                sharedKey.setEnabled(enable && forceRenew.isSelected());

            } else if(pnlPPPoE.isVisible()) {

                ipAddressPPPoE.setEnabled(staticPPPoE.isSelected());
            
            }
        }
    }

    /**
     * Works on a clone so every edit in the pane stays off the real wireless object until ok()
     * copies it back; the two mode flags are read once here and cached for the pane's lifetime.
     */
    private void initData(){
    	clonedWirelessIfObj = (WirelessIfObj)wirelessClientIntfObj.getWirelessIfObj().clone();
    	bridgeMode = ConfigUtils.isBridgeMode(propManager);
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
    }

    /**
     * Lays out both tabs; compsSize runs right after the tabs are added so the fixed widths are in
     * place before the panels using those components are laid out.
     */
    private void uiComponents() throws Exception
    {
        this.setLayout(new BorderLayout(0,11));
        this.add(tbpCont, BorderLayout.CENTER);

        tbpCont.add(pnlNetwork, networkTabLbl);
        tbpCont.add(pnlWireless, wirelessTabLbl);
        compsSize();
        
        pnlNetwork.setLayout(new BorderLayout(0,11));
        pnlNetwork.setBorder(new EmptyBorder(12,12,11,11));

        // With rename support the enable checkbox and the name row stack in a one-column grid;
        // otherwise the checkbox sits alone at the top of the network tab.
        if (supportAP11v9) {
            // lets the user rename the external interface
            JPanel pnlN = new JPanel(new SpringLayout());
            pnlN.add(ckbEnable);

            JPanel pnlIfName = new JPanel();
            GridBagLayout ifnameLayout = new GridBagLayout();
            pnlIfName.setLayout(ifnameLayout);

            GridBagConstraints cstrs = new GridBagConstraints();
            cstrs.anchor = GridBagConstraints.NORTHWEST;
            cstrs.fill = GridBagConstraints.BOTH;
            cstrs.insets = new Insets( 0, 5, 5, 0 );
            cstrs.ipadx = 0;
            cstrs.ipady = 0;
            cstrs.weightx = 0;
            // RELATIVE puts the label next to the last cell and REMAINDER ends the row, so label
            // and field share one row, and weightx 1 gives the field all the extra width.
            cstrs.gridwidth = GridBagConstraints.RELATIVE;
            ifnameLayout.setConstraints(lblIntfName, cstrs);
            pnlIfName.add(lblIntfName);
            cstrs.weightx = 1;
            cstrs.gridwidth = GridBagConstraints.REMAINDER;
            ifnameLayout.setConstraints(txtNameField, cstrs);
            pnlIfName.add(txtNameField);

            pnlN.add(pnlIfName);
            // The row and column counts passed to makeCompactGrid must match the children added,
            // here two rows of one column: the checkbox and the name row.
            SpringUtilities.makeCompactGrid(pnlN, 2, 1, 0, 0, 11, 5);
            pnlNetwork.add(pnlN, BorderLayout.NORTH);
        } else 
    	    pnlNetwork.add(ckbEnable, BorderLayout.NORTH);


        
        JPanel pnlMain = new JPanel();
        pnlNetwork.add(pnlMain, BorderLayout.CENTER); 

        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(3);
        pnlMain.setLayout(vfl);
        pnlMain.setBorder(new EmptyBorder(0,10,0,0));
        
        JPanel pnlCfgMode;
        pnlCfgMode = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlCfgMode.add(lblConfigMode);
        pnlCfgMode.add(Box.createHorizontalStrut(11));
        pnlCfgMode.add(cbxConfigMode);
        pnlMain.add(pnlCfgMode);

        pnlMain.add(pnlCardCont);
        
        // These card names must match the strings used by guiComponentsState, which shows one of
        // them by name.
        pnlCardCont.setLayout(new CardLayout());
        pnlCardCont.add(pnlDhcpClient, "pnlDhcpClient");
        pnlCardCont.add(pnlManual, "pnlManual");
        pnlCardCont.add(pnlEmpty, "pnlEmpty");
        
        pnlManual.setLayout(new BorderLayout());
        JPanel pnlIpFields = new JPanel(new SpringLayout());
        pnlManual.add(pnlIpFields, BorderLayout.NORTH);
        pnlIpFields.setBorder(new EmptyBorder(5,0,0,0));

        pnlIpFields.add(lblIpAddress);
        pnlIpFields.add(txtIpAddress);
        pnlIpFields.add(Box.createHorizontalGlue());
        pnlIpFields.add(lblSubnetMask);
        pnlIpFields.add(txtSubnetMask);
        pnlIpFields.add(Box.createHorizontalGlue());
        pnlIpFields.add(lblDefaultGateway);
        pnlIpFields.add(txtDefaultGateway);
        pnlIpFields.add(Box.createHorizontalGlue());
        // Three rows of label, field and glue; the glue column absorbs spare width so the fixed
        // 190-pixel fields do not stretch.
        SpringUtilities.makeCompactGrid(pnlIpFields, 3, 3, 0, 0, 11, 5);

    	pnlDhcpClient.setBorder(new EmptyBorder(10,0,0,20));
    	pnlDhcpClient.setLayout(new BorderLayout());        
        // createDHCPPanel is where the DHCP widgets are first created, so nothing may read them
        // before this line runs.
        pnlDhcpClient.add(createDHCPPanel(), BorderLayout.NORTH);

    	pnlPPPoE.setBorder(new EmptyBorder(10,0,0,20));
    	pnlPPPoE.setLayout(new BorderLayout());
    	// createPPPoEPanel creates the PPPoE widgets and the properties button here; until then
    	// those fields are null.
    	pnlPPPoE.add(createPPPoEPanel(), BorderLayout.NORTH);
    	
    	VerticalFlowLayout vfl2 = new VerticalFlowLayout();
        vfl2.setHgap(0);
        vfl2.setVgap(3);
        pnlWireless.setLayout(vfl2);
        pnlWireless.setBorder(new EmptyBorder(12,12,11,11));
        
        JPanel pnlFields = new JPanel(new SpringLayout());
        pnlWireless.add(pnlFields);
        pnlFields.setBorder(new EmptyBorder(10,10,0,0));
        
        // The band row is only built for dual-WiFi models whose chipset is not NXP; syncValues
        // uses the same condition before writing the band flag.
        if(hasDualWifi && !isWifiNXPChipset) {
            
            String[] chArray = { wirelessBand24Lbl, wirelessBand5Lbl};
            cbxDualWifiRadio.setModel(new DefaultComboBoxModel(chArray));
            WirelessIfObj wIf = wirelessClientIntfObj.getWirelessIfObj();
            
            // Flag 1 selects 2.4 GHz and 2 selects 5 GHz; any other flag leaves the model's first
            // item, 2.4 GHz, selected because a DefaultComboBoxModel built from an array starts on
            // its first element.
            if(wIf.getDualWifiBandFlag() == 1) {
                cbxDualWifiRadio.setSelectedItem(wirelessBand24Lbl);
            }
            else if(wIf.getDualWifiBandFlag() == 2) {
                cbxDualWifiRadio.setSelectedItem(wirelessBand5Lbl);
            }
           
            pnlFields.add(lblWirelessBand);
            pnlFields.add(cbxDualWifiRadio);
            pnlFields.add(Box.createHorizontalGlue());
        }
        
        pnlFields.add(lblSSID);
        pnlFields.add(txtSSID);
        pnlFields.add(Box.createHorizontalGlue());
        pnlFields.add(lblAuth);
        pnlFields.add(cbxAuth);
        pnlFields.add(Box.createHorizontalGlue());
        // The encryption row is only shown below version 12.6; from that version on syncValues
        // derives the encryption type from the authentication code instead of this combo box.
        if (ConfigUtils.isBelowVersion126(propManager)) {
            pnlFields.add(lblEncryption);
            pnlFields.add(cbxEncryption);
            pnlFields.add(Box.createHorizontalGlue());
        }
        // Row counts follow from the rows added above: for example a dual-WiFi model below 12.6
        // has band, SSID, security and encryption, giving 4 rows of 3 columns, while a
        // single-radio model at 12.6 or later has only SSID and security, giving 2.
        if(hasDualWifi && !isWifiNXPChipset) {
            if (ConfigUtils.isBelowVersion126(propManager))
                SpringUtilities.makeCompactGrid(pnlFields, 4, 3, 0, 0, 11, 5);
            else
                SpringUtilities.makeCompactGrid(pnlFields, 3, 3, 0, 0, 11, 5);
                
        }
        else {
            if (ConfigUtils.isBelowVersion126(propManager))
                SpringUtilities.makeCompactGrid(pnlFields, 3, 3, 0, 0, 11, 5);
            else
                SpringUtilities.makeCompactGrid(pnlFields, 2, 3, 0, 0, 11, 5);
        }
        
        // Card names registered here are the ones guiComponentsState shows; the empty card leaves
        // the area blank for open and OWE security.
        pnlKeyCardCont.setLayout(new CardLayout());
        pnlWireless.add(pnlKeyCardCont);
        pnlKeyCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));
        
        pnlKeyCardCont.add(pnlKeyCardKeys, "pnlKeyCardKeys");
        pnlKeyCardCont.add(pnlKeyCardPassphrase, "pnlKeyCardPassphrase");
        pnlKeyCardCont.add(pnlKeyCardEmpty, "pnlKeyCardEmpty");
        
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
        // Five rows: the four key fields and the key index spinner, each followed by a glue cell.
        SpringUtilities.makeCompactGrid(pnlKeyCardKeys, 5, 3, 0, 0, 11, 5);
    }
    
    //some components may have longer title than others. Need to set consistent size
    private void compsSize() {
        //uniform size for button
    	UIUtils.smallButton(properties);
    	
      //uniform size for input components
        JComponent[] panels = {cbxConfigMode, txtIpAddress, txtSubnetMask, txtDefaultGateway};
        // Every input gets width 190 with its own preferred height, and the same maximum size
        // keeps box-style layouts from stretching it wider.
        for(JComponent panel : panels) {
            Dimension d = panel.getPreferredSize();
            Dimension newDim = new Dimension(190, d.height);
            panel.setPreferredSize(newDim);
            panel.setMaximumSize(newDim);
        }
        
      //uniform size for JLabel
        JLabel[] labels = {lblConfigMode, lblIpAddress, 
                lblSubnetMask, lblDefaultGateway };
        
        // Starting at 1 keeps the width positive even if every label measured 0; for example label
        // widths 90, 120, 80 and 110 make all four labels 120 pixels wide and right-aligned.
        int longest = 1;
        for(JLabel lb : labels) {
            longest = Math.max(longest, lb.getPreferredSize().width );
        }
        
        for(JLabel lb : labels) {
            Dimension d = lb.getPreferredSize();
            lb.setPreferredSize(new Dimension( longest, d.height));
            lb.setHorizontalAlignment(JLabel.TRAILING);
        }
        
        // Same width rule for the wireless tab inputs so SSID, security, encryption, passphrase
        // and key fields line up in one column.
        panels = new JComponent[] {cbxDualWifiRadio, txtSSID, cbxAuth, cbxEncryption,
                txtPassphrase, txtKey1, txtKey2,txtKey3,txtKey4,
                spnKeyIndex};
        
        for(JComponent panel : panels) {
            Dimension d = panel.getPreferredSize();
            Dimension newDim = new Dimension(190, d.height);
            panel.setPreferredSize(newDim);
            panel.setMaximumSize(newDim);
        }
        
        // Wireless tab labels are equalized separately from the network tab ones, so the two tabs
        // can have different label column widths.
        labels = new JLabel[] {lblWirelessBand, lblSSID, lblAuth,lblEncryption,
                lblPassphrase,  lblKey1,  lblKey2,  lblKey3,  lblKey4,
                lblKeyIndex};
        longest = 1;
        for(JLabel lb : labels) {
            longest = Math.max(longest, lb.getPreferredSize().width );
        }
        
        for(JLabel lb : labels) {
            Dimension d = lb.getPreferredSize();
            lb.setPreferredSize(new Dimension( longest, d.height));
            lb.setHorizontalAlignment(JLabel.TRAILING);
        }
    }

	private void initialize() {
        // Only two modes are listed, so index 0 is DHCP and index 1 is manual; populateValues,
        // syncValues and validateValues all work with these indexes.
        String[] items = {modeDhcpClientLbl, modeManualLbl};        
        cbxConfigMode.setModel(new DefaultComboBoxModel(items));
        
        authTypes =  new ArrayList<AuthTypeItem>();
        
        // Each AuthTypeItem pairs a numeric code with its label; the code is what gets stored.
        // WiFi 6 models offer codes 0, 11, 4, 10 and 8, other models offer 0 through 4.
        if(supportsWiFi6) {
            authTypes.add(new AuthTypeItem(0, authTypeOpenSystemLbl));
            authTypes.add(new AuthTypeItem(11, authTypeOweLbl));
            authTypes.add(new AuthTypeItem(4, authTypeWpa2Lbl));
            authTypes.add(new AuthTypeItem(10, authTypeWpa2Wpa3Lbl ));
            authTypes.add(new AuthTypeItem(8, authTypeWpa3Lbl)); 
        } else {
            authTypes.add(new AuthTypeItem(0, authTypeOpenSystemLbl));
            authTypes.add(new AuthTypeItem(1, authTypeSharedKeyLbl));
            authTypes.add(new AuthTypeItem(2, authTypeWpaLbl));
            authTypes.add(new AuthTypeItem(3, authTypeWpaWpa2Lbl));
            authTypes.add(new AuthTypeItem(4, authTypeWpa2Lbl)); 
        }
        // Setting the model selects its first entry, so updateEncryptionEntries right after finds
        // a non-null authentication item to read.
        cbxAuth.setModel(new DefaultComboBoxModel(authTypes.toArray()));
        updateEncryptionEntries();
    	      
        ckbEnable.addActionListener(new ActionListener() {
    
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                    	// Bridge mode is queried from the manager again rather than from the
                    	// cached field; the checkbox is unticked and the method returns before any
                    	// state update, so nothing else changes.
                    	if (ckbEnable.isSelected() && ConfigUtils.isBridgeMode(propManager)){
                            UtilDialog.error(getTopLevelAncestor(),cannotEnableWirelessClientMsg,ConfigConst.GENERIC_DIALOG_TITLE);                            
                            ckbEnable.setSelected(false);
                            return;
                    	}                    
                        // Refreshes every dependent control from the new checkbox state before
                        // reporting the pane state to listeners.
                        guiComponentsState();
                        fireContentStatus(getContentState());                    
                    } catch (Throwable t)
                    {
                    	t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
        });

        cbxConfigMode.addItemListener(new ItemListener()
        {   
            public void itemStateChanged(ItemEvent itemEvent)
            {
                try
                {
                    // Item listeners fire once for the deselected item and once for the selected
                    // one; acting only on SELECTED keeps the refresh to one pass per change.
                    if (itemEvent.getStateChange() == ItemEvent.SELECTED)
                    {
                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable t)
                {
                	t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        cbxAuth.addItemListener(new ItemListener()  {   
            
            public void itemStateChanged(ItemEvent itemEvent)  {
                
                try
                {       
                    if (itemEvent.getStateChange() == ItemEvent.SELECTED){
                    	// The encryption list is rebuilt before the card and enable refresh so
                    	// guiComponentsState sees the entries that belong to the newly chosen
                    	// authentication type.
                    	updateEncryptionEntries();
                    	guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable t)
                {
                	t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        cbxEncryption.addItemListener(new ItemListener()
        {   
            public void itemStateChanged(ItemEvent itemEvent)
            {
                try
                {
                    if (itemEvent.getStateChange() == ItemEvent.SELECTED)
                    {
                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable t)
                {
                	t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Marks the DHCP shared key as edited so syncValues re-encrypts it; changedUpdate is left
        // empty because typing into a text field is reported through insertUpdate and
        // removeUpdate.
        DocumentListener docListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                // Ignores the text populateValues loads during construction, so a stored token is
                // not treated as a new key.
                if(!doneInit)
                    return;
                sharedKeyChanged = true;
                fireContentStatus(getContentState());                
            }

            public void removeUpdate(DocumentEvent e) {
                if(!doneInit)
                    return;
                sharedKeyChanged = true;
                fireContentStatus(getContentState());
            }

            public void changedUpdate(DocumentEvent e) {

            }
        };

      // sharedKey only exists after createDHCPPanel, which is why initialize must run after
      // uiComponents.
      sharedKey.getDocument().addDocumentListener(docListener);
    }

    /**
     * Rebuilds the encryption choices from the selected authentication code: code 0 offers only
     * Disabled on WiFi 6 models and Disabled plus the four WEP variants otherwise, code 1 offers
     * the four WEP variants, code 11 offers Disabled, and any other code offers AES alone on WiFi
     * 6 models or TKIP or AES plus AES otherwise. Replacing the model moves the selection to its
     * first entry, so any earlier choice is lost; populateValues sets the stored choice after this
     * runs.
     */
    private void updateEncryptionEntries() {
		int auth = ((AuthTypeItem)cbxAuth.getSelectedItem()).getAuthType();
		String[] items;
		if (auth == 0){
			if (supportsWiFi6){
				items = new String[]{encTypeNoLbl};
			}
			else {
				items = new String[]{encTypeNoLbl,encTypeWeb64HexLbl,encTypeWeb40AsciiLbl,encTypeWeb128HexLbl,encTypeWeb128AsciiLbl };	       			
			}
	        cbxEncryption.setModel(new DefaultComboBoxModel(items));
		} else if (auth == 1){
			items = new String[]{encTypeWeb64HexLbl,encTypeWeb40AsciiLbl,encTypeWeb128HexLbl,encTypeWeb128AsciiLbl};
	        cbxEncryption.setModel(new DefaultComboBoxModel(items));
		} else if (auth == 11){
			items = new String[]{encTypeNoLbl};
	        cbxEncryption.setModel(new DefaultComboBoxModel(items));	    
	    } else if (supportsWiFi6){
			items = new String[]{encTypeAesLbl};
	        cbxEncryption.setModel(new DefaultComboBoxModel(items));	    
	    }
		else {
			items = new String[]{encTypeTkipOrAesLbl,encTypeAesLbl};
	        cbxEncryption.setModel(new DefaultComboBoxModel(items));	    
		}    		
	}


    /**
     * Hides the mode selector and manual address fields in bridge mode, then runs the first enable
     * and card pass and reports the starting state.
     */
    private void initializeState()
    {   	
        // initializes the gui state    	
        cbxConfigMode.setVisible(!bridgeMode);
        txtIpAddress.setVisible(!bridgeMode);
        txtSubnetMask.setVisible(!bridgeMode);
        txtDefaultGateway.setVisible(!bridgeMode);
        lblIpAddress.setVisible(!bridgeMode);
        lblSubnetMask.setVisible(!bridgeMode);
        lblConfigMode.setVisible(!bridgeMode);
        lblDefaultGateway.setVisible(!bridgeMode);
        
        // Runs after populateValues so the card and enable state reflect the loaded values rather
        // than the widget defaults.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Loads the clone into the widgets. It runs while doneInit is false, so the text written into
     * password and shared key fields does not count as a user edit.
     */
    private void populateValues() {
        //initialize the interface enable state
        ckbEnable.setSelected(clonedWirelessIfObj.isEnable());
        // Reset here, before the shared key text is written below, so a freshly opened pane starts
        // with no pending shared key change.
        sharedKeyChanged = false;
        
        String intfType = clonedWirelessIfObj.getExternalIfObj().getType();
        if (intfType == null){
        	intfType = "";
        }
        
        // An interface type of DHCP selects index 0; any other type, including a null one turned
        // into an empty string, falls back to index 1, manual configuration.
        int modeIndex = 1;
        if (intfType.equals("DHCP")){
        	modeIndex = 0;
        }
    	cbxConfigMode.setSelectedIndex(modeIndex);    	
    	
        if (supportAP11v9) {
            // A dual-WiFi interface shows its name with the band part trimmed off; validateValues
            // appends -2.4G again before checking and storing it.
            if (ConfigUtils.isDualWifiInterface(propManager, wirelessClientIntfObj))
                txtNameField.setText(ConfigUtils.trimDualWifiInterfaceName(wirelessClientIntfObj.getName()));
            else
                txtNameField.setText(wirelessClientIntfObj.getName());
        }
        // The untrimmed stored name is kept for the rename comparison in validateValues.
        oldIfName = wirelessClientIntfObj.getName();

    	
    	if (modeIndex == 0 ){
    	    // DHCP Client Config
    		DHCPclientObj dhcpObj = clonedWirelessIfObj.getExternalIfObj().getDhcpClientObj();

    	    if(dhcpObj != null) {

        		clientID.setText(dhcpObj.getClientID());
                hostName.setText(dhcpObj.getHostName());
                String hostIP = dhcpObj.getHostIP();

                // A non-empty stored host IP selects the static option and fills the field; a null
                // or empty one selects automatic and clears the field.
                if (hostIP != null && hostIP.length() > 0){
                    ipAddressDHCP.setNoneZeroIPAddress( hostIP );
                    staticDHCP.setSelected(true);
                }
                else {
                    ipAddressDHCP.clearIPAddress();
                    autoDHCP.setSelected(true);
                }
                
                // A lease time of -1 means no lease time was set; syncValues writes -1 back when
                // the checkbox is cleared, so the two stay symmetric.
                if (dhcpObj.getLeaseTime() != -1){
                    isLeasingTime.setSelected(true);
                    leasedTime.setSelectedItem((LeaseTimeComboBox.convertLeaseTime(dhcpObj.getLeaseTime())));
                }
                else {
                    isLeasingTime.setSelected(false);
                }
                
                // The force renew value is a Boolean that may be null, and null is treated as off.
                if( dhcpObj.getForceRenew()!= null &&  dhcpObj.getForceRenew()) {
                    forceRenew.setSelected(true);
                } else{
                    forceRenew.setSelected(false);
                }            

                // The stored token is written as it comes from the object; because doneInit is
                // still false, the shared key listener ignores this and sharedKeyChanged stays
                // false.
                sharedKey.setText(dhcpObj.getAuthToken()); 
    	    } else {
    	        // With no DHCP object yet, the form falls back to automatic address, no lease time
    	        // and no force renew.
    	        autoDHCP.setSelected(true);
                isLeasingTime.setSelected(false);
                forceRenew.setSelected(false);    	        
    	    }

       	}
    	
    	else if (modeIndex == 1){
        	//manual configuration
        	txtIpAddress.setText(clonedWirelessIfObj.getIP());
        	txtSubnetMask.setText(clonedWirelessIfObj.getNetmask());
        	txtDefaultGateway.setText(clonedWirelessIfObj.getGateway());
        }
    	
    	else {
            // PPPoE Client config
    		PPPoEclientObj pppoeObj = clonedWirelessIfObj.getExternalIfObj().getPppoeClientObj();
        				
            // Restores the static flag, address and user name; a stored password is never put back
            // into the fields.
            if (pppoeObj != null){
            	staticPPPoE.setSelected(pppoeObj.getStaticIPEnabled());
            	ipAddressPPPoE.setNoneZeroIPAddress(pppoeObj.getStaticIP());
            	userName.setText(pppoeObj.getUserName());        	
            	String pppoePw = pppoeObj.getPassword();
            	if(pppoePw!=null && pppoePw.length()>0) {
            	    // placeholder shown when a password is already stored
            	    password.setText("                ");
            	    confirmPassword.setText("                ");
            	}
            } else {
                autoPPPoE.setSelected(true);
                userName.setText("");
                password.setText("");
                confirmPassword.setText("");
            }        	
        }
    	
    	txtSSID.setText(clonedWirelessIfObj.getSSID());
    	
    	//select the right Authentication type in GUI
    	int indexAuthTypes = 0;
    	AuthTypeItem selectedAuthType = null;
    	for(int i =0; i< authTypes.size(); i++) {
    	    AuthTypeItem item = (AuthTypeItem)authTypes.get(i);
    	    if (item.getAuthType() ==clonedWirelessIfObj.getAuthtype()) {
    	        indexAuthTypes= i;
    	        selectedAuthType = item;
    	        break;
    	    }
    	}
    	    	
    	// Selecting the authentication entry fires the item listener, which rebuilds the
    	// encryption list, so this must come before the encryption selection below or that
    	// selection would be overwritten.
    	cbxAuth.setSelectedIndex(indexAuthTypes);
    	
    
       
    	// Translates the stored numbers back into a label: 0 is Disabled, 1 and 2 are 64-bit and
    	// 128-bit WEP split by keytype 2 for hex and anything else for ASCII, 3 is TKIP, 4 is AES
    	// and any other value is TKIP or AES; syncValues applies the reverse mapping.
    	int enctype = clonedWirelessIfObj.getEnctype();
    	
    	String strEnctype ="";
    	if (enctype == 0){
    		strEnctype = encTypeNoLbl;
    	} else {
    		if (enctype == 1){
    			if (clonedWirelessIfObj.getKeytype() == 2){ // hex key
    				strEnctype = encTypeWeb64HexLbl;
    			}
    			else {
    				strEnctype = encTypeWeb40AsciiLbl;
    			}
    		} else if (enctype == 2){
    			if (clonedWirelessIfObj.getKeytype() == 2){
    				strEnctype = encTypeWeb128HexLbl;
    			} else {
    				strEnctype = encTypeWeb128AsciiLbl;
    			}
    		} else if (enctype == 3){
    			strEnctype = encTypeTkipLbl;   
    		} else if (enctype == 4){
    			strEnctype = encTypeAesLbl;
    		} else {
    			strEnctype = encTypeTkipOrAesLbl;
    		}
    	}
    	
    	// If the label is not in the list the authentication type offers, JComboBox keeps the
    	// current selection, which is the first entry; for example a stored TKIP under WPA2 on a
    	// non-WiFi 6 model shows TKIP or AES.
    	cbxEncryption.setSelectedItem(strEnctype);
    		
    	// Codes above 1, including 11, keep the passphrase in key1; codes 0 and 1 load the four
    	// WEP keys and the key index.
    	if (clonedWirelessIfObj.getAuthtype() > 1) {
    		txtPassphrase.setText(clonedWirelessIfObj.getKey1());
    	} else {
    	    spnKeyIndex.setValue(clonedWirelessIfObj.getKey());
            txtKey1.setText(clonedWirelessIfObj.getKey1());
            txtKey2.setText(clonedWirelessIfObj.getKey2());
            txtKey3.setText(clonedWirelessIfObj.getKey3());
            txtKey4.setText(clonedWirelessIfObj.getKey4());
    	}
    	
    }

    /**
     * Syncs the values of the GUIs into the clonedWirelessIfObj.
     * Called from ok() after the values have been validated.
     */
    private void syncValues()
    {
        clonedWirelessIfObj.setIfProp(ConfigConst.IF_PROP_EXTERNAL); // must be external and cannot be changed
        // When the interface is disabled only the external property and the enabled flag are
        // written; the early return leaves every other stored setting in the clone as it was.
        boolean enable=  ckbEnable.isSelected();
        clonedWirelessIfObj.setEnabled(enable);
        
        if (!enable){
        	return;
        }
        
        // Bridge mode forces manual mode with all-zero addresses by writing them into the widgets,
        // so the manual branch below stores them like any typed values.
        if (bridgeMode){ 
        	cbxConfigMode.setSelectedIndex(1);
        	txtIpAddress.setText("0.0.0.0");
        	txtDefaultGateway.setText("0.0.0.0");
        	txtSubnetMask.setText("0.0.0.0");
        }
        
        //interface type. index= 0 -> dhcp, 1 -> manual, 2-> pppoe
        int selectedMode = cbxConfigMode.getSelectedIndex();
        // Index 0 stores type DHCP and every other index stores Static, which is the value
        // populateValues maps back to manual.
        if (selectedMode ==0){
        	clonedWirelessIfObj.getExternalIfObj().setType("DHCP");
        } else {
        	clonedWirelessIfObj.getExternalIfObj().setType("Static");
        }
        
        //interface properties        
        if (selectedMode == 0){
        	// dhcp client
        	DHCPclientObj dhcpObj = clonedWirelessIfObj.getExternalIfObj().getDhcpClientObj();
        	// A missing DHCP object is created and attached so the fields below always have a
        	// target.
        	if (dhcpObj == null){        		
        		dhcpObj = new DHCPclientObj();
        		clonedWirelessIfObj.getExternalIfObj().setDhcpClientObj(dhcpObj);
        	}        	
             
            dhcpObj.setClientID(clientID.getText().trim());
            dhcpObj.setHostName(hostName.getText().trim());            
                        
            if (staticDHCP.isSelected()){
            	dhcpObj.setHostIP(ipAddressDHCP.getIPAddress());              
            } else {
            	// An empty host IP is what populateValues reads as automatic address.
            	dhcpObj.setHostIP(""); 
            }
            
            if (isLeasingTime.isSelected()){
            	dhcpObj.setLeaseTime(leasedTime.getLeaseTime());
            } else {
            	dhcpObj.setLeaseTime(-1);
            }
            
            if (forceRenew.isSelected()){
                dhcpObj.setForceRenew(true);
            } else {
                dhcpObj.setForceRenew(false);
            }
            
            // The shared key is only encrypted and stored when it was edited after construction;
            // otherwise the previously stored token stays in place.
            if(sharedKeyChanged)
                dhcpObj.setAuthToken(EncryptWrapper.encrypt(new String(sharedKey.getPassword())));
        	
        } else if (selectedMode == 1){
        	//static ip
        	clonedWirelessIfObj.setIP(txtIpAddress.getText());
	        clonedWirelessIfObj.setNetmask(txtSubnetMask.getText());
	        clonedWirelessIfObj.setGateway(txtDefaultGateway.getText());
        	
	        clonedWirelessIfObj.getExternalIfObj().setIP(txtIpAddress.getText());
	        clonedWirelessIfObj.getExternalIfObj().setNetmask(txtSubnetMask.getText());
	        clonedWirelessIfObj.getExternalIfObj().setGateway(txtDefaultGateway.getText());	        
        } else {           
            // pppoe client
        	PPPoEclientObj pppoeObj = clonedWirelessIfObj.getExternalIfObj().getPppoeClientObj();
        	// As in the DHCP branch, a missing PPPoE object is created so the writes below have a
        	// target.
        	if (pppoeObj == null){
        		pppoeObj = new PPPoEclientObj();
        		clonedWirelessIfObj.getExternalIfObj().setPppoeClientObj(pppoeObj);
        	}
        	
        	if (staticPPPoE.isSelected()){
        		pppoeObj.setStaticIPEnabled(true);
        		pppoeObj.setStaticIP(ipAddressPPPoE.getIPAddress());
        	} else {
        		pppoeObj.setStaticIPEnabled(false);
        	}
        	
       		pppoeObj.setUserName(userName.getText().trim());
       
       		String temp = new String(password.getPassword());
       		// Only a password typed after construction is encrypted and stored; otherwise the
       		// value already held by the PPPoE object is written back unchanged.
       		if(passwdPppoeChanged)
       		    pppoeObj.setPassword(EncryptWrapper.encrypt(temp));
       		else
       		    pppoeObj.setPassword(pppoeObj.getPassword());
        }
        
        // The SSID is stored trimmed, matching the trimmed value validateValues checked.
        clonedWirelessIfObj.setSSID(txtSSID.getText().trim());        
        
        AuthTypeItem selectedAuth = (AuthTypeItem)cbxAuth.getSelectedItem();
        clonedWirelessIfObj.setAuthtype(selectedAuth.getAuthType());
        
        //set a default value
        clonedWirelessIfObj.setWpaVersion("1");
        
        if (clonedWirelessIfObj.getAuthtype() == 4){
            clonedWirelessIfObj.setWpaVersion("2");
        } else if (clonedWirelessIfObj.getAuthtype() == 8 ||
        clonedWirelessIfObj.getAuthtype() == 9 ||
        clonedWirelessIfObj.getAuthtype() == 10 ){
            clonedWirelessIfObj.setWpaVersion("2");
            clonedWirelessIfObj.setEapolVersion("2");
        } else if (clonedWirelessIfObj.getAuthtype()  == 3){
            clonedWirelessIfObj.setWpaVersion("3");
        }
        
        
        
        // With no encryption selected the defaults stay at 0 and 1. Otherwise the label decides
        // both numbers; for example WEP 128-bit Hexadecimal gives encType 2 and keyType 2, and any
        // label that matches none of the named ones, such as TKIP or AES, gives 5.
        int encType = 0;
        int keyType = 1;
        
        if (cbxEncryption.getSelectedItem() != null){
        	String strEtype = (String)cbxEncryption.getSelectedItem();
	       	if (strEtype.equals(encTypeNoLbl)){
	       		encType = 0;
	       	}
	       	else if (strEtype.equals(encTypeWeb64HexLbl)){
	       		encType = 1; 
	       		keyType = 2;
	       	}
	       	else if (strEtype.equals(encTypeWeb40AsciiLbl)){
	       		encType = 1;
	       		keyType = 1;
	       	}
	       	else if (strEtype.equals(encTypeWeb128HexLbl)){
	       		encType = 2; 
	       		keyType = 2;
	       	}
	       	else if (strEtype.equals(encTypeWeb128AsciiLbl)){
	       		encType = 2;
	       		keyType = 1;
	       	}
	       	else if (strEtype.equals(encTypeTkipLbl)){
	       		encType = 3;
	       	}
	       	else if (strEtype.equals(encTypeAesLbl)){
	       		encType = 4;
	       	}
	       	else  {
	       		encType = 5; 
	       	}
        }
        
        // From version 12.6 on, the encryption type comes from the authentication code through the
        // ConfigConst map, overriding the combo box; keyType still comes from the label above.
        if (!ConfigUtils.isBelowVersion126(propManager)) {
        	encType= (Integer)ConfigConst.WIRELESS_AUTH_TYPE_ENCRYPTION_TYPE_MAP.get(selectedAuth.getAuthType());       	
        }
			
        clonedWirelessIfObj.setEnctype(encType); 
        clonedWirelessIfObj.setKeytype(keyType);
        
        // Open (0) and OWE (11) carry no key material, so their stored keys are left untouched.
        if (!(selectedAuth.getAuthType() == 0   || 
        		selectedAuth.getAuthType() == 11 
        		)){
        
        // Codes 2, 3, 4, 8 and 10 are passphrase types handled in the else branch; the remaining
        // codes, such as Shared Key (1), take the four WEP keys.
        if (!(selectedAuth.getAuthType() == 2 || 
        		selectedAuth.getAuthType() == 3 || 
                selectedAuth.getAuthType() == 4 || 
                selectedAuth.getAuthType() == 8 || 
                selectedAuth.getAuthType() == 10 )) {
                        
	                int key = 1;
	                    
                		// All four keys are cleared first so a key the user emptied does not
                		// survive from the previous configuration.
                		clonedWirelessIfObj.setKey1("");
                		clonedWirelessIfObj.setKey2("");
                		clonedWirelessIfObj.setKey3("");
                		clonedWirelessIfObj.setKey4("");
                		
                		if (!"".equals(txtKey1.getText())){
	                		clonedWirelessIfObj.setKey1(txtKey1.getText());
	                	}
	                	if (!"".equals(txtKey2.getText())){
	                		clonedWirelessIfObj.setKey2(txtKey2.getText());
	                	}
	                	if (!"".equals(txtKey3.getText())) {
	                		clonedWirelessIfObj.setKey3(txtKey3.getText());
	                	}
	                	if (!"".equals(txtKey4.getText())){
	                		clonedWirelessIfObj.setKey4(txtKey4.getText());
	                	}
	                	
	                	// The spinner value becomes the active key index; validateValues has
	                	// already required that the matching key field is filled.
	                	key =(Integer) spnKeyIndex.getValue();
	                	clonedWirelessIfObj.setKey(key);
            }
            else {
            	// Passphrase types always use key index 1 and keep the passphrase in key1, which
            	// is where populateValues reads it back from.
            	clonedWirelessIfObj.setKey(1);
            	clonedWirelessIfObj.setKey1(txtPassphrase.getText());
            }
        	}
        
        // Same condition as the band row in uiComponents; the 2.4 GHz label stores flag 1 and any
        // other selection stores flag 2.
        if(hasDualWifi && !isWifiNXPChipset) {
            if(cbxDualWifiRadio.getSelectedItem().equals(wirelessBand24Lbl)) {
                clonedWirelessIfObj.setDualWifiBandFlag(1);
            }
            else {
                clonedWirelessIfObj.setDualWifiBandFlag(2);
            }
        }
    }

    /**
     * Central refresh called by most listeners: it picks the addressing card from the mode label,
     * picks the key card from the authentication code, and enables or disables both tabs from the
     * enable checkbox.
     */
    private void guiComponentsState()
    {
    	/* Network tab components */
    	
    	//logic to switch to a different panel based on interface type selection
        CardLayout clayout = (CardLayout)pnlCardCont.getLayout();
    	// A null selection, or a label that matches no mode, shows the empty card.
    	String selectedMode = (String) cbxConfigMode.getSelectedItem();
        if (selectedMode==null){
        	 clayout.show(pnlCardCont, "pnlEmpty");
        }else if (selectedMode.equals(modeDhcpClientLbl)){        	
            clayout.show(pnlCardCont, "pnlDhcpClient");
        }
        else if (selectedMode.equals(modeManualLbl)){        	
            clayout.show(pnlCardCont, "pnlManual");
        }
        else if (selectedMode.equals(modePppoeClientLbl))  {
        	clayout.show(pnlCardCont, "pnlPPPoE");
        } else {
        	 clayout.show(pnlCardCont, "pnlEmpty");
        }
    	
        /* Wireless tab components */
        if (cbxEncryption.getSelectedItem() != null){

        	//logic to switch to a different key panel based on auth type selection
            CardLayout keyLayout = (CardLayout)pnlKeyCardCont.getLayout();
            AuthTypeItem authTypeItem = (AuthTypeItem)cbxAuth.getSelectedItem();
            if ( authTypeItem.getAuthType() ==0 || 
            		authTypeItem.getAuthType() ==11  ){
               keyLayout.show(pnlKeyCardCont, "pnlKeyCardEmpty");        	
            } else if (authTypeItem.getAuthType() >  1){   
               keyLayout.show(pnlKeyCardCont, "pnlKeyCardPassphrase");               
             }
            else {
               keyLayout.show(pnlKeyCardCont, "pnlKeyCardKeys");
            }
          }
        
        
        //turn on/off wireless tab UI        
      	
        boolean state = ckbEnable.isSelected();
        
    	// Every wireless tab control follows the enable checkbox, so a disabled interface shows a
    	// greyed-out wireless configuration.
    	lblWirelessBand.setEnabled(state);
    	lblSSID.setEnabled(state);
    	txtSSID.setEnabled(state);
    	lblAuth.setEnabled(state);
    	cbxAuth.setEnabled(state);
    	lblEncryption.setEnabled(state);
    	cbxEncryption.setEnabled(state);
    	lblPassphrase.setEnabled(state);
    	txtPassphrase.setEnabled(state);
		
        
      
        // Index 1 is the wireless tab, so with the checkbox cleared the user cannot switch to it.
        tbpCont.setEnabledAt(1, state);
        
        // turn on/off network tab UI state
        lblConfigMode.setEnabled(state);
        cbxConfigMode.setEnabled(state);
   
        // The addressing card area is hidden rather than disabled, so none of the DHCP, manual or
        // PPPoE fields are reachable while the interface is off.
        pnlCardCont.setVisible(state);
       
        // The name field is made read-only instead of disabled, so its text stays readable while
        // the interface is off.
        txtNameField.setEditable(state);

        if(state) {

            // Only the visible card's sub-controls are refreshed: the DHCP address follows the
            // static radio, the lease time follows its checkbox, and the shared key needs force
            // renew.
            if(pnlDhcpClient.isVisible()) {

            	ipAddressDHCP.setEnabled(staticDHCP.isSelected());
                leasedTime.setEnabled(isLeasingTime.isSelected());
                forceRenew.setEnabled(state);
                sharedKeyLabel.setEnabled(state);
                sharedKey.setEnabled(state && forceRenew.isSelected());

            } else if(pnlPPPoE.isVisible()) {
            	ipAddressPPPoE.setEnabled(staticPPPoE.isSelected());
            }
        }
    }

    /**
     * Validates all the values in the GUI controls
     *
     * @return true if all the values are valid.
     */
    private boolean validateValues()
    {

        // For a disabled interface the only check is whether any IKE policy's local interface
        // group name equals this interface name; the first match shows its group name and blocks,
        // and with no match the method returns true without checking anything else.
        if (!ckbEnable.isSelected()) { 
            IKEPolicyObj ikeObjs[] = (IKEPolicyObj[]) propManager.getPropList("ike-policy");
            for (IKEPolicyObj obj: ikeObjs) {
                String localIfGroupName = obj.getLocalIfGroupName();
                if (localIfGroupName != null && localIfGroupName.equals(wirelessClientIntfObj.getName())) {
                        String msg =  MessageFormat.format(cannotDisbleWirelessClientMsg,obj.getGroupName());
                        UtilDialog.error(getTopLevelAncestor(), msg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;           
                }
            }
            return true;
        }

        /**
        * check Network tab first.
        */
        if (!bridgeMode){
            String error = null;
            // Index 0 is DHCP and 2 is PPPoE; any other index falls to the manual branch.
            int selectedMode = cbxConfigMode.getSelectedIndex();
            
            
            if (selectedMode ==0){
                    if (staticDHCP.isSelected()){
                    
            	    // The static DHCP address goes through four checks in order: not empty, usable
            	    // host address, valid field data, and not 0.0.0.0. Each failure shows its
            	    // message, switches to the network tab, focuses the field and returns false,
            	    // so only the first problem is reported.
            	    if( ipAddressDHCP.isEmpty()) {
                        UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForDHCPClientIsNotDefinedMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                    	tbpCont.setSelectedComponent(pnlNetwork);
                    	ipAddressDHCP.requestFocusInWindow();
                    	return false;
                    }
                    
                    // The text returned by isUsableHostIP is not shown; any non-null result leads
                    // to the fixed not-valid message.
                    error = IpHelper.isUsableHostIP(ipAddressDHCP.getIPAddress());
                    if (error != null) {
                        UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForDHCPClientIsNotValidMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlNetwork);
                        ipAddressDHCP.requestFocusInWindow();
                        return false;
                    }
                    
                     if (!ipAddressDHCP.hasValidData()){
                         UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForDHCPClientIsNotValidMsg,
                                     ConfigConst.GENERIC_DIALOG_TITLE);
                         tbpCont.setSelectedComponent(pnlNetwork);
                         ipAddressDHCP.requestFocusInWindow();
                         return false;
                     }                        
                     if (ipAddressDHCP.getIPAddress().equals("0.0.0.0")){
                         UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForDHCPClientCannotBe0000Msg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                         tbpCont.setSelectedComponent(pnlNetwork);
                         ipAddressDHCP.requestFocusInWindow();
                         return false;
                     }                        
            	}
                    
                if (isLeasingTime.isSelected()){
                	// Unlike the address checks, the lease time error text from the combo box is
                	// shown as it is.
                	error = leasedTime.hasValidLeaseTime();
                	if (error != null){
                		UtilDialog.error(getTopLevelAncestor(), error,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                		tbpCont.setSelectedComponent(pnlNetwork);
                		leasedTime.requestFocusInWindow();
                		return false;
                	}
                 }
                // The shared key is only checked when force renew is on and the key was edited; an
                // empty key is accepted, and a non-empty one must be ASCII.
                if(forceRenew.isSelected() && sharedKeyChanged ) {
                    char[] pw = sharedKey.getPassword();
                    if (pw.length != 0
                            && !ConfigUtils.isAscii(String.valueOf(pw))) {
                        UtilDialog.error(getTopLevelAncestor(),
                                passwordMustIncludeASCIICharactersOnlyMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlNetwork);
                        sharedKey.requestFocusInWindow();
                        return false;
                   }
                }
             }    
            else if (selectedMode == 2){    // pppoe
                
                if (staticPPPoE.isSelected()){
                	
	                if( ipAddressPPPoE.isEmpty()) {
	                    UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForPPPoEisNotDefinedMsg,
	                            ConfigConst.GENERIC_DIALOG_TITLE);
	                	tbpCont.setSelectedComponent(pnlNetwork);
	                	ipAddressPPPoE.requestFocusInWindow();
	                	return false;
	                }
	                
	                error = IpHelper.isUsableHostIP(ipAddressPPPoE.getIPAddress());
	                if (error != null) {
	                    UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForPPPoEisNotValidMsg,
	                            ConfigConst.GENERIC_DIALOG_TITLE);
	                    tbpCont.setSelectedComponent(pnlNetwork);
	                    ipAddressPPPoE.requestFocusInWindow();
	                    return false;
	                }
	                
	                 if (!ipAddressPPPoE.hasValidData()){
	                     UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForPPPoEisNotValidMsg,
	                                 ConfigConst.GENERIC_DIALOG_TITLE);
	                     tbpCont.setSelectedComponent(pnlNetwork);
	                     ipAddressPPPoE.requestFocusInWindow();
	                     return false;
	                 }                        
	                 if (ipAddressPPPoE.getIPAddress().equals("0.0.0.0")){
	                     UtilDialog.error(getTopLevelAncestor(), theStaticIPAddressForPPPoEcannotBe0000Msg,
	                             ConfigConst.GENERIC_DIALOG_TITLE);
	                     tbpCont.setSelectedComponent(pnlNetwork);
	                     ipAddressPPPoE.requestFocusInWindow();
	                     return false;
	                 }                        
            	}
                
                
                // The user name must have non-blank content and be ASCII; the ASCII test runs on
                // the untrimmed text, so surrounding spaces are part of it.
                String pppoeUserName = userName.getText();
                if (pppoeUserName == null || pppoeUserName.trim().length() ==0){
                    UtilDialog.error(getTopLevelAncestor(),theUserNameIsNotDefinedMsg ,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                	tbpCont.setSelectedComponent(pnlNetwork);
                	userName.requestFocusInWindow();
                	return false;                	
                }
                
                if (!ConfigUtils.isAscii(pppoeUserName)) {
                    UtilDialog.error(getTopLevelAncestor(),userNameMustIncludeASCIICharactersOnlyMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    userName.requestFocusInWindow();
                    return false;                    
                }
                // Password checks run only after the user typed in a password field: both fields
                // must be non-empty, they must match, and the password must be ASCII, checked in
                // that order.
                if (passwdPppoeChanged) {
                    char[] pw = password.getPassword();
                    if (pw == null || pw.length == 0) {
                        UtilDialog.error(getTopLevelAncestor(),
                                thePasswordIsNotDefinedMsg, 
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlNetwork);
                        password.requestFocusInWindow();
                        return false;
                    }
                    char[] cpw = confirmPassword.getPassword();
                    if (cpw == null || cpw.length == 0) {
                        UtilDialog.error(getTopLevelAncestor(),
                                theConfirmPasswordIsNotDefinedMsg, 
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlNetwork);
                        confirmPassword.requestFocusInWindow();
                        return false;
                    }
                    if (!String.valueOf(pw).equals(String.valueOf(cpw))) {
                        UtilDialog.error(getTopLevelAncestor(),
                                theConfirmPasswordDoesNotmatchThePasswordMsg, 
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlNetwork);
                        password.requestFocusInWindow();
                        return false;
                    }
                    if (!ConfigUtils.isAscii(String.valueOf(pw))) {
                        UtilDialog.error(getTopLevelAncestor(),
                                passwordMustIncludeASCIICharactersOnlyMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlNetwork);
                        password.requestFocusInWindow();
                        return false;                    
                    }
                }
            }
            else {  // manual configuration
            	
            	// Manual mode checks the IP address for emptiness, host usability and the two
            	// reserved all-zero and all-ones values, then the subnet mask, then the gateway;
            	// the first failure stops the method.
            	String ip = txtIpAddress.getText();
            	if (ip== null || ip.trim().equals("")){
            		UtilDialog.error(getTopLevelAncestor(), emptyIpMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    txtIpAddress.requestFocusInWindow();
                    return false;
            	}
            	error  = IpHelper.isUsableHostIP(ip);
            	if (error != null){
                	UtilDialog.error(getTopLevelAncestor(), error,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    txtIpAddress.requestFocusInWindow();
                    return false;
            	} 
            	if (ip.equals("0.0.0.0") || ip.equals("255.255.255.255")){
                	UtilDialog.error(getTopLevelAncestor(), invalidIpMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    txtIpAddress.requestFocusInWindow();
                    return false;
            	}
            	
            	String subnetmask = txtSubnetMask.getText();
            	if (subnetmask== null || subnetmask.trim().equals("")){
            		UtilDialog.error(getTopLevelAncestor(), emptySubnetMaskMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    txtSubnetMask.requestFocusInWindow();
                    return false;
            	}
            	if (subnetmask.equals("0.0.0.0") || subnetmask.equals("255.255.255.255")
            		|| !IpHelper.isNetmask(subnetmask)){
                	UtilDialog.error(getTopLevelAncestor(), invalidSubnetMaskMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    txtSubnetMask.requestFocusInWindow();
                    return false;
            	}
            	
            	String defaultGateway = txtDefaultGateway.getText();
            	if (defaultGateway == null || defaultGateway.trim().equals("")){
            		UtilDialog.error(getTopLevelAncestor(), emptyDefaultGatewayMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    txtDefaultGateway.requestFocusInWindow();
                    return false;
            	}
            	// The gateway is only checked for emptiness and host usability; whether it lies in
            	// the address's subnet is not checked here.
            	error  = IpHelper.isUsableHostIP(defaultGateway);
            	if (error != null){
                	UtilDialog.error(getTopLevelAncestor(), error,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlNetwork);
                    txtDefaultGateway.requestFocusInWindow();
                    return false;
            	} 
            	
            }
        }
   
        /**
         *Wireless Tab
         */
        String ssid = txtSSID.getText().trim();
        // The SSID is checked after trimming, the same form syncValues stores.
        if ("".equals(ssid)){
        	 UtilDialog.error(getTopLevelAncestor(), emptySsidMsg,
                     ConfigConst.GENERIC_DIALOG_TITLE);
             tbpCont.setSelectedComponent(pnlWireless);
             txtSSID.requestFocusInWindow();
             return false;
        }
        
        // The 32 limit counts UTF-8 bytes, not characters; for example 11 characters that take
        // three bytes each make 33 bytes and are rejected, while 32 ASCII characters pass.
        int bytes = 32;
        try {
        	
			if (ssid.getBytes("UTF-8").length > bytes){
				Object args[] = {bytes};
				String msg = MessageFormat.format(maxLenSsidMsg, args);
	             UtilDialog.error(getTopLevelAncestor(), msg,
	            		 ConfigConst.GENERIC_DIALOG_TITLE);
	             tbpCont.setSelectedComponent(pnlWireless);
	             txtSSID.requestFocusInWindow();
	             return false;
			}
        } catch (Throwable t){
        	t.printStackTrace();
        }
        
        // An empty encryption list leaves no selection, which blocks saving here.
        if (cbxEncryption.getSelectedItem() == null){
       	 UtilDialog.error(getTopLevelAncestor(), selEncryptionMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlWireless);
            cbxEncryption.requestFocusInWindow();
            return false;
        }
        
        AuthTypeItem authItem = (AuthTypeItem)cbxAuth.getSelectedItem();
        int authType = authItem.getAuthType();
        
        // Every passphrase type except OWE needs a passphrase of 8 to 63 characters; for example 7
        // characters fail and 63 pass.
        if (authType > 1 && authType != 11 ){
        	
        	if ("".equals( txtPassphrase.getText())){
        		UtilDialog.error(getTopLevelAncestor(), emptyPassphraseMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlWireless);
                txtPassphrase.requestFocusInWindow();
                return false;
        	}        
        	
        	String pwd = txtPassphrase.getText();
        	if (pwd.length() < 8 || pwd.length()> 63 ){
        		Object args[] = {8, 63 };
        		String msg = MessageFormat.format(passphraseMustBeBetweenMsg, args);
        		UtilDialog.error(getTopLevelAncestor(), msg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
        		txtPassphrase.requestFocusInWindow();
        		return false;
        	}
        }
        
        
        if (cbxEncryption.getSelectedItem() != null){
	       	String strEtype = (String)cbxEncryption.getSelectedItem();
	       	
	       	// WEP key checks only apply when encryption is not Disabled and the authentication
	       	// code is 0 or 1.
	       	if (!strEtype.equals(encTypeNoLbl) && authItem.getAuthType() <= 1  ){
                 String err = spnKeyIndex.containValidValue();
                 if (err != null) {
                     Object args[] = {err};
                     String msg = MessageFormat.format(keyIndexInvalidValueMsg, args);
                     UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                     tbpCont.setSelectedComponent(pnlWireless);
                     spnKeyIndex.requestFocusInWindow();
                     return false;                    
                 }  
                
                // The required key length comes from the encryption label: 5 for 40-bit ASCII, 10
                // for 64-bit hex, 13 for 128-bit ASCII, and 26 for anything else, which here means
                // 128-bit hex.
                int requiredLen = 26;
	       		if (strEtype.equals(encTypeWeb40AsciiLbl)){	       			
	       			requiredLen = 5; 
	       		} else if (strEtype.equals(encTypeWeb64HexLbl)){
	       			requiredLen = 10;
	       		} else if (strEtype.equals(encTypeWeb128AsciiLbl)){
	       			requiredLen = 13;
	       		}
	       		
                // The first loop only looks at the key whose number equals the spinner index; that
                // one key must be non-empty, and the break ends the loop after it.
                int keyIndex =(Integer) spnKeyIndex.getValue();
                Object[][] keyDatas = {{"1", txtKey1}, {"2",txtKey2}, {"3", txtKey3}, {"4", txtKey4}};
                for(int i=0; i< keyDatas.length; i++) {
                    String key =(String) keyDatas[i][0];
                    JTextField txtField = (JTextField)keyDatas[i][1];
                    if( Integer.valueOf(key).intValue() != keyIndex){                   
                        continue;
                    }
                    if ("".equals(txtField.getText())){                    
                        Object args[] = {key};
                        String msg = MessageFormat.format(emptyKeyValMsg, args);                                            
                        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);            
                        txtField.requestFocusInWindow();
                        return false;
                     }
                    break;
                }
                	// The second loop checks every non-empty key, not just the active one: each
                	// must have the required length, and the hex variants, lengths 26 and 10, must
                	// be hex digits; for example a 9-character key under 64-bit hex fails the
                	// length check.
                	for (int i=0; i< keyDatas.length; i++) {
                		String key = (String)keyDatas[i][0];
                		JTextField txtField = (JTextField)keyDatas[i][1];
                		
                		if ("".equals(txtField.getText())){
                			continue;
                		}	
                		
                		String strKey = txtField.getText();
                		if (strKey.length() != requiredLen){
                			Object args[] = {key,requiredLen};
                			String msg = MessageFormat.format(keyMustBeLengthMsg, args);
                			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);          
	                		txtField.requestFocusInWindow();
	                		return false;
                		} 
                		if (requiredLen == 26 || requiredLen == 10){
                			if (!ConfigUtils.isHexString(strKey)){
                                UtilDialog.error(getTopLevelAncestor(), useHexStringMsg,
                                        ConfigConst.GENERIC_DIALOG_TITLE);
                                tbpCont.setSelectedComponent(pnlWireless);
                                txtField.requestFocusInWindow();
                                return false;
                			}
                		}
                	}
	       	}
        }
        
        // Rename checks only run when renaming is supported; a dual-WiFi name gets -2.4G appended
        // back so the full name is checked and stored.
        if (supportAP11v9) {
            String ifName = txtNameField.getText().trim();
            if (ConfigUtils.isDualWifiInterface(propManager, wirelessClientIntfObj))
                ifName = ifName + "-2.4G";
            String err = ConfigUtils.validateObjectName(ifName);
            if( err != null) {
                UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                txtNameField.requestFocus();
                return false;
            }

            // A typed name that still ends with the stored name skips the lookups, which keeps an
            // unchanged name from colliding with its own entry in the interface list.
            if(!ifName.endsWith(oldIfName)) {
                InterfaceObj[] ifobjs = (InterfaceObj[]) propManager.getPropList("interface");
                for(int i=0; i< ifobjs.length; i++) {
                    if(ifName.equals(ifobjs[i].getName())) {
                        Object args[] = { ifName };
                        String msg = MessageFormat.format(nameIsUsedByOtherInterfaceMsg, args);
                        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtNameField.requestFocus();
                        return false;
                    }
                } // end for

                // Interface names also may not clash with an existing alias of the same name.
                if( propManager.getProp("alias", ifName)!= null) {
                    String msg = MessageFormat.format(nameUsedByAliasMsg, ifName);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtNameField.requestFocus();
                    return false;
                }
            }
            // The name is written onto the real interface object here, during validation and
            // before syncValues, the remote gateway check or the copy in ok() run.
            wirelessClientIntfObj.setName(ifName);
        }
        return true;
    }

    /**
     * Returns 0 when the values were valid and copied into the real interface, and 1 when
     * validation failed, the remote gateway check refused, or an exception was caught and shown in
     * an error dialog.
     */
    public int ok()
    {
        try
        {

            if (!validateValues())
            {
                return 1;
            }
            
            // Syncing comes before the remote gateway check because that check reads the name,
            // interface property and IP from the updated clone.
            syncValues();

            // check bovpn remote gateway ip address
            String errMsg = ConfigUtils.validateBovpnRemoteGatewayIpAddress(propManager, clonedWirelessIfObj.getName(), clonedWirelessIfObj.getIfProp(), clonedWirelessIfObj.getIP(), null);
			if (errMsg != null){
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	            return 1;
			}
            
            // Copying the clone back is the last step, so any earlier return leaves the original
            // wireless object's content untouched.
            clonedWirelessIfObj.copyContentTo(wirelessClientIntfObj.getWirelessIfObj());
           
            return 0;

        } catch (Throwable t)
        {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }

        return 1;
    }

    /**
     * Creates the DHCP form widgets, which stay null until this runs, and lays them out: client ID
     * and host name rows, a titled host IP box, the lease time row and, in one mode only, the
     * force renew rows.
     */
    private JPanel createDHCPPanel() {
        // Reports the pane state on every edit of the static DHCP address so listeners see changes
        // as they are typed.
        DocumentListener docListener = new  DocumentListener(){
            public void insertUpdate(DocumentEvent e) {
               fireContentStatus( getContentState() );
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus( getContentState() );
            }

            public void changedUpdate(DocumentEvent e) {

            }
        };

        JPanel pnlDhcp = new JPanel();

        clientLabel = new JLabel(clientIDLbl);
        clientID = new HostNameField();

        hostNameLabel = new JLabel(hostNameLbl);
        hostName = new HostNameField();

        ipAddressDHCP = new IPAutoComplete();
        ipAddressDHCP.addDocumentListener(docListener);
        autoDHCP = new JRadioButton(obtainAnIPAutomaticallyRadioBtn);
        staticDHCP  =new JRadioButton (useIPAddressRadioBtn);
        autoDHCP.setSelected(true);

        sharedKeyLabel = new JLabel(sharedKeyLbl);
        sharedKey = new  JPasswordField();
        sharedKey.setEditable(true);

        // Switching between automatic and static address refreshes the enable state, which turns
        // the address field on only for static.
        ActionListener actListener = new ActionListener()
        {

            public void actionPerformed(ActionEvent actionEvent)
            {
                guiComponentsState();
                fireContentStatus( getContentState() );
            }
        };

        
        staticDHCP.addActionListener(actListener);
        autoDHCP.addActionListener(actListener);
        
        // The button group keeps the automatic and static choices mutually exclusive.
        ButtonGroup grp = new ButtonGroup();
        grp.add(autoDHCP);
        grp.add(staticDHCP);
        
        JPanel pnlHostIP = new JPanel();
        // The spaces around the title keep a small gap between the border line and the text.
        ipTitledBorder =BorderFactory.createTitledBorder(" " + hostIPBorderTitle + " ");
        ipTitledBorder.setTitleColor(Color.BLUE);
        pnlHostIP.setBorder(
				BorderFactory.createCompoundBorder(
						ipTitledBorder,  
						BorderFactory.createEmptyBorder(2, 5, 2, 5)
				)
        );
        
        GridBagLayout ipLayout = new GridBagLayout();
        pnlHostIP.setLayout(ipLayout);
        
        GridBagConstraints cstrs = new GridBagConstraints();
        
        cstrs.anchor =GridBagConstraints.NORTHWEST;
        cstrs.fill=GridBagConstraints.BOTH ;
        cstrs.insets = new Insets(0,0,5,0);
        cstrs.ipadx = 0;
        cstrs.ipady = 0;
        cstrs.weightx = 1;  //auto-expand
        cstrs.weighty = 0;
        // REMAINDER puts the automatic radio on its own row; the static radio and the address
        // field then share the next row, with only the field growing because of weightx 1.
        cstrs.gridwidth  = GridBagConstraints.REMAINDER;
        
        ipLayout.setConstraints(autoDHCP, cstrs);
        pnlHostIP.add(autoDHCP);
      
        
        cstrs.weightx = 0;  //prevent from auto-expand
        cstrs.gridwidth = GridBagConstraints.RELATIVE;
        ipLayout.setConstraints(staticDHCP, cstrs);
        pnlHostIP.add(staticDHCP);
        
        cstrs.weightx = 1;  //auto-expand
        cstrs.gridwidth = GridBagConstraints.RELATIVE;
        ipLayout.setConstraints(ipAddressDHCP, cstrs);
        pnlHostIP.add(ipAddressDHCP);
        
        
                
        isLeasingTime = new JCheckBox(leasingTimeChkBox);
        // Toggling the lease checkbox refreshes the enable state so the lease time box follows it;
        // no content status is fired here.
        isLeasingTime.addActionListener( new ActionListener(){
            public void actionPerformed(ActionEvent e) {
               guiComponentsState();                
            }
        });
        leasedTime = new LeaseTimeComboBox();
        leasedTime.setEditable(true);
        
        forceRenew = new JCheckBox(forceRenewLbl);
        // Force renew toggles the shared key field directly instead of through guiComponentsState.
        forceRenew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sharedKey.setEnabled(forceRenew.isSelected());
            }
        });
        
        // A small sub-grid holding the shared key label in column 0 and the field spanning two
        // columns, indented 20 pixels by the left inset.
        JPanel pnlforceRenew = new JPanel();
        GridBagLayout secuLayout = new GridBagLayout();
        GridBagConstraints secuConstraints = new GridBagConstraints();
               
        pnlforceRenew.setLayout(secuLayout);
        secuConstraints.anchor = GridBagConstraints.NORTHWEST ;
        secuConstraints.fill = GridBagConstraints.BOTH;
        secuConstraints.insets = new Insets(0,20,5,0);
        secuConstraints.ipadx = 0;
        secuConstraints.ipady = 0;
        secuConstraints.weightx = 0;
        secuConstraints.weighty = 0;
        secuConstraints.gridx = 0;
        secuConstraints.gridy = 0;
        secuConstraints.gridwidth  = 1;
        secuConstraints.gridheight = 1;

     
        secuLayout.setConstraints( sharedKeyLabel, secuConstraints);  
        pnlforceRenew.add(sharedKeyLabel);
        
        secuConstraints.weightx = 1;
        ++secuConstraints.gridx;
        secuConstraints.gridwidth  = 2;
        secuLayout.setConstraints( sharedKey, secuConstraints);
        pnlforceRenew.add(sharedKey);
        
     
        //grid bag layout
        GridBagLayout gridBag = new GridBagLayout();
        pnlDhcp.setLayout(gridBag);
        
        // Main grid rows: client ID at row 0, host name at row 1, the host IP box spanning rows 2
        // to 4, then the lease row.
        GridBagConstraints gridConstrain = new GridBagConstraints();
        gridConstrain.anchor = GridBagConstraints.NORTHWEST ;
        gridConstrain.fill  = GridBagConstraints.BOTH;
        gridConstrain.insets = new Insets( 0, 5, 5, 0);
        gridConstrain.ipadx = 0;
        gridConstrain.ipady =0;
        gridConstrain.weightx = 0;
        gridConstrain.weighty = 0;
        gridConstrain.gridx = 0;
        gridConstrain.gridy = 0;
        gridConstrain.gridwidth  = 1;
        gridConstrain.gridheight = 1;
        gridBag.setConstraints(clientLabel, gridConstrain);
        pnlDhcp.add(clientLabel);
        
        
        //gridBag settings
        gridConstrain.weightx = 1;
        gridConstrain.gridwidth= 2;
        ++gridConstrain.gridx; // increase the X position to the next grid
         gridBag.setConstraints(clientID, gridConstrain);
        pnlDhcp.add( clientID);
       
        
                //gridBag settings
        gridConstrain.weightx = 0;
        gridConstrain.gridwidth= 1;
        gridConstrain.gridx = 0;
        ++gridConstrain.gridy; // increase the Y position to the next line
        gridBag.setConstraints(hostNameLabel, gridConstrain);
        pnlDhcp.add(  hostNameLabel);
       
        
        //gridBag settings
        gridConstrain.weightx = 1;
        gridConstrain.gridwidth= 2;
        ++gridConstrain.gridx; // increase the X position to the next grid
        gridBag.setConstraints(hostName, gridConstrain);
        pnlDhcp.add( hostName);
        
        
        
        gridConstrain.weightx = 1;
        gridConstrain.gridwidth= 3;
        gridConstrain.gridheight = 3; 
        gridConstrain.gridx = 0;
        ++ gridConstrain.gridy;
        gridBag.setConstraints(pnlHostIP, gridConstrain);
        pnlDhcp.add( pnlHostIP);
         
        
        //gridBag settings
        gridConstrain.weightx = 0;
        gridConstrain.gridwidth= 1;
        gridConstrain.gridheight = 1;
        gridConstrain.gridx = 0;
        // The host IP box spans three rows, so the lease row starts three rows lower; for example
        // gridy goes from 2 to 5.
        gridConstrain.gridy += 3; // increase the Y position to the next line
        gridBag.setConstraints(isLeasingTime, gridConstrain);
        gridConstrain.weightx = 1;
        pnlDhcp.add(isLeasingTime);

        
        //gridBag settings
        gridConstrain.gridwidth= 2;
        ++gridConstrain.gridx; // increase the X position to the next grid
        gridBag.setConstraints(leasedTime, gridConstrain);
        pnlDhcp.add(leasedTime);
        
        // The property manager must be a VPMPropertyManager or this cast throws; the force renew
        // controls are only added to the panel in 114 mode, though they are created in every case.
        VPMPropertyManager vpmPropertyManager = (VPMPropertyManager) propManager;
        if (vpmPropertyManager.is114Mode()) {
            
	        gridConstrain.weightx = 0;
	        // A gridwidth of 0 is the value of GridBagConstraints.REMAINDER, so each of these rows
	        // spans the full width.
	        gridConstrain.gridwidth= 0;
	        gridConstrain.gridx = 0;
	        ++gridConstrain.gridy; // increase the Y position to the next line
	        gridBag.setConstraints(forceRenew, gridConstrain);
	        pnlDhcp.add( forceRenew );
	      //gridBag settings
	        gridConstrain.weightx = 0;
	        gridConstrain.gridwidth= 0;
	        gridConstrain.gridx = 0;
	        ++gridConstrain.gridy; // increase the Y position to the next line
	        gridBag.setConstraints(pnlforceRenew, gridConstrain);
	        pnlDhcp.add( pnlforceRenew );
        }
        return pnlDhcp;
    }
    
    /**
     * Creates the PPPoE widgets, which are null until this runs, and places them with explicit
     * SpringLayout constraints: the address radios, user name, two password fields and the
     * advanced properties button.
     */
    private JPanel createPPPoEPanel(){
    	
    	DocumentListener docListener = new DocumentListener(){
            public void insertUpdate(DocumentEvent e) {
               fireContentStatus( getContentState() );
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus( getContentState() );
            }

            public void changedUpdate(DocumentEvent e) {

            }
        };
        
        // Flags a password edit made after construction so validation and saving treat the
        // password as new; both password fields share this listener.
        DocumentListener pwdDocListener =new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                if(!doneInit)
                    return;
                passwdPppoeChanged =true;
                fireContentStatus( getContentState() );
            }

            public void removeUpdate(DocumentEvent e) {
                if(!doneInit)
                    return;
                passwdPppoeChanged = true;
                fireContentStatus( getContentState() );
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };
        
        ipAddressPPPoE = new IPAutoComplete();
        ipAddressPPPoE.addDocumentListener(docListener );
        autoPPPoE = new JRadioButton(obtainAnIPAddressAutomaticallyRadioBtn);
        staticPPPoE = new JRadioButton(useIPAddressRadioBtn);
        autoPPPoE.setSelected(true);
                
        ActionListener autoListener = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	guiComponentsState();                
            }
            
        };
        
        
        staticPPPoE.addActionListener(autoListener);
        autoPPPoE.addActionListener(autoListener);
        
        ButtonGroup gp = new ButtonGroup();
        gp.add(autoPPPoE);
        gp.add(staticPPPoE);
       
        // The automatic choice is selected and the address field disabled so the form starts
        // consistent before any stored values load.
        autoPPPoE.setSelected(true);
        ipAddressPPPoE.setEnabled(false);
        
        
        userNameLabel = new JLabel(userNameLbl);
        userName = new JTextField();
        userName.getDocument().addDocumentListener(docListener);
        
        passwordLabel = new JLabel(passwordLbl);
        password = new JPasswordField();
        password.getDocument().addDocumentListener(pwdDocListener);
       
        confirmLabel = new JLabel(reenterPasswordLbl);
        confirmPassword = new JPasswordField();
        confirmPassword.getDocument().addDocumentListener(pwdDocListener);
       
        properties = new JButton(advancedPropertiesBtnLbl);
        // Opens the advanced properties dialog on the clone's PPPoE object, creating and attaching
        // one if needed, so the dialog works on the clone rather than the original interface.
        properties.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		try {
        			PPPoEclientObj pppoeObj = clonedWirelessIfObj.getExternalIfObj().getPppoeClientObj();
        			if (pppoeObj == null){
        				pppoeObj = new PPPoEclientObj();
        				clonedWirelessIfObj.getExternalIfObj().setPppoeClientObj(pppoeObj);
        			}
            		
        			boolean isClientMode = true;
            		PPPoEPropertyDialog propDlg;
            		
            		Container top = getTopLevelAncestor();
	                // The dialog needs a Dialog or Frame owner, so the top-level ancestor decides
	                // which constructor is used.
	                if (top instanceof Dialog)
	                    propDlg = new PPPoEPropertyDialog((Dialog)top,
	                            pppoeObj, 
	                            staticPPPoE.isSelected() , 
	                            isClientMode,
	                            propManager);
	                else 
	                    propDlg = new PPPoEPropertyDialog((Frame)top,
	                            pppoeObj, 
	                            staticPPPoE.isSelected(), 
	                            isClientMode,
	                            propManager);
	                
	                // The dialog inherits the pane's view-only state.
	                propDlg.setViewOnly(isViewOnly());
	            
	                propDlg.snapToOffCenter(top);
	                propDlg.setVisible(true);	
        			
        		} catch (Throwable t){
        			t.printStackTrace();
	                logger.error(t.getMessage(), t);
        		}
        		
        		
        	}
        });
                
        
        JPanel pnlPPPoE = new JPanel();
        
    	SpringLayout layout = new SpringLayout();
    	pnlPPPoE.setLayout(layout);
    	
    	SpringLayout.Constraints autoPPPoEC = layout.getConstraints(autoPPPoE);
    	SpringLayout.Constraints staticPPPoEC =layout.getConstraints( staticPPPoE);
    	SpringLayout.Constraints ipAddressPPPoEC =layout.getConstraints(  ipAddressPPPoE);
    	SpringLayout.Constraints userNameLabelC =layout.getConstraints(  userNameLabel);
    	SpringLayout.Constraints userNamec =layout.getConstraints(  userName);
    	SpringLayout.Constraints passwordLabelC =layout.getConstraints(  passwordLabel);
    	SpringLayout.Constraints passwordC =layout.getConstraints(  password);
    	SpringLayout.Constraints confirmLabelC =layout.getConstraints(  confirmLabel);
    	SpringLayout.Constraints confirmPasswordC =layout.getConstraints(  confirmPassword);
    	SpringLayout.Constraints propertiesC =layout.getConstraints(  properties);
    	
    	
    	// All four left-column widgets share the widest of their widths, so the fields to their
    	// right line up.
    	Spring Birdlablellen = Spring.max( Spring.max(staticPPPoEC.getWidth(), userNameLabelC.getWidth()),
                 Spring.max(passwordLabelC.getWidth(), confirmLabelC.getWidth()));
         staticPPPoEC.setWidth(Birdlablellen);
         userNameLabelC.setWidth(Birdlablellen);
         passwordLabelC.setWidth(Birdlablellen);
         confirmLabelC.setWidth(Birdlablellen);
    	
    	// The four input widgets likewise share the widest input width.
    	Spring excellen = Spring.max( Spring.max(ipAddressPPPoEC.getWidth(),userNamec.getWidth()),
                Spring.max(passwordC.getWidth(), confirmPasswordC.getWidth()));
        ipAddressPPPoEC.setWidth(excellen);
        userNamec.setWidth(excellen);
        passwordC.setWidth(excellen);
        confirmPasswordC.setWidth(excellen);
       
    	
    	
    	// Each row's label and field share the taller of their two heights, so the next row's y
    	// position, built from the South edge, is the same on both sides.
    	Spring heihgt =Spring.max( staticPPPoEC.getHeight(),ipAddressPPPoEC.getHeight() );
    	staticPPPoEC.setHeight(heihgt);
    	ipAddressPPPoEC.setHeight(heihgt);
    	
    	Spring heihgt2 = Spring.max(userNameLabelC.getHeight(),userNamec.getHeight() );
    	userNameLabelC.setHeight(heihgt2);
    	userNamec.setHeight(heihgt2);
    	
    	Spring heihgt3 = Spring.max(passwordLabelC.getHeight(), passwordC.getHeight());
    	passwordLabelC.setHeight(heihgt3);
    	passwordC.setHeight(heihgt3);
    	
        Spring heihgt4 = Spring.max(confirmLabelC.getHeight(),confirmPasswordC.getHeight());
        confirmLabelC.setHeight(heihgt4);
        confirmPasswordC.setHeight(heihgt4);
    	
    
    	
    	Spring xPad = Spring.constant(5);
    	Spring yPad =Spring.constant(5);
    	
    	autoPPPoEC.setX( Spring.constant(0) );
    	autoPPPoEC.setY( Spring.constant(0) );
    	
    	staticPPPoEC.setX( Spring.constant(0) );
    	staticPPPoEC.setY(  Spring.sum(yPad, autoPPPoEC.getConstraint("South"))  );
    	
    	// The address field sits 10 pixels right of the static radio, on the same line.
    	ipAddressPPPoEC.setX(  Spring.sum( Spring.constant(10), staticPPPoEC.getConstraint("East")) );
    	ipAddressPPPoEC.setY(  Spring.sum(yPad, autoPPPoEC.getConstraint("South")) );
    
    	userNameLabelC.setX(xPad );
    	userNameLabelC.setY( Spring.sum(yPad, staticPPPoEC.getConstraint("South"))  );
    	
    	userNamec.setX(  Spring.sum( xPad, userNameLabelC.getConstraint("East")) );
    	userNamec.setY(  Spring.sum(yPad, ipAddressPPPoEC.getConstraint("South")) );
    	
    	passwordLabelC.setX(xPad );
    	passwordLabelC.setY( Spring.sum(yPad, userNameLabelC.getConstraint("South"))  );
    	
    	passwordC.setX(  Spring.sum( xPad, passwordLabelC.getConstraint("East")) );
    	passwordC.setY(  Spring.sum(yPad, userNamec.getConstraint("South")) );
    	
    	confirmLabelC.setX(xPad );
    	confirmLabelC.setY( Spring.sum(yPad, passwordLabelC.getConstraint("South"))  );
    	
    	confirmPasswordC.setX(  Spring.sum( xPad, confirmLabelC.getConstraint("East")) );
    	confirmPasswordC.setY(  Spring.sum(yPad, passwordC.getConstraint("South")) );
    	
    	// The properties button is right-aligned with the confirm password field: its x is that
    	// field's east edge minus the button width.
    	propertiesC.setX(  Spring.sum( confirmPasswordC.getConstraint("East"),
				Spring.minus(propertiesC.getWidth())) );
        propertiesC.setY(Spring.sum(yPad, confirmPasswordC.getConstraint("South"))  );
        
        // Tying the panel's east and south edges to its contents gives the panel a preferred size
        // that covers every child.
        SpringLayout.Constraints panelC =layout.getConstraints( pnlPPPoE);
        panelC.setConstraint(SpringLayout.EAST, confirmPasswordC.getConstraint(SpringLayout.EAST) );
        panelC.setConstraint(SpringLayout.SOUTH, propertiesC.getConstraint(SpringLayout.SOUTH) );
        
    	// Components are added after their constraints were set; SpringLayout.getConstraints
    	// creates and keeps constraints even before a component is added.
    	pnlPPPoE.add(autoPPPoE);
    	pnlPPPoE.add(staticPPPoE);
    	pnlPPPoE.add(ipAddressPPPoE);
    	pnlPPPoE.add( userNameLabel );
    	pnlPPPoE.add(userName);
    	pnlPPPoE.add(passwordLabel);
    	pnlPPPoE.add(password);
    	pnlPPPoE.add(confirmLabel);
    	pnlPPPoE.add(confirmPassword);
    	pnlPPPoE.add(properties);
    		
        return pnlPPPoE;
    }

    /** 
     * This method sets the defaults for the resource variables
     */      
    private static void resourceDefaults()
    {
        // English defaults for every label, message and the pane size; the static block runs this
        // before the bundle load so initLocalization only needs to override what the bundle
        // provides.
        rootPaneWidth  = 435;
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
        obtainAnIPAutomaticallyRadioBtn ="Obtain an IP automatically";
        useIPAddressRadioBtn = "Use IP address:";
        hostIPBorderTitle ="Host IP" ;
        leasingTimeChkBox  ="Leasing time:";
        obtainAnIPAddressAutomaticallyRadioBtn ="Obtain an IP address automatically" ;
        userNameLbl = "User name:";
        passwordLbl ="Password:" ;
        reenterPasswordLbl ="Reenter password:";    
        advancedPropertiesBtnLbl = "Advanced Properties...";
        ssidLbl = "Network name (SSID):";
        wirelessBandLbl="Frequency Band:";
        wirelessBand24Lbl ="2.4 GHz";
        wirelessBand5Lbl="5 GHz";
        authLbl ="Security:";
        authTypeOpenSystemLbl ="Open";
        authTypeSharedKeyLbl ="Shared Key";
        authTypeOweLbl ="OWE";
        authTypeWpaLbl ="WPA Personal";
        authTypeWpaWpa2Lbl ="WPA/WPA2 Personal";
        authTypeWpa2Lbl ="WPA2 only Personal";
        authTypeWpa3Lbl ="WPA3 Personal";
        authTypeWpa2Wpa3Lbl ="WPA2/WPA3 Personal";
        encryptionLbl = "Encryption algorithm:" ;
        encTypeNoLbl = "Disabled";
        encTypeWeb64HexLbl = "WEP 64-bit Hexadecimal";
        encTypeWeb40AsciiLbl = "WEP 40-bit ASCII";
        encTypeWeb128HexLbl = "WEP 128-bit Hexadecimal";
        encTypeWeb128AsciiLbl = "WEP 128-bit ASCII";
        encTypeTkipLbl = "TKIP";
        encTypeAesLbl = "AES";
        encTypeTkipOrAesLbl = "TKIP or AES";
        passphraseLbl = "Passphrase:";
        key1Lbl  = "Key #1:";
        key2Lbl = "Key #2:";    
        key3Lbl = "Key #3:";
        key4Lbl ="Key #4:";
        keyIndexLbl = "Key index:";
    
        emptyIpMsg = "Please enter the IP address";
        invalidIpMsg = "Invalid IP address.";
        emptySubnetMaskMsg = "Please enter the subnet mask.";
        invalidSubnetMaskMsg = "Invalid subnet mask.";
        emptyDefaultGatewayMsg ="Please enter the default gateway.";
        theStaticIPAddressForDHCPClientIsNotDefinedMsg = "The static IP address for DHCP client is not defined.";
        theStaticIPAddressForDHCPClientIsNotValidMsg  ="The static IP address for DHCP client is not valid.";
        theStaticIPAddressForDHCPClientCannotBe0000Msg ="The static IP address for DHCP client cannot be 0.0.0.0.";
        theStaticIPAddressForPPPoEisNotDefinedMsg ="The static IP address for PPPoE is not defined.";
        theStaticIPAddressForPPPoEisNotValidMsg ="The static IP address for PPPoE is not valid.";
        theStaticIPAddressForPPPoEcannotBe0000Msg  = "The static IP address for PPPoE cannot be 0.0.0.0.";
        theUserNameIsNotDefinedMsg = "The User name is not defined.";
        userNameMustIncludeASCIICharactersOnlyMsg="User name must include ASCII characters only.";
        thePasswordIsNotDefinedMsg = "The password is not defined.";
        theConfirmPasswordIsNotDefinedMsg = "The confirm password is not defined.";
        theConfirmPasswordDoesNotmatchThePasswordMsg = "The confirm password does not match the password.";
        passwordMustIncludeASCIICharactersOnlyMsg = "Password must include ASCII characters only.";
        
        emptySsidMsg = "Please enter the SSID.";
        maxLenSsidMsg = "SSID cannot exceed {0} characters.";
        selEncryptionMsg= "Please select the encryption.";
        emptyPassphraseMsg = "Please enter the passphrase."; 
        // The doubled single quotes are MessageFormat escaping and render as single quotes around
        // KeyIndex.
        keyIndexInvalidValueMsg ="''KeyIndex'' {0}" ;
        emptyKeyValMsg = "Please enter the key #{0}.";
        passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters."; 
        keyMustBeLengthMsg = "Key {0} must contain {1} characters.";
        useHexStringMsg = "Please use Hexidecimal digits as the key.";        
        cannotDisbleWirelessClientMsg =
            "Cannot disable the wireless client because it is used by Branch Office Gateway {0}";
        cannotEnableWirelessClientMsg =
        	"Configuring the External interface as a wireless client is not supported when the Firebox is configured in Bridge mode.";
        forceRenewLbl  ="Enable DHCP Force Renew";
        sharedKeyLbl ="Shared Key:";
        nameIsUsedByOtherInterfaceMsg  ="The name, {0}, is already in use by another interface.";
        
        nameUsedByAliasMsg ="The name, {0}, is used by an alias.";
    }

   /**
    * Each bundle key overrides its default only when getResStr returns non-null, so missing keys
    * keep the English text. The whole method sits in one try block, so an exception part way
    * through leaves every later string at its default.
    */
   private static void initLocalization()
   {
       try
       {  
           // Integer lookups for the pane size; a missing key keeps 435 by 420.
           Integer rootPaneWidthLoc = LocalizeUtils.getResInt(res, "WirelessClientPane.ui.rootPane.width");
           if (rootPaneWidthLoc != null) {
               rootPaneWidth = rootPaneWidthLoc.intValue();
           }
           Integer rootPaneHeightLoc = LocalizeUtils.getResInt(res, "WirelessClientPane.ui.rootPane.height");
           if (rootPaneHeightLoc != null) {
               rootPaneHeight = rootPaneHeightLoc.intValue();
           }
           String networkTabLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.networkTabLbl");
           if (networkTabLabelLoc != null){
        	   networkTabLbl = networkTabLabelLoc;
           }
           String wirelessTabLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.wirelessTabLbl");
           if (wirelessTabLabelLoc != null){
        	   wirelessTabLbl = wirelessTabLabelLoc;
           }
           String enableWirelessClientLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.enableWirelessClientLbl");
           if (enableWirelessClientLabelLoc != null){
        	   enableWirelessClientLbl = enableWirelessClientLabelLoc;
           }
           
           String configModeLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.configModeLbl");
           if (configModeLabelLoc != null){
        	   configModeLbl = configModeLabelLoc;
           }
           
           String modeDhcpClientLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.modeDhcpClientLbl");
           if (modeDhcpClientLabelLoc != null){
        	   modeDhcpClientLbl = modeDhcpClientLabelLoc;
           }
           
           String modeManualLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.modeManualLbl");
           if (modeManualLabelLoc != null){
        	   modeManualLbl = modeManualLabelLoc;
           } 
           
           String modePppoeClientLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.modePppoeClientLbl");
           if (modePppoeClientLabelLoc != null){
        	   modePppoeClientLbl = modePppoeClientLabelLoc;
           } 
           
           String ipAddressLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.ipAddressLbl");
           if (ipAddressLabelLoc != null){
        	   ipAddressLbl = ipAddressLabelLoc;
           } 
           
           String subnetMaskLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.subnetMaskLbl");
           if (subnetMaskLabelLoc != null){
        	   subnetMaskLbl = subnetMaskLabelLoc;
           }
           
           String defaultGatewayLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.defaultGatewayLbl");
           if (defaultGatewayLabelLoc != null){
        	   defaultGatewayLbl = defaultGatewayLabelLoc;
           }

           String hostNameLableLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.hostNameLbl");
           if (hostNameLableLoc != null){
        	   hostNameLbl = hostNameLableLoc;
           }  
           
           String clientIDLabelLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.clientIDLbl");
           if (clientIDLabelLoc != null){
        	   clientIDLbl = clientIDLabelLoc;
           }
           
           String obtainAnIPAutomathicallyRadioBtnLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.obtainAnIPAutomaticallyRadioBtn");
           if (obtainAnIPAutomathicallyRadioBtnLoc != null){
        	   obtainAnIPAutomaticallyRadioBtn = obtainAnIPAutomathicallyRadioBtnLoc;
           }
           
           String useIPAddressRadioBtnLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.useIPAddressRadioBtn");
           if (useIPAddressRadioBtnLoc != null){
        	   useIPAddressRadioBtn = useIPAddressRadioBtnLoc;
           }
               
           String hostIPBorderTilteLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.hostIPBorderTitle");
           if (hostIPBorderTilteLoc != null){
        	   hostIPBorderTitle = hostIPBorderTilteLoc;
           }
           
           String leasingTimeChkBoxLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.leasingTimeChkBox");
           if (leasingTimeChkBoxLoc != null){
        	   leasingTimeChkBox = leasingTimeChkBoxLoc;
           }
           
           String obtainAnIPAddressAutomaticallyRadioBtnLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.obtainAnIPAddressAutomaticallyRadioBtn");
           if (obtainAnIPAddressAutomaticallyRadioBtnLoc != null){
        	   obtainAnIPAddressAutomaticallyRadioBtn = obtainAnIPAddressAutomaticallyRadioBtnLoc;
           }
           
           String userNameLblLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.userNameLbl");
           if (userNameLblLoc != null){
        	   userNameLbl = userNameLblLoc;
           }
           
           String passwordLblLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.passwordLbl");
           if (passwordLblLoc != null){
        	   passwordLbl = passwordLblLoc;
           }
           
           String reenterPasswordLblLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.reenterPasswordLbl");
           if (reenterPasswordLblLoc != null){
        	   reenterPasswordLbl = reenterPasswordLblLoc;
           }
           
           String advancedPropertiesBtnLblLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.advancedPropertiesBtnLbl");
           if (advancedPropertiesBtnLblLoc != null){
        	   advancedPropertiesBtnLbl = advancedPropertiesBtnLblLoc;
           }
           
           // Keys with the wireless prefix are shared wireless texts rather than keys specific to
           // this pane.
           String ssidLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.ssidLbl");
           if (ssidLblLoc != null){
        	   ssidLbl = ssidLblLoc;
           }           
           
           String authLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authEncryptLbl.1");
           if (authLblLoc != null){
        	   authLbl = authLblLoc;
           }
           
           String authTypeOpenSystemLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeOpenSystemLbl.1");
           if (authTypeOpenSystemLblLoc != null){
        	   authTypeOpenSystemLbl = authTypeOpenSystemLblLoc;
           }     
           String authTypeSharedKeyLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeSharedKeyLbl");
           if (authTypeSharedKeyLblLoc != null){
        	   authTypeSharedKeyLbl = authTypeSharedKeyLblLoc;
           }

           String authTypeOweLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeOweLbl");
           if (authTypeOweLblLoc != null){
               authTypeOweLbl = authTypeOweLblLoc;
           }

           String authTypeWpaLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaLbl.1");
           if (authTypeWpaLblLoc != null){
        	   authTypeWpaLbl = authTypeWpaLblLoc;
           }

           String authTypeWpaWpa2LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpaWpa2Lbl.1");
           if (authTypeWpaWpa2LblLoc != null){
        	   authTypeWpaWpa2Lbl = authTypeWpaWpa2LblLoc;
           }

           String authTypeWpa2LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2Lbl.1");
           if (authTypeWpa2LblLoc != null){
               authTypeWpa2Lbl = authTypeWpa2LblLoc;
           }
           

           String authTypeWpa3LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa3Lbl");
           if (authTypeWpa3LblLoc != null){
               authTypeWpa3Lbl = authTypeWpa3LblLoc;
           }

           String authTypeWpa2Wpa3LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.authTypeWpa2Wpa3Lbl");
           if (authTypeWpa2Wpa3LblLoc != null){
               authTypeWpa2Wpa3Lbl = authTypeWpa2Wpa3LblLoc;
           }

           String encryptionLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encryptionAlgoLbl");
           if (encryptionLblLoc != null){
        	   encryptionLbl = encryptionLblLoc;  
           }
           String encTypeNoLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeNoLbl");
           if (encTypeNoLblLoc != null){
        	   encTypeNoLbl = encTypeNoLblLoc;
           }
           String encTypeWeb64HexLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb64HexLbl");
           if (encTypeWeb64HexLblLoc != null){
        	   encTypeWeb64HexLbl = encTypeWeb64HexLblLoc;
           }
           String encTypeWeb40AsciiLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb40AsciiLbl");
           if (encTypeWeb40AsciiLblLoc != null){
        	   encTypeWeb40AsciiLbl = encTypeWeb40AsciiLblLoc;
           }
           String encTypeWeb128HexLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128HexLbl");
           if (encTypeWeb128HexLblLoc != null){
        	   encTypeWeb128HexLbl = encTypeWeb128HexLblLoc; 
           }     
           String encTypeWeb128AsciiLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeWeb128AsciiLbl");
           if (encTypeWeb128AsciiLblLoc != null){
        	   encTypeWeb128AsciiLbl = encTypeWeb128AsciiLblLoc;
           }
           String encTypeTkipLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipLbl");
           if (encTypeTkipLblLoc != null){
        	   encTypeTkipLbl = encTypeTkipLblLoc;    
           }
           String encTypeAesLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeAesLbl");
           if (encTypeAesLblLoc != null){
        	   encTypeAesLbl = encTypeAesLblLoc;    
           }
           String encTypeTkipOrAesLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.encTypeTkipOrAesLbl");
           if (encTypeTkipOrAesLblLoc != null){
        	   encTypeTkipOrAesLbl = encTypeTkipOrAesLblLoc;   
           }
           String passphraseLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.passphraseLbl");
           if (passphraseLblLoc != null){
        	   passphraseLbl = passphraseLblLoc;
           }
           String key1LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.key1Lbl");
           if (key1LblLoc != null){
        	   key1Lbl = key1LblLoc;
           }
           String key2LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.key2Lbl");
           if (key2LblLoc != null){
        	   key2Lbl = key2LblLoc;
           }
           String key3LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.key3Lbl");
           if (key3LblLoc != null){
        	   key3Lbl = key3LblLoc;
           }
           String key4LblLoc = LocalizeUtils.getResStr(res, "wireless.ui.key4Lbl");
           if (key4LblLoc != null){
        	   key4Lbl = key4LblLoc;
           }
                      
           String keyIndexLblLoc = LocalizeUtils.getResStr(res, "wireless.ui.keyIndexLbl");
           if (keyIndexLblLoc != null){
        	   keyIndexLbl = keyIndexLblLoc;
           }          
           
           String emptyIpMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.emptyIpMsg");
           if (emptyIpMsgLoc != null){
        	   emptyIpMsg = emptyIpMsgLoc;
           }
           
           String invalidIpMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.invalidIpMsg");
           if (invalidIpMsgLoc != null){
        	   invalidIpMsg = invalidIpMsgLoc;
           }
           
           String emptySubnetMaskMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.emptySubnetMaskMsg");
           if (emptySubnetMaskMsgLoc != null){
        	   emptySubnetMaskMsg = emptySubnetMaskMsgLoc;
           }      
            
           String invalidSubnetMaskMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.invalidSubnetMaskMsg");
           if (invalidSubnetMaskMsgLoc != null){
        	   invalidSubnetMaskMsg = invalidSubnetMaskMsgLoc;
           } 
           
           String theStaticIPAddressForDHCPClientIsNotDefinedMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForDHCPClientIsNotDefinedMsg");
           if (theStaticIPAddressForDHCPClientIsNotDefinedMsgLoc != null){
        	   theStaticIPAddressForDHCPClientIsNotDefinedMsg = theStaticIPAddressForDHCPClientIsNotDefinedMsgLoc;
           }
           
           String theStaticIPAddressForDHCPClientIsNotValidMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForDHCPClientIsNotValidMsg");
           if (theStaticIPAddressForDHCPClientIsNotValidMsgLoc != null){
        	   theStaticIPAddressForDHCPClientIsNotValidMsg = theStaticIPAddressForDHCPClientIsNotValidMsgLoc;
           }
            
           String theStaticIPAddressForDHCPClientCannotBe0000MsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForDHCPClientCannotBe0000Msg");
           if (theStaticIPAddressForDHCPClientCannotBe0000MsgLoc != null){
        	   theStaticIPAddressForDHCPClientCannotBe0000Msg = theStaticIPAddressForDHCPClientCannotBe0000MsgLoc;
           }  
            
           String theStaticIPAddressForPPPoEisNotDefinedMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForPPPoEisNotDefinedMsg");
           if (theStaticIPAddressForPPPoEisNotDefinedMsgLoc != null){
        	   theStaticIPAddressForPPPoEisNotDefinedMsg = theStaticIPAddressForPPPoEisNotDefinedMsgLoc;
           } 
            
           String theStaticIPAddressForPPPoEisNotValidMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForPPPoEisNotValidMsg");
           if (theStaticIPAddressForPPPoEisNotValidMsgLoc != null){
        	   theStaticIPAddressForPPPoEisNotValidMsg = theStaticIPAddressForPPPoEisNotValidMsgLoc;
           }  
            
           String theStaticIPAddressForPPPoEcannotBe0000MsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theStaticIPAddressForPPPoEcannotBe0000Msg");
           if (theStaticIPAddressForPPPoEcannotBe0000MsgLoc != null){
        	   theStaticIPAddressForPPPoEcannotBe0000Msg = theStaticIPAddressForPPPoEcannotBe0000MsgLoc;
           }  
           
           String theUserNameIsNotDefinedMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theUserNameIsNotDefinedMsg");
           if (theUserNameIsNotDefinedMsgLoc != null){
        	   theUserNameIsNotDefinedMsg = theUserNameIsNotDefinedMsgLoc;
           }  
           
           String userNameMustIncludeASCIICharactersOnlyMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.userNameMustIncludeASCIICharactersOnlyMsg");
           if (userNameMustIncludeASCIICharactersOnlyMsgLoc != null){
        	   userNameMustIncludeASCIICharactersOnlyMsg = userNameMustIncludeASCIICharactersOnlyMsgLoc;
           }   
           
           String thePasswordIsNotDefinedMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.thePasswordIsNotDefinedMsg");
           if (thePasswordIsNotDefinedMsgLoc != null){
        	   thePasswordIsNotDefinedMsg = thePasswordIsNotDefinedMsgLoc;
           }  
           
           String theConfirmPasswordIsNotDefinedMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theConfirmPasswordIsNotDefinedMsg");
           if (theConfirmPasswordIsNotDefinedMsgLoc != null){
        	   theConfirmPasswordIsNotDefinedMsg = theConfirmPasswordIsNotDefinedMsgLoc;
           }  
           
           String theConfirmPasswordDoesNotmatchThePasswordMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.theConfirmPasswordDoesNotmatchThePasswordMsg");
           if (theConfirmPasswordDoesNotmatchThePasswordMsgLoc != null){
        	   theConfirmPasswordDoesNotmatchThePasswordMsg = theConfirmPasswordDoesNotmatchThePasswordMsgLoc;
           }
           
           String passwordMustIncludeASCIICharactersOnlyMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.passwordMustIncludeASCIICharactersOnlyMsg");
           if (passwordMustIncludeASCIICharactersOnlyMsgLoc != null){
        	   passwordMustIncludeASCIICharactersOnlyMsg = passwordMustIncludeASCIICharactersOnlyMsgLoc;
           }
                      
           String emptySsidMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.emptySsidMsg");
           if (emptySsidMsgLoc != null){
        	   emptySsidMsg = emptySsidMsgLoc;
           }      
           
           String maxLenSsidMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.maxLenSsidMsg");
           if (maxLenSsidMsgLoc != null){
        	   maxLenSsidMsg = maxLenSsidMsgLoc;
           }
           
           String selEncryptionMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.selEncryptionMsg");
           if (selEncryptionMsgLoc != null){
        	   selEncryptionMsg = selEncryptionMsgLoc;
           }
            
           String emptyPassphraseMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.emptyPassphraseMsg");
           if (emptyPassphraseMsgLoc != null){
        	   emptyPassphraseMsg = emptyPassphraseMsgLoc;
           }        
          
           String keyIndexInvalidValueMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.keyIndexInvalidValueMsg");
           if (keyIndexInvalidValueMsgLoc != null){
               keyIndexInvalidValueMsg = keyIndexInvalidValueMsgLoc;
           }           
               
           String emptyKeyValMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.emptyKeyValMsg");
           if (emptyKeyValMsgLoc != null){
               emptyKeyValMsg = emptyKeyValMsgLoc;
           }
           
           String passphraseMustBeBetweenMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.passphraseMustBeBetweenMsg");
           if (passphraseMustBeBetweenMsgLoc != null){
        	   passphraseMustBeBetweenMsg = passphraseMustBeBetweenMsgLoc;
           }  
           
           String keyMustBeLengthMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.keyMustBeLengthMsg");
           if (keyMustBeLengthMsgLoc != null){
        	   keyMustBeLengthMsg = keyMustBeLengthMsgLoc;
           }   
           
           String useHexStringMsgLoc = LocalizeUtils.getResStr(res, "wireless.msg.useHexStringMsg");
           if (useHexStringMsgLoc != null){
        	   useHexStringMsg = useHexStringMsgLoc;
           }        
          

           String cannotDisbleWirelessClientMsg1 = LocalizeUtils.getResStr(res, "wireless.msg.cannotDisbleWirelessClientMsg");
           if (cannotDisbleWirelessClientMsg1 != null){
            cannotDisbleWirelessClientMsg = cannotDisbleWirelessClientMsg1;
           }               
           
           String cannotEnableWirelessClientMsg1 = LocalizeUtils.getResStr(res, "wireless.msg.cannotEnableWirelessClientMsg");     
           if (cannotEnableWirelessClientMsg1 != null) {
        	   cannotEnableWirelessClientMsg = cannotEnableWirelessClientMsg1;
           }
           
           String forceRenewLbl1 = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.forceRenewLbl");     
           if (forceRenewLbl1 != null) {
               forceRenewLbl = forceRenewLbl1;
           }
           
           String sharedKeyLbl1 = LocalizeUtils.getResStr(res, "WirelessClientPane.ui.sharedKeyLbl");     
           if (sharedKeyLbl1 != null) {
               sharedKeyLbl = sharedKeyLbl1;
           }     
           String emptyDefaultGatewayMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.emptyDefaultGatewayMsg");
           if (emptyDefaultGatewayMsgLoc != null){
        	   emptyDefaultGatewayMsg = emptyDefaultGatewayMsgLoc;
           }     
           // The interface name label reuses a key from the interface settings pane's key set.
           String lblIfName = LocalizeUtils.getResStr(res, "InterfaceSettingsPane.ui.lblIfNameText");
           if( lblIfName != null) {
               lblIfNameText = lblIfName;
           }

           String nameIsUsedByOtherInterfaceMsgLoc = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.nameIsUsedByOtherInterfaceMsg");
           if( nameIsUsedByOtherInterfaceMsgLoc!=null)
               nameIsUsedByOtherInterfaceMsg = nameIsUsedByOtherInterfaceMsgLoc;

           // The alias message key has only the msg prefix, unlike the pane-specific message keys
           // around it.
           String nameUsedByAlias = LocalizeUtils.getResStr(res, "msg.nameUsedByAliasMsg");
           if( nameUsedByAlias!= null)
               nameUsedByAliasMsg = nameUsedByAlias;
           
           // The two band labels are also the values uiComponents selects by and syncValues
           // compares, so their overrides must stay distinct.
           String band24 = LocalizeUtils.getResStr(res, "wireless.ui.dualWifi24gRadioLbl");
           if (band24  != null) {
               wirelessBand24Lbl = band24;
           }
    
           String band5 = LocalizeUtils.getResStr(res, "wireless.ui.dualWifi5gRadioLbl");
           if (band5  != null) {
               wirelessBand5Lbl = band5;
           }
       

       }
       catch ( Throwable t )
       {
           t.printStackTrace();
           logger.error(t.getMessage(), t);
       }
   }

} // end class WirelessClientPane
