/*
 * Builds the first page of the URL mapping wizard: a white panel with a welcome heading, a wrapped
 * description, a help hyperlink and a prompt to click Next. Its five display strings are static.
 * The static initializer fills them with built-in English defaults and then replaces each one the
 * resource bundle provides, so every instance shows the same text. The constructor ties the page
 * to its wizard, and skip() sets that wizard's return code.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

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

public class URLMappingWelcomePanel extends WizardImagePanel {

    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(URLMappingWelcomePanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
    private static ResourceBundle res = null;

    private URLMappingConfigWizard wizard = null;

    // Local copy of resource strings

    private static String  welcomeLbl;
    private static String  descrStr;
    private static String  nextlbl;
    private static String  hyperlinkTitleStr;
    private static String  learnMoreStr;

    static {
        // Defaults are assigned before the bundle is loaded. If loading or a lookup throws, the
        // catch only logs, and every string still holds its English value instead of null.
        try {
            resourceDefaults();  // Must be called first
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Back is disabled and Help is hidden on this page, and the wizard is kept locally so skip()
     * can reach it.
     */
    public URLMappingWelcomePanel(URLMappingConfigWizard wizard) {
        super(wizard, true);
        this.wizard = wizard;
        backButton.setEnabled(false);
        helpButton.setVisible(false);
    }

    /**
     * The inherited skip handling runs first, then 3 is recorded as the wizard's return code.
     */
    public void skip(ActionEvent evt) {
        super.skip(evt);
        wizard.setReturnCode(3);
    }

    /**
     * Lays out five rows in a single column; a gridwidth of 0 is GridBagConstraints.REMAINDER, so
     * every component spans the full row width.
     */
    public JPanel getContentPanel() {
        JPanel pane  = new JPanel(new GridBagLayout());
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        pane.setBackground(Color.white);
        JLabel  welcomeHalfOne     = new JLabel(welcomeLbl);

        // A non-editable, word-wrapping text area with the panel's background serves as a
        // multi-line label, since a JLabel with plain text does not wrap the description.
        JTextArea descrHarfThree  = new JTextArea(descrStr);
        descrHarfThree.setLineWrap(true);
        descrHarfThree.setWrapStyleWord(true);
        descrHarfThree.setEditable(false);
        descrHarfThree.setBackground(pane.getBackground());

        HyperLinkLabel  linkOneLabel     = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");

        JLabel  nextLbl     = new JLabel(nextlbl);

        pane.add(welcomeHalfOne, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                        GridBagConstraints.HORIZONTAL,
                                                        new Insets(0, 0, 35, 0), 0, 0));
        pane.add(descrHarfThree,     new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.HORIZONTAL,
                                                            new Insets(0, 0, 0, 0), 0, 0));
        // The strut in row 2 is the only cell with vertical weight (1.0), so it takes all spare
        // height. That pushes the link and the Next prompt to the bottom while the heading and
        // description stay at the top.
        pane.add(Box.createVerticalStrut(1),
                                new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
                                                       GridBagConstraints.VERTICAL,
                                                       new Insets(0, 0, 0, 0), 0, 0));
        pane.add(linkOneLabel,  new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(0, 0, 20, 0), 0, 0));
        pane.add(nextLbl,   new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(0, 0, 10, 0), 0, 0));

        return pane;
    }


    //
    // Localization
    //
    private static void resourceDefaults() {
        welcomeLbl             = "<html><b><font size=\"4\">Welcome to the</font><br><font size=\"5\">Reverse Proxy Wizard</font></b></html>";
        descrStr               = "This wizard helps you to add a Reverse Proxy action to the Access Portal.";
        nextlbl                = "To continue, click Next.";
        hyperlinkTitleStr      = "Welcome";
        learnMoreStr           = "<html>Learn more about <a href=\"somefile\">URL Mapping</a>.</html>";
    }
    /**
     * Each key is looked up in the bundle, and a null result leaves the default in place. A
     * throwable part way through stops the remaining lookups but keeps the values already
     * replaced.
     */
    private static void initLocalization() {
        // Overwrite default values with localized values, if any.
        try {
            // ui
            String newstr;
            newstr = LocalizeUtils.getResStr(res, "URLMappingWelcomePanel.ui.welcomeLbl");
            if (newstr != null) {
                welcomeLbl = newstr;
            }

            newstr = LocalizeUtils.getResStr(res, "URLMappingWelcomePanel.ui.descrStr");
            if (newstr != null) {
                descrStr = newstr;
            }

            newstr = LocalizeUtils.getResStr(res, "URLMappingWelcomePanel.ui.nextlbl");
            if (newstr != null) {
                nextlbl = newstr;
            }

            newstr = LocalizeUtils.getResStr(res, "URLMappingWelcomePanel.ui.hyperlinkTitleStr");
            if (newstr != null) {
                hyperlinkTitleStr = newstr;
            }
            newstr = LocalizeUtils.getResStr(res, "URLMappingWelcomePanel.str.learnMoreStr");
            if (newstr != null) {
                learnMoreStr = newstr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
