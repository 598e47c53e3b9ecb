/*
 * Shows a modal-style property dialog around a NotificationPane for one LogNotificationObj. The
 * title is localized once in a static block and falls back to "Notification" if bundle loading or
 * lookup fails. The two constructors take a Frame or a Dialog owner and otherwise perform the same
 * steps.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class NotificationDialog extends CommonPropDialog
{

    static Logger logger = Logger.getLogger(NotificationDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
    private static String dialogTitle = "";

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch( Throwable ex ) {
            logger.error( ex.getMessage(), ex );
        }
    }

    private static void resourceDefaults()
    {
        dialogTitle = "Notification";
    }

    private static void initLocalization()
    {
        try {
            String value;
            // The default is replaced only when the key lookup returns non-null.
            value = LocalizeUtils.getResStr(res, "NotificationDialog.ui.dialogTitle");
            if( value != null )
                dialogTitle = value;
        }
        catch( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }

    /************************************************************************
     * private Members.
     ************************************************************************/

    private NotificationPane       panelMain   = null;
    private UtilButtonPanel        panelButton = new UtilButtonPanel(11);

    public NotificationDialog(Frame frame, LogNotificationObj notifyObj, boolean bShowHelpButton,
                                            IPropertyManager propManager )
    {
        // dialogTitle is read here, after the static block has already set it.
        super(frame, dialogTitle, bShowHelpButton);
        // Fails before any pane is built if no notification object is given.
        Assert.isTrue(notifyObj != null);
        panelMain = new NotificationPane(notifyObj, propManager);
        // The main pane must exist before initialize() receives it together with the shared button
        // panel.
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
    }

    public NotificationDialog(Dialog dialog, LogNotificationObj notifyObj, boolean bShowHelpButton,
                                            IPropertyManager propManager )
    {
        super(dialog, dialogTitle, bShowHelpButton);
        Assert.isTrue(notifyObj != null);
        panelMain = new NotificationPane(notifyObj, propManager);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
    }
} // end of class NotificationDialog
