/*
 * Wraps a GwcPasswordPopupPane in a property dialog whose title comes from an integer dialog type
 * (0, 1 or 2), then applies a view-only permission check. Titles are static strings set once per
 * class load: English defaults first, then any values found in the resource bundle. Each
 * constructor works out the title statically and builds the pane with the same type and starting
 * passphrase. It hands the pane and a three-slot button panel to the base dialog, and only then
 * checks permissions. A main method opens one instance for manual testing.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for entering a OblaTo AP or pairing passphrase.
 */
public class GwcPasswordPopupDialog extends CommonPropDialog implements CheckPermission {

    private static Logger logger = Logger.getLogger(GwcPasswordPopupDialog.class);

    // resource bundle for localization, some defaults
    private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";

    /**
     * Stays null if bundle loading throws; the English defaults from resourceDefaults then remain
     * in effect.
     */
    private static ResourceBundle res = null;

    /**
     * Used for type 0 and as the fallback for any type other than 1 or 2.
     */
    private static String wgApPassphraseTitle;
    private static String pairingPassphraseTitle;
    private static String changePairingPassphraseTitle;

    // panels
    private GwcPasswordPopupPane panelMain = null;

    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static {
        try {
            // Defaults are set before the bundle is loaded. If getBundle throws, initLocalization
            // is skipped, and every title must still be non-null.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Config UI
     */
    public GwcPasswordPopupDialog(Frame frame, IPropertyManager pm, int dialogType, String passphrase, boolean modal) {
        // The title must come from a static method because no instance exists yet while the
        // superclass constructor runs.
        super(frame, getDialogTitle(dialogType), modal);
        Assert.isTrue(pm != null);

        // The pane gets the same dialogType so its label and note match the title. It must exist
        // before checkPermissions runs, because view-only mode disables its components through
        // panelMain.
        panelMain = new GwcPasswordPopupPane(pm, dialogType, passphrase);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);

        // check permissions
        checkPermissions(pm);
    }

    public GwcPasswordPopupDialog(Dialog dlg, IPropertyManager pm, int dialogType, String passphrase,
            boolean modal) {
        super(dlg, getDialogTitle(dialogType), modal);
        Assert.isTrue(pm != null);

        panelMain = new GwcPasswordPopupPane(pm, dialogType, passphrase);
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
        // The user object is ignored; the outcome depends only on the property manager.
        checkPermissions(propManager);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblato.vpm.ui.util.CheckPermission#checkPermissions(com.oblato
     * .vpm.config.IPropertyManager)
     */
    public void checkPermissions(IPropertyManager propManager) {
        try {
            // The manager must be a DefaultPropertyManager whose permission manager is a
            // VPMPermissionManager. A cast failure, or any other exception, is logged by the catch
            // below and leaves the dialog as built. Only a value of 1 for permission 206 switches
            // to view-only.
            int permission = ((VPMPermissionManager) ((DefaultPropertyManager) propManager)
                    .getPermissionManager()).getPermission(206);

            setViewOnly(permission == 1 ? true : false);

            // If view only then set dialog to view only
            if (1 == permission) {
                setViewOnly(true);

                // disable ok button so user will not be able to click ok
                panelButton.getOkButton().setEnabled(false);

                // disable all gui component
                panelMain.setGUIEnabled(false);

                setTitle(getTitle());

                // now notify user about the read-only dialog
                if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
                    // This cast also requires a VPMPropertyManager, whose setting decides whether
                    // the notice appears; the notice is centred over this dialog.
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
     * Get dialog title based on type
     * 
     * @param type
     * @return
     */
    private static String getDialogTitle(int type) {
        // Starting from the type-0 title means an unknown type, for example 5, still yields
        // wgApPassphraseTitle rather than null.
        String title = wgApPassphraseTitle;

        if (0 == type) {
            title = wgApPassphraseTitle;
        } else if (1 == type) {
            title = pairingPassphraseTitle;
        } else if (2 == type) {
            title = changePairingPassphraseTitle;
        }

        return title;
    }

    /**
     * Resource defaults in US-ENGLISH
     */
    private static void resourceDefaults() {
        // properties from editor
        wgApPassphraseTitle = "OblaTo AP Passphrase";
        pairingPassphraseTitle = "Pairing Passphrase";
        changePairingPassphraseTitle = "Change Pairing Passphrase";
    }

    /**
     * Define any localized messages from resource bundle
     */
    private static void initLocalization() {
        // Each key replaces its default only when the bundle returns non-null. The first two keys
        // are the ones GwcPasswordPopupPane reads for its label text. If a lookup throws, the
        // titles read before it keep their localized values and the rest keep their defaults.
        try {
            // properties from editor
            String str = LocalizeUtils.getResStr(res, "GwcPasswordPopup.ui.wgApPassphraseText");
            if (str != null)
                wgApPassphraseTitle = str;

            str = LocalizeUtils.getResStr(res, "GwcPasswordPopup.ui.pairingPassphraseText");
            if (str != null)
                pairingPassphraseTitle = str;

            str = LocalizeUtils.getResStr(res,
                    "GwcPasswordPopupDialog.ui.changePairingPassphraseTitle");
            if (str != null)
                changePairingPassphraseTitle = str;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The program main entry point
     */
    public static void main(String[] argv) {
        // Test harness: opens a type-0 dialog with an empty passphrase and no owner, prints the
        // return code once setVisible returns, then exits.
        try {
            UIUtils.fixDisplayJDK1_4();
            VPMPropertyManager pm = new VPMPropertyManager();

            // The (Frame) cast selects the Frame constructor, because a bare null would match both
            // the Frame and Dialog overloads.
            GwcPasswordPopupDialog dlg = new GwcPasswordPopupDialog((Frame) null, pm,
                    0, "", true);

            dlg.setVisible(true);

            System.out.println("==> ret code: " + dlg.getReturnCode());

            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
