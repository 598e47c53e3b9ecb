/*
 * Edits an AdvancedExportSettings object through one check box and leaves the object untouched
 * until confirmed. The constructor clones the given settings, shows the clone's read-only flag in
 * the check box, and sizes the pane from a localizable width and height. ok() writes the check box
 * into the clone, then copies the clone's fields onto the original and returns 0, or 1 if that
 * throws. If the pane is abandoned, the original stays as it was. The content state is always
 * true, so an enclosing dialog's OK stays enabled.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class AdvExportFilePreferencesPane extends AbstractPropPane 
{
	static Logger logger = Logger.getLogger( AdvExportFilePreferencesPane.class );
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res = null;

    /**
     * These instance fields copy the static sizes at construction, after the static block has
     * applied any localized width and height; the defaults are 460 by 160.
     */
    private final int ROOT_PANE_WIDTH  = AdvExportFilePreferencesPane.rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = AdvExportFilePreferencesPane.rootPaneHeight;
    
    /**
     * Wrapping the text in html lets the JLabel break the long description across lines within the
     * pane's width.
     */
    final String DESCR1 = "<html>" + AdvExportFilePreferencesPane.useTheSettingsBelowDescrLbl2 + "</html>";

	private JLabel lblDescr1		= new JLabel( DESCR1 );
	private JCheckBox ckbMakeReadOnly  = new JCheckBox( AdvExportFilePreferencesPane.makeTheSecurityPolicyReadOnlyChkBox2 );

	private AdvancedExportSettings	settingsObj;
	/**
	 * Working copy that the check box edits; settingsObj is written only in ok().
	 */
	private AdvancedExportSettings	clonedObj;
	
	static
	{
		try
		{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	public AdvExportFilePreferencesPane( AdvancedExportSettings settingsObj ) 
	{
		// The null test is computed before the try, and the assertion runs inside it, so a failed
		// check is logged rather than thrown to the caller.
		boolean check = settingsObj != null;
		
		try
		{
			Assert.isTrue( check );
			
			this.settingsObj				= settingsObj;
			// clone builds a new object field by field, so edits to clonedObj do not reach
			// settingsObj before ok().
			this.clonedObj					= (AdvancedExportSettings)settingsObj.clone();
			
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			
			// Set last so it replaces the size the layout would compute; with the defaults the
			// pane asks for 460 by 160 pixels.
			setPreferredSize( new Dimension( ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT ) );
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

    public void setGUIEnabled( boolean state )
    {
        ckbMakeReadOnly.setEnabled( state );
    }
    
	private void initData()
	{
	}

	private void jbInit() throws Exception
	{
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap( 0 );
        layout.setVgap( 0 );
		this.setLayout( layout );
	    this.setBorder( new EmptyBorder( 4, 0, 0, 0 ) );
	    
        this.add( lblDescr1 );
        this.add( Box.createVerticalStrut( 11 ) );
        this.add( ckbMakeReadOnly );
        this.add( Box.createVerticalStrut( 11 ) );
        
        JPanel topPane		= new JPanel( new BorderLayout( 15, 0 ) );
        this.add( topPane );
	}

	private void initialize()
	{
	}

	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus( getContentState() );
	}
	
	private void populateValues()
	{
        // Only the read-only flag is shown; the virtual adapter value passes through the clone
        // unchanged.
        ckbMakeReadOnly.setSelected( clonedObj.isSecurityPolicyReadOnly() );
	}

	private void syncValues()
	{
        clonedObj.setSecurityPolicyReadOnly( ckbMakeReadOnly.isSelected() );
	}

	private void guiComponentsState()
	{
	}

	/**
	 * No input here can be invalid, so this pane never disables OK.
	 */
	public boolean getContentState()
	{
		return true;
	}

	public int ok()
	{
		try
		{
			syncValues();
			// Copies both fields, so the original's virtual adapter is rewritten with the same
			// value it was cloned from.
			clonedObj.copyContentTo( settingsObj );
			return 0;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	public Object getUserObject()
	{
	    // Returns the working copy, which reflects the check box only after ok() has run
	    // syncValues.
	    return clonedObj;
	}
	 
	/**
	 * Resource strings and defaults
	 */
	private static String useTheSettingsBelowDescrLbl2;
	private static String makeTheSecurityPolicyReadOnlyChkBox2;
    private static String virtualAdapterSettingsLbl;

    /**
     * Pixel size of the pane, which integer bundle entries can override; a missing entry keeps the
     * default.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    private static void resourceDefaults()
	{
		useTheSettingsBelowDescrLbl2							    = "These settings only affect the *.wgx files used with the OblaTo Mobile VPN with IPSec client. These settings specify how the Mobile VPN with IPSec client interacts with the mobile user's computer. These settings take place when you create or regenerate the export files.";
		makeTheSecurityPolicyReadOnlyChkBox2					    = "Make the security policy read-only in the OblaTo Mobile VPN with IPSec client";
	    virtualAdapterSettingsLbl                                   = "Virtual Adapter Settings of the Secure VPN Client:";    
        rootPaneWidth                                               = 460;
        rootPaneHeight                                              = 160;
	}

    private static void initLocalization()
	{
		try
		{
            String resStr                                               = LocalizeUtils.getResStr(res, "AdvExportFilePreferencesPane.ui.useTheSettingsBelowDescrLbl2");
            if( resStr != null )
                AdvExportFilePreferencesPane.useTheSettingsBelowDescrLbl2 = resStr;
			resStr                                                      = LocalizeUtils.getResStr(res, "AdvExportFilePreferencesPane.ui.makeTheSecurityPolicyReadOnlyChkBox2");
			if( resStr != null )
				AdvExportFilePreferencesPane.makeTheSecurityPolicyReadOnlyChkBox2 = resStr;
            resStr                                                      = LocalizeUtils.getResStr(res, "AdvExportFilePreferencesPane.ui.virtualAdapterSettingsLbl");
            if( resStr != null )
                AdvExportFilePreferencesPane.virtualAdapterSettingsLbl      = resStr;
            // getResInt gives null for a missing entry, and the default size is kept in that case.
            Integer tmp                                                 = LocalizeUtils.getResInt(res, "AdvExportFilePreferencesPane.ui.rootPane.width");
            if( tmp != null )
                AdvExportFilePreferencesPane.rootPaneWidth  = tmp.intValue();
            tmp                                                         = LocalizeUtils.getResInt(res, "AdvExportFilePreferencesPane.ui.rootPane.height");
            if( tmp != null )
                AdvExportFilePreferencesPane.rootPaneHeight  = tmp.intValue();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Settings holder with a read-only flag that defaults to false and a virtual adapter that
	 * defaults to "Preferred".
	 */
	public static class AdvancedExportSettings
	{
	    private boolean securityPolicyReadOnly;
	    private String virtualAdapter;
	    
	    public AdvancedExportSettings()
	    {
			securityPolicyReadOnly					= false;
	        virtualAdapter                          = "Preferred";
	    }
	    
	    public void setSecurityPolicyReadOnly( boolean securityPolicyReadOnly )
	    {
	        this.securityPolicyReadOnly = securityPolicyReadOnly;
	    }
	    
	    public boolean isSecurityPolicyReadOnly()
	    {
	        return securityPolicyReadOnly;
	    }
	    
	    public void setVirtualAdapter( String virtualAdapter )
	    {
	        this.virtualAdapter = virtualAdapter;
	    }
	    
	    public String getVirtualAdapter()
	    {
	        return virtualAdapter;
	    }
	    
	    /**
	     * Overwrites both fields of the target, which must not be null.
	     */
	    public void copyContentTo( AdvancedExportSettings settingsObj )
	    {
	        settingsObj.setSecurityPolicyReadOnly( this.isSecurityPolicyReadOnly() );
	        settingsObj.setVirtualAdapter( this.getVirtualAdapter() );
	    }

	    /**
	     * Returns a new, separate object holding the same two values; the String field refers to
	     * the same immutable instance.
	     */
	    public Object clone()
	    {
	        AdvancedExportSettings clonedObj                         = new AdvancedExportSettings();
	        clonedObj.setSecurityPolicyReadOnly( this.isSecurityPolicyReadOnly() );
	        clonedObj.setVirtualAdapter( this.getVirtualAdapter() );
	        return clonedObj;
	    }
	}
}
