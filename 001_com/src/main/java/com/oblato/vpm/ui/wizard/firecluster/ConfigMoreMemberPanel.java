/*
 * Shows a yes/no wizard page asking whether to add another device to the cluster, and steers
 * navigation from the answer. Labels come from a static table filled at class load, with built-in
 * English fallbacks. Yes advances memberIndex on the wizard and jumps to the "license" page, while
 * No leaves the index alone and takes the inherited next step. Back undoes one increment, never
 * going below zero, and returns to the "ipAddress" page.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class ConfigMoreMemberPanel extends WizardTitlePanel implements HelpIdProvider {

    private static Logger logger = Logger.getLogger(ConfigMoreMemberPanel.class);

    /**
     * Raw table, so every read below casts its value to String.
     */
    private static Hashtable labelTable = new Hashtable();
    static {
        try {
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void initLocalization() {
        String[][] localeLabels = new String[][] {
                { "titleText", "config.member.titleText", "Add another cluster member" },
                { "moreMemberText", "config.member.moreMemberText", "Do you want to add another device to the FireCluster?" },
                { "yesLabel", "config.common.yesLabel", "Yes" },
                { "noLabel", "config.common.noLabel", "No" }
        };

        // A null resource lookup falls back to the row's third column, the built-in English text.
        for (int i = 0; i < localeLabels.length; i++) {
            String label = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, localeLabels[i][1]);
            if (label != null)
                labelTable.put(localeLabels[i][0], label);
            else
                labelTable.put(localeLabels[i][0], localeLabels[i][2]);
        }
    }

    private final FireClusterConfigWizard myWizard;

    private JLabel infoLabel;

    private JRadioButton yesButton, noButton;

    public ConfigMoreMemberPanel(FireClusterConfigWizard wizard) {
        super(wizard, (String) labelTable.get("titleText"));
        myWizard = wizard;
    }

    public String getHelpId() {
        return ("MoreMemberPanel");
    }

    public JComponent getContentPanel() {

        JComponent outer;

        infoLabel = new JLabel((String) labelTable.get("moreMemberText"));

        yesButton = new JRadioButton((String) labelTable.get("yesLabel"));
        // Yes is preselected, so pressing next without a choice adds another member.
        yesButton.setSelected(true);

        noButton = new JRadioButton((String) labelTable.get("noLabel"));

        ButtonGroup yesNoGroup = new ButtonGroup();
        yesNoGroup.add(yesButton);
        yesNoGroup.add(noButton);

        JPanel yesNoPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        yesNoPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));

        yesNoPanel.add(yesButton);
        yesNoPanel.add(noButton);

        outer = new JPanel();
        outer.setBorder(BorderFactory.createEmptyBorder(30, 10, 10, 30));

        outer.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 5, 5);
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        // REMAINDER gives each component its own row; the last rigid area gets weighty 1.0 and
        // absorbs spare height.
        c.gridwidth = GridBagConstraints.REMAINDER;

        outer.add(infoLabel, c);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        outer.add(yesNoPanel, c);

        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        outer.add(Box.createRigidArea(new Dimension(5, 5)), c);

        return outer;
    }

    public void back(ActionEvent ae) {
        // The guard keeps memberIndex from going negative: 0 stays 0, while 2 becomes 1.
        if (myWizard.memberIndex > 0)
            myWizard.memberIndex--;
        wizard.next("ipAddress");
    }

    public void next(ActionEvent ae) {
        // yes
        if (yesButton.isSelected()) {
            // Counts the new member before jumping, e.g. 0 becomes 1 before the "license" page.
            myWizard.memberIndex++;
            wizard.next("license");
            // no
        } else {
            super.next(ae);
        }
    }

    public boolean display() {
        // Returns true only while memberIndex is below 1; after a Yes raises it to 1, this returns
        // false.
        return myWizard.memberIndex < 1;
    }
}
