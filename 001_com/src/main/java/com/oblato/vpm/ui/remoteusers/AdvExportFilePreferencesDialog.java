/*
 * Wraps an AdvExportFilePreferencesPane in a dialog, with OK and Cancel stacked in a column to its
 * right. Each constructor builds the pane from the given settings, lays out the window, packs it,
 * and then ties the OK button to the pane's content state. OK closes the dialog only when the
 * pane's ok() returns 0, which also copies the edited values back into the settings object. Cancel
 * never asks the pane anything, and getUserObject forwards to the pane.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class AdvExportFilePreferencesDialog extends UtilDialog implements ContentStatusListener 
{
	static Logger logger = Logger.getLogger( AdvExportFilePreferencesDialog.class );
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res = null;

	/**
	 * Created in each constructor before jbInit, which adds it to the layout.
	 */
	private AdvExportFilePreferencesPane			panelMain;

	private JButton btnOK		= new JButton( AdvExportFilePreferencesDialog.okBtn );
	private JButton btnCancel	= new JButton( AdvExportFilePreferencesDialog.cancelBtn );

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

	/**
	 * The two constructors differ only in the owner type; an exception is printed and leaves the
	 * dialog in whatever state it reached.
	 */
	public AdvExportFilePreferencesDialog(Frame frame, AdvExportFilePreferencesPane.AdvancedExportSettings settingsObj, boolean modal )
    {
        super( frame, AdvExportFilePreferencesDialog.advancedExportFilePreferencesDialogTitle, modal );
        try
        {
			panelMain	= new AdvExportFilePreferencesPane( settingsObj );
            jbInit();
            // pack must follow jbInit so the window size comes from the added components,
            // including the pane's preferred size.
            pack();
			inializeState();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	  
	public AdvExportFilePreferencesDialog(Dialog dialog, AdvExportFilePreferencesPane.AdvancedExportSettings settingsObj, boolean modal)
	{
		super(dialog, AdvExportFilePreferencesDialog.advancedExportFilePreferencesDialogTitle, modal);
		try
		{
			panelMain		= new AdvExportFilePreferencesPane( settingsObj );
			jbInit();
			pack();
			inializeState();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	  
    /**
     * Disables OK together with the pane's check box, so no edit can be confirmed while the GUI is
     * off.
     */
    public void setGUIEnabled( boolean bool )
    {
    	btnOK.setEnabled( bool );
        panelMain.setGUIEnabled( bool );
    }
    
    protected void inializeState()
	{
        // Set the default button
		getRootPane().setDefaultButton(btnOK);

		// Allow the dialog to resize.
        setResizable( true );

        // Enable the ok button from the content state and listen for changes
        boolean contentState = panelMain.getContentState();
		// The pane fired its first status in its own constructor, before this listener existed.
		// The current state is therefore read once here, and later changes arrive through
		// notifyContentStatus.
		this.btnOK.setEnabled( contentState );
		panelMain.addContentStatusListener( this );
	}
    
    /**
     * Called by the pane whenever its content state changes; true enables OK.
     */
    public void notifyContentStatus( boolean state )
    {
        btnOK.setEnabled( state );
    }

    /**
     * Returns the pane's working copy of the settings, which holds the check box value only once
     * the pane's ok() has run.
     */
    public Object getUserObject()
	{
		return panelMain.getUserObject();
	}

    private void jbInit() throws Exception
	{
        getContentPane().setLayout( new BorderLayout() );
        JPanel externalPane = new JPanel( new BorderLayout( 11, 0 ) );
        getContentPane().add( externalPane, BorderLayout.CENTER );

        externalPane.setBorder(new EmptyBorder(6, 12, 16, 11));

        // Zero horizontal gap with horizontal fill gives both buttons the same width, stacked 3
        // pixels apart.
        VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
        buttonLayout.setHgap( 0 );
        buttonLayout.setVgap( 3 );
        buttonLayout.setHorizontalFill( true );
        JPanel buttonPane = new JPanel( buttonLayout );
        buttonPane.setBorder(new EmptyBorder(6, 0, 0, 0));

        buttonPane.add( btnOK );
        buttonPane.add( btnCancel );

        externalPane.add( panelMain, BorderLayout.CENTER );
        externalPane.add( buttonPane, BorderLayout.EAST );
		
		btnOK.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOK_actionPerformed(e);
			}
		});
		
		btnCancel.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				btnCancel_actionPerformed( e );
			}
		});
	}

	void btnOK_actionPerformed(ActionEvent e)
	{
		try
		{
			// A nonzero result keeps the dialog open so the user can correct the input.
			if ( panelMain.ok() == 0 )
			    super.ok();
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		// The pane's ok() is not called, so the settings object passed to the constructor keeps
		// its values.
		super.cancel();
	}

	/**
	 * Resource strings and defaults
	 */
	private static String advancedExportFilePreferencesDialogTitle;
	private static String okBtn;
	private static String cancelBtn;

	/**
	 * Defaults are set before the bundle loads, so a failed load or a missing key still leaves
	 * readable labels.
	 */
	private static void resourceDefaults()
	{
		advancedExportFilePreferencesDialogTitle				= "Advanced Export File Preferences";
		okBtn													= "OK";
		cancelBtn												= "Cancel";
	}

	private static void initLocalization()
	{
		try
		{
			String resStr										= LocalizeUtils.getResStr( res, "AdvExportFilePreferencesDialog.ui.advancedExportFilePreferencesDialogTitle");
			if( resStr != null )
				AdvExportFilePreferencesDialog.advancedExportFilePreferencesDialogTitle = resStr;
			// OK and Cancel use the shared ui.* keys rather than class-prefixed ones.
			resStr												= LocalizeUtils.getResStr( res, "ui.okBtn");
			if( resStr != null )
				AdvExportFilePreferencesDialog.okBtn			= resStr;
			resStr												= LocalizeUtils.getResStr( res, "ui.cancelBtn");
			if( resStr != null )
				AdvExportFilePreferencesDialog.cancelBtn		= resStr;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
