/*
 * Shows the wireless client settings for one interface inside the shared CommonPropDialog frame.
 * When the class loads, it sets a built-in title and then replaces it with a localized one from
 * the resource bundle if one is found. Each constructor builds a WirelessClientPane from the
 * manager, the interface object and wlanIndex, and lays it out with the button panel. It then
 * applies the view-only permission check, which can disable the OK button and the pane.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WirelessClientDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(WirelessClientDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    /**
     * Gets a built-in default first, then is replaced by the localized value when initLocalization
     * finds one.
     */
    private static String dialogTitle;

    static {
	// Defaults are set before the bundle is loaded, so the title exists even if loading fails. Any
	// Throwable is logged, so class initialization still completes.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	}
    }

    /**
     * Set in the constructor before initialize runs. checkPermissions reads it, so the check has
     * to run after this is assigned.
     */
    private WirelessClientPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /**
     * The title here is fixed and does not include wlanIndex, which goes only to the pane.
     */
    public WirelessClientDialog(Frame parent, IPropertyManager manager, InterfaceObj ifObj, int wlanIndex , boolean isModal) {

	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	this.panelMain = new WirelessClientPane(manager, ifObj, wlanIndex);
	// Must run before checkPermissions, which disables the widgets placed here.
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);

	// Check permission to disable all widgets
	this.checkPermissions(manager);

    }
    /**
     * Same steps as the Frame constructor, for a Dialog parent.
     */
    public WirelessClientDialog(Dialog parent, IPropertyManager manager, InterfaceObj ifObj, int wlanIndex , boolean isModal) {

	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	this.panelMain = new WirelessClientPane(manager, ifObj, wlanIndex);
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);

	// Check permission to disable all widgets
	this.checkPermissions(manager);

    }

    /**
     * Empty; this dialog uses only the single-argument check.
     */
    @Override
    public void checkPermissions(IPropertyManager mgr, Object o) {}  // empty.  Do nothing

    @Override
    public void checkPermissions(IPropertyManager mgr) {
	try {
	    // Expects a DefaultPropertyManager here and a VPMPropertyManager below. A failed cast is
	    // caught and logged, and the dialog stays editable.
	    VPMPermissionManager  permMgr = (VPMPermissionManager) ((DefaultPropertyManager) mgr).getPermissionManager();
	    // view-only access: disable editing
	    if (1 == permMgr.getPermission(Integer.valueOf(206))) {
		this.panelButton.getOkButton().setEnabled(false);
		this.panelMain.setGUIEnabled(false);

		// The notice appears only if the manager asks for it, and it is centered over this dialog.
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
	dialogTitle    = "Wireless Client Configuration";
    }
    /**
     * A null lookup, or an error that gets logged, leaves the default from resourceDefaults in
     * place.
     */
    private static void initLocalization() {
	try {
	    String sTmp = LocalizeUtils.getResStr(res, "WirelessClientDialog.ui.dialogTitle");
	    if (sTmp != null) {
		dialogTitle = sTmp;
	    }
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }
}
