/*
 * Builds a tabbed editor for one wireless SSID and for the set of access point radios that carry
 * it. The constructor splits the controller's AP radios into an available list and an associated
 * list taken from the policy domain. It then lays out the settings, security and access point
 * tabs, attaches listeners, loads the SSID into the controls and sets doneInit last, so that only
 * later typing counts as a secret edit. Moving rows between the tables edits only those two
 * in-memory lists. When ok succeeds, validateValues has passed and syncValues has written the
 * controls into the SSID and policy domain objects, which getUserObject hands back. The controller
 * object is cloned, but the SSID and policy domain objects passed in are edited in place.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Overrides ok, getUserObject, getContentState and setGUIEnabled from AbstractPropPane;
 * fireContentStatus is not defined here and is reached through the superclass after each security
 * mode change or secret edit.
 */
public class SsidConfigPane extends AbstractPropPane {

	/**
	 * Static and declared before the static initializer at the end of the class, so that block can
	 * already log a failed resource load.
	 */
	private static Logger logger = Logger.getLogger(SsidConfigPane.class);

	/**
	 * Holds three tabs in the order settings, security, access points; validateValues calls
	 * setSelectedComponent on it to bring the tab with a failing field to the front.
	 */
	JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlSsidSettings = new JPanel();
	private JPanel pnlAPListSettings = new JPanel();
	private JPanel pnlSsidSecurity = new JPanel();

	private JLabel lblName = new JLabel(networkNameText);
	private JTextField txtNetworkName = new JTextField(28);

