package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class provides a Default ProxyRule dialog box to edit ProxyRules
 * in the Firebox Proxy module.
 */
public class DefaultRulePropDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(DefaultRulePropDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	
    // localizable resource strings
	private static String title;
    private static String editDialogTitle;
    
    // localizable resource strings in Resource.properties
	private String TITLE = title;

    // components placed on the dialog
    private DefaultRulePropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );

    /**
     * Defaults come first, so a failed bundle load still gives the title "Edit Rule".
     */
    static
    {
		try
		{
			// initialize localization from the default values
	    	resourceDefaults();
	    	
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
    }

    /**
     * Constructor for Frame.
     *  
     * @param enabled Enable status of alarm check box
     * @param modal True--modal, false--modeless
     */
    public DefaultRulePropDialog(
    		Frame frame, DefaultRule rule, boolean enabled, boolean modal )
    {
    	// Same as the five-argument form, with editableFields set to null.
    	this( frame, rule, enabled, null, modal );
    }

    /**
     * Constructor for Frame.
     *  
     * @param enabled Enable status of alarm check box
     * @param editableFields The fields that can be edited by the current user.
     */
    public DefaultRulePropDialog(
    		Frame frame, DefaultRule rule, boolean enabled, 
            String[] editableFields, boolean modal )
    {
    	// super() must come first, so the real title is set just after. With the defaults it is
    	// editDialogTitle, a space, then title: "Edit Rule".
    	super( frame, "", modal );

    	// sanity test
    	Assert.isTrue( rule != null );

    	// initialize the dialog
    	super.setTitle( editDialogTitle + " " + TITLE );
        // The pane is built before initialize() places it together with the button panel.
        panelMain = new DefaultRulePropPane( rule, enabled, editableFields );
        super.initialize( panelMain, panelButton, false );
    	super.setResizable( true );
    }

    /**
     * Constructor for Dialog.
     *  
     * @param enabled Enable status of alarm check box
     */
    public DefaultRulePropDialog(
            Dialog dialog, DefaultRule rule, boolean enabled, boolean modal )
    {
    	// Same as the five-argument form, with editableFields set to null.
    	this( dialog, rule, enabled, null, modal );
    }

    /**
     * Constructor for Dialog.
     *  
     * @param enabled Enable status of alarm check box
     * @param editableFields The fields that can be edited by the current user.
     */
    public DefaultRulePropDialog(
            Dialog dialog, DefaultRule rule, boolean enabled, 
            String[] editableFields, boolean modal )
    {
    	// Same steps as the Frame version; only the owner type differs.
    	super( dialog, "", modal );

        // sanity test
        Assert.isTrue( rule != null );

        // initialize the dialog
    	super.setTitle( editDialogTitle + " " + TITLE );
        panelMain = new DefaultRulePropPane( rule, enabled, editableFields );
        super.initialize( panelMain, panelButton, false );
    	super.setResizable( true );
    }

    /**
     * Return the ProxyRule that is populated and updated by the UI.
     * 
     * @return    DefaultRule that carries the up-to-date information
     */
    public Object getUserObject()
    {
        return panelMain.getUserObject();
    }
    
    /**
     * Enable/disable the alarm check box.
     * @param enabled
     */
    public void setDisableAlarmChkbox( boolean enabled )
    {
        panelMain.setDisableAlarmChkbox( enabled );
        // This refreshes the dependent component states right after the flag changes, so the pane
        // reflects it without another call.
        panelMain.guiComponentsState();
    }

	/**
	 * Initialize the class resources variables with hardcoded default values.
	 */
	private static void resourceDefaults()
	{
        title = "Rule";
        editDialogTitle = "Edit";
	}
	
	/**
	 * Initialize the class localization strings from the Resource.properties
	 * file.
	 */
    private static void initLocalization()
    {
        try
        {
            String sValue;
	        // Each key replaces its default only when present.
	        if ( ( sValue = LocalizeUtils.getResStr( res, "ui.ruleTitle" ) ) != null )
	        {
	            title = sValue;
	        }
            if ( ( sValue = LocalizeUtils.getResStr( res, "ui.editDialogTitle" ) ) != null )
            {
                editDialogTitle = sValue;
            }
        }
        // all catches...in case the app dies on a Throwable.
        catch ( Throwable t )
        {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
        }
    }
}
