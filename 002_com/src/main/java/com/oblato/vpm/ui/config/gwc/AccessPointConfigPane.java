/*
 * Builds a Swing property pane that edits one wireless access point record: header fields, a
 * general settings tab, and a radio tab with a 2.4 GHz panel and a 5 GHz panel, each with its own
 * SSID table. The constructor either clones the AccessPointObj it is given or creates a new one.
 * It then derives the channel lists and the available-SSID lists, lays out the widgets, wires the
 * listeners, copies the clone into the widgets and sets enabled and visible states. Item listeners
 * on the model, band, mode and width combos rebuild the combo models that depend on them, and
 * guiComponentsState reapplies the per-model rules after each change. ok() validates the widgets
 * and writes them back into the clone, and getUserObject hands the clone and the SSID name lists
 * to the caller. Static texts start as English defaults that a resource bundle can override, and
 * the version checks in ConfigUtils decide which controls are laid out and which values are saved.
 */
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
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import java.awt.Dimension;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import com.oblato.vpm.data.gwc.RadioObj;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.util.EncryptWrapper;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.Iterator;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.uiutil.LocalizeUtils;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Property pane for configuring an access point: general settings and the
 * settings of its 2.4 GHz and 5 GHz radios, including their SSID tables.
 */
public class AccessPointConfigPane extends AbstractPropPane
{

	/**
	 * Single-column table model over radio1SsidList: each row is one SSID name, and getValueAt
	 * returns that name for any valid column index. It reads the field on every call instead of
	 * holding its own reference. So after the constructor points radio1SsidList at the caller's
	 * list, and after the add and remove handlers change it, the table shows the current list once
	 * fireTableDataChanged is called.
	 */
	private class SSID24GTableModel extends AbstractTableModel { 
		public String getColumnName(int col) {return ssidColNames[col].toString();}
		public int getColumnCount() { return ssidColNames.length;}
		public int getRowCount() { return radio1SsidList.size();}
		public Object getValueAt(int row, int col)
		{
			// Guards against a row index past the end of the list, for example when the list has
			// shrunk and the table has not been refreshed yet.
			if (row < radio1SsidList.size() && col < ssidColNames.length)
				return radio1SsidList.get(row);
			else return null;//should not go here, but just in case
		}
	} 
	
	/**
	 * Same shape as SSID24GTableModel, but backed by radio2SsidList for the 5 GHz radio panel.
	 */
	private class SSID5GTableModel extends AbstractTableModel { 
		public String getColumnName(int col) {return ssidColNames[col].toString();}
		public int getColumnCount() { return ssidColNames.length;}
		public int getRowCount() { return radio2SsidList.size();}
		public Object getValueAt(int row, int col)
		{
			if (row < radio2SsidList.size() && col < ssidColNames.length)
				return radio2SsidList.get(row);
			else return null; //should not go here, but just in case
		}
	}
	
