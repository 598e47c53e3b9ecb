/*
 * Builds the tabbed Swing property pane for APT settings. It has a global enable checkbox, a
 * per-threat-level grid of action, alarm and log choices, and a table of proxy policies whose APT
 * flag can be switched in bulk. An Advanced tab for a local server is added only when the
 * configuration supports it. The constructor works on copies: the APT object from the system
 * parameters, the APT alarm action, and one PolicyEntry per eligible policy. It then builds, fills
 * and enables the widgets, with doneInit keeping listeners quiet until it finishes. Edits stay in
 * memory until ok() validates them, syncValues() copies the widgets back, and handleOk() stores
 * everything and updates or clones proxy actions group by group.
 */
package com.oblato.vpm.ui.apt;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Enabled state is never stored per widget. guiComponentsState() recomputes it from the license,
 * template mode, the enable checkbox, the table selection and the local-server checkbox, so each
 * listener only needs to call it again.
 */
public class APTMainPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(APTMainPane.class);

	/**
	 * Width and height are static, read once from the defaults or the resource bundle, and applied
	 * as the preferred size at the end of the constructor.
	 */
	private static int paneWidth;
	private static int paneHeight;

	private IPropertyManager propManager;
	/**
	 * Fixed at construction. When false outside template mode, the enable checkbox stays disabled,
	 * and ok() skips validation and saving of the widget values.
	 */
	private final boolean isLicensed;
	/**
	 * False until the constructor ends. The policy-action combo listener ignores events while it
	 * is false, so filling widgets during setup cannot alter policy entries.
	 */
	private boolean doneInit = false;

	// For device or template management
	private boolean useTemplate = false;
	/**
	 * Decided in initData from template mode or device version. When false, the Advanced tab is
	 * not added, its fields are ignored by setUIEnable, populateValues and validateValues, and
	 * syncValues removes the server object.
	 */
	private boolean showLocalServer = true;
	private SystemParamsObj sysParamsObj;

	/**
	 * Working APT object, taken from clone() of the stored settings or freshly created. syncValues
	 * writes widget values into it and handleOk hands it to the system parameters.
	 */
	private APTGlobalObj cloneAptObj;
	/**
	 * Holds one entry per GAV-enabled FTP, HTTP or SMTP proxy policy and is the table's row
	 * source. Because doColumnSort sorts this list in place, table row numbers are also indices
	 * into it.
	 */
	private ArrayList<PolicyEntry> policyList;

	/**
	 * APT alarm action edited by the notification dialog and written back by handleOk.
	 */
	private AlarmActionObj cloneAlarmObj;

	// GUI component
	private JTabbedPane tbpMain = new JTabbedPane();

	private JLabel lblEnableAPT = new JLabel(enableAPT);
	private JCheckBox ckbEnableAPT = new JCheckBox();
	private JLabel lblLicenseInfo = new JLabel("");
	private JLabel lblInfo = new JLabel();
	private JLabel lblIcon = new JLabel();

	private JLabel lblPoliciesInfo = new JLabel();
	private JLabel lblPoliciesIcon = new JLabel();

	private JLabel lblTitleThreadLevel = new JLabel(threatLevel);
	private JLabel lblTitleAptAction = new JLabel(aptAction);
	private JLabel lblTitleLog = new JLabel(log);
	private JLabel lblTitleAlarm = new JLabel(alarm);

	private JLabel lblHighLevel = new JLabel(highLevel);
	private JComboBox cbxHighAction = new JComboBox();
	private JCheckBox ckbHighLog = new JCheckBox();
	private JCheckBox ckbHighAlarm = new JCheckBox();

	private JLabel lblMediumLevel = new JLabel(mediumLevel);
	private JComboBox cbxMediumAction = new JComboBox();
	private JCheckBox ckbMediumLog = new JCheckBox();
	private JCheckBox ckbMediumAlarm = new JCheckBox();

	private JLabel lblLowLevel = new JLabel(lowLevel);
	private JComboBox cbxLowAction = new JComboBox();
	private JCheckBox ckbLowLog = new JCheckBox();
	private JCheckBox ckbLowAlarm = new JCheckBox();

	/**
	 * Bulk action combo for the policies table. Index 0 is the Select action placeholder, and
	 * indices 1 and 2 apply the enabled or disabled text to the selected rows.
	 */
	private JComboBox cbxAPTEnalbed = new JComboBox();

	private JLabel lblNotificationStatus = new JLabel();
	private JButton btnNotification = new JButton(notification);

	private JScrollPane scpPolicies = new JScrollPane();
	/**
	 * Created during field initialisation, before the PoliciesPanel field below uses it. Field
	 * initialisers run in textual order, so this order must be kept.
	 */
	private JTable tblPolicies = new PoliciesTable(new PolicyTableModel(), new DefaultTableCellRenderer());
	private JPanel pnlThreadAction = new SettingsPanel();

	/**
	 * Constructing this panel installs the model of cbxAPTEnalbed and places the table, so both
	 * fields above must already exist.
	 */
	private JPanel pnlProxyAction = new PoliciesPanel();
	/**
	 * Constructing this panel assigns the five local-server fields declared just below. Those
	 * declarations must stay without initialisers; an initialiser there would run afterwards and
	 * replace the components already placed in the panel.
	 */
	private JPanel pnlAdvanced = new AdvancedPanel();
	private JCheckBox ckbUseLocalServer;
	private JTextField txtServerAddr;
	private JTextField txtLicenseKey;
	private JTextField txtAPIToken;
	private JTextField txtUsername;

	/**
	 * Loaded once in the static block and only read by initLocalization.
	 */
	static ResourceBundle res = null;
	static final String resourceFile = "com.oblato.vpm.ui.apt.Resource";

	private static String policyTableColumnName;
	private static String policyTableColumnType;
	private static String policyTableColumnApt;

	private static String strAPT;
	private static String strDesr;
	private static String strPolicies;
	private static String licenseInfo;

	private static String enableAPT;
	private static String threatTab;

	private static String threatLevel;
	private static String aptAction;
	private static String highLevel;
	private static String mediumLevel;
	private static String lowLevel;
	private static String log;
	private static String alarm;
	private static String policiesTab;
	private static String notification;

	private static String allow;
	private static String drop;
	private static String block;
	private static String quarantine;

	private static String selectAction;
	private static String enabled;
	private static String disabled;
	private static String noneTxt;
	private static String snmpTrapTxt;
	private static String emailTxt;
	private static String popupWindowTxt;
	private static String notificationStat1;
	private static String notificationStat2;

	private static String configureQuarantineServerMsg;

	private static String advancedTab;
	private static String localServerLbl;
	private static String useLocalServerCkb;
	private static String serverAddrLbl;
	private static String licenseKeyLbl;
	private static String apiTokenLbl;
	private static String usernameLbl;
	private static String serverAddrMsg;
	private static String licenseKeyMsg;
	private static String apiTokenMsg;

	static {
		// Defaults are set first so every label has a value even if loading the bundle or parsing
		// a value throws. The catch only logs, so whatever was assigned before the failure
		// remains.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param propManager
	 *            the proporty manager instance
	 */
	public APTMainPane(IPropertyManager propManager, boolean isLicensed) {
		Assert.isTrue(propManager != null);
		this.propManager = propManager;
		this.isLicensed = isLicensed;
		// The call order matters. initData sets showLocalServer before jbInit decides which tabs
		// exist, initialize installs the combo models before populateValues selects items in them,
		// and initializeState runs last to settle enabled states.
		doneInit = false;
		initData();
		jbInit();
		initialize();
		populateValues();
		initializeState();
		if (propManager.isManagedDevice() || propManager.isDvcpManagedDevice())
			handleManagedDeviceMode();
		setPreferredSize(new Dimension(paneWidth, paneHeight));
		// From here on, picking an item in the policy-action combo edits policy entries.
		doneInit = true;
	}

	private void initData() {
		// The system-parameters entry is required here. Its APT object may be null, in which case
		// a default APTGlobalObj is used.
		SystemParamsObj systemParams = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");
		if (systemParams.getAptGlobalObj() != null) {
			cloneAptObj = systemParams.getAptGlobalObj().clone();
		} else {
			cloneAptObj = new APTGlobalObj();
		}

		policyList = new ArrayList<PolicyEntry>();
		// A service icon becomes a row only if its service exists, is a proxy service with type
		// FTP, HTTP or SMTP, and has a proxy action with GAV enabled. Other icons are skipped
		// silently.
		ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) propManager
				.getPropList("service-icon");
		for (int i = 0; i < serviceIconObjs.length; i++) {
			ServiceObj serviceObj = (ServiceObj) propManager.getProp("service",
					serviceIconObjs[i].getService());
			if (serviceObj == null)
				continue;
			if (serviceObj.isProxyService() == true) {
				String proxyType = serviceObj.getProxyType();
				if (proxyType == null)
					continue;
				if (proxyType.equals("FTP") || proxyType.equals("HTTP")
						|| proxyType.equals("SMTP")) {
					if (isGAVEnabled(serviceIconObjs[i].getName(),
							serviceIconObjs[i].getProxy(), proxyType))
						policyList.add(new PolicyEntry(propManager,
								serviceIconObjs[i], proxyType));
				}
			}
		}
		// If no APT alarm action exists, one named and typed APT is built in memory only. It is
		// stored when handleOk calls putProp.
		AlarmActionObj alarmObj = (AlarmActionObj) propManager.getProp(
				"alarm-action", "APT");
		if (alarmObj == null) {
			logger.warn("Alarm APT does not exist. Creating one.");
			cloneAlarmObj = new AlarmActionObj("APT", "", true);
			cloneAlarmObj.setProperty(2);
			cloneAlarmObj.setType("APT");
		} else {
			cloneAlarmObj = (AlarmActionObj) alarmObj.clone();
		}

		// The local server tab is hidden for two listed template modes and for devices that
		// ConfigUtils reports as below its version threshold.
		showLocalServer = true;
		VPMPropertyManager vpmMgm = (VPMPropertyManager) propManager;
		if (vpmMgm.isTemplateMode()) {
			// For templates
			if (vpmMgm.getTemplateMode() == Version.TemplateMode.v11_0
					|| vpmMgm.getTemplateMode() == Version.TemplateMode.v11_4) {
				showLocalServer = false;
			}
		} else {
			// For device configuration
			if (ConfigUtils.isBelowVersion119(vpmMgm)) {
				showLocalServer = false;
			}
		}
	}

	private boolean isGAVEnabled(String serviceName, String proxyName,
			String proxyType) {
		// Looks up the proxy action by name and casts it to the class matching proxyType, so the
		// name must resolve to an action of that type. Any other type gives false; for example, an
		// HTTP type with an action whose GAV flag is on gives true.
		boolean isEnabled = false;

		if (proxyType.equals("FTP")) {
			isEnabled = ((FtpProxyActionObj) propManager.getProp(
					"proxy-action", proxyName)).isGavEnabled();
		} else if (proxyType.equals("HTTP")) {
			isEnabled = ((HttpProxyActionObj) propManager.getProp(
					"proxy-action", proxyName)).isGavEnabled();

		} else if (proxyType.equals("SMTP")) {
			isEnabled = ((SmtpProxyActionObj) propManager.getProp(
					"proxy-action", proxyName)).isGavEnabled();
		}

		return isEnabled;
	}

	private void jbInit() {
		// Unlicensed devices outside template mode start with a disabled checkbox and disabled
		// controls. initializeState applies the same rule again later.
		if (isLicensed == false && propManager.isTemplateMode() == false) {
			ckbEnableAPT.setEnabled(false);
			setUIEnable(false);
		}
		ckbEnableAPT.setText(enableAPT);
		btnNotification.setSize(new Dimension(10, 20));

		// The top strip holds the checkbox and, in template or unlicensed mode, the license label.
		// The tabs fill the centre, and the notification button and its status sit at the bottom.
		setLayout(new BorderLayout(0, 5));

		tbpMain.add(pnlThreadAction, threatTab);
		tbpMain.add(pnlProxyAction, policiesTab);
		if (showLocalServer) {
			tbpMain.add(pnlAdvanced, advancedTab);
		}

		JPanel pnlFirst = new JPanel(new BorderLayout(0, 3));
		pnlFirst.setBorder(new EmptyBorder(0, 0, 2, 0));
		add(pnlFirst, BorderLayout.PAGE_START);
		add(tbpMain, BorderLayout.CENTER);
		pnlFirst.add(ckbEnableAPT, BorderLayout.WEST);
		if (propManager.isTemplateMode() || isLicensed == false) {
			pnlFirst.add(lblLicenseInfo, BorderLayout.NORTH);
		}

		JPanel pnlNotification = new JPanel(new FlowLayout(FlowLayout.LEFT,
				0, 0));
		pnlNotification.add(btnNotification);
		pnlNotification.add(Box.createHorizontalStrut(11));
		pnlNotification.add(lblNotificationStatus);
		add(pnlNotification, BorderLayout.SOUTH);

		// Add handler for the enabled checkbox for APT
		ckbEnableAPT.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// Every toggle of the enable checkbox recomputes which controls are usable.
				guiComponentsState();
			}
		});

		// Set mouse clicked method for the policy table
		tblPolicies.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				try {
					// A click can change the row selection, which decides whether the bulk combo
					// is enabled.
					guiComponentsState();
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Set item state changed for cbxAPTEnalbed
		cbxAPTEnalbed.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// Ignores events fired while the constructor is still filling widgets.
				if (!doneInit)
					return;

				try {
					// Only the newly selected item matters, and index 0 is the placeholder, so
					// deselection events and the placeholder do nothing.
					if (evt.getStateChange() != ItemEvent.SELECTED)
						return;
					if (cbxAPTEnalbed.getSelectedIndex() <= 0)
						return;
					String aptEnabled = (String) cbxAPTEnalbed
							.getSelectedItem();
					if (aptEnabled == null)
						return;
					// Get selected row in policies table
					int[] selectedRows = tblPolicies.getSelectedRows();
					// With no rows selected the choice is dropped, and the combo keeps the chosen
					// item until the next selection.
					if (selectedRows.length == 0)
						return;
					// Row numbers index policyList directly, which holds because sorting reorders
					// policyList itself. For example, selecting rows 0 and 2 and choosing Enabled
					// sets both entries' display text to enabled, and isChanged then compares that
					// with each entry's original text.
					for (int i = 0; i < selectedRows.length; i++) {
						PolicyEntry policyEntry = (PolicyEntry) policyList
								.get(selectedRows[i]);
						if (policyEntry == null)
							continue;
						policyEntry.setDisplayAPTEnabled(aptEnabled);
					}
					tblPolicies.revalidate();
					tblPolicies.repaint();
					guiComponentsState();
					// Resetting to the placeholder fires another event, which stops at the index
					// check. The reset also lets the same choice be picked again for other rows.
					cbxAPTEnalbed.setSelectedIndex(0);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Add handler for notification
		btnNotification.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					// The dialog edits a separate LogNotificationObj filled from the alarm action.
					// Values are copied back only when the dialog returns code 0; any other code
					// leaves the alarm action unchanged.
					LogNotificationObj obj = new LogNotificationObj();
					obj.setSnmpTrapEnabled(cloneAlarmObj.getTrapEnable());
					obj.setNotificationEnabled(cloneAlarmObj
							.getRmtActionEnable());
					obj.setNotificationType(cloneAlarmObj.getRmtActionType());
					obj.setLaunchInterval(cloneAlarmObj.getLaunchInterval());
					obj.setRepeatCount(cloneAlarmObj.getRepeatCount());
					Container parent = getTopLevelAncestor();
					CommonPropDialog dialog = null;
					boolean useModal = true;
					// NotificationDialog needs a Dialog or a Frame as its owner, depending on what
					// window hosts this pane.
					if (parent instanceof Dialog) {
						dialog = new NotificationDialog((Dialog) parent, obj,
								useModal, propManager);
					} else {
						dialog = new NotificationDialog((Frame) parent, obj,
								useModal, propManager);
					}
					dialog.snapToOffCenter(parent);
					dialog.setVisible(true);
					if (dialog.getReturnCode() == 0) {
						cloneAlarmObj.setTrapEnable(obj.isSnmpTrapEnabled());
						cloneAlarmObj.setRmtActionEnable(obj
								.isNotificationEnabled());
						cloneAlarmObj
								.setRmtActionType(obj.getNotificationType());
						cloneAlarmObj.setLaunchInterval(obj
								.getLaunchInterval());
						cloneAlarmObj.setRepeatCount(obj.getRepeatCount());
						updateNotificationLbl();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Toggling the local server checkbox enables or disables its four text fields through
		// setUIEnable.
		ckbUseLocalServer.addItemListener(e -> guiComponentsState());
	}

	private void updateNotificationLbl() {
		// Update the lblNotificationStatus message
		if (cloneAlarmObj.getTrapEnable() == false
				&& cloneAlarmObj.getRmtActionEnable() == false) {
			String msgNotificationStatus = MessageFormat.format(
					notificationStat1, noneTxt);
			lblNotificationStatus.setText(msgNotificationStatus);
		} else if (cloneAlarmObj.getTrapEnable() == true
				&& cloneAlarmObj.getRmtActionEnable() == false) {
			String msgNotificationStatus = MessageFormat.format(
					notificationStat1, snmpTrapTxt);
			lblNotificationStatus.setText(msgNotificationStatus);
		} else if (cloneAlarmObj.getTrapEnable() == false
				&& cloneAlarmObj.getRmtActionEnable()) {
			// Any remote action type other than Email is shown with the pop-up window text.
			if (cloneAlarmObj.getRmtActionType().equals("Email")) {
				String msgNotificationStatus = MessageFormat.format(
						notificationStat1, emailTxt);
				lblNotificationStatus.setText(msgNotificationStatus);
			} else {
				String msgNotificationStatus = MessageFormat.format(
						notificationStat1, popupWindowTxt);
				lblNotificationStatus.setText(msgNotificationStatus);
			}
		} else {
			if (cloneAlarmObj.getRmtActionType().equals("Email")) {
				String msgNotificationStatus = MessageFormat.format(
						notificationStat2, snmpTrapTxt, emailTxt);
				lblNotificationStatus.setText(msgNotificationStatus);
			} else {
				String msgNotificationStatus = MessageFormat.format(
						notificationStat2, snmpTrapTxt, popupWindowTxt);
				lblNotificationStatus.setText(msgNotificationStatus);
			}
		}
	}

	private void initialize() {
		// The three combos share the same four localized items in this order. setActionComboBoxVal
		// and getActionComboBoxVal translate between these items and the English tokens stored in
		// the APT object.
		String[] aptAction = new String[] { allow, drop, block, quarantine };
		cbxHighAction.setModel(new DefaultComboBoxModel(aptAction));
		cbxMediumAction.setModel(new DefaultComboBoxModel(aptAction));
		cbxLowAction.setModel(new DefaultComboBoxModel(aptAction));

		// Update the lblNotificationStatus message
		updateNotificationLbl();
	}

	private void setUIEnable(boolean enable) {
		// Applies one flag to every threat-level and notification control, then narrows two cases
		// below. The bulk combo also needs a selected row, and the local server controls also need
		// APT checked.
		btnNotification.setEnabled(enable);
		cbxHighAction.setEnabled(enable);
		cbxMediumAction.setEnabled(enable);
		cbxLowAction.setEnabled(enable);
		ckbHighAlarm.setEnabled(enable);
		ckbMediumAlarm.setEnabled(enable);
		ckbLowAlarm.setEnabled(enable);
		ckbHighLog.setEnabled(enable);
		ckbMediumLog.setEnabled(enable);
		ckbLowLog.setEnabled(enable);
		cbxAPTEnalbed.setEnabled(enable);

		if (enable) {
			// Even when enabled, the bulk combo stays greyed until at least one table row is
			// selected.
			int[] selectedRows = tblPolicies.getSelectedRows();
			cbxAPTEnalbed.setEnabled((selectedRows.length > 0));
		}

		if (showLocalServer) {
			// For example, enable true with APT checked but the local server unchecked leaves the
			// checkbox usable and all four text fields disabled.
			if (enable && ckbEnableAPT.isSelected()) {
				ckbUseLocalServer.setEnabled(true);
				boolean useLocalServer = ckbUseLocalServer.isSelected();
				txtServerAddr.setEnabled(useLocalServer);
				txtLicenseKey.setEnabled(useLocalServer);
				txtAPIToken.setEnabled(useLocalServer);
				txtUsername.setEnabled(useLocalServer);
			} else {
				ckbUseLocalServer.setEnabled(false);
				txtServerAddr.setEnabled(false);
				txtLicenseKey.setEnabled(false);
				txtAPIToken.setEnabled(false);
				txtUsername.setEnabled(false);
			}
		}
	}

	/*
	 * Update the enable/disable state of the GUI components for malware
	 * detection (or template)
	 */
	private void initializeState() {
		// The enable checkbox is usable when licensed or in template mode; everything else then
		// follows from its selection.
		boolean enable = false;
		if (isLicensed || propManager.isTemplateMode())
			enable = true;
		ckbEnableAPT.setEnabled(enable);

		guiComponentsState();
	}

	private void guiComponentsState() {
		// Controls are usable only when the enable checkbox is both enabled and selected.
		if (ckbEnableAPT.isEnabled() && ckbEnableAPT.isSelected())
			setUIEnable(true);
		else
			setUIEnable(false);
	}

	private void populateValues() {
		// In template or unlicensed mode, a red label names the feature whose license is needed.
		if (propManager.isTemplateMode() || isLicensed == false) {
			String lblText = MessageFormat.format(licenseInfo, strAPT);
			lblLicenseInfo.setText(lblText);
			lblLicenseInfo.setForeground(Color.RED);
		}
		// Selecting the checkbox fires its item listener, so states change during filling. The
		// call at the end settles them once all values are set.
		ckbEnableAPT.setSelected(cloneAptObj.getAptEnabledFlag());
		setActionComboBoxVal(cbxHighAction, cloneAptObj.getHigh().getAction());
		ckbHighLog.setSelected(cloneAptObj.getHigh().getLog());
		ckbHighAlarm.setSelected(cloneAptObj.getHigh().isAlarmOn());
		setActionComboBoxVal(cbxMediumAction, cloneAptObj.getMedium()
				.getAction());
		ckbMediumLog.setSelected(cloneAptObj.getMedium().getLog());
		ckbMediumAlarm.setSelected(cloneAptObj.getMedium().isAlarmOn());
		setActionComboBoxVal(cbxLowAction, cloneAptObj.getLow().getAction());
		ckbLowLog.setSelected(cloneAptObj.getLow().getLog());
		ckbLowAlarm.setSelected(cloneAptObj.getLow().isAlarmOn());
		// Without a stored server object, the fields start empty and the checkbox starts cleared.
		if (showLocalServer) {
			if (cloneAptObj.getAPTServer() == null) {
				ckbUseLocalServer.setSelected(false);
				txtServerAddr.setText("");
				txtLicenseKey.setText("");
				txtAPIToken.setText("");
				txtUsername.setText("");
			} else {
				ckbUseLocalServer.setSelected(cloneAptObj.getAPTServer()
						.isEnabled());
				txtServerAddr.setText(cloneAptObj.getAPTServer().getAddress());
				txtLicenseKey.setText(cloneAptObj.getAPTServer()
						.getLicenseKey());
				txtAPIToken.setText(cloneAptObj.getAPTServer().getAPIToken());
				txtUsername.setText(cloneAptObj.getAPTServer().getUsername());
			}
		}
		guiComponentsState();
	}

	/**
	 * Maps a stored token to the localized item. Anything other than Allow, Block or Drop,
	 * including null, selects the quarantine item.
	 */
	private void setActionComboBoxVal(JComboBox comboBox, String val) {
		if ("Allow".equals(val))
			comboBox.setSelectedItem(allow);
		else if ("Block".equals(val))
			comboBox.setSelectedItem(block);
		else if ("Drop".equals(val))
			comboBox.setSelectedItem(drop);
		else
			comboBox.setSelectedItem(quarantine);
	}

	/**
	 * Reverse of setActionComboBoxVal: it compares against the localized strings and returns the
	 * English token. No selection returns an empty string, and any unmatched item returns
	 * Quarantine.
	 */
	private String getActionComboBoxVal(JComboBox comboBox) {
		String selectedItem = (String) comboBox.getSelectedItem();
		if (selectedItem == null)
			return "";
		if (selectedItem.equals(allow))
			return "Allow";
		else if (selectedItem.equals(block))
			return "Block";
		else if (selectedItem.equals(drop))
			return "Drop";
		else
			return "Quarantine";
	}

	/**
	 * Always reports true.
	 */
	public boolean getContentState() {
		return true;
	}

	private void syncValues() {

		// Prompt inherit change.
		if (propManager.isTemplateMode() && templateValsChanged()) {
			InheritanceSettingsObj.promptOtherInheritanceSettingChange(
					getTopLevelAncestor(), propManager, "apt");
		}

		cloneAptObj.setAptEnabledFlag(ckbEnableAPT.isSelected());
		cloneAptObj.getHigh().setAction(getActionComboBoxVal(cbxHighAction));
		cloneAptObj.getHigh().setLog(ckbHighLog.isSelected());
		// The alarm is stored as the name of the alarm action, APT, or as an empty string for no
		// alarm. The medium and low levels follow the same rule.
		String alarm = (ckbHighAlarm.isSelected()) ? "APT" : "";
		cloneAptObj.getHigh().setAlarm(alarm);
		cloneAptObj.getMedium().setAction(
				getActionComboBoxVal(cbxMediumAction));
		cloneAptObj.getMedium().setLog(ckbMediumLog.isSelected());
		alarm = (ckbMediumAlarm.isSelected()) ? "APT" : "";
		cloneAptObj.getMedium().setAlarm(alarm);
		cloneAptObj.getLow().setAction(getActionComboBoxVal(cbxLowAction));
		cloneAptObj.getLow().setLog(ckbLowLog.isSelected());
		alarm = (ckbLowAlarm.isSelected()) ? "APT" : "";
		cloneAptObj.getLow().setAlarm(alarm);

		// When the Advanced tab is hidden, the server object is removed. Otherwise one is created
		// if missing, and all four fields and the checkbox are copied in, with text trimmed.
		if (showLocalServer == false) {
			cloneAptObj.setAPTServer(null);
		} else {
			if (cloneAptObj.getAPTServer() == null) {
				cloneAptObj.setAPTServer(new APTGlobalObj.APTServerObj());
			}

			cloneAptObj.getAPTServer().setEnabled(ckbUseLocalServer.isSelected());
			cloneAptObj.getAPTServer().setAddress(txtServerAddr.getText().trim());
			cloneAptObj.getAPTServer().setLicenseKey(txtLicenseKey.getText().trim());
			cloneAptObj.getAPTServer().setAPIToken(txtAPIToken.getText().trim());
			cloneAptObj.getAPTServer().setUsername(txtUsername.getText().trim());
		}
	}

	private boolean templateValsChanged() {
		return ckbEnableAPT.isSelected();
	}

	private void handleManagedDeviceMode() {
		if (sysParamsObj != null) {
			useTemplate = sysParamsObj.getDVCPclient().getUseTemplate();
		}
	}

	/**
	 * Handles the OK button press.
	 * 
	 * @return 0 if the panel is validated, otherwise 1.
	 */
	public int ok() {
		// Unlicensed outside template mode, the APT flag is forced off and the object is assigned
		// to the system parameters. Validation, syncValues and handleOk are all skipped, so policy
		// and alarm edits are not written here.
		if (isLicensed == false && propManager.isTemplateMode() == false) {
			// Use default value in the un-licensed mode
			cloneAptObj.setAptEnabledFlag(false);
			SystemParamsObj systemParams = (SystemParamsObj) propManager
					.getProp("system-parameters", "");
			systemParams.setAptGlobalObj(cloneAptObj);

			return 0;
		}

		// A failed check returns 1 before any value is copied or stored.
		if (validateValues() == false)
			return 1;

		syncValues();
		handleOk();
		return 0;
	}

	/**
	 * Handles ok for this pane.
	 */
	public void handleOk() {
		// Stores the system parameters with the APT object and the alarm action, then processes
		// policy entries grouped by proxy action.
		SystemParamsObj systemParams = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");
		systemParams.setAptGlobalObj(cloneAptObj);
		propManager.putProp(systemParams);
		propManager.putProp(cloneAlarmObj);

		// A shallow copy is consumed by the loop below, so the table's list keeps its entries and
		// order.
		ArrayList list = (ArrayList) policyList.clone();

		// Group the policies by the proxy-action they use
		while (list.size() > 0) {
			PolicyEntry policyEntry = (PolicyEntry) list.remove(0);
			ProxyActionObj proxyActionObj = policyEntry.getProxyActionObj();
			if (proxyActionObj == null)
				continue;
			String proxyActionName = proxyActionObj.getName();

			// Unchanged entries are put at first position
			ArrayList groupList = new ArrayList();
			groupList.add(policyEntry);

			// The i-- after a removal stops the loop from skipping the entry that moved into slot
			// i.
			for (int i = 0; i < list.size(); i++) {
				PolicyEntry policyEntryCurr = (PolicyEntry) list.get(i);
				if (policyEntryCurr.getProxyActionObj() == null)
					continue;
				if (proxyActionName.equals(policyEntryCurr.getProxyActionObj()
						.getName())) {
					if (!policyEntryCurr.isChanged())
						groupList.add(0, policyEntryCurr);
					else
						groupList.add(policyEntryCurr);
					list.remove(policyEntryCurr);
					i--;
				}
			}

			// update proxy-action determined by groupList
			boolean isSelected = true;
			int totalCount = groupList.size();
			while (groupList.size() > 0) {
				PolicyEntry policyEntryCurr = (PolicyEntry) groupList.remove(0);
				if (policyEntryCurr.isChanged() == false) {
					isSelected = false;
					continue;
				}

				proxyActionObj = policyEntryCurr.getProxyActionObj();
				if (proxyActionObj == null) {
					isSelected = false;
					continue;
				}

				// count is how many policies in the whole configuration use this proxy action, as
				// reported by Utils.
				int count = Utils.proxyActionUsedByPolicyCount(propManager,
						proxyActionObj);

				// An unused action gets a clone. An action used once is updated in place unless it
				// is predefined. A shared action is updated in place only for the first entry when
				// every user is in this group; otherwise it is cloned. For example, if changed
				// entries A, B and C share user-defined P with count 3, A updates P, and B and C
				// each get a new generated action.
				if (count == 0) {
					createNewPorxyAction(propManager, policyEntryCurr);
				} else if (count == 1) {
					if (proxyActionObj.isPredefined()) {
						// Pre-defined proxy cannot be modified
						createNewPorxyAction(propManager, policyEntryCurr);
					} else {
						updateProxyAction(propManager, policyEntryCurr);
					}
				} else {
					// count > 1
					if (isSelected && count == totalCount
							&& !proxyActionObj.isPredefined())
						updateProxyAction(propManager, policyEntryCurr);
					else
						createNewPorxyAction(propManager, policyEntryCurr);
				}

				// After the first changed entry, every later entry in the same group gets a cloned
				// action.
				isSelected = false;
			} // end while
		}

		// Remove dangling proxy-action from system
		Utils.removeDanglingAutoGenProxyActions(propManager);
	}

	private void createNewPorxyAction(IPropertyManager propManager,
			PolicyEntry policyEntry) {
		ProxyActionObj proxyActionObj = policyEntry.getProxyActionObj();
		if (proxyActionObj == null)
			return;
		// Types other than SMTP, FTP and HTTP do nothing. Each log line prints the original
		// action, not the generated one.
		String proxyType = policyEntry.getProxyType();
		if (proxyType.equals("SMTP")) {
			SmtpProxyActionObj cloneObj = (SmtpProxyActionObj) ((SmtpProxyActionObj) proxyActionObj)
					.clone();
			SmtpProxyActionObj addedObj = SmtpProxyActionObj.genNewObject(
					propManager, cloneObj, cloneObj.getName());
			addedObj.setDescr("Created by Policy Manager");
			addedObj.setAutoGenerated(true);
			// APT is on only when the display text equals the localized enabled string.
			boolean aptEnabled = enabled.equals(policyEntry
					.getDisplayAPTEnabled());
			addedObj.setAptEnabledFlag(Boolean.valueOf(aptEnabled));
			logger.info("generate a new SmtpProxyActionObj: " + proxyActionObj);
			policyEntry.getServiceIconObj().setProxy(addedObj.getName());
		} else if (proxyType.equals("FTP")) {
			FtpProxyActionObj cloneObj = (FtpProxyActionObj) ((FtpProxyActionObj) proxyActionObj)
					.clone();
			FtpProxyActionObj addedObj = FtpProxyActionObj.genNewObject(
					propManager, cloneObj, cloneObj.getName());
			addedObj.setDescr("Created by Policy Manager");
			addedObj.setAutoGenerated(true);
			boolean aptEnabled = enabled.equals(policyEntry
					.getDisplayAPTEnabled());
			addedObj.setAptEnabledFlag(Boolean.valueOf(aptEnabled));
			logger.info("generate a new FtpProxyActionObj: " + proxyActionObj);
			policyEntry.getServiceIconObj().setProxy(addedObj.getName());
		} else if (proxyType.equals("HTTP")) {
			HttpProxyActionObj cloneObj = (HttpProxyActionObj) ((HttpProxyActionObj) proxyActionObj)
					.clone();
			HttpProxyActionObj addedObj = HttpProxyActionObj.genNewObject(
					propManager, cloneObj, cloneObj.getName());
			addedObj.setDescr("Created by Policy Manager");
			addedObj.setAutoGenerated(true);
			boolean aptEnabled = enabled.equals(policyEntry
					.getDisplayAPTEnabled());
			addedObj.setAptEnabledFlag(Boolean.valueOf(aptEnabled));
			logger.info("generate a new HttpProxyActionObj: " + proxyActionObj);
			policyEntry.getServiceIconObj().setProxy(addedObj.getName());
		}
	}

	private void updateProxyAction(IPropertyManager propManager,
			PolicyEntry policyEntry) {
		// Sets the APT flag on the existing action from the entry's display text and stores it
		// with putProp. The three branches differ only in their log text, and any other type does
		// nothing.
		ProxyActionObj proxyActionObj = policyEntry.getProxyActionObj();
		if (proxyActionObj == null)
			return;
		String proxyType = policyEntry.getProxyType();
		if (proxyType.equals("SMTP")) {
			boolean aptEnabled = enabled.equals(policyEntry
					.getDisplayAPTEnabled());
			proxyActionObj.setAptEnabledFlag(Boolean.valueOf(aptEnabled));
			propManager.putProp(proxyActionObj);
			logger.info("update SmtpProxyActionObj: " + proxyActionObj);
		} else if (proxyType.equals("FTP")) {
			boolean aptEnabled = enabled.equals(policyEntry
					.getDisplayAPTEnabled());
			proxyActionObj.setAptEnabledFlag(Boolean.valueOf(aptEnabled));
			propManager.putProp(proxyActionObj);
			logger.info("update FtpProxyActionObj: " + proxyActionObj);
		} else if (proxyType.equals("HTTP")) {
			boolean aptEnabled = enabled.equals(policyEntry
					.getDisplayAPTEnabled());
			proxyActionObj.setAptEnabledFlag(Boolean.valueOf(aptEnabled));
			propManager.putProp(proxyActionObj);
			logger.info("update HttpProxyActionObj: " + proxyActionObj);
		}
	}

	/*
	 * Returns true if the GUI values are valid.
	 */
	private boolean validateValues() {
		// If APT is on and any level uses Quarantine, DLPUtil must succeed in configuring a
		// quarantine server; otherwise validation fails.
		if (ckbEnableAPT.isSelected()
				&& ("Quarantine".equals(getActionComboBoxVal(cbxHighAction))
						|| "Quarantine".equals(getActionComboBoxVal(
								cbxMediumAction)) || "Quarantine"
						.equals(getActionComboBoxVal(cbxLowAction)))) {
			if (DLPUtil.configureQuarantineServer(propManager, this) == false)
				return false;
		}

		// With APT and the local server both selected, the address is checked first, then the
		// license key, then the API token. Each failure shows its message, switches to the
		// Advanced tab and stops.
		if (showLocalServer) {
			if (ckbEnableAPT.isSelected() && ckbUseLocalServer.isSelected()) {
				String ipStr = txtServerAddr.getText().trim();
				if (ipStr.equals("") || IpHelper.isValidIp(ipStr) && IpHelper.isValidHostIP(ipStr) != null || IpHelper.isValidHostName(ipStr) != null) {
					UtilDialog.error(getTopLevelAncestor(), serverAddrMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					tbpMain.setSelectedComponent(pnlAdvanced);
					return false;
				}

				// Only emptiness after trimming is checked for the license key and the API token;
				// the user name is optional.
				if (txtLicenseKey.getText().trim().equals("")) {
					UtilDialog.error(getTopLevelAncestor(), licenseKeyMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					tbpMain.setSelectedComponent(pnlAdvanced);
					return false;
				}

				if (txtAPIToken.getText().trim().equals("")) {
					UtilDialog.error(getTopLevelAncestor(), apiTokenMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					tbpMain.setSelectedComponent(pnlAdvanced);
					return false;
				}
			} else {
				// Remove any invalid host name or IP on server address.
				String ipStr = txtServerAddr.getText().trim();
				if ((IpHelper.isValidIp(ipStr) && IpHelper.isValidHostIP(ipStr) != null) || IpHelper.isValidHostName(ipStr) != null) {
					txtServerAddr.setText("");
				}
			}
		}

		return true;
	}

	/**
	 * One table row per policy. It holds the service icon, proxy type and proxy action, plus the
	 * APT state as localized enabled or disabled text, both as loaded and as currently shown.
	 */
	private class PolicyEntry {
		private String policyName;
		private String proxyType;
		private String displayAPTEnabled;
		private String origAPTEnabled;
		private IPropertyManager propMge;
		private ProxyActionObj proxyActionObj;
		private ServiceIconObj serviceIconObj;

		public PolicyEntry(IPropertyManager propMge,
				ServiceIconObj serviceIconObj, String proxyType) {
			this.propMge = propMge;
			this.serviceIconObj = serviceIconObj;
			this.proxyType = proxyType;
			initPolicyEntry();
		}

		/**
		 * A missing proxy action leaves proxyActionObj and both texts null. A null APT flag on the
		 * action counts as disabled.
		 */
		private void initPolicyEntry() {
			policyName = serviceIconObj.getName();

			String proxyName = serviceIconObj.getProxy();
			if (proxyName == null)
				proxyName = "";
			ProxyActionObj obj = (ProxyActionObj) propMge.getProp(
					"proxy-action", proxyName);
			if (obj == null)
				return;
			this.proxyActionObj = obj;

			if (proxyActionObj.getAptEnabledFlag() != null
					&& proxyActionObj.getAptEnabledFlag() == true) {
				displayAPTEnabled = enabled;
				origAPTEnabled = enabled;
			} else {
				displayAPTEnabled = disabled;
				origAPTEnabled = disabled;
			}
		}

		public String getPolicyName() {
			return policyName;
		}

		public void setPolicyName(String policyName) {
			this.policyName = policyName;
		}

		public String getProxyType() {
			return proxyType;
		}

		public void setProxyType(String proxyType) {
			this.proxyType = proxyType;
		}

		public String getDisplayAPTEnabled() {
			return displayAPTEnabled;
		}

		public void setDisplayAPTEnabled(String displayAPTEnabled) {
			this.displayAPTEnabled = displayAPTEnabled;
		}

		public String getOrigAPTEnabled() {
			return origAPTEnabled;
		}

		public void setOrigAPTEnabled(String origAPTEnabled) {
			this.origAPTEnabled = origAPTEnabled;
		}

		public ServiceIconObj getServiceIconObj() {
			return serviceIconObj;
		}

		public ProxyActionObj getProxyActionObj() {
			return proxyActionObj;
		}

		/**
		 * Compares the shown text with the loaded text. For example, loaded disabled and then set
		 * to enabled returns true; setting it back to disabled returns false.
		 */
		public boolean isChanged() {
			return !origAPTEnabled.equals(displayAPTEnabled);
		}
	}

	/*
	 * Class that defines the Policies tab panel.
	 */
	private class PoliciesPanel extends JPanel {
		/**
		 * Runs during field initialisation of the outer pane and installs the model of the outer
		 * bulk combo.
		 */
		public PoliciesPanel() {
			initialize();
			initComponents();
		}

		private void initialize() {
			// Index 0 is the placeholder the combo listener ignores. Indices 1 and 2 are the texts
			// PolicyEntry compares against.
			String[] str = new String[] { selectAction, enabled, disabled };
			cbxAPTEnalbed.setModel(new javax.swing.DefaultComboBoxModel(str));
		}

		private void initComponents() {
			// Create the GUI components
			setLayout(new BorderLayout(0, 3));
			setBorder(new EmptyBorder(7, 11, 10, 10));

			JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			pnlTop.add(cbxAPTEnalbed);
			add(pnlTop, BorderLayout.NORTH);

			// Multiple selection lets one combo choice change many policies at once.
			tblPolicies.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			scpPolicies.getViewport().setBackground(Color.white);
			scpPolicies.getViewport().add(tblPolicies, null);
			add(scpPolicies, BorderLayout.CENTER);

			JPanel pnlBottom = new JPanel(new BorderLayout());
			lblPoliciesIcon.setIcon(VpmUIManager.getIcon("info.icon"));
			lblPoliciesIcon.setText("");
			lblPoliciesInfo.setText(strPolicies);
			pnlBottom.add(lblPoliciesIcon, BorderLayout.WEST);
			pnlBottom.add(lblPoliciesInfo, BorderLayout.CENTER);
			add(pnlBottom, BorderLayout.SOUTH);
		}
	}

	/**
	 * Orders PolicyEntry objects by the given column and flips the sign for descending order.
	 * Other columns or other object types compare equal.
	 */
	class PolicyColumnComparator implements Comparator {
		private int sortCol;
		private boolean sortAsc;

		public PolicyColumnComparator(int col, boolean asc) {
			sortCol = col;
			sortAsc = asc;
		}

		public int compare(Object o1, Object o2) {
			if (o1 instanceof PolicyEntry && o2 instanceof PolicyEntry) {
				PolicyEntry pe1 = (PolicyEntry) o1;
				PolicyEntry pe2 = (PolicyEntry) o2;

				if (sortCol == 0) { // Policy Name
					// Plain String.compareTo is case sensitive, so uppercase names sort before
					// lowercase ones.
					int ret = pe1.getPolicyName().compareTo(pe2.getPolicyName());
					return (sortAsc) ? ret : -ret;
				} else if (sortCol == 1) { // Proxy Type
					int ret = pe1.getProxyType().compareTo(pe2.getProxyType());
					return (sortAsc) ? ret : -ret;
				} else if (sortCol == 2) {
					int ret = pe1.getDisplayAPTEnabled().compareTo(
							pe2.getDisplayAPTEnabled());
					return (sortAsc) ? ret : -ret;
				}
			}
			return 0;
		}
	}

	/**
	 * Reads rows straight from policyList. Column headers come from the static localized names,
	 * read when this model is created.
	 */
	private class PolicyTableModel extends PoliciesTable.PoliciesTableModel {
		private String COLUMN_NAME = policyTableColumnName;
		private String COLUMN_TYPE = policyTableColumnType;
		private String COLUMN_APT = policyTableColumnApt;

		private String[] columnNames = { COLUMN_NAME, COLUMN_TYPE, COLUMN_APT };
		private int[] columnWidths = { 100, 60, 60 };

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Out-of-range columns get width 0 and an empty name instead of an exception.
		 */
		public int getColumnWidth(int col) {
			if (col < 0 || col >= columnNames.length) {
				return 0;
			}
			return columnWidths[col];
		}

		public String getColumnName(int columnIndex) {
			if (columnIndex < 0 || columnIndex >= columnNames.length) {
				return "";
			}
			return columnNames[columnIndex];
		}

		public int getRowCount() {
			return policyList.size();
		}

		/**
		 * A row past the end of the list or an unknown column yields null.
		 */
		public synchronized Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex >= policyList.size()) {
				return null;
			}

			PolicyEntry entry = (PolicyEntry) policyList.get(rowIndex);
			if (columnIndex == 0) {
				return entry.getPolicyName();
			} else if (columnIndex == 1) {
				return entry.getProxyType();
			} else if (columnIndex == 2) {
				return entry.getDisplayAPTEnabled();
			}
			return null;
		}

		public void doColumnSort(int col, boolean asc) {
			// Sorting policyList itself keeps table row numbers equal to the list indices the
			// combo listener uses.
			Collections.sort(policyList, new PolicyColumnComparator(col, asc));
		}

	}

	private class AdvancedPanel extends JPanel {
		public AdvancedPanel() {
			initComponents();
		}

		private void initComponents() {
			// Create the GUI components
			ckbUseLocalServer = new JCheckBox(useLocalServerCkb);
			txtServerAddr = new JTextField();
			txtLicenseKey = new JTextField();
			txtAPIToken = new JTextField();
			txtUsername = new JTextField();
			// Keeps the default text field height but fixes the width at 200 pixels, so all four
			// fields line up.
			Dimension dim = txtServerAddr.getPreferredSize();
			txtServerAddr.setPreferredSize(new Dimension(200, dim.height));
			txtLicenseKey.setPreferredSize(new Dimension(200, dim.height));
			txtAPIToken.setPreferredSize(new Dimension(200, dim.height));
			txtUsername.setPreferredSize(new Dimension(200, dim.height));

			// Layout the GUI components
			setBorder(new EmptyBorder(11, 11, 10, 10));
			setLayout(new BorderLayout(0, 5));

			// The heading label sits above a west column holding the checkbox and, indented by 20
			// pixels, the label-and-field grid.
			JPanel pnlLocalServer = new JPanel(new BorderLayout(0, 5));
			add(pnlLocalServer, BorderLayout.NORTH);
			pnlLocalServer.add(new JLabel(localServerLbl), BorderLayout.NORTH);

			JPanel pnlLocalWest = new JPanel(new BorderLayout(0, 5));
			pnlLocalServer.add(pnlLocalWest, BorderLayout.WEST);
			pnlLocalWest.add(ckbUseLocalServer, BorderLayout.NORTH);

			JLabel lblServerAddr = new JLabel(serverAddrLbl);
			JLabel lblLicenseKey = new JLabel(licenseKeyLbl);
			JLabel lblAPIToken = new JLabel(apiTokenLbl);
			JLabel lblUsername = new JLabel(usernameLbl);
			JPanel pnlLabels = new JPanel(new SpringLayout());
			pnlLabels.setBorder(new EmptyBorder(0, 20, 0, 0));
			pnlLocalWest.add(pnlLabels, BorderLayout.WEST);
			pnlLabels.add(lblServerAddr);
			pnlLabels.add(Box.createHorizontalStrut(11));
			pnlLabels.add(txtServerAddr);
			pnlLabels.add(lblLicenseKey);
			pnlLabels.add(Box.createHorizontalStrut(11));
			pnlLabels.add(txtLicenseKey);
			pnlLabels.add(lblAPIToken);
			pnlLabels.add(Box.createHorizontalStrut(11));
			pnlLabels.add(txtAPIToken);
			pnlLabels.add(lblUsername);
			pnlLabels.add(Box.createHorizontalStrut(11));
			pnlLabels.add(txtUsername);

			// Four rows of label, 11-pixel strut and field, with 5 pixels between rows. The counts
			// must match the twelve components added above.
			SpringUtilities.makeCompactGrid(pnlLabels, 4, 3, // rows, cols
					0, 0, // initial x, y
					0, 5); // x pad, y pad
		}
	}

	/*
	 * Class for the Settings panel.
	 */
	private class SettingsPanel extends JPanel {
		public SettingsPanel() {
			initComponents();
		}

		/**
		 * Lays out a grid of four rows by four columns at the top and an info icon with text at
		 * the bottom.
		 */
		private void initComponents() {
			// Create the GUI components
			JPanel panel = new JPanel();

			// Layout the GUI components
			setLayout(new BorderLayout(0, 3));
			add(panel, BorderLayout.NORTH);

			panel.setLayout(new GridBagLayout());
			panel.setBorder(new EmptyBorder(7, 11, 10, 10));
			// All four header fonts are bold copies of the first title label's font.
			Font font = lblTitleThreadLevel.getFont();
			lblTitleThreadLevel
					.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			lblTitleAptAction.setFont(new Font(font.getName(), Font.BOLD, font
					.getSize()));
			lblTitleLog.setFont(new Font(font.getName(), Font.BOLD, font
					.getSize()));
			lblTitleAlarm
					.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

			// Header columns are level, action, alarm and log; alarm comes before log, and each
			// level row below follows the same order.
			panel.add(lblTitleThreadLevel, new GridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(lblTitleAptAction, new GridBagConstraints(1, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(lblTitleAlarm, new GridBagConstraints(2, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(lblTitleLog, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 10, 5, 10), 0, 0));

			panel.add(lblHighLevel, new GridBagConstraints(0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(cbxHighAction, new GridBagConstraints(1, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(ckbHighAlarm, new GridBagConstraints(2, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(ckbHighLog, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 10, 5, 10), 0, 0));

			panel.add(lblMediumLevel, new GridBagConstraints(0, 2, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(cbxMediumAction, new GridBagConstraints(1, 2, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(ckbMediumAlarm, new GridBagConstraints(2, 2, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(ckbMediumLog, new GridBagConstraints(3, 2, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));

			panel.add(lblLowLevel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 10, 5, 10), 0, 0));
			panel.add(cbxLowAction, new GridBagConstraints(1, 3, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0,
					0));
			panel.add(ckbLowAlarm, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 10, 5, 10), 0, 0));
			panel.add(ckbLowLog, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(5, 10, 5, 10), 0, 0));

			JPanel pnlInfo = new JPanel(new BorderLayout());
			lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
			lblIcon.setText("");
			lblInfo.setText(strDesr);
			pnlInfo.add(lblIcon, BorderLayout.WEST);
			pnlInfo.add(lblInfo, BorderLayout.CENTER);
			add(pnlInfo, BorderLayout.SOUTH);
		}
	}

	// Localization
	// Start of static methods.
	private static void resourceDefaults() {
		// English defaults for every static string; initLocalization then overrides any key the
		// bundle provides. The {0} and {1} placeholders are filled by MessageFormat.
		paneWidth = 350;
		paneHeight = 250;

		strAPT = "APT Blocker";

		policyTableColumnName = "Policy Name";
		policyTableColumnType = "Proxy Type";
		policyTableColumnApt = "APT";

		strDesr = "<html>The APT Blocker will take effect when Gateway AntiVirus is enabled.</html>";

		strPolicies = "<html>You can enable APT Blocker only for policies that have Gateway AntiVirus enabled.</html>";

		licenseInfo = "<html>{0} license will be required to activate this feature on the device.</html>";

		enableAPT = "Enable APT Blocker";
		threatTab = "Threat actions";

		threatLevel = "Threat Level";
		aptAction = "Action";
		highLevel = "High";
		mediumLevel = "Medium";
		lowLevel = "Low";
		log = "Log";
		alarm = "Alarm";
		policiesTab = "Policies";
		notification = "Notification Settings";

		allow = "Allow";
		drop = "Drop";
		block = "Block";
		quarantine = "Quarantine";

		selectAction = "Select action";
		enabled = "Enabled";
		disabled = "Disabled";
		noneTxt = "None";
		snmpTrapTxt = "SNMP Trap";
		emailTxt = "Email";
		popupWindowTxt = "Pop-up Window";
		notificationStat1 = "Notification: {0}";
		notificationStat2 = "Notification: {0}, {1}";

		// Doubled single quotes are MessageFormat's escape for one literal quote around the action
		// name.
		configureQuarantineServerMsg = "Using \'\'{0}\'\' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";

		advancedTab = "Advanced";
		localServerLbl = "<html><b>Local Server</b> (for Fireware XTM OS v11.10.2 and higher)</html>";
		useLocalServerCkb = "Send APT Blocker requests to a local on-premise server";
		serverAddrLbl = "Server address:";
		licenseKeyLbl = "License key:";
		apiTokenLbl = "API token:";
		usernameLbl = "User Name:";
		serverAddrMsg = "Enter the host name or IP address of the local server.";
		licenseKeyMsg = "Enter a license key.";
		apiTokenMsg = "Enter an API token.";

	}

	private static void initLocalization() {
		// Each key replaces its default only when the bundle returns a non-null value. Width and
		// height pass through Integer.parseInt, so a non-numeric value throws to the static block,
		// which logs it and leaves every later key at its default.
		String paneWidthStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.paneWidth");
		if (paneWidthStr != null) {
			paneWidth = Integer.parseInt(paneWidthStr);
		}
		String paneHeightStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.paneHeight");
		if (paneHeightStr != null) {
			paneHeight = Integer.parseInt(paneHeightStr);
		}

		String policyTableColumnNameStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.policyTableColumnName");
		if (policyTableColumnNameStr != null) {
			policyTableColumnName = policyTableColumnNameStr;
		}

		String policyTableColumnTypeStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.policyTableColumnType");
		if (policyTableColumnTypeStr != null) {
			policyTableColumnType = policyTableColumnTypeStr;
		}

		String policyTableColumnAptStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.policyTableColumnApt");
		if (policyTableColumnAptStr != null) {
			policyTableColumnApt = policyTableColumnAptStr;
		}

		String licenseInfoStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.licenseInfo");
		if (licenseInfoStr != null) {
			licenseInfo = licenseInfoStr;
		}

		String threatTabStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.threatTab");
		if (threatTabStr != null) {
			threatTab = threatTabStr;
		}

		String enableAPTStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.enableAPT");
		if (enableAPTStr != null) {
			enableAPT = enableAPTStr;
		}

		String threatLevelStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.threatLevel");
		if (threatLevelStr != null) {
			threatLevel = threatLevelStr;
		}

		String aptActionStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.aptAction");
		if (aptActionStr != null) {
			aptAction = aptActionStr;
		}

		String highLevelStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.highLevel");
		if (highLevelStr != null) {
			highLevel = highLevelStr;
		}

		String mediumLevelStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.mediumLevel");
		if (mediumLevelStr != null) {
			mediumLevel = mediumLevelStr;
		}

		String lowLevelStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.lowLevel");
		if (lowLevelStr != null) {
			lowLevel = lowLevelStr;
		}

		String logStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.log");
		if (logStr != null) {
			log = logStr;
		}

		String alarmStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.alarm");
		if (alarmStr != null) {
			alarm = alarmStr;
		}

		String policiesTabStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.policiesTab");
		if (policiesTabStr != null) {
			policiesTab = policiesTabStr;
		}

		String notificationStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.notification");
		if (notificationStr != null) {
			notification = notificationStr;
		}

		String enabledStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.enabled");
		if (enabledStr != null) {
			enabled = enabledStr;
		}

		String disabledStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.disabled");
		if (disabledStr != null) {
			disabled = disabledStr;
		}

		String selectActionStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.selectAction");
		if (selectActionStr != null) {
			selectAction = selectActionStr;
		}

		String strAPTStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.strAPT");
		if (strAPTStr != null) {
			strAPT = strAPTStr;
		}

		String strDesrStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.strDesr");
		if (strDesrStr != null) {
			strDesr = strDesrStr;
		}

		String strPoliciesStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.strPolicies");
		if (strPoliciesStr != null) {
			strPolicies = strPoliciesStr;
		}

		String configureQuarantineServerMsgStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.configureQuarantineServerMsg");
		if (configureQuarantineServerMsgStr != null) {
			configureQuarantineServerMsg = configureQuarantineServerMsgStr;
		}

		String allowStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.allow");
		if (allowStr != null) {
			allow = allowStr;
		}

		String dropStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.drop");
		if (dropStr != null) {
			drop = dropStr;
		}

		String blockStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.block");
		if (blockStr != null) {
			block = blockStr;
		}

		String quarantineStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.quarantine");
		if (quarantineStr != null) {
			quarantine = quarantineStr;
		}

		String noneTxtStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.noneTxt");
		if (noneTxtStr != null) {
			noneTxt = noneTxtStr;
		}

		String snmpTrapTxtStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.snmpTrapTxt");
		if (snmpTrapTxtStr != null) {
			snmpTrapTxt = snmpTrapTxtStr;
		}

		String emailTxtStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.emailTxt");
		if (emailTxtStr != null) {
			emailTxt = emailTxtStr;
		}

		String popupWindowTxtStr = LocalizeUtils.getResStr(res, "APTMainPane.ui.popupWindowTxt");
		if (popupWindowTxtStr != null) {
			popupWindowTxt = popupWindowTxtStr;
		}

		String notificationStat1Str = LocalizeUtils.getResStr(res, "APTMainPane.ui.notificationStat1");
		if (notificationStat1Str != null) {
			notificationStat1 = notificationStat1Str;
		}

		String notificationStat2Str = LocalizeUtils.getResStr(res, "APTMainPane.ui.notificationStat2");
		if (notificationStat2Str != null) {
			notificationStat2 = notificationStat2Str;
		}

		String advancedTabStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.advancedTab");
		if (advancedTabStr != null) {
			advancedTab = advancedTabStr;
		}

		String localServerLblStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.localServerLbl");
		if (localServerLblStr != null) {
			localServerLbl = localServerLblStr;
		}

		String useLocalServerCkbStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.useLocalServerCkb");
		if (useLocalServerCkbStr != null) {
			useLocalServerCkb = useLocalServerCkbStr;
		}

		String serverAddrLblStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.serverAddrLbl");
		if (serverAddrLblStr != null) {
			serverAddrLbl = serverAddrLblStr;
		}

		String licenseKeyLblStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.licenseKeyLbl");
		if (licenseKeyLblStr != null) {
			licenseKeyLbl = licenseKeyLblStr;
		}

		String apiTokenLblStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.apiTokenLbl");
		if (apiTokenLblStr != null) {
			apiTokenLbl = apiTokenLblStr;
		}

		String usernameLblStr = LocalizeUtils.getResStr(res,
				"APTMainPane.ui.usernameLbl");
		if (usernameLblStr != null) {
			usernameLbl = usernameLblStr;
		}

		// These three messages use the msg key prefix instead of ui.
		String serverAddrMsgStr = LocalizeUtils.getResStr(res, 
				"APTMainPane.msg.serverAddrMsg");
		if (serverAddrMsgStr != null) {
			serverAddrMsg = serverAddrMsgStr;
		}

		String licenseKeyMsgStr = LocalizeUtils.getResStr(res, 
				"APTMainPane.msg.licenseKeyMsg");
		if (licenseKeyMsgStr != null) {
			licenseKeyMsg = licenseKeyMsgStr;
		}

		String apiTokenMsgStr = LocalizeUtils.getResStr(res, 
				"APTMainPane.msg.apiTokenMsg");
		if (apiTokenMsgStr != null) {
			apiTokenMsg = apiTokenMsgStr;
		}

	}
}
