/*
 * Edits one wireless SSID of a gateway wireless controller in a tabbed Swing pane with tabs for
 * general settings, security, the access point radios that carry the SSID and, for newer
 * configurations, rogue access point detection. The constructor clones the controller object and
 * the policy domain's AP entries, then builds the tabs, attaches listeners, copies the SSID's
 * fields into the controls and applies enable states, in that order, before it sets doneInit. User
 * edits live only in the controls and in the two AP lists until ok() runs validateValues; if every
 * check passes, syncValues writes the values into clonedSsidObj and clonedPdObj, which
 * getUserObject returns. All visible texts start as built-in defaults and are replaced from a
 * resource bundle when the class loads. Several rows, tabs and stored fields depend on whether
 * ConfigUtils.isBelowVersion119 and isBelowVersion120 return true for the property manager.
 */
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
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.gwc.SsidObj;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.Box;
import javax.swing.JScrollPane;
import com.oblato.uiutil.SpringUtilities;
import java.awt.GridLayout;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import com.oblato.vpm.util.EncryptWrapper;
import java.text.MessageFormat;
import java.util.Iterator;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.uiutil.LocalizeUtils;
import javax.swing.table.AbstractTableModel;

/**
 * Holds a single SSID edit session. Controls are filled only from the constructor through
 * populateValues, so each SSID to edit needs a new pane, and its result is read with getUserObject
 * after ok() returns 0.
 */
public class SsidConfigPane 
	extends AbstractPropPane

