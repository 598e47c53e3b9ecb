/*
 * Builds a wizard page where the user either skips the firmware update or updates to
 * QSWizard.CURRENT_FW_VERSION, with a card area below that shows either a help link alone or an
 * error message plus the same link. init creates the two grouped radio buttons with "update"
 * preselected, and getContentsPane lays them out and creates the cards. Each time the page is
 * shown, panelShown checks whether the firmware catalog file exists; if it does not, it disables
 * the update choice, forces "no" and shows the error card. verifyPanel stores the choice in the
 * wizard, and getNextPanelId picks the next page from that stored flag.
 */
package com.oblato.qswiz.panels;

import com.oblato.migration.fbxcomm.Fbxcomm;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This panel lets the user choose whether to update the firmware during the wizard flow.
 */
public class WfsUpgradePanel extends AbstractTitleWizPanel {

  private JRadioButton btnYes;
  private JRadioButton btnNo;
  private JPanel cards;

  /**
   * Card keys for the CardLayout; the same constants are used both to add the cards and to show
   * them, so they must stay paired.
   */
  private final static String ERROR_STR = "ERROR";
  private final static String NORMAL_STR = "NORMAL";

  public WfsUpgradePanel(QSWizard inWizard) {
    super(inWizard, Resource.getString("wfsupgradepanel.title"));
  }

  protected void init() {
    btnNo = new JRadioButton(Resource.getStringHtml("wfsupgradepanel.no"));
    // The update label is formatted with the firmware version the wizard offers, the same value
    // used in the error text.
    btnYes = new JRadioButton(Resource.getStringHtml("wfsupgradepanel.update", QSWizard.CURRENT_FW_VERSION));

    ButtonGroup bg = new ButtonGroup();
    bg.add(btnNo);
    bg.add(btnYes);

    // This is only the starting choice; panelShown overrides it with "no" whenever the catalog is
    // missing.
    btnYes.setSelected(true); // Default Option
  }

  protected JPanel getContentsPane() {

    /* Show cards depending on whether the firmware catalog is available. */
    // Static Component Container
    JPanel normalPanel = new JPanel(new GridBagLayout());
    // A strut with weighty 1.0 takes up the spare vertical space, which pushes the help link below
    // it to the bottom of the card.
    normalPanel.add(Box.createVerticalStrut(1),
            new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    // add an infopanel with a link to fwversion help
    normalPanel.add(new CHyperLinkPanel(
            new String[]{Resource.getString("wfsupgradepanel.link.learn.1"), Resource.getString("common.period")},
            new String[]{Resource.getString("wfsupgradepanel.link.learn.2")},
            new int[]{HelpMap.HELP_ID_FIRMWARE_VERSION}),
            new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

    // Static Component Container
    JPanel errorPanel = new JPanel(new GridBagLayout());
    errorPanel.add(Box.createVerticalStrut(1),
            new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    // add an error icon with the specified message
    errorPanel.add(new CErrorPanel(Resource.getString("wfsupgradepanel.error", QSWizard.CURRENT_FW_VERSION)),
            new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

    // add an infopanel with a link to fwversion help
    errorPanel.add(new CHyperLinkPanel(
            new String[]{Resource.getString("wfsupgradepanel.link.learn.1"), Resource.getString("common.period")},
            new String[]{Resource.getString("wfsupgradepanel.link.learn.2")},
            new int[]{HelpMap.HELP_ID_FIRMWARE_VERSION}),
            new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

    // The cards field is only assigned here, so panelShown can switch cards only after
    // getContentsPane has run.
    cards = new JPanel(new CardLayout());
    cards.add(normalPanel, NORMAL_STR);
    cards.add(errorPanel, ERROR_STR);


    JPanel dummyPanel = new JPanel();
    JPanel wfsUpgradePanel = new JPanel(new GridBagLayout());

    wfsUpgradePanel.add(new CTextArea(Resource.getString("wfsupgradepanel.descr"), this),
            new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

    wfsUpgradePanel.add(btnNo, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

    wfsUpgradePanel.add(btnYes, new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

    wfsUpgradePanel.add(dummyPanel, new GridBagConstraints(0, 3, 0, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 30), 0, 0));

    // With weighty 1.0 this strut absorbs the leftover height, keeping the radio buttons at the
    // top and the cards row at the bottom.
    wfsUpgradePanel.add(Box.createVerticalStrut(5),
            new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    //add card layout panel (normalPanel or errorPanel based on resource availability)
    wfsUpgradePanel.add(cards, new GridBagConstraints(0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    return wfsUpgradePanel;
  }

  protected void panelShown() {
    // The catalog location is rebuilt from Fbxcomm on every display, so a catalog that is added or
    // removed between visits is detected.
    String cat_path = Fbxcomm.get_catalog_path() +
            File.separator + DeployPanel.FIREWARE_DIR + File.separator + "catalog";

    //Check file existence each time so the current catalog path can be used
    if ((new File(cat_path)).exists()) {
      //firmware update enabled
      btnYes.setEnabled(true);
      ((CardLayout) cards.getLayout()).show(cards, NORMAL_STR);
    } else {
      //Firmware Package Missing / Update disabled
      btnYes.setEnabled(false);
      // Selecting "no" in the ButtonGroup clears "yes", so verifyPanel then stores false. If the
      // catalog shows up later, "yes" is enabled again but "no" stays selected.
      btnNo.setSelected(true);
      ((CardLayout) cards.getLayout()).show(cards, ERROR_STR);
    }
  }

  protected boolean verifyPanel(boolean quiet) {
    // Always returns true, so this page never blocks Next; the quiet flag is ignored and the only
    // effect is recording the choice.
    wizard.setDoWfsUpgrade(btnYes.isSelected());
    return true;
  }

  protected int getNextPanelId() {
    // Reads the flag written by verifyPanel, so verifyPanel must run first for the current
    // selection to decide the route (25 when updating, 39 otherwise).
    if (wizard.getDoWfsUpgrade()) {
      return 25;
    } else {
      return 39;
    }
  }
}
