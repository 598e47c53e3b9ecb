/*
 * Swing pane that edits how a device is centrally managed, in one of two modes: a Dimension mode
 * backed by a DXCPclientObj, or a Management Server mode backed by a DVCPclientObj plus an
 * SslClientObj for an optional management tunnel. The constructor clones the stored objects from
 * the IPropertyManager, builds both mode panels as CardLayout cards, loads the clones into the
 * controls, and then sets enabled states. After loading, document, item and selection listeners
 * recompute getContentState() and report it through fireContentStatus, so the host can tell
 * whether the input is complete. ok() validates the selected mode, copies the controls back into
 * the clones, adjusts related system settings and writes the objects with putProp. The Dimension
 * mode can also import settings from a gzip tar archive, which may hold one nested archive per
 * serial number that the user chooses from.
 */
package com.oblato.vpm.ui.config;

import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.metadata.DxcpClient;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.DXCPclientAbsObj;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The pane works on the objects returned by clone() in initData; the property manager only
 * receives them through putProp in ok(). The selected combo item string is what decides the mode
 * in every method, so the two type labels must stay distinct.
 */
public class ManagedDeviceSetupPane extends AbstractPropPane {

	// log4j Wrapper
	//
	static Logger logger = Logger.getLogger(ManagedDeviceSetupPane.class);

	/**
	 * Lower bound for both shared secret checks. The upper bound of 32 is written as a literal in
	 * initializeMS, validateValuesDimServer and validateValuesMServer, so all three places must
	 * change together.
	 */
	private static final int MIN_SHARED_SECRET_LEN = 1;
	private static final String GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	/**
	 * Source of the stored objects in initData and ok(), and the target of putProp and UI
	 * notifications; the constructor asserts it is non-null.
	 */
	private IPropertyManager propManager;
	/**
	 * Starts from the constructor argument and can only turn true later, when
	 * checkDimensionLicense succeeds. It gates the Dimension controls and decides whether
	 * lblDimNoKey is shown.
	 */
	private boolean isDimLicensed;

	/**
	 * Working copies that the controls are loaded from and synced into. syncValuesMServer may
	 * replace the DVCP and SSL copies with fresh default objects, so code must not keep its own
	 * references to them.
	 */
	private DVCPclientObj cloneDvcpClientObj;
	private SslClientObj cloneSslClientObj;
	private DXCPclientObj cloneDxcpClientObj;
	/**
	 * Only archive import changes this copy. ok() writes it back only when it is enabled, so an
	 * archive without logging settings leaves the stored logging object as it was.
	 */
	private CommonLogParamObj cloneCommonLoggingObj;

	/**
	 * False while populateValues fills the fields from code. Because the document listeners return
	 * early while it is false, loading values neither marks a secret as changed nor fires content
	 * status.
	 */
	private boolean doneInit = false;
	/**
	 * Set when the user edits either Management Server secret field after loading. When it stays
	 * false, validation skips the secret checks and syncValuesMServer keeps the stored encrypted
	 * password.
	 */
	private boolean sharedSecretChanged = false;
	/**
	 * Same role as sharedSecretChanged, but for the SSL tunnel password field.
	 */
	private boolean sslSecretChanged = false;
	/**
	 * No field edits the Dimension secret. Only an archive import sets this flag, and it makes
	 * validateValuesDimServer check the imported secret.
	 */
	private boolean sharedSecretChangedDim = false;
	/**
	 * Plain-text Dimension secret. It is decrypted from the clone in populateValues, replaced by
	 * an archive import, and encrypted again in syncValuesDimServer.
	 */
	private String pwdDimSharedSecret = null;

	private JCheckBox ckbEnable = new JCheckBox();
	private JLabel lblServerType = new JLabel();
	/**
	 * Its items are the two localized type labels, and the same strings are used as the CardLayout
	 * card names. cbxServerType_itemStateChanged can then show a card directly from the event
	 * item.
	 */
	private JComboBox<String> cbxServerType;
	/**
	 * Holds one card per mode, keyed by lblServerTypeMS and lblServerTypeDimension.
	 */
	private JPanel contentPane;

	// Management server components
	//
	private JLabel lblClientNameOrID = new JLabel();
	private JTextField txtClientNameOrID = new JTextField();
	private JLabel lblSharedSecret = new JLabel();
	private JPasswordField pwdSharedSecret = new PasswordFieldExtended();
	private JLabel lblConfirm = new JLabel();
	private JPasswordField pwdConfirm = new PasswordFieldExtended();
	private JLabel lblManagementServer = new JLabel();
	private JScrollPane scpManagementServer = new JScrollPane();
	private JList<String> jListManagementServer = new JList<>();
	private JButton btnAddManagementServer = new JButton();
	private JButton btnRemoveManagementServer = new JButton();
	private JLabel lblCertificate = new JLabel();
	private JScrollPane scpCertificate = new JScrollPane();
	private JTextArea txtCertificate = new JTextArea();
	private JButton btnImport = new JButton();

	// SSL Tunnel components
	//
	private JCheckBox ckbUseSSL = new JCheckBox();
	private JLabel lblSSLServer = new JLabel();
	private JTextField txtSSLServer = new JTextField();
	private JLabel lblSSLBackupServer = new JLabel();
	private JTextField txtSSLBackupServer = new JTextField();
	private JLabel lblSSLTunnelID = new JLabel();
	private JTextField txtSSLTunnelID = new JTextField();
	private JLabel lblSSLTunnelPwd = new JLabel();
	private JPasswordField txtSSLTunnelPwd = new PasswordFieldExtended();
	private JLabel lblSSLDescr = new JLabel();

	// Dimension server components
	//
	private JButton btnDimImport = new JButton();
	private JLabel lblDimImport = new JLabel();
	private JLabel lblDimServer = new JLabel();
	private JScrollPane scpDimServer = new JScrollPane();
	private JList<String> jListDimensionServer = new JList<>();
	private JButton btnDimAddServer = new JButton();
	private JButton btnDimRemoveServer = new JButton();
	private JLabel lblDimPort = new JLabel();
	/**
	 * Dimension server port. populateValues and archive import overwrite the value,
	 * validateValuesDimServer checks it with containValidValue, and the sync stores
	 * getLegalValue().
	 */
	private IntSpinner spnrDimPort = new IntSpinner(443, 1, 65535, 1);
	private JLabel lblDimCertificate = new JLabel();
	private JButton btnDimCertImport = new JButton();
	private JLabel lblDimCertStatus = new JLabel();
	private JLabel lblDimCertDescr = new JLabel();
	private JLabel lblDimNoKey = new JLabel();

	// static variables
	//
	private final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Loaded once by the static block. If loading throws, the block logs the error and the
	 * defaults from resourceDefaults stay in effect.
	 */
	private static ResourceBundle res = null;

	private static String lblDescr;

	private static String lblServerDimension;
	private static String lblServerMS;
	private static String ckbEnableText;
	private static String lblServerTypeText;
	private static String lblServerTypeMS;
	private static String lblDeviceSettings;

	private static String lblServerTypeDimension;
	private static String lblClientNameOrIDText;
	private static String lblSharedSecretText;
	private static String lblConfirmText;
	private static String lblManagementServerText;
	private static String addBtn;
	private static String removeBtn;
	private static String lblCertificateText;
	private static String importBtn;

	private static String pwdTooltip;
	private static String failToUpdateDBMsg;
	private static String errorTitle;
	private static String disableFireBoxMsg;
	private static String warningTitle;
	private static String sharedSecretMsg;
	private static String sharedSecretAsciiMsg;
	private static String sharedSecretConfirmMsg;
	private static String enterManagementMsg;
	private static String invalidManagementServerMsg;
	private static String selectCertificateTitle;
	private static String fileNotFoundMsg;
	private static String binaryFileMsg;
	private static String warnTitle;
	private static String exceedsMaximumMsg;
	private static String managementServerTitle;
	private static String mgmtTunnelTitle;

	private static String ckbUseSSLText;
	private static String lblSSLServerText;
	private static String lblSSLBackupServerText;
	private static String lblSSLTunnelIDText;
	private static String lblSSLTunnelPwdText;
	private static String configureSSLTunnelDesc;
	private static String sslTunnelPwdMsg;
	private static String sslTunnelPwdAsciiMsg;
	private static String sslTunnelIDAsciiMsg;
	private static String maxLengthManagedDeviceName;
	private static String maxLengthSSLTunnelID;
	private static String maxLengthSSLServer;

	private static String lblDimImportText;	
	private static String lblServersText;
	private static String lblDimPortText;
	private static String btnBrowseText;
	private static String btnClearText;
	private static String lblDimCertificateText;		
	private static String lblDimCertStatusText;
	private static String lblDimCertDescrText;
	private static String lblDescrPem;
	private static String settingsArchiveText;
	private static String maxLengthManagedClientIdMsg;
	private static String serverPortMsg;
	private static String lblAddServerMS;
	private static String lblAddServerDimension;
	private static String lblIpAddress;
	private static String lblServer;
	private static String serverExistsMsg;
	private static String enableDnsMsg;
	private static String invalidDimArchiveMsg;
	private static String dimImportErrorMsg;
	private static String disableMultipleRwMsg;
	private static String selectSnText;
	private static String lblSelectSnText;
	private static String lblModelText;
	private static String lblSnText;
	private static String lblDimNoKeyText;
	private static String dimExpiredMsg;
	private static String emptyDimServerListMsg;
	private static String maxNumDimServersMsg;
	private static String invalidDimCertMsg;
	private static String noDimKeyMsg;

	/**
	 * Set to 625 by 490 in resourceDefaults and overridable from the bundle. The constructor uses
	 * these as the fixed preferred size of the pane.
	 */
	private static int rootPaneWidth = 0;
	private static int rootPaneHeight = 0;

	/**
	 * Limit for the Management Server device name and for both SSL server fields. A trimmed length
	 * of 63 passes and 64 is rejected.
	 */
	private static final int MAX_MS_NAME_LEN = 63;
	/**
	 * Limit for the Dimension client ID, checked the same way: 254 characters pass and 255 are
	 * rejected.
	 */
	private static final int MAX_DIM_NAME_LEN = 254;

