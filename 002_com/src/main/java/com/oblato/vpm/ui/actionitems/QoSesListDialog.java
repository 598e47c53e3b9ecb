/*
 * Shows a QoSesListPane in a dialog whose only button is relabelled as a close button. The title
 * and button text are set once per class load, first from built-in defaults and then from any
 * matching resource strings. Each constructor builds the pane, initializes the dialog around it
 * and only then runs checkPermissions, because that step may disable the pane. The static
 * isUsedByOthers helper scans the property manager's service icons for a traffic-management
 * reference to a given name.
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

/**
 * Displays the list of Quality of Service Profile objects.
 */
public class QoSesListDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(QoSesListDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";

    static ResourceBundle res = null;

    /**
     * Static, so they are ready before any constructor passes title to the superclass; a missing
     * resource key leaves the default in place.
     */
    private static String title;
    private static String closeBtn;

    public QoSesListPane panelMain  = null;
    private UtilButtonPanel    panelButton = new UtilButtonPanel(9);

    static {
        try {
            // Defaults are set before the bundle load, so a failure in getBundle or
            // initLocalization still leaves usable text for the title and button.
            resourceDefaults(); 
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);            
        }        
    }

    private static void resourceDefaults() {
        title      = "Traffic Management Actions";
        closeBtn   = "Close";
    }

    private static void initLocalization() {
        try {
            String str;

            // A null lookup keeps the current value, so each key can be absent on its own.
            if ((str = LocalizeUtils.getResStr(res, "QoSesListDialog.ui.TITLE")) != null)
                title = str;    
                
            if ((str = LocalizeUtils.getResStr(res, "ActionItemsListDialog.ui.closeBtn")) != null)
                closeBtn = str;
        } 
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public QoSesListDialog(Frame parent, IPropertyManager propManager, boolean modal) {
        super(parent, title, modal);
        panelMain = new QoSesListPane(propManager);
        panelButton.getOkButton().setText(closeBtn);
        // Must follow the OK button relabel and come before checkPermissions, which disables
        // panelMain.
        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
    }

    public QoSesListDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
        super(parent, title, modal);
        panelMain = new QoSesListPane(propManager);
        panelButton.getOkButton().setText(closeBtn);
        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
    }

    /**
     * Deliberately empty overload; the constructors call the single-argument version instead.
     */
    public void checkPermissions(IPropertyManager mgr, Object viewOnlyContainer) {
        // Not checking for container view only mode
    }

    public void checkPermissions(IPropertyManager mgr) {
        try
        {
            // Here and below, a manager of another type fails the cast with a ClassCastException;
            // the catch logs it and the dialog stays enabled.
            VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)mgr).getPermissionManager();
            int iPermission = pm.getPermission(Integer.valueOf(207));
            // A result of 1 disables the whole pane; the notification dialog is shown only when
            // the manager asks for the view-only prompt.
            if (iPermission == 1)
            {
                panelMain.setGUIEnabled(false);

                if (((VPMPropertyManager)mgr).showPromptForViewOnlyMode()) {
                    // The notification is parented to and centred on this dialog, so it appears
                    // over the list.
                    ViewOnlyNotificationDialog d = new ViewOnlyNotificationDialog(this, mgr);
                    d.snapToCenter(this);
                    d.setVisible(true);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns true as soon as one service icon's trimmed traffic-management value equals qosName,
     * so " Gold " matches "Gold". Null or blank values never match, so an empty qosName is always
     * reported as unused.
     */
    public static boolean isUsedByOthers(IPropertyManager mgr, String qosName) {
        ServiceIconObj[] svcs = (ServiceIconObj[])mgr.getPropList("service-icon");
        for (int i = 0; i < svcs.length; i++) {
            String qose = svcs[i].getTrafficMgmt();
            if (qose != null) {
                qose = qose.trim();
                if (!qose.equals("") && qose.equals(qosName)) // used
                    return true;
            }
        }

        return false;
    }
}
