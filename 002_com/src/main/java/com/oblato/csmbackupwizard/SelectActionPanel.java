/*
 * Wizard page where the user chooses between backing up and restoring settings, and the choice is
 * stored on the BackupWizardFrame through setBackupAction. getContentPanel builds two grouped
 * radio buttons, each with an indented label below it, stacked with SpringLayout. showPanel
 * refreshes the page each time it is shown: when theEngine.wmServerIsConfigured() is false, backup
 * is disabled and restore is selected. next writes the final selection to the frame and to the
 * engine's log-file setting before handing control to the superclass.
 */
package com.oblato.csmbackupwizard;

import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Backup/restore action selection panel
 */
public class SelectActionPanel extends WizardTitlePanel implements ActionListener {
    private JRadioButton backupButton;
    private JRadioButton restoreButton;
    /**
     * The text of this label depends on whether backup is available and is set in showPanel, so it
     * is kept as a field; the restore label is not.
     */
    private JLabel backupLabel;

    public SelectActionPanel(Wizard w) {
        super(w, Resource.getString("selectactionpanel.select.action"));
    }

    public JPanel getContentPanel() {
        backupButton = new JRadioButton(Resource.getString("selectactionpanel.backup.settings"));
        backupButton.addActionListener(this);
        backupLabel = new JLabel();

        restoreButton = new JRadioButton(Resource.getString("selectactionpanel.restore.settings"));
        restoreButton.addActionListener(this);
        JLabel restoreLabel = new JLabel(Resource.getString("selectactionpanel.replace.serverconfig"));

        // The group makes the two buttons mutually exclusive, so backupButton.isSelected() alone
        // tells which action was chosen.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(backupButton);
        radioGroup.add(restoreButton);

        Font boldFont =  backupButton.getFont().deriveFont(Font.BOLD);
        backupButton.setFont(boldFont);
        restoreButton.setFont(boldFont);

        JPanel panel = new JPanel();

        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        SpringLayout layout = new SpringLayout();
        panel.setLayout(layout);

        SpringLayout.Constraints lastPanelConstraints;
        SpringLayout.Constraints panelConstraints;

        panelConstraints = layout.getConstraints(backupButton);
        panelConstraints.setX(Spring.constant(5));
        panelConstraints.setY(Spring.constant(10));
        panel.add(backupButton);

        // each component is placed below the previous one
        lastPanelConstraints = panelConstraints;
        panelConstraints = layout.getConstraints(backupLabel);
        // The label is indented 25 pixels against 5 for the buttons, so it reads as the
        // description of the button above it. Its top sits 5 pixels below that button's bottom
        // edge.
        panelConstraints.setX(Spring.constant(25));
        panelConstraints.setY(Spring.sum(Spring.constant(5), lastPanelConstraints.getConstraint(SpringLayout.SOUTH)));
        panel.add(backupLabel);

        lastPanelConstraints = panelConstraints;
        panelConstraints = layout.getConstraints(restoreButton);
        panelConstraints.setX(Spring.constant(5));
        // A larger 15-pixel gap separates the restore option from the backup label above it.
        panelConstraints.setY(Spring.sum(Spring.constant(15), lastPanelConstraints.getConstraint(SpringLayout.SOUTH)));
        panel.add(restoreButton);

        lastPanelConstraints = panelConstraints;
        panelConstraints = layout.getConstraints(restoreLabel);
        panelConstraints.setX(Spring.constant(25));
        panelConstraints.setY(Spring.sum(Spring.constant(5), lastPanelConstraints.getConstraint(SpringLayout.SOUTH)));
        panel.add(restoreLabel);

        lastPanelConstraints = panelConstraints;
        // Tying the panel's own south and east edges to the last label gives the container a
        // preferred size: 10 pixels beyond that label's bottom and right edges.
        panelConstraints = layout.getConstraints(panel);

        panelConstraints.setConstraint(SpringLayout.SOUTH,
            Spring.sum(Spring.constant(10), lastPanelConstraints.getConstraint(SpringLayout.SOUTH)));
        panelConstraints.setConstraint(SpringLayout.EAST,
            Spring.sum(Spring.constant(10), lastPanelConstraints.getConstraint(SpringLayout.EAST)));

        return panel;
    }

    public void showPanel() {
        BackupWizardFrame bw = (BackupWizardFrame) wizard;

        if (bw.theEngine.wmServerIsConfigured()) {
            backupButton.setEnabled(true);
            // Re-applies the choice already stored on the frame, so coming back to this page shows
            // what was picked before.
            backupButton.setSelected(bw.isBackupAction());
            backupButton.setToolTipText(null);
            backupLabel.setText(Resource.getString("selectactionpanel.save.config"));
        } else {
            // Without a configured server only restore is offered: restore is selected first, then
            // backup is disabled and given its alternate tooltip and label text.
            restoreButton.setSelected(true);
            backupButton.setEnabled(false);
            backupButton.setToolTipText(Resource.getString("selectactionpanel.tooltip.bckup"));
            backupLabel.setText(Resource.getString("selectactionpanel.bckup"));
        }

        super.showPanel();
    }

    public void next(ActionEvent evt) {
        BackupWizardFrame bw = (BackupWizardFrame) wizard;

        // backupButton.isSelected() is the deciding value here, and the frame and the engine
        // receive the same boolean. super.next runs last, so the following page sees the updated
        // action.
        bw.setBackupAction(backupButton.isSelected());

        bw.theEngine.setLogFile(backupButton.isSelected());

        super.next(evt);
    }

    /**
     * Both radio buttons share this listener. Only the button that became selected updates the
     * frame, passing true for backup and false for restore.
     */
    public void actionPerformed(ActionEvent evt) {
        JRadioButton b = (JRadioButton) evt.getSource();
        if (b.isSelected()) {
            ((BackupWizardFrame) wizard).setBackupAction(b == backupButton);
        }
    }
}
