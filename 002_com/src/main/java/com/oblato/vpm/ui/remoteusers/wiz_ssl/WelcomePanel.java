/*
 * Builds the opening page of the SSL setup wizard: a white panel with a bold heading, a wrapped
 * description, a help link and a prompt to press Next. The display strings are static and set once
 * when the class loads. They start as built-in English defaults, and any entry found in the
 * resource bundle replaces its default, so a missing bundle or key still leaves readable text. The
 * constructor only adjusts the inherited wizard buttons, and getContentPanel builds new components
 * from the static strings on each call.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * This panel represents the first step of the wizard
 * 
 */
public class WelcomePanel extends WizardImagePanel {
	
    private static Logger logger = Logger.getLogger(WelcomePanel.class);

    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
    private static ResourceBundle res = null;

    private static String welcomeStr;
    private static String descrStr;
    private static String nextStr;
    private static String hyperlinkTitleStr;
    private static String learnMoreStr;

    static {
        // Defaults are assigned before the bundle is loaded. If loading throws, the catch below
        // logs it and every string still holds its default rather than null.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public WelcomePanel(SslConfigWizard wizard) {
        super(wizard);
        // As the first step there is no page to go back to, so Back is disabled and the help
        // button is hidden. Help is offered through the link in the content instead.
        backButton.setEnabled(false);
        helpButton.setVisible(false);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // content panel
    ////////////////////////////////////////////////////////////////////////////////////	
    @Override
    public JPanel getContentPanel() {
        JPanel pnl = new JPanel(new GridBagLayout());
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        pnl.setBackground(Color.white);
        
        //
        // create all components;
        //
        JLabel	welcomeLabel = new JLabel(welcomeStr);
        // A read-only, word-wrapping text area is used instead of a label so the long description
        // wraps to the panel width. Its background is matched to the white panel so it reads as
        // plain text.
        JTextArea   textArea = new JTextArea(descrStr);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setBackground(pnl.getBackground());

        HyperLinkLabel learnLabel = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");
        // The link target is looked up from this class's name, so the help page is keyed to this
        // panel rather than to the link text.
        learnLabel.setURL( HelpManager.getMappedFullURL(this.getClass().getName(), "", "") );
        
        JLabel lastLabel = new JLabel(nextStr);
        
        //
        // add them to the main panel;
        //
        pnl.add(welcomeLabel, new GridBagConstraints(0, 0, 0, 1, 1.0, 
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 0, 35, 0), 0, 0 ) );

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each text row spans the full width.
        // The heading above also gets a 35-pixel gap below it.
        pnl.add(textArea, new GridBagConstraints(0, 1, 0, 1, 1.0, 
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 0, 0, 0), 0, 0 ) );

        // The one-pixel strut is the only row with weighty 1.0, so it absorbs all extra height and
        // pushes the link and the Next prompt to the bottom of the panel.
        pnl.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 2, 1, 1, 0.0, 
                1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, 
                new Insets(0, 0, 0, 0), 0, 0 ) );

        pnl.add(learnLabel, new GridBagConstraints(0, 3, 0, 1, 1.0, 
                0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 0, 20, 0), 0, 0 ) );

        pnl.add(lastLabel, new GridBagConstraints(0, 4, 0, 1, 1.0, 
                0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, 
                new Insets(0, 0, 10, 0), 0, 0 ) );

        return pnl;

    }

    private static void resourceDefaults() {
        welcomeStr		= "<html><b><font size=\"4\">Welcome to the</font><br>" + 
        					"<font size=\"5\">OblaTo Mobile VPN with SSL Setup Wizard</font></b></html>";
        descrStr		= "Complete this wizard to configure the Mobile VPN with SSL settings on your Firebox.";
        nextStr			= "To continue, click Next.";
        hyperlinkTitleStr = "Welcome";
        learnMoreStr    = "<html>Learn more about <a href=\"somefile\">Mobile VPN with SSL</a>.</html>";
    }
    
    private static void initLocalization() {
        try {
            String temp;

            // Each key replaces its default only when the lookup returns non-null, so a partial
            // bundle keeps the defaults for the keys it lacks.
            if ((temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.welcomeStr")) != null) { welcomeStr	= temp; }
            if ((temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.descrStr")) != null) 	{ descrStr 	= temp; }
            if ((temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.nextStr")) != null) 	{ nextStr 	= temp; }
            if ((temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.hyperlinkTitleStr")) != null) 	{ hyperlinkTitleStr = temp; }
            if ((temp = LocalizeUtils.getResStr(res, "WelcomePanel.str.learnMoreStr")) != null) 	{ learnMoreStr 	= temp; }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
}
