/*
 * A wizard step shown when the BOVPN policy wizard cannot finish. It displays a heading with an
 * error icon and a reason line chosen from the wizard's error code. Each time the panel is shown,
 * panelShown enables Back, renames Next to the localized Finish text and disables it. verifyPanel
 * always passes, and the previous step is whatever id the wizard itself reports. The texts use the
 * same pattern of English defaults followed by localized overrides when the class loads.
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
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CancelErrorPanel extends AbstractImageWizPanel {
  private static Logger logger = Logger.getLogger(CancelErrorPanel.class);

  static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
  static ResourceBundle res = null;  

  static {
    // Defaults first, then the localized overrides. A failure is logged and leaves the defaults in
    // place, so class loading still succeeds.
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
  private static String bovpnPolicyWizardCouldNotCompleteLbl;
  private static String continueWithTheBOVPNPolicyWizard;
  private static String unknownErrorOccuredLbl;
  private static String finish;
  
  private JLabel lblReason;
  private JLabel lblCancel;
    
  public CancelErrorPanel(BovpnPolicyWizard wizard) {
    super(wizard);
  }

  protected void init() {
    // Only lblReason is created here. lblCancel is created in getContentsPane, so panelShown
    // depends on getContentsPane having run first.
    lblReason = new JLabel();
  }

  /** return the content pane for this panel */
  protected JPanel getContentsPane() {
    JPanel infoPane = new JPanel(new GridBagLayout());
    infoPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

    lblCancel = new JLabelAA(bovpnPolicyWizardCouldNotCompleteLbl);
    lblCancel.setIcon(new ImageIcon(BovpnPolicyWizard.getCommonImage("Error.png")));
    infoPane.add(lblCancel,
                 new GridBagConstraints(0, 0, 0, 1,
                                        1.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 15, 0), 0, 0));
    infoPane.add(lblReason,
                 new GridBagConstraints(0, 1, 0, 1,
                                        1.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 10, 0, 0), 0, 0));
    // With weighty 1.0, this strut takes all spare vertical space and pushes the labels to the
    // top. The rows between are empty and take no height.
    infoPane.add(Box.createVerticalStrut(5),
                 new GridBagConstraints(0, 6, 1, 1,
                                        0.0, 1.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.VERTICAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
    return infoPane;
  }
  
  protected int getPreviousPanelId() {
    // Delegates to the wizard, so Back returns to whatever step the wizard reports as previous.
    return wizard.getPreviousPanelId();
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
   * Called whenever this panel is shown, including after the back button
   * is clicked.
   */
  protected void panelShown() {
    
    actionBack.setEnabled(true);
    actionNext.putValue(Action.NAME, finish);
    // Next is relabeled Finish but disabled, so this panel cannot move forward.
    actionNext.setEnabled(false);
    
    // Error code 0 shows the text telling the user to go Back or Cancel and moves focus to the
    // heading. Any other code shows the unknown-error text.
    switch(((BovpnPolicyWizard)wizard).getErrorCode()) {
      case 0:
      	lblReason.setText(continueWithTheBOVPNPolicyWizard);
        lblCancel.requestFocus();
      	break;
      default:
      	lblReason.setText(unknownErrorOccuredLbl);
      	break;
    }
  }

  private static void resourceDefaults() {
    // Swing renders label text that starts with <html> as HTML, which gives these strings their
    // bold and larger font and their line breaks.
    bovpnPolicyWizardCouldNotCompleteLbl = "<html><font size=\"4\"><b>The BOVPN Policy Wizard<br>could not complete.<b></font></html>";
    continueWithTheBOVPNPolicyWizard = "<html>To continue with the BOVPN Policy Wizard, click Back. <br><br>To exit, click Cancel.</html>";
    unknownErrorOccuredLbl = "<html>An unknown error occured while running the BOVPN Policy Wizard.</html>";
    finish = "Finish";
  }

  private static void initLocalization() {
    try {
      // localized text
      String localizedText = LocalizeUtils.getResStr(res, "CancelErrorPanel.ui.bovpnPolicyWizardCouldNotCompleteLbl");
      if(localizedText != null) bovpnPolicyWizardCouldNotCompleteLbl = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "CancelErrorPanel.ui.continueWithTheBOVPNPolicyWizard");
      if(localizedText != null) continueWithTheBOVPNPolicyWizard = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "CancelErrorPanel.ui.unknownErrorOccuredLbl");
      if(localizedText != null) unknownErrorOccuredLbl = localizedText;
      // This uses FinishedPanel's key for the Finish label, so both panels share one translation.
      localizedText = LocalizeUtils.getResStr(res, "FinishedPanel.ui.finish");
      if(localizedText != null) finish = localizedText;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }    
  }
}
