/*
 * Shows a dialog that asks the user for a profile name, prefilled with "L2TP", and keeps that name
 * for the caller to read. A static initializer sets English defaults and then overrides them from
 * the resource bundle. It runs before any instance exists, so the title passed to the superclass
 * and the OK button label are already localized. Pressing OK, or Enter through the default button,
 * trims the entered text and validates it with ConfigUtils.isValidProfileName. A rejected name
 * keeps the dialog open with an error message. An accepted one calls ok(), after which
 * getSelectedProfileName returns the trimmed name.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The Dialog to select L2TP Profile name.
 *
 */
public class L2TPMobileClientSelectProfileNameDialog  extends UtilDialog
{
	private static Logger logger = Logger.getLogger(L2TPMobileClientSelectProfileNameDialog.class);

	/**
	 * Holds the trimmed text from the latest OK press, whether or not it passed validation, and
	 * stays empty until OK is pressed.
	 */
	private String selectedProfileName = "";
	/**
	 * The label comes from the static okBtn, which class initialization has already set before any
	 * instance field is initialized.
	 */
	private JButton btnOK = new JButton(okBtn);
	private JTextField txtProfileName = new JTextField("L2TP");

	// localization start
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	private static ResourceBundle res = null;

	private static String title;

	private static String okBtn;
	private static String profileNameStr;
	private static String descrStr;

	static {
		// Defaults are set first so every string has a value even if loading the bundle throws; a
		// failure is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	// localization end 



	public L2TPMobileClientSelectProfileNameDialog(Frame frame) 
	{
		// Any exception during setup is caught and logged, so the dialog is still constructed but
		// may be incomplete.
		super(frame, title, true);
		try  {
			jbInit();
			initialize();
			// The preferred size is set before pack(), so pack() sizes the window to 480 by 140.
			this.setPreferredSize(new Dimension(480, 140));
			pack();
			initializeState();
			this.setResizable(true);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}

	}


	public L2TPMobileClientSelectProfileNameDialog(Dialog dialog) 
	{
		super(dialog, title, true);
		try
		{
			jbInit();
			initialize();
			this.setPreferredSize(new Dimension(480, 140));
			pack();
			initializeState();
			this.setResizable(true);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}

	}



	/**
	 * method: getSelectedProfileName
	 * @return the profile name entered by the user, trimmed
	 */
	public String getSelectedProfileName()
	{
		return selectedProfileName;
	}

	private void initialize() {
		// With OK as the default button, pressing Enter in the text field runs the same validation
		// path as clicking it.
		getRootPane().setDefaultButton(btnOK);

	}

	private void initializeState() {


	}

	//Component initialization
	private void jbInit() throws Exception  
	{

		// Row 0 holds the description across columns 0 to 3; row 1 holds the label (columns 0 to
		// 1), the field (columns 2 to 3) and OK (column 4).
		JPanel panel = new JPanel(new GridBagLayout());  


		JLabel lblProfileName = new JLabel(profileNameStr);



		panel.add(new JLabel(descrStr),  new GridBagConstraints(0, 0, 4,1 , 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,3,0), 0,0));


		panel.add(lblProfileName,  new GridBagConstraints(0, 1, 2,1 , 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,8,0), 0,0));


		panel.add(txtProfileName,  new GridBagConstraints(2, 1, 2,1 , 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,8,5), 0,0));

		panel.add(btnOK,  new GridBagConstraints(4, 1, 1,1 , 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));


		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);

		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOK_actionPerformed(evt);
			}
		});

	}


	void btnOK_actionPerformed(ActionEvent evt)
	{
		try {

			// The reset means a null text leaves an empty name, which then goes through
			// validation.
			selectedProfileName = "";

			String profileName = txtProfileName.getText();
			if (profileName != null)
				selectedProfileName = profileName.trim();


			//	 check that the Profile Name is valid
			String invalidProfileMesg = ConfigUtils.isValidProfileName(selectedProfileName);
			// A non-null result is the message explaining the rejection, for example for "  Home
			// " checked as "Home". Focus returns to the field so the user can edit it.
			if (invalidProfileMesg != null)
			{
				UtilDialog.error(this, invalidProfileMesg, ConfigConst.GENERIC_DIALOG_TITLE);				
				txtProfileName.requestFocusInWindow();
				return;
			}


			// Only a name that passed validation reaches ok().
			super.ok();

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());
		}
	}



	// localization start
	private static void resourceDefaults() {	    
		// These English strings remain in use for any key the bundle lacks.
		title = "Select L2TP Profile Name";

		okBtn = "OK";
		profileNameStr = "Profile Name:";

		descrStr = "<html>The default profile name is L2TP, you can choose a different name for this profile.</html>";

	}

	private static void initLocalization() {
		try {
			String tmpStr = null;


			// A null lookup means the key is missing, so the default stays; each key is prefixed
			// with the class name.
			if ((tmpStr = LocalizeUtils.getResStr(res, 
					"L2TPMobileClientSelectProfileNameDialog.ui.title")) != null) 
			{
				title = tmpStr;
			}


			if ((tmpStr = LocalizeUtils.getResStr(res,
					"L2TPMobileClientSelectProfileNameDialog.ui.okBtn")) != null) 
			{
				okBtn = tmpStr;
			}


			if ((tmpStr = LocalizeUtils.getResStr(res,
					"L2TPMobileClientSelectProfileNameDialog.ui.profileNameStr")) != null) 
			{
				profileNameStr = tmpStr;
			}

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"L2TPMobileClientSelectProfileNameDialog.ui.descrStr")) != null) 
			{
				descrStr = tmpStr;
			}


		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	// localization END

}
