/*
 * Introductory wizard page that shows a heading, a description matching the mode and a "Learn
 * more" link, and takes no user input. Strings get English defaults and are overridden from the
 * resource bundle once per class load. The constructor then lays out the labels, picks template or
 * configuration texts from propManager and attaches the help link. populateValues,
 * guiComponentsState and syncValues do nothing beyond returning, so the page always reports
 * complete content and never blocks navigation.
 */
package com.oblato.vpm.ui.wizard.scheduler;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class WelcomePane extends GenericWizardPane {
  static Logger logger = Logger.getLogger(WelcomePane.class);

  final static String resourceFile = "com.oblato.vpm.ui.wizard.scheduler.Resource";
  static ResourceBundle res = null;

  private static String titleLabel1;
  private static String titleLabel2;
  private static String text1;
  private static String text2;
  private static String clickNextLabelText;
  private static String schedulerLbl;
  private static String learnMoreLbl;
  private static String configLbl;
  private static String templateLbl;

  /**
   * Copied from the static strings when an instance is built, which is after the static block has
   * localized them. TITLE2 still holds the {0} pattern that initialize fills.
   */
  private String TITLE1 = titleLabel1;
  private String TITLE2 = titleLabel2;
  private String TEXT_DESCR1 = text1;

  private JLabel lblTitle = new JLabel(TITLE1);
  private JLabel lblTitle2 = new JLabel(TITLE2);
  private JLabel lblTextDescr1 = new JLabel(TEXT_DESCR1);
  private JLabel lblClickNext = new JLabel(clickNextLabelText);

  /**
   * Both start empty: lblLearnMore gets its text in jbInit, and lblLink gets its text in
   * initialize once the mode is known.
   */
  private JLabel lblLearnMore = new JLabel();
  private JLabel lblLink = new JLabel();

  private final IPropertyManager propManager;
  
  public WelcomePane(IPropertyManager propManager) {
    this.propManager = propManager;
    try {
      jbInit();
      initialize();
      populateValues();
      initializeState();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  public String getPaneName() {
    return WelcomePane.class.toString();
  }

  private void jbInit() throws Exception {
    this.setBackground(Color.white);
    this.setLayout(new BorderLayout());
    this.setBorder(new EmptyBorder(10, 20, 20, 20));

    // custom layout
    VerticalFlowLayout vertLayout = new VerticalFlowLayout();
    vertLayout.setHgap(0);
    vertLayout.setVgap(0);
    vertLayout.setVerticalFill(false);

    JPanel pnlTop = new JPanel(vertLayout);
    this.add(pnlTop, BorderLayout.NORTH);
    pnlTop.setBackground(Color.white);

    lblTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 12));
    lblTitle.setForeground(Color.black);
    pnlTop.add(lblTitle);
    pnlTop.add(Box.createVerticalStrut(10));

    lblTitle2.setFont(new Font("MS Sans Serif", Font.BOLD, 14));
    lblTitle2.setForeground(Color.black);
    pnlTop.add(lblTitle2);
    pnlTop.add(Box.createVerticalStrut(20));
    pnlTop.add(lblTextDescr1);

    JPanel pnlBottom = new JPanel(new BorderLayout(0,15));
    this.add(pnlBottom, BorderLayout.SOUTH);
    pnlBottom.setBackground(Color.white);
    
    //Learn More ...Scheduled Updates
    FlowLayout fl = new FlowLayout();
    fl.setAlignment(FlowLayout.LEADING);
    fl.setHgap(0);
    fl.setVgap(0);
    JPanel pnlLearn = new JPanel(fl);
    pnlBottom.add(pnlLearn, BorderLayout.CENTER);
    lblLearnMore.setText(learnMoreLbl);
    pnlLearn.setBackground(Color.white);
    pnlLearn.add(lblLearnMore);
    pnlLearn.add(Box.createHorizontalStrut(5));
    pnlLearn.add(lblLink);
    // set link color

    lblLearnMore.setForeground(Color.blue);
    // Both labels are blue, but only lblLink gets a mouse listener, which is added in initialize.
    lblLink.setForeground(Color.blue);
    
    
    // adding To continue, click Next..
    pnlBottom.add(lblClickNext, BorderLayout.SOUTH);
  }

  private void initialize() {
    this.setPreferredSize(new Dimension(1, 2));
    String idPrefix = "";
    if (propManager.isTemplateMode()) {
    	// Example: the default pattern "Schedule {0} Update Wizard" becomes "Schedule Template
    	// Update Wizard".
    	lblTitle2.setText(MessageFormat.format(TITLE2, "Template"));
      lblTextDescr1.setText(text2);
      // schedulerLbl wraps its text in HTML underline tags, so with the default strings the link
      // reads "Scheduled Template Updates", underlined.
      lblLink.setText(MessageFormat.format(schedulerLbl, templateLbl));
      // The localized mode label also serves as the help id prefix passed to HelpManager below.
      idPrefix = templateLbl;
    }
    else {
    	lblTitle2.setText(MessageFormat.format(TITLE2, "Configuration"));
      lblTextDescr1.setText(text1);
      lblLink.setText(MessageFormat.format(schedulerLbl, configLbl));
      idPrefix = configLbl;
    }
    
    // open the help page when the link is clicked
    String fullURL = HelpManager.getMappedFullURL(this.getClass().getName(), "", idPrefix);
    lblLink.addMouseListener(new LinkMouseAdapter(fullURL, this));
  }

  public void initializeState() {
    guiComponentsState();
    // getContentState always returns true, so this page always reports its content as complete.
    fireContentStatus(getContentState());
  }

  public void populateValues() {
  }

  public boolean syncValues(boolean goingNext) {
    // There is nothing to check or copy into wizard state, so navigation in either direction is
    // always allowed.
    return true;
  }

  private void guiComponentsState() {
    // nothing yet
  }
  
  public boolean getContentState() {
    return true;
  }

  /**
   * English fallbacks, set before the bundle is read so every string is non-null even if the
   * bundle or a key is missing. schedulerLbl's {0} takes configLbl or templateLbl, and
   * titleLabel2's {0} takes the mode word.
   */
  private static void resourceDefaults() {
    titleLabel1 = "Welcome to the";
    titleLabel2 = "Schedule {0} Update Wizard";
    text1 = "<html>Use this wizard to update a device's configuration.</html>";
    text2 = "<html>Use this wizard to update a template.</html>";
    clickNextLabelText = "To continue, click Next.";
    schedulerLbl = "<html><u>Scheduled {0} Updates</u></html>";
    learnMoreLbl = "Learn more about";
    configLbl = "Configuration";
    templateLbl = "Template";
  }

  private static void initLocalization() {
    try {
      String str;

      // Each lookup overrides its default only when it returns non-null. If one throws, the
      // remaining strings keep their defaults.
      str = LocalizeUtils.getResStr(res, "WelcomePane.ui.titleLabel1");
      if (str != null)
        titleLabel1 = str;
    
      str = LocalizeUtils.getResStr(res, "WelcomePane.ui.titleLabel2");
      if (str != null)
        titleLabel2 = str;
    
      str = LocalizeUtils.getResStr(res, "WelcomePane.ui.text1");
      if (str != null)
        text1 = str;

      str = LocalizeUtils.getResStr(res, "WelcomePane.ui.text2");
      if (str != null)
        text2 = str;

      str = LocalizeUtils.getResStr(res, "WelcomePane.ui.clickNextLabelText");
      if (str != null)
        clickNextLabelText = str;

      str = LocalizeUtils.getResStr(res, "WelcomePane.ui.schedulerLbl");
      if (str != null)
        schedulerLbl = str;

      str = LocalizeUtils.getResStr(res, "WelcomePane.ui.learnMoreLbl");
      if (str != null)
        learnMoreLbl = str;
      
      // These are the same unprefixed keys that SettingsPane reads from the same bundle file.
      str = LocalizeUtils.getResStr(res, "ui.configLbl");
      if (str != null)
        configLbl = str;
      
      str = LocalizeUtils.getResStr(res, "ui.templateLbl");
      if (str != null)
        templateLbl = str;
      
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  static {
    // Runs once at class load, after the static fields above, so instance fields built later see
    // the final strings. A failure here leaves whatever values were already set.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile); // localization
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }  
}
