package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.FileOperationError;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.util.ManagedModeOptionDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

//------------------------------------------------------------------------------
//*** MAIN Frame Class

public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {

    private static Logger logger = Logger.getLogger(VpmFrame.class);

    //Menus
    private AppMenuBar menuMain = null;

    //Toolbar
    private AppToolBar toolBarMain = null;

    //Statusbar
    private final JLabel statusBar = new JLabel();
    private final JLabel modeBar = new JLabel();

    //NavTree
    private NavSplitPane navTree = null;

    // Text constants
    private static String openFireBoxTitle;
    private static String isReadOnlyMsg;
    private static String unableToCreateNewFileMsg;
    private static final String PROMPT_DIALOG_TITLE;
    private static String errorOrderingPolicyMsg;
    private static String saveNewConfigToFileMsg;
    private static String saveChangesMsg;
    public static String policyOrderingDisabledStr;
    public static String templateConfigrationModeStr;
    public static String templateRestrictionStr;
    public static String managedDeviceModeStr;
    public static String managedDeviceFullModeStr;
    public static String managedDeviceFullReadonlyModeStr;
    public static String saveConfigToServerMsg;
    public static String invalidTemplateFileMsg;
    public static String saveTemplateToServerMsg;

    //Tab Arena
    private ArenaTabbedPane paneTabArena = null;

    // Config
    private VPMPropertyManager propMgr = null;
    private VpmProperties vpmConf = null;

    // Global
    boolean newFile = false;
    static boolean backupFile = false;

    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    private static WSMServer wsmServer = null;

    private HashMap userPermissions = null;

    private boolean isTemplateMode = false;
    private boolean standaloneManagedMode = false;

    private boolean isFrameConstructed = false;

    private String modeBarText = null;

    private void eventFireboxDvcpManagedDone(UIEvent event) {
	String host;
        String user;
        String pass;
        String domain;

	host = "";
	user = "";
	pass = "";
	domain="";
	// A non-null, non-empty event object is read as host, user, password and domain, in that
	// order. A null or empty array leaves all four as empty strings.
	String retVal[] = (String[])event.getEventObj();
	if (retVal != null && retVal.length > 0) {
	    host = retVal[0];
	    user = retVal[1];
	    pass = retVal[2];
            domain=retVal[3];
	}

	boolean isManagedDevice = propMgr.isDvcpManagedDevice();
        boolean isReadOnly = false;

        // The finally block restores the default cursor on every normal or exceptional exit,
        // including the early return after the option dialog.
        setCursor(cursorWait);
	try {
            if (isManagedDevice) {
                standaloneManagedMode = true;
		int returnCode;
		ManagedModeOptionDialog optDialog = new ManagedModeOptionDialog(this);
                optDialog.snapToCenter(this);
                optDialog.setVisible(true);
                optDialog.toFront();
                returnCode = optDialog.getReturnCode();
		if (returnCode == ManagedModeOptionDialog.RELEASE_OPTION) {
                    isManagedDevice = false;
                    propMgr.setDvcpManagedDevice(isManagedDevice);
		} else if (returnCode == ManagedModeOptionDialog.READ_ONLY_OPTION) {
                    // 1 = read-only permission for everything
                    ((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(1);

                    // The permission map is re-read after everything is forced to read-only, so
                    // initPermissions works from the updated values.
                    userPermissions = ((DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
                    initPermissions();
                    isReadOnly = true;
                }

		// A return code of -1 means the option dialog was closed without a choice. Before the
		// frame is constructed this exits the application; afterwards the current frame stays as
		// it is.
		if (returnCode == -1) {
		    optDialog.dispose();
                    optDialog = null;
		    if (!isFrameConstructed) {
			exitActionPerformed(null);
		    }
		    return;
		}

		optDialog.dispose();
                optDialog = null;
	    }

	    //Hide the toolbar while loading the first configuration
	    if (getContentPane() != null && toolBarMain != null) {
		getContentPane().remove(toolBarMain);
	    }

            //Build the interface
            jbInit();

	    //Welcome frame should appear first while loading first configuration
	    boolean welcomeInitialized = !isFrameConstructed;
	    if (welcomeInitialized) {
		showSmallFrame();
	    }

	    logger.info("Connecting to appliance to retrieve config...");
	    ConnectApplianceDialog connectApplianceDialog =
		new ConnectApplianceDialog(VpmFrame.this, openFireBoxTitle, propMgr, ConnectApplianceDialog.MODE_DOWNLOAD_CONFIGURATION);

	    // Without a WSM server, the dialog connects with the credentials from the event. With one,
	    // the server is handed over and the event credentials are not used.
	    if (wsmServer == null) {
		connectApplianceDialog.setHost(host);
		connectApplianceDialog.setPassword(pass);
		connectApplianceDialog.setUserName(user);
                connectApplianceDialog.setDomain(domain);
	    } else {
		connectApplianceDialog.setWSMServer(wsmServer, true);
	    }
	    connectApplianceDialog.setDownloadConfigDuringStartup(true);
	    connectApplianceDialog.clickOK();
	    connectApplianceDialog.snapToCenter(this);
	    connectApplianceDialog.setVisible(true);

	    // Any non-zero return from the connect dialog ends the process. System.exit never returns
	    // normally, so the finally block below does not reset the cursor on this path.
	    if (connectApplianceDialog.getReturnCode() != 0) {
		System.exit(0);
	    }

            // Outside template mode, a server with no current device is closed and cleared, so
            // later connects fall back to plain credentials.
            if (wsmServer != null && !isTemplateMode && !wsmServer.hasCurrentDevice()) {
                wsmServer.close();
                wsmServer = null;
	    }

	    boolean dvcpclientEnabled = false;
	    SystemParamsObj systemParamsObj = (SystemParamsObj)propMgr.getProp("system-parameters", "");
	    if (systemParamsObj != null) {
		DVCPclientObj dvcpclientObj = systemParamsObj.getDVCPclient();
		if (dvcpclientObj != null) {
		    dvcpclientEnabled = dvcpclientObj.getEnabled();
		}
	    } else {
                logger.debug("SystemParamsObj is null in VpmFrame.eventFireboxDvcpManagedDone()");
	    }

	    // Mode bar precedence is full managed mode (read-only or not), then an enabled DVCP
	    // client, then empty text. Choosing release earlier cleared isManagedDevice, so it falls
	    // through to the DVCP check.
	    if (isManagedDevice) {
                if (isReadOnly) {
                    modeBarText = managedDeviceFullReadonlyModeStr;
                } else {
		    modeBarText = managedDeviceFullModeStr;
                }
	    } else if (dvcpclientEnabled) {
		modeBarText = managedDeviceModeStr;
	    } else {
                modeBarText = "";
	    }

	    modeBar.setText(buildModeBarText(modeBarText));

	    vpmConf.cleanFileHistory();

	    final boolean _tmp_welcomeInitialized = welcomeInitialized;

	    // These UI steps run on the event dispatch thread after this handler returns. On the first
	    // load, position and size are applied before the frame is shown.
	    SwingUtilities.invokeLater(() -> {
		if (_tmp_welcomeInitialized) {
		    // Get Properties
		    Point pos = getPosition();
		    setLocation(pos.x, pos.y);
		    setSize(getDimension());
		}
		setVisible(true);
		specialKeys();
		buildUI();
		setCurrentView();
		showFirewallTab();
	    });
	}
	catch (Exception e) {
	    e.printStackTrace();
	    logger.error("Exception : "+e);
	} finally {
            setCursor(cursorDefault);
        }
    }

    /**
     * While creating a new file, the error is only reported. Otherwise the bad file is reported,
     * removed from the file history, and replaced by a new template. If that fails, the process
     * exits.
     */
    private void eventTemplateOpenError(UIEvent event) {
	setCursor(cursorDefault);
	FileOperationError e = (FileOperationError)event.getEventObj();
	logger.error("Invalid template file: "+e.getFileName()+": "+e.getException());

        if (newFile) {
            UtilDialog.error(this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
        } else {
            Object[] args = {e.getFileName()};
            UtilDialog.error(this,
                             MessageFormat.format(invalidTemplateFileMsg, args),
                             PROMPT_DIALOG_TITLE);
            vpmConf.deleteFileFromHistory(e.getFileName());

            if (0 != newTemplate()) {
                System.exit(0);
            }
        }
    }

    /**
     * The newFile flag is consumed here, and a newly created file is not recorded as the last
     * file.
     */
    private void eventTemplateOpenDone(UIEvent event) {
	if (newFile) {
	    newFile = false;
	} else {
	    vpmConf.setLastFile((String)event.getEventObj());
	}

	buildUI();
	setCurrentView();
	showFirewallTab();

	setCursor(cursorDefault);
    }

    /**
     * Only the payload "auto" enables automatic ordering. Any other value shows the
     * ordering-disabled message and the manual policy buttons.
     */
    private void eventAutoOrder(UIEvent event) {
	Object orderBy = event.getEventObj();
	boolean isAutoOrderEnabled = orderBy.equals("auto");

	setStatusBar(isAutoOrderEnabled? " " : policyOrderingDisabledStr);
	toolBarMain.setPolicyBtnsVisible(!isAutoOrderEnabled);

	// Config-changed events are suppressed while the icons are reordered. The previous flag is
	// restored afterwards rather than set to false, so a caller that had already suppressed events
	// keeps that setting.
	boolean ignoreConfigChangedEvent = propMgr.getIgnoreConfigChangedEvent();
	propMgr.setIgnoreConfigChangedEvent(true);
	if (isAutoOrderEnabled) {
	    propMgr.autoOrderServiceIcons();
	}
	propMgr.setIgnoreConfigChangedEvent(ignoreConfigChangedEvent);
    }

    private void eventAutoOrderError(UIEvent event) {
	setCursor(cursorDefault);

	Object[] args = {event.getEventObj()};
	UtilDialog.error(this,
			 MessageFormat.format(errorOrderingPolicyMsg, args),
			 PROMPT_DIALOG_TITLE);
    }

    /**
     * This is the entry point for every UI event. Any Throwable from a handler is logged and not
     * rethrown to the notifier.
     */
    public void uiEvent(UIEvent event) {
	try {
	    uiEventHandlers(event);
	}
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The dispatcher matches on the exact event name. Names that are not listed are ignored.
     */
    private void uiEventHandlers(UIEvent event) {
	if (event.getEvent().equals("main.statusbar.message")) {
	    statusBar.setText((String )event.getEventObj());
	}
	else if (event.getEvent().equals("file.save.done")) {
	    eventFileSaveDone(event);
	}
	else if (event.getEvent().equals("file.save.error")) {
	    eventFileSaveError(event);
	}
	else if (event.getEvent().equals("firebox.open.done")) {
	    setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
	    setCurrentView();
	    showFirewallTab();

            // In standalone managed mode, the managed flag chosen at startup is written into the
            // system parameters of the config that was just opened.
            if (standaloneManagedMode) {
                SystemParamsObj sysParam = (SystemParamsObj) getPropertyManager()
                        .getProp("system-parameters", "");
                if (sysParam != null) {
                    sysParam.getDVCPclient().setManaged(getPropertyManager().isDvcpManagedDevice());
                    getPropertyManager().putProp(sysParam);
                }
            }

            // A non-null result is an error message about the model and is shown to the user. A
            // null result means the model is accepted.
            String validModel = ConfigUtils.isValidModel(propMgr);
            if (validModel != null) {
                UtilDialog.error(VpmFrame.this, validModel, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            if (!isTemplateMode()) {
                handleBridgeMode();
            }
	}
	else if (event.getEvent().equals("file.name.change")) {
	    setFrameTitle(propMgr.getConfigName(), propMgr.isConfigChanged());
	}
	else if (event.getEvent().equals("file.open.error")) {
	    eventFileOpenError(event);
	}
	else if (event.getEvent().equals("file.open.after.loading.xml")) {
	    eventFileOpenAfterLoadingXml(event);
	}
	else if (event.getEvent().equals("file.open.done")) {
	    eventFileOpenDone(event);
	}
	else if (event.getEvent().equals("template.open.done")) {
	    eventTemplateOpenDone(event);
	}
	else if (event.getEvent().equals("template.save.done")) {
	    eventTemplateSaveDone(event);
	}
	else if (event.getEvent().equals("template.open.error")) {
            eventTemplateOpenError(event);
        }
	else if (event.getEvent().equals("template.save.error")) {
	    eventTemplateSaveError(event);
	}
	else if (event.getEvent().equals("table.order")) {
	    eventAutoOrder(event);
	}
	else if (event.getEvent().equals("auto.order.start")) {
	    setCursor(cursorWait);
	}
	else if (event.getEvent().equals("auto.order.done")) {
	    setCursor(cursorDefault);
	}
	else if (event.getEvent().equals("auto.order.error")) {
	    eventAutoOrderError(event);
	}
	else if (event.getEvent().equals("firebox.dvcp_managed_flag.done")) {
	    eventFireboxDvcpManagedDone(event);
	}
	else if (event.getEvent().equals("dialog.file.save")) {
	    Object o = event.getEventObj();
	    // A Boolean payload chooses whether to close after saving. Any other payload, including
	    // null, uses the plain save.
	    if (o != null && o instanceof Boolean) {
		boolean closeAfterSave = ((Boolean )o).booleanValue();
		saveFile(propMgr, this, closeAfterSave);
	    } else {
		saveFile(propMgr, this);
	    }
	}
	else if (event.getEvent().equals("dialog.file.open")) {
	    openFile();
	}
	else if (event.getEvent().equals("dialog.firebox.open")) {
	    openAppliance();
	}
	else if (event.getEvent().equals("dialog.firebox.save")) {
	    saveAppliance();
	}
	else if (event.getEvent().equals("dialog.policies.add")) {
	    dialogAddPolicies();
	}
	else if (event.getEvent().equals("cmd.arena.view")) {
	    boolean isAutoOrder = true;
	    String view = (String) event.getEventObj();
	    // Only "details" turns auto order off. A null payload or any other value keeps it on.
	    if (view != null && view.equals("details")) {
		isAutoOrder = false;
	    }
	    doChangeView(isAutoOrder);
	}
	else if (event.getEvent().equals("cmd.auto.order")) {
	    boolean enableAutoOrder = true;
	    String orderType = (String) event.getEventObj();
	    // Only "manual" disables auto ordering. A null payload or any other value enables it.
	    if (orderType != null && orderType.equals("manual")) {
		enableAutoOrder = false;
	    }
	    doAutoOrder(enableAutoOrder);
	}
	else if (event.getEvent().equals("bovpn.policy.any.create")) {
	    String edit_name = (String) event.getEventObj();
	    int rc = PolicyUtils.createBovpnPolicy(edit_name, propMgr);
	    if (rc == 0) {
		notifyUIEvent(this, "cmd.reload.policies", null);
	    }
	}
	else if (event.getEvent().equals("muvpn.policy.any.create")) {
	    String edit_name = (String) event.getEventObj();
	    int rc = PolicyUtils.createMuvpnPolicy(edit_name, propMgr);
	    if (rc == 0) {
		notifyUIEvent(this, "cmd.reload.policies", null);
	    }
	}
	else if (event.getEvent().equals("main.ui.114mode")) {
            modeBar.setText(buildModeBarText(modeBarText));
	}
        else if (event.getEvent().equals("template.restriction.change")) {
            // A non-null payload appends a red restriction marker and becomes the tooltip text. A
            // null payload clears the tooltip.
            String tmp = templateConfigrationModeStr;
            modeBar.setToolTipText("");
            if (event.getEventObj() != null) {
                tmp += " <font color=\"rgb(150,0,0)\">(" + templateRestrictionStr + ")</font>";
                modeBar.setToolTipText(event.getEventObj().toString());
            }
	    modeBarText = tmp;
	    modeBar.setText(buildModeBarText(modeBarText));
	}
        else if (event.getEvent().equals("cmd.file.backup")) {
	    String fileBackup = (String) event.getEventObj();
	    // Only "file.backup.disable" turns backups off. A null payload or any other value turns
	    // them on. The flag is static, so it is shared by all frames.
	    if (fileBackup != null && fileBackup.equals("file.backup.disable")) {
		backupFile = false;
	    } else {
		backupFile = true;
	    }
	}
        else if (event.getEvent().equals("firebox.save.done")) {
            modeBar.setText(buildModeBarText(modeBarText));
        }
	else if (event.getEvent().equals("config.versionChanged")) {
	    modeBar.setText(buildModeBarText(modeBarText));

            // change menu items for the firebox
            menuMain.updateMenuItems();
	}
	else if(event.getEvent().equals("event.system.model.changed")) {
	    menuMain.setFireclusterMenuVisibility();
	}
	else if (event.getEvent().equals("policy.mgmt_port.changed")) {
	    setMgmtPortBanner((ArrayList) event.getEventObj());
	}
	else if (event.getEvent().equals("app.force.exit")) {
	    exitActionPerformed(null, true);
	}
    }

    /**
     * The frame's own arena pane is preferred, then the navigation tree's pane. If neither exists,
     * nothing happens.
     */
    private void showFirewallTab() {
	if (paneTabArena != null) {
	    paneTabArena.turnToFirewallTab();
	} else if (navTree != null) {
	    ArenaTabbedPane arenaPane = navTree.getArenaPane();
	    if (arenaPane != null) {
		arenaPane.turnToFirewallTab();
	    }
	}
    }

    /**
     * Auto ordering being off forces the "details" view, overriding the saved arena.view property.
     * The chosen view is written back so it persists. For example, a saved "large" view with
     * manual ordering stores and announces "details", followed by table.order "manual".
     */
    private void setCurrentView() {

        // disable/enable certain items for cloud model, before setting arena view
        updateMenusForFireboxCloud();
        menuMain.setFireclusterMenuVisibility();

	boolean isAutoOrderEnabled = ConfigUtils.isAutoOrderEnabled(propMgr);

	String currentView = "large";
	String view = vpmConf.getProperty("arena.view");
	if (view != null && view.equals("details")) {
	    currentView = "details";
	}

	if (!isAutoOrderEnabled) {
	    currentView = "details";
	}

	if (currentView.equals("large")) {
	    vpmConf.setProperty("arena.view", "large");
	    notifyUIEvent(this, "arena.view", "large");
	} else {
	    vpmConf.setProperty("arena.view", "details");
	    notifyUIEvent(this, "arena.view", "details");
	}

	if (isAutoOrderEnabled) {
	    notifyUIEvent(this, "table.order", "auto");
	} else {
	    notifyUIEvent(this, "table.order", "manual");
	}

        // A null or zero value counts as disabled, and any other value counts as enabled.
        Integer license_feature_key_auto = ((VPMPropertyManager) getPropertyManager()).getConfigDB().getSystemParams()
                .getLsdObj().getFeatureKeyAutoSync();

        if (license_feature_key_auto != null && license_feature_key_auto != 0) {
            notifyUIEvent(this, "Automatic.feature.key.synchronization.enabled", null);
        } else {
            notifyUIEvent(this, "Automatic.feature.key.synchronization.disabled", null);
        }
    }

    /**
     * Updates menu items for cloud models.
     */
    private void updateMenusForFireboxCloud() {
        boolean isCloudDevice = ConfigUtils.isCloudModel(propMgr);
        menuMain.updateForFireboxCloud(isCloudDevice);
    }

    /**
     * Saves template to server
     * @param allowCancelBtn
     * @return int - 0(Yes), 1(Cancel), 2(No)
     */
    public int saveCurrentTemplate(boolean allowCancelBtn) {
        int rc = 0;

	String filename = propMgr.getConfigName();
	if (filename == null) {
	    filename = "";
	}

	if (propMgr.isConfigChanged() || filename.equals("") ||
                filename.equals("untitled_template.xml")) {

            String msg = MessageFormat.format(saveTemplateToServerMsg, filename);
            int option = allowCancelBtn ?
                         UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE) :
                         UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);

            // Dialog option 2 or -1 (closed) maps to 1 (Cancel). Any other non-zero option maps to
            // 2 (No). Option 0 saves.
            if (2 == option || -1 == option) {
                return 1;
            } else if (0 != option) {
                return 2;
            } else {
                saveTemplateToServer();
            }
        }

        return rc;
    }

    /**
     * Saves configuration to appliance.
     * @param allowCancelBtn
     * @return int - 0(Yes), 1(Cancel), 2(No)
     */
    public int saveCurrentConfig(boolean allowCancelBtn) {
        int rc = 0;

	String filename = propMgr.getConfigName();
	if (filename == null) {
	    filename = "";
	}

	if (propMgr.isConfigChanged() || filename.equals("") ||
	    filename.equals("untitled.xml")) {

            String msg = MessageFormat.format(saveConfigToServerMsg, filename);
            int option = allowCancelBtn ?
                         UtilDialog.confirm_yes_no_cancel(this, msg, PROMPT_DIALOG_TITLE) :
                         UtilDialog.confirm_yes_no(this, msg, PROMPT_DIALOG_TITLE);

            if (2 == option || -1 == option) {
                return 1;
            } else if (0 != option) {
                return 2;
            } else {
                saveConfigToServer();
            }
        }

        return rc;
    }

    /**
     * Saves configuration to file, allowing the user to cancel.
     * @return int -  0 (Yes),
     *               -1 (File is read-only),
     *                1 (Cancel),
     *                2 (No),
     */
    public int saveCurrentFile() {
        return saveCurrentFile(propMgr, this, true);
    }

    /**
     * This static form takes the property manager and the dialog parent explicitly, so it can be
     * called without a VpmFrame.
     */
    public static int  saveCurrentFile(VPMPropertyManager vpmPropMgr, Component parent, boolean allowCancelBtn) {
	int rc = 0;

	String filename = vpmPropMgr.getConfigName();
	if (filename == null) {
	    filename = "";
	}

	//Configuration changed or this is the first save
	if (vpmPropMgr.isConfigChanged() ||
	    filename.equals("") ||
	    filename.equals("untitled.xml")) {

            // An empty file name gives a File that does not exist, so an unnamed config gets the
            // new-config prompt. Only an existing file gets the save-changes prompt that names it.
            boolean fileExists = new File(filename).exists();
            if (!fileExists) {
                String msg = saveNewConfigToFileMsg;
                int option = allowCancelBtn ?
                             UtilDialog.confirm_yes_no_cancel(parent, msg, PROMPT_DIALOG_TITLE) :
                             UtilDialog.confirm_yes_no(parent, msg, PROMPT_DIALOG_TITLE);

                if (2 == option || -1 == option) {
                    return 1;
                } else if (0 != option) {
                    return 2;
                } else {
                    saveFile(vpmPropMgr, parent);
                }
            } else {
                Object[] args = {filename};
                String msg = MessageFormat.format(saveChangesMsg, args);
                int option = allowCancelBtn ?
                             UtilDialog.confirm_yes_no_cancel(parent, msg, PROMPT_DIALOG_TITLE) :
                             UtilDialog.confirm_yes_no(parent, msg, PROMPT_DIALOG_TITLE);

                if (2 == option || -1 == option) {
                    return 1;
                } else if (0 != option) {
                    return 2;
                } else {
                    File testFile = new File(filename);
                    // Write permission is checked only after the user agrees to save. A read-only
                    // file is reported, nothing is written, and -1 is returned.
                    if (testFile.exists() && !testFile.canWrite()) {
                        Object[] args2 = {filename};
                        UtilDialog.error(parent,
                                         MessageFormat.format(isReadOnlyMsg, args2),
                                         PROMPT_DIALOG_TITLE);
                        rc = -1;
                    } else {
                        dialogFileSaveProgress(vpmPropMgr, parent, filename);
                    }
                }    
            }
	}

	return rc;
    }
}
