/*
 * Builds the welcome page of the spamBlocker activation wizard: two heading lines and a
 * description at the top, and a "learn more" link and a "click Next" hint at the bottom. All label
 * texts and the title font come from static fields that the class initializer fills once, first
 * with built-in English defaults and then with any values found in the resource bundle. The
 * constructor lays out labels from those fields, attaches the help link and reports a content
 * state that is always true, so the page needs no input.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class WelcomePane extends GenericWizardPane {
    static Logger logger = Logger.getLogger(WelcomePane.class);
    static final String resourceFile = "com.oblato.vpm.ui.spamscreen.wiz.Resource";
    static ResourceBundle res = null;
    private static String fontNameOfJTitle;
    private static String fontNameOfJLabel;
    private static String activateSpamBlockerAndCreateABasicConfigurationTitle;
    private static String welcomeLbl;
    private static String activateSpamBlockerWizardTextPaneLbl;
    private static String continueClickNextLbl;
    private static String spamBlockerLbl;
    private static String learnMoreLbl;

    /**
     * Copied from the static field when each pane is constructed, after the class initializer has
     * run, so it holds the localized text.
     */
    private String welcomeText1 = activateSpamBlockerAndCreateABasicConfigurationTitle;
    private JLabel lblTitle = new JLabel();
    private JLabel lblTitle2 = new JLabel();
    private JLabel lblTextDescr1 = new JLabel();
    private JLabel lblClickNext = new JLabel();
    private JLabel lblLearnMore = new JLabel();
    private JLabel lblLink = new JLabel();

    /**
     * A Throwable in any step is printed and logged, not thrown, and skips the remaining steps, so
     * the caller can get a partly built pane.
     */
    public WelcomePane() {
        try {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Class.toString() yields "class " plus the fully qualified name, not the bare class name.
     */
    public String getPaneName() {
        return WelcomePane.class.toString();
    }

    /**
     * Top column: welcome line in 12-point bold, a 10-pixel gap, the wizard name in 14-point bold,
     * a 20-pixel gap, then the description. Bottom: a left-aligned row of "Learn more about", a
     * 5-pixel gap and the link text, with the "click Next" hint 15 pixels below it.
     */
    private void jbInit() throws Exception {
        setBackground(Color.white);
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(10, 20, 20, 20));
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(0);
        layout.setVerticalFill(false);
        JPanel northPanel = new JPanel(layout);
        add(northPanel, BorderLayout.NORTH);
        northPanel.setBackground(Color.white);
        lblTitle.setFont(new java.awt.Font(fontNameOfJTitle, Font.BOLD, 12));
        lblTitle.setForeground(java.awt.Color.black);
        lblTitle.setText(welcomeLbl);
        northPanel.add(lblTitle);
        northPanel.add(Box.createVerticalStrut(10));
        lblTitle2.setFont(new java.awt.Font(fontNameOfJTitle, Font.BOLD, 14));//BOLD
       
        lblTitle2.setForeground(java.awt.Color.black);
        lblTitle2.setText(activateSpamBlockerWizardTextPaneLbl);
        northPanel.add(lblTitle2);        
        northPanel.add(Box.createVerticalStrut(20));
        lblTextDescr1.setForeground(java.awt.Color.black);
        lblTextDescr1.setText(welcomeText1);
        northPanel.add(lblTextDescr1);
       
        JPanel southPanel = new JPanel(new BorderLayout(0, 15));
        add(southPanel, BorderLayout.SOUTH);
        southPanel.setBackground(Color.white);
        JPanel layout2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        southPanel.add(layout2, BorderLayout.CENTER);
       
        lblLearnMore.setText(learnMoreLbl);
        // The default text wraps the word in HTML underline tags, which JLabel renders, so with
        // the blue foreground it looks like a hyperlink.
        lblLink.setText(spamBlockerLbl);
        layout2.setBackground(Color.white);
        layout2.add(lblLearnMore);
        layout2.add(Box.createHorizontalStrut(5));
        layout2.add(lblLink);
        lblLearnMore.setForeground(java.awt.Color.blue);
        lblLink.setForeground(java.awt.Color.blue);
       
        lblClickNext.setText(continueClickNextLbl);
        southPanel.add(lblClickNext, BorderLayout.SOUTH);
    }

    private void initialize() {
        setPreferredSize(new Dimension(1, 2));
        // The help URL is looked up by this class's name and given, with this pane, to a listener
        // on the link label only; "Learn more about" gets none.
        String url = HelpManager.getMappedFullURL(this.getClass().getName(), "", "");
        lblLink.addMouseListener(new LinkMouseAdapter(url, this));
    }

    /**
     * guiComponentsState is empty and getContentState always returns true, so fireContentStatus is
     * always called with true.
     */
    public void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    public void populateValues() {
    }

    /**
     * Nothing on this page is edited, so it accepts whatever AcceptDataWithErrors is.
     */
    public boolean syncValues(boolean AcceptDataWithErrors) {
        return true;
    }

    private void guiComponentsState() {
    }

    public boolean getContentState() {
        return true;
    }

    /**
     * Set first so any key missing from the bundle keeps a usable value.
     */
    private static void resourceDefaults() {
        fontNameOfJTitle = "MS Sans Serif";
        fontNameOfJLabel = "Dialog";
        activateSpamBlockerAndCreateABasicConfigurationTitle = "<html>Use this wizard to activate spamBlocker and create a basic configuration.</html>";
        welcomeLbl = "Welcome to the";
        activateSpamBlockerWizardTextPaneLbl = "Activate spamBlocker Wizard";
        continueClickNextLbl = "To continue, click Next.";
        spamBlockerLbl = "<html><u>spamBlocker</u></html>";
        learnMoreLbl = "Learn more about";        
    }

    /**
     * Each default is replaced only when its key yields a non-null string. The font keys map to
     * differently named fields: ui.fontNameOfJTextArea sets the title font. A Throwable stops the
     * remaining lookups, so later fields keep their defaults.
     */
    private static void initLocalization() {
        try {
            String cstr00 = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextArea");
            if (cstr00 != null) {
                fontNameOfJTitle = cstr00;
            }
            cstr00 = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextPane");
            if (cstr00 != null) {
                fontNameOfJLabel = cstr00;
            }
            cstr00 = LocalizeUtils.getResStr(res, "WelcomePane.ui.activateSpamBlockerAndCreateABasicConfigurationTitle");
            if (cstr00 != null) {
                activateSpamBlockerAndCreateABasicConfigurationTitle = cstr00;
            }
            cstr00 = LocalizeUtils.getResStr(res, "WelcomePane.ui.welcomeLbl");
            if (cstr00 != null) {
                welcomeLbl = cstr00;
            }
            cstr00 = LocalizeUtils.getResStr(res, "WelcomePane.ui.activateSpamBlockerWizardTextPaneLbl");            
            if (cstr00 != null) {
                activateSpamBlockerWizardTextPaneLbl = cstr00;
            }
            cstr00 = LocalizeUtils.getResStr(res, "WelcomePane.ui.continueClickNextLbl");
            if (cstr00 != null) {
                continueClickNextLbl = cstr00;
            }
            cstr00 = LocalizeUtils.getResStr(res, "WelcomePane.ui.spamBlockerLbl");
            if (cstr00 != null) {
                spamBlockerLbl = cstr00;
            }
            cstr00 = LocalizeUtils.getResStr(res, "WelcomePane.ui.learnMoreLbl");
            if (cstr00 != null) {
                learnMoreLbl = cstr00;
            }                        
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    static {
        // Defaults come before the bundle load so every field is set even if loading fails, and
        // the bundle before initLocalization, which reads res; if getBundle throws, the English
        // defaults stay.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
}
