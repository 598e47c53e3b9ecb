package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Mobile VPN Group properties dialog class.
 */
public class MuvpnXauthGrpPropDialog extends CommonPropDialog implements CheckPermission{

    // Logger for debugging
    static Logger logger = Logger.getLogger(MuvpnXauthGrpPropDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are set before the bundle loads, so the titles are never null even if loading
        // fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch( Throwable t ) {
            logger.error(t.getMessage(),t);
        }
    }


    //----------------------------------------------------
    // Part A - UI constants
    //----------------------------------------------------
    private static String  mobileVPNWithIPSecDialogTitle;
    private static String  newDialogTitle;
    private static String  editDialogTitle;
    private static String  viewDialogTitle;
    private static String  mvpnGroupStr;



    //----------------------------------------------------
    // Part B - Common class constants & variables
    //----------------------------------------------------
    private static final String NEW_GROUP_NAME = "mvpn-group";

    private MuvpnXauthGrpPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );
    private     IPropertyManager    propManager;
    /**
     * Captured when each instance is built, after the static block, so it holds the localized
     * product title used for {0}.
     */
    Object[] args = {mobileVPNWithIPSecDialogTitle};


    /**
     * Creates a new dialog to add a Mobile VPN Group with wizard.
     * @param newDlg reference to "new" wizard.
     * @param propManager properties manager.
     * @param list list from where new group shouls be retrieved.
     * @param modal true if dialog is to be modalized otherwise false.
     */
    public MuvpnXauthGrpPropDialog(Frame      newDlg,
                                   IPropertyManager propManager,
                                   ArrayList        list,
                                   boolean          modal)
    {
        // The base title is replaced at once by the formatted "New" title.
        super(newDlg, mobileVPNWithIPSecDialogTitle, modal);
        Assert.isTrue(propManager != null);
        // With the defaults this gives "New Mobile VPN with IPSec".
        super.setTitle(MessageFormat.format(newDialogTitle, args));
        boolean isNew = true;

        // Generate a unique group name based on the default group name.
        String baseName = NEW_GROUP_NAME;
        String newGrpName;
        // With a list, the name is made unique against that list; without one, the property
        // manager is passed along with the "group-muvpn-info" key. Both calls pass 42 as the size.
        if( list != null ) {
            newGrpName = NameGenerator.getSizedUniqueName( baseName, "", 42, list );
        }
        else {
            newGrpName = NameGenerator.getSizedUniqueName( "group-muvpn-info", baseName, "", 42, propManager );
        }
        GroupMuvpnInfoObj group = new GroupMuvpnInfoObj( newGrpName );
        panelMain = new MuvpnXauthGrpPropPane( propManager, list, group, isNew );
        // The pane and button panel must be set up before checkPermissions, which disables parts
        // of both.
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions( propManager );
    }

    /**
     * Create a new dialog to edit a Mobile VPN Group.
     * @param newDlg    reference to "new" wizard.
     * @param propManager   properties manager.
     * @param groupsList    MUVPN group list.
     * @param group         MUVPN group to edit.
     * @param modal         true if dialog is to be modalized otherwise false.
     */
    public MuvpnXauthGrpPropDialog(Frame         newDlg,
                                   IPropertyManager    propManager,
                                   ArrayList           groupsList,
                                   GroupMuvpnInfoObj   group,
                                   boolean             modal)
    {
        // Editing keeps the group's existing name; only the new-group path generates one.
        super(newDlg, mobileVPNWithIPSecDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(group != null);

        boolean isNew = false;
        super.setTitle(MessageFormat.format(editDialogTitle, args));
        panelMain = new MuvpnXauthGrpPropPane( propManager, groupsList, group, isNew );
        super.initialize( panelMain, panelButton, false );
        setResizable(true);
        checkPermissions( propManager );

    }

    /**
     * Creates a new dialog to add a Mobile VPN Group with wizard.
     * @param newDlg reference to "new" wizard.
     * @param propManager properties manager.
     * @param list list from where new group shouls be retrieved.
     * @param modal true if dialog is to be modalized otherwise false.
     */
    public MuvpnXauthGrpPropDialog(Dialog      newDlg,
                                   IPropertyManager propManager,
                                   ArrayList        list,
                                   boolean          modal)
    {
        super(newDlg, mobileVPNWithIPSecDialogTitle, modal);
        Assert.isTrue(propManager != null);
        super.setTitle(MessageFormat.format(newDialogTitle, args));
        boolean isNew = true;

        // Generate a unique group name based on the default group name.
        String baseName = NEW_GROUP_NAME;
        String newGrpName;
        if( list != null ) {
            newGrpName = NameGenerator.getSizedUniqueName( baseName, "", 42, list );
        }
        else {
            newGrpName = NameGenerator.getSizedUniqueName( "group-muvpn-info", baseName, "", 42, propManager );
        }
        GroupMuvpnInfoObj group = new GroupMuvpnInfoObj( newGrpName );
        panelMain = new MuvpnXauthGrpPropPane( propManager, list, group, isNew );
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
        checkPermissions( propManager );
    }

    /**
     * Create a new dialog to edit a Mobile VPN Group.
     * @param newDlg    reference to "new" wizard.
     * @param propManager   properties manager.
     * @param groupsList    MUVPN group list.
     * @param group         MUVPN group to edit.
     * @param modal         true if dialog is to be modalized otherwise false.
     */
    public MuvpnXauthGrpPropDialog(Dialog         newDlg,
                                   IPropertyManager    propManager,
                                   ArrayList           groupsList,
                                   GroupMuvpnInfoObj   group,
                                   boolean             modal)
    {
        super(newDlg, mobileVPNWithIPSecDialogTitle, modal);
        Assert.isTrue(propManager != null);
        Assert.isTrue(group != null);
        boolean isNew = false;
        super.setTitle(MessageFormat.format(editDialogTitle, args));
        panelMain = new MuvpnXauthGrpPropPane( propManager, groupsList, group, isNew );
        super.initialize( panelMain, panelButton, false );
        setResizable(true);
        checkPermissions( propManager );

    }

    /**
     *  This method will implement {@linkplain com.oblato.vpm.ui.util.CheckPermission} interface
     *  for {@linkplain MuvpnXauthGrpPropDialog} class.
     *  @param propManager - property manager
     *  @param displayItem - display item (not used)
     */
     public void checkPermissions( IPropertyManager propManager, Object displayItem ) {
         // This overload does nothing; the constructors call the one-argument form.
         return;
     }

    /**
     *  This method will implement {@linkplain com.oblato.vpm.ui.util.CheckPermission} interface
     *  for {@linkplain MuvpnXauthGrpPropDialog} class.
     *  @param propManager - property manager
     */
     public void checkPermissions( IPropertyManager propManager ) {
         try {
             // The cast requires a DefaultPropertyManager. Any exception is caught below, and the
             // dialog stays editable.
             DefaultPropertyManager pm = (DefaultPropertyManager)propManager;
             VPMPermissionManager   permManager = (VPMPermissionManager)pm.getPermissionManager();
             int rc = permManager.getPermission(Integer.valueOf(210));
             // 1 means read-only access
             if( 1 == rc ) {
                 // Disabling OK means changes made in view mode can never be saved.
                 panelButton.getOkButton().setEnabled(false);
                 // Disable the contents of the gui pane.
                 panelMain.setGUIEnabled(false);
                 // Set the dialog title.
                 setTitle(MessageFormat.format(viewDialogTitle, args));
             }
         }
         catch(Exception e) {
             e.printStackTrace();
             logger.error(e.getMessage(),e);
         }
     }

    /**
     * Hard-coded fallbacks used when the bundle is missing or lacks a key.
     */
    private static void resourceDefaults(){
        // {0} in each title pattern is filled from mobileVPNWithIPSecDialogTitle.
        newDialogTitle = "New {0}";
        editDialogTitle = "Edit {0}";
        viewDialogTitle = "View {0}";
        mobileVPNWithIPSecDialogTitle = "Mobile VPN with IPSec";
        mvpnGroupStr = NEW_GROUP_NAME;
    }

    private static void initLocalization(){
        try {
            String tmpStr = null;

            tmpStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropDialog.ui.mobileVPNWithIPSecDialogTitle");
            if( tmpStr != null ){
                mobileVPNWithIPSecDialogTitle = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "ui.newDialogTitle");
            if( tmpStr != null ){
                newDialogTitle = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "ui.editDialogTitle");
            if( tmpStr != null ){
                editDialogTitle = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "ui.viewDialogTitle");
            if( tmpStr != null ){
                viewDialogTitle = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropDialog.ui.mvpnGroupStr");
            if( tmpStr != null ){
                mvpnGroupStr = tmpStr;
            }
        } catch (Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

}
