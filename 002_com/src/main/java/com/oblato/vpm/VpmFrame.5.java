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
import com.oblato.vpm.convert.TemplateConvert12_0;
import com.oblato.vpm.convert.TemplateConvert12_6;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Arguments;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class VpmFrame
    extends JFrame
    implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{

    private static Logger logger = Logger.getLogger(VpmFrame.class);

    /**
     * The original FireCluster object of the device when first downloaded
     * from the WSMServer (if cluster member).
     */
    private FireClusterObj originalFireClusterObj = null;

    
    public static int savingStatus;

    private final JLabel modeBar = new JLabel();

    private static String errorOpeningFileMsg;

    public static String managedDeviceFullModeStr;
    public static String errorOpeningConfigFromServerMsg;
    public static String errorOpeningTemplateMsg;

    public static String invalidTemplateParamsMsg;

    private VPMPropertyManager propMgr = null;
    private VpmProperties vpmConf = null;
    boolean newFile = false;
    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;
    /**
     * This is static, so every frame shares one server session. It is null when no session was
     * opened or after the cleanup in the constructor.
     */
    private static WSMServer wsmServer;
    private HashMap userPermissions = null;

    private boolean isManagedDevice = false;
    private boolean isTemplateMode  = false;

    private boolean isFrameConstructed = false;
    
    /**
     * System level permissions, cached here
     */
	private int masterPerm;
	private int upgradeDevice;
	private int restoreDevice;
	private int backupDevice;
	private int changePasswds;
	private int updateFeatures;
	private int configManagedClient;
	
	/**
	 * Whether the configuration may be modified
	 */
	private boolean modifyAllowed = false;

    private String modeBarText = null;
	
    /**
     * This is static, so the saving status is shared by every frame rather than held per window.
     */
    public static void setSavingStatus(int status) {
        savingStatus = status;
    }

    /**
     * Listeners are registered on the property manager before any configuration is loaded, so
     * change and UI events from loading reach this frame. The first branch whose arguments are all
     * present decides the source: device credentials, then a server session, then a file, then a
     * new config, and otherwise the last used file.
     */
    public VpmFrame(Arguments arguments) {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        HelpManager.registerHelpKey(this);
        try {
			cursorWait = new Cursor(Cursor.WAIT_CURSOR);
        	cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
			setCursor(cursorWait);
            vpmConf = VpmProperties.getInstance();
            propMgr = new VPMPropertyManager();
            propMgr.addConfigChangedListener(this);
            propMgr.addUIListener(this);

            // Command-line parameters
            String  roPassword = arguments.get(Arguments.ROPASSWORD);
            String  rwPassword = arguments.get(Arguments.RWPASSWORD);
            String  deviceName = arguments.get(Arguments.FIREBOX);
            String  roUser     = arguments.get(Arguments.USER);
            String  rwUser     = arguments.get(Arguments.RWUSER);
            String  domain     = arguments.get(Arguments.DOMAIN);
            String  file       = arguments.get(Arguments.FILE);
            String  newFile    = arguments.get(Arguments.NEW);

            String  wsmServerAddr = arguments.get(Arguments.WSM_SRVR);
            String  wsmLogin      = arguments.get(Arguments.WSM_LOGIN);
            String  wsmPassword   = arguments.get(Arguments.WSM_PASSWORD);
            String  wsmSessionId  = arguments.get(Arguments.WSM_SESSION_ID);

            String  wsmDevice     = arguments.get(Arguments.WSM_DEVICE);
            String  wsmDeviceIp   = arguments.get(Arguments.WSM_DEVICE_IP);
            String  wsmDeviceSn   = arguments.get(Arguments.WSM_DEVICE_SN);

            String  wsmTemplateMode = arguments.get(Arguments.WSM_TEMPLATE_MODE);
            String  wsmTemplateSourceId   = arguments.get(Arguments.WSM_TEMPLATE_SOURCE_ID);
            String  wsmTemplateTargetId   = arguments.get(Arguments.WSM_TEMPLATE_TARGET_ID);
            String  wsmMbmgmt     = arguments.get(Arguments.WSM_MBMGMT);

            String  wsmConfigRev  = arguments.get(Arguments.WSM_CONFIG_REV);

            // Auxiliary parameters to manage template/xml files
            String  configConvert = arguments.get(Arguments.CONFIG_CONVERT);
            String  createTemplate = arguments.get(Arguments.CREATE_TEMPLATE);

            logger.info("WSM = " + wsmServerAddr + " , " + wsmLogin);
            logger.info("device = " + wsmDevice + ", " + wsmDeviceIp);
            logger.info("Managed mode = " + wsmMbmgmt + " , template mode = " + wsmTemplateMode);
            logger.info("Template ID = " + wsmTemplateSourceId + ", " + wsmTemplateTargetId);
            logger.info("Config revision = " + wsmConfigRev);

            isManagedDevice       = Arguments.TRUE.equals(wsmMbmgmt);
            isTemplateMode        = Arguments.TRUE.equals(wsmTemplateMode);
            // Template mode starts at 11.9.4. The converter block below can move it forward one
            // step.
            propMgr.setIsTemplateMode(isTemplateMode());
            if (isTemplateMode) {
                propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
            }
            propMgr.setIsManagedDevice(isManagedDevice());
            if (isTemplateMode()) {
                logger.info("Using template mode");
            }
            else if (isManagedDevice()) {
                logger.info("Using managed device mode");
            }
            else {
                logger.info("Using single device mode");
            }
            //
            // Start populating the system objects model and configuration settings. The configuration
            // comes from a device, from the WSMServer, from a file or a new configuration. If none of
            // those is set then the last used file is loaded instead
            //

            // 1st -- device credentials were given
            isFrameConstructed = false;
            // Device credentials win over every other source, even when server arguments are also
            // present.
            if (roPassword != null && deviceName != null && roUser != null && propMgr != null &&
                domain != null) {
                if (!checkIfDvcpManagedDevice(deviceName, roUser, roPassword, domain, isFrameConstructed, false)) {
                    System.exit(0);
                }
            } // 2nd -- check if we are being called from a WSMServer session. Therefore, we are to connect to WSMServer
              // get informed about the device that triggered this VPM session and download its configuration
              // and passwords
            else if (wsmServerAddr != null && wsmLogin != null && wsmPassword != null) {
                logger.info("Connecting to WSMServer = " + wsmServerAddr + ", " + wsmLogin);
                wsmServer = new WSMServer(wsmServerAddr, wsmLogin, wsmPassword, wsmSessionId);
                propMgr.setWSMServer(wsmServer);

                // read current configuration revision
                try {
                    Date rev = null;
                    if (wsmConfigRev != null) {
                        long revTime = Long.parseLong(wsmConfigRev); // secs
                        // The revision argument is in seconds since the epoch and Date wants
                        // milliseconds, so 1500000000 becomes 1500000000000 ms. A non-numeric
                        // value throws here, and setCurrentConfigRev is then never called.
                        rev = new Date(revTime * 1000);
                    }
                    wsmServer.setCurrentConfigRev(rev);
                }
                catch (Exception ex) {
                    logger.error("Error reading historical revision identifier (-rev) '" +
                                 wsmConfigRev + "'", ex);
                }
                boolean vpmJspCheckSucceeded = false;
                // at least the device with its ip was given or configuration revision is passed
                // as a parameter
                if (wsmDevice != null && (wsmDeviceIp != null || wsmConfigRev != null) && !isTemplateMode) {
                    wsmServer.setCurrentDeviceId(wsmDevice);
                    if (wsmDeviceIp == null) {
                        // A revision-only launch carries no IP, so an empty string is stored in
                        // place of null.
                        wsmDeviceIp = "";
                    }
                    wsmServer.setCurrentDeviceIp(wsmDeviceIp);
                    wsmServer.setCurrentDeviceSn(wsmDeviceSn);
                    // connect ...
                    if (!wsmServer.downloadDevicesPasswords()) { // cannot connect with WSMServer at this time
                        wsmServer = null;
                        logger.info("Could not download passwords ....setting wsmserver object to null!");
                        UtilDialog.error(this, errorOpeningConfigFromServerMsg,
                                         ConfigConst.GENERIC_DIALOG_TITLE);
                        System.exit(0);
                    }
                    else {
                        // The serial number, when given, is the key for the permission lookup. The
                        // hash id is used only when no serial number was passed.
                        if (wsmDeviceSn != null) {
                            userPermissions = wsmServer.getUserDeviceOperations(WSMServer.IDTYPE_SN,
                                wsmDeviceSn);
                        } else {
                            userPermissions = wsmServer.getUserDeviceOperations(WSMServer.IDTYPE_HASHID,
                                wsmDevice);
                        }
                    }
                    // if managed device mode is set i.e. connect to the device
                    // through WSMServer to get the config

                    if (isManagedDevice()) {
                        jbInit();
                        showSmallFrame();
                        // Download device configuration now
                        openConfigFromServer();
                        SystemParamsObj systemParams = (SystemParamsObj)propMgr.getProp(
                            "system-parameters", "");
                        if ( systemParams != null )
                        	originalFireClusterObj = systemParams.getFireClusterObj();
                        // a historical revision is shown read-only
                        if (wsmServer.getCurrentConfigRev() != null) {
                            ( (DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(
                                1);
                            userPermissions = ( (DefaultPermissionManager)propMgr.
                                               getPermissionManager()).getAllPermissions();
                            initPermissions();

                            notifyUIEvent(this, "main.ui.readonly", Boolean.valueOf(true));
                        }
                    }
                    else { // not managed: check the device directly
                        // jbInit and showSmallFrame have not run on this path, so
                        // isFrameConstructed is still false here.
                        if (!checkIfDvcpManagedDevice(deviceName, roUser, roPassword, domain, isFrameConstructed, false)) {
                            System.exit(0);
                        }
                        else {
                            // Recording success keeps the cleanup below from closing the server
                            // session that this check relied on.
                            vpmJspCheckSucceeded = true;
                        }
                    }
                }
                else if (isTemplateMode) { // template mode is set, show and operate templates
                    // The process exits when the source id is missing. Later code can therefore
                    // call wsmTemplateSourceId.equals without a null check.
                    if (wsmTemplateSourceId == null) {
                        logger.info("Invalid command-line parameter - template-id = NULL");
                        UtilDialog.error(this, invalidTemplateParamsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        wsmServer.close();
                        wsmServer = null;
                        System.exit(0);
                    }
                    wsmServer.setCurrentTemplateID(wsmTemplateSourceId);
                    // The current template id must be set before connecting and before the
                    // template permissions are fetched.
                    wsmServer.connect();
                    userPermissions = wsmServer.getUserTemplatePermissions();
                    jbInit();
                    showSmallFrame();
                    // opening file that is passed through command line
                    if (file != null) {
                        logger.info("Loading file from local filesystem (" + file + ")...");
                        // When the server has no name for the template, its id is used as the
                        // name.
                        String templateName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                        if (templateName == null) {
                            templateName = wsmServer.getCurrentTemplateID();
                        }
                        String content = readFileAsString(file);
                        if (content == null) {
                            logger.error("Unable to load template configuration from file: "+ file);
                            // This message reaches the user through the Throwable handler at the
                            // end of the constructor.
                            throw new RuntimeException(errorOpeningFileMsg);
                        }
                        dialogStringTemplateOpenProgress(content, templateName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be locked for editing!!");
                        }
                        // The local file is removed once it has been loaded. If deletion fails
                        // now, it is retried when the JVM exits.
                        if (!new File(file).delete()) {
                            logger.warn("Unable to delete temporary file: " + file);
                            new File(file).deleteOnExit();
                        }
                    }
                    else if (wsmDevice != null) {
                        if (wsmServer == null) {
                            logger.error("wsmServer object is null");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        HashMap objFile = wsmServer.getObjectFile(WSMServer.OBJECT_TYPE_CONFIG,
                                wsmDevice, wsmServer.getCurrentConfigRev());
                        if (objFile == null) {
                            logger.error("data object in dvcp.get_object_file(" + wsmDevice +
                                ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        // The config text is expected under the "object" key. A value that is not
                        // a String fails the cast and ends up in the Throwable handler.
                        Object o = objFile.get("object");
                        if (o == null) {
                            logger.error("config object in dvcp.get_object_file(" + wsmDevice +
                                ") is null.");
                            throw new RuntimeException(errorOpeningTemplateMsg);
                        }
                        String templateName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                        if (templateName == null) {
                            templateName = wsmServer.getCurrentTemplateID();
                        }
                        dialogStringTemplateOpenProgress( (String) o, templateName, true);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be locked for editing!!");
                        }
                    }
                    else { // open the template that was passed through -template-id parameter
                        openTemplateFromServer();
                    }
                    // if create template was ticked...
                    if (Arguments.TRUE.equals(createTemplate)) {
                        // Conversion to a template runs after the source content is loaded and
                        // before any switch to the target template.
                        ConfigUtils.convertToTemplate(propMgr);
                    }
                    //
                    // switch to the target template if it differs from the source
                    //
                    if (!wsmTemplateSourceId.equals(wsmTemplateTargetId)) {
                        if (!wsmServer.unlockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be unlocked!!");
                        }
                        wsmServer.setCurrentTemplateID(wsmTemplateTargetId);
                        if (!wsmServer.lockCurrentTemplate()) {
                            logger.error("WSMServer managed template - " +
                                         wsmServer.getCurrentTemplateID() +
                                         "could not be locked for editing!!");
                        }
                        // Set the title of the frame.
                        String templateName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
                        if (templateName == null) {
                            templateName = wsmServer.getCurrentTemplateID();
                        }
                        propMgr.setConfigName(templateName);
                        setTitle(templateName);
                    }
                    // perform template conversions
                    if (Arguments.TRUE.equals(configConvert)) {
                        // convert the template by one version step
                        Version.TemplateMode mode = propMgr.getTemplateMode();
                        if (mode == Version.TemplateMode.v11_0) {
                            String compatVersion = Version.TemplateMode.v11_4.getBaseVersion();
                            if (!ConfigConvertMercer.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from pre-11.4 to 11.4 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 11.4.x
                            propMgr.setTemplateMode(Version.TemplateMode.v11_4);
                            propMgr.setCompatVersion("11.4");
                        }
                        else if (mode == Version.TemplateMode.v11_4) {
                            String compatVersion = Version.TemplateMode.v11_9_4.getBaseVersion();
                            if (!TemplateConvert11_9_4.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from pre-11.9.4 to 11.9.4 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 11.9.4
                            propMgr.setTemplateMode(Version.TemplateMode.v11_9_4);
                            propMgr.setCompatVersion("11.9");
                        }
                        else if (mode == Version.TemplateMode.v11_9_4) {
                            String compatVersion = Version.TemplateMode.v12_0.getBaseVersion();
                            if (!TemplateConvert12_0.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from pre-12.0 to 12.0 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 12.0
                            propMgr.setTemplateMode(Version.TemplateMode.v12_0);
                            propMgr.setCompatVersion("12.0");
                        }
                        else if (mode == Version.TemplateMode.v12_0) {
                            String compatVersion = Version.TemplateMode.v12_6.getBaseVersion();
                            if (!TemplateConvert12_6.convert(propMgr, compatVersion)) {
                                logger.error("Error converting template from 12.0 to 12.5.12 and later.");
                                propMgr.setIs114Mode(true);
                            }
                            propMgr.setConfigChanged(true, true);
                            notifyUIEvent(this, "template.convert.done", compatVersion);
                            // update template mode to 12.6
                            propMgr.setTemplateMode(Version.TemplateMode.v12_6);
                            propMgr.setCompatVersion("12.5.12");
                        }
                    }
                    // This applies the same read-only handling as the managed-device path, here
                    // for a template opened at a historical revision.
                    if (wsmServer.getCurrentConfigRev() != null) { // a historical revision is shown read-only
                        ( (DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(
                            1);
                        userPermissions = ( (DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
                        initPermissions();

                        notifyUIEvent(this, "main.ui.readonly", Boolean.valueOf(true));
                    }
                }
                // If server connection was not finished successfully then close the connection and set
                // wsmServer object to null in order to avoid further tries on this VPM session
                if (wsmServer != null && !isTemplateMode && !vpmJspCheckSucceeded && !wsmServer.hasCurrentDevice()) {
                    wsmServer.close();
                    wsmServer = null;
                }
            } // 3rd -- a file was given on the command line
            else if (file != null) { // open existing file
                logger.info("Loading file from local filesystem ...");
                jbInit();
                showSmallFrame();
                // A non-zero result from the open dialog exits the process.
                if (dialogFileOpenProgress(file) != 0) {
                    System.exit(0);
                }
            }
            else if (newFile != null && newFile.equals(Arguments.TRUE)) { // create new configuration file
                logger.info("Opening new file ...");
                jbInit();
                showSmallFrame();
                if (newFile() != 0) {
                    System.exit(0);
                }
            }

            // If no parameters came in that made us choose what to display
            // then simply show main screen for WSPM
            else {
                // Open (initialize) the screen, populate the tree and read the
                // last used file (if any)
                logger.info("Loading last known file ...");
                jbInit();
                showSmallFrame();
                // Used only when no device, server, file or new-file argument was given.
                loadLastFile();
            }
        }
        catch (Throwable t) {
            JOptionPane.showMessageDialog(this, t.getMessage(), errorOpeningFileMsg,
                                          JOptionPane.ERROR_MESSAGE);
            t.printStackTrace();
        }
        finally
        {
			// The wait cursor is reset on every path, including failures.
			setCursor( cursorDefault ); 
        }

        // This runs after every startup path, including a failed one.
        vpmConf.cleanFileHistory();
        specialKeys();

        // in template mode, show the template's model restrictions
        if (isTemplateMode()) {
            notifyUIEvent(this, "template.restriction.change", ConfigUtils.getTemplateModelRestrictionStr(propMgr));
        }
        else
        if ( isManagedDevice() )
        {
       		modeBarText = managedDeviceFullModeStr;
    		modeBar.setText( buildModeBarText( modeBarText ) );        	
        }
    }

    /**
     * Constructs the frame without arguments.
     */
    public VpmFrame() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        HelpManager.registerHelpKey(this);
        try {
            vpmConf = VpmProperties.getInstance();
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        vpmConf.cleanFileHistory();
        specialKeys();
    }

    public static WSMServer getWsmServer() {
        return wsmServer;
    }

    public void autoFeatureKeySync(boolean autoFeatureSync) {
        ConfigDB configDB = ((VPMPropertyManager)getPropertyManager()).getConfigDB();
        // The boolean is stored as 1 or 0. The config is flagged as changed before the new value
        // is written.
        Integer autoFeatureSyncVal = autoFeatureSync?Integer.valueOf(1):Integer.valueOf(0);
        // notify the config manager if autoFeature value is different
        if (configDB.getSystemParams().getLsdObj().getFeatureKeyAutoSync() != autoFeatureSyncVal) {
            propMgr.getConfigManager().setConfigChanged(true,false);
        }
        configDB.getSystemParams().getLsdObj().setFeatureKeyAutoSync(autoFeatureSyncVal);
    }

    public boolean isTemplateMode() {
        return isTemplateMode;
    }

    public boolean isManagedDevice() {
        return isManagedDevice;
    }

    public boolean hasTemplateDeleteObjList() {
        return isTemplateMode();
    }

    /**
     * The frame is shown at 1x1 pixels at the centre of the screen, and the frame is marked as
     * constructed for later calls.
     */
    private void showSmallFrame() {
        isFrameConstructed=true;
        this.setSize(new Dimension(1, 1));
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation( (int) screenSize.getWidth() / 2, (int) screenSize.getHeight() / 2);
        this.setVisible(true);
    }
 
    /**
     * The permissions are cached from fixed ids on the permission manager. If the lookup fails,
     * for example because the manager is not a VPMPermissionManager, the error is logged and the
     * fields keep their previous values, with modifyAllowed still false unless it was set before.
     */
    private void initPermissions() {
    	try
    	{
			VPMPermissionManager pm =  (VPMPermissionManager) propMgr.getPermissionManager();
			masterPerm = pm.getPermission(201);
			upgradeDevice = pm.getPermission(202);
			backupDevice = pm.getPermission(203);
			restoreDevice = pm.getPermission(204);
			changePasswds = pm.getPermission(200);
			updateFeatures = pm.getPermission(220);
			configManagedClient =  pm.getPermission(225);
	        modifyAllowed = pm.isModifyAllowed();
    	}
    	catch ( Exception ex)
    	{
    		ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
    	}		
    }
 
}
