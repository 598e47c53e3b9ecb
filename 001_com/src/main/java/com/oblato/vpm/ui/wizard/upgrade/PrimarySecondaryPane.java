/*
 * Asks whether the device, shown by serial number, is the first HA device to be upgraded, and
 * steers the wizard by the answer. Its labels are loaded once into a static table when the class
 * loads, each key falling back to its English default. showPanel fills in the question and any
 * message left in the wizard's errMsg. next records the answer in the wizard's askPrimary and
 * showDevicePane flags, then either continues normally or jumps to the page named "secondary".
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 *  Asks whether the device is the first HA device to upgrade.
 */
public class PrimarySecondaryPane extends WizardTitlePanel implements HelpIdProvider {
    private static Logger logger = Logger.getLogger(PrimarySecondaryPane.class);
    /**
     * Shared by all instances, keyed by short names such as "titleText" and filled once by the
     * static block.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<>();
    private final UpgradeHAtoFireClusterWizard myWizard;
    private JLabel snLabel;
    private JLabel infoLabel;
    private JRadioButton yesButton;
    private JRadioButton noButton;
    private JLabel message;
    static {
        try {
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * Each row holds the table key, the resource key and the English default, in that order.
     */
    private static void initLocalization() {
        // Make the labels sync with resources file.
        String[][] labelList = {
            {"titleText", "upgrade.select.titleText", "First HA device to be upgraded"},
            {"snText", "upgrade.select.snText", "Device serial number: {0}"},
            {"questionText", "config.select.questionText",
             "Is the device with serial number, {0} the first one to upgrade?"},
            {"yesLabel", "upgrade.select.yesLabel", "Yes"},
            {"noLabel", "upgrade.select.noLabel", "No"},
        };

        for (int i = 0; i < labelList.length; ++i) {
            String resStr =
                LocalizeUtils.getResStr(UpgradeHAtoFireClusterWizard.resources,
                                        labelList[i][1]);

            if (resStr != null) {
                labelTable.put(labelList[i][0], resStr);
            } else {
                labelTable.put(labelList[i][0], labelList[i][2]); // default
            }
        }
    }

    public PrimarySecondaryPane(UpgradeHAtoFireClusterWizard w) {
        super(w, labelTable.get("titleText"));
        myWizard = w;
    }

    public String getHelpId() {
        return "UpgradePrimary";
    }

    public JComponent getContentPanel() {
        snLabel = new JLabel();
        snLabel.setVerticalTextPosition(JLabel.TOP);

        infoLabel = new JLabel();
        infoLabel.setVerticalTextPosition(JLabel.TOP);

        yesButton = new JRadioButton(labelTable.get("yesLabel"));
        // "Yes" starts selected, so pressing Next without a choice takes the primary path.
        yesButton.setSelected(true);

        noButton = new JRadioButton(labelTable.get("noLabel"));

        ButtonGroup bg = new ButtonGroup();

        bg.add(yesButton);
        bg.add(noButton);

        JPanel subPanel = new JPanel(new java.awt.GridLayout(2, 1, 5, 5));

        subPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        subPanel.add(yesButton);
        subPanel.add(noButton);
        message = new JLabel();
        message.setVerticalTextPosition(JLabel.TOP);
        message.setHorizontalTextPosition(JLabel.LEADING);
        // Create layout
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(30, 10, 10, 30));
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(snLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(Box.createRigidArea(new Dimension(10, 10)), gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(infoLabel, gbc);

        gbc.weightx = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(subPanel, gbc);

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(message, gbc);

        return panel;
    }

    /**
     * Should we display this panel?
     * @return true to display it
     */
    public boolean display() {
        // The flag is cleared by next and set again by back, so the question shows on the first
        // pass and after going back, but not when moving forward past it again.
        return myWizard.askPrimary;
    }

    public void back(ActionEvent e) {
        // Going back restores both flags, so this page and the device page are shown again on the
        // next forward pass.
        myWizard.askPrimary = true;
        myWizard.showDevicePane = true;
        super.back(e);
    }

    public void next(ActionEvent e) {
        // Cleared in both branches so display() skips this page once it has been answered.
        myWizard.askPrimary = false;
        if (yesButton.isSelected()) {
            myWizard.showDevicePane = true;
            super.next(e);
        } else {
            // "No" hides the device page and jumps directly to the page named "secondary".
            myWizard.showDevicePane = false;
            wizard.next("secondary");
        }
    }

    public void showPanel() {
        String deviceSN = myWizard.getApplianceSerialNumber();

        // Next is usable only when the wizard knows the device's serial number.
        nextButton.setEnabled(deviceSN != null);
        // errMsg must be non-null here; plain text is wrapped in html tags so the label can wrap
        // long messages, while text already starting with "<html>" is used as it is.
        if (!myWizard.errMsg.startsWith("<html>")) {
            message.setText("<html>" + myWizard.errMsg + "</html>");
        } else {
            message.setText(myWizard.errMsg);
        }

        // A null serial number is formatted as the text "null" in the question.
        infoLabel.setText(MessageFormat.format(labelTable.get("questionText"),
                                               new Object[] { deviceSN }));
        super.showPanel();
    }
}
