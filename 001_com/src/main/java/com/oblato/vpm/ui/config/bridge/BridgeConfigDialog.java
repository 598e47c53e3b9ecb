/*
 * Builds a dialog for editing one bridge interface: a BridgeConfigPane holds the fields and a
 * UtilButtonPanel holds the buttons. A static block sets a default window title and then replaces
 * it with a localized string if one exists. Both constructors run the same setup, which builds the
 * panels, passes them to the parent's initialize, sizes and packs the window, and then applies
 * permissions. A permission value of 1 makes the dialog view-only. Callers read the result with
 * getBridge and can refill the pane with setValues.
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

public class BridgeConfigDialog extends CommonPropDialog implements CheckPermission
{
	private static Logger logger = Logger.getLogger(com.oblato.vpm.ui.config.bridge.BridgeConfigDialog.class);
	
	final static String		resourceFile		= "com.oblato.vpm.ui.config.bridge.Resource";
	public static ResourceBundle res			= WgResourceBundleLoader.getBundle(resourceFile);
    
	
	private static String title="";

	/**
	 * The default title is set before localization, so a failed or missing lookup leaves the
	 * English text instead of an empty title. Errors are logged and never stop class loading.
	 */
	static
	{
		try
		{
			resourceDefaults();
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);			
		}
	}
	
	private static void resourceDefaults()
	{
		title = "Bridge Interface Configuration";
	}
	
	private static void initLocalization()
	{
		String str="";
		try
		{
			// The title is replaced only when the lookup returns non-null, so a missing key keeps
			// the default.
			if ((str = LocalizeUtils.getResStr(res, "BridgeConfigDialog.ui.TITLE")) != null) title = str;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}	
	}
	private BridgeConfigPane configPanel = null;

	private UtilButtonPanel buttonPanel = null;

	public BridgeConfigDialog(Frame frame,IPropertyManager manager, InterfaceObj[] interfaces,BridgeIfObj[] bridgeInterfaces,VLANIfObj[] vlanInterfaces,LAIfObj[] laInterfaces,BridgeIfObj bridge, boolean modal)
    {
        // An empty title is passed here because createContents sets the real title from the static
        // field.
        super(frame, "", modal);

        createContents(manager,interfaces,bridgeInterfaces,vlanInterfaces,laInterfaces,bridge);
    } 
	
	public BridgeConfigDialog(Dialog dialog,IPropertyManager manager, InterfaceObj[] interfaces,BridgeIfObj[] bridgeInterfaces,VLANIfObj[] vlanInterfaces,LAIfObj[] laInterfaces,BridgeIfObj bridge, boolean modal)
    {
        super(dialog, "", modal);

        createContents(manager,interfaces,bridgeInterfaces,vlanInterfaces,laInterfaces,bridge);
    }    
	
    private void createContents(IPropertyManager manager,InterfaceObj[] interfaces,BridgeIfObj[] bridgeInterfaces,VLANIfObj[] vlanInterfaces,LAIfObj[] laInterfaces,BridgeIfObj bridge)
    {
        // Window title
        // --------------------------------------------------------------
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(title);

        buttonPanel = new UtilButtonPanel(11);

        configPanel = new BridgeConfigPane(manager,interfaces,bridgeInterfaces,vlanInterfaces,laInterfaces,bridge);

		super.setFirstFocusComponent(configPanel.getFirstFocusComponent());
		super.initialize(configPanel, buttonPanel, false);

		// For example, a 1366x768 screen fails the height test (768 < 1000) and gets a fixed
		// 700x625 size, while a 1920x1080 screen keeps the size that pack computes.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Use a smaller fixed size on small screens
		if (dim.getWidth() < 1024 || dim.getHeight() < 1000)
		{
			this.setPreferredSize(new Dimension(700, 625));
		}
        // pack runs after any preferred size is set, so the fixed size takes effect.
        this.pack();
        // Permissions are applied last because they disable the OK button and the pane, which must
        // already exist.
        checkPermissions(manager);
    }
    
    /**
     * This overload ignores the panel argument and checks the dialog as a whole.
     */
    public void checkPermissions(IPropertyManager mgr,Object panel)
	{
		checkPermissions(mgr);
	}
	
	public void checkPermissions(IPropertyManager mgr)
	{
		try
		{
			// The casts require a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager. A failed cast is caught and logged, and the controls stay as
			// they were.
			DefaultPropertyManager	defMgr			= (DefaultPropertyManager) mgr;
            VPMPermissionManager	permissionMgr	= (VPMPermissionManager) defMgr.getPermissionManager(); 

            int permID	= permissionMgr.getPermission(206);
    		
            // Only the value 1 selects view-only mode; any other value leaves editing enabled.
            setViewOnly(1 == permID);           

			if (1 == permID)
			{
				buttonPanel.getOkButton().setEnabled(false);
				configPanel.setGUIEnabled(false);
				this.setTitle(this.getTitle());				
			}

		}
		catch (Exception ex)
		{ex.printStackTrace();
		    logger.error(ex.getMessage(),ex);
		}
	}

	public BridgeIfObj getBridge()
	{
		return configPanel.getBridge();
	}
	
	public void setValues(InterfaceObj[] interfaces,BridgeIfObj[] bridgeInterfaces,VLANIfObj[] vlanInterfaces,LAIfObj[] laInterfaces,BridgeIfObj bridge)
	{
		configPanel.populateValues(interfaces,bridgeInterfaces,vlanInterfaces,laInterfaces,bridge);
	}
	
	/**
	 * checkInterface is passed unchanged to the pane's matching populateValues overload.
	 */
	public void setValues(InterfaceObj[] interfaces,BridgeIfObj[] bridgeInterfaces,VLANIfObj[] vlanInterfaces,LAIfObj[] laInterfaces,BridgeIfObj bridge,InterfaceObj checkInterface)
	{
		configPanel.populateValues(interfaces,bridgeInterfaces,vlanInterfaces,laInterfaces,bridge,checkInterface);
	}
}
