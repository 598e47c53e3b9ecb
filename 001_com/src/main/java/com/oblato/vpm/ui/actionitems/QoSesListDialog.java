/*
 * Dialog showing traffic-management actions in a QoSesListPane with a single button relabelled as
 * Close. Unlike the other list dialogs, it extends CommonPropDialog directly and assembles its own
 * main and button panels. Construction applies the same view-only permission check as the other
 * list dialogs. A static helper tells whether any service icon refers to a traffic-management
 * profile by name.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class QoSesListDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(QoSesListDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
    static ResourceBundle res = null;
    private static String title;
    private static String closeBtn;
    /**
     * Public and assigned in each constructor before initialize and checkPermissions use it.
     */
    public QoSesListPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(
	9);
    static {
	try {
            // Defaults come first, so title and closeBtn keep English text if the bundle fails to
            // load.
            resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable e) {
	    logger.error(e.getMessage(), e);
	}
    }
    private static void resourceDefaults() {
	title = "Traffic Management Actions";
	closeBtn = "Close";
    }
    private static void initLocalization() {
	try {
	    String o;
	    o = LocalizeUtils.getResStr(
		res, "QoSesListDialog.ui.TITLE");
	    if(o != null)
		title = o;
	    // The button label is read from the ActionItemsListDialog key, so it matches the other
	    // list dialogs.
	    o = LocalizeUtils.getResStr(res, "ActionItemsListDialog.ui.closeBtn");
	    if (o != null)
		closeBtn = o;
	} catch (Throwable e) {
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }

    public QoSesListDialog(Frame owner, IPropertyManager propMgr, boolean modal) {
	super(owner, title, modal);
	panelMain = new QoSesListPane(propMgr);
	// The OK button is reused as the only action, relabelled Close; it must be set before
	// initialize lays out the panel.
	panelButton.getOkButton().setText(closeBtn);
	super.initialize(panelMain, panelButton, false);
        // Must follow initialize, because checkPermissions disables panelMain.
        checkPermissions(propMgr);
    }
    public QoSesListDialog(Dialog owner, IPropertyManager propMgr, boolean modal) {
	super(owner, title, modal);
	panelMain = new QoSesListPane(propMgr);
	panelButton.getOkButton().setText(closeBtn);
	super.initialize(panelMain, panelButton, false);
        checkPermissions(propMgr);
    }
    
    /**
     * Does nothing; only the one-argument overload is called from the constructors.
     */
    public void checkPermissions(IPropertyManager propMgr, Object topMostParent) {
    }

    
    /**
     * A permission of 1 for 207 disables the pane and may show the view-only notice. A cast
     * failure on a different property manager type is caught and logged, leaving the pane enabled.
     */
    public void checkPermissions(IPropertyManager propMgr) {
        try{
            // 1 is the view-only permission level
            if(1 
               ==  ((VPMPermissionManager)((DefaultPropertyManager)propMgr).
                    getPermissionManager()).getPermission(Integer.valueOf(207))){
               panelMain.setGUIEnabled(false);
               if(((VPMPropertyManager)propMgr).showPromptForViewOnlyMode()){
                   ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this,propMgr);
                   dlg.snapToCenter(this);
                   dlg.setVisible(true);
               }
           }
        }catch(Exception e){
            e.printStackTrace();
	    logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Scans every object under "service-icon" and returns true on the first one whose
     * traffic-management value, trimmed, equals profileName exactly. Null or blank values never
     * match. For example, " Q1" matches "Q1"; with no service icons it returns false.
     */
    public static boolean isUsedByOthers(IPropertyManager propMgr,
					 String profileName) {
	ServiceIconObj[] proxyActionObjs = (ServiceIconObj[])(ServiceIconObj[])
	    propMgr.getPropList("service-icon");
	for (int i = 0; i < proxyActionObjs.length; ++i) {
	    String profile = proxyActionObjs[i].getTrafficMgmt();
	    if (profile != null) {
		profile = profile.trim();
		if (!profile.equals("")) {
		    if (profile.equals(profileName)) {
			return true;
		    }
		}
	    }
	}
	return false;
    }


}
