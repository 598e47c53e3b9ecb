/*
 * Shows DHCP address reservations in a WirelessDhcpResvAddrsPane inside the shared
 * CommonPropDialog frame. Each constructor passes the start and end address limits, the DHCP
 * server object and the initial address pool array to the pane, and lays the pane out with the
 * button panel. It then applies the view-only permission check. The title is a built-in default,
 * replaced at class load by a localized string when the resource bundle has one.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WirelessDhcpResvAddrsDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(WirelessDhcpResvAddrsDialog.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    private static String dialogTitle;

    static {
	// The default is set first so the title survives a failed bundle load. Any Throwable is
	// logged, so class initialization does not fail.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	}
    }

    /**
     * Assigned in the constructor before initialize runs. checkPermissions reads it, so the check
     * must come after construction of the pane.
     */
    private WirelessDhcpResvAddrsPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /**
     * The limit strings, server object and pool array go to the pane unchanged. This dialog does
     * not inspect or check them itself.
     */
    public WirelessDhcpResvAddrsDialog(Frame parent,
    				       	IPropertyManager manager,
					String limitDhcpStartIP,
					String limitDhcpEndIP,
					DHCPserverObj  dhcpServerObj,
					DHCPserverObj.AddressPoolObj[] initAddrPoolArray,
					boolean isModal) 
    {
	// dialogTitle already holds its default or localized text from the static initializer, and
	// this dialog never changes it afterwards.
	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	this.panelMain = new WirelessDhcpResvAddrsPane(manager,
			limitDhcpStartIP,
			limitDhcpEndIP, dhcpServerObj, initAddrPoolArray);
	// Must run before checkPermissions, which disables the OK button and the pane placed here.
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);
	// Check permission to disable all widgets
	this.checkPermissions(manager);
    }
    /**
     * Same steps as the Frame constructor, for a Dialog parent.
     */
    public WirelessDhcpResvAddrsDialog(Dialog parent,
    				       	IPropertyManager manager,
					String limitDhcpStartIP,
					String limitDhcpEndIP,
					DHCPserverObj  dhcpServerObj,
					DHCPserverObj.AddressPoolObj[] initAddrPoolArray,
					boolean isModal) 
    {
	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	this.panelMain = new WirelessDhcpResvAddrsPane(manager,
			limitDhcpStartIP,
			limitDhcpEndIP, dhcpServerObj, initAddrPoolArray);
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);
	// Check permission to disable all widgets
	this.checkPermissions(manager);
    }

    /**
     * Empty; only the single-argument check is used by this dialog.
     */
    @Override
    public void checkPermissions(IPropertyManager mgr, Object o) {}  // empty.  Do nothing

    @Override
    public void checkPermissions(IPropertyManager mgr) {
	try {
	    // Expects a DefaultPropertyManager here and a VPMPropertyManager below. A failed cast is
	    // caught by the handler below, logged, and leaves the reservations editable.
	    VPMPermissionManager  permMgr = (VPMPermissionManager) ((DefaultPropertyManager)			mgr).getPermissionManager();
	    // view-only access: disable editing
	    if (1 == permMgr.getPermission(Integer.valueOf(206)))		{
		// Keeps a view-only user from confirming changes, while the reservation list stays
		// visible.
		this.panelButton.getOkButton().setEnabled(false);
		this.panelMain.setGUIEnabled(false);

		// The notice appears only when the manager asks for it, and it is centered over this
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
	dialogTitle    = "DHCP Address Reservations";
    }
    /**
     * A null result or a logged error leaves the default from resourceDefaults as the title.
     */
    private static void initLocalization() {
	try {
	    String sTmp = LocalizeUtils.getResStr(res, "WirelessDhcpResvAddrsDialog.ui.dialogTitle");
	    if (sTmp != null) {
		dialogTitle = sTmp;
	    }
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}

    }
}
