/*
 * A wizard step that lets the user choose to create an alias for the selected tunnels and enter a
 * base name for it. init builds the checkbox and the name label and field, which stay disabled
 * until the box is ticked, and reads the existing aliases from the wizard's property manager.
 * getContentsPane lays these out above a card panel that swaps between an info message and an
 * error message. verifyPanel writes the accepted name, or null, into the wizard data, and the
 * checkbox listener re-runs it so the Next action follows the input. The texts are static: English
 * defaults that any localized strings replace when the class loads.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.panels.AbstractTitleWizPanel;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AliasNamePanel extends AbstractTitleWizPanel {
  private static Logger logger = Logger.getLogger(AliasNamePanel.class);

  static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
  static ResourceBundle res = null;  

  static {
    // The defaults are set before the bundle is loaded, so a missing key, or a bundle that fails
    // to load, still leaves usable English text. If getBundle throws, initLocalization is skipped.
    // Any Throwable is logged rather than rethrown, so loading the class does not fail.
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
  private static String aliasesCanBeUsedAndOrModifiedDescr;
  /**
   * errorTitle and normalTitle also serve as the card names in the CardLayout, so any localized
   * values must stay distinct for show to tell the two cards apart.
   */
  private static String errorTitle;
  private static String normalTitle;
  private static String aliasesForTheTunnelsLbl;
  private static String aliasesForTheSelectedTunnelsChkBox;
  private static String aliasNameBaseLbl;
  private static String aliasNameAlreadyExistsErrorMsg;
  private static String imgAliasName;
  
  private JCheckBox cbkCreateAlias;
  private CTextField txtAliasName;
  private JLabel lblAliasName;
  private JLabel lblImage;
  private JPanel cards;					// Card layout with normal or error JPanel
  private CErrorPanel errorPane;		// Use for the errorPane		

  /**
   * Existing aliases, read once in init; verifyPanel rejects any name already in this array.
   */
  private AliasTripletObj[] aliasList;

  /**
   * The static block has already run, so the localized tunnels label is ready to pass as the panel
   * title.
   */
  public AliasNamePanel(BovpnPolicyWizard wizard) {
    super(wizard, aliasesForTheTunnelsLbl);
  }

  protected void init() {
    cbkCreateAlias = new JCheckBox(aliasesForTheSelectedTunnelsChkBox);
    cbkCreateAlias.setSelected(false);
    // Enables the label and field together with the checkbox, then re-runs verifyPanel(false).
    // That call also resets the error card and rewrites aliasName in the wizard data, so unticking
    // the box clears any name stored earlier.
    cbkCreateAlias.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          lblAliasName.setEnabled(cbkCreateAlias.isSelected());
          txtAliasName.setEnabled(cbkCreateAlias.isSelected());
          actionNext.setEnabled(verifyPanel(false));
        }
    });
    lblAliasName = new JLabel(aliasNameBaseLbl);
    lblAliasName.setEnabled(false);
    txtAliasName = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.+* ", true, 24);
    txtAliasName.addCaretListener(new MyCaretListener(this));
    txtAliasName.setEnabled(false);
    lblImage = new JLabel();
    lblImage.setIcon(BovpnPolicyWizard.getImage(imgAliasName));

    // The cast assumes getPropList("alias") returns an AliasTripletObj array. It is a snapshot
    // taken when init runs.
    aliasList = (AliasTripletObj[])((BovpnPolicyWizard)wizard).getPropManager().getPropList("alias");
  }

  /** return the content pane for this panel */
  protected JPanel getContentsPane() {
    JPanel infoPane = new JPanel(new GridBagLayout());
    infoPane.add(new CInfoPanel(aliasesCanBeUsedAndOrModifiedDescr), 
                 new GridBagConstraints(0, 0, 0, 1,
                                        1.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
    
    // Name pane
    JPanel namePane = new JPanel(new GridBagLayout());
    namePane.add(cbkCreateAlias,
                 new GridBagConstraints(0, 0, 0, 1,
                                        0.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 3, 0), 0, 0));
    namePane.add(lblAliasName,
                 new GridBagConstraints(0, 1, 1, 1,
                                        0.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 10, 0, 5), 0, 0));
    namePane.add(txtAliasName,
                 new GridBagConstraints(1, 1, 0, 1,
                                        1.0, 0.0, 
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 100), 0, 0));
    // image
    namePane.add(lblImage,
                 new GridBagConstraints(0, 2, 0, 1,
                                        1.0, 1.0, 
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
    
    // Error Pane
    errorPane= new CErrorPanel("");
    
    // CardLayout shows the first card added, so the info pane is visible until showError switches
    // to the error pane.
    cards = new JPanel(new CardLayout());
    cards.add(infoPane, normalTitle);
    cards.add(errorPane, errorTitle);
      
    // Adds both normal and error (hidden) panes
    namePane.add(cards,
        new GridBagConstraints(0, 3, 2, 1,
                               1.0, 0.0, 
                               GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), 0, 0));
    return namePane;
  }

  protected void panelShown() {
    // Switches back to the info card before the base class runs, so an error left from an earlier
    // visit is not shown again.
    resetNormalPane();
    super.panelShown();
  }

  /**
   * Returns true if the panel is correctly filled, and false if not.
   * 
   * @param back true if the user is probably going back
   */
  protected boolean verifyPanel(boolean back) {
    // Both the error card and aliasName are reset first, so every path that returns false, or an
    // unticked box, leaves aliasName null. Only a non-empty name that matches no existing alias is
    // stored.
    resetNormalPane();
    ((BovpnPolicyWizard)wizard).getData().aliasName = null;

    if (cbkCreateAlias.isSelected()) {
      String name = txtAliasName.getText();
      // An empty name fails with no message, so Next stays disabled without showing the error
      // card.
      if (name == null || name.length() == 0) {
        return false;
      }
      for (AliasTripletObj ato : aliasList) {
        // The match is exact and case-sensitive. For example, if an alias "Branch" exists, typing
        // "Branch" shows "The alias named 'Branch' already exists." and returns false, while
        // "branch" or "Branch2" is accepted.
        if (name.equals(ato.getName())) {
          showError(MessageFormat.format(aliasNameAlreadyExistsErrorMsg, new Object [] { name } ));
          return false;
        }
      }
      ((BovpnPolicyWizard)wizard).getData().aliasName = name;
    }
    return true;
  }

  /** 
   * shows the error JPanel with a given message.
   */
  private void showError (String errorMsg) 
  {
    errorPane.setText(errorMsg);
    CardLayout cl = (CardLayout) (cards.getLayout());
    cl.show(cards, errorTitle);
  }  
  
  /** 
   * shows back the normal JPanel.
   */
  private void resetNormalPane() 
  {
    CardLayout cl = (CardLayout) (cards.getLayout());
    cl.show(cards, normalTitle);
  }
  
  protected int getNextPanelId() {
    return 5;
  }

  private static void resourceDefaults() {
    aliasesCanBeUsedAndOrModifiedDescr = "The aliases can be used and/or modified for use in other policies.";
    errorTitle = "ERROR";
    normalTitle = "NORMAL";
    aliasesForTheTunnelsLbl = "Create an alias for the tunnels.";
    aliasesForTheSelectedTunnelsChkBox = "Create aliases for the selected incoming and outgoing tunnels";
    aliasNameBaseLbl = "Alias Name Base:";
    // MessageFormat treats a single quote as an escape, so the doubled '' prints one literal quote
    // around {0}.
    aliasNameAlreadyExistsErrorMsg = "The alias named ''{0}'' already exists.";
    imgAliasName = "AliasName.png";
  }

  private static void initLocalization() {
    try {
      // localized text
      String localizedText = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasesCanBeUsedAndOrModifiedDescr");
      if(localizedText != null) aliasesCanBeUsedAndOrModifiedDescr = localizedText;
      // The two card titles use keys with no panel prefix, unlike the other keys here.
      localizedText = LocalizeUtils.getResStr(res, "ui.errorTitle");
      if(localizedText != null) errorTitle = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "ui.normalTitle");
      if(localizedText != null) normalTitle = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasesForTheTunnelsLbl");
      if(localizedText != null) aliasesForTheTunnelsLbl = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasesForTheSelectedTunnelsChkBox");
      if(localizedText != null) aliasesForTheSelectedTunnelsChkBox = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.aliasNameBaseLbl");
      if(localizedText != null) aliasNameBaseLbl = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "AliasNamePanel.msg.aliasNameAlreadyExistsErrorMsg");
      if(localizedText != null) aliasNameAlreadyExistsErrorMsg = localizedText;
      localizedText = LocalizeUtils.getResStr(res, "AliasNamePanel.ui.imgAliasName");
      // Each key replaces its default only when the lookup returns a non-null string. A Throwable
      // stops the remaining lookups, and the defaults stay for those keys.
      if(localizedText != null) imgAliasName = localizedText;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }    
  }
}
