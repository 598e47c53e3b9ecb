/*
 * A Swing property pane that edits wireless settings. It covers the master on/off switch, client
 * versus access point mode, each access point, rogue access point detection, and the parameters of
 * one or two radios. The constructor clones the interface, radio, trusted access point, VLAN,
 * bridge and LA objects from the property manager. It then builds the widgets, wires the listeners
 * and copies the clones into the widgets. After that, listeners and sub-dialogs change only those
 * clones. ok() validates the input, copies widget values into the clones and writes them back. On
 * two-radio models it also splits each wireless interface into a 2.4 GHz and a 5 GHz interface.
 * notifyFinish() takes downloaded country data, rebuilds the valid channel lists and refreshes the
 * radio widgets.
 */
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
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JComponent;
import com.oblato.vpm.data.intf.IVirtualNetworkInterface;
import java.text.MessageFormat;
import java.util.List;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.ui.util.CommonUtils;
import java.util.Collections;
import java.util.Iterator;
import com.oblato.vpm.config.xml.MappingUtils;
import org.jdom.Document;
import org.jdom.Element;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.WirelessRadioSettingsObj.ValidChannelSet;

/**
 * Wireless 2.0 Prop Page
 */
public class Wireless2ConfigPane 
    extends AbstractPropPane implements ConnectApplianceCallback {

    static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        try {
            // Defaults are assigned first, so every label and message has text even when the
            // bundle fails to load or lacks a key. initLocalization then overwrites only the keys
            // the bundle provides. This block runs during class initialization, before the static
            // TX power array further down and before any instance field initializer reads these
            // strings, so all of them see the final text.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            // A failure is only logged. Strings that were not yet assigned stay null, and the
            // labels and arrays built from them later carry that null.
            logger.error(t.getMessage(), t);
        }
    }
    /**
     * Base size of the pane: 490 by 400 unless the bundle overrides it. The constructor adds 60
     * and 100 to get the preferred size.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    /**
     * Label and message texts, first set by resourceDefaults and possibly replaced by
     * initLocalization. The wireless mode labels also act as keys: getModeByName and getNameByMode
     * translate between mode numbers and these exact strings.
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

    /**
     * Message patterns used by couldDisableAPInterface. {0} receives the access point name and {1}
     * the multicast route text, bridge name or VLAN name.
     */
    protected static String cantDisableAPMsg;
    protected static String apUsedByBridgeMsg;
    protected static String apUsedByVlanMsg;

    private static String failToUpdateDBForIntMsg;

    /**
     * Mode choices for the 2.4 GHz band of the single radio box. The band listeners compare
     * curModeList with these arrays by reference, so each must stay the same array instance for
     * that check to skip a rebuild.
     */
    private String[] modes_2g = { wirelessMode802_11ngbLbl,
            wirelessMode802_11gbLbl,
            wirelessMode802_11ngLbl,
            wirelessMode802_11bLbl
    };

    /**
     * 5 GHz choices without 802.11ac. They are used when the model lacks ac support or the
     * configuration is below 11.9.
     */
    private String[] modes_5g = { wirelessMode802_11anLbl, wirelessMode802_11aLbl };
    /**
     * 5 GHz choices including 802.11n and 802.11ac. They are used when the model supports ac mode
     * and the configuration is 11.9 or later. The first entry is also the fallback label for the
     * second radio's stored mode.
     */
    private String[] modes_5g_ht_mode = { wirelessMode802_11anLbl, wirelessMode802_11aLbl, wirelessMode802_11nacLbl };


    /* Wi-Fi 6 modes: 802.11n and 802.11ax on 2.4GHz, 802.11ac and 802.11ax on 5GHz */
    private String[] modes_2g_wifi6 = { wirelessMode802_11nLbl, wirelessMode802_11axLbl };
    private String[] modes_5g_wifi6 = { wirelessMode802_11acLbl, wirelessMode802_11axLbl };

    /**
     * HT width lists. The position in each list matters: wirelessHtModeChange reapplies the old
     * index, and updateExtensionChannel treats index 1 as 40 MHz.
     */
    private String[] ht_mode_all = { channelHtMode20MHzText, channelHtMode40MHzText, channelHtMode80MHzText };
    private String[] ht_mode_20 = { channelHtMode20MHzText };
    private String[] ht_mode_20_40 = { channelHtMode20MHzText, channelHtMode40MHzText };


    /**
     * Shared model content for both extension channel boxes. Index 0 is the lower channel and
     * index 1 the upper one, matching updateExtensionChannel and getExtChannelByName.
     */
    private String[] extension_channel = { extensionChannelLowerText, extensionChannelUpperText } ;



    /**
     * TX power choices: the Auto label first, then 6 to 20 as strings. syncRadioSettings stores
     * Auto as 0 and any other entry as its integer, e.g. "12" stores 12. Being a static
     * initializer placed after the static block, it sees the localized channelAutoLbl.
     */
    private static final String dualWifiDeviceTXPowers[] =  {
        channelAutoLbl, "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"
    };
    /**
     * Limiting value for Auto state of TX power setting.
     */
    private static final int AUTO_TXPOWER = 0;

    /**
     * Channel lists per 2.4 GHz mode, each headed by the Auto label. initValidChannels builds them
     * from the country channel sets in clonedRadioObj, and they are rebuilt after a country
     * download.
     */
    private Vector channels_24_b;
    private Vector channels_24_gb;
    private Vector channels_24_ng;
    private Vector channels_24_ngb;
    private Vector channels_24_n;
    private Vector channels_24_ax;

    /**
     * Channel lists for the single radio's 5 GHz box. Each holds the low band channels followed by
     * the high band channels.
     */
    private Vector channels_5_a;
    private Vector channels_5_an;
    private Vector channels_5_nac;

    /**
     * Channel lists for the second radio's 5 GHz box. They are only built when hasDualWifi is
     * true, and they are derived from clonedRadioObj, the same country data the first radio uses.
     */
    private Vector channels_dual_wifi_5g_a;
    private Vector channels_dual_wifi_5g_an;
    private Vector channels_dual_wifi_5g_nac;
    private Vector channels_dual_wifi_5g_ax;
    private Vector channels_dual_wifi_5g_ac;

    /**
     * Source and target of all configuration objects. Everything read in initData comes from it,
     * and ok() writes everything back through it.
     */
    private IPropertyManager propManager;
    /* Set once the constructor has finished initializing the pane */
    private boolean doneInit;
    
    /**
     * Model traits read once in the constructor from the model stored in the system parameters.
     * They decide which widgets exist, which device names are looked up and how many interfaces
     * each step handles.
     */
    private boolean hasDualWifi = false;
    private boolean isWifiNXPChipset = false;
    private boolean supportsWiFi6 = false;

    /**
     * Working copies edited by this pane and its sub-dialogs. None of them reaches the property
     * manager until ok() writes it.
     */
    private WirelessRadioSettingsObj clonedRadioObj = null;
    private WirelessRadioSettingsObj clonedDualWifi5gRadioObj = null;
    private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;

    /**
     * Client interface clone: device ath0, or uap0 on NXP chipsets. It is null when no such
     * interface is found.
     */
    private InterfaceObj clonedWirelessClientIntfObj = null;

    /**
     * Access point 1 clone: ath1, or uap4 on NXP chipsets.
     */
    private InterfaceObj clonedWirelessAccPt1IntfObj = null;

    /**
     * Access point 2 clone: ath2, or uap5 on NXP chipsets.
     */
    private InterfaceObj clonedWirelessAccPt2IntfObj = null;

    /**
     * Access point 3 clone (ath3). It is only loaded when 11.9 access points are supported.
     */
    private InterfaceObj clonedWirelessAccPt3IntfObj = null;

    /**
     * Guest clone (ath6). It is only loaded when 11.9 access points are not supported.
     * getWirelessAP3InterfaceObj chooses between this and access point 3.
     */
    private InterfaceObj clonedWirelessGuestIntfObj = null;

    /**
     * Physical interfaces followed by the wireless clones. Built only with 11.9 support and handed
     * to every access point dialog.
     */
    private ArrayList<InterfaceObj> physicalAndWirelessIntfObjList = null;
    // for AP11.9
    private ArrayList<VLANIfObj> clonedVlanList = null;
    /**
     * Copies of the bridge and LA objects, loaded only with 11.9 support. validateValues may swap
     * the bridge and VLAN lists for edited copies, and ok() writes whatever is held here.
     */
    private ArrayList<BridgeIfObj> clonedBridgeList = null;
    private ArrayList<LAIfObj> clonedLaList = null;
    private InterfaceObj clonedLoopbackIntfObj = null;
    private SystemParamsObj clonedSystemParamsObj ;
    private int interfaceMode = 2;
    /**
     * The array currently installed as the mode box model. The band listeners compare it by
     * reference to avoid needless rebuilds.
     */
    private String[] curModeList = null;


    /**
     * Widgets read the static strings when the instance is created. That is after class
     * initialization, so they show the localized text.
     */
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
    /**
     * Fragmentation threshold spinner: starts at 2346, range 256 to 2346, step 1. The RTS spinners
     * below use the same bounds.
     */
    private IntSpinner spnThreshold       = new IntSpinner( 2346, 256, 2346, 1 );
    private JLabel     lblThresholdUnit   = new JLabel(thresholdUnitLbl);
    private JLabel     lblRtsThreshold    = new JLabel(rtsThresholdLbl);
    private IntSpinner spnRtsThreshold    = new IntSpinner( 2346, 256, 2346, 1 );
    private JLabel     lblRtsThresholdUnit = new JLabel(rtsThresholdUnitLbl);
    private JButton    btnDownload          = new JButton(downloadCountryLbl);

    private JCheckBox ckbEnableAP            = new JCheckBox(ckbEnableAPLbl);
    private JCheckBox ckbEnableWpaVulnerabilityMitigation = new JCheckBox(ckbEnableWpaVulnerabilityMitigationLbl);
    private JButton btnTrustedAPConfigure = new JButton(configureBtn);

    /**
     * Stays true unless the property manager reports false; a null answer counts as true. When
     * false, the 802.11n-and-g mode is left out of the 2.4 GHz list and the trusted access point
     * row is not added.
     */
    private boolean is114Mode = true;

    // 11ac interface parameter
    // Channel HT mode
    private JLabel lblChannelHtMode = new JLabel(channelHtModeLabel);
    private JComboBox cbxChannelHtMode = new JComboBox();
    private JLabel lblExtensionChannel = new JLabel(extensionChannel);
    /**
     * Both extension channel boxes start at the lower channel. updateExtensionChannel decides
     * whether the user may change them.
     */
    private JComboBox cbxExtensionChannel = new JComboBox( new DefaultComboBoxModel(extension_channel) );
    private final JLabel lblTxpower = new JLabel( txpowerLbl );
    /**
     * Its model is set in initialize. Only the selection changes afterwards.
     */
    private final JComboBox cbxTxpower = new JComboBox();

    //Dual Wi-Fi
    //Wi-Fi 5g radio
    private final JLabel lblWirelessMode5g = new JLabel( wirelessModeLbl );
    /**
     * Second radio widgets. They are created in every case but only laid out and wired on
     * two-radio models.
     */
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
    /**
     * FireCluster state from initData. An enabled cluster forbids client mode. A cluster whose
     * mode flag is true also sets fireClusterAAModeEnabled, which forbids enabling wireless at
     * all. Both flags are enforced in the listeners and again in validateValues.
     */
    private boolean fireClusterEnabled = false;
    private boolean fireClusterAAModeEnabled = false;

    /**
     * Switches on access point 3, VLAN, bridge and LA editing, the threshold and name checks, and
     * the delete-and-re-add write path in ok().
     */
    private boolean supportAP11v9 = false; //for 11.9+ AP

    /**
     * The interfaces as loaded (client, AP1, AP2 and, off NXP chipsets, AP3), kept in the same
     * order as newWirelessIntfs. ok() and getIntfOldNewNamesTypes pair the two lists by index.
     * newWirelessIntfs is filled only by validateValues, so ok() depends on validation running
     * first.
     */
    private ArrayList<InterfaceObj> originalWirelessIntfs;
    private ArrayList<InterfaceObj> newWirelessIntfs;

    /**
     * Order matters here. initData must create the clones and channel lists before uiComponents
     * and initialize build the widgets and listeners. populateValues fills the widgets before
     * initializeState derives enabled states. doneInit stays false throughout, so the guarded item
     * listeners ignore selections made while filling. Any failure is only logged, leaving a partly
     * built pane. With the default sizes the preferred size becomes 550 by 500.
     */
    public Wireless2ConfigPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            // The model recorded in the system parameters selects dual-radio, chipset and Wi-Fi 6
            // behaviour before any widget exists.
            SystemParamsObj prop = (SystemParamsObj)this.propManager.getProp("system-parameters", "");
            hasDualWifi = ModelInfo.hasDualWiFi(prop.getForModel());
            String applianceWiFiChipset = ModelInfo.getApplianceWiFiChipset(prop.getForModel());
            // Only the exact chipset string NXP switches the lookups to the uap device names.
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

            setPreferredSize(new Dimension(rootPaneWidth + 60, rootPaneHeight + 100));
            this.doneInit = true;
        } catch( Throwable t ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t );
        }
    }

    @Override
    public void setGUIEnabled(boolean enabled) {
        // The three check boxes follow the flag. Other widgets keep their state until
        // guiComponentsState next runs.
        viewOnlyMode = true;
        this.ckbEnable.setEnabled(enabled);
        this.ckbEnableAP.setEnabled(enabled);
        this.ckbEnableWpaVulnerabilityMitigation.setEnabled(enabled);
    }

    /**
     * Loads every clone the pane edits and derives the flags the layout depends on. Each lookup by
     * device name may return null, which leaves the matching clone null.
     */
    private void initData() {
        is114Mode = true;
        if (((VPMPropertyManager)propManager).is114Mode()!=null)
            if (!((VPMPropertyManager)propManager).is114Mode())
                is114Mode = false;

        // If 11.9+
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);

        PreBuiltObjs.wirelessInteraces(propManager);

        // Load interface objects.
        InterfaceObj[] propList = (InterfaceObj[]) propManager.getPropList("interface");

        String clientIfDevName = "ath0";
        if ( isWifiNXPChipset )  {
            clientIfDevName = "uap0";
        }
        // On two-radio models, band flags are set on the client only for non-NXP chipsets, but on
        // access points 1 and 2 for every chipset.
        InterfaceObj clientIfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(propList, clientIfDevName);
        if (clientIfObj != null) {
            clonedWirelessClientIntfObj = (InterfaceObj) clientIfObj.clone();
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

            // The originals, not the clones, are kept so that ok() can delete them and compare
            // their names and types with the edited clones. On NXP chipsets the list has three
            // entries instead of four.
            originalWirelessIntfs = new ArrayList<InterfaceObj>();
            originalWirelessIntfs.add(clientIfObj);
            originalWirelessIntfs.add(accPt1IfObj);
            originalWirelessIntfs.add(accPt2IfObj);

            if ( !isWifiNXPChipset ) {
                originalWirelessIntfs.add(accPt3IfObj);
            }

            physicalAndWirelessIntfObjList = new ArrayList<InterfaceObj>();
            // The physical interfaces are copied into a new list so that the wireless clones can
            // be appended after them.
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
            // Called only on this 11.9 path, after all access point clones were loaded. It reads
            // access points 1 and 2, and access point 3 off NXP chipsets.
            initWirelessInterfaceByCLI();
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
        // Missing radio settings fall back to the model defaults, so clonedRadioObj is never null
        // after this.
        if (prop.getRadioSettingsObj() == null) {
            clonedRadioObj = WirelessRadioSettingsObj.defaultForXTM2seriesWireless();
        } else {
            clonedRadioObj = (WirelessRadioSettingsObj) prop.getRadioSettingsObj().clone();
        }

        // Load radio settings obj for dual wifi 5GHz.
        if ( hasDualWifi ) {
            // Two-radio models without stored 5 GHz settings get defaults that depend on Wi-Fi 6
            // support.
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

        // This must follow the radio settings load, because every channel list is derived from the
        // country channel sets inside clonedRadioObj.
        initValidChannels();

        // This clone supplies the model name for mode checks and the two hotspot timeouts that
        // ok() copies back.
        clonedSystemParamsObj = (SystemParamsObj) prop.clone();
        // Derive the interface mode from the system parameters
        if(supportAP11v9){
            String transModeSystIP = clonedSystemParamsObj.getTransModeSystIP();
            // An empty or all-zero system IP gives mode 2; otherwise the drop-in flag chooses
            // between 1 and 0.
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

        fireClusterEnabled = false;
        fireClusterAAModeEnabled = false;

        // A missing or disabled cluster leaves both flags false.
        FireClusterObj fireClusterObj = prop.getFireClusterObj();
        if( fireClusterObj!=null && fireClusterObj.getEnabled() ) {
            fireClusterEnabled = true;
            if( fireClusterObj.getMode() ) {
                fireClusterAAModeEnabled = true;
            }
        }

        // get dual radio data
        if ( hasDualWifi ) {
            // This needs the access point clones loaded above, since it copies bridge data into
            // them.
            initDualRadioApIntfData();
        }
    }

    /**
     * For each internal access point bridge, copies the bridge's security zone and DHCP server,
     * plus the server's IP and netmask, into the matching access point's wireless object. This
     * brings back, for editing, the settings that createDualWifi5gRadioIntfConfigure moves onto
     * the bridge when saving.
     */
    private void initDualRadioApIntfData() {
        InterfaceObj[] intfArray = (InterfaceObj[])propManager.getPropList("interface");
        for (InterfaceObj intfObj: intfArray) {
            BridgeIfObj bridgeIfObj = intfObj.getBridgeIfObj();
            if (bridgeIfObj != null && bridgeIfObj.getApInternal()) {
                // Member index 0, 1 or 2 selects access point 1, 2 or 3. Any other value is
                // skipped.
                int memberId = ConfigUtils.getAccessPointIndexByApBridgeMemberList(bridgeIfObj);
                InterfaceObj refIntfObj = null;
                if (memberId == 0) {
                    refIntfObj = clonedWirelessAccPt1IntfObj;
                } else if (memberId == 1) {
                    refIntfObj = clonedWirelessAccPt2IntfObj;
                } else if (memberId == 2) {
                    refIntfObj = clonedWirelessAccPt3IntfObj;
                }
                if (refIntfObj != null) {
                    WirelessIfObj wifiIfObj = refIntfObj.getWirelessIfObj();
                    wifiIfObj.setIfProp(bridgeIfObj.getSecurityZone());
                    wifiIfObj.setDHCPserverObj(bridgeIfObj.getDHCPServer());

                    // the bridge may have no DHCP server
                    if (bridgeIfObj.getDHCPServer() != null) {
	                    wifiIfObj.setIP(bridgeIfObj.getDHCPServer().getIP());
	                    wifiIfObj.setNetmask(bridgeIfObj.getDHCPServer().getNetmask());
                    }
                }
            }
        }
	}

    
    /**
     * Reads the access point's band flag from the configuration and stores it on the clone. The
     * clone counts as enabled only when its property is not disabled and the flag is nonzero. For
     * example, flag 3 with a bridge property gives enabled, while flag 0 gives disabled whatever
     * the property.
     */
    private void initDualRadioApBandFlag(InterfaceObj refIntfObj) {
    	WirelessIfObj refWifiIfObj = refIntfObj.getWirelessIfObj();
    	int dualWifiBandFlag = ConfigUtils.getDualRadioAccessPointBandFlag(this.propManager, refWifiIfObj);
    	refWifiIfObj.setDualWifiBandFlag(dualWifiBandFlag);
    	if (ConfigConst.IF_PROP_DISABLED.equals(refWifiIfObj.getIfProp()) || dualWifiBandFlag == 0) {
    		refWifiIfObj.setEnabled(false);
    	} else {
    		refWifiIfObj.setEnabled(true);
    	}
    }

    /**
     * Runs only with 11.9 support, so it assumes the access point 1 and 2 clones exist, and access
     * point 3 as well off NXP chipsets.
     */
    private void initWirelessInterfaceByCLI() {
	    // clear all thresholds if any access point has no threshold value.
	    if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().getThreshold() == null ||
	    		clonedWirelessAccPt2IntfObj.getWirelessIfObj().getThreshold() == null ||
	    		(!isWifiNXPChipset && clonedWirelessAccPt3IntfObj.getWirelessIfObj().getThreshold() == null)) {
	    	
	    	// Example: AP1 threshold 1000 with AP2 null leaves both thresholds and both RTS
	    	// thresholds null on AP1, AP2 and, off NXP chipsets, AP3. Thresholds stay
	    	// all-or-nothing across access points.
	    	clonedWirelessAccPt1IntfObj.getWirelessIfObj().setThreshold(null);
	    	clonedWirelessAccPt1IntfObj.getWirelessIfObj().setRtsThreshold(null);
	    	clonedWirelessAccPt2IntfObj.getWirelessIfObj().setThreshold(null);
	    	clonedWirelessAccPt2IntfObj.getWirelessIfObj().setRtsThreshold(null);
	    	if (!isWifiNXPChipset) {
		    	clonedWirelessAccPt3IntfObj.getWirelessIfObj().setThreshold(null);
		    	clonedWirelessAccPt3IntfObj.getWirelessIfObj().setRtsThreshold(null);
	    	}
	    }
    }

    
    /*
     * Build the lists of 2.4 GHz and 5 GHz channels which are valid for each wireless mode (like gb, ng, n).
     */
    private void initValidChannels() {
        // Each chain starts unbounded and intersects the range of every set it adds. For example,
        // g plus b, with g allowing 1 to 13 and b allowing 1 to 11 at step 1, gives Auto then 1 to
        // 11. If any added set is missing or disabled, the list holds only Auto.
        this.channels_24_b = new Mode24Channel(clonedRadioObj).addChannel24B().calcChannelList(channelAutoLbl);
        this.channels_24_n = new Mode24Channel(clonedRadioObj).addChannel24N().calcChannelList(channelAutoLbl);
        this.channels_24_gb = new Mode24Channel(clonedRadioObj).addChannel24G().addChannel24B().calcChannelList(channelAutoLbl);
        this.channels_24_ngb = new Mode24Channel(clonedRadioObj).addChannel24N().addChannel24G().addChannel24B().calcChannelList(channelAutoLbl);
        this.channels_24_ng = new Mode24Channel(clonedRadioObj).addChannel24N().addChannel24G().calcChannelList(channelAutoLbl);
        this.channels_24_ax = new Mode24Channel(clonedRadioObj).addChannel24AX().calcChannelList(channelAutoLbl);
        // 5 GHz chains track low and high bands separately, so a missing high band set removes
        // only the high channels.
        this.channels_5_a = new Mode5Channel(clonedRadioObj).addChannel5A().calcChannelList(channelAutoLbl);
        this.channels_5_an = new Mode5Channel(clonedRadioObj).addChannel5A().addChannel5N().calcChannelList(channelAutoLbl);
        this.channels_5_nac = new Mode5Channel(clonedRadioObj).addChannel5N().addChannel5AC().calcChannelList(channelAutoLbl);
        
        if (hasDualWifi) {
            this.channels_dual_wifi_5g_a = new Mode5Channel(clonedRadioObj).addChannel5A().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_an = new Mode5Channel(clonedRadioObj).addChannel5A().addChannel5N().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_nac = new Mode5Channel(clonedRadioObj).addChannel5N().addChannel5AC().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_ax = new Mode5Channel(clonedRadioObj).addChannel5AX().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_ac = new Mode5Channel(clonedRadioObj).addChannel5AC().calcChannelList(channelAutoLbl);
        }
    }

    /*
     * Combine two sets of valid channels. A missing or disabled set yields a copy of the other one;
     * otherwise the larger firstChannel, lastChannel and increment of both sets are taken.
     */
    private WirelessRadioSettingsObj.ValidChannelSet combineValidChannelSets(
            WirelessRadioSettingsObj.ValidChannelSet cset1, WirelessRadioSettingsObj.ValidChannelSet cset2) {
        WirelessRadioSettingsObj.ValidChannelSet cset = null;
        if (cset1 == null && cset2 == null) {
            return (null);
        } else if (cset1 == null) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset2.clone());
        } else if (cset2 == null) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset1.clone());
        }

        // When both sets are disabled, the first one comes back still disabled, and
        // calcChannelValue then treats it as unusable.
        if (cset1.getEnabled() == 0 && cset2.getEnabled() == 0) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset1.clone());
        } else if (cset1.getEnabled() == 0) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset2.clone());
        } else if (cset2.getEnabled() == 0) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset1.clone());
        }
        
        // Example: 36 to 48 step 4 combined with 36 to 64 step 4 gives 36 to 64 step 4. The result
        // is a clone, so neither input changes.
        cset = (WirelessRadioSettingsObj.ValidChannelSet)cset1.clone();
        if (cset2.getFirstChannel() > cset.getFirstChannel()) {
            cset.setFirstChannel(cset2.getFirstChannel());
        }
        if (cset2.getLastChannel() > cset.getLastChannel()) {
            cset.setLastChannel(cset2.getLastChannel());
        }
        if (cset2.getIncrement() > cset.getIncrement()) {
            cset.setIncrement(cset2.getIncrement());
        }
        return (cset);
    }

    
    /**
     * Builds the layout only; combo models, listeners and values come later from initialize and
     * populateValues. Which rows exist depends on the chipset, 11.9 support, the configuration
     * version, dual-radio hardware and 11.4 mode.
     */
    private void uiComponents() throws Exception {
        ButtonGroup btnGp1 = new ButtonGroup();
        btnGp1.add(rdbAccessPointMode);
        btnGp1.add(rdbWirelessClientMode);
        // A starting selection only; populateValues chooses the stored mode. Client mode is
        // avoided while a FireCluster is enabled.
        if (this.fireClusterEnabled) {
            rdbAccessPointMode.setSelected(true);
        } else {
            rdbWirelessClientMode.setSelected(true);
        }
        UIUtils.smallButton(btnWirelessClientConfigure);
        UIUtils.smallButton(btnAccessPointOneConfigure);
        UIUtils.smallButton(btnAccessPointTwoConfigure);
        UIUtils.smallButton(btnAccessPointThreeConfigure);
        UIUtils.smallButton(btnWirelessGuestConfigure);
        UIUtils.smallButton(btnDownload);
        btnDownload.setToolTipText(Wireless2ConfigPane.downloadCountryTooltip);

        VerticalFlowLayout layout1 = new VerticalFlowLayout();
        layout1.setHgap(0);
        layout1.setVgap(3);
        this.setLayout(layout1);

        this.add(ckbEnable);

        JPanel panel1 = new JPanel();
        this.add(panel1);
        panel1.setBorder(new EmptyBorder(0, 20, 0, 0));
        VerticalFlowLayout layout2 = new VerticalFlowLayout();
        layout2.setHgap(0);
        layout2.setVgap(1);
        panel1.setLayout(layout2);

        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel1.add(tempPanel);
        tempPanel.add(rdbWirelessClientMode);
        tempPanel.add(Box.createHorizontalStrut(22));
        tempPanel.add(btnWirelessClientConfigure);
        panel1.add(rdbAccessPointMode);

        this.add(Box.createVerticalStrut(1));

        JPanel secondPanel = new JPanel();
        this.add(secondPanel);
        secondPanel.setLayout(new SpringLayout());
        secondPanel.setBorder(new EmptyBorder(7, 29, 0, 0));
        secondPanel.add(lblAccessPointOne);
        secondPanel.add(lblAccessPointOneState);
        secondPanel.add(btnAccessPointOneConfigure);
        secondPanel.add(lblAccessPointTwo);
        secondPanel.add(lblAccessPointTwoState);
        secondPanel.add(btnAccessPointTwoConfigure);
        // The third row shows access point 3 with 11.9 support, or the guest otherwise. NXP
        // chipsets get neither, so the grid below uses two rows instead of three.
        if (!isWifiNXPChipset) {
            if (this.supportAP11v9) {
	            secondPanel.add(lblAccessPointThree);
	            secondPanel.add(lblAccessPointThreeState);
	            secondPanel.add(btnAccessPointThreeConfigure);
            } else {
                secondPanel.add(lblWirelessGuest);
                secondPanel.add(lblWirelessGuestState);
                secondPanel.add(btnWirelessGuestConfigure);
            }
        }
        if (!isWifiNXPChipset) {
            // makeCompactGrid needs exactly rows times columns children, here three per row.
            SpringUtilities.makeCompactGrid(secondPanel, 3, 3, 0, 0, 65, 7);
        } else {
            SpringUtilities.makeCompactGrid(secondPanel, 2, 3, 0, 0, 65, 7);
        }

        this.add(Box.createVerticalStrut(2));

        JPanel radioSettingsPanel = new JPanel(new BorderLayout());
        this.add(radioSettingsPanel);
        radioSettingsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        CompoundBorder titleBorder = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                        new Color(156, 156, 158)), radioSettingsHeaderLbl),
                BorderFactory.createEmptyBorder(0, 6, 5, 5));
        JPanel panel6 = new JPanel();
        radioSettingsPanel.add(panel6, BorderLayout.NORTH);
        panel6.setBorder(titleBorder);
        panel6.setLayout(new BorderLayout(2, 7));
        panel6.add(lblRadioDescr, BorderLayout.NORTH);

        if (!hasDualWifi) {

            JPanel thirdPanel = new JPanel(new SpringLayout());
            panel6.add(thirdPanel, BorderLayout.CENTER);
            thirdPanel.add(lblCountry);
            thirdPanel.add(lblCountryVal);
            JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel8.add(btnDownload);
            thirdPanel.add(panel8);
            
            ButtonGroup btnGp2 = new ButtonGroup();
            btnGp2.add(rdb2GHz);
            btnGp2.add(rdb5GHz);
            // 2.4 GHz is only the starting band; populateRadioSettings selects the stored one.
            rdb2GHz.setSelected(true); // set default value to 2GHz
            JPanel panel4g = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel4g.add(rdb2GHz);
            panel4g.add(Box.createHorizontalStrut(7));
            panel4g.add(rdb5GHz);
            
            thirdPanel.add(lblBand);
            thirdPanel.add(panel4g);
            thirdPanel.add(Box.createHorizontalGlue());
            
            thirdPanel.add(lblWirelessMode);
            thirdPanel.add(cbxWirelessMode);
            thirdPanel.add(Box.createHorizontalGlue());
            
            thirdPanel.add(lblChannel);
            thirdPanel.add(cbxChannel);
            thirdPanel.add(Box.createHorizontalGlue());
            // Four rows so far: country, band, mode and channel. Each is padded to three cells
            // with glue or the download button.
            int numRows = 4;
            
            // From 11.9 on, HT mode, extension channel and TX power add three rows. The inner
            // check repeats the same condition, so the two threshold rows always come with them,
            // giving nine rows of three cells.
            if (!ConfigUtils.isBelowVersion119(this.propManager)) {
                thirdPanel.add(lblChannelHtMode);
                thirdPanel.add(cbxChannelHtMode);
                thirdPanel.add(Box.createHorizontalGlue());
                
                thirdPanel.add(lblExtensionChannel);
                thirdPanel.add(cbxExtensionChannel);
                thirdPanel.add(Box.createHorizontalGlue());
                
                thirdPanel.add(lblTxpower);
                thirdPanel.add(cbxTxpower);
                thirdPanel.add(Box.createHorizontalGlue());
                numRows += 3;
                
                if (!ConfigUtils.isBelowVersion119(this.propManager)) {
                    thirdPanel.add(lblThreshold);
                    thirdPanel.add(spnThreshold);
                    thirdPanel.add(lblThresholdUnit);
                    
                    thirdPanel.add(lblRtsThreshold);
                    thirdPanel.add(spnRtsThreshold);
                    thirdPanel.add(lblRtsThresholdUnit);
                    numRows += 2;
                }
            }
            
            SpringUtilities.makeCompactGrid(thirdPanel, numRows, 3, 0, 0, 11,
                    5);
            
            // fix size of cbxChannel and cbxWirelessMode
            Dimension dm = cbxChannel.getPreferredSize();
            // A fixed 170 pixel width keeps both boxes from resizing whenever their models are
            // swapped.
            Dimension ndm = new Dimension(170, dm.height);
            cbxChannel.setPreferredSize(ndm);
            cbxChannel.setMaximumSize(ndm);
            cbxWirelessMode.setPreferredSize(ndm);
            cbxWirelessMode.setMaximumSize(ndm);
            

            // make all labels in radio settings panel the right sizes
            ArrayList<JLabel> labels = new ArrayList<JLabel>();
            labels.add(lblCountry);
            labels.add(lblBand);
            labels.add(lblChannel);
            labels.add(lblWirelessMode);
            labels.add(lblThreshold);
            labels.add(lblRtsThreshold);
            if (!ConfigUtils.isBelowVersion119(this.propManager)) {
	            labels.add(lblChannelHtMode);
	            labels.add(lblExtensionChannel);
	            labels.add(lblTxpower);
            }
            // Every label gets the width of the widest one, so the right-aligned labels line up in
            // one column.
            int labelWidth = 1;
            for (JLabel label : labels) {
                labelWidth = Math.max(labelWidth,label.getPreferredSize().width);
            }
            for (JLabel label : labels) {
                label.setPreferredSize
                (new Dimension(labelWidth,
                        label.getPreferredSize().height));
                label.setHorizontalAlignment(SwingConstants.TRAILING);
            }
            
        } else { // dual wifi card
            
            // Two-radio models show the country row above two tabs, one per radio, each with seven
            // fixed rows. Both tabs are laid out whatever the configuration version.
            JPanel secondRow = new JPanel();
            panel6.add(secondRow, BorderLayout.CENTER);
            secondRow.setLayout(new BorderLayout());
            secondRow.add(getRadioSettingsRow(this.lblCountry, this.lblCountryVal, this.btnDownload), BorderLayout.NORTH);
            
            JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
            JPanel panel4g = new JPanel();
            JPanel panel5g = new JPanel();
            tabbedPane.addTab(Wireless2ConfigPane.dualWifiRadio24gTabTitle, panel4g);
            tabbedPane.addTab(Wireless2ConfigPane.dualWifiRadio5gTabTitle, panel5g);
            secondRow.add(tabbedPane, BorderLayout.CENTER);
            
            // for 2.4 GHz
            panel4g.setLayout(new GridLayout(7, 1));
            panel4g.setBorder(new EmptyBorder(6, 0, 4, 0));
            panel4g.add(getRadioSettingsRow(this.lblWirelessMode, this.cbxWirelessMode, null));
            panel4g.add(getRadioSettingsRow(this.lblChannel, this.cbxChannel, null));
            
            panel4g.add(getRadioSettingsRow(this.lblChannelHtMode, this.cbxChannelHtMode, null));
            panel4g.add(getRadioSettingsRow(this.lblExtensionChannel, this.cbxExtensionChannel, null));
            panel4g.add(getRadioSettingsRow(this.lblTxpower, this.cbxTxpower, null));
            
            panel4g.add(getRadioSettingsRow(this.lblThreshold, this.spnThreshold, this.lblThresholdUnit));
            panel4g.add(getRadioSettingsRow(this.lblRtsThreshold, this.spnRtsThreshold, this.lblRtsThresholdUnit));
            
            // for 5 GHz
            panel5g.setLayout(new GridLayout(7, 1));
            panel5g.setBorder(new EmptyBorder(6, 0, 4, 0));
            panel5g.add(getRadioSettingsRow(this.lblWirelessMode5g, this.cbxWirelessMode5g, null));
            panel5g.add(getRadioSettingsRow(this.lblChannel5g, this.cbxChannel5g, null));
            
            panel5g.add(getRadioSettingsRow(this.lblChannelHtMode5g, this.cbxChannelHtMode5g, null));
            panel5g.add(getRadioSettingsRow(this.lblExtensionChannel5g, this.cbxExtensionChannel5g, null));
            panel5g.add(getRadioSettingsRow(this.lblTxpower5g, this.cbxTxpower5g, null));
            
            panel5g.add(getRadioSettingsRow(this.lblThreshold5g, this.spnThreshold5g, this.lblThresholdUnit5g));
            panel5g.add(getRadioSettingsRow(this.lblRtsThreshold5g, this.spnRtsThreshold5g, this.lblRtsThresholdUnit5g));
        }

        this.add(Box.createVerticalStrut(3));
        // the mitigation check box is only shown from version 12.0 on
        if (!ConfigUtils.isBelowVersion120(this.propManager)) {
            this.add(ckbEnableWpaVulnerabilityMitigation);
        }
        // The trusted access point row is built in every case but only added in 11.4 mode.
        JPanel panelAP = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panelAP.add(ckbEnableAP);
        panelAP.add(this.btnTrustedAPConfigure);
        if (this.is114Mode) {
            this.add(panelAP);
        }
    }

	/**
	 * Setting minimum, preferred and maximum alike pins the size under any layout manager.
	 */
	private void setComponentSize(JComponent comp, Dimension size) {
		comp.setMinimumSize(size);
		comp.setPreferredSize(size);
		comp.setMaximumSize(size);
	}

	/**
	 * One row: a right-aligned 128 by 20 label, a 180 by 20 control, and an optional unit label or
	 * button after a 6 pixel gap, in a left-aligned FlowLayout.
	 */
	private JPanel getRadioSettingsRow(JLabel label, JComponent comp1, JComponent comp2) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 3));

		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setBorder(new EmptyBorder(0, 0, 0, 4));
		setComponentSize(label, new Dimension(128, 20));
		setComponentSize(comp1, new Dimension(180, 20));

		panel.add(label);
		panel.add(comp1);

		if (comp2 != null) {
			comp2.setBorder(new EmptyBorder(2, 6, 2, 0));
			panel.add(comp2);
		}
		return panel;
	}

	private void initialize()
	{
		// The TX power model is set once here; later code only changes its selection.
		cbxTxpower.setModel(new DefaultComboBoxModel(dualWifiDeviceTXPowers));

		// A click refreshes the dependent widgets and reports the content state. Swing fires the
		// item event before the action event, so the item listener below may already have reverted
		// the click, and this refresh then shows the reverted state.
		ckbEnable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		ckbEnable.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				// Ignored until the constructor finishes, so populateValues can set the box
				// without dialogs.
				if (doneInit) {
					// Enabling wireless is refused and undone while an active/active FireCluster
					// is set.
					if (fireClusterAAModeEnabled && ckbEnable.isSelected()) {
						String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
						UtilDialog.error(getTopLevelAncestor(), fireClusterAAModeMsg, title_str);
						ckbEnable.setSelected(false);
						return;
					}
					// With 11.9 support, turning wireless off is refused while any access point is
					// used by a multicast route, a non-internal bridge or a VLAN, and the box is
					// switched back on.
					if (supportAP11v9 && !ckbEnable.isSelected()) {
						String aStr = couldDisableAPInterface();
						if (aStr != null) {
							String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
							UtilDialog.error(getTopLevelAncestor(), aStr, title_str);
							ckbEnable.setSelected(true);
						}
					}//supportAP11v9
				}
			}
		});
		// Choosing client mode is refused under an enabled FireCluster or, with 11.9 support,
		// while an access point is still in use; access point mode is reselected instead.
		rdbWirelessClientMode.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				if (doneInit) {
					if (fireClusterEnabled && rdbWirelessClientMode.isSelected()) {
						String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
						UtilDialog.error(getTopLevelAncestor(), fireClusterWirelessClientMsg, title_str);
						rdbAccessPointMode.setSelected(true);
						return;
					}
					if (supportAP11v9 && e.getStateChange() == ItemEvent.SELECTED) {
						String aStr = couldDisableAPInterface();
						if (aStr != null) {
							String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
							UtilDialog.error(getTopLevelAncestor(), aStr, title_str);
							rdbAccessPointMode.setSelected(true);
						}
					}
				}
			}
		});
		// This only toggles the configure button; guiComponentsState applies the same rule when it
		// runs.
		ckbEnableAP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox)e.getSource()).isSelected()) {
					btnTrustedAPConfigure.setEnabled(true);
				} else {
					btnTrustedAPConfigure.setEnabled(false);
				}
			}
		});

		// Shared by both mode buttons. Only the SELECTED half of a switch passes, so each mode
		// change refreshes once.
		ItemListener listener = new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		};
		rdbAccessPointMode.addItemListener(listener);
		rdbWirelessClientMode.addItemListener(listener);

		btnWirelessClientConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try {
					Container owner = getTopLevelAncestor();
					// The dialog edits the client clone in place. Return code 0 refreshes the
					// status labels.
					WirelessClientDialog dlg = createClientInterfaceConfigDlg(owner, clonedWirelessClientIntfObj);
					dlg.snapToOffCenter(owner);
					dlg.setVisible(true);
					if (dlg.getReturnCode() == 0) {
						displayStates();
					}
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		// The dialog edits clonedTrustedAPSettingsObj in place, and its return code is not
		// checked.
		btnTrustedAPConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Container owner = getTopLevelAncestor();
					WirelessTrustedAPDialog dlg = null;
					if (owner instanceof Dialog) {
						dlg = new WirelessTrustedAPDialog((Dialog) owner, propManager, clonedTrustedAPSettingsObj, true);
					} else {
						dlg = new WirelessTrustedAPDialog((Frame) owner, propManager, clonedTrustedAPSettingsObj, true);
					}
					dlg.snapToOffCenter(owner);
					dlg.setVisible(true);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		// Each button is bound to the clone held in its field right now, with 1 to 3 as the
		// dialog's update index. NXP chipsets get no listener on the third button.
		btnAccessPointOneConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt1IntfObj, 1));
		btnAccessPointTwoConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt2IntfObj, 2));
		if (!isWifiNXPChipset) {
			btnAccessPointThreeConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt3IntfObj, 3));
		}
		btnWirelessGuestConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try {
					// The guest's own SSID is dropped so the dialog's duplicate check does not
					// match it against itself. ArrayList.remove drops only the first copy.
					ArrayList<String> ssidList = getAllAccPointSSIDs();
					if (clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable()) {
						String curGuestSSID = clonedWirelessGuestIntfObj.getWirelessIfObj().getSSID();
						if (curGuestSSID != null && !curGuestSSID.equals("")) {
							if (ssidList.contains(curGuestSSID)) {
								ssidList.remove(curGuestSSID);
							}
						}
					}
					Container owner = getTopLevelAncestor();
					WirelessGuestDialog dlg = null;
					if (owner instanceof Dialog) {
						dlg = new WirelessGuestDialog((Dialog) owner, propManager, clonedWirelessGuestIntfObj,
                                ssidList, curWirelessMode(), clonedSystemParamsObj, true);
					} else {
						dlg = new WirelessGuestDialog((Frame) owner, propManager, clonedWirelessGuestIntfObj,
                                ssidList, curWirelessMode(), clonedSystemParamsObj, true);
					}
					dlg.snapToOffCenter(owner);
					dlg.setVisible(true);
					if (dlg.getReturnCode() == 0) {
						displayStates();
					}
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Switching to 2.4 GHz installs the 2.4 GHz modes and rebuilds the channel list. Outside
		// 11.4 mode a fresh array without the n-and-g entry is built each time, so the reference
		// check never matches and the box is rebuilt on every click.
		rdb2GHz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (curModeList != modes_2g) {
					if (is114Mode) {
						curModeList = modes_2g;
					} else {
						ArrayList<String> list = new ArrayList<String>(Arrays.asList(modes_2g));
						list.remove(wirelessMode802_11ngLbl);
						curModeList = list.toArray(new String[0]);
					}
					cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
					changeChannelByWirelessMode();
				}
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
		rdb5GHz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The list with 802.11n and 802.11ac is used only when the model supports ac mode
				// and the configuration is 11.9 or later.
				if (ConfigUtils.isSupportsWirelessAcMode(propManager, clonedSystemParamsObj.getForModel())
						&& !ConfigUtils.isBelowVersion119(propManager)) {
					if (curModeList != modes_5g_ht_mode) {
						curModeList = modes_5g_ht_mode;
						cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
						changeChannelByWirelessMode();
					}
				} else {
					if (curModeList != modes_5g) {
						curModeList = modes_5g;
						cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
						changeChannelByWirelessMode();
					}
				}
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
		cbxWirelessMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Rebuilding the channels also rebuilds the HT width list and extension
						// channel, then enabled states and content state are refreshed.
						changeChannelByWirelessMode();
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		cbxChannel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// A channel change only rebuilds the width list, since the 20 MHz limit
						// and the extension choice depend on the channel.
						wirelessHtModeChange();
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		cbxChannelHtMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						updateExtensionChannel();
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		// Opens a connection dialog in country download mode with this pane as its callback. The
		// downloaded document later arrives in notifyFinish.
		btnDownload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				try {
					Container aContainer = getTopLevelAncestor();
					ConnectApplianceDialog dlg = null;
					if (aContainer instanceof Dialog) {
						dlg = new ConnectApplianceDialog((Dialog) aContainer, downloadCountryTitle, propManager, ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO);
					} else {
						dlg = new ConnectApplianceDialog((Frame) aContainer, downloadCountryTitle, propManager, ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO);
					}
					// A management server, when one is set, is passed on to the dialog.
					if (VpmFrame.getWsmServer() != null) {
						dlg.setWSMServer(VpmFrame.getWsmServer(), true);
					}
					dlg.snapToCenter(aContainer);
					dlg.setCallback(Wireless2ConfigPane.this);
					dlg.setVisible(true);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		// Second radio: Wi-Fi 6 models start at 802.11ax, and others get the ac or plain 5 GHz
		// list under the same rule as the first radio. Each branch fills the channel box at once.
		// Its listeners are added only after this fill, so the fill's own selection events do not
		// reach them.
		if (hasDualWifi) {
			cbxTxpower5g.setModel(new DefaultComboBoxModel(dualWifiDeviceTXPowers));
			if (supportsWiFi6) {
				cbxWirelessMode5g.setModel(new DefaultComboBoxModel(modes_5g_wifi6));
				cbxWirelessMode5g.setSelectedItem(wirelessMode802_11axLbl);
				changeDualWifi5gChannelByWirelessMode();
			} else {
				if (ConfigUtils.isSupportsWirelessAcMode(propManager, clonedSystemParamsObj.getForModel())
						&& !ConfigUtils.isBelowVersion119(propManager)) {
					cbxWirelessMode5g.setModel(new DefaultComboBoxModel(modes_5g_ht_mode));
					changeDualWifi5gChannelByWirelessMode();
				} else {
					cbxWirelessMode5g.setModel(new DefaultComboBoxModel(modes_5g));
					changeDualWifi5gChannelByWirelessMode();
				}
			}
			cbxWirelessMode5g.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					try {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							changeDualWifi5gChannelByWirelessMode();
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
					catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});
			cbxChannel5g.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					try {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							wirelessDualWifi5gHtModeChange();
						}
					}
					catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});
			cbxChannelHtMode5g.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					try {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							updateDualWifi5gExtensionChannel();
						}
					}
					catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});
		}
	}

    
    /**
     * Rebuilds the channel HT mode choices for the selected wireless mode and channel,
     * then updates the extension channel combo box accordingly.
     */
    protected void wirelessHtModeChange()
    {
        String channel = (String) cbxChannel.getSelectedItem();
        String wireless_mode = (String) cbxWirelessMode.getSelectedItem();
        // The current width index is reapplied after the model swap when it is still in range. For
        // example, 40 MHz (index 1) survives a switch from n-and-g to a-and-n, but under 802.11b
        // only 20 MHz exists, and the new model's first entry stays selected.
        int selectedIndex = cbxChannelHtMode.getSelectedIndex();
        if (wirelessMode802_11bLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11gbLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11ngbLbl.equals(wireless_mode) || wirelessMode802_11nLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        }
        else if (wirelessMode802_11ngLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));

        }
        else if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
        	// Channel "165" offers only 20 MHz in the a-and-n, ax and n-and-ac modes.
        	if(channel.equals("165")) {
        		cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
            	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        	}
        }
        else if (wirelessMode802_11axLbl.equals(wireless_mode))
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
            	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        	}
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode))
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
            	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_all));
        	}
        }
      
        if ((selectedIndex > -1) && (selectedIndex < cbxChannelHtMode.getItemCount()))
        {
            cbxChannelHtMode.setSelectedIndex(selectedIndex);
        }
        // This always ends by recomputing the extension channel for the resulting width.
        updateExtensionChannel();
    }

    
    /**
     * Same rules as wirelessHtModeChange, applied to the second radio's boxes. Here 802.11ac and
     * 802.11ax also offer 80 MHz away from channel 165, and an out-of-range index explicitly
     * selects 20 MHz.
     */
    protected void wirelessDualWifi5gHtModeChange()
    {
        String channel = (String) cbxChannel5g.getSelectedItem();
        String wireless_mode = (String) cbxWirelessMode5g.getSelectedItem();
        int selectedIndex = cbxChannelHtMode5g.getSelectedIndex();
        if (wirelessMode802_11bLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11gbLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if(wirelessMode802_11ngbLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        }
        else if (wirelessMode802_11ngLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20_40));

        }
        else if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        	}
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode)|| wirelessMode802_11acLbl.equals(wireless_mode) ||wirelessMode802_11axLbl.equals(wireless_mode) )
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_all));
        	}
        }
      
        if ((selectedIndex > -1) && (selectedIndex < cbxChannelHtMode5g.getItemCount()))
        {
        	cbxChannelHtMode5g.setSelectedIndex(selectedIndex);
        }
        else
        {
        	cbxChannelHtMode5g.setSelectedIndex(0);
        }
        updateDualWifi5gExtensionChannel();
    }

    /**
     * Sets the extension channel from the selected channel's entry in a lookup map, read only at
     * 40 MHz (index 1). U forces upper and L forces lower, both disabling the box. B enables the
     * box and leaves the choice to the user. Any other entry, or none, forces lower and disables.
     * At 20 or 80 MHz the box is set to lower and disabled.
     */
    protected void updateExtensionChannel()
    {
        int selectedIndex = cbxChannelHtMode.getSelectedIndex();
        String selectedChannel = (String)cbxChannel.getSelectedItem();
        // The map without channels 12 and 13 is used when the radio settings report that channel
        // 13 is not supported.
        String extension_channel = clonedRadioObj.getSupportChannel13() ? ConfigConst.INDEX_TO_EXTENSION_CHANNEL.get(selectedChannel) : ConfigConst.INDEX_TO_EXTENSION_CHANNEL_WITH_CHANNEL_12_13_NOT_SUPPORTED.get(selectedChannel);
        
        
        if(extension_channel != null) {
	        if (selectedIndex == 1)
	        {
	            if (extension_channel.equals("U"))
	            {
	                cbxExtensionChannel.setSelectedIndex(1);
	                cbxExtensionChannel.setEnabled(false);
	            }
	            else if(extension_channel.equals("L"))
	            {
	                cbxExtensionChannel.setSelectedIndex(0);
	                cbxExtensionChannel.setEnabled(false);
	            }
	            else if(extension_channel.equals("B"))
	            {
	                cbxExtensionChannel.setEnabled(true);
	            }
	            else
	            {
	                cbxExtensionChannel.setSelectedIndex(0);
	                cbxExtensionChannel.setEnabled(false);
	            }
	        }
	        else
	        {
	            cbxExtensionChannel.setSelectedIndex(0);
	            cbxExtensionChannel.setEnabled(false);
	        }
        }else {
        	cbxExtensionChannel.setSelectedIndex(0);
            cbxExtensionChannel.setEnabled(false);
        }
    }

    
    /**
     * Same rules for the second radio, which always uses the full map.
     */
    protected void updateDualWifi5gExtensionChannel()
    {
        int selectedIndex = cbxChannelHtMode5g.getSelectedIndex();
        String selectedChannel = (String)cbxChannel5g.getSelectedItem();
        String extension_channel = ConfigConst.INDEX_TO_EXTENSION_CHANNEL.get(selectedChannel);
        
        if(extension_channel != null) {
	        if (selectedIndex == 1)
	        {
	            if (extension_channel.equals("U"))
	            {
	            	cbxExtensionChannel5g.setSelectedIndex(1);
	            	cbxExtensionChannel5g.setEnabled(false);
	            }
	            else if(extension_channel.equals("L"))
	            {
	            	cbxExtensionChannel5g.setSelectedIndex(0);
	            	cbxExtensionChannel5g.setEnabled(false);
	            }
	            else if(extension_channel.equals("B"))
	            {
	            	cbxExtensionChannel5g.setEnabled(true);
	            }
	            else
	            {
	            	cbxExtensionChannel5g.setSelectedIndex(0);
	            	cbxExtensionChannel5g.setEnabled(false);
	            }
	        }
	        else
	        {
	        	cbxExtensionChannel5g.setSelectedIndex(0);
	        	cbxExtensionChannel5g.setEnabled(false);
	        }
        }else {
        	cbxExtensionChannel5g.setSelectedIndex(0);
        	cbxExtensionChannel5g.setEnabled(false);
        }
        
    }

    /**
     * Maps the selected mode label to its channel list; 802.11ax on this box uses the 2.4 GHz ax
     * list. An unknown label falls back to n-g-b on 2.4 GHz or a-and-n on 5 GHz. The new model
     * selects its first entry, Auto, and the chain continues into the width and extension updates.
     */
    protected void changeChannelByWirelessMode()
    {
        String wireless_mode = (String) cbxWirelessMode.getSelectedItem();
        if (wirelessMode802_11ngbLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ngb));
        }
        else if (wirelessMode802_11gbLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_gb));
        }
        else if (wirelessMode802_11ngLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ng));
        }
        else if (wirelessMode802_11bLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_b));
        }
        else if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_5_a));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_5_an));
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_5_nac));
        }
        else if (wirelessMode802_11axLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ax));
        }
        else if (wirelessMode802_11nLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_n));
        }
        else
        {
            if (rdb2GHz.isSelected())
            {
                cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ngb));
            }
            else
            {
                cbxChannel.setModel(new DefaultComboBoxModel(channels_5_an));
            }
        }
        wirelessHtModeChange();

    }

    
    /**
     * Second radio version. Unknown labels fall back to the a-and-n list.
     */
    protected void changeDualWifi5gChannelByWirelessMode()
    {
        String wireless_mode = (String) cbxWirelessMode5g.getSelectedItem();
        if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
            cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_a));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_an));
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode))  
        {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_nac));
        }
        else if (wirelessMode802_11axLbl.equals(wireless_mode)) {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_ax));
        }
        else if (wirelessMode802_11acLbl.equals(wireless_mode)) {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_ac));
        }
        else
        {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_an));
        }
        
        wirelessDualWifi5gHtModeChange();

    }

    /**
     * The dialog receives the mode number from curWirelessMode and edits the passed clone in
     * place.
     */
    public WirelessClientDialog createClientInterfaceConfigDlg(Container parent, InterfaceObj cloneInterface)
    {
        WirelessClientDialog dlg = null;
        if (parent instanceof Dialog)
        {
            dlg = new WirelessClientDialog((Dialog) parent,this.propManager,cloneInterface,curWirelessMode(),true);
        }
        else
        {
            dlg = new WirelessClientDialog((Frame) parent,this.propManager,cloneInterface,curWirelessMode(),true);
        }

        return dlg;
    }

    
    /**
     * Builds the access point dialog with the SSIDs and bridged interfaces already used by enabled
     * access points, minus those of the interface being edited, so the dialog rejects real
     * duplicates only. Errors are logged and the method then returns null.
     */
    public WirelessAccessPointDialog createAPInterfaceConfigDlg(Container parent, InterfaceObj cloneInterface, int update_index, ArrayList<InterfaceObj> intfObjList, ArrayList<VLANIfObj> vlanIntfObjList, ArrayList<BridgeIfObj> bridgeIntfObjList, ArrayList<LAIfObj> laIntfObjList, InterfaceObj intf, int index)
    {
        WirelessAccessPointDialog dlg = null;
        
        try
        {
            ArrayList<String> ssids = getAllAccPointSSIDs();
            ArrayList<String> bridges = getAllAccPointIntfUsed();
            //remove the current SSID so its not in the list of SSIDs to check for duplicates
            if (cloneInterface.getWirelessIfObj().isEnable())
            {
                String ssid = cloneInterface.getWirelessIfObj().getSSID();
                
                // Only the first matching entry is removed, so another access point with the same
                // SSID still counts as a clash.
                if ( ssid != null && !ssid.equals("") && ssids.contains(ssid) )
                {
                    ssids.remove(ssid);
                }
            }
            //remove the current bridged interface so its not in the list of interfaces already in use
            if (cloneInterface.getWirelessIfObj().isEnable())
            {
                String bridge_to_if = cloneInterface.getWirelessIfObj().getBridgeToIf();
                
                if ( bridge_to_if != null && !bridge_to_if.equals("") && bridges.contains(bridge_to_if) )
                {
                    bridges.remove(bridge_to_if);
                }
            }            
            
            if (parent instanceof Dialog)
            {
                dlg = new WirelessAccessPointDialog((Dialog) parent,this.propManager,update_index,cloneInterface,ssids, bridges, intfObjList, vlanIntfObjList, bridgeIntfObjList, laIntfObjList, intf, index ,curWirelessMode(),true);
            }
            else
            {
                dlg = new WirelessAccessPointDialog((Frame) parent,this.propManager,update_index,cloneInterface,ssids, bridges, intfObjList, vlanIntfObjList, bridgeIntfObjList, laIntfObjList, intf, index, curWirelessMode(),true);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return dlg;
    }

    
    
    private void initializeState()
    {
        // Derives enabled states and status labels from the populated widgets, then reports the
        // content state once.
        guiComponentsState();
        fireContentStatus(this.getContentState());
    }

    /**
     * Wireless starts unchecked only when the client, both access points and the third slot are
     * all present and disabled. Otherwise it starts checked, and access point mode is chosen when
     * any access point is enabled.
     */
    private void populateValues()
    {
        // Holds access point 3 or the guest, whichever applies to this configuration.
        InterfaceObj cloneWirelessAPTwo = getWirelessAP3InterfaceObj();
        if (clonedWirelessClientIntfObj != null && !clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()
            && clonedWirelessAccPt1IntfObj != null && !clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()
            && clonedWirelessAccPt2IntfObj != null && !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()
            && cloneWirelessAPTwo != null && !cloneWirelessAPTwo.getWirelessIfObj().isEnable())
        {
            this.ckbEnable.setSelected(false);
            if (fireClusterEnabled)
            {
            	rdbAccessPointMode.setSelected(true);
            }
            else
            {
            	rdbWirelessClientMode.setSelected(true);
            }
           
        }
        else
        {
            this.ckbEnable.setSelected(true);

            // The third slot counts only off NXP chipsets.
            if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable() || clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable() || (!isWifiNXPChipset && cloneWirelessAPTwo.getWirelessIfObj().isEnable()))
            {
                this.rdbAccessPointMode.setSelected(true);
            }
            else
            {
                // If neither side is enabled, the mode chosen in uiComponents stays.
                if (clonedWirelessClientIntfObj.getWirelessIfObj().isEnable())
                {
                    this.rdbWirelessClientMode.setSelected(true);
                }
            }
        }
        if ( clonedTrustedAPSettingsObj.getEnabled())
        {
            ckbEnableAP.setSelected(true);
        }
        else
        {
            ckbEnableAP.setSelected(false);
        }

        populateRadioSettings();
    }

	/**
	 * Copies clonedRadioObj, and on two-radio models clonedDualWifi5gRadioObj, into the radio
	 * widgets. The order is required: band decides the mode list, mode decides the channel list,
	 * channel decides the width list, and only then are width, extension channel and TX power
	 * selected.
	 */
	private void populateRadioSettings() {

		lblCountryVal.setText(clonedRadioObj.getCountryName());

		// Band "5" selects 5 GHz; any other value is treated as 2.4 GHz.
		if (clonedRadioObj.getBand().equals("5")) {
			rdb5GHz.setSelected(true);
			if (ModelInfo.isSupportsWirelessAcMode(clonedSystemParamsObj.getForModel()) && !ConfigUtils.isBelowVersion119(propManager)) {
				if (curModeList != modes_5g_ht_mode) {
					curModeList = modes_5g_ht_mode;
					cbxWirelessMode.setModel(new DefaultComboBoxModel<String>(curModeList));
				}
			} else {
				if (curModeList != modes_5g) {
					curModeList = modes_5g;
					cbxWirelessMode.setModel(new DefaultComboBoxModel<String>(curModeList));
				}
			}
		} else {
			rdb2GHz.setSelected(true);
			// Wi-Fi 6 models list only 802.11n and 802.11ax on 2.4 GHz.
			if (supportsWiFi6) {
				curModeList = modes_2g_wifi6;
			} else if (is114Mode) {
				curModeList = modes_2g;
			} else {
				ArrayList<String> newListForOldBox = new ArrayList<>(
						Arrays.asList(modes_2g));
				newListForOldBox.remove(wirelessMode802_11ngLbl);
				curModeList = newListForOldBox.toArray(new String[] {});
			}
			cbxWirelessMode.setModel(new DefaultComboBoxModel<String>(
					curModeList));
		}

		// Mode number to label. For example, 4 gives the 802.11n label on Wi-Fi 6 models and the
		// n-g-b label otherwise. Zero or an unknown number falls back to the first entry of the
		// current list.
		int mode = clonedRadioObj.getMode();

		String wlmode = getNameByMode(propManager, mode);

		if (wlmode == null) {
			wlmode = curModeList[0];
		}

		try {
			cbxWirelessMode.setSelectedItem(wlmode);
		} catch (Throwable t) {
			if (cbxWirelessMode.getModel().getSize() > 0)
				cbxWirelessMode.setSelectedIndex(0);
		}

		// This must come before the channel is selected, because it replaces the channel model.
		changeChannelByWirelessMode();

		// Below 11.9 the spinners keep their starting value of 2346.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			spnThreshold.setValue(clonedRadioObj.getThreshold());
			spnRtsThreshold.setValue(clonedRadioObj.getRtsThreshold());
		}

		// A stored channel 0 becomes "0", which is not in the list, so the non-editable box keeps
		// its first entry, Auto. syncRadioSettings maps Auto back to 0.
		try {
			cbxChannel.setSelectedItem(String.valueOf(clonedRadioObj
					.getChannel()));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		if (!ConfigUtils.isBelowVersion119(propManager)) {
			// The width list is rebuilt for the selected channel before the stored width is
			// applied, so a width not offered for that channel is ignored.
			wirelessHtModeChange();

			String channelWidth = getNameByHtMode(clonedRadioObj
					.getChannelWidth());
			// A missing extension channel defaults to 0 (lower) and a missing TX power to 0. "0"
			// is not a TX power entry, so the box keeps its current selection, which is Auto on
			// first fill.
			int extensionChannel = 0;
			if (clonedRadioObj.getExtensionChannel() != null)
				extensionChannel = clonedRadioObj.getExtensionChannel();
			String extensionChannelName = getNameByExtensionChannel(extensionChannel);
			int txPower = 0;
			if (clonedRadioObj.getTXPower() != null)
				txPower = clonedRadioObj.getTXPower();

			try {
				cbxChannelHtMode.setSelectedItem(channelWidth);
				cbxExtensionChannel.setSelectedItem(extensionChannelName);
				cbxTxpower.setSelectedItem(String.valueOf(txPower));
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		if (!ConfigUtils.isBelowVersion120(propManager)) {
			// A null flag counts as off.
			ckbEnableWpaVulnerabilityMitigation
					.setSelected(clonedRadioObj.getVulnerabilityMitigationeEnabled() != null ? clonedRadioObj
							.getVulnerabilityMitigationeEnabled() : false);
		}

		if (hasDualWifi) {
			// An unknown mode falls back to the first label of the ac list. If that label is not
			// in the box, the earlier selection stays.
			int wlmode1 = clonedDualWifi5gRadioObj.getMode();

			String wlmode11 = getNameByMode(propManager, wlmode1);

			if (wlmode11 == null) {
				wlmode11 = modes_5g_ht_mode[0];
			}

			try {
				cbxWirelessMode5g.setSelectedItem(wlmode11);
			} catch (Throwable t) {
				if (cbxWirelessMode5g.getModel().getSize() > 0)
					cbxWirelessMode5g.setSelectedIndex(0);
			}

			changeDualWifi5gChannelByWirelessMode();

			// The second radio's thresholds are set whatever the configuration version.
			spnThreshold5g.setValue(clonedDualWifi5gRadioObj.getThreshold());
			spnRtsThreshold5g.setValue(clonedDualWifi5gRadioObj
					.getRtsThreshold());

			try {
				cbxChannel5g.setSelectedItem(String
						.valueOf(clonedDualWifi5gRadioObj.getChannel()));
				wirelessDualWifi5gHtModeChange();
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			String channelWidth = getNameByHtMode(clonedDualWifi5gRadioObj
					.getChannelWidth());
			int extensionChannel = 0;
			if (clonedDualWifi5gRadioObj.getExtensionChannel() != null)
				extensionChannel = clonedDualWifi5gRadioObj
						.getExtensionChannel();
			String extensionChannelName = getNameByExtensionChannel(extensionChannel);
			int txPower = 0;
			if (clonedDualWifi5gRadioObj.getTXPower() != null)
				txPower = clonedDualWifi5gRadioObj.getTXPower();

			try {

				cbxChannelHtMode5g.setSelectedItem(channelWidth);
				cbxExtensionChannel5g.setSelectedItem(extensionChannelName);
				cbxTxpower5g.setSelectedItem(String.valueOf(txPower));
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}
	}

	/**
	 * Use the GUI components to assign values to the clone* objects.
	 */
	private void syncValues() {
		syncRadioSettings();
		if (!ckbEnableAP.isSelected()){
			clonedTrustedAPSettingsObj.setEnabled(false);
		}else{
			clonedTrustedAPSettingsObj.setEnabled(true);
		}

		InterfaceObj ap3IntfObj = getWirelessAP3InterfaceObj();

		// With wireless off, every interface is disabled, and with 11.9 support the access points
		// get the disabled property; the client gets it in every case. In client mode only the
		// access points are disabled, and in access point mode only the client. Interfaces left on
		// keep the enabled flags their dialogs set.
		if (!ckbEnable.isSelected()) {
			clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(false);
			if (!isWifiNXPChipset){
				ap3IntfObj.getWirelessIfObj().setEnabled(false);
			}

			if (supportAP11v9) {
				clonedWirelessAccPt1IntfObj.getWirelessIfObj().setIfProp(
						ConfigConst.IF_PROP_DISABLED);
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().setIfProp(
						ConfigConst.IF_PROP_DISABLED);
				if (!isWifiNXPChipset){
					clonedWirelessAccPt3IntfObj.getWirelessIfObj().setIfProp(
							ConfigConst.IF_PROP_DISABLED);
				}
			}

			InterfaceObj wirelessClientIntfObj = clonedWirelessClientIntfObj;

			// disable the client interface as well
			wirelessClientIntfObj.getWirelessIfObj().setIfProp(
					ConfigConst.IF_PROP_DISABLED);

		} else {
			if (rdbWirelessClientMode.isSelected()) {

				clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(
						false);
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(
						false);
				if (!isWifiNXPChipset){
					ap3IntfObj.getWirelessIfObj().setEnabled(false);
				}

				if (supportAP11v9) {
					clonedWirelessAccPt1IntfObj.getWirelessIfObj().setIfProp(
							ConfigConst.IF_PROP_DISABLED);
					clonedWirelessAccPt2IntfObj.getWirelessIfObj().setIfProp(
							ConfigConst.IF_PROP_DISABLED);
					if (!isWifiNXPChipset){
						clonedWirelessAccPt3IntfObj.getWirelessIfObj().setIfProp(
								ConfigConst.IF_PROP_DISABLED);
					}
				}
			} else {
				clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);

			}
		}
	}

	/**
	 * Use the GUI components to assign values to the clonedRadioObj
	 * property.
	 *
	 * @see #syncValues()
	 */
	private void syncRadioSettings() {
	    if(clonedRadioObj.getCountryCode()<0){
			//set a default country code
		    clonedRadioObj.setCountryCode(0);
		}
		if (rdb5GHz.isSelected()) {
			clonedRadioObj.setBand("5");
		} else {
			clonedRadioObj.setBand("2.4");
		}
		String wlmode = (String) cbxWirelessMode.getSelectedItem();
		int mode = 0;

		// A label with no mode number falls back to 6 (a-and-n) on 5 GHz and to 4 on 2.4 GHz.
		if (rdb5GHz.isSelected()) {
			mode = getModeByName(wlmode, true);
			if (mode == 0)
				mode = 6;
		} else {
			mode = getModeByName(wlmode, false);
			if (mode == 0)
				mode = 4;
		}

		clonedRadioObj.setMode(mode);

		// Below 11.9 the thresholds are cleared instead of saved.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			clonedRadioObj.setThreshold(((Integer) spnThreshold.getValue()).intValue());
			clonedRadioObj.setRtsThreshold(((Integer) spnRtsThreshold
					.getValue()).intValue());
		} else {
			clonedRadioObj.setThreshold(null);
			clonedRadioObj.setRtsThreshold(null);
		}

		if (!ConfigUtils.isBelowVersion120(propManager)) {
			clonedRadioObj
					.setVulnerabilityMitigationeEnabled(ckbEnableWpaVulnerabilityMitigation
							.isSelected());
		}

		// Auto or no selection stores channel 0. A non-numeric entry throws, is logged, and also
		// stores 0.
		try {
			String channel = (String) cbxChannel.getSelectedItem();
			if (channel == null || channel.equals(channelAutoLbl)) {
				clonedRadioObj.setChannel(0);
			} else {
				clonedRadioObj.setChannel(Integer.valueOf(channel));
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			clonedRadioObj.setChannel(0);
		}

		if (!ConfigUtils.isBelowVersion119(propManager)) {
			String channelWidth = (String) cbxChannelHtMode.getSelectedItem();

			String tempStr = (String) cbxExtensionChannel.getSelectedItem();

			clonedRadioObj.setChannelWidth(getHtModebyName(channelWidth));
			clonedRadioObj.setExtensionChannel(getExtChannelByName(tempStr));

			// The channelWidth variable is reused for the TX power text. Auto or nothing stores 0.
			channelWidth = (String) cbxTxpower.getSelectedItem();
			if (channelWidth == null || channelWidth.equals(channelAutoLbl)) {
				clonedRadioObj.setTXPower(0);
			} else {
				clonedRadioObj.setTXPower(Integer.valueOf(channelWidth));
			}
		}

		// The second radio is always band 5 and shares the first radio's mitigation check box. Its
		// thresholds, width, extension and TX power are saved without a version check.
		if (hasDualWifi) {
			clonedDualWifi5gRadioObj.setBand("5");

			mode = getModeByName((String) cbxWirelessMode5g.getSelectedItem(),
					true);
			if (mode == 0)
				mode = 6;

			clonedDualWifi5gRadioObj.setMode(mode);

			clonedDualWifi5gRadioObj.setThreshold(((Integer) spnThreshold5g
					.getValue()).intValue());
			clonedDualWifi5gRadioObj.setRtsThreshold(((Integer) spnRtsThreshold5g
					.getValue()).intValue());

			clonedDualWifi5gRadioObj
					.setVulnerabilityMitigationeEnabled(ckbEnableWpaVulnerabilityMitigation
							.isSelected());

			try {
				String channel = (String) cbxChannel5g.getSelectedItem();
				if (channel == null || channel.equals(channelAutoLbl)) {
					clonedDualWifi5gRadioObj.setChannel(0);
				} else {
					clonedDualWifi5gRadioObj.setChannel(Integer
							.valueOf(channel));
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				clonedDualWifi5gRadioObj.setChannel(0);
			}

			String channelWidth = (String) cbxChannelHtMode5g.getSelectedItem();

			String tempStr = (String) cbxExtensionChannel5g.getSelectedItem();

			clonedDualWifi5gRadioObj.setChannelWidth(getHtModebyName(channelWidth));
			clonedDualWifi5gRadioObj.setExtensionChannel(getExtChannelByName(tempStr));

			channelWidth = (String) cbxTxpower5g.getSelectedItem();
			if (channelWidth == null || channelWidth.equals(channelAutoLbl)) {
				clonedDualWifi5gRadioObj.setTXPower(0);
			} else {
				clonedDualWifi5gRadioObj.setTXPower(Integer.valueOf(channelWidth));
			}
		}
	}

	/**
	 * Width code to label: 0 is 20 MHz, 1 is 40 MHz and 2 is 80 MHz. Any other code gives null.
	 */
	public static String getNameByHtMode (int HtMode){
		switch(HtMode){
		case 0:
			return channelHtMode20MHzText;
		case 1:
			return channelHtMode40MHzText;
		case 2:
			return channelHtMode80MHzText;
		}

		return null;
	}

	/**
	 * Inverse of getNameByHtMode. An unmatched label, including null, gives 0, the 20 MHz code.
	 */
	public static int getHtModebyName (String modeName){
		if (channelHtMode40MHzText.equals(modeName))
			return 1;
		if (channelHtMode80MHzText.equals(modeName))
			return 2;

		return 0;
	}

	/**
	 * 0 is the lower and 1 the upper extension channel. Other codes give null.
	 */
	public static String getNameByExtensionChannel(int extChannel) {
		switch (extChannel) {
		case 0:
			return extensionChannelLowerText;
		case 1:
			return extensionChannelUpperText;
		}

		return null;
	}

	/**
	 * Only the upper label gives 1; everything else, null included, gives 0.
	 */
	public static int getExtChannelByName(String extChannelName) {
		if (extensionChannelUpperText.equals(extChannelName))
			return 1;

		return 0;
	}

	/**
	 * Mode number to label. 4 and 8 depend on Wi-Fi 6 support of the configured model: 4 gives
	 * 802.11n or n-g-b, and 8 gives 802.11ac or n-and-ac. 9 and 10 both give 802.11ax. 0, 1 and
	 * unlisted numbers give null, which callers replace with a list default. The system parameters
	 * are read from the property manager on every call.
	 */
	public static String getNameByMode(IPropertyManager propManager, int mode) {

		SystemParamsObj systemParamsObj = (SystemParamsObj) propManager
				.getProp("system-parameters", "");

		boolean supportsWiFi6 = ModelInfo.supportsWiFi6(systemParamsObj
				.getForModel());
		switch (mode) {
		case 0:
			return null;
		case 2:
			return wirelessMode802_11gbLbl;
		case 3:
			return wirelessMode802_11bLbl;
		case 4:
			if (supportsWiFi6) {
				return wirelessMode802_11nLbl;
			} else {
				return wirelessMode802_11ngbLbl;
			}
		case 5:
			return wirelessMode802_11aLbl;
		case 6:
			return wirelessMode802_11anLbl;
		case 7:
			return wirelessMode802_11ngLbl;
		case 8:
			if (supportsWiFi6) {
				return wirelessMode802_11acLbl;
			} else {
				return wirelessMode802_11nacLbl;
			}

		case 9:
			//AX on the 2.4g radio
			return wirelessMode802_11axLbl;
		case 10:
			//AX on the 5g radio
			return wirelessMode802_11axLbl;
		default:
			return null;
		}
	}

	/**
	 * Label to mode number. It is not a full inverse of getNameByMode: 802.11n also gives 4 and
	 * 802.11ac also gives 8. Only 802.11ax depends on the band, giving 10 on 5 GHz and 9
	 * otherwise. Unknown labels give 0, which callers treat as not found.
	 */
	public static int getModeByName(String modeName, boolean is5g) {
		if (wirelessMode802_11gbLbl.equals(modeName))
			return 2;

		if (wirelessMode802_11bLbl.equals(modeName))
			return 3;

		if (wirelessMode802_11ngbLbl.equals(modeName))
			return 4;

		if (wirelessMode802_11aLbl.equals(modeName))
			return 5;

		if (wirelessMode802_11anLbl.equals(modeName)) {
			return 6;
		}

		if (wirelessMode802_11ngLbl.equals(modeName)) {
			return 7;
		}

		if (wirelessMode802_11nacLbl.equals(modeName)) {
			return 8;
		}

		if (wirelessMode802_11nLbl.equals(modeName)) {
			return 4;
		}

		if (wirelessMode802_11acLbl.equals(modeName)) {
			return 8;
		}

		if (wirelessMode802_11axLbl.equals(modeName)) {
			if (is5g) {
				return 10;
			}
			return 9;
		}

		return 0;
	}

	/**
	 * Maps the selected entry of the wireless mode box to a mode number.
	 */
	private int curWirelessMode() {
		// The mode comes from the selected label. An unrecognised label falls back to the box
		// position. On 5 GHz, position 1 gives 5 and any other 6. On 2.4 GHz, position 1 gives 2
		// and any other 4.
		int selectedIndex = cbxWirelessMode.getSelectedIndex();
		int mode = getModeByName((String) cbxWirelessMode.getSelectedItem(), rdb5GHz.isSelected());
		if (mode != 0)
			return mode;

		if (rdb5GHz.isSelected()) {
			mode = selectedIndex == 1 ? 5 : 6;
		} else {
			mode = selectedIndex == 1 ? 2 : 4;
		}

		return mode;
	}

	/**
	 * Collects the non-empty SSIDs of enabled access points. The third slot is access point 3 or
	 * the guest and is skipped on NXP chipsets. Duplicates are kept, so a caller removing its own
	 * SSID still sees any clash.
	 */
	private ArrayList<String> getAllAccPointSSIDs() {
		ArrayList<String> ssids = new ArrayList<>();

		if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
			String ssid = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getSSID();
			if (ssid != null && !ssid.equals(""))
				ssids.add(ssid);
		}

		if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
			String ssid = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getSSID();
			if (ssid != null && !ssid.equals(""))
				ssids.add(ssid);
		}

		if (!isWifiNXPChipset) {
			InterfaceObj ap3IntfObj = getWirelessAP3InterfaceObj();
			if (ap3IntfObj.getWirelessIfObj().isEnable()) {
				String ssid = ap3IntfObj.getWirelessIfObj().getSSID();
				if (ssid != null && !ssid.equals(""))
					ssids.add(ssid);
			}
		}

		return ssids;
	}

	/**
	 * Collects the non-empty bridge-to names of enabled access points. Access point 3 is included
	 * only with 11.9 support off NXP chipsets; the guest never is.
	 */
	private ArrayList<String> getAllAccPointIntfUsed() {
		ArrayList<String> list = new ArrayList<String>();
		if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
			String bridgeTo = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getBridgeToIf();
			if (bridgeTo != null && !bridgeTo.equals("")) {
				list.add(bridgeTo);
			}
		}
		if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
			String bridgeTo = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getBridgeToIf();
			if (bridgeTo != null && !bridgeTo.equals("")) {
				list.add(bridgeTo);
			}
		}
		if (supportAP11v9 && !isWifiNXPChipset) {
			if (clonedWirelessAccPt3IntfObj.getWirelessIfObj().isEnable()) {
				String bridgeTo = clonedWirelessAccPt3IntfObj.getWirelessIfObj().getBridgeToIf();
				if (bridgeTo != null && !bridgeTo.equals("")) {
					list.add(bridgeTo);
				}
			}
		}
		return list;
	}

	/**
	 * enable/disable or some properties of components according to wireless mode
	 */
	private void guiComponentsState() {
		// Everything first follows the master check box, then the chosen mode disables the other
		// side's rows.
		boolean enabled = ckbEnable.isSelected();
		// config client, accesspoint
		rdbAccessPointMode.setEnabled(enabled);
		rdbWirelessClientMode.setEnabled(enabled);
		btnWirelessClientConfigure.setEnabled(enabled);
		lblAccessPointOne.setEnabled(enabled);
		lblAccessPointOneState.setEnabled(enabled);
		btnAccessPointOneConfigure.setEnabled(enabled);
		lblAccessPointTwo.setEnabled(enabled);
		lblAccessPointTwoState.setEnabled(enabled);
		btnAccessPointTwoConfigure.setEnabled(enabled);
		lblAccessPointThree.setEnabled(enabled);
		lblAccessPointThreeState.setEnabled(enabled);
		btnAccessPointThreeConfigure.setEnabled(enabled);
		lblWirelessGuest.setEnabled(enabled);
		lblWirelessGuestState.setEnabled(enabled);
		btnWirelessGuestConfigure.setEnabled(enabled);

		// Trusted AP
		btnTrustedAPConfigure.setEnabled(enabled);

		if (enabled) {
			if (rdbWirelessClientMode.isSelected()) {
				btnWirelessClientConfigure.setEnabled(true);

				lblAccessPointOne.setEnabled(false);
				lblAccessPointOneState.setEnabled(false);
				btnAccessPointOneConfigure.setEnabled(false);
				lblAccessPointTwo.setEnabled(false);
				lblAccessPointTwoState.setEnabled(false);
				btnAccessPointTwoConfigure.setEnabled(false);
				lblAccessPointThree.setEnabled(false);
				lblAccessPointThreeState.setEnabled(false);
				btnAccessPointThreeConfigure.setEnabled(false);
				lblWirelessGuest.setEnabled(false);
				lblWirelessGuestState.setEnabled(false);
				btnWirelessGuestConfigure.setEnabled(false);

			} else {
				btnWirelessClientConfigure.setEnabled(false);
			}
		}
		// This final check overrides the earlier setting, so the trusted access point button
		// follows only the rogue detection box.
		if (ckbEnableAP.isSelected()) {
			btnTrustedAPConfigure.setEnabled(true);
		} else {
			btnTrustedAPConfigure.setEnabled(false);
		}
		// Finishes by refreshing the status labels.
		displayStates();
	}

	/**
	 * Status labels read Enabled only when wireless is on, access point mode is chosen and the
	 * interface is enabled; otherwise all four read Disabled. On two-radio models this also
	 * rewrites each access point clone's enabled flag from its internal bridge: enabled when the
	 * bridge supports either radio.
	 */
	private void displayStates() {
		if (ckbEnable.isSelected() && !rdbWirelessClientMode.isSelected()) {
			if (hasDualWifi) {
				// enable each access point of an internal bridge when the bridge supports a 2.4G or 5G radio
				if (clonedBridgeList != null && clonedBridgeList.size() > 0) {
					for (int i = 0; i < clonedBridgeList.size(); i++) {
						BridgeIfObj bridge = clonedBridgeList.get(i);
						if (bridge.getApInternal()) {
							// Index 0, 1 or 2 picks the access point. Any other index leaves the
							// clones unchanged.
							int apIndex = ConfigUtils.getAccessPointIndexByApBridgeMemberList(bridge);
							boolean supportsDualWifi24gRadio = ConfigUtils.bridgeSupportDualWifi24gRadio(bridge);
							boolean supportsDualWifi5gRadio = ConfigUtils.bridgeSupportDualWifi5gRadio(bridge);
							WirelessIfObj wirelessIfObj = null;
							if (apIndex == 0) {
								wirelessIfObj = clonedWirelessAccPt1IntfObj.getWirelessIfObj();
							} else if (apIndex == 1) {
								wirelessIfObj = clonedWirelessAccPt2IntfObj.getWirelessIfObj();
							} else if (apIndex == 2) {
								wirelessIfObj = clonedWirelessAccPt3IntfObj.getWirelessIfObj();
							}
							if (wirelessIfObj != null) {
								wirelessIfObj.setEnabled(supportsDualWifi24gRadio || supportsDualWifi5gRadio);
							}
						}
					}
				}
			}
			String accessPoint1Status = disabledStateLbl;
			WirelessIfObj accessPoint1WirelessIfObj = clonedWirelessAccPt1IntfObj.getWirelessIfObj();
			if (accessPoint1WirelessIfObj != null && accessPoint1WirelessIfObj.isEnable()) {
				accessPoint1Status = enabledStateLbl;
			}
			lblAccessPointOneState.setText(accessPoint1Status);

			String accessPoint2Status = disabledStateLbl;
			WirelessIfObj accessPoint2WirelessIfObj = clonedWirelessAccPt2IntfObj.getWirelessIfObj();
			if (accessPoint2WirelessIfObj != null && accessPoint2WirelessIfObj.isEnable()) {
				accessPoint2Status = enabledStateLbl;
			}
			lblAccessPointTwoState.setText(accessPoint2Status);

			if (!isWifiNXPChipset) {
				String accessPoint3Status = disabledStateLbl;
				WirelessIfObj accessPoint3WirelessIfObj = getWirelessAP3InterfaceObj().getWirelessIfObj();
				if (accessPoint3WirelessIfObj != null && accessPoint3WirelessIfObj.isEnable()) {
					accessPoint3Status = enabledStateLbl;
				}
				// The third status goes to the access point 3 label with 11.9 support, and to the
				// guest label otherwise.
				if (supportAP11v9) {
					lblAccessPointThreeState.setText(accessPoint3Status);
				} else {
					lblWirelessGuestState.setText(accessPoint3Status);
				}
			}

		} else {
			lblAccessPointOneState.setText(disabledStateLbl);
			lblAccessPointTwoState.setText(disabledStateLbl);
			lblAccessPointThreeState.setText(disabledStateLbl);
			lblWirelessGuestState.setText(disabledStateLbl);
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its message and returns false. With
	 * 11.9 support this method also replaces clonedVlanList and clonedBridgeList and fills
	 * newWirelessIntfs, which ok() needs. For that reason ok() runs it before syncValues.
	 */
	private boolean validateValues() {
		if (ckbEnable.isSelected() && fireClusterAAModeEnabled) {
			UtilDialog.error(getTopLevelAncestor(), fireClusterAAModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		if (rdbWirelessClientMode.isSelected() && fireClusterEnabled) {
			UtilDialog.error(getTopLevelAncestor(), fireClusterWirelessClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// Scan type 0 together with rogue detection while wireless is on is refused.
		if (clonedTrustedAPSettingsObj.getScanType() == 0 && ckbEnable.isSelected() && ckbEnableAP.isSelected()) {
			UtilDialog.error(getTopLevelAncestor(), disableWirelessMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// no band mode available for the selected country
		if (cbxChannel.getModel().getSize() <= 1 && !supportsWiFi6 &&
				clonedRadioObj.getCountryCode() > 0) {
			// A size of 1 means the channel list holds only Auto: the country sets gave no range
			// for the selected mode. Wi-Fi 6 models and an unknown country (code 0 or below) skip
			// this check.
			UtilDialog.error(getTopLevelAncestor(), notSupportBandModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		if (!ckbEnable.isSelected()) {
			// With wireless off, canDisableWirelessClient must return no message, and no
			// still-enabled access point may be a hotspot or mobile security interface.
			String vpnMsg = ConfigUtils.canDisableWirelessClient(propManager);
			if (vpnMsg != null) {
				UtilDialog.error(getTopLevelAncestor(), vpnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			if (!validateHotspotInterface(clonedWirelessAccPt1IntfObj)) {
				ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessAccPt1IntfObj.getName());
				return false;
			}
			if (!validateHotspotInterface(clonedWirelessAccPt2IntfObj)) {
				ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessAccPt2IntfObj.getName());
				return false;
			}
			if (!validateMobileSecurityInterface(clonedWirelessAccPt1IntfObj)) {
				ConfigUtils.warnUsedByMobileSecurity(propManager, getTopLevelAncestor(), clonedWirelessAccPt1IntfObj.getName());
				return false;
			}
			if (!validateMobileSecurityInterface(clonedWirelessAccPt2IntfObj)) {
				ConfigUtils.warnUsedByMobileSecurity(propManager, getTopLevelAncestor(), clonedWirelessAccPt2IntfObj.getName());
				return false;
			}

			// With 11.9 support access point 3 is checked off NXP chipsets; without it, only the
			// guest's hotspot use is checked.
			if (supportAP11v9) {
				if (!isWifiNXPChipset) {
					if (!validateHotspotInterface(clonedWirelessAccPt3IntfObj)) {
						ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessAccPt3IntfObj.getName());
						return false;
					}
					if (!validateMobileSecurityInterface(clonedWirelessAccPt3IntfObj)) {
						ConfigUtils.warnUsedByMobileSecurity(propManager, getTopLevelAncestor(), clonedWirelessAccPt3IntfObj.getName());
						return false;
					}
				}
			} else {
				if (!validateHotspotInterface(clonedWirelessGuestIntfObj)) {
					ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessGuestIntfObj.getName());
					return false;
				}
			}
		} else {
			// With wireless on, access point mode also needs canDisableWirelessClient to pass.
			// Client mode needs an enabled client, and access point mode needs at least one
			// enabled access point.
			if (!rdbWirelessClientMode.isSelected()) {
				String vpnMsg = ConfigUtils.canDisableWirelessClient(propManager);
				if (vpnMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), vpnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			if (rdbWirelessClientMode.isSelected() && !clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()) {
				UtilDialog.error(getTopLevelAncestor(), configWirelessClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				btnWirelessClientConfigure.requestFocusInWindow();
				return false;
			}
			InterfaceObj accessPoint3IntfObj = getWirelessAP3InterfaceObj();
			// The third slot counts only off NXP chipsets.
			if (rdbAccessPointMode.isSelected() && !clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable() && !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable() && (isWifiNXPChipset || !accessPoint3IntfObj.getWirelessIfObj().isEnable())) {
				UtilDialog.error(getTopLevelAncestor(), configWirelessAccessPointsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		if (supportAP11v9) {
			// remove the access points from the Bridge/VLAN members when wireless is disabled or in client mode
			ArrayList<VLANIfObj> newVlanList = clonedVlanList;
			ArrayList<BridgeIfObj> newBridgeList = clonedBridgeList;

			WirelessIfObj[] wifiIfArr = null;
			// On NXP chipsets only two access points take part.
			if (isWifiNXPChipset) {
				wifiIfArr = new WirelessIfObj[] { clonedWirelessAccPt1IntfObj.getWirelessIfObj(), clonedWirelessAccPt2IntfObj.getWirelessIfObj() };
			} else {
				wifiIfArr = new WirelessIfObj[] { clonedWirelessAccPt1IntfObj.getWirelessIfObj(), clonedWirelessAccPt2IntfObj.getWirelessIfObj(), clonedWirelessAccPt3IntfObj.getWirelessIfObj() };
			}

			// The lists are copied before members are removed, so a declined confirmation below
			// leaves clonedVlanList and clonedBridgeList untouched. An access point with the VLAN
			// property is removed from every VLAN, and one with the bridge property from every
			// bridge, matched by device name.
			if (!ckbEnable.isSelected() || rdbWirelessClientMode.isSelected()) {
				newVlanList = VLANIfObj.cloneVLANList(clonedVlanList);
				newBridgeList = BridgeIfObj.cloneBridgeList(clonedBridgeList);
				for (WirelessIfObj wifiIntf : wifiIfArr) {
					String ifProp = wifiIntf.getIfProp();
					if (ConfigConst.IF_PROP_VLAN.equals(ifProp)) {
						for (VLANIfObj vlanObj : newVlanList) {
							vlanObj.removeMemberByIfDevName(wifiIntf.getIfDevName());
						}
					} else if (ConfigConst.IF_PROP_BRIDGE.equals(ifProp)) {
						for (BridgeIfObj br : newBridgeList) {
							br.removeMemberByIfDevName(wifiIntf.getIfDevName());
						}
					}
				}
			}

			// remove unused bridge interface automatically if any.
			if (!removeUnusedVirtualInterface(newBridgeList, removeUnusedBridgeInterfaceMsg)) {
				return false;
			}
			// remove unused vlan interface automatically if any.
			if (!removeUnusedVirtualInterface(newVlanList, removeUnusedVlanInterfaceMsg)) {
				return false;
			}

			// keep the updated vlan/bridge lists
			this.clonedVlanList = newVlanList;
			this.clonedBridgeList = newBridgeList;

			// These spinner checks run only with 11.9 support. containValidValue returns null when
			// the text is valid, or a message that fills the pattern's {0}.
			String message = spnThreshold.containValidValue();
			if (message != null) {
				Object[] objArgs = new Object[] { message };
				String formatMessage = MessageFormat.format(thresholdInvalidValueMsg, objArgs);

				// show message and return
				UtilDialog.error(getTopLevelAncestor(), formatMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				spnThreshold.requestFocusInWindow();
				return false;
			}
			message = spnRtsThreshold.containValidValue();
			if (message != null) {
				Object[] objArgs = new Object[] { message };
				String formatMessage = MessageFormat.format(rtsThresholdInvalidValueMsg, objArgs);

				// show message and return
				UtilDialog.error(getTopLevelAncestor(), formatMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				spnRtsThreshold.requestFocusInWindow();
				return false;
			}
			// check whether exist the same interface name
			newWirelessIntfs = new ArrayList<InterfaceObj>();
			// Same order as originalWirelessIntfs in initData, which ok() relies on when pairing
			// by index.
			newWirelessIntfs.add(clonedWirelessClientIntfObj);
			newWirelessIntfs.add(clonedWirelessAccPt1IntfObj);
			newWirelessIntfs.add(clonedWirelessAccPt2IntfObj);
			if (!isWifiNXPChipset) {
				newWirelessIntfs.add(clonedWirelessAccPt3IntfObj);
			}
			// Pairwise name check across the client and access points. For example, access point 1
			// and access point 2 both named X gives the duplicate message for X.
			for (int i = 0; i < newWirelessIntfs.size(); i++) {
				InterfaceObj intf1 = newWirelessIntfs.get(i);
				for (int j = i + 1; j < newWirelessIntfs.size(); j++) {
					InterfaceObj intf2 = newWirelessIntfs.get(j);
					if (intf1.getName().equals(intf2.getName())) {
						Object[] objArgs = new Object[] { intf2.getName() };
						String formatMsg = MessageFormat.format(duplicationWirelessNameMsg, objArgs);

						UtilDialog.error(getTopLevelAncestor(), formatMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Collects the VLAN or bridge interfaces with no members and names them all in one
	 * confirmation; for example, A and B give "A, B". They are removed from the passed list, in
	 * place, only when the dialog returns 0. Any other answer returns false and leaves the list as
	 * it was.
	 */
	protected boolean removeUnusedVirtualInterface(ArrayList intfList, String errorMsg) {
		String intfName = null;
		List<IVirtualNetworkInterface> unusedIntfList = new ArrayList<IVirtualNetworkInterface>();
		for (int i = 0; i < intfList.size(); i++) {
			IVirtualNetworkInterface intf = (IVirtualNetworkInterface) intfList.get(i);
			if (intf.getMemberCount() == 0) {
				unusedIntfList.add(intf);
				if (intfName == null) {
					intfName = intf.getName();
				} else {
					intfName += ", " + intf.getName();
				}
			}
		}
		if (intfName != null) {// remove the unused interface that getMemberCount is 0.
			String message = MessageFormat.format(errorMsg, intfName);
			int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			if (ret != 0) {
				return false;
			}
			intfList.removeAll(unusedIntfList);
		}
		return true;
	}

	protected boolean removeUnusedVlanBridgeInterface(ArrayList<InterfaceObj> intfList, String errorMsg) {
		if (intfList != null) {// ask about the interfaces whose getMemberCount is 0.
			String intfName = null;
			for (InterfaceObj intf : intfList) {
				if (intf.getBridgeIfObj().getMemberCount() == 0) {
					if (intfName == null) {
						intfName = intf.getName();
					} else {
						intfName += ", " + intf.getName();
					}
				}
			}
			if (intfName != null) {
				String message = MessageFormat.format(errorMsg, intfName);
				int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ret != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * check whether one access point is used as hotspot interface.
	 */
	private boolean validateHotspotInterface(InterfaceObj accPointIntfObj) {
		if (accPointIntfObj == null || accPointIntfObj.getWirelessIfObj() == null) {
			return true;
		}
		if (accPointIntfObj.getWirelessIfObj().isEnable() && ConfigUtils.isUsedAsHotspotInterface(propManager, accPointIntfObj.getWirelessIfObj().getIfDevName())) {
			return false;
		}
		return true;
	}

	// check whether one access point is used as mobile security interface
	private boolean validateMobileSecurityInterface(InterfaceObj accPointIntfObj) {
		if (accPointIntfObj == null || accPointIntfObj.getWirelessIfObj() == null) {
			return true;
		}
		// Same rule as the hotspot check, but matched by interface name instead of device name.
		if (accPointIntfObj.getWirelessIfObj().isEnable() && ConfigUtils.isUsedAsMobileSecurityInterface(propManager, accPointIntfObj.getName())) {
			return false;
		}
		return true;
	}

 
	
	/**
	 * Invoked when the OK button is clicked.
	 */
	@Override
	public int ok()
	{
		// Returns 0 on success and 1 on a validation failure, a failed delete or any exception.
		// The finally block requests a policy reload on every path, early returns included.
		try
		{
			if (clonedRadioObj.getCountryCode() < 0)
			{
				clonedRadioObj.setCountryCode(0);
			}

			if (!validateValues())
			{
				return 1;
			}

			// Widget values reach the clones only after validation has passed.
			syncValues();
			
			// The notice appears when no country is set and the radio differs from band 2.4, mode
			// 4 and channel 0 (Auto). It only informs and does not stop the save.
			if (clonedRadioObj.getCountryCode() == 0 &&
				(!clonedRadioObj.getBand().equals("2.4") || clonedRadioObj.getMode() != 4 || clonedRadioObj.getChannel() != 0))
			{
				String msg = warningForNonDefaultSettingsWithoutCountryMsg;
				
				UtilDialog.info(
					this.getTopLevelAncestor(),
					msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}

			SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
			// The stored system parameters receive the radio, second radio and trusted access
			// point clones, plus the two hotspot timeouts from the system parameters clone.
			prop.setRadioSettingsObj(clonedRadioObj);

			if (hasDualWifi)
			{
				prop.setDualWifi5gRadioSettingsObj(clonedDualWifi5gRadioObj);
			}
			
			prop.setTrustedAPSettingsObj(clonedTrustedAPSettingsObj);
			
			prop.setHotspotUserIdleTimeout(clonedSystemParamsObj.getHotspotUserIdleTimeout());
			prop.setHotspotUserSessionTimeout(clonedSystemParamsObj.getHotspotUserSessionTimeout());
			
			propManager.putProp(prop);
			
			if (supportAP11v9)
			{
				// -- 11v9 compatibility:
				/////////////
				// First delete all original wireless interfaces.
				InterfaceObj obj1 = null;
				InterfaceObj obj2 = null;
				// 11.9 path: each original interface's group is rebuilt from its old name to its
				// clone's name, and then the original is deleted. A failed delete returns 1 after
				// any earlier deletions in this loop have already happened.
				for (int i=0; i<newWirelessIntfs.size(); i++)
				{
					obj1 = originalWirelessIntfs.get(i);
					obj2 = newWirelessIntfs.get(i);
					ConfigUtils.rebuildInterfaceGroup(propManager, obj1.getName(), obj2.getName());
					
					if (0 != propManager.delProp(obj1))
					{
						// The message shows the interface number of the physical wireless part.
						Object[] args = { obj1.getPhysicalWirelessInterfaceObj().getIfNum() };
						UtilDialog.error(
							this.getTopLevelAncestor(),
							MessageFormat.format(failToUpdateDBForIntMsg, args),
							ConfigConst.GENERIC_DIALOG_TITLE);
						return 1; 
					} 
				}
				/////////////
				// Then put new wireless interfaces into db.
			}
			
			// The clones are stored next; on NXP chipsets the third slot is not.
			InterfaceObj wirelessAP3InterfaceObj = getWirelessAP3InterfaceObj();
			
			propManager.putProp(clonedWirelessClientIntfObj);
			propManager.putProp(clonedWirelessAccPt1IntfObj);
			propManager.putProp(clonedWirelessAccPt2IntfObj);
			
			if (!isWifiNXPChipset)
			{
				propManager.putProp(wirelessAP3InterfaceObj);
			}
			
			// Fill in missing wireless dev names.
			if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().getIfDevName().trim().equals("") ||
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().getIfDevName().trim().equals("") ||
				(!isWifiNXPChipset && wirelessAP3InterfaceObj.getWirelessIfObj().getIfDevName().trim().equals("")))
			{
				// When any access point clone has a blank device name, device names are filled in
				// across the full stored interface list.
				InterfaceObj intfs[] = (InterfaceObj[]) propManager.getPropList("interface");
				ConfigUtils.fillWirelessDevNameInfo(propManager, intfs);
			}

			if (supportAP11v9)
			{
				// And set VLAN/BRIDGE/LA relations:
				if (clonedVlanList != null)
				{
					// On two-radio models each access point member is first expanded into its 2.4
					// GHz and 5 GHz entries, according to its band flag.
					if (hasDualWifi)
					{
						syncDualWifiIntfInVlanMemberList();
					}
					
					VLANIfObj vlans[] = clonedVlanList.toArray(new VLANIfObj[0]);
					ConfigUtils.setVLANInterfaces(propManager, vlans);
				}
				
				if (clonedBridgeList != null)
				{
					if (hasDualWifi)
					{
						this.syncDualWifiIntfInBridgeMemberList();
					}
					
					BridgeIfObj bridges[] = clonedBridgeList.toArray(new BridgeIfObj[0]);
					ConfigUtils.setBridgeInterfaces(propManager, bridges);
				}
				
				if (clonedLaList != null)
				{
					LAIfObj las[] = clonedLaList.toArray(new LAIfObj[0]);
					ConfigUtils.setLAInterfaces(propManager, las);
				}
				
				// change the interface names and types
				String[][] oldNamesTypes = new String[originalWirelessIntfs.size()][];
				// One two-element row per original interface. Rows for interfaces whose clone is
				// disabled are left holding nulls.
				String[][] newNamesTypes = new String[originalWirelessIntfs.size()][];
				for (int i=0; i<originalWirelessIntfs.size(); i++)
				{
					oldNamesTypes[i] = new String[2];
					newNamesTypes[i] = new String[2];
				}
				this.getIntfOldNewNamesTypes(oldNamesTypes, newNamesTypes);
				ConfigUtils.changeInterfaceNamesTypes(propManager, oldNamesTypes, newNamesTypes);
			}
			
			// Note: Runs after the 11v9 block.
			if (this.hasDualWifi)
			{
				// The per-band split runs after the 11.9 writes, so it works on the interfaces
				// just stored.
				this.generateDualWifiWirelessConfigure();
			}
			
			// Rebuild built-in aliases
			ConfigUtils.rebuildBuiltInAliases(propManager);
			
			// Flush redundant objects
			ConfigUtils.checkAndCorrectAliases(propManager);
			// These checks run after all interface writes, so they see the final set of
			// interfaces.
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
			ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
			ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			
			return 1;
		}
		finally
		{
			// Runs on every return path, so the reload is requested even after a refused
			// validation.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}

		return 0;
	}

	
	/**
	 * Deletes every interface that has a wireless part, then re-adds each access point as a 2.4
	 * GHz and 5 GHz pair. Off NXP chipsets the client is split the same way but gets no bridge. On
	 * NXP chipsets it is stored once under its trimmed name.
	 */
	private void generateDualWifiWirelessConfigure()
	{
		// Remove all wireless interfaces
		InterfaceObj intf = null;
		InterfaceObj intfs[] = (InterfaceObj[]) propManager.getPropList("interface");
		for (int i=0; i<intfs.length; i++)
		{
			intf = intfs[i];
			if (intf.getWirelessIfObj() != null)
			{
				propManager.delProp(intf);
			}
		}

		// Create 5g-Radio for Access Point 1-3
		InterfaceObj wirelessAP3InterfaceObj = this.getWirelessAP3InterfaceObj();
		createDualWifi5gRadioIntfConfigure(clonedWirelessAccPt1IntfObj, true);
		createDualWifi5gRadioIntfConfigure(clonedWirelessAccPt2IntfObj, true);
		
		if (!isWifiNXPChipset)
		{
			this.createDualWifi5gRadioIntfConfigure(wirelessAP3InterfaceObj, true);
			this.createDualWifi5gRadioIntfConfigure(clonedWirelessClientIntfObj, false);
		}
		else
		{
			clonedWirelessClientIntfObj.setName(ConfigUtils.trimDualWifiInterfaceName(clonedWirelessClientIntfObj.getName()));
			propManager.putProp(clonedWirelessClientIntfObj);
		}
	}

	
	// create 5g-enabled dual wifi radio interface
	private void createDualWifi5gRadioIntfConfigure(InterfaceObj intfObj, boolean isAPMode)
	{
		// Names come from the trimmed base name B: the passed object becomes "B-2.4G" and its
		// clone "B-5G". The clone's device name and number come from the 5 GHz device name map.
		// Any stored interface already on that 5 GHz device is deleted first.
		String no5GIntfName = ConfigUtils.trimDualWifiInterfaceName(intfObj.getName());
		String name5g = no5GIntfName + "-5G";
		String name24g = no5GIntfName + "-2.4G";
		
		WirelessIfObj wifObj = intfObj.getWirelessIfObj();
		
		int dualWiFiFlag = wifObj.getDualWifiBandFlag();
		String wifiDevName = wifObj.getIfDevName();
		String wifiDevName5g = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wifiDevName);
		int wifiIfNum5g = ConfigUtils.extractIfNumFromIfDevName(wifiDevName5g, null);
		
		InterfaceObj[] intfs = (InterfaceObj[]) propManager.getPropList("interface");
		
		InterfaceObj wifiIntfObj5g = ConfigUtils.locateWirelessIfObjfromIfDevName(intfs, wifiDevName5g);
		
		// If an interface already exists for the 5G dev name, delete it.
		if (wifiIntfObj5g != null)
		{
			propManager.delProp(wifiIntfObj5g);
		}

		// GARP is cleared before cloning, so it is unset on both interfaces.
		intfObj.setEnableGarp(null);
		intfObj.setName(name24g);
		
		// The clone copies every setting of the 2.4 GHz object, including its wireless part, and
		// then gets its own name, device name and number.
		InterfaceObj intfObj5g = (InterfaceObj)intfObj.clone();
		intfObj5g.setName(name5g);
		
		WirelessIfObj wifObj5g = intfObj5g.getWirelessIfObj();
		wifObj5g.setIfDevName(wifiDevName5g);
		wifObj5g.setIfNum(wifiIfNum5g);
		
		// 2.4G/5G isEnabled is derived from the disabled status, the mode and the band flag.
		if (ConfigConst.IF_PROP_DISABLED.equals(wifObj.getIfProp()) || 
			 (isAPMode && rdbWirelessClientMode.isSelected()) ||
			 (!isAPMode && rdbAccessPointMode.isSelected()))
		{
			// Both radios are off when the interface has the disabled property, or when it is an
			// access point while client mode is selected, or the client while access point mode is
			// selected.
			wifObj.setEnabled(false);
			wifObj5g.setEnabled(false);
		}
		else
		{
			// Band flag 1 enables only 2.4 GHz, 2 only 5 GHz, and 3 both. Any other value keeps
			// the flags copied from the original.
			if (dualWiFiFlag == 1)
			{
				wifObj.setEnabled(true);
				wifObj5g.setEnabled(false);
			}
			else if (dualWiFiFlag == 2)
			{
				wifObj.setEnabled(false);
				wifObj5g.setEnabled(true);
			}
			else if (dualWiFiFlag == 3)
			{
				wifObj.setEnabled(true);
				wifObj5g.setEnabled(true);
			}
		}
		
		/////////////////////////////////////////////
		// In AP mode, put the enabled radios into an internal bridge interface,
		// reusing the number of an existing internal bridge that holds either radio.
		
		if (isAPMode)
		{
			// locate an existing internal bridge interface holding either radio
			InterfaceObj oldBridgeIntfObj = null;
			// The search uses the interface list read before this method changed anything.
			for (int i=0; i<intfs.length;i++)
			{
				BridgeIfObj bifObj = intfs[i].getBridgeIfObj();
				
				if (bifObj != null && 
					bifObj.getApInternal() && 
					(bifObj.hasInterfaceByIfDevName(wifObj.getIfDevName()) || 
					 bifObj.hasInterfaceByIfDevName(wifObj5g.getIfDevName())))
				{
					oldBridgeIntfObj = intfs[i];
					break;
				}
			}
			
			if (oldBridgeIntfObj != null)
			{
				propManager.delProp(intfObj5g);
			}
			
			// Add the bridge interface for the enabled radios
			if (!wifObj.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE) &&
				!wifObj.getIfProp().equals(ConfigConst.IF_PROP_VLAN) &&
				!wifObj.getIfProp().equals(ConfigConst.IF_PROP_DISABLED) &&
				(wifObj.getEnabled() || wifObj5g.getEnabled()))
			{
				// A bridge is added only when the radio's property is not bridge, VLAN or disabled
				// and at least one radio is on. It takes the next free bridge number unless an
				// existing internal bridge holding either radio supplies its own; for example, an
				// old bridge number 2 gives number 2 and device br2.
				int bridgeIfNum = ConfigUtils.getNextAvailabeBridgeIfNum(propManager);
				
				if (oldBridgeIntfObj != null)
				{
					bridgeIfNum = oldBridgeIntfObj.getBridgeIfObj().getIfNum();
				}
				
				// The bridge takes the base name without the band suffix, plus the zone and DHCP
				// server of the 2.4 GHz radio.
				String bridgeIfName = ConfigUtils.trimDualWifiInterfaceName(intfObj.getName());
				
				BridgeIfObj bifObj = new BridgeIfObj();
				bifObj.setName(bridgeIfName);
				bifObj.setSecurityZone(wifObj.getIfProp());
				bifObj.setIfNum(bridgeIfNum);
				bifObj.setIfDevName("br" + bridgeIfNum);
				bifObj.setApInternal(true);
				bifObj.setDHCPServer(wifObj.getDHCPserverObj());

				// Only enabled radios become bridge members.
				if (wifObj.isEnable())
					bifObj.addMember(new BridgeIfObj.MemberEntry(wifObj.getIfNum(), wifObj.getIfDevName()));
				
				if (wifObj5g.isEnable())
					bifObj.addMember(new BridgeIfObj.MemberEntry(wifObj5g.getIfNum(), wifObj5g.getIfDevName()));
				
				bifObj.clearSecIPList();
					
				InterfaceObj newBridgeIntfObj = new InterfaceObj(bridgeIfName, "", false);
				newBridgeIntfObj.setMulticastIfObj(new MulticastIfObj());
				newBridgeIntfObj.setEnableDnsForward(true);
				newBridgeIntfObj.setDNSWatchVal(2);
				newBridgeIntfObj.setEnableNetflow(0);
				newBridgeIntfObj.setEnableGarp(false);
				InterfaceObj.Item item = new InterfaceObj.Item();
				item.setType("Bridge");
				item.setItemObj(bifObj);
				newBridgeIntfObj.addItem(item);
				
				// The bridge interface is stored before the radios, which are stored at the end of
				// this method.
				propManager.putProp(newBridgeIntfObj);
				
				// Move both radios into the bridge zone and clear their IP settings.
				wifObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
				wifObj5g.setIfProp(ConfigConst.IF_PROP_BRIDGE);

				// Addressing now sits on the bridge, so both radios get an empty DHCP server and
				// no IP or netmask.
				wifObj.setDHCPserverObj(new DHCPserverObj());
				wifObj.setIP(null);
				wifObj.setNetmask(null);
				wifObj5g.setDHCPserverObj(new DHCPserverObj());
				wifObj5g.setIP(null);
				wifObj5g.setNetmask(null);
			}
		}
		/////////////////////////////////////////////
		
		propManager.putProp(intfObj);
		// Both radios are stored whether or not a bridge was created.
		propManager.putProp(intfObj5g);
	}

	
	/**
	 * For each bridge with access point members, rebuilds the member list. Non-access-point
	 * members are kept as clones. Each access point found in the old list is added back once per
	 * enabled band, according to its band flag, and the result is sorted. Example: a bridge with
	 * one wired member and ath1, where access point 1 has flag 3, ends with the wired member, ath1
	 * and the mapped 5 GHz device.
	 */
	private void syncDualWifiIntfInBridgeMemberList()
	{
		BridgeIfObj bridgeifObj = null;
		for (Iterator<BridgeIfObj> iter=clonedBridgeList.iterator(); iter.hasNext();)
		{
			bridgeifObj = iter.next();
			
			ArrayList<InterfaceObj> toBeAddedList = new ArrayList<InterfaceObj>();
			
			// only add the wireless(after dual-wifi is separated) interfaces to members
			BridgeIfObj.MemberEntry[] membersIn9 = bridgeifObj.getMembers();
			if (membersIn9 != null && membersIn9.length > 0)
			{
				for (int i=0; i<membersIn9.length; i++)
				{
					// Index 0, 1 or 2 from the device name picks the access point clone. The
					// contains check keeps each access point once, even if several of its devices
					// are members.
					int apIdx = ConfigUtils.getAccessPointIndexByIfDevName(membersIn9[i].getIfDevName());
					
					if (apIdx == 0 && !toBeAddedList.contains(clonedWirelessAccPt1IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt1IntfObj);
					}
					else if (apIdx == 1 &&  !toBeAddedList.contains(clonedWirelessAccPt2IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt2IntfObj);
					}
					else if (apIdx == 2 &&  !toBeAddedList.contains(clonedWirelessAccPt3IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt3IntfObj);
					}
				}
			}
			
			if (toBeAddedList.size() > 0)
			{
				// First clear all wireless(after dual-wifi is separated) interface members.
				ArrayList<BridgeIfObj.MemberEntry> memberList = bridgeifObj.getMemberList();
				ArrayList<BridgeIfObj.MemberEntry> newExpostWirelessMemberList = new ArrayList<BridgeIfObj.MemberEntry>();
				BridgeIfObj.MemberEntry member = null;
				for (Iterator<BridgeIfObj.MemberEntry> iter1=memberList.iterator(); iter1.hasNext();)
				{
					member = (BridgeIfObj.MemberEntry)iter1.next();
					int apIdx2 = ConfigUtils.getAccessPointIndexByIfDevName(member.getIfDevName());
					// Index -1 marks a member that is not an access point device.
					if (apIdx2 == -1)
					{
						newExpostWirelessMemberList.add((BridgeIfObj.MemberEntry)member.clone());
					}
				}

				// then add back
				for (Iterator<InterfaceObj> iter2=toBeAddedList.iterator(); iter2.hasNext();)
				{
					InterfaceObj indobj = (InterfaceObj)iter2.next(); 
					
					WirelessIfObj wifobj = indobj.getWirelessIfObj();
					
					int dualWiFiFlag = wifobj.getDualWifiBandFlag();
					String wifiDevName = wifobj.getIfDevName();
					int wifiIfNum = ConfigUtils.extractIfNumFromIfDevName(wifiDevName, null); 
					String wifiDevName5g = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wifiDevName);
					int wifiIfNum5g = ConfigUtils.extractIfNumFromIfDevName(wifiDevName5g, null);
					
					// Flag 1 adds the 2.4 GHz device, 2 the 5 GHz device and 3 both. Flag 0 adds
					// nothing, which drops the access point from the bridge.
					if (dualWiFiFlag == 1)
					{
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum, wifiDevName));
					}
					else if (dualWiFiFlag == 2)
					{
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum5g, wifiDevName5g));
					}
					else if (dualWiFiFlag == 3)
					{
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum, wifiDevName));
						newExpostWirelessMemberList.add(new BridgeIfObj.MemberEntry(wifiIfNum5g, wifiDevName5g));
					}
				}

				bridgeifObj.clearMembers();
				Collections.sort(newExpostWirelessMemberList);
				BridgeIfObj.MemberEntry[] newExpostWirelessMembers = (BridgeIfObj.MemberEntry[])newExpostWirelessMemberList.toArray(new BridgeIfObj.MemberEntry[0]);
				bridgeifObj.setMembers(newExpostWirelessMembers);
			}
		} // end for bridges
	}

	
	/**
	 * The same rebuild for VLANs, without sorting. Each access point's tagged flag is taken from
	 * the first of its entries in the old member list and applied to every new entry it gets.
	 */
	private void syncDualWifiIntfInVlanMemberList()
	{
		VLANIfObj vlanifObj = null;
		for (Iterator<VLANIfObj> iter=clonedVlanList.iterator(); iter.hasNext();)
		{
			vlanifObj = iter.next();
			
			ArrayList<InterfaceObj> toBeAddedList = new ArrayList<InterfaceObj>();
			boolean tagged1 = false, tagged2 = false, tagged3 = false;
			VLANIfObj.MemberEntry[] membersIn9 = vlanifObj.getMembers();
			if (membersIn9 != null && membersIn9.length > 0)
			{
				for (int i=0; i<membersIn9.length; i++)
				{
					int apIdx = ConfigUtils.getAccessPointIndexByIfDevName(membersIn9[i].getIfDevName());
					
					if (apIdx == 0 && !toBeAddedList.contains(clonedWirelessAccPt1IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt1IntfObj);
						tagged1 = membersIn9[i].getTagged();
					}
					else if (apIdx == 1 &&  !toBeAddedList.contains(clonedWirelessAccPt2IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt2IntfObj);
						tagged2 = membersIn9[i].getTagged();
					}
					else if (apIdx == 2 &&  !toBeAddedList.contains(clonedWirelessAccPt3IntfObj))
					{
						toBeAddedList.add(clonedWirelessAccPt3IntfObj);
						tagged3 = membersIn9[i].getTagged();
					}
				}
			}
			
			if (toBeAddedList.size() > 0)
			{
				// First clear all wireless(after dual-wifi is separated) interface members.
				ArrayList<VLANIfObj.MemberEntry> memberList = vlanifObj.getMemberList();
				ArrayList<VLANIfObj.MemberEntry> newExpostWirelessMemberList = new ArrayList<VLANIfObj.MemberEntry>();
				VLANIfObj.MemberEntry member = null;
				for (Iterator<VLANIfObj.MemberEntry> iter1=memberList.iterator(); iter1.hasNext();)
				{
					member = (VLANIfObj.MemberEntry)iter1.next();
					int apIdx2 = ConfigUtils.getAccessPointIndexByIfDevName(member.getIfDevName());
					if (apIdx2 == -1)
					{
						newExpostWirelessMemberList.add((VLANIfObj.MemberEntry)member.clone());
					}
				}

				// then add back
				for (Iterator<InterfaceObj> iter2=toBeAddedList.iterator(); iter2.hasNext();)
				{
					InterfaceObj indobj = (InterfaceObj)iter2.next(); 
					
					WirelessIfObj wifobj = indobj.getWirelessIfObj();
					
					int dualWiFiFlag = wifobj.getDualWifiBandFlag();
					String wifiDevName = wifobj.getIfDevName();
					int wifiIfNum = ConfigUtils.extractIfNumFromIfDevName(wifiDevName, null); 
					String wifiDevName5g = ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wifiDevName);
					int wifiIfNum5g = ConfigUtils.extractIfNumFromIfDevName(wifiDevName5g, null);
					
					// The tagged flag is looked up again by the access point index of the 2.4 GHz
					// device name.
					int apIdx = ConfigUtils.getAccessPointIndexByIfDevName(wifiDevName);
					boolean bTagged = false;
					if (apIdx == 0)
					{
						bTagged = tagged1;
					}
					else if (apIdx == 1)
					{
						bTagged = tagged2;
					}
					else if (apIdx == 2)
					{
						bTagged = tagged3;
					}
					
					if (dualWiFiFlag == 1)
					{
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum, bTagged, wifiDevName));
					}
					else if (dualWiFiFlag == 2)
					{
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum5g, bTagged, wifiDevName5g));
					}
					else if (dualWiFiFlag == 3)
					{
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum, bTagged, wifiDevName));
						newExpostWirelessMemberList.add(new VLANIfObj.MemberEntry(wifiIfNum5g, bTagged, wifiDevName5g));
					}
				}

				vlanifObj.clearMembers();
				
				VLANIfObj.MemberEntry[] newExpostWirelessMembers = (VLANIfObj.MemberEntry[])newExpostWirelessMemberList.toArray(new VLANIfObj.MemberEntry[0]);
				vlanifObj.setMembers(newExpostWirelessMembers);
			}
		} // end for VLANs
	}

	
	/**
	 * Fills row i from the i-th original and the i-th clone when both have a physical wireless
	 * part and the clone is enabled. The oldNamesTypes row gets the original name then the new
	 * name, and the newNamesTypes row gets the original type then the new type. Other rows keep
	 * their null entries.
	 */
	private void getIntfOldNewNamesTypes(String[][] oldNamesTypes, String[][] newNamesTypes)
	{
		InterfaceObj obj1 = null;
		InterfaceObj obj2 = null;
		for (int i=0; i<newWirelessIntfs.size(); i++)
		{
			obj1 = (InterfaceObj)originalWirelessIntfs.get(i);
			obj2 = (InterfaceObj)newWirelessIntfs.get(i);
			if (obj1 != null && obj2 != null)
			{
				IPhysicalWirelessInterface iwObj1 = obj1.getPhysicalWirelessInterfaceObj();
				IPhysicalWirelessInterface iwObj2 = obj2.getPhysicalWirelessInterfaceObj();
				if (iwObj1 != null && iwObj2 != null)
				{
					if (iwObj2.getEnabled())
					{
						oldNamesTypes[i][0] = obj1.getName();
						newNamesTypes[i][0] = obj1.getPhysicalIntfType();
						oldNamesTypes[i][1] = obj2.getName();
						newNamesTypes[i][1] = obj2.getPhysicalIntfType();
					}
				}
			}
		}
	}

	
	@Override
	public void notifyStart(Object obj)
	{
	
	}

 
    /**
     * Callback from the country download. It expects a jdom Document with the path root, lsd,
     * country_spec, info. Any missing step, or an error_code child, shows a message and leaves the
     * radio settings unchanged.
     */
    @Override
	public void notifyFinish(Object returnVal) {
		try {
			if (!(returnVal instanceof Document)) {
				UtilDialog.error(getTopLevelAncestor(), returnNoCountryInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Element lsdElem = ((Document) returnVal).getRootElement().getChild("lsd");
			if(lsdElem==null){
        		UtilDialog.error(getTopLevelAncestor(), "Fail to locate the lsd node." , ConfigConst.GENERIC_DIALOG_TITLE);
        		return; 
        	}
			
			Element countrySpecElem = lsdElem.getChild("country_spec");
        	if(countrySpecElem==null){
        		UtilDialog.error(getTopLevelAncestor(), "Fail to locate the country_spec node." , ConfigConst.GENERIC_DIALOG_TITLE);
        		return; 
        	}
        	
        	Element infoElem = countrySpecElem.getChild("info");
        	if(infoElem==null){
        		UtilDialog.error(getTopLevelAncestor(), "Fail to locate the info node." , ConfigConst.GENERIC_DIALOG_TITLE);
        		return; 
        	}
        	
			Element errorCodeElem = infoElem.getChild("error_code");
			// The error text is optional and defaults to empty, so the pattern always receives two
			// arguments.
			if (errorCodeElem != null) {
				String errorCodeText = errorCodeElem.getTextTrim();
				String errorStringText = "";
				Element errorStringElem = infoElem.getChild("error_string");
				if (errorStringElem != null) {
					errorStringText = errorStringElem.getTextTrim();
				}
				String errorMessage = MessageFormat.format(returnErrorCountryInfoMsg, errorCodeText, errorStringText);
				UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

        	// Saves the current widget values into clonedRadioObj first, because
        	// populateRadioSettings at the end rewrites every radio widget from it.
        	syncRadioSettings();
        	
        	Element countryNameElem = infoElem.getChild("country-name");
        	if(countryNameElem!=null) {
        		clonedRadioObj.setCountryName(countryNameElem.getTextTrim());
        	}

        	Element countryCodeElem = infoElem.getChild("country-code");
        	if(countryCodeElem!=null) {
        		// Parsed with MappingUtils under the country-code key; this replaces the code
        		// checked by validateValues and ok().
        		clonedRadioObj.setCountryCode(MappingUtils.intValue("country-code",countryCodeElem.getTextTrim()));
        	}

        	Element countryAliasElem = infoElem.getChild("country-alias");
        	if(countryAliasElem!=null) {
        		clonedRadioObj.setCountryAlias(countryAliasElem.getTextTrim());
        	}
        	
        	// clear the valid channel sets before reading the new ones
        	clonedRadioObj.setValChanSetModeB_24(null);
        	clonedRadioObj.setValChanSetModeG_24(null);
        	clonedRadioObj.setValChanSetModeN_24_HT20(null);
        	clonedRadioObj.setValChanSetModeN_24_HT40(null);
        	clonedRadioObj.setValChanSetModeAX_24_HT20(null);
        	clonedRadioObj.setValChanSetModeAX_24_HT40(null);
        	clonedRadioObj.setValChanSetModeA_5L(null);
        	clonedRadioObj.setValChanSetModeN_5L_HT20(null);
        	clonedRadioObj.setValChanSetModeN_5L_HT40(null);
        	clonedRadioObj.setValChanSetModeA_5H(null);
        	clonedRadioObj.setValChanSetModeN_5H_HT20(null);
        	clonedRadioObj.setValChanSetModeN_5H_HT40(null);
        	clonedRadioObj.setValChanSetModeAC_5H_HT20(null);
        	clonedRadioObj.setValChanSetModeAC_5L_HT20(null);
        	clonedRadioObj.setValChanSetModeAC_5H_HT40(null);
        	clonedRadioObj.setValChanSetModeAC_5L_HT40(null);
        	clonedRadioObj.setValChanSetModeAC_5H_HT80(null);
        	clonedRadioObj.setValChanSetModeAC_5L_HT80(null);
        	clonedRadioObj.setValChanSetModeAX_5H_HT20(null);
        	clonedRadioObj.setValChanSetModeAX_5L_HT20(null);
        	clonedRadioObj.setValChanSetModeAX_5H_HT40(null);
        	clonedRadioObj.setValChanSetModeAX_5L_HT40(null);
        	clonedRadioObj.setValChanSetModeAX_5H_HT80(null);
        	clonedRadioObj.setValChanSetModeAX_5L_HT80(null);

        	// Sets absent from the reply stay null after the clearing above, so any mode relying
        	// on one gets only Auto in its channel list.
        	Element channelSetListElem = infoElem.getChild("channel-set-list");
        	if(channelSetListElem!=null) {
        		List<Element> channelSetElemList = channelSetListElem.getChildren("channel-set");
        		for(Element channelSetElem :channelSetElemList) {
        			// Each channel-set child fills one set; missing fields keep the set's own
        			// defaults.
        			WirelessRadioSettingsObj.ValidChannelSet v = new WirelessRadioSettingsObj.ValidChannelSet();
        			Element modeElem = channelSetElem.getChild("mode");
        			if(modeElem!=null) {
        				v.setMode(modeElem.getTextTrim());
        			}

        			Element bandElem = channelSetElem.getChild("band");
        			if(bandElem!=null) {
        				v.setBand(bandElem.getTextTrim());
        			}

        			Element channelWidthElem = channelSetElem.getChild("channel-width");
        			if(channelWidthElem!=null) {
        				v.setChannelWidth(MappingUtils.intValue("channel-width", channelWidthElem.getTextTrim()));
        			}

        			Element enabledElem = channelSetElem.getChild("enabled");
        			if(enabledElem!=null) {
        				v.setEnabled(MappingUtils.intValue("enabled", enabledElem.getTextTrim()));
        			}

        			Element firstChannelElem = channelSetElem.getChild("first-channel");
        			if(firstChannelElem!=null) {
        				v.setFirstChannel(MappingUtils.intValue("first-channel", firstChannelElem.getTextTrim()));
        			}

        			Element lastChannelElem = channelSetElem.getChild("last-channel");
        			if(lastChannelElem!=null) {
        				v.setLastChannel(MappingUtils.intValue("last-channel", lastChannelElem.getTextTrim()));
        			}

        			Element incrementElem = channelSetElem.getChild("increment");
        			if(incrementElem!=null) {
        				v.setIncrement(MappingUtils.intValue("increment", incrementElem.getTextTrim()));
        			}

        			Element powerElem = channelSetElem.getChild("power");
        			if(powerElem!=null) {
        				v.setPower(MappingUtils.intValue("power", powerElem.getTextTrim()));
        			}	
        			
        			// Sets are filed by band (2.4, 5L or 5H), mode, and, for n, ac and ax, width
        			// 20, 40 or 80. A combination with no slot is logged and dropped. Example:
        			// band 5H, mode ac, width 80 lands in the AC 5H HT80 slot.
        			boolean checkIncorrect = true;
        			if(v.getBand().equals("2.4")) {
        				if(v.getMode().equals("b")) {
        					clonedRadioObj.setValChanSetModeB_24(v);
							checkIncorrect = false;
        				} else if(v.getMode().equals("g")) {
        					clonedRadioObj.setValChanSetModeG_24(v);
							checkIncorrect = false;
        				} else if (v.getMode().equals("n") && v.getChannelWidth() == 20) {
							clonedRadioObj.setValChanSetModeN_24_HT20(v);
							checkIncorrect = false;
						} else if (v.getMode().equals("n") && v.getChannelWidth() == 40) {
							clonedRadioObj.setValChanSetModeN_24_HT40(v);
							checkIncorrect = false;
						} else if (v.getMode().equals("ax") && v.getChannelWidth() == 20) {
							clonedRadioObj.setValChanSetModeAX_24_HT20(v);
							checkIncorrect = false;
						} else if (v.getMode().equals("ax") && v.getChannelWidth() == 40) {
							clonedRadioObj.setValChanSetModeAX_24_HT40(v);
							checkIncorrect = false;
						}
        			} else {
        				if(v.getBand().equals("5L")) {
            				if(v.getMode().equals("a")) {
            					clonedRadioObj.setValChanSetModeA_5L(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("n") && v.getChannelWidth() == 20) {
            					clonedRadioObj.setValChanSetModeN_5L_HT20(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("n") && v.getChannelWidth() == 40) {
            					clonedRadioObj.setValChanSetModeN_5L_HT40(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ac") && v.getChannelWidth() == 20) {
            					clonedRadioObj.setValChanSetModeAC_5L_HT20(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ac") && v.getChannelWidth() == 40) {
            					clonedRadioObj.setValChanSetModeAC_5L_HT40(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ac") && v.getChannelWidth() == 80) {
            					clonedRadioObj.setValChanSetModeAC_5L_HT80(v);
            					checkIncorrect = false;
            				} else if (v.getMode().equals("ax") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeAX_5L_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeAX_5L_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 80) {
        						clonedRadioObj.setValChanSetModeAX_5L_HT80(v);
        						checkIncorrect = false;
        					}
            			} else if(v.getBand().equals("5H")) {
            				if(v.getMode().equals("a")) {
            					clonedRadioObj.setValChanSetModeA_5H(v);
            					checkIncorrect = false;
        					} else if (v.getMode().equals("n") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeN_5H_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("n") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeN_5H_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ac") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeAC_5H_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ac") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeAC_5H_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ac") && v.getChannelWidth() == 80) {
        						clonedRadioObj.setValChanSetModeAC_5H_HT80(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 20) {
        						clonedRadioObj.setValChanSetModeAX_5H_HT20(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 40) {
        						clonedRadioObj.setValChanSetModeAX_5H_HT40(v);
        						checkIncorrect = false;
        					} else if (v.getMode().equals("ax") && v.getChannelWidth() == 80) {
        						clonedRadioObj.setValChanSetModeAX_5H_HT80(v);
        						checkIncorrect = false;
        					}
            			}
        			}
        			if(checkIncorrect) {
        				// should not reach here
        				String errorMessage = "wireless-radio, invalid mode/band: "+v.getMode()+"/"+v.getBand();
                		logger.error(errorMessage);
        			}
        		}
        	}
        	
        	// Rebuild order: channel lists from the new sets, then the radio widgets, then enabled
        	// states and content state.
        	initValidChannels();
        	
        	populateRadioSettings();
			
        	initializeState();
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

    
    // return null if Access Point can be disabled, otherwise return an error message
	protected String couldDisableAPInterface() {
		// 1, check interface is used by multicast route
		// 2, check interface is used by any bridge
		// 3, check interface is used by any vlan
		
		InterfaceObj[] objs = hasDualWifi ? new InterfaceObj[6] : new InterfaceObj[3];
		// Interfaces checked: ath1 to ath3, plus ath5 to ath7 on two-radio models. On NXP
		// chipsets: uap4 and uap5, plus uap1 and uap2 on two-radio models.
		if (isWifiNXPChipset) 
			objs = hasDualWifi ? new InterfaceObj[4] : new InterfaceObj[2];
			
		InterfaceObj[] propList = (InterfaceObj[]) propManager.getPropList("interface");

		if (isWifiNXPChipset) {
			objs[0] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap4");
			objs[1] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap5");
			if(hasDualWifi ) {
				objs[2] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap1");
				objs[3] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"uap2");
			}
		}else {
			objs[0] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath1");
			objs[1] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath2");
			objs[2] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath3");

			if(hasDualWifi ) {
				objs[3] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath5");
				objs[4] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath6");
				objs[5] = ConfigUtils.locateWirelessIfObjfromIfDevName(propList,"ath7");
			}
		}

		// Each interface is checked for a multicast route, then for non-internal bridges, then for
		// VLANs. The first hit is returned as a formatted message. Internal access point bridges
		// do not block.
		for(InterfaceObj obj : objs) {
			String name = obj.getName();
			String interfaceUsedByMulticastRoute = ConfigUtils.isInterfaceUsedByMulticastRoute(propManager, name);
			if (interfaceUsedByMulticastRoute != null)
				return MessageFormat.format(cantDisableAPMsg, new Object[] { name, interfaceUsedByMulticastRoute });
			
			
			if (clonedBridgeList != null && clonedBridgeList.size() > 0) {
				for (int i = 0; i < clonedBridgeList.size(); i++) {
					BridgeIfObj bridgeObj = clonedBridgeList.get(i);
					if (!bridgeObj.getApInternal() && bridgeObj.hasInterfaceByIfDevName(obj.getIfDevName()))
						return MessageFormat.format(apUsedByBridgeMsg,  new Object[] { name, bridgeObj.getName() });
				}
			}

			if (clonedVlanList != null && clonedVlanList.size() > 0) {
				for (int i = 0; i < clonedVlanList.size(); i++) {
					VLANIfObj vlanObj = clonedVlanList.get(i);
					if (vlanObj.hasInterfaceByIfDevName(obj.getIfDevName()))
						return MessageFormat.format(apUsedByVlanMsg, new Object[] { name, vlanObj.getName() });
				}
			}					
		}
		
		return null;
	}

	/**
	 * The third slot: access point 3 with 11.9 support, the guest otherwise. Either may be null.
	 */
	private InterfaceObj getWirelessAP3InterfaceObj() {
		if (supportAP11v9) {
			return clonedWirelessAccPt3IntfObj;
		} else {
			return clonedWirelessGuestIntfObj;
		}
	}

	
	public ArrayList<VLANIfObj> getClonedVlanList() {
		return clonedVlanList;
	}

	public void setClonedVlanList(ArrayList<VLANIfObj> clonedVlanList) {
		this.clonedVlanList = clonedVlanList;
	}

	public ArrayList<BridgeIfObj> getClonedBridgeList() {
		return clonedBridgeList;
	}

	public void setClonedBridgeList(ArrayList<BridgeIfObj> clonedBridgeList) {
		this.clonedBridgeList = clonedBridgeList;
	}

	public ArrayList<LAIfObj> getClonedLaList() {
		return clonedLaList;
	}

	public void setClonedLaList(ArrayList<LAIfObj> clonedLaList) {
		this.clonedLaList = clonedLaList;
	}

	public InterfaceObj getClonedWirelessClientIntfObj() {
		return clonedWirelessClientIntfObj;
	}

	public void setClonedWirelessClientIntfObj(
			InterfaceObj clonedWirelessClientIntfObj) {
		this.clonedWirelessClientIntfObj = clonedWirelessClientIntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt1IntfObj() {
		return clonedWirelessAccPt1IntfObj;
	}

	/**
	 * Replacing an access point clone does not rebind its configure button, which keeps the object
	 * it received in initialize.
	 */
	public void setClonedWirelessAccPt1IntfObj(
			InterfaceObj clonedWirelessAccPt1IntfObj) {
		this.clonedWirelessAccPt1IntfObj = clonedWirelessAccPt1IntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt2IntfObj() {
		return clonedWirelessAccPt2IntfObj;
	}

	public void setClonedWirelessAccPt2IntfObj(
			InterfaceObj clonedWirelessAccPt2IntfObj) {
		this.clonedWirelessAccPt2IntfObj = clonedWirelessAccPt2IntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt3IntfObj() {
		return clonedWirelessAccPt3IntfObj;
	}

	public void setClonedWirelessAccPt3IntfObj(
			InterfaceObj clonedWirelessAccPt3IntfObj) {
		this.clonedWirelessAccPt3IntfObj = clonedWirelessAccPt3IntfObj;
	}

	// Overrides the label and message defaults with localized resources, where present.
	private static void initLocalization()
	{
		try
		{
			// Each key is applied only when present, so a partial bundle keeps the defaults for
			// the rest.
			Integer intValue = LocalizeUtils.getResInt(res, "Wireless2ConfigPane.ui.rootPane.width");
			if(intValue != null)
				rootPaneWidth = intValue;
			intValue = LocalizeUtils.getResInt(res, "Wireless2ConfigPane.ui.rootPane.height");
			if(intValue != null)
				rootPaneHeight = intValue;
			
			String value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessLbl");
			if(value != null)
				enableWirelessLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessAccessPointModeLbl");
			if(value != null)
				enableWirelessAccessPointModeLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableAPLbl");
			if(value != null)
				ckbEnableAPLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.ckbEnableWpaVulnerabilityMitigationLbl");
			if(value != null)
				ckbEnableWpaVulnerabilityMitigationLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessClientModeLbl");
			if(value != null)
				enableWirelessClientModeLbl = value;
			value = LocalizeUtils.getResStr(res, "ui.configureBtn");
			if(value != null)
				configureBtn = value;
			value = LocalizeUtils.getResStr(res, "ui.enabledStateLbl");
			if(value != null)
				enabledStateLbl = value;
			value = LocalizeUtils.getResStr(res, "ui.disabledStateLbl");
			if(value != null)
				disabledStateLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_1_Lbl");
			if(value != null)
				accessPoint_1_Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_2_Lbl");
			if(value != null)
				accessPoint_2_Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_3_Lbl");
			if(value != null)
				accessPoint_3_Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessGuestLbl");
			if(value != null)
				wirelessGuestLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.radioSettingsHeaderLbl");
			if(value != null)
				radioSettingsHeaderLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.radioSettingsDescrLbl.1");
			if(value != null)
				radioSettingsDescrLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.operatingRegionLbl");
			if(value != null)
				operatingRegionLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.dualWifiRadio24gTabTitle");
			if(value != null)
				dualWifiRadio24gTabTitle = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.dualWifiRadio5gTabTitle");
			if(value != null)
				dualWifiRadio5gTabTitle = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelLbl");
			if(value != null)
				channelLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelAutoLbl");
			if(value != null)
				channelAutoLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessCountryLbl");
			if(value != null)
				wirelessCountryLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBandLbl");
			if(value != null)
				wirelessBandLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBand24Lbl");
			if(value != null)
				wirelessBand24Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBand5Lbl");
			if(value != null)
				wirelessBand5Lbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessModeLbl");
			if(value != null)
				wirelessModeLbl = value;
			// Mode labels set here are also the keys matched by getModeByName and getNameByMode.
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11bLbl.1");
			if(value != null)
				wirelessMode802_11bLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11gbLbl.1");
			if(value != null)
				wirelessMode802_11gbLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11ngbLbl.1");
			if(value != null)
				wirelessMode802_11ngbLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11aLbl.1");
			if(value != null)
				wirelessMode802_11aLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11anLbl.1");
			if(value != null)
				wirelessMode802_11anLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11ngLbl.1");
			if(value != null)
				wirelessMode802_11ngLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11nLbl");
			if(value != null)
				wirelessMode802_11nLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11acLbl");
			if(value != null)
				wirelessMode802_11acLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11axLbl");
			if(value != null)
				wirelessMode802_11axLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryLbl");
			if(value != null)
				downloadCountryLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryTooltip");
			if(value != null)
				downloadCountryTooltip = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryTitle");
			if(value != null)
				downloadCountryTitle = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.configWirelessClientMsg");
			if(value != null)
				configWirelessClientMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.configWirelessAccessPointsMsg");
			if(value != null)
				configWirelessAccessPointsMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.couldnotEnableWithNoLicenseMsg");
			if(value != null)
				couldnotEnableWithNoLicenseMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.selectRegionMsg");
			if(value != null)
				selectRegionMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.notSupportBandModeMsg");
			if(value != null)
				notSupportBandModeMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.warningForNonDefaultSettingsWithoutCountryMsg");
			if(value != null)
				warningForNonDefaultSettingsWithoutCountryMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.returnNoCountryInfoMsg");
			if(value != null)
				returnNoCountryInfoMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.returnErrorCountryInfoMsg");
			if(value != null)
				returnErrorCountryInfoMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.fireClusterAAModeMsg");
			if(value != null)
				fireClusterAAModeMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.fireClusterWirelessClientMsg");
			if(value != null)
				fireClusterWirelessClientMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.disable.msg");
			if(value != null)
				disableWirelessMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.removeUnusedBridgeInterfaceMsg");
			if(value != null)
				removeUnusedBridgeInterfaceMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.removeUnusedVlanInterfaceMsg");
			if(value != null)
				removeUnusedVlanInterfaceMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.cantDisableAPMsg");
			if(value != null)
				cantDisableAPMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.apUsedByBridgeMsg");
			if(value != null)
				apUsedByBridgeMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.apUsedByVlanMsg");
			if(value != null)
				apUsedByVlanMsg = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.thresholdLbl");
			if(value != null)
				thresholdLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.thresholdUnitLbl");
			if(value != null)
				thresholdUnitLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdLbl");
			if(value != null)
				rtsThresholdLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdUnitLbl");
			if(value != null)
				rtsThresholdUnitLbl = value;
			value = LocalizeUtils.getResStr(res, "wireless.msg.thresholdInvalidValueMsg");
			if(value != null)
				thresholdInvalidValueMsg = value;
			value = LocalizeUtils.getResStr(res, "wireless.msg.rtsThresholdInvalidValueMsg");
			if(value != null)
				rtsThresholdInvalidValueMsg = value;
			value = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForIntMsg");
			if(value != null)
				failToUpdateDBForIntMsg = value;
			value = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.nameIsUsedByOtherInterfaceMsg");
			if(value != null)
				duplicationWirelessNameMsg = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtModeLabel.1");
			if(value != null)
				channelHtModeLabel = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannel");
			if(value != null)
				extensionChannel = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode40MHzText.1");
			if(value != null)
				channelHtMode40MHzText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode80MHzText.1");
			if(value != null)
				channelHtMode80MHzText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode20MHzText.1");
			if(value != null)
				channelHtMode20MHzText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannelUpperText");
			if(value != null)
				extensionChannelUpperText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannelLowerText");
			if(value != null)
				extensionChannelLowerText = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11nacLbl.1");
			if(value != null)
				wirelessMode802_11nacLbl = value;
			value = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.txpowerLbl.1");
			if(value != null)
				txpowerLbl = value;
		}
		catch(Throwable e)
		{
			// An exception stops the remaining keys; values already applied stay, and the rest
			// keep their defaults.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	/**
	 * Builds a 2.4 GHz channel list by intersecting the ranges of the chosen country channel sets.
	 * Fields start at -1 (no range yet) and become -2 once a missing or disabled set is added.
	 * After that, later add calls do nothing and the list holds only the Auto label.
	 */
	protected class Mode24Channel
	{
		protected int firstChannel = -1;
		protected int lastChannel = -1;
		protected int incre = -1;		
		/**
		 * Each instance reads the radio settings it was given, not the pane's field.
		 */
		public WirelessRadioSettingsObj  clonedRadioObj = null;
		
		public Mode24Channel(WirelessRadioSettingsObj radioObj)
		{
			clonedRadioObj = radioObj;
		}
		
		/**
		 * The Auto label comes first when given, then every channel from first to last by the
		 * step, skipping 0. Example: first 1, last 11, step 5 gives Auto, 1, 6, 11. A step of 0 or
		 * an invalid range gives Auto only.
		 */
		public Vector<String> calcChannelList(String autoChannelString)
		{
			Vector<String> retList = new Vector<String>();
			if(autoChannelString != null)
			{
				retList.add(autoChannelString);
			}
			if(firstChannel >= 0 && lastChannel >= 0 && incre > 0  && firstChannel <= lastChannel)
			{
				for(int i = firstChannel; i <= lastChannel; i += incre)
				{
					if(i>0)
						retList.add(String.valueOf(i));
				}
			}
			return retList;
		}

		public Mode24Channel addChannel24N()
		{
			// 802.11n merges its 20 and 40 MHz sets with combineValidChannelSets before
			// intersecting.
			if(!(firstChannel == -2 || lastChannel==-2))
				calcChannelValue(combineValidChannelSets(
					clonedRadioObj.getValChanSetModeN_24_HT20(), clonedRadioObj.getValChanSetModeN_24_HT40()));
			return this;
		}
		public Mode24Channel addChannel24G()
		{
			if(!(firstChannel == -2 || lastChannel==-2))
				calcChannelValue(clonedRadioObj.getValChanSetModeG_24());
			return this;
		}
		public Mode24Channel addChannel24B()
		{
			if(!(firstChannel == -2 || lastChannel==-2))				
				calcChannelValue(clonedRadioObj.getValChanSetModeB_24());
			return this;
		}
		
		public Mode24Channel addChannel24AX()
		{
			if(!(firstChannel == -2 || lastChannel==-2))
			{
				calcChannelValue(combineValidChannelSets(clonedRadioObj.getValChanSetModeAX_24_HT20(), clonedRadioObj.getValChanSetModeAX_24_HT40()));
			}
			return this;
		}
		
		// Narrows the channel range to the given set; an unusable set marks the range invalid (-2).
		protected void calcChannelValue(WirelessRadioSettingsObj.ValidChannelSet vchanSet12N)
		{
			if(vchanSet12N != null && vchanSet12N.getEnabled() != 0 &&
					vchanSet12N.getFirstChannel() >= 0 &&
					vchanSet12N.getLastChannel() >= 0 &&
					vchanSet12N.getIncrement() >= 0)
			{
				// Larger first, smaller last and smaller step win. For example, an existing 1 to
				// 13 step 1 narrowed by 1 to 11 step 1 gives 1 to 11 step 1.
				if(firstChannel < 0) firstChannel = vchanSet12N.getFirstChannel();
				else firstChannel = Math.max(firstChannel, vchanSet12N.getFirstChannel());
				
				if(lastChannel < 0) lastChannel = vchanSet12N.getLastChannel();
				else lastChannel = Math.min(lastChannel, vchanSet12N.getLastChannel());
				
				if(incre < 0) incre = vchanSet12N.getIncrement();
				else incre = Math.min(incre, vchanSet12N.getIncrement());
			}
			else
			{
				firstChannel = -2;
				lastChannel = -2;
				incre = -2;
			}
		}
	}

	
	@Override
	public boolean isStopped() 
	{
		return false;
	}

	@Override
	public void notifyProgress(Object obj) 
	{

	}

    // Channel range bookkeeping for the 5 GHz band: -1 means unspecified, -2 means disabled.
    protected class Mode5Channel {
        /**
         * Low and high band ranges are tracked separately, so invalidating one leaves the other
         * usable.
         */
        protected int firstChannelLow = -1;
        protected int lastChannelLow = -1;
        protected int increLow = -1;
        protected int firstChannelHight = -1;
        protected int lastChannelHight = -1;
        protected int increHight = -1;
        public WirelessRadioSettingsObj clonedRadioObj = null;

        public Mode5Channel(WirelessRadioSettingsObj clonedRadioObj) {
            this.clonedRadioObj = clonedRadioObj;
        }

        /**
         * The Auto label comes first, then low band channels, then high band channels. Example:
         * low 36 to 48 step 4 and high 149 to 161 step 4 give Auto, 36, 40, 44, 48, 149, 153, 157,
         * 161.
         */
        public Vector<String> calcChannelList(String first_item) {
            Vector<String> ret = new Vector<String>();

            // first item
            if (first_item != null)
                ret.add(first_item);

            // low band channels
            if ((this.firstChannelLow >= 0) && (this.lastChannelLow >= 0) && (this.increLow > 0) && (this.firstChannelLow <= this.lastChannelLow)) {
                int start = this.firstChannelLow;
                while (start <= this.lastChannelLow) {
                    if (start > 0) {
                        ret.add(String.valueOf(start));
                    }
                    start += increLow;
                }
            }

            // high band channels
            if ((this.firstChannelHight >= 0) && (this.lastChannelHight >= 0) && (this.increHight > 0) && (this.firstChannelHight <= this.lastChannelHight)) {
                int start_hight = this.firstChannelHight;
                while (start_hight <= this.lastChannelHight) {
                    if (start_hight > 0) {
                        ret.add(String.valueOf(start_hight));
                    }
                    start_hight += increHight;
                }
            }

            return ret;
        }

        public Mode5Channel addChannel5A() {
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet a_ValidChanset = this.clonedRadioObj.getValChanSetModeA_5L();
                this.calcChannelValue(a_ValidChanset, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet a_ValidChanset = this.clonedRadioObj.getValChanSetModeA_5H();
                this.calcChannelValue(a_ValidChanset, true);
            }

            return this;
        }

        /**
         * 802.11ac merges its 20, 40 and 80 MHz sets for each band before intersecting; 802.11ax
         * below does the same with its own sets.
         */
        public Mode5Channel addChannel5AC() {
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAC_5L_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAC_5L_HT40();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_combine = combineValidChannelSets(ac_ht20_valChanset,ac_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ac_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAC_5L_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_ht80_combine = combineValidChannelSets(ac_ht20_ht40_combine,ac_ht80_valChanset);

                this.calcChannelValue(ac_ht20_ht40_ht80_combine, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAC_5H_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAC_5H_HT40();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_combine = combineValidChannelSets(ac_ht20_valChanset,ac_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ac_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAC_5H_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ac_ht20_ht40_ht80_combine = combineValidChannelSets(ac_ht20_ht40_combine,ac_ht80_valChanset);

                this.calcChannelValue(ac_ht20_ht40_ht80_combine, true);
            }
            return this;
        }

        public Mode5Channel addChannel5AX() {
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAX_5L_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAX_5L_HT40();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_combine = combineValidChannelSets(ax_ht20_valChanset,ax_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ax_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAX_5L_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_ht80_combine = combineValidChannelSets(ax_ht20_ht40_combine,ax_ht80_valChanset);

                this.calcChannelValue(ax_ht20_ht40_ht80_combine, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_valChanset = this.clonedRadioObj.getValChanSetModeAX_5H_HT20();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht40_valChanset = this.clonedRadioObj.getValChanSetModeAX_5H_HT40();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_combine = combineValidChannelSets(ax_ht20_valChanset,ax_ht40_valChanset);
                WirelessRadioSettingsObj.ValidChannelSet ax_ht80_valChanset = this.clonedRadioObj.getValChanSetModeAX_5H_HT80();
                WirelessRadioSettingsObj.ValidChannelSet ax_ht20_ht40_ht80_combine = combineValidChannelSets(ax_ht20_ht40_combine,ax_ht80_valChanset);

                this.calcChannelValue(ax_ht20_ht40_ht80_combine, true);
            }
            return this;
        }

        public Mode5Channel addChannel5N() {
            if ((this.firstChannelLow != -2) && (this.lastChannelLow != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_valChanset = this.clonedRadioObj.getValChanSetModeN_5L_HT20();
                WirelessRadioSettingsObj.ValidChannelSet n_ht40_valChanset = this.clonedRadioObj.getValChanSetModeN_5L_HT40();
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_ht40_comebine = combineValidChannelSets(n_ht20_valChanset,n_ht40_valChanset);

                this.calcChannelValue(n_ht20_ht40_comebine, false);
            }

            if ((this.firstChannelHight != -2) && (this.lastChannelHight != -2)) {
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_valChanset = this.clonedRadioObj.getValChanSetModeN_5H_HT20();
                WirelessRadioSettingsObj.ValidChannelSet n_ht40_valChanset = this.clonedRadioObj.getValChanSetModeN_5H_HT40();
                WirelessRadioSettingsObj.ValidChannelSet n_ht20_ht40_comebine = combineValidChannelSets(n_ht20_valChanset,n_ht40_valChanset);

                this.calcChannelValue(n_ht20_ht40_comebine, true);
            }
            return this;
        }

        /**
         * Same narrowing as the 2.4 GHz version, applied to the low or high fields chosen by
         * high_band. An unusable set sets that band's three fields to -2.
         */
        protected void calcChannelValue(WirelessRadioSettingsObj.ValidChannelSet validChannel, boolean high_band) {
            int now_first = -1;
            int now_last = -1;
            int now_incre = -1;
            int new_first = -2;
            int new_last = -2;
            int new_incre = -2;

            if (high_band) {
                now_first = this.firstChannelHight;
                now_last = this.lastChannelHight;
                now_incre = this.increHight;
            } else {
                now_first = this.firstChannelLow;
                now_last = this.lastChannelLow;
                now_incre = this.increLow;
            }

            if ((validChannel == null) || (validChannel.getEnabled() == 0) || (validChannel.getFirstChannel() < 0) || (validChannel.getLastChannel() < 0)
                    || (validChannel.getIncrement() < 0)) {
                new_first = -2;
                new_last = -2;
                new_incre = -2;
            } else {
                if (now_first < 0) {
                    // if the first channel is unspecified, use the first channel in the list of valid channels
                    new_first = validChannel.getFirstChannel();
                } else {
                    // if both are specified, choose the larger one
                    new_first = Math.max(now_first, validChannel.getFirstChannel());
                }

                if (now_last < 0) {
                    new_last = validChannel.getLastChannel();
                } else {
                    new_last = Math.min(now_last, validChannel.getLastChannel());
                }

                if (now_incre < 0) {
                    new_incre = validChannel.getIncrement();
                } else {
                    new_incre = Math.min(now_incre, validChannel.getIncrement());
                }
            }

            if (high_band) {
                this.firstChannelHight = new_first;
                this.lastChannelHight = new_last;
                this.increHight = new_incre;
            } else {
                this.firstChannelLow = new_first;
                this.lastChannelLow = new_last;
                this.increLow = new_incre;
            }
        }
    }

    /**
     * Opens the access point dialog for one fixed clone and its number. The dialog also receives
     * the shared physical, VLAN, bridge, LA and loopback data and the interface mode. Return code
     * 0 refreshes the status labels.
     */
    protected class AccessPointConfigBtnListener implements ActionListener {
        protected InterfaceObj intfObj;
        protected int num;

        public AccessPointConfigBtnListener(InterfaceObj intfObj, int num) {
            this.intfObj = intfObj;
            this.num = num;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            Container superContainer = Wireless2ConfigPane.this.getTopLevelAncestor();
            WirelessAccessPointDialog dlg =
                    createAPInterfaceConfigDlg(superContainer, this.intfObj, this.num, physicalAndWirelessIntfObjList, clonedVlanList, clonedBridgeList, clonedLaList, clonedLoopbackIntfObj,
                            interfaceMode);
            dlg.snapToOffCenter(superContainer);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                displayStates();
            }
        }

    }

	/**
	 * Default texts and sizes, used when the resource file has no entry.
	 */
	private static void resourceDefaults() {
		// These values apply to every key the resource bundle lacks.
		rootPaneWidth = 490;
		rootPaneHeight = 400;
		enableWirelessLbl = "Enable wireless";
		enableWirelessAccessPointModeLbl = "Enable wireless access points";
		enableWirelessClientModeLbl = "Enable wireless client as external interface";
		configureBtn = "Configure...";
		enabledStateLbl = "Enabled";
		disabledStateLbl = "Disabled";
		accessPoint_1_Lbl = "Access point 1";
		accessPoint_2_Lbl = "Access point 2";
		accessPoint_3_Lbl = "Access point 3";
		wirelessGuestLbl = "Wireless guest";
		radioSettingsHeaderLbl = "Radio Settings";
		radioSettingsDescrLbl = "<html>The OblaTo XTM Wireless is intended for indoor use only.</html>";
		operatingRegionLbl = "Operating region:";
		channelLbl = "Channel:";
		channelAutoLbl = "Auto";
		wirelessCountryLbl = "Country:";
		wirelessBandLbl = "Band:";
		wirelessBand24Lbl = "2.4 GHz";
		wirelessBand5Lbl = "5 GHz";
		wirelessModeLbl = "Wireless mode:";
		wirelessMode802_11bLbl = "802.11b ONLY";
		wirelessMode802_11gbLbl = "802.11g and 802.11b";
		wirelessMode802_11ngbLbl = "802.11n, 802.11g and 802.11b";
		wirelessMode802_11aLbl = "802.11a ONLY";
		wirelessMode802_11anLbl = "802.11a and 802.11n";
		wirelessMode802_11ngLbl = "802.11n and 802.11g";
		wirelessMode802_11nLbl = "802.11n";
		wirelessMode802_11acLbl = "802.11ac";
		wirelessMode802_11axLbl = "802.11ax";
		dualWifiRadio24gTabTitle = "2.4 GHz Radio";
		dualWifiRadio5gTabTitle = "5 GHz Radio";
		txpowerLbl = "Transmit power:";
		ckbEnableWpaVulnerabilityMitigationLbl = "Mitigate WPA/WPA2 key reinstallation vulnerability in clients";
		apUsedByBridgeMsg = "The access point, {0}, is a member of the bridge, {1}.";
		apUsedByVlanMsg = "The access point, {0}, is a member of the VLAN, {1}.";
		downloadCountryLbl = "Download...";
		downloadCountryTooltip = "Download country information from a Firebox.";
		downloadCountryTitle = "Download Country Information";
		configWirelessClientMsg = "Please configure the wireless client.";
		configWirelessAccessPointsMsg = "Please configure the wireless access points.";
		couldnotEnableWithNoLicenseMsg = "Feature keys are required.";
		selectRegionMsg = "Please select the operating region.";
		notSupportBandModeMsg = "The Firebox does not support the specified band and wireless mode.";
		warningForNonDefaultSettingsWithoutCountryMsg = "This setting may not be available as per your country\u00ef\u00bf\u00bds laws. " +
			"This is subject to confirmation.";
		returnNoCountryInfoMsg = "The Firebox does not return the wireless country information.";
		returnErrorCountryInfoMsg = "Ignoring update wireless country info, error_code: {0}, error_string: {1}.";
		ckbEnableAPLbl = "Enable rogue access point detection";
		disableWirelessMsg = "'Enable wireless' option should be disabled if 'Always Scan' option is selected as a scan frequency.\n " +
				"You should either disable the 'Enable wireless'" +
				" " +
				"or change the scan type to 'Schedule a scan'.";
		fireClusterAAModeMsg = "You cannot enable wireless with an Active/Active FireCluster.";
		fireClusterWirelessClientMsg = "You cannot enable Wireless Client when FireCluster is enabled.";
		removeUnusedBridgeInterfaceMsg = "<html>The Bridge interfaces, {0}, contain no member.<br>Do you want to remove the unused Bridge interfaces?</html>";
		removeUnusedVlanInterfaceMsg = "<html>The VLAN interfaces, {0}, contain no member.<br>Do you want to remove the unused VLAN interfaces?</html>";
		cantDisableAPMsg = "You cannot disable the {0} interface. \n" +
				"{1}";
		thresholdLbl = "Fragmentation threshold:";
		thresholdUnitLbl = "bytes";
		rtsThresholdLbl = "RTS threshold:";
		rtsThresholdUnitLbl = "bytes";
		thresholdInvalidValueMsg = "''Fragmentation Threshold'' {0}";
		rtsThresholdInvalidValueMsg = "''RTS Threshold'' {0}";
		failToUpdateDBForIntMsg = "Fail to update database for interface {0}.";
		duplicationWirelessNameMsg = "The name, {0}, is already in use by another interface.";
		channelHtModeLabel = "Channel HT Mode:";
		extensionChannel = "Extension Channel:";
		channelHtMode20MHzText = "20MHz";
		channelHtMode40MHzText = "40MHz";
		channelHtMode80MHzText = "80MHz";
		extensionChannelLowerText = "Lower Channel";
		extensionChannelUpperText = "Upper Channel";
		wirelessMode802_11nacLbl = "802.11n and 802.11ac";
	}
}