	// initialize localized resources
	//
	static {
		// Defaults are assigned before the bundle is read, so every static string has a value even
		// when the bundle or a key is missing; initLocalization only overrides strings it finds.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The call order matters. initData creates the clones that populateValues reads. jbInit
	 * creates cbxServerType and contentPane before initialize attaches listeners. populateValues
	 * runs before initializeState, so the enabled states and content status reflect the loaded
	 * values. Any exception is logged and leaves a partly built pane.
	 */
	public ManagedDeviceSetupPane(IPropertyManager propManager, boolean isDimLicensed) {
		super();
		Assert.isTrue(propManager != null);
		try {
			this.propManager = propManager;
			this.isDimLicensed = isDimLicensed;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			// fixed pane size
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Switches every input of both modes on or off without looking at isDimLicensed or the
	 * Dimension client ID, unlike guiComponentsState. The labels are not touched here.
	 */
	@Override
	public void setGUIEnabled(boolean bEnable) {
		ckbEnable.setEnabled(bEnable);
		cbxServerType.setEnabled(bEnable);
		btnDimImport.setEnabled(bEnable);
		lblDimImport.setEnabled(bEnable);
		lblDimServer.setEnabled(bEnable);
		scpDimServer.setEnabled(bEnable);
		jListDimensionServer.setEnabled(bEnable);
		btnDimAddServer.setEnabled(bEnable);
		btnDimRemoveServer.setEnabled(bEnable);
		lblDimPort.setEnabled(bEnable);
		spnrDimPort.setEnabled(bEnable);
		lblDimCertificate.setEnabled(bEnable);
		btnDimCertImport.setEnabled(bEnable);
		lblDimCertStatus.setEnabled(bEnable);
		lblDimCertDescr.setEnabled(bEnable);
		lblDimNoKey.setEnabled(bEnable);
		txtClientNameOrID.setEnabled(bEnable);
		txtCertificate.setEnabled(bEnable);
		jListManagementServer.setEnabled(bEnable);
		pwdSharedSecret.setEnabled(bEnable);
		pwdConfirm.setEnabled(bEnable);
		btnAddManagementServer.setEnabled(bEnable);
		btnImport.setEnabled(bEnable);
		btnRemoveManagementServer.setEnabled(bEnable);
		ckbUseSSL.setEnabled(bEnable);
		// The SSL text fields also need the tunnel checkbox: with bEnable true and ckbUseSSL
		// cleared, all four SSL fields end up disabled.
		bEnable = bEnable & ckbUseSSL.isSelected();
		txtSSLServer.setEnabled(bEnable);
		txtSSLBackupServer.setEnabled(bEnable);
		txtSSLTunnelID.setEnabled(bEnable);
		txtSSLTunnelPwd.setEnabled(bEnable);
	}

	// data initialization
	//
	private void initData() {
		// The system parameters object holds both the DXCP and DVCP clients. The same lookup is
		// repeated in ok() to write the edited copies back.
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		Assert.isTrue(sysParams != null);

		// create a clone of these objects
		//

		// DXCP client
		//
		DXCPclientObj dxcpClient = sysParams.getDXCPclient();
		// An empty object takes the place of an absent client, so later code can read and write
		// the clone without null checks.
		if (dxcpClient == null) {
			// create dummy DXCP client
			//
			cloneDxcpClientObj = new DXCPclientObj();
		} else {
			cloneDxcpClientObj = (DXCPclientObj) dxcpClient.clone();
		}

		// Common LogConfig
		//
		CommonLogParamObj commonLogObj = sysParams.getCommonLogParamObj();
		if (commonLogObj == null) {
			cloneCommonLoggingObj = new CommonLogParamObj();
		} else {
			cloneCommonLoggingObj = (CommonLogParamObj) commonLogObj.clone();
		}

		// DVCP client
		//
		DVCPclientObj dvcpClient = sysParams.getDVCPclient();
		if (dvcpClient == null) {
			// create dummy DVCP client
			//
			cloneDvcpClientObj = new DVCPclientObj();
		} else {
			cloneDvcpClientObj = (DVCPclientObj) dvcpClient.clone();
		}

		// SSL client settings for management tunnel
		//
		SslClientObj sslClient = (SslClientObj) propManager.getProp("ssl-client", "Mgmt-SSL-Client");
		// The tunnel settings are looked up by the fixed name "Mgmt-SSL-Client". The reset branch
		// of syncValuesMServer builds the default object with the same name, type and property, so
		// the two places must stay in step.
		if (sslClient != null) {
			cloneSslClientObj = (SslClientObj) sslClient.clone();
		} else {
			// create dummy SSL client (with default settings)
			//
			cloneSslClientObj = new SslClientObj("Mgmt-SSL-Client", "");
			cloneSslClientObj.setType(SslClientObj.Type.MGMT_TUNNEL);
			cloneSslClientObj.setProperty(8);
		}
	}

	// GUI initialization
	//
	private void jbInit() {

		// top level controls
		//
		ckbEnable.setText(ckbEnableText);
		// Recomputes enabled states and content status whenever the master checkbox flips;
		// initializeDim adds a second, action-based listener for the license prompt.
		ckbEnable.addItemListener(this::ckbEnable_itemStateChanged);
		lblServerType.setText(lblServerTypeText);
		// The Dimension label comes first, so it is the initial selection. When neither client is
		// enabled, populateValues shows the Dimension card, which matches that default.
		cbxServerType = new JComboBox<>(new String[] { lblServerTypeDimension, lblServerTypeMS });
		cbxServerType.setEditable(false);
		// Fires on both deselection and selection; the handler shows the card for each event's
		// item and keeps the license prompt to the SELECTED event.
		cbxServerType.addItemListener(this::cbxServerType_itemStateChanged);

		// settings panel
		//
		contentPane = new JPanel(new CardLayout());
		contentPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(lblDeviceSettings),
				BorderFactory.createEmptyBorder(7, 7, 7, 7)));
		// The card names must equal the combo items exactly, because the item listener passes
		// e.getItem() straight to CardLayout.show.
		contentPane.add(createMSPane(), lblServerTypeMS);
		contentPane.add(createDimensionPane(), lblServerTypeDimension);

		// main pane
		//
		JPanel pane = new JPanel(new GridBagLayout());
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description and the checkbox
		// each span the rest of their row.
		pane.add(new JLabel(lblDescr), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		pane.add(ckbEnable, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(lblServerType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
		pane.add(cbxServerType, new GridBagConstraints(1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// gridwidth and gridheight are both REMAINDER and both weights are 1.0, so the card area
		// takes all the extra space below the type selector.
		pane.add(contentPane, new GridBagConstraints(0, 3, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

		setLayout(new BorderLayout());
		add(pane, BorderLayout.CENTER);
	}

	/**
	 * Builds the Management Server card as a two-tab pane: server settings on the first tab, SSL
	 * tunnel settings on the second. Listeners for the text fields are attached later in
	 * initializeMS.
	 */
	private Component createMSPane() {
		Insets in1 = new Insets(0, 0, 3, 5);
		Insets in2 = new Insets(0, 0, 3, 0);

		lblClientNameOrID.setText(lblClientNameOrIDText);
		lblSharedSecret.setText(lblSharedSecretText);
		lblConfirm.setText(lblConfirmText);
		lblManagementServer.setText(lblManagementServerText);
		btnAddManagementServer.setText(addBtn);
		btnAddManagementServer.addActionListener(this::btnAddServer_actionPerformed);
		btnRemoveManagementServer.setText(removeBtn);
		btnRemoveManagementServer.addActionListener(this::btnRemoveServer_actionPerformed);
		scpManagementServer.getViewport().add(jListManagementServer, null);
		// Fixed preferred sizes keep the list and the certificate area from collapsing inside the
		// GridBag rows.
		scpManagementServer.setPreferredSize(new Dimension(300, 75));
		lblCertificate.setText(lblCertificateText);
		btnImport.setText(importBtn);
		btnImport.addActionListener(this::btnImport_actionPerformed);
		scpCertificate.getViewport().add(txtCertificate, null);
		scpCertificate.setPreferredSize(new Dimension(300, 140));

		// main pane
		//
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		pane.add(lblClientNameOrID, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		pane.add(txtClientNameOrID, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, in2, 0, 0));
		pane.add(lblSharedSecret, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		pane.add(pwdSharedSecret, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, in2, 0, 0));
		pane.add(lblConfirm, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		pane.add(pwdConfirm, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, in2, 0, 0));
		// Spacer row that separates the secret fields from the server list.
		pane.add(Box.createVerticalStrut(10), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(lblManagementServer, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, in1, 0, 0));
		// The list spans rows 4 to 6, so it lines up with the Add and Remove buttons and the
		// weighted strut beside them.
		pane.add(scpManagementServer, new GridBagConstraints(1, 4, 1, 3, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, in2, 0, 0));
		pane.add(btnAddManagementServer, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
		pane.add(btnRemoveManagementServer, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
		// Weighted struts in column 2 soak up extra height, so the buttons stay at the top of
		// their rows.
		pane.add(Box.createVerticalStrut(5), new GridBagConstraints(2, 6, 1, 1, 0.0, 0.25, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(lblCertificate, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, in1, 0, 0));
		pane.add(scpCertificate, new GridBagConstraints(1, 7, 1, 2, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, in2, 0, 0));
		pane.add(btnImport, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
		pane.add(Box.createVerticalStrut(5), new GridBagConstraints(2, 8, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		// SSL Tunnel Panel
		//
		ckbUseSSL.setText(ckbUseSSLText);
		// The tunnel checkbox only refreshes the SSL fields and the content status; the server
		// settings tab is unaffected.
		ckbUseSSL.addItemListener(this::ckbSSLEnable_itemStateChanged);
		lblSSLServer.setText(lblSSLServerText);
		lblSSLBackupServer.setText(lblSSLBackupServerText);
		lblSSLTunnelID.setText(lblSSLTunnelIDText);
		lblSSLTunnelPwd.setText(lblSSLTunnelPwdText);
		lblSSLDescr.setText(configureSSLTunnelDesc);

		// SSL main pane
		//
		JPanel sslPane = new JPanel(new GridBagLayout());
		sslPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		sslPane.add(ckbUseSSL, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, in1, 0, 0));
		// Horizontal strut in column 0 that indents the SSL fields under the checkbox.
		sslPane.add(Box.createHorizontalStrut(10), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		sslPane.add(lblSSLServer, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		sslPane.add(txtSSLServer, new GridBagConstraints(2, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, in2, 0, 0));
		sslPane.add(lblSSLBackupServer, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		sslPane.add(txtSSLBackupServer, new GridBagConstraints(2, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, in2, 0, 0));
		sslPane.add(lblSSLTunnelID, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		sslPane.add(txtSSLTunnelID, new GridBagConstraints(2, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, in2, 0, 0));
		sslPane.add(lblSSLTunnelPwd, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		sslPane.add(txtSSLTunnelPwd, new GridBagConstraints(2, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, in2, 0, 0));
		// The vertical strut carries weighty 1.0 and pushes the description label to the bottom of
		// the tunnel tab.
		sslPane.add(Box.createVerticalStrut(10), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 3, 0), 0, 0));
		sslPane.add(lblSSLDescr, new GridBagConstraints(0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// mgmt server tabbed panes
		//
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add(pane, managementServerTitle);
		tabbedPane.add(sslPane, mgmtTunnelTitle);
		return tabbedPane;
	}

	/**
	 * Builds the Dimension card: an import row and separator at the top, the server list, port and
	 * CA certificate controls in the middle, and the license notice at the bottom.
	 */
	private Component createDimensionPane() {
		Insets in1 = new Insets(0, 0, 3, 5);
		Insets in2 = new Insets(0, 0, 3, 0);

		btnDimImport.setText(importBtn);
		btnDimImport.addActionListener(this::btnDimImport_actionPerformed);
		lblDimImport.setText(lblDimImportText);

		// border panel
		//
		JPanel borderPane = new JPanel();
		// A one-pixel gray top matte border drawn as a horizontal rule under the import row.
		borderPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153, 153, 153)), BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		// top import panel
		//
		JPanel topPane = new JPanel(new GridBagLayout());
		topPane.add(btnDimImport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
		topPane.add(lblDimImport, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		topPane.add(borderPane, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));

		// main panel
		//
		lblDimServer.setText(lblServersText);
		btnDimAddServer.setText(addBtn);
		btnDimAddServer.addActionListener(this::btnDimAddServer_actionPerformed);
		btnDimRemoveServer.setText(removeBtn);
		btnDimRemoveServer.addActionListener(this::btnDimRemoveServer_actionPerformed);
		scpDimServer.getViewport().add(jListDimensionServer, null);
		lblDimPort.setText(lblDimPortText);
		((JSpinner.DefaultEditor) spnrDimPort.getEditor()).getTextField().setColumns(8);
		lblDimCertificate.setText(lblDimCertificateText);
		btnDimCertImport.setText(btnBrowseText);
		btnDimCertImport.addActionListener(this::btnDimCertImport_actionPerformed);
		lblDimCertStatus.setText(lblDimCertStatusText);
		// Grey status text that is only visible while a CA certificate is held in the clone;
		// populateValues, the import and the Browse/Clear handler toggle its visibility.
		lblDimCertStatus.setForeground(Color.GRAY);
		lblDimCertDescr.setText(lblDimCertDescrText);
		lblDimNoKey.setText(lblDimNoKeyText);
		lblDimNoKey.setForeground(Color.red);

		JPanel mainPane = new JPanel(new GridBagLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(5, 7, 7, 7));
		mainPane.add(lblDimServer, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE, in1, 0, 0));
		// The server list spans two columns and three rows with both weights set, so it takes the
		// extra space next to the Add and Remove buttons.
		mainPane.add(scpDimServer, new GridBagConstraints(1, 0, 2, 3, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, in2, 0, 0));
		mainPane.add(btnDimAddServer, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
		mainPane.add(btnDimRemoveServer, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
		mainPane.add(Box.createVerticalStrut(5), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPane.add(lblDimPort, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		mainPane.add(spnrDimPort, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, in2, 0, 0));
		mainPane.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPane.add(lblDimCertificate, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, in1, 0, 0));
		mainPane.add(btnDimCertImport, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		mainPane.add(lblDimCertStatus, new GridBagConstraints(2, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPane.add(lblDimCertDescr, new GridBagConstraints(1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
		mainPane.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		// pane for Dimension Command settings
		//
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(topPane, BorderLayout.NORTH);
		pane.add(mainPane, BorderLayout.CENTER);
		// The license notice sits outside the GridBag area; guiDimComponentState shows or hides
		// it.
		pane.add(lblDimNoKey, BorderLayout.SOUTH);
		return pane;
	}

	// component event handlers
	//
	private void initialize() {
		// Attaches the listeners for both modes; the constructor calls this only after jbInit has
		// created the components.
		initializeMS();
		initializeDim();
	}

	private void initializeMS() {
		// Shared by the device name and the three SSL text fields: edits only trigger a new
		// validity check.
		DocumentListener contentListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				fireContentStatus(getContentState());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				fireContentStatus(getContentState());
			}
		};
		txtClientNameOrID.getDocument().addDocumentListener(contentListener);

		DocumentListener secretListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				// Any insert or removal in either secret field counts as a change, so editing only
				// the confirm field also forces re-validation and re-encryption on save.
				sharedSecretChanged = true;
				fireContentStatus(getContentState());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				sharedSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		pwdSharedSecret.getDocument().addDocumentListener(secretListener);
		// Both secret fields share one listener, so either field sets the same sharedSecretChanged
		// flag.
		pwdConfirm.getDocument().addDocumentListener(secretListener);

		FocusListener focusListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				Object comp = e.getSource();
				// Selecting all on focus means typing replaces the loaded spaces text instead of
				// appending to it.
				if (comp instanceof JPasswordField) {
					((JPasswordField) comp).selectAll();
				}
			}
		};
		pwdSharedSecret.addFocusListener(focusListener);
		pwdConfirm.addFocusListener(focusListener);

		// With the default tooltip text these arguments give "Must be between 1 and 32
		// characters."
		Object[] args = { MIN_SHARED_SECRET_LEN, 32 };
		String str = MessageFormat.format(pwdTooltip, args);

		pwdSharedSecret.setToolTipText(str);
		pwdConfirm.setToolTipText(str);
		// Every list accessor casts the model to DefaultListModel, so the models must be set here
		// before populateValues adds entries.
		jListManagementServer.setModel(new DefaultListModel<>());
		// Only the final selection event is handled; it refreshes enabled states, including the
		// Remove button.
		jListManagementServer.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) {
				return;
			}
			guiComponentsState();
		});
		// Map TAB to no action in the text area and move the focus on TAB instead
		//
		txtCertificate.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "none");
		txtCertificate.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_TAB) {
					txtCertificate.transferFocus();
				}
			}
		});

		txtSSLServer.getDocument().addDocumentListener(contentListener);
		txtSSLBackupServer.getDocument().addDocumentListener(contentListener);
		txtSSLTunnelID.getDocument().addDocumentListener(contentListener);

		// Same as secretListener, but it marks the SSL tunnel password as changed.
		DocumentListener sslSecretListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				sslSecretChanged = true;
				fireContentStatus(getContentState());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				sslSecretChanged = true;
				fireContentStatus(getContentState());
			}
		};
		txtSSLTunnelPwd.getDocument().addDocumentListener(sslSecretListener);
	}

	/**
	 * Sets up the Dimension list model and the license prompt on the master checkbox.
	 */
	private void initializeDim() {
		jListDimensionServer.setModel(new DefaultListModel<>());
		jListDimensionServer.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting()) {
				return;
			}
			guiComponentsState();
		});
		// When the box is checked while the Dimension type is selected and no license is known,
		// the user is offered the license dialog. If that fails, isDimLicensed stays false and the
		// Dimension controls stay disabled.
		ckbEnable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!isDimLicensed && ckbEnable.isSelected() && lblServerTypeDimension.equals(cbxServerType.getSelectedItem())) {
					isDimLicensed = checkDimensionLicense();
				}
				guiComponentsState();
			}
		});
	}

	/**
	 * Runs once at the end of construction, so the initial enabled state and completeness are
	 * reported before any user edit.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Central refresh of enabled state. Every control follows the master checkbox, and the
	 * Dimension and SSL helpers add their own conditions on top.
	 */
	private void guiComponentsState() {
		boolean enableAll = false;
		if (ckbEnable.isSelected()) {
			enableAll = true;
		}

		cbxServerType.setEnabled(enableAll);
		lblServerType.setEnabled(enableAll);
		guiDimComponentState(enableAll);
		guiMSComponentState(enableAll);
	}

	/**
	 * Gating comes in two tiers. Import is enabled when the pane is enabled and licensed. The
	 * other Dimension controls also need a client ID in the clone, which only comes from stored
	 * settings or an archive import. Example: enabled and licensed with no client ID leaves only
	 * the Import button active.
	 */
	private void guiDimComponentState(boolean enableAll) {

		// set dim server enabled state
		//
		boolean enable = enableAll && isDimLicensed;
		btnDimImport.setEnabled(enable);
		lblDimImport.setEnabled(enable);

		// then, disabled if no client ID
		//
		if (cloneDxcpClientObj.getClientID() == null || cloneDxcpClientObj.getClientID().isEmpty()) {
			enable = false;
		}
		lblDimServer.setEnabled(enable);
		scpDimServer.setEnabled(enable);
		jListDimensionServer.setEnabled(enable);
		btnDimAddServer.setEnabled(enable);
		// Remove depends on the list having entries, not on a selection; with nothing selected,
		// removeServer removes nothing.
		if (enable && jListDimensionServer.getModel().getSize() > 0) {
			btnDimRemoveServer.setEnabled(true);
		} else {
			btnDimRemoveServer.setEnabled(false);
		}
		lblDimPort.setEnabled(enable);
		spnrDimPort.setEnabled(enable);
		lblDimCertificate.setEnabled(enable);
		btnDimCertImport.setEnabled(enable);
		lblDimCertStatus.setEnabled(enable);
		lblDimCertDescr.setEnabled(enable);

		// Visibility follows only the license, so the notice also shows while the master checkbox
		// is cleared.
		lblDimNoKey.setVisible(!isDimLicensed);
	}

	/**
	 * Management Server controls follow only the master checkbox; no license is involved.
	 */
	private void guiMSComponentState(boolean enableAll) {

		// set management server enabled state
		//
		lblClientNameOrID.setEnabled(enableAll);
		txtClientNameOrID.setEnabled(enableAll);
		lblManagementServer.setEnabled(enableAll);
		jListManagementServer.setEnabled(enableAll);
		btnAddManagementServer.setEnabled(enableAll);
		if (enableAll && jListManagementServer.getModel().getSize() > 0) {
			btnRemoveManagementServer.setEnabled(true);
		} else {
			btnRemoveManagementServer.setEnabled(false);
		}
		lblSharedSecret.setEnabled(enableAll);
		pwdSharedSecret.setEnabled(enableAll);
		lblConfirm.setEnabled(enableAll);
		pwdConfirm.setEnabled(enableAll);
		lblCertificate.setEnabled(enableAll);
		txtCertificate.setEnabled(enableAll);
		btnImport.setEnabled(enableAll);
		ckbUseSSL.setEnabled(enableAll);
		guiSSLComponentsState();
	}

	/**
	 * SSL fields need both the master checkbox and the tunnel checkbox to be selected.
	 */
	private void guiSSLComponentsState() {
		boolean b = ckbEnable.isSelected() & ckbUseSSL.isSelected();

		lblSSLServer.setEnabled(b);
		txtSSLServer.setEnabled(b);
		lblSSLBackupServer.setEnabled(b);
		txtSSLBackupServer.setEnabled(b);
		lblSSLTunnelID.setEnabled(b);
		txtSSLTunnelID.setEnabled(b);
		lblSSLTunnelPwd.setEnabled(b);
		txtSSLTunnelPwd.setEnabled(b);

		UIUtils.setLabelState(lblSSLDescr, b);
	}

	/**
	 * Returns true when management is disabled. Otherwise it checks the selected mode's required
	 * fields in order, paints the first failing label red and returns false. Labels after the
	 * first failure keep whatever colour they had, and labels that pass are reset to the default
	 * label colour.
	 */
	public boolean getContentState() {

		if (!ckbEnable.isSelected()) {
			return true;
		}

		// restore label colors
		//
		Color labelf = UIManager.getColor("Label.foreground");

		if (lblServerTypeDimension.equals(cbxServerType.getSelectedItem())) {

			// check for existing client ID and server
			if (cloneDxcpClientObj.getClientID() == null || cloneDxcpClientObj.getClientID().isEmpty()) {
				return false;
			}
			if (jListDimensionServer.getModel().getSize() == 0) {
				lblDimServer.setForeground(Color.red);
				return false;
			} else {
				lblDimServer.setForeground(labelf);
			}

		} else {

			String nameID = txtClientNameOrID.getText();
			if (nameID == null || nameID.trim().equals("")) {
				lblClientNameOrID.setForeground(Color.red);
				return false;
			} else {
				lblClientNameOrID.setForeground(labelf);
			}

			if (jListManagementServer.getModel().getSize() == 0) {
				lblManagementServer.setForeground(Color.red);
				return false;
			} else {
				lblManagementServer.setForeground(labelf);
			}

			// Only the minimum length is checked here; the 32-character maximum and ASCII rule
			// wait for ok(). The 21-space text loaded for a stored secret has length 21 and
			// passes.
			String pwd = new String(pwdSharedSecret.getPassword());
			if (pwd.length() < MIN_SHARED_SECRET_LEN) {
				lblSharedSecret.setForeground(Color.red);
				return false;
			} else {
				lblSharedSecret.setForeground(labelf);
			}

			pwd = new String(pwdConfirm.getPassword());
			if (pwd.length() < MIN_SHARED_SECRET_LEN) {
				lblConfirm.setForeground(Color.red);
				return false;
			} else {
				lblConfirm.setForeground(labelf);
			}

			if (ckbUseSSL.isSelected()) {

				// check if valid SSL server
				String address = txtSSLServer.getText();
				if (address == null)
					address = "";
				// The primary SSL server must be non-empty and either a valid host address or
				// valid domain name syntax.
				if (address.equals("") || (IpHelper.isValidHost(address) == false && IpHelper.isValidDomainNameSyntax(address) == false)) {
					lblSSLServer.setForeground(Color.red);
					return false;
				} else {
					lblSSLServer.setForeground(labelf);
				}

				// check if valid Backup SSL server
				String backupAddress = txtSSLBackupServer.getText();
				if (backupAddress == null)
					backupAddress = "";

				// address.isEmpty() check handles duplicates check with EMPTY addresses
				if ((!backupAddress.isEmpty()
						&& (IpHelper.isValidHost(backupAddress) == false && IpHelper.isValidDomainNameSyntax(backupAddress) == false))
						|| address.equals(backupAddress) || (address.isEmpty() && !backupAddress.isEmpty())) {
					lblSSLBackupServer.setForeground(Color.red);
					return false;
				} else {
					lblSSLBackupServer.setForeground(labelf);
				}

				// check if empty SSL Tunnel ID
				String str = txtSSLTunnelID.getText();
				if (str == null || str.trim().equals("")) {
					lblSSLTunnelID.setForeground(Color.red);
					return false;
				} else {
					lblSSLTunnelID.setForeground(labelf);
				}

				// check SSL Tunnel password length
				pwd = new String(txtSSLTunnelPwd.getPassword());
				// The tunnel password needs at least 8 characters here; the 32 upper bound and
				// ASCII rule are checked in validateValuesMServer.
				if (pwd.length() < 8) {
					lblSSLTunnelPwd.setForeground(Color.red);
					return false;
				} else {
					lblSSLTunnelPwd.setForeground(labelf);
				}

			} // end if (ckbUseSSL.isSelected())

		} // end if (lblServerTypeDimension.equals(cbxServerType.getSelectedItem())) -- else --

		return true;
	}

	/**
	 * Copies the clones into the controls. It is called only from the constructor, so the list
	 * models start empty and the add helpers do not produce duplicates.
	 */
	private void populateValues() {

		// Clearing doneInit first stops the document listeners from reacting to the setText calls
		// below.
		doneInit = false;
		sharedSecretChanged = false;
		sslSecretChanged = false;
		sharedSecretChangedDim = false;

		// management settings tab
		//
		CardLayout layout = (CardLayout) contentPane.getLayout();
		// An enabled DVCP client wins over an enabled DXCP client; when neither is enabled the
		// Dimension card is shown with the master checkbox cleared.
		if (cloneDvcpClientObj.getEnabled()) {
			ckbEnable.setSelected(true);
			cbxServerType.setSelectedItem(lblServerTypeMS);
			layout.show(contentPane, lblServerTypeMS);
		} else if (cloneDxcpClientObj.getEnabled()) {
			ckbEnable.setSelected(true);
			cbxServerType.setSelectedItem(lblServerTypeDimension);
			layout.show(contentPane, lblServerTypeDimension);
		} else {
			ckbEnable.setSelected(false);
			layout.show(contentPane, lblServerTypeDimension);
		}

		// The Dimension secret is kept decrypted in memory and encrypted again in
		// syncValuesDimServer.
		pwdDimSharedSecret = EncryptWrapper.decrypt(cloneDxcpClientObj.getServerPassword());
		setDimensionServerList(cloneDxcpClientObj.getServerListValues());
		spnrDimPort.setValue(cloneDxcpClientObj.getServerPort());

		// conditionally set cert status text based on emptiness of base cert
		//
		if (cloneDxcpClientObj.getServerCaCert() != null && !cloneDxcpClientObj.getServerCaCert().isEmpty()) {
			btnDimCertImport.setText(btnClearText);
			lblDimCertStatus.setVisible(true);
		} else {
			btnDimCertImport.setText(btnBrowseText);
			lblDimCertStatus.setVisible(false);
		}

		txtClientNameOrID.setText(cloneDvcpClientObj.getClientID());

		// create a primary server if none exists
		//
		DVCPclientObj.Server primaryServer = cloneDvcpClientObj.getPrimaryServer();
		// Guarantees a primary server object, so syncValuesMServer can call getPrimaryServer
		// without a null check.
		if (primaryServer == null) {
			primaryServer = new DVCPclientObj.Server();
			cloneDvcpClientObj.setPrimaryServer(primaryServer);
		}

		// restore the IP address list
		//
		ArrayList<String> list = new ArrayList<>();
		String str = primaryServer.getHostIP();
		if (str != null && !str.trim().equals("") && !str.trim().equals("0.0.0.0"))
			list.add(str);

		DVCPclientObj.Server[] serverList = cloneDvcpClientObj.getBackupServers();
		if (serverList != null) {
			for (DVCPclientObj.Server server : serverList) {
				str = server.getHostIP();
				if (str != null && !str.trim().equals("") && !str.trim().equals("0.0.0.0"))
					list.add(str);
			}
		}
		setManagementServerList(list);

		// we really want to display blank for empty password
		//
		String pwd = primaryServer.getPassword();
		// A stored secret shows as 21 spaces. doneInit is false at this point, so
		// sharedSecretChanged stays false and, unless the user edits the field, syncValuesMServer
		// keeps the existing encrypted password.
		if (pwd != null && !pwd.equals("")) {
			// display fake password
			pwdSharedSecret.setText("                     ");
			pwdConfirm.setText("                     ");
		} else {
			pwdSharedSecret.setText("");
			pwdConfirm.setText("");
		}

		String cert = cloneDvcpClientObj.getCaCert();
		// A null certificate leaves the area empty; setCaretPosition(0) is valid on empty text as
		// well.
		if (cert != null) {
			txtCertificate.setText(cert);
		}
		// set caret position to top, since we just inserted some text
		//
		txtCertificate.setCaretPosition(0);

		// SSL tunnel settings
		//
		ckbUseSSL.setSelected(cloneSslClientObj.getEnabled());
		txtSSLServer.setText(cloneSslClientObj.getServerAddr());

		// Set the backup server
		//
		ArrayList<SslClientObj.ServerObj> backupServerList = cloneSslClientObj.getBackupServerList();
		if (backupServerList != null && !backupServerList.isEmpty()) {
			// There is only one backup field, so only the last stored backup server is shown, and
			// syncing replaces the whole backup list with that single entry.
			txtSSLBackupServer.setText(backupServerList.get(backupServerList.size() - 1).value);
		}

		// strip the DVCP- prefix from the user name
		//
		str = cloneSslClientObj.getUserName();
		// The "DVCP-" prefix is hidden for display and added back on save: a stored "DVCP-site1"
		// shows as "site1" and is saved again as "DVCP-site1".
		if (str != null && str.startsWith("DVCP-")) {
			str = str.substring("DVCP-".length());
		}
		txtSSLTunnelID.setText(str);

		// blank SSL Tunnel Password if empty
		//
		str = cloneSslClientObj.getPassword();
		if (str != null && !str.equals("")) {
			// display fake password
			txtSSLTunnelPwd.setText("                     ");
		} else {
			txtSSLTunnelPwd.setText("");
		}

		// From here on, edits are treated as user changes.
		doneInit = true;
	}

	/**
	 * Returns a snapshot of the list model in display order; it is used both for syncing and as
	 * the duplicate list passed to AddServerDialog.
	 */
	private ArrayList<String> getManagementServerList() {
		ArrayList<String> list = new ArrayList<>();
		DefaultListModel<String> model = (DefaultListModel<String>) jListManagementServer.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			list.add((String) model.getElementAt(i));
		}
		return list;
	}

	/**
	 * Appends each entry to the existing model without clearing it first.
	 */
	private void setManagementServerList(ArrayList<String> list) {
		list.forEach(((DefaultListModel<String>) jListManagementServer.getModel())::addElement);
	}

	private ArrayList<String> getDimensionServerList() {
		ArrayList<String> list = new ArrayList<>();
		DefaultListModel<String> model = (DefaultListModel<String>) jListDimensionServer.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			list.add(model.getElementAt(i));
		}
		return list;
	}

