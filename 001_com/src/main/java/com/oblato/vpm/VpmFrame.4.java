package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigDB;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.convert.ConfigConvertMercer;
import com.oblato.vpm.convert.TemplateConvert11_9_4;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Arguments;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class VpmFrame extends JFrame implements ConfigChangedListener,
        UIEventListener, UIEventNotifier, HelpManager.HelpHelper {

    private static Logger logger = Logger.getLogger(VpmFrame.class);

    private static String errorOpeningFileMsg;

    public static String managedDeviceFullModeStr;

    public static String noDevicePermMsg;
    public static String errorOpeningTemplateMsg;
    public static String invalidTemplateParamsMsg;
    public static String noTemplatePermMsg;

    private JPanel contentPane;
    private AppMenuBar menuMain = null;
    private AppToolBar toolBarMain = null;
    private final JLabel statusBar = new JLabel();
    private final JLabel modeBar = new JLabel();
    private final BorderLayout borderLayout = new BorderLayout();

    private NavSplitPane navTree = null;
    private final String TITLE = fpmTitle;
    private NavViewSplitPane paneView = null;
    private ArenaTabbedPane paneTabArena = null;

    private boolean showTree = false;
    private boolean showView = false;
    private VPMPropertyManager propMgr = null;
    private VpmProperties vpmConf = null;

    boolean newFile = false;

    static boolean backupFile;

    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    private static WSMServer wsmServer = null;
    private java.util.HashMap userPermissions = null;
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;
    private boolean isFrameConstructed = false;

    private int masterPerm;
    private int upgradeDevice;
    private int restoreDevice;
    private int backupDevice;
    private int changePasswds;
    private int updateFeatures;
    private int configManagedClient;
    private boolean modifyAllowed = false;

    private String modeBarText = null;

    private FireClusterObj originalFireClusterObj = null;

    // Opens a configuration according to the command line arguments:
    // a firebox login, a WSM server login (device or template),
    // a local file, a new file, or else the last known file.
    public VpmFrame(Arguments args)
     {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Register VPM frame with help manager.
        HelpManager.registerHelpKey(this);

        try {
            cursorWait = new Cursor(Cursor.WAIT_CURSOR);
            cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
            this.setCursor(cursorWait);
            vpmConf = VpmProperties.getInstance();
            propMgr = new VPMPropertyManager();
            propMgr.addConfigChangedListener(this);
            propMgr.addUIListener(this);

            // Get the command line arguments.
            String roPassword = args.get(Arguments.ROPASSWORD);
            args.get(Arguments.RWPASSWORD);
            String fireBox = args.get(Arguments.FIREBOX);
            String user = args.get(Arguments.USER);
            args.get(Arguments.RWUSER);
            String domain = args.get(Arguments.DOMAIN);
            String fileToOpen = args.get(Arguments.FILE);
            String newFlg = args.get(Arguments.NEW);
            String wsmSrvr = args.get(Arguments.WSM_SRVR);
            String wsmLogin = args.get(Arguments.WSM_LOGIN);
            String wsmPassword = args.get(Arguments.WSM_PASSWORD);
            String wsmDevice = args.get(Arguments.WSM_DEVICE);
            String wsmDeviceIp = args.get(Arguments.WSM_DEVICE_IP);
            String wsmDeviceSn = args.get(Arguments.WSM_DEVICE_SN);
            String wsmTemplateMode = args.get(Arguments.WSM_TEMPLATE_MODE);
            String wsmTemplateSourceId =
                    args.get(Arguments.WSM_TEMPLATE_SOURCE_ID);
            String wsmTemplateTargetId =
                    args.get(Arguments.WSM_TEMPLATE_TARGET_ID);
            String wsmMbmgmt = args.get(Arguments.WSM_MBMGMT);
            String wsmConfigRev = args.get(Arguments.WSM_CONFIG_REV);
            String configConvert = args.get(Arguments.CONFIG_CONVERT);
            String createTemplate = args.get(Arguments.CREATE_TEMPLATE);

            logger.info("WSM = " + wsmSrvr + " , " + wsmLogin);
            logger.info("device = " + wsmDevice + ", " + wsmDeviceIp);
            logger.info("Managed mode = " + wsmMbmgmt + " , template mode = "
                    + wsmTemplateMode);
            logger.info("Template ID = " + wsmTemplateSourceId + ", "
                    + wsmTemplateTargetId);
            logger.info("Config revision = " + wsmConfigRev);

            // Only the exact Arguments.TRUE value turns on managed or template mode. A missing
            // flag means off.
            isManagedDevice = Arguments.TRUE.equals(wsmMbmgmt);
            isTemplateMode =
                    (Arguments.TRUE.equals(wsmTemplateMode) ? true : false);
            propMgr.setIsTemplateMode(isTemplateMode());
            // Template mode starts at 11.9.4. The conversion step below reads the mode back from
            // the property manager.
            if (isTemplateMode) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            }
            propMgr.setIsManagedDevice(isManagedDevice());
            if (isTemplateMode()) {
                logger.info("Using template mode");
            } else if (isManagedDevice()) {
                logger.info("Using managed device mode");
            } else {
                logger.info("Using single device mode");
            }

            isFrameConstructed = false;
            // Direct firebox login from the command line: check first whether
            // the device is under management.
            if (roPassword != null && fireBox != null && user != null
                    && propMgr != null && domain != null) {
                // Check if current device under dvcp mgmt and managed mode
                if (!checkIfDvcpManagedDevice(fireBox, user, roPassword,
                        domain, isFrameConstructed, false)) {
                    // Exits with status 0 when the managed-device check fails.
                    System.exit(0);
                }
            } else if (wsmSrvr != null && wsmLogin != null
                    && wsmPassword != null) {

                logger.info("Connecting to WSMServer = " + wsmSrvr + ", "
                        + wsmLogin);

                wsmServer = new WSMServer(wsmSrvr, wsmLogin, wsmPassword);
                try {
                    // The revision is given in seconds.
                    Date revDate = null;
                    if (wsmConfigRev != null) {
                        long revSeconds = Long.parseLong(wsmConfigRev);
                        // The revision arrives in seconds and Date takes milliseconds, so
                        // 1700000000 becomes 1700000000000. A non-numeric value throws before
                        // setCurrentConfigRev is called, and is only logged.
                        revDate = new Date(revSeconds * 1000);
                    }
                    wsmServer.setCurrentConfigRev(revDate);
                } catch (Exception e) {
                    logger.error(
                            "Error reading historical revision identifier (-rev) '"
                                    + wsmConfigRev + "'", e);
                }

                // Log in to the device only if it is set; otherwise this
                // login is for template handling only.
                boolean deviceChecked = false;
                // A device is handled only outside template mode. In template mode the login
                // serves template handling, even when a device is given.
                if (wsmDevice != null && wsmDeviceIp != null
                        && !isTemplateMode) {
                    wsmServer.setCurrentDeviceId(wsmDevice);
                    wsmServer.setCurrentDeviceIp(wsmDeviceIp);
                    wsmServer.setCurrentDeviceSn(wsmDeviceSn);

                    if (!wsmServer.downloadDevicesPasswords()) {
                        wsmServer = null;
                        logger.info("Could not download passwords "
                                + "....setting wsmserver object to null!");
                    }

                    // The serial number is preferred for the permission lookup, and the hash ID is
                    // used only when no serial number was given.
                    if (wsmDeviceSn != null) {
                        userPermissions =
                                wsmServer.getUserDeviceOperations(
                                        WSMServer.IDTYPE_SN, wsmDeviceSn);
                    } else {
                        userPermissions =
                                wsmServer.getUserDeviceOperations(
                                        WSMServer.IDTYPE_HASHID, wsmDevice);
                    }
                    if (isManagedDevice()) {
                        jbInit();
                        showSmallFrame();
                        openConfigFromServer();
                        SystemParamsObj sysParamsObj =
                                (SystemParamsObj) propMgr.getProp(
                                        "system-parameters", "");
                        if (sysParamsObj != null) {
                            originalFireClusterObj =
                                    sysParamsObj.getFireClusterObj();
                        }
                        // A historical revision opens read-only: every permission is set to 1 and
                        // the UI is told to switch to read-only. Permissions are then read again
                        // from the manager.
                        if (wsmServer.getCurrentConfigRev() != null) {
                            ((DefaultPermissionManager) propMgr
                                    .getPermissionManager()).setAllPermissions(1);
                            userPermissions =
                                    ((DefaultPermissionManager) propMgr
                                            .getPermissionManager())
                                            .getAllPermissions();
                            initPermissions();
                            notifyUIEvent(this, "main.ui.readonly", Boolean
                                    .valueOf(true));
                        }
                    } else {
                        // Outside managed mode a device login goes through the same check as a
                        // direct firebox login. A failed check exits the application.
                        if (!checkIfDvcpManagedDevice(fireBox, user, roPassword,
                                domain, isFrameConstructed, false)) {
                            System.exit(0);
                        }
                        deviceChecked = true;
                    }
                } else if (isTemplateMode) {
                    // Template mode needs a source template ID. Without one, the user sees an
                    // error, the server connection is closed and the application exits.
                    if (wsmTemplateSourceId == null) {
                        logger
                                .info("Invalid command-line parameter - template-id = NULL");
                        UtilDialog.error(this, invalidTemplateParamsMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        wsmServer.close();
                        wsmServer = null;
                        System.exit(0);
                    }
                    wsmServer.setCurrentTemplateID(wsmTemplateSourceId);
                    wsmServer.connect();
                    userPermissions = wsmServer.getUserTemplatePermissions();

                    jbInit();
                    showSmallFrame();
                    if (fileToOpen != null) {

                        logger.info("Loading file from local filesystem ("
                                + fileToOpen + ")...");

                        String configName =
                                wsmServer.getTemplateName(
                                        wsmServer.getCurrentTemplateID());
                        if (configName == null) {
                            configName = wsmServer.getCurrentTemplateID();
                        }

                        // A null result throws. The outer catch shows the message in a dialog, and
                        // construction then continues.
                        String data = readFileAsString(fileToOpen);
                        if (data == null) {
                            logger
                                    .error("Unable to load template configuration from file: "
                                            + fileToOpen);
                            throw new RuntimeException(errorOpeningFileMsg);
                        }

                        dialogStringTemplateOpenProgress(data, configName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be locked for editing!!");
                        }

                        // The local file is deleted once loaded. If deletion fails, it is
                        // scheduled for deletion at JVM exit.
                        boolean success = (new java.io.File(fileToOpen))
                                .delete();
                        if (!success) {
                            logger.warn("Unable to delete temporary file: "
                                    + fileToOpen);
                            new java.io.File(fileToOpen).deleteOnExit();
                        }
                    } else if (wsmDevice != null) {

                        // The template is read from the device's stored configuration at the
                        // current revision. Its name still comes from the current template.
                        if (wsmServer == null) {
                            logger.error("wsmServer object is null");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        java.util.HashMap dataMap =
                                wsmServer.getObjectFile(
                                        WSMServer.OBJECT_TYPE_CONFIG,
                                        wsmDevice, wsmServer
                                                .getCurrentConfigRev());
                        if (dataMap == null) {

                            logger
                                    .error("data object in dvcp.get_object_file("
                                            + wsmDevice + ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        Object dataObj = dataMap.get("object");
                        if (dataObj == null) {

                            logger
                                    .error("config object in dvcp.get_object_file("
                                            + wsmDevice + ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        String configName =
                                wsmServer.getTemplateName(
                                        wsmServer.getCurrentTemplateID());
                        if (configName == null) {
                            configName = wsmServer.getCurrentTemplateID();
                        }
                        dialogStringTemplateOpenProgress((String) dataObj,
                                configName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be locked for editing!!");
                        }
                    } else {
                        openTemplateFromServer();
                    }

                    if (Arguments.TRUE.equals(createTemplate)) {
                        ConfigUtils.convertToTemplate(propMgr);
                    }
                    // Switch to the target template when it differs from the source.
                    if (!wsmTemplateSourceId.equals(wsmTemplateTargetId)) {
                        if (!wsmServer.unlockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be unlocked!!");
                        }

                        wsmServer.setCurrentTemplateID(wsmTemplateTargetId);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - "
                                    + wsmServer.getCurrentTemplateID()
                                    + "could not be locked for editing!!");
                        }
                        String newTitle =
                                wsmServer.getTemplateName(wsmServer
                                        .getCurrentTemplateID());
                        if (newTitle == null) {
                            newTitle = wsmServer.getCurrentTemplateID();
                        }

                        propMgr.setConfigName(newTitle);
                        setTitle(newTitle);
                    }

                    // Each run converts only one step: 11.0 goes to 11.4 and 11.4 goes to 11.9.4.
                    // An 11.0 template therefore ends at 11.4. On a failed conversion, 11.4 mode
                    // is flagged, but the config is still marked changed and the template mode
                    // still advanced.
                    if (Arguments.TRUE.equals(configConvert)) {

                        Version.TemplateMode tMode = propMgr.getTemplateMode();
                        if (tMode == Version.TemplateMode.v11_0) {
                            String version =
                                    Version.TemplateMode.v11_4.getBaseVersion();
                            if (!ConfigConvertMercer.convert(propMgr, version)) {
                                logger
                                        .error("Error converting template from pre-11.4 to 11.4 and later.");
                                propMgr.setIs114Mode(true);
                            }

                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", version);
                            propMgr.setTemplateMode(Version.TemplateMode.v11_4);
                        } else if (tMode == Version.TemplateMode.v11_4) {
                            String version =
                                    Version.TemplateMode.v11_9_4
                                            .getBaseVersion();

                            boolean convertedOK =
                                    TemplateConvert11_9_4.convert(propMgr,
                                            version);
                            if (!convertedOK) {
                                logger
                                        .error("Error converting template from pre-11.9.4 to 11.9.4 and later.");
                                propMgr.setIs114Mode(true);
                            }

                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", version);
                            propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
                        }
                    }

                    // Same read-only handling as for a managed device when a historical revision
                    // was given.
                    if (wsmServer.getCurrentConfigRev() != null) {
                        ((DefaultPermissionManager) propMgr
                                .getPermissionManager()).setAllPermissions(1);
                        userPermissions =
                                ((DefaultPermissionManager) propMgr
                                        .getPermissionManager())
                                        .getAllPermissions();
                        initPermissions();
                        notifyUIEvent(this, "main.ui.readonly", Boolean
                                .valueOf(true));
                    }
                }

                // A connection that is not for a template, has no current device and was not kept
                // by the device check is closed and dropped.
                if ((wsmServer != null) && (!isTemplateMode)
                        && (deviceChecked == false)
                        && (wsmServer.hasCurrentDevice() == false)) {
                    wsmServer.close();
                    wsmServer = null;
                }
            } else if (fileToOpen != null) {
                // Load local file from disk ...
                logger.info("Loading file from local filesystem ...");
                jbInit();
                showSmallFrame();
                int opened = dialogFileOpenProgress(fileToOpen);
                // Anything other than an approved open ends the application.
                if (opened != JFileChooser.APPROVE_OPTION) {
                    System.exit(0);
                }
            } else if (newFlg != null && newFlg.equals(Arguments.TRUE)) {
                // -new
                logger.info("Opening new file ...");
                jbInit();
                showSmallFrame();
                int created = newFile();
                // Anything other than OK in the new-file dialog ends the application.
                if (created != JOptionPane.OK_OPTION) {
                    System.exit(0);
                }
            } else {
                // Load the last known file from the FileHistory, if any ...
                logger.info("Loading last known file ...");
                jbInit();
                showSmallFrame();
                loadLastFile();
            }
        } catch (Throwable t) {
            // Report any failure to the user.
            JOptionPane.showMessageDialog(this, t.getMessage(),
                    errorOpeningFileMsg, JOptionPane.ERROR_MESSAGE);
            t.printStackTrace();
        } finally {
            setCursor(cursorDefault);
        }

        // Clean up any left over file history.
        vpmConf.cleanFileHistory();

        specialKeys();

        // Runs after the try block, so it also runs when opening failed.
        if (isTemplateMode()) {
            notifyUIEvent(this, "template.restriction.change",
                    ConfigUtils.getTemplateModelRestrictionStr(propMgr));
        } else if (isManagedDevice()) {
            modeBarText = managedDeviceFullModeStr ;
            modeBar.setText(buildModeBarText(modeBarText));
        }
    }

    /**
     * Builds the frame without reading arguments or loading a configuration.
     */
    public VpmFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Register VPM frame with help manager.
        HelpManager.registerHelpKey(this);

        try {
            vpmConf = VpmProperties.getInstance();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clean up any left over file history.
        vpmConf.cleanFileHistory();

        specialKeys();
    }

    /**
     * Static, so all frames share one server connection, which is null when there is none.
     */
    public static WSMServer getWsmServer() {
        return wsmServer;
    }

    /**
     * true is stored as 1 and false as 0. The config is marked changed only when the comparison
     * with the stored value finds a difference.
     */
    public void autoFeatureKeySync(boolean b) {

        ConfigDB db = ((VPMPropertyManager) getPropertyManager()).getConfigDB();
        Integer autosync = b ? Integer.valueOf(1) : Integer.valueOf(0);
        if (db.getSystemParams().getLsdObj().getFeatureKeyAutoSync() != autosync) {
            propMgr.getConfigManager().setConfigChanged(true, false);
        }
        db.getSystemParams().getLsdObj().setFeatureKeyAutoSync(autosync);
    }

    public boolean isTemplateMode() {
        return isTemplateMode;
    }

    public boolean isManagedDevice() {
        return isManagedDevice;
    }

    /**
     * Only template mode keeps a list of deleted objects.
     */
    public boolean hasTemplateDeleteObjList() {
        return isTemplateMode();
    }

    // Shows a 1x1 frame in the middle of the screen.
    private void showSmallFrame() {
        // Marks the frame as constructed, then shows it at 1x1 pixels in the screen centre: on a
        // 1920x1080 screen it is placed at (960, 540).
        isFrameConstructed = true;
        setSize(new Dimension(1, 1));

        Dimension winSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(winSize.width / 2, winSize.height / 2);
        setVisible(true);
    }

    /**
     * Caches the individual permission values from the permission manager. A failure is only
     * logged, so the fields keep their previous values.
     */
    private void initPermissions() {
        try {
            VPMPermissionManager vpmPermMgr =
                    (VPMPermissionManager) propMgr.getPermissionManager();
            masterPerm = vpmPermMgr.getPermission(201);
            upgradeDevice =
                    vpmPermMgr.getPermission(202);
            backupDevice = vpmPermMgr.getPermission(203);
            restoreDevice = vpmPermMgr.getPermission(204);
            changePasswds =
                    vpmPermMgr.getPermission(200);
            updateFeatures =
                    vpmPermMgr.getPermission(220);
            configManagedClient =
                    vpmPermMgr.getPermission(225);
            modifyAllowed = vpmPermMgr.isModifyAllowed();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void jbInit() throws Exception {
        setIconImage(Toolkit.getDefaultToolkit()
                .createImage(
                        VpmFrame.class.getResource("images/policyMngr-24.png")));

        logger.info("USerPermissions = " + userPermissions);
        // With no permission map, a server login is rejected with an error and the application
        // exits. A local session with no server gets read-write on everything.
        if (userPermissions == null) {
            if (wsmServer != null) {
                if (isTemplateMode) {
                    UtilDialog.error(this, noTemplatePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                } else {
                    UtilDialog.error(this, noDevicePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                exitActionPerformed(null);
                return;
            }
            ((DefaultPermissionManager) propMgr.getPermissionManager())
                    .setAllPermissions(2); // RW permission
        } else {
            // An empty map is always rejected, whether or not a server is in use. The message
            // depends only on template mode.
            if (userPermissions.size() == 0) {
                if (isTemplateMode) {
                    UtilDialog.error(this, noTemplatePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                } else {
                    UtilDialog.error(this, noDevicePermMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                }
                exitActionPerformed(null);
                return;
            }
            // In template mode only the value under key 11 is applied to all permissions. If that
            // key is absent, the defaults stay.
            if (isTemplateMode()) { // just RO or RW mode
                Integer permVal = Integer.valueOf(11);
                if (userPermissions.containsKey(permVal)) {
                    permVal =
                            (Integer) userPermissions.get(Integer.valueOf(11));
                    ((DefaultPermissionManager) propMgr.getPermissionManager())
                            .setAllPermissions(permVal.intValue());
                }
            } else { // not in tpl mode
                // A result of -1 leaves the permission manager's defaults as they are. The map is
                // still loaded on top of them below.
                int perm = getPermission();
                if (perm != -1) {
                    ((DefaultPermissionManager) propMgr.getPermissionManager())
                            .setAllPermissions(perm);
                }
            }
            ((DefaultPermissionManager) propMgr.getPermissionManager())
                    .loadPermissions(userPermissions);
        }
        // Read back from the permission manager so that initPermissions and later checks see what
        // was actually loaded.
        userPermissions =
                ((DefaultPermissionManager) propMgr.getPermissionManager())
                        .getAllPermissions();
        initPermissions();

        String navTreeVal =
                vpmConf.getProperty("main.navtree.show");
        // The pattern must match the whole value and is case-sensitive: "yes" and "enabled" turn
        // the tree on, but "Yes" or "TRUE" do not.
        if (navTreeVal != null
                && navTreeVal
                        .matches("y|yes|yep|1|true|on|enable[d]?")) {
            this.showTree = true;
        }
        String navViewVal =
                vpmConf.getProperty("main.navview.show");
        if (navViewVal != null
                && navViewVal
                        .matches("y|yes|yep|1|true|on|enable[d]?")) {
            this.showView = true;
        }

        // Only one centre pane is created. The tree takes precedence over the view, and the tabbed
        // arena is the fallback.
        if (!isFrameConstructed) {
            if (showTree) {
                navTree = new NavSplitPane(this);
            } else if (showView) {
                paneView = new NavViewSplitPane(this, propMgr);
            } else
            // arena
            {
                paneTabArena = new ArenaTabbedPane(this);
            }
        }

        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout);

        setTitle("(none)" + TITLE);
        menuMain = new AppMenuBar(this);
        toolBarMain = new AppToolBar(this);

        statusBar.setText(" ");
        modeBar.setText(" ");

        JPanel statusPanel = new JPanel(new GridBagLayout());
        statusPanel.add(statusBar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 3, 0, 0), 0, 0));
        statusPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(1,
                0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        statusPanel.add(modeBar, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 3), 0, 0));

        setJMenuBar(menuMain);
        contentPane.add(toolBarMain, BorderLayout.NORTH);
        contentPane.add(statusPanel, BorderLayout.SOUTH);
        if (showTree) {
          contentPane.add(navTree, BorderLayout.CENTER);
        }
        if (showTree) {
            contentPane.add(navTree, BorderLayout.CENTER);
        } else if (showView) {
            contentPane.add(paneView, BorderLayout.CENTER);
        } else {
            contentPane.add(paneTabArena, BorderLayout.CENTER);
        }

        // Boolean.valueOf is true only for "true" in any letter case. A missing property gives
        // false.
        backupFile =
                Boolean.valueOf(VpmProperties.getInstance().getProperty(
                        "config.file.backup")).booleanValue();
        if (backupFile) {
            notifyUIEvent(this, "cmd.file.backup",
                    "file.backup.enable");
        } else {
            notifyUIEvent(this, "cmd.file.backup",
                    "file.backup.disable");
        }
    }

    /**
     * Picks the single value to apply to all permissions from the user's permission map. Key 0
     * overrides everything, and -1 means no value was found.
     */
    private int getPermission() throws Exception { // called by jbInit
        int returnPerm = -1, guiPerm = -1, cmdPerm = -1;
        if (userPermissions.containsKey(Integer.valueOf(0))) {
            return ((Integer) userPermissions.get(Integer.valueOf(0)))
                    .intValue();
        }
        if (userPermissions.containsKey(Integer.valueOf(1))) {
            guiPerm =
                    ((Integer) userPermissions.get(Integer.valueOf(1)))
                            .intValue();
        }
        if (userPermissions.containsKey(Integer.valueOf(2))) {
            cmdPerm =
                    ((Integer) userPermissions.get(Integer.valueOf(2)))
                            .intValue();
        }
        // Keys 1 and 2 count only when key 0 is absent, and then the larger one wins: {1=1, 2=2}
        // gives 2. A missing key counts as -1, so a map with neither key gives -1.
        returnPerm = guiPerm >= cmdPerm ? guiPerm : cmdPerm;
        return returnPerm;
    }
}
