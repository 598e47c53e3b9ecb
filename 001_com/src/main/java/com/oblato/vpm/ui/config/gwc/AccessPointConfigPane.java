/*
 * Edits one wireless access point in a Swing pane: the constructor takes an AccessPointObj, or
 * null for a new one, and works on a clone while filling the name, addressing, option and
 * per-radio controls from it. Channel choices come from a static cache of per-AP channel strings
 * such as "6-B". The cache is filled when the user queries the appliance and is parsed into a
 * channel-to-HT-mode map that limits the HT mode and extension channel combos. Listeners keep
 * dependent combos in step, and guiComponentsState reapplies the model-specific enable and
 * visibility rules after most changes. ok() validates the form, copies the controls back into the
 * clone and returns 0, after which getUserObject hands out the clone with the SSID lists.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The form is a vertical stack of two rows: a top row with the name/options block beside the
 * addressing block, and a bottom row with the two radio panels side by side. All label and message
 * texts are static, so every instance shows the language loaded when the class was first
 * initialized.
 */
public class AccessPointConfigPane extends AbstractPropPane {

    private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);

    /**
     * Base name of the resource bundle that the static block loads through WgResourceBundleLoader
     * before initLocalization reads keys from it.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
    private static ResourceBundle res = null;
    /**
     * Preferred pane size. resourceDefaults sets it to 640 by 580 unless the bundle overrides it.
     * Each instance copies it into ROOT_PANE_WIDTH and ROOT_PANE_HEIGHT and the constructor
     * applies it as the preferred size.
     */
    private static int rootPaneWidth = 0;
    private static int rootPaneHeight = 0;

    /**
     * Label texts start empty here. resourceDefaults then gives them English defaults and
     * initLocalization may replace them with bundle values. Both run in the static block, which
     * comes after these declarations in the source, so the assignments made there are the values
     * that stay.
     */
    private static String nameText = "";
    private static String modelText = "";
    private static String snText = "";
    private static String enableSyslogText = "";
    private static String sysServerIPText = "";
    private static String enableMgmtVlanText = "";
    private static String stealthLedsText = "";
    private static String outdoorOnlyText = "";
    private static String disableDfsText = "";
    private static String mgmtVlanIdText = "";
    private static String networkSettingsText = "";
    private static String dhcpText = "";
    private static String staticText = "";
    private static String locationText = "";
    private static String passphraseText = "";
    private static String changePairPasswordText = "";
    private static String radio1SettingsText = "";
    private static String radio2SettingsText = "";
    private static String worldText = "";
    private static String countryText = "";
    private static String bandText = "";
    private static String band24GHzText = "";
    private static String band5GHzText = "";
    private static String wirelessModeText = "";
    private static String channelHtModeText = "";
    private static String extChannelText = "";
    private static String channelText = "";
    private static String ssidText = "";
    private static String btnAddText = "";
    private static String btnRemoveText = "";
    private static String ipAddressText = "";
    private static String ipSubnetMaskText = "";
    private static String defaultGatewayText = "";
    private static String channelHtMode40MHzText = "";
    private static String channelHtMode20_40MHzText = "";
    private static String channelHtMode20MHzText = "";
    private static String upperChannelText = "";
    private static String lowerChannelText = "";
    private static String channelAutoText = "";
    private static String modelAP100Text = "";
    private static String modelAP200Text = "";
    private static String modelAP102Text = "";
    private static String updateChannelText = "";
    private static String updateCountryChannelsText = "";
    private static String queryChannelDialogTitle = "";
    private static String rateText = "";
    private static String txpowerText = "";

    /**
     * Validation messages shown through UtilDialog. Those containing {0} or {1} are MessageFormat
     * patterns, which is why a literal quote is written doubled: apNameExistMsg with name N
     * becomes 'N' in single quotes.
     */
    private static String enterAccessPointNameMsg = "";
    private static String apNameMaxLengthMsg = "";
    private static String apNameExistMsg = "";
    private static String enterSerialNumberMsg = "";
    private static String serialNumberExistMsg = "";
    private static String invalidSerialNumberMsg = "";
    private static String invalidSyslogServerIPMsg = "";
    private static String invalidVlanIdMsg = "";
    private static String locationMaxLengthMsg = "";
    private static String channelHtModeErrorMsg = "";
    private static String passphraseAsciiCharactersOnlyMsg = "";
    private static String passphraseLengthLimitationMsg = "";
    private static String invalidIPAddressMsg = "";
    private static String invalidSubnetMaskMsg = "";
    private static String enterIPAddressMsg = "";
    private static String enterSubnetMaskMsg = "";
    private static String enterDefaultDefaultGwMsg = "";
    private static String enterSyslogServerMsg = "";
    private static String defaultGwIPAddressInSameSubnetMsg = "";
    private static String mgmtVlanIdNotConfiguredMsg = "";
    private static String apStaticIPExistMsg = "";
    private static String apStaticIPExistInFireBoxMsg = "";

    /**
     * Warning shown after a successful channel query when the cache holds no channels under this
     * AP's name.
     */
    private static String notReadyWAPsWarnMsg = "";

    /**
     * Shown when GwcHelper.validateCharsSN rejects a serial number that already has the right
     * length.
     */
    private static String serialNumberInvalidMsg = "";

    /**
     * Instance labels and buttons read the static texts when each pane is constructed. By then the
     * static block has localized them, so a new pane shows the loaded language.
     */
    private final JLabel lblName = new JLabel(nameText);
    private final JLabel lblModel = new JLabel(modelText);
    private final JLabel lblSN = new JLabel(snText);
    private final JLabel lblSyslogServer = new JLabel(sysServerIPText);
    private final JLabel lblNetworkSettings = new JLabel(networkSettingsText);
    private final JLabel lblLocation = new JLabel(locationText);
    private final JLabel lblPassPhrase = new JLabel(passphraseText);
    private final JButton btnChangePsw = new JButton(changePairPasswordText);
    private final JLabel lblCountry = new JLabel(countryText);
    private final JLabel lblCountryName = new JLabel();
    private final JLabel lblBand = new JLabel(bandText);
    private final JLabel lblWirelessMode24G = new JLabel(wirelessModeText);
    private final JLabel lblChannelHtMode24G = new JLabel(channelHtModeText);
    private final JLabel lblextChannel24G = new JLabel(extChannelText);
    private final JLabel lblChannel24G = new JLabel(channelText);
    private final JLabel lblRate24G = new JLabel(rateText);
    private final JLabel lblTxpower24G = new JLabel(txpowerText);
    private final JLabel lblCountryText5GHz = new JLabel(countryText);
    private final JLabel lblCountryName5GHz = new JLabel();
    private final JLabel lblBandText5GHz = new JLabel(bandText);
    private final JLabel lbl5GHzText = new JLabel(band5GHzText);
    private final JLabel lblWirelessMode5G = new JLabel(wirelessModeText);
    private final JLabel lblChannelHtMode5G = new JLabel(channelHtModeText);
    private final JLabel lblextChannel5G = new JLabel(extChannelText);
    private final JLabel lblChannel5G = new JLabel(channelText);
    private final JLabel lblRate5G = new JLabel(rateText);
    private final JLabel lblTxpower5G = new JLabel(txpowerText);
    private final JLabel lblIpAddress = new JLabel(ipAddressText);
    private final JLabel lblIpSubnetMask = new JLabel(ipSubnetMaskText);
    private final JLabel lbldefaultGw = new JLabel(defaultGatewayText);
    private final JLabel lblMgmtVlanId = new JLabel(mgmtVlanIdText);

    /**
     * The syslog and VLAN check boxes enable their dependent fields through listeners in
     * initialize, and guiComponentsState repeats this on every refresh. The LED, outdoor and DFS
     * boxes are added to the layout only when ConfigUtils.isBelowVersion119 is false.
     */
    private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);
    private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);
    private final JCheckBox chkstealthLeds = new JCheckBox(stealthLedsText);
    private final JCheckBox chkOutdoorOnly = new JCheckBox(outdoorOnlyText);
    private final JCheckBox chkDisableDfs = new JCheckBox(disableDfsText);
    /**
     * Management VLAN ID spinner. populateValues overwrites its value when the AP has a stored
     * VLAN ID. syncValues saves getLegalValue when tagging is on and getDefaultVal when it is off.
     */
    private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);

    /**
     * uiComponents puts these two in one ButtonGroup. Their item listeners call
     * changeStaticAddressVisibility: DHCP hides the static address fields and Static shows them.
     */
    private final JRadioButton rbtnDhcp = new JRadioButton(dhcpText);
    private final JRadioButton rbtnStatic = new JRadioButton(staticText);

    /**
     * The serial number field is editable only in new mode. validateValues requires exactly
     * SERIAL_NUMBER_LENGTH characters after trimming, and syncValues stores the value upper-cased
     * for a new AP only.
     */
    private final JTextField txtName = new JTextField(20);
    private final JComboBox cbxApModel = new JComboBox();
    private final JTextField txtSerialNumber = new JTextField(20);
    private final IPTextField txtSyslogIP = new IPTextField();
    private final JTextField txtLocation = new JTextField(16);
    private final IPTextField txtIpAddress = new IPTextField();
    private final IPTextField txtSubnetMask = new IPTextField();
    private final IPTextField txtDefaultGateway = new IPTextField();

    /**
     * Band class for radio 1. Index 0 is 2.4GHz and index 1 is 5GHz, and these are the same
     * numbers stored by RadioObj.setBandClass. The band listener swaps radio 1's mode and channel
     * lists when the index changes.
     */
    private final JComboBox cbxBandClass = new JComboBox();
    private final JComboBox cbxWirelessMode24G = new JComboBox();
    private final JComboBox cbxChannelHtMode24G = new JComboBox();
    private final JComboBox cbxExtChannel24G = new JComboBox();
    private final JComboBox cbxChannel24G = new JComboBox();
    private final JComboBox cbxRate24G = new JComboBox();
    private final JComboBox cbxTxpower24G = new JComboBox();

    /**
     * Radio 2 controls. They live on pnl5GWireless, which guiComponentsState shows only when the
     * model combo holds modelAP200Text.
     */
    private final JComboBox cbxWirelessMode5G = new JComboBox();
    private final JComboBox cbxChannelHtMode5G = new JComboBox();
    private final JComboBox cbxExtChannel5G = new JComboBox();
    private final JComboBox cbxChannel5G = new JComboBox();
    private final JComboBox cbxRate5G = new JComboBox();
    private final JComboBox cbxTxpower5G = new JComboBox();
    /**
     * Holds the pairing passphrase button and, for existing activated APs, the channel update
     * button.
     */
    private final JPanel pnlDHCPStatic = new JPanel();

    /**
     * Static address grid. Its IP, mask and gateway rows are hidden or shown by
     * changeStaticAddressVisibility. The location row is not affected and stays visible.
     */
    private final JPanel pnlStatic = new JPanel();

    private final JPanel pnl24GWireless = new JPanel();
    private final JPanel pnl5GWireless = new JPanel();
    /**
     * The tables show the assigned SSIDs through SSID24GTableModel and SSID5GTableModel. Those
     * models read radio1SsidList and radio2SsidList live, so every change to a list must be
     * followed by fireTableDataChanged.
     */
    private final JTable tblSsid24G = new JTable();
    private final JTable tblSsid5G = new JTable();
    private final SSID24GTableModel tblModelSsid24G = new SSID24GTableModel();
    private final SSID5GTableModel tblModelSsid5G = new SSID5GTableModel();
    /**
     * These combos list the SSIDs not yet on each radio. Add moves the selected name from the
     * combo into the radio's list, and Remove moves names back, so each SSID is either in the
     * table or in the combo.
     */
    private final JComboBox cbxSsid24G = new JComboBox();
    private final JComboBox cbxSsid5G = new JComboBox();
    private final JButton btnRemove24G = new JButton(btnRemoveText);
    private final JButton btnAdd24G = new JButton(btnAddText);
    private final JButton btnRemove5G = new JButton(btnRemoveText);
    private final JButton btnAdd5G = new JButton(btnAddText);
    /**
     * Opens the appliance query that fills channelsForAllAP. uiComponents adds it only for an
     * existing, activated AP.
     */
    private final JButton btnUpdateChannel = new JButton(updateChannelText);

    /**
     * HT letters that follow the dash in a channel string such as "6-B". Pattern group 2 yields
     * one of them and channelHtModeMapping stores it per channel. In setChannelHtMode and
     * setExtChannel, U and L fix the extension channel, T allows only 20MHz, and B leaves the
     * extension choice to the user.
     */
    private static final String HTMODE_UPPER = "U";
    private static final String HTMODE_LOWER = "L";
    private static final String HTMODE_BOTH = "B";
    private static final String HTMODE_TWENTY = "T";
    /**
     * Indexes into the extChannel array, which lists the lower-channel text first. The same 0 or 1
     * is stored on the radio by setExtChannel in syncValues.
     */
    private static final int EXTCHANNEL_LOWER = 0;
    private static final int EXTCHANNEL_UPPER = 1;
    /**
     * Numeric country codes. The US code is the default for countryCode, and the CN code selects
     * the alternate fallback 5GHz channel list in setChannel5Ghz.
     */
    private static final int COUNTRY_CODE_US = 840;
    private static final int COUNTRY_CODE_CN = 156;

    /**
     * newMode is true when the constructor gets a null AccessPointObj. isUnactivated is set only
     * in edit mode. Either flag empties the channel lists down to Auto and locks the channel
     * combos.
     */
    private boolean newMode;
    private boolean isUnactivated;

    /**
     * clonedApObj is the editable copy that syncValues writes and getUserObject returns.
     * ssidObjArray supplies every SSID name. apObjArray is the set of existing APs used by the
     * duplicate name, serial and static IP checks.
     */
    private AccessPointObj clonedApObj;
    private SsidObj[] ssidObjArray;
    private AccessPointObj[] apObjArray;
    /**
     * In edit mode the constructor replaces the first two lists with the caller's lists, so Add
     * and Remove change those lists in place. The avail lists hold the remaining SSID names, and
     * initialize copies them into the SSID combos.
     */
    private ArrayList<String> radio1SsidList = new ArrayList<String>();
    private ArrayList<String> radio2SsidList = new ArrayList<String>();
    private ArrayList<String> radio1AvailSsidList = new ArrayList<String>();
    private ArrayList<String> radio2AvailSsidList = new ArrayList<String>();

    private IPropertyManager propManager;

    /**
     * Snapshot of the static size taken when the instance is created, used only for
     * setPreferredSize in the constructor.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;
    /**
     * validateValues compares the serial length for equality, so any other length is rejected. The
     * location limit is a maximum, checked on the untrimmed text.
     */
    private final int SERIAL_NUMBER_LENGTH = 13;
    private final int LOCATION_LENGTH = 255;

    private boolean passphraseChanged = false;
    private boolean doneInit = false;

    /**
     * Single table column whose header is the SSID text. Both table models report its length as
     * their column count.
     */
    private final String[] ssidColNames = {ssidText};

    /**
     * Wireless modes for a radio on 2.4GHz. The first entry is what a fresh combo selects, so a
     * new AP starts on the 802.11bgn mixed mode and its rate list.
     */
    private final String[] mode24GhzBand = { ConfigConst.MODE802_11_BGN_MIXED, ConfigConst.MODE802_11_B,
            ConfigConst.MODE802_11_BG_MIXED, ConfigConst.MODE802_11_G, ConfigConst.MODE802_11_N_ONLY };

    /**
     * Wireless modes for 5GHz. This list is used for radio 2 and also for radio 1 when its band
     * index is 1.
     */
    private final String[] mode5GhzBand = { ConfigConst.MODE802_11_AN_MIXED, ConfigConst.MODE802_11_A,
            ConfigConst.MODE802_11_N_ONLY };

    /**
     * Order must match EXTCHANNEL_LOWER and EXTCHANNEL_UPPER because setExtChannel selects by
     * index and syncValues saves the index.
     */
    private final String[] extChannel = {lowerChannelText, upperChannelText };
    /**
     * Backing data for the channel combos. setChannel24Ghz and setChannel5Ghz clear and refill
     * these Vectors in place, and a new DefaultComboBoxModel is built afterwards so the combo
     * shows the new contents.
     */
    private final Vector<String> channel24GhzList = new Vector<String>();
    private final Vector<String> channel5GhzList = new Vector<String>();

    /**
     * Position in this array is the stored HT mode value: 0 is 40MHz, 1 is 20/40MHz and 2 is
     * 20MHz. getChannelHtModeValue returns the same numbers, and populateValues uses them to index
     * this array.
     */
    private final String[] channelHtModeForAuto = { channelHtMode40MHzText, channelHtMode20_40MHzText,
            channelHtMode20MHzText };
    /**
     * channelHtModeForUAndL is offered for channels mapped to U, L or B. channelHtModeFor20 is
     * offered for channels mapped to T and for channels missing from the map.
     */
    private final String[] channelHtModeForUAndL = { channelHtMode40MHzText, channelHtMode20MHzText };
    private final String[] channelHtModeFor20 = { channelHtMode20MHzText };

    /**
     * The model list without modelAP102Text, used by initialize when ConfigUtils.isBelowVersion119
     * is true.
     */
    private final String[] apModelPrior119 = {modelAP100Text, modelAP200Text };

    private final String[] apModel = { modelAP100Text, modelAP102Text, modelAP200Text };
    private final String[] bandClass = { band24GHzText, band5GHzText };

    /**
     * Splits a channel string into its number and HT letter: "6-B" gives 6 and B, and "149-T"
     * gives 149 and T. Every user of the pattern calls matches(), so a string must match as a
     * whole. Strings that fail are logged and skipped.
     */
    private static final Pattern pattern = Pattern.compile("([0-9]+)-([U|L|B|T])");

    /**
     * channelHtModeMapping belongs to one pane and is rebuilt from a channel list.
     * channelsForAllAP is static and keyed by AP name, so query results outlive the pane and seed
     * any later pane for an AP with that name.
     */
    private final Map<Integer, String> channelHtModeMapping = new HashMap<Integer, String>();
    private static final Map<String, List<String>> channelsForAllAP = new HashMap<String, List<String>>();
    /**
     * Last country names parsed from the appliance, under keys "r1" and "r2" for radio numbers 1
     * and 2. populateValues falls back to them when a radio has no country name of its own.
     */
    private final static HashMap<String, String> radioCountryNameMap = new HashMap<String, String>();

    /**
     * The constructor overwrites this with appCountryCode. It controls the fallback 5GHz list and,
     * below version 119, which radios parseChannels accepts.
     */
    private int countryCode = COUNTRY_CODE_US;

    /**
     * Declared before the static block and set inside it. allRates and allTXPowers are declared
     * later in the source, so when their initializers copy this into index 0 they get the
     * localized Auto text.
     */
    private static String optionAutoText = "";

    // Load the default texts, then override them from the resource bundle
    static {
        // The defaults are set before the bundle is touched. If loading or localizing fails, the
        // English texts remain and the error is only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Every rate in one list. Each rateModeXxx array holds indexes into it, and a radio stores the
     * allRates index: RATE_INDEX_MCS0 is 13, which is "MCS0 (7.2/15 Mbps)". Element 0 is the Auto
     * text.
     */
    private static final String[] allRates = { optionAutoText, "1Mbps", "2Mbps", "5.5Mbps", "11Mbps", "6Mbps",
            "9Mbps", "12Mbps", "18Mbps", "24Mbps", "36Mbps", "48Mbps", "54Mbps", "MCS0 (7.2/15 Mbps)",
            "MCS1 (14.4/30 Mbps)",
            "MCS2 (21.7/45 Mbps)",
            "MCS3 (28.9/60 Mbps)",
            "MCS4 (43.3/90 Mbps)",
            "MCS5 (57.8/120 Mbps)",
            "MCS6 (65/135 Mbps)",
            "MCS7 (72.2/150 Mbps)",
            "MCS8 (14.4/30 Mbps)",
            "MCS9 (28.9/60 Mbps)",
            "MCS10 (43.3/90 Mbps)",
            "MCS11 (57.8/120 Mbps)",
            "MCS12 (86.7/180 Mbps)",
            "MCS13 (115.6/240 Mbps)",
            "MCS14 (130/270 Mbps)",
            "MCS15 (144.4/300 Mbps)"

    };

    /**
     * Positions in allRates. They must stay aligned with its order because stored radio rates are
     * these numbers and populateValues looks them up as allRates[position].
     */
    private static final int RATE_INDEX_AUTO = 0;
    private static final int RATE_INDEX_1MBPS = 1;
    private static final int RATE_INDEX_2MBPS = 2;
    private static final int RATE_INDEX_55MBPS = 3;
    private static final int RATE_INDEX_11MBPS = 4;
    private static final int RATE_INDEX_6MBPS = 5;
    private static final int RATE_INDEX_9MBPS = 6;
    private static final int RATE_INDEX_12MBPS = 7;
    private static final int RATE_INDEX_18MBPS = 8;
    private static final int RATE_INDEX_24MBPS = 9;
    private static final int RATE_INDEX_36MBPS = 10;
    private static final int RATE_INDEX_48MBPS = 11;
    private static final int RATE_INDEX_54MBPS = 12;
    private static final int RATE_INDEX_MCS0 = 13;
    private static final int RATE_INDEX_MCS1 = 14;
    private static final int RATE_INDEX_MCS2 = 15;
    private static final int RATE_INDEX_MCS3 = 16;
    private static final int RATE_INDEX_MCS4 = 17;
    private static final int RATE_INDEX_MCS5 = 18;
    private static final int RATE_INDEX_MCS6 = 19;
    private static final int RATE_INDEX_MCS7 = 20;
    private static final int RATE_INDEX_MCS8 = 21;
    private static final int RATE_INDEX_MCS9 = 22;
    private static final int RATE_INDEX_MCS10 = 23;
    private static final int RATE_INDEX_MCS11 = 24;
    private static final int RATE_INDEX_MCS12 = 25;
    private static final int RATE_INDEX_MCS13 = 26;
    private static final int RATE_INDEX_MCS14 = 27;
    private static final int RATE_INDEX_MCS15 = 28;

    /**
     * Rate subsets per mode, in combo order. The rate combo shows allRates[subset[i]] at index i,
     * and getRate maps a chosen index i back to subset[i]. Each subset starts with
     * RATE_INDEX_AUTO, so combo index 0 stores 0.
     */
    private static final int[] rateMode11b = { RATE_INDEX_AUTO, RATE_INDEX_1MBPS, RATE_INDEX_2MBPS,
                                               RATE_INDEX_55MBPS, RATE_INDEX_11MBPS };

    private static final int[] rateMode11g = { RATE_INDEX_AUTO, RATE_INDEX_1MBPS, RATE_INDEX_2MBPS,
                                               RATE_INDEX_55MBPS, RATE_INDEX_11MBPS, RATE_INDEX_6MBPS, RATE_INDEX_9MBPS, RATE_INDEX_12MBPS,
                                               RATE_INDEX_18MBPS, RATE_INDEX_24MBPS, RATE_INDEX_36MBPS, RATE_INDEX_48MBPS,
                                               RATE_INDEX_54MBPS };

    private static final int[] rateMode11bg = rateMode11g;	// 802.11bg has same rates as 802.11g

    /**
     * The 802.11n-only subset offers Auto plus MCS0 to MCS15 with no legacy rates. Selecting index
     * 1 stores RATE_INDEX_MCS0, which is 13.
     */
    private static final int[] rateMode11n = { RATE_INDEX_AUTO, RATE_INDEX_MCS0, RATE_INDEX_MCS1,
                                               RATE_INDEX_MCS2, RATE_INDEX_MCS3, RATE_INDEX_MCS4, RATE_INDEX_MCS5, RATE_INDEX_MCS6,
                                               RATE_INDEX_MCS7, RATE_INDEX_MCS8, RATE_INDEX_MCS9, RATE_INDEX_MCS10, RATE_INDEX_MCS11,
                                               RATE_INDEX_MCS12, RATE_INDEX_MCS13, RATE_INDEX_MCS14, RATE_INDEX_MCS15 };

    /**
     * The bgn mixed subset is every entry of allRates in order, so for this mode the combo index
     * equals the stored allRates index.
     */
    private static final int[] rateMode11bgn = { RATE_INDEX_AUTO, RATE_INDEX_1MBPS, RATE_INDEX_2MBPS,
            RATE_INDEX_55MBPS, RATE_INDEX_11MBPS, RATE_INDEX_6MBPS, RATE_INDEX_9MBPS, RATE_INDEX_12MBPS,
            RATE_INDEX_18MBPS, RATE_INDEX_24MBPS, RATE_INDEX_36MBPS, RATE_INDEX_48MBPS, RATE_INDEX_54MBPS,
            RATE_INDEX_MCS0, RATE_INDEX_MCS1, RATE_INDEX_MCS2, RATE_INDEX_MCS3, RATE_INDEX_MCS4, RATE_INDEX_MCS5,
            RATE_INDEX_MCS6, RATE_INDEX_MCS7, RATE_INDEX_MCS8, RATE_INDEX_MCS9, RATE_INDEX_MCS10, RATE_INDEX_MCS11,
            RATE_INDEX_MCS12, RATE_INDEX_MCS13, RATE_INDEX_MCS14, RATE_INDEX_MCS15 };

    /**
     * The 5GHz legacy subset has no 1 to 11Mbps rates. Combo index 1 maps to RATE_INDEX_6MBPS,
     * which is 5, so the stored value differs from the combo index.
     */
    private static final int[] rateMode11a = { RATE_INDEX_AUTO, RATE_INDEX_6MBPS, RATE_INDEX_9MBPS,
            RATE_INDEX_12MBPS, RATE_INDEX_18MBPS, RATE_INDEX_24MBPS, RATE_INDEX_36MBPS, RATE_INDEX_48MBPS,
            RATE_INDEX_54MBPS };

    private static final int[] rateMode11an = { RATE_INDEX_AUTO, RATE_INDEX_6MBPS, RATE_INDEX_9MBPS,
            RATE_INDEX_12MBPS, RATE_INDEX_18MBPS, RATE_INDEX_24MBPS, RATE_INDEX_36MBPS, RATE_INDEX_48MBPS,
            RATE_INDEX_54MBPS, RATE_INDEX_MCS0, RATE_INDEX_MCS1, RATE_INDEX_MCS2, RATE_INDEX_MCS3, RATE_INDEX_MCS4,
            RATE_INDEX_MCS5, RATE_INDEX_MCS6, RATE_INDEX_MCS7, RATE_INDEX_MCS8, RATE_INDEX_MCS9, RATE_INDEX_MCS10,
            RATE_INDEX_MCS11, RATE_INDEX_MCS12, RATE_INDEX_MCS13, RATE_INDEX_MCS14, RATE_INDEX_MCS15 };

    /**
     * TX power choices. Index 0 is the Auto text and is stored as 0. The other entries are parsed
     * as integers by getTXPower, and setTXPower selects them by their string form.
     */
    private static final String[] allTXPowers =
    { optionAutoText, "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20" };

    /**
     * Builds the pane in a fixed order. initData fills the SSID and channel lists, uiComponents
     * lays out controls, initialize sets models and listeners, populateValues loads the AP and
     * fires those listeners, and initializeState applies the enable rules. Any exception is logged
     * and not rethrown.
     */
    public AccessPointConfigPane(IPropertyManager propManager, String connectApplianceDialogPassword,
            AccessPointObj apObj, ArrayList<String> radio1SsidList, ArrayList<String> radio2SsidList,
            SsidObj[] ssidObjArray, AccessPointObj[] apObjArray, int appCountryCode, boolean unactivated) {
        try {
            this.propManager = propManager;
            // A null apObj means adding a new AP. A fresh AccessPointObj gets the dialog password,
            // stored encrypted. The caller's SSID lists and unactivated flag are not used, so both
            // SSID lists start empty.
            if (apObj == null) {
                newMode = true;
                clonedApObj = new AccessPointObj();
                setClonedObjPassword(connectApplianceDialogPassword);
            }
            else {
                newMode = false;
                // Editing works on apObj.clone(), so the form writes into the copy that
                // getUserObject returns. The SSID lists, however, are the caller's own list
                // objects.
                clonedApObj = (AccessPointObj) apObj.clone();
                this.radio1SsidList = radio1SsidList;
                this.radio2SsidList = radio2SsidList;
                isUnactivated = unactivated;
            }
            this.ssidObjArray = ssidObjArray;
            this.apObjArray = apObjArray;
            countryCode = appCountryCode;

            // initData must come before initialize, which wraps its channel Vectors and avail
            // lists in combo models. populateValues must come after initialize because selecting
            // values relies on those models and listeners.
            initData();
            uiComponents();
            initialize();
            populateValues();
            initializeState();
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
            doneInit = true;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Computes the available SSIDs for each radio as all names not already assigned, then fills
     * both channel lists and the starting HT mode options from the channel cache and the radios'
     * saved channels.
     */
    private void initData() {
        ArrayList<String> allSsidList = new ArrayList<String>();
        // Example: SSIDs A, B and C with radio 1 holding [B] give radio 1 an available list of [A,
        // C]. Duplicate SSID names in ssidObjArray would appear twice.
        for (SsidObj ssidObj : ssidObjArray) {
            allSsidList.add(ssidObj.getSsidName());
        }

        for (String s : allSsidList) {
            if (!radio1SsidList.contains(s)) {
                radio1AvailSsidList.add(s);
            }
        }

        for (String s : allSsidList) {
            if (!radio2SsidList.contains(s)) {
                radio2AvailSsidList.add(s);
            }
        }

        // A cached list from an earlier query for an AP with this name seeds the
        // channel-to-HT-mode map. This is the only place the map is built for a new or unactivated
        // AP, because the channel fillers return early for those.
        List<String> channelList = channelsForAllAP.get(clonedApObj.getApName());
        if (channelList != null) {
            initChannelHtModeMapping(channelList);
        }

        // Starts the radio 1 list with the Auto text, then adds either cached 2.4GHz channels or
        // the fallback channels 1 to 11.
        setChannel24Ghz(channel24GhzList);
        int radio1Channel = 0;
        if (clonedApObj.getRadio1() != null) {
            radio1Channel = clonedApObj.getRadio1().getChanel();
            String chanelStr = String.valueOf(radio1Channel);
            // Add radio1's current channel to the channel list if it is missing
            if (radio1Channel > 0 && !channel24GhzList.contains(chanelStr)) {
                channel24GhzList.add(chanelStr);
            }
        }
        // A channel of 0, meaning Auto or no radio, offers all three HT modes. Otherwise the
        // options depend on the map entry for the saved channel.
        setChannelHtMode(cbxChannelHtMode24G, radio1Channel);

        // Radio 2 gets the same treatment from the 5GHz filler, then its saved channel if that
        // channel is missing from the list.
        setChannel5Ghz(channel5GhzList);
        int radio2Channel = 0;
        if (clonedApObj.getRadio2() != null) {
            radio2Channel = clonedApObj.getRadio2().getChanel();
            String chanelStr = String.valueOf(radio2Channel);
            // Add radio2's current channel to the channel list if it is missing
            if (radio2Channel > 0 && !channel5GhzList.contains(chanelStr)) {
                channel5GhzList.add(chanelStr);
            }
        }
        setChannelHtMode(cbxChannelHtMode5G, radio2Channel);
    }

    /**
     * Lays out every panel. The version check decides whether the LED, outdoor and DFS options
     * exist, and newMode and isUnactivated decide whether the channel update button exists. Both
     * flags must already be set by the constructor.
     */
    private void uiComponents() throws Exception {
        JPanel pnlName = new JPanel(new SpringLayout());
        pnlName.add(lblName);
        pnlName.add(txtName);
        pnlName.add(lblModel);
        pnlName.add(cbxApModel);
        pnlName.add(lblSN);
        pnlName.add(txtSerialNumber);
        // makeCompactGrid with 3 rows and 2 columns expects exactly the six components added
        // above, arranged as label and control pairs.
        SpringUtilities.makeCompactGrid(pnlName, 3, 2, 0, 0, 5, 3);

        // Options use a GridBagLayout so the server IP and VLAN ID rows can be indented 22 pixels
        // under their check boxes.
        JPanel pnlOption = new JPanel(new GridBagLayout());
        pnlOption.add(chkEnableSyslog, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        JPanel pnlSyslogServer = new JPanel(new BorderLayout(10, 0));
        pnlSyslogServer.add(lblSyslogServer, BorderLayout.WEST);
        pnlSyslogServer.add(txtSyslogIP, BorderLayout.CENTER);
        pnlOption.add(pnlSyslogServer, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 22, 0, 4), 0, 0));
        pnlOption.add(chkEnableMgmtVlan, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        JPanel pnlMgmtVlanId = new JPanel(new BorderLayout(10, 0));
        pnlMgmtVlanId.add(lblMgmtVlanId, BorderLayout.WEST);
        pnlMgmtVlanId.add(spinVlanId, BorderLayout.CENTER);
        pnlOption.add(pnlMgmtVlanId, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 22, 0, 4), 0, 0));
        // The LED, outdoor and DFS check boxes exist only from version 119 onward. On older
        // versions they are never added, although syncValues still saves their states.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            pnlOption.add(chkstealthLeds, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));

            pnlOption.add(chkOutdoorOnly, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));

            pnlOption.add(chkDisableDfs, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        }

        // Grouping makes DHCP and Static mutually exclusive. If populateValues finds an interface
        // type other than 1 or 2, neither button is selected.
        ButtonGroup group = new ButtonGroup();
        group.add(rbtnDhcp);
        group.add(rbtnStatic);

        JPanel pnlAssignIP = new JPanel();
        pnlAssignIP.setLayout(new BoxLayout(pnlAssignIP, BoxLayout.X_AXIS));
        pnlAssignIP.add(lblNetworkSettings);
        pnlAssignIP.add(Box.createHorizontalStrut(20));
        pnlAssignIP.add(rbtnDhcp);
        pnlAssignIP.add(Box.createHorizontalStrut(10));
        pnlAssignIP.add(rbtnStatic);
        pnlAssignIP.add(Box.createHorizontalGlue());

        pnlDHCPStatic.setLayout(new GridBagLayout());
        pnlDHCPStatic.add(btnChangePsw, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

        // The channel button appears only for an existing, activated AP. This matches the channel
        // fillers, which ignore the cache for new or unactivated APs.
        if (!newMode && !isUnactivated) {
            if (!ConfigUtils.isBelowVersion119(propManager))
                btnUpdateChannel.setText(updateCountryChannelsText);
            pnlDHCPStatic.add(btnUpdateChannel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

            // Gives both stacked buttons the larger preferred width, so the column lines up
            // whatever text the bundle supplies.
            if (btnUpdateChannel.getPreferredSize().getWidth() > btnChangePsw.getPreferredSize().getWidth())
                btnChangePsw.setPreferredSize(btnUpdateChannel.getPreferredSize());
            else
                btnUpdateChannel.setPreferredSize(btnChangePsw.getPreferredSize());
        }

        // A two-column grid of labels and growing fields. Only the fields carry horizontal weight,
        // so extra width goes to the inputs.
        pnlStatic.setLayout(new GridBagLayout());
        pnlStatic.add(lblIpAddress, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        pnlStatic.add(txtIpAddress, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        pnlStatic.add(lblIpSubnetMask, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        pnlStatic.add(txtSubnetMask, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        pnlStatic.add(lbldefaultGw, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        pnlStatic.add(txtDefaultGateway, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        pnlStatic.add(lblLocation, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        pnlStatic.add(txtLocation, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

        // The option check boxes are hidden on older versions, so add bottom padding instead
        boolean belowVersion119 = ConfigUtils.isBelowVersion119(propManager);
        int paddingBottom = 0;
        if (belowVersion119)
            paddingBottom = 20;

        // Stacks the name grid and options vertically. The bottom padding computed above applies
        // only when the version hides the three option check boxes.
        JPanel pnlTop = new JPanel();
        int topPadding = 5;
        int botPadding = paddingBottom;
        int leftPadding = 5;
        int rightPadding = 10;
        pnlTop.setBorder(BorderFactory.createEmptyBorder(topPadding, leftPadding, botPadding, rightPadding));
        pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.PAGE_AXIS));
        pnlTop.add(pnlName);
        pnlTop.add(pnlOption);
        pnlTop.add(Box.createVerticalStrut(5));

        // The right-hand column stacks the DHCP/Static choice, the static address grid and the
        // button panel. The button panel gets all vertical weight and absorbs spare height.
        JPanel pnlTcp = new JPanel();
        pnlTcp.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 5));
        pnlTcp.setLayout(new GridBagLayout());
        pnlTcp.add(pnlAssignIP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        pnlTcp.add(pnlStatic, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
        pnlTcp.add(pnlDHCPStatic, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));

        // Fills the two radio panel fields, which are placed side by side in pnlWireless below.
        createWirelessPanels();

        JPanel pnlTops = new JPanel(new GridLayout(1,2));
        pnlTops.add(pnlTop);
        pnlTops.add(pnlTcp);

        JPanel pnlWireless = new JPanel(new GridLayout(1,2));
        pnlWireless.add(pnl24GWireless);
        pnlWireless.add(pnl5GWireless);

        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        this.add(pnlTops);
        this.add(pnlWireless);
    }

    /**
     * Builds the radio 1 and radio 2 panels. Each panel has a label and control grid, an SSID
     * table with an available-SSID combo beneath it, and Remove and Add buttons to the right.
     */
    private void createWirelessPanels() {
        JPanel grid24G = new JPanel(new SpringLayout());
        // Row count for makeCompactGrid. It must equal the label and control pairs added: 7
        // without the country row and 8 with it, giving 14 or 16 components.
        int rows = 7;
        boolean belowVersion119 = ConfigUtils.isBelowVersion119(propManager);
        if (!belowVersion119) {
            grid24G.add(lblCountry);
            grid24G.add(lblCountryName);
            rows = 8;
        }
        grid24G.add(lblBand);
        grid24G.add(cbxBandClass);
        grid24G.add(lblWirelessMode24G);
        grid24G.add(cbxWirelessMode24G);
        grid24G.add(lblChannel24G);
        grid24G.add(cbxChannel24G);
        grid24G.add(lblChannelHtMode24G);
        grid24G.add(cbxChannelHtMode24G);
        grid24G.add(lblextChannel24G);
        grid24G.add(cbxExtChannel24G);
        grid24G.add(lblRate24G);
        grid24G.add(cbxRate24G);
        grid24G.add(lblTxpower24G);
        grid24G.add(cbxTxpower24G);

        SpringUtilities.makeCompactGrid(grid24G, rows, 2, 0, 0, 5, 3);

        // The table model is set before the JScrollPane wraps the table, so the SSID column header
        // is ready when the pane is shown.
        tblSsid24G.setModel(tblModelSsid24G);
        tblSsid24G.setShowGrid(false);
        JScrollPane spr24G = new JScrollPane(tblSsid24G);
        spr24G.getViewport().setBackground(Color.white);

        JPanel pnl24GTable = new JPanel();
        pnl24GTable.setLayout(new BoxLayout(pnl24GTable, BoxLayout.PAGE_AXIS));
        pnl24GTable.add(spr24G);
        pnl24GTable.add(Box.createVerticalStrut(5));
        pnl24GTable.add(cbxSsid24G);

        JPanel pnl24GSsidOperation = new JPanel();
        pnl24GSsidOperation.setLayout(new BoxLayout(pnl24GSsidOperation, BoxLayout.PAGE_AXIS));
        pnl24GSsidOperation.add(btnRemove24G);
        pnl24GSsidOperation.add(Box.createVerticalGlue());
        pnl24GSsidOperation.add(btnAdd24G);
        // The wider horizontal margin makes Add closer in width to Remove in the vertical box.
        btnAdd24G.setMargin(new Insets(1, 24, 1, 24));

        JPanel pnl24GSsid = new JPanel();
        pnl24GSsid.setLayout(new BoxLayout(pnl24GSsid, BoxLayout.LINE_AXIS));
        pnl24GSsid.add(pnl24GTable);
        pnl24GSsid.add(Box.createHorizontalStrut(5));
        pnl24GSsid.add(pnl24GSsidOperation);

        TitledBorder tb24 = BorderFactory.createTitledBorder(radio1SettingsText);
        pnl24GWireless.setBorder(BorderFactory.createCompoundBorder(tb24, BorderFactory.createEmptyBorder(0, 5, 2, 5)));
        pnl24GWireless.setLayout(new BoxLayout(pnl24GWireless, BoxLayout.PAGE_AXIS));
        pnl24GWireless.add(grid24G);
        pnl24GWireless.add(Box.createVerticalStrut(10));
        pnl24GWireless.add(pnl24GSsid);

        // Radio 2 shows its band as a fixed label rather than a combo, because syncValues sets its
        // band class to 1.
        JPanel grid5G = new JPanel(new SpringLayout());
        rows = 7;
        if (!belowVersion119) {
            grid5G.add(lblCountryText5GHz);
            grid5G.add(lblCountryName5GHz);
            rows = 8;
        }
        grid5G.add(lblBandText5GHz);
        grid5G.add(lbl5GHzText);
        grid5G.add(lblWirelessMode5G);
        grid5G.add(cbxWirelessMode5G);
        grid5G.add(lblChannel5G);
        grid5G.add(cbxChannel5G);
        grid5G.add(lblChannelHtMode5G);
        grid5G.add(cbxChannelHtMode5G);
        grid5G.add(lblextChannel5G);
        grid5G.add(cbxExtChannel5G);
        grid5G.add(lblRate5G);
        grid5G.add(cbxRate5G);
        grid5G.add(lblTxpower5G);
        grid5G.add(cbxTxpower5G);

        // Same row rule as radio 1: 7 or 8 rows must match the pairs added to grid5G.
        SpringUtilities.makeCompactGrid(grid5G, rows, 2, 0, 0, 5, 3);

        tblSsid5G.setModel(tblModelSsid5G);
        tblSsid5G.setShowGrid(false);
        JScrollPane spr5G = new JScrollPane(tblSsid5G);
        spr5G.getViewport().setBackground(Color.white);

        JPanel pnl5GTable = new JPanel();
        pnl5GTable.setLayout(new BoxLayout(pnl5GTable, BoxLayout.PAGE_AXIS));
        pnl5GTable.add(spr5G);
        pnl5GTable.add(Box.createVerticalStrut(5));
        pnl5GTable.add(cbxSsid5G);

        JPanel pnl5GSsidOperation = new JPanel();
        pnl5GSsidOperation.setLayout(new BoxLayout(pnl5GSsidOperation, BoxLayout.PAGE_AXIS));
        pnl5GSsidOperation.add(btnRemove5G);
        pnl5GSsidOperation.add(Box.createVerticalGlue());
        pnl5GSsidOperation.add(btnAdd5G);
        btnAdd5G.setMargin(new Insets(1, 24, 1, 24));

        JPanel pnl5GSsid = new JPanel();
        pnl5GSsid.setLayout(new BoxLayout(pnl5GSsid, BoxLayout.LINE_AXIS));
        pnl5GSsid.add(pnl5GTable);
        pnl5GSsid.add(Box.createHorizontalStrut(5));
        pnl5GSsid.add(pnl5GSsidOperation);

        TitledBorder tb5 = BorderFactory.createTitledBorder(radio2SettingsText);
        pnl5GWireless.setBorder(BorderFactory.createCompoundBorder(tb5, BorderFactory.createEmptyBorder(0, 5, 2, 5)));
        pnl5GWireless.setLayout(new BoxLayout(pnl5GWireless, BoxLayout.PAGE_AXIS));
        pnl5GWireless.add(grid5G);
        pnl5GWireless.add(Box.createVerticalStrut(10));
        pnl5GWireless.add(pnl5GSsid);
    }

    /**
     * Attaches listeners and sets combo models. Listeners on the combos are added after their
     * models are set here, so the initial models trigger none of them. Selections made later by
     * populateValues do fire them.
     */
    private void initialize() {
        // Enables the syslog IP field only while syslog is checked. guiComponentsState applies the
        // same rule, so the two stay consistent.
        chkEnableSyslog.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                txtSyslogIP.setEnabled(chkEnableSyslog.isSelected());
            }
        });

        chkEnableMgmtVlan.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());
            }
        });

        // Routes the DHCP and Static buttons to handlers that set fixed visibility for the static
        // address rows.
        rbtnDhcp.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                rbtnDhcp_itemStateChanged(e);
            }
        });

        rbtnStatic.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                rbtnStatic_itemStateChanged(e);
            }
        });

        // The remaining buttons each delegate to a handler method. Their enabled state is managed
        // separately by guiComponentsState and the Add and Remove handlers.
        btnChangePsw.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnChangePsw_actionPerformed(e);
            }
        });

        btnUpdateChannel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnUpdateChannel_actionPerformed(e);
            }
        });

        btnRemove24G.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnRemove24G_actionPerformed(e);
            }
        });

        btnAdd24G.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnAdd24G_actionPerformed(e);
            }
        });

        btnRemove5G.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnRemove5G_actionPerformed(e);
            }
        });

        btnAdd5G.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnAdd5G_actionPerformed(e);
            }
        });

        // A selection change in either SSID table reruns guiComponentsState so the Remove button
        // follows the selection. Events sent while the selection is still adjusting are ignored.
        tblSsid24G.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                guiComponentsState();
            }
        });

        tblSsid5G.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                guiComponentsState();
            }
        });

        // The version-dependent model list decides which strings populateValues and
        // guiComponentsState can match. Older versions have no modelAP102Text entry.
        if (ConfigUtils.isBelowVersion119(propManager))
            cbxApModel.setModel(new DefaultComboBoxModel(apModelPrior119));
        else
            cbxApModel.setModel(new DefaultComboBoxModel(apModel));

        cbxBandClass.setModel(new DefaultComboBoxModel(bandClass));
        cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
        cbxExtChannel24G.setModel(new DefaultComboBoxModel(extChannel));
        // The channel combo models wrap the channel Vectors. Code that refills a Vector also
        // builds a new model so the combo shows the new entries.
        cbxChannel24G.setModel(new DefaultComboBoxModel(channel24GhzList));
        // toArray copies the available SSIDs, so from here on Add and Remove edit the combo items
        // directly rather than the avail lists.
        cbxSsid24G.setModel(new DefaultComboBoxModel(radio1AvailSsidList.toArray()));
        // The rate list follows the mode currently selected, which is the first entry of the mode
        // array at this point.
        cbxRate24G.setModel(new DefaultComboBoxModel(getRateList((String)cbxWirelessMode24G.getSelectedItem())));
        cbxTxpower24G.setModel(new DefaultComboBoxModel(allTXPowers));

        cbxWirelessMode5G.setModel(new DefaultComboBoxModel(mode5GhzBand));
        cbxExtChannel5G.setModel(new DefaultComboBoxModel(extChannel));
        cbxChannel5G.setModel(new DefaultComboBoxModel(channel5GhzList));
        cbxSsid5G.setModel(new DefaultComboBoxModel(radio2AvailSsidList.toArray()));
        cbxRate5G.setModel(new DefaultComboBoxModel(getRateList((String)cbxWirelessMode5G.getSelectedItem())));
        cbxTxpower5G.setModel(new DefaultComboBoxModel(allTXPowers));

        // On a channel change the HT mode options are rebuilt first, and then the extension
        // channel is set from the new HT selection. Choosing a channel mapped to T leaves only
        // 20MHz, which disables the extension combo.
        cbxChannel24G.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                try {
                    int chanel = getChannelValue((String) cbxChannel24G.getSelectedItem());
                    setChannelHtMode(cbxChannelHtMode24G, chanel);
                    setExtChannel(cbxExtChannel24G, chanel, (String) cbxChannelHtMode24G.getSelectedItem());
                    guiComponentsState();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // An HT mode change keeps the channel and updates only the extension combo. For example,
        // switching from 40MHz to 20MHz disables it.
        cbxChannelHtMode24G.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                try {
                    int chanel = getChannelValue((String) cbxChannel24G.getSelectedItem());
                    setExtChannel(cbxExtChannel24G, chanel, (String) cbxChannelHtMode24G.getSelectedItem());
                    guiComponentsState();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Rebuilds radio 1's rate list for the new mode. A new DefaultComboBoxModel selects its
        // first element, so the rate falls back to Auto unless populateValues selects a stored
        // rate afterwards.
        cbxWirelessMode24G.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {

                String modeName = (String)cbxWirelessMode24G.getSelectedItem();
                cbxRate24G.setModel(new DefaultComboBoxModel(getRateList(modeName)));
            }
        });

        // Radio 2 mirrors radio 1's channel handling, using the 5GHz combos and the same shared
        // channel-to-HT-mode map.
        cbxChannel5G.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                try {
                    int chanel = getChannelValue((String) cbxChannel5G.getSelectedItem());
                    setChannelHtMode(cbxChannelHtMode5G, chanel);
                    setExtChannel(cbxExtChannel5G, chanel, (String) cbxChannelHtMode5G.getSelectedItem());
                    guiComponentsState();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        cbxChannelHtMode5G.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                try {
                    int chanel = getChannelValue((String) cbxChannel5G.getSelectedItem());
                    setExtChannel(cbxExtChannel5G, chanel, (String) cbxChannelHtMode5G.getSelectedItem());
                    guiComponentsState();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        cbxWirelessMode5G.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent arg0) {

                String modeName = (String)cbxWirelessMode5G.getSelectedItem();
                cbxRate5G.setModel(new DefaultComboBoxModel(getRateList(modeName)));
            }
        });

        // A model change can rename a default name, hide or show radio 2, lock the band and change
        // the outdoor and DFS options, all in guiComponentsState.
        cbxApModel.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                try {
                    guiComponentsState();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Switching radio 1's band rebuilds its mode list, rate list and channel list for that
        // band, resets the HT mode to the band default, and then reapplies the enable rules.
        cbxBandClass.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // On single-radio models radio 1 can run either band, so its mode combo swaps
                // between the 2.4GHz and 5GHz mode lists.
                if (cbxBandClass.getSelectedIndex() == 0) {
                    cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
                }
                else if (cbxBandClass.getSelectedIndex() == 1) {
                    cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode5GhzBand));
                }

                String modeName = (String)cbxWirelessMode24G.getSelectedItem();
                cbxRate24G.setModel(new DefaultComboBoxModel(getRateList(modeName)));

                // Refills the radio 1 channel Vector with channels of the chosen band. The 5GHz
                // filler is handed channel24GhzList, so only radio 1's list changes and radio 2's
                // list stays as it was.
                if (cbxBandClass.getSelectedIndex() == 0) {
                    setChannel24Ghz(channel24GhzList);
                }
                else if (cbxBandClass.getSelectedIndex() == 1) {
                    setChannel5Ghz(channel24GhzList);
                }
                // The saved channel is added back only when the chosen band equals the band stored
                // on radio 1, so switching bands does not carry over a channel from the other
                // band.
                if (clonedApObj.getRadio1() != null && cbxBandClass.getSelectedIndex() == clonedApObj.getRadio1().getBandClass()) {
                    int chanel = clonedApObj.getRadio1().getChanel();
                    String chanelStr = String.valueOf(chanel);
                    // Add radio1's current channel to the channel list if it is missing
                    if (chanel > 0 && !channel24GhzList.contains(chanelStr)) {
                        channel24GhzList.add(chanelStr);
                    }
                }
                cbxChannel24G.setModel(new DefaultComboBoxModel(channel24GhzList));

                setChannelHtMode(cbxChannelHtMode24G, 0);			// set to AUTO
                // Picks a band default from the full list just built: 20MHz for 2.4GHz and
                // 20/40MHz for 5GHz.
                if (cbxBandClass.getSelectedIndex() == 0) {
                    cbxChannelHtMode24G.setSelectedItem(channelHtMode20MHzText);
                }
                else if (cbxBandClass.getSelectedIndex() == 1) {
                    cbxChannelHtMode24G.setSelectedItem(channelHtMode20_40MHzText);
                }

                setExtChannel(cbxExtChannel24G, 0, (String) cbxChannelHtMode24G.getSelectedItem()); // Set 24G to AUTO
                guiComponentsState();
            }
        });
    }

    private void rbtnDhcp_itemStateChanged(ItemEvent evt) {
        changeStaticAddressVisibility(false);
    }

    private void rbtnStatic_itemStateChanged(ItemEvent evt) {
        changeStaticAddressVisibility(true);
    }

    /**
     * Shows or hides the IP, mask and gateway rows together. The location row is not in this set
     * and stays visible for both DHCP and Static.
     */
    protected void changeStaticAddressVisibility(boolean visibility) {
        lblIpAddress.setVisible(visibility);
        txtIpAddress.setVisible(visibility);
        lblIpSubnetMask.setVisible(visibility);
        txtSubnetMask.setVisible(visibility);
        lbldefaultGw.setVisible(visibility);
        txtDefaultGateway.setVisible(visibility);
    }

    /**
     * Stores null for null or empty input, and otherwise the EncryptWrapper form.
     * btnChangePsw_actionPerformed decrypts it again before showing the password dialog.
     */
    private void setClonedObjPassword(String password) {
        if (password == null || password.equals("")) clonedApObj.setPassword(null);
        else clonedApObj.setPassword(EncryptWrapper.encrypt(password));
    }

    /**
     * Opens the pairing password dialog on the current decrypted password, with whichever
     * top-level window owns the pane as its parent.
     */
    private void btnChangePsw_actionPerformed(ActionEvent evt) {
        Dialog dlg = null;
        Container parent = getTopLevelAncestor();
        GwcPasswordPopupDialog dlgPassword = null;
        String currPassword = EncryptWrapper.decrypt(clonedApObj.getPassword());
        // The dialog needs a Dialog or Frame owner. Any ancestor that is not a Dialog is cast to
        // Frame.
        if (parent instanceof Dialog) {
            dlg = (Dialog)parent;
            dlgPassword = new GwcPasswordPopupDialog(dlg, propManager, 2, currPassword, true);
        }
        else {
            dlgPassword = new GwcPasswordPopupDialog((Frame)parent, propManager, 2, currPassword, true);
        }
        dlgPassword.pack();
        dlgPassword.snapToOffCenter(parent);
        dlgPassword.setVisible(true);
        // A return code other than 0 keeps the stored password. An empty result is also ignored,
        // so this button cannot clear an existing password.
        if (dlgPassword.getReturnCode() != 0) return;

        if (dlgPassword.getUserObject() != null && !dlgPassword.getUserObject().equals("")) {
            setClonedObjPassword((String) dlgPassword.getUserObject());
        }
    }

    /**
     * Opens a ConnectApplianceDialog in channel-retrieval mode. Its callback feeds the response to
     * parseChannels, which refreshes the cache and, for this AP's name, the channel combos.
     */
    private void btnUpdateChannel_actionPerformed(ActionEvent ae) {
        Dialog dlg = null;
        Container parent = getTopLevelAncestor();

        ConnectApplianceDialog dlgConnAppliance = null;
        if (parent instanceof Dialog) {
            dlg = (Dialog) parent;
            dlgConnAppliance = new ConnectApplianceDialog(dlg, queryChannelDialogTitle, propManager,
                    ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL);
        }
        else
            dlgConnAppliance = new ConnectApplianceDialog((Frame) parent, queryChannelDialogTitle, propManager,
                    ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL);

        // Connects through the WSM server when VpmFrame has one. Otherwise it uses the host from
        // the last login, passing an empty password to the dialog.
        if (VpmFrame.getWsmServer() != null)
            dlgConnAppliance.setWSMServer(VpmFrame.getWsmServer(), true);
        else {
            dlgConnAppliance.setHost(ConnectApplianceDialog.loggedInHost);
            dlgConnAppliance.setPassword("");
        }
        dlgConnAppliance.snapToCenter(parent);

        // Only notifyFinish does work, parsing the appliance response on completion. isStopped
        // returns false, so the callback never asks the dialog to stop.
        dlgConnAppliance.setCallback(new ConnectApplianceCallback() {

            public void notifyStart(Object command) {}

            public void notifyProgress(Object command) {}

            public void notifyFinish(Object response) {
                parseChannels(response);
            }

            public boolean isStopped() {
                return false;
            }
        });

        // Blocks until the dialog closes. notifyFinish has run by then if the query completed, so
        // the check below sees the updated cache.
        dlgConnAppliance.setVisible(true);
        if (dlgConnAppliance.getReturnCode() != 0) {
            return;
        }

        // After a successful query, a missing or empty cache entry means no channels were stored
        // for this name. The AP was not reported, was not connected, or reported no channels.
        List<String> channelList = channelsForAllAP.get(clonedApObj.getApName());
        if (channelList == null || channelList.size() <= 0)
            UtilDialog.warn(getTopLevelAncestor(), notReadyWAPsWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE);

    }

    /**
     * Collects the selected SSID names before removing any. Removing by row index while looping
     * would shift later rows: on [A, B, C] with rows 0 and 1 selected, removing index 0 first
     * would make index 1 point at C.
     */
    private void btnRemove24G_actionPerformed(ActionEvent evt) {
        int[] selectedRows = tblSsid24G.getSelectedRows();
        ArrayList<String> removeSSidList = new ArrayList<String>();
        for (int i = 0; i < selectedRows.length; i++) {
            removeSSidList.add(radio1SsidList.get(selectedRows[i]));
        }

        for (String ssidName : removeSSidList) {
            radio1SsidList.remove(ssidName);
            // Returned names go back into the available combo so they can be added again.
            cbxSsid24G.addItem(ssidName);
        }

        tblModelSsid24G.fireTableDataChanged();
        // Remove is disabled because the removed rows leave nothing selected. Add is re-enabled
        // only if the combo has items.
        btnRemove24G.setEnabled(false);
        if (cbxSsid24G.getItemCount() > 0) btnAdd24G.setEnabled(true);
    }

    /**
     * GwcHelper.validateSsidsCount is given the list size before the addition, and a false result
     * stops the add with nothing changed.
     */
    private void btnAdd24G_actionPerformed(ActionEvent evt) {
        if (!GwcHelper.validateSsidsCount(radio1SsidList.size(), getTopLevelAncestor()))
            return;

        String addSsid = (String) cbxSsid24G.getSelectedItem();
        radio1SsidList.add(addSsid);

        // Removing the added name from the combo keeps each SSID on the radio at most once. Add is
        // disabled when the combo empties, so a null selection is never added.
        cbxSsid24G.removeItem(addSsid);
        if (cbxSsid24G.getItemCount() == 0) btnAdd24G.setEnabled(false);
        tblModelSsid24G.fireTableDataChanged();
    }

    /**
     * Radio 2's remove follows the same collect-then-remove order as radio 1, for the same
     * index-shift reason.
     */
    private void btnRemove5G_actionPerformed(ActionEvent evt) {
        int[] selectedRows = tblSsid5G.getSelectedRows();
        ArrayList<String> removeSSidList = new ArrayList<String>();
        for (int i = 0; i < selectedRows.length; i++) {
            removeSSidList.add(radio2SsidList.get(selectedRows[i]));
        }


        for (String ssidName : removeSSidList) {
            radio2SsidList.remove(ssidName);
            cbxSsid5G.addItem(ssidName);
        }

        tblModelSsid5G.fireTableDataChanged();
        btnRemove5G.setEnabled(false);
        if (cbxSsid5G.getItemCount() > 0) btnAdd5G.setEnabled(true);
    }

    /**
     * Radio 2's add uses the same count check and combo bookkeeping as radio 1.
     */
    private void btnAdd5G_actionPerformed(ActionEvent evt) {
        if (!GwcHelper.validateSsidsCount(radio2SsidList.size(), getTopLevelAncestor()))
            return;

        String addSsid = (String) cbxSsid5G.getSelectedItem();
        radio2SsidList.add(addSsid);

        cbxSsid5G.removeItem(addSsid);
        if (cbxSsid5G.getItemCount() == 0) btnAdd5G.setEnabled(false);
        tblModelSsid5G.fireTableDataChanged();
    }

    /**
     * Inverse of syncWirelessMode for band 0: 0 is bgn mixed, 1 is b, 2 is bg mixed, 3 is g and 4
     * is N only. Any other mode number, including the 5GHz values 5 to 7, leaves the selection
     * unchanged.
     */
    private void populdate24GHzWirelessModeValues(RadioObj radio24) {
        if (radio24.getMode() == 0) {
            cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_BGN_MIXED);
        }
        else if (radio24.getMode() == 1) {
            cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_B);
        }
        else if (radio24.getMode() == 2) {
            cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_BG_MIXED);
        }
        else if (radio24.getMode() == 3) {
            cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_G);
        }
        else if (radio24.getMode() == 4) {
            cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
        }
    }

    /**
     * For a single-radio model on band 1, radio 1's combo already holds the 5GHz list, because
     * populateValues sets the band index just before this and the band listener swaps the list.
     * Mode 7 selects N only there.
     */
    private void populateAP100WirelessModeValues(RadioObj radio24, int bandClass) {
        if (0 == bandClass) {
            populdate24GHzWirelessModeValues(radio24);
        } else if (1 == bandClass) {
            if (radio24.getMode() == 5) {
                // 5GHz can be set up to 802.11an mixed mode only
                cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_AN_MIXED);
            } else if (radio24.getMode() == 6) {
                cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_A);
            } else if (radio24.getMode() == 7) {
                cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
            }
        }
    }

    /**
     * Sets both radios' mode combos. The radio 2 combo is set even when the chosen model hides
     * radio 2, and syncValues then ignores it.
     */
    private void populateAP200WirelessModeValues(RadioObj radio24, RadioObj radio5) {
        populdate24GHzWirelessModeValues(radio24);

        if (radio5.getMode() == 5) {
            // 5GHz can be set up to 802.11an mixed mode only
            cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_AN_MIXED);
        }
        else if (radio5.getMode() == 6) {
            cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_A);
        }
        else if (radio5.getMode() == 7) {
            cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
        }
    }

    /**
     * Copies the cloned AP into the controls. The order matters: the model, band and HT values are
     * selected before the channel, because selecting the channel fires the listener that rebuilds
     * the HT options.
     */
    private void populateValues() {
        // A blank name or an unactivated AP gets a generated name: the model text from
        // GWC_AP_MODEL_MAP, followed by "_" and the serial when a serial exists. Model text M and
        // serial S give M_S.
        if (clonedApObj.getApName().trim().equals("") || isUnactivated) {
            int apModel = clonedApObj.getApModel();
            if (clonedApObj.getApSn().trim().equals("")) txtName.setText(ConfigConst.GWC_AP_MODEL_MAP.get(apModel));
            else txtName.setText(ConfigConst.GWC_AP_MODEL_MAP.get(apModel) + "_" + clonedApObj.getApSn());
        }

        else txtName.setText(clonedApObj.getApName());

        // Selecting the model fires the model listener, so guiComponentsState runs here. It may
        // rename the name field if the name equals another model's text.
        String itemStr = getIndexItemFromApModel(clonedApObj.getApModel());
        cbxApModel.setSelectedItem(itemStr);
        txtSerialNumber.setText(clonedApObj.getApSn());
        chkEnableSyslog.setSelected(clonedApObj.isEnableSyslogServer());
        txtSyslogIP.setText(clonedApObj.getSyslogServer());

        // Null Boolean options are shown unchecked. The outdoor option instead uses
        // getOutdoorOnlyWithDefault from the AP object.
        if (clonedApObj.getEnableMgmtVlan() == null) chkEnableMgmtVlan.setSelected(false);
        else chkEnableMgmtVlan.setSelected(clonedApObj.getEnableMgmtVlan());

        if (clonedApObj.getMgmtVlanId() != null) {
            spinVlanId.setValue(clonedApObj.getMgmtVlanId().intValue());
        }

        if (clonedApObj.getStealthLeds() == null) chkstealthLeds.setSelected(false);
        else  {
            chkstealthLeds.setSelected(clonedApObj.getStealthLeds());
        }
        chkOutdoorOnly.setSelected(clonedApObj.getOutdoorOnlyWithDefault());

        if (clonedApObj.getDisableDfs() == null) chkDisableDfs.setSelected(false);
        else chkDisableDfs.setSelected(clonedApObj.getDisableDfs());

        // Interface type 1 is Static and 2 is DHCP. Selecting a button fires its item listener,
        // which sets the static address visibility.
        if (clonedApObj.getIntfType() == 1) {	// Static
            rbtnStatic.setSelected(true);
        }
        else if (clonedApObj.getIntfType() == 2) {	// DHCP
            rbtnDhcp.setSelected(true);
        }
        txtLocation.setText(clonedApObj.getLocation());
        txtIpAddress.setText(clonedApObj.getIpAddr());
        txtSubnetMask.setText(clonedApObj.getNetmask());
        txtDefaultGateway.setText(clonedApObj.getGateway());

        // A new AP always gets two fresh radios. An edited AP gets a fresh RadioObj only for a
        // radio that is missing, so later code can read both radios without null checks.
        if (newMode) {
            RadioObj radio1New = new RadioObj();
            clonedApObj.setRadio1(radio1New);

            RadioObj radio2New = new RadioObj();
            clonedApObj.setRadio2(radio2New);
        }

        if (clonedApObj.getRadio1() == null) {
            clonedApObj.setRadio1(new RadioObj());
        }

        RadioObj radio1 = clonedApObj.getRadio1();

        // The country label prefers the radio's own stored name, then the name cached by the last
        // parseChannels for radio number 1, then the world text.
        boolean belowVersion119 = ConfigUtils.isBelowVersion119(propManager);
        if (!belowVersion119) {
            if (radio1.getCountryName() != null && !radio1.getCountryName().equals(""))
                lblCountryName.setText(radio1.getCountryName());
            else if (radioCountryNameMap.get("r1") != null && !radioCountryNameMap.get("r1").equals(""))
                lblCountryName.setText(radioCountryNameMap.get("r1"));
            else
                lblCountryName.setText(worldText);
        }

        // AP100 or AP102
        if (0 == clonedApObj.getApModel() || 2 == clonedApObj.getApModel()) {
            // Setting the band index fires the band listener when it changes, which loads the
            // matching mode, rate and channel lists before the mode is selected.
            cbxBandClass.setSelectedIndex(radio1.getBandClass());
            populateAP100WirelessModeValues(radio1, radio1.getBandClass());
        }

        // The stored HT mode number indexes channelHtModeForAuto, so a stored 2 selects the 20MHz
        // text. If the current option list lacks that text, the combo keeps its selection.
        cbxChannelHtMode24G.setSelectedItem(channelHtModeForAuto[radio1.getChanelHtMode()]);
        cbxExtChannel24G.setSelectedIndex(radio1.getExtChannel());
        // A stored channel of 0 maps to the Auto text. initData added any other saved channel to
        // the list, so it can be selected here.
        String selChanel = getChannelItem(radio1.getChanel());
        cbxChannel24G.setSelectedItem(selChanel);

        // A null or 0 TX power selects the Auto entry, and any other value selects its string
        // form.
        setTXPower(cbxTxpower24G, radio1.getTxpower());

        if (clonedApObj.getRadio2() == null) {
            clonedApObj.setRadio2(new RadioObj());
        }

        RadioObj radio2 = clonedApObj.getRadio2();

        if (!belowVersion119) {
            if (radio2.getCountryName() != null && !radio2.getCountryName().equals(""))
                lblCountryName5GHz.setText(radio2.getCountryName());
            else if (radioCountryNameMap.get("r2") != null && !radioCountryNameMap.get("r2").equals(""))
                lblCountryName5GHz.setText(radioCountryNameMap.get("r2"));
            else
                lblCountryName5GHz.setText(worldText);
        }

        // Passes radio 1 again for its 2.4GHz mode. For a single-radio AP on 5GHz this repeat pass
        // does nothing, because modes 5 to 7 match none of its cases.
        populateAP200WirelessModeValues(clonedApObj.getRadio1(), radio2);
        cbxChannelHtMode5G.setSelectedItem(channelHtModeForAuto[radio2.getChanelHtMode()]);
        cbxExtChannel5G.setSelectedIndex(radio2.getExtChannel());
        selChanel = getChannelItem(radio2.getChanel());
        cbxChannel5G.setSelectedItem(selChanel);
        setTXPower(cbxTxpower5G, radio2.getTxpower());

        // The stored rate is an allRates index, and its text is selected only if the current
        // mode's rate list contains it. For example, a stored 13 shows MCS0 under N only or bgn
        // mixed, but is not offered under 802.11b.
        if (radio1.getRate() != null) {
            int position = radio1.getRate();
            cbxRate24G.setSelectedItem(allRates[position]);
        }
        if (radio2.getRate() != null) {
            int position = radio2.getRate();
            cbxRate5G.setSelectedItem(allRates[position]);
        }
    }

    /**
     * Runs the enable rules once, then reports the content state to the base class.
     * getContentState returns true, so the reported state is always valid.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Recomputes the enable, visibility and some values from the current selections. It is called
     * after construction and after most combo, table and model changes, so each branch must
     * tolerate being rerun.
     */
    private void guiComponentsState() {
        // The model combo is locked only when editing an unactivated AP. The serial field is
        // editable only for a new AP.
        cbxApModel.setEnabled(newMode || !isUnactivated);
        txtSerialNumber.setEnabled(newMode);

        txtSyslogIP.setEnabled(chkEnableSyslog.isSelected());
        spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());
        // DFS is re-enabled first, and the single-radio branches then clear and disable it when
        // radio 1 is on 2.4GHz.
        chkDisableDfs.setEnabled(true);

        // The selected model text picks one of three rule sets. A text matching none of them
        // leaves the band, panel and outdoor states as they were.
        String item = (String) cbxApModel.getSelectedItem();
        if (item.equals(AccessPointConfigPane.modelAP100Text)) {
            cbxBandClass.setEnabled(true);
            pnl5GWireless.setVisible(false);
            // The name is rewritten only if it equals another model's text, as when a generated
            // default name follows the model. A name of modelAP200Text becomes modelAP100Text when
            // that model is chosen, while custom names stay as they are.
            if (txtName.getText().trim().equals(AccessPointConfigPane.modelAP200Text)
                    || txtName.getText().trim().equals(AccessPointConfigPane.modelAP102Text))
                txtName.setText(AccessPointConfigPane.modelAP100Text);

            // With radio 1 on 2.4GHz, the DFS option is forced off and locked.
            if (cbxBandClass.getSelectedIndex() == 0)	{ // 2.4GHz for AP100
                chkDisableDfs.setSelected(false);
                chkDisableDfs.setEnabled(false);
            }
            // New and unactivated APs start with the outdoor option cleared. Existing APs keep
            // their stored value.
            if (newMode || isUnactivated)
                chkOutdoorOnly.setSelected(false);
            chkOutdoorOnly.setEnabled(true);
        }

        else if (item.equals(AccessPointConfigPane.modelAP102Text)) {
            cbxBandClass.setEnabled(true);
            pnl5GWireless.setVisible(false);
            if (txtName.getText().trim().equals(AccessPointConfigPane.modelAP200Text)
                    || txtName.getText().trim().equals(AccessPointConfigPane.modelAP100Text))
                txtName.setText(AccessPointConfigPane.modelAP102Text);
            if (cbxBandClass.getSelectedIndex() == 0) {
                chkDisableDfs.setSelected(false);
                chkDisableDfs.setEnabled(false);
            }
            // For modelAP102Text the outdoor option is forced on and locked, whatever the stored
            // value.
            chkOutdoorOnly.setSelected(true);
            chkOutdoorOnly.setEnabled(false);
        }

        else if (item.equals(AccessPointConfigPane.modelAP200Text)) {
            // For modelAP200Text radio 1 is fixed to 2.4GHz. Changing the index fires the band
            // listener, which reruns this method once; the rerun finds index 0 and goes no
            // further.
            if (cbxBandClass.getSelectedIndex() != 0)
                cbxBandClass.setSelectedIndex(0);
            cbxBandClass.setEnabled(false);
            if (txtName.getText().trim().equals(AccessPointConfigPane.modelAP100Text)
                    || txtName.getText().trim().equals(AccessPointConfigPane.modelAP102Text) )
                txtName.setText(AccessPointConfigPane.modelAP200Text);
            pnl5GWireless.setVisible(true);

            // New or unactivated APs start with the outdoor-only check box cleared
            if (newMode || isUnactivated)
                chkOutdoorOnly.setSelected(false);
            chkOutdoorOnly.setEnabled(true);
        }

        // Remove needs a selected row, and Add needs an available SSID in the combo. The 5GHz
        // Remove also needs the two-radio model.
        if (tblSsid24G.getSelectedRowCount() > 0) btnRemove24G.setEnabled(true);
        else btnRemove24G.setEnabled(false);

        if (item.equals("AP200") && tblSsid5G.getSelectedRowCount() > 0) btnRemove5G.setEnabled(true);
        else btnRemove5G.setEnabled(false);

        if (cbxSsid24G.getItemCount() > 0) btnAdd24G.setEnabled(true);
        else btnAdd24G.setEnabled(false);

        if (cbxSsid5G.getItemCount() > 0) btnAdd5G.setEnabled(true);
        else btnAdd5G.setEnabled(false);

        // New and unactivated APs put focus on the name with its text selected, ready to be typed
        // over.
        if (newMode || isUnactivated) {
            txtName.requestFocusInWindow();
            txtName.selectAll();
        }

        // Channels are locked for new and unactivated APs because their lists hold only the Auto
        // entry.
        if (newMode || isUnactivated) {
            cbxChannel24G.setEnabled(false);
            cbxChannel5G.setEnabled(false);
        }
    }

    /**
     * Applies one flag to every control. It does not reapply the model, band or selection rules
     * from guiComponentsState.
     */
    public void setGUIEnabled(boolean enable) {
        txtName.setEnabled(enable);
        cbxApModel.setEnabled(enable);
        txtSerialNumber.setEnabled(enable);
        chkEnableSyslog.setEnabled(enable);
        txtSyslogIP.setEnabled(enable);
        chkEnableMgmtVlan.setEnabled(enable);
        spinVlanId.setEnabled(enable);
        chkstealthLeds.setEnabled(enable);
        chkOutdoorOnly.setEnabled(enable);
        chkDisableDfs.setEnabled(enable);
        rbtnDhcp.setEnabled(enable);
        rbtnStatic.setEnabled(enable);
        txtIpAddress.setEnabled(enable);
        txtSubnetMask.setEnabled(enable);
        txtDefaultGateway.setEnabled(enable);
        txtLocation.setEnabled(enable);
        btnChangePsw.setEnabled(enable);

        cbxBandClass.setEnabled(enable);
        cbxWirelessMode24G.setEnabled(enable);
        cbxChannelHtMode24G.setEnabled(enable);
        cbxExtChannel24G.setEnabled(enable);
        cbxChannel24G.setEnabled(enable);
        cbxRate24G.setEnabled(enable);
        cbxTxpower24G.setEnabled(enable);
        tblSsid24G.setEnabled(enable);
        btnRemove24G.setEnabled(enable);
        cbxSsid24G.setEnabled(enable);
        btnAdd24G.setEnabled(enable);

        cbxWirelessMode5G.setEnabled(enable);
        cbxChannelHtMode5G.setEnabled(enable);
        cbxExtChannel5G.setEnabled(enable);
        cbxChannel5G.setEnabled(enable);
        cbxRate5G.setEnabled(enable);
        cbxTxpower5G.setEnabled(enable);
        tblSsid5G.setEnabled(enable);
        btnRemove5G.setEnabled(enable);
        cbxSsid5G.setEnabled(enable);
        btnAdd5G.setEnabled(enable);
    }

    /**
     * Returns true unconditionally. Real checking happens in validateValues when ok() is called.
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Returns the clone, then the radio 1 SSID list, and then the radio 2 list when the clone has
     * a second radio. After syncValues a single-radio model has no second radio, so the result has
     * two elements.
     */
    public Object getUserObject() {
        ArrayList alAp = new ArrayList();
        alAp.add(clonedApObj);
        alAp.add(radio1SsidList);
        if (clonedApObj.getRadio2() != null) alAp.add(radio2SsidList);

        return alAp;
    }

    /**
     * Checks the form in a fixed order and stops at the first failure. Each failure shows an error
     * dialog, often moves focus to the offending field, and returns false.
     */
    private boolean validateValues() {
        // AP name
        if (txtName.getText() == null || txtName.getText().trim().equals("")) {
            UtilDialog.error(getTopLevelAncestor(), enterAccessPointNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        } else {
            String apName = txtName.getText().trim();
            // The name length is checked after trimming: 47 characters pass and 48 fail.
            if (apName.length() > 47) {
                UtilDialog.error(getTopLevelAncestor(), apNameMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Serial Number
        if (txtSerialNumber.getText() == null || txtSerialNumber.getText().trim().equals("")) {
            UtilDialog.error(getTopLevelAncestor(), enterSerialNumberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtSerialNumber.requestFocusInWindow();
            return false;
        }

        else {
            String sn = txtSerialNumber.getText().trim();
            // The serial is compared after trimming, so a 12-character entry fails. The character
            // check runs only once the length is exactly right.
            if (sn.length() != SERIAL_NUMBER_LENGTH) {
                UtilDialog.error(getTopLevelAncestor(), invalidSerialNumberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtSerialNumber.requestFocusInWindow();
                txtSerialNumber.selectAll();
                return false;
            }
            if (!GwcHelper.validateCharsSN(sn)) {
                UtilDialog.error(getTopLevelAncestor(), serialNumberInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtSerialNumber.requestFocusInWindow();
                return false;
            }
        }


        // Syslog server
        if (chkEnableSyslog.isSelected()) {
            // An empty syslog IP fails first. Otherwise IpHelper.isValidHostIP returns null for a
            // valid address or an error text, which is shown as is.
            if (txtSyslogIP.isEmpty()) {
                UtilDialog.error(getTopLevelAncestor(), enterSyslogServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            String error = IpHelper.isValidHostIP(txtSyslogIP.getText());
            if (error != null) {
                if (txtSyslogIP.getText() == null) error = invalidSyslogServerIPMsg;
                UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Management VLAN ID
        if (chkEnableMgmtVlan.isSelected()) {
            // containValidValue returns null when the spinner holds a valid ID. Otherwise its text
            // becomes {0} in invalidVlanIdMsg.
            String strVlanID = spinVlanId.containValidValue();
            if(strVlanID != null) {
                Object[] args1 = { strVlanID };
                String msg = MessageFormat.format(invalidVlanIdMsg, args1)  ;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Duplication
        if (newMode) {
            // Duplicate serials are checked only for a new AP. An edited AP keeps its own serial,
            // which already appears in apObjArray.
            for (AccessPointObj obj : apObjArray) {
                if (obj.getApSn().equals(txtSerialNumber.getText().trim())) {
                    Object[] args = {txtSerialNumber.getText().trim()};
                    String msg = MessageFormat.format(serialNumberExistMsg, args);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

        }

        // A name clash counts only against APs with a different serial. The AP being edited, which
        // has the same serial, may keep its current name.
        for (AccessPointObj obj : apObjArray) {
            if (!obj.getApSn().equals(txtSerialNumber.getText().trim())) {
                if (obj.getApName().equals(txtName.getText().trim())) {
                    Object[] args = {txtName.getText().trim()};
                    String msg = MessageFormat.format(apNameExistMsg, args);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }

        // Static IP setting
        if (rbtnStatic.isSelected()) {

            // The mask is checked before the IP and gateway because both of those checks combine
            // their address with the mask through IpHelper.toSlashIP.
            String subnetMask = txtSubnetMask.getText();
            if (subnetMask == null || subnetMask.isEmpty()) {
                UtilDialog.error(getTopLevelAncestor(), enterSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtSubnetMask.requestFocusInWindow();
                return false;
            }
            else if (subnetMask.equals("0.0.0.0") || subnetMask.equals("255.255.255.255") || !IpHelper.isNetmask(subnetMask)) {
                UtilDialog.error(getTopLevelAncestor(), invalidSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtSubnetMask.requestFocusInWindow();
                return false;
            }

            // The IP must be non-empty, accepted by isValidHostIP in slash form with the mask, and
            // not equal to the all-zeros or all-ones string.
            String ipAddress = txtIpAddress.getText();
            if (ipAddress == null || ipAddress.isEmpty()) {
                UtilDialog.error(getTopLevelAncestor(), enterIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtIpAddress.requestFocusInWindow();
                return false;
            }
            else {
                String error = IpHelper.isValidHostIP(IpHelper.toSlashIP(txtIpAddress.getText(), txtSubnetMask.getText()));
                if (error != null) {
                    UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtIpAddress.requestFocusInWindow();
                    return false;
                }
                if (error == null
                        && (IpHelper.toSlashIP(txtIpAddress.getText(), txtSubnetMask.getText()).equals("0.0.0.0") || IpHelper
                                .toSlashIP(txtIpAddress.getText(), txtSubnetMask.getText()).equals("255.255.255.255"))) {
                    error = invalidIPAddressMsg;
                    UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtIpAddress.requestFocusInWindow();
                    return false;
                }
            }

            // The gateway is checked in slash form with the same mask, using
            // IpHelper.isUsableHostIP, which returns null when usable and an error text otherwise.
            String defaultGw = txtDefaultGateway.getText();
            if (defaultGw == null || defaultGw.isEmpty()) {
                UtilDialog.error(getTopLevelAncestor(), enterDefaultDefaultGwMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtDefaultGateway.requestFocusInWindow();
                return false;
            }
            else {
                String gatewayInvalid = IpHelper.isUsableHostIP(IpHelper.toSlashIP(txtDefaultGateway.getText(),
                        txtSubnetMask.getText()));
                if (gatewayInvalid != null) {
                    UtilDialog.error(getTopLevelAncestor(), gatewayInvalid,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    txtDefaultGateway.requestFocusInWindow();
                    return false;
                }
            }

            // The IP and gateway are converted with IpHelper.toInt, and IpHelper.getNetwork is
            // applied to each with the same mask. Differing results mean different subnets and
            // fail. A conversion exception is shown and also fails.
            String staticIpAddress = txtIpAddress.getText().trim();
            String subnetMaskDefault = txtSubnetMask.getText().trim();

            String defaultGateway = txtDefaultGateway.getText().trim();
            boolean inSameNetwork = false;
            try {
                long nStaticIP = IpHelper.toInt(staticIpAddress);
                long nStaticNetmask = IpHelper.toInt(subnetMaskDefault);
                long ipNetwork = IpHelper.getNetwork(nStaticIP, nStaticNetmask);

                long nDefaultGw = IpHelper.toInt(defaultGateway);
                long gatewayNetwork = IpHelper.getNetwork(nDefaultGw, nStaticNetmask);
                if (ipNetwork == gatewayNetwork) {
                    inSameNetwork = true;
                }

                if (!inSameNetwork) {
                    UtilDialog.error(getTopLevelAncestor(), defaultGwIPAddressInSameSubnetMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            } catch (IpHelperException e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                UtilDialog.error(getTopLevelAncestor(),
                        "Caught exception while verifying static IP address and default gateway.\n" + e.getMessage(),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // The static address must not clash with another AP or with the Firebox
            for (AccessPointObj obj : apObjArray) {
                // The static IP must not equal the address of any other AP, where other APs are
                // identified by a different serial.
                if (!obj.getApSn().equals(txtSerialNumber.getText().trim())) {
                    if (staticIpAddress.equals(obj.getIpAddr())) {
                        UtilDialog.error(getTopLevelAncestor(), apStaticIPExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }

            // The static IP must also differ from each address returned by
            // ConfigUtils.getLicensedFireboxIPs.
            ArrayList firebox_addresses = ConfigUtils.getLicensedFireboxIPs(propManager);
            for (int i = 0; i < firebox_addresses.size(); i++) {
                String address = (String) firebox_addresses.get(i);
                if (staticIpAddress.equals(address)) {
                    UtilDialog.error(getTopLevelAncestor(), apStaticIPExistInFireBoxMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

        }

        // Location
        if (txtLocation.getText() != null && !txtLocation.getText().equals("")) {
            // The location length is checked without trimming, so surrounding spaces count toward
            // the 255 limit even though syncValues saves the trimmed text.
            if (txtLocation.getText().length() > LOCATION_LENGTH) {
                UtilDialog.error(getTopLevelAncestor(), locationMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtLocation.requestFocusInWindow();
                txtLocation.selectAll();
                return false;
            }
        }

        // Channel HT Mode
        String item = (String) cbxWirelessMode24G.getSelectedItem();
        // Radio 1's mode list may hold 5GHz modes when band 1 is chosen, which is why 802.11a
        // appears here. A non-N mode passes only with HT value 2.
        if (ConfigConst.MODE802_11_B.equals(item) || ConfigConst.MODE802_11_BG_MIXED.equals(item)
                || ConfigConst.MODE802_11_G.equals(item) || ConfigConst.MODE802_11_A.equals(item)) {
            // Modes without Wireless-N support 20MHz only
            if (getChannelHtModeValue((String) cbxChannelHtMode24G.getSelectedItem()) != 2) {
                UtilDialog.error(getTopLevelAncestor(), channelHtModeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Radio 2 is checked only for the two-radio model, because single-radio models discard
        // radio 2 in syncValues.
        if (((String) cbxApModel.getSelectedItem()).equals(modelAP200Text)) {
            item = (String) cbxWirelessMode5G.getSelectedItem();
            if (ConfigConst.MODE802_11_A.equals(item)) {
                // 802.11a on the 5GHz radio supports 20MHz only
                if (getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem()) != 2) {
                    UtilDialog.error(getTopLevelAncestor(), channelHtModeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }

        // Looks for a configured VLAN whose ID equals the spinner value. A missing one produces
        // only a warning, and saving continues: an ID with no matching VLAN still returns true.
        if (chkEnableMgmtVlan.isSelected()) {
            ArrayList alVLANs = ConfigUtils.getVLANObjects(propManager);
            boolean configed = false;
            int targetValue = spinVlanId.getLegalValue();
            for (Object obj : alVLANs) {
                VLANIfObj vlan = (VLANIfObj) obj;
                if (targetValue == vlan.getVlanID()) {
                    configed = true;
                    break;
                }
            }
            if (configed == false) {
                Object[] args1 = { targetValue };
                String msg = MessageFormat.format(mgmtVlanIdNotConfiguredMsg, args1)  ;
                UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Maps a mode name and band to the stored mode number. On band 0, bgn mixed is 0, b is 1, bg
     * mixed is 2, g is 3 and N only is 4. On band 1, an mixed is 5, a is 6 and N only is 7. N only
     * is therefore stored as 4 or 7 depending on the band.
     */
    private void syncWirelessMode(RadioObj radio, String selItem, int bandClass) {
        if (0 == bandClass) {
            if (selItem.equals(ConfigConst.MODE802_11_BGN_MIXED)) {
                radio.setMode(0);
            }
            else if (selItem.equals(ConfigConst.MODE802_11_B)) {
                radio.setMode(1);
            }
            else if (selItem.equals(ConfigConst.MODE802_11_BG_MIXED)) {
                radio.setMode(2);
            }
            else if (selItem.equals(ConfigConst.MODE802_11_G)) {
                radio.setMode(3);
            }
            else if (selItem.equals(ConfigConst.MODE802_11_N_ONLY)) {
                radio.setMode(4);
            }
        } else if (1 == bandClass) {
            if (selItem.equals(ConfigConst.MODE802_11_AN_MIXED)) {
                radio.setMode(5);
            }
            else if (selItem.equals(ConfigConst.MODE802_11_A)) {
                radio.setMode(6);
            }
            else if (selItem.equals(ConfigConst.MODE802_11_N_ONLY)) {
                radio.setMode(7);
            }
        }
    }

    /**
     * Copies the controls into the clone. It assumes validateValues has passed, since it parses
     * channels and TX power without further checks.
     */
    private void syncValues() {
        clonedApObj.setApName(txtName.getText().trim());
        // The model is saved for new and activated APs. An unactivated AP keeps its stored model,
        // matching the locked model combo.
        if (newMode || !isUnactivated)
            clonedApObj.setApModel(getApModelFromIndexItem((String) cbxApModel.getSelectedItem()));
        // The serial is saved only for a new AP, upper-cased, so an entry in lower case is stored
        // in upper case.
        if (newMode) clonedApObj.setApSn(txtSerialNumber.getText().trim().toUpperCase());
        clonedApObj.setEnableSyslogServer(chkEnableSyslog.isSelected());
        // The server address is overwritten only while syslog is enabled, so disabling syslog
        // keeps the previous address on the object.
        if (chkEnableSyslog.isSelected()) clonedApObj.setSyslogServer(txtSyslogIP.getText());

        clonedApObj.setEnableMgmtVlan(chkEnableMgmtVlan.isSelected());
        if (chkEnableMgmtVlan.isSelected())
            clonedApObj.setMgmtVlanId(spinVlanId.getLegalValue());
        else
            clonedApObj.setMgmtVlanId(spinVlanId.getDefaultVal());

        clonedApObj.setStealthLeds(chkstealthLeds.isSelected());
        clonedApObj.setOutdoorOnly(chkOutdoorOnly.isSelected());
        clonedApObj.setDisableDfs(chkDisableDfs.isSelected());
        clonedApObj.setLocation(txtLocation.getText().trim());
        // DHCP stores only the type. The IP, mask and gateway are written only for Static, so
        // switching to DHCP keeps the old static values on the object.
        if (rbtnDhcp.isSelected()) clonedApObj.setIntfType(2);	// DHCP
        else if (rbtnStatic.isSelected()) {
            clonedApObj.setIntfType(1);	// Static
            if (txtIpAddress.getText() != null) clonedApObj.setIpAddr(txtIpAddress.getText().trim());
            if (txtSubnetMask.getText() != null) clonedApObj.setNetmask(txtSubnetMask.getText().trim());
            if (txtDefaultGateway.getText() != null) clonedApObj.setGateway(txtDefaultGateway.getText().trim());
        }

        if (clonedApObj.getRadio1() == null) {
            RadioObj radio1New = new RadioObj();
            clonedApObj.setRadio1(radio1New);
        }

        // The country name comes from the label, which may hold a stored name, a parsed name or
        // the world text.
        boolean belowVersion119 = ConfigUtils.isBelowVersion119(propManager);
        if (!belowVersion119)
            clonedApObj.getRadio1().setCountryName(lblCountryName.getText());

        // The HT mode text is stored as its number (0, 1 or 2), and the extension channel as its
        // combo index.
        clonedApObj.getRadio1().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode24G.getSelectedItem()));
        clonedApObj.getRadio1().setExtChannel(cbxExtChannel24G.getSelectedIndex()); // 0(lower), 1(upper)
        // The Auto text becomes channel 0, and any other entry is parsed as an integer.
        int chanel = getChannelValue((String) cbxChannel24G.getSelectedItem());
        clonedApObj.getRadio1().setChanel(chanel);

        // getRate turns the combo index back into an allRates index: under 802.11a, index 1 stores
        // 5 (6Mbps). TX power stores 0 for Auto, or else the parsed number, such as 12.
        clonedApObj.getRadio1().setRate(getRate(cbxRate24G.getSelectedIndex(), (String)cbxWirelessMode24G.getSelectedItem()));
        clonedApObj.getRadio1().setTxpower(getTXPower(cbxTxpower24G.getSelectedIndex(), (String)cbxTxpower24G.getSelectedItem()));

        String item = (String) cbxApModel.getSelectedItem();

        // Single-radio models take radio 1's band from the combo and drop radio 2. getUserObject
        // then omits the radio 2 SSID list.
        if (item.equals(AccessPointConfigPane.modelAP100Text) || item.equals(AccessPointConfigPane.modelAP102Text)) {
            clonedApObj.getRadio1().setBandClass(cbxBandClass.getSelectedIndex());
            String selItem = (String) cbxWirelessMode24G.getSelectedItem(); // 2.4GHz
            syncWirelessMode(clonedApObj.getRadio1(), selItem, cbxBandClass.getSelectedIndex());
            clonedApObj.setRadio2(null);
        }

        else if (item.equals(AccessPointConfigPane.modelAP200Text)) {
            // Settings for 2.4GHz
            clonedApObj.getRadio1().setBandClass(0);
            // The two-radio model pins radio 1 to band 0 and radio 2 to band 1, whatever the band
            // combo showed.
            String selItem = (String) cbxWirelessMode24G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio1(), selItem, 0);

            // Settings for 5GHz
            if (clonedApObj.getRadio2() == null) {
                RadioObj radio2New = new RadioObj();
                clonedApObj.setRadio2(radio2New);
            }

            if (!belowVersion119)
            clonedApObj.getRadio2().setCountryName(lblCountryName5GHz.getText());
            clonedApObj.getRadio2().setBandClass(1);
            selItem = (String) cbxWirelessMode5G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio2(), selItem, 1);
            clonedApObj.getRadio2().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem()));
            clonedApObj.getRadio2().setExtChannel(cbxExtChannel5G.getSelectedIndex());
            chanel = getChannelValue((String) cbxChannel5G.getSelectedItem());
            clonedApObj.getRadio2().setChanel(chanel);
            clonedApObj.getRadio2().setRate(getRate(cbxRate5G.getSelectedIndex(), (String)cbxWirelessMode5G.getSelectedItem()));
            clonedApObj.getRadio2().setTxpower(getTXPower(cbxTxpower5G.getSelectedIndex(), (String)cbxTxpower5G.getSelectedItem()));

        }

    }

    /**
     * Returns 0 after a successful validation and sync. It returns 1 when validation fails or
     * anything throws, and shows the error dialog for a throw.
     */
    public int ok() {
        try {
            if (!validateValues()) return 1;
            syncValues();
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return 1;
        }
        finally {
            // The reload notification is sent in a finally block, so it is sent whether ok()
            // returns 0 or 1.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }

        return 0;
    }

    /**
     * English defaults for every static text and the default pane size. They are applied before
     * the bundle is read, so a missing key keeps its default.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 640;
        rootPaneHeight = 580;
        nameText = "Name";
        modelText = "Model";
        snText = "Serial Number";
        enableSyslogText = "Send log messages to a syslog server";
        sysServerIPText = "Syslog server IP address";
        enableMgmtVlanText = "Enable Management VLAN tagging";
        stealthLedsText = "Disable LEDs";
        outdoorOnlyText = "Use outdoor channels only";
        disableDfsText = "Disable DFS Channels";
        mgmtVlanIdText = "Management VLAN ID";
        networkSettingsText = "Network Settings";
        dhcpText = "DHCP";
        staticText = "Static";
        locationText = "Location";
        passphraseText = "Passphrase";
        changePairPasswordText = "Change Pairing Passphrase";
        radio1SettingsText = "Radio 1 Settings";
        radio2SettingsText = "Radio 2 Settings";
        countryText = "Country";
        worldText = "World";
        bandText = "Band";
        band24GHzText = "2.4GHz";
        band5GHzText = "5GHz";
        wirelessModeText = "Wireless Mode";
        channelHtModeText = "Channel HT Mode";
        extChannelText = "Extension Channel";
        channelText = "Preferred Channel";
        ssidText = "SSID";
        btnAddText = "Add";
        btnRemoveText = "Remove";
        ipAddressText = "IP Address";
        ipSubnetMaskText = "IP Subnet Mask";
        defaultGatewayText = "Default Gateway";
        channelHtMode40MHzText = "40MHz";
        channelHtMode20_40MHzText = "20/40MHz";
        channelHtMode20MHzText = "20MHz";
        upperChannelText = "Upper Channel";
        lowerChannelText = "Lower Channel";
        channelAutoText = "Auto";
        modelAP100Text = "AP100";
        modelAP102Text = "AP102";
        modelAP200Text = "AP200";
        updateChannelText = "Update available AP channel list";
        updateCountryChannelsText = "Update country and available channels";

        rateText = "Rate";
        txpowerText = "TX Power";
        optionAutoText = "Auto";

        enterAccessPointNameMsg = "You must enter the Access Point name.";
        apNameMaxLengthMsg = "Max length for Access Point name is 47 characters.";
        apNameExistMsg = "Access Point Name ''{0}'' already exists.";
        enterSerialNumberMsg = "You must enter the serial number.";
        serialNumberExistMsg = "Serial Number ''{0}'' already exists.";
        invalidSerialNumberMsg = "The serial number is invalid, its length should be 13.";
        invalidSyslogServerIPMsg = "Invalid syslog server IP.";
        invalidVlanIdMsg = "''Management VLAN ID'' {0}";
        locationMaxLengthMsg = "Max length for Location is 255 characters.";
        channelHtModeErrorMsg = "Channel HT Mode can only be set to 20Mhz unless Wireless-N is included in the Mode.";
        passphraseAsciiCharactersOnlyMsg = "The passphrase must include ASCII characters only.";
        passphraseLengthLimitationMsg = "The passphrase must be between {0} and {1} characters.";
        invalidIPAddressMsg = "Invalid IP address.";
        invalidSubnetMaskMsg = "Invalid subnet mask.";
        enterIPAddressMsg = "You must enter the IP Address.";
        enterSubnetMaskMsg = "You must enter the IP Subnet Mask.";
        enterDefaultDefaultGwMsg = "You must enter the Default Gateway.";
        enterSyslogServerMsg = "You must enter the Syslog server IP address.";
        defaultGwIPAddressInSameSubnetMsg = "The default gateway and the IP Address must be in the same subnet.";
        mgmtVlanIdNotConfiguredMsg = "There is no VLAN configured to use VLAN ID {0}. Without a VLAN defined, the XTM will be unable to manage this WAP."
            ;
        apStaticIPExistMsg = "The static IP address for this access point conflicts with the IP address of another access point.";
        apStaticIPExistInFireBoxMsg = "The static IP address for this access point conflicts with an IP address used by this OblaTo XTM device.";

        queryChannelDialogTitle = "Retrieve the available channel list";
        notReadyWAPsWarnMsg = "The available channel list cannot be updated because the AP device is offline.";

        serialNumberInvalidMsg = "The serial number is not valid. Valid characters include (A-Z, a-z) and (0-9).";

    }

    /**
     * Replaces each default with its bundle value when the key is present. Some keys come from
     * other panes' namespaces. An exception skips every key after the failing one, leaving those
     * on their defaults.
     */
    private static void initLocalization() {
        try {
            Integer iTemp = null;
            iTemp = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.rootPaneWidth");
            if (iTemp != null) rootPaneWidth = iTemp.intValue();
            iTemp = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.rootPaneHeight");
            if (iTemp != null) rootPaneHeight = iTemp.intValue();

            String str = null;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.nameText");
            if (str != null) nameText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelText");
            if (str != null) modelText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.serialNumberText");
            if (str != null) snText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.enableSyslogText");
            if (str != null) enableSyslogText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.sysServerIPText");
            if (str != null) sysServerIPText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.enableMgmtVlanText");
            if (str != null) enableMgmtVlanText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.mgmtVlanIdText");
            if (str != null) mgmtVlanIdText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.stealthLedsText");
            if (str != null) stealthLedsText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.outdoorOnlyText");
            if (str != null) outdoorOnlyText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.disableDfsText");
            if (str != null) disableDfsText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.networkSettingsText");
            if (str != null) networkSettingsText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.dhcpText");
            if (str != null) dhcpText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.staticText");
            if (str != null) staticText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.locationText");
            if (str != null) locationText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.passphraseText");
            if (str != null) passphraseText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.changePairingPassphraseText");
            if (str != null) changePairPasswordText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radio1SettingsText");
            if (str != null) radio1SettingsText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radio2SettingsText");
            if (str != null) radio2SettingsText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.bandText");
            if (str != null) bandText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.countryText");
            if (str != null) countryText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.worldText");
            if (str != null) worldText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.band24GHzText");
            if (str != null) band24GHzText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.band5GHzText");
            if (str != null) band5GHzText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.wirelessModeText");
            if (str != null) wirelessModeText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelHtModeText");
            if (str != null) channelHtModeText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.extChannelText");
            if (str != null) extChannelText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelText_1");
            if (str != null) channelText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ssidText");
            if (str != null) ssidText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.btnAddText");
            if (str != null) btnAddText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.btnRemoveText");
            if (str != null) btnRemoveText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ipAddressText");
            if (str != null) ipAddressText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ipSubnetMaskText");
            if (str != null) ipSubnetMaskText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.defaultGatewayText");
            if (str != null) defaultGatewayText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelHtMode40MHzText");
            if (str != null) channelHtMode40MHzText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelHtMode20_40MHzText");
            if (str != null) channelHtMode20_40MHzText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelHtMode20MHzText");
            if (str != null) channelHtMode20MHzText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.upperChannelText");
            if (str != null) upperChannelText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.lowerChannelText");
            if (str != null) lowerChannelText = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.channelAutoText");
            if (str != null) channelAutoText = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP100Text");
            if (str != null) modelAP100Text = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP102Text");
            if (str != null) modelAP102Text = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP200Text");
            if (str != null) modelAP200Text = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.updateChannelText");
            if (str != null) updateChannelText = str;

            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.updateCountryChannelsText");
            if (str != null) updateCountryChannelsText = str;

            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.rateText");
            if (str != null) rateText = str;

            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.enterAccessPointNameMsg");
            if (str != null) enterAccessPointNameMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apNameMaxLengthMsg");
            if (str != null) apNameMaxLengthMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apNameExistMsg");
            if (str != null) apNameExistMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.enterSerialNumberMsg");
            if (str != null) enterSerialNumberMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.serialNumberExistMsg");
            if (str != null) serialNumberExistMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.invalidSerialNumberMsg");
            if (str != null) invalidSerialNumberMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.invalidSyslogServerIPMsg");
            if (str != null) invalidSyslogServerIPMsg = str;
            str = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.invalidVlanIdMsg");
            if (str != null) invalidVlanIdMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.locationMaxLengthMsg");
            if (str != null) locationMaxLengthMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelHtModeErrorMsg");
            if (str != null) channelHtModeErrorMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.passphraseAsciiCharactersOnlyMsg");
            if (str != null) passphraseAsciiCharactersOnlyMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.passphraseLengthLimitationMsg");
            if (str != null) passphraseLengthLimitationMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.invalidIPAddressMsg");
            if (str != null) invalidIPAddressMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.invalidSubnetMaskMsg");
            if (str != null) invalidSubnetMaskMsg = str;
            str = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterIPAddressMsg");
            if (str != null) enterIPAddressMsg = str;
            str = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSubnetMaskMsg");
            if (str != null) enterSubnetMaskMsg = str;
            str = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterDefaultDefaultGwMsg");
            if (str != null) enterDefaultDefaultGwMsg = str;
            str = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSyslogServerMsg");
            if (str != null) enterSyslogServerMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.defaultGwIPAddressInSameSubnetMsg");
            if (str != null) defaultGwIPAddressInSameSubnetMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.mgmtVlanIdNotConfiguredMsg");
            if (str != null) mgmtVlanIdNotConfiguredMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apStaticIPExistMsg");
            if (str != null) apStaticIPExistMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apStaticIPExistInFireBoxMsg");
            if (str != null) apStaticIPExistInFireBoxMsg = str;

            str = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.queryChannelDialogTitle");
            if (str != null) queryChannelDialogTitle = str;

            str = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.notReadyWAPsWarnMsg");
            if (str != null) notReadyWAPsWarnMsg = str;

            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.serialNumberInvalidMsg");
            if (str != null) serialNumberInvalidMsg = str;

            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.txpowerText");
            if (str != null) txpowerText = str;

            str = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.optionAutoText");
            if (str != null) optionAutoText = str;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Reads an appliance response shaped as root, gwc, waps_list and wap elements. For each
     * connected WAP it collects the channels from all its radios, caches them under the WAP name
     * and, from version 119 on, records the country per radio. If a WAP's name matches this AP,
     * the channel combos are rebuilt.
     */
    private void parseChannels(Object response) {
        String wapName, isConnected;

        try {
            // Anything other than a JDOM Document is logged and ignored, leaving the cache
            // unchanged.
            if (!(response instanceof Document)) {
                logger.error("The Firebox does not return the WAPs.");
                return;
            }
            Document doc = (Document) response;
            Element root = doc.getRootElement();
            Element gwcElement = root.getChild("gwc");
            if (gwcElement == null) {
                logger.error("Fail to locate the gwc node.");
                return;
            }

            Element wapListElement = gwcElement.getChild("waps_list");
            if (wapListElement == null) {
                logger.error("Fail to locate the waps_list node.");
                return;
            }
            List wapsListElements = wapListElement.getChildren("wap");
            if (wapsListElements != null && wapsListElements.size() > 0) {
                for (Iterator iter = wapsListElements.iterator(); iter.hasNext();) {
                    // Both fields are reset for each WAP, so a WAP without a name or connected
                    // element cannot inherit values from the previous one.
                    wapName = isConnected = null;
                    Element wap = (Element) iter.next();
                    Element element = wap.getChild("name");
                    if (element != null) wapName = element.getTextTrim();

                    element = wap.getChild("connected");
                    if (element != null) isConnected = element.getTextTrim();

                    // Only WAPs whose connected text is exactly "1" are cached. Others keep
                    // whatever entry an earlier query stored for them.
                    if (!"1".equals(isConnected)) {
                        continue;
                    }

                    Element radiosListElement = wap.getChild("radio_list");
                    if (radiosListElement == null) {
                        logger.error("Fail to locate the radio_list node.");
                        continue;
                    }

                    // One list collects the channels of every radio of this WAP. setChannel24Ghz
                    // and setChannel5Ghz later split it by channel number.
                    List<String> channelList = new ArrayList<String>();

                    List radiosElements = radiosListElement.getChildren("radio");

                    if (radiosElements != null && radiosElements.size() > 0) {
                        for (Iterator iter1 = radiosElements.iterator(); iter1.hasNext();) {
                            int country = 0;
                            Element radioElement = (Element) iter1.next();
                            element = radioElement.getChild("country");
                            if (element != null) {
                                // A non-numeric country makes Integer.parseInt throw, which ends
                                // the whole parse through the outer catch. WAPs already cached
                                // remain in the cache.
                                country = Integer.parseInt(element.getTextTrim());
                            }
                            // Below version 119, the first radio whose nonzero country differs
                            // from countryCode ends the radio loop. Channels gathered from earlier
                            // radios are still cached.
                            boolean belowVersion119 = ConfigUtils.isBelowVersion119(propManager);
                            if (belowVersion119) {
                                // Older versions: stop at a radio set to a different country
                                if (country != 0 && country != countryCode)
                                    break;
                            } else {
                                // Show the country reported for each radio
                                int number = 0;
                                element = radioElement.getChild("number");
                                if (element != null) {
                                    number = Integer.parseInt(element.getTextTrim());
                                }
                                // From version 119, radio number 1 or 2 updates the matching label
                                // and the r1 or r2 cache entry when GwcHelper knows the country
                                // code.
                                String countryName = (String) GwcHelper.getCountryCodeNameMap().get(country);
                                if (countryName != null && !countryName.isEmpty()) {
                                    if (number == 1) {
                                        lblCountryName.setText(countryName);
                                        radioCountryNameMap.put("r1", countryName);
                                    } else if (number == 2) {
                                        lblCountryName5GHz.setText(countryName);
                                        radioCountryNameMap.put("r2", countryName);
                                    }
                                }

                            }
                            // A radio without avail_channels ends the loop for this WAP's
                            // remaining radios, but the channels gathered so far are still stored.
                            Element availChanelsElement = radioElement.getChild("avail_channels");
                            if (availChanelsElement == null) {
                                logger.error("Fail to locate the avail_channels node.");
                                break;
                            }
                            List channelElements = availChanelsElement.getChildren("channel");
                            if (channelElements != null && channelElements.size() > 0) {
                                for (Iterator iter2 = channelElements.iterator(); iter2.hasNext();) {
                                    Element channelElement = (Element) iter2.next();
                                    channelList.add(channelElement.getTextTrim());
                                }
                            }

                        }
                    }

                    // The list is stored even when empty. btnUpdateChannel then treats an empty
                    // list the same as a missing one.
                    channelsForAllAP.put(wapName, channelList);

                    // The map is rebuilt before refilling the lists so that the HT mode and
                    // extension rules see the new channel letters.
                    if (clonedApObj.getApName().equals(wapName)) {
                        initChannelHtModeMapping(channelList);
                        // Radio 1's list is refilled for the band currently chosen, so a
                        // single-radio AP on 5GHz gets 5GHz channels in radio 1's combo.
                        if (cbxBandClass.getSelectedIndex() == 0) {
                            setChannel24Ghz(channel24GhzList);
                        }
                        else if (cbxBandClass.getSelectedIndex() == 1) {
                            setChannel5Ghz(channel24GhzList);
                        }

                        // The previous channel is kept if the new list still contains it.
                        // Otherwise the combo resets to Auto and the HT and extension controls
                        // follow.
                        Object selItem = cbxChannel24G.getSelectedItem();
                        cbxChannel24G.setModel(new DefaultComboBoxModel(channel24GhzList));
                        if (channel24GhzList.contains(selItem))
                            cbxChannel24G.setSelectedItem(selItem);
                        else {
                            cbxChannel24G.setSelectedIndex(0);
                            setChannelHtMode(cbxChannelHtMode24G, 0);   // The channel-ht-mode must set before the ext-channel
                            setExtChannel(cbxExtChannel24G, 0, (String) cbxChannelHtMode24G.getSelectedItem());
                        }

                        // Radio 2's list is always refilled with 5GHz channels, whichever model is
                        // selected.
                        setChannel5Ghz(channel5GhzList);
                        selItem = cbxChannel5G.getSelectedItem();
                        cbxChannel5G.setModel(new DefaultComboBoxModel(channel5GhzList));
                        if (channel5GhzList.contains(selItem))
                            cbxChannel5G.setSelectedItem(selItem);
                        else {
                            cbxChannel5G.setSelectedIndex(0);
                            setChannelHtMode(cbxChannelHtMode5G, 0);
                            setExtChannel(cbxExtChannel5G, 0, (String) cbxChannelHtMode5G.getSelectedItem());
                        }

                    }
                }
            }

        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Maps the HT text to its stored number: 40MHz is 0, 20/40MHz is 1 and 20MHz is 2. A null or
     * unknown text also returns 0.
     */
    private int getChannelHtModeValue(String htMode) {
        if (channelHtMode40MHzText.equals(htMode)) {
            return 0;
        }
        else if (channelHtMode20_40MHzText.equals(htMode)) {
            return 1;
        }
        else if (channelHtMode20MHzText.equals(htMode)) {
            return 2;
        }
        return 0;
    }

    /**
     * The Auto text is 0, and any other entry is parsed as an integer. A null or non-numeric value
     * is logged and also yields 0.
     */
    private int getChannelValue(String channel) {
        if (channelAutoText.equals(channel)) {
            return 0;
        }
        int chanel = 0;
        try {
            chanel = Integer.parseInt(channel);
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return chanel;
    }

    /**
     * Inverse of getChannelValue: 0 gives the Auto text, and 36 gives "36".
     */
    private String getChannelItem(int value) {
        if (value == 0) {
            return channelAutoText;
        }
        return String.valueOf(value);
    }

    /**
     * Clears the given Vector and puts Auto first. For a new or unactivated AP it stops there.
     * Otherwise it adds each cached channel above 14; with no cached list it adds a fixed list,
     * chosen by whether countryCode is the CN code.
     */
    private void setChannel5Ghz(Vector<String> channel5GhzList) {
        channel5GhzList.clear();
        channel5GhzList.add(channelAutoText);

        // Stopping after Auto keeps new and unactivated APs on the Auto entry. guiComponentsState
        // also locks their channel combos.
        if (newMode || isUnactivated) return;
        List<String> channelList = channelsForAllAP.get(clonedApObj.getApName());
        if (channelList != null && channelList.size() > 0) {
            initChannelHtModeMapping(channelList);
            for (String str : channelList) {
                Matcher m = pattern.matcher(str);
                if (!m.matches()) {
                    logger.error("Invalid channel " + str);
                    continue;
                }

                int channel = Integer.parseInt(m.group(1));
                // Channels above 14 count as 5GHz: a cache of ["6-B", "36-U", "149-T"] gives
                // [Auto, 36, 149].
                if (channel > 14) {
                    channel5GhzList.add(String.valueOf(channel));
                }
            }
        }
        else {
            // 5G available channels for China
            if (countryCode == COUNTRY_CODE_CN) {
                channel5GhzList.add("149");
                channel5GhzList.add("153");
                channel5GhzList.add("157");
                channel5GhzList.add("161");
                channel5GhzList.add("165");
            }
            // 5G available channels
            else {
                channel5GhzList.add("36");
                channel5GhzList.add("40");
                channel5GhzList.add("44");
                channel5GhzList.add("48");
            }
        }
    }

    /**
     * Same steps as the 5GHz filler, keeping channels of 14 or below. With no cached list it adds
     * channels 1 through 11 after Auto.
     */
    private void setChannel24Ghz(Vector<String> channel24GhzList) {
        channel24GhzList.clear();
        channel24GhzList.add(channelAutoText);

        if (newMode || isUnactivated) return;
        List<String> channelList = channelsForAllAP.get(clonedApObj.getApName());
        if (channelList != null && channelList.size() > 0) {
            initChannelHtModeMapping(channelList);
            for (String str : channelList) {
                Matcher m = pattern.matcher(str);
                if (!m.matches()) {
                    logger.error("Invalid channel " + str);
                    continue;
                }
                int channel = Integer.parseInt(m.group(1));
                // From the cache ["6-B", "36-U"] this keeps only 6, giving [Auto, 6].
                if (channel <= 14) {
                    channel24GhzList.add(String.valueOf(channel));
                }
            }
        }
        else {
            for (int i = 1; i <= 11; i++) {
                channel24GhzList.add(String.valueOf(i));
            }
        }
    }

    /**
     * Rebuilds an HT mode combo for a channel. Channel 0 offers all three widths. A mapped T
     * offers 20MHz only, and U, L or B offer 40MHz and 20MHz. An unmapped channel offers 20MHz
     * only.
     */
    private void setChannelHtMode(JComboBox cbxChannelHtMode, int chanel) {
        String currentSelItem = (String) cbxChannelHtMode.getSelectedItem();
        String[] htModeList = null;
        if (chanel == 0) {
            htModeList = channelHtModeForAuto;
        }
        else {
            String mode = channelHtModeMapping.get(chanel);
            if (mode != null) {
                if (HTMODE_TWENTY.equals(mode)) {
                    htModeList = channelHtModeFor20;
                }
                else {
                    htModeList = channelHtModeForUAndL;
                }
            }
            else {
                // If the chanel is not supported by AP, consider it supports 20M only.
                htModeList = channelHtModeFor20;
            }
        }
        // The previous selection is restored only if the new list offers it. If 20/40MHz was
        // selected and the channel maps to U, the new list lacks it and the combo stays on its
        // first entry, 40MHz.
        cbxChannelHtMode.setModel(new DefaultComboBoxModel(htModeList));
        if (currentSelItem != null) cbxChannelHtMode.setSelectedItem(currentSelItem);
    }

    /**
     * Sets the extension combo for a channel and HT text. 20MHz disables it. Channels mapped to L
     * or U lock it to lower or upper, while B, T and unmapped channels leave it enabled for the
     * user.
     */
    private void setExtChannel(JComboBox cbxExtChannel, int chanel, String htMode) {
        // if "20MHz" is selected, let the ext chanel disabled
        if (channelHtMode20MHzText.equals(htMode)) {
            cbxExtChannel.setEnabled(false);
            return;
        }
        // else if "40MHz" or "20/40MHz" is selected

        String mode = channelHtModeMapping.get(chanel);
        // The lock to lower or upper happens with the combo disabled, so the stored extension
        // index follows the channel's letter rather than a user choice.
        if (mode != null) {
            cbxExtChannel.setEnabled(false);
            if (HTMODE_LOWER.equals(mode)) {
                cbxExtChannel.setSelectedIndex(EXTCHANNEL_LOWER);
            }
            else if (HTMODE_UPPER.equals(mode)) {
                cbxExtChannel.setSelectedIndex(EXTCHANNEL_UPPER);
            }
            else {
                cbxExtChannel.setEnabled(true);
            }
        }
        else {
            cbxExtChannel.setEnabled(true);
        }
    }

    /**
     * Rebuilds the channel-to-letter map from scratch. If the same channel appears twice, the
     * later letter wins: "6-B" followed by "6-T" leaves 6 mapped to T.
     */
    private void initChannelHtModeMapping(List<String> channelList) {
        channelHtModeMapping.clear();
        for (String str : channelList) {
            Matcher m = pattern.matcher(str);
            if (!m.matches()) {
                logger.error("Invalid channel " + str);
                continue;
            }

            int channel = Integer.parseInt(m.group(1));
            String mode = m.group(2);
            channelHtModeMapping.put(channel, mode);
        }
    }

    /**
     * Serves radio1SsidList as a single SSID column. It reads the list live, so callers must fire
     * data changes after editing the list.
     */
    private class SSID24GTableModel extends AbstractTableModel {

        public String getColumnName(int column) {
            return ssidColNames[column].toString();
        }

        public int getColumnCount() {
            return ssidColNames.length;
        }

        public int getRowCount() {
            return radio1SsidList.size();
        }

        public Object getValueAt(int row, int col) {
            // Out-of-range rows or columns return null instead of throwing.
            if (row < radio1SsidList.size() && col < ssidColNames.length) {
                return radio1SsidList.get(row);
            }
            return null;
        }
    }

    /**
     * Same as the radio 1 model, but backed by radio2SsidList.
     */
    private class SSID5GTableModel extends AbstractTableModel {

        public String getColumnName(int column) {
            return ssidColNames[column].toString();
        }

        public int getColumnCount() {
            return ssidColNames.length;
        }

        public int getRowCount() {
            return radio2SsidList.size();
        }

        public Object getValueAt(int row, int col) {
            if (row < radio2SsidList.size() && col < ssidColNames.length) {
                return radio2SsidList.get(row);
            }
            return null;
        }
    }

    /**
     * Builds the rate combo entries for a mode name by looking up each subset index in allRates.
     * An unknown or null mode gives an empty Vector.
     */
    private Vector getRateList(String modeName) {
        Vector allowedRates = new Vector();

        int [] subRateList = null;

        if (ConfigConst.MODE802_11_BGN_MIXED.equals(modeName)) {
            subRateList = rateMode11bgn;
        } else if (ConfigConst.MODE802_11_B.equals(modeName)) {
            subRateList = rateMode11b;
        } else if (ConfigConst.MODE802_11_BG_MIXED.equals(modeName)) {
            subRateList = rateMode11bg;
        } else if (ConfigConst.MODE802_11_G.equals(modeName)) {
            subRateList = rateMode11g;
        } else if (ConfigConst.MODE802_11_N_ONLY.equals(modeName)) {
            subRateList = rateMode11n;
        } else if (ConfigConst.MODE802_11_AN_MIXED.equals(modeName)) {
            subRateList = rateMode11an;
        } else if (ConfigConst.MODE802_11_A.equals(modeName)) {
            subRateList = rateMode11a;
        }

        // For 802.11b the subset [0, 1, 2, 3, 4] yields Auto, 1Mbps, 2Mbps, 5.5Mbps and 11Mbps.
        if (subRateList != null && subRateList.length > 0) {
            for (int i=0; i<subRateList.length; i++) {
                allowedRates.add(allRates[subRateList[i]]);
            }
        }

        return allowedRates;
    }

    /**
     * Maps a rate combo index back to an allRates index through the same subset getRateList used.
     * An unknown mode, or an index past the subset's end, yields 0, the Auto rate.
     */
    private int getRate(int subRateIndex, String modeName) {
        int value = 0;
        int [] subRateList = null;
        if (ConfigConst.MODE802_11_BGN_MIXED.equals(modeName)) {
            subRateList = rateMode11bgn;
        } else if (ConfigConst.MODE802_11_B.equals(modeName)) {
            subRateList = rateMode11b;
        } else if (ConfigConst.MODE802_11_BG_MIXED.equals(modeName)) {
            subRateList = rateMode11bg;
        } else if (ConfigConst.MODE802_11_G.equals(modeName)) {
            subRateList = rateMode11g;
        } else if (ConfigConst.MODE802_11_N_ONLY.equals(modeName)) {
            subRateList = rateMode11n;
        } else if (ConfigConst.MODE802_11_AN_MIXED.equals(modeName)) {
            subRateList = rateMode11an;
        } else if (ConfigConst.MODE802_11_A.equals(modeName)) {
            subRateList = rateMode11a;
        }

        if (subRateList != null && subRateList.length > 0 && subRateIndex < subRateList.length) {
            value = subRateList[subRateIndex];
        }
        return value;
    }

    /**
     * A null or 0 power selects index 0, Auto. Any other value is selected by its string: 12
     * selects "12", and a value not in the list leaves the selection unchanged.
     */
    private void setTXPower(JComboBox cbxtxpower, Integer txPower) {
        if (txPower != null && txPower.intValue() !=0 ) {
            String str = txPower.toString();
            cbxtxpower.setSelectedItem(str);
        }
        else {
            cbxtxpower.setSelectedIndex(0);
        }
    }

    /**
     * Index 0 is Auto and stored as 0. Any other index parses the displayed text, so "12" becomes
     * 12.
     */
    private int getTXPower(int index, String value) {
        if (index == 0) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * Model number to combo text: 0 is modelAP100Text, 1 is modelAP200Text and 2 is
     * modelAP102Text. Any other number falls back to modelAP100Text.
     */
    public String getIndexItemFromApModel(int apModel) {
        switch (apModel) {
        case 0:
            return AccessPointConfigPane.modelAP100Text;
        case 1:
            return AccessPointConfigPane.modelAP200Text;
        case 2:
            return AccessPointConfigPane.modelAP102Text;
        default:
            // default for AP100
            return AccessPointConfigPane.modelAP100Text;
        }
    }

    /**
     * Inverse of getIndexItemFromApModel. An unrecognized or null text returns 0, the same number
     * as modelAP100Text.
     */
    public int getApModelFromIndexItem(String item) {
        if (AccessPointConfigPane.modelAP100Text.equals(item)) {
            return 0;
        }
        else if (AccessPointConfigPane.modelAP200Text.equals(item)) {
            return 1;
        }
        else if (AccessPointConfigPane.modelAP102Text.equals(item)) {
            return 2;
        }
        else {
            // default for AP100
            return 0;
        }
    }

}
