/*
 * Builds the first page of the WebBlocker activation wizard: a white panel with a bold heading, a
 * wrapped read-only description, a help hyperlink and a prompt to continue. Texts start from
 * English defaults and are overridden from the shared resource bundle during static
 * initialisation. The constructor disables the back button, and getContentPanel lays the
 * components out in a single GridBagLayout column.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Component;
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

public class WelcomePanel extends WizardImagePanel implements HelpIdProvider {

    private static Logger logger = Logger.getLogger(WelcomePanel.class);

    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;

    /**
     * Localizable texts. welcomeLbl and aboutWebBlocker hold HTML, so the label components render
     * the formatting and the link markup.
     */
    private static String welcomeLbl = "";
    private static String msgTxtArea = "";
    private static String nextLbl = "";
    private static String hyperlinkTitle = "";
    private static String aboutWebBlocker = "";

    private static void resourceDefaults() {
        welcomeLbl = "<html><b><font size=\"4\">Welcome to the WebBlocker Activation Wizard</font></b></html>";
        msgTxtArea = "Use this wizard to activate WebBlocker and create a basic configuration.";
        nextLbl = "To continue, click Next.";
        hyperlinkTitle = "Welcome";
        aboutWebBlocker = "<html>Learn more about <a href=\"somefile\">WebBlocker</a>.</html>";
    }

    static {
        // Defaults are set before the bundle is read, so a missing key or a failure while loading
        // keeps the English text; errors are only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Each non-null lookup replaces its default. An exception stops the remaining lookups and
     * leaves their defaults in place.
     */
    private static void initLocalization() {
        try {
            String s = getResStr("WelcomePanel.ui.welcomeLbl.1");
            if (s != null) {
                welcomeLbl = s;
            }
            s = getResStr("WelcomePanel.ui.msgTxtArea.1");
            if (s != null) {
                msgTxtArea = s;
            }
            s = getResStr("WelcomePanel.ui.nextLbl");
            if (s != null) {
                nextLbl = s;
            }
            s = getResStr("WelcomePanel.ui.hyperlinkTitle");
            if (s != null) {
                hyperlinkTitle = s;
            }
            s = getResStr("WelcomePanel.msg.aboutWebBlocker");
            if (s != null) {
                aboutWebBlocker = s;
            }
        } catch (Throwable e) {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static String getResStr(String key) {
        return LocalizeUtils.getResStr(res, key);
    }

    /**
     * Constructor.
     *
     * @param panelManager the wizard this panel belongs to
     *
     */
    public WelcomePanel(Wizard panelManager) {
        // WebBlockerWizard adds this page first, so there is no earlier page to go back to.
        super(panelManager);

        // disable the back button on this panel
        backButton.setEnabled(false);
    }

    @Override
    public String getHelpId() {
        // Fixed id, independent of localization, returned for help lookup through HelpIdProvider.
        return "WelcomePanel";
    }

    /**
     * Returns the content panel of this wizard page.
     *
     * @return the content panel of this wizard page.
     */
    @Override
    public JPanel getContentPanel() {

        // Built fresh on each call, so each invocation returns new component instances.
        JPanel jPanel = new JPanel();
        jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        jPanel.setBackground(Color.white);

        // First component in the panel
        JLabel welcome = new JLabel(welcomeLbl);

        // Second Component in the panel
        JTextArea msgTxta = new JTextArea(msgTxtArea);
        msgTxta.setLineWrap(true);
        msgTxta.setWrapStyleWord(true);
        msgTxta.setEditable(false);
        // Matches the white panel background so the text area reads like a plain label.
        msgTxta.setBackground(jPanel.getBackground());

        Component topStrut = Box.createVerticalStrut(20);
        Component botStrut = Box.createVerticalStrut(20);

        HyperLinkLabel aboutLbl = new HyperLinkLabel(aboutWebBlocker, this.getClass().getName(), hyperlinkTitle, "");
        // The link label takes its URL from HelpManager, mapped by this class's fully qualified
        // name.
        aboutLbl.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));

        // Last Component in the panel
        JLabel nextL = new JLabel(nextLbl);

        // create grid bag layout and constraints
        GridBagLayout gridBag = new GridBagLayout();
        // One constraints object is reused for all six rows. GridBagLayout.setConstraints stores a
        // copy, so later edits do not affect components already set.
        GridBagConstraints constraints = new GridBagConstraints();

        // set up common characteristics
        constraints.gridx = 0;
        constraints.gridy = 0;
        // REMAINDER makes every row span the full width, which gives a single column. gridy is
        // incremented after each component, giving rows 0 to 5.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // 15 pixels above and below the heading and the description rows.
        constraints.insets = new Insets(15, 0, 15, 0);
        constraints.ipadx = 0;
        constraints.ipady = 0;

        // and add welcome label
        gridBag.setConstraints(welcome, constraints);
        constraints.gridy++;

        // and add message text area 
        gridBag.setConstraints(msgTxta, constraints);
        constraints.gridy++;

        // set up remaining weights for top spacer row
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.0;
        // Only this row has weighty 1.0, so the top spacer takes all extra height and pushes the
        // link and the prompt down toward the bottom.
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.insets = new Insets(0, 0, 0, 0);

        // and add top strut
        gridBag.setConstraints(topStrut, constraints);
        constraints.gridy++;

        // set up remaining weights for the link row
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 0, 0);

        // and add about URL
        gridBag.setConstraints(aboutLbl, constraints);
        constraints.gridy++;

        // set up remaining weights for bottom spacer row
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.0;
        // Weight 0 keeps the bottom strut at its fixed 20 pixels.
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.VERTICAL;
        constraints.insets = new Insets(0, 0, 0, 0);

        // and add bottom strut
        gridBag.setConstraints(botStrut, constraints);
        constraints.gridy++;

        // set up weights for final row
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // A 10-pixel bottom inset keeps the prompt off the panel's bottom edge.
        constraints.insets = new Insets(0, 0, 10, 0);

        // and add final component
        gridBag.setConstraints(nextL, constraints);

        // finally add components from top to bottom
        jPanel.setLayout(gridBag);
        jPanel.add(welcome);
        jPanel.add(msgTxta);
        jPanel.add(topStrut);
        jPanel.add(aboutLbl);
        jPanel.add(botStrut);
        jPanel.add(nextL);

        return jPanel;
    }
}
