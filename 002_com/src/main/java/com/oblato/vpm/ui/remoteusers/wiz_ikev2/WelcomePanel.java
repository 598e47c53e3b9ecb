/*
 * Builds the opening page of the IKEv2 setup wizard: a white panel with a heading, a wrapped
 * description, a help link and a prompt to click Next. Its texts are static strings set to English
 * defaults and then overridden from the resource bundle when the class loads, so getContentPanel
 * only reads them. The constructor disables Back and hides Help for this page.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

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
 * This wizard panel tells user what is being configured in this wizard.
 * 
 */
@SuppressWarnings("serial")
public class WelcomePanel extends WizardImagePanel {

    private static Logger logger = Logger.getLogger(WelcomePanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
    private static ResourceBundle res = null;
    private static String welcomeStr, descrStr, nextStr, hyperlinkTitleStr, learnMoreStr;
    static {
        // Defaults come first so each text is set even if the bundle cannot be loaded; any error
        // is logged and the defaults stay.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public WelcomePanel(IKEv2ConfigWizard wiz) {
        super(wiz);
        // backButton and helpButton are inherited from WizardImagePanel and are adjusted after its
        // constructor has run.
        backButton.setEnabled(false);
        helpButton.setVisible(false);
    }

    @Override
    public JPanel getContentPanel() {
        JPanel pnl = new JPanel(new GridBagLayout());
        pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        pnl.setBackground(Color.white);
        JLabel lblWelcomeMsg = new JLabel(welcomeStr);
        // The text area wraps the long description at word boundaries and is set not editable.
        JTextArea lblDescription = new JTextArea(descrStr);
        lblDescription.setLineWrap(true);
        lblDescription.setWrapStyleWord(true);
        lblDescription.setEditable(false);
        // Matching the panel's white background makes the text area blend in like a label.
        lblDescription.setBackground(pnl.getBackground());

        HyperLinkLabel lblLearnMore = new HyperLinkLabel(learnMoreStr, getClass().getName(), hyperlinkTitleStr, "");
        // The help URL is looked up by this class's name, the same key the label is given.
        lblLearnMore.setURL(HelpManager.getMappedFullURL(getClass().getName(), "", ""));

        JLabel lblNext = new JLabel(nextStr);

        // The 35-pixel bottom inset separates the heading from the description.
        pnl.add(lblWelcomeMsg, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 35, 0), 0, 0));
        pnl.add(lblDescription, new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // This strut is the only cell with vertical weight, so it absorbs extra height and pushes
        // the help link and the Next prompt to the bottom.
        pnl.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        pnl.add(lblLearnMore, new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
        pnl.add(lblNext, new GridBagConstraints(0, 4, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        return pnl;
    }

    private static void resourceDefaults() {
        welcomeStr = "<html><b><font size=\"4\">Welcome to the</font><br><font size=\"5\">OblaTo Mobile VPN with IKEv2 Setup Wizard</font></b></html>";
        descrStr = "Complete this wizard to configure the Mobile VPN with IKEv2 settings on your Firebox.";
        nextStr = "To continue, click Next.";
        hyperlinkTitleStr = "Welcome";
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">Mobile VPN with IKEv2</a>.</html>";
    }

    private static void initLocalization() {
        try {
            String str;

            // Each lookup overrides its default only when the bundle returns a non-null string; a
            // missing key keeps the default.
            if ((str = (String) LocalizeUtils.getResStr(res, "WelcomePanel.ui.welcomeStr")) != null)
                welcomeStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "WelcomePanel.ui.descrStr")) != null)
                descrStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "WelcomePanel.ui.nextStr")) != null)
                nextStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "WelcomePanel.ui.hyperlinkTitleStr")) != null)
                hyperlinkTitleStr = str;
            if ((str = (String) LocalizeUtils.getResStr(res, "WelcomePanel.str.learnMoreStr")) != null)
                learnMoreStr = str;
        }
        catch (Throwable e) {
            // Errors are printed to standard error and logged; texts already set keep their
            // values.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
