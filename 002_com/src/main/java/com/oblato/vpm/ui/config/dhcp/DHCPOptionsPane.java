package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class DHCPOptionsPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(DHCPOptionsPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.dhcp.Resource";
	static ResourceBundle res = null;

	private static String tftpServerIPLbl;
	private static String tftpServerNameLbl;
	private static String tftpBootFilenameLbl;
	private static String invalidTFTPServerIPMsg;
	private static String maxTFTPBootFilenameLengthMsg;
    
	private DHCPserverObj dhcpServerObj;
	
	/**
	 * These initializers read the static label strings, which the static block has already set
	 * before any instance is built.
	 */
	private JLabel  lblTFTPServerIP		 = new JLabel(tftpServerIPLbl);
	private JLabel  lblTFTPServerName	 = new JLabel(tftpServerNameLbl);
	private JLabel  lblTFTPBootFilename	 = new JLabel(tftpBootFilenameLbl);

	private IPTextField txtTFTPServerIP = new IPTextField();
	private JTextField txtTFTPServerName = new JTextField();
	private JTextField txtTFTPBootFilename = new JTextField();
	
	static {
		try {
            /* 
			loads localized resource strings
			*/
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
        }
        catch(Throwable t) { logger.error(t.getMessage(), t); } 
	}

	public DHCPOptionsPane(DHCPserverObj dhcpServerObj)
	{
		this.dhcpServerObj = dhcpServerObj;

		try 
		{
			initData();
			jbInit();
			initialize();
			// fill in fields
			populateValues();
			// set states.
			initializeState();
		}
		catch(Throwable t) 
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/*
	Will initialize all data or objects needed for this gui.
	*/
	private void initData()
	{
		
	}
	
	private void jbInit()
	{
		this.setLayout(new BorderLayout());

		JPanel panel = new JPanel(new SpringLayout());
		panel.setBorder(new EmptyBorder(16, 16, 15, 5));
		add(panel,BorderLayout.NORTH);

		// TFTP Server IP
		panel.add(lblTFTPServerIP);
		panel.add(txtTFTPServerIP);
		panel.add(Box.createHorizontalStrut(1));
		panel.add(Box.createHorizontalGlue());

		panel.add(lblTFTPServerName);
		panel.add(txtTFTPServerName);
		panel.add(Box.createHorizontalStrut(1));
		panel.add(Box.createHorizontalGlue());
		
		// TFTP Filename
		panel.add(lblTFTPBootFilename);
		panel.add(txtTFTPBootFilename);
		panel.add(Box.createHorizontalStrut(1));
		panel.add(Box.createHorizontalGlue());

		SpringUtilities.makeCompactGrid(panel, 3, 4, 0, 0, 11, 5);

		// set Preferred sizes
		Dimension d =  txtTFTPBootFilename.getPreferredSize();
		// Both text fields keep the default height and take a fixed width of 175.
		txtTFTPBootFilename.setPreferredSize(new Dimension(175, d.height));
		txtTFTPServerName.setPreferredSize(new Dimension(175, d.height));

		return;
	}
	
    /**
	 * Set custom settings/properties for gui, such as font, size, etc
	 */
	private void initialize() 
	{
	}

	/**
	 * Sets default values for components depending on different values in data objects.
	 */
	private void initializeState()
	{
		this.guiComponentsState();
		// This will disable/enable the "OK" button in parent property dialog.
		this.fireContentStatus(this.getContentState());
	}
	
	/**
	 * Put values for various data objects into gui's components.
	 */
	private void populateValues()
	{
		txtTFTPServerIP.setText( UIUtils.nonZeroIP(dhcpServerObj.getTFTPServerIP()) );
		txtTFTPServerName.setText( dhcpServerObj.getTFTPServerName() );
		txtTFTPBootFilename.setText( dhcpServerObj.getTFTPBootFilename() );

		return;
	}
	/**
	 * Copy values from gui components into the data object.
	 */
	private void syncValues()
	{
		String s = txtTFTPServerIP.getText();
		// A null field text is stored as an empty string, not as null.
		if ( s == null)
			dhcpServerObj.setTFTPServerIP("");
		else
			dhcpServerObj.setTFTPServerIP(s);
		// Name and filename are stored trimmed. The IP text is stored as entered.
		dhcpServerObj.setTFTPServerName( txtTFTPServerName.getText().trim() );
		dhcpServerObj.setTFTPBootFilename( txtTFTPBootFilename.getText().trim() );
	}
	
	/**
	 * Get and set state of gui components based on data in dhcpServerObj.
	 */
	private void guiComponentsState()
	{
	}
	
	
	//-------------------------------------------------------------------------------
	//
	// AbstractPropPane Methods
	//
	//-------------------------------------------------------------------------------

    /**
	 * Returns whether the validation state of this panel is ok or not.
	 * In other words is OK button enabled or disabled.
	 *
	 * @return boolean if ok enabled true else disabled
	 *
	 */
	@Override
	public boolean getContentState()
	{
		// The OK button is always enabled. All input checks happen in ok() through
		// validateValues().
		return true;
	}
	
	/**
	 * User clicked "OK". Validate his input (if any) try updating dhcpServerObj with his input
	 * @return return 0 if it is o.k. to close dialog box 1 otherwise
	 */
	@Override
	public int ok()
	{
		try {
			// These lines prevent the dialog box from closing.
			if (!validateValues())
				return 1;
			// Copies data from gui components into data objects.
			syncValues();
			return 0;
		} 
		catch(Throwable t) 
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// Any exception keeps the dialog open.
			return 1;
		}
	}
	
	/**
	 * Validate values user entered
	 * @return true if it is o.k. to sync data with objects, false otherwise.
	 */
	private boolean validateValues()
	{
		String msg = null;
        
		// An empty IP field skips the check, so the server IP is optional.
		if ( !txtTFTPServerIP.isEmpty() )
		{
			// A null result means the address passed. Otherwise the result is the error text shown
			// to the user.
			msg = IpHelper.isUsableHostIP(txtTFTPServerIP.getText());
			if ( msg != null )
			{
				if ( txtTFTPServerIP.getText() == null)
					msg = invalidTFTPServerIPMsg;
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;  
			}			
		}

		// Check the length of TFTP boot filename.
		msg = null;
		// The limit applies to the trimmed text, which is also what syncValues stores. For
		// example, 255 characters with a trailing space still pass. The message set in
		// resourceDefaults states this same 255 limit.
		if  ( txtTFTPBootFilename.getText().trim().length() > 255 )
		{
			msg = maxTFTPBootFilenameLengthMsg;
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}


	/*
	Sets the default strings for resources.
	This function is static because it doesn't need to know what instance of object
	called it.
	*/
	private static void resourceDefaults()
	{
		// These strings are initialized to the default English strings.
		// Localized values are loaded from the resource bundle.

		tftpServerIPLbl				= "TFTP Server IP (Option 150):";
		tftpServerNameLbl			= "TFTP Server Name (Option 66):";
		tftpBootFilenameLbl			= "TFTP Boot Filename (Option 67):";
		invalidTFTPServerIPMsg		= "Invalid TFTP Server IP.";
		maxTFTPBootFilenameLengthMsg= "The maximum length for the TFTP Boot Filename is 255 characters.";
	}
	
	/*
	Associates the default strings with resources for localization.
	*/
	private static void initLocalization()
	{
		// A failure here keeps every string not yet replaced at its default.
		try 
		{
			String s;
			// Sets resource for localization.

			s = LocalizeUtils.getResStr(res, "DHCPOptionsPane.ui.tftpServerIPLbl.1");
			if (s != null) tftpServerIPLbl = s;
			
			s = LocalizeUtils.getResStr(res, "DHCPOptionsPane.ui.tftpBootFilenameLbl.1");
			if (s != null) tftpBootFilenameLbl = s;

			s = LocalizeUtils.getResStr(res, "DHCPOptionsPane.ui.tftpServerNameLbl");
			if (s != null) tftpServerNameLbl = s;


			s = LocalizeUtils.getResStr(res, "DHCPOptionsPane.msg.invalidTFTPServerIPMsg");
			if (s != null) invalidTFTPServerIPMsg = s;

			s = LocalizeUtils.getResStr(res, "DHCPOptionsPane.msg.maxTFTPBootFilenameLengthMsg");
			if (s != null) maxTFTPBootFilenameLengthMsg = s;

		}
		catch(Throwable t) 
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	
}
