package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.MulticastRouteObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The dialog for tunnel configuration properties. This GUI has three modes:
 * 1. Edit/View a tunnel, 2. New tunnel, 3. clone tunnel. When creating a new
 * or cloned tunnel, the generated tunnel name is limited to 42 chars.
 */

public class TunnelConfigPropDialog extends CommonPropDialog implements CheckPermission
{
    static Logger logger = Logger.getLogger(TunnelConfigPropDialog.class);

    // UI resources
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;

    /**
     * Defaults are assigned before the bundle is loaded, so a failing load still leaves the
     * English texts.
     */
    static
    {
        try
        {
        	resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            logger.error(ex.getMessage(), ex);
        }
    }

    // 	UI Text resources (set by the static initializer above)
    private static String strTitle1;
    /**
     * These fields have no initializers. One would run after the static block above and replace
     * the texts it set.
     */
    private static String lblEdit1;
    private static String lblView1;
    private static String strDVCPCreated;
    private static String strPredefinrd;
    private static String lblClone;
    private static String lblNew;
    private static String managedByDimensionTitle;
    /**
     * Base name for a new tunnel before it is made unique.
     */
    private static final String NEW_TUNNEL_NAME = "tunnel";
    
    // UI components
    private TunnelConfigPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /**
     * Tunnel Configuration dialog for new, edit or view mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param isNewTunnel true - new mode
     *		false - edit/view mode
     * @param isNewClone true - clone mode
     *		false - edit/view mode
     * @param tunnel		the tunnel to edit or clone
     * @param modal true to indicate modal mode.
     */

     public TunnelConfigPropDialog(Frame parent, IPropertyManager propMgr, ArrayList policy, boolean isNewTunnel, boolean isNewClone,
			BovpnTunnelObj tunnel, boolean modal)
    {
        super(parent, "", modal);
        Assert.isTrue(propMgr != null);
    
		// initialize must run before the pane is built: it sets the title and returns the object
		// the pane edits, already renamed in new and clone modes.
		BovpnTunnelObj data = initialize(propMgr, policy, isNewTunnel, isNewClone, tunnel);
	
		// pane mode: 0 = new, 1 = clone, 2 = edit/view
		int mode = 2;
		// Clone is tested first, so isNewClone wins when both flags are true.
		if (isNewClone)
		    mode = 1;
		else if (isNewTunnel)
		    mode = 0;
	
		panelMain = new TunnelConfigPropPane(propMgr, policy, data, false, null, mode);
		super.initialize(panelMain, panelButton, false);
   
	    super.setResizable(true);
		
		// Check Permission methods
		checkPermissions(propMgr);
    }

    /**
     * Constructor for both new and edit mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param gateway		the tunnel to edit
     * @param isNew true - new mode
     *		false - edit/view mode
     * @param modal true to indicate modal mode.
     */

    public TunnelConfigPropDialog(Frame parent, IPropertyManager propMgr, ArrayList policy, BovpnTunnelObj gateway, boolean isNew, boolean modal)
    {
	// Never clone mode: isNewClone is always false here.
	this(parent, propMgr, policy, isNew, false, gateway, modal);
    }

    /**
     * Tunnel configuration dialog for new, edit or view mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param isNewTunnel true - new mode
     *		false - edit/view mode
     * @param isNewClone true - clone tunnel mode
     *		false - edit/view mode
     * @param tunnel		the tunnel to edit or clone
     * @param modal true to indicate modal mode.
     */

	public TunnelConfigPropDialog(Dialog parent, IPropertyManager propMgr, ArrayList policy, boolean isNewTunnel, boolean isNewClone,
			BovpnTunnelObj tunnel, boolean modal)
	{
	    super(parent, "", modal);
	    
	    Assert.isTrue(propMgr != null);
	    
	    // Same sequence as the Frame constructor.
	    BovpnTunnelObj data = initialize(propMgr, policy, isNewTunnel, isNewClone, tunnel);
	
		// pane mode: 0 = new, 1 = clone, 2 = edit/view
		int mode = 2;
		if (isNewClone)
		    mode = 1;
		else if (isNewTunnel)
		    mode = 0;
	
		panelMain = new TunnelConfigPropPane(propMgr, policy, data, false, null, mode);
		super.initialize(panelMain, panelButton, false);
       
	    super.setResizable(true);
	    
		// Check Permission methods
		checkPermissions(propMgr);
	}
   /**
     * Constructor for both new and edit mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param gateway 	the tunnel to edit
     * @param isNew true - new mode
     *		false - edit/view mode
     * @param modal true to indicate modal mode.
     */

