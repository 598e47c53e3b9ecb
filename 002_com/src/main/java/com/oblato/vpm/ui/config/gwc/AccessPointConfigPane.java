package com.oblato.vpm.ui.config.gwc;
import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Property pane for configuring an access point: general settings and the
 * settings of its 2.4 GHz and 5 GHz radios, including their SSID tables.
 */
public class AccessPointConfigPane extends AbstractPropPane
{

	private class SSID24GTableModel extends AbstractTableModel { 
		/**
		 * The table has a single column, so every cell in a row shows the same SSID name.
		 */
		public String getColumnName(int col) {return ssidColNames[col].toString();}
		public int getColumnCount() { return ssidColNames.length;}
		public int getRowCount() { return radio1SsidList.size();}
		public Object getValueAt(int row, int col)
		{
			// The row check guards a read against a list that shrank after the table last asked
			// for the row count. A bad index then gives an empty cell, not an exception.
			if (row < radio1SsidList.size() && col < ssidColNames.length)
				return radio1SsidList.get(row);
			else return null;//should not go here, but just in case
		}
	} 
	
	private class SSID5GTableModel extends AbstractTableModel { 
		public String getColumnName(int col) {return ssidColNames[col].toString();}
		public int getColumnCount() { return ssidColNames.length;}
		public int getRowCount() { return radio2SsidList.size();}
		public Object getValueAt(int row, int col)
		{
			// The row check guards a read against a list that shrank after the table last asked
			// for the row count. A bad index then gives an empty cell, not an exception.
			if (row < radio2SsidList.size() && col < ssidColNames.length)
				return radio2SsidList.get(row);
			else return null; //should not go here, but just in case
		}
	}
	
