package com.oblato.vpm.ui.tls;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/*
 * Dialog for creating, cloning, editing or viewing a single TLS profile.
 */
public class TLSProfileDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(TLSProfileDialog.class);

    // localization resource
    static final String resourceFile = "com.oblato.vpm.ui.tls.Resource"; //NOI18N
    static ResourceBundle res = null;

    // Member variables
    private static String tlsProfileTitle;
    private static String editDialogTitle;
    private static String viewDialogTitle;
    private static String cloneDialogTitle;
    private static String newDialogTitle;
    private static String predefinedDialogTitle;

    /**
     * Prefix for the generated name of a brand-new profile; genNewTLSProfileName adds whatever it
     * needs to make it unique.
     */
    private final String NEW_PROFILE_NAME = "TLS-Profile"; //NOI18N
    private TLSProfilePane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static { // try loading resource bundle
        // The English defaults are set before the bundle loads, so every title has a value even if
        // loading or localization throws.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /*
     * Constructor. Creates a new TLSProfileDialog for a new, cloned or existing profile.
     * @param owner
     * @param propMgr
     * @param proxy.
     */
    public TLSProfileDialog(Frame owner, IPropertyManager propMgr, ArrayList<TLSProfileObj> list, boolean isNew,
            boolean clone, TLSProfileObj proxy, boolean modal) {
        // The title starts empty and is set below according to the mode. A later view-only check
        // may replace it again.
        super(owner, "", modal); //NOI18N
        Assert.isTrue(propMgr != null);

        TLSProfileObj tlsProfileObj = null;
        // Editing or viewing works on the caller's object itself, so proxy must be non-null here.
        if (!isNew) {
            Assert.isTrue(proxy != null);

            tlsProfileObj = proxy;
            if (proxy.isPredefined()) {
                // Predefined profiles use the order "TLS Profile (predefined)" rather than "Edit
                // TLS Profile".
                super.setTitle(tlsProfileTitle + " " + predefinedDialogTitle); //NOI18N
            } else {
                super.setTitle(editDialogTitle + " " + tlsProfileTitle); //NOI18N
            }
        } else {
            if (clone) {
                super.setTitle(cloneDialogTitle + " " + tlsProfileTitle); //NOI18N
                // Cloning also dereferences proxy, so it must be non-null even though only the
                // edit path asserts it. The copy gets a unique name derived from the source name,
                // its predefined flag cleared and its property set to 0.
                tlsProfileObj = (TLSProfileObj) proxy.clone();
                tlsProfileObj.setName(genNewTLSProfileName(propMgr, list, tlsProfileObj.getName()));
                tlsProfileObj.setPredefined(false);
                tlsProfileObj.setProperty(0);
            } else {
                super.setTitle(newDialogTitle + " " + tlsProfileTitle); //NOI18N
                String name = genNewTLSProfileName(propMgr, list, NEW_PROFILE_NAME);
                tlsProfileObj = new TLSProfileObj(name, "", false); //NOI18N
            }
        }

        // The pane receives the edited, cloned or newly built object, not necessarily proxy.
        this.panelMain = new TLSProfilePane(propMgr, list, tlsProfileObj, isNew);
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(true);
        // This runs after initialize so panelMain and the OK button already exist. Because proxy
        // is declared as TLSProfileObj, the typed overload is chosen. For a new profile proxy is
        // null.
        checkPermissions(propMgr, proxy);
    }

    /**
     * Convenience constructor for a new, non-cloned profile.
     */
    public TLSProfileDialog(Frame owner, IPropertyManager propMgr, ArrayList<TLSProfileObj> list, boolean modal) {
        this(owner, propMgr, list, true, false, null, modal);
    }

    /**
     * Convenience constructor for editing or viewing an existing profile.
     */
    public TLSProfileDialog(Frame owner, IPropertyManager propMgr, ArrayList<TLSProfileObj> list,
            TLSProfileObj tlsProfileObj, boolean modal) {
        this(owner, propMgr, list, false, false, tlsProfileObj, modal);
    }

    /**
     * Same logic as the Frame-owner constructor, for a dialog owned by another dialog.
     */
    public TLSProfileDialog(Dialog owner, IPropertyManager propMgr, ArrayList<TLSProfileObj> list, boolean isNew,
            boolean clone, TLSProfileObj proxy, boolean modal) {
        super(owner, "", modal); //NOI18N
        Assert.isTrue(propMgr != null);

        TLSProfileObj tlsProfileObj = null;
        if (!isNew) {
            Assert.isTrue(proxy != null);

            tlsProfileObj = proxy;
            if (proxy.isPredefined()) {
                super.setTitle(tlsProfileTitle + " " + predefinedDialogTitle); //NOI18N
            } else {
                super.setTitle(editDialogTitle + " " + tlsProfileTitle); //NOI18N
            }
        } else {
            if (clone) {
                super.setTitle(cloneDialogTitle + " " + tlsProfileTitle); //NOI18N
                tlsProfileObj = (TLSProfileObj) proxy.clone();
                tlsProfileObj.setName(genNewTLSProfileName(propMgr, list, tlsProfileObj.getName()));
                tlsProfileObj.setPredefined(false);
                tlsProfileObj.setProperty(0);
            } else {
                super.setTitle(newDialogTitle + " " + tlsProfileTitle); //NOI18N
                String name = genNewTLSProfileName(propMgr, list, NEW_PROFILE_NAME);
                tlsProfileObj = new TLSProfileObj(name, "", false); //NOI18N
            }
        }

        this.panelMain = new TLSProfilePane(propMgr, list, tlsProfileObj, isNew);
        super.initialize(this.panelMain, this.panelButton, false);
        super.setResizable(true);
        checkPermissions(propMgr, proxy);
    }

    public TLSProfileDialog(Dialog owner, IPropertyManager propMgr, ArrayList<TLSProfileObj> list, boolean modal) {
        this(owner, propMgr, list, true, false, null, modal);
    }

    public TLSProfileDialog(Dialog owner, IPropertyManager propMgr, ArrayList<TLSProfileObj> list,
            TLSProfileObj tlsProfileObj, boolean modal) {
        this(owner, propMgr, list, false, false, tlsProfileObj, modal);
    }

    /**
     * Permission check without a profile; does nothing here.
     */
    public void checkPermissions(IPropertyManager propMgr) {
    }

    /**
     * Permission check with an untyped object; does nothing here.
     * Use checkPermissions(IPropertyManager, TLSProfileObj) instead.
     * @param propMgr
     * @param obj
     */
    public void checkPermissions(IPropertyManager propMgr, Object obj) {
    }

    /**
     * Check the permission of the current logged on user to see
     * if he is allowed to edit the profile. Without write access
     * the dialog is turned into a view-only dialog.
     * @param propManager
     * @param tlsProfileObj
     */
    public void checkPermissions(IPropertyManager propManager, TLSProfileObj tlsProfileObj) {
        try {
            // The casts assume the concrete manager types. A failure is caught below and leaves
            // the dialog editable.
            final VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) propManager)
                    .getPermissionManager();

            // view-only access: disable editing
            if (1 == permMgr.getPermission(Integer.valueOf(207))) {
                panelButton.getOkButton().setEnabled(false);

                // Disable the entire panel
                panelMain.setGUIEnabled(false);
                // Replaces whichever title the constructor chose.
                super.setTitle(viewDialogTitle + " " + tlsProfileTitle); //NOI18N
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    } //checkPermissions()

    /*
     * Utility function to generate a unique name for TLSProfileObj.
     */
    public static String genNewTLSProfileName(IPropertyManager propMgr, ArrayList<TLSProfileObj> list,
            String prefixName) {
        // A raw list, so either the caller's typed list or the property manager's objects can be
        // passed on.
        ArrayList objList = null;

        // Names are capped at 42 characters. A null list falls back to every "tls-profile" object
        // known to propMgr.
        if (list != null) {
            objList = list;
        } else {
            // no list given: use the profiles known to the property manager
            Object[] list2 = propMgr.getPropList("tls-profile"); //NOI18N
            // Copies the array into a growable list, since Arrays.asList alone has a fixed size.
            objList = new ArrayList(Arrays.asList(list2));
        }

        // tls-profile names have a max length, so gen a size-sensitive name
        return NameGenerator.getSizedUniqueName(prefixName, "", 42, objList); //$NON-NLS-1$

    } //genNewTLSProfileName()

    // Sets default (English) values for main UI elements
    private static void resourceDefaults() {
        tlsProfileTitle = "TLS Profile";
        editDialogTitle = "Edit";
        viewDialogTitle = "View";
        cloneDialogTitle = "Clone";
        newDialogTitle = "New";
        predefinedDialogTitle = "(predefined)";
    }

    // Set user interface to current localized values
    private static void initLocalization() {
        try {
            String str = null;
            // A key that resolves to null keeps the English default set in resourceDefaults.
            if ((str = LocalizeUtils.getResStr(res, "TLSProfileDialog.ui.title")) != null) { //NOI18N
                tlsProfileTitle = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "ui.editDialogTitle")) != null) { //NOI18N
                editDialogTitle = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "ui.viewDialogTitle")) != null) { //NOI18N
                viewDialogTitle = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle")) != null) { //NOI18N
                cloneDialogTitle = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "ui.predefinedDialogTitle")) != null) { //NOI18N
                predefinedDialogTitle = str;
            }
            if ((str = LocalizeUtils.getResStr(res, "ui.newDialogTitle")) != null) { //NOI18N
                newDialogTitle = str;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