	/**
	 * Appends like setManagementServerList; the archive import clears the model itself before
	 * refilling it.
	 */
	private void setDimensionServerList(ArrayList<String> list) {
		list.forEach(((DefaultListModel<String>) jListDimensionServer.getModel())::addElement);
	}

	// Update the data from the UI
	//
	private void syncValues() {
		// Both helpers always run. Each writes its own client when its mode is selected and
		// enabled, and otherwise disables or resets it, so at most one client ends up enabled.
		syncValuesDimServer();
		syncValuesMServer();
	}

	private void syncValuesDimServer() {
		// Copies the server list in display order, the re-encrypted secret and the legal port
		// value. The client ID, certificate and serial data were already set on the clone by the
		// import or Browse paths.
		if (lblServerTypeDimension.equals(cbxServerType.getSelectedItem()) && ckbEnable.isSelected()) {
			cloneDxcpClientObj.setEnabled(true);
			ArrayList<String> serverList = getDimensionServerList();
			cloneDxcpClientObj.clearServerList();
			serverList.forEach(cloneDxcpClientObj::addServer);
			cloneDxcpClientObj.setServerPassword(EncryptWrapper.encrypt(pwdDimSharedSecret));
			cloneDxcpClientObj.setServerPort(spnrDimPort.getLegalValue());
			// A missing feature only produces a warning; the settings are still synced and saved.
			if (ConfigUtils.findMissedDimensionCommandFeature(propManager) != null) {
				UtilDialog.warn(getTopLevelAncestor(), dimExpiredMsg, warnTitle);
			}
		} else {
			// Only the enabled flag is cleared; the other DXCP values remain in the clone.
			cloneDxcpClientObj.setEnabled(false);
		}
	}

