/*
 * Shows the last upgrade page, reporting success or failure from the wizard's errMsg and
 * optionally opening the FireCluster configuration wizard. Cancel and Back are disabled on this
 * page, and Next is relabelled as Finish. On success the checkbox is shown checked with the
 * success text; on failure the checkbox is hidden and the error is shown. next queues the
 * FireCluster wizard when the box is checked, then closes this wizard through cancel(false).
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardImagePanel;
import com.oblato.vpm.ui.wizard.firecluster.FireClusterConfigWizard;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class UpgradeFinishPane extends WizardImagePanel
    implements HelpIdProvider {
    private static Logger logger = Logger.getLogger(UpgradeFinishPane.class);
    private static Hashtable<String, String> labelTable =
        new Hashtable<String, String>();
    private final UpgradeHAtoFireClusterWizard myWizard;
    private JLabel label;
    private JLabel message;
    private JCheckBox configure;

    static {
        try {
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void initLocalization() {
        // Make the labels sync with resources file.
        String[][] labelList = {
            {"doneInfo", "upgrade.finish.doneInfoText",
             "<html><b><font size=+1>Successfully upgrade your HA devices.</font></b><br></html>"},
            {"succeedText", "upgrade.finish.succeedText",
             "<html>The FireCluster is more capable than HA. You need to use FireCluster Wizard or FireCluster Dialog to complete the configuration. After you saved the configuration to device, FireCluster will start automatically.</html>"
            },
            {"failedInfo", "upgrade.finish.failedInfo",
             "<html><b><font size=+1>Failed to upgrade your HA devices.</font></b><br></html>"},
            {"finishLabel", "upgrade.finish.finishLabel", "Finish"},
            {"configLabel", "upgrade.finish.configLabel",
             "Open the FireCluster configuration dialog box"},
        };

        for (int i = 0; i < labelList.length; ++i) {
            String resStr = LocalizeUtils
                .getResStr(UpgradeHAtoFireClusterWizard.resources,
                           labelList[i][1]);

            if (resStr != null) {
                labelTable.put(labelList[i][0], resStr);
            } else {
                labelTable.put(labelList[i][0], labelList[i][2]); // default
            }
        }
    }

    public UpgradeFinishPane(final UpgradeHAtoFireClusterWizard w) {
        super(w);
        myWizard = w;
        // The buttons come from the superclass, so they can be relabelled and disabled in the
        // constructor.
        nextButton.setText(labelTable.get("finishLabel"));
        cancelButton.setEnabled(false);
    }

    public String getHelpId() {
        return "ConfigFinish";
    }

    public JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        label = new JLabel();
        message = new JLabel();
        message.setVerticalTextPosition(JLabel.TOP);
        configure = new JCheckBox(labelTable.get("configLabel"));
        configure.setSelected(false);
        // Given the panel's background so the checkbox blends into the page.
        configure.setBackground(panel.getBackground());
        // Create layout
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        panel.add(label, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        // The message row takes all the spare height, which keeps the strut and checkbox under the
        // text.
        gbc.weighty = 1.0;
        panel.add(message, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        panel.add(Box.createVerticalStrut(8), gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        panel.add(configure, gbc);

        return panel;
    }

    public void showPanel() {
        cancelButton.setEnabled(false);
        backButton.setEnabled(false);
        nextButton.setEnabled(true);

        // A null or empty errMsg means success; any message, including the unknown-license one
        // from the download page, takes the failure path.
        if ((myWizard.errMsg != null) && !myWizard.errMsg.isEmpty()) {
            // On failure the box is hidden; only the success branch checks it, so on a first
            // showing Finish then opens nothing.
            configure.setVisible(false);
            label.setText(labelTable.get("failedInfo"));
            // Plain text is wrapped in html tags so the label wraps long messages; text already
            // starting with "<html>" is used unchanged.
            if (!myWizard.errMsg.startsWith("<html>")) {
                message.setText("<html>" + myWizard.errMsg + "</html>");
            } else {
                message.setText(myWizard.errMsg);
            }
        } else {
            configure.setSelected(true);
            label.setText(labelTable.get("doneInfo"));
            message.setText(labelTable.get("succeedText"));
        }

        super.showPanel();
    }

    /**
     * Go back to device selection pane.
     * @param e java.awt.event.ActionEvent
     */
    public void back(ActionEvent e) {
        // Jumps to the page named "select" instead of the previous page; showPanel disables Back,
        // so it is reached only if the button is enabled elsewhere.
        wizard.next("select");
    }

    /**
     * The process is canceled.
     * @param e java.awt.event.ActionEvent
     */
    public void cancel(ActionEvent e) {
        wizard.cancel(false);
    }

    /**
     * When button "Finish" is pushed. to launch the FireCluster configuration
     * dialog box.
     * @param e java.awt.event.ActionEvent
     */
    public void next(ActionEvent e) {
        // If "Finish" button is clicked and the "Open the FireCluster
        // configuration dialog box"
        // check box is checked, open the FireCluster configuration dialog box.
        if (configure.isSelected()) {
            // invokeLater makes the new wizard open after this handler returns, that is, after
            // cancel(false) below has run.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The window that owns the wizard's owner is used as the parent; only a
                        // Dialog or Frame parent gets a FireCluster wizard, any other type opens
                        // nothing.
                        Window parent = wizard.getOwner().getOwner();
                        FireClusterConfigWizard fCCWizard = null;

                        if (parent instanceof java.awt.Dialog) {
                            fCCWizard = new FireClusterConfigWizard((Dialog)parent,
                                                                    myWizard.propertyMgr,
                                                                    true);
                        } else if (parent instanceof java.awt.Frame) {
                            fCCWizard = new FireClusterConfigWizard((Frame)parent,
                                                                    myWizard.propertyMgr,
                                                                    true);
                        }

                        if (fCCWizard != null) {
                            fCCWizard.setLocationRelativeTo(parent);
                            fCCWizard.setVisible(true);
                        }
                    }
                });
        }

        // Runs whether or not the box is checked, so Finish always closes this wizard.
        wizard.cancel(false);
    }
}