	private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);
	private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	/**
	 * Loaded once in the static block. If getBundle throws, res stays null and initLocalization is
	 * never reached, so every text keeps its resourceDefaults value.
	 */
	private static ResourceBundle res;
	/**
	 * Preferred pane size in pixels. Each instance copies it into ROOT_PANE_WIDTH and
	 * ROOT_PANE_HEIGHT when it is built, so a later change to these statics has no effect on panes
	 * that already exist.
	 */
	private static int rootPaneWidth, rootPaneHeight;
	/**
	 * Width of the fixed-size labels on the settings tab: 218 unless the bundle supplies
	 * AccessPointConfigPane.ui.labelWidth.
	 */
	private static int labelWidth;
	/**
	 * Static display strings. Each one starts with the English value from resourceDefaults and is
	 * replaced by initLocalization when the bundle has its key. They must be set before any
	 * instance exists, because the JLabel, JCheckBox and JButton field initializers read them at
	 * construction.
	 */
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
	/**
	 * Channel width texts. getChannelHtModeValue turns them into the stored codes 0 (40MHz), 1
	 * (20/40MHz), 2 (20MHz), 3 (80MHz) and 4 (160MHz). channelAutoText stands for the stored
	 * channel 0.
	 */
	private static String channelHtMode40MHzText,channelHtMode20_40MHzText, channelHtMode20MHzText,
	channelHtMode80MHzText,channelHtMode160MHzText, channelAutoText;
	/**
	 * Model names shown in cbxApModel. getApModelFromIndexItem and getIndexItemFromApModel
	 * translate them to and from the numeric model codes kept in AccessPointObj. Most per-model
	 * rules in guiComponentsState and syncValues compare the selected name against these strings.
	 */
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
	
	/**
	 * Error and warning texts for validateValues. Those containing {0} or {1} are MessageFormat
	 * patterns, which is why literal quotes appear doubled as '' in the defaults.
	 */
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
	 * Enabled only while chkEnableMgmtVlan is ticked; both the checkbox listener in initialize and
	 * guiComponentsState apply that rule.
	 */
	private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);

	// radio settings tab: components
	private final JLabel lblNewQuincySettings = new JLabel(newQuincySettingsText);
	private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);
	private final JLabel lblFastHandoverThresh = new JLabel(fastHandoverThreshText, JLabel.RIGHT);
	/**
	 * The first argument, -85, matches the value populateValues falls back to when the saved
	 * threshold is null. The spinner's enabled state follows chkEnableFastHandover through the
	 * lambda listener in initialize.
	 */
	private final IntSpinner spinFastHandoverThresh = new IntSpinner(-85, 
			-100, -60, 1);
	
	/**
	 * Enabled only for modelAP300Text and the models in mojoApModelList. syncValues stores false
	 * for every other model, and stores null once isBelowVersion120 is false.
	 */
	private final JCheckBox chkBandsteering = new JCheckBox(enableBandsteeringText);
	
	/**
	 * populateValues selects one of these from the record's interface type. Their item listeners
	 * show or hide the static address rows.
	 */
	private final JRadioButton rbtnDhcp = new JRadioButton(dhcpText);
	private final JRadioButton rbtnStatic = new JRadioButton(staticText);
	private final JLabel lblIpAddress = new JLabel(ipAddressText,JLabel.RIGHT);
	private final JLabel lblIpSubnetMask = new JLabel(ipSubnetMaskText,JLabel.RIGHT);
	private final JLabel lbldefaultGw = new JLabel(defaultGatewayText,JLabel.RIGHT);
	private final JLabel lblMgmtVlanId = new JLabel(mgmtVlanIdText,JLabel.RIGHT);
	
	// steering settings
	private final JLabel lblSteeringRssiThreshold = new JLabel(steeringRssiThresholdText,JLabel.RIGHT);
	/**
	 * The steering and roaming spinners are laid out only when isBelowVersion120 is false, enabled
	 * only for models in mojoApModelList, and saved only in that case. Each first argument equals
	 * the value populateValues uses when the saved value is null: -70, 2, 15, 10 and 5.
	 */
	private final IntSpinner spinSteeringRssiThreshold = new IntSpinner(-70, 
			-85, -60, 1);
	private final JLabel lblSteeringAttemptsThreshold = new JLabel(steeringAttemptsThresholdText,JLabel.RIGHT);
	private final IntSpinner spinSteeringAttemptsThreshold = new IntSpinner(2, 
			1, 5, 1);
	private final JLabel lblSteeringBlackoutPeriod = new JLabel(steeringBlackoutPeriodText,JLabel.RIGHT);
	private final IntSpinner spinSteeringBlackoutPeriod = new IntSpinner(15,
			10, 60, 1);
	
	// roaming thresholds
	private final JLabel lblRoamInitiationThresholdInterval = new JLabel(roamInitiationThresholdIntervalText,JLabel.RIGHT);
	private final IntSpinner spinRoamInitiationThresholdInterval = new IntSpinner(10,
			5, 900, 1);
	private final JLabel lblRoamInitiationThresholdPackets = new JLabel(roamInitiationThresholdPacketsText,JLabel.RIGHT);
	private final IntSpinner spinRoamInitiationThresholdPackets = new IntSpinner(5,
			5, 500, 1);
	
	/******************************************************************
	 * 2.4G Radio Settings Panel Components
	 ******************************************************************/
	//common components
	private final JTextField txtName = new JTextField(20);
	/**
	 * Holds display names, not codes; getApModelFromIndexItem converts the selection to the stored
	 * model code. Its listener does nothing until doneInit is set, so filling the combo during
	 * construction does not reset the radio settings.
	 */
	private final JComboBox cbxApModel = new JComboBox();
	private final JTextField txtSerialNumber = new JTextField(20);
	private final IPTextField txtSyslogIP = new IPTextField();
	private final JTextField txtLocation = new JTextField(16);
	private final IPTextField txtIpAddress = new IPTextField();
	private final IPTextField txtSubnetMask = new IPTextField();
	private final IPTextField txtDefaultGateway = new IPTextField();
	/**
	 * syncValues stores its index directly as radio 1's band class for the single-radio models,
	 * and populateRadioSettings selects it by that stored value. Users can only change it for
	 * modelAP100Text and modelAP102Text.
	 */
	private final JComboBox cbxBandClass = new JComboBox();
	/**
	 * Radio 1 mode combo. For single-radio models on band 1 it holds the 5 GHz mode list instead,
	 * so its contents depend on cbxBandClass as well as on the model.
	 */
	private final JComboBox cbxWirelessMode24G = new JComboBox();
	private final JComboBox cbxChannelHtMode24G = new JComboBox();
	/**
	 * Built on channel24GhzList, which holds Auto followed by channel numbers as strings; Auto is
	 * saved as channel 0.
	 */
	private final JComboBox cbxChannel24G = new JComboBox();
	/**
	 * Its entries are a per-mode subset of allRates produced by getRateList. getRate maps the
	 * selected index, not the text, back through the same index table, so the list and the table
	 * must stay aligned.
	 */
	private final JComboBox cbxRate24G = new JComboBox();
	/**
	 * Uses allTXPowers: index 0 is Auto and is saved as 0, and getTXPower parses every other entry
	 * as an integer.
	 */
	private final JComboBox cbxTxpower24G = new JComboBox();
	private final JComboBox cbxWirelessMode5G = new JComboBox();
	private final JComboBox cbxChannelHtMode5G = new JComboBox();
	private final JComboBox cbxChannel5G = new JComboBox();
	private final JComboBox cbxRate5G = new JComboBox();
	private final JComboBox cbxTxpower5G = new JComboBox();
	private final JLabel lblClientLimit5G = new JLabel(clientLimitText);
	/**
	 * Client limit entries are Unlimited followed by 127 down to 1; Unlimited corresponds to a
	 * stored limit of 0.
	 */
	private final JComboBox cbxClientLimit5G = new JComboBox();
	private final JComboBox cbxClientLimit24G = new JComboBox();

	// license status
	private final JTextField txtLicenseStatus = new JTextField();	
	
	/******************************************************************
	 * 2.4G Radio Settings Panel
	 ******************************************************************/
	// common components
	private final JLabel lblCountry = new JLabel(countryText);
	/**
	 * Filled from the radio's stored country name, then from radioCountryNameMap, and otherwise
	 * with worldText. updateCountryLabel also rewrites it when channel data is fetched.
	 */
	private final JLabel lblCountryName = new JLabel(); 
	private final JLabel lblBand = new JLabel(bandText);
	private final JLabel lblWirelessMode24G = new JLabel(wirelessModeText);
	private final JLabel lblChannelHtMode24G = new JLabel(channelHtModeText);
	private final JLabel lblChannel24G = new JLabel(channelText);
	private final JLabel lblRate24G = new JLabel(rateText);
	private final JLabel lblTxpower24G = new JLabel(txpowerText);
	private final JLabel lblClientLimit24G = new JLabel(clientLimitText);
	
	/**
	 * Right-hand column of the settings tab. It holds the DHCP/static choice and the static
	 * address rows, whose visibility changeStaticAddressVisibility toggles.
	 */
	private final JPanel pnlStatic = new JPanel();
	private final JPanel pnl24GWireless = new JPanel();
	
	// ssid
	private final JTable tblSsid24G = new JTable();
	private final JTable tblSsid5G = new JTable();
	private final SSID24GTableModel tblModelSsid24G = new SSID24GTableModel();
	private final SSID5GTableModel tblModelSsid5G = new SSID5GTableModel();
	/**
	 * Holds the SSIDs not yet assigned to radio 1. Adding moves the selected name from here into
	 * radio1SsidList, and removing moves names back, so names move between the two rather than
	 * being copied.
	 */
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
	/**
	 * Radio 2's band is fixed at 5 GHz, so it is shown as a label rather than a combo.
	 */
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
	/**
	 * The letters U, L, B and T are the suffixes that pattern accepts after a channel number, as
	 * in 36-U, when parsing the channel query result.
	 */
	private static final String HTMODE_LOWER = "L";
	private static final String HTMODE_BOTH = "B";
	private static final String HTMODE_TWENTY = "T";
	private static final int EXTCHANNEL_LOWER = 0;
	private static final int EXTCHANNEL_UPPER = 1;
	/**
	 * Default for countryCode. The constructor overwrites countryCode with its CountryCode
	 * argument, and updateCountryLabel compares against it when isBelowVersion119 is true.
	 */
	private static final int COUNTRY_CODE_US = 840;
	private static final int COUNTRY_CODE_CN = 156;
	/**
	 * Channel tables filled in the static block: 13 channels for 2.4 GHz, and 25, 12, 6 and 2
	 * channels for 5 GHz at the 20, 40, 80 and 160 MHz widths. setChannel24Ghz and setChannel5Ghz
	 * copy one of them after an Auto entry.
	 */
	private static final String[] CHANNELS_2G;
	private static final String[] CHANNELS_5G;
	private static final String[] CHANNELS_5G_40MHZ;
	private static final String[] CHANNELS_5G_80MHZ;
	private static final String[] CHANNELS_5G_160MHZ;

	/******************************************************************
	 * Fields
	 ******************************************************************/
	private boolean newMode;
	/**
	 * Set only in edit mode. Together with newMode it decides whether the model combo is editable,
	 * whether a default name is generated, and whether the view-channel buttons are disabled.
	 */
	private boolean isUnactivated;
	/**
	 * Working copy that the pane writes into. syncValues fills it from the widgets, and
	 * getUserObject returns it to the caller.
	 */
	private AccessPointObj clonedApObj;
	private SsidObj[] ssidObjArray;	// available SSIDs
	private AccessPointObj[] apObjArray;	// other APs in the system
	/**
	 * Starts empty. In edit mode the constructor replaces it with the caller's list, so the add
	 * and remove handlers change that same list object.
	 */
	private ArrayList<String> radio1SsidList = new ArrayList<String>();
	private ArrayList<String> radio2SsidList = new ArrayList<String>();
	private ArrayList<String> radio1AvailSsidList = new ArrayList<String>();	// available SSIDs
	private ArrayList<String> radio2AvailSsidList = new ArrayList<String>();
	/**
	 * Filled by initMojoModelNameList. isMojoModel tests display names against it, so it must be
	 * filled before any combo listener or setChannelHtMode call consults it.
	 */
	private Vector<String> mojoApModelList = new Vector<String>();
	
	/**
	 * Passed to the ConfigUtils version checks, the channel query dialog and the VLAN and IP
	 * lookups. ok() also uses it to send the reload notice.
	 */
	private IPropertyManager propManager;
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;
	private final int LABEL_WIDTH = labelWidth;
	private final int SERIAL_NUMBER_LENGTH = 13;
	private final int LOCATION_LENGTH = 255;
	private boolean isBelowVersion119Flag = false;	//false for v11.9 or above, true for 11.8 or less
	/**
	 * Set as the last constructor step. The model combo listener returns while it is false, so
	 * populateValues can select the saved model without the listener replacing the radio settings
	 * with defaults.
	 */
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
	
	/**
	 * 5 GHz mode list without the NAC entry. setWirelessMode5GOptions uses it for model code 1,
	 * and cbxBandClass uses it when a single-radio model switches radio 1 to 5 GHz.
	 */
	private final String[] mode5GhzBand = new String[] {
			ConfigConst.MODE802_11_AN_MIXED,			
			ConfigConst.MODE802_11_A,	
			ConfigConst.MODE802_11_N_ONLY	
	};
	
	/**
	 * Used for model code 3. Selecting its extra NAC entry makes setChannelHtMode offer the 80MHz
	 * width.
	 */
	private final String[] mode5GhzBand_nac = new String[] {
			ConfigConst.MODE802_11_AN_MIXED,			
			ConfigConst.MODE802_11_A,	
			ConfigConst.MODE802_11_N_ONLY,
			ConfigConst.MODE802_11_NAC_MIXED
	};
	
	/**
	 * Radio 1 modes for models in mojoApModelList. initialize and the model listener choose
	 * between this list and mode24GhzBand.
	 */
	private final String[] mojoMode24GhzBand = new String[] {
			ConfigConst.MODE802_11_GN,		
			ConfigConst.MODE802_11_BG_MIXED	
	};
	
	/**
	 * Radio 2 modes for models in mojoApModelList, installed by setWirelessMode5GOptions.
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
	 * In each width list, the array position of a text equals the stored code that
	 * getChannelHtModeValue gives it. This lets populateRadioSettings pick the text by indexing
	 * with the saved code; for example, a stored width of 1 selects channelHtMode20_40MHzText.
	 * channelHtModeForNAC adds 80MHz at position 3, and channelHtModeForNAC420 adds 160MHz at
	 * position 4.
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
	 * setChannelHtMode offers this list for radio 1 of the models in mojoApModelList; it has no
	 * 40MHz-only entry.
	 */
	private final String[] channelHtModeForMojo24G = new String[] {
		channelHtMode20_40MHzText, channelHtMode20MHzText};

	/**
	 * Model list used when isBelowVersion119 is true.
	 */
	private final String[] apModelPrior119 = new String[] {modelAP100Text, modelAP200Text};
	
	/**
	 * Full model list. validModelStr also searches it to tell whether the name field still holds a
	 * bare model name.
	 */
	private final String[] apModel = new String[] {modelAP100Text,modelAP102Text, modelAP200Text,modelAP300Text, 
		modelAP120Text, modelAP125Text, modelAP225WText,
		modelAP320Text, modelAP322Text, modelAP325Text, modelAP327XText, modelAP420Text};

	//band class list
	private final String bandClass[] = new String[] {band24GHzText, band5GHzText};
	
	/**
	 * Compiled in the static block. Group 1 captures the channel number in entries such as 36-U.
	 */
	private static final Pattern pattern;

	// used to lookup country name by country identifier
	private static final HashMap<String, String> radioCountryNameMap;

	// used to keep track of selected country of the two radios
	private int countryCode = COUNTRY_CODE_US;

	/**
	 * Set by the 5 GHz width listener while it rebuilds the channel list. Without it, the channel
	 * listener would react to those programmatic changes by calling setChannelHtMode on the width
	 * combo, and the width listener would then rebuild the list again.
	 */
	private boolean ignoreCbxChannel5GEvents = false;

	/**
	 * Display text for every rate code. A radio's stored rate is an index into this array, and the
	 * RATE_INDEX constants name those positions.
	 */
	private static final String allRates[];

	// Rate Index
	private final static int RATE_INDEX_AUTO = 0;
	/**
	 * Positions in allRates: 1 to 4 are the 1 to 11 Mbps rates, 5 to 12 are the 6 to 54 Mbps
	 * rates, 13 to 28 are MCS0 to MCS15, and 29 to 38 are the AC MCS0 to MCS9 entries.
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

    private static final int RATE_INDEX_MCS9 = 22;

    private static final int RATE_INDEX_MCS10 = 23;

    private static final int RATE_INDEX_MCS11 = 24;

    private static final int RATE_INDEX_MCS12 = 25;

    private static final int RATE_INDEX_MCS13 = 26;

    private static final int RATE_INDEX_MCS14 = 27;

    private static final int RATE_INDEX_MCS15 = 28;

    private static final int RATE_INDEX_VHTMCS0 = 29;

    private static final int RATE_INDEX_VHTMCS1 = 30;

    private static final int RATE_INDEX_VHTMCS2 = 31;

    private static final int RATE_INDEX_VHTMCS3 = 32;

    private static final int RATE_INDEX_VHTMCS4 = 33;

    private static final int RATE_INDEX_VHTMCS5 = 34;

    private static final int RATE_INDEX_VHTMCS6 = 35;

    private static final int RATE_INDEX_VHTMCS7 = 36;

    private static final int RATE_INDEX_VHTMCS8 = 37;

    private static final int RATE_INDEX_VHTMCS9 = 38;

    /**
     * Per-mode index tables into allRates. getRateList turns one of them into combo entries, and
     * getRate maps a combo index back through the same table. For example, rateMode11gn lists Auto
     * and then indexes 5 to 28, so combo index 1 stores rate 5, the 6Mbps entry.
     */
    private static final int[] rateMode11gn;

    private static final int[] rateMode11bg;

    private static final int[] rateMode11g;

    private static final int[] rateMode11n;

    private static final int[] rateMode11bgn;

    /**
     * Used instead of rateMode11bgn when isBelowVersion119 is true. It stops at index 28, leaving
     * out the AC MCS entries 29 to 38.
     */
    private static final int[] rateMode11bgn_below119;

    private static final int[] rateMode11a;

    private static final int[] rateMode11an;

    private static final int[] rateMode11nac;

    /**
     * Auto followed by 3 to 30; getTXPower parses any entry after index 0 as the power value.
     */
    private static final String[] allTXPowers;

    // Localized texts are loaded first: allRates and allTXPowers use optionAutoText
    static {
        // Must finish before any instance is built, because the instance field initializers read
        // these texts. If loading the bundle throws, the error is logged and the class still loads
        // with its default texts.
        res = null;
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.config.gwc.Resource");
            // Reached only when getBundle returns normally.
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // The tables are built after the try, so they exist even when loading the bundle fails.
        CHANNELS_2G = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };
        CHANNELS_5G = new String[] { "36", "40", "44", "48", "52", "56", "60", "64", "100", "104", "108",
                "112", "116", "120", "124", "128", "132", "136", "140", "144", "149", "153", "157", "161", "165" };
        CHANNELS_5G_40MHZ = new String[] { "36", "44", "52", "60", "100", "108", "116", "124", "132",
                "140", "149", "157" };
        CHANNELS_5G_80MHZ = new String[] { "36", "52", "100", "116", "132", "149" };
        CHANNELS_5G_160MHZ = new String[] { "36", "100" };
        pattern = Pattern.compile("([0-9]+)-([U|L|B|T])");
        radioCountryNameMap = new HashMap<String, String>();
        allRates = new String[] { optionAutoText, "1Mbps", "2Mbps", "5.5Mbps", "11Mbps", "6Mbps", "9Mbps", "12Mbps",
                "18Mbps", "24Mbps", "36Mbps", "48Mbps", "54Mbps", "MCS0 (7.2/15 Mbps)", "MCS1 (14.4/30 Mbps)",
                "MCS2 (21.7/45 Mbps)", "MCS3 (28.9/60 Mbps)", "MCS4 (43.3/90 Mbps)", "MCS5 (57.8/120 Mbps)",
                "MCS6 (65/135 Mbps)", "MCS7 (72.2/150 Mbps)", "MCS8 (14.4/30 Mbps)", "MCS9 (28.9/60 Mbps)",
                "MCS10 (43.3/90 Mbps)", "MCS11 (57.8/120 Mbps)", "MCS12 (86.7/180 Mbps)", "MCS13 (115.6/240 Mbps)",
                "MCS14 (130/270 Mbps)", "MCS15 (144.4/300 Mbps)", "MCS0 (AC)", "MCS1 (AC)", "MCS2 (AC)", "MCS3 (AC)",
                "MCS4 (AC)", "MCS5 (AC)", "MCS6 (AC)", "MCS7 (AC)", "MCS8 (AC)", "MCS9 (AC)" };
        rateMode11gn = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28 };
        rateMode11bg = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
        rateMode11g = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12 };
        rateMode11n = new int[] { 0, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 };
        rateMode11bgn = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };
        rateMode11bgn_below119 = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25, 26, 27, 28 };
        rateMode11a = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12 };
        rateMode11an = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28 };
        rateMode11nac = new int[] { 0, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };
        allTXPowers = new String[] { optionAutoText, "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
                "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30" };
    }

    /**
     * A null obj means a new access point: a fresh AccessPointObj is created, and the SSID list
     * and isUnactivated arguments are ignored. Otherwise obj is cloned and the caller's SSID lists
     * are used directly. The later steps must run in this order: initData fills the lists the
     * combo models are built on, uiComponents lays out the widgets, initialize installs models and
     * listeners, populateValues copies the clone into the widgets, and initializeState applies the
     * enable rules. Any failure is logged and swallowed, which can leave a partly built pane.
     */
    public AccessPointConfigPane(IPropertyManager mgr, String preSharedKey, AccessPointObj obj, ArrayList<String> r1SsidList,
            ArrayList<String> r2SsidList, SsidObj[] ssidObjArray, AccessPointObj[] objArray, int CountryCode, boolean isUnactivated) {
        super();
        try {
            this.propManager = mgr;

            if (obj == null) {
                this.newMode = true;
                this.clonedApObj = new AccessPointObj();
                // The pre-shared key is used only in new mode; setClonedObjPassword stores it in
                // the fresh object.
                setClonedObjPassword(preSharedKey);
            } else {
                this.newMode = false;
                this.clonedApObj = (AccessPointObj) obj.clone();
                this.radio1SsidList = r1SsidList;
                this.radio2SsidList = r2SsidList;
                this.isUnactivated = isUnactivated;
            }
            // initData and validateValues loop over both arrays without null checks, so callers
            // must pass arrays, which may be empty.
            this.ssidObjArray = ssidObjArray;
            this.apObjArray = objArray;
            this.countryCode = CountryCode;

            // Must run before initData and initialize, because setChannelHtMode and the listeners
            // test model names against mojoApModelList.
            initMojoModelNameList();
            initData();

            this.uiComponents();
            this.initialize();

            this.populateValues();

            this.initializeState();

            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

            // Set last so that the model combo listener stays inert during all the population
            // steps above.
            this.doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The eight names added here are the only ones isMojoModel accepts. The display strings are
     * already localized at this point, because the static block has run.
     */
    private void initMojoModelNameList() {
        this.mojoApModelList.addElement(modelAP120Text);
        this.mojoApModelList.addElement(modelAP125Text);
        this.mojoApModelList.addElement(modelAP225WText);
        this.mojoApModelList.addElement(modelAP320Text);
        this.mojoApModelList.addElement(modelAP322Text);
        this.mojoApModelList.addElement(modelAP325Text);
        this.mojoApModelList.addElement(modelAP327XText);
        this.mojoApModelList.addElement(modelAP420Text);
    }

    /**
     * Derives per-instance lists from the constructor arguments before any widget model exists.
     * Each available-SSID list holds every name in ssidObjArray that is not already assigned to
     * that radio: with SSIDs A, B and C and radio 1 holding B, radio1AvailSsidList becomes A, C.
     * The channel vectors are then refilled, and a saved channel that the standard list lacks is
     * appended.
     */
    private void initData() {
        // Cached once here; the rest of the class reads this flag instead of asking ConfigUtils
        // again.
        this.isBelowVersion119Flag = ConfigUtils.isBelowVersion119(propManager);

        ArrayList<String> tmpArrlst = new ArrayList<String>();
        for (SsidObj obj : ssidObjArray) {
            tmpArrlst.add(obj.getSsidName());
        }

        for (String ssid : tmpArrlst) {
            if (!radio1SsidList.contains(ssid)) {
                this.radio1AvailSsidList.add(ssid);
            }
        }

        for (String ssid : tmpArrlst) {
            if (!radio2SsidList.contains(ssid)) {
                this.radio2AvailSsidList.add(ssid);
            }
        }

        // init channel list 2g/5g
        setChannel24Ghz(channel24GhzList);
        int idx = -1;
        // keep the configured channel selectable even if it is not in the default list
        if (clonedApObj.getRadio1() != null) {
            idx = clonedApObj.getRadio1().getChanel();
            String chn24Ghz = String.valueOf(idx);
            // Appending keeps a saved channel selectable. For example, a saved radio 1 channel 14
            // adds "14" after 13. Channel 0 is Auto and is skipped by the idx > 0 test.
            if (idx > 0 && !channel24GhzList.contains(chn24Ghz)) {
                channel24GhzList.add(chn24Ghz);
            }
        }
        // cbxApModel has no model yet, so its selected item is null, isMojoModel returns false,
        // and the plain three-width list is installed.
        setChannelHtMode(cbxChannelHtMode24G, false, true);

        setChannel5Ghz(channel5GhzList);
        idx = -1;
        if (clonedApObj.getRadio2() != null) {
            idx = clonedApObj.getRadio2().getChanel();
            String chn5Ghz = String.valueOf(idx);
            if (idx > 0 && !channel5GhzList.contains(chn5Ghz)) {
                channel5GhzList.add(chn5Ghz);
            }
        }
        // Radio 2 mode code 8 is the NAC mode, as syncWirelessMode shows. Passing true gives the
        // width combo the list that includes 80MHz.
        boolean rd2IsAc = false;
        if (clonedApObj.getRadio2() != null) {
            if (clonedApObj.getRadio2().getMode() == 8) {
                rd2IsAc = true;
            }
        }
        setChannelHtMode(cbxChannelHtMode5G, rd2IsAc, false);
    }

	
	/**
	 * Lays out the header grid, the settings tab and the radio tab. The ConfigUtils version checks
	 * made here decide which rows exist, so the layout is fixed for the pane's lifetime;
	 * guiComponentsState later only enables, disables or hides what was added.
	 */
	private void uiComponents() throws Exception
	{
	    setLayout( new BorderLayout(0,7));
	    
	    Dimension ourDimension;
	    
	    /* -----------------------------------------------------------------
		 * Set up the layout of the header pane
		 * -----------------------------------------------------------------
		 */
		JPanel headerPanel = new JPanel( new GridBagLayout() );
		// Each header row puts glue with weightx 1.0 in column 2, so extra width goes to the glue
		// and the fixed-size 270-pixel fields stay on the left.
		add( headerPanel, BorderLayout.NORTH );
		
	    ourDimension = new Dimension(270, 22);
	    
		// Add the name fields
	    setFixedSize( txtName, ourDimension );
		headerPanel.add( lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
													new Insets(0, 0, 5, 0), 0, 0 ) );
	    headerPanel.add( txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	    											new Insets(0, 3, 3, 0), 0, 0 ) );
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
														new Insets(0,0,0,0), 0, 0 ) );
		
	    // Add the location fields
	    setFixedSize( txtLocation, ourDimension );
		headerPanel.add( lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 0, 5, 0), 0, 0 ) );
		headerPanel.add( txtLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 3, 3, 0), 0, 0 ) );
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        												new Insets(0,0,0,0), 0, 0 ) );
		// Add the dropdown models fields
	    setFixedSize( cbxApModel, ourDimension );
		headerPanel.add( lblModel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 0, 5, 0), 0, 0 ) );
		headerPanel.add( cbxApModel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 3, 3, 0), 0, 0 ) );
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        												new Insets(0,0,0,0), 0, 0 ) );
		
		// Add the serial number fields
		setFixedSize( txtSerialNumber, ourDimension );
		headerPanel.add( lblSN, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        										new Insets(0, 0, 5, 0), 0, 0 ) );
		headerPanel.add( txtSerialNumber, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        												new Insets(0, 3, 3, 0), 0, 0 ) );
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
														new Insets(0,0,0,0), 0, 0 ) );
	    
		/* -----------------------------------------------------------------
		 * Set up the layout of the Tab pane portion
		 * -----------------------------------------------------------------
		 */

		this.add( paneTab, BorderLayout.CENTER );
		paneTab.addTab( settingsTabText, null, pnlSettings );
		paneTab.addTab( radiosTabText, null, pnlRadios );
		
		/* -----------------------------------------------------------------
		 * Set up the layout of the Settings pane portion
		 * -----------------------------------------------------------------
		 */
		pnlSettings.setBorder( new EmptyBorder( 7, 7, 7, 7 ) );
		// GridLayout(1, 2) splits the tab into two equal columns: the option checkboxes on the
		// left and pnlStatic on the right.
		pnlSettings.setLayout( new GridLayout( 1, 2 ) );
		
		// This is the panel on the left hand side of Settings tab
		VerticalFlowLayout fl = new VerticalFlowLayout();
		fl.setHgap( 0 );
		fl.setVgap( 0 );
		fl.setHorizontalFill( true );
		fl.setVerticalFill( false );
		JPanel panel = new JPanel( fl );
		pnlSettings.add( panel );
		
		// default dimensions of lables
		ourDimension = new Dimension(LABEL_WIDTH, 22);
        
		/* Syslog server */
		JPanel pnlSyslog = new JPanel();
		JPanel pnlSysIP = new JPanel( new FlowLayout( FlowLayout.LEFT, 2, 1) );
		
		// Syslog settings are only shown below 12.6
		if(!ConfigUtils.isOSCompat_12_6_plus(this.propManager)){
			pnlSyslog.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0) );
			pnlSyslog.add( chkEnableSyslog );
			
			panel.add( pnlSyslog );
			panel.add( pnlSysIP );
			
			setFixedSize( lblSyslogServer, ourDimension );
			
			pnlSysIP.add( lblSyslogServer );
			pnlSysIP.add( txtSyslogIP );
		}
		
		/* mgmt Vlan */
		JPanel pnlMgmtVlan = new JPanel();
		pnlMgmtVlan.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 1) );
		pnlMgmtVlan.add( chkEnableMgmtVlan );
		
		panel.add( pnlMgmtVlan );
		JPanel pnlMgmtVlanId = new JPanel( new FlowLayout( FlowLayout.LEFT, 2, 1) );
		panel.add( pnlMgmtVlanId );
		
		setFixedSize( lblMgmtVlanId, ourDimension);
		pnlMgmtVlanId.add( lblMgmtVlanId );
		pnlMgmtVlanId.add( spinVlanId );
		
		// The stealth LED, outdoor, DFS and roaming controls are added only when isBelowVersion119
		// is false. Otherwise the widgets still exist and syncValues still reads them, but they
		// are not shown.
		if( !isBelowVersion119Flag ) {
			// add stealth leds
			panel.add( chkstealthLeds );
			
			// add outdoor only and disable dfs
			if(ConfigUtils.isBelowVersion120(propManager))
			{
				panel.add( chkOutdoorOnly );
				panel.add( chkDisableDfs );
			}
		
			// Fast roaming items only below 12.0, band steering thresholds otherwise
			if( ConfigUtils.isBelowVersion120(propManager) ) {
	            panel.add( Box.createVerticalStrut( 7 ) );
	            panel.add( lblNewQuincySettings );
	            panel.add( chkEnableFastHandover );
	            
	            JPanel pnlFastHandoff = new JPanel( new FlowLayout( FlowLayout.LEFT, 2, 1) );
	            panel.add( pnlFastHandoff );
	            
	            setFixedSize( lblFastHandoverThresh, ourDimension);
	            pnlFastHandoff.add( lblFastHandoverThresh );
	            pnlFastHandoff.add( spinFastHandoverThresh );
	            
	            // add band steering support
	            panel.add( chkBandsteering );
	        }
			else
			{
				// Reached when isBelowVersion120 is false: each threshold gets its own
				// left-aligned row with a fixed-width label.
				setFixedSize(this.lblSteeringRssiThreshold, ourDimension);
				setFixedSize(this.lblSteeringAttemptsThreshold, ourDimension);
				setFixedSize(this.lblSteeringBlackoutPeriod, ourDimension);
				setFixedSize(this.lblRoamInitiationThresholdInterval, ourDimension);
				setFixedSize(this.lblRoamInitiationThresholdPackets, ourDimension);
				
				// Panels for a layout space
				panel.add(new JLabel("  "));
				
				JPanel panelSteeringRssi = new JPanel();
				panelSteeringRssi.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelSteeringRssi.add(this.lblSteeringRssiThreshold);
				panelSteeringRssi.add(this.spinSteeringRssiThreshold);
				panel.add(panelSteeringRssi);
				
				JPanel panelSteeringAttempt = new JPanel();
				panelSteeringAttempt.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelSteeringAttempt.add(this.lblSteeringAttemptsThreshold);
				panelSteeringAttempt.add(this.spinSteeringAttemptsThreshold);
				panel.add(panelSteeringAttempt);
	
				JPanel panelSteeringBlackout = new JPanel();
				panelSteeringBlackout.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelSteeringBlackout.add(this.lblSteeringBlackoutPeriod);
				panelSteeringBlackout.add(this.spinSteeringBlackoutPeriod);
				panel.add(panelSteeringBlackout);
				
				JPanel panelRlirterval = new JPanel();
				panelRlirterval.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelRlirterval.add(this.lblRoamInitiationThresholdInterval);
				panelRlirterval.add(this.spinRoamInitiationThresholdInterval);
				panel.add(panelRlirterval);
	
				JPanel panelRlirPackets = new JPanel();
				panelRlirPackets.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelRlirPackets.add(this.lblRoamInitiationThresholdPackets);
				panelRlirPackets.add(this.spinRoamInitiationThresholdPackets);
				panel.add(panelRlirPackets);
			}
		}

		// pnlStatic fills the second GridLayout cell.
		pnlSettings.add( pnlStatic );	// add the static panel
		
		// Set up the Panel with the different layout manager for DHCP vs. Static (component)
		VerticalFlowLayout fl2 = new VerticalFlowLayout();
		fl2.setHgap( 0 );
		fl2.setVgap( 0 );
		fl2.setHorizontalFill( true );
		fl2.setVerticalFill( false );
		pnlStatic.setLayout( fl2 );
		
		// add the DHCP/Static radio buttons
		ButtonGroup bgDhcpStatic = new ButtonGroup();
		bgDhcpStatic.add( rbtnDhcp );
		bgDhcpStatic.add( rbtnStatic );
		
		JPanel pnlDhcpStatic = new JPanel();
		pnlDhcpStatic.setLayout( new FlowLayout( FlowLayout.CENTER, 6, 0 ) );
		pnlDhcpStatic.add( lblNetworkSettings );
		pnlDhcpStatic.add( rbtnDhcp );
		pnlDhcpStatic.add( rbtnStatic );
		pnlStatic.add( pnlDhcpStatic );
        
		// The three static address rows use narrower 130-pixel labels.
		ourDimension = new Dimension(130, 22);
		pnlStatic.setLayout( fl2 );
		
	    JPanel pnlTmp;
	    pnlTmp = new JPanel();
	    pnlTmp.setLayout( new FlowLayout( FlowLayout.LEFT, 6, 1 ) );
	    setFixedSize( lblIpAddress, ourDimension );
	    pnlTmp.add( lblIpAddress );
	    pnlTmp.add( txtIpAddress );
	    pnlStatic.add( pnlTmp );
	    
	    pnlTmp = new JPanel();
	    pnlTmp.setLayout( new FlowLayout( FlowLayout.LEFT, 6, 1 ) );
	    setFixedSize( lblIpSubnetMask, ourDimension );
	    pnlTmp.add( lblIpSubnetMask );
	    pnlTmp.add( txtSubnetMask );
	    pnlStatic.add( pnlTmp );
	    
	    pnlTmp = new JPanel();
	    pnlTmp.setLayout( new FlowLayout( FlowLayout.LEFT, 6, 1 ) );
	    setFixedSize( lbldefaultGw, ourDimension );
	    pnlTmp.add( lbldefaultGw );
	    pnlTmp.add( txtDefaultGateway );
	    pnlStatic.add( pnlTmp );
	    
	    /* -----------------------------------------------------------------
	     * Set up the layout of the Radios pane
	     * -----------------------------------------------------------------
	     */
	    pnlRadios.setBorder( new EmptyBorder( 7, 7, 7, 7 ) );
	    
	    // Fills pnl24GWireless and pnl5GWireless, which are then placed side by side.
	    createWirelessPanels();
	    
		pnlRadios.setLayout( new GridLayout( 1, 2 ) );
		pnlRadios.add(pnl24GWireless);
		pnlRadios.add(pnl5GWireless);
	}	// End uiComponents()

	/**
	 * Setting the minimum, maximum and preferred sizes to the same value keeps layouts such as
	 * BoxLayout and FlowLayout from stretching or shrinking the component.
	 */
	private void setFixedSize(final JComponent component, final Dimension dimension) {
		component.setMaximumSize( dimension );
 		component.setMinimumSize( dimension );
 		component.setPreferredSize( dimension );
	}

	
	// Builds the 2.4 GHz and 5 GHz radio panels of the Radios tab
	private void createWirelessPanels()
	{
		// Each radio grid starts with 6 label/field rows: band, mode, channel, the view-channel
		// button row, width and transmit power. Country, rate and client limit each add one row
		// when their version checks pass, and makeCompactGrid must be given the exact count. For
		// example, with isBelowVersion119 false and isBelowVersion120 true the grid has 9 rows of
		// 2, which is 18 components.
		int numRows = 6;
		
		JPanel panel24G;
		JScrollPane scrollPane;
		
		/*
		 * Set up the Panel the 2.4G SSID
		 */
		/* Left hand table */
	    panel24G = new JPanel( new SpringLayout() );
	    
	    if( !isBelowVersion119Flag )
	    {
		    panel24G.add( lblCountry );
		    panel24G.add( lblCountryName );
		    numRows = 7;
	    }
	    panel24G.add( lblBand );
	    panel24G.add( cbxBandClass );
	    panel24G.add( lblWirelessMode24G );
	    panel24G.add( cbxWirelessMode24G );
	    panel24G.add( lblChannel24G );
	    panel24G.add( cbxChannel24G );
	    // An empty label fills the label column, so the view-channel button sits under the channel
	    // combo.
	    panel24G.add ( new JLabel() );
	    panel24G.add( btnViewChannel24G );
	    panel24G.add( lblChannelHtMode24G );
	    panel24G.add( cbxChannelHtMode24G );
	    
	    if( ConfigUtils.isBelowVersion120(propManager)) {
	        panel24G.add( lblRate24G );
		    panel24G.add( cbxRate24G );
		    numRows++;
	    }
	    panel24G.add( lblTxpower24G );
	    panel24G.add( cbxTxpower24G );
	    
	    if( !isBelowVersion119Flag && ConfigUtils.isBelowVersion120(propManager))
	    {
		    panel24G.add( lblClientLimit24G );
		    panel24G.add( cbxClientLimit24G );
		    numRows++;
	   	}
	    
	    SpringUtilities.makeCompactGrid(panel24G, numRows, 2, 0, 0, 5, 3);
	    
	    tblSsid24G.setModel(tblModelSsid24G);
	    tblSsid24G.setShowGrid(false);
		
		scrollPane = new JScrollPane(tblSsid24G);
		scrollPane.getViewport().setBackground(Color.white);
		
		JPanel panelSsid = new JPanel();
		panelSsid.setLayout(new BoxLayout(panelSsid, BoxLayout.PAGE_AXIS));
		panelSsid.add( scrollPane );
		panelSsid.add( Box.createVerticalStrut(5) );
		panelSsid.add( cbxSsid24G );
		// Wraps the default renderer so that each dropdown entry shows its full SSID as a tooltip.
		cbxSsid24G.setRenderer(new ListCellRenderWithTooltip(cbxSsid24G.getRenderer()));
		
		JPanel panelBtns = new JPanel();
		panelBtns.setLayout(new BoxLayout(panelBtns, BoxLayout.PAGE_AXIS));
		panelBtns.add( btnRemove24G );
		panelBtns.add( Box.createVerticalGlue() );
		panelBtns.add( btnAdd24G );
		btnAdd24G.setMargin( new Insets(1,24,1,24) );
	    
	    /** ----------------------------------------------------------
	     * Create the "outer" panel/layout/add components
	     * -----------------------------------------------------------*/
	    JPanel panelOuter = new JPanel();
	    panelOuter.setLayout( new GridBagLayout() );
	    // The SSID column takes all spare width and height through weights of 1.0, while the
	    // button column only stretches vertically.
	    panelOuter.add(panelSsid, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	    											new Insets(0, 0, 0, 0), 0, 0 ) );
	    panelOuter.add(panelBtns, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
	    											new Insets(0, 5, 0, 0), 0, 0 ) );
	    
	    /* --------------------------------------------------------------------- */
	    /* -------------------- Set up the "Radio Options" panel ------------ */
	    TitledBorder tb = BorderFactory.createTitledBorder(radio1SettingsText);	    
	    pnl24GWireless.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 5, 2, 5)));
	    pnl24GWireless.setLayout(new BoxLayout(pnl24GWireless, BoxLayout.PAGE_AXIS));
	    pnl24GWireless.add(panel24G);
	    pnl24GWireless.add(Box.createVerticalStrut(10));
	    pnl24GWireless.add(panelOuter);

	    /*
	     * Set up the Panel the 5G SSID
	     */
	    /* Right hand table */
	    panel24G = new JPanel( new SpringLayout() );
	    numRows = 6;
	    
	    if( !isBelowVersion119Flag )
	    {
		    panel24G.add( lblCountryText5GHz );
		    panel24G.add( lblCountryName5GHz );
		    numRows = 7;
	    }
	    panel24G.add( lblBandText5GHz );
	    panel24G.add( lbl5GHzText );
	    panel24G.add( lblWirelessMode5G );
	    panel24G.add( cbxWirelessMode5G );
	    panel24G.add( lblChannel5G );
	    panel24G.add( cbxChannel5G );
	    panel24G.add ( new JLabel() );
	    panel24G.add( btnViewChannel5G );
	    panel24G.add( lblChannelHtMode5G );
	    panel24G.add( cbxChannelHtMode5G );
	    
	    if( ConfigUtils.isBelowVersion120(propManager))
	    {
		    panel24G.add( lblRate5G );
		    panel24G.add( cbxRate5G );
		    numRows++;
	    }
	    
	    panel24G.add( lblTxpower5G );
	    panel24G.add( cbxTxpower5G );
	    
	    if( !isBelowVersion119Flag && ConfigUtils.isBelowVersion120(propManager))
	    {
		    panel24G.add( lblClientLimit5G );
		    panel24G.add( cbxClientLimit5G );
		    numRows++;
	    }
	    
	    SpringUtilities.makeCompactGrid(panel24G, numRows, 2, 0, 0, 5, 3);
	    
	    tblSsid5G.setModel(tblModelSsid5G);
		tblSsid5G.setShowGrid(false);
		
		scrollPane = new JScrollPane(tblSsid5G);
		scrollPane.getViewport().setBackground(Color.white);	
		
		panelSsid = new JPanel();
		panelSsid.setLayout(new BoxLayout(panelSsid, BoxLayout.PAGE_AXIS));
		panelSsid.add( scrollPane );
		panelSsid.add( Box.createVerticalStrut(5) );
		panelSsid.add( cbxSsid5G );
		
		cbxSsid5G.setRenderer(new ListCellRenderWithTooltip(cbxSsid5G.getRenderer()));
		
		panelBtns = new JPanel();
		panelBtns.setLayout(new BoxLayout(panelBtns, BoxLayout.PAGE_AXIS));
		panelBtns.add( btnRemove5G );
		panelBtns.add( Box.createVerticalGlue() );
		panelBtns.add( btnAdd5G );
		btnAdd5G.setMargin( new Insets(1,24,1,24) );
	    
	    /** ----------------------------------------------------------
	     * Create the "outer" panel/layout/add components
	     * -----------------------------------------------------------*/
	    panelOuter = new JPanel();
	    panelOuter.setLayout( new GridBagLayout() );
	    panelOuter.add(panelSsid, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	    											new Insets(0, 0, 0, 0), 0, 0 ) );
	    panelOuter.add(panelBtns, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
	    											new Insets(0, 5, 0, 0), 0, 0 ) );
	    
	    /* --------------------------------------------------------------------- */
	    /* -------------------- Set up the "Radio Options" panel ------------ */
	    tb = javax.swing.BorderFactory.createTitledBorder(radio2SettingsText);	    
	    pnl5GWireless.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 5, 2, 5)));
	    pnl5GWireless.setLayout(new BoxLayout(pnl5GWireless, BoxLayout.PAGE_AXIS));
	    pnl5GWireless.add(panel24G);
	    pnl5GWireless.add(Box.createVerticalStrut(10));
	    pnl5GWireless.add(panelOuter);
	    
	}

	/**
	 * Installs the combo models and listeners. Several listeners replace other combos' models,
	 * which fires item events on those combos. The SELECTED checks, the doneInit guard and
	 * ignoreCbxChannel5GEvents keep these chains from repeating work or resetting settings.
	 */
	private void initialize() {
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

		// A ButtonGroup also fires DESELECTED on the button being unselected. Without the check,
		// that event would run the other button's handler and could undo the visibility just set.
		rbtnDhcp.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					rbtnDhcp_itemStateChanged(e);
				}
			}
		});
		rbtnStatic.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					rbtnStatic_itemStateChanged(e);
				}
			}
		});

		btnViewChannel24G.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUpdateChannel_actionPerformed(e);
			}
		});
		btnViewChannel5G.addActionListener(new ActionListener() {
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

		// getValueIsAdjusting is true during a drag selection. Waiting for the final event avoids
		// recomputing every widget state for each intermediate row.
		tblSsid24G.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent event) {
				if (event.getValueIsAdjusting()) {
					return;
				}
				guiComponentsState();
			}
		});
		tblSsid5G.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent event) {
				if (event.getValueIsAdjusting()) {
					return;
				}
				guiComponentsState();
			}
		});

		if (isBelowVersion119Flag) {
			cbxApModel.setModel(new DefaultComboBoxModel(apModelPrior119));
		} else {
			cbxApModel.setModel(new DefaultComboBoxModel(apModel));
		}

		cbxBandClass.setModel(new DefaultComboBoxModel(bandClass));

		// The initial radio 1 list follows the clone's saved model code, because cbxApModel's
		// listener is inert until doneInit is set.
		if (ConfigUtils.isGwcMojoModel(clonedApObj.getApModel())) {
			cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mojoMode24GhzBand));
		} else {
			cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
		}
		cbxChannel24G.setModel(new DefaultComboBoxModel(channel24GhzList));
		cbxSsid24G.setModel(new DefaultComboBoxModel(radio1AvailSsidList.toArray()));
		// The rate list comes from the mode selected at this point, which is the first entry of
		// the list just installed.
		cbxRate24G.setModel(new DefaultComboBoxModel(getRateList((String) cbxWirelessMode24G.getSelectedItem())));
		cbxTxpower24G.setModel(new DefaultComboBoxModel(allTXPowers));

		setWirelessMode5GOptions(clonedApObj.getApModel());
		cbxChannel5G.setModel(new DefaultComboBoxModel(channel5GhzList));
		cbxSsid5G.setModel(new DefaultComboBoxModel(radio2AvailSsidList.toArray()));
		cbxRate5G.setModel(new DefaultComboBoxModel(getRateList((String) cbxWirelessMode5G.getSelectedItem())));
		cbxTxpower5G.setModel(new DefaultComboBoxModel(allTXPowers));

		// Client limit entries: Unlimited at index 0, then 127 down to 1, 128 entries in all.
		Vector vector = new Vector();
		vector.add(unlimitedText);

		for (int i = 127; i >= 1; --i) {
			vector.add("" + i);
		}

		cbxClientLimit24G.setModel(new DefaultComboBoxModel(vector));
		cbxClientLimit5G.setModel(new DefaultComboBoxModel(vector));

		// Keeps the rate list in step with the radio 1 mode, because each mode allows a different
		// subset of allRates.
		cbxWirelessMode24G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String wirelessMode24GVal = (String) cbxWirelessMode24G.getSelectedItem();
					cbxRate24G.setModel(new DefaultComboBoxModel(getRateList(wirelessMode24GVal)));
				}
			}
		});

		cbxChannel5G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (ignoreCbxChannel5GEvents) {
					return;
				}

				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						// Choosing a channel re-derives the width list, passing true when the 5
						// GHz mode is NAC, so 80MHz stays on offer only for that mode.
						setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);
						guiComponentsState();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Rebuilds the 5 GHz channel list for the newly selected width and keeps the old channel
		// when the new list contains it. For example, moving from 20MHz to 80MHz keeps 36 but
		// turns 40 into Auto.
		cbxChannelHtMode5G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ignoreCbxChannel5GEvents = true;
				String selectedItem = (String) cbxChannel5G.getSelectedItem();
				((DefaultComboBoxModel) cbxChannel5G.getModel()).removeAllElements();
				setChannel5Ghz(channel5GhzList);
				// A null selection, or a channel missing from the new list, falls back to index 0,
				// the Auto entry.
				if (selectedItem != null && ((DefaultComboBoxModel) cbxChannel5G.getModel()).getIndexOf(selectedItem) != -1) {
					cbxChannel5G.setSelectedItem(selectedItem);
				} else {
					cbxChannel5G.setSelectedIndex(0);
				}
				ignoreCbxChannel5GEvents = false;
			}
		});

		// For models in mojoApModelList only the width list is refreshed; for the other models the
		// rate list is rebuilt as well. Selecting the NAC mode passes true to setChannelHtMode,
		// which then offers the 80MHz width.
		cbxWirelessMode5G.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String selectedApModel = (String) cbxApModel.getSelectedItem();
					boolean mojoModel = isMojoModel(selectedApModel);
					if (mojoModel) {
						String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);
					} else {
						String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						cbxRate5G.setModel(new DefaultComboBoxModel(getRateList(wirelessMode5GVal)));

						String channel5GVal = (String) cbxChannel5G.getSelectedItem();
						getChannelValue(channel5GVal);

						wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
						setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);
					}

					guiComponentsState();
				}
			}
		});

		// Reacts only to user changes made after construction. Model codes 1 and 3 and the models
		// in mojoApModelList get their own 5 GHz mode list. Returning to the saved model reloads
		// the clone's radios. Choosing another model resets them through defaultRadio1Settings and
		// defaultRadio2Settings, which write into the clone's own radio objects.
		cbxApModel.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent event) {
				try {
					if (event.getStateChange() != ItemEvent.SELECTED) {
						return;
					}

					if (doneInit == false) {
						return;
					}

					String cbxApModelSelectedItem = (String) cbxApModel.getSelectedItem();
					int selectedApModel = getApModelFromIndexItem(cbxApModelSelectedItem);

					// For any other model code, the current 5 GHz mode list stays as it is.
					if (selectedApModel == 1 || selectedApModel == 3 || ConfigUtils.isGwcMojoModel(selectedApModel)) {
						setWirelessMode5GOptions(selectedApModel);
					}

					if (ConfigUtils.isGwcMojoModel(selectedApModel)) {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mojoMode24GhzBand));
					} else {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
					}
					// Both width lists are rebuilt, because the allowed widths depend on the model
					// just chosen.
					setChannelHtMode(cbxChannelHtMode24G, false, true);

					String wirelessMode5GVal = (String) cbxWirelessMode5G.getSelectedItem();
					setChannelHtMode(cbxChannelHtMode5G, ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode5GVal), false);

					if (selectedApModel == clonedApObj.getApModel()) {
						populateRadioSettings(clonedApObj.getApModel(), clonedApObj.getRadio1(), clonedApObj.getRadio2());

						if (clonedApObj.getBandSteering() == null) {
							chkBandsteering.setSelected(false);
						} else {
							chkBandsteering.setSelected(clonedApObj.getBandSteering());
						}

						if (clonedApObj.getFastHandover() == null) {
							chkEnableFastHandover.setSelected(false);
						} else {
							chkEnableFastHandover.setSelected(clonedApObj.getFastHandover());
						}

					} else {
						// Radio 1 is reset to 2.4 GHz defaults, and radio 2 to the defaults for
						// the newly selected model code.
						RadioObj radio1 = defaultRadio1Settings(clonedApObj.getRadio1());
						RadioObj radio2 = defaultRadio2Settings(selectedApModel, clonedApObj.getRadio2());

						populateRadioSettings(selectedApModel, radio1, radio2);

						if (clonedApObj.getBandSteering() == null) {
							chkBandsteering.setSelected(false);
						} else {
							chkBandsteering.setSelected(clonedApObj.getBandSteering());
						}
					}

					guiComponentsState();
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Switches radio 1 between the 2.4 GHz and 5 GHz lists for single-radio models. The mode,
		// rate and channel lists are replaced, and the saved radio 1 channel is re-added when the
		// new band equals the saved band. The width defaults to 20MHz on 2.4 GHz or 20/40MHz on 5
		// GHz.
		cbxBandClass.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (cbxBandClass.getSelectedIndex() == 0) {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode24GhzBand));
					} else if (cbxBandClass.getSelectedIndex() == 1) {
						cbxWirelessMode24G.setModel(new DefaultComboBoxModel(mode5GhzBand));
					}
					String cbxWirelessModeVal = (String) cbxWirelessMode24G.getSelectedItem();
					cbxRate24G.setModel(new DefaultComboBoxModel(getRateList(cbxWirelessModeVal)));

					// On band 1 the 5 GHz channel numbers go into channel24GhzList, the vector
					// behind radio 1's channel combo. setChannel5Ghz chooses the set from
					// cbxChannelHtMode5G's current selection.
					if (cbxBandClass.getSelectedIndex() == 0) {
						// 2.4G Channel Mode
						setChannel24Ghz(channel24GhzList);
					} else if (cbxBandClass.getSelectedIndex() == 1) {
						// 5G Channel Mode
						setChannel5Ghz(channel24GhzList);
					}

					if (clonedApObj.getRadio1() != null) {
						if (cbxBandClass.getSelectedIndex() == clonedApObj.getRadio1().getBandClass()) {
							int chanel = clonedApObj.getRadio1().getChanel();
							String chanelStr = String.valueOf(chanel);
							if (chanel > 0 && !channel24GhzList.contains(chanelStr)) {
								channel24GhzList.add(chanelStr);
							}
						}
					}

					cbxChannel24G.setModel(new DefaultComboBoxModel(channel24GhzList));
					setChannelHtMode(cbxChannelHtMode24G, false, true);
					if (cbxBandClass.getSelectedIndex() == 0) {
						cbxChannelHtMode24G.setSelectedItem(channelHtMode20MHzText);// 20
																					// MHz
					} else if (cbxBandClass.getSelectedIndex() == 1) {
						cbxChannelHtMode24G.setSelectedItem(channelHtMode20_40MHzText);// 20/40
																						// MHz
					}

					guiComponentsState();
				}
			}
		});

		chkEnableFastHandover.addActionListener(event -> spinFastHandoverThresh.setEnabled(chkEnableFastHandover.isSelected()));
	}

	
	
	/**
	 * Code 3 gets the list that includes the NAC mode, code 1 the list without it, and models in
	 * mojoApModelList their own list. For any other code, such as the single-radio codes 0 and 2,
	 * the combo keeps its current model.
	 */
	private void setWirelessMode5GOptions(final int apModel5GModel) 
	{
		if (apModel5GModel == 3){
			cbxWirelessMode5G.setModel(new DefaultComboBoxModel<>(mode5GhzBand_nac));
		}
		else if (apModel5GModel == 1)
		{
			cbxWirelessMode5G.setModel(new DefaultComboBoxModel<>(mode5GhzBand));
		}
		else if (ConfigUtils.isGwcMojoModel(apModel5GModel)) {
			cbxWirelessMode5G.setModel(new DefaultComboBoxModel<>(mojoMode5GhzBand));
		}
	}

	
	/**
	 * True only when the text equals one of the apModel names exactly. guiComponentsState uses it
	 * to tell a bare model name from a name the user chose.
	 */
	private boolean validModelStr(String modelStr) 
	{
		for(String model: apModel)
		{
			if(model.equals(modelStr))
				return true;
		}
		return false;
	}

	
	/**
	 * Writes radio 1 defaults into the given object, or into a new RadioObj when it is null, and
	 * returns it, so a caller that passes the clone's radio changes it in place. Through this
	 * class's mappings the values mean the 2.4 GHz band, the GN mode (code 1 in syncWirelessMode),
	 * Auto channel, 20MHz width (code 2), Auto rate and Auto power. The extension channel value 1
	 * equals EXTCHANNEL_UPPER.
	 */
	public static RadioObj defaultRadio1Settings(RadioObj radio1Obj)
	{
		RadioObj radio = radio1Obj;
		
		if(radio == null)
			radio = new RadioObj();
		
		radio.setBandClass(0);
		radio.setMode(1);
		radio.setChanel(0);
		radio.setChanelHtMode(2);
		radio.setExtChannel(1);
		radio.setRate(0);
		radio.setTxpower(0);
		
		return radio;
	}

	/**
	 * Code 1 gets band 1 with mode 7, the 5 GHz N-only mode. Code 3 and the models in
	 * mojoApModelList get mode 8, the NAC mode. All three branches set the Auto channel and the
	 * 40MHz width (code 0). The branch for models in mojoApModelList leaves the rate and extension
	 * channel as they were. Any other model code returns the object unchanged, or a fresh RadioObj
	 * when it was null.
	 */
	public static RadioObj defaultRadio2Settings(int apModel, RadioObj radio2Obj)
	{		
		RadioObj radio = radio2Obj;
		
		if(radio == null)
			radio = new RadioObj();
		
		if(apModel == 1)
		{
			radio.setBandClass(1);
			radio.setMode(7);
			radio.setChanel(0);
			radio.setChanelHtMode(0);
			radio.setExtChannel(1);
			radio.setRate(0);
			radio.setTxpower(0);
			
		}
		else if(apModel == 3)
		{
			radio.setBandClass(1);
			radio.setMode(8);
			radio.setChanel(0);
			radio.setChanelHtMode(0);
			radio.setExtChannel(1);
			radio.setRate(0);
			radio.setTxpower(0);
			
			
		}
		else if(ConfigUtils.isGwcMojoModel(apModel)) {
			radio.setBandClass(1);
			radio.setMode(8);
			radio.setChanel(0);
			radio.setChanelHtMode(0);			
			radio.setTxpower(0);
		}
		return radio;
		
	}

	
	
	private void rbtnDhcp_itemStateChanged(ItemEvent e) 
	{
		changeStaticAddressVisibility(false);
	}

	


	private void rbtnStatic_itemStateChanged(ItemEvent e) 
	{
		changeStaticAddressVisibility(true);
	}

	/**
	 * Hides the static address rows for DHCP. Hidden fields keep their text, and syncValues copies
	 * them only when static is selected.
	 */
	protected void changeStaticAddressVisibility(boolean flag)
	{
		lblIpAddress.setVisible(flag);
		txtIpAddress.setVisible(flag);
		lblIpSubnetMask.setVisible(flag);
		txtSubnetMask.setVisible(flag);
		lbldefaultGw.setVisible(flag);
		txtDefaultGateway.setVisible(flag);
	}

	
	
	/**
	 * Stores the key encrypted through EncryptWrapper, or null when the key is null or empty.
	 */
	private void setClonedObjPassword(String pwd)
	{
		if(pwd == null || pwd.equals(""))
			clonedApObj.setPassword(null);
		else
			clonedApObj.setPassword(EncryptWrapper.encrypt(pwd));
	}

	

	/**
	 * Opens a ConnectApplianceDialog in available-channel mode, with the pane's top-level window
	 * as parent. When the query finishes, the callback passes the returned data to parseChannels,
	 * which shows the channel list and may update the country labels.
	 */
	private void btnUpdateChannel_actionPerformed(ActionEvent e) 
	{
		Container parent = getTopLevelAncestor();
		ConnectApplianceDialog dlg = null;
		
		// create a connectApliance dialog
		if (parent instanceof Dialog)
			dlg = new ConnectApplianceDialog((Dialog)parent, queryChannelDialogTitle , propManager, ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL);
		else
			dlg = new ConnectApplianceDialog((Frame)parent, queryChannelDialogTitle, propManager, ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL);

		
		

		// initialize account
		if (VpmFrame.getWsmServer() != null)
			dlg.setWSMServer(VpmFrame.getWsmServer(), true);
		else
		{
			// When VpmFrame has no server, the dialog is pointed at
			// ConnectApplianceDialog.loggedInHost instead.
			dlg.setHost(ConnectApplianceDialog.loggedInHost);
			dlg.setPassword("");
		}
		
		dlg.snapToCenter(parent);
		
		dlg.setCallback(new ConnectApplianceCallback(){
			public void notifyStart(Object data)
			{}

			public void notifyProgress(Object data)
			{}

			public void notifyFinish(Object data)
			{        		
				parseChannels(data);
			}

			public boolean isStopped()
			{ return false; }       	
		});
		
		dlg.setVisible(true);
		
		if (dlg.getReturnCode() != 0)
			return;
	}

	
	/**
	 * The names of all selected rows are collected first and then removed by value. Removing by
	 * row index inside the loop would shift the later rows: selecting rows 0 and 1 would remove
	 * the first and third entries. Each removed name is appended to the available combo.
	 */
	private void btnRemove24G_actionPerformed(ActionEvent e)
	{
		int[] rows = tblSsid24G.getSelectedRows();
			

		ArrayList<String> al = new ArrayList<String>();
			
		for(int i=0; i<rows.length; i++)
		{
			final String selectedItem= radio1SsidList.get(rows[i]);
			al.add(selectedItem);
		}
			
		for(String selectedItem:al)
		{
			radio1SsidList.remove(selectedItem);
			cbxSsid24G.addItem(selectedItem);
		}
		
		
		// Makes the table re-read radio1SsidList through its model.
		tblModelSsid24G.fireTableDataChanged();
		// The data change clears the selection, so the remove button stays disabled until a new
		// row is picked.
		btnRemove24G.setEnabled(false);
		if(cbxSsid24G.getItemCount()> 0 )
		{
			btnAdd24G.setEnabled(true);
		}
			
	}

	
	/**
	 * GwcHelper.validateSsidsCount receives the count before the add and can veto it. Otherwise
	 * the selected name moves from the combo into radio1SsidList and the table is refreshed.
	 */
	private void btnAdd24G_actionPerformed(ActionEvent e)
	{
		
		final int totalRadio1Ssids = radio1SsidList.size();
		if (!GwcHelper.validateSsidsCount(totalRadio1Ssids, getTopLevelAncestor()))
		{
			return;
		}
		
		final String selectedItem= (String)cbxSsid24G.getSelectedItem();
		radio1SsidList.add(selectedItem);
		cbxSsid24G.removeItem(selectedItem);
		// An empty combo leaves nothing to add, so the button is disabled; the remove handler
		// enables it again.
		if(cbxSsid24G.getItemCount()== 0 )
		{
			btnAdd24G.setEnabled(false);
		}
		
		tblModelSsid24G.fireTableDataChanged();
	
	}

	
	/**
	 * Same steps as btnRemove24G_actionPerformed, applied to radio 2's table, list and combo.
	 */
	private void btnRemove5G_actionPerformed(ActionEvent e)
	{
		int[] rows = tblSsid5G.getSelectedRows();

		
		ArrayList<String> al = new ArrayList<String>();
		
		for(int i=0; i<rows.length; i++)
		{
			final String selectedItem= radio2SsidList.get(rows[i]);
			al.add(selectedItem);
		}
		
		for(String selectedItem:al)
		{
			radio2SsidList.remove(selectedItem);
			cbxSsid5G.addItem(selectedItem);
		}

		tblModelSsid5G.fireTableDataChanged();
		btnRemove5G.setEnabled(false);
		if(cbxSsid5G.getItemCount()> 0 )
		{
			btnAdd5G.setEnabled(true);
		}
	
	}

	
	/**
	 * Same steps as btnAdd24G_actionPerformed, applied to radio 2, including the count check by
	 * GwcHelper.
	 */
	private void btnAdd5G_actionPerformed(ActionEvent e)
	{
		final int totalRadio2Ssids = radio2SsidList.size();
		if (!GwcHelper.validateSsidsCount(totalRadio2Ssids, getTopLevelAncestor()))
		{
			return;
		}
		
		final String  selectedItem= (String)cbxSsid5G.getSelectedItem();
		radio2SsidList.add(selectedItem);
		cbxSsid5G.removeItem(selectedItem);
		
		if(cbxSsid5G.getItemCount()== 0)
		{
			btnAdd5G.setEnabled(false);
		}
		
		tblModelSsid5G.fireTableDataChanged();
		
	}

	
	/**
	 * Inverse of syncWirelessMode for band 0: codes 0 to 4 select the BGN mixed, GN, BG mixed, G
	 * and N-only modes. Any other code leaves the current selection, and the combo ignores a mode
	 * that is missing from its installed list.
	 */
	private void populdate24GHzWirelessModeValues(final RadioObj radio1Obj)
	{
		if(radio1Obj.getMode() == 0)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_BGN_MIXED);
		}
		else if(radio1Obj.getMode() == 1)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_GN);
		}
		else if (radio1Obj.getMode() == 2)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_BG_MIXED);
		}
		else if (radio1Obj.getMode() == 3)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_G);
		}
		else if (radio1Obj.getMode() == 4)
		{	
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
		}
	}

	
	/**
	 * index is the radio's band class. Band 0 uses the 2.4 GHz codes. Band 1 maps codes 5, 6 and 7
	 * to AN mixed, A and N-only on the radio 1 combo, which selecting band 1 in cbxBandClass has
	 * already switched to the 5 GHz list.
	 */
	private void populateAP100WirelessModeValues(RadioObj radioObj, int index)
	{
		if(0 == index)
		{
			populdate24GHzWirelessModeValues(radioObj);
		}
		else if(1 == index)		
		{
			if (radioObj.getMode() == 5)
			{
				cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_AN_MIXED);
			}
			else if (radioObj.getMode() == 6)
			{
				cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_A);
			}
			else if (radioObj.getMode() == 7)
			{
				cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
			}
		}
	}

	/**
	 * Radio 1 is restored through the 2.4 GHz codes. Radio 2 codes 5 to 8 select AN mixed, A,
	 * N-only and NAC mixed; the code-8 entry exists only in the mode lists that contain the NAC
	 * mode.
	 */
	private void populateAP200or300WirelessModeValues(RadioObj radio1Obj, RadioObj radio2Obj) 
	{
		// populate 2.4 Ghz value
		populdate24GHzWirelessModeValues(radio1Obj);

		// populate 5 Ghz value
		if (radio2Obj.getMode() == 5)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_AN_MIXED);
		}
		else if (radio2Obj.getMode() == 6)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_A);
		}
		else if (radio2Obj.getMode() == 7)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
		}
		else if (radio2Obj.getMode() == 8)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_NAC_MIXED);
		}
	}

	/**
	 * Copies the clone into the widgets and fills defaults for anything unset: null Booleans
	 * become unticked boxes, and null thresholds take the spinner defaults. In new mode both
	 * radios are replaced by defaults before populateRadioSettings runs. A missing radio is also
	 * defaulted in edit mode, so populateRadioSettings can dereference both radios.
	 */
	@SuppressWarnings("unused")
	private void populateValues()
	{
		// A blank name or an unactivated record gets a generated name: the model text from
		// ConfigConst.GWC_AP_MODEL_MAP, plus an underscore and the serial number when a serial is
		// set.
		if (clonedApObj.getApName().trim().equals("") || isUnactivated)
		{
			int model = clonedApObj.getApModel();
			
			if (clonedApObj.getApSn().trim().equals("")) 
			{
				txtName.setText(ConfigConst.GWC_AP_MODEL_MAP.get(model));
			} 
			else
			{
				txtName.setText(ConfigConst.GWC_AP_MODEL_MAP.get(model) + "_"
						+ clonedApObj.getApSn());
			}
		}
		else
		{
			txtName.setText(clonedApObj.getApName());
		}	
		// doneInit is still false, so this selection does not trigger the model listener's reset.
		cbxApModel.setSelectedItem( getIndexItemFromApModel(clonedApObj.getApModel()));
		txtSerialNumber.setText(clonedApObj.getApSn());
		
		//apply the setting to UI
		chkEnableSyslog.setSelected(clonedApObj.isEnableSyslogServer());
		txtSyslogIP.setText(clonedApObj.getSyslogServer());
		
		if(clonedApObj.getEnableMgmtVlan() == null)
		{
			chkEnableMgmtVlan.setSelected(false);
		}
		else
		{
			chkEnableMgmtVlan.setSelected(clonedApObj.getEnableMgmtVlan());
		}
		if(clonedApObj.getMgmtVlanId() != null)
		{
			spinVlanId.setValue(clonedApObj.getMgmtVlanId().intValue());
		}
		if(clonedApObj.getStealthLeds() == null)
		{
			chkstealthLeds.setSelected(false);
		}
		else
		{
			chkstealthLeds.setSelected(clonedApObj.getStealthLeds());
		}
		
		chkOutdoorOnly.setSelected(clonedApObj.getOutdoorOnlyWithDefault());
		
		if(clonedApObj.getDisableDfs() == null)
		{
			chkDisableDfs.setSelected(false);
		}
		else
		{
			chkDisableDfs.setSelected(clonedApObj.getDisableDfs());
		}
		
		// Any interface type other than these two leaves both radio buttons unselected, and the
		// static rows keep their initial visibility.
		if (clonedApObj.getIntfType() == 1)
		{
			rbtnStatic.setSelected(true);
		} 
		else if(clonedApObj.getIntfType() == 2)
		{
			rbtnDhcp.setSelected(true);
		}
		
		if(clonedApObj.getFastHandover() == null)
		{
			chkEnableFastHandover.setSelected(false);
		}
		else
		{
			chkEnableFastHandover.setSelected(clonedApObj.getFastHandover().booleanValue());
		}
		
		if(clonedApObj.getFastHandoverThresh() == null)
		{
			spinFastHandoverThresh.setValue(-85);
		}
		else
		{
			spinFastHandoverThresh.setValue(clonedApObj.getFastHandoverThresh().intValue());
		}
		
		if(clonedApObj.getBandSteering() == null)
		{
			chkBandsteering.setSelected(false);
		}
		else
		{
			chkBandsteering.setSelected(clonedApObj.getBandSteering());
		}
		
		txtLocation.setText(clonedApObj.getLocation());
		txtIpAddress.setText(clonedApObj.getIpAddr());
		txtSubnetMask.setText(clonedApObj.getNetmask());
		txtDefaultGateway.setText(clonedApObj.getGateway());
		
		 
		if (newMode) { // for new one
			clonedApObj.setRadio1(defaultRadio1Settings(null));
			clonedApObj.setRadio2(defaultRadio2Settings(clonedApObj.getApModel(), null));
		}
		
		if(clonedApObj.getRadio1() == null)
		{
			clonedApObj.setRadio1(defaultRadio1Settings(null));
		}
		
		if(clonedApObj.getRadio2() == null)
		{
			clonedApObj.setRadio2(defaultRadio2Settings(clonedApObj.getApModel(), null));
		}
	
		// Radio settings are loaded after the general fields and before the steering spinners. Its
		// listener chains may rebuild combo models, but they do not touch those fields.
		populateRadioSettings(clonedApObj.getApModel(), clonedApObj.getRadio1(), clonedApObj.getRadio2());
	
		// populate steering values
		if(clonedApObj.getSteeringRssiThresh()== null)
		{
			spinSteeringRssiThreshold.setValue(-70);
		}
		else
		{
			spinSteeringRssiThreshold.setValue(clonedApObj.getSteeringRssiThresh().intValue());
		}
		if(clonedApObj.getSteeringAttemptsThresh()== null)
		{
			spinSteeringAttemptsThreshold.setValue(2);
		}
		else
		{
			spinSteeringAttemptsThreshold.setValue(clonedApObj.getSteeringAttemptsThresh().intValue());
		}
		if(clonedApObj.getSteeringBlackoutPeriod()== null)
		{
			spinSteeringBlackoutPeriod.setValue(15);
		}
		else
		{
			spinSteeringBlackoutPeriod.setValue(clonedApObj.getSteeringBlackoutPeriod().intValue());
		}
		
		if (clonedApObj.getRoamInitThreshInt() == null) {
			spinRoamInitiationThresholdInterval.setValue(10);
		} else {
			spinRoamInitiationThresholdInterval.setValue(clonedApObj.getRoamInitThreshInt().intValue());
		}
		if (clonedApObj.getRoamInitThreshPackets() == null) {
			spinRoamInitiationThresholdPackets.setValue(5);
		} else {
			spinRoamInitiationThresholdPackets.setValue(clonedApObj.getRoamInitThreshPackets().intValue());
		}
		
		
		
		final String licenseStatus = clonedApObj.getLicenseStatus();
		if (licenseStatus != null && !licenseStatus.isEmpty()) 
		{
			txtLicenseStatus.setText(licenseStatus);
		}
	}

    /**
     * Loads both radios into the widgets. The first parameter is a model code, not a band: only
     * codes 0 and 2, the single-radio models, restore the band class and radio 1 mode here, and
     * for other codes populateAP200or300WirelessModeValues sets radio 1's mode. Country labels use
     * the radio's stored name, then the name learned by updateCountryLabel, and otherwise
     * worldText.
     */
    private void populateRadioSettings(int bandIndex, RadioObj radio24G, RadioObj radio5G) {
    	// country name
    	if(!isBelowVersion119Flag) {
	        if(radio24G.getCountryName()!=null && !(radio24G.getCountryName().equals(""))){
	            lblCountryName.setText(radio24G.getCountryName());
	        }else{
	            if(radioCountryNameMap.get("r1") != null && !(radioCountryNameMap.get("r1").equals(""))){
	                lblCountryName.setText(radioCountryNameMap.get("r1"));
	            }else{
	                lblCountryName.setText(worldText);
	            }
	        }
    	}
    	
    	// wireless mode 2.4G
        if (bandIndex == 0 || bandIndex == 2) {
            cbxBandClass.setSelectedIndex(radio24G.getBandClass());                
            populateAP100WirelessModeValues(radio24G, radio24G.getBandClass());
        }
        
        // channel HT mode
        setChannelHtMode(cbxChannelHtMode24G, false, true);
        // The stored width code indexes channelHtModeForAuto; for example, code 2 selects the
        // 20MHz text.
        cbxChannelHtMode24G.setSelectedItem(channelHtModeForAuto[radio24G.getChanelHtMode()]);
        
        // channel
        cbxChannel24G.setSelectedItem(getChannelItem(radio24G.getChanel()));
        
        
        // tx power
        setTXPower(cbxTxpower24G, radio24G.getTxpower());
        
        // client limit
        if (radio24G.getClientLimit() != null && radio24G.getClientLimit().intValue() != 0) {
			// A null or zero limit selects Unlimited at index 0; any other value selects its
			// numeric text.
			cbxClientLimit24G.setSelectedItem(radio24G.getClientLimit().toString());
		} else {
            cbxClientLimit24G.setSelectedIndex(0);
		}
        
        // country name  (radio 5G)
    	if(!isBelowVersion119Flag) {
	        if (radio5G.getCountryName() != null && !radio5G.getCountryName().equals("")) {
	            lblCountryName5GHz.setText(radio5G.getCountryName());
	        } else {
	            if (radioCountryNameMap.get("r2") != null && !radioCountryNameMap.get("r2").equals("")) {
	                lblCountryName5GHz.setText(radioCountryNameMap.get("r2"));
	            } else {
	                lblCountryName5GHz.setText(worldText);
	            }
	        }
    	}
        
        // wireless mode 5G
        populateAP200or300WirelessModeValues(radio24G, radio5G);
        
        // channel HT mode
        setChannelHtMode(cbxChannelHtMode5G, true, false);

        // Channel 5Ghz
        setChannel5Ghz(channel5GhzList);
        
        // The NAC width list installed just above has four entries, so stored codes 0 to 3 are
        // selected and code 4 (160MHz) is skipped. Selecting a width fires the width listener,
        // which rebuilds the 5 GHz channel list for that width before the saved channel is
        // selected below.
        if (radio5G.getChanelHtMode() < cbxChannelHtMode5G.getModel().getSize()) {
		  cbxChannelHtMode5G.setSelectedItem(channelHtModeForNAC420[radio5G.getChanelHtMode()]);
		}

        cbxChannel5G.setSelectedItem(getChannelItem(radio5G.getChanel()));
  
        
        // tx power
        setTXPower(cbxTxpower5G, radio5G.getTxpower());
        
        // client limit
        if (radio5G.getClientLimit() != null && radio5G.getClientLimit().intValue() != 0) {
			cbxClientLimit5G.setSelectedItem(radio5G.getClientLimit().toString());
		} else {
            cbxClientLimit5G.setSelectedIndex(0);
		}
        
        // rate
        if (radio24G.getRate() !=null) {
        	// The stored rate is an allRates index. Its text is selected only if the current
        	// mode's rate list contains it.
        	cbxRate24G.setSelectedItem(allRates[radio24G.getRate().intValue()]);
		}
        if (radio5G.getRate() !=null) {
        	cbxRate5G.setSelectedItem(allRates[radio5G.getRate().intValue()]);
		}
    }

    // refresh the control states and report the content status
    private void initializeState() {
        guiComponentsState();
        // getContentState always returns true, so this reports complete content.
        fireContentStatus(getContentState());
    }

    
    /**
     * Enables or disables the controls that are turned off for models in mojoApModelList: LEDs,
     * outdoor, DFS, fast handover, both rate combos and syslog. The other models call it with
     * true; callers set the checkbox selections separately.
     */
    private void toggleControlsForMojo(boolean enabled) {
        chkstealthLeds.setEnabled(enabled);
        chkOutdoorOnly.setEnabled(enabled);
        chkDisableDfs.setEnabled(enabled);
        chkEnableFastHandover.setEnabled(enabled);
        lblFastHandoverThresh.setEnabled(enabled);
        spinFastHandoverThresh.setEnabled(enabled);
        lblRate24G.setEnabled(enabled);
        cbxRate24G.setEnabled(enabled);
        lblRate5G.setEnabled(enabled);
        cbxRate5G.setEnabled(enabled);
        chkEnableSyslog.setEnabled(enabled);
        lblSyslogServer.setEnabled(enabled);
        txtSyslogIP.setEnabled(enabled);
    }

    /**
     * Recomputes enabled, visible and some selected states from the chosen model and the current
     * selections. It runs after construction and after changes to the model, band, mode, channel
     * and table selection. Models fall into four groups: modelAP100Text, modelAP102Text,
     * modelAP200Text with modelAP300Text, and the models in mojoApModelList. Some branches also
     * rewrite the name field and checkbox selections, so calling it can change data, not just
     * presentation.
     */
    private void guiComponentsState() {
        // The model can be changed for new records and for activated ones; the serial number only
        // for new ones.
        cbxApModel.setEnabled(newMode || !isUnactivated);
        txtSerialNumber.setEnabled(newMode);
        txtLicenseStatus.setEnabled(false);

        txtSyslogIP.setEnabled(chkEnableSyslog.isSelected());
        spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());
        chkDisableDfs.setEnabled(true);

        String selectedItem = (String) cbxApModel.getSelectedItem();
        if (selectedItem.equals(AccessPointConfigPane.modelAP100Text)) {
            toggleControlsForMojo(true);
            cbxBandClass.setEnabled(true);
            pnl5GWireless.setVisible(false);

            // AP100 model can only take AP100
            // still keep this way, even if activated, if user so wishes to change it
            String stringInName = txtName.getText().trim();
            // The name is replaced only when it is another bare model name, for example AP200
            // after switching to AP100. A custom name, or a generated name with the serial
            // appended, is left as typed.
            if (!stringInName.equals(AccessPointConfigPane.modelAP100Text) && validModelStr(stringInName)) {
                txtName.setText(AccessPointConfigPane.modelAP100Text);
            }

            // disable DFS if mode is not 5G
            if (cbxBandClass.getSelectedIndex() == 0) {
                chkDisableDfs.setSelected(false);
                chkDisableDfs.setEnabled(false);
            }

            // New and unactivated records start with outdoor-only cleared; activated records keep
            // their setting.
            if (newMode || isUnactivated) {
                chkOutdoorOnly.setSelected(false);
            }
            chkOutdoorOnly.setEnabled(true);
        } else if (selectedItem.equals(AccessPointConfigPane.modelAP102Text)) {
            toggleControlsForMojo(true);
            cbxBandClass.setEnabled(true);

            pnl5GWireless.setVisible(false);

            // AP102 model can only take AP102
            // still keep this way, even if activated, if user so wishes to change it
            String stringInName = txtName.getText().trim();
            if (!stringInName.equals(AccessPointConfigPane.modelAP102Text) && validModelStr(stringInName)) {
                txtName.setText(AccessPointConfigPane.modelAP102Text);
            }

            // disable DFS if mode is not 5G
            if (cbxBandClass.getSelectedIndex() == 0) {
                chkDisableDfs.setSelected(false);
                chkDisableDfs.setEnabled(false);
            }

            // For modelAP102Text, outdoor-only is forced on and locked.
            chkOutdoorOnly.setSelected(true);
            chkOutdoorOnly.setEnabled(false);
        } else if (selectedItem.equals(AccessPointConfigPane.modelAP200Text)
                || selectedItem.equals(AccessPointConfigPane.modelAP300Text)) {
            toggleControlsForMojo(true);

            // mode only avaialbe for dual band
            if (cbxBandClass.getSelectedIndex() != 0) {
                // Dual-radio models always keep band class 0 for radio 1; their 5 GHz settings
                // live on radio 2.
                cbxBandClass.setSelectedIndex(0);
            }
            cbxBandClass.setEnabled(false);

            // AP200 and 300 model can only take AP200 or AP300
            // still keep this way, even if activated, if user so wishes to change it
            if (selectedItem.equals(AccessPointConfigPane.modelAP200Text)) {
                String stringInName = txtName.getText().trim();
                if (!stringInName.equals(AccessPointConfigPane.modelAP200Text) && validModelStr(stringInName)) {
                    txtName.setText(AccessPointConfigPane.modelAP200Text);
                }
            } else {
                String stringInName = txtName.getText().trim();
                if (!stringInName.equals(AccessPointConfigPane.modelAP300Text) && validModelStr(stringInName)) {
                    txtName.setText(AccessPointConfigPane.modelAP300Text);
                }
            }

            pnl5GWireless.setVisible(true);

            if (newMode || isUnactivated) {
                chkOutdoorOnly.setSelected(false);
            }
            chkOutdoorOnly.setEnabled(true);
        } else if (isMojoModel(selectedItem)) {
            // Mojo models can only take their own model name
            // still keep this way, even if activated, if user so wishes to change it
            String stringInName = txtName.getText().trim();
            if (!stringInName.equals(selectedItem) && validModelStr(stringInName)) {
                txtName.setText(selectedItem);
            }

            pnl5GWireless.setVisible(true);
            // mode only available for dual band
            if (cbxBandClass.getSelectedIndex() != 0) {
                cbxBandClass.setSelectedIndex(0);
            }
            cbxBandClass.setEnabled(false);

            // Among the models in mojoApModelList, only modelAP322Text gets outdoor-only set. The
            // box is then disabled by toggleControlsForMojo(false) below.
            if (selectedItem.equals(AccessPointConfigPane.modelAP322Text)) {
                chkOutdoorOnly.setSelected(true);
            } else {
                chkOutdoorOnly.setSelected(false);
            }
            
            // These options are cleared before being disabled, so syncValues saves them as false
            // for these models.
            chkEnableSyslog.setSelected(false);
            chkstealthLeds.setSelected(false);
            chkDisableDfs.setSelected(false);          
            chkEnableSyslog.setSelected(false);
            toggleControlsForMojo(false);
            chkEnableFastHandover.setSelected(false);
        }

        if (tblSsid24G.getSelectedRowCount() > 0) {
            btnRemove24G.setEnabled(true);
        } else {
            btnRemove24G.setEnabled(false);
        }

        // Radio 2 rows cannot be removed for the single-radio models, whose 5 GHz panel is hidden.
        if (!selectedItem.equals(AccessPointConfigPane.modelAP100Text)
                && !selectedItem.equals(AccessPointConfigPane.modelAP102Text) && tblSsid5G.getSelectedRowCount() > 0) {
            btnRemove5G.setEnabled(true);
        } else {
            btnRemove5G.setEnabled(false);
        }

        if (cbxSsid24G.getItemCount() > 0) {
            btnAdd24G.setEnabled(true);
        } else {
            btnAdd24G.setEnabled(false);
        }

        if (cbxSsid5G.getItemCount() > 0) {
            btnAdd5G.setEnabled(true);
        } else {
            btnAdd5G.setEnabled(false);
        }

        if (newMode || isUnactivated) {
            txtName.requestFocusInWindow();
            txtName.selectAll();
        }

        // Channel list button is disabled if in add mode or not activated
        if (newMode || isUnactivated) {
            btnViewChannel24G.setEnabled(false);
            btnViewChannel5G.setEnabled(false);
        }

        // Client Limit
        if (selectedItem.equals(AccessPointConfigPane.modelAP300Text)) {
            chkBandsteering.setEnabled(true);
            chkEnableFastHandover.setEnabled(true);
            spinFastHandoverThresh.setEnabled(chkEnableFastHandover.isSelected());
            
            lblClientLimit24G.setVisible(true);
            cbxClientLimit24G.setVisible(true);
            lblClientLimit5G.setVisible(true);
            cbxClientLimit5G.setVisible(true);
        } else if (isMojoModel(selectedItem)) {
            chkBandsteering.setEnabled(true);

            lblClientLimit24G.setVisible(false);
            cbxClientLimit24G.setVisible(false);
            lblClientLimit5G.setVisible(false);
            cbxClientLimit5G.setVisible(false);
        } else {
            // not available for AP100, AP102, AP200
            chkBandsteering.setEnabled(false);
            chkBandsteering.setSelected(false);
            chkEnableFastHandover.setEnabled(false);
            chkEnableFastHandover.setSelected(false);
            lblFastHandoverThresh.setEnabled(false);
            spinFastHandoverThresh.setEnabled(false);
            
            lblClientLimit24G.setVisible(false);
            cbxClientLimit24G.setVisible(false);
            lblClientLimit5G.setVisible(false);
            cbxClientLimit5G.setVisible(false);
        }

        // Steering advanced settings
        if (isMojoModel(selectedItem)) {
            spinSteeringRssiThreshold.setEnabled(true);
            spinSteeringAttemptsThreshold.setEnabled(true);
            spinSteeringBlackoutPeriod.setEnabled(true);
            spinRoamInitiationThresholdInterval.setEnabled(true);
            spinRoamInitiationThresholdPackets.setEnabled(true);
        } else {
            spinSteeringRssiThreshold.setEnabled(false);
            spinSteeringAttemptsThreshold.setEnabled(false);
            spinSteeringBlackoutPeriod.setEnabled(false);
            spinRoamInitiationThresholdInterval.setEnabled(false);
            spinRoamInitiationThresholdPackets.setEnabled(false);
        }
    }

    /**
     * Turns every editable control on or off at once, ignoring the per-model rules; only
     * guiComponentsState applies those rules.
     */
    @Override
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
        chkEnableFastHandover.setEnabled(enable);
        lblFastHandoverThresh.setEnabled(enable);
        spinFastHandoverThresh.setEnabled(enable);

        chkBandsteering.setEnabled(enable);
        spinSteeringRssiThreshold.setEnabled(enable);
        spinSteeringAttemptsThreshold.setEnabled(enable);
        spinSteeringBlackoutPeriod.setEnabled(enable);
        spinRoamInitiationThresholdInterval.setEnabled(enable);
        spinRoamInitiationThresholdPackets.setEnabled(enable);

        rbtnDhcp.setEnabled(enable);
        rbtnStatic.setEnabled(enable);
        txtIpAddress.setEnabled(enable);
        txtSubnetMask.setEnabled(enable);
        txtDefaultGateway.setEnabled(enable);
        txtLocation.setEnabled(enable);

        cbxBandClass.setEnabled(enable);

        cbxWirelessMode24G.setEnabled(enable);
        cbxChannelHtMode24G.setEnabled(enable);
        cbxChannel24G.setEnabled(enable);
        cbxRate24G.setEnabled(enable);
        cbxTxpower24G.setEnabled(enable);
        tblSsid24G.setEnabled(enable);
        btnRemove24G.setEnabled(enable);
        cbxSsid24G.setEnabled(enable);
        btnAdd24G.setEnabled(enable);
        cbxClientLimit24G.setEnabled(enable);

        cbxWirelessMode5G.setEnabled(enable);
        cbxChannelHtMode5G.setEnabled(enable);
        cbxChannel5G.setEnabled(enable);
        cbxRate5G.setEnabled(enable);
        cbxTxpower5G.setEnabled(enable);
        tblSsid5G.setEnabled(enable);
        btnRemove5G.setEnabled(enable);
        cbxSsid5G.setEnabled(enable);
        btnAdd5G.setEnabled(enable);
        cbxClientLimit5G.setEnabled(enable);
    }

    /**
     * Always reports complete content; the real checks run in validateValues when ok() is called.
     */
    @Override
    public boolean getContentState() {
        return true;
    }

    /**
     * Returns a list holding the clone, radio 1's SSID names and, when the clone has a second
     * radio, radio 2's SSID names. After syncValues the single-radio models have no second radio,
     * so their list has two elements, and the other models' list has three.
     */
    @Override
    public Object getUserObject() {
        ArrayList userObjList = new ArrayList();

        userObjList.add(clonedApObj);
        userObjList.add(radio1SsidList);
        if (clonedApObj.getRadio2() != null) {
            userObjList.add(radio2SsidList);
        }
        
        return userObjList;
    }

  /**
   * Checks the fields in a fixed order and stops at the first failure, showing an error and often
   * switching to the tab that holds the field. The order is: name, serial number, syslog server,
   * VLAN id, fast handover threshold, duplicate serial and name, static addressing, location,
   * channel widths, and last the management VLAN lookup, which only warns. It reads the widgets,
   * not the clone, because syncValues has not run yet.
   */
  private boolean validateValues() {
// AP/Device Name
    if (txtName.getText() == null || txtName.getText().trim().equals("")) {
      UtilDialog.error(getTopLevelAncestor(), enterAccessPointNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    else if (txtName.getText().trim().length() > 32) {
      // Names longer than 32 characters after trimming are rejected; the limit is also passed into
      // the message as {0}.
      UtilDialog.error(getTopLevelAncestor(),
          MessageFormat.format(apNameMaxLengthMsg, 32),
          ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

// AP/Device SN
    if (txtSerialNumber.getText() == null || txtSerialNumber.getText().trim().equals("")) {
      UtilDialog.error(getTopLevelAncestor(), enterSerialNumberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtSerialNumber.requestFocusInWindow();
        return false;
    } else {
      String sn = txtSerialNumber.getText().trim();
      // The trimmed serial must be exactly 13 characters; GwcHelper.validateCharsSN then checks
      // its characters.
      if (sn.length() != 13) {
        UtilDialog.error(getTopLevelAncestor(), invalidSerialNumberMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          txtSerialNumber.requestFocusInWindow();
          txtSerialNumber.selectAll();
          return false;
      }
        if( !GwcHelper.validateCharsSN(sn) ) {
            UtilDialog.error(getTopLevelAncestor(), serialNumberInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtSerialNumber.requestFocusInWindow();
            return false;
        }
        // Syslog
      if (chkEnableSyslog.isSelected()) {
        if (txtSyslogIP.isEmpty()) {
          UtilDialog.error(getTopLevelAncestor(), enterSyslogServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        } else {
          // IpHelper.isValidHostIP returns null for an acceptable address and an error message
          // otherwise; that message is shown as it is.
          String msg = IpHelper.isValidHostIP(txtSyslogIP.getText());
          if (msg != null) {
            if(txtSyslogIP.getText() == null) msg = invalidSyslogServerIPMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
              paneTab.setSelectedComponent(pnlSettings);
              return false;
          }
        }
      }
      
      if (chkEnableMgmtVlan.isSelected()) {
        // containValidValue follows the same convention: null when the spinner value is
        // acceptable, otherwise a message that is inserted into invalidVlanIdMsg.
        String errMsg = spinVlanId.containValidValue();
        if (errMsg != null) {
          Object[] args = { errMsg };
          String msg = MessageFormat.format(invalidVlanIdMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        }
      }

        if (chkEnableFastHandover.isSelected()) {
            String errMsg = spinFastHandoverThresh.containValidValue();
            if (errMsg != null) {
                Object[] args = { errMsg };
                String msg = MessageFormat.format(invalidHandoverThreshMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                paneTab.setSelectedComponent(pnlSettings);
                return false;
            }
        }

        // Only new records are checked for a duplicate serial, and the comparison ignores case;
        // syncValues writes the serial only for new records.
        if (newMode) {
      for (AccessPointObj dom : apObjArray) {
        if (dom.getApSn().equalsIgnoreCase(sn)) {
          Object[] args = { sn };
          String msg = MessageFormat.format(serialNumberExistMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }

    // Another access point with the same name fails the check. A record with this serial counts as
    // the one being edited and is skipped. The name comparison is case-sensitive.
    for (AccessPointObj dup : apObjArray) {
      if (!dup.getApSn().equals(sn) && dup.getApName().equals(txtName.getText().trim())) {
        Object[] args = { txtName.getText().trim() };
        String msg = MessageFormat.format(apNameExistMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }

// Static IP Address/Default Gateway
    if (rbtnStatic.isSelected()) {
      // The static checks run in this order: mask, address, gateway, same subnet, then conflicts.
      // The mask comes first because the address and gateway checks combine with it through
      // toSlashIP.
      String validText = txtSubnetMask.getText();
      if (validText == null || validText.isEmpty()) {
        UtilDialog.error(getTopLevelAncestor(), enterSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtSubnetMask.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }
      
	  // ensure the mask is not 0.0.0.0 or 255.255.255.255 AND that it is a valid mask
      if (validText.equals("0.0.0.0") || validText.equals("255.255.255.255") || !IpHelper.isNetmask(validText)) {
        UtilDialog.error(getTopLevelAncestor(), invalidSubnetMaskMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtSubnetMask.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }

      validText = txtIpAddress.getText();
      if (validText == null || validText.isEmpty()) {
        UtilDialog.error(getTopLevelAncestor(), enterIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtIpAddress.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }
      
	  // ensure the IP is not 0.0.0.0 or 255.255.255.255 AND that it is a normal host address
      String checkIp = IpHelper.toSlashIP(txtIpAddress.getText(), txtSubnetMask.getText());

      // The address is passed together with its mask, in the form toSlashIP builds, to
      // IpHelper.isValidHostIP.
      validText = IpHelper.isValidHostIP(checkIp);
      if (validText != null) {
        UtilDialog.error(getTopLevelAncestor(), validText, ConfigConst.GENERIC_DIALOG_TITLE);
        txtIpAddress.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      } else if (checkIp.equals("0.0.0.0") || checkIp.equals("255.255.255.255")) {
        UtilDialog.error(getTopLevelAncestor(), invalidIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtIpAddress.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }

      validText = txtDefaultGateway.getText();
      if (validText == null || validText.isEmpty()) {
        UtilDialog.error(getTopLevelAncestor(), enterDefaultDefaultGwMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtDefaultGateway.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }
      
	  // ensure it is not 0.0.0.0 or 255.255.255.255 AND that it is a normal host address
      checkIp = IpHelper.toSlashIP(txtDefaultGateway.getText(), txtSubnetMask.getText());

      // The gateway is checked with isUsableHostIP rather than isValidHostIP, combined with the
      // same mask.
      validText = IpHelper.isUsableHostIP(checkIp);
      if (validText != null) {
        UtilDialog.error(getTopLevelAncestor(), validText, ConfigConst.GENERIC_DIALOG_TITLE);
        txtDefaultGateway.requestFocusInWindow();
          paneTab.setSelectedComponent(pnlSettings);
          return false;
      }

      String ipAddrStr = txtIpAddress.getText().trim();
      String subnetMaskStr = txtSubnetMask.getText().trim();
      String defaultGwStr = txtDefaultGateway.getText().trim();
      // IpHelper.toInt and getNetwork can throw the checked IpHelperException; it is reported as a
      // validation failure.
      try {
        if (IpHelper.getNetwork(IpHelper.toInt(ipAddrStr), IpHelper.toInt(subnetMaskStr)) !=
            IpHelper.getNetwork(IpHelper.toInt(defaultGwStr), IpHelper.toInt(subnetMaskStr))) {
          UtilDialog.error(getTopLevelAncestor(), defaultGwIPAddressInSameSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        }
      } catch (IpHelperException ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
        UtilDialog.error(getTopLevelAncestor(), "Caught exception while verifying static IP address and default gateway.\n" + ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }

      // The static address must not belong to another access point, again skipping the record with
      // this serial.
      for (AccessPointObj dup : apObjArray) {
        if (!dup.getApSn().equals(sn) && ipAddrStr.equals(dup.getIpAddr())) {
          UtilDialog.error(getTopLevelAncestor(), apStaticIPExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
            return false;
        }
      }

      // The address must also differ from every address in the licensed list that ConfigUtils
      // returns for this property manager.
      ArrayList licensedFireboxIPAddrs = ConfigUtils.getLicensedFireboxIPs(propManager);
      VLANIfObj vlanIfObj = null;
      for (int i = 0; i < licensedFireboxIPAddrs.size(); i++) {
        if (ipAddrStr.equals((String) licensedFireboxIPAddrs.get(i))) {
          UtilDialog.error(getTopLevelAncestor(), apStaticIPExistInFireBoxMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }

// Location
    if (txtLocation.getText() != null && !txtLocation.getText().equals("")) {
      // The length limit applies to the untrimmed text, while syncValues saves the trimmed text.
      if (txtLocation.getText().length() > 255) {
        UtilDialog.error(getTopLevelAncestor(), locationMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtLocation.requestFocusInWindow();
        txtLocation.selectAll();
        return false;
      }
    }

// Channel/HT mode: HT values 0 and 1 require an N or AC wireless mode
    String wirelessMode24G = (String) cbxWirelessMode24G.getSelectedItem();
    // Width codes 0 and 1, which are 40MHz and 20/40MHz, are rejected unless the mode includes N
    // or AC. For example, BG mixed with 20/40MHz fails, while BG mixed with 20MHz passes.
    int channelHtMode24G = getChannelHtModeValue((String) cbxChannelHtMode24G.getSelectedItem());
    boolean noError24G = false;
    if (channelHtMode24G == 0 || channelHtMode24G == 1) {
      if (hasWirelessNOrAC(wirelessMode24G))  {
        noError24G = true;
      }
    } else {
      noError24G = true;
    }

    if (!noError24G) {
      UtilDialog.error(getTopLevelAncestor(), channelHtModeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        paneTab.setSelectedComponent(pnlRadios);
        return false;
    }

    // Radio 2 is checked only for the models that isDualRadioModel names; for the other models
    // radio 2 is saved without this check.
    if (isDualRadioModel((String) cbxApModel.getSelectedItem())) {
      String wirelessMode5G = (String) cbxWirelessMode5G.getSelectedItem();
      int channelHtMode5G = getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem());
      boolean noError5G = false;
      if (channelHtMode5G == 0 || channelHtMode5G == 1) {
        if (hasWirelessNOrAC(wirelessMode5G))  {
          noError5G = true;
        }
      } else {
        noError5G = true;
      }

      if (!noError5G) {
        UtilDialog.error(getTopLevelAncestor(), channelHtModeErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          paneTab.setSelectedComponent(pnlRadios);
          return false;
      }
    }
    
    // Management VLAN ID
    if (chkEnableMgmtVlan.isSelected()) {
        // Warns when no configured VLAN has the chosen id but still lets validation succeed, so
        // the record can be saved with a VLAN id that is not configured yet.
        ArrayList list = ConfigUtils.getVLANObjects(propManager);
        boolean contains = false;
        int vlanNumber = spinVlanId.getLegalValue();
        Iterator iterator = list.iterator();
        VLANIfObj vlanIfObj;
        while (iterator.hasNext()) {
            vlanIfObj = (VLANIfObj) iterator.next();
            if ((vlanNumber == vlanIfObj.getVlanID())) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            Object[] args = { Integer.valueOf(vlanNumber) };
            String pattern = mgmtVlanIdNotConfiguredMsg;
            String msg = MessageFormat.format(pattern, args);
            UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            paneTab.setSelectedComponent(pnlSettings);
        }
    }

    return true;
    }
  }

  /**
   * Turns a mode text into its stored code, choosing the table by band because the N-only mode
   * exists on both bands: it becomes 4 on band 0 and 7 on band 1. Band 0 maps BGN mixed, GN, BG
   * mixed, G and N-only to 0 to 4. Band 1 maps AN mixed, A, N-only and NAC mixed to 5 to 8. An
   * unknown text or band leaves the code unchanged.
   */
  private void syncWirelessMode(RadioObj obj, String mode, int band) {
    if (0 == band) {
      if (mode.equals(ConfigConst.MODE802_11_BGN_MIXED)) {
        obj.setMode(0);
      } else if (mode.equals(ConfigConst.MODE802_11_GN)) {
        obj.setMode(1);
      } else if (mode.equals(ConfigConst.MODE802_11_BG_MIXED)) {
        obj.setMode(2);
      } else if (mode.equals(ConfigConst.MODE802_11_G)) {
        obj.setMode(3);
      } else if (mode.equals(ConfigConst.MODE802_11_N_ONLY)) {
        obj.setMode(4);
      }
    } else if (1 == band) {
      if (mode.equals(ConfigConst.MODE802_11_AN_MIXED)) {
        obj.setMode(5);
      } else if (mode.equals(ConfigConst.MODE802_11_A)) {
        obj.setMode(6);
      } else if (mode.equals(ConfigConst.MODE802_11_N_ONLY)) {
        obj.setMode(7);
      } else if (mode.equals(ConfigConst.MODE802_11_NAC_MIXED)) {
        obj.setMode(8);
      }
    }
  }

    /*
     * Sync the UI information to the clone object for save to the configuration file.
     */
    private void syncValues() {
        clonedApObj.setApName(txtName.getText().trim());
        // The model is saved under the same condition that enables the combo, so an unactivated
        // record keeps its stored model.
        if (newMode || !isUnactivated)
            clonedApObj.setApModel(getApModelFromIndexItem((String) cbxApModel.getSelectedItem()));
        // The serial is saved only for new records, in upper case, which matches the
        // case-insensitive duplicate check.
        if (newMode)
            clonedApObj.setApSn(txtSerialNumber.getText().trim().toUpperCase());

        clonedApObj.setEnableSyslogServer(chkEnableSyslog.isSelected());
        // With syslog off, the previously stored server address stays in the clone.
        if (chkEnableSyslog.isSelected())
            clonedApObj.setSyslogServer(txtSyslogIP.getText());
        clonedApObj.setEnableMgmtVlan(chkEnableMgmtVlan.isSelected());
        // With tagging off, the spinner's default value is stored instead of its current value.
        if (chkEnableMgmtVlan.isSelected()) {
            clonedApObj.setMgmtVlanId(spinVlanId.getLegalValue());
        } else {
            clonedApObj.setMgmtVlanId(spinVlanId.getDefaultVal());
        }
        
        clonedApObj.setStealthLeds(chkstealthLeds.isSelected());
        clonedApObj.setOutdoorOnly(chkOutdoorOnly.isSelected());
        clonedApObj.setDisableDfs(chkDisableDfs.isSelected());
        
        String selectedItem = (String) cbxApModel.getSelectedItem();
        // Band steering and fast handover are forced off for models other than modelAP300Text and
        // those in mojoApModelList, whatever the checkboxes hold.
        if (!selectedItem.equals(modelAP300Text) && !isMojoModel(selectedItem)) {
        	clonedApObj.setBandSteering(false);
            clonedApObj.setFastHandover(false);
        } else {
        	clonedApObj.setBandSteering(chkBandsteering.isSelected());
            clonedApObj.setFastHandover(chkEnableFastHandover.isSelected());
        }
            
        // getFastHandover was set just above, so unboxing it here never meets null.
        if (clonedApObj.getFastHandover()){
            clonedApObj.setFastHandoverThresh(spinFastHandoverThresh.getLegalValue());
        } else {
            clonedApObj.setFastHandoverThresh(spinFastHandoverThresh.getDefaultVal());
        }
        	
        clonedApObj.setLocation(txtLocation.getText().trim());

        // 2 = DHCP, 1 = static address
        if (rbtnDhcp.isSelected()) {
            clonedApObj.setIntfType(2);
        } else if (rbtnStatic.isSelected()) {
            // Address fields are copied only in static mode; in DHCP mode the clone keeps whatever
            // addresses it already held.
            clonedApObj.setIntfType(1);
            if (txtIpAddress.getText() != null)
                clonedApObj.setIpAddr(txtIpAddress.getText().trim());
            if (txtSubnetMask.getText() != null)
                clonedApObj.setNetmask(txtSubnetMask.getText().trim());
            if (txtDefaultGateway.getText() != null)
                clonedApObj.setGateway(txtDefaultGateway.getText().trim());
        }
        
        if (clonedApObj.getRadio1() == null) {
            RadioObj obj = new RadioObj();
            clonedApObj.setRadio1(obj);
        }
        if (!isBelowVersion119Flag)
            clonedApObj.getRadio1().setCountryName(lblCountryName.getText());
        // Radio 1's width, channel, rate and power are saved for every model, and the branches
        // below add band and mode. Rate and power are stored as codes: getRate maps the rate index
        // through the mode's table, and getTXPower turns Auto into 0.
        clonedApObj.getRadio1().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode24G.getSelectedItem()));
        clonedApObj.getRadio1().setChanel(getChannelValue((String) cbxChannel24G.getSelectedItem()));
        clonedApObj.getRadio1().setRate(getRate(cbxRate24G.getSelectedIndex(), (String) cbxWirelessMode24G.getSelectedItem()));
        clonedApObj.getRadio1().setTxpower(getTXPower(cbxTxpower24G.getSelectedIndex(), (String) cbxTxpower24G.getSelectedItem()));
        // AP100 and AP102 have a single radio
        if (selectedItem.equals(modelAP100Text) || selectedItem.equals(modelAP102Text)) {
            // Single-radio models save the chosen band and drop radio 2 entirely, which also
            // removes the radio 2 SSID list from getUserObject.
            clonedApObj.getRadio1().setBandClass(cbxBandClass.getSelectedIndex());        
            String wireless = (String) cbxWirelessMode24G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio1(), wireless, cbxBandClass.getSelectedIndex());
           
            clonedApObj.getRadio1().setClientLimit(null);
            clonedApObj.setRadio2(null);
        }
        else if (selectedItem.equals(modelAP200Text) || selectedItem.equals(modelAP300Text)) {                                
            // band class 0 = 2.4GHz, 1 = 5GHz
            clonedApObj.getRadio1().setBandClass(0);        
            String wireless = (String) cbxWirelessMode24G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio1(), wireless, 0);
            
            if (clonedApObj.getRadio2() == null) {
                RadioObj obj = new RadioObj();
                clonedApObj.setRadio2(obj);
            }
            if(!isBelowVersion119Flag)
                clonedApObj.getRadio2().setCountryName(lblCountryName5GHz.getText());

            clonedApObj.getRadio2().setBandClass(1);
            String wireless2 = (String) cbxWirelessMode5G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio2(), wireless2, 1);        

            clonedApObj.getRadio2().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem()));                
            clonedApObj.getRadio2().setChanel(getChannelValue((String) cbxChannel5G.getSelectedItem()));
            clonedApObj.getRadio2().setRate(getRate(cbxRate5G.getSelectedIndex(), (String) cbxWirelessMode5G.getSelectedItem()));
            clonedApObj.getRadio2().setTxpower(getTXPower(cbxTxpower5G.getSelectedIndex(), (String) cbxTxpower5G.getSelectedItem()));
            // Client limits are saved only for modelAP300Text, with Unlimited stored as 0.
            // modelAP200Text saves a null radio 2 limit and leaves radio 1's limit as it was.
            if (selectedItem.equals(modelAP300Text)) {
                String limit24G = (String) cbxClientLimit24G.getSelectedItem();
                if (limit24G == null || limit24G.equals(unlimitedText)) {
                    clonedApObj.getRadio1().setClientLimit(0);
                } else {
                    clonedApObj.getRadio1().setClientLimit(Integer.parseInt(limit24G));
                }
                
                String limit5G = (String) cbxClientLimit5G.getSelectedItem();
                if (limit5G == null || limit5G.equals(unlimitedText)) {
                    clonedApObj.getRadio2().setClientLimit(0);
                } else {
                    clonedApObj.getRadio2().setClientLimit(Integer.parseInt(limit5G));
                }
            } else {
                clonedApObj.getRadio2().setClientLimit(null);
            }
        }
        else if(isMojoModel(selectedItem)){
            // For models in mojoApModelList the band classes and rates are not written, so the
            // values already in the radio objects remain.
            String wireless = (String) cbxWirelessMode24G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio1(), wireless, 0);

            if (clonedApObj.getRadio2() == null) {
                RadioObj obj = new RadioObj();
                clonedApObj.setRadio2(obj);
            }
            String wireless2 = (String) cbxWirelessMode5G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio2(), wireless2, 1);        

            clonedApObj.getRadio2().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem()));                
            clonedApObj.getRadio2().setChanel(getChannelValue((String) cbxChannel5G.getSelectedItem()));        
            clonedApObj.getRadio2().setTxpower(getTXPower(cbxTxpower5G.getSelectedIndex(), (String) cbxTxpower5G.getSelectedItem()));
        }

        // When isBelowVersion120 is false, the older options are set to null after being assigned
        // above, and the steering and roaming values are saved only for models in mojoApModelList.
        // When it is true, all steering and roaming values are null.
        if (!ConfigUtils.isBelowVersion120(this.propManager)) {
            clonedApObj.setOutdoorOnly(null);
            clonedApObj.setDisableDfs(null);
            clonedApObj.setBandSteering(null);
            clonedApObj.setFastHandover(null);
            clonedApObj.setFastHandoverThresh(null);
            
            if(isMojoModel(selectedItem)){
                clonedApObj.setSteeringAttemptsThresh(spinSteeringAttemptsThreshold.getLegalValue());
                clonedApObj.setSteeringRssiThresh(spinSteeringRssiThreshold.getLegalValue());
                clonedApObj.setSteeringBlackoutPeriod(spinSteeringBlackoutPeriod.getLegalValue());
                clonedApObj.setRoamInitThreshInt(spinRoamInitiationThresholdInterval.getLegalValue());
                clonedApObj.setRoamInitThreshPackets(spinRoamInitiationThresholdPackets.getLegalValue());
            } else {
                clonedApObj.setSteeringAttemptsThresh(null);
                clonedApObj.setSteeringRssiThresh(null);
                clonedApObj.setSteeringBlackoutPeriod(null);
                clonedApObj.setRoamInitThreshInt(null);
                clonedApObj.setRoamInitThreshPackets(null);
            }
        }
        else {
            clonedApObj.setSteeringAttemptsThresh(null);
            clonedApObj.setSteeringRssiThresh(null);
            clonedApObj.setSteeringBlackoutPeriod(null);
            clonedApObj.setRoamInitThreshInt(null);
            clonedApObj.setRoamInitThreshPackets(null);
        }
    }

    /*
     * Validates the input and copies it into the clone object.
     * @return 1 on failure, 0 success
     */
    @Override
    public int ok() {
        // Returns 1 when validation fails or anything throws, after showing the error, and 0 once
        // the clone holds the widget values. The finally block sends the reload notice on every
        // exit, including failures.
        try {
            if (!validateValues())
                return 1;
            
            syncValues();
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return 1 ;
        } finally {
            // notify listeners to reload the policies
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);    
        }
        return 0;
    }

    /**
     * Sets the English texts and layout sizes that remain in force for any key the bundle lacks;
     * the static block calls it before loading the bundle.
     */
    private static void resourceDefaults() { 
        rootPaneWidth = 710;
        rootPaneHeight = 530;
        nameText = "Name";
        modelText = "Model";
        snText = "Serial Number";
        enableSyslogText = "Send log messages to a syslog server";
        sysServerIPText = "Syslog server IP address";
        enableMgmtVlanText = "Enable Communication VLAN tagging";
        stealthLedsText = "Disable LEDs";
        outdoorOnlyText = "Use outdoor channels only";
        disableDfsText = "Disable DFS Channels";
        mgmtVlanIdText = "Communication VLAN";
        networkSettingsText = "Network Settings";
        dhcpText = "DHCP";
        staticText = "Static";
        
        locationText = "Location";
        passphraseText = "Passphrase";
        changePairPasswordText = "Change Pairing Passphrase";
        radio1SettingsText = "Radio 1 Settings";
        radio2SettingsText = "Radio 2 Settings";
        countryText = "Country of Operation";
        worldText = "Unknown";
        bandText = "Frequency Band";
        band24GHzText = "2.4GHz";
        band5GHzText = "5GHz";
        wirelessModeText = "Wireless Mode";
        channelHtModeText = "Channel Width";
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
        channelHtMode80MHzText = "80MHz";
        channelHtMode160MHzText = "160MHz";
        channelAutoText = "Auto";
        
        modelAP100Text = "AP100";
        modelAP102Text = "AP102";
        modelAP200Text = "AP200";
        modelAP300Text = "AP300";

        modelAP120Text = "AP120";
        modelAP125Text = "AP125";
        modelAP225WText = "AP225W";
        modelAP320Text = "AP320";
        modelAP322Text = "AP322";
        modelAP325Text = "AP325";
        modelAP327XText = "AP327X";
        modelAP420Text = "AP420";
        viewChannelText = "View available channels";
        rateText = "Rate";
        txpowerText = "Transmit Power";
        optionAutoText = "Auto";
        settingsTabText = "Settings";
        radiosTabText = "Radio Settings";
		newQuincySettingsText = "Settings for Fireware OS v11.10.5 - v12.0.1";
		enableFastHandoverText = "Enable Fast Handover";
		fastHandoverThreshText = "Fast Handover RSSI Threshold (dBm)";
		enableBandsteeringText = "Enable Band Steering";
        unlimitedText = "Unlimited";
		clientLimitText = "Client Limit";
		
		availableChannelsTitle = "Available Channels";
		availableChannelsText = "The following channels are currently available on this Access Point.";
		availableChannesRadio1Text = "Radio 1";
		availableChannesRadio2Text = "Radio 2";
		steeringRssiThresholdText = "Steering RSSI Threshold (dBm)";
		steeringAttemptsThresholdText = "Steering Attempts Threshold";
		steeringBlackoutPeriodText = "Steering Blackout Period (Minutes)";
		roamInitiationThresholdIntervalText = "Roam Initiation Threshold Interval (Seconds)";
		roamInitiationThresholdPacketsText = "Roam Initiation Threshold Packets";
        
        enterAccessPointNameMsg = "You must enter the Access Point name.";
        apNameMaxLengthMsg = "The maximum length for an Access Point name is {0} characters.";
        apNameExistMsg = "Access Point Name ''{0}'' already exists.";
        enterSerialNumberMsg = "You must enter the serial number.";
        serialNumberExistMsg = "Serial Number ''{0}'' already exists.";
        invalidSerialNumberMsg = "The serial number is invalid, its length should be 13.";
        invalidSyslogServerIPMsg = "Invalid syslog server IP.";
        invalidVlanIdMsg = "''Communication VLAN'' {0}";
        locationMaxLengthMsg = "Max length for Location is 255 characters.";
        channelHtModeErrorMsg = "Channel Width can only be set to 20Mhz unless Wireless-N is included in the Mode.";
        passphraseAsciiCharactersOnlyMsg = "The passphrase must include ASCII characters only.";
        passphraseLengthLimitationMsg = "The passphrase must be between {0} and {1} characters.";
        invalidIPAddressMsg = "Invalid IP address.";
        invalidSubnetMaskMsg = "Invalid subnet mask.";
        enterIPAddressMsg = "You must enter the IP Address.";
        enterSubnetMaskMsg = "You must enter the IP Subnet Mask.";
        enterDefaultDefaultGwMsg = "You must enter the Default Gateway.";
        enterSyslogServerMsg = "You must enter the Syslog server IP address.";
        defaultGwIPAddressInSameSubnetMsg = "The default gateway and the IP Address must be in the same subnet.";
        mgmtVlanIdNotConfiguredMsg = "There is no VLAN configured to use VLAN ID {0}. Without a VLAN defined, the Firebox will be unable to manage this WAP.";
        apStaticIPExistMsg = "The static IP address for this access point conflicts with the IP address of another access point.";
        apStaticIPExistInFireBoxMsg = "The static IP address for this access point conflicts with an IP address used by this OblaTo Firebox."; 
        queryChannelDialogTitle = "Retrieve the available channel list";
        notReadyWAPsWarnMsg = "Unable to retrieve the available channels at this time.";
        serialNumberInvalidMsg = "The serial number is not valid. Valid characters include (A-Z, a-z) and (0-9).";
        invalidHandoverThreshMsg = "''Fast Handover RSSI Threshold'' {0}";
        
        labelWidth = 218;
   }

	/**
	 * Replaces each default with the bundle value whenever LocalizeUtils returns non-null. The
	 * keys use several prefixes, some shared with other panes. A single Throwable handler covers
	 * all lookups, so an exception stops the remaining overrides, and those texts keep their
	 * defaults.
	 */
	private static void initLocalization() {
		try {
			Integer rootPaneWidthRes = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.rootPaneWidth");
			if (rootPaneWidthRes != null) {
				rootPaneWidth = rootPaneWidthRes;
			}
			Integer rootPaneHeightRes = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.rootPaneHeight");
			if (rootPaneHeightRes != null) {
				rootPaneHeight = rootPaneHeightRes;
			}

			String nameTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.nameText");
			if (nameTextRes != null) {
				nameText = nameTextRes;
			}

			String modelTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelText");
			if (modelTextRes != null) {
				modelText = modelTextRes;
			}

			String snTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.serialNumberText");
			if (snTextRes != null) {
				snText = snTextRes;
			}

			String enableSyslogTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.enableSyslogText");
			if (enableSyslogTextRes != null) {
				enableSyslogText = enableSyslogTextRes;
			}

			String sysServerIPTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.sysServerIPText");
			if (sysServerIPTextRes != null) {
				sysServerIPText = sysServerIPTextRes;
			}

			String enableMgmtVlanTextRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessController.ui.enableMgmtVlanText.1");
			if (enableMgmtVlanTextRes != null) {
				enableMgmtVlanText = enableMgmtVlanTextRes;
			}

			String mgmtVlanIdTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.mgmtVlanIdText.1");
			if (mgmtVlanIdTextRes != null) {
				mgmtVlanIdText = mgmtVlanIdTextRes;
			}

			String stealthLedsTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.stealthLedsText");
			if (stealthLedsTextRes != null) {
				stealthLedsText = stealthLedsTextRes;
			}

			String outdoorOnlyTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.outdoorOnlyText");
			if (outdoorOnlyTextRes != null) {
				outdoorOnlyText = outdoorOnlyTextRes;
			}

			String disableDfsTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.disableDfsText");
			if (disableDfsTextRes != null) {
				disableDfsText = disableDfsTextRes;
			}

			String networkSettingsTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.networkSettingsText");
			if (networkSettingsTextRes != null) {
				networkSettingsText = networkSettingsTextRes;
			}

			String dhcpTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.dhcpText");
			if (dhcpTextRes != null) {
				dhcpText = dhcpTextRes;
			}

			String staticTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.staticText");
			if (staticTextRes != null) {
				staticText = staticTextRes;
			}

			String locationTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.locationText");
			if (locationTextRes != null) {
				locationText = locationTextRes;
			}

			String passphraseTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.passphraseText");
			if (passphraseTextRes != null) {
				passphraseText = passphraseTextRes;
			}

			String changePairPasswordTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.changePairingPassphraseText");
			if (changePairPasswordTextRes != null) {
				changePairPasswordText = changePairPasswordTextRes;
			}

			String radio1SettingsTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radio1SettingsText");
			if (radio1SettingsTextRes != null) {
				radio1SettingsText = radio1SettingsTextRes;
			}

			String radio2SettingsTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radio2SettingsText");
			if (radio2SettingsTextRes != null) {
				radio2SettingsText = radio2SettingsTextRes;
			}

			String bandTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.bandText.1");
			if (bandTextRes != null) {
				bandText = bandTextRes;
			}

			String countryTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.countryText.1");
			if (countryTextRes != null) {
				countryText = countryTextRes;
			}

			String worldTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.worldText.1");
			if (worldTextRes != null) {
				worldText = worldTextRes;
			}

			String band24GHzTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.band24GHzText");
			if (band24GHzTextRes != null) {
				band24GHzText = band24GHzTextRes;
			}

			String band5GHzTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.band5GHzText");
			if (band5GHzTextRes != null) {
				band5GHzText = band5GHzTextRes;
			}

			String wirelessModeTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.wirelessModeText");
			if (wirelessModeTextRes != null) {
				wirelessModeText = wirelessModeTextRes;
			}

			String channelHtModeTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelHtModeText.1");
			if (channelHtModeTextRes != null) {
				channelHtModeText = channelHtModeTextRes;
			}

			String channelTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.channelText_1");
			if (channelTextRes != null) {
				channelText = channelTextRes;
			}

			String ssidTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ssidText");
			if (ssidTextRes != null) {
				ssidText = ssidTextRes;
			}

			String btnAddTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.btnAddText");
			if (btnAddTextRes != null) {
				btnAddText = btnAddTextRes;
			}

			String btnRemoveTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.btnRemoveText");
			if (btnRemoveTextRes != null) {
				btnRemoveText = btnRemoveTextRes;
			}

			String ipAddressTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ipAddressText");
			if (ipAddressTextRes != null) {
				ipAddressText = ipAddressTextRes;
			}

			String ipSubnetMaskTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.ipSubnetMaskText");
			if (ipSubnetMaskTextRes != null) {
				ipSubnetMaskText = ipSubnetMaskTextRes;
			}

			String defaultGatewayTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.defaultGatewayText");
			if (defaultGatewayTextRes != null) {
				defaultGatewayText = defaultGatewayTextRes;
			}

			String channelHtMode40MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode40MHzText");
			if (channelHtMode40MHzTextRes != null) {
				channelHtMode40MHzText = channelHtMode40MHzTextRes;
			}

			String channelHtMode20_40MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode20_40MHzText");
			if (channelHtMode20_40MHzTextRes != null) {
				channelHtMode20_40MHzText = channelHtMode20_40MHzTextRes;
			}

			String channelHtMode20MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode20MHzText");
			if (channelHtMode20MHzTextRes != null) {
				channelHtMode20MHzText = channelHtMode20MHzTextRes;
			}

			String channelHtMode80MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode80MHzText");
			if (channelHtMode80MHzTextRes != null) {
				channelHtMode80MHzText = channelHtMode80MHzTextRes;
			}

			String channelHtMode160MHzTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtMode160MHzText");
			if (channelHtMode160MHzTextRes != null) {
				channelHtMode160MHzText = channelHtMode160MHzTextRes;
			}

			String channelAutoTextRes = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.channelAutoText");
			if (channelAutoTextRes != null) {
				channelAutoText = channelAutoTextRes;
			}

			String modelAP100TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP100Text");
			if (modelAP100TextRes != null) {
				modelAP100Text = modelAP100TextRes;
			}

			String modelAP102TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP102Text");
			if (modelAP102TextRes != null) {
				modelAP102Text = modelAP102TextRes;
			}

			String modelAP200TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP200Text");
			if (modelAP200TextRes != null) {
				modelAP200Text = modelAP200TextRes;
			}

			String modelAP300TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP300Text");
			if (modelAP300TextRes != null) {
				modelAP300Text = modelAP300TextRes;
			}

			String modelAP120TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP120Text");
			if (modelAP120TextRes != null) {
				modelAP120Text = modelAP120TextRes;
			}

			String modelAP125TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP125Text");
			if (modelAP125TextRes != null) {
				modelAP125Text = modelAP125TextRes;
			}

			String modelAP225WTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP225WText");
			if (modelAP225WTextRes != null) {
				modelAP225WText = modelAP225WTextRes;
			}

			String modelAP320TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP320Text");
			if (modelAP320TextRes != null) {
				modelAP320Text = modelAP320TextRes;
			}

			String modelAP322TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP322Text");
			if (modelAP322TextRes != null) {
				modelAP322Text = modelAP322TextRes;
			}

			String modelAP325TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP325Text");
			if (modelAP325TextRes != null) {
				modelAP325Text = modelAP325TextRes;
			}

			String modelAP327XTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP327XText");
			if (modelAP327XTextRes != null) {
				modelAP327XText = modelAP327XTextRes;
			}

			String modelAP420TextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.modelAP420Text");
			if (modelAP420TextRes != null) {
				modelAP420Text = modelAP420TextRes;
			}

			String viewChannelTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.viewChannelText");
			if (viewChannelTextRes != null) {
				viewChannelText = viewChannelTextRes;
			}

			String rateTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.rateText");
			if (rateTextRes != null) {
				rateText = rateTextRes;
			}

			// error/warn
			String enterAccessPointNameMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enterAccessPointNameMsg");
			if (enterAccessPointNameMsgRes != null) {
				enterAccessPointNameMsg = enterAccessPointNameMsgRes;
			}

			String apNameMaxLengthMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.apNameMaxLengthMsg.1");
			if (apNameMaxLengthMsgRes != null) {
				apNameMaxLengthMsg = apNameMaxLengthMsgRes;
			}

			String apNameExistMsgRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apNameExistMsg");
			if (apNameExistMsgRes != null) {
				apNameExistMsg = apNameExistMsgRes;
			}

			String enterSerialNumberMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enterSerialNumberMsg");
			if (enterSerialNumberMsgRes != null) {
				enterSerialNumberMsg = enterSerialNumberMsgRes;
			}

			String serialNumberExistMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.serialNumberExistMsg");
			if (serialNumberExistMsgRes != null) {
				serialNumberExistMsg = serialNumberExistMsgRes;
			}

			String invalidSerialNumberMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidSerialNumberMsg");
			if (invalidSerialNumberMsgRes != null) {
				invalidSerialNumberMsg = invalidSerialNumberMsgRes;
			}

			String invalidSyslogServerIPMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidSyslogServerIPMsg");
			if (invalidSyslogServerIPMsgRes != null) {
				invalidSyslogServerIPMsg = invalidSyslogServerIPMsgRes;
			}

			String invalidVlanIdMsgRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessController.ui.invalidVlanIdMsg.1");
			if (invalidVlanIdMsgRes != null) {
				invalidVlanIdMsg = invalidVlanIdMsgRes;
			}

			String locationMaxLengthMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.locationMaxLengthMsg");
			if (locationMaxLengthMsgRes != null) {
				locationMaxLengthMsg = locationMaxLengthMsgRes;
			}

			String channelHtModeErrorMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.channelHtModeErrorMsg.1");
			if (channelHtModeErrorMsgRes != null) {
				channelHtModeErrorMsg = channelHtModeErrorMsgRes;
			}

			String passphraseAsciiCharactersOnlyMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.passphraseAsciiCharactersOnlyMsg");
			if (passphraseAsciiCharactersOnlyMsgRes != null) {
				passphraseAsciiCharactersOnlyMsg = passphraseAsciiCharactersOnlyMsgRes;
			}

			String passphraseLengthLimitationMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.passphraseLengthLimitationMsg");
			if (passphraseLengthLimitationMsgRes != null) {
				passphraseLengthLimitationMsg = passphraseLengthLimitationMsgRes;
			}

			String invalidIPAddressMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidIPAddressMsg");
			if (invalidIPAddressMsgRes != null) {
				invalidIPAddressMsg = invalidIPAddressMsgRes;
			}

			String invalidSubnetMaskMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidSubnetMaskMsg");
			if (invalidSubnetMaskMsgRes != null) {
				invalidSubnetMaskMsg = invalidSubnetMaskMsgRes;
			}

			String enterIPAddressMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterIPAddressMsg");
			if (enterIPAddressMsgRes != null) {
				enterIPAddressMsg = enterIPAddressMsgRes;
			}

			String enterSubnetMaskMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSubnetMaskMsg");
			if (enterSubnetMaskMsgRes != null) {
				enterSubnetMaskMsg = enterSubnetMaskMsgRes;
			}

			String enterDefaultDefaultGwMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterDefaultDefaultGwMsg");
			if (enterDefaultDefaultGwMsgRes != null) {
				enterDefaultDefaultGwMsg = enterDefaultDefaultGwMsgRes;
			}

			String enterSyslogServerMsgRes = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSyslogServerMsg");
			if (enterSyslogServerMsgRes != null) {
				enterSyslogServerMsg = enterSyslogServerMsgRes;
			}

			String defaultGwIPAddressInSameSubnetMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.defaultGwIPAddressInSameSubnetMsg");
			if (defaultGwIPAddressInSameSubnetMsgRes != null) {
				defaultGwIPAddressInSameSubnetMsg = defaultGwIPAddressInSameSubnetMsgRes;
			}

			String mgmtVlanIdNotConfiguredMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.mgmtVlanIdNotConfiguredMsg.1");
			if (mgmtVlanIdNotConfiguredMsgRes != null) {
				mgmtVlanIdNotConfiguredMsg = mgmtVlanIdNotConfiguredMsgRes;
			}

			String apStaticIPExistMsgRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.apStaticIPExistMsg");
			if (apStaticIPExistMsgRes != null) {
				apStaticIPExistMsg = apStaticIPExistMsgRes;
			}

			String apStaticIPExistInFireBoxMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.apStaticIPExistInFireBoxMsg.1");
			if (apStaticIPExistInFireBoxMsgRes != null) {
				apStaticIPExistInFireBoxMsg = apStaticIPExistInFireBoxMsgRes;
			}

			String queryChannelDialogTitleRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessControllerPane.ui.queryChannelDialogTitle");
			if (queryChannelDialogTitleRes != null) {
				queryChannelDialogTitle = queryChannelDialogTitleRes;
			}

			String notReadyWAPsWarnMsgRes = LocalizeUtils.getResStr(res,
					"GatewayWirelessControllerPane.ui.notReadyWAPsWarnMsg.2");
			if (notReadyWAPsWarnMsgRes != null) {
				notReadyWAPsWarnMsg = notReadyWAPsWarnMsgRes;
			}

			String serialNumberInvalidMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.serialNumberInvalidMsg");
			if (serialNumberInvalidMsgRes != null) {
				serialNumberInvalidMsg = serialNumberInvalidMsgRes;
			}

			String txpowerTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.txpowerText.1");
			if (txpowerTextRes != null) {
				txpowerText = txpowerTextRes;
			}

			String optionAutoTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.optionAutoText");
			if (optionAutoTextRes != null) {
				optionAutoText = optionAutoTextRes;
			}

			String settingsTabTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.settingsTabText");
			if (settingsTabTextRes != null) {
				settingsTabText = settingsTabTextRes;
			}

			String radiosTabTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.radiosTabText");
			if (radiosTabTextRes != null) {
				radiosTabText = radiosTabTextRes;
			}

			String newQuincySettingsTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.newQuincySettingsText.2");
			if (newQuincySettingsTextRes != null) {
				newQuincySettingsText = newQuincySettingsTextRes;
			}

			String enableFastHandoverTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enableFastHandoverText");
			if (enableFastHandoverTextRes != null) {
				enableFastHandoverText = enableFastHandoverTextRes;
			}

			String fastHandoverThreshTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.fastHandoverThreshText");
			if (fastHandoverThreshTextRes != null) {
				fastHandoverThreshText = fastHandoverThreshTextRes;
			}

			String enableBandsteeringTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.enableBandsteeringText");
			if (enableBandsteeringTextRes != null) {
				enableBandsteeringText = enableBandsteeringTextRes;
			}

			String invalidHandoverThreshMsgRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.invalidHandoverThreshMsg");
			if (invalidHandoverThreshMsgRes != null) {
				invalidHandoverThreshMsg = invalidHandoverThreshMsgRes;
			}

			String unlimitedTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.unlimitedText");
			if (unlimitedTextRes != null) {
				unlimitedText = unlimitedTextRes;
			}

			String clientLimitTextRes = LocalizeUtils.getResStr(res, "AccessPointConfigPane.ui.clientLimitText");
			if (clientLimitTextRes != null) {
				clientLimitText = clientLimitTextRes;
			}

			String availableChannelsTitleRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannelsTitle");
			if (availableChannelsTitleRes != null) {
				availableChannelsTitle = availableChannelsTitleRes;
			}

			String availableChannelsTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannelsText");
			if (availableChannelsTextRes != null) {
				availableChannelsText = availableChannelsTextRes;
			}

			String availableChannesRadio1TextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannesRadio1Text");
			if (availableChannesRadio1TextRes != null) {
				availableChannesRadio1Text = availableChannesRadio1TextRes;
			}

			String availableChannesRadio2TextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.availableChannesRadio2Text");
			if (availableChannesRadio2TextRes != null) {
				availableChannesRadio2Text = availableChannesRadio2TextRes;
			}

			String steeringRssiThresholdTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.steeringRssiThresholdText");
			if (steeringRssiThresholdTextRes != null) {
				steeringRssiThresholdText = steeringRssiThresholdTextRes;
			}

			String steeringAttemptsThresholdTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.steeringAttemptsThresholdText");
			if (steeringAttemptsThresholdTextRes != null) {
				steeringAttemptsThresholdText = steeringAttemptsThresholdTextRes;
			}

			String steeringBlackoutPeriodTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.steeringBlackoutPeriodText");
			if (steeringBlackoutPeriodTextRes != null) {
				steeringBlackoutPeriodText = steeringBlackoutPeriodTextRes;
			}

			String roamInitiationThresholdIntervalTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.roamInitiationThresholdIntervalText");
			if (roamInitiationThresholdIntervalTextRes != null) {
				roamInitiationThresholdIntervalText = roamInitiationThresholdIntervalTextRes;
			}

			String roamInitiationThresholdPacketsTextRes = LocalizeUtils.getResStr(res,
					"AccessPointConfigPane.ui.roamInitiationThresholdPacketsText");
			if (roamInitiationThresholdPacketsTextRes != null) {
				roamInitiationThresholdPacketsText = roamInitiationThresholdPacketsTextRes;
			}

			Integer labelWidthRes = LocalizeUtils.getResInt(res, "AccessPointConfigPane.ui.labelWidth");
			if (labelWidthRes != null) {
				labelWidth = labelWidthRes;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

    /**
     * Handles the result of the channel query. It expects a JDOM Document whose root holds gwc,
     * then waps_list, then wap entries. It picks the first wap whose name equals the clone's name
     * and whose connected text is 1, and builds the message from that wap's radio_list. Missing
     * nodes are logged. The info dialog appears only when the wap list is non-empty, and it shows
     * notReadyWAPsWarnMsg when no entry matched.
     */
    private void parseChannels(Object data) {
        try {
            if (!(data instanceof Document)) {
                logger.error("The Firebox does not return the WAPs.");
            } else {
                String text = notReadyWAPsWarnMsg;
                Document doc = (Document) data;
                Element objRoot = doc.getRootElement();
                Element gwc = objRoot.getChild( "gwc");

                if (gwc == null) {
                    logger.error("Fail to locate the gwc node.");
                } else {
                    Element wapsList = gwc.getChild( "waps_list");

                    if (wapsList == null) {
                        logger.error("Fail to locate the waps_list node.");
                    } else {
                        List wapList = wapsList.getChildren( "wap");

                        if (wapList != null && wapList.size() > 0) {
                            for (Object aWapList : wapList) {
                                Element wap = (Element) aWapList;
                                String name = null;
                                String connected = null;
                                Element uiName = wap.getChild("name");

                                if (uiName != null) {
                                    name = uiName.getTextTrim();
                                }

                                // Matching is by name; an entry without a name element has a null
                                // name and never matches.
                                if (!clonedApObj.getApName().equals(name)) {
                                    continue;
                                }

                                Element uiConnected = wap.getChild( "connected");

                                if (uiConnected != null) {
                                    connected = uiConnected.getTextTrim();
                                }

                                if (!"1".equals(connected)) {
                                    continue;
                                }

                                Element radioList = wap.getChild( "radio_list");

                                if (radioList != null) {
                                    text = getAvailableChannelsDisplayMsg(radioList);
                                    // The first connected matching entry that has a radio list
                                    // decides the message; later entries are not examined.
                                    break;
                                } else {
                                    logger.error("Fail to locate the radio_list node.");
                                }
                            }

                            UtilDialog.info(getTopLevelAncestor(), text, availableChannelsTitle);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Builds an HTML message listing the available channel numbers for each radio. Each channel
     * text must match pattern: entries 36-U and 40-L give the list 36, 40, while an entry without
     * a suffix is logged and skipped. A radio that fails updateCountryLabel, or that lacks
     * avail_channels, ends the loop, keeping what was already gathered. If neither radio has
     * channels, the not-ready message is returned.
     */
    private String getAvailableChannelsDisplayMsg(Element radioList) {
        if (radioList == null) {
            return "";
        }

        String msg = notReadyWAPsWarnMsg;
        String radio1ChannelList = "";
        String radio2ChannelList = "";

        List radios = radioList.getChildren("radio");
        if (radios == null || radios.size() <= 0) {
            return msg;
        }

        for (Object obj : radios) {
            Element radio = (Element) obj;
            if (!updateCountryLabel(radio)) break;

            Element availChannels = radio.getChild("avail_channels");
            if (availChannels == null) {
                logger.error("Fail to locate the avail_channels node.");
                break;
            } else {
                String channelList = "";
                List channels = availChannels.getChildren("channel");

                if (channels != null && channels.size() > 0) {
                    for (Object o : channels) {
                        Element channel = (Element) o;
                        String channelStr = channel.getTextTrim();
                        Matcher m = pattern.matcher(channelStr);

                        if (m.matches()) {
                            if (!channelList.isEmpty()) {
                                channelList += ", ";
                            }

                            channelList += m.group(1);
                        } else {
                            logger.error("Invalid channel " + channelStr);
                        }
                    }
                }

                String radio1VsRadio2 = "";
                Element number = radio.getChild( "number");

                if (number != null) {
                    radio1VsRadio2 = number.getText();
                }

                // The radio number text decides whether the list belongs to radio 1 or radio 2. A
                // radio without a number element gets an empty string and is logged as unknown.
                if (radio1VsRadio2.equals("1")) {
                    radio1ChannelList = channelList;
                } else if (radio1VsRadio2.equals("2")) {
                    radio2ChannelList = channelList;
                } else {
                    logger.error("Unknown radio number: " + radio1VsRadio2);
                }
            }
        }

        if (!radio1ChannelList.isEmpty() || !radio2ChannelList.isEmpty()) {
            msg = "<html>" + availableChannelsText;

            if (!radio1ChannelList.isEmpty()) {
                msg += "<br><br><b>" + availableChannesRadio1Text + "</b><br>" +
                        radio1ChannelList;
            }

            if (!radio2ChannelList.isEmpty()) {
                msg += "<br><br><b>" + availableChannesRadio2Text + "</b><br>" +
                        radio2ChannelList;
            }
        }

        return msg;
    }

    /**
     * Reads the radio's numeric country code, or 0 when the element is absent; non-numeric text
     * throws, and parseChannels catches it. When isBelowVersion119 is true, it only compares the
     * code with the constructor's countryCode and returns false on a mismatch, which stops the
     * caller's loop. Otherwise it looks the code up in GwcHelper's map and, for radio 1 or 2,
     * updates that radio's label and records the name.
     */
    private boolean updateCountryLabel(Element radio) {
        int countryCode = 0;
        Element uiCountry = radio.getChild( "country");

        if (uiCountry != null) {
            String text = uiCountry.getTextTrim();
            countryCode = Integer.parseInt(text);
        }

        if (isBelowVersion119Flag) {
            // We should only have one country code if Mojo is below 1.1.9
            // Otherwise there is a problem.
            if (countryCode != 0 && countryCode != this.countryCode) {
                return false;
            }
        } else {
            int radio1VsRadio2 = 0;
            Element number = radio.getChild( "number");

            if (number != null) {
                String text = number.getTextTrim();
                radio1VsRadio2 = Integer.parseInt(text);
            }

            String name = (String) GwcHelper.getCountryCodeNameMap().get(countryCode);

            if (name != null && !name.isEmpty()) {
                if (radio1VsRadio2 == 1) {
                    lblCountryName.setText(name);
                    // radioCountryNameMap is static, so the name is kept for every later pane in
                    // the process. populateRadioSettings uses it when a radio has no stored
                    // country.
                    radioCountryNameMap.put("r1", name);
                } else if (radio1VsRadio2 == 2) {
                    lblCountryName5GHz.setText(name);
                    radioCountryNameMap.put("r2", name);
                }
            }
        }

        return true;
    }

    /**
     * Maps width text to its stored code, in the same order as the width arrays; unknown or null
     * text gives 0, the 40MHz code.
     */
    private int getChannelHtModeValue(String item) {
        if (channelHtMode40MHzText.equals(item)) {
            return 0;
        } else if (channelHtMode20_40MHzText.equals(item)) {
            return 1;
        } else if (channelHtMode20MHzText.equals(item)) {
            return 2;
        } else if (channelHtMode80MHzText.equals(item)) {
            return 3;
        } else if (channelHtMode160MHzText.equals(item)) {
            return 4;
        }

        return 0;
    }

    /**
     * Auto maps to 0. Other text is parsed as a channel number, and text that does not parse is
     * logged and also gives 0.
     */
    private int getChannelValue(String item) {
        if (channelAutoText.equals(item)) {
            return 0;
        }

        int channel = 0;

        try {
            channel = Integer.parseInt(item);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return channel;
    }

    /**
     * Inverse of getChannelValue for the combos: 0 becomes the Auto text, and any other channel
     * becomes its decimal text.
     */
    private String getChannelItem(int channel) {
        if (channel == 0) {
            return channelAutoText;
        } else {
            return String.valueOf(channel);
        }
    }

    /**
     * Refills the given vector in place with Auto plus the channels allowed at the width selected
     * in cbxChannelHtMode5G. That gives 3 entries at 160MHz, 7 at 80MHz, 13 at 40MHz, and 26 for
     * 20MHz, 20/40MHz or no selection.
     */
    private void setChannel5Ghz(Vector<String> channels) {
        channels.clear();
        channels.add(channelAutoText);
        String item = (String) cbxChannelHtMode5G.getSelectedItem();

        if (channelHtMode160MHzText.equals(item)) {
            channels.addAll(Arrays.asList(CHANNELS_5G_160MHZ));
        } else if (channelHtMode80MHzText.equals(item)) {
            channels.addAll(Arrays.asList(CHANNELS_5G_80MHZ));
        } else if (channelHtMode40MHzText.equals(item)) {
            channels.addAll(Arrays.asList(CHANNELS_5G_40MHZ));
        } else {
            channels.addAll(Arrays.asList(CHANNELS_5G));
        }
    }

    /**
     * Refills the vector in place with Auto plus channels 1 to 13, 14 entries in all.
     */
    private void setChannel24Ghz(Vector<String> channels) {
        channels.clear();
        channels.add(channelAutoText);
        channels.addAll(Arrays.asList(CHANNELS_2G));
    }

    /**
     * Installs the width list for a radio and keeps the previous width when the new list contains
     * it. Otherwise the list's first entry stays selected: 20/40MHz for radio 1 of models in
     * mojoApModelList, 40MHz for every other list. updateAll picks the four-entry list with 80MHz;
     * otherwise radio 1 of those models gets two entries and everything else gets three.
     */
    private void setChannelHtMode(JComboBox cbxChannelModeHt, boolean updateAll, boolean
            is24Ghz) {
        String item = (String) cbxChannelModeHt.getSelectedItem();
        String[] channels = null;
        String apModel = (String) cbxApModel.getSelectedItem();

        if (updateAll) {
            channels = channelHtModeForNAC;
        } else if (isMojoModel(apModel) && is24Ghz) {
            channels = channelHtModeForMojo24G;
        } else {
            channels = channelHtModeForAuto;
        }

        cbxChannelModeHt.setModel(new DefaultComboBoxModel<>(channels));

        if (item != null) {
            cbxChannelModeHt.setSelectedItem(item);
        }
    }

    /**
     * Returns the allRates texts for a mode, in the order of its index table; a null or unknown
     * mode gives an empty list. For example, BG mixed gives Auto, the four rates from 1 to 11 Mbps
     * and the eight rates from 6 to 54 Mbps: 13 entries.
     */
    private Vector getRateList(String mode) {
        int[] indexList = null;
        Vector rates = new Vector();

        if (ConfigConst.MODE802_11_BGN_MIXED.equals(mode)) {
            if (isBelowVersion119Flag) {
                indexList = rateMode11bgn_below119;
            } else {
                indexList = rateMode11bgn;
            }
        } else if (ConfigConst.MODE802_11_GN.equals(mode)) {
            indexList = rateMode11gn;
        } else if (ConfigConst.MODE802_11_BG_MIXED.equals(mode)) {
            indexList = rateMode11bg;
        } else if (ConfigConst.MODE802_11_G.equals(mode)) {
            indexList = rateMode11g;
        } else if (ConfigConst.MODE802_11_N_ONLY.equals(mode)) {
            indexList = rateMode11n;
        } else if (ConfigConst.MODE802_11_AN_MIXED.equals(mode)) {
            indexList = rateMode11an;
        } else if (ConfigConst.MODE802_11_A.equals(mode)) {
            indexList = rateMode11a;
        } else if (ConfigConst.MODE802_11_NAC_MIXED.equals(mode)) {
            indexList = rateMode11nac;
        }

        if (indexList != null && indexList.length > 0) {
            for (int i : indexList) {
                rates.add(allRates[i]);
            }
        }

        return rates;
    }

    /**
     * Maps a combo index back to an allRates index through the same table getRateList used, so
     * index and text line up. An unknown mode, or an index at or past the table length, gives 0,
     * the Auto code.
     */
    private int getRate(int item, String mode) {
        int[] indexList = null;
        int rate = 0;

        if (ConfigConst.MODE802_11_BGN_MIXED.equals(mode)) {
            if (isBelowVersion119Flag) {
                indexList = rateMode11bgn_below119;
            } else {
                indexList = rateMode11bgn;
            }
        } else if (ConfigConst.MODE802_11_GN.equals(mode)) {
            indexList = rateMode11gn;
        } else if (ConfigConst.MODE802_11_BG_MIXED.equals(mode)) {
            indexList = rateMode11bg;
        } else if (ConfigConst.MODE802_11_G.equals(mode)) {
            indexList = rateMode11g;
        } else if (ConfigConst.MODE802_11_N_ONLY.equals(mode)) {
            indexList = rateMode11n;
        } else if (ConfigConst.MODE802_11_AN_MIXED.equals(mode)) {
            indexList = rateMode11an;
        } else if (ConfigConst.MODE802_11_A.equals(mode)) {
            indexList = rateMode11a;
        } else if (ConfigConst.MODE802_11_NAC_MIXED.equals(mode)) {
            indexList = rateMode11nac;
        }

        if (indexList != null && indexList.length > 0 && item < indexList.length) {
            rate = indexList[item];
        }

        return rate;
    }

    /**
     * Null or 0 selects Auto at index 0. Otherwise the number's text is selected, which takes
     * effect only for values from 3 to 30.
     */
    private void setTXPower(JComboBox cbxTxPower, Integer txPower) {
        if (txPower == null || txPower.intValue() == 0) {
            cbxTxPower.setSelectedIndex(0);
        } else {
            cbxTxPower.setSelectedItem(txPower.toString());
        }
    }

    /**
     * Index 0 is Auto and saves 0; any other entry is its own number, so "17" saves 17.
     */
    private int getTXPower(int item, String s) {
        if (item == 0) {
            return 0;
        }

        return Integer.parseInt(s);
    }

    /**
     * Only these four names get the radio 2 width check in validateValues.
     */
    private boolean isDualRadioModel(String model) {
        return model.equals(modelAP200Text) || model.equals(modelAP300Text) || model.equals(
                modelAP120Text) || model.equals(modelAP320Text);
    }

    /**
     * True for the five modes that include N or AC. BG mixed, G and A fail this test, so
     * validateValues rejects the 40MHz and 20/40MHz widths for them.
     */
    private boolean hasWirelessNOrAC(String wirelessMode) {
        boolean hasWirelessNOrAC = false;

        if (ConfigConst.MODE802_11_BGN_MIXED.equals(wirelessMode)
                || ConfigConst.MODE802_11_GN.equals(wirelessMode)
                || ConfigConst.MODE802_11_N_ONLY.equals(wirelessMode)
                || ConfigConst.MODE802_11_AN_MIXED.equals(wirelessMode)
                || ConfigConst.MODE802_11_NAC_MIXED.equals(wirelessMode)) {
            hasWirelessNOrAC = true;
        }

        return hasWirelessNOrAC;
    }

    /**
     * Compares display names, not codes, against the list filled by initMojoModelNameList; the
     * code-based check is ConfigUtils.isGwcMojoModel.
     */
    private boolean isMojoModel(String apModel) {
        return mojoApModelList.contains(apModel);
    }

    /**
     * Codes 0 to 3 and the three-digit codes each map to their display name; an unknown code falls
     * back to the modelAP100Text name.
     */
    public String getIndexItemFromApModel(int apModel) {
        switch (apModel) {
            case 0:
                return modelAP100Text;
            case 1:
                return modelAP200Text;
            case 2:
                return modelAP102Text;
            case 3:
                return modelAP300Text;
            case 120:
                return modelAP120Text;
            case 125:
                return modelAP125Text;
            case 225:
                return modelAP225WText;
            case 320:
                return modelAP320Text;
            case 322:
                return modelAP322Text;
            case 325:
                return modelAP325Text;
            case 327:
                return modelAP327XText;
            case 420:
                return modelAP420Text;
            default:
                return modelAP100Text;
        }
    }

    /**
     * Inverse of getIndexItemFromApModel. Unknown or null text gives 0, the code of
     * modelAP100Text, so both directions fall back to that model.
     */
    public int getApModelFromIndexItem(String indexItem) {
        if (modelAP100Text.equals(indexItem)) {
            return 0;
        } else if (modelAP200Text.equals(indexItem)) {
            return 1;
        } else if (modelAP102Text.equals(indexItem)) {
            return 2;
        } else if (modelAP300Text.equals(indexItem)) {
            return 3;
        } else if (modelAP120Text.equals(indexItem)) {
            return 120;
        } else if (modelAP125Text.equals(indexItem)) {
            return 125;
        } else if (modelAP225WText.equals(indexItem)) {
            return 225;
        } else if (modelAP320Text.equals(indexItem)) {
            return 320;
        } else if (modelAP322Text.equals(indexItem)) {
            return 322;
        } else if (modelAP325Text.equals(indexItem)) {
            return 325;
        } else if (modelAP327XText.equals(indexItem)) {
            return 327;
        } else if (modelAP420Text.equals(indexItem)) {
            return 420;
        }

        return 0;
    }

    /**
     * Decorates another renderer: it lets that renderer build the cell, then sets a JLabel cell's
     * tooltip to the label's own text, so a name cut off by the combo width can be read by
     * hovering. Components that are not labels are returned unchanged.
     */
    private class ListCellRenderWithTooltip implements ListCellRenderer {
        private ListCellRenderer defaultRender;

        public ListCellRenderWithTooltip(ListCellRenderer render) {
            defaultRender = render;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = defaultRender.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);

            if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                label.setToolTipText(label.getText());
            }

            return c;
        }
    }
}
