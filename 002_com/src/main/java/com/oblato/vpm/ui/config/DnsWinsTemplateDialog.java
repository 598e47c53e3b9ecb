/*
 * Provides a dialog for editing the DNS/WINS template values stored under the property manager's
 * "system-parameters" key. A static initializer resolves the title once per class load, starting
 * from a built-in default and replacing it with a resource-bundle string when one is found. Each
 * constructor builds an inner panel that edits a clone of the system parameters, places a
 * DnsWinsPane in template mode, and then applies permissions. On OK the panel validates the pane,
 * syncs it, stores the clone back and may ask about inheritance settings.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class DnsWinsTemplateDialog extends CommonPropDialog
								   implements CheckPermission
{
	
	static Logger logger = Logger.getLogger(DnsWinsTemplateDialog.class);
	
//	=============================================================================
//  Variable Definitions
//  =============================================================================
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null until the static initializer loads it, and initLocalization reads it, so the
     * bundle must be loaded before localization runs.
     */
    static java.util.ResourceBundle res = null;
    
    /**
     * Holds the default title first and then any localized replacement; TITLE copies it once.
     */
    private static String titleText = null; 
    
//    Constant Definitions
    private static String TITLE;
    
  
//  =============================================================================
//  Member Variable Definitions
//  =============================================================================
//	Component Variable Definitions
		private DnsWinsTemplatePanel panelMain = null;
		/**
		 * Created at field initialization, so it already exists when the constructors pass it to
		 * initialize.
		 */
		private UtilButtonPanel panelButton  = new UtilButtonPanel(3);
	
	
//  =============================================================================
//  Constructor(s)
//  =============================================================================
	static
	{
		// Defaults are set first so the title still has a value if loading the bundle throws; any
		// Throwable is only logged, so class loading goes on.
		try {
		    resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
        	logger.error(t.getMessage(), t);
        }
		
		TITLE = titleText;
		
	}

	public DnsWinsTemplateDialog(Frame parent, IPropertyManager propManager, boolean isModal)
	{
		super(parent, TITLE, isModal);
        Assert.isTrue(propManager != null);
        this.panelMain = (DnsWinsTemplatePanel)( new DnsWinsTemplatePanel(propManager));
        // Must run after panelMain is assigned and before checkPermissions, which disables the OK
        // button and the panel's GUI.
        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
        
	}

	public DnsWinsTemplateDialog(Dialog parent, IPropertyManager propManager, boolean isModal)
	{
		super(parent, TITLE, isModal);
        Assert.isTrue(propManager != null);
        this.panelMain = new DnsWinsTemplatePanel(propManager);
        super.initialize(panelMain, panelButton, false);
        checkPermissions(propManager);
	}
	
	
	public void checkPermissions(IPropertyManager propManager, Object obj)
	{
		return;
	}
	
	public void checkPermissions(IPropertyManager propManager)
	{
		
		try{
			int perm =0;

			// Casts the permission manager to VPMPermissionManager; if it is another type, the
			// ClassCastException is caught below and the dialog stays fully enabled.
			perm = ((VPMPermissionManager)propManager.getPermissionManager()).getPermission(Integer.valueOf(224));

			// Only a permission value of exactly 1 disables OK and the panel; the notification
			// dialog opens only if the property manager asks for it.
			if(1 == perm)
			{
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				boolean promptToShow = ((VPMPropertyManager) propManager).showPromptForViewOnlyMode();
				if(promptToShow)
				{
					ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, propManager);
					dialog.snapToCenter(this);
					dialog.setVisible(true);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
	}
	
    private static void resourceDefaults()
	{
	    // Used as the title when the bundle cannot be loaded or has no entry for the key.
	    titleText = "DNS/WINS";
	}
    
    static private void initLocalization()
	{
		try
		{
			// Only a non-null lookup result replaces the default.
			String tmp = LocalizeUtils.getResStr(res, "DnsWinsTemplateDialog.ui.titleText");
			if (tmp != null)
				titleText = tmp;			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
    private class DnsWinsTemplatePanel extends AbstractPropPane
    								   implements DnsWinsPane.DnsWinsHelper 
    {
    	private IPropertyManager propManager = null;
    	private DnsWinsPane dnsWinsPane = null;
    	/**
    	 * Working copy: edits go here and reach the property manager only through putProp in ok().
    	 */
    	private SystemParamsObj clonedSystParamsObj = null;
    	
    	
    	private DnsWinsTemplatePanel(IPropertyManager propManager)
    	{
    	    this.propManager = propManager;
    	    Object o = propManager.getProp("system-parameters", "");
		    SystemParamsObj systParamsObj = (SystemParamsObj) o;
		    // When no system parameters are stored, a new object is used, so the clone is never
		    // null.
		    if (systParamsObj != null)
		    {    
			     //clone it
			     clonedSystParamsObj = (SystemParamsObj) systParamsObj.clone();
		    }
		    else
		    	clonedSystParamsObj = new SystemParamsObj();
		    // Passes this panel as the DnsWinsHelper, which hands the clone to the pane through
		    // getCloneSystParamObj.
		    dnsWinsPane = new DnsWinsPane(propManager, this);
		    dnsWinsPane.setTemplateMode();
			
			add(dnsWinsPane);
    	}
    	
    	/* (non-Javadoc)
    	 * @see com.oblato.vpm.ui.util.AbstractPropPane#ok()
    	 */
    	public int ok()
    	{
    		// Returning 1 before any store leaves the stored parameters untouched when validation
    		// fails.
    		if(dnsWinsPane.validateValues() == false)
    			return 1;  //could not close
    		dnsWinsPane.syncValues();
    		// The whole clone is stored on every successful OK, whether or not anything changed.
    		this.propManager.putProp(clonedSystParamsObj);
    		
    		// The inheritance prompt appears only when the template values changed.
    		if(dnsWinsPane.templateValsChanged())
    		{
				// Inheritance Settings
				InheritanceSettingsObj.promptOtherInheritanceSettingChange
										(this.getTopLevelAncestor(),
										 this.propManager,
										 "DNS/WINS");				
    		}
    		return 0;
    	}
    	
        /***************************************************
         *  DnsWinsHelper Implementation
         ***************************************************/
        public SystemParamsObj  getCloneSystParamObj()
        {
        	return clonedSystParamsObj;	
        }
        /**
         * Each of these helper methods returns a new empty list on every call.
         */
        public ArrayList getInterfaceObjs()
		{
			// not used as no changes can occur that alters this list in the
			// template ui
			return new ArrayList();
		}
		public ArrayList getCurrentBridgeList()
		{
			// not used as no changes can occur that alters this list in the
			// template ui
			return new ArrayList();
		}
		public ArrayList getCurrentVLANList()
		{
			// not used as no changes can occur that alters this list in the
			// template ui
			return new ArrayList();
		}
		public ArrayList getCurrentLAList()
		{
			// not used as no changes can occur that alters this list in the
			// template ui
			return new ArrayList();
		}

			
    }
}
