/*
 * Hosts a MulticastPane editor in a resizable dialog and switches it to view-only according to a
 * permission lookup. Both constructors take either a frame or a dialog as owner, require a
 * non-null property manager, and share setupDialog. setupDialog builds the pane and installs it
 * with the button panel. Only then does it check permissions, since the check disables the pane.
 * The title comes from a static field filled once per class from a default and an optional
 * resource bundle.
 */
package com.oblato.vpm.ui.config.multicast;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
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
 * The main multicast dialog which contains the {@link MulticastPane} panel.
 */

public class MulticastDialog extends CommonPropDialog implements CheckPermission {

    private static final Logger LOGGER = Logger.getLogger(MulticastDialog.class);
    private static final String resourceFile = "com.oblato.vpm.ui.config.multicast.Resource";
    private static ResourceBundle s_resourceBundle = null;

    private static String s_titleText;

    private MulticastPane m_multicastPane = null;
    private UtilButtonPanel m_buttonPanel = new UtilButtonPanel(11);

    static {
        try {
            // The default is set first, so a failure loading the bundle leaves the English title
            // in place.
            resourceDefaults();
            s_resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public MulticastDialog(Frame owner, IPropertyManager propMgr, boolean modal) {
        super(owner, s_titleText, modal);
        // The check runs after super because the superclass constructor call must come first.
        Assert.isTrue(propMgr != null);
        setupDialog(propMgr);
    }

    public MulticastDialog(Dialog owner, IPropertyManager propMgr, boolean modal) {
        super(owner, s_titleText, modal);
        Assert.isTrue(propMgr != null);
        setupDialog(propMgr);

    }

    /**
     * Set up the multicast dialog.
     * @param propMgr the property manager we'll be editing.
     */
    private void setupDialog(IPropertyManager propMgr) {
        m_multicastPane = new MulticastPane(this, propMgr);
        initialize(m_multicastPane, m_buttonPanel, false);
        setResizable(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Must follow pane creation, because a view-only result calls setGUIEnabled on
        // m_multicastPane.
        checkPermissions(propMgr);
    }

    /**
     * Check permissions and set the GUI enabled state to match the permissions.
     * @param propMgr The property manager.
     * @param obj Unused.
     */
    @Override
    public void checkPermissions(IPropertyManager propMgr, Object obj) {
        // The extra argument is ignored; both overloads share one check.
        checkPermissions(propMgr);
    }

    @Override
    public void checkPermissions(IPropertyManager propMgr) {
        try {
            // The casts require the VPM manager types; a failing cast or lookup is caught below
            // and logged instead of propagated.
            int permission = ((VPMPermissionManager) propMgr.getPermissionManager()).getPermission(206);
            setViewOnly(permission == 1);
            // Only a permission value of 1 disables OK and the pane; any other value leaves the
            // dialog editable.
            if (1 == permission) {
                setViewOnly(true);
                m_buttonPanel.getOkButton().setEnabled(false);
                m_multicastPane.setGUIEnabled(false);
                setTitle(getTitle());
                VPMPropertyManager vpmPropMan = (VPMPropertyManager) propMgr;
                // The notification dialog is shown only when the property manager asks for the
                // prompt, centered over this dialog.
                if (vpmPropMan.showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog novelDlg = new ViewOnlyNotificationDialog(this, propMgr);
                    novelDlg.snapToCenter(this);
                    novelDlg.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        s_titleText = "Multicast Setup";
    }

    private static void initLocalization() {
        try {
            String resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.multicastTitle");
            if (resStr != null)
                s_titleText = resStr;
        } catch (Throwable t) {
            t.printStackTrace();
            LOGGER.error(t.getMessage(), t);

        }
    }

    @Override
    public String toString() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }

}
