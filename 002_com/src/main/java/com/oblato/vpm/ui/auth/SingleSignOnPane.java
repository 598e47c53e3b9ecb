/*
 * Holds the Single Sign-On settings as two tabs, Active Directory and RADIUS, each a dedicated tab
 * pane wrapped in a padded vertical container. The constructor lays out the tabs, reports the
 * content state and sets the preferred size from the static width and height. On OK, ok()
 * validates the Active Directory tab and then the RADIUS tab, and asks each tab to sync its values
 * only if both pass. setGUIEnabled forwards to both tabs so the dialog can make them read-only.
 * Tab titles and pane size start from built-in defaults that the resource bundle can override.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class SingleSignOnPane extends AbstractPropPane
{
	private static Logger logger = Logger.getLogger( SingleSignOnPane.class );

	private static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	private static ResourceBundle res = null;
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	/**
	 * These are copied from the static values when each instance is created, after the static
	 * initializer has run. They hold the defaults of 460 by 560 unless the bundle supplied other
	 * numbers.
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	private static String activeDirectoryTabStr;
	private static String radiusTabStr;
    
	private JTabbedPane tbpCont = new JTabbedPane();

	/**
	 * jbInit replaces this with the Active Directory tab pane; the casts in setGUIEnabled,
	 * validateValues and syncValues rely on that replacement.
	 */
	private JPanel pnlActiveDirectoryTab = new JPanel();
	private JPanel pnlActiveDirectory = new JPanel();
	private JPanel pnlRadiusTab = new JPanel();
	private JPanel pnlRadius = new JPanel();
	
	private IPropertyManager propManager;

	public SingleSignOnPane( IPropertyManager propManager )
	{
		super();

		try
		{
			this.propManager = propManager;
			jbInit();
			
			initializeState();

			setPreferredSize( new Dimension( ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT ) );
		}
		catch( Throwable ex )
		{
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
		}
	}

	private void jbInit()
	{
		int defaultInset = 7;

		this.setLayout( new BorderLayout( 0, 5 ) );

		JPanel pnlActiveDirectoryTabWrapper = new JPanel( new BorderLayout( 0, 5 ) );
		this.add( pnlActiveDirectoryTabWrapper, BorderLayout.NORTH );
		// The north wrapper holds only an empty flow panel, so it adds spacing above the tabs
		// without any controls.
		pnlActiveDirectoryTabWrapper.add( new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0 ) ), BorderLayout.CENTER );

		// Tab titles are read from the statics here, which relies on the static initializer having
		// run; Java guarantees that before the first constructor.
		tbpCont.add( pnlActiveDirectory, activeDirectoryTabStr );
		tbpCont.add( pnlRadius, radiusTabStr );
		
		this.add( tbpCont, BorderLayout.CENTER );
		
		////////////////////////////////////////////////////////////////////
		// Active Directory tab
		////////////////////////////////////////////////////////////////////
		pnlActiveDirectoryTab = new SingleSignOnActiveDirectoryTabPane( propManager );
		pnlActiveDirectory.setLayout( new BoxLayout( pnlActiveDirectory, BoxLayout.Y_AXIS ) );
		pnlActiveDirectory.setBorder( new EmptyBorder( defaultInset, defaultInset, defaultInset, defaultInset ) );
		pnlActiveDirectory.add( pnlActiveDirectoryTab, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, defaultInset, 0 ), 0,
				0 ) );

		////////////////////////////////////////////////////////////////////
		// Radius Tab
		////////////////////////////////////////////////////////////////////
		pnlRadiusTab = new SingleSignOnRadiusTabPane( propManager );
		pnlRadius.setLayout( new BoxLayout( pnlRadius, BoxLayout.Y_AXIS ) );
		pnlRadius.setBorder( new EmptyBorder( defaultInset, defaultInset, defaultInset, defaultInset ) );
		pnlRadius.add( pnlRadiusTab, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 0, 0, defaultInset, 0 ), 0, 0 ) );
	}

	private void initializeState()
	{
		// getContentState always returns true, so the pane always reports its content as complete.
		fireContentStatus( getContentState() );
	}
	
	public void setGUIEnabled ( boolean set )
	{
		((SingleSignOnActiveDirectoryTabPane)pnlActiveDirectoryTab).setGUIEnabled( set );
		((SingleSignOnRadiusTabPane)pnlRadiusTab).setGUIEnabled( set );
	}

	public boolean getContentState()
	{
		boolean bReturn = true;
		
		return( bReturn );
	}

	/**
	 * Stops at the first failing tab and selects it so the user sees the problem. For example, an
	 * invalid Active Directory entry selects that tab, and the RADIUS tab is not validated.
	 */
	private boolean validateValues()
	{
		if( !((SingleSignOnActiveDirectoryTabPane)pnlActiveDirectoryTab).validateValues() ) 
		{
			tbpCont.setSelectedComponent( pnlActiveDirectory );
			return false;
		}
		
		if( !((SingleSignOnRadiusTabPane)pnlRadiusTab).validateValues() ) 
		{
			tbpCont.setSelectedComponent( pnlRadius );
			return false;
		}
		
		if( ((SingleSignOnActiveDirectoryTabPane)pnlActiveDirectoryTab).isEnableSSOChecked() )
		{
			if( !((SingleSignOnActiveDirectoryTabPane)pnlActiveDirectoryTab).checkActiveDirectory() )
			{
				return true;
			}
		}
		
		return true;
	}
	
	private void syncValues()
	{
		((SingleSignOnActiveDirectoryTabPane)pnlActiveDirectoryTab).syncValues();
		((SingleSignOnRadiusTabPane)pnlRadiusTab).syncValues();
	}
	
	public int ok()
	{
		// 0 = success, 1 = keep the dialog open
		int returnStatus = 1;
		try
		{
			// A failed validation returns before syncValues, so neither tab writes back its
			// values.
			if( !validateValues() )
			{
				return 1;
			}

			syncValues();
			
			returnStatus = 0;
		}
		catch( Throwable ex )
		{
			ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
			// After an exception returnStatus is still 1, so the dialog stays open and the error
			// is shown over the window holding this pane.
			CommonUtils.showErrorDialog( getTopLevelAncestor() /* owner */ , ex );
		}
		return ( returnStatus);
	}


	private static void resourceDefaults()
	{
		rootPaneWidth		= 460;
		rootPaneHeight		= 560;
		activeDirectoryTabStr				= "Active Directory";
		radiusTabStr				= "RADIUS";
	}

	private static void initLocalization()
	{
		Integer intValue;
		String strValue;

		try
		{
			// Each key is optional, and a null result keeps the default; for example, a missing
			// height key leaves the height at 560.
			if( ( intValue = LocalizeUtils.getResInt( res, "SingleSignOnPanel.ui.rootPane.width" ) ) != null )
				rootPaneWidth = intValue.intValue();
			if( ( intValue = LocalizeUtils.getResInt( res, "SingleSignOnPanel.ui.rootPane.height" ) ) != null )
				rootPaneHeight = intValue.intValue();
			if( ( strValue = LocalizeUtils.getResStr( res, "SingleSignOnPanel.ui.activeDirectoryTabStr" ) ) != null )
				activeDirectoryTabStr = strValue;
			if( ( strValue = LocalizeUtils.getResStr( res, "SingleSignOnPanel.ui.radiusTabStr" ) ) != null )
				radiusTabStr = strValue;
		}
		catch( Throwable ex )
 		{
	 		ex.printStackTrace();
			logger.error( ex.getMessage(), ex );
 		}
	}

	/**
	 * This block sits last in the class but still runs once before any instance exists. It also
	 * runs after res is set to null by its field initializer, since static initializers run in
	 * textual order.
	 */
	static
	{
		try
		{
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle( resourceFile );

			initLocalization();
		}
		catch ( Throwable ex )
		{
			logger.error( ex.getMessage(), ex );
		}
	}

}
