/*
 * Builds the opening page of the L2TP setup wizard: a white panel with a bold two-size heading, a
 * wrapped description, a help link and a prompt to click Next. The constructor disables the
 * inherited Back button and hides the Help button for this page. As in the other steps, UI strings
 * start as English defaults and are replaced by resource bundle values in the static block before
 * any instance is built.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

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

public class WelcomePanel extends WizardImagePanel
{
    private static Logger logger = Logger.getLogger(WelcomePanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
    private static ResourceBundle res = null;
    
    
    public WelcomePanel(L2TPConfigWizard wiz) {
        super(wiz);
        // backButton and helpButton are inherited fields used right after super(wiz), so they must
        // already exist by this point.
        backButton.setEnabled(false);
        helpButton.setVisible(false);
    }

    private static String welcomeStr;
    private static String descrStr;
    private static String nextStr;
    private static String hyperlinkTitleStr;
    private static String learnMoreStr;
    
    
    public JPanel getContentPanel() 
    {
        JPanel jp = new JPanel(new GridBagLayout());
        jp.setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
        jp.setBackground(Color.white);
        
        JLabel lblWelcome = new JLabel(welcomeStr);
        // A non-editable JTextArea that wraps at word boundaries serves as a multi-line label for
        // the plain-text description.
        JTextArea taDescr = new JTextArea(descrStr);
        taDescr.setLineWrap(true);
        taDescr.setWrapStyleWord(true);
        taDescr.setEditable(false);
        // Copying the panel's white background makes the text area blend into the page.
        taDescr.setBackground(jp.getBackground());
        HyperLinkLabel hllLearnMore = new HyperLinkLabel(learnMoreStr, 
                                                this.getClass().getName(), 
                                                hyperlinkTitleStr, 
                                                "");
        // The help URL is looked up by this class's fully qualified name, the same name passed to
        // the link above.
        hllLearnMore.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));
        JLabel lblNext = new JLabel(nextStr);
        

        // The heading, description, link and prompt span the full width, because a gridwidth of 0
        // is REMAINDER, and the heading gets 35 pixels of space below. The strut in row 2 has
        // weighty 1, so it absorbs all spare height and pushes the link and Next prompt to the
        // bottom.
        jp.add(lblWelcome, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,35,0), 0, 0));
        jp.add(taDescr, new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
        jp.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0, 0));
        jp.add(hllLearnMore, new GridBagConstraints(0, 3, 0, 1, 1, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,20,0), 0, 0));
        jp.add(lblNext, new GridBagConstraints(0, 4, 0, 1, 1, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,10,0), 0, 0));
        
        return jp;
    }
    
    private static void resourceDefaults()
    {
        // The heading is HTML so the JLabel renders it as two bold lines: size 4 for the greeting
        // and size 5 for the wizard name.
        welcomeStr = 	"<html>" + 
        			    "<b>" +
        			        "<font size=\"4\">" +
        			            "Welcome to the" +
        			        "</font>" +
                            "<br>" +
        			        "<font size=\"5\">" +
        			            "OblaTo L2TP Setup Wizard" +
        			        "</font>" +
                        "</b>" +
                    "</html>";	// l10n  //
        descrStr = "Use this wizard to configure the L2TP settings for your device.";	// l10n  //
        nextStr = "To continue, click Next.";	// l10n  //
        hyperlinkTitleStr = "Welcome";	// l10n  //
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">Mobile VPN with L2TP</a>.</html>";	// l10n  //
    }

	/**
	 * Each lookup replaces its default only when the bundle returns a non-null string. The
	 * learnMoreStr key uses "str" where the others use "ui", so a translation has to be stored
	 * under exactly that key.
	 */
	private static void initLocalization()
	{
		try
		{
		    String temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.welcomeStr");
		    if (temp != null)
		        welcomeStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.descrStr");
		    if (temp != null)
		        descrStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.nextStr");
		    if (temp != null)
		        nextStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "WelcomePanel.ui.hyperlinkTitleStr");
		    if (temp != null)
		        hyperlinkTitleStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "WelcomePanel.str.learnMoreStr");
		    if (temp != null)
		        learnMoreStr = temp;
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

    static {
    	try {
    	    // Defaults come first so a failure loading the bundle still leaves every string set;
    	    // the catch logs it and class initialization finishes.
    	    resourceDefaults();
    	    res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
    	}
		catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
    }
}