{
	/**
	 * Table model for the rogue exception names. Its rows come from excList rather than from
	 * DefaultTableModel's own row storage, so rows must be changed through addExc, removeExc and
	 * removeExcList, which fire a full data-changed event. The inherited addRow and removeRow
	 * would not touch excList, and the table would not show their rows.
	 */
	private class RogueExceptionsTableModel
		extends DefaultTableModel
	{
		private ArrayList<String> excList;

		public RogueExceptionsTableModel()
		{
			// Builds one column headed by the rogue exceptions text, with zero initial rows. The
			// static text is already set here because class initialization, including the static
			// block, finishes before any instance or inner instance exists.
			super(new String[]
				{ rogueAccessPointExceptionsText }
				, 0);
			excList = new ArrayList<String>();
		}

		/**
		 * Returns the live list, not a copy. The add dialog and populateValues read or change the
		 * same rows through it, and changes made that way fire no table event.
		 */
		public ArrayList<String> getExcList()
		{
			return excList;
		}

		public void addExc(String name)
		{
			// Duplicates are accepted, so a name added twice shows as two rows.
			this.excList.add(name);
			this.fireTableDataChanged();
		}

		public void removeExc(String name)
		{
			// ArrayList.remove(Object) drops only the first entry equal to name and leaves any
			// later duplicate in place.
			this.excList.remove(name);
			this.fireTableDataChanged();
		}

		public void removeExcList(ArrayList<String> lst)
		{
			// removeAll drops every entry equal to any name in lst. If the same name appears in
			// two rows and only one is selected, both rows disappear.
			this.excList.removeAll(lst);
			this.fireTableDataChanged();
		}

		public Object getValueAt(int rowIndex,
			int columnIndex)
		{
			// columnIndex is ignored because the model has a single column. A rowIndex at or past
			// the list size throws IndexOutOfBoundsException from the list.
			return this.excList.get(rowIndex);
		}

		public int getRowCount()
		{
			// may be called from the super constructor before excList is set
			return (this.excList == null ? 0 : this.excList.size());
		}

		public boolean isCellEditable(int row,
			int column)
		{
			// Names are read-only in the table; they change only through the Add and Remove
			// buttons.
			return false;
		}
	}

	private static Logger logger = Logger.getLogger(SsidConfigPane.class);
	private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	/**
	 * Set in the static block. If getBundle throws there, initLocalization is skipped entirely and
	 * every text keeps the value assigned in resourceDefaults.
	 */
	private static ResourceBundle res;

	/**
	 * Copied once per instance into ROOT_PANE_WIDTH and ROOT_PANE_HEIGHT, which set the pane's
	 * preferred size at the end of the constructor.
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
	/**
	 * The security mode labels are also the combo items. guiComponentsState, validateValues and
	 * syncValues compare the selected item with these same strings using equals, so each label
	 * must be distinct from the others for the mode to be recognized.
	 */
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
	/**
	 * Encryption labels shown in the two WPA combos; encryptionLabelToValue and
	 * encryptionValueToLabel translate them to and from the stored ConfigConst values.
	 */
	private static String encryptionBoth;
	private static String encryptionTKIP;
	private static String encyptionAES;
	/**
	 * Column headers. The AP table models also use them to tell which column is requested, by
	 * comparing a column's header text with columnMember, columnAvailable or columnApRadio.
	 */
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

	/**
	 * Messages that contain {0} or {1} are MessageFormat patterns filled by validateValues; a
	 * doubled apostrophe in such a pattern prints as one quote.
	 */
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

	private static int VERTICAL_GAP_BETWEEN_LABELS;
    private static String enableTimeBased;
    private static String startTime,endTime,hhmm;
    private static String timeHourError,timeMinError;
	private static String max8SsidsAutoDeployMsg;
	private static String removeRogueExceptionsConfirmMsg;

	/**
	 * Tab container; several checks in validateValues select the tab that holds the failing field
	 * before returning false.
	 */
	JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlSsidSettings = new JPanel();
	private JPanel pnlAPListSettings = new JPanel();
	private JPanel pnlSsidSecurity = new JPanel();
	private JPanel pnlRogueDetection = new JPanel();

	/**
	 * Instance field initializers such as this one read the static texts, which the static block
	 * has already assigned by the time any instance is built.
	 */
	private JLabel lblName = new JLabel(networkNameText);
	private JTextField txtNetworkName = new JTextField(28);
	
	private JCheckBox chkEnableBcastSsid = new JCheckBox(bcastSsidText);
	private JCheckBox chkEnableStationIsolation = new JCheckBox(enableStationIsolationText);

	private JCheckBox chkLimitNumberOfAccociations = new JCheckBox(
		limitNumberOfAccociationsText);

	private JLabel lblMaxNumberOfAssociations = new JLabel(
		maxNumberOfAssociationsText);

	private IntSpinner spinMaxNumberOfAssociations = new IntSpinner(
			1, 1,
			127, 1);

	private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);
	/**
	 * Item 0 is the denied list and item 1 the allowed list. The stored macAcl value is the
	 * selected index plus one, and 0 means the MAC access control list is off.
	 */
	private JComboBox cbxMacListType = new JComboBox();

	private JLabel lblVlanId = new JLabel(vlanIdText);

	private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);

	private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094,
		1);

	private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);

	private JLabel lblBaseRate = new JLabel(baseRateText);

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

	private IntSpinner spinGlobalSSIDDownloadRate = new IntSpinner(0, 0, 1000000, 1);
	private IntSpinner spinGlobalSSIDUploadRate = new IntSpinner(0, 0, 1000000, 1);
	private IntSpinner spinPerStationDownloadRate = new IntSpinner(0, 0, 1000000, 1);
	private IntSpinner spinPerStationUploadRate = new IntSpinner(0, 0, 1000000, 1);
	
	/**
	 * Both AP tables and their models are created in createSSIDSettingsTab. initialize attaches
	 * selection and mouse listeners to them, so it must run after uiComponents or it would
	 * dereference null.
	 */
	private JTable tblAssociatedAps;

	private JTable tblAvailAps;

	/**
	 * Reads clonedApListFromPd, the radios that carry this SSID.
	 */
	private AssociatedTableModel associateTblModel;

	/**
	 * Reads availableApList, the radios not yet in the policy domain.
	 */
	private AvailableTableModel availableTblModel;

	/**
	 * Moves selected radios from the available table on the right into the member table on the
	 * left.
	 */
	private JButton btnToLeft = new JButton();
	/**
	 * Moves selected member radios back to the available table.
	 */
	private JButton btnToRight = new JButton();
    private JCheckBox chkEnableWorkarounds = new JCheckBox(enableWorkaroundsText);
    private JCheckBox chkEnableBandSteering  = new JCheckBox(enableBandSteeringText);
    private JLabel lblBandSteering = new JLabel(lblBandSteeringText);
    private IntSpinner spinBandSteering = new IntSpinner(-75, -75, -55,1);
  
    private JCheckBox chkEnableSmartSteering = new JCheckBox(enableSmartSteeringText);
    private JCheckBox chkEnableMinAssocRssi   = new JCheckBox(enableMinAssocRssiText);

    /**
     * CardLayout holding one card per group of security modes. The card names are set in
     * createSSIDSecurityTab and chosen by guiComponentsState from the selected mode.
     */
    JPanel pnlSecurity = new JPanel(new CardLayout());
	private JPanel pnlEmpty = new JPanel();
	private JPanel pnlWep = new JPanel();
	private JPanel pnlWpaPsk = new JPanel();
	private JPanel pnlWpa = new JPanel();


	/**
	 * Items come from securityModeList. The selected index is stored through secIndexToModeStr and
	 * restored through secModeStrToIndex, so all three must keep the same order.
	 */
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
	private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);
	private JComboBox cbxEncryptionWpa = new JComboBox();
	private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);
	private JTextField txtPasphrase = new JTextField(28);
	private IPTextField txtRadiusServer = new IPTextField();
	private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);
	/**
	 * Password field. After loading, a stored secret is not put back into it; radiusSecretChanged
	 * records whether the user has typed in it since construction.
	 */
	private JPasswordField txtRadiusSecret = new JPasswordField(28);
	private JCheckBox chkRadiusAcct = new JCheckBox();
	private JLabel lblAcctServer = new JLabel(radiusAcctServerText);
	private JLabel lblAcctPort = new JLabel(radiusAcctPortText);
	private JLabel lblAcctSecret = new JLabel(radiusAcctSecretText);
	private JLabel lblAcctInterval = new JLabel(radiusAcctIntervalText);
	private IPTextField txtRadiusAcctServer = new IPTextField();
	private IntSpinner spinRadiusAcctPort = new IntSpinner(1813, 1, 65535, 1);
	private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);
	private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);

	private JCheckBox cbkEnableAutoDeploy = new JCheckBox(enableAutoDeployText);
    private JCheckBox chkEnableTelecommuter = new JCheckBox(enableTeleCommuterText);

	private JCheckBox chkEnableTimeBased=new JCheckBox(enableTimeBased);
    private JLabel lblStartTime = new JLabel(startTime);
    private JLabel lblEndTime = new JLabel(endTime);
    private JLabel lblhhmm = new JLabel(hhmm);
    private IntSpinner spinStartHour = new IntSpinner(9,0,23, 1);
    private IntSpinner spinEndHour = new IntSpinner(17,0,23, 1);
    private IntSpinner spinStartMin = new IntSpinner(0,0,59, 1);
    private IntSpinner spinEndMin = new IntSpinner(0,0,59, 1);

	private JCheckBox chkEnableFastRoaming = new JCheckBox(enableFastRoamingText);
	private JLabel lblFastRoamingDescribe = new JLabel(fastRoamingDescribeMsg);

	private JCheckBox ckbEnableRogueDetection = new JCheckBox(
		enableRogueAccessPointDetectionText);
	/**
	 * Shows rogueExceptionsTblModel; enabled only while rogue detection is checked, as set by
	 * guiComponentsState.
	 */
	private JTable tblRogueExceptions = new JTable();
	private JButton btnAddRogue = new JButton(resBtnAdd);
	private JButton btnRemoveRogue = new JButton(resBtnRemove);
	private RogueExceptionsTableModel rogueExceptionsTblModel;

	/**
	 * True when the constructor received no SsidObj. In that case a fresh SsidObj is edited, the
	 * duplicate-name check always runs and previousSsidName stays null.
	 */
	private boolean newMode;
	
	private IPropertyManager propManager;

	/**
	 * Clone of the source controller object; ssidObjArray and apObjArray come from it, the move
	 * buttons check SSID counts against it and the table models look up AP names in it.
	 */
	private GatewayWirelessControllerObj clonedGwcObj;

    // source GatewayWirelessControllerObj
    private GatewayWirelessControllerObj sourceGwcObj;

    // only have one ssid to be prepared for add/edit in SSID Settings
    private SsidObj clonedSsidObj;

    /**
     * Set only in edit mode, to the very object held in clonedSsidObj. syncValues reads its
     * schedule times when the schedule box is unchecked.
     */
    private SsidObj oldSsidObj;

    /**
     * Policy domain being edited. syncValues replaces its SSID name and AP list; a new empty one
     * is created when the caller passes null.
     */
    private PolicyDomainObj clonedPdObj;

    // clone from source ArrayList<APEntry>
    private ArrayList<APEntry> clonedApListFromPd = new ArrayList<APEntry>();

    /**
     * Every SSID on the cloned controller, which in edit mode includes the one being edited. Used
     * by the duplicate-name check and by the auto deploy count.
     */
    private SsidObj[] ssidObjArray;

    /**
     * Every access point on the cloned controller; initData turns their radios into available
     * entries.
     */
    private AccessPointObj[] apObjArray;

    /**
     * Radios not in the policy domain. Row i of the available table shows element i, so moves must
     * keep table and list in step through refreshTables.
     */
    private ArrayList<APEntry> availableApList = new ArrayList<APEntry>();

    /**
     * False while the constructor runs, so the document listeners ignore text that populateValues
     * puts into the passphrase and secret fields.
     */
    private boolean doneInit = false;

    /**
     * Set by the passphrase document listener. While false, validateValues skips the ASCII and
     * length checks and syncValues leaves the stored encrypted passphrase untouched.
     */
    private boolean passphraseChanged = false;

    /**
     * Same role as passphraseChanged for the RADIUS secret field: while false, the stored secret
     * is neither rechecked nor overwritten.
     */
    private boolean radiusSecretChanged = false;

    /**
     * Same role for the RADIUS accounting secret field.
     */
    private boolean radiusAcctSecretChanged = false;

    /**
     * Copied from the static width when each instance is built, after initLocalization may have
     * replaced the default.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;

    private final int ROOT_PANE_HEIGHT = rootPaneHeight;

    private final int MAX_SSID_NAME_LENGTH = 32;

    private final int MIN_SECRET_LENGTH = 1;

    private final int FIXED_ASCII_KEY_LENGTH_40_64BIT = 5;

    private final int FIXED_ASCII_KEY_LENGTH_104_128BIT = 13;

    private final int FIXED_ASCII_KEY_LENGTH_128_152BIT = 16;

    private final int FIXED_HEX_KEY_LENGTH_40_64BIT = 10;

    private final int FIXED_HEX_KEY_LENGTH_104_128BIT = 26;

    private final int FIXED_HEX_KEY_LENGTH_128_152BIT = 32;

    private final int KEY_LENGTH_INDEX_0 = 0;

    private final int KEY_LENGTH_INDEX_1 = 1;

    private final int KEY_LENGTH_INDEX_2 = 2;

    /**
     * Replaced in setWestDistant by the widest WPA-group label width plus 20.
     */
    private int WEST_DISTANT = 220;

    private final int EAST_DISTANT = -35;

    private final int EAST_DISTANT_1 = -30;

    private final int WEST_DISTANT_BETWEEN_CONTROLS = -10;

    private final int VERTICAL_GAP_BETWEEN_INPUTS = 5;

    // Data Arrays associated with UI components
    private final String[] macListType = { deniedMacAddressesText, allowedMacAddressesText };

    /**
     * The order fixes the combo indices: 0 Disabled, 1 WPA PSK, 2 WPA2 PSK, 3 WPA/WPA2 PSK, 4 WPA
     * Enterprise, 5 WPA2 Enterprise, 6 WPA/WPA2 Enterprise. secModeStrToIndex and
     * secIndexToModeStr use the same numbers, so reordering here requires both to change with it.
     */
    private String[] securityModeList = { secuModeDisabled, secuModeWpaPsk, secuModeWpa2Psk, secuModeWpsPskMixed,
            secuModeWpa, secuModeWpa2, secuModeWpaMixed };

    private final String[] authTypeList = { authTypeOpenSystem, authTypeSharedKey };

    private final String[] inputTypeList = { inputTypeAscii, inputTypeHex };

    /**
     * The selected index 0, 1 or 2 is stored as keyLength and chooses the required WEP key length
     * in the validators: 5, 13 or 16 ASCII characters, or 10, 26 or 32 hex digits.
     */
    private final String[] keyLengthList = { keyLengthHexDigits10, keyLengthHexDigits26, keyLengthHexDigits32 };

    /**
     * guiComponentsState removes encryptionBoth from a combo for WPA2-only modes and reinserts it
     * at index 0 for the others.
     */
    private final String[] encryptionList = { encryptionBoth, encyptionAES };

    private final String[] associatedColumnNames = { columnMember, columnApRadio };

    private final String[] availableColumnNames = { columnAvailable, columnApRadio };

    /**
     * SSID name when editing began. It is compared with the new name to decide whether to run the
     * duplicate and length checks and whether to delete the policy domain filed under the old
     * name.
     */
    private String previousSsidName;

    static {
        // resourceDefaults runs first, so every text and size has a value even when the bundle
        // cannot be loaded. initLocalization then overwrites only the values the bundle supplies.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.config.gwc.Resource");
            initLocalization();
        } catch (Throwable e) {
            // Errors are logged and class loading continues with whatever values were assigned
            // before the failure.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * A null clonedSsidObj selects add mode. The SsidObj and PolicyDomainObj passed in are edited
     * in place, while the controller object and the policy domain's AP entries are cloned, so
     * moving rows between the tables changes only copies until syncValues.
     */
    public SsidConfigPane(IPropertyManager propManager, SsidObj clonedSsidObj, PolicyDomainObj clonedPdObj,
            GatewayWirelessControllerObj sourceGwcObj) {
        try {
            this.propManager = propManager;
            if (clonedSsidObj == null) {
                newMode = true;
                previousSsidName = null;
                this.clonedSsidObj = new SsidObj();
            } else {
                newMode = false;
                this.previousSsidName = clonedSsidObj.getSsidName();
                this.clonedSsidObj = clonedSsidObj;
                this.oldSsidObj = clonedSsidObj;
            }

            if (clonedPdObj != null) {
                this.clonedPdObj = clonedPdObj;
                // Each entry is cloned, so moves between the tables leave the policy domain's own
                // list untouched until syncValues rebuilds it.
                for (APEntry apEntry : this.clonedPdObj.getApList()) {
                    clonedApListFromPd.add((APEntry) apEntry.clone());
                }
            } else {
                this.clonedPdObj = new PolicyDomainObj();
            }

            // make a copy of the GatewayWirelessControllerObj
            if (sourceGwcObj != null) {
                this.sourceGwcObj = sourceGwcObj;
                // The clone serves lookups and SSID count checks; sourceGwcObj is kept so that a
                // rename can also delete the old policy domain from the caller's object.
                this.clonedGwcObj = (GatewayWirelessControllerObj) sourceGwcObj.clone();
            } else {
                this.clonedGwcObj = new GatewayWirelessControllerObj();
            }

            // The call order matters. initData needs apObjArray and clonedPdObj; uiComponents
            // creates the tables that initialize attaches listeners to; initialize installs the
            // combo models that populateValues selects in; initializeState applies enable states
            // to the loaded values; doneInit is set last so the document listeners do not flag
            // loaded text as user edits.
            ssidObjArray = clonedGwcObj.getSsids();
            apObjArray = clonedGwcObj.getAccessPoints();
            initData();
            setWestDistant();
            uiComponents();
            initialize();
            populateValues();
            initializeState();
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
            doneInit = true;

        } catch (Throwable e) {
            // Any failure is printed and logged, leaving the pane partly built with doneInit still
            // false, so the document listeners never mark a secret as changed.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * add AccessPoint data to available ap list
     */
    private void initData() {
        // Each access point yields up to two entries, one for each non-null radio, tagged with
        // ConfigConst.AP_RADIO1 or ConfigConst.AP_RADIO2.
        for (AccessPointObj apObj : apObjArray) {
            if (apObj.getRadio1() != null) {
                addAvailableApList(apObj, ConfigConst.AP_RADIO1);
            }
            if (apObj.getRadio2() != null) {
                addAvailableApList(apObj, ConfigConst.AP_RADIO2);
            }
        }
    }

    /**
     * Builds an entry from the AP serial and the radio tag and lists it as available unless the
     * policy domain's AP list already contains an equal entry. contains uses APEntry.equals, and
     * the list checked is clonedPdObj's own list, which the constructor has not changed.
     */
    private void addAvailableApList(AccessPointObj apObj, String radio) {
        APEntry ap = new APEntry();
        ap.setApSerial(apObj.getApSn());
        ap.setApRadio(radio);
        if (clonedPdObj != null) {
            if (!clonedPdObj.getApList().contains(ap)) {
                availableApList.add(ap);
            }
        } else {
            availableApList.add(ap);
        }
    }

    /**
     * Calculate the west distance from the widest of the WPA and RADIUS labels
     */
    private void setWestDistant() {

        // Starts from the encryption label and keeps the preferred size of whichever of the ten
        // WPA-group labels is widest; only widths are compared. Example: if the widest label is
        // 184 pixels, WEST_DISTANT becomes 204 after the 20-pixel gap is added.
        Dimension d = lblEncryptionWpa.getPreferredSize();
        // Group Key Update Interval for WPA
        if (lblGroupKeyUpdateIntervalWpa.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblGroupKeyUpdateIntervalWpa.getPreferredSize();
        }
        if (lblradiusServer.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusServer.getPreferredSize();
        }
        if (lblradiusPort.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusPort.getPreferredSize();
        }
        if (lblradiusSecret.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusSecret.getPreferredSize();
        }
        if (lblradiusAccounting.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusAccounting.getPreferredSize();
        }
        if (lblAcctServer.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctServer.getPreferredSize();
        }
        if (lblAcctPort.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctPort.getPreferredSize();
        }
        if (lblAcctSecret.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctSecret.getPreferredSize();
        }
        if (lblAcctInterval.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctInterval.getPreferredSize();
        }
        // add gaping
        WEST_DISTANT = Double.valueOf(d.getWidth()).intValue() + 20;
    }

    /**
     * Build the network name row and the tab panes.
     * 
     * @throws Exception
     */
    private void uiComponents() throws Exception {
        // The name row goes in the NORTH of the pane's BorderLayout and the tabs fill the CENTER,
        // so only the tabs grow when the pane is resized.
        JPanel pnlCont = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlCont.add(lblName);
        pnlCont.add(txtNetworkName);
        tbpCont.add(pnlSsidSettings, settingsText);
        tbpCont.add(pnlSsidSecurity, securityText);
        tbpCont.add(pnlAPListSettings, associatedAPsText);
        // The rogue tab is added only when isBelowVersion119 returns false. Its contents are built
        // below in every case, so the controls exist for guiComponentsState and setGUIEnabled.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            tbpCont.add(pnlRogueDetection, rogueAccessPointDetectionText);
        }
        // adding childComponent
        createSSIDSettingsTab();
        // The security tab is built after the settings tab because compactComponents there sizes
        // fields from tbpCont's preferred width at that moment.
        createSSIDSecurityTab();
        createRogueDetectionTab();
        setLayout(new BorderLayout(6, 6));
        add(pnlCont, BorderLayout.NORTH);
        add(tbpCont, BorderLayout.CENTER);
    }

	/**
	 * Builds the settings rows on one GridBagLayout and the access point tab. i is the running row
	 * index: each optional row group gated by a version check advances it with ++i, so later rows
	 * shift down without leaving gaps, while a label and its spinner share a row because the
	 * spinner reuses i.
	 */
	private void createSSIDSettingsTab() {
        tblAssociatedAps = new JTable();
        associateTblModel = new AssociatedTableModel();
        tblAssociatedAps.setModel(associateTblModel);
        tblAssociatedAps.setShowGrid(false);

        tblAvailAps = new JTable();
        availableTblModel = new AvailableTableModel();
        tblAvailAps.setModel(availableTblModel);
        tblAvailAps.setShowGrid(false);

        // The arrow buttons carry literal text rather than resource strings.
        this.btnToLeft.setText("<<");
        this.btnToRight.setText(">>");
        
        // Add the table components
        JScrollPane pane = new JScrollPane(tblAssociatedAps);
        pane.getViewport().setBackground(Color.white);
        pane.setPreferredSize(new Dimension(180, 170));
        
        JScrollPane availPane = new JScrollPane(tblAvailAps);
        availPane.getViewport().setBackground(Color.white);
        availPane.setPreferredSize(new Dimension(180, 170));

        // Add all the components configuration
        JPanel panel = new JPanel(new GridBagLayout());
        int i = 0;
        
        // Enable broadcast
        panel.add(chkEnableBcastSsid, new GridBagConstraints(0, i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,2,0), 0,0));

		// Enable station isolation
		panel.add(chkEnableStationIsolation, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

		// The association limit rows appear only when isBelowVersion120 returns false; the check
		// box and spinner still exist and keep their listeners otherwise.
		if (!ConfigUtils.isBelowVersion120(propManager)) {

			// Limit maximum number of associations
			panel.add(chkLimitNumberOfAccociations, new GridBagConstraints(0, ++i, 3, 1,
							1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
							0, 0));

			// Max. number of associations
			panel.add(lblMaxNumberOfAssociations, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,30,2,5), 0,0));
			// gridwidth RELATIVE marks the spinner as next to last in its row, leaving the
			// remaining columns to the glue added later.
			panel.add(spinMaxNumberOfAssociations, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,0,0,0), 0,0));
		}

		// Enable mac acl
        panel.add(chkEnableMacAcl, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

        // MAC list type
        panel.add(cbxMacListType, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,27,2,0), 0,0));

        // Enable VLAN tagging
        panel.add(chkEnableVlanTagging, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

        // VLAN ID
        panel.add(lblVlanId, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,30,2,5), 0,0));
        panel.add(spinVlanId, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,0,0,0), 0,0));

        // Add extra space at end
        panel.add(Box.createHorizontalGlue(),
        		new GridBagConstraints(2, ++i, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,0,0,0), 0,0));

		// Rows from auto deploy through the schedule exist only when isBelowVersion119 returns
		// false. Below version 120 the telecommuter box and the base, ceiling and burst rows are
		// used; otherwise the workaround, minimum RSSI, steering and global and per user bandwidth
		// rows are used.
		if (!ConfigUtils.isBelowVersion119(propManager)) {

			// Enable auto deploy
			panel.add(cbkEnableAutoDeploy, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

			if (ConfigUtils.isBelowVersion120(propManager)) {

				// Enable Telecommuter
				panel.add(chkEnableTelecommuter, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,2,0), 0,0));

			} else {

				// Enable Workarounds
				panel.add(chkEnableWorkarounds, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Enable minimum association signal strength
				panel.add(chkEnableMinAssocRssi, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Enable smart steering
				panel.add(chkEnableSmartSteering, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Enable band steering
				panel.add(chkEnableBandSteering, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Signal strength
				panel.add(lblBandSteering, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinBandSteering, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			}

			// The three rate spinners get a fixed 100-pixel width at the VLAN spinner's height so
			// their unit labels line up.
			spinRateBase.setPreferredSize(new Dimension(100, spinVlanId.getPreferredSize().height));
			spinRateCeiling.setPreferredSize(new Dimension(100, spinVlanId.getPreferredSize().height));
			spinBurst.setPreferredSize(new Dimension(100, spinVlanId.getPreferredSize().height));

			if (ConfigUtils.isBelowVersion120(propManager)) {

				// Enable rate shaping
				panel.add(chkEnableRateShaping, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

				// Base rate
				panel.add(lblBaseRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinRateBase, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblBaseRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Ceiling rate
				panel.add(lblCeilingRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinRateCeiling, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblCeilingRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Burst
				panel.add(lblBurst, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinBurst, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblBurstUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			} else {

				// Global SSID Rate Shaping
				panel.add(lblGlobalSSIDRateShaping, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 0), 0, 0));

				// Max. download data rate
				panel.add(lblGlobalSSIDDownloadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinGlobalSSIDDownloadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblGlobalSSIDDownloadRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Max. upload data rate
				panel.add(lblGlobalSSIDUploadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinGlobalSSIDUploadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblGlobalSSIDUploadRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Per Station Rate Shaping
				panel.add(chkEnableRateShapingPerStation, new GridBagConstraints(0, ++i, 4, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));

				// Max. download data rate
				panel.add(lblPerStationDownloadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinPerStationDownloadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblPerStationDownloadRateUnit, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

				// Max. upload data rate
				panel.add(lblPerStationUploadRate, new GridBagConstraints(0, ++i, 1, 1, 0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 30, 2, 5), 0, 0));
				panel.add(spinPerStationUploadRate, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
				panel.add(lblOptionalUploadMaxRateUnitPerUser, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			}

			// Time-based access
			panel.add(chkEnableTimeBased, new GridBagConstraints(0, ++i, 3, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 2, 0), 0, 0));

			// Start time
			panel.add(lblStartTime, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 30, 0, 5), 0, 0));

			// Hour spinner, colon, minute spinner and format hint share a FlowLayout panel so the
			// whole start time occupies one grid cell; both spinners are narrowed to 50 pixels.
			JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			spinStartHour.setPreferredSize(new Dimension(50, (int) spinStartHour.getPreferredSize().getHeight()));

			panel1.add(spinStartHour);
			panel1.add(new JLabel(":"));
			spinStartMin.setPreferredSize(new Dimension(50, (int) spinStartMin.getPreferredSize().getHeight()));
			panel1.add(spinStartMin);
			panel1.add(new JLabel(hhmm));

			panel.add(panel1, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			panel.add(Box.createHorizontalGlue(),
					new GridBagConstraints(2, i, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));

			// End time
			panel.add(lblEndTime, new GridBagConstraints(0, ++i, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 30, 0, 5), 0, 0));

			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			spinEndHour.setPreferredSize(new Dimension(50, (int) spinEndHour.getPreferredSize().getHeight()));
			panel2.add(spinEndHour);
			panel2.add(new JLabel(":"));
			spinEndMin.setPreferredSize(new Dimension(50, (int) spinEndMin.getPreferredSize().getHeight()));
			panel2.add(spinEndMin);
			panel2.add(new JLabel(hhmm));

			panel.add(panel2, new GridBagConstraints(1, i, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			panel.add(Box.createHorizontalGlue(),
					new GridBagConstraints(2, i, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
		}
        // Let's add everything to the APList settings
        pnlAPListSettings.setLayout(new GridBagLayout());
        // Title
        pnlAPListSettings.add(new JLabel(apsWithSsidText),
        		new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,9,5,0), 0, 0));
        // Associated table
        pnlAPListSettings.add(pane,
        		new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,9,9,0), 0, 0));
        // Available table
        pnlAPListSettings.add(availPane,
        		new GridBagConstraints(2, 1, 1, 4, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 9, 9), 0, 0));
        // Left and right buttons
        pnlAPListSettings.add(Box.createVerticalGlue(),
        		new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10,5,0,0), 0, 0));
        // The top inset of 100 pushes the arrow buttons down toward the middle of the tables,
        // which span four grid rows.
        pnlAPListSettings.add(btnToLeft,
        		new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(100,5,20,5), 0, 0));
        pnlAPListSettings.add(btnToRight,
        		new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,5,0,5), 0, 0));
        pnlAPListSettings.add(Box.createVerticalGlue(),
        		new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10,0,0,5), 0, 0));


        // Let's add everything to the SSIDSettings
        pnlSsidSettings.setLayout(new BorderLayout(5,5));
        // The rows go in the NORTH so they keep their preferred heights instead of stretching to
        // fill the tab.
        pnlSsidSettings.add(panel, BorderLayout.NORTH);
    }

    /**
     * Creates the "SSID Security" panel.
     */
    private void createSSIDSecurityTab() {
        // The mode selector row sits above the cards, with a fixed left inset of 142 pixels before
        // the label.
        JPanel pnlSecMode = new JPanel(new GridBagLayout());
        pnlSecMode.add(new JLabel(securityModeText), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 142, 5, 0), 0, 0));
        pnlSecMode.add(cbxSecurityMode, new GridBagConstraints(1, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(15, 9, 5, 40), 0, 0));

        // security mode cards
        pnlSecurity.add(pnlEmpty, "pnlEmpty");
        // These card names must match the strings passed to cardLayout.show in guiComponentsState;
        // CardLayout.show ignores an unknown name and leaves the previous card visible.
        pnlSecurity.add(pnlWep, "securityModeWep");
        pnlSecurity.add(pnlWpaPsk, "securityModeSpaPsk");
        pnlSecurity.add(pnlWpa, "securityModeWpa");

        // WEP mode group
        SpringLayout layout = new SpringLayout();
        pnlWep.setLayout(layout);
        pnlWep.add(lblAuthType);
        pnlWep.add(cbxAuthType);
        pnlWep.add(lblInputType);
        pnlWep.add(cbxInputType);
        pnlWep.add(lblKeyLength);
        pnlWep.add(cbxKeyLength);
        pnlWep.add(lblDefaultKey);
        pnlWep.add(spinDefaultKey);
        pnlWep.add(lblKey1);
        pnlWep.add(txtKey1);
        pnlWep.add(lblKey2);
        pnlWep.add(txtKey2);
        pnlWep.add(lblKey3);
        pnlWep.add(txtKey3);
        pnlWep.add(lblKey4);
        pnlWep.add(txtKey4);
        // The 8 rows by 2 columns must equal the 16 children added above in label, field order,
        // because makeCompactGrid places children by their order in the panel.
        SpringUtilities.makeCompactGrid(pnlWep, 8, 2, 5, 5, 5, 5);
        JComponent[] comps = { cbxAuthType, cbxInputType, cbxKeyLength, spinDefaultKey, txtKey1, txtKey2, txtKey3,
                txtKey4 };
        JLabel[] lbls = { lblAuthType, lblInputType, lblKeyLength, lblDefaultKey, lblKey1, lblKey2, lblKey3, lblKey4 };
        // Uses the tab pane's preferred width at this point, after the settings tab contents were
        // added, as the space for each label plus field.
        int maxWidth = tbpCont.getPreferredSize().width;
        compactComponents(comps, lbls, maxWidth);

        // WPA-PSK mode group
        SpringLayout layout1 = new SpringLayout();
        pnlWpaPsk.setLayout(layout1);
        pnlWpaPsk.add(lblEncryption);
        pnlWpaPsk.add(cbxEncryptionWpaPsk);
        pnlWpaPsk.add(lblGroupKeyUpdateInterval);
        pnlWpaPsk.add(spinKeyUpdateIntervalWpaPsk);
        pnlWpaPsk.add(lblPassphrass);
        pnlWpaPsk.add(txtPasphrase);
        // 3 rows by 2 columns for the six children added just above.
        SpringUtilities.makeCompactGrid(pnlWpaPsk, 3, 2, 5, 5, 5, 5);
        comps = new JComponent[] { cbxEncryptionWpaPsk, spinKeyUpdateIntervalWpaPsk, txtPasphrase };
        lbls = new JLabel[] { lblEncryption, lblGroupKeyUpdateInterval, lblPassphrass };
        compactComponents(comps, lbls, maxWidth);

        // WPA mode group
        SpringLayout layout2 = new SpringLayout();
        pnlWpa.setLayout(layout2);
        pnlWpa.add(lblEncryptionWpa);
        pnlWpa.add(cbxEncryptionWpa);
        pnlWpa.add(lblGroupKeyUpdateIntervalWpa);
        pnlWpa.add(spinKeyUpdateIntervalWpa);
        pnlWpa.add(lblradiusServer);
        pnlWpa.add(txtRadiusServer);
        pnlWpa.add(lblradiusPort);
        pnlWpa.add(spinRadiusPort);
        pnlWpa.add(lblradiusSecret);
        pnlWpa.add(txtRadiusSecret);
        pnlWpa.add(lblradiusAccounting);
        pnlWpa.add(chkRadiusAcct);
        pnlWpa.add(lblAcctServer);
        pnlWpa.add(txtRadiusAcctServer);
        pnlWpa.add(lblAcctPort);
        pnlWpa.add(spinRadiusAcctPort);
        pnlWpa.add(lblAcctSecret);
        pnlWpa.add(txtRadiusAcctSecret);
        pnlWpa.add(lblAcctInterval);
        pnlWpa.add(spinRadiusAcctInterval);
        // 10 rows by 2 columns for the twenty children added just above.
        SpringUtilities.makeCompactGrid(pnlWpa, 10, 2, 5, 5, 5, 5);
        comps = new JComponent[] { cbxEncryptionWpa, spinKeyUpdateIntervalWpa, txtRadiusServer, spinRadiusPort,
                txtRadiusSecret, chkRadiusAcct, txtRadiusAcctServer, spinRadiusAcctPort, txtRadiusAcctSecret,
                spinRadiusAcctInterval };
        lbls = new JLabel[] { lblEncryptionWpa, lblGroupKeyUpdateIntervalWpa, lblradiusServer, lblradiusPort,
                lblradiusSecret, lblradiusAccounting, lblAcctServer, lblAcctPort, lblAcctSecret, lblAcctInterval };
        compactComponents(comps, lbls, maxWidth);

        // main panel
        pnlSsidSecurity.setLayout(new BorderLayout(5, 5));
        pnlSsidSecurity.add(pnlSecMode, BorderLayout.NORTH);
        pnlSsidSecurity.add(pnlSecurity, BorderLayout.CENTER);
        // The fast roaming box and its description are added below the cards only when
        // isBelowVersion119 returns false; guiComponentsState later hides them for modes that do
        // not offer it.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            JPanel pnlFastRoaming = new JPanel();
            pnlFastRoaming.setLayout(new GridLayout(2, 1));
            pnlFastRoaming.setBorder(new EmptyBorder(15, 5, 15, 0));
            pnlFastRoaming.add(chkEnableFastRoaming);
            pnlFastRoaming.add(lblFastRoamingDescribe);
            lblFastRoamingDescribe.setBorder(new EmptyBorder(0, 22, 0, 0));
            pnlSsidSecurity.add(pnlFastRoaming, BorderLayout.SOUTH);
        }
    }

    /**
     * Creates the "Rogue Access Point Detection" panel.
     */
    private void createRogueDetectionTab() {
        // The check box goes on top, the exception table in the center, and Add and Remove sit
        // right-aligned below it because of the leading horizontal glue.
        pnlRogueDetection.setLayout(new BorderLayout(5, 5));
        pnlRogueDetection.setBorder(new EmptyBorder(6, 6, 5, 5));
        pnlRogueDetection.add(ckbEnableRogueDetection, BorderLayout.NORTH);

        rogueExceptionsTblModel = new RogueExceptionsTableModel();
        tblRogueExceptions.setModel(rogueExceptionsTblModel);
        // Multiple interval selection lets Remove delete several rows in one confirmation.
        tblRogueExceptions.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel p1 = new JPanel(new BorderLayout());
        pnlRogueDetection.add(p1, BorderLayout.CENTER);
        p1.setBorder(new EmptyBorder(0, 10, 50, 5));
        JScrollPane scrollPane = new JScrollPane(tblRogueExceptions);
        p1.add(scrollPane, BorderLayout.CENTER);
        JPanel p2 = new JPanel();
        p2.setBorder(new EmptyBorder(5, 0, 0, 0));
        p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
        p2.add(Box.createHorizontalGlue());
        p2.add(btnAddRogue);
        p2.add(Box.createHorizontalStrut(5));
        p2.add(btnRemoveRogue);
        p1.add(p2, BorderLayout.SOUTH);
    }

    /**
     * Downsets the host components to have them compact (e.g., used for text fields associated with labels).
     * 
     * @param components
     *            the host components.
     * @param labels
     *            the labels associated with the host components.
     * @param minWidth
     *            the total width available for a label and its component.
     */
    private void compactComponents(JComponent[] components, JLabel[] labels, int minWidth) {
        // width starts at 1 and becomes the widest label's preferred width. Every label gets that
        // width and trailing alignment so their right edges line up, then every component gets a
        // preferred and maximum width of minWidth minus that width minus 20, at the first
        // component's height. Example: labels of 95 and 150 pixels with minWidth 620 give labels
        // 150 wide and fields 450 wide.
        int width = 1;
        for (JLabel lbl : labels) {
            width = Math.max(width, lbl.getPreferredSize().width);
        }
        for (JLabel lbl : labels) {
            lbl.setPreferredSize(new Dimension(width, lbl.getPreferredSize().height));
            lbl.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        Dimension size = new Dimension(minWidth - width - 20, components[0].getPreferredSize().height);
        for (JComponent c : components) {
            c.setPreferredSize(size);
            c.setMaximumSize(size);
        }
    }

	/**
	 * Attaches the listeners and then installs the combo models. It is called once from the
	 * constructor, after uiComponents because it needs the tables, and before populateValues
	 * because populateValues selects items in these models.
	 */
	private void initialize()
	{
		//
		// Security Mode combo box
		//
		cbxSecurityMode.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				try
				{
					// Only the SELECTED half of a change is handled; the DESELECTED event for the
					// old item is ignored so the state is applied once per change.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						// Switching to a mode other than WPA2 Enterprise, WPA/WPA2 Enterprise,
						// WPA2 PSK or WPA/WPA2 PSK clears fast roaming before guiComponentsState
						// hides its box, so the box is unchecked if the user later returns to a
						// mode that shows it.
						if (!SsidConfigPane.secuModeWpa2.equals(e.getItem())
								&& !SsidConfigPane.secuModeWpaMixed.equals(e.getItem())
								&& !SsidConfigPane.secuModeWpa2Psk.equals(e.getItem())
								&& !SsidConfigPane.secuModeWpsPskMixed.equals(e.getItem()))
						{
							chkEnableFastRoaming.setSelected(false);
						}
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (java.lang.Throwable ex)
				{
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		// Each of these check boxes enables or disables only the fields that depend on it, without
		// rerunning guiComponentsState.
		chkEnableMacAcl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setUseMacAclComponentsEnabled(chkEnableMacAcl.isSelected());
			}
		});

		chkEnableVlanTagging.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVlanComponentsEnabled(chkEnableVlanTagging.isSelected());
			}
		});

		chkLimitNumberOfAccociations.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setClientLimitComponentsEnabled(chkLimitNumberOfAccociations.isSelected());
			}
		});

		chkEnableBandSteering.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setBandSteeringComponentsEnabled(chkEnableBandSteering.isSelected());
			}
		});

		chkEnableRateShaping.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setRateComponentsEnabled(chkEnableRateShaping.isSelected());
			}
		});

		chkEnableRateShapingPerStation.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setRateShapingPerStationEnabled(chkEnableRateShapingPerStation.isSelected());
			}
		});

		// Runs the whole guiComponentsState rather than one helper because the smart steering box
		// depends on this box.
		chkEnableMinAssocRssi.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				guiComponentsState();
			}
		});

		//
		// "Use Radius Accounting"
		//
		chkRadiusAcct.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Turns the accounting server, port, secret and interval fields on or off
				// together.
				setComponentsEnabled(chkRadiusAcct.isSelected());
			}
		});

		//
		// button "To Left"
		//
		btnToLeft.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnToLeft_actionPerformed(e);
			}
		});

		//
		// button "To Right"
		//
		btnToRight.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnToRight_actionPerformed(e);
			}
		});

		//
		// time based ssid
		//
		chkEnableTimeBased.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setTimeBasedComponentEnabled(chkEnableTimeBased.isSelected());
			}
		});

		// Events fired while the selection is still adjusting are skipped; the final event updates
		// the arrow buttons.
		tblAssociatedAps.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						if (e.getValueIsAdjusting())
							return;
						setButtonsEnabledStatus();
					}
				});

		tblAvailAps.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
					return;
				setButtonsEnabledStatus();
			}
		});

		// A double click on a member row removes the selected radios from the SSID, exactly as the
		// right arrow does; a double click on an available row adds them, as the left arrow does.
		tblAssociatedAps.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (2 == e.getClickCount())
				{
					btnToRight_actionPerformed(null);
				}
			}
		});

		tblAvailAps.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (2 == e.getClickCount())
				{
					btnToLeft_actionPerformed(null);
				}
			}
		});

		//
		// checking PRE-shared key change
		//
		DocumentListener docListener = new DocumentListener()
		{
			// Attribute changes do not alter the text, so only inserts and removes count as edits.
			public void changedUpdate(DocumentEvent e)
			{
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				// Before doneInit, text put in by populateValues is not treated as an edit.
				// setText replaces the content with a remove followed by an insert, and either
				// event would otherwise set the flag.
				if (doneInit == false)
					return;
				passphraseChanged = true;
				// Reports the content state to the host through the superclass; getContentState
				// here returns true.
				fireContentStatus(getContentState());
			}
			
			public void removeUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				passphraseChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtPasphrase.getDocument().addDocumentListener(docListener);

		//
		// checking RADIUS secret change
		//
		DocumentListener docListener2 = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusSecretChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtRadiusSecret.getDocument().addDocumentListener(docListener2);

		//
		// checking RADIUS Accounting secret change
		//
		DocumentListener docListener3 = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusAcctSecretChanged = true;
				fireContentStatus(getContentState());
			}
			
			public void removeUpdate(DocumentEvent e)
			{
				if (doneInit == false)
					return;
				radiusAcctSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtRadiusAcctSecret.getDocument().addDocumentListener(docListener3);

		// The models are installed after the listeners are attached. Each array holds the texts as
		// they were when this instance was built.
		cbxMacListType.setModel(new DefaultComboBoxModel(macListType));

		cbxSecurityMode.setModel(new DefaultComboBoxModel(securityModeList));
		cbxAuthType.setModel(new DefaultComboBoxModel(authTypeList));
		cbxInputType.setModel(new DefaultComboBoxModel(inputTypeList));
		cbxKeyLength.setModel(new DefaultComboBoxModel(keyLengthList));
		cbxEncryptionWpaPsk.setModel(new DefaultComboBoxModel(encryptionList));
		cbxEncryptionWpa.setModel(new DefaultComboBoxModel(encryptionList));

		// Toggling detection reruns guiComponentsState, which enables or disables the table and
		// both buttons.
		ckbEnableRogueDetection.addItemListener((ItemEvent evt) -> {
			guiComponentsState();
		});

		tblRogueExceptions.getSelectionModel().addListSelectionListener((ListSelectionEvent evt) -> {
			ListSelectionModel model = (ListSelectionModel) evt.getSource();
			boolean enbl = ckbEnableRogueDetection.isSelected();
			// Remove stays disabled while detection is off, even if rows are selected.
			btnRemoveRogue.setEnabled(enbl && !model.isSelectionEmpty());
		});

		btnAddRogue.addActionListener((ActionEvent evt) -> {
			AddRogueAccessPointExceptionDialog dlg = null;
			// The add dialog needs a Dialog or Frame as owner; the top-level ancestor is cast to
			// Dialog when it is one and to Frame otherwise.
			Container parent = this.getTopLevelAncestor();

			if (parent instanceof Dialog)
				dlg = new AddRogueAccessPointExceptionDialog((Dialog) parent,
						rogueExceptionsTblModel.getExcList(), true);
			else
				dlg = new AddRogueAccessPointExceptionDialog((Frame) parent,
						rogueExceptionsTblModel.getExcList(), true);

			dlg.snapToCenter(SsidConfigPane.this);
			dlg.setVisible(true);

			// The dialog result is read after setVisible returns. Only OK together with a non-null
			// string adds a row; any other result leaves the list as it was.
			if (dlg.getReturnCode() == JOptionPane.OK_OPTION)
			{
				String exceptn = (String) dlg.getUserObject();
				if (exceptn != null)
					rogueExceptionsTblModel.addExc(exceptn);
			}
		});

		btnRemoveRogue.addActionListener((ActionEvent evt) -> {
			if (tblRogueExceptions.getSelectedRowCount() == 0)
				return;
			// Only a result of 0 from the yes/no confirmation deletes anything.
			int ind = UtilDialog.confirm_yes_no(SsidConfigPane.this, removeRogueExceptionsConfirmMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			if (ind == 0)
			{
				// Names are collected before any removal because removing by row index would shift
				// the indices of the rows still to be read.
				int[] rows = tblRogueExceptions.getSelectedRows();
				ArrayList<String> delList = new ArrayList<>();
				for (int i = 0; i < rows.length; i++)
				{
					delList.add((String) rogueExceptionsTblModel.getValueAt(rows[i], 0));
				}
				rogueExceptionsTblModel.removeExcList(delList);
			}
		});
	}

	/**
	 * Enables the arrow pointing away from the table that has a selection. When both tables have a
	 * selection the second check wins, leaving only the left arrow on; with neither selected the
	 * buttons keep their current state.
	 */
	private void setButtonsEnabledStatus()
	{
		if (tblAssociatedAps.getSelectedRowCount() > 0)
		{
			btnToRight.setEnabled(true);
			btnToLeft.setEnabled(false);
		}
		if (tblAvailAps.getSelectedRowCount() > 0)
		{
			btnToRight.setEnabled(false);
			btnToLeft.setEnabled(true);
		}
	}

    /**
     * Copies clonedSsidObj into the controls. Null Boolean wrappers become unchecked boxes, null
     * Integer wrappers leave the spinner at its initial value, and values from other getters are
     * applied directly. It must run after initialize has installed the combo models.
     */
    private void populateValues() {
        txtNetworkName.setText(clonedSsidObj.getSsidName());
        chkEnableBcastSsid.setSelected(clonedSsidObj.isSsidBcast());
        if( clonedSsidObj.getSsidIsolate()!=null && clonedSsidObj.getSsidIsolate() ) {
            chkEnableStationIsolation.setSelected(true);
        } else {
            chkEnableStationIsolation.setSelected(false);
        }
        if( clonedSsidObj.getEnableRateShaping() == null ) {
            chkEnableRateShaping.setSelected(false);
        } else {
            chkEnableRateShaping.setSelected(clonedSsidObj.getEnableRateShaping());
        }

        if(clonedSsidObj.getRateBase() != null) {
            spinRateBase.setValue(clonedSsidObj.getRateBase());
        }

        if(clonedSsidObj.getRateCeiling() != null) {
            spinRateCeiling.setValue(clonedSsidObj.getRateCeiling());
        }

        if(clonedSsidObj.getRateBurst() != null) {
            spinBurst.setValue(clonedSsidObj.getRateBurst());
        }
        if( clonedSsidObj.getEnableRateShapingPerStation() == null ) {
            chkEnableRateShapingPerStation.setSelected(false);
        } else {
            chkEnableRateShapingPerStation.setSelected(clonedSsidObj.getEnableRateShapingPerStation());
        }

        if(clonedSsidObj.getGlobalSSIDDownloadRate() != null) {
            spinGlobalSSIDDownloadRate.setValue(clonedSsidObj.getGlobalSSIDDownloadRate());
        }
        if(clonedSsidObj.getPerStationDownloadRate() != null) {
            spinPerStationDownloadRate.setValue(clonedSsidObj.getPerStationDownloadRate());
        }
        if(clonedSsidObj.getGlobalSSIDUploadRate() != null) {
            spinGlobalSSIDUploadRate.setValue(clonedSsidObj.getGlobalSSIDUploadRate());
        }
        if(clonedSsidObj.getPerStationUploadRate() != null) {
            spinPerStationUploadRate.setValue(clonedSsidObj.getPerStationUploadRate());
        }

        // macAcl 0 means off and 1 and 2 select the denied and allowed lists. Example: macAcl 2
        // checks the box and selects index 1. A negative value checks the box and selects index 0.
        int macAcl = clonedSsidObj.getMacAcl();
        chkEnableMacAcl.setSelected(macAcl != 0);
        if (macAcl > 0) {
            cbxMacListType.setSelectedIndex(macAcl - 1);
        } else {
            cbxMacListType.setSelectedIndex(0);
        }

        chkEnableVlanTagging.setSelected(clonedSsidObj.isVlanTagging());
        spinVlanId.setValue(clonedSsidObj.getVlanId());

        // Selecting a mode can fire the security mode listener, which runs guiComponentsState
        // before the remaining fields are loaded; initializeState runs it again once everything is
        // in place.
        cbxSecurityMode.setSelectedIndex(secModeStrToIndex(clonedSsidObj.getSecurityMode()));

        // The flags are reset here as well as guarded by doneInit, so loading values never counts
        // as a change.
        passphraseChanged = false;
        radiusSecretChanged = false;
        radiusAcctSecretChanged = false;

        cbxAuthType.setSelectedIndex(clonedSsidObj.getAuthType());
        // Key type is stored starting at 1 (1 ASCII, 2 hex), hence the minus one to get the combo
        // index; syncValues adds the one back.
        cbxInputType.setSelectedIndex(clonedSsidObj.getKeyType() - 1);
        cbxKeyLength.setSelectedIndex(clonedSsidObj.getKeyLength());
        spinDefaultKey.setValue(clonedSsidObj.getDefaultKeyIndex());
        txtKey1.setText(clonedSsidObj.getKey1());
        txtKey2.setText(clonedSsidObj.getKey2());
        txtKey3.setText(clonedSsidObj.getKey3());
        txtKey4.setText(clonedSsidObj.getKey4());
        // Both WPA combos are set from the same stored encryption value, since a single SsidObj
        // field serves the PSK and Enterprise modes.
        cbxEncryptionWpaPsk.setSelectedItem(encryptionValueToLabel(clonedSsidObj.getEncryption()));
        spinKeyUpdateIntervalWpaPsk.setValue(clonedSsidObj.getGroupKeyUpdateInterval());


        if (clonedSsidObj.getPassphrass() == null || clonedSsidObj.getPassphrass().equals("")) {
            txtPasphrase.setText("");
        } else {
            // The stored passphrase is encrypted; the field shows the decrypted text, and
            // syncValues encrypts and stores it again only if the user edited it.
            txtPasphrase.setText(EncryptWrapper.decrypt(clonedSsidObj.getPassphrass()));
        }


        cbxEncryptionWpa.setSelectedItem(encryptionValueToLabel(clonedSsidObj.getEncryption()));
        spinKeyUpdateIntervalWpa.setValue(clonedSsidObj.getGroupKeyUpdateInterval());

        txtRadiusServer.setText(clonedSsidObj.getRadiusServer());
        spinRadiusPort.setValue(clonedSsidObj.getRadiusPort());

        if (clonedSsidObj.getRadiusSecret() == null || clonedSsidObj.getRadiusSecret().equals("")) {
            txtRadiusSecret.setText("");
        } else {
            // A stored secret is not decrypted into the field. The field is filled with a fixed
            // run of spaces instead, which makes it non-empty so the required-secret check passes,
            // and the stored encrypted value is kept unless the user edits the field.
            txtRadiusSecret.setText("                     ");
        }


        chkRadiusAcct.setSelected(clonedSsidObj.getRadiusAccouting());
        txtRadiusAcctServer.setText(clonedSsidObj.getRadiusAcctServer());
        spinRadiusAcctPort.setValue(clonedSsidObj.getRadiusAcctPort());
        if (clonedSsidObj.getRadiusAcctSecret() == null || clonedSsidObj.getRadiusAcctSecret().equals("")) {
            txtRadiusAcctSecret.setText("");
        } else {
            txtRadiusAcctSecret.setText("                     ");
        }

        spinRadiusAcctInterval.setValue(clonedSsidObj.getRadiusAcctInterval());
        // A null schedule flag is read as off; the four time spinners are set from the stored
        // hours and minutes either way.
        chkEnableTimeBased.setSelected((clonedSsidObj.getTimeBased() == null) ? false : clonedSsidObj.getTimeBased());
        spinStartHour.setValue(clonedSsidObj.getStartHour());
        spinStartMin.setValue(clonedSsidObj.getStartMin());
        spinEndHour.setValue(clonedSsidObj.getEndHour());
        spinEndMin.setValue(clonedSsidObj.getEndMin());
        cbkEnableAutoDeploy.setSelected((clonedSsidObj.getAutoDeploy() == null) ? false : clonedSsidObj.getAutoDeploy());

        if( clonedSsidObj.getFastRoaming() == null ) {
            chkEnableFastRoaming.setSelected(false);
        } else {
            chkEnableFastRoaming.setSelected(clonedSsidObj.getFastRoaming());
        }

        if (!ConfigUtils.isBelowVersion119(propManager)) {
            ckbEnableRogueDetection.setSelected(clonedSsidObj.getRogueDetection() == null ? false : clonedSsidObj.getRogueDetection());
            // Exceptions are appended directly to the model's live list, which the table reads
            // whenever it paints.
            if (clonedSsidObj.getRogueExceptions() != null) {
                rogueExceptionsTblModel.getExcList().addAll(clonedSsidObj.getRogueExceptions());
            }
        }

        // Older and newer options are loaded regardless of version; only the rows that
        // uiComponents added are visible.
        chkEnableTelecommuter.setSelected((clonedSsidObj.getTelecommuterEnabled() == null) ? false : clonedSsidObj.getTelecommuterEnabled());

        chkEnableWorkarounds.setSelected( (clonedSsidObj.getWorkaroundsEnabled() == null) ? false : clonedSsidObj.getWorkaroundsEnabled() );
        chkEnableBandSteering.setSelected( (clonedSsidObj.getBandSteeringEnabled() == null) ? false : clonedSsidObj.getBandSteeringEnabled() );
        if(clonedSsidObj.getBandSteeringRssi() != null)   spinBandSteering.setValue( clonedSsidObj.getBandSteeringRssi());
        chkEnableSmartSteering.setSelected( (clonedSsidObj.getSmartSteeringEnabled() == null) ? false : clonedSsidObj.getSmartSteeringEnabled() );
        chkEnableMinAssocRssi.setSelected( (clonedSsidObj.getMinAssocRssiEnabled() == null) ? false : clonedSsidObj.getMinAssocRssiEnabled() );

        //Limits
        chkLimitNumberOfAccociations.setSelected( (clonedSsidObj.getClientLimit() == null) ? false : clonedSsidObj.getClientLimit() );
        if(clonedSsidObj.getClientLimitCount() != null)   spinMaxNumberOfAssociations.setValue( clonedSsidObj.getClientLimitCount());
    }

    /**
     * Applies enable and visibility rules to the freshly loaded values and reports the content
     * state once.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Set the GUI components enable/disable status.
     */
    private void guiComponentsState() {
        // Recomputes enable and visibility states from the current selections only, so it can be
        // called any number of times. The arrow buttons start disabled until a table selection
        // event turns one on.
        btnToLeft.setEnabled(false);
        btnToRight.setEnabled(false);

        CardLayout cardLayout = (CardLayout) (pnlSecurity.getLayout());
        String secuMode = (String) cbxSecurityMode.getSelectedItem();
        // WPA2-only modes drop the TKIP-or-AES choice from their combo. Other modes insert it back
        // at index 0 if it is missing and reselect the item chosen before the insert, so the
        // user's choice is kept.
        if (secuMode.equals(secuModeWpa2Psk)) {
            if (((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) != -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).removeElement(SsidConfigPane.encryptionBoth);
            }
        } else if (secuMode.equals(secuModeWpa2)) {
            if (((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) != -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).removeElement(SsidConfigPane.encryptionBoth);
            }
        } else {
            Object item;
            item = cbxEncryptionWpaPsk.getSelectedItem();
            if (((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) == -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).insertElementAt(SsidConfigPane.encryptionBoth, 0);
                cbxEncryptionWpaPsk.setSelectedItem(item);
            }
            item = cbxEncryptionWpa.getSelectedItem();
            if (((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) == -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).insertElementAt(SsidConfigPane.encryptionBoth, 0);
                cbxEncryptionWpa.setSelectedItem(item);
            }
        }

        // Disabled and any label not matched below show the empty card.
        if ((secuMode == null) || (secuMode.equals(secuModeDisabled))) {
            cardLayout.show(pnlSecurity, "pnlEmpty");
        } else if (secuMode.equals(secuModeWep)) {
            cardLayout.show(pnlSecurity, "securityModeWep");
        } else if (secuMode.equals(secuModeWpaPsk) || secuMode.equals(secuModeWpa2Psk) || secuMode.equals(secuModeWpsPskMixed)) {
            cardLayout.show(pnlSecurity, "securityModeSpaPsk");
        } else if (secuMode.equals(secuModeWpa) || secuMode.equals(secuModeWpa2) || secuMode.equals(secuModeWpaMixed)) {
            cardLayout.show(pnlSecurity, "securityModeWpa");
        } else {
            cardLayout.show(pnlSecurity, "pnlEmpty");
        }


        // Fast roaming is offered only for WPA2 Enterprise, WPA/WPA2 Enterprise, WPA2 PSK and
        // WPA/WPA2 PSK; syncValues stores false whenever the box is hidden.
        boolean isFastRoaming = secuModeWpa2.equals(secuMode) || secuModeWpaMixed.equals(secuMode) || secuModeWpa2Psk.equals(secuMode) || secuModeWpsPskMixed.equals(secuMode);
        chkEnableFastRoaming.setVisible(isFastRoaming);
        lblFastRoamingDescribe.setVisible(isFastRoaming);

        setUseMacAclComponentsEnabled(chkEnableMacAcl.isSelected());
        setVlanComponentsEnabled(chkEnableVlanTagging.isSelected());
        setClientLimitComponentsEnabled(chkLimitNumberOfAccociations.isSelected());

        setRateComponentsEnabled(chkEnableRateShaping.isSelected());
        setRateShapingPerStationEnabled(chkEnableRateShapingPerStation.isSelected());

        setComponentsEnabled(chkRadiusAcct.isSelected());

        setTimeBasedComponentEnabled(chkEnableTimeBased.isSelected());

        setBandSteeringComponentsEnabled( chkEnableBandSteering.isSelected() );

        // The table and Add follow the detection box; Remove additionally needs at least one
        // selected row.
        boolean rldSelected = ckbEnableRogueDetection.isSelected();
        tblRogueExceptions.setEnabled(rldSelected);
        btnAddRogue.setEnabled(rldSelected);
        btnRemoveRogue.setEnabled(rldSelected && tblRogueExceptions.getSelectedRowCount()>0);


        // Smart steering depends on the minimum association RSSI option. It is enabled only when
        // that box is both enabled and checked; otherwise it is disabled and unchecked, so
        // syncValues stores false for it.
        if (chkEnableMinAssocRssi.isEnabled() && chkEnableMinAssocRssi.isSelected()) {
            chkEnableSmartSteering.setEnabled(true);
        } else {
            chkEnableSmartSteering.setEnabled(false);
            chkEnableSmartSteering.setSelected(false);
        }

    }

    

    /**
     * Turns the pane's main controls on or off together. Dependent fields take isEnabled directly,
     * without their check boxes, except the association count, which also requires its check box
     * to be selected.
     */
    public void setGUIEnabled(boolean isEnabled) {
		txtNetworkName.setEnabled(isEnabled);
		chkEnableBcastSsid.setEnabled(isEnabled);
		chkEnableStationIsolation.setEnabled(isEnabled);
		chkEnableMacAcl.setEnabled(isEnabled);
	    cbxMacListType.setEnabled(isEnabled);
		chkEnableVlanTagging.setEnabled(isEnabled);
		spinVlanId.setEnabled(isEnabled);
		
		chkLimitNumberOfAccociations.setEnabled(isEnabled);
		// Example: with isEnabled true and the limit box unchecked, the label and spinner stay
		// disabled.
		if (isEnabled && chkLimitNumberOfAccociations.isSelected()) {
			lblMaxNumberOfAssociations.setEnabled(true);
			spinMaxNumberOfAssociations.setEnabled(true);
		}
		else {
			lblMaxNumberOfAssociations.setEnabled(false);
			spinMaxNumberOfAssociations.setEnabled(false);			
		}
		
        tblAssociatedAps.setEnabled(isEnabled);
        tblAvailAps.setEnabled(isEnabled);
		
		cbxSecurityMode.setEnabled(isEnabled);
		cbxAuthType.setEnabled(isEnabled);
		cbxInputType.setEnabled(isEnabled);
		cbxKeyLength.setEnabled(isEnabled);
		
		cbxEncryptionWpaPsk.setEnabled(isEnabled);
		spinKeyUpdateIntervalWpaPsk.setEnabled(isEnabled);
		txtPasphrase.setEnabled(isEnabled);
		cbxEncryptionWpa.setEnabled(isEnabled);
		spinKeyUpdateIntervalWpa.setEnabled(isEnabled);

		txtRadiusServer.setEnabled(isEnabled);
		spinRadiusPort.setEnabled(isEnabled);
		txtRadiusSecret.setEnabled(isEnabled);
        
		chkRadiusAcct.setEnabled(isEnabled);
        txtRadiusAcctServer.setEnabled(isEnabled);
        spinRadiusAcctPort.setEnabled(isEnabled);
        txtRadiusAcctSecret.setEnabled(isEnabled);
        spinRadiusAcctInterval.setEnabled(isEnabled);

		chkEnableTimeBased.setEnabled(isEnabled);
		spinStartHour.setEnabled(isEnabled);
		spinStartMin.setEnabled(isEnabled);
		spinEndHour.setEnabled(isEnabled);
		spinEndMin.setEnabled(isEnabled);
		
		cbkEnableAutoDeploy.setEnabled(isEnabled);
		chkEnableTelecommuter.setEnabled(isEnabled);
		
		chkEnableFastRoaming.setEnabled(isEnabled);
		lblFastRoamingDescribe.setEnabled(isEnabled);
		
		ckbEnableRogueDetection.setEnabled(isEnabled);
		tblRogueExceptions.setEnabled(isEnabled);
		btnAddRogue.setEnabled(isEnabled);
		btnRemoveRogue.setEnabled(isEnabled);
	}

	/**
	 * Enables the four schedule spinners together; called from the schedule box and from
	 * guiComponentsState.
	 */
	private void setTimeBasedComponentEnabled(boolean isEnabled) {
		spinStartHour.setEnabled(isEnabled);
		spinStartMin.setEnabled(isEnabled);
		spinEndHour.setEnabled(isEnabled);
		spinEndMin.setEnabled(isEnabled);
	}

	/**
	 * Only the list type combo depends on the MAC access control box.
	 */
	private void setUseMacAclComponentsEnabled(boolean isEnabled) {
	    cbxMacListType.setEnabled(isEnabled);
	}

	
	/**
	 * The VLAN label and spinner follow the VLAN tagging box.
	 */
	private void setVlanComponentsEnabled(boolean isEnabled) {
		lblVlanId.setEnabled(isEnabled);
		spinVlanId.setEnabled(isEnabled);
	}

	
	/**
	 * The association count label and spinner follow the limit box.
	 */
	private void setClientLimitComponentsEnabled(boolean isEnabled) {
        lblMaxNumberOfAssociations.setEnabled(isEnabled);
        spinMaxNumberOfAssociations.setEnabled(isEnabled);
    }

    
    /**
     * The RSSI label and spinner follow the band steering box.
     */
    private void setBandSteeringComponentsEnabled(boolean isEnabled) {
        lblBandSteering.setEnabled(isEnabled);
        spinBandSteering.setEnabled(isEnabled);
    }

	
	/**
	 * The base, ceiling and burst rows, with their unit labels, follow the older rate shaping box.
	 */
	private void setRateComponentsEnabled(boolean isEnabled) {
        lblBaseRate.setEnabled(isEnabled);
		spinRateBase.setEnabled(isEnabled);
		lblBaseRateUnit.setEnabled(isEnabled);
				
		lblCeilingRate.setEnabled(isEnabled);
		spinRateCeiling.setEnabled(isEnabled);
		lblCeilingRateUnit.setEnabled(isEnabled);
		
		lblBurst.setEnabled(isEnabled);
		spinBurst.setEnabled(isEnabled);
		lblBurstUnit.setEnabled(isEnabled);
	}

    
    /**
     * Only the per user rows follow this box; the global download and upload spinners stay
     * enabled.
     */
    private void setRateShapingPerStationEnabled(boolean isEnabled) {
        this.lblPerStationDownloadRate.setEnabled(isEnabled);
        this.lblPerStationUploadRate.setEnabled(isEnabled);
        this.lblPerStationDownloadRateUnit.setEnabled(isEnabled);
        this.lblOptionalUploadMaxRateUnitPerUser.setEnabled(isEnabled);
        
        this.spinPerStationDownloadRate.setEnabled(isEnabled);
        this.spinPerStationUploadRate.setEnabled(isEnabled);
        
    }

	
    /**
     * Enables the RADIUS accounting fields when the accounting box is checked.
     */
    private void setComponentsEnabled(boolean isEnabled) {
        lblAcctServer.setEnabled(isEnabled);
        lblAcctPort.setEnabled(isEnabled);
        lblAcctSecret.setEnabled(isEnabled);
        lblAcctInterval.setEnabled(isEnabled);
        txtRadiusAcctServer.setEnabled(isEnabled);
        spinRadiusAcctPort.setEnabled(isEnabled);
        txtRadiusAcctSecret.setEnabled(isEnabled);
        spinRadiusAcctInterval.setEnabled(isEnabled);
		
	}

	
	
	/**
	 * Both models read their lists directly, so a full data-changed event suffices after the lists
	 * change. Selections are cleared because their row indices no longer point at the same
	 * entries.
	 */
	private void refreshTables() {
		associateTblModel.fireTableDataChanged();
		tblAssociatedAps.clearSelection();
		availableTblModel.fireTableDataChanged();
		tblAvailAps.clearSelection();
	}

    
    /**
     * Moves the selected available radios into the SSID's member list. Each selected entry is
     * first passed to GwcHelper.validateSsidsCount with the number of SSIDs the cloned controller
     * already lists for it; the first failing entry aborts the whole move, so either every
     * selected row moves or none does.
     */
    private void btnToLeft_actionPerformed(ActionEvent e) {
        int[] selectedRows = tblAvailAps.getSelectedRows(); 	// They are also the indexes of available table model.
        ArrayList selectedEntryList = new ArrayList();
        
        // Every selected AP must still accept one more SSID; otherwise nothing is moved.
        APEntry tmpEntry;
        // Selected view rows are used as list indices because no sorter or filter is installed on
        // the table.
        for (int i=0; i<selectedRows.length; i++) {
			tmpEntry = (APEntry) availableApList.get(selectedRows[i]);
			// On failure the tables are refreshed and the left arrow disabled before returning, so
			// no partial move is left behind.
			if (GwcHelper.validateSsidsCount(clonedGwcObj.getSsidListByAPEntry(tmpEntry).size(), this.getTopLevelAncestor())) {
				selectedEntryList.add(tmpEntry);
			}
			else {
				refreshTables();
				this.btnToLeft.setEnabled(false);
				return;
			}
		}
        
        // Entries are removed by object after the loop, so removals cannot shift the indices read
        // above.
        for (Iterator iter = selectedEntryList.iterator(); iter.hasNext();) {
            APEntry element = (APEntry) iter.next();
            availableApList.remove(element);
            clonedApListFromPd.add(element);
        }
        
        refreshTables();
        this.btnToLeft.setEnabled(false);
    }

    /**
     * Moves the selected member radios back to the available list; no SSID count check is needed
     * in this direction.
     */
    private void btnToRight_actionPerformed(ActionEvent e) {
        int[] selectedRows = tblAssociatedAps.getSelectedRows(); 	// They are also the indexes of associated table model.
        ArrayList selectedEntryList = new ArrayList();
        
        // Example: with rows 1 and 2 selected, removing index 1 first would move the old row 2 to
        // index 1, so entries are gathered first and then removed with equals.
        for (int i=0; i<selectedRows.length; i++) {
		    selectedEntryList.add((APEntry)clonedApListFromPd.get(selectedRows[i]));
		}
        
        for (Iterator iter = selectedEntryList.iterator(); iter.hasNext();) {
            APEntry element = (APEntry) iter.next();
            clonedApListFromPd.remove(element);
            availableApList.add(element);
        }
        
        refreshTables();
        this.btnToRight.setEnabled(false);
    }

	
	/**
	 * Always reports the content as complete; the real checks happen in ok() through
	 * validateValues.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Returns a two-element list with the SsidObj at index 0 and the PolicyDomainObj at index 1.
	 * Its contents reflect the user's edits only after ok() has returned 0.
	 */
	public Object getUserObject() {
		ArrayList result = new ArrayList();
		
		result.add(clonedSsidObj);
		result.add(clonedPdObj);
		
		return result;
	}

	
	/**
	 * Blank or whitespace-only keys are accepted as unused slots. Otherwise the trimmed length
	 * must match the selected key length index: 0 needs 5, 1 needs 13 and 2 needs 16 characters.
	 * On a mismatch it shows an error naming the key and returns false. Example: at index 0, five
	 * letters pass and four fail.
	 */
	private boolean validateKeyForAscii(String originalKey, String realName) {
        boolean valid = true;
        String key = originalKey.trim();
        if (key.equals("")) {
            return true;
        }
        
        // Reads the key length combo directly, so both validators apply the length currently
        // chosen on the WEP card.
        int keyLength = cbxKeyLength.getSelectedIndex();
        
        if (0 == keyLength) {
            // 40 bit
            if (key.length() != 5) {
                String errMsg = MessageFormat.format(wrongAsciiKeyLength40BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
                
        } 
        else if (1 == keyLength) {
        
             // 104 bit 
             if (key.length() != 13) {
                String errMsg = MessageFormat.format(wrongAsciiKeyLength104BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        else if (2 == keyLength) {
        
             // 128 bit
             if (key.length() != 16) {
                String errMsg = MessageFormat.format(wrongAsciiKeyLength128BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        return valid;
    }

	
	/**
	 * Same blank rule as the ASCII check, with required lengths of 10, 26 and 32 characters for
	 * indices 0, 1 and 2, followed by a hexadecimal-only check. Example: at index 0 a
	 * ten-character key ending in G has the right length but fails the hex pattern.
	 */
	private boolean validateKeyForHex(String originalKey, String realName) {
        boolean valid = true;
        String key = originalKey.trim();
        if (key.equals("")) {
            return true;
        }
        
        int keyLength = cbxKeyLength.getSelectedIndex();
        
        if (0 == keyLength) {
            // 40 bit
            if (key.length() != 10) {
                String errMsg = MessageFormat.format(wrongHexKeyLength40BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
                
        } 
        else if (1 == keyLength) {
        
             // 104 bit 
             if (key.length() != 26) {
                String errMsg = MessageFormat.format(wrongHexKeyLength104BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        else if (2 == keyLength) {
        
             // 128 bit
             if (key.length() != 32) {
                String errMsg = MessageFormat.format(wrongHexKeyLength128BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        
        //Validates it is 16-based.
        String regexForHex = "[0-9A-Fa-f]*";
        // The pattern with * also matches an empty string, but empty keys have already returned
        // true above.
        if (!originalKey.trim().matches(regexForHex)) {
        	String errMsg = MessageFormat.format(onlyHexDigitsAllowedMsg, new Object[] {realName});
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return valid;
    }

	// Checks the SSID settings and reports the first invalid entry.
	private boolean validateValues()
	{
		// Checks run in a fixed order and stop at the first failure, which shows one error dialog
		// and, for most checks, moves focus or the selected tab to the field. It returns true only
		// when every check passes; the closing VLAN check only warns.
		String strPassphrase = null;
		String strRadiusSecret = null;
		String strRadiusAcctSecret = null;
		Object [] objErr;

		// check name
		if ((txtNetworkName.getText() == null) || txtNetworkName.getText().trim().equals(""))
		{
			UtilDialog.error(getTopLevelAncestor(), enterSsidNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// Length is measured in UTF-8 bytes, not characters: an 11-character name made of 3-byte
		// characters is 33 bytes and is rejected. Both this check and the duplicate search run
		// only for a new SSID or a changed name, so an unchanged name is not matched against its
		// own entry in ssidObjArray.
		String strSsidName = txtNetworkName.getText().trim();
		if (newMode || !strSsidName.equals(previousSsidName))
		{
			try {
				int nSsidNameLength = strSsidName.getBytes("UTF-8").length;
				if (nSsidNameLength > 32) {
					UtilDialog.error(getTopLevelAncestor(), ssidNameMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			} catch(Throwable ouee) {
				ouee.printStackTrace();
			}
			// The duplicate search ignores case: a new name Guest clashes with an existing guest.
			for (SsidObj ssidObj: ssidObjArray)
				if (ssidObj.getSsidName().equalsIgnoreCase(strSsidName))
				{
					objErr = new Object[] {strSsidName};
					String errMsg = MessageFormat.format(ssidNameExistMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
		}

		if (chkEnableVlanTagging.isSelected())
		{
			// containValidValue yields null when the spinner text is valid and otherwise an error
			// text that fills {0}. Example: an error text x gives the message 'VLAN ID' x.
			String errStr = spinVlanId.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidVlanIdMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		// Counts the other SSIDs with auto deploy on; in edit mode the SSID whose name equals the
		// field text is left out. With this box checked and 8 others already counted, saving is
		// refused; with 7 others this SSID may become the eighth.
		int nAutoDpCnt = 0;
		for (SsidObj ssidObj: ssidObjArray)
		{
			if ((newMode || !ssidObj.getSsidName().equals(txtNetworkName.getText())) &&
				ssidObj.getAutoDeploy() != null && ssidObj.getAutoDeploy() == true)
				nAutoDpCnt++;
		}
		if (cbkEnableAutoDeploy.isSelected() && nAutoDpCnt >= 8)
		{
			UtilDialog.error(getTopLevelAncestor(), max8SsidsAutoDeployMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// The rate spinners are checked only when the older rate shaping box is selected, even
		// though the newer bandwidth spinners have no check here.
		if (chkEnableRateShaping.isSelected())
		{
			String errStr = spinRateBase.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidBaseRate, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			errStr = spinRateCeiling.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidCeilingRate, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			errStr = spinBurst.containValidValue();
			if (errStr != null)
			{
				objErr = new Object[] {errStr};
				String errMsg = MessageFormat.format(invalidBurst, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		// Each schedule spinner is checked in turn; hours and minutes share their respective
		// messages for start and end.
		if (chkEnableTimeBased.isSelected())
		{
			if (spinStartHour.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeHourError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			if (spinStartMin.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeMinError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			if (spinEndHour.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeHourError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			if (spinEndMin.containValidValue() != null)
			{
				UtilDialog.error(getTopLevelAncestor(), timeMinError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		// Only the fields of the selected security mode are checked; fields of other modes may
		// hold anything.
		String securityType = (String) cbxSecurityMode.getSelectedItem();

		// check wep
		if (securityType.equals(secuModeWep))
		{
			// The default key spinner is checked before the keys so that getLegalValue below reads
			// a valid index.
			String spinnerError = spinDefaultKey.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinDefaultKey.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidDefaultkeyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			String inputType = (String) cbxInputType.getSelectedItem();
			// The four keys are checked in order and the first bad one gets focus with its text
			// selected.
			if (inputType.equals(inputTypeAscii))
			{
				if (validateKeyForAscii(txtKey1.getText(), key1Text) == false)
				{
					txtKey1.requestFocusInWindow();
					txtKey1.selectAll();
					return false;
				}

				if (validateKeyForAscii(txtKey2.getText(), key2Text) == false)
				{
					txtKey2.requestFocusInWindow();
					txtKey2.selectAll();
					return false;
				}

				if (validateKeyForAscii(txtKey3.getText(), key3Text) == false)
				{
					txtKey3.requestFocusInWindow();
					txtKey3.selectAll();
					return false;
				}

				if (validateKeyForAscii(txtKey4.getText(), key4Text) == false)
				{
					txtKey4.requestFocusInWindow();
					txtKey4.selectAll();
					return false;
				}
			}
			else if (inputType.equals(inputTypeHex))
			{
				if (validateKeyForHex(txtKey1.getText(), key1Text) == false)
				{
					txtKey1.requestFocusInWindow();
					txtKey1.selectAll();
					return false;
				}

				if (validateKeyForHex(txtKey2.getText(), key2Text) == false)
				{
					txtKey2.requestFocusInWindow();
					txtKey2.selectAll();
					return false;
				}

				if (validateKeyForHex(txtKey3.getText(), key3Text) == false)
				{
					txtKey3.requestFocusInWindow();
					txtKey3.selectAll();
					return false;
				}

				if (validateKeyForHex(txtKey4.getText(), key4Text) == false)
				{
					txtKey4.requestFocusInWindow();
					txtKey4.selectAll();
					return false;
				}
			}

			// The key chosen as default must not be blank, even though blank keys pass the length
			// checks. Example: default key 3 with an empty third field fails here.
			int nDefKey = spinDefaultKey.getLegalValue();
			if (nDefKey == 1 && txtKey1.getText().trim().equals(""))
			{
				objErr = new Object[] {key1Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey1.requestFocusInWindow();
				txtKey1.selectAll();
				return false;
			}
			if (nDefKey == 2 && txtKey2.getText().trim().equals(""))
			{
				objErr = new Object[] {key2Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey2.requestFocusInWindow();
				txtKey2.selectAll();
				return false;
			}
			if (nDefKey == 3 && txtKey3.getText().trim().equals(""))
			{
				objErr = new Object[] {key3Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey3.requestFocusInWindow();
				txtKey3.selectAll();
				return false;
			}
			if (nDefKey == 4 && txtKey4.getText().trim().equals(""))
			{
				objErr = new Object[] {key4Text};
				String errMsg = MessageFormat.format(defaultKeyEmptyMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtKey4.requestFocusInWindow();
				txtKey4.selectAll();
				return false;
			}
		} // if (securityType.equals(secuModeWep))
		else if (securityType.equals(secuModeWpaPsk) ||
				 securityType.equals(secuModeWpa2Psk) ||
				 securityType.equals(secuModeWpsPskMixed))
		{
			String spinnerError = spinKeyUpdateIntervalWpaPsk.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinKeyUpdateIntervalWpaPsk.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidGroupKeyUpdateInterval, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// An empty passphrase fails even when unchanged. The content rules apply only after an
			// edit: ASCII only and 8 to 63 characters, so a loaded passphrase is not checked
			// again.
			if (txtPasphrase.getText() == null || txtPasphrase.getText().isEmpty())
			{
				UtilDialog.error(getTopLevelAncestor(), enterPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// Example: an edited passphrase of 7 characters fails with the message filled with 8
			// and 63.
			if (passphraseChanged)
			{
				strPassphrase = new String(txtPasphrase.getText());
				if(!ConfigUtils.isAscii(strPassphrase, true))
				{
					UtilDialog.error(getTopLevelAncestor(), passphraseAsciiCharactersOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtPasphrase.requestFocusInWindow();
					txtPasphrase.selectAll();
					return false;
				}
				if (strPassphrase.length() < 8 || strPassphrase.length() > 63)
				{
					objErr = new Object[] {8, 63};
					String errMsg = MessageFormat.format(passphraseLengthLimitationMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtPasphrase.requestFocusInWindow();
					txtPasphrase.selectAll();
					return false;
				}
			}
		}
		else if (securityType.equals(secuModeWpa) ||
				securityType.equals(secuModeWpa2) ||
				securityType.equals(secuModeWpaMixed))
		{
			String spinnerError = spinKeyUpdateIntervalWpa.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinKeyUpdateIntervalWpa.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidGroupKeyUpdateInterval, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			// The server field must be non-empty, and IpHelper.isUsableHostIP must return null;
			// any non-null result is shown as the error text itself.
			if (txtRadiusServer.getText() == null || txtRadiusServer.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), invalidRadiusServerIP, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSecurity);
				txtRadiusServer.requestFocusInWindow();
				return false;
			}
			// The same address rule is applied to the accounting server below when accounting is
			// checked.
			String err = IpHelper.isUsableHostIP(txtRadiusServer.getText());
			if (err != null) {
				UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSecurity);
				txtRadiusServer.requestFocusInWindow();
				txtRadiusServer.selectAll();
				return false;
			}

			spinnerError = spinRadiusPort.containValidValue();
			if (spinnerError != null) {
				objErr = new Object[] {spinnerError};
				spinRadiusPort.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidRadiusPortMsg, objErr);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// The secret is required. The spaces shown for a stored secret satisfy this check, and
			// the ASCII and 1 to 32 character rules apply only when the user edited the field.
			if (txtRadiusSecret.getPassword() == null || txtRadiusSecret.getPassword().length == 0) {
				UtilDialog.error(getTopLevelAncestor(), enterRadiusSecretMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtRadiusSecret.requestFocusInWindow();
				return false;
			}
			if (radiusSecretChanged)
			{
				strRadiusSecret = new String(txtRadiusSecret.getPassword());
				if (strRadiusSecret.length() != 0)
				{
					if(!ConfigUtils.isAscii(strRadiusSecret, true))
					{
						UtilDialog.error(getTopLevelAncestor(), radiusSecretAsciiCharactersOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						txtRadiusSecret.requestFocusInWindow();
						txtRadiusSecret.selectAll();
						return false;
					}
					if (strRadiusSecret.length() < 1 || strRadiusSecret.length() > 32)
					{
						objErr = new Object[] {1, 32};
						String errMsg = MessageFormat.format(radiusSecretLengthLimitationMsg, objErr);
						UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						txtRadiusSecret.requestFocusInWindow();
						txtRadiusSecret.selectAll();
						return false;
					}
				}
			}
			// The accounting server, port, secret and interval are checked only when accounting is
			// enabled, in the same order and with the same rules as the main server.
			if (chkRadiusAcct.isSelected())
			{
				if (txtRadiusAcctServer.getText() == null || txtRadiusAcctServer.isEmpty()) {
					UtilDialog.error(getTopLevelAncestor(), invalidRadiusAcctServerIP, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlSsidSecurity);
					txtRadiusAcctServer.requestFocusInWindow();
					return false;
				}
				err = IpHelper.isUsableHostIP(txtRadiusAcctServer.getText());
				if (err != null) {
					UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlSsidSecurity);
					txtRadiusAcctServer.requestFocusInWindow();
					txtRadiusAcctServer.selectAll();
					return false;
				}
				spinnerError = spinRadiusAcctPort.containValidValue();
				if (spinnerError != null) {
					objErr = new Object[] {spinnerError};
					spinRadiusAcctPort.requestFocusInWindow();
					String errMsg = MessageFormat.format(invalidRadiusAcctPortMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				if (txtRadiusAcctSecret.getPassword() == null || txtRadiusAcctSecret.getPassword().length == 0) {
					UtilDialog.error(getTopLevelAncestor(), enterRadiusAcctSecretMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtRadiusAcctSecret.requestFocusInWindow();
					return false;
				}
				if (radiusAcctSecretChanged)
				{
					strRadiusAcctSecret = new String(txtRadiusAcctSecret.getPassword());
					if (strRadiusAcctSecret.length() != 0)
					{
						if(!ConfigUtils.isAscii(strRadiusAcctSecret, true))
						{
							UtilDialog.error(getTopLevelAncestor(), radiusAcctSecretAsciiCharactersOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							txtRadiusAcctSecret.requestFocusInWindow();
							txtRadiusAcctSecret.selectAll();
							return false;
						}
						if (strRadiusAcctSecret.length() < 1 || strRadiusAcctSecret.length() > 32)
						{
							objErr = new Object[] {1, 32};
							String errMsg = MessageFormat.format(radiusAcctSecretLengthLimitationMsg, objErr);
							UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							txtRadiusAcctSecret.requestFocusInWindow();
							txtRadiusAcctSecret.selectAll();
							return false;
						}
					}
				}
				spinnerError = spinRadiusAcctInterval.containValidValue();
				if (spinnerError != null) {
					objErr = new Object[] {spinnerError};
					spinRadiusAcctInterval.requestFocusInWindow();
					String errMsg = MessageFormat.format(invalidRadiusAcctIntervalMsg, objErr);
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}

		// A VLAN ID that matches none of the VLANs returned by ConfigUtils.getVLANObjects only
		// produces a warning, and validation still succeeds.
		if (chkEnableVlanTagging.isSelected())
		{
			ArrayList vlanObjects = ConfigUtils.getVLANObjects(propManager);
			boolean inExistingVlans = false;
			int currVlanId = spinVlanId.getLegalValue();

			for (Iterator iterator = vlanObjects.iterator(); iterator.hasNext();)
			{
				VLANIfObj vlanIfObj = (VLANIfObj) iterator.next();
				if (currVlanId == vlanIfObj.getVlanID())
				{
					inExistingVlans = true;
					break;
				}
			}

			if (!inExistingVlans)
			{
				tbpCont.setSelectedComponent(pnlSsidSettings);
				objErr = new Object[] {currVlanId};
				String msg = MessageFormat.format(vlanIdNotConfigdMsg, objErr);
				UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}
		return true;
	}

	/**
	 * Writes the controls into clonedSsidObj and clonedPdObj; ok() calls it only after
	 * validateValues has passed. Fields of security modes other than the selected one keep their
	 * old values, and options for a version the configuration is below are set to null or left as
	 * loaded.
	 */
	private void syncValues() {
		clonedSsidObj.setSsidName(txtNetworkName.getText().trim());
		clonedSsidObj.setSsidBcast(chkEnableBcastSsid.isSelected());
		clonedSsidObj.setSsidIsolate(chkEnableStationIsolation.isSelected());

		int macAcl = 0;
		if (chkEnableMacAcl.isSelected()) {
			// Combo index plus one: denied becomes 1 and allowed 2; 0 when the box is unchecked.
			macAcl = cbxMacListType.getSelectedIndex() + 1;
		}
		clonedSsidObj.setMacAcl(macAcl);

		clonedSsidObj.setVlanTagging(chkEnableVlanTagging.isSelected());
		// The VLAN ID is stored even when tagging is off.
		clonedSsidObj.setVlanId(spinVlanId.getLegalValue());

		int selectedIndex = cbxSecurityMode.getSelectedIndex();
		clonedSsidObj.setSecurityMode(secIndexToModeStr(selectedIndex));

		clonedSsidObj.setAutoDeploy(cbkEnableAutoDeploy.isSelected());

		// When isBelowVersion120 returns false the newer options are written and telecommuter is
		// cleared to null; otherwise the newer options are cleared to null and telecommuter is
		// written.
		if (!ConfigUtils.isBelowVersion120(propManager)) {
			clonedSsidObj.setWorkaroundsEnabled(chkEnableWorkarounds.isSelected());
			clonedSsidObj.setBandSteeringEnabled(chkEnableBandSteering.isSelected());
			// The RSSI and the association count are stored only with their boxes checked and set
			// to null otherwise.
			if (chkEnableBandSteering.isSelected()) {
				clonedSsidObj.setBandSteeringRssi(spinBandSteering.getLegalValue());
			} else {
				clonedSsidObj.setBandSteeringRssi(null);
			}
			clonedSsidObj.setSmartSteeringEnabled(chkEnableSmartSteering.isSelected());
			clonedSsidObj.setMinAssocRssiEnabled(chkEnableMinAssocRssi.isSelected());
			clonedSsidObj.setTelecommuterEnabled(null);
			clonedSsidObj.setClientLimit(chkLimitNumberOfAccociations.isSelected());
			if (chkLimitNumberOfAccociations.isSelected()) {
				clonedSsidObj.setClientLimitCount(spinMaxNumberOfAssociations.getLegalValue());
			} else {
				clonedSsidObj.setClientLimitCount(null);
			}
		} else {
			clonedSsidObj.setTelecommuterEnabled(chkEnableTelecommuter.isSelected());
			clonedSsidObj.setWorkaroundsEnabled(null);
			clonedSsidObj.setBandSteeringEnabled(null);
			clonedSsidObj.setBandSteeringRssi(null);
			clonedSsidObj.setSmartSteeringEnabled(null);
			clonedSsidObj.setMinAssocRssiEnabled(null);
			clonedSsidObj.setClientLimit(null);
			clonedSsidObj.setClientLimitCount(null);
		}

		// Only the branch for the selected mode writes security fields; switching to Disabled
		// leaves keys, passphrase and secrets as they were.
		String secuMode = (String) cbxSecurityMode.getSelectedItem();
		if (secuMode.equals(secuModeWep)) {
			clonedSsidObj.setAuthType(cbxAuthType.getSelectedIndex());
			// The input type index gains one to match the stored key type numbering read in
			// populateValues.
			clonedSsidObj.setKeyType(cbxInputType.getSelectedIndex() + 1);
			clonedSsidObj.setKeyLength(cbxKeyLength.getSelectedIndex());
			clonedSsidObj.setDefaultKeyIndex(spinDefaultKey.getLegalValue());
			clonedSsidObj.setKey1(txtKey1.getText().trim());
			clonedSsidObj.setKey2(txtKey2.getText().trim());
			clonedSsidObj.setKey3(txtKey3.getText().trim());
			clonedSsidObj.setKey4(txtKey4.getText().trim());
		} else if (secuMode.equals(secuModeWpaPsk)
				|| secuMode.equals(secuModeWpa2Psk)
				|| secuMode.equals(secuModeWpsPskMixed)) {
			clonedSsidObj.setEncryption(encryptionLabelToValue((String) cbxEncryptionWpaPsk
					.getSelectedItem()));
			clonedSsidObj.setGroupKeyUpdateInterval(spinKeyUpdateIntervalWpaPsk
					.getLegalValue());
			// Only an edited passphrase is written, encrypted; an edited field left empty stores
			// null, and an unedited one keeps the stored encrypted value.
			if (passphraseChanged) {
				String passphrase = new String(txtPasphrase.getText());
				if (passphrase.equals(""))
					clonedSsidObj.setPassphrass(null);
				else
					clonedSsidObj.setPassphrass(EncryptWrapper
							.encrypt(passphrase));
			}
		} else if (secuMode.equals(secuModeWpa)
				|| secuMode.equals(secuModeWpa2)
				|| secuMode.equals(secuModeWpaMixed)) {
			clonedSsidObj.setEncryption(encryptionLabelToValue((String) cbxEncryptionWpa
					.getSelectedItem()));
			clonedSsidObj.setGroupKeyUpdateInterval(spinKeyUpdateIntervalWpa
					.getLegalValue());

			// A null server text is stored as an empty string; otherwise the trimmed text is
			// stored.
			if (txtRadiusServer.getText() == null)
				clonedSsidObj.setRadiusServer("");
			else
				clonedSsidObj.setRadiusServer(txtRadiusServer.getText().trim());

			clonedSsidObj.setRadiusPort(spinRadiusPort.getLegalValue());
			// Same rule as the passphrase: only an edited secret is written, encrypted, and an
			// emptied field stores null.
			if (radiusSecretChanged) {
				String secret = new String(txtRadiusSecret.getPassword());
				if (secret.equals(""))
					clonedSsidObj.setRadiusSecret(null);
				else
					clonedSsidObj
							.setRadiusSecret(EncryptWrapper.encrypt(secret));
			}

			clonedSsidObj.setRadiusAccouting(chkRadiusAcct.isSelected());
			if (chkRadiusAcct.isSelected()) {
				if (txtRadiusAcctServer.getText() == null)
					clonedSsidObj.setRadiusAcctServer("");
				else
					clonedSsidObj.setRadiusAcctServer(txtRadiusAcctServer
							.getText().trim());

				clonedSsidObj.setRadiusAcctPort(spinRadiusAcctPort
						.getLegalValue());
				if (radiusAcctSecretChanged) {
					String acctSecret = new String(txtRadiusAcctSecret
							.getPassword());
					if (acctSecret.equals(""))
						clonedSsidObj.setRadiusAcctSecret(null);
					else
						clonedSsidObj.setRadiusAcctSecret(EncryptWrapper
								.encrypt(acctSecret));
				}

				clonedSsidObj.setRadiusAcctInterval(spinRadiusAcctInterval
						.getLegalValue());
			}
		}

		// The policy domain gets the trimmed name and a fresh list of clones of the member
		// entries, so later changes to the pane's list do not reach it.
		clonedPdObj.setSsidName(txtNetworkName.getText().trim());
		clonedPdObj.clearApList();
		for (Iterator iter = clonedApListFromPd.iterator(); iter.hasNext();) {
			APEntry apEntry = (APEntry) iter.next();
			clonedPdObj.addApEntry((APEntry) apEntry.clone());
		}

		// Rate shaping, schedule, fast roaming and rogue settings are written only when
		// isBelowVersion119 returns false. Below version 120 the base, ceiling and burst fields
		// are written; otherwise the per user and global bandwidth fields.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			if (ConfigUtils.isBelowVersion120(propManager)) {
				clonedSsidObj.setEnableRateShaping(chkEnableRateShaping
						.isSelected());
				if (chkEnableRateShaping.isSelected()) {
					clonedSsidObj.setRateBase(spinRateBase.getLegalValue());
					clonedSsidObj.setRateCeiling(spinRateCeiling
							.getLegalValue());
					clonedSsidObj.setRateBurst(spinBurst.getLegalValue());
				}
			} else {
				clonedSsidObj
						.setEnableRateShapingPerStation(chkEnableRateShapingPerStation
								.isSelected());

				// Per user rates are written only with their box checked, while the global
				// download and upload rates are always written.
				if (chkEnableRateShapingPerStation.isSelected()) {
					clonedSsidObj
							.setPerStationDownloadRate(spinPerStationDownloadRate
									.getLegalValue());
					clonedSsidObj
							.setPerStationUploadRate(spinPerStationUploadRate
									.getLegalValue());
				}
				clonedSsidObj
						.setGlobalSSIDDownloadRate(spinGlobalSSIDDownloadRate
								.getLegalValue());
				clonedSsidObj
						.setGlobalSSIDUploadRate(spinGlobalSSIDUploadRate
								.getLegalValue());
			}
			// With the schedule on, the four times come from the spinners.
			clonedSsidObj.setTimeBased(chkEnableTimeBased.isSelected());
			if (chkEnableTimeBased.isSelected()) {
				clonedSsidObj.setStartHour(spinStartHour.getLegalValue());
				clonedSsidObj.setStartMin(spinStartMin.getLegalValue());
				clonedSsidObj.setEndHour(spinEndHour.getLegalValue());
				clonedSsidObj.setEndMin(spinEndMin.getLegalValue());

			} else if (!newMode) {
				clonedSsidObj.setStartHour(oldSsidObj.getStartHour());
				clonedSsidObj.setStartMin(oldSsidObj.getStartMin());
				clonedSsidObj.setEndHour(oldSsidObj.getEndHour());
				clonedSsidObj.setEndMin(oldSsidObj.getEndMin());

			}

			// The box's visibility reflects the current mode, so a hidden box stores false even if
			// it was left checked.
			if (chkEnableFastRoaming.isVisible()) {
				clonedSsidObj.setFastRoaming(chkEnableFastRoaming.isSelected());
			} else {
				clonedSsidObj.setFastRoaming(false);

			}

			clonedSsidObj.setRogueDetection(this.ckbEnableRogueDetection
					.isSelected());
			// A new list is set and filled from the model, so the SsidObj does not share the
			// model's list.
			clonedSsidObj.setRogueExceptions(new ArrayList<>());
			clonedSsidObj.getRogueExceptions().addAll(
					rogueExceptionsTblModel.getExcList());

		}

		// On a rename, the policy domain filed under the old name is deleted from both the cloned
		// and the source controller objects.
		if (!newMode) {
			if (!clonedSsidObj.getSsidName().equals(previousSsidName)) {
				clonedGwcObj.delPolicyDomainObjBySsid(previousSsidName);
				// original value
				sourceGwcObj.delPolicyDomainObjBySsid(previousSsidName);
			}
		}
	}

	/**
	 * Validates the input and applies it to the edited objects.
	 * 
	 * @return 0 on success, 1 on failure.
	 */
	@Override
	public int ok() {
		// Returns 0 after a successful validation and sync, and 1 on a validation failure or any
		// exception. An exception is logged and shown in an error dialog before 1 is returned.
		try {
			if (validateValues()) {
				syncValues();
			} else {
				return 1;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
			return 1;
		} finally {
			// The finally block sends cmd.reload.policies to the property manager on every path,
			// including validation failures and exceptions.
			propManager.notifyUIEvent(this, "cmd.reload.policies",
					null);
		}
		return 0;
	}

	/**
	 * Convert security mode string to security mode index. The index matches
	 * the index of the security mode combo box.
	 * 
	 * @param secModeStr security mode string.
	 * @return the index of the security mode combo box.
	 */
	private int secModeStrToIndex(String secModeStr) {
		// null and unrecognized strings map to index 0, Disabled, and an unrecognized string also
		// logs a warning. Example: SECURITY_MODE_WPA2 gives 5, which selects WPA2 Enterprise.
		if (secModeStr == null)
			return 0;
		int index = 0;

		if (secModeStr.equals(ConfigConst.SECURITY_MODE_DISABLED))
			index = 0;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_PSK))
			index = 1;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA2_PSK))
			index = 2;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_PSK_MIXED))
			index = 3;

		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA))
			index = 4;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA2))
			index = 5;
		else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_MIXED))
			index = 6;
		else
			logger.warn("Unsupported security mode string for GWC SSID: "
					+ secModeStr);
		return index;
	}

	/**
	 * Convert security mode index to security mode string.
	 * 
	 * @param secIndex the index of the security mode combo box.
	 * @return equivalent security mode string.
	 */
	private String secIndexToModeStr(int secIndex) {
		// Inverse of secModeStrToIndex. An out-of-range index, such as -1 from an empty selection,
		// logs a warning and returns the disabled mode.
		String secModeStr = ConfigConst.SECURITY_MODE_DISABLED;
		switch (secIndex) {
		case 0:
			secModeStr = ConfigConst.SECURITY_MODE_DISABLED;
			break;
		case 1:
			secModeStr = ConfigConst.SECURITY_MODE_WPA_PSK;
			break;
		case 2:
			secModeStr = ConfigConst.SECURITY_MODE_WPA2_PSK;
			break;
		case 3:
			secModeStr = ConfigConst.SECURITY_MODE_WPA_PSK_MIXED;
			break;
		case 4:
			secModeStr = ConfigConst.SECURITY_MODE_WPA;
			break;
		case 5:
			secModeStr = ConfigConst.SECURITY_MODE_WPA2;
			break;
		case 6:
			secModeStr = ConfigConst.SECURITY_MODE_WPA_MIXED;
			break;
		default:
			logger.warn("Unsupported security mode index for GWC SSID: "
					+ secIndex);
		}
		return secModeStr;
	}

	/**
	 * Convert an encryption combo label to its stored value.
	 */
	private static String encryptionLabelToValue(String label) {
		// A label matching none of the three passes through unchanged, and a null label returns
		// null.
		if (encryptionBoth.equals(label))
			return ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES;
		if (encryptionTKIP.equals(label))
			return ConfigConst.GWC_ENCRYPTION_TKIP;
		if (encyptionAES.equals(label))
			return ConfigConst.GWC_ENCRYPTION_AES;
		return label;
	}

	/**
	 * Convert a stored encryption value to its combo label.
	 */
	private static String encryptionValueToLabel(String value) {
		// Inverse mapping; an unknown or null value is returned as is.
		if (ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES.equals(value))
			return encryptionBoth;
		if (ConfigConst.GWC_ENCRYPTION_TKIP.equals(value))
			return encryptionTKIP;
		if (ConfigConst.GWC_ENCRYPTION_AES.equals(value))
			return encyptionAES;
		return value;
	}

  // Assigns the built-in default sizes, labels and messages.
  private static void resourceDefaults() {
    // Built-in values used when the bundle lacks a key. This must run before initLocalization,
    // which only overwrites what it finds. The default pane size is 600 by 650 pixels.
    rootPaneWidth = 600;
    rootPaneHeight = 650;
    VERTICAL_GAP_BETWEEN_LABELS = 12;
    networkNameText = "Network Name (SSID)";
    settingsText = "Settings";
    securityText = "Security";
    associatedAPsText = "Access Points";
    bcastSsidText = "Broadcast SSID";
    enableStationIsolationText = "Enable client isolation";
    limitNumberOfAccociationsText =
        "Limit number of associations";
    maxNumberOfAssociationsText =
        "Maximum number of associations";
    enableMacAclText =
        "Use the MAC Access Control list defined in the "
        + "Gateway Wireless Controller Settings";
    deniedMacAddressesText = "Denied MAC Addresses";
    allowedMacAddressesText = "Allowed MAC Addresses";
    enableVlanTaggingText = "Enable VLAN tagging";
    vlanIdText = "VLAN ID";
    enableRateShapingText = "Enable rate shaping";
    baseRateText = "Base rate";
    ceilingRateText = "Ceiling rate";
    rateUnitText = "Kbps";
    burstText = "Burst";
    burstUnitText = "KB";
    maxDownloadText =
        "Restrict download bandwidth on the SSID to";
    maxDownloadPerUserText =
        "Restrict user bandwidth download to";
    maxUploadText = "Restrict upload bandwidth on the SSID to";
    maxUploadPerUserText =
        "Restrict user bandwidth upload to";
    maxRateUnitText = "Kbps (0 for unlimited)";
    enableRateShapingPerStationText =
        "Enable per user bandwidth control";
    globalSSIDRateShapingText =
        "Global SSID traffic shaping";

    apsWithSsidText = "Access Points with this SSID";

    securityModeText = "Security Mode";
    authTypeText = "Authentication Type";
    inputTypeText = "Input Type";
    keyLengthText = "Key Length";
    defaultKeyText = "Default Key";
    key1Text = "Key 1";
    key2Text = "Key 2";
    key3Text = "Key 3";
    key4Text = "Key 4";
    encryptionText = "Encryption";
    groupKeyUpdateIntervalText = "Group Key Update Interval";
    passphrassText = "Passphrase";
    radiusServerText = "RADIUS Server";
    radiusPortText = "RADIUS Port";
    radiusSecretText = "RADIUS Secret";
    radiusAccountingText = "Enable RADIUS Accounting";
    radiusAcctServerText = "RADIUS Accounting Server";
    radiusAcctPortText = "RADIUS Accounting Port";
    radiusAcctSecretText = "RADIUS Accounting Secret";
    radiusAcctIntervalText = "Interim Accounting Interval";

    secuModeDisabled = "Disabled";
    secuModeWep  = "WEP";
    secuModeWpaPsk = "WPA only (PSK)";
    secuModeWpa2Psk = "WPA2 only (PSK)";
    secuModeWpsPskMixed = "WPA/WPA2 (PSK)";
    secuModeWpa = "WPA Enterprise";
    secuModeWpa2 = "WPA2 Enterprise";
    secuModeWpaMixed = "WPA/WPA2 Enterprise";
    authTypeOpenSystem = "Open System";
    authTypeSharedKey = "Shared Key";
    inputTypeAscii = "Passphrase (ASCII string)";
    inputTypeHex = "Hexadecimal key";
    keyLengthHexDigits10 = "40/64-bit (10 hex digits or 5 ASCII chars)";
    keyLengthHexDigits26 = "104/128-bit (26 hex digits or 13 ASCII chars)";
    keyLengthHexDigits32 = "128/152-bit (32 hex digits or 16 ASCII chars)";
    encryptionBoth = "TKIP or AES";
    encryptionTKIP = "TKIP";
    encyptionAES = "AES";

    columnMember = "Member";
    columnApRadio = "Radio";
    columnAvailable = "Available";

    enableFastRoamingText =
      "Enable Fast Roaming (802.11k, 802.11r)";
    fastRoamingDescribeMsg = "Fast Roaming requires WPA2 "
           + "authentication and only applies to supported devices.";

    enterSsidNameMsg = "You must enter the SSID name.";
    ssidNameMaxLengthMsg =
        "Max length for SSID name is 32 characters.";
    // The doubled apostrophes print as single quotes after MessageFormat, and {0} takes the SSID
    // name.
    ssidNameExistMsg =
        "Network Name (SSID) ''{0}'' already exists.";
    // {0} receives the spinner's error text from containValidValue; the rate and burst messages
    // below work the same way.
    invalidVlanIdMsg = "''VLAN ID'' {0}";
    invalidBaseRate = "''Invalid base rate'' {0}";
    invalidCeilingRate = "''Invalid ceiling rate'' {0}";
    invalidBurst = "''Invalid burst'' {0}";
    vlanIdNotConfigdMsg = "There is no VLAN configured to use "
        + "VLAN ID {0}. Without a VLAN defined, traffic for this SSID cannot "
        + "pass through the Firebox.";

    invalidDefaultkeyMsg = "''Default Key'' {0}";
    // {0} receives the key label, for example Key 1; the length messages below take the same
    // argument.
    defaultKeyEmptyMsg = "{0}: default key can't be empty.";
    wrongAsciiKeyLength40BitMsg =
        "{0}: please leave it blank, or fill 5 chars.";
    wrongAsciiKeyLength104BitMsg =
        "{0}: please leave it blank, or fill 13 chars.";
    wrongAsciiKeyLength128BitMsg =
        "{0}: please leave it blank, or fill 16 chars.";
    wrongHexKeyLength40BitMsg =
        "{0}: please leave it blank, or fill 10 chars.";
    wrongHexKeyLength104BitMsg =
        "{0}: please leave it blank, or fill 26 chars.";
    wrongHexKeyLength128BitMsg =
        "{0}: please leave it blank, or fill 32 chars.";
    onlyHexDigitsAllowedMsg =
        "{0}: only hex digits allowed [0-9, a-f, A-F].";
    invalidGroupKeyUpdateInterval =
        "''Group Key Update Interval'' {0}";
    enterPassphraseMsg = "You must enter the passphrase.";
    passphraseAsciiCharactersOnlyMsg =
        "The passphrase must include ASCII characters only.";
    // validateValues fills {0} and {1} with 8 and 63.
    passphraseLengthLimitationMsg =
        "The passphrase must be between {0} and {1} characters.";
    enterRadiusSecretMsg =
        "You must enter the RADIUS secret.";
    radiusSecretAsciiCharactersOnlyMsg =
        "The RADIUS secret must include ASCII characters only.";
    // validateValues fills {0} and {1} with 1 and 32 here and in the accounting variant.
    radiusSecretLengthLimitationMsg =
        "The RADIUS secret must be between {0} and {1} characters.";
    enterRadiusAcctSecretMsg =
        "You must enter the RADIUS accounting secret.";
    radiusAcctSecretAsciiCharactersOnlyMsg =
        "The RADIUS accounting secret must include ASCII characters only.";
    radiusAcctSecretLengthLimitationMsg =
        "The RADIUS accounting secret must be between {0} and {1} characters.";
    invalidRadiusPortMsg = "''RADIUS Port'' {0}";
    invalidRadiusAcctPortMsg =
        "''RADIUS Accounting Port'' {0}";
    invalidRadiusAcctIntervalMsg =
        "''Interim Accounting Interval'' {0}";

    invalidRadiusServerIP = "Invalid RADIUS server IP.";
    invalidRadiusAcctServerIP =
        "Invalid RADIUS Accounting server IP.";

    enableTimeBased = "Enable an activation schedule";
    startTime = "Start time";
    endTime = "End time";
    hhmm = "(hh:mm)";
    timeHourError =
        "The activation hour must be between 0-23.";
    timeMinError =
        "The activation minute must be between 0-59.";

    enableAutoDeployText =
        "Automatically deploy this SSID to all unpaired "
        + "Examplecorp Access Points.";
    // The limit of 8 in this text matches the count compared in validateValues.
    max8SsidsAutoDeployMsg =
          "Auto-Deploy supports a maximum of 8 SSIDs and 8 have already been "
        + "configured.";

    rogueAccessPointDetectionText =
      "Rogue Access Point Detection";
    enableRogueAccessPointDetectionText =
      "Enable rogue access point detection.";
    rogueAccessPointExceptionsText =
      "Rogue Access Point Exceptions";
    resBtnAdd = "Add";
    resBtnRemove = "Remove";
    removeRogueExceptionsConfirmMsg =
        "Are you sure you want to delete the selected rogue "
        + "access point exception(s)?";

    enableTeleCommuterText =
      "Enable telecommuter mode on this SSID when used remotely.";
    enableWorkaroundsText =
      "Mitigate WPA/WPA2 key reinstallation vulnerability in clients. This function only available for supported devices.";

    enableBandSteeringText =
      "Band Steering";
    
    lblBandSteeringText =
      "Band Steering RSSI (dBm)";

    enableSmartSteeringText = 
      "Smart Steering";
    
    enableMinAssocRssiText = 
      "Min Association RSSI";
  }

	// Replaces each size and text with its localized value where the resource bundle has one.
	private static void initLocalization() {
		// Each key is read with LocalizeUtils.getResInt or getResStr and applied only when the
		// result is non-null, so a missing key keeps its default. A single try covers every key,
		// so an exception stops at that key and leaves all later ones at their defaults.
		try {
			Integer intValue = null;
			String stringValue = null;

			intValue = LocalizeUtils.getResInt(res, "SsidConfigPane.ui.rootPaneWidth");
			if (null != intValue) {
				rootPaneWidth = intValue;
			}

			intValue = LocalizeUtils.getResInt(res, "SsidConfigPane.ui.rootPaneHeight.4");
			if (null != intValue) {
				rootPaneHeight = intValue;
			}

			intValue = LocalizeUtils.getResInt(res, "SsidConfigPane.ui.verticalGapBetweenLabels");
			if (null != intValue) {
				VERTICAL_GAP_BETWEEN_LABELS = intValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.networkNameText");
			if (null != stringValue) {
				networkNameText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.settingsText");
			if (null != stringValue) {
				settingsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityText");
			if (null != stringValue) {
				securityText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.associatedAPsText");
			if (null != stringValue) {
				associatedAPsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.bcastSsidText.1");
			if (null != stringValue) {
				bcastSsidText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableStationIsolationText.1");
			if (null != stringValue) {
				enableStationIsolationText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.limitNumberOfAccociationsText.1");
			if (null != stringValue) {
				limitNumberOfAccociationsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxNumberOfAssociationsText");
			if (null != stringValue) {
				maxNumberOfAssociationsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableMacAclText");
			if (null != stringValue) {
				enableMacAclText = stringValue;
			}

			// Some texts are read from keys with other panes' prefixes in the same bundle.
			stringValue = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.DeniedMACAddress");
			if (null != stringValue) {
				deniedMacAddressesText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.AllowedMACAddress");
			if (null != stringValue) {
				allowedMacAddressesText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableVlanTaggingText");
			if (null != stringValue) {
				enableVlanTaggingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.vlanIdText");
			if (null != stringValue) {
				vlanIdText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableRateShapingText.2");
			if (null != stringValue) {
				enableRateShapingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.baseRateText");
			if (null != stringValue) {
				baseRateText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.ceilingRateText");
			if (null != stringValue) {
				ceilingRateText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.rateUnitText");
			if (null != stringValue) {
				rateUnitText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.burstText");
			if (null != stringValue) {
				burstText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.burstUnitText");
			if (null != stringValue) {
				burstUnitText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxDownloadText.2");
			if (null != stringValue) {
				maxDownloadText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxDownloadPerUserText");
			if (null != stringValue) {
				maxDownloadPerUserText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxUploadText.2");
			if (null != stringValue) {
				maxUploadText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxUploadPerUserText");
			if (null != stringValue) {
				maxUploadPerUserText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.maxRateUnitText");
			if (null != stringValue) {
				maxRateUnitText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableRateShapingPerStationText.1");
			if (null != stringValue) {
				enableRateShapingPerStationText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.globalSSIDRateShapingText.1");
			if (null != stringValue) {
				globalSSIDRateShapingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.apsWithSsidText");
			if (null != stringValue) {
				apsWithSsidText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode");
			if (null != stringValue) {
				securityModeText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.authType");
			if (null != stringValue) {
				authTypeText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.inputType");
			if (null != stringValue) {
				inputTypeText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength");
			if (null != stringValue) {
				keyLengthText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.defaultkey");
			if (null != stringValue) {
				defaultKeyText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key1");
			if (null != stringValue) {
				key1Text = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key2");
			if (null != stringValue) {
				key2Text = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key3");
			if (null != stringValue) {
				key3Text = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key4");
			if (null != stringValue) {
				key4Text = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.Enryption");
			if (null != stringValue) {
				encryptionText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.groupKeyUpdateInterval");
			if (null != stringValue) {
				groupKeyUpdateIntervalText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.passPhrase");
			if (null != stringValue) {
				passphrassText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusServer");
			if (null != stringValue) {
				radiusServerText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusPort");
			if (null != stringValue) {
				radiusPortText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusSecret");
			if (null != stringValue) {
				radiusSecretText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccounting");
			if (null != stringValue) {
				radiusAccountingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingServer");
			if (null != stringValue) {
				radiusAcctServerText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingPort");
			if (null != stringValue) {
				radiusAcctPortText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingSecret");
			if (null != stringValue) {
				radiusAcctSecretText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAccountingInterval");
			if (null != stringValue) {
				radiusAcctIntervalText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.disabled");
			if (null != stringValue) {
				secuModeDisabled = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wep");
			if (null != stringValue) {
				secuModeWep = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa.psk");
			if (null != stringValue) {
				secuModeWpaPsk = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa2.psk");
			if (null != stringValue) {
				secuModeWpa2Psk = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa.psk.mixed");
			if (null != stringValue) {
				secuModeWpsPskMixed = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa");
			if (null != stringValue) {
				secuModeWpa = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa2");
			if (null != stringValue) {
				secuModeWpa2 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.securityMode.wpa.mixed");
			if (null != stringValue) {
				secuModeWpaMixed = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.authType.openSystem");
			if (null != stringValue) {
				authTypeOpenSystem = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.authType.sharedKey");
			if (null != stringValue) {
				authTypeSharedKey = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.inputType.ascii");
			if (null != stringValue) {
				inputTypeAscii = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.inputType.hex");
			if (null != stringValue) {
				inputTypeHex = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength.10hexdigits");
			if (null != stringValue) {
				keyLengthHexDigits10 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength.26hexdigits");
			if (null != stringValue) {
				keyLengthHexDigits26 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength.32hexdigits");
			if (null != stringValue) {
				keyLengthHexDigits32 = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.encryptionBoth");
			if (null != stringValue) {
				encryptionBoth = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.encryptionTKIP");
			if (null != stringValue) {
				encryptionTKIP = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.encyptionAES");
			if (null != stringValue) {
				encyptionAES = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.member");
			if (null != stringValue) {
				columnMember = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.apRadio");
			if (null != stringValue) {
				columnApRadio = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.availble");
			if (null != stringValue) {
				columnAvailable = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableFastRoamingText.2");
			if (null != stringValue) {
				enableFastRoamingText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.fastRoamingDescribeMsg.1");
			if (null != stringValue) {
				fastRoamingDescribeMsg = stringValue;
			}
			
			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterSsidNameMsg");
			if (null != stringValue) {
				enterSsidNameMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.ssidNameMaxLengthMsg");
			if (null != stringValue) {
				ssidNameMaxLengthMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.ssidNameExistMsg");
			if (null != stringValue) {
				ssidNameExistMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidVlanIdMsg");
			if (null != stringValue) {
				invalidVlanIdMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.vlanIdNotConfigdMsg.2");
			if (null != stringValue) {
				vlanIdNotConfigdMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidBaseRate");
			if (null != stringValue) {
				invalidBaseRate = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidCeilingRate");
			if (null != stringValue) {
				invalidCeilingRate = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidBurst");
			if (null != stringValue) {
				invalidBurst = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidDefaultkeyMsg");
			if (null != stringValue) {
				invalidDefaultkeyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.defaultKeyEmptyMsg");
			if (null != stringValue) {
				defaultKeyEmptyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongAsciiKeyLength40BitMsg");
			if (null != stringValue) {
				wrongAsciiKeyLength40BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongAsciiKeyLength104BitMsg");
			if (null != stringValue) {
				wrongAsciiKeyLength104BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongAsciiKeyLength128BitMsg");
			if (null != stringValue) {
				wrongAsciiKeyLength128BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongHexKeyLength40BitMsg");
			if (null != stringValue) {
				wrongHexKeyLength40BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongHexKeyLength104BitMsg");
			if (null != stringValue) {
				wrongHexKeyLength104BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.wrongHexKeyLength128BitMsg");
			if (null != stringValue) {
				wrongHexKeyLength128BitMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.onlyHexDigitsAllowedMsg");
			if (null != stringValue) {
				onlyHexDigitsAllowedMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidGroupKeyUpdateInterval");
			if (null != stringValue) {
				invalidGroupKeyUpdateInterval = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterPassphraseMsg");
			if (null != stringValue) {
				enterPassphraseMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.passphraseAsciiCharactersOnlyMsg");
			if (null != stringValue) {
				passphraseAsciiCharactersOnlyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.passphraseLengthLimitationMsg");
			if (null != stringValue) {
				passphraseLengthLimitationMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterRadiusSecretMsg");
			if (null != stringValue) {
				enterRadiusSecretMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusSecretAsciiCharactersOnlyMsg");
			if (null != stringValue) {
				radiusSecretAsciiCharactersOnlyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusSecretLengthLimitationMsg");
			if (null != stringValue) {
				radiusSecretLengthLimitationMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enterRadiusAcctSecretMsg");
			if (null != stringValue) {
				enterRadiusAcctSecretMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAcctSecretAsciiCharactersOnlyMsg");
			if (null != stringValue) {
				radiusAcctSecretAsciiCharactersOnlyMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.radiusAcctSecretLengthLimitationMsg");
			if (null != stringValue) {
				radiusAcctSecretLengthLimitationMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusPortMsg");
			if (null != stringValue) {
				invalidRadiusPortMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusAcctPortMsg");
			if (null != stringValue) {
				invalidRadiusAcctPortMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusAcctIntervalMsg");
			if (null != stringValue) {
				invalidRadiusAcctIntervalMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusServerIP");
			if (null != stringValue) {
				invalidRadiusServerIP = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.invalidRadiusAcctServerIP");
			if (null != stringValue) {
				invalidRadiusAcctServerIP = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableTimeBased.2");
			if (null != stringValue) {
				enableTimeBased = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.startTime");
			if (null != stringValue) {
				startTime = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.endTime");
			if (null != stringValue) {
				endTime = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.timeHourError");
			if (null != stringValue) {
				timeHourError = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.timeMinError");
			if (null != stringValue) {
				timeMinError = stringValue;
			}


			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableAutoDeployText.2");
			if (null != stringValue) {
				enableAutoDeployText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.max8SsidsAutoDeployMsg");
			if (null != stringValue) {
				max8SsidsAutoDeployMsg = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.rogueAccessPointDetectionText");
			if (null != stringValue) {
				rogueAccessPointDetectionText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.enableRogueAccessPointDetectionText.1");
			if (null != stringValue) {
				enableRogueAccessPointDetectionText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.rogueAccessPointExceptionsText");
			if (null != stringValue) {
				rogueAccessPointExceptionsText = stringValue;
			}

			// The button texts come from the controller pane's keys in the same bundle.
			stringValue = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnAdd");
			if (null != stringValue) {
				resBtnAdd = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRemove");
			if (null != stringValue) {
				resBtnRemove = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.removeRogueExceptionsConfirmMsg");
			if (null != stringValue) {
				removeRogueExceptionsConfirmMsg = stringValue;
			}


			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableTeleCommuterText.1");
			if (null != stringValue) {
				enableTeleCommuterText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableWorkaroundsText");
			if (null != stringValue) {
				enableWorkaroundsText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableBandSteeringText.1");
			if (null != stringValue) {
				enableBandSteeringText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.lblBandSteeringText");
			if (null != stringValue) {
				lblBandSteeringText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableSmartSteeringText.1");
			if (null != stringValue) {
				enableSmartSteeringText = stringValue;
			}

			stringValue = LocalizeUtils.getResStr(res, "SsidConfigPane.msg.enableMinAssocRssiText.1");
			if (null != stringValue) {
				enableMinAssocRssiText = stringValue;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	/**
	 * Rows are the SSID's member entries in clonedApListFromPd order. The column is found by
	 * comparing its header text: the member column gives the AP name looked up by serial in the
	 * cloned controller, and the radio column gives the entry's radio description.
	 */
	private class AssociatedTableModel extends AbstractTableModel {

		@Override
		public String getColumnName(int column) {
			return associatedColumnNames[column].toString();
		}

		@Override
		public int getColumnCount() {
			return associatedColumnNames.length;
		}

		@Override
		public int getRowCount() {
			return clonedApListFromPd.size();
		}

		@Override
		public Object getValueAt(int row, int column) {
			// A row or column out of range returns null instead of throwing.
			if ((row >= clonedApListFromPd.size()) || (column >= associatedColumnNames.length)) {
				return null;
			}

			APEntry entry = clonedApListFromPd.get(row);
			// Column identity rests on header text, so columnMember and columnApRadio must differ
			// for both columns to show data.
			if (associatedColumnNames[column].equals(columnMember)) {
				return clonedGwcObj.getApNameBySerial(entry.getApSerial());
			}
			else if (associatedColumnNames[column].equals(columnApRadio)) {
				return entry.getApRadioDesc();
			}

			return null;
		}

	}

	/**
	 * Same structure as the member model, over availableApList and with the available header for
	 * the name column.
	 */
	private class AvailableTableModel extends AbstractTableModel {

		@Override
		public String getColumnName(int column) {
			return availableColumnNames[column].toString();
		}

		@Override
		public int getColumnCount() {
			return availableColumnNames.length;
		}

		@Override
		public int getRowCount() {
			return availableApList.size();
		}

		@Override
		public Object getValueAt(int row, int column) {
			// A row or column out of range returns null instead of throwing.
			if ((row >= availableApList.size()) || (column >= availableColumnNames.length)) {
				return null;
			}

			APEntry entry = availableApList.get(row);
			if (availableColumnNames[column].equals(columnAvailable)) {
				return clonedGwcObj.getApNameBySerial(entry.getApSerial());
			}
			else if (availableColumnNames[column].equals(columnApRadio)) {
				return entry.getApRadioDesc();
			}

			return null;
		}

	}
}
