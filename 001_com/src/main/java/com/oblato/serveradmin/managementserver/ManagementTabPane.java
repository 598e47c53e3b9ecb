/*
 * Swing panel for editing the management server's settings: license keys, device-health
 * notification options, debug and audit logging, and a flag that disables TLS 1. populateData
 * fetches a DVCPServerObj through the mediator, or reuses the one the mediator already holds, and
 * populateValues copies it into the widgets. hasDVCPPropModified compares the widgets with that
 * object, and ok or apply validate, write the widget state back into the same object and store it
 * on the mediator. Each license key is checked by the native validateLicense, and the key counts
 * are combined into the device-count label. When the TLS flag changed, apply also rewrites the
 * server's protocol setting and restarts the server on a background worker, behind a progress
 * dialog.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.managementserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.managementserver.data.DVCPServerObj;
import com.oblato.serveradmin.util.ProgressDialog;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

public class ManagementTabPane extends JPanel {

	/**
	 * Source of the XML-RPC client and holder of the shared DVCPServerObj; populateData reads the
	 * object from here and ok/apply store the edited object back.
	 */
	private AdminUIMediator mediator;
	private AdminXMLRPCClient adminXmlClient;
	private Border border2, border1, border6;
	private JLabel lblVPN = new JLabel();

	// For License list Panel
	private JLabel lblDeviceCount = new JLabel();

	private JPanel pnlLicenseKeys = new JPanel(); // for License Keys
	private TitledBorder titledBorder5, titledBorder6;
	private BorderLayout borderLayout1 = new BorderLayout(); // License Keys
	private JPanel pnlNotification = new JPanel();

	private JCheckBox jCheckBoxDebugDVCP = new JCheckBox();
	private JCheckBox jCheckBoxAuditInfoDVCP = new JCheckBox();

	private JCheckBox jCheckBoxDisableTLS1 = new JCheckBox();

	private JScrollPane scpLicenseKeys = new JScrollPane();
	private JPanel pnlLicenseKeyButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private JList lstLicenseKeys = new JList();
	private JTextField txtLicenseKey = new JTextField();
	private JButton btnAddLicenseKey = new JButton();
	private JButton btnRemoveLicenseKey = new JButton();
	private JCheckBox notify = new JCheckBox(Resource.getString("dvcpcamanagerframe.server.notification.chkbox"));
	private JCheckBox notifyDeviceConfig = new JCheckBox(Resource.getString("notify.device.config"));
	private JCheckBox enableDeviceHealth = new JCheckBox(Resource.getString("enable.device.health"));
	private JCheckBox enableNotifyIPChange = new JCheckBox(Resource.getString("enable.notification.ip.change"));
	private JLabel lblLauchInterval = new JLabel();
	private JTextField spnLauchInterval = new JTextField(Resource.getString("dvcpcamanagerframe.notification.factor"),
			4);

	/**
	 * Contact type that setServerConfigData writes on every save; NOTIFICATION_POPUP is never
	 * read.
	 */
	private static String NOTIFICATION_EMAIL = "email";
	@SuppressWarnings("unused")
	private static String NOTIFICATION_POPUP = "popup";

	/**
	 * Set by hasDVCPPropModified and setDataChanged, and read through isDataChanged under the
	 * "config" key.
	 */
	private boolean configChanged;
	private ConsolidatedServerAdmin parent;
	private ProgressDialog progressBarDialog;

	/**
	 * Only hasDVCPPropModified sets this, and validateValues and apply read it, so the TLS
	 * confirmation and the server restart depend on hasDVCPPropModified having run before ok or
	 * apply.
	 */
	private boolean sslProtocolsChanged;
	/**
	 * Result that updateSSLProtocol returns; it is set to true before the worker starts, and the
	 * worker sets it to false if the protocol update fails.
	 */
	private boolean sslProtocolsChangedStatus = false;

	/**
	 * Static, so every instance shares it; populateData sets it to a random integer in [0,
	 * 100000), sends it with the fetch request and stores it on the fetched object.
	 */
	private static int instance_lock = 0;
	private DVCPServerObj dvcpServerObj;
	/**
	 * Starts true so that the constructor's guiComponentsState call enables the controls;
	 * populateValues replaces it with the mode reported by the server object.
	 */
	private boolean bDVCPConfigMode = true;

	static {
		// Loads the native libraries behind validateLicense, in the listed order, from the COMMON
		// bin directory. If any load fails, the whole set is loaded again from INSTALL_TOP/wfs. A
		// second failure only shows an error message, so the class still loads.
		String common_jnilib = Path.getPath(Path.COMMON) + File.separator + "bin" + File.separator;
		try {
			System.load(common_jnilib + "swcsp.dll");
			System.load(common_jnilib + "cssl.dll");
			System.load(common_jnilib + "cutil.dll");
			System.load(common_jnilib + "cskt.dll");
			System.load(common_jnilib + "wgLicenseValidate.dll");
		} catch (UnsatisfiedLinkError jle) {
			// fall back to the libraries shipped under INSTALL_TOP
			try {
				String install_top = System.getProperty("INSTALL_TOP");
				String wfsPath = install_top + File.separator + "wfs" + File.separator;
				System.load(wfsPath + "swcsp.dll");
				System.load(wfsPath + "cssl.dll");
				System.load(wfsPath + "cutil.dll");
				System.load(wfsPath + "cskt.dll");
				System.load(wfsPath + "wgLicenseValidate.dll");
			} catch (UnsatisfiedLinkError ule) {
				ServerUtils.errorMessage(ule.getMessage());
			}
		}
	}

	/**
	 * Native license check. addLicenseKey rejects negative results. getTotalCount uses other
	 * results as device counts, where 0 means unlimited and -1 means the key is skipped.
	 */
	public static native int validateLicense(String license);

	/**
	 * Build order is layout, then the list model and document listener, then the enable state. An
	 * exception is only printed, so the panel can be left partly built.
	 */
	public ManagementTabPane(AdminUIMediator mediator, ConsolidatedServerAdmin parent) {
		this.mediator = mediator;
		this.parent = parent;
		try {
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the mediator holds no server object, this fetches one under a fresh random lock and
	 * caches it on the mediator; otherwise it reuses the cached object, so edits made earlier are
	 * kept. A null fetch result returns before any widget is filled.
	 */
	public void populateData() {
		adminXmlClient = mediator.getAdminXMLClient();

		if (mediator.getDVCPServerObj() == null) {
            instance_lock = (int) (Math.random() * 100000);
            dvcpServerObj = adminXmlClient.getDVCPServerValue(instance_lock);
            if (dvcpServerObj == null) {
                return;
            }
			dvcpServerObj.setInstanceLock(instance_lock);
            mediator.setDVCPServerObj(dvcpServerObj);
        } else {
            dvcpServerObj = mediator.getDVCPServerObj();
        }
		populateValues();
	}

	/**
	 * Lays out the count label, the scrolled license panel, the notification panel and the three
	 * checkboxes as a vertical SpringLayout chain. Each element sits 5 px below the previous one,
	 * and their left edges are 15 px from the panel's edge.
	 */
	private void jbInit() {

		setLayout(new BorderLayout());
		borderLayout1.setVgap(9);
		JPanel mainPanel = new JPanel();
		add(mainPanel, BorderLayout.CENTER);
		this.border2 = BorderFactory.createEmptyBorder(0, 0, 5, 5);

		SpringLayout splMain = new SpringLayout();
		mainPanel.setLayout(splMain);
		titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
				Resource.getString("dvcpcamanagerframe.key.border.title"));

		titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
				Resource.getString("dvcpcamanagerframe.setup.border.title"));

		border1 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 6, 5, 15), titledBorder5);
		border6 = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 2, 5, 15), titledBorder6);

		lblVPN.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
		lblVPN.setRequestFocusEnabled(false);
		lblVPN.setText(Resource.getString("dvcpcamanagerframe.configure.mgmt"));

		lblDeviceCount.setText(Resource.getString("dvcpcamanagerframe.license.count"));// no. of devices

		mainPanel.setBackground(UIManager.getColor("Panel.background"));
		mainPanel.setBorder(border2);
		jCheckBoxDebugDVCP.setBackground(UIManager.getColor("Panel.background"));
		jCheckBoxDebugDVCP.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
		jCheckBoxDebugDVCP.setText(Resource.getString("diagnostics.mgmtserver.msg"));

		jCheckBoxAuditInfoDVCP.setBackground(UIManager.getColor("Panel.background"));
		jCheckBoxAuditInfoDVCP.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
		jCheckBoxAuditInfoDVCP.setText(Resource.getString("dvcpcamanagerframe.audit.chkbox"));

		jCheckBoxDisableTLS1.setBackground(UIManager.getColor("Panel.background"));
		jCheckBoxDisableTLS1.setFont(new Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
		jCheckBoxDisableTLS1.setText(Resource.getString("dvcpcamanagerframe.disable_tls_1"));

		pnlLicenseKeys.setLayout(borderLayout1);
		pnlLicenseKeys.setAlignmentX((float) 0.5);
		pnlLicenseKeys.setAlignmentY((float) 0.5);
		pnlLicenseKeys.setBorder(border1);

		JPanel licenseListPanel = new JPanel();
		licenseListPanel.setLayout(new BorderLayout());
		licenseListPanel.add(scpLicenseKeys, BorderLayout.WEST);
		licenseListPanel.setBorder(BorderFactory.createEmptyBorder(3, 4, 0, 4));
		JScrollPane scpScrLicenseList = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// The license panel is placed inside its own scroll pane, and mainPanel lays out that
		// scroll pane rather than pnlLicenseKeys itself.
		scpScrLicenseList.getViewport().add((Component) pnlLicenseKeys);
		pnlLicenseKeys.add(licenseListPanel, BorderLayout.CENTER);
		pnlLicenseKeys.add(pnlLicenseKeyButtons, BorderLayout.SOUTH);
		scpLicenseKeys.setPreferredSize(new Dimension(435, 50));
		scpLicenseKeys.getViewport().add(lstLicenseKeys, null);
		// The width comes from a resource string; a non-numeric value makes parseInt throw, and
		// the constructor's catch prints the exception.
		txtLicenseKey
				.setPreferredSize(new Dimension(
						Integer.parseInt(Resource
								.getString("dvcpcamanagerframe.pnlLicenseKeyButtons.txtLicenseKey.width")),
						23));
		// Pressing Enter in the key field adds the key, the same as the Add button.
		txtLicenseKey.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtLicenseKey_actionPerformed(e);
			}
		});
		pnlLicenseKeyButtons.add(txtLicenseKey, null);
		pnlLicenseKeyButtons.add(btnAddLicenseKey, null);
		pnlLicenseKeyButtons.add(btnRemoveLicenseKey, null);

		lstLicenseKeys.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstLicenseKeys_valueChanged(e);
			}
		});

		btnAddLicenseKey.setMargin(new Insets(1, 12, 1, 12));
		btnAddLicenseKey.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.A").charAt(0));
		btnAddLicenseKey.setText(Resource.getString("dvcpcamanagerframe.button.add1"));
		btnAddLicenseKey.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddLicenseKey_actionPerformed(e);
			}
		});

		btnRemoveLicenseKey.setMargin(new Insets(1, 8, 1, 8));
		btnRemoveLicenseKey.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.R").charAt(0));
		btnRemoveLicenseKey.setText(Resource.getString("dvcpcamanagerframe.button.remove"));
		btnRemoveLicenseKey.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemoveLicenseKey_actionPerformed(e);
			}
		});

		mainPanel.add(lblDeviceCount);
		mainPanel.add(scpScrLicenseList);
		mainPanel.add(pnlNotification);
		mainPanel.add(jCheckBoxDebugDVCP);
		mainPanel.add(jCheckBoxAuditInfoDVCP);
		mainPanel.add(jCheckBoxDisableTLS1);

		addComponent(splMain, SpringLayout.WEST, lblDeviceCount, 15, SpringLayout.WEST, mainPanel);
		addComponent(splMain, SpringLayout.NORTH, lblDeviceCount, 10, SpringLayout.NORTH, mainPanel);

		addComponent(splMain, SpringLayout.WEST, scpScrLicenseList, 15, SpringLayout.WEST, mainPanel);
		addComponent(splMain, SpringLayout.NORTH, scpScrLicenseList, 5, SpringLayout.SOUTH, lblDeviceCount);
		addComponent(splMain, SpringLayout.EAST, scpScrLicenseList, 1, SpringLayout.EAST, mainPanel);

		addComponent(splMain, SpringLayout.WEST, pnlNotification, 15, SpringLayout.WEST, mainPanel);
		addComponent(splMain, SpringLayout.NORTH, pnlNotification, 5, SpringLayout.SOUTH, scpScrLicenseList);
		addComponent(splMain, SpringLayout.EAST, pnlNotification, 1, SpringLayout.EAST, mainPanel);

		addComponent(splMain, SpringLayout.WEST, jCheckBoxDebugDVCP, 15, SpringLayout.WEST, mainPanel);
		addComponent(splMain, SpringLayout.NORTH, jCheckBoxDebugDVCP, 5, SpringLayout.SOUTH, pnlNotification);
		addComponent(splMain, SpringLayout.WEST, jCheckBoxAuditInfoDVCP, 15, SpringLayout.WEST, mainPanel);
		addComponent(splMain, SpringLayout.NORTH, jCheckBoxAuditInfoDVCP, 5, SpringLayout.SOUTH, jCheckBoxDebugDVCP);

		addComponent(splMain, SpringLayout.WEST, jCheckBoxDisableTLS1, 15, SpringLayout.WEST, mainPanel);
		addComponent(splMain, SpringLayout.NORTH, jCheckBoxDisableTLS1, 5, SpringLayout.SOUTH, jCheckBoxAuditInfoDVCP);

		// Fixing mainPanel's bottom edge 10 px below the last checkbox gives SpringLayout the
		// panel's preferred height.
		splMain.getConstraints(mainPanel).setConstraint(SpringLayout.SOUTH,
				Spring.sum(Spring.constant(10), splMain.getConstraint(SpringLayout.SOUTH, jCheckBoxDisableTLS1)));

		pnlNotification.setBorder(border6);

		SpringLayout splForNotification = new SpringLayout();
		pnlNotification.setLayout(splForNotification);
		// Enables the interval label, the interval field and the notify checkbox only while device
		// health is checked. populateValues and updateUI repeat this rule because setSelected does
		// not fire action events.
		enableDeviceHealth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (((JCheckBox) event.getSource()).isSelected()) {
					lblLauchInterval.setEnabled(true);
					spnLauchInterval.setEnabled(true);
					notify.setEnabled(true);
				} else {
					lblLauchInterval.setEnabled(false);
					spnLauchInterval.setEnabled(false);
					notify.setEnabled(false);
				}
			}

		});

		lblLauchInterval.setAlignmentX((float) 0.0);
		lblLauchInterval.setToolTipText(null);
		lblLauchInterval.setText(Resource.getString("dvcpcamanagerframe.label.launch"));
		spnLauchInterval.setMaximumSize(new Dimension(3, 10));
		pnlNotification.add(notify);
		pnlNotification.add(lblLauchInterval);
		pnlNotification.add(spnLauchInterval);
		pnlNotification.add(enableDeviceHealth);
		pnlNotification.add(notifyDeviceConfig);
		pnlNotification.add(enableNotifyIPChange);

		// Notification layout: device health at the top, the interval label 35 px in below it, the
		// field 18 px right of the label, notify 30 px in below the field, then the config-change
		// and IP-change checkboxes at 5 px.
		addComponent(splForNotification, SpringLayout.WEST, enableDeviceHealth, 5, SpringLayout.WEST, pnlNotification);
		addComponent(splForNotification, SpringLayout.NORTH, enableDeviceHealth, 5, SpringLayout.NORTH,
				pnlNotification);

		addComponent(splForNotification, SpringLayout.WEST, lblLauchInterval, 35, SpringLayout.WEST, pnlNotification);
		addComponent(splForNotification, SpringLayout.NORTH, lblLauchInterval, 7, SpringLayout.SOUTH,
				enableDeviceHealth);

		addComponent(splForNotification, SpringLayout.WEST, spnLauchInterval, 18, SpringLayout.EAST, lblLauchInterval);
		addComponent(splForNotification, SpringLayout.NORTH, spnLauchInterval, 4, SpringLayout.SOUTH,
				enableDeviceHealth);

		addComponent(splForNotification, SpringLayout.WEST, notify, 30, SpringLayout.WEST, pnlNotification);
		addComponent(splForNotification, SpringLayout.NORTH, notify, 5, SpringLayout.SOUTH, spnLauchInterval);

		addComponent(splForNotification, SpringLayout.WEST, notifyDeviceConfig, 5, SpringLayout.WEST, pnlNotification);
		addComponent(splForNotification, SpringLayout.NORTH, notifyDeviceConfig, 5, SpringLayout.SOUTH, notify);

		addComponent(splForNotification, SpringLayout.WEST, enableNotifyIPChange, 5, SpringLayout.WEST,
				pnlNotification);
		addComponent(splForNotification, SpringLayout.NORTH, enableNotifyIPChange, 5, SpringLayout.SOUTH,
				notifyDeviceConfig);

		// The notification panel's bottom sits 15 px below the IP-change checkbox, which sets its
		// preferred height inside mainPanel.
		splForNotification.getConstraints(pnlNotification).setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15),
				splForNotification.getConstraint(SpringLayout.SOUTH, enableNotifyIPChange)));
	}

	/**
	 * Places c1's edge1 pad pixels from c2's edge2.
	 */
	private void addComponent(SpringLayout sl, String edge1, Component c1, int pad, String edge2, Component c2) {
		sl.putConstraint(edge1, c1, pad, edge2, c2);
	}

	private void initialize() {

		// Every other method casts getModel() to DefaultListModel, so the list must always carry
		// one; populateValues later swaps in a new one.
		lstLicenseKeys.setModel(new DefaultListModel());
		lstLicenseKeys.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Re-evaluates the button state on each insert or removal of text; changedUpdate covers
		// only attribute changes and is ignored.
		DocumentListener listener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				guiComponentsState();
			}

			public void removeUpdate(DocumentEvent e) {
				guiComponentsState();
			}

		};

		txtLicenseKey.getDocument().addDocumentListener(listener);
	}

	/**
	 * May also set the button enable status, if the button is added to the
	 * component
	 */
	private void guiComponentsState() {
		// Enables or disables the list, the checkboxes and both buttons by configuration mode;
		// outside DVCP mode it stops there. In DVCP mode Remove is disabled while the list holds
		// one key or none. For example, one key disables Remove and two keys leave it enabled.
		boolean isDVCPMode = bDVCPConfigMode;

		lstLicenseKeys.setEnabled(isDVCPMode);

		jCheckBoxDebugDVCP.setEnabled(isDVCPMode);
		lblVPN.setVisible(isDVCPMode);
		jCheckBoxAuditInfoDVCP.setEnabled(isDVCPMode);
		jCheckBoxDisableTLS1.setEnabled(isDVCPMode);

		btnAddLicenseKey.setEnabled(isDVCPMode);
		btnRemoveLicenseKey.setEnabled(isDVCPMode);

		if (!isDVCPMode)
			return;

		if (txtLicenseKey.getText().trim().length() > 0) {
			btnAddLicenseKey.setEnabled(isDVCPMode);
		}

		Object[] selectedKeys = lstLicenseKeys.getSelectedValuesList().toArray();
		// at least one license key must remain in the list
		if (lstLicenseKeys.getModel().getSize() <= 1)
		{
			btnRemoveLicenseKey.setEnabled(false);
			return;
		}

	}

	/**
	 * Copies widget state into dvcpServerObj; it runs only after validateValues succeeds. The
	 * license list is stored as a fresh Vector snapshot of the list model.
	 */
	private void setServerConfigData() {
        dvcpServerObj.setbDVCPDebug(jCheckBoxDebugDVCP.isSelected());
        dvcpServerObj.setbDVCPAuditLogging(jCheckBoxAuditInfoDVCP.isSelected());
		dvcpServerObj.setbDisableTLS1(jCheckBoxDisableTLS1.isSelected());

		dvcpServerObj.setbnotify(notify.isSelected());
		dvcpServerObj.setNotifyOnConfigChange(notifyDeviceConfig.isSelected());
		dvcpServerObj.setNotifyOnIPChange(enableNotifyIPChange.isSelected());

		dvcpServerObj.setDeviceHealthEnable(enableDeviceHealth.isSelected());

		dvcpServerObj.setcontactType(NOTIFICATION_EMAIL);
		// parseInt reads the interval text; validateValues checks its format only when device
		// health is selected.
		dvcpServerObj.setnotificationFactor(Integer.parseInt(spnLauchInterval.getText()));

		Vector licenselist = getLicenseList();
		dvcpServerObj.setsLicenseKeys(licenselist);
	}

	/**
	 * TLS changes are tracked separately in sslProtocolsChanged, which apply and validateValues
	 * read later. The scalar checks form an else-if chain that stops at the first difference. The
	 * notify flag and the interval are compared only when device health is selected and the
	 * earlier settings match.
	 */
	public boolean hasDVCPPropModified() {
        sslProtocolsChanged = false;
        configChanged = false;

		if (dvcpServerObj.isBDisableTLS1() != jCheckBoxDisableTLS1.isSelected())
			sslProtocolsChanged = true;

        if (dvcpServerObj.isBDVCPDebug() != jCheckBoxDebugDVCP.isSelected()) {
            configChanged = true;
        } else if (dvcpServerObj.isBDVCPAuditLogging() != jCheckBoxAuditInfoDVCP.isSelected()) {
            configChanged = true;
	    } else if (dvcpServerObj.isBDisableTLS1() != jCheckBoxDisableTLS1.isSelected()) {
	        configChanged = true;
	    } else if (dvcpServerObj.isDeviceHealthEnabled() != enableDeviceHealth.isSelected()) {
            configChanged = true;
		} else if (dvcpServerObj.isNotifyOnConfigChange() != notifyDeviceConfig.isSelected()) {
			configChanged = true;
		} else if (dvcpServerObj.isIPChangeEnabled() != enableNotifyIPChange.isSelected()) {
			configChanged = true;
		} else if (enableDeviceHealth.isSelected()) {
			if (dvcpServerObj.isBnotify() != notify.isSelected()) {
				configChanged = true;
            } else if (!String.valueOf(dvcpServerObj.getNotificationFactor()).equals(spnLauchInterval.getText())) {
                configChanged = true;
            }
        }

        // Keys are compared position by position after trimming, and null counts as empty, so a
        // reordering is a change. For example, stored [A, B] against a listed [B, A] is a change,
        // and a different size is always a change.
        DefaultListModel listModel = (DefaultListModel) lstLicenseKeys.getModel();
        if (listModel.size() == dvcpServerObj.getLicenseKeys().size()) {
            for (int iCtr = 0; iCtr < listModel.size(); iCtr++) {
                String licKey = (String) listModel.get(iCtr);
                if (licKey == null)
                    licKey = "";
                licKey = licKey.trim();

                String licOriginalKey = (String) dvcpServerObj.getLicenseKeys().get(iCtr);
                if (licOriginalKey == null)
                    licOriginalKey = "";

                if (!licKey.equals(licOriginalKey.trim())) {
                    configChanged = true;
                    break;
                }
            }
        } else {
            configChanged = true;
        }

		return configChanged;
	}

	/**
	 * Enables or disables every editable control by mode. In DVCP mode the interval controls and
	 * notify are turned on only when device health is checked; otherwise they keep their current
	 * state.
	 */
	public void updateUI(boolean isDVCPMode) {

		jCheckBoxDebugDVCP.setEnabled(isDVCPMode);
		jCheckBoxAuditInfoDVCP.setEnabled(isDVCPMode);
		jCheckBoxDisableTLS1.setEnabled(isDVCPMode);

		txtLicenseKey.setEnabled(isDVCPMode);
		btnAddLicenseKey.setEnabled(isDVCPMode);
		btnRemoveLicenseKey.setEnabled(isDVCPMode);

		notifyDeviceConfig.setEnabled(isDVCPMode);
		enableNotifyIPChange.setEnabled(isDVCPMode);
		lstLicenseKeys.setEnabled(isDVCPMode);
		enableDeviceHealth.setEnabled(isDVCPMode);

		if (isDVCPMode) {
			if (enableDeviceHealth.isSelected()) {
				spnLauchInterval.setEnabled(isDVCPMode);
				lblLauchInterval.setEnabled(isDVCPMode);
				notify.setEnabled(isDVCPMode);
			}
		} else {
			lblLauchInterval.setEnabled(isDVCPMode);
			notify.setEnabled(isDVCPMode);

			btnAddLicenseKey.setEnabled(isDVCPMode);
			spnLauchInterval.setEnabled(isDVCPMode);

		}
	}

	/**
	 * Copies the server object into the widgets, including the configuration mode. Null keys
	 * become empty strings and keys are trimmed. Setting a new model drops any list selection.
	 * This method does not call guiComponentsState itself.
	 */
	private void populateValues() {

        jCheckBoxDebugDVCP.setSelected(dvcpServerObj.isBDVCPDebug());
        jCheckBoxAuditInfoDVCP.setSelected(dvcpServerObj.isBDVCPAuditLogging());
		jCheckBoxDisableTLS1.setSelected(dvcpServerObj.isBDisableTLS1());
		bDVCPConfigMode = dvcpServerObj.isDVCPConfigMode();

		notify.setSelected(dvcpServerObj.isBnotify());
		enableDeviceHealth.setSelected(dvcpServerObj.isDeviceHealthEnabled());

		notifyDeviceConfig.setSelected(dvcpServerObj.isNotifyOnConfigChange());
		enableNotifyIPChange.setSelected(dvcpServerObj.isIPChangeEnabled());

		spnLauchInterval.setText(String.valueOf(dvcpServerObj.getNotificationFactor()));

		if (enableDeviceHealth.isSelected()) {
			lblLauchInterval.setEnabled(true);
			spnLauchInterval.setEnabled(true);
			notify.setEnabled(true);

		} else {
			lblLauchInterval.setEnabled(false);
			spnLauchInterval.setEnabled(false);
			notify.setEnabled(false);
		}

		DefaultListModel listModel = new DefaultListModel();
		Vector licKeys = dvcpServerObj.getLicenseKeys();
		Iterator itr = licKeys.iterator();
		while (itr.hasNext()) {
			String licKey = (String) itr.next();
			if (licKey == null)
				licKey = "";
			listModel.addElement(licKey.trim());
		}
		lstLicenseKeys.setModel(listModel);

		setDeviceCountLabel();
	}

	void lstLicenseKeys_valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events fired while a selection is still being adjusted.
		if (!e.getValueIsAdjusting()) {
			guiComponentsState();
		}
	}

	void btnAddLicenseKey_actionPerformed(ActionEvent e) {
		addLicenseKey();
	}

	/**
	 * Removes the selected keys after the user confirms. Any Throwable is shown in an error
	 * dialog. The device-count label is refreshed after the try, so it also updates after an
	 * error, but not after the early returns.
	 */
	void btnRemoveLicenseKey_actionPerformed(ActionEvent e) {
		try {
			int[] selIndices = this.lstLicenseKeys.getSelectedIndices();
			if ((selIndices == null) || (selIndices.length == 0))
				return;
			int nAnswer = UtilDialog.confirm_yes_no(this, Resource.getString("dvcpcamanagerframe.remove.msg"),
					"");
			// Answers 1 and -1 abort; any other answer continues to removal.
			if ((nAnswer == 1) || (nAnswer == -1))
				return;

			DefaultListModel defaultListModel = (DefaultListModel) this.lstLicenseKeys.getModel();
			// Removes from the highest selected index down so that each removal does not shift the
			// indices still to be removed. For example, with [1, 3] selected, index 3 goes first
			// and then index 1.
			for (int index = (selIndices.length - 1); index >= 0; --index) {
				defaultListModel.remove(selIndices[index]);
			}
			guiComponentsState();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
			UtilDialog.error(this, localThrowable.getMessage(), "");
		}
		setDeviceCountLabel();
	}

	void txtLicenseKey_actionPerformed(ActionEvent e) {
		addLicenseKey();
	}

	/**
	 * Adds the trimmed, upper-cased key. An unknown or rejected key raises a warning, keeps the
	 * typed text and refocuses the field. A key already in the list is not added again, but the
	 * field is still cleared. The old total is taken before any change; for an empty list it is
	 * -1.
	 */
	private void addLicenseKey() {
		String oldLicenseType = new String();
		// get current license count here
		Vector localVector = getLicenseList();
		int oldCount = getTotalCount(localVector);
		try {
			String licType = txtLicenseKey.getText().trim().toUpperCase();
			if (licType.length() == 0) {
				return;
			}

			DefaultListModel localDefaultListModel = (DefaultListModel) this.lstLicenseKeys.getModel();
			boolean alreadyAvailable = false;

			for (Enumeration localEnumeration = localDefaultListModel.elements(); localEnumeration
					.hasMoreElements();) {
				if (((String) localEnumeration.nextElement()).equals(licType)) {
					alreadyAvailable = true;
					break;
				}
			}

			int nKeyCount = getLicenseCount(licType);
			String countMsg;

			if (nKeyCount < 0) {
				JOptionPane.showMessageDialog(null, Resource.getString("dvcpcamanagerframe.key.invalid"),
						Resource.getString("dvcpcaaddcrlippane.mgmtserver.config"), JOptionPane.WARNING_MESSAGE);
				txtLicenseKey.requestFocusInWindow();
				return;
			}

			// When a base key is added beside an existing base key, only the highest base count
			// counts. For example, with an existing base of 25: adding 50 raises the total to 50
			// and the message reports 25 more, while adding 10 leaves the total at 25 and the
			// message says a base license is present. A total of 0 (unlimited) shows no message.
			if (!alreadyAvailable) {
				if (isBaseLicenseKey(licType) && containsBaseLicense()) {

					localDefaultListModel.addElement(licType);

					int currentCount = getTotalCount(getLicenseList());

					if (currentCount != 0) {
						if (currentCount > oldCount) {
							Object[] countObj = { currentCount - oldCount };
							countMsg = MessageFormat.format(Resource.getString("dvcpcamanagerframe.baselic.count"),
									countObj);
						} else {
							countMsg = Resource.getString("dvcpcamanagerframe.baselic.present");
						}

						JOptionPane.showMessageDialog(null, countMsg,
								Resource.getString("dvcpcaaddcrlippane.mgmtserver.config"),
								JOptionPane.WARNING_MESSAGE);
					}
				} else {
					localDefaultListModel.addElement(licType);
				}
			}
			setDeviceCountLabel();
			txtLicenseKey.setText("");
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
			UtilDialog.error(this, localThrowable.getMessage(), "");
		}
	}

	/**
	 * Returns a new Vector copied from the list model, so callers can change it without touching
	 * the list.
	 */
	private Vector getLicenseList() {
		Vector<String> localVector = new Vector<String>();

		DefaultListModel listModel = (DefaultListModel) this.lstLicenseKeys.getModel();
		for (int iCtr = 0; iCtr < listModel.getSize(); iCtr++) {
			localVector.add((String) listModel.getElementAt(iCtr));
		}

		return localVector;
	}

	/**
	 * True when the text before the first hyphen is one of three base prefixes; WSMUPGRADE is not
	 * among them. In addLicenseKey this runs only after getLicenseType has confirmed a hyphen and
	 * a known prefix.
	 */
	private boolean isBaseLicenseKey(String key) {
		String baseType = new String();
		if (key == null) {
			return false;
		}

		baseType = key.substring(0, key.indexOf("-"));

		if (!(baseType.equals("VPNMGR") || baseType.equals("VPNUPG") || baseType.equals("WSMMGR")))
			return false;

		return true;
	}

	/**
	 * Only keys with a known prefix reach the native validator; any other key returns -1 straight
	 * away.
	 */
	private int getLicenseCount(String key) {
		if (getLicenseType(key) == null)
			return -1;

		return validateLicense(key);
	}

	/**
	 * Returns the text before the first hyphen if it is one of four known prefixes, else null. For
	 * example, "VPNMGR-..." gives "VPNMGR", while a key with no hyphen gives null.
	 */
	private String getLicenseType(String key) {
		String baseType = new String();

		if (key == null)
			return null;

		int index = key.indexOf("-");
		if (index == -1)
			return null;

		baseType = key.substring(0, index);

		if (!(baseType.equals("VPNMGR") || baseType.equals("VPNUPG") || baseType.equals("WSMMGR")
				|| baseType.equals("WSMUPGRADE")))
			return null;

		return baseType;
	}

	/**
	 * True when any listed key has one of the three base prefixes; an empty list returns false.
	 */
	private boolean containsBaseLicense() {
		DefaultListModel listModel = (DefaultListModel) lstLicenseKeys.getModel();
		if (listModel.size() == 0)
			return false;

		for (int iCtr = 0; iCtr < listModel.size(); iCtr++) {
			String type = getLicenseType((String) listModel.get(iCtr));
			if (type.equals("VPNMGR") || type.equals("VPNUPG") || type.equals("WSMMGR"))
				return true;
		}

		return false;
	}

	/**
	 * Combines per-key counts into a device total. It returns -1 for an empty list and 0 as soon
	 * as a valid key reports 0 (unlimited). Otherwise the result is the highest base count plus
	 * the sum of the WSMUPGRADE counts, and keys that validate to -1 are skipped. For example,
	 * base keys of 25 and 50 plus two upgrades of 10 each give 50 + 20 = 70.
	 */
	private int getTotalCount(Vector lickeys) {
		int base = 0;
		int upgrade = 0;
		int count = 0;
		int firstCount = 0;
		if (lickeys.size() == 0) {
			return -1;
		}

		// upgrade keys add up, base keys count only with their highest value; a zero count means unlimited
		for (int i = 0; i < lickeys.size(); i++) {
			String key = (String) lickeys.get(i);
			count = getLicenseCount(key);
			String type = getLicenseType(key);
			if (count != -1) {
				if (type.equals("WSMUPGRADE")) {
					upgrade += count;
				} else {
					base = Math.max(count, base);
				}

				if (count == 0) {
					return 0;
				}
			}
		}
		return base + upgrade;
	}

	/**
	 * Shows the unlimited text when the list has keys and the total is 0. Otherwise it formats the
	 * count, showing the -1 of an empty list as 0.
	 */
	private void setDeviceCountLabel() {
		Vector list = getLicenseList();

		int totalCount = getTotalCount(list);
		if ((list.size() > 0) && (totalCount == 0)) {
			lblDeviceCount.setText(Resource.getString("dvcpcamanagerframe.license.unlimited"));
		} else {
			if (totalCount < 0) {
				totalCount = 0;
			}
			Object[] countObj = { totalCount };
			String text = MessageFormat.format(Resource.getString("dvcpcamanagerframe.lic.count"), countObj);
			lblDeviceCount.setText(text);
		}
	}

	/**
	 * Returns 0 on success and -1 on a validation or SSL-update failure. The edited object is
	 * written to the mediator before the SSL update, so a failed restart still leaves the new
	 * values stored there.
	 */
	public int apply() {
		int retCode = 0;
		if (validateValues()) {
			setServerConfigData();
			mediator.setDVCPServerObj(dvcpServerObj);
			if (sslProtocolsChanged) {
				if (!updateSSLProtocol()) {
					retCode = -1;
					return retCode;
				}
			}
		} else {
			retCode = -1;
		}

		return retCode;
	}

	/**
	 * The interval is checked only while device health is selected. It must be 1 to 6 digits,
	 * which keeps parseInt within int range, and it must fall between the minimum and maximum
	 * taken from resource strings. For example, "abc" fails the digit pattern and "1234567" fails
	 * the length check. After that, a TLS change must be confirmed, and only answer 0 proceeds.
	 */
	private boolean validateValues() {
		if (enableDeviceHealth.isSelected()) {
			if (spnLauchInterval.getText().equals("")) {
				UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.launch.warning"),
						Resource.getString("mgmt.server"));
				spnLauchInterval.selectAll();
				spnLauchInterval.requestFocusInWindow();
				// Restores the default cursor before returning false.
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return false;
			}

			if ((spnLauchInterval.getText().length() == 0) || (spnLauchInterval.getText().length() > 6)
					|| (!spnLauchInterval.getText().matches("\\p{Digit}+"))
					|| Integer.parseInt(spnLauchInterval.getText()) < Integer
							.parseInt(Resource.getString("dvcpcamanagerframe.min.interval"))
					|| Integer.parseInt(spnLauchInterval.getText()) > Integer
							.parseInt(Resource.getString("dvcpcamanagerframe.max.interval"))) {

				UtilDialog.error(this, Resource.getString("dvcpcamanagerframe.launch.limit"),
						Resource.getString("dvcpcaadminpasswordpane.error"));
				spnLauchInterval.requestFocusInWindow();
				spnLauchInterval.selectAll();
				return false;
			}
		}

		if (sslProtocolsChanged) {
			String confirmString = jCheckBoxDisableTLS1.isSelected()
					? Resource.getString("dvcpcamanagerframe.disable_tls_1.selectedConfirmMsg")
					: Resource.getString("dvcpcamanagerframe.disable_tls_1.unselectedConfirmMsg");

			int result = UtilDialog.confirm_yes_no(this, confirmString, "");

			if (result != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same validation and write-back as apply, but without the SSL protocol update; returns 0 or
	 * -1.
	 */
	public int ok() {
		if (validateValues()) {
			setServerConfigData();
			mediator.setDVCPServerObj(dvcpServerObj);
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Builds a new indeterminate progress dialog for each update, centred on this panel.
	 */
	public void initilizeProgressDialog() {
		progressBarDialog = new ProgressDialog(parent,
				Resource.getString("dvcpcamanagerframe.restart.server.msg"), true);
		progressBarDialog.getProgressBar().setIndeterminate(true);
		progressBarDialog.snapToCenter(this);
	}

	/**
	 * The worker rewrites the TLS setting in the server ini file and, on success, reinstalls and
	 * starts the management server; on failure it clears the status flag. The dialog is created
	 * before the worker starts so that the worker's UI callback has a dialog to cancel. The flag
	 * is returned as it stands once setVisible returns.
	 */
	private boolean updateSSLProtocol() {
		sslProtocolsChangedStatus = true;
		SwingWorker sslUpdateWorker = new SwingWorker(parent) {
			protected void doNonUILogic() {
				if (!ServerUtils.updateProcessProtos(ServerUtils.WMSERVER_INI_FILE, dvcpServerObj.isBDisableTLS1())) {
					sslProtocolsChangedStatus = false;
				} else {
					ServerUtils.installAndStartMgmtServer();
				}
			}

			protected void doUIUpdateLogic() {
				progressBarDialog.cancel();
			}
		};
		initilizeProgressDialog();
		sslUpdateWorker.start();
		progressBarDialog.setLabelText(Resource.getString("dvcpcamanagerframe.restarting.server.msg"));
		progressBarDialog.setVisible(true);

		return sslProtocolsChangedStatus;
	}

	/**
	 * Only the "config" key is recognised; any other key is ignored.
	 */
	public void setDataChanged(String key, boolean flag) {
		if (key.equals("config"))
			configChanged = flag;
	}

	/**
	 * Returns configChanged for the "config" key and false for any other key.
	 */
	public boolean isDataChanged(String key) {
		if (key.equals("config")) {
			return configChanged;
		}
		return false;
	}

}
