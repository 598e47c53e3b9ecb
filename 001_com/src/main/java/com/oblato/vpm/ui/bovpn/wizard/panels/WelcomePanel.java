/*
 * First wizard step: a welcome heading, a description, a button that asks the wizard's parent to
 * open its tunnels dialog, and a prompt to click Next. As with the other panels, a static
 * initializer sets English strings and then overrides each one from the resource bundle when a
 * non-null value is found. verifyPanel always returns true, so panelShown disables Back, enables
 * Next and moves focus to Next. Next always leads to panel 1, and asking for a previous panel
 * throws.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.util.wizard.common.JLabelAA;
import com.oblato.util.wizard.panels.AbstractImageWizPanel;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class WelcomePanel extends AbstractImageWizPanel {

  private static Logger logger = Logger.getLogger(WelcomePanel.class);
  
  static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
  static ResourceBundle res = null;
  
  static {
    try {
      // Load the default resources.
      resourceDefaults();

      // Load the properties
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable error) {
      logger.error(error.getMessage(), error);
    }
  }  
  
  private static String createPoliciesWelcomePanelDescr;
  private static String hereBtn;
  private static String welcomeLbl;
  private static String continueClickNextLbl;
  private static String backBtnException;
  
  /**
   * Created in init and placed by getContentsPane, so init must run first.
   */
  private JButton btnCreateTunnels;
  
  
  public WelcomePanel (BovpnPolicyWizard parent) {
    super(parent);
  }
  
  
  protected void init() {
    btnCreateTunnels = new JButton(hereBtn);
    btnCreateTunnels.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent evt) {
        // Open the tunnels dialog.
        ((BovpnPolicyWizard) wizard).getParent().dialogTunnels();
      }
    });
  }
  
  
  protected JPanel getContentsPane() {
    // Rows 0 to 4 stack vertically; the strut in row 3 is the only component with vertical weight,
    // so it takes the extra height and pushes the "click Next" prompt to the bottom.
    JPanel panel = new JPanel (new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
    panel.add(new JLabelAA(welcomeLbl),
              new GridBagConstraints (0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 15, 0), 0, 0));
    panel.add(new CTextArea(createPoliciesWelcomePanelDescr, this, COLOR_TITLE_PANE),
              new GridBagConstraints (0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 15, 0), 0, 0));
    
    panel.add(btnCreateTunnels,
              new GridBagConstraints (0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
              new Insets(0, 0, 15, 0), 0, 0));
    
    panel.add(Box.createVerticalStrut(5),
              new GridBagConstraints (0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
              new Insets(0, 0, 0, 0), 0, 0));
    panel.add(new CTextArea(continueClickNextLbl, this, COLOR_TITLE_PANE),
              new GridBagConstraints (0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 10, 0), 0, 0));
    
    return panel;
  }

 
  protected int getPreviousPanelId() { 
    // No earlier step exists; panelShown disables Back for this panel.
    throw new RuntimeException("This is the first step; there is no previous step.");
  }
  
  
  protected int getNextPanelId() {
    return 1;
  }

  
  /**
   * The panel has no input to check, so Next is always allowed.
   */
  protected boolean verifyPanel (boolean showErrors) {
    return true;
  }
  
    
  protected void panelShown () {
    // Set the actionBack and actionNext items.
    actionBack.setEnabled(false);
    actionNext.setEnabled(verifyPanel(false));
    
    // Set the focus to the "Next" button.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        btnNext.requestFocusInWindow();
      }
    });
  }
  
  // Creates the default attributes for the panel (English).
  private static void resourceDefaults() {
    createPoliciesWelcomePanelDescr = "This wizard will help you create policies that allow traffic to pass through existing BOVPN tunnels.  Before running this wizard, the BOVPN tunnel(s) should already have been created.";
    hereBtn = "Here";
    welcomeLbl = "<html><font size=\"4\"><b>Welcome to the...</font><br><font size=\"5\">BOVPN Policy Wizard<b></font></html>";
    continueClickNextLbl = "To continue, click Next";
    backBtnException = "This is the first step; there is no previous step.";
    
  }

  
  /**
   * Each field changes only when its key gives a non-null string; a Throwable ends the loop, so
   * later fields keep their English defaults, and the error is both printed and logged.
   */
  private static void initLocalization() {    
    
    try {
    	String tempStr;
    	tempStr = LocalizeUtils.getResStr(res, "WelcomePanel.ui.createPoliciesWelcomePanelDescr");
    	if (tempStr != null)
    		createPoliciesWelcomePanelDescr = tempStr;
    	
    	tempStr = LocalizeUtils.getResStr(res, "WelcomePanel.ui.hereBtn");
    	if (tempStr != null)
    		hereBtn = tempStr;
    	
    	tempStr = LocalizeUtils.getResStr(res, "WelcomePanel.ui.welcomeLbl");
    	if (tempStr != null)
    		welcomeLbl = tempStr;
    	
    	tempStr = LocalizeUtils.getResStr(res, "WelcomePanel.ui.continueClickNextLbl");
    	if (tempStr != null)
    		continueClickNextLbl = tempStr;
    	
    	tempStr = LocalizeUtils.getResStr(res, "WelcomePanel.ui.backBtnException");
    	if (tempStr != null)
    		backBtnException = tempStr;
    	
      } catch (Throwable error) {
        error.printStackTrace();
    	logger.error(error.getMessage(), error);
      }
    
  } 
  
} //end public class WelcomePanel extends AbstractImageWizPanel