    public TunnelConfigPropDialog(Dialog parent, IPropertyManager propMgr, ArrayList policy, BovpnTunnelObj gateway, boolean isNew, boolean modal)
    {
	this(parent, propMgr, policy, isNew, false, gateway, modal);
    }


	// Interface methods
	public void checkPermissions(IPropertyManager propMgr, Object data)
	{
	}
	
	public void checkPermissions(IPropertyManager propMgr)
	{
		try
		{
			// Permission 209 is read through the concrete DefaultPropertyManager. With any other
			// manager type, or any exception here, the error is logged and the dialog stays
			// editable.
			int perm = ((VPMPermissionManager)((DefaultPropertyManager) propMgr).getPermissionManager()).getPermission(Integer.valueOf(209));

			// 1 = read-only access
			if (perm == 1)
			{
				// Disable buttons (OK, Apply)
				panelButton.getOkButton().setEnabled(false);
				
				// Relies on panelMain already being built, which is why the constructors call
				// checkPermissions last. The View title replaces the one initialize set.
				panelMain.setGUIEnabled(false);

				this.setTitle(lblView1 + " " + strTitle1);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
    //******************************************************
    //
    // Data objects and display names
    //******************************************************

     /** Initialize the data based upon the mode. 
     * @param propMgr the data model 
     * @param newTunnel true - new mode
     *		false - edit/view mode
     * @param newClone true - clone mode
     * @param tunnel			the tunnel to edit or clone
     */
    
    private BovpnTunnelObj initialize(IPropertyManager propMgr, ArrayList policy, boolean newTunnel, 
    			boolean newClone, BovpnTunnelObj tunnel)
    {
        BovpnTunnelObj data = null;
        	
        // The clone branch is reached only when newTunnel is also true. With newTunnel false, the
        // given tunnel is edited in place whatever newClone says.
        if (newTunnel == false)
        {
		    Assert.isTrue(tunnel != null);
		    data = tunnel;
	    	// A non-predefined tunnel gets the Edit prefix. A predefined one gets a suffix chosen
	    	// by property bits, and because 8 is tested before 0x80, a tunnel with both bits gets
	    	// the DVCP-created suffix.
	    	if(data.isPredefined() == false)
	    		super.setTitle(lblEdit1 + " " + strTitle1);
	    	else
	    		if( (data.getProperty() & 8)> 0)
	    			super.setTitle(strTitle1 + " " + strDVCPCreated);
	    		else if( (data.getProperty() & 0x80)> 0)
	    			super.setTitle(strTitle1 + " " + managedByDimensionTitle);
	    		else
	    			super.setTitle(strTitle1 + " " + strPredefinrd);
	    		
		}
        else if (newClone == true)
        {
        	super.setTitle(lblClone + " " + strTitle1);
        	data = (BovpnTunnelObj) tunnel.clone();
        	String str = "";
        	// Uniqueness is checked against the policy list when one is given, otherwise against
        	// existing "bovpn-tunnel" properties. Either way the name is held to 42 characters.
        	if (policy != null )
				str = NameGenerator.getSizedUniqueName(tunnel.getName(), "", 42, policy);
        	else
			 	str = NameGenerator.getSizedUniqueName("bovpn-tunnel", tunnel.getName(), "", 42, propMgr);
        	data.setName(str);
        	// Clearing the predefined flag and all property bits makes the copy an ordinary
        	// tunnel, so it later gets the Edit title.
        	data.setPredefined(false);
        	data.setProperty(0);
        	
            SystemParamsObj sysParamsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
            // Without system parameters, the clone gets no GRE or multicast copies.
            if( sysParamsObj == null ) return data;
        	
        	GRETunnelObj greTunnelObj = sysParamsObj.getGRETunnelObj();
        	if( greTunnelObj != null )
        	{
        		// GRE entries are matched by the source tunnel's name. The copy is linked to the
        		// new name and gets a new device ID computed from the existing entries.
        		GRETunnelObj.EntryObj greEntry = greTunnelObj.getEntryByTunnel(tunnel.getName());
        		if( greEntry != null )
        		{
        			GRETunnelObj.EntryObj newEntry = (GRETunnelObj.EntryObj)greEntry.clone();
        			newEntry.setTunnelName(str);
        			newEntry.setDeviceID(GRETunnelObj.getNewEntryID(greTunnelObj.getEntries()));
        			greTunnelObj.addEntry(newEntry);
        			
        			MulticastRouteObj multicastObj = sysParamsObj.getMulticastObj();
        			if( multicastObj != null )
        			{
        		        // Routes are found by the old entry's device ID. The one found with 0 is
        		        // copied via addServerGRE and the one found with 1 via setClientGRE, each
        		        // with the new ID, and the originals stay as they were. These additions
        		        // happen while the dialog is being built, before OK or Cancel.
        		        MulticastRouteObj.RouteObj oldServerRouteObj = multicastObj.getRouteByGRE(greEntry.getDeviceID(), 0);
        		        MulticastRouteObj.RouteObj oldClientRouteObj = multicastObj.getRouteByGRE(greEntry.getDeviceID(), 1);
        		        
        		        if( oldServerRouteObj != null )
        		        {
        		        	MulticastRouteObj.RouteObj serverRouteObj = (MulticastRouteObj.RouteObj)oldServerRouteObj.clone();
        		        	serverRouteObj.addServerGRE(newEntry.getDeviceID());
        		        	multicastObj.addRoute(serverRouteObj);
        		        }
        		            
        		        if( oldClientRouteObj != null )
        		        {
        		        	MulticastRouteObj.RouteObj clientRouteObj = (MulticastRouteObj.RouteObj)oldClientRouteObj.clone();
        		        	clientRouteObj.setClientGRE(newEntry.getDeviceID());
        		        	multicastObj.addRoute(clientRouteObj);
        		        } 
        			}
        		}
        	}
        }
        else
        {
        	super.setTitle(lblNew + " " + strTitle1);
        	
        	// New mode starts from "tunnel" and makes it unique the same way as a clone, capped at
        	// 42 characters.
        	String str = NEW_TUNNEL_NAME;
        	if (policy != null )
                str = NameGenerator.getSizedUniqueName(str, "", 42, policy);
            else
                str = NameGenerator.getSizedUniqueName("bovpn-tunnel", str, "", 42, propMgr);
        	
          	// A passed-in tunnel is reused as the new object, and only its name is replaced.
          	if (tunnel != null)
            	data = tunnel;
          	else
		    	data = new BovpnTunnelObj("", "", false);
		    	
		    data.setName(str);
        }
    	
    	return data;
    }

    private static void resourceDefaults()
    {
	strTitle1 = "Tunnel";
	lblEdit1 = "Edit";
	lblView1 = "View";
	strDVCPCreated = "(DVCP-created)";
	strPredefinrd = "(predefined)";
	lblClone  =  "Clone";
	lblNew  =  "New";
	managedByDimensionTitle = "(Managed by Dimension)";
    }


    /**
     * Each key replaces its default only when the lookup is non-null. Most keys here are shared
     * "ui." keys rather than dialog-prefixed ones.
     */
    private static void initLocalization()
    {
    	try
        {
	    String tmp;

	    tmp = LocalizeUtils.getResStr(res, "TunnelConfigPropDialog.ui.Title");
	    if (tmp != null) strTitle1 = tmp;

	    tmp = LocalizeUtils.getResStr(res, "ui.lblEdit");
	    if (tmp != null) lblEdit1 = tmp;
	    
	    tmp = LocalizeUtils.getResStr(res, "ui.lblView");
	    if (tmp != null) lblView1 = tmp;
	    
	    tmp = LocalizeUtils.getResStr(res, "ui.lblDVCPCreated");
	    if (tmp != null) strDVCPCreated = tmp;
	    
	    tmp = LocalizeUtils.getResStr(res, "ui.lblPredefined");
	    if (tmp != null) strPredefinrd = tmp;
	    
	    tmp = LocalizeUtils.getResStr(res,"ui.lblClone");
	    if (tmp != null) lblClone = tmp;
	    
	    tmp = LocalizeUtils.getResStr(res, "ui.btnNew");
	    if (tmp != null) lblNew = tmp;
	    
	    tmp = LocalizeUtils.getResStr(res, "ui.managedByDimensionTitle");
	    if (tmp != null) managedByDimensionTitle = tmp;
        }
		catch (Throwable ex)
		{
	    	ex.printStackTrace();
	    	logger.error(ex.getMessage(), ex);
        }
	}
}
