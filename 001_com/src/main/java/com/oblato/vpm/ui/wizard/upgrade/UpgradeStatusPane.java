/*
 * Shows the result of the primary device upgrade: the success text when the wizard's errMsg is
 * null or empty, otherwise errMsg itself. Labels load once into a static table, each from the
 * resource bundle or its English fallback. showPanel reads errMsg each time the pane is shown and
 * disables Next on error.
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Primary Firebox upgrade status pane.
 *
 */
public class UpgradeStatusPane extends WizardTitlePanel implements HelpIdProvider {

  static private Logger logger = Logger.getLogger(UpgradeStatusPane.class);

  /**
   * Holds the titleText and succeedText keys, filled in by initLocalization before any instance
   * exists.
   */
  private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

  static {
    try {
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private final UpgradeHAtoFireClusterWizard myWizard;
  private JLabel message;

  /* Init localization label */
  private static void initLocalization() {
    // Each row holds the table key, the resource key and the English fallback.
    String[][] lableData = {{"titleText", "upgrade.status.titleText",
            "Upgrade primary HA device status"}, {"succeedText", "upgrade.status.succeedText",
                    "<html><font size=3>The primary HA device has been upgraded and is in factory default mode."
                            + "<br>The secondary HA device is active. Click Next to upgrade this device.</font></html>"}};

    String res;
    for (int i = 0; i < lableData.length; i++) {
      res = LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources, lableData[i][1]);
      if (res != null)
        labelTable.put(lableData[i][0], res);
      else
        labelTable.put(lableData[i][0], lableData[i][2]);
    }
  }

  public UpgradeStatusPane(UpgradeHAtoFireClusterWizard w) {
    super(w, labelTable.get("titleText"));
    myWizard = w;
  }

  public String getHelpId() {
    return "UpgradeStaus";
  }

  public JPanel getContentPanel() {
    // The label is created here, so getContentPanel must run before showPanel sets its text.
    message = new JLabel(labelTable.get("succeedText"));
    message.setVerticalTextPosition(JLabel.TOP);
    message.setHorizontalTextPosition(SwingConstants.LEADING);
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
    panel.add(message, BorderLayout.CENTER);

    return panel;
  }

  public void showPanel() {
    if (myWizard.errMsg != null && !myWizard.errMsg.isEmpty()) {
      // JLabel renders markup only inside html tags, so plain messages are wrapped, for example
      // "Failed" becomes "<html>Failed</html>".
      if (!myWizard.errMsg.startsWith("<html>")) {
        message.setText("<html>" + myWizard.errMsg + "</html>");
      } else {
        message.setText(myWizard.errMsg);
      }
      // On error Next stays disabled, so the wizard cannot advance past a failed upgrade.
      nextButton.setEnabled(false);
    } else {
      message.setText(labelTable.get("succeedText"));
      nextButton.setEnabled(true);
    }
    // The text length can change between the two cases, so the label is revalidated before
    // showing.
    message.revalidate();
    super.showPanel();
  }

  public void cancel(ActionEvent evt) {
    wizard.cancel(false);
  }

}
