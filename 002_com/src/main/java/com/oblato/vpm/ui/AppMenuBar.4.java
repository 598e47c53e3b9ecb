package com.oblato.vpm.ui;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.event.UIEventListener;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Menu bar for a VpmFrame that registers itself as a UI and property listener and handles menu
 * events; menu cancel and deselect need no action.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {

    //Member Variables
    private static Logger logger = Logger.getLogger(AppMenuBar.class);
    private VpmFrame parent = null;
    private ImageIcon iconBlank;

    /**
     * Each field holds the value returned for its numeric permission id. A field keeps its Java
     * default of 0 if the lookup fails before reaching it.
     */
    private int masterPerm;
    private int upgradeDevice;
    private int backupDevice;
    private int restoreDevice;
    private int changePasswds;
    private int configPolicies;
    private int configGeneral;
    private int updateFeatures;
    private int configLogging;
    private int configAuth;
    private int configUsers;
    private int blockedPortSite;
    private int configWebblocker;
    private int configAppBlocker;
    private int configNetwork;
    private int configBOVPN;
    private int configMUVPN;
    private int configManagedClient;
    private int configSpamblocker;
    private int configVirusBlocker;
    private int configIPS;
    private int configQuarantine;
    private int configSigUpdates;
    private int configRED;
    private int configAppControl;
    private int configDLP;
    private int configTemplates;
    private int configDNSWatch;
    private int configIAV;

    /**
     * These defaults hold until the constructor reads the real values.
     */
    private boolean modifyAllowed = true;
    private boolean isManagedDevice = false;
    private boolean isTemplateMode = false;

    //Private Constructor
    private AppMenuBar() {
    }

    /**
     * Constructor
     *
     * @param  parent The parent VpmFrame
     */
    public AppMenuBar(VpmFrame parent) {
        this.parent = parent;
        // The bar registers for both UI and property events, before any menu is built.
        this.parent.getPropertyManager().addUIListener(this);
        this.parent.getPropertyManager().addPropertyListener(this);

        //create blank icon (used as a place holder)
        iconBlank = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif");
        // Read once here; nothing shown refreshes these flags after construction.
        isManagedDevice = ((VPMPropertyManager)this.parent.getPropertyManager()).isManagedDevice();
        isTemplateMode = ((VPMPropertyManager)this.parent.getPropertyManager()).isTemplateMode();
        // Permissions are loaded before the build calls so every field is set before any menu is
        // created.
        initPermissions();

        buildFileMenu();
        buildEditMenu();
        buildViewMenu();
        buildSetupMenu();
        buildNetworkMenu();
        buildFireclusterMenu();
        buildVPNMenu();
        buildTasksMenu();
        buildHelpMenu();

        // This check asks the frame, not the isManagedDevice field, and runs only after all menus
        // exist.
        if(parent.isManagedDevice()) {
            handleManagedDeviceMode();
        }
    }

    //retrieve the permission flags here (by numeric permission id)
    private void initPermissions() {
        try {

            // Either cast throws ClassCastException if the manager has another type. The catch
            // below absorbs it and leaves all permissions at 0.
            VPMPermissionManager permissionManager = (VPMPermissionManager) ((DefaultPropertyManager) this.parent.getPropertyManager()).getPermissionManager();
            this.masterPerm = permissionManager.getPermission(201);
            this.upgradeDevice = permissionManager.getPermission(202);
            this.backupDevice = permissionManager.getPermission(203);
            this.restoreDevice = permissionManager.getPermission(204);
            this.changePasswds = permissionManager.getPermission(200);

            this.configPolicies = permissionManager.getPermission(207);
            this.configGeneral = permissionManager.getPermission(224);
            this.updateFeatures = permissionManager.getPermission(220);
            this.configLogging = permissionManager.getPermission(221);
            this.configAuth = permissionManager.getPermission(212);
            this.configUsers = permissionManager.getPermission(213);

            this.blockedPortSite = permissionManager.getPermission(226);
            this.configNetwork = permissionManager.getPermission(206);
            this.configBOVPN = permissionManager.getPermission(209);
            this.configMUVPN = permissionManager.getPermission(210);

            this.configManagedClient = permissionManager.getPermission(225);
            this.configSpamblocker = permissionManager.getPermission(215);
            this.configWebblocker = permissionManager.getPermission(214);
            this.configAppBlocker = permissionManager.getPermission(207);
            this.configVirusBlocker = permissionManager.getPermission(222);
            this.configIPS = permissionManager.getPermission(223);
            this.configQuarantine = permissionManager.getPermission(216);
            this.configSigUpdates = permissionManager.getPermission(217);
            this.configRED = permissionManager.getPermission(230);
            this.configAppControl = permissionManager.getPermission(232);
            this.configDLP = permissionManager.getPermission(231);

            this.configTemplates = permissionManager.getPermission(11);
            // These read ids already used above (206 and 222), so they always equal configNetwork
            // and configVirusBlocker.
            this.configDNSWatch = permissionManager.getPermission(206);
            this.configIAV = permissionManager.getPermission(222);

            modifyAllowed = permissionManager.isModifyAllowed();

        }catch(Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void menuCanceled(MenuEvent e) {
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

}