	/**
	 * In Management Server mode the clone is rebuilt from the controls; otherwise the DVCP and SSL
	 * objects are replaced with defaults.
	 */
	private void syncValuesMServer() {
		if (lblServerTypeMS.equals(cbxServerType.getSelectedItem()) && ckbEnable.isSelected()) {

			cloneDvcpClientObj.setEnabled(true);
			cloneDvcpClientObj.setClientID(txtClientNameOrID.getText().trim());
			cloneDvcpClientObj.clearBackupServers();

			DVCPclientObj.Server primaryServer = cloneDvcpClientObj.getPrimaryServer();
			ArrayList<String> list = getManagementServerList();
			String primaryIP = "";
			if (list.size() > 0) {
				primaryIP = list.get(0);
				if (primaryIP == null)
					primaryIP = "";
			}

			primaryServer.setHostIP(primaryIP);
			// The secret is encrypted again only after a user edit; otherwise the primary keeps
			// its stored encrypted value, which the backups copy below.
			if (sharedSecretChanged) {
				// set encrypted password
				//
				String password = new String(pwdSharedSecret.getPassword());
				primaryServer.setPassword(EncryptWrapper.encrypt(password));
			}

			for (int i = 1; i < list.size(); i++) {
				DVCPclientObj.Server server = new DVCPclientObj.Server();
				server.setHostIP((String) list.get(i));
				// Each backup gets the primary's encrypted password, so all servers share one
				// secret.
				server.setPassword(primaryServer.getPassword());
				cloneDvcpClientObj.addBackupServer(server);
			}

			cloneDvcpClientObj.setCaCert(txtCertificate.getText().trim());

			// sync SSL tunnel settings
			//
			cloneSslClientObj.setEnabled(ckbUseSSL.isSelected());
			if (ckbUseSSL.isSelected()) {

				String server = txtSSLServer.getText();
				if (server != null) {
					// The address type is decided by whether the text is a valid host address;
					// anything else is stored as a host name.
					if (IpHelper.isValidHost(server)) {
						cloneSslClientObj.setServerAddrType(SslClientObj.AddrType.IP);
					} else {
						cloneSslClientObj.setServerAddrType(SslClientObj.AddrType.HOST);
					}
					cloneSslClientObj.setServerAddr(server.trim());
				}

				// Always clear and reset
				if (cloneSslClientObj.getBackupServerList() != null && !cloneSslClientObj.getBackupServerList().isEmpty()) {
					cloneSslClientObj.getBackupServerList().clear();
				}

				// Set and add backup server
				String backupServer = txtSSLBackupServer.getText().trim();
				if (!backupServer.isEmpty()) {
					cloneSslClientObj.addBackupServer(IpHelper.isValidHost(backupServer) ? SslClientObj.AddrType.IP : SslClientObj.AddrType.HOST, backupServer);
				}

				String name = txtSSLTunnelID.getText();
				if (name != null) {
					// The saved user name carries the "DVCP-" prefix whether or not the user typed
					// it.
					if (name.startsWith("DVCP-")) {
						cloneSslClientObj.setUserName(name.trim());
					} else {
						cloneSslClientObj.setUserName("DVCP-" + name.trim());
					}
				}

				// The tunnel password is replaced only after a user edit; otherwise the stored
				// encrypted value is kept.
				if (sslSecretChanged) {
					String tunnelPwd = new String(txtSSLTunnelPwd.getPassword());
					tunnelPwd = EncryptWrapper.encrypt(tunnelPwd);
					cloneSslClientObj.setPassword(tunnelPwd);
				}
			}
		} else {
			// re-init data to default settings
			//
			cloneDvcpClientObj = new DVCPclientObj();
			cloneSslClientObj = new SslClientObj("Mgmt-SSL-Client", "");
			cloneSslClientObj.setType(SslClientObj.Type.MGMT_TUNNEL);
			cloneSslClientObj.setProperty(8);
		}
	}

