/*
 * The final wizard step. When shown, it asks the wizard to generate the policies, then builds an
 * HTML summary of the policy names and, when an alias name was set, of the aliases created. Both
 * sets of names come from the wizard data's base names with ".in" and ".out" appended. Afterwards
 * Back and Cancel are disabled, and Next becomes an enabled Finish button with focus.
 * getPreviousPanelId always throws. The texts are English defaults that any localized strings
 * replace when the class loads.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.JLabelAA;
import com.oblato.util.wizard.panels.AbstractImageWizPanel;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class FinishedPanel extends AbstractImageWizPanel {
  private static Logger logger = Logger.getLogger(FinishedPanel.class);

  static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
  static ResourceBundle res = null;  

  static {
    // The defaults are set before the bundle is loaded, so the English text remains if loading or
    // lookup fails. Errors are logged, not rethrown.
    try {
      // hard-coded defaults, overridden by the localized resources
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  // dialogs text
  private static String bovpnPolicyWizardCompletedSuccessfullyLbl;
  private static String backButtonException;
  private static String firewallPoliciesForBOVPNTunnels;
  private static String nameInNameOutCreatedLbl;
  private static String nameInMsgLbl;
  private static String nameOutMsgLbl;
  private static String finish;
  
  /**
   * Filled in again each time panelShown runs.
   */
  private JLabel lblSummary;  
  
  public FinishedPanel(BovpnPolicyWizard wizard) {
    super(wizard);
  }

  protected void init() {
    lblSummary = new JLabel();
  }

  /** return the content pane for this panel */
  protected JPanel getContentsPane() {
    JPanel infoPane = new JPanel(new GridBagLayout());
    infoPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

    infoPane.add(new JLabelAA(bovpnPolicyWizardCompletedSuccessfullyLbl),
                 new GridBagConstraints(0, 0, 0, 1,
                                        1.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 15, 0), 0, 0));
    infoPane.add(lblSummary,
                 new GridBagConstraints(0, 1, 0, 1,
                                        1.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 15, 0), 0, 0));
    
    infoPane.add(Box.createVerticalStrut(4),
                 new GridBagConstraints(0, 3, 1, 1,
                                        0.0, 1.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.VERTICAL,
                                        new Insets(0, 0, 0, 0), 0, 0));

    return infoPane;
  }

  /**
   * Always throws a RuntimeException with a fixed English message and never returns an id.
   */
  protected int getPreviousPanelId() {
    // going back is not allowed once the policies are created
    throw new RuntimeException("The user cannot go back from here.");
  }

  protected int getNextPanelId() {
      return 7;
  }

  /**
   * Returns true if the panel is correctly filled, and false if not.
   * 
   * @param back true if the user is probably going back
   */
  protected boolean verifyPanel(boolean back) {
    return true;
  }

  /**
   * Called whenever this panel is shown. Generates the policies and shows
   * a summary of what was created.
   */
  protected void panelShown() {
    
    ((BovpnPolicyWizard)wizard).generatePolicies();

    // generatePolicies has run just before this, in panelShown, and runs again each time the panel
    // is shown. The names are then built from the data: a policyNameBase of "Branch" gives
    // "Branch.in" and "Branch.out".
    String policyInName = ((BovpnPolicyWizard)wizard).getData().policyNameBase 
        + ".in";
    
    String policyOutName = ((BovpnPolicyWizard)wizard).getData().policyNameBase 
        + ".out";
    
    // If aliasName is null, this concatenation yields "null.in". That string is used only inside
    // the non-null check below.
    String aliasInName = ((BovpnPolicyWizard)wizard).getData().aliasName 
        + ".in";
    
    String aliasOutName = ((BovpnPolicyWizard)wizard).getData().aliasName 
        + ".out";

    /*
     * Construction of the cause text which is directly in html
     */      
    // "Congratulations! The following firewall policies have been created..."
    String summary = firewallPoliciesForBOVPNTunnels;
        
    // names of the created policies, in bold
    summary += "<br><br><b>";
            
    // Each enabled direction adds its policy name and a line break inside the bold block. If
    // neither is set, the block is empty.
    if (((BovpnPolicyWizard)wizard).getData().policyIn)
      summary += policyInName + "<br>";
    if (((BovpnPolicyWizard)wizard).getData().policyOut)
      summary += policyOutName + "<br>";
    summary += "</b>";              

    // "Aliases named x.in and y.out have been created to represent ..."
    if(((BovpnPolicyWizard)wizard).getData().aliasName != null) {
      // With both flags set, both alias names appear in one sentence. With only aliasIn set, the
      // in message appears. In every other case the out message appears. For example, aliasName
      // "Branch" with only aliasIn set appends "The alias named Branch.in has been created ...".
      if (((BovpnPolicyWizard)wizard).getData().aliasIn &&
          ((BovpnPolicyWizard)wizard).getData().aliasOut)
        summary += MessageFormat.format(nameInNameOutCreatedLbl, new Object [] { aliasInName, aliasOutName } );
      else if (((BovpnPolicyWizard)wizard).getData().aliasIn)
        summary += MessageFormat.format(nameInMsgLbl, new Object [] { aliasInName } );
      else
        summary += MessageFormat.format(nameOutMsgLbl, new Object [] { aliasOutName } );
    }
    
    // The fragments above carry HTML tags, so wrapping the whole summary in <html> makes the label
    // render them.
    lblSummary.setText("<html>" + summary + "</html>");
    // The user cannot go back from here. The polices are created. So this is
    // the last panel.
    actionBack.setEnabled(false);
    // Cancel is disabled too, since the policies already exist by this point.
    actionCancel.setEnabled(false);
    actionNext.putValue(Action.NAME, finish);
    actionNext.setEnabled(true);
    
    // Moves focus to the Next button, which now reads Finish.
    btnNext.requestFocusInWindow();
  }

  private static void resourceDefaults() {
    bovpnPolicyWizardCompletedSuccessfullyLbl = "<html><font size=\"4\"><b>The BOVPN Policy Wizard<br>has completed successfully.<b></font></html>";
    backButtonException = "The user cannot go back from here.";
    firewallPoliciesForBOVPNTunnels = "Congratulations! The following firewall policies have been created to allow traffic over the selected BOVPN tunnels.";
    // MessageFormat fills {0} and {1} with the alias names, so any localized text for this key
    // must keep both placeholders.
    nameInNameOutCreatedLbl = "<br>Aliases named <b>{0}</b> and <b>{1}</b> have been created to represent the selected incoming and outgoing tunnels.";
    nameInMsgLbl = "<br>The alias named <b>{0}</b> has been created to represent the selected incoming tunnels.";
    nameOutMsgLbl = "<br>The alias named <b>{0}</b> has been created to represent the selected outgoing tunnels.";
    finish = "Finish";
  }

  private static void initLocalization() {
    try {
      // localized text
      String localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.bovpnPolicyWizardCompletedSuccessfullyLbl");
      if(localizedText != null) bovpnPolicyWizardCompletedSuccessfullyLbl = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.backButtonException");
      if(localizedText != null) backButtonException = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.firewallPoliciesForBOVPNTunnels");
      if(localizedText != null) firewallPoliciesForBOVPNTunnels = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.nameInNameOutCreatedLbl");
      if(localizedText != null) nameInNameOutCreatedLbl = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.nameInMsgLbl");
      if(localizedText != null) nameInMsgLbl = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.nameOutMsgLbl");
      if(localizedText != null) nameOutMsgLbl = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.finish");
      // The key is shared with CancelErrorPanel, so both panels show the same Finish label.
      if(localizedText != null) finish = localizedText;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }    
  }
}
