/*
 * Builds the wizard's last page: the wizard image on the left and, on the right, a bold title
 * above a message. Its text starts as built-in defaults, and any non-null resource-bundle value
 * overrides them. The constructor lays out the labels, then fills them by putting the DLP name
 * into each pattern with MessageFormat.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Displays "finished" message.
 */
public class FinishPane extends GenericWizardPane {
  static Logger logger = Logger.getLogger(FinishPane.class);

  final static String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
  static ResourceBundle res = null;

  private static String strDLP;
  private static String dTitle;
  private static String text1;

  /**
   * These fields copy the static patterns when an instance is created, after the static block has
   * already run.
   */
  private String TITLE = dTitle;
  private String TEXT1 = text1;
  private JLabel lblTitle = new JLabel();
  private JLabel lblText1 = new JLabel();
  private JLabel lblText2 = new JLabel();

  static {
    // Defaults are set before the bundle is loaded, so every pattern keeps a value even if loading
    // throws; a failure is only logged.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  public FinishPane() {
    // A Throwable from either step is logged and swallowed, which can leave the pane partly built.
    try {
      jbInit();
      initialize();
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Returns the name of this pane.
   *
   * @return String
   */
  @Override
  public String getPaneName() {
    // The class string, "class com.oblato.vpm.ui.dlp.wizard.FinishPane", is the card key in the
    // dialog's CardLayout, so it is the same for every instance.
    return FinishPane.class.toString();
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    this.setBackground(Color.white);

    this.add(DLPUtil.createWizardImage(), BorderLayout.WEST);

    JPanel pnlRight = new JPanel();
    pnlRight.setLayout(new BorderLayout(0, 2));
    pnlRight.setBackground(Color.white);
    this.add(pnlRight, BorderLayout.CENTER);

    // top panel
    JPanel tmpPanel = new JPanel(new BorderLayout());
    pnlRight.add(tmpPanel, BorderLayout.NORTH);
    tmpPanel.setBorder(new EmptyBorder(5, 20, 0, 5));
    tmpPanel.setBackground(Color.white);
    tmpPanel.setBorder(new EmptyBorder(5, 20, 0, 5));
    lblTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 16));
    tmpPanel.add(lblTitle, BorderLayout.NORTH);

    // middle panel
    tmpPanel = new JPanel(new BorderLayout(0, 5));
    pnlRight.add(tmpPanel, BorderLayout.CENTER);
    tmpPanel.setBackground(Color.white);
    tmpPanel.setBorder(new EmptyBorder(20, 20, 20, 5));
    tmpPanel.add(lblText1, BorderLayout.NORTH);
    tmpPanel.add(lblText2, BorderLayout.SOUTH);
  }

  private void initialize() {
    // With the defaults, the title reads "<html>The Data Loss Prevention Wizard is
    // complete.</html>", and the html wrapper makes the JLabel render it as HTML.
    lblTitle.setText(MessageFormat.format(TITLE, new Object[] {
      strDLP }));
    lblText1.setText(MessageFormat.format(TEXT1, new Object[] {
      strDLP }));
  }

  /**
   * Returning true means going Back from this page is never blocked; the dialog's Finish handling
   * does not call this method.
   */
  @Override
  public boolean syncValues(boolean forward) {
    // because this is Finish panel, return true at any time

    return true;
  }

  /* *********************************************************************
    Resource methods
   *********************************************************************** */
  private static void resourceDefaults() {
    dTitle = "<html>The {0} Wizard is complete.</html>";
    text1 = "<html>You must save the configuration file to your XTM device to activate this {0} sensor.</html>";
    strDLP = "Data Loss Prevention";
  }

  private static void initLocalization() {
    try {
      String value = LocalizeUtils.getResStr(res, "finishPane.ui.dTitle");
      if (value != null) {
        dTitle = value;
      }

      // The dialog reads the same "ui.strDLP" key for its title, so both show the same product
      // name.
      value = LocalizeUtils.getResStr(res, "ui.strDLP");
      if (value != null) {
        strDLP = value;
      }

      value = LocalizeUtils.getResStr(res, "finishPane.ui.text1");
      if (value != null) {
        text1 = value;
      }

    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

}
