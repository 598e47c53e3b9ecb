/*
 * Shows an SsidConfigPane in a property dialog, either to add an SSID or to edit an existing one,
 * and locks it for view-only users. The add constructors pass null SsidObj and PolicyDomainObj to
 * the pane and use addTitle. The edit constructors pass the given objects and use editTitle, for a
 * Frame or a Dialog owner alike. Each constructor builds the pane before checkPermissions, because
 * view-only mode disables the pane's controls and the OK button. Titles are static: English
 * defaults, overridden from the resource bundle when its keys are present.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * UI for SSID config properties.
 */
public class SsidConfigDialog extends CommonPropDialog implements CheckPermission {

    private static Logger logger = Logger.getLogger(SsidConfigDialog.class);

    // resource bundle for localization, some defaults
    private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";

    /**
     * Stays null if bundle loading throws; the titles then keep their English defaults.
     */
    private static ResourceBundle res = null;

    private static String addTitle;
    private static String editTitle;

    // panels
    private SsidConfigPane panelMain = null;

    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static {
        try {
            // Defaults are set first so that a failing getBundle, which skips initLocalization,
            // still leaves both titles non-null.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Constructor for Add SSID.
     */
    public SsidConfigDialog(Frame frame, IPropertyManager pm, GatewayWirelessControllerObj gwcObj,
            boolean modal) {
        // Add versus edit is fixed by which constructor is called; the title never changes
        // afterwards.
        super(frame, addTitle, modal);
        Assert.isTrue(pm != null);

        // Null SsidObj and PolicyDomainObj are what the pane receives in the add case.
        panelMain = new SsidConfigPane(pm, null, null, gwcObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // check permissions
        checkPermissions(pm);
    }

    /**
     * Constructor for Add SSID.
     */
    public SsidConfigDialog(Dialog dlg, IPropertyManager pm, GatewayWirelessControllerObj gwcObj,
            boolean modal) {
        super(dlg, addTitle, modal);
        Assert.isTrue(pm != null);

        panelMain = new SsidConfigPane(pm, null, null, gwcObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // check permissions
        checkPermissions(pm);
    }

    /**
     * Constructor for edit SSID.
     */
    public SsidConfigDialog(Frame frame, IPropertyManager pm, SsidObj ssidObj,
            PolicyDomainObj polDomainObj, GatewayWirelessControllerObj gwcObj, boolean modal) {
        super(frame, editTitle, modal);
        Assert.isTrue(pm != null);

        // The objects are passed to the pane exactly as given, with no null check here.
        panelMain = new SsidConfigPane(pm, ssidObj, polDomainObj, gwcObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // check permissions
        checkPermissions(pm);
    }

    /**
     * Constructor for edit SSID.
     */
    public SsidConfigDialog(Dialog dlg, IPropertyManager pm, SsidObj ssidObj,
            PolicyDomainObj polDomainObj, GatewayWirelessControllerObj gwcObj, boolean modal) {
        super(dlg, editTitle, modal);
        Assert.isTrue(pm != null);

        panelMain = new SsidConfigPane(pm, ssidObj, polDomainObj, gwcObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // check permissions
        checkPermissions(pm);
    }

    /*
     * (non-Javadoc)
     * @see com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.
     * oblato.vpm.config.IPropertyManager, java.lang.Object)
     */
    public void checkPermissions(final IPropertyManager propManager, final Object userObject) {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato
     * .vpm.config.IPropertyManager)
     */
    public void checkPermissions(IPropertyManager propManager) {
        try {
            // Requires a DefaultPropertyManager with a VPMPermissionManager; any exception, a cast
            // failure included, is logged by the catch and leaves the dialog editable. Only a
            // value of 1 for permission 206 disables it. setViewOnly is not called here, so the
            // change is limited to the OK button and the pane's controls.
            int permission = ((VPMPermissionManager) ((DefaultPropertyManager) propManager)
                    .getPermissionManager())
                    .getPermission(Integer.valueOf(206));

            // If view only then disable the dialog
            if (1 == permission) {
                // disable ok button so user will not be able to click ok
                panelButton.getOkButton().setEnabled(false);

                // disable all gui component
                panelMain.setGUIEnabled(false);

                // now notify user about the read-only dialog
                if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
                    // Shown only when the VPMPropertyManager setting asks for it, and centred over
                    // this dialog.
                    ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this,
                            propManager);
                    dlg.snapToCenter(this);
                    dlg.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Resource defaults in US-ENGLISH
     */
    private static void resourceDefaults() {
        addTitle = "Add SSID";
        editTitle = "Edit SSID";
    }

    /**
     * Define any localized messages from resource bundle
     */
    private static void initLocalization() {
        try {
            // Each title is replaced only by a non-null bundle value. If a lookup throws, titles
            // already read keep their localized text and the rest keep their defaults.
            String str = LocalizeUtils.getResStr(res, "SsidConfigDialog.ui.addTitle");
            if (str != null)
                addTitle = str;

            str = LocalizeUtils.getResStr(res, "SsidConfigDialog.ui.editTitle");
            if (str != null)
                editTitle = str;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