	private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);
	private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	private static ResourceBundle res;
	private static int rootPaneWidth, rootPaneHeight;
	private static int labelWidth;
	private static String nameText;
	private static String modelText;
	private static String snText;
	private static String enableSyslogText;
	private static String sysServerIPText;
	private static String enableMgmtVlanText;
	private static String mgmtVlanIdText;
	private static String stealthLedsText;
	private static String outdoorOnlyText;
	private static String disableDfsText;
	private static String networkSettingsText;
	private static String dhcpText;
	private static String staticText;
	private static String locationText;
	private static String passphraseText;
	private static String changePairPasswordText;

	private static String radio1SettingsText;
	private static String radio2SettingsText; 
	private static String worldText;
	private static String countryText;
	private static String bandText;
	private static String band24GHzText;
	private static String band5GHzText;
	private static String wirelessModeText;
	private static String channelHtModeText;
	private static String channelText;
	private static String ssidText;
	private static String btnAddText;
	private static String btnRemoveText;
	private static String ipAddressText;
	private static String ipSubnetMaskText;
	private static String defaultGatewayText;
	private static String channelHtMode40MHzText,channelHtMode20_40MHzText, channelHtMode20MHzText,
	channelHtMode80MHzText,channelHtMode160MHzText, channelAutoText;
	private static String modelAP100Text,modelAP200Text, modelAP102Text,modelAP300Text, 
	modelAP120Text, modelAP125Text, modelAP225WText,
	modelAP320Text, modelAP322Text, modelAP325Text, modelAP327XText, modelAP420Text;
	private static String viewChannelText;
	private static String queryChannelDialogTitle;
	private static String rateText, txpowerText;
	
	private static String settingsTabText,radiosTabText;
		
	private static String newQuincySettingsText, enableFastHandoverText, fastHandoverThreshText, enableBandsteeringText;
	private static String unlimitedText, clientLimitText;
	private static String availableChannelsTitle, availableChannelsText, availableChannesRadio1Text, availableChannesRadio2Text;
	private static String steeringRssiThresholdText, steeringAttemptsThresholdText, steeringBlackoutPeriodText;
	private static String roamInitiationThresholdIntervalText, roamInitiationThresholdPacketsText;
	
	private static String enterAccessPointNameMsg, apNameMaxLengthMsg, apNameExistMsg;
	private static String enterSerialNumberMsg, serialNumberExistMsg;
	private static String invalidSerialNumberMsg, invalidSyslogServerIPMsg,
		invalidVlanIdMsg, locationMaxLengthMsg;
	
	private static String channelHtModeErrorMsg;
	
	private static String passphraseAsciiCharactersOnlyMsg, passphraseLengthLimitationMsg;
	
	private static String invalidIPAddressMsg, invalidSubnetMaskMsg, enterIPAddressMsg, enterSubnetMaskMsg,
		enterDefaultDefaultGwMsg, enterSyslogServerMsg, defaultGwIPAddressInSameSubnetMsg;
	private static String mgmtVlanIdNotConfiguredMsg, apStaticIPExistMsg, apStaticIPExistInFireBoxMsg;
	private static String notReadyWAPsWarnMsg, serialNumberInvalidMsg;
	
	private static String invalidHandoverThreshMsg;
	private static String optionAutoText;
	
	//tab
	private JTabbedPane paneTab = new JTabbedPane();
	
	//panel
	private JPanel pnlSettings = new JPanel();
	private JPanel pnlRadios = new JPanel();


	// general settings tab: labels
	private final JLabel lblName = new JLabel(nameText);
	private final JLabel lblModel = new JLabel(modelText);
	private final JLabel lblSN = new JLabel(snText);
	private final JLabel lblSyslogServer = new JLabel(sysServerIPText,JLabel.RIGHT);
	private final JLabel lblNetworkSettings = new JLabel(networkSettingsText);
	private final JLabel lblLocation = new JLabel(locationText);
	private final JLabel lblPassPhrase = new JLabel(passphraseText);


	// general settings tab: components
	private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);
	private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);
	private final JCheckBox chkstealthLeds = new JCheckBox(stealthLedsText);
	private final JCheckBox chkOutdoorOnly = new JCheckBox(outdoorOnlyText);
	private final JCheckBox chkDisableDfs = new JCheckBox(disableDfsText);
	
	/**
	 * The spinners below take the initial value, then the minimum, maximum and step. Here VLAN IDs
	 * run from 1 to 4094 and start at 4094.
	 */
	private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);

	// radio settings tab: components
	private final JLabel lblNewQuincySettings = new JLabel(newQuincySettingsText);
	private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);
	private final JLabel lblFastHandoverThresh = new JLabel(fastHandoverThreshText, JLabel.RIGHT);
	/**
	 * The fast handover threshold runs from -100 to -60 and starts at -85.
	 */
	private final IntSpinner spinFastHandoverThresh = new IntSpinner(-85, 
			-100, -60, 1);
	
	private final JCheckBox chkBandsteering = new JCheckBox(enableBandsteeringText);
	
	private final JRadioButton rbtnDhcp = new JRadioButton(dhcpText);
	private final JRadioButton rbtnStatic = new JRadioButton(staticText);
	private final JLabel lblIpAddress = new JLabel(ipAddressText,JLabel.RIGHT);
	private final JLabel lblIpSubnetMask = new JLabel(ipSubnetMaskText,JLabel.RIGHT);
	private final JLabel lbldefaultGw = new JLabel(defaultGatewayText,JLabel.RIGHT);
	private final JLabel lblMgmtVlanId = new JLabel(mgmtVlanIdText,JLabel.RIGHT);
	
	// steering settings
	private final JLabel lblSteeringRssiThreshold = new JLabel(steeringRssiThresholdText,JLabel.RIGHT);
	/**
	 * The steering RSSI threshold runs from -85 to -60 and starts at -70. Its range is narrower
	 * than the fast handover range.
	 */
	private final IntSpinner spinSteeringRssiThreshold = new IntSpinner(-70, 
			-85, -60, 1);
	private final JLabel lblSteeringAttemptsThreshold = new JLabel(steeringAttemptsThresholdText,JLabel.RIGHT);
	/**
	 * The attempts threshold runs from 1 to 5 and starts at 2.
	 */
	private final IntSpinner spinSteeringAttemptsThreshold = new IntSpinner(2, 
			1, 5, 1);
	private final JLabel lblSteeringBlackoutPeriod = new JLabel(steeringBlackoutPeriodText,JLabel.RIGHT);
	/**
	 * The blackout period runs from 10 to 60 and starts at 15.
	 */
	private final IntSpinner spinSteeringBlackoutPeriod = new IntSpinner(15,
			10, 60, 1);
	
	// roaming thresholds
	private final JLabel lblRoamInitiationThresholdInterval = new JLabel(roamInitiationThresholdIntervalText,JLabel.RIGHT);
	/**
	 * The roam interval runs from 5 to 900 and starts at 10.
	 */
	private final IntSpinner spinRoamInitiationThresholdInterval = new IntSpinner(10,
			5, 900, 1);
	private final JLabel lblRoamInitiationThresholdPackets = new JLabel(roamInitiationThresholdPacketsText,JLabel.RIGHT);
	/**
	 * The packet threshold runs from 5 to 500 and starts at its minimum, 5.
	 */
	private final IntSpinner spinRoamInitiationThresholdPackets = new IntSpinner(5,
			5, 500, 1);
	
	/******************************************************************
	 * 2.4G Radio Settings Panel Components
	 ******************************************************************/
	//common components
	private final JTextField txtName = new JTextField(20);
	private final JComboBox cbxApModel = new JComboBox();
	private final JTextField txtSerialNumber = new JTextField(20);
	private final IPTextField txtSyslogIP = new IPTextField();
	private final JTextField txtLocation = new JTextField(16);
	private final IPTextField txtIpAddress = new IPTextField();
	private final IPTextField txtSubnetMask = new IPTextField();
	private final IPTextField txtDefaultGateway = new IPTextField();
	private final JComboBox cbxBandClass = new JComboBox();
	private final JComboBox cbxWirelessMode24G = new JComboBox();
	private final JComboBox cbxChannelHtMode24G = new JComboBox();
	private final JComboBox cbxChannel24G = new JComboBox();
	private final JComboBox cbxRate24G = new JComboBox();
	private final JComboBox cbxTxpower24G = new JComboBox();
	private final JComboBox cbxWirelessMode5G = new JComboBox();
	private final JComboBox cbxChannelHtMode5G = new JComboBox();
	private final JComboBox cbxChannel5G = new JComboBox();
	private final JComboBox cbxRate5G = new JComboBox();
	private final JComboBox cbxTxpower5G = new JComboBox();
	private final JLabel lblClientLimit5G = new JLabel(clientLimitText);
	private final JComboBox cbxClientLimit5G = new JComboBox();
	private final JComboBox cbxClientLimit24G = new JComboBox();

	// license status
	private final JTextField txtLicenseStatus = new JTextField();	
	
	/******************************************************************
	 * 2.4G Radio Settings Panel
	 ******************************************************************/
	// common components
	private final JLabel lblCountry = new JLabel(countryText);
	private final JLabel lblCountryName = new JLabel(); 
	private final JLabel lblBand = new JLabel(bandText);
	private final JLabel lblWirelessMode24G = new JLabel(wirelessModeText);
	private final JLabel lblChannelHtMode24G = new JLabel(channelHtModeText);
	private final JLabel lblChannel24G = new JLabel(channelText);
	private final JLabel lblRate24G = new JLabel(rateText);
	private final JLabel lblTxpower24G = new JLabel(txpowerText);
	private final JLabel lblClientLimit24G = new JLabel(clientLimitText);
	
	private final JPanel pnlStatic = new JPanel();
	private final JPanel pnl24GWireless = new JPanel();
	
	// ssid
	private final JTable tblSsid24G = new JTable();
	private final JTable tblSsid5G = new JTable();
	/**
	 * Both models read the SSID lists directly and copy nothing. After the lists change, the model
	 * must fire a change event, or the table keeps showing the old rows.
	 */
	private final SSID24GTableModel tblModelSsid24G = new SSID24GTableModel();
	private final SSID5GTableModel tblModelSsid5G = new SSID5GTableModel();
	private final JComboBox cbxSsid24G = new JComboBox();
	private final JComboBox cbxSsid5G = new JComboBox();
	private final JButton btnRemove24G = new JButton(btnRemoveText);
	private final JButton btnAdd24G = new JButton(btnAddText);
	private final JButton btnRemove5G = new JButton(btnRemoveText);
	private final JButton btnAdd5G = new JButton(btnAddText);

	// misc buttons
	private final JButton btnViewChannel24G = new JButton(viewChannelText);

	/******************************************************************
	 * 5G Radio Settings Panel
	 ******************************************************************/
	private final JPanel pnl5GWireless = new JPanel();
	
	// common components
	private final JLabel lblCountryText5GHz = new JLabel(countryText);
	private final JLabel lblCountryName5GHz = new JLabel(); 
	private final JLabel lblBandText5GHz = new JLabel(bandText);
	private final JLabel lbl5GHzText = new JLabel(band5GHzText);
	private final JLabel lblWirelessMode5G = new JLabel(wirelessModeText);
	
	private final JLabel lblChannelHtMode5G = new JLabel(channelHtModeText);
	private final JLabel lblChannel5G = new JLabel(channelText);
	private final JLabel lblRate5G = new JLabel(rateText);
	private final JLabel lblTxpower5G = new JLabel(txpowerText);
	
	// misc buttons
	private final JButton btnViewChannel5G = new JButton(viewChannelText);

	/******************************************************************
	 * Constants
	 ******************************************************************/
	private static final String HTMODE_UPPER = "U";
	private static final String HTMODE_LOWER = "L";
	private static final String HTMODE_BOTH = "B";
	private static final String HTMODE_TWENTY = "T";
	/**
	 * The lower extension channel is 0 and the upper one is 1.
	 */
	private static final int EXTCHANNEL_LOWER = 0;
	private static final int EXTCHANNEL_UPPER = 1;
	/**
	 * These are ISO 3166-1 numeric country codes.
	 */
	private static final int COUNTRY_CODE_US = 840;
	private static final int COUNTRY_CODE_CN = 156;
	private static final String[] CHANNELS_2G;
	private static final String[] CHANNELS_5G;
	private static final String[] CHANNELS_5G_40MHZ;
	private static final String[] CHANNELS_5G_80MHZ;
	private static final String[] CHANNELS_5G_160MHZ;

	/******************************************************************
	 * Fields
	 ******************************************************************/
	private boolean newMode;
	private boolean isUnactivated;
	private AccessPointObj clonedApObj;
	private SsidObj[] ssidObjArray;	// available SSIDs
	private AccessPointObj[] apObjArray;	// other APs in the system
	/**
	 * These lists back the 2.4 GHz and 5 GHz SSID tables. Row order in each table is the order of
	 * its list.
	 */
	private ArrayList<String> radio1SsidList = new ArrayList<String>();
	private ArrayList<String> radio2SsidList = new ArrayList<String>();
	private ArrayList<String> radio1AvailSsidList = new ArrayList<String>();	// available SSIDs
	private ArrayList<String> radio2AvailSsidList = new ArrayList<String>();
	private Vector<String> mojoApModelList = new Vector<String>();
	
	private IPropertyManager propManager;
	/**
	 * These copy the static sizes once per instance. A later change to the static fields only
	 * affects panes built afterwards.
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;
	private final int LABEL_WIDTH = labelWidth;
	private final int SERIAL_NUMBER_LENGTH = 13;
	private final int LOCATION_LENGTH = 255;
	/**
	 * This flag starts false, so the full model list applies unless the flag is changed.
	 */
	private boolean isBelowVersion119Flag = false;	//false for v11.9 or above, true for 11.8 or less
	private boolean doneInit = false;
	
	// radio1 SSID table header
	private final String[] ssidColNames = { ssidText };

	// wireless mode combo box lists
	private final String[] mode24GhzBand = new String[] {
			ConfigConst.MODE802_11_BGN_MIXED,			
			ConfigConst.MODE802_11_GN,							
			ConfigConst.MODE802_11_BG_MIXED,	
			ConfigConst.MODE802_11_G,				
			ConfigConst.MODE802_11_N_ONLY
	};
	
	private final String[] mode5GhzBand = new String[] {
			ConfigConst.MODE802_11_AN_MIXED,			
			ConfigConst.MODE802_11_A,	
			ConfigConst.MODE802_11_N_ONLY	
	};
	
	/**
	 * This list matches the 5 GHz list above, with the NAC mixed mode appended at the end. The
	 * first three entries keep their positions.
	 */
	private final String[] mode5GhzBand_nac = new String[] {
			ConfigConst.MODE802_11_AN_MIXED,			
			ConfigConst.MODE802_11_A,	
			ConfigConst.MODE802_11_N_ONLY,
			ConfigConst.MODE802_11_NAC_MIXED
	};
	
	/**
	 * The 2.4 GHz list for the mojo models offers only GN and BG mixed.
	 */
	private final String[] mojoMode24GhzBand = new String[] {
			ConfigConst.MODE802_11_GN,		
			ConfigConst.MODE802_11_BG_MIXED	
	};
	
	/**
	 * The 5 GHz list for the mojo models puts NAC mixed first and leaves out N-only.
	 */
	private final String[] mojoMode5GhzBand = new String[] {
			ConfigConst.MODE802_11_NAC_MIXED,		
			ConfigConst.MODE802_11_AN_MIXED,		
			ConfigConst.MODE802_11_A	
	};

	// available 2.4 GHz channels
	private final Vector<String> channel24GhzList = new Vector<String>();

	// available 5 GHz channels
	private final Vector<String> channel5GhzList = new Vector<String>();

	/**
	 * The bandwidth lists grow by model family. The auto list offers 40, 20/40 and 20 MHz. The NAC
	 * list adds 80 MHz, and the 420 list adds 160 MHz as well.
	 */
	private final String[] channelHtModeForAuto = new String[] {
		channelHtMode40MHzText, channelHtMode20_40MHzText, channelHtMode20MHzText};

	private final String[] channelHtModeForNAC = new String[] {
		channelHtMode40MHzText, channelHtMode20_40MHzText, 
		channelHtMode20MHzText,channelHtMode80MHzText};

	private final String[] channelHtModeForNAC420 = new String[] {
		channelHtMode40MHzText, channelHtMode20_40MHzText, 
		channelHtMode20MHzText,channelHtMode80MHzText,channelHtMode160MHzText};

	/**
	 * The 2.4 GHz list for the mojo models leaves out the plain 40 MHz option.
	 */
	private final String[] channelHtModeForMojo24G = new String[] {
		channelHtMode20_40MHzText, channelHtMode20MHzText};

	/**
	 * Only two models are offered when the older-version flag is set. The full list below is used
	 * otherwise.
	 */
	private final String[] apModelPrior119 = new String[] {modelAP100Text, modelAP200Text};
	
	private final String[] apModel = new String[] {modelAP100Text,modelAP102Text, modelAP200Text,modelAP300Text, 
		modelAP120Text, modelAP125Text, modelAP225WText,
		modelAP320Text, modelAP322Text, modelAP325Text, modelAP327XText, modelAP420Text};

	//band class list
	private final String bandClass[] = new String[] {band24GHzText, band5GHzText};
	
	private static final Pattern pattern;

	// used to lookup country name by country identifier
	private static final HashMap<String, String> radioCountryNameMap;

	// used to keep track of selected country of the two radios
	private int countryCode = COUNTRY_CODE_US;

	private boolean ignoreCbxChannel5GEvents = false;

	private static final String allRates[];

	// Rate Index
	private final static int RATE_INDEX_AUTO = 0;
	/**
	 * Rate indexes are consecutive positions starting at 0 for auto. Indexes 1 to 12 are the
	 * legacy rates and 13 to 21 are MCS0 to MCS8. Inserting a rate shifts every later index.
	 */
	private final static int RATE_INDEX_1MBPS	= 1;
	private final static int RATE_INDEX_2MBPS	= 2;
	private final static int RATE_INDEX_55MBPS	= 3;
	private final static int RATE_INDEX_11MBPS	= 4;
	private final static int RATE_INDEX_6MBPS	= 5;
	private final static int RATE_INDEX_9MBPS	= 6;
	private final static int RATE_INDEX_12MBPS	= 7;
	private final static int RATE_INDEX_18MBPS	= 8;
	private final static int RATE_INDEX_24MBPS	= 9;
	private final static int RATE_INDEX_36MBPS	= 10;
	private final static int RATE_INDEX_48MBPS	= 11;
	private final static int RATE_INDEX_54MBPS	= 12;
	
	private final static int RATE_INDEX_MCS0	= 13;
	private final static int RATE_INDEX_MCS1	= 14;
	private final static int RATE_INDEX_MCS2	= 15;
	private final static int RATE_INDEX_MCS3	= 16;
	private final static int RATE_INDEX_MCS4	= 17;
	private final static int RATE_INDEX_MCS5	= 18;
	private final static int RATE_INDEX_MCS6	= 19;
	private final static int RATE_INDEX_MCS7	= 20;
	private final static int RATE_INDEX_MCS8	= 21;
	
}
