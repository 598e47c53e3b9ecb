/*
 * Builds the settings dialog for one wireless access point by placing a WirelessAccessPointPane
 * inside the shared CommonPropDialog frame, with a button panel below it. When the class loads, it
 * sets a built-in title and then replaces that title, and the guest title, with localized strings
 * from the resource bundle. Each full constructor formats the title from the access point index
 * and builds the pane from the interface data it was given. It then lays out the dialog and runs
 * the view-only permission check, which needs the pane and the button panel to exist already. The
 * three list getters read back the VLAN, bridge and link-aggregation lists that the pane holds.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WirelessAccessPointDialog extends CommonPropDialog implements CheckPermission {
    static Logger logger = Logger.getLogger(WirelessAccessPointDialog.class);

    /**
     * The other dialogs in this package use the same bundle name, and both title keys read in
     * initLocalization come from this one bundle.
     */
    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    /**
     * Title pattern with a {0} placeholder for the access point index. resourceDefaults sets a
     * built-in default first, and initLocalization overwrites it when a localized value is found.
     */
    private static String dialogTitle;
    /**
     * Only initLocalization assigns this field, so it stays null unless the guest title key
     * resolves.
     */
    private static String dialogGuestTitle;

    /**
     * The constructor assigns this before initialize runs. checkPermissions and the list getters
     * read it, so they depend on construction having finished.
     */
    private WirelessAccessPointPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static {
	// Defaults are set before the bundle is loaded, so dialogTitle has a value even if loading or
	// lookup throws. Any Throwable is logged rather than passed on, so class initialization still
	// completes.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	}
    }

    /**
     * Shorter form for a Frame parent. It delegates with null interface, VLAN, bridge and
     * link-aggregation lists and zero guests.
     */
    public WirelessAccessPointDialog(Frame parent,
				     IPropertyManager manager,
				     int wlanIndex,
				     InterfaceObj ifObj,
				     ArrayList<String> usedIPs,
				     ArrayList<String> policyAliases,
				     int myIndex,
				     boolean isModal)
    {
	this(parent, manager, wlanIndex, ifObj, usedIPs, policyAliases,
	     null, null, null, null, 0, myIndex, isModal);
    }
    /**
     * Same delegation as the Frame form, for a Dialog parent.
     */
    public WirelessAccessPointDialog(Dialog parent,
				     IPropertyManager manager,
				     int wlanIndex,
				     InterfaceObj ifObj,
				     ArrayList<String> usedIPs,
				     ArrayList<String> policyAliases,
				     int myIndex,
				     boolean isModal)
    {
	this(parent, manager, wlanIndex, ifObj, usedIPs, policyAliases,
	     null, null, null, null, 0, myIndex, isModal);
    }
    public WirelessAccessPointDialog(Frame parent,
				     IPropertyManager manager,
				     int wlanIndex,
				     InterfaceObj ifObj,
				     ArrayList<String> usedIPs,
				     ArrayList<String> policyAliases,
				     ArrayList<InterfaceObj> colOfInterfaces,
				     ArrayList<VLANIfObj> vlanIntfObjArray,
				     ArrayList<BridgeIfObj> bridgeIntfObjArray,
				     ArrayList<LAIfObj> laIntfObjArray,
				     int numberOfGuests,
				     int myIndex,
				     boolean isModal)
    {

	// The static initializer has already set dialogTitle by the time this runs. This unformatted
	// pattern is replaced by setTitle a few steps later.
	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	// With the default pattern and wlanIndex 2, this gives "Wireless Access Point 2
	// Configuration".
	String title = MessageFormat.format(dialogTitle, new Integer(wlanIndex));
	// index 3 is the guest access point
	if( wlanIndex == 3)
	    title = dialogGuestTitle;
	super.setTitle(title);

	// The pane receives every data argument except wlanIndex and isModal. myIndex and
	// numberOfGuests are passed straight through.
	this.panelMain = new WirelessAccessPointPane(manager,
						     ifObj, usedIPs, policyAliases,
						     colOfInterfaces,
						     vlanIntfObjArray,
						     bridgeIntfObjArray,
						     laIntfObjArray,
						     numberOfGuests,
						     myIndex);
	// This must run before checkPermissions, which disables the OK button and the pane placed
	// here.
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);

	// Check permission to disable all widgets
	this.checkPermissions(manager);

    }
    public WirelessAccessPointDialog(Dialog parent,
				     IPropertyManager manager,
				     int wlanIndex,
				     InterfaceObj ifObj,
				     ArrayList<String> usedIPs,
				     ArrayList<String> policyAliases,
				     ArrayList<InterfaceObj> colOfInterfaces,
				     ArrayList<VLANIfObj> vlanIntfObjArray,
				     ArrayList<BridgeIfObj> bridgeIntfObjArray,
				     ArrayList<LAIfObj> laIntfObjArray,
				     int numberOfGuests,
				     int myIndex,
				     boolean isModal)
    {

	// Mirrors the Frame constructor step for step, so a change to one belongs in the other as
	// well.
	super(parent, dialogTitle, isModal);

	Assert.isTrue(manager!=null);

	String title = MessageFormat.format(dialogTitle, new Integer(wlanIndex));
	// index 3 is the guest access point
	if( wlanIndex == 3)
	    title = dialogGuestTitle;
	super.setTitle(title);

	this.panelMain = new WirelessAccessPointPane(manager,
						     ifObj, usedIPs, policyAliases,
						     colOfInterfaces,
						     vlanIntfObjArray,
						     bridgeIntfObjArray,
						     laIntfObjArray,
						     numberOfGuests,
						     myIndex);
	super.initialize(this.panelMain, panelButton, false);
	this.setResizable(true);

	// Check permission to disable all widgets
	this.checkPermissions(manager);

    }

    /**
     * Required by CheckPermission. This dialog applies its checks only through the single-argument
     * form.
     */
    @Override
    public void checkPermissions(IPropertyManager mgr, Object o) {}  // empty.  Do nothing

    @Override
    public void checkPermissions(IPropertyManager mgr) {
	try {
	    // Both casts expect the manager to be a DefaultPropertyManager here and a
	    // VPMPropertyManager below. A failed cast is caught by the handler below and logged, and
	    // the dialog stays editable.
	    VPMPermissionManager  permMgr = (VPMPermissionManager) ((DefaultPropertyManager) mgr).getPermissionManager();
	    // view-only access: disable editing
	    if (1 == permMgr.getPermission(Integer.valueOf(206))) {
		// Disabling OK and every pane widget stops a view-only user from submitting changes while
		// the values stay visible.
		this.panelButton.getOkButton().setEnabled(false);
		this.panelMain.setGUIEnabled(false);

		// The notice appears only when the property manager asks for it, and it is centered over
		// this dialog.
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

    /**
     * Each of these three getters returns whatever list the pane currently holds; callers use them
     * to read back the interface lists.
     */
    public ArrayList<VLANIfObj> getVlanList() {
	return this.panelMain.getVlanList();
    }
    public ArrayList<BridgeIfObj> getBridgeList() {
	return this.panelMain.getBridgeList();
    }
    public ArrayList<LAIfObj> getLaList() {
	return this.panelMain.getLaList();
    }

    /**
     * Sets only dialogTitle; the guest title has no built-in default.
     */
    private static void resourceDefaults() {
	dialogTitle = "Wireless Access Point {0} Configuration";
    }
    private static void initLocalization() {
	try {
	    String sTmp = LocalizeUtils.getResStr(res, "WirelessAccessPointDialog.ui.dialogTitle");
	    // A null lookup result keeps the default set by resourceDefaults.
	    if (sTmp != null) {
		dialogTitle = sTmp;
	    }
	    sTmp = LocalizeUtils.getResStr(res, "WirelessGuestDialog.ui.dialogTitle");
	    if (sTmp != null) {
		dialogGuestTitle = sTmp;
	    }
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}

    }
}
