package com.oblato.vpm.ui.config.vlan;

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

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * Shows a dialog to edit a  VLAN
 */
@SuppressWarnings("serial")
public class VLANConfigDialog extends CommonPropDialog implements CheckPermission{
	
	private static Logger logger = Logger.getLogger(VLANConfigDialog.class);
	final static String resourceFile = "com.oblato.vpm.ui.config.vlan.Resource";

	public static ResourceBundle res = WgResourceBundleLoader.getBundle(resourceFile);
	/**
	 * This initializer runs before the static block below because it comes first in the file.
	 * Moving it after the block would reset the title to an empty string.
	 */
	private static String title = "";
	
	private VLANConfigPane configPanel = null; 
    private UtilButtonPanel buttonPanel = null;

    
	//////////////// Static Code //////////////////////////////////////////
	static
	{
	    try
	    {
	        // The default is set first, so a lookup that returns null or throws leaves the English
	        // title in place.
	        resourceDefaults();

	        // load the locale specific strings
	        initLocalization();
	    }
	    catch( Throwable t )
	    {
	        // A failure is only logged, so the class still loads and uses whatever title was set
	        // by then.
	        logger.error(t.getMessage(), t);
	    }
	}	

	
	/**
	 * set the resource defaults
	 */
	private static void resourceDefaults()
	{
		title = "VLAN Configuration";
	}	
	
	private static void initLocalization()
	{
		try
		{
			String s = LocalizeUtils.getResStr(res, "VLANConfigDialog.ui.TITLE" );
			if( s != null ){
				title = s;
			}
		  }
          catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage() ,t);
		  }	
	  }

	/**
	 * 
	 * @param parent is a handle for the object that is calling this dialog.
	 * @param modal, true will make this dialog modal
	 */
	public VLANConfigDialog(Frame parent,
							IPropertyManager propMan, 
						    InterfaceObj[] interfaces,
						    BridgeIfObj[] bridgeIfs,
						    VLANIfObj[] vlanIfs,
						    LAIfObj[] laIfs,
		                    VLANIfObj vlan,
							InterfaceObj currIf,
							boolean hasMulticast,
						    boolean isFirebox30,
						    boolean modal)
	{
		// The title is empty here and is set in createContents.
		super(parent,"",modal);
		createContents( propMan,
			            interfaces,
						bridgeIfs,
						vlanIfs,
						laIfs,
                        vlan,
						currIf, 
						hasMulticast,
						isFirebox30);
	}
	
	/**
	 * 
	 * @param parent is a handle for the object that is calling this dialog.
	 * @param modal, true will make this dialog modal
	 */
	public VLANConfigDialog(Dialog parent,
			IPropertyManager propMan, 
		    InterfaceObj[] interfaces,
		    BridgeIfObj[] bridgeIfs,
		    VLANIfObj[] vlanIfs,
		    LAIfObj[] laIfs,
            VLANIfObj vlan,
		    InterfaceObj currIf,
		    boolean hasMulticast,
		    boolean isFirebox30,
		    boolean modal)
	{
		super(parent,"",modal);
		createContents( propMan,
	                    interfaces,
	                    bridgeIfs,
	                    vlanIfs,
				        laIfs,
				        vlan,
	                    currIf, 
	                    hasMulticast,
	                    isFirebox30);
	}	

    /**
     * Create the UI layout
     */
    private void createContents(IPropertyManager propMan, 
                                InterfaceObj[] interfaces,
                                BridgeIfObj[] bridgeIfs,
                                VLANIfObj[] vlanIfs,
                                LAIfObj[] laIfs,
                                VLANIfObj vlan,                                
    							InterfaceObj currIf,
    							boolean editable,
    							boolean hasMulticast)	
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        setTitle(title);
        
        buttonPanel = new UtilButtonPanel(11);

        configPanel = new VLANConfigPane(propMan,interfaces,bridgeIfs,vlanIfs,laIfs,vlan,
        		                         currIf,editable,hasMulticast);
        
        super.setFirstFocusComponent(configPanel.getFirstFocusComponent());
        
        super.initialize(configPanel, buttonPanel, false);
        
        /** On small screens use a fixed preferred size so the dialog fits */
        Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
        // Either dimension being small triggers the fixed size. For example, a 1280x800 screen
        // qualifies because 800 < 1000.
        if(screenSize.getWidth() < 1024 || screenSize.getHeight() < 1000)
	        this.setPreferredSize(new Dimension(675,625));
        
        // pack runs after the preferred size is set, so it sizes the dialog to 675x625 on small
        // screens.
        super.pack();
        
        // Permissions are applied last, once the button panel and config pane exist to be
        // disabled.
        checkPermissions(propMan);
    }	
    
	/**
	 * Enables or disables components depending on the
	 * permission set of the current user.
	 */
	public void checkPermissions(IPropertyManager propMan,Object clientData){
		// clientData is ignored.
		checkPermissions(propMan);
	}
	
	/**
	 * Enables or disables components depending on the
	 * permission set of the current user.
	 */
	public void checkPermissions(IPropertyManager propMan){
		// A propMan that is null or not a DefaultPropertyManager throws here. The error is logged
		// and the dialog stays fully enabled.
		try{
			DefaultPropertyManager dpm = (DefaultPropertyManager)propMan;
			VPMPermissionManager pm = (VPMPermissionManager)dpm.getPermissionManager();
			int result = pm.getPermission( 206 );
			
			// check the permissions
			setViewOnly(1 == result);

			// view-only? then turn off the ok button and the config pane.
			if(  1 == result ){
				buttonPanel.getOkButton().setEnabled(false);
				configPanel.setGUIEnabled(false);
				}
		}
		catch( Exception exc ){
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}

	/**
	 * This method will return the VLAN configured using this dialog
	 */
	public VLANIfObj getVLAN(){
		// The VLAN is built from the pane's current field values.
		return configPanel.getVLAN();
	}
	
	public void setValues(InterfaceObj[] interfaces,
		                  BridgeIfObj[] bridgeIfs,
				          VLANIfObj[] vlanIfs,
				          LAIfObj[] laIfs,
				          VLANIfObj vlan,  
				          InterfaceObj currIf,
				          boolean editable ){

		// This refills the existing pane in place, without rebuilding the dialog or re-running the
		// permission check.
		configPanel.populateValues(interfaces,bridgeIfs,vlanIfs,
									laIfs,vlan,currIf,editable);
	}
}
