/*
 * First page of the Active Directory wizard, showing a welcome heading, a description, a help link
 * and a prompt to click Next. A static initializer sets English defaults and then replaces them
 * with any localized strings from the wizard bundle. The constructor disables Back and hides Help.
 * Skipping sets a return code on the wizard after the inherited skip behaviour runs.
 */
package com.oblato.vpm.ui.auth.wiz_ad;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ADWelcomePanel extends WizardImagePanel {
	private static Logger logger = Logger.getLogger(ADWelcomePanel.class);

	private static final String resourceFile = "com.oblato.vpm.ui.auth.wiz_ad.Resource";
	private static ResourceBundle res  = null;
	private static String welcomeLbl;
	private static String descrStr;
	private static String nextlbl;
	private static String hyperlinkTitleStr;
	private static String learnMoreStr;

	static {
		try {
			// Defaults are set first so the page still has text if the bundle or a key is missing.
			// Failures are logged rather than thrown.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch( Throwable t ) {
			logger.error( t.getMessage(), t );
		}
	}

	/**
	 * Kept so skip can report its return code to the wizard.
	 */
	private ADConfigWizard wizard = null;

	public ADWelcomePanel(ADConfigWizard parent) {
		super(parent, true);
		wizard = parent;
		// disable back button
		backButton.setEnabled(false);
		helpButton.setVisible(false);
	}

	@Override
	public void skip(ActionEvent e) {
		// The inherited skip runs first; the return code is recorded after it.
		super.skip(e);
		// 3: wizard exited early
		wizard.setReturnCode(3);
	}

	@Override
	public JPanel getContentPanel()
	{
		JPanel tmpPanel = new JPanel(new GridBagLayout());
		tmpPanel.setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
		// The white background is also copied onto the description area below.
		tmpPanel.setBackground(Color.white);

		JLabel welcomeLabel = new JLabel(welcomeLbl);
		
		JTextArea descArea = new JTextArea(descrStr);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        descArea.setEditable(false);
        // Matching the panel background, together with word wrap and no editing, makes the text
        // area read like a wrapping label.
        descArea.setBackground(tmpPanel.getBackground()); 

		// "learn more" link to help topic
		HyperLinkLabel learnMoreLink = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr,"");

		JLabel nextLabel = new JLabel(nextlbl);
		
		// gridwidth 0 is GridBagConstraints.REMAINDER, so each full-width row spans the rest of
		// the grid.
		tmpPanel.add(welcomeLabel, new GridBagConstraints(0,0,0,1,1.0,0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL,
				new Insets(0,0,35,0), 0,0));
		tmpPanel.add(descArea, new GridBagConstraints(0,1,0,1,1.0,0.0,GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));
		// weighty 1.0 gives this strut all spare height, which pushes the link and the Next prompt
		// to the bottom.
		tmpPanel.add(Box.createVerticalStrut(1), new GridBagConstraints(0,2,1,1,0.0,1.0,GridBagConstraints.NORTH,  GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0,0));
		tmpPanel.add(learnMoreLink, new GridBagConstraints(0,3,0,1,1.0,0.0,GridBagConstraints.SOUTHWEST,  GridBagConstraints.HORIZONTAL, new Insets(0,0,20,0), 0,0));
		tmpPanel.add(nextLabel, new GridBagConstraints(0,4,0,1,1.0,0.0,GridBagConstraints.SOUTHWEST,  GridBagConstraints.HORIZONTAL, new Insets(0,0,10,0), 0,0));

		return tmpPanel;
	}

	private static  void resourceDefaults()
	{
		welcomeLbl = "<html><b><font size=\"4\">Welcome to the</font><br><font size=\"5\">Active Directory Domain Wizard</font></b></html>";
		
		descrStr = "This wizard helps you to add an Active Directory domain configuration to the Firebox.";
				
		nextlbl = "To continue, click Next.";

		hyperlinkTitleStr = "Welcome";
		
		learnMoreStr   = "<html>Learn more about <a href=\"somefile\">Active Directory authentication</a>.</html>";
	}

	/**
	 * Each key overrides its default only when found. A Throwable stops later lookups and leaves
	 * their defaults in place.
	 */
	private static void initLocalization() {
		try {
			// localization after defaults values are set
			String temp = LocalizeUtils.getResStr(res, "ADWelcomePanel.ui.welcomeLbl");
			if (temp != null)
				welcomeLbl = temp;
			
			temp = LocalizeUtils.getResStr(res, "ADWelcomePanel.ui.descrStr");
			if (temp != null)
				descrStr = temp;

			temp = LocalizeUtils.getResStr(res, "ADWelcomePanel.ui.nextlbl");
			if (temp != null)
				nextlbl = temp;

			temp = LocalizeUtils.getResStr(res, "ADWelcomePanel.ui.hyperlinkTitleStr");
			if (temp != null)
				hyperlinkTitleStr = temp;

			// This key uses the ".str." prefix, while the others on this page use ".ui.".
			temp = LocalizeUtils.getResStr(res, "ADWelcomePanel.str.learnMoreStr");
			if (temp != null)
				learnMoreStr = temp;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
	}
}
