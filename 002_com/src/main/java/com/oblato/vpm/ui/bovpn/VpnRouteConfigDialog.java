package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Add/edit dialog for a VPN route. The editing is done by VpnRouteConfigPane; this class only
 * chooses the title and the index passed to the pane.
 */
public class VpnRouteConfigDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(VpnRouteConfigDialog.class);

    // UI resources
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;

    /**
     * Defaults are assigned first, so a failing bundle load still leaves the English titles.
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
    private static String titleTextNew;
    /**
     * No initializer here: one would overwrite the value the static block set.
     */
    private static String titleTextEdit;
    /**
     * Copied once, after the static block, so these hold the localized titles. Later changes to
     * titleTextNew or titleTextEdit do not reach them.
     */
    private static String TITLE_NEW = titleTextNew;
    private static String TITLE_EDIT = titleTextEdit;

    // UI components
    private VpnRouteConfigPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    
    /**
     * VpnRouteConfigDialog dialog for new mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param advRoute object contain 
     * @param bovpnTunnel object contain
     * @param modal true to indicate modal mode.
     */
	public VpnRouteConfigDialog(Frame parent, IPropertyManager propMgr, ArrayList<VpnRouteObj> advRoute, ArrayList<VpnRouteObj> bovpnTunnel, boolean directLessGateway, int mode, boolean modal)
	{
		super(parent, TITLE_NEW, modal);
		Assert.isTrue(propMgr != null);

		// The new-mode constructors always pass -1 as the index; the edit constructors pass the
		// caller's index.
		panelMain = new VpnRouteConfigPane(propMgr, advRoute, bovpnTunnel, directLessGateway, mode, -1);
		
		super.initialize(panelMain, panelButton, true);
	    setResizable(true);
	}

    /**
     * Dialog for edit mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param advRoute object contain 
     * @param bovpnTunnel object contain
     * @param modal true to indicate modal mode.
     */    
	public VpnRouteConfigDialog(Frame parent, IPropertyManager propMgr, ArrayList<VpnRouteObj> advRoute, ArrayList<VpnRouteObj> bovpnTunnel, boolean directLessGateway, int mode, int index, boolean modal)
	{
		// Same as the new-mode constructor except for the Edit title and the caller's index.
		super(parent, TITLE_EDIT, modal);
		Assert.isTrue(propMgr != null);

		panelMain = new VpnRouteConfigPane(propMgr, advRoute, bovpnTunnel, directLessGateway, mode, index);
		
		super.initialize(panelMain, panelButton, true);
	    setResizable(true);
	}
	
	/**
     * VpnRouteConfigDialog dialog for new mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param advRoute object contain 
     * @param bovpnTunnel object contain
     * @param modal true to indicate modal mode.
     */
	public VpnRouteConfigDialog(Dialog parent, IPropertyManager propMgr, ArrayList<VpnRouteObj> advRoute, ArrayList<VpnRouteObj> bovpnTunnel, boolean directLessGateway, int mode, boolean modal)
	{
		super(parent, TITLE_NEW, modal);
		Assert.isTrue(propMgr != null);

		panelMain = new VpnRouteConfigPane(propMgr, advRoute, bovpnTunnel, directLessGateway, mode, -1);
		
		super.initialize(panelMain, panelButton, false);
	    setResizable(true);
	}

    /**
     * Dialog for edit mode.
     * @param parent the parent top level container.
     * @param propMgr the data model 
     * @param advRoute object contain 
     * @param bovpnTunnel object contain
     * @param modal true to indicate modal mode.
     */    
	public VpnRouteConfigDialog(Dialog parent, IPropertyManager propMgr, ArrayList<VpnRouteObj> advRoute, ArrayList<VpnRouteObj> bovpnTunnel, boolean directLessGateway, int mode, int index, boolean modal)
	{
		super(parent, TITLE_EDIT, modal);
		Assert.isTrue(propMgr != null);

		panelMain = new VpnRouteConfigPane(propMgr, advRoute, bovpnTunnel, directLessGateway, mode, index);
		
		super.initialize(panelMain, panelButton, false);
	    setResizable(true);
	}

	// Initialize localization components
	private static void resourceDefaults()
	{
	    titleTextNew = "Add Route";
	    titleTextEdit = "Edit Route";
	}

    // Initialize localization components
	private static void initLocalization()
	{
	    try
	    {
            String tmp;
			
			//Assign localized strings
			tmp = LocalizeUtils.getResStr(res, "VpnRouteConfigDialog.ui.titleTextNew");
			// Each title replaces its default only when the lookup returns non-null.
			if (tmp != null)
			    titleTextNew = tmp;

			tmp = LocalizeUtils.getResStr(res, "VpnRouteConfigDialog.ui.titleTextEdit");
			if (tmp != null)
			    titleTextEdit = tmp;
	    }
	    catch (Throwable ex)
	    {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
