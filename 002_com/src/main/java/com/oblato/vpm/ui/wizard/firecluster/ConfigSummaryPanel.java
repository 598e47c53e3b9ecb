/*
 * Shows a read-only text summary of the FireCluster settings and acts as the gate before the
 * wizard finishes. Each time the page is shown, it asks the wizard to validate the whole cluster
 * object. If that check passes, it shows the cluster's info text, built with the wizard's licenses
 * and interface name map, and enables Next. Otherwise it shows and logs the error text and
 * disables Next. Back leads to the ipAddress page.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Wizard page that displays a summary of the FireCluster settings.
 */
public class ConfigSummaryPanel extends WizardTitlePanel implements HelpIdProvider {

    private static Logger logger = Logger.getLogger(ConfigSummaryPanel.class);
    /**
     * Maps short keys to display text, filled by the static block before the constructor reads
     * titleText.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

    static {
        // A failure while loading text is only logged; keys never put then return null.
        try {
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void initLocalization(){
        String[][] labelNameAndIdMap = new String[][]{
                {"titleText","config.summary.titleText", "Summary"},
                {"infoText","config.summary.infoText", "Review your FireCluster settings below:"}
        };

        for (int i=0; i<labelNameAndIdMap.length; ++i) {
            String localString = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, labelNameAndIdMap[i][1]);
            if (localString != null) {
                labelTable.put(labelNameAndIdMap[i][0], localString);
            } else {
                labelTable.put(labelNameAndIdMap[i][0], labelNameAndIdMap[i][2]);
            }
        }
    }

    /**
     * Owning wizard; it provides validation, the cluster object, the licenses and the interface
     * name map.
     */
    private final FireClusterConfigWizard myWizard;
    private JLabel infoLabel;
    private JTextArea message;
    private JScrollPane msgPane;

    public ConfigSummaryPanel(FireClusterConfigWizard wiz) {
        super(wiz, labelTable.get("titleText"));
        myWizard = wiz;
    }

    @Override
    public String getHelpId() {
        return "SummaryPanel";
    }



    public JComponent getContentPanel() {
        infoLabel = new JLabel(labelTable.get("infoText"));
        // Preferred size is 3 rows by 30 columns, and the scroll pane handles longer text. The
        // area is read-only.
        message = new JTextArea(3,30);
        message.setLineWrap(false);
        message.setWrapStyleWord(true);
        message.setEditable(false);
        msgPane = new JScrollPane(message);
        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.setLayout(new GridBagLayout());
        // A gridwidth of 0 equals REMAINDER, so the label fills its whole row. It has no weight
        // and stays at its natural height.
        contentPanel.add(infoLabel, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0,0,5,0), 0, 0));
        // The scroll pane is the only component with weight on both axes, so it takes all the
        // spare space.
        contentPanel.add(msgPane, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0,5,5,5), 0, 0));

        return contentPanel;
    }

    @Override
    public void back(ActionEvent e) {
        wizard.next("ipAddress");
    }


    public void showPanel() {
        // A null result means the cluster object passed validation; anything else is the error
        // text to show.
        String error = myWizard.validateClusterObj();
        if (error == null) {
            message.setText(myWizard.clusterObj.info(false, myWizard.clusterLicenses.getLicenses(), myWizard.getIfNameMap()));

            nextButton.setEnabled(true);
        } else {
            message.setText(error);
            logger.error(error);
            // Next stays off while the settings are invalid, so the user has to go back and
            // correct them.
            nextButton.setEnabled(false);
        }
        // Puts the caret at the start so the view begins at the first line of the new text.
        message.setCaretPosition(0);

        super.showPanel();
    }
}
