/*
 * Shows the raw content of one or more licenses as read-only text in a resizable dialog with an OK
 * button and an inherited help button. Static setup first assigns built-in English strings and
 * then replaces each one found in the localized resource bundle. Because these strings are static,
 * the constructors can pass the title to the superclass before any instance field exists. Callers
 * build the dialog and then fill the text through one of the setProperties overloads.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class LicensePropertiesDialog extends UtilDialog {

	static Logger 					logger 		= Logger.getLogger(LicensePropertiesDialog.class);	 
	static final String 			resourceFile 		= "com.oblato.vpm.ui.license.Resource";
	static ResourceBundle 			res 		 		= null;

	/**
	 * Runs once at class load. Defaults come first, so a missing bundle or key still leaves usable
	 * text. Any failure is logged and the defaults stay in place.
	 */
	static
	{
			try {
				resourceDefaults();
				res = WgResourceBundleLoader.getBundle(resourceFile);
				initLocalization();
				
				
			} catch (Throwable throwable) {
				logger.error(throwable.getMessage(), throwable);
			}

	}

	
	private final BorderLayout	borderLayout1 = new BorderLayout();
	private final FlowLayout	flowLayout1 = new FlowLayout();
	private final JPanel	pnlButtonCont = new JPanel();
	private final JPanel  	pnlTop = new JPanel();
	private final JPanel	pnlBottom = new JPanel();
	private final JPanel	pnlRoot = new JPanel();
	private final JButton  	btnOk = new JButton();
	private Border border1;
	private final JScrollPane scpServices = new JScrollPane();
	private final JTextArea txaLicenses = new JTextArea();
	private final GridLayout gridLayout1 = new GridLayout();

	/**
	 * Static because the constructors use titleText in the super call, where instance fields are
	 * not yet available.
	 */
	private static String titleText;
	private static String btnOkText;
	private static String txaLicensesText;

 	
	public LicensePropertiesDialog(Frame parent, boolean modal) {
		super(parent, titleText, modal);
		// Layout errors are logged and swallowed; the dialog is still constructed, possibly
		// incomplete.
		try {
			jbInit();
			pack();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
		}
	}
	
	// CONSTRUCTOR
	public LicensePropertiesDialog(Dialog dlg, boolean defaultImport) {
		super(dlg, titleText, defaultImport);
		try {
			jbInit();
			pack();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			logger.error(throwable.getMessage(), throwable);
		}
	}

 	// METHOD to initialize UI controls
	private void jbInit() throws Exception
	{
        
		border1=BorderFactory.createEmptyBorder(12, 12, 11, 11);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);
		pnlButtonCont.setLayout(gridLayout1);
		pnlBottom.setLayout(flowLayout1);
		pnlRoot.setLayout(borderLayout1);
		// The next setVgap call overrides this one, so the vertical gap between the top and bottom
		// areas ends up at 8 pixels.
		borderLayout1.setVgap(11);
		borderLayout1.setVgap(8);
		pnlRoot.setBorder(border1);
		pnlTop.setLayout(new BorderLayout());
		pnlTop.setMinimumSize(new Dimension(400, 200));
		pnlTop.setPreferredSize(new Dimension(400, 200));
        btnOk.setAlignmentX((float) 0.0);
		btnOk.setRequestFocusEnabled(true);
		btnOk.setText(btnOkText);

		btnOk.addActionListener
		(
			new ActionListener()
			{
				// OK takes the same path as cancel, through the inherited cancelAction, since the
				// dialog only displays text.
				public void actionPerformed(ActionEvent event)
				{
					cancelAction();
				}
			}
		);
		// btnHelp comes from the superclass; only its size is fixed here, at 73 by 27 pixels.
		btnHelp.setMaximumSize(new Dimension(73, 27));
		btnHelp.setMinimumSize(new Dimension(73, 27));
        flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);
        this.setResizable(true);
        gridLayout1.setHgap(5);
        pnlRoot.add(pnlTop, BorderLayout.CENTER);
		pnlRoot.add(pnlBottom, BorderLayout.SOUTH);
		pnlBottom.add(pnlButtonCont, null);
		pnlButtonCont.add(btnOk, null);
		pnlButtonCont.add(btnHelp, null);
		getContentPane().add(pnlRoot, BorderLayout.CENTER); 
		pnlTop.add(scpServices, BorderLayout.CENTER);
		scpServices.getViewport().add(txaLicenses, null);
		// Placeholder text shown until a setProperties call replaces it.
		txaLicenses.setText(txaLicensesText);
		txaLicenses.setEditable(false);
	}

	public void setProperties(String properties)
	{
		txaLicenses.setText(properties);
	}
	
	public void setProperties(Vector<LicenseObj> lics)
	{
	    // Each license's content is followed by a blank line, so for two licenses A and B the text
	    // becomes "A\n\nB\n\n". A null vector yields empty text.
	    String props = "";
	    if (lics != null)
	    {
		    for (Iterator i = lics.iterator(); i.hasNext();)
		        props += ((LicenseObj)i.next()).getContent() + "\n\n";
	    }
		txaLicenses.setText(props);
	}
	
	public void setProperties(LicenseObj lic)
	{
	    // Requires a non-null license, since its content is read directly.
	    txaLicenses.setText(lic.getContent());
	}
	
	private static void resourceDefaults() {
		titleText = "Feature Key Details";
		btnOkText = "OK";
		txaLicensesText = "Feature Key Properties...";
	}


	private static void initLocalization() {

		try {

			String s = null;

			// A null lookup keeps the default set in resourceDefaults. The OK label key has no
			// class prefix.
			s = LocalizeUtils.getResStr(res, "LicensePropertiesDialog.ui.titleText");
			if (s != null) titleText = s;


			s = LocalizeUtils.getResStr(res, "ui.btnOkText");
			if (s != null) btnOkText = s;

			s = LocalizeUtils.getResStr(res, "LicensePropertiesDialog.ui.txaLicensesText");
			if (s != null) txaLicensesText = s;



		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}


	
}