	private JCheckBox chkEnableBcastSsid = new JCheckBox(bcastSsidText);
	private JCheckBox chkEnableStationIsolation = new JCheckBox(enableStationIsolationText);
	private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);
	/**
	 * Offers the two entries of macListType; syncValues stores the selected index plus one as the
	 * MAC ACL mode, which leaves 0 free to mean that the ACL is off.
	 */
	private JComboBox cbxMacListType = new JComboBox();

	private JLabel lblVlanId = new JLabel(vlanIdText);
	private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);
	/**
	 * Built with 1, 1, 4094, 1 like the other IntSpinners, whose second and third values match the
	 * bounds quoted in the time error messages; syncValues stores its value even when tagging is
	 * off.
	 */
	private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094, 1);

	private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);
	private JLabel lblBaseRate = new JLabel(baseRateText);
	/**
	 * Both rate spinners start at 10000 within 1 to 1000000; populateValues overwrites them only
	 * when the SSID holds a non-null rate, so a new SSID keeps 10000.
	 */
	private IntSpinner spinRateBase = new IntSpinner(10000, 1, 1000000, 1);
	private JLabel lblBaseRateUnit = new JLabel(rateUnitText);
	private JLabel lblCeilingRate = new JLabel(ceilingRateText);
	private IntSpinner spinRateCeiling = new IntSpinner(10000, 1, 1000000, 1);
	private JLabel lblCeilingRateUnit = new JLabel(rateUnitText);
	private JLabel lblBurst = new JLabel(burstText);
	/**
	 * Unlike the two rates, the burst may be 0, which is also its starting value.
	 */
	private IntSpinner spinBurst = new IntSpinner(0, 0, 1000000, 1);
	private JLabel lblBurstUnit = new JLabel(burstUnitText);

	/**
	 * The associated table shows clonedApListFromPd and the available table shows availableApList;
	 * both are created in createSSIDSettingsTab, so no listener can be attached before
	 * uiComponents has run.
	 */
	private JTable tblAssociatedAps;
	private JTable tblAvailAps;
	private AssociatedTableModel associateTblModel;
	private AvailableTableModel availableTblModel;

	/**
	 * btnToLeft moves selected available rows into the associated list and btnToRight moves
	 * associated rows back; on the tab the associated table is in the left column and the
	 * available table in the right.
	 */
	private JButton btnToLeft = new JButton();
	private JButton btnToRight = new JButton();

	/**
	 * Card panel whose card names pnlEmpty, securityModeWep, securityModeSpaPsk and
	 * securityModeWpa must match, letter for letter, the names guiComponentsState passes to
	 * CardLayout.show.
	 */
	JPanel pnlSecurity = new JPanel(new CardLayout());

	private JPanel pnlEmpty = new JPanel();
	private JPanel pnlWep = new JPanel();
	private JPanel pnlWpaPsk = new JPanel();
	private JPanel pnlWpa = new JPanel();

	/**
	 * Its model is securityModeList, so the selected index is what secIndexToModeStr turns into
	 * the stored mode string.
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
	/**
	 * Picks which of txtKey1 to txtKey4 is the default WEP key; validateValues requires that
	 * chosen field to be non-blank.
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
	 * The PSK card and the Enterprise card each have their own interval spinner, within 30 to
	 * 3600, but both are loaded from and saved to the single group key update interval of the
	 * SSID.
	 */
	private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);

	private JComboBox cbxEncryptionWpa = new JComboBox();
	private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);
	/**
	 * A plain text field, so the passphrase is shown in clear: populateValues fills it through
	 * EncryptWrapper.decrypt and syncValues stores it through EncryptWrapper.encrypt.
	 */
	private JTextField txtPasphrase = new JTextField(28);
	private IPTextField txtRadiusServer = new IPTextField();
	private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);
	/**
	 * For a stored secret populateValues fills this field, and the accounting secret field, with a
	 * run of spaces rather than the secret itself.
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
	/**
	 * The interim accounting interval is held between 60 and 600 and starts at the upper bound.
	 */
	private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);

	private JCheckBox chkEnableTimeBased = new JCheckBox(enableTimeBased);

	private JLabel lblStartTime = new JLabel(startTime);
	private JLabel lblEndTime = new JLabel(endTime);
	private JLabel lblhhmm = new JLabel(hhmm);

	/**
	 * The schedule defaults to 9:00 to 17:00 until populateValues loads the stored hours and
	 * minutes.
	 */
	private IntSpinner spinStartHour = new IntSpinner(9, 0, 23, 1);
	private IntSpinner spinEndHour = new IntSpinner(17, 0, 23, 1);
	private IntSpinner spinStartMin = new IntSpinner(0, 0, 59, 1);
	private IntSpinner spinEndMin = new IntSpinner(0, 0, 59, 1);

	/**
	 * True when the constructor received no SSID; it makes the name field editable and enables the
	 * name checks in validateValues and the name write in syncValues.
	 */
	private boolean newMode;
	private IPropertyManager propManager;

	/**
	 * Clone of the controller passed in; read for its SSID list, AP list, AP names and per-radio
	 * SSID counts and not written back by this class.
	 */
	private GatewayWirelessControllerObj clonedGwcObj;
	/**
	 * The SSID object passed to the constructor itself, not a copy, so syncValues writes straight
	 * into it; in new mode it is a fresh SsidObj.
	 */
	private SsidObj clonedSsidObj;
	/**
	 * Assigned only in edit mode, to the same object as clonedSsidObj; syncValues reads it only
	 * when newMode is false, so its null in new mode is never dereferenced.
	 */
	private SsidObj oldSsidObj;
	/**
	 * The policy domain passed in, or a new empty one when null; syncValues rewrites its SSID name
	 * and AP list in place.
	 */
	private PolicyDomainObj clonedPdObj;
	/**
	 * Working list of associated radios, filled with clones of the policy domain entries, so table
	 * moves leave the policy domain unchanged until syncValues copies this list back.
	 */
	private ArrayList<APEntry> clonedApListFromPd = new ArrayList<APEntry>();

	/**
	 * SSIDs already defined on the cloned controller; validateValues scans them to reject a
	 * duplicate name in new mode.
	 */
	private SsidObj[] ssidObjArray;
	private AccessPointObj[] apObjArray;
	// AP radios of the GWC that are not associated with this SSID
	private ArrayList<APEntry> availableApList = new ArrayList<APEntry>();

	/**
	 * Becomes true only at the end of a constructor run that did not throw; until then the
	 * document listeners ignore text changes, so the setText calls in populateValues are not taken
	 * as user edits.
	 */
	private boolean doneInit = false;
	/**
	 * Each secret flag turns true on any insert or remove after construction; while a flag is
	 * false, validateValues skips that secret's format checks and syncValues keeps the stored
	 * encrypted value.
	 */
	private boolean passphraseChanged = false;
	private boolean radiusSecretChanged = false;
	private boolean radiusAcctSecretChanged = false;

	/**
	 * Copied from the static size when each pane is constructed, so the pane uses 502 by 460
	 * unless initLocalization read other values from the bundle.
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;
	/**
	 * Besides capping the SSID name at 32 characters, this value is the upper bound for both
	 * RADIUS secrets in validateValues.
	 */
	private final int MAX_SSID_NAME_LENGTH = 32;
	private final int MIN_SECRET_LENGTH = 1;
	/**
	 * Required WEP key lengths for each key length choice; each hex length is twice the ASCII
	 * length because two hex digits encode one character, so 5, 13 and 16 characters pair with 10,
	 * 26 and 32 digits.
	 */
	private final int FIXED_ASCII_KEY_LENGTH_40_64BIT = 5;
	private final int FIXED_ASCII_KEY_LENGTH_104_128BIT = 13;
	private final int FIXED_ASCII_KEY_LENGTH_128_152BIT = 16;
	private final int FIXED_HEX_KEY_LENGTH_40_64BIT = 10;
	private final int FIXED_HEX_KEY_LENGTH_104_128BIT = 26;
	private final int FIXED_HEX_KEY_LENGTH_128_152BIT = 32;

	/**
	 * Positions in keyLengthList; the key validators compare the selected index with these, and
	 * syncValues stores that index directly as the SSID key length.
	 */
	private final int KEY_LENGTH_INDEX_0 = 0;
	private final int KEY_LENGTH_INDEX_1 = 1;
	private final int KEY_LENGTH_INDEX_2= 2;

	/**
	 * Not final because setWestDistant replaces this default with the widest WPA label width plus
	 * 20 before the layout is built.
	 */
	private int WEST_DISTANT = 220;

	private final int EAST_DISTANT = -35;
	private final int EAST_DISTANT_1 = -30;
	private final int WEST_DISTANT_BETWEEN_CONTROLS = -10;
	private final int VERTICAL_GAP_BETWEEN_INPUTS = 5;

	/**
	 * Order matters: index 0 (denied) is stored as MAC ACL mode 1 and index 1 (allowed) as mode 2.
	 */
	private final String[] macListType = new String[] {
			deniedMacAddressesText, allowedMacAddressesText };

	/**
	 * Its order fixes the mapping in secModeStrToIndex and secIndexToModeStr: index 0 is disabled,
	 * 1 to 3 are the PSK modes and 4 to 6 the Enterprise modes.
	 */
	private String[] securityModeList = new String[] { secuModeDisabled,
			secuModeWpaPsk, secuModeWpa2Psk, secuModeWpsPskMixed, secuModeWpa,
			secuModeWpa2, secuModeWpaMixed };

	private final String[] authTypeList = new String[] { authTypeOpenSystem,
			authTypeSharedKey };

	private final String[] inputTypeList = new String[] { inputTypeAscii,
			inputTypeHex };

	/**
	 * Indexes 0, 1 and 2 line up with KEY_LENGTH_INDEX_0 to KEY_LENGTH_INDEX_2 and thus with the
	 * 40, 104 and 128 bit length constants.
	 */
	private final String[] keyLengthList = new String[] { keyLengthHexDigits10,
			keyLengthHexDigits26, keyLengthHexDigits32 };

	/**
	 * Shared by both encryption combos; the selected label is turned into the stored value by
	 * encryptionLabelToValue and back by encryptionValueToLabel.
	 */
	private final String[] encryptionList = new String[] { encryptionBoth,
			encryptionTKIP, encyptionAES };

	/**
	 * The table models choose a cell's content by comparing the column label with columnMember,
	 * columnAvailable and columnApRadio, so these arrays and those comparisons must use the same
	 * strings.
	 */
	private final String[] associatedColumnNames = { columnMember,
			columnApRadio };

	private final String[] availableColumnNames = { columnAvailable,
			columnApRadio };

	/**
	 * A null SSID means a new SSID; a null policy domain or controller is replaced by a new empty
	 * object. The steps run in a fixed order: the available list is built first, the tables exist
	 * before initialize adds listeners, the combo models set in initialize exist before
	 * populateValues selects indexes, and doneInit is set last.
	 */
	public SsidConfigPane(IPropertyManager propManager, SsidObj cloneSsidObj,
			PolicyDomainObj clonePdObj, GatewayWirelessControllerObj cloneGwcObj) {
		try {
			this.propManager = propManager;

			if (cloneSsidObj == null) {
				newMode = true;
				this.clonedSsidObj = new SsidObj();
			} else {
				newMode = false;
				this.clonedSsidObj = cloneSsidObj;
				this.oldSsidObj = cloneSsidObj;
			}

			if (clonePdObj != null) {
				this.clonedPdObj = clonePdObj;

				// Each entry is cloned so that moving rows in the tables never changes the entries
				// the policy domain still holds.
				for (APEntry apEntry : clonedPdObj.getApList()) {
					clonedApListFromPd.add((APEntry) apEntry.clone());
				}
			} else
				this.clonedPdObj = new PolicyDomainObj();

			if (cloneGwcObj != null) {
				// Only the controller is cloned; the SSID and policy domain above are kept as the
				// same objects the caller passed.
				clonedGwcObj = (GatewayWirelessControllerObj) cloneGwcObj
						.clone();
			} else
				clonedGwcObj = new GatewayWirelessControllerObj();

			ssidObjArray = clonedGwcObj.getSsids();
			apObjArray = clonedGwcObj.getAccessPoints();

			// Must run before the tables are built so the available table shows the full candidate
			// list on first paint.
			initData();

			// Measures the WPA labels before uiComponents lays out the panels, so the computed
			// distance is ready during layout.
			setWestDistant();

			uiComponents();

			// Initialize
			initialize();

			// Populate Values
			populateValues();

			// Initialize state
			initializeState();

			// Fixes the preferred size of the whole pane from the localized dimensions,
			// independent of the tab contents.
			setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

			// From here on any insert or remove in a secret field is treated as a user edit.
			doneInit = true;

		} catch (Throwable e) {
			// A failure anywhere in construction is printed and logged but not rethrown, so the
			// caller still receives a pane whose doneInit flag stays false.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Offers every present radio of every controller AP as a candidate row; an AP with both radios
	 * yields two rows, one per radio.
	 */
	private void initData() {
		for (AccessPointObj ap : apObjArray) {
			if (ap.getRadio1() != null)
				addAvailableApList(ap, ConfigConst.AP_RADIO1);

			if (ap.getRadio2() != null)
				addAvailableApList(ap, ConfigConst.AP_RADIO2);
		}

	}

	/**
	 * Add the Ap and ap radio to the available table
	 * 
	 * @param ap
	 * @param radioType
	 *            the radio of the access point
	 */
	private void addAvailableApList(AccessPointObj ap, String radioType) {

		// The new entry carries only the AP serial and radio, and contains below looks for an
		// equal entry using APEntry's equals.
		APEntry targetApEntry = new APEntry();
		targetApEntry.setApSerial(ap.getApSn());
		targetApEntry.setApRadio(radioType);

		// Radios already in the policy domain are shown in the associated table, so skipping them
		// here keeps any radio from starting in both lists.
		if (clonedPdObj != null
				&& clonedPdObj.getApList().contains(targetApEntry)) {
			return;
		}

		availableApList.add(targetApEntry);
	}

	/**
	 * compute the west distance from the widest label of the WPA panel
	 */
	private void setWestDistant() {
		// Keeps whichever label has the wider preferred size; for example, if the widest label
		// measures 180 pixels, WEST_DISTANT becomes 200.
		Dimension d = lblEncryptionWpa.getPreferredSize();
		if (lblGroupKeyUpdateIntervalWpa.getPreferredSize().getWidth() > d
				.getWidth())
			d = lblGroupKeyUpdateIntervalWpa.getPreferredSize();

		if (lblradiusServer.getPreferredSize().getWidth() > d.getWidth())
			d = lblradiusServer.getPreferredSize();

		if (lblradiusPort.getPreferredSize().getWidth() > d.getWidth())
			d = lblradiusPort.getPreferredSize();

		if (lblradiusSecret.getPreferredSize().getWidth() > d.getWidth())
			d = lblradiusSecret.getPreferredSize();

		if (lblradiusAccounting.getPreferredSize().getWidth() > d.getWidth())
			d = lblradiusAccounting.getPreferredSize();

		if (lblAcctServer.getPreferredSize().getWidth() > d.getWidth())
			d = lblAcctServer.getPreferredSize();

		if (lblAcctPort.getPreferredSize().getWidth() > d.getWidth())
			d = lblAcctPort.getPreferredSize();

		if (lblAcctSecret.getPreferredSize().getWidth() > d.getWidth())
			d = lblAcctSecret.getPreferredSize();

		if (lblAcctInterval.getPreferredSize().getWidth() > d.getWidth())
			d = lblAcctInterval.getPreferredSize();

		// intValue drops any fractional part of the width before the 20 pixel margin is added.
		WEST_DISTANT = Double.valueOf(d.getWidth()).intValue() + 20;
	}

	private void uiComponents() throws Exception {

		// The name row sits above the tabs, so the SSID name stays visible whichever tab is
		// selected.
		JPanel pnlNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlNorth.add(lblName);
		pnlNorth.add(txtNetworkName);

		// Tabbed pane
		tbpCont.add(pnlSsidSettings, settingsText);
		// Tabs are added before their content is built, so createSSIDSecurityTab can measure the
		// tabbed pane with the settings and access point tabs already filled.
		tbpCont.add(pnlSsidSecurity, securityText);
		tbpCont.add(pnlAPListSettings, associatedAPsText);

		// Tab -- SSID settings
		createSSIDSettingsTab();

		// Tab--SSID security
		createSSIDSecurityTab();

		// BorderLayout gaps of 6 pixels separate the name row from the tabs.
		setLayout(new BorderLayout(6, 6));

		add(pnlNorth, BorderLayout.NORTH);
		add(tbpCont, BorderLayout.CENTER);
	}

	/**
	 * initialize components in ssid setting tab
	 */
	private void createSSIDSettingsTab() {

		// Each table gets its own model instance, and both models read their lists on every call
		// rather than copying them.
		tblAssociatedAps = new JTable();
		associateTblModel = new AssociatedTableModel();
		tblAssociatedAps.setModel(associateTblModel);
		tblAssociatedAps.setShowGrid(false);

		tblAvailAps = new JTable();
		availableTblModel = new AvailableTableModel();
		tblAvailAps.setModel(availableTblModel);
		tblAvailAps.setShowGrid(false);

		// The button text only shows the direction; the move logic lives in the two action
		// methods.
		btnToLeft.setText("<<");
		btnToRight.setText(">>");

		// Only the width is fixed at 100; the height stays the spinner's own preferred height.
		spinVlanId.setPreferredSize(new Dimension(100,
				spinVlanId.getPreferredSize().height));

		// Both tables sit in 180 by 170 scroll panes with white viewports, so empty table areas
		// match the row background.
		JScrollPane jspAssociatedTable = new JScrollPane(tblAssociatedAps);
		jspAssociatedTable.getViewport().setBackground(Color.white);
		jspAssociatedTable.setPreferredSize(new Dimension(180, 170));
		JScrollPane jspAvailTable = new JScrollPane(tblAvailAps);
		jspAvailTable.getViewport().setBackground(Color.white);
		jspAvailTable.setPreferredSize(new Dimension(180, 170));

		JPanel pnlTab1 = new JPanel(new GridBagLayout());
		// Each checkbox spans three columns with weightx 1.0 and no fill, so it keeps its
		// preferred width and spare space collects to the right.
		pnlTab1.add(chkEnableBcastSsid, new GridBagConstraints(0, 0, 3, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 2, 0), 0, 0));

		pnlTab1.add(chkEnableStationIsolation, new GridBagConstraints(0, 1, 3,
				1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 2, 0), 0, 0));

		pnlTab1.add(chkEnableMacAcl, new GridBagConstraints(0, 2, 3, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 2, 0), 0, 0));

		// The left inset of 27 indents the list type under the MAC ACL checkbox it depends on.
		pnlTab1.add(cbxMacListType, new GridBagConstraints(0, 3, 3, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 27, 2, 0), 0, 0));

		pnlTab1.add(chkEnableVlanTagging, new GridBagConstraints(0, 4, 3, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 2, 0), 0, 0));

		// The VLAN label uses a left inset of 30, the same indent used for the rate and time
		// labels.
		pnlTab1.add(lblVlanId, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						4, 30, 2, 5), 0, 0));
		// gridwidth RELATIVE makes the spinner the next-to-last cell, and the glue below with
		// gridwidth 0, which is GridBagConstraints.REMAINDER, closes the row.
		pnlTab1.add(spinVlanId, new GridBagConstraints(1, 5, GridBagConstraints.RELATIVE, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 0, 0, 0), 0, 0));
			pnlTab1.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 5, 0,
					1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(2, 0, 0, 0), 0, 0));
		
		// Rate shaping and schedule rows are added only when ConfigUtils.isBelowVersion119 returns
		// false; the controls themselves are created, filled and enabled either way, and
		// syncValues repeats the same test before storing them.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			// rate shaping settings
			spinRateBase.setPreferredSize(new Dimension(100,
					spinVlanId.getPreferredSize().height));
			spinRateCeiling.setPreferredSize(new Dimension(100,
					spinVlanId.getPreferredSize().height));
			spinBurst.setPreferredSize(new Dimension(100,
					spinVlanId.getPreferredSize().height));

			// The rate shaping checkbox spans four columns, one more than the other checkboxes, to
			// cover the unit label column.
			pnlTab1.add(chkEnableRateShaping, new GridBagConstraints(0, 6, 4, 1,
					1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 5, 2, 0), 0, 0));

			pnlTab1.add(lblBaseRate, new GridBagConstraints(0, 7, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(4, 30, 2, 5), 0, 0));
			pnlTab1.add(spinRateBase, new GridBagConstraints(1, 7, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(2, 0, 0, 0), 0, 0));
			// Unit labels take column 2, just right of their spinners, with a small left inset of
			// 4.
			pnlTab1.add(lblBaseRateUnit, new GridBagConstraints(2, 7, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(4, 4, 0, 0), 0, 0));

			pnlTab1.add(lblCeilingRate, new GridBagConstraints(0, 8, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(4, 30, 2, 5), 0, 0));
			pnlTab1.add(spinRateCeiling, new GridBagConstraints(1, 8, 1, 1,
					0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			pnlTab1.add(lblCeilingRateUnit, new GridBagConstraints(2, 8, 1, 1,
					0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

			pnlTab1.add(lblBurst, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(4, 30, 2, 5), 0, 0));
			pnlTab1.add(spinBurst, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(2, 0, 0, 0), 0, 0));
			pnlTab1.add(lblBurstUnit, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(4, 4, 0, 0), 0, 0));

			// activation schedule
			pnlTab1.add(chkEnableTimeBased, new GridBagConstraints(0, 10, 3, 1,
					1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 5, 2, 0), 0, 0));

			// Time labels are anchored EAST so their text sits against the hour and minute panels.
			pnlTab1.add(lblStartTime, new GridBagConstraints(0, 11, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(2, 30, 0, 5), 0, 0));
			// Hour and minute spinners are placed side by side with a colon between them and are
			// narrowed to 50 pixels each.
			JPanel pnlStartTime = new JPanel(new FlowLayout(FlowLayout.LEFT));
			spinStartHour.setPreferredSize(new Dimension(50, (int) spinStartHour
					.getPreferredSize().getHeight()));
			pnlStartTime.add(spinStartHour);
			pnlStartTime.add(new JLabel(":"));
			spinStartMin.setPreferredSize(new Dimension(50, (int) spinStartMin
					.getPreferredSize().getHeight()));
			pnlStartTime.add(spinStartMin);
			pnlStartTime.add(new JLabel(hhmm));
			// Same RELATIVE and REMAINDER pairing as the VLAN row, so the time panel keeps its
			// preferred width.
			pnlTab1.add(pnlStartTime, new GridBagConstraints(1, 11, GridBagConstraints.RELATIVE, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			pnlTab1.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 11, 0,
					1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(2, 0, 0, 0), 0, 0));

			pnlTab1.add(lblEndTime, new GridBagConstraints(0, 12, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(2, 30, 0, 5), 0, 0));
			JPanel pnlEndTime = new JPanel(new FlowLayout(FlowLayout.LEFT));
			spinEndHour.setPreferredSize(new Dimension(50, (int) spinEndHour
					.getPreferredSize().getHeight()));
			pnlEndTime.add(spinEndHour);
			pnlEndTime.add(new JLabel(":"));
			spinEndMin.setPreferredSize(new Dimension(50, (int) spinEndMin
					.getPreferredSize().getHeight()));
			pnlEndTime.add(spinEndMin);
			pnlEndTime.add(new JLabel(hhmm));
			pnlTab1.add(pnlEndTime, new GridBagConstraints(1, 12, GridBagConstraints.RELATIVE, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
			pnlTab1.add(Box.createHorizontalGlue(), new GridBagConstraints(2, 12, 0,
					1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(2, 0, 0, 0), 0, 0));
		}

		// Access points tab
		pnlAPListSettings.setLayout(new GridBagLayout());

		// The access point tab uses a three column grid: associated table, button column,
		// available table.
		pnlAPListSettings.add(new JLabel(apsWithSsidText),
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(12, 9, 5, 0), 0, 0));

		// Each table spans rows 1 to 4 with weight 1.0 and BOTH fill, so the tables take all
		// resizing while the button column keeps its width.
		pnlAPListSettings.add(jspAssociatedTable, new GridBagConstraints(0, 1,
				1, 4, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 9, 9, 0), 0, 0));

		pnlAPListSettings.add(jspAvailTable, new GridBagConstraints(2, 1, 1, 4,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 9, 9), 0, 0));

		pnlAPListSettings.add(Box.createVerticalGlue(), new GridBagConstraints(
				1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(10, 5, 0, 0), 0, 0));

		// The top inset of 100 pushes the buttons down toward the middle of the tables; vertical
		// glue above and below fills the remaining rows.
		pnlAPListSettings.add(btnToLeft, new GridBagConstraints(1, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(100, 5, 20, 5), 0, 0));

		pnlAPListSettings.add(btnToRight, new GridBagConstraints(1, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));

		pnlAPListSettings.add(Box.createVerticalGlue(), new GridBagConstraints(
				1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 5), 0, 0));

		// north panel
		pnlSsidSettings.setLayout(new BorderLayout(5, 5));
		// Placing the grid at NORTH keeps its rows at preferred height instead of spreading them
		// over the tab.
		pnlSsidSettings.add(pnlTab1, BorderLayout.NORTH);

	}

	/**
	 * initialize components in ssid security tab
	 */
	private void createSSIDSecurityTab() {

		// init pnl security mode
		JPanel pnlSecuModeContainter = new JPanel(new GridBagLayout());
		// The fixed left inset of 142 positions the security mode label; it does not depend on the
		// measured label widths.
		pnlSecuModeContainter.add(new JLabel(securityModeText),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(15, 142, 5, 0), 0, 0));
		// gridwidth 0 is GridBagConstraints.REMAINDER, so the combo ends the row.
		pnlSecuModeContainter.add(cbxSecurityMode, new GridBagConstraints(1, 0,
				0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(15, 9, 5, 40), 0, 0));

		// Card names used here are the ones guiComponentsState shows; renaming one requires
		// changing both places.
		pnlSecurity.add(pnlEmpty, "pnlEmpty");
		pnlSecurity.add(pnlWep, "securityModeWep");
		pnlSecurity.add(pnlWpaPsk, "securityModeSpaPsk");
		pnlSecurity.add(pnlWpa, "securityModeWpa");

		// init pnlwep
		SpringLayout springLayoutWEP = new SpringLayout();
		// Each card gets its own SpringLayout instance, since a SpringLayout is tied to the
		// container that uses it.
		pnlWep.setLayout(springLayoutWEP);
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
		// The 8 rows by 2 columns given here match the 16 components added above in label and
		// control pairs.
		SpringUtilities.makeCompactGrid(pnlWep, 8, 2, 5, 5, 5, 5);

		// The component and label arrays list the rows in the same order they were added, one
		// entry per row.
		JComponent[] wepComponentGroup = new JComponent[] { cbxAuthType,
				cbxInputType, cbxKeyLength, spinDefaultKey, txtKey1, txtKey2,
				txtKey3, txtKey4 };
		JLabel[] wepLabelGroup = new JLabel[] { lblAuthType, lblInputType,
				lblKeyLength, lblDefaultKey, lblKey1, lblKey2, lblKey3, lblKey4 };
		// Measured while the security tab is still empty, so the width comes from the settings and
		// access point tabs; all three cards share it so their controls line up.
		int compRowWidth = tbpCont.getPreferredSize().width;
		compactComponents(wepComponentGroup, wepLabelGroup, compRowWidth);

		// init pnlWpaPsk
		SpringLayout springLayoutWpaPsk = new SpringLayout();
		pnlWpaPsk.setLayout(springLayoutWpaPsk);
		pnlWpaPsk.add(lblEncryption);
		pnlWpaPsk.add(cbxEncryptionWpaPsk);
		pnlWpaPsk.add(lblGroupKeyUpdateInterval);
		pnlWpaPsk.add(spinKeyUpdateIntervalWpaPsk);
		pnlWpaPsk.add(lblPassphrass);
		pnlWpaPsk.add(txtPasphrase);
		// Three label and control rows for the PSK card.
		SpringUtilities.makeCompactGrid(pnlWpaPsk, 3, 2, 5, 5, 5, 5);

		JComponent[] wpaPskComponentGroup = new JComponent[] {
				cbxEncryptionWpaPsk, spinKeyUpdateIntervalWpaPsk, txtPasphrase };
		JLabel[] lblpskGroup = new JLabel[] { lblEncryption,
				lblGroupKeyUpdateInterval, lblPassphrass };
		compactComponents(wpaPskComponentGroup, lblpskGroup, compRowWidth);

		// init pnlWpa
		SpringLayout springLayoutWpa = new SpringLayout();
		pnlWpa.setLayout(springLayoutWpa);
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
		// Ten label and control rows for the Enterprise card, including the accounting block.
		SpringUtilities.makeCompactGrid(pnlWpa, 10, 2, 5, 5, 5, 5);

		JComponent[] wpaComponentGroup = new JComponent[] { cbxEncryptionWpa,
				spinKeyUpdateIntervalWpa, txtRadiusServer, spinRadiusPort,
				txtRadiusSecret, chkRadiusAcct, txtRadiusAcctServer,
				spinRadiusAcctPort, txtRadiusAcctSecret, spinRadiusAcctInterval };
		JLabel[] lblwpaGroup = new JLabel[] { lblEncryptionWpa,
				lblGroupKeyUpdateIntervalWpa, lblradiusServer, lblradiusPort,
				lblradiusSecret, lblradiusAccounting, lblAcctServer,
				lblAcctPort, lblAcctSecret, lblAcctInterval };
		compactComponents(wpaComponentGroup, lblwpaGroup, compRowWidth);

		// The mode selector sits at the top and the card panel fills the rest of the security tab.
		pnlSsidSecurity.setLayout(new BorderLayout(5, 5));
		pnlSsidSecurity.add(pnlSecuModeContainter, BorderLayout.NORTH);
		pnlSsidSecurity.add(pnlSecurity, BorderLayout.CENTER);

	}

	/**
	 * give all labels the width of the widest one and size the controls to
	 * fill the rest of the row
	 */
	private void compactComponents(JComponent[] comps, JLabel[] labels,
			int compRowWidth) {

		// Starting from 1 keeps the width positive; with labels of 120 and 150 pixels and a row
		// width of 480, every label becomes 150 wide and every control 480 - 150 - 20 = 310, and
		// comps must hold at least one element because comps[0] sets the height.
		int maxWidth = 1;
		for (JLabel label : labels) {
			maxWidth = Math.max(maxWidth, label.getPreferredSize().width);
		}
		for (JLabel label : labels) {
			label.setPreferredSize(new Dimension(maxWidth, label
					.getPreferredSize().height));
			// Right-aligning the text puts each label's words directly next to its control once
			// all labels are widened to the same width.
			label.setHorizontalAlignment(SwingConstants.TRAILING);
		}

		int ctrlBestWidth = compRowWidth - maxWidth - 20;
		Dimension d = new Dimension(ctrlBestWidth, comps[0].getPreferredSize().height);

		for (JComponent c : comps) {
			c.setPreferredSize(d);
			// Setting the maximum as well caps each control at the computed size, so the layout
			// does not stretch one control past the others.
			c.setMaximumSize(d);
		}
	}

	/**
	 * Initialize components
	 */
	private void initialize() {

		// security mode changes
		cbxSecurityMode.addItemListener(new ItemListener() {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// reacting only to SELECTED switches the card and reports once per change.
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// Re-applies every enable state and shows the card for the new mode, then
						// reports the content state, which getContentState always gives as true.
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// mac acl state changes
		chkEnableMacAcl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each checkbox listener toggles only the controls that depend on it;
				// guiComponentsState applies the same rules once after population.
				setUseMacAclComponentsEnabled(chkEnableMacAcl.isSelected());
			}
		});

		// vlan state changes
		chkEnableVlanTagging.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVlanComponentsEnabled(chkEnableVlanTagging.isSelected());
			}
		});

		// rate shaping changes
		chkEnableRateShaping.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setRateComponentsEnabled(chkEnableRateShaping.isSelected());
			}
		});

		// accounting state changes
		chkRadiusAcct.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Toggles the accounting server, port, secret and interval together with their
				// labels.
				setComponentsEnabled(chkRadiusAcct.isSelected());
			}
		});

		// button to left state changes
		btnToLeft.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The event is passed on but neither action method reads it, which is why the
				// double-click handlers below can pass null.
				btnToLeft_actionPerformed(e);
			}
		});

		btnToRight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnToRight_actionPerformed(e);
			}
		});

		// time based changes
		chkEnableTimeBased.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setTimeBasedComponentEnabled(chkEnableTimeBased.isSelected());
			}
		});

		// table row selection change
		tblAssociatedAps.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Ignore extra messages.
						if (e.getValueIsAdjusting())
							return;

						// Runs once per completed selection change in either table, so the move
						// button for the table last selected becomes the active one.
						setButtonsEnabledStatus();
					}
				});

		tblAvailAps.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Ignore extra messages.
						if (e.getValueIsAdjusting())
							return;

						setButtonsEnabledStatus();
					}
				});

		// table row double click
		tblAssociatedAps.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				// A double-click on an associated row moves it out through
				// btnToRight_actionPerformed; a double-click on an available row below moves it
				// in, including the SSID count check.
				if (2 == ev.getClickCount()) {
					btnToRight_actionPerformed(null);
				}
			}
		});

		tblAvailAps.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {
				if (2 == ev.getClickCount()) {
					btnToLeft_actionPerformed(null);
				}
			}
		});

		// passphrase update
		DocumentListener lsnPasssphraseListener = new DocumentListener() {
			// Left empty because plain text documents fire this only for attribute changes, which
			// do not change the text.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {

				// Skips the setText call made by populateValues during construction, so a stored
				// passphrase is not marked as edited.
				if (doneInit == false) {
					return;
				}

				// Any edit after construction marks the passphrase for checking and encrypted
				// storage on ok.
				passphraseChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {

				if (doneInit == false) {
					return;
				}

				passphraseChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtPasphrase.getDocument().addDocumentListener(lsnPasssphraseListener);

		// radius secret update
		DocumentListener lsnRadiusSecretListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {

				if (doneInit == false) {
					return;
				}

				// Typing into the field, which still holds spaces while a stored secret is masked,
				// marks the secret changed, so the whole field content is validated and encrypted
				// on ok.
				radiusSecretChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {

				if (doneInit == false) {
					return;
				}

				radiusSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtRadiusSecret.getDocument()
				.addDocumentListener(lsnRadiusSecretListener);

		// radius acct secret update
		DocumentListener lsnRadiusAcctSecretListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {

				// Same gating as the other two secret listeners, for the accounting secret.
				if (!doneInit) {
					return;
				}

				radiusAcctSecretChanged = true;
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {

				if (!doneInit) {
					return;
				}

				radiusAcctSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtRadiusAcctSecret.getDocument().addDocumentListener(
				lsnRadiusAcctSecretListener);

		// Models are set after the listeners and before populateValues, which selects indexes in
		// them; JComboBox.setSelectedIndex rejects an index beyond an empty model.
		cbxMacListType.setModel(new DefaultComboBoxModel(macListType));
		cbxSecurityMode.setModel(new DefaultComboBoxModel(securityModeList));
		cbxAuthType.setModel(new DefaultComboBoxModel(authTypeList));
		cbxInputType.setModel(new DefaultComboBoxModel(inputTypeList));
		cbxKeyLength.setModel(new DefaultComboBoxModel(keyLengthList));
		// Each encryption combo gets its own model built from the shared array, so the two keep
		// separate selections.
		cbxEncryptionWpaPsk.setModel(new DefaultComboBoxModel(encryptionList));
		cbxEncryptionWpa.setModel(new DefaultComboBoxModel(encryptionList));
	}

	/**
	 * With rows selected in only one table, that table's move button is enabled and the other
	 * disabled; with rows in both, the available table is tested last, so btnToLeft wins; with
	 * none, both buttons keep their state.
	 */
	private void setButtonsEnabledStatus() {
		if (tblAssociatedAps.getSelectedRowCount() > 0) {
			btnToRight.setEnabled(true);
			btnToLeft.setEnabled(false);
		}

		if (tblAvailAps.getSelectedRowCount() > 0) {
			btnToRight.setEnabled(false);
			btnToLeft.setEnabled(true);
		}
	}

	private void populateValues() {
		// Loads every stored SSID field into its control whatever the current security mode, so
		// switching mode later shows the stored values for the new mode.
		txtNetworkName.setText(clonedSsidObj.getSsidName());
		chkEnableBcastSsid.setSelected(clonedSsidObj.isSsidBcast());
		// A null station isolation value is treated as off.
		if (clonedSsidObj.getSsidIsolate() != null
				&& clonedSsidObj.getSsidIsolate())
			chkEnableStationIsolation.setSelected(true);
		else
			chkEnableStationIsolation.setSelected(false);

		// A null rate shaping flag is shown as unchecked, as for a new SSID.
		if (clonedSsidObj.getEnableRateShaping() == null) {

			chkEnableRateShaping.setSelected(false);

		} else {
			chkEnableRateShaping
					.setSelected(clonedSsidObj.getEnableRateShaping());
		}

		// Null rates keep the spinner defaults of 10000, 10000 and 0 burst.
		if (clonedSsidObj.getRateBase() != null) {
			spinRateBase.setValue(clonedSsidObj.getRateBase());
		}
		if (clonedSsidObj.getRateCeiling() != null) {
			spinRateCeiling.setValue(clonedSsidObj.getRateCeiling());
		}

		if (clonedSsidObj.getRateBurst() != null) {
			spinBurst.setValue(clonedSsidObj.getRateBurst());
		}

		// A stored value of 2 checks the box and selects index 1, the allowed list; 0 unchecks it
		// and selects index 0; a negative value checks the box and selects index 0.
		int macAcl = clonedSsidObj.getMacAcl();
		chkEnableMacAcl.setSelected(macAcl != 0);
		if (macAcl > 0) {
			cbxMacListType.setSelectedIndex(macAcl - 1);
		} else {
			cbxMacListType.setSelectedIndex(0);
		}
		chkEnableVlanTagging.setSelected(clonedSsidObj.isVlanTagging());
		// The VLAN ID is loaded even when tagging is off, so enabling tagging later shows the
		// stored ID.
		spinVlanId.setValue(clonedSsidObj.getVlanId());

		// Changing the selection here can fire the item listener, which does not check doneInit,
		// so card and enable states may be updated before initializeState runs.
		cbxSecurityMode.setSelectedIndex(secModeStrToIndex(clonedSsidObj
				.getSecurityMode()));

		// The flags are cleared here, and the setText calls below cannot set them again because
		// doneInit is still false.
		passphraseChanged = false;
		radiusSecretChanged = false;
		radiusAcctSecretChanged = false;

		// The stored auth type is used directly as the index into authTypeList.
		cbxAuthType.setSelectedIndex(clonedSsidObj.getAuthType());
		// The stored key type is 1 based: 1 selects the ASCII entry at index 0 and 2 selects the
		// hex entry at index 1.
		cbxInputType.setSelectedIndex(clonedSsidObj.getKeyType() - 1);
		// The stored key length is a zero based index into keyLengthList.
		cbxKeyLength.setSelectedIndex(clonedSsidObj.getKeyLength());
		spinDefaultKey.setValue(clonedSsidObj.getDefaultKeyIndex());
		txtKey1.setText(clonedSsidObj.getKey1());
		txtKey2.setText(clonedSsidObj.getKey2());
		txtKey3.setText(clonedSsidObj.getKey3());
		txtKey4.setText(clonedSsidObj.getKey4());

		// Encryption is stored as a fixed value and shown as its list label. A stored value
		// that is not in encryptionList leaves the current selection unchanged. The PSK and
		// Enterprise controls load the same stored encryption and interval.
		cbxEncryptionWpaPsk.setSelectedItem(encryptionValueToLabel(clonedSsidObj.getEncryption()));
		// The PSK interval spinner is loaded from the shared group key update interval.
		spinKeyUpdateIntervalWpaPsk.setValue(clonedSsidObj
				.getGroupKeyUpdateInterval());
		// A null or empty stored passphrase leaves the field blank; otherwise the decrypted text
		// is shown.
		if (clonedSsidObj.getPassphrass() == null
				|| clonedSsidObj.getPassphrass().equals("")) {
			txtPasphrase.setText("");
		} else {
			txtPasphrase.setText(EncryptWrapper.decrypt(clonedSsidObj
					.getPassphrass()));
		}

		// The Enterprise card loads the same stored encryption as the PSK card.
		cbxEncryptionWpa.setSelectedItem(encryptionValueToLabel(clonedSsidObj.getEncryption()));
		spinKeyUpdateIntervalWpa.setValue(clonedSsidObj
				.getGroupKeyUpdateInterval());
		// RADIUS server and port are loaded whatever the mode, so the Enterprise card shows them
		// when selected.
		txtRadiusServer.setText(clonedSsidObj.getRadiusServer());
		spinRadiusPort.setValue(clonedSsidObj.getRadiusPort());
		// a stored secret is shown masked
		if (clonedSsidObj.getRadiusSecret() == null
				|| clonedSsidObj.getRadiusSecret().equals("")) {
			txtRadiusSecret.setText("");
		} else {
			// The spaces let the required-secret check pass while doneInit keeps
			// radiusSecretChanged false, so syncValues keeps the stored encrypted secret unless
			// the user edits the field.
			txtRadiusSecret
					.setText("                     ");
		}
		// The accounting flag is loaded directly, and setComponentsEnabled later follows it.
		chkRadiusAcct.setSelected(clonedSsidObj.getRadiusAccouting());
		txtRadiusAcctServer.setText(clonedSsidObj.getRadiusAcctServer());
		spinRadiusAcctPort.setValue(clonedSsidObj.getRadiusAcctPort());

		if (clonedSsidObj.getRadiusAcctSecret() == null
				|| clonedSsidObj.getRadiusAcctSecret().equals("")) {
			txtRadiusAcctSecret.setText("");
		} else {
			txtRadiusAcctSecret.setText("                     ");
		}

		spinRadiusAcctInterval.setValue(clonedSsidObj.getRadiusAcctInterval());

		// A null schedule flag is shown as unchecked.
		chkEnableTimeBased
				.setSelected(clonedSsidObj.getTimeBased() == null ? false
						: clonedSsidObj.getTimeBased());
		// Stored schedule times replace the 9:00 and 17:00 defaults.
		spinStartHour.setValue(clonedSsidObj.getStartHour());
		spinStartMin.setValue(clonedSsidObj.getStartMin());
		spinEndHour.setValue(clonedSsidObj.getEndHour());
		spinEndMin.setValue(clonedSsidObj.getEndMin());

	}

	/**
	 * Applies the enable and card rules once after population, since the item listener runs only
	 * when the selection actually changes.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void guiComponentsState() {
		// Only a new SSID's name can be typed; an existing SSID's name is shown read-only.
		txtNetworkName.setEditable(newMode);
		// Clears both move buttons; this also happens on every security mode change, until a table
		// row is selected again.
		btnToLeft.setEnabled(false);
		btnToRight.setEnabled(false);

		CardLayout crdLayout = (CardLayout) pnlSecurity.getLayout();
		// With the default texts, WPA2 only (PSK) shows securityModeSpaPsk and WPA2 Enterprise
		// shows securityModeWpa; null, Disabled or an unmatched label shows the empty card.
		String secModeItem = (String) cbxSecurityMode.getSelectedItem();
		if (secModeItem == null || secModeItem.equals(secuModeDisabled)) {
			crdLayout.show(pnlSecurity, "pnlEmpty");
		} else if (secModeItem.equals(secuModeWep)) {
			crdLayout.show(pnlSecurity, "securityModeWep");
		} else if (secModeItem.equals(secuModeWpaPsk)
				|| secModeItem.equals(secuModeWpa2Psk)
				|| secModeItem.equals(secuModeWpsPskMixed)) {
			crdLayout.show(pnlSecurity, "securityModeSpaPsk");
		} else if (secModeItem.equals(secuModeWpa)
				|| secModeItem.equals(secuModeWpa2)
				|| secModeItem.equals(secuModeWpaMixed)) {
			crdLayout.show(pnlSecurity, "securityModeWpa");
		} else {
			crdLayout.show(pnlSecurity, "pnlEmpty");
		}

		// Each dependent group follows its checkbox as loaded, exactly as the checkbox listeners
		// do on a click.
		setUseMacAclComponentsEnabled(chkEnableMacAcl.isSelected());
		setVlanComponentsEnabled(chkEnableVlanTagging.isSelected());
		setRateComponentsEnabled(chkEnableRateShaping.isSelected());
		setComponentsEnabled(chkRadiusAcct.isSelected());
		setTimeBasedComponentEnabled(chkEnableTimeBased.isSelected());
	}

	@Override
	public void setGUIEnabled(boolean status) {
		// Applies one status to every listed control without consulting the checkboxes that
		// guiComponentsState uses for the dependent groups.
		txtNetworkName.setEnabled(status);
		chkEnableBcastSsid.setEnabled(status);
		chkEnableStationIsolation.setEnabled(status);
		chkEnableMacAcl.setEnabled(status);
		cbxMacListType.setEnabled(status);
		chkEnableVlanTagging.setEnabled(status);
		spinVlanId.setEnabled(status);

		tblAssociatedAps.setEnabled(status);
		tblAvailAps.setEnabled(status);

		cbxSecurityMode.setEnabled(status);
		cbxAuthType.setEnabled(status);
		cbxInputType.setEnabled(status);
		cbxKeyLength.setEnabled(status);
		cbxEncryptionWpaPsk.setEnabled(status);
		spinKeyUpdateIntervalWpaPsk.setEnabled(status);
		txtPasphrase.setEnabled(status);
		cbxEncryptionWpa.setEnabled(status);
		spinKeyUpdateIntervalWpa.setEnabled(status);
		txtRadiusServer.setEnabled(status);
		spinRadiusPort.setEnabled(status);
		txtRadiusSecret.setEnabled(status);
		chkRadiusAcct.setEnabled(status);
		txtRadiusAcctServer.setEnabled(status);
		spinRadiusAcctPort.setEnabled(status);
		txtRadiusAcctSecret.setEnabled(status);
		spinRadiusAcctInterval.setEnabled(status);

		chkEnableTimeBased.setEnabled(status);
		spinStartHour.setEnabled(status);
		spinStartMin.setEnabled(status);
		spinEndHour.setEnabled(status);
		spinEndMin.setEnabled(status);
	}

	/**
	 * The four schedule spinners follow the schedule checkbox together.
	 */
	private void setTimeBasedComponentEnabled(boolean enabled) {
		spinStartHour.setEnabled(enabled);
		spinStartMin.setEnabled(enabled);
		spinEndHour.setEnabled(enabled);
		spinEndMin.setEnabled(enabled);
	}

	/**
	 * Only the list type combo depends on the MAC ACL checkbox.
	 */
	private void setUseMacAclComponentsEnabled(boolean enabled) {
		cbxMacListType.setEnabled(enabled);
	}

	/**
	 * Label and spinner are toggled together so a disabled VLAN ID also looks disabled.
	 */
	private void setVlanComponentsEnabled(boolean enabled) {
		lblVlanId.setEnabled(enabled);
		spinVlanId.setEnabled(enabled);
	}

	/**
	 * All nine rate controls, spinners and unit labels, follow the rate shaping checkbox.
	 */
	private void setRateComponentsEnabled(boolean enabled) {
		lblBaseRate.setEnabled(enabled);
		spinRateBase.setEnabled(enabled);
		lblBaseRateUnit.setEnabled(enabled);
		lblCeilingRate.setEnabled(enabled);
		spinRateCeiling.setEnabled(enabled);
		lblCeilingRateUnit.setEnabled(enabled);
		lblBurst.setEnabled(enabled);
		spinBurst.setEnabled(enabled);
		lblBurstUnit.setEnabled(enabled);

	}

	/**
	 * Only the accounting group is toggled; the RADIUS server, port and secret stay enabled.
	 */
	private void setComponentsEnabled(boolean enabled) {
		lblAcctServer.setEnabled(enabled);
		lblAcctPort.setEnabled(enabled);
		lblAcctSecret.setEnabled(enabled);
		lblAcctInterval.setEnabled(enabled);
		txtRadiusAcctServer.setEnabled(enabled);
		spinRadiusAcctPort.setEnabled(enabled);
		txtRadiusAcctSecret.setEnabled(enabled);
		spinRadiusAcctInterval.setEnabled(enabled);
	}

	/**
	 * Data change events make the tables re-read their lists, and clearing the selection keeps
	 * stale row indexes from pointing at rows that moved.
	 */
	private void refreshTables() {
		associateTblModel.fireTableDataChanged();
		tblAssociatedAps.clearSelection();
		availableTblModel.fireTableDataChanged();
		tblAvailAps.clearSelection();
	}

	private void btnToLeft_actionPerformed(ActionEvent e) {
		// Selected view rows are used directly as list indexes, which holds because this class
		// installs no row sorter on the tables.
		int[] idxArray = tblAvailAps.getSelectedRows();
		ArrayList selectedApList = new ArrayList();
		for (int idx = 0; idx < idxArray.length; idx++) {
			APEntry delApEntry = availableApList.get(idxArray[idx]);

			// verify the SSID count of this radio is still allowed
			int getSsidsCntFromSelectedAp = clonedGwcObj.getSsidListByAPEntry(
					delApEntry).size();
			// The count is the number of cloned-controller SSIDs already on this radio; a false
			// result from GwcHelper.validateSsidsCount aborts the whole move, so radios accepted
			// earlier in the loop also stay available.
			if (GwcHelper.validateSsidsCount(getSsidsCntFromSelectedAp,
					getTopLevelAncestor())) {
				selectedApList.add(delApEntry);
			} else {
				refreshTables();
				this.btnToLeft.setEnabled(false);
				return;
			}

		}

		// Removal runs after the loop because removing by index inside it would shift later rows:
		// with rows 1 and 3 selected, removing row 1 first would move old row 3 to row 2.
		for (Iterator iter = selectedApList.iterator(); iter.hasNext();) {
			APEntry element = (APEntry) iter.next();
			availableApList.remove(element);
			// Moved entries are appended, so newly associated radios appear at the bottom of the
			// associated table.
			clonedApListFromPd.add(element);
		}

		refreshTables();
		// The selection was just cleared, so the button is disabled until a new row is selected.
		this.btnToLeft.setEnabled(false);
	}

	private void btnToRight_actionPerformed(ActionEvent e) {
		// Moving radios out of the SSID needs no SSID count check, unlike the opposite direction.
		int[] idxArray = tblAssociatedAps.getSelectedRows();
		ArrayList delApList = new ArrayList();
		for (int idx = 0; idx < idxArray.length; idx++) {
			delApList.add(clonedApListFromPd.get(idxArray[idx]));
		}
		// Same two pass pattern as btnToLeft_actionPerformed, collecting entries first so index
		// removal cannot shift the remaining rows.
		for (Iterator iter = delApList.iterator(); iter.hasNext();) {
			APEntry element = (APEntry) iter.next();
			clonedApListFromPd.remove(element);
			availableApList.add(element);
		}
		refreshTables();
		this.btnToRight.setEnabled(false);
	}

	/**
	 * Always true, so every fireContentStatus call in this class reports a complete state; field
	 * checks happen only in ok.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}

	/**
	 * The caller receives the SSID object at position 0 and the policy domain at position 1.
	 */
	@Override
	public Object getUserObject() {
		ArrayList objList = new ArrayList();
		objList.add(clonedSsidObj);
		objList.add(clonedPdObj);

		return objList;
	}

	private boolean validateKeyForAscii(String keyVal, String keyMsgFlag) {

		// A blank key after trimming is accepted, so unused key slots may stay empty.
		String tmpVal = keyVal.trim();
		if (tmpVal.equals("")) {
			return true;
		}

		// An index outside 0 to 2, such as -1 with nothing selected, matches no branch and skips
		// the length check.
		int keyLengthSel = cbxKeyLength.getSelectedIndex();
		if (KEY_LENGTH_INDEX_0 == keyLengthSel) {
			if (tmpVal.length() != FIXED_ASCII_KEY_LENGTH_40_64BIT) {
				Object[] params = new Object[] { keyMsgFlag };
				// The key label fills {0}, so a 4 character Key 1 with the first length selected
				// reports Key 1: please leave it blank, or fill 5 chars.
				String errMsg = MessageFormat.format(wrongAsciiKeyLength40BitMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);

				return false;
			}
		} else if (KEY_LENGTH_INDEX_1 == keyLengthSel) {
			if (tmpVal.length() != FIXED_ASCII_KEY_LENGTH_104_128BIT) {
				Object[] params = new Object[] { keyMsgFlag };
				String errMsg = MessageFormat.format(wrongAsciiKeyLength104BitMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);

				return false;
			}
		} else if (KEY_LENGTH_INDEX_2 == keyLengthSel) {
			if (tmpVal.length() != FIXED_ASCII_KEY_LENGTH_128_152BIT) {
				Object[] params = new Object[] { keyMsgFlag };
				String errMsg = MessageFormat.format(wrongAsciiKeyLength128BitMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// Reached when the trimmed key has the exact length for the selected key length, or when
		// no length branch matched.
		return true;
	}

	private boolean validateKeyForHex(String keyVal, String keyMsgFlag) {

		String tmpVal = keyVal.trim();
		if (tmpVal.equals("")) {
			return true;
		}

		int keyLengthSel = cbxKeyLength.getSelectedIndex();
		// Lengths are checked before characters, so a 10 character key with a non-hex letter
		// passes this step and fails the pattern below.
		if (KEY_LENGTH_INDEX_0 == keyLengthSel) {
			if (tmpVal.length() != FIXED_HEX_KEY_LENGTH_40_64BIT) {
				Object[] params = new Object[] { keyMsgFlag };
				String errMsg = MessageFormat.format(wrongHexKeyLength40BitMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);

				return false;
			}
		} else if (KEY_LENGTH_INDEX_1 == keyLengthSel) {
			if (tmpVal.length() != FIXED_HEX_KEY_LENGTH_104_128BIT) {
				Object[] params = new Object[] { keyMsgFlag };
				String errMsg = MessageFormat.format(wrongHexKeyLength104BitMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);

				return false;
			}
		} else if (KEY_LENGTH_INDEX_2 == keyLengthSel) {
			if (tmpVal.length() != FIXED_HEX_KEY_LENGTH_128_152BIT) {
				Object[] params = new Object[] { keyMsgFlag };
				String errMsg = MessageFormat.format(wrongHexKeyLength128BitMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// verify if only 0-9, a-f, A-F
		String hexLetter = "[0-9A-Fa-f]*";
		// With the first length selected, 0123456789 passes while 012345678G fails here; the
		// pattern also accepts an empty string, but blank keys have already returned true.
		if (!(keyVal.trim().matches(hexLetter))) {
			Object[] params = new Object[] { keyMsgFlag };
			String errMsg = MessageFormat.format(onlyHexDigitsAllowedMsg,
					params);
			UtilDialog.error(this.getTopLevelAncestor(), errMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);

			return false;
		}

		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, which shows an error dialog and returns
	 * false; the final VLAN check only warns and still lets the method return true.
	 */
	private boolean validateValues() {

		// Network name
		if (newMode == true) {
			// Name checks run only in new mode, because the name cannot be edited for an existing
			// SSID.
			if ((txtNetworkName.getText() == null)
					|| txtNetworkName.getText().trim().equals("")) {
				UtilDialog.error(this.getTopLevelAncestor(),
						enterSsidNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			String ssidName = txtNetworkName.getText().trim();
			// The limit applies to the trimmed name, so surrounding spaces do not count toward the
			// 32 characters.
			if (ssidName.length() > MAX_SSID_NAME_LENGTH) {
				UtilDialog.error(this.getTopLevelAncestor(),
						ssidNameMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			for (SsidObj ssid : ssidObjArray) {
				// Comparison ignores case, so a new SSID named Guest is rejected when guest
				// already exists on the controller.
				if (ssid.getSsidName().equalsIgnoreCase(ssidName)) {
					Object[] params = new Object[] { ssidName };
					String errMsg = MessageFormat.format(ssidNameExistMsg,
							params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}

		// Vlan ID
		if (chkEnableVlanTagging.isSelected()) {
			// A non-null result from containValidValue is treated as error text and inserted into
			// the message at {0}.
			String errorContent = spinVlanId.containValidValue();
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				String errMsg = MessageFormat.format(invalidVlanIdMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				// Switching to the settings tab brings the VLAN spinner into view along with the
				// error.
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		// Base rate, ceiling rate and burst are each checked only while rate shaping is selected,
		// in that order.
		if (chkEnableRateShaping.isSelected()) {
			String errorContent = spinRateBase.containValidValue();
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				String errMsg = MessageFormat.format(invalidBaseRate, params);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			errorContent = spinRateCeiling.containValidValue();
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				String errMsg = MessageFormat
						.format(invalidCeilingRate, params);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}

			errorContent = spinBurst.containValidValue();
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				String errMsg = MessageFormat.format(invalidBurst, params);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		if (chkEnableTimeBased.isSelected()) {
			// The schedule checks use fixed hour and minute messages rather than the spinner's
			// error text.
			if (spinStartHour.containValidValue() != null) {
				UtilDialog.error(this.getTopLevelAncestor(),
						timeHourError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
			if (spinStartMin.containValidValue() != null) {
				UtilDialog.error(this.getTopLevelAncestor(),
						timeMinError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
			if (spinEndHour.containValidValue() != null) {
				UtilDialog.error(this.getTopLevelAncestor(),
						timeHourError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
			if (spinEndMin.containValidValue() != null) {
				UtilDialog.error(this.getTopLevelAncestor(),
						timeMinError, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSettings);
				return false;
			}
		}

		// Security settings
		String securityModeItem = (String) cbxSecurityMode.getSelectedItem();
		// The WEP branch compares against the WEP label, so its checks run only when that label is
		// the selected item.
		if (securityModeItem.equals(secuModeWep)) {
			// The default key index must be valid before the keys are checked, since it decides
			// which key must be filled.
			String errorContent = spinDefaultKey.containValidValue();
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				spinDefaultKey.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidDefaultkeyMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// The input type decides whether the keys are checked as ASCII lengths or as hex
			// digits.
			String inputTypeItem = (String) cbxInputType.getSelectedItem();
			if (inputTypeItem.equals(inputTypeAscii)) {
				// On failure the offending key field gets focus and its text is selected so it can
				// be retyped at once.
				if (!validateKeyForAscii(txtKey1.getText(), key1Text)) {
					txtKey1.requestFocusInWindow();
					txtKey1.selectAll();
					return false;
				}

				if (!validateKeyForAscii(txtKey2.getText(), key2Text)) {
					this.txtKey2.requestFocusInWindow();
					txtKey2.selectAll();
					return false;
				}

				if (!validateKeyForAscii(txtKey3.getText(), key3Text)) {
					this.txtKey3.requestFocusInWindow();
					txtKey3.selectAll();
					return false;
				}

				if (!validateKeyForAscii(txtKey4.getText(), key4Text)) {
					this.txtKey4.requestFocusInWindow();
					txtKey4.selectAll();
					return false;
				}

			} else if (inputTypeItem.equals(inputTypeHex)) {
				if (!validateKeyForHex(txtKey1.getText(), key1Text)) {
					this.txtKey1.requestFocusInWindow();
					txtKey1.selectAll();
					return false;
				}
				if (!validateKeyForHex(txtKey2.getText(), key2Text)) {
					this.txtKey2.requestFocusInWindow();
					txtKey2.selectAll();
					return false;
				}

				if (!validateKeyForHex(txtKey3.getText(), key3Text)) {
					this.txtKey3.requestFocusInWindow();
					txtKey3.selectAll();
					return false;
				}

				if (!validateKeyForHex(txtKey4.getText(), key4Text)) {
					this.txtKey4.requestFocusInWindow();
					txtKey4.selectAll();
					return false;
				}
			}

			// The chosen default key must be non-blank: default key 3 with txtKey3 blank fails
			// even when the other three keys are filled.
			if (spinDefaultKey.getLegalValue() == 1) {
				if (this.txtKey1.getText().trim().equals("")) {
					Object[] params = new Object[] { key1Text };
					String errMsg = MessageFormat.format(defaultKeyEmptyMsg,
							params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.txtKey1.requestFocusInWindow();
					txtKey1.selectAll();
					return false;
				}
			} else if (spinDefaultKey.getLegalValue() == 2) {
				if (this.txtKey2.getText().trim().equals("")) {
					Object[] params = new Object[] { key2Text };
					String errMsg = MessageFormat.format(defaultKeyEmptyMsg,
							params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.txtKey2.requestFocusInWindow();
					txtKey2.selectAll();
					return false;
				}

			} else if (spinDefaultKey.getLegalValue() == 3) {
				if (this.txtKey3.getText().trim().equals("")) {
					Object[] params = new Object[] { key3Text };
					String errMsg = MessageFormat.format(defaultKeyEmptyMsg,
							params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.txtKey3.requestFocusInWindow();
					txtKey3.selectAll();
					return false;
				}

			} else if (spinDefaultKey.getLegalValue() == 4) {
				if (this.txtKey4.getText().trim().equals("")) {
					Object[] params = new Object[] { key4Text };
					String errMsg = MessageFormat.format(defaultKeyEmptyMsg,
							params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.txtKey4.requestFocusInWindow();
					txtKey4.selectAll();
					return false;
				}
			}

		} else if (securityModeItem.equals(secuModeWpaPsk)
				|| securityModeItem.equals(secuModeWpa2Psk)
				|| securityModeItem.equals(secuModeWpsPskMixed)) {

			// Group Key Update Interval
			String errorContent = spinKeyUpdateIntervalWpaPsk
					.containValidValue();
			// The PSK interval is checked first, before the passphrase.
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				spinKeyUpdateIntervalWpaPsk.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidGroupKeyUpdateInterval,
						params);
				UtilDialog.error(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// Passphrase
			if (txtPasphrase.getText() == null
					|| txtPasphrase.getText().isEmpty()) {
				// Required whether or not the passphrase changed; an unchanged stored passphrase
				// passes because populateValues put its decrypted text in the field.
				UtilDialog.error(this.getTopLevelAncestor(),
						enterPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// Only validate the value when the user changed it.
			if (passphraseChanged) {
				// A changed passphrase is checked for ASCII content first and for length second.
				String secretText = new String(txtPasphrase.getText());
				// verify if it's all ascii characters
				if (!ConfigUtils.isAscii(secretText, true)) {
					UtilDialog.error(this.getTopLevelAncestor(),
							passphraseAsciiCharactersOnlyMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					this.txtPasphrase.requestFocusInWindow();
					txtPasphrase.selectAll();
					return false;
				}
				// verify length range [8-63]
				if (secretText.length() < 8 || secretText.length() > 63) {
					// The bounds 8 and 63 fill {0} and {1}; a 7 character passphrase fails and one
					// of 8 to 63 characters passes.
					Object[] params = new Object[] { 8, 63 };
					String errMsg = MessageFormat.format(
							passphraseLengthLimitationMsg, params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.txtPasphrase.requestFocusInWindow();
					txtPasphrase.selectAll();
					return false;
				}
			}

		} else if (securityModeItem.equals(secuModeWpa)
				|| securityModeItem.equals(secuModeWpa2)
				|| securityModeItem.equals(secuModeWpaMixed)) {

			// Group Key Update Interval
			String errorContent = spinKeyUpdateIntervalWpa.containValidValue();
			// The Enterprise interval spinner is checked on its own, separately from the PSK one.
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				spinKeyUpdateIntervalWpa.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidGroupKeyUpdateInterval,
						params);
				UtilDialog.error(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// RADIUS server
			if (txtRadiusServer.getText() == null || txtRadiusServer.isEmpty()) {
				// The security tab is selected before focus moves to the server field, so the
				// field is visible when it gets focus.
				UtilDialog.error(this.getTopLevelAncestor(),
						invalidRadiusServerIP, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSecurity);
				txtRadiusServer.requestFocusInWindow();
				return false;
			}
			// IpHelper.isUsableHostIP returns null for an accepted address, otherwise its text is
			// shown as the error message as is.
			String strError = IpHelper.isUsableHostIP(txtRadiusServer.getText());
			if (strError != null) {
				UtilDialog.error(this.getTopLevelAncestor(), strError,
						ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlSsidSecurity);
				this.txtRadiusServer.requestFocusInWindow();
				txtRadiusServer.selectAll();
				return false;
			}

			// RADIUS port
			errorContent = spinRadiusPort.containValidValue();
			// The port must lie within the spinner's 1 to 65535 range.
			if (errorContent != null) {
				Object[] params = new Object[] { errorContent };
				spinRadiusPort.requestFocusInWindow();
				String errMsg = MessageFormat.format(invalidRadiusPortMsg,
						params);
				UtilDialog.error(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// RADIUS secret
			if (txtRadiusSecret.getPassword() == null
					|| txtRadiusSecret.getPassword().length == 0) {
				// A masked stored secret passes, because the field holds spaces; only a field the
				// user emptied fails here.
				UtilDialog.error(this.getTopLevelAncestor(),
						enterRadiusSecretMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtRadiusSecret.requestFocusInWindow();
				return false;
			}

			// Only validate the value when the user changed it.
			if (radiusSecretChanged) {
				// Runs only after an edit, so the masking spaces of an untouched secret are never
				// checked as the secret itself.
				String secretText = new String(txtRadiusSecret.getPassword());

				if (secretText.length() != 0) {
					// verify if it's all ascii characters
					if (!ConfigUtils.isAscii(secretText, true)) {
						UtilDialog.error(this.getTopLevelAncestor(),
								radiusSecretAsciiCharactersOnlyMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						this.txtRadiusSecret.requestFocusInWindow();
						txtRadiusSecret.selectAll();
						return false;
					}
					// verify length range [1-32]
					if (secretText.length() < MIN_SECRET_LENGTH
							|| secretText.length() > MAX_SSID_NAME_LENGTH) {
						// MIN_SECRET_LENGTH and MAX_SSID_NAME_LENGTH give the range 1 to 32, so a
						// 33 character secret fails.
						Object[] params = new Object[] { MIN_SECRET_LENGTH,
								MAX_SSID_NAME_LENGTH };
						String errMsg = MessageFormat
								.format(radiusSecretLengthLimitationMsg,
										params);
						UtilDialog.error(this.getTopLevelAncestor(),
								errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						this.txtRadiusSecret.requestFocusInWindow();
						txtRadiusSecret.selectAll();
						return false;
					}
				}
			}

			// Enable RADIUS accounting
			if (chkRadiusAcct.isSelected()) {

				// server
				if (txtRadiusAcctServer.getText() == null
						|| txtRadiusAcctServer.isEmpty()) {
					// The accounting server follows the same empty and usable-address checks as
					// the main RADIUS server.
					UtilDialog.error(this.getTopLevelAncestor(),
							invalidRadiusAcctServerIP, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlSsidSecurity);
					this.txtRadiusAcctServer.requestFocusInWindow();
					return false;
				}
				strError = IpHelper.isUsableHostIP(txtRadiusAcctServer.getText());
				if (strError != null) {
					UtilDialog.error(this.getTopLevelAncestor(), strError,
							ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlSsidSecurity);
					this.txtRadiusAcctServer.requestFocusInWindow();
					txtRadiusAcctServer.selectAll();
					return false;
				}
				// acct port
				errorContent = spinRadiusAcctPort.containValidValue();
				if (errorContent != null) {
					Object[] params = new Object[] { errorContent };
					spinRadiusAcctPort.requestFocusInWindow();
					String errMsg = MessageFormat.format(
							invalidRadiusAcctPortMsg, params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				// acct secret
				if (txtRadiusAcctSecret.getPassword() == null
						|| txtRadiusAcctSecret.getPassword().length == 0) {
					UtilDialog.error(this.getTopLevelAncestor(),
							enterRadiusAcctSecretMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					this.txtRadiusAcctSecret.requestFocusInWindow();
					return false;
				}
				// Only validate the value when the user changed it.
				if (radiusAcctSecretChanged) {
					// The accounting secret follows the same changed-only rules and 1 to 32 range
					// as the main RADIUS secret.
					String secretText = new String(txtRadiusAcctSecret
							.getPassword());
					if (secretText.length() != 0) {
						// verify if it's all ascii characters
						if (!ConfigUtils.isAscii(secretText, true)) {
							UtilDialog
									.error(this.getTopLevelAncestor(),
											radiusAcctSecretAsciiCharactersOnlyMsg,
											ConfigConst.GENERIC_DIALOG_TITLE);
							this.txtRadiusAcctSecret.requestFocusInWindow();
							txtRadiusAcctSecret.selectAll();
							return false;
						}
						// verify length range [1-32]
						if (secretText.length() < MIN_SECRET_LENGTH
								|| secretText.length() > MAX_SSID_NAME_LENGTH) {
							Object[] params = new Object[] {
									MIN_SECRET_LENGTH, MAX_SSID_NAME_LENGTH };
							String errMsg = MessageFormat.format(
									radiusAcctSecretLengthLimitationMsg, params);
							UtilDialog.error(this.getTopLevelAncestor(),
									errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							this.txtRadiusAcctSecret.requestFocusInWindow();
							txtRadiusAcctSecret.selectAll();
							return false;
						}
					}
				}

				// accounting interval
				errorContent = spinRadiusAcctInterval.containValidValue();
				// The accounting interval must lie within its 60 to 600 range.
				if (errorContent != null) {
					Object[] params = new Object[] { errorContent };
					spinRadiusAcctInterval.requestFocusInWindow();
					String errMsg = MessageFormat.format(
							invalidRadiusAcctIntervalMsg, params);
					UtilDialog.error(this.getTopLevelAncestor(),
							errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

		}

		// Check if the network has been attached to vlan device
		if (chkEnableVlanTagging.isSelected()) {
			// Runs after all error checks and only warns: a VLAN ID without a matching VLAN
			// interface shows a warning, and the method still returns true, so the SSID is saved.
			ArrayList vlanset = ConfigUtils.getVLANObjects(propManager);

			boolean hasBeenBound = false;
			int vlanIdSel = spinVlanId.getLegalValue();
			for (Iterator iter = vlanset.iterator(); iter.hasNext();) {
				VLANIfObj vlanElem = (VLANIfObj) iter.next();
				// A match on the VLAN ID alone is enough; no other VLAN property is compared.
				if (vlanIdSel == vlanElem.getVlanID()) {
					hasBeenBound = true;
					break;
				}
			}

			if (!hasBeenBound) {
				tbpCont.setSelectedComponent(this.pnlSsidSettings);
				Object[] params = new Object[] { vlanIdSel };
				String errMsg = MessageFormat.format(vlanIdNotConfigdMsg,
						params);
				UtilDialog.warn(this.getTopLevelAncestor(),
						errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}

		}

		return true;
	}

	/**
	 * Writes the controls into clonedSsidObj and clonedPdObj; only the fields of the selected
	 * security mode are written, so stored settings for the other modes are kept.
	 */
	private void syncValues() {
		if (newMode == true) {
			// The name is written only for a new SSID, trimmed as it was validated.
			clonedSsidObj.setSsidName(this.txtNetworkName.getText().trim());
		}

		clonedSsidObj.setSsidBcast(chkEnableBcastSsid.isSelected());
		clonedSsidObj.setSsidIsolate(chkEnableStationIsolation.isSelected());

		// Mirrors populateValues: unchecked stores 0, denied stores 1 and allowed stores 2.
		int macAclSetting = 0;
		if (chkEnableMacAcl.isSelected())
			macAclSetting = cbxMacListType.getSelectedIndex() + 1;

		clonedSsidObj.setMacAcl(macAclSetting);
		clonedSsidObj.setVlanTagging(chkEnableVlanTagging.isSelected());
		// The VLAN ID is stored whether or not tagging is on.
		clonedSsidObj.setVlanId(spinVlanId.getLegalValue());

		int secuIndex = cbxSecurityMode.getSelectedIndex();
		// The stored mode string comes from the combo index, not from its possibly localized
		// label.
		clonedSsidObj.setSecurityMode(secIndexToModeStr(secuIndex));

		String securityModeItem = (String) cbxSecurityMode.getSelectedItem();
		if (securityModeItem.equals(secuModeWep)) {
			// The auth type index is stored as is, while the input type is stored plus one to
			// match the 1 based key type read in populateValues.
			clonedSsidObj.setAuthType(cbxAuthType.getSelectedIndex());
			clonedSsidObj.setKeyType(cbxInputType.getSelectedIndex() + 1);

			clonedSsidObj.setKeyLength(cbxKeyLength.getSelectedIndex());
			clonedSsidObj.setDefaultKeyIndex(spinDefaultKey.getLegalValue());
			clonedSsidObj.setKey1(txtKey1.getText().trim());
			clonedSsidObj.setKey2(txtKey2.getText().trim());
			clonedSsidObj.setKey3(txtKey3.getText().trim());
			clonedSsidObj.setKey4(txtKey4.getText().trim());

		} else if (securityModeItem.equals(secuModeWpaPsk)
				|| securityModeItem.equals(secuModeWpa2Psk)
				|| securityModeItem.equals(secuModeWpsPskMixed)) {
			// The displayed label is stored as its fixed value, which populateValues maps back.
			clonedSsidObj.setEncryption(encryptionLabelToValue((String) cbxEncryptionWpaPsk
					.getSelectedItem()));
			// The PSK interval spinner writes the shared interval field also used by the
			// Enterprise card.
			clonedSsidObj.setGroupKeyUpdateInterval(spinKeyUpdateIntervalWpaPsk
					.getLegalValue());
			// Only store the value when the user changed it.
			if (passphraseChanged) {
				// An emptied field clears the passphrase to null; any other text is stored
				// encrypted.
				String secretText = new String(txtPasphrase.getText());
				if (secretText.equals("")) {
					clonedSsidObj.setPassphrass(null);
				} else {
					clonedSsidObj
							.setPassphrass(EncryptWrapper.encrypt(secretText));
				}
			}
		} else if (securityModeItem.equals(secuModeWpa)
				|| securityModeItem.equals(secuModeWpa2)
				|| securityModeItem.equals(secuModeWpaMixed)) {
			clonedSsidObj.setEncryption(encryptionLabelToValue((String) cbxEncryptionWpa
					.getSelectedItem()));

			clonedSsidObj.setGroupKeyUpdateInterval(spinKeyUpdateIntervalWpa
					.getLegalValue());
			// A null server text is stored as an empty string, otherwise the trimmed text is kept.
			if (txtRadiusServer.getText() == null) {
				clonedSsidObj.setRadiusServer("");
			} else {
				clonedSsidObj.setRadiusServer(txtRadiusServer.getText().trim());
			}

			// The port is taken through getLegalValue like the other spinner values.
			clonedSsidObj.setRadiusPort(spinRadiusPort.getLegalValue());

			// Only store the value when the user changed it.
			if (radiusSecretChanged) {
				// An emptied field clears the secret to null; any other text is stored encrypted.
				String secretText = new String(txtRadiusSecret.getPassword());
				if (secretText.equals("")) {
					clonedSsidObj.setRadiusSecret(null);
				} else {
					clonedSsidObj
							.setRadiusSecret(EncryptWrapper.encrypt(secretText));
				}
			}

			// The accounting flag is always written, but the details only while it is on, so
			// turning accounting off keeps the old server, port, secret and interval.
			clonedSsidObj.setRadiusAccouting(chkRadiusAcct.isSelected());
			if (chkRadiusAcct.isSelected()) {
				if (txtRadiusAcctServer.getText() == null) {
					clonedSsidObj.setRadiusAcctServer("");
				} else {
					clonedSsidObj.setRadiusAcctServer(txtRadiusAcctServer
							.getText().trim());
				}
				clonedSsidObj.setRadiusAcctPort(spinRadiusAcctPort
						.getLegalValue());
				// Only store the value when the user changed it.
				if (radiusAcctSecretChanged) {
					String secretText = new String(txtRadiusAcctSecret
							.getPassword());
					if (secretText.equals("")) {
						clonedSsidObj.setRadiusAcctSecret(null);
					} else {
						clonedSsidObj
								.setRadiusAcctSecret(EncryptWrapper
										.encrypt(secretText));
					}
				}
				clonedSsidObj
						.setRadiusAcctInterval(spinRadiusAcctInterval
								.getLegalValue());
			}
		}
		// Taken from the field even in edit mode, where the field is read-only and still holds the
		// loaded name.
		clonedPdObj.setSsidName(txtNetworkName.getText().trim());
		// The AP list is cleared and refilled with clones, so later moves in this pane cannot
		// reach the entries handed to the policy domain.
		clonedPdObj.clearApList();
		for (APEntry apEntry : clonedApListFromPd) {
			clonedPdObj.addApEntry((APEntry) apEntry.clone());
		}
		// rate shaping settings
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			// Same version test as createSSIDSettingsTab, so rate and schedule settings are
			// written only when their controls were shown; rate values stay as stored when shaping
			// is off.
			clonedSsidObj.setEnableRateShaping(chkEnableRateShaping
					.isSelected());
			if (chkEnableRateShaping.isSelected()) {
				clonedSsidObj.setRateBase(spinRateBase.getLegalValue());
				clonedSsidObj.setRateCeiling(spinRateCeiling.getLegalValue());
				clonedSsidObj.setRateBurst(spinBurst.getLegalValue());
			}

			// activation schedule
			clonedSsidObj.setTimeBased(chkEnableTimeBased.isSelected());
			// With the schedule on, all four spinner values are stored together.
			if (chkEnableTimeBased.isSelected()) {
				clonedSsidObj.setStartHour(spinStartHour.getLegalValue());
				clonedSsidObj.setStartMin(spinStartMin.getLegalValue());
				clonedSsidObj.setEndHour(spinEndHour.getLegalValue());
				clonedSsidObj.setEndMin(spinEndMin.getLegalValue());
			} else {
				// In edit mode with the schedule off, the times are taken from oldSsidObj rather
				// than the spinners, so spinner edits made while off are not stored.
				if (!newMode) {
					clonedSsidObj.setStartHour(oldSsidObj.getStartHour());
					clonedSsidObj.setStartMin(oldSsidObj.getStartMin());
					clonedSsidObj.setEndHour(oldSsidObj.getEndHour());
					clonedSsidObj.setEndMin(oldSsidObj.getEndMin());
				}
			}
		}
	}

	/**
	 * Returns 1 when validation fails or anything throws, 0 after syncValues; the finally block
	 * sends the reload notification in every case, including the early return for failed
	 * validation.
	 */
	@Override
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}

			// sync properties
			syncValues();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			return 1;

		} finally {
			// Sent even when nothing was saved, so listeners for this command reload after every
			// ok call.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}

		return 0;
	}

	/**
	 * A null mode string maps to index 0, the disabled entry.
	 */
	private int secModeStrToIndex(String secModeStr) {
		if (secModeStr == null)
			return 0;

		int secModeIdx = 0;

		if (secModeStr.equals(ConfigConst.SECURITY_MODE_DISABLED)) {
			secModeIdx = 0;
		} else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_PSK)) {
			secModeIdx = 1;
		} else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA2_PSK)) {
			secModeIdx = 2;
		} else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_PSK_MIXED)) {
			secModeIdx = 3;
		} else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA)) {
			secModeIdx = 4;
		} else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA2)) {
			secModeIdx = 5;
		} else if (secModeStr.equals(ConfigConst.SECURITY_MODE_WPA_MIXED)) {
			secModeIdx = 6;
		} else {
			// An unknown mode string is logged and shown as disabled, index 0.
			logger.warn("Unsupported security mode string for GWC SSID: "
					+ secModeStr);
		}

		return secModeIdx;
	}

	/**
	 * An index outside 0 to 6, such as -1 with no selection, is logged and stored as the disabled
	 * mode.
	 */
	private String secIndexToModeStr(int secModeIdx) {
		String secModeStr = ConfigConst.SECURITY_MODE_DISABLED;

		switch (secModeIdx) {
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
					+ secModeIdx);
			break;
		}

		return secModeStr;
	}

	/**
	 * Convert an encryption combo label to its stored value.
	 */
	private static String encryptionLabelToValue(String label) {
		// Compares with the current, possibly localized labels, so the stored value does not
		// depend on display language; a label that matches none, including null, is returned
		// unchanged.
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
		// Reverse of encryptionLabelToValue; an unknown stored value is returned unchanged.
		if (ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES.equals(value))
			return encryptionBoth;
		if (ConfigConst.GWC_ENCRYPTION_TKIP.equals(value))
			return encryptionTKIP;
		if (ConfigConst.GWC_ENCRYPTION_AES.equals(value))
			return encyptionAES;
		return value;
	}

	/**
	 * Reads availableApList on every call, so refreshTables only has to fire a data change after
	 * the list is edited.
	 */
	private class AvailableTableModel extends AbstractTableModel {
		public AvailableTableModel() {
			super();
		}

		public String getColumnName(int column) {
			// Column names come straight from availableColumnNames by index.
			return availableColumnNames[column].toString();
		}

		public int getColumnCount() {
			return availableColumnNames.length;
		}

		public int getRowCount() {
			return availableApList.size();
		}

		public Object getValueAt(int row, int column) {

			// Out of range rows or columns return null instead of throwing.
			if (row >= availableApList.size()
					|| column >= availableColumnNames.length) {
				return null;
			}

			APEntry apEntry = availableApList.get(row);

			if (availableColumnNames[column].equals(columnAvailable)) {
				// The AP name is looked up by serial in the cloned controller; the radio column
				// shows the entry's own radio description.
				return clonedGwcObj.getApNameBySerial(apEntry.getApSerial());
			} else if (availableColumnNames[column].equals(columnApRadio)) {
				return apEntry.getApRadioDesc();
			} else
				return null;

		}
	}

	/**
	 * Reads clonedApListFromPd on every call, so associated rows reflect each move as soon as
	 * refreshTables runs.
	 */
	private class AssociatedTableModel extends AbstractTableModel {
		public AssociatedTableModel() {
			super();
		}

		public String getColumnName(int column) {
			return associatedColumnNames[column].toString();
		}

		public int getColumnCount() {
			return associatedColumnNames.length;
		}

		public int getRowCount() {
			return clonedApListFromPd.size();
		}

		public Object getValueAt(int row, int column) {

			// Out of range rows or columns return null instead of throwing.
			if (row >= clonedApListFromPd.size()
					|| column >= associatedColumnNames.length) {
				return null;
			}

			APEntry apEntry = clonedApListFromPd.get(row);

			if (associatedColumnNames[column].equals(columnMember)) {
				// Member cells show the AP name from the cloned controller, found by the entry's
				// serial.
				return clonedGwcObj.getApNameBySerial(apEntry.getApSerial());
			} else if (associatedColumnNames[column].equals(columnApRadio)) {
				return apEntry.getApRadioDesc();
			} else
				return null;

		}
	}

	// *******************************************************************
	// For localizing component
	private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
	/**
	 * Declared before the static block, so this null initializer runs first and the block's bundle
	 * assignment is kept; moving this line below the block would reset res to null.
	 */
	private static ResourceBundle res = null;
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	/**
	 * Set from defaults and from the bundle; no layout step in the code above reads it.
	 */
	private static int VERTICAL_GAP_BETWEEN_LABELS;
	/**
	 * The instance field initializers read these strings when each pane is constructed; class
	 * initialization has completed the static block by then, so they hold defaults or bundle
	 * values.
	 */
	private static String networkNameText;
	private static String settingsText;
	private static String securityText;
	private static String associatedAPsText;
	private static String securityModeText;
	private static String bcastSsidText;
	private static String enableStationIsolationText;
	private static String enableTimeBased;
	private static String hhmm;
	private static String startTime;
	private static String endTime;
	private static String enableMacAclText;
	private static String deniedMacAddressesText;
	private static String allowedMacAddressesText;
	private static String enableVlanTaggingText;
	private static String vlanIdText;
	private static String enableRateShapingText;
	private static String baseRateText;
	private static String ceilingRateText;
	private static String burstText;
	private static String rateUnitText;
	private static String burstUnitText;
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
	private static String apsWithSsidText;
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
	private static String timeHourError;
	private static String timeMinError;
	static {
		try {

			// Defaults are set first so every label and message has a value even if the bundle
			// fails to load.
			SsidConfigPane.resourceDefaults();
			// If loading throws, the catch below logs it, initLocalization is skipped and all
			// defaults stay.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Gives every size, label and message a built-in English value, so the pane works with no
	 * resource bundle at all.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 502;
		rootPaneHeight = 460;
		VERTICAL_GAP_BETWEEN_LABELS = 12;
		networkNameText = "Network Name (SSID)";
		settingsText = "Settings";
		securityText = "Security";
		associatedAPsText = "Access Points";
		securityModeText = "Security Mode";
		bcastSsidText = "Broadcast SSID and respond to SSID queries";
		enableStationIsolationText = "Enable station isolation";
		enableTimeBased = "Enable an activation schedule (Fireware XTM OS v11.10 and higher)";
		hhmm = "(hh:mm)";
		startTime = "Start time";
		endTime = "End time";
		enableMacAclText = "Use the MAC Access Control list defined in the Gateway Wireless Controller Settings";
		deniedMacAddressesText = "Denied MAC Addresses";
		allowedMacAddressesText = "Allowed MAC Addresses";
		enableVlanTaggingText = "Enable VLAN tagging";
		vlanIdText = "VLAN ID";
		enableRateShapingText = "Enable rate shaping (Fireware XTM OS v11.10 and higher)";
		baseRateText = "Base rate";
		ceilingRateText = "Ceiling rate";
		burstText = "Burst";
		rateUnitText = "Kbps";
		burstUnitText = "KB";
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
		apsWithSsidText = "Access Points with this SSID";
		secuModeDisabled = "Disabled";
		secuModeWep = "WEP";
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
		enterSsidNameMsg = "You must enter the SSID name.";
		ssidNameMaxLengthMsg = "Max length for SSID name is 32 characters.";
		// In MessageFormat a doubled quote prints as one quote and {0} is replaced, so the name
		// Guest gives Network Name (SSID) 'Guest' already exists.
		ssidNameExistMsg = "Network Name (SSID) ''{0}'' already exists.";
		invalidVlanIdMsg ="''VLAN ID'' {0}";
		invalidBaseRate = "''Invalid base rate'' {0}";
		invalidCeilingRate = "''Invalid ceiling rate'' {0}";
		invalidBurst = "''Invalid burst'' {0}";
		vlanIdNotConfigdMsg = "There is no VLAN configured to use VLAN ID {0}. Without a VLAN defined, traffic for this SSID cannot pass through the XTM device.";
		invalidDefaultkeyMsg = "''Default Key'' {0}";
		defaultKeyEmptyMsg = "{0}: default key can't be empty.";
		// {0} receives the key label, such as Key 1, from the key validators.
		wrongAsciiKeyLength40BitMsg = "{0}: please leave it blank, or fill 5 chars.";
		wrongAsciiKeyLength104BitMsg = "{0}: please leave it blank, or fill 13 chars.";
		wrongAsciiKeyLength128BitMsg = "{0}: please leave it blank, or fill 16 chars.";
		wrongHexKeyLength40BitMsg = "{0}: please leave it blank, or fill 10 chars.";
		wrongHexKeyLength104BitMsg = "{0}: please leave it blank, or fill 26 chars.";
		wrongHexKeyLength128BitMsg = "{0}: please leave it blank, or fill 32 chars.";
		onlyHexDigitsAllowedMsg = "{0}: only hex digits allowed [0-9, a-f, A-F].";
		invalidGroupKeyUpdateInterval = "''Group Key Update Interval'' {0}";
		enterPassphraseMsg = "You must enter the passphrase.";
		passphraseAsciiCharactersOnlyMsg = "The passphrase must include ASCII characters only.";
		// validateValues fills {0} and {1} with 8 and 63.
		passphraseLengthLimitationMsg = "The passphrase must be between {0} and {1} characters.";
		enterRadiusSecretMsg = "You must enter the RADIUS secret.";
		radiusSecretAsciiCharactersOnlyMsg = "The RADIUS secret must include ASCII characters only.";
		radiusSecretLengthLimitationMsg = "The RADIUS secret must be between {0} and {1} characters.";
		enterRadiusAcctSecretMsg = "You must enter the RADIUS accounting secret.";
		radiusAcctSecretAsciiCharactersOnlyMsg = "The RADIUS accounting secret must include ASCII characters only.";
		radiusAcctSecretLengthLimitationMsg = "The RADIUS accounting secret must be between {0} and {1} characters.";
		invalidRadiusPortMsg = "''RADIUS Port'' {0}";
		invalidRadiusAcctPortMsg = "''RADIUS Accounting Port'' {0}";
		invalidRadiusAcctIntervalMsg = "''Interim Accounting Interval'' {0}";
		invalidRadiusServerIP = "Invalid RADIUS server IP.";
		invalidRadiusAcctServerIP = "Invalid RADIUS Accounting server IP.";
		timeHourError = "The activation hour must be between 0-23.";
		timeMinError = "The activation minute must be between 0-59.";

	}

	/**
	 * Each key overrides its default only when LocalizeUtils returns non-null; all lookups share
	 * one try, so an exception stops the remaining lookups and leaves their defaults.
	 */
	private static void initLocalization() {
		try {
			// Size values are read as integers, so a bundle can change the pane size without code
			// changes.
			Integer iVal = LocalizeUtils.getResInt(res,
					"SsidConfigPane.ui.rootPaneWidth");
			if (iVal != null) {
				rootPaneWidth = iVal.intValue();
			}

			iVal = LocalizeUtils.getResInt(res,
					"SsidConfigPane.ui.rootPaneHeight");
			if (iVal != null) {
				rootPaneHeight = iVal.intValue();
			}

			iVal = LocalizeUtils.getResInt(res,
					"SsidConfigPane.ui.verticalGapBetweenLabels");
			if (iVal != null) {
				VERTICAL_GAP_BETWEEN_LABELS = iVal.intValue();
			}

			String strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.networkNameText");
			if (strVal != null) {
				networkNameText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.settingsText");
			if (strVal != null) {
				settingsText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityText");
			if (strVal != null) {
				securityText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.associatedAPsText");
			if (strVal != null) {
				associatedAPsText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.bcastSsidText");
			if (strVal != null) {
				bcastSsidText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enableStationIsolationText");
			if (strVal != null) {
				enableStationIsolationText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enableMacAclText");
			if (strVal != null) {
				enableMacAclText = strVal;
			}

			// these labels are shared with "GlobalSettingsPane.ui"
			strVal = LocalizeUtils.getResStr(res,
					"GlobalSettingsPane.ui.DeniedMACAddress");
			if (strVal != null) {
				deniedMacAddressesText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"GlobalSettingsPane.ui.AllowedMACAddress");
			if (strVal != null) {
				allowedMacAddressesText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enableVlanTaggingText");
			if (strVal != null) {
				enableVlanTaggingText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.vlanIdText");
			if (strVal != null) {
				vlanIdText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enableRateShapingText");
			if (strVal != null) {
				enableRateShapingText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.baseRateText");
			if (strVal != null) {
				baseRateText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.ceilingRateText");
			if (strVal != null) {
				ceilingRateText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.rateUnitText");
			if (strVal != null) {
				rateUnitText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.burstText");
			if (strVal != null) {
				burstText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.burstUnitText");
			if (strVal != null) {
				burstUnitText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.apsWithSsidText");
			if (strVal != null) {
				apsWithSsidText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode");
			if (strVal != null) {
				securityModeText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.authType");
			if (strVal != null) {
				authTypeText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.inputType");
			if (strVal != null) {
				inputTypeText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.keyLength");
			if (strVal != null) {
				keyLengthText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.defaultkey");
			if (strVal != null) {
				defaultKeyText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key1");
			if (strVal != null) {
				key1Text = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key2");
			if (strVal != null) {
				key2Text = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key3");
			if (strVal != null) {
				key3Text = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.key4");
			if (strVal != null) {
				key4Text = strVal;
			}

			// this label is shared with "GatewayWirelessController.ui"
			strVal = LocalizeUtils.getResStr(res,
					"GatewayWirelessController.ui.Enryption");
			if (strVal != null) {
				encryptionText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.groupKeyUpdateInterval");
			if (strVal != null) {
				groupKeyUpdateIntervalText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.passPhrase");
			if (strVal != null) {
				passphrassText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusServer");
			if (strVal != null) {
				radiusServerText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusPort");
			if (strVal != null) {
				radiusPortText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusSecret");
			if (strVal != null) {
				radiusSecretText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusAccounting");
			if (strVal != null) {
				radiusAccountingText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusAccountingServer");
			if (strVal != null) {
				radiusAcctServerText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusAccountingPort");
			if (strVal != null) {
				radiusAcctPortText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusAccountingSecret");
			if (strVal != null) {
				radiusAcctSecretText = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusAccountingInterval");
			if (strVal != null) {
				radiusAcctIntervalText = strVal;
			}

			// guiComponentsState and validateValues compare the selection with these same strings,
			// so the comparisons keep working after localization.
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.disabled");
			if (strVal != null) {
				secuModeDisabled = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.wep");
			if (strVal != null) {
				secuModeWep = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.wpa.psk");
			if (strVal != null) {
				secuModeWpaPsk = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.wpa2.psk");
			if (strVal != null) {
				secuModeWpa2Psk = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.wpa.psk.mixed");
			if (strVal != null) {
				secuModeWpsPskMixed = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.wpa");
			if (strVal != null) {
				secuModeWpa = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.wpa2");
			if (strVal != null) {
				secuModeWpa2 = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.securityMode.wpa.mixed");
			if (strVal != null) {
				secuModeWpaMixed = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.authType.openSystem");
			if (strVal != null) {
				authTypeOpenSystem = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.authType.sharedKey");
			if (strVal != null) {
				authTypeSharedKey = strVal;
			}
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.inputType.ascii");
			if (strVal != null) {
				inputTypeAscii = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.inputType.hex");
			if (strVal != null) {
				inputTypeHex = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.keyLength.10hexdigits");
			if (strVal != null) {
				keyLengthHexDigits10 = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.keyLength.26hexdigits");
			if (strVal != null) {
				keyLengthHexDigits26 = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.keyLength.32hexdigits");
			if (strVal != null) {
				keyLengthHexDigits32 = strVal;
			}

			// The encryption labels are also the keys used by encryptionLabelToValue and
			// encryptionValueToLabel.
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.encryptionBoth");
			if (strVal != null) {
				encryptionBoth = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.encryptionTKIP");
			if (strVal != null) {
				encryptionTKIP = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.encyptionAES");
			if (strVal != null) {
				encyptionAES = strVal;
			}

			// Column labels are the strings the table models compare when choosing cell contents.
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.member");
			if (strVal != null) {
				columnMember = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.apRadio");
			if (strVal != null) {
				columnApRadio = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.availble");
			if (strVal != null) {
				columnAvailable = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enterSsidNameMsg");
			if (strVal != null) {
				enterSsidNameMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.ssidNameMaxLengthMsg");
			if (strVal != null) {
				ssidNameMaxLengthMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.ssidNameExistMsg");
			if (strVal != null) {
				ssidNameExistMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidVlanIdMsg");
			if (strVal != null) {
				invalidVlanIdMsg = strVal;
			}


			// Replaces the warning text shown when no VLAN interface uses the chosen VLAN ID.
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.vlanIdNotConfigdMsg.1");
			if (strVal != null) {
				vlanIdNotConfigdMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidBaseRate");
			if (strVal != null) {
				invalidBaseRate = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidCeilingRate");
			if (strVal != null) {
				invalidCeilingRate = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidBurst");
			if (strVal != null) {
				invalidBurst = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidDefaultkeyMsg");
			if (strVal != null) {
				invalidDefaultkeyMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.defaultKeyEmptyMsg");
			if (strVal != null) {
				defaultKeyEmptyMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.wrongAsciiKeyLength40BitMsg");
			if (strVal != null) {
				wrongAsciiKeyLength40BitMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.wrongAsciiKeyLength104BitMsg");
			if (strVal != null) {
				wrongAsciiKeyLength104BitMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.wrongAsciiKeyLength128BitMsg");
			if (strVal != null) {
				wrongAsciiKeyLength128BitMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.wrongHexKeyLength40BitMsg");
			if (strVal != null) {
				wrongHexKeyLength40BitMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.wrongHexKeyLength104BitMsg");
			if (strVal != null) {
				wrongHexKeyLength104BitMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.wrongHexKeyLength128BitMsg");
			if (strVal != null) {
				wrongHexKeyLength128BitMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.onlyHexDigitsAllowedMsg");
			if (strVal != null) {
				onlyHexDigitsAllowedMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidGroupKeyUpdateInterval");
			if (strVal != null) {
				invalidGroupKeyUpdateInterval = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enterPassphraseMsg");
			if (strVal != null) {
				enterPassphraseMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.passphraseAsciiCharactersOnlyMsg");
			if (strVal != null) {
				passphraseAsciiCharactersOnlyMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.passphraseLengthLimitationMsg");
			if (strVal != null) {
				passphraseLengthLimitationMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enterRadiusSecretMsg");
			if (strVal != null) {
				enterRadiusSecretMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusSecretAsciiCharactersOnlyMsg");
			if (strVal != null) {
				radiusSecretAsciiCharactersOnlyMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusSecretLengthLimitationMsg");
			if (strVal != null) {
				radiusSecretLengthLimitationMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enterRadiusAcctSecretMsg");
			if (strVal != null) {
				enterRadiusAcctSecretMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusAcctSecretAsciiCharactersOnlyMsg");
			if (strVal != null) {
				radiusAcctSecretAsciiCharactersOnlyMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.radiusAcctSecretLengthLimitationMsg");
			if (strVal != null) {
				radiusAcctSecretLengthLimitationMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidRadiusPortMsg");
			if (strVal != null) {
				invalidRadiusPortMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidRadiusAcctPortMsg");
			if (strVal != null) {
				invalidRadiusAcctPortMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidRadiusAcctIntervalMsg");
			if (strVal != null) {
				invalidRadiusAcctIntervalMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidRadiusServerIP");
			if (strVal != null) {
				invalidRadiusServerIP = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.invalidRadiusAcctServerIP");
			if (strVal != null) {
				invalidRadiusAcctServerIP = strVal;
			}

			// The schedule texts are read last; a failure earlier in this block leaves them at
			// their defaults.
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.ui.enableTimeBased");
			if (strVal != null) {
				enableTimeBased = strVal;
			}

			strVal = LocalizeUtils
					.getResStr(res, "SsidConfigPane.ui.startTime");
			if (strVal != null) {
				startTime = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "SsidConfigPane.ui.endTime");
			if (strVal != null) {
				endTime = strVal;
			}

			// These two keys use the msg prefix rather than ui, unlike most keys read above.
			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.msg.timeHourError");
			if (strVal != null) {
				timeHourError = strVal;
			}

			strVal = LocalizeUtils.getResStr(res,
					"SsidConfigPane.msg.timeMinError");
			if (strVal != null) {
				timeMinError = strVal;
			}
		} catch (Throwable t) {
			// Logged and swallowed, so class initialization continues and the pane still builds
			// with the values set so far.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
