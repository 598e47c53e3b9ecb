/*
 * The first page of the HA to FireCluster upgrade wizard. It shows a welcome heading and a list of
 * what the upgrade needs, above a vertical filler. Both texts load once into a static table from
 * resources, with English fallbacks.
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class WelcomePane extends WizardImagePanel {

  private static Logger logger = Logger.getLogger(WelcomePane.class);

  /**
   * Holds the welcome and info keys, filled once by the static initializer.
   */
  private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
  static {
    try {
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  /* Init localization label */
  private static void initLocalization() {
    // Each row holds the table key, the resource key and the English fallback used when the lookup
    // returns null.
    String[][] lableData = {{"welcome", "upgrade.welcome.welcomeText",
            "<html><b><font size=4>Welcome to HA to FireCluster Upgrade Wizard<br><br></b></font></html>"},
            {"info", "upgrade.welcome.infoText",
                    "<html><font size=3>To complete the upgrade from HA to FireCluster, you need:<br>"
                            + "<ul><li>The FireCluster feature key for each device</li>"
                            + "<li>Upgrade each device to the new Fireware and reboot</li>"
                            + "<li>Update the device with FireCluster configuration</li></ul></font></html>"}};
    String res;
    for (int i = 0; i < lableData.length; i++) {
      res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, lableData[i][1]);
      if (res != null)
        labelTable.put(lableData[i][0], res);
      else
        labelTable.put(lableData[i][0], lableData[i][2]);
    }
  }

  public WelcomePane(Wizard w) {
    super(w);
    // This is the first page, so Back is both disabled and hidden.
    this.backButton.setEnabled(false);
    this.backButton.setVisible(false);
  }

  public String getHelpId() {
    return "UpgradeWelcome";
  }

  public JPanel getContentPanel() {
    JPanel content = new JPanel();
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

    JLabel json1 = new JLabel(labelTable.get("welcome"));
    JLabel json2 = new JLabel(labelTable.get("info"));

    Component c = Box.createVerticalStrut(20);
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    // The two labels go in column 0 at rows 0 and 1, each with a 15-pixel gap below, and later
    // rows follow by incrementing gridy.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(0, 0, 15, 0);
    constraints.ipadx = 0;
    constraints.ipady = 0;
    // GridBagLayout stores its own copy of the constraints, so changing the same object for the
    // next row leaves json1's settings unchanged.
    layout.setConstraints(json1, constraints);
    constraints.gridy++;

    layout.setConstraints(json2, constraints);
    constraints.gridy++;

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 0.0;
    // The strut in row 2 takes all the extra height through weighty 1.0, which keeps both labels
    // pinned to the top.
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.VERTICAL;
    constraints.insets = new Insets(0, 0, 0, 0);
    layout.setConstraints(c, constraints);

    // The components are added without constraints, so the layout uses the ones stored by
    // setConstraints above.
    content.setLayout(layout);
    content.add(json1);
    content.add(json2);
    content.add(c);

    return content;
  }

}
