/*
 * Presents the general wireless settings in a WirelessConfigPane inside the shared
 * CommonPropDialog frame. When the class loads, it sets a built-in title and then replaces it with
 * a localized one if the resource bundle has it. Each constructor needs only the property manager.
 * It builds the pane, lays it out with the button panel, and then applies the view-only permission
 * check.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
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

public class WirelessConfigDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(WirelessConfigDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    private static String dialogTitle;

    static {
	// The default is set before the bundle is loaded, so the title is never left unset by a load
	// failure. Any Throwable is logged so that class initialization completes.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	}
    }

    /**
     * Assigned in the constructor before initialize runs. checkPermissions uses it to disable the
     * pane, so it must already be set when the check runs.
     */
    private WirelessConfigPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /**
     * By the time this runs, the static initializer has already given dialogTitle either its
     * default or its localized value.
     */
    public WirelessConfigDialog(Frame parent, IPropertyManager manager, boolean isModal) {

	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	this.panelMain = new WirelessConfigPane(manager);
	// Must run before checkPermissions, because that check disables the OK button and the pane
	// laid out here.
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);

	// Check permission to disable all widgets
	this.checkPermissions(manager);

    }
    /**
     * Same steps as the Frame constructor, for a Dialog parent.
     */
    public WirelessConfigDialog(Dialog parent, IPropertyManager manager, boolean isModal) {

	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	this.panelMain = new WirelessConfigPane(manager);
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);

	// Check permission to disable all widgets
	this.checkPermissions(manager);

    }

    /**
     * Empty; this dialog applies its check only through the single-argument form.
     */
    @Override
    public void checkPermissions(IPropertyManager mgr, Object o) {}  // empty.  Do nothing

    @Override
    public void checkPermissions(IPropertyManager mgr) {
	try {
	    // Expects a DefaultPropertyManager here and a VPMPropertyManager below. If either cast
	    // fails, the exception is logged and the widgets stay enabled.
	    VPMPermissionManager  permMgr = (VPMPermissionManager) ((DefaultPropertyManager) mgr).getPermissionManager();
	    // view-only access: disable editing
	    if (1 == permMgr.getPermission(Integer.valueOf(206))) {
		// Values stay visible, but OK and the pane widgets cannot be used.
		this.panelButton.getOkButton().setEnabled(false);
		this.panelMain.setGUIEnabled(false);

		// The notice is shown only when the manager asks for it, and it is centered over this
		// dialog.
		if (((VPMPropertyManager) mgr).showPromptForViewOnlyMode()) {
		    ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, mgr);
		    dialog.snapToCenter(this);
		    dialog.setVisible(true);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }

    private static void resourceDefaults() {
	dialogTitle    = "Wireless Configuration";
    }
    /**
     * A missing key or a logged error keeps the built-in title.
     */
    private static void initLocalization() {
	try {
	    String sTmp = LocalizeUtils.getResStr(res, "WirelessConfigDialog.ui.dialogTitle");
	    if (sTmp != null) {
		dialogTitle = sTmp;
	    }
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}

    }
}
