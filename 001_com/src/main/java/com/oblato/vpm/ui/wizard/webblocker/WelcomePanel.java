/*
 * Supplies the opening page of a wizard: a white panel that stacks a bold heading, a wrapped
 * read-only message, a help hyperlink and a prompt to continue. The display strings are static and
 * are filled once, when the class loads. Built-in defaults are set first, and then any key found
 * in the resource bundle replaces its default, so a missing bundle or key still leaves usable
 * text. getContentPanel reads those strings each time it builds the page. The constructor turns
 * off the inherited back button, and getHelpId gives the id the help system uses for this page.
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

/**
 * The welcome page of the Activate WebBlocker wizard.
 */
public class WelcomePanel extends WizardImagePanel implements HelpIdProvider {

  private static Logger logger = Logger.getLogger(WelcomePanel.class);

  static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";

  static ResourceBundle res = null;
  private static String welcomeLbl = "";
  private static String msgTxtArea = "";
  private static String nextLbl = "";
  private static String hyperlinkTitle = "";
  private static String aboutWebBlocker = "";


  static {
    try {
      // Defaults are assigned before the bundle is loaded, so if loading or lookup throws, the
      // catch logs it and every string still holds its default rather than its empty initializer.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch(Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  private static void resourceDefaults() {
    welcomeLbl = "<html><b><font size=\"4\">Welcome to the...</font><br><font size=\"5\">Activate WebBlocker Wizard</font></b></html>";
    msgTxtArea = "Use this wizard to activate WebBlocker for your Firebox.";
    nextLbl = "To continue, click Next.";
    hyperlinkTitle = "Welcome";
    aboutWebBlocker = "<html>Learn more about <a href=\"somefile\">WebBlocker</a>.</html>";
  }

  /**
   * Each key is read on its own, and only a non-null result overwrites its field, so a partly
   * translated bundle mixes translated and default text. If a lookup throws, the fields before it
   * keep the bundle text and the rest keep their defaults.
   */
  private static void initLocalization() {
    try {
      // welcomeLbl
      String str = LocalizeUtils.getResStr(res, "WelcomePanel.ui.welcomeLbl");
      if (str != null) {
        welcomeLbl = str;
      }
      // msgTxtArea
      str = LocalizeUtils.getResStr(res, "WelcomePanel.ui.msgTxtArea");
      if (str != null) {
        msgTxtArea = str;
      }
      // nextLbl
      str = LocalizeUtils.getResStr(res, "WelcomePanel.ui.nextLbl");
      if (str != null) {
        nextLbl = str;
      }
      // hyperlinkTitle
      str = LocalizeUtils.getResStr(res, "WelcomePanel.ui.hyperlinkTitle");
      if (str != null) {
        hyperlinkTitle = str;
      }
      // aboutWebBlocker
      str = LocalizeUtils.getResStr(res, "WelcomePanel.msg.aboutWebBlocker");
      if (str != null) {
        aboutWebBlocker = str;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }


  public WelcomePanel(Wizard wizard) {
    super(wizard);
    // backButton is inherited from WizardImagePanel; turning it off here stops the user from
    // stepping back from this page.
    backButton.setEnabled(false);
  }

  public String getHelpId() {
    return "WelcomePanel";
  }

  /**
   * Builds the welcome content: title, description, help link and hint to continue.
   */
  public JPanel getContentPanel() {
    JPanel mainPanel = new JPanel();

    //construct GUI
    mainPanel.setBorder(BorderFactory.createEmptyBorder(
            10, //top
            10, //left
            5, //bottom
            10));//right
    mainPanel.setBackground(Color.white);
    JLabel welcomeLabel = new JLabel(welcomeLbl);
    JTextArea msgTextArea = new JTextArea(msgTxtArea);
    msgTextArea.setLineWrap(true);
    msgTextArea.setWrapStyleWord(true);
    msgTextArea.setEditable(false);
    msgTextArea.setBackground(mainPanel.getBackground());
    Component vs1 = Box.createVerticalStrut(20);
    Component vs2 = Box.createVerticalStrut(20);
    // This local variable shadows the static string of the same name, which is why the label text
    // is qualified with the class name. The class name is also the key passed to both the link and
    // HelpManager's URL lookup.
    HyperLinkLabel aboutWebBlocker = new HyperLinkLabel(WelcomePanel.aboutWebBlocker, this.getClass().getName(), hyperlinkTitle, "");
    aboutWebBlocker.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));
    JLabel nextLabel = new JLabel(nextLbl);

    //compose them together in a gridbag layout
    GridBagLayout g = new GridBagLayout();
    // One constraints object is reused for every child. setConstraints stores a copy, so each
    // block below only needs to reset the fields it changes, and anything left unset carries over
    // from the previous row.
    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    // The heading and the message both span the full width and leave 15 pixels below them.
    c.insets = new Insets(0, 0, 15, 0);
    c.ipadx = 0;
    c.ipady = 0;
    g.setConstraints(welcomeLabel, c);

    c.gridy += 1;
    g.setConstraints(msgTextArea, c);

    c.gridy += 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 0;
    // vs1 is the only row with a non-zero weighty, so it takes all spare height. That pushes the
    // link and the continue prompt to the bottom of the panel.
    c.weighty = 1.0;
    c.fill = GridBagConstraints.VERTICAL;
    c.insets = new Insets(0, 0, 0, 0);
    g.setConstraints(vs1, c);

    c.gridy += 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 0, 0);
    g.setConstraints(aboutWebBlocker, c);

    c.gridy += 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.VERTICAL;
    c.insets = new Insets(0, 0, 0, 0);
    g.setConstraints(vs2, c);

    c.gridy += 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1;
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    // The last row keeps a 10 pixel gap above the panel's own 5 pixel bottom border.
    c.insets = new Insets(0, 0, 10, 0);
    g.setConstraints(nextLabel, c);

    // Each child's row comes from its gridy, so the order of the add calls does not decide where
    // it appears.
    mainPanel.setLayout(g);
    mainPanel.add(welcomeLabel);
    mainPanel.add(msgTextArea);
    mainPanel.add(vs1);
    mainPanel.add(aboutWebBlocker);
    mainPanel.add(vs2);
    mainPanel.add(nextLabel);

    return mainPanel;
  }
}
