/*
 * Builds a two-tab Swing property pane that edits one settings object read from an
 * IPropertyManager. The first tab holds text fields for credentials, account, service orders and
 * asset, and the second holds seventeen event-monitoring threshold combo boxes. The constructor
 * lays out the widgets, copies the stored values into them, attaches listeners and then applies
 * the master checkbox state; doneInit keeps the listeners from acting until that sequence has
 * finished. When the host calls ok(), the fields are validated, copied back into tpObj (cleared if
 * the checkbox is off, with the password encrypted only if it was edited) and written with
 * putProp. All label, tip, message and size values live in static fields, which a static
 * initializer fills with English defaults and then overrides from a resource bundle before any
 * instance is built.
 */
package com.oblato.vpm.ui.tigerpaw;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URI;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class represents the GUI for Tigerpaw Manager
 */
public class TigerpawPane extends AbstractPropPane
{
	/**
	 * Class-wide log4j logger; the static initializer at the end of the class uses it to record
	 * any failure while loading the localized texts.
	 */
	static Logger logger = Logger.getLogger(TigerpawPane.class);

	/**
	 * Base name of the resource bundle that the static initializer hands to
	 * WgResourceBundleLoader.getBundle.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.tigerpaw.Resource";
	/**
	 * Loaded bundle, or null if loading failed. Java runs static initializers in textual order, so
	 * this explicit null runs before the static block at the bottom and the block's assignment
	 * survives. Moving that block above this line would let this initializer reset the bundle to
	 * null afterwards.
	 */
	static ResourceBundle res = null;

	/**
	 * Preferred pane size in pixels, 530 by 550 by default; the constructor passes both values to
	 * setPreferredSize. A bundle entry can override either one, and a non-numeric entry makes
	 * Integer.parseInt throw inside initLocalization.
	 */
	private static int paneWidth;
	private static int paneHeight;
	
	/**
	 * Display texts for border titles, tips, labels, validation messages and tab titles. They have
	 * no initializer, so each stays null until resourceDefaults runs in the static block. The
	 * instance label fields below read them whenever a pane is constructed.
	 */
	private static String credentialsBorderTitle;
	private static String accountBorderTitle;
	private static String serviceOrdersBorderTitle;
	private static String assetBorderTitle;
	private static String eventMonitoringBorderTitle;
	private static String tipsText;
	private static String tipsAccount;
	private static String tipsServiceOrders;
	private static String tipsAsset;
	private static String tipsEventMonitoring;
	private static String enableTPCheckboxText;
	private static String hostnameLblText;
	private static String usernameLblText;
	private static String passwordLblText;
	private static String externalAccountIDLblText;
	private static String serviceOrderTypeLblText;
	private static String serviceOrderBoardLblText;
	private static String ticketPriorityLblText;
	private static String assetTypeLblText;
	private static String assetNameLblText;
	private static String certificateExpirationLblText;
	private static String featureKeyExpirationLblText;
	private static String cpuUsageLblText;
	private static String memoryUsageLblText;
	private static String totalConnectionsLblText;
	private static String totalSSLVPNConnectionsLblText;
	private static String totalIPSecConnectionsLblText;
	private static String totalL2TPConnectionsLblText;
	private static String interfaceStatusLblText;
	private static String botnetDetectionLblText;
	private static String floodDetectionLblText;
	private static String virusDetectionLblText;
	private static String intrusionDetectionLblText;
	private static String spamDetectionLblText;
	private static String aptDetectionLblText;
	private static String dlpDetectionLblText;
	private static String clusterFailoverLblText;
	/**
	 * Error texts shown by validateValues, one for each required field. hostnameNotValidMsg covers
	 * hostnames that do not parse as a bare authority.
	 */
	private static String emptyHostnameMsg;
	private static String emptyUsernameMsg;
	private static String emptyPasswordMsg;
	private static String emptyExternalAccountIDMsg;
	private static String emptyServiceOrderTypeMsg;
	private static String emptyServiceOrderBoardMsg;
	private static String emptyTicketPriorityMsg;
	private static String emptyAssetNameMsg;
	private static String emptyAssetTypeMsg;
	private static String hostnameNotValidMsg;
	private static String tigerpawServerTabText;
	private static String eventMonitoringTabText;

	/**
	 * Source and sink of the settings: populateValues reads tpObj from it and ok() writes tpObj
	 * back with putProp. The constructor asserts that it is non-null.
	 */
	private IPropertyManager propManager;
	/**
	 * Captured once from the manager in the constructor. When it is true and the feature checkbox
	 * is selected, ok() runs the inheritance prompt before saving.
	 */
	private boolean isTemplateMode = false;
	/**
	 * Set by the password document listener on any insert or removal once construction is done.
	 * syncValues encrypts and stores the field only when this is true, so leaving the loaded run
	 * of spaces untouched keeps the stored password as it was.
	 */
	private boolean passwordChanged = false;
	/**
	 * False while the constructor runs and true once it returns. The checkbox and password
	 * listeners return early while it is false, so setup work is not treated as a user edit.
	 */
	private boolean doneInit = false;

	/**
	 * Master switch. Its state decides which inputs guiComponentsState enables, whether
	 * validateValues checks anything, and whether syncValues copies the fields or clears them.
	 */
	private JCheckBox chkEnableTP = new JCheckBox();
	/**
	 * Labels are created with the static texts that the static initializer has already set; the
	 * build methods then assign the same texts again before layout.
	 */
	private JLabel lblHostname = new JLabel(hostnameLblText, JLabel.TRAILING);
	private JLabel lblUsername = new JLabel(usernameLblText, JLabel.TRAILING);
	private JLabel lblPassword = new JLabel(passwordLblText, JLabel.TRAILING);
	private JLabel lblExternalAccountID = new JLabel(externalAccountIDLblText, JLabel.TRAILING);
	private JLabel lblServiceOrderType = new JLabel(serviceOrderTypeLblText, JLabel.TRAILING);
	private JLabel lblServiceOrderBoard = new JLabel(serviceOrderBoardLblText, JLabel.TRAILING);
	private JLabel lblTicketPriority = new JLabel(ticketPriorityLblText, JLabel.TRAILING);
	private JLabel lblAssetType = new JLabel(assetTypeLblText, JLabel.TRAILING);
	private JLabel lblAssetName = new JLabel(assetNameLblText, JLabel.TRAILING);

