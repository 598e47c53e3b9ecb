package com.oblato.vpm.ui.wizard;

import com.oblato.cpm.util.help.HelpButton;
import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class represents a wizard panel that can be used as a panel in the wizard
 * content pane.
 */
public class WizardPanel extends JPanel implements HelpIdProvider {
  public static final Color LINE_SEP_COLOR = Color.DARK_GRAY;
  private static Logger logger = Logger.getLogger(WizardPanel.class);
  
  static final String resourceFile = "com.oblato.vpm.ui.wizard.Resource";
  static ResourceBundle res = null;
  static {
    try {
      // Defaults come first so every button has text even if the bundle cannot be loaded.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }catch (Throwable t) {
      logger.error(t.getMessage(),t);
    }
  }
  /**
   * No initializers here, since one would overwrite the values the static block above already set.
   */
  private static String skipBtn, backBtn, nextBtn, cancelBtn;
  /**
   * Text is taken when each panel is created, so later changes to the labels do not relabel
   * existing buttons. The wizard reads nextButton and cancelButton directly when its window
   * closes.
   */
  public final JButton skipButton = new JButton(skipBtn);
  public final JButton backButton = new JButton(backBtn);
  public final JButton nextButton = new JButton(nextBtn);
  public final JButton cancelButton = new JButton(cancelBtn);
  public final HelpButton helpButton = new HelpButton();
  
  public Wizard wizard = null;
  public boolean repeatable = true;
  
  private boolean supportSkip = false;
  /**
   * Constructs a new WizardPanel
   * @param wizard
   */
  public WizardPanel( Wizard wizard ) {
    this.wizard = wizard;
    setLayout(new BorderLayout());
    // getContentPanel is called from the constructor, so an override runs before the subclass's
    // own field initializers and constructor body.
    add(getContentPanel(), BorderLayout.CENTER);
    add(getButtonPanel(), BorderLayout.SOUTH);
  }
  /**
   * Constructs a new WizardPanel
   * @param wizard
   * @param supportSkip - If true, a skip button is shown instead of the help button.
   */
  public WizardPanel( Wizard wizard, boolean supportSkip ) {
    this.wizard = wizard;
    // This must be set before getButtonPanel, which chooses between the skip and help buttons from
    // it.
    this.supportSkip = supportSkip;
    setLayout(new BorderLayout());
    add(getContentPanel(), BorderLayout.CENTER);
    add(getButtonPanel(), BorderLayout.SOUTH);
  }
  