	/**
	 * Returns 0 when settings were validated, synced and stored, and 1 on failed validation, a
	 * non-zero putProp result or any thrown error.
	 */
	public int ok() {

		try {
			if (!validateValues())
				return 1;
			// The enabled flags are read before syncValues changes them, so the code below can
			// detect a mode being switched off.
			boolean wasDxcpEnabled = cloneDxcpClientObj.getEnabled();
			boolean wasDvcpEnabled = cloneDvcpClientObj.getEnabled();
			syncValues();

			// Update system-parameters, but only for the items we have changed
			//
			SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
			Assert.isTrue(sysParams != null);
			sysParams.setDVCPclient(cloneDvcpClientObj);
			sysParams.setDXCPclient(cloneDxcpClientObj);
			// The logging object is only written when enabled, which in practice means an archive
			// import turned it on.
			if (cloneCommonLoggingObj != null && cloneCommonLoggingObj.getEnabled()) {
				sysParams.setCommonLogParamObj(cloneCommonLoggingObj);
			}

			// Dimension management turns on multiple read-write management sessions. Leaving the
			// mode asks the user whether to turn them off again, and runs the DXCP cleanup.
			if (cloneDxcpClientObj.getEnabled()) {
				// enable multiple read-write sessions for Dimension Command management
				//
				sysParams.setMgmtUserAllowMultipleRW(true);
			}

			else {
				if (wasDxcpEnabled &&
						(sysParams.getMgmtUserAllowMultipleRW() != null && sysParams.getMgmtUserAllowMultipleRW() == true)) {

					if (UtilDialog.confirm_yes_no(this, ManagedDeviceSetupPane.disableMultipleRwMsg,
							ManagedDeviceSetupPane.warningTitle) == JOptionPane.YES_OPTION) {
						sysParams.setMgmtUserAllowMultipleRW(false);
					}
				}

				// After the DXCP objects are removed, the aliases, policy addresses and dynamic
				// NAT entries are checked and corrected, and the views are told that policies
				// changed.
				if (wasDxcpEnabled) {
					ConfigUtils.removeAllDxcpObjs(propManager);
					ConfigUtils.checkAndCorrectAliases(propManager);
					ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
					ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
					propManager.notifyUIEvent(this, "policy.modify.done", null);
				}
			}

			// Views are told to drop their DVCP objects when Management Server mode has just been
			// switched off.
			if (cloneDvcpClientObj.getEnabled() == false && wasDvcpEnabled) {
				// notify the views to remove all DVCP objects
				//
				propManager.notifyUIEvent(this, "dvcp.all.delete", null);
			}

			// The || short-circuits: if writing the system parameters fails, the SSL client is not
			// written at all.
			if (propManager.putProp(sysParams) != 0 || propManager.putProp(cloneSslClientObj) != 0) {
				// show failed update status
				//
				UtilDialog.error(getTopLevelAncestor(), failToUpdateDBMsg, ManagedDeviceSetupPane.errorTitle);
				return 1;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}

		return 0;
	}

	/**
	 * When management is being disabled, the only check is a confirmation, and only if the
	 * Management Server client is currently enabled. Otherwise the selected mode's validator runs.
	 */
	private boolean validateValues() {

		if (!ckbEnable.isSelected()) {
			// Clearing the tunnel checkbox fires its item listener, which disables the SSL fields
			// before syncing.
			ckbUseSSL.setSelected(false);
			// The clone still holds the stored state here because syncing has not run yet, so the
			// warning only appears when a Management Server configuration that was enabled is
			// being turned off.
			if (cloneDvcpClientObj.getEnabled()) {
				// show warning
				//
				if (UtilDialog.confirm_yes_no(this, disableFireBoxMsg, warningTitle) == JOptionPane.YES_OPTION) {
					// notify the views to remove all DVCP objects
					//
					propManager.notifyUIEvent(this, "dvcp.all.delete", null);
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}

		if (lblServerTypeDimension.equals(cbxServerType.getSelectedItem())) {
			if (!validateValuesDimServer()) {
				return false;
			}
		} else {
			if (!validateValuesMServer()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks, in order: client ID length, an imported secret, the port, a server count of 1 to 5,
	 * the CA certificate markers, and finally a DNS hint that does not block saving.
	 */
	private boolean validateValuesDimServer() {

		// validate client ID
		//
		String clientID = cloneDxcpClientObj.getClientID();
		if (clientID.length() > MAX_DIM_NAME_LEN) {
			// display error message
			//
			Object[] args = { clientID, MAX_DIM_NAME_LEN };
			String msg = MessageFormat.format(maxLengthManagedClientIdMsg, args);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
		}

		// if shared secret has been typed in, check password constraints
		//
		if (sharedSecretChangedDim) {
			// The imported secret must be 1 to 32 characters long and ASCII only.
			if (pwdDimSharedSecret.length() < MIN_SHARED_SECRET_LEN || pwdDimSharedSecret.length() > 32) {
				// display error message
				//
				Object[] args = { MIN_SHARED_SECRET_LEN, 32 };
				String msg = MessageFormat.format(sharedSecretMsg, args);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				return false;
			}
			if (!ConfigUtils.isAscii(pwdDimSharedSecret)) {
				// display error message
				//
				UtilDialog.error(getTopLevelAncestor(), sharedSecretAsciiMsg, ManagedDeviceSetupPane.errorTitle);
				return false;
			}
		}

		// validate port specification
		String msg = spnrDimPort.containValidValue();
		if (msg != null) {
			// display error message
			//
			Object[] args = { msg };
			msg = MessageFormat.format(serverPortMsg, args);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
		}

		// at least one Dim server must be specified
		//
		if (jListDimensionServer.getModel().getSize() <= 0) {
			// show error message and return
			//
			UtilDialog.error(getTopLevelAncestor(), emptyDimServerListMsg, GENERIC_DIALOG_TITLE);
			return false;
		}

		// check maximum number of servers
		if (jListDimensionServer.getModel().getSize() > 5) {
			// show error message and return
			//
			String msgTemplate = maxNumDimServersMsg;
			UtilDialog.error(getTopLevelAncestor(), msgTemplate, GENERIC_DIALOG_TITLE);
			return false;
		}

		// validate Dim CA certificate
		//
		String dimCaCert = cloneDxcpClientObj.getServerCaCert();
		// A null certificate passes; a certificate that is present must contain both PEM markers.
		if (dimCaCert != null) {
			if (!dimCaCert.contains("BEGIN CERTIFICATE") || !dimCaCert.contains("END CERTIFICATE")) {
				// display error message
				//
				String errorMsg = invalidDimCertMsg;
				UtilDialog.error(getTopLevelAncestor(), errorMsg, errorTitle);
				txtCertificate.requestFocusInWindow();

				return false;
			}
		}

		// check if any of the specified servers need DNS
		//
		boolean dnsNeeded = false;
		// Any entry that is neither IPv4 nor IPv6 counts as a host name. If ConfigUtils.checkDNS
		// returns false, an info dialog appears, but validation still succeeds.
		for (String str : getDimensionServerList()) {
			if (!IpHelper.isValidIp(str) && !IpHelper.isValidIPv6(str) && !ConfigUtils.checkDNS(propManager)) {
				dnsNeeded = true;
				break;
			}
		}
		if (dnsNeeded) {
			// show info message
			//
			String infoMsg = enableDnsMsg;
			UtilDialog.info(getTopLevelAncestor(), infoMsg, GENERIC_DIALOG_TITLE);
		}

		return true;
	}

	/**
	 * Checks, in order: the device name length, an edited secret (length, ASCII, match with
	 * confirm), a non-empty certificate with PEM markers, and then the tunnel fields when the
	 * tunnel is used.
	 */
	private boolean validateValuesMServer() {

		// validate Managed Device name
		//
		String name = txtClientNameOrID.getText().trim();
		if (name.length() > MAX_MS_NAME_LEN) {
			// display error message
			//
			Object[] args = { name, MAX_MS_NAME_LEN };
			String msg = MessageFormat.format(maxLengthManagedDeviceName, args);
			UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
			return false;
		}

		// compare 2 password entries
		//
		if (sharedSecretChanged) {
			// check if shared secret is between 1 and 32 characters long
			//
			String sharedSecret = new String(pwdSharedSecret.getPassword());
			// An edited secret must be 1 to 32 characters long; for example, 33 characters are
			// rejected and focus returns to the secret field.
			if (sharedSecret.length() < MIN_SHARED_SECRET_LEN || sharedSecret.length() > 32) {
				// display warning message
				//
				Object[] args = { MIN_SHARED_SECRET_LEN, 32 };
				String msg = MessageFormat.format(sharedSecretMsg, args);
				UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
				pwdSharedSecret.requestFocusInWindow();

				return false;
			}
			if (!ConfigUtils.isAscii(sharedSecret)) {
				UtilDialog.error(getTopLevelAncestor(), sharedSecretAsciiMsg, errorTitle);
				pwdSharedSecret.requestFocusInWindow();
				pwdSharedSecret.selectAll();
				return false;
			}
			// Confirm must match the secret exactly, including case and whitespace.
			if (!sharedSecret.equals(new String(pwdConfirm.getPassword()))) {
				// display warning message
				//
				String warningMsg = sharedSecretConfirmMsg;
				UtilDialog.error(getTopLevelAncestor(), warningMsg, GENERIC_DIALOG_TITLE);
				pwdConfirm.requestFocusInWindow();

				return false;
			}
		}

		// check if it is empty
		//
		String certificate = txtCertificate.getText().trim();
		if (certificate.length() == 0) {
			// display error message
			//
			String errorMsg = enterManagementMsg;
			UtilDialog.error(getTopLevelAncestor(), errorMsg, errorTitle);
			txtCertificate.requestFocusInWindow();

			return false;
		}

		// validate certificate
		//
		if (!(certificate.contains("BEGIN CERTIFICATE") && certificate.contains("END CERTIFICATE"))) {
			// display error message
			//
			String errorMsg = invalidManagementServerMsg;
			UtilDialog.error(getTopLevelAncestor(), errorMsg, errorTitle);
			txtCertificate.requestFocusInWindow();

			return false;
		}

		// validate SSL Tunnel if SSL Tunnel is used
		//
		if (ckbUseSSL.isSelected()) {

			// check SSL Server name lengths
			//	
			if (validateSSLServerLength(txtSSLServer)) {
				return false;
			}
			if (validateSSLServerLength(txtSSLBackupServer)) {
				return false;
			}

			// validate the SSL Tunnel ID without its DVCP- prefix
			//
			String str = txtSSLTunnelID.getText().trim();
			if (str.startsWith("DVCP-")) {
				str = str.substring("DVCP-".length());
			}
			String errStr = ConfigUtils.isValidUserName(str);
			if (errStr != null) {
				// Display error message
				//
				UtilDialog.error(getTopLevelAncestor(), errStr, GENERIC_DIALOG_TITLE);
				txtSSLTunnelID.requestFocusInWindow();
				txtSSLTunnelID.selectAll();
				return false;
			}

			// check the SSL Tunnel password
			//
			if (sslSecretChanged) {
				// check if shared secret is between 8 and 32 characters long
				//
				String pwd = new String(txtSSLTunnelPwd.getPassword());
				// An edited tunnel password must be 8 to 32 characters long and ASCII only.
				if (pwd.length() < 8 || pwd.length() > 32) {
					// display warning message
					//
					Object[] args = { 8, 32 };
					String msg = MessageFormat.format(sslTunnelPwdMsg, args);
					UtilDialog.error(getTopLevelAncestor(), msg, GENERIC_DIALOG_TITLE);
					txtSSLTunnelPwd.requestFocusInWindow();

					return false;
				}
				if (!ConfigUtils.isAscii(pwd)) {
					UtilDialog.error(getTopLevelAncestor(), sslTunnelPwdAsciiMsg, errorTitle);
					txtSSLTunnelPwd.requestFocusInWindow();
					txtSSLTunnelPwd.selectAll();
					return false;
				}
			}

		} // end if (ckbUseSSL.isSelected())

		return true;
	}

	/**
	 * Returns true, after showing an error and focusing the field, when the trimmed text is longer
	 * than 63 characters; otherwise it returns false.
	 */
	private boolean validateSSLServerLength(JTextField txtSSLServer) {
		String name = txtSSLServer.getText().trim();
		if (name.length() > MAX_MS_NAME_LEN) {
			// display error message
			//
			Object[] args = { name, MAX_MS_NAME_LEN };
			name = MessageFormat.format(maxLengthSSLServer, args);
			UtilDialog.error(getTopLevelAncestor(), name, GENERIC_DIALOG_TITLE);
			txtSSLServer.requestFocusInWindow();

			return true;
		}
		return false;
	}

	// controls event handlers
	//

	private void ckbEnable_itemStateChanged(ItemEvent e) {
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * JComboBox sends a DESELECTED event for the old item and then a SELECTED event for the new
	 * one, so the card shown last matches the selection.
	 */
	private void cbxServerType_itemStateChanged(ItemEvent e) {
		CardLayout layout = (CardLayout) contentPane.getLayout();
		layout.show(contentPane, (String) e.getItem());
		// The license prompt is limited to the SELECTED event, so one switch to Dimension asks
		// only once.
		if (e.getStateChange() == ItemEvent.SELECTED && !isDimLicensed && ckbEnable.isSelected()
				&& lblServerTypeDimension.equals(cbxServerType.getSelectedItem())) {
			isDimLicensed = checkDimensionLicense();
		}
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void ckbSSLEnable_itemStateChanged(ItemEvent e) {
		try {
			guiSSLComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Management Server entries must be IP addresses, so the dialog gets ipOnly set to true.
	 */
	private void btnAddServer_actionPerformed(ActionEvent e) {
		addServer(jListManagementServer, getManagementServerList(), true, lblIpAddress, lblAddServerMS, lblServerMS);
	}

	private void btnRemoveServer_actionPerformed(ActionEvent e) {
		removeServer(jListManagementServer);
	}

	/**
	 * The text area is replaced only when loadCertificate returns text; a cancel or an error
	 * leaves it unchanged.
	 */
	private void btnImport_actionPerformed(ActionEvent e) {
		String validCert = null;
		if ((validCert = loadCertificate()) != null) {
			txtCertificate.setText(validCert);
			txtCertificate.setCaretPosition(0);
		}
	}

	/**
	 * Lets the user pick a PEM file and returns its text, or null on cancel, a missing file, a
	 * declined binary warning, a file over the size limit, or any error.
	 */
	private String loadCertificate() {

		String CERT_DIR = "certs";
		String path;
		File file;

		try {
			// Starts in the application's certs document folder when Path resolves it, otherwise
			// in a relative "certs" directory.
			path = Path.getPath(Path.APPDOCS, CERT_DIR);
			if (path == null) {
				path = CERT_DIR + File.separator;
			}

			JFileChooser fileChooser = FileChooserFactory.instance(path);
			fileChooser.setDialogTitle(selectCertificateTitle);

			PemFileFilter fileFilter = new PemFileFilter();
			fileChooser.addChoosableFileFilter(fileFilter);
			fileChooser.setFileFilter(fileFilter);

			// show "Open File" dialog
			if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return null;
			}

			file = fileChooser.getSelectedFile();
			if (!file.exists()) {
				// display error message
				//
				Object[] args = { file };
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(fileNotFoundMsg, args), errorTitle);
				return null;
			} else if (CommonUtils.maybeBinaryFile(file)) {
				// display warning message, asking whether to cancel
				//
				Object[] args = { file };
				String str = MessageFormat.format(binaryFileMsg, args);
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), str, warnTitle) == JOptionPane.YES_OPTION) {
					return null;
				}
			}

			// maximum size is 10K
			//
			if (file.length() > 10240L) {
				UtilDialog.error(getTopLevelAncestor(), exceedsMaximumMsg, errorTitle);
				return null;
			}

			// The parent folder is saved under "last.visited.path" in VpmProperties.
			if (file.getParent() != null) {
				VpmProperties.getInstance().storeProperty("last.visited.path", file.getParent());
			}

			// The char buffer is sized from the file length in bytes and filled with one read
			// call.
			char[] buf = new char[(int) file.length()];
			// load certificate
			//
			FileReader fr = new FileReader(file);
			fr.read(buf);
			String str = new String(buf);
			return str;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return null;
		}
	}

	/**
	 * Offers .wgd files and reads the chosen one as a gzip-compressed tar stream. Errors opening
	 * the stream are shown with their message.
	 */
	private void btnDimImport_actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new FileNameExtensionFilter(settingsArchiveText, "wgd"));
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				File selectedFile = fc.getSelectedFile();
				TarInputStream tarIn = new TarInputStream(new GZIPInputStream(new FileInputStream(selectedFile)));
				processDimImportArchive(tarIn);
			} catch (Exception ex) {
				String msg = MessageFormat.format(dimImportErrorMsg, ex.getMessage());
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				logger.error(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Scans every tar entry. Entries ending in ".tgz" are buffered by name as nested archives; the
	 * first config.xml and the first dim_cert.pem are applied to the clone and the controls; other
	 * entries are only logged. What was found then decides between an error, a serial-number
	 * choice with a recursive call, or a refresh.
	 */
	private void processDimImportArchive(TarInputStream tarIn) {
		try {

			HashMap<String, byte[]> imageMap = new HashMap<>();
			DXCPclientObj dxcpObj = null;
			String dimCert = null;

			TarEntry entry;
			while ((entry = tarIn.getNextEntry()) != null) {

				String eName = entry.getName();
				if (eName.endsWith(".tgz")) {

					// inner archive tarball entry, save it for later processing
					//
					String sn = eName.substring(0, eName.lastIndexOf(".tgz"));
					byte[] buffer = new byte[(int) entry.getSize()];

					// readFully reads exactly the entry's size from the current tar entry, so the
					// next getNextEntry starts at the following entry.
					new DataInputStream(tarIn).readFully(buffer);
					imageMap.put(sn, buffer);

					logger.info("Found internal managed client settings archive for SN: " + sn);

				} else if ("config.xml".equals(eName)) {

					// process xml configuration file
					//
					logger.info("Parsing config.xml in managed client settings archive...");

					// Once a profile has produced a client object, later config.xml entries are
					// skipped.
					if (dxcpObj != null) {
						logger.info("Skipping additional config.xml entry in managed client settings archive.");

					} else {
						byte[] buffer = new byte[(int) entry.getSize()];

						new DataInputStream(tarIn).readFully(buffer);

						ByteArrayInputStream in = new ByteArrayInputStream(buffer);
						SAXBuilder builder = new SAXBuilder(false);
						// do not resolve external entities from the imported archive
						builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
						builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						Element root = builder.build(in).getRootElement();
						// Only a "profile" root with an "abs-dxcp-client" child is applied; any
						// other structure is just logged.
						if ("profile".equals(root.getName())) {
							DXCPclientAbsObj absObj = DxcpClient.parseAbsDxcpClient(root.getChild("abs-dxcp-client"));
							if (absObj != null) {

								dxcpObj = absObj.getDxcpClientObj();
								if (dxcpObj != null) {

									// we really only need to save a few items here
									// to support Import from Dimension
									//
									cloneDxcpClientObj.setClientID(dxcpObj.getClientID());
									spnrDimPort.setValue(dxcpObj.getServerPort());
									cloneDxcpClientObj.setHealthReportMins(dxcpObj.getHealthReportMins());

									// show remaining items on main tab
									//
									sharedSecretChangedDim = true;
									pwdDimSharedSecret = EncryptWrapper.decrypt(dxcpObj.getServerPassword());

									((DefaultListModel<String>) jListDimensionServer.getModel()).clear();
									dxcpObj.getServerListValues()
											.forEach(((DefaultListModel<String>) jListDimensionServer.getModel())::addElement);

									// save device unique identifying info
									//
									cloneDxcpClientObj.setDeviceSN(root.getChildText("serial-number"));
									cloneDxcpClientObj.setClusterName(root.getChildText("cluster-name"));

								} else {
									logger.info("Found config.xml with <profile>, but no dxcp-client info.");
								}

								CommonLogParamObj commonLogObj = absObj.getCommonLoggingObj();
								if (commonLogObj != null && commonLogObj.getEnabled()) {

									// initialize if not already active
									//
									if (!cloneCommonLoggingObj.getEnabled()) {
										cloneCommonLoggingObj.setSecondarylogServer(null);
										cloneCommonLoggingObj.clearSecBackupServersList();
									}

									// set all items
									//
									cloneCommonLoggingObj.setEnabled(true);
									// The primary logging server and the full backup list come
									// from the archive, and existing backups are dropped.
									cloneCommonLoggingObj.setPrimlogServer(commonLogObj.getPrimlogServer());
									cloneCommonLoggingObj.clearBackupServersList();
									for (CommonLogParamObj.Server server : commonLogObj.getBackupServers()) {
										cloneCommonLoggingObj.addBackupServer(server);
									}

									logger.info("Found config.xml with common logging settings.");

								} else {
									logger.info("Found config.xml without common logging settings.");
								}

							} else {
								logger.info("Found config.xml with <profile>, but no <abs-dxcp-client> section.");
							}
						} else {
							logger.info("Found config.xml without <profile> root element.");
						}
					}

				} else if ("dim_cert.pem".equals(eName)) {

					// process cert.pem file
					//
					if (dimCert != null) {
						logger.info("Skipping additional dim_cert.pem entry in managed client settings archive.");
					} else {
						logger.info("Found Dimension CA certificate in managed settings archive");
						byte[] buffer = new byte[(int) entry.getSize()];
						new DataInputStream(tarIn).readFully(buffer);
						dimCert = new String(buffer);

						// A certificate is accepted only with both PEM markers; then it is stored
						// and the button switches to Clear.
						if (dimCert.contains("BEGIN CERTIFICATE") && dimCert.contains("END CERTIFICATE")) {
							// add it, show cert status label
							//
							cloneDxcpClientObj.setServerCaCert(dimCert);
							btnDimCertImport.setText(btnClearText);
							lblDimCertStatus.setVisible(true);
						} else {
							logger.info("Invalid certificate data found in dim_cert.pem.");
						}
					}

				} else if ("result.xml".equals(eName)) {

					// ignore result.xml file
					//
					logger.info("Skipping result.xml file in managed settings archive.");

				} else {

					// any other unknown file is cause for concern!
					//
					logger.info("Unexpected file found in managed client settings archive: " + entry.getName());
				}

			} // end while ((entry = tarIn.getNextEntry()) != null) {

			// decide how to proceed based on what was found
			//
			if (imageMap.isEmpty() && dxcpObj == null && dimCert == null) {

				// nothing at all was found in archive
				//
				logger.info("No Dimension managed client settings found in archive.");
				UtilDialog.error(getTopLevelAncestor(), invalidDimArchiveMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			} else if (dxcpObj == null && dimCert == null) {

				// we must have found an outer archive, so ask which inner archive is desired
				//
				Container parent = getTopLevelAncestor();

				// The dialog is created with the top-level ancestor as its owner, using the Dialog
				// or Frame constructor to match it.
				SelectSnDialog dialog = (parent instanceof Dialog) ? //
						new SelectSnDialog((Dialog) parent, imageMap.keySet()) //
						: new SelectSnDialog((Frame) parent, imageMap.keySet());

				dialog.snapToCenter(this);
				dialog.setVisible(true);

				// finally, process the selected inner archive recursively
				//
				if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
					String selectSn = (String) dialog.getUserObject();
					byte[] payload = imageMap.get(selectSn);
					logger.info("Selected inner archive: " + selectSn);
					ByteArrayInputStream bais = new ByteArrayInputStream(payload);
					processDimImportArchive(new TarInputStream(new GZIPInputStream(bais)));
				}

			} else {
				// we found desired objects in this archive, so refresh the GUI state
				//
				guiComponentsState();
				fireContentStatus(getContentState());
			}

			tarIn.close();

		} catch (Exception e) {
			// Falls back to toString() when the exception has no message, so the dialog never
			// shows an empty reason.
			String msg = MessageFormat.format(dimImportErrorMsg, e.getMessage() == null ? e.toString() : e.getMessage());
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Dimension entries may be host names, so ipOnly is false and the dialog shows a free text
	 * field.
	 */
	private void btnDimAddServer_actionPerformed(ActionEvent e) {
		addServer(jListDimensionServer, getDimensionServerList(), false, lblServer, lblAddServerDimension, lblServerDimension);
	}

	private void btnDimRemoveServer_actionPerformed(ActionEvent e) {
		removeServer(jListDimensionServer);
	}

	/**
	 * The button text tells the two actions apart: "Clear" drops the stored certificate, and
	 * "Browse..." loads one with the same chooser that the Management Server certificate uses.
	 */
	private void btnDimCertImport_actionPerformed(ActionEvent e) {

		if (btnDimCertImport.getText().equals(btnClearText)) {
			// Clear the Dim cert and restore the Browse button
			//
			cloneDxcpClientObj.setServerCaCert(null);
			btnDimCertImport.setText(btnBrowseText);
			lblDimCertStatus.setVisible(false);

		} else {

			String validCert = null;
			if ((validCert = loadCertificate()) != null) {
				cloneDxcpClientObj.setServerCaCert(validCert);
				btnDimCertImport.setText(btnClearText);
				lblDimCertStatus.setVisible(true);
			}
		}
	}

	/**
	 * Shows a modal add dialog with a snapshot of the current entries for its duplicate check. On
	 * OK the new entry is appended and selected; the content status is fired after either answer.
	 */
	private void addServer(JList<String> list, ArrayList<String> serverList, boolean ipOnly, String label, String descr, String title) {
		Container parent = getTopLevelAncestor();

		AddServerDialog dialog = (parent instanceof Dialog) ? //
				new AddServerDialog((Dialog) parent, serverList, ipOnly, label, descr, title, true) //
				: new AddServerDialog((Frame) parent, serverList, ipOnly, label, descr, title, true);

		dialog.snapToCenter(this);
		dialog.setVisible(true);

		if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
			DefaultListModel<String> model = (DefaultListModel<String>) list.getModel();
			model.addElement((String) dialog.getUserObject());
			// Selecting the new row fires the list's selection listener, which refreshes the
			// enabled states.
			list.setSelectedIndex(model.getSize() - 1);
		}
		fireContentStatus(getContentState());
	}

	/**
	 * Removes the selected rows from the highest index down, so earlier removals do not shift
	 * later ones: with indices [1, 3], index 3 goes first, then 1.
	 */
	private void removeServer(JList list) {
		DefaultListModel model = (DefaultListModel) list.getModel();
		int[] selected = list.getSelectedIndices();
		if (selected != null) {
			for (int i = selected.length - 1; i >= 0; i--) {
				model.remove(selected[i]);
			}
		}
		fireContentStatus(getContentState());
	}

	/**
	 * Check Dimension Command license
	 * 
	 * @return true means Dimension Command license valid
	 */
	public boolean checkDimensionLicense() {
		// Returns true at once when the feature is present. Otherwise the user may open the
		// license dialog, and the result is the feature check made after it closes; declining
		// returns false.
		if (!ConfigUtils.hasDimensionCommandFeature(propManager)) {
			if (UtilDialog.confirm_yes_no(this, noDimKeyMsg, GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
				return false;
			} else {
				LicenseDialog dialog = new LicenseDialog((JFrame) null, propManager, true);
				dialog.snapToCenter(this);
				dialog.setVisible(true);
				return ConfigUtils.hasDimensionCommandFeature(propManager);
			}
		} else {
			return true;
		}
	}	

	// **********************************************************************************
	// ******* Inner classes ********************************************************
	// **********************************************************************************

	private class AddServerDialog extends CommonPropDialog {
		private UtilButtonPanel panelButton = new UtilButtonPanel(3);
		private AddServerPane panelMain = null;

		/**
		 * Wraps an AddServerPane in a resizable dialog titled with the given title. The two
		 * constructors differ only in the owner type they accept.
		 */
		public AddServerDialog(Frame frame, ArrayList<String> serverList, boolean ipOnly, String label, String descr, String title,
				boolean modal) {
			super(frame, title, modal);
			panelMain = new AddServerPane(serverList, ipOnly, label, descr, title);
			super.initialize(panelMain, panelButton, false);
			this.setResizable(true);
		}

		public AddServerDialog(Dialog dialog, ArrayList<String> serverList, boolean ipOnly, String label, String descr, String title,
				boolean modal) {
			super(dialog, title, modal);
			panelMain = new AddServerPane(serverList, ipOnly, label, descr, title);
			super.initialize(panelMain, panelButton, false);
			this.setResizable(true);
		}
	}

	/**
	 * Input pane for one server entry. It reports completeness through getContentState and rejects
	 * duplicates in ok().
	 */
	private class AddServerPane extends AbstractPropPane {

		/**
		 * Snapshot taken when the dialog was opened; entries added elsewhere afterwards are not
		 * seen.
		 */
		private ArrayList<String> serverList;
		private String label;
		private String descr;
		private String title;
		private boolean ipOnly;
		private JLabel lblValue = new JLabel();
		private JTextField txtServerName = new JTextField();
		private IPTextField txtServerIp = new IPTextField();

		public AddServerPane(ArrayList<String> serverList, boolean ipOnly, String label, String descr, String title) {
			super();
			this.serverList = serverList;
			this.ipOnly = ipOnly;
			this.label = label;
			this.descr = descr;
			this.title = title;
			try {
				jbInit();
				initialize();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void jbInit() {
			JLabel lblDescr = new JLabel(descr);
			lblValue.setVerifyInputWhenFocusTarget(true);
			lblValue.setText(label);
			txtServerName.setText("");
			txtServerIp.setText("");

			JPanel panel = new JPanel(new BorderLayout(5, 5));
			panel.add(lblValue, BorderLayout.WEST);
			// IP-only mode uses the IP field; otherwise a plain text field accepts any host text.
			if (ipOnly) {
				panel.add(txtServerIp, BorderLayout.CENTER);
			} else {
				panel.add(txtServerName, BorderLayout.CENTER);
			}

			this.setLayout(new BorderLayout(5, 10));
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			this.add(lblDescr, BorderLayout.NORTH);
			this.add(panel, BorderLayout.CENTER);
		}

		private void initialize() {
			DocumentListener contentListener = new DocumentListener() {
				@Override
				public void changedUpdate(DocumentEvent e) {
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					fireContentStatus(getContentState());
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					fireContentStatus(getContentState());
				}
			};
			txtServerName.getDocument().addDocumentListener(contentListener);
			txtServerIp.getDocument().addDocumentListener(contentListener);
		}

		/**
		 * Returns the raw text of the active field; the outer addServer adds it to the list as is.
		 */
		public Object getUserObject() {
			return ipOnly ? txtServerIp.getText() : txtServerName.getText();
		}

		public boolean getContentState() {
			Color labelf = UIManager.getColor("Label.foreground");
			if (ipOnly) {
				String ipStr = txtServerIp.getText();
				if (ipStr == null || ipStr.trim().equals("") || ipStr.trim().equals("0.0.0.0")) {
					lblValue.setForeground(Color.red);
					return false;
				}
			} else {
				String ipStr = txtServerName.getText();
				if (ipStr == null || ipStr.trim().equals("")) {
					lblValue.setForeground(Color.red);
					return false;
				}
			}
			lblValue.setForeground(labelf);
			return true;
		}

		/**
		 * The duplicate check is an exact, case-sensitive string match, so "Host" and "host" are
		 * both allowed. A return value of 1 marks the entry as refused after the error dialog.
		 */
		public int ok() {
			// check if this server exists
			//
			String server = ipOnly ? txtServerIp.getText() : txtServerName.getText();
			if (serverList.contains(server)) {
				UtilDialog.error(getTopLevelAncestor(), serverExistsMsg, title);
				return 1;
			} else {
				return 0;
			}
		}

		public int cancel() {
			setVisible(false);
			return 0;
		}
	} // end AddServerPane

	/**
	 * Dialog to select from a list of Serial Numbers
	 */
	private class SelectSnDialog extends CommonPropDialog {
		private UtilButtonPanel panelButton = new UtilButtonPanel(3);
		private SelectSnPane panelMain = null;

		/**
		 * Modal, resizable dialog titled with selectSnText that wraps a SelectSnPane for the given
		 * serial numbers; the other constructor takes a Dialog owner instead.
		 */
		public SelectSnDialog(Frame frame, Set<String> snList) {
			super(frame, selectSnText, true);
			panelMain = new SelectSnPane(snList);
			super.initialize(panelMain, panelButton, false);
			setResizable(true);
		}

		public SelectSnDialog(Dialog dialog, Set<String> snList) {
			super(dialog, selectSnText, true);
			panelMain = new SelectSnPane(snList);
			super.initialize(panelMain, panelButton, false);
			setResizable(true);
		}
	}

	/**
	 * Listing of available Serial Numbers with Models
	 */
	private class SelectSnPane extends AbstractPropPane {

		/**
		 * Read-only two-column table of model name and serial number, one row per nested archive.
		 */
		private JTable snTable;
		private Set<String> snList;

		public SelectSnPane(Set<String> snList) {
			super();
			this.snList = snList;
			try {
				jbInit();
				initialize();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void jbInit() {
			JLabel lblDescr = new JLabel(lblSelectSnText);

			String[][] snData = generateRowData(snList);
			// Overriding isCellEditable keeps every cell read-only, so a double click cannot
			// change a serial number.
			snTable = new JTable(snData, new String[] { lblModelText, lblSnText }) {
				@Override
			    public boolean isCellEditable(int row, int column) {                
			        return false;               
			    };
			};
			snTable.setFillsViewportHeight(true);
			snTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The row sorter starts sorted on the serial number column, because the set has no
			// dependable order.
			snTable.setAutoCreateRowSorter(true);
			snTable.getRowSorter().toggleSortOrder(1);
			// Every selection change re-evaluates whether OK can be pressed.
			snTable.getSelectionModel().addListSelectionListener((e) -> fireContentStatus(getContentState()));

			JScrollPane scrollPane = new JScrollPane(snTable);

			this.setLayout(new BorderLayout(5, 10));
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			this.add(lblDescr, BorderLayout.NORTH);
			this.add(scrollPane, BorderLayout.CENTER);

			this.setPreferredSize(new Dimension(360, 450));
		}

		private void initialize() {
		}

		/**
		 * The view row is converted to a model row because sorting changes the view order. The
		 * method expects a selected row, which getContentState requires before OK is possible.
		 */
		public Object getUserObject() {
			int selectedRow = snTable.getSelectedRow();
			int modelRow = snTable.convertRowIndexToModel(selectedRow);
			return snTable.getModel().getValueAt(modelRow, 1);
		}

		/**
		 * OK is only possible while a row is selected.
		 */
		public boolean getContentState() {
			return snTable.getSelectedRow() == -1 ? false : true;
		}

		public int ok() {
			return 0;
		}

		public int cancel() {
			setVisible(false);
			return 0;
		}

		/**
		 * Builds one row per serial number, with the model name looked up through ModelInfo; the
		 * row order follows the set's iteration order.
		 */
		private String[][] generateRowData(Set<String> snList) {
			String[][] snData = new String[snList.size()][2];
			int i = 0;
			for (String uid : snList) {
				snData[i][0] = ModelInfo.getModelName(uid);
				snData[i++][1] = uid;
			}
			return snData;
		}
	}

	// file filter for removing non-PEM files
	//
	private class PemFileFilter extends FileFilter {

		// display directories and PEM files
		//
		public boolean accept(File f) {
			// Directories are always shown so the user can navigate.
			if (f.isDirectory()) {
				return true;
			}

			String s = null;
			String fname = f.getName();
			int i = fname.lastIndexOf('.');

			// The extension is the text after the last dot, compared case-insensitively: "ca.PEM"
			// passes, while ".pem" (dot at index 0) and "ca." (dot at the end) do not.
			if (i > 0 && i < fname.length() - 1) {
				s = fname.substring(i + 1).toLowerCase();
			}
			if (s != null) {
				return s.equals("pem");
			} else {
				return false;
			}
		}

		public String getDescription() {
			return lblDescrPem;
		}
	} // end PemFileFilter class

	// initialize static defaults
	//
	private static void resourceDefaults() {

		// These defaults apply whenever the bundle lacks a key; the type labels chosen here also
		// become the CardLayout card names.
		rootPaneWidth = 625;
		rootPaneHeight = 490;

		lblDescr = "<html>Configure these settings to make this device a Managed Device.  You can specify this device to be managed by either Dimension Command or a Management Server. To use Centralized Management, you must also add this device to an instance of Dimension Command or a Management Server.</html>";
		lblServerDimension = "Dimension Server";
		lblServerMS = "Management Server";
		ckbEnableText = "Enable Centralized Management";
		lblServerTypeText = "Manage Device With";
		lblServerTypeMS = "Management Server";
		lblServerTypeDimension = "Dimension Command";
		lblDeviceSettings = "Settings";
		lblClientNameOrIDText = "Device Name:";
		lblCertificateText = "Server CA Certificate:";
		importBtn = "Import...";
		lblManagementServerText = "Server IP Address(es):";
		lblSharedSecretText = "Shared Secret:";
		lblConfirmText = "Confirm Secret:";
		addBtn = "Add...";
		removeBtn = "Remove";

		// tooltip for text field
		pwdTooltip = "Must be between {0} and {1} characters.";
		failToUpdateDBMsg = "Fail to update database";
		errorTitle = "Error";
		disableFireBoxMsg = "If you disable Centralized Management for this Managed Device, any configuration\n "
				+ "created by the Management Server including VPN's will be removed.\n "
				+ "\n" + "Do you want to disable Centralized Management??";
		warningTitle = "Warning";
		sharedSecretMsg = "The shared secret must be between {0} and {1} characters.";
		sharedSecretAsciiMsg = "The shared secret must include ASCII characters only";
		sharedSecretConfirmMsg = "The shared secret and confirm must be identical.";
		enterManagementMsg = "Please enter the Management Server CA Certificate.";
		invalidManagementServerMsg = "Invalid Management Server CA Certificate.";
		selectCertificateTitle = "Select a Certificate File";
		fileNotFoundMsg = "File:  {0}  not found.";
		binaryFileMsg = "File:  {0}  may be a binary file.\n Do you want to cancel the operation?";
		warnTitle = "Warn";
		exceedsMaximumMsg = "File exceeds the maximum size allowed.";
		managementServerTitle = "Management Server";
		mgmtTunnelTitle = "Management Tunnel";

		// SSL Tunnel Components
		//
		ckbUseSSLText = "Use an SSL tunnel for remote management";
		lblSSLServerText = "SSL Server:";
		lblSSLBackupServerText = "SSL Server (Backup):";
		lblSSLTunnelIDText = "SSL Tunnel ID:";
		lblSSLTunnelPwdText = "SSL Tunnel Password:";
		configureSSLTunnelDesc = "<html>The SSL tunnel configuration instructs this device to connect to the specified SSL Server "
				+ "and allows access to this device from the Remote Management Network.</html>";
		sslTunnelPwdMsg = "The SSL Tunnel Password must be between  {0} and {1} characters.";
		sslTunnelPwdAsciiMsg = "The SSL Tunnel Password must include ASCII characters only";
		sslTunnelIDAsciiMsg = "The SSL Tunnel ID must include ASCII characters only";
		maxLengthManagedDeviceName = "Managed Device Name \"{0}\" must be less than {1} characters long.";
		maxLengthSSLTunnelID = "SSL Tunnel ID \"{0}\" must be less than {1} characters long.";
		maxLengthSSLServer = "SSL Server \"{0}\" must be less than {1} characters long.";

		// Dimension import panel
		//
		lblDimImportText = "<html>Import the Managed Device Settings for this device from a .wgd archive.</html>";
		lblServersText = "Dimension Command Address(es):";
		lblDimPortText = "Dimension Command Port:";
		btnBrowseText = "Browse...";
		btnClearText = "Clear";
		lblDimCertificateText = "Dimension Command CA Certificate:";
		lblDimCertStatusText = "<html>(CA certificate addition in progress)</html>"; 
		lblDimCertDescrText = "<html>Select the Dimension Command CA certificate to import.</html>";
		lblDescrPem = "Certificate (*.pem)";
		settingsArchiveText = "Settings Archive (*.wgd)";
		maxLengthManagedClientIdMsg = "The managed device's Client ID \"{0}\" must be less than {1} characters long.";
		serverPortMsg = "Server port {0}";
		lblAddServerMS = "Type the IP address of the Management Server to add it to the list.";
		lblAddServerDimension = "Type the IP address or host name of the Dimension server to add it to the list.";
		lblIpAddress = "IP Address:";
		lblServer = "Server:";
		serverExistsMsg = "The server already exists in the server list.";
		enableDnsMsg = "<html>Please configure the DNS settings for this device to ensure that it can connect to the Dimension server.</html>";
		emptyDimServerListMsg = "Please specify at least one Dimension Command addresss.";
		maxNumDimServersMsg = "The Dimension Command address list can contain at most five entries.";
		invalidDimCertMsg = "Invalid Dimension Command Server CA Certificate.";
		invalidDimArchiveMsg = "The selected archive does not appear to contain Dimension managed device settings.";
		dimImportErrorMsg = "An error occurred while importing the Dimension managed device settings archive:\n{0}";
		disableMultipleRwMsg = "<html>Support for multiple simultaneous read-write sessions was automatically enabled "
				+ "when configured for a Dimension server.<br>Would you like to disable this now that device is no longer "
				+ "managed by a Dimension server?</html>";
		selectSnText = "Select Device";
		lblSelectSnText = "Select the device below.";
		lblModelText = "Model";
		lblSnText = "Serial Number";
		lblDimNoKeyText = "<html>To use Dimension Command to manage this device, the feature key on the "
				+ "device must include current versions of LiveSecurity Service and Dimension Command.<html>";
		dimExpiredMsg = "One or more of the feature keys for Dimension on your device have expired:\n"
				+ "LiveSecurity Service, Dimension Command.\n"
				+ "You must renew the expired feature keys within 30 days. After 30 days,\n"
				+ "your device can no longer connect to Dimension.";
		noDimKeyMsg = "To use Dimension Command to manage this device, the feature key on the device\n"
				+ "must include current versions of LiveSecurity Service and Dimension Command.\n"
				+ "Do you want to add one now?";
	}

	// initialize resource definitions
	//
	private static void initLocalization() {

		try {

			// Each lookup overrides a default only when a value is found. Several keys share the
			// DvcpClientSetupPane prefix, and the Dimension type label is read from a key ending
			// in ".1".
			Integer n = LocalizeUtils.getResInt(res, "ManagedDeviceSetupPane.ui.rootPaneWidth");
			if (n != null)
				rootPaneWidth = n;

			n = LocalizeUtils.getResInt(res, "ManagedDeviceSetupPane.ui.rootPaneHeight");
			if (n != null)
				rootPaneHeight = n;

			String str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDescr");
			if (str != null)
				lblDescr = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblServerDimension");
			if (str != null)
				lblServerDimension = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblServerMS");
			if (str != null)
				lblServerMS = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.ckbEnableText");
			if (str != null)
				ckbEnableText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblServerType");
			if (str != null)
				lblServerTypeText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblServerTypeMS");
			if (str != null)
				lblServerTypeMS = str;

			// Overriding this label also changes the combo item and the card name, which stay
			// consistent because both read the same static field.
			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblServerTypeDimension.1");
			if (str != null)
				lblServerTypeDimension = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDeviceSettings");
			if (str != null)
				lblDeviceSettings = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblClientNameOrIDText");
			if (str != null)
				lblClientNameOrIDText = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.lblSharedSecretText");
			if (str != null)
				lblSharedSecretText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblConfirmText");
			if (str != null)
				lblConfirmText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblManagementServerText");
			if (str != null)
				lblManagementServerText = str;

			str = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (str != null)
				addBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (str != null)
				removeBtn = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblCertificateText");
			if (str != null)
				lblCertificateText = str;

			str = LocalizeUtils.getResStr(res, "ui.importBtn");
			if (str != null)
				importBtn = str;

			str = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
			if (str != null)
				failToUpdateDBMsg = str;

			str = LocalizeUtils.getResStr(res, "ui.errorTitle");
			if (str != null)
				errorTitle = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.disableFireBoxMsg");
			if (str != null)
				disableFireBoxMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.warningTitle");
			if (str != null)
				warningTitle = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sharedSecretMsg");
			if (str != null)
				sharedSecretMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sharedSecretAsciiMsg");
			if (str != null)
				sharedSecretAsciiMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sharedSecretConfirmMsg");
			if (str != null)
				sharedSecretConfirmMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.enterManagementMsg");
			if (str != null)
				enterManagementMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.invalidManagementServerMsg");
			if (str != null)
				invalidManagementServerMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.selectCertificateTitle");
			if (str != null)
				selectCertificateTitle = str;

			str = LocalizeUtils.getResStr(res, "msg.fileNotFoundMsg");
			if (str != null)
				fileNotFoundMsg = str;

			str = LocalizeUtils.getResStr(res, "msg.binaryFileMsg");
			if (str != null)
				binaryFileMsg = str;

			str = LocalizeUtils.getResStr(res, "ui.warnTitle");
			if (str != null)
				warnTitle = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.exceedsMaximumMsg");
			if (str != null)
				exceedsMaximumMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.managementServerTitle");
			if (str != null)
				managementServerTitle = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnelTitle");
			if (str != null)
				mgmtTunnelTitle = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.ckbUseSSLText");
			if (str != null)
				ckbUseSSLText = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.lblSSLServerText");
			if (str != null)
				lblSSLServerText = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.lblSSLBackupServerText");
			if (str != null)
				lblSSLBackupServerText = str;
			
			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.lblSSLTunnelIDText");
			if (str != null)
				lblSSLTunnelIDText = str;
			
			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.lblSSLTunnelPwdText");
			if (str != null)
				lblSSLTunnelPwdText = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.ui.mgmtTunnel.desc");
			if (str != null)
				configureSSLTunnelDesc = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sslTunnelPwdMsg");
			if (str != null)
				sslTunnelPwdMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sslTunnelPwdAsciiMsg");
			if (str != null)
				sslTunnelPwdAsciiMsg = str;
			
			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.sslTunnelIDAsciiMsg");
			if (str != null)
				sslTunnelIDAsciiMsg = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.maxLengthManagedDeviceName");
			if (str != null)
				maxLengthManagedDeviceName = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.maxLengthSSLTunnelID");
			if (str != null)
				maxLengthSSLTunnelID = str;

			str = LocalizeUtils.getResStr(res, "DvcpClientSetupPane.msg.maxLengthSSLServer");
			if (str != null)
				maxLengthSSLServer = str;
			
			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDimImportText");
			if (str != null)
				lblDimImportText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblServersText");
			if (str != null)
				lblServersText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDimPortText");
			if (str != null)
				lblDimPortText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.btnBrowseText");
			if (str != null)
				btnBrowseText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.btnClearText");
			if (str != null)
				btnClearText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDimCertificateText");
			if (str != null)
				lblDimCertificateText = str;
			
			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDimCertStatusText");
			if (str != null)
				lblDimCertStatusText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDimCertDescrText");
			if (str != null)
				lblDimCertDescrText = str;
			
			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDescrPem");
			if (str != null)
				lblDescrPem = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.settingsArchiveText");
			if (str != null)
				settingsArchiveText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.maxLengthManagedClientIdMsg");
			if (str != null)
				maxLengthManagedClientIdMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.serverPortMsg");
			if (str != null)
				serverPortMsg = str;
			
			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblAddServerMS");
			if (str != null)
				lblAddServerMS = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblAddServerDimension");
			if (str != null)
				lblAddServerDimension = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblIpAddress");
			if (str != null)
				lblIpAddress = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblServer");
			if (str != null)
				lblServer = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.serverExistsMsg");
			if (str != null)
				serverExistsMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.enableDnsMsg");
			if (str != null)
				enableDnsMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.invalidDimArchiveMsg");
			if (str != null)
				invalidDimArchiveMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.dimImportErrorMsg");
			if (str != null)
				dimImportErrorMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.disableMultipleRwMsg");
			if (str != null)
				disableMultipleRwMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.selectSnText");
			if (str != null)
				selectSnText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblSelectSnText");
			if (str != null)
				lblSelectSnText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblModelText");
			if (str != null)
				lblModelText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblSnText");
			if (str != null)
				lblSnText = str;
			
			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.ui.lblDimNoKeyText");
			if (str != null)
				lblDimNoKeyText = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.dimExpiredMsg");
			if (str != null)
				dimExpiredMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.emptyDimServerListMsg");
			if (str != null)
				emptyDimServerListMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.maxNumDimServersMsg");
			if (str != null)
				maxNumDimServersMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.invalidDimCertMsg");
			if (str != null)
				invalidDimCertMsg = str;

			str = LocalizeUtils.getResStr(res, "ManagedDeviceSetupPane.msg.noDimKeyMsg");
			if (str != null)
				noDimKeyMsg = str;

		} catch (Throwable t) {
			// A failure part way through keeps the overrides already applied; the rest of the
			// strings keep their defaults.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
