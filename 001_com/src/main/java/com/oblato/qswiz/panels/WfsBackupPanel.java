package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks the user to confirm that the installed WFS software has been backed up
 * before the wizard continues.
 */
public class WfsBackupPanel extends AbstractTitleWizPanel {
  private JRadioButton btnYes;
  private JRadioButton btnNo;
  private String pathStr;

  public WfsBackupPanel(QSWizard inWizard) {
    super(inWizard, Resource.getString("wfsbackuppanel.title"));
  }

  protected void init() {
    btnNo = new JRadioButton(Resource.getStringHtml("wfsbackuppanel.no"));

    btnYes = new JRadioButton(Resource.getStringHtml("wfsbackuppanel.yes"));

    ButtonGroup bg = new ButtonGroup();
    bg.add(btnNo);
    bg.add(btnYes);
    // No starts selected so Next stays disabled until the user explicitly confirms the backup.
    btnNo.setSelected(true);

    // Next button is enabled only if btnYes is set to true.
    btnYes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Both buttons need this listener: clicking either one changes which is selected, and Next
        // must follow btnYes.
        actionNext.setEnabled(verifyPanel(false));
      }
    });
    btnNo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actionNext.setEnabled(verifyPanel(false));
      }
    });

    // Stays empty when INSTALL_TOP is unset or unreadable; otherwise it ends with a separator,
    // e.g. "/opt/x" gives "/opt/x/wfs/" on Unix.
    pathStr = "";
    try {
      String installDir = System.getProperty("INSTALL_TOP");
      if (null != installDir)
        pathStr = installDir + File.separator + "wfs" + File.separator;
    } catch (Exception e) {
      // System.getProperty can throw SecurityException; the panel then carries on with an empty
      // path.
      WizLogger.logPrint("Unknown system property 'INSTALL_TOP'");
    }
  }

  protected JPanel getContentsPane() {
    JPanel mainPanel = new JPanel(new GridBagLayout());

    mainPanel.add(new CTextArea(Resource.getString("wfsbackuppanel.descr"), this),
        new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

    mainPanel.add(btnNo, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

    mainPanel.add(btnYes, new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

    mainPanel.add(Box.createVerticalStrut(5),
        new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    // pathStr is filled into the error text, so an empty path shows no location there.
    String panelStr = Resource.getString("wfsbackuppanel.error", pathStr);
    JPanel descrPanel = new CInfoPanel(panelStr);
    mainPanel.add(descrPanel, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
        0));

    return mainPanel;
  }

  protected void panelShown() {
    // Re-checked on every showing because the selection may have changed since Next was last set.
    actionNext.setEnabled(verifyPanel(false));
  }

  /**
   * Verify the contents of the panel.
   *
   * @return true if panel is verified, false otherwise.
   * @param quiet not used by this panel.
   *
   * True if the user selects that the WFS program has been backed up
   * and wants to overwrite the old version.
   */
  protected boolean verifyPanel(boolean quiet) {
    return btnYes.isSelected();
  }

  protected int getNextPanelId() {
    // WFS backup confirmed; continue wizard.
    return 12;
  }
}