	private JLabel lblCertificateExpiration = new JLabel(certificateExpirationLblText, JLabel.TRAILING);
	private JLabel lblFeatureKeyExpiration = new JLabel(featureKeyExpirationLblText, JLabel.TRAILING);
	private JLabel lblCPUUsage = new JLabel(cpuUsageLblText, JLabel.TRAILING);
	private JLabel lblMemoryUsage = new JLabel(memoryUsageLblText, JLabel.TRAILING);
	private JLabel lblTotalConnections = new JLabel(totalConnectionsLblText, JLabel.TRAILING);
	private JLabel lblTotalSSLVPNConnections = new JLabel(totalSSLVPNConnectionsLblText, JLabel.TRAILING);
	private JLabel lblTotalIPSecConnections = new JLabel(totalIPSecConnectionsLblText, JLabel.TRAILING);
	private JLabel lblTotalL2TPConnections = new JLabel(totalL2TPConnectionsLblText, JLabel.TRAILING);
	private JLabel lblInterfaceStatus = new JLabel(interfaceStatusLblText, JLabel.TRAILING);
	private JLabel lblBotnetDetection = new JLabel(botnetDetectionLblText, JLabel.TRAILING);
	private JLabel lblFloodDetection = new JLabel(floodDetectionLblText, JLabel.TRAILING);
	private JLabel lblVirusDetection = new JLabel(virusDetectionLblText, JLabel.TRAILING);
	private JLabel lblIntrusionDetection = new JLabel(intrusionDetectionLblText, JLabel.TRAILING);
	private JLabel lblSpamDetection = new JLabel(spamDetectionLblText, JLabel.TRAILING);
	private JLabel lblAPTDetection = new JLabel(aptDetectionLblText, JLabel.TRAILING);
	private JLabel lblDLPDetection = new JLabel(dlpDetectionLblText, JLabel.TRAILING);
	private JLabel lblClusterFailover = new JLabel(clusterFailoverLblText, JLabel.TRAILING);
	/**
	 * Tip labels that form the first row of the account, service-order, asset and event-monitoring
	 * panels; each spans both grid columns.
	 */
	private JLabel tipAccount = new JLabel(tipsAccount, JLabel.TRAILING);
	private JLabel tipServiceOrders = new JLabel(tipsServiceOrders, JLabel.TRAILING);
	private JLabel tipAsset = new JLabel(tipsAsset, JLabel.TRAILING);
	private JLabel tipEventMonitoring = new JLabel(tipsEventMonitoring, JLabel.TRAILING);
	private JTextField txtHostname = new JTextField();
	private JTextField txtUsername = new JTextField();
	/**
	 * Used through the JPasswordField type. populateValues fills it with a run of spaces when a
	 * password is stored, and getPassword supplies the characters that validation checks and
	 * syncValues encrypts.
	 */
	private JPasswordField pwdPassword = new PasswordFieldExtended();
	private JTextField txtExternalAccountID = new JTextField();
	private JTextField txtServiceOrderType = new JTextField();
	private JTextField txtServiceOrderBoard = new JTextField();
	private JTextField txtTicketPriority = new JTextField();
	private JTextField txtAssetType = new JTextField();
	private JTextField txtAssetName = new JTextField();
	/**
	 * Threshold selectors for event monitoring. buildEventMonitoring gives each one its own model,
	 * and guiComponentsState makes each editable, so the selected item may be typed text.
	 * syncValues saves the toString of whatever item is selected.
	 */
	private JComboBox cbxCertificateExpiration = new JComboBox();
	private JComboBox cbxFeatureKeyExpiration = new JComboBox();
	private JComboBox cbxCPUUsage = new JComboBox();
	private JComboBox cbxMemoryUsage = new JComboBox();
	private JComboBox cbxTotalConnections = new JComboBox();
	private JComboBox cbxTotalSSLVPNConnections = new JComboBox();
	private JComboBox cbxTotalIPSecConnections = new JComboBox();
	private JComboBox cbxTotalL2TPConnections = new JComboBox();
	private JComboBox cbxInterfaceStatus = new JComboBox();
	private JComboBox cbxBotnetDetection = new JComboBox();
	private JComboBox cbxFloodDetection = new JComboBox();
	private JComboBox cbxVirusDetection = new JComboBox();
	private JComboBox cbxIntrusionDetection = new JComboBox();
	private JComboBox cbxSpamDetection = new JComboBox();
	private JComboBox cbxAPTDetection = new JComboBox();
	private JComboBox cbxDLPDetection = new JComboBox();
	private JComboBox cbxClusterFailover = new JComboBox();

	/**
	 * Settings object being edited. populateValues fetches it and may leave it null when nothing
	 * is stored; syncValues creates it if it is still null, and ok() hands it to putProp.
	 */
	private TigerpawObj tpObj;

	/**
	 * Constructor
	 */
	public TigerpawPane(IPropertyManager mgr)
	{
		// Construction order matters. The widgets and combo models must exist before
		// populateValues selects stored values, because replacing a model afterwards would discard
		// the selection. Listeners are attached only after the values are loaded, so loading is
		// not seen as an edit. initializeState then applies the checkbox state once and reports
		// the content state.
		Assert.isTrue(mgr != null);
		propManager = mgr;
		isTemplateMode = mgr.isTemplateMode();
		doneInit = false;

		jbInit();
		populateValues();
		initialize();
		initializeState();

		// Uses the static size, which is 530 by 550 unless the resource bundle supplied other
		// numbers.
		this.setPreferredSize(new Dimension(paneWidth, paneHeight));

		// From here on, the checkbox and password listeners respond to events.
		doneInit = true;
	}

	/**
	 * Enable/disable all checkboxes, textboxes, comboboxes
	 *
	 * @param enabled If true, then enable all checkboxes, textboxes, comboboxes
	 */
	public void setGUIEnabled(boolean enabled)
	{
		// Enables or disables every input, including the master checkbox. guiComponentsState
		// differs: it leaves the checkbox alone and follows its state. Calling this with true
		// enables all fields even when the checkbox is cleared, and they stay enabled until the
		// next checkbox change runs guiComponentsState again.
		chkEnableTP.setEnabled(enabled);
		txtHostname.setEnabled(enabled);
		txtUsername.setEnabled(enabled);
		pwdPassword.setEnabled(enabled);
		txtExternalAccountID.setEnabled(enabled);
		txtServiceOrderType.setEnabled(enabled);
		txtServiceOrderBoard.setEnabled(enabled);
		txtTicketPriority.setEnabled(enabled);
		txtAssetType.setEnabled(enabled);
		txtAssetName.setEnabled(enabled);
		cbxCertificateExpiration.setEnabled(enabled);
		cbxFeatureKeyExpiration.setEnabled(enabled);
		cbxCPUUsage.setEnabled(enabled);
		cbxMemoryUsage.setEnabled(enabled);
		cbxTotalConnections.setEnabled(enabled);
		cbxTotalSSLVPNConnections.setEnabled(enabled);
		cbxTotalIPSecConnections.setEnabled(enabled);
		cbxTotalL2TPConnections.setEnabled(enabled);
		cbxInterfaceStatus.setEnabled(enabled);
		cbxBotnetDetection.setEnabled(enabled);
		cbxFloodDetection.setEnabled(enabled);
		cbxVirusDetection.setEnabled(enabled);
		cbxIntrusionDetection.setEnabled(enabled);
		cbxSpamDetection.setEnabled(enabled);
		cbxAPTDetection.setEnabled(enabled);
		cbxDLPDetection.setEnabled(enabled);
		cbxClusterFailover.setEnabled(enabled);
	}

