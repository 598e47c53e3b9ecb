/*
 * Builds a dialog for configuring a bridge interface by placing a BridgeConfigPane and a
 * UtilButtonPanel inside a CommonPropDialog. A static block sets an English default title and
 * replaces it with the localized one when the bundle supplies it, so all instances share one
 * title. Both constructors call createContents, which builds the pane from the interface, bridge,
 * VLAN and link aggregation arrays, sizes and packs the window, and then applies permissions.
 * Callers read the edited bridge with getBridge or refill the pane through setValues.
 */
package com.oblato.vpm.ui.config.bridge;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class creates a dialog box for a bridge configuration.
 */

public class BridgeConfigDialog extends CommonPropDialog implements CheckPermission 
{
    private static Logger logger = Logger.getLogger(BridgeConfigDialog.class);

    /************************************** Localization related **********************************************/
    static final String resourceFile =
        "com.oblato.vpm.ui.config.bridge.Resource";

    /** Contains the locale specific strings.  */
    public static ResourceBundle res =
        WgResourceBundleLoader.getBundle(resourceFile);

    /**
     * Shared by every instance and filled by the static block before any constructor can run.
     */
    private static String title = "";
    /********************************* end Localization related ***********************************************/


    private BridgeConfigPane configPanel = null;
    private UtilButtonPanel buttonPanel = null;

    static {
        try {
            // The default is set first so that a failed or empty lookup still leaves a usable
            // title; errors are logged rather than rethrown so class loading does not fail.
            resourceDefaults();
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(),t);
        }
    }


    private static void resourceDefaults()
    {
        title = "Bridge Interface Configuration";
    }

    private static void initLocalization()
    {
        try {
        	String temp =
        	LocalizeUtils.getResStr(res, "BridgeConfigDialog.ui.TITLE");
        	// A null lookup result keeps the English default.
        	if (temp != null)
        		title = temp;
        } 
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
        
    }


    public BridgeConfigDialog ( Frame frame, IPropertyManager prop, 
    							InterfaceObj[] interfaces,
                                BridgeIfObj[] bridges, 
                                VLANIfObj[] vlans, 
                                LAIfObj[] lagInterfaces, 
                                BridgeIfObj editbr, 
                                InterfaceObj otherif,
                                boolean client )
    {
        // The title is left empty here because createContents sets it.
        super(frame, "", client);
        createContents (prop, interfaces, bridges, vlans, lagInterfaces, editbr, otherif);
    }

    public BridgeConfigDialog ( Dialog dialog, IPropertyManager prop,
    							InterfaceObj[] interfaces,
                                BridgeIfObj[] bridges, 
                                VLANIfObj[] vlans, 
                                LAIfObj[] lagInterfaces, 
                                BridgeIfObj editbr, 
                                InterfaceObj otherif,
                                boolean client )
    {
        super(dialog, "", client);
        createContents (prop, interfaces, bridges, vlans, lagInterfaces, editbr, otherif);
    }


    private void createContents(IPropertyManager prop, 
    							InterfaceObj[] interfaces, 
                                BridgeIfObj[] bridges, 
                                VLANIfObj[] vlans, 
                                LAIfObj[] lagInterfaces, 
                                BridgeIfObj editbr, 
                                InterfaceObj otherif)
    {
    	// Closing the window disposes of it instead of only hiding it.
    	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(title);

        buttonPanel = new UtilButtonPanel(11);
        // The pane must exist before the focus and initialize calls, because both read from it.
        configPanel = new BridgeConfigPane(prop, interfaces, bridges, vlans, lagInterfaces, editbr, otherif);

        super.setFirstFocusComponent(configPanel.getFirstFocusComponent());
        super.initialize (configPanel, buttonPanel, false);

        // On a 1280x800 screen the height test fails (800 < 1000), so the preferred size becomes
        // 700x625; on a 1920x1080 screen the size computed by pack is kept.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        if( dim.getWidth() < 1024 || dim.getHeight() < 1000)
        	this.setPreferredSize(new Dimension(700, 625));

        super.pack();

        // Runs last because it disables buttonPanel and configPanel, which are null until the
        // lines above assign them.
        checkPermissions(prop);
    }

    
    public void checkPermissions(IPropertyManager prop, Object obj)
    {
    	// The second argument is ignored.
    	checkPermissions(prop);
    }
    
    public void checkPermissions( IPropertyManager prop )
    {
        try {
            // The casts require a DefaultPropertyManager whose permission manager is a
            // VPMPermissionManager; any other type throws, and the catch below only logs it, so
            // view-only mode is never set.
            VPMPermissionManager permMgr = (VPMPermissionManager)
            ((DefaultPropertyManager)prop).getPermissionManager();

            // check if we have permission to edit bridges; 1 means view only
            int configPerm = permMgr.getPermission(206);
            // Any value other than 1 clears view-only mode.
            setViewOnly( ( 1 == configPerm ) ? true : false );

            if( 1 == configPerm ) {
                // The OK button and the pane are both disabled, so a view-only user can neither
                // edit fields nor submit them.
                buttonPanel.getOkButton().setEnabled(false);
                configPanel.setGUIEnabled(false);

                String title = this.getTitle();
                this.setTitle(title);
            }
        }
        catch( Exception ex ){
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }


    public BridgeIfObj getBridge ()
    {
        // The result is whatever the pane builds from its current fields.
        return (configPanel.getBridge());
    }

    public void setValues(InterfaceObj[] interfaces,
                        BridgeIfObj[] bridges, 
                        VLANIfObj[] vlans,
                        LAIfObj[] lagInterfaces, 
                        BridgeIfObj epbr, 
                        InterfaceObj otherif) 
    {
        // Refills the existing pane in place rather than building a new one.
        configPanel.populateValues(interfaces, bridges, vlans, lagInterfaces, epbr, otherif);
    }    

    public void setValues(InterfaceObj[] interfaces,
    		BridgeIfObj[] bridges, 
            VLANIfObj[] vlans, 
            LAIfObj[] lagInterfaces,  
            BridgeIfObj editbr,
            InterfaceObj epif,
            InterfaceObj otherif) 
    {
    	// Differs from the other overload only by the extra epif interface, which is passed
    	// through to the pane.
    	configPanel.populateValues(interfaces, bridges, vlans, lagInterfaces, editbr, epif, otherif);
    }

}
