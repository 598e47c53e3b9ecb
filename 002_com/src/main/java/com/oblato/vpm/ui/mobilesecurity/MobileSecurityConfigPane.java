/*
 * Builds a tabbed Swing pane for editing mobile endpoint security settings held by an
 * IPropertyManager. The constructor reads the stored settings object and two alias objects into
 * working copies: a cloned settings object, OS version lists, and interface and exception address
 * lists. It then builds the four tabs, fills the controls and works out which controls are
 * enabled. Every listener leads to guiComponentsState, which recomputes enabled and visible state
 * from the master checkbox, the selected device type and the current table and list selections.
 * Nothing is written back until ok(): validateValues gates it, syncValues copies control state
 * into the working objects, and handleOK stores them, rebuilds the two aliases and requests a
 * policy reload. Labels and messages are static strings set once when the class loads, first from
 * built-in defaults and then from a resource bundle that overrides them.
 */
package com.oblato.vpm.ui.mobilesecurity;

import com.enterprisedt.util.debug.Logger;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.ui.alias.ListAliasEntry;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrAliasDialog;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class MobileSecurityConfigPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(MobileSecurityConfigPane.class);

	/**
	 * Name of the resource bundle loaded in the static block. Every key that initLocalization
	 * reads starts with the class name followed by a ui or msg segment.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.mobilesecurity.Resource";
	/**
	 * Stays null if bundle loading throws in the static block. In that case initLocalization is
	 * skipped with the rest of the try, so only the defaults apply.
	 */
	static ResourceBundle res = null;
	/**
	 * Preferred pane size, applied as the last step of the constructor. The defaults of 650 by 550
	 * can be replaced by two bundle keys.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String columnInterface;
	private static String dropTrafficLabelString;
	private static String dropVpnTrafficeCkbString;
	/**
	 * One-column header arrays. Each array's length is the column count of its table model, so
	 * adding a column here also needs a matching branch in getValueAt.
	 */
	private static String[] enforcementColumnNames;
	/**
	 * Working list of enforcement interfaces. Element i is row i of tblInterface, which lets
	 * removal use the selected row index directly. It is copied into the alias entry only in
	 * syncValues.
	 */
	private ArrayList<WFSAddrAliasTripletMember> cacheInfList = new ArrayList<>();
	private static String addInterfaceTitleString;
	private static String allowAccessExceptionsLabelString;
	private static String columnException;
	private static String columnDescription;
	private static String[] exceptionsColumnNames;
	/**
	 * Working list of exception destinations, shown by tblExp in the same row-for-element order.
	 * It is written to the exceptions alias entry in syncValues.
	 */
	private ArrayList<WFSAddr> cacheExpList = new ArrayList<>();
	private static String addExpTitle;
	private static String typeLabelString;

	private static String deviceComplianceTabString;
	private static String deviceProtectionTabString;
	private static String deviceAuthAgreementTabString;
	private static String deviceEnforcementTabString;
	private static String deviceExceptionsTabString;
	private static String complianceSettingLabelString;
	private static String androidDeviceComboOptionString;
	private static String iosDeviceComboOptionStriong;
	private static String complianceOSVersionLabelString;
	private static String addButtonString;
	private static String removeButtonString;
	private static String allowRootedCkbString;
	private static String allowUsbDebugCkbString;
	private static String allowUnkowsourceCkbString;
	private static String notAllowApplicationsLabelString;
	private static String malwareCkbString;
	private static String adwareRiskwareCkbString;
	private static String allowJailBrokenCkbString;
	private static String enableMobileSecurityString;

	private static String updateDeviceComplianceRadioButtonString;
	private static String retainDeviceComplianceRadioButtonString;
	
	private static String complianceGracePeriodLblString;

	
	private static String keepAliveLabelString;
	private static String protectionSettingLabelString;
	private static String monitorApplicationInstallCkbString;
	private static String monitorFileInstallCkbString;
	private static String passwordPolicyEnforcementCkbString;
	private static String notAllowPreviousPwsCkbString;
	private static String complexPwdRequiredCkbString;
	private static String minLengthLabelString;
	private static String expirationLabelString;
	private static String maxFailedAttemptsLabelString;
	private static String secondsLabelString;
	private static String daysLabelString;
	private static String charactersLabelString;
	private static String fireClientLabelString;
	private static String deviceProtectionString;
	private static String requiredDeviceAuthAgreementCkblString;
	private static String versionLabelString;
	private static String dateLabelString;
	private static String characterCountLabelString;
	private static String maxCharactersLableString;
	private static String versionEmptyMsg;
	private static String versionAndroidListEmptyMsg;
	private static String versionIosListEmptyMsg;
	private static String agreementEmptyMsg;
	private static String keepAliveMsg;
	private static String minLengthMsg;

	private static String expirationMsg;
	private static String maxfailedMsg;
	private static String invalidVerMsg;
	private static String maxCharactersMsg;
	private static String agreementChangedMsg;
	private static String mobileSecurityLicenseInfo;
	private static String interfaceListEmptyMsg;
	private static String maxFQDNCountReachedErrorMsg;

	private static String gracePeriodMsg;
	private static String warningDNSmsg;
	private static String configureDNSMsg;
	private static String maxFQDNCountReachedWarningMsg;
	
	/**
	 * The order in which tabs are added fixes the indexes validateValues selects: 0 enforcement, 1
	 * device compliance, 2 device protection, 3 authorization agreement.
	 */
	private JTabbedPane tbpCount = new JTabbedPane();
	private JLabel lblLicenseInfo = new JLabel("");
	/**
	 * Instance field initializers read the static label strings. The static block has already set
	 * these before any instance can be created, so labels never start out null because of
	 * ordering.
	 */
	private JLabel lblDropTraffic = new JLabel(dropTrafficLabelString);
	private JButton btnEnfAdd = new JButton(addButtonString);
	private JButton btnEnfRemove = new JButton(removeButtonString);
	private JCheckBox ckbDropVpnTraffic = new JCheckBox(dropVpnTrafficeCkbString);
	private JTable tblInterface = new JTable();
	private JLabel lblAllowAccessExceptions = new JLabel(allowAccessExceptionsLabelString);
	private JButton btnExpAdd = new JButton(addButtonString);
	private JButton btnExpRemove = new JButton(removeButtonString);
	private JTable tblExp = new JTable();
	private JCheckBox ckbEnabled = new JCheckBox(enableMobileSecurityString);
	private JLabel lblComplianceSetting = new JLabel(complianceSettingLabelString);
	private JComboBox cbxDeviceType = new JComboBox();
	private JLabel lblcompliantOSversion = new JLabel(complianceOSVersionLabelString, JLabel.LEFT);
	private JTextField jtfInputOSversionField = new JTextField();
	private JButton btnAdd = new JButton(addButtonString);
	private JButton btnRemove = new JButton(removeButtonString);
	private JCheckBox ckbAllowRooted = new JCheckBox(allowRootedCkbString);
	private JCheckBox ckbAllowUsbDebug = new JCheckBox(allowUsbDebugCkbString);
	private JCheckBox ckbAllowUnknownsource = new JCheckBox(allowUnkowsourceCkbString);
	private JLabel lblNotAllowApplication = new JLabel(notAllowApplicationsLabelString);
	private JCheckBox ckbMalware = new JCheckBox(malwareCkbString);
	private JCheckBox ckbAdwareRisk = new JCheckBox(adwareRiskwareCkbString);
	private JCheckBox ckbJailBroken = new JCheckBox(allowJailBrokenCkbString);
	private IntSpinner spnComplianceGracePeriod = new IntSpinner(3600, 1, 65535, 1);
	
	/**
	 * Makes the two grace-period radio buttons mutually exclusive once both are added in
	 * createDeviceCompliancePanel.
	 */
	private ButtonGroup complianceGraceButtonGroup = new ButtonGroup();
	private JRadioButton radUpdateGraceButton = new JRadioButton(updateDeviceComplianceRadioButtonString);
	private JRadioButton radRetainGraceButton = new JRadioButton(retainDeviceComplianceRadioButtonString);
	
	private JLabel lblComplianceGracePeriod = new JLabel(complianceGracePeriodLblString);
	private JLabel lblGracePeriodSeconds = new JLabel(secondsLabelString);

	private JLabel androidlblKeepAlive = new JLabel(keepAliveLabelString);
	private IntSpinner spnAndroidKeepAlive = new IntSpinner(30, 1, 65535, 1);
	private IntSpinner spnAndroidCompliance = new IntSpinner(1800, 1, 65535, 1);
	private IntSpinner spnAndroidUpdateSDK = new IntSpinner(3600, 1, 65535, 1);
	private IntSpinner spnIosKeepAlive = new IntSpinner(3600, 1, 65535, 1);
	private JLabel lblProtectionSetting = new JLabel(protectionSettingLabelString);
	private JCheckBox ckbMonitorAppInstall = new JCheckBox(monitorApplicationInstallCkbString);
	private JCheckBox ckbMonitorFile = new JCheckBox(monitorFileInstallCkbString);
	private JLabel lblSeconds = new JLabel(secondsLabelString);
	private JLabel lbliOSseconds = new JLabel(secondsLabelString);
	private JLabel lblDays = new JLabel(daysLabelString);
	private JLabel lblCharacters = new JLabel(charactersLabelString);
	private JLabel lblFireClient = new JLabel(fireClientLabelString);
	private JLabel lblDeviceProtection = new JLabel(deviceProtectionString);
	private JCheckBox ckbRequireDeviceAuthAgreement = new JCheckBox(requiredDeviceAuthAgreementCkblString);
	private JLabel lblVersion = new JLabel();
	private JLabel lblDate = new JLabel();
	private JLabel lblCharacterCount = new JLabel(characterCountLabelString);
	private JTextPane jtpnl = new JTextPane();

	/**
	 * Source and destination of all settings and aliases. The constructor asserts it is non-null
	 * before anything else uses it.
	 */
	private IPropertyManager propManger;
	/**
	 * Editable copy of the stored endpoint security settings. The stored object is replaced only
	 * when handleOK passes this copy to putProp.
	 */
	private EndPointSecurityObj cloneEndpointSecurityObj;
	/**
	 * Combo entries. Throughout this class, index 0 means Android and any other selection means
	 * iOS. The array is built per instance from the already-localized static strings, and the
	 * combo model holds these same strings, so equals comparisons against it always match.
	 */
	private String[] deviceType = { androidDeviceComboOptionString, iosDeviceComboOptionStriong };
	/**
	 * Working Android OS version patterns. updateAndroidVerList keeps them sorted by osVerCompare,
	 * and syncValues copies them into the settings object.
	 */
	private List cloneAndroidOSlist;
	private List cloneIosList;
	/**
	 * First agreement entry from the cloned settings, or a new empty one. It holds the last saved
	 * text, version and timestamp that validateValues and syncValues compare the edited text
	 * against.
	 */
	private EndPointSecurityObj.DeviceAuthorizationAgreementObj cloneAdviceAgree;
	/**
	 * First endpoint profile. It is used only to fill the two monitoring checkboxes; syncValues
	 * stores a new profile instead of updating this one.
	 */
	private EndPointSecurityObj.EndpointProfileTypeObj cloneEndpointProfile;
	/**
	 * Alias objects exactly as fetched from the property manager. handleOK removes these from the
	 * database before storing the edited versions.
	 */
	private AliasTripletObj cacheMobileSecurityAliasObj;
	/**
	 * Editable entry wrapping a clone of the alias. syncValues rewrites its temporary members, and
	 * reAddAliases turns them into real alias members.
	 */
	private ListAliasEntry mobileSecurityAliasObj;
	private AliasTripletObj cacheMobileSecurityExceptionsAliasObj;
	private ListAliasEntry mobileSecurityExceptionsAliasObj;
	private JList<String> androidvers = new JList<String>();
	private JList<String> iosVers = new JList<String>();
	/**
	 * The Android and iOS widgets share grid cells in the compliance tab. They are fields so that
	 * guiComponentsState can show only the set that matches the selected device type.
	 */
	JPanel pnlckbios = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JScrollPane iosOspnl = new JScrollPane();
	JPanel pnlproios = new JPanel(new GridBagLayout());
	JPanel pnlckbandroid = new JPanel(new GridBagLayout());
	JScrollPane ospnl = new JScrollPane();
	JPanel pnlproandroid = new JPanel(new GridBagLayout());

	/**
	 * Together with template mode, decides whether the master checkbox is usable and whether the
	 * license notice is shown.
	 */
	private final boolean isLicensed;

	static {

		// Defaults are assigned first, so every string has a value even when the bundle cannot be
		// loaded or lacks a key. A failure anywhere in the try is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

		// Built outside the try, so the column arrays exist even when localization failed. They
		// use whichever column names were set by then.
		enforcementColumnNames = new String[] { columnInterface };
		exceptionsColumnNames = new String[] { columnException };
	}

	/**
	 * The call order matters. initData fills the working lists that the table models read. jbInit
	 * builds the panels, and initialize installs list models and listeners. populateValues then
	 * loads stored values into the controls; setting the agreement text fires the document
	 * listener. initializeState runs last so enabled states reflect the loaded values.
	 */
	public MobileSecurityConfigPane(IPropertyManager propManger, boolean isLicensed) {
		Assert.isTrue(propManger != null);

		this.propManger = propManger;
		this.isLicensed = isLicensed;
		cloneAndroidOSlist = new ArrayList<String>();
		cloneIosList = new ArrayList<String>();

		initData();
		jbInit();
		initialize();
		populateValues();
		initializeState();
		this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
	}

	/* active the componets of mobile security config panel. */
	@Override
	public void setGUIEnabled(boolean enabled) {
		// Leaves ckbEnabled untouched so the master switch can still turn the pane back on. When
		// called with true, guiComponentsState then narrows the remove buttons and the grace
		// spinner according to the current selections.
		cbxDeviceType.setEnabled(enabled);
		jtfInputOSversionField.setEnabled(enabled);
		btnAdd.setEnabled(enabled);
		btnRemove.setEnabled(enabled);

		ckbAllowRooted.setEnabled(enabled);
		ckbAllowUsbDebug.setEnabled(enabled);
		ckbAllowUnknownsource.setEnabled(enabled);
		ckbMalware.setEnabled(enabled);
		ckbAdwareRisk.setEnabled(enabled);
		ckbJailBroken.setEnabled(enabled);
		
		radRetainGraceButton.setEnabled(enabled);
		radUpdateGraceButton.setEnabled(enabled);

		spnComplianceGracePeriod.setEnabled(enabled);
		spnAndroidKeepAlive.setEnabled(enabled);
		ckbMonitorAppInstall.setEnabled(enabled);
		ckbMonitorFile.setEnabled(enabled);
		jtpnl.setEnabled(enabled);
		ckbRequireDeviceAuthAgreement.setEnabled(enabled);
		btnEnfAdd.setEnabled(enabled);
		btnEnfRemove.setEnabled(enabled);

		ckbDropVpnTraffic.setEnabled(enabled);
		btnExpAdd.setEnabled(enabled);
		btnExpRemove.setEnabled(enabled);
	}

	/**
	 * Loads working copies of the stored settings and both aliases. It must run before jbInit,
	 * because the table models and populateValues read the fields it sets.
	 */
	private void initData() {
		// Called ahead of the two alias lookups below, which cast, clone and read the fetched
		// aliases without a null check.
		PreBuiltObjs.defaultMobileSecurityEnforceInftAlias(propManger);
		PreBuiltObjs.defaultMobileSecurityExceptionsAlias(propManger);
		// If no settings object is stored, a new default one is used, so the code below always has
		// an object to read from.
		Object epsObj = propManger.getProp("endpoint-security", "");
		if (epsObj == null) {
			cloneEndpointSecurityObj = new EndPointSecurityObj();
		} else {
			cloneEndpointSecurityObj = (EndPointSecurityObj) ((EndPointSecurityObj) epsObj).clone();
		}
		// An empty stored list is replaced with default patterns: two for Android, three for iOS.
		// These defaults are only saved if the user presses OK with the feature enabled, since
		// syncValues copies the lists only in that case.
		if (cloneEndpointSecurityObj.getAndroid().getOsVerList().isEmpty()) {
			cloneAndroidOSlist.add("5.*");
			cloneAndroidOSlist.add("6.*");
		} else {
			cloneAndroidOSlist.addAll(cloneEndpointSecurityObj.getAndroid().getOsVerList());
		}
		if (cloneEndpointSecurityObj.getIos().getOsVerList().isEmpty()) {
			cloneIosList.add("8.*");
			cloneIosList.add("9.*");
			cloneIosList.add("10.*");
		} else {
			cloneIosList.addAll(cloneEndpointSecurityObj.getIos().getOsVerList());
		}

		// Only the first agreement and the first profile are read. syncValues later replaces each
		// of these lists with exactly one element.
		List deviceAuthAgreeList = cloneEndpointSecurityObj.getDeviceAuthAgreeList();

		if (deviceAuthAgreeList != null && deviceAuthAgreeList.size() > 0) {
			cloneAdviceAgree = (EndPointSecurityObj.DeviceAuthorizationAgreementObj) deviceAuthAgreeList.get(0);
		} else {
			cloneAdviceAgree = new EndPointSecurityObj.DeviceAuthorizationAgreementObj();
		}

		List endpointProfileList = (List) cloneEndpointSecurityObj.getEndpointProfileList();

		if (endpointProfileList != null && endpointProfileList.size() > 0) {
			cloneEndpointProfile = (EndPointSecurityObj.EndpointProfileTypeObj) endpointProfileList.get(0);
		} else {
			cloneEndpointProfile = new EndPointSecurityObj.EndpointProfileTypeObj();
		}

		cacheMobileSecurityAliasObj = (AliasTripletObj) propManger.getProp("alias", "WG-Mobile-Security");
		mobileSecurityAliasObj = new ListAliasEntry(propManger, (AliasTripletObj) cacheMobileSecurityAliasObj.clone());
		cacheInfList.addAll(mobileSecurityAliasObj.getTmpMembers());
		cacheMobileSecurityExceptionsAliasObj = (AliasTripletObj) propManger.getProp("alias",
				"WG-Exception-List");
		mobileSecurityExceptionsAliasObj = new ListAliasEntry(propManger, (AliasTripletObj) cacheMobileSecurityExceptionsAliasObj.clone());
		cacheExpList.addAll(mobileSecurityExceptionsAliasObj.getTmpMembers());
		// Counts the FQDNs already in use across the configuration. This is the starting value for
		// the limit check in btnExpAdd_actionPerformed.
		fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManger);
	}

	private void jbInit() {
		// When unlicensed outside template mode, the master checkbox and every control start
		// disabled. initializeState keeps the checkbox disabled afterwards, so guiComponentsState
		// never re-enables them.
		if (!this.isLicensed) {
			if (!propManger.isTemplateMode()) {
				ckbEnabled.setEnabled(false);
				setGUIEnabled(false);
			}
		}

		JPanel pnlCustomEnable = new JPanel(new BorderLayout(0, 3));
		pnlCustomEnable.setBorder(new EmptyBorder(0, 0, 2, 0));
		pnlCustomEnable.add(ckbEnabled, BorderLayout.WEST);
		// The notice label is added in exactly the cases where populateValues gives it red license
		// text.
		if (propManger.isTemplateMode() || !this.isLicensed) {
			pnlCustomEnable.add(lblLicenseInfo, BorderLayout.NORTH);
		}

		// Toggling the master switch or the agreement requirement recomputes every enabled state.
		ckbEnabled.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		ckbRequireDeviceAuthAgreement.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		JPanel pnlEnforcement = createEnforcementPanel();
		JPanel pnlDeviceCompliance = createDeviceCompliancePanel();
		JPanel pnlDeviceProtection = createDeviceProtectionPanel();
		JPanel pnlDeviceAuthAgree = createDeviceAuthAgreePanel();

		setLayout(new BorderLayout(0, 5));
		add(pnlCustomEnable, BorderLayout.NORTH);
		add(tbpCount);
		// Tabs are added in this order, which validateValues relies on when it selects tabs by
		// index.
		tbpCount.add(pnlEnforcement, deviceEnforcementTabString);
		tbpCount.add(pnlDeviceCompliance, deviceComplianceTabString);
		tbpCount.add(pnlDeviceProtection, deviceProtectionTabString);
		tbpCount.add(pnlDeviceAuthAgree, deviceAuthAgreementTabString);

	}

	private JPanel createDeviceCompliancePanel() {
		JPanel pnlDeviceCompliance = new JPanel(new BorderLayout());
		JPanel pnlDeviceCompliance_i = new JPanel(new GridBagLayout());
		pnlDeviceCompliance.add(pnlDeviceCompliance_i, BorderLayout.NORTH);

		// the compliance grace period
		JPanel pnlComplianceGrace = new JPanel(new GridBagLayout()); 
		// Grouped so that selecting one button clears the other. Which one is selected decides, in
		// guiComponentsState, whether the grace spinner is editable, and in syncValues, whether
		// its value is saved.
		complianceGraceButtonGroup.add(radUpdateGraceButton);
		complianceGraceButtonGroup.add(radRetainGraceButton);
		JPanel pnlcompliantGracePeriod = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlcompliantGracePeriod.add(lblComplianceGracePeriod);
		pnlcompliantGracePeriod.add(Box.createHorizontalStrut(5));
		pnlcompliantGracePeriod.add(spnComplianceGracePeriod);
		pnlcompliantGracePeriod.add(lblGracePeriodSeconds);
		pnlComplianceGrace.add(radUpdateGraceButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		pnlComplianceGrace.add(radRetainGraceButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

		pnlComplianceGrace.add(pnlcompliantGracePeriod, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 
		               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		pnlDeviceCompliance_i.add(pnlComplianceGrace, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		
		radRetainGraceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ee) {
				guiComponentsState();
			}
		});
		radUpdateGraceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ee) {
				guiComponentsState();
			}
		});
		
		JPanel pnlcompliantComboSetting = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The combo items are the deviceType array itself, so comparing the selection with
		// deviceType[0] identifies Android.
		cbxDeviceType.setModel(new DefaultComboBoxModel(this.deviceType));
		cbxDeviceType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				guiComponentsState();
			}
		});
		pnlcompliantComboSetting.add(lblComplianceSetting);
		pnlcompliantComboSetting.add(cbxDeviceType);
		pnlDeviceCompliance_i.add(pnlcompliantComboSetting, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

		pnlDeviceCompliance_i.add(lblcompliantOSversion, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
		// The white viewport background fills the area below the last list row.
		ospnl.getViewport().setBackground(Color.white);
		ospnl.setPreferredSize(new Dimension(300, 100));
		ospnl.getViewport().add(androidvers, null);
		// Both version lists send the Delete key to the same remove handler. That handler acts on
		// the list that matches the combo selection, which is also the only visible list.
		androidvers.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				vers_keyPressed(e);
			}
		});
		// Selection changes decide whether the version Remove button is enabled.
		androidvers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				vers_valueChanged(e);
			}
		});
		// Occupies the same grid cell as the iOS scroll pane added below. guiComponentsState makes
		// exactly one of the two visible.
		pnlDeviceCompliance_i.add(ospnl, new GridBagConstraints(0, 3, 1, 1, 0.7, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 20, 0, 0), 0, 0));
		iosOspnl.getViewport().setBackground(Color.white);
		iosOspnl.setPreferredSize(new Dimension(300, 100));
		iosOspnl.getViewport().add(iosVers, null);
		iosVers.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				vers_keyPressed(e);
			}
		});
		iosVers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				vers_valueChanged(e);
			}
		});

		// Shares cell (0,3) with the Android pane above.
		pnlDeviceCompliance_i.add(iosOspnl, new GridBagConstraints(0, 3, 1, 1, 0.7, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 20, 0, 0), 0, 0));

		JPanel pnlCompliantAddRemove = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Fixed preferred size for the version input field.
		jtfInputOSversionField.setPreferredSize(new Dimension(100, 20));
		pnlCompliantAddRemove.add(jtfInputOSversionField);
		pnlCompliantAddRemove.add(btnAdd);
		pnlCompliantAddRemove.add(btnRemove);
		pnlDeviceCompliance_i.add(pnlCompliantAddRemove, new GridBagConstraints(0, 4, 1, 1, 0.7, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));

		pnlckbandroid.add(ckbAllowRooted, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 15, 0, 0), 0, 0));
		pnlckbandroid.add(ckbAllowUsbDebug, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 15, 0, 0), 0, 0));
		pnlckbandroid.add(ckbAllowUnknownsource, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		pnlckbandroid.add(lblNotAllowApplication, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		pnlckbandroid.add(ckbMalware, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 25, 0, 0), 0, 0));
		pnlckbandroid.add(ckbAdwareRisk, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 25, 0, 0), 0, 0));
		// The Android checkbox block and the iOS checkbox panel below share row 5, and their
		// visibility is switched together with the version lists.
		pnlDeviceCompliance_i.add(pnlckbandroid, new GridBagConstraints(0, 5, 1, 1, 0.7, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		pnlckbios.add(ckbJailBroken);
		pnlDeviceCompliance_i.add(pnlckbios, new GridBagConstraints(0, 5, 1, 1, 0.7, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		return pnlDeviceCompliance;
	}

	/**
	 * Lays out only the Android keep-alive and monitoring options. pnlproandroid is a field so
	 * that guiComponentsState can set its visibility.
	 */
	private JPanel createDeviceProtectionPanel() {
		JPanel pnlProtectionSetting = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlProtectionSetting.add(lblProtectionSetting);
		JPanel pnlProtection = new JPanel(new BorderLayout());
		JPanel pnlProtection_i = new JPanel(new GridBagLayout());

		pnlProtection.add(pnlProtection_i, BorderLayout.NORTH);
		pnlProtection_i.add(pnlProtectionSetting, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		pnlProtection_i.add(lblFireClient, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));

		JPanel pnlFireClient = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlFireClient.add(androidlblKeepAlive);
		pnlFireClient.add(spnAndroidKeepAlive);
		pnlFireClient.add(lblSeconds);

		pnlproandroid.add(pnlFireClient, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 15, 0, 0), 0, 0));

		pnlproandroid.add(lblDeviceProtection, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
		pnlproandroid.add(ckbMonitorAppInstall, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
		pnlproandroid.add(ckbMonitorFile, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 15, 0, 0), 0, 0));

		pnlProtection_i.add(pnlproandroid, new GridBagConstraints(0, 2, 1, 1, 0.7, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		return pnlProtection;
	}

	private JPanel createDeviceAuthAgreePanel() {
		JPanel pnlDeviceAuthAgree = new JPanel(new BorderLayout());
		JPanel pnlDeviceAuthAgree_i = new JPanel(new GridBagLayout());

		pnlDeviceAuthAgree.add(pnlDeviceAuthAgree_i, BorderLayout.NORTH);

		JPanel pnlcompliantGracePeriod = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlcompliantGracePeriod.add(ckbRequireDeviceAuthAgreement);

		JPanel pnlVersionDate = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlVersionDate.add(lblVersion);
		pnlVersionDate.add(lblDate);

		pnlDeviceAuthAgree_i.add(pnlcompliantGracePeriod, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

		// Version and date labels sit right-aligned in the second column. populateValues leaves
		// them empty when no agreement has been saved.
		pnlDeviceAuthAgree_i.add(pnlVersionDate, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

		JPanel pnlAgreeMayage = new JPanel(new BorderLayout());
		JScrollPane agreeMangeScrollPane = new JScrollPane();
		pnlAgreeMayage.add(agreeMangeScrollPane, BorderLayout.CENTER);
		// Preferred size of the agreement editor before the surrounding layout stretches it.
		agreeMangeScrollPane.setPreferredSize(new Dimension(350, 150));
		agreeMangeScrollPane.getViewport().setBackground(Color.white);
		agreeMangeScrollPane.getViewport().add(jtpnl, null);
		// The text pane spans both columns and is the only cell with vertical weight, so it takes
		// any extra height.
		pnlDeviceAuthAgree_i.add(pnlAgreeMayage, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));

		JPanel pnlCharacterCount = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlCharacterCount.add(lblCharacterCount);

		pnlDeviceAuthAgree_i.add(pnlCharacterCount, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

		return pnlDeviceAuthAgree;
	}

	private JPanel createEnforcementPanel() {
		JPanel pnlCustomEnforcement = new JPanel(new BorderLayout());
		JPanel pnlCustomEnforcement_i = new JPanel(new GridBagLayout());

		pnlCustomEnforcement.add(pnlCustomEnforcement_i, BorderLayout.NORTH);
		JPanel dropTrafficCkbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dropTrafficCkbPanel.add(ckbDropVpnTraffic);

		pnlCustomEnforcement_i.add(dropTrafficCkbPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		JPanel pnlDropTrafficLbl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlDropTrafficLbl.add(lblDropTraffic);
		pnlCustomEnforcement_i.add(pnlDropTrafficLbl, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));

		JPanel pnlInterfaceTable = new JPanel(new BorderLayout());
		JScrollPane interfaceScrollPane = new JScrollPane();

		pnlInterfaceTable.add(interfaceScrollPane, BorderLayout.CENTER);
		interfaceScrollPane.setPreferredSize(new Dimension(400, 100));
		interfaceScrollPane.getViewport().setBackground(Color.white);
		interfaceScrollPane.getViewport().add(tblInterface, null);
		pnlCustomEnforcement_i.add(pnlInterfaceTable, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));

		JPanel pnlAddandRemve = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlAddandRemve.add(btnEnfAdd);
		pnlAddandRemve.add(btnEnfRemove);
		pnlCustomEnforcement_i.add(pnlAddandRemve, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
		// The exceptions section is placed at row 4 of this enforcement tab rather than in a tab
		// of its own.
		pnlCustomEnforcement_i.add(createExceptionsPanel(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

		// The model reads cacheInfList on every paint and fires no change events. For that reason,
		// handlers that change the list repaint and revalidate the table themselves.
		tblInterface.setModel(new InterfaceTabelModel());
		tblInterface.setShowGrid(false);
		tblInterface.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Dimension d = tblInterface.getIntercellSpacing();
		// Zero horizontal spacing keeps the single column flush while keeping the default row gap.
		tblInterface.setIntercellSpacing(new Dimension(0, d.height));
		// Table selection changes decide whether the interface Remove button is enabled.
		tblInterface.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				guiComponentsState();
			}
		});
		btnEnfAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEnfAdd_actionPerformed(e);
			}
		});
		btnEnfRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEnfRemove_actionPerformed(e);
			}
		});
		return pnlCustomEnforcement;
	}

	private JPanel createExceptionsPanel() {
		JPanel pnlAllowAccessExceptions = new JPanel(new BorderLayout());
		JPanel pnlAllowAccessExceptions_i = new JPanel(new GridBagLayout());
		pnlAllowAccessExceptions.add(pnlAllowAccessExceptions_i, BorderLayout.NORTH);

		JPanel pnlLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlLabel.add(lblAllowAccessExceptions);

		pnlAllowAccessExceptions_i.add(pnlLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		JPanel pnlExceptionTable = new JPanel(new BorderLayout());
		JScrollPane exceptionScrollPanel = new JScrollPane();
		pnlExceptionTable.add(exceptionScrollPanel, BorderLayout.CENTER);
		exceptionScrollPanel.setPreferredSize(new Dimension(400, 150));
		exceptionScrollPanel.getViewport().setBackground(Color.white);
		exceptionScrollPanel.getViewport().add(tblExp, null);

		pnlAllowAccessExceptions_i.add(pnlExceptionTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

		JPanel pnlExpAddandRemove = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlExpAddandRemove.add(btnExpAdd);
		pnlExpAddandRemove.add(btnExpRemove);
		pnlAllowAccessExceptions_i.add(pnlExpAddandRemove, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));

		// Same list-backed model as the interface table. Single selection matches the remove
		// handler, which removes one row by index.
		tblExp.setModel(new ExceptionTabelModel());
		tblExp.setShowGrid(true);
		tblExp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Dimension d = tblExp.getIntercellSpacing();
		tblExp.setIntercellSpacing(new Dimension(0, d.height));
		tblExp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				guiComponentsState();
			}
		});
		btnExpAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExpAdd_actionPerformed(e);
			}
		});
		btnExpRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExpRemove_actionPerformed(e);
			}
		});
		return pnlAllowAccessExceptions;
	}

	private void initialize() {
		// These empty models are replaced by populateValues through updateAndroidVerList and
		// updateIosVerList.
		androidvers.setModel(new DefaultListModel());
		androidvers.setCellRenderer(new CustomizedListCellRenderer());
		iosVers.setModel(new DefaultListModel());
		iosVers.setCellRenderer(new CustomizedListCellRenderer());
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerfirmed(e);
			}
		});
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});

		// Any insert, removal or attribute change in the agreement text refreshes the character
		// count label.
		jtpnl.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateAgreementText();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateAgreementText();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateAgreementText();
			}
		});
	}

	private void updateAgreementText() {
		// Counts untrimmed characters, while validateValues checks the trimmed length. Text with
		// padding can therefore show a count above 64000 and still pass.
		lblCharacterCount.setText(characterCountLabelString + jtpnl.getText().length() + " " + maxCharactersLableString);
	}

	/**
	 * Compares dot-separated version patterns for sorting and returns -1, 0 or 1. Parts that are
	 * neither digits nor a wildcard would make Integer.valueOf throw; added patterns always pass
	 * the pattern check first.
	 */
	private int osVerCompare(String v1, String v2) {
		String[] e1 = v1.split("\\.");
		String[] e2 = v2.split("\\.");
		int i = 0;
		// Skips the leading parts that are equal as strings; two wildcards in the same position
		// count as equal.
		for (; i < e1.length && i < e2.length && e1[i].equals(e2[i]); i++)
			;

		// At the first differing part, a wildcard sorts before a number. For v1 8.0 and v2 8.*,
		// e2[1] is the wildcard and the result is 1, so 8.* comes first. Numeric parts compare as
		// integers, so 10.* sorts after 9.* even though string order is the reverse.
		if (i < e1.length && i < e2.length) {
			if (e1[i].equals("*"))
				return -1;
			else if (e2[i].equals("*"))
				return 1;
			else
				return Integer.signum(Integer.valueOf(e1[i]).compareTo(Integer.valueOf(e2[i])));
		} else {
			// Reached when one pattern is a prefix of the other or both are equal. The shorter
			// sorts first: 8.1 against 8.1.2 gives signum(2 - 3) = -1. Equal patterns give 0.
			return Integer.signum(e1.length - e2.length);
		}
	}

	private void updateAndroidVerList(List pList) {
		// Sorts the working list in place, then installs a new model. Setting a new model clears
		// the list's current selection.
		pList.sort((e1, e2) -> osVerCompare((String) e1, (String) e2));
		DefaultListModel dm = new DefaultListModel();
		pList.forEach((e) -> dm.addElement(e));
		androidvers.setModel(dm);
	}

	private void updateIosVerList(List pList) {
		// Same sort-then-replace for iOS, which keeps the displayed order and cloneIosList
		// identical.
		pList.sort((e1, e2) -> osVerCompare((String) e1, (String) e2));
		DefaultListModel dm = new DefaultListModel();
		pList.forEach((e) -> dm.addElement(e));
		iosVers.setModel(dm);
	}

	private void populateValues() {
		// Gives the notice label red text in the same cases in which jbInit added the label.
		if (propManger.isTemplateMode() || (!this.isLicensed)) {
			lblLicenseInfo.setText(mobileSecurityLicenseInfo);
			lblLicenseInfo.setForeground(Color.RED);
		}

		updateAndroidVerList(cloneAndroidOSlist);
		updateIosVerList(cloneIosList);

		// The pane always opens on the Android view.
		cbxDeviceType.setSelectedItem(deviceType[0]);

		ckbEnabled.setSelected(cloneEndpointSecurityObj.isEnabled());
		ckbDropVpnTraffic.setSelected(cloneEndpointSecurityObj.isVpnComplianceEnforcement());
		ckbAllowRooted.setSelected(cloneEndpointSecurityObj.getAndroid().isAllowRooted());
		ckbAllowUsbDebug.setSelected(cloneEndpointSecurityObj.getAndroid().isAllowUsbDebug());
		ckbAllowUnknownsource.setSelected(cloneEndpointSecurityObj.getAndroid().isAllowUnknownSourceApp());
		ckbMalware.setSelected(cloneEndpointSecurityObj.getAndroid().getAppThreat().isMalware());
		ckbAdwareRisk.setSelected(cloneEndpointSecurityObj.getAndroid().getAppThreat().isAdware());
		ckbJailBroken.setSelected(cloneEndpointSecurityObj.getIos().isJailBroken());
		spnComplianceGracePeriod.setValue(new Integer(cloneEndpointSecurityObj.getComplianceGracePeriod()));
		
		// the default value for spnComplianceGracePeriod and radRetainGraceButton
		Integer databaseValue = (Integer) spnComplianceGracePeriod.getValue();
		// A non-zero stored period selects the retain option and keeps the value. Zero selects the
		// update option and puts 3600 into the spinner, as the value offered if the user switches
		// to retain. syncValues writes 0 again whenever update stays selected.
		if(databaseValue != null && 0 != databaseValue.intValue()) {
			radUpdateGraceButton.setSelected(false);
			radRetainGraceButton.setSelected(true);
		}else {
			radUpdateGraceButton.setSelected(true);
			radRetainGraceButton.setSelected(false);
			spnComplianceGracePeriod.setValue(3600);
		}
	
		spnAndroidKeepAlive.setValue(new Integer(cloneEndpointSecurityObj.getAgentSetting().getAndroidKeepAliveInterval()));
		spnIosKeepAlive.setValue(new Integer(cloneEndpointSecurityObj.getAgentSetting().getIosKeepAliveInterval()));

		ckbMonitorAppInstall.setSelected(cloneEndpointProfile.getAndroidProtection().getAppProtectionTypeObj().isMonitorInstallation());
		ckbMonitorFile.setSelected(cloneEndpointProfile.getAndroidProtection().getAppProtectionTypeObj().isMonitorFolder());
		ckbRequireDeviceAuthAgreement.setSelected(cloneAdviceAgree.isEnabled());

		Date timestampDate = new Date();

		// Version 0 means no agreement has been saved, so no version is shown.
		if (cloneAdviceAgree.getVersion() == 0) {
			lblVersion.setText("");
		} else {
			lblVersion.setText(versionLabelString + cloneAdviceAgree.getVersion());
		}

		if (cloneAdviceAgree.getTimeStamp() == null || cloneAdviceAgree.getTimeStamp().equals("")) {
			lblDate.setText("");
		} else {

			// Timestamps are parsed with the simpleDateFormat pattern. On a parse failure the
			// error is logged and the current date, set above, is shown instead.
			try {
				timestampDate = simpleDateFormat.parse(cloneAdviceAgree.getTimeStamp());
			} catch (ParseException e) {
				logger.error("MobileSecurityConfigPane.populateValues(), the timestamp format is wrong.");
			}

			// Shown in the default locale's date style, not in the stored pattern.
			lblDate.setText(dateLabelString + DateFormat.getDateInstance().format(timestampDate));
		}

		// Setting the text fires the document listener, which already updates the count. The next
		// line sets the same label from the saved content.
		jtpnl.setText(cloneAdviceAgree.getContent());
		lblCharacterCount.setText(characterCountLabelString + cloneAdviceAgree.getContent().length() + " " + maxCharactersLableString);
	}

	private void initializeState() {
		// Must come before guiComponentsState, which enables controls only when this checkbox is
		// both enabled and selected. An unlicensed pane outside template mode therefore stays
		// disabled even if the stored setting is enabled.
		ckbEnabled.setEnabled(this.isLicensed || propManger.isTemplateMode());
		guiComponentsState();
		// getContentState returns true unconditionally, so the reported status is always true.
		fireContentStatus(getContentState());
	}

	/**
	 * Recomputes enabled and visible state from the current selections. It is called from every
	 * listener and after every list edit, so it must not change any data.
	 */
	private void guiComponentsState() {
		String deviceSelectedItem;
		boolean isenable;

		// A master checkbox that is selected but disabled still disables everything.
		if ((ckbEnabled.isEnabled()) && (ckbEnabled.isSelected())) {
			setGUIEnabled(true);
			// The interface Remove button needs a non-empty list and a selected row.
			if (cacheInfList == null || cacheInfList.size() == 0 || tblInterface.getSelectedRow() == -1) {
				btnEnfRemove.setEnabled(false);
			} else {
				btnEnfRemove.setEnabled(true);
			}

			if (cacheExpList == null || cacheExpList.size() == 0) {
				btnExpRemove.setEnabled(false);
			} else {
				// A selected row enables Remove unless isDefaultException recognises it as a
				// built-in entry. A row index past the list end leaves Remove enabled, but
				// btnExpRemove_actionPerformed ignores such an index.
				isenable = false;
				int selectedRow = tblExp.getSelectedRow();
				if (selectedRow != -1) {
					isenable = true;
					if (selectedRow >= 0 && selectedRow < cacheExpList.size()) {
						WFSAddr selectedException = (WFSAddr) cacheExpList.get(selectedRow);
						isenable = !isDefaultException(selectedException);
					}

				}

				if (isenable) {
					btnExpRemove.setEnabled(true);
				} else {
					btnExpRemove.setEnabled(false);
				}
			}
			// The spinner is editable only for the retain option. With update selected, syncValues
			// ignores the spinner value and stores 0.
			if(radRetainGraceButton.isSelected()) {
				spnComplianceGracePeriod.setEnabled(true);
			}else {
				spnComplianceGracePeriod.setEnabled(false);
			}

			deviceSelectedItem = (String) cbxDeviceType.getSelectedItem();
			// Android shows its version list and its rooted, USB, unknown-source and app-threat
			// checkboxes. Any other selection shows the iOS list and the jailbreak checkbox. In
			// both cases Remove follows the selection in the visible list.
			if (deviceSelectedItem.equals(deviceType[0])) {
				ospnl.setVisible(true);
				pnlckbandroid.setVisible(true);
				iosOspnl.setVisible(false);
				pnlckbios.setVisible(false);
				int[] removeAndroidVersionSelectedItem = androidvers.getSelectedIndices();
				if (removeAndroidVersionSelectedItem == null || removeAndroidVersionSelectedItem.length == 0) {
					btnRemove.setEnabled(false);
				} else {
					btnRemove.setEnabled(true);
				}
			} else {
				ospnl.setVisible(false);
				pnlckbandroid.setVisible(false);
				iosOspnl.setVisible(true);
				pnlckbios.setVisible(true);
				int[] removeIosVersionSelectedItem = iosVers.getSelectedIndices();
				if (removeIosVersionSelectedItem == null || removeIosVersionSelectedItem.length == 0) {
					btnRemove.setEnabled(false);
				} else {
					btnRemove.setEnabled(true);
				}
			}
			// The agreement text is editable only while the requirement checkbox is ticked.
			jtpnl.setEnabled(ckbRequireDeviceAuthAgreement.isSelected());
			pnlproandroid.setVisible(true);
		} else {
			setGUIEnabled(false);
		}
	}

	/**
	 * Compares the address's string form with two fixed wildcard domains. These entries cannot be
	 * removed, because guiComponentsState keeps the exception Remove button disabled for them.
	 */
	private boolean isDefaultException(WFSAddr value) {

		if ("*.kaspersky.com".equals(value.toString()) || "*.kaspersky-labs.com".equals(value.toString())) {
			return true;
		}

		return false;
	}

	public boolean getContentState() {
		return true;
	}

	/**
	 * The Delete key in either version list behaves like the Remove button. Failures are printed
	 * and logged but not shown to the user.
	 */
	private void vers_keyPressed(KeyEvent e) {
		try {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_DELETE:
				btnRemove_actionPerformed(null);
				break;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Validates one OS version pattern and adds it to the list of the selected device type.
	 */
	private void btnAdd_actionPerfirmed(ActionEvent e) {
		String devictSelectedItem = (String) cbxDeviceType.getSelectedItem();
		String inputVersionValue = jtfInputOSversionField.getText();

		// Empty input is rejected before the pattern check. The text is used as typed, so leading
		// or trailing spaces fail the pattern.
		if (inputVersionValue == null || "".equals(inputVersionValue)) {
			UtilDialog.error(getTopLevelAncestor(), versionEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// pattern accepts one to three dot-joined parts of digits, where the last part may be a
		// wildcard. 8, 8.0, 8.0.1 and 8.* pass; 8.*.1 and 8. fail; a lone * passes because both
		// optional groups may be absent.
		if(!pattern.matcher(inputVersionValue).matches()) {
			UtilDialog.error(getTopLevelAncestor(), invalidVerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}
		
		if (devictSelectedItem.equals(deviceType[0])) {
			// A duplicate is ignored without a message; the input field is still cleared below.
			if (cloneAndroidOSlist.contains(inputVersionValue)) {
				;
			} else {
				// Re-sorting after the add keeps the displayed model in the same order as the
				// working list.
				cloneAndroidOSlist.add(inputVersionValue);
				updateAndroidVerList(cloneAndroidOSlist);
			}
		} else {
			if (cloneIosList.contains(inputVersionValue)) {
				;
			} else {
				cloneIosList.add(inputVersionValue);
				updateIosVerList(cloneIosList);
			}
		}

		jtfInputOSversionField.setText("");
	}

	private void btnRemove_actionPerformed(ActionEvent e) {
		String deviceSeletedItem = (String) cbxDeviceType.getSelectedItem();
		try {
			if (deviceSeletedItem.equals(deviceType[0])) {
				DefaultListModel dm = (DefaultListModel) androidvers.getModel();
				// Returns early when nothing is selected, for example when Delete is pressed with
				// no selection.
				List<String> selectedList = androidvers.getSelectedValuesList();
				if (selectedList == null || selectedList.size() == 0) {
					return;
				}
				// Each selected value is removed by value from both the model and the working
				// list, so the two stay in step.
				selectedList.forEach((e1) -> {dm.removeElement(e1); cloneAndroidOSlist.remove(e1);});
			} else {
				DefaultListModel dm = (DefaultListModel) iosVers.getModel();
				List<String> selectedList = iosVers.getSelectedValuesList();
				if (selectedList == null || selectedList.size() == 0) {
					return;
				}
				selectedList.forEach((e1) -> {dm.removeElement(e1); cloneIosList.remove(e1);});
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
	}

	/**
	 * Removes the selected interface by row index. The row index equals the list index because the
	 * model reads cacheInfList in order and no sorter is installed.
	 */
	private void btnEnfRemove_actionPerformed(ActionEvent e) {
		try {
			int selectedRow = tblInterface.getSelectedRow();
			if (selectedRow == -1) {
				return;
			}

			// Guards against a selection left over from a longer list.
			if (selectedRow >= cacheInfList.size()) {
				return;
			}

			cacheInfList.remove(selectedRow);
			// Clearing the selection stops a stale index from keeping Remove enabled. Repaint and
			// revalidate make the table show the new row count, since the model fires no events.
			tblInterface.clearSelection();
			tblInterface.repaint();
			tblInterface.revalidate();
			guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Lets the user pick aliases and stores each picked alias as an enforcement interface member.
	 */
	private void btnEnfAdd_actionPerformed(ActionEvent e) {
		try {
			final boolean isInsertMode = true;
			AddAddrAliasDialog dlg = null;
			Container cwnd = this.getTopLevelAncestor();

			// The dialog needs its owner typed as a Dialog or a Frame, matching the top-level
			// container that hosts this pane.
			if (cwnd instanceof Dialog) {
				dlg = new AddAddrAliasDialog((Dialog) cwnd, 0,
						ConfigUtils.getAllAliasForMobileSecurity(propManger), isInsertMode);

			} else {
				dlg = new AddAddrAliasDialog((Frame) cwnd, 0,
						ConfigUtils.getAllAliasForMobileSecurity(propManger), isInsertMode);
			}

			// Title and type label come from the localized static strings.
			dlg.setTitle(addInterfaceTitleString);
			dlg.setTypeLabel(typeLabelString);
			dlg.snapToCenter(cwnd);
			dlg.setVisible(true);
			// Return code 0 is the accepted case; any other code leaves the list unchanged.
			if (dlg.getReturnCode() == 0) {
				Object retVal = dlg.getUserObject();
				if (retVal instanceof ArrayList && retVal instanceof ArrayList) {
					ArrayList<WFSAddr> addList = (ArrayList<WFSAddr>) retVal;

					Iterator<WFSAddr> itr = addList.iterator();

					while (itr.hasNext()) {
						WFSAddr addr = itr.next();
						// Only alias-name results are kept. Each becomes a triplet member with the
						// alias name in the third position and fixed values in the others. Entries
						// that contains already finds in the list are skipped.
						if (addr instanceof WFSAddrAliasName) {
							WFSAddrAliasTripletMember mem = new WFSAddrAliasTripletMember("Any", "Any",
									((WFSAddrAliasName) addr).getValue(), "Any-Mobile");
							if (!cacheInfList.contains(mem)) {
								cacheInfList.add(mem);
							}
						}

						// Repaints inside the loop, once per returned item, because the model does
						// not notify the table of changes.
						tblInterface.repaint();
						tblInterface.revalidate();
					}
					guiComponentsState();
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			// Unexpected failures are also shown to the user here, whereas the remove handlers
			// only log them.
			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
		}

	}

	/**
	 * Running count of FQDNs. It is seeded in initData and increased only when a new FQDN
	 * exception is actually added to the list.
	 */
	private int fqdnCount;
	/**
	 * Used by btnAdd_actionPerfirmed; the accepted forms are described there.
	 */
	private Pattern pattern = Pattern.compile("^(\\d+\\.)?(\\d+\\.)?(\\*|\\d+)$");
	/**
	 * Parses stored agreement timestamps in populateValues. syncValues formats new timestamps with
	 * the same pattern, so saved values can be read back.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

	private void btnExpAdd_actionPerformed(ActionEvent e) {
		try {
			final boolean allowVirtual = true;
			final boolean requireLogicalInterface = false;
			AddAddrStrDialog dlg = null;
			Container cwnd = this.getTopLevelAncestor();

			if (cwnd instanceof Dialog) {
				dlg = new AddAddrStrDialog((Dialog) cwnd, 135, allowVirtual, requireLogicalInterface);
			} else {
				dlg = new AddAddrStrDialog((Frame) cwnd, 135, allowVirtual, requireLogicalInterface);
			}

			// The dialog receives a dotted netmask for its host range setting.
			dlg.setHostRangeMask("255.255.255.0");
			dlg.setTitle(addExpTitle);
			dlg.snapToCenter(cwnd);
			dlg.setVisible(true);
			// Each returned address is checked, limited and de-duplicated in the order given.
			if (dlg.getReturnCode() == 0) {
				Object retVal = dlg.getUserObject();
				if (retVal instanceof ArrayList) {
					ArrayList<WFSAddr> inputList = (ArrayList<WFSAddr>) retVal;
					boolean isAccessAllowed = true;

					for (WFSAddr inputItem : inputList) {
						// A refused default-route entry ends the whole handler. Items already
						// added in this loop stay, later items are dropped, and guiComponentsState
						// is not run.
						isAccessAllowed = CommonUtils.checkIfDefaultUnicastRoute(inputItem.toString(), getTopLevelAncestor());

						if (!isAccessAllowed) {
							return;
						}

						// FQDN limit: when ConfigUtils.isBelowVersion120 is true, reaching the
						// limit is an error and this item is skipped. Otherwise a warning is shown
						// and the item is still added.
						if (WFSFQDNObj.isFQDN(inputItem)) {
							if (WFSFQDNObj.maxFQDNCountReached(fqdnCount, propManger)) {
								if (ConfigUtils.isBelowVersion120(propManger)) {
									UtilDialog.error(getTopLevelAncestor(),
											MessageFormat.format(maxFQDNCountReachedErrorMsg, WFSFQDNObj.getMaxFQDNCount(propManger)),
											ConfigConst.GENERIC_DIALOG_TITLE);
									continue;
								} else {
									Object o[] = { WFSFQDNObj.getInUseFQDNCount(propManger), WFSFQDNObj.getMaxFQDNCount(propManger) };
									UtilDialog.warn(getTopLevelAncestor(),
											MessageFormat.format(maxFQDNCountReachedWarningMsg,
													WFSFQDNObj.getMaxFQDNCount(propManger)),
											ConfigConst.GENERIC_DIALOG_TITLE);
								}

							}
						}

						// Duplicates found by contains are skipped and do not raise fqdnCount, so
						// only new FQDN rows move the count towards the limit.
						if (!cacheExpList.contains(inputItem)) {
							cacheExpList.add(inputItem);
							if (WFSFQDNObj.isFQDN(inputItem)) {
								fqdnCount++;
							}
							tblExp.repaint();
							tblExp.revalidate();
						}
					}

					// Runs once after the loop so that Remove reflects the current selection in
					// the updated list.
					guiComponentsState();
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
		}
	}

	/**
	 * Same index-based removal as for the interface table. The built-in exceptions are protected
	 * only by guiComponentsState keeping this button disabled for them.
	 */
	private void btnExpRemove_actionPerformed(ActionEvent e) {
		try {
			int selectedRow = tblExp.getSelectedRow();
			if (selectedRow == -1) {
				return;
			}

			if (selectedRow >= cacheExpList.size()) {
				return;
			}

			cacheExpList.remove(selectedRow);
			tblExp.clearSelection();
			tblExp.repaint();
			tblExp.revalidate();
			guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void vers_valueChanged(ListSelectionEvent e) {
		// Ignores intermediate events while a selection is still changing, so state is recomputed
		// once at the end.
		if (e.getValueIsAdjusting()) {
			return;
		} else {
			guiComponentsState();
		}
	}

	/**
	 * Runs the checks in order and stops at the first failure. Each failure shows an error and
	 * selects the tab that holds the bad value. If the feature is disabled, every check is skipped
	 * and the settings can be saved as they are.
	 */
	private boolean validateValues() {

		if (!ckbEnabled.isSelected()) {
			return true;
		}
		// The DNS check comes first. It can open the network dialog and returns false if the user
		// declines or DNS is still missing afterwards.
		if (!checkDNSConfigured()) {
			return false;
		}
		
		// At least one enforcement interface is required.
		if (cacheInfList.size() == 0) {
			UtilDialog.error(getTopLevelAncestor(), interfaceListEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCount.setSelectedIndex(0);
			return false;
		}

		// Each device type needs at least one version. The combo is switched to the type that
		// failed and the state recomputed, so the empty list is the one the user sees.
		if (cloneAndroidOSlist.size() == 0) {
			UtilDialog.error(getTopLevelAncestor(), versionAndroidListEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCount.setSelectedIndex(1);
			cbxDeviceType.setSelectedItem(deviceType[0]);
			guiComponentsState();
			return false;
		}
		if (cloneIosList.size() == 0) {
			UtilDialog.error(getTopLevelAncestor(), versionIosListEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCount.setSelectedIndex(1);
			cbxDeviceType.setSelectedItem(deviceType[1]);
			guiComponentsState();
			return false;
		}
		// The 64000 limit applies to the trimmed text.
		if (jtpnl.getText().trim().length() > 64000) {
			UtilDialog.error(getTopLevelAncestor(), maxCharactersMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCount.setSelectedIndex(3);

			return false;
		}
		Integer keepAlive = (Integer) spnAndroidKeepAlive.getValue();
        String tmpKeepAliveValue = null;
        String msg = null;
         if (keepAlive != null) {        	
			// A non-null result from containValidValue is treated as the description of the
			// problem and inserted as {0} into keepAliveMsg.
			if ((tmpKeepAliveValue = spnAndroidKeepAlive.containValidValue()) != null) {
				Object obj[] = { tmpKeepAliveValue };
				msg = MessageFormat.format(keepAliveMsg, obj);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCount.setSelectedIndex(2);
				return false;
			} 		
		}
		
		 // only the radRetainGraceButton has been selected, the spnComplianceGracePeriod value will be checked. 
		if(((Integer)spnComplianceGracePeriod.getValue() != null) && radRetainGraceButton.isSelected()) {
			// Reported on the compliance tab, index 1, where the grace spinner is.
			if ((tmpKeepAliveValue = spnComplianceGracePeriod.containValidValue()) != null) {
				Object obj[] = { tmpKeepAliveValue };
				msg = MessageFormat.format(gracePeriodMsg, obj);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCount.setSelectedIndex(1);
				return false;
			}
			
		}
		
		// A required agreement must contain non-blank text.
		if (ckbRequireDeviceAuthAgreement.isSelected() && "".equals(jtpnl.getText().trim())) {
			UtilDialog.error(getTopLevelAncestor(), agreementEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCount.setSelectedIndex(3);
			return false;
		}
		// Editing a saved, non-empty agreement needs confirmation, because syncValues then
		// increases its version and timestamp; any answer other than yes cancels OK. Text entered
		// for the first time skips the prompt but is still versioned, going from 0 to 1.
		if (ckbRequireDeviceAuthAgreement.isSelected() && !cloneAdviceAgree.getContent().equals(jtpnl.getText())
				&& !cloneAdviceAgree.getContent().equals("")) {
			int rc;

			if ((rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), agreementChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE)) !=
					JOptionPane.YES_OPTION) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Reports whether DNS is usable for the feature, and offers to open the network settings if it
	 * is not.
	 */
	private boolean checkDNSConfigured() {
		// In template mode DNS is not checked. A warning naming the service is shown and the check
		// passes.
		if (propManger.isTemplateMode()) {
			String qm = "Mobile Security";
			String m = MessageFormat.format(warningDNSmsg, qm);
			UtilDialog.warn(getTopLevelAncestor(), m, ConfigConst.GENERIC_DIALOG_TITLE);
			return true;
		}
		try {
			if (ConfigUtils.checkDNS(propManger) == true) {
				return true;
			}
			int choice = UtilDialog.confirm_yes_no(getTopLevelAncestor(), configureDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			// Closing the prompt counts as no.
			if (choice == JOptionPane.CLOSED_OPTION || choice == JOptionPane.NO_OPTION) {
				return false;
			}

			Container cwnd = this.getTopLevelAncestor();
			NetworkPropDialog dlg = null;

			// Opens the network settings on the DNS tab. The check is repeated after the dialog
			// closes, so configuring DNS there lets OK continue.
			if (cwnd instanceof Frame) {
				dlg = new NetworkPropDialog((Frame) cwnd, propManger, true);
			} else {
				dlg = new NetworkPropDialog((Dialog) cwnd, propManger, true);
			}

			dlg.turnToDnsTab();
			dlg.snapToCenter(cwnd);
			dlg.setVisible(true);

			if (ConfigUtils.checkDNS(propManger) == false) {
				return false;
			}
		} catch (Throwable e) {
			// Any failure during the check or the dialog blocks OK.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Returns 1 when validation fails, in which case nothing is saved. Returns 0 after syncing and
	 * saving.
	 */
	public int ok() {

		if (!validateValues()) {
			return 1;
		}
		syncValues();

		handleOK();
		return 0;
	}

	/**
	 * Copies control state into the working settings and alias entries. It is called only after
	 * validateValues has passed.
	 */
	private void syncValues() {

		int rc;
		// In template mode with the feature on, the user is prompted about other inheritance
		// settings.
		if (propManger.isTemplateMode() && this.templateValsChanged()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManger, "Mobile Security");
		}

		// When the feature is disabled, only the enabled flag changes. The alias entries keep
		// their earlier temporary members, and handleOK does not add the aliases back.
		if (!ckbEnabled.isSelected()) {
			cloneEndpointSecurityObj.setEnabled(ckbEnabled.isSelected());
			return;
		}

		cloneEndpointSecurityObj.setEnabled(ckbEnabled.isSelected());
		cloneEndpointSecurityObj.setVpnComplianceEnforcement(ckbDropVpnTraffic.isSelected());
		cloneEndpointSecurityObj.getAndroid().getOsVerList().clear();
		cloneEndpointSecurityObj.getAndroid().getOsVerList().addAll(cloneAndroidOSlist);
		cloneEndpointSecurityObj.getAndroid().setAllowRooted(ckbAllowRooted.isSelected());
		cloneEndpointSecurityObj.getAndroid().setAllowUsbDebug(ckbAllowUsbDebug.isSelected());
		cloneEndpointSecurityObj.getAndroid().setAllowUnknownSourceApp(ckbAllowUnknownsource.isSelected());
		cloneEndpointSecurityObj.getAndroid().getAppThreat().setMalware(ckbMalware.isSelected());
		cloneEndpointSecurityObj.getAndroid().getAppThreat().setAdware(ckbAdwareRisk.isSelected());
		// The single Adware/Riskware checkbox sets both the adware and the riskware flag.
		cloneEndpointSecurityObj.getAndroid().getAppThreat().setRiskware(ckbAdwareRisk.isSelected());
		// Update mode is stored as a period of 0, which populateValues reads back as update.
		if(radRetainGraceButton.isSelected()) {
			cloneEndpointSecurityObj.setComplianceGracePeriod(spnComplianceGracePeriod.getLegalValue());
		}else {
			cloneEndpointSecurityObj.setComplianceGracePeriod(0);
		}
		
		cloneEndpointSecurityObj.getIos().getOsVerList().clear();
		cloneEndpointSecurityObj.getIos().getOsVerList().addAll(cloneIosList);
		cloneEndpointSecurityObj.getIos().setJailBroken(ckbJailBroken.isSelected());
		cloneEndpointSecurityObj.getAgentSetting().setAndroidComplianceCheckInterval(spnAndroidCompliance.getLegalValue());
		cloneEndpointSecurityObj.getAgentSetting().setAndroidKeepAliveInterval(spnAndroidKeepAlive.getLegalValue());
		cloneEndpointSecurityObj.getAgentSetting().setAndroidSdkUpdateInterval(spnAndroidUpdateSDK.getLegalValue());

		// The profile list is replaced by a single new profile that carries only the two
		// monitoring flags.
		EndPointSecurityObj.EndpointProfileTypeObj saveEndpointProfileTypeObj = new EndPointSecurityObj.EndpointProfileTypeObj();

		saveEndpointProfileTypeObj.getAndroidProtection().getAppProtectionTypeObj().setMonitorInstallation(ckbMonitorAppInstall.isSelected());
		saveEndpointProfileTypeObj.getAndroidProtection().getAppProtectionTypeObj().setMonitorFolder(ckbMonitorFile.isSelected());
		cloneEndpointSecurityObj.getEndpointProfileList().clear();
		cloneEndpointSecurityObj.getEndpointProfileList().add(saveEndpointProfileTypeObj);

		// setting the DeviceAuthAgreeList
		EndPointSecurityObj.DeviceAuthorizationAgreementObj saveDeviceAuthorizationAgreementObj = new EndPointSecurityObj.DeviceAuthorizationAgreementObj();

		// Changed text on a required agreement gets version old + 1 and a new timestamp; for
		// example, saved version 3 becomes 4. Otherwise the saved content is copied through
		// copyContentTo, and only the enabled flag below can change.
		if (ckbRequireDeviceAuthAgreement.isSelected() && !cloneAdviceAgree.getContent().equals(jtpnl.getText())) {
			saveDeviceAuthorizationAgreementObj.setContent(jtpnl.getText());
			saveDeviceAuthorizationAgreementObj.setVersion(cloneAdviceAgree.getVersion() + 1);

			String adviceDate = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")).format((new Date()));

			saveDeviceAuthorizationAgreementObj.setTimeStamp(adviceDate);
		} else {
			cloneAdviceAgree.copyContentTo(saveDeviceAuthorizationAgreementObj);
		}

		// The enabled flag is always taken from the checkbox, in both branches above.
		saveDeviceAuthorizationAgreementObj.setEnabled(ckbRequireDeviceAuthAgreement.isSelected());
		cloneEndpointSecurityObj.getDeviceAuthAgreeList().clear();
		cloneEndpointSecurityObj.getDeviceAuthAgreeList().add(saveDeviceAuthorizationAgreementObj);

		// The temporary members are rebuilt from the working lists in table order. reAddAliases
		// later converts them.
		this.mobileSecurityAliasObj.clearTmpMembers();

		WFSAddr[] ifcAddrs = cacheInfList.toArray(new WFSAddr[0]);

		for (int i = 0; i < ifcAddrs.length; i++) {
			mobileSecurityAliasObj.addTmpMember(ifcAddrs[i]);
		}

		mobileSecurityExceptionsAliasObj.clearTmpMembers();

		WFSAddr[] excAddrs = cacheExpList.toArray(new WFSAddr[0]);

		for (int i = 0; i < excAddrs.length; i++) {
			mobileSecurityExceptionsAliasObj.addTmpMember(excAddrs[i]);
		}
	}

	/**
	 * In template mode, a change is assumed whenever the feature is enabled.
	 */
	private boolean templateValsChanged() {
		return ckbEnabled.isSelected();
	}

	/**
	 * Stores the settings, notifies listeners, then replaces both aliases. Callers go through
	 * ok(), which validates and syncs first.
	 */
	public void handleOK() {

		ConfigUtils.TemplateRestrictionFeatures features = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
		// The template restriction features are captured before putProp and passed to the check
		// that runs after it.
		if (propManger.isTemplateMode()) {
			features = ConfigUtils.hasTemplateRestrictionFeature(propManger);
		}

		propManger.putProp(cloneEndpointSecurityObj);
		if (propManger.isTemplateMode()) {
			ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(this.getTopLevelAncestor(), features, propManger);
		}

		// The create or delete event follows the enabled flag, and both paths request a policy
		// reload.
		if (cloneEndpointSecurityObj.isEnabled()) {
			propManger.notifyUIEvent(this, "policy.endpoint_security.create", null);
			propManger.notifyUIEvent(this, "cmd.reload.policies", null);
		} else {
			propManger.notifyUIEvent(this, "policy.endpoint_security.delete", null);
			propManger.notifyUIEvent(this, "cmd.reload.policies", null);
		}

		// Both original aliases are removed first. They are stored again, rebuilt, only when the
		// feature is enabled.
		AliasTripletObj.removeAliasFromDB(propManger, this.cacheMobileSecurityAliasObj);
		AliasTripletObj.removeAliasFromDB(propManger, this.cacheMobileSecurityExceptionsAliasObj);

		if (cloneEndpointSecurityObj.isEnabled()) {
			reAddAliases();
		}

		// Runs after the alias changes above, on aliases, policy addresses and dynamic NAT
		// entries.
		ConfigUtils.checkAndCorrectAliases(propManger);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManger);
		ConfigUtils.checkAndCorrectDynamicNatEntries(propManger);

	}

	/**
	 * Turns each entry's temporary members into real alias members and stores the resulting alias.
	 */
	private void reAddAliases() {
		AliasTripletObj aliasObj = mobileSecurityAliasObj.getUserObj();

		// Members are cleared first, so the stored alias holds exactly the converted working list.
		aliasObj.getMembers().clear();

		Iterator itr = mobileSecurityAliasObj.getTmpMembers().iterator();

		while (itr.hasNext()) {
			WFSAddr m = (WFSAddr) itr.next();

			// The conversion can return null, which is skipped, a String or an AliasTripletMember.
			// Any other type is logged and dropped.
			Object o = WFSAddrUtils.toAliasTripletMember(propManger, aliasObj.getName(), m, null, ".alm");

			if (o == null) {
				continue;
			}

			if (o instanceof String) {
				aliasObj.addMember((String) o);
			} else if (o instanceof AliasTripletMember) {
				aliasObj.addMember((AliasTripletMember) o);
			} else {
				logger.warn("Not supporting member: " + o);
			}
		}
		// Stores the enforcement alias before the exceptions alias is processed.
		propManger.putProp(aliasObj);

		// Same conversion and store for the exceptions alias.
		aliasObj = mobileSecurityExceptionsAliasObj.getUserObj();

		aliasObj.getMembers().clear();

		itr = mobileSecurityExceptionsAliasObj.getTmpMembers().iterator();

		while (itr.hasNext()) {
			WFSAddr m = (WFSAddr) itr.next();

			Object o = WFSAddrUtils.toAliasTripletMember(propManger, aliasObj.getName(), m, null, ".alm");

			if (o == null) {
				continue;
			}

			if (o instanceof String) {
				aliasObj.addMember((String) o);
			} else if (o instanceof AliasTripletMember) {
				aliasObj.addMember((AliasTripletMember) o);
			} else {
				logger.warn("Not supporting member: " + o);
			}
		}

		propManger.putProp(aliasObj);

	}

	/**
	 * Built-in values used when the bundle lacks a key. This must run before initLocalization so
	 * that bundle values override the defaults.
	 */
	private static void resourceDefaults() {
		rootPaneHeight = 550;
		rootPaneWidth = 650;
		deviceEnforcementTabString = "Enforcement";
		deviceExceptionsTabString = "Exceptions";
		deviceComplianceTabString = "Device Compliance";
		deviceProtectionTabString = "Device Protection";
		deviceAuthAgreementTabString = "Device Authorization Agreement";
		complianceSettingLabelString = "Compliance settings for";
		androidDeviceComboOptionString = "Android Devices";
		iosDeviceComboOptionStriong = "iOS Devices";
		complianceOSVersionLabelString = "Compliant OS Versions";
		addButtonString = "Add";
		removeButtonString = "Remove";
		allowRootedCkbString = "Do not allow rooted devices";
		allowUsbDebugCkbString = "Do not allow devices with USB debugging enabled";
		allowUnkowsourceCkbString = "Do not allow devices with installation of applications from unknown sources enabled";
		notAllowApplicationsLabelString = "Do not allow devices with these application types:";
		malwareCkbString = "Malware";
		adwareRiskwareCkbString = "Adware/Riskware";
		allowJailBrokenCkbString = "Do not allow jailbroken devices";

		keepAliveLabelString = "Keep-alive";
		protectionSettingLabelString = "Protection settings for Android Devices";
		monitorApplicationInstallCkbString = "Monitor new application installation";
		monitorFileInstallCkbString = "Monitor new file installation";
		passwordPolicyEnforcementCkbString = "Password policy enforcement";
		notAllowPreviousPwsCkbString = "Do not allow previous passwords";
		complexPwdRequiredCkbString = "Complex password required";
		minLengthLabelString = "Minimum length";
		expirationLabelString = "Expiration in";
		maxFailedAttemptsLabelString = "Max failed attempts";
		requiredDeviceAuthAgreementCkblString = "Require Device Authorization Agreement";
		characterCountLabelString = "Character count: ";
		enableMobileSecurityString = "Enable Mobile Security";

		versionLabelString = "Version:";
		dateLabelString = "Date:";
		versionEmptyMsg = "The compliance version cannot be empty.";
		versionAndroidListEmptyMsg = "You must add at least one compliant OS version for Android devices.";
		versionIosListEmptyMsg = "You must add at least one compliant OS version for iOS devices.";
		agreementEmptyMsg = "The device authorization agreement cannot be empty.";

		// In MessageFormat, doubled apostrophes produce a literal quote. {0} receives the problem
		// text returned by the spinner's containValidValue.
		keepAliveMsg = "''Keep alive'' {0}";
		minLengthMsg = "''Minimum length'' {0}";
		expirationMsg = "''Expiration'' {0}";
		maxfailedMsg = "''Max failed attempts'' {0}";
		gracePeriodMsg = "''Compliance Grace Period'' {0}";

		secondsLabelString = "seconds";
		daysLabelString = "days";
		charactersLabelString = "characters";
		fireClientLabelString = "Fire Client";
		deviceProtectionString = "Device Protection";
		maxCharactersLableString = "(max of 64k characters)";
		// Shown when the typed version fails pattern.
		invalidVerMsg = "You must specify an OS version in the format major.minor.subminor. For example: 8.0, 8.0.1, or 8.*";
		maxCharactersMsg = "A Device Authorization Agreement cannot be longer than 64000 characters.";
		agreementChangedMsg = "<html>You are about to change the Device Authorization Agreement. This will increment the version"
				+ "<br> number and timestamp this change. Do you wish to proceed?</html>";
		mobileSecurityLicenseInfo = "<html>Mobile Security license will be required to activate this feature on the device.</html>";

		columnInterface = "Interface";
		dropTrafficLabelString = "Drop traffic from mobile devices that are not compliant on these interfaces:";
		dropVpnTrafficeCkbString = "Drop VPN traffic from mobile devices that are not compliant";

		columnException = "Exception";
		columnDescription = "Description";
		allowAccessExceptionsLabelString = "Allow traffic to these destinations from mobile devices that are not compliant";
		interfaceListEmptyMsg = "Please select a least one interface for mobile security enforcement.";
		addExpTitle = "Add Sites";
		// {0} receives the maximum FQDN count reported by WFSFQDNObj.
		maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
		addInterfaceTitleString = "Add Interface";
		typeLabelString = "Interface";
		updateDeviceComplianceRadioButtonString = "Set device compliance status to Unknown until the compliance check has been completed.";
		retainDeviceComplianceRadioButtonString = "Keep the previous compliance status if the client reconnects before the grace period expires.";
		complianceGracePeriodLblString = "Compliance status grace period";

		// {0} receives the service name passed in checkDNSConfigured.
		warningDNSmsg = "<html>The {0} service requires DNS to be configured for the device. <BR>If DNS is not configured, the service"
				+ " will not work.</html>";
		configureDNSMsg = "<html>To use FQDN, you must have at least one DNS server configured, "
				+ "<BR>or have an external interface configured with DHCP or PPPoE for DNS configuration.</html>";
		maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";
	}

	/**
	 * Overrides each default whose key the bundle supplies; a missing key keeps the default.
	 */
	private static void initLocalization() {
		String tmp_tmp;
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.rootPaneHeight")) != null) {
			// A non-numeric size value throws here. The static block catches and logs it, and
			// every key after this point is left at its default.
			rootPaneHeight = Integer.parseInt(tmp_tmp);
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.rootPaneWidth")) != null) {
			rootPaneWidth = Integer.parseInt(tmp_tmp);
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.maxCharactersLableString")) != null) {
			maxCharactersLableString = tmp_tmp;
		}

		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.agreementChangedMsg")) != null) {
			agreementChangedMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.maxCharactersMsg")) != null) {
			maxCharactersMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.invalidVerMsg.1")) != null) {
			invalidVerMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.secondsLabelString")) != null) {
			secondsLabelString = tmp_tmp;
		}

		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.daysLabelString")) != null) {
			daysLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.charactersLabelString")) != null) {
			charactersLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.fireClientLabelString")) != null) {
			fireClientLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.deviceProtectionString")) != null) {
			deviceProtectionString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.deviceComplianceTabString")) != null) {
			deviceComplianceTabString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.deviceProtectionTabString")) != null) {
			deviceProtectionTabString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.deviceAuthAgreementTabString")) != null) {
			deviceAuthAgreementTabString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.complianceSettingLabelString")) != null) {
			complianceSettingLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.androidDeviceComboOptionString")) != null) {
			androidDeviceComboOptionString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.iosDeviceComboOptionStriong")) != null) {
			iosDeviceComboOptionStriong = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.complianceOSVersionLabelString")) != null) {
			complianceOSVersionLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.addButtonString")) != null) {
			addButtonString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.removeButtonString")) != null) {
			removeButtonString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.allowRootedCkbString")) != null) {
			allowRootedCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.allowUsbDebugCkbString")) != null) {
			allowUsbDebugCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.allowUnkowsourceCkbString")) != null) {
			allowUnkowsourceCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.notAllowApplicationsLabelString")) != null) {
			notAllowApplicationsLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.malwareCkbString")) != null) {
			malwareCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.adwareRiskwareCkbString")) != null) {
			adwareRiskwareCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.allowJailBrokenCkbString")) != null) {
			allowJailBrokenCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.keepAliveLabelString")) != null) {
			keepAliveLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.protectionSettingLabelString")) != null) {
			protectionSettingLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.monitorApplicationInstallCkbString")) != null) {
			monitorApplicationInstallCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.monitorFileInstallCkbString")) != null) {
			monitorFileInstallCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.passwordPolicyEnforcementCkbString")) != null) {
			passwordPolicyEnforcementCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.notAllowPreviousPwsCkbString")) != null) {
			notAllowPreviousPwsCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.complexPwdRequiredCkbString")) != null) {
			complexPwdRequiredCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.minLengthLabelString")) != null) {
			minLengthLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.expirationLabelString")) != null) {
			expirationLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.maxFailedAttemptsLabelString")) != null) {
			maxFailedAttemptsLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.requiredDeviceAuthAgreementCkblString")) != null) {
			requiredDeviceAuthAgreementCkblString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.characterCountLabelString")) != null) {
			characterCountLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.enableMobileSecurityString")) != null) {
			enableMobileSecurityString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.versionLabelString")) != null) {
			versionLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.dateLabelString")) != null) {
			dateLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.versionEmptyMsg")) != null) {
			versionEmptyMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.versionAndroidListEmptyMsg")) != null) {
			versionAndroidListEmptyMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.versionIosListEmptyMsg")) != null) {
			versionIosListEmptyMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.agreementEmptyMsg")) != null) {
			agreementEmptyMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.keepAliveMsg")) != null) {
			keepAliveMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.minLengthMsg")) != null) {
			minLengthMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.expirationMsg")) != null) {
			expirationMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.maxfailedMsg")) != null) {
			maxfailedMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.mobileSecurityLicenseInfo")) != null) {
			mobileSecurityLicenseInfo = tmp_tmp;
		}

		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.columnInterface")) != null) {
			columnInterface = tmp_tmp;
		}

		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.dropTrafficLabelString")) != null) {
			dropTrafficLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.dropVpnTrafficeCkbString")) != null) {
			dropVpnTrafficeCkbString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.columnException")) != null) {
			columnException = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.columnDescription")) != null) {
			columnDescription = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.allowAccessExceptionsLabelString")) != null) {
			allowAccessExceptionsLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.interfaceListEmptyMsg")) != null) {
			interfaceListEmptyMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.addExpTitle")) != null) {
			addExpTitle = tmp_tmp;
		}
		// Read under the maxFQDNCountReachedMsg key into the error-message field used when
		// reaching the limit blocks an item.
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.maxFQDNCountReachedMsg")) != null) {
			maxFQDNCountReachedErrorMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.addInterfaceTitleString")) != null) {
			addInterfaceTitleString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.typeLabelString")) != null) {
			typeLabelString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.updateDeviceComplianceRadioButtonString")) != null) {
			updateDeviceComplianceRadioButtonString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.retainDeviceComplianceRadioButtonString")) != null) {
			retainDeviceComplianceRadioButtonString = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.gracePeriodMsg")) != null) {
			gracePeriodMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.ui.complianceGracePeriodLblString")) != null) {
			complianceGracePeriodLblString = tmp_tmp;
		}
		
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.warningDNSmsg")) != null) {
			warningDNSmsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.configureDNSMsg")) != null) {
			configureDNSMsg = tmp_tmp;
		}
		if ((tmp_tmp = LocalizeUtils.getResStr(res, "MobileSecurityConfigPane.msg.maxFQDNCountReachedWarningMsg")) != null) {
			maxFQDNCountReachedWarningMsg = tmp_tmp;
		}
	}

	/**
	 * Default rendering, with the text set to the value's string form.
	 */
	private class CustomizedListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setText(value.toString());
			return this;
		}
	}

	/**
	 * Read-only view over cacheInfList. The row count follows the list directly, and no change
	 * events are fired.
	 */
	private class InterfaceTabelModel extends AbstractTableModel {
		public String getColumnName(int column) {
			return enforcementColumnNames[column].toString();
		}

		public int getRowCount() {
			return cacheInfList.size();
		}

		public int getColumnCount() {
			return enforcementColumnNames.length;
		}

		public synchronized Object getValueAt(int row, int column) {
			// Rows past the end of the list return null, which covers a repaint that happens
			// before the table learns of a removal.
			if (row >= cacheInfList.size()) {
				return null;
			}

			WFSAddr value = (WFSAddr) cacheInfList.get(row);

			// Triplet members show only their interface part; other addresses show their string
			// form.
			if (column == 0) {
				if (value instanceof WFSAddrAliasTripletMember) {
					return ((WFSAddrAliasTripletMember) value).getIface();
				}
				return value.toString();
			}
			return null;
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * Read-only view over cacheExpList that shows each address's string form in its single column.
	 */
	private class ExceptionTabelModel extends AbstractTableModel {
		public String getColumnName(int column) {
			return exceptionsColumnNames[column].toString();
		}

		public int getRowCount() {
			return cacheExpList.size();
		}

		public int getColumnCount() {
			return exceptionsColumnNames.length;
		}

		public synchronized Object getValueAt(int row, int column) {
			// Same guard against stale rows as in the interface model.
			if (row >= cacheExpList.size()) {
				return null;
			}

			WFSAddr value = (WFSAddr) cacheExpList.get(row);

			if (column == 0) {
				return value.toString();
			}

			return null;
		}

		/**
		 * Cells are never edited in place; changes go through the Add and Remove buttons only.
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}
}
