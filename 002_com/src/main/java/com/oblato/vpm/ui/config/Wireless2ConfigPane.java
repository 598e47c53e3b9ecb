package com.oblato.vpm.ui.config;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Wireless 2.0 Prop Page
 */
public class Wireless2ConfigPane 
    extends AbstractPropPane implements ConnectApplianceCallback {

    static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);

    /**
     * Static initializers run in textual order, so res is set to null here before the static block
     * below assigns it.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        // resourceDefaults runs before the bundle is loaded, so the label fields keep their
        // default text if loading the bundle fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    /**
     * These label fields deliberately have no initializers. An initializer such as "= null" would
     * run after the static block above and wipe the value that initLocalization set.
     */
    private static String enableWirelessLbl;
    private static String enableWirelessAccessPointModeLbl;
    private static String enableWirelessClientModeLbl;
    private static String configureBtn;

    private static String enabledStateLbl;
    private static String disabledStateLbl;
    private static String accessPoint_1_Lbl;
    private static String accessPoint_2_Lbl;
    private static String accessPoint_3_Lbl; // This is only applicable for 11.9 AP
    private static String wirelessGuestLbl;

    private static String radioSettingsHeaderLbl;
    private static String radioSettingsDescrLbl;
    private static String operatingRegionLbl;
    private static String dualWifiRadio24gTabTitle;
    private static String dualWifiRadio5gTabTitle;
    private static String channelLbl;
    private static String channelAutoLbl;
    private static String wirelessCountryLbl;
    private static String wirelessBandLbl;
    private static String wirelessBand24Lbl;
    private static String wirelessBand5Lbl;
    private static String wirelessModeLbl;
    private static String wirelessMode802_11bLbl;
    private static String wirelessMode802_11gbLbl;
    private static String wirelessMode802_11ngbLbl;

    private static String wirelessMode802_11aLbl;
    private static String wirelessMode802_11anLbl;

    private static String wirelessMode802_11ngLbl;
    private static String wirelessMode802_11nLbl;
    private static String wirelessMode802_11acLbl;
    private static String wirelessMode802_11axLbl;

    private static String downloadCountryLbl;
    private static String downloadCountryTooltip;
    private static String downloadCountryTitle;

    private static String configWirelessClientMsg;
    private static String configWirelessAccessPointsMsg;
    private static String couldnotEnableWithNoLicenseMsg;
    private static String selectRegionMsg;
    private static String notSupportBandModeMsg;
    private static String warningForNonDefaultSettingsWithoutCountryMsg;
    private static String returnNoCountryInfoMsg;
    private static String returnErrorCountryInfoMsg;

    private static String ckbEnableAPLbl;
    private static String ckbEnableWpaVulnerabilityMitigationLbl;
    private static String disableWirelessMsg;
    private static String fireClusterAAModeMsg;
    private static String fireClusterWirelessClientMsg;

    private static String removeUnusedBridgeInterfaceMsg;
    private static String removeUnusedVlanInterfaceMsg;

    private static String thresholdLbl;
    private static String thresholdUnitLbl;
    private static String rtsThresholdLbl;
    private static String rtsThresholdUnitLbl;
    private static String thresholdInvalidValueMsg;
    private static String rtsThresholdInvalidValueMsg;
    private static String duplicationWirelessNameMsg;

    // 11ac interface parameter
    // Channel HT mode
    private static String channelHtModeLabel;
    private static String extensionChannel;

    private static String channelHtMode20MHzText;
    private static String channelHtMode40MHzText;
    private static String channelHtMode80MHzText;

    private static String extensionChannelLowerText;
    private static String extensionChannelUpperText;
    private static String wirelessMode802_11nacLbl;
    private static String txpowerLbl;

    protected static String cantDisableAPMsg;
    protected static String apUsedByBridgeMsg;
    protected static String apUsedByVlanMsg;

    private static String failToUpdateDBForIntMsg;

    /**
     * These instance arrays copy the static labels when each pane is created. Their contents
     * therefore come from localization that has already run, and they do not follow later changes
     * to the static strings.
     */
    private String[] modes_2g = { wirelessMode802_11ngbLbl,
            wirelessMode802_11gbLbl,
            wirelessMode802_11ngLbl,
            wirelessMode802_11bLbl
    };

    private String[] modes_5g = { wirelessMode802_11anLbl, wirelessMode802_11aLbl };
    private String[] modes_5g_ht_mode = { wirelessMode802_11anLbl, wirelessMode802_11aLbl, wirelessMode802_11nacLbl };


    /* Wi-Fi 6 modes: 802.11n and 802.11ax on 2.4GHz, 802.11ac and 802.11ax on 5GHz */
    private String[] modes_2g_wifi6 = { wirelessMode802_11nLbl, wirelessMode802_11axLbl };
    private String[] modes_5g_wifi6 = { wirelessMode802_11acLbl, wirelessMode802_11axLbl };

    private String[] ht_mode_all = { channelHtMode20MHzText, channelHtMode40MHzText, channelHtMode80MHzText };
    private String[] ht_mode_20 = { channelHtMode20MHzText };
    private String[] ht_mode_20_40 = { channelHtMode20MHzText, channelHtMode40MHzText };


    /**
     * This array must stay declared above cbxExtensionChannel and cbxExtensionChannel5g. Instance
     * initializers run in textual order, so the combo models would otherwise receive null.
     */
    private String[] extension_channel = { extensionChannelLowerText, extensionChannelUpperText } ;



    /**
     * This list is declared after the static block, so channelAutoLbl already holds its localized
     * text when the list is built. The first entry is the Auto choice and the rest are the numeric
     * power steps 6 to 20.
     */
    private static final String dualWifiDeviceTXPowers[] =  {
        channelAutoLbl, "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"
    };
    /**
     * Limiting value for Auto state of TX power setting.
     */
    private static final int AUTO_TXPOWER = 0;

    private Vector channels_24_b;
    private Vector channels_24_gb;
    private Vector channels_24_ng;
    private Vector channels_24_ngb;
    private Vector channels_24_n;
    private Vector channels_24_ax;

    private Vector channels_5_a;
    private Vector channels_5_an;
    private Vector channels_5_nac;

    private Vector channels_dual_wifi_5g_a;
    private Vector channels_dual_wifi_5g_an;
    private Vector channels_dual_wifi_5g_nac;
    private Vector channels_dual_wifi_5g_ax;
    private Vector channels_dual_wifi_5g_ac;

    private IPropertyManager propManager;
    /* Set once the constructor has finished initializing the pane */
    private boolean doneInit;
    
    private boolean hasDualWifi = false;
    private boolean isWifiNXPChipset = false;
    private boolean supportsWiFi6 = false;

    private WirelessRadioSettingsObj clonedRadioObj = null;
    private WirelessRadioSettingsObj clonedDualWifi5gRadioObj = null;
    private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;

    private InterfaceObj clonedWirelessClientIntfObj = null;

    private InterfaceObj clonedWirelessAccPt1IntfObj = null;

    private InterfaceObj clonedWirelessAccPt2IntfObj = null;

    private InterfaceObj clonedWirelessAccPt3IntfObj = null;

    private InterfaceObj clonedWirelessGuestIntfObj = null;

    private ArrayList<InterfaceObj> physicalAndWirelessIntfObjList = null;
    // for AP11.9
    private ArrayList<VLANIfObj> clonedVlanList = null;
    private ArrayList<BridgeIfObj> clonedBridgeList = null;
    private ArrayList<LAIfObj> clonedLaList = null;
    private InterfaceObj clonedLoopbackIntfObj = null;
    private SystemParamsObj clonedSystemParamsObj ;
    /**
     * Default 2 is kept whenever 11.9+ access point support is off; initData only recomputes it
     * when supportAP11v9 is true.
     */
    private int interfaceMode = 2;
    private String[] curModeList = null;


    private JCheckBox ckbEnable                = new JCheckBox(enableWirelessLbl);

    private JRadioButton rdbAccessPointMode    = new JRadioButton(enableWirelessAccessPointModeLbl);
    private JRadioButton rdbWirelessClientMode = new JRadioButton(enableWirelessClientModeLbl);
    private JButton btnWirelessClientConfigure = new JButton(configureBtn);

    private JLabel lblAccessPointOne           = new JLabel(accessPoint_1_Lbl);
    private JLabel lblAccessPointOneState      = new JLabel("");
    private JButton btnAccessPointOneConfigure = new JButton(configureBtn);

    private JLabel lblAccessPointTwo           = new JLabel(accessPoint_2_Lbl);
    private JLabel lblAccessPointTwoState      = new JLabel("");
    private JButton btnAccessPointTwoConfigure = new JButton(configureBtn);

    // for AP11.9
    private JLabel lblAccessPointThree           = new JLabel(accessPoint_3_Lbl);
    private JLabel lblAccessPointThreeState      = new JLabel("");
    private JButton btnAccessPointThreeConfigure = new JButton(configureBtn);

    private JLabel lblWirelessGuest            = new JLabel(wirelessGuestLbl);
    private JLabel lblWirelessGuestState       = new JLabel("");
    private JButton btnWirelessGuestConfigure  = new JButton(configureBtn);

    private JLabel lblRadioDescr               = new JLabel(radioSettingsDescrLbl);
    private JLabel lblCountry                  = new JLabel(wirelessCountryLbl);
    private JLabel lblCountryVal               = new JLabel("");

    private JLabel     lblBand            = new JLabel(wirelessBandLbl);
    private JRadioButton     rdb2GHz         = new JRadioButton(wirelessBand24Lbl);
    private JRadioButton     rdb5GHz         = new JRadioButton(wirelessBand5Lbl);
    private JLabel     lblChannel         = new JLabel(channelLbl);
    private JComboBox  cbxChannel         = new JComboBox();
    private JLabel     lblWirelessMode    = new JLabel(wirelessModeLbl);
    private JComboBox  cbxWirelessMode    = new JComboBox();
    private JLabel     lblThreshold       = new JLabel(thresholdLbl);
    private IntSpinner spnThreshold       = new IntSpinner( 2346, 256, 2346, 1 );
    private JLabel     lblThresholdUnit   = new JLabel(thresholdUnitLbl);
    private JLabel     lblRtsThreshold    = new JLabel(rtsThresholdLbl);
    private IntSpinner spnRtsThreshold    = new IntSpinner( 2346, 256, 2346, 1 );
    private JLabel     lblRtsThresholdUnit = new JLabel(rtsThresholdUnitLbl);
    private JButton    btnDownload          = new JButton(downloadCountryLbl);

    private JCheckBox ckbEnableAP            = new JCheckBox(ckbEnableAPLbl);
    private JCheckBox ckbEnableWpaVulnerabilityMitigation = new JCheckBox(ckbEnableWpaVulnerabilityMitigationLbl);
    private JButton btnTrustedAPConfigure = new JButton(configureBtn);

    private boolean is114Mode = true;

    // 11ac interface parameter
    // Channel HT mode
    private JLabel lblChannelHtMode = new JLabel(channelHtModeLabel);
    private JComboBox cbxChannelHtMode = new JComboBox();
    private JLabel lblExtensionChannel = new JLabel(extensionChannel);
    private JComboBox cbxExtensionChannel = new JComboBox( new DefaultComboBoxModel(extension_channel) );
    private final JLabel lblTxpower = new JLabel( txpowerLbl );
    private final JComboBox cbxTxpower = new JComboBox();

    //Dual Wi-Fi
    //Wi-Fi 5g radio
    private final JLabel lblWirelessMode5g = new JLabel( wirelessModeLbl );
    private final JComboBox cbxWirelessMode5g = new JComboBox();
    private final JLabel lblChannel5g = new JLabel( channelLbl );
    private final JComboBox cbxChannel5g = new JComboBox();
    private final JLabel lblChannelHtMode5g = new JLabel( channelHtModeLabel);
    private final JComboBox cbxChannelHtMode5g = new JComboBox();
    private final JLabel lblExtensionChannel5g = new JLabel( extensionChannel );
    private final JComboBox cbxExtensionChannel5g = new JComboBox( new DefaultComboBoxModel(extension_channel) );
    private final JLabel lblTxpower5g = new JLabel( txpowerLbl );
    private final JComboBox cbxTxpower5g = new JComboBox();
    private final JLabel     lblThreshold5g       = new JLabel(thresholdLbl);
    private final IntSpinner spnThreshold5g       = new IntSpinner( 2346, 256, 2346, 1 );
    private final JLabel     lblThresholdUnit5g   = new JLabel(thresholdUnitLbl);
    private final JLabel     lblRtsThreshold5g    = new JLabel(rtsThresholdLbl);
    private final IntSpinner spnRtsThreshold5g    = new IntSpinner( 2346, 256, 2346, 1 );
    private final JLabel     lblRtsThresholdUnit5g = new JLabel(rtsThresholdUnitLbl);

    private boolean viewOnlyMode = false;
    private boolean fireClusterEnabled = false;
    private boolean fireClusterAAModeEnabled = false;

    private boolean supportAP11v9 = false; //for 11.9+ AP

    private ArrayList<InterfaceObj> originalWirelessIntfs;
    private ArrayList<InterfaceObj> newWirelessIntfs;

    /**
     * Steps run in a fixed order: model flags first, then data cloning, component building, value
     * population and state setup. If any step throws, the error is only logged and doneInit stays
     * false.
     */
    public Wireless2ConfigPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            SystemParamsObj prop = (SystemParamsObj)this.propManager.getProp("system-parameters", "");
            hasDualWifi = ModelInfo.hasDualWiFi(prop.getForModel());
            String applianceWiFiChipset = ModelInfo.getApplianceWiFiChipset(prop.getForModel());
            if ( applianceWiFiChipset != null && applianceWiFiChipset.equals("NXP") ) {
                isWifiNXPChipset = true;
            }
            supportsWiFi6 = ModelInfo.supportsWiFi6( prop.getForModel() );
            this.doneInit = false;

            initData();

            uiComponents();

            initialize();

            populateValues();

            initializeState();

            // Adds 60 by 100 pixels of padding around the root pane size.
            setPreferredSize(new Dimension(rootPaneWidth + 60, rootPaneHeight + 100));
            this.doneInit = true;
        } catch( Throwable t ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t );
        }
    }

    @Override
    public void setGUIEnabled(boolean enabled) {
        viewOnlyMode = true;
        this.ckbEnable.setEnabled(enabled);
        this.ckbEnableAP.setEnabled(enabled);
        this.ckbEnableWpaVulnerabilityMitigation.setEnabled(enabled);
    }

    /**
     * Works on clones of the stored interface, radio and trusted-AP objects, so the pane's edits
     * stay separate from the property manager's objects.
     */
    private void initData() {
        is114Mode = true;
        // A null is114Mode result counts as 11.4 mode; only an explicit false clears the flag.
        if (((VPMPropertyManager)propManager).is114Mode()!=null)
            if (!((VPMPropertyManager)propManager).is114Mode())
                is114Mode = false;

        // If 11.9+
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);

        PreBuiltObjs.wirelessInteraces(propManager);

        // Load interface objects.
        InterfaceObj[] propList = (InterfaceObj[]) propManager.getPropList("interface");

        // The NXP chipset uses uap device names. The client is uap0 and access points one and two
        // are uap4 and uap5; other chipsets use ath0, ath1 and ath2.
        String clientIfDevName = "ath0";
        if ( isWifiNXPChipset )  {
            clientIfDevName = "uap0";
        }
        InterfaceObj clientIfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(propList, clientIfDevName);
        if (clientIfObj != null) {
            clonedWirelessClientIntfObj = (InterfaceObj) clientIfObj.clone();
            // Client and third-AP band flags are skipped on NXP dual Wi-Fi models, but access
            // points one and two still get them.
            if ( hasDualWifi && !isWifiNXPChipset ) {
                initDualRadioApBandFlag( clonedWirelessClientIntfObj );
            }
        }

        String accPt1IfDevName = "ath1";
        if ( isWifiNXPChipset )  {
            accPt1IfDevName = "uap4";
        }
        InterfaceObj accPt1IfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(propList, accPt1IfDevName);
        if (accPt1IfObj != null) {
            clonedWirelessAccPt1IntfObj = (InterfaceObj) accPt1IfObj.clone();
            if ( hasDualWifi ) {
                initDualRadioApBandFlag( clonedWirelessAccPt1IntfObj );
            }
        }

        String accPt2IfDevName = "ath2";
        if ( isWifiNXPChipset )  {
            accPt2IfDevName = "uap5";
        }
        InterfaceObj accPt2IfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(propList, accPt2IfDevName);
        if (accPt2IfObj != null) {
            clonedWirelessAccPt2IntfObj = (InterfaceObj) accPt2IfObj.clone();
            if ( hasDualWifi ) {
                initDualRadioApBandFlag( clonedWirelessAccPt2IntfObj );
            }
        }


        // ath3 is only used for 11.9+ access points
        if (supportAP11v9){
            InterfaceObj accPt3IfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(propList, "ath3");
            if (accPt3IfObj != null) {
                clonedWirelessAccPt3IntfObj = (InterfaceObj) accPt3IfObj.clone();
                if ( hasDualWifi && !isWifiNXPChipset  ) {
                    initDualRadioApBandFlag( clonedWirelessAccPt3IntfObj );
                }
            }

            // Holds the stored objects, not the clones, in client, AP1, AP2, AP3 order. An entry
            // is null when its device was not found, and AP3 is left out on NXP.
            originalWirelessIntfs = new ArrayList<InterfaceObj>();
            originalWirelessIntfs.add(clientIfObj);
            originalWirelessIntfs.add(accPt1IfObj);
            originalWirelessIntfs.add(accPt2IfObj);

            if ( !isWifiNXPChipset ) {
                originalWirelessIntfs.add(accPt3IfObj);
            }

            // Physical interfaces come first, followed by the wireless clones in the same order as
            // originalWirelessIntfs. Null clones are added as they are.
            physicalAndWirelessIntfObjList = new ArrayList<InterfaceObj>();
            physicalAndWirelessIntfObjList.addAll(Arrays.asList(InterfaceObj.getPhysicalIfList(propManager)));
            physicalAndWirelessIntfObjList.add(clonedWirelessClientIntfObj);
            physicalAndWirelessIntfObjList.add(clonedWirelessAccPt1IntfObj);
            physicalAndWirelessIntfObjList.add(clonedWirelessAccPt2IntfObj);
            if ( !isWifiNXPChipset ) {
                physicalAndWirelessIntfObjList.add(clonedWirelessAccPt3IntfObj);
            }
            //get a copy of vlan list
            clonedVlanList = VLANIfObj.cloneVLANList(ConfigUtils.getVLANObjects(propManager));
            //get a copy of bridge list
            clonedBridgeList = BridgeIfObj.cloneBridgeList(ConfigUtils.getBridgeObjects(propManager));
            //get a copy of LA list
            clonedLaList = LAIfObj.cloneLAList(ConfigUtils.getLAObjects(propManager));
            //get a copy of loopback interface
            InterfaceObj loopbackInterface = ConfigUtils.getLoopbackInterface(propManager);
            if(loopbackInterface != null) {
                clonedLoopbackIntfObj = (InterfaceObj) loopbackInterface.clone();
            }
            initWirelessInterfaceByCLI();
            // The LA list is copied again after initWirelessInterfaceByCLI, replacing the earlier
            // copy with the property manager's current LA objects.
            clonedLaList = LAIfObj.cloneLAList(ConfigUtils.getLAObjects(propManager));
        }
        else {
            // Support for Wireless Guest on ath6
            InterfaceObj guestIfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(propList, "ath6");
            if (guestIfObj != null)
                clonedWirelessGuestIntfObj = (InterfaceObj) guestIfObj.clone();
        }
        // Load radio settings obj for 2.4GHz.
        SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
        // With no stored 2.4GHz radio settings, the XTM 2 series defaults are used.
        if (prop.getRadioSettingsObj() == null) {
            clonedRadioObj = WirelessRadioSettingsObj.defaultForXTM2seriesWireless();
        } else {
            clonedRadioObj = (WirelessRadioSettingsObj) prop.getRadioSettingsObj().clone();
        }

        // Load radio settings obj for dual wifi 5GHz.
        if ( hasDualWifi ) {
            // The 5GHz defaults depend on Wi-Fi 6 support. This object stays null on models
            // without dual Wi-Fi.
            if ( prop.getDualWifi5gRadioSettingsObj() == null ) {
                clonedDualWifi5gRadioObj = WirelessRadioSettingsObj.defaultDualWifi5gWireless(supportsWiFi6);
            } else {
                clonedDualWifi5gRadioObj = (WirelessRadioSettingsObj) prop.getDualWifi5gRadioSettingsObj().clone();
            }
        }

        // Fall back to default radio settings when no country code is set
        if ( clonedRadioObj.getCountryCode() == -1 ) {
            clonedRadioObj = WirelessRadioSettingsObj.defaultForXTM2seriesWireless();
        }

        // Load  TrustAP Settings Obj
        if (prop.getTrustedAPSettingsObj() == null) {
            clonedTrustedAPSettingsObj = TrustedAPSettingsObj.defaultForXTM2seriesWireless();
        } else {
            clonedTrustedAPSettingsObj = (TrustedAPSettingsObj) prop.getTrustedAPSettingsObj().clone();
        }

        // Runs after both radio objects have reached their final values.
        initValidChannels();

        clonedSystemParamsObj = (SystemParamsObj) prop.clone();
        // Derive the interface mode from the system parameters
        if(supportAP11v9){
            String transModeSystIP = clonedSystemParamsObj.getTransModeSystIP();
            if(transModeSystIP.equals("") || transModeSystIP.equals("0.0.0.0")){
                interfaceMode = 2;
            }else{
                if(clonedSystemParamsObj.getDropInMode()){
                    interfaceMode = 1;
                }else{
                    interfaceMode = 0;
                }
            }
        }

        // Both cluster flags are reset before every evaluation. Active/active mode is only flagged
        // when the cluster itself is enabled and getMode returns true.
        fireClusterEnabled = false;
        fireClusterAAModeEnabled = false;

        FireClusterObj fireClusterObj = prop.getFireClusterObj();
        if( fireClusterObj!=null && fireClusterObj.getEnabled() ) {
            fireClusterEnabled = true;
            if( fireClusterObj.getMode() ) {
                fireClusterAAModeEnabled = true;
            }
        }

        // get dual radio data
        if ( hasDualWifi ) {
            // Dual radio AP data is loaded last, after the interface clones and both radio objects
            // are in place.
            initDualRadioApIntfData();
        }
    }

}