  /**
   * override to fill in the content panel of this cardlayout.
   * @return Component
   */
  public JComponent getContentPanel() {
    return new JPanel();
  }
  /**
   * Creates the button panel.
   * JButton "Back"
   * JButton "Next"
   * JButton "Cancel"
   * @return JPanel
   */
  private JPanel getButtonPanel() {
    JPanel p = new JPanel();
    p.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = gc.WEST;
    gc.fill = gc.BOTH;
    gc.insets = new Insets( 0 ,2, 0, 0);
    gc.ipadx = 0;
    gc.ipady = 0;
    // - add control buttons
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 0.0D;
    // gridx is advanced before each add, so the buttons take columns 1 to 4 and column 0 stays
    // empty; the 5-pixel strut spaces next from cancel.
    gc.gridx++;
    p.add(backButton, gc );
    gc.gridx++;
    p.add(nextButton, gc );
    gc.gridx++;
    p.add(Box.createHorizontalStrut(5), gc );
    gc.gridx++;
    p.add(cancelButton, gc );
    // The skip button gets a listener only when it is placed in the panel.
    if (supportSkip) {
      skipButton.addActionListener(new ActionListener() {
        public void actionPerformed( ActionEvent e) {
          skip(e);
        }
      });
    }
    backButton.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        back(e);
      }
    });
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        next(e);
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e) {
        cancel(e);
      }
    });
    JPanel p1 = new JPanel(new BorderLayout(5,5));
    // A 1-pixel top line separates buttons from content, with padding of 9, 5, 6 and 5 pixels
    // (top, left, bottom, right).
    p1.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createMatteBorder(1, 0, 0, 0, LINE_SEP_COLOR),
      BorderFactory.createEmptyBorder(9, 5, 6, 5)));
    if (supportSkip == false) {
      p1.add(helpButton, BorderLayout.WEST);
    }
    else {
      p1.add(skipButton, BorderLayout.WEST);  
    }
    // The empty label takes the spare width, pushing help or skip to the left edge and the
    // navigation buttons to the right.
    p1.add(new JLabel(), BorderLayout.CENTER);
    p1.add(p, BorderLayout.EAST);
    return p1;
  }
  /**
   * You can override to "allow" or "disallow" the display of the card.
   * @return boolean
   */
  public boolean display() {
    // The wizard consults this on null-name back and next; returning false skips this card in both
    // directions.
    return true;
  }
  /**
   * Override to perform your own buisness logic.
   * Default makes the next button the default button of the wizard's root pane.
   */
  public void showPanel() {
    // Making next the default button lets Enter advance. A wizard that is neither a JFrame nor a
    // JDialog gets no default button.
    if(wizard instanceof JFrame) {
      ((JFrame)wizard).getRootPane().setDefaultButton(nextButton);
    } else if(wizard instanceof JDialog) {
      ((JDialog)wizard).getRootPane().setDefaultButton(nextButton);
    }
  }
  /**
   * @param e
   */
  public void skip( ActionEvent e ) {
    // Skip saves without validation and closes the wizard without asking.
    saveData( false );
    this.wizard.cancel(false);
  }
  /**
   * @param e
   */
  public void back( ActionEvent e ) {
    // The saveData result is ignored, so invalid input never blocks going back.
    saveData( false );
    this.wizard.back(null); // go back 1 panel
  }
  /**
   * @param e
   */
  public void next( ActionEvent e ) {
    // On failed validation the next button stays disabled until the subclass enables it again.
    if (saveData( true )) {
      this.wizard.next(null);  // go to next panel
    }
    else {
      nextButton.setEnabled(false);  // user is not done with this panel.
    }
  }
  /**
   * Override to perform your own custom input validation.
   * Default returns true.
   * @param verify - if true, perform data validation for your panel.
   * @return boolean
   */
  public boolean saveData( boolean verify ) {
    return true;
  }
  /**
   * @param e
   */
  public void cancel( ActionEvent e ) {
    // Cancel always asks the user to confirm.
    this.wizard.cancel(true);
  }
  /**
   * @param msg
   * @param title
   * @param logger
   */
  public void showErrorDialog( String msg, String title, Logger logger ) {
    // wizard must be a Component, as both WizardDialog and WizardFrame are. A null logger only
    // skips logging.
    JOptionPane.showMessageDialog(((Component)wizard), msg, title, JOptionPane.ERROR_MESSAGE );
    if (logger != null) logger.error( msg );
  }
  
  public String getHelpId() {
    // Null means this panel has no help id of its own.
    return null;
  }
  private static void resourceDefaults() {
    skipBtn = "Skip";
    backBtn = "< Back";
    nextBtn = "Next >";
    cancelBtn = "Cancel";
  }
  
  private static void initLocalization() {
    try {
      String val = null;
      val = LocalizeUtils.getResStr(res, "WizardPanel.ui.backBtn");
      // A null lookup keeps the default text; any Throwable is logged and the remaining defaults
      // stay.
      if (val!=null) backBtn = val;
      
      val = LocalizeUtils.getResStr(res, "WizardPanel.ui.nextBtn");
      if (val!=null) nextBtn = val;
      
      val = LocalizeUtils.getResStr(res, "WizardPanel.ui.cancelBtn");
      if (val!=null) cancelBtn = val;
      
      val = LocalizeUtils.getResStr(res, "WizardPanel.ui.skipBtn");
      if (val!=null) skipBtn = val;
      
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(),t);
    }
  }
}
