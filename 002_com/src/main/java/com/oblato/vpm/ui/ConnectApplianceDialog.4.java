package com.oblato.vpm.ui;

import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.WGImageFactory;
import com.oblato.util.WSMServer;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

// Dialog that collects the host, credentials and authentication server used
// to connect to an appliance.
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {
    static Logger logger;
    private static String userNameLbl;
    private static String configLbl;
    private static String passphraseLbl;
    private static String adminUserNameLbl;
    private static String adminPassphraseLbl;
    private static String lockedForDeviceMsg;

    public static int MODE_DOWNLOAD_CONFIGURATION;
    public static int MODE_DOWNLOAD_LICENSES;
    public static int MODE_GET_DVCP_MANAGED_FLAG;
    public static int MODE_DOWNLOAD_COUNTRY_INFO;
    public static int MODE_RETRIEVE_AVAILABLE_CHANNEL;
    public static int MODE_DOWNLOAD_SSLVPN_CLIENT_WIN;
    public static int MODE_DOWNLOAD_SSLVPN_CLIENT_MAC;
    public static int MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN;

    public static String SUPER_ADMIN_USER;
    public static String STATUS_USER;

    private int mode = MODE_DOWNLOAD_CONFIGURATION;

    private static int MAX_NUMBER_OF_SERVERS;
    /**
     * Most-recent-first host history, shared by every instance of this dialog.
     */
    private static LinkedList serverList;

    private static String savedUserName;
    private static String savedAuthServer;
    private String savedHost = "";
    private String userName = STATUS_USER;
    private String savedPassword = "";
    private String boxVersion = "-1"; // default unknown

    private static String applianceFirmwareVersion;
    private static String applianceModel;
    private static boolean daasRegistrationStatus;

    private boolean firmwareUpgradeAndSaveConfigOperation = false;
    private WorkerThread workerThread;
    private Object workerData;
    private final VPMPropertyManager propManager;

    private boolean downloadConfigDuringStartup = false;
    private WSMServer wsmServer = null;
    private String apLicenseStatus = "";

    private final JLabel lblExplanation = new JLabel();
    private final JPasswordField txtPassword = new PasswordFieldExtended();
    private final JTextField txtUserName = new JTextField();
    private final JLabel lblDomain = new JLabel(domainLbl);
    private final JTextField txtDomain = new JTextField();
    private final JComboBox cbxAuthServer = new JComboBox();
    private final JLabel lblUserName = new JLabel(userNameLbl);
    private final JLabel lblPassword = new JLabel(passwdLbl);
    private final JComboBox cbxIp = new JComboBox();
    private final JButton btnOK = new JButton(okBtn);
    private final JLabel lblStatusMsg = new JLabel(statusLbl);
    private VpmFrame vpmFrame = null;

    static {
        logger = Logger.getLogger(ConnectApplianceDialog.class);
    }

    public ConnectApplianceDialog(Frame frame, String title, IPropertyManager propertyManager, int mode) {
        super(frame, title, true);
        propManager = (VPMPropertyManager) propertyManager;
        this.mode = mode;

        if (frame instanceof VpmFrame) {
            vpmFrame = (VpmFrame) frame;
        }

        // Order matters: the components are built first, then labels, the model and listeners are
        // set, pack() sizes the dialog using the final label text, and only then are the host list
        // and focus loaded.
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    public ConnectApplianceDialog(Dialog dialog, String title, IPropertyManager propertyManager, int mode) {
        super(dialog, title, true);
        propManager = (VPMPropertyManager) propertyManager;
        this.mode = mode;

        jbInit();
        initialize();
        pack();
        initializeState();
    }

    /**
     * The mode keeps its field default, MODE_DOWNLOAD_CONFIGURATION.
     */
    public ConnectApplianceDialog(Dialog dialog, String title, IPropertyManager propertyManager) {
        super(dialog, title, true);
        propManager = (VPMPropertyManager) propertyManager;

        jbInit();
        initialize();
        pack();
        initializeState();
    }

    /**
     * Moves the trimmed host to the front of the shared recent-host list, removing every earlier
     * copy first so it appears only once, then drops the oldest entries beyond
     * MAX_NUMBER_OF_SERVERS. With [a, b, c] and a limit of 3, remembering "b " gives [b, a, c],
     * and then "d" gives [d, b, a]. Null is ignored, but an empty string is not filtered here.
     */
    public static void rememberIp(String host) {
        if (host == null) {
            return;
        }
        String hostTrim = host.trim();
        while (serverList.contains(hostTrim)) {
            serverList.remove(hostTrim);
        }
        serverList.addFirst(hostTrim);
        while (serverList.size() > MAX_NUMBER_OF_SERVERS) {
            serverList.removeLast();
        }
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void initReturnCode(int val) {
        returnCode = val;
    }

    public String getSavedHost() {
        return savedHost;
    }

    public String getUsername() {
        return userName;
    }

    public String getSavedPassword() {
        return savedPassword;
    }

    public String getBoxVersion() {
        return boxVersion;
    }

    public Thread getWorkerThread() {
        return workerThread;
    }

    public static String getApplianceFirmwareVersion() {
        return applianceFirmwareVersion;
    }

    public static String getApplianceModel() {
        return applianceModel;
    }

    public static boolean getDAASRegistrationStatus() {
        return daasRegistrationStatus;
    }

    public String getApLicense() {
        return apLicenseStatus;
    }

    /**
     * Returns true only when the appliance reports no error for the interface and gateway. A
     * failed connectivity probe returns false without showing a dialog.
     */
    public static boolean validateDynamicRouting(Component parent, IPropertyManager propManager,
                                                 String savedHost, String domain, String userName, String savedPassword,
                                                 String interfaceName, String gateway, boolean checkConnectivity) {
        if (checkConnectivity) {
            // These set static CommUtil state, so they must run before the connectivity probe that
            // depends on them.
            CommUtil.setApplianceIp(savedHost);
            CommUtil.setUsesXmlRpc(true);

            if (!CommUtil.isServerConnectable(5)) {
                return false;
            }
        }

        IApplianceManager applianceManager = propManager.getApplianceManager();

        String errorMsg = null;

        try {
            // Reuses an existing management session and logs in only when there is none.
            if (!applianceManager.isMgmtSessionValidOp()) {
                applianceManager.logInApplianceOp(savedHost, domain, userName, savedPassword, 2);
            }

            errorMsg = propManager.getApplianceManager().validateDynamicRouting(interfaceName, gateway);

            applianceManager.logOutApplianceOp();

            // A null message from the appliance means the routing settings passed validation.
            if (errorMsg == null) {
                return true;
            } else {
                ConnectApplianceDialog.error(parent, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } catch (Throwable ex) {
            logger.error("Error validating the dynamic routing configuration:" + ex.getMessage(), ex);

            UtilDialog.error(parent, ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);

            // Logs out only if a session is still open. A failure while logging out is ignored so
            // the error already shown stays the one reported.
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable t) {
                }
            }

            return false;
        }
    }

    public void setHost(String host) {
        if (host == null) {
            return;
        }
        String hostTrim = host.trim();
        if (hostTrim.equals("")) {
            return;
        }

        rememberIp(hostTrim);
        cbxIp.setSelectedItem(hostTrim);
    }

    public void setUserName(String username) {
        if (username == null) {
            return;
        }
        txtUserName.setText(username);
    }

    public void setPassword(String password) {
        if (password == null) {
            return;
        }
        txtPassword.setText(password);
    }

    /**
     * A null or empty domain selects Firebox-DB. The named servers clear the domain field, and any
     * other value is taken as an Active Directory or RADIUS domain and shown in the domain field.
     */
    public void setDomain(String domain) {
        if (domain == null || domain.equals("")) {
            cbxAuthServer.setSelectedItem("Firebox-DB");

        } else {
            if (domain.equals("Firebox-DB") || domain.equals("SecurID") || domain.equals("LDAP")) {
                cbxAuthServer.setSelectedItem(domain);
                txtDomain.setText("");
            } else {
                cbxAuthServer.setSelectedItem("Active Directory or RADIUS");
                txtDomain.setText(domain);
            }

            // Shows or hides the domain field to match the new selection.
            authServerState();
        }
    }

    public void setWSMServer(com.oblato.util.WSMServer wsmServer, boolean readOnly) {
        if (wsmServer == null) {
            return;
        }
        this.wsmServer = wsmServer;

        // The read-only flag chooses which stored device password is used. All inputs are then
        // disabled so the target device and credentials cannot be edited.
        if (readOnly) {
            this.setHost(this.wsmServer.getCurrentDeviceIp());
            this.setPassword(this.wsmServer.getCurrentDeviceROPass());
        } else {
            this.setHost(this.wsmServer.getCurrentDeviceIp());
            this.setPassword(this.wsmServer.getCurrentDeviceRWPass());
        }

        cbxIp.setEnabled(false);
        txtPassword.setEnabled(false);
        txtUserName.setEnabled(false);
        cbxAuthServer.setEnabled(false);
        txtDomain.setEnabled(false);

        showStatusMsg(lblStatusMsg, false, lockedForDeviceMsg);
    }

    public void setWorkerData(Object workerData) {
        this.workerData = workerData;
    }

    public void setFirmwareUpgradeAndSaveConfigOperation(boolean firmwareUpgradeAndSaveConfigOperation) {
        this.firmwareUpgradeAndSaveConfigOperation = firmwareUpgradeAndSaveConfigOperation;
    }

    public void setDownloadConfigDuringStartup(boolean downloadConfigDuringStartup) {
        this.downloadConfigDuringStartup = downloadConfigDuringStartup;
    }

    public void clickOK() {
        btnOK.doClick();
    }

    private void initialize() {
        if (mode == MODE_DOWNLOAD_CONFIGURATION || mode == MODE_DOWNLOAD_LICENSES || mode == MODE_GET_DVCP_MANAGED_FLAG
                || mode == MODE_DOWNLOAD_COUNTRY_INFO || mode == MODE_RETRIEVE_AVAILABLE_CHANNEL
                || mode == MODE_DOWNLOAD_SSLVPN_CLIENT_WIN || mode == MODE_DOWNLOAD_SSLVPN_CLIENT_MAC
                || mode == MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN) {

            userName = STATUS_USER;
            lblExplanation.setText("");
            lblUserName.setText(userNameLbl);
            lblPassword.setText(passphraseLbl);

        } else {
            userName = SUPER_ADMIN_USER;
            lblExplanation.setText(configLbl);
            lblUserName.setText(adminUserNameLbl);
            lblPassword.setText(adminPassphraseLbl);
        }

        // savedUserName must be non-null here. A saved custom name replaces the mode's default
        // user, but the two built-in account names never do.
        if (wsmServer == null && !savedUserName.equals("") && !savedUserName.equals(STATUS_USER)
                && !savedUserName.equals(SUPER_ADMIN_USER)) {
            userName = savedUserName;
        }
        txtUserName.setText(userName);

        String[] authServerItems = {"Firebox-DB", "LDAP", "Active Directory or RADIUS"};

        // The model must be in place before setDomain, because setDomain selects entries by their
        // text.
        cbxAuthServer.setModel(new DefaultComboBoxModel(authServerItems));

        // The item listener is added only after this, so the initial selection does not trigger
        // it. setDomain calls authServerState itself.
        if (wsmServer == null) {
            setDomain(savedAuthServer);
        }

        getRootPane().setDefaultButton(btnOK);

        DocumentListener docListener = new DocumentListener() {
            // Plain text documents report text edits only through insert and remove events.
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }

            public void removeUpdate(DocumentEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }
        };

        txtPassword.getDocument().addDocumentListener(docListener);
        txtUserName.getDocument().addDocumentListener(docListener);
        txtDomain.getDocument().addDocumentListener(docListener);

        // keyTyped reaches the listener before the editor text changes, so keyReleased re-checks
        // once the new text is in place.
        cbxIp.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }

            public void keyReleased(KeyEvent e) {
                ConnectApplianceDialog.this.setContentState();
            }
        });

        ImageIcon imj = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png");

        if (imj != null) {
            this.setIconImage(imj.getImage());
        }

        cbxAuthServer.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                // A selection change also fires a DESELECTED event, so the state is updated only
                // once per change.
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    authServerState();
                    ConnectApplianceDialog.this.setContentState();
                }
            }
        });
    }

    private void authServerState() {
        if ("Active Directory or RADIUS".equals((String) cbxAuthServer.getSelectedItem())) {
            lblDomain.setVisible(true);
            txtDomain.setVisible(true);
        } else {
            lblDomain.setVisible(false);
            txtDomain.setVisible(false);
        }
    }

    private void initializeState() {
        try {
            // The property holds hosts separated by semicolons. If reading or parsing it fails,
            // the error is logged and the existing in-memory list is used.
            String fireboxList = VpmProperties.getInstance().getProperty("firebox.list");
            if (fireboxList != null)
                loadServersList(fireboxList.trim().split(";"));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        // The combo model is built only after the stored hosts are merged in, so it shows the full
        // history.
        cbxIp.setModel(new DefaultComboBoxModel(serverList.toArray(new String[0])));

        lblStatusMsg.setText(" ");
        setContentState();

        String host;
        if (cbxIp.isEditable()) {
            host = (String) cbxIp.getEditor().getItem();
        } else {
            host = (String) cbxIp.getSelectedItem();
        }

        // When a host is already filled in but there is no password, focus goes to the password
        // field.
        if (host != null && !host.trim().equals("")) {
            String password = new String(txtPassword.getPassword());
            if (password == null || password.equals("")) {
                txtPassword.grabFocus();
            }
        }

        // Runs last so the domain field's visibility matches the final auth-server selection.
        authServerState();
    }

}
