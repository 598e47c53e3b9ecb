/*
 * Shows the last page of the activation wizard and carries one yes/no choice, the checkbox,
 * between the screen and the shared WizardObj. Class loading fills the label strings with built-in
 * defaults and then replaces each one that the resource bundle supplies. The constructor builds
 * the layout, formats every label with the service name, copies the WizardObj flag into the
 * checkbox, and then reports the content state. syncValues copies the checkbox back into
 * WizardObj.
 */
package com.oblato.vpm.ui.ips.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class FinishPane extends GenericWizardPane
{
	static Logger logger = Logger.getLogger( FinishPane.class );

	final static String resourceFile = "com.oblato.vpm.ui.ips.wiz.Resource";
	
	static ResourceBundle res = null;

	//
	// uilabels
	//
	private static String titleText;
	private static String text1;
	private static String chkContinueText;

	private static String strIB;
	private static String strIPS;
	
	/**
	 * Defaults are set before the bundle is loaded, so every label string is non-null even if
	 * loading or lookup throws. The Throwable is only logged, so the class still initializes.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		}
		catch( Throwable t )
		{
			logger.error( t.getMessage(), t );
		}
	}

	private WizardObj wizardObj;
	/**
	 * The static block has already set strIPS by the time any instance is created, and initialize
	 * assigns it again before formatting.
	 */
	private String ipsService = strIPS;

	JLabel lblTitle = new JLabel();
	JLabel lblText1 = new JLabel();
	JCheckBox chkContinue = new JCheckBox();


	/**************************************************
	 **************************************************/
	public FinishPane( WizardObj wizObj )
	{
		// wizardObj must be assigned before populateValues reads it. Any failure is printed and
		// logged rather than thrown, so the caller gets a pane that may be only partly built.
		try
		{
			wizardObj = wizObj;
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}

	public String getPaneName()
	{
		return FinishPane.class.toString();
	}

	/**************************************************
	 **************************************************/	
	private void jbInit() throws Exception
	{
		this.setLayout( new BorderLayout( 0, 2 ) );
		this.setBackground( Color.white );

		// North
		JPanel jnorth = new JPanel( new BorderLayout() );
		this.add( jnorth, BorderLayout.NORTH );
		jnorth.setBorder( new EmptyBorder( 5, 20, 0, 5 ) );
		jnorth.setBackground( Color.white );
		jnorth.setBorder( new EmptyBorder( 5, 20, 0, 5 ) );

		// Style 1 is Font.BOLD.
		lblTitle.setFont( new java.awt.Font( "MS Sans Serif", 1, 16 ) );
		jnorth.add( lblTitle, BorderLayout.NORTH );

		// Center
		JPanel jcenter = new JPanel( new BorderLayout( 0, 5 ) );
		this.add( jcenter, BorderLayout.CENTER );
		jcenter.setBackground( Color.white );
		jcenter.setBorder( new EmptyBorder( 20, 20, 20, 5 ) );

		jcenter.add( lblText1, BorderLayout.NORTH );
		jcenter.add( chkContinue, BorderLayout.SOUTH );
		chkContinue.setBackground( Color.white );
	}

	/**************************************************
	 **************************************************/	
	private void initialize()
	{
		ipsService = strIPS;
		
		// MessageFormat puts the service name in place of {0}, so with the defaults the title
		// reads The Activate Intrusion Prevention Wizard is complete. MessageFormat treats single
		// quotes in a localized pattern as quoting, so they must be doubled.
		lblTitle.setText( MessageFormat.format( titleText, new Object[]{ ipsService } ) );
		lblText1.setText( MessageFormat.format( text1, new Object[]{ ipsService } ) );
		chkContinue.setText( MessageFormat.format( chkContinueText, new Object[]{ ipsService } ) );
	}

	/**************************************************
	 **************************************************/	
	public void initializeState()
	{
		guiComponentsState();
   		// getContentState returns true unconditionally, so this page always reports its content as
   		// complete.
   		fireContentStatus( getContentState() );
	}

	/**************************************************
	 **************************************************/	
	public void populateValues()
	{
		chkContinue.setSelected( wizardObj.getContCentralConfig() );
	}

	/**************************************************
	 **************************************************/	
	public boolean syncValues( boolean validate )
	{
		// The validate flag is ignored and nothing here can fail, so leaving this page always
		// succeeds.
		wizardObj.setContCentralConfig( chkContinue.isSelected() );

		return true;
	}

	/**************************************************
	 **************************************************/
	private void guiComponentsState()
	{
	}
	public boolean getContentState()
	{
		return true;
	}
	
	/**************************************************
	 **************************************************/
	
	private static void resourceDefaults()
	{
		// These values stay in effect for any key the bundle lacks, and the html tags let the
		// JLabel wrap long text.
		titleText = "<html>The Activate {0} Wizard is complete.</html>";
		text1 = "<html>You must save the configuration file to the Firebox before {0} is activated.</html>";
		chkContinueText = "...continue to the {0} central configuration";
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
	}
	
	private static void initLocalization()
	{
		try
		{
			String str = null;
			str = LocalizeUtils.getResStr( res, "FinishPane.ui.titleText" );
			if ( str != null ) titleText = str;
			str = LocalizeUtils.getResStr( res, "ui.strIB" );
			if ( str != null ) strIB = str;
			str = LocalizeUtils.getResStr( res, "ui.strIPS" );
			if ( str != null ) strIPS = str;
			str = LocalizeUtils.getResStr( res, "FinishPane.ui.text1" );
			if ( str != null ) text1 = str;
			str = LocalizeUtils.getResStr( res, "FinishPane.ui.chkContinueText" );
			if ( str != null ) chkContinueText = str;
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}	
	}	}