	/*******************************************************************************
	 *
	 * GUI and handler methods
	 *
	 ******************************************************************************/

	/**
	 * Initialize GUI
	 */
	private void jbInit()
	{
		// Builds both tabs first, then places the master checkbox above the tab pane: the checkbox
		// goes in the NORTH region, the tabs fill CENTER, and a 5 pixel vertical gap separates
		// them.
		JPanel paneServer = buildTigerPawServerPanel();
		JPanel paneMonitoring = buildEventMonitoring();

		// The server tab comes first and event monitoring second; their titles come from the
		// static text fields.
		JTabbedPane panelTab = new JTabbedPane();
		panelTab.add(paneServer, tigerpawServerTabText);
		panelTab.add(paneMonitoring, eventMonitoringTabText);

		// The checkbox sits in its own vertical BoxLayout panel, so BorderLayout stretches that
		// panel rather than the checkbox itself.
		JPanel enablePane = new JPanel();
		enablePane.setLayout(new BoxLayout(enablePane, BoxLayout.Y_AXIS));
		enablePane.add(chkEnableTP);

		this.setLayout(new BorderLayout(0, 5));
		this.add(enablePane, BorderLayout.NORTH);
		this.add(panelTab, BorderLayout.CENTER);
	}

	/**
	 * Build Tigerpaw Server Panel
	 *
	 * @return panel
	 */
	private JPanel buildTigerPawServerPanel()
	{
		// Sets the label texts again from the static fields, then builds four titled sub-panels
		// (credentials, account, service orders, asset) and a tips row, stacked in one column.
		// Each sub-panel is a two-column GridBag. Labels sit in column 0 with weightx 0, and text
		// fields sit in column 1 with weightx 1.0 and horizontal fill, so only the fields widen
		// when the pane grows. Grid rows are numbered from 1.
		chkEnableTP.setText(enableTPCheckboxText);
		lblHostname.setText(hostnameLblText);
		lblUsername.setText(usernameLblText);
		lblPassword.setText(passwordLblText);
		lblExternalAccountID.setText(externalAccountIDLblText);
		lblServiceOrderType.setText(serviceOrderTypeLblText);
		lblServiceOrderBoard.setText(serviceOrderBoardLblText);
		lblTicketPriority.setText(ticketPriorityLblText);
		lblAssetType.setText(assetTypeLblText);
		lblAssetName.setText(assetNameLblText);

		// init server panel with credentials, account, service order and asset panels
		JPanel paneSrv = new JPanel();

		JPanel paneCred = new JPanel();
		paneCred.setLayout(new GridBagLayout());
		// Compound border: the titled border on the outside, with 5 pixels of empty padding on the
		// left, bottom and right inside it.
		paneCred.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(credentialsBorderTitle),
			        BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		// The 50 pixel left inset indents the credential labels. The asset labels use 40, the
		// account label 5 and the service-order labels 0, so each sub-panel's indent is set
		// separately by hand.
		paneCred.add(lblHostname, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		paneCred.add(txtHostname, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneCred.add(lblUsername, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		paneCred.add(txtUsername, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneCred.add(lblPassword, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		paneCred.add(pwdPassword, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		// Glue with weighty 1.0 takes the spare vertical space inside this sub-panel; it has no
		// visible content.
		paneCred.add(Box.createGlue(), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel paneAcnt = new JPanel();
		paneAcnt.setLayout(new GridBagLayout());
		paneAcnt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(accountBorderTitle),
				       BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		// The tip spans both columns (gridwidth 2) and is left-aligned above the field rows.
		paneAcnt.add(tipAccount, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		paneAcnt.add(lblExternalAccountID, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		paneAcnt.add(txtExternalAccountID, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneAcnt.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel paneSvcOrdr = new JPanel();
		paneSvcOrdr.setLayout(new GridBagLayout());
		paneSvcOrdr.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(serviceOrdersBorderTitle),
		        BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		// Three label and field rows follow the tip in rows 2 to 4; these labels have no left
		// inset.
		paneSvcOrdr.add(tipServiceOrders, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		paneSvcOrdr.add(lblServiceOrderType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		paneSvcOrdr.add(txtServiceOrderType, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneSvcOrdr.add(lblServiceOrderBoard, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		paneSvcOrdr.add(txtServiceOrderBoard, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneSvcOrdr.add(lblTicketPriority, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		paneSvcOrdr.add(txtTicketPriority, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneSvcOrdr.add(Box.createGlue(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel paneAsst = new JPanel();
		paneAsst.setLayout(new GridBagLayout());
		paneAsst.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(assetBorderTitle),
		        BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		paneAsst.add(tipAsset, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		// The asset labels are indented 40 pixels, slightly less than the 50 used for the
		// credential labels.
		paneAsst.add(lblAssetType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 40, 0, 5), 0, 0));
		paneAsst.add(txtAssetType, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneAsst.add(lblAssetName, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 40, 0, 5), 0, 0));
		paneAsst.add(txtAssetName, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
		paneAsst.add(Box.createGlue(), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		// init tips panel
		JLabel lblImg = new JLabel();
		// Tips row, laid out left to right: the info icon that VpmUIManager returns for the
		// "info.icon" key, then the tip label. The default tipsText is wrapped in html tags, so
		// JLabel renders it as HTML.
		lblImg.setIcon(VpmUIManager.getIcon("info.icon"));
		JLabel lblTips = new JLabel(tipsText);
		JPanel paneTips = new JPanel();
		paneTips.setLayout(new BoxLayout(paneTips, BoxLayout.LINE_AXIS));
		paneTips.add(lblImg);
		paneTips.add(Box.createVerticalGlue());
		paneTips.add(lblTips);

		// Stacks the sub-panels in one column at rows 1 to 5, each filling the width with a 5
		// pixel gap beneath; the tips row has 10 pixels above it instead. No row has vertical
		// weight, so GridBagLayout keeps the stack at its preferred height and centres it when the
		// tab is taller.
		paneSrv.setLayout(new GridBagLayout());
		paneSrv.setBorder(new EmptyBorder(10, 5, 10, 5));
		paneSrv.add(paneCred, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		paneSrv.add(paneAcnt, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		paneSrv.add(paneSvcOrdr, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		paneSrv.add(paneAsst, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		paneSrv.add(paneTips, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		// Wraps the stack in a BorderLayout panel with a 3 pixel margin; add without a constraint
		// places it in CENTER.
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		panel.add(paneSrv);

		return panel;
	}

	/**
	 * Build Event Monitoring Panel
	 *
	 * @return panel
	 */
	private JPanel buildEventMonitoring()
	{
		// Sets the seventeen threshold label texts and gives each combo box its own
		// DefaultComboBoxModel over a fixed option array. It then lays them out in one titled
		// panel: a tip row, followed by label and combo rows 2 to 18.
		lblCertificateExpiration.setText(certificateExpirationLblText);
		lblFeatureKeyExpiration.setText(featureKeyExpirationLblText);
		lblCPUUsage.setText(cpuUsageLblText);
		lblMemoryUsage.setText(memoryUsageLblText);
		lblTotalConnections.setText(totalConnectionsLblText);
		lblTotalSSLVPNConnections.setText(totalSSLVPNConnectionsLblText);
		lblTotalIPSecConnections.setText(totalIPSecConnectionsLblText);
		lblTotalL2TPConnections.setText(totalL2TPConnectionsLblText);
		lblInterfaceStatus.setText(interfaceStatusLblText);
		lblBotnetDetection.setText(botnetDetectionLblText);
		lblFloodDetection.setText(floodDetectionLblText);
		lblVirusDetection.setText(virusDetectionLblText);
		lblIntrusionDetection.setText(intrusionDetectionLblText);
		lblSpamDetection.setText(spamDetectionLblText);
		lblAPTDetection.setText(aptDetectionLblText);
		lblDLPDetection.setText(dlpDetectionLblText);
		lblClusterFailover.setText(clusterFailoverLblText);

		// init options for CBX
		final String[] cbOptCertFeatKey = new String[] { "", "10 days prior", "30 days prior", "60 days prior" };
		// The CPU list has 11 entries: the empty one plus 10 thresholds. Unlike the memory list,
		// it includes a 1 minute window.
		final String[] cbOptCPU = new String[] { "", "> 99% over 1 minute", "> 99% over 5 minutes", "> 99% over 10 minutes", "> 99% over 30 minutes", "> 90% over 5 minutes", "> 90% over 10 minutes", "> 90% over 30 minutes", "> 80% over 5 minutes", "> 80% over 10 minutes", "> 80% over 30 minutes" };
		// The memory list has 10 entries; below it is also used for the SSLVPN, IPSec and L2TP
		// connection boxes.
		final String[] cbOptMem = new String[] { "", "> 99% over 5 minutes", "> 99% over 10 minutes", "> 99% over 30 minutes", "> 90% over 5 minutes", "> 90% over 10 minutes", "> 90% over 30 minutes", "> 80% over 5 minutes", "> 80% over 10 minutes", "> 80% over 30 minutes" };
		// Seven entries with only 90% and 80% thresholds; used by the total-connections box.
		final String[] cbOptVpn = new String[] { "", "> 90% over 5 minutes", "> 90% over 10 minutes", "> 90% over 30 minutes", "> 80% over 5 minutes", "> 80% over 10 minutes", "> 80% over 30 minutes" };
		// The interface and botnet/flood lists each have four entries: the empty choice plus three
		// time windows.
		final String[] cbOptIntf = new String[] { "", "Any down over 5 seconds", "Any down over 10 seconds", "Any down over 30 seconds" };
		final String[] cbOptBfl = new String[] { "", "Any over 10 minutes", "Any over 30 minutes", "Any over 60 minutes" };
		// Sixteen entries: the empty choice, three "Any" windows, then counts above 10, 50, 100
		// and 500 across 10, 30 and 60 minutes. Shared by the virus, intrusion, spam, APT and DLP
		// boxes.
		final String[] cbOptAvs = new String[] { "", "Any over 10 minutes", "Any over 30 minutes", "Any over 60 minutes", "> 10 over 10 minutes", "> 10 over 30 minutes", "> 10 over 60 minutes", "> 50 over 10 minutes", "> 50 over 30 minutes", "> 50 over 60 minutes", "> 100 over 10 minutes", "> 100 over 30 minutes", "> 100 over 60 minutes", "> 500 over 10 minutes", "> 500 over 30 minutes", "> 500 over 60 minutes" };
		// Has no empty entry, so the cluster failover box starts on "Disabled" unless
		// populateValues selects a stored value.
		final String[] cbOptClsFov = new String[] { "Disabled", "Enabled" };

		// Each box gets a new model even when the option array is shared, and DefaultComboBoxModel
		// copies the array into its own list, so selecting in one box does not affect another.
		cbxCertificateExpiration.setModel(new DefaultComboBoxModel(cbOptCertFeatKey));
		cbxFeatureKeyExpiration.setModel(new DefaultComboBoxModel(cbOptCertFeatKey));
		cbxCPUUsage.setModel(new DefaultComboBoxModel(cbOptCPU));
		cbxMemoryUsage.setModel(new DefaultComboBoxModel(cbOptMem));
		cbxTotalConnections.setModel(new DefaultComboBoxModel(cbOptVpn));
		cbxTotalSSLVPNConnections.setModel(new DefaultComboBoxModel(cbOptMem));
		cbxTotalIPSecConnections.setModel(new DefaultComboBoxModel(cbOptMem));
		cbxTotalL2TPConnections.setModel(new DefaultComboBoxModel(cbOptMem));
		cbxInterfaceStatus.setModel(new DefaultComboBoxModel(cbOptIntf));
		cbxBotnetDetection.setModel(new DefaultComboBoxModel(cbOptBfl));
		cbxFloodDetection.setModel(new DefaultComboBoxModel(cbOptBfl));
		cbxVirusDetection.setModel(new DefaultComboBoxModel(cbOptAvs));
		cbxIntrusionDetection.setModel(new DefaultComboBoxModel(cbOptAvs));
		cbxSpamDetection.setModel(new DefaultComboBoxModel(cbOptAvs));
		cbxAPTDetection.setModel(new DefaultComboBoxModel(cbOptAvs));
		cbxDLPDetection.setModel(new DefaultComboBoxModel(cbOptAvs));
		cbxClusterFailover.setModel(new DefaultComboBoxModel(cbOptClsFov));

		// init event monitoring panel
		JPanel paneEvMonitor = new JPanel();
		// Same two-column GridBag pattern as the server tab, but here the labels anchor WEST and
		// each row has its own hand-set left inset (32, 20 and 76 for the first three). The insets
		// do not adapt to the label text, so a changed or translated label may need its inset
		// adjusted. The combo column fills horizontally with weightx 1.0.
		JPanel paneMonitor = new JPanel();
		paneMonitor.setLayout(new GridBagLayout());
		// Titled border with 5 pixels of inner padding on the left, bottom and right, matching the
		// server sub-panels.
		paneMonitor.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(eventMonitoringBorderTitle),
		                      BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		paneMonitor.add(tipEventMonitoring, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		paneMonitor.add(lblCertificateExpiration, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 32, 0, 5), 0, 0));
		paneMonitor.add(cbxCertificateExpiration, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblFeatureKeyExpiration, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		paneMonitor.add(cbxFeatureKeyExpiration, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblCPUUsage, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 76, 0, 5), 0, 0));
		paneMonitor.add(cbxCPUUsage, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblMemoryUsage, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 58, 0, 5), 0, 0));
		paneMonitor.add(cbxMemoryUsage, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblTotalConnections, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 44, 0, 5), 0, 0));
		paneMonitor.add(cbxTotalConnections, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblTotalSSLVPNConnections, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		paneMonitor.add(cbxTotalSSLVPNConnections, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblTotalIPSecConnections, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 14, 0, 5), 0, 0));
		paneMonitor.add(cbxTotalIPSecConnections, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblTotalL2TPConnections, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 17, 0, 5), 0, 0));
		paneMonitor.add(cbxTotalL2TPConnections, new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblInterfaceStatus, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 52, 0, 5), 0, 0));
		paneMonitor.add(cbxInterfaceStatus, new GridBagConstraints(1, 10, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblBotnetDetection, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 50, 0, 5), 0, 0));
		paneMonitor.add(cbxBotnetDetection, new GridBagConstraints(1, 11, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblFloodDetection, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 55, 0, 5), 0, 0));
		paneMonitor.add(cbxFloodDetection, new GridBagConstraints(1, 12, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblVirusDetection, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 55, 0, 5), 0, 0));
		paneMonitor.add(cbxVirusDetection, new GridBagConstraints(1, 13, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblIntrusionDetection, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 0, 5), 0, 0));
		paneMonitor.add(cbxIntrusionDetection, new GridBagConstraints(1, 14, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblSpamDetection, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 53, 0, 5), 0, 0));
		paneMonitor.add(cbxSpamDetection, new GridBagConstraints(1, 15, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblAPTDetection, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 61, 0, 5), 0, 0));
		paneMonitor.add(cbxAPTDetection, new GridBagConstraints(1, 16, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblDLPDetection, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 61, 0, 5), 0, 0));
		paneMonitor.add(cbxDLPDetection, new GridBagConstraints(1, 17, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		paneMonitor.add(lblClusterFailover, new GridBagConstraints(0, 18, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 54, 0, 5), 0, 0));
		paneMonitor.add(cbxClusterFailover, new GridBagConstraints(1, 18, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		// Glue in row 19 with weighty 1.0 takes the spare height, so the rows stay packed at the
		// top of the titled panel.
		paneMonitor.add(Box.createGlue(), new GridBagConstraints(0, 19, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		// The titled panel sits alone in an outer GridBag with 10 and 5 pixel padding and
		// horizontal fill, the same treatment the server tab's stack gets.
		paneEvMonitor.setLayout(new GridBagLayout());
		paneEvMonitor.setBorder(new EmptyBorder(10, 5, 10, 5));
		paneEvMonitor.add(paneMonitor, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		panel.add(paneEvMonitor);

		return panel;
	}

	/**
	 * Set up action listeners for UI components
	 */
	private void initialize()
	{
		// Enable/disable
		chkEnableTP.addItemListener(e ->
		{
			// Checkbox changes re-run guiComponentsState to enable or disable the inputs. Events
			// that arrive before the constructor finishes are ignored; initializeState applies the
			// initial state once instead. This listener does not call fireContentStatus.
			if (!doneInit)
				return;

			guiComponentsState();
			return;
		});

		// add a listener to track password changes
		DocumentListener passwordListener = new DocumentListener()
		{
			// Left empty: plain-text documents report text edits through insertUpdate and
			// removeUpdate, while changedUpdate reports attribute changes.
			public void changedUpdate(DocumentEvent ev)
			{
			}

			public void insertUpdate(DocumentEvent ev)
			{
				// Document events raised before construction completes are ignored.
				if (!doneInit)
					return;

				// Any keystroke, paste or deletion marks the password as edited. This class never
				// clears the flag again, so every later ok() that passes validation with the
				// checkbox on re-encrypts whatever the field holds.
				passwordChanged = true;

				// Reports the current content state through the inherited notification, so the
				// surrounding dialog can react to the edit.
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent ev)
			{
				if (!doneInit)
					return;

				// Deletions count as edits too, so erasing the loaded run of spaces also marks the
				// password as changed.
				passwordChanged = true;

				fireContentStatus(getContentState());
			}
		};
		// Attached after populateValues has run, so writing the loaded value into the field does
		// not trigger it.
		pwdPassword.getDocument().addDocumentListener(passwordListener);

		// add a focus listener to the password textbox
		FocusListener pwdFocusListener = new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				// The instanceof check guards the cast; in the code shown, this listener is
				// attached only to pwdPassword.
				Object source = e.getSource();
				if (source instanceof JPasswordField)
				{
					JPasswordField txtBx = (JPasswordField) source;
					// Selecting all text on focus means the first keystroke replaces the whole run
					// of spaces instead of adding to it. That replacement fires removeUpdate and
					// insertUpdate, which set passwordChanged.
					txtBx.selectAll();
				}
			}

			public void focusLost(FocusEvent e)
			{
			}
		};
		// Only focus gain matters; focusLost does nothing.
		pwdPassword.addFocusListener(pwdFocusListener);
	}

	/**
	 * Initialize the states of the GUI components
	 */
	private void initializeState()
	{
		// Runs once at the end of construction. It applies the checkbox state to the inputs and
		// reports the initial content state, which the guarded listeners skipped while doneInit
		// was false.
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Enables each input field and combo box exactly when the master checkbox is selected, and
	 * leaves the checkbox itself enabled. Each call also makes every combo box editable. That is
	 * what lets a stored value outside the option list be shown and saved, and lets the user type
	 * a custom threshold.
	 */
	private void guiComponentsState()
	{
		boolean state = chkEnableTP.isSelected();
		txtHostname.setEnabled(state);
		txtUsername.setEnabled(state);
		pwdPassword.setEnabled(state);
		txtExternalAccountID.setEnabled(state);
		txtServiceOrderType.setEnabled(state);
		txtServiceOrderBoard.setEnabled(state);
		txtTicketPriority.setEnabled(state);
		txtAssetType.setEnabled(state);
		txtAssetName.setEnabled(state);
		cbxCertificateExpiration.setEnabled(state);
		cbxFeatureKeyExpiration.setEnabled(state);
		cbxCPUUsage.setEnabled(state);
		cbxMemoryUsage.setEnabled(state);
		cbxTotalConnections.setEnabled(state);
		cbxTotalSSLVPNConnections.setEnabled(state);
		cbxTotalIPSecConnections.setEnabled(state);
		cbxTotalL2TPConnections.setEnabled(state);
		cbxInterfaceStatus.setEnabled(state);
		cbxBotnetDetection.setEnabled(state);
		cbxFloodDetection.setEnabled(state);
		cbxVirusDetection.setEnabled(state);
		cbxIntrusionDetection.setEnabled(state);
		cbxSpamDetection.setEnabled(state);
		cbxAPTDetection.setEnabled(state);
		cbxDLPDetection.setEnabled(state);
		cbxClusterFailover.setEnabled(state);

		// Allow editing of combo boxes
		cbxCertificateExpiration.setEditable(true);
		cbxFeatureKeyExpiration.setEditable(true);
		cbxCPUUsage.setEditable(true);
		cbxMemoryUsage.setEditable(true);
		cbxTotalConnections.setEditable(true);
		cbxTotalSSLVPNConnections.setEditable(true);
		cbxTotalIPSecConnections.setEditable(true);
		cbxTotalL2TPConnections.setEditable(true);
		cbxInterfaceStatus.setEditable(true);
		cbxBotnetDetection.setEditable(true);
		cbxFloodDetection.setEditable(true);
		cbxVirusDetection.setEditable(true);
		cbxIntrusionDetection.setEditable(true);
		cbxSpamDetection.setEditable(true);
		cbxAPTDetection.setEditable(true);
		cbxDLPDetection.setEditable(true);
		cbxClusterFailover.setEditable(true);

	}

	/**
	 * Initialize UI components with values from tpObj
	 */
	private void populateValues()
	{
		// Loads the stored settings object and copies it into the widgets. When nothing is stored,
		// the widgets keep their initial state: checkbox cleared, text fields empty and each combo
		// on its first option.
		tpObj = (TigerpawObj) propManager.getProp("tigerpaw", "");

		if (tpObj != null)
		{
			// No item listener is attached yet, so selecting the checkbox here only records its
			// state; guiComponentsState runs later from initializeState.
			chkEnableTP.setSelected(tpObj.getEnabled());
			txtHostname.setText(tpObj.getHostname());
			txtUsername.setText(tpObj.getUsername());

			// Show a placeholder if a password is stored, otherwise leave the field empty
			String password = tpObj.getPassword();
			if ((password == null) || (password.equals("")))
			{
				pwdPassword.setText("");
			}
			else
			{
				// The real password is never put into the field. A stored non-empty password is
				// shown as a run of spaces, so the field is non-empty and passes validateValues.
				// Example: a password is stored, the user edits only the hostname and presses OK.
				// The length check sees more than 0 characters, passwordChanged is still false,
				// and syncValues leaves tpObj's password exactly as it was loaded.
				pwdPassword.setText("                     ");
			}

			// String values from tpObj go straight into the text fields without trimming; trimming
			// happens only when they are validated and saved.
			txtExternalAccountID.setText(tpObj.getExternalAccountID());
			txtServiceOrderType.setText(tpObj.getServiceOrderType());
			txtServiceOrderBoard.setText(tpObj.getServiceOrderBoard());
			txtTicketPriority.setText(tpObj.getTicketPriority());
			txtAssetType.setText(tpObj.getAssetType());
			txtAssetName.setText(tpObj.getAssetName());
			// setSelectedItem on a DefaultComboBoxModel accepts a value that is not among the
			// options, so a stored custom threshold is shown as the box's text once the box is
			// editable.
			cbxCertificateExpiration.getModel().setSelectedItem(tpObj.getCertificateExpiration());
			cbxFeatureKeyExpiration.getModel().setSelectedItem(tpObj.getFeatureKeyExpiration());
			cbxCPUUsage.getModel().setSelectedItem(tpObj.getCPUUsage());
			cbxMemoryUsage.getModel().setSelectedItem(tpObj.getMemoryUsage());
			cbxTotalConnections.getModel().setSelectedItem(tpObj.getTotalConnections());
			cbxTotalSSLVPNConnections.getModel().setSelectedItem(tpObj.getTotalSSLVPNConnections());
			cbxTotalIPSecConnections.getModel().setSelectedItem(tpObj.getTotalIPSecConnections());
			cbxTotalL2TPConnections.getModel().setSelectedItem(tpObj.getTotalL2TPConnections());
			cbxInterfaceStatus.getModel().setSelectedItem(tpObj.getInterfaceStatus());
			cbxBotnetDetection.getModel().setSelectedItem(tpObj.getBotnetDetection());
			cbxFloodDetection.getModel().setSelectedItem(tpObj.getFloodDetection());
			cbxVirusDetection.getModel().setSelectedItem(tpObj.getVirusDetection());
			cbxIntrusionDetection.getModel().setSelectedItem(tpObj.getIntrusionDetection());
			cbxSpamDetection.getModel().setSelectedItem(tpObj.getSpamDetection());
			cbxAPTDetection.getModel().setSelectedItem(tpObj.getAPTDetection());
			cbxDLPDetection.getModel().setSelectedItem(tpObj.getDLPDetection());
			cbxClusterFailover.getModel().setSelectedItem(tpObj.getClusterFailover());
		}
	}

	/**
	 * Read from GUI textpanes and sync values to the TigerpawObj object
	 */
	private void syncValues()
	{
		// Copies widget state into tpObj, creating a new object if none was loaded. In the code
		// shown, only ok() calls it, after validation has passed.
		if (tpObj == null)
			tpObj = new TigerpawObj();

		// The checkbox alone decides between copying the fields and clearing them.
		boolean state = chkEnableTP.isSelected();
		tpObj.setEnabled(state);
		// When the feature is disabled, every setting, including the password and cluster
		// failover, is overwritten with an empty string, so the values typed in the fields are
		// dropped rather than kept for later.
		if (!state)
		{
			// clear all values
			tpObj.setHostname("");
			tpObj.setUsername("");
			tpObj.setPassword("");
			tpObj.setExternalAccountID("");
			tpObj.setServiceOrderType("");
			tpObj.setServiceOrderBoard("");
			tpObj.setTicketPriority("");
			tpObj.setAssetType("");
			tpObj.setAssetName("");
			tpObj.setCertificateExpiration("");
			tpObj.setFeatureKeyExpiration("");
			tpObj.setCPUUsage("");
			tpObj.setMemoryUsage("");
			tpObj.setTotalConnections("");
			tpObj.setTotalSSLVPNConnections("");
			tpObj.setTotalIPSecConnections("");
			tpObj.setTotalL2TPConnections("");
			tpObj.setInterfaceStatus("");
			tpObj.setBotnetDetection("");
			tpObj.setFloodDetection("");
			tpObj.setVirusDetection("");
			tpObj.setIntrusionDetection("");
			tpObj.setSpamDetection("");
			tpObj.setAPTDetection("");
			tpObj.setDLPDetection("");
			tpObj.setClusterFailover("");
		} else
		{
			// Text fields are stored trimmed, matching how validateValues checks them; for
			// example, " host " is saved as "host".
			tpObj.setHostname(txtHostname.getText().trim());
			tpObj.setUsername(txtUsername.getText().trim());

			// The password is encrypted through EncryptWrapper only after an edit; otherwise tpObj
			// keeps the value it was loaded with. If no password was stored, the field starts
			// empty, so with the checkbox on, validation forces an edit before this point is
			// reached.
			if (passwordChanged)
			{
				String epass = EncryptWrapper.encrypt(new String(pwdPassword.getPassword()));
				tpObj.setPassword(epass);
			}
			tpObj.setExternalAccountID(txtExternalAccountID.getText().trim());
			tpObj.setServiceOrderType(txtServiceOrderType.getText().trim());
			tpObj.setServiceOrderBoard(txtServiceOrderBoard.getText().trim());
			tpObj.setTicketPriority(txtTicketPriority.getText().trim());
			tpObj.setAssetType(txtAssetType.getText().trim());
			tpObj.setAssetName(txtAssetName.getText().trim());
			// getSelectedItem returns the chosen option or the committed typed text, and toString
			// stores it unchanged, without the trimming applied to the text fields.
			tpObj.setCertificateExpiration(cbxCertificateExpiration.getSelectedItem().toString());
			tpObj.setFeatureKeyExpiration(cbxFeatureKeyExpiration.getSelectedItem().toString());
			tpObj.setCPUUsage(cbxCPUUsage.getSelectedItem().toString());
			tpObj.setMemoryUsage(cbxMemoryUsage.getSelectedItem().toString());
			tpObj.setTotalConnections(cbxTotalConnections.getSelectedItem().toString());
			tpObj.setTotalSSLVPNConnections(cbxTotalSSLVPNConnections.getSelectedItem().toString());
			tpObj.setTotalIPSecConnections(cbxTotalIPSecConnections.getSelectedItem().toString());
			tpObj.setTotalL2TPConnections(cbxTotalL2TPConnections.getSelectedItem().toString());
			tpObj.setInterfaceStatus(cbxInterfaceStatus.getSelectedItem().toString());
			tpObj.setBotnetDetection(cbxBotnetDetection.getSelectedItem().toString());
			tpObj.setFloodDetection(cbxFloodDetection.getSelectedItem().toString());
			tpObj.setVirusDetection(cbxVirusDetection.getSelectedItem().toString());
			tpObj.setIntrusionDetection(cbxIntrusionDetection.getSelectedItem().toString());
			tpObj.setSpamDetection(cbxSpamDetection.getSelectedItem().toString());
			tpObj.setAPTDetection(cbxAPTDetection.getSelectedItem().toString());
			tpObj.setDLPDetection(cbxDLPDetection.getSelectedItem().toString());
			tpObj.setClusterFailover(cbxClusterFailover.getSelectedItem().toString());
		}
	}

	/*******************************************************************************
	 *
	 * Implementation of abstract methods
	 *
	 ******************************************************************************/

	public int ok()
	{
		// Commit entry point for the host. It returns 1 and saves nothing when validation fails;
		// the error dialog has already been shown by then. Otherwise it syncs tpObj, stores it and
		// returns 0.
		if (!validateValues())
			return 1;

		// In template mode, with the feature enabled, the inheritance prompt runs before syncing.
		// It receives the top-level window as parent, the property manager, and the same key used
		// in populateValues.
		if (isTemplateMode && chkEnableTP.isSelected()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "tigerpaw");
		}
		syncValues();
		// When a settings object was loaded, putProp receives that same instance, now updated in
		// place by syncValues.
		propManager.putProp(tpObj);

		return 0;
	}

	/*******************************************************************************
	 *
	 * Private methods
	 *
	 ******************************************************************************/

	/**
	 * Validate settings and display error
	 *
	 * @return Return true if okay
	 */
	private boolean validateValues()
	{
		// Nothing is checked while the checkbox is cleared. Otherwise the fields are checked in a
		// fixed order: hostname, username, password, external account ID, service-order type,
		// board, ticket priority, asset type, asset name. The first failure shows its error
		// dialog, moves focus to that field and returns false. The event-monitoring combos are not
		// validated.
		if (chkEnableTP.isSelected())
		{
			String hostname = txtHostname.getText().trim();
			// Trimming first means a hostname of only spaces counts as empty.
			if (hostname.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyHostnameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtHostname.requestFocusInWindow();

				return false;
			}

			try
			{
				URI testUri = new URI("http://" + hostname);
				if (testUri.getAuthority() == null)
				{
					UtilDialog.error(getTopLevelAncestor(), hostnameNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtHostname.requestFocusInWindow();

					return false;
				}
				else if (!hostname.equals(testUri.getAuthority()))
				{
					UtilDialog.error(getTopLevelAncestor(), hostnameNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtHostname.requestFocusInWindow();

					return false;
				}
			}
			catch (Exception e)
			{
				UtilDialog.error(getTopLevelAncestor(), hostnameNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtHostname.requestFocusInWindow();

				return false;
			}

			String username = txtUsername.getText().trim();
			if (username.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyUsernameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtUsername.requestFocusInWindow();

				return false;
			}

			// The password is checked without trimming, so the run of spaces loaded for a stored
			// password counts as non-empty.
			String password = new String(pwdPassword.getPassword());
			if ((password == null) || (password.length() < 1))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdPassword.requestFocusInWindow();

				return false;
			}

			// The remaining text fields are trimmed and must be non-empty; each one has its own
			// message.
			String externalacctid = txtExternalAccountID.getText().trim();
			if (externalacctid.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyExternalAccountIDMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtExternalAccountID.requestFocusInWindow();

				return false;
			}

			String servicetype = txtServiceOrderType.getText().trim();
			if (servicetype.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyServiceOrderTypeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtServiceOrderType.requestFocusInWindow();

				return false;
			}

			String serviceboard = txtServiceOrderBoard.getText().trim();
			if (serviceboard.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyServiceOrderBoardMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtServiceOrderBoard.requestFocusInWindow();

				return false;
			}

			String ticketpriority = txtTicketPriority.getText().trim();
			if (ticketpriority.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyTicketPriorityMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtTicketPriority.requestFocusInWindow();

				return false;
			}

			// Asset type is checked before asset name, matching their order on screen.
			String assettype = txtAssetType.getText().trim();
			if (assettype.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyAssetTypeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtAssetType.requestFocusInWindow();

				return false;
			}

			String assetname = txtAssetName.getText().trim();
			if (assetname.equals(""))
			{
				UtilDialog.error(getTopLevelAncestor(), emptyAssetNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtAssetName.requestFocusInWindow();

				return false;
			}
		}
		return true;
	}

	/**
	 * Initialize resource defaults for localization
	 */
	private static void resourceDefaults()
	{
		// English defaults for every display text and for the pane size. The static block runs
		// this first, so each field has a value even if the bundle cannot be loaded or lacks a
		// key.
		paneWidth = 530;
		paneHeight = 550;

		enableTPCheckboxText = "Enable Tigerpaw";
		hostnameLblText = "Hostname";
		usernameLblText = "Username";
		passwordLblText = "Password";
		externalAccountIDLblText = "External Account ID";
		serviceOrderTypeLblText = "Service Order Type";
		serviceOrderBoardLblText = "Service Order Board";
		ticketPriorityLblText = "Ticket Priority";
		assetTypeLblText = "Asset Type";
		assetNameLblText = "Asset Name";

		certificateExpirationLblText = "Certificate Expiration";
		featureKeyExpirationLblText = "Feature-Key Expiration";
		cpuUsageLblText = "CPU Usage";
		memoryUsageLblText = "Memory Usage";
		totalConnectionsLblText = "Total Connections";
		totalSSLVPNConnectionsLblText = "Total SSLVPN Connections";
		totalIPSecConnectionsLblText = "Total IPSec Connections";
		totalL2TPConnectionsLblText = "Total L2TP Connections";
		interfaceStatusLblText = "Interface Status";
		botnetDetectionLblText = "Botnet Detection";
		floodDetectionLblText = "Flood Detection";
		virusDetectionLblText = "Virus Detection";
		intrusionDetectionLblText = "Intrusion Detection";
		spamDetectionLblText = "Spam Detection";
		aptDetectionLblText = "APT Detection";
		dlpDetectionLblText = "DLP Detection";
		clusterFailoverLblText = "Cluster Failover";

		// Wrapped in html tags so the JLabel renders it as HTML; a bundle override replaces the
		// whole string, tags included.
		tipsText = "<html>Tigerpaw is a feature on the Firebox to support Tigerpaw Server.</html>";
		tipsAccount = "You must provide the external account ID of a Tigerpaw account.";
		tipsServiceOrders = "You must choose the service-order type, board, and priority that is used for new service orders.";
		tipsAsset = "You must provide the type and name of the Tigerpaw Asset that will be created for the Firebox.";
		tipsEventMonitoring = "You may choose to configure event-monitoring thresholds which control event reporting.";

		emptyHostnameMsg = "The Hostname must not be empty for Tigerpaw.";
		emptyUsernameMsg = "The Username must not be empty for Tigerpaw.";
		emptyPasswordMsg = "The Password must not be empty for Tigerpaw.";
		emptyExternalAccountIDMsg = "The External Account ID must not be empty for Tigerpaw.";
		emptyServiceOrderTypeMsg = "The Service Order Type must not be empty for Tigerpaw.";
		emptyServiceOrderBoardMsg = "The Service Order Board must not be empty for Tigerpaw.";
		emptyTicketPriorityMsg = "The Ticket Priority must not be empty for Tigerpaw.";
		emptyAssetTypeMsg = "The Asset Type must not be empty for Tigerpaw.";
		emptyAssetNameMsg = "The Asset Name must not be empty for Tigerpaw.";
		// Shown for any hostname that fails the URI test in validateValues, including one with a
		// scheme or a path.
		hostnameNotValidMsg = "The hostname must not contain a scheme or a path.";

		credentialsBorderTitle = "Login Credentials";
		accountBorderTitle = "Account";
		serviceOrdersBorderTitle = "Service Orders";
		assetBorderTitle = "Asset";
		eventMonitoringBorderTitle = "Event Monitoring";
		tigerpawServerTabText = "Tigerpaw Server";
		eventMonitoringTabText = "Event Monitoring";
	}

	/**
	 * Initialize the localization resources
	 */
	private static void initLocalization()
	{
		// Overrides each default only when LocalizeUtils.getResStr returns non-null for its key,
		// so a missing key keeps the English text. Keys must match the bundle exactly as written
		// here, including their prefix. Any exception, such as a non-numeric size, stops the
		// remaining overrides; the static block catches it, and texts not yet reached keep their
		// defaults.
		String resStr;

		// Size values are parsed as decimal integers; for example, "600" makes the pane 600 pixels
		// wide.
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.paneWidth")) != null)
			paneWidth = Integer.parseInt(resStr);
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.paneHeight")) != null)
			paneHeight = Integer.parseInt(resStr);

		// The remaining keys follow the pattern of the prefix plus the static field name; each
		// override simply replaces the default string.
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.enableTPCheckboxText")) != null)
			enableTPCheckboxText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.hostnameLblText")) != null)
			hostnameLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.usernameLblText")) != null)
			usernameLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.passwordLblText")) != null)
			passwordLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.externalAccountIDLblText")) != null)
			externalAccountIDLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.serviceOrderTypeLblText")) != null)
			serviceOrderTypeLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.serviceOrderBoardLblText")) != null)
			serviceOrderBoardLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.ticketPriorityLblText")) != null)
			ticketPriorityLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.assetTypeLblText")) != null)
			assetTypeLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.assetNameLblText")) != null)
			assetNameLblText = resStr;

		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.certificateExpirationLblText")) != null)
			certificateExpirationLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.featureKeyExpirationLblText")) != null)
			featureKeyExpirationLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.cpuUsageLblText")) != null)
			cpuUsageLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.memoryUsageLblText")) != null)
			memoryUsageLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.totalConnectionsLblText")) != null)
			totalConnectionsLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.totalSSLVPNConnectionsLblText")) != null)
			totalSSLVPNConnectionsLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.totalIPSecConnectionsLblText")) != null)
			totalIPSecConnectionsLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.totalL2TPConnectionsLblText")) != null)
			totalL2TPConnectionsLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.interfaceStatusLblText")) != null)
			interfaceStatusLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.botnetDetectionLblText")) != null)
			botnetDetectionLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.floodDetectionLblText")) != null)
			floodDetectionLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.virusDetectionLblText")) != null)
			virusDetectionLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.intrusionDetectionLblText")) != null)
			intrusionDetectionLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.spamDetectionLblText")) != null)
			spamDetectionLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.aptDetectionLblText")) != null)
			aptDetectionLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.dlpDetectionLblText")) != null)
			dlpDetectionLblText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.clusterFailoverLblText")) != null)
			clusterFailoverLblText = resStr;

		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.tipsText")) != null)
			tipsText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.tipsAccount")) != null)
			tipsAccount = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.tipsServiceOrders")) != null)
			tipsServiceOrders = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.tipsAsset")) != null)
			tipsAsset = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.tipsEventMonitoring")) != null)
			tipsEventMonitoring = resStr;

		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyHostnameMsg")) != null)
			emptyHostnameMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.hostnameNotValidMsg")) != null)
			hostnameNotValidMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyUsernameMsg")) != null)
			emptyUsernameMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyPasswordMsg")) != null)
			emptyPasswordMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyExternalAccountIDMsg")) != null)
			emptyExternalAccountIDMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyServiceOrderTypeMsg")) != null)
			emptyServiceOrderTypeMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyServiceOrderBoardMsg")) != null)
			emptyServiceOrderBoardMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyTicketPriorityMsg")) != null)
			emptyTicketPriorityMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyAssetTypeMsg")) != null)
			emptyAssetTypeMsg = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.emptyAssetNameMsg")) != null)
			emptyAssetNameMsg = resStr;

		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.credentialsBorderTitle")) != null)
			credentialsBorderTitle = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.accountBorderTitle")) != null)
			accountBorderTitle = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.serviceOrdersBorderTitle")) != null)
			serviceOrdersBorderTitle = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.assetBorderTitle")) != null)
			assetBorderTitle = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.eventMonitoringBorderTitle")) != null)
			eventMonitoringBorderTitle = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.tigerpawServerTabText")) != null)
			tigerpawServerTabText = resStr;
		if ((resStr = LocalizeUtils.getResStr(res, "TigerpawPain.ui.eventMonitoringTabText")) != null)
			eventMonitoringTabText = resStr;
	}

	/**
	 * Runs once, when the class is initialised and before any pane is constructed: defaults first,
	 * then the bundle, then the overrides. Catching Throwable means a loading or parsing failure
	 * is logged instead of leaving the class unusable, and panes use whatever texts were set by
	 * then.
	 */
	static
	{
		try
		{
			resourceDefaults();
			// If getBundle throws, initLocalization is skipped and every text keeps its English
			// default.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}
}
