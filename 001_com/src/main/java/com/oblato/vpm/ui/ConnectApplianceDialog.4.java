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
import com.oblato.vpm.ui.util.JComboBoxWithMargin;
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

/**
 * <p/>
 * Description: The connect Appliance Dialog to get user name, password and
 * Firebox IP address info
 * </p>
 */
public class ConnectApplianceDialog extends UtilDialog
        implements
            StatusListener,
            ButtonActionsListener {

    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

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

    public static String SUPER_ADMIN_USER;
    public static String STATUS_USER;

    private final VPMPropertyManager propManager;
    private int mode = MODE_DOWNLOAD_CONFIGURATION;

    private String savedHost = "";
    private String userName = STATUS_USER; // by default
    private String savedPassword = "";
    private String boxVersion = "-1";

    private boolean firmwareUpgradeAndSaveConfigOperation = false;
    private boolean downloadConfigDuringStartup = false;

    private WSMServer wsmServer = null;

    private final JLabel lblExplanation = new JLabel();
    private final JPasswordField txtPassword = new PasswordFieldExtended();

    private final JTextField txtUserName = new JTextField();
    private final JLabel lblDomain = new JLabel(domainLbl);
    private final JTextField txtDomain = new JTextField();
    private final JComboBox cbxAuthServer = new JComboBox();

    private final JLabel lblUserName = new JLabel(userNameLbl);
    private final JLabel lblPassword = new JLabel(passwdLbl);
    private final JComboBox cbxIp = new JComboBoxWithMargin();
    private final JButton btnOK = new JButton(okBtn);
    private final JLabel lblStatusMsg = new JLabel(statusLbl);

    private static int MAX_NUMBER_OF_SERVERS;

    private static LinkedList serverList;

    private static String savedUserName;
    private static String savedAuthServer;

    private static String applianceFirmwareVersion;
    private static String applianceModel;

    private VpmFrame vpmFrame = null;

    private WorkerThread workerThread;

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    //             Init Methods
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public ConnectApplianceDialog(Frame parent, String title, IPropertyManager propManager, int mode) {
        // The dialog is modal.
        super(parent, title, true);
        this.propManager = (VPMPropertyManager) propManager;
        this.mode = mode;

        // vpmFrame is set only for a VpmFrame parent; the Dialog-parent constructors leave it
        // null.
        if (parent instanceof VpmFrame) {
            vpmFrame = (VpmFrame) parent;
        }

        // The order matters. Components are built, initialize sets labels and the user from the
        // mode, pack sizes the dialog, and then the host list and focus are set.
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    public ConnectApplianceDialog(Dialog parent, String title, IPropertyManager propManager, int mode) {
        super(parent, title, true);
        this.propManager = (VPMPropertyManager) propManager;
        this.mode = mode;
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    public ConnectApplianceDialog(Dialog parent, String title, IPropertyManager propManager) {

        super(parent, title, true);
        this.propManager = (VPMPropertyManager) propManager;
        jbInit();
        initialize();
        pack();
        initializeState();
    }

    /**
     * Keeps the shared, most-recent-first host list that every dialog fills its combo box from. A
     * null host is ignored and the rest are trimmed. For example, with [a, b, c] and a limit of 3,
     * remembering "c" gives [c, a, b] and then "d" gives [d, c, a].
     */
    public static void rememberIp(String host) {

        if (host == null) {
            return;
        }

        host = host.trim();

        // LinkedList.remove(Object) drops only the first match, so this loops until no copy is
        // left and the host appears exactly once.
        while (serverList.contains(host)) {
            serverList.remove(host);
        }

        serverList.addFirst(host);

        // Trims from the tail, so the least recently used hosts go first once the limit is passed.
        while (serverList.size() > MAX_NUMBER_OF_SERVERS) {
            serverList.removeLast();
        }

        return;

    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    // Override UtilDialog
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public int getReturnCode() {

        return returnCode;
    }

    public void initReturnCode(int code) {
        returnCode = code;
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

    /**
     * Validates the dynamic routing configurations
     * 
     * @param component
     *            the parent component for error dialogs
     * @param manager
     *            the property manager
     * @param host
     *            the host
     * @param user
     *            the firebox user
     * @param password
     *            the firebox password
     * @param domain
     *            the domain
     * @param oldContents
     *            the old contents
     * @param newContents
     *            the new contents
     * @param connect
     *            to connect or not
     * @return <strong>true</strong> if validation succeeds;
     *         <strong>false</strong> if validation fails
     */
    public static boolean validateDynamicRouting(Component component, IPropertyManager manager, String host, String user, String password, String domain, String oldContents, String newContents, boolean connect) {

        // With connect set, this points CommUtil's appliance address at the host before checking
        // reachability. That setting is not restored afterwards.
        if (connect) {
            CommUtil.setApplianceIp(host);
            CommUtil.setUsesXmlRpc(true);
            // Check for connectivity
            if (!CommUtil.isServerConnectable(5)) {
                // An unreachable host returns false without any error dialog.
                return false;
            }
        }

        IApplianceManager applianceManager = manager.getApplianceManager();

        try {
            // An existing management session is reused; a login happens only when none is valid.
            if (!applianceManager.isMgmtSessionValidOp()) { // No valid session
                applianceManager.logInApplianceOp(host, user, password, domain, 2);
            }

            String validateMsg = manager.getApplianceManager().validateDynamicRouting(oldContents, newContents);

            // Logs out after validation whether or not this call did the login.
            applianceManager.logOutApplianceOp();

            // A null message means the routing change is accepted; any text is shown to the user
            // as the reason.
            if (validateMsg == null) {
                return true;
            } else {
                UtilDialog.error(component, validateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } catch (Throwable e) {
            // Any failure, including login, shows its message and returns false. Logout is tried
            // only while logged in, and a failing logout is swallowed so the first error stands.
            logger.error("Error validating the dynamic routing configuration:" + e.getMessage(), e);
            UtilDialog.error(component, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            if (applianceManager.isLogin()) {
                try {
                    applianceManager.logOutApplianceOp();
                } catch (Throwable t) {
                }
            }

            return false;
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    // Modifiers
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public void setHost(String host) {
        // A null or blank host leaves the current selection unchanged. Otherwise the host is also
        // pushed into the shared recent list.
        if (host == null) {
            return;
        }

        host = host.trim();

        if (host.equals("")) {
            return;
        }

        rememberIp(host);
        cbxIp.setSelectedItem(host);
    }

    public void setUserName(String userName) {
        if (userName == null) {
            return;
        }

        txtUserName.setText(userName);
    }

    public void setPassword(String password) {

        if (password == null) {
            return;
        }

        txtPassword.setText(password);
    }

    /**
     * The four named servers clear the domain text. Any other value is taken as an Active
     * Directory domain, so "corp" selects Active Directory and puts "corp" in the domain field.
     */
    public void setDomain(String domain) {
        // This branch does not call authServerState, so domain visibility follows whatever the
        // item listener last set.
        if (domain == null || domain.equals("")) {
            cbxAuthServer.setSelectedItem("Firebox-DB");
        } else {
            if (domain.equals("Firebox-DB") || domain.equals("RADIUS") || domain.equals("SecurID") || domain.equals("LDAP")) {
                cbxAuthServer.setSelectedItem(domain);
                txtDomain.setText("");
            } else {
                cbxAuthServer.setSelectedItem("Active Directory");
                txtDomain.setText(domain);
            }

            authServerState();
        }
        return;
    }

    /**
     * Sets the <code>WSMServer</code> and fills in the host and password of
     * its current device. The connection fields are then disabled.
     * 
     * @param wsmServer
     *            <code>WSMServer</code>
     * @param fUseReadOnly
     *            if true use the read-only password, otherwise the read/write
     *            password
     * @see WSMServer
     */

    public void setWSMServer(WSMServer wsmServer, boolean fUseReadOnly) {

        if (wsmServer == null) {
            return;
        }

        // Host and password come from the device and the fields are then disabled. setHost must
        // run first because it ignores blank values.
        this.wsmServer = wsmServer;

        if (fUseReadOnly) {
            setHost(this.wsmServer.getCurrentDeviceIp());
            setPassword(this.wsmServer.getCurrentDeviceROPass());
        } else { // use read/write password
            setHost(this.wsmServer.getCurrentDeviceIp());
            setPassword(this.wsmServer.getCurrentDeviceRWPass());
        }

        cbxIp.setEnabled(false);
        txtPassword.setEnabled(false);
        txtUserName.setEnabled(false); // user/password predetermined
        cbxAuthServer.setEnabled(false);
        txtDomain.setEnabled(false);
        showStatusMsg(lblStatusMsg, false, lockedForDeviceMsg);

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

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    //
    // Helper Methods
    //
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    private void initialize() {

        // The listed download and read modes log in as STATUS_USER, and every other mode as
        // SUPER_ADMIN_USER. The single-parent-type constructor without a mode keeps the field's
        // default mode.
        if (mode == MODE_DOWNLOAD_CONFIGURATION || mode == MODE_DOWNLOAD_LICENSES || mode == MODE_GET_DVCP_MANAGED_FLAG || mode == MODE_DOWNLOAD_COUNTRY_INFO || mode == MODE_RETRIEVE_AVAILABLE_CHANNEL) {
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

        // A saved custom user name replaces the default one
        if (wsmServer == null) {
            // savedUserName must be non-null here. Only a name that is neither empty nor one of
            // the two default users replaces the default.
            if (!(savedUserName.equals("") || savedUserName.equals(STATUS_USER) || savedUserName.equals(SUPER_ADMIN_USER))) {
                userName = savedUserName;
            }
        }

        txtUserName.setText(userName);

        // predetermined
        String[] authServers = new String[]{"Firebox-DB", "RADIUS", "SecurID", "LDAP", "Active Directory"};

        // These strings must match the ones setDomain and authServerState compare against.
        cbxAuthServer.setModel(new DefaultComboBoxModel(authServers));

        if (wsmServer == null) {
            setDomain(savedAuthServer);
        }

        // Enter anywhere in the dialog presses OK.
        this.getRootPane().setDefaultButton(btnOK);

        // Update the content state whenever a text field changes.
        DocumentListener dl = new DocumentListener() {

            public void changedUpdate(DocumentEvent e) { // not used
            }

            public void insertUpdate(DocumentEvent e) {
                setContentState();
            }

            public void removeUpdate(DocumentEvent e) {
                setContentState();
            }
        };

        txtPassword.getDocument().addDocumentListener(dl);
        txtUserName.getDocument().addDocumentListener(dl);
        txtDomain.getDocument().addDocumentListener(dl);

        // The editable host combo is watched through its editor's keys, because the document
        // listener only covers the text fields.
        KeyAdapter keyListener = new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                setContentState();
            }

            public void keyReleased(KeyEvent e) {
                setContentState();
            }
        };

        Component c = cbxIp.getEditor().getEditorComponent();
        c.addKeyListener(keyListener);

        ImageIcon frameIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png");

        if (frameIcon != null) {
            setIconImage(frameIcon.getImage());
        }

        cbxAuthServer.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // Changing the selection also fires DESELECTED for the old item, so only SELECTED
                // events are acted on.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    authServerState();
                    setContentState();
                }
            }
        });

    }

    private void authServerState() {

        if ("Active Directory".equals((String) cbxAuthServer.getSelectedItem())) {
            lblDomain.setVisible(true);
            txtDomain.setVisible(true);
        } else {
            lblDomain.setVisible(false);
            txtDomain.setVisible(false);
        }
    }

    private void initializeState() {

        try {

            // "firebox.list" holds hosts separated by ';'. A failure here is logged and skipped so
            // the dialog still opens.
            String advertiseFbs = VpmProperties.getInstance().getProperty("firebox.list");

            if (advertiseFbs != null) {
                advertiseFbs = advertiseFbs.trim();
                loadServersList(advertiseFbs.split(";"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        String[] arr = new String[0];
        // The combo model is a snapshot of the shared list taken at this point.
        cbxIp.setModel(new DefaultComboBoxModel(serverList.toArray(arr)));
        lblStatusMsg.setText(" ");
        setContentState();

        // If a host is already filled in but no password, focus goes to the password field
        String host;
        // An editable combo's typed text lives in its editor and may differ from the selected
        // item.
        if (cbxIp.isEditable()) {
            host = (String) cbxIp.getEditor().getItem();
        } else {
            host = (String) cbxIp.getSelectedItem();
        }

        // Focus moves to the password field only when a non-blank host is present and the password
        // is empty.
        if ((host != null) && (!(host.trim()).equals(""))) {

            String password = new String(txtPassword.getPassword());
            if ((password == null) || (password.equals(""))) {
                txtPassword.grabFocus();
            }
        }

        authServerState();
    }
}
