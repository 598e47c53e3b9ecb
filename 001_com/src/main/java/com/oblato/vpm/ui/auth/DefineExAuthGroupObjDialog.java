package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for creating or editing one authorized user or group. The main pane gets null in create
 * mode and the object to edit otherwise.
 */
public class DefineExAuthGroupObjDialog  extends CommonPropDialog {
    static Logger logger = Logger.getLogger(DefineExAuthGroupObjDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";

    static ResourceBundle res = null;

    private DefineExAuthGroupObjPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    private static String defineNewAuthorizedUserOrGroupTitle;
	private static String editAuthorizedUserOrGroupTitle;

    static {
        // resourceDefaults runs before the bundle is loaded, so both titles hold English text even
        // if getBundle throws. initLocalization then replaces only the keys it finds.
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        }         catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * Show dialog for create auth group obj
     * @param frame to be the parent frame of this dialog
     * @param modal true if this dialog should be a modal dialog.
     */
    public DefineExAuthGroupObjDialog(Frame frame, IPropertyManager cfg, ArrayList dataList, boolean modal) {
        // The title is a static field filled by the static initializer, which always runs before
        // any constructor.
        super(frame, defineNewAuthorizedUserOrGroupTitle, modal);
        // A null object puts the pane in create mode.
        panelMain = new DefineExAuthGroupObjPane(cfg, dataList, null);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
    }

    /**
     * Show dialog for modify auth group obj
     * @param frame to be the parent frame of this dialog
     * @param modal true if this dialog should be a modal dialog.
     */
    public DefineExAuthGroupObjDialog(Frame frame, IPropertyManager cfg, ArrayList dataList, AuthGroupObjUI authGroupObjUI, boolean modal) {
        super(frame, editAuthorizedUserOrGroupTitle, modal);
        // Edit mode: the pane is given the object to modify, and the edit title is used.
        panelMain = new DefineExAuthGroupObjPane(cfg, dataList, authGroupObjUI);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
    }

    /**
     * Show dialog for create auth group object.
     * @param dialog to be the parent dialog of this dialog
     * @param modal true if this dialog should be a modal dialog.
     */
    public DefineExAuthGroupObjDialog(Dialog dialog, IPropertyManager cfg, ArrayList dataList, boolean modal) {
        // Same as the frame variant, but parented to a dialog.
        super(dialog, defineNewAuthorizedUserOrGroupTitle, modal);

        panelMain = new DefineExAuthGroupObjPane(cfg, dataList, null);
        super.initialize(panelMain, panelButton, false);
		this.setResizable(true);
     }

    /**
     * Show dialog for modify auth group object.
     * @param dialog to be the parent dialog of this dialog
     * @param modal true if this dialog should be a modal dialog.
     */
    public DefineExAuthGroupObjDialog(Dialog dialog, IPropertyManager cfg, ArrayList dataList,  AuthGroupObjUI authGroupObjUI, boolean modal) {
        super(dialog, editAuthorizedUserOrGroupTitle, modal);

        panelMain = new DefineExAuthGroupObjPane(cfg, dataList, authGroupObjUI);
        super.initialize(panelMain, panelButton, false);
		this.setResizable(true);
     }

    /**
     * English fallbacks, used whenever a key is missing or localization fails.
     */
    private static void resourceDefaults(){
        defineNewAuthorizedUserOrGroupTitle="Define New Authorized User or Group";
		editAuthorizedUserOrGroupTitle = "Edit Authorized User or Group";
    }

    private static void initLocalization(){
        try{
            String tmpStr;

            tmpStr= LocalizeUtils.getResStr(res, "DefineExAuthGroupObjDialog.ui.defineNewAuthorizedUserOrGroupTitle");
            // A null lookup keeps the default title instead of blanking it.
            if (tmpStr!=null)
            {
                defineNewAuthorizedUserOrGroupTitle =tmpStr;
            }

			tmpStr= LocalizeUtils.getResStr(res, "DefineExAuthGroupObjDialog.ui.editAuthorizedUserOrGroupTitle");
            if (tmpStr!=null)
            {
                editAuthorizedUserOrGroupTitle =tmpStr;
            }

        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
