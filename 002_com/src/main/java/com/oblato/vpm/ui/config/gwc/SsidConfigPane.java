package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Property pane for one SSID, with tabs for settings, access point list, security and rogue access
 * point detection.
 */
public class SsidConfigPane 
	extends AbstractPropPane

{
	/**
	 * Rows come from excList, not from the superclass data vector, so DefaultTableModel row
	 * methods such as addRow never show up here. The table has a single column.
	 */
	private class RogueExceptionsTableModel
		extends DefaultTableModel
	{
		private ArrayList<String> excList;

		public RogueExceptionsTableModel()
		{
			// The column header is read from the static text when the model is built, so that text
			// must be loaded before any model exists. The 0 means the model starts with no rows.
			super(new String[]
				{ rogueAccessPointExceptionsText }
				, 0);
			excList = new ArrayList<String>();
		}

		/**
		 * Returns the live list. Changes made through it fire no table event, so the view stays
		 * stale until the next add or remove.
		 */
		public ArrayList<String> getExcList()
		{
			return excList;
		}

		/**
		 * Duplicates are not rejected; the same name can appear in several rows.
		 */
		public void addExc(String name)
		{
			this.excList.add(name);
			this.fireTableDataChanged();
		}

		/**
		 * Only the first equal entry is removed. A missing name changes nothing but still fires a
		 * full refresh.
		 */
		public void removeExc(String name)
		{
			this.excList.remove(name);
			this.fireTableDataChanged();
		}

		/**
		 * Unlike removeExc, this drops every occurrence of each name in lst.
		 */
		public void removeExcList(ArrayList<String> lst)
		{
			this.excList.removeAll(lst);
			this.fireTableDataChanged();
		}

		/**
		 * columnIndex is ignored because there is only one column. A row past the list size throws
		 * IndexOutOfBoundsException from ArrayList.
		 */
		public Object getValueAt(int rowIndex,
			int columnIndex)
		{
			return this.excList.get(rowIndex);
		}

		public int getRowCount()
		{
			// may be called from the super constructor before excList is set
			return (this.excList == null ? 0 : this.excList.size());
		}

		/**
		 * Read-only, so entries change only through the add and remove methods.
		 */
		public boolean isCellEditable(int row,
			int column)
		{
			return false;
		}
	}

	private static Logger logger = Logger.getLogger(SsidConfigPane.class);
	/**
	 * Dotted base name, so the bundle is looked up on the classpath beside this package.
	 */
	private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	private static ResourceBundle res;

	/**
	 * Static ints start at 0 until they are assigned.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String networkNameText;
	private static String settingsText;
	private static String associatedAPsText;
	private static String securityText;
	private static String bcastSsidText;
	private static String enableStationIsolationText;
	private static String limitNumberOfAccociationsText;
	private static String maxNumberOfAssociationsText;
	private static String enableMacAclText;
	private static String deniedMacAddressesText;
	private static String allowedMacAddressesText;
	private static String enableVlanTaggingText;
	private static String vlanIdText;
	private static String enableRateShapingText;
	private static String baseRateText;
	private static String ceilingRateText;
	private static String rateUnitText;
	private static String burstText;
	private static String burstUnitText;
	private static String maxDownloadText;
	private static String maxDownloadPerUserText;
	private static String maxUploadText;
	private static String maxUploadPerUserText;
	private static String maxRateUnitText;
	private static String enableRateShapingPerStationText;
	private static String globalSSIDRateShapingText;

	private static String apsWithSsidText;
	private static String securityModeText;
	private static String authTypeText;
	private static String inputTypeText;
	private static String keyLengthText;
	private static String defaultKeyText;
	private static String key1Text;
	private static String key2Text;
	private static String key3Text;
	private static String key4Text;
	private static String encryptionText;
	private static String groupKeyUpdateIntervalText;
	private static String passphrassText;
	private static String radiusServerText;
	private static String radiusPortText;
	private static String radiusSecretText;
	private static String radiusAccountingText;
	private static String radiusAcctServerText;
	private static String radiusAcctPortText;
	private static String radiusAcctSecretText;
	private static String radiusAcctIntervalText;
	private static String secuModeDisabled;
	private static String secuModeWep;
	private static String secuModeWpaPsk;
	private static String secuModeWpa2Psk;
	private static String secuModeWpsPskMixed;
	private static String secuModeWpa;
	private static String secuModeWpa2;
    private static String secuModeWpaMixed;
	private static String authTypeOpenSystem;
	private static String authTypeSharedKey;
	private static String inputTypeAscii;
	private static String inputTypeHex;
	private static String keyLengthHexDigits10;
	private static String keyLengthHexDigits26;
	private static String keyLengthHexDigits32;
	private static String encryptionBoth;
	private static String encryptionTKIP;
	private static String encyptionAES;
	private static String columnMember;
	private static String columnApRadio;
	private static String columnAvailable;

	private static String enableFastRoamingText;
	private static String fastRoamingDescribeMsg;
	private static String enableAutoDeployText;

	private static String rogueAccessPointDetectionText;
	private static String enableRogueAccessPointDetectionText;
	private static String rogueAccessPointExceptionsText;
	private static String resBtnAdd;
	private static String resBtnRemove;
	private static String enableTeleCommuterText;
    private static String enableWorkaroundsText;
    private static String enableBandSteeringText;
    private static String lblBandSteeringText;
    private static String enableSmartSteeringText;
    private static String enableMinAssocRssiText;

	private static String enterSsidNameMsg;
	private static String ssidNameMaxLengthMsg;
	private static String ssidNameExistMsg;
	private static String invalidVlanIdMsg;
	private static String invalidBaseRate;
	private static String invalidCeilingRate;
	private static String invalidBurst;
	private static String vlanIdNotConfigdMsg;
	private static String invalidDefaultkeyMsg;
	private static String defaultKeyEmptyMsg;
	private static String wrongAsciiKeyLength40BitMsg;
	private static String wrongAsciiKeyLength104BitMsg;
	private static String wrongAsciiKeyLength128BitMsg;
	private static String wrongHexKeyLength40BitMsg;
	private static String wrongHexKeyLength104BitMsg;
	private static String wrongHexKeyLength128BitMsg;
	private static String onlyHexDigitsAllowedMsg;
	private static String invalidGroupKeyUpdateInterval;
	private static String enterPassphraseMsg;
	private static String passphraseAsciiCharactersOnlyMsg;
	private static String passphraseLengthLimitationMsg;
	private static String enterRadiusSecretMsg;
	private static String radiusSecretAsciiCharactersOnlyMsg;
	private static String radiusSecretLengthLimitationMsg;
	private static String enterRadiusAcctSecretMsg;
	private static String radiusAcctSecretAsciiCharactersOnlyMsg;
	private static String radiusAcctSecretLengthLimitationMsg;
	private static String invalidRadiusPortMsg;
	private static String invalidRadiusAcctPortMsg;
	private static String invalidRadiusAcctIntervalMsg;
	private static String invalidRadiusServerIP;
	private static String invalidRadiusAcctServerIP;

	/**
	 * Starts at 0 until it is assigned, which gives no gap between labels.
	 */
	private static int VERTICAL_GAP_BETWEEN_LABELS;
    private static String enableTimeBased;
    private static String startTime,endTime,hhmm;
    private static String timeHourError,timeMinError;
	private static String max8SsidsAutoDeployMsg;
	private static String removeRogueExceptionsConfirmMsg;

	JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlSsidSettings = new JPanel();
	private JPanel pnlAPListSettings = new JPanel();
	private JPanel pnlSsidSecurity = new JPanel();
	private JPanel pnlRogueDetection = new JPanel();

	/**
	 * These field initialisers read the static texts each time a pane is constructed. The texts
	 * must be set before the first instance is built, and changing them later does not update
	 * existing controls.
	 */
	private JLabel lblName = new JLabel(networkNameText);
	private JTextField txtNetworkName = new JTextField(28);
	
	private JCheckBox chkEnableBcastSsid = new JCheckBox(bcastSsidText);
	private JCheckBox chkEnableStationIsolation = new JCheckBox(enableStationIsolationText);

	private JCheckBox chkLimitNumberOfAccociations = new JCheckBox(
		limitNumberOfAccociationsText);

	private JLabel lblMaxNumberOfAssociations = new JLabel(
		maxNumberOfAssociationsText);

	/**
	 * The association limit runs 1 to 127 and starts at 1.
	 */
	private IntSpinner spinMaxNumberOfAssociations = new IntSpinner(
			1, 1,
			127, 1);

	private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);
	private JComboBox cbxMacListType = new JComboBox();

	private JLabel lblVlanId = new JLabel(vlanIdText);

	private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);

	/**
	 * VLAN IDs run 1 to 4094; 802.1Q reserves 0 and 4095.
	 */
	private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094,
		1);

	private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);

	private JLabel lblBaseRate = new JLabel(baseRateText);

	/**
	 * Base and ceiling rates start at 10000 and cannot go below 1, while burst below may be 0.
	 */
	private IntSpinner spinRateBase = new IntSpinner(10000, 1, 1000000, 1);

	private JLabel lblBaseRateUnit = new JLabel(rateUnitText);

	private JLabel lblCeilingRate = new JLabel(ceilingRateText);

	private IntSpinner spinRateCeiling = new IntSpinner(10000, 1, 1000000, 1);

	private JLabel lblCeilingRateUnit = new JLabel(rateUnitText);

	private JLabel lblBurst = new JLabel(burstText);

	private IntSpinner spinBurst = new IntSpinner(0, 0, 1000000, 1);

	private JLabel lblBurstUnit = new JLabel(burstUnitText);


	private JLabel lblGlobalSSIDDownloadRate = new JLabel(maxDownloadText);
	private JLabel lblGlobalSSIDUploadRate = new JLabel(maxUploadText);
	private JLabel lblPerStationDownloadRate = new JLabel(maxDownloadPerUserText);
	private JLabel lblPerStationUploadRate = new JLabel(maxUploadPerUserText);
	private JLabel lblGlobalSSIDDownloadRateUnit = new JLabel(maxRateUnitText);
	private JLabel lblGlobalSSIDUploadRateUnit = new JLabel(maxRateUnitText);
	private JLabel lblPerStationDownloadRateUnit = new JLabel(maxRateUnitText);
	private JLabel lblOptionalUploadMaxRateUnitPerUser = new JLabel(maxRateUnitText);
	private JLabel lblGlobalSSIDRateShaping = new JLabel(globalSSIDRateShapingText);
	private JCheckBox chkEnableRateShapingPerStation = new JCheckBox(enableRateShapingPerStationText);

	/**
	 * These four limits start at 0, which is their lowest value.
	 */
	private IntSpinner spinGlobalSSIDDownloadRate = new IntSpinner(0, 0, 1000000, 1);
	private IntSpinner spinGlobalSSIDUploadRate = new IntSpinner(0, 0, 1000000, 1);
	private IntSpinner spinPerStationDownloadRate = new IntSpinner(0, 0, 1000000, 1);
	private IntSpinner spinPerStationUploadRate = new IntSpinner(0, 0, 1000000, 1);
	
	private JTable tblAssociatedAps;

	private JTable tblAvailAps;

	private AssociatedTableModel associateTblModel;

	private AvailableTableModel availableTblModel;

	private JButton btnToLeft = new JButton();
	private JButton btnToRight = new JButton();
    private JCheckBox chkEnableWorkarounds = new JCheckBox(enableWorkaroundsText);
    private JCheckBox chkEnableBandSteering  = new JCheckBox(enableBandSteeringText);
    private JLabel lblBandSteering = new JLabel(lblBandSteeringText);
    /**
     * The range is negative, -75 to -55, and starts at its lowest end.
     */
    private IntSpinner spinBandSteering = new IntSpinner(-75, -75, -55,1);
  
    private JCheckBox chkEnableSmartSteering = new JCheckBox(enableSmartSteeringText);
    private JCheckBox chkEnableMinAssocRssi   = new JCheckBox(enableMinAssocRssiText);

    /**
     * CardLayout shows only one component at a time. The per-mode panels, such as pnlWep and
     * pnlWpaPsk, share this space.
     */
    JPanel pnlSecurity = new JPanel(new CardLayout());
	private JPanel pnlEmpty = new JPanel();
	private JPanel pnlWep = new JPanel();
	private JPanel pnlWpaPsk = new JPanel();
	private JPanel pnlWpa = new JPanel();


	private JComboBox cbxSecurityMode = new JComboBox();

	private JLabel lblAuthType = new JLabel(authTypeText);
	private JLabel lblInputType = new JLabel(inputTypeText);
	private JLabel lblKeyLength = new JLabel(keyLengthText);
	private JLabel lblDefaultKey = new JLabel(defaultKeyText);
	private JLabel lblKey1 = new JLabel(key1Text);
	private JLabel lblKey2 = new JLabel(key2Text);
	private JLabel lblKey3 = new JLabel(key3Text);
	private JLabel lblKey4 = new JLabel(key4Text);
	private JComboBox cbxAuthType = new JComboBox();
	private JComboBox cbxInputType = new JComboBox();
	private JComboBox cbxKeyLength = new JComboBox();
	/**
	 * One slot for each of the four key fields txtKey1 to txtKey4.
	 */
	private IntSpinner spinDefaultKey = new IntSpinner(1, 1, 4, 1);
	private JTextField txtKey1 = new JTextField(28);
	private JTextField txtKey2 = new JTextField(28);
	private JTextField txtKey3 = new JTextField(28);
	private JTextField txtKey4 = new JTextField(28);
	private JLabel lblEncryption = new JLabel(encryptionText);
	private JLabel lblGroupKeyUpdateInterval = new JLabel(groupKeyUpdateIntervalText);

	private JLabel lblPassphrass = new JLabel(passphrassText);

	private JLabel lblEncryptionWpa = new JLabel(encryptionText);
	private JLabel lblGroupKeyUpdateIntervalWpa = new JLabel(groupKeyUpdateIntervalText);
	private JLabel lblradiusServer = new JLabel(radiusServerText);
	private JLabel lblradiusPort = new JLabel(radiusPortText);
	private JLabel lblradiusSecret = new JLabel(radiusSecretText);
	private JLabel lblradiusAccounting = new JLabel(radiusAccountingText);

	private JComboBox cbxEncryptionWpaPsk = new JComboBox();
	/**
	 * The default of 3600 is also the maximum; the range is 30 to 3600.
	 */
	private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);
	private JComboBox cbxEncryptionWpa = new JComboBox();
	private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);
	private JTextField txtPasphrase = new JTextField(28);
	private IPTextField txtRadiusServer = new IPTextField();
	/**
	 * 1812 is the standard RADIUS authentication port.
	 */
	private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);
	private JPasswordField txtRadiusSecret = new JPasswordField(28);
	private JCheckBox chkRadiusAcct = new JCheckBox();
	private JLabel lblAcctServer = new JLabel(radiusAcctServerText);
	private JLabel lblAcctPort = new JLabel(radiusAcctPortText);
	private JLabel lblAcctSecret = new JLabel(radiusAcctSecretText);
	private JLabel lblAcctInterval = new JLabel(radiusAcctIntervalText);
	private IPTextField txtRadiusAcctServer = new IPTextField();
	/**
	 * 1813 is the standard RADIUS accounting port.
	 */
	private IntSpinner spinRadiusAcctPort = new IntSpinner(1813, 1, 65535, 1);
	private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);
	/**
	 * The default of 600 is also the maximum; the range is 60 to 600.
	 */
	private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);

	private JCheckBox cbkEnableAutoDeploy = new JCheckBox(enableAutoDeployText);
    private JCheckBox chkEnableTelecommuter = new JCheckBox(enableTeleCommuterText);

	private JCheckBox chkEnableTimeBased=new JCheckBox(enableTimeBased);
    private JLabel lblStartTime = new JLabel(startTime);
    private JLabel lblEndTime = new JLabel(endTime);
    private JLabel lblhhmm = new JLabel(hhmm);
    /**
     * Hours run 0 to 23 and minutes 0 to 59, so the defaults give 09:00 to 17:00.
     */
    private IntSpinner spinStartHour = new IntSpinner(9,0,23, 1);
    private IntSpinner spinEndHour = new IntSpinner(17,0,23, 1);
    private IntSpinner spinStartMin = new IntSpinner(0,0,59, 1);
    private IntSpinner spinEndMin = new IntSpinner(0,0,59, 1);

	private JCheckBox chkEnableFastRoaming = new JCheckBox(enableFastRoamingText);
	private JLabel lblFastRoamingDescribe = new JLabel(fastRoamingDescribeMsg);

	private JCheckBox ckbEnableRogueDetection = new JCheckBox(
		enableRogueAccessPointDetectionText);
	/**
	 * This table starts with its own default model; rogueExceptionsTblModel is a separate field
	 * and stays null until it is assigned.
	 */
	private JTable tblRogueExceptions = new JTable();
	private JButton btnAddRogue = new JButton(resBtnAdd);
	private JButton btnRemoveRogue = new JButton(resBtnRemove);
	private RogueExceptionsTableModel rogueExceptionsTblModel;

	private boolean newMode;
	
	private IPropertyManager propManager;

	private GatewayWirelessControllerObj clonedGwcObj;
}
